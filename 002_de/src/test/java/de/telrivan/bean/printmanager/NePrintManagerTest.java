package de.telrivan.bean.printmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.drawingelement.NeDEPainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class NePrintManagerTest {

	static final int INCH = 2540;

	/** a part of the chart in a grid cell, of fixed size in WD, filled with its colour */
	static class Part extends NeGraphicalComponent {
		final int width, height, rowHeight;
		final Color color;

		Part(int gridX, int gridY, int width, int height, int rowHeight, Color color) {
			super(true);
			this.width = width;
			this.height = height;
			this.rowHeight = rowHeight;
			this.color = color;
			setGridBagConstraints(gridX, gridY, 1, 1, 1.0, 1.0);
		}

		protected int getCompleteWidthWD() { return width; }
		protected int getCompleteHeightWD() { return height; }

		public void drawContent(NeDEPainter painter) {
			painter.getGraphics().setColor(color);
			painter.getGraphics().fillRect(0, 0, width, height);
		}

		/** pages may end only on the borders of rows of rowHeight */
		public int checkLowerPagingBorder(int upper, int pageHeight, int replacePage) {
			return rowHeight <= 0 ? upper : (upper + pageHeight) / rowHeight * rowHeight;
		}
	}

	NePrintManager manager;
	/** Letter with one inch margins: 468 x 648 points to print on */
	PageFormat pageFormat = new PageFormat();

	@Before
	public void setUp() {
		manager = new NePrintManager();
		manager.setPageFormat(pageFormat);
	}

	private void chart(int tableWidth, int graphWidth, int height, int rowHeight) {
		Vector parts = new Vector();
		parts.add(new Part(0, 0, tableWidth, height, rowHeight, Color.red));
		parts.add(new Part(1, 0, graphWidth, height, rowHeight, Color.blue));
		manager.setComponents(parts);
	}

	private BufferedImage printPage(int page, int[] result) {
		BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		result[0] = manager.print(g, pageFormat, page);
		g.dispose();
		return image;
	}

	@Test
	public void pagesAChartAtItsScaleAndPrintsEachPart() {
		// 4 + 10 inches wide, 3 high at 100 %: 1008 points need 3 pages of 468, one row
		chart(4 * INCH, 10 * INCH, 3 * INCH, 0);
		manager.setAlignment(NePageLayoutData.NE_ALIGNMENT_TOP_LEFT);
		manager.setFitToPageMode(false);
		assertEquals(100.0, manager.setScaleFactor(100.0), 1e-9);
		assertEquals(3, manager.getNumberOfPageColumns());
		assertEquals(1, manager.getNumberOfPageRows());

		int[] result = new int[1];
		BufferedImage first = printPage(0, result);
		assertEquals(Printable.PAGE_EXISTS, result[0]);
		assertEquals(Color.red.getRGB(), first.getRGB(80, 80));
		// page 2 starts 6.5 inches into the chart, inside the graph
		BufferedImage second = printPage(1, result);
		assertEquals(Printable.PAGE_EXISTS, result[0]);
		assertEquals(Color.blue.getRGB(), second.getRGB(80, 80));
		printPage(2, result);
		assertEquals(Printable.PAGE_EXISTS, result[0]);
		printPage(3, result);
		assertEquals(Printable.NO_SUCH_PAGE, result[0]);
	}

	@Test
	public void fitToPageScalesTheChartIntoTheSetPages() {
		chart(4 * INCH, 10 * INCH, 3 * INCH, 0);
		manager.setNumberOfPageColumns(1);
		assertTrue(manager.getFitToPageMode());
		assertEquals(1, manager.getNumberOfPages());
		assertEquals(100.0 * 468 / 1008, manager.getScaleFactor(), 0.01);
		manager.setNumberOfPageColumns(2);
		assertEquals(2, manager.getNumberOfPages());
		// a chart bound by its height fills the page exactly and still takes one
		chart(INCH, INCH, 20 * INCH, 0);
		manager.fitToPage();
		assertEquals(1, manager.getNumberOfPages());
	}

	@Test
	public void scaleFactorIsLimitedToTwentyFivePagesEachWay() {
		// 40 inches wide: 25 pages of 468 points hold it up to 406 %
		chart(4 * INCH, 36 * INCH, 3 * INCH, 0);
		manager.setFitToPageMode(false);
		double set = manager.setScaleFactor(5000.0);
		assertEquals(100.0 * 25 * 468 / (40 * 72), set, 0.01);
		assertEquals(NePrintManager.MAX_PAGES, manager.getMaxNoOfPageRowsCols(set).width);
		assertTrue(manager.getNumberOfPageColumns() <= NePrintManager.MAX_PAGES);
	}

	@Test
	public void headerAndFooterTakeRoomFromThePage() {
		// exactly one page high (9 inches = 648 points)
		chart(2 * INCH, 2 * INCH, 9 * INCH, 0);
		manager.setFitToPageMode(false);
		manager.setScaleFactor(100.0);
		assertEquals(1, manager.getNumberOfPageRows());
		manager.setHeaderPosition(2);
		assertEquals(2, manager.getNumberOfPageRows());
		manager.setHeaderPosition(7);
		assertEquals(2, manager.getHeaderPosition());
	}

	@Test
	public void rowsAreNotCutWhenAsked() {
		// a 2 inch time scale above 16 inches of rows of 2 inches: 9 inch pages end at 8 and 16
		Vector parts = new Vector();
		parts.add(new Part(0, 0, 2 * INCH, 2 * INCH, 0, Color.red));
		parts.add(new Part(0, 1, 2 * INCH, 16 * INCH, 2 * INCH, Color.blue));
		manager.setComponents(parts);
		manager.setFitToPageMode(false);
		manager.setScaleFactor(100.0);
		assertEquals(2, manager.getNumberOfPageRows());
		manager.setDontCutRows(true);
		assertEquals(3, manager.getNumberOfPageRows());
	}
}
