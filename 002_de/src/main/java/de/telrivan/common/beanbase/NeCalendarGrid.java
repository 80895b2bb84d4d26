/*
 * Abstract base for vertical line grids driven by a calendar: subclasses take a profile, manage a
 * grid color and draw their lines into a drawing element list, sharing the calendar, grid
 * collection and two default colors held here.
 */
package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIVertLineGrid;

import java.awt.Color;

/**
 * Base class for vertical line grids based on a calendar.
 */

public abstract class NeCalendarGrid implements NeIVertLineGrid {
  protected NeVertLineGrids vertLineGrids;
  protected NeICalendar calendar = null;
  protected Color gridColor = Color.gray;
  protected Color lightGridColor = Color.lightGray;

  // ------------------------------------------------------------------------------------------- //
  //setters and getters
  public abstract void setProfile(NeIProfile aProfile);
  
  public abstract void setCalendarGridColor(Color aColor);

  public abstract Color getCalendarGridColor();
  
  /**
   * Output goes into the given list rather than being painted directly.
   */
  public abstract void draw(NeDEList drawingElementList);
}
