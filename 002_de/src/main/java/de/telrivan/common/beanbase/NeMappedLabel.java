package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIDynamicLabel;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeITimeSpan;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Iterator;

/**
 * Implements a dynamic Label based upon a label map.
 */
public class NeMappedLabel implements NeIDynamicLabel, Serializable, NeIPersistence {
    
	/**
	 * Generated serial id
	 */
	static final long serialVersionUID = -4237898864120030731L;

    /**
     * The default label for the mapped label.
     */
    private NeILabel defaultLabel;
    
    /**
     * The attribute whose value selects the label.
     */
    private String attributeName; // the attribute to compare in the selector
    
    /**
     * The label map for the mapped label.
     */
    private NeLabelMap labelMap;

    /**
     * Constructs a new MappedLabel
     * 
     * @param defaultLabel the default label to return if none is found in the lookup map
     * @param labelMap the LabelMap to use for a dynamic lookup
     * @param selector the attribute name to use for a dynamic lookup
     */
    public NeMappedLabel(NeILabel defaultLabel, NeLabelMap labelMap, String selector) {
    	// A null or empty selector makes getActualLabel return the default label.
    	this.defaultLabel = defaultLabel;
        this.labelMap = labelMap;
        this.attributeName = selector;
    }

    /**
     * Gets the default label for the mapped label.
     * 
     * @return NeILabel the default label
     */
    public NeILabel getDefaultLabel() {
        return defaultLabel;
    }


    /**
     * Sets the default label for the mapped label.
     */
    public void setDefaultLabel(NeILabel defaultLabel) {
        this.defaultLabel = defaultLabel;
    }    
    /**
     * Returns the actual label.
     * 
     * Looks up in the label map with the value of the 
     * attribute on the given object.
     * 
     * If no mapping is found in the labelmap, then 
     * the default label is returned. 
     * 
     * @return Label the actual label
     */
    public NeILabel getActualLabel(Object obj) {
    	// resolve only if an attribute name is set
        if (attributeName != null && attributeName.length() > 0) {
            // Stays null unless a lookup finds a label; the finally block then substitutes the
            // default label.
            NeILabel actLabel = null;
            try {
                try {
                    // The NeIEntity cast is tried first, so an object that is both an entity and a
                    // time span is looked up by attribute value. A failed cast falls through to
                    // the span id.
                    NeIEntity entity = (NeIEntity) obj;
                    Object attributeValue = entity.getValue(attributeName);
                    actLabel = labelMap.getLabel(attributeValue);
                } catch (ClassCastException cce) {
                    try {
                        NeITimeSpan entity = (NeITimeSpan) obj;
                        // The span id is boxed, so span-based entries need Integer keys.
                        Integer spanID = new Integer(entity.getSpanID());
                        actLabel = labelMap.getLabel(spanID);
                    } catch (ClassCastException cce2) {
                    }
                }
            } finally {
                // The default label may itself be null, which is why the delegating methods below
                // test for null.
                if (actLabel == null) {
                    actLabel = getDefaultLabel();
                } 
                // any failure of the lookup falls back to the default label
                return actLabel;
            }
        } else {
            // Without an attribute name the mapped label returns the default label.
            return getDefaultLabel();
        }
    }
    

	/* (non-Javadoc)
	 * @see NeIDrawingElement#createDrawingElement(Point, NeIEntity)
	 */
	public NeIDrawingElement createDrawingElement(Point location, NeIEntity entity) {
		// The lookup runs twice, once for the null test and once for the call. With no label, no
		// drawing element is created.
		if (getActualLabel(entity) != null)
			return getActualLabel(entity).createDrawingElement(location, entity);
		else 
			return null;
	}
    

    /* (non-Javadoc)
     * @see NeILabel#calculateBoundingBox(Point, NeIEntity, Rectangle)
     */
    public Rectangle calculateBoundingBox(Point pos, NeIEntity entity, Rectangle destination) {
        // A null destination gets a new Rectangle. Otherwise the caller's rectangle is filled and
        // returned.
        if (destination == null)
            destination = new Rectangle();
        NeILabel label = getActualLabel(entity);
        if (label != null)
           	return label.calculateBoundingBox(pos, entity, destination);
        else
	        destination.setLocation(pos);
	        // Reached only when no label was found, since the other branch returns. The result is
	        // an empty box at pos.
	        destination.setSize(0, 0);
        return destination;
    }

    /**
     * Calculates the top of the label bounding box.
     * 
     * @param pos the position of the label used to draw the label
     * @param ownerObject the object the label is attached to
     * @return int the top of the label bounding box
     */
    public int calculateTop(Point pos, NeIEntity ownerObject) {
        // With no label, the top is pos.y.
        NeILabel label = getActualLabel(ownerObject);
        if (label != null)
           	return label.calculateTop(pos, ownerObject);
        else
	        return pos.y;
    }

    /**
     * Calculates the bottom of the label bounding box.
     * 
     * @param pos the position of the label used to draw the label
     * @param ownerObject the object the label is attached to
     * @return int the bottom of the label bounding box
     */
    public int calculateBottom(Point pos, NeIEntity ownerObject) {
        // With no label, the bottom is also pos.y, giving a zero-height label.
        NeILabel label = getActualLabel(ownerObject);
        if (label != null)
           	return label.calculateBottom(pos, ownerObject);
        else
	        return pos.y;
    }

    /**
     * Removes a PropertyChangeListener from the listener list.
     * 
     * @param listener  The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Listener registration is not supported and always throws.
        throw new UnsupportedOperationException("Method removePropertyChangeListener() not yet implemented.");
    }
    
    /**
     * Adds a PropertyChangeListener to the listener list.
     * The listener is registered for all properties.
     * 
     * @param listener The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        throw new UnsupportedOperationException("Method addPropertyChangeListener() not yet implemented.");
    }
    
    /**
     * Iterates the labels of the label map.
     */
    public Iterator iterateLabels() {
        return labelMap.iterateLabels();
    }

    public Element toDOMElement(String name, Document doc) {
        NePElement element = new NePElement("Label", name, doc);
        element.setClass("NeMappedLabel");
        element.addProperty("DefaultLabel", defaultLabel);
        element.addProperty("LabelMap", labelMap);
        element.addProperty("AttributeName", attributeName);
        return element.getElement();
    }

    /**
     * Builds and returns a new label; this instance is not changed.
     */
    public NeIPersistence fromDOMElement(Node node) {
        NePFiller f = new NePFiller(node);
        return new NeMappedLabel((NeILabel) f.getProperty("DefaultLabel"), (NeLabelMap) f.getProperty("LabelMap"),
                (String) f.getProperty("AttributeName"));
    }
}
