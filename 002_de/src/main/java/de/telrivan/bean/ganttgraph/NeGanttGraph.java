package de.telrivan.bean.ganttgraph;

import de.telrivan.bean.calendar.NeProfileUpdater;
import de.telrivan.bean.entityeditor.NeEntityEditorDialog;
import de.telrivan.common.beanbase.NeLineStyle;
import de.telrivan.common.beanbase.NeOrderedMap;
import de.telrivan.common.beanbase.NeTimeBasedComponent;
import de.telrivan.common.beanbase.NeUserAction;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.event.NeFilterEvent;
import de.telrivan.common.event.NeFilterListener;
import de.telrivan.common.event.NeMutableObjectChangeInfo;
import de.telrivan.common.event.NeObjectChangeAdapter;
import de.telrivan.common.event.NeObjectChangeEvent;
import de.telrivan.common.event.NeObjectChangeSupport;
import de.telrivan.common.event.NeUserActionAdapter;
import de.telrivan.common.event.NeUserActionEvent;
import de.telrivan.common.event.NeUserActionListener;
import de.telrivan.common.event.NeVetoException;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeILayouter;
import de.telrivan.common.intface.NeILayouterInsertEntityInfo;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIProfileUser;
import de.telrivan.common.intface.NeIRowAxis;
import de.telrivan.common.intface.NeITransaction;
import de.telrivan.common.intface.NeIValueReference;
import de.telrivan.common.message.LicenceMessages;
import de.telrivan.common.structure.NeNet;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;

/**
 * Gantt graph bean.
 */
public class NeGanttGraph extends NeTimeBasedComponent implements NeIProfileUser {

	/** 
	 * Keyboard handler that triggers the deletion of selected nodes
	 * and links for 'Del' keystrokes and shows the messages for
	 * Ctrl+Alt+Shift+F12.
	 */
	private class GanttKeyListener implements KeyListener {
		public void keyPressed(KeyEvent keyEvent) {
			if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
				Action deleteAction = getAction(ACTION_DELETE_NODES_AND_LINKS);
				// While the delete action is suspended (no selection) or disabled, the Del key
				// does nothing.
				if (!deleteAction.isEnabled()) {
					return;
				}
				// The event source is this listener instance, not the graph, with id 0 and an
				// empty command.
				deleteAction.actionPerformed(new ActionEvent(this, 0, ""));
			}
			if (keyEvent.getKeyCode() == KeyEvent.VK_F12) {
				// Ctrl, Alt and Shift must all be held together with F12.
				if (keyEvent.isAltDown() && keyEvent.isShiftDown() && keyEvent.isControlDown()) {
					LicenceMessages.showMessages(NeGanttGraph.this);
				}
			}

		}
		public void keyReleased(KeyEvent keyEvent) {
		}
		public void keyTyped(KeyEvent keyEvent) {
		}
	}

	/**
	 * Vetoes empty and already used layer names.
	 */
	private class VetoableListener implements VetoableChangeListener {
		public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
			if (evt.getPropertyName().equals("layerDefinitionName")) {
				String layerName = (String)evt.getNewValue();
				// Null, empty and duplicate names are rejected. A duplicate is any name already
				// used as a key in layerDefinitions.
				if (layerName == null || layerName.length() == 0 || layerDefinitions.containsKey(layerName)) {
					throw new PropertyVetoException("invalid layer name", evt);
				}
			}
		}
	}

	/**
	 * Refreshes the layers and repaints the graph when the filter
	 * of a layer definition changes or is assigned.
	 */
	private class FilterListener implements NeFilterListener {
		public void filterChanged(NeFilterEvent evt) {
			// Events from sources other than layer definitions are ignored.
			if (evt.getSource() instanceof NeLayerDefinition) {
				// filter changed, force repaint
				invalidateLayers();
				repaintAll();
			}
		}
		public void filterAssigned(NeFilterEvent evt) {
			if (evt.getSource() instanceof NeLayerDefinition) {
				// filter assigned, force repaint
				invalidateLayers();
				repaintAll();
			}
		}
	}

	/**
	 * Region constant: top left.
	 */
	public final static int NE_REGION_TOP_LEFT      = 0;
	/**
	 * Region constant: top center.
	 */
	public final static int NE_REGION_TOP_CENTER    = 1;
	/**
	 * Region constant: top right.
	 */
	public final static int NE_REGION_TOP_RIGHT     = 2;

	/**
	 * Region constant: center left.
	 */
	public final static int NE_REGION_CENTER_LEFT   = 4;
	/**
	 * Region constant: center center.
	 */
	public final static int NE_REGION_CENTER_CENTER = 5;
	/**
	 * Region constant: center right.
	 */
	public final static int NE_REGION_CENTER_RIGHT  = 6;

	/**
	 * Region constant: bottom left.
	 */
	public final static int NE_REGION_BOTTOM_LEFT   = 8;
	/**
	 * Region constant: bottom center.
	 */
	public final static int NE_REGION_BOTTOM_CENTER = 9;
	/**
	 * Region constant: bottom right.
	 */
	public final static int NE_REGION_BOTTOM_RIGHT  = 10;

	/** 
	 * Action to set the Graph to select mode.
	 */
	public static final String ACTION_SET_SELECT_MODE 			= "setSelectMode";
	/** 
	 * Action to set the Graph to create mode.
	 */
	public static final String ACTION_SET_CREATE_MODE 			= "setCreateMode";
	/** 
	 * Action to delete selected nodes and links.
	 */
	public static final String ACTION_DELETE_NODES_AND_LINKS 	= "deleteNodesAndLinks";
	/** 
	 * Action to edit selected entities.
	 */
	public static final String ACTION_EDIT_ENTITIES 			= "editSelectedEntities";

	/**
	 * Action target: the selected entities.
	 */
	public static final int TARGET_SELECTED_ENTITIES = 1;

	/**
	 * Action target: the group at the mouse location.
	 */
	public static final int TARGET_GROUP_AT_MOUSE = 2;

	/**
	 * Action target: the group at the location of the popup trigger.
	 */
	public static final int TARGET_GROUP_AT_POPUP_TRIGGER = 3;

	/**
	 * Action target: the first selected entity.
	 */
	public static final int TARGET_FIRST_SELECTED_ENTITY = 4;

	/**
	 * Page break mode: no restriction.
	 */
	public static final int PAGE_BREAK_NO_RESTRICTION = -1;

	/**
	 * Page break mode: keep rows together.
	 */
	public static final int PAGE_BREAK_KEEP_ROWS = 0;

	/**
	 * Page break mode: keep first level groups together.
	 */
	public static final int PAGE_BREAK_KEEP_FIRST_LEVEL_GROUPS = 1;

	/**
	 * Page break mode: keep second level groups together.
	 */
	public static final int PAGE_BREAK_KEEP_SECOND_LEVEL_GROUPS = 2;

	/**
	 * Page break mode: keep third level groups together.
	 */
	public static final int PAGE_BREAK_KEEP_THIRD_LEVEL_GROUPS = 3;

	/**
	 * Transient fields are left out when the graph is serialized.
	 */
	private transient boolean dirty;
	private transient boolean fullUpdate;
	private transient boolean drawingLocked = false;
	private transient boolean resizing;
	private transient boolean allNodesDirty;
	private transient NeDEList deList;
	private transient NeDEList linkDrawingList;
	private transient NeDEList markObjects;
	private transient Rectangle boundsRect;
	private transient NeILayouterInsertEntityInfo insertEntityInfo = null;
	private transient boolean layoutValid;
	private transient boolean hovering;

	boolean layoutPending = false;
	Set changedEntities = new HashSet();
	boolean deferringEntities = false;
	private boolean hierarchyChanged = false;

	private transient Cursor defaultCursor;

	/**
	 * Each map call is synchronized on its own, but iterating these maps still needs a
	 * synchronized block on the map itself.
	 */
	private Map entityGroups = Collections.synchronizedMap(new NeOrderedMap());
	private Map nodeMap = Collections.synchronizedMap(new NeOrderedMap());
	private Map linkMap = Collections.synchronizedMap(new NeOrderedMap());
	private Map layerDefinitions;

	private int nodeSpacing;
	private int lineGap;
	private int marginX;
	private int defaultMarkStyle;
	private int hoverIndex;

	private Color nodeColor = Color.black;
	private Color linkColor;

	private int interactionMode;
	private int interactionNodeMoveMode;
	private int interactionGroupNodeMoveMode;
	private int interactionNodeResizeMode;
	private int dropX, dropY;
	private String calendarProfileBy = "";
	private String groupCalendarProfileBy = "";
	private String labelText = "";

	private NeGanttGroup groups = null;

	private NeILayouter layouter;
	private NeIRowAxis rowAxis;
	private NeGanttRows rows = new NeGanttRows(this);
	private NeHorLineGrids horLineGrids;
	private NeGanttVertLineGrids vertLineGrids, secondVertLineGrids;

	private NeIProfile defaultCalendarProfile = null;
	private NeIProfile defaultGroupCalendarProfile = null;
	private NeIProfile displayCalendarProfile;
	private String defaultCalendarProfileName = null;
	private String defaultGroupCalendarProfileName = null;
	private String displayCalendarProfileName = null;
	private NeICalendar calendar;

	private NeIAppData appData;
	private boolean autoScroll = false;

	private boolean layerDragPending = false;
	private boolean dragMarkedNodes = false;
	private boolean resizeMultipleNodesEnabled = true;
	private boolean limitMoveToTimescaleRange = true;
	private NeEntityEditorDialog entityEditor = null;
	private boolean editLinksEnabled = false;
	private boolean editNodesEnabled = false;
	private int linkOffset = 150;
	private int linkArrowType   = 1;
	private int linkArrowSize   = 100;
	private int scrollOffset2 = 0;
	private int minZoom = 50;
	private NeIGanttLinkLayouter linkLayouter = new NeGanttLinkLayouter(this);
	private NeNet net = new NeNet();
	private boolean autoLayout = true;	
	private NeIValueReference linkNodeStartDateBy;
	private NeIValueReference endValueReference;

	private String nodeEntitySetName = new String("");
	private String groupEntitySetName = new String("");
	private String linkEntitySetName = new String("");
	private String rowText = new String("");
	private String linkSourceNodeBy = new String("");
	private String linkTargetNodeBy = new String("");
	private String dependencyTypeAttribute = new String("");
	private NeIEntitySet nodeEntitySet = null;
	private NeIEntitySet groupEntitySet = null;
	private NeIEntitySet linkEntitySet = null;
	private boolean allowDrag = true;
	private boolean allowResize = true;
	private NeLayerMoveInteraction layerMoveInteraction = null;
	private NeLinkMoveInteraction linkMoveInteraction = null;

	/**
	 * Support for node change listeners.
	 */
	private NeObjectChangeSupport nodeChangeSupport = new NeObjectChangeSupport(this);

	/**
	 * Support for link change listeners.
	 */
	private NeObjectChangeSupport linkChangeSupport = new NeObjectChangeSupport(this);

	private FilterListener filterListener = new FilterListener();
	private VetoableListener vetoListener = new VetoableListener();
	private TransactionListener transactionListener = new TransactionListener();
	private GanttKeyListener keyListener = new GanttKeyListener();
	private RowAxisListener rowAxisListener = new RowAxisListener();
	private LayouterListener layouterListener = new LayouterListener();
	private AppDataListener appDataListener = new AppDataListener();
	private DragDropListener dragDropListener = new DragDropListener();
	private NeProfileUpdater profileUpdater = new NeProfileUpdater(this, 3);

	NeIEntity selectedEntity = null;

	boolean dragEnabled       = false;
	boolean dropState         = true;

	boolean dragInProgress = false;
	boolean dropRejected   = false;
	int dragStartX         = 0;
	int dragStartY         = 0;

	private NeGanttNode draggedNode = null;

	private HashMap nodeIndex = null; 

	private Integer pageIndex = null;

	boolean hierarchical = false;
	NeMutableObjectChangeInfo changeInfo = null;

	boolean antialias2 = true;
	boolean dragEnabled2 = true;
	boolean dropAllowed = false;
	boolean drawing = false;

  	transient DropTarget dropTarget;

	/**
	 * Selection state used to suspend and resume the edit actions.
	 */
	private boolean nodeSelectionActive, linkSelectionActive, needsLayout;

	private boolean actionsInitialized = false;

	private NeDragInfos dragInfos = null;

	/**
	 * Currently active transaction. 
	 */
	private NeITransaction currentTransaction = null;

	boolean tooltipsEnabled = false;

	ArrayList activeActions = null;
	ArrayList pendingActions = new ArrayList();

	Color errorColor = Color.red;
	Color nodeMovePhantomAreaStyle      = null;
	Color alertColor   = Color.red;
	Color dueColor     = null;
	Color createPhantomLineStyle        = Color.red;
	Color completeColor = null;
	Color borderColor = new NeLineStyle(Color.black, 1, 101);
	Color gridColor = null;
	Color linkPhantomLineStyle          = Color.red;
	Color backgroundColor = null;

	boolean animating = false;

	/**
	 * This has a fixed capacity of 20 info window texts.
	 */
	private String[] infoWindowTexts = new String[20];
	private DateFormat dateFormat = null;
	private DecimalFormat infoWindowDecimalFormat = null;

	private boolean drawingOfBuriedNodesSuppressed = false;

	private boolean dataEditingEnabled = true;

	private int lastRow = 0;

	private boolean linksForNodesNotInSeparateRows = false;
	private boolean linksInFrontOfNodes = false;
	private boolean directLinksEnabled = true;

	private NeDEList selectedNodeList    = new NeDEList();
	private NeDEList secondaryGridElements    = new NeDEList();
	private NeDEList highlightList    = new NeDEList();
	private NeDEList backgroundElements = new NeDEList();

	/**
	 * Any user action leads to the suspend states of the actions being updated again.
	 */
	NeUserActionListener userActionListener = new NeUserActionAdapter() {
		public void onUserAction(NeUserActionEvent evt) 
		throws NeVetoException {
			scheduleSuspendStateUpdate();
		}
	};

	/**
	 * This runs updateSuspendStates, the refresh that scheduleSuspendStateUpdate is meant to
	 * trigger.
	 */
	Runnable refreshRunnable = new Runnable() {
		public void run() {
			updateSuspendStates();
		}
	};

	boolean collectingRectangles = false;
	List collectedRectangles = null;

	static Class nodeClass;
	static Class integerClass;
	static Class dateClass;
	static Class groupClass;
	static Class entityClass;
	static Class linkSubBandClass;
	
	/**
	 * This is static, so it is shared by every graph instance.
	 */
	public static int breakFlag;

	/**
	 * Creates a new empty <code>NeGanttGraph</code>.
	 */
	public NeGanttGraph() {
		super();
		// Both constructors share the same setup and differ only in the superclass argument.
		initialize();
	}

	/**
	 * Creates a new empty <code>NeGanttGraph</code>.
	 *
	 * @param useDoubleBuffering passed on to the superclass.
	 */
	public NeGanttGraph(boolean useDoubleBuffering) {
		super(useDoubleBuffering);
		initialize();
	}

	/**
	 * Initialize class instances.
	 */
	private void initialize() {
		rowAxis = null;
		markObjects = new NeDEList();
		boundsRect = new Rectangle();

		// create default layer for all nodes
		createDefaultLayer();

		// create and set up horizontal line grids
		horLineGrids = new NeHorLineGrids(this);
		// All three grids report their property changes through the graph's shared handler.
		horLineGrids.addPropertyChangeListener(getPropertyChangeHandler());
		// create and set up vertical line grids
		vertLineGrids = new NeGanttVertLineGrids(this);
		vertLineGrids.addPropertyChangeListener(getPropertyChangeHandler());
		// setup second vertical line grid
		secondVertLineGrids = new NeGanttVertLineGrids(this);
		secondVertLineGrids.addPropertyChangeListener(getPropertyChangeHandler());

		// The graph starts dirty with a refresh pending, so the first update builds everything.
		dirty            = true;
		fullUpdate       = false;
		resetSuspended();
		allNodesDirty    = false;
		setRefreshPending(true);

		nodeSpacing = 5;
		lineGap     = 2;
		marginX     = 0;
		dropY       = 0;

		defaultMarkStyle        = 1;
		interactionMode = 1;

		setHeightDynamic(true);
		setWidthDynamic(true);

		// A failure here is printed and construction continues without the interaction setup.
		try {
			initInteraction();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Create a dragSource for this graph
		try {
			// Gestures may start copy, move or link drags, and all are reported to
			// dragDropListener.
			DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
					this, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK,
					dragDropListener);
		}
		catch (Exception e) {
		}

		setMenuActions(new String[] {ACTION_SET_SELECT_MODE, ACTION_SET_CREATE_MODE, "-", ACTION_DELETE_NODES_AND_LINKS});

		/*
		 * edit actions are suspended as long as nothing is selected
		 */
		addNodeChangeListener(new NeObjectChangeAdapter() {
			public void objectSelectionModified(NeObjectChangeEvent evt) {
				// Selection events must carry a Boolean in getValues(). Any other type fails with
				// a ClassCastException.
				onNodeSelectionChanged(((Boolean)evt.getValues()).booleanValue());
			}
		});

		addLinkChangeListener(new NeObjectChangeAdapter() {
			public void objectSelectionModified(NeObjectChangeEvent evt) {
				onLinkSelectionChanged(((Boolean)evt.getValues()).booleanValue());
			}
		});

		// Both selection flags start cleared, which matches the actions being suspended with
		// nothing selected.
		linkSelectionActive = false;
		nodeSelectionActive = false;

		// At this point linkLayouter still holds the NeGanttLinkLayouter from its field
		// initializer, so the direct-links flag is always passed on here.
		if (linkLayouter instanceof NeGanttLinkLayouter) {
			((NeGanttLinkLayouter)linkLayouter).setDirectLinksEnabled(isDirectLinksEnabled());
		}
	}

	/**
	 * Updates the edit actions after the link selection changed.
	 *
	 *@param selected whether a link was selected
	 */
	private void onLinkSelectionChanged(boolean selected) {
		// update node actions
		if (selected) {
			updateEditActions(true);
			linkSelectionActive = true;
		}
		else if (linkSelectionActive && collectMarkedLinks(null).size() == 0) {
			linkSelectionActive = false;
		}

		// The edit actions are suspended only when neither nodes nor links are selected. The node
		// and link flags are kept apart for this reason.
		if (!nodeSelectionActive && !linkSelectionActive) {
			updateEditActions(false);
		}
	}

	/** 
	 * Updates the edit actions after the node selection changed.
	 *
	 *@param selected whether a node was selected
	 */
	private void onNodeSelectionChanged(boolean selected) {
		// update node actions
		if (selected) {
			updateEditActions(true);
			nodeSelectionActive = true;
		}
		else if (nodeSelectionActive && collectMarkedNodes(null).size() == 0) {
			nodeSelectionActive = false;
		}

		if (!nodeSelectionActive && !linkSelectionActive) {
			updateEditActions(false);
		}
	}

	/**
	 * Resumes or suspends the delete and edit actions.
	 *
	 *@param selected whether anything is selected
	 */
	private void updateEditActions(boolean selected) {
		if(selected) {
			// While data editing is disabled, a selection never resumes the delete or edit
			// actions.
			if (!isDataEditingEnabled()) { 
				return;
			}

			if(!getAction(ACTION_DELETE_NODES_AND_LINKS).isEnabled()) {
				((NeUserAction)getAction(ACTION_DELETE_NODES_AND_LINKS)).setSuspended(false);
			}

			// The edit action is resumed only when it already reports enabled. Otherwise it keeps
			// its suspended state.
			if (!getAction(ACTION_EDIT_ENTITIES).isEnabled()) {
				return;
			}
			((NeUserAction)getAction(ACTION_EDIT_ENTITIES)).setSuspended(false);
		}
		else {
			// Deselecting suspends delete only when it is currently enabled, but it always
			// suspends the edit action.
			if(super.getAction(ACTION_DELETE_NODES_AND_LINKS).isEnabled()) {
				((NeUserAction)getAction(ACTION_DELETE_NODES_AND_LINKS)).setSuspended(true);
			}
			((NeUserAction)getAction(ACTION_EDIT_ENTITIES)).setSuspended(true);
		}
	}

	/**
	 * Computes the drop information for the given node.
	 * 
	 * @param node
	 * @return NeNodeDropInfo 
	 */
	private NeNodeDropInfo computeDropInfo(NeGanttNode node) {
		Date tmpStart, tmpEnd, min, max = null;
		String attributeName = "";

		Iterator iter = getLayersFor(node).iterator();
		// If no layer yields a start or an end, these bounds stay as set here. The result is then
		// start 30000000000000 and duration 0 - 30000000000000, a negative value, with an empty
		// attribute name.
		min = new Date(30000000000000l); // year 2920
		max = new Date(0);
		tmpStart = new Date();
		tmpEnd = new Date();

		NeLayerDefinition layer;
		NeIValueReference s, e;

		while (iter.hasNext()) {
			layer = (NeLayerDefinition)iter.next();
			s = layer.getStartValueReference();
			e = layer.getEndValueReference();
			tmpStart.setTime(0);
			if (layer.getStartValueReference() != null) {
				try {
					// A NullPointerException while reading the value skips this layer's start and
					// leaves min and attributeName unchanged.
					tmpStart.setTime(s.getValueAsLong(node.getEntity(),node.getProfile()));
					if (tmpStart.before(min)) {
						min.setTime(tmpStart.getTime());
						// The attribute name follows the layer with the earliest start. Because
						// before() is strict, a tie keeps the first layer found.
						attributeName = s.getAttributeName();
					}
				}
				catch (NullPointerException npe){
				}
			}

			if (layer.getEndValueReference() != null) {
				try {
					// The end value only widens max. No attribute name is recorded for ends.
					tmpEnd.setTime(layer.getEndValueReference().getValueAsLong(node.getEntity(),node.getProfile()));
					if (tmpEnd.after(max)) {
						max.setTime(tmpEnd.getTime());
					}
				}
				catch (NullPointerException npe){
				}
			}
		}

		//convert dates to longs
		long duration = max.getTime() - min.getTime();
		// The drop info spans from the earliest start to the latest end over all layers of the
		// node. For example, starts 1000 and 2000 with ends 5000 and 8000 give start 1000 and
		// duration 7000 ms.
		long start = min.getTime();
		String refName = new String(attributeName);
		NeNodeDropInfo info = new NeNodeDropInfo(duration, start, refName);
		return info;
	}

	/**
	 * This returns null until dragInfos is assigned, because it starts as null.
	 */
	NeDragInfos getDragInfos(){
		return dragInfos;
	}

	/**
	 * Sets up the mouse event handler.
	 */
	private void initInteraction() throws Exception {
		// If loading the bundle throws, none of the handlers, the key listener, the cursor or the
		// popup below are set up. The caller in initialize only prints the exception.
		loadResourceBundle("de.telrivan.bean.ganttgraph.NeGanttGraphRes");

		// mouse handlers
		getCanvas().addMouseListener(getMouseHandler());
		getCanvas().addMouseMotionListener(getMouseMotionHandler());

		// key handlers
		addKeyListener(keyListener);

		// This keeps the canvas cursor as it was when the mouse handlers were installed.
		defaultCursor = getCanvas().getCursor();

		// create default popup menu
		setPopup(new NeGanttGraphPopup());
		setPopupEnabled(true);
	}

}
