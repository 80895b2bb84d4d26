package de.telrivan.common.beanbase;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

/**
 * Class used as the <code>viewPortView</code> of the ScrollPane embedding a Grafical Component.
 *
 */
public class NeCanvas extends JPanel implements Scrollable {
  /**
   * Reference to the NeGraphicalComponent this NeCanvas belongs to.
   */
  private NeGraphicalComponent bean;
 
  /**
   * Flag set to <code>true</code> iff the drag-scrolling modus is entered.
   */
  boolean dragging;
  
  /**
   * Flag set to <code>true</code> iff the dynamic scrolling mode in width is enabled.
   */
  private boolean widthDynamic = false;
  
  /**
   * Flag set to <code>true</code> iff the dynamic scrolling mode in heigt is enabled.
   */
  private boolean heightDynamic = false;

  /**
   * ID for this <code>NeCanvas</code>.
   */
  private String id;
  
  /**
   * Create a new <code>NeCanvas</code> for the graphical component <code>gb</code>.
   * 
   * @param gb the NeGraphicalComponent this NeCanvas belongs to.
   */
  public NeCanvas(NeGraphicalComponent gb) {
    bean = gb;
    // The component is used right away, so a null component fails here.
    id = "Canvas of " + bean.getId();
    dragging = false;
    
    setOpaque(true);
    
    // One adapter serves as both mouse and motion listener, so the press position it stores is
    // seen by later drag events.
    final MouseInputAdapter o = new MouseInputAdapter(){
      // Following variables are used for drag scrolling
      // ------------------------------------------------------
      //   press? are the coordinates of the mouse press event
      int pressX;
      int pressY;

      Container parentContainer;

      /**
       * No other stuff than dragScrolling
       */
      public void mouseDragged(MouseEvent event) {
        if (dragging) {
          parentContainer = getParent();
          if (parentContainer instanceof JViewport) {
            JViewport viewPort = (JViewport)parentContainer;
                        
            Point viewPos = viewPort.getViewPosition();
            // The view moves opposite to the mouse, measured from the press point. Example: view x
            // 200, press at 300, drag to 320 gives x 180.
            int x = viewPos.x - (event.getX()-pressX);
            int y = viewPos.y - (event.getY()-pressY);
            
            // The new view position is clamped between 0 and the canvas size minus the viewport
            // size.
            int maxX = getWidth() - viewPort.getWidth(); 
            int maxY = getHeight() - viewPort.getHeight();
            if (x<0) 
              x=0;
            if (x>maxX)   
              x=maxX;
            
            if (y<0)   
              y=0;
            if (y>maxY)   
              y=maxY;
                        
            viewPort.setViewPosition(new Point(x,y));    
          }
        } 
      }
     
      public void mousePressed(MouseEvent event) {
        // Drag scrolling starts only when the component both enables it and reports it triggered
        // at press time.
        if (bean.hasDragScrollingEnabled() && bean.allowsDragScroll()) {
          dragging = true;
          
          // Let the cursor switch to the scrolling icon
          setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
          
          pressX = event.getX();
          pressY = event.getY();
        }
      }

      public void mouseReleased(MouseEvent exx) {
        if (dragging) {
          dragging = false;
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
      }
    }; 

    addMouseMotionListener(o);
    addMouseListener(o);
  }
  
  public Dimension getPreferredSize() {
    Dimension retDim;
    retDim = bean.getTotalSize();

    // Add the scroll bar extents to the size if needed.
    if (!bean.isVerScrollBarVisible() && (bean.getVerScrollBarWidth()>0) && (bean.getShowVerScrollBar()!= 21)) { 
      retDim.width += bean.getVerScrollBarWidth();
    } if (!bean.isHorScrollBarVisible() && (bean.getHorScrollBarHeight()>0) && (bean.getShowHorScrollBar()!= 31)) {
      retDim.height += bean.getHorScrollBarHeight();
    }
    
    return retDim;
  }
  
  /**
   * Return the total size of the graphical component. 
   */
  public Dimension getPreferredScrollableViewportSize() {
    return bean.getTotalSize();
  }
  
  /**
   * Paint this NeCanvas into <code>g</code>.
   */
  public void paintComponent(Graphics g) {
    bean.paintContents(g);
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {     
    if (orientation == SwingConstants.VERTICAL) {
        // Example: a visible height of 400 gives a unit step of 20 and a block step of 360.
        return (int) visibleRect.getHeight() / 20;
    } else {
        return (int) visibleRect.getWidth() / 20;
    }
  }


  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    if (orientation == SwingConstants.VERTICAL) {
        return (int) (visibleRect.getHeight() * 0.90);
    } else {
        return (int) (visibleRect.getWidth() * 0.90);
    }
  }


  public boolean getScrollableTracksViewportWidth() {
    if (getParent() instanceof JViewport) {
      if(isWidthDynamic()){
        // The canvas stretches to fill a wider viewport; otherwise it keeps its preferred width
        // and scrolls.
        return ((bean.getVisibleCanvasRect().width) > getPreferredSize().width);
      } else {
        return false;
      }
    } else {
        return false;
    }
  }

  public boolean getScrollableTracksViewportHeight() {
    if (getParent() instanceof JViewport) {
      if(isHeightDynamic()){
        return (((bean.getVisibleCanvasRect().height) > getPreferredSize().height));
      } else {
        return false;
      }
    } else {
        return false;
    }
  }

  /**
   * Processes mouse events occurring on this component by dispatching them to any
   * registered <code>MouseListener</code> objects and to the graphical component.
   */
  protected void processMouseEvent(final MouseEvent event) {
    // Registered listeners, including the drag-scroll adapter, see the event before the graphical
    // component handles it.
    super.processMouseEvent(event);
    bean.handleCanvasMouseEvent(event);
    bean.dispatchMouseEvent(event);
  }
  
  /**
   * Processes mouse motion events occurring on this component by passing them to the graphical component and
   * dispatching them to any registered <code>MouseMotionListener</code> objects.
   */
  protected void processMouseMotionEvent(final MouseEvent event) {
    // Motion events go the other way round: the component handles them before the listeners.
    bean.handleCanvasMouseMotionEvent(event);
    super.processMouseMotionEvent(event);
  }
  
  /**
   * Set the <code>isWidthDynamic</code> flag.
   * 
   * @param isWidthDynamic The isWidthDynamic to set.
   */
  public void setWidthDynamic(boolean isWidthDynamic) {
    this.widthDynamic = isWidthDynamic;
  }
  
  /**
   * @return Returns the widthDynamic.
   */
  public boolean isWidthDynamic() {
    return widthDynamic;
  }

  /**
   * Set the <code>isHeightDynamic</code> flag.
   * 
   * @param isHeightDynamic The isHeightDynamic to set.
   */
  public void setHeightDynamic(boolean isHeightDynamic) {
    heightDynamic = isHeightDynamic;
  }

  /**
   * @return Returns the heightDynamic.
   */
  public boolean isHeightDynamic() {
    return heightDynamic;
  }
  
  public NeGraphicalComponent getBean(){
    return bean;
  }

  /**
   * This lets outside callers feed events through the same protected processing path and order.
   */
  public void doubleProcessMouseEvent(MouseEvent event) {
    processMouseEvent(event);
  }

  public void doubleProcessMouseMotionEvent(MouseEvent event) {
    processMouseMotionEvent(event);
  }

  public String getId() {
    return id;
  }
  
}
