package de.telrivan.bean.ganttgraph;

import de.telrivan.bean.entityeditor.NeEntityEditorDialog;
import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.beanbase.NeOrderedMap;
import de.telrivan.common.beanbase.NeTimeBasedComponent;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.event.NeObjectChangeSupport;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIGraphicalObject;
import de.telrivan.common.intface.NeILayouterGroup;
import de.telrivan.common.intface.NeIProfileUser;
import de.telrivan.common.intface.NeIRowAxis;
import de.telrivan.common.intface.NeIRowPositionable;
import de.telrivan.common.structure.NeNet;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

// Graph component for Gantt charts.
public class NeGanttGraph extends NeTimeBasedComponent implements NeIProfileUser
{
  private transient boolean dirty;					// set when nodes or links have been removed
  private transient NeDEList deList;					// objectlist of the drawing
  private transient NeDEList markObjects;				// objectlist of marked nodes and links
	private transient Rectangle boundsRect;				// the bounds rectangle of NeGanttGraph
  private Map entityGroups = Collections.synchronizedMap(new NeOrderedMap()); 
                                                                 // entity to layouter group map
  private Map nodeMap = Collections.synchronizedMap(new NeOrderedMap());	// entity to node map
  private Map linkMap = Collections.synchronizedMap(new NeOrderedMap());	// entity to link map
  private NeGanttGroup groups = null;					// group structure
  private NeGanttRows rows = new NeGanttRows(this);	// the rows (contain all rowpositionable objects) 
  private boolean layerDragPending = false;			// a layer may be dragged when the mouse moves
  private NeEntityEditorDialog entityEditor = null; 	// the entity editor
  private NeIGanttLinkLayouter linkLayouter = new NeGanttLinkLayouter(this);	// link layoutrun
  private NeNet net = new NeNet();	// base of linklayouter
  private NeObjectChangeSupport nodeChangeSupport = new NeObjectChangeSupport(this);	// the nodeChangeSupport Module able to inform listener about changes in node objectlists
  private NeObjectChangeSupport linkChangeSupport = new NeObjectChangeSupport(this);	// the linkChangeSupport Module able to inform listener about changes in link objectlists
 
  
	boolean dragEnabled = false;
	private NeGanttNode draggedNode = null;
	boolean dragEnabled2 = true;
	public static int breakFlag;
  /**
   * Deletes the entity of the given link from its entity set,
   * if the link change listeners allow the deletion.
   *
   * @param       link  the link whose entity is deleted
   */
  protected void deleteLinkEntity(NeGanttLink link)
  {
    // The entity is deleted only when every link change listener agrees. Otherwise nothing
    // changes.
    if (linkChangeSupport.fireOnObjectDelete(link)){
        NeIEntity entity = link.getEntity();
        entity.getEntitySet().deleteEntity(entity);
    }
  }
  /**
   * Should return the rowindex of the row in which the {@link NeIRowPositionable}
   * element identified by the given entity is shown.
   * 
   * This method is just a shortcut for <code>getRowIndex(findNodeForEntity(entity))<code>
   * 
   * @param entity	the entity whose rowindex has to be determined
   * @return the rowindex or -1 if there is no node for the entity
   * @see #findNodeForEntity(NeIEntity) 
   */
  public int getRowIndexForNodeEntity(NeIEntity entity){
  	int rowIndex = -1;
  	NeGanttNode node = findNodeForEntity(entity);
  	if (node != null){
  		rowIndex = node.getRowIndex(); 
  	}
  	return rowIndex;
  }
  /**
   * Searches the node map for a node corresponding to the given entity
   *
   * @param		entity	the entity whose corresponding DE-Object is being searched
   * @return		The NeGanttNode or null if there isn't one.
   */
  public NeGanttNode findNodeForEntity(NeIEntity entity)
  {
    Object result=null;
    return ((NeGanttNode) nodeMap.get(entity));
  }

  /*
   * finds the layouterGroup related to an entity
   * via the entity to layoutergroup map
   */
  private NeILayouterGroup findLayouterGroup(NeIEntity entity)
  {
  	return (NeILayouterGroup)entityGroups.get(entity);
  }

  /**
   * searches the entity in the groupstructure
   */
  public NeGanttGroup findGroupForEntity(NeIEntity entity){
  	// This requires the group structure to be set. An entity without a layouter group is looked up
  	// with null.
  	return groups.findGroup(findLayouterGroup(entity));
  }

  /**
   * Searches the link map for a link corresponding to the given entity
   *
   * @param		entity	the entity whose corresponding DE-Object is being searched
   * @return		The NeGanttLink or null if there isn't one.
   * @see NeGanttLink
   */
  public NeGanttLink findLinkForEntity(NeIEntity entity)
  {
    NeGanttLink l;
		l = (NeGanttLink) linkMap.get(entity);
    return (l);
  }

  /**
   *
   *		This method scrolls the display to the object of the given entity,
   *    centering it if showAll is set.<br>
   */
  public void scrollToEntity(NeIEntity entity, boolean showAll)
  {
    NeIGraphicalObject obj = findVisibleObject(entity);
    if (showAll){
    	scrollToCenter(obj);
    	// With a nonzero breakFlag the object is also scrolled into view after centering.
    	if (breakFlag!= 0){
        scrollToObject(obj);
    	}
    }else{
    	scrollToObject(obj);
    }
  }

  /**
   *		Returns the DE-Object representation corresponding to the given entity or
   *    null if no corresponding object was found or the object is invisible.
   *    If there is no node found for the given
   *    entity, the link table is searched for the given entity.
   *
   * @param        entity      the entity whose corresponding DE-Object is being searched
   * @return       The object or null
   * @see #findObjectForEntity(NeIEntity)
   */
  protected NeIGraphicalObject findVisibleObject(NeIEntity entity)
  {
    NeIGraphicalObject obj = findObjectForEntity(entity);
    if (isObjectVisible(obj))
      return(obj);
    else
      return(null);
  }

  /**
   * Checks, whether or not 'obj' has dimensions with x-coordinate or
   * y-coordinate value grater than 0. Returns true if so and false otherwise.
   */
  protected boolean isObjectVisible(final NeIGraphicalObject obj)
  {
    boolean visible = false;
    if(obj == null){
      visible = false;
		}else{
      Rectangle objBoundingBox = obj.getBoundingBox(null);
      if(objBoundingBox.x > 0 || objBoundingBox.y > 0 || 
        objBoundingBox.x+objBoundingBox.width > 0 || 
        objBoundingBox.x+objBoundingBox.height > 0){
        visible = true;
      }
		}
    return(visible);
  }

 /**
   * return, whether that part of DEObj, that represents the given entity
   * lies in the current display bounds.
   */
  public boolean isOnScreen(NeIEntity entity){
    return( isObjectIntersecting( findObjectForEntity(entity)));
  }

  /**
   * return, whether the DEObj, that represents the given entity
   * lies completely in the current display bounds.
   */
  public boolean isCompletelyOnScreen(NeIEntity entity){
    return( isObjectFullyVisible( findObjectForEntity(entity)));
  }

	
  /**
   *		Returns the DE-Object representation corresponding to the given entity or
   *    null. If there is no object found in the node table, the link table is searched.
   *
   * @param    entity   the entity whose corresponding DE-Object is being searched
   * @return   The object or null
   */
  private NeIGraphicalObject findObjectForEntity (NeIEntity entity)
  {
    // A node takes precedence over a link registered for the same entity.
    NeIGraphicalObject obj = findNodeForEntity(entity);
    if (obj==null)
      obj = findLinkForEntity(entity);
    return(obj);
  }

  /**
   *		Removes a node and its layers from screen, its row and the node table,
   *    removes the links of its pre-links and updates the group of its row.
   *
   * @param node	the node to be removed
   */
  void removeNode(NeGanttNode node)
  {
    int nodeRow; // needed for group update, for further details see below
  	// save nodeRow; is needed for later update of the group
  	nodeRow = node.getRowIndex();
    // remove node's layers
    node.removeAllLayers();
    repaintWD(getUpdateBox(node, boundsRect));
    updateMark(node, false);
    dirty = true;
    if (getRowAxis() != null && node.getRowIndex() >= 0){
      rows.removeRowPositionable(node.getRowIndex(),node);
    }
    // Routing runs under the link map lock so that link map changes do not interleave with it.
    synchronized(linkMap){
      if (linkLayouter != null){
        linkLayouter.routeLinks(node);
      }
    }
    // remove the link objects of the node's pre-links
    if (getLinkEntitySet() != null){
      // The pre-link entities are copied out first, and links are removed only afterwards.
      // Removing a link goes through the link layouter, which works on the same net that this
      // iterator walks.
      Vector<NeIEntity> preLinks=new Vector<NeIEntity>();
      Iterator it= net.preLinkIterator(node.getEntity());
      while(it.hasNext()){
                NeIEntity preEntity=(NeIEntity) it.next();
                preLinks.add(preEntity);
				// With a nonzero breakFlag only the first pre-link is collected. The same flag
				// cuts short every collecting loop in this class after its first hit.
				if (breakFlag != 0) {
					break;
				}
      }
	  Iterator<NeIEntity> preLinksIt=preLinks.iterator();
	  while(preLinksIt.hasNext()){
	  	NeIEntity preEntity = preLinksIt.next();
	    NeGanttLink link = findLinkForEntity(preEntity);
	    if (link != null){
	      removeLink(link);
	      if(breakFlag!= 0) {
	    	  break;
	      }
	    }
      }
    }
    // The node leaves the map only after its pre-links are removed.
    nodeMap.remove(node.getEntity());
    // This drops the reference to the removed node.
    if (draggedNode == node){
    	draggedNode = null;
    }
    // A negative row means the node was in no row, so no group is laid out.
    if (nodeRow >= 0 && groups != null){
    	NeGanttGroup grp = groups.findGroupByRow(nodeRow);
    	if (grp != null){
   			grp.layoutRows(true, false);
        }
    }
    // Listeners are told after the node has left the map.
    nodeChangeSupport.fireObjectDeleted(node);
    onNodeSelectionChanged(false);
    dirty=true;
  }


  /**
   *		Removes a link and its corresponding DE-Object from the screen and the object table.
   *
   * @param     link         the link which will be removed
   */
  void deleteLink(NeGanttLink link)
  {
    removeLink(link);
  }

 /**
   * Removes link and its line representation from screen and object list
   */
	void removeLink(NeGanttLink link){
		try{
			synchronized (linkMap) {
				// The update box is taken before unrouting, while the link still has its route.
				repaintWD(getUpdateBox(link,boundsRect));
				updateMark(link, false);
				if(linkLayouter != null){
				  linkLayouter.unrouteLink(link);
		  		}
				dirty = true;
				linkMap.remove(link.getEntity());
			}
      // Listeners are notified outside the link map lock.
      linkChangeSupport.fireObjectDeleted(link);
      onLinkSelectionChanged(false);
      dirty = true;
		}catch ( NullPointerException e ){ /* ignored */ };
  }

  public int getExtentWD()
  {
  	NeIRowAxis rowAxis = getRowAxis();
  	if (rowAxis != null){
  		return (int) rowAxis.getHeightWD();
  	}
    // Without a row axis the extent comes from the drawing, but it is never less than the minimum
    // height converted to WD.
    int extent = 0;
    updateDrawing();
  	if(deList != null){
      extent = deList.updateSize().height;
    }
    int mini = distToWD(getMinimumSize().height);
    if (extent<mini) extent=mini;
    return extent;
  }

  /**
   * collects DEObjs from markObjectslist and deList, into coll
   * @param rect
   * @param coll
   * @return collection, which has new objects added to it
   */
  private Collection collectObjects(Rectangle rect, ArrayList coll){
    if (markObjects != null){
      markObjects.identifyObjects(rect, coll, false);
    }
    if (deList != null){
      deList.identifyObjects(rect, coll, false);
    }
    return coll;
  }

  /**
   * Returns a collection of objects, which are within rect in WDs, without duplicates
   * @param rect
   * @return
   */
  private Collection identifyObjectsInRect(Rectangle rect){
    // Objects can be found in both the mark list and the drawing list. The set keeps only the
    // first occurrence, judged by equals and hashCode.
    class ProhibitDuplicates extends ArrayList{
      HashSet seen = new HashSet();
      @Override
      public boolean add(Object obj){
        if (seen.add(obj)){
          return super.add(obj);
        }else{
          return false;
        }
      }
    }
    return collectObjects(rect, new ProhibitDuplicates());
  }

 /**
  * Returns a collection of nodes and links, that are near point
  * @param point
  * @return
  * @see #identifyNodesAndLinks(Rectangle)
  */
  public Collection identifyNodesAndLinksDV(Point point){
    // point has to be converted into WDs
  	point = new Point(xDVToWD(point.x), yDVToWD(point.y));
    return identifyAroundPoint(point);
  }
  /**
   * Returns a collection of nodes and links, that are near point,
   * taking the given origin into account
   * @param point
   * @return
   * @see #identifyNodesAndLinks(Rectangle)
   */
    public Collection identifyNodesAndLinksDV(Point point, Point origin){
      // point has to be converted into WDs
      int xWD=0;
      int yWD=0;
      int xOldWD=0;
      int yOldWD=0;
     
     // The origin counts when either coordinate is nonnegative. Each axis whose origin differs
     // from the visible start adds an offset in DV to the point before it is converted to WD.
     if (origin != null && (origin.x >= 0 || origin.y >= 0)) {
    	  if(getVisibleXStart() != origin.x){
    		  xOldWD = getVisibleXOriginWD();
    		  // The distance between origins is in WD and is converted to DV because it is added
    		  // to the DV mouse coordinate.
    		  xWD = distToDV(clampXToInt(origin.x) - xOldWD);
    	  }
    	  if(getVisibleYStart() != origin.y){
    		  yOldWD = getVisibleYStartWD();
    		  yWD  = distToDV(clampYToInt(origin.y) - yOldWD);
    	  }
      }
    	  
      point = new Point(xDVToWD(point.x+xWD), yDVToWD(point.y+yWD));
      return identifyAroundPoint(point);
    }

 /**
  * Helper method for identifyNodesAndLinksDV(Point);
  * @param point
  * @return
  * @see #identifyNodesAndLinksDV(Point)
  * @see #identifyNodesAndLinks(Rectangle)
  */
  private Collection identifyAroundPoint(Point point){
    // This builds a square of 100 WD centered on the point. Point (200, 300) gives the rectangle
    // (150, 250, 100, 100).
    Rectangle rect = new Rectangle(point.x, point.y, 0, 0);
    int offX = 50;
    int offY = offX;
    rect.x -= offX;
    rect.y -= offY;
    rect.width += 2 * offX;
    rect.height += 2 * offY;
    return identifyNodesAndLinks(rect);
  }

  /*
   * Returns a collection of the nodes of layers and of links, that intersect with rectangle
   */
  Collection identifyNodesAndLinks(Rectangle rect){

    class ProhibitDuplicates extends ArrayList{
      HashSet seen = new HashSet();
      @Override
      public boolean add(Object obj){
        // Nodes found directly are rejected and layers are mapped to their node. A node is
        // therefore reported once, and only through its layers, however many of its layers meet
        // the rectangle.
        if (obj instanceof NeGanttNode){
          return false;
        }else if (obj instanceof NeLayer){
          obj = ((NeLayer)obj).getGanttNode();
        }
        if ((obj instanceof NeGanttNode|| obj instanceof NeGanttLink) && seen.add(obj)){
          return super.add(obj);
        }else{
          return false;
        }
      }
    }
    return collectObjects(rect, new ProhibitDuplicates());
  }

  /**
   * determineRow
   * @param mousePos Location of a mouse event relative to canvas
   * @param canvasOrigin Origin of Canvas in WDs
   * @return the row, over which the mouse is positioned
   */
  public int identifyRowDV(Point mousePos, Point canvasOrigin){
    int yWD=0;
    int yOldWD=0;
   if (canvasOrigin != null && (canvasOrigin.y >= 0)) {
 	  if(getVisibleYStart() != canvasOrigin.y){
 		  yOldWD = getVisibleYStartWD();
 		  yWD  = distToDV(clampYToInt(canvasOrigin.y) - yOldWD);
 	  }
   }
   // This requires a row axis.
   return getRowAxis().getRowFromWD(yDVToWD(mousePos.y+yWD));
  	
  }

 /**
  * Returns an array holding one node for each row of the graph: the first node found
  * in the row, replaced by a node whose entity is a group entity.
  * @return an array of NeGanttNode
  */
  NeGanttNode[] getFirstNodesByRow(){
    // One slot per row. Nodes whose row index is negative or at least the row count throw here and
    // are skipped.
    NeGanttNode[] nodes = new NeGanttNode[getRowAxis().getNoOfRows()];
    synchronized (nodeMap) {
      Iterator iter = iterateNodes();
		while (iter.hasNext()) {
			NeGanttNode node = (NeGanttNode) iter.next();
			int nodeRow = node.getRowIndex();
			try {
				// The first node of a row fills its slot. A node with a group entity replaces
				// whatever is there, so the last group node of a row wins.
				if (nodes[nodeRow] == null || isGroupEntity(node.getEntity())) {
					nodes[nodeRow] = node;
				}
			} catch (ArrayIndexOutOfBoundsException exc) {
				// nodes outside of the rows are skipped
				if (breakFlag != 0) {
					break;
				}
			}
		}
    }
    return nodes;
  }

  /**
   * Fills list with nodes contained in Row row
   * @param row
   * @param list returned unchanged, if no rows or row invalid
   * @return list containing all nodes contained in row
   */
	protected List collectNodesInRow(int row, List list) {
		if (list == null) {
			list = new ArrayList();
		}
		NeIRowAxis ra = getRowAxis();
		if (ra == null) {
			return list;
		}
		// If the row is out of range or there is no row axis, the list comes back with only what
		// the caller passed in.
		if (row < 0 || row >= ra.getNoOfRows()) {
			return list;
		}

		Iterator rowItems = rows.iterateRowPositionables(row);
		while (rowItems.hasNext()) {
			Object item = rowItems.next();
			if (item instanceof NeGanttNode) {
				list.add(item);
				if (breakFlag != 0) {
					break;
				}
			}
		}
		return list;
	}
	/**
	 * @param row
	 * @return The entities of the all the nodes in the given row, or null if there are none
	 */
	public Collection getEntitiesForNodesInRow(int row){
	NeIRowAxis ra = getRowAxis();
	Collection entities = null;
	if (ra == null){
		return null;
	}
	// This returns null, not an empty collection, for an invalid row or a row without nodes.
	if (row < 0 || row >= ra.getNoOfRows()) {
		return entities;
	}
	Iterator rowItems = rows.iterateRowPositionables(row);
	while (rowItems.hasNext()) {
		Object item = rowItems.next();
		if (item instanceof NeGanttNode) {
			if (entities == null) {
				entities = new ArrayList();
			}
			entities.add(((NeGanttNode)item).getEntity());
			if (breakFlag != 0) {
				break;
			}
		}
	}
	return entities;
  }


  /**
   * Fills list with all Nodes marked, if list == null list is initilaized first 
   * @param list may be null
   * @return list containing all marked nodes
   */
  Collection collectMarkedNodes(List list){
    if (list == null){
      list = new ArrayList();
    }
    synchronized (nodeMap) {
      Iterator iter = iterateNodes();
      while (iter.hasNext()) {
        NeGanttNode node = (NeGanttNode) iter.next();
        if (node.isMarked()) {
          list.add(node);
          if (breakFlag != 0) {
        	break;
          }
        }
      }
    }
    return list;
  }
  /**
   * Returns the marked nodes sorted by their row index.
   * @param orderByRow true for descending, false for ascending row order
   * @return Collection of Selected Nodes
   */
  Collection getSortedObjects(boolean orderByRow){

    class ByRowIndex implements Comparator{

      public int compare(Object o1, Object o2) {
        int order = 0;
        try{
          // The subtraction cannot overflow for row indices of ordinary size. A failing cast or
          // call is printed, and the pair is treated as equal.
          order = ((NeIRowPositionable)o1).getRowIndex() - ((NeIRowPositionable)o2).getRowIndex();
        }catch (RuntimeException re){
          re.printStackTrace();
        }
        return order;
      }
    }

    class RevByRowIndex implements Comparator{
      public int compare(Object o1, Object o2) {
        int order = 0;
        try{
          int firstRow = ((NeIRowPositionable)o1).getRowIndex();
          order = ((NeIRowPositionable)o2).getRowIndex() - firstRow;
        }catch (RuntimeException re){
          re.printStackTrace();
        }
        return order;
      }
    }

    List result = (List)collectMarkedNodes(new ArrayList());
    // true sorts by descending row index and false by ascending.
    Collections.sort(result, orderByRow? new RevByRowIndex():new ByRowIndex());
    return result;
  }
  /**
   * Fills list with all links marked, if list == null list is initilaized first 
   * @param list may be null
   * @return list containing all marked links
   */
  Collection collectMarkedLinks(List list){
    if (list == null) {
      list = new ArrayList();
    }
    synchronized (linkMap) {
      Iterator iter = iterateLinks();
      while (iter.hasNext()) {
        NeGanttLink link = (NeGanttLink) iter.next();
        if (link.isMarked()) {
          list.add(link);
          if (breakFlag != 0) {
        	break;
          }
        }
      }
    }
    return list;
  }

  /**
   * 
   * @param list 
   * @return
   * @see #collectMarked(List, boolean, boolean)
   */
  public Collection getMarkedEntities(List list){
    return collectMarked(list, true, true);
  }
  
  /**
   * Fills list with the entities of all marked nodes and links, if list == null list is initialized first
   * @param c may be null
   * @param nodes true if marked nodes are collected 
   * @param links true if marked links are collected
   * @return list containing the entities of all marked nodes and/or links
   */
  Collection collectMarked(List c, boolean nodes, boolean links){
    if (c == null) {
      c = new ArrayList();
    }
    if (nodes){
      //collect nodes
      synchronized (nodeMap) {
        Iterator iter = iterateNodes();
        while (iter.hasNext()) {
          NeGanttNode node = (NeGanttNode) iter.next();
          if (node.isMarked()) {
            c.add(node.getEntity());
            if (breakFlag != 0) {
        	  break;
            }
          }
        }
      }
    }
    if (links){
      // collect links
      synchronized (linkMap) {
        Iterator iter = iterateLinks();
        while (iter.hasNext()) {
          NeGanttLink link = (NeGanttLink) iter.next();
          if (link.isMarked()) {
            c.add(link.getEntity());
            if (breakFlag != 0) {
        	  break;
            }
          }
        }
      }
    }
    return c;
  }  
  
  /**
   * creates an iterator containing all selected nodes and links,
   * for the calles class see {@link #collectMarked(List, boolean, boolean)}
   * @return
   */
  private Iterator getSelectedEntityIterator(){
    // Only entities of the kinds whose editing is enabled are handed to the editor.
    return collectMarked(null, isEditNodesEnabled(), isEditLinksEnabled())
                                                  .iterator();
  }

  /**
   * Opens the entity editor for the selected entities.
   */
  public void editSelectedEntities(){
    if (getEntityEditorDialog() != null){
      getEntityEditorDialog().editEntities(getSelectedEntityIterator());
    }
  }
  /**
   * Retrieves the entity editor of the graph. Initializes entity editor first.
   * @return the entity editor, or null if data editing is not enabled
   */
  public NeEntityEditorDialog getEntityEditorDialog(){
	// The editor is hidden while data editing is disabled, even if it was created earlier.
	if (!isDataEditingEnabled()) {
      return null;
    }
    if (entityEditor == null){
      // It is created once on first use and reused afterwards.
      entityEditor = new NeEntityEditorDialog(null, null);
    }
    return entityEditor;
  }

  /**
   * Returns the hot spot of the cursor with the given number.
   */
	protected Point getCursorHotSpot(int cursor) {
		Point hotSpot;
		switch (cursor) {
			case 1 :	// move node
			case 6 :	// move layer
			case 14 :	// move node impossible
				// Node and layer cursors of the same kind share a hot spot.
				hotSpot = new Point(11, 11);
				break;
			case 2 :	// move node horizontally
			case 7 :	// move layer horizontally
				hotSpot = new Point(13, 7);
				break;
			case 3 :	// move node vertically
			case 8 :	// move layer vertically
				hotSpot = new Point(8, 10);
				break;
			case 4 :	// resize node left
			case 9 :	// resize layer left
				hotSpot = new Point(10, 8);
				break;
			case 5 :	// resize node right
			case 10 :	// resize layer right
				hotSpot = new Point(3, 8);
				break;
			case 15 :	// move link source
			case 16 :	// move link target
				hotSpot = new Point(6, 15);
				break;
			case 17 :	// create link
				hotSpot = new Point(3, 3);
				break;
			default :
				hotSpot = super.getCursorHotSpot(cursor);
		}
		return hotSpot;
	} // getCursotHotSpot

/**
 * This method returns the name of a file containing the necessary
 * data i.e. an image for the fly-over cursors.
 *
 * @param	cursor The integer value of the tool cursor.
 * @return name The filename of the image containing the cursor data or null.
 */
	protected String getCursorName(int cursor) {
		// Cursor numbers not listed, including 11 and 12, return null.
		String name = null;
		switch (cursor) {
			case 1 :
				name = new String("NeMoveNode.gif");
				break;
			case 2 :
				name = new String("NeMoveNodeHor.gif");
				break;
			case 3 :
				name = new String("NeMoveNodeVer.gif");
				break;
			case 4 :
				name = new String("NeResizeNodeLeft.gif");
				break;
			case 5 :
				name = new String("NeResizeNodeRight.gif");
				break;
			case 6 :
				name = new String("NeMoveLayer.gif");
				break;
			case 7 :
				name = new String("NeMoveLayerHor.gif");
				break;
			case 8 :
				name = new String("NeMoveLayerVer.gif");
				break;
			case 9 :
				name = new String("NeResizeLayerLeft.gif");
				break;
			case 10 :
				name = new String("NeResizeLayerRight.gif");
				break;
			case 13 :
				name = new String("NeCrossHair.gif");
				break;
			case 14 :
				name = new String("NeMoveNodeImpossible.gif");
				break;
			case 15 :
				name = new String("NeMoveLinkSource.gif");
				break;
			case 16 :
				name = new String("NeMoveLinkTarget.gif");
				break;
			case 17 :
				name = new String("NeCreateLink.gif");
				break;
			case 18 :
				name = new String("NeCreateNodeImpossible.gif");
				break;
			case 19 :
				name = new String("NeCreateLinkImpossible.gif");
				break;
		}
		return name;
	}

  /*
   * handles onMouseEvent: chooses the interaction for the objects under the mouse,
   * passes mouse moves to it and starts dragging and autoscrolling.
   * Without an event, the last mouse position is used.
   */
	protected void onMouseEvent(MouseEvent mouseEvent) {
		NeBaseInteraction newInteraction = null;
		NeLayerMoveInteraction layerMoveInteraction = null;
		Object newCursorObject = null;
		boolean accept;
		// Without an event the last mouse position is replayed. A negative coordinate means the
		// mouse is outside the canvas, and the call does nothing.
		if (mouseEvent == null) {
			Point LastMouseRemoteWD = getLastMouseWD();
			// determine whether Mouse is inside canvas
			accept = !(LastMouseRemoteWD.x < 0 || LastMouseRemoteWD.y < 0);
			if (accept) {
				// The synthesized event has id 0. That is none of PRESSED, MOVED or DRAGGED, so it
				// only selects an interaction and a cursor object. It starts no mouse move
				// handling and no drag.
				mouseEvent =
					new MouseEvent(
						this,
						0,
						0,
						0,
						(int) LastMouseRemoteWD.x,
						(int) LastMouseRemoteWD.y,
						0,
						false);
			}else{
				return;
			}
		}


		// In node creation mode an existing creation interaction is reused. The move is always
		// passed to it.
		if (getInteractionMode() == 2) {	// node creation mode
			if (getInteraction() != null && getInteraction() instanceof NeNodeCreationInteraction) {
				newInteraction = (NeNodeCreationInteraction) getInteraction();
			} else {
				newInteraction = new NeNodeCreationInteraction(this, mouseEvent, null);
				setInteraction(newInteraction);
			}
			newInteraction.handleMouseMove(mouseEvent, null);
		} else {
			// A new interaction is chosen only while none is active and the event is not a drag,
			// enter or exit. This way a running drag keeps its interaction.
			if (
				(getInteraction() == null || !getInteraction().isActive())
					&& (mouseEvent.getID() != MouseEvent.MOUSE_DRAGGED) 
	                && (mouseEvent.getID() != MouseEvent.MOUSE_ENTERED) 
	                && (mouseEvent.getID() != MouseEvent.MOUSE_EXITED)) {
				int mouseAreaWidth = 5;
				int mouseAreaHeight = 5;
				

				// Each edge of the 5-pixel box around the mouse is converted separately. Width and
				// height come from the converted edges. For mouse x 100, the box spans DV 95 to
				// 105 before conversion.
				int rectX = xCanvasDVToWD(mouseEvent.getX() - mouseAreaWidth);
				int rectWidth = xCanvasDVToWD(mouseEvent.getX() + mouseAreaWidth) - rectX;
				int rectY = yCanvasDVToWD(mouseEvent.getY() - mouseAreaHeight);
				int rectHeight = yCanvasDVToWD(mouseEvent.getY() + mouseAreaHeight) - rectY;
				Collection c = identifyObjectsInRect(new Rectangle(rectX, rectY, rectWidth, rectHeight));
				if (c.size() > 0) {
				  Iterator iter = c.iterator();
				  while (iter.hasNext()){
				  	Object o = iter.next();
	          if (o instanceof NeLayer) {
	            if (((NeLayer) o).getLayerDefinition().isDragable() && ((NeLayer) o).allDatesAreDefined()) {
	              // selected layer is dragable, and all layer dates are defined
	              Rectangle layerRect = new Rectangle();
	              ((NeLayer) o).fillBounds(layerRect);
	              // A draggable layer whose bounds meet the mouse box takes its interaction at
	              // once. A layer that is only near the box is kept as a fallback, and only while
	              // a layer drag is pending.
	              if (NeDEObj.intersects(layerRect, new Rectangle(rectX, rectY, rectWidth, rectHeight))) {
	                if (getInteraction() != null && getInteraction() instanceof NeLayerMoveInteraction) {
	                  newInteraction = (NeLayerMoveInteraction) getInteraction();
	                } else {
	                  newInteraction = getLayerMoveInteraction(mouseEvent);
	                }
	              } else {
	                if (layerDragPending && layerMoveInteraction == null) {
	                  // keep the first layer move interaction as fallback
	                  if (getInteraction() != null && getInteraction() instanceof NeLayerMoveInteraction) {
	                    layerMoveInteraction = (NeLayerMoveInteraction) getInteraction();
	                  } else {
	                    layerMoveInteraction = getLayerMoveInteraction(mouseEvent);
	                  }
	                }
	              }
	              newCursorObject = o;
	            }
	          }
	          if (o instanceof NeGanttLink) {
	            if (getInteraction() != null && getInteraction() instanceof NeLinkMoveInteraction) {
	              newInteraction = (NeLinkMoveInteraction) getInteraction();
	            } else {
	              newInteraction = getLinkMoveInteraction(mouseEvent);
	            }
	            newCursorObject = o;
	          }
	          // The first object that yields an interaction wins. Marked objects are collected
	          // before the drawing list, so they are checked first.
	          if(newInteraction != null){
	          	break;
	          }
	        }
				}
				// A nearby draggable layer is used only if no layer or link hit directly.
				if (newInteraction == null && layerMoveInteraction != null) {
					newInteraction = layerMoveInteraction;
				}
				// This may set null and so clear an inactive interaction when nothing is under the
				// mouse.
				setInteraction(newInteraction);
			}
			if (getInteraction() == null) {
				updateRow(-1);
			} else if (!getInteraction().isActive() &&
					 (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED || 
	                     mouseEvent.getID() == MouseEvent.MOUSE_MOVED)) {
				getInteraction().handleMouseMove(mouseEvent, newCursorObject);
			}
		}
		if (mouseEvent.getID() == MouseEvent.MOUSE_DRAGGED) {
			// only drags with the first mouse button are handled
			if ((mouseEvent.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
				return;
			}
			startAutoScroll();
			// without an interaction a node selection starts
			if (getInteraction() != null) {
				getInteraction().mouseDragged(mouseEvent);
			} else {
				// A drag without any interaction starts a rubberband node selection. It gets the
				// move before it is installed, then the drag itself.
				newInteraction = new NeNodeSelectionInteraction(this, mouseEvent, null);
				newInteraction.handleMouseMove(mouseEvent, null);
				setInteraction(newInteraction);
				getInteraction().mouseDragged(mouseEvent);
			}
		}
	} // onMouseEvent


  /**
   * Handles the mouse-drag event. While a layer move interaction may drag its layer,
   * the default handling (rubberband) is skipped.
   * @param e  The users mouse event
   */
    protected void handleMouseDragged(MouseEvent e) {
  		// Layer dragging is allowed only while dragEnabled2 is set and the layer move interaction
  		// permits it. A nonzero breakFlag turns it off again.
  		if (dragEnabled2 && (getInteraction() != null) 
													  && (getInteraction() instanceof NeLayerMoveInteraction)
														  && ((NeLayerMoveInteraction)getInteraction()).dragMayBeAllowed()){
  			dragEnabled = true;
			if (breakFlag != 0){
  				dragEnabled = false;
  			}
  		}else{
  			dragEnabled = false;
  		}

  		// The default drag handling runs unless a layer drag is going on.
  		if (!dragEnabled || (getInteraction() == null) ||(getInteraction() instanceof NeNodeSelectionInteraction)){
  			super.handleMouseDragged(e);
  		}
  	}


  /**
   * Handle the mouse-release event
   * ends the current interaction and resets the row; if no interaction was active,
   * the release is passed to a node selection
   * @param e  The users mouse event
   */
	protected void handleMouseReleased(MouseEvent e) {

		endAutoScroll();
		this.requestFocus();
	
		// Only releases with the first button end an interaction. An inactive interaction still
		// receives the release and is then cleared.
		if (((e.getModifiers() & (InputEvent.BUTTON1_MASK)) != 0)) { 
			boolean callChild = false;

			if (getInteraction() != null) {
				if (getInteraction().isActive()) {
					callChild = true;
				}
				getInteraction().mouseReleased(e);
				setInteraction((NeBaseInteraction) null);
				updateRow(-1);
			}
		
			// If no interaction was active, the release is handled as a node selection.
			if (!callChild) {
				NeNodeSelectionInteraction pi = new NeNodeSelectionInteraction(this, e, null);
				pi.mouseReleased(e);
			}
		}
 		
		// The base class always sees the release, after the interaction handling.
		super.handleMouseReleased(e);
	}

/** endAutoScroll */
    void endAutoScroll() {
    	// The flag is changed only when autoscroll exists and actually needs the change.
    	if (hasAutoScroll() && isAutoScrollEnabled()) {
    		setAutoScrollEnabled(false);
    	}
    }
    /** startAutoScroll */
    void startAutoScroll() {
    	if (hasAutoScroll() && !isAutoScrollEnabled()) {
    		setAutoScrollEnabled(true);
    	}
    }
}
