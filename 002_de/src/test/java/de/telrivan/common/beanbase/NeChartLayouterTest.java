/*
 * Checks the grid constraints the chart layouter gives each pane. Each pane is a dynamic proxy of
 * NeIGraphicalComponent that reports a fixed print area and stores the arguments of
 * setGridBagConstraints in its own slot of a shared array.
 */
package de.telrivan.common.beanbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

/**
 * The chart's panes are placed row by row in the grid of the screen manager.
 */
public class NeChartLayouterTest {

	/** a pane with a print area that records the grid constraints it gets */
	private static Object[] pane(final int printArea, final Object[][] constraints, final int index) {
		// Every call other than the two handled ones returns null from the proxy.
		return new Object[] {Proxy.newProxyInstance(NeIGraphicalComponent.class.getClassLoader(),
				new Class[] {NeIGraphicalComponent.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getPrintArea")) {
							return Integer.valueOf(printArea);
						}
						if (method.getName().equals("setGridBagConstraints")) {
							constraints[index] = args;
						}
						return null;
					}
				})};
	}

	@Test
	public void panesFillTheColumnsRowByRowLeavingOutPrintAreaMinusOne() {
		Object[][] constraints = new Object[5][];
		Vector panes = new Vector();
		int[] printAreas = {-1, 231, 232, 33, 52};
		for (int i = 0; i < printAreas.length; i++) {
			panes.add(pane(printAreas[i], constraints, i)[0]);
		}
		// With 3 columns, pane 0 (print area -1) gets no constraints at all. Panes 1 to 3 fill row
		// 0 at columns 0, 1 and 2, and pane 4 wraps to column 0 of row 1. The arguments are gridX,
		// gridY, width, height, weightx and weighty.
		new NeChartLayouter().doLayout(panes, 3, 1);

		assertNull(constraints[0]);
		assertArrayEquals(new Object[] {0, 0, 1, 1, 0.0, 0.0}, constraints[1]);
		assertArrayEquals(new Object[] {2, 0, 1, 1, 1.0, 0.0}, constraints[3]);
		assertArrayEquals("the next row takes the extra height", new Object[] {0, 1, 1, 1, 0.0, 1.0}, constraints[4]);
	}
}
