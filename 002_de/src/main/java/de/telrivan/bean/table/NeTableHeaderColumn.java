/*
 * Wraps one column of the table header as a graphical component. Its width comes from the header's
 * column model at the stored index, its height from the header, and drawing delegates to the
 * header UI's paintCell.
 */
package de.telrivan.bean.table;

import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.drawingelement.NeDEPainter;

import java.awt.Dimension;
import java.awt.Rectangle;

public class NeTableHeaderColumn extends NeGraphicalComponent {
	private int columnIndex = -1;
	private NeExtTableHeaderUI tableHeaderUI = null;

	public NeTableHeaderColumn(NeExtTableHeaderUI tableHeaderUI, int columnIndex) {
		this.columnIndex = columnIndex;
		this.tableHeaderUI = tableHeaderUI;
	}
	
	protected int getCompleteHeightWD() {
		return tableHeaderUI.getTableHeader().getHeightWd();
	}

	public Dimension getTotalSize() {
		System.out.println("NOT YET IMPLEMENTED");
		return null;
	}

	protected int getCompleteWidthWD() {
		return tableHeaderUI.getTableHeader().getColumnModel().getColumn(columnIndex).getWidth();
	}
	
	/**
	 * The cell is painted at the origin, with the column's width and the painter's drawing-area
	 * height. Header scaling is turned off around paintCell and restored afterwards, so if
	 * paintCell throws, scaling stays off.
	 */
	public void drawContent(NeDEPainter de) {
		Rectangle rect = new Rectangle(0,0,0,0);
		NeExtTableHeader tableHeader = tableHeaderUI.getTableHeader();
		rect.width = tableHeader.getColumnModel().getColumn(columnIndex).getWidth();
		rect.height =  de.getDrawingAreaSize().height;
		tableHeader.setShouldScale(false);
		tableHeaderUI.paintCell(de.getGraphics(), rect, columnIndex);
		tableHeader.setShouldScale(true);
	}
}
