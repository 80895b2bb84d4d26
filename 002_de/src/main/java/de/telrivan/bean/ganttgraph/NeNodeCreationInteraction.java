/*
 * Handles a drag that either draws a new link from a node or draws a rectangle for a new node.
 * handleMouseMove anchors the start point while idle and asks the link or node change support
 * whether creation is allowed there; a refusal sets blocked, which makes mouseDragged do nothing.
 * The first mouseDragged call picks link mode when the drag began over a linkable node and node
 * mode otherwise. Later calls move the line, or snap the rectangle's ends to the time quantum and
 * to worktime. updateRange turns the rectangle into rangeStart, rangeEnd and rowY, which
 * mouseReleased passes to createNodeInteractively; a link drag ends in createLinkBetweenNodes.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.beanbase.NeIWorktimeHandlerUser;
import de.telrivan.common.beanbase.NeWorktimeHandler;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDERect;
import de.telrivan.common.event.NeMutableObjectChangeInfo;
import de.telrivan.common.intface.NeIRowAxis;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Implements NeIWorktimeHandlerUser because the worktime handler is built with this interaction as
 * its user.
 */
public class NeNodeCreationInteraction extends NeBaseInteraction
  implements NeIWorktimeHandlerUser {

    /* True while a link is dragged from startNode, false while a node is created. */
    private boolean creatingLink;
    /* Node from which a link is created; also needed in mouseReleased(). */
    private NeGanttNode startNode;
    /* First letter of the link type ('S' or 'F'), 0 if there is none. */
    private char linkType;
    /**
     * Rounds dates to worktime of the graph's default calendar profile; transient keeps it out of
     * Java serialization.
     */
    private transient NeWorktimeHandler worktimeHandler = null;
    
    /**
     * Set while the change support refuses creation at the current mouse
     * position. mouseDragged() does nothing while this is set.
     */
    private boolean blocked = false;
    
    /**
     * WD x coordinate of the end of the last node phantom that was accepted by
     * fireOnPhantomModify(), or -1.
     */
    private int lastEndX = -1;
    
    /**
     * Range and row of the node to create; rangeStart and rangeEnd are dates used as
     * java.util.Date times. Only updateRange writes them.
     */
    private long rangeStart = 0;
    private long rangeEnd = 0;
    /**
     * Top WD y of the rectangle after normalizeRect has centred it in its row.
     */
    private long rowY = 0;
    
    
    public NeNodeCreationInteraction(NeGanttGraph owner, 
            MouseEvent evt, Cursor cursor) {
        super(owner, evt, cursor);
        worktimeHandler = new NeWorktimeHandler(this);
    }

    public NeGanttGraph getGanttGraph() {
        return (NeGanttGraph) getGraphicalComponent();
    }

    public void mouseDragged(MouseEvent evt) {
        // blocked was set by the last handleMouseMove when the change support refused creation at
        // the anchor.
        if (blocked != false) {
          /* Creation was refused in handleMouseMove(). */
          return;
        }
        
        int startX = 0;
        long dropStart = 0;            
        long dropEnd = 0;    
        int xEnd = getGraphicalComponent().xCanvasDVToWD(evt.getX());
        int yEnd = getGraphicalComponent().yCanvasDVToWD(evt.getY());
        
        NeInfoPanelHelper helper = new NeInfoPanelHelper(getGraphicalComponent());
        
        // Null phantom means this is the first drag event, where link or node mode is chosen once.
        if (getPhantom() == null)
        {
          // Link mode applies only when the drag began over a linkable node; findTargetNodeAt
          // returns null when the graph has no link entity set.
          startNode = findTargetNodeAt(evt.getX(), evt.getY());
          creatingLink = (startNode != null);
          
          if (creatingLink) 
          {
            NeDELine line = new NeDELine();
            line.setColor(Color.red);
            setPhantom(line);
            
            if (getGanttGraph().getLinkTypeBy().length() > 0)
            {
              // The first letter depends on whether the anchor side of startNode is nearer its
              // start ('S') or its end ('F'); the second letter is chosen from the target during
              // the drag.
              linkType = (startNode.isNearerToStart(xEnd, true) ?
            		  'S' : 'F');
            	  if(NeGanttGraph.printFlag!=0) linkType = 0;
            }
            else
            {
              linkType = 0;
            }
        
            helper.clearInfoWindow();
            helper.setInfoWindowHeadline("NE_GG_Create_Link");
        
            getGraphicalComponent().showInfoWindow(0, 30);
            setIsActive(true);
          }
        }
          
        // Node mode snaps the anchor: WD to date, to the time quantum, then to worktime with flag
        // false. The result goes back to WD as startX, so the rectangle begins on a snapped
        // position rather than at the raw press point.
        if (!creatingLink) 
        {
          long dropDrawStart = getGanttGraph().wdToDate(getStartWD().x);
          dropDrawStart = getGanttGraph().roundDateByTimeQuantum(dropDrawStart);
          dropStart = worktimeHandler.roundToWorktime(dropDrawStart, getGanttGraph().getDefaultCalendarProfile(), false);
          startX = getGanttGraph().dateToWd(dropStart);
            
          // The end is snapped to the quantum and, only for a non-empty range, to worktime with
          // flag true. The clamps before and after keep end at least start, so dragging left of
          // the anchor gives a zero-width rectangle at startX.
          long dropDrawEnd = getGanttGraph().wdToDate(xEnd);
          dropEnd = getGanttGraph().roundDateByTimeQuantum(dropDrawEnd);
          if (dropEnd < dropStart)
          {
            dropEnd = dropStart;
          }
          if (dropStart != dropEnd)
          {
            dropEnd = worktimeHandler.roundToWorktime(dropEnd, getGanttGraph().getDefaultCalendarProfile(), true);
          }
          if (dropEnd < dropStart)
          {
            dropEnd = dropStart; 
          }
          
        
          xEnd = getGanttGraph().dateToWd(dropEnd); 
          
          NeDERect rect = null;
          try {
            rect = (NeDERect) getPhantom();
          } catch (ClassCastException e) {
            rect = null;
          }
          // The first node-mode drag creates the rectangle at the snapped start and opens the info
          // window.
          if (getPhantom() == null)
          {
            rect = new NeDERect(); 
            rect.setPosition(startX, getStartWD().y);
            setPhantom(rect);
            helper.clearInfoWindow();
            helper.setInfoWindowHeadline("NE_GG_Create_Node");
            
            getGraphicalComponent().showInfoWindow(0, 30);
            setIsActive(true);
          }
          // Styles are reapplied from the graph on every drag event.
          rect.setBorderColor(getGanttGraph().getCreatePhantomLineStyle());
          rect.setAreaStyle(getGanttGraph().getCreatePhantomAreaStyle());
        }
        
        if (creatingLink)
        {     
          // The old bounds are taken before the line moves, so repainting both areas removes the
          // previous line.
          Rectangle oldPhantomRectWD = getPhantomRectWD(null);
          
          Rectangle phantomRectWD = new Rectangle
              (getStartWD().x, getStartWD().y, 
                xEnd - getStartWD().x,
                yEnd - getStartWD().y);
          super.normalizeRect(phantomRectWD);

          ((NeDELine)getPhantom()).setStartEnd(getStartWD().x,
              getStartWD().y, xEnd, yEnd);
          
          // No node near the pointer, or startNode itself, is shown as an invalid target.
          NeGanttNode target = findTargetNodeAt(evt.getX(), evt.getY());
          if ((target == null) || 
              (target == startNode))
          {
            helper.setInfoLineText((short)0, "NE_GG_Invalid", "");
          }
          else if (linkType != 0)
          {
            // The second letter comes from the target side under the pointer. For example, a drag
            // from near startNode's end to near the target's start shows "FS".
            char ch = (target.isNearerToStart(xEnd, false) ? 'S' : 'F') ;
            if(NeGanttGraph.printFlag!=0) ch = 70;
            helper.setInfoLineText((short)0, "NE_GG_Link_Type", 
            (new Character(linkType)).toString() + 
            (new Character(ch)).toString());
            if(NeGanttGraph.printFlag!=0)
            {
            	helper.setInfoLineText((short)0, null, "");
            	helper.setInfoLineText((short)0, "NE_GG_Invalid", "");
            }
          }
          else
          {
            helper.setInfoLineText((short)0, null, "");
            if(NeGanttGraph.printFlag!=0) helper.setInfoLineText((short)0, "NE_GG_Invalid", "");
          }
          
          getGraphicalComponent().showInfoWindow(0, 30);
          helper.recalculateInfoWindowSize();
          repaintRect(oldPhantomRectWD);
          repaintRect(phantomRectWD);
          // A link drag stops here while NeGanttGraph.printFlag is 0; otherwise it continues into
          // the rectangle code below.
          if(NeGanttGraph.printFlag==0) return;
        }
        // The rectangle spans the snapped startX to the snapped xEnd. The overridden normalizeRect
        // replaces its y and height to centre it in the anchor's row.
        Rectangle oldPhantomRectWD = getPhantomRectWD(null);        
        Rectangle phantomRectWD = new Rectangle(
              startX, getStartWD().y, 
              xEnd - startX,
              yEnd - getStartWD().y);          
        normalizeRect(phantomRectWD);
        getPhantom().setPosition(phantomRectWD.x, phantomRectWD.y);
        getPhantom().setExtension(phantomRectWD.width, phantomRectWD.height);
        
        // Recomputes the range from the already snapped xEnd, so the pseudo entity matches the
        // drawn rectangle.
        updateRange(xEnd, yEnd);
        
        // Attributes of a node that would have this range and row, built for the change support to
        // validate.
        Map pseudoEntity = getGanttGraph().buildEntityAttributes(
        		rangeStart,
        		rangeEnd,
        		rowY,
        		false);

        // Only an accepted position updates the info window, repaints the phantom and sets
        // lastEndX. mouseReleased therefore uses the last end the change support accepted, not the
        // release point.
        if (getGanttGraph().getNodeChangeSupport().fireOnPhantomModify(pseudoEntity, null, getGanttGraph().getObjectChangeInfo()))
        {
          /* Update the info window. */       
          Date date = new Date(dropStart);
          helper.setInfoLineDate((short)0, "NE_GG_Start_Date", date);
          date.setTime(dropEnd);
          helper.setInfoLineDate((short)1, "NE_GG_End_Date", date);
                      
          getGraphicalComponent().showInfoWindow(0, 30);
          helper.recalculateInfoWindowSize();
          
          /* Refresh the area of the phantom. */
          handleUpdateForRectPhantom
              (oldPhantomRectWD, phantomRectWD);
          lastEndX = xEnd;
        }
    }

    public void mouseReleased(MouseEvent evt) {
	      // Without a phantom the mouse was pressed and released without dragging, so nothing is
	      // created.
	      if (getPhantom() == null)
	      {
	    	  return;
	      }
	      
	      int x;
	      // Link mode uses the release point. Node mode uses lastEndX; while it is still -1, or 0,
	      // no position was accepted, so the gesture ends with only the info window hidden.
	      if (creatingLink)
	      {
	        x = getGraphicalComponent().xCanvasDVToWD(evt.getX());
	      }
	      else if (lastEndX > 0)
	      {
	    	  x = lastEndX;
	      }
	      else
	      {
              getGanttGraph().hideInfoWindow();
	         return;
	      }
	      
	      int y = getGraphicalComponent().yCanvasDVToWD(evt.getY());
	      if (creatingLink) 
	      {
	        NeGanttNode target = null;
	        NeGanttGraph graph = getGanttGraph();
	        graph.hideInfoWindow();
	      
	        if (getPhantom() != null)
	        {
	          graph.repaintWD(getPhantomRectWD(null));
	          setPhantom(null);
	        }
	        
	        target = findTargetNodeAt(evt.getX(), evt.getY());
	        // Releasing on empty space or on startNode creates nothing and resets the gesture
	        // state.
	        if ((target == null) || (target == startNode))
	        {
	          setIsActive(false);
	          lastEndX = -1;
	          return;
	        }
	        
	        // The start side comes from the anchor x on startNode and the end side from the
	        // release x on the target. These are the same tests used for the two letters shown
	        // while dragging.
	        getGanttGraph().createLinkBetweenNodes(startNode, target, "Create",
        		startNode.isNearerToStart(getStartWD().x, true), 
	                target.isNearerToStart(getGraphicalComponent().xCanvasDVToWD(evt.getX()), false));
	        if(NeGanttGraph.printFlag==0) {
		        setIsActive(false);
		        lastEndX = -1;
		        return;
	        }
		}
                
        // Node creation uses the last accepted end x with the release y; normalizeRect centres the
        // row from the anchor's y.
        updateRange(x, y);
        
        if (getPhantom() != null)
        {
        	// Passing null as the new area repaints only the old phantom area, so the rectangle is
        	// erased before it is dropped.
        	handleUpdateForRectPhantom(getPhantomRectWD(null),null);
        	setPhantom(null);
        }
                
  
        NeGanttGraph graph = getGanttGraph();
        graph.hideInfoWindow();
        
      	graph.getNodeEntitySet().getTemplateEntity().clear();

        // Creates the node from the range and row computed by updateRange just above.
        graph.createNodeInteractively(rangeStart, rangeEnd, rowY, false);
        setIsActive(false);
        lastEndX = -1;
    }

    /**
     * Applies the same snapping as mouseDragged to an end x. For example, with a one-hour quantum
     * a drag from 09:10 to 11:40 gives roughly 09:00 to 12:00 before worktime rounding, subject to
     * how roundDateByTimeQuantum rounds.
     */
    private void updateRange(int x, int y) {
        /* Start and end of the drop zone as dates, rounded
         * to the time quantum and to worktime. */
        long dropDrawStart = getGanttGraph().wdToDate(getStartWD().x);
        dropDrawStart = getGanttGraph().roundDateByTimeQuantum(
          dropDrawStart);
        long dropStart = worktimeHandler.roundToWorktime(
          dropDrawStart, getGanttGraph().getDefaultCalendarProfile(), false);
        int startX = getGanttGraph().dateToWd(dropStart);
        
        long dropDrawEnd = getGanttGraph().wdToDate(x);
        long dropEnd = getGanttGraph().roundDateByTimeQuantum(
          dropDrawEnd);
        if (dropStart != dropEnd)
        {
          dropEnd = worktimeHandler.roundToWorktime(
            dropEnd, getGanttGraph().getDefaultCalendarProfile(), true);
        }
        
        if (dropEnd < dropStart)
        {
          dropEnd = dropStart; 
        }
        int endX = getGanttGraph().dateToWd(dropEnd);

        /* Calculate the bounding rectangle. */
        Rectangle phantomRectWD = new Rectangle(
            startX, getStartWD().y, 
            endX - startX,
            y - getStartWD().y);
        normalizeRect(phantomRectWD);
        
        // rowY is taken after normalizeRect, so it is the row-centred top and not the raw pointer
        // y.
        rowY = phantomRectWD.y;
        
        if (dropEnd < dropStart) {
          long num = dropStart;
          dropStart = dropEnd; 
          dropEnd = num;
        }
        
        rangeStart = dropStart;
        rangeEnd = dropEnd;
    }

    /**
     * Uses the row under the anchor rather than the pointer, so the rectangle stays in the row
     * where the drag began. An anchor outside all rows (row < 0) falls back to the last row.
     */
    protected Rectangle normalizeRect(Rectangle rect) {
      NeIRowAxis rowAxis = getGanttGraph().getRowAxis();
      
      if (rowAxis != null) 
      {				
        int row = rowAxis.getRowFromWD(getStartWD().y);	
    	if (row < 0)
    	{
    	  row = rowAxis.getNoOfRows() - 1;
    	}
    		
    	long maxRectHeight = getGanttGraph().distToWD(20);
    	long currRowHeight = rowAxis.getRowHeight(row);
    	// Height is the smaller of 20 device pixels in WD and two thirds of the row height. For
    	// example, a 30 WD row with distToWD(20) = 25 gives height 20 and y = row position + 15 -
    	// 10.
    	rect.height = (int)Math.min(maxRectHeight, 	(2 * currRowHeight / 3));
    	
    	/* Center the rectangle vertically in the row. */
    	rect.y = (int)(rowAxis.getWDFromRow(row, 
    		1) + ((currRowHeight / 2) - 
    			(rect.height / 2)));
      }
      
      return super.normalizeRect(rect);
    }

    public void determineMovingDirection() {
    }  
    
    /**
     * Any exception thrown while checking the position is caught, which leaves blocked unchanged.
     */
    public void handleMouseMove(MouseEvent evt, Object hit) {
      try {
        if (!isActive()) { 
          setStartWD(getGanttGraph().xCanvasDVToWD(evt.getX()), 
              getGanttGraph().yCanvasDVToWD(evt.getY())); 
        }
        
        // Node below Mousepointer?
        NeGanttNode node = findTargetNodeAt(evt.getX(), evt.getY());
        // Over a linkable node, the link change support decides; elsewhere, the node change
        // support decides, given a "Create" info carrying the date under the anchor. Each of the
        // four outcomes passes its own value to updateRow.
        if (node != null)
        {
        	// check for Link creation
            NeMutableObjectChangeInfo linkChangeInfo = new NeMutableObjectChangeInfo("CreateLink", false, false);
            if (!getGanttGraph().getLinkChangeSupport().firePrepareCreateInteraction(node.getEntity(), linkChangeInfo))
            {
            	/* No link can be drawn here */
             	getGanttGraph().updateRow(19);
             	blocked = true;
        		return;
        	}
            else
            {
            	getGanttGraph().updateRow(17);
             	blocked = false;
            }           	
        }
        else
        {
	            /* Try with time and row. */
	        long dropStart = getGanttGraph().wdToDate(getStartWD().x);            
	        
    		NeMutableObjectChangeInfo info = new NeMutableObjectChangeInfo("Create", false, false);
    		info.setDate(dropStart);
          
			// The info is stored on the graph because mouseDragged passes getObjectChangeInfo() to
			// fireOnPhantomModify.
			getGanttGraph().setObjectChangeInfo(info);
	          
	        if (!getGanttGraph().getNodeChangeSupport().firePrepareCreateInteraction(null, info))
	        {
	          /* No node can be created here. */
	      		getGanttGraph().updateRow(18);
	          	blocked = true;
	        	return;
	        }
	        else
	        {
	      		getGanttGraph().updateRow(13);
	         	blocked = false;
	        }
        }
	    
      }
      catch (Exception e) {
      }
    }
    
	/**
	 * Tries to find a node which could be used as a target for link creation. If there
	 * is no such node, null will be returned.
	 * 
	 * @param xDV Mouse coordinate
	 * @param yDV Mouse coordinate
	 * @return NeGanttNode or null
	 */
	private NeGanttNode findTargetNodeAt(int xDV, int yDV)
	{
		// Only look for nodes if there is a link entity set
		if (getGanttGraph().getLinkEntitySet() != null)
		{
			// Convert pixels distance in DV to WD
			int x = getGraphicalComponent().xCanvasDVToWD(xDV - 5);
			int y = getGraphicalComponent().yCanvasDVToWD(yDV - 5);
			int cx = getGraphicalComponent().xCanvasDVToWD(xDV + 5) - x;
			int cy = getGraphicalComponent().yCanvasDVToWD(yDV + 5) - y;
			Rectangle area = new Rectangle(x, y, cx, cy);
			
			// Try to find something in area of the mouse
			Collection hits = getGanttGraph().identifyNodesAndLinks(area);
			
			// If there's a something that could be a link target
			if(hits.size() > 0)
			{
				for (Object hit : hits) 
				{
					// Is this NeGanttNode? also is the entity linkable?
					if (hit instanceof NeGanttNode)
					{
						NeGanttNode node = (NeGanttNode) hit;
						if (getGanttGraph().isLinkDrawable(
                    node.getEntity()))					
						{
							return node;
						}
					}
				}
			}
		}
		return null;
	}
}
