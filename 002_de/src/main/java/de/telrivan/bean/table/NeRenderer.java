package de.telrivan.bean.table;

import de.telrivan.bean.table.model.NeTableModel;
import de.telrivan.common.contentsdefinition.NeFieldStyle;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDERect;
import de.telrivan.common.drawingelement.NeDEText;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIPicture;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Iterator;

import javax.swing.JComponent;

/**
 * Base of the table's cell and header renderers. A renderer draws a cell as drawing elements in
 * WD: a background rectangle and a text, plus whatever a subclass adds. The table, the header and
 * the row view set its bounds, call prepareDrawingElements and then either paint it or copy its
 * elements.
 */
public abstract class NeRenderer extends JComponent {

	protected NeDEList drawingElements = new NeDEList();
	protected NeDERect backgroundRect = new NeDERect();
	protected NeDEText textElement = new NeDEText();
	/** the picture element of the last rendered cell, null if none was drawn */
	protected NeIDrawingElement currentElement = null;

	protected NeFieldStyle fieldStyle = NeFieldStyle.DEFAULT;
	protected NeTableModel tableModel = null;
	protected Object cellValue = null;

	protected boolean printing = false;
	protected boolean selected = false;
	protected boolean bordered = false;

	protected int fieldDefinitionIndex = -1;
	protected int fieldRange = 1;
	protected int startColumn = 0;

	private NeIEntity entity = null;
	private NeIPicture picture = null;

	public NeRenderer() {
		drawingElements.addObject(backgroundRect);
		drawingElements.addObject(textElement);
	}

	/** places the drawing elements inside the current bounds */
	public abstract void prepareDrawingElements();

	public Iterator getDrawingElements() {
		return drawingElements.iterator();
	}

	/** paints the cell in WD; the graphics are already scaled by the caller */
	public void paint(Graphics g) {
		prepareDrawingElements();
		if (g.getClipBounds() != null) {
			drawingElements.paintElements((Graphics2D) g, printing ? 3 : 0);
			return;
		}
		// the elements are painted within the clip, so a graphics without one gets the cell's
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setClip(getBounds());
		drawingElements.paintElements(g2, printing ? 3 : 0);
		g2.dispose();
	}

	public void setFieldStyle(NeFieldStyle fieldStyle) {
		if (fieldStyle != null) {
			this.fieldStyle = fieldStyle;
		}
	}

	public NeFieldStyle getFieldStyle() {
		return fieldStyle;
	}

	public void setValue(Object value) {
		this.cellValue = value;
	}

	public Object getValue() {
		return cellValue;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setFieldRange(int fieldRange) {
		this.fieldRange = fieldRange;
	}

	public int getFieldRange() {
		return fieldRange;
	}

	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}

	public void setFieldDefinitionIndex(int fieldDefinitionIndex) {
		this.fieldDefinitionIndex = fieldDefinitionIndex;
	}

	public void setEntity(NeIEntity entity) {
		this.entity = entity;
	}

	public NeIEntity getEntity() {
		return entity;
	}

	public void setPicture(NeIPicture picture) {
		this.picture = picture;
	}

	public NeIPicture getPicture() {
		return picture;
	}
}
