/*
 * Gantt chart view whose style and setting getters return fixed values (null, false or 0) instead
 * of values parsed from project data. Only the bar styles and the table are real state, and both
 * arrive through setters. The no-argument constructor and create() build the view from empty
 * blocks. Every process hook inherited from GanttChartView is overridden with an empty body, so
 * nothing the superclass passes in is parsed. NoVarMeta supplies an empty variable-data index,
 * which lets Var2Data be built over a zero-length stream.
 */
package net.sf.mpxj.mpp;

import de.belreto.util.msproj.mpp.PageSetup;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import net.sf.mpxj.Day;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Table;
import net.sf.mpxj.mpp.ChartPattern;
import net.sf.mpxj.mpp.FontBase;
import net.sf.mpxj.mpp.FontStyle;
import net.sf.mpxj.mpp.GanttBarDateFormat;
import net.sf.mpxj.mpp.GanttBarStyle;
import net.sf.mpxj.mpp.GanttBarStyleException;
import net.sf.mpxj.mpp.GanttChartView;
import net.sf.mpxj.mpp.GridLines;
import net.sf.mpxj.mpp.Interval;
import net.sf.mpxj.mpp.LineStyle;
import net.sf.mpxj.mpp.LinkStyle;
import net.sf.mpxj.mpp.NonWorkingTimeStyle;
import net.sf.mpxj.mpp.Props;
import net.sf.mpxj.mpp.TableFontStyle;
import net.sf.mpxj.mpp.TimescaleTier;
import net.sf.mpxj.mpp.Var2Data;

public class GanttChartViewDB9 extends GanttChartView {
	/**
	 * Kept here rather than read from data; getTable returns it, and it stays null until setTable
	 * is called.
	 */
	private Table table;
	
	/**
	 * Null until setGanttBarStyles is called; getBarStyles returns this same array reference.
	 */
	private GanttBarStyle[] ganttBarStyles;

	/**
	 * Passes real fixed and variable data to the superclass unchanged. The getters here still
	 * return their constants even when real data is given.
	 */
	protected GanttChartViewDB9(ProjectFile parent, byte[] fixedMeta, byte[] fixedData, Var2Data varData, Map<Integer, FontBase> fontBases) throws IOException {
		super(parent, fixedMeta, fixedData, varData, fontBases);
	}
	
	public GanttChartViewDB9() throws IOException {
		// Passes zero-filled blocks of 16 and 128 bytes, a Var2Data over an empty stream indexed
		// by NoVarMeta, and no font map.
		super(null, new byte[16], new byte[128], new Var2Data(new NoVarMeta(), new ByteArrayInputStream(new byte[0])), null);
	}

	/**
	 * An empty view: the data it is built from holds nothing, so reading it cannot fail.
	 */
	public static GanttChartViewDB9 create() {
		try {
			return new GanttChartViewDB9();
		} catch (IOException e) {
			// The checked exception from the constructor is rewrapped as unchecked, so callers of
			// create need no throws clause.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Every getter from here down returns a constant, except getBarStyles and getTable.
	 */
	@Override
	public boolean getAlwaysRollupGanttBars() {
		return false;
	}

	@Override
	public GanttBarDateFormat getBarDateFormat() {
		return null;
	}

	@Override
	public GridLines getBarRowsGridLines() {
		return null;
	}

	@Override
	public GanttBarStyleException[] getBarStyleExceptions() {
		// No exception bar styles are ever kept, so this returns null rather than an empty array.
		return null;
	}

	@Override
	public GanttBarStyle[] getBarStyles() {
		// Returns whatever setGanttBarStyles last stored, or null.
		return ganttBarStyles;
	}

	@Override
	public FontStyle getBarTextBottomFontStyle() {
		return null;
	}

	@Override
	public FontStyle getBarTextInsideFontStyle() {
		return null;
	}

	@Override
	public FontStyle getBarTextLeftFontStyle() {
		return null;
	}

	@Override
	public FontStyle getBarTextRightFontStyle() {
		return null;
	}

	@Override
	public FontStyle getBarTextTopFontStyle() {
		return null;
	}

	@Override
	public FontStyle getBottomTimescaleFontStyle() {
		return null;
	}

	@Override
	public FontStyle getCriticalTasksFontStyle() {
		return null;
	}

	@Override
	public GridLines getCurrentDateGridLines() {
		return null;
	}

	@Override
	public FontStyle getExternalTasksFontStyle() {
		return null;
	}

	public String getFilterName() {
		return null;
	}

	@Override
	public int getGanttBarHeight() {
		// The bar height is 0 here, a constant like the other numeric settings, not read from the
		// fixed block.
		return 0;
	}

	@Override
	public GridLines getGanttRowsGridLines() {
		return null;
	}

	@Override
	public String getGroupName() {
		return null;
	}

	@Override
	public boolean getHideRollupBarsWhenSummaryExpanded() {
		return false;
	}

	@Override
	public boolean getHighlightFilter() {
		return false;
	}

	@Override
	public FontStyle getHighlightedTasksFontStyle() {
		return null;
	}

	@Override
	public LinkStyle getLinkStyle() {
		return null;
	}

	public GridLines getMajorColumnsGridLines() {
		return null;
	}

	@Override
	public FontStyle getMarkedTasksFontStyle() {
		return null;
	}

	@Override
	public FontStyle getMiddleTimescaleFontStyle() {
		return null;
	}

	@Override
	public FontStyle getMilestoneTasksFontStyle() {
		return null;
	}

	public GridLines getMinorColumnsGridLines() {
		return null;
	}

	@Override
	public FontStyle getNonCriticalTasksFontStyle() {
		return null;
	}

	@Override
	public Color getNonWorkingColor() {
		return null;
	}

	@Override
	public String getNonWorkingDaysCalendarName() {
		return null;
	}

	@Override
	public ChartPattern getNonWorkingPattern() {
		return null;
	}

	@Override
	public NonWorkingTimeStyle getNonWorkingStyle() {
		return null;
	}

	@Override
	public GridLines getPageBreakGridLines() {
		return null;
	}

	/**
	 * No PageSetup is built for this view, so callers always get null.
	 */
	public PageSetup getPageSetup() {
		return null;
	}

	@Override
	public boolean getProgressLinesActualPlan() {
		return false;
	}

	@Override
	public boolean getProgressLinesAtCurrentDate() {
		return false;
	}

	@Override
	public boolean getProgressLinesAtRecurringIntervals() {
		return false;
	}

	@Override
	public Date getProgressLinesBeginAtDate() {
		return null;
	}

	@Override
	public boolean getProgressLinesBeginAtProjectStart() {
		return false;
	}

	@Override
	public Color getProgressLinesCurrentLineColor() {
		return null;
	}

	@Override
	public LineStyle getProgressLinesCurrentLineStyle() {
		return null;
	}

	@Override
	public Color getProgressLinesCurrentProgressPointColor() {
		return null;
	}

	@Override
	public int getProgressLinesCurrentProgressPointShape() {
		return 0;
	}

	public int getProgressLinesDailyDayNumber() {
		return 0;
	}

	public boolean getProgressLinesDailyWorkday() {
		return false;
	}

	@Override
	public int getProgressLinesDateFormat() {
		return 0;
	}

	@Override
	public boolean getProgressLinesDisplaySelected() {
		return false;
	}

	/**
	 * Returns null, not an empty array, while progress lines are reported as disabled.
	 */
	@Override
	public Date[] getProgressLinesDisplaySelectedDates() {
		return null;
	}

	@Override
	public int getProgressLinesDisplayType() {
		return 0;
	}

	/**
	 * Progress lines always read as disabled, and the related getters around this one return null,
	 * false or 0 to match.
	 */
	@Override
	public boolean getProgressLinesEnabled() {
		return false;
	}

	@Override
	public FontStyle getProgressLinesFontStyle() {
		return null;
	}

	@Override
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

	@Override
	public Color getProgressLinesOtherLineColor() {
		return null;
	}

	@Override
	public LineStyle getProgressLinesOtherLineStyle() {
		return null;
	}

	@Override
	public Color getProgressLinesOtherProgressPointColor() {
		return null;
	}

	@Override
	public int getProgressLinesOtherProgressPointShape() {
		return 0;
	}

	@Override
	public boolean getProgressLinesShowDate() {
		return false;
	}

	public int getProgressLinesWeekleyWeekNumber() {
		return 0;
	}

	public boolean[] getProgressLinesWeeklyDay() {
		return null;
	}

	@Override
	public GridLines getProjectFinishGridLines() {
		return null;
	}

	@Override
	public GridLines getProjectStartGridLines() {
		return null;
	}

	@Override
	public FontStyle getProjectSummaryTasksFontStyle() {
		return null;
	}

	@Override
	public boolean getRoundBarsToWholeDays() {
		return false;
	}

	@Override
	public FontStyle getRowAndColumnFontStyle() {
		return null;
	}

	@Override
	public GridLines getSheetColumnsGridLines() {
		return null;
	}

	@Override
	public GridLines getSheetRowsGridLines() {
		return null;
	}

	@Override
	public boolean getShowBarSplits() {
		return false;
	}

	@Override
	public boolean getShowDrawings() {
		return false;
	}

	@Override
	public boolean getShowInMenu() {
		return false;
	}

	@Override
	public GridLines getStatusDateGridLines() {
		return null;
	}

	@Override
	public FontStyle getSummaryTasksFontStyle() {
		return null;
	}

	@Override
	public Table getTable() {
		// Besides getBarStyles, this is the only getter whose result can change, through setTable.
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	@Override
	public TableFontStyle[] getTableFontStyles() {
		return null;
	}

	@Override
	public String getTableName() {
		// Stays null even after setTable, because it is not derived from the table field.
		return null;
	}

	@Override
	public int getTableWidth() {
		return 0;
	}

	@Override
	public TimescaleTier getTimescaleBottomTier() {
		return null;
	}

	@Override
	public TimescaleTier getTimescaleMiddleTier() {
		return null;
	}

	public boolean getTimescaleSeparator() {
		return false;
	}

	@Override
	public int getTimescaleSize() {
		return 0;
	}

	@Override
	public TimescaleTier getTimescaleTopTier() {
		return null;
	}

	@Override
	public GridLines getTitleHorizontalGridLines() {
		return null;
	}

	@Override
	public GridLines getTitleVerticalGridLines() {
		return null;
	}

	@Override
	public FontStyle getTopTimescaleFontStyle() {
		return null;
	}

	@Override
	protected Integer getPropertiesID() {
		// Returns null, so this view names no property block.
		return null;
	}

	@Override
	protected void processAutoFilters(byte[] data) {
	}

	@Override
	protected void processDefaultBarStyles(Props props) {
	}

	@Override
	protected void processExceptionBarStyles(Props props) {
	}

	@Override
	protected void processProgressLines(Map<Integer, FontBase> fontBases, byte[] data) {
	}

	@Override
	protected void processTableFontStyles(Map<Integer, FontBase> fontBases, byte[] data) {
	}

	@Override
	protected void processViewProperties(Map<Integer, FontBase> fontBases, Props props) {
	}

	protected Integer getStringsID() {
		// Returns null, like getPropertiesID.
		return null;
	}

	/**
	 * Stores the caller's array as is, so later changes to that array show through getBarStyles.
	 */
	public void setGanttBarStyles(GanttBarStyle[] ganttBarStyles) {
		this.ganttBarStyles = ganttBarStyles;
	}

	/**
	 * The variable data of a view that comes from the database: it holds no items, so the view
	 * reads no properties of its own.
	 */
	private static class NoVarMeta implements VarMeta {
		/**
		 * Zero items and zero data size, so the variable data has nothing to index.
		 */
		public int getItemCount() {
			return 0;
		}

		public int getDataSize() {
			return 0;
		}

		public Integer[] getUniqueIdentifierArray() {
			// Returns a new empty array on each call, while the two set methods return the shared
			// immutable empty set.
			return new Integer[0];
		}

		public java.util.Set<Integer> getUniqueIdentifierSet() {
			return java.util.Collections.emptySet();
		}

		public Integer getOffset(Integer id, Integer type) {
			// Returns null for every id and type, so no item has an offset.
			return null;
		}

		public int getOffset(int index) {
			return 0;
		}

		public java.util.Set<Integer> getTypes(Integer id) {
			// Returns an empty set for any id, in line with the absence of items.
			return java.util.Collections.emptySet();
		}
	}
}
