package de.telrivan.bean.timescale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.telrivan.bean.timeaxis.NeTimeAxis;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEText;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class NeTimeScaleTest {

	private static final double DAY_RESOLUTION = 864000.0;

	/** collects the labels that the scale draws */
	private static void labels(NeDEList list, List out) {
		for (Iterator it = list.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof NeDEList) labels((NeDEList) o, out);
			else if (o instanceof NeDEText) out.add(o);
		}
	}

	private static List labels(NeTimeScale scale) {
		scale.updateDrawingElements();
		List out = new ArrayList();
		labels(scale.getDEList(), out);
		return out;
	}

	private static long date(int y, int m, int d) {
		return new GregorianCalendar(y, m - 1, d).getTimeInMillis();
	}

	@Test
	public void showsTheSectionsOfADateRangeAndZooms() throws Exception {
		NeTimeAxis axis = new NeTimeAxis();
		NeTimeScale scale = new NeTimeScale();
		scale.setTimeAxis(axis);
		scale.setStartDate(date(2010, 2, 8));
		scale.setEndDate(date(2010, 3, 8));
		// two sections, split on 22.2.: days before, weeks after
		axis.addSection(date(2010, 2, 22), 1);
		NeTimeScaleFactory.getScale(new String[] {"day", "week"}, scale, axis);

		assertEquals(2, axis.getNoOfSections());
		assertEquals(DAY_RESOLUTION, axis.getSection(0).getResolution(), 0.0);
		// two weeks of 1400 units each
		assertEquals(2800, scale.getLengthWD());
		assertEquals(1400, axis.DateToWD(date(2010, 2, 8), date(2010, 2, 22)));
		List labels = labels(scale);
		boolean inFirst = false, inSecond = false;
		for (Iterator it = labels.iterator(); it.hasNext();) {
			NeDEText t = (NeDEText) it.next();
			assertTrue(t.getText().length() > 0);
			if (t.getPosition().x < 1400) inFirst = true; else inSecond = true;
		}
		assertTrue(inFirst && inSecond);
		String monthLabel = ((NeDEText) labels.get(0)).getText();

		// zooming in widens the first section, and its month gets the longer label
		scale.nextFinerTimeScaleType();
		assertTrue(axis.getSection(0).getResolution() < DAY_RESOLUTION);
		assertEquals(3819, scale.getLengthWD());
		assertTrue(((NeDEText) labels(scale).get(0)).getText().length() > monthLabel.length());

		// zooming out goes to the next coarser step of the ladder
		double fine = axis.getSection(0).getResolution();
		scale.nextCoarseTimeScaleType();
		assertTrue(axis.getSection(0).getResolution() > fine);
		assertTrue(scale.getLengthWD() < 3819);
		// without a scale, a new one is made and bound to the axis, also past an unknown name
		NeTimeAxis other = new NeTimeAxis();
		assertSame(other, NeTimeScaleFactory.getScale(new String[] {"day", "unknown"}, null, other).getTimeAxis());
	}

	@Test
	public void goesBackAcrossASeparationDate() throws Exception {
		NeTimeAxis axis = new NeTimeAxis();
		axis.addSection(date(2010, 2, 22), 1);
		// two weeks back from 1.3. are 700 units in the second section and 700 in the first
		assertEquals(date(2010, 2, 15), axis.WDToDate(date(2010, 3, 1), -1400));
	}
}
