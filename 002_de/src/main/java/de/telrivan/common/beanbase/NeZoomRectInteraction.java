/*
 * Lets the user drag out a zoom rectangle. While dragging, a red NeDERect phantom spans from the
 * interaction's start point to the pointer. On release, the phantom is removed and the rectangle
 * from start to release point is stored for getZoomRect. Coordinates are converted to world units
 * when a graphical component is present.
 */
package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDERect;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class NeZoomRectInteraction extends NeBaseInteraction {
	/**
	 * Null until the first mouse release.
	 */
	Rectangle zoomRect = null;
	public NeZoomRectInteraction(NeGraphicalComponent component, MouseEvent me, Cursor c)
	{
		super(component,me,c);
	}
	
	private boolean interactionFlag=false;
	
	public NeGraphicalComponent getVMFViewer(){
		return getGraphicalComponent();
	}
	
	public void mouseDragged(MouseEvent e)
	{
		int x2 = 0;
		int y2 = 0;
		// Without a graphical component, raw device coordinates are used; otherwise they are
		// converted to world units.
		if (getGraphicalComponent()==null) {
			x2 = e.getX();
			y2 = e.getY();
			if (NeTimeBasedComponent.calendarFlag != 0) {
 		    	  x2 = getGraphicalComponent().xCanvasDVToWD(e.getX());
	    		  y2 = getGraphicalComponent().yCanvasDVToWD(e.getY());
	    		}
		}
		else {
    	  x2 = getGraphicalComponent().xCanvasDVToWD(e.getX());
    	  y2 = getGraphicalComponent().yCanvasDVToWD(e.getY());
		}
		
	    // The phantom is created once, at the start point, on the first drag event.
	    if (getPhantom()==null) {
	    	NeDERect sr = new NeDERect();
	    	sr.setPosition(getStartWD().x, getStartWD().y);
	    	sr.setBorderColor(Color.red);
	    	setPhantom(sr);
	    }
	    Rectangle oldR = getPhantomRectWD(null);
	    
	    // Width and height can be negative when dragging up or left. For example, start (100,100)
	    // and pointer (40,160) give (100,100,-60,60) before normalizeRect.
	    Rectangle currentR = new Rectangle(getStartWD().x,getStartWD().y,x2-getStartWD().x,y2-getStartWD().y);
	    normalizeRect(currentR);
	    
	    getPhantom().setPosition(currentR.x, currentR.y);
	    getPhantom().setExtension(currentR.width, currentR.height);
	    
	    if (getGraphicalComponent()!=null) {
	           Rectangle newR = getPhantomRectWD(currentR);
	           // Repaints the union of the previous and current phantom areas.
	           handleUpdateForRectPhantom(oldR,newR);
	       }
	}
	
	public void mouseReleased(MouseEvent e){
		int x2=0;
		int y2=0;
		if (getGraphicalComponent()==null) {
			x2 = e.getX();
			y2 = e.getY();
			if (NeTimeBasedComponent.calendarFlag != 0) {
	 		    	  x2 = getGraphicalComponent().xCanvasDVToWD(e.getX());
		    		  y2 = getGraphicalComponent().yCanvasDVToWD(e.getY());
		    		}
			}
			else {
	    	  x2 = getGraphicalComponent().xCanvasDVToWD(e.getX());
	    	  y2 = getGraphicalComponent().yCanvasDVToWD(e.getY());
			}

	    if (getPhantom()!=null) {
	    	setPhantom(null);
	    }
	    // Built from the start point the same way as the drag rectangle, so getZoomRect reflects
	    // the release position.
	    zoomRect = new Rectangle(getStartWD().x,getStartWD().y,x2-getStartWD().x,y2-getStartWD().y);
	    normalizeRect(zoomRect);
	}
	
	public Rectangle getZoomRect(){
		return zoomRect;
	}
}
