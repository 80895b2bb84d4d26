package mseries.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 *  * A vertical flow layout similar to <code>FlowLayout</code>
 *     */
public class VFlowLayout implements LayoutManager2, Serializable{
  /**
   *  * Initialized at demand, nulled by invalidateLayout
   *   */
  Dimension cachedSize = null;

  /**
   *  * Returns the preferred dimensions, the same as the minimum ones
   *   */
  public Dimension preferredLayoutSize(Container target){
    return getCachedSize(target);
  }

  /**
   *  * Returns the minimum dimensions needed to layout the
   *   * components contained in this container
   *   */
  public Dimension minimumLayoutSize(Container target){
    return getCachedSize(target);
  }

  /**
   *  * The maximum size is the current size of the container
   *   */
  public Dimension maximumLayoutSize(Container target){
    return target.getSize();
  }

  public void layoutContainer(Container target){
    Component[] components = target.getComponents();
    Insets insets = target.getInsets();
    Rectangle bounds = new Rectangle();

    // Every component is stretched to the container's inner width; its preferred width is ignored
    // here.
    bounds.width = target.getSize().width - (insets.left + insets.right);
    bounds.x = insets.left;

    for(Component comp : components){
      Dimension pref = comp.getPreferredSize();

      bounds.height = pref.height;
      // The top inset is added before every component, not just the first, matching
      // computeLayoutSize. With top 2 and bottom 3, heights 20 and 30 land at y=2 and y=27.
      bounds.y  += insets.top;

      comp.setBounds(bounds);

      bounds.y += bounds.height;
      bounds.y += insets.bottom;
    }       
  }

  protected Dimension computeLayoutSize(Container target){
    Component[] components = target.getComponents();
    Insets insets = target.getInsets();

    int height = 0;
    int width = 0;

    for(Component comp : components){
      Dimension pref = comp.getPreferredSize();

      // Each component adds its own top and bottom inset. An empty container yields 0 by 0.
      height += pref.height + insets.top + insets.bottom;
      width = Math.max(width, pref.width + insets.left + insets.right);
    }

    return new Dimension(width, height);
  }


  /**
   *  * Returns the current cached layout size calculating it if null
   *   */
  protected Dimension getCachedSize(Container target){
    // Computed once and reused until invalidateLayout clears it, so preferred and minimum sizes
    // return the same Dimension object.
    if(cachedSize == null)
      cachedSize = computeLayoutSize(target);

    return cachedSize;
  }

  // UNUSED LAYOUT INTERFACE METHODS

  public void addLayoutComponent(String name, Component c){ throw new RuntimeException("Not used by this class"); }
  /**
   * Constraints are ignored; components are laid out in container order.
   */
  public void addLayoutComponent(Component comp, Object constraints){}
  public void removeLayoutComponent(Component comp){ throw new RuntimeException("Not used by this class"); }
  public synchronized float getLayoutAlignmentY(Container target){ return 0.0f; }
  public synchronized float getLayoutAlignmentX(Container target){ return 0.0f; }
  public synchronized void invalidateLayout(Container target){ cachedSize = null; }


}
