package de.telrivan.bean.layouter;

import de.telrivan.common.beanbase.NeEntityComparator;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIGroupComparator;
import de.telrivan.common.intface.NeILayouterGroup;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Sorts groups by their entities or, if these are missing, by the group codes.
 */
public class NeGroupComparator extends NeEntityComparator implements
		NeIGroupComparator, NeIPersistence {

	/**
	 * Defaults to true, so constructors without a dynamic argument make dependsOn react to field
	 * changes.
	 */
	private boolean dynamic = true;

	/**
	 * Constructor
	 */
	public NeGroupComparator() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param reversed
	 *            true for reverse (descending) order.
	 */
	public NeGroupComparator(boolean reversed) {
		super(reversed);
	}

	/**
	 * Constructor
	 * 
	 * @param fieldname
	 *            field of dataset to be sorted,
	 * @param reversed
	 *            true for reverse (descending) order.
	 */
	public NeGroupComparator(String fieldname, boolean reversed) {
		super(fieldname, reversed);
	}

	/**
	 * Constructor
	 * 
	 * @param fieldname
	 *            field of dataset to be sorted,
	 * @param reversed
	 *            true for reverse (descending) order.
	 * @param dynamic
	 *            true if the group order depends on entity field changes
	 */
	public NeGroupComparator(String fieldname, boolean reversed, boolean dynamic) {
		super(fieldname, reversed);
		this.dynamic = dynamic;
	}

	/**
	 * Constructor
	 * 
	 * @param fieldnames
	 *            fields of dataset to be sorted,
	 * @param reversed
	 *            true for reverse (descending) order.
	 */
	public NeGroupComparator(String[] fieldnames, boolean reversed) {
		super(fieldnames, reversed);
	}

	/**
	 * Constructor
	 * 
	 * @param fieldnames
	 *            fields of dataset to be sorted,
	 * @param reversed
	 *            true for reverse (descending) order.
	 */
	public NeGroupComparator(String[] fieldnames, boolean[] reversed) {
		super(fieldnames, reversed);
	}

	/**
	 * Constructor
	 * 
	 * @param fieldnames
	 *            fields of dataset to be sorted,
	 * @param reversed
	 *            true for reverse (descending) order.
	 * @param dynamic
	 *            true if the group order depends on entity field changes
	 */
	public NeGroupComparator(String[] fieldnames, boolean[] reversed,
			boolean dynamic) {
		super(fieldnames, reversed);
		this.dynamic = dynamic;
	}

	/**
	 * Compares a group against another.
	 * 
	 * @param a
	 *            first group to be compared
	 * @param b
	 *            second group to be compared
	 * @returns negative, 0, or positive if the first group is less than,
	 *          equal to, or greater than the second. Groups are compared by
	 *          their entities if both have one, otherwise by their codes.
	 */
	public int compare(Object a, Object b) {

		NeILayouterGroup groupA = (NeILayouterGroup) a;
		NeILayouterGroup groupB = (NeILayouterGroup) b;

		NeIEntity entityA = groupA.getEntity();
		NeIEntity entityB = groupB.getEntity();

		// Entities are compared only when both groups have one; if either group lacks an entity,
		// both are compared by code.
		if (entityA != null && entityB != null) {
			return super.compare(entityA, entityB);
		}

		// otherwise we compare the groups own values.
		Comparable codeA = groupA.getCode();
		String codeB = groupB.getCode();

		// Only the first reversed flag applies to code comparison, even when several fields carry
		// their own flags. A null code in the first group throws NullPointerException.
		if (getReversed()[0]) {
			return -codeA.compareTo(codeB);
		}
		return codeA.compareTo(codeB);
	}

	/**
	 * Determines whether a rootGroup depends on a specific entity and field so
	 * that it needs to be updated on related changes.
	 * 
	 * @param rootGroup
	 * @param context
	 * @param fieldName
	 *            name of the changed entities field or null if all fields
	 *            should be inspected
	 * @returns true if the changed field is a reason for a recomparison
	 */
	public boolean dependsOn(NeILayouterGroup rootGroup, NeIEntity context,
			String fieldName) {

		// Only the entity object bound to the root group, compared by identity, can cause a
		// recomparison. A null or empty field name counts as a change of all fields.
		boolean doesDepend = false;

		// if group comparing is not dynamic
		// there is no reason to recompare the groups
		if (!dynamic) {
			return doesDepend;
		}

		// if the group is bound to the changed entity and there are affected
		// fields
		if (context == rootGroup.getEntity()) {

			// or all fields should be compared
			if (fieldName == null || fieldName.length() == 0) {
				doesDepend = true;
				if (!NeLayouter.singleStepMode)
					return doesDepend;
			}
			// or the changed field is a reason for a recomparison
			if (attributeNames != null) {
				// A field name equal to any of the comparator's attribute names makes the group
				// order depend on the change; fieldName is non-null here because null returned
				// above.
				for (int idx = 0; idx < attributeNames.length; idx++) {
					if (fieldName.equals(attributeNames[idx])) {
						doesDepend = true;
						if (!NeLayouter.singleStepMode)
							return doesDepend;
					}
					if (NeLayouter.singleStepMode)
						break;
				}
			}
		}
		return doesDepend;
	}

	/**
	 * Returns true if group comparator uses entity attribute else false.
	 */
	public boolean isDynamic() {
		return dynamic;
	}

	/**
	 * Flags the group comparison as dynamic, i.e. depending on changes of
	 * entity fields.
	 */
	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	public Element toDOMElement(String name, Document doc) {
		NePElement el = new NePElement("GroupComparator", name, doc);
		el.setClass("NeGroupComparator");
		el.addProperty("AttributeNames", attributeNames);
		el.addProperty("Reversed", reversed);
		el.addProperty("Dynamic", dynamic);
		return el.getElement();
	}

	public NeIPersistence fromDOMElement(Node node) {
		NePFiller f = new NePFiller(node);
		attributeNames = (String[]) f.getProperty("AttributeNames");
		if (f.getProperty("Reversed") != null) reversed = (boolean[]) f.getProperty("Reversed");
		if (f.getProperty("Dynamic") != null) dynamic = ((Boolean) f.getProperty("Dynamic")).booleanValue();
		return this;
	}
}
