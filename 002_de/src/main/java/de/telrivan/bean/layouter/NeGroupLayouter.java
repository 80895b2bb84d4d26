package de.telrivan.bean.layouter;

import de.telrivan.common.beanbase.NeEntityTokenizingComparator;
import de.telrivan.common.beanbase.NeLogger;
import de.telrivan.common.beanbase.NeLogicalComponent;
import de.telrivan.common.beanbase.NeOrderedSet;
import de.telrivan.common.event.NeLayouterEventSupport;
import de.telrivan.common.event.NeTransactionEvent;
import de.telrivan.common.event.NeTransactionListener;
import de.telrivan.common.intface.NeIComponent;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeIGroupLayouter;
import de.telrivan.common.intface.NeILayouterGroup;
import de.telrivan.common.intface.NeILayouterInsertEntityInfo;
import de.telrivan.common.intface.NeIRowAxis;
import de.telrivan.common.intface.NeIRowInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;

/**
 * Bean implementation for grouping entity sets as basis for Gantt Views. It creates a hierarchical structure of
 * instances of NeGroupLayoutPerLevel according to the group by specification string passed via method setGroupByFieldID.
 * This is the core part of the grouping functionality for Gantt Views.
 * 
 * Groups of entities are built according to the value of the attributes specified in the groupBy specification string.
 * Every unique attribute value creates a new group.
 *  
 * The data itself is presented in a tree-like structure using one NeLayouterGroup instance per group. 
 */

public class NeGroupLayouter extends NeLayouter
    implements NeIGroupLayouter, PropertyChangeListener, NeTransactionListener {
  
  //***************** properties
  
  /**
   * The row axis bean.
   */
  private NeIRowAxis rowAxis;
  
  
  //***************** members
  
  /**
   * Array list of NeGroupLayoutPerLevel objects for every grouping level.
   * @see NeGroupLayoutPerLevel
   */
  private ArrayList groupLayouts;
  
  /**
   * root group
   */
  private NeLayouterGroup rootLayouterGroup;
  
  /**
   * name of entity set for group entities
   */
  private String groupNodeSetName;
  
  /**
   * nesting depth for layouting transactions
   */
  private int transactionDepth = 0;
  
  /**
   * this flag indicates that an entity has been removed and affects the position of all entities that are layouted afterwards
   */
  private boolean removeNodeFlag = false;
  
  /**
   * this flag is set while a transaction is being ended; no changed entities are collected then
   */
  private boolean endingTransaction = false;
  
  /**
   * Indicates that an entity is being positioned by hand.
   */
  private boolean addNodeFlag = false;
  
  /**
   * position for an entity that has been positioned by hand in the view. 
   */
  private int positionedRowIndex = -1;
 
  /**
   * if this flag is set, groups that become empty are deleted
   */
  private boolean deleteEmptyGroups = false;
  
  /**
   * if this flag is set the children of a title node are also removed
   */
  private boolean deleteChildrenWithGroupNode = true;

  /** this variable stores the initially collapsed behavior for show groups/hierarchy */
  private boolean initiallyCollapsed = false;
  
  
  /**
   * Keys of the actions provided by this layouter
   */
  public final static String ACTION_COLLAPSE_GROUP = "collapseGroup";
  public final static String ACTION_EXPAND_GROUP = "expandGroup";

  public final static String ACTION_INDENT_NODE = "indentNode";
  public final static String ACTION_OUTDENT_NODE = "outdentNode";
  
  
  private Comparator nodeComparator = null;
  private Comparator groupComparator = null;
  
  
  // maintain a list of entities that are changed (those from transactionEnd can be reordered)
  private Set changedEntities = new NeOrderedSet();
  
  //****** map for group by entities
  private Map mappedGroups = new HashMap();
  
  //**** init the actions only once
  private boolean actionsInitialized = false; 
  
  //*************** methods
  /**
   * Standard construction
   */
  public NeGroupLayouter() {
    // The root group has level -1 and is never displayed. Its rows are laid out from row 0, so
    // every group below it starts at a real row.
    super();
    rowAxis = null;
    groupLayouts = null;
        
    // create config for grouping on no field (inserts root group, which is never displayed)
    rootLayouterGroup = new NeLayouterGroup(this, null, -1);
    rootLayouterGroup.setNodesPositionedInSeparateRows(true);
    rootLayouterGroup.layoutRowsFrom(0);
    //Initialize the Configuration of the first level
    try {
      // Level 0 always exists after construction. The veto cannot be reported from a constructor
      // and is ignored.
      createGroupLayoutForLevel(0);
    } catch (PropertyVetoException pve) {
      // ignored
    }
  }
  
  /**
   * Return the name of the entity set holding the group entities. 
   * 
   * @return
   *   Name of entity set holding group entities.
   */
  public String getGroupNodeSetName() {
    return groupNodeSetName;
  }
  
  
  /**
   * @param entity
   * @return the group the entity is mapped to.
   */
  public NeILayouterGroup getGroupForEntity(NeIEntity entity) {
    return (NeILayouterGroup) mappedGroups.get(entity);
  }
  /**
   * Method for setting the ending transaction flag
   * 
   * @param flag
   */
  public void setIsEndingTransaction(boolean flag) {
    endingTransaction = flag;
  }
  
  /**
   * Method for returning the flag indicating that a transaction is being terminated.
   * @return
   */
  public boolean getIsEndingTransaction() {
    return endingTransaction;
  }
  
  /**
   * Splits the specification on commas, one field per level; for example "org, area" sets level 0
   * to "org" and level 1 to "area". Existing levels are reused, missing ones are appended, and
   * levels past the last field are removed. A null string leaves all levels unchanged.
   */
  public void parseGroupByString(String groupByString) throws PropertyVetoException {
    int fieldsK;
    int fieldsE;   
    String field;
    int level = 0;
    if (groupByString == null) {
      return;
    }
    fieldsK = 0;
    fieldsE = 0;
    while (fieldsE < groupByString.length()) {
      if (groupByString.charAt(fieldsE) == ',') {
        field = groupByString.substring(fieldsK, fieldsE).trim();
        fieldsK = fieldsE + 1;
        if (level < getNoOfGroupingLevels()) {
          setGroupByFieldID(level, field);
          if (NeLayouter.singleStepMode) {
            createGroupLayoutForLevel(level);
            setGroupByFieldID(level, field);
          }
        }
        else {
          // add a new level for this field
          createGroupLayoutForLevel(level);                               
          setGroupByFieldID(level, field);
        }
        level++;
      }
      fieldsE++;
      if (NeLayouter.singleStepMode) {
        break;
      }
    }
    // the last field; levels beyond it are removed
    field = groupByString.substring(fieldsK, fieldsE).trim();
    // If the last field's level already exists, it is reused and all deeper levels are dropped.
    if (level < getNoOfGroupingLevels()) {
      setGroupByFieldID(level, field);
      //remove all levels greater than our current level
      int i = level + 1;
      do {
        if (i >= getNoOfGroupingLevels()) {
          return;
        }
        // Removing at the same index repeatedly works because ArrayList.remove shifts later levels
        // down.
        removeGroupLayoutForLevel(i);
        i--;
        i++;
      } while (!NeLayouter.singleStepMode);
    }
    // Reached when the last field needs a level that does not exist yet.
    createGroupLayoutForLevel(level);                               
    setGroupByFieldID(level, field);
  }
  
  /**
   * remove the entity from the group it is in and all parent groups if they become empty.
   */
  public void removeEntity(final NeIEntity entity) {
    // Starting from the entity's group, each group that is left empty is removed, walking towards
    // the root. The root itself is never removed.
    if (rootLayouterGroup == null) return;
    NeLayouterGroup layouterGroup, parentLayouterGroup;
    layouterGroup = rootLayouterGroup.getMappedGroup(entity);
    if (layouterGroup != null) {
      // Cleanup runs only if the entity was really removed, and only when deleteEmptyGroups is set
      // or the group has no title entity.
      if (layouterGroup.removeEntity(entity) && 
          (deleteEmptyGroups || layouterGroup.getEntity() == null)) {
        while (layouterGroup != null && 
            layouterGroup.isEmpty()) {
          // entity is root of grouplayouter, but may not be explicitly rendered
          if (layouterGroup.getEntity() != null) {            
            // The title entity is announced as removed while removeNodeFlag is set, so layout
            // listeners can tell removal from an ordinary change.
            notifyEntityRemoved(layouterGroup.getEntity());
            layouterGroup.removeEntity(layouterGroup.getEntity());
          }
          parentLayouterGroup = (NeLayouterGroup) layouterGroup.getParentGroup();
          if (parentLayouterGroup == null)  {
            break;
          }
          parentLayouterGroup.removeChildGroup(layouterGroup);
          // remove row if (1) it is <> -1 and (2) if it is the only row in this group.
          if (layouterGroup.getStartRow() >= 0 && 
              layouterGroup.getNoofRows() == 1) {
            removeRowsAt(layouterGroup.getStartRow(), 1);
          }
          // recalculate following start rows that the child groups can start
          layouterGroup.layoutRowsFrom(-1);
          if (parentLayouterGroup != null && parentLayouterGroup != rootLayouterGroup) {
            layouterGroup = parentLayouterGroup;
            if (NeLayouter.singleStepMode) {
              break;
            }
          }
          else {
            break;
          }
        }
      }
      // Start rows are recomputed from row 0 whenever the entity was mapped, even if no group was
      // removed.
      recalcStartRows();
    }
  }
  
  
  //****** properties
  
  /**
   * Definition of name of entity set for group entities. This assembles all info required
   * for building the layout of group nodes (entity set for title rows). 
   *
   * @param entitySetName
   *   Name of Entity set holding group entities.
   * @return
   *   Previous value of entitySetName.
   */
  public String setGroupNodeSetName(String entitySetName) {
    String oldName = groupNodeSetName;
    // A null name is stored as "" and passed on to every level.
    if (entitySetName == null) entitySetName = "";
    groupNodeSetName = entitySetName;
    for (int level = 0; level < getNoOfGroupingLevels(); level++) {
      getGroupLayoutForLevel(level).setEntitySetName(groupNodeSetName);
      if (NeLayouter.singleStepMode) {
        break;
      }
    }
    
    return oldName;
  }

  /**
   * Answer whether there is a summary row below group nodes.
   *
   * @param nLevel
   *   which level of group? (-1, if all)
   * @return
   *   true, if there is a summary row below group nodes.
   */
  public boolean hasSubtitle(int nLevel) {
    // A non-negative level must exist; otherwise getGroupLayoutForLevel returns null and this
    // throws.
    if (nLevel >= 0) return getGroupLayoutForLevel(nLevel).hasSubtitle();
    //iterate through groups to find if any of them has a summary line and return true              
    int level = 0;
    while (level < getNoOfGroupingLevels()) {              
      if (getGroupLayoutForLevel(level++).hasSubtitle()) {
        return true;
      }
      if (NeLayouter.singleStepMode) {
        break;
      }
    }                
    return false;
  }

  /**
   * @param nLevel 
   *   which level of group (-1 if all groups)?
   * @param newVal
   *   true => subgroups ordered in reverse order?
   */
  public void setReversedSubGroupOrder(int nLevel, boolean newVal) {
    try  {
      if (nLevel >= 0) {
        getGroupLayoutForLevel(nLevel).setReversedSubGroupOrder(newVal);
        if (!NeLayouter.singleStepMode) {
          return;
        }
      }
      for (int i = 0; i< getNoOfGroupingLevels(); i++) {
        getGroupLayoutForLevel(i).setReversedSubGroupOrder(newVal);
        if (NeLayouter.singleStepMode) break;
      }
    } catch (PropertyVetoException pve) {
      // ignored
    }
  }
  
  /**
   * Definition of string for grouping entities. This assembles all info required
   * for grouping (group field names).
   *  
   * If a String containing more than one group field is set, e.g. "org,area", this
   * String is taken as groupBy specification for more than one grouping level. The
   * keyword used in the string must match the names of the fields in the entityset.
   *
   * @param nLevel
   *   Level setting, -1 = for all levels, otherwise the numeric level of this specification.
   * @param field
   *   field of group by.
   */
  public void setGroupByFieldID(int nLevel, String field)  {
    try  {
      // A negative level makes field a full comma-separated specification for all levels. Vetoes
      // are swallowed.
      if (nLevel >= 0) {
        getGroupLayoutForLevel(nLevel).setGroupByFieldID(field);
        if (!NeLayouter.singleStepMode) {
          return;
        }
      } 
      // without a level the whole specification string is parsed
      parseGroupByString(field);           
    } catch (PropertyVetoException pve)  {
    }
  }

  /**
   * Retreive the groupByField for GroupingLayouter.
   *
   * @param nLevel
   *   Level of group, -1 means all levels.
   * @return
   *   Field to group by or all concatenated fields.
   */
  public String getGroupByFieldID(int nLevel) {
    if (nLevel >= 0) {
      return getGroupLayoutForLevel(nLevel).getGroupByFieldID();
    }
    
    // Joins all level fields with commas, for example "org" and "area" give "org,area", which
    // parseGroupByString turns back into the same levels.
    String fieldName = new String("");
    
    for (int level = 0; level < getNoOfGroupingLevels(); level++) {              
      if (level > 0) {
        fieldName = fieldName + ",";
      }
      NeGroupLayoutPerLevel layoutPerLevel = getGroupLayoutForLevel(level);
      fieldName += layoutPerLevel.getGroupByFieldID();
      if (NeLayouter.singleStepMode) {
        break;
      }
    }                        
    return fieldName;
  }

  
  //**********************
  //**************************************** implements NeILayouter
  //**********************
  
  /**
   * Insert an entity into the group it belongs to. If the entity has changed its group,
   * it is removed from the old group first.
   *
   * @param entity 
   *   entity to be inserted.
   */
  public NeILayouterGroup insertEntity(NeIEntity entity, NeILayouterInsertEntityInfo iinfo,
      boolean isNewEntity) {
    // Only the package's own info class is accepted; any other returns null.
    if (iinfo == null) return null;
    if ( !(iinfo instanceof NeLayouterInsertEntityInfo)) return null;
    int rowIndex = -1;
    NeLayouterInsertEntityInfo info = (NeLayouterInsertEntityInfo) iinfo;
    // The caller's old row index is read before info.init() runs, so the value passed in is
    // captured before the info object is reinitialised.
    int oldIndex = info.getOldRowIndex();
    info.init();
    // if entity is collapsed the entity should be removed from the layoutstructure. 
    if (isHierarchy() && getHierarchyBuilder().getTree().isCollapsed(entity)) {
      info.setRowIndex(-1);
      rootLayouterGroup.removeEntity(entity);
      return rootLayouterGroup;
    }
    
    if (rootLayouterGroup == null) return null;
    NeLayouterGroup layouterGroupOld = rootLayouterGroup.getMappedGroup(entity);
    // The located group is compared with the previously mapped group to detect a change of group.
    NeLayouterGroup layouterGroup = rootLayouterGroup.locateGroup(entity, true);
    // Outside a transaction, an entity that was already mapped takes its old index from the
    // current layout, not from the caller's value.
    if (layouterGroupOld != null && !isInTransaction()) oldIndex = getRowIndexForEntity(entity);
    if (layouterGroupOld != layouterGroup) {
      // entity has changed group and has to be removed from the old group
      int noOfDeletedRowsAboveOldIndex = 0;
      // The row count is taken before the old group is cleaned up. Start rows are recalculated
      // below only if that cleanup actually removed grid rows.
      int rowAxisRowCount = getRowAxis().getNoOfRowsConst();
      if (layouterGroupOld != null) {
        // the entity still has to be removed from the old group if it has not already done so
        if (layouterGroupOld.removeEntity(entity)) {
          if (deleteEmptyGroups || 
              layouterGroupOld.getEntity() == null) {
            NeLayouterGroup parentLayouterGroup;
            do {
              if (layouterGroupOld == null || !layouterGroupOld.isEmpty()) {
                break;
              }
              parentLayouterGroup = (NeLayouterGroup) layouterGroupOld.getParentGroup();
              // entity is root of grouplayouter, but may not be explicitly rendered
              if (layouterGroupOld.getEntity() != null) {                  
                notifyEntityRemoved(layouterGroupOld.getEntity());
                layouterGroupOld.removeEntity(layouterGroupOld.getEntity());
              }
              parentLayouterGroup.removeChildGroup(layouterGroupOld);
              // remove row if (1) it is <> -1 and (2) if it is the only row in this group.
              if (layouterGroupOld.getStartRow() >= 0 && 
                  layouterGroupOld.getNoofRows() == 1) {
                removeRowsAt(layouterGroupOld.getStartRow(), 1);
                noOfDeletedRowsAboveOldIndex ++;
              }
              // recalculate following start rows that the child groups can start
              layouterGroupOld.layoutRowsFrom(-1);
              if (parentLayouterGroup == null || parentLayouterGroup == rootLayouterGroup) {
                break;
              }
              layouterGroupOld = parentLayouterGroup;
              if (NeLayouter.singleStepMode) {
                break;
              }
            }
            while (true);
            // test if removed row was above old index => decrease old index by no. of removed rows.
            if ((oldIndex > layouterGroupOld.getStartRow()) && layouterGroupOld.getStartRow() >= 0) {
              info.setNoofDeletedRowsAboveOldIndex(noOfDeletedRowsAboveOldIndex);
            }
          }
        }
        // The removal from the old group is announced even when no group was deleted.
        notifyEntityRemoved(entity);
      }
      if (rowAxisRowCount - getRowAxis().getNoOfRowsConst() > 0) {
        recalcStartRows();
      }
      // If there is no target group, the entity stays removed and null is returned.
      if (layouterGroup == null) {
        return layouterGroup;
      }
      groupEntity: {
        // A group-set entity becomes the title entity of its group. The first one claims the
        // group; any other group-set entity mapped to an already titled group gets row index -1.
        if (belongsToGroupSet(entity) == true) {
          // set the entity as group entity of the group.
          if (layouterGroup.getEntity() == null) {
            layouterGroup.setEntity(entity);
          }
          if (layouterGroup.getEntity() != entity) {
            break groupEntity;
          }
          // Outside a transaction, the title occupies the group's start row. A row is added only
          // when the start row first has to be computed; an existing start row means the row is
          // already there.
          if (!isInTransaction()) {                
            rowIndex = layouterGroup.getStartRow();            
            if (rowIndex != -1) {
              break groupEntity;
            }
            // the startRow of a group may not have been created at this point. 
            recalcStartRows();                                    
            rowIndex = layouterGroup.getStartRow();
            if (rowIndex < 0) {
              break groupEntity;
            }
            addRowAt(rowIndex);
            layouterGroup.setIsRendered(true);
            if (!NeLayouter.singleStepMode) {
              break groupEntity;
            }
          }
          // in a transaction the group is resorted when the transaction ends
          addChangedEntity(entity);
          if (!NeLayouter.singleStepMode) {
            break groupEntity;
          }
        }            
        
        if (!isInTransaction() && layouterGroup.getStartRow() == -1) {
          // the startRow of the group may not have been created at this point. 
          //In this case, a recalc will be done here.
          recalcStartRows();                
        }
        // mind that startRow of group remains the same if the entity added is added in an existing row.
        rowIndex = layouterGroup.insertEntity(entity, -1);
        // In grouping mode inside a transaction, the row index is dropped to -1. No insert event
        // fires then, and the entity is resorted at transaction end. Hierarchy mode keeps the
        // index.
        if (isInTransaction() && !(isHierarchy())) {
          // this implies that the rowIndex insertion is terminated here.
          rowIndex = -1;
          addChangedEntity(entity);
        }
      }
      // Only a real row index produces an entityInserted event.
      if (rowIndex > -1) {
        eventSupport.fireEntityInserted(entity, rowIndex);
      }
      info.setRowIndex(rowIndex);
      if (!NeLayouter.singleStepMode) {
        return layouterGroup;
      }
    }
    
    if (layouterGroup != null) {
      //*** case 2: Entity stays in Group
      int curIndex = layouterGroup.getRowIndexForEntity(entity);
      
      entityInGroup: {
        // A negative current index means the entity has no row yet. Only an entity that is not a
        // title is then appended to its group.
        if (curIndex>= 0) {
          if (layouterGroup.isInOrder(entity)) {
            break entityInGroup;
          }
          // accomodate title increment of row index by one if a title row is present.
          // newIndex == index relative to first node row
          int newIndex = curIndex - layouterGroup.getStartRow();
          if (layouterGroup.hasSubtitleRow()) {
            newIndex --;
          }
          int layouterGroupIndex = layouterGroup.calculateEntityIndex(entity);
          // if we did not get any old index it will be set here 
          if (oldIndex<0) {
            oldIndex = layouterGroup.getRowIndexFromEntityIndex(newIndex, false);
          }
          
          curIndex = layouterGroup.getRowIndexFromEntityIndex(layouterGroupIndex, false);
          // If the sorted target row equals the old row, nothing moves.
          if (curIndex == oldIndex) {
            break entityInGroup;
          }
          // The old row is removed before reinsertion. Inside a transaction no replacement row is
          // added, so the grid is rebuilt at transaction end.
          removeRowsAt(oldIndex, 1);
          layouterGroup.insertEntity(entity, curIndex);
          if (isInTransaction()) {
            break entityInGroup;
          }
          addRowAt(curIndex);
          layouterGroup.setIsRendered(true);            
          if (!NeLayouter.singleStepMode) {
            break entityInGroup;
          }
        }
        if (!belongsToGroupSet(entity) ) {
          // layouter group maintains order via resort otherwise
          layouterGroup.insertEntity(entity, -1);
        }
      }  
      info.setRowIndex(curIndex);
      
      // Outside a transaction, a row is added for an entity that is not new, or whose row lies
      // past the group's rows. Example: start row 10 with 3 rows makes row 13 and later lie past
      // it. This happens only when the group keeps nodes in separate rows or is not yet rendered.
      if (curIndex >= 0 && !isInTransaction()) {
        boolean lastNodeRowBehindGroupNodeRow = false;
        if (curIndex >= (layouterGroup.getStartRow() + layouterGroup.getNoofRows())) {
          lastNodeRowBehindGroupNodeRow = true;
        }
        if ((!isNewEntity || lastNodeRowBehindGroupNodeRow) 
            && (layouterGroup.isNodesPositionedInSeparateRows()
            || !layouterGroup.isRendered())) {
          addRowAt(curIndex);
          layouterGroup.setIsRendered(true);            
        }
      }
    }            
    return layouterGroup;
  } 
  
  /**
   * removes the rows of the parent groups of the given group as long as they are empty
   * @param newGroup
   * @return number of removed rows
   */
  public int removeEmptyParentRows(NeILayouterGroup newGroup){    
    // Each empty ancestor, from the nearest upwards, loses its row. Negative start rows are
    // ignored by removeRowsAt. The return value counts every empty ancestor visited.
    NeLayouterGroup parent = (NeLayouterGroup)newGroup.getParentGroup();
    int removed=0;    
    if (parent != null && parent.isEmpty())    {
      removeRowsAt(parent.getStartRow(), 1);

      removed++;      
      removed += removeEmptyParentRows(parent);
    }
    
    return removed;
  }          
  
  /**
   * Determine the calendar profile of the group in the given row, searching from its level upwards.
   */
  public String determineCalendarProfileOfGroup(int rowID) {
    if (rootLayouterGroup == null) return null;      
    NeIRowAxis rowAxis = getRowAxis();
    if (rowAxis == null) return null;            
    int rowIndex = rowAxis.getRowFromWD(rowID);
    NeLayouterGroup layouterGroup = null;
    if (rowIndex > -1) {
      layouterGroup = (NeLayouterGroup) rootLayouterGroup.getGroupViaRowIndex(rowIndex);
      if (layouterGroup == null) return null;
    } else {
      return null;
    }
    int nLevel = layouterGroup.getGroupingLevel();
    // The search runs from the group's level towards level 0, and the first non-null profile wins.
    // A root-level group (level -1) yields null.
    while (nLevel >= 0) {
      NeGroupLayoutPerLevel level = getGroupLayoutForLevel(nLevel);
      String strCalendar = level.getProfileValue(layouterGroup);
      if (strCalendar != null) return strCalendar;
      nLevel--;
      if (NeLayouter.singleStepMode) {
        break;
      }
    }
    return null;
  }
  
  /**
   * Retrieve the group codes of the group in the given row.
   *
   * @param map
   *   map to be filled with the group values of all levels.
   * @param rowID the row for which the group codes are to be found.
   */
  public void getGroupCodes(Map map, long rowID) {
    if (rootLayouterGroup == null) return;
    NeIRowAxis rowAxis = getRowAxis();
    if (rowAxis == null) return;
    
    int rowIndex = rowAxis.getRowFromWD(rowID);
    if (rowIndex > -1) {
      fillGroupCodes(map, (NeLayouterGroup) rootLayouterGroup.getGroupViaRowIndex(rowIndex));
    }
  }
  
  /**
   * Provide background fill info for this row (which fill color to use at which level).
   * 
   * @param row
   *   Row to access.
   * @param iinfo
   *   Info object that is to be filled in.
   */
  public void fillRowInfo(int row, NeIRowInfo iinfo) {
    if (iinfo == null) return;
    if ( !(iinfo instanceof NeRowInfo)) return;
    
    NeRowInfo info = (NeRowInfo) iinfo;
    
    NeLayouterGroup layouterGroup = (NeLayouterGroup) rootLayouterGroup.getGroupViaRowIndex(row);
    info.init();
    // row type bits: 1 = separation row, 2 = entity row, 4 = grid row
    int rowType = 0;
    if (layouterGroup != null && layouterGroup != rootLayouterGroup) {
      int level = layouterGroup.getGroupingLevel();
      info.setBackgroundLevel(level);
      do {
        // On a group's last row, the separation line level is shared with the group of the next
        // row.
        if (row == layouterGroup.getEndRow()) {
          // last row in layouterGroup
          info.setSeparationLineLevel(
              commonAncestorLevel(layouterGroup, (NeLayouterGroup) rootLayouterGroup.getGroupViaRowIndex(row+1)));
        }
        // A separation row is not also marked as an entity row.
        if (info.getSeparationLineLevel() > -1) {
          rowType |= 1;
          if (!NeLayouter.singleStepMode) {
            break;
          }
        }
        if (row >= layouterGroup.getNodesStartRow() && row <= layouterGroup.getNodesEndRow()) {
          rowType |= 2;
          info.setSeparationLineLevel(level);
        }
      } while (false);
    }
    NeIRowAxis rowAxis = getRowAxis();
    if (rowAxis != null) {
      // Bit 4 marks rows inside the axis row count.
      if (row < rowAxis.getNoOfRows()) {
        rowType |= 4;
      }
    }
    info.setRowType(rowType);
  }

  //***************************************************** helper methods


  private int commonAncestorLevel(NeLayouterGroup layouterGroup1, NeLayouterGroup layouterGroup2) {
    // Returns 0 when the next row has no group below the root.
    if (layouterGroup2 == null || layouterGroup2 == rootLayouterGroup) {
      return 0;
    }
    int levelDiff = 0;
    NeLayouterGroup shortenedGroup = null;
    NeLayouterGroup greaterGroup = null;
    int commonAncestorLevel;
    int level1 = layouterGroup1.getGroupingLevel();
    int level2 = layouterGroup2.getGroupingLevel();
    // adjust levels to allow common ancestor search; greaterGroup is the deeper one
    if (level1 > level2) {
      levelDiff = level1 - level2;
      shortenedGroup = layouterGroup2;
      greaterGroup = layouterGroup1;
      commonAncestorLevel = level2;
    }
    else if (level2 > level1) {
      levelDiff = level2 - level1;
      shortenedGroup = layouterGroup1;
      greaterGroup = layouterGroup2;
      commonAncestorLevel = level1;
    }
    else { //  level1 == level2
      shortenedGroup = layouterGroup1;
      greaterGroup = layouterGroup2;
      commonAncestorLevel = level1;
    }

    // The deeper group is raised to the shallower level, so both walk up in step. The result never
    // exceeds the shallower level and drops by one per differing ancestor pair below the root.
    while (levelDiff > 0) {
      greaterGroup = (NeLayouterGroup) greaterGroup.getParentGroup();
      levelDiff--;
      if (NeLayouter.singleStepMode) {
        break;
      }
    }
    boolean hasCommonAncestor = false;
    while (shortenedGroup != null && !hasCommonAncestor) {
      shortenedGroup = (NeLayouterGroup) shortenedGroup.getParentGroup();
      greaterGroup = (NeLayouterGroup) greaterGroup.getParentGroup();
      if (shortenedGroup == rootLayouterGroup && greaterGroup == rootLayouterGroup) {
        return commonAncestorLevel;
      }
      if (shortenedGroup == greaterGroup) {
        hasCommonAncestor = true;
        return commonAncestorLevel;
      }
      if (shortenedGroup == null || shortenedGroup == rootLayouterGroup || greaterGroup == null 
          || greaterGroup == rootLayouterGroup) {
        return commonAncestorLevel;
      }
      commonAncestorLevel --;
    }
    return commonAncestorLevel;  
  }
  
  //***************** group layout access helper functions
  
  private boolean fillGroupCodes(Map map, NeLayouterGroup layouterGroup) {
    if (layouterGroup != null) {      
      // Levels are filled deepest first, and each level writes its value for the group into map.
      // The result is always true.
      for (int currLevel = groupLayouts.size() - 1; currLevel >= 0; currLevel--) {
        NeGroupLayoutPerLevel level = getGroupLayoutForLevel(currLevel);
        level.fillGroupValues(map, layouterGroup);
        if (NeLayouter.singleStepMode) {
          break;
        }
      }
    }      
    return true;    
  }
  
  //******* groupLayout manipulation
  
  private ArrayList ensureGroupLayouts() {
    if (groupLayouts == null) {
      groupLayouts = new ArrayList(1);
    }
    return groupLayouts;
  }
  
  public NeGroupLayoutPerLevel getGroupLayoutForLevel(int nLevel) {
    int noOfGroupLayouts = ensureGroupLayouts().size();
    // An out-of-range level returns null. Callers that dereference it throw.
    if (nLevel > -1 && nLevel < noOfGroupLayouts) 
      return (NeGroupLayoutPerLevel) groupLayouts.get(nLevel);
    else
      return null;
  }
  
  /**
   * Create a new group layout for a new level.
   *
   * @param index 
   *   the level of group this new element shall hold..
   */
  public NeGroupLayoutPerLevel createGroupLayoutForLevel(int index) throws PropertyVetoException {
    int noOfGroups = getNoOfGroupingLevels();    
    // The index may equal the level count to append, or be lower to insert. Anything else returns
    // null.
    if (index >= 0 && 
        index <= noOfGroups) {
      ensureGroupLayouts();
      NeGroupLayoutPerLevel layout = new NeGroupLayoutPerLevel(this, index);
      groupLayouts.add(index, layout);
      if (index > 0) {
        // copy the settings of the first level
        NeGroupLayoutPerLevel copyFrom = (NeGroupLayoutPerLevel) groupLayouts.get(0);
        layout.setNodesPositionedInSeparateRows(copyFrom.isNodesPositionedInSeparateRows());
        layout.setNodesArrangedOptimized(copyFrom.isNodesArrangedOptimized());
      }
      //Add a listener for groupLayoutPerLevel
      layout.addPropertyChangeListener(this);      
      return layout;
    }
    else
      return null;
  }
  
  /**
   * Remove the group layout of a level.
   *
   * @param nLevel 
   *   the level of group to be removed.
   */
  public boolean removeGroupLayoutForLevel(int nLevel) {
    if (nLevel < getNoOfGroupingLevels()) {
      groupLayouts.remove(nLevel);
      return true;
    }
    return false;
  }
        
  public int getNoOfGroupingLevels() {
    if (groupLayouts == null) {
      return 0;
    }
    return groupLayouts.size();
  }
  
  public void setRowAxis(NeIRowAxis newVal) {
    NeIRowAxis oldVal = rowAxis;
    this.rowAxis = newVal;
    propertyChangeSupport.firePropertyChange("rowAxis", oldVal, newVal);
  }
  
  public NeIRowAxis getRowAxis() {
    // The field is returned after the lookup, so it can still be null.
    if (rowAxis == null) {
      findComponent(NeIRowAxis.class.getName());
    }
    return rowAxis;
  }
  
  @Override
  protected void attachComponent(NeIComponent iComponent) {
    // A row axis is consumed here, never passed to super. A failure while setting it is swallowed.
    if (NeLogicalComponent.implementsInterface(iComponent, NeIRowAxis.class.getName())) {
      try {
        setRowAxis((NeIRowAxis) iComponent);
        return;
      }
      catch (Exception e) {
        if (!NeLayouter.singleStepMode) {
          return;
        }
      }
    }

    // unmatched case => call super method
    super.attachComponent(iComponent);
  }
 
  
  //********************************** additional
  /**
   * 
   * @return
   *   root layouter object.
   */
  public NeLayouterGroup getRootLayouterGroup() {
    return rootLayouterGroup;
  }
  
  /**
   * 
   * @return
   *   root layouter object implementing NeILayouterGroup.
   */
  public NeILayouterGroup getRootGroup() {
    return (NeILayouterGroup) getRootLayouterGroup();
  }
  
  /**
   * @return
   *   returns true if in fact a hierarchy is displayed.
   */
  public boolean isHierarchy() {
    // are we building a hierarchy as opposed to creating grouping?
    return !getHierarchyBuilder().getHierarchyAttributeName().equals("");
  }

  /**
   * An attribute comparator that compares depending on the group by functionality.
   * 
   * @param nGroupingLevel
   * @return
   *   attribute comparator to be used on groups as built.
   */
  Comparator comparatorForLevel(int nGroupingLevel) {
    // Hierarchy mode sorts by the hierarchy attribute split at ".". A NullPointerException, for
    // example from a missing level, falls back to the next lower level, so level 3 tries 2, 1 and
    // 0, then the node comparator.
    try {
      if (isHierarchy()) {
        return new NeEntityTokenizingComparator(getHierarchyBuilder().getHierarchyAttributeName(), false, ".", true);
      }
      NeGroupLayoutPerLevel level;
      if (nGroupingLevel >= 0) {
        level = getGroupLayoutForLevel(nGroupingLevel);
        return level.getNodeComparator();
      }
      else {
        return nodeComparator;
      }      
    } catch (NullPointerException npe) {
      if (nGroupingLevel > 0) {
        return comparatorForLevel(nGroupingLevel - 1);
      }
      else {
        return getNodeComparator();
      }
    }
  }
  
  /**
   * Answer the comparator used for sorting the nodes.
   * @return
   *    Current comparator being used for sorting nodes.
   */
  public Comparator getNodeComparator() {
    if (isHierarchy()) {
      return new NeEntityTokenizingComparator(getHierarchyBuilder().getHierarchyAttributeName(), false, ".", true);
    }
    else {
      return nodeComparator;
    }
  }    
  /**
   * Assign the comparator for sorting the nodes.
   * @param comparator 
   *   Assign new comparator.
   */
  public void setNodeComparator(Comparator comparator) {
    nodeComparator = comparator;
    // Only existing levels receive the comparator. Levels created later do not get it from here.
    for (int i = 0; i < getNoOfGroupingLevels(); i++) {
      getGroupLayoutForLevel(i).setNodeComparator(nodeComparator);
      if (NeLayouter.singleStepMode) {
        break;
      }
    }        
  }
  /**
   * Answer the comparator used for sorting the groups.
   * @return
   *    Current comparator being used for sorting groups.
   */
  public Comparator getGroupComparator() {
    return groupComparator;
  }    
  /**
   * Assign the comparator for sorting the groups.
   * @param comparator 
   *   Assign new comparator.
   */
  public void setGroupComparator(Comparator comparator) {
    groupComparator = comparator;
    for (int i = 0; i < getNoOfGroupingLevels(); i++) {
      getGroupLayoutForLevel(i).setGroupComparator(groupComparator);
      if (NeLayouter.singleStepMode) {
        break;
      }
    }        
    // The root's child map is rebuilt only after every level holds the new comparator.
    if (rootLayouterGroup != null) {
      rootLayouterGroup.rebuildChildMap();
    }
  }
  
  /**
   * Rebuild and relayout all rows and relayout all entities completely.
   * This sorts all entities again and guarantees valid groupings afterwards.
   */
  public void relayoutAllEntities() {
    if (getRootGroup() == null) {
      return;
    }
    // The transaction makes insertEntity defer placement, so all entities are resorted once at
    // transactionEnd.
    transactionStart(null);
    // calculate changed entities. (notify of changed values)
    List allEntities = new ArrayList();
    // Entities are collected before the child map is rebuilt.
    getRootLayouterGroup().getLayoutables(allEntities, true, true);
    NeLayouterEventSupport eventSupport = getLayouterEventSupport();
    rootLayouterGroup.rebuildChildMap();
    for (Iterator iter = allEntities.iterator(); iter.hasNext();) {
      NeIEntity entity = (NeIEntity) iter.next();
      eventSupport.fireLayoutChanged(entity);
      if (NeLayouter.singleStepMode) {
        break;
      }
    }

    transactionEnd(null);
  }
  
  //****************** implement PropertyChangeListener


  public void propertyChange(PropertyChangeEvent e) {
    // when properties change, resort the entities.
    if (e.getPropertyName().equals("groupByFieldID") || 
        e.getPropertyName().equals("reversedSubGroupOrder") ||
        e.getPropertyName().equals("groupMode")){
          relayoutAllEntities();
    }
  }
  //**************** helper methods
  
  /**
   * Retrieve flag whether empty groups are deleted.
   * @return the flag value 
   */
  public boolean getDeleteEmptyGroupsFlag() {
    return deleteEmptyGroups;
  }
  
  /**
   * Return the entity in this row
   * 
   * @param nRow
   */
  public NeIEntity getEntityAtRowIndex(int nRow) {
    if (isHierarchy()) {
      return super.getEntityAtRowIndex(nRow);
    }
    NeIEntity entity = null;
    NeILayouterGroup group = rootLayouterGroup.getGroupViaRowIndex(nRow);
    if (group != null) {
      entity = ((NeLayouterGroup) group).getEntityAtRowIndex(nRow);
    }
    return entity;
  }

  /**
   * Return the group based on row index. (only for grouping case, not hierarchy
   * case)
   * 
   * @param nRow
   *          index
   */
  public NeILayouterGroup getGroupAtRowIndex(int nRow) {
    return rootLayouterGroup.getGroupViaRowIndex(nRow);
  }

  /**
   * Return the rowIndex for a given entity. (works for hierarchy as well)
   * 
   * @param entity
   */
  public int getRowIndexForEntity(NeIEntity entity) {
    if (isHierarchy()) {
      if (getHierarchyBuilder().getTree().isCollapsed(entity)) {
        return -1;
      }
      else {
        return rootLayouterGroup.getIndexOf(entity);
      }
    }
    NeILayouterGroup group = getGroupForEntity(entity);
    if (group != null)
      return group.getRowIndexForEntity(entity);
    else
      return -1;
  }

  /**
   * @return level in hierarchy / group in which entity resides.
   */
  public int getLevel(NeIEntity entity) {
    if (isHierarchy()) {
      return super.getLevel(entity);
    }
    NeLayouterGroup group = rootLayouterGroup.getMappedGroup(entity);
    if (group != null) {
      // An entity that is not its group's title sits one level below the group; for example, in a
      // level 1 group it is at level 2.
      if (!group.matchesEntity(entity)) {
        return group.getGroupingLevel() + 1;
      }
      else {
        return group.getGroupingLevel();
      }
    }
    return -1;
  }

  /**
   * 
   * @param entity
   * @return true, if this node has no more child nodes.
   */
  public boolean isLeaf(NeIEntity entity) {
    if (isHierarchy()) {
      return super.isLeaf(entity);
    }
    NeLayouterGroup group = rootLayouterGroup.getMappedGroup(entity);
    // In grouping mode only group titles have children.
    if (group == null || !group.matchesEntity(entity)) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * @param entity
   * @return true if this node is collapsed and children are not shown;
   */
  public boolean isCollapsed(NeIEntity entity) {
    if (isHierarchy()) {
      return super.isCollapsed(entity);
    }
    NeLayouterGroup group = rootLayouterGroup.getMappedGroup(entity);
    if (group != null) {
      return group.isCollapsed();
    }
    return false;
  }

  /**
   * Answer whether this entity has children which may be hidden at this time.
   * 
   * @param entity
   * @return true in case this entity has at least one child (and a possibility
   *         to show these children).
   */
  public boolean isCollapseable(NeIEntity entity) {
    if (isHierarchy()) {
      if (!isLeaf(entity) && !isCollapsed(entity)) {
        return true;
      }
      return false;
    }
    NeLayouterGroup group = rootLayouterGroup.getMappedGroup(entity);
    if (group != null) {
      return group.isCollapseable();
    }
    return false;
  }

  /**
   * @param entity
   * @return true in case this entity has at least one hidden child (and the
   *         possibility to show the children)
   */
  public boolean isExpandable(NeIEntity entity) {
    if (isHierarchy()) {
      if (!isLeaf(entity) && isCollapsed(entity)) {
        return true;
      }
      return false;
    }
    NeLayouterGroup group = rootLayouterGroup.getMappedGroup(entity);
    if (group != null) {
      return group.isExpandable();
    }
    return false;
  }

  /**
   * Set the rows of the group layouter to the correct startRow value.
   */
  public void recalcStartRows() {
    rootLayouterGroup.layoutRowsFrom(0);
  }

  /**
   * 
   * @param entity
   *          to hide or show.
   * @param bCollapse
   *          true => collapse. false => expand.
   */
  public void setCollapsed(NeIEntity entity, boolean bCollapse) {
    if (isHierarchy()) {
      super.setCollapsed(entity, bCollapse);
      // In hierarchy mode nothing more happens after the superclass call.
      if (!NeLayouter.singleStepMode) {
        return;
      }
    }
    NeLayouterGroup group = rootLayouterGroup.getMappedGroup(entity);
    // Acts only on a real state change. Expand updates are suspended before toggling and are not
    // resumed here.
    if (group != null && group.isCollapsed() != bCollapse) {
      setExpandUpdateSuspended(true);
      group.setCollapsed(bCollapse);
    }
  }
  
  /**
   * @return
   *   true: groups are collapsed initially
   *   false (default): groups are expanded initially.
   */
  public boolean getInitiallyCollapsed() {
    return initiallyCollapsed;
  }
  
  /** 
   * @param onOff
   *  true: => initial collapse of all groups.
   */
  public void setInitiallyCollapsed(boolean onOff) {
    initiallyCollapsed = onOff;
  }
  
  /**
   * Definition of the flag used when deleting empty groups
   * @param deleteEmptyGroups 
   *   Flag to be set
   * @return
   *   Old flag's value
   */
  public boolean setDeleteEmptyGroupsFlag(boolean deleteEmptyGroups) {
    boolean oldVal = this.deleteEmptyGroups;
    this.deleteEmptyGroups = deleteEmptyGroups;
    return oldVal;
  }
  
  /**
   * @return: true => the entity set of entity is the groupNodeSet
   * @param entity
   */
  boolean belongsToGroupSet(NeIEntity entity) {
    NeIEntitySet groupSet0 = entity.getEntitySet();
    NeIEntitySet groupSet = groupSet0.getAppData().getEntitySet(this.groupNodeSetName);
    // The entity's set is compared by identity with the set of that name in the same application
    // data.
    if (groupSet0 == groupSet) {
      return true;
    }
    return false;
  }

  //*********** taking care of actions
  
  /**
   * 
   * @param key
   * @return 
   *    The action for the key (sets up the action map if necessary)
   */
  public Action getAction(Object key) {
    // The action map is filled once, on first access.
    if (!actionsInitialized) {
      initActions();
    }
    return super.getAction(key);
  } 
  
  /**
   * Setup the action map
   */
  private void initActions() {
    putAction(ACTION_COLLAPSE_GROUP, new NeCollapseExpandAction(NeGroupLayouter.ACTION_COLLAPSE_GROUP,
        getResBundle().getString("NE_GG_MENU_CollapseGroup"), null, true, this));

    putAction(ACTION_EXPAND_GROUP, new NeCollapseExpandAction(NeGroupLayouter.ACTION_EXPAND_GROUP,
        getResBundle().getString("NE_GG_MENU_ExpandGroup"), null, false, this));

    putAction(ACTION_OUTDENT_NODE, new NeIndentOutdentAction(NeGroupLayouter.ACTION_OUTDENT_NODE,
        getResBundle().getString("NE_GG_MENU_OutdentNode"), null, false, this));

    putAction(ACTION_INDENT_NODE, new NeIndentOutdentAction(NeGroupLayouter.ACTION_INDENT_NODE,
        getResBundle().getString("NE_GG_MENU_IndentNode"), null, true, this));

    actionsInitialized = true;
  }  
    
  //********** transaction
  
  public ArrayList sortChangedEntities() {
    ArrayList changedEntitiesList = new ArrayList();
    changedEntitiesList.addAll(changedEntities);
    // Entities in the same group sort by their index in the group; entities in different groups
    // sort by the groups' start rows. An unmapped entity throws inside the comparison and is then
    // treated as equal.
    Collections.sort(changedEntitiesList, new java.util.Comparator() {
      public int compare(Object e1, Object e2) {
        NeLayouterGroup group1 = (NeLayouterGroup) getMappedGroupForEntity((NeIEntity) e1);
        NeLayouterGroup group2 = (NeLayouterGroup) getMappedGroupForEntity((NeIEntity) e2);
        int p1 = 0, p2 = 0;          
        try {
          if (group1 == group2) {
            p1 = group1.getIndexOf((NeIEntity) e1);
            p2 = group2.getIndexOf((NeIEntity) e2);
            if (NeLayouter.singleStepMode) {
              p1 = group1.getStartRow();
              p2 = group2.getStartRow();
            }
          }
          else {
            p1 = group1.getStartRow();
            p2 = group2.getStartRow();
          }
        } catch (NullPointerException npe) {
          p2 = 0;
          p1 = 0;
        }
        if(p1 < p2) 
          return -1;
        else    
          if(p1 > p2)
            return 1;
          else {
            return 0;
          }
      }
    });
    return changedEntitiesList;
  }
  
  public void transactionStart(NeTransactionEvent evt) {
    beginTransaction();
  }
  
  public void transactionEnd(NeTransactionEvent evt) {
    finishTransaction(rootLayouterGroup);
  }
  
  /**
   * Begin transaction.
   */
  public void beginTransaction() {
    transactionDepth++;
  }
  
  /**
   * Transactions nest. Only the outermost end relayouts, and only in grouping mode when entities
   * were collected.
   */
  void finishTransaction(NeLayouterGroup root) {
    transactionDepth--;
    if (transactionDepth == 0) {
      if (changedEntities.size() > 0 && !isHierarchy()) {
        // run everything through the layout again
        setIsEndingTransaction(true);
        recalcStartRows();
        root.fireLayoutChanged(null, true, false);
        setIsEndingTransaction(false);
        // Groups are resorted after the flag is cleared. The changed set is cleared last, because
        // sortChangedEntities may read it during the layout pass.
        resortGroups(rootLayouterGroup);
        changedEntities.clear();
      }
    }
  }
  
  private void resortGroups(NeLayouterGroup group) {
    // Depth first: a group's children are resorted after the group itself.
    if (group.isNeedingResort()) {
      group.checkAndResortChildGroups();
    }
    Iterator childGroups = group.iterateChildGroups();
    while (childGroups.hasNext()) {
      resortGroups((NeLayouterGroup)childGroups.next());
      if (NeLayouter.singleStepMode) {
        break;
      }
    }      
  }
  
  private int getTransactionDepth() {
    return transactionDepth;
  }
  
  public boolean isInTransaction() {
    return getTransactionDepth() > 0;
  }
  
  /**
   * Ungroup the current group.
   *
   * @return all entities
   */
  public ArrayList ungroup() {
    List allEntities = new ArrayList();
    getRootLayouterGroup().getLayoutables(allEntities, true, true);
    ArrayList changedEntitiesList = new ArrayList();
    changedEntitiesList.addAll(allEntities);
    // remove entities from groups and delete corresponding rows in grid.
    for (Iterator iter = allEntities.iterator(); iter.hasNext();) {
      NeIEntity entity = (NeIEntity) iter.next();
      NeILayouterGroup group = getGroupForEntity(entity);
      // Every entity is announced as removed. Titles stay in their groups, because their groups
      // are removed below.
      notifyEntityRemoved(entity);
      // this is necessary as a title node may still be inside
      if (entity == group.getEntity()) {
        // case 1: title row node => don't remove myself.
        continue;
      }
      ((NeLayouterGroup) group).removeEntity(entity);
      // case 2: normal entity => remove from group.
      recalcStartRows();
      if (NeLayouter.singleStepMode) {
        break;
      }
    }
    
    // remove all group nodes (unsorted)
    List allGroups = new ArrayList();
    getRootLayouterGroup().getAllChildGroups(allGroups);
    // by sorting the groups by level and descending order, we guarantee that the end of the list is at the lowest level in the hierarchy.
    // thus all elements below a leaf element are unattached from this hierarchy later.
    Collections.sort(allGroups, new Comparator() {
      public int compare(Object a, Object b) {
        NeILayouterGroup group1 = (NeILayouterGroup) a;
        NeILayouterGroup group2 = (NeILayouterGroup) b;
        // deeper levels first => descending order.
        if (group1.getGroupingLevel() > group2.getGroupingLevel()) {
          return -1;
        }
        else if (group1.getGroupingLevel() < group2.getGroupingLevel()) {
          return 1;
        }
        else {
          return 0;
        }
      }
    });
    for (Iterator iter = allGroups.iterator(); iter.hasNext();) {
      NeLayouterGroup group = (NeLayouterGroup) iter.next();
      NeLayouterGroup parentGroup = (NeLayouterGroup) group.getParentGroup();
      parentGroup.removeChildGroup(group);
      if (group.getEntity() != null) {
        removeMappedEntity(group.getEntity());
      }
      removeRowsAt(group.getStartRow(), 1);
      recalcStartRows();
      if (NeLayouter.singleStepMode) {
        break;
      }
    }
    // Rows or child groups left on the root are only logged.
    if (getRootLayouterGroup().getNoofRows() != 0 || getRootLayouterGroup().getNoofChildGroups() > 0) {
      NeLogger
          .log(getRootLayouterGroup().getNoofRows() + " rows and " + getRootLayouterGroup().getNoofChildGroups() + "left after ungroup");
    }
    // return changed entities for convenience of gantt view.
    return changedEntitiesList;
  }
  
  /**
   * Mark the given entity as changed (add to Collection changedEntities).
   * @param entity
   *   entity to be flagged as being changed.
   */
  public void addChangedEntity(NeIEntity entity) {
    if (entity == null) {
      NeLogger.log("NeGroupLayouter.addChangedEntity : null");
    }
    // Entities are collected only inside a transaction and never while one is ending. A null
    // entity is logged and, inside a transaction, still added.
    if (!getIsEndingTransaction() && isInTransaction()) {
      changedEntities.add(entity);
    }
  }
  
  /**
   * @param entity
   * @return true, if entity has been marked as changed.
   */
  boolean isChangedEntity(NeIEntity entity) {
    return changedEntities.contains(entity);
  }
  
  /**
   * @return iterator over all changed entities.
   */
  public Iterator iterateChangedEntities() {
    return changedEntities.iterator();
  }
  
  //**************************************** 

  /**
   * Change the layout of an entity.
   * 
   * @param entity
   */
  public void changeLayout(NeIEntity entity) {
    this.getLayouterEventSupport().fireLayoutChanged(entity);
  } 
  
  //*******************************************
  
  public void removeMappedEntity(NeIEntity ent) {
    mappedGroups.remove(ent);
  }
  
  public void addMappedEntity(NeIEntity ent, NeILayouterGroup layouterGroup) {
    mappedGroups.put(ent, layouterGroup);
  }
  /**
   * Retrieve a Mapped Group for the given entity.  
   * @param ent
   * @return the LayouterGroup for the given entity
   */
  public NeILayouterGroup getMappedGroupForEntity(NeIEntity ent) {    
    return (NeILayouterGroup)mappedGroups.get(ent);
  }
  
  //************** manual position manipulation
  
  /**
   * Fire a layout change for the entity while the remove flag is set.
   * @param entity
   */
  private void notifyEntityRemoved(NeIEntity entity) {
    // removeNodeFlag is true only while the event is dispatched.
    removeNodeFlag = true;
    this.getLayouterEventSupport().fireLayoutChanged(entity);
    removeNodeFlag = false;
  }
  
  /**
   * Position the entity at the given row index.
   * @param entity entity to be positioned
   * @param position row index
   */
  public void positionNode(NeIEntity entity, int position) {
    // addNodeFlag is true only during dispatch. positionedRowIndex keeps the last position
    // afterwards.
    addNodeFlag = true;
    this.positionedRowIndex = position;
    this.getLayouterEventSupport().fireLayoutChanged(entity);
    addNodeFlag = false;
  }
  /**
   * flag when event fires a removal happened
   * @return true if a removal happened
   */
  public boolean getRemoveNodeFlag() {
    return removeNodeFlag;
  }
  /**
   * flag when event fires a position event
   * @return true if a position event happened
   */
  public boolean getAddNodeFlag() {
    return addNodeFlag;
  }
  
  /** 
   * get current row index of event firing position
   * @return rowindex of the firing event
   */
  public int getRowIndex() {
    return positionedRowIndex;
  }
   
  /**
   * get deleteChildrenWithGroupNode flag for group nodes
   * @return the flag
   */
  public boolean getDeleteChildrenWithGroupNodeFlag() {
    return deleteChildrenWithGroupNode;
  }
    
  /**
   * set deleteChildrenWithGroupNode flag for group nodes
   * @param fDeleteChildrenWithGroupNode flag to set
   * @return old flag
   */
  public boolean setDeleteChildrenWithGroupNodeFlag(boolean fDeleteChildrenWithGroupNode) {
    boolean oldVal = deleteChildrenWithGroupNode;
    deleteChildrenWithGroupNode = fDeleteChildrenWithGroupNode;
    return oldVal;
  }
  
  /**
   * Sets the layout optimization which one uses to layout the entities for each of all the grouping level.
   * @param nLevel If equals -1, set the changes applied to all the level
   * else only the change is applied to the indicated level
   * @param fVal The boolean value to be set if the Nodes are to be arranged optimized.
   * @throws PropertyVetoException
   * @see setNodesPositionedInSeparateRows
   */
  public void setNodesArrangedOptimized(int nLevel, boolean fVal) throws PropertyVetoException {
    if (nLevel == -1){
      for (int i = 0; i < getNoOfGroupingLevels(); i++) {
        getGroupLayoutForLevel(i).setNodesArrangedOptimized(fVal);
        if (NeLayouter.singleStepMode) {
          break;
        }
      }
    }
    int nGroupingLevels = getNoOfGroupingLevels();
    // A level outside the range is ignored silently, unlike setHasSubtitle.
    if (nLevel >= 0 && nLevel < nGroupingLevels){
      getGroupLayoutForLevel(nLevel).setNodesArrangedOptimized(fVal);
    }
  }

  /**
   * Sets the layout optimization which one uses to layout the entities for each of all the grouping level.
   * @param newVal if equals true then each entity has one row otherwise the layouting
   * occurs into the rows of the grouping node.
   * @param nLevel If equals -1, set the changes applied to all the level
   * else only the change is applied to the indicated level
   * @throws PropertyVetoException
   */
  public void setNodesPositionedInSeparateRows(int nLevel, boolean newVal) throws PropertyVetoException {
    if (nLevel == -1) {
      for (int i = 0; i < getNoOfGroupingLevels(); i++) {
        getGroupLayoutForLevel(i).setNodesPositionedInSeparateRows(newVal);
        if (NeLayouter.singleStepMode) {
          break;
        }
      }
    }
    int nGroupingLevels = getNoOfGroupingLevels();
    
    if (nLevel >= 0 && nLevel < nGroupingLevels) {
      getGroupLayoutForLevel(nLevel).setNodesPositionedInSeparateRows(newVal);
    }
  }
  
  /**
   * Change the hasSubtitle property
   * @param nLevel, which level of group (-1 if all)
   * @param newVal
   * @exception PropertyVetoException Vetoed by listener...
   */
  public void setHasSubtitle(int nLevel, boolean newVal) throws PropertyVetoException {
    //First delegate to the level according to level          
    if (nLevel >= 0)  {
      // A non-negative level must exist, or this throws.
      getGroupLayoutForLevel(nLevel).setHasSubtitle(newVal);
      if (!NeLayouter.singleStepMode) {
        return;
      }
    }
    for (int i = 0; i < getNoOfGroupingLevels(); i++) {
      getGroupLayoutForLevel(i).setHasSubtitle(newVal);
      if (NeLayouter.singleStepMode) {
        break;
      }
    }
  }  

  
  /**
   * Method for setting the Profile fieldID per level
   * 
   * @param nLevel Level where we need to set the profileID (-1 if all)
   * @param profileField Value of Profile id
   * @throws PropertyVetoException
   */
  public void setProfileFieldID(int nLevel, String profileField) throws PropertyVetoException {    
    if (nLevel >= 0) { 
      getGroupLayoutForLevel(nLevel).setProfileFieldID(profileField);
      if (!NeLayouter.singleStepMode) {
        return;
      }
    }
    // otherwise set it on all levels
    for (int i = 0; i < getNoOfGroupingLevels(); i++) {
      getGroupLayoutForLevel(i).setProfileFieldID(profileField);
      if (NeLayouter.singleStepMode) {
        break;
      }
    }
  }
  
  /**
   * Dump the group hierarchy.
   */  
  public void dump() {
    rootLayouterGroup.dump();
  }

  /**
   * Adds a row at given rowIndex.
   * 
   * @param row
   *        where the row gets added. 
   */  
  void addRowAt(int row) {
    getRowAxis().addRow(row);
  }
  
  /**
   * Removes Rows starting at rowIndex.
   * 
   * @param startRow
   *        starting row to be removed.
   * @param count
   *        number of rows to be removed.
   */  
  void removeRowsAt(int startRow, int count) {
    // A count of zero or less, or a negative start row such as that of an unplaced group, is
    // ignored.
    if (count > 0 && startRow >= 0) {      
      getRowAxis().removeRows(startRow, count);
    }
  }
  
}
