package de.telrivan.bean.printmanager;

import de.telrivan.common.beanbase.NeIGraphicalComponent;
import de.telrivan.common.beanbase.NeTimeBasedComponent;
import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Prints the components of a chart on one or more pages and shows them in a preview.
 * <p>
 * The components (the screen manager's list) are placed as on screen, by their grid positions;
 * a component without a grid position, such as a diagram title, goes above the others across the
 * whole width. Sizes are in WD (2540 per inch) and are printed at the scale factor in percent:
 * at 100 one inch of WD is one inch on paper. Outside fit-to-page mode the scale factor decides
 * how many pages wide and high the chart is; in fit-to-page mode the chart is scaled to fit into
 * the set number of page columns and rows. With stretched paging the chart is scaled separately
 * in width and height so that it fills its pages exactly. Neither direction takes more than
 * MAX_PAGES pages.
 * <p>
 * Pages are numbered row by row from the top left. Each page can carry a header and a footer
 * with a text, the print date and the page number.
 */
public class NePrintManager implements Printable {

	/** most pages in either direction */
	public static final int MAX_PAGES = 25;
	/** points (1/72 inch) per WD unit at scale 100 */
	static final double POINTS_PER_WD = 72.0 / 2540.0;

	private Vector components = new Vector();
	private Component owner = null;

	private PrinterJob printerJob = null;
	private PageFormat pageFormat = null;
	private int margin = -1;
	private int orientation = PageFormat.PORTRAIT;

	private NePageLayoutData pageLayoutData = new NePageLayoutData();
	private boolean fitToPageMode = true;
	private boolean stretchedPaging = false;
	private boolean optimizedPrinting = false;
	private boolean dontCutRows = false;

	private String headerText = "";
	private String footerText = "";
	private int headerPosition = 0;
	private int footerPosition = 0;
	private int printDatePosition = 0;
	private int pageNumbersPosition = 0;
	private Font headerFooterFont = new Font("Dialog", Font.PLAIN, 10);

	private long printStartTime = -1;
	private long printEndTime = -1;
	private int mainNumberOfTableColumns = -1;
	private int repeatedNumberOfTableColumns = -1;

	private final boolean mainToolBarVisible = true;
	private boolean headerFooterToolBarVisible = true;
	private boolean ganttOptionsToolBarVisible = true;

	private NePreviewFrame previewFrame = null;
	private NePreviewPanel previewPanel = null;
	private int actualPanelNumber = 1;
	private boolean showAllPages = false;

	private boolean previewOrPrintActive = false;
	private boolean previewUpdateNeeded = false;
	private boolean stretching = false;

	public NePrintManager() {
		pageLayoutData.setScaleFactor(100.0);
	}

	// ---------------------------------------------------------------------------------------
	// components and their layout

	/** the components to print; entries that are no NeIGraphicalComponent are left out */
	public void setComponents(Vector components) {
		this.components = new Vector();
		if (components != null) {
			for (int i = 0; i < components.size(); i++) {
				if (components.elementAt(i) instanceof NeIGraphicalComponent) {
					this.components.add(components.elementAt(i));
				}
			}
		}
	}

	/** the chart's components with the area in WD that each takes on the whole chart */
	static class Placement {
		NeIGraphicalComponent component;
		Rectangle bounds;
	}

	/**
	 * Places the visible components by their grid cells: each grid column is as wide as its widest
	 * component, each grid row as high as its highest one; components spanning several cells widen
	 * the last of them when needed. Must run between prepareComponents and restoreComponents.
	 */
	ArrayList layoutComponents() {
		ArrayList placements = new ArrayList();
		ArrayList untiled = new ArrayList();
		int[] colWidths = new int[0];
		int[] rowHeights = new int[0];
		for (int i = 0; i < components.size(); i++) {
			NeIGraphicalComponent c = (NeIGraphicalComponent) components.elementAt(i);
			if (c instanceof Component && !((Component) c).isVisible()) {
				continue;
			}
			int w = Math.max(0, c.getWidthWD());
			int h = Math.max(0, c.getHeightWD());
			if (w == 0 || h == 0) {
				continue;
			}
			Placement p = new Placement();
			p.component = c;
			p.bounds = new Rectangle(0, 0, w, h);
			if (c.getGridX() < 0 || c.getGridY() < 0) {
				untiled.add(p);
				continue;
			}
			int gx = c.getGridX(), gy = c.getGridY();
			int gw = Math.max(1, c.getGridWidth()), gh = Math.max(1, c.getGridHeight());
			colWidths = grow(colWidths, gx + gw);
			rowHeights = grow(rowHeights, gy + gh);
			placements.add(p);
		}
		// single cells first, then spans widen the last cell they cover
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < placements.size(); i++) {
				Placement p = (Placement) placements.get(i);
				int gx = p.component.getGridX(), gy = p.component.getGridY();
				int gw = Math.max(1, p.component.getGridWidth()), gh = Math.max(1, p.component.getGridHeight());
				if ((gw == 1) == (pass == 0)) {
					int have = sum(colWidths, gx, gx + gw);
					if (have < p.bounds.width) colWidths[gx + gw - 1] += p.bounds.width - have;
				}
				if ((gh == 1) == (pass == 0)) {
					int have = sum(rowHeights, gy, gy + gh);
					if (have < p.bounds.height) rowHeights[gy + gh - 1] += p.bounds.height - have;
				}
			}
		}
		int top = 0;
		for (int i = 0; i < untiled.size(); i++) {
			Placement p = (Placement) untiled.get(i);
			p.bounds.y = top;
			top += p.bounds.height;
		}
		for (int i = 0; i < placements.size(); i++) {
			Placement p = (Placement) placements.get(i);
			p.bounds.x = sum(colWidths, 0, p.component.getGridX());
			p.bounds.y = top + sum(rowHeights, 0, p.component.getGridY());
		}
		placements.addAll(0, untiled);
		return placements;
	}

	private static int[] grow(int[] a, int size) {
		if (a.length >= size) return a;
		int[] b = new int[size];
		System.arraycopy(a, 0, b, 0, a.length);
		return b;
	}

	private static int sum(int[] a, int from, int to) {
		int s = 0;
		for (int i = from; i < to && i < a.length; i++) s += a[i];
		return s;
	}

	/**
	 * Shows every component completely for printing; once a print range is set or optimized
	 * printing is on, the time based ones from the print start to the print end time.
	 * restoreComponents puts back what was shown before.
	 */
	void prepareComponents() {
		boolean range = optimizedPrinting || printStartTime != -1 || printEndTime != -1;
		long start = range ? getPrintStartTime() : 0;
		long end = range ? getPrintEndTime() : 0;
		for (int i = 0; i < components.size(); i++) {
			NeIGraphicalComponent c = (NeIGraphicalComponent) components.elementAt(i);
			c.storeAndInitVisibleXValues();
			c.storeAndInitVisibleYValues();
			if (c instanceof NeTimeBasedComponent && start < end) {
				c.setVisibleXStart(start);
				c.setVisibleXEnd(end);
			}
		}
	}

	void restoreComponents() {
		for (int i = 0; i < components.size(); i++) {
			NeIGraphicalComponent c = (NeIGraphicalComponent) components.elementAt(i);
			c.resetVisibleXValues();
			c.resetVisibleYValues();
		}
	}

	/** size in WD of the whole chart as printed */
	synchronized Dimension getChartSize() {
		prepareComponents();
		try {
			return chartSize(layoutComponents());
		} finally {
			restoreComponents();
		}
	}

	private static Dimension chartSize(ArrayList placements) {
		Rectangle all = new Rectangle();
		for (int i = 0; i < placements.size(); i++) {
			all.add(((Placement) placements.get(i)).bounds);
		}
		return new Dimension(all.x + all.width, all.y + all.height);
	}

	private NeTimeBasedComponent getTimeBasedComponent() {
		for (int i = 0; i < components.size(); i++) {
			if (components.elementAt(i) instanceof NeTimeBasedComponent) {
				return (NeTimeBasedComponent) components.elementAt(i);
			}
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------
	// paging

	/**
	 * The page grid of the chart: page columns and rows, the scale in percent in x and y, and the
	 * upper borders (WD) of the page rows.
	 */
	static class PageGrid {
		int columns = 1;
		int rows = 1;
		double scaleX = 100.0;
		double scaleY = 100.0;
		int[] rowBorders = { 0, 0 };
		Dimension chart = new Dimension();
		double areaWidth;
		double areaHeight;
	}

	/** width and height in points that a page leaves for the chart, header and footer taken off */
	Dimension getChartArea(PageFormat pf) {
		double h = pf.getImageableHeight() - getHeaderHeight() - getFooterHeight();
		return new Dimension((int) pf.getImageableWidth(), (int) Math.max(1, h));
	}

	private int getHeaderHeight() {
		return headerPosition != 0 ? lineHeight() : 0;
	}

	private int getFooterHeight() {
		return footerPosition != 0 ? lineHeight() : 0;
	}

	/** one line of the header font plus a gap of half a line */
	private int lineHeight() {
		return (int) Math.ceil(headerFooterFont.getSize2D() * 1.5);
	}

	synchronized PageGrid computeGrid(PageFormat pf) {
		prepareComponents();
		try {
			return computeGrid(pf, layoutComponents());
		} finally {
			restoreComponents();
		}
	}

	private PageGrid computeGrid(PageFormat pf, ArrayList placements) {
		PageGrid grid = new PageGrid();
		grid.chart = chartSize(placements);
		Dimension area = getChartArea(pf);
		grid.areaWidth = area.width;
		grid.areaHeight = area.height;
		if (grid.chart.width <= 0 || grid.chart.height <= 0) {
			return grid;
		}
		double scale;
		if (fitToPageMode) {
			scale = Math.min(fitScale(grid.chart.width, area.width, pageLayoutData.getNumberOfPageColumns()),
					fitScale(grid.chart.height, area.height, pageLayoutData.getNumberOfPageRows()));
			scale = Math.max(0.1, Math.min(999.0, scale));
		}
		else {
			scale = Math.min(pageLayoutData.getScaleFactor(), maxScale(grid.chart, area));
		}
		grid.columns = pagesNeeded(grid.chart.width, area.width, scale);
		grid.rows = pagesNeeded(grid.chart.height, area.height, scale);
		grid.scaleX = scale;
		grid.scaleY = scale;
		if (stretchedPaging) {
			if (fitToPageMode) {
				grid.columns = Math.max(1, pageLayoutData.getNumberOfPageColumns());
				grid.rows = Math.max(1, pageLayoutData.getNumberOfPageRows());
			}
			grid.scaleX = fitScale(grid.chart.width, area.width, grid.columns);
			grid.scaleY = fitScale(grid.chart.height, area.height, grid.rows);
		}
		grid.rowBorders = rowBorders(placements, grid, area.height / (grid.scaleY / 100.0 * POINTS_PER_WD));
		grid.rows = grid.rowBorders.length - 1;
		return grid;
	}

	/** scale in percent at which length WD fills pages pages of pageLength points */
	private static double fitScale(int length, double pageLength, int pages) {
		return 100.0 * Math.max(1, pages) * pageLength / (length * POINTS_PER_WD);
	}

	/** pages of pageLength points that length WD takes at scale percent */
	private static int pagesNeeded(int length, double pageLength, double scale) {
		double printed = length * POINTS_PER_WD * scale / 100.0;
		// a rounding rest of less than a thousandth of a point needs no page of its own
		return Math.max(1, (int) Math.ceil(printed / pageLength - 0.001 / pageLength));
	}

	private static double maxScale(Dimension chart, Dimension area) {
		if (chart.width <= 0 || chart.height <= 0) return 999.0;
		return Math.min(999.0, Math.min(fitScale(chart.width, area.width, MAX_PAGES), fitScale(chart.height, area.height, MAX_PAGES)));
	}

	/**
	 * Upper borders of the page rows in WD, the chart's height as the last entry. Where rows must
	 * not be cut, each page ends at the lowest border before the page end that all components
	 * accept; a component that finds none leaves the page end as it is.
	 */
	private int[] rowBorders(ArrayList placements, PageGrid grid, double pageHeightWD) {
		ArrayList borders = new ArrayList();
		int upper = 0;
		int page = (int) Math.max(1, Math.floor(pageHeightWD + 0.001));
		borders.add(new Integer(0));
		while (upper < grid.chart.height) {
			int lower = Math.min(grid.chart.height, upper + page);
			if (dontCutRows && !stretchedPaging && lower < grid.chart.height) {
				int best = lower;
				for (int i = 0; i < placements.size(); i++) {
					Placement p = (Placement) placements.get(i);
					if (p.bounds.y >= lower || p.bounds.y + p.bounds.height <= lower) {
						continue;
					}
					// in the component's own coordinates; one starting below the page top is asked
					// from its top
					int from = Math.max(0, upper - p.bounds.y);
					int found = p.component.checkLowerPagingBorder(from, lower - p.bounds.y - from, 0);
					if (found > from && found + p.bounds.y < best) {
						best = found + p.bounds.y;
					}
				}
				lower = best;
			}
			borders.add(new Integer(lower));
			upper = lower;
		}
		if (grid.chart.height <= 0) {
			borders.add(new Integer(0));
		}
		int[] result = new int[borders.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) borders.get(i)).intValue();
		}
		return result;
	}

	public int getNumberOfPages() {
		PageGrid grid = computeGrid(getPageFormat(0));
		return grid.columns * grid.rows;
	}

	public int getNumberOfPageColumns() {
		return computeGrid(getPageFormat(0)).columns;
	}

	public int getNumberOfPageRows() {
		return computeGrid(getPageFormat(0)).rows;
	}

	/** sets the pages wide and switches to fit-to-page mode; counts below 1 are ignored */
	public void setNumberOfPageColumns(int columns) {
		if (columns < 1) return;
		pageLayoutData.setNumberOfPageColumns(Math.min(MAX_PAGES, columns));
		fitToPageMode = true;
	}

	/** sets the pages high and switches to fit-to-page mode; counts below 1 are ignored */
	public void setNumberOfPageRows(int rows) {
		if (rows < 1) return;
		pageLayoutData.setNumberOfPageRows(Math.min(MAX_PAGES, rows));
		fitToPageMode = true;
	}

	/** the scale in percent: the set one, or in fit-to-page mode the one that fits */
	public double getScaleFactor() {
		if (!fitToPageMode) {
			return pageLayoutData.getScaleFactor();
		}
		PageGrid grid = computeGrid(getPageFormat(0));
		return Math.min(grid.scaleX, grid.scaleY);
	}

	/**
	 * Sets the scale in percent, at most getMaxScalingFactor(), and keeps the page grid it gives.
	 * Returns the factor that is now in effect.
	 */
	public double setScaleFactor(double factor) {
		double max = getMaxScalingFactor();
		double set = pageLayoutData.setScaleFactor(Math.min(factor, max));
		Dimension pages = getMaxNoOfPageRowsCols(set);
		pageLayoutData.setNumberOfPageColumns(pages.width);
		pageLayoutData.setNumberOfPageRows(pages.height);
		return set;
	}

	/** the largest scale in percent at which the chart takes at most MAX_PAGES pages each way */
	public double getMaxScalingFactor() {
		PageFormat pf = getPageFormat(0);
		return maxScale(getChartSize(), getChartArea(pf));
	}

	/** pages wide (width) and high (height) that the chart takes at scale percent */
	public Dimension getMaxNoOfPageRowsCols(double scale) {
		Dimension chart = getChartSize();
		Dimension area = getChartArea(getPageFormat(0));
		if (chart.width <= 0 || chart.height <= 0) return new Dimension(1, 1);
		return new Dimension(pagesNeeded(chart.width, area.width, scale), pagesNeeded(chart.height, area.height, scale));
	}

	public void setFitToPageMode(boolean fit) {
		this.fitToPageMode = fit;
	}

	public boolean getFitToPageMode() {
		return fitToPageMode;
	}

	/** true while the chart spans more than one page */
	public boolean getPagingMode() {
		return getNumberOfPages() > 1;
	}

	public NePageLayoutData getPageLayoutData() {
		return pageLayoutData;
	}

	public int getAlignment() {
		return pageLayoutData.getAlignment();
	}

	public void setAlignment(int alignment) {
		pageLayoutData.setAlignment(alignment);
	}

	public void setDontCutRows(boolean dontCutRows) {
		this.dontCutRows = dontCutRows;
	}

	public void setStretchedPaging(boolean stretchedPaging) {
		this.stretchedPaging = stretchedPaging;
	}

	public boolean getStretchedPaging() {
		return stretchedPaging;
	}

	// ---------------------------------------------------------------------------------------
	// rendering

	/**
	 * Prints page pageIndex of the chart into the imageable area of pf.
	 */
	public int print(Graphics graphics, PageFormat pf, int pageIndex) {
		Graphics2D g2 = (Graphics2D) graphics;
		AffineTransform saved = g2.getTransform();
		try {
			g2.translate(pf.getImageableX(), pf.getImageableY());
			return paintPage(g2, pf, pageIndex);
		} finally {
			g2.setTransform(saved);
		}
	}

	/**
	 * Draws a page for the preview: the graphics are in the preview page's units, pageSize is the
	 * paper there, (xOrig, yOrig) the imageable area's origin. Panel number 0 is the only page,
	 * numbers from 1 on are the pages row by row.
	 */
	public void renderPage(Graphics2D g2D, int panelNumber, int xOrig, int yOrig, int osWidth, int osHeight, Dimension pageSize, boolean preview) {
		PageFormat pf = getPageFormat(0);
		AffineTransform saved = g2D.getTransform();
		Rectangle clip = g2D.getClipBounds();
		try {
			double f = pageSize.width / pf.getWidth();
			g2D.translate(xOrig, yOrig);
			g2D.scale(f, f);
			paintPage(g2D, pf, Math.max(0, panelNumber - 1));
		} finally {
			g2D.setTransform(saved);
			g2D.setClip(clip);
		}
	}

	/** paints a page with its origin at the imageable area's top left */
	private synchronized int paintPage(Graphics2D g2, PageFormat pf, int pageIndex) {
		prepareComponents();
		try {
			ArrayList placements = layoutComponents();
			PageGrid grid = computeGrid(pf, placements);
			if (pageIndex < 0 || pageIndex >= grid.columns * grid.rows) {
				return NO_SUCH_PAGE;
			}
			int row = pageIndex / grid.columns;
			int column = pageIndex % grid.columns;
			Rectangle clip = g2.getClipBounds();
			AffineTransform pageTransform = g2.getTransform();
			paintHeaderFooter(g2, pf, pageIndex + 1, grid.columns * grid.rows);

			double sx = grid.scaleX / 100.0 * POINTS_PER_WD;
			double sy = grid.scaleY / 100.0 * POINTS_PER_WD;
			double areaW = grid.areaWidth, areaH = grid.areaHeight;
			// The whole chart is placed on the grid of pages by the alignment; each page shows its
			// part of it.
			double offX = Math.max(0, grid.columns * areaW - grid.chart.width * sx) * (getAlignment() % 3) / 2.0;
			double offY = Math.max(0, grid.rows * areaH - grid.chart.height * sy) * (getAlignment() / 3) / 2.0;
			int top = grid.rowBorders[row];
			int bottom = grid.rowBorders[row + 1];

			g2.translate(0, getHeaderHeight());
			g2.clip(new Rectangle(0, 0, (int) Math.ceil(areaW), (int) Math.ceil(areaH)));
			g2.translate(offX - column * areaW, (grid.rows == 1 ? offY : 0));
			g2.scale(sx, sy);
			g2.translate(0, -top);
			for (int i = 0; i < placements.size(); i++) {
				Placement p = (Placement) placements.get(i);
				Rectangle part = p.bounds.intersection(new Rectangle(p.bounds.x, top, p.bounds.width, bottom - top));
				if (part.isEmpty()) {
					continue;
				}
				Graphics2D cg = (Graphics2D) g2.create();
				NeDEPainter painter = null;
				try {
					cg.clip(part);
					cg.translate(p.bounds.x, p.bounds.y);
					painter = NeDEPainter.getPainter(cg, NeIPainter.PRINT_DRAW);
					painter.setDrawingAreaSize(new Dimension(p.bounds.width, p.bounds.height));
					p.component.drawContent(painter);
				}
				catch (RuntimeException e) {
					// a component that fails to draw leaves its area empty
					e.printStackTrace();
				}
				finally {
					if (painter != null) NeDEPainter.releasePainter(painter);
					cg.dispose();
				}
			}
			g2.setTransform(pageTransform);
			if (clip != null) g2.setClip(clip);
			return PAGE_EXISTS;
		} finally {
			restoreComponents();
		}
	}

	private void paintHeaderFooter(Graphics2D g2, PageFormat pf, int page, int pages) {
		if (headerPosition == 0 && footerPosition == 0) {
			return;
		}
		Graphics2D g = (Graphics2D) g2.create();
		try {
			g.setFont(headerFooterFont);
			g.setColor(Color.black);
			String date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
			String number = page + " / " + pages;
			int width = (int) pf.getImageableWidth();
			if (headerPosition != 0) {
				drawLine(g, composeLine(headerText, printDatePosition == 1 ? date : null, pageNumbersPosition == 1 ? number : null),
						headerPosition, width, 0);
			}
			if (footerPosition != 0) {
				drawLine(g, composeLine(footerText, printDatePosition == 2 ? date : null, pageNumbersPosition == 2 ? number : null),
						footerPosition, width, (int) pf.getImageableHeight() - getFooterHeight());
			}
		} finally {
			g.dispose();
		}
	}

	/** the text, then date and page number, separated by blanks */
	static String composeLine(String text, String date, String number) {
		StringBuffer line = new StringBuffer(text == null ? "" : text);
		if (date != null) line.append(line.length() > 0 ? "  " : "").append(date);
		if (number != null) line.append(line.length() > 0 ? "  " : "").append(number);
		return line.toString();
	}

	/** position 1 left, 2 centered, 3 right */
	private void drawLine(Graphics2D g, String line, int position, int width, int top) {
		FontMetrics fm = g.getFontMetrics();
		int w = fm.stringWidth(line);
		int x = position == 1 ? 0 : position == 2 ? (width - w) / 2 : width - w;
		g.drawString(line, x, top + fm.getAscent());
	}

	// ---------------------------------------------------------------------------------------
	// printer job and page format

	/** creates the printer job and the page format on first use */
	public void initPrinterJob() {
		if (printerJob == null) {
			printerJob = PrinterJob.getPrinterJob();
		}
		if (pageFormat == null) {
			PageFormat pf;
			try {
				pf = printerJob.defaultPage();
			}
			catch (RuntimeException e) {
				pf = new PageFormat();
			}
			pageFormat = pf;
			applyOrientationAndMargin();
		}
	}

	/** the page format; there is one for all pages, so every index gives it */
	public PageFormat getPageFormat(int index) {
		if (pageFormat == null) {
			initPrinterJob();
		}
		return pageFormat;
	}

	/** takes a format chosen in the page dialog; its orientation becomes the manager's */
	public void setPageFormat(PageFormat pageFormat) {
		if (pageFormat == null) return;
		this.pageFormat = pageFormat;
		this.orientation = pageFormat.getOrientation();
		doUpdatePanels();
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		if (pageFormat != null) applyOrientationAndMargin();
	}

	/** margin on every side in points; -1 keeps the printer's imageable area */
	public int getMargin() {
		return margin;
	}

	public void setMargin(int margin) {
		this.margin = margin;
		if (pageFormat != null) applyOrientationAndMargin();
	}

	private void applyOrientationAndMargin() {
		pageFormat.setOrientation(orientation);
		if (margin >= 0) {
			Paper paper = pageFormat.getPaper();
			double w = paper.getWidth(), h = paper.getHeight();
			double m = Math.min(margin, Math.min(w, h) / 2 - 1);
			paper.setImageableArea(m, m, w - 2 * m, h - 2 * m);
			pageFormat.setPaper(paper);
		}
	}

	public void openPageFormatDialog() {
		initPrinterJob();
		new NePageFormatDialogThread(this, printerJob, getPageFormat(0)).start();
	}

	public void openPrintDialog(Vector components) {
		setComponents(components);
		openPrintDialog();
	}

	/** asks for the printer on its own thread; doPrintJob then prints if confirmed */
	public void openPrintDialog() {
		initPrinterJob();
		new NePrintDialogThread(this, printerJob).start();
	}

	public void doPrintJob(boolean ok) {
		if (ok) {
			new NePrintThread(this, printerJob, null, getPageFormat(0)).start();
		}
	}

	/**
	 * Preview painting and printing take turns: each runs alone, with the print manager marked
	 * active. The thread prints when given, else the panel paints.
	 */
	public synchronized void synchPreviewAndPrint(NePrintThread thread, NePreviewPanel panel, Graphics g) {
		previewOrPrintActive = true;
		try {
			if (thread != null) {
				thread.synchPrint();
			}
			else if (panel != null) {
				panel.synchPaint(g);
			}
		} finally {
			previewOrPrintActive = false;
		}
		if (previewUpdateNeeded && previewPanel != null) {
			previewUpdateNeeded = false;
			previewPanel.superRepaint();
		}
	}

	public boolean isPreviewOrPrintActive() {
		return previewOrPrintActive;
	}

	public void needsPreviewUpdate(boolean needed) {
		previewUpdateNeeded = needed;
	}

	/** marks the time while pages are drawn stretched; only with stretched paging */
	public void stretchPages(boolean on, int panelNumber) {
		stretching = on && stretchedPaging;
	}

	public boolean isStretching() {
		return stretching;
	}

	// ---------------------------------------------------------------------------------------
	// preview

	public void openPreviewDialog(Component owner, Vector components) {
		this.owner = owner;
		setComponents(components);
		openPreviewDialog();
	}

	public void openPreviewDialog() {
		initPrinterJob();
		if (previewFrame == null) {
			previewFrame = new NePreviewFrame(this);
			previewPanel = new NePreviewPanel();
			previewFrame.addPreviewPanel(previewPanel);
		}
		actualPanelNumber = 1;
		showAllPages = false;
		doUpdatePanels();
		previewFrame.updateToolbar();
		if (owner instanceof Container) {
			previewFrame.setParentContainer((Container) owner);
		}
		previewFrame.setVisible(true);
	}

	public void closePreview() {
		if (previewFrame != null) {
			previewFrame.setVisible(false);
			previewFrame.dispose();
		}
		previewFrame = null;
		previewPanel = null;
	}

	/** puts the pages to show into the preview panel */
	public void doUpdatePanels() {
		if (previewPanel == null) {
			return;
		}
		PageGrid grid = computeGrid(getPageFormat(0));
		int pages = grid.columns * grid.rows;
		if (actualPanelNumber > pages) actualPanelNumber = pages;
		if (actualPanelNumber < 1) actualPanelNumber = 1;
		if (pages == 1) {
			previewPanel.addPanels(this, getPageFormat(0), null, 1, 1, 0);
		}
		else if (showAllPages) {
			previewPanel.addPanels(this, getPageFormat(0), null, grid.rows, grid.columns, 0);
		}
		else {
			previewPanel.createPages(grid.rows, grid.columns);
			previewPanel.addPanels(this, getPageFormat(0), null, 1, 1, actualPanelNumber);
		}
		previewPanel.superRepaint();
		if (previewFrame != null) {
			previewFrame.validate();
			previewFrame.repaintDrawPanel();
		}
	}

	public int getNumberOfDisplayedPages() {
		return showAllPages ? getNumberOfPages() : 1;
	}

	public int getActualPanelNumber() {
		return actualPanelNumber;
	}

	/** shows page number (from 1) alone */
	public void selectPanel(int number) {
		if (number < 1) return;
		showAllPages = false;
		actualPanelNumber = number;
		doUpdatePanels();
	}

	public void selectFirstPanel() {
		selectPanel(1);
	}

	public void selectLastPanel() {
		selectPanel(getNumberOfPages());
	}

	public void selectNextPanel() {
		selectPanel(Math.min(getNumberOfPages(), actualPanelNumber + 1));
	}

	public void selectPreviousPanel() {
		selectPanel(Math.max(1, actualPanelNumber - 1));
	}

	public void selectUpPanel() {
		int columns = getNumberOfPageColumns();
		selectPanel(actualPanelNumber > columns ? actualPanelNumber - columns : actualPanelNumber);
	}

	public void selectDownPanel() {
		int columns = getNumberOfPageColumns();
		selectPanel(actualPanelNumber + columns <= getNumberOfPages() ? actualPanelNumber + columns : actualPanelNumber);
	}

	public void showAll() {
		showAllPages = true;
		doUpdatePanels();
	}

	/** fits the whole chart onto one page */
	public void fitToPage() {
		fitToPageMode = true;
		pageLayoutData.setNumberOfPageColumns(1);
		pageLayoutData.setNumberOfPageRows(1);
		actualPanelNumber = 1;
		doUpdatePanels();
		if (previewFrame != null) previewFrame.updateToolbar();
	}

	// ---------------------------------------------------------------------------------------
	// header and footer

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText == null ? "" : headerText;
	}

	public String getFooterText() {
		return footerText;
	}

	public void setFooterText(String footerText) {
		this.footerText = footerText == null ? "" : footerText;
	}

	/** 0 off, 1 left, 2 centered, 3 right */
	public int getHeaderPosition() {
		return headerPosition;
	}

	public void setHeaderPosition(int headerPosition) {
		if (headerPosition >= 0 && headerPosition <= 3) this.headerPosition = headerPosition;
	}

	public int getFooterPosition() {
		return footerPosition;
	}

	public void setFooterPosition(int footerPosition) {
		if (footerPosition >= 0 && footerPosition <= 3) this.footerPosition = footerPosition;
	}

	/** 0 off, 1 into the header, 2 into the footer */
	public int getPrintDatePosition() {
		return printDatePosition;
	}

	public void setPrintDatePosition(int printDatePosition) {
		if (printDatePosition >= 0 && printDatePosition <= 2) this.printDatePosition = printDatePosition;
	}

	/** 0 off, 1 into the header, 2 into the footer */
	public int getPageNumbersPositionPosition() {
		return pageNumbersPosition;
	}

	public void setPageNumbersPosition(int pageNumbersPosition) {
		if (pageNumbersPosition >= 0 && pageNumbersPosition <= 2) this.pageNumbersPosition = pageNumbersPosition;
	}

	public Font getHeaderFooterFont() {
		return headerFooterFont;
	}

	/** null, as from a cancelled font dialog, keeps the font */
	public void setHeaderFooterFont(Font font) {
		if (font != null) this.headerFooterFont = font;
	}

	// ---------------------------------------------------------------------------------------
	// gantt options

	public boolean getOptimizedPrinting() {
		return optimizedPrinting;
	}

	/** prints the time range of the chart's content instead of the whole time scale */
	public void setOptimizedPrinting(boolean optimizedPrinting) {
		this.optimizedPrinting = optimizedPrinting;
	}

	/** start of the time scale, or of the content with optimized printing; 0 without one */
	public long getDefaultStartTime() {
		NeTimeBasedComponent c = getTimeBasedComponent();
		if (c == null) return 0;
		return optimizedPrinting ? c.getContentXStart() : c.getStartDate();
	}

	public long getDefaultEndTime() {
		NeTimeBasedComponent c = getTimeBasedComponent();
		if (c == null) return 0;
		return optimizedPrinting ? c.getContentXEnd() : c.getEndDate();
	}

	/** the set start time, else the default one */
	public long getPrintStartTime() {
		return printStartTime == -1 || optimizedPrinting ? getDefaultStartTime() : printStartTime;
	}

	public void setPrintStartTime(long time) {
		this.printStartTime = time;
	}

	public long getPrintEndTime() {
		return printEndTime == -1 || optimizedPrinting ? getDefaultEndTime() : printEndTime;
	}

	public void setPrintEndTime(long time) {
		this.printEndTime = time;
	}

	public int getMainNumberOfTableColumns() {
		return mainNumberOfTableColumns;
	}

	public void setMainNumberOfTableColumns(int columns) {
		this.mainNumberOfTableColumns = columns;
	}

	public int getRepeatedNumberOfTableColumns() {
		return repeatedNumberOfTableColumns;
	}

	public void setRepeatedNumberOfTableColumns(int columns) {
		this.repeatedNumberOfTableColumns = columns;
	}

	/** columns of the first table among the components, 0 without one */
	public int getMaxNumberOfTableColumns() {
		for (int i = 0; i < components.size(); i++) {
			if (components.elementAt(i) instanceof JTable) {
				return ((JTable) components.elementAt(i)).getColumnCount();
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------------------------------
	// toolbars of the preview

	public boolean getMainToolBarVisible() {
		return mainToolBarVisible;
	}

	public boolean getHeaderFooterToolBarVisible() {
		return headerFooterToolBarVisible;
	}

	public void setHeaderFooterToolBarVisible(boolean visible) {
		this.headerFooterToolBarVisible = visible;
	}

	public boolean getGanttOptionsToolBarVisible() {
		return ganttOptionsToolBarVisible;
	}

	public void setGanttOptionsToolBarVisible(boolean visible) {
		this.ganttOptionsToolBarVisible = visible;
	}

	/** the gantt options apply only to a chart with a time based component */
	public boolean getGanttOptionsButtonVisible() {
		return getTimeBasedComponent() != null;
	}
}
