/*
 * A JTable that can carry a RowEditorModel alongside its table model. Each constructor forwards to
 * the matching JTable constructor. The row editor model stays unset unless it is passed in or set
 * later. Looking up a cell editor logs the row and column and then returns the editor JTable
 * itself would choose, so the row editor model does not change which editor is used.
 */
package de.belreto.dialog.viewmanager.gui;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Category;

public class POWTable extends JTable {
  static Category log = Category.getInstance(POWTable.class.getName());
    /**
     * Null after every constructor except the one taking a RowEditorModel.
     */
    protected RowEditorModel rm;
    public POWTable() {
        super();
        rm = null;
    }
    public POWTable(TableModel tm) {
        super(tm);
        rm = null;
    }
    public POWTable(TableModel tm, TableColumnModel cm) {
        super(tm, cm);
        rm = null;
    }
    public POWTable(TableModel tm, TableColumnModel cm, ListSelectionModel sm) {
        super(tm, cm, sm);
        rm = null;
    }
    public POWTable(int rows, int cols) {
        super(rows, cols);
        rm = null;
    }
    public POWTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
        rm = null;
    }
    public POWTable(Object[][] rowData, Object[] colNames) {
        super(rowData, colNames);
        rm = null;
    }
    
    public POWTable(TableModel tm, RowEditorModel rm) {
        super(tm, null, null);
        this.rm = rm;
    }
    public void setRowEditorModel(RowEditorModel rm) {
        this.rm = rm;
    }
    public RowEditorModel getRowEditorModel() {
        return rm;
    }

    public TableCellEditor getCellEditor(int row, int col) {
        TableCellEditor tmpEditor = null;
        log.debug(" row : "+row+" column : "+col);
		
        return super.getCellEditor(row,col);
    }
    
}
