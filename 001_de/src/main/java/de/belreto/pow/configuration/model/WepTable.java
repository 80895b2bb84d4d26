/*
 * Holds a named, ordered list of columns; columns keep the order in which addColumn appends them
 * and are read back by zero-based index.
 */
package de.belreto.pow.configuration.model;

import java.util.ArrayList;

public class WepTable {

	/**
	 * The name must match a ProjectAdapter.Types constant for WepTables.addTable to accept the
	 * table.
	 */
	private String m_name = "Dummy";
	private ArrayList<WepColumn> m_Columns = new ArrayList <WepColumn> ();
	
	public void setName( String name) {
		m_name = name;
	}
	
	public String getName () {
		return m_name; 
	}
	
	public void addColumn( WepColumn myWepColumn) {
		m_Columns.add(myWepColumn);
	}
	
	public WepColumn getColumn( int index) {
	  return m_Columns.get(index);
  }
  
	public int getColumnCount() {
	  return m_Columns.size();
  }
  
	/**
	 * Returns the live list, so changes made through it alter this table.
	 */
	public ArrayList<WepColumn> getColumns() {
		return m_Columns;
	}
  
  public void setColumns(ArrayList<WepColumn> columns) {
    m_Columns = columns;
  }

	public String toString() {
	String newline = System.getProperty("line.separator");
	StringBuffer buf = new StringBuffer();
	
	buf.append("--- View --- name=").append(m_name).append(newline);
	for ( int i = 0; i < m_Columns.size();i++) {
		buf.append(m_Columns.get(i)).append(newline);
	}
	
	return buf.toString(); 
	}
	

}
