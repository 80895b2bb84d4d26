/*
 * Represents one task bar in a gantt graph: it wraps an entity and draws it through a list of
 * layers, one per layer definition that the graph returns for the node, ordered by drawing
 * priority. Three dirty flags (node, children, layer list) and a shifted flag mark state as stale,
 * so that updateDrawingElements can rebuild the layer list, the drawing elements and the mark on
 * its next call and then clear the flags. Bounds and upper and lower extents are cached in
 * transient fields that setting any dirty flag resets. Row-positionable listeners are told about
 * height changes. Link ports are kept in four lists sorted by sub-band coordinate and are shared
 * between links through retain and release.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeLineStyle;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEMark;
import de.telrivan.common.drawingelement.NeDERectMark;
import de.telrivan.common.event.NeRowPositionableListener;
import de.telrivan.common.event.NeRowPositionableSupport;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIGraphicalObject;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIRowAxis;
import de.telrivan.common.intface.NeIRowPositionable;
import de.telrivan.common.intface.NeIValueReference;

import java.awt.Color;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Registers itself as a PropertyChangeListener on every layer definition it holds a layer for, so
 * that changes to a definition reach propertyChange.
 */
public class NeGanttNode
implements PropertyChangeListener,
NeIGraphicalObject,
NeIRowPositionable
{
   /**
    * NeLayer objects, ascending by drawing priority through insertLayer. The list stays null until
    * the first layer is added, and layerCount treats null as zero.
    */
   private List layers;
   private NeGanttGraph ganttGraph;
   /**
    * Starts at -99999, so the first setYOffset with any other value counts as a change. It is
    * added to the row position in calcYBaseWD and to the extents in getUpperY and getLowerY.
    */
   private long yOffset = -99999;
   /**
    * -1 means no row is set, and calcYBaseWD then returns the offset alone.
    */
   private int rowIndex;
   private NeIEntity entity = null;
   private boolean marked;
   private boolean dirty;
   private boolean dirtyChildren;
   private boolean layerListDirty;
   /**
    * Forces updateDrawingElements to rebuild even when no dirty flag is set. It is cleared at the
    * end of that method.
    */
   private boolean wasShifted;
   
   /**
    * Is used to find out, if this node represents a group of nodes.
    */
   private boolean groupNode = false;
   
   /**
    * Created on the first addRowPositionableListener. While it is null, all height notifications
    * are dropped.
    */
   private NeRowPositionableSupport rowPositionableSupport = null;
   
   /**
    * bound property support
    */
   private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
   private transient NeDEMark mark = null;
   private transient NeDEList drawingElements = null;

   /**
    * Cached result of getBoundingBox. A boundingY of Integer.MIN_VALUE or Integer.MAX_VALUE means
    * the cache is invalid.
    */
   private transient int boundingY;
   private transient int boundingX;
   private transient int boundingHeight;
   private transient int boundingWidth;

   /**
    * Layer extents without yOffset. Integer.MIN_VALUE means not yet computed.
    */
   private transient int cachedUpperY;
   private transient int cachedLowerY;

   /**
    * Created on demand in getConnectionPort. Each list is kept in ascending order of sub-band
    * coordinate, which the search in getConnectionPort relies on.
    */
   private ArrayList startPorts = null;
   private ArrayList finishPorts = null;
   private ArrayList reverseStartPorts = null;
   private ArrayList reverseFinishPorts = null;

   /**
    * Created on demand and then reused by getDirectConnectionPort, one port for each value of the
    * inverted flag.
    */
   private NeLinkPort directPort;
   private NeLinkPort directStartPort;

/**
 * Creates a node belonging to the given gantt graph.
 * @param ganttGraph
 */
   public NeGanttNode(NeGanttGraph ganttGraph)
   {
      // Must come first, because setLayerListDirty calls into the graph.
      setGanttGraph(ganttGraph);
      dirtyChildren = false; // no children exist
      wasShifted = false;
      // layerListDirty starts false, so this is a real change: the graph is suppressed and
      // rerouteLinks runs for the new node.
      setLayerListDirty(true);
      rowIndex = -1;
      resetCachedBounds();
   }

   /**
    * Compares definitions by identity. Returns -1 for a null definition or when no layer uses it.
    */
   private int indexOfLayer(NeLayerDefinition layerDef)
   {
      if(layerDef != null)
      {
         for(int i = 0; i < layerCount(); i++)
         {
            if (((NeLayer) layers.get(i)).getLayerDefinition() == layerDef)
               return i;
         }
      }
      return -1;
   }
   
   public void removeLayer(NeLayerDefinition layerDef)
   {
      // The layer is detached before it is removed, so that its listener and its drawing elements
      // go as well.
      int i = indexOfLayer(layerDef);
      if(i >= 0)
      {
         detachLayer((NeLayer)layers.get(i));
         layers.remove(i);
      }
   }

   /**
    * Stops listening to the definition and, if this node already has a drawing list, takes the
    * layer's elements out of it.
    */
   private void detachLayer(NeLayer layer)
   {
      layer.getLayerDefinition().removePropertyChangeListener(this);
      if(this.drawingElements != null)
         layer.removeDrawingElements(drawingElements);     
   }
   
   public void removeAllLayers()
   {
      if(this.layers != null)
      {
         for(int i=0; i < layerCount(); i++)
         {
            detachLayer((NeLayer)layers.get(i));
         }
         layers.clear();
      }
   }
   
   public NeLayer getLayer(NeLayerDefinition layerDef)
   {
      return findLayer(layerDef, layers);
   }
   
   /**
    * Linear search by definition identity. Returns null when source is null or has no match.
    * updateLayerList also runs it on a copy of the old list.
    */
   private NeLayer findLayer(NeLayerDefinition layerDef, List source)
   {
      if(layerDef != null && source != null)
         for(int i = 0; i < source.size(); i++)
         {
            NeLayer layer = (NeLayer)source.get(i);
            if(layer.getLayerDefinition() == layerDef)
               return layer;
         }
      return null;
   }
   
   /**
    * Returns null for a null definition or for a definition that already has a layer, so no
    * duplicates arise. The listener is registered only when a new layer is made.
    */
   private NeLayer addLayer(NeLayerDefinition layerDef)
   {
      NeLayer layer = null;
      if(layerDef != null)
      {
         if(layers == null)
         {
            layers = new ArrayList();
         } else
         {
            if(indexOfLayer(layerDef) >= 0)
               return null;
         }
         layer = new NeLayer(this, layerDef);
         insertLayer(layer);
         layerDef.addPropertyChangeListener(this);
      }
      return layer;
   }
   
   /**
    * Scans from the end for the last layer whose priority is less than or equal to the new one and
    * inserts just after it. Layers of equal priority therefore keep their insertion order.
    * Example: priorities [1,3,3,5] and a new 3 stop at index 2, insert at 3, giving [1,3,3,3,5].
    * If every priority is higher, index ends at -1 and the layer goes first.
    */
   private void insertLayer(NeLayer layer)
   {
      int drawingPriority = layer.getLayerDefinition().getDrawingPriority();
      int index = 0;
      // skip all layers with a higher drawing priority
      for(index = this.layerCount()-1; index >= 0; index--)
      {
         if(((NeLayer)layers.get(index)).getLayerDefinition().getDrawingPriority() <= drawingPriority)
            break;
      }
      layers.add(index+1, layer);
   }
   
   /**
    * build layer list from layer definitions
    */
   public synchronized boolean updateLayerList()
   {
      // The result tells callers whether layers were removed or added. Any change also fires an
      // all-height notification.
      boolean isChanged = false;
      List newLayerList = getGanttGraph().getLayersFor(this);
      int newLayerCount = newLayerList.size();
      ListIterator it = null;
      
      int i=0;

      // delete layers that are no more in layerdef list
      if(layers != null)
      {
         boolean tempChanged = false;
         // Removes, through the iterator, every layer whose definition the graph no longer lists,
         // detaching each one.
         it = layers.listIterator();
         while(it.hasNext())
         {
            NeLayer layer = (NeLayer)it.next();
            if(newLayerList.indexOf(layer.getLayerDefinition()) < 0)
            {
               tempChanged = true;
               detachLayer(layer);
               it.remove();
            }
         }
         // more definitions than layers: rebuild the list in definition order
         if(newLayerCount <= layerCount())
         {
            // After removal, every remaining layer's definition is in the new list. Equal counts
            // therefore mean the set already matches, and only removals count as a change.
            isChanged = isChanged || tempChanged;
         } else
         {
            isChanged = true;
            // Layers are re-added in definition order. Existing layer objects and their listener
            // registrations are reused through the copy, and only unknown definitions go through
            // addLayer, which creates a layer and listens to it.
            ArrayList oldLayers = new ArrayList(layers);
            layers.clear();
            for(i=0; i < newLayerCount; i++)
            {
               NeLayerDefinition layerDef = (NeLayerDefinition)newLayerList.get(i);
               NeLayer old = findLayer(layerDef, oldLayers);
               if(old == null)
               {
                  addLayer(layerDef);
               } else
                  insertLayer(old);
            }
         }
      } else if(newLayerCount > 0)
      {
         // First build: the list did not exist yet, so every definition gets a new layer.
         isChanged = true;
         for(i=0; i < newLayerCount; i++)
         {            
            NeLayerDefinition layerDef = (NeLayerDefinition)newLayerList.get(i);
            addLayer(layerDef);
         }
      }
      
      // Clearing the flag calls resetSuspended on the graph, and the suppression step if the flag
      // was set.
      setLayerListDirty(false);
      if(isChanged)
         notifyAllHeightChanged();
      return isChanged;
   }
   
   public NeGanttGraph getGanttGraph()
   {
      return ganttGraph;
   }

   private void setGanttGraph(NeGanttGraph ganttGraph)
   {
      this.ganttGraph = ganttGraph;
   }

   /**
    * A true value resets the cached bounds on every call, but only a change from false to true
    * asks the graph for a refresh.
    */
   public void setHasDirtyChildren(boolean hasDirtyChildren)
   {
      if(hasDirtyChildren)
         resetCachedBounds();
      if(hasDirtyChildren != this.dirtyChildren)
      {
         if(hasDirtyChildren)
            getGanttGraph().setRefreshPending(hasDirtyChildren);
         this.dirtyChildren = hasDirtyChildren;
      }
   }

   public boolean hasDirtyChildren()
   {
      return dirtyChildren;
   }

   /**
    * True if either this node or its children need redrawing.
    */
   public boolean isDirtyWithChildren()
   {
      return dirtyChildren || dirty;
   }

   public void setYOffset(long offset)
   {
      if(offset != yOffset)
      {
         // The old extents are taken with the old offset, and both are then moved by the offset
         // delta. Example: upper 10 and lower 20 with the offset moving from 0 to 5 report 15 and
         // 25. The delta is cast to int.
         int upperYLast = getUpperY(true);
         int lowerYLast = getLowerY(true);
         int upperYNew = upperYLast + (int)(offset - yOffset);
         int lowerYNew = lowerYLast + (int)(offset - yOffset);
         yOffset = offset;
         notifyHeightChanged(upperYLast, lowerYLast,upperYNew, lowerYNew);
         setDirty(true);
      }
   }
   
   /**
    * NeRowPositionableSupport takes its arguments as old upper, new upper, old lower, new lower,
    * which differs from this method's parameter order.
    */
   private void notifyHeightChanged(int oldUpperY, int oldLowerY, int newUpperY, int newLowerY)
   {
      if(rowPositionableSupport != null)
         rowPositionableSupport.fireHeightChanged(oldUpperY, newUpperY, oldLowerY, newLowerY);
   }
   
   /**
    * -1 in all four places reports a height change without specific values.
    */
   void notifyAllHeightChanged()
   {
      if(rowPositionableSupport != null)
         rowPositionableSupport.fireHeightChanged(-1, -1, -1, -1);
   }
   
   public long getYOffset()
   {
      return yOffset;
   }

   /**
    * Retrieves the wd point of this node's y base. Hint: This method returns only the y offset, if no
    * rowIndex is set! 
    */
   public long calcYBaseWD()
   {
      // Example: row 3, axis value 400 and offset 20 give 420. If the axis is missing or returns a
      // negative value, only the offset is returned.
      if (rowIndex > -1)
      {
         NeIRowAxis axis = getGanttGraph().getRowAxis();
         if (axis != null)
         {
            long y = axis.getWDFromRow(rowIndex, 2);
            if (y > -1)
               return yOffset + y;
         }
      }
      return yOffset;
   }

   public NeIEntity getEntity()
   {
      return entity;
   }

   public void setEntity(NeIEntity entity)
   {
      this.entity = entity;
      // The entity is stored before the group flag is computed from it. Marking the layer list
      // dirty makes the next update fetch the layers for the new entity.
      groupNode = ganttGraph.isGroupEntity(getEntity());
      setLayerListDirty(true);
      setDirty(true);
   }


   /**
    * Set data field as date.
    */
   public void setDate(String name, long date)
   {
      // Acts only when the current value is a Date, and changes that Date object in place with
      // setTime instead of storing a new value.
      Object object = entity.getValue(name);
      if (object instanceof Date)
      {
         Date dateObj = (Date)object;
         // The graph is invalidated both before and after the change, so it is told about the node
         // in its old state and in its new state.
         getGanttGraph().invalidateObject(this);
         dateObj.setTime(date);
         setLayerListDirty(true);
         setDirty(true);
         getGanttGraph().invalidateObject(this);
      }
   }

   /**
    * Set data field with any object.
    */
   public void setDataField(String name, Object value)
   {
      getGanttGraph().invalidateObject(this);
      entity.setValue(name, value);
      setLayerListDirty(true);
      setDirty(true);
      getGanttGraph().invalidateObject(this);
   }

  /**
   * Set data fields with any objects.
   */
   public void setDataFields(Map objects, Map changes)
   {
      // The loop only records old values. For each String key whose new value differs from the
      // entity's value, the old value goes into changes. Example: entity {a=1}, objects {a=1, b=2}
      // puts b=null into changes. The node is not marked dirty here.
      Iterator it = objects.keySet().iterator();

      while(it.hasNext())
      {
         Object key = it.next();
         if (!(key instanceof String)) continue;
         String varName = (String)key;
         Object entVal = entity.getValue(varName);
         Object newVal = objects.get(varName);

         if(!((entVal == null && newVal != null) || (entVal != null && !entVal.equals(newVal))))
            continue;

         // save old value if changes map is passed
         if(changes != null)
            changes.put(varName, entVal);
      }
      // Writes the whole map at once, including unchanged entries and non-String keys.
      entity.setValues(objects);
   }

   /**
    * Set node marked.
    */
   public void setMarked(boolean marked)
   {
      boolean oldMarked = this.marked;
      // The change can be vetoed: fireOnObjectSelectionModify must return true, otherwise nothing
      // happens. Setting the same value again does nothing either.
      if (marked != oldMarked && ganttGraph.getNodeChangeSupport().fireOnObjectSelectionModify(getEntity(), marked))
      {
         this.marked = marked;
         propertyChangeSupport.firePropertyChange("marked", new Boolean(oldMarked), new Boolean(marked));

         // mark display has changed
         getGanttGraph().invalidateObject(this);
         ganttGraph.getNodeChangeSupport().fireObjectSelectionModified(getEntity(), marked);
      }
   }


   /**
    * Updates the drawing elements of this node and returns the node's
    * drawing element list.
    *
    * @param updateInfo
    * @param drawingList
    * @param forceRecalculation
    * @return
    */
   public NeDEList updateDrawingElements(NeGanttGraphUpdateInfo updateInfo,
           NeDEList drawingList, boolean forceRecalculation)
   {
      // Used by layers and mark code after node changes, drag moves or forced redraws. The method
      // returns the cached list untouched when nothing is stale.
      boolean listChanged = false;
      boolean positionChanged = false;
      boolean needsUpdate = isDirty() || forceRecalculation || hasDirtyChildren() || isLayerListDirty();
   
      // Incremented on every call, including the early return. lastEndDate only grows when
      // positions changed.
      updateInfo.lastStartDate = updateInfo.lastStartDate + 1;

      if(!needsUpdate && !wasShifted) {
         return drawingElements;
      }
   
      // check wether to update layer list
      if(isDirty() || forceRecalculation)
      {
         // Node dirtiness or a forced recalculation counts as a change of position, which
         // invalidates the cached bounds and forces a full recalculation of every layer.
         positionChanged = true;
         // cached bounds are no longer valid
         resetCachedBounds();
      }
      if(isLayerListDirty())
      {
         listChanged = updateLayerList();
      }
      
      if(drawingElements == null && layers != null)
      {
         // First build: the list is sized to the layer count and refers back to this node, and
         // every layer is updated.
         drawingElements = new NeDEList(layerCount());
         drawingElements.setRefObject(this);
         needsUpdate = true;
      } else if((positionChanged || listChanged || wasShifted) && drawingElements != null)
      {
         // An existing list is emptied, and listChanged tells the layers to add their elements
         // again.
         drawingElements.clear();
         listChanged = true;
      }
   
      if(hasDirtyChildren())
      {
         drawingElements.clear();
         listChanged = true;
      }
   
      if(layers != null)
      {
         // The layer list is locked while it is walked, so other synchronized users of the same
         // list cannot change it at the same time.
         synchronized(layers)
         {
            int countlayers = layerCount();
            for(int i=0; i< countlayers; i++)
            {
               NeLayer layer = (NeLayer)layers.get(i);
               // needsUpdate is false here only when the node got this far through wasShifted.
               // Every layer is then fully recomputed, as in the position case.
               if(needsUpdate)
               {
                  if(positionChanged)
                  {
                     // layer will change position
                     layer.updateDrawingElements(updateInfo, drawingElements, true, true);
                  } else
                  {
                     // layer will change only on listChanged
                     layer.updateDrawingElements(updateInfo, drawingElements, forceRecalculation, listChanged);
                  }
               } else
               {
                  // no position will change
                  layer.updateDrawingElements(updateInfo, drawingElements, true, true);
               }
            }
         }
      }

      // drawing changed => new endDate
      if(positionChanged)
         updateInfo.lastEndDate = updateInfo.lastEndDate + 1;
      // The bounding box is recomputed after all layers have filled the list.
      if(drawingElements != null)
         drawingElements.updateBoundingBox();
      
      // mark has to be removed and rebuilded
      if(positionChanged || listChanged)
         this.getGanttGraph().updateMark(this, isMarked());
      
      // postprocessing
      setHasDirtyChildren(false);
      setDirty(false);
      setWasShiftedFlag(false);      

      return drawingElements;
   }
   
   NeDEList getDrawingElements()
   {
      return drawingElements;
   }
   
   public Rectangle getUpdateBoundingBox(Rectangle rectangle)
   {
      // When the node is dirty, its own box is used, grown on every side by the mark extent when
      // the node is marked. With style 3 and a line style that is an NeLineStyle, the line width
      // is added too. Example: box (100,50,40,20), extent 3 and width 2 give (95,45,50,30).
      if(rectangle == null)
         rectangle = new Rectangle();
      if(isDirty()) 
      {
         rectangle = getBoundingBox(rectangle);
         if(this.isMarked())
         {
            int markDetail = getGanttGraph().getMarkExtent(getGanttGraph().getNodeMarkStyle());
            if(getGanttGraph().getNodeMarkStyle() == 3)
            {
               Color lineStyle = getGanttGraph().getNodeMarkLineStyle();
               if(lineStyle instanceof NeLineStyle)
                  markDetail += ((NeLineStyle)lineStyle).getWidth();
            }
            rectangle.x -= markDetail;
            rectangle.y -= markDetail;
            rectangle.width += 2 * markDetail;
            rectangle.height += 2 * markDetail;
         }
         return rectangle;
      } else 
      {
         // When the node is clean, the box of the drawing element the graph holds for the node is
         // used, or the node box if the graph has none.
         NeIDrawingElement drwElem = getGanttGraph().findDrawingElement(this);
         if(drwElem != null)
         {
            rectangle = drwElem.getBoundingBox(rectangle);
            return rectangle;
         } else
         {
            return getBoundingBox(rectangle);
         }
      }
   }
   
   /**
    * @param evt
    * notifies when a layer definition of this node changes
    */
   public void propertyChange(PropertyChangeEvent evt)
   {
      if(evt.getSource() instanceof NeLayerDefinition)
      {
         // Every event from a definition is forwarded to the matching layer. The property name
         // then decides how much of the node is invalidated.
         NeLayer layer = getLayer((NeLayerDefinition)evt.getSource());
         if(layer != null)
            layer.propertyChange(evt);
         if(evt.getPropertyName() == "drawingPriority") 
         {
            // Re-sorts by NeLayer's own ordering, because the priority that insertLayer used has
            // changed.
            Collections.sort(layers);
            setDirty(true);
         } else if(evt.getPropertyName() == "verticalOffset" || evt.getPropertyName() == "height" || evt.getPropertyName() == "startLabel" || 
               evt.getPropertyName() == "endLabel" || evt.getPropertyName() == "topPicture" || evt.getPropertyName() == "bottomPicture" || evt.getPropertyName() == "labelChanged")
         {
            // These properties can change the vertical extent, so listeners get an all-height
            // notification as well.
            setDirty(true);
            notifyAllHeightChanged();
         } else if(evt.getPropertyName() == "lineWidth" || evt.getPropertyName() == "centerPicture")
         {
            setDirty(true);
         }
      }
   }

   /**
    * @param listener
    * delegate interface to remove listeners to
    * changes of the bound properties
    */
   public synchronized void removePropertyChangeListener(PropertyChangeListener listener) 
   {
      this.propertyChangeSupport.removePropertyChangeListener(listener);
   }

   /**
    * @param listener
    * delegate interface to add listener to
    * changes of the bound properties
    */
   public synchronized void addPropertyChangeListener(PropertyChangeListener listener) 
   {
      this.propertyChangeSupport.addPropertyChangeListener(listener);
   }

   /**
    * Returns the cached box while boundingY holds a real value. Otherwise the box is taken from
    * the drawing elements, or computed as the union of the layers when there are none or the node
    * is dirty. The result is cached until resetCachedBounds runs, unless no layer counted toward it.
    */
   public Rectangle getBoundingBox(Rectangle bb)
   {
      if(bb == null)
         bb = new Rectangle();
      // A valid cache is copied into bb, and bb is returned at once.
      if(boundingY != Integer.MIN_VALUE && boundingY != Integer.MAX_VALUE)
      {
         bb.y = boundingY;
         bb.x = boundingX;
         bb.width = boundingWidth;
         bb.height = boundingHeight;
         return bb;
      }
      // The box is computed from the layers when no drawing list exists or the node is dirty.
      // Otherwise it is taken from the drawing list.
      if(drawingElements == null || isDirty())
      {
         if(isLayerListDirty())
            if(updateLayerList())
                  notifyAllHeightChanged();
         
         // calculate the bounding box of the node
         int countLayers = layerCount();
         if(countLayers > 0)
         {
         
            long left = Long.MAX_VALUE;
            long top = Long.MAX_VALUE;
            long right = Long.MIN_VALUE;
            long bottom = Long.MIN_VALUE;
            long currentRight = 0;
            for(int i=0; i < countLayers; i++)
            {
               NeLayer layer = (NeLayer)layers.get(i);
               // Layers excluded from marking and layers with undefined dates add nothing to the
               // box.
               if(layer.getLayerDefinition().isExcludedFromMarking() || !layer.allDatesAreDefined(true))
                  continue;
               
               try 
               { 
                     // bb is reused as scratch space for each layer. A layer that throws is
                     // skipped.
                     bb = layer.computeExtendedBounds(bb);
                  
                  if(bb.x < left)
                     left = bb.x;
                  if(bb.y < top)
                     top = bb.y;
                  currentRight = bb.x + bb.width;
                  if(currentRight > right)
                     right = currentRight;
                  currentRight = bb.y + bb.height;
                  if(currentRight > bottom)
                     bottom = currentRight;
               } catch(Exception ex)
               {
               }
            }
            // No layer contributed: bb is returned as it stands and is not cached.
            if(left == Long.MAX_VALUE && right == Long.MIN_VALUE)
               return bb;
      // If only one horizontal extreme was set, both get the same value and the width becomes
      // zero: a negative left takes right's value, otherwise right takes left's.
      if(left == Long.MAX_VALUE && right != Long.MIN_VALUE || right == Long.MIN_VALUE && left != Long.MAX_VALUE)
            {
               if(left < 0)
               {
                  left = right;
               } else
                  right = left;
            }
            // The long extremes are narrowed back to int.
            bb.x = (int)left;
            bb.width = (int)(right - left);
            bb.y = (int)top;
            bb.height = (int)(bottom - top);
         }
      } else
      {
         // use cached drawing elements
         bb = drawingElements.getBoundingBox(bb);
      }
      // The result is cached. With no layers, the passed-in rectangle is cached as it stands, and
      // a new rectangle is all zeros.
      boundingY = bb.y;
      boundingX = bb.x;
      boundingWidth = bb.width;
      boundingHeight = bb.height;
   
      return bb;
   }   

   
   public Rectangle getOptimizeBoundingBox(Rectangle rectangle)
   {
      // rectangle must not be null, because only the passed-in object is filled and returned. A
      // failed hit test leaves (-1,-1,0,0).
      getBoundingBox(rectangle);
      if(!this.getGanttGraph().hitTestRectangle(rectangle, true))
         rectangle.setBounds(-1, -1, 0, 0);
      return rectangle;
   }
   
   public void setDirty(boolean dirty)
   {
      // Setting the flag resets the cached bounds and marks every layer dirty. Clearing it only
      // clears the flag.
      if (dirty)
         resetCachedBounds();
      
      if(dirty)
      {
         // countLayers is read before updateLayerList runs, so with a null list it stays zero and
         // the loop does nothing.
         int countLayers = layerCount();
         if(layers == null && ! this.dirty)
            updateLayerList();
         
         if(countLayers > 0)
            for(int i=0; i< countLayers; i++)
            {
               ((NeLayer)layers.get(i)).setDirty(true);
            }
      }
      this.dirty = dirty;
   }
   
   private void resetCachedBounds()
   {
      // Integer.MIN_VALUE is the invalid marker that getBoundingBox, getUpperY and getLowerY
      // check.
      boundingY = Integer.MIN_VALUE;
      boundingX = Integer.MIN_VALUE;
      boundingHeight = Integer.MIN_VALUE;
      boundingWidth = Integer.MIN_VALUE;
      cachedUpperY = Integer.MIN_VALUE;
      cachedLowerY = Integer.MIN_VALUE;
   }
   
   public int getMarkStyle()
   {
      int markStyle = this.getGanttGraph().getNodeMarkStyle();
      // A node mark style of 0 falls back to the graph's default style.
      if(markStyle == 0)
         markStyle = this.getGanttGraph().getDefaultMarkStyle();
      return markStyle;
   }
   
   public Color getMarkLineStyle()
   {
      return this.getGanttGraph().getNodeMarkLineStyle();
   }
   public Color getMarkAreaStyle()
   {
      return this.getGanttGraph().getNodeMarkAreaStyle();
   }

   
   public boolean isDirty()
   {
      return dirty;
   }
   
   public boolean isMarked()
   {
      return marked;
   }
   
   public NeDEMark getMark()
   {
      return mark;
   }
   
   public void setLayerListDirty(boolean dirty)
   {
      // true resets the cached bounds. false calls resetSuspended on the graph on every call, even
      // without a change.
      if(dirty)
      {
         resetCachedBounds();
      }
      else 
         ganttGraph.resetSuspended();
      
      // Only a real change suppresses the graph. Becoming dirty also reroutes the links that
      // attach to this node.
      if(this.layerListDirty != dirty) 
      {
         this.layerListDirty = dirty;
         
         getGanttGraph().setSuppressed(true);
         if(dirty)
            getGanttGraph().rerouteLinks(this);
      }
   }
   
   public boolean isLayerListDirty()
   {
      return layerListDirty;
   }

   /**
    * Returns how far the node reaches above zero, as a positive number, or 0. Example: layer upper
    * values -8 and -3 with offset 2 give -6, returned as 6.
    */
   protected int getUpperY(boolean respectDataYOffset)
   {
      if(isLayerListDirty())
         updateLayerList(); 

      int countLayers = layerCount();
      if(countLayers > 0)
      {

         int y = Integer.MAX_VALUE;
         int upperY = 0;

         // The cache holds the minimum without the offset, so a change of offset needs no reset.
         if(cachedUpperY != Integer.MIN_VALUE)
         {
            y = cachedUpperY;
         } else
         {
            // calculate the upperY of the node
            for(int i=0; i < countLayers; i++)
            {
               upperY = ((NeLayer)layers.get(i)).getUpperYValue(); 
               if(upperY < y)
                  y = upperY;
            }
            cachedUpperY = y;
         }
         // respect dataYBase in case it is set
         if(respectDataYOffset)
         {
            y += (int)yOffset;
         }
   
         if(y < 0)
            return (-y);
         else
            return 0;
      } else
      {
         return 0;
      }
   }

   /**
    * Returns how far the node reaches below zero, or 0. Example: a largest lower value of 12 with
    * offset 2 gives 14, and -5 gives 0.
    */
   protected int getLowerY(boolean respectDataYOffset)
   {
      if(isLayerListDirty())
         updateLayerList();
         
      int countLayers = layerCount();
      if(countLayers > 0)
      {

         int y = Integer.MIN_VALUE;
         int lowerY = 0;

         if(cachedLowerY != Integer.MIN_VALUE)
         {
            y = cachedLowerY;
         } else
         {
            for(int i=0; i < countLayers; i++)
            {
               lowerY = ((NeLayer)layers.get(i)).getLowerYValue(); 
               if(lowerY > y)
                  y = lowerY;
            }
            cachedLowerY = y;
         }

         if(respectDataYOffset)
         {
            y += (int)yOffset;
         }
   
         if(y > 0)
            return y; // must be positive
         else
            return 0;
      } else
      {
         return 0;
      }

   }
 
   public int getHeightAboveZero()
   {
      return getUpperY(true);
   }   
   
   public int getHeightBelowZero()
   {
      return getLowerY(true);
   }   

   public int getRowIndex()
   {
      return rowIndex;
}

   
   
   public void setRowIndex(int newIndex)
   {
      // A new row moves the node, so it is marked dirty, and that also resets the cached bounds.
      rowIndex = newIndex;
      setDirty(true);
      if(rowPositionableSupport != null)
      {
      }
   }   


   
   public void setWasShiftedFlag(boolean wasShifted)
   {
      // true asks the graph for a refresh. false only clears the flag.
      this.wasShifted = wasShifted;
      if(this.wasShifted)
         getGanttGraph().setRefreshPending(true);
   }
   
   protected boolean isWasShifted()
   {
      return wasShifted;
   }   
   
   public void addRowPositionableListener(NeRowPositionableListener listener)
   {
      if(rowPositionableSupport == null)
         rowPositionableSupport = new NeRowPositionableSupport(this); 
      rowPositionableSupport.addRowPositionableListener(listener);
   }
   
   public void removeRowPositionableListener(NeRowPositionableListener listener)
   {
      if(rowPositionableSupport != null)
         rowPositionableSupport.removeRowPositionableListener(listener);
   }
   
   
   private int layerCount()
   {
      if(layers != null)
         return layers.size();
      else
         return 0;
   }
   
   public boolean isGroupNode()
   {
      return this.groupNode;
   }
   
    public NeIProfile getProfile()
    {
        return this.ganttGraph.getProfileForEntity(getEntity());
    }

    /**
     * Attach a mark with these properties to the node.
     */
    public NeDEMark createMark(int style, int extent, Color lineStyle, Color areaStyle)
    {
      // Replaces any earlier mark, and the casts below rely on the mark being a NeDERectMark.
      mark = new NeDERectMark(this, style);
      mark.setExtent(extent);
      
      ((NeDERectMark)mark).applyLineStyle(lineStyle);
      ((NeDERectMark)mark).applyAreaStyle(areaStyle);
      
      return mark;
    }


    /**
     * Delete the mark of the node.
     */
    public void deleteMark()
    {
      // Only drops the reference. A later modifyMark needs a new createMark first.
      mark = null;
    }

    
    /**
     * Set the new mark rectangle.
     */
    public void modifyMark(Rectangle markRect)
    {
      // Position and extension are set while the mark has style 4, and the node's mark style is
      // restored afterwards.
      mark.setStyle(4);
      mark.setPosition(markRect.getLocation());
      mark.setExtension(markRect.getSize());
      mark.setStyle(getMarkStyle());
    }
    
    /**
     * Returns the connection port for direct connections
     */
    public NeLinkPort getDirectConnectionPort(boolean inverted)
    {
       // The inverted flag chooses one of two lazily created ports. Unlike getConnectionPort, this
       // does not call retain.
       if(inverted)
       {
          if(directStartPort == null)
          {
             directStartPort = new NeLinkPort(this, true, false, false, null);
          }
          return directStartPort;
       } else
       {
          if(directPort == null)
          {
             directPort = new NeLinkPort(this, false, false, false, null);
          }
          return directPort;
       }
    }

    /**
     * Creates or returns a connection port for links to and from this node.
     */
    public NeLinkPort getConnectionPort(boolean horizontal, boolean reverse, boolean startPoint, int minSubrow) 
    {
       // The port position comes from the start date for horizontal links and from the finish date
       // otherwise, converted to a coordinate.
       NeIValueReference nodeDate = horizontal ? ganttGraph.getLinkNodeStartDateBy() : ganttGraph.getLinkNodeFinishDateBy();
       int dateWd = this.ganttGraph.dateToWd(nodeDate.getValueAsLong(getEntity(), getProfile()));
       nodeDate = horizontal ? ganttGraph.getLinkNodeFinishDateBy() : ganttGraph.getLinkNodeStartDateBy();
       ArrayList portList;
       // reverse and horizontal together choose one of the four sorted port lists, which are
       // created on first use.
       if(reverse) 
       {
          portList = horizontal ? startPorts : finishPorts;
          if(portList == null) 
          {
             portList = horizontal ? (startPorts = new ArrayList()) : (finishPorts = new ArrayList());
          }
       } else 
       {
          portList = horizontal ? reverseStartPorts : reverseFinishPorts;
          if(portList == null) 
          {
             portList = horizontal ? (reverseStartPorts = new ArrayList()) :  (reverseFinishPorts = new ArrayList());
          }
       }
       
       NeLinkPort tempPort = null;
       boolean exactPort = false;
       ListIterator it = portList.listIterator();
       // Walks the sorted list. A port past dateWd ends the search without a match. A port at
       // dateWd of the same kind (isHorizontal equal to startPoint) is reused. A port at dateWd of
       // the other kind hands over to findLinkPort.
       while(it.hasNext()) 
       {
          tempPort = (NeLinkPort)it.next();
          if(tempPort.getSubBand().getCoordinate() > dateWd) 
          {
             tempPort = null;
             break;
          }
          if(tempPort.getSubBand().getCoordinate() == dateWd) 
          {
             if(tempPort.isHorizontal() == startPoint) 
             {
                break;
             }
             // same position, but other kind of point
             exactPort = true;
             break;
          }
          tempPort = null;
       }
       if(exactPort)
       {
          Rectangle bb = getBoundingBox(null);
    
          tempPort = findLinkPort(portList, tempPort, it, startPoint, reverse, horizontal, minSubrow, dateWd, bb.x, bb.x + bb.width);
          // Every returned port is retained once per call, so removePort must be called once for
          // each getConnectionPort.
          tempPort.retain();
          return tempPort;
       } 
       if(tempPort == null) 
       {
          tempPort = new NeLinkPort(this, startPoint, reverse, horizontal, ganttGraph.getRows().getSubBandAt(dateWd));
          // Keeps the list ascending. Example: with [10,30] and dateWd 20, the loop passes 30,
          // nextIndex is 2, 30 is not below 20, so the port goes in at 1, giving [10,20,30]. With
          // [10] it is appended, and in an empty list it goes in at 0.
          int insertPos = it.nextIndex();
          if(insertPos == 0)
          {
             portList.add(0, tempPort);
          } else if(((NeLinkPort)portList.get(insertPos-1)).getSubBand().getCoordinate() < dateWd)
             portList.add(insertPos, tempPort);
          else
                portList.add(it.nextIndex()-1, tempPort);
       }
       tempPort.retain();
       return tempPort;
    }

    /**
     * If there is already a port for this node, there will be searched for a similar port or a new one will be added.
     */
    private NeLinkPort findLinkPort(ArrayList portList, NeLinkPort nodePort, ListIterator it, boolean startPoint, boolean reverse, boolean horizontal, int minSubRow, int dateWd, int bdLeft, int bdRight) 
    {
       NeLinkPort tempPort = null;
       NeLinkPort foundLeft = nodePort;
       NeLinkPort foundRight = nodePort;
       NeLinkPort morePort = null;
       NeLinkPort lessPort = null;
       int posMore = dateWd;
       int posLess = dateWd;
       int posLeft = -1;
       int posRight = -1;
       // it stands just after the colliding port, and reverseIt starts at that port's index, so
       // previous() yields the ports before it. Both sides are searched in turn until each has a
       // result or runs out.
       ListIterator reverseIt = portList.listIterator(it.previousIndex());
       while((posLeft == -1 && it.hasNext()) || (posRight == -1 && reverseIt.hasPrevious())) 
       {
          if(posLeft == -1 && it.hasNext()) 
          {
             tempPort = (NeLinkPort)it.next();
             // A gap wider than minSubRow plus half of both extents gives a new position minSubRow
             // beyond posMore, if that stays within the node's right edge. A same-kind port is a
             // reuse candidate, and another-kind port moves the search past it.
             if((tempPort.getSubBand().getCoordinate() - posMore) > (minSubRow + foundRight.getSubBand().getExtent()/2 + tempPort.getSubBand().getExtent()/2)) 
             {
                // gap found: only usable inside the node's bounds
                if(posMore + minSubRow <= bdRight)
                   posLeft = posMore + minSubRow;
             } else if(tempPort.isHorizontal() == startPoint) 
             {
                lessPort = tempPort;
                posLeft = tempPort.getSubBand().getCoordinate();
             } else {
                posMore = tempPort.getSubBand().getCoordinate();
                foundRight = tempPort;
             }
          }
          if(posRight == -1 && reverseIt.hasPrevious()) 
          {
             tempPort = (NeLinkPort)reverseIt.previous();
             // Backward mirror of the forward step. A new position here is half of minSubRow plus
             // half an extent before posLess, and it must stay at or right of the node's left
             // edge.
             if((posLess - tempPort.getSubBand().getCoordinate()) > (minSubRow + foundLeft.getSubBand().getExtent()/2 + tempPort.getSubBand().getExtent()/2)) 
             {
                // gap found: only usable inside the node's bounds
                if(posLess - minSubRow/2 - foundLeft.getSubBand().getExtent()/2 >= bdLeft)
                   posRight = posLess - minSubRow/2 - foundLeft.getSubBand().getExtent()/2;
             } else if(tempPort.isHorizontal() == startPoint) 
             {
                morePort = tempPort;
                posRight = tempPort.getSubBand().getCoordinate();
             } else
             {
                posLess = tempPort.getSubBand().getCoordinate();
                foundLeft = tempPort;
             }
          }
       }
       int insertWd;
       // The candidate nearer to dateWd wins, and a tie goes to the forward result.
       if(posLeft != -1) 
       {
          if(posRight != -1 && (Math.abs(posLeft - dateWd) > Math.abs(posRight - dateWd))) 
          {
             tempPort = morePort;
             insertWd = posRight;
          } else {
             tempPort = lessPort;
             insertWd = posLeft;
          }
       } else if(posRight != -1) 
       {
          tempPort = morePort;
          insertWd = posRight;
       } else 
       {
          // No candidate was found on either side: the port is placed half an extent plus half of
          // minSubRow before dateWd, or as far after it if that would leave the node. Example:
          // dateWd 100, extent 10 and minSubRow 6 give 92, or 108 when the left edge is 95.
          posLeft = dateWd - nodePort.getSubBand().getExtent()/2 - minSubRow/2;
          if(posLeft >= bdLeft) 
          {
             insertWd = posLeft;
          } else 
          {
             insertWd = dateWd + nodePort.getSubBand().getExtent()/2 + minSubRow/2;
          }
          tempPort = null;
       }
       if(tempPort == null) 
       {
          // Only a newly made port is inserted. A reused port is returned here, and the caller
          // retains it.
          tempPort = new NeLinkPort(this, startPoint, reverse, horizontal, ganttGraph.getRows().getSubBandAt(insertWd));
       } else
          return tempPort;
       // goto proper position to add new port
       it = portList.listIterator();
       // Finds the first coordinate above insertWd and inserts before it. Example: [80,100,120]
       // with 108 stops at 120, index 2, which gives [80,100,108,120]. If the loop runs out, the
       // last port is at most insertWd and the new port is appended.
       while(it.hasNext()) 
       {
          if(((NeLinkPort)it.next()).getSubBand().getCoordinate() > insertWd)
             break;
       }
       int insertPos = it.previousIndex();
       if(((NeLinkPort)portList.get(insertPos)).getSubBand().getCoordinate() <= insertWd)
          insertPos++;
       portList.add(insertPos, tempPort);
       return tempPort;
    }

    public void removePort(NeLinkPort port)
    {
       // The port leaves its list only when release returns true. isOutgoing and isInverted choose
       // the list.
       if(port.release())
       {
          ArrayList portList;
          boolean reversed = port.isOutgoing();
          boolean horizontal = port.isInverted();
          if(reversed) 
          {
             if(horizontal) 
             {
                portList = this.startPorts;
             } else 
             {
                portList = finishPorts;
             }
          } else 
          {
             if(horizontal) 
             {
                portList = reverseStartPorts;
             } else 
             {
                portList = reverseFinishPorts;
          
             }
          }
          portList.remove(port);
       }
    }
    
    public int getConnectionPointY(int px, boolean at_top)
    {
       Rectangle r = new Rectangle();
       ListIterator it;
       // Among layers whose horizontal range covers px, with one unit of tolerance on the right,
       // takes the smallest top or the largest bottom. Example: ranges [10,30] and [5,20] give 5
       // at the top and 30 at the bottom. If no layer covers px, the vertical centre of the
       // bounding box is used.
       int nodeBottom = at_top?Integer.MAX_VALUE:Integer.MIN_VALUE;
       it = layers.listIterator();
       while(it.hasNext())
       {
          ((NeLayer)it.next()).fillBoundsWithCache(r, true);
          if(px < r.x || px > r.x + r.width + 1)
             continue;
          if(at_top)
          {
             if(nodeBottom <= r.y)
                continue;
             nodeBottom = r.y;
             continue;
          }
          if(nodeBottom >= r.y + r.height)
             continue;
          nodeBottom = r.y + r.height;
       }
       if(nodeBottom == (at_top?Integer.MAX_VALUE:Integer.MIN_VALUE))
       {
          r = getBoundingBox(r);
          nodeBottom = (int)r.getCenterY();
       }
       
       return(nodeBottom);
    }
    
    public int getConnectionPointX(int py, boolean take_left)
    {
       Rectangle r = new Rectangle();
       ListIterator it;
       // Mirror of getConnectionPointY: among layers whose vertical range covers py, takes the
       // smallest left or the largest right edge, or else the horizontal centre of the bounding
       // box.
       int nodeRight = take_left?Integer.MAX_VALUE:Integer.MIN_VALUE;
       it = layers.listIterator();
       while(it.hasNext())
       {
          ((NeLayer)it.next()).fillBoundsWithCache(r, true);
          if(py < r.y || py > r.y + r.height + 1)
             continue;
          if(take_left)
          {
             if(nodeRight <= r.x)
                continue;
             nodeRight = r.x;
             continue;
          }
          if(nodeRight >= r.x + r.width)
             continue;
          nodeRight = r.x + r.width;
       }
       if(nodeRight == (take_left?Integer.MAX_VALUE:Integer.MIN_VALUE))
       {
          r = getBoundingBox(r);
          nodeRight = (int)r.getCenterX();
       }
       return(nodeRight);
    }
    
    boolean isNearerToStart(int xPos, boolean preferNot)
    {
       NeIValueReference startRef = ganttGraph.getLinkNodeStartDateBy();
       int r = 0;
      try
      {
         // r is the distance to the start minus the distance to the finish. Example: start 100,
         // finish 200 and xPos 130 give 30 - 70 = -40, so the point is nearer the start.
         int startDateWd = this.ganttGraph.dateToWd(startRef.getValueAsLong(getEntity(), getProfile()));
         NeIValueReference finishRef = ganttGraph.getLinkNodeFinishDateBy();
           int finishDateWd = this.ganttGraph.dateToWd(finishRef.getValueAsLong(getEntity(), getProfile()));
         r = Math.abs(xPos - startDateWd) - Math.abs(xPos - finishDateWd); 
      } catch(Exception ex)
      {
      }

      // equal distance to start and finish
      if(r == 0)
           return !preferNot;
      
       return(r < 0);
    }

   public int getPresetSubRow()
   {
      return getGanttGraph().getPresetSubRowForOptimize(getEntity());
   }

}
