package de.telrivan.bean.ganttgraph;

import de.telrivan.bean.appdata.NeEntity;
import de.telrivan.common.beanbase.NeOrderedMap;
import de.telrivan.common.beanbase.NeSumValueReference;
import de.telrivan.common.beanbase.NeTimeBasedComponent;
import de.telrivan.common.beanbase.NeValueReference;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.common.event.NeObjectChangeSupport;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeILayouter;
import de.telrivan.common.intface.NeILayouterGroup;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIProfileUser;
import de.telrivan.common.intface.NeIRowAxis;
import de.telrivan.common.structure.NeNet;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*-----------------------------------------------------------------------
 * Class:   NeGanttGraph
 *
 * This class acts as the Gantt graph bean. It coordinates the nodes, links, layouter, rows, painting and interaction modes.
 *
 */
public class NeGanttGraph extends NeTimeBasedComponent implements NeIProfileUser {
   private transient boolean dirty;
   private transient boolean drawingLocked = false;

   private transient NeDEList deList;
   private transient NeDEList markObjects;
   private transient boolean layoutValid;
   /**
    * This holds the loading state reported by isLoading.
    */
   private transient boolean hovering;

   /**
    * Both maps are keyed by entity. They are synchronized, and callers lock them while iterating.
    */
   private Map nodeMap = Collections.synchronizedMap(new NeOrderedMap());
   private Map linkMap = Collections.synchronizedMap(new NeOrderedMap());

   private NeGanttGroup groups = null;

   private NeILayouter layouter;

   private NeIRowAxis rowAxis;

   private NeGanttRows rows = new NeGanttRows(this);

   private NeIProfile defaultCalendarProfile = null;

   private NeIGanttLinkLayouter linkLayouter = new NeGanttLinkLayouter(this);

   private NeNet net = new NeNet();
   /**
    * Names of the link attributes that hold the user IDs of the source and target nodes. If either
    * is empty, links are not built from entities.
    */
   private String linkSourceNodeBy = new String("");
   private String linkTargetNodeBy = new String("");

   private String dependencyTypeAttribute = new String("");   // Name of the attribute that holds the dependency type (FS, SS, SF, FF)

   private NeObjectChangeSupport nodeChangeSupport = new NeObjectChangeSupport(this);
   private NeObjectChangeSupport linkChangeSupport = new NeObjectChangeSupport(this);

   private NeGanttNode draggedNode = null;

   /**
    * Created on first use and keyed by page index.
    */
   private HashMap nodeIndex = null;
   private Integer pageIndex = null;

   boolean hierarchical = false;

   boolean dropAllowed = false;
   boolean drawing = false;
   transient DropTarget dropTarget;
   private boolean nodeSelectionActive;
   private boolean linkSelectionActive;
   private boolean needsLayout;

   private boolean linksForNodesNotInSeparateRows = false;

   // Flow control flag: while it is non-zero, the loops stop after their first pass
   public static int breakFlag;

   /**
    * The width is never less than 1, so a zero or negative width from the base class gives 1.
    */
   public int getWidthWD() {
      int width = super.getWidthWD();
      return width > 0? width: 1;
   }
   /**
    * Only a real change has an effect. When loading ends, the graph is marked dirty and the groups
    * are collapsed.
    */
   public void setIsLoading(boolean loading){
      if (hovering != loading) {
         hovering = loading;
         if (!loading) {
            setDirty(true);
            collapseGroups();
         }
      }
   }
   public boolean isLoading() {
      return hovering;
   }
   /**
    * Links are routed only on the change from clean to dirty, because the check runs before dirty
    * is assigned. setDirty(false) only clears the flag and leaves needsLayout set.
    */
   protected void setDirty(boolean draw) {
      if (draw) {
         needsLayout = true;
         markAllNodesDirty();
         invalidateGrids();
         if (!dirty && linkLayouter != null) {
            linkLayouter.routeLinks(linkMap.values());
         }
      }
      dirty = draw;
   }

   boolean isDirty() {
      return dirty;
   }

   void setSuppressed(boolean suppressPainting) {
      this.drawingLocked = suppressPainting;
   }

   /**
    * The refresh-pending state is kept in layoutValid. Setting it also requests a layout, while
    * clearing it leaves needsLayout as it is.
    */
   void setRefreshPending(boolean state) {
      if (state) {
         needsLayout = true;
      }
      layoutValid = state;
   }

   /*==========================================================================
    |   Name:
    |      isRefreshPending
    |
    |   Purpose:
    |      returns whether a refresh is pending
    *=========================================================================*/
   private boolean isRefreshPending() {
      return layoutValid;
   }

   /*==========================================================================
    |   Name:
    |      paintOverlay
    |
    |   Purpose:
    |      Draws the graphical Gantt entries with the given painter;
    |      the drop target is created on the first call
    |
    |   Parameters:
    |      painter        - used to draw on
    *=========================================================================*/
   protected void paintOverlay(NeDEPainter painter) {
      // dropAllowed is set before the attempt, so the drop target is tried only on the first
      // paint. A failure is ignored and painting continues without drag and drop.
      if(!dropAllowed){
         dropAllowed = true;
         if (isDropEnabled() && dropTarget == null) {
            try {
               dropTarget = new DropTarget(getCanvas(), new NeDropTargetListener(this));
            } catch (Exception e) {};
         }
      }
      if (getTimeAxis() != null) {
         try{
            updateDrawing();
            if (deList != null) {
               paintElementLists(painter);
            }
            drawing = true;
         }catch(ConcurrentModificationException e){
            repaintAll();
         }
      }
   }

   /*==========================================================================
    |   Name:
    |      paintElementLists
    |
    |   Purpose:
    |      paints the DEList and the mark objects
    |
    |   Parameters:
    |      painter -- painter to paint into
    *=========================================================================*/
   private void paintElementLists(NeDEPainter painter) {
      painter.getGraphics();
      // The marks are painted after the entries, so they appear on top of them.
      deList.paintElements(painter);
      synchronized(markObjects) {
         markObjects.paintElements(painter);
      }
   }

   /*==========================================================================
    |   Name:
    |      setMarkForAllNodes
    |
    |   Purpose:
    |      marks or unmarks all nodes
    |
    |   Parameters:
    |      marked -- whether to mark or unmark the nodes
    *=========================================================================*/
   public void setMarkForAllNodes(boolean marked) {
      // breakFlag is read once at entry; if it is non-zero, only the first node is changed. The
      // map lock is held across the iteration of the synchronized map.
      int shortcut = breakFlag;
      synchronized(nodeMap) {
         // Unmarking clears the selection flag, while marking leaves it unchanged.
         if (!marked) nodeSelectionActive = false;
         Iterator iter = iterateNodes();
         while (iter.hasNext()) {
            NeGanttNode node = (NeGanttNode)iter.next();
            node.setMarked(marked);
            if (shortcut != 0) break;
         }
      }
   }

   /*==========================================================================
    |   Name:
    |      setMarkForAllLinks
    |
    |   Purpose:
    |      marks or unmarks all links
    |
    |   Parameters:
    |      marked -- whether to mark or unmark the links
    *=========================================================================*/
   public void setMarkForAllLinks(boolean marked) {
      int shortcut = breakFlag;
      synchronized(linkMap) {
         // Unmarking clears the selection flag, while marking leaves it unchanged.
         if (!marked) linkSelectionActive = false;
         Iterator iter = iterateLinks();
         while (iter.hasNext()) {
            NeGanttLink link = (NeGanttLink)iter.next();
            link.setMarked(marked);
            if (shortcut != 0) break;
         }
      }
   }

   /*==========================================================================
    |   Name:
    |      toggleMarkForAllNodes
    |
    |   Purpose:
    |      inverts the marking of the GanttNodes
    *=========================================================================*/
   public void toggleMarkForAllNodes() {
      int shortcut = breakFlag;
      synchronized(nodeMap) {
         Iterator iter = iterateNodes();
         while (iter.hasNext()) {
            NeGanttNode node = (NeGanttNode)iter.next();
            node.setMarked(!node.isMarked());
            if (shortcut != 0) break;
         }
      }
   }

   /*==========================================================================
    |   Name:
    |      toggleMarkForAllLinks
    |
    |   Purpose:
    |      inverts the marking of the GanttLinks
    *=========================================================================*/
   public void toggleMarkForAllLinks() {
      int shortcut = breakFlag;
      synchronized(linkMap) {
         Iterator iter = iterateLinks();
         while (iter.hasNext()) {
            NeGanttLink link = (NeGanttLink)iter.next();
            link.setMarked(!link.isMarked());
            if (shortcut != 0) break;
         }
      }
   }

   /*==========================================================================
    |   Name:
    |      copyInteractionModesTo
    |
    |   Purpose:
    |      Transfers the NeLayerMoveInteraction interaction modes to the
    |      node move helper
    *=========================================================================*/
   public void copyInteractionModesTo(NeNodeMoveHelper helper) {
      // The current interaction must be an NeLayerMoveInteraction; any other type raises a
      // ClassCastException.
      NeLayerMoveInteraction intr = (NeLayerMoveInteraction) getInteraction();
      helper.setHorizontalMoveMode(intr.getHorizontalMoveMode());
      helper.setVerticalMoveMode(intr.getVerticalMoveMode());
      helper.setNonWorktimeMode(intr.getNonWorktimeMode());
      helper.setMultiLayerDisplayMode(intr.getMultiLayerDisplayMode());
   }

   /*==========================================================================
    |   Name:
    |      createNode
    |
    |   Purpose:
    |      creates and registers the Gantt node for the given entity
    *=========================================================================*/
   private NeGanttNode createNode(NeIEntity entity) {
      NeGanttNode node = new NeGanttNode(this);
      resetSuspended();

      node.setEntity(entity);
      // The node is keyed by its entity, so a second node for the same entity replaces the first
      // in the map.
      nodeMap.put(entity, node);
      net.addNode(entity);
      if (linkLayouter!=null) {
         linkLayouter.addNode(node);
      }

      // Remember the node under the pending page index
      if (hierarchical && this.pageIndex != null) {
         this.draggedNode = node;
         if (nodeIndex == null) {
            nodeIndex = new HashMap();
         }
         nodeIndex.put(this.pageIndex, draggedNode);

      }

      return node;
   }

   /*==========================================================================
    |   Name:
    |      createLink
    |
    |   Purpose:
    |      creates and registers the Gantt link for the given entity
    *=========================================================================*/
   private NeGanttLink createLink(NeIEntity entity) {
      NeGanttLink link = new NeGanttLink(this);
      link.setEntity(entity);
      // If either attribute name is empty, no link is created and null is returned. If the names
      // are set but an end cannot be resolved by user ID, the link is still registered and
      // announced but is not added to the net. The endpoint values are cast to String.
      if (linkSourceNodeBy.length() != 0 && linkTargetNodeBy.length() != 0) {
         NeIEntity fromNode = getNodeEntitySet().getEntityViaUserID((String)entity.getValue(linkSourceNodeBy));
         NeIEntity toNode = getNodeEntitySet().getEntityViaUserID((String)entity.getValue(linkTargetNodeBy));
         if (fromNode != null && toNode != null) {
            net.addLink(entity, fromNode, toNode);
            if (breakFlag != 0) link = null;
         }
      }else{
         link = null;
      }
      if (link!=null){
         linkMap.put(entity, link);
         if (linkLayouter!=null) {
            linkLayouter.addLink(link);
         }
         linkChangeSupport.fireObjectCreated(link);
      }
      return link;
   }

   /**
    * Inserts a new node / entity for the given time range and y position.
    *
    * @param timeBegin Start time of the node
    * @param timeEnd End time of the node
    * @param rowPos Y position of the node in world coordinates
    * @param magnetizeXOnly Whether start and end are shifted from the dates of the template entity
    *
    * @return the newly inserted node, or null if the creation was vetoed
    */
   NeGanttNode createNodeInteractively(long timeBegin, long timeEnd, long rowPos, boolean magnetizeXOnly) {
      // The attributes are written into the shared template entity of the node set. A "userid"
      // key, matched without regard to case, is taken as the new entity's user ID and is not
      // copied into the template while breakFlag is zero.
      String s;
      Map m;
      NeGanttNode node = null;
      int shortcut = breakFlag;
      m = buildEntityAttributes(timeBegin, timeEnd, rowPos, magnetizeXOnly);
      s = "";
      NeIEntitySet nodeEntitySet = getNodeEntitySet();
      NeIEntity entity = nodeEntitySet.getTemplateEntity();
      NeIEntity entityToFire;

      Map mapToFire;

      for (Iterator attrIter = m.keySet().iterator(); attrIter.hasNext();) {
         Object attrKey = attrIter.next();
         if (!(attrKey instanceof String)) continue;
         if (((String)attrKey).equalsIgnoreCase("userid")) {
            s = (String)m.get(attrKey);
            if (shortcut == 0) continue;
         }
         entity.setValue((String)attrKey, m.get(attrKey));
         if (shortcut != 0) break;
      }

      // Use the template entity and its attributes for firing the create event
      entityToFire = entity;
      mapToFire = m;
      // For an NeEntity, listeners receive the template's whole attribute map, including values
      // left over from earlier use, instead of only the computed attributes.
      if( entity instanceof NeEntity ){
         mapToFire = ((NeEntity)entity).getHashMap();
      }
      // The entity is only created when no listener vetoes. The returned node is whatever node is
      // registered for the new entity, so the result is null if none was registered or the
      // creation was vetoed.
      if (nodeChangeSupport.fireOnObjectCreate(entityToFire, mapToFire)) {
         NeIEntity newEntity = nodeEntitySet.createEntity(s);
         node = findNodeForEntity(newEntity);

         if (layouter.isHierarchy()) {
            layouter.getHierarchyBuilder().recalculateHierarchyCode(null, true, true);
         }

      }
      return node;
   }

   /**
    * Creates a map of attributes for the given x start and y-position as well as the x end position.
    *
    * @param timeBegin Begin of the node to create
    * @param timeEnd End of the node to create
    * @param rowPos Y position in world coordinates on which the new node is placed
    * @param magnetizeXOnly Whether start and end are shifted from the dates of the template entity
    *
    * @return the map of new attributes
    */
   Map buildEntityAttributes(long timeBegin, long timeEnd, long rowPos, boolean magnetizeXOnly) {
      NeLayerDefinition layer;
      String attributeName;
      int shortcut = breakFlag;
      Map map = new HashMap();

      if (!hierarchical) {
         long offset = 0;

         if (magnetizeXOnly) {

            // Offset between timeBegin and the earliest start date of the template entity
            Date minDate = new Date(30000000000000l);

            Iterator it = iterateLayerDefinitions();
            NeIEntity templateEntity = getNodeEntitySet().getTemplateEntity();
            while (it.hasNext()) {
               layer = (NeLayerDefinition) it.next();

               if (!layer.hasReferencesSetByInteractiveCreation()) continue;

               attributeName = null;

               if (layer.getStartValueReference() != null) {
                  attributeName = layer.getStartValueReference().getAttributeName();
               }
               if (attributeName != null) {
                  if (templateEntity.getValueAsDate(attributeName).before(minDate)) {
                     minDate.setTime(templateEntity.getValueAsDate(attributeName).getTime());
                     if (shortcut != 0) break;
                  }
               }
            }

            Date d = new Date(timeBegin);
            offset = d.getTime() - minDate.getTime();

         }

         for (Iterator it = iterateLayerDefinitions(); it.hasNext();) {
            layer = (NeLayerDefinition) it.next();

            // In magnetize mode every layer is processed, while the offset search above only
            // looked at layers flagged for interactive creation.
            if (!layer.hasReferencesSetByInteractiveCreation() && !magnetizeXOnly) continue;

            // Calculate the start attribute
            attributeName = null;

            if (layer.getStartValueReference() != null) attributeName = layer.getStartValueReference().getAttributeName();
            if (attributeName != null) {
               startAttribute: {
                  // The first layer that fills an attribute wins; later layers naming the same
                  // attribute leave it unchanged.
                  if (map.get(attributeName) == null) {
                     if (magnetizeXOnly) {
                        // Sum references are not shifted. The labelled break only leaves the start
                        // calculation, so the end attribute of this layer is still computed.
                        if (layer.getStartValueReference() != null && layer.getStartValueReference() instanceof NeSumValueReference) break startAttribute;
                        Date d = new Date();
                        d.setTime(getNodeEntitySet().getTemplateEntity().getValueAsDate(attributeName).getTime() + offset);
                        map.put(attributeName, d);
                        if (shortcut == 0) break startAttribute;
                     }

                     if (layer.getStartValueReference() instanceof NeValueReference) {
                        NeValueReference valueRef = (NeValueReference) layer.getStartValueReference();
                        Object newValue = valueRef.makeAttributeFromValue(timeBegin, getNodeEntitySet().getTemplateEntity(), defaultCalendarProfile);
                        map.put(valueRef.getAttributeName(), newValue);
                        if (shortcut == 0) break startAttribute;
                     }
                     map.put(attributeName, new Date(timeBegin));
                  }
               }
            }

            // Calculate the end attribute
            attributeName = null;

            if (layer.getEndValueReference() != null) attributeName = layer.getEndValueReference().getAttributeName();

            if (attributeName != null) {
               if (map.get(attributeName) == null) {

                  if (magnetizeXOnly) {
                     // Here continue skips the rest of this layer and goes on with the next one,
                     // because the end calculation is the last step of the loop body.
                     if (layer.getEndValueReference() != null && layer.getEndValueReference() instanceof NeSumValueReference) continue;
                     Date d = new Date();
                     d.setTime(getNodeEntitySet().getTemplateEntity().getValueAsDate(attributeName).getTime() + offset);
                     map.put(attributeName, d);
                     if (shortcut == 0) continue;
                  }

                  if (layer.getEndValueReference() instanceof NeSumValueReference) {
                     // Working days between begin and end are divided by the reference's factor
                     // and cut to a whole number, e.g. 10 working days with factor 2 give 5, and 7
                     // with factor 2 give 3.
                     long workingDays = (long) (NeMoveInteractionKernel.calculateWorkingDays(timeBegin, timeEnd, defaultCalendarProfile) / ((NeSumValueReference) layer.getEndValueReference()).getFactor());
                     map.put(attributeName, new Long(workingDays));
                     if (shortcut == 0) continue;
                  }

                  if (layer.getEndValueReference() instanceof NeValueReference) {
                     NeValueReference valueRef = (NeValueReference) layer.getEndValueReference();
                     Object newValue = valueRef.makeAttributeFromValue(timeEnd, getNodeEntitySet().getTemplateEntity(), defaultCalendarProfile);
                     map.put(valueRef.getAttributeName(), newValue);
                     if (shortcut == 0) continue;
                  }

                  map.put(attributeName, new Date(timeEnd));
                  if (shortcut != 0) break;
               }
            }
         }
      }

      NeILayouter layouter = getLayouter();
      if (layouter != null) {
         layouter.getGroupCodes(map, rowPos);

         // The hierarchy attribute gets the value of the entity found at the target row
         if (getRowAxis() != null && !layouter.getHierarchyBuilder().getHierarchyAttributeName().equals("")) {
            // If no entity sits at the target row, the hierarchy attribute is set to an empty
            // string.
            String dropParentUserId = "";
            int rowIndex = getRowAxis().getRowFromWD(rowPos);
            NeIEntity dropParent = layouter.getHierarchyBuilder().getEntityAtPreOrderIndex(rowIndex, false);
            if (dropParent != null) {
               dropParentUserId = dropParent.getValueAsString(layouter.getHierarchyBuilder().getHierarchyAttributeName());
            }
            map.put(layouter.getHierarchyBuilder().getHierarchyAttributeName(), dropParentUserId);
         }

         // With a layouter present, the row is expressed by group codes and the hierarchy
         // attribute, so with breakFlag zero the method returns before the y position attribute is
         // set. That attribute is only written when there is no layouter.
         rowPos = -1;
         if (shortcut == 0) return map;
      }

      if (getYPosAttributeName() != null) {
         NeIRowAxis rowAxis = getRowAxis();
         if (rowAxis != null) {
            int row = rowAxis.getRowFromWD(rowPos);
            map.put(getYPosAttributeName(), new Integer(row));
         }
      }

      return map;
   }

   // Normalizes the dependency type to a 2 symbol string out of [F, S] (finish or start).
   // isSource selects whether the first or the second letter is set from isLeft.
   String normalizeDependencyType(String optionalSuggestion, boolean isSource, boolean isLeft) {
      // If no dependency type attribute is configured, the suggestion comes back unchanged.
      // Otherwise an empty suggestion becomes "FS" and a single letter is padded with "S". For a
      // source end, the first letter is set from isLeft ('S' for left, 'F' otherwise), and the
      // second letter is kept only if it is one of s, S, f or F, else it becomes 'S'. A target end
      // is handled the same way with the letters swapped. For example, "FS" as a source on the
      // left gives "SS", and "X" as a target not on the left gives "FF".
      String dependencyType = optionalSuggestion;
      String normalLetters = "sSfF";
      if (dependencyTypeAttribute.length()>0) {
         if (dependencyType.equals("")) {
            dependencyType="FS";
         }
         if (dependencyType.length()==1) {
            dependencyType+="S";
         }
         char first = dependencyType.charAt(0);
         char second = dependencyType.charAt(1);
         if (isSource) {
            first = isLeft?'S':'F';
            if (normalLetters.indexOf(second)<0) second='S';

         } else {
            second = isLeft?'S':'F';
            if (normalLetters.indexOf(first)<0) first='F';
         }
         dependencyType = new Character(first).toString()+new Character(second).toString();

         // An empty suggestion stays empty if it would become the default FS
         if (dependencyType.equalsIgnoreCase("FS") && optionalSuggestion.length()==0) {
              dependencyType = "" ;
         }
      }
      return dependencyType;
   }

   /*==========================================================================
    |   Name:    createLinkBetweenNodes
    |
    |   Purpose: Creates a link Entity from given node, start end and end types
    |
    |   Parameters:
    |      fromNode     origin node of the link
    |      toNode       end node of the link
    |      sourceSide   on which side (start=true or end=false) the link finds the from node
    |      targetSide   on which side (start=true or end=false) the link finds the to node
    *=========================================================================*/
   void createLinkBetweenNodes(NeGanttNode fromNode, NeGanttNode toNode, String dependencyTypeSourceToTarget, boolean sourceSide, boolean targetSide) {
      int shortcut = breakFlag;
      Object n;
      Map m = new HashMap();

      m.put(getLinkSourceNodeBy(), fromNode.getEntity().getOrCreateID());
      m.put(getLinkTargetNodeBy(), toNode.getEntity().getOrCreateID());

      // The dependency type is only set if a dependency type attribute is defined
      if (dependencyTypeAttribute.length()>0) {
         // Starting from "FS", the source side sets the first letter and the target side the
         // second. For example, sourceSide false and targetSide true keep "FS".
         String dependencyType = "FS";
         dependencyType = normalizeDependencyType(dependencyType, true, sourceSide);
         dependencyType = normalizeDependencyType(dependencyType, false, targetSide);

            m.put(dependencyTypeAttribute, dependencyType);
      }

      String s = "";
      NeIEntitySet linkEntitySet = getLinkEntitySet();
      NeIEntity entity = linkEntitySet.getTemplateEntity();
      // The template is cleared first, so that only the endpoints, the dependency type and any
      // user ID end up in the create event.
      entity.clear();

      for (Iterator attrIter = m.keySet().iterator(); attrIter.hasNext();) {
         n = attrIter.next();
         if (!(n instanceof String)) continue;
         if (((String)n).equalsIgnoreCase("userid")) {
            s = (String)m.get(n);
            if (shortcut == 0) continue;
         }
         entity.setValue((String)n, m.get(n));
         if (shortcut != 0) break;
      }

      // The link entity is created only if listeners accept. The graph is then marked dirty so
      // that layout and link routing are redone.
      if (linkChangeSupport.fireOnObjectCreate(entity, m)) {
         linkEntitySet.createEntity(s);
         setDirty(true);
      }
   }

   // *******************************************************************************
   // Method:  reconnectLink
   //
   // Function:  allows to reconnect a link from any node to another
   // in: gl - link that should get reconnected
   //     sourceNodeConnector - if 1 the source node is connected, otherwise the target
   //     node - node to which the link should get reconnected
   // *******************************************************************************
   void reconnectLink(NeGanttLink gl, int sourceNodeConnector, NeGanttNode node, boolean sourceSide) {
      int shortcut = breakFlag;
      String newNode = node.getEntity().getID();
      String dependencyType = null;
      // Map with the new attributes for the modify event
      Map m = new HashMap();

      // A connector value of 1 moves the source end; any other value moves the target end.
      if (sourceNodeConnector == 1) {
         m.put(linkSourceNodeBy, newNode);
         if (shortcut != 0) m.put(linkTargetNodeBy, newNode);
      } else {
         m.put(linkTargetNodeBy, newNode);
      }
      if (dependencyTypeAttribute.length()>0) {
         // The current dependency type is normalized again, so that only the letter of the moved
         // end changes.
         dependencyType = normalizeDependencyType(gl.getEntity().getValueAsString(dependencyTypeAttribute), sourceNodeConnector == 1, sourceSide);
         m.put(dependencyTypeAttribute, dependencyType);
      }

      // Listeners see the proposed values before anything changes. Marks and attributes are
      // touched only after acceptance, and the modified event follows with no map.
      if (linkChangeSupport.fireOnObjectModify(gl, m)) {
         NeIEntity entity = gl.getEntity();
         // The link is only removed after the change request has returned true
         removeMark(gl);
         if (sourceNodeConnector == 1) {
            entity.setValue(linkSourceNodeBy, newNode);
            if (shortcut != 0) entity.setValue(linkTargetNodeBy, newNode);
         } else {
            entity.setValue(linkTargetNodeBy, newNode);
         }
         if (dependencyTypeAttribute.length()>0) {
            entity.setValue(dependencyTypeAttribute, dependencyType);
         }
            
         linkChangeSupport.fireObjectModified(gl, null);
      }
   }

   /*==========================================================================
    |   Name:
    |      describeEntity
    |
    |   Purpose: Lists all attributes of an entity as "name = value" lines
    |
    |   Parameters:
    |      entity
    *=========================================================================*/
   private String describeEntity(NeIEntity entity) {
      int shortcut = breakFlag;
      int result;
      int i;
      String token;
      String value;
      StringBuffer buffer = new StringBuffer();
      // Each attribute becomes one "name = value" line ending in CRLF, and an entity without
      // attributes gives an empty string.
      for (i = 0, result = entity.getAttributeCount(); i < result; i++) {
         token = entity.getAttributeAtIndex(i);
         buffer.append(token);
         value = entity.getValueAsString(token);
         buffer.append(" = ");
         buffer.append(value);
         buffer.append("\r\n");
         if (shortcut != 0) break;
      }
      return buffer.toString();
   }

   /*==========================================================================
    |   Name:
    |      placeNodeOnRow
    |
    |   Purpose:
    |      Assigns a node to the given row of the NeGanttRows
    |
    |   Parameters:
    |      node  - the generated node
    |      row   - the row on which the node needs to be set
    |      yDev  - the y offset of the node
    *=========================================================================*/
   private void placeNodeOnRow(NeGanttNode node, int row, long yDev) {
      if (node != null) {
         invalidateObject(node);
         node.setYOffset(yDev);
      }
      // A negative row means no row, so only the y offset is updated.
      if (row > -1) {
         NeIRowAxis rowAxis = getRowAxis();
         if (rowAxis != null) {
            // Inside a layouter transaction, a row beyond the axis's row count is an error, and
            // the message includes the node's attributes and, for a group entity, the group code.
            // Outside a transaction the node is added to the row anyway.
            if (layouter.isInTransaction()) {
               if (rowAxis.getNoOfRows() <= row) {
                  NeIEntity entity;
                  String text = "not enough rows for node at row " + row;
                  text += " (currently " + rowAxis.getNoOfRows() + " in chart)";
                  entity = node.getEntity();
                  if (isGroupEntity(entity)) {
                     text += "\nEntity: ";
                     text += describeEntity(entity);
                     NeILayouterGroup g = findLayouterGroup(entity);
                     text += " in group "+g.getCode();
                  } else {
                     text += "\nEntity:";
                     text += describeEntity(entity);

                  }
                  throw new IllegalStateException(text);
               }
            } else if (rowAxis.getNoOfRows() <= row) {
               // outside a transaction a missing row is tolerated
            }
            rows.addRowPositionable(row, node);
            // The group owning the row is laid out again so that the added node takes part in the
            // row layout.
            if (groups != null) {
               NeGanttGroup group = groups.findGroupByRow(row);
               if (group != null) {
                  group.layoutRows(false, false);
               }
            }
         }
      }
   }

   /*==========================================================================
    |   Name:
    |      remarkNode
    |
    |   Purpose:
    |      If a node of this object changes or moves, it should be remarked
    |
    |   Parameters:
    |      node        - the node to remark
    |      forceNotify - only if true the node is unmarked and marked again
    *=========================================================================*/
   private void remarkNode(NeGanttNode node, int newRow, int oldRow, boolean forceNotify) {
      // Unmarking and then marking again notifies mark listeners without changing the final state.
      if (forceNotify) {
         node.setMarked(false);
         node.setMarked(true);
      }
   }

   /*==========================================================================
    |   Name:
    |      deleteMarkedNodes
    |
    |   Purpose:
    |      Deletes all marked nodes and links
    *=========================================================================*/
   public void deleteMarkedNodes() {
      deleteMarkedNodesAndLinks();
   }

   /*==========================================================================
    |   Name:
    |      deleteMarkedNodesAndLinks
    |
    |   Purpose:
    |      Deletes all marked nodes and links
    *=========================================================================*/
   public void deleteMarkedNodesAndLinks() {
      int shortcut = breakFlag;
      // Nothing is deleted while data editing is disabled. Nodes are handled before links.
      if (!isDataEditingEnabled()) return;
      for (Iterator iter = collectMarkedNodes((List)null).iterator(); iter.hasNext();) {
         NeGanttNode node = (NeGanttNode)iter.next();
         deleteNodeAndChildren(node);
         if (shortcut != 0) break;
      }
      for (Iterator iter = collectMarkedLinks((List)null).iterator(); iter.hasNext();) {
         NeGanttLink link = (NeGanttLink)iter.next();
         deleteLinkEntity(link);
         if (shortcut != 0) break;
      }
   }

   /*==========================================================================
    |   Name:
    |      collapseMarkedGroups
    |
    |   Purpose:
    |      Collapse all marked groups
    *=========================================================================*/
   public void collapseMarkedGroups() {
      setMarkedGroupsCollapsed(true);
   }

   /*==========================================================================
    |   Name:
    |      expandMarkedGroups
    |
    |   Purpose:
    |      Expands all marked groups
    *=========================================================================*/
   public void expandMarkedGroups() {
      setMarkedGroupsCollapsed(false);
   }

   /*==========================================================================
    |   Name:
    |      setMarkedGroupsCollapsed
    |
    |   Purpose:
    |      set or unset the collapsed property on all marked group nodes
    |
    |   Parameters:
    |      collapse - if true collapse, otherwise expand
    *=========================================================================*/
   void setMarkedGroupsCollapsed(boolean collapse) {
      int shortcut = breakFlag;
      for (Iterator iter = collectMarkedNodes((List)null).iterator(); iter.hasNext();) {
         NeGanttNode node = (NeGanttNode)iter.next();
         // Only group entities are collapsed or expanded, and each is found through its node's
         // row.
         if (!isGroupEntity(node.getEntity())) continue;
         int row = node.getRowIndex();
         setGroupCollapsed(row, collapse);
         if (shortcut != 0) break;
      }
   }

   /*==========================================================================
    |   Name:
    |      setGroupCollapsed
    |
    |   Purpose:
    |      set or unset the collapsed property of the group at
    |      the given row
    |
    |   Parameters:
    |      row      -- the row where to find the group
    |      collapse -- if true, collapse the group at the given row
    *=========================================================================*/
   void setGroupCollapsed(int row, boolean collapse) {
      NeILayouterGroup layouterGroup = groups.findGroupByRow(row).getLayouterGroup();
      // A group collapses only if it is collapseable and expands only if it is expandable.
      if (collapse) {
         if (!layouterGroup.isCollapseable()) return;
         layouterGroup.setCollapsed(collapse);
         if (breakFlag == 0) return;
      }
      if (layouterGroup.isExpandable()) {
         layouterGroup.setCollapsed(collapse);
      }
   }

   /*==========================================================================
    |   Name:
    |      identifyLayouterGroupDV
    |
    |   Purpose:
    |      returns the group identified by the Point in DV coordinates
    |
    |   Parameters:
    |      xy -- the coordinates of the point
    |      referenceFactor -- optional reference whose y differs from the visible y start
    *=========================================================================*/
   public NeILayouterGroup identifyLayouterGroupDV(Point xy, Point referenceFactor) {
      int diff = 0;
      // If a non-negative reference y differs from the visible start, the difference between that
      // y and the current visible start in WD is converted to DV and added before the lookup.
      if (referenceFactor != null) {
         if (referenceFactor.y >= 0) {
            if (getVisibleYStart() != referenceFactor.y) {
               int currYStart = getVisibleYStartWD();
               diff = distToDV(clampYToInt((long) referenceFactor.y) - currYStart);
            }
         }
      }
      return findGroupAtRow(yDVToWD(xy.y + diff));
   }

   /*==========================================================================
    |   Name:
    |      findGroupAtRow
    |
    |   Purpose:
    |      returns the layouter group at the given y position in WD
    |      coordinates, or null if there is none
    |
    |   Parameters:
    |      row -- the y position to identify the group at
    *=========================================================================*/
   private NeILayouterGroup findGroupAtRow(int row) {
      // The parameter is a y position in WD. The result is null if the rowAxis field is null or if
      // any lookup step throws.
      NeILayouterGroup lg = null;

      try {
         if (rowAxis != null) {
            int index = rowAxis.getRowFromWD(row);
            lg = groups.findGroupByRow(index).getLayouterGroup();
         }
      } catch (Exception e) {}
      return lg;
   }

   /*==========================================================================
    |   Name:
    |      isLinkDrawable
    |
    |   Purpose:
    |      returns true when links can be drawn at the node of the given entity
    |
    |   Parameters:
    |      entity -- the node entity to be checked
    *=========================================================================*/
   boolean isLinkDrawable(NeIEntity entity) {
      NeGanttNode gnode = (NeGanttNode)nodeMap.get(entity);
      // A node without a row (negative index) never gets links. The same holds for a node in a
      // collapsed group, and for non-leaf nodes when only leaves carry links.
      if (gnode != null && gnode.getRowIndex()>=0) {
         // Check if links are only drawn for leaves
         if (isLinksAtLeafNodesOnly()) {
            if (layouter!=null && !layouter.isLeaf(entity)) {
               return false;
            }
         }

         if (groups != null) {
            NeGanttGroup currGroup = groups.findGroupByRow(gnode.getRowIndex());
            if (currGroup == null) return false;
            NeILayouterGroup layouterGroup = currGroup.getLayouterGroup();
            if (layouterGroup.isCollapsed()) return false;
            // Nodes not positioned in separate rows only get links if this is enabled
            if(!linksForNodesNotInSeparateRows && !layouterGroup.isNodesPositionedInSeparateRows()){
               return false;
            }
         }
         return true;
      }
      return false;
   }

   /*==========================================================================
    |   Name:
    |      deleteNodeAndChildren
    |
    |   Purpose:
    |      deletes all children of an entity first if the entity has
    |      some, then deletes the Entity itself.
    |
    |   Parameters:
    |      gn - the node referencing the entity to be deleted
    *=========================================================================*/
   protected void deleteNodeAndChildren(NeGanttNode gn) {
      int shortcut = breakFlag;
      NeIEntity curEntity = gn.getEntity();
      // An entity whose collapse state is set in the hierarchy tree is treated as a parent. Its
      // subtree is deleted child by child, and the parent is deleted last.
      if (getLayouter().getHierarchyBuilder().getTree().isCollapseStateSet(curEntity)) {
         // hierarchy! -- delete children first; the iteration starts with the node itself
         Iterator iterChildren = getLayouter().getHierarchyBuilder().getTree().nodeIterator(curEntity, true);
         iterChildren.next();
         while (iterChildren.hasNext()) {
            curEntity = (NeIEntity)iterChildren.next();
            NeGanttNode child = findNodeForEntity(curEntity);

            // A vetoed child is kept, but the loop still goes on with the remaining children, and
            // the parent is deleted even if some children were kept.
            if (!nodeChangeSupport.fireOnObjectDelete(child)) continue;

            // Delete the child from the entity store
            curEntity.getEntitySet().deleteEntity(curEntity);

            if (shortcut != 0) break;
         }
         // delete the main parent last!!
         if (!nodeChangeSupport.fireOnObjectDelete(gn)) return;
         curEntity.getEntitySet().deleteEntity(gn.getEntity());
         // With breakFlag zero the hierarchy branch ends here; otherwise control falls through to
         // the single-entity deletion below.
         if (shortcut == 0) return;
      }
      if (!nodeChangeSupport.fireOnObjectDelete(gn)) return;
      // Delete the entity from the entity store
      curEntity.getEntitySet().deleteEntity(curEntity);
   }
}
