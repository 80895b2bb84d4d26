package de.telrivan.common.intface;

import de.telrivan.common.event.NeTransactionEvent;
import de.telrivan.common.structure.NeHierarchyBuilder;

import java.util.ArrayList;
import java.util.Map;

/**
 * Arranges entities in rows, optionally as a hierarchy of groups, and fires layouter events
 * through NeILayouterEventSource. Row indices passed to its methods may be undefined;
 * getGroupAtRowIndex then returns null and fillRowInfo sets undefined field values.
 */
public interface NeILayouter extends  
   NeILayouterEventSource {
   
   /**
    * Insert the specified Entity at the row given by the insert info.
    * @param entity
    * @param rowInfo
    * @param addNewEntryIfLastIndexIsBlank
    */
   NeILayouterGroup insertEntity (NeIEntity entity,
                                  NeILayouterInsertEntityInfo rowInfo,
                                  boolean addNewEntryIfLastIndexIsBlank);


   /**
    * Provide times in order to calc all the group codes.
    * @param groupCodes
    * @param time
    */
   void getGroupCodes(Map groupCodes, long time);


   /**
    * Returns the NeILayouterGroup for the specified entity; null if the entity hasn't a group.
    * @param entity
    */
   NeILayouterGroup getGroupForEntity(NeIEntity entity);


   /**
    * Returns the NeILayouterGroup for the entity at the specified row; null if the row index is illegal or the entity hasn't a group.
    * @param rowIndex
    */
   NeILayouterGroup getGroupAtRowIndex(int rowIndex);

   
   /**
    * Removes all empty parent rows from the specified group.
    * 
    * @param group
    * @return  number of deleted rows
    */
   int removeEmptyParentRows(NeILayouterGroup group);


   /**
    * Removes the specified entity from the layouter.
    * @param entity
    */
   void removeEntity(NeIEntity entity);


   /**
    * Creates and returns an empty NeIRowInfo.
    * To fill this info use fillRowInfo().
    */
   NeIRowInfo createRowInfo();


   /**
    * Creates and returns a NeILayouterInsertEntityInfo.
    * To fill this info use insertEntity().
    */
   NeILayouterInsertEntityInfo createInsertEntityInfo();


   /**
    * Fills an existing NeIRowInfo with the infos from the layouter for the specified row index.
    * To create a NeIRowInfo, use createRowInfo().
    * If an undefined row index is specified, the fields of the NeIRowInfo are set to undefined values.
    * @param rowIndex
    * @param rowInfo
    */
   void fillRowInfo(int rowIndex, NeIRowInfo rowInfo);


   /**
    * Returns the flag set via setDeleteEmptyGroupsFlag. Read it before relying on empty groups
    * still existing after entities are removed.
    */
   boolean getDeleteEmptyGroupsFlag();

   /**
    * Returns the entity at the specified row index.
    * @param rowIndex
    */
   NeIEntity  getEntityAtRowIndex(int rowIndex);


   /**
    * Returns the level of the entity; must be a positive value, or -1 if the level can not be determined. 
    * @param entity
    */
   int  getLevel(NeIEntity entity);


   /**
    * Returns true if the entity is a leaf.
    * @param entity
    */
   boolean  isLeaf(NeIEntity entity);


   /**
    * Returns true if the entity is collapsed.
    * @param entity
    */
   boolean  isCollapsed(NeIEntity entity);


   /**
    * Collapses or expands the children of the entity.
    * @param entity
    * @param collapse
    */
   void  setCollapsed(NeIEntity entity, boolean collapse);
   
   
   /**
    * @param deleteEmptyGroups
    */
   boolean setDeleteEmptyGroupsFlag(boolean deleteEmptyGroups);
   
   
   /**
    * Indents the entity, i.e. moves the entity to the last child of the preceding sibling.
    * @param entity
    */
   void indent(NeIEntity entity);


   /**
    * Outdents the entity, i.e. moves the entity as a sibling to the entities parent.
    * @param entity
    */
   void outdent(NeIEntity entity);


   /**
    * Returns whether the layouter arranges its entities as a hierarchy with levels, parents and
    * leaves.
    */
   boolean isHierarchy();
   
   
   /**
    * Determines if the specified entity can be indented. For leafes true will be returned only if the
    * entity has a successor at the same level.
    * @param entity
    */
   boolean isIndentAllowed(NeIEntity entity);


   /**
    * Determines if the specified entity can be outdented. For leafes and collapsed nodes true will be returned only if the
    * entity has a successor at the same level or higher.
    * @param entity
    */
   boolean isOutdentAllowed(NeIEntity entity);


   /**
    * Moves the entity to be the last leaf of the specified newParent. The leaf must be already inserted in the layouter.
    * @param leaf
    * @param newParent
    */
   void rehangEntity(NeIEntity leaf, NeIEntity newParent);


   /**
    * Returns the row index of the specified entity; this is a const method.
    * @param entity
    */
   int getRowIndexForEntity(NeIEntity entity);


   /**
    * Returns true if a layouter transaction is going on.
    */
   boolean isInTransaction();
   
   
   /**
    * @param event
    */
   void transactionStart(NeTransactionEvent event);
   
   
   /**
    * @param event
    */
   void transactionEnd(NeTransactionEvent event);


   /**
    * Returns whether the transaction is the final transaction, i.e. the update is not done.
    * In the layouter the transaction is the final transaction, if no other transaction is going on.
    */
   boolean getIsEndingTransaction();


   /**
    * Returns a raw ArrayList, so callers must cast its elements.
    */
   ArrayList ungroup();
   
   
   /**
    * Read-only flag with no setter in this interface; it is the counterpart of getAddNodeFlag.
    */
   boolean getRemoveNodeFlag();


   /**
    * Returns whether expand update of bar chart is suspended. No firebarexpanded event is created if returns true;
    */
   boolean isExpandUpdateSuspended();


   /**
    * Call this to suspend the expand update. The firebarexpanded of all views is not called, if a property is changed.  
    */
   void setExpandUpdateSuspended(boolean b);


   /**
    * Returns whether the view expands a leaf and whether the hierarchy must be resolved.
    */
   boolean isResolutionChanged();

   
   /**
    * Sets the flag read by isResolutionChanged.
    */
   void setResolutionChanged(boolean resolutionChanged);

   
   /**
    * Records the given entity as changed.
    */
   void addChangedEntity(NeIEntity entity);
   

   /**
    * Recalculates the start rows of the layout.
    */
   void recalcStartRows();


   /**
    * Returns the hierarchy builder used by this layouter.
    */
   NeHierarchyBuilder getHierarchyBuilder();


   /**
    * Read-only flag with no setter in this interface; it is the counterpart of getRemoveNodeFlag.
    */
   boolean getAddNodeFlag();


   /**
    * Returns a row index without taking an entity; unlike getRowIndexForEntity, it does not look
    * up a specific entity.
    */
   int getRowIndex();
  
  
}
