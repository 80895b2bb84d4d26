package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIDynamicColor;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import de.telrivan.common.persistence.NePTools;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** 
 * The Class NeEntityAttributeColor is the class that represents the color, which <br > 
 * assigned to the specified attribute 
 * 
 * 
 */
public class NeEntityAttributeColor extends Color implements NeIDynamicColor, NeIPersistence {
	private String attributeName;
	/**
	 * Not written when serialized; only the constructors create it.
	 */
	transient private PropertyChangeSupport changeSupport;

	/**
	 * attribute to prevent recursion on color resolving. This is only 
	 * necessary, if several dynamical colors use on another to represent the 
	 * actual color.
	 */
	boolean resolving;

	/** Instantiates a new NeEntityAttributeColor.
	 *
	 * @param color the color
	 * @param attribute the attribute
	 */
	public NeEntityAttributeColor(Color color, String attribute) {
		// Copies red, green, blue and alpha, so the default keeps the given color's transparency.
		this(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha(), attribute);
	}

	/** Instantiates a new NeEntityAttributeColor.
	 *
	 * @param rgb the rgb color
	 * @param attribute the attribute
	 */
	public NeEntityAttributeColor(int rgb, String attribute) {
		super(rgb);
		attributeName = attribute;
		changeSupport = new PropertyChangeSupport(this);
		resolving = false;
	}

	/** Instantiates a new NeEntityAttributeColor.
	 *
	 * @param cspace the cspace
	 * @param components the components
	 * @param alpha the alpha
	 * @param attribute the attribute
	 */
	public NeEntityAttributeColor(ColorSpace cspace, float[] components,
			float alpha, String attribute) {
		super(cspace, components, alpha);
		attributeName = attribute;
		changeSupport = new PropertyChangeSupport(this);
		resolving = false;
	}

	/** Instantiates a new NeEntityAttributeColor.
	 *
	 * @param r the r
	 * @param g the g
	 * @param b the b
	 * @param attribute the attribute
	 */
	public NeEntityAttributeColor(float r, float g, float b, String attribute) {
		super(r, g, b);
		attributeName = attribute;
		changeSupport = new PropertyChangeSupport(this);
		resolving = false;
	}

	/** Instantiates a new NeEntityAttributeColor.
	 *
	 * @param r the r
	 * @param g the g
	 * @param b the b
	 * @param a the a
	 * @param attribute the attribute
	 */
	public NeEntityAttributeColor(float r, float g, float b, float a,
			String attribute) {
		super(r, g, b, a);
		attributeName = attribute;
		changeSupport = new PropertyChangeSupport(this);
		resolving = false;
	}

	/** Instantiates a new NeEntityAttributeColor.
	 *
	 * @param rgba the rgba
	 * @param hasalpha the hasalpha
	 * @param attribute the attribute
	 */
	public NeEntityAttributeColor(int rgba, boolean hasalpha, String attribute) {
		super(rgba, hasalpha);
		attributeName = attribute;
		changeSupport = new PropertyChangeSupport(this);
		resolving = false;
	}

	/** Instantiates a new NeEntityAttributeColor.
	 *
	 * @param r the r
	 * @param g the g
	 * @param b the b
	 * @param attribute the attribute
	 */
	public NeEntityAttributeColor(int r, int g, int b, String attribute) {
		super(r, g, b);
		attributeName = attribute;
		changeSupport = new PropertyChangeSupport(this);
		resolving = false;
	}

	/** Instantiates a new NeEntityAttributeColor.
	 *
	 * @param r the r
	 * @param g the g
	 * @param b the b
	 * @param a the a
	 * @param attribute the attribute
	 */
	public NeEntityAttributeColor(int r, int g, int b, int a, String attribute) {
		super(r, g, b, a);
		attributeName = attribute;
		changeSupport = new PropertyChangeSupport(this);
		resolving = false;
	}

	/** this function resolves the attribute and returns the value
	 * 
	 * @param context the context
	 * @return the actual color
	 */
	public Color getActualColor(Object context) {
		// With a null or empty attribute name there is nothing to look up, and this color is
		// returned unchanged.
		if (attributeName != null && attributeName.length() > 0) {
			Color inner = null;
			// If the context is not an NeIEntity or the value is not a Color, the
			// ClassCastException is caught and inner stays null, so this color is used as the
			// default.
			try {
				inner = (Color) ((NeIEntity) context).getValue(attributeName);
			} catch (ClassCastException ex) {
				// isn't a color -> do nothing
			} finally {
				if (inner == null) {
					inner = this;
				}
				// A nested dynamic color is resolved one level with this as context. The resolving
				// flag stops a cycle that leads back here: the re-entered call returns the nested
				// color unresolved instead of recursing.
				if (inner != this && inner instanceof NeIDynamicColor) {
					// The flag is checked and set under this object's lock, so only one thread
					// resolves through this color at a time.
					synchronized (this) {
						if (!resolving) {
							resolving = true;
							inner = ((NeIDynamicColor) inner).getActualColor(context);
							resolving = false;
						}
					}
				}
				// returning here also swallows any other failure of the lookup
				return inner;
			}
		}
		return this;

	}

	/** Removes the property change listener.
	 *
	 * @param listener the listener
	 */
	synchronized public void removePropertyChangeListener(
			PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	/** Adds the property change listener.
	 *
	 * @param listener the listener
	 */
	synchronized public void addPropertyChangeListener(
			PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Equality is identity only. Two instances with the same components and attribute are
		// unequal, unlike plain Color.
		return this == obj;
	}

	/** Converts the object to something persistable, presented as a DOM element.
	 *
	 * @param name The name to be used to represent this object in the document (XML)
	 * @param doc The XML document to be used to construct elements
	 * @return the DOM element
	 */
	public Element toDOMElement(String name, Document doc) {
		// Constructs a COLOR Node in the Document and ads all properties to it
		NePElement color = new NePElement("Color", name, doc);
		color.setClass("NeEntityAttributeColor");
		color.addProperty("AttributeName", attributeName);
		// Only the attribute name and this color's own components are stored; listeners and the
		// resolving flag are not.
		color.addProperty("DefaultColor", NePTools.extendsColorToColor(this));
		return color.getElement();
	}

	/** From_ dom_ element.
	 *
	 * @param Node The Node to be used to construct the persistable. This node is of the type ELEMENT_NODE!
	 * @return the restored color
	 */
	public NeIPersistence fromDOMElement(Node Node) {
		// Returns a new instance built from the stored default color and attribute name, and
		// leaves this object unchanged.
		String attribute;
		Color def;
		NePFiller n = new NePFiller(Node);
		attribute = (String) n.getProperty("AttributeName");
		def = (Color) n.getProperty("DefaultColor");
		return new NeEntityAttributeColor(def, attribute);
	}

}
