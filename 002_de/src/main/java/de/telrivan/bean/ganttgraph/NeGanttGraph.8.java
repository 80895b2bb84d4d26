package de.telrivan.bean.ganttgraph;

import de.telrivan.bean.layouter.NeGroupLayouter;
import de.telrivan.bean.layouter.NeLayouterGroup;
import de.telrivan.common.beanbase.NeOrderedMap;
import de.telrivan.common.beanbase.NeTimeBasedComponent;
import de.telrivan.common.beanbase.NeUserAction;
import de.telrivan.common.beanbase.NeVMFEncoder;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.event.NeUserActionAdapter;
import de.telrivan.common.event.NeUserActionEvent;
import de.telrivan.common.event.NeUserActionListener;
import de.telrivan.common.event.NeVetoException;
import de.telrivan.common.intface.NeIDynamicColor;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeIGroupLayouter;
import de.telrivan.common.intface.NeILayouter;
import de.telrivan.common.intface.NeILayouterGroup;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIProfileUser;
import de.telrivan.common.intface.NeIRowAxis;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class NeGanttGraph extends NeTimeBasedComponent implements NeIProfileUser {

	boolean layoutPending = false;

	private transient NeDEList deList;
	
	
	private transient boolean resizing ;
	
	/** the map for the gantt-links */
	private Map linkMap = Collections.synchronizedMap(new NeOrderedMap());

	/** line color for marked nodes */
	private Color nodeColor = Color.black;
	/** area color for marked nodes */
	private Color linkColor;

	/** attribute by which the sub rows are optimized */
	private String labelText = "";

	
	private NeILayouter layouter;

	private NeIRowAxis rowAxis;
	
	private NeIProfile defaultCalendarProfile = null;
	private NeIProfile defaultGroupCalendarProfile = null;
	private NeIProfile displayCalendarProfile;
	private String defaultCalendarProfileName = null;
	private String defaultGroupCalendarProfileName = null;
	private String displayCalendarProfileName = null;

	/** Flag for moving several marked nodes at the same time */
	private boolean dragMarkedNodes =false;

	/** Flag for activation / deactivation of resizing several nodes */
	private boolean resizeMultipleNodesEnabled = true;

	// limits moving nodes to the range of the time scale
	private boolean limitMoveToTimescaleRange = true;
	//flag to enable or disable link editing
	private boolean editLinksEnabled = false;
	//flag to enable or disable node editing
	private boolean editNodesEnabled = false;
	
	private int scrollOffset2 = 0;
	private int minZoom = 50;
	


	private NeIGanttLinkLayouter linkLayouter = new NeGanttLinkLayouter(this);
	
	boolean tooltipsEnabled = false;
	ArrayList activeActions = null;
	ArrayList pendingActions = new ArrayList();
	private int lastRow = 0;

	private boolean linksForNodesNotInSeparateRows = false;

	private boolean linksInFrontOfNodes = false;

	private boolean directLinksEnabled = true;
	
	NeUserActionListener userActionListener = new NeUserActionAdapter() {
	    public void onUserAction(NeUserActionEvent e) throws NeVetoException {
	      scheduleSuspendStateUpdate();
	    }
	  };
	  
	  Runnable refreshRunnable = new Runnable() {
	    public void run() {
	      updateSuspendStates();
	    }
	  };

	boolean collectingRectangles = false;
	List collectedRectangles = null;

	public static int controlFlag;

	/**
	 * Action codes: 0 unregisters, 1 queues, 2 activates a queued action. Actions that are not
	 * NeUserAction and unknown codes are ignored. Activation only happens for an action that is
	 * already queued, so a queue step must come first.
	 */
	private void updateActionRegistration(int action, Action ac) {
		if (ac instanceof NeUserAction) {
			switch (action) {
			case 0:
				// unregister the action
				((NeUserAction) ac).removeUserActionListener(userActionListener);
				if (activeActions != null) {
					activeActions.remove(ac);
				}
				pendingActions.remove(ac);
				break;
			case 1:
				// queue the action until it is activated
				if (!pendingActions.contains(ac)) {
					pendingActions.add(ac);
				}
				break;
			case 2:
				// activate a queued action
				if (!pendingActions.contains(ac)) {
					return;
				}
				// The active list is created on the first activation, and the selection listener
				// is registered only then, once.
				if (activeActions == null) {
					activeActions = new ArrayList();
					registerSelectionListener();
				}
				((NeUserAction) ac).addUserActionListener(userActionListener);
				activeActions.add(ac);
				pendingActions.remove(ac);
				break;
			}
		}
	}
	
	/**
	 * Collapses a burst of user-action events into one deferred update on the event thread. The
	 * flag stays set until updateSuspendStates runs, so events arriving in between queue nothing
	 * more.
	 */
	private void scheduleSuspendStateUpdate() {
		if (!tooltipsEnabled) {
			tooltipsEnabled = true;
			SwingUtilities.invokeLater(refreshRunnable);
		}
	}
	  
	private void updateSuspendStates() {
		if (activeActions != null) {
			for (int i = 0, sz = activeActions.size(); i < sz; i++) {
				((NeUserAction) activeActions.get(i)).updateSuspendState();
			}
		}
		// Cleared only after the loop, so a new event can schedule the next refresh.
		tooltipsEnabled = false;
	}
	
    public NeDEList getDEList() {
        return deList;
    }

	/**
	 * The drawing list is built on demand before export. This method always returns true.
	 */
	public boolean exportAsVMF(NeVMFEncoder out) {
		if (deList == null) {
			updateDrawing();
		}

		out.startComponent(getComponentType(), getWidthWD(), getHeightWD(), getPrintArea(), getPrintAreaPosition(),
				getPagingMode(), getBackground());
		deList.saveTag(out);
		out.endComponent(getComponentType());
		return true;
	}

	/**
	 * While rectangles are being collected, they are gathered instead of repainted, so
	 * collectedRectangles must be non-null during that time.
	 */
	void repaintWD(Rectangle r) {
	  if (collectingRectangles) {
        collectedRectangles.add(r);
        return;
      }
      
	  repaintRectWD(r);
	}
	
	boolean hitTestRectangle(Rectangle r, boolean intersection) {
	  return (intersection ? intersectsBounds(r) : isRectInBounds(r));
	}
	
  public void setEditLinksEnabled(boolean b) {
    boolean oldLinkWish = editLinksEnabled;
    editLinksEnabled = b;
    firePropertyChange("editLinksEnabled", new Boolean(oldLinkWish), new Boolean(b));
  }
  
  public boolean isEditLinksEnabled() {
    return editLinksEnabled;
  }
  
  public void setEditNodesEnabled(boolean b) {
    boolean oldNodeWish = editNodesEnabled;
    editNodesEnabled = b;
    firePropertyChange("editNodesEnabled", new Boolean(oldNodeWish), new Boolean(b));
  }

  
  public boolean isEditNodesEnabled() {
    return editNodesEnabled;
  }

	/**
	 * Returns lastRow. -1 turns off page break search, 0 breaks on rows, and 1 or more is the
	 * first group level used for breaks.
	 */
	public int getPageBreakMode(){
		return lastRow;
	}
  
	public void setPageBreakMode(int lastRow){
		this.lastRow = lastRow;
	}

    private void removeEntities(NeIEntitySet set) {
        int count = set.getEntityCount();
        for (int i = 0; i < count; i++) {
            NeIEntity entity = set.getEntityAtIndex(i);
            if (entity != null) {
                removeEntity(entity);
            }
        }
    }

    /**
     * The entity's group is looked up before its objects are removed. Deleting the children of a
     * non-empty group node requires the layouter to be a NeGroupLayouter.
     */
    private void removeEntity(NeIEntity entity) {
        getLayouter().getHierarchyBuilder().removeEntity(entity);
        NeILayouterGroup group = getLayouter().getGroupForEntity(entity);
        // the entity is the group node of its group
        boolean isGroupEntity = group != null && entity == group.getEntity();

        removeObjectsForEntity(entity);

        // Children are deleted through their own entity sets. The group is then detached from its
        // parent, and start rows are recalculated before the group's start row is read below.
        if (isGroupEntity && !group.isEmpty()) {
            if (((NeGroupLayouter) layouter).getDeleteChildrenWithGroupNodeFlag()) {
                Iterator childGroups = group.iterateChildGroups();
                while (childGroups.hasNext()) {
                    NeIEntity child = ((NeILayouterGroup) childGroups.next()).getEntity();
                    if (child != null) {
                        child.getEntitySet().deleteEntity(child);
                    }
                }
                Iterator entities = group.iterateEntities();
                while (entities.hasNext()) {
                    NeIEntity child = (NeIEntity) entities.next();
                    child.getEntitySet().deleteEntity(child);
                }
                ((NeLayouterGroup) group.getParentGroup()).removeChildGroup((NeLayouterGroup) group);
                layouter.recalcStartRows();
            }
            // A start row below 0 means the group has no row, so no row is removed.
            if (group.getStartRow() >= 0) {
                rowAxis.removeRows(group.getStartRow(), 1);
            }
        }
    }

    /**
     * Widens the mouse point by 5 device pixels on each side, converts that box to world
     * coordinates, and returns the first hit in the collection's order whose layer definition is
     * draggable. Returns null if there is none.
     */
    NeLayer findDragableLayer(MouseEvent event) {
        // hit tolerance in device pixels
        int toleranceX = 5;
        int toleranceY = 5;
        int x = xCanvasDVToWD(event.getX() - toleranceX);
        int width = xCanvasDVToWD(event.getX() + toleranceX) - x;
        int y = yCanvasDVToWD(event.getY() - toleranceY);
        int height = yCanvasDVToWD(event.getY() + toleranceY) - y;
        Collection hits = findObjectsInRectangle(new Rectangle(x, y, width, height));

        for (Object o : hits) {
            if (o instanceof NeLayer && ((NeLayer) o).getLayerDefinition().isDragable()) {
                return (NeLayer) o;
            }
        }
        return null;
    }
    
    
    /**
     * remove() deletes the node, together with its children, or else the link of the entity last
     * returned. It then drops the entry from the backing list. A failed cast is ignored, so the
     * list entry is still removed.
     */
    private class EntityIterator implements Iterator {
        private Iterator delegate;
        Object lastEntity = null;
        
        EntityIterator(Iterator delegate) {
           this.delegate = delegate;
        }
        
        public boolean hasNext() {
            return delegate.hasNext();
        }

        public Object next() {
            lastEntity = (NeIEntity) delegate.next();
            return lastEntity;
        }

        public void remove() {
            try {
                NeGanttNode node = findNodeForEntity((NeIEntity) lastEntity);
                if (node != null) {
                    deleteNodeAndChildren(node);
                } else {
                    NeGanttLink link = findLinkForEntity((NeIEntity) lastEntity);
                    if (link != null) {
                        deleteLinkEntity(link);
                    }
                }
            } catch (ClassCastException e) { /* noop */ }
            delegate.remove();
        }
    }
  
    /**
     * Reads one element ahead, so hasNext depends on nextEntity being non-null. A null filter
     * accepts every entity. Elements without an entity, or of another type, are skipped.
     */
    private class FilteredIterator implements Iterator {
        private Iterator delegate;
        private NeIFilter filter;
        Object nextEntity = null;
        
        FilteredIterator(Iterator delegate, NeIFilter filter) {
           this.delegate = delegate;
           this.filter = filter;
           advance();
        }
        
        private void advance() {
            nextEntity = null;
            while (delegate.hasNext()) {
                try {
                    NeIEntity entity = getEntityOf(delegate.next());
                    if (entity == null)
                        continue;
                    if ((filter == null) || (filter.apply(entity))) {
                        nextEntity = entity;
                        break;
                    }
                } 
                catch (ClassCastException e) { /* wrong class */ }
            }
        }
        
        public boolean hasNext() {
            return nextEntity != null;
        }

        public Object next() {
            Object result = nextEntity;
            advance();
            return result;
        }

        public void remove() {
            throw new IllegalAccessError();
        }
    }
    
	private Rectangle getContentBounds() {
		int lx = Integer.MAX_VALUE, ly = lx;
		int ux = Integer.MIN_VALUE, uy = ux;
		Rectangle r = null;
        
		for(Iterator n = nodeIterator(); n.hasNext();) {
			NeGanttNode node = (NeGanttNode)n.next();
			r = node.getBoundingBox(r);
			lx = Math.min(lx, r.x);
			ly = Math.min(ly, r.y);
			ux = Math.max(ux, r.x+r.width);
			uy = Math.max(uy, r.y+r.height);
		}
		
		for(Iterator l = linkIterator(); l.hasNext();) {
			NeGanttLink link = (NeGanttLink)l.next();
			r = link.getBoundingBox(r);
			lx = Math.min(lx, r.x);
			ly = Math.min(ly, r.y);
			ux = Math.max(ux, r.x+r.width);
			uy = Math.max(uy, r.y+r.height);
		}
        
		return new Rectangle(lx,ly,ux-lx,uy-ly);
	}
    
    /**
     * Falls back to the time scale start if computing the bounds or converting them to a date
     * throws.
     */
    public long getContentXStart() {
        long result;
        try {
            result = wdToDate(getContentBounds().x);
        } catch (Exception e) {
            result = getStartDate();
        }
        return result;
    }
    
    /**
     * Falls back to the time scale end if computing the bounds or converting them to a date
     * throws.
     */
    public long getContentXEnd() {
        long result;
        try {
            Rectangle bounds = getContentBounds();
            result = wdToDate(bounds.x+bounds.width);
        } catch (Exception e) {
            result = getEndDate();
        }
        return result;
    }
    
    /**
     * p_lower is a height added to p_upper to get the estimated lower border. A page break mode of
     * -1 turns off the search and returns p_upper unchanged. Mode 0 breaks on row borders. Mode 1
     * or more tries group borders from that hierarchy level on, and falls back to rows when no
     * group border fits. Returns -1 when p_upper lies on no row.
     */
    public int checkLowerPagingBorder(int p_upper, int p_lower, int p_replacePage) {
        int lower = p_upper;
        int lastRow = getPageBreakMode();

        // Once the upper border reaches the full height, the page ends at the full height.
        if (p_upper >= getHeightWD()) {
            return getHeightWD();
        }

        if (lastRow != -1) {

            lower = -1;

            int row = rowAxis.getRowFromWD(p_upper);

            if (row >= 0) {
                if (lastRow >= 1) {
                    lower = findPageBreakInGroups(p_upper, p_upper + p_lower, p_replacePage, row);
                }

                if ((lastRow == 0) || (lower == -1)) {
                    lower = findPageBreakInRows(p_upper, p_upper + p_lower, p_replacePage, row);
                }
            }
        }
        return lower;
    }
    
    /**
     * Walks down from the root group. On each level it takes the first child group whose end row
     * reaches p_startRow. It prefers that group's bottom if the bottom fits within
     * p_estimatedLower. Otherwise it takes the group's top, but only if the top is past
     * p_replacePage and the top row comes after the row at p_replacePage + 1, so the page still
     * advances. Returns -1 if no level yields a border.
     */
    private int findPageBreakInGroups(int p_upper, int p_estimatedLower, int p_replacePage, int p_startRow) {
        int lower = -1;
        NeILayouterGroup searchGroup = ((NeIGroupLayouter)layouter).getRootGroup();
        int level = 1;
        
       
        while (searchGroup != null) {
            Iterator groups = searchGroup.iterateChildGroups();
            searchGroup = null;
            
            if (groups == null) {
                break;
            }
            while (groups.hasNext()) {
                NeILayouterGroup group = (NeILayouterGroup)groups.next();
                if (group.getEndRow() >= p_startRow) {
                    searchGroup = group;
                    break;
                }
            }
            
            if (searchGroup == null) {
                return lower;
            }
            
            // Levels above the configured page break mode are only descended through and are never
            // used as borders.
            if (level >= getPageBreakMode()) {
                int topRow = searchGroup.getStartRow();
                int endRow = searchGroup.getEndRow();
                int topPos = (int) rowAxis.getWDFromRow(topRow, 1);
                int endPos = (int) rowAxis.getWDFromRow(endRow, 3);
                
                if (endPos <= p_estimatedLower) {
                    lower = endPos;
                } else if ((topPos > p_replacePage) && (topRow > rowAxis.getRowFromWD(p_replacePage + 1))) {
                    lower = topPos;
                }
            }
            
            if (lower >= 0) {
            	return lower;
            }
            level++;
        }
        
        return lower;
    }

    /**
     * Uses the mode-1 and mode-3 positions of p_startRow as the row's top and bottom. If p_upper
     * already sits on either edge, p_upper is returned. Otherwise the bottom is used if it fits,
     * else the top, unless that row is not past the row at p_replacePage + 1.
     */
    private int findPageBreakInRows(int p_upper, int p_estimatedLower, int p_replacePage, int p_startRow) {
        int result = p_upper;
        int rowTopPos = (int) rowAxis.getWDFromRow(p_startRow, 1);
        int rowBottomPos = (int) rowAxis.getWDFromRow(p_startRow, 3);
        
        if ((p_upper != rowTopPos) && (p_upper != rowBottomPos)){
	        if (rowBottomPos <= p_estimatedLower) {
	            result = rowBottomPos;
	        } else if (rowTopPos >= p_replacePage) {
                if (p_startRow <= rowAxis.getRowFromWD(p_replacePage+1)) {
	                result = p_upper;
	            } else {
	                result = rowTopPos;
	            }
	        }
        }
        
        return result;
    }



	/**
	 * A positive y counts rows: the result is the mode-3 position of row y - 1, so y = 3 maps
	 * through row 2. Without a row axis, y is returned as it is. Zero and negative values give 0.
	 */
	protected int clampYToInt(long y) {
		if (y > 0) {
			NeIRowAxis rowAxis = getRowAxis();
			
			if (rowAxis != null) {
				return (int) rowAxis.getWDFromRow((int) y-1, 3);
			} else {
				return (int) y;
			}
		} else {
			return 0;
		}
	}

	/**
	 * A negative visible end, or one at or beyond the row count, falls back to the complete
	 * height.
	 */
	protected int getClampedYEnd() {
		if (getVisibleYEnd() >= 0) {
			NeIRowAxis rowAxis = getRowAxis();
			int yEnd = (int) getVisibleYEnd();
			
			if ((rowAxis != null) && (yEnd < rowAxis.getNoOfRows())) {
				return (int) rowAxis.getWDFromRow(yEnd, 3);
			} else {
				return getCompleteHeightWD();
			}
		} else {
			return getCompleteHeightWD();
		}
	}

  /**
   * Returns null for objects that are neither a node nor a link.
   */
  private NeIEntity getEntityOf(Object arg) {
    NeIEntity result = null;
    
    if (arg instanceof NeGanttNode) {
        result = ((NeGanttNode) arg).getEntity();
    } else {
        try {
            result = ((NeGanttLink)arg).getEntity();
        } catch (ClassCastException e) { /* wrong class */ }
    }
        
    return result;
  }

    /**
     * The matches are copied into a list first. That way, removing through the returned iterator
     * deletes graph objects without disturbing the live node iterator.
     */
    public Iterator iterateNodeEntities(NeIFilter filter) {
        List result = new LinkedList();
        Iterator iter = new FilteredIterator(nodeIterator(), filter);
        
        while (iter.hasNext()) {
            result.add(iter.next());
        } 
        
        return new EntityIterator(result.iterator());
    }
    
    /**
     * Snapshot for the same reason as iterateNodeEntities, here over the live link iterator.
     */
    public Iterator iterateLinkEntities(NeIFilter filter) {
        List result = new LinkedList();
        Iterator iter = new FilteredIterator(linkIterator(), filter);
        
        while (iter.hasNext()) {
            result.add(iter.next());
        } 
        
        return new EntityIterator(result.iterator());
    }
        
    /**
     * While loading, only layoutPending is set, and no revalidation is scheduled.
     */
    protected void scheduleRevalidate() {
        if(isLoading()) {
            layoutPending = true;
        } else {
            super.scheduleRevalidate();
        }
    }

	 public Color getNodeMarkAreaStyle() {
		  return linkColor;
	 }

	 public Color getNodeMarkLineStyle() {
		  return nodeColor;
	 }

	 public void setNodeMarkAreaStyle(Color color) {
		  Color oldAreaColor = linkColor;
		  linkColor = color;
		  clearMarks();
		  firePropertyChange("nodeMarkAreaStyle", oldAreaColor, color);
	 }

	 public void setNodeMarkLineStyle(Color color) {
		  Color oldNodeColor = nodeColor;
		  nodeColor = color;
		  clearMarks();
		  firePropertyChange("nodeMarkLineStyle", oldNodeColor, color);
	 }

    public boolean hasLinksInFrontOfNodes() {
        return linksInFrontOfNodes;
    }
    
    public void setLinksInFrontOfNodes(boolean inFront) {
        boolean oldValue = linksInFrontOfNodes;
        if (oldValue != inFront) {
            linksInFrontOfNodes = inFront;
            firePropertyChange("linksInFrontOfNodes", new Boolean(oldValue), new Boolean(inFront));
        }
    }
    

    public boolean isDirectLinksEnabled() {
		return directLinksEnabled;
	}
    
    public void setDirectLinksEnabled(boolean value) {
        boolean oldValue = directLinksEnabled;
        if (oldValue != value) {
            directLinksEnabled  = value;
			if (linkLayouter instanceof NeGanttLinkLayouter) {
				((NeGanttLinkLayouter)linkLayouter).setDirectLinksEnabled(value);
			}
            firePropertyChange("directLinksEnabled", new Boolean(oldValue), new Boolean(value));
        }
    }
    
	public boolean isLinksForNodesNotInSeparateRowsEnabled() {
		return linksForNodesNotInSeparateRows ;
	}
	/**
	 * Reroutes every link when the value changes. No property change event is fired.
	 */
	public void setLinksForNodesNotInSeparateRowsEnabled(boolean link){
		if(linksForNodesNotInSeparateRows  != link){
			linksForNodesNotInSeparateRows  = link;		
			if(linkMap != null){			
   	            linkLayouter.routeLinks(linkMap.values());
			}
		}
	}

	 /**
	  * Returns the Flag dragMarkedNodes.
	  */
	 public boolean isMoveMultipleNodesEnabled() {
		  return dragMarkedNodes ;
	 }

	 /**
	  * Sets the Flag dragMarkedNodes.
	  */
	 public void setMoveMultipleNodesEnabled(boolean enabled) {
		  dragMarkedNodes = enabled ;
	 }

	 /**
	  * Returns true, if it is possible to resize several nodes at the same time.
	  */
	 public boolean isResizeMultipleNodesEnabled() {
		  return resizeMultipleNodesEnabled;
	 }

	 /**
	  * The state of this flag decides, whether several nodes can be resized at the same time
	  */
	 public void setResizeMultipleNodesEnabled(boolean enableResizeMultiple) {
		  this.resizeMultipleNodesEnabled = enableResizeMultiple;
	 }

	 /**
	  * If the flag is set, the value of nodes can't be changed beyond the limits of the time scale.
	  */
	 public boolean isLimitMoveToTimescaleRange() {
		  return limitMoveToTimescaleRange ;
	 }

	 /**
	  * If the flag is set, the value of nodes can't be changed beyond the limits of the time scale.
	  */
	 public void setLimitMoveToTimescaleRange(boolean limitMoveToTimescaleRange) {
		  this.limitMoveToTimescaleRange = limitMoveToTimescaleRange;
	 }
        
	 /**
	  * An unchanged value does nothing. A changed value expands the groups again before the event
	  * fires.
	  */
	 public void setSubRowMinimalHeight(int iSH) {
		  int before = scrollOffset2;
		  if (scrollOffset2 != iSH) {
				scrollOffset2 = iSH;
				expandGroups();
				firePropertyChange("subRowMinmalHeight", new Integer(before), new Integer(iSH));
		  }
	 }

	 public int getSubRowMinimalHeight() {
		  return scrollOffset2;
	 }

	 public void setSubRowMargin(int margin) {
		  int iM = margin;
		  int before = minZoom;
		  if (before != iM) {
				minZoom = iM;
				expandGroups();
				firePropertyChange("subRowMargin", new Integer(before), new Integer(iM));
		  }
	 }

	 public int getSubRowMargin() {
		  return minZoom;
	 }
	 
	/**
	 * Null-safe comparison, so null is accepted and a change to or from null counts. Groups are
	 * expanded before listeners are notified.
	 */
	public void setSubRowForOptimizeBy(String value) {
		String after = value;
		String before = labelText;
		boolean sameValue = before == null && after == null || before != null && after != null && before.equals(after);
		if (!sameValue) {
			labelText = after;
			expandGroups();
			firePropertyChange("subRowForOptimizeBy", before, after);
		}
	}
	public String getSubRowForOptimizeBy() {
		return labelText;
	}
    
	void resetSuspended(){
		resizing = false;
	}
    
	private void setSuspended2() {
		resizing = true;
	}
    
	private boolean isSuspended(){
		return resizing;
	}

	/**
	 * Types 0, 1 and 2 select the default, default group and display calendar profile. Other types
	 * are ignored here and give null in the getters.
	 */
	public void setProfile(int beanPropertyType, NeIProfile profile) {
		if(beanPropertyType == 0) {
			setDefaultCalendarProfile(profile);
		} if(beanPropertyType == 1) {
			setDefaultGroupCalendarProfile(profile);
		} 
		if(beanPropertyType == 2) {
			setDisplayCalendarProfile(profile);
		} 
	}
	
	public NeIProfile getProfile(int beanPropertyType) {
		if(beanPropertyType == 0) {
			return defaultCalendarProfile;
		} if(beanPropertyType == 1) {
			return defaultGroupCalendarProfile;
		}
		if(beanPropertyType == 2) {
			return	displayCalendarProfile;
		} 
		return null;
	}
	
	public String getProfileName(int beanPropertyType) {
		if(beanPropertyType == 0) {
			return defaultCalendarProfileName;
		} if(beanPropertyType == 1) {
			return defaultGroupCalendarProfileName;
		}
		if(beanPropertyType == 2) {
			return	displayCalendarProfileName ;
		} 
		return null;
	}
	
	public void toDoAfterProfileChanged() {
		setDirty(true);
		repaintAll(); 
	}

  public synchronized void rerouteLinks(NeGanttNode node) {
    if (linkLayouter != null) {
      linkLayouter.routeLinks(node);
    }
  }

  /**
   * A dynamic color also marks the component dirty, in addition to the normal background update.
   */
  public void setBackground(Color bg) {
    super.setBackground(bg);
    
    if (bg instanceof NeIDynamicColor) {
        setDirty(true);
    }
  }
}
