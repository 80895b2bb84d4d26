/*
 * Read-only Swing table model over the given row-major array and header, both kept by reference;
 * rows come from the outer array, columns from the header, and every cell is refused for editing.
 */
package de.belreto.pow.util;

import javax.swing.table.AbstractTableModel;

public class ProjectTableModel extends AbstractTableModel {
	
    private Object[][] m_data;
    private String[] m_header;
    
    public ProjectTableModel(Object[][] p_data, String[] p_header) {
        m_data = p_data;
        m_header = p_header;
    }
    
    public int getColumnCount() {
        return m_header.length;
    }
    
    public Object getValueAt(int p_row, int p_col) { return m_data[p_row][p_col]; }
    
    public int getRowCount() { 
        return m_data.length; 
    }
    
    public String getColumnName(int p_col) {
    	return m_header[p_col];
    }
    
    public boolean isCellEditable(int p_row, int p_col) { 
    	return false; 
    }
    
}
