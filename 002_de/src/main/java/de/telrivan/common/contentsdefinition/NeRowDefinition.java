package de.telrivan.common.contentsdefinition;

import de.telrivan.common.event.NeFieldDefinitionStripeEvent;
import de.telrivan.common.intface.NeIFieldDefinition;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import de.telrivan.common.persistence.NePProperties;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A row definition groups FieldDefinition objects displayed in a view.
 * It is possible to specify a <code>NeIFilter</code> object for this group
 * of fields. A priority can be assigned to a group of FieldDefinitions.
 * Each field may use more than one column of the row.
 * This object is serializable.
 */
public class NeRowDefinition extends NeFieldDefinitionStripe
	implements Comparable, Serializable, NeIPersistence {

	/**
	 * Fixed so that serialized rows stay readable while the serialized fields remain compatible.
	 */
	static final long serialVersionUID = -4237898864120030731L;

	private NeIFilter filter = null;

	private int priority = 0;
	/**
	 * Maps a field definition to its Integer column count. A field without an entry uses 1 column.
	 */
	private HashMap fieldRanges = new HashMap();

	// virtual layout support
	private ArrayList columns = new ArrayList();
	/**
	 * Starts true so that the first column lookup builds the index.
	 */
	private boolean layoutDirty = true;

	public NeRowDefinition(NeIFilter filter, int priority) {
		this.filter = filter;
		// A negative priority keeps the default of 0.
		if (priority >= 0) { // negative priority is not defined
			this.priority = priority;
		}
	}
	/**
	 * Sets a new prority. This may influence the rendering of the
	 * view that uses this row and other rows.
	 *
	 * @param priority int new priority value
	 */
	public void setPriority(int priority)
	{
		if (priority >= 0) { // negative priority is not defined
			// An event fires only for a real change. A negative or unchanged value fires nothing.
			if (priority != this.priority) {
				int oldPriority = this.priority;
				this.priority = priority;
				super.eventSupport.fireFieldDefinitionStripePropertyChanged(
					new NeFieldDefinitionStripeEvent(
						this,null, "priority",
						new Integer(oldPriority),
						new Integer(priority)
					)
				);
			}
		}
	}
	/**
	 * Returns current priority.
	 *
	 * @return int priority
	 */
	public int getPriority(){ return priority; }
	/**
	 * Returns current filter which can be null.
	 *
	 * @return NeIFilter filter
	 */
	public NeIFilter getFilter(){ return filter; }
	/**
	 * Sets the number of columns a field uses in this row. The range
	 * must not be negative, otherwise the value is ignored.
	 *
	 * @param fieldDefinition NeIFieldDefinition field definition
	 * @param range int number of columns the field uses
	 * @return boolean true if change has been accepted
	 */
	public boolean setFieldRange(NeIFieldDefinition fieldDefinition, int range)
	{
		// Read before the put so that the event carries the previous value. A field with no entry
		// reports 1.
		int oldRange = getFieldRange(fieldDefinition);

		// set dirty if we get here
		layoutDirty = true;

		// Zero is accepted and gives the field no column in the index. If the call is rejected,
		// layoutDirty stays set, so the next lookup rebuilds the index.
		if (range >= 0 && range != oldRange) {
			fieldRanges.put(fieldDefinition, new Integer(range));
			super.eventSupport.fireFieldDefinitionStripePropertyChanged(
				new NeFieldDefinitionStripeEvent(
					this,null, "fieldRange",
					new Integer(oldRange),
					new Integer(range)
				)
			);

			// update columns index
			updateColumns();

			return true;
		}
		return false;
	}
	/**
	 * Returns the number of columns a field uses in this row.
	 *
	 * @param fieldDefinition NeIFieldDefinition field definition
	 * @return int number of columns
	 */
	public int getFieldRange(NeIFieldDefinition fieldDefinition)
	{
		Object rangeObj = fieldRanges.get(fieldDefinition);
		if (rangeObj != null) {
			return ((Integer)rangeObj).intValue();
		}
		return 1; // default range is 1
	}
	/**
	 * Add the field definition. This method indicates that the layout of this
	 * stripe changed.
	 *
	 * @param fieldDefinition NeIFieldDefinition
	 * @return boolean true if insertion was successful
	 */
	public boolean addFieldDefinition(NeIFieldDefinition fieldDefinition)
	{
		// set dirty if we get here
		layoutDirty = true;

		// call super class
		boolean result = super.addFieldDefinition(fieldDefinition);

		// update columns index and clear dirty flag
		if (result) {
			// If the add fails, the flag is reset below and the column index is left as it was.
			updateColumns();
		} else {
			// don't change layout state
			layoutDirty = false;
		}

		return result;
	}
	/**
	 * Add the field definition. This method indicates that the layout of this
	 * stripe changed.
	 *
	 * @param fieldDefinition NeIFieldDefinition
	 * @param before NeIFieldDefinition
	 * @param numberBefore int offset from before
	 * @return boolean true if insertion could be done
	 */
	public boolean addFieldDefinition(NeIFieldDefinition fieldDefinition, NeIFieldDefinition before, int numberBefore)
	{
		// set dirty if we get here
		layoutDirty = true;

		// call super class
		boolean result = super.addFieldDefinition(fieldDefinition, before, numberBefore);

		// update columns index and clear dirty flag
		if (result) {
			updateColumns();
		} else {
			// don't change layout state
			layoutDirty = false;
		}

		return result;
	}
	/**
	 * Remove the field definition. This method indicates that the layout of this
	 * stripe changed.
	 *
	 * @param fieldDefinition NeIFieldDefinition
	 * @return boolean true if removal was successful
	 */
	public boolean removeFieldDefinition(NeIFieldDefinition fieldDefinition)
	{
		// set dirty if we get here
		layoutDirty = true;

		// call super class
		boolean result = super.removeFieldDefinition(fieldDefinition);

		// do internal update actions
		if (result) {
			// remove from hash
			fieldRanges.remove(fieldDefinition);
			// update columns index
			updateColumns();
		} else {
			// don't change layout state
			layoutDirty = false;
		}

		return result;
	}

	public int compareTo(Object o)
	{
		// Priorities are never negative, so this subtraction cannot overflow. Equal priorities
		// give 0 when both rows have a filter or both have none.
		int result = getPriority()-((NeRowDefinition)o).getPriority();
		// in case of the same priority the row without a filter is less
		if (result == 0) {
			boolean otherNull = ((NeRowDefinition)o).getFilter() == null;
			if (filter == null) {
				result = otherNull ? 0 : -1;
			} else {
				result = otherNull ? 1 : 0;
			}
		}
		return result;
	}

	/**
	 * Returns the field definition for the column.
	 *
	 * @param col int column
	 * @return NeIFieldDefinition field definition or null if not defined
	 */
	public NeIFieldDefinition getFieldDefinitionByColumnIndex(int col)
	{
		// The index is rebuilt lazily when it is needed.
		if (layoutDirty) {
			updateColumns();
		}
		// A column past the end gives null. A negative column throws from ArrayList.get.
		if (col < columns.size()) {
			return (NeIFieldDefinition)columns.get(col);
		} else {
			return null;
		}
	}

	public boolean hasMultiColumnFields()
	{
		// Only explicit entries are checked. Fields on the default range of 1 never count as
		// multi-column.
		Iterator iter = fieldRanges.values().iterator();
		while (iter.hasNext()) {
			if (((Integer)iter.next()).intValue() > 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Internal method to calculate columns index.
	 */
	private void updateColumns()
	{
		// in legacy mode only the first index is calculated
		boolean legacyMode = NeFieldStyle.legacyMode;

		NeIFieldDefinition fd = null;

		// re-calculate columns index
		columns.clear();
		// Each field appears once per column it spans, in field order. For example, A with range 2
		// and B with the default give [A, A, B], so column 1 is A and column 2 is B. In legacy
		// mode only the first field's first column is kept. A first field with range 0 leaves the
		// index empty.
		for (
			int fdCnt = 0;
			fdCnt < fieldDefinitions.size();
			fdCnt++
		) {
			fd = (NeIFieldDefinition)fieldDefinitions.get(fdCnt);
			int range = getFieldRange(fd);
			for (int i=0; i<range; i++) {
				columns.add(fd);
				if (legacyMode) {
					break;
				}
			}
			if (legacyMode) {
				break;
			}
		}

		// clear dirty flag
		layoutDirty = false;
	}
	/**
	 * Use custom writeObject method to allow null values for filter
	 * if it is not of Serializable type.
	 *
	 * @param out ObjectOutputStream destination object stream
	 * @exception IOException if writing to the stream fails
	 */
	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		// during every serialization backup the current filter object
		NeIFilter backup = filter;
		// set current filter to null if it does not support serialization
		if (filter != null && !(filter instanceof Serializable)) {
			// The filter is left out of the stream, so a deserialized row has a null filter.
			System.out.println(
				"NeRowDefinition: The class " + filter.getClass().getName()
				+ " is not serializable.");
			// This is cleared only while writing. The live row gets its filter back after
			// defaultWriteObject.
			filter = null;
		}
		try {
			// call default writeObject now
			out.defaultWriteObject();
		} finally {
			// restore current filter now
			filter = backup;
		}
	}
	/**
	 * Creates a row definition without filter and with priority 0, used before a stored one is
	 * read.
	 */
	public NeRowDefinition() {
		this(null, 0);
	}

	/**
	 * Converts the row definition with its field definitions and their ranges to a DOM element for
	 * the XML persistence.
	 */
	public Element toDOMElement(String name, Document doc) {
		NePElement e = new NePElement("RowDefinition", name, doc);
		e.setClass("NeRowDefinition");
		e.addProperty("Filter", filter);
		e.addProperty("Priority", priority);
		e.addProperty("FieldStyle", getFieldStyle());
		e.addProperty("MarkType", getMarkType());
		e.addProperty("FieldDefinitions", fieldDefinitions);
		int[] ranges = new int[fieldDefinitions.size()];
		for (int i = 0; i < ranges.length; i++) {
			ranges[i] = getFieldRange((NeIFieldDefinition) fieldDefinitions.get(i));
		}
		e.addProperty("FieldRanges", ranges);
		return e.getElement();
	}

	/**
	 * Creates the row definition that toDOMElement stored in the node.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		NePFiller f = new NePFiller(node);
		NeRowDefinition row = new NeRowDefinition((NeIFilter) f.getProperty("Filter"),
			((Integer) f.getProperty("Priority")).intValue());
		row.setFieldStyle((NeFieldStyle) f.getProperty("FieldStyle"));
		if (f.getProperty("MarkType") != null) {
			row.setMarkType(((Integer) f.getProperty("MarkType")).intValue());
		}
		List fields = (List) f.getProperty("FieldDefinitions");
		int[] ranges = (int[]) f.getProperty("FieldRanges");
		for (int i = 0; fields != null && i < fields.size(); i++) {
			NeIFieldDefinition fd = (NeIFieldDefinition) fields.get(i);
			row.addFieldDefinition(fd);
			if (ranges != null && i < ranges.length) {
				row.setFieldRange(fd, ranges[i]);
			}
		}
		return row;
	}

	/**
	 * The properties of this row definition; their keys start with the given prefix.
	 */
	public NePProperties getProperties(String prefix) {
		NePProperties props = new NePProperties(this, prefix);
		props.addProperty("Filter").addNoSetMethod().build();
		props.addDefaultProperty("Priority");
		props.addDefaultProperty("FieldStyle");
		props.addDefaultProperty("MarkType");
		props.addProperty("FieldDefinitions").addGetPreFix("iterate").addHasProperties().addNoSetMethod().build();
		return props;
	}

	/**
	 * One property FieldDefinition0, FieldDefinition1, ... per field definition of this row.
	 */
	public NePProperties getFieldDefinitionsAsProperties(String prefix) {
		NePProperties props = new NePProperties(this, prefix);
		for (int i = 0; i < getFieldDefinitionCount(); i++) {
			props.addProperty("FieldDefinition" + i).addIsFieldDefinition().addHasProperties().build();
		}
		return props;
	}

	/**
	 * Replaces the field definition at the index, keeping its column range; an index past the end
	 * appends it.
	 */
	public void setFieldDefinition(NeIFieldDefinition fieldDefinition, int index) {
		if (index >= getFieldDefinitionCount()) {
			addFieldDefinition(fieldDefinition);
			return;
		}
		NeIFieldDefinition old = getFieldDefinition(index);
		int range = getFieldRange(old);
		addFieldDefinition(fieldDefinition, old, BEFORE);
		removeFieldDefinition(old);
		fieldRanges.remove(old);
		setFieldRange(fieldDefinition, range);
	}
}
