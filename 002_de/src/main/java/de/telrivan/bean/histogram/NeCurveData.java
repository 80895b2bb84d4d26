package de.telrivan.bean.histogram;

import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.event.NeAppDataEventListener;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeITimeSpan;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Curve data taken from the entities of an entity set: each entity adds its value from its start
 * to its end date, so that the curve shows the sum over time as steps. With a profile, an entity
 * counts only in the active time spans of that profile. The curve follows the changes of the
 * entity set.
 */
public class NeCurveData extends NeAbstractCurveData implements NeAppDataEventListener, NeIPersistence {

	static final long serialVersionUID = -4237898864120030731L;

	private transient NeIAppData appData;
	private String entitySetName = "";
	private String startAttribute = "start";
	private String endAttribute = "end";
	/** the attribute holding the amount; without one each entity counts 1 */
	private String valueAttribute;
	private transient NeIProfile profile;

	public NeCurveData() {
		super();
	}

	public NeCurveData(String entitySetName, String startAttribute, String endAttribute, String valueAttribute) {
		super();
		this.entitySetName = entitySetName;
		this.startAttribute = startAttribute;
		this.endAttribute = endAttribute;
		this.valueAttribute = valueAttribute;
	}

	public NeIAppData getAppData() {
		return appData;
	}

	/**
	 * Binds the curve to the entity set of the given app data and computes it.
	 */
	public void setAppData(NeIAppData appData) {
		if (this.appData == appData) return;
		if (this.appData != null) this.appData.removeAppDataEventListener(this, entitySetName);
		this.appData = appData;
		if (appData != null) appData.addAppDataEventListener(this, entitySetName, false);
		curveIsDirty();
	}

	public String getEntitySetName() {
		return entitySetName;
	}

	public void setEntitySetName(String entitySetName) {
		NeIAppData a = appData;
		setAppData(null);
		this.entitySetName = entitySetName;
		setAppData(a);
	}

	public String getStartAttribute() {
		return startAttribute;
	}

	public void setStartAttribute(String startAttribute) {
		this.startAttribute = startAttribute;
		curveIsDirty();
	}

	public String getEndAttribute() {
		return endAttribute;
	}

	public void setEndAttribute(String endAttribute) {
		this.endAttribute = endAttribute;
		curveIsDirty();
	}

	public String getValueAttribute() {
		return valueAttribute;
	}

	public void setValueAttribute(String valueAttribute) {
		this.valueAttribute = valueAttribute;
		curveIsDirty();
	}

	public void setProfile(NeIProfile profile) {
		this.profile = profile;
		curveIsDirty();
	}

	/**
	 * Returns the profile whose active time spans an entity counts in, null for all the time.
	 */
	public NeIProfile getProfile(NeIEntity entity) {
		return profile;
	}

	/**
	 * Computes the points again and tells the listeners.
	 */
	public void curveIsDirty() {
		recalculate();
		sendDirty();
	}

	private void recalculate() {
		construct(16);
		NeIEntitySet set = appData == null ? null : appData.getEntitySet(entitySetName);
		if (set == null) return;
		ArrayList changes = new ArrayList();
		for (int i = 0; i < set.getEntityCount(); i++) {
			NeHistoNode node = new NeHistoNode(this);
			node.setEntity(set.getEntityAtIndex(i));
			addChanges(node, changes);
		}
		Collections.sort(changes);
		double sum = 0;
		for (int i = 0; i < changes.size(); i++) {
			NeCapacityValue c = (NeCapacityValue) changes.get(i);
			sum += c.getAmount();
			// equal times give one point with the sum after all their changes
			if (i + 1 < changes.size() && ((NeCapacityValue) changes.get(i + 1)).getCapacity() == c.getCapacity()) continue;
			ensureCapacity(numberOfPoints);
			xValues[numberOfPoints - 1] = c.getCapacity();
			yValues[numberOfPoints - 1] = sum;
		}
	}

	/** adds the rise at the start and the fall at the end of each period that the entity counts */
	private void addChanges(NeHistoNode node, ArrayList changes) {
		NeIEntity e = node.getEntity();
		long start = e.getValueAsLong(startAttribute);
		long end = e.getValueAsLong(endAttribute);
		if (end <= start) return;
		double amount = valueAttribute == null ? 1.0 : e.getValueAsDouble(valueAttribute);
		NeIProfile p = node.getProfile();
		if (p == null) {
			changes.add(new NeCapacityValue(start, amount));
			changes.add(new NeCapacityValue(end, -amount));
			return;
		}
		Iterator spans = p.iterateTimeSpans(start, end);
		if (spans == null) return;
		NeITimeSpan span = (NeITimeSpan) spans.next();
		long from = start;
		while (from < end) {
			long to = Math.min(span.getEnd(), end);
			if (span.getActivity() > 0 && to > from) {
				changes.add(new NeCapacityValue(from, amount));
				changes.add(new NeCapacityValue(to, -amount));
			}
			if (!spans.hasNext()) break;
			span = (NeITimeSpan) spans.next();
			from = Math.max(span.getStart(), start);
		}
	}

	public void entityCreated(NeAppDataEvent evt) {
		curveIsDirty();
	}

	public void entityDeleted(NeAppDataEvent evt) {
		curveIsDirty();
	}

	public void entityChanged(NeAppDataEvent evt) {
		curveIsDirty();
	}

	public void entitySetCreated(NeAppDataEvent evt) {
	}

	public void entitySetDeleted(NeAppDataEvent evt) {
		curveIsDirty();
	}

	public void entitySetChanged(NeAppDataEvent evt) {
		curveIsDirty();
	}

	public Element toDOMElement(String name, Document doc) {
		NePElement el = new NePElement("CurveData", name, doc);
		el.setClass("NeCurveData");
		el.addProperty("EntitySetName", entitySetName);
		el.addProperty("StartAttribute", startAttribute);
		el.addProperty("EndAttribute", endAttribute);
		el.addProperty("ValueAttribute", valueAttribute);
		return el.getElement();
	}

	public NeIPersistence fromDOMElement(Node node) {
		NePFiller f = new NePFiller(node);
		if (f.getProperty("EntitySetName") != null) entitySetName = (String) f.getProperty("EntitySetName");
		if (f.getProperty("StartAttribute") != null) startAttribute = (String) f.getProperty("StartAttribute");
		if (f.getProperty("EndAttribute") != null) endAttribute = (String) f.getProperty("EndAttribute");
		valueAttribute = (String) f.getProperty("ValueAttribute");
		return this;
	}
}
