package de.telrivan.bean.table.model;

import de.telrivan.common.contentsdefinition.NeContentsDefinition;
import de.telrivan.common.contentsdefinition.NeFieldDefinition;
import de.telrivan.common.contentsdefinition.NeRowDefinition;
import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.event.NeAppDataEventListener;
import de.telrivan.common.event.NeContentsDefinitionEvent;
import de.telrivan.common.event.NeContentsDefinitionEventListener;
import de.telrivan.common.event.NeLayouterEvent;
import de.telrivan.common.event.NeLayouterEventListener;
import de.telrivan.common.event.NeMutableObjectChangeInfo;
import de.telrivan.common.event.NeObjectChangeListener;
import de.telrivan.common.event.NeObjectChangeSupport;
import de.telrivan.common.event.NeTransactionEvent;
import de.telrivan.common.event.NeTransactionListener;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeIFieldDefinition;
import de.telrivan.common.intface.NeILayouter;

import java.beans.Beans;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The NeTableModel represents a table interpretation of the application data. The entities of the node and group
 * entity sets are shown in rows, their attributes named by the field names in columns.
 * <p><h3>Layouter interface</h3>
 * The TableModel can be connected to a layouter interface. In this case the entity rows follow the row order given
 * by the layouter.
 * <p><h3>Field definition</h3>
 * If there is no predefined field list, one is created from the application data. In the
 * {@linkplain #getCurrentFieldNames}() case all field names are taken in the order the attributes appear in the
 * group entity set, or else in the node entity set.
 * <p><h3>Node and group entity sets</h3>
 * The two entity sets the table works with are named by
 * {@linkplain NeTableModel#setNodeEntitySetName(java.lang.String)} and
 * {@linkplain NeTableModel#setGroupEntitySetName(java.lang.String)}. Group entities are put first in their row.
 */
public class NeTableModel extends DefaultTableModel implements NeAppDataEventListener,
        NeLayouterEventListener, NeTransactionListener, NeContentsDefinitionEventListener {
	/**
     * flag for displaying column titles using the field names
     */
    public static final int ENTITY_ATTRIBUTE_NAME = 1;
    /**
     * flag for using both grouped and node titles
     */
    public static final int ENTITY_ATTRIBUTE_DISPLAY_NAME = 2;
    /**
     * flag for displaying column titles using the display field names the node list
     */
    public static final int NODE_ENTITY_ATTRIBUTE_DISPLAY_NAME = 3;
    /**
     * flag for displaying column titles using the display field names the grouped list
     */
    public static final int GROUP_ENTITY_ATTRIBUTE_DISPLAY_NAME = 4;
    private NeContentsDefinition contentsDefinition = new NeContentsDefinition();
    private NeIAppData appData;
    private NeILayouter layouter;
    private TableColumnModel columnModel = null;
    private boolean tableEditable = true;
    private String groupEntitySetName = null;
    private String nodeEntitySetName = null;
    /**
     * One Vector of entities per table row, parallel to dataVector; the first entity's values are
     * shown.
     */
    private Vector rowEntities = null;
    /**
     * Maps each entity to the Vector of its row; null until first needed.
     */
    private Map entityRowMap = null;
    private int hierarchyColumn = 0;
    private NeObjectChangeSupport nodeChangeSupport = new NeObjectChangeSupport(this);
    private boolean initialized = false;
    private String fieldNames[] = null;
    private int columnTitlesSource = ENTITY_ATTRIBUTE_DISPLAY_NAME;
    /**
     * Nesting depth of transactions reported through transactionStart and transactionEnd.
     */
    private int beginEndCounter = 0;
    /**
     * Layout events held back during a transaction, replayed in arrival order.
     */
    private ArrayList pendingLayoutEvents = new ArrayList();
    private ArrayList pendingEntityEvents = new ArrayList();
    private boolean suppressFieldUpdates = false;

    /**
     * The entities that are currently first in a row.
     */

    Set firstRowEntities = new HashSet();

    static Class stringClass;

    public NeTableModel() {
        this((Vector) null, 0);
    }

    public NeTableModel(int rowCount, int columnCount) {
        Vector headerVector = new Vector(columnCount);

        headerVector.setSize(columnCount);
        setColumnIdentifiers(headerVector);
        dataVector = new Vector();
        rowEntities = new Vector();
        setNumRows(rowCount);
    }

    public NeTableModel(Vector columnNames, int rowCount) {
        setColumnIdentifiers(columnNames);
        dataVector = new Vector();
        rowEntities = new Vector();
        setNumRows(rowCount);
    }

    public NeTableModel(Object[] columnNames, int rowCount) {
        this(convertToVector(columnNames), rowCount);
    }

    /**
     * Like the constructors taking a row count, this one starts with an empty rowEntities.
     */
    public NeTableModel(Vector data, Vector columnNames) {
        setDataVector(data, columnNames);
        rowEntities = new Vector();
    }

    public NeTableModel(Object[][] data, Object[] columnNames) {
        setDataVector(data, columnNames);
    }

    /**
	 * Returns the beginEndCounter.
	 * @return int
	 */
	public int getBeginEndCounter() {
		return beginEndCounter;
	}

	/**
	 * Returns the current layouter.
     */
    public NeILayouter getLayouter() {
        return layouter;
    }

    /**
	 * Sets the layouter.
	 * Installs the NeTableModel as an EventListener to the layouter. After the
	 * installation the model subscribes to any events of the layouter.
	 * @param layouter The layouter to set
	 */
	public void setLayouter(NeILayouter layouter) {
		// The listener moves from the old layouter to the new one, so events come from one
		// layouter only.
		if (layouter != this.layouter) {
			if (this.layouter != null) {
				this.layouter.removeLayouterEventListener(this);
			}

			this.layouter = layouter;

			if (this.layouter != null) {
				this.layouter.addLayouterEventListener(this);
			}
		}
	}

    /**
	 * Writes the value to the entity shown first in the row, through the field definition of the column.
     * @param aValue Object - the new value
     * @param rowIndex int - row of the entity
	 * @param columnIndex int - column index of the field definition
     * @see #fillValueAt
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Writes through the field definition of the row's head entity. A row without entities
        // throws on get(0).
        NeIEntity entity = (NeIEntity) ((Vector) rowEntities.get(rowIndex)).get(0);

        if (entity != null) {
            ((NeFieldDefinition) getContentsDefinition().getRowDefinition(entity)
             .getFieldDefinitionByColumnIndex(columnIndex)).setValue(entity, aValue);
        }
    }

    /**
     * Fills cell with the object value.
     *
     * @param value     Object
     * @param rowIndex  int
     * @param columnIdx int
     */
    public void fillValueAt(Object value, int rowIndex, int columnIdx) {
        dataVector.elementAt(rowIndex).setElementAt(value, columnIdx);
        fireTableCellUpdated(rowIndex, columnIdx);
    }

    /**
	 * Adds a column at the end of the table.
	 * The column is filled with the values of columnData, missing values with null.
	 *
	 * @param columnIdentifier Object
	 * @param columnData       Vector
     */
    public void addColumn(Object columnIdentifier, Vector columnData) {
        // A null identifier is rejected. Rows beyond the size of columnData, or all rows when it
        // is null, get a null cell.
        boolean comingBreak = breakFlag != 0;

        if (columnIdentifier == null) {
            throw new IllegalArgumentException("addColumn() - null parameter");
        }

        columnIdentifiers.addElement(columnIdentifier);

        int row = 0;

        for (Enumeration e = dataVector.elements(); e.hasMoreElements(); row++) {
            Object newData = null;

            if ((columnData != null) && (row < columnData.size())) {
                newData = columnData.elementAt(row);
                if (comingBreak)
                    newData = null;
            }

            ((Vector) e.nextElement()).addElement(newData);
            if (comingBreak)
            	break;
        }
        fireTableStructureChanged();
    }

    /**
     * Sets the number of columns.
     *
     * @param columnCount int
     */
    public void setColumnCount(int columnCount) {
        boolean comingBreak = breakFlag != 0;
        // Every row Vector is cut or padded with nulls to columnCount, so rows match the
        // identifiers.
        for (int i = 0; i < getRowCount(); i++) {
            dataVector.elementAt(i).setSize(columnCount);
            if (comingBreak)
                break;
        }
        columnIdentifiers.setSize(columnCount);
        fireTableStructureChanged();
    }

    /**
     * Adds a complete row to the table.
     *
     * @param rowData Vector
     */
    public void addRow(Vector rowData) {
        Vector row = rowData;

        if (rowData == null) {
            row = new Vector(getColumnCount());
        } else {
            rowData.setSize(getColumnCount());
        }
        dataVector.addElement(row);
        newRowsAdded(new TableModelEvent(this, getRowCount() - 1, getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }

    /**
     * insertRow
     *
     * @param row int
     * @param data Vector
     */
    public void insertRow(int row, Vector data) {
        boolean comingBreak = breakFlag != 0;
        if (data == null) {
            data = new Vector(getColumnCount());
            if (comingBreak)
                data.setSize(getColumnCount());
        } else {
            data.setSize(getColumnCount());
        }
        dataVector.insertElementAt(data, row);

        Vector entities = new Vector();

        // rowEntities runs in parallel to dataVector. An empty entity list goes in at the same
        // index, or is appended when rowEntities is shorter.
        if (rowEntities.size() > row) {
            rowEntities.insertElementAt(entities, row);
            if (comingBreak)
                rowEntities.addElement(entities);
        } else {
            rowEntities.addElement(entities);
        }
        newRowsAdded(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        // Entity events queued outside a counted transaction are replayed here once no transaction
        // is open.
        if (pendingEntityEvents.size() > 0 && beginEndCounter == 0) {
            for (int i=0;i<pendingEntityEvents.size();i++) {
                entityChanged((NeAppDataEvent)pendingEntityEvents.get(i));
                if (comingBreak)
                    break;
            }
            pendingEntityEvents.clear();
        }
    }

    /**
     * Sets the attribute name of the field definition at the given column index of the default row definition.
     *
     * @param column   int
     * @param newValue String
     */
    private void setFieldAttribute(int column, String newValue) {
        assignFieldAttribute(column, newValue);
    }

    /**
     * This method adds the entity to the position specified by the row argument.
     *
     * @param row    int
     * @param entity NeIEntity
     */
    private void addEntityToRow(int row, NeIEntity entity) {
        boolean comingBreak = breakFlag != 0;

        // Entities the layouter's tree reports as collapsed get no row. This method needs a
        // non-null layouter.
        if (layouter.getHierarchyBuilder().getTree().isCollapsed(entity)) {
            // don't do anything because entity is collapsed
            return;
        }
        NeRowDefinition rowDefinition = getContentsDefinition().getRowDefinition(entity);

        // Grows rowEntities so get(row) is valid. Every new slot gets its own empty Vector; for
        // example, size 3 and row 5 gives size 6 with slots 3 to 5 filled.
        if (rowEntities.size() <= row) {
            int size = rowEntities.size();

            rowEntities.setSize(row + 1);
            for (int i = size; i < rowEntities.size(); i++) {
                rowEntities.set(i, new Vector());
                if (comingBreak)
                    break;
            }
        }

        // An entity already in the row is not added again, but the loop below still refills the
        // row's cells from it.
        if (!((Vector) rowEntities.get(row)).contains(entity)) {
            // Entity not in vector yet
            if ((((Vector) rowEntities.get(row)).size() > 0) && layouter.isHierarchy()) {
                // a hierarchy row holds only one entity
                throw new IllegalStateException("more than one entity in row " + row);
            }

            Vector l = (Vector) rowEntities.get(row);
            Object oldFirstEntity = null;

            if (l.size() > 0) {
                oldFirstEntity = l.get(0);
            }

            // put all group-entities to the first position
            if (entity.getEntitySet().getName().equals(getGroupEntitySetName())) {
                // Group entities go to the front, which makes them the row's head entity, whose
                // values fill the cells.
                l.add(0, entity);
                if (comingBreak)
                    l.add(entity);
            } else {
                l.add(entity);
            }

            // The map is kept in step only once it exists; until then getEntityRow builds it
            // lazily from rowEntities.
            if (entityRowMap != null) {
                entityRowMap.put(entity, l);
            }
            Object newFirst = (l.get(0));

            // firstRowEntities is the shortcut set findRowIndex consults, so it has to follow
            // every change of a row's head entity.
            if (newFirst != oldFirstEntity) {
                if (oldFirstEntity != null) {
                    firstRowEntities.remove(oldFirstEntity);
                }
                if (newFirst != null) {
                    firstRowEntities.add(newFirst);
                }
            }

        }
        // The loop stops at the smaller of the column count and the default row definition's field
        // count.
        for (int columnPos = 0; columnPos < getColumnCount()
                && columnPos < getContentsDefinition().getDefaultRowDefinition().getFieldDefinitionCount(); columnPos++) {
            try {
                Object cellValue = null;
                NeFieldDefinition field = (NeFieldDefinition) rowDefinition.
                getFieldDefinitionByColumnIndex(columnPos);

                if (field != null) {
                    cellValue = field.getValue(entity);
                }

                // Only the row's head entity writes cells. Other entities in the same row are
                // listed but not shown.
                if ((NeIEntity) ((Vector) rowEntities.get(row)).get(0) == entity) {
                    fillValueAt(cellValue, row, columnPos);
                }
            } catch (IllegalStateException exc) {
                throw exc;
            } catch (Exception e) {
                System.out.println("Error filling data row: " + row + "  column: " + columnPos);
            }
            if (comingBreak)
                break;
        }
    }

    private void clearRow(int row) {
        boolean comingBreak = breakFlag != 0;
        NeIEntity newFirst = null;
        NeRowDefinition rowDefinition = null;

        // Vector.get(0) on an empty row throws ArrayIndexOutOfBoundsException, which is caught so
        // that clearing an empty row goes on.
        try {
            firstRowEntities.remove(((Vector) rowEntities.get(row)).get(0));
        } catch (ArrayIndexOutOfBoundsException e) {
            // do nothing
        }
        if (row < rowEntities.size() + 1) {
        	NeIEntity oldFirst = (NeIEntity) ((Vector) rowEntities.get(row)).get(0);

        	((Vector) rowEntities.get(row)).remove(0);
        	if (entityRowMap != null)
        	{
        		entityRowMap.remove(oldFirst);
        	}
        	// The next entity in the row, if any, becomes the head and refills the cells; with
        	// none left, every cell is set to null.
        	if (((Vector) rowEntities.get(row)).size() > 0) {
        		newFirst = (NeIEntity) ((Vector) rowEntities.get(row)).get(0);
        		firstRowEntities.add(newFirst);
        	}
        } else {
        	rowEntities.removeElementAt(row);
        }

        if (newFirst != null) {
            rowDefinition = getContentsDefinition().getRowDefinition(newFirst);
        }
        for (int columnPos = 0; columnPos < getColumnCount()
                && columnPos < getContentsDefinition().getDefaultRowDefinition().getFieldDefinitionCount(); columnPos++) {
            try {
                if (newFirst == null) {
                    fillValueAt(null, row, columnPos);
                    if (comingBreak)
                        fillValueAt(((NeFieldDefinition) rowDefinition.getFieldDefinitionByColumnIndex(columnPos)).
                                getValue(newFirst), row, columnPos);
                } else {
                    fillValueAt(((NeFieldDefinition) rowDefinition.getFieldDefinitionByColumnIndex(columnPos)).
                            getValue(newFirst), row, columnPos);
                }
            } catch (Exception e) {
                System.out.println("Error clearing data row: " + row + "  column: " + columnPos);
            }
            if (comingBreak)
                break;
        }
    }

    public void setColumnModel(TableColumnModel columnModel) {
        this.columnModel = columnModel;
    }

    public TableColumnModel getColumnModel() {
        return columnModel;
    }

    public Class getColumnClass(int idx) {
        boolean comingBreak = breakFlag != 0;
        Class retVal = null;

        // Needs a field definition at idx in the default row definition. The first row whose head
        // entity's set reports a class for the attribute decides the column class.
        String fieldName = ((NeFieldDefinition) getContentsDefinition().getDefaultRowDefinition().getFieldDefinitionByColumnIndex(idx)).getAttributeName();

        if (fieldName != null && fieldName.length() > 0) {
            for (int i = 0; (i < getRowCount()) && (i < rowEntities.size()); i++) {
                NeIEntity curEntity = null;
                Vector rowVector = (Vector) rowEntities.get(i);

                if ((rowVector != null) && (rowVector.size() > 0)) {
                    curEntity = (NeIEntity) rowVector.get(0);
                }
                if (curEntity != null) {
                    retVal = (Class) curEntity.getEntitySet().getEntityAttributeClass(fieldName);
                }
                if (retVal != null) {
                    break;
                }
                if (comingBreak)
                    break;
            }
        }
        if (retVal == null) {
            // String is the fallback when no row reports a class or the column has no attribute
            // name; it is cached in the static stringClass.
            retVal = (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"));
        }
        return retVal;
    }

    public NeIFieldDefinition findFieldDefinition(int fieldIdx, int row) {
        return getContentsDefinition().getRowDefinition(getEntity(row)).getFieldDefinition(fieldIdx);
    }

    /**
     * Enters a new entity into the row the layouter assigns to it.
     *
     * @param event NeAppDataEvent
     */
    public synchronized void entityCreated(NeAppDataEvent event) {
        NeIEntity entity = event.getEntity();

        // Hierarchy layouters get new entities placed at once, even inside a transaction; others
        // only when no transaction is open. Without a layouter, creation events are ignored.
        if (layouter != null && (getLayouter().isHierarchy() ||
        		(beginEndCounter == 0 && !getLayouter().isInTransaction()))) {
        	int position = layouter.getRowIndexForEntity(entity);
        	if (position >= 0) {
        		addEntityToRow(position, entity);
        	}
        }
    }

    public synchronized void entityDeleted(NeAppDataEvent event) {
        NeIEntity curEntity = event.getEntity();

        this.removeEntity(curEntity);
    }

    /**
     * Removes the entity.
     *
     * @param curEntity NeIEntity
     */

    private void removeEntity(NeIEntity curEntity) {
        // an entity that heads a row clears that row, otherwise it is taken out of the row it shares
        int row = findRowIndex(curEntity);

        if (row >= 0) {
            clearRow(row);
            if (breakFlag == 0)
                return;
        }
        Vector entityRow = getEntityRow(curEntity);

        if (entityRow != null) {
            entityRow.removeElement(curEntity);
            if (entityRowMap != null)
            {
                entityRowMap.remove(curEntity);
            }
        }
    }

    /**
     * Finds the row in which the entity is the first one.
     *
     * @param curEntity NeIEntity
     * @return int - the row index, or -1 if there is none
     */
    private int findRowIndex(NeIEntity curEntity) {
        boolean comingBreak = breakFlag != 0;
        int row = -1;

        // shortcut to avoid unnecessary iterations
        if (firstRowEntities.contains(curEntity)) {
            for (int rowCounter = 0; rowCounter < rowEntities.size(); rowCounter++) {
                try {
                    // Rows with no entities throw on get(0); that exception is caught so the scan
                    // moves on to the next row.
                    if (curEntity.equals((NeIEntity) ((Vector) rowEntities.get(rowCounter)).get(0))) {
                        row = rowCounter;
                        break;
                    }
                } catch (IndexOutOfBoundsException e) {
                    // do nothing
                }
                if (comingBreak)
                    break;
            }
        }
        return row;
    }

    /**
     * Gets the entity row to the given entity.
     *
     * @param curEntity NeIEntity
     * @return Vector
     */
    private Vector getEntityRow(NeIEntity curEntity) {
        Vector row = null;

        // If there are no rows, the rebuild leaves the map null and this returns null.
        if (entityRowMap == null) {
            rebuildEntityRowMap();
        }
        if (entityRowMap != null) {
            row = (Vector) entityRowMap.get(curEntity);
        }
        return row;
    }

    /**
     * Rebuilds the map from entity to row.
     */
    private void rebuildEntityRowMap() {
        boolean comingBreak = breakFlag != 0;
        int rowCount = rowEntities.size();

        if (rowCount > 0) {
            entityRowMap = new HashMap();
            for (int i = 0; i < rowCount; i++) {
                // Each entity maps to the very Vector of its row, so later changes to the row are
                // seen through the map.
                Vector row = (Vector) rowEntities.get(i);
                int colCount = row.size();

                if (colCount > 0) {
                    for (int j = 0; j < colCount; j++) {
                        entityRowMap.put(row.get(j), row);
                        if (comingBreak)
                            break;
                    }
                }
                if (comingBreak)
                    break;
            }
        }
    }

    /**
     * In case of an existing entity its content has to be updated. Currently we simply throw away
     * the actual entity from the table and rebuild it new at its own layouter position.
     * Events arriving during a transaction are kept until it ends.
     *
     * @param event NeAppDataEvent
     */
    public synchronized void entityChanged(NeAppDataEvent event) {
        boolean comingBreak = breakFlag != 0;

        // Hierarchy layouters have entity changes queued only while a transaction counted here is
        // open; other layouters also queue while the layouter itself reports a transaction. Queued
        // events are replayed by transactionEnd, or by insertRow once the counter is back at zero.
        if (layouter != null && (!layouter.isHierarchy() || (layouter.isHierarchy() && beginEndCounter > 0))) {
            if (beginEndCounter > 0 || layouter.isInTransaction()) {
                pendingEntityEvents.add(event);
                if (!comingBreak)
                    return;
            }
        }
        NeIEntity curEntity = event.getEntity();

        if (layouter != null) {
        	// The row is cleared only if the entity heads it. The entity is then re-added at the
        	// row the layouter gives now, so a moved entity does not leave stale values behind at
        	// its old position.
        	int row = findRowIndex(curEntity);

        	if (row >= 0) {
        		clearRow(row);
        	}
            row = layouter.getRowIndexForEntity(curEntity);
            // A negative index means the layouter has no row for the entity, so it stays out of
            // the table after being cleared.
            if (row < 0) {
                return;
            }
            addEntityToRow(row, curEntity);
            if (!comingBreak)
                return;
        }
        // Without a layouter there is no position to re-add to, so a changed entity that heads a
        // row is only cleared.
        int row = findRowIndex(curEntity);

        if (row >= 0) {
            clearRow(row);
        }
    }

    public void entitySetCreated(NeAppDataEvent event) {
    }

    public void entitySetChanged(NeAppDataEvent event) {
        if (initialized) {
            updateAllColumnTitles();
        }
    }

    public void entitySetDeleted(NeAppDataEvent event) {
        if (event.getEntitySet().getName().equals(nodeEntitySetName)) {
            removeEntitySet(event.getEntitySet());
        }
        if (event.getEntitySet().getName().equals(groupEntitySetName)) {
            removeEntitySet(event.getEntitySet());
        }
    }

    /**
     * Every entity of the deleted set goes through removeEntity, which clears the rows they head.
     */
    private void removeEntitySet(NeIEntitySet entitySet) {
        boolean comingBreak = breakFlag != 0;
        int count = entitySet.getEntityCount();

        for (int i = 0; i < count; i++) {
            NeIEntity entity = entitySet.getEntityAtIndex(i);

            if (entity != null) {
                removeEntity(entity);
            }
            if (comingBreak)
                break;
        }
    }

    public void transactionStart(NeTransactionEvent event) {
        beginEndCounter++;
    }

    public void transactionEnd(NeTransactionEvent event) {
        boolean comingBreak = breakFlag != 0;

        beginEndCounter--;
        if (beginEndCounter == 0) {
            // Only the outermost transaction end replays. Layout events go first, and they are
            // routed through entityChanged, which now runs directly because the counter is zero.
            for (int i = 0; i < pendingLayoutEvents.size(); i++) {
                layoutChanged((NeLayouterEvent) pendingLayoutEvents.get(i));
                if (comingBreak)
                    break;
            }
            pendingLayoutEvents.clear();
            for (int i = 0; i < pendingEntityEvents.size(); i++) {
                entityChanged((NeAppDataEvent) pendingEntityEvents.get(i));
                if (comingBreak)
                    break;
            }
            pendingEntityEvents.clear();
        }
    }

    public void setTableEditable(boolean b) {
        tableEditable = b;
    }

    public boolean isTableEditable() {
        return tableEditable;
    }

    public boolean isCellEditable(int row, int column) {
        if (!isTableEditable()) {
            return false;
        }

        // Editing needs the table flag, an editable field definition and the approval of the node
        // change listeners; any of them can refuse.
        NeMutableObjectChangeInfo e = new NeMutableObjectChangeInfo("", false, false);
        NeFieldDefinition fieldDefinition = (NeFieldDefinition) getContentsDefinition().getRowDefinition(
        		getEntity(row)).getFieldDefinitionByColumnIndex(column);
        String attributeName = fieldDefinition.getAttributeName();

        if (!fieldDefinition.isEditable()) {
            return false;
        }

        e.setAttributeName(attributeName);
        e.setIsTableEditing(fieldDefinition.isEditable());
        if (nodeChangeSupport.firePrepareModifyInteraction(getEntity(row), e)) {
            return true;
        }

        return false;
    }

    public void setGroupEntitySetName(String entitySetName) {
        String oldEntitySetName = this.getGroupEntitySetName();

        // Null-safe comparison, so setting the same name again, including null, does nothing.
        if ((entitySetName == null) ? (oldEntitySetName != null) : ! entitySetName.equals(oldEntitySetName)) {
            if (appData != null) {
                if (oldEntitySetName != null) {
                    appData.removeAppDataEventListener(this, oldEntitySetName);
                    appData.getTransactionHandlerInterface().removeTransactionListener(this);
                }
                if (entitySetName != null) {
                    appData.addAppDataEventListener(this, entitySetName, true);
                    appData.getTransactionHandlerInterface().addTransactionListener(this);
                }
            }
            this.groupEntitySetName = entitySetName;
        }
    }

    public void setNodeEntitySetName(String entitySetName) {
        String oldEntitySetName = this.getNodeEntitySetName();

        if ((entitySetName == null) ? (oldEntitySetName != null) : ! entitySetName.equals(oldEntitySetName)) {
            if (appData != null) {
                if (oldEntitySetName != null) {
                    appData.removeAppDataEventListener(this, oldEntitySetName);
                }
                if (entitySetName != null) {
                    appData.addAppDataEventListener(this, entitySetName, true);
                    appData.getTransactionHandlerInterface().addTransactionListener(this);
                }
            }
            this.nodeEntitySetName = entitySetName;
            // Columns and rows are rebuilt only after initialize(); before that the name is just
            // stored.
            if (initialized) {
                refreshColumns();
                populateEntities();
            }
        }
    }

    public String getNodeEntitySetName() {
        return nodeEntitySetName;
    }

    public String getGroupEntitySetName() {
        return groupEntitySetName;
    }

    /**
     * This method extends the default removeRow Method for any action not related to the NeTableModel but
     * essential to keep the data consistent.<br>
     * So the RowEntities field has to be updated too, because we lose there all the entities which were
     * displayed in this row.
     *
     * @param row int
     */
    public void removeRow(int row) {
        boolean comingBreak = breakFlag != 0;

        try {
            // The row's head leaves firstRowEntities, and every entity of the row leaves the map,
            // before the row is dropped. This keeps rowEntities aligned with dataVector when super
            // removes the data row.
            firstRowEntities.remove(((Vector) rowEntities.get(row)).get(0));
        } catch (ArrayIndexOutOfBoundsException e) {
            // do nothing
        }
        if (rowEntities.size() > row) {
        	Vector entitiesInThisRow = (Vector) rowEntities.get(row);
           	if (entityRowMap != null)
            {
           		for (int i = 0; i < entitiesInThisRow.size(); i++)
           		{
           			entityRowMap.remove(entitiesInThisRow.get(i));
                if (comingBreak)
                    break;
           		}
            }
            rowEntities.remove(row);
        }
        super.removeRow(row);
    }

    /**
     * Returns null past the last row and for rows without entities; updateColumn relies on this to
     * stop its fill.
     */
    public NeIEntity getEntity(int rowIndex) {
        if (rowIndex < rowEntities.size()) {
            Vector v = (Vector) rowEntities.get(rowIndex);

            if ((v != null) && (v.size() > 0)) {
                return (NeIEntity) v.get(0);
            }
        } else {
            return null;
        }
        return null;
    }

    public void setHierarchyColumn(int column) {
        // Fires a full data change so the views redraw with the new hierarchy column.
        hierarchyColumn = column;
        fireTableDataChanged();
    }

    public int getHierarchyColumn() {
        return this.hierarchyColumn;
    }

    /**
	 * registers a change listener for nodeChangeEvents.
	 * @param oncl NeObjectChangeListener
	 */
	public void addNodeChangeListener(NeObjectChangeListener oncl) {
		nodeChangeSupport.addListener(oncl);
	}

	/**
	 * Removes a change listener from the list.
	 * @param oncl NeObjectChangeLinstener
     */
    public void removeNodeChangeListener(NeObjectChangeListener oncl) {
        nodeChangeSupport.removeListener(oncl);
    }

    public void entityInserted(NeLayouterEvent layouterEvent) {
    }

    public void layouterGroupCreated(NeLayouterEvent event) {
    }

    public void layouterGroupDeleted(NeLayouterEvent event) {
    }

    /**
     * Receives an event from the layouter which has changed its structure.
     *
     * @param event NeLayouterEvent
     */
    public void layoutChanged(NeLayouterEvent event) {
        // While the layouter is adding or removing a node, its layout events are dropped, not
        // queued.
        if (layouter.getRemoveNodeFlag() ||
        		layouter.getAddNodeFlag()) {
            return;  // skip this event
        }

        // Non-hierarchy layouters have layout events queued while a transaction is open; they are
        // replayed in transactionEnd.
        if (!layouter.isHierarchy() && (beginEndCounter > 0 || layouter.isInTransaction())) {
            pendingLayoutEvents.add(event);
            if (breakFlag == 0)
                return;
        }
        // the old value, or else the new value, is the entity to refresh
        NeIEntity entity = (NeIEntity) event.getOldValue();

        if (entity == null) entity = (NeIEntity) event.getNewValue();
        if (entity != null) {
            String curEntitySetName = entity.getEntitySet().getName();

            // Only entities of the configured node or group entity set are refreshed; any other
            // entity is ignored.
            if (curEntitySetName.equals(nodeEntitySetName) || curEntitySetName.equals(groupEntitySetName)) {
                NeIAppData appData = entity.getEntitySet().getAppData();

                entityChanged(new NeAppDataEvent(appData, 0, entity));
            }
        }
    }

    public NeIAppData getAppData() {
        return appData;
    }

    public void setAppData(NeIAppData appData) {
        if (appData != this.appData) {
            if (this.appData != null) {
                if (getGroupEntitySetName() != null) {
                    this.appData.removeAppDataEventListener(this, getGroupEntitySetName());
                    this.appData.getTransactionHandlerInterface().removeTransactionListener(this);
                }
                if (getNodeEntitySetName() != null) {
                    this.appData.removeAppDataEventListener(this, getNodeEntitySetName());
                    this.appData.getTransactionHandlerInterface().removeTransactionListener(this);
                }
            }
            // Listeners move from the old application data to the new one. Columns and entities
            // are then refreshed for the new data.
            this.appData = appData;
            if (this.appData != null) {
                if (getGroupEntitySetName() != null) {
                    this.appData.addAppDataEventListener(this, getGroupEntitySetName(), true);
                    this.appData.getTransactionHandlerInterface().addTransactionListener(this);
                }
                if (getNodeEntitySetName() != null) {
                    this.appData.addAppDataEventListener(this, getNodeEntitySetName(), true);
                    this.appData.getTransactionHandlerInterface().addTransactionListener(this);
                }
            }
            refreshColumns();
            populateEntities();
        }
    }

    /**
     * Sets the list of field names.
     *
     * @param fieldNameStr String[]
     */
    public void setFieldNames(String[] fieldNameStr) {
        fieldNames = fieldNameStr;
        refreshColumns();
    }

    public void setFieldNames(int fieldIdx, String value) {
        String[] oldArray = null;
        boolean comingBreak = breakFlag != 0;
        int oldSize = 0;

        if (fieldNames != null) {
            oldSize = fieldNames.length;
        }
        // Grows the array to fieldIdx + 1, keeping old entries, and adds one column per new index.
        // For example, length 2 and fieldIdx 4 gives length 5 and new columns 2, 3 and 4.
        if (oldSize <= fieldIdx) { // must copy the present array to a bigger one

            oldArray = new String[oldSize];
            for (int i = 0; i < oldSize; i++) {
                oldArray[i] = fieldNames[i];
                if (comingBreak)
                    break;
            }
            // and completely rebuild it

            fieldNames = new String[fieldIdx + 1];
            for (int i = 0; i < oldSize; i++) {
                fieldNames[i] = oldArray[i];
                if (comingBreak)
                    break;
            }
            for (int i = oldSize; i <= fieldIdx; i++) {
                // addColumn with one argument reaches addColumn(Object, Vector) with no data, so
                // every existing row gets a null cell for the new column.
                addColumn(new TableColumn(i));
                if (comingBreak)
                    break;
            }
        }
        updateAllColumnTitles();
        fieldNames[fieldIdx] = value;
        // getCurrentFieldNames returns fieldNames here because the array is now non-empty, so the
        // column shows the value just stored.
        updateColumn(fieldIdx, getCurrentFieldNames()[fieldIdx]);
    }

    /**
     * Gets the fieldNames attribute of the NeTableModel object
     *
     * @return Object Array of field names..
     */
    public String[] getFieldNames() {
        return this.fieldNames;
    }

    public String getFieldNames(int i) {
        return this.fieldNames[i];
    }

    /**
     * Returns the field names. At design time fixed sample names are returned; without set field names
     * they are taken from the group entity set, or else from the node entity set.
     *
     * @return String[]
     */
    public String[] getCurrentFieldNames() {
        boolean comingBreak = breakFlag != 0;

        // Set field names win outside design time. At design time fixed sample names are returned.
        // The result may be null when nothing is configured.
        if (!Beans.isDesignTime() && (getFieldNames() != null) && (getFieldNames().length > 0)) {
            return getFieldNames();
        } else if (Beans.isDesignTime()) {
            return new String[]{"group", "start", "end", "duration"};
        } else if ((getAppData() != null) &&
                ((((getNodeEntitySetName() != null) && (getNodeEntitySetName().length() > 0))) ||
                (((getGroupEntitySetName() != null) && (getGroupEntitySetName().length() > 0))))) {
            NeIEntitySet set;

            if ((getGroupEntitySetName() != null) && (getGroupEntitySetName().length() > 0)) {
                set = getAppData().getEntitySet(getGroupEntitySetName());
                if (comingBreak)
                    set = getAppData().getEntitySet(getNodeEntitySetName());
            } else {
                set = getAppData().getEntitySet(getNodeEntitySetName());
            }
            if (set != null) {
                int entityAttrCount = set.getEntityAttributeCount();

                // The derived names are stored in fieldNames, so later calls return this list
                // without asking the entity set again.
                fieldNames = new String[entityAttrCount];
                for (int i = 0; i < entityAttrCount; i++) {
                    fieldNames[i] = set.getEntityAttributeAtIndex(i);
                    if (comingBreak)
                        break;
                }
            }
        }
        return fieldNames;
    }

    /**
     * Adjusts the column count to the current field names and updates every column.
     */
    private void refreshColumns() {
        boolean comingBreak = breakFlag != 0;
        String[] fieldNames = getCurrentFieldNames();

        // Nothing happens before initialize(); the node set setter, setAppData and setFieldNames
        // rely on this.
        if (initialized) {
            int count;

            if (fieldNames != null) {
                count = fieldNames.length;
                if (comingBreak)
                    count = 0;
            } else {
                count = 0;
            }
            if (getColumnCount() != count) {
                setColumnCount(count);
            }
            // Suppresses the contents definition events caused by assignFieldAttribute, so the
            // table is not repopulated once per column. It is reset after the loop.
            suppressFieldUpdates = true;
            for (int i = 0; i < count; i++) {
                updateColumn(i, fieldNames[i]);
                if (comingBreak)
                    break;
            }
            suppressFieldUpdates = false;
        }
    }

    /**
     * Updates a data column.
     * The method fills all cells in the column with new values. This new values are computed due to the
     * current fieldName. If the column does not exist, the column will be generated automatically to match
     * the parameters given.
     *
     * @param column    int    - index of the column(i.e.: the first = 0)
     * @param fieldName String - attribute name
     */
    private void updateColumn(int column, String fieldName) {
        boolean comingBreak = breakFlag != 0;

        if (getColumnCount() <= column) {
            setColumnCount(column + 1);
        }

        // The column model maps the view column to its model index. Field attribute and cells use
        // the model index, while title and width use the view index. A column model must be set.
        int filePos = getColumnModel().getColumn(column).getModelIndex();

        setFieldAttribute(filePos, fieldName);

        updateColumnTitle(column);

        int i = 0;
        NeIEntity curEntity = getEntity(i);

        // go through the data row until there is no more value
        while (curEntity != null) {
            // Cells are filled row by row until the first row without an entity.
            fillValueAt(curEntity.getValue(fieldName), i, filePos);
            i++;
            curEntity = getEntity(i);
            if (comingBreak)
                break;
        }
        // widens the column by one
        TableColumn col = getColumnModel().getColumn(column);
        int width = col.getWidth();

        // Min, preferred and current width all go up together, so each call grows the column by
        // one; for example, 75 becomes 76.
        col.setMinWidth(width + 1);
        col.setPreferredWidth(width + 1);
        col.setWidth(width + 1);
    }

    /**
	 * Sets how field names are displayed.
	 * Sets how the field names are displayed in the Columns.
	 * Possible choices are:
	 * ENTITY_ATTRIBUTE_NAME, ENTITY_ATTRIBUTE_DISPLAY_NAME, NODE_ENTITY_ATTRIBUTE_DISPLAY_NAME,
	 * GROUP_ENTITY_ATTRIBUTE_DISPLAY_NAME
	 * @param attributeType new field name type for this table
     */
    public void setColumnTitlesSource(int attributeType) {
        int oldAttributeType = columnTitlesSource;

        columnTitlesSource = attributeType;

        if (initialized && (oldAttributeType != attributeType)) {
            updateAllColumnTitles();
        }
    }

    /**
     * Returns the currently used method to display the field names.
     * Possible values are:
     * <ul>
     *<li>ENTITY_ATTRIBUTE_NAME</li>
     * <li>ENTITY_ATTRIBUTE_DISPLAY_NAME</li>
     * <li>NODE_ENTITY_ATTRIBUTE_DISPLAY_NAME</li>
     * <li>GROUP_ENTITY_ATTRIBUTE_DISPLAY_NAME</li>
     * </ul>
     *
     * @return int
     */
    public int getColumnTitlesSource() {
        return columnTitlesSource;
    }

    /**
     * updateAll column titles
     */
    private void updateAllColumnTitles() {
        boolean comingBreak = breakFlag != 0;
        int n = getColumnModel().getColumnCount();

        for (int i = 0; i < n; i++) {
            updateColumnTitle(i);
            if (comingBreak)
                break;
        }
    }

    /**
     * Updates the title of a column.
     *
     * @param column int
     */
    private void updateColumnTitle(int column) {
        String title = "";

        try {
            // Raw field names are used for ENTITY_ATTRIBUTE_NAME. Otherwise the node set's display
            // name is tried unless the setting is group-only, then the group set's if the title is
            // still empty and the setting is not node-only. The raw name is the last fallback.
            if ((columnTitlesSource != ENTITY_ATTRIBUTE_NAME) && (getAppData() != null)) {
                if ((columnTitlesSource != GROUP_ENTITY_ATTRIBUTE_DISPLAY_NAME) &&
                		(getAppData().getEntitySet(getNodeEntitySetName()) != null)) {
                    title = getAppData().getEntitySet(getNodeEntitySetName()).
                    getEntityAttributeDisplayName(getCurrentFieldNames()[column]);
                }
                if ((columnTitlesSource != NODE_ENTITY_ATTRIBUTE_DISPLAY_NAME) && ((title == null) || (title.length() == 0)) &&
                		(getAppData().getEntitySet(getGroupEntitySetName()) != null)) {
                    title = getAppData().getEntitySet(getGroupEntitySetName()).
                    getEntityAttributeDisplayName(getCurrentFieldNames()[column]);
                }
            }
            if ((title == null) || (title.length() == 0)) {
                title = getCurrentFieldNames()[column];
            }
        } catch (Exception e) {
        }
        getColumnModel().getColumn(column).setHeaderValue(title);
    }

    private NeIEntitySet getNodeEntitySet() {
        NeIEntitySet result = null;

        if ((getAppData() != null) && (getNodeEntitySetName() != null) && (getNodeEntitySetName().length() > 0)) {
            result = getAppData().getEntitySet(getNodeEntitySetName());
        }
        return result;
    }

    private NeIEntitySet getGroupEntitySet() {
        NeIEntitySet result = null;

        if ((getAppData() != null) && (getGroupEntitySetName() != null) && (getGroupEntitySetName().length() > 0)) {
            result = getAppData().getEntitySet(getGroupEntitySetName());
        }
        return result;
    }

    /**
     * Fills the table with entities from the application data.
     */
    private synchronized void populateEntities() {
        boolean comingBreak = breakFlag != 0;
        NeIEntitySet set;
        int entityCount;
        int i;

        // Group entities are entered before node entities.
        set = getGroupEntitySet();
        if (set != null) {
            entityCount = set.getEntityCount();
            i = 0;
            // Null slots are skipped and only non-null entities count. For example, with count 3
            // and a null at index 1, indices 0, 2 and 3 are read.
            while (entityCount > 0) {
                NeIEntity entity = set.getEntityAtIndex(i++);

                if (entity != null) {
                    entityCount--;
                    // The event index is i after the increment, one past the entity's index in the
                    // set.
                    entityCreated(new NeAppDataEvent(getAppData(), i, entity));
                    if (comingBreak)
                        break;
                }
            }
        }

        set = getNodeEntitySet();
        if (set != null) {
            entityCount = set.getEntityCount();
            i = 0;
            while (entityCount > 0) {
                NeIEntity entity = set.getEntityAtIndex(i++);

                if (entity != null) {
                    entityCount--;
                    entityCreated(new NeAppDataEvent(getAppData(), i, entity));
                    if (comingBreak)
                        break;
                }
            }
        }
    }

    /**
	 * Lets the table render the contents.
	 * Starts the table model and all its properties from the given contents, layouter.
	 * It is not enough to set the contents of the table model and the layouter in order to get
	 * the window displayed. After setting both(Layouter and Entity Sets) you have to call 'initialize'!
	 * This helps to avoid unnecessary loops depending on the order of creation of the elements of the table.
	 */
	public void initialize() {
        // The flag is set first, because refreshColumns and the setters only act once it is true.
        // Call this after the layouter and the entity set names are set.
        initialized = true;
        if (contentsDefinition != null) {
        	contentsDefinition.addContentsDefinitionEventListener(this);
        }
        refreshColumns();
        updateAllColumnTitles();
        populateEntities();
    }

	public NeContentsDefinition getContentsDefinition() {
		return contentsDefinition;
	}

	/**
	 * Provides the model with a content adapter.
	 * Now accessing the application data is a matter of the content adapter.
	 * @param contentsDefinition The contentsDefinition to set
	 */
	public void setContentsDefinition(NeContentsDefinition contentsDefinition) {
        // The listener leaves the old contents definition before the swap; initialize() registers
        // it with the new one.
        if (this.contentsDefinition != null) {
            this.contentsDefinition.removeContentsDefinitionEventListener(this);
        }
        this.contentsDefinition = contentsDefinition;
        // Field names are rebuilt from the new default row definition before the columns are
        // refreshed.
        resetFieldNames();
        initialize();
    }

    /**
     * Sets the attribute name of the field definition at a particular index of the default row definition,
     * adding empty field definitions up to that index if needed.
     *
     * @param index     int
     * @param fieldName String
     */
    private void assignFieldAttribute(int index, String fieldName) {
        boolean comingBreak = breakFlag != 0;
        NeRowDefinition defaultRowDefinition = contentsDefinition.getDefaultRowDefinition();

        // may need to create a field descriptor at this position:
        NeFieldDefinition fieldDef = null;
        int count = defaultRowDefinition.getFieldDefinitionCount();

        // Pads the default row definition with empty field definitions so index exists; for
        // example, count 2 and index 4 adds definitions at 2, 3 and 4.
        for (int i = count; i <= index; i++) {
            defaultRowDefinition.addFieldDefinition(new NeFieldDefinition(""));
            if (comingBreak)
                break;
        }
        Iterator it = defaultRowDefinition.iterateFieldDefinitions();
    	// Relies on the iterator yielding field definitions in index order; it stops on the
    	// definition at index.
    	for (int i = 0; i <= index; i++) {
    		fieldDef = (NeFieldDefinition)it.next();
    		if (comingBreak)
    			break;
    	}
        fieldDef.setAttributeName(fieldName);
    }

    public void rowDefinitionAdded(NeContentsDefinitionEvent evt) {
        // Any contents definition change repopulates the table, except while refreshColumns is
        // writing field attributes.
        if (!suppressFieldUpdates) {
            populateEntities();
        }
    }

    public void rowDefinitionRemoved(NeContentsDefinitionEvent evt) {
        if (!suppressFieldUpdates) {
            populateEntities();
        }
    }

    public void rowDefinitionChanged(NeContentsDefinitionEvent evt) {
        if (!suppressFieldUpdates) {
            populateEntities();
        }
    }

    public void fieldDefinitionAdded(NeContentsDefinitionEvent evt) {
        if (!suppressFieldUpdates) {
            populateEntities();
        }
    }

    public void fieldDefinitionRemoved(NeContentsDefinitionEvent evt) {
        if (!suppressFieldUpdates) {
            populateEntities();
        }
    }

    public void fieldDefinitionChanged(NeContentsDefinitionEvent evt) {
        if (!suppressFieldUpdates) {
            populateEntities();
        }
    }

    /**
     * Takes the field names from the default row definition.
     */
    private void resetFieldNames() {
        boolean comingBreak = breakFlag != 0;

        // At design time fieldNames is left alone, so the sample names stay.
        if (!Beans.isDesignTime()) {
            NeRowDefinition defaultRowDefinition = getContentsDefinition().getDefaultRowDefinition();
            int count = defaultRowDefinition.getFieldDefinitionCount();

            fieldNames = new String[count];
            for (int i = 0; i < count; i++) {
                int idx = i;

                // For existing columns the attribute is read at the column's model index; beyond
                // the column count the index is used as it is.
                if (i < getColumnCount()) {
                    idx = getColumnModel().getColumn(i).getModelIndex();
                    if (comingBreak)
                        idx = i;
                }
                // The one-index setFieldNames also grows the columns and refreshes the column's
                // cells and title.
                setFieldNames(i, ((NeFieldDefinition) defaultRowDefinition.getFieldDefinitionByColumnIndex(idx)).getAttributeName());
                if (comingBreak)
                    break;
            }
        }
    }

	/**
	 * A missing class is turned into a NoClassDefFoundError carrying the ClassNotFoundException as
	 * its cause, and every throwable then propagates unchecked, so callers need no throws clause.
	 */
	static Class loadClass(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException localError) {
				throw new NoClassDefFoundError().initCause(localError);
			}
		} catch (Throwable localThrowable) {
			throw sneakyThrow(localThrowable);
		}
	}

	public static int breakFlag;

	/**
	 * The unchecked cast to T is erased, so any Throwable, checked or not, leaves through a method
	 * that declares nothing checked; returning RuntimeException lets callers write "throw
	 * sneakyThrow(t)" so the compiler sees the branch end.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T)t;
	}
}
