/*
 * Declares the print settings: page layout (margin, orientation, scale factor, alignment, pages
 * across and down, paper), header and footer text, alignment and font, placement of the print date
 * and page numbers, the printed time range, table columns and toolbar visibility. Integer
 * constants name the values that the position and alignment setters take.
 */
package de.telrivan.jgantt;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * JGIPrintManager interface <br>
 **/

public interface JGIPrintManager {

  /**
   * Header and footer alignment use the same numbering, with 0 turning each one off.
   */
  public static final int HEADER_OFF = 0;
  public static final int HEADER_LEFT = 1;
  public static final int HEADER_CENTERED = 2;
  public static final int HEADER_RIGHT = 3;

  public static final int FOOTER_OFF = 0;
  public static final int FOOTER_LEFT = 1;
  public static final int FOOTER_CENTERED = 2;
  public static final int FOOTER_RIGHT = 3;

  /**
   * Date and page number positions also use 0 for off, then 1 for the header and 2 for the footer.
   */
  public static final int PRINT_DATE_OFF = 0;
  public static final int PRINT_DATE_INTO_HEADER = 1;
  public static final int PRINT_DATE_INTO_FOOTER = 2;

  public static final int PAGE_NUMBERS_OFF = 0;
  public static final int PAGE_NUMBERS_INTO_HEADER = 1;
  public static final int PAGE_NUMBERS_INTO_FOOTER = 2;

  /**
   * Aliases of the java.awt.print.PageFormat constants, so a value from getOrientation can be
   * passed straight to PageFormat.setOrientation.
   */
  public static final int ORIENTATION_LANDSCAPE = PageFormat.LANDSCAPE;
  public static final int ORIENTATION_PORTRAIT = PageFormat.PORTRAIT;

  /**
   * Nine positions in a 3 by 3 grid, numbered row by row as row * 3 + column; for example,
   * BOTTOM_CENTER is 2 * 3 + 1 = 7.
   */
  public static final int ALIGNMENT_TOP_LEFT = 0;
  public static final int ALIGNMENT_TOP_CENTER = 1;
  public static final int ALIGNMENT_TOP_RIGHT = 2;
  public static final int ALIGNMENT_CENTER_LEFT = 3;
  public static final int ALIGNMENT_CENTER_CENTER = 4;
  public static final int ALIGNMENT_CENTER_RIGHT = 5;
  public static final int ALIGNMENT_BOTTOM_LEFT = 6;
  public static final int ALIGNMENT_BOTTOM_CENTER = 7;
  public static final int ALIGNMENT_BOTTOM_RIGHT = 8;

  public void setHeaderFooterToolBarVisible(boolean value);

  public boolean isHeaderFooterToolBarVisible();

  public void setGanttOptionsToolBarVisible(boolean value);

  public boolean isGanttOptionsToolBarVisible();

  public int getMargin();

  public void setMargin(int margin);

  public int getOrientation();

  public void setOrientation(int orientation);

  public double getScaleFactor();

  public void setScaleFactor(double factor);

  public int getAlignment();

  public void setAlignment(int alignment);

  public int getPagesHeight();

  public void setPagesHeight(int pages);

  public int getPagesWidth();

  public void setPagesWidth(int pages);

  public Font getHeaderFooterFont();

  public void setHeaderFooterFont(Font font);

  public int getPageNumbersPosition();

  public void setPageNumbersPosition(int position);

  public int getHeaderAlignment();

  public void setHeaderAlignment(int alignment);

  public String getHeaderText();

  public void setHeaderText(String text);

  public int getFooterAlignment();

  public void setFooterAlignment(int alignment);

  public String getFooterText();

  public void setFooterText(String text);

  public boolean isPrintSectionNodesOnly();

  public void setPrintSectionNodesOnly(boolean value);

  public int getPrintDatePosition();

  public void setPrintDatePosition(int position);

  public long getPrintStartTime();

  public void setPrintStartTime(long time);

  public long getPrintEndTime();

  public void setPrintEndTime(long time);

  public int getMainTableColumns();

  public void setMainTableColumns(int value);

  public int getRepeatedTableColumns();

  public void setRepeatedTableColumns(int value);

  public boolean isAspectRatioAdaptedToPages();

  public void setAspectRatioAdaptedToPages(boolean value);

  /**
   * get-prefixed twins of isHeaderFooterToolBarVisible and isGanttOptionsToolBarVisible; an
   * implementation must supply both forms.
   */
  public boolean getHeaderFooterToolBarVisible();

  public boolean getGanttOptionsToolBarVisible();

  /**
   * Only a get-prefixed form exists for the optimized print mode flag.
   */
  public boolean getOptimizedPrintMode();

  public void setOptimizedPrintMode(boolean value);

  public Paper getPaper();

  public void setPaper(Paper paper);

}
