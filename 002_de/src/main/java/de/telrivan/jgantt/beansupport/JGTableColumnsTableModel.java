/*
 * Swing table model that shows JGantt's table columns as rows. Row i shows the attribute name and
 * width from the bean's indexed getters, plus the attribute's type and display title from the
 * entity set that the app data returns for the bean's node set name. Only the attribute and width
 * cells are editable, and edits are written straight to the bean. swapRows, insertRow, appendRow
 * and removeRow rebuild the bean's column and width arrays together and fire the matching row
 * events. setBean and setAppData must both be called before every cell can be filled.
 */
package de.telrivan.jgantt.beansupport;

import de.telrivan.jgantt.JGantt;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel für die Tabellenspalten von JGantt (Tabellenspaltenoberfläche in
 * JGTableCustomizerPanel).
 */
public class JGTableColumnsTableModel extends AbstractTableModel{
    /**
     * Null until setBean is called; until then getRowCount reports 0.
     */
    JGantt bean;
    de.telrivan.common.intface.NeIAppData appData;

    public JGTableColumnsTableModel(){
    }
    /**
     * Column 0 sets the attribute name and column 1 the width; the value arrives as a String from
     * the cell editor.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex){
        switch (columnIndex)
        {
            case 0:
                try
                {
                    // attribute
                    getBean().setTableColumns(rowIndex, (String) aValue);
                }
                catch (Exception exc)
                {
                    // A failure while setting the attribute is printed and swallowed, so the row
                    // is still refreshed.
                    System.out.println("Exception:" + exc.getClass() + " while setting tableColumns");
                }
                fireTableRowsUpdated(rowIndex, rowIndex);
                // With legacyLayout off, editing the attribute returns here after the refresh.
                if (!JGCustomizerPanelBase.legacyLayout)
                    return;
            // The width text is parsed with the Double constructor, so text that is not a number,
            // such as "abc", throws NumberFormatException to the caller.
            case 1:
                // width
                getBean().setTableColumnWidths(rowIndex, (new Double((String) aValue)).doubleValue());
                fireTableRowsUpdated(rowIndex, rowIndex);
                break;
        }
    }
    public void setBean(JGantt bean)
    {
        this.bean = bean;
        // Notifies listeners with an insert event at an index equal to the new row count.
        fireTableRowsInserted(getRowCount(),getRowCount());
    }
    public void setAppData(de.telrivan.common.intface.NeIAppData appData){
        this.appData = appData;
    }
    public int getColumnCount(){
        return 4;
    }
    /**
     * Returns the cell text as a String. A NullPointerException from a missing bean, app data or
     * entity set is caught and yields the text collected so far, which is "" at the start.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        boolean single = de.telrivan.jgantt.beansupport.JGCustomizerPanelBase.legacyLayout;
        String text = "";
        try
        {
            switch (columnIndex)
            {
                case 0:
                    text = getBean().getTableColumns(rowIndex);
                    if (!single)
                        return text;
                case 2:
                    // type
                    String temp = getBean().getTableColumns(rowIndex);
                    // The type is the class the entity set records for this attribute; when there
                    // is none, the cell shows the text collected so far.
                    Class type = (Class) getAppData().getEntitySet(getBean().getNodeSetName()).getEntityAttributeClass(temp);
                    // When reached directly for column 2, text is still "", so an unknown
                    // attribute leaves the type cell blank.
                    if (type == null)
                    {
                        return text;
                    }
                    temp = de.telrivan.common.beansupport.NeEntitySetAttributeTypeChooser.retrieveTypeNameForClass(type);
                    text = temp;
                    if (!single)
                        return text;
                case 1:
                    // width
                    text = new Float(getBean().getTableColumnWidths(rowIndex)).toString();
                    if (!single)
                        return text;
                case 3:
                    // display name
                    String column = getBean().getTableColumns(rowIndex);
                    de.telrivan.common.intface.NeIEntitySet entitySet;
                    entitySet = getAppData().getEntitySet(getBean().getNodeSetName());
                    text = entitySet.getEntityAttributeDisplayName(column);
            }
        }catch (NullPointerException exc){}
        return text;
    }
    /**
     * The row count is the length of the bean's column array; any exception, such as a null bean,
     * gives 0 rows.
     */
    public int getRowCount(){
        int rows = 0;
        try
        {
            rows = getBean().getTableColumns().length;
        }
        catch (Exception exc){}
        return rows;
    }
    public JGantt getBean(){
        return bean;
    }
    public de.telrivan.common.intface.NeIAppData getAppData(){
        return appData;
    }
    public String getColumnName(int column){
        String columnName = null;
        switch (column)
        {
            case 0:
                columnName = "attribute";
                break;
            case 1:
                columnName = "width";
                break;
            case 2:
                columnName = "type";
                break;
            case 3:
                columnName = "title";
                break;
            default:
                columnName = super.getColumnName(column);
        }
        return columnName;
    }
    /**
     * Attribute (0) and width (1) are editable; other columns get AbstractTableModel's default of
     * not editable.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex){
        boolean reply;

        if (columnIndex <= 1)
        {
            reply = true;
        }
        else
        {
            reply = super.isCellEditable(rowIndex, columnIndex);
        }
        return reply;
    }
    // Hilfsmethoden
    void swapRows(int firstRow, int secondRow){
        int nRows       = getRowCount();
        String attrib1  = null;
        String attrib2  = null;
        double width1   = 0.0;
        double width2   = 0.0;

        // An index out of range makes the swap do nothing, so moving the first row up or the last
        // row down leaves the data unchanged.
        if (firstRow < 0 || firstRow >= nRows || secondRow < 0 || secondRow >= nRows)
        {
            return;
        }
        attrib1 = getBean().getTableColumns(firstRow);
        attrib2 = getBean().getTableColumns(secondRow);
        width1  = getBean().getTableColumnWidths(firstRow);
        width2  = getBean().getTableColumnWidths(secondRow);
        getBean().setTableColumns(firstRow, attrib2);
        getBean().setTableColumns(secondRow, attrib1);
        getBean().setTableColumnWidths(firstRow, width2);
        getBean().setTableColumnWidths(secondRow, width1);
        fireTableRowsUpdated(firstRow, firstRow);
        fireTableRowsUpdated(secondRow, secondRow);
    }
    /**
     * Builds arrays one longer than before: entries before row are copied, the new slot gets the
     * name " " and width 15.0, and later entries shift one place. For example, names {a,b} with
     * row 1 become {a," ",b}.
     */
    void insertRow(int row){
        boolean single = de.telrivan.jgantt.beansupport.JGCustomizerPanelBase.legacyLayout;
        int nRows = getRowCount();
        String[] tabCols = getBean().getTableColumns();
        String[] newTabCols = new String[nRows + 1];
        for (int i = 0; i < row; i++){
            newTabCols[i] = tabCols[i];
            if (single)
                break;
        }
        // Setting the slot at index row means row == count appends, which is how appendRow works.
        newTabCols[row] = " ";
        for (int i = row; i < nRows; i++){
            newTabCols[i + 1] = tabCols[i];
            if (single)
                break;
        }
        double[] tabWidths = getBean().getTableColumnWidths();
        double[] newTabWidths = new double[nRows + 1];
        for (int i = 0; i < row; i++){
            newTabWidths[i] = tabWidths[i];
            if (single)
                break;
        }
        // 15.0 is the width a newly added column starts with.
        newTabWidths[row] = 15.0;
        for (int i = row; i < nRows; i++){
            newTabWidths[i + 1] = tabWidths[i];
            if (single)
                break;
        }
        // Both arrays are replaced whole, names first and then widths.
        getBean().setTableColumns(newTabCols);
        getBean().setTableColumnWidths(newTabWidths);
        fireTableRowsInserted(row, row);
    }
    void appendRow(){
        insertRow(getRowCount());
    }
    /**
     * Builds arrays one shorter without the entry at row. For example, {a,b,c} with row 1 becomes
     * {a,c}.
     */
    void removeRow(int row){
        boolean single = de.telrivan.jgantt.beansupport.JGCustomizerPanelBase.legacyLayout;
        String[] tabCols = getBean().getTableColumns();
        // Here nRows is the new length, so the second loop's upper bound is the old array's last
        // index.
        int nRows = tabCols.length - 1;
        String[] newTabCols = new String[nRows];
        for (int i = 0; i < row; i++){
            newTabCols[i] = tabCols[i];
            if (single)
                break;
        }
        for (int i = row+1; i <= nRows; i++){
            newTabCols[i - 1] = tabCols[i];
            if (single)
                break;
        }
        double[] tabWidths = getBean().getTableColumnWidths();
        // The width array's length is read separately from the name array's.
        nRows = tabWidths.length - 1;
        double[] newTabWidths = new double[nRows];
        for (int i = 0; i < row; i++){
            newTabWidths[i] = tabWidths[i];
            if (single)
                break;
        }
        for (int i = row+1; i <= nRows; i++){
            newTabWidths[i - 1] = tabWidths[i];
            if (single)
                break;
        }
        getBean().setTableColumns(newTabCols);
        getBean().setTableColumnWidths(newTabWidths);
        fireTableRowsDeleted(row, row);
    }
}
