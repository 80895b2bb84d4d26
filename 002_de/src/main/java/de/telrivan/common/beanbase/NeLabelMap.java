package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class maps values or ranges of values to labels.
 */
public class NeLabelMap implements Serializable, NeIPersistence {

	static final long serialVersionUID = 1L;

	/**
	 * The map containing all label/range pairs
	 */
	NeRangeMap rangeMap = new NeRangeMap();

	/**
	 * @return the label for the given value, or null
	 */
	public NeILabel getLabel(Object value) {
		return (NeILabel) rangeMap.get(value);
	}

	public void addEntry(Object separatingKey, NeILabel label) {
		rangeMap.addEntry(separatingKey, label);
	}

	public void addRange(Comparable separatingKey, NeILabel label) {
		rangeMap.addRange(separatingKey, label);
	}

	public void removeEntry(Object key) {
		rangeMap.removeEntry(key);
	}

	public void removeRange(Comparable key) {
		rangeMap.removeRange(key);
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		rangeMap.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		rangeMap.removePropertyChangeListener(listener);
	}

	/**
	 * @return an iterator of all labels of this map
	 */
	public Iterator iterateLabels() {
		return rangeMap.iterateValues();
	}

	public Element toDOMElement(String name, Document doc) {
		NePElement element = new NePElement("LabelMap", name, doc);
		element.setClass("NeLabelMap");
		element.addProperty("RangeMap", rangeMap);
		return element.getElement();
	}

	/**
	 * Builds and returns a new map; this instance is not changed.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		NeLabelMap map = new NeLabelMap();
		NeRangeMap read = (NeRangeMap) new NePFiller(node).getProperty("RangeMap");
		if (read != null) {
			map.rangeMap = read;
		}
		return map;
	}
}
