/*
 * Declares a vertical line grid that draws itself into a drawing element list and keeps a link to
 * the NeIVertLineGrids collection it belongs to. The integer constants name the grid types by time
 * unit or kind.
 */
package de.telrivan.common.intface;

import de.telrivan.common.drawingelement.NeDEList;

/**
 * Interface for vertical line grids .
 */

public interface NeIVertLineGrid {

  public static final int NE_GRID_TYPE_SECOND       =  1;
  public static final int NE_GRID_TYPE_MINUTE       =  2;
  public static final int NE_GRID_TYPE_HOUR         =  3;
  public static final int NE_GRID_TYPE_DAY          =  4;
  public static final int NE_GRID_TYPE_CALENDARWEEK =  5;
  public static final int NE_GRID_TYPE_MONTH        =  6;
  public static final int NE_GRID_TYPE_QUARTER      =  7;
  public static final int NE_GRID_TYPE_YEAR         =  8;
  public static final int NE_GRID_TYPE_CALENDAR     =  9;
  public static final int NE_GRID_TYPE_ANNOTATION   = 10;
  public static final int NE_GRID_TYPE_WEEKDAY      = 11;
  public static final int NE_GRID_TYPE_NUMERIC      = 12;
  /**
   * The type values are not contiguous: the five-minute grid uses 25, and 13 to 24 are not used by
   * any constant here.
   */
  public static final int NE_GRID_TYPE_5_MINUTES    = 25;

  void draw(NeDEList list);

  /**
   * The setter and getter let a grid reach its collection, which NeIVertLineGrids indexes by the
   * type constants above.
   */
  void setVertLineGrids(NeIVertLineGrids g);
  NeIVertLineGrids getVertLineGrids();

}
