package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIHorLineGrid;
import de.telrivan.common.intface.NeILineAttributes;
import de.telrivan.common.intface.NeIVertLineGrid;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * Base of the line grids and value lines: line color, thickness, type and drawing priority.
 * Each change is fired as a property change and marks the line modified, which tells the
 * owning grids (listening for "vertLineGridModified" or "horLineGridModified") to redraw.
 */
public abstract class NeLineAttributes implements NeILineAttributes, Serializable {

	protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	private Color lineColor = Color.black;

	private int lineThickness = 1;

	private int lineType = NE_LINE_TYPE_0;

	private int drawingPriority = 0;

	private boolean modified = false;

	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	public void setLineColor(Color color) {
		Color old = lineColor;
		lineColor = color;
		propertyChangeSupport.firePropertyChange("lineColor", old, color);
		setModified(true);
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineThickness(int thickness) {
		int old = lineThickness;
		lineThickness = thickness;
		propertyChangeSupport.firePropertyChange("lineThickness", old, thickness);
		setModified(true);
	}

	public int getLineThickness() {
		return lineThickness;
	}

	public void setLineType(int style) {
		int old = lineType;
		lineType = style;
		propertyChangeSupport.firePropertyChange("lineType", old, style);
		setModified(true);
	}

	public int getLineType() {
		return lineType;
	}

	public void setDrawingPriority(int priority) {
		int old = drawingPriority;
		drawingPriority = priority;
		propertyChangeSupport.firePropertyChange("drawingPriority", old, priority);
		setModified(true);
	}

	public int getDrawingPriority() {
		return drawingPriority;
	}

	/**
	 * Marks the line modified; a modification is reported to the owning grids.
	 */
	protected void setModified(boolean modified) {
		this.modified = modified;
		if (modified) {
			if (this instanceof NeIVertLineGrid) {
				propertyChangeSupport.firePropertyChange("vertLineGridModified", null, null);
			} else if (this instanceof NeIHorLineGrid) {
				propertyChangeSupport.firePropertyChange("horLineGridModified", null, null);
			}
		}
	}

	public boolean isModified() {
		return modified;
	}
}
