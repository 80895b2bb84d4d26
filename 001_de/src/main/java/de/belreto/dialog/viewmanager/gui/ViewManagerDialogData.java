package de.belreto.dialog.viewmanager.gui;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.model.Alignment;
import de.belreto.pow.configuration.model.Field;
import de.belreto.pow.configuration.model.FormatGroup;
import de.belreto.pow.configuration.model.WepColumn;
import de.belreto.pow.configuration.model.WepTable;
import de.belreto.pow.configuration.model.WepView;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;
import de.belreto.util.list.Element;
import de.belreto.util.list.TextList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Category;

/**
 * Table model over the column list of one view type. The list holds the same WepColumn objects as
 * the view, so cell edits change them directly. Inserts, deletes and moves change only this list
 * until Save.
 */
public class ViewManagerDialogData extends AbstractTableModel {

    private static final long serialVersionUID = -950581984692138388L;

    static Category log =
        Category.getInstance(ViewManagerDialogData.class.getName());

    // ~ static Variables 
    // ======================================================================

    // ~ Column Data object 
    // ---------------------------------------------------

    public static final ColumnData m_columns[] = { new ColumnData("Nr", 10,
            SwingConstants.RIGHT) ,
            new ColumnData("Key", 80, SwingConstants.LEFT),
            new ColumnData("Titel", 180, SwingConstants.LEFT) ,
            new ColumnData("Width", 30, SwingConstants.RIGHT) ,
            new ColumnData("Alignment", 40, SwingConstants.LEFT)};

    /**
     * Column positions shared with m_columns and with the editor setup in ViewManagerDialog;
     * reordering one means changing all three.
     */
    public static final int COL_NUMBER = 0;

    public static final int COL_KEY = 1;

    public static final int COL_TITEL = 2;

    public static final int COL_WIDTH = 3;

    public static final int COL_ALIGNMENT = 4;

    // ~ Instance Fields 
    // ======================================================================

    private HashMap m_Alignments;

    private HashMap m_Fields;

    private WepTable m_wepView;

    private TextList m_language;

    private ArrayList<WepColumn> m_wepColumns;

    private HashMap m_formatGroups;

	private ConfigManager m_configurationManager;

	private ProjectAdapter.Types m_type;

    // ~ constructor 
    // ======================================================================

    public ViewManagerDialogData(ViewManagerDialog parent,
    		ConfigManager myConfigurationManager
    ) {

		// The parent's type must already be set when this constructor runs.
		m_type = parent.getAdapterType();
		m_configurationManager = myConfigurationManager;
        m_wepView = m_configurationManager.getUserConfiguration().
		getWepTables().getTable(m_type);
        
        m_language = Application.getLanguageUtil();
      
        m_formatGroups = m_configurationManager.getUserConfiguration().getWepTables().getFormatGroups();
        // Alignment elements are keyed by Integer id, matching the lookup in getValueAt. Field
        // elements are keyed by the Field object returned by row.getKey().
        m_Alignments = Element.createIdMap(m_configurationManager.getUserConfiguration().getWepTables().getAlignments().values(), m_language);
        m_Fields = Element.createMap(m_configurationManager.getFields(parent.getAdapterType()).values(),  m_language);

        m_wepColumns = new ArrayList<WepColumn>();
        setDefaultData();

    }
    // ~ Interface Methods  
    // ======================================================================

    /**
     * Updates data columns to contain new information
     * from WepView.
     * 
     * 
     */
    private void setDefaultData() {
        m_wepColumns.clear();
        // A missing view gives an empty table rather than an error.
        if (m_wepView != null) {
            Iterator columnListIt = m_wepView.getColumns().iterator();
 
            while (columnListIt.hasNext()) {
                WepColumn aWepCol = ((WepColumn) columnListIt.next());
                m_wepColumns.add(aWepCol);
            }
        }
      
    }
    // ~ Methods from AbstractTableModel  
    // ======================================================================

    /** Gets this tables number of rows.
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
    	if (m_wepColumns == null)
    		return 0;
    	return m_wepColumns.size();
    }

    /** Gets this tables number of columns.
     * <br>
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
    	return m_columns.length;
    }

    /** Get Text to display as column header. 
     * <br>
     * 
     * @param column identifier of colum
     * @return Column header text
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        // Header texts come from keys VIEW_MANAGER_COLUMN_HEADER_0 to _4; the names in m_columns
        // are not used here.
        return Application.getText("VIEW_MANAGER_COLUMN_HEADER_" + column);
    }

    /** Determines if the given cell in the table is editable.
     * 
     * @param nRow given line
     * @param nCol given column
     * @return true editable, false otherwise
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int nRow, int nCol) {
        if (nCol != COL_NUMBER)
    	    return true;
        return false;
    }

    /** Gets the string value of the given cell. 
     * 
     * @param nRow given line
     * @param nCol given column
     * @return String value of the cell as contained in list
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int nRow, int nCol) {
        // Out-of-range rows and unknown columns yield an empty string instead of throwing.
        Object retVal = "";
        if (nRow >= 0 && nRow < getRowCount()) {
            WepColumn row = m_wepColumns.get(nRow);
            switch (nCol) {
            case COL_NUMBER:
                retVal = new Integer(row.getNumber());
                break;
            case COL_KEY:
               
                // Key and alignment cells return Element objects so the combo editors can select
                // the matching entry.
                retVal = ((Element) m_Fields.get(row.getKey()));
                break;
            case COL_TITEL:
                String titel = row.getTitel();
                // An empty title means the field's localized name is shown instead. The title must
                // not be null.
                if (titel.length() == 0) {
                    retVal = ((Element) m_Fields.get(row.getKey())).toString();
                } else {
                    retVal = titel;
                }
                break;
            case COL_WIDTH:
                retVal = new Double(row.getWidth());
                break;
            case COL_ALIGNMENT:
                retVal =
                    (Element) m_Alignments.get(new Integer(row.getAlignment().getId()));
                break;
            }
        }

        log.debug(" entered into getValue at : row/col:" + nRow + "/" + nCol
                + "=" + retVal);
        return retVal;
    }

    /** Sesets the value at given row and column. <br>
     * @param value object value
     * @param nRow given line
     * @param nCol given column
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int nRow, int nCol) {
        log.debug("entered into set value at " + nRow + "/" + nCol + " = "
                + value);
        if (nRow < 0 || nRow >= getRowCount())
            return;
        WepColumn row = m_wepColumns.get(nRow);
        // The value must be non-null, since toString is called for every column, COL_NUMBER
        // included.
        String svalue = value.toString();
        switch (nCol) {
        case COL_NUMBER:
            break;
        case COL_KEY:
            row.setKey((Field) ((Element) value).getListElement());			
            break;
        case COL_TITEL:
            // Entering exactly the field's own name stores an empty title, so the shown title
            // keeps following the field name if the key later changes.
            if (!svalue.equals(((Element) m_Fields.get(row.getKey()))
                    .toString())) {
                row.setTitel(svalue);
            } else {
                if ((row.getTitel()).length() > 0) {
                    row.setTitel("");
                }
            }
            break;
        case COL_WIDTH:
            // Width text that is not a number throws NumberFormatException, and the width stays
            // unchanged.
            row.setWidth(Double.parseDouble(svalue));
            break;
        case COL_ALIGNMENT:
            row.setAlignment((Alignment) ((Element) value).getListElement());
            break;
        }

        WepView dummy = new WepView();
        dummy.setColumns(m_wepColumns);
    }
    // ~ non-Interface Methods 
    // ======================================================================

    /**
     * Insers a new da row at given position into this tables model
     * (independet of number of displayes columns)
     * 
     * @param row position of new row
     */
    public void insert(int row) {
        // Out-of-range positions are clamped: -1 inserts at the top, and anything past the end
        // appends.
        if (row < 0)
            row = 0;
        if (row > m_wepColumns.size())
            row = m_wepColumns.size();

        WepColumn myWepColumn = new WepColumn();
        
        myWepColumn.setKey(m_configurationManager.getField( m_type , 9999));
        
        // The new column gets format 0 of the format group for its field's type. That group must
        // exist, or this throws NullPointerException.
        myWepColumn.setFormat(((FormatGroup) m_formatGroups.get(myWepColumn.getKey().getType())).getFormat(0));

        m_wepColumns.add(row, myWepColumn);
        renumberColumns();
    }

	/**
	 * Numbers rows 0 to n-1 in list order. Call after any insert or remove so that the Nr column
	 * matches row positions.
	 */
	public void renumberColumns() {
		Iterator wepColumnsInterator = m_wepColumns.iterator();
        int i = 0;                                    
        while(wepColumnsInterator.hasNext())
        	((WepColumn)wepColumnsInterator.next()).setNumber(i++);
	}

    /**
     * Moves given row at one position upside. <br>
     * @param selectedRow position of given row
     */
    public void moveUp(int selectedRow) {
        if (selectedRow < 0)
            selectedRow = 0;
        // Row 0 cannot move up. A negative row is treated as 0 and so also does nothing.
        if (selectedRow == 0)
            return;

        int destinationRow = selectedRow - 1;

        WepColumn selectedColumn = m_wepColumns.remove(selectedRow);
        selectedColumn.setNumber(destinationRow);
        m_wepColumns.add(destinationRow, selectedColumn);

        // The former upper row now sits at selectedRow and takes that number; only these two
        // numbers change. Example: moving row 3 up gives it number 2, and the old row 2 becomes 3.
        WepColumn downColomn = m_wepColumns.get(selectedRow);
        downColomn.setNumber(selectedRow);
    }

    /**
     * Moves given row at one position down side. <br>
     * 
     * @param selectedRow position of given row
     */
    public void moveDown(int selectedRow) {
        // A negative row moves the first row down.
        if (selectedRow < 0)
            selectedRow = 0;
        // There is no upper bound check here. selectedRow must be below size - 1, or the add
        // throws IndexOutOfBoundsException. The dialog checks this before calling.
        int destinationRow = selectedRow + 1;

        WepColumn selectedColumn = m_wepColumns.remove(selectedRow);
        selectedColumn.setNumber(destinationRow);
        m_wepColumns.add(destinationRow, selectedColumn);

        WepColumn upColomn = m_wepColumns.get(selectedRow);
        upColomn.setNumber(selectedRow);

    }

    /**
     * deletes a given row from this table model (remove not allowed for 1. row) <br>
     * 
     * @param row position of given row
     */
    public boolean delete(int row) {
        log.debug(" vector found in delete : " + m_wepColumns.size());
        // Row 0 is never deleted, so this method cannot empty the list.
        if (row <= 0 || row >= m_wepColumns.size())
            return false;

        if (m_wepColumns.size() <= 1)
            return false;
        m_wepColumns.remove(row);
        log.debug(" vector found after deleting : " + m_wepColumns.size());
        renumberColumns();
        return true;
    }

    /**
     * Returns vector of alignment objects <br>
     * used for alignment combo or callfrom JTables (editor render methods) <br>
     * 
     * @return Vector of alignment objects
     */
    public Vector getAlignmentLanguageArray() {
        
        return Element.getSortedElementList(m_Alignments);
    }

    /**
     * Retutns sorted list of Fields. <br>
     * elements of list are localised language Strings
     * 
     * @return list of sorted Fields (localised)
     */
    public Vector getFieldElementList() {

        return Element.getSortedElementList(m_Fields);
    }

    /** Retutns sorted list of localised Formats. *
     * @param type Name of group for which list henced 
     * @return Vector of format language elements
     */
    public Vector getFormatLanguageArray(String type) {
        return Element.createList(((FormatGroup) m_formatGroups.get(type)).getFormats(), m_language);
    }

    /**
     * Returns current list of WepColumns
     * 
     * @return current list of WepColumns
     */
    public ArrayList getWepColumns() {
        // Returns the model's own list, so callers such as the save loop change the model
        // directly.
        return m_wepColumns;
    }

}
