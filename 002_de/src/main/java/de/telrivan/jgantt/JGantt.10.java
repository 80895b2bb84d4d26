package de.telrivan.jgantt;

import de.telrivan.bean.box.NeBorderBox;
import de.telrivan.bean.box.NeBox;
import de.telrivan.bean.box.NeDiagramTitle;
import de.telrivan.bean.diagramcontrolpanel.NeDiagramControlPanel;
import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.histogram.NeXYGraph;
import de.telrivan.bean.numericscale.NeNumericScale;
import de.telrivan.bean.screenmanager.NeScreenManager;
import de.telrivan.bean.timescale.NeTimeScale;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeIGraphicalComponent;
import de.telrivan.common.beanbase.NeViewComponent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Externalizable;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class JGantt extends JComponent implements MouseListener, KeyListener,
		MouseMotionListener, PropertyChangeListener, Externalizable
{
	private boolean busy = false;
	private int dividerIndex3 = 1;

	private NeViewComponent fixedGanttView;
	private NeViewComponent fixedTableView;
	private int ganttViewMode = 0;
	
	private boolean graphEnabled = true;
	private boolean autoLayout = true;

	private boolean groupVisibleFlag = false;

	private boolean autoScrollEnabled = true;
	private int patchHeight = 25;

	private boolean autoLayout2 = true;

	private boolean tableVisible = true;
	private boolean columnTitleVisible = false;
	private boolean autoScroll = false;
	private boolean leftTableLinked = false;
	private boolean extraHeaderVisible = false;

	private boolean hasRightTable = true;

	private boolean lockLayout = false;

	private boolean timeScaleAtTopVisible = true;
	private boolean timeScaleAtBottomVisible = false;
	private boolean columnResizable = true;
	private boolean diagramTitleInPrint = true;
	private boolean bottomComponentEnabled = false;
	private boolean dividerMode = false;
	private boolean initializing = false;
	private boolean dirty = false;

	private double zoomFactor = 1.0;

	/**
	 * These values are passed as the second argument when panes are registered in updateLayout,
	 * where each becomes a pane's print area.
	 */
	private int colorRed = 102;
	private int colorGreen = 231;
	private int colorBlue = 232;
	private int hDividerGap = 33;
	private int ganttLeftMargin = 131;
	private int cornerFooterSlot = 132;
	private int borderColor = 51;
	private int headerHeight = 52;
	private int footerHeight = 61;
	private int labelWidth = 41;

	private int rowHeight = 42;
	private int ganttBodySlot = 712;
	private int ganttFooterSlot = 91;
	private int actionIdTableEdit = 811;
	private int actionIdGanttProfile = 721;
	private int actionIdDefaultProfile = 722;
	private int dividerSize = 92;
	private int actionIdTitleColor = 821;
	private int actionIdTitleFont = 822;
	private int keyCodeCursorUp = 104;

	private boolean ganttVisible = true;

	private boolean bannerAdded = false;



	NeScreenManager screenManager = null;

	NeDiagramControlPanel controlPanel = null;

	int hoverIndex = 0;

	ArrayList changedNodes = new ArrayList();

	private int[] columnDividerSizes = new int[10];

	private int[] rowDividerSizes = new int[10];

	private final int minPaneSize = 20;


	NeXYGraph histogramGraph = null;
	private boolean fixedRowsFlag = false;
	private boolean gridReady = false;
	private int maxDiagramHeight = 10000;
	private int activeLayerIndex = -1;
	/**
	 * Fields initialize in declaration order, so busy is already false here.
	 */
	private boolean resetScroll = busy;
	Vector diagramPanels = new Vector();
	int rowCount = 1;
	int columnCount = 1;

	NeGanttGraph ganttGraph = new NeGanttGraph(graphEnabled);
	NeNumericScale numericScale = null;
	NeTimeScale upperTimeScale = new NeTimeScale(graphEnabled);
	NeTimeScale lowerTimeScale = new NeTimeScale(graphEnabled);
	JGTable table;






	/**
	 * Returns -1 when the point lies on none of the probed components. The Gantt graph is tried
	 * first. Its fixed top view is tried only when the graph misses and a fixed top row is in use.
	 */
	public long identifyTime(int xPosition, int yPosition)
	{
		// The static switch is read once, so the whole lookup follows one value even if the field
		// changes meanwhile.
		int flowControl = JGantt.flowControl;
		Point c = findPointInComponent(xPosition, yPosition, ganttGraph);
		ArrayList list = new ArrayList();
		boolean onTop = false;
		long identifiedDate = -1;
		if (c == null && getGanttFixedTopRow())
		{
			c = findPointInComponent(xPosition, yPosition, fixedGanttView);
			if (c != null)
			{
				onTop = true;
			}
		}
		if (c != null)
		{
			// A hit in the fixed top view converts with a non-null second point. With flowControl
			// 0 that result is returned at once. Otherwise it is converted again without that
			// point and the scales are still probed.
			if(onTop) 
			{
				identifiedDate = ganttGraph.xDVToDate(c.x, new Point(-1, 0));
				if(flowControl == 0) return identifiedDate;
			}
			identifiedDate = ganttGraph.xDVToDate(c.x, null);
			if(flowControl == 0) return identifiedDate;
		}
		
		// The lower scale takes precedence. The upper scale is tried only when c is still null,
		// and the histogram only when neither scale was hit.
		if(lowerTimeScale!=null)
		{
			c = findPointInComponent(xPosition, yPosition, lowerTimeScale);
			if (c != null)
			{
				identifiedDate = lowerTimeScale.xDVToDate(c.x, null);
			}
		}
		if(c==null&&upperTimeScale!=null)
		{
			c = findPointInComponent(xPosition, yPosition, upperTimeScale);
			if (c != null)
			{
				identifiedDate = upperTimeScale.xDVToDate(c.x, null);
			}
		}
		if(c==null&&histogramGraph!=null)
		{
			Point d = findPointInComponent(xPosition, yPosition, histogramGraph);
			if (d != null)
			{
				identifiedDate = histogramGraph.xDVToDate(d.x, null);
			}
		}
		return identifiedDate;
	}

	/**
	 * Returns -1 when no row is found. A y of exactly 0 from the main graph counts as a miss and
	 * is not passed on to the fixed top view either, because only y < 0 triggers that lookup.
	 */
	public int identifyRow(int xPosition, int yPosition)
	{
		int returnValue = -1;
		int y = findRowYInComponent(yPosition, ganttGraph);
		boolean onTop = false;
		if (y < 0 && getGanttFixedTopRow())
		{
			y = findRowYInComponent(yPosition, fixedGanttView);
			if (y > 0)
			{
				onTop = true;
			}
		}
		if (y > 0)
		{
			// The second point is passed only for hits in the fixed top view. With flowControl 0
			// that row is final. Otherwise it is recomputed without the point.
			if (onTop)
			{
				returnValue = ganttGraph.identifyRowDV(new Point(0, y), new Point(-1,0));
				if(flowControl == 0)return returnValue;
			}
			returnValue = ganttGraph.identifyRowDV(new Point(0, y), null);
		}
		
		return returnValue;
	}


    /**
     * These forward to the longer-named accessors, so both names act on the same state.
     */
    public void setNodeAppearance(JGNodeDesign nodeDesign) { setNodeDesign(nodeDesign); }
    public void setGroupAppearance(JGNodeDesign nodeDesign) { setGroupNodeDesign(nodeDesign); }
    public void setGroupAnnotations(String[] annotations) { setGroupNodeAnnotations(annotations); }
    public void setGroupAnnotations(int annotationIndex, String newAnnotation)
    		{ setGroupNodeAnnotations(annotationIndex, newAnnotation); }
    public void setGroupDates(String[] groupLabels) { setGroupNodeDates(groupLabels); }
    public void setGroupDates(int index, String newDate) { setGroupNodeDates(index, newDate); }
    public void setGroupColorScheme(JGColorScheme colorScheme) { setGroupNodeColorScheme(colorScheme); }
    public JGColorScheme getGroupColorScheme() { return getGroupNodeColorScheme(); }
    public void setGroupSetName(String groupSetName) { setGroupNodeSetName(groupSetName); }
    public String getGroupSetName() { return getGroupNodeSetName(); }
    public void setTableColumnNames(String[] columnNames) { setTableColumns(columnNames); }
    public void setTableColumnNames(int columnIndex, String newName)
    		{ setTableColumns(columnIndex, newName); }
    public String[] getTableColumnNames() { return getTableColumns(); }
    public String getTableColumnNames(int columnIndex) { return getTableColumns(columnIndex); }
    public void setZoomFactor(double factor) { setDiagramZoomFactor(factor); }
    public double getZoomFactor() { return getDiagramZoomFactor(); }
    public void setTableRowHeaderFont(Font rowHeaderFont) { setTableRowTitleFont(rowHeaderFont); }
    public Font getTableRowHeaderFont() { return getTableRowTitleFont(); }
    public void setTableColumnHeaderFont(Font columnFont)
    		{ setTableColumnTitleFont(columnFont); }
    public Font getTableColumnHeaderFont() { return getTableColumnTitleFont(); }

	public void setDocumentBase(String documentBase) {
		String old = this.documentBase;
		// Null is stored as "" so that later string comparisons on documentBase stay valid.
		// firePropertyChange sends no event when old and new values are equal and non-null.
		this.documentBase = documentBase != null? documentBase : "";
		this.firePropertyChange("DocumentBase", old, this.documentBase);
	}

	NeDiagramTitle diagramTitle = new NeDiagramTitle();
	NeBorderBox legendBox = new NeBorderBox();
	NeViewComponent diagramTitleView = null;

	private JGColorScheme colorScheme;
	private String documentBase = "";

	private boolean diagramTitleOnScreen = true;

	JPanel mainPanel = new JPanel();

	NeBox headerBox = new NeBox();
	NeBox alternateBox = new NeBox();
	NeBox tableBox = new NeBox();

	/**
	 * Painting stays off and the main panel stays hidden while panes are built and the zoom is
	 * applied. The panel is shown again only after validate.
	 */
	private void createScreenManager()
	{
		screenManager = new NeScreenManager();
		screenManager.setPaintingEnabled(false);
		screenManager.setTSystems(busy);
		// showPanesListener is registered ahead of this, so layoutEnabled is updated by the time
		// this class sees the same event.
		screenManager.addPropertyChangeListener(this.showPanesListener);
		screenManager.addPropertyChangeListener(this);
		screenManager.setZoomEnabled(false);
		adjustDividerFromTableWidth();
		screenManager.setDividerSize(0, 2);
		screenManager.setDividerSize(1, 10);
		screenManager.setOneTouchableExpandable(1, true);
		screenManager.removeAll();

		table.getTableComponent().getTable().operateSingleComponents(true);
		screenManager.showPanes(true);
		this.mainPanel.setVisible(false);
		refreshScreenManager();
		screenManager.setZoomFactor(zoomFactor);
		this.mainPanel.add(screenManager, BorderLayout.CENTER);
		mainPanel.validate();
		mainPanel.setVisible(true);
		add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Does nothing until the screen manager exists or while the Gantt view is hidden. The view
	 * start and zoom factor are saved before the rebuild and restored after it, so a rebuild keeps
	 * the scroll position and zoom.
	 */
	private void refreshLayout()
	{
		if (this.ganttVisible && screenManager != null)
		{
			screenManager.saveViewStart();
			screenManager.setReorganizePanesActive(true);
			double oldZoomFactor = screenManager.getZoomFactor();
			// Hiding happens only when more than three panes are listed, but the panel is always
			// made visible again at the end.
			if (this.diagramPanels.size() > 3)
			{
				this.mainPanel.setVisible(false);
			}
			refreshScreenManager();
			screenManager.setZoomFactor(oldZoomFactor);
			screenManager.setReorganizePanesActive(false);
			screenManager.resetViewStart();
			this.mainPanel.setVisible(true);
		}
	}

	/**
	 * The control panel is created once and reused. The listener registrations below run on every
	 * call.
	 */
	private void initControlPanel()
	{
		if (controlPanel == null)
		{
			controlPanel = new NeDiagramControlPanel();
			controlPanel.addKeyListener(this);
		}
		controlPanel.addPropertyChangeListener(this);
		addPropertyChangeListener(controlPanel);
		controlPanel.setButtonVisible(12, false);
		controlPanel.setButtonVisible(13, false);
		controlPanel.updateScaleFactorEntry(zoomFactor);
		if (hasDiagramTitleOnScreen())
		{
		}

		if (autoLayout)
		{
			controlPanel.setButtonPressed(23, dividerMode);
			controlPanel.setButtonEnabled(23, true);
		}
		if (groupVisibleFlag)
		{
			controlPanel.setButtonVisible(22, true);
			controlPanel.setButtonEnabled(22, false);
		}

		if (graphEnabled)
		{
			controlPanel.setButtonEnabled(6, true);
			controlPanel.setButtonEnabled(7, true);
			controlPanel.setButtonEnabled(13, true);
			controlPanel.setButtonEnabled(11, true);
			controlPanel.setButtonEnabled(9, true);
			controlPanel.setButtonEnabled(10, true);
			controlPanel.setButtonEnabled(12, true);
		}

		if (screenManager != null)
		{
			if (controlPanel != null)
			{
				// With fewer than two screen-manager components, button 12 is disabled when
				// flowControl is 0.
				if (screenManager.getComponentList().size() < 2)
				{
					controlPanel.setButtonEnabled(12, false);
					if (flowControl != 0)
					{
						controlPanel.setButtonEnabled(12, true);
					}
				}
				else
				{
					controlPanel.setButtonEnabled(12, true);
				}
				screenManager.addPropertyChangeListener(controlPanel);
			}
		}

		if (this.diagramTitleOnScreen)
		{
			controlPanel.setButtonPressed(21, true);
		}
		if (tableVisible)
		{
			controlPanel.setButtonPressed(17, true);
		}
		if (hasRightTable)
		{
			controlPanel.setButtonPressed(15, true);
		}
		if (timeScaleAtTopVisible)
		{
			controlPanel.setButtonPressed(19, true);
		}
		if (timeScaleAtBottomVisible)
		{
			controlPanel.setButtonPressed(20, true);
		}
		if (busy)
		{
			controlPanel.setButtonVisible(20, false);
		}
		// Reapplies the stored flag, which setDiagramControlBarVisible may have recorded while no
		// control panel existed.
		applyControlBarVisible(this.controlBarVisible);
	}

	private boolean controlBarVisible = false;

	public void setDiagramControlBarVisible(boolean newValue)
	{
		if (newValue == controlBarVisible)
		{
			return;
		}
		applyControlBarVisible(newValue);
	}

	private void applyControlBarVisible(boolean isControlBarVisible)
	{
		// The flag is stored even when controlPanel is null, so initControlPanel can apply it
		// later.
		this.controlBarVisible = isControlBarVisible;
		if (isControlBarVisible)
		{
			// The return value is ignored. The call runs before controlPanel is checked below.
			this.getDiagramControlBar();
		}
		if (controlPanel != null)
		{
			if (isControlBarVisible)
			{
				mainPanel.add(controlPanel, BorderLayout.NORTH);
				if(flowControl != 0) {
					mainPanel.remove(controlPanel);
				}
			}
			else
			{
				mainPanel.remove(controlPanel);
			}
			mainPanel.validate();
		}
	}

	public boolean isDiagramControlBarVisible()
	{
		return controlBarVisible;
	}

	/**
	 * fixedRowsFlag is set and gridReady is cleared on every call. Only a real change of
	 * dividerMode triggers a relayout.
	 */
	private void setFixedRows(boolean mode)
	{
		this.fixedRowsFlag = mode;
		this.gridReady = false;
		if (mode == this.dividerMode)
		{
			return;
		}

		this.dividerMode = mode;
		if (mode)
		{
			this.maxDiagramHeight = 10000;
			if(flowControl != 0) this.activeLayerIndex = -1;
		}
		else
		{
			this.activeLayerIndex = -1;
		}
		refreshLayout();
	}

	/**
	 * screenManager must exist whenever the value changes. The layout is refreshed even when the
	 * value is unchanged.
	 */
	private void setTopComponentEnabled(boolean truth)
	{
		if (truth != this.diagramTitleInPrint)
		{
			this.diagramTitleInPrint = truth;
			screenManager.enableTopComponent(truth);
		}
		refreshLayout();
	}

	private void setTableHeaderVisible(boolean truth)
	{
		if (truth != this.autoLayout2)
		{
			this.autoLayout2 = truth;
			refreshLayout();
		}
	}
	
	/**
	 * Control-panel button 17 is synced even when the value is unchanged.
	 */
	public void setTableVisible(boolean truth)
	{
		if (truth!= this.tableVisible)
		{
			this.tableVisible = truth;
			this.updateRowTitles(truth);
			this.fitResolutionToWidth();
		}
		if (controlPanel != null)
		{
			controlPanel.setButtonPressed(17, truth);
		}
	}
	
	private void setColumnTitleVisible(boolean truth)
	{
		if (truth!= this.columnTitleVisible)
		{
			this.columnTitleVisible = truth;
			refreshLayout();
		}
	}
	
	private void setRowHeaderVisible(boolean truth)
	{
		if (truth != this.lockLayout)
		{
			this.lockLayout = truth;
			refreshLayout();
		}
	}
	
	private void setHeaderRowVisible(boolean truth)
	{
		if (truth != this.autoScroll)
		{
			this.autoScroll = truth;
			refreshLayout();
		}
	}
	
	private void setTableRowsVisible(boolean truth) {
		if (truth != this.leftTableLinked)
		{
			this.leftTableLinked = truth;
			refreshLayout();
		}
	}
	
	private void setExtraHeaderVisible(boolean truth)
	{
		if (truth != this.extraHeaderVisible)
		{
			this.extraHeaderVisible = truth;
			refreshLayout();
		}
	}
	
	/**
	 * Control-panel button 19 is synced even when the value is unchanged.
	 */
	public void setTimeScaleAtTopVisible(
			boolean truth)
	{
		if (truth != this.timeScaleAtTopVisible)
		{
			this.timeScaleAtTopVisible = truth;
			syncGanttScroll(truth);
			refreshLayout();
		}
		if (controlPanel != null)
		{
			controlPanel.setButtonPressed(19, truth);
		}
	}
	
	private void setScaleVisible(boolean truth)
	{
		if (truth != this.initializing)
		{
			this.initializing = truth;
			refreshLayout();
		}
	}
	
	private void setExtraFooterVisible(boolean truth)
	{
		if (truth != this.dirty)
		{
			this.dirty = truth;
			refreshLayout();
		}
	}
	
	/**
	 * Same rule as setTopComponentEnabled: screenManager must exist on a change, and the layout is
	 * always refreshed.
	 */
	private void setBottomComponentEnabled(boolean truth)
	{
		if (truth != this.bottomComponentEnabled)
		{
			this.bottomComponentEnabled = truth;
			screenManager.enableBottomComponent(truth);
		}
		refreshLayout();
	}
	
	/**
	 * Keeps layoutEnabled in step with the screen manager's showPanes property. The new value must
	 * be a non-null Boolean.
	 */
	PropertyChangeListener showPanesListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			String propName = evt.getPropertyName();
			if (propName.equals("showPanes"))
			{
				layoutEnabled = ((Boolean) evt.getNewValue()).booleanValue();
			}
		}
	};

	NeGraphicalComponent activeComponent = null;
	NeGraphicalComponent footerComponent = null;

	// Switch for alternative branches; at its default of 0 each layout section places only its primary component.
	public static int flowControl;
	
	// Collects the panes of the diagram grid, row by row, for the screen manager.
	private void updateLayout()
	{
		// Snapshot of the static switch, so every section of one layout pass sees the same value.
		int flowControl = JGantt.flowControl;
		diagramPanels.clear();
		boolean hasLeftHeaderPanel = false;
		boolean hasLeftPanel = false;
		boolean hasRightHeaderPanel = false;
		boolean hasRightPanel = false;
		boolean hasTopPanel = false;
		boolean hasFooterPanel = false;
		int rows = 0;
		if (autoLayout2 || timeScaleAtTopVisible || autoScroll)
		{
			hasTopPanel = true;
			rows++;
		}

		if (hasRightTable || tableVisible || columnResizable
				|| leftTableLinked || lockLayout)
		{
			hasRightPanel = true;
			rows++;
		}
		if (initializing || dividerMode)
		{
			hasLeftHeaderPanel = true;
			rows++;
		}
		if (columnTitleVisible || timeScaleAtBottomVisible)
		{
			hasFooterPanel = true;
			rows++;
		}

		int columns = 0;
		if (hasRightTable)
		{
			columns++;
		}
		if (autoLayout2 || tableVisible || columnTitleVisible || initializing)
		{
			hasLeftPanel = true;
			columns++;
		}
		if (timeScaleAtTopVisible || columnResizable
				|| timeScaleAtBottomVisible || dividerMode)
		{
			hasRightHeaderPanel = true;
			columns++;
		}
		if (!autoScroll && !leftTableLinked && extraHeaderVisible)
		{
		}
		if (lockLayout)
		{
		}
		rowCount = rows;
		columnCount = columns;

		this.headerBox.setText("");
		this.headerBox.setBackground(Color.lightGray);
		// tableBox goes first whenever the grid has more than one cell, ahead of the row-by-row
		// panes.
		if (((rowCount) * (columnCount)) > 1)
		{
			registerComponent(this.tableBox, -1);
		}

		// In the top, right, left-header and footer sections, each column gets either its real
		// component or a headerBox filler, so the rows stay aligned. Example: with hasRightTable,
		// autoLayout2 and timeScaleAtTopVisible set, the top row is corner, table header and lower
		// time scale, which makes 3 panes for 3 columns.
		if (hasTopPanel)
		{
			if (hasRightTable)
			{
				registerComponent(table.getTableComponent().getCorner(),
						colorGreen);
			}
			if (autoLayout2)
			{
				registerComponent(table.getTableComponent().getTableHeader(),
						colorBlue);
			}
			if (!autoLayout2 || flowControl != 0)
			{
				if (hasLeftPanel)
				{
					createViewComponent(this.headerBox, colorBlue);
				}
			}

			if (timeScaleAtTopVisible)
			{
				registerComponent(this.lowerTimeScale, hDividerGap);
			}
			if (!timeScaleAtTopVisible || flowControl != 0)
			{
				if (hasRightHeaderPanel)
				{
					createViewComponent(this.headerBox, hDividerGap);
				}
			}
		}

		// While busy, an extra row of fixed views is added. rowCount is raised here, after it was
		// set from rows, so the count includes this row. Each view starts at dividerIndex3 and
		// fixes dividerIndex3-1 rows at its top. With the default of 1, that gives start 1 and 0
		// fixed rows.
		if(busy)
		{
			NeViewComponent graph = null;
			rowCount++;
			if (hasRightTable)
			{
				graph = createViewComponent(
						table.getTableComponent().getRowView(), -1);
				table.getTableComponent().getRowView().setVisibleYStart(this.dividerIndex3);
				graph.setTopFixed(this.dividerIndex3-1,false);
			}
			if (tableVisible)
			{
				graph = createViewComponent(
						table.getTableComponent().getTable(), -1);
				this.fixedTableView = graph;
				table.getTableComponent().getTable().setVisibleYStart(this.dividerIndex3);
				graph.setTopFixed(this.dividerIndex3-1,false);
			}
			if (!tableVisible || flowControl != 0)
			{
				if (hasLeftPanel)
				{
					createViewComponent(this.headerBox, -1);
				}
			}
			if (columnResizable)
			{
				graph = createViewComponent(ganttGraph, -1);
				// identifyTime and identifyRow probe this view when a point misses the main Gantt
				// graph.
				this.fixedGanttView = graph;
				ganttGraph.setVisibleYStart(this.dividerIndex3);
				ganttGraph.setAutoScrollTriggeredOnOriginalYStart(true);
				graph.setTopFixed(this.dividerIndex3-1,true);
			}
			if (!columnResizable || flowControl != 0)
			{
				if (hasRightHeaderPanel)
				{
					createViewComponent(this.headerBox, -1);
				}
			}
		}
		// resetScroll holds the busy value from the previous pass, so this reset runs once, on the
		// first pass after busy turns off. It puts the row view, table and graph back to Y start 0
		// and turns off the auto-scroll flag that the busy branch set.
		if((!busy || (flowControl != 0 && hasRightHeaderPanel)) && resetScroll)
		{
			if (hasRightTable) {
				table.getTableComponent().getRowView().setVisibleYStart(0L);
			}
			if (tableVisible) {
				table.getTableComponent().getTable().setVisibleYStart(0L);
			}
			if(columnResizable)
			{
				ganttGraph.setVisibleYStart(0L);
				ganttGraph.setAutoScrollTriggeredOnOriginalYStart(false);
			}
		}
		// Remember this pass's busy state for the reset check on the next pass.
		resetScroll = busy;
		

		if (hasRightPanel)
		{
			if (hasRightTable)
			{
				registerComponent(table.getTableComponent().getRowView(),
						borderColor);
			}
			if (tableVisible)
			{
				registerComponent(table.getTableComponent().getTable(), headerHeight);
			}
			if (!tableVisible || flowControl != 0)
			{
				if (hasLeftPanel)
				{
					createViewComponent(this.headerBox, headerHeight);
				}
			}

			if (columnResizable)
			{
				registerComponent(activeComponent, footerHeight);
			}
			if (!columnResizable || flowControl != 0)
			{
				if (hasRightHeaderPanel)
				{
					createViewComponent(this.headerBox, footerHeight);
				}
			}
		}

		if (hasLeftHeaderPanel)
		{
			if (hasRightTable)
			{
				if (tableVisible)
				{
					if (colorScheme != null)
					{
						this.alternateBox.setBackground(colorScheme
								.getAlternateColor());
					}
					createViewComponent(this.alternateBox, 74);
					if (flowControl != 0)
					{
						registerComponent(this.numericScale, 74);
					}
				}
				else
				{
					registerComponent(this.numericScale, 74);
				}
			}
			if (initializing)
			{
				NeViewComponent viewComponent = createAlignedViewRight(
						this.numericScale, table.getTableComponent().getTable(), ganttBodySlot);
				if (viewComponent != null)
				{
					viewComponent.addKeyListener(this);
					viewComponent.setPatchHeight(patchHeight);
					if (flowControl != 0 && hasLeftPanel)
					{
						createViewComponent(this.headerBox, ganttBodySlot);
					}
				}
			}
			else
			{
				if (hasLeftPanel)
				{
					createViewComponent(this.headerBox, ganttBodySlot);
				}
			}

			if (dividerMode)
			{
				registerComponent(this.footerComponent, ganttFooterSlot);
			}
			if (!dividerMode || flowControl != 0)
			{
				if (hasRightHeaderPanel)
				{
					createViewComponent(this.headerBox, ganttFooterSlot);
				}
			}
			// gridReady becomes true only once the left header section has been built, and
			// setFixedRows clears it again.
			gridReady = true;
		}

		// The footer row is built only while not busy, even though it is counted in rows.
		if (hasFooterPanel && !busy)
		{
			if (hasRightTable)
			{
				createViewComponent(table.getTableComponent().getCorner(),
						actionIdGanttProfile);
			}
			if (columnTitleVisible)
			{
				if (autoLayout2)
				{
					createViewComponent(table.getTableComponent().getTableHeader(),
							actionIdDefaultProfile);
				}
				if (!autoLayout2 || flowControl != 0)
				{
					registerComponent(table.getTableComponent().getTableHeader(),
							actionIdDefaultProfile);
				}
			}
			if (!columnTitleVisible || flowControl != 0)
			{
				if (hasLeftPanel)
				{
					createViewComponent(this.headerBox,
							actionIdDefaultProfile);
				}
			}
			if (timeScaleAtBottomVisible)
			{
				registerComponent(this.upperTimeScale, dividerSize);
			}
			if (!timeScaleAtBottomVisible || flowControl != 0)
			{
				if (hasRightHeaderPanel)
				{
					createViewComponent(this.headerBox, dividerSize);
				}
			}
		}

		if(autoScroll)
		{
			if(tableVisible)
			{
				createViewComponent(table.getTableComponent().getTableHeader(), ganttLeftMargin);
				if(flowControl != 0) registerComponent(table.getTableComponent().getTableHeader(), ganttLeftMargin);
			}else
			{
				registerComponent(table.getTableComponent().getTableHeader(), ganttLeftMargin);
			}
		}
		
		if(leftTableLinked)
		{
			if(tableVisible)
			{
				createViewComponent(table.getTableComponent()
						.getTable(), labelWidth);
				if(flowControl != 0) registerComponent(table.getTableComponent()
						.getTable(), labelWidth);
			}else
			{
				registerComponent(table.getTableComponent()
						.getTable(), labelWidth);
			}
		}
		
		if(extraHeaderVisible)
		{
			if(tableVisible||autoScroll)
			{
				createViewComponent(table.getTableComponent().getTableHeader(), actionIdTitleColor);
				if(flowControl != 0) registerComponent(table.getTableComponent().getTableHeader(), actionIdTitleColor);
			}else
			{
				registerComponent(table.getTableComponent().getTableHeader(), actionIdTitleColor);
			}
		}
		
		if(lockLayout)
		{
			if (hasTopPanel)
			{
				createViewComponent(table.getTableComponent().getCorner(),
						cornerFooterSlot);
			}
			if (hasFooterPanel)
			{
				createViewComponent(table.getTableComponent().getCorner(),
						actionIdTitleFont);
			}
			if(hasRightTable)
			{
				createViewComponent(table.getTableComponent().getRowView(), rowHeight);
				if(flowControl != 0) registerComponent(table.getTableComponent().getRowView(), rowHeight);
			}else
			{
				registerComponent(table.getTableComponent().getRowView(),rowHeight);
			}
		}
		
		if(dirty)
		{
			if(leftTableLinked)
			{
				createAlignedViewLeft(
						this.numericScale, table.getTableComponent().getTable(), actionIdTableEdit);
			}
			if(!leftTableLinked || flowControl != 0)
			{
				if(lockLayout)
				{
					createViewComponent(this.numericScale, 85);
				}
			}
		}

		if (diagramTitle != null && diagramTitleInPrint
				&& hasDiagramTitleOnScreen())
		{
			// Frees the previous title view before replacing it, so repeated layout passes hold
			// only one title view.
			if (diagramTitleView != null)
			{
				diagramTitleView.freeRessources();
			}
			diagramTitleView = createViewComponent(diagramTitle, colorRed);
			if (diagramTitleView != null)
			{
				diagramTitleView.addKeyListener(this);
			}
		}

		if (bottomComponentEnabled)
		{
			// The legend content is added only once, guarded by bannerAdded, but a new view onto
			// legendBox is created on every pass.
			if (legendBox != null && !bannerAdded)
			{
				legendBox.setHorizontalGridSeparationLines(true);
				legendBox.setVerticalGridSeparationLines(true);
				legendBox.addText(1, 1, new Font("Arial", Font.PLAIN, 10),
						new Color(0.0f, 0.0f, 0.0f),
						new Color(0.7f, 0.8f, 0.9f), 5, "Hier");
				legendBox.addText(1, 2, new Font("Arial", Font.PLAIN, 10),
						new Color(0.0f, 0.0f, 0.0f),
						new Color(0.7f, 0.8f, 0.9f), 5, "sollte");
				legendBox.addText(1, 3, new Font("Arial", Font.PLAIN, 10),
						new Color(0.0f, 0.0f, 0.0f),
						new Color(0.7f, 0.8f, 0.9f), 5, "irgendwann");
				legendBox.addText(2, 1, new Font("Arial", Font.PLAIN, 10), 
						new Color(0.0f, 0.0f, 0.0f),
						new Color(0.7f, 0.8f, 0.9f), 5, "die");
				legendBox.addText(2, 2, new Font("Arial", Font.PLAIN, 10),
						new Color(0.0f, 0.0f, 0.0f),
						new Color(0.7f, 0.8f, 0.9f), 5, "Legende");
				legendBox.addText(2, 3, new Font("Arial", Font.PLAIN, 10),
						new Color(0.0f, 0.0f, 0.0f),
						new Color(0.7f, 0.8f, 0.9f), 5, "erscheinen");

				legendBox.addText(2, 4, new Font("Arial", Font.PLAIN, 10),
						new Color(1.0f, 0.0f, 0.0f),
						new Color(1.0f, 1.0f, 1.0f), 5,
						"... auf Graphik-Software programmiert");
				legendBox.addBottomText(new Font("Arial", Font.PLAIN, 20),
						new Color(0.1f, 0.2f, 0.0f),
						new Color(0.2f, 0.8f, 0.2f), 5,
						"Sample Java Components");
				// Pictures are added only when a document base was set. setDocumentBase stores ""
				// for null, so this comparison cannot meet a null.
				if (this.documentBase.compareTo("") != 0)
				{
					legendBox.addPicture(1, 4, this.documentBase.toString(),
							"telrivan_small.gif", new Dimension(2000, 1000));
					legendBox.addLeftPicture(this.documentBase.toString(),
							"graneda.jpg", new Dimension(2000, 2000));
				}
				bannerAdded = true;
			}
			createViewComponent(legendBox, keyCodeCursorUp);
		}
	}

	/**
	 * The component must be non-null and implement NeIGraphicalComponent, or these casts and calls
	 * throw. The int is stored as the pane's print area. Any exception from setZoomFactor is
	 * swallowed, and the component is still added to diagramPanels.
	 */
	private void registerComponent(Component viewComponent,int footerHeight) {
		((NeIGraphicalComponent) viewComponent).setPrintArea(footerHeight);
		((NeIGraphicalComponent) viewComponent).enableInfoBusZooming(false);
		try {
            ((NeIGraphicalComponent) viewComponent).
			setZoomFactor(0.999);
        } catch (Exception e) {}
		this.diagramPanels.add(viewComponent);
	}

	/**
	 * Wraps the component in a new view that copies its paging mode, grid fill, background and
	 * opacity. The wrapper, not the source, is registered. It is returned so callers can set fixed
	 * rows or listeners on it.
	 */
	private NeViewComponent createViewComponent(Component iSelectors, int footerHeight) {
		NeViewComponent viewComponent = new NeViewComponent(true, true);

		viewComponent.setExternalComponentToView(((NeIGraphicalComponent) iSelectors));

		viewComponent.setPagingMode(((NeIGraphicalComponent) iSelectors)
				.getPagingMode());
		viewComponent.setGridFill(((NeIGraphicalComponent) iSelectors)
				.getGridFill());
		viewComponent.setBackground(iSelectors.getBackground());
		viewComponent.setOpaque(iSelectors.isOpaque());
		registerComponent(viewComponent, footerHeight);
		return viewComponent;
	}





}
