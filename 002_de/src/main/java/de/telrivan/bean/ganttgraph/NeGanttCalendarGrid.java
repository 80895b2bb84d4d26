/*
 * Paints the calendar background of the Gantt graph. For each row it finds a calendar profile and
 * turns the profile's time spans within the graph's date range into filled rectangles added to a
 * drawing list. The graph is reached only through vertLineGrids' time-based component, so
 * setVertLineGrids must be called before draw or getProfile. Neighbouring rows with equal profiles
 * are drawn as one block. Span colors come from the grid or alternate grid color, passed through
 * NeGanttGraph.getActualColor.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeCalendarGrid;
import de.telrivan.common.beanbase.NeVertLineGrids;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDERect;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIRowAxis;
import de.telrivan.common.intface.NeITimeSpan;
import de.telrivan.common.intface.NeIVertLineGrids;

import java.awt.Color;
import java.util.Iterator;

public class NeGanttCalendarGrid extends NeCalendarGrid {

  private transient int xOffset = 0;
  private transient int cachedHeight = 0;
  private NeIProfile profile;
  private boolean dirty = false;

  public NeGanttCalendarGrid(NeGanttGraph creationgraph) {
    construct();
  }

  public NeGanttCalendarGrid() {
    construct();
  }

  /**
   * Both constructors end here, so the graph argument is not kept; default colors are gray for
   * plain spans and light gray for spans with a span id.
   */
  public void construct() {
    gridColor  = Color.gray;
    lightGridColor  = Color.lightGray;
  }

  public void setProfile(NeIProfile profile) {
    this.profile = profile;
    dirty = true;
  }

  /**
   * A display profile on the graph applies to every row; without it a row's first node supplies
   * its own profile, and the graph's default profile covers rows with no node.
   */
  public NeIProfile getProfile(NeGanttNode node) {
    NeIProfile ret;
    ret = ((NeGanttGraph)vertLineGrids.getTimeBasedComponent()).getDisplayCalendarProfile();
    if (ret==null) {
      if (node!=null) {
	ret = node.getProfile();
	if (NeGanttGraph.controlFlowFlag == 0) return ret;
      }
      ret = ((NeGanttGraph)vertLineGrids.getTimeBasedComponent()).getDefaultCalendarProfile();
    }
    return ret;
  }

  public void setCalendarGridColor(Color c) {
    gridColor = c;
    dirty = true;
  }

  public Color getCalendarGridColor() {
    return gridColor;
  }

  public void setAlternateCalendarGridColor(Color c) {
    lightGridColor = c;
    dirty = true;
  }

  public Color getAlternateCalendarGridColor() {
    return lightGridColor;
  }

  public void setVertLineGrids(NeIVertLineGrids grid) {
    vertLineGrids = (NeVertLineGrids)grid;
    dirty = true;
  }

  public NeIVertLineGrids getVertLineGrids() {
    return vertLineGrids;
  }

  public void draw(NeDEList list) {
    long startDate = ((NeGanttGraph) vertLineGrids.getTimeBasedComponent()).getStartDate();
    long endDate = ((NeGanttGraph) vertLineGrids.getTimeBasedComponent()).getEndDate();
    NeIRowAxis rowAxis = ((NeGanttGraph) vertLineGrids.getTimeBasedComponent()).getRowAxis();
    NeIProfile currentProfile = null;
    long upperBound = 0L;
    long lowerBound = 0L;
    int index = 0;
    NeGanttNode[] values = ((NeGanttGraph) vertLineGrids.getTimeBasedComponent()).getFirstNodesByRow();
    NeIProfile nextProfile = null;
    int sz = values.length;
    // A block's top is row i's getWDFromRow(i, 1) taken before merging, its bottom getWDFromRow(i,
    // 3) after i has moved past rows with an equal profile, e.g. rows 2 to 4 sharing profile P
    // give one rectangle set from row 2's top to row 4's bottom.
    for (int i=0; i<sz; i++) {
      nextProfile = this.getProfile(values[i]);
      long wdFromRow = rowAxis.getWDFromRow(i, 1);
      NeIProfile aProfile = nextProfile;
      if (i < sz-1) {
	nextProfile = this.getProfile(values[i+1]);
	// Skips the row when both it and the next row have no profile.
	if (nextProfile == null && aProfile == null) continue;
	// rows sharing the same profile are drawn as one block
	while (nextProfile!=null && nextProfile.equals(aProfile) && i<sz-1) {
	  i++;
	  if (i+1 < values.length) {
	    nextProfile = this.getProfile(values[i+1]);
	    if (NeGanttGraph.controlFlowFlag != 0) break;
	  }
	}
      }
      drawProfileSpans(aProfile, startDate, endDate,
		       wdFromRow, rowAxis.getWDFromRow(i, 3), list);
      if (NeGanttGraph.controlFlowFlag != 0) break;
    }
  }

  private void drawProfileSpans(NeIProfile aProfile, long startDate, long endDate,
				long upperBound, long bottomY, NeDEList list) {
    if (aProfile==null) return;
    ((NeGanttGraph) vertLineGrids.getTimeBasedComponent()).getTimeAxis();
    // The calendar field is filled only from the first profile drawn and is kept after that.
    if (calendar==null) {
      calendar = aProfile.getCalendar();
    }

    // iterate over the timespans
    // for each timespan draw colored rect
    Iterator iter = aProfile.iterateTimeSpans(startDate, endDate);
    if (iter == null) return;
    // Each span is drawn from the previous span's end, or startDate for the first, to its own end
    // clipped to endDate.
    long spanStartDate = startDate;
    long spanEndDate = startDate;

    Color c;

    NeITimeSpan timeSpan = (NeITimeSpan) iter.next();

    while (spanStartDate < endDate) {
      spanEndDate = timeSpan.getEnd();
      if (spanEndDate > endDate) {
        spanEndDate = endDate;
      }

      if (timeSpan.getActivity()>0 && timeSpan.getSpanID()==0) {
	// active spans without a span id are not painted
      } else {
	// Spans with a span id take the alternate color when one is set, others the main grid color; a
	// null result from getActualColor skips the span.
	if (timeSpan.getSpanID()!=0 && this.getAlternateCalendarGridColor()!=null) {
	  c = NeGanttGraph.getActualColor(this.getAlternateCalendarGridColor(),timeSpan);
	  if (NeGanttGraph.controlFlowFlag != 0) {
	    c = NeGanttGraph.getActualColor(this.getCalendarGridColor(),timeSpan);
	  }
	} else {
	  c = NeGanttGraph.getActualColor(this.getCalendarGridColor(),timeSpan);
	}
	if (c!=null) {
	  // Only spans the profile reports through getCurrentTimeSpan are added.
	  if (aProfile.getCurrentTimeSpan(timeSpan)) {
	    NeDERect rect = new NeDERect();
	    int spanStartX = xOffset + vertLineGrids.getTimeBasedComponent().dateToWd(spanStartDate);
	    int spanEndX = xOffset + vertLineGrids.getTimeBasedComponent().dateToWd(spanEndDate);
	    rect.setPosition(spanStartX, (int)upperBound);
	    // Width and height count both edges, so a span from x 100 to x 150 gives width 51.
	    rect.setExtension(spanEndX-spanStartX+1, (int)bottomY-(int)upperBound+1);
	    rect.setAreaStyle(c);
	    list.addObject(rect);
	  }
	}
      }
      // Drawing stops when the iterator runs out, even if endDate has not been reached.
      if (iter.hasNext()) {
        spanStartDate = spanEndDate;
        timeSpan = (NeITimeSpan) iter.next();
      } else {
        break;
      }
      if (NeGanttGraph.controlFlowFlag != 0) break;
    } // while
  }
}
