/*
 * Sets a calendar-type vertical line grid on the grids of a one-month time scale and checks that
 * updateDrawingElements returns within the ten-second timeout and adds no element to the list.
 */
package de.telrivan.common.beanbase;

import static org.junit.Assert.assertEquals;

import de.telrivan.bean.timeaxis.NeTimeAxis;
import de.telrivan.bean.timescale.NeTimeScale;
import de.telrivan.common.drawingelement.NeDEList;

import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The lines a vertical line grid draws over a time range.
 */
public class NeVertLineGridTest {

	@Test(timeout = 10000)
	public void aCalendarTypeGridDrawsNoLinesAndReturns() throws Exception {
		NeTimeScale scale = new NeTimeScale();
		scale.setTimeAxis(new NeTimeAxis());
		// GregorianCalendar counts months from zero, so start and end lie one month apart.
		scale.setStartDate(new GregorianCalendar(2010, 1, 8).getTimeInMillis());
		scale.setEndDate(new GregorianCalendar(2010, 2, 8).getTimeInMillis());
		NeVertLineGrids grids = new NeVertLineGrids(scale);
		NeVertLineGrid grid = new NeVertLineGrid();
		grid.setTimeScaleType(NeVertLineGrid.NE_RIBBON_TYPE_CALENDAR);
		grids.setVertLineGrid(0, grid);

		NeDEList lines = new NeDEList();
		grids.updateDrawingElements(lines);
		assertEquals(0, lines.size());
	}
}
