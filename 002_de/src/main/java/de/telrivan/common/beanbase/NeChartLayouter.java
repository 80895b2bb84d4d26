package de.telrivan.common.beanbase;

import java.awt.GridBagConstraints;
import java.util.Vector;

/**
 * Places the graphical components of a chart in a grid: in list order, row by row. The leading
 * digit of a print area is the component's tile on a page of 3 x 3 tiles (1 to 3 at the top, 4 to
 * 6 in the middle, 7 to 9 at the bottom; the time scales and the chart area in 3, 6 and 9), so a
 * component starts a new row when its tile lies left of the previous component's or in a lower
 * third. Components with print area -1 stay off the chart and get no cell. The rows start one
 * above firstExpandingRow; the rows left free above them hold the diagram title (print area 102)
 * across all columns. The last column takes the extra width, and the rows from firstExpandingRow
 * on take the extra height.
 */
public class NeChartLayouter {

	public void doLayout(Vector components, int columns, int firstExpandingRow) {
		int top = firstExpandingRow - 1;
		int x = 0;
		int y = top;
		int lastTile = 0;
		for (int i = 0; i < components.size(); i++) {
			Object o = components.elementAt(i);
			if (!(o instanceof NeIGraphicalComponent) || ((NeIGraphicalComponent) o).getPrintArea() == -1) {
				continue;
			}
			int printArea = ((NeIGraphicalComponent) o).getPrintArea();
			if (printArea == 102 && top > 0) {
				((NeIGraphicalComponent) o).setGridBagConstraints(0, 0, GridBagConstraints.REMAINDER, top, 0.0, 0.0);
				continue;
			}
			int tile = printArea;
			while (tile > 9) {
				tile /= 10;
			}
			if (lastTile > 0 && (tile < lastTile || (tile - 1) / 3 > (lastTile - 1) / 3)) {
				x = 0;
				y++;
			}
			((NeIGraphicalComponent) o).setGridBagConstraints(x, y, 1, 1,
					x == columns - 1 ? 1.0 : 0.0, y >= firstExpandingRow ? 1.0 : 0.0);
			x++;
			lastTile = tile;
		}
	}
}
