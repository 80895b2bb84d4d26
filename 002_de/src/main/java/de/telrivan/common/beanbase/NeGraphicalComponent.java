/*
 * Provides the abstract Swing base for charts that draw in resolution-independent world units
 * (WD). A canvas sits either in a scroll pane with a custom preferred-size layout or in a plain
 * panel. paintContents scales the graphics by the zoom factor times the effective scale and paints
 * through a drawing-element painter. Mouse events from the canvas run through translateMouseEvent
 * and the handle methods, which drive a mouse observer, an optional rectangle zoom and timer-based
 * autoscrolling, and may be redispatched to ordinary listeners with this component as source.
 * Linked components exchange bus names, zoom changes and margin sizes over an event bus connector;
 * margins reported by others are held as pending values, applied at the next validateTree, and a
 * deferred revalidation is queued at most once at a time.
 */
package de.telrivan.common.beanbase;

import de.telrivan.bean.ganttgraph.NeGanttNode;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.common.event.NeComponentAvailableEvent;
import de.telrivan.common.event.NeComponentAvailableListener;
import de.telrivan.common.event.NeComponentAvailableSupport;
import de.telrivan.common.event.NeComponentNeededSupport;
import de.telrivan.common.event.NeMouseObserverEvent;
import de.telrivan.common.event.NeMouseObserverListener;
import de.telrivan.common.event.NeRangeChangeEvent;
import de.telrivan.common.event.NeRangeChangeListener;
import de.telrivan.common.event.NeRangeChangeSupport;
import de.telrivan.common.infobus.NeEventBusConnector;
import de.telrivan.common.intface.NeIComponent;
import de.telrivan.common.intface.NeIDynamicColor;
import de.telrivan.common.intface.NeIDynamicLabel;
import de.telrivan.common.intface.NeIGraphicalObject;
import de.telrivan.common.intface.NeIInfoWindow;
import de.telrivan.common.intface.NeILabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;

/**
 * Base class for the graphical components of the library. <p>
 *
 * It handles zooming, scrolling, auto scrolling, mouse event forwarding
 * and the linking of components via an event bus connector. <p>
 *
 * Coordinate systems: <br>
 * - WD: world coordinates, resolution independent (see NE_WD_TYPE_*). <br>
 * - DV: device coordinates in pixels. <br>
 * - canvasDV: coordinates on the canvas, relative to the visible start
 *   (getVisibleXStart / getVisibleYStart). <br>
 * The factor between WD and DV is getZoomFactor() * getEffectiveScale().
 */
public abstract class NeGraphicalComponent extends JComponent implements
        NeIGraphicalComponent, NeIComponent {

    /** cached reflective access to MouseEvent.setSource(Object) */
    static Method setSourceMethod = null;
    /**
     * Shared by every instance: once the reflective lookup of setSource has failed it is never
     * retried, and dispatchMouseEventWithSource then always builds a fresh MouseEvent instead of
     * reusing the given one.
     */
    static boolean setSourceLookupFailed = false;

    /**
     * Fallback returned by getToolkitScreenSize when the toolkit throws, for example in a headless
     * environment; the same instance is returned each time.
     */
    private static final Dimension defaultSize = new Dimension(800, 600);
    /** the id of this component, also used for registration at the component manager */
    private String           componentId;
    /** Specifies the current zoom factor. 1.0 stands for normal size. */
    private double           zoomFactor;
    /** explicitly set ratio between DV and WD; if not positive the scale is computed */
    private double           dvwdRatio;
    /**
     * Stores the return value of getEffectiveScale. It is computed once and
     * reset when DVWDRatio is set.
     */
    private double           cachedScale;
    /** Specifies the type of unit. See the constants NE_WD_TYPE_XX. */
    private int unitType = 1;
    /** can switch on or off scrolling by dragging with the mouse */
    private boolean          dragScrollingEnabled;
    /**
     * If not null this is a Paint object e.g. a TexturePaint or a GradientPaint
     * used in paintBackground(Graphics2D) instead of the background color.
     */
    private Paint backgroundPaint;

    /** WD unit is 1/100 mm */
    public static final int NE_WD_TYPE_ONE_HUNDRETH_MM = 1;
    /** WD unit is 1 pixel */
    public static final int NE_WD_TYPE_PIXEL = 2;
    /** WD unit is 1 PostScript point (1/72 inch) */
    public static final int NE_WD_TYPE_POINT = 3;

    /** number of millisecs per day */
    public static final long NE_TIMEQUANTUM_DAY = 24L * 3600L * 1000L;
    /** number of millisecs per hour */
    public static final long NE_TIMEQUANTUM_HOUR = 3600L * 1000L;

    /**
     * If this flag is set to true, then instead of loading an icon via its
     * resource URL, the image is read from the resource stream.
     */
    private static boolean useImageFallback = false;

    /**
     * Guard counters shared by the library: they are never set, so they stay 0 unless a caller
     * increments them.
     */
    public static int alternateFlowCount, constructedCount, breakFlagTrigger, fc, flagCount, flowCounter, guardCounter,
        loopBreakCounter, loopFlag, loopGuard, stepCounter;

    protected int  lowerBoundX = 0, lowerBoundY = 0, upperBoundX = 9999, upperBoundY = 9999;

    private int spare = 0;
    /*
     * Margins reported by range change events; they are applied
     * in validateTree() (see applyPendingMargins).
     */
    private int pendingHorStart = -1;
    /**
     * Together with pendingHorStart above, -1 means no margin has been reported since the last
     * layout. handleRangeChange only ever raises these values, so the largest margin reported by
     * any linked component wins. applyPendingMargins resets all four to -1 once it has consumed
     * them.
     */
    private int pendingHorEnd = -1;
    private int pendingVerStart = -1;
    private int pendingVerEnd = -1;
    /* Margins set in applyPendingMargins which is called by validateTree. */
    private int appliedHorStart = 0;
    /**
     * The applied margins start at 0 and only change inside applyPendingMargins; appliedHorEnd and
     * appliedVerEnd give the widths of the right and bottom strips that fillMargins paints with
     * the background color.
     */
    private int appliedHorEnd = 0;
    private int appliedVerStart = 0;
    private int appliedVerEnd = 0;
    /** the displayed subsection of the complete chart in WD */
    private long visibleXStart = -1, visibleXEnd = -1,
                    visibleYStart = -1, visibleYEnd = -1;

    /**
     * Backup of the visible range taken by storeAndInitVisibleXValues and
     * storeAndInitVisibleYValues; -1 while nothing is stored, restored and cleared again by the
     * matching reset methods.
     */
    private long storedXStart = -1, storedXEnd = -1,
                    storedYStart = -1, storedYEnd = -1;
    /**
     * Guard the store and reset pairs, so a second store before a reset cannot overwrite the saved
     * range with the -1 values written by the first store.
     */
    private boolean visibleXStored = false, visibleYStored = false;

    /** in printing: mode for printing different areas per page */
    private int printArea = -1, printAreaPosition = -1;
    /**
     * Paging and scroll modes are only stored here and returned by their getters; exportAsVMF
     * passes the paging mode on to the encoder.
     */
    private int pagingMode = 0;
    private int scrollMode = 0;

    /** true if autoscrolling is enabled (see updateAutoScroll) */
    private boolean autoScrollEnabled = false;
    private boolean innerScrollEnabled = true;
    private Dimension externalDrawingSize = null;
    /**
     * The distance to the border of the visible rectangle in pixel from which
     * on autoscrolling is activated (see computeAutoScroll).
     */
    private int autoScrollMargin = 25;
    /** if true the vertical autoscroll area is extended by the visible y start */
    private boolean autoScrollTriggeredOnOriginalYStart = false;
    /**
     * If this component is held by another component, this is the holders reference.
     * It is set by method setParentHolder().
     */
    private JComponent parentHolder = null;

    /** horizontal speed of autoscrolling (see setHorAutoScrollSpeed) */
    private int horAutoScrollSpeed = 0;
    /** vertical speed of autoscrolling (see setVerAutoScrollSpeed) */
    private int verAutoScrollSpeed = 0;
    /** how the view origin is moved when zooming; 5 keeps the center */
    private int zoomMode = 5;
    /**
     * Set on the first drag in interactive zoom mode 5 and checked by handleMouseReleased, which
     * zooms only while it is still set and the dragged rectangle is large enough.
     */
    private boolean zoomRectActive = false;
    private Rectangle zoomRect = null;
    int reservedX=0, reservedY=0;
    /**
     * If this is set, then the drawing area will not be painted over
     * first with the background color.
     */
    protected boolean cumulativeRedraw = false;

    protected int layoutFlags = 0;

    /** true if a revalidate within this class is already scheduled */
    private transient volatile boolean validationScheduled = false;

    /** if true, component has already a mouse listener */
    protected transient volatile boolean mouseListenerAdded = false;
    /** if true, component has already a mouseMotion listener */
    protected transient volatile boolean mouseMotionListenerAdded = false;

    /** stores the position of the last pressed mouse button. */
    protected int pressedX = 0, pressedY = 0;
    /**
     * pressedX and pressedY are written by mouseHandler.mousePressed after translateMouseEvent, so
     * these getters report the translated point, not the raw canvas point.
     */
    public int getEGetXOfMousePressed () { return pressedX; }
    public int getEGetYOfMousePressed () { return pressedY; }
    /** used for logging all property changes */
    private transient PropertyChangeListener loggingListener = null;

    /**
     * One BorderLayout instance serves both layouts chosen in initialize: the canvas panel branch
     * and the scroll pane branch each install it on this component.
     */
    private transient BorderLayout borderLayout = new BorderLayout();
    /** the scroll pane holding the canvas; null for components without scroll pane */
    public transient JScrollPane myScrollPane = null;

    /** The panel holding the canvas if there is no scroll pane. */
    private JPanel canvasPanel = null;
    /** root pane used if this component has no root pane of its own */
    private JRootPane externalRootPane = null;
    /** The point at which the last popup was triggered by a mouse event. */
    private Point lastPopupTriggerPoint = new Point(-1, -1);
    /** When these timers are running autoscrolling of the chart is active. */
    private Timer horAutoScrollTimer = null;
    /**
     * Both timers are created lazily by startHorAutoScroll and startVerAutoScroll and then reused;
     * javax.swing.Timer delivers each step on the event dispatch thread.
     */
    private Timer verAutoScrollTimer = null;
    /**
     * If a mouse event is passed from another component (see doMouseEvent),
     * this stores the displacement by which the point of the mouse event
     * is translated in translateMouseEvent.
     */
    private Point scrollOffset = null;

    /**
     * Cleared by doScreenUpdate(false); while false, paintContents returns before painting
     * anything, margins included.
     */
    private boolean screenUpdateEnabled = true;

    /** registered at the mouse observer */
    private NeMouseObserverListener mouseObserverHandler =
      new NeMouseObserverListener()
    {
        // The observer reports a stop. It is stopped and dropped, so the next move creates and
        // starts a new one, and the stop is refired to this component's listeners with this
        // component in both component arguments of the event.
        public void mouseStopped(NeMouseObserverEvent e) {
            mouseObserver.stopRun();
            mouseObserver = null;
            mouseObserverRunning = false;
            fireMouseStopped(new NeMouseObserverEvent(NeGraphicalComponent.this, e.getPoint(), NeGraphicalComponent.this));
        }
        // Click notifications from the observer are passed on unchanged. The loop reads the
        // listener vector once and works on that snapshot, because add and remove replace the
        // vector rather than editing it in place.
        public void mouseClickedLeft(NeMouseObserverEvent e) {
            if (mouseObserverListeners != null) {
                Vector v = mouseObserverListeners;
                int cnt = v.size();
                for (int i = 0; i < cnt; i++) {
                    ((NeMouseObserverListener) v.elementAt(i)).mouseClickedLeft(e);
                }
            }
        }
        public void mouseClickedRight(NeMouseObserverEvent e) {
            if (mouseObserverListeners != null) {
                Vector v = mouseObserverListeners;
                int cnt = v.size();
                for (int i = 0; i < cnt; i++) {
                    ((NeMouseObserverListener) v.elementAt(i)).mouseClickedRight(e);
                }
            }
        }
        public void mouseMoved(NeMouseObserverEvent e)      {}
        public void mouseExited(NeMouseObserverEvent e) {}
    };

    /** used to register the mouse listener at this bean */
    private MouseListener mouseHandler = new MouseListener() {
        // Every handler first runs the event through translateMouseEvent, so the handle methods
        // and subclasses see points shifted by any scroll offset or view-component offset.
        public void mouseClicked(MouseEvent e) {
            e = translateMouseEvent(e);
            handleMouseClick(e);
        }
        // The pressed point is stored before handleMousePressed runs, so overriding handlers can
        // already read it through getEGetXOfMousePressed.
        public void mousePressed(MouseEvent e) {
            e = translateMouseEvent(e);
            pressedX = e.getX();
            pressedY = e.getY();
            handleMousePressed(e);
        }
        public void mouseReleased(MouseEvent e) {
            e = translateMouseEvent(e);
            handleMouseReleased(e);
        }
        public void mouseEntered(MouseEvent e) {
            e = translateMouseEvent(e);
            handleMouseEntered(e);
        }
        // The position is cleared with null before translation. With autoscrolling enabled this
        // also sets both autoscroll speeds to 0, so leaving the component stops any running
        // autoscroll.
        public void mouseExited(MouseEvent e) {
            updateMousePosition((MouseEvent) null);
            e = translateMouseEvent(e);
            handleMouseExited(e);
        }
    };

    /** used to register the mouse motion listener at this bean */
    private MouseMotionListener mouseMotionHandler = new MouseMotionListener() {
        // The raw, untranslated point drives autoscrolling through updateMousePosition, because
        // computeAutoScroll compares it with the canvas visible rectangle; only the handler
        // receives the translated event.
        public void mouseDragged(MouseEvent e) {
            updateMousePosition(e);
            e = translateMouseEvent(e);
            handleMouseDragged(e);
        }
        public void mouseMoved(MouseEvent e) {
            updateMousePosition(e);
            e = translateMouseEvent(e);
            handleMouseMoved(e);
        }
    };

    /** used to register the rangeChange listener at this bean */
    private NeRangeChangeListener rangeChangeHandler = new NeRangeChangeListener() {
        // Range changes from linked components on either bus end up in handleRangeChange, which
        // tells them apart by property name.
        public void rangeChange(NeRangeChangeEvent e) {
            handleRangeChange(e);
        }
    };

    /** used to register the propertyChange listener at the event bus */
    private PropertyChangeListener propertyChangeHandler = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            handlePropertyChange(e);
        }
    };

    /** used to handle a given connected components availability */
    private NeComponentAvailableListener componentAvailableHandler =
        new NeComponentAvailableListener() {
            // Only availability events that arrive while fireComponentNeeded is running, and only
            // those reporting the new state true, reach onComponentAvailable; events at any other
            // time are ignored.
            public void componentAvailable (NeComponentAvailableEvent e) {
                if (componentNeededFiring) {
                    NeIComponent comp = (NeIComponent)e.getSource();
                    if (e.getNewState()) onComponentAvailable(comp);
                }
            }
    };

    private transient NeCanvas canvas = null;
    private transient NeEventBusConnector eventBusConnector = null;
    /**
     * Unlike the other supports, this one is created with the field initializers, so
     * fireComponentNeeded can run even when no event bus is connected.
     */
    private transient NeComponentNeededSupport componentNeededSupport
        = new NeComponentNeededSupport(this);
    private transient NeComponentAvailableSupport componentAvailableSupport;
    private transient NeRangeChangeSupport horRangeChangeSupport, verRangeChangeSupport;
    /**
     * Indexed by cursor type; getCachedCursor pads it with nulls up to the requested index, so
     * unused slots hold null.
     */
    private transient List cursorCache = new ArrayList(1);

    /** bundle for menu texts and tooltips for dialogs */
    private ResourceBundle resourceBundle = null;

    /** set to true during firing componentNeeded */
    private transient boolean componentNeededFiring = false;

    /** paints a phantom during interactions */
    private transient NeIPhantomDrawer phantomDrawer = null;

    /** the currently running interaction */
    private transient NeBaseInteraction currentInteraction = null;

    private transient NeIInfoWindow infoWindow = null;
    /**
     * An area that flushPendingRepaint repaints after each paintContents and then clears; while it
     * is null the flush does nothing.
     */
    private transient Rectangle pendingRepaintArea;

    /** if set to true antialiasing for shapes is enabled */
    private boolean antialias = false;
    /** if set to true antialiasing for texts is enabled  */
    private boolean antialiasText = false;
    /** if set to true symbols are drawn with antialiasing */
    private boolean antialiasSymbols = false;
    /** visibility of the scroll bars at the last validateTree */
    private transient boolean horScrollBarVisible = false, verScrollBarVisible = false;
    /** the last mouse position, -1/-1 if the mouse has left the component */
    private transient Point lastMousePosition = new Point();
    /** if set to false, the popup menu will not be shown, even if one is present. */
    private boolean popupEnabled = true;
    /** the popup menu. */
    private NeIPopup popupMenu = null;
    /** reused bounds rectangle for the bounds checks */
    private transient volatile Rectangle boundsCache = new Rectangle();
    public int gridX, gridY, gridWidth, gridHeight;
    public double gridWeightX, gridWeightY;
    public int gridFill = 0;

    private int interactiveZoomMode = 0;
    /**
     * Created on demand by handleMouseClick or handleMouseMoved and set back to null whenever it
     * is stopped, so null means no observer is active.
     */
    NeMouseObserver mouseObserver = null;

    /**
     * True from start() until the observer is stopped; it keeps handleMouseMoved from starting the
     * same observer twice.
     */
    boolean mouseObserverRunning = false;
    /** true while paintWithPainter is running */
    private boolean painting = false;
    private boolean infoBusZooming = true;
    Point originPoint = new Point(0,0);
    /** a list of NeMouseObserverListener objects */
    private transient Vector mouseObserverListeners = null;
    private boolean infoWindowEnabled = true;
    /** names of all actions to appear in the popup menu */
    private String menuActionNames[];

    /**
     * Created lazily by getComponentManager; the setId call at the start of initialize already
     * creates it.
     */
    private GraphicalComponentManager componentManager = null;

    /**
     * These accessors return the same listener instance on every call, so a listener registered
     * through one call can be removed through another.
     */
    protected MouseListener getMouseHandler() {
        return mouseHandler;
    }

    protected MouseMotionListener getMouseMotionHandler() {
        return mouseMotionHandler;
    }

    protected NeRangeChangeListener getRangeChangeHandler() {
        return rangeChangeHandler;
    }

    protected java.beans.PropertyChangeListener getPropertyChangeHandler() {
        return propertyChangeHandler;
    }

    /**
     * Builds the default variant, with the canvas inside a scroll pane and connected to the event
     * bus.
     */
    public NeGraphicalComponent() {
        initialize(true, true);
    }

    /** @param withoutScrollPane if true the canvas is not put into a scroll pane */
    public NeGraphicalComponent(boolean withoutScrollPane) {
        // The flag is inverted into initialize's needScroll argument: true yields the plain panel
        // without scroll pane or event bus connection, false the scroll pane variant.
        if (withoutScrollPane) {
            initialize(false, true);
        } else {
            initialize(true, true);
        }
    }

    /**
     * Passes needScroll straight through to initialize.
     */
    public NeGraphicalComponent(boolean needScroll, boolean title) {
        initialize(needScroll, title);
    }

    /**
     * Sets the id first, which registers the component. Then it resets zoom and scale, so
     * getEffectiveScale computes its factor on first use. The canvas must exist before either
     * layout branch because both place it, and only the scroll pane branch connects the event bus.
     */
    private void initialize(boolean needScroll, boolean dontUse) {

        setId("the" + getSimpleClassName());

        zoomFactor = 1.0;
        dvwdRatio = -1;
        cachedScale = -1;

        dragScrollingEnabled = false;

        backgroundPaint = null;            // default is use getBackground() for background
        pendingRepaintArea = null;

        setOpaque(true);
        canvas = new NeCanvas(this);
        if (!needScroll) {
            this.setLayout(borderLayout);
            canvasPanel = new JPanel(new BorderLayout());
            canvasPanel.add(canvas, BorderLayout.CENTER);
            this.add(canvasPanel);
            myScrollPane = null;
        } else {
            initScrollPane();
        }

    }

    /**
     * Cuts the package off the runtime class name, for example de.x.MyChart becomes MyChart, so
     * the default id set in initialize is theMyChart; nested classes keep their dollar-separated
     * name.
     */
    protected String getSimpleClassName () {
        String className = getClass().getName();
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /**
     * Wires this component into the two range buses: the same handler listens on both, and the
     * range change supports become sources only if they already exist, as they do when
     * initScrollPane calls this. The component-needed support becomes the connector's source, and
     * availability events of other components come back through componentAvailableHandler.
     */
    protected void connectEventBus () {
        eventBusConnector = new NeEventBusConnector();
        componentAvailableSupport = new NeComponentAvailableSupport(this);

        eventBusConnector.setComponentNeededSource(componentNeededSupport);
        //this class now will receive the available event of subcomponents
        eventBusConnector.addNeComponentAvailableListener(componentAvailableHandler);

        // bus 1: horizontal, bus 2: vertical
        getEventBusConnector ().addRangeChangeListener (getRangeChangeHandler(), 1);
        if (horRangeChangeSupport != null) {
                getEventBusConnector ().addRangeChangeSource (horRangeChangeSupport, 1);
        }

        getEventBusConnector ().addRangeChangeListener (getRangeChangeHandler(), 2);
        if (verRangeChangeSupport != null) {
          getEventBusConnector ().addRangeChangeSource (verRangeChangeSupport, 2);
        }
    }

    /**
     * Undoes connectEventBus and the property change wiring from initScrollPane, sources and
     * listeners first, then disconnects and drops the connector; a second call finds it null and
     * does nothing.
     */
    protected void disconnectEventBus () {
        if (eventBusConnector != null) {
            eventBusConnector.removeRangeChangeSource(verRangeChangeSupport, 2);
            eventBusConnector.removeRangeChangeListener(getRangeChangeHandler(), 2);
            eventBusConnector.removeRangeChangeSource(horRangeChangeSupport, 1);
            eventBusConnector.removeRangeChangeListener(getRangeChangeHandler(), 1);
            eventBusConnector.removeNeComponentAvailableListener(componentAvailableHandler);
            eventBusConnector.setComponentNeededSource(null);
            eventBusConnector.setPropertyChangeSource(null);
            eventBusConnector.removePropertyChangeListener(
                    getPropertyChangeHandler());

            componentAvailableSupport = null;
            eventBusConnector.disconnect();
            eventBusConnector = null;
        }
    }


    /**
     * Call when the component is discarded, so the bus stops delivering events to it; the Swing
     * hierarchy is left as it is.
     */
    public void destroy () {
        disconnectEventBus();
    }

    /**
     * Loads the bundle only once: after the first successful call, later calls are ignored even
     * with another name. getBundle throws MissingResourceException when the name cannot be
     * resolved.
     */
    protected void loadResourceBundle (String properties) {
        if (resourceBundle == null) {
            resourceBundle = ResourceBundle.getBundle(properties);
        }
    }

    public ResourceBundle getResBundle () {
        return resourceBundle;
    }

    protected NeCanvas getCanvas () {return canvas; }

    /**
     * Records that an ordinary mouse listener exists, so dispatchMouseEvent only does its
     * conversion work when someone listens. Null is ignored, and this class never clears the flag,
     * even after a removal.
     */
    public synchronized void addMouseListener (MouseListener l) {
        if (l != null ) {
        mouseListenerAdded = true;
        super.addMouseListener(l);
        }
    }

    public synchronized void addMouseMotionListener (MouseMotionListener l) {
        if (l != null ) {
        mouseMotionListenerAdded = true;
        super.addMouseMotionListener(l);
        }
    }

    /**
     * Removes a <code>NeMouseObserver</code>listener object.
     *
     * @see NeMouseObserver
     */
    public synchronized void removeMouseObserverListener (NeMouseObserverListener l) {
        // Copy on write: a changed vector replaces the field, so a fire loop that has already read
        // the field keeps iterating over the old snapshot.
        if ((mouseObserverListeners != null) &&
                (mouseObserverListeners.contains(l))) {
            Vector v = (Vector)mouseObserverListeners.clone();
            v.removeElement(l);
            mouseObserverListeners = v;
        }
    }

    /**
     * Adds a <code>NeMouseObserver</code>listener object.
     *
     * @see NeMouseObserver
     */
    public synchronized void addMouseObserverListener (NeMouseObserverListener l) {
        // Duplicates are ignored; the new listener is added to a copy, which then replaces the
        // field and leaves any fire loop already running untouched.
        Vector v = (mouseObserverListeners == null) ?
                   new Vector(2) : (Vector)mouseObserverListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            mouseObserverListeners = v;
        }
    }

    /** propagates a MouseEvent to the MouseListeners of this component */
    protected void dispatchMouseEvent (MouseEvent e) {
        // Converts the canvas point into this component's coordinates and makes the canvas's bean
        // the source before redispatching; when the source is not a NeCanvas the cast fails and
        // the original source is kept.
        if (mouseListenerAdded) {
            //translate the canvas point of the mouse
            //to the point in this component
            int x = e.getX();
            int y = e.getY();
            Point point = SwingUtilities.convertPoint(canvas, x, y, this);
            Component comp = (Component) e.getSource();
            try {
                comp = ((NeCanvas) e.getSource()).getBean();
            } catch (java.lang.RuntimeException ex) {
                // component has no bean
            }
            dispatchMouseEventWithSource(e, point, comp, false);
        }
    }

    /**
     * Looks up MouseEvent.setSource once for all instances; a missing method or a security refusal
     * is remembered, so later calls return null at once.
     */
    private Method getSetSourceMethod() {
        if (!setSourceLookupFailed && setSourceMethod == null) {
            try {
                setSourceMethod = MouseEvent.class.getMethod("setSource",
                        new Class[] {Object.class});
            } catch (NoSuchMethodException e) {
                setSourceLookupFailed = true;
            } catch (SecurityException e) {
                setSourceLookupFailed = true;
            }
        }
        return setSourceMethod;
    }

    /**
     * Reuses the incoming event. Its source is swapped and its point shifted by the difference to
     * the target point, and it is processed as a motion event when flag is true, otherwise as a
     * mouse event. Source and point are then put back, so the caller's event is unchanged
     * afterwards. Example: canvas point 10,20 converted to 110,20 gives dx 100 and dy 0; the event
     * is translated by 100 and then by -100 back.
     */
    private void dispatchMouseEventWithSource(MouseEvent e, Point point, Component comp, boolean flag) {
        Method setSourceMethod = getSetSourceMethod();
        if (setSourceMethod != null) {
            Component oldComp = (Component) e.getSource();
            int dx = point.x - e.getX();
            int dy = point.y - e.getY();

            try {
                Object parameter[] = { comp };
                setSourceMethod.invoke(e, parameter);
            } catch (Exception setSourceException) {
                System.err.println
                        ("Exception in setting event source in: "
                        + getId());
                setSourceException.printStackTrace();
            }
            e.translatePoint(dx, dy);
            if (flag) { // mouse motion event
                processMouseMotionEvent(e);
            }else {
                processMouseEvent (e);
            }
            try {
                Object parameter[] = { oldComp };
                setSourceMethod.invoke(e, parameter);
            } catch (Exception setSourceException) {
                System.err.println
                        ("Exception in setting event source in: "
                        + getId());
                setSourceException.printStackTrace();
            }
            e.translatePoint(-dx, -dy);
        } else {
            //the source of the event cannot be set,
            //so a new mouse event with the given source is created
            MouseEvent me = new MouseEvent(comp, e.getID(),
                  e.getWhen(), e.getModifiers(),
                  point.x, point.y, e.getClickCount(),
                  e.isPopupTrigger());
            // Without setSource, a copy is built at the converted point with the target as source,
            // so the original event is never modified in this branch.
            if (flag) { // mouse motion event
                processMouseMotionEvent(me);
            }else {
                processMouseEvent (me);
            }
        }
    }


    /** propagates a MouseEvent to the MouseMotionListeners of this component */
    protected void dispatchMouseMotionEvent (MouseEvent e) {
        // Same conversion as dispatchMouseEvent, but gated by mouseMotionListenerAdded and
        // processed as a motion event.
        if (mouseMotionListenerAdded) {
            int x = e.getX();
            int y = e.getY();
            Point point = SwingUtilities.convertPoint(canvas, x, y, this);
            Component comp = (Component) e.getSource();
            try {
                comp = ((NeCanvas) e.getSource()).getBean();
            } catch (java.lang.RuntimeException ex) {
                // component has no bean
            }
            dispatchMouseEventWithSource(e, point, comp, true);
        }
    }

    /**
     * Autoscrolling stops on any click. A plain left or right click, whose modifiers equal the
     * button mask exactly, creates an observer if none exists and forwards the click to it. Any
     * other combination, for example a left click with shift, stops and drops an existing
     * observer.
     */
    protected void handleMouseClick (MouseEvent e) {
        updateAutoScroll((MouseEvent) null);
        if(e.getModifiers() == InputEvent.BUTTON1_MASK && mouseObserver == null) {
            mouseObserver = new NeMouseObserver();
            mouseObserver.setParent(this);
        }
        if(e.getModifiers() == InputEvent.BUTTON3_MASK && mouseObserver == null) {
            mouseObserver = new NeMouseObserver();
            mouseObserver.setParent(this);
        }
        if(mouseObserver != null ) {
            if(e.getModifiers() == InputEvent.BUTTON3_MASK) {
                mouseObserver.mouseClickedRight(e);
                return;
            }
            if(e.getModifiers() == InputEvent.BUTTON1_MASK) {
                mouseObserver.mouseClickedLeft(e);
                return;
            }
            mouseObserver.stopRun();
            mouseObserver = null;
            mouseObserverRunning = false;
        }
    }

    /**
     * Stops autoscrolling before the subclass hook runs.
     */
    protected void handleMousePressed (MouseEvent e) {
        updateAutoScroll((MouseEvent) null);
        onMouseEvent(e);
    }

    /**
     * In interactive zoom mode 5 a left-button release ends the zoom rectangle interaction and may
     * zoom into it. In every other mode the release just stops autoscrolling, takes focus and
     * reaches onMouseEvent.
     */
    protected void handleMouseReleased (MouseEvent e) {
        updateAutoScroll((MouseEvent) null);
        requestFocus();
        if (getInteractiveZoomMode() == 5) {
            if((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
                return;
            }
            boolean releasedWithInteractActive = false;
            if (getInteraction () == null) return;
            if(getInteraction ().isActive()) {
                releasedWithInteractActive = true;
            }
            this.getInteraction ().mouseReleased (e);
            zoomRect = ((NeZoomRectInteraction)getInteraction()).getZoomRect();
            // Zooms only if the rectangle is both wider and higher than 300, in the units
            // NeZoomRectInteraction reports; smaller rectangles just repaint the parent and clear
            // the interaction.
            if (zoomRectActive && zoomRect.width > 300 && zoomRect.height > 300) {
                zoomRectActive = false;
                setVisible(false);
                double oldZoom = getZoomFactor();
                Dimension containerDim = getEffectiveViewSize();
                double actualViewWidth = (double)containerDim.width;
                double actualViewHeight = (double)containerDim.height;
                double neuerZoom = 1.0;
                // Picks the smaller ratio so the whole rectangle fits. Example: an effective view
                // of 1200 by 900 and a rectangle of 600 by 400 give ratios 2.0 and 2.25, so the
                // new zoom is 2.0.
                double newWidthZoomFactor = actualViewWidth /
                                          (double)zoomRect.width;
                double newHeightZoomFactor = actualViewHeight  /
                                          (double)zoomRect.height;
                if(newWidthZoomFactor < newHeightZoomFactor) {
                    neuerZoom = newWidthZoomFactor;
                } else {
                    neuerZoom = newHeightZoomFactor;
                }
                // dividerAdjustMode is fired before zooming. Any exception from setZoomFactor,
                // including a veto, is swallowed, so the view is still repositioned.
                firePropertyChange ("dividerAdjustMode", true, false );
                try {
                    setZoomFactor (neuerZoom);
                    firePropertyChange ("zoomFactor", oldZoom, neuerZoom);
                } catch (Exception E) {}
                int newX = distToDV(zoomRect.width);
                int newY = distToDV(zoomRect.height);
                // The view position is the rectangle's top left corner converted to canvas pixels
                // at the new zoom.
                newX = xWDToCanvasDV(zoomRect.x);
                newY = yWDToCanvasDV(zoomRect.y);
                JViewport yvp = null;
                // Without an own scroll pane, the viewport is expected two parents above the
                // canvas panel; a different hierarchy makes the cast throw ClassCastException.
                if(myScrollPane == null) {
                    yvp = (JViewport)canvasPanel.getParent().getParent();
                } else {
                    yvp = getViewport2();
                }
                yvp.setViewPosition (new Point (newX, newY));
                yvp.setViewPosition (new Point (newX, newY));
                validate();
                setVisible(true);
                getParent().repaint();
            } else {
                getParent().repaint();
            }
            // Clears both the interaction and, through setInteraction, the phantom drawer, so the
            // zoom rectangle is no longer painted.
            setInteraction((NeBaseInteraction) null);
            zoomRect = null;
            return;
        }

        onMouseEvent(e);
    }

    /**
     * Entering stops a leftover observer, so a fresh one starts with the next move.
     */
    protected void handleMouseEntered (MouseEvent e) {
        onMouseEvent(e);
        if(mouseObserver != null ) {
            mouseObserver.stopRun();
            mouseObserver = null;
            mouseObserverRunning = false;
        }
    }

    /**
     * Leaving stops the observer, hides the info window and sends listeners one final moved
     * notification with the exit point.
     */
    protected void handleMouseExited (MouseEvent e) {
        if(mouseObserver != null ) {
            mouseObserver.stopRun();
            mouseObserver = null;
            mouseObserverRunning = false;
        }
        hideInfoWindow();
        fireMouseMoved(new NeMouseObserverEvent(this, e.getPoint(), this));
    }

    /**
     * In interactive zoom mode 5 the first left-button drag creates a zoom rectangle interaction,
     * which also becomes the phantom drawer, and later drags are fed to it. Other modes only call
     * onMouseEvent.
     */
    protected void handleMouseDragged (MouseEvent e) {
        //detect if interactive zoom is desired, then drag a zoom rectangle
        if (getInteractiveZoomMode() == 5) {
            if((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
                return;
            }
            if (getInteraction() != null) {
                getInteraction().mouseDragged(e);
                onMouseEvent(e);
                return;
            }
            //start a zoomRect interaction
            NeZoomRectInteraction zoomInteraction = new NeZoomRectInteraction(this, e, null);
            zoomInteraction.handleMouseMove(e, null);
            setInteraction(zoomInteraction);
            getInteraction().mouseDragged(e);
            zoomRectActive=true;
        }
        onMouseEvent(e);
    }

    /**
     * Shows the popup only for a real popup trigger, with popups enabled and a menu set. While a
     * forwarded event carries a scroll offset, the stored trigger point is in this component's
     * translated coordinates, but the menu is placed at that point minus the offset, where the
     * event's own source saw the mouse.
     */
    void handlePopupTrigger (MouseEvent e) {
        if(e.isPopupTrigger() && isPopupEnabled() && getPopup() != null) {
            MouseEvent mouseEvent = translateMouseEvent(e);
            if (scrollOffset != null) {
              lastPopupTriggerPoint.x = mouseEvent.getX();
              lastPopupTriggerPoint.y = mouseEvent.getY();
              getPopup().show((Component) mouseEvent.getSource(),
                  lastPopupTriggerPoint.x - scrollOffset.x, lastPopupTriggerPoint.y
                  - scrollOffset.y);
              return;
            }
            lastPopupTriggerPoint.x = mouseEvent.getX();
            lastPopupTriggerPoint.y = mouseEvent.getY();
            getPopup().show((Component) mouseEvent.getSource(), lastPopupTriggerPoint.x, lastPopupTriggerPoint.y);
        }
    }

    /**
     * Returns the given event when no adjustment applies, otherwise a new event. A forwarded event
     * with a scroll offset is shifted by it. When a visible y start is set and the mouse crosses
     * between beans, a NeViewComponent showing this component as target lowers y by the canvas's
     * visible origin, and one as source raises y by it. Any failure while locating the beans
     * returns the event unchanged.
     */
    private MouseEvent translateMouseEvent (MouseEvent e) {
        JComponent c = getRootPane();
        NeGraphicalComponent sourceComp = null;
        NeGraphicalComponent destComp = null;
        MouseEvent scrolledByOffset = null;
        Point offset;
        if (c != null) {
            try {
                Point mousePoint = SwingUtilities.convertPoint((JComponent) e.getSource(),
                      e.getX(), e.getY(), c);
                // The component under the mouse must be a NeCanvas, and the source a NeCanvas or
                // NeViewComponent; anything else throws a cast exception and falls into the catch.
                destComp = ((NeCanvas) c.findComponentAt(mousePoint)).getBean();
                if (e.getSource() instanceof NeCanvas) {
                    sourceComp = ((NeCanvas) e.getSource()).getBean();
                } else {
                    sourceComp = (NeViewComponent) e.getSource();
                }
            } catch (Exception cce) {
                return e;
            }
        } else {
            offset = new Point(-1, -1);
        }
        // The offset copy starts from the original event and may be shifted again below, so a
        // scroll offset and a view offset add up.
        if (scrollOffset != null) {
          scrolledByOffset = new MouseEvent((Component) e.getSource(), e.getID(),
              e.getWhen(), e.getModifiers(), e.getX() + scrollOffset.x,
              e.getY() + scrollOffset.y, e.getClickCount(), e.isPopupTrigger());
        }

        // Runs only when the mouse is over a different bean than the source and this component
        // uses a visible y start; a start of -1 means no subrange is set.
        if (destComp != sourceComp && getVisibleYStart() >= 0) {
            if (destComp instanceof NeViewComponent
                    && ((NeViewComponent) destComp).getExternalComponentToView() == this) {
                offset = getVisibleOriginDV();
                if (scrolledByOffset == null) {
                    scrolledByOffset = new MouseEvent((Component) e.getSource(), e.getID(),
                      e.getWhen(), e.getModifiers(), e.getX(), e.getY(),
                      e.getClickCount(), e.isPopupTrigger());
                }
                scrolledByOffset.translatePoint(0, -offset.y);
            }
            if (sourceComp instanceof NeViewComponent
                    && ((NeViewComponent) sourceComp).getExternalComponentToView() == this) {
                offset = getCanvas().getVisibleRect().getLocation();
                if (scrolledByOffset == null) {
                    scrolledByOffset = new MouseEvent((Component) e.getSource(), e.getID(),
                      e.getWhen(), e.getModifiers(), e.getX(), e.getY(),
                      e.getClickCount(), e.isPopupTrigger());
                }
                scrolledByOffset.translatePoint(0, offset.y);
            }
        }
        return (scrolledByOffset != null) ? scrolledByOffset : e;
    }

    /**
     * An observer is created only if observer listeners exist. It is started on the first move,
     * and later moves just update its point before the move is passed to it and to the listeners.
     */
    protected void handleMouseMoved (MouseEvent e) {
        getVisibleOriginDV();
        getViewStartWD();
        onMouseEvent(e);
        if (mouseObserverListeners != null && mouseObserver == null) {
            mouseObserver = new NeMouseObserver();
            mouseObserver.setParent(this);
        }
        if (mouseObserver != null && !mouseObserverRunning) {
            mouseObserver.setPoint(e.getPoint());
            mouseObserver.addMouseObserverListener(mouseObserverHandler);
            mouseObserver.start();
            mouseObserverRunning = true;
        } else if (mouseObserver != null) {
            mouseObserver.setPoint(e.getPoint());
        }
        if (mouseObserver != null) {
            mouseObserver.mouseMoved(e);
        }
        fireMouseMoved(new NeMouseObserverEvent(this, e.getPoint(), this));
    }

    /**
     * Listeners added or removed during the loop take effect with the next event, since the vector
     * read here is replaced rather than edited.
     */
    protected void fireMouseStopped(NeMouseObserverEvent e) {
      if(mouseObserverListeners != null) {
          Vector v = mouseObserverListeners;
          int cnt = v.size();
          for (int i = 0; i < cnt; i++) {
              ( (NeMouseObserverListener) v.elementAt(i)).
                  mouseStopped(e);
          }
      }
    }

    protected void fireMouseMoved(NeMouseObserverEvent e) {
          if(mouseObserverListeners != null) {
              Vector v = mouseObserverListeners;
              int cnt = v.size();
              for (int i = 0; i < cnt; i++) {
                ( (NeMouseObserverListener) v.elementAt(i)).
                    mouseMoved(e);
              }
          }
    }

    /** stores the current position of the mouse */
    private void updateMousePosition (MouseEvent e) {
        // Stores the raw canvas point, or -1,-1 when called with null on exit. With autoscrolling
        // enabled, the same call also updates or stops the autoscroll speeds.
        if (e != null) {
            lastMousePosition.x = e.getX();
            lastMousePosition.y = e.getY();
        } else {
            lastMousePosition.x = -1;
            lastMousePosition.y = -1;
        }

        if (isAutoScrollEnabled ()) {
            updateAutoScroll (e);
        }
    }

    /**
     * Drag-and-drop positions arrive as drop target events rather than mouse events, so a drop
     * target calls this to keep the position and autoscroll current. Unchanged locations are
     * skipped, and the location is treated as coming from this canvas.
     */
    public void trackMousePosition (DropTargetDragEvent e) {
        if (lastMousePosition.x != e.getLocation ().x
            || lastMousePosition.y != e.getLocation ().y) {
            lastMousePosition.x = e.getLocation ().x;
            lastMousePosition.y = e.getLocation ().y;

            if (isAutoScrollEnabled ()) {
                computeAutoScroll (e.getLocation ().x, e.getLocation ().y, false);
            }
        }
    }

    /**
     * sets the actual zoomFactor and propagates a property change event
     * it fixes the new factor to be not smaller than 0.01 and bigger than 39.99
     */
    public void setZoomFactor (double newZoom) throws PropertyVetoException {
        // Clamping happens before the change test: requesting 50 stores 39.99, and requesting 0
        // stores 0.01.
        if (newZoom < 0.01) newZoom = 0.01;
        if (newZoom > 39.99) newZoom = 39.99;
        // Changes of 0.001 or less are ignored without firing, so a zoom relayed back from a
        // linked component does not fire again.
        if (Math.abs(newZoom - zoomFactor) > 0.001) {
            Double oldZoom = new Double(zoomFactor);
            Double oldVar = new Double(newZoom);

            // A veto throws PropertyVetoException before the field changes, leaving the old zoom
            // in place.
            fireVetoableChange ("zoomFactor", oldZoom, oldVar);
            zoomFactor = newZoom;

            // With info bus zooming off, the new factor is still stored, but no revalidation is
            // scheduled and no property change reaches the bus, so linked components keep their
            // zoom.
            if (infoBusZooming) {
                scheduleRevalidate();
                firePropertyChange ("zoomFactor", oldZoom, oldVar);
            }
        }
    }

   /** returns the actual zoomFactor */
    public double getZoomFactor () {
        return zoomFactor;
    }

    /**
     * Always clears the cached scale. A positive ratio then replaces the computed scale in
     * getEffectiveScale, while zero or a negative value returns to the computed one.
     */
    protected void setDVWDRatio (double newDVWDRatio) throws PropertyVetoException {
        cachedScale = -1;
        if (newDVWDRatio != dvwdRatio) {
            Double oldVar = new Double(dvwdRatio);
            Double newVar = new Double(newDVWDRatio);

            fireVetoableChange ("DVWDRatio", oldVar, newVar);
            dvwdRatio = newDVWDRatio;
            invalidate();
            firePropertyChange ("DVWDRatio", oldVar, newVar);
        }
    }

    /**
     * returns the factor to translate WD into DV (without zoom factor).
     * If DVWDRatio is set, it is returned; otherwise the factor is
     * computed from the screen resolution and the WD unit type.
     */
    protected double getEffectiveScale () {
        // The computed scale uses the screen resolution at the first call and stays cached until
        // setDVWDRatio clears it. At 96 dpi, pixel units give 1, points give 96/72 = 1.333, and
        // the default hundredths of a millimeter give 96/2540 = 0.0378, so 2540 WD, one inch,
        // become 96 pixels.
        if (dvwdRatio <= 0) {
            if (cachedScale <= 0) {
                int screenResolution = getToolkitScreenResolution();

                // Any unit type other than pixel and point, including values outside the
                // constants, falls to the hundredths-of-a-millimeter case.
                switch (unitType) {
                    case NE_WD_TYPE_PIXEL:
                        cachedScale = 1;
                        break;
                    case NE_WD_TYPE_POINT:
                        cachedScale = screenResolution / 72.;
                        break;
                    default:
                        cachedScale = screenResolution / 2540.;
                    }
            }
            return cachedScale;
        }
        return dvwdRatio;
    }

    /** prints this components content with a print painter. */
    public void printComponent (Graphics g) {
        // Printing skips fillMargins and the zoom scaling that paintContents applies, and uses
        // painter option 3, for which drawContent paints no phantom.
        NeDEPainter pDEPainter = NeDEPainter.getPainter((Graphics2D) g, 3);
        paintWithPainter(pDEPainter);
        NeDEPainter.releasePainter(pDEPainter);
    }

    /** paints this components content onto the canvas. */
    void paintContents (Graphics g) {
        // Called with the canvas graphics. Margins are filled in plain canvas pixels first, then
        // the graphics are scaled once, so everything the painter draws is in WD.
        Graphics2D g2d = (Graphics2D)g;

        if (!screenUpdateEnabled) { return; }

        // Order matters: fillMargins works in unscaled pixels and must run before g2d.scale.
        if (!cumulativeRedraw) { fillMargins (g2d); }
        // Example: zoom 2 at 96 dpi with hundredths of a millimeter gives 2 x 0.0378 = 0.0756, so
        // a 1000 WD line is drawn 75.6 pixels long.
        double currentScale = getZoomFactor () * getEffectiveScale ();
        g2d.scale (currentScale, currentScale);

        int drawOption;
        // Cumulative redraw selects painter option 2 and also skips margin and background filling,
        // so earlier drawing stays visible.
        if (cumulativeRedraw) {
            drawOption = 2;
        } else {
            drawOption = 0;
        }
        NeDEPainter pDEPainter = NeDEPainter.getPainter(g2d, drawOption);
        paintWithPainter (pDEPainter);
        NeDEPainter.releasePainter (pDEPainter);
        // Runs after the painter is released, so a pending area asks for a further repaint rather
        // than drawing in this pass.
        flushPendingRepaint();
    }

    /**
     * Shifts the origin so the visible start maps to canvas 0: with a visible x start of 5000 the
     * graphics are translated by -5000, so WD 5000 lands at the left edge. The translation is
     * undone at the end, so later drawing on the same graphics is unaffected.
     */
    public void drawContent (NeDEPainter painter) {
        if (getVisibleXOriginWD() != 0 || getVisibleYStartWD() != 0) {
            painter.getGraphics ().translate (-getVisibleXOriginWD (), -getVisibleYStartWD ());
        }
        if (!cumulativeRedraw) {paintBackground (painter.getGraphics ()); }
        paintOverlay (painter);
        // Option 3, used by printComponent, leaves out the phantom of a running interaction.
        if (painter.getDrawOption () != 3 && getPhantomDrawer () != null) {
            getPhantomDrawer ().paintPhantom (painter);
        }
        if (getVisibleXOriginWD() != 0 || getVisibleYStartWD() != 0) {
            painter.getGraphics ().translate (getVisibleXOriginWD (), getVisibleYStartWD ());
        }
    }

    protected void paintOverlay (NeDEPainter painter) {}

    /**
     * painting is true only during this call; the hints changed by applyRenderingHints are
     * restored afterwards by adding the saved ones back.
     */
    protected void paintWithPainter ( NeDEPainter painter) {
        painting = true;

        painter.setDrawingAreaSize (getDrawingAreaSize ());

        RenderingHints hints = applyRenderingHints ( painter);

        drawContent (painter);

        // restore the hints that were in effect before
        if (hints != null) {
            painter.getGraphics ().addRenderingHints (hints);
        }
        painting = false;
    }

    /**
     * applies the antialiasing settings; returns the previous hints if
     * they were changed, otherwise null.
     */
    private RenderingHints applyRenderingHints ( NeDEPainter painter) {
        // Compares the text and shape antialiasing hints with the flags and rewrites them only if
        // one differs, so a graphics object that already matches is left alone and null is
        // returned. When symbols want antialiasing but shapes do not, the painter gets a separate
        // hint set with antialiasing on for symbols and the current hints as default.
        Graphics2D g2d = painter.getGraphics ();
        boolean hasChanged = false;
        RenderingHints currentHints = g2d.getRenderingHints ();
        RenderingHints oldHints = null;
        if (isAntialiasText ()) {
            if (currentHints.get (RenderingHints.KEY_FRACTIONALMETRICS) !=
                RenderingHints.VALUE_FRACTIONALMETRICS_ON
                ||
                currentHints.get (RenderingHints.KEY_TEXT_ANTIALIASING) !=
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                ) {
                hasChanged = true;
            }
        } else {
            if (currentHints.get (RenderingHints.KEY_FRACTIONALMETRICS) !=
                RenderingHints.VALUE_FRACTIONALMETRICS_OFF
                ||
                currentHints.get (RenderingHints.KEY_TEXT_ANTIALIASING) !=
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
                ) {
                hasChanged = true;
            }
        }
        if (isAntialias ()) {
            if (currentHints.get (RenderingHints.KEY_ANTIALIASING)
                != RenderingHints.VALUE_ANTIALIAS_ON
                ) {
                hasChanged = true;
            }
        } else {
            if (currentHints.get (RenderingHints.KEY_ANTIALIASING)
                != RenderingHints.VALUE_ANTIALIAS_OFF) {
                hasChanged = true;
            }
        }
        if (hasChanged) {
            oldHints = g2d.getRenderingHints ();

            if (isAntialiasText ()) {
              currentHints.put (RenderingHints.KEY_FRACTIONALMETRICS,
                            RenderingHints.VALUE_FRACTIONALMETRICS_ON);
              currentHints.put (RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            } else {
              currentHints.put (RenderingHints.KEY_FRACTIONALMETRICS,
                            RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
              currentHints.put (RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            if (isAntialias ()) {
                currentHints.put (RenderingHints.KEY_ANTIALIASING,
                              RenderingHints.VALUE_ANTIALIAS_ON);
            } else {
                currentHints.put (RenderingHints.KEY_ANTIALIASING,
                              RenderingHints.VALUE_ANTIALIAS_OFF);
            }
            g2d.addRenderingHints (currentHints);
        }
        if (isAntialiasSymbols () && !isAntialias ()) {
            RenderingHints tempHints = g2d.getRenderingHints ();
            RenderingHints hints2 = new RenderingHints (null);
            hints2.add (tempHints);
            hints2.put (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            painter.setSymbolHints (hints2);
            painter.setDefaultHints (tempHints);
        }

        return oldHints;
    }

    /**
     * Paints the WD area immediately rather than queueing it: the position is converted to canvas
     * pixels and the size grown by 3 pixels. Listeners get the WD area grown by 1 through
     * addUpdateArea. Example: 1000 WD wide at factor 0.0378 is painted 37 + 3 = 40 pixels wide.
     */
    protected void repaintArea (int areaX, int areaY, int areaWidth, int areaHeight) {
          getCanvas ().paintImmediately (xWDToCanvasDV (areaX), yWDToCanvasDV (areaY),
                          distToDV (areaWidth) + 3, distToDV (areaHeight) + 3);
          firePropertyChange ("addUpdateArea", null,
          new Rectangle (areaX, areaY,
                        areaWidth + 1, areaHeight + 1) );
    }

    /**
    * fills with the background color the whole canvas, or only the right and
    * bottom margins if a background paint is set
    */
    protected void fillMargins (Graphics2D g2d) {
        // Without a background paint, the whole canvas is filled with the background color and the
        // method returns. With one, only the right and bottom margin strips are filled, each cut
        // to the clip. Example: canvas width 800 and appliedHorEnd 17 fill x 783 to 800 over the
        // full height.
        if (getCanvas ().isOpaque()) {
            Rectangle clipRect;
            if (getBackgroundPaint () == null) {
                g2d.setColor (getBackground ());
                g2d.fillRect (0, 0, getCanvas ().getWidth (), getCanvas ().getHeight ());
                return;
            }

            if (appliedHorEnd > 0) {
                clipRect = g2d.getClipBounds();
                clipRect = new Rectangle(getCanvas().getWidth() - appliedHorEnd, 0,
                                               appliedHorEnd, getCanvas().getHeight()).
                        intersection(clipRect);
                if (clipRect.width > 0) {
                    g2d.setColor(getBackground());
                    g2d.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
                }
            }

            if (appliedVerEnd > 0) {
                clipRect = g2d.getClipBounds();
                clipRect = new Rectangle(0, getCanvas().getHeight() - appliedVerEnd,
                                               getCanvas().getWidth(), appliedVerEnd).
                        intersection(clipRect);
                if (clipRect.width > 0) {
                    g2d.setColor(getBackground());
                    g2d.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
                }
            }
        }
    }

    /** paints the background with the background paint or color */
    protected void paintBackground (Graphics2D g2d) {
        // Fills the visible WD rectangle from the visible origin over getWidthWD and getHeightWD;
        // drawContent calls it after translating, so it lines up with the canvas. A fill failure
        // with a background paint is swallowed and the old paint restored.
        if (getCanvas ().isOpaque()) {
            if (getBackgroundPaint () != null) {
                Paint oldPaint;
                Rectangle2D.Double bounds;
                oldPaint = g2d.getPaint ();

                bounds = new Rectangle2D.Double(getVisibleXOriginWD(), getVisibleYStartWD(),
                                                getWidthWD(), getHeightWD());
                g2d.setPaint (getBackgroundPaint ());
                try {
                    g2d.fill (bounds);
                } catch (Exception E) {}
                g2d.setPaint (oldPaint);
                return;
            }
            g2d.setColor (getBackground());
            g2d.fillRect(getVisibleXOriginWD(), getVisibleYStartWD(),
                               getWidthWD(), getHeightWD());
        }
    }

    protected Dimension getVisibleSizeWD() {
      return new Dimension(getWidthWD(), getHeightWD());
    }

    /**
     * Width of the visible range in WD, from the clamped start to the clamped end. Example: a
     * visible x start of 1000 and no end set (-1), with a complete width of 8000, gives 7000.
     */
    public int getWidthWD() {
      return getClampedXEnd() - getVisibleXOriginWD();
    }

    public int getHeightWD() {
      return getClampedYEnd() - getVisibleYStartWD();
    }

    /**
     * -1 for either bound means use the visible value: the start falls back to the clamped visible
     * start and the end to the clamped visible end; the difference is cast to int.
     */
    public int getWidthWD(long xStart, long xEnd) {
        if (xStart == -1) {
            xStart = getVisibleXOriginWD();
        }
        if (xEnd == -1) {
            xEnd = getClampedXEnd();
        }
        return (int) (xEnd - xStart);
    }

    public int getHeightWD(long yStart, long yEnd) {
        if (yStart == -1) {
            yStart = getVisibleYStartWD();
        }
        if (yEnd == -1) {
            yEnd = getClampedYEnd();
        }
        return (int) (yEnd - yStart);
    }

    /**
     * Subclasses return the full chart extent in WD; it bounds the visible end in getClampedXEnd
     * and getClampedYEnd and defines the area for isRectInBounds and intersectsBounds.
     */
    protected abstract int getCompleteWidthWD();

    protected abstract int getCompleteHeightWD();

    /**
     * Synchronized, so only one firing runs at a time per instance. componentNeededFiring is true
     * only inside, so componentAvailableHandler reacts only to availability answers delivered
     * while the request is being fired.
     */
    protected synchronized void fireComponentNeeded (String busName) {
        componentNeededFiring = true;
        componentNeededSupport.fireNeComponentNeeded (busName);
        componentNeededFiring = false;
    }

    /** called for components that became available while firing componentNeeded */
    protected void onComponentAvailable(NeIComponent comp) {
    }

    protected NeEventBusConnector getEventBusConnector () {
        return eventBusConnector;
    }

    protected NeRangeChangeSupport getHorRangeChangeSupport () {
        return horRangeChangeSupport;
    }

    protected NeRangeChangeSupport getVerRangeChangeSupport () {
        return verRangeChangeSupport;
    }

    /**
     * Does nothing when no event bus is connected. The test treats two nulls as equal and compares
     * non-null names with equals, and a veto leaves the bus name unchanged.
     */
    public void setHorScrollBusName (String newBusName)
                                     throws PropertyVetoException {
        String oldBusName;

        if (eventBusConnector != null) {
            oldBusName = getHorScrollBusName ();
            if ( (oldBusName != newBusName) &&
                (oldBusName == null ||
                 newBusName == null ||
                 !oldBusName.equals (newBusName))
                ) {
                fireVetoableChange ("horScrollBusName", oldBusName, newBusName);
                eventBusConnector.setBusName (1, newBusName);
                firePropertyChange ("horScrollBusName", oldBusName, newBusName);
            }
        }
    }

    public String getHorScrollBusName () {
        if (eventBusConnector != null) {
            return eventBusConnector.getBusName (1);
        }
        return null;
    }

    /**
     * Same rules as the horizontal setter, with an extra revalidate after the bus name changes.
     */
    public void setVerScrollBusName (String newBusName) throws PropertyVetoException {
        String oldBusName;

        if (eventBusConnector != null) {
            oldBusName = getVerScrollBusName ();
            if ( (oldBusName != newBusName) &&
                (oldBusName == null ||
                 newBusName == null ||
                 !oldBusName.equals (newBusName))) {
                fireVetoableChange ("verScrollBusName", oldBusName, newBusName);
                eventBusConnector.setBusName (2, newBusName);
                revalidate();
                firePropertyChange ("verScrollBusName", oldBusName, newBusName);
            }
        }
    }

    public String getVerScrollBusName () {
        if (eventBusConnector != null) {
            return eventBusConnector.getBusName (2);
        }
        return null;
    }

    /**
     * Takes a JScrollPane horizontal scroll bar policy constant; without a scroll pane, or with
     * the same policy, nothing happens. The getter reports -1 when there is no scroll pane.
     */
    public void setShowHorScrollBar (int horScrollEvent) throws PropertyVetoException {
        if ( (myScrollPane != null) &&
            (horScrollEvent != myScrollPane.getHorizontalScrollBarPolicy())) {
            Integer oldScroll = new Integer(myScrollPane.getHorizontalScrollBarPolicy());
            Integer newScroll = new Integer(horScrollEvent);
            fireVetoableChange ("showHorScrollBar", oldScroll, newScroll);
            myScrollPane.setHorizontalScrollBarPolicy(horScrollEvent);
            revalidate();
            firePropertyChange ("showHorScrollBar", oldScroll, newScroll);
        }
    }

    public int getShowHorScrollBar () {
        int ret = -1;
        if (myScrollPane != null) {
            ret = myScrollPane.getHorizontalScrollBarPolicy();
        }
        return ret;
    }

    public void setShowVerScrollBar (int verScrollEvent) throws PropertyVetoException {
        if ( (myScrollPane != null) &&
            (verScrollEvent != myScrollPane.getVerticalScrollBarPolicy())) {
            Integer oldScroll = new Integer(myScrollPane.getVerticalScrollBarPolicy());
            Integer newScroll = new Integer(verScrollEvent);
            fireVetoableChange ("showVerScrollBar", oldScroll, newScroll);
            myScrollPane.setVerticalScrollBarPolicy(verScrollEvent);
            firePropertyChange ("showVerScrollBar", oldScroll, newScroll);
        }
    }

    public int getShowVerScrollBar () {
        int ret = -1;
        if (myScrollPane != null) {
            ret = myScrollPane.getVerticalScrollBarPolicy();
        }
        return ret;
    }

    /** this method receives all propertyChange events fired on the event bus */
    protected void handlePropertyChange (PropertyChangeEvent e) {
        // Only the zoom factor from the bus is applied, through setZoomFactor, whose threshold
        // keeps the change from being fired back and forth; any failure there, including a veto,
        // is ignored.
        if (e.getPropertyName() == "zoomFactor") {
          Double newZoomFactor = (Double)e.getNewValue();
          try {setZoomFactor(newZoomFactor.doubleValue()); } catch (Exception E) {}
        }
        if (e.getPropertyName() == "dividerLocation") {
          Dimension totalSize = getTotalSize();
          long totalWidth = (long)totalSize.width;
          long totalHeight = (long)totalSize.height;
        }
        if (e.getPropertyName() == "lastDividerLocation") {
          Dimension totalSize = getTotalSize();
          long totalWidth = (long)totalSize.width;
          long totalHeight = (long)totalSize.height;
        }
    }


    /** turns on or off drag scrolling */
    public void setDragScrollingEnabled (boolean newScrollValue) throws
            PropertyVetoException {
        // Fires only on a real change, and a veto leaves the flag as it was;
        // hasDragScrollingEnabled reports the stored value.
        if (dragScrollingEnabled != newScrollValue) {
            Boolean oldScroll = new Boolean(dragScrollingEnabled);
            Boolean newScroll = new Boolean(newScrollValue);

            fireVetoableChange ("dragScrollingEnabled", oldScroll, newScroll);

            dragScrollingEnabled = newScrollValue;
            firePropertyChange ("dragScrollingEnabled", oldScroll, newScroll);
        }
    }

    public boolean hasDragScrollingEnabled () {
        return dragScrollingEnabled;
    }

    boolean allowsDragScroll () {
        return true;
    }

    /** passes a mouse event of the canvas to this component's mouse handler */
    void handleCanvasMouseEvent (MouseEvent e) {
        // Routes a canvas mouse event by its id to the matching handler; other ids, such as wheel
        // events, are ignored.
        switch (e.getID()) {
            case MouseEvent.MOUSE_CLICKED: mouseHandler.mouseClicked(e); break;
            case MouseEvent.MOUSE_PRESSED: mouseHandler.mousePressed(e); break;
            case MouseEvent.MOUSE_RELEASED: mouseHandler.mouseReleased(e); break;
            case MouseEvent.MOUSE_ENTERED: mouseHandler.mouseEntered(e); break;
            case MouseEvent.MOUSE_EXITED: mouseHandler.mouseExited(e); break;
        }
    }

    /** passes a mouse motion event of the canvas to the motion handler and motion listeners */
    void handleCanvasMouseMotionEvent (MouseEvent e) {
        // Unlike handleCanvasMouseEvent, motion events are also redispatched to this component's
        // own motion listeners after the handler has run.
        if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            mouseMotionHandler.mouseDragged(e);
        } else if (e.getID() == MouseEvent.MOUSE_MOVED) {
            mouseMotionHandler.mouseMoved(e);
        }
        dispatchMouseMotionEvent(e);
    }

    /** preferred width of the vertical scroll bar, 0 without scroll pane */
    int getVerScrollBarWidth () {
        // Uses preferred sizes, so the value is the same whether or not the bar is currently
        // shown.
        return (myScrollPane == null) ? 0 : myScrollPane.getVerticalScrollBar().getPreferredSize().width;
    }

    /** preferred height of the horizontal scroll bar, 0 without scroll pane */
    int getHorScrollBarHeight () {
        return (myScrollPane == null) ? 0 : myScrollPane.getHorizontalScrollBar().getPreferredSize().height;
    }

    /**
     * checks if obj is an instance of the class with the given name;
     * returns false instead of throwing if the class cannot be loaded
     */
    protected static boolean isInstanceOfClassName (Object obj, Object className) {
        // The class name must be a String naming a loadable class; a wrong type, an unknown name
        // or a null object all yield false rather than an exception.
        try {
            if (!Class.forName ( (String) className).isInstance (obj)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The canvas and the scroll pane may still be null during construction, so each is updated
     * only if present. The viewport gets the color too, so viewport areas not covered by the
     * canvas match.
     */
    public void setBackground (Color newBackground) {
        Color oldBackground;

        oldBackground = getBackground ();

        super.setBackground (newBackground);

        if (canvas != null) {
            canvas.setBackground (newBackground);
        }
        if (myScrollPane != null) {
            myScrollPane.getViewport ().setBackground (newBackground);
        }

        firePropertyChange ("background", oldBackground, newBackground);
    }

    public Color getBackground () {
        return super.getBackground ();
    }

    /** The background as a Paint, e.g. a pattern paint for hatching or a gradient */
    public void setBackgroundPaint (Paint newBackgroundPaint) throws
            PropertyVetoException {
        // No equality check: every call runs the veto check, repaints and fires the change, even
        // when the same paint is set again.
        Paint oldBackgroundPaint;

        oldBackgroundPaint = backgroundPaint;
        fireVetoableChange ("backgroundPaint", oldBackgroundPaint,
                            newBackgroundPaint);
        backgroundPaint = newBackgroundPaint;
        repaintAll ();
        firePropertyChange ("backgroundPaint", oldBackgroundPaint,
                            newBackgroundPaint);
    }

    public Paint getBackgroundPaint () {
        return backgroundPaint;
    }

  /**
   * turns on or off fast (blit) scrolling of the viewport; falls back to
   * javax.swing.JViewport#setBackingStoreEnabled() if setScrollMode is not available
   */
    protected void setFastScrollEnabled (boolean newFastScroll) throws
        PropertyVetoException {
        // Calls JViewport.setScrollMode reflectively with BLIT_SCROLL_MODE or SIMPLE_SCROLL_MODE;
        // if any part of that fails, the viewport's backing store is switched instead. A scroll
        // pane is needed, since the viewport is taken from it.
        boolean oldFastScrollVar = isFastScrollEnabled();
        if(newFastScroll != oldFastScrollVar) {
            Boolean oldVar = new Boolean(oldFastScrollVar);
            Boolean newVar = new Boolean(newFastScroll);

            fireVetoableChange ("fastScrollEnabled", oldVar, newVar);
            try {
                Class[] parameterTypes = new Class[] {int.class};
                Class viewportClass = JViewport.class;
                Method setScrollModeMethod = viewportClass.getMethod(
                  "setScrollMode", parameterTypes);
                Field constantField;
                int scrollMode;
                if(newFastScroll) {
                    constantField = viewportClass.getField("BLIT_SCROLL_MODE");
                } else {
                    constantField = viewportClass.getField("SIMPLE_SCROLL_MODE");
                }
                // The constants are static fields, so the object passed to getInt is ignored.
                scrollMode = constantField.getInt(this);
                Object[] parameters = new Object[] {new Integer(scrollMode)};
                setScrollModeMethod.invoke(myScrollPane.getViewport(), parameters);
            } catch ( Exception e ) {
                myScrollPane.getViewport().setBackingStoreEnabled(newFastScroll);
            }

            firePropertyChange ("fastScrollEnabled", oldVar, newVar);
        }
    }

    /**
     * Reports true only when the reflectively read scroll mode equals BLIT_SCROLL_MODE; if
     * reflection fails, the backing store flag answers instead.
     */
    protected boolean isFastScrollEnabled () {
        try {
            boolean status = false;
            Object[] parameters = new Object[] {};
            Class viewportClass = JViewport.class;
            Method getScrollModeMethod = viewportClass.getMethod(
                "getScrollMode", new Class[] {});
            if (((Integer)(getScrollModeMethod.invoke(
                myScrollPane.getViewport(), parameters))).intValue() ==
                viewportClass.getField("BLIT_SCROLL_MODE").getInt(this)) {
                status = true;
            }
            return status;
        } catch (Exception e) {
            return myScrollPane.getViewport().isBackingStoreEnabled();
        }
    }

/**
 * Applies pending margins before the layout and fires range changes
 * if the header or scroll bar sizes changed during the layout.
 */
    public void validateTree() {
        // Measures the column and row header sizes and the visible scroll bar extents before and
        // after the Swing layout. A changed row header width or vertical bar width fires
        // horMargins with old and new values on the horizontal support; a changed column header
        // height or horizontal bar height fires verMargins on the vertical one. Either case, or a
        // change of bar visibility, schedules another revalidation, so linked components and this
        // one settle on the same margins.
        int oldColHeaderHeight =
                ((myScrollPane != null) && (myScrollPane.getColumnHeader() != null))
                ? myScrollPane.getColumnHeader().getSize().height : 0;
        int oldRowHeaderWidth =
                ((myScrollPane != null) && (myScrollPane.getRowHeader() != null))
                ? myScrollPane.getRowHeader().getSize().width : 0;
        int oldHorScrollBarHeight =
                ((myScrollPane == null) ||
                 (myScrollPane.getHorizontalScrollBar() == null)
                 || (!myScrollPane.getHorizontalScrollBar().isVisible()))
                ? 0 : myScrollPane.getHorizontalScrollBar().getSize().height;
        int oldVerScrollBarWidth =
                ((myScrollPane == null) ||
                 (myScrollPane.getVerticalScrollBar() == null)
                 || (!myScrollPane.getVerticalScrollBar().isVisible()))
                ? 0 : myScrollPane.getVerticalScrollBar().getSize().width;

        // Pending margins are applied before super.validateTree, so getAppliedHorMargin and
        // getAppliedVerMargin already report them during the layout.
        applyPendingMargins();
        super.validateTree();

        int headerHeight = ((myScrollPane != null) && (myScrollPane.getColumnHeader() != null))
                ? myScrollPane.getColumnHeader().getSize().height : 0;
        int headerWidth =
            ((myScrollPane != null) && (myScrollPane.getRowHeader() != null))
                ? myScrollPane.getRowHeader().getSize().width : 0;
        int horScrollBarHeight =
            ((myScrollPane == null) || (myScrollPane.getHorizontalScrollBar() == null)
              || (!myScrollPane.getHorizontalScrollBar().isVisible()))
            ? 0 : myScrollPane.getHorizontalScrollBar().getSize().height;
        int verScrollBarWidth =
            ((myScrollPane == null) || (myScrollPane.getVerticalScrollBar() == null)
                 || (!myScrollPane.getVerticalScrollBar().isVisible()))
            ? 0 : myScrollPane.getVerticalScrollBar().getSize().width;
        if ( (headerWidth != oldRowHeaderWidth) ||
            (verScrollBarWidth != oldVerScrollBarWidth)
            ) {
            scheduleRevalidate();
            getHorRangeChangeSupport().fireRangeChange("horMargins",
              new Integer(oldRowHeaderWidth), new Integer(oldVerScrollBarWidth),
              new Integer(headerWidth), new Integer(verScrollBarWidth));
        }
        if ( (headerHeight != oldColHeaderHeight) ||
            (horScrollBarHeight != oldHorScrollBarHeight) ) {
            scheduleRevalidate();
            getVerRangeChangeSupport().fireRangeChange("verMargins",
              new Integer(oldColHeaderHeight), new Integer(oldHorScrollBarHeight),
              new Integer(headerHeight), new Integer(horScrollBarHeight));
        }
        if (horScrollBarVisible != isHorScrollBarVisible () ||
            verScrollBarVisible != isVerScrollBarVisible ()) {
            scheduleRevalidate();
        }
        // Stored for comparison at the next validateTree.
        horScrollBarVisible = isHorScrollBarVisible();
        verScrollBarVisible = isVerScrollBarVisible();
    }


    /**
     * Method that is called if a range change event occurs. This means another
     * component has changed its margins; the larger values are stored as pending.
     */
    protected void handleRangeChange (NeRangeChangeEvent e) {
        // Keeps the larger of the current pending value and each reported start and end, so with
        // several linked components the widest header or scroll bar wins. Every raise schedules a
        // revalidation, which scheduleRevalidate merges into one. Example: reports with end 0 and
        // then end 17 leave pendingHorEnd at 17.
        if (e.getPropertyName() == "horMargins") {
            int componentStart = ( (Integer) e.getNewStart()).intValue();
            int componentEnd = ( (Integer) e.getNewEnd()).intValue();
            if ( (componentEnd > pendingHorEnd)) {
                pendingHorEnd = componentEnd;
                scheduleRevalidate();
            }
            if ( (componentStart > pendingHorStart)) {
                pendingHorStart = componentStart;
                scheduleRevalidate();
            }
        }

        if (e.getPropertyName() == "verMargins") {
            int componentStart = ( (Integer) e.getNewStart()).intValue();
            int componentEnd = ( (Integer) e.getNewEnd()).intValue();
            if ( (componentEnd > pendingVerEnd)) {
                pendingVerEnd = componentEnd;
                scheduleRevalidate();
            }
            if ( (componentStart > pendingVerStart)) {
                pendingVerStart = componentStart;
                scheduleRevalidate();
            }
        }
    }

    /**
     * Merges requests: the flag is set before invokeLater and cleared only when the queued
     * runnable runs, so any number of calls in between post a single task.
     */
    protected void scheduleRevalidate() {
        if (!validationScheduled) {
            Runnable doRevalidate = new Runnable() {
                    public void run() {
                        runScheduledValidation();
                    }
                };
            validationScheduled = true;
            SwingUtilities.invokeLater(doRevalidate);
        }
    }

    /**
     * Uses repaintWD, so the area is converted with the zoom and visible start current at flush
     * time.
     */
    private void flushPendingRepaint() {
        if (pendingRepaintArea != null) {
            repaintWD(pendingRepaintArea);
            pendingRepaintArea = null;
        }
    }


    /**
     * Fires validationIsScheduled with the still-set flag as new value, then clears the flag
     * before revalidating, so applyPendingMargins in the coming validateTree is no longer held
     * back. With a scroll pane the canvas is invalidated and the tree revalidated; without one
     * this component is only marked invalid.
     */
    void runScheduledValidation() {
        firePropertyChange("validationIsScheduled", false, validationScheduled);
        validationScheduled = false;
        if (myScrollPane != null) {
            if (myScrollPane.getViewport().getView() != null) {
                myScrollPane.getViewport().getView().invalidate();
            }
            revalidate();
        } else {
            invalidate();
        }
    }

    /**
     * Does nothing while a revalidation is queued, which keeps the pending values for that later
     * layout. A pending end is taken over only when the matching scroll bar is hidden. When the
     * bar is shown and its size differs, the bar size is fired to linked components as the
     * corrected end and another revalidation is scheduled instead. Example: pendingHorEnd 0 with a
     * visible 17-pixel vertical bar fires horMargins with end 17 and leaves appliedHorEnd
     * unchanged.
     */
    private void applyPendingMargins() {
        boolean modifiedMargins = false;
        if (validationScheduled) {
            return;
        }
        if (pendingHorStart >= 0) {
            appliedHorStart = pendingHorStart;
        }
        if (pendingHorEnd >= 0) {
            if ( (isVerScrollBarVisible())) {
                int verScrollBarWidth =
                        myScrollPane.getVerticalScrollBar().getSize().width;
                if (pendingHorEnd != verScrollBarWidth) {
                    modifiedMargins = true;
                    getHorRangeChangeSupport().fireRangeChange("horMargins",
                            new Integer(pendingHorStart), new Integer(pendingHorEnd),
                            new Integer(pendingHorStart), new Integer(verScrollBarWidth));
                }
            } else {
                appliedHorEnd = pendingHorEnd;
            }
        }
        if (pendingVerStart >= 0) {
            appliedVerStart = pendingVerStart;
        }
        if (pendingVerEnd >= 0) {
            if ( (isHorScrollBarVisible())) {
                int horScrollBarHeight =
                        myScrollPane.getHorizontalScrollBar().getSize().height;
                if (pendingVerEnd != horScrollBarHeight) {
                    modifiedMargins = true;
                    getVerRangeChangeSupport().fireRangeChange("verMargins",
                            new Integer(pendingVerStart), new Integer(pendingVerEnd),
                            new Integer(pendingVerStart), new Integer(horScrollBarHeight));
                }
            } else {
                appliedVerEnd = pendingVerEnd;
            }
        }
        if (modifiedMargins) {
            scheduleRevalidate();
        }
        // All pending values are reset even when they were not applied, so the next layout needs a
        // fresh round of reports.
        pendingVerStart = -1;
        pendingVerEnd = -1;
        pendingHorStart = -1;
        pendingHorEnd = -1;
    }

    /**
     * Width minus the scroll pane insets and this component's border insets. Example: 800 wide,
     * with scroll pane insets 1 and 1 and border insets 2 and 2, gives 794. The custom scroll pane
     * layout uses it as the space available for the view.
     */
    int getInnerWidth () {
        int innerWidth;
        int insetsSum;
        Insets scrollPaneInsets = new Insets(0,0,0,0);

        if (myScrollPane != null) {
            scrollPaneInsets = myScrollPane.getInsets();
        }

        insetsSum = scrollPaneInsets.left + scrollPaneInsets.right;
        innerWidth = getWidth() - insetsSum;

        Border border = getBorder();

        if(border != null) {
            Insets insets = border.getBorderInsets(this);
            innerWidth -= insets.left + insets.right;
        }

        return innerWidth;
    }

    int getInnerHeight () {
        int innerHeight;
        int insetsSum;
        Insets scrollPaneInsets = new Insets(0,0,0,0);

        if (myScrollPane != null) {
            scrollPaneInsets = myScrollPane.getInsets();
        }

        insetsSum = scrollPaneInsets.top + scrollPaneInsets.bottom;
        innerHeight = getHeight() - insetsSum;

        Border border = getBorder();

        if(border != null) {
            Insets insets = border.getBorderInsets(this);
            innerHeight -= insets.top + insets.bottom;
        }

        return innerHeight;
    }


    /** returns the size of the canvas in WD */
    protected Dimension getDrawingAreaSize () {
      // One pixel is added before conversion, so the painter's area also covers the last, partly
      // visible WD units.
      int paintWidthWD = distToWD(getCanvas ().getWidth ()+1);
      int paintHeightWD = distToWD(getCanvas ().getHeight ()+1);
      return new Dimension(paintWidthWD, paintHeightWD);
    }

    protected int getAppliedHorMargin() {
      return appliedHorEnd;
    }

    protected int getAppliedVerMargin() {
      return appliedVerEnd;
    }

    /**
     * A bar counts as visible only if it exists, is shown and has a positive width after layout;
     * before the first layout its width is 0, so this returns false.
     */
    boolean isHorScrollBarVisible () {
        if ( (myScrollPane != null) &&
            (myScrollPane.getHorizontalScrollBar() != null) &&
            (myScrollPane.getHorizontalScrollBar().isVisible()) &&
            (myScrollPane.getHorizontalScrollBar ().getSize().getWidth() > 0)
            ) {
            return true;
        } else {
            return false;
        }
    }

    boolean isVerScrollBarVisible () {
        if ( (myScrollPane != null) &&
            (myScrollPane.getVerticalScrollBar() != null) &&
            (myScrollPane.getVerticalScrollBar().isVisible()) &&
            (myScrollPane.getVerticalScrollBar ().getSize().getWidth() > 0)
            ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Divides by zoom times scale and truncates toward zero. Example: at factor 0.0756, 75 pixels
     * give 992 WD, and converting back with distToDV gives 74, so a round trip can lose a pixel.
     */
    public int distToWD(int distDV) {
      return (int)(distDV/(getZoomFactor () * getEffectiveScale ()));
    }

    public int distToDV(int distWD) {
      return (int)(distWD*(getZoomFactor()*getEffectiveScale()));
    }

    /**
    * canvasDV coordinates are relative to the visible start in WD,
    * so the visible start has to be taken into account.
    */
    public int xCanvasDVToWD(int pointDVx) {
        // Example: a visible x start of 5000 and factor 0.0378 turn canvas pixel 100 into 2645 +
        // 5000 = 7645 WD.
        return distToWD(pointDVx) + getVisibleXOriginWD();
    }

    public int yCanvasDVToWD(int pointDVy) {
        return distToWD(pointDVy) + getVisibleYStartWD();
    }

    /**
     * Subtracts the visible start before scaling, so WD left of the visible start give negative
     * pixels. Example: start 5000, point 7645 and factor 0.0378 give 99 pixels.
     */
    public int xWDToCanvasDV(int pointWDx) {
      return (int) ((pointWDx - getVisibleXOriginWD ()) * (getZoomFactor () * getEffectiveScale ()));
    }

    public int yWDToCanvasDV(int pointWDy) {
      return (int) ((pointWDy - getVisibleYStartWD ()) * (getZoomFactor () * getEffectiveScale ()));
    }

    /** translates a x-coordinate of this component into WD */
    public int xDVToWD(int xDV) {
      // Expects a coordinate of this component, not of the canvas; convertPoint removes the canvas
      // offset inside the scroll pane, including the scroll position.
      Point pointInCanvasDV = SwingUtilities.convertPoint (this, xDV, 0, canvas);

      return xCanvasDVToWD (pointInCanvasDV.x);
    }

    /** translates a x-coordinate in WD into the coordinates of the parent */
    public int xWDToDV(int xWD) {
      // The result is in the parent's coordinates, since this component's location is added after
      // converting from the canvas.
      int xInCanvasDV = xWDToCanvasDV (xWD);

      Point pointInDivisionDV = SwingUtilities.convertPoint (canvas, xInCanvasDV, 0,this);

      return pointInDivisionDV.x + getLocation ().x;
    }

    public int yDVToWD(int yDV) {
      return yCanvasDVToWD(SwingUtilities.convertPoint(this,0,yDV,canvas).y);
    }

    public int yWDToDV(int yWD) {
      int yInCanvasDV = yWDToCanvasDV(yWD);
      return SwingUtilities.convertPoint(canvas,0,yInCanvasDV,this).y + getLocation().y;
    }

    /**
    * scrolls the containing viewport such that the given WD-point
    * is on the top left corner of the viewport.
    */
    public void scrollTopLeftToWD(Point topLeftWD) {
      // Asks the canvas to show a viewport-sized rectangle starting at the point; the viewport
      // scrolls only within the view's bounds, so near the end the point may not reach the top
      // left corner.
      Rectangle scrollToShow = null;

      if (getScrollPane() != null) {
        scrollToShow = new Rectangle(xWDToCanvasDV(topLeftWD.x), yWDToCanvasDV(topLeftWD.y),
              getScrollPane().getViewport().getWidth(), getScrollPane().getViewport().getHeight());
      } else {
        Rectangle visibleRect = getCanvas().getVisibleRect();
        scrollToShow = new Rectangle(xWDToCanvasDV(topLeftWD.x), yWDToCanvasDV(topLeftWD.y),
          visibleRect.width, visibleRect.height);
      }

      getCanvas().scrollRectToVisible(scrollToShow);
    }


    /**
     * Builds a viewport-sized rectangle at the point and moves it back by half its size, so the
     * point ends up in the middle. Example: center at canvas pixel 1000 with an 800 wide viewport
     * asks to show 600 to 1400.
     */
    public void scrollCenterToWD(Point centerWD) {
      Rectangle scrollToShow = null;

      if (getScrollPane() !=null) {
        scrollToShow = new Rectangle(xWDToCanvasDV(centerWD.x), yWDToCanvasDV(centerWD.y),
              getScrollPane().getViewport().getWidth(), getScrollPane().getViewport().getHeight());
      } else {
        Rectangle visibleRect = getCanvas().getVisibleRect();
        scrollToShow = new Rectangle(xWDToCanvasDV(centerWD.x), yWDToCanvasDV(centerWD.y),
          visibleRect.width, visibleRect.height);
      }
      scrollToShow.translate(-scrollToShow.width/2, -scrollToShow.height/2);

      getCanvas().scrollRectToVisible(scrollToShow);
    }


    /**
     * Moves the visible WD rectangle by the smallest amount that shows the object: bottom and
     * right edges first, then top and left, so an object larger than the view ends up aligned at
     * its top left. Example: visible x 0 and width 1000 with object x 1200 and width 300 moves x
     * to 500. A null anywhere here is ignored.
     */
    public void scrollToObject(NeIGraphicalObject obj) {
        try {
            if (!isObjectFullyVisible(obj)) {
                Rectangle objBB = obj.getUpdateBoundingBox(null);
                Rectangle visWD = getVisibleRectWD((Rectangle) null);

                if (visWD.y+visWD.height < objBB.y+objBB.height)
                  visWD.y = objBB.y+objBB.height-visWD.height;
                if (visWD.x+visWD.width < objBB.x+objBB.width)
                  visWD.x = objBB.x+objBB.width-visWD.width;
                if (visWD.y > objBB.y)
                  visWD.y = objBB.y;
                if (visWD.x > objBB.x)
                  visWD.x = objBB.x;
                scrollTopLeftToWD(visWD.getLocation());
            }
        } catch (NullPointerException nullE) {
        }
    }

    public void scrollToCenter(NeIGraphicalObject obj) {
      try {
          Rectangle objBB = obj.getBoundingBox(null);
          // For a NeGanttNode whose box has no usable y, marked by Integer.MIN_VALUE or MAX_VALUE,
          // the node's base line is used with zero height.
          if (obj.getClass() == NeGanttNode.class
                && (objBB.y == Integer.MIN_VALUE || objBB.y == Integer.MAX_VALUE)) {
              objBB.y = (int)((NeGanttNode)obj).calcYBaseWD();
              objBB.height = 0;
          }

          // The center is the mean of both edges; example: x 100 and width 50 give (100 + 150) / 2
          // = 125.
          int centerBoundsX = (objBB.x + objBB.x + objBB.width)/2;
          int centerBoundsY = (objBB.y + objBB.y + objBB.height)/2;

          scrollCenterToWD(new Point(centerBoundsX, centerBoundsY));
      } catch (NullPointerException nullE) {
      }
    }

    protected Rectangle getVisibleCanvasRect() {
        if (getScrollPane() != null) {
            return getScrollPane().getViewport().getBounds();
        }
        return getCanvas ().getVisibleRect ();
    }

    /** gets the visible rectangle in WD. */
    protected Rectangle getVisibleRectWD(Rectangle newRectWD) {
        // Fills the given rectangle, or a new one when null, so callers can reuse an instance.
        // Position and size are converted separately, so truncation may make the size one unit
        // smaller than the true span.
        if (newRectWD == null) {
            newRectWD = new Rectangle();
        }

        Rectangle visibleRectCanvas = getVisibleCanvasRect();

        newRectWD.x = xCanvasDVToWD(visibleRectCanvas.x);
        newRectWD.y = yCanvasDVToWD(visibleRectCanvas.y);
        newRectWD.width = distToWD(visibleRectCanvas.width);
        newRectWD.height = distToWD(visibleRectCanvas.height);

        return newRectWD;
    }

    /**
     * True only if the whole bounding box lies inside the visible WD rectangle; a partly visible
     * object counts as not visible, so scrollToObject scrolls for it.
     */
    protected boolean isObjectFullyVisible(NeIGraphicalObject obj) {
        Rectangle visibleArea = getVisibleRectWD((Rectangle)null);
        Rectangle objArea = obj.getBoundingBox(null);

        return visibleArea.contains(objArea);
    }

    protected boolean isObjectIntersecting(NeIGraphicalObject obj) {
        Rectangle visWD = getVisibleRectWD ( (Rectangle) null);

        Rectangle objArea = obj.getBoundingBox(null);

        if (NeDEObj.intersects(visWD, objArea)) {
            return true;
        }
        return false;
    }


    /**
     * Keeps the canvas's double buffering in step with this component's setting.
     */
    public void setDoubleBuffered (boolean newValue) {
      if (newValue != isDoubleBuffered()) {
        super.setDoubleBuffered(newValue);
        if (canvas != null) {
          canvas.setDoubleBuffered(newValue);
        }
      }
    }

    /**
     * The default returns null, so getCachedCursor yields no custom cursor until a subclass names
     * an image for the cursor type; the default hot spot below is 8,8.
     */
    protected String getCursorName(int cursorSub) {
      return null;
    }

    protected Point getCursorHotSpot(int cursorSub) {
      return new Point(8,8);
    }

    /**
     * returns the custom cursor for the given type; the cursor is created from
     * the image named by getCursorName and cached at the index cursorType
     */
    protected Cursor getCachedCursor(int cursorType) {
        // Returns the cached cursor when its slot is filled. Otherwise it loads the image named by
        // getCursorName, builds a custom cursor with the subclass hot spot, stores it and returns
        // it. A missing name, a missing image or a toolkit failure returns null and caches
        // nothing, so the next call tries again.
        if ( (cursorType > -1) && (cursorType < cursorCache.size()) &&
            (cursorCache.get(cursorType) != null)) {
            return (Cursor) cursorCache.get(cursorType);
        }

        String cursorName = getCursorName(cursorType);
        if (cursorName != null) {
            Image cursorImage = loadCursorImage(cursorName);
            if (cursorImage != null) {
                Cursor newCursor;
                try {
                    newCursor = Toolkit.getDefaultToolkit ().createCustomCursor (
                                    cursorImage, getCursorHotSpot (cursorType), cursorName);
                } catch (Exception excep) {
                    //image is no image or toolkit does not support custom cursors
                    return null;
                }
                // Pads the list with nulls so the index exists. Example: an empty cache and type 3
                // add four slots, then set index 3.
                int addCount = cursorType - cursorCache.size() + 1;
                //fill up the cache if necessary
                for (int i = 0; i < addCount; i++) {
                    cursorCache.add(null);
                }
                cursorCache.set(cursorType, newCursor);
                return (Cursor) cursorCache.get(cursorType);
            }
        }
        return null;
    }

    /**
     * Resolves the name relative to the runtime class, so subclasses find images in their own
     * package unless the name starts with a slash.
     */
    protected Image loadCursorImage(String cursorFileName) {
        return loadImageResource(this.getClass(), cursorFileName);
    }

    /** loads an image from the resource stream of the given class */
    public static Image loadImageResource(Class clazz, String name) {
        // Reads the whole resource stream into a byte array and lets the toolkit decode it. A
        // missing resource prints a message and returns null, a read error prints a trace and also
        // returns null, and the stream is closed in every case.
        Image img = null;
        InputStream imgIn = null;

        try {
            imgIn = clazz.getResourceAsStream(name);
            if (imgIn == null) {
                System.err.println ("image not found: " + name );
                return img;
            }
            byte [] imgData;
            // A stream that reports exactly one byte available is read in chunks of up to 500
            // bytes into a larger buffer while more data is reported; otherwise the reported count
            // sizes the buffer directly.
            if (imgIn.available() == 1) {
                // stream does not report its size: read in chunks
                int len = 5000;
                int maxLen = 500;
                int length=0;
                imgData = new byte[len];
                while (imgIn.available() > 0 &&
                        length+maxLen <= len) {
                    if (length + maxLen >= len) {
                        byte tmp[] = imgData;
                        len *= len;
                        imgData = new byte[len];
                        for (int i=0; i<length; i++) {
                            imgData[i] = tmp[i];
                        }
                    }
                    length += imgIn.read(imgData, length, maxLen);
                }
            } else {
                // Reads again while data is reported and the buffer is not full, since one read
                // may deliver fewer bytes than available() reported.
                int available = imgIn.available();
                imgData = new byte[available];
                int length = imgIn.read(imgData);
                if (length < available) {
                    int lengthTmp = length;
                    while (imgIn.available() > 0 &&
                            lengthTmp < available) {
                        lengthTmp += imgIn.read(imgData, lengthTmp, available-lengthTmp);
                    }
                }
            }
            img = Toolkit.getDefaultToolkit ().createImage (imgData);
        } catch (IOException iofE) {
            System.err.println ("unable to read image:" + name);
            iofE.printStackTrace ();
        } finally {
            if (imgIn != null) {
                try {
                    imgIn.close();
                } catch (IOException closeE) {
                }
            }
        }
        return img;
    }

    /**
     * Loads an icon from the resources. First the resource URL is used;
     * if this fails once, all later calls read the image from the resource stream.
     */
    public static ImageIcon loadIconFromResource(Class clazz, String name) {
        // The flag is static and only ever set, so after one failure of the URL path, from any
        // class, every later icon is loaded from a stream.
        if (useImageFallback) {
            return new ImageIcon(loadImageResource(clazz, name));
        }
        try {
            return new ImageIcon(clazz.getResource(name));
        } catch (Exception e) {
            useImageFallback = true;
            return new ImageIcon(loadImageResource(clazz, name));
        }
    }

    public ImageIcon loadIconFromResource(String name) {
        return loadIconFromResource(getClass(), name);
    }

    void repaintWD(Rectangle repaintAreaWD) {
       repaintRectWD(repaintAreaWD);
    }

    /**
     * Queues a repaint of the WD rectangle in canvas pixels, grown by 3 as in repaintArea, and
     * always reports the area through addUpdateArea, even when the repaint hit a null.
     */
    protected void repaintRectWD (Rectangle rectAreaWD) {
      try {
          getCanvas().repaint(xWDToCanvasDV(rectAreaWD.x),
                              yWDToCanvasDV(rectAreaWD.y),
                              distToDV(rectAreaWD.width) + 3,
                              distToDV(rectAreaWD.height) + 3);
      } catch (NullPointerException npe) {
      }
      firePropertyChange("addUpdateArea", null, rectAreaWD);
    }

    /**
     * The interaction doubles as the phantom drawer, so setting one replaces any drawer set with
     * setPhantomDrawer, and setting null clears both.
     */
    protected void setInteraction (NeBaseInteraction newInteraction) {
        currentInteraction = newInteraction;
        phantomDrawer = newInteraction;
    }

    protected NeBaseInteraction getInteraction () {
      return currentInteraction;
    }

    protected void setPhantomDrawer (NeIPhantomDrawer newPhantomDrawer){
      phantomDrawer = newPhantomDrawer;
    }

    protected NeIPhantomDrawer getPhantomDrawer(){
      return phantomDrawer;
    }

    protected void onMouseEvent (MouseEvent e) {
      //for overwriting, is called by the mouse handling methods
    }

    /**
     * Creates the info panel on first use and returns the same instance afterwards.
     */
    public NeIInfoWindow getOrCreateInfoWindow () {
        if (infoWindow == null) {
            JOptionPane.getFrameForComponent(getCanvas());
            infoWindow = new NeInfoPanel(this);
        }

        return infoWindow;
    }

    public void hideInfoWindow () {
        if (infoWindow != null) {
            infoWindow.hide();
        }
    }

    /**
     * Does nothing when info windows are disabled; otherwise the window is created if needed and
     * shown at the point.
     */
    public void showInfoWindow (int atPosX, int atPosY, boolean forceShow) {
        if (isInfoWindowEnabled ()) {
            NeIInfoWindow showWindow = getOrCreateInfoWindow();
            showWindow.show (atPosX, atPosY);
        }
    }

    /**
     * Sets the offset on the window, then shows it at the point; disabled info windows suppress
     * both.
     */
    public void showInfoWindow (int atPosX, int atPosY, int plusX, int plusY) {
        if (isInfoWindowEnabled ()) {
            NeIInfoWindow showWindow = getOrCreateInfoWindow();
            showWindow.setOffset (plusX, plusY);
            showWindow.show (atPosX, atPosY);
        }
    }

    /**
     * Positions the window at the last stored mouse point, which holds the event pixels written by
     * updateMousePosition, and is -1,-1 after the mouse has left.
     */
    public void showInfoWindow (int plusX, int plusY) {
      showInfoWindow(getLastMouseWD ().x, getLastMouseWD ().y, plusX, plusY);
    }

    public int getPrintArea () {
       return printArea;
    }

    public void setPrintArea (int newPrintArea) {
       printArea = newPrintArea;
    }

    public int getPrintAreaPosition () {
        return printAreaPosition;
    }

    public void setPrintAreaPosition (int newPrintAreaPosition) {
        printAreaPosition = newPrintAreaPosition;
    }

    /** allows switching antialiasing for shapes */
    public void setAntialias (boolean newAntialias) {
        // Each antialias setter does nothing for an equal value; a change fires and repaints, and
        // applyRenderingHints reads the flag at the next paint.
        if (newAntialias != antialias) {
            boolean oldAntialias = antialias;

            antialias = newAntialias;
            firePropertyChange ("antialias", new Boolean (oldAntialias),
                                new Boolean (newAntialias));
            repaintAll ();
        }
    }

    public boolean isAntialias () {
        return antialias;
    }

    /** allows switching antialiasing for text */
    public void setAntialiasText (boolean newAntialiasText) {
        if (newAntialiasText != antialiasText) {
            boolean oldAntialiasText = antialiasText;

            antialiasText = newAntialiasText;
            firePropertyChange ("antialiasText", new Boolean (oldAntialiasText),
                                new Boolean (newAntialiasText));
            repaintAll ();
        }
    }

    public boolean isAntialiasText () {
        return antialiasText;
    }

    /** allows switching antialiasing for symbols */
    public void setAntialiasSymbols (boolean newAntialiasSymbols) {
        if (newAntialiasSymbols != antialiasSymbols) {
            boolean oldAntialiasSymbols = antialiasSymbols;

            antialiasSymbols = newAntialiasSymbols;
            firePropertyChange ("antialiasSymbols", new Boolean (oldAntialiasSymbols),
                                new Boolean (newAntialiasSymbols));
            repaintAll ();
        }
    }

    public int getPagingMode () {
        return pagingMode;
    }

    public void setScrollMode(int newScrollMode) {
        scrollMode = newScrollMode;
    }

    public int getScrollMode() {
        return scrollMode;
    }

    public void setPagingMode (int newPagingMode) {
        pagingMode = newPagingMode;
    }

    public boolean isAntialiasSymbols () {
        return antialiasSymbols;
    }

    /** returns the last stored mouse position */
    protected Point getLastMouseWD () {
        // Returns the live field, not a copy, so a caller that modifies it changes the stored
        // position.
        return lastMousePosition;
    }

    /** returns the position of the mouse at the last popup trigger */
    public Point getMousePosAtLastPopUpTrigger () {
      // Returns a copy, so callers cannot move the stored trigger point; it is -1,-1 until the
      // first popup.
      return new Point (lastPopupTriggerPoint);
    }

    /** set or clear the enabling flag for the popup menu */
    public void setPopupEnabled (boolean enable) {
        final boolean oldEnable = this.popupEnabled;
        if (enable != oldEnable) {
            this.popupEnabled = enable;
            firePropertyChange ("popupEnabled", new Boolean (oldEnable), new Boolean (enable));
        }
    }

    /** returns the popup enabling flag */
    public boolean isPopupEnabled () {
        return this.popupEnabled;
    }

    /** set the popup menu; if null is given, the popup is removed. */
    protected void setPopup (NeIPopup popup) {
        // A new menu is initialized with this component before listeners hear of it; setting the
        // same instance again does nothing.
        final NeIPopup oldPopup = this.popupMenu;
        if (popup != this.popupMenu) {
            this.popupMenu = popup;
            if (this.popupMenu != null)
                this.popupMenu.init (this);
            firePropertyChange ("popupMenu", oldPopup, popup);
        }
    }

    protected NeIPopup getPopup () {
        return popupMenu;
    }

    protected GraphicalComponentManager getComponentManager () {
        if (componentManager == null) {
            componentManager = new GraphicalComponentManager(this);
        }
        return componentManager;
    }

    /**
     * Ids are compared by reference, so an equal but distinct string still counts as a change;
     * each change fires and registers the component with the manager under the new id.
     */
    public void setId (String newId) {
        final String oldId = this.componentId;
        if (newId != oldId) {
            this.componentId = newId;
            firePropertyChange ("id", oldId, newId);
            getComponentManager().register ("JGantt:type=NeGraphicalComponent,name=" +
                                            getId ());
        }
    }

    public String getId () {
        return componentId;
    }

    /**
     * Both dynamic flags live in the canvas; initScrollPane turns them off, and the getters need
     * the canvas, which exists once initialize has run.
     */
    public void setHeightDynamic (boolean newHeightDynamic) {
        boolean oldHeightDynamic = isHeightDynamic();
        if (newHeightDynamic != oldHeightDynamic) {
            canvas.setHeightDynamic (newHeightDynamic);
            firePropertyChange ("heightDynamic", new Boolean (oldHeightDynamic),
                                new Boolean (newHeightDynamic));
        }
    }

    public boolean isHeightDynamic () {
        return (canvas.isHeightDynamic ());
    }

    public void setWidthDynamic (boolean newWidthDynamic) {
        boolean oldWidthDynamic = isWidthDynamic();
        if (newWidthDynamic != oldWidthDynamic) {
            canvas.setWidthDynamic (newWidthDynamic);

            firePropertyChange ("widthDynamic", new Boolean (oldWidthDynamic),
                                new Boolean (newWidthDynamic));
        }
    }

    public boolean isWidthDynamic () {
        return (canvas.isWidthDynamic ());
    }

    /**
     * Adds or removes a listener that builds a short message for each property change of this
     * component; isLoggingPropertyChanges reports whether that listener exists.
     */
    public void setLoggingPropertyChanges (boolean enable) {
        boolean oldLogging = isLoggingPropertyChanges();

        if (enable != oldLogging) {
            if (enable) {
                loggingListener = new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        if (e != null) {
                            String logMessage =
                                    new String("PropChange:" + getId() + " "
                                               + e.getPropertyName() + " ");
                            if (e.getNewValue() != null) {
                              logMessage += e.getNewValue ().toString();
                            }
                            if (logMessage.length() > 79) {
                                logMessage.substring(0, 79);
                            }
                          }
                    }
                };

                this.addPropertyChangeListener (loggingListener);
            } else {
                this.removePropertyChangeListener (loggingListener);
                loggingListener = null;
            }
            firePropertyChange("loggingPropertyChanges", new Boolean(oldLogging),
                               new Boolean(enable));
        }
    }

    public boolean isLoggingPropertyChanges () {
        return (loggingListener != null);
    }

    /** Set dirty flag if data model is changed; empty here */
    protected void setDirty (boolean dirty) {
    }

    /** sets a border at the inner scroll pane of the chart */
    public void setInnerBorder (Border newBorder) {
        // Works only with a scroll pane; without one nothing is set or fired, and the getter
        // returns null.
        Border oldBorder = null;
        if (myScrollPane != null) {
            oldBorder = myScrollPane.getBorder();
            myScrollPane.setBorder(newBorder);
            firePropertyChange ("innerBorder", oldBorder, newBorder);
        }
    }

    /** returns the inner border of the scroll pane holding the chart */
    public Border getInnerBorder () {
        if (myScrollPane != null) {
            return myScrollPane.getBorder();
        }
        return null;
    }


    /** returns the viewport of the scroll pane or null */
    protected JViewport getViewport2 () {
        if (myScrollPane != null) {
            return myScrollPane.getViewport();
        }
        return null;
    }

    private JScrollPane getScrollPane () {
        return myScrollPane;
    }

    public Dimension getMaximumSize () {
        return getTotalSize ();
    }


    /**
     * Converts the visible WD size to pixels and adds 1. Example: 4000 by 3000 WD at factor 0.0378
     * give 152 by 114 pixels.
     */
    public Dimension getTotalSize () {
      int newWidth, newHeight;
      newWidth = (int) ((double) getWidthWD ());
      newHeight = (int) ((double) getHeightWD ());

      // +1 because of rounding errors
      newWidth = distToDV (newWidth) + 1;
      newHeight = distToDV (newHeight) + 1;

      return new Dimension (newWidth, newHeight);
    }

    /**
     * Only stores the values for a container layout to read through the grid getters; nothing here
     * applies them.
     */
    public void setGridBagConstraints (int x, int y, int width, int height,
                                       double weightX, double weightY) {
       gridX = x;
       gridY = y;
       gridWidth = width;
       gridHeight = height;
       gridWeightX = weightX;
       gridWeightY = weightY;
    }

    public Point getViewStartDV () {
      Rectangle visibleRect = getCanvas ().getVisibleRect ();
      return new Point (visibleRect.x, visibleRect.y);
    }

    /**
     * Scrolls so a viewport-sized rectangle starting at the canvas pixel point becomes visible,
     * the same approach as scrollTopLeftToWD without the WD conversion.
     */
    public void setViewStartDV (Point newViewStartDV) {
      Rectangle scrollToShow = null;

      if (getScrollPane () !=null) {
        scrollToShow = new Rectangle (newViewStartDV.x, newViewStartDV.y,
              getScrollPane ().getViewport ().getWidth (), getScrollPane ().getViewport ().getHeight ());
      } else {
        Rectangle visibleRect = getCanvas ().getVisibleRect ();
        scrollToShow = new Rectangle (newViewStartDV.x, newViewStartDV.y,
          visibleRect.width, visibleRect.height);
      }

      getCanvas ().scrollRectToVisible (scrollToShow);
    }

    /** returns the view start in WD coordinates. */
    public Point getViewStartWD () {
      // Converts the corner of the canvas visible rectangle to WD, including the visible start
      // offset; getViewEndWD does the same for the opposite corner.
      Rectangle visibleRect = getCanvas ().getVisibleRect ();

      int viewPoint_x = xCanvasDVToWD (visibleRect.x);
      int viewPoint_y = yCanvasDVToWD (visibleRect.y);
      return new Point (viewPoint_x, viewPoint_y);
    }

    /** returns the view end in WD coordinates. */
    public Point getViewEndWD () {
      Rectangle visibleRect = getCanvas ().getVisibleRect ();

      int viewPoint_x = xCanvasDVToWD (visibleRect.x + visibleRect.width);
      int viewPoint_y = yCanvasDVToWD (visibleRect.y + visibleRect.height);
      return new Point (viewPoint_x, viewPoint_y);
    }

    /** returns the visible origin (top left corner) in DV coordinates */
    protected Point getVisibleOriginDV () {
        Rectangle visibleRect = getCanvas ().getVisibleRect ();
        return new Point (visibleRect.x, visibleRect.y);
    }

    /** returns the visible end (bottom right corner) in DV coordinates */
    protected Point getVisibleEndDV () {
        Rectangle visibleRect = getCanvas ().getVisibleRect ();
        return new Point (visibleRect.x + visibleRect.width,
                          visibleRect.y + visibleRect.height);
    }


    /**
     * Sets the zoom to the given factor, not to a percentage, and in mode 5 moves the view so its
     * center stays in place. Example: from zoom 1 to 2 with visible x 0 and a visible width of
     * 1000 WD, the new origin is 0 + 1000 x 0.5 x 0.5 = 250 WD.
     */
    public void zoom (double pProzent) {
      JViewport yvp = null;
      int originX=0,originY=0;
      // Without an own scroll pane, the parent must be a JViewport for the view to move; otherwise
      // the cast fails, yvp stays null and only the factor changes.
      if (myScrollPane == null) {
        Point compLocation = canvasPanel.getParent().getLocation();
        Dimension compDim = canvasPanel.getParent().getSize();
        try {
          yvp = (JViewport)this.getParent();
        } catch (Exception E) {
        }
      } else {
        yvp = getViewport2();
        Point compLocation = yvp.getLocation();
        Dimension compDim = yvp.getSize();
      }

      double oldZoom = getZoomFactor();
      double neuerZoom = pProzent;
      Rectangle originRect = getCanvas().getVisibleRect();
      int visibleX = xCanvasDVToWD(originRect.x);
      int visibleY = yCanvasDVToWD(originRect.y);
      int actualSplitPaneWidthWD = distToWD(originRect.width);
      int actualHeightWD = distToWD(originRect.height);

      switch(zoomMode) {
        case 5 :
          //keep the center
          originX = (int)(visibleX + actualSplitPaneWidthWD*(1d-oldZoom/neuerZoom)*.5d);
          originY = (int)(visibleY + actualHeightWD*(1d-oldZoom/neuerZoom)*.5d);
          break;
        default :
          break;
      }

      try {
        setZoomFactor(neuerZoom);
      } catch (Exception e) {}
      // The view moves only if the computed origin is positive in x or y, so zooming out at the
      // top left leaves the position alone. The viewport gets the new total size and an extent
      // scaled by old over new zoom before the position is set.
      if (yvp != null && (originX > 0 || originY > 0)) {
        originX = distToDV(originX);
        originY = distToDV(originY);
        getSize();
        getTotalSize();
        Dimension oldExtent = yvp.getExtentSize();
        // Example: an 800 pixel extent going from zoom 1 to 2 becomes 400.
        int newExtentWidth = (int)(oldExtent.getWidth()*oldZoom/neuerZoom);
        int newExtentHeight= (int)(oldExtent.getHeight()*oldZoom/neuerZoom);
        yvp.setViewSize (getTotalSize());
        yvp.setExtentSize(new Dimension(newExtentWidth,newExtentHeight));
        yvp.setViewPosition (new Point (originX, originY));
      }
    }

    /**
     * Changes the zoom by a percentage of the current one, and 0 does nothing. Example: zoom 1.5
     * with +20 gives 1.8, and with -50 gives 0.75. The view follows the same center-keeping rules
     * as zoom(double).
     */
    public void zoom(int pProzent) {
      if (pProzent == 0) return;
      JViewport yvp = null;
      int originX=0,originY=0;
      if (myScrollPane == null) {
        Point compLocation = canvasPanel.getParent().getLocation();
        Dimension compDim = canvasPanel.getParent().getSize();
        try {
          yvp = (JViewport)this.getParent();
        } catch (Exception E) {
        }
      } else {
        yvp = getViewport2();
        Point compLocation = yvp.getLocation();
        Dimension compDim = yvp.getSize();
      }

      double oldZoom = getZoomFactor();
      double neuerZoom = oldZoom * (100.0 + pProzent) / 100.0;
      Rectangle originRect = getCanvas().getVisibleRect();
      int visibleX = xCanvasDVToWD(originRect.x);
      int visibleY = yCanvasDVToWD(originRect.y);
      int actualSplitPaneWidthWD = distToWD(originRect.width);
      int actualHeightWD = distToWD(originRect.height);

      switch(zoomMode) {
        case 5 :
          //keep the center
          originX = (int)(visibleX + actualSplitPaneWidthWD*(1d-oldZoom/neuerZoom)*.5d);
          originY = (int)(visibleY + actualHeightWD*(1d-oldZoom/neuerZoom)*.5d);
          break;
        default :
          break;
      }

      try {
        setZoomFactor(neuerZoom);
      } catch (Exception e) {}
      if (yvp != null && (originX > 0 || originY > 0)) {
        originX = distToDV(originX);
        originY = distToDV(originY);
        getSize();
        getTotalSize();
        Dimension oldExtent = yvp.getExtentSize();
        int newExtentWidth = (int)(oldExtent.getWidth()*oldZoom/neuerZoom);
        int newExtentHeight= (int)(oldExtent.getHeight()*oldZoom/neuerZoom);
        yvp.setViewSize (getTotalSize());
        yvp.setExtentSize(new Dimension(newExtentWidth,newExtentHeight));
        yvp.setViewPosition (new Point (originX, originY));
      }
    }

    /**
     * sets the zoom mode which specifies how the view origin is moved
     * when zooming; mode 5 keeps the center of the view.
     */
    public void setZoomMode (int i) {
      // Only mode 5 moves the view in zoom; with any other value the origin stays 0, so the
      // viewport is left unchanged.
      zoomMode = i;
    }

    public int getZoomMode () {
      return zoomMode;
    }

    /**
     * Mode 5 turns left-button drags into a zoom rectangle, handled in handleMouseDragged and
     * handleMouseReleased; other values leave mouse handling as usual.
     */
    public void setInteractiveZoomMode (int i) {
      interactiveZoomMode = i;
    }

    protected int getInteractiveZoomMode () {
      return interactiveZoomMode;
    }

    /**
     * determines the actual color for the given entity if the color
     * implements NeIDynamicColor
     */
    public static Color getActualColor (Color color, Object activeEntity) {
        // Falls back to the given color if the dynamic lookup throws; plain colors and null are
        // returned unchanged.
        if (color instanceof NeIDynamicColor) {
            try {
                return ( (NeIDynamicColor)color).getActualColor (activeEntity);
            } catch (Exception E) {
                return color;
            }
        }
        return color;
    }

    /**
     * determines the actual label for the given entity if the label
     * implements NeIDynamicLabel
     */
    public static NeILabel getActualLabel (NeILabel label, Object activeEntity) {
        // Same fallback rules as getActualColor, applied to labels.
        if (label instanceof NeIDynamicLabel) {
            try {
                return ( (NeIDynamicLabel)label).getActualLabel (activeEntity);
            } catch (Exception E) {
                return label;
            }
        }
        return label;
    }


  /**
   * Converts this component's pixel size, minus the scroll bars when there is a scroll pane, to
   * WD, then multiplies by the zoom, which leaves size divided by the effective scale. Example:
   * 1000 pixels wide with a 17 pixel bar at scale 0.0378 give about 26000. Without a scroll pane
   * the bar lookups throw, and the full size is used.
   */
  private Dimension getEffectiveViewSize() {
    Dimension newDim = this.getSize();
      int myWidth = (int) (((double) (distToWD (newDim.width)) * getZoomFactor()));
      int myHeight = (int) (((double) distToWD (newDim.height)) *
                            getZoomFactor ());
      try {
        Dimension vertScrollBarSize = this.getScrollPane().getVerticalScrollBar().getSize();
        myWidth = (int) (((double) (distToWD (newDim.width - vertScrollBarSize.width))
                        * getZoomFactor ()));
      } catch (Exception E) {
        //vertical scroll bar not available
      }
      try {
        Dimension horScrollBarSize = this.getScrollPane().getHorizontalScrollBar().getSize();
        myHeight = (int) (((double) distToWD (newDim.height -
                                              horScrollBarSize.height) *
                           getZoomFactor ()));
      } catch (Exception E) {
        //horizontal scroll bar not available
      }
    return new Dimension(myWidth, myHeight);
  }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public int getGridHeight() {
        return gridHeight;
    }

    public double getGridWeightX() {
        return gridWeightX;
    }

    public double getGridWeightY() {
        return gridWeightY;
    }

    public int getGridFill() {
        return gridFill;
    }

    public void setGridFill(int fill) {
        gridFill = fill;
    }

  /** if set, the drawing area is not filled with the background first */
  public void setCumulativeRedraw (boolean onOff) {
      // Only stores the flag; paintContents and drawContent read it at the next paint.
      cumulativeRedraw = onOff;
    }

  /** turns on or off the propagation of zoom changes */
  public void enableInfoBusZooming (boolean onOff) {
    // When off, setZoomFactor still changes the factor but neither revalidates nor fires
    // zoomFactor, so the bus does not pass it on.
    infoBusZooming = onOff;
  }

  /** returns the drawing elements of this component; null by default */
  public Iterator getDrawingElements () {
    // Subclasses override this to expose their elements; callers must handle null.
    return null;
  }

    /** true if autoscrolling is enabled (see updateAutoScroll) */
    protected void setAutoScrollEnabled (boolean newAutoScroll) {
        // Disabling sets both speeds to 0, which stops any running timers; enabling starts nothing
        // until the next mouse position arrives.
        boolean oldAutoScroll;

        oldAutoScroll = autoScrollEnabled;
        autoScrollEnabled = newAutoScroll;
        if (!autoScrollEnabled) {
            setHorAutoScrollSpeed (0);
            setVerAutoScrollSpeed (0);
        }

        firePropertyChange ("autoScrollEnabled",
                            new Boolean (oldAutoScroll), new Boolean (newAutoScroll));
    }

    /** true if autoscrolling is enabled (see updateAutoScroll) */
    protected boolean isAutoScrollEnabled () {
        return autoScrollEnabled;
    }

    protected void setInnerScrollEnabled (boolean newInnerScroll) {
        boolean oldInnerScroll;

        oldInnerScroll = innerScrollEnabled;
        innerScrollEnabled = newInnerScroll;

        firePropertyChange ("innerScrollEnabled",
                            new Boolean (oldInnerScroll), new Boolean (newInnerScroll));
    }

    public boolean isInnerScrollEnabled () {
        return innerScrollEnabled;
    }

    /** starts or stops autoscrolling depending on the mouse position */
    private void updateAutoScroll (MouseEvent e) {
        // A real event computes new speeds from its point; null, as sent on clicks, presses,
        // releases and exits, stops both directions.
        if (e != null) {
            computeAutoScroll (e.getX (), e.getY (), isForeignSource (e));
        } else {
            setVerAutoScrollSpeed (0);
            setHorAutoScrollSpeed (0);
        }
    }

    /**
     * Shrinks the canvas visible rectangle by the margin and derives a speed of 4 per pixel
     * outside it, negative for left or up. Example: visible x 0 and width 500 with margin 25 give
     * an inner right edge of 475, so x 495 gives (495 - 475) x 100 / 25 = 80 and a timer delay of
     * 5000 / 90 = 55 ms.
     */
    private void computeAutoScroll (int x, int y, boolean isForeign) {
        int horAutoScroll = 0, verAutoScroll = 0;
        int innerMargin = getAutoScrollMargin ();
        Rectangle visibleGanttRect = getCanvas ().getVisibleRect ();
        visibleGanttRect.grow ( -innerMargin, -innerMargin);

        // With the flag set and a visible y start in use, a foreign event's area starts at the
        // margin, while an own event's area moves up by the visible y start in pixels; the height
        // grows by that same amount in both cases.
        if ( (isAutoScrollTriggeredOnOriginalYStart() && (getVisibleYStart() >= 0)) ) {
            if (isForeign) {
                visibleGanttRect.y = innerMargin;
            } else {
                visibleGanttRect.y -= distToDV (getVisibleYStartWD ());
            }
            visibleGanttRect.height += distToDV (getVisibleYStartWD ());
        }

        if (x > (visibleGanttRect.x + visibleGanttRect.width)) {
            //mouse right of the visible area
            horAutoScroll =
                    (x - (visibleGanttRect.x + visibleGanttRect.width)) * 100 / 25;
        } else if (x < visibleGanttRect.x) {
            //mouse left of the visible area
            horAutoScroll = - (visibleGanttRect.x - x) * 100 / 25;
        }
        if (y < visibleGanttRect.y) {
            //mouse above the visible area
            verAutoScroll = - (visibleGanttRect.y - y) * 100 / 25;
        } else if (y > (visibleGanttRect.y + visibleGanttRect.height)) {
            //mouse below the visible area
            verAutoScroll =
                    (y - (visibleGanttRect.y + visibleGanttRect.height)) * 100 / 25;
        }
        setVerAutoScrollSpeed (verAutoScroll);
        setHorAutoScrollSpeed (horAutoScroll);
    }

    /** a mouse event is foreign if its source is not the canvas of this component */
    protected boolean isForeignSource (MouseEvent e) {
        // Compared by identity with this component's canvas, so forwarded events and events from
        // other components count as foreign.
        return (getCanvas () != e.getSource ());
    }

    /** stores the horizontal speed of autoscrolling */
    private void setHorAutoScrollSpeed (int newHorAutoScrollSpeed) {
        // A non-zero speed restarts the running timer with the new delay, or starts it; 0 stops
        // it. The sign picks the direction in horAutoScrollStep, and the size only sets the delay.
        horAutoScrollSpeed = newHorAutoScrollSpeed;

        if (horAutoScrollSpeed != 0) {
            if ( (horAutoScrollTimer != null) && horAutoScrollTimer.isRunning ()) {
                horAutoScrollTimer.setDelay (computeScrollDelay
                        (newHorAutoScrollSpeed));
                horAutoScrollTimer.restart ();
            } else {
                startHorAutoScroll ();
            }
        } else {
            stopHorAutoScroll ();
        }
    }

    /** returns the horizontal speed of autoscrolling */
    private int getHorAutoScrollSpeed () {
        return horAutoScrollSpeed;
    }

    private void startHorAutoScroll () {
        // The timer is created once and reused; its action calls horAutoScrollStep.
        if (horAutoScrollTimer == null) {
            horAutoScrollTimer = new Timer (computeScrollDelay
                    (getHorAutoScrollSpeed ()),
                    new ActionListener () {
                public void actionPerformed (ActionEvent event) {
                    horAutoScrollStep (event);
                }
            });
        }

        // An initial delay of 0 makes the first step happen right away, and coalescing merges
        // queued ticks when the event thread lags, so steps do not pile up.
        horAutoScrollTimer.setInitialDelay (0);
        horAutoScrollTimer.setCoalesce (true);
        horAutoScrollTimer.start ();
    }

    private void stopHorAutoScroll () {
        if (horAutoScrollTimer != null) {
            horAutoScrollTimer.stop ();
        }
    }

    private void horAutoScrollStep (ActionEvent e) {
        // Each tick moves the visible rectangle by 30 canvas pixels whatever the speed; the
        // viewport then scrolls only as far as the view extends.
        Rectangle activeRect = new Rectangle ();
        getCanvas ().computeVisibleRect (activeRect);
        if (getHorAutoScrollSpeed () > 0) {
            activeRect.x += 30;
        } else {
            activeRect.x -= 30;
        }
        getCanvas ().scrollRectToVisible (activeRect);
    }

    /** stores the vertical speed of autoscrolling */
    private void setVerAutoScrollSpeed (int newVerAutoScrollSpeed) {
        // Same rules as the horizontal speed, controlling the vertical timer.
        verAutoScrollSpeed = newVerAutoScrollSpeed;

        if (verAutoScrollSpeed != 0) {
            if ( (verAutoScrollTimer != null) && verAutoScrollTimer.isRunning ()) {
                verAutoScrollTimer.setDelay (computeScrollDelay
                        (newVerAutoScrollSpeed));
                verAutoScrollTimer.restart ();
            } else {
                startVerAutoScroll ();
            }
        } else {
            stopVerAutoScroll ();
        }
    }

    /** returns the vertical speed of autoscrolling */
    private int getVerAutoScrollSpeed () {
        return verAutoScrollSpeed;
    }

    /**
     * autoscrolling during a drag operation is triggered if the mouse position
     * exceeds this margin into the visible region
     *
     * @return the current margin in pixel
     */
    public int getAutoScrollMargin () {
        return autoScrollMargin;
    }

    /**
     * autoscrolling during a drag operation is triggered if the mouse position
     * exceeds this margin into the visible region
     *
     * @param newAutoScrollMargin margin in pixels
     */
    public void setAutoScrollMargin (int newAutoScrollMargin) {
        int oldMargin;
        // Fires only on a change; the new margin applies from the next computeAutoScroll.
        if (autoScrollMargin != newAutoScrollMargin) {
            oldMargin = autoScrollMargin;
            autoScrollMargin = newAutoScrollMargin;

            firePropertyChange ("autoScrollMargin", new Integer (oldMargin),
                                new Integer (newAutoScrollMargin));
        }
    }

    public boolean isAutoScrollTriggeredOnOriginalYStart () {
        return autoScrollTriggeredOnOriginalYStart;
    }

    public void setAutoScrollTriggeredOnOriginalYStart (boolean newStatus) {
        boolean oldStatus;
        if (autoScrollTriggeredOnOriginalYStart != newStatus) {
            oldStatus = autoScrollTriggeredOnOriginalYStart;
            autoScrollTriggeredOnOriginalYStart = newStatus;

            firePropertyChange ("autoScrollTriggeredOnOriginalYStart",
                                new Boolean (oldStatus), new Boolean (newStatus));
        }
    }

    /**
     * Vertical counterpart of startHorAutoScroll, with the same timer settings.
     */
    private void startVerAutoScroll () {
        if (verAutoScrollTimer == null) {
            verAutoScrollTimer = new Timer (computeScrollDelay
                    (getVerAutoScrollSpeed ()),
                    new ActionListener () {
                public void actionPerformed (ActionEvent event) {
                    verAutoScrollStep (event);
                }
            });
        }

        verAutoScrollTimer.setInitialDelay (0);
        verAutoScrollTimer.setCoalesce (true);
        verAutoScrollTimer.start ();
    }

    private void stopVerAutoScroll () {
        if (verAutoScrollTimer != null) {
            verAutoScrollTimer.stop ();
        }
    }

    /**
     * Moves the visible rectangle 30 canvas pixels down for a positive speed and up otherwise.
     */
    private void verAutoScrollStep (ActionEvent e) {
        Rectangle activeRect = new Rectangle ();
        getCanvas ().computeVisibleRect (activeRect);
        if (getVerAutoScrollSpeed () > 0) {
            activeRect.y += 30;
        } else {
            activeRect.y -= 30;
        }
        getCanvas ().scrollRectToVisible (activeRect);
    }

    /**
     * the faster the autoscroll speed, the shorter the delay.
     *
     * @return waiting time between two autoscroll steps
     */
    private int computeScrollDelay (int speed) {
        // Example: speed 0 gives 500 ms, speed 80 gives 55 ms, and very high speeds approach 0 ms.
        return 5000/(10 + Math.abs(speed));
    }

    /**
     * Builds the scroll pane with a custom preferred-size layout, creates both range change
     * supports, connects the event bus and routes this component's property changes onto it. The
     * scroll pane declines to be a validate root, so revalidate does not stop there and this
     * component is validated together with it.
     */
    private void initScrollPane () {
        myScrollPane = new JScrollPane() {
          public boolean isValidateRoot() {
            return false;
          }
        };

        // the range change supports must exist before connecting
        horRangeChangeSupport = new NeRangeChangeSupport (this);
        verRangeChangeSupport = new NeRangeChangeSupport (this);
        connectEventBus ();

        this.setLayout(borderLayout);

        // computes the preferred size from the inner size of this component
        ScrollPaneLayout spLayout = new ScrollPaneLayout() {
          // Sums insets, the viewport's preferred size, the viewport border and the visible
          // headers. A scroll bar is added only when its policy is always, or when the view's
          // preferred size exceeds this component's inner size. Example: an inner height of 400
          // and a view preferred height of 600 with an as-needed policy add the vertical bar's
          // width.
          public Dimension preferredLayoutSize(Container parent) {
            JScrollPane scrollPane = (JScrollPane) parent;
            vsbPolicy = scrollPane.getVerticalScrollBarPolicy();
            hsbPolicy = scrollPane.getHorizontalScrollBarPolicy();
            Insets insets = parent.getInsets();
            int prefWidth = insets.left + insets.right;
            int prefHeight = insets.top + insets.bottom;
            // The scroll pane's parent must be a NeGraphicalComponent; the cast fails for any
            // other parent.
            NeGraphicalComponent comp = (NeGraphicalComponent)scrollPane.getParent();
            Dimension pvp_ps = null;
            Dimension pv_ps = null;
            Component view = null;
            int availableWidth = comp.getInnerWidth();
            int availableHeight = comp.getInnerHeight();

            Border border;
            Insets margins;

            if (viewport != null) {
              pvp_ps = viewport.getPreferredSize();
              pv_ps = viewport.getView().getPreferredSize();
              view = viewport.getView();

                if (pvp_ps != null) {
                    prefWidth += pvp_ps.width;
                    prefHeight += pvp_ps.height;

                    // Before the first layout the inner size can be 0 or less; the viewport's
                    // preferred size then stands in for it.
                    if (availableHeight <= 0) {
                        availableHeight = pvp_ps.height;
                    }
                    if (availableWidth <= 0) {
                        availableWidth = pvp_ps.width;
                    }
                }

              if ((border = scrollPane.getViewportBorder()) != null) {
                margins = border.getBorderInsets(parent);
                prefWidth += margins.left + margins.right;
                prefHeight += margins.top + margins.bottom;
              }
            }

            if (rowHead != null && rowHead.isVisible()) {
              prefWidth += rowHead.getPreferredSize().width;
            }

            if (colHead != null && colHead.isVisible()) {
              prefHeight += colHead.getPreferredSize().height;
            }

            boolean canScroll = false;
              if ((vsb != null) && (vsbPolicy != VERTICAL_SCROLLBAR_NEVER)) {
                if (vsbPolicy == VERTICAL_SCROLLBAR_ALWAYS) {
                  prefWidth += vsb.getPreferredSize().width;
                } else if (pv_ps != null && availableHeight > 0) {
                  // A Scrollable view that tracks the viewport height never needs a vertical bar.
                  if (view instanceof Scrollable) {
                    canScroll = !((Scrollable)view).getScrollableTracksViewportHeight();
                  } else
                  canScroll = true;
                  if (canScroll && pv_ps.height > availableHeight) {
                    prefWidth += vsb.getPreferredSize().width;
                  }
                }
              }

              if ((hsb != null) && (hsbPolicy != HORIZONTAL_SCROLLBAR_NEVER)) {
                if (hsbPolicy == HORIZONTAL_SCROLLBAR_ALWAYS) {
                  prefHeight += hsb.getPreferredSize().height;
                } else if (pv_ps != null && availableWidth > 0) {
                  canScroll = (view instanceof Scrollable) ?
                               !((Scrollable)view).getScrollableTracksViewportWidth() : true;
                  if (canScroll && pv_ps.width > availableWidth) {
                    prefHeight += hsb.getPreferredSize().height;
                  }
                }
              }

            return new Dimension(prefWidth, prefHeight);
          }
        };

        myScrollPane.setLayout(spLayout);
        // syncWithScrollPane lets the new layout pick up the scroll pane's existing viewport, bars
        // and headers, which the layout reads as fields.
        spLayout.syncWithScrollPane(myScrollPane);

        myScrollPane.setViewportView (canvas);
        // Inside a scroll pane the canvas has a fixed size in both directions.
        canvas.setHeightDynamic (false);
        canvas.setWidthDynamic (false);

        canvas.setBackground (getBackground ());

        try {
          // A veto of fast scrolling is ignored, and the viewport keeps its default mode.
          setFastScrollEnabled(true);
        } catch (PropertyVetoException E) {}

        myScrollPane.getViewport ().setOpaque (true);
        add (myScrollPane, BorderLayout.CENTER);
        // connectEventBus above has just created the connector, so this holds unless a subclass
        // overrides connectEventBus.
        if (eventBusConnector != null) {
            eventBusConnector.setScrollPane (myScrollPane);
        }
        if (eventBusConnector != null) {
            // connects the property changes of this component to the event bus
            eventBusConnector.setPropertyChangeSource (this);
            eventBusConnector.addPropertyChangeListener (getPropertyChangeHandler());
        }
    }

    /** passes a mouse event to the canvas */
    protected void forwardMouseToCanvas (MouseEvent e) {
        getCanvas ().processMouseEvent (e);
    }

    /** passes a mouse motion event to the canvas */
    protected void forwardMouseMotionToCanvas (MouseEvent e) {
      getCanvas ().processMouseMotionEvent (e);
    }

  /**
  * forwards a mouse motion event of another component; point holds the
  * visible start of that component in WD
  */
    public synchronized void doMouseMotionEvent (MouseEvent pEvent, Point point)
    {
      // Lets another component replay its motion event here. point carries that component's
      // visible start in WD, and the difference to this component's start becomes a pixel offset
      // that translateMouseEvent adds. Example: point x 7000, own start 5000 and factor 0.0378
      // give an offset of 75 pixels. Negative coordinates in both axes mean no offset.
      scrollOffset = null;
      if (point != null && (point.x >= 0 || point.y >= 0)) {
        int offsetX = 0, offsetY = 0;
        // Raw starts are compared, so an unset start of -1 here counts as different from 0 in
        // point; the offset itself is computed from the clamped values.
        if (getVisibleXStart() != point.x) {
          int currentXOrigin = this.getVisibleXOriginWD();
          offsetX = distToDV (clampXToInt(point.x) - currentXOrigin);
        }

        if (getVisibleYStart() != point.y) {
          int currentYOrigin = this.getVisibleYStartWD();
          offsetY = distToDV(clampYToInt(point.y) - currentYOrigin);
        }
        scrollOffset = new Point(offsetX, offsetY);
      }
      forwardMouseMotionToCanvas (pEvent);
      // Cleared right after forwarding, so events from this component's own canvas are not
      // shifted; synchronization with doMouseEvent keeps two forwarded events from overwriting
      // each other's offset.
      scrollOffset = null;
    }

  /**
  * forwards a mouse event of another component; point holds the
  * visible start of that component in WD
  */
    public synchronized void doMouseEvent (MouseEvent pEvent, Point point)
    {
      // Same offset handling as doMouseMotionEvent for clicks, presses and the other mouse events;
      // the offset is also what handlePopupTrigger subtracts to place a popup.
      scrollOffset = null;
      if (point != null && (point.x >= 0 || point.y >= 0)) {
        int offsetX = 0, offsetY = 0;
        if (getVisibleXStart() != point.x) {
          int currentXOrigin = this.getVisibleXOriginWD();
          offsetX = distToDV (clampXToInt(point.x) - currentXOrigin);
        }

        if (getVisibleYStart() != point.y) {
          int currentYOrigin = this.getVisibleYStartWD();
          offsetY = distToDV(clampYToInt(point.y) - currentYOrigin);
        }
        scrollOffset = new Point(offsetX, offsetY);
      }
      forwardMouseToCanvas (pEvent);
      scrollOffset = null;
    }

    /** repaints only if the component has a size */
    public void repaint () {
      // Skips repaint requests while this component has no size, for example before its first
      // layout.
      if (getSize ().width > 0 && getSize ().height > 0)
      {
        super.repaint ();
      }
    }

  /** repaints this component and notifies listeners by a property change */
  public void repaintAll() {
    // Besides repainting, fires doubleNeedsRepaint so listeners learn of the full repaint.
    repaint();
    firePropertyChange("doubleNeedsRepaint", true, false);
  }

    public void setCursor (Cursor newCursor) {
        Cursor oldCursor;
        oldCursor = getCursor ();
        super.setCursor (newCursor);
        // Listeners receive doubleNeedsCursor with the old and new cursor after the cursor is set.
        firePropertyChange ("doubleNeedsCursor", oldCursor, newCursor);
    }


    public Dimension getPreferredSize () {
      // Without a scroll pane the preferred size is the visible WD range in pixels; with one, the
      // layout manager decides.
      if (myScrollPane==null) {
        return (getTotalSize ());
      } else {
        return super.getPreferredSize();
      }
    }

    public void requestFocus () {
        // A NullPointerException from the focus request is swallowed, so callers such as
        // handleMouseReleased never fail here.
        try {
            super.requestFocus ();
        } catch (java.lang.NullPointerException npe) {
        }
    }

    /** enables or disables the info windows at all */
    public void setInfoWindowEnabled (boolean enable) {
        infoWindowEnabled = enable;
    }

    /** returns if the info windows are enabled */
    public boolean isInfoWindowEnabled () {
        return infoWindowEnabled;
    }


    /**
    * Removes an action from the action map.
    * @param actionKey the key for identification
    */
    public void removeAction (Object actionKey) {
        getActionMap ().remove (actionKey);
    }

    /**
     * registers an action in the action map.
     * @param actionKey key used for getting the object again
     * @param action the action to be used
     */
    public void putAction (Object actionKey, Action action) {
        getActionMap ().put (actionKey, action);
    }

    /**
     * registers an action wrapped by createTargetActionWrapper.
     * @param actionKey key used for getting the object again
     * @param action the action to be wrapped
     * @param target2 the target passed to the wrapper
     */
    public Action putAction (Object actionKey, Action action, int target2) {
      // Wraps the action for the given target through createTargetActionWrapper and registers the
      // wrapper, not the original. In this class the factory returns null, and putting null into
      // the action map removes the key.
      NeTargetActionWrapper returnValue;

      returnValue = createTargetActionWrapper(target2,action);

        putAction (actionKey, returnValue);
        return returnValue;
    }

    /** returns null here; subclasses create the wrapper */
    protected NeTargetActionWrapper createTargetActionWrapper(int target2,Action newAction)
    {
      return null;
    }

    /**
     * returns an action from the used ActionMap.
     * @param actionKey the key used at registration
     */
    public Action getAction (Object actionKey) {
        return getActionMap ().get (actionKey);
    }

    /**
    * Sets the names of all actions that shall appear in the popup menu of
    * this object, replacing the previous ones.
    */
    public void setMenuActions (String[] actionNames) {
        // The array is taken over as given, not copied, so later changes by the caller show
        // through getMenuActions.
        String oldMenueArray [] = menuActionNames;
        menuActionNames = actionNames;

        firePropertyChange ("menuActions", oldMenueArray, actionNames);
    }

    /**
    * Sets the action name at position menuPos; the array is enlarged if
    * necessary, the other action names are preserved.
    */
    public void setMenuActions (int menuPos, String actionName) {
        // Grows the array to exactly menuPos + 1 when needed and copies the old names, leaving
        // gaps as null. Example: two names and position 3 give a four-element array with index 2
        // empty. The event carries the old array and the single new name.
        String oldMenueArray [] = menuActionNames;
        if( oldMenueArray == null || oldMenueArray.length <= menuPos )
        {
          menuActionNames = new String [menuPos + 1];
          if( oldMenueArray != null )
            System.arraycopy(oldMenueArray, 0, menuActionNames, 0, oldMenueArray.length);
        }
        menuActionNames[menuPos] = actionName;

        firePropertyChange ("menuActions",oldMenueArray, actionName);
    }

    /** returns the names of all actions that shall appear in the menu */
    public String[] getMenuActions () {
        return menuActionNames;
    }

    /** returns the action name at the given position or null */
    public String getMenuActions (int menuPos) {
        // A null array or an index outside it yields null instead of an exception.
        try
        {
          return menuActionNames[menuPos];
        }
        catch(Exception E)
        {
          return null;
        }
    }

  /** checks if the rectangle lies within the complete bounds in WD */
    protected boolean isRectInBounds(Rectangle myRect) {
    // The bounds start at 0,0 and span the complete WD size; the shared rectangle is overwritten
    // on each call.
    boundsCache.setBounds(0, 0, getCompleteWidthWD(),
                               getCompleteHeightWD());
      if (boundsCache.contains(myRect)) {
        return true;
      } else {
        return false;
      }
    }

  /** checks if the rectangle intersects the complete bounds in WD */
    protected boolean intersectsBounds(Rectangle myRect) {
    boundsCache.setBounds(0, 0, getCompleteWidthWD(),
                               getCompleteHeightWD());
    if (NeDEObj.intersects(boundsCache, myRect)) {
      return true;
    } else {
      return false;
    }
  }

    /** exports the drawing element list of this component, if any */
    public boolean exportAsVMF (NeVMFEncoder encoder) {
        // Exports nothing and returns false unless getDEList supplies a list. Otherwise the
        // component block is started with the visible WD size, the print settings and the
        // background, then filled by the list and closed.
        boolean exportWasSuccessful = false;
        NeDEList myDEList = getDEList();

        if (myDEList != null) {
            encoder.startComponent(getComponentType(), getWidthWD(), getHeightWD(),
                                       getPrintArea(), getPrintAreaPosition(), getPagingMode(), getBackground());
            myDEList.saveTag(encoder);
            exportWasSuccessful = true;
            encoder.endComponent(getComponentType());
        }

        return exportWasSuccessful;
    }

    /** returns the drawing element list in WD; null by default */
    protected NeDEList getDEList () {
        return null;
    }


    public int getComponentType() {
        return 0;
    }

    public int getComponentBaseType() {
        return 0;
    }

    public Point getXRange() {
      return new Point(-1,-1);
    }

    public Point getYRange() {
      return new Point(-1,-1);
    }

    public void setVisibleXStart(long a) {
      // The visible range setters fire only on a change. -1 means no start or end, in which case
      // getVisibleXOriginWD and getClampedXEnd fall back to 0 and the complete width.
      if (a != visibleXStart) {
        Long oldVal = new Long(visibleXStart);
        visibleXStart = a;
        firePropertyChange("visibleXStart", oldVal, new Long(a));
      }
    }

    public long getVisibleXStart() {
        return visibleXStart;
    }

    public void setVisibleXEnd(long a) {
      if (a != visibleXEnd) {
        Long oldVal = new Long(visibleXEnd);
        visibleXEnd = a;
        firePropertyChange("visibleXEnd", oldVal, new Long(a));
      }
    }

    public long getVisibleXEnd() {
      return visibleXEnd;
    }

    public void setVisibleYStart(long a) {
      if (a != visibleYStart) {
        Long oldVal = new Long(visibleYStart);
        visibleYStart = a;
        firePropertyChange("visibleYStart", oldVal, new Long(a));
      }
    }

    public long getVisibleYStart() {
      return visibleYStart;
    }

    public void setVisibleYEnd(long a) {
      if (a != visibleYEnd) {
        Long oldVal = new Long(visibleYEnd);
        visibleYEnd = a;
        firePropertyChange("visibleYEnd", oldVal, new Long(a));
      }
    }

    public long getVisibleYEnd() {
      return visibleYEnd;
    }

  public Point getVisibleXRange() {
    // Casts to int, so values beyond the int range wrap.
    return new Point((int)visibleXStart, (int)visibleXEnd);
  }

  public Point getVisibleYRange() {
    return new Point((int)visibleYStart, (int)visibleYEnd);
  }

  public void setVisibleXRange(Point pPoint) {
    // The point's x is the start and its y the end, matching getVisibleXRange.
    setVisibleXStart(pPoint.x);
    setVisibleXEnd(pPoint.y);
  }

  public void setVisibleYRange(Point pPoint) {
    setVisibleYStart(pPoint.x);
    setVisibleYEnd(pPoint.y);
  }

  /** Setter for the root pane used if this component has none */
  public void setExternalRootPane(JRootPane rootPane) {
    externalRootPane = rootPane;
  }

  /** returns the visible x start in WD, 0 if it is not positive */
  protected int getVisibleXOriginWD() {
    // Example: an unset start of -1 gives 0, and 5000 gives 5000.
    return clampXToInt(getVisibleXStart());
  }

  protected int clampXToInt(long pLong) {
    if (pLong > 0) {
      return (int)pLong;
    } else {
      return 0;
    }
  }

  /** returns the visible y start in WD, 0 if it is not positive */
  public int getVisibleYStartWD() {
    return clampYToInt(getVisibleYStart());
  }

  protected int clampYToInt(long pLong) {
    if (pLong > 0) {
      return (int)pLong;
    } else {
      return 0;
    }
  }

/**
*  returns the visible x end if it is > 0 and < complete width,
*  otherwise the complete width
*/
protected int getClampedXEnd() {
  // Example with a complete width of 8000: an end of -1 or 0 gives 8000, 5000 gives 5000, and 9000
  // gives 8000.
  if ((getVisibleXEnd() > 0) && (getVisibleXEnd() < getCompleteWidthWD())) {
    return (int)getVisibleXEnd();
  } else {
    return getCompleteWidthWD();
  }
}

/**
*  returns the visible y end if it is > 0 and < complete height,
*  otherwise the complete height
*/
protected int getClampedYEnd() {
  if ((getVisibleYEnd() > 0) && (getVisibleYEnd() < getCompleteHeightWD())) {
    return (int)getVisibleYEnd();
  } else {
    return getCompleteHeightWD();
  }
}
  public long getDefaultVisibleXStart() {
    return 0;
  }

  /**
   * The default visible end is the current visible width, so it shrinks once a visible start is
   * set.
   */
  public long getDefaultVisibleXEnd() {
    return getWidthWD();
  }

  public long getDefaultVisibleYStart() {
    return 0;
  }

  public long getDefaultVisibleYEnd() {
    return getHeightWD();
  }

  public JRootPane getExternalRootPane(){
    return externalRootPane;
  }

    public void setExternalDrawingSize (Dimension dim) {
        externalDrawingSize = dim;
    }


    public Dimension getExternalDrawingSize () {
        return externalDrawingSize;
    }


    public long getContentXStart () {
        return 0;
    }


    public long getContentXEnd () {
        return getWidthWD ();
    }


    public long getContentYStart () {
        return 0;
    }


    public long getContentYEnd () {
        return getHeightWD ();
    }

    public Graphics getGraphics () {
          // Falls back to the external root pane's graphics when this component has none, as while
          // it is not displayable; returns null when neither exists.
          if (super.getGraphics () != null) {
            return super.getGraphics ();
          } else if (getExternalRootPane () == null) {
            return null;
          } else {
             return getExternalRootPane ().getGraphics ();
          }
    }


    public JRootPane getRootPane () {
        // Components without a root pane of their own use the external one, which also lets
        // translateMouseEvent find the beans under the mouse.
        if (super.getRootPane () != null) {
          return super.getRootPane ();
        } else {
             return getExternalRootPane ();
         }
    }

    /** If this component is held by another component, this is its holder. */
    public void setParentHolder(Component newHolder) {
        // The holder must be a NeGraphicalComponent, or this cast throws; getParentHolder further
        // requires it to be a NeViewComponent.
        parentHolder = (NeGraphicalComponent) newHolder;
    }

    public NeViewComponent getParentHolder () {
        return (NeViewComponent)parentHolder;
    }

    /** returns the canvas of the holder, or the own canvas if there is no holder */
    public NeCanvas getHoldersCanvas() {
        // Without a holder, the own canvas is returned.
        if( getParentHolder() != null ) {
          return getParentHolder().getCanvas();
        }
        return getCanvas();
    }

    public Point getLocationOnScreen () {
        // When the component is not on screen, the holder's position is used; without a holder the
        // call is repeated and its exception reaches the caller.
        try {
            return super.getLocationOnScreen ();
        } catch (Exception E) {
          if (parentHolder != null) {
            return parentHolder.getLocationOnScreen ();
          }
          return super.getLocationOnScreen ();
        }
    }

    /**
     * Saves the visible x range and resets it to -1, so the full width is used until
     * resetVisibleXValues. Repeated calls before a reset are ignored, so the first saved range is
     * kept. The fields are written directly, so no property change is fired.
     */
    public void storeAndInitVisibleXValues () {
      if (!visibleXStored) {
        storedXStart = visibleXStart;
        storedXEnd = visibleXEnd;
        visibleXStart = -1;
        visibleXEnd = -1;
        visibleXStored = true;
      }
    }

    /**
     * Restores the saved range only after a store, and otherwise does nothing; no change event is
     * fired.
     */
    public void resetVisibleXValues () {
      if (visibleXStored) {
        visibleXStart = storedXStart;
        visibleXEnd = storedXEnd;
        storedXStart = -1;
        storedXEnd = -1;
        visibleXStored = false;
      }
    }

    /**
     * Y counterpart of storeAndInitVisibleXValues, with the same rules.
     */
    public void storeAndInitVisibleYValues () {
      if (!visibleYStored) {
        storedYStart = visibleYStart;
        storedYEnd = visibleYEnd;
        visibleYStart = -1;
        visibleYEnd = -1;
        visibleYStored = true;
      }
    }

    /**
     * Y counterpart of resetVisibleXValues, with the same rules.
     */
    public void resetVisibleYValues () {
      if (visibleYStored) {
        visibleYStart = storedYStart;
        visibleYEnd = storedYEnd;
        storedYStart = -1;
        storedYEnd = -1;
        visibleYStored = false;
      }
    }

  /**
   * Falls back to 96 dpi if the toolkit throws, as in headless mode; getEffectiveScale depends on
   * this value.
   */
  public static int getToolkitScreenResolution() {
   try {
      return Toolkit.getDefaultToolkit().getScreenResolution();
    } catch (Exception E) {
      return 96;
    }
  }

  /**
   * Returns the toolkit's screen size, or the shared 800 by 600 default when the toolkit throws.
   */
  public static Dimension getToolkitScreenSize() {
    try {
      return Toolkit.getDefaultToolkit().getScreenSize();
    } catch (Exception E) {
      return defaultSize;
    }
  }

    /**
     * The base returns left unchanged and ignores the other two arguments.
     */
    public int checkLowerPagingBorder (int left, int spareA, int spareB) {
        return left;
    }

    /**
     * The result comes from getWidthWD with the same -1 rules for start and end; the width
     * argument does not enter it.
     */
    public int adjustWidth (int width, long xStart, long xEnd) {
        return getWidthWD(xStart, xEnd);
    }

    /** enables (true) or disables (false) screen updates by the component */
    public void doScreenUpdate (boolean enable) {
        // Only stores the flag; it takes effect at the next paintContents and does not request a
        // repaint itself.
        this.screenUpdateEnabled = enable;
    }

  }
