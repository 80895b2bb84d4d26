package de.telrivan.common.drawingelement;

import de.telrivan.common.intface.NeIGraphicalObject;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * base class of marks drawn for a graphical object
 * @see de.telrivan.common.drawingelement.NeDEObj
 */
public abstract class NeDEMark extends NeDEObj {

	/*  start of class definition */
	

	/* instance variables */
	int borderWidth;
	Color color;
	int borderStyle, style;
	int extent;


	/*  start of class methods */

	/*  ---------------------------- NeDEMark ------------------------------ */
	/**
	 * construct a NeDEMark with the bounding box of the given object
	 * @param obj marked object
	 * @param style style of mark
	 */
	public NeDEMark(NeIGraphicalObject obj, int style) {
		super();
		// The mark starts with the marked object's bounding box.
		Rectangle r = obj.getBoundingBox(null);
		borderWidth = 1;
		borderStyle = 1;
		// Extent starts at 0, so marks have no size until setExtent is called.
		extent = 0;

		this.style = style;
		// Black is the default; a null color set later stops NeDELinkMark from painting.
		color = new Color(0, 0, 0);
		setPosition(r.getLocation());
		setExtension(r.getSize());
		setRefObject(obj);
	}


	/**
	 * does nothing for marks
	 */
	public void drawAsPhantom() {
	}

	/**
	 * mark drawing element
	 * @param mark flag
	 */
	public void mark(boolean mark) {
	}

	/**
	 * Method set the border width.
	 * @param width border width
     */
	public void setBorderWidth(int width) {
		borderWidth = width;
	}

	/**
	 * get border width.
	 * @see #setBorderWidth
     */
	public int getBorderWidth() {
		return borderWidth ;
	}
	

	public abstract void setExtent(int extent);

	/**
	 * get identification extension.
	 * @see #setExtent
     */
	public int getExtent() {
		return extent ;
	}

	/**
	 * Method set the border style.
	 * @param borderStyle border borderStyle
     */
	public void setBorderStyle(int borderStyle) {
		this.borderStyle = borderStyle;
	}

	/**
	 * get border style.
	 * @see #setBorderStyle
     */
	public int getBorderStyle() {
		return borderStyle ;
	}

	public abstract void setStyle(int style) ;
	/**
	 * get style.
	 * @see #setStyle
     */
	public int getStyle() {
		return style ;
	}


	/**
	 * Method set the color.
	 * @param color color of the mark 
     */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Method set the color.
	 * @param r red component
	 * @param g green component
	 * @param b blue component
     */
	public void setColor(int r, int g, int b) {
		color = new Color(r, g, b);
	}

	/**
	 * get color.
	 * @see #setColor
     */
	public Color getColor() {
		return color ;
	}

	public Rectangle getBoundingBox() {
		// A new rectangle is built on each call, so callers may change it freely.
		return new Rectangle(posX, posY, extentWidth, extentHeight);
	}

}
