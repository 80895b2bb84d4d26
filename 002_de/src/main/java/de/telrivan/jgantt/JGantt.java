package de.telrivan.jgantt;

import de.telrivan.bean.box.NeBorderBox;
import de.telrivan.bean.box.NeBox;
import de.telrivan.bean.box.NeDiagramTitle;
import de.telrivan.bean.calendar.NeCalendar;
import de.telrivan.bean.diagramcontrolpanel.NeDiagramControlPanel;
import de.telrivan.bean.entityeditor.NeEntityEditorDialog;
import de.telrivan.bean.exportmanager.NeExportManager;
import de.telrivan.bean.ganttgraph.NeGanttCalendarGrid;
import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.groupvalueupdater.NeGroupValueUpdater;
import de.telrivan.bean.histogram.NeXYGraph;
import de.telrivan.bean.layouter.NeGroupLayouter;
import de.telrivan.bean.numericaxis.NeNumericAxis;
import de.telrivan.bean.numericscale.NeNumericScale;
import de.telrivan.bean.printmanager.NePrintManager;
import de.telrivan.bean.rowaxis.NeRowAxis;
import de.telrivan.bean.screenmanager.NeScreenManager;
import de.telrivan.bean.timeaxis.NeTimeAxis;
import de.telrivan.bean.timescale.NeTimeScale;
import de.telrivan.bean.timescale.NeTimeScaleDynamicControl;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeSplitPane;
import de.telrivan.common.beanbase.NeValueLine;
import de.telrivan.common.beanbase.NeVertLineGrid;
import de.telrivan.common.beanbase.NeViewComponent;
import de.telrivan.common.event.NeObjectChangeAdapter;
import de.telrivan.common.event.NeObjectChangeEvent;
import de.telrivan.common.event.NeObjectChangeListener;
import de.telrivan.common.event.NeTimeScaleTypeChangeEvent;
import de.telrivan.common.event.NeTimeScaleTypeChangeListener;
import de.telrivan.common.event.NeVetoException;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeIValueReference;
import de.telrivan.common.message.LicenceMessages;
import de.telrivan.common.message.LicenceState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Externalizable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class JGantt extends JComponent implements MouseListener,
    KeyListener, MouseMotionListener, PropertyChangeListener,
    Externalizable {

    /**
     * Iterator with no elements, shared for iteration over empty results without allocating a
     * collection.
     */
    private class EmptyIterator
        implements Iterator {

        public boolean hasNext() {
            return false;
        }

        /**
         * Returns null rather than throwing NoSuchElementException, so callers must check
         * hasNext() first instead of relying on an exception.
         */
        public Object next() {
            return null;
        }

        /**
         * Does nothing, since there is never an element to remove.
         */
        public void remove() {
        }
    };

	private boolean timeScalePopupEnabled = false;

	private NeViewComponent viewComponent;

	private NeViewComponent fixedTableView;

	/**
	 * Externalizable streams still carry this UID, so changing it makes streams written before the
	 * change unreadable.
	 */
	static final long serialVersionUID = -4237898864120030731L;

	private boolean busy = false;

	private int displayMode = 1;

	private int displayState = 0;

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

	private boolean timeScaleDynamic = false;

	private int defaultRowHeight = 33;

	private int graphHeightPercent = 75;

	private int dividerIndex2 = 1;

	private double zoomFactor = 1.0f;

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

	private int actionIdTableProfile = 712;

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

	private boolean histoSavedFlag = false;

	NeScreenManager screenManager = null;

	NePrintManager printManager = null;

	NeExportManager exportManager = null;

	NeDiagramControlPanel controlPanel = null;

	JGGanttGraphWrapper ganttGraphWrapper = null;

	JGIHistogram histogram = null;

	JGIPrintManager printManager2;

	JGScheduler scheduler = null;

	int hoverIndex = 0;

	ArrayList changedNodes = new ArrayList();

	/**
	 * Both divider arrays start with ten zero entries.
	 */
	private int [] columnDividerSizes = new int[10];

	private int [] rowDividerSizes = new int [10];

	private final int minPaneSize = 20;

	private int nextDateLineIndex = 20;

	private final int dividerStyleFull = 2;

	private final int dividerStyleNone = 0;

	private final int dividerStyleSplit = 2;

	private final int baseLayoutMode = 1;

	NeXYGraph histogramGraph = null;

	private boolean fixedRowsFlag = false;

	private boolean gridReady = false;

	private int savedDividerLocation = -1;

	private int lastScrollValue = 2;

	private int maxDiagramHeight = 10000;

	private int dividerIndex = 1;

	private int activeLayerIndex = -1;

	private int pendingScrollValue = -1, lastHorScrollValue = -1;

	/**
	 * Copies busy's value once, at construction. That value is false because busy is declared and
	 * set earlier; later changes to busy do not reach this field.
	 */
	private boolean resetScroll = busy;

	Vector diagramPanels = new Vector();
	int rowCount = 1;
	int columnCount = 1;

	/**
	 * These filters are built with this before the constructor body runs. They are marked
	 * transient, although an Externalizable class writes only what its writeExternal writes.
	 */
	private transient NeIFilter leafNodeFilter = new JGLeafNodeFilter(this, false);

	private transient NeIFilter collapseFilter = new JGCollapseFilter(this);

	private transient NeIFilter groupSetFilter = new JGGroupSetFilter(this);

	// bean subcomponents

	JGComponentListenerAdapter componentListener = new JGComponentListenerAdapter(this);

	BorderLayout mainLayout = new BorderLayout(0, 1);

	NeTimeAxis timeAxis = new NeTimeAxis();

	NeRowAxis rowAxis = new NeRowAxis();

	NeGroupLayouter groupLayouter = new NeGroupLayouter();

	NeGroupValueUpdater groupValueUpdater = null;

	/**
	 * graphEnabled is declared above, so it is already true here. The two time scales below take
	 * the same value, read only at construction.
	 */
	NeGanttGraph ganttGraph = new NeGanttGraph(graphEnabled);

	NeNumericAxis numericAxis = null;

	NeNumericScale numericScale = null;

	// time scales

	NeTimeScale upperTimeScale = new NeTimeScale(graphEnabled);

	NeTimeScale lowerTimeScale = new NeTimeScale(graphEnabled);

	JGTable table;

	private NeIAppData appData;

	private NeICalendar calendar = new NeCalendar();

	private boolean ganttAreaVisible = true;

	private boolean timeScaleVisible = true;

	private int timeScalePosition;

	private String[] timeScaleSectionTypes = { "" };

	private boolean timeScale3D = false;

	private boolean autoSizeNodes = true;

	private JGColorScheme timeScaleColorScheme;

	private JGColorScheme colorScheme, colorScheme2 = null;

	private Font timeScaleFont;

	/**
	 * Node and group fonts are separate 7-point bold Dialog instances, so reassigning one field
	 * leaves the other unchanged.
	 */
	private Font nodeFont = new Font("Dialog", Font.BOLD, 7);

	private Font groupNodeFont = new Font("Dialog", Font.BOLD, 7);

	private DateFormat nodeDateFormat;

	private DateFormat groupNodeDateFormat;

	private double[] sectionResolutions = { 806450 };

	private String timeScaleDisplayProfile = "";

	private String timeScaleCollapseProfile = "";

	private double timeScaleCollapseFactor;

	/**
	 * Defaults to the wave style (2), not to COLLAPSE_DISPLAY_NONE.
	 */
	private int timeScaleCollapseDisplayMode = COLLAPSE_DISPLAY_WAVE;

	private Color defaultBackgroundColor = Color.white;

	private Color defaultForegroundColor = Color.black;

	private boolean timeScaleAntialiasText = false;

	private String displayProfile = "";

	private String nodeProfile = "";

	private boolean groupsInitiallyCollapsed = false;

	private String groupNodeProfile = "";

	private String nodeSetName;

	JGNodeDesign nodeDesign;

	private JGColorScheme nodeColorScheme;

	private String groupHierarchyAttribute = "";

	JGNodeDesign groupNodeDesign;

	private JGColorScheme groupNodeColorScheme;

	private String groupBy = null;

	private int groupLayout = GROUP_ROWLAYOUT_MULTIPLE;

	private boolean groupNodePropertiesEnabled = true;

	private int groupLevel = 0;

	private String[] nodeDates, nodeAnnotations, groupNodeDates,
			groupNodeAnnotations;

	private double defaultColumnWidth = 15.0f;

	/**
	 * Reads defaultColumnWidth, so that field must stay declared above this one. Moved below, the
	 * array would be initialised with 0.0 instead of 15.0.
	 */
	private double[] tableColumnWidths = { defaultColumnWidth };

	private long currentViewStart;

	private long timeScaleEnd;

	private long savedViewStart;

	private boolean diagramEmptyRow;

	private int[] linkNodeDateIndexes = { 0, 1 };

	private String linkEntitySetName = "";

	private String linkSourceNodeBy = "";

	private String linkTargetNodeBy = "";

	private String linkTypeBy = "";

	private NeILabel[] nodeSymbols = { null, null };

	private NeILabel[] groupNodeSymbols = { null, null };

	private int nodePhantomPositionLine = INTERACTION_NODE_PHANTOM_NO_LINE;

	/**
	 * A single entry equal to GANTT_GRID_NONE (-1); the histogram array below starts with the same
	 * value.
	 */
	private int[] ganttSectionGrids = { -1 };

	private int[] histoSectionGrids = { -1 };

	private boolean ganttCalendarGrid = false;

	private long ganttDateLine = 0;

	private boolean nodeZeroLengthVisible, groupNodeZeroLengthVisible;

	private NeILabel nodeZeroLengthSymbol = null;

	private NeILabel groupNodeZeroLengthSymbol = null;

	private String documentBase = "";

	NeIValueReference[] nodeDateReferences;

	NeIValueReference[] endValueReferences;

	NeDiagramTitle diagramTitle = new NeDiagramTitle();

	NeBorderBox legendBox = new NeBorderBox();

	NeViewComponent diagramTitleView = null;

	private JGColorScheme diagramTitleColorScheme;

	private Font diagramTitleFont;

	private String diagramTitleText;

	private boolean diagramTitleOnScreen = true;

	private String ganttName;

	private String headerText;

	private String footerText;

	private boolean updatingScales = false;

	private boolean resizing = false;

	private long baseUnitMillis = -1L;

	private boolean lockMark = false;

	private boolean initStarted = false;

	/**
	 * Both schemes are looked up by name once per instance, when the fields are initialised.
	 */
	private JGColorScheme defaultColorScheme = JGColorScheme
			.getInstance("system");

	private JGColorScheme contrastColorScheme = JGColorScheme
			.getInstance("contrast");

	private NeVertLineGrid[] ganttSectionLineGrids = { null };

	private NeGanttCalendarGrid calendarGrid = null;

	private NeValueLine ganttDateLineValue = null;

	private NeValueLine histoDateLineValue = null;

	private NeVertLineGrid[] headerGrids = { null };

	private long histoDateLine = 0;

	private int initialInteractionMode;

	private String defaultFilterName = new String("");

	private NeIAppData dataAppData = null;

	NeTimeScaleDynamicControl dynamicControl = null;

	private boolean dataEditingEnabled = true;

	int savedInteractionMode;
	boolean savedDragEnabled;
	boolean savedDropEnabled;
	boolean savedEditLinksEnabled;
	boolean savedEditNodesEnabled;
	int savedGroupNodeMoveMode;
	int savedNodeMoveMode;
	int savedGroupNodeResizeMode;
	int savedNodeResizeMode;
	boolean rebuildPending;

	public static final int TIMESCALE_NONE = 0;

	/**
	 * The values combine as bits: ABOVE_BELOW 3 = 1 | 2, BELOW_MIRRORED 6 = 2 | 4,
	 * ABOVE_BELOW_MIRRORED 7 = 1 | 2 | 4.
	 */
	public static final int TIMESCALE_ABOVE = 1;

	public static final int TIMESCALE_BELOW = 2;

	public static final int TIMESCALE_ABOVE_BELOW = 3;

	public static final int TIMESCALE_BELOW_MIRRORED = 6;

	public static final int TIMESCALE_ABOVE_BELOW_MIRRORED = 7;

	public static final String TIMESCALE_TYPE_SECOND = "second";

	public static final String TIMESCALE_TYPE_MINUTE = "minute";

	public static final String TIMESCALE_TYPE_HOUR = "hour";

	public static final String TIMESCALE_TYPE_SHIFT = "shift";

	public static final String TIMESCALE_TYPE_DAY = "day";

	public static final String TIMESCALE_TYPE_WEEKDAY = "weekday";

	public static final String TIMESCALE_TYPE_WEEK = "week";

	public static final String TIMESCALE_TYPE_CALENDARWEEK = "calendarweek";

	public static final String TIMESCALE_TYPE_MONTH = "month";

	public static final String TIMESCALE_TYPE_QUARTER = "quarter";

	public static final String TIMESCALE_TYPE_RELATIVE_DAYS = "relative days";

	public static final String TIMESCALE_TYPE_RELATIVE_HOURS = "relative hours";

	public static final String TIMESCALE_TYPE_DAY_CALENDARWEEK = "day+calendarweek";

	public static final String TIMESCALE_TYPE_WEEKDAY_CALENDARWEEK = "weekday+calendarweek";

	public static final int TIMESCALE_SECTION_REPLACE_BY_PREVIOUS = 1;

	public static final int TIMESCALE_SECTION_REPLACE_BY_NEXT = 2;

	/**
	 * This is computed in int arithmetic before widening to long: 7 * 24 * 3600 * 1000 =
	 * 604,800,000, which is still below Integer.MAX_VALUE (2,147,483,647). A longer quantum such
	 * as 30 days (2,592,000,000) would overflow unless one factor is written as a long literal.
	 */
	public static final long INTERACTION_TIMEQUANTUM_WEEK = 7 * 24 * 3600
			* 1000;

	public static final long INTERACTION_TIMEQUANTUM_DAY = 24 * 3600 * 1000;

	public static final long INTERACTION_TIMEQUANTUM_HOUR = 3600 * 1000;

	public static final long INTERACTION_TIMEQUANTUM_MINUTE = 60 * 1000;

	public static final long INTERACTION_TIMEQUANTUM_SECOND = 1000;

	/**
	 * One millisecond, the smallest step a long millisecond value can take.
	 */
	public static final long INTERACTION_TIMEQUANTUM_NONE = 1;

	public static final int INTERACTION_SELECT_NODES = 1;

	public static final int INTERACTION_CREATE_NODE = 2;

	public static final int INTERACTION_DRAGDROP_NODE = 3;

	public static final int INTERACTION_NODE_PHANTOM_NO_LINE = 0;

	public static final int INTERACTION_NODE_PHANTOM_START_LINE = 1;

	public static final int INTERACTION_NODE_PHANTOM_END_LINE = 2;

	public static final int INTERACTION_NODE_PHANTOM_BOTH_LINES = 3;

	public static final int INTERACTION_MOVE_MODE_DISABLED = 0;

	public static final int INTERACTION_MOVE_MODE_NODES_BARS = 1;

	public static final int INTERACTION_MOVE_MODE_NODES = 2;

	public static final int INTERACTION_MOVE_MODE_NODES_BARS_HORIZONTALLY = 3;

	public static final int INTERACTION_MOVE_MODE_NODES_HORIZONTALLY = 4;

	public static final int INTERACTION_MOVE_MODE_NODES_VERTICALLY = 5;

	public static final int INTERACTION_RESIZE_MODE_DISABLED = 0;

	public static final int INTERACTION_RESIZE_MODE_LEFT = 2;

	public static final int INTERACTION_RESIZE_MODE_RIGHT = 1;

	/**
	 * Equals LEFT | RIGHT (2 | 1).
	 */
	public static final int INTERACTION_RESIZE_MODE_LEFT_RIGHT = 3;

	public static final int GROUP_ROWLAYOUT_MULTIPLE = 0;

	public static final int GROUP_ROWLAYOUT_SINGLE = 1;

	public static final int GROUP_ROWLAYOUT_SINGLE_OPTIMIZED = 2;

	public static final int GROUP_BY_VALUE = 0;

	public static final int GROUP_BY_HIERARCHY = 1;

    public static final int ENTITY_ATTRIBUTE_NAME = 1;

    public static final int ENTITY_ATTRIBUTE_DISPLAY_NAME = 2;

    public static final int NODE_ENTITY_ATTRIBUTE_DISPLAY_NAME = 3;

    public static final int GROUP_ENTITY_ATTRIBUTE_DISPLAY_NAME = 4;

	public static final int GANTT_GRID_NONE = -1;

	public static final int GANTT_GRID_AUTO = 0;

	public static final int GANTT_GRID_YEARLY = 8;

	public static final int GANTT_GRID_QUARTERLY = 7;

	public static final int GANTT_GRID_MONTHLY = 6;

	public static final int GANTT_GRID_WEEKLY = 5;

	public static final int GANTT_GRID_DAILY = 4;

	public static final int GANTT_GRID_HOURLY = 3;

	/**
	 * Values 3 to 8 match the GANTT_GRID constants one for one; only this set adds minute (2) and
	 * second (1) steps.
	 */
	public static final int VERT_GRID_NONE = -1;

	public static final int VERT_GRID_AUTO = 0;

	public static final int VERT_GRID_YEARLY = 8;

	public static final int VERT_GRID_QUARTERLY = 7;

	public static final int VERT_GRID_MONTHLY = 6;

	public static final int VERT_GRID_WEEKLY = 5;

	public static final int VERT_GRID_DAILY = 4;

	public static final int VERT_GRID_HOURLY = 3;

	public static final int VERT_GRID_BY_MINUTES = 2;

	public static final int VERT_GRID_BY_SECONDS = 1;

	public static final int UNMARK = 0;

	public static final int MARK = 1;

	public static final int TOGGLE_MARK = 2;

	public static final int NODE = 3;

	public static final int LINK = 4;

	public static final int MARK_AND_SCROLL_TO_ENTITY = 5;

	public static final int TOGGLE_MARK_AND_SCROLL_TO_ENTITY = 6;

	public static final int MARK_AND_SCROLL_ENTITY_TO_CENTER = 7;

	public static final int TOGGLE_MARK_AND_SCROLL_ENTITY_TO_CENTER = 8;

	public static final int EXPORT_PNG_FORMAT = 1;

	public static final int EXPORT_SVG_FORMAT = 4;

	public static final int EXPORT_VMF_FORMAT = 3;

	public static final String ACTION_SET_SELECT_MODE = "setSelectMode";

	public static final String ACTION_SET_CREATE_MODE = "setCreateMode";

	public static final String ACTION_DELETE_NODES_AND_LINKS = "deleteNodesAndLinks";

	public static final String ACTION_COLLAPSE_GROUP = "collapseGroup";

	public static final String ACTION_EXPAND_GROUP = "expandGroup";

	public static final String ACTION_INDENT_NODE = "indentNode";

	public static final String ACTION_OUTDENT_NODE = "outdentNode";

	public static final String ACTION_EDIT_ENTITIES = "editSelectedEntities";

	public static final String ACTION_FINER_TIME_SCALE = "finerTimeScale";

	public static final String ACTION_COARSER_TIME_SCALE = "coarserTimeScale";

	public static final int PAGE_BREAK_NO_RESTRICTION = -1;

	public static final int PAGE_BREAK_KEEP_ROWS = 0;

	public static final int PAGE_BREAK_KEEP_GROUPS = 1;

	public static final int PAGE_BREAK_KEEP_SUBGROUPS = 2;

	/**
	 * Shares value 1 with PAGE_BREAK_KEEP_GROUPS, and SECOND_LEVEL shares 2 with KEEP_SUBGROUPS,
	 * so either name of a pair yields the same setting.
	 */
	public static final int PAGE_BREAK_KEEP_FIRST_LEVEL_GROUPS = 1;

	public static final int PAGE_BREAK_KEEP_SECOND_LEVEL_GROUPS = 2;

	public static final int PAGE_BREAK_KEEP_THIRD_LEVEL_GROUPS = 3;

	public static final int AUTO_WRAP_OFF = 1;

	public static final int AUTO_WRAP_AT_CHARACTER = 2;

	public static final int AUTO_WRAP_AT_WORD = 3;

	public static final int COLLAPSE_DISPLAY_NONE = 0;

	public static final int COLLAPSE_DISPLAY_WAVE = 2;

	public static final int COLLAPSE_DISPLAY_RECT = 1;

	public static final int COLLAPSE_DISPLAY_DARKEN = 3;

	public static final int COLLAPSE_DISPLAY_BOWTIE = 4;

	private boolean sectionLayoutPending = false;

	private DateFormat[] lowerFormats = null;

	private DateFormat[] upperFormats = null;

	private boolean collapseGroupMonitored = false;

	private boolean expandGroupMonitored = false;

	private boolean indentNodeMonitored = false;

	private boolean outdentNodeMonitored = false;

	/**
	 * A read only empty Iterator to be used for iteration when there are no
	 * objects.
	 */
	private final Iterator emptyIterator = new EmptyIterator();

	JSplitPane splitPane = new NeSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	BorderLayout timeScaleLayout = new BorderLayout(0, 1);

	JPanel mainPanel = new JPanel();

	private static int instanceCounter = 0;

	private boolean designTimeCheck = true;

	private boolean firstPaint = true;

	boolean layoutEnabled = true;

	private boolean controlBarVisible = false;

	private boolean buttonsInitialized = true;

	NeBox headerBox = new NeBox();

	NeBox alternateBox = new NeBox();

	NeBox ganttBox = new NeBox();

	private int horScrollValue = 0;
	private int verScrollValue = 0;

	private int lastDividerLocation = -1;

	NeBox tableBox = new NeBox();

	JGSelectionManager selectionManager;

	boolean selectionSynchronized = true;

	/**
	 * The new value must be a Boolean; any other type fails the cast, and a null value fails on
	 * unboxing.
	 */
	PropertyChangeListener layoutEnabledListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("endYValue")) {
				layoutEnabled = ((Boolean)(evt.getNewValue())).booleanValue();
            }
		}
	};

	/**
	 * Reads the mode back from ganttGraph instead of taking the event value, so this component
	 * follows the graph's current mode.
	 */
	PropertyChangeListener interactionModeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("interactionMode")) {
				setInteractionMode(ganttGraph.getInteractionMode());
            }
		}
	};

	/**
	 * The same Boolean rule applies here. Both this and the "endYValue" listener write
	 * layoutEnabled, so the last event from either one wins.
	 */
	PropertyChangeListener showPanesListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("showPanes")) {
				layoutEnabled = ((Boolean)(evt.getNewValue())).booleanValue();
            }
		}
	};

	PropertyChangeListener nodeColorListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			refreshNodeColors();
		}
	};

	PropertyChangeListener groupNodeColorListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			refreshGroupNodeColors();
		}
	};

    PropertyChangeListener timeScaleColorListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            updateTimeScales();
        }
    };

	PropertyChangeListener tableColorListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			refreshTableColors();
		}
	};

	PropertyChangeListener ganttColorListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			applyColorScheme();
		}
	};

	PropertyChangeListener diagramTitleColorListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			applyDiagramTitleColors();
		}
	};

	PropertyChangeListener pictureListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			// Only picture changes of the diagram title trigger an update. The constant-first
			// comparison ignores events with a null property name.
			if (evt.getSource() == diagramTitle) {
				if ("pictureObject".equals(evt.getPropertyName())) {
					updateDiagramTitle();
				}
			}
		}
	};

	NeObjectChangeListener nodeCreateListener = new NeObjectChangeAdapter() {

		// Throwing NeVetoException when the dialog reports false cancels the node creation. With
		// editing of new nodes disabled, or no dialog available, the node is created unedited.
		public void onObjectCreate(NeObjectChangeEvent oce) throws NeVetoException {
			if (isInteractionEditNewNodeEnabled()) {
				NeEntityEditorDialog dlg = getEntityEditorDialog();
				if (dlg != null) {
					if (!dlg.editEntity(oce.getEntity())) {
						throw new NeVetoException();
					}
				}
			}
		}
	};

	NeObjectChangeListener linkCreateListener = new NeObjectChangeAdapter() {

		// Unlike node creation, the dialog result is ignored here, so a new link cannot be vetoed
		// from this listener.
		public void onObjectCreate(NeObjectChangeEvent oce) throws NeVetoException {
			if (isInteractionEditNewLinkEnabled()) {
				NeEntityEditorDialog dlg = getEntityEditorDialog();
				if (dlg != null) {
					dlg.editEntity(oce.getEntity());
				}
			}
		}
	};

	NeTimeScaleTypeChangeListener timeScaleTypeListener = new NeTimeScaleTypeChangeListener() {

		public void timeScaleTypeChange(NeTimeScaleTypeChangeEvent evt) {
			handleTimeScaleTypeChange(evt);
		}
	};

    /**
     * Fires events with this component as their source.
     */
    private transient PropertyChangeSupport propertyChangeSupport
        = new PropertyChangeSupport(this);

    private int interactionNodeMoveMode;
    private int interactionNodeResizeMode;

    private int groupNodeMoveMode;
    private int groupNodeResizeMode;

	NeGraphicalComponent activeComponent = null;
	NeGraphicalComponent footerComponent = null;

    private Comparator nodeComparator;
    private Comparator groupComparator;

	private String dataDefinition;

	private double diagramRowMargin = 2;

	private boolean editNewNodeEnabled = false;

	private boolean editNewLinkEnabled = false;

	private int entityLimit = 0;

	/**
	 * Read once per instance, when the field is initialised.
	 */
	private String licence = LicenceState.getLicenceString();

	private boolean histogramVisible;
	boolean timeScaleAtBottomSaved;
	boolean bottomButtonSaved;

	boolean changingTimeScale = false;
	boolean changingTimeAxis = false;

    private BufferedImage cachedImage = null;

    static Class cachedClass;
    static Class keyListenerClass;
    static Class dateFormatClass;
    static Class comparatorClass;
    static Class labelClass;
    static Class renderedImageClass;
    static Class stringClass;
    static Class outputStreamClass;
    static Class componentClass;
    public static int instanceCount;

    /**
     * The instance count is read before the licence message and initialize() run, so the increment
     * depends on the count on entry, not on anything those calls change. With a count of zero
     * nothing is incremented.
     */
    public JGantt(Object caller, String className, String version) {
        super();
        int count = instanceCount;
        LicenceMessages.prepareMessage(caller, className, version);
        initialize();
        if (count != 0) {
            NeGraphicalComponent.constructedCount++;
        }
    }
}
