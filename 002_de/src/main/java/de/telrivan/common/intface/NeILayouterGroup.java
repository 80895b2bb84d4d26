package de.telrivan.common.intface;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Represents a group in a layouter.
 */
public interface NeILayouterGroup {

  /**
   * Values for setRowLayout and getRowLayout are 0, 1 and 2, so a new layout must use a value not
   * yet taken.
   */
  int GROUP_ROWLAYOUT_MULTIPLE = 0;  // Makes no sense to be a child or in rows with other groups
  int GROUP_ROWLAYOUT_SINGLE = 1;    // Wants one row only
  int GROUP_ROWLAYOUT_SINGLE_OPTIMIZED = 2; // Wants one row only, nodes will be arranged in up to two lines (as less as possible)
  
  /**
   * Returns the ID of the group, as specified at the UI.
   */
  String getCode();
  
  
  /**
   * Returns the grouping level of the group, starting with 0 for root-groups, or -1 if the group has been created internal only e.g. for leafs.
   */
  int getGroupingLevel();
  
  
  /**
   * Returns the number of child groups.
   */
  int getNoofChildGroups();
  
  
  /**
   * Returns the number of nodes.
   */
  int getNoofNodes();
  
  
  /**
   * Returns the row index of the specified entity for arranging nodes in single rows.
   * Returns a undefined value (-1) if this arrangement not applied.
   * 
   * @param entity
   * @return rowIndex
   */
  int getRowIndexForEntity(NeIEntity entity);
  
  
  /**
   * Returns true if the nodes are arranged optimized in no more than two rows.
   */
  boolean isNodesArrangedOptimized();
  
  

  /**
   * Returns true if the nodes of the group are positioned in separate rows or if not flag GroupLayoutDefinition.flagDrawNodesInSingleRow is set.
   */
  boolean isNodesPositionedInSeparateRows();
  
  
  /**
   * Returns the first row.
   * For a leaf group will be returned startRow of first sibling, or implicitely assumed begin (-1) if this group is first sibling.
   */
  int getStartRow();
  
  
  /**
   * Returns the last row.
   * For leaf group will be returned undefined value (-1) for ending behind the contents of the last sibling.
   */
  int getEndRow();
  
  
  /**
   * Returns the number of rows.
   * If no nodes are arranged in separate rows, will be returned 1 (in some cases startRow can be -1)
   */
  int getNoofRows();
  
  
  /**
   * Returns the row for nodes not positioned in separate rows according flag NE_CONTENTS_DEFINITION_FLAG.GroupLayoutDefinition.flagDrawNodesInSingleRow.
   * @return  -1 (defined value) if startRow of all nodes = 0 or number of first entity row (if positioned in separate rows)
   */
  int getRowForNodesNotPositionedInSeparateRows();
  
  
  /**
   * Returns the parent group or null if the layouter group is a root group.
   */
  NeILayouterGroup  getParentGroup();
  
  
  /**
   * Returns the leaf group for the specified row index; if no group is found at the specified row, null will be returned.
   * @param rowIndex
   */
  NeILayouterGroup  getGroupViaRowIndex(int rowIndex);
  
  
  /**
   * Returns the group found via climbing up the group codes hierarchy;
   * if the group isn't a parent (or the group itself) of the specified group, null will be returned.
   * @param groupCodes
   */
  NeILayouterGroup getGroupViaGroupCodes(String[] groupCodes);


  /**
   * Returns true if the group is collapsed.
   */
  boolean isCollapsed();


  /**
   * Collapses or expands the group.
   */
  void setCollapsed(boolean collapse);


  /**
   * Determines if the nodes of this group may be collapsed from view.
   */
  boolean isCollapseable();


  /**
   * Returns true if the group contains no children in case of root group or no nodes in case of leaf group.
   */
  boolean isEmpty();

  /**
   * Determines if the gorup has an expand or collapse sign on screen.
   */
  boolean isExpandable();


  /**
   * Returns the entity of the group. null is returned for a root group.
   */
  NeIEntity getEntity();


  /**
   * Raw Iterator over the child groups; each element needs a cast.
   */
  Iterator iterateChildGroups();


   /**
    * Raw Iterator over the entities of the group; each element needs a cast.
    */
   Iterator iterateEntities();


    /**
     * Takes one of the GROUP_ROWLAYOUT_* constants.
     */
    void setRowLayout(int rowLayout);
 
    
    /**
     * Returns one of the GROUP_ROWLAYOUT_* constants.
     */
    int getRowLayout();


    /**
     * Returns the comparator used for internal sorting of groups e.g. hierarchy breaking in gantt chart.
     */
    Comparator  getGroupComparator();
    
    
    /**
     * Sets the comparator returned by getGroupComparator. Because it is a raw Comparator, it must
     * accept whatever objects the group sorts.
     */
    void setGroupComparator(Comparator comparator);
  
}
