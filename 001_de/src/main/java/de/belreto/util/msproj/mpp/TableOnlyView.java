/*
 * Describes a project view made only of a table. It keeps the table, filter and group names, two
 * flags, a page setup and font styles for each kind of task row, and finds the actual Table in the
 * parent ProjectFile by name. The Gantt-chart getters give fixed answers, because a view like this
 * has no bar chart, timescale or progress lines. As written, the constructor assigns no field, so
 * every stored value reads back as its Java default: null, 0 or false.
 */
package de.belreto.util.msproj.mpp;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import net.sf.mpxj.Day;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Table;
import net.sf.mpxj.mpp.ColorType;
import net.sf.mpxj.mpp.FontStyle;
import net.sf.mpxj.mpp.GanttBarStyle;
import net.sf.mpxj.mpp.GanttBarStyleException;
import net.sf.mpxj.mpp.GridLines;
import net.sf.mpxj.mpp.Interval;
import net.sf.mpxj.mpp.LineStyle;
import net.sf.mpxj.mpp.LinkStyle;
import net.sf.mpxj.mpp.NonWorkingTimeStyle;
import net.sf.mpxj.mpp.TableFontStyle;
import net.sf.mpxj.mpp.TimescaleTier;
import net.sf.mpxj.mpp.Var2Data;

/**
 * This class is used to represent the View which only contains tables. It does not fully support all
 * methods that other views implement but is does support the most common.
 */
public class TableOnlyView
{
   // static class members
   private static final Integer PROPERTIES = new Integer(1);
   private static final Integer PAGE_PROPERTIES = new Integer(3);
   private static final Integer TABLE_PROPERTIES = new Integer(0x22400007);
   private static final Integer TABLE_NAME = new Integer(0x2240000A);
   private static final Integer FILTER_NAME = new Integer(0x2240000B);
   private static final Integer GROUP_NAME = new Integer(0x22400018);
   private static final Integer COLUMN_PROPERTIES = new Integer(0x2240000C);
   private static final Integer VIEW_PROPERTIES = new Integer(0x22400008);

   // member data
   private ProjectFile m_parent;

   // table data
   private int m_tableWidth;
   /**
    * Only the name is stored; the Table object comes from the parent at lookup time, so a renamed
    * or replaced table in the parent changes what getTable returns.
    */
   private String m_tableName;
   private String m_filterName;
   private String m_groupName;
   private boolean m_highlightFilter;
   private boolean m_showInMenu;
   private PageSetup pageSetup;

   /**
    * Each kind of task row has its own style with its own getter. None is derived from another and
    * there is no fallback to m_rowAndColumnFontStyle, so a null here reaches the caller unchanged.
    */
   private FontStyle m_highlightedTasksFontStyle;
   private FontStyle m_rowAndColumnFontStyle;
   private FontStyle m_nonCriticalTasksFontStyle;
   private FontStyle m_criticalTasksFontStyle;
   private FontStyle m_summaryTasksFontStyle;
   private FontStyle m_milestoneTasksFontStyle;
   private FontStyle m_markedTasksFontStyle;
   private FontStyle m_projectSummaryTasksFontStyle;
   private FontStyle m_externalTasksFontStyle;
   /**
    * getTableFontStyles returns this array itself, not a copy, so a caller that writes into it
    * changes the array the view holds.
    */
   private TableFontStyle[] m_tableFontStyles;


   /**
    * Accepts the raw fixed and variable blocks and a font-base map, but the body reads none of
    * them and sets no field, so every getter below returns a default.
    */
   public TableOnlyView(ProjectFile parent, byte[] fixedMeta, byte[] fixedData, Var2Data varData, Map fontBases) throws IOException
   {
   }


   public FontStyle getExternalTasksFontStyle()
   {
      return m_externalTasksFontStyle;
   }

   public FontStyle getProjectSummaryTasksFontStyle()
   {
      return m_projectSummaryTasksFontStyle;
   }

   public FontStyle getMarkedTasksFontStyle()
   {
      return m_markedTasksFontStyle;
   }

   public FontStyle getMilestoneTasksFontStyle()
   {
      return m_milestoneTasksFontStyle;
   }

   public FontStyle getSummaryTasksFontStyle()
   {
      return m_summaryTasksFontStyle;
   }

   public FontStyle getCriticalTasksFontStyle()
   {
      return m_criticalTasksFontStyle;
   }

   public FontStyle getNonCriticalTasksFontStyle()
   {
      return m_nonCriticalTasksFontStyle;
   }

   public FontStyle getRowAndColumnFontStyle()
   {
      return m_rowAndColumnFontStyle;
   }

   public FontStyle getHighlightedTasksFontStyle()
   {
      return m_highlightedTasksFontStyle;
   }

   public int getTableWidth()
   {
      return m_tableWidth;
   }

   public String getTableName()
   {
      return m_tableName;
   }

   public String getFilterName()
   {
      return m_filterName;
   }

   public String getGroupName()
   {
      return m_groupName;
   }

   public boolean getHighlightFilter()
   {
      return m_highlightFilter;
   }

   public boolean getShowInMenu()
   {
      return m_showInMenu;
   }

   public PageSetup getPageSetup()
   {
      return pageSetup;
   }

   public TableFontStyle[] getTableFontStyles()
   {
      return m_tableFontStyles;
   }

   /**
    * Resolves the table lazily through the parent's lookup by name, so the result depends on
    * m_tableName and on the parent's current task tables.
    */
   public Table getTable()
   {
      return m_parent.getTaskTableByName(m_tableName);
   }

/**
 * From here to the end of the class, each Gantt-specific setting returns a constant: false for
 * flags, 0 for numbers, and null for objects and most arrays.
 */
public boolean getAlwaysRollupGanttBars() {
	return false;
}

public int getBarDateFormat() {
	return 0;
}

public GridLines getBarRowsGridLines() {
	return null;
}

/**
 * Unlike getBarStyles just below, this returns null rather than an empty array, so a caller that
 * handles both must check this one for null.
 */
public GanttBarStyleException[] getBarStyleExceptions() {
	return null;
}

/**
 * Returns a new zero-length array, so a caller can loop over the bar styles with no null check and
 * simply does nothing for this view.
 */
public GanttBarStyle[] getBarStyles() {
	return new GanttBarStyle[0];
}

public FontStyle getBarTextBottomFontStyle() {
	return null;
}

public FontStyle getBarTextInsideFontStyle() {
	return null;
}

public FontStyle getBarTextLeftFontStyle() {
	return null;
}

public FontStyle getBarTextRightFontStyle() {
	return null;
}

public FontStyle getBarTextTopFontStyle() {
	return null;
}

public FontStyle getBottomTimescaleFontStyle() {
	return null;
}

/**
 * Every GridLines getter in this class returns null, so a caller that walks through the grid-line
 * kinds gets null for each one.
 */
public GridLines getCurrentDateGridLines() {
	return null;
}

public int getGanttBarHeight() {
	return 0;
}

public GridLines getGanttRowsGridLines() {
	return null;
}

public boolean getHideRollupBarsWhenSummaryExpanded() {
	return false;
}

public LinkStyle getLinkStyle() {
	return null;
}

public GridLines getMajorColumnsGridLines() {
	return null;
}

public FontStyle getMiddleTimescaleFontStyle() {
	return null;
}

public GridLines getMinorColumnsGridLines() {
	return null;
}

public ColorType getNonWorkingColor() {
	return null;
}

public String getNonWorkingDaysCalendarName() {
	return null;
}

public int getNonWorkingPattern() {
	return 0;
}

public NonWorkingTimeStyle getNonWorkingStyle() {
	return null;
}

public GridLines getPageBreakGridLines() {
	return null;
}

public boolean getProgressLinesActualPlan() {
	return false;
}

public boolean getProgressLinesAtCurrentDate() {
	return false;
}

public boolean getProgressLinesAtRecurringIntervals() {
	return false;
}

public Date getProgressLinesBeginAtDate() {
	return null;
}

public boolean getProgressLinesBeginAtProjectStart() {
	return false;
}

public ColorType getProgressLinesCurrentLineColor() {
	return null;
}

public LineStyle getProgressLinesCurrentLineStyle() {
	return null;
}

public ColorType getProgressLinesCurrentProgressPointColor() {
	return null;
}

public int getProgressLinesCurrentProgressPointShape() {
	return 0;
}

public int getProgressLinesDailyDayNumber() {
	return 0;
}

public boolean getProgressLinesDailyWorkday() {
	return false;
}

public int getProgressLinesDateFormat() {
	return 0;
}

public boolean getProgressLinesDisplaySelected() {
	return false;
}

/**
 * Returns null, not an empty array, so reading its length without a check fails for this view.
 */
public Date[] getProgressLinesDisplaySelectedDates() {
	return null;
}

public int getProgressLinesDisplayType() {
	return 0;
}

public boolean getProgressLinesEnabled() {
	return false;
}

public FontStyle getProgressLinesFontStyle() {
	return null;
}

public Interval getProgressLinesInterval() {
	return null;
}

public Day getProgressLinesMonthlyDay() {
	return null;
}

public int getProgressLinesMonthlyDayNumber() {
	return 0;
}

public boolean getProgressLinesMonthlyDayOfMonth() {
	return false;
}

public boolean getProgressLinesMonthlyFirst() {
	return false;
}

public ColorType getProgressLinesOtherLineColor() {
	return null;
}

public LineStyle getProgressLinesOtherLineStyle() {
	return null;
}

public ColorType getProgressLinesOtherProgressPointColor() {
	return null;
}

public int getProgressLinesOtherProgressPointShape() {
	return 0;
}

public boolean getProgressLinesShowDate() {
	return false;
}

public int getProgressLinesWeekleyWeekNumber() {
	return 0;
}

/**
 * Like the selected-dates getter, this array result is null rather than an array of seven false
 * values.
 */
public boolean[] getProgressLinesWeeklyDay() {
	return null;
}

public GridLines getProjectFinishGridLines() {
	return null;
}

public GridLines getProjectStartGridLines() {
	return null;
}

public boolean getRoundBarsToWholeDays() {
	return false;
}

public GridLines getSheetColumnsGridLines() {
	return null;
}

public GridLines getSheetRowsGridLines() {
	return null;
}

public boolean getShowBarSplits() {
	return false;
}

public boolean getShowDrawings() {
	return false;
}

public GridLines getStatusDateGridLines() {
	return null;
}

/**
 * All three timescale tiers are null, matching getTimescaleSize returning 0.
 */
public TimescaleTier getTimescaleBottomTier() {
	return null;
}

public TimescaleTier getTimescaleMiddleTier() {
	return null;
}

public boolean getTimescaleSeparator() {
	return false;
}

public int getTimescaleSize() {
	return 0;
}

public TimescaleTier getTimescaleTopTier() {
	return null;
}

public GridLines getTitleHorizontalGridLines() {
	return null;
}

public GridLines getTitleVerticalGridLines() {
	return null;
}

public FontStyle getTopTimescaleFontStyle() {
	return null;
}

}
