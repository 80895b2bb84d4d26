package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import de.telrivan.common.intface.NeIPicture;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Iterator;

/**
 * This class maps values and value ranges to pictures.
 */
public class NePictureMap implements Serializable, NeIPersistence {

		/** Serial Version UID. */
	static final long serialVersionUID = -4237898864120030999L;

		/** Range map holding the pictures. */
	NeRangeMap rangeMap = new NeRangeMap();

	/**
	 * Get the picture for a specific entry.
	 * @param  entry the entry
	 * @return the picture
	 */
	public NeIPicture getPicture(Object entry) {
		// Values are only put in through addEntry and addRange, both typed NeIPicture, so this
		// cast holds for entries made through this class.
		return (NeIPicture) rangeMap.get(entry);
	}

	/**
	 * Enter a picture for a specific entry.
	 * @param entry the entry
	 * @param  picture the picture
	 */
	public void addEntry(Object entry, NeIPicture picture) {
		rangeMap.addEntry(entry, picture);
	}

	/**
	 * Add a listener for property changes.
	 * @param listener the listener
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		// Listeners are registered on the range map, so events originate from it, not from this
		// object.
		rangeMap.addPropertyChangeListener(listener);
	}

	/**
	 * Install a picture for a range of key values.
	 * @param min the minimum key value of the range
	 * @param  picture the picture
	 */
	public void addRange(Comparable min, NeIPicture picture) {
		// The range is keyed only by its minimum. removeRange needs that same minimum.
		rangeMap.addRange(min, picture);
	}

	/**
	 * Iterator to access all pictures of the picture map.
	 * @return the iterator
	 */
	public Iterator iteratePictures() {
		return rangeMap.iterateValues();
	}

	/**
	 * Remove the picture that corresponds to the given entry.
	 * @param  entry the entry
	 */
	public void removeEntry(Object entry) {
		rangeMap.removeEntry(entry);
	}

	/**
	 * Remove a property change listener.
	 * @param listener the listener
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		rangeMap.removePropertyChangeListener(listener);
	}

	/**
	 * Remove the picture that corresponds to a range of key values.
	 * @param min the minimum key value of the range
	 */
	public void removeRange(Comparable min) {
		rangeMap.removeRange(min);
	}

	public Element toDOMElement(String name, Document doc) {
		NePElement element = new NePElement("PictureMap", name, doc);
		element.setClass("NePictureMap");
		element.addProperty("RangeMap", rangeMap);
		return element.getElement();
	}

	/**
	 * Builds and returns a new map; this instance is not changed.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		NePictureMap map = new NePictureMap();
		NeRangeMap read = (NeRangeMap) new NePFiller(node).getProperty("RangeMap");
		if (read != null) {
			map.rangeMap = read;
		}
		return map;
	}
}
