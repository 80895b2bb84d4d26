/*
 * Builds curve data from arrays and from an entity set and checks the resulting points, a step
 * curve drawn by NeXYGraph, the date line grid, and that summed curves follow changes of their
 * sources. Points are compared as "(x,y)" strings built by points, and drawn lines are counted
 * through nested drawing-element lists by lines.
 */
package de.telrivan.bean.histogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import de.telrivan.bean.appdata.NeAppData;
import de.telrivan.bean.numericaxis.NeNumericAxis;
import de.telrivan.bean.timeaxis.NeTimeAxis;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.intface.NeICurveData;
import de.telrivan.common.intface.NeICurveStyle;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.awt.Color;
import java.util.Iterator;

import org.junit.Test;

public class NeHistogramTest {

	/**
	 * Adds the pairs in order of x; y needs at least as many entries as x.
	 */
	private static NeArrayCurveData curve(long[] x, float[] y) {
		NeArrayCurveData c = new NeArrayCurveData();
		for (int i = 0; i < x.length; i++) c.addValue(x[i], y[i]);
		return c;
	}

	private static String points(NeICurveData c) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < c.getNumberOfPoints(); i++) {
			b.append('(').append(c.getXValueAsLong(i)).append(',').append(c.getYValueAsFloat(i)).append(')');
		}
		return b.toString();
	}

	/**
	 * Counts NeDELine elements recursively through nested NeDEList entries; other elements count
	 * for nothing.
	 */
	private static int lines(NeDEList list) {
		int n = 0;
		for (Iterator it = list.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof NeDEList) n += lines((NeDEList) o);
			else if (o instanceof NeDELine) n++;
		}
		return n;
	}

	@Test
	public void theGraphDrawsTheSumOfTwoCurves() throws Exception {
		long day = 86400000L;
		NeXYGraph graph = new NeXYGraph();
		graph.setTimeAxis(new NeTimeAxis());
		graph.setNumericAxis(new NeNumericAxis());
		graph.setStartDate(0);
		graph.setEndDate(10 * day);
		NeArrayCurveData first = curve(new long[] {day, 5 * day}, new float[] {1, 3});
		NeArrayCurveData second = curve(new long[] {3 * day}, new float[] {2});
		NeCurveStyle style = new NeCurveStyle();
		style.setLineStyle(Color.black);
		graph.addCurve(new NeStepCurve(new NeAddedCurveData(first, second, NeAddedCurveData.STEP),
				new NeICurveStyle[] {style}));
		graph.updateDrawingElements();
		// three points: a rise from the base line, then a step of three lines to each next point
		assertEquals(7, lines(graph.getDEList()));

		// The fourth point at day 7 adds one more step of three lines, raising the count from
		// seven to ten.
		second.addValue(7 * day, 1);
		second.sendDirty();
		graph.updateDrawingElements();
		assertEquals(10, lines(graph.getDEList()));
	}

	@Test
	public void aDateLineSwitchedOffIsNoLongerDrawn() {
		NeXYGraph graph = new NeXYGraph();
		graph.setDateLine(true);
		// Grid number 2 is the date line's grid; it exists only while the date line is on.
		assertNotNull(graph.getVertLineGrids().getVertLineGrid(2));
		graph.setDateLine(false);
		assertNull(graph.getVertLineGrids().getVertLineGrid(2));
	}

	@Test
	public void addsTwoCurvesAndFollowsTheirChanges() {
		NeArrayCurveData first = curve(new long[] {0, 10}, new float[] {1, 3});
		NeArrayCurveData second = curve(new long[] {5}, new float[] {2});
		NeAddedCurveData sum = new NeAddedCurveData(first, second, NeAddedCurveData.STEP);
		final int[] told = new int[1];
		sum.addCurveDataListener(new NeCurveDataListener() {
			public void curveIsDirty() {
				told[0]++;
			}
		});
		// Step sum: at 5 the second curve's 2 joins the first's 1 giving 3, at 10 the first's 3
		// plus 2 gives 5, and later at 20 the second's 1 plus 3 gives 4.
		assertEquals("(0,1.0)(5,3.0)(10,5.0)", points(sum));

		second.addValue(20, 1);
		second.sendDirty();
		assertEquals("(0,1.0)(5,3.0)(10,5.0)(20,4.0)", points(sum));
		// One dirty notice from a source curve reaches the sum's listener exactly once.
		assertEquals(1, told[0]);
	}

	@Test
	public void stacksTheCurvesOfAnEntitySet() {
		NeAppData appData = new NeAppData();
		NeIEntitySet tasks = appData.createEntitySet("Tasks");
		tasks.addEntityAttribute("start", Long.class, "Start");
		tasks.addEntityAttribute("end", Long.class, "Ende");
		tasks.addEntityAttribute("load", Double.class, "Last");
		NeIEntity a = task(tasks, "A", 0, 10, 2);
		task(tasks, "B", 5, 15, 1);
		NeCurveData load = new NeCurveData("Tasks", "start", "end", "load");
		load.setAppData(appData);
		// A carries 2 from 0 to 10 and B 1 from 5 to 15: 2 until 5, 3 while both run, 1 after A
		// ends, 0 when B ends.
		assertEquals("(0,2.0)(5,3.0)(10,1.0)(15,0.0)", points(load));

		// the curve follows the entity set
		a.setValue("end", Long.valueOf(5));
		// With A ending at 5 the value there is B's 1 alone, and the point at 10 disappears.
		assertEquals("(0,2.0)(5,1.0)(15,0.0)", points(load));
		tasks.deleteEntity(a);
		assertEquals("(5,1.0)(15,0.0)", points(load));
	}

	@Test
	public void entitiesWithoutDurationOrValueAttribute() {
		NeAppData appData = new NeAppData();
		NeIEntitySet tasks = appData.createEntitySet("Tasks");
		tasks.addEntityAttribute("start", Long.class, "Start");
		tasks.addEntityAttribute("end", Long.class, "Ende");
		task(tasks, "A", 0, 10, 0);
		task(tasks, "B", 10, 10, 0);
		task(tasks, "C", 10, 20, 0);
		// With no value attribute each entity counts 1; B starts and ends at 10 and adds nothing,
		// and A's end and C's start at 10 give one point of value 1.
		NeCurveData count = new NeCurveData("Tasks", "start", "end", null);
		count.setAppData(appData);
		// each entity counts 1, one without duration not at all; equal times give one point
		assertEquals("(0,1.0)(10,1.0)(20,0.0)", points(count));
	}

	private static NeIEntity task(NeIEntitySet set, String id, long start, long end, double load) {
		NeIEntity e = set.createEntity(id);
		e.setValue("start", Long.valueOf(start));
		e.setValue("end", Long.valueOf(end));
		// Sets load only when the set has that attribute, so sets without it can use the same
		// helper.
		if (set.getEntityAttributeClass("load") != null) e.setValue("load", Double.valueOf(load));
		return e;
	}
}
