/*
 * Wraps a JTable, built on a ProjectTableModel, in a scroll pane with fixed preferred column
 * widths, and selects the first row when there is data. The widths passed in are kept as a
 * baseline. Callers can later test whether the user resized columns and read back the new widths,
 * and reading them replaces that baseline.
 */
package de.belreto.pow.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A panel showing a read-only, single-selection table inside a scroll pane.
 */
public class ScrolledJTable extends JPanel {

	private JTable m_table;
	/**
	 * This is the caller's own array, not a copy, so getColumnWidth also changes the array the
	 * caller passed in.
	 */
	private int[] m_colWidth;

	public ScrolledJTable(BorderLayout layout,String[] m_headers,  Object[][] data,
			int colWidth[], Dimension tableSize) {
		super(layout);
		m_colWidth = colWidth;
		m_table = new JTable(new ProjectTableModel(data, m_headers));
		m_table.setColumnSelectionAllowed(false);
		m_table.setRowSelectionAllowed(true);
		m_table.setShowGrid(false);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.setIntercellSpacing(new Dimension(0, 0));
		// With auto-resize off, columns keep the preferred widths set below instead of stretching
		// to the viewport, and the horizontal scroll bar handles any overflow.
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// colWidth must have no more entries than there are headers, because each index is looked
		// up as a column.
		for (int ic = 0; ic < m_colWidth.length; ic++){
			m_table.getColumnModel().getColumn(ic).setPreferredWidth(m_colWidth[ic]);
		}
		JScrollPane pane = new JScrollPane(m_table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane.setPreferredSize(tableSize);
		removeAll();
		add(pane, BorderLayout.CENTER);
		validate();
		repaint();
	// Row 0 is preselected only when there is at least one row, since an empty table has no row to
	// select.
	if (data.length >0)
		m_table.setRowSelectionInterval(0,0);
	}

	protected int[] getColumnWidth(){
		// Overwrites the stored baseline with the current widths, so isTableColumnWidthChanged
		// returns false until the user resizes a column again.
		for (int i=0;i<m_colWidth.length;i++ )
			m_colWidth[i] = getPreferredWidth(i);
		return m_colWidth;
	}

	protected int getSelectedRow(){
		return m_table.getSelectedRow();
	}
	
	public Object getSelectedValueOfColumn(int i){
		// Needs a selected row, because getSelectedRow returns -1 when nothing is selected.
		return m_table.getModel().getValueAt(m_table.getSelectedRow(),i);
	}

	protected int getPreferredWidth(int i){
		return m_table.getColumnModel().getColumn(i).getPreferredWidth();
	}

	protected boolean isTableColumnWidthChanged(){
		for (int i=0;i<m_colWidth.length;i++ ){
			if (m_colWidth[i] != m_table.getColumnModel().getColumn(i).getPreferredWidth())
				return true;
		}
		return false;
	}
	public int getSelectedIndex() {
		return m_table.getSelectedRow();
	}

	public void selectItem(int index) {
		// Out-of-range indices, including -1, are ignored and the current selection stays as it
		// is.
		if (index<0 || index>=m_table.getRowCount()) {
			return;
		}
		m_table.setRowSelectionInterval(index, index);
	}

	@Override
	public void setEnabled(boolean value) {
		super.setEnabled(value);
		m_table.setEnabled(value);
		m_table.setFocusable(value);
		m_table.setOpaque(value);
		if (value) {
			m_table.setForeground(Color.BLACK);
		} else {
			m_table.setForeground(Color.LIGHT_GRAY);
			// Disabling resets the selection to the first row, and on an empty table selectItem
			// ignores this.
			selectItem(0);
		}
	}
}
