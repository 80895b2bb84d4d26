package de.telrivan.common.beanbase;

import java.util.Vector;

/**
 * Places the graphical components of a chart in a grid: in list order, row by row, with the
 * given number of columns. Components with print area -1 stay off the chart and get no cell.
 * The last column takes the extra width, and the rows from firstExpandingRow on take the extra
 * height.
 */
public class NeChartLayouter {

	public void doLayout(Vector components, int columns, int firstExpandingRow) {
		int cell = 0;
		for (int i = 0; i < components.size(); i++) {
			Object o = components.elementAt(i);
			if (!(o instanceof NeIGraphicalComponent) || ((NeIGraphicalComponent) o).getPrintArea() == -1) {
				continue;
			}
			int x = cell % columns;
			int y = cell / columns;
			((NeIGraphicalComponent) o).setGridBagConstraints(x, y, 1, 1,
					x == columns - 1 ? 1.0 : 0.0, y >= firstExpandingRow ? 1.0 : 0.0);
			cell++;
		}
	}
}
