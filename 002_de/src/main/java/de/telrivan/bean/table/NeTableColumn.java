/*
 * Wraps one column of the table body as a graphical component. Its width comes from the table's
 * column model at the stored index and its height is the whole table's height. Drawing delegates
 * to the table UI's paintColumn for that index.
 */
package de.telrivan.bean.table;

import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.drawingelement.NeDEPainter;

import java.awt.Dimension;

public class NeTableColumn extends NeGraphicalComponent {
	private int columnIndex = -1;
	private NeExtTableUI tableUI = null;
	
	public NeTableColumn(NeExtTableUI tableUI, int columnIndex) {
		this.columnIndex = columnIndex;
		this.tableUI = tableUI;
	}
	
	protected int getCompleteHeightWD() {
		return tableUI.getTable().getHeightWd();
	}

	public Dimension getTotalSize() {
		System.out.println("not yet implemented");
		return null;
	}

	protected int getCompleteWidthWD() {
		return tableUI.getTable().getColumnModel().getColumn(columnIndex).getWidth();
	}
	
	public void drawContent(NeDEPainter drawingElement) {
		tableUI.paintColumn(drawingElement.getGraphics(), columnIndex);
	}
}
