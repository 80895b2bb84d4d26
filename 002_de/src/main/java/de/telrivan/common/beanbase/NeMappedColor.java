package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import de.telrivan.common.persistence.NePTools;

import de.telrivan.common.intface.NeIDynamicColor;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeITimeSpan;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Implements a dynamic color based upon a color map.
 */
public class NeMappedColor extends Color implements NeIDynamicColor, NeIPersistence {
    
	/**
	 * Generated id for serialisation
	 */
	static final long serialVersionUID = -4237898864120030731L;
	
    /**
     * The colormap.
     */
    NeColorMap colorMap = null;

    /**
     * The attribute name.
     */
    private String attributeName;

    /**
     * Components which listen to the color.
     */
    private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Force only one resolving operation at a time to be running.
     */
    boolean resolving = false;
    
    
    /**
     * Creates a new mapped color based on the c and replacing all values
     * by values which are dynamically found in the colorMap
     * 
     * @param c
     * @param colorMap
     * @param attributeName
     */
    public NeMappedColor(Color c, NeColorMap colorMap, String attributeName) {
    	// Copies c's red, green, blue and alpha (each 0..255) into this color as the static
    	// fallback, so later changes to c's lookup do not affect it.
    	this(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha(), colorMap, attributeName);
        this.colorMap = colorMap;
        this.attributeName = attributeName;
    }

    /**
     * Creates a new mapped color.
     * 
     * @param rgb the rgb integer to base the color on
     * @param colorMap a color map for a dynamic lookup
     * @param attributeName the attribute to use for a dynamic lookup
     */
    public NeMappedColor(int rgb, NeColorMap colorMap, String attributeName) {
        super(rgb);
        this.colorMap = colorMap;
        this.attributeName = attributeName;
    }

    /**
     * Creates a new mapped color.
     * 
     * @param colorSpace
     * @param components
     * @param alpha
     * @param colorMap a color map for a dynamic lookup
     * @param attributeName the attribute to use for a dynamic lookup
     */
    public NeMappedColor(ColorSpace colorSpace, float[] components, float alpha, NeColorMap colorMap, String attributeName) {
        super(colorSpace, components, alpha);
        this.colorMap = colorMap;
        this.attributeName = attributeName;
    }

    /**
     * Creates a new mapped color.
     * 
     * @param r
     * @param g
     * @param b
     * @param colorMap a color map for a dynamic lookup
     * @param attributeName the attribute to use for a dynamic lookup
     */
    public NeMappedColor(float r, float g, float b, NeColorMap colorMap, String attributeName) {
        super(r, g, b);
        this.colorMap = colorMap;
        this.attributeName = attributeName;
    }

    /**
     * Creates a new mapped color.
     * 
     * @param r
     * @param g
     * @param b
     * @param a
     * @param colorMap a color map for a dynamic lookup
     * @param attributeName the attribute to use for a dynamic lookup
     */
    public NeMappedColor(float r, float g, float b, float a, NeColorMap colorMap, String attributeName) {
        super(r, g, b, a);
        this.colorMap = colorMap;
        this.attributeName = attributeName;
    }

    /**
     * Creates a new mapped color.
     * 
     * @param rgba
     * @param hasalpha
     * @param colorMap a color map for a dynamic lookup
     * @param attributeName the attribute to use for a dynamic lookup
     */
    public NeMappedColor(int rgba, boolean hasalpha, NeColorMap colorMap, String attributeName) {
        super(rgba, hasalpha);
        this.colorMap = colorMap;
        this.attributeName = attributeName;
    }

    /**
     * Creates a new mapped color.
     * 
     * @param r
     * @param g
     * @param b
     * @param colorMap a color map for a dynamic lookup
     * @param attributeName the attribute to use for a dynamic lookup
     */
    public NeMappedColor(int r, int g, int b, NeColorMap colorMap, String attributeName) {
        super(r, g, b);
        this.colorMap = colorMap;
        this.attributeName = attributeName;
    }

    /**
     * Creates a new mapped color.
     * 
     * @param r
     * @param g
     * @param b
     * @param a
     * @param colorMap a color map for a dynamic lookup
     * @param attributeName the attribute to use for a dynamic lookup
     */
    public NeMappedColor(int r, int g, int b, int a, NeColorMap colorMap, String attributeName) {
        super(r, g, b, a);
        this.colorMap = colorMap;
        this.attributeName = attributeName;
    }

    /**
     * Returns the actual color.
     * 
     * Looks up in the color map with the value of the 
     * current attributeName on the entity if the attributeName is not null or empty.
     * 
     * @return Color the actual color
     */
    public Color getActualColor(Object obj) {

    	// resolve only if an attribute name is set
    	if (attributeName != null && attributeName.length() > 0) {
            // Stays null unless a lookup finds a color; the finally block replaces null with this
            // color.
            Color actColor = null;
            // Because the finally block returns, any exception thrown in here is discarded,
            // including the one from a null obj.
            try {
                try {
                    // The NeIEntity cast is tried first, so an object that is both an entity and a
                    // time span is looked up by attribute value and never by span id.
                    NeIEntity entity = (NeIEntity) obj;
                    Object attributeValue = entity.getValue(attributeName);
                    actColor = colorMap.getColor(attributeValue);
                } catch (ClassCastException cce) {
                    try {
                        NeITimeSpan entity = (NeITimeSpan) obj;
                        // The span id is boxed, so span-based entries are looked up with Integer
                        // keys.
                        Integer spanID = new Integer(entity.getSpanID());
                        actColor = colorMap.getColor(spanID);
                    } catch (ClassCastException cce2) {
                    }
                }
            } finally {
                if (actColor == null) {
	                actColor = this;
	            } 
                // Only a color other than this one is resolved further, and only one more step
                // with the same obj.
                if (!(actColor == this) && actColor instanceof NeIDynamicColor) {
                    // Monitors are reentrant, so a chain of mapped colors that leads back here on
                    // the same thread gets past the lock. The resolving flag then stops the inner
                    // call, which returns its color unresolved instead of recursing.
                    synchronized (this) {
	                    if (!resolving) {
	                        resolving = true;
	                        actColor = ((NeIDynamicColor) actColor).getActualColor(obj);
	                        resolving = false;
	                    }
                    }
                }
                // any failure of the lookup falls back to the resolved color
                return actColor;
            }
        } else {
        	// With no attribute name, the color always stands for itself.
        	return this;
        }
    }
    
    /**
     * Removes a PropertyChangeListener from the listener list.
     * 
     * @param listener  The PropertyChangeListener to be removed
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.removePropertyChangeListener(listener);
    }
    
    /**
     * Adds a PropertyChangeListener to the listener list.
     * The listener is registered for all properties.
     * 
     * @param listener  The PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
    	if (changeSupport == null) {
    		changeSupport = new PropertyChangeSupport(this);
    	}
    	changeSupport.addPropertyChangeListener(listener);
    }
    
    /*
	 * (non-Javadoc)
	 * @see java.awt.Color#equals(java.lang.Object)
	 */
    public boolean equals(Object obj) {
        // Equality is identity, so two mapped colors with the same RGB but different maps or
        // attributes stay distinct, for example as map keys.
        return this == obj;
    }

    public Element toDOMElement(String name, Document doc) {
        NePElement element = new NePElement("Color", name, doc);
        element.setClass("NeMappedColor");
        element.addProperty("DefaultColor", NePTools.extendsColorToColor(this));
        element.addProperty("ColorMap", colorMap);
        element.addProperty("AttributeName", attributeName);
        return element.getElement();
    }

    /**
     * Builds and returns a new color; this instance is not changed.
     */
    public NeIPersistence fromDOMElement(Node node) {
        NePFiller f = new NePFiller(node);
        return new NeMappedColor((Color) f.getProperty("DefaultColor"), (NeColorMap) f.getProperty("ColorMap"),
                (String) f.getProperty("AttributeName"));
    }
}
