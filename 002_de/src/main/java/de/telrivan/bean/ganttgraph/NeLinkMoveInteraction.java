/*
 * Lets the user drag either end of an existing Gantt link onto another node. handleMouseMove
 * follows the link under the pointer in refLink and sets mode through determineHotRegion, and mode
 * decides whether mouseDragged and mouseReleased do anything. On the first drag event a red line
 * phantom is anchored on the link's first or last section. The node at the opposite, fixed end is
 * stored as targetNode, and the info window gets its headline. Each further drag redraws the line
 * and reports whether the node near the pointer would be a valid new end. mouseReleased removes
 * the phantom and calls reconnectLink when a different linkable node lies under the pointer.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collection;

/**
 * This interaction enables moving of an existing link's ends.
 * The interaction can be multiplexed between different links by
 * updating {@link #refLink}.
 */
public class NeLinkMoveInteraction extends NeBaseInteraction {
    /**
     * The reference link.
     */
    private NeGanttLink refLink;
    
    /**
     * Painted by paintPhantom before the base phantom whenever it is set; this class only assigns
     * it through setAdditionalLine.
     */
    private NeLinePhantom additionalLine;
    /**
     * The node at the end of refLink that is not being moved; it is set on the first drag event
     * and is rejected as a new end.
     */
    private NeGanttNode targetNode;
    
    /**
     * The link's type value, read from its entity on the first drag event; null when the graph
     * names no link-type attribute, which turns off the link-type line in the info window.
     */
    private String linkType;
    
    /* 0: no hot region, 1: change predecessor, 2: change successor. */
    private int mode;
    
    public NeLinkMoveInteraction(NeGanttGraph owner,
            MouseEvent evt, Cursor cursor) {
        super(owner, evt, cursor);
    }
    
    /**
     * The cast relies on the owner handed to the constructor being a NeGanttGraph.
     */
    public NeGanttGraph getGanttGraph() {
        return (NeGanttGraph) getGraphicalComponent();
    }
    
    public NeGanttLink getRefLink()
    {
      return refLink;
    }
    
    public NeLinePhantom getAdditionalLine()
    {
      return additionalLine;
    }
    
    public void setAdditionalLine(NeLinePhantom _additionalLine)
    {
      additionalLine = _additionalLine;
    }

    public void mouseDragged(MouseEvent evt) {
        // mode holds the result of the last determineHotRegion call in handleMouseMove; 0 means
        // the gesture did not start on a link end, so the drag is ignored.
        if (mode == 0) {
        	return;
        }
        
        updateFromMouseEvent(evt);
        setIsActive(true);
        
        // Converted to work coordinates because the phantom and the link sections are positioned
        // in WD.
        int x = getGraphicalComponent().xCanvasDVToWD(evt.getX());
        int y = getGraphicalComponent().yCanvasDVToWD(evt.getY());
        
        NeInfoPanelHelper helper = new NeInfoPanelHelper(getGraphicalComponent());
        
        // A null phantom marks the first drag event of a gesture, so the setup below runs once;
        // mouseReleased sets the phantom back to null for the next gesture.
        if (getPhantom() == null)
        {
          NeDELine line = new NeDELine();
          line.setColor(Color.red);
          setPhantom(line);
          
          if (mode == 1)
          {
            // The predecessor end is anchored on the first section and the successor end on the
            // last. On a horizontal sub band the section coordinate is the x and the band
            // coordinate the y; a vertical band swaps them.
            NeGanttLinkSection section =
              (NeGanttLinkSection) refLink.getSections().get(0);
            if (section.getSubBand().isHorizontalBand())
            {
              setStartWD(section.getEndCoordinate(),
            			section.getSubBand().getCoordinate());
              if(NeGanttGraph.printFlag!=0) 
            	  setStartWD(section.getSubBand().getCoordinate(),
            					section.getEndCoordinate());  
            }
            else
            {
              setStartWD(section.getSubBand().getCoordinate(),
            			section.getEndCoordinate());
            }		 
            
            // Reads the attribute named by getLinkTargetNodeBy from the link entity and resolves
            // it by user ID to the successor node, which stays fixed while the predecessor is
            // changed.
            NeIEntity entity = getGanttGraph().getNodeEntitySet()
            		.getEntityViaUserID(refLink.getEntity().
                getValueAsString(getGanttGraph().getLinkTargetNodeBy()));
            
            targetNode = getGanttGraph()
            		.findNodeForEntity(entity);
          }
          if (mode == 2)
          {
            NeGanttLinkSection section = (NeGanttLinkSection)
              refLink.getSections().get(refLink.getSections().size() - 1);
            if (section.getSubBand().isHorizontalBand())
            {
              setStartWD(section.getStartCoordinate(),
            		  section.getSubBand().getCoordinate());
              if(NeGanttGraph.printFlag!=0)
            	  setStartWD(section.getSubBand().getCoordinate(),
            			  section.getStartCoordinate());
            }
            else
            {
              setStartWD(section.getSubBand().getCoordinate(),
            		  section.getStartCoordinate());
            }
            
            // Mirrors the predecessor case: the source attribute gives the predecessor, which
            // stays fixed while the successor is changed.
            NeIEntity entity = getGanttGraph().getNodeEntitySet()
            		.getEntityViaUserID(refLink.getEntity()
            				.getValueAsString(getGanttGraph()
            						.getLinkSourceNodeBy()));
            targetNode = getGanttGraph()
            		.findNodeForEntity(entity);
          }
          
          // An empty attribute name means the graph is not configured with link types.
          if (getGanttGraph().getLinkTypeBy().length() > 0)
          {
            linkType = refLink.getEntity().
              getValueAsString(getGanttGraph().getLinkTypeBy());
            if(NeGanttGraph.printFlag!=0) linkType = null; 
          }
          else
          {
        	linkType = null;
          }

          helper.clearInfoWindow();
          
          if (mode == 1)
          {
            helper.setInfoWindowHeadline("NE_GG_Change_Predecessor");
          }
          else if (mode == 2)
          {
            helper.setInfoWindowHeadline("NE_GG_Change_Successor");
          }
          
          getGraphicalComponent().showInfoWindow(0, 30);
        }
        
        // The old bounds are taken before the line moves, so that repainting both old and new
        // areas erases the previous line.
        Rectangle oldPhantomRectWD = getPhantomRectWD(null);

        // Width and height are negative when the pointer is left of or above the anchor. For
        // example, anchor (100, 50) and pointer (80, 40) give width -20 and height -10 before
        // normalizeRect.
        Rectangle phantomRectWD = new Rectangle
            (getStartWD().x, getStartWD().y, 
              x - getStartWD().x,
              y - getStartWD().y);
        normalizeRect(phantomRectWD);
        ((NeDELine)getPhantom()).setStartEnd(getStartWD().x,
            getStartWD().y, x, y);
        /* Repaint the old and the new phantom area. */
        repaintRect(oldPhantomRectWD);
        repaintRect(phantomRectWD);
        NeGanttNode target = null;
        // A drop is invalid when no linkable node is within the pointer tolerance, or when the
        // node found is the fixed end itself.
        target = findTargetNodeAt(evt.getX(), evt.getY());
        if ((target == null) || 
            (target == targetNode))
        {
          helper.setInfoLineText((short)0, "NE_GG_Invalid", "");
        }
        else if (linkType != null)
        {
          // The shown type comes from the graph's normalizeDependencyType. It is given the stored
          // type, whether the predecessor is changed, and whether the pointer is nearer the start
          // of the candidate node.
          helper.setInfoLineText((short)0, "NE_GG_Link_Type",
        		  getGanttGraph().normalizeDependencyType(linkType,
        				  mode == 1,
              target.isNearerToStart(x, mode == 1)
              ));
          if(NeGanttGraph.printFlag!=0) helper.setInfoLineText((short)0, "NE_GG_Invalid", "");
        }
        
        getGraphicalComponent().showInfoWindow(0, 30);
        helper.recalculateInfoWindowSize();
    }

    /**
     * setIsActive(false) runs at the end even when mode is 0, so every gesture is closed.
     */
    public void mouseReleased(MouseEvent evt) {
        if (mode != 0)
        {
          NeGanttNode target = null;
          NeGanttGraph graph = getGanttGraph();
          graph.hideInfoWindow();
          
          // The phantom's area is repainted before the phantom is dropped so the line disappears
          // from the screen.
          if (getPhantom() != null)
          {
            graph.repaintWD(getPhantomRectWD(null));
            setPhantom(null);
          }
          target = findTargetNodeAt(evt.getX(), evt.getY());
          if ((target != null) && 
              (target != targetNode))
          {
            // The release x in work coordinates decides which side of the new node the link
            // attaches to.
            int x = 
              getGraphicalComponent().xCanvasDVToWD(evt.getX());
            if (mode == 1)
        	{
              // The end number passed to reconnectLink matches mode. The side test uses true for a
              // new predecessor and false for a new successor, as during dragging.
              getGanttGraph().reconnectLink(refLink,
                  1, target,
                  target.isNearerToStart(x, true));
        	}
            else if (mode == 2)
        	{
              getGanttGraph().reconnectLink(refLink,
            		2, target,
                  target.isNearerToStart(x, false));
        	}
          }
        }
        
        setIsActive(false);
    }

    public void handleMouseMove(MouseEvent evt, Object hit) {
      try {
        // While no drag is active, the anchor follows the pointer, so a drag starts from where the
        // mouse was last seen.
        if (!isActive()) { 
          setStartWD(getGanttGraph().xCanvasDVToWD(evt.getX()), 
              getGanttGraph().yCanvasDVToWD(evt.getY())); 
        }

        // A hit that is not a NeGanttLink fails the cast, and the exception is caught, so the row
        // is not updated for that move. A null hit clears refLink, and determineHotRegion then
        // returns 0.
        if (hit != refLink)
        {
          refLink = (NeGanttLink) hit;
        }
        getGanttGraph().updateRow(determineHotRegion(evt));
      }
      catch (Exception e) {
      }
    }

    public boolean dragMayBeAllowed() {
        return mode != 0;
    }

    /**
     * The additional line is painted first, so the base phantom appears on top of it.
     */
    public void paintPhantom(NeIPainter painter) {
        if (additionalLine != null)
        {
          additionalLine.paint(painter);
        }
        
        super.paintPhantom(painter);
    }

    /**
     * Determines the hot region of the reference link under the mouse and
     * sets the mode accordingly.
     *
     * @return 15 for the predecessor end, 16 for the successor end, else 0
     */
    private int determineHotRegion(MouseEvent evt) {
        /* Converting mouse location to work  */
        /*  coordinate system */
        int x = getGanttGraph().xCanvasDVToWD(evt.getX());
        int y = getGanttGraph().yCanvasDVToWD(evt.getY());

        // mode is reset before the test, so any region other than the two marks, or a link without
        // a mark, leaves dragging disabled.
        mode = 0;
        if (refLink != null && refLink.getMark() != null)
        {
          switch (refLink.identifyHotRegion(x, y))
          {
            case NeGanttLink.REGION_SOURCE_MARK : {
              mode = 1;
              return 15;
            }
            case NeGanttLink.REGION_TARGET_MARK : {
              mode = 2;
              return 16;
            }
          }
        }
        
        return 0;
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
		// Convert pixels distance in DV to WD
		int x = getGraphicalComponent().xCanvasDVToWD(xDV - 5);
		// Builds a square of 5 device pixels on each side of the pointer and converts it to WD, so
		// the tolerance stays the same on screen at any zoom; pointer (200, 100) covers 195..205
		// by 95..105 in DV.
		int y = getGraphicalComponent().yCanvasDVToWD(yDV - 5);
		int cx = getGraphicalComponent().xCanvasDVToWD(xDV + 5) - x;
		int cy = getGraphicalComponent().yCanvasDVToWD(yDV + 5) - y;
		
		Rectangle area = new Rectangle(x, y, cx, cy);
		
		// Try to find something in area of the mouse
		Collection hits = getGanttGraph().identifyNodesAndLinks(area);
		
		// If there's a something that could be a link target
		if(hits.size() > 0) {
			// The first hit that is a NeGanttNode with a link-drawable entity wins, in the order
			// identifyNodesAndLinks returns them.
			for (Object hit: hits) 
			{
				// Is this NeGanttNode? also is the entity linkable?
				if (hit instanceof NeGanttNode)
				{
					NeGanttNode node = (NeGanttNode) hit;
					if (getGanttGraph().isLinkDrawable(node.getEntity()))					
					{
						return node;
					}
				}
			}
		}
		
		return null;
	}
}
