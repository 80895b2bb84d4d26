package de.telrivan.bean.table;

import static org.junit.Assert.assertEquals;

import java.awt.Point;

import org.junit.Test;

public class NeRowViewUITest {

	/** Without a row axis, every row has the row view's height: a point finds its row and back. */
	@Test
	public void withoutARowAxisAPointFindsItsRow() {
		NeRowView rowView = new NeTable().getRowView();
		int top = rowView.getInsets().top;
		int height = rowView.getRowHeightWd();
		assertEquals(2, rowView.getUI().locationToIndex(rowView, new Point(0, top + 2 * height + 1)));
		assertEquals(new Point(0, top + 3 * height), rowView.getUI().indexToLocation(rowView, 3));
	}
}
