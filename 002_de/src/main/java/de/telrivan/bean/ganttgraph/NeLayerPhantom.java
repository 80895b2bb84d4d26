package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NePhantom;
import de.telrivan.common.beanbase.NeTmpTimeSpanHolder;
import de.telrivan.common.drawingelement.NeDEExtRect;
import de.telrivan.common.drawingelement.NeDERect;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeITimeSpan;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class describes the phantoms, which are used to display movable layers,
 * while the layer is moved during the mouse key is hold down.
 * Such an instance may define the time span of contained values by determining
 * the virtual movement of the layer to be applied, when the mouse key is released.
 */

public class NeLayerPhantom extends NePhantom
{
  /**
   * The layer that is represented by this phantom.
   */
  NeLayer layer;

  /**
   * Caches the layer rectangle for speed improvements in repaint routines.
   */
  private Rectangle layerRect;

  /**
   * Bounds start empty at the origin. setVisible copies them into a new drawing element, and the
   * location and size setters keep it in step only while visible.
   */
  private Rectangle bounds;

  /**
   * The ganttgraph to which the phantom belongs to
   */
  private NeGanttGraph graph;

  /**
   * A reference to the calendar profile, that is used by the phantom.
   * @see NeLayerPhantom#setCalendarProfile
   */
  NeIProfile calendarProfile;

  /**
   * The phantom, that is linked before this instance, is
   * referenced for determining the right phantom length.
   */
  private NeLayerPhantom prevPhantom = null;

  /**
   * Just vice versa to the <code>prevPhantom</code>
   */
  private NeLayerPhantom nextPhantom = null;

  /**
   * Cached time span of the phantom, -1 when not yet computed.
   */
  private transient long spanTime = -1;

  /**
   * Used for profile-assisting calculation
   */
  private transient NeTmpTimeSpanHolder tmpTimeSpanHolder = new NeTmpTimeSpanHolder();

  /**
   * Caches time span reference for speed improvements
   */
  private transient NeITimeSpan timeSpan = null;

  /**
   * Determines wether the phantom is shown as rectangle or not.
   * @see #setVisible
   */
  private boolean visible;

  /**
   * Flag to store wether the phantom has been visible or not. This is used
   * for the framework to reestablish the former status of this layer.
   */
  public boolean myWasVisible;

  /**
   * The new dates are only stored and returned here. startDate and endDate are read from the layer
   * once, at construction.
   */
  private long newStartDate;
  private long newEndDate;

  private long endDate;
  private long startDate;

  /**
   * Creates a phantom for a layer. After creation of a phantom, its parameters have
   * to be set up.
   *
   * @param ganttGraph the ganttgraph to which the phantom will belong
   * @param layer The layer, that is represented by this phantom
   */
  public NeLayerPhantom(NeGanttGraph ganttGraph, NeLayer layer)
  {
    super();

    this.graph = ganttGraph;
    this.layer = layer;
    // The rectangle and dates are snapshots taken at construction. Later changes to the layer do
    // not reach the phantom.
    layerRect = layer.computeBounds(null);
    startDate = this.layer.getStartDate();
    endDate = this.layer.getEndDate();
    visible = false;
    bounds = new Rectangle();
  }

  /*
   * Some more private methods for retrieving information about the phantom
   */

  /**
   *  Return the corresponding Layer
   */
  public NeLayer getLayer()
  {
    return layer;
  }

  /**
   * Returns the cached rectangle of the layer.
   */
  public Rectangle getLayerRect()
  {
    return layerRect;
  }

  protected long getPhantomStart()
  {
    return startDate;
  }

  protected long getPhantomEnd()
  {
    return endDate;
  }

  /**
   * Determines the time span the current phantom spans on. Regarded is the respect to
   * the used calendar profile.
   */
  protected long getSpanTime()
  {
    // The span is computed on the first call and then kept. A profile set afterwards does not
    // change the cached value.
    if (spanTime < 0)
    {

      if (getCalendarProfile() != null)
      {

        // The holder is reused, so the time span is overwritten with this phantom's start and end
        // before each calculation.
        timeSpan  = tmpTimeSpanHolder.getTimeSpan(calendarProfile);
        timeSpan.setDailyRepetition(false);
        timeSpan.setStart(getPhantomStart());
        timeSpan.setEnd(getPhantomEnd());
        spanTime = getCalendarProfile().calcSpanTime (timeSpan);

        // Convert the span time from seconds to milliseconds
        spanTime *= 1000;

      }
      else
      {
        spanTime = getPhantomEnd() - getPhantomStart();

      }

    }
    return spanTime;
  }

  /**
   * This calendar profile is used by the calculation in the strategies
  */
  public void setCalendarProfile(NeIProfile calendarProfile)
  {
    this.calendarProfile = calendarProfile;
  }

  public NeIProfile getCalendarProfile()
  {
    return calendarProfile;
  }

  /**
   * Access to the horizontal location of the referenced layer on the canvas.
   * This may not be equal to the phantoms bounds.x-attribute.
   *
   * @see Rectangle#x
   */
  protected int getLayerX()
  {
    return layerRect.x;
  }

  /**
   * Access to the rectangle of a layer phantom. This is the same like the layer rectangle.
   * @see NeLayerPhantom#getLayerRect
   */
  protected Rectangle getRawLayerRect()
  {
    return layerRect;
  }

  /**
   * Reference to the phantom that is linked before the current one.
   */
  protected void setPrevPhantom(NeLayerPhantom prev)
  {
    prevPhantom = prev;
  }

  protected NeLayerPhantom getPrevPhantom()
  {
    return this.prevPhantom;
  }

  /**
   * Reference to the phantom that is linked after the current one.
   */
  protected void setNextPhantom(NeLayerPhantom next)
  {
    nextPhantom = next;
  }

  protected NeLayerPhantom getNextPhantom()
  {
    return this.nextPhantom;
  }

  /**
   * Sets wether the phantom is shown or not.
   * @param showIt is true, when the phantom may be displayed.
   */
  public void setVisible(boolean showIt)
  {
    // Setting the same value again does nothing. The style is chosen from graph.animating only
    // when the phantom becomes visible, so a later change of the flag needs a hide and show to
    // take effect.
    if (showIt != visible)
    {
      visible = showIt;
      if (showIt)
      {
        NeDEExtRect re = new NeDEExtRect();

        if (graph.animating)
        {
          re.setLineStyle(graph.getNodeResizePhantomLineStyle());
          re.setAreaStyle(graph.getNodeResizePhantomAreaStyle());

        }
        else
        {
          re.setLineStyle(graph.getNodeMovePhantomLineStyle());
          re.setAreaStyle(graph.getNodeMovePhantomAreaStyle());
        }

        setDrawingElement(re);
        re.setPosition(bounds.getLocation());
        re.setExtension(bounds.getSize());

      }
      else
      {
        setDrawingElement(null);
      }
    }
  }

  public boolean isVisible()
  {
    return visible;
  }

  // Some methods for replacing java.awt.Rectangle

  /**
   * @see Rectangle#getLocation
   */
  public Point getLocation()
  {
    return bounds.getLocation();
  }

  /**
   * @see Rectangle#setLocation
   */
  public void setLocation(int x, int y)
  {
    bounds.x = x;
    bounds.y = y;
    if (isVisible())
    {
      ( (NeDERect) getDrawingElement()).setPosition(bounds.getLocation());
    }
  }

  /**
   * @see Rectangle#setLocation
   */
  public void setLocation(Point p)
  {
    setLocation(p.x, p.y);
  }

  /**
   * @see Rectangle#getSize
   */
  public Dimension getSize()
  {
    return bounds.getSize();
  }

  /**
   * @see Rectangle#setSize
   */
  public void setSize(int width, int height)
  {
    bounds.width = width;
    bounds.height = height;
    if (isVisible())
    {
      ( (NeDERect) getDrawingElement()).setExtension(bounds.getSize());
    }
  }

  /**
   * @see Rectangle#setSize
   */
  public void setSize(Dimension d)
  {
    setSize(d.width, d.height);
  }

  public long getNewStartDate()
  {
    return newStartDate;
  }

  public void setNewStartDate(long newStartDate)
  {
    this.newStartDate = newStartDate;
  }

  public long getNewEndDate()
  {
    return newEndDate;
  }

  public void setNewEndDate(long newEndDate)
  {
    this.newEndDate = newEndDate;
  }

}
