package de.telrivan.jgantt;

import de.telrivan.bean.printmanager.NePrintManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * Adapts NePrintManager to JGIPrintManager. Every call goes to the wrapped manager, so all print
 * settings live there and this class holds no state of its own.
 */
public class JGPrintManagerWrapper implements JGIPrintManager{

	private NePrintManager printManager;
	
	/**
	 * The wrapped manager must not be null, because every method dereferences it without a check.
	 */
	JGPrintManagerWrapper(NePrintManager printManager){
		this.printManager = printManager;
	}
	
	public void setHeaderFooterToolBarVisible(boolean HeaderFooterToolBarVisible) {
		printManager.setHeaderFooterToolBarVisible(HeaderFooterToolBarVisible);
	}
	public boolean isHeaderFooterToolBarVisible() {
		return printManager.getHeaderFooterToolBarVisible();
	}	
	/**
	 * Bean-style alias of isHeaderFooterToolBarVisible; both read the same manager property.
	 */
	public boolean getHeaderFooterToolBarVisible() {
		return this.isHeaderFooterToolBarVisible();
	}
	
	public void setGanttOptionsToolBarVisible(boolean ganttOptionsToolBarVisible) {
		printManager.setGanttOptionsToolBarVisible(ganttOptionsToolBarVisible);
	}
	public boolean isGanttOptionsToolBarVisible() {
		return printManager.getGanttOptionsToolBarVisible();
	}
	/**
	 * Bean-style alias of isGanttOptionsToolBarVisible; both read the same manager property.
	 */
	public boolean getGanttOptionsToolBarVisible() {
		return this.isGanttOptionsToolBarVisible();
	}
	
	public int getMargin(){
		return printManager.getMargin();
	}
	
    /**
     * Get the orientation of the paper.
     * @return  The order set for paper's orientation.
     */
	public int getOrientation(){
		return printManager.getOrientation();
	}
	   
	public void setMargin(int margin) {
		printManager.setMargin(margin);
	}
	
    /**
     * Set the orientation of the paper.
     * @param orient  The order set for paper orientation.
     */
	public void setOrientation(int orient) {
		printManager.setOrientation(orient);		
	}
	
	/**
	 * gets the scale factor for the graph.
	 * @return scale factor
	 */
	public double getScaleFactor() {
		double ret = -1;
		ret = printManager.getScaleFactor();
		return ret;
	}

	/**
	 * sets the scale factor for the graph; a non-positive value switches to fit-to-page mode
	 * @param scaleFactor factor to set
	 */
	public void setScaleFactor(double scaleFactor) {
		boolean jgLaunched = JGantt.instanceCount != 0;
		if (scaleFactor>0) {
			printManager.setFitToPageMode(false);
			// A result below the requested factor is treated as the factor not being reachable
			// with the current page layout.
			if (printManager.setScaleFactor(scaleFactor)<scaleFactor) {
				// factor could not be reached: use the most page columns possible, at most 25
				Dimension dim = printManager.getMaxNoOfPageRowsCols(printManager.getMaxScalingFactor());
				// The column count is capped at 25, so a possible maximum of 40 columns becomes
				// 25.
				if (dim.width > 25) dim.width = 25;
				printManager.setNumberOfPageColumns(dim.width);
				if (!jgLaunched) return;
			}
			// The panels are refreshed after the scale and column changes have been applied.
			printManager.doUpdatePanels();
			if (!jgLaunched) return;
		}
		// A factor of zero or less reaches this point directly: fit-to-page is switched on and the
		// stored factor is reset to 0.
		printManager.setFitToPageMode(true);
		printManager.setScaleFactor(0);
	}   	
	
/**
 * Get the alignment.
 * @return  The alignment.
 */
public int getAlignment() {
	return printManager.getAlignment();
}

/**
 * Set the alignment.
 * @param alignment     The alignment to set.
 */
public void setAlignment(int alignment) {
	printManager.setAlignment(alignment);
}   	
			
	/**
	 * gets number of page rows (integer)
	 */
	public int getPagesHeight() {
		int ret = -1;
		ret = printManager.getNumberOfPageRows();
		return ret;
	}

	/**
	 * sets number of page rows (integer)
	 * @param pagesHeight Desired pagesheight
	 */
	public void setPagesHeight(int pagesHeight) {
		printManager.setNumberOfPageRows(pagesHeight);	
	}

	/**
	 * gets number of page columns (integer)
	 */
	public int getPagesWidth() {
		int ret = -1;
		ret = printManager.getNumberOfPageColumns();
		return ret;
	}

	/**
	 * sets number of page columns (integer)
	 * @param pagesWidth Desired number of columns
	 */
	public void setPagesWidth(int pagesWidth) {
		printManager.setNumberOfPageColumns(pagesWidth);			
	}

	/**
	 * gets font of header and footer
	 */
	public Font getHeaderFooterFont() {
		Font ret = null;
		ret = printManager.getHeaderFooterFont();
		return ret;
	}

	/**
	 * sets font of header and footer
	 */
	public void setHeaderFooterFont(Font headerFooterFont) {
		printManager.setHeaderFooterFont(headerFooterFont);		
	}

	/**
	 * gets page number position
	 */
	public int getPageNumbersPosition() {
		int ret = -1;
		ret = printManager.getPageNumbersPositionPosition();
		return ret;
	}

	/**
	 * sets page number position
	 * @param pageNumbersPosition 
	 */
	public void setPageNumbersPosition(int pageNumbersPosition) {
		printManager.setPageNumbersPosition(pageNumbersPosition);
	}

	/**
	 * gets position of date
	 */
	public int getPrintDatePosition() {
		int ret = -1;
		ret = printManager.getPrintDatePosition();
		return ret;
	}

	/**
	 * sets position of date
	 * @param dateText
	 */
	public void setPrintDatePosition(int dateText) {
		printManager.setPrintDatePosition(dateText);	
	}

	/**
	 * gets position of header
	 */
	public int getHeaderAlignment() {
		int ret = -1;
		ret = printManager.getHeaderPosition();
		return ret;
	}

	/**
	 * sets position of header
	 * @param headerText
	 */
	public void setHeaderAlignment(int headerText) {
		printManager.setHeaderPosition(headerText);	
	}

	/**
	 * gets the header text
	 */
	public String getHeaderText() {
		String ret = "";
		ret = printManager.getHeaderText();
		return ret;
	}

	/**
	 * sets the header text
	 * @param headerText
	 */
	public void setHeaderText(String headerText) {
		printManager.setHeaderText(headerText);			
	}

	/**
	 * gets position of footer
	 */
	public int getFooterAlignment() {
		int ret = -1;
		ret = printManager.getFooterPosition();
		return ret;
	}

	/**
	 * sets the position for the footer (int)
	 * @param headerText
	 */
	public void setFooterAlignment(int headerText) {
		printManager.setFooterPosition(headerText);		
	}

	/**
	 * gets the text of the footer
	 */
	public String getFooterText() {
		String ret = "";
		ret = printManager.getFooterText();
		return ret;
	}

	/**
	 * sets the footer text
	 * @param headerText
	 */
	public void setFooterText(String headerText) {
		printManager.setFooterText(headerText);		
	}

	/**
	 * Checks, wether printmode is optimized
	 */
	public boolean getOptimizedPrintMode() {
		boolean ret = false;
		ret = printManager.getOptimizedPrinting();
		return ret;
	}

	/**
	 * Sets printmode
	 * @param printModeOptimized 
	 */
	public void setOptimizedPrintMode(boolean printModeOptimized) {
		printManager.setOptimizedPrinting(printModeOptimized);
	}

	/**
	 * Shares the optimized-printing flag with getOptimizedPrintMode, so either setter changes what
	 * both getters return.
	 */
	public boolean isPrintSectionNodesOnly() {
		return printManager.getOptimizedPrinting();
	}

	public void setPrintSectionNodesOnly(boolean sectionNodesOnly) {
		printManager.setOptimizedPrinting(sectionNodesOnly);
	}

	/**
	 * returns start time for range printmode
	 */
	public long getPrintStartTime() {
		long ret = -1;
		ret = printManager.getPrintStartTime();
		return ret;
	}

	/**
	 * sets start time for range printmode
	 * @param rangeStart
	 */
	public void setPrintStartTime(long rangeStart) {
		printManager.setPrintStartTime(rangeStart);		
	}

	/**
	 * returns end time for range printmode
	 */
	public long getPrintEndTime() {
		long ret = -1;
		ret = printManager.getPrintEndTime();
		return ret;
	}

	/**
	 * sets end time for range printmode
	 * @param rangeEnd
	 */
	public void setPrintEndTime(long rangeEnd) {
		printManager.setPrintEndTime(rangeEnd);				
	}

	/**
	 * number of Table-columns for first table on the gantt graph
	 */
	public int getMainTableColumns() {
		int ret = -1;
		ret = printManager.getMainNumberOfTableColumns();
		return ret;		
	}

	/**
	 * sets number of table-columns for first table on the gantt graph
	 * @param numberofTableColumns
	 */
	public void setMainTableColumns(int numberofTableColumns) {
		printManager.setMainNumberOfTableColumns(numberofTableColumns);
	}

	/**
	 * number of repeated Table-columns
	 */
	public int getRepeatedTableColumns() {
		int ret = -1;
		ret = printManager.getRepeatedNumberOfTableColumns();
		return ret;		
	}

	/**
	 * sets number of repeated table-columns
	 * @param repeatedNumberofTableColumns
	 */
	public void setRepeatedTableColumns(int repeatedNumberofTableColumns) {
		printManager.setRepeatedNumberOfTableColumns(repeatedNumberofTableColumns);
	}
	
	/**
	 * Checks wether intelligent paging is enabled.
	 * In this case, the graph itself is stretched and not only
	 * the scalingfactors for each page.
	 */
	public boolean isAspectRatioAdaptedToPages() {
		// The aspect-ratio property is stored as the manager's stretched-paging flag.
		return printManager.getStretchedPaging();
	}

	/**
	 * Selects wether to enable intelligent paging
	 * @param stretchedPaging
	 * 
	 */
	public void setAspectRatioAdaptedToPages(boolean stretchedPaging) {
		printManager.setStretchedPaging(stretchedPaging);			
	}
	
	/**
	 *  Returns the paper of the first page format.
	 */
	public Paper getPaper() {
		PageFormat pf = null;
		Paper ret = null;
		// The printer job is initialised before page format 0 is read, and that format is
		// dereferenced without a null check.
		printManager.initPrinterJob();
		pf = printManager.getPageFormat(0);
		ret = pf.getPaper();
		return ret;
	}

/**
 * Set the paper of the first page format.
 * @param paper     The new paper to be used
 * @see #getPaper
 */
public void setPaper(Paper paper) {
	printManager.initPrinterJob();
	// Only page format 0 gets the new paper. Its existing PageFormat object is modified in place.
	printManager.getPageFormat(0).setPaper(paper);
}   	
	
}
