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
import de.telrivan.bean.appdata.NeEntity;
import de.telrivan.bean.layouter.NeGroupLayouter;
import de.telrivan.bean.layouter.NeLayouterGroup;
import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeIPhantomDrawer;
import de.telrivan.common.beanbase.NeSumValueReference;
import de.telrivan.common.beanbase.NeTargetAction;
import de.telrivan.common.beanbase.NeTargetActionWrapper;
import de.telrivan.common.beanbase.NeTransaction;
import de.telrivan.common.beanbase.NeVMFEncoder;
import de.telrivan.common.beanbase.NeValueReference;
import de.telrivan.common.drawingelement.NeDEMark;
import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.common.drawingelement.NeDERect;
import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.event.NeAppDataEventListener;
import de.telrivan.common.event.NeLayouterEvent;
import de.telrivan.common.event.NeLayouterEventListener;
import de.telrivan.common.event.NeObjectChangeInfo;
import de.telrivan.common.event.NeObjectChangeListener;
import de.telrivan.common.event.NeRowAxisEvent;
import de.telrivan.common.event.NeRowAxisEventListener;
import de.telrivan.common.event.NeSectionEvent;
import de.telrivan.common.event.NeTransactionEvent;
import de.telrivan.common.event.NeTransactionListener;
import de.telrivan.common.intface.NeIComponent;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIDynamicColor;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeIGraphicalObject;
import de.telrivan.common.intface.NeIGroupLayouter;
import de.telrivan.common.intface.NeIHorLineGrids;
import de.telrivan.common.intface.NeILayouterGroup;
import de.telrivan.common.intface.NeIRowPositionable;
import de.telrivan.common.intface.NeIVertLineGrids;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.SwingUtilities;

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
	private transient boolean suspended;
	private transient boolean allNodesDirty;
	private transient NeDEList deList;
	private transient NeDEList linkDrawingList;
	private transient NeDEList markObjects;
	private transient Rectangle boundsRect;
	private transient NeILayouterInsertEntityInfo insertEntityInfo = null;
	private transient boolean refreshPending;
	private transient boolean loading;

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

	private int pickMarkSize;
	private int rectangleMarkOffset;
	private int nodeMarkStyle;
	private int defaultMarkStyle;
	private int linkMarkStyle;

	private Color nodeMarkLineStyle = Color.black;
	private Color nodeMarkAreaStyle;

	private int interactionMode;
	private int interactionNodeMoveMode;
	private int interactionGroupNodeMoveMode;
	private int interactionNodeResizeMode;
	private int dropX, phantomStyle;
	private String calendarProfileBy = "";
	private String groupCalendarProfileBy = "";
	private String subRowForOptimizeBy = "";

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

	private boolean nodeModifyInteractionsOnLabelsEnabled = false;
	private boolean dragMarkedNodes = false;
	private boolean resizeMultipleNodesEnabled = true;
	private boolean limitMoveToTimescaleRange = true;
	private NeEntityEditorDialog entityEditor = null;
	private boolean editLinksEnabled = false;
	private boolean editNodesEnabled = false;
	private int linkOffset = 150;
	private int linkArrowType   = 1;
	private int linkArrowSize   = 100;
	private int subRowMinimalHeight = 0;
	private int subRowMargin = 50;
	private NeIGanttLinkLayouter linkLayouter = new NeGanttLinkLayouter(this);
	private NeNet net = new NeNet();
	private boolean linksAtLeafNodesOnly = true;	
	private NeIValueReference linkNodeStartDateBy;
	private NeIValueReference endValueReference;

	private String nodeEntitySetName = new String("");
	private String groupEntitySetName = new String("");
	private String linkEntitySetName = new String("");
	private String yPosAttributeName = new String("");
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

	private int pageBreakMode = 0;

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
	 * Guard flags read by the other classes of this package; like breakFlag they stay 0.
	 */
	public static int controlFlowFlag;
	public static int printFlag;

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

		pickMarkSize        = 5;
		rectangleMarkOffset = 2;
		nodeMarkStyle       = 0;
		phantomStyle        = 0;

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

			// The edit action is resumed only when it does not already report enabled.
			if (getAction(ACTION_EDIT_ENTITIES).isEnabled()) {
				return;
			}
			((NeUserAction)getAction(ACTION_EDIT_ENTITIES)).setSuspended(false);
		}
		else {
			// Deselecting suspends delete only when it is currently enabled, but it always
			// suspends the edit action.
			if(getAction(ACTION_DELETE_NODES_AND_LINKS).isEnabled()) {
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


    private NeObjectChangeSupport objectChangeSupport = new NeObjectChangeSupport(this);

    /**
     * Class objects are loaded by name on first use and cached here.
     */
    static Class stringClass, longClass;

    public static int beBreak;

    /**
     * Processes a change of a user visible property.
     *
     * @param Name      the property name.
     * @param Value     the new value of the property.
     *
     * @return                      true on update.
     */
    private boolean applyAttributeChange(String Name, Object Value) {
        NeIAppData oldAppData = null;
        // Despite the "old" prefix, these locals hold the incoming Value. A non-null entry means
        // that property is changing, and it is copied into its field only after the current sets
        // have been detached.
        String oldNodeEntiySetName = null;
        String oldGroupEntitySetName = null;
        String oldLinkEntitySetName = null;
        String oldLinkSourceNodeBy = null;
        String oldLinkTargetNodeBy = null;
        String oldYPosAttributeName = null;

        boolean bAppDataChange = false;
        boolean bNodeEntitySetChange = false;
        boolean bLinkChange = false;

        // process each (or some) named property

        if (Name.equals("AppData")  &&  Value != appData  &&  Value instanceof NeIAppData) {
            oldAppData = (NeIAppData) Value;
            bAppDataChange = true;
        }

        // Value.equals runs before the instanceof test, so Value must be non-null when Name is one
        // of these string properties.
        if (Name.equals("NodeEntitySetName")  &&  !Value.equals(nodeEntitySetName)  &&  Value instanceof String) {
            oldNodeEntiySetName = (String) Value;
            bNodeEntitySetChange = true;
        }

        if (Name.equals("YPos")  &&  !Value.equals(yPosAttributeName)  &&  Value instanceof String) {
            oldYPosAttributeName = (String) Value;
        }

        if (Name.equals("GroupEntitySetName")  &&  !Value.equals(groupEntitySetName)  &&  Value instanceof String) {
            oldGroupEntitySetName = (String) Value;
            bNodeEntitySetChange = true;
        }

        if (Name.equals("LinkEntitySetName")  &&  !Value.equals(linkEntitySetName)  &&  Value instanceof String) {
            oldLinkEntitySetName = (String) Value;
            bLinkChange = true;
        }

        if (Name.equals("LinkSourceNodeBy")  &&  !Value.equals(linkSourceNodeBy)  &&  Value instanceof String) {
            oldLinkSourceNodeBy = (String) Value;
            bLinkChange = true;
        }

        if (Name.equals("LinkTargetNodeBy")  &&  !Value.equals(linkTargetNodeBy)  &&  Value instanceof String) {
            oldLinkTargetNodeBy = (String) Value;
            bLinkChange = true;
        }

        if (Name.equals("YPos")  &&  !Value.equals(yPosAttributeName)  &&  Value instanceof String) {
            oldYPosAttributeName = (String) Value;
        }

        // remove pieces of the old environment

        if ((bAppDataChange || oldNodeEntiySetName != null)
                  &&  appData != null
                  &&  nodeEntitySetName.length() > 0) {

            // remove listener from old nodeEntitySet
            appData.removeAppDataEventListener(appDataListener, nodeEntitySetName);

            // remove old nodes, when old groupEntitySet is not the old nodeEntitySet
            if (!nodeEntitySetName.equals(groupEntitySetName)) {

                NeIEntitySet entities = appData.getEntitySet(nodeEntitySetName);
                if (entities != null) {
                    for (int i=0, iCount=entities.getEntityCount(); i<iCount; i++) {
                        removeEntity(entities.getEntityAtIndex(i));
                        if (beBreak != 0) break;
                    }
                }
            }
        }

        if ((bAppDataChange || oldGroupEntitySetName != null)
                  &&  appData != null
                  &&  groupEntitySetName.length() > 0
                  &&  groupEntitySetName != nodeEntitySetName) {

            // remove old nodes
            if (!groupEntitySetName.equals(nodeEntitySetName)) {

                NeIEntitySet entities = appData.getEntitySet(groupEntitySetName);
                if (entities != null) {

                    // avoid automatic deletions when deleting group entities
                    boolean bOldDeleteChildren = false;
                    // The setter returns the previous flag. It is turned off so that removing
                    // group entities does not also remove their child nodes, and the saved value
                    // is restored after the loop.
                    if (layouter instanceof NeGroupLayouter) {
                        bOldDeleteChildren = ((NeGroupLayouter) layouter).setDeleteChildrenWithGroupNodeFlag(false);
                    }

                    for (int i=0, iCount=entities.getEntityCount(); i<iCount; i++) {
                        removeEntity(entities.getEntityAtIndex(i));
                        if (beBreak != 0) break;
                    }

                    if (layouter instanceof NeGroupLayouter) {
                        ((NeGroupLayouter) layouter).setDeleteChildrenWithGroupNodeFlag(bOldDeleteChildren);
                    }
                }
            }

            // remove listener from old groupEntitySet
            appData.removeAppDataEventListener(appDataListener, groupEntitySetName);
        }

        // Links are removed only when the link set was already resolved and all three link names
        // are non-empty.
        if ((bAppDataChange || bNodeEntitySetChange || bLinkChange)
                  &&  appData != null
                  &&  linkEntitySetName.length() > 0
                  &&  linkSourceNodeBy.length() > 0
                  &&  linkTargetNodeBy.length() > 0
                  &&  linkEntitySet != null) {

            // remove old links
            for (int i=0, iCount=linkEntitySet.getEntityCount(); i<iCount; i++) {
                removeEntity(linkEntitySet.getEntityAtIndex(i));
                if (beBreak != 0) break;
            }

            // remove listener from old linkEntitySet
            appData.removeAppDataEventListener(appDataListener, linkEntitySetName);
        }

        // perform changes: settle configuration data

        if (bAppDataChange) {
            if (appData != null) {
                // The transaction listener moves from the previous data to the new one.
                // bAppDataChange is only set for a non-null NeIAppData.
                appData.getTransactionHandlerInterface().removeTransactionListener(transactionListener);
            }
            appData = (NeIAppData) Value;
            if (appData != null) {
                appData.getTransactionHandlerInterface().addTransactionListener(transactionListener);
            }
        }

        if (oldNodeEntiySetName != null) {
            // user setting names and attributes
            nodeEntitySetName = oldNodeEntiySetName;

            // reset program/runtime configuration objects
            nodeEntitySet = null;
        }

        if (oldGroupEntitySetName != null) {
            // user setting names and attributes
            groupEntitySetName = oldGroupEntitySetName;

            // reset program/runtime configuration objects
            groupEntitySet = null;
        }

        if (oldLinkEntitySetName != null) {
            // user setting names and attributes
            linkEntitySetName = oldLinkEntitySetName;

            // reset program/runtime configuration objects
            linkEntitySet = null;
        }

        if (oldLinkSourceNodeBy != null) {
            linkSourceNodeBy = oldLinkSourceNodeBy;
        }

        if (oldLinkTargetNodeBy != null) {
            linkTargetNodeBy = oldLinkTargetNodeBy;
        }

        if (oldYPosAttributeName != null) {
            yPosAttributeName = oldYPosAttributeName;
        }

        // activate changes: build up actual configuration data

        if ((bAppDataChange || oldNodeEntiySetName != null)
                  &&  appData != null
                  &&  nodeEntitySetName.length() > 0) {
            
            // get nodeEntitySet
            nodeEntitySet = appData.getEntitySet(nodeEntitySetName);

            // create entity set if necessary
            if (nodeEntitySet == null) {
                // A missing set is created, so naming a set before it has data still gives a set
                // to listen on.
                nodeEntitySet = appData.createEntitySet(nodeEntitySetName);
            }

            // register as listener (who cares if we registered already?)
            appData.addAppDataEventListener(appDataListener, nodeEntitySetName, true);
        }

        if ((bAppDataChange || oldGroupEntitySetName != null)
                  &&  appData != null
                  &&  groupEntitySetName.length() > 0
                  &&  groupEntitySetName != nodeEntitySetName) {
            
            // get groupEntitySet
            groupEntitySet = appData.getEntitySet(groupEntitySetName);

            // create entity set if necessary
            if (groupEntitySet == null) {
                groupEntitySet = appData.createEntitySet(groupEntitySetName);
            }

            // register as listener (who cares if we registered already?)
            appData.addAppDataEventListener(appDataListener, groupEntitySetName, true);
        }

        // Links also need a non-empty node set name, because link endpoints are looked up in the
        // node set.
        if ((bAppDataChange || bNodeEntitySetChange || bLinkChange)
                  &&  appData != null
                  &&  nodeEntitySetName.length() > 0
                  &&  linkEntitySetName.length() > 0
                  &&  linkSourceNodeBy.length() > 0
                  &&  linkTargetNodeBy.length() > 0) {
            
            // get or create linkEntitySet and ensure attributes exist
            linkEntitySet = appData.getEntitySet(linkEntitySetName);
            if (linkEntitySet == null) {
                linkEntitySet = appData.createEntitySet(linkEntitySetName);
            }

            // register as listener
            appData.addAppDataEventListener(appDataListener, linkEntitySetName, true);

            // ensure attributes exist
            addEntityAttributeIfMissing(linkEntitySet, linkSourceNodeBy,
                    stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
            addEntityAttributeIfMissing(linkEntitySet, linkTargetNodeBy,
                    stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
        }

        // add attributes to entity sets, if required

        if ((oldAppData != null  ||  bNodeEntitySetChange  ||  oldYPosAttributeName != null)
                  &&  nodeEntitySet != null
                  &&  yPosAttributeName.length() > 0) {
            
            if (nodeEntitySet != null) {
                addEntityAttributeIfMissing(nodeEntitySet, getYPosAttributeName(),
                        integerClass == null ? integerClass = loadClass("java.lang.Integer") : integerClass);
            }

            if (groupEntitySet != null) {
                addEntityAttributeIfMissing(groupEntitySet, getYPosAttributeName(),
                        integerClass == null ? integerClass = loadClass("java.lang.Integer") : integerClass);
            }
        }

        // Each layer's start and end attributes must exist in the node and group sets before nodes
        // are built from them.
        if ((oldAppData != null  ||  bNodeEntitySetChange)
                  &&  nodeEntitySet != null) {
            
            // ensure that value reference attributes exist
            Iterator v = iterateLayerDefinitions();
            while (v.hasNext()) {
                NeLayerDefinition layerDefinition = (NeLayerDefinition) v.next();
                if (layerDefinition.getStartValueReference() != null) {
                    addValueReferenceAttribute(nodeEntitySet, layerDefinition.getStartValueReference());
                }
                if (layerDefinition.getEndValueReference() != null) {
                    addValueReferenceAttribute(nodeEntitySet, layerDefinition.getEndValueReference());
                }
                if (groupEntitySet != null) {
                    if (layerDefinition.getStartValueReference() != null) {
                        addValueReferenceAttribute(groupEntitySet, layerDefinition.getStartValueReference());
                    }
                    if (layerDefinition.getEndValueReference() != null) {
                        addValueReferenceAttribute(groupEntitySet, layerDefinition.getEndValueReference());
                        if (beBreak != 0) break;
                    }
                }
            }
        }

        // call Popup enviroment update

        if (bNodeEntitySetChange || bLinkChange || bAppDataChange) {
            // The popup is rebuilt for data or set changes, but not for a YPos change alone.
            getPopup().init(this);
        }

        // graph update required?
        return bNodeEntitySetChange || bLinkChange || bAppDataChange || oldYPosAttributeName != null;
    }

    private void addValueReferenceAttribute(NeIEntitySet entities, NeIValueReference ref) {
        // Value references hold dates, except sum references, which hold Long totals.
        Class type = dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass;
        if (ref instanceof NeSumValueReference) {
            type = longClass == null ? longClass = loadClass("java.lang.Long") : longClass;
        }
        addEntityAttributeIfMissing(entities, ref.getAttributeName(), type);
    }

    /**
     * Loads the class with the given name; the class objects above are cached from it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private void addEntityAttributeIfMissing(NeIEntitySet entities, String attribName,
              Class attribType) {
        // Null or empty names are ignored. An existing attribute is left as it is, even if its
        // type differs.
        if (attribName != null  &&  attribName.length() > 0) {
            if (!entities.hasEntityAttribute(attribName)) {
                // New attributes start with "" as their default value.
                entities.addEntityAttribute(attribName, attribType, "");
            }
        }
    }

    /**
     * Determines the calendar profile of the given group.
     *
     * @param groupRow      the group.
     *
     * @return              the calendar profile or null, if there is no calendar profile.
     *
     * @see de.telrivan.bean.layouter.NeGroupLayouter#determineCalendarProfileOfGroup(int)
     */
    public NeIProfile determineCalendarProfileOfGroup(int groupRow) {
        NeIProfile profile = null;

        // Returns null when there is no layouter, it is not a group layouter, or it names no
        // profile.
        NeILayouter l = getLayouter();
        if (l != null) {
            if (l instanceof NeGroupLayouter) {
                String profileName = ((NeGroupLayouter) l).determineCalendarProfileOfGroup(groupRow);
                if (profileName != null) {
                    profile = getDefaultCalendar().getProfile(profileName);
                }
            }
        }

        return profile;
    }

    /**
     * Updates a node position. Add/Removes also the Y-position-attribute.
     *
     * @param node          the node
     * @param properties    the modified properties
     * @param y             the absolute node y-position or -1
     * @param fire          true, when update events should be fired
     */
    protected void updateNode(NeGanttNode node, Map properties, int y, boolean fire) {
        if (hierarchical  &&  fire) {
            // In hierarchical mode the node registered under the entity's system ID is updated
            // instead, if one exists.
            NeGanttNode m = (NeGanttNode) nodeIndex.get(new Integer(node.getEntity().getSystemID()));
            if (m != null) {
                node = m;
            }
        }

        boolean handledByGroupLayouter = false;
        if (y >= 0) {
            NeILayouter l = getLayouter();
            if (l != null) {
                String hierarchyAttribute = l.getHierarchyBuilder().getHierarchyAttributeName();
                if (!hierarchical  ||  hierarchyAttribute.equals("")) {
                    if (!hierarchyAttribute.equals("")) {
                        // With a hierarchy attribute, the node takes that attribute's value from
                        // the entity already on the target row, which moves it into that row's
                        // group. A missing entity gives "".
                        NeIEntity nodeBefore = l.getEntityAtRowIndex(getRowAxis().getRowFromWD(y));
                        String value = "";
                        if (nodeBefore != null) {
                            value = nodeBefore.getValueAsString(hierarchyAttribute);
                        }
                        properties.put(hierarchyAttribute, value);
                        if (node.getEntity().getValueAsString(hierarchyAttribute) != value  &&  fire) {
                            hierarchyChanged = true;
                            if (beBreak != 0) {
                                l.getGroupCodes(properties, y);
                            }
                        }
                    } else {
                        // group codes may have changed
                        l.getGroupCodes(properties, y);
                    }
                }
                // The layouter positions the node, so y is cleared and the row attribute below is
                // not written.
                y = -1;

                // node is moved by layouter (skipping row-attribute field handling)
                handledByGroupLayouter = true;
            }

            // Without a layouter, the y position is stored as a row index in the YPos attribute.
            if ((!handledByGroupLayouter  ||  beBreak != 0)  &&  getYPosAttributeName() != null) {
                NeIRowAxis rwsa = getRowAxis();
                if (rwsa != null) {
                    int row = rwsa.getRowFromWD(y);
                    properties.put(getYPosAttributeName(), new Integer(row));
                }
            }
        }

        // remove all properties from map that will not cause a change
        Iterator k = properties.keySet().iterator();
        NeIEntity en = node.getEntity();
        // Keys are collected first and removed afterwards, because removing through the map while
        // iterating its key set would break the iterator.
        List removedKeys = new ArrayList();
        while (k.hasNext()) {
            Object key = k.next();
            Object def = properties.get(key);
            // Properties equal to the entity's current value are dropped, so only real changes are
            // vetoable and fired.
            if (def != null  &&  def.equals(en.getValue((String) key))) {
                removedKeys.add(key);
                if (beBreak != 0) break;
            }
        }
        k = removedKeys.iterator();
        while (k.hasNext()) {
            properties.remove(k.next());
            if (beBreak != 0) break;
        }

        // fireOnObjectModify can veto the change, in which case no data fields are set and no
        // modified event is sent.
        if (fire  &&  getNodeChangeSupport().fireOnObjectModify(node, properties)) {
            HashMap undoInfo = new HashMap();
            node.setDataFields(properties, undoInfo);

            getNodeChangeSupport().fireObjectModified(node, undoInfo);
        }
        // The flag only lives for a single updateNode call.
        hierarchyChanged = false;
    }

    private void onEntityChanged(NeIEntity e, String attributeName) {
        // While entities are deferred, changes are only collected in changedEntities and not
        // applied to the graph now.
        if (!deferringEntities) {
            updateEntityNode(e, attributeName);
            if (beBreak != 0) {
                changedEntities.add(e);
            }
        } else {
            changedEntities.add(e);
        }
        if (attributeName != null) {
            // Grids depend on the calendar profile. For group entities the group profile attribute
            // is watched, for other entities the node profile attribute.
            if (isGroupEntity(e)) {
                if (attributeName.equals(getGroupCalendarProfileBy())) {
                    invalidateGrids();
                    if (beBreak != 0  &&  attributeName.equals(getCalendarProfileBy())) {
                        invalidateGrids();
                    }
                }
            } else {
                if (attributeName.equals(getCalendarProfileBy())) {
                    invalidateGrids();
                }
            }
        }
    }

    private void updateEntityNode(NeIEntity e, String attributeName) {
        NeILayouter layouter = getLayouter();

        int rowIndex = -1;

        NeGanttNode node = findNodeForEntity(e);
        boolean wasPresent = (node != null);
        if (node != null) {
            // Invalidating both before and after the update repaints the old area and the new one.
            invalidateObject(node);
            node.setDirty(true);
            node.setLayerListDirty(true);
        }

        // The do/while(false) is a block that break can leave early.
        do {

            if (layouter != null) {
                // move node with group layouter
                node = insertEntityNode(e, node, true, attributeName);
                if (beBreak == 0) break;
            }
            // place simple node


            // find position informations

            NeIRowAxis nra = getRowAxis();
            long givenY = -1;
            long y;
            if (nra == null  &&  beBreak == 0) {
                rowIndex = -1;
                y = givenY;
            } else {
                y = 0;
                if (getYPosAttributeName() != null) {
                    // Without a layouter, the row comes from the YPos attribute. A negative value
                    // falls back to the row at y 0.
                    rowIndex = e.getValueAsInt(getYPosAttributeName());
                }
                if (rowIndex < 0) {
                    if (givenY < 0) {
                        // no y-position given: use the top row
                        rowIndex = nra.getRowFromWD(0L);
                        if (beBreak != 0) {
                            rowIndex = nra.getRowFromWD(givenY);
                        }

                    } else {
                        rowIndex = nra.getRowFromWD(givenY);
                    }
                }
            }

            // place node on grid and do remarking
            placeNodeOnRow(node, rowIndex, y);

        } while (false);

        // route all attached links
        if (linkLayouter != null) {
            linkLayouter.routeLinks(node);
        }

        dirty = true;
        if (node != null) {
            // A newly created node needs its layer list rebuilt.
            if (!wasPresent) {
                node.setLayerListDirty(true);
            }
            invalidateObject(node);
        }
    }

    private NeGanttNode insertEntityNode(NeIEntity e, NeGanttNode node, boolean ebene, String attributeName) {
        NeLayouterGroup group;
        NeILayouter layouter = getLayouter();
        int oldRowIndex = -1;
        int rowIndex = -1;
        boolean wasCreated = false;
        boolean marked = false;
        if (this.layouter.isHierarchy()) {
            ListIterator iter = layouter.getHierarchyBuilder().getTree().childNodeReverseIterator(null);
            layouter.getHierarchyBuilder().addEntity(e, null, iter, 0);
        }
        if (node == null) {
            node = findNodeForEntity(e);
        }
        if (node != null) {
            oldRowIndex = node.getRowIndex();
            marked = node.isMarked();
        }
        // This is created lazily and reused for every insertion. The field is transient, so it is
        // rebuilt on first use after deserialization.
        if (insertEntityInfo == null) {
            insertEntityInfo = layouter.createInsertEntityInfo();
        }
        insertEntityInfo.setOldRowIndex(oldRowIndex);
        group = (NeLayouterGroup) layouter.insertEntity(e, insertEntityInfo, (oldRowIndex >= 0));
        if (oldRowIndex >= 0) {
            // Rows the layouter deleted above the old position shift it up. For example, old row
            // 10 with 3 rows deleted above becomes 7, so it can be compared with the new rowIndex
            // in the same numbering.
            oldRowIndex -= insertEntityInfo.getNoofDeletedRowsAboveOldIndex();
        }
        // A rowIndex of -1 after insertEntity means the layouter gave the entity no row, and the
        // node is removed further down.
        if (rowIndex == -1) {
            rowIndex = insertEntityInfo.getRowIndex();
        }
        long y = insertEntityInfo.getYOffsetWithinRow();
        do {
            if (this.layouter.isHierarchy()) {
                if (rowIndex == -1) {
                    rowIndex = insertEntityInfo.getRowIndex();
                }
                if (node == null) {
                    node = createNode(e);
                    wasCreated = true;
                }
                if (rowIndex >= 0) {
                    placeNodeOnRow(node, rowIndex, y);
                    // The node stayed on the same row, so the skipped rows need no remarking.
                    if (oldRowIndex == rowIndex) break;
                    remarkNode(node, oldRowIndex, rowIndex, marked);
                    if (beBreak == 0) break;
                }
                removeNode(node);
                if (beBreak == 0) break;
            }
            if (isGroupEntity(e)) {
                if (rowIndex >= 0) {
                    // entityGroups maps a group entity to its layouter group only while that group
                    // has a row. Otherwise the entry is dropped.
                    entityGroups.put(e, group);
                    if (beBreak != 0) {
                        entityGroups.remove(e);
                    }
                } else {
                   entityGroups.remove(e);
                }
            }
            if (this.layouter.isInTransaction()) {
                if (rowIndex > -1
                          &&  (rowIndex != oldRowIndex  ||  (node != null  &&  rowIndex != node.getRowIndex()))
                          &&  node == null) {
                    // create a new node
                    node = createNode(e);
                    wasCreated = true;
                    if (beBreak == 0) break;
                } else {
                    break;
                }
            }
            if ((oldRowIndex < 0  ||  rowIndex >= 0  &&  rowIndex == oldRowIndex)  &&  node != null
                      &&  (oldRowIndex < 0  ||  rowIndex != oldRowIndex)) {
                // delete the existing node
                removeNode(node);
            }
            if (rowIndex >= 0) {
                // get the existing node
                node = findNodeForEntity(e);
                if (node == null) {
                    // create a new node
                    node = createNode(e);
                    wasCreated = true;
                }
                if (this.layouter.getIsEndingTransaction()) {
                    // handle node for standard groups
                    if (group != null) {
                        // layouter should be a group layouter
                        if (group.isNodesPositionedInSeparateRows()) {
                            // While a transaction is ending, a group that puts nodes in separate
                            // rows cannot place a node past getNoOfRowsConst().
                            if (rowIndex > rowAxis.getNoOfRowsConst()) {
                                rowIndex = rowAxis.getNoOfRowsConst();
                            }
                        }
                    }
                }
                placeNodeOnRow(node, rowIndex, y);
                if (oldRowIndex == rowIndex) break;
                // mark the rows which have been skipped
                remarkNode(node, oldRowIndex, rowIndex, marked);
                if (beBreak == 0) break;
            }
            if (this.layouter.getIsEndingTransaction()) {
                // remove the node, according to the group layouter
                if (group.isCollapsing()  &&  !group.isNodesPositionedInSeparateRows()  &&  node != null) {
                    // delete node, because node was moved above/below the group
                    removeNode(node);
                    if (beBreak == 0) break;
                } else {
                    break;
                }
            }
            if (node != null) {
                removeNode(node);
            }
        } while (false);
        // The parent may need to re-sort its child groups when the changed attribute affects their
        // order.
        if (group != null  &&  ebene) {
            NeLayouterGroup parent = (NeLayouterGroup) group.getParentGroup();
            if (parent != null) {
                parent.reSortChildGroupsIfNeccesary(group, e, attributeName);
            }
        }
        if (oldRowIndex >= 0) {
            if (groups != null) {
                NeGanttGroup g = groups.findGroupByRow(oldRowIndex);
                // The group that held the old row is laid out again, except when the new group is
                // collapsed or a transaction is still open.
                if (g != null  &&  !(group != null  &&  group.isCollapsed())  &&  !this.layouter.isInTransaction()) {
                    g.layoutRows(false, false);
                }
            }
        }
        // Creation is reported once, after the node has been placed or removed.
        if (wasCreated) {
            nodeChangeSupport.fireObjectCreated(node);
        }
        return node;
    }

    private void updateLink(NeIEntity entity) {
        NeGanttLink l = findLinkForEntity(entity);
        if (l != null) {
            // The link is removed and added again with its endpoints looked up by the user IDs
            // stored in the source and target attributes. Those attributes are read as String.
            net.removeLink(entity);
            NeIEntity source = getNodeEntitySet().getEntityViaUserID(
                    (String) entity.getValue(linkSourceNodeBy));
            NeIEntity target = getNodeEntitySet().getEntityViaUserID(
                    (String) entity.getValue(linkTargetNodeBy));
            net.addLink(entity, source, target);
            if (linkLayouter != null) {
                linkLayouter.routeLink(l);
            }

            dirty = true;
            invalidateObject(l);
        }
    }

    private NeGanttNode addEntityNode(NeIEntity e) {
        NeGanttNode node;

        NeILayouter layouter = getLayouter();

        int rowIndex = -1;

        if (layouter != null) {
            // The layouter is told the entity changed before it is asked to insert it.
            layouter.addChangedEntity(e);
            node = insertEntityNode(e, null, true, null);
        } else {

            NeIRowAxis nra = getRowAxis();
            long givenY = -1;
            long y;
            if (nra == null  &&  beBreak == 0) {
                rowIndex = -1;
                y = givenY;
            } else {
                y = 0;
                if (getYPosAttributeName() != null) {
                    rowIndex = e.getValueAsInt(getYPosAttributeName());
                }
                // As in updateEntityNode, a missing or negative YPos value places the node on the
                // row at y 0.
                if (rowIndex < 0) {
                    if (givenY < 0) {
                        // no y-position given: use the top row
                        rowIndex = nra.getRowFromWD(0L);
                        if (beBreak != 0) {
                            rowIndex = nra.getRowFromWD(givenY);
                        }

                    } else {
                        rowIndex = nra.getRowFromWD(givenY);
                    }
                }
            }

            // create node
            node = createNode(e);
            // alert about node creation
            if (node != null) {
                nodeChangeSupport.fireObjectCreated(node);
            }
            // place node on grid and do remarking
            placeNodeOnRow(node, rowIndex, y);
        }

        return node;
    }

    private NeGanttLink routeEntityLink(NeIEntity e) {
        NeGanttLink link = createLink(e);
        if (link != null) {
            if (linkLayouter != null) {
                linkLayouter.routeLink(link);
            }
        }
        return link;
    }

    protected void collapseGroups() {
        // Does nothing when no groups are present.
        if (groups != null) {
            groups.layoutRows(true, false);
        }
    }

    protected void expandGroups() {
        if (groups != null) {
            groups.layoutRows(true, true);
        }
    }


  public static int controlFlag;

    
  protected void layoutSubRows(boolean doOptimize, int rowNo, NeGanttNode dragNode) {
    
    if (isLoading()) {
      return;
    }
    
    List nodes = new ArrayList(16);
    collectNodesInRow(rowNo, nodes);
    
    if (doOptimize) {
      
      NeGanttNodesXComparator xComp;
      if (allowDrag) {
        xComp = new NeGanttNodesOptimizeComparator();
      } else {
        xComp = new NeGanttNodesXComparator();
      }
      NeGanttNodeInsertInSubRowComparator insertComp =
        new NeGanttNodeInsertInSubRowComparator();
        
      Collections.sort(nodes, xComp);

      int noOfNodes = nodes.size();
      
      // Packing is needed for two or more nodes, or for a single node that asks for a specific
      // sub-row. A single unpreset node is just centred.
      boolean optimize =         
        noOfNodes > 1                         ||
        noOfNodes == 1 && 
          ((NeGanttNode)nodes.get(0)).getPresetSubRow() != 0;

      if (optimize) {
        ArrayList subRows = new ArrayList(8);
        Rectangle rect = new Rectangle();

        int numberOfSubRows  = 0;
        int minX = 0;
        int lastLeft = Integer.MAX_VALUE;
        boolean alreadyPlaced = false;
        boolean presetSeen = false;
        boolean createNew = false;
        int lastPreset = 0;
        boolean lastGroup = false;
        
        for (int nodeIndex = 0; nodeIndex < noOfNodes; nodeIndex++) {

          NeGanttNode node = (NeGanttNode)nodes.get(nodeIndex);

          // minX is never changed from 0 and lastLeft starts at Integer.MAX_VALUE, so this branch
          // sets createNew only for the first node. After that, lastLeft is 0 and createNew comes
          // only from the preset and group checks below.
          if (minX < lastLeft) {
              lastLeft = minX;
              createNew = true;
          } else {
              createNew = false;
          }
          int absPreset = Math.abs(node.getPresetSubRow());
          if (absPreset != 0) {
            presetSeen = true;
          }
          if (absPreset == 0 && lastPreset != 0) {
            createNew = true;
          }
          lastPreset = absPreset;
          
          boolean wasGroup = lastGroup;
          lastGroup = node.isGroupNode();
          // switching between group and normal nodes starts a new sub-row
          if (!allowResize && allowDrag && lastGroup != wasGroup || presetSeen) {
              createNew = true;
          }

          alreadyPlaced = false;

          node.getOptimizeBoundingBox(rect);
          // The right edge is computed in long so that x plus width cannot overflow int for boxes
          // near the end of the range.
          long thisLeft = rect.x;
          long thisRight = thisLeft + rect.width;

          // A node lying entirely left of zero is not put into any sub-row. It only gets offset 0,
          // so it adds nothing to the row height.
          if (thisLeft < 0 && thisRight < 0) {
            node.setYOffset(0);
          } else {

            if (absPreset <= 0) {
              // Unpreset nodes go into the first existing sub-row that accepts them. Only if none
              // does is a new sub-row appended for them.
              for (int i = 0; i < numberOfSubRows; i++) {
                NeGanttNodeSubRow oc = (NeGanttNodeSubRow)subRows.get(i);
                alreadyPlaced =
                  oc.insertNode(node, insertComp, createNew, thisLeft, thisRight, allowResize);
                if (alreadyPlaced) {
                  break;
                }
              }

              if (!alreadyPlaced) {
                NeGanttNodeSubRow oc =
                  new NeGanttNodeSubRow(getSubRowMinimalHeight(), getSubRowMargin());
                subRows.add(numberOfSubRows++, oc);
                oc.insertNode(node, insertComp, createNew, thisLeft, thisRight, allowResize);
              }
            } else { // absPreset > 0
              // A preset of n (sign ignored) targets sub-row index n-1, and empty sub-rows are
              // appended until that index exists. For example, preset -3 on an empty list adds
              // three sub-rows and places the node in the third.
              while (absPreset - 1 >= subRows.size()) {
                subRows.add(new NeGanttNodeSubRow(
                    getSubRowMinimalHeight(), getSubRowMargin()));
                numberOfSubRows++;
              }
              NeGanttNodeSubRow oc = (NeGanttNodeSubRow)subRows.get(absPreset - 1);
              oc.insertNode(node, insertComp, createNew, thisLeft, thisRight, allowResize);
            }
          }
        }
        positionSubRows(rowNo, subRows);
      } else if (noOfNodes == 1) {
        NeGanttNode node = (NeGanttNode)nodes.get(0);
        node.setYOffset(0);
      }
    } else { //!doOptimize
      int nodeCount = nodes.size();
      for (int nodeIndex = 0; nodeIndex < nodeCount; nodeIndex++) {
        NeGanttNode node = (NeGanttNode)nodes.get(nodeIndex);
        node.setYOffset(0);
      }
    }
    
    if (linkLayouter != null) {
      // Links are routed after all offsets are set, because their endpoints depend on the final
      // node positions.
      linkLayouter.routeLinks(collectNodesInRow(rowNo, new ArrayList()));
    }

    NeIRowAxis rowAxis = getRowAxis();
    if (rowAxis != null) {
      // repaint the old positions
      repaintRow(rowNo);

      rows.recalcRowHeight(rowNo);
      int above = rows.getRowHeightAboveZero(rowNo);
      int below = rows.getRowHeightBelowZero(rowNo);
      rowAxis.setInnerRowHeightAboveZero(rowNo, above);
      rowAxis.setInnerRowHeightBelowZero(rowNo, below);
      
      // repaint the new positions
      repaintRow(rowNo);
    }
  }

  protected void positionSubRows(int rowNo, ArrayList subRows) {
    int rowHeight = 0;
    int range = subRows.size();

    // A null entry ends the list. Sub-rows after it are neither counted nor positioned.
    for (int scanRows = 0; scanRows < range; scanRows++) {
      NeGanttNodeSubRow sr = (NeGanttNodeSubRow)subRows.get(scanRows);
      if (sr == null) {
        range = scanRows;
        break;
      }
      rowHeight += sr.getCurHeight();
    }

    int curWD;

    if (getSubRowForOptimizeBy() != null && getSubRowForOptimizeBy().length() > 0) {
      if (range > 0) {
        curWD = 0;
      } else {
        curWD = 0;
      }
    } else {
      // Without an optimize-by property, the stack is centred on the row's zero line. For example,
      // sub-rows of heights 10 and 20 start at -15; the first gets -15 plus its own height above
      // zero, and the second starts at -5.
      curWD =  - (rowHeight / 2);
    }

    for (int scanRows = 0; scanRows < range; scanRows++) {
      NeGanttNodeSubRow sr = (NeGanttNodeSubRow)subRows.get(scanRows);

      // Each sub-row's offset is its top edge plus its height above zero, so its zero line sits
      // that far below where the sub-row begins.
      sr.setAllYOffsets((long)(curWD + sr.getCurHeightAboveZero()));
      curWD += sr.getCurHeight();
    }
  }

  private void createDefaultLayer() {
    // The map must exist before createLayerDefinition, which reads it. TreeMap keeps layers
    // ordered by name, and that is the order iterateLayerDefinitions returns.
    layerDefinitions = new TreeMap();

    NeLayerDefinition layerDef = createLayerDefinition("defaultLayer");

    layerDef.setHeight(200);
    layerDef.setVerticalOffset(-60);
    layerDef.setAreaStyle(Color.red);
    layerDef.setDrawingPriority(10);
    layerDef.setStartValueReference(new NeValueReference("start"));
    layerDef.setEndValueReference(new NeValueReference("end"));
    layerDef.setReferencesSetByInteractiveCreation(true);
  }

  public void removeLayerDefinition(String name) {
    NeLayerDefinition layerDef = getLayerDefinition(name);

    // An unknown name does nothing.
    if (layerDef != null) {
      layerDef.removeVetoableChangeListener(vetoListener);
      layerDef.removePropertyChangeListener(getPropertyChangeHandler());
      layerDefinitions.remove(name);
      layerDef.removeFilterListener(filterListener);
      invalidateLayers();
      
      repaintAll();
    }
  }

  public NeLayerDefinition createLayerDefinition(String name) {
    // A duplicate name returns null and leaves the existing definition and its listeners
    // unchanged.
    if (!layerDefinitions.containsKey(name)) {
      NeLayerDefinition layerDef = new NeLayerDefinition(name);
      layerDefinitions.put(name, layerDef);
      layerDef.addVetoableChangeListener(vetoListener);
      layerDef.addPropertyChangeListener(getPropertyChangeHandler());
      layerDef.addFilterListener(filterListener);
      invalidateLayers();
      
      repaintAll();
      return layerDef;
    }
    return null;
  }

  public NeLayerDefinition getLayerDefinition(String name) {
    return (NeLayerDefinition) layerDefinitions.get(name);
  }

  public Iterator iterateLayerDefinitions() {
    return layerDefinitions.values().iterator();
  }

  private Iterator getNodeIterator() {
    return nodeMap.values().iterator();
  }

  private Iterator getLinkIterator() {
    return linkMap.values().iterator();
  }

  public int getNumberOfNodes() {
    return nodeMap.size();
  }

  public int getLinkCount() {
    return linkMap.size();
  }

  List getLayersFor(Object entity) {
    List list = new ArrayList();
    for (Iterator it = iterateLayerDefinitions(); it.hasNext();) {
      NeLayerDefinition layerDef = (NeLayerDefinition)it.next();
      NeIFilter testFilter = layerDef.getFilter();
      // A layer without a filter applies to every node. A filtered layer is tested against the
      // node's entity.
      if (testFilter == null ||
          testFilter.apply(((NeGanttNode)entity).getEntity())) {
        list.add(layerDef);
      }
    }

    return list;
  }

  private void invalidateLayers() {
    // While suspended, repeated calls do nothing. The suspension is lifted by the next drawing
    // update.
    if (isSuspended()) {
      return;
    }

    setRefreshPending(true);
    setSuspended();

    synchronized (nodeMap) {
      for (Iterator it = getNodeIterator(); it.hasNext();) {
          ((NeGanttNode)it.next()).setLayerListDirty(true);
      }
      expandGroups();
    }
  }

  private void markAllNodesDirty() {
    // allNodesDirty prevents walking all nodes again until updateDrawing resets it.
    if (!allNodesDirty) {
      synchronized (nodeMap) {
        for (Iterator it = getNodeIterator(); it != null && it.hasNext();) {
          ((NeGanttNode)it.next()).setDirty(true);
        }
      }
      allNodesDirty = true;
    }
  }

  /**
   * Discards the computed layout: every node is computed again by the next drawing update.
   */
  private void resetLayout() {
    allNodesDirty = false;
    markAllNodesDirty();
    setRefreshPending(true);
  }

  /**
   * Lays the nodes out again after the rows changed. While loading, the revalidation is only
   * marked as pending and done at the end of the transaction.
   */
  private void recalculateLayout() {
    layoutPending = false;
    resetLayout();
    scheduleRevalidate();
  }

  protected void handlePropertyChange(PropertyChangeEvent evt) {
    if (evt.getPropertyName().equals("layerDefinitionName")) {
      String newValue = (String)evt.getNewValue();
      String oldValue = (String)evt.getOldValue();
      NeLayerDefinition layerDef = getLayerDefinition(oldValue);

      // re-register the layer definition under its new name
      layerDefinitions.remove(oldValue);
      layerDefinitions.put(newValue, layerDef);
    } else if (evt.getPropertyName().equals("filter")) {
      // filter changed --> recalculate all nodes
      invalidateLayers();
      repaintAll();
    } else if (evt.getPropertyName() == "verticalOffset" ||
        evt.getPropertyName() == "height" ||
        evt.getPropertyName() == "startLabel" ||
        evt.getPropertyName() == "endLabel" ||
        evt.getPropertyName() == "topPicture" ||
        evt.getPropertyName() == "bottomPicture" ||
        evt.getPropertyName() == "labelChanged")
    {
      expandGroups();
    } else if (evt.getPropertyName().equals("zoomFactor")) {
      if (evt.getNewValue() != evt.getOldValue()) {
        updateMarkExtents();
      }
    } else if (evt.getPropertyName().equals("horLineGridsModified")) {
      repaintAll();
    } else if (evt.getPropertyName().equals("vertLineGridsModified")) {
      repaintAll();
    }
    // The base class handles every event, including the ones handled above.
    super.handlePropertyChange(evt);
  }
  
  private void updateDrawing() {

    vertLineGrids.updateDrawingElements(selectedNodeList);
    secondVertLineGrids.updateDrawingElements(secondaryGridElements);
    horLineGrids.fillLineList(highlightList, getRowAxis(), getWidthWD());

    if (isDirty() || isRefreshPending()) {

      resetSuspended();
      allNodesDirty = false;
      needsLayout = false;

      if (rowAxis != null && drawingLocked) {
        drawingLocked = false;
        // Iterating a synchronizedMap view needs a manual lock on the map. The same applies to
        // every loop over nodeMap and linkMap here.
        synchronized (nodeMap) {
          for (Iterator it = getNodeIterator(); it.hasNext();) {
            NeGanttNode node = (NeGanttNode)it.next();
            // While drawing was locked, height notifications were held back. They are sent now for
            // nodes whose layer list changed.
            if (node.isLayerListDirty()) {
              node.notifyAllHeightChanged();
            }
          }
        }
      }

      if (getTimeAxis() != null) {

        NeGanttGraphUpdateInfo ui = new NeGanttGraphUpdateInfo();

        boolean needsFullUpdate = false;

        ui.lastStartDate += 1;

        if (deList == null) {
          deList = new NeDEList();
          deList.setPosition(0, 0);
          linkDrawingList = new NeDEList();
          linkDrawingList.setPosition(0, 0);
          // Child order is stacking order: background first, then the grid and highlight lists,
          // then links, with node drawings appended after them.
          deList.addObject(backgroundElements);
          deList.addObject(selectedNodeList);
          deList.addObject(secondaryGridElements);
          deList.addObject(highlightList);
          deList.addObject(linkDrawingList);
        } else if (isDirty()) {
          deList.clear();
          linkDrawingList.clear();
          deList.addObject(backgroundElements);
          deList.addObject(selectedNodeList);
          deList.addObject(secondaryGridElements);
          deList.addObject(highlightList);
          deList.addObject(linkDrawingList);
          ui.lastEndDate += 1;
          needsFullUpdate = true;
        }

        buildRowBackgrounds(backgroundElements, getRowAxis(), ui);

        ui.myTimeAxis = getTimeAxis();
        ui.updateStamp = getStartDate();

        synchronized (nodeMap) {
          for (Iterator it = getNodeIterator() ; it.hasNext();  ) {
            NeGanttNode node = (NeGanttNode)it.next();

            // After a clear, every node's drawing is appended again. A null result means the node
            // draws nothing.
            if (needsFullUpdate) {
              NeDEList newDrawing = node.updateDrawingElements(
                  ui, deList, fullUpdate);
              if (newDrawing == null) {
                continue;
              }
              deList.addObject(newDrawing);
              continue;
            }

            // On incremental passes, nodes with no own, child, shift or layer change keep their
            // existing drawing.
            if (!(fullUpdate ||
                  node.isDirtyWithChildren() || 
                  node.isWasShifted() ||
                  node.isLayerListDirty()))
            {
              continue;
            }

            NeDEList oldDrawing = node.getDrawingElements();
            NeDEList newDrawing = node.updateDrawingElements(
                ui, deList, fullUpdate);

            // The drawing list is only touched when the node returned a different object, which
            // avoids removing and re-adding an unchanged drawing.
            if (newDrawing != oldDrawing) {
              if (oldDrawing != null) {
                deList.deleteObject(oldDrawing);
              }
              if (newDrawing != null) {
                deList.addObject(newDrawing);
              }
            }
          }
        }
      
        if (isDrawingOfBuriedNodesSuppressed()) {
          suppressBuriedNodes();
        }
      
        updateLinkBands(ui, needsFullUpdate);

        // Moving the link list to the end places links above all node drawings.
        if (linksInFrontOfNodes && linkDrawingList != null) {
          deList.deleteObject(linkDrawingList);
          deList.addObject(linkDrawingList);
        }
      
        deList.updateBoundingBox();

        // Dirty and refresh flags are cleared only when no layout is pending, so the next pass
        // will redraw.
        if (!needsLayout) {
          setDirty(false);
          fullUpdate = false;
          setRefreshPending(false);
        }
      }

      if (getRowAxis() != null) {
        rows.allModificationsApplied();
      }
    }
    
    allNodesDirty = false;
  }

  private Color getDynamicBackground() {
    if (getBackground() instanceof NeIDynamicColor) {
      return getBackground();
    }
    return null;
  }
  
  private void buildRowBackgrounds(NeDEList backgroundDEList, NeIRowAxis rowAxis, NeGanttGraphUpdateInfo info) {
    
      // Row backgrounds are built only for a dynamic background color. Otherwise the list is left
      // as it was.
      if (getDynamicBackground() == null) {
          return;
      }
      backgroundDEList.clear();
      NeGanttNode[] nodes = getFirstNodesByRow();
      
      int nrows = rowAxis.getNoOfRows();
      
      int x = 0;
      int w = getCompleteWidthWD();
      int h = 0;
      
      NeDERect currentBackground = null;
      Color currentColor = null;
      
      Color newColor = getDynamicBackground();
      boolean dynamic = getBackground() instanceof NeIDynamicColor;
      
      for (int rowIndex = 0; rowIndex < nrows; rowIndex++) {
         
          if (dynamic) {
              // Rows with no entry in the first-node array keep the previous row's color. An empty
              // slot is resolved with a null entity.
              if (nodes != null && rowIndex < nodes.length) {
                  NeGanttNode node = nodes[rowIndex];
                  if (node == null) {
                      newColor = getActualColor(getBackground(), null);
                  } else {
                      newColor = getActualColor(getBackground(), node.getEntity());
                  }
              }
          }
          
          // Consecutive rows with the same color share one rectangle whose height is the sum of
          // their heights. For example, colors A, A, B give a rectangle covering two rows, then
          // one covering the third.
          if (currentColor != newColor) { // different color
              currentColor = newColor;
              
              if (currentBackground != null) { // add currently drawn element
                  currentBackground.setExtension(w, h);
                  backgroundDEList.addObject(currentBackground);
              }
              currentBackground = null;
              h = 0;
              
              // Rows with the plain background color get no rectangle of their own.
              if (currentColor != getBackground()) { // new color, create new element
                  currentBackground = new NeDERect();
                  currentBackground.setAreaStyle(currentColor);
                  currentBackground.setPosition(x, (int) rowAxis.getWDFromRow(rowIndex, 1));
              }
          }
          
          h += rowAxis.getRowHeight(rowIndex);
      }
      
      if (currentBackground != null) { // add last drawn element
          currentBackground.setExtension(w, h);
          backgroundDEList.addObject(currentBackground);
      }
      
      backgroundDEList.updateBoundingBox();
      
      return;
  }
 
  private void updateLinkBands(NeGanttGraphUpdateInfo ui, boolean needsFullUpdate) {
    if (linkLayouter == null || getLinkEntitySet() == null) {
      return;
    }
    synchronized (linkMap) {
      for (Iterator it = rows.iterateLinkSubBands(); it.hasNext();) {
        NeGanttLinkSubBand band = (NeGanttLinkSubBand)it.next();
        NeDEObj oldDrawing = band.getDrawing();

        NeDEList rowDrawing = band.buildDrawingList(ui, deList, true);
        // A band that no longer draws anything has its old drawing removed. After a full clear
        // there is nothing to remove.
        if (rowDrawing == null && !needsFullUpdate) {
          linkDrawingList.deleteObject(oldDrawing);
        } else if (rowDrawing != null && (oldDrawing == null || needsFullUpdate)) {
          linkDrawingList.addObject(rowDrawing);
        }
      }
      for (Iterator it = rows.iterateSubBands(); it.hasNext();) {
          NeGanttLinkSubBand band = (NeGanttLinkSubBand)it.next();
          NeDEObj oldDrawing = band.getDrawing();

          NeDEList rowDrawing = band.buildDrawingList(ui, deList, true);
          if (rowDrawing == null && !needsFullUpdate) {
            linkDrawingList.deleteObject(oldDrawing);
          } else if (rowDrawing != null && (oldDrawing == null || needsFullUpdate)) {
            linkDrawingList.addObject(rowDrawing);
          }
        }
      linkDrawingList.updateBoundingBox();
      for (Iterator it = linkMap.values().iterator(); it.hasNext();) {
        NeGanttLink currentLink = (NeGanttLink)it.next();
        // Marks are refreshed only for links flagged dirty, and the flag is cleared afterwards.
        if (!currentLink.isDirty()) {
            continue;
        }
        updateMark(currentLink, currentLink.isMarked());
        currentLink.setDirty(false);
      }
    }
  }
 
  // Hides drawing elements that are completely covered by opaque elements drawn above them.
  private void suppressBuriedNodes() {
      List boxList = new ArrayList();
      Rectangle box = null;
      int oldMinX, oldMaxX, oldMinY, oldMaxY;
      boolean oldOpaque = true;
      boolean covered = true;
      
      int nvis = 0;
      
      // Elements are walked from last to first, i.e. from topmost to bottommost. boxList therefore
      // only ever holds areas of elements drawn above the current one.
      int toTest = deList.size();
      int indices[] = new int[toTest];
      for (int i=toTest; i > 0; i--) {
          NeDEObj elem = (NeDEObj) deList.getDEList().get(i-1);
          // Visibility is reset first, so an element hidden by an earlier pass reappears once it
          // is no longer covered.
          elem.setVisible(true);
          box = elem.getBoundingBox();
          oldOpaque = elem.isOpaque();
          covered = false;
          int nBoxes = boxList.size();
          int nBoxIntersect = 0;
          
          for (int j=0; j < nBoxes; j++) {
              Rectangle currBox = (Rectangle) boxList.get(j);
              if (!currBox.intersects(box)) {
                  continue;
              }
              covered = true;
              if (currBox.x <= box.x && 
                      currBox.y <= box.y && 
                      currBox.x + currBox.width >= box.x + box.width && 
                      currBox.y + currBox.height >= box.y + box.height) {
                  elem.setVisible(false);
                  nvis++;
                  break; // element completely covered
              }
              if (!oldOpaque) {
                  continue;
              }
              oldMinX = currBox.x;
              oldMinY = currBox.y;
              oldMaxX = currBox.x + currBox.width;
              oldMaxY = currBox.y + currBox.height;
              
              int minX = box.x;
              int minY = box.y;
              int maxX = box.x + box.width;
              int maxY = box.y + box.height;
              
              if (oldMinX < minX) minX = oldMinX;
              if (oldMinY > minY) minY = oldMinY;
              if (oldMaxX > maxX) maxX = oldMaxX;
              if (oldMaxY < maxY) maxY = oldMaxY;
              
              currBox.x = minX;
              currBox.y = minY;
              currBox.width = maxX - minX;
              currBox.height = maxY - minY;
              
              indices[nBoxIntersect++] = j;
          }
          
          // Only opaque elements that overlapped no stored box add their own box as a new covering
          // area.
          if (!covered && oldOpaque) {
              boxList.add(box);
          }
          
          if (nBoxIntersect > 1) {
              for (int j = nBoxIntersect-1; j>0; j--) {
                  Rectangle r1 = (Rectangle) boxList.get(indices[j-1]);
                  Rectangle r2 = (Rectangle) boxList.get(indices[j]);
                  if (!r2.intersects(r1)) continue;
                  oldMinX = r1.x;
                  oldMinY = r1.y;
                  oldMaxX = r1.x + r1.width;
                  oldMaxY = r1.y + r1.height;
                  int i1MinX = r2.x;
                  int i1MinY = r2.y;
                  int i1MaxX = r2.x + r2.width;
                  int i1MaxY = r2.y + r2.height;

                  int minX = Math.min(oldMinX, i1MinX);
                  int minY = Math.max(oldMinY, i1MinY);
                  int maxX = Math.max(oldMaxX, i1MaxX);
                  int maxY = Math.min(oldMaxY, i1MaxY);

                  r1.x = minX;
                  r1.y = minY;
                  r1.width = maxX - minX;
                  r1.height = maxY - minY;
                  boxList.remove(indices[j]);
              }
          }
      }   
  }
  
  public int getLengthWD() {
    if (getTimeAxis() != null) {
      return dateToWd(getEndDate());
    } else {
      // Without a time axis, a fixed length of 1000 is used.
      return 1000;
    }
  }


   /**
    * The width is never less than 1, so a zero or negative width from the base class gives 1.
    */
   public int getWidthWD() {
      int width = super.getWidthWD();
      return width > 0? width: 1;
   }
   /**
    * Only a real change has an effect. When loading ends, the graph is marked dirty and the groups
    * are collapsed.
    */
   public void setIsLoading(boolean loading){
      if (this.loading != loading) {
         this.loading = loading;
         if (!loading) {
            setDirty(true);
            collapseGroups();
         }
      }
   }
   public boolean isLoading() {
      return loading;
   }
   /**
    * Links are routed only on the change from clean to dirty, because the check runs before dirty
    * is assigned. setDirty(false) only clears the flag and leaves needsLayout set.
    */
   protected void setDirty(boolean draw) {
      if (draw) {
         needsLayout = true;
         markAllNodesDirty();
         invalidateGrids();
         if (!dirty && linkLayouter != null) {
            linkLayouter.routeLinks(linkMap.values());
         }
      }
      dirty = draw;
   }

   boolean isDirty() {
      return dirty;
   }

   void setSuppressed(boolean suppressPainting) {
      this.drawingLocked = suppressPainting;
   }

   /**
    * Setting the refresh-pending state also requests a layout, while clearing it leaves
    * needsLayout as it is.
    */
   void setRefreshPending(boolean state) {
      if (state) {
         needsLayout = true;
      }
      refreshPending = state;
   }

   /*==========================================================================
    |   Name:
    |      isRefreshPending
    |
    |   Purpose:
    |      returns whether a refresh is pending
    *=========================================================================*/
   private boolean isRefreshPending() {
      return refreshPending;
   }

   /*==========================================================================
    |   Name:
    |      paintOverlay
    |
    |   Purpose:
    |      Draws the graphical Gantt entries with the given painter;
    |      the drop target is created on the first call
    |
    |   Parameters:
    |      painter        - used to draw on
    *=========================================================================*/
   protected void paintOverlay(NeDEPainter painter) {
      // dropAllowed is set before the attempt, so the drop target is tried only on the first
      // paint. A failure is ignored and painting continues without drag and drop.
      if(!dropAllowed){
         dropAllowed = true;
         if (isDropEnabled() && dropTarget == null) {
            try {
               dropTarget = new DropTarget(getCanvas(), new NeDropTargetListener(this));
            } catch (Exception e) {};
         }
      }
      if (getTimeAxis() != null) {
         try{
            updateDrawing();
            if (deList != null) {
               paintElementLists(painter);
            }
            drawing = true;
         }catch(ConcurrentModificationException e){
            repaintAll();
         }
      }
   }

   /*==========================================================================
    |   Name:
    |      paintElementLists
    |
    |   Purpose:
    |      paints the DEList and the mark objects
    |
    |   Parameters:
    |      painter -- painter to paint into
    *=========================================================================*/
   private void paintElementLists(NeDEPainter painter) {
      painter.getGraphics();
      // The marks are painted after the entries, so they appear on top of them.
      deList.paintElements(painter);
      synchronized(markObjects) {
         markObjects.paintElements(painter);
      }
   }

   /*==========================================================================
    |   Name:
    |      setMarkForAllNodes
    |
    |   Purpose:
    |      marks or unmarks all nodes
    |
    |   Parameters:
    |      marked -- whether to mark or unmark the nodes
    *=========================================================================*/
   public void setMarkForAllNodes(boolean marked) {
      // breakFlag is read once at entry; if it is non-zero, only the first node is changed. The
      // map lock is held across the iteration of the synchronized map.
      int shortcut = breakFlag;
      synchronized(nodeMap) {
         // Unmarking clears the selection flag, while marking leaves it unchanged.
         if (!marked) nodeSelectionActive = false;
         Iterator iter = getNodeIterator();
         while (iter.hasNext()) {
            NeGanttNode node = (NeGanttNode)iter.next();
            node.setMarked(marked);
            if (shortcut != 0) break;
         }
      }
   }

   /*==========================================================================
    |   Name:
    |      setMarkForAllLinks
    |
    |   Purpose:
    |      marks or unmarks all links
    |
    |   Parameters:
    |      marked -- whether to mark or unmark the links
    *=========================================================================*/
   public void setMarkForAllLinks(boolean marked) {
      int shortcut = breakFlag;
      synchronized(linkMap) {
         // Unmarking clears the selection flag, while marking leaves it unchanged.
         if (!marked) linkSelectionActive = false;
         Iterator iter = getLinkIterator();
         while (iter.hasNext()) {
            NeGanttLink link = (NeGanttLink)iter.next();
            link.setMarked(marked);
            if (shortcut != 0) break;
         }
      }
   }

   /*==========================================================================
    |   Name:
    |      toggleMarkForAllNodes
    |
    |   Purpose:
    |      inverts the marking of the GanttNodes
    *=========================================================================*/
   public void toggleMarkForAllNodes() {
      int shortcut = breakFlag;
      synchronized(nodeMap) {
         Iterator iter = getNodeIterator();
         while (iter.hasNext()) {
            NeGanttNode node = (NeGanttNode)iter.next();
            node.setMarked(!node.isMarked());
            if (shortcut != 0) break;
         }
      }
   }

   /*==========================================================================
    |   Name:
    |      toggleMarkForAllLinks
    |
    |   Purpose:
    |      inverts the marking of the GanttLinks
    *=========================================================================*/
   public void toggleMarkForAllLinks() {
      int shortcut = breakFlag;
      synchronized(linkMap) {
         Iterator iter = getLinkIterator();
         while (iter.hasNext()) {
            NeGanttLink link = (NeGanttLink)iter.next();
            link.setMarked(!link.isMarked());
            if (shortcut != 0) break;
         }
      }
   }

   /*==========================================================================
    |   Name:
    |      copyInteractionModesTo
    |
    |   Purpose:
    |      Transfers the NeLayerMoveInteraction interaction modes to the
    |      node move helper
    *=========================================================================*/
   public void copyInteractionModesTo(NeNodeMoveHelper helper) {
      // The current interaction must be an NeLayerMoveInteraction; any other type raises a
      // ClassCastException.
      NeLayerMoveInteraction intr = (NeLayerMoveInteraction) getInteraction();
      helper.setHorizontalMoveMode(intr.getHorizontalMoveMode());
      helper.setVerticalMoveMode(intr.getVerticalMoveMode());
      helper.setNonWorktimeMode(intr.getNonWorktimeMode());
      helper.setMultiLayerDisplayMode(intr.getMultiLayerDisplayMode());
   }

   /*==========================================================================
    |   Name:
    |      createNode
    |
    |   Purpose:
    |      creates and registers the Gantt node for the given entity
    *=========================================================================*/
   private NeGanttNode createNode(NeIEntity entity) {
      NeGanttNode node = new NeGanttNode(this);
      resetSuspended();

      node.setEntity(entity);
      // The node is keyed by its entity, so a second node for the same entity replaces the first
      // in the map.
      nodeMap.put(entity, node);
      net.addNode(entity);
      if (linkLayouter!=null) {
         linkLayouter.addNode(node);
      }

      // Remember the node under the pending page index
      if (hierarchical && this.pageIndex != null) {
         this.draggedNode = node;
         if (nodeIndex == null) {
            nodeIndex = new HashMap();
         }
         nodeIndex.put(this.pageIndex, draggedNode);

      }

      return node;
   }

   /*==========================================================================
    |   Name:
    |      createLink
    |
    |   Purpose:
    |      creates and registers the Gantt link for the given entity
    *=========================================================================*/
   private NeGanttLink createLink(NeIEntity entity) {
      NeGanttLink link = new NeGanttLink(this);
      link.setEntity(entity);
      // If either attribute name is empty, no link is created and null is returned. If the names
      // are set but an end cannot be resolved by user ID, the link is still registered and
      // announced but is not added to the net. The endpoint values are cast to String.
      if (linkSourceNodeBy.length() != 0 && linkTargetNodeBy.length() != 0) {
         NeIEntity fromNode = getNodeEntitySet().getEntityViaUserID((String)entity.getValue(linkSourceNodeBy));
         NeIEntity toNode = getNodeEntitySet().getEntityViaUserID((String)entity.getValue(linkTargetNodeBy));
         if (fromNode != null && toNode != null) {
            net.addLink(entity, fromNode, toNode);
            if (breakFlag != 0) link = null;
         }
      }else{
         link = null;
      }
      if (link!=null){
         linkMap.put(entity, link);
         if (linkLayouter!=null) {
            linkLayouter.addLink(link);
         }
         linkChangeSupport.fireObjectCreated(link);
      }
      return link;
   }

   /**
    * Inserts a new node / entity for the given time range and y position.
    *
    * @param timeBegin Start time of the node
    * @param timeEnd End time of the node
    * @param rowPos Y position of the node in world coordinates
    * @param magnetizeXOnly Whether start and end are shifted from the dates of the template entity
    *
    * @return the newly inserted node, or null if the creation was vetoed
    */
   NeGanttNode createNodeInteractively(long timeBegin, long timeEnd, long rowPos, boolean magnetizeXOnly) {
      // The attributes are written into the shared template entity of the node set. A "userid"
      // key, matched without regard to case, is taken as the new entity's user ID and is not
      // copied into the template while breakFlag is zero.
      String s;
      Map m;
      NeGanttNode node = null;
      int shortcut = breakFlag;
      m = buildEntityAttributes(timeBegin, timeEnd, rowPos, magnetizeXOnly);
      s = "";
      NeIEntitySet nodeEntitySet = getNodeEntitySet();
      NeIEntity entity = nodeEntitySet.getTemplateEntity();
      NeIEntity entityToFire;

      Map mapToFire;

      for (Iterator attrIter = m.keySet().iterator(); attrIter.hasNext();) {
         Object attrKey = attrIter.next();
         if (!(attrKey instanceof String)) continue;
         if (((String)attrKey).equalsIgnoreCase("userid")) {
            s = (String)m.get(attrKey);
            if (shortcut == 0) continue;
         }
         entity.setValue((String)attrKey, m.get(attrKey));
         if (shortcut != 0) break;
      }

      // Use the template entity and its attributes for firing the create event
      entityToFire = entity;
      mapToFire = m;
      // For an NeEntity, listeners receive the template's whole attribute map, including values
      // left over from earlier use, instead of only the computed attributes.
      if( entity instanceof NeEntity ){
         mapToFire = ((NeEntity)entity).getHashMap();
      }
      // The entity is only created when no listener vetoes. The returned node is whatever node is
      // registered for the new entity, so the result is null if none was registered or the
      // creation was vetoed.
      if (nodeChangeSupport.fireOnObjectCreate(entityToFire, mapToFire)) {
         NeIEntity newEntity = nodeEntitySet.createEntity(s);
         node = findNodeForEntity(newEntity);

         if (layouter.isHierarchy()) {
            layouter.getHierarchyBuilder().recalculateHierarchyCode(null, true, true);
         }

      }
      return node;
   }

   /**
    * Creates a map of attributes for the given x start and y-position as well as the x end position.
    *
    * @param timeBegin Begin of the node to create
    * @param timeEnd End of the node to create
    * @param rowPos Y position in world coordinates on which the new node is placed
    * @param magnetizeXOnly Whether start and end are shifted from the dates of the template entity
    *
    * @return the map of new attributes
    */
   Map buildEntityAttributes(long timeBegin, long timeEnd, long rowPos, boolean magnetizeXOnly) {
      NeLayerDefinition layer;
      String attributeName;
      int shortcut = breakFlag;
      Map map = new HashMap();

      if (!hierarchical) {
         long offset = 0;

         if (magnetizeXOnly) {

            // Offset between timeBegin and the earliest start date of the template entity
            Date minDate = new Date(30000000000000l);

            Iterator it = iterateLayerDefinitions();
            NeIEntity templateEntity = getNodeEntitySet().getTemplateEntity();
            while (it.hasNext()) {
               layer = (NeLayerDefinition) it.next();

               if (!layer.hasReferencesSetByInteractiveCreation()) continue;

               attributeName = null;

               if (layer.getStartValueReference() != null) {
                  attributeName = layer.getStartValueReference().getAttributeName();
               }
               if (attributeName != null) {
                  if (templateEntity.getValueAsDate(attributeName).before(minDate)) {
                     minDate.setTime(templateEntity.getValueAsDate(attributeName).getTime());
                     if (shortcut != 0) break;
                  }
               }
            }

            Date d = new Date(timeBegin);
            offset = d.getTime() - minDate.getTime();

         }

         for (Iterator it = iterateLayerDefinitions(); it.hasNext();) {
            layer = (NeLayerDefinition) it.next();

            // In magnetize mode every layer is processed, while the offset search above only
            // looked at layers flagged for interactive creation.
            if (!layer.hasReferencesSetByInteractiveCreation() && !magnetizeXOnly) continue;

            // Calculate the start attribute
            attributeName = null;

            if (layer.getStartValueReference() != null) attributeName = layer.getStartValueReference().getAttributeName();
            if (attributeName != null) {
               startAttribute: {
                  // The first layer that fills an attribute wins; later layers naming the same
                  // attribute leave it unchanged.
                  if (map.get(attributeName) == null) {
                     if (magnetizeXOnly) {
                        // Sum references are not shifted. The labelled break only leaves the start
                        // calculation, so the end attribute of this layer is still computed.
                        if (layer.getStartValueReference() != null && layer.getStartValueReference() instanceof NeSumValueReference) break startAttribute;
                        Date d = new Date();
                        d.setTime(getNodeEntitySet().getTemplateEntity().getValueAsDate(attributeName).getTime() + offset);
                        map.put(attributeName, d);
                        if (shortcut == 0) break startAttribute;
                     }

                     if (layer.getStartValueReference() instanceof NeValueReference) {
                        NeValueReference valueRef = (NeValueReference) layer.getStartValueReference();
                        Object newValue = valueRef.makeAttributeFromValue(timeBegin, getNodeEntitySet().getTemplateEntity(), defaultCalendarProfile);
                        map.put(valueRef.getAttributeName(), newValue);
                        if (shortcut == 0) break startAttribute;
                     }
                     map.put(attributeName, new Date(timeBegin));
                  }
               }
            }

            // Calculate the end attribute
            attributeName = null;

            if (layer.getEndValueReference() != null) attributeName = layer.getEndValueReference().getAttributeName();

            if (attributeName != null) {
               if (map.get(attributeName) == null) {

                  if (magnetizeXOnly) {
                     // Here continue skips the rest of this layer and goes on with the next one,
                     // because the end calculation is the last step of the loop body.
                     if (layer.getEndValueReference() != null && layer.getEndValueReference() instanceof NeSumValueReference) continue;
                     Date d = new Date();
                     d.setTime(getNodeEntitySet().getTemplateEntity().getValueAsDate(attributeName).getTime() + offset);
                     map.put(attributeName, d);
                     if (shortcut == 0) continue;
                  }

                  if (layer.getEndValueReference() instanceof NeSumValueReference) {
                     // Working days between begin and end are divided by the reference's factor
                     // and cut to a whole number, e.g. 10 working days with factor 2 give 5, and 7
                     // with factor 2 give 3.
                     long workingDays = (long) (NeMoveInteractionKernel.calculateWorkingDays(timeBegin, timeEnd, defaultCalendarProfile) / ((NeSumValueReference) layer.getEndValueReference()).getFactor());
                     map.put(attributeName, new Long(workingDays));
                     if (shortcut == 0) continue;
                  }

                  if (layer.getEndValueReference() instanceof NeValueReference) {
                     NeValueReference valueRef = (NeValueReference) layer.getEndValueReference();
                     Object newValue = valueRef.makeAttributeFromValue(timeEnd, getNodeEntitySet().getTemplateEntity(), defaultCalendarProfile);
                     map.put(valueRef.getAttributeName(), newValue);
                     if (shortcut == 0) continue;
                  }

                  map.put(attributeName, new Date(timeEnd));
                  if (shortcut != 0) break;
               }
            }
         }
      }

      NeILayouter layouter = getLayouter();
      if (layouter != null) {
         layouter.getGroupCodes(map, rowPos);

         // The hierarchy attribute gets the value of the entity found at the target row
         if (getRowAxis() != null && !layouter.getHierarchyBuilder().getHierarchyAttributeName().equals("")) {
            // If no entity sits at the target row, the hierarchy attribute is set to an empty
            // string.
            String dropParentUserId = "";
            int rowIndex = getRowAxis().getRowFromWD(rowPos);
            NeIEntity dropParent = layouter.getHierarchyBuilder().getEntityAtPreOrderIndex(rowIndex, false);
            if (dropParent != null) {
               dropParentUserId = dropParent.getValueAsString(layouter.getHierarchyBuilder().getHierarchyAttributeName());
            }
            map.put(layouter.getHierarchyBuilder().getHierarchyAttributeName(), dropParentUserId);
         }

         // With a layouter present, the row is expressed by group codes and the hierarchy
         // attribute, so with breakFlag zero the method returns before the y position attribute is
         // set. That attribute is only written when there is no layouter.
         rowPos = -1;
         if (shortcut == 0) return map;
      }

      if (getYPosAttributeName() != null) {
         NeIRowAxis rowAxis = getRowAxis();
         if (rowAxis != null) {
            int row = rowAxis.getRowFromWD(rowPos);
            map.put(getYPosAttributeName(), new Integer(row));
         }
      }

      return map;
   }

   // Normalizes the dependency type to a 2 symbol string out of [F, S] (finish or start).
   // isSource selects whether the first or the second letter is set from isLeft.
   String normalizeDependencyType(String optionalSuggestion, boolean isSource, boolean isLeft) {
      // If no dependency type attribute is configured, the suggestion comes back unchanged.
      // Otherwise an empty suggestion becomes "FS" and a single letter is padded with "S". For a
      // source end, the first letter is set from isLeft ('S' for left, 'F' otherwise), and the
      // second letter is kept only if it is one of s, S, f or F, else it becomes 'S'. A target end
      // is handled the same way with the letters swapped. For example, "FS" as a source on the
      // left gives "SS", and "X" as a target not on the left gives "FF".
      String dependencyType = optionalSuggestion;
      String normalLetters = "sSfF";
      if (dependencyTypeAttribute.length()>0) {
         if (dependencyType.equals("")) {
            dependencyType="FS";
         }
         if (dependencyType.length()==1) {
            dependencyType+="S";
         }
         char first = dependencyType.charAt(0);
         char second = dependencyType.charAt(1);
         if (isSource) {
            first = isLeft?'S':'F';
            if (normalLetters.indexOf(second)<0) second='S';

         } else {
            second = isLeft?'S':'F';
            if (normalLetters.indexOf(first)<0) first='F';
         }
         dependencyType = new Character(first).toString()+new Character(second).toString();

         // An empty suggestion stays empty if it would become the default FS
         if (dependencyType.equalsIgnoreCase("FS") && optionalSuggestion.length()==0) {
              dependencyType = "" ;
         }
      }
      return dependencyType;
   }

   /*==========================================================================
    |   Name:    createLinkBetweenNodes
    |
    |   Purpose: Creates a link Entity from given node, start end and end types
    |
    |   Parameters:
    |      fromNode     origin node of the link
    |      toNode       end node of the link
    |      sourceSide   on which side (start=true or end=false) the link finds the from node
    |      targetSide   on which side (start=true or end=false) the link finds the to node
    *=========================================================================*/
   void createLinkBetweenNodes(NeGanttNode fromNode, NeGanttNode toNode, String dependencyTypeSourceToTarget, boolean sourceSide, boolean targetSide) {
      int shortcut = breakFlag;
      Object n;
      Map m = new HashMap();

      m.put(getLinkSourceNodeBy(), fromNode.getEntity().getOrCreateID());
      m.put(getLinkTargetNodeBy(), toNode.getEntity().getOrCreateID());

      // The dependency type is only set if a dependency type attribute is defined
      if (dependencyTypeAttribute.length()>0) {
         // Starting from "FS", the source side sets the first letter and the target side the
         // second. For example, sourceSide false and targetSide true keep "FS".
         String dependencyType = "FS";
         dependencyType = normalizeDependencyType(dependencyType, true, sourceSide);
         dependencyType = normalizeDependencyType(dependencyType, false, targetSide);

            m.put(dependencyTypeAttribute, dependencyType);
      }

      String s = "";
      NeIEntitySet linkEntitySet = getLinkEntitySet();
      NeIEntity entity = linkEntitySet.getTemplateEntity();
      // The template is cleared first, so that only the endpoints, the dependency type and any
      // user ID end up in the create event.
      entity.clear();

      for (Iterator attrIter = m.keySet().iterator(); attrIter.hasNext();) {
         n = attrIter.next();
         if (!(n instanceof String)) continue;
         if (((String)n).equalsIgnoreCase("userid")) {
            s = (String)m.get(n);
            if (shortcut == 0) continue;
         }
         entity.setValue((String)n, m.get(n));
         if (shortcut != 0) break;
      }

      // The link entity is created only if listeners accept. The graph is then marked dirty so
      // that layout and link routing are redone.
      if (linkChangeSupport.fireOnObjectCreate(entity, m)) {
         linkEntitySet.createEntity(s);
         setDirty(true);
      }
   }

   // *******************************************************************************
   // Method:  reconnectLink
   //
   // Function:  allows to reconnect a link from any node to another
   // in: gl - link that should get reconnected
   //     sourceNodeConnector - if 1 the source node is connected, otherwise the target
   //     node - node to which the link should get reconnected
   // *******************************************************************************
   void reconnectLink(NeGanttLink gl, int sourceNodeConnector, NeGanttNode node, boolean sourceSide) {
      int shortcut = breakFlag;
      String newNode = node.getEntity().getID();
      String dependencyType = null;
      // Map with the new attributes for the modify event
      Map m = new HashMap();

      // A connector value of 1 moves the source end; any other value moves the target end.
      if (sourceNodeConnector == 1) {
         m.put(linkSourceNodeBy, newNode);
         if (shortcut != 0) m.put(linkTargetNodeBy, newNode);
      } else {
         m.put(linkTargetNodeBy, newNode);
      }
      if (dependencyTypeAttribute.length()>0) {
         // The current dependency type is normalized again, so that only the letter of the moved
         // end changes.
         dependencyType = normalizeDependencyType(gl.getEntity().getValueAsString(dependencyTypeAttribute), sourceNodeConnector == 1, sourceSide);
         m.put(dependencyTypeAttribute, dependencyType);
      }

      // Listeners see the proposed values before anything changes. Marks and attributes are
      // touched only after acceptance, and the modified event follows with no map.
      if (linkChangeSupport.fireOnObjectModify(gl, m)) {
         NeIEntity entity = gl.getEntity();
         // The link is only removed after the change request has returned true
         removeMark(gl);
         if (sourceNodeConnector == 1) {
            entity.setValue(linkSourceNodeBy, newNode);
            if (shortcut != 0) entity.setValue(linkTargetNodeBy, newNode);
         } else {
            entity.setValue(linkTargetNodeBy, newNode);
         }
         if (dependencyTypeAttribute.length()>0) {
            entity.setValue(dependencyTypeAttribute, dependencyType);
         }
            
         linkChangeSupport.fireObjectModified(gl, null);
      }
   }

   /*==========================================================================
    |   Name:
    |      describeEntity
    |
    |   Purpose: Lists all attributes of an entity as "name = value" lines
    |
    |   Parameters:
    |      entity
    *=========================================================================*/
   private String describeEntity(NeIEntity entity) {
      int shortcut = breakFlag;
      int result;
      int i;
      String token;
      String value;
      StringBuffer buffer = new StringBuffer();
      // Each attribute becomes one "name = value" line ending in CRLF, and an entity without
      // attributes gives an empty string.
      for (i = 0, result = entity.getEntitySet().getEntityAttributeCount(); i < result; i++) {
         token = entity.getAttributeAtIndex(i);
         buffer.append(token);
         value = entity.getValueAsString(token);
         buffer.append(" = ");
         buffer.append(value);
         buffer.append("\r\n");
         if (shortcut != 0) break;
      }
      return buffer.toString();
   }

   /*==========================================================================
    |   Name:
    |      placeNodeOnRow
    |
    |   Purpose:
    |      Assigns a node to the given row of the NeGanttRows
    |
    |   Parameters:
    |      node  - the generated node
    |      row   - the row on which the node needs to be set
    |      yDev  - the y offset of the node
    *=========================================================================*/
   private void placeNodeOnRow(NeGanttNode node, int row, long yDev) {
      if (node != null) {
         invalidateObject(node);
         node.setYOffset(yDev);
      }
      // A negative row means no row, so only the y offset is updated.
      if (row > -1) {
         NeIRowAxis rowAxis = getRowAxis();
         if (rowAxis != null) {
            // Inside a layouter transaction, a row beyond the axis's row count is an error, and
            // the message includes the node's attributes and, for a group entity, the group code.
            // Outside a transaction the node is added to the row anyway.
            if (layouter != null && layouter.isInTransaction()) {
               if (rowAxis.getNoOfRows() <= row) {
                  NeIEntity entity;
                  String text = "not enough rows for node at row " + row;
                  text += " (currently " + rowAxis.getNoOfRows() + " in chart)";
                  entity = node.getEntity();
                  if (isGroupEntity(entity)) {
                     text += "\nEntity: ";
                     text += describeEntity(entity);
                     NeILayouterGroup g = findLayouterGroup(entity);
                     text += " in group "+g.getCode();
                  } else {
                     text += "\nEntity:";
                     text += describeEntity(entity);

                  }
                  throw new IllegalStateException(text);
               }
            } else if (rowAxis.getNoOfRows() <= row) {
               // outside a transaction a missing row is tolerated
            }
            rows.addRowPositionable(row, node);
            // The group owning the row is laid out again so that the added node takes part in the
            // row layout.
            if (groups != null) {
               NeGanttGroup group = groups.findGroupByRow(row);
               if (group != null) {
                  group.layoutRows(false, false);
               }
            }
         }
      }
   }

   /*==========================================================================
    |   Name:
    |      remarkNode
    |
    |   Purpose:
    |      If a node of this object changes or moves, it should be remarked
    |
    |   Parameters:
    |      node        - the node to remark
    |      forceNotify - only if true the node is unmarked and marked again
    *=========================================================================*/
   private void remarkNode(NeGanttNode node, int newRow, int oldRow, boolean forceNotify) {
      // Unmarking and then marking again notifies mark listeners without changing the final state.
      if (forceNotify) {
         node.setMarked(false);
         node.setMarked(true);
      }
   }

   /*==========================================================================
    |   Name:
    |      deleteMarkedNodes
    |
    |   Purpose:
    |      Deletes all marked nodes and links
    *=========================================================================*/
   public void deleteMarkedNodes() {
      deleteMarkedNodesAndLinks();
   }

   /*==========================================================================
    |   Name:
    |      deleteMarkedNodesAndLinks
    |
    |   Purpose:
    |      Deletes all marked nodes and links
    *=========================================================================*/
   public void deleteMarkedNodesAndLinks() {
      int shortcut = breakFlag;
      // Nothing is deleted while data editing is disabled. Nodes are handled before links.
      if (!isDataEditingEnabled()) return;
      for (Iterator iter = collectMarkedNodes((List)null).iterator(); iter.hasNext();) {
         NeGanttNode node = (NeGanttNode)iter.next();
         deleteNodeAndChildren(node);
         if (shortcut != 0) break;
      }
      for (Iterator iter = collectMarkedLinks((List)null).iterator(); iter.hasNext();) {
         NeGanttLink link = (NeGanttLink)iter.next();
         deleteLinkEntity(link);
         if (shortcut != 0) break;
      }
   }

   /*==========================================================================
    |   Name:
    |      collapseMarkedGroups
    |
    |   Purpose:
    |      Collapse all marked groups
    *=========================================================================*/
   public void collapseMarkedGroups() {
      setMarkedGroupsCollapsed(true);
   }

   /*==========================================================================
    |   Name:
    |      expandMarkedGroups
    |
    |   Purpose:
    |      Expands all marked groups
    *=========================================================================*/
   public void expandMarkedGroups() {
      setMarkedGroupsCollapsed(false);
   }

   /*==========================================================================
    |   Name:
    |      setMarkedGroupsCollapsed
    |
    |   Purpose:
    |      set or unset the collapsed property on all marked group nodes
    |
    |   Parameters:
    |      collapse - if true collapse, otherwise expand
    *=========================================================================*/
   void setMarkedGroupsCollapsed(boolean collapse) {
      int shortcut = breakFlag;
      for (Iterator iter = collectMarkedNodes((List)null).iterator(); iter.hasNext();) {
         NeGanttNode node = (NeGanttNode)iter.next();
         // Only group entities are collapsed or expanded, and each is found through its node's
         // row.
         if (!isGroupEntity(node.getEntity())) continue;
         int row = node.getRowIndex();
         setGroupCollapsed(row, collapse);
         if (shortcut != 0) break;
      }
   }

   /*==========================================================================
    |   Name:
    |      setGroupCollapsed
    |
    |   Purpose:
    |      set or unset the collapsed property of the group at
    |      the given row
    |
    |   Parameters:
    |      row      -- the row where to find the group
    |      collapse -- if true, collapse the group at the given row
    *=========================================================================*/
   void setGroupCollapsed(int row, boolean collapse) {
      NeILayouterGroup layouterGroup = groups.findGroupByRow(row).getLayouterGroup();
      // A group collapses only if it is collapseable and expands only if it is expandable.
      if (collapse) {
         if (!layouterGroup.isCollapseable()) return;
         layouterGroup.setCollapsed(collapse);
         if (breakFlag == 0) return;
      }
      if (layouterGroup.isExpandable()) {
         layouterGroup.setCollapsed(collapse);
      }
   }

   /*==========================================================================
    |   Name:
    |      identifyLayouterGroupDV
    |
    |   Purpose:
    |      returns the group identified by the Point in DV coordinates
    |
    |   Parameters:
    |      xy -- the coordinates of the point
    |      referenceFactor -- optional reference whose y differs from the visible y start
    *=========================================================================*/
   public NeILayouterGroup identifyLayouterGroupDV(Point xy, Point referenceFactor) {
      int diff = 0;
      // If a non-negative reference y differs from the visible start, the difference between that
      // y and the current visible start in WD is converted to DV and added before the lookup.
      if (referenceFactor != null) {
         if (referenceFactor.y >= 0) {
            if (getVisibleYStart() != referenceFactor.y) {
               int currYStart = getVisibleYStartWD();
               diff = distToDV(clampYToInt((long) referenceFactor.y) - currYStart);
            }
         }
      }
      return findGroupAtRow(yDVToWD(xy.y + diff));
   }

   /*==========================================================================
    |   Name:
    |      findGroupAtRow
    |
    |   Purpose:
    |      returns the layouter group at the given y position in WD
    |      coordinates, or null if there is none
    |
    |   Parameters:
    |      row -- the y position to identify the group at
    *=========================================================================*/
   private NeILayouterGroup findGroupAtRow(int row) {
      // The parameter is a y position in WD. The result is null if the rowAxis field is null or if
      // any lookup step throws.
      NeILayouterGroup lg = null;

      try {
         if (rowAxis != null) {
            int index = rowAxis.getRowFromWD(row);
            lg = groups.findGroupByRow(index).getLayouterGroup();
         }
      } catch (Exception e) {}
      return lg;
   }

   /*==========================================================================
    |   Name:
    |      isLinkDrawable
    |
    |   Purpose:
    |      returns true when links can be drawn at the node of the given entity
    |
    |   Parameters:
    |      entity -- the node entity to be checked
    *=========================================================================*/
   boolean isLinkDrawable(NeIEntity entity) {
      NeGanttNode gnode = (NeGanttNode)nodeMap.get(entity);
      // A node without a row (negative index) never gets links. The same holds for a node in a
      // collapsed group, and for non-leaf nodes when only leaves carry links.
      if (gnode != null && gnode.getRowIndex()>=0) {
         // Check if links are only drawn for leaves
         if (isLinksAtLeafNodesOnly()) {
            if (layouter!=null && !layouter.isLeaf(entity)) {
               return false;
            }
         }

         if (groups != null) {
            NeGanttGroup currGroup = groups.findGroupByRow(gnode.getRowIndex());
            if (currGroup == null) return false;
            NeILayouterGroup layouterGroup = currGroup.getLayouterGroup();
            if (layouterGroup.isCollapsed()) return false;
            // Nodes not positioned in separate rows only get links if this is enabled
            if(!linksForNodesNotInSeparateRows && !layouterGroup.isNodesPositionedInSeparateRows()){
               return false;
            }
         }
         return true;
      }
      return false;
   }

   /*==========================================================================
    |   Name:
    |      deleteNodeAndChildren
    |
    |   Purpose:
    |      deletes all children of an entity first if the entity has
    |      some, then deletes the Entity itself.
    |
    |   Parameters:
    |      gn - the node referencing the entity to be deleted
    *=========================================================================*/
   protected void deleteNodeAndChildren(NeGanttNode gn) {
      int shortcut = breakFlag;
      NeIEntity curEntity = gn.getEntity();
      // An entity whose collapse state is set in the hierarchy tree is treated as a parent. Its
      // subtree is deleted child by child, and the parent is deleted last.
      if (getLayouter().getHierarchyBuilder().getTree().isCollapseStateSet(curEntity)) {
         // hierarchy! -- delete children first; the iteration starts with the node itself
         Iterator iterChildren = getLayouter().getHierarchyBuilder().getTree().nodeIterator(curEntity, true);
         iterChildren.next();
         while (iterChildren.hasNext()) {
            curEntity = (NeIEntity)iterChildren.next();
            NeGanttNode child = findNodeForEntity(curEntity);

            // A vetoed child is kept, but the loop still goes on with the remaining children, and
            // the parent is deleted even if some children were kept.
            if (!nodeChangeSupport.fireOnObjectDelete(child)) continue;

            // Delete the child from the entity store
            curEntity.getEntitySet().deleteEntity(curEntity);

            if (shortcut != 0) break;
         }
         // delete the main parent last!!
         if (!nodeChangeSupport.fireOnObjectDelete(gn)) return;
         curEntity.getEntitySet().deleteEntity(gn.getEntity());
         // With breakFlag zero the hierarchy branch ends here; otherwise control falls through to
         // the single-entity deletion below.
         if (shortcut == 0) return;
      }
      if (!nodeChangeSupport.fireOnObjectDelete(gn)) return;
      // Delete the entity from the entity store
      curEntity.getEntitySet().deleteEntity(curEntity);
   }

  /**
   * Deletes the entity of the given link from its entity set,
   * if the link change listeners allow the deletion.
   *
   * @param       link  the link whose entity is deleted
   */
  protected void deleteLinkEntity(NeGanttLink link)
  {
    // The entity is deleted only when every link change listener agrees. Otherwise nothing
    // changes.
    if (linkChangeSupport.fireOnObjectDelete(link)){
        NeIEntity entity = link.getEntity();
        entity.getEntitySet().deleteEntity(entity);
    }
  }
  /**
   * Should return the rowindex of the row in which the {@link NeIRowPositionable}
   * element identified by the given entity is shown.
   * 
   * This method is just a shortcut for <code>getRowIndex(findNodeForEntity(entity))<code>
   * 
   * @param entity	the entity whose rowindex has to be determined
   * @return the rowindex or -1 if there is no node for the entity
   * @see #findNodeForEntity(NeIEntity) 
   */
  public int getRowIndexForNodeEntity(NeIEntity entity){
  	int rowIndex = -1;
  	NeGanttNode node = findNodeForEntity(entity);
  	if (node != null){
  		rowIndex = node.getRowIndex(); 
  	}
  	return rowIndex;
  }
  /**
   * Searches the node map for a node corresponding to the given entity
   *
   * @param		entity	the entity whose corresponding DE-Object is being searched
   * @return		The NeGanttNode or null if there isn't one.
   */
  public NeGanttNode findNodeForEntity(NeIEntity entity)
  {
    Object result=null;
    return ((NeGanttNode) nodeMap.get(entity));
  }

  /*
   * finds the layouterGroup related to an entity
   * via the entity to layoutergroup map
   */
  private NeILayouterGroup findLayouterGroup(NeIEntity entity)
  {
  	return (NeILayouterGroup)entityGroups.get(entity);
  }

  /**
   * searches the entity in the groupstructure
   */
  public NeGanttGroup findGroupForEntity(NeIEntity entity){
  	// This requires the group structure to be set. An entity without a layouter group is looked up
  	// with null.
  	return groups.findGroup(findLayouterGroup(entity));
  }

  /**
   * Searches the link map for a link corresponding to the given entity
   *
   * @param		entity	the entity whose corresponding DE-Object is being searched
   * @return		The NeGanttLink or null if there isn't one.
   * @see NeGanttLink
   */
  public NeGanttLink findLinkForEntity(NeIEntity entity)
  {
    NeGanttLink l;
		l = (NeGanttLink) linkMap.get(entity);
    return (l);
  }

  /**
   *
   *		This method scrolls the display to the object of the given entity,
   *    centering it if showAll is set.<br>
   */
  public void scrollToEntity(NeIEntity entity, boolean showAll)
  {
    NeIGraphicalObject obj = findVisibleObject(entity);
    if (showAll){
    	scrollToCenter(obj);
    	// With a nonzero breakFlag the object is also scrolled into view after centering.
    	if (breakFlag!= 0){
        scrollToObject(obj);
    	}
    }else{
    	scrollToObject(obj);
    }
  }

  /**
   *		Returns the DE-Object representation corresponding to the given entity or
   *    null if no corresponding object was found or the object is invisible.
   *    If there is no node found for the given
   *    entity, the link table is searched for the given entity.
   *
   * @param        entity      the entity whose corresponding DE-Object is being searched
   * @return       The object or null
   * @see #findObjectForEntity(NeIEntity)
   */
  protected NeIGraphicalObject findVisibleObject(NeIEntity entity)
  {
    NeIGraphicalObject obj = findObjectForEntity(entity);
    if (isObjectVisible(obj))
      return(obj);
    else
      return(null);
  }

  /**
   * Checks, whether or not 'obj' has dimensions with x-coordinate or
   * y-coordinate value grater than 0. Returns true if so and false otherwise.
   */
  protected boolean isObjectVisible(final NeIGraphicalObject obj)
  {
    boolean visible = false;
    if(obj == null){
      visible = false;
		}else{
      Rectangle objBoundingBox = obj.getBoundingBox(null);
      if(objBoundingBox.x > 0 || objBoundingBox.y > 0 || 
        objBoundingBox.x+objBoundingBox.width > 0 || 
        objBoundingBox.y+objBoundingBox.height > 0){
        visible = true;
      }
		}
    return(visible);
  }

 /**
   * return, whether that part of DEObj, that represents the given entity
   * lies in the current display bounds.
   */
  public boolean isOnScreen(NeIEntity entity){
    return( isObjectIntersecting( findObjectForEntity(entity)));
  }

  /**
   * return, whether the DEObj, that represents the given entity
   * lies completely in the current display bounds.
   */
  public boolean isCompletelyOnScreen(NeIEntity entity){
    return( isObjectFullyVisible( findObjectForEntity(entity)));
  }

	
  /**
   *		Returns the DE-Object representation corresponding to the given entity or
   *    null. If there is no object found in the node table, the link table is searched.
   *
   * @param    entity   the entity whose corresponding DE-Object is being searched
   * @return   The object or null
   */
  private NeIGraphicalObject findObjectForEntity (NeIEntity entity)
  {
    // A node takes precedence over a link registered for the same entity.
    NeIGraphicalObject obj = findNodeForEntity(entity);
    if (obj==null)
      obj = findLinkForEntity(entity);
    return(obj);
  }

  /**
   *		Removes a node and its layers from screen, its row and the node table,
   *    removes the links of its pre-links and updates the group of its row.
   *
   * @param node	the node to be removed
   */
  void removeNode(NeGanttNode node)
  {
    int nodeRow; // needed for group update, for further details see below
  	// save nodeRow; is needed for later update of the group
  	nodeRow = node.getRowIndex();
    // remove node's layers
    node.removeAllLayers();
    repaintWD(getUpdateBox(node, boundsRect));
    updateMark(node, false);
    dirty = true;
    if (getRowAxis() != null && node.getRowIndex() >= 0){
      rows.removeRowPositionable(node.getRowIndex(),node);
    }
    // Routing runs under the link map lock so that link map changes do not interleave with it.
    synchronized(linkMap){
      if (linkLayouter != null){
        linkLayouter.routeLinks(node);
      }
    }
    // remove the link objects of the node's pre-links
    if (getLinkEntitySet() != null){
      // The pre-link entities are copied out first, and links are removed only afterwards.
      // Removing a link goes through the link layouter, which works on the same net that this
      // iterator walks.
      Vector<NeIEntity> preLinks=new Vector<NeIEntity>();
      Iterator it= net.preLinkIterator(node.getEntity());
      while(it.hasNext()){
                NeIEntity preEntity=(NeIEntity) it.next();
                preLinks.add(preEntity);
				// With a nonzero breakFlag only the first pre-link is collected. The same flag
				// cuts short every collecting loop in this class after its first hit.
				if (breakFlag != 0) {
					break;
				}
      }
	  Iterator<NeIEntity> preLinksIt=preLinks.iterator();
	  while(preLinksIt.hasNext()){
	  	NeIEntity preEntity = preLinksIt.next();
	    NeGanttLink link = findLinkForEntity(preEntity);
	    if (link != null){
	      removeLink(link);
	      if(breakFlag!= 0) {
	    	  break;
	      }
	    }
      }
    }
    // The node leaves the map only after its pre-links are removed.
    nodeMap.remove(node.getEntity());
    // This drops the reference to the removed node.
    if (draggedNode == node){
    	draggedNode = null;
    }
    // A negative row means the node was in no row, so no group is laid out.
    if (nodeRow >= 0 && groups != null){
    	NeGanttGroup grp = groups.findGroupByRow(nodeRow);
    	if (grp != null){
   			grp.layoutRows(true, false);
        }
    }
    // Listeners are told after the node has left the map.
    nodeChangeSupport.fireObjectDeleted(node);
    onNodeSelectionChanged(false);
    dirty=true;
  }


  /**
   *		Removes a link and its corresponding DE-Object from the screen and the object table.
   *
   * @param     link         the link which will be removed
   */
  void deleteLink(NeGanttLink link)
  {
    removeLink(link);
  }

 /**
   * Removes link and its line representation from screen and object list
   */
	void removeLink(NeGanttLink link){
		try{
			synchronized (linkMap) {
				// The update box is taken before unrouting, while the link still has its route.
				repaintWD(getUpdateBox(link,boundsRect));
				updateMark(link, false);
				if(linkLayouter != null){
				  linkLayouter.unrouteLink(link);
		  		}
				dirty = true;
				linkMap.remove(link.getEntity());
			}
      // Listeners are notified outside the link map lock.
      linkChangeSupport.fireObjectDeleted(link);
      onLinkSelectionChanged(false);
      dirty = true;
		}catch ( NullPointerException e ){ /* ignored */ };
  }

  public int getExtentWD()
  {
  	NeIRowAxis rowAxis = getRowAxis();
  	if (rowAxis != null){
  		return (int) rowAxis.getHeightWD();
  	}
    // Without a row axis the extent comes from the drawing, but it is never less than the minimum
    // height converted to WD.
    int extent = 0;
    updateDrawing();
  	if(deList != null){
      extent = deList.updateSize().height;
    }
    int mini = distToWD(getMinimumSize().height);
    if (extent<mini) extent=mini;
    return extent;
  }

  /**
   * collects DEObjs from markObjectslist and deList, into coll
   * @param rect
   * @param coll
   * @return collection, which has new objects added to it
   */
  private Collection collectObjects(Rectangle rect, ArrayList coll){
    if (markObjects != null){
      markObjects.identifyObjects(rect, coll, false);
    }
    if (deList != null){
      deList.identifyObjects(rect, coll, false);
    }
    return coll;
  }

  /**
   * Returns a collection of objects, which are within rect in WDs, without duplicates
   * @param rect
   * @return
   */
  private Collection identifyObjectsInRect(Rectangle rect){
    // Objects can be found in both the mark list and the drawing list. The set keeps only the
    // first occurrence, judged by equals and hashCode.
    class ProhibitDuplicates extends ArrayList{
      HashSet seen = new HashSet();
      @Override
      public boolean add(Object obj){
        if (seen.add(obj)){
          return super.add(obj);
        }else{
          return false;
        }
      }
    }
    return collectObjects(rect, new ProhibitDuplicates());
  }

 /**
  * Returns a collection of nodes and links, that are near point
  * @param point
  * @return
  * @see #identifyNodesAndLinks(Rectangle)
  */
  public Collection identifyNodesAndLinksDV(Point point){
    // point has to be converted into WDs
  	point = new Point(xDVToWD(point.x), yDVToWD(point.y));
    return identifyAroundPoint(point);
  }
  /**
   * Returns a collection of nodes and links, that are near point,
   * taking the given origin into account
   * @param point
   * @return
   * @see #identifyNodesAndLinks(Rectangle)
   */
    public Collection identifyNodesAndLinksDV(Point point, Point origin){
      // point has to be converted into WDs
      int xWD=0;
      int yWD=0;
      int xOldWD=0;
      int yOldWD=0;
     
     // The origin counts when either coordinate is nonnegative. Each axis whose origin differs
     // from the visible start adds an offset in DV to the point before it is converted to WD.
     if (origin != null && (origin.x >= 0 || origin.y >= 0)) {
    	  if(getVisibleXStart() != origin.x){
    		  xOldWD = getVisibleXOriginWD();
    		  // The distance between origins is in WD and is converted to DV because it is added
    		  // to the DV mouse coordinate.
    		  xWD = distToDV(clampXToInt(origin.x) - xOldWD);
    	  }
    	  if(getVisibleYStart() != origin.y){
    		  yOldWD = getVisibleYStartWD();
    		  yWD  = distToDV(clampYToInt(origin.y) - yOldWD);
    	  }
      }
    	  
      point = new Point(xDVToWD(point.x+xWD), yDVToWD(point.y+yWD));
      return identifyAroundPoint(point);
    }

 /**
  * Helper method for identifyNodesAndLinksDV(Point);
  * @param point
  * @return
  * @see #identifyNodesAndLinksDV(Point)
  * @see #identifyNodesAndLinks(Rectangle)
  */
  private Collection identifyAroundPoint(Point point){
    // This builds a square of 100 WD centered on the point. Point (200, 300) gives the rectangle
    // (150, 250, 100, 100).
    Rectangle rect = new Rectangle(point.x, point.y, 0, 0);
    int offX = 50;
    int offY = offX;
    rect.x -= offX;
    rect.y -= offY;
    rect.width += 2 * offX;
    rect.height += 2 * offY;
    return identifyNodesAndLinks(rect);
  }

  /*
   * Returns a collection of the nodes of layers and of links, that intersect with rectangle
   */
  Collection identifyNodesAndLinks(Rectangle rect){

    class ProhibitDuplicates extends ArrayList{
      HashSet seen = new HashSet();
      @Override
      public boolean add(Object obj){
        // Nodes found directly are rejected and layers are mapped to their node. A node is
        // therefore reported once, and only through its layers, however many of its layers meet
        // the rectangle.
        if (obj instanceof NeGanttNode){
          return false;
        }else if (obj instanceof NeLayer){
          obj = ((NeLayer)obj).getGanttNode();
        }
        if ((obj instanceof NeGanttNode|| obj instanceof NeGanttLink) && seen.add(obj)){
          return super.add(obj);
        }else{
          return false;
        }
      }
    }
    return collectObjects(rect, new ProhibitDuplicates());
  }

  /**
   * determineRow
   * @param mousePos Location of a mouse event relative to canvas
   * @param canvasOrigin Origin of Canvas in WDs
   * @return the row, over which the mouse is positioned
   */
  public int identifyRowDV(Point mousePos, Point canvasOrigin){
    int yWD=0;
    int yOldWD=0;
   if (canvasOrigin != null && (canvasOrigin.y >= 0)) {
 	  if(getVisibleYStart() != canvasOrigin.y){
 		  yOldWD = getVisibleYStartWD();
 		  yWD  = distToDV(clampYToInt(canvasOrigin.y) - yOldWD);
 	  }
   }
   // This requires a row axis.
   return getRowAxis().getRowFromWD(yDVToWD(mousePos.y+yWD));
  	
  }

 /**
  * Returns an array holding one node for each row of the graph: the first node found
  * in the row, replaced by a node whose entity is a group entity.
  * @return an array of NeGanttNode
  */
  NeGanttNode[] getFirstNodesByRow(){
    // One slot per row. Nodes whose row index is negative or at least the row count throw here and
    // are skipped.
    NeGanttNode[] nodes = new NeGanttNode[getRowAxis().getNoOfRows()];
    synchronized (nodeMap) {
      Iterator iter = getNodeIterator();
		while (iter.hasNext()) {
			NeGanttNode node = (NeGanttNode) iter.next();
			int nodeRow = node.getRowIndex();
			try {
				// The first node of a row fills its slot. A node with a group entity replaces
				// whatever is there, so the last group node of a row wins.
				if (nodes[nodeRow] == null || isGroupEntity(node.getEntity())) {
					nodes[nodeRow] = node;
				}
			} catch (ArrayIndexOutOfBoundsException exc) {
				// nodes outside of the rows are skipped
				if (breakFlag != 0) {
					break;
				}
			}
		}
    }
    return nodes;
  }

  /**
   * Fills list with nodes contained in Row row
   * @param row
   * @param list returned unchanged, if no rows or row invalid
   * @return list containing all nodes contained in row
   */
	protected List collectNodesInRow(int row, List list) {
		if (list == null) {
			list = new ArrayList();
		}
		NeIRowAxis ra = getRowAxis();
		if (ra == null) {
			return list;
		}
		// If the row is out of range or there is no row axis, the list comes back with only what
		// the caller passed in.
		if (row < 0 || row >= ra.getNoOfRows()) {
			return list;
		}

		Iterator rowItems = rows.iterateRowPositionables(row);
		while (rowItems.hasNext()) {
			Object item = rowItems.next();
			if (item instanceof NeGanttNode) {
				list.add(item);
				if (breakFlag != 0) {
					break;
				}
			}
		}
		return list;
	}
	/**
	 * @param row
	 * @return The entities of the all the nodes in the given row, or null if there are none
	 */
	public Collection getEntitiesForNodesInRow(int row){
	NeIRowAxis ra = getRowAxis();
	Collection entities = null;
	if (ra == null){
		return null;
	}
	// This returns null, not an empty collection, for an invalid row or a row without nodes.
	if (row < 0 || row >= ra.getNoOfRows()) {
		return entities;
	}
	Iterator rowItems = rows.iterateRowPositionables(row);
	while (rowItems.hasNext()) {
		Object item = rowItems.next();
		if (item instanceof NeGanttNode) {
			if (entities == null) {
				entities = new ArrayList();
			}
			entities.add(((NeGanttNode)item).getEntity());
			if (breakFlag != 0) {
				break;
			}
		}
	}
	return entities;
  }


  /**
   * Fills list with all Nodes marked, if list == null list is initilaized first 
   * @param list may be null
   * @return list containing all marked nodes
   */
  Collection collectMarkedNodes(List list){
    if (list == null){
      list = new ArrayList();
    }
    synchronized (nodeMap) {
      Iterator iter = getNodeIterator();
      while (iter.hasNext()) {
        NeGanttNode node = (NeGanttNode) iter.next();
        if (node.isMarked()) {
          list.add(node);
          if (breakFlag != 0) {
        	break;
          }
        }
      }
    }
    return list;
  }
  /**
   * Returns the marked nodes sorted by their row index.
   * @param orderByRow true for descending, false for ascending row order
   * @return Collection of Selected Nodes
   */
  Collection getSortedObjects(boolean orderByRow){

    class ByRowIndex implements Comparator{

      public int compare(Object o1, Object o2) {
        int order = 0;
        try{
          // The subtraction cannot overflow for row indices of ordinary size. A failing cast or
          // call is printed, and the pair is treated as equal.
          order = ((NeIRowPositionable)o1).getRowIndex() - ((NeIRowPositionable)o2).getRowIndex();
        }catch (RuntimeException re){
          re.printStackTrace();
        }
        return order;
      }
    }

    class RevByRowIndex implements Comparator{
      public int compare(Object o1, Object o2) {
        int order = 0;
        try{
          int firstRow = ((NeIRowPositionable)o1).getRowIndex();
          order = ((NeIRowPositionable)o2).getRowIndex() - firstRow;
        }catch (RuntimeException re){
          re.printStackTrace();
        }
        return order;
      }
    }

    List result = (List)collectMarkedNodes(new ArrayList());
    // true sorts by descending row index and false by ascending.
    Collections.sort(result, orderByRow? new RevByRowIndex():new ByRowIndex());
    return result;
  }
  /**
   * Fills list with all links marked, if list == null list is initilaized first 
   * @param list may be null
   * @return list containing all marked links
   */
  Collection collectMarkedLinks(List list){
    if (list == null) {
      list = new ArrayList();
    }
    synchronized (linkMap) {
      Iterator iter = getLinkIterator();
      while (iter.hasNext()) {
        NeGanttLink link = (NeGanttLink) iter.next();
        if (link.isMarked()) {
          list.add(link);
          if (breakFlag != 0) {
        	break;
          }
        }
      }
    }
    return list;
  }

  /**
   * 
   * @param list 
   * @return
   * @see #collectMarked(List, boolean, boolean)
   */
  public Collection getMarkedEntities(List list){
    return collectMarked(list, true, true);
  }
  
  /**
   * Fills list with the entities of all marked nodes and links, if list == null list is initialized first
   * @param c may be null
   * @param nodes true if marked nodes are collected 
   * @param links true if marked links are collected
   * @return list containing the entities of all marked nodes and/or links
   */
  Collection collectMarked(List c, boolean nodes, boolean links){
    if (c == null) {
      c = new ArrayList();
    }
    if (nodes){
      //collect nodes
      synchronized (nodeMap) {
        Iterator iter = getNodeIterator();
        while (iter.hasNext()) {
          NeGanttNode node = (NeGanttNode) iter.next();
          if (node.isMarked()) {
            c.add(node.getEntity());
            if (breakFlag != 0) {
        	  break;
            }
          }
        }
      }
    }
    if (links){
      // collect links
      synchronized (linkMap) {
        Iterator iter = getLinkIterator();
        while (iter.hasNext()) {
          NeGanttLink link = (NeGanttLink) iter.next();
          if (link.isMarked()) {
            c.add(link.getEntity());
            if (breakFlag != 0) {
        	  break;
            }
          }
        }
      }
    }
    return c;
  }  
  
  /**
   * creates an iterator containing all selected nodes and links,
   * for the calles class see {@link #collectMarked(List, boolean, boolean)}
   * @return
   */
  private Iterator getSelectedEntityIterator(){
    // Only entities of the kinds whose editing is enabled are handed to the editor.
    return collectMarked(null, isEditNodesEnabled(), isEditLinksEnabled())
                                                  .iterator();
  }

  /**
   * Opens the entity editor for the selected entities.
   */
  public void editSelectedEntities(){
    if (getEntityEditorDialog() != null){
      getEntityEditorDialog().editEntities(getSelectedEntityIterator());
    }
  }
  /**
   * Retrieves the entity editor of the graph. Initializes entity editor first.
   * @return the entity editor, or null if data editing is not enabled
   */
  public NeEntityEditorDialog getEntityEditorDialog(){
	// The editor is hidden while data editing is disabled, even if it was created earlier.
	if (!isDataEditingEnabled()) {
      return null;
    }
    if (entityEditor == null){
      // It is created once on first use and reused afterwards.
      entityEditor = new NeEntityEditorDialog(null, null);
    }
    return entityEditor;
  }

  /**
   * Returns the hot spot of the cursor with the given number.
   */
	protected Point getCursorHotSpot(int cursor) {
		Point hotSpot;
		switch (cursor) {
			case 1 :	// move node
			case 6 :	// move layer
			case 14 :	// move node impossible
				// Node and layer cursors of the same kind share a hot spot.
				hotSpot = new Point(11, 11);
				break;
			case 2 :	// move node horizontally
			case 7 :	// move layer horizontally
				hotSpot = new Point(13, 7);
				break;
			case 3 :	// move node vertically
			case 8 :	// move layer vertically
				hotSpot = new Point(8, 10);
				break;
			case 4 :	// resize node left
			case 9 :	// resize layer left
				hotSpot = new Point(10, 8);
				break;
			case 5 :	// resize node right
			case 10 :	// resize layer right
				hotSpot = new Point(3, 8);
				break;
			case 15 :	// move link source
			case 16 :	// move link target
				hotSpot = new Point(6, 15);
				break;
			case 17 :	// create link
				hotSpot = new Point(3, 3);
				break;
			default :
				hotSpot = super.getCursorHotSpot(cursor);
		}
		return hotSpot;
	} // getCursotHotSpot

/**
 * This method returns the name of a file containing the necessary
 * data i.e. an image for the fly-over cursors.
 *
 * @param	cursor The integer value of the tool cursor.
 * @return name The filename of the image containing the cursor data or null.
 */
	protected String getCursorName(int cursor) {
		// Cursor numbers not listed, including 11 and 12, return null.
		String name = null;
		switch (cursor) {
			case 1 :
				name = new String("NeMoveNode.gif");
				break;
			case 2 :
				name = new String("NeMoveNodeHor.gif");
				break;
			case 3 :
				name = new String("NeMoveNodeVer.gif");
				break;
			case 4 :
				name = new String("NeResizeNodeLeft.gif");
				break;
			case 5 :
				name = new String("NeResizeNodeRight.gif");
				break;
			case 6 :
				name = new String("NeMoveLayer.gif");
				break;
			case 7 :
				name = new String("NeMoveLayerHor.gif");
				break;
			case 8 :
				name = new String("NeMoveLayerVer.gif");
				break;
			case 9 :
				name = new String("NeResizeLayerLeft.gif");
				break;
			case 10 :
				name = new String("NeResizeLayerRight.gif");
				break;
			case 13 :
				name = new String("NeCrossHair.gif");
				break;
			case 14 :
				name = new String("NeMoveNodeImpossible.gif");
				break;
			case 15 :
				name = new String("NeMoveLinkSource.gif");
				break;
			case 16 :
				name = new String("NeMoveLinkTarget.gif");
				break;
			case 17 :
				name = new String("NeCreateLink.gif");
				break;
			case 18 :
				name = new String("NeCreateNodeImpossible.gif");
				break;
			case 19 :
				name = new String("NeCreateLinkImpossible.gif");
				break;
		}
		return name;
	}

  /*
   * handles onMouseEvent: chooses the interaction for the objects under the mouse,
   * passes mouse moves to it and starts dragging and autoscrolling.
   * Without an event, the last mouse position is used.
   */
	protected void onMouseEvent(MouseEvent mouseEvent) {
		NeBaseInteraction newInteraction = null;
		NeLayerMoveInteraction layerMoveInteraction = null;
		Object newCursorObject = null;
		boolean accept;
		// Without an event the last mouse position is replayed. A negative coordinate means the
		// mouse is outside the canvas, and the call does nothing.
		if (mouseEvent == null) {
			Point LastMouseRemoteWD = getLastMouseWD();
			// determine whether Mouse is inside canvas
			accept = !(LastMouseRemoteWD.x < 0 || LastMouseRemoteWD.y < 0);
			if (accept) {
				// The synthesized event has id 0. That is none of PRESSED, MOVED or DRAGGED, so it
				// only selects an interaction and a cursor object. It starts no mouse move
				// handling and no drag.
				mouseEvent =
					new MouseEvent(
						this,
						0,
						0,
						0,
						LastMouseRemoteWD.x,
						LastMouseRemoteWD.y,
						0,
						false);
			}else{
				return;
			}
		}


		// In node creation mode an existing creation interaction is reused. The move is always
		// passed to it.
		if (getInteractionMode() == 2) {	// node creation mode
			if (getInteraction() != null && getInteraction() instanceof NeNodeCreationInteraction) {
				newInteraction = (NeNodeCreationInteraction) getInteraction();
			} else {
				newInteraction = new NeNodeCreationInteraction(this, mouseEvent, null);
				setInteraction(newInteraction);
			}
			newInteraction.handleMouseMove(mouseEvent, null);
		} else {
			// A new interaction is chosen only while none is active and the event is not a drag,
			// enter or exit. This way a running drag keeps its interaction.
			if (
				(getInteraction() == null || !getInteraction().isActive())
					&& (mouseEvent.getID() != MouseEvent.MOUSE_DRAGGED) 
	                && (mouseEvent.getID() != MouseEvent.MOUSE_ENTERED) 
	                && (mouseEvent.getID() != MouseEvent.MOUSE_EXITED)) {
				int mouseAreaWidth = 5;
				int mouseAreaHeight = 5;
				

				// Each edge of the 5-pixel box around the mouse is converted separately. Width and
				// height come from the converted edges. For mouse x 100, the box spans DV 95 to
				// 105 before conversion.
				int rectX = xCanvasDVToWD(mouseEvent.getX() - mouseAreaWidth);
				int rectWidth = xCanvasDVToWD(mouseEvent.getX() + mouseAreaWidth) - rectX;
				int rectY = yCanvasDVToWD(mouseEvent.getY() - mouseAreaHeight);
				int rectHeight = yCanvasDVToWD(mouseEvent.getY() + mouseAreaHeight) - rectY;
				Collection c = identifyObjectsInRect(new Rectangle(rectX, rectY, rectWidth, rectHeight));
				if (c.size() > 0) {
				  Iterator iter = c.iterator();
				  while (iter.hasNext()){
				  	Object o = iter.next();
	          if (o instanceof NeLayer) {
	            if (((NeLayer) o).getLayerDefinition().isDragable() && ((NeLayer) o).allDatesAreDefined()) {
	              // selected layer is dragable, and all layer dates are defined
	              Rectangle layerRect = new Rectangle();
	              ((NeLayer) o).fillBounds(layerRect);
	              // A draggable layer whose bounds meet the mouse box takes its interaction at
	              // once. A layer that is only near the box is kept as a fallback, and only while
	              // a layer drag is pending.
	              if (NeDEObj.intersects(layerRect, new Rectangle(rectX, rectY, rectWidth, rectHeight))) {
	                if (getInteraction() != null && getInteraction() instanceof NeLayerMoveInteraction) {
	                  newInteraction = (NeLayerMoveInteraction) getInteraction();
	                } else {
	                  newInteraction = getLayerMoveInteraction(mouseEvent);
	                }
	              } else {
	                if (nodeModifyInteractionsOnLabelsEnabled && layerMoveInteraction == null) {
	                  // keep the first layer move interaction as fallback
	                  if (getInteraction() != null && getInteraction() instanceof NeLayerMoveInteraction) {
	                    layerMoveInteraction = (NeLayerMoveInteraction) getInteraction();
	                  } else {
	                    layerMoveInteraction = getLayerMoveInteraction(mouseEvent);
	                  }
	                }
	              }
	              newCursorObject = o;
	            }
	          }
	          if (o instanceof NeGanttLink) {
	            if (getInteraction() != null && getInteraction() instanceof NeLinkMoveInteraction) {
	              newInteraction = (NeLinkMoveInteraction) getInteraction();
	            } else {
	              newInteraction = getLinkMoveInteraction(mouseEvent);
	            }
	            newCursorObject = o;
	          }
	          // The first object that yields an interaction wins. Marked objects are collected
	          // before the drawing list, so they are checked first.
	          if(newInteraction != null){
	          	break;
	          }
	        }
				}
				// A nearby draggable layer is used only if no layer or link hit directly.
				if (newInteraction == null && layerMoveInteraction != null) {
					newInteraction = layerMoveInteraction;
				}
				// This may set null and so clear an inactive interaction when nothing is under the
				// mouse.
				setInteraction(newInteraction);
			}
			if (getInteraction() == null) {
				updateRow(-1);
			} else if (!getInteraction().isActive() &&
					 (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED || 
	                     mouseEvent.getID() == MouseEvent.MOUSE_MOVED)) {
				getInteraction().handleMouseMove(mouseEvent, newCursorObject);
			}
		}
		if (mouseEvent.getID() == MouseEvent.MOUSE_DRAGGED) {
			// only drags with the first mouse button are handled
			if ((mouseEvent.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
				return;
			}
			startAutoScroll();
			// without an interaction a node selection starts
			if (getInteraction() != null) {
				getInteraction().mouseDragged(mouseEvent);
			} else {
				// A drag without any interaction starts a rubberband node selection. It gets the
				// move before it is installed, then the drag itself.
				newInteraction = new NeNodeSelectionInteraction(this, mouseEvent, null);
				newInteraction.handleMouseMove(mouseEvent, null);
				setInteraction(newInteraction);
				getInteraction().mouseDragged(mouseEvent);
			}
		}
	} // onMouseEvent


  /**
   * Handles the mouse-drag event. While a layer move interaction may drag its layer,
   * the default handling (rubberband) is skipped.
   * @param e  The users mouse event
   */
    protected void handleMouseDragged(MouseEvent e) {
  		// Layer dragging is allowed only while dragEnabled2 is set and the layer move interaction
  		// permits it. A nonzero breakFlag turns it off again.
  		if (dragEnabled2 && (getInteraction() != null) 
													  && (getInteraction() instanceof NeLayerMoveInteraction)
														  && ((NeLayerMoveInteraction)getInteraction()).dragMayBeAllowed()){
  			dragEnabled = true;
			if (breakFlag != 0){
  				dragEnabled = false;
  			}
  		}else{
  			dragEnabled = false;
  		}

  		// The default drag handling runs unless a layer drag is going on.
  		if (!dragEnabled || (getInteraction() == null) ||(getInteraction() instanceof NeNodeSelectionInteraction)){
  			super.handleMouseDragged(e);
  		}
  	}


  /**
   * Handle the mouse-release event
   * ends the current interaction and resets the row; if no interaction was active,
   * the release is passed to a node selection
   * @param e  The users mouse event
   */
	protected void handleMouseReleased(MouseEvent e) {

		endAutoScroll();
		this.requestFocus();
	
		// Only releases with the first button end an interaction. An inactive interaction still
		// receives the release and is then cleared.
		if (((e.getModifiers() & (InputEvent.BUTTON1_MASK)) != 0)) { 
			boolean callChild = false;

			if (getInteraction() != null) {
				if (getInteraction().isActive()) {
					callChild = true;
				}
				getInteraction().mouseReleased(e);
				setInteraction((NeBaseInteraction) null);
				updateRow(-1);
			}
		
			// If no interaction was active, the release is handled as a node selection.
			if (!callChild) {
				NeNodeSelectionInteraction pi = new NeNodeSelectionInteraction(this, e, null);
				pi.mouseReleased(e);
			}
		}
 		
		// The base class always sees the release, after the interaction handling.
		super.handleMouseReleased(e);
	}

/** endAutoScroll */
    void endAutoScroll() {
    	// The flag is changed only when autoscroll exists and actually needs the change.
    	if (hasAutoScroll() && isAutoScrollEnabled()) {
    		setAutoScrollEnabled(false);
    	}
    }
    /** startAutoScroll */
    void startAutoScroll() {
    	if (hasAutoScroll() && !isAutoScrollEnabled()) {
    		setAutoScrollEnabled(true);
    	}
    }


    // reusable rectangle for bounding and update boxes
    private transient Rectangle MyBoundingBox = new Rectangle();

    // when set, invalidated objects are repainted immediately
    boolean partialRepaint = false;

    public static int branchFlag;

    /**
     * Marks the specified object as dirty and repaints its area if partial
     * repainting is active.
     * @param obj the object to invalidate
     */
    void invalidateObject(NeIGraphicalObject obj) {
        // The first repaint runs only for an object that is not yet dirty, so invalidating the
        // same object again skips it. Both repaints share MyBoundingBox, which each call
        // overwrites.
        if (partialRepaint && !obj.isDirty()) {
            repaintWD(getUpdateBox(obj, MyBoundingBox));
        }
        obj.setDirty(true);
        if (partialRepaint) {
            // with a dynamic row color the whole row has to be repainted
            if (getBackground() instanceof NeIDynamicColor && obj instanceof NeGanttNode) {
                repaintRow(((NeGanttNode) obj).getRowIndex());
                if (branchFlag == 0) {
                    return;
                }
            }
            repaintWD(getUpdateBox(obj, MyBoundingBox));
        }
    }

    /**
     * Repaints the complete width of the specified row.
     * @param rowNr the index of the row
     */
    private void repaintRow(int rowNr) {
        NeIRowAxis rowAxis = getRowAxis();
        if (rowAxis != null) {
            // MyBoundingBox is one shared rectangle; this overwrites whatever an earlier
            // getUpdateBox call left in it, so callers must not hold on to it.
            MyBoundingBox.x = 0;
            // The row's world y position is cast to int for the rectangle; the width spans the
            // full world length of the component.
            MyBoundingBox.y = (int) rowAxis.getWDFromRow(rowNr, 1);
            MyBoundingBox.width = getLengthWD();
            MyBoundingBox.height = rowAxis.getRowHeight(rowNr);
            repaintWD(MyBoundingBox);
        }
    }

    public void repaintAll() {
        // Turning partialRepaint off here means later invalidateObject calls only set the dirty
        // flag until partial repainting is switched on again.
        partialRepaint = false;
        super.repaintAll();
    }

    Rectangle getUpdateBox(NeIGraphicalObject obj, Rectangle rect) {
        // Fills and returns the rectangle passed in, which here is usually the shared
        // MyBoundingBox.
        return obj.getUpdateBoundingBox(rect);
    }

    public void addNodeChangeListener(NeObjectChangeListener listener) {
        nodeChangeSupport.addListener(listener);
    }

    public void removeNodeChangeListener(NeObjectChangeListener listener) {
        nodeChangeSupport.removeListener(listener);
    }

    NeObjectChangeSupport getNodeChangeSupport() {
        return nodeChangeSupport;
    }

    public void addLinkChangeListener(NeObjectChangeListener listener) {
        linkChangeSupport.addListener(listener);
    }

    public void removeLinkChangeListener(NeObjectChangeListener listener) {
        linkChangeSupport.removeListener(listener);
    }

    NeObjectChangeSupport getLinkChangeSupport() {
        return linkChangeSupport;
    }


    //******************** methods for marks *******************


    /**
     * Updates the mark of the specified <code>NeIGraphicalObject</code>.
     * @param obj the object being updated
     * @param add <code>true</code> to add or move the mark, <code>false</code> to remove it
     */
    void updateMark(NeIGraphicalObject obj, boolean add) {
        int tmp = NeGanttGraph.branchFlag;
        if(add) {
            // An object that is not visible gets no mark, and any mark it already has is left as
            // it is.
            if (!isObjectVisible(obj)) {
                return;
            }
            // move an existing mark to the current bounds of the object
            if (obj.getMark() != null) {
                // An existing mark is moved to the object's current bounds instead of being
                // recreated. When branchFlag is 0 the add path returns here and never reaches the
                // removal below.
                obj.modifyMark(obj.getBoundingBox(
                        MyBoundingBox));
                if (tmp == 0) return;
            }
            addMark(obj, obj.getMarkStyle(), obj.getMarkLineStyle(),
                    obj.getMarkAreaStyle());
            if (tmp == 0) return;
        }
        // remove an existing mark
        if (obj.getMark() != null) {
            removeMark(obj);
        }
    }

    /**
     * Adds a new mark to a <code>NeIGraphicalObject</code> of this graph.
     * @param obj the graphical object to be marked
     * @param markStyle the style of the new mark
     * @param markLineStyle the line style of the new mark
     * @param markAreaStyle the area style of the new mark
     */
    private void addMark(NeIGraphicalObject obj,
                         int markStyle, Color markLineStyle, Color markAreaStyle) {
        NeDEMark mark = obj.createMark(markStyle,
                getMarkExtent(markStyle),
                markLineStyle, markAreaStyle);

        // The list's bounding box is refreshed after every add so it always covers the new mark.
        markObjects.addObject(mark);
        markObjects.updateBoundingBox();
    }

    /**
     * Updates the extent of all marks according to their style.
     */
    private void updateMarkExtents() {
        int tmp = NeGanttGraph.branchFlag;
        Iterator it = markObjects.iterator();
        while (it.hasNext()) {
            NeDEMark mark = (NeDEMark) it.next();
            mark.setExtent(getMarkExtent(mark.getStyle()));
            if (tmp != 0) break;
        }
    }

    /**
     * Removes all schedule marks from the diagram, for instance when the
     * marking type has been changed.
     */
    private void clearMarks() {
        int tmp = NeGanttGraph.branchFlag;
        Iterator it = markObjects.iterator();
        while (it.hasNext()) {
            NeDEObj mark = (NeDEObj) it.next();
            // Each marked object is invalidated before the list is emptied, while its mark is
            // still there to show which object it belongs to.
            invalidateObject((NeIGraphicalObject) mark.getRefObject());
            if (tmp != 0) break;
        }
        // The clear runs under the list's lock, the same lock removeMark takes.
        synchronized (markObjects) {
            markObjects.clear();
        }
    }

    /**
     * Removes the schedule mark of the specified object from the diagram.
     * @param obj the graphical object which was marked
     */
    private void removeMark(NeIGraphicalObject obj) {
        // repaint the complete bounding box of the mark
        repaintWD(obj.getMark().getBoundingBox());
        synchronized (markObjects) {
            // The mark is repainted and deleted from the list while obj.getMark() still returns
            // it; obj.deleteMark() has to come last.
            markObjects.deleteObject(obj.getMark());
            markObjects.updateBoundingBox();
        }
        obj.deleteMark();
    }

    /**
     * Finds the mark drawing element for an object, if one exists.
     * @param p the object to search for
     * @return the drawing element or <code>null</code> if not yet created
     */
    NeIDrawingElement findDrawingElement(Object p) {
        // Looks up the mark by the object it refers to; returns null if no mark was created for p.
        return markObjects.findObjectForRefObject(p);
    }

    //**************** properties *************************

    /**
     * Sets the mark size in pixels.
     * @param size the new size in X and Y direction
     */
    public void setPickMarkSize(int size) {
        // Existing marks keep their extent; this setter neither clears nor resizes them.
        pickMarkSize = size;
    }

    /**
     * Returns the pick mark size in pixels.
     * @return the size of a pick mark
     */
    public int getPickMarkSize() {
        return pickMarkSize;
    }

    /**
     * Sets the size of a rectangular mark in pixels. The width and height is
     * given as offset from the center in the X- and Y-direction.
     * @param size the offset from the center
     */
    public void setRectangleMarkOffset(int size) {
        // Like the pick size, the rectangle mark offset does not touch existing marks.
        rectangleMarkOffset = size;
    }

    /**
     * Returns the offset of a rectangle marker from its center in pixels.
     * @return the offset from the center in pixels
     */
    public int getRectangleMarkOffset() {
        return rectangleMarkOffset;
    }

    /**
     * Returns the maximum extent of a mark in world distance coordinates
     * @param markStyle the style of a mark
     * @return the maximum extent around the center
     */
    protected int getMarkExtent(int markStyle) {
        int size;

        // Styles 3 and 4 use the rectangle offset when branchFlag is 0; every other style uses the
        // pick mark size.
        switch (markStyle) {
            case 3:
            case 4:
                size = getRectangleMarkOffset();
                if (branchFlag != 0) size = getPickMarkSize();
                break;
            default:
                size = getPickMarkSize();
                break;
        }
        // The size is converted to world distance and one unit is added, e.g. a converted size of
        // 40 gives an extent of 41.
        return distToWD(size) + 1;
    }


    /**
     * Returns the style in which nodes are marked.
     *
     * @return the node marking style
     */
    public int getNodeMarkStyle() {
        return nodeMarkStyle;
    }

    /**
     * Sets the style in which nodes are marked and removes all existing marks.
     *
     * @param markStyle the new marking style
     */
    public void setNodeMarkStyle(int markStyle) {
        int old = nodeMarkStyle;
        nodeMarkStyle = markStyle;
        // Marks are cleared before the event fires, so listeners never see marks drawn in the old
        // style.
        clearMarks();
        firePropertyChange("nodeMarkStyle", new Integer(old),
                new Integer(markStyle));
    }

    /**
     * Returns the style in which links are marked.
     * @return the link marking style
     */
    public int getLinkMarkStyle() {
        return linkMarkStyle;
    }

    /**
     * Sets the style in which links are marked and removes all existing marks.
     * @param markStyle the new marking style
     */
    public void setLinkMarkStyle(int markStyle) {
        int old = linkMarkStyle;
        linkMarkStyle = markStyle;
        clearMarks();
        firePropertyChange("linkMarkStyle", new Integer(old),
                new Integer(markStyle));
    }

    /**
     * Returns the style of the drawn phantom object.
     * @return the style of the phantom object
     */
    public int getPhantomStyle() {
        // Unlike the mark styles, changing it leaves existing marks in place.
        return phantomStyle;
    }

    /**
     * Sets the style in which the phantom object is drawn.
     * @param style the new phantom style
     */
    public void setPhantomStyle(int style) {
        int old = phantomStyle;
        phantomStyle = style;
        firePropertyChange("phantomStyle", new Integer(old),
                new Integer(style));
    }

    /**
     * Returns the default marking style of schedule objects.
     * @return the default marking style of schedule objects
     */
    public int getDefaultMarkStyle() {
        return defaultMarkStyle;
    }

    /**
     * Sets the default marking style for all schedule objects.
     * @param style the default marking style
     */
    public void setDefaultMarkStyle(int style) {
        int o = defaultMarkStyle;
        defaultMarkStyle = style;
        clearMarks();
        firePropertyChange("defaultMarkStyle", new Integer(o), new Integer(style));
    }

    /**
     * Sets the row axis component for this graph.
     * Automatically registers event listener.
     * @param axis the new row axis component
     */
    public void setRowAxis(NeIRowAxis axis) {
        NeIRowAxis old = rowAxis;
        // The listener is moved from the old axis to the new one. Setting the same axis again
        // removes it and then adds it back, so it is not registered twice.
        if (rowAxis != null) {
            rowAxis.removeRowAxisEventListener(rowAxisListener);
        }
        rowAxis = axis;
        if (rowAxis != null) {
            rowAxis.addRowAxisEventListener(rowAxisListener);
        }
        firePropertyChange("rowAxis", old, axis);
    }

    /**
     * Returns the row axis component.
     * @return the associated row axis component
     */
    public NeIRowAxis getRowAxis() {
        if (rowAxis == null) {
            fireComponentNeeded("de.telrivan.common.intface.NeIRowAxis");
        }
        return rowAxis;
    }

    /**
     * Sets the link layouter for this graph.
     *
     * @param newLinkLayouter the new link layouter component
     */
    public void setLinkLayouter(NeIGanttLinkLayouter newLinkLayouter) {
        if (newLinkLayouter != linkLayouter) {
            NeIGanttLinkLayouter o = linkLayouter;
            linkLayouter = newLinkLayouter;
            firePropertyChange("linkLayouter", o, linkLayouter);
            if (linkLayouter != null) {
                // Links are rerouted only when the link entity set resolves and both the source
                // and target attribute names are set. Otherwise there is nothing to route.
                if (getLinkEntitySet() != null && linkSourceNodeBy.length() != 0 &&
                        linkTargetNodeBy.length() != 0) {
                    linkLayouter.routeLinks(linkMap.values());
                }
            }
        }
    }

    /**
     * Returns the currently defined link layouter.
     * @return the link layouter for this graph
     */
    public NeIGanttLinkLayouter getLinkLayouter() {
        if (linkLayouter == null) {
            fireComponentNeeded("de.telrivan.common.intface.NeILinkLayouter");
        }
        return linkLayouter;
    }

    /**
     * Sets the node and link layouter for this schedule component.
     * @param newLayouter the new layouter which will be associated with this
     * schedule component
     */
    public void setLayouter(NeILayouter newLayouter) {
        if (newLayouter != layouter) {
            NeILayouter o = layouter;

            if (layouter != null) {
                layouter.removeLayouterEventListener(layouterListener);
            }

            layouter = newLayouter;

            if (layouter != null) {

                // Only a group layouter gets a NeGanttGroup built from its root group; any other
                // layouter leaves groups null.
                if (layouter instanceof NeIGroupLayouter) {
                    NeIGroupLayouter gl = (NeIGroupLayouter) layouter;
                    groups = new NeGanttGroup(this, gl.getRootGroup());
                    if (branchFlag != 0) {
                        groups = null;
                    }
                }
                else {
                    groups = null;
                }

                // The listener is added only after groups is rebuilt, so layouter events always
                // find groups matching the new layouter.
                layouter.addLayouterEventListener(layouterListener);
            }
            firePropertyChange("layouter", o, layouter);
        }
    }

    /**
     * Returns the node and link layouter for this schedule component.
     * @return the layouter which will be associated with this
     * schedule component
     */
    public NeILayouter getLayouter() {
        if (layouter == null) {
            fireComponentNeeded("de.telrivan.common.intface.NeILayouter");
        }
        return layouter;
    }

    public void setAppData(NeIAppData aapp) {
        NeIAppData o = appData;
        // appData is set only through applyAttributeChange; the event fires only when that call
        // reports a change.
        if (applyAttributeChange("AppData", aapp)) {
            firePropertyChange("appData", o, aapp);
        }
    }

    public NeIAppData getAppData() {
        if (appData == null) {
            fireComponentNeeded("de.telrivan.common.intface.NeIAppData");
        }
        return appData;
    }

    /**
     * Sets the name of the entity set existing in the AppData, from which
     * nodes are created.
     *
     * @param newNodeEntitySetName the name of the node entitySet
     */
    public void setNodeEntitySetName(String newNodeEntitySetName) {
        // A null name is stored as an empty string, so the getter never returns null.
        if (newNodeEntitySetName == null) {
            newNodeEntitySetName = new String("");
        }
        String o = nodeEntitySetName;
        boolean wasLoading = isLoading();
        // The loading flag is set and cleared only if it was not already on. That way a call made
        // during an ongoing load does not end that load early.
        if (!wasLoading) {
            setIsLoading(true);
        }
        if (applyAttributeChange("NodeEntitySetName", newNodeEntitySetName)) {
            firePropertyChange("nodeEntitySetName", o, newNodeEntitySetName);
        }
        if (!wasLoading) {
            setIsLoading(false);
        }
    }

    /**
     * Returns the name of the entity set existing in the AppData, from which
     * nodes are created.
     * @return the name of the node entity set
     */
    public String getNodeEntitySetName() {
        return nodeEntitySetName;
    }

    /**
     * Sets the name of the entity set existing in the AppData, from which
     * groups are created.
     *
     * @param newGroupEntitySetName the name of the group entitySet
     */
    public void setGroupEntitySetName(String newGroupEntitySetName) {
        if (newGroupEntitySetName == null) {
            newGroupEntitySetName = new String("");
        }
        String o = groupEntitySetName;
        boolean wasLoading = isLoading();
        if (!wasLoading) {
            setIsLoading(true);
        }
        if (applyAttributeChange("GroupEntitySetName", newGroupEntitySetName)) {
            firePropertyChange("groupEntitySetName", o, newGroupEntitySetName);
        }
        if (!wasLoading) {
            setIsLoading(false);
        }
    }

    /**
     * Returns the name of the entity set existing in the AppData, from which
     * groups are created.
     * @return the name of the group entity set
     */
    public String getGroupEntitySetName() {
        return groupEntitySetName;
    }

    /**
     * Sets the name of the YPos attribute contained in the nodes of the
     * entity set defined by nodeEntitySetName.
     * @param newYPosAttributeName the name of the YPos attribute.
     */
    public void setYPosAttributeName(String newYPosAttributeName) {
        if (newYPosAttributeName == null) {
            newYPosAttributeName = new String("");
        }
        String o = yPosAttributeName;
        if (applyAttributeChange("YPos", newYPosAttributeName)) {
            firePropertyChange("yPosAttributeName", o, newYPosAttributeName);
        }
    }

    /**
     * Returns the name of the YPos attribute contained in the nodes of the
     * entity set defined by nodeEntitySetName.
     * @return the name of the YPos attribute
     */
    public String getYPosAttributeName() {
        return yPosAttributeName;
    }

    /**
     * Returns the entity set from AppData with the name nodeEntitySetName or
     * <code>null</code> if not available.
     * @return the entity set from which nodes are created
     */

    NeIEntitySet getNodeEntitySet() {
        // The entity set is cached once found. A null result is not cached, so the lookup is tried
        // again on the next call.
        if (nodeEntitySet == null && getAppData() != null &&
                getAppData().getEntitySetCount() > 0) {
            String s = getNodeEntitySetName();
            if (s != null && s.length() > 0) {
                nodeEntitySet = getAppData().getEntitySet(s);
            }
        }
        return nodeEntitySet;
    }

    /**
     * Returns the entity set from AppData with the name groupEntitySetName or
     * <code>null</code> if not available.
     * @return the entity set from which groups are created
     */
    NeIEntitySet getGroupEntitySet() {
        if (groupEntitySet == null) {
            // Any exception during the lookup is swallowed; the cache stays null and null is
            // returned.
            try {
                if (getAppData().getEntitySetCount() > 0) {
                    String s = getGroupEntitySetName();
                    if (s != null && s.length() > 0) {
                        groupEntitySet = getAppData().getEntitySet(s);
                    }
                }
            }
            catch (Exception e) {
            }
        }
        return groupEntitySet;
    }


    /**
     * Sets the name of the entity set existing in the AppData, from which
     * links are created.
     *
     * @param newLinkEntitySetName the name of the link entitySet
     */
    public void setLinkEntitySetName(String newLinkEntitySetName) {
        if (newLinkEntitySetName == null) {
            newLinkEntitySetName = new String("");
        }
        String o = linkEntitySetName;
        if (applyAttributeChange("LinkEntitySetName", newLinkEntitySetName)) {
            firePropertyChange("linkEntitySetName", o, newLinkEntitySetName);
        }
    }

    /**
     * Returns the name of the entity set existing in the AppData, from which
     * links are created.
     * @return the name of the link entity set
     */
    public String getLinkEntitySetName() {
        return linkEntitySetName;
    }

    /**
     * Returns the entity set from AppData with the name linkEntitySetName or
     * <code>null</code> if not available.
     * @return the entity set from which links are created
     */
    NeIEntitySet getLinkEntitySet() {
        if (linkEntitySet == null) {
            // As for groups, any exception during the lookup leaves linkEntitySet null and returns
            // null.
            try {
                if (getAppData().getEntitySetCount() > 0) {
                    String s = getLinkEntitySetName();
                    if (s.length() != 0) {
                        linkEntitySet = getAppData().getEntitySet(s);
                    }
                }
            }
            catch (Exception e) {
            }
        }
        return linkEntitySet;
    }

    /**
     * Sets the name of the nodes attribute containing the linkSourceNode name.
     * @param newLinkSourceNodeBy the name of the attribute
     */
    public void setLinkSourceNodeBy(String newLinkSourceNodeBy) {
        if (newLinkSourceNodeBy == null) {
            newLinkSourceNodeBy = new String("");
        }
        String o = linkSourceNodeBy;
        if (applyAttributeChange("LinkSourceNodeBy", newLinkSourceNodeBy)) {
            firePropertyChange("linkSourceNodeBy", o, newLinkSourceNodeBy);
        }
    }

    /**
     * Returns the name of the nodes attribute containing the linkSourceNode name.
     *@return the name of the attribute
     */
    public String getLinkSourceNodeBy() {
        return linkSourceNodeBy;
    }

    /**
     * Sets the name of the nodes attribute containing the linkTargetNode name.
     * @param newLinkTargetNodeBy the name of the attribute
     */
    public void setLinkTargetNodeBy(String newLinkTargetNodeBy) {
        if (newLinkTargetNodeBy == null) {
            newLinkTargetNodeBy = new String("");
        }
        String o = linkTargetNodeBy;
        if (applyAttributeChange("LinkTargetNodeBy", newLinkTargetNodeBy)) {
            firePropertyChange("linkTargetNodeBy", o, newLinkTargetNodeBy);
        }
    }

    /**
     * Returns the name of the nodes attribute containing the linkTargetNode name.
     *@return the name of the attribute
     */
    public String getLinkTargetNodeBy() {
        return linkTargetNodeBy;
    }

    /**
     * There is no null check and no equality check, so every call fires and reroutes. The event
     * uses the name "linkTypeNodeBy", which listeners must match, not "linkTypeBy".
     */
    public void setLinkTypeBy(final String dependencyTypeAttribute) {
        final String oldDependencyTypeAttribute = this.dependencyTypeAttribute;
        this.dependencyTypeAttribute = dependencyTypeAttribute;
        firePropertyChange("linkTypeNodeBy", oldDependencyTypeAttribute, dependencyTypeAttribute);
        rerouteLinks2();
    }

    /**
     * Returns the optional attribute name that can be used to specify the type
     * of a link between two nodes.
     */
    public String getLinkTypeBy() {
        return dependencyTypeAttribute;
    }

    /**
     * Sets the link offset and reroutes the links.
     *
     * @param linkOffset the new link offset value
     */
    public void setLinkOffset(int linkOffset) {
        if (this.linkOffset != linkOffset) {
            int old = this.linkOffset;
            this.linkOffset = linkOffset;
            firePropertyChange("linkOffset", new Integer(old), new Integer(
                    linkOffset));
            rerouteLinks2();
        }
    }

    /**
     * Returns the link offset.
     *@return the link offset
     */
    public int getLinkOffset() {
        return linkOffset;
    }

    /**
     * Returns the link arrow size.
     * @return link arrow size
     */
    public int getLinkArrowSize() {
        return linkArrowSize;
    }

    /**
     * Sets the link arrow size and reroutes the links.
     *
     * @param linkArrowSize link arrow size
     */
    public void setLinkArrowSize(int linkArrowSize) {
        if (this.linkArrowSize != linkArrowSize) {
            int old = this.linkArrowSize;
            this.linkArrowSize = linkArrowSize;
            firePropertyChange("linkArrowSize", new Integer(old), new Integer(
                    linkArrowSize));
            rerouteLinks2();
        }
    }

    private void rerouteLinks2() {
        // This checks the configured names, not the resolved entity set as setLinkLayouter does,
        // so a name with no matching set still triggers routing.
        if (linkEntitySetName.length() > 0 && linkSourceNodeBy.length() > 0 &&
                linkTargetNodeBy.length() > 0 && linkLayouter != null) {
            linkLayouter.routeLinks(linkMap.values());
        }
    }

    /**
     * Returns the link arrow type.
     * @return the link arrow type
     */
    public int getLinkArrowType() {
        return linkArrowType;
    }

    /**
     * Sets the link arrow type and reroutes the links.
     *
     * @param linkArrowType the new link arrow type
     */
    public void setLinkArrowType(int linkArrowType) {
        if (this.linkArrowType != linkArrowType) {
            int old = this.linkArrowType;
            this.linkArrowType = linkArrowType;
            firePropertyChange("linkArrowType", new Integer(old),
                    new Integer(linkArrowType));
            rerouteLinks2();
        }
    }

    /**
     * Sets the value if links should appear at the leaf nodes only.
     * @param value <code>true</code> if links should only appear at leaf nodes
     */
    public void setLinksAtLeafNodesOnly(boolean value) {
        // The leaf-only flag fires no property event and does not reroute existing links.
        linksAtLeafNodesOnly = value;
    }

    /**
     * Returns the value if links should appear at the leaf nodes only.
     * @return true if links only appear at leaf nodes
     */
    public boolean isLinksAtLeafNodesOnly() {
        return linksAtLeafNodesOnly;
    }

    /**
     * Returns if interactions with nodes in the labels are on top level reachable.
     * @return <code>true</code> if interactions with nodes in the labels are on top level reachable
     */
    public boolean hasNodeModifyInteractionsOnLabelsEnabled() {
        return nodeModifyInteractionsOnLabelsEnabled;
    }

    /**
     * Sets whether interactions with nodes in the labels are enabled.
     * @param enable  the value
     */
    public void setNodeModifyInteractionsOnLabelsEnabled(
            boolean enable) {
        boolean old = nodeModifyInteractionsOnLabelsEnabled;
        this.nodeModifyInteractionsOnLabelsEnabled = enable;
        firePropertyChange("nodeModifyInteractionsOnLabelsEnabled", old, enable);
    }

    public void setCalendarProfileBy(String value) {
        String old = calendarProfileBy;
        calendarProfileBy = value;
        firePropertyChange("calendarProfileBy", old, value);
    }

    public String getGroupCalendarProfileBy() {
        return groupCalendarProfileBy;
    }

    public void setGroupCalendarProfileBy(String value) {
        String old = groupCalendarProfileBy;
        groupCalendarProfileBy = value;
        firePropertyChange("groupCalendarProfileBy", old, value);
    }

    public String getCalendarProfileBy() {
        return calendarProfileBy;
    }

    public int getPresetSubRowForOptimize(NeIEntity ent) {
        // Returns 0 when no sub-row attribute is configured or when the entity's value cannot be
        // read as an int.
        int _subRow = 0;
        if (getSubRowForOptimizeBy() != null) {
            try {
                _subRow = ent.getValueAsInt(getSubRowForOptimizeBy());
            }
            catch (RuntimeException e) {
            }
        }
        return _subRow;
    }

    NeNet getNet() {
        return net;
    }

    protected void onComponentAvailable(NeIComponent component) {
        int tmp = NeGanttGraph.branchFlag;
        // The first matching interface wins: the component is handed to that setter, and the
        // method returns without calling the superclass. If the setter throws and branchFlag is 0,
        // the method also returns without calling the superclass.
        if (NeGraphicalComponent.isInstanceOfClassName(component,
                new String("de.telrivan.common.intface.NeIRowAxis"))) {
            try {
                setRowAxis((NeIRowAxis) component);
                return;
            }
            catch (Exception e) {
                if (tmp == 0) return;
            }
        }
        if (NeGraphicalComponent.isInstanceOfClassName(component,
                new String("de.telrivan.common.intface.NeILayouter"))) {
            try {
                setLayouter((NeILayouter) component);
                return;
            }
            catch (Exception e) {
                if (tmp == 0) return;
            }
        }
        if (NeGraphicalComponent.isInstanceOfClassName(component,
                new String("de.telrivan.common.intface.NeIAppData"))) {
            try {
                setAppData((NeIAppData) component);
                return;
            }
            catch (Exception e) {
                if (tmp == 0) return;
            }
        }
        // Only components that match none of the three interfaces reach the superclass handler.
        super.onComponentAvailable(component);
    }

    /**
     * Invalidates all grids and repaints the component, if a row axis is
     * available.
     */
    protected void invalidateGrids() {
        // Nothing happens without a row axis. Otherwise the horizontal grids and both vertical
        // grids are invalidated before the full repaint.
        if (getRowAxis() != null) {
            horLineGrids.invalidateLineGrids(false);
            vertLineGrids.invalidate(false);
            secondVertLineGrids.invalidate(false);
            repaintAll();
        }
    }

    /**
     * Handles the removal of a section: resets the layout, reroutes the links
     * and repaints the component.
     *
     * @param e the event that triggered this method call
     */
    public void sectionRemoved(NeSectionEvent e) {
        // Every section handler uses the same order: reset the layout, mark dirty, route links on
        // the reset layout, request a full update, collapse groups, then repaint.
        resetLayout();
        setDirty(true);
        // format link arrow heads and paths
        if (linkLayouter != null) {
            linkLayouter.routeLinks(linkMap.values());
        }
        fullUpdate = true;
        collapseGroups();
        invalidateGrids();
        repaintAll();
    }

    /**
     * Handles a change of resolution: resets the layout, reroutes the links
     * and repaints the component.
     *
     * @param e the event that triggered this method call
     */
    protected void handleResolutionChanged(NeSectionEvent e) {
        resetLayout();
        // format link arrow heads and paths
        allNodesDirty = false;
        setDirty(true);
        if (linkLayouter != null && dirty) {
            linkLayouter.routeLinks(linkMap.values());
        }
        fullUpdate = true;
        collapseGroups();
        invalidateGrids();
        // This uses the layouter field directly rather than getLayouter(), so a layouter must be
        // set before a resolution change arrives.
        layouter.setResolutionChanged(true);
        repaintAll();
    }

    /**
     * Resets the layout, reroutes the links and repaints the component.
     * This is necessary after major changes.
     */
    protected void refreshLayout() {
        // Unlike the section handlers, this does not invalidate the grids.
        resetLayout();
        // format link arrow heads and paths
        allNodesDirty = false;
        setDirty(true);
        fullUpdate = true;
        if (linkLayouter != null) {
            linkLayouter.routeLinks(linkMap.values());
        }
        collapseGroups();
        repaintAll();
    }

    /**
     * Handles a change of the separation date: resets the layout, reroutes
     * the links and repaints the component.
     *
     * @param e the event that triggered this method call
     */
    protected void handleSeparationDateChanged(NeSectionEvent e) {
        // A change of the separation date also moves the grids, so they are invalidated after the
        // layout and links are redone.
        resetLayout();
        // format link arrow heads and paths
        setDirty(true);
        if (linkLayouter != null) {
            linkLayouter.routeLinks(linkMap.values());
        }
        fullUpdate = true;
        collapseGroups();
        invalidateGrids();
        repaintAll();
    }

    /**
     * Resets the layout and invalidates the grids on adding a section.
     * @param e event that triggered action.
     */
    protected void handleSectionAdded(NeSectionEvent e) {
        resetLayout();
        // format link arrow heads and paths
        setDirty(true);
        if (linkLayouter != null) {
            linkLayouter.routeLinks(linkMap.values());
        }
        fullUpdate = true;
        collapseGroups();
        invalidateGrids();
        repaintAll();
    }

    /**
     * Resets the layout and invalidates the grids on removing a section.
     * @param e event that triggered action.
     */
    protected void handleSectionRemoved(NeSectionEvent e) {
        resetLayout();
        // format link arrow heads and paths
        setDirty(true);
        if (linkLayouter != null) {
            linkLayouter.routeLinks(linkMap.values());
        }
        fullUpdate = true;
        collapseGroups();
        invalidateGrids();
        repaintAll();
    }

    /**
     * Reformats link arrows and paths.
     * @param e event that triggered action.
     */
    protected void handleCollapseCalendarChanged(NeSectionEvent e) {
        // A collapsed-calendar change goes through the same full relayout, rerouting and grid
        // invalidation as a section change.
        resetLayout();
        // format link arrow heads and paths
        setDirty(true);
        if (linkLayouter != null) {
            linkLayouter.routeLinks(linkMap.values());
        }
        fullUpdate = true;
        collapseGroups();
        invalidateGrids();
        repaintAll();
    }

    public NeIHorLineGrids getHorLineGrids() {
        return horLineGrids;
    }

    public NeIVertLineGrids getVertLineGrids() {
        return vertLineGrids;
    }

    public NeIVertLineGrids getSectionVertLineGrids() {
        return secondVertLineGrids;
    }

    /**
     * Sets the value of the autoscroll flag.
     * @param flag new value of autoscroll flag
     */
    public void setAutoScroll(boolean flag) {
        boolean old = autoScroll;
        autoScroll = flag;
        firePropertyChange("autoScroll", new Boolean(old),
                new Boolean(autoScroll));
    }

    /**
     * Returns the value of the autoscroll flag.
     * @return value of autoscroll flag
     */
    public boolean hasAutoScroll() {
        return autoScroll;
    }

    protected NeGanttGroup getGroup() {
        return groups;
    }

    /**
     * Sets the default calendar profile for the calendars.
     * @param profile the new default calendar profile
     */
    public void setDefaultCalendarProfile(NeIProfile profile) {
        NeIProfile old = defaultCalendarProfile;
        defaultCalendarProfile = profile;
        if (defaultCalendarProfile != null) {
            defaultCalendarProfileName = profile.getName();
        }

        firePropertyChange("defaultCalendarProfile", old, profile);

        toDoAfterProfileChanged();
    }

    public NeIProfile getDefaultCalendarProfile() {
        return defaultCalendarProfile;
    }

    public void setDefaultGroupCalendarProfile(NeIProfile profile) {
        NeIProfile old = defaultGroupCalendarProfile;
        defaultGroupCalendarProfile = profile;
        // As with the default profile, null leaves defaultGroupCalendarProfileName at its previous
        // value.
        if (defaultGroupCalendarProfile != null) {
            defaultGroupCalendarProfileName = profile.getName();
        }
        firePropertyChange("defaultGroupCalendarProfile", old, profile);

        toDoAfterProfileChanged();
    }

    public NeIProfile getDefaultGroupCalendarProfile() {
        return defaultGroupCalendarProfile;
    }

    public void setDefaultCalendar(NeICalendar aCalendar) {
        NeICalendar old = calendar;
        calendar = aCalendar;
        // aCalendar must not be null, because profileUpdater is registered on it directly. The
        // field is assigned before that call.
        calendar.addCalendarListener(profileUpdater);
        firePropertyChange("defaultCalendar", old, aCalendar);
    }

    public void setDisplayCalendarProfile(NeIProfile newProfile) {
        // Passing the same profile instance again does nothing: no event, no grid invalidation.
        if (displayCalendarProfile != newProfile) {
            NeIProfile oldProfile = displayCalendarProfile;
            displayCalendarProfile = newProfile;
            if (displayCalendarProfile != null) {
                displayCalendarProfileName = newProfile.getName();
            }

            firePropertyChange("displayCalendarProfile", oldProfile, newProfile);

            // Only the two vertical grids depend on the display profile; the horizontal grids are
            // left valid.
            vertLineGrids.invalidate(false);
            secondVertLineGrids.invalidate(false);

            toDoAfterProfileChanged();
        }
    }

    public NeIProfile getDisplayCalendarProfile() {
        return displayCalendarProfile;
    }

    public NeICalendar getDefaultCalendar() {
        return calendar;
    }

    /**
     * Sets the cursor of the given interaction cursor subtype (-1: the default cursor).
     */
    void updateRow(int rowNr) {
        applyInteractionCursor(rowNr, false);
    }

  private int               interactionGroupNodeResizeMode;
  boolean           wasInternalDrop       = false;
  boolean           dropEnabled           = true;


/**
 * set interaction mode to the one specified by the cursor
 * brand used by cursor resolver, layer move and link move 
 */
  void applyInteractionCursor(int cursorSubType, boolean resetCursor)
  {
	        // Subtypes of zero or less fall back to defaultCursor. That field is transient, so it
	        // is null after deserialization until it is set again.
	        Cursor cursor  =
	            cursorSubType > 0
	            ? getCachedCursor(cursorSubType)
	            : defaultCursor;  
    
	        // This runs only when a reset is requested or the resolved cursor differs from the
	        // canvas cursor. Any other call changes nothing, not even the suspended state.
	        if (resetCursor || (cursor != null && cursor != getCanvas().getCursor())) {
	          // An applied cursor change always lifts the suspension of interaction events first.
	          setInteractionSuspended(false);
	          if (getInteraction() instanceof NeLayerMoveInteraction ||
	        	  getInteraction() instanceof NeLinkMoveInteraction) {
	        	  // A new change info is built on every cursor change during a layer or link move.
	        	  // It replaces the one returned by getObjectChangeInfo, so listeners and later
	        	  // steps see the flags of the latest cursor subtype.
	        	  changeInfo = new NeMutableObjectChangeInfo(getInteractionFlags(cursorSubType),false,false);
	            
	        	  // fetch bean entities
	        	  NeObjectChangeSupport support;
	        	  NeIEntity layerOrLinkEntity;
	        	  
	        	  if (getInteraction() instanceof NeLayerMoveInteraction) {
	        		  support = nodeChangeSupport;
	        		  NeLayer refLayer = ((NeLayerMoveInteraction)getInteraction()).getDragInfos().getRefLayer();
	        		  changeInfo.setLayerOrLink(refLayer);
	        		  layerOrLinkEntity = refLayer.getGanttNode().getEntity();
	        		  
	        		  if (breakFlag != 0) {
	        			  NeGanttLink refLink = ((NeLinkMoveInteraction)getInteraction()).getRefLink();
	        			  changeInfo.setLayerOrLink(refLink);
	        			  layerOrLinkEntity = refLink.getEntity();
	        		  }
	        	  }
	        	  else {
	        		  NeGanttLink refLink = ((NeLinkMoveInteraction)getInteraction()).getRefLink();
	        		  changeInfo.setLayerOrLink(refLink);
	        		  support = linkChangeSupport;
	        		  layerOrLinkEntity = refLink.getEntity();
	        	  }
	        	  
	        	  // Listeners may veto through firePrepareModifyInteraction. Only a true result
	        	  // keeps the move cursor. Otherwise the default cursor is set and the current
	        	  // interaction is cleared.
	        	  if (support.firePrepareModifyInteraction(layerOrLinkEntity, changeInfo) == true) {
	        		  
	        		  setCursor(cursor);              
	        		  if (breakFlag == 0) {
	        			  return;
	        		  }
	        	  }
	        	  // interaction vetoed: reset cursor and interaction
	        	  setCursor(defaultCursor);
	        	  setInteraction(null);
	        	  if (breakFlag == 0) {
	        		  return;
	        	  }
	          } // end if it is one of the two move stuff types
	          // Interactions other than layer or link moves get the new cursor without asking any
	          // listener.
	          setCursor(cursor);              
	        }
  } //end of applyInteractionCursor
  
  /**
   * build flags for change info using the specified cursor
   * @return modify flags for the given cursor, an empty string for unknown cursors
   */
  String getInteractionFlags(int cursorSubType) {
      String flags = "";
      
      // Only subtypes 1 to 17 have flag strings. Any other value returns the initial empty string
      // unchanged. Several subtypes share the same string, so the string alone cannot tell which
      // subtype produced it.
      switch (cursorSubType) {
		case 1:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koN";
			break;
		case 2:
			flags = "cs0 ce0 mh1 mv0 dr0 co0 koN";
			break;
		case 3:
			flags = "cs0 ce0 mh0 mv1 dr0 co0 koN";
			break;
		case 4:
			flags = "cs1 ce0 mh0 mv0 dr0 co0 koN";
			break;
		case 5:
			flags = "cs0 ce1 mh0 mv0 dr0 co0 koN";
			break;
		case 6:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koB";
			break;
		case 7:
			flags = "cs0 ce0 mh1 mv0 dr0 co0 koB";
			break;
		case 8:
			flags = "cs0 ce0 mh0 mv1 dr0 co0 koB";
			break;
		case 9:
			flags = "cs1 ce0 mh0 mv0 dr0 co0 koB";
			break;
		case 10:
			flags = "cs0 ce1 mh0 mv0 dr0 co0 koB";
			break;
		case 11:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koB";
			break;
		case 12:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koB";
			break;
		case 13:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koN";
			break;
		case 14:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koN";
			break;
		case 15:
			flags = "cs1 ce0 mh0 mv0 dr0 co0 koL";
			break;
		case 16:
			flags = "cs0 ce1 mh0 mv0 dr0 co0 koL";
			break;
		case 17:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koL";
			break;
		}
      
      return flags;
  }
  
  /**
   * @return the layer move interaction, created on first use
   */
  private NeLayerMoveInteraction getLayerMoveInteraction(MouseEvent evt) {
	  // Only the first call's event reaches the constructor. The same instance is returned for
	  // every later call, and the later events are ignored here.
	  if (layerMoveInteraction == null) {
		  layerMoveInteraction = new NeLayerMoveInteraction(this, evt, null);
	  }
	  
	  return layerMoveInteraction;
  }
  
  /**
   * @return the link move interaction, created on first use
   */
  private NeLinkMoveInteraction getLinkMoveInteraction(MouseEvent evt) {
	  if (linkMoveInteraction == null) {
		  linkMoveInteraction = new NeLinkMoveInteraction(this, evt, null);
	  }
	  
	  return linkMoveInteraction;
  }
  

  // Phantom stlyes

  Color             nodeMovePhantomLineStyle        = Color.red;
  Color             nodeResizePhantomLineStyle      = Color.red;
  Color             nodeResizePhantomAreaStyle      = null;
  Color             createPhantomAreaStyle        = null;
  Color             selectPhantomLineStyle        = new NeLineStyle(Color.black, 1, 101);
  Color             selectPhantomAreaStyle        = null;
  Color             linkPhantomAreaStyle          = null;

  /*accessors für die stile der ganttgraphphantoms */
  public Color getNodeMovePhantomLineStyle() {
    return nodeMovePhantomLineStyle;
  }

  public void setNodeMovePhantomLineStyle(Color style) {
    nodeMovePhantomLineStyle = style;
  }

  public Color getNodeMovePhantomAreaStyle() {
    return nodeMovePhantomAreaStyle;
  }

  public void setNodeMovePhantomAreaStyle(Color style) {
    nodeMovePhantomAreaStyle = style;
  }

  public Color getNodeResizePhantomLineStyle() {
    return nodeResizePhantomLineStyle;
  }

  public void setNodeResizePhantomLineStyle(Color style) {
    nodeResizePhantomLineStyle = style;
  }

  public Color getNodeResizePhantomAreaStyle() {
    return nodeResizePhantomAreaStyle;
  }

  public void setNodeResizePhantomAreaStyle(Color style) {
    nodeResizePhantomAreaStyle = style;
  }

  public Color getCreatePhantomLineStyle() {
    return createPhantomLineStyle;
  }

  public void setCreatePhantomLineStyle(Color style) {
    createPhantomLineStyle = style;
  }

  public Color getCreatePhantomAreaStyle() {
    return createPhantomAreaStyle;
  }

  public void setCreatePhantomAreaStyle(Color style) {
    createPhantomAreaStyle = style;
  }

  public Color getSelectPhantomLineStyle() {
    return selectPhantomLineStyle;
  }

  public void setSelectPhantomLineStyle(Color style) {
    selectPhantomLineStyle = style;
  }

  public Color getSelectPhantomAreaStyle() {
    return selectPhantomAreaStyle;
  }

  public void setSelectPhantomAreaStyle(Color style) {
    selectPhantomAreaStyle = style;
  }

  public Color getLinkPhantomLineStyle() {
    return linkPhantomLineStyle;
  }

  public void setLinkPhantomLineStyle(Color style) {
    linkPhantomLineStyle = style;
  }

  public Color getLinkPhantomAreaStyle() {
    return linkPhantomAreaStyle;
  }

  public void setLinkPhantomAreaStyle(Color style) {
    linkPhantomAreaStyle = style;
  }

  /**
   * Der Interaktionsmodus der Komponente, d.h. welche Aktion bei
   * Mausklick in einem Gantt-Chart ausgelöst wird.
   * Wirkt nur, wenn das Editieren von Daten zulässig ist.
   */
  public void setInteractionMode(int m)
      throws PropertyVetoException {
    if (isDataEditingEnabled()) {
      final int oldMode = interactionMode;
      // Mode 2 is the mode set by the setCreateMode action. It is accepted only when a node entity
      // set or a non-empty entity set name is configured. Setting the current mode again does
      // nothing and fires no event.
      if (m != oldMode && (m != 2 || hasEditableEntitySet())) {
        // The veto is fired before the field changes. A PropertyVetoException therefore leaves the
        // mode and the drag rows untouched.
        fireVetoableChange("interactionMode", new Integer(oldMode), new Integer(m));
        interactionMode = m;
        if (dragEnabled) {
          updateRow(-1);
        }
        onMouseEvent(null);
        firePropertyChange("interactionMode", new Integer(oldMode), new Integer(m));
      }
    }
  }

  public int getInteractionMode() {
    return interactionMode;
  }

  /* Accessors für den Modus des Verschiebens eines ganttdiagramms */
  public void setInteractionGroupNodeMoveMode(int mode) {
    interactionGroupNodeMoveMode = mode;
  }

  public int getInteractionGroupNodeMoveMode() {
    return interactionGroupNodeMoveMode;
  }

  public void setInteractionNodeMoveMode(int mode) {
    interactionNodeMoveMode = mode;
  }

  public int getInteractionNodeMoveMode() {
    return interactionNodeMoveMode;
  }

  public void setInteractionGroupNodeResizeMode(int mode) {
    interactionGroupNodeResizeMode = mode;
  }

  public int getInteractionGroupNodeResizeMode() {
    return interactionGroupNodeResizeMode;
  }

  public void setInteractionNodeResizeMode(int mode) {
    interactionNodeResizeMode = mode;
  }

  public int getInteractionNodeResizeMode() {
    return interactionNodeResizeMode;
  }

  private boolean hasEditableEntitySet() {
    // && binds tighter than ||. This is true when a node entity set exists, or when the set name
    // is non-null and non-empty.
    return getNodeEntitySet() != null || getNodeEntitySetName() != null && getNodeEntitySetName().length() > 0;
  }

 /**
   * Entferne ein Ganttgraphdatentupel wieder aus der Anzeige
   * Zerstoere falls nötig die Links
   */
  private void removeEntityFromView(NeIEntity entity) {
  	
    // A link entity that is still in the link map is removed from the link layouter, from the map
    // and from the net, and the method ends there. A link known only to the link layouter is
    // removed from the layouter alone.
    if (isLinkEntity(entity)) {
      // Linkeintrag: Link aus Layouter und Netz entfernen
      NeGanttLink link = findLinkForEntity(entity);
      if (link != null) {
        if (linkLayouter != null) {
          linkLayouter.removeLink(link);
        }
        deleteLink(link);
        net.removeLink(link.getEntity());
        if (breakFlag == 0) {
          return;
        }
      }
      	
      if (linkLayouter == null) {
        return;
      }
      // Link, der nur dem Link-Layouter bekannt ist
      NeGanttLink gLink = linkLayouter.getGanttLink(entity);
      if (gLink == null) {
        return;
      }
      linkLayouter.removeLink(gLink);
      if (breakFlag == 0) {
        return;
      }
    }

    NeILayouter layouter = getLayouter();
    // The group is read before removeEntity, so detachNode receives the group the entity had
    // before it was removed from the layouter.
    NeILayouterGroup prevGroup = layouter.getGroupForEntity(entity);
    if (layouter != null) {
      layouter.removeEntity(entity);
    }

    NeGanttNode removedNode = detachNode(entity, prevGroup);
    if (removedNode != null) {
      net.removeNode(removedNode.getEntity());
    }	

  }

  private NeGanttNode detachNode(NeIEntity entity, NeILayouterGroup group) {
    NeGanttNode detachedNode = findNodeForEntity(entity);

    // The group entry is dropped even when no Gantt node exists for the entity.
    entityGroups.remove(entity);

    if (detachedNode != null) {
      removeNode(detachedNode);
      if (linkLayouter != null) {
        linkLayouter.removeNode(detachedNode);
      }
    }
    return detachedNode;
  }

  

  /**
   * Ermittle, ob Entity managed wird
   */
  boolean isManagedEntity(NeIEntity entity) {
    final NeIEntitySet entitySet = entity.getEntitySet();
    // Entity sets are compared by identity, not by equals. Link entities are not counted as
    // managed. A null entity throws NullPointerException.
    return entitySet == getNodeEntitySet() || entitySet == getGroupEntitySet();
  }

 /**
   * Ermittle, ob Entity zu einer Gruppe gehört
   */
  boolean isGroupEntity(NeIEntity entity) {
    return entity.getEntitySet() == getGroupEntitySet();
  }

  /**
   * Ermittle, ob Entity zu einem Link gehört
   */
  boolean isLinkEntity(NeIEntity entity) {
    return entity.getEntitySet() == getLinkEntitySet();
  }

  
  /**
   * Ermittle, ob der Dropstatus auf EIN steht
   */
  boolean isDropStateOn() {
    return dropState;
  }

  /**
   * Ermittle, ob DnD aktiviert ist
   */
  public boolean isDropEnabled() {
    return dropEnabled;
  }

 /**
   * De-/Aktiviere DnD
   */
  public void setDropEnabled(boolean na) {
    if (dropEnabled != na) {
      final boolean oldDropState = dropEnabled;
      dropEnabled = na;
      if (dropEnabled) {
        // On re-enabling, an existing drop target is reactivated. A new one is created only while
        // dropAllowed is set. Any exception from the DropTarget constructor, for example a
        // HeadlessException in a headless AWT, is swallowed and leaves dropTarget null.
        if (dropTarget != null) {
          dropTarget.setActive(true);
        } else {
          if (dropAllowed) {
            try {
              dropTarget = new DropTarget(getCanvas(), new NeDropTargetListener(this));
            } catch (Exception exc) {
            }
          }
        }
      } else {
        if (dropTarget != null) {
          dropTarget.setActive(false);
          // The reference is dropped after deactivation, so the next enable builds a fresh
          // DropTarget, and only if dropping is allowed.
          dropTarget = null;
        }
      }
      firePropertyChange("dropEnabled", new Boolean(oldDropState), new Boolean(na));
    }
  }

  /**
   * Ermittle, ob Drag&Drop freigeschalten ist
   */
  public boolean isDragEnabled() {
    return dragEnabled2;
  }

  /**
   * Freischalten oder blockieren von Drag&Drop
   */
  public void setDragEnabled(boolean nae) {
    if (dragEnabled2 != nae) {
      final boolean oldDragState = dragEnabled2;
      dragEnabled2 = nae;
      dragEnabled = dragEnabled2;
      firePropertyChange("dragEnabled", new Boolean(oldDragState), new Boolean(nae));
    }
  }

  /**
   * Bestimme, ob vergrabene Knoten unterdrückt werden sollen.
   * @return TRUE wenn vergrabene Knoten unterdrückt werden
   */
  public boolean isDrawingOfBuriedNodesSuppressed() {
    return drawingOfBuriedNodesSuppressed;
  }

  /**
   * Schalte, ob vergrabene Knoten unterdrückt werden sollen.
   */
  public void setDrawingOfBuriedNodesSuppressed(boolean suppress) {
    if (drawingOfBuriedNodesSuppressed != suppress) {
      final boolean old = drawingOfBuriedNodesSuppressed;
      drawingOfBuriedNodesSuppressed = suppress;
      firePropertyChange("DrawingOfBuriedNodesSuppressed", new Boolean(old), new Boolean(suppress));
    }
  }

  /**
   * Bestimme, ob das Editieren von Daten zulässig ist.
   */
  public boolean isDataEditingEnabled() {
    return dataEditingEnabled;
  }

  /**
   * Schalte, ob das Editieren von Daten zulässig ist.
   */
  public void setDataEditingEnabled(boolean enable) {
    if (dataEditingEnabled != enable) {
      boolean old = dataEditingEnabled;
      dataEditingEnabled = enable;
      firePropertyChange("DataEditingEnabled", new Boolean(old), new Boolean(enable));
    }
  }


  protected void repaintArea(int x0, int y0, int x1,   int y1) {
    super.repaintArea(x0, y0, x1, y1);
  }

  protected void setInteraction(NeBaseInteraction newInteraction) {
    super.setInteraction(newInteraction);
  }

  protected void setPhantomDrawer(NeIPhantomDrawer newDrawer) {
    super.setPhantomDrawer(newDrawer);
  }

  
  /**
   * Ermittle, ob eine Drag&Drop-Aktion aktiv ist
   */
  boolean isInDropAction() {
    return dragInProgress;
  }

  /**
   * Setze, ob ein Drop aus diesem System stammte oder nicht
   */
  public void setWasInternalDrop(boolean wid) {
    wasInternalDrop = wid;
  }

  /**
   * Replacements for tokens in infoWinow Text
   */
  public String getInfoWindowTexts(int key) {
    // The key must be 0 to 19 for the initial array. Otherwise ArrayIndexOutOfBoundsException is
    // thrown.
    return infoWindowTexts[key];
  }

  public String[] getInfoWindowTexts() {
    // This returns the live array, so writes by the caller change the texts used here.
    return infoWindowTexts;
  }

  public void setInfoWindowTexts(int key, String value) {
    this.infoWindowTexts[key] = value;
  }

  public void setInfoWindowTexts(String[] infoWindowTexts) {
    // The array is replaced, not copied. Valid keys then follow the length of the caller's array.
    this.infoWindowTexts = infoWindowTexts;
  }

  /**
   * DateFormat for infoWinow Text
   */
  public DateFormat getInfoWindowDateFormat() {
    return dateFormat;
  }

  public void setInfoWindowDateFormat(DateFormat dateFormat) {
    this.dateFormat = dateFormat;
  }

  /**
   * DecimalFormat for infoWinow Text
   */
  public DecimalFormat getInfoWindowDecimalFormat() {
    return infoWindowDecimalFormat;
  }

  public void setInfoWindowDecimalFormat(DecimalFormat decimalFormat) {
    infoWindowDecimalFormat = decimalFormat;
  }

  private Integer sourceNodeId = null;

  /**
   * Setze die ID des Quellknotens, welche beim Drop mitgegeben wird
   */
  public void setIDOfSourceNode(Integer oi) {
    sourceNodeId = oi;
  }

  /**
  * Möglichkeit, Interaktionsevents zu schlucken
  */
  protected boolean isInteractionSuspended() {
    return interactionSuspended;
  }

  /**
  * Setze das Schlucken von Interaktionsevents
  */
  protected void setInteractionSuspended(boolean oia) {
    interactionSuspended = oia;
  }

  boolean interactionSuspended = false;

  /**
  * Ermittle das Kalenderprofil einer Entity; ohne passenden Eintrag
  * gilt das (Gruppen-)Standardprofil
  */
  NeIProfile getProfileForEntity(NeIEntity entity) {
    NeIProfile profile = null;
    boolean onGroupLevel = isGroupEntity(entity);
    String profileName = entity.getValueAsString(onGroupLevel
        ? getGroupCalendarProfileBy()
        : getCalendarProfileBy());
    try {
      // A null profile name throws inside the try and falls through to the defaults, like an empty
      // name or a failed lookup.
      if (profileName.length() > 0)
      	
      {
        profile = getDefaultCalendar().getProfile(profileName);
      }

    } catch (Exception exc) {
    }
    if (profile == null) {
      // Group entities prefer the group default profile, but only when one is set. Otherwise every
      // entity gets the node default profile, which may itself be null.
      if (onGroupLevel && getDefaultGroupCalendarProfile() != null) {
        profile = getDefaultGroupCalendarProfile();
      	
      }	else {
        profile = getDefaultCalendarProfile();
      }
    }
    return profile;
  }

  /**
   * Hook for phantom moves, does nothing here
   */
  void onPhantomMoved(int direction, Point pos, Point vector) {
  }

  NeGanttRows getRows() {
    return rows;
  }

  public void setLinkNodeStartDateBy(NeIValueReference linkNodeStartDateBy)
  {
	  NeIValueReference oldLinkNodeStartDateBy = this.linkNodeStartDateBy;
	  this.linkNodeStartDateBy = linkNodeStartDateBy;
	  
	  if (linkLayouter != null){
		  // All links in the link map are rerouted with the new reference before listeners are
		  // told about the change.
		  linkLayouter.routeLinks(linkMap.values());
	  }
	  
	  firePropertyChange("linkNodeStartDateBy", oldLinkNodeStartDateBy, linkNodeStartDateBy);
	  
  }
  
  /**
  * @return the node value reference to the start date of a link node
  * @see #setLinkNodeFinishDateBy
  */
  public NeIValueReference getLinkNodeStartDateBy()
  {
	  return linkNodeStartDateBy;
  }
  
  /**
   * Setze die Referenz auf das Endedatum eines Linkknotens und route die Links neu
   */
  public void setLinkNodeFinishDateBy(NeIValueReference linkNodeEndDateBy) {
	  
    NeIValueReference oldLinkNodeEndDateBy = this.endValueReference;
    this.endValueReference = linkNodeEndDateBy;
    
    if (linkLayouter != null) {
      linkLayouter.routeLinks(linkMap.values());
    }

    firePropertyChange("linkNodeFinishDateBy", oldLinkNodeEndDateBy, linkNodeEndDateBy);
  }

  /**
  * @return the node value reference to the end date of a link node
  * @see #getLinkNodeStartDateBy
  */
  public NeIValueReference getLinkNodeFinishDateBy(){
  	
  	return endValueReference;
  }  

  /**
   * get the current object change info, as set by the last move interaction
   */
  NeObjectChangeInfo getObjectChangeInfo() {
  	return changeInfo;
  }
  
  /**
   * set the object change info
   * @see #getObjectChangeInfo
   * @param changeInfo the new change info
   */
  void setObjectChangeInfo(NeMutableObjectChangeInfo changeInfo) {
  	this.changeInfo = changeInfo;
  }
  
  public Dimension getMaximumSize()
  {
	  Dimension size = getTotalSize();
	  // The width comes from the total size. The height is always capped at 29000, whatever the
	  // content needs.
	  size.height = 29000;
	  return size;
  }
 
private void initActions()
  {
		String menuText;  	
		// This is a snapshot of the static flag. While it is non-zero, the "with links" menu texts
		// are used even when no link layouter or link entity set exists.
		int breakFlag = NeGanttGraph.breakFlag;
    	final boolean hasLinks = getLinkLayouter() != null && getLinkEntitySet() != null;
    	
    if (hasLinks == false) {
    		menuText = getResBundle().getString("NE_GG_MENU_ModeSelect");
    		if (breakFlag != 0) {
    			menuText = getResBundle().getString("NE_GG_MENU_ModeSelectWithLinks");
    		}
    	}
    	else {
    		menuText = getResBundle().getString("NE_GG_MENU_ModeSelectWithLinks");
    	}
    	
		putAction("setSelectMode", new NeUserAction("setSelectMode", menuText, null) {
		  public void internalActionPerformed(ActionEvent event) {
			// Exceptions from setInteractionMode, including a PropertyVetoException, are
			// swallowed, so a vetoed mode change from the menu is silent.
			try {setInteractionMode(1);}
			catch (Exception e1) {}
		  }
    	});
    		
    	if (hasLinks == false) {
    		menuText = getResBundle().getString("NE_GG_MENU_ModeCreate");
    		if (breakFlag != 0) {
    			menuText = getResBundle().getString("NE_GG_MENU_ModeCreateWithLinks");
    		}
    	}
    	else {
    		menuText = getResBundle().getString("NE_GG_MENU_ModeCreateWithLinks");
    	}
    	
		putAction("setCreateMode", new NeUserAction("setCreateMode", menuText, null) {
		  public void internalActionPerformed(ActionEvent event) {
			try{setInteractionMode(2);}
			catch(Exception e1){}
		  }
		});
    	
		if (hasLinks == false) {
			menuText = getResBundle().getString("NE_GG_MENU_DeleteMarkedNodes");
			if (breakFlag != 0) {
				menuText = getResBundle().getString("NE_GG_MENU_DeleteMarkedNodesAndLinks");
			}
		}
		else {
			menuText = getResBundle().getString("NE_GG_MENU_DeleteMarkedNodesAndLinks");
		}

		Action action = new NeUserAction("deleteNodesAndLinks", menuText, null) {
		  public void internalActionPerformed(ActionEvent event) {
		  	deleteMarkedNodesAndLinks();
		  }
		};
		((NeUserAction)action).setSuspended(true);		
		
		putAction("deleteNodesAndLinks", action);
    	
		menuText = getResBundle().getString("NE_GG_MENU_EditEntities");
		
		action = new NeTargetAction("editSelectedEntities", menuText, null) {
		  public void internalActionPerformed(ActionEvent event, Object target) {
			try{editSelectedEntities();}
			catch(Exception e1){}
		  }

		  public boolean isExecutableForTarget(Object target)
		  {
			  // Executable only while at least one entity is selected.
			  return getSelectedEntityIterator().hasNext();
		  }
		};
		
		((NeUserAction)putAction("editSelectedEntities", action, 1)).addUserActionListener(new NeUserActionAdapter() {
			public void onUserActionTriggerShow(NeUserActionEvent evt)
				throws NeVetoException
			{
				// This is read as (no link editing and no node editing) or no data editing. In
				// either case the action is not shown.
				if (!isEditLinksEnabled() && !isEditNodesEnabled() || !isDataEditingEnabled()) {
					throw new NeVetoException();
				}
			}
		});
		
		// Set only after every action is in the map. getAction calls initActions until this flag
		// is true.
		actionsInitialized = true;
	
  	}
  	
  	/**
  	 * get the specified action. When called the first time, all actions are installed to the 
  	 * action map
  	 * @see #putAction(Object, Action)
  	 * @param key the key to lookup the action
  	 * @return the action for the specified key
  	 */
  	public Action getAction(Object key) {
		// All actions are installed lazily on the first lookup of any key.
		if (actionsInitialized == false) {
			initActions();
		}
  		
  	    return super.getAction(key);
  	}
  	
  	public void removeAction(Object key) {
  		
  		final int releaseMode = 0; 
  	
  		// This uses super.getAction so removing a key never triggers initActions. The action is
  		// unregistered with mode 0 before its map entry goes.
  		updateActionRegistration(releaseMode, super.getAction(key));
  	  	getActionMap().remove(key);
  	}
  	
  	public void putAction(Object key, Action action) {
  		getActionMap().put(key, action);
  	}
  	
  	/**
  	 * create an action wrapper for the given action key
  	 * @param key the action key
  	 * @param targetAction the target action to wrap
  	 * @return a target action wrapper with this graph registered for the specified action,
  	 * NULL if the wrapper cannot be created
  	 */
  	protected NeTargetActionWrapper createTargetActionWrapper(int key, Action targetAction) {

  		final int autoEnableMode = 1;
		NeTargetActionWrapper targetWrapper = null;
		
		try {
			switch (key) {
			// Keys 2 and 3 resolve the group at the row under the last mouse position or under the
			// last popup trigger. These wrappers are not registered for automatic suspend updates.
			case 2:
		  		targetWrapper = new NeTargetActionWrapper(targetAction) {
		  			public Object determineTarget() {
		  				Object target = null;
		  				int rowIndex = yCanvasDVToWD(getLastMouseWD().y);
		  				return findGroupAtRow(rowIndex);
		  			}
		  		};
		  		break;
		  		
			case 3:
		  		targetWrapper = new NeTargetActionWrapper(targetAction) {
		  			public Object determineTarget() {
		  				Object target = null;
		  				int rowIndex = yCanvasDVToWD(getMousePosAtLastPopUpTrigger().y);
		  				return findGroupAtRow(rowIndex);
		  			}
		  		};		
				break;
				
			case 4:
		  		targetWrapper = new NeTargetActionWrapper(targetAction) {
		  			public Object determineTarget() {
		  				
		  				Object target = null;
		  				//Return the first entity, even if more than one entity is selected
		  				Iterator selection = getMarkedEntities(null).iterator();
		  				if (selection.hasNext()) {
		  					target = selection.next();
		  				} 
		  				
		  				return target;
		  			}
		  		};	
		  		
		  		targetWrapper.updateSuspendState();
		  		updateActionRegistration(autoEnableMode, targetWrapper);
		  		break;
		  		
			default:
		  		targetWrapper = new NeTargetActionWrapper(targetAction) {
		  			public Object determineTarget() {
		  				// The default target is an iterator over all marked entities, created
		  				// again on each call.
		  				return getMarkedEntities(null).iterator();
		  			}
		  		};
		  		
		  		targetWrapper.updateSuspendState();
		  		updateActionRegistration(autoEnableMode, targetWrapper);
		  		break;
	
			} // end of switch
		}
		catch (NullPointerException npe) {}
	  	
  		return targetWrapper;
  	}
  	
  	
  	/**
  	 * register the selection listener to auto-update suspend state of target actions
  	 */
  	private void registerSelectionListener() {
  		// Node selection changes and deletions reschedule the suspend state of the registered
  		// target actions.
  		addNodeChangeListener(new NeObjectChangeAdapter () {
  			public void objectSelectionModified(NeObjectChangeEvent event) {
  				
  		  		scheduleSuspendStateUpdate();
  			}
  			
  			public void objectDeleted(NeObjectChangeEvent event) {
  				
  		  		scheduleSuspendStateUpdate();
  			}
  		});
  	}
  	
	public void monitorAction(Action action, boolean activateMode) {
		int key;
		
		if (activateMode) {
			key = 2;
			// Activation registers with key 2. While breakFlag is zero it returns here.
			// Deactivation registers with key 0, the same mode that removeAction uses to release.
			updateActionRegistration(key, action);
	                    
	        if (breakFlag == 0)
	            return; 
		}
		
		key = 0;
		updateActionRegistration(key, action);
	}


	/**
	 * Action codes: 0 unregisters, 1 queues, 2 activates a queued action. Actions that are not
	 * NeUserAction and unknown codes are ignored. Activation only happens for an action that is
	 * already queued, so a queue step must come first.
	 */
	private void updateActionRegistration(int action, Action ac) {
		if (ac instanceof NeUserAction) {
			switch (action) {
			case 0:
				// unregister the action
				((NeUserAction) ac).removeUserActionListener(userActionListener);
				if (activeActions != null) {
					activeActions.remove(ac);
				}
				pendingActions.remove(ac);
				break;
			case 1:
				// queue the action until it is activated
				if (!pendingActions.contains(ac)) {
					pendingActions.add(ac);
				}
				break;
			case 2:
				// activate a queued action
				if (!pendingActions.contains(ac)) {
					return;
				}
				// The active list is created on the first activation, and the selection listener
				// is registered only then, once.
				if (activeActions == null) {
					activeActions = new ArrayList();
					registerSelectionListener();
				}
				((NeUserAction) ac).addUserActionListener(userActionListener);
				activeActions.add(ac);
				pendingActions.remove(ac);
				break;
			}
		}
	}
	
	/**
	 * Collapses a burst of user-action events into one deferred update on the event thread. The
	 * flag stays set until updateSuspendStates runs, so events arriving in between queue nothing
	 * more.
	 */
	private void scheduleSuspendStateUpdate() {
		if (!tooltipsEnabled) {
			tooltipsEnabled = true;
			SwingUtilities.invokeLater(refreshRunnable);
		}
	}
	  
	private void updateSuspendStates() {
		if (activeActions != null) {
			for (int i = 0, sz = activeActions.size(); i < sz; i++) {
				((NeUserAction) activeActions.get(i)).updateSuspendState();
			}
		}
		// Cleared only after the loop, so a new event can schedule the next refresh.
		tooltipsEnabled = false;
	}
	
    public NeDEList getDEList() {
        return deList;
    }

	/**
	 * The drawing list is built on demand before export. This method always returns true.
	 */
	public boolean exportAsVMF(NeVMFEncoder out) {
		if (deList == null) {
			updateDrawing();
		}

		out.startComponent(getComponentType(), getWidthWD(), getHeightWD(), getPrintArea(), getPrintAreaPosition(),
				getPagingMode(), getBackground());
		if (deList != null) {
			deList.saveTag(out);
		}
		out.endComponent(getComponentType());
		return true;
	}

	/**
	 * While rectangles are being collected, they are gathered instead of repainted, so
	 * collectedRectangles must be non-null during that time.
	 */
	void repaintWD(Rectangle r) {
	  if (collectingRectangles) {
        collectedRectangles.add(r);
        return;
      }
      
	  repaintRectWD(r);
	}
	
	boolean hitTestRectangle(Rectangle r, boolean intersection) {
	  return (intersection ? intersectsBounds(r) : isRectInBounds(r));
	}
	
  public void setEditLinksEnabled(boolean b) {
    boolean oldLinkWish = editLinksEnabled;
    editLinksEnabled = b;
    firePropertyChange("editLinksEnabled", new Boolean(oldLinkWish), new Boolean(b));
  }
  
  public boolean isEditLinksEnabled() {
    return editLinksEnabled;
  }
  
  public void setEditNodesEnabled(boolean b) {
    boolean oldNodeWish = editNodesEnabled;
    editNodesEnabled = b;
    firePropertyChange("editNodesEnabled", new Boolean(oldNodeWish), new Boolean(b));
  }

  
  public boolean isEditNodesEnabled() {
    return editNodesEnabled;
  }

	/**
	 * Returns the page break mode. -1 turns off page break search, 0 breaks on rows, and 1 or more
	 * is the first group level used for breaks.
	 */
	public int getPageBreakMode(){
		return pageBreakMode;
	}
  
	public void setPageBreakMode(int pageBreakMode){
		this.pageBreakMode = pageBreakMode;
	}

    private void removeEntities(NeIEntitySet set) {
        int count = set.getEntityCount();
        for (int i = 0; i < count; i++) {
            NeIEntity entity = set.getEntityAtIndex(i);
            if (entity != null) {
                removeEntity(entity);
            }
        }
    }

    /**
     * The entity's group is looked up before its objects are removed. Deleting the children of a
     * non-empty group node requires the layouter to be a NeGroupLayouter.
     */
    private void removeEntity(NeIEntity entity) {
        getLayouter().getHierarchyBuilder().removeEntity(entity);
        NeILayouterGroup group = getLayouter().getGroupForEntity(entity);
        // the entity is the group node of its group
        boolean isGroupEntity = group != null && entity == group.getEntity();

        removeEntityFromView(entity);

        // Children are deleted through their own entity sets. The group is then detached from its
        // parent, and start rows are recalculated before the group's start row is read below.
        if (isGroupEntity && !group.isEmpty()) {
            if (((NeGroupLayouter) layouter).getDeleteChildrenWithGroupNodeFlag()) {
                Iterator childGroups = group.iterateChildGroups();
                while (childGroups.hasNext()) {
                    NeIEntity child = ((NeILayouterGroup) childGroups.next()).getEntity();
                    if (child != null) {
                        child.getEntitySet().deleteEntity(child);
                    }
                }
                Iterator entities = group.iterateEntities();
                while (entities.hasNext()) {
                    NeIEntity child = (NeIEntity) entities.next();
                    child.getEntitySet().deleteEntity(child);
                }
                ((NeLayouterGroup) group.getParentGroup()).removeChildGroup((NeLayouterGroup) group);
                layouter.recalcStartRows();
            }
            // A start row below 0 means the group has no row, so no row is removed.
            if (group.getStartRow() >= 0) {
                rowAxis.removeRows(group.getStartRow(), 1);
            }
        }
    }

    /**
     * Widens the mouse point by 5 device pixels on each side, converts that box to world
     * coordinates, and returns the first hit in the collection's order whose layer definition is
     * draggable. Returns null if there is none.
     */
    NeLayer findDragableLayer(MouseEvent event) {
        // hit tolerance in device pixels
        int toleranceX = 5;
        int toleranceY = 5;
        int x = xCanvasDVToWD(event.getX() - toleranceX);
        int width = xCanvasDVToWD(event.getX() + toleranceX) - x;
        int y = yCanvasDVToWD(event.getY() - toleranceY);
        int height = yCanvasDVToWD(event.getY() + toleranceY) - y;
        Collection hits = identifyObjectsInRect(new Rectangle(x, y, width, height));

        for (Object o : hits) {
            if (o instanceof NeLayer && ((NeLayer) o).getLayerDefinition().isDragable()) {
                return (NeLayer) o;
            }
        }
        return null;
    }
    
    
    /**
     * remove() deletes the node, together with its children, or else the link of the entity last
     * returned. It then drops the entry from the backing list. A failed cast is ignored, so the
     * list entry is still removed.
     */
    private class EntityIterator implements Iterator {
        private Iterator delegate;
        Object lastEntity = null;
        
        EntityIterator(Iterator delegate) {
           this.delegate = delegate;
        }
        
        public boolean hasNext() {
            return delegate.hasNext();
        }

        public Object next() {
            lastEntity = (NeIEntity) delegate.next();
            return lastEntity;
        }

        public void remove() {
            try {
                NeGanttNode node = findNodeForEntity((NeIEntity) lastEntity);
                if (node != null) {
                    deleteNodeAndChildren(node);
                } else {
                    NeGanttLink link = findLinkForEntity((NeIEntity) lastEntity);
                    if (link != null) {
                        deleteLinkEntity(link);
                    }
                }
            } catch (ClassCastException e) { /* noop */ }
            delegate.remove();
        }
    }
  
    /**
     * Reads one element ahead, so hasNext depends on nextEntity being non-null. A null filter
     * accepts every entity. Elements without an entity, or of another type, are skipped.
     */
    private class FilteredIterator implements Iterator {
        private Iterator delegate;
        private NeIFilter filter;
        Object nextEntity = null;
        
        FilteredIterator(Iterator delegate, NeIFilter filter) {
           this.delegate = delegate;
           this.filter = filter;
           advance();
        }
        
        private void advance() {
            nextEntity = null;
            while (delegate.hasNext()) {
                try {
                    NeIEntity entity = getEntityOf(delegate.next());
                    if (entity == null)
                        continue;
                    if ((filter == null) || (filter.apply(entity))) {
                        nextEntity = entity;
                        break;
                    }
                } 
                catch (ClassCastException e) { /* wrong class */ }
            }
        }
        
        public boolean hasNext() {
            return nextEntity != null;
        }

        public Object next() {
            Object result = nextEntity;
            advance();
            return result;
        }

        public void remove() {
            throw new IllegalAccessError();
        }
    }
    
	private Rectangle getContentBounds() {
		int lx = Integer.MAX_VALUE, ly = lx;
		int ux = Integer.MIN_VALUE, uy = ux;
		Rectangle r = null;
        
		for(Iterator n = getNodeIterator(); n.hasNext();) {
			NeGanttNode node = (NeGanttNode)n.next();
			r = node.getBoundingBox(r);
			lx = Math.min(lx, r.x);
			ly = Math.min(ly, r.y);
			ux = Math.max(ux, r.x+r.width);
			uy = Math.max(uy, r.y+r.height);
		}
		
		for(Iterator l = getLinkIterator(); l.hasNext();) {
			NeGanttLink link = (NeGanttLink)l.next();
			r = link.getBoundingBox(r);
			lx = Math.min(lx, r.x);
			ly = Math.min(ly, r.y);
			ux = Math.max(ux, r.x+r.width);
			uy = Math.max(uy, r.y+r.height);
		}
        
		return new Rectangle(lx,ly,ux-lx,uy-ly);
	}
    
    /**
     * Falls back to the time scale start if computing the bounds or converting them to a date
     * throws.
     */
    public long getContentXStart() {
        long result;
        try {
            result = wdToDate(getContentBounds().x);
        } catch (Exception e) {
            result = getStartDate();
        }
        return result;
    }
    
    /**
     * Falls back to the time scale end if computing the bounds or converting them to a date
     * throws.
     */
    public long getContentXEnd() {
        long result;
        try {
            Rectangle bounds = getContentBounds();
            result = wdToDate(bounds.x+bounds.width);
        } catch (Exception e) {
            result = getEndDate();
        }
        return result;
    }
    
    /**
     * p_lower is a height added to p_upper to get the estimated lower border. A page break mode of
     * -1 turns off the search and returns p_upper unchanged. Mode 0 breaks on row borders. Mode 1
     * or more tries group borders from that hierarchy level on, and falls back to rows when no
     * group border fits. Returns -1 when p_upper lies on no row.
     */
    public int checkLowerPagingBorder(int p_upper, int p_lower, int p_replacePage) {
        int lower = p_upper;
        int pageBreakMode = getPageBreakMode();

        // Once the upper border reaches the full height, the page ends at the full height.
        if (p_upper >= getHeightWD()) {
            return getHeightWD();
        }

        if (pageBreakMode != PAGE_BREAK_NO_RESTRICTION) {

            lower = -1;

            int row = rowAxis.getRowFromWD(p_upper);

            if (row >= 0) {
                if (pageBreakMode >= PAGE_BREAK_KEEP_FIRST_LEVEL_GROUPS) {
                    lower = findPageBreakInGroups(p_upper, p_upper + p_lower, p_replacePage, row);
                }

                if ((pageBreakMode == PAGE_BREAK_KEEP_ROWS) || (lower == -1)) {
                    lower = findPageBreakInRows(p_upper, p_upper + p_lower, p_replacePage, row);
                }
            }
        }
        return lower;
    }
    
    /**
     * Walks down from the root group. On each level it takes the first child group whose end row
     * reaches p_startRow. It prefers that group's bottom if the bottom fits within
     * p_estimatedLower. Otherwise it takes the group's top, but only if the top is past
     * p_replacePage and the top row comes after the row at p_replacePage + 1, so the page still
     * advances. Returns -1 if no level yields a border.
     */
    private int findPageBreakInGroups(int p_upper, int p_estimatedLower, int p_replacePage, int p_startRow) {
        int lower = -1;
        NeILayouterGroup searchGroup = ((NeIGroupLayouter)layouter).getRootGroup();
        int level = 1;
        
       
        while (searchGroup != null) {
            Iterator groups = searchGroup.iterateChildGroups();
            searchGroup = null;
            
            if (groups == null) {
                break;
            }
            while (groups.hasNext()) {
                NeILayouterGroup group = (NeILayouterGroup)groups.next();
                if (group.getEndRow() >= p_startRow) {
                    searchGroup = group;
                    break;
                }
            }
            
            if (searchGroup == null) {
                return lower;
            }
            
            // Levels above the configured page break mode are only descended through and are never
            // used as borders.
            if (level >= getPageBreakMode()) {
                int topRow = searchGroup.getStartRow();
                int endRow = searchGroup.getEndRow();
                int topPos = (int) rowAxis.getWDFromRow(topRow, 1);
                int endPos = (int) rowAxis.getWDFromRow(endRow, 3);
                
                if (endPos <= p_estimatedLower) {
                    lower = endPos;
                } else if ((topPos > p_replacePage) && (topRow > rowAxis.getRowFromWD(p_replacePage + 1))) {
                    lower = topPos;
                }
            }
            
            if (lower >= 0) {
            	return lower;
            }
            level++;
        }
        
        return lower;
    }

    /**
     * Uses the mode-1 and mode-3 positions of p_startRow as the row's top and bottom. If p_upper
     * already sits on either edge, p_upper is returned. Otherwise the bottom is used if it fits,
     * else the top, unless that row is not past the row at p_replacePage + 1.
     */
    private int findPageBreakInRows(int p_upper, int p_estimatedLower, int p_replacePage, int p_startRow) {
        int result = p_upper;
        int rowTopPos = (int) rowAxis.getWDFromRow(p_startRow, 1);
        int rowBottomPos = (int) rowAxis.getWDFromRow(p_startRow, 3);
        
        if ((p_upper != rowTopPos) && (p_upper != rowBottomPos)){
	        if (rowBottomPos <= p_estimatedLower) {
	            result = rowBottomPos;
	        } else if (rowTopPos >= p_replacePage) {
                if (p_startRow <= rowAxis.getRowFromWD(p_replacePage+1)) {
	                result = p_upper;
	            } else {
	                result = rowTopPos;
	            }
	        }
        }
        
        return result;
    }



	/**
	 * A positive y counts rows: the result is the mode-3 position of row y - 1, so y = 3 maps
	 * through row 2. Without a row axis, y is returned as it is. Zero and negative values give 0.
	 */
	protected int clampYToInt(long y) {
		if (y > 0) {
			NeIRowAxis rowAxis = getRowAxis();
			
			if (rowAxis != null) {
				return (int) rowAxis.getWDFromRow((int) y-1, 3);
			} else {
				return (int) y;
			}
		} else {
			return 0;
		}
	}

	/**
	 * A negative visible end, or one at or beyond the row count, falls back to the complete
	 * height.
	 */
	protected int getClampedYEnd() {
		if (getVisibleYEnd() >= 0) {
			NeIRowAxis rowAxis = getRowAxis();
			int yEnd = (int) getVisibleYEnd();
			
			if ((rowAxis != null) && (yEnd < rowAxis.getNoOfRows())) {
				return (int) rowAxis.getWDFromRow(yEnd, 3);
			} else {
				return getCompleteHeightWD();
			}
		} else {
			return getCompleteHeightWD();
		}
	}

  /**
   * Returns null for objects that are neither a node nor a link.
   */
  private NeIEntity getEntityOf(Object arg) {
    NeIEntity result = null;
    
    if (arg instanceof NeGanttNode) {
        result = ((NeGanttNode) arg).getEntity();
    } else {
        try {
            result = ((NeGanttLink)arg).getEntity();
        } catch (ClassCastException e) { /* wrong class */ }
    }
        
    return result;
  }

    /**
     * The matches are copied into a list first. That way, removing through the returned iterator
     * deletes graph objects without disturbing the live node iterator.
     */
    public Iterator iterateNodeEntities(NeIFilter filter) {
        List result = new LinkedList();
        Iterator iter = new FilteredIterator(getNodeIterator(), filter);
        
        while (iter.hasNext()) {
            result.add(iter.next());
        } 
        
        return new EntityIterator(result.iterator());
    }
    
    /**
     * Snapshot for the same reason as iterateNodeEntities, here over the live link iterator.
     */
    public Iterator iterateLinkEntities(NeIFilter filter) {
        List result = new LinkedList();
        Iterator iter = new FilteredIterator(getLinkIterator(), filter);
        
        while (iter.hasNext()) {
            result.add(iter.next());
        } 
        
        return new EntityIterator(result.iterator());
    }
        
    /**
     * While loading, only layoutPending is set, and no revalidation is scheduled.
     */
    protected void scheduleRevalidate() {
        if(isLoading()) {
            layoutPending = true;
        } else {
            super.scheduleRevalidate();
        }
    }

	 public Color getNodeMarkAreaStyle() {
		  return nodeMarkAreaStyle;
	 }

	 public Color getNodeMarkLineStyle() {
		  return nodeMarkLineStyle;
	 }

	 public void setNodeMarkAreaStyle(Color color) {
		  Color oldAreaColor = nodeMarkAreaStyle;
		  nodeMarkAreaStyle = color;
		  clearMarks();
		  firePropertyChange("nodeMarkAreaStyle", oldAreaColor, color);
	 }

	 public void setNodeMarkLineStyle(Color color) {
		  Color oldNodeColor = nodeMarkLineStyle;
		  nodeMarkLineStyle = color;
		  clearMarks();
		  firePropertyChange("nodeMarkLineStyle", oldNodeColor, color);
	 }

    public boolean hasLinksInFrontOfNodes() {
        return linksInFrontOfNodes;
    }
    
    public void setLinksInFrontOfNodes(boolean inFront) {
        boolean oldValue = linksInFrontOfNodes;
        if (oldValue != inFront) {
            linksInFrontOfNodes = inFront;
            firePropertyChange("linksInFrontOfNodes", new Boolean(oldValue), new Boolean(inFront));
        }
    }
    

    public boolean isDirectLinksEnabled() {
		return directLinksEnabled;
	}
    
    public void setDirectLinksEnabled(boolean value) {
        boolean oldValue = directLinksEnabled;
        if (oldValue != value) {
            directLinksEnabled  = value;
			if (linkLayouter instanceof NeGanttLinkLayouter) {
				((NeGanttLinkLayouter)linkLayouter).setDirectLinksEnabled(value);
			}
            firePropertyChange("directLinksEnabled", new Boolean(oldValue), new Boolean(value));
        }
    }
    
	public boolean isLinksForNodesNotInSeparateRowsEnabled() {
		return linksForNodesNotInSeparateRows ;
	}
	/**
	 * Reroutes every link when the value changes. No property change event is fired.
	 */
	public void setLinksForNodesNotInSeparateRowsEnabled(boolean link){
		if(linksForNodesNotInSeparateRows  != link){
			linksForNodesNotInSeparateRows  = link;		
			if(linkMap != null && linkLayouter != null){			
   	            linkLayouter.routeLinks(linkMap.values());
			}
		}
	}

	 /**
	  * Returns the Flag dragMarkedNodes.
	  */
	 public boolean isMoveMultipleNodesEnabled() {
		  return dragMarkedNodes ;
	 }

	 /**
	  * Sets the Flag dragMarkedNodes.
	  */
	 public void setMoveMultipleNodesEnabled(boolean enabled) {
		  dragMarkedNodes = enabled ;
	 }

	 /**
	  * Returns true, if it is possible to resize several nodes at the same time.
	  */
	 public boolean isResizeMultipleNodesEnabled() {
		  return resizeMultipleNodesEnabled;
	 }

	 /**
	  * The state of this flag decides, whether several nodes can be resized at the same time
	  */
	 public void setResizeMultipleNodesEnabled(boolean enableResizeMultiple) {
		  this.resizeMultipleNodesEnabled = enableResizeMultiple;
	 }

	 /**
	  * If the flag is set, the value of nodes can't be changed beyond the limits of the time scale.
	  */
	 public boolean isLimitMoveToTimescaleRange() {
		  return limitMoveToTimescaleRange ;
	 }

	 /**
	  * If the flag is set, the value of nodes can't be changed beyond the limits of the time scale.
	  */
	 public void setLimitMoveToTimescaleRange(boolean limitMoveToTimescaleRange) {
		  this.limitMoveToTimescaleRange = limitMoveToTimescaleRange;
	 }
        
	 /**
	  * An unchanged value does nothing. A changed value expands the groups again before the event
	  * fires.
	  */
	 public void setSubRowMinimalHeight(int iSH) {
		  int before = subRowMinimalHeight;
		  if (subRowMinimalHeight != iSH) {
				subRowMinimalHeight = iSH;
				expandGroups();
				firePropertyChange("subRowMinmalHeight", new Integer(before), new Integer(iSH));
		  }
	 }

	 public int getSubRowMinimalHeight() {
		  return subRowMinimalHeight;
	 }

	 public void setSubRowMargin(int margin) {
		  int iM = margin;
		  int before = subRowMargin;
		  if (before != iM) {
				subRowMargin = iM;
				expandGroups();
				firePropertyChange("subRowMargin", new Integer(before), new Integer(iM));
		  }
	 }

	 public int getSubRowMargin() {
		  return subRowMargin;
	 }
	 
	/**
	 * Null-safe comparison, so null is accepted and a change to or from null counts. Groups are
	 * expanded before listeners are notified.
	 */
	public void setSubRowForOptimizeBy(String value) {
		String after = value;
		String before = subRowForOptimizeBy;
		boolean sameValue = before == null && after == null || before != null && after != null && before.equals(after);
		if (!sameValue) {
			subRowForOptimizeBy = after;
			expandGroups();
			firePropertyChange("subRowForOptimizeBy", before, after);
		}
	}
	public String getSubRowForOptimizeBy() {
		return subRowForOptimizeBy;
	}
    
	void resetSuspended(){
		suspended = false;
	}
    
	private void setSuspended() {
		suspended = true;
	}
    
	private boolean isSuspended(){
		return suspended;
	}

	/**
	 * Types 0, 1 and 2 select the default, default group and display calendar profile. Other types
	 * are ignored here and give null in the getters.
	 */
	public void setProfile(int beanPropertyType, NeIProfile profile) {
		if(beanPropertyType == 0) {
			setDefaultCalendarProfile(profile);
		} if(beanPropertyType == 1) {
			setDefaultGroupCalendarProfile(profile);
		} 
		if(beanPropertyType == 2) {
			setDisplayCalendarProfile(profile);
		} 
	}
	
	public NeIProfile getProfile(int beanPropertyType) {
		if(beanPropertyType == 0) {
			return defaultCalendarProfile;
		} if(beanPropertyType == 1) {
			return defaultGroupCalendarProfile;
		}
		if(beanPropertyType == 2) {
			return	displayCalendarProfile;
		} 
		return null;
	}
	
	public String getProfileName(int beanPropertyType) {
		if(beanPropertyType == 0) {
			return defaultCalendarProfileName;
		} if(beanPropertyType == 1) {
			return defaultGroupCalendarProfileName;
		}
		if(beanPropertyType == 2) {
			return	displayCalendarProfileName ;
		} 
		return null;
	}
	
	public void toDoAfterProfileChanged() {
		setDirty(true);
		repaintAll(); 
	}

  public synchronized void rerouteLinks(NeGanttNode node) {
    if (linkLayouter != null) {
      linkLayouter.routeLinks(node);
    }
  }

  /**
   * A dynamic color also marks the component dirty, in addition to the normal background update.
   */
  public void setBackground(Color bg) {
    super.setBackground(bg);
    
    if (bg instanceof NeIDynamicColor) {
        setDirty(true);
    }
  }


    private class RowAxisListener implements NeRowAxisEventListener {
        public void rowAdded(NeRowAxisEvent e) {
            int index = e.getIndex();
            
            // The row structure is updated before phantoms move and layout runs, since both read
            // the new row indexes.
            rows.addRow(index);
            onPhantomMoved(index, (Point)e.getOldValue(), (Point)e.getNewValue());
            
            recalculateLayout();
            invalidateGrids();
            repaintAll();
        }

        public void rowRemoved(NeRowAxisEvent e) {
            // Row indexes below a removed block shift, so the check reads the block start for each
            // removed row.
            int index = e.getIndex();
            for (int i=0; i<e.getNumberOfRows(); i++) {
                // rows may only hold nodes and link sub-bands
                ArrayList nodes = new ArrayList();
                Iterator iter = rows.iterateRowPositionables(index);
                while (iter.hasNext()) {
                    Object o = iter.next();
                    if (o.getClass() == NeGanttNode.class) {
                        nodes.add((NeGanttNode)o);
                    } else if (o.getClass() != NeGanttLinkSubBand.class)
                        throw new IllegalStateException(
                                "Wrong type of element in row " + index + ": "
                                + o.getClass());
                }
                
            }
            rows.removeRows(index, e.getNumberOfRows());
            onPhantomMoved(index, (Point)e.getOldValue(), (Point)e.getNewValue());
            
            recalculateLayout();
            invalidateGrids();
            repaintAll();
        }

        public void rowHeightChanged(NeRowAxisEvent e) {
            // Row height changes the geometry of nodes on every row, so all nodes are redrawn.
            markAllNodesDirty();
            onPhantomMoved(e.getIndex(), (Point)e.getOldValue(), (Point)e.getNewValue());
            
            recalculateLayout();
            invalidateGrids();
            repaintAll();
        }

        public void getRowHeight(NeRowAxisEvent e) {
            int index = e.getIndex();
            Point p = (Point)e.getOldValue();
            // The event is used as an out-parameter: its old value Point receives the height above
            // zero in x and below zero in y.
            p.x = rows.getRowHeightAboveZero(index);
            p.y = rows.getRowHeightBelowZero(index);
        }
    }    
    
    
    /**
     * Only the outermost transaction is tracked: while currentTransaction is set, further start
     * events are ignored, and end events for any other transaction do nothing.
     */
    private class TransactionListener implements NeTransactionListener {
        public void transactionStart(NeTransactionEvent e) {
            if (currentTransaction == null) {
                currentTransaction = e.getTransaction();
                // An "entityChange" transaction only switches on deferral of entity updates; with
                // breakFlag at 0 it returns before the layouter is told and before the loading
                // state is set.
                if ("entityChange".equals(((NeTransaction)currentTransaction).getId())) {
                    deferringEntities = true;
                    if (breakFlag == 0)
                        return;
                }
                if (layouter != null && layouter instanceof NeGroupLayouter) {
                    ((NeGroupLayouter)layouter).transactionStart(e);
                }
                setIsLoading(true);
            }
        }

        public void transactionEnd(NeTransactionEvent e) {
            if (e.getTransaction() == currentTransaction) {
                // The id is read from the tracked transaction, so this branch must mirror the one
                // in transactionStart; otherwise setIsLoading(false) would run for a transaction
                // that never set it.
                if ("entityChange".equals(((NeTransaction)currentTransaction).getId())) {
                    deferringEntities = false;
                    if (!changedEntities.isEmpty()) {
                        Iterator iter = changedEntities.iterator();
                        while (iter.hasNext()) {
                            // Deferred changes are replayed here with a null attribute name, and
                            // the set is cleared afterwards so the next entityChange transaction
                            // starts empty.
                            updateEntityNode((NeIEntity) iter.next(), null);
                            if (breakFlag != 0)
                                break;
                        }
                        changedEntities.clear();
                        // Start rows are recalculated only if something changed during the
                        // transaction.
                        if (layouter != null && layouter instanceof NeGroupLayouter) {
                            layouter.recalcStartRows();
                        }
                    }
                } else {
                    if (layouter != null && layouter instanceof NeGroupLayouter) {
                        ((NeGroupLayouter)layouter).transactionEnd(e);
                    }
                    setIsLoading(false);
                    // A layout requested while loading is done once, after loading has been
                    // switched off.
                    if (layoutPending)
                        recalculateLayout();
                }
                currentTransaction = null;
            }
        }
    }

    
    private class AppDataListener 
    implements NeAppDataEventListener {
        public void begin() {
        }
        public void end() {
        }
        public synchronized void entityCreated(NeAppDataEvent e) {
            // A link entity is routed as a link and gets no node of its own.
            if (isLinkEntity(e.getEntity())) {
                routeEntityLink(e.getEntity());
                if (breakFlag == 0)
                    return;
            }
            if (isManagedEntity(e.getEntity())) {
                addEntityNode(e.getEntity());
            }
        }
        public synchronized void entityDeleted(NeAppDataEvent e) {
            NeIEntity en = e.getEntity(); 
            removeEntity(en);
        }
        public synchronized void entityChanged(NeAppDataEvent e) {
            // A change to a link entity only updates its link and skips onEntityChanged.
            if (isLinkEntity(e.getEntity())) {
                updateLink(e.getEntity());
                if (breakFlag == 0)
                    return;
            }
            onEntityChanged(e.getEntity(), e.getAttributNameOfChange());
        }
        public void entitySetCreated(NeAppDataEvent e) {
        }
        public void entitySetDeleted(NeAppDataEvent e) {
            // Sets are compared by identity; the matching reference is cleared so later events for
            // it are no longer treated as this graph's set.
            if (e.getEntitySet() == nodeEntitySet) {
                removeEntities(e.getEntitySet());
                nodeEntitySet = null;
            }
            if (e.getEntitySet() == groupEntitySet) {
                removeEntities(e.getEntitySet());
                groupEntitySet = null;
                if (breakFlag == 0)
                    return;
            }
            if (e.getEntitySet() == linkEntitySet) {
                removeEntities(e.getEntitySet());
                linkEntitySet = null;
            }
        }
        public void entitySetChanged(NeAppDataEvent e) {
        }
    }

    
    private class LayouterListener 
    implements NeLayouterEventListener {
        public void entityInserted(NeLayouterEvent e) {
        }

        public synchronized void layouterGroupCreated(NeLayouterEvent e) {
            NeILayouterGroup parent = (NeILayouterGroup)e.getOldValue();
            NeILayouterGroup child = (NeILayouterGroup)e.getNewValue();
            // Old value is the parent, new value the child; a child whose parent group is not
            // known is not added.
            NeGanttGroup g = groups.findGroup(parent);
            if (g != null)
                g.addGroup(child);
        }
        public synchronized void layouterGroupDeleted(NeLayouterEvent e) {
            NeILayouterGroup child = (NeILayouterGroup)e.getNewValue();
            groups.removeGroup(child);
        }
        
        public synchronized void layoutChanged(NeLayouterEvent e) {
            NeGanttNode node;
            NeIEntity entity = (NeIEntity)e.getOldValue();
            node = findNodeForEntity(entity);
            if (node != null)
                invalidateObject(node);

            // Without a node only managed entities are handled
            if ((node == null || breakFlag != 0)
                    && (entity == null || !isManagedEntity(entity)))
                return;

            // The layouter's flags select the case: remove the node, place a new or moved node, or
            // otherwise update the existing one.
            if (layouter.getRemoveNodeFlag()) {
                if (node != null && node.getRowIndex() >= 0)
                    removeNode(node);
                
                if (isGroupEntity(entity))
                    entityGroups.remove(entity);
                
            } else if (layouter.getAddNodeFlag()) {
                // Nodes are always placed on lane 0 of the row chosen by the layouter.
                int row = layouter.getRowIndex();
                int lane = 0;
                int oldRowIndex = -1;
                boolean oldRowMarked = false;
                if (node == null) {
                    node = createNode(entity);
                }
                if (node != null) {
                    // Row and marking are read before placing, because placeNodeOnRow changes the
                    // row index; remarkNode needs the old values to move the mark. A new node
                    // starts with row -1.
                    oldRowIndex = node.getRowIndex();
                    oldRowMarked = node.isMarked();
                }
                placeNodeOnRow(node, row, lane);

                if (oldRowIndex != row) {
                    remarkNode(node, oldRowIndex, row, oldRowMarked);
                }
                
                // Group entities keep a mapping to their layouter group; the remove case deletes
                // it again.
                if (isGroupEntity(entity)) {
                    NeILayouterGroup group = layouter.getGroupForEntity(entity);
                    entityGroups.put(entity, group);
                }

            } else {
                // The event's row index -2 only redraws an existing node; any other value connects
                // the entity to a node and registers its links.
                switch (e.getRowIndex()) {
                default:
                    node = insertEntityNode(entity, node, false, null);
                    if (node == null)
                        return;

                    if (linkLayouter != null) {
                        if (NeGanttGraph.this.isLinkDrawable(entity)) {
                            NeIEntity source, target;
                            Iterator linkIter;
        
                            // Register the not yet known predecessor links
                            // whose other end is drawable
                            linkIter = net.preLinkIterator(node.getEntity());
                            while (linkIter.hasNext()) {
                                NeIEntity link = (NeIEntity)linkIter.next();
                                // A link already in linkMap has been registered from its other
                                // end, so fireObjectCreated runs at most once per link.
                                if (linkMap.get(link) != null) 
                                    continue;
                                NeGanttLink gl = linkLayouter.getGanttLink(link);
                                source = (NeIEntity) net.getSucNode(link);
                                // A link whose other end is not drawable is skipped here and is
                                // registered later, when that end's node is laid out.
                                if (!NeGanttGraph.this.isLinkDrawable(source))
                                    continue;
                                linkMap.put(link, gl);
                                linkChangeSupport.fireObjectCreated(gl);
                                if (breakFlag != 0)
                                    break;
                            }
                            // Register the not yet known successor links
                            // whose other end is drawable
                            linkIter = net.sucLinkIterator(node.getEntity());
                            while (linkIter.hasNext()) {
                                NeIEntity link = (NeIEntity) linkIter.next();
                                if (linkMap.get(link) != null) 
                                    continue;
                                NeGanttLink gl = linkLayouter.getGanttLink(link);
                                target = (NeIEntity) net.getPreNode(link);
                                if (!NeGanttGraph.this.isLinkDrawable(target))
                                    continue;
                                linkMap.put(link, gl);
                                linkChangeSupport.fireObjectCreated(gl);
                                if (breakFlag != 0)
                                    break;
                            }
                        }
                        linkLayouter.routeLinks(node);
                    }
                                    
                    dirty = true;
                    node.setDirty(true);
                    node.setLayerListDirty(true);
                    invalidateObject(node);
                    break;
                    
                case -2: 
                    if (node != null) {
                        node.setDirty(true);
                        node.setLayerListDirty(true);
                        invalidateObject(node);
                    }
                    break;
                }
            }
        }
    }
    
    private class DragDropListener 
    implements DragSourceListener, DragGestureListener {
        
        public void dragGestureRecognized(DragGestureEvent dgEvent) {
            
            if (!dragEnabled)
                return;
            
            // Set before the mouse check, so it stays true if this returns early.
            dragInProgress = true;

            int x = getLastMouseWD().x;
            int y = getLastMouseWD().y;
            if (x < 0 || y < 0)
                // no mouse position available
                return;
            MouseEvent e = new MouseEvent(NeGanttGraph.this,
                    0, 0, 0, x, y, 0, false);
            // The drag start is stored in world coordinates, converted from the last mouse
            // position.
            dragStartX = xCanvasDVToWD(e.getX());
            dragStartY = yCanvasDVToWD(e.getY());
            NeLayer l = findDragableLayer(e);
            if (l != null) 
                dragInfos = new NeDragInfos(l);
            
            Iterator iter = getSortedObjects(true).iterator();
            ArrayList dragInfosList = new ArrayList();
            ArrayList entityList = new ArrayList();
            if (dragInfos != null) {
                NeGanttNode n = dragInfos.getFirstGanttNode();
                if (dragMarkedNodes) {
                    // Marked nodes are dragged together only when dragMarkedNodes is on and the
                    // grabbed node is itself marked.
                    if (n.isMarked()) { // Drag all marked nodes if the dragged node is marked
                        while (iter.hasNext()) {
                            dragInfos.addNode((NeGanttNode) iter.next());
                            if (breakFlag != 0)
                                break;
                        }
                    }
                }
                iter = dragInfos.getNodeIterator();
                // entityList and dragInfosList are filled in the same order, so equal indices
                // describe the same node.
                while (iter.hasNext()) {
                    n = (NeGanttNode) iter.next();
                    entityList.add(n.getEntity());
                    dragInfosList.add(computeDropInfo(n));
                    if (breakFlag != 0)
                        break;
                }
                NodeTransferable nt = new NodeTransferable(getAppData(), entityList, dragInfosList);
                // A null cursor lets the drag source use its default drag cursor.
                dgEvent.startDrag(null, nt, this);
            }
        }
        
        public void dragEnter(DragSourceDragEvent e) {
        }
        public void dragOver(DragSourceDragEvent e) {
        }
        public void dragExit(DragSourceEvent e) {
        }
        public void dropActionChanged(DragSourceDragEvent e) {
        }

        public void dragDropEnd(DragSourceDropEvent e) {
            if (e.getDropSuccess()) {
                int action = e.getDropAction();
                // Only an accepted Move removes the dragged nodes here; a copy or a rejected drop
                // leaves them in place.
                if (!dropRejected && action == DnDConstants.ACTION_MOVE) {
                    // Action was "Move" and drop was accepted
                    Iterator iter = dragInfos.getNodeIterator();
                    NeGanttNode n;
                    while (iter.hasNext()) {
                        n = (NeGanttNode) iter.next();
                        deleteNodeAndChildren(n);
                        if (breakFlag != 0)
                            break;
                    }
                }
                dragInfos = null;
            }
            // Drag state is reset after every drop, successful or not.
            dragInProgress = false;
            dropRejected = false;
        }
    }

}
