package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIDynamicPicture;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIPicture;
import de.telrivan.common.intface.NeITimeSpan;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Iterator;

/**
 * Implements a getter for a dynamical picture based on a picture map.
 */
public class NeMappedPicture implements NeIDynamicPicture, Serializable, NeIPersistence {
    
	/**
	 * Generated Serial number
	 */
	static final long serialVersionUID = -4237898864120030731L;
	/**
     * The default picture for the mapped picture.
     */
    private NeIPicture defaultPicture;

    /**
     * The attribute whose value selects the picture.
     */
    private String attributeName; // the attribute to compare in the selector

    /**
     * The picture map for the mapped picture.
     */
    private NePictureMap pictureMap;

    /**
     * Creates a new mapped picture.
     * 
     * @param defaultPicture the default picture to return 
     * 					if none is found in the pictureMap
     * @param pictureMap the lookup map to use for a dynamic lookup
     * @param selector the attribute name to use for a dynamic lookup
     */
    public NeMappedPicture(NeIPicture defaultPicture, NePictureMap pictureMap, String selector) {
        // A null or empty selector makes getActualPicture return the default picture.
        this.defaultPicture = defaultPicture;
        this.pictureMap = pictureMap;
        this.attributeName = selector;
    }

    /**
     * Gets the default picture to return if none is found in the pictureMap.
     * @return NeIPicture the default picture.
     */
    public NeIPicture getDefaultPicture() {
        return defaultPicture;
    }

    /**
     * Sets the default Picture to return if none is found in the pictureMap.
     * @param defaultPicture the default Picture to set
     */
    public void setDefaultPicture(NeIPicture defaultPicture) {
        this.defaultPicture = defaultPicture;
    }

    /**
     * Retrieves the actual picture. 
     * 
     * Looks up in the pictureMap with the value of the 
     * attribute on the given object.
     * 
     * @return Picture the picture to get.
     */
    public NeIPicture getActualPicture(Object obj) {
    	// resolve only if an attribute name is set
        if (attributeName != null && attributeName.length() > 0) {
            // Stays null unless a lookup finds a picture; the finally block then substitutes the
            // default picture.
            NeIPicture actPicture = null;
            try {
                try {
                    // The NeIEntity cast is tried first, so an object that is both an entity and a
                    // time span uses the attribute value.
                    NeIEntity entity = (NeIEntity) obj;
                    Object attributeValue = entity.getValue(attributeName);
                    actPicture = pictureMap.getPicture(attributeValue);
                } catch (ClassCastException cce) {
                    try {
                        NeITimeSpan entity = (NeITimeSpan) obj;
                        // The span id is boxed, so span-based entries need Integer keys.
                        Integer spanID = new Integer(entity.getSpanID());
                        actPicture = pictureMap.getPicture(spanID);
                    } catch (ClassCastException cce2) {
                    }
                }
            } finally {
                // The default picture may be null; the delegating methods below then return null
                // or 0.
                if (actPicture == null) {
                    actPicture = getDefaultPicture();
                } 
                // any failure of the lookup falls back to the default picture
                return actPicture;
            }
        } else {
            // Without an attribute name the mapped picture returns the default picture.
            return getDefaultPicture();
        }
    }
 
    /**
     * Removes a PropertyChangeListener from the listener list.
     * 
     * @param listener The PropertyChangeListener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        throw new UnsupportedOperationException("Method removePropertyChangeListener() not yet implemented.");
    }
    
    /**
     * Adds a PropertyChangeListener to the listener list.
     * The listener is registered for all properties.
     * 
     * @param listener The PropertyChangeListener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        throw new UnsupportedOperationException("Method addPropertyChangeListener() not yet implemented.");
    }

	/**
	 * Iterates the pictures of the picture map.
	 * 
	 * @return Iterator
	 */
	public Iterator iteratePictures() {
        return pictureMap.iteratePictures();
	}

	/* (non-Javadoc)
	 * @see NeIDrawingElement#createDrawingElement(Rectangle, NeIEntity)
	 */
	public NeIDrawingElement createDrawingElement(Rectangle location, NeIEntity entity) {
		// The lookup runs twice, once for the null test and once for the call.
		if (getActualPicture(entity) != null)
			return getActualPicture(entity).createDrawingElement(location, entity);
		else 
			return null;
	}
    
	/**
	 * @see de.telrivan.common.intface.NeIPicture#getPreferredSize(NeIEntity)
	 */
	public Dimension getPreferredSize(NeIEntity entity) {
		// With no picture there is no preferred size, and null is returned.
		if (getActualPicture(entity) != null)
			return getActualPicture(entity).getPreferredSize(entity);
		else 
			return null;
	}

	/**
	 * @see de.telrivan.common.intface.NeIPicture#getPreferredHeight(NeIEntity)
	 */
	public int getPreferredHeight(NeIEntity entity) {
		// With no picture the preferred height is 0.
		if (getActualPicture(entity) != null)
			return getActualPicture(entity).getPreferredHeight(entity);
		else 
			return 0;
	}

	/**
	 * @see de.telrivan.common.intface.NeIPicture#getPreferredWidth(NeIEntity)
	 */
	public int getPreferredWidth(NeIEntity entity) {
		// With no picture the preferred width is 0.
		if (getActualPicture(entity) != null)
			return getActualPicture(entity).getPreferredWidth(entity);
		else 
			return 0;
	}


    public Element toDOMElement(String name, Document doc) {
        NePElement element = new NePElement("Picture", name, doc);
        element.setClass("NeMappedPicture");
        element.addProperty("DefaultPicture", defaultPicture);
        element.addProperty("PictureMap", pictureMap);
        element.addProperty("AttributeName", attributeName);
        return element.getElement();
    }

    /**
     * Builds and returns a new picture; this instance is not changed.
     */
    public NeIPersistence fromDOMElement(Node node) {
        NePFiller f = new NePFiller(node);
        return new NeMappedPicture((NeIPicture) f.getProperty("DefaultPicture"), (NePictureMap) f.getProperty("PictureMap"),
                (String) f.getProperty("AttributeName"));
    }
}
