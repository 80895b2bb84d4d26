package de.telrivan.bean.table;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints the header of an NeExtTable in WD: the graphics arrive scaled from the header, and each
 * column's header renderer draws its cell from the column's width and the header's WD height.
 * Mouse handling (resizing, moving columns) is the basic header's.
 */
public class NeExtTableHeaderUI extends BasicTableHeaderUI {

	public NeExtTableHeader getTableHeader() {
		return (NeExtTableHeader) header;
	}

	public void paint(Graphics g, JComponent c) {
		TableColumnModel columnModel = header.getColumnModel();
		if (columnModel == null || columnModel.getColumnCount() <= 0) {
			return;
		}
		Rectangle cellRect = new Rectangle(0, 0, 0, getTableHeader().getHeightWd());
		int columnMargin = columnModel.getColumnMargin();
		int viewIndex = 0;
		for (Enumeration en = columnModel.getColumns(); en.hasMoreElements(); viewIndex++) {
			TableColumn column = (TableColumn) en.nextElement();
			cellRect.width = column.getWidth();
			paintCell(g, cellRect, viewIndex);
			cellRect.x += cellRect.width;
		}
	}

	/** paints the header cell of the column at view index columnIndex into cellRect (WD) */
	public void paintCell(Graphics g, Rectangle cellRect, int columnIndex) {
		TableColumn column = header.getColumnModel().getColumn(columnIndex);
		TableCellRenderer renderer = column.getHeaderRenderer();
		if (renderer == null) {
			renderer = header.getDefaultRenderer();
		}
		if (renderer == null) {
			return;
		}
		boolean selected = header.getTable() != null && header.getTable().isColumnSelected(columnIndex);
		java.awt.Component component = renderer.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(),
				selected, false, -1, columnIndex);
		component.setBounds(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
		if (component instanceof NeRenderer) {
			component.paint(g);
		}
		else {
			rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
		}
	}
}
