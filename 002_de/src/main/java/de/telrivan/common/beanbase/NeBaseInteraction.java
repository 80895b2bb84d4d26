package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/**
 * Base class for mouse interactions on a NeGraphicalComponent.
 *
 * While the interaction is active, it paints "phantoms" that follow the mouse and keeps track of the start position
 * and the current position of the mouse in world coordinates.
 */
public class NeBaseInteraction extends MouseInputAdapter implements NeIPhantomDrawer{
  /**
   * Marks this interaction as being active or not.
   */
  private boolean active = false;
  
  /**
   * The component which is the source of this interaction.
   */
  private NeGraphicalComponent graphicalComponent;

  /**
   * The cursor given when this interaction began.
   */
  private Cursor startCursor;

  /**
   * The start position of this interaction in world coordinates.
   */
  private Point startWD;
  
  /**
   * The position of the mouse from the last mouse event in world coordinates.
   * It is initialized to X -1, Y -1 and updated on each mouse event.
   */
  private transient Point currentPositionWD = new Point(-1, -1);
  
  /**
   * To keep track of the distance of mouse move events we maintain the difference of the last mouse position.
   * It is initialized to X 0, Y 0 and updated on each mouse event.
   */
  private Dimension mouseMoveIncrementWD;

  /**
   * The drawing element painted as phantom of this interaction.
   */
  private NeDEObj phantom;
  /**
   * Only NePhantom objects belong here. paintPhantom casts every element to NePhantom, so any
   * other object added to this public list fails with a ClassCastException when painted.
   */
  public List myPhantoms;

  /**********************************************************************************************************************
   * Constructs a new NeBaseInteraction and stores the source of the interaction and the initial event.
   *
   * @param aGraphicalComponent The component that is the source of the interaction.
   * @param startEvent The MouseEvent which started the interaction.
   * @param startCursor The cursor at the start of the interaction.
   */
  public NeBaseInteraction(NeGraphicalComponent aGraphicalComponent, MouseEvent startEvent, Cursor startCursor) {
    super();
    graphicalComponent = aGraphicalComponent;
    this.startCursor = startCursor;
    phantom = null;
    myPhantoms = new ArrayList();
    
    int wdX=0;
    int wdY=0;
    if(aGraphicalComponent==null){
      wdX=startEvent.getX();
      wdY=startEvent.getY();
      if(NeTimeBasedComponent.controlFlag != 0){
        wdX=aGraphicalComponent.xCanvasDVToWD(startEvent.getX());
        wdY=aGraphicalComponent.yCanvasDVToWD(startEvent.getY());
      }
    }else{
      wdX=aGraphicalComponent.xCanvasDVToWD(startEvent.getX());
      wdY=aGraphicalComponent.yCanvasDVToWD(startEvent.getY());
    }
  
    startWD = new Point(wdX, wdY);

    // This must exist before updateFromMouseEvent below, which writes into it whenever a component
    // is present.
    mouseMoveIncrementWD = new Dimension(0,0);
  
    
    // This runs after startWD is set. With a component, the first increment is measured from the
    // initial (-1, -1). For example, a start at world (100, 40) gives an increment of (101, 41).
    updateFromMouseEvent(startEvent);
  }
  
  // -------------------------------------------------------------------------------------------------------------- //
  // Convenience methods to access the corresponding fields and similar.

  public NeGraphicalComponent getGraphicalComponent() {
    return graphicalComponent;
  }


  public Cursor getStartCursor(){
    return startCursor;
  }

  // -------------------------------------------------------------------------------------------------------------- //
  /**
   * Return the phantom for this interaction.
   *
   * @return The phantom for this interaction.
   */
  public NeDEObj getPhantom() {
    return phantom;
  }
  
  /**
   * Set the phantom for this interaction.
   *
   * @param newPhantom The phantom for this interaction.
   */
  public void setPhantom(NeDEObj newPhantom) {
    phantom = newPhantom;
  }
  public void addPhantom(NePhantom aPhantom){
    myPhantoms.add(aPhantom);
  }
  public void removePhantom(NePhantom aPhantom){
    myPhantoms.remove(aPhantom);
  }
  public void removeAllPhantoms(){
    myPhantoms.clear();
  }
  public Iterator iteratePhantoms(){
    return myPhantoms.iterator();
  }
  
  // -------------------------------------------------------------------------------------------------------------- //
  /**
   * Return the bounding box of the phantom in world coordinates.
   *
   * @param reuseRect A rectangle to put the result into.
   * @return The bounding box of the phantom or null if there is no phantom.
   */
  public Rectangle getPhantomRectWD(final Rectangle reuseRect) {
    // The result is null when there is no phantom. Otherwise it is whatever getBoundingBox
    // returns, which may be reuseRect itself.
    Rectangle myRect = null;
    if (phantom != null) {
      myRect = phantom.getBoundingBox(reuseRect);
      int borderPix=0;
        
      myRect.x-=borderPix;
      myRect.y-=borderPix;
      myRect.width+=2*borderPix;
      myRect.height+=2*borderPix;
    }

    return myRect;
  }
  
  /**
   * Paint the phantom and all added phantoms with the given painter.
   * 
   * @param painter
   */
  public void paintPhantom(NeIPainter painter) {
    // The single phantom is painted first, so the phantoms in myPhantoms are painted after it.
    if(phantom!=null){
      phantom.paintElements(painter);
    }
    
    if(!myPhantoms.isEmpty()){
      Iterator iter = iteratePhantoms();
      NePhantom phantom;
      while(iter.hasNext()){
        phantom = (NePhantom)iter.next();
        phantom.paint(painter);
      
        if(NeTimeBasedComponent.controlFlag!=0){
          break;
        }
      }
    }
  }

  
  // -------------------------------------------------------------------------------------------------------------- //
  /**
   * Sets the starting position of this interaction to the given values.
   * 
   * @param aX new X value for the start point.
   * @param aY new Y value for the start point.
   */
  public void setStartWD(int aX, int aY) {
    // This changes the existing Point in place, so any Point obtained earlier from getStartWD sees
    // the new values.
    startWD.x = aX;
    startWD.y = aY;
  }
  
  /**
   * Returns the initial coordinates of this interaction.
   */
  public Point getStartWD() {
    // This returns the field itself, not a copy. Changing it moves the start point and so changes
    // getMouseMoveDistanceWD.
    return startWD;
  }
  
  
  /**
   * Normalize the given rectangle so that its width and height are not negative.
   * 
   * @param setRect the rectangle to normalize.
   * @return setRect for method chaining.
   */
  protected Rectangle normalizeRect(final Rectangle setRect) {
    return staticNormalizeRect(setRect);
  }
  
  /**
   * Normalize the given rectangle so that its width and height are not negative.
   * 
   * @param setRect the rectangle to normalize.
   * @return setRect for method chaining.
   */
  public static Rectangle staticNormalizeRect(final Rectangle setRect) {
    // A negative extent is flipped and the origin moved so the same area is covered. For example,
    // (10, 0, -4, 5) becomes (6, 0, 4, 5).
    if (setRect.width<0) {
      setRect.x  += setRect.width;
      setRect.width = -setRect.width;
    }
    if (setRect.height<0) {
      setRect.y  += setRect.height;
      setRect.height = -setRect.height;
    }
    return setRect;
  }
  
  /**
   * Update the canvas for a moved phantom rectangle of this interaction's component.
   *   
   * @param pastRect the last/older position of the rectangle
   * @param currentRect the new position of the rectangle.
   */
  public void handleUpdateForRectPhantom(Rectangle pastRect, Rectangle currentRect) {
    // This variant always fits the component to the union instead of just repainting it.
    staticHandleUpdateForRectPhantom(pastRect, currentRect, getGraphicalComponent(), true);
  } 
  
  /**
   * Update the canvas for a moved phantom rectangle.
   *   
   * @param pastRect the last/older position of the rectangle
   * @param currentRect the new position of the rectangle.
   * @param gc the graphical component of the interaction
   */
  public static void staticHandleUpdateForRectPhantom(Rectangle pastRect, Rectangle currentRect,
      NeGraphicalComponent gc) {
    staticHandleUpdateForRectPhantom(pastRect, currentRect, gc, true);
  } 


  /**
   * Update the canvas for a moved phantom rectangle.
   * If both rectangles are given, they are enlarged and their union is either painted at once (if fit is
   * set) or their union is repainted. Otherwise the given rectangle is repainted.
   *   
   * @param pastRect the last/older position of the rectangle
   * @param currentRect the new position of the rectangle.
   * @param gc the graphical component of the interaction
   * @param fit if true the union of both rectangles is painted at once, else it is queued for repaint.
   */
  public static void staticHandleUpdateForRectPhantom(Rectangle pastRect, Rectangle currentRect,
      NeGraphicalComponent gc, boolean fit) {
    int minX;
    int maxX;
    int minY;
    int maxY;

    // Both rectangles are modified in place and grown by 50 on every side, so callers get them
    // back enlarged. For example, (10, 10, 20, 20) becomes (-40, -40, 120, 120).
    if(pastRect != null && currentRect != null) {
      // Enlarge both rectangles by a margin to ease repainting.
      pastRect.x -= 50;
      pastRect.width = (int) (pastRect.width + 100.0);
      pastRect.y -= 50;
      pastRect.height += 100;

      currentRect.x -= 50;
      currentRect.width = (int) (currentRect.width + 100.0);
      currentRect.y -= 50;
      currentRect.height += 100;

      // This is the bounding union of the two enlarged rectangles. It assumes non-negative widths
      // and heights, as produced by staticNormalizeRect.
      minX = pastRect.x < currentRect.x ? pastRect.x : currentRect.x;
      maxX = pastRect.x + pastRect.width < currentRect.x + currentRect.width ? 
          currentRect.x + currentRect.width : pastRect.x + pastRect.width;
      minY = pastRect.y < currentRect.y ? pastRect.y : currentRect.y;
      maxY = pastRect.y + pastRect.height < currentRect.y + currentRect.height ? 
          currentRect.y + currentRect.height : pastRect.y + pastRect.height;
      
      if (fit) {
        gc.repaintArea(minX, minY, maxX-minX, maxY-minY);
      } else {
        gc.repaintRectWD(new Rectangle(minX, minY, maxX-minX, maxY-minY));
      }
     
    } else if (pastRect!=null) {
      // With only one rectangle, no margin is added and fit is ignored; that rectangle is
      // repainted unchanged.
      gc.repaintRectWD(pastRect);
    } else if (currentRect!=null) {
      gc.repaintRectWD(currentRect);
    }
  }

  // -------------------------------------------------------------------------------------------------------------- //
  // Access to MouseEvents and handlers for them.

  
  /**
   * Return the point representing the last position of the mouse while this interaction was active.
   * The coordinates of this point are in world-space (WD).
   * 
   * @return A point (in world-space) representing the cursors last location. 
   */
  public Point getCurrentPositionWD() {
    return currentPositionWD;
  }
    
  /**
   * Re-calculate the movement-distance data for this interaction to be consistent with the values from the given
   * MouseEvent.
   * 
   * @param event The MouseEvent from which this interaction gets updated.
   */
  protected void updateFromMouseEvent(MouseEvent event) {
    updatePosition(event.getX(), event.getY());
  }
  
  /**
   * Updates the position of this interaction to the given coordinates interpreted in canvas-space.
   * 
   * @param xCanvasDV
   * @param yCanvasDV 
   */
  protected void updatePosition(int xCanvasDV, int yCanvasDV) {
    // Without a component and with controlFlag at 0, canvas coordinates are stored as world
    // coordinates and the move increment is left unchanged.
    if (getGraphicalComponent() == null) {
      currentPositionWD.x = xCanvasDV;
      currentPositionWD.y = yCanvasDV;
      if (NeTimeBasedComponent.controlFlag == 0) {
        return;
      }
    }
    int xWD = getGraphicalComponent().xCanvasDVToWD(xCanvasDV);
    int yWD = getGraphicalComponent().yCanvasDVToWD(yCanvasDV);

    // The increment is relative to the previous event, while getMouseMoveDistanceWD measures from
    // the start. Example: start (100, 40), previous (110, 45), now (115, 45) gives an increment of
    // (5, 0) and a distance of (15, 5).
    mouseMoveIncrementWD.width = xWD - currentPositionWD.x;
    mouseMoveIncrementWD.height = yWD - currentPositionWD.y;
    currentPositionWD.x = xWD;
    currentPositionWD.y = yWD;
 }
  
  public Dimension getMouseMoveDistanceWD(Dimension reuseDimension) {
    // A null argument allocates a new Dimension. Otherwise the given one is overwritten and
    // returned.
    if (reuseDimension==null) {
      reuseDimension = new Dimension();
    }
    reuseDimension.width = getCurrentPositionWD().x - getStartWD().x;
    reuseDimension.height = getCurrentPositionWD().y - getStartWD().y;
    return reuseDimension;
  }
    
  /**
   * Handle a mouse move during this interaction. Does nothing by default.
   * 
   * @param e The MouseEvent to handle.
   * @param comp
   */
  public void handleMouseMove(MouseEvent e,Object comp) {
  }


  /**
   * This is the live Dimension, overwritten on every position update.
   */
  public Dimension getMouseMoveIncrementWD() {
    return mouseMoveIncrementWD;
  }


  public boolean isActive() {
    return active;
  }


  public void setIsActive(boolean isActive) {
    active = isActive;
  }
  
  /**
   * This requires a graphical component; with none, the call throws a NullPointerException.
   */
  protected void repaintRect(Rectangle rect) {
    getGraphicalComponent().repaintRectWD(rect);
  }

}
