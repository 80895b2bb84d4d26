/*
 * Holds a named, ordered list of columns for one view; columns are appended with addColumn and
 * read back by position, and toString prints a header line followed by one line per column.
 */
package de.belreto.pow.configuration.model;

import java.util.ArrayList;

public class WepView {

    private String m_name = "Dummy";
    /**
     * Raw list; getColumn casts each element to WepColumn, so only WepColumn objects should be put
     * in, including through getColumns or setColumns.
     */
    private ArrayList m_Columns = new ArrayList();

    public void setName(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public void addColumn(WepColumn myWepColumn) {
        m_Columns.add(myWepColumn);
    }

    public WepColumn getColumn(int index) {
        return (WepColumn) m_Columns.get(index);
    }

    public int getColumnCount() {
        return m_Columns.size();
    }

    public ArrayList getColumns() {
        return m_Columns;
    }

    public void setColumns(ArrayList columns) {
        m_Columns = columns;
    }

    @Override
    public String toString() {
        String newline = System.getProperty("line.separator");
        StringBuffer buf = new StringBuffer();
        buf.append("--- View --- name=" + m_name).append(newline);
        for (int i = 0; i < m_Columns.size(); i++) {
            buf.append(m_Columns.get(i)).append(newline);
        }
        return buf.toString();
    }
}
