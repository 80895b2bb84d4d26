package de.telrivan.bean.screenmanager;

import de.telrivan.bean.diagramcontrolpanel.NeDiagramControlPanel;
import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.beanbase.NeChartLayouter;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeIGraphicalComponent;
import de.telrivan.common.beanbase.NeSplitPane;
import de.telrivan.common.beanbase.NeViewComponent;
import de.telrivan.common.event.NeMouseObserverEvent;
import de.telrivan.common.event.NeMouseObserverListener;
import de.telrivan.common.intface.NeIInfoWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

/**
 * Shows a list of graphical components in one of two layouts. With panes visible they sit in a
 * grid of split panes; otherwise they share one chart panel on a layered pane inside a scroll
 * pane, with an optional glass panel on top. Zoom, divider and scroll bar state is kept across
 * switches. Property changes from the components and the grid panel drive relayout, and mouse
 * observer events are passed on with this object as source.
 */
public class NeScreenManager extends JComponent implements PropertyChangeListener,
        NeMouseObserverListener {
    // Doubles
    private double paneZoomLimit = 10.0;
    /**
     * Zoom ceiling while panes are hidden; paneZoomLimit applies while they are shown.
     */
    private double zoomLimit = 20.0;
    URL documentBase = null;
    // Vectors
    Vector componentList = new Vector();

    // int
    int rows = 1;

    int columns = 1;

    int gridMode = 0;

    /**
     * 1 or 0; setGridParameters forces 1 for a single row and 0 for a single column.
     */
    int orientation = 1;

    Dimension lastSize = null;

    NeGridPanel gridPanel = null;

    JPanel chartPanel = null;

    NeScreenManagerGlassPanel glassPanel = null;

    // Boolean
    boolean autoRedraw = true;

    boolean acceptsInput = true;

    boolean initialized = false;

    /**
     * Set after zooming. The next doLayout consumes it, either moving the layered pane to
     * viewOffset or setting zoom mode 5 on all components.
     */
    boolean restoreLocation = false;

    boolean dirty = false;

    boolean needsRelayout = true;

    boolean zoomEnabled = false;

    BorderLayout borderLayout = null;

    boolean panesVisible = false;

    double minZoomHint = -1.0;

    double maxZoomHint = -1.0;

    /**
     * Last zoom applied; removeAll resets it to startZoom.
     */
    double currentZoom = 1.0;

    Rectangle zoomRect = null;

    Dimension overviewSize = null;

    /**
     * Layered pane location that doLayout applies after a zoom while restoreLocation is set.
     */
    Point viewOffset = null;

    /**
     * doLayout subtracts this from the parent size and adds its y to the vertical position.
     */
    Point panelOffset = new Point(0, 0);

    JScrollPane scrollPane = null;

    boolean oneTouchVertical = false;

    boolean oneTouchHorizontal = false;

    /**
     * -1 means no size stored. Index 0 is the main divider, higher indexes the inner dividers, up
     * to maxPanes entries.
     */
    int verDividerSizes[] = null;

    int horDividerSizes[] = null;

    int savedMainDividers[] = null;

    /**
     * Location given to the last setMainDividerLocation call; validation compares the grid's
     * divider against it.
     */
    int lastMainDivider = -1;

    int previousMainDivider = -1;

    private transient NeBaseInteraction interaction = null;

    boolean sizeChanged = false;

    JFrame mainFrame = null;

    JApplet mainApplet = null;

    private JLayeredPane layeredPane = null;

    /**
     * Given to each component as it is added, and restored as currentZoom by removeAll.
     */
    private double startZoom = 1.0;

    /**
     * Meaningful only while scrollBarsSaved is true; one entry per component position.
     */
    int savedHorScroll[] = null;

    int savedVerScroll[] = null;

    boolean scrollBarsSaved = false;

    /**
     * Replaced, never modified in place, by add and remove; dispatch loops rely on that.
     */
    private transient Vector mouseObservers = null;

    boolean infoWindowVisible = false;

    boolean layoutValid = true;

    private boolean zoomModePermanent = false;

    private JComponent topComponent = null;

    private JComponent bottomComponent = null;

    private JComponent leftComponent = null;

    private JComponent rightComponent = null;

    private boolean topEnabled = false;

    private boolean bottomEnabled = false;

    private boolean leftEnabled = false;

    private boolean rightEnabled = false;

    private boolean resetScrollBarsAllowed = false;

    private boolean reorganizeEnabled = true;

    private boolean singlePane = false;

    private MouseListener extMouseListener = null;

    private MouseMotionListener extMouseMotionListener = null;

    private NeMouseObserverListener extObserver = null;

    /**
     * -1 while no location is stored.
     */
    int mainDividerLocation = -1;

    int mainDividerNo = -1;

    boolean needsLayout = false;

    private NeGraphicalComponent infoComponent = null;

    private boolean gcScheduled = false;

    private boolean mainDividerReset = false;

    private JScrollPane singleScrollPane = null;

    private JPanel singlePanel = null;

    private int verDividerNo = -1;

    private boolean zoomValidated = false;

    private boolean syncHorScrollBar = false;

    /**
     * Set for the whole of setZoomFactor; blocks passing on mainDividerLocation events.
     */
    private boolean zoomInProgress = false;

    /**
     * Pairs savePatches with restorePatches so the real patch sizes are saved only once.
     */
    private boolean patchesSaved = false;

    int maxPanes = 100;

    /**
     * Set by every setMainDividerLocation call; cleared by divider, zoom and validation events.
     */
    boolean dividerAdjustMode = false;

    private boolean paintingEnabled = true;

    /**
     * Most loops and some branches read this first. While it is 0 the loops visit every entry; any
     * other value ends them after the first pass.
     */
    public static int loopFlag = 0;

    /**
     * Constructor of NeScreenManager.
     *
     */
    public NeScreenManager() {
        super();
        // All three divider arrays start at -1, meaning nothing stored.
        int a = loopFlag;

        borderLayout = new BorderLayout();
        setLayout(borderLayout);

        // initialize modes
        gridMode = 0;

        viewOffset = new Point();
        // The scroll arrays have 100 entries indexed by component position; the divider arrays
        // have maxPanes entries.
        savedHorScroll = new int[100];
        savedVerScroll = new int[100];
        verDividerSizes = new int[maxPanes];
        horDividerSizes = new int[maxPanes];
        savedMainDividers = new int[maxPanes];

        for (int i = 0; i < maxPanes; i++) {
            verDividerSizes[i] = -1;
            horDividerSizes[i] = -1;
            savedMainDividers[i] = -1;

            if (a != 0) {
                NeGraphicalComponent.constructedCount++;
                break;
            }
        }
    }

    /**
     * Returns true if split screen panes are visible.
     *
     */
    public boolean getShowPanes() {
        return panesVisible;
    }

    /**
     * Adds a component at the end of the component list.
     *
     * @param component
     *            the component
     */
    public void addComponent(Component component) {
        // A null component is ignored; any other must implement NeIGraphicalComponent or the cast
        // fails.
        if (component != null) {
            scrollBarsSaved = false;

            ((NeIGraphicalComponent) component).enableInfoBusZooming(false);
            // A component that rejects the start zoom keeps its own zoom.
            try {
                ((NeIGraphicalComponent) component).setZoomFactor(startZoom);
            } catch (Exception zoomException) {
            }

            component.addPropertyChangeListener(this);
            // Observers are attached before the component joins the list, so it reports mouse
            // events from the first layout on.
            registerComponent(component);

            componentList.add(component);
            needsLayout = true;
            refreshLayout();
        }
    }

    /**
     * Adds a component at the given index position.
     *
     * @param component
     *            the component
     */
    public void addComponent(int index, Component component) {
        if (component != null) {
            scrollBarsSaved = false;

            ((NeIGraphicalComponent) component).enableInfoBusZooming(false);

            try {
                ((NeIGraphicalComponent) component).setZoomFactor(startZoom);
            } catch (Exception zoomException) {
            }

            component.addPropertyChangeListener(this);
            registerComponent(component);

            componentList.add(index, component);
            needsLayout = true;
            refreshLayout();
        }
    }

    /**
     * Adds a component with printing priority at the end of the component list.
     *
     * @param component
     *            the component
     * @param printArea
     *            printing priority (order when printing automatically)
     */
    public void addComponent(Component component, int printArea) {
        ((NeIGraphicalComponent) component).setPrintArea(printArea);
        ((NeIGraphicalComponent) component).enableInfoBusZooming(false);

        try {
            ((NeIGraphicalComponent) component).setZoomFactor(startZoom);
        } catch (Exception zoomException) {
        }

        // The print area is set before adding; -1 keeps the component off the chart panel in the
        // hidden-pane layout.
        addComponent(component);
    }

    /**
     * Adds a vector of components at the end of the component list. The previous
     * component list is cleared.
     *
     * @param components
     *            the component vector
     */
    public void addComponent(Vector components) {
        int a = loopFlag;
        Component c = null;

        if (gridPanel != null) {
            // Grid reorganizing is marked active for the whole replacement and cleared again at
            // the end.
            gridPanel.setReorganizePanesActive(true);
        }

        // The previous list is emptied first; listeners are taken off the old components.
        this.removeAll();

        scrollBarsSaved = false;

        for (int i = 0; i < components.size(); i++) {
            c = (Component) components.elementAt(i);
            if (c != null) {
                c.addPropertyChangeListener(this);
                ((NeIGraphicalComponent) c).enableInfoBusZooming(false);

                try {
                    ((NeIGraphicalComponent) c).setZoomFactor(startZoom);
                } catch (Exception zoomException) {
                }

                registerComponent(c);

                componentList.add(c);
            }

            if (a != 0) {
                break;
            }
        }

        if (zoomModePermanent) {
            this.setZoomEnabled(true);
        }

        needsLayout = true;
        // Reorganizing is forced on for this one refresh so a new list is always laid out, then
        // the caller's setting is restored.
        boolean reorganizeEnabledBefore = reorganizeEnabled;
        reorganizeEnabled = true;

        refreshLayout();

        reorganizeEnabled = reorganizeEnabledBefore;

        // With more than two rows the zoom is moved away and back, so applyZoom runs twice and
        // lays the new panes out. A single setZoomFactor(startZoom) would do nothing, because
        // currentZoom was just reset to startZoom and differences of 0.001 or less are ignored.
        if (rows > 2) {
            setZoomFactor(startZoom + 0.1);
            setZoomFactor(startZoom);
        }

        if (gridPanel != null) {
            gridPanel.setReorganizePanesActive(false);
        }
    }

    /**
     * Removes the specified MouseObserver from the list of registered MouseObservers.
     *
     * @param l
     *            the MouseObserverListener to be removed
     */
    public synchronized void removeMouseObserverListener(NeMouseObserverListener l) {
        int a = loopFlag;
        Vector v = null;

        // Replaced by a changed copy instead of being modified in place, so a running dispatch is
        // not disturbed.
        if ((mouseObservers != null) && mouseObservers.contains(l)) {
            v = (Vector) mouseObservers.clone();
            v.removeElement(l);
            mouseObservers = v;
        }

        if (componentList != null) {
            for (int i = 0; i < componentList.size(); i++) {
                NeIGraphicalComponent component = (NeIGraphicalComponent) componentList.get(i);
                component.removeMouseObserverListener(l);

                if (a != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Adds a MouseObserver to the list of registered MouseObservers.
     *
     * @param l
     *            the MouseObserverListener to be added
     */
    public synchronized void addMouseObserverListener(NeMouseObserverListener l) {
        int a = loopFlag;
        // A listener already present is not listed twice here, but each component is given it
        // again on every call.
        Vector v = mouseObservers == null ? new Vector(2) : (Vector) mouseObservers.clone();

        if (!v.contains(l)) {
            v.addElement(l);
            mouseObservers = v;
        }

        if (componentList != null) {
            for (int i = 0; i < componentList.size(); i++) {
                NeIGraphicalComponent component = (NeIGraphicalComponent) componentList.get(i);
                component.addMouseObserverListener(l);

                if (a != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Removes all components from the vector and the according panels.
     *
     */
    public void removeAll() {
        int s = loopFlag;
        Component c = null;

        // currentZoom goes back to startZoom because the list is about to be emptied.
        currentZoom = startZoom;

        for (int i = 0; i < componentList.size(); i++) {
            c = (Component) componentList.elementAt(i);
            if (c != null) {
                c.removePropertyChangeListener(this);
                unregisterComponent(c);
            }

            if (s != 0) {
                break;
            }
        }

        // Only the list and the two panels are emptied; refreshLayout removes this container's own
        // children.
        componentList.clear();

        if (chartPanel != null) {
            chartPanel.removeAll();
        }

        if (gridPanel != null) {
            gridPanel.removeAll();
        }

        needsRelayout = true;
    }

    /**
     * Invoked by layout manager.
     *
     */
    public void doLayout() {
        // Check if screen manager size is too large
        if (((!panesVisible) && zoomModePermanent)
                || ((!panesVisible) && (!zoomModePermanent) && (rows * columns > 1))) {
            // center the diagram and limit its size to the preferred size
            Dimension preferredSize = getPreferredSize();
            int xP = 0;
            int yP = 0;
            int width = getParent().getSize().width - panelOffset.x;
            int height = getParent().getSize().height - panelOffset.y;

            // The diagram is centred in the parent, minus panelOffset, and never made larger than
            // its preferred size. Example: parent width 800, offset 0 and preferred width 600 give
            // x 100 and width 600. A preferred width of 1000 gives x 0 and width 800.
            xP = (width - preferredSize.width) / 2;
            if (xP < 0) {
                xP = 0;
            }

            yP = (height - preferredSize.height) / 2;
            if (yP < 0) {
                yP = 0;
            }

            if (preferredSize.width < width) {
                width = preferredSize.width;
            }

            if (preferredSize.height < height) {
                height = preferredSize.height;
            }

            // Only when the diagram fills the parent is the saved zoom offset applied, by moving
            // the layered pane instead of this component.
            if (restoreLocation && (chartPanel != null) && (xP == 0) && (yP == 0)) {
                layeredPane.setLocation(viewOffset);
                restoreLocation = false;

                if (loopFlag != 0) {
                    setLocation(xP, yP + panelOffset.y);
                }
            } else {
                setLocation(xP, yP + panelOffset.y);
            }

            setSize(width, height);
        } else {
            // In the pane layout, a pending restore sets zoom mode 5 on every component instead.
            if (restoreLocation) {
                setZoomModeAll(5);
                restoreLocation = false;
            }
        }

        super.doLayout();

        // layoutValid is true only after a completed layout pass; applyZoom clears it.
        setLayoutValid(true);
    }

    /**
     * Auxiliary method for gridbag layout.
     *
     */
    private static void addToGrid(Container c, Object component, int x, int y, int width,
            int height, double weightx, double weighty, int fillType) {
        // c must use a GridBagLayout, otherwise the cast fails.
        GridBagLayout gbag = (GridBagLayout) c.getLayout();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = fillType;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        gbc.weightx = weightx;
        gbc.weighty = weighty;

        // GridBagConstraints.RELATIVE is -1. A component whose grid x or y is relative is
        // therefore never added to the container; only explicitly placed cells are shown.
        if ((gbc.gridx != -1) && (gbc.gridy != -1)) {
            Component verarbeite = (Component) component;

            c.add(verarbeite);

            gbag.setConstraints(verarbeite, gbc);
        }
    }

    /**
     * Invoked when one of the properties of the NeGraphicalComponent changes.
     *
     * @param evt
     *            the property change event
     */
    public void propertyChange(PropertyChangeEvent evt) {
        int a = loopFlag;

        // Each property name is checked on its own. Exceptions thrown by the zoom and divider
        // calls below are ignored, and the remaining checks still run.
        if (evt.getPropertyName() == "resizingGridPanel") {
            // a vertical or horizontal divider was changed
            dividerAdjustMode = false;
            // Old and new values differ (-1 and 1), so listeners always receive this event.
            firePropertyChange("resizingScreenManager", -1, 1);
        }

        if (evt.getPropertyName() == "mainDividerLocation") {
            dividerAdjustMode = false;

            int value = ((Integer) evt.getNewValue()).intValue();
            this.mainDividerLocation = value;

            resetMainDividerFlag();

            // Divider moves caused by zooming are not passed on, since setZoomFactor keeps
            // zoomInProgress set for its whole run.
            if (!zoomInProgress) {
                firePropertyChange("mainDividerLocation", -1, value);
            }
        }

        if (evt.getPropertyName() == "innerDividerLocation") {
            NeSplitPane pane = (NeSplitPane) evt.getNewValue();

            if ((pane != null) && (pane.getParent() != null)) {
                int h = pane.getParent().getHeight();
                int value = pane.getDividerLocation();

                // When the moved split pane is the vertical divider last set through
                // setVerDividerLocation, it is reported as mainVerDividerLocation with the parent
                // height as old value. Other panes are reported as innerDividerLocation.
                if (value == gridPanel.getVerDividerLocation(verDividerNo)) {
                    // PropertyChangeSupport drops events whose old and new values are equal. A
                    // divider at the very bottom, with location and parent height both 400, is
                    // therefore reported as 401 so the event goes out.
                    if (h == value) {
                        value++;
                    }

                    dividerAdjustMode = false;

                    firePropertyChange("mainVerDividerLocation", h, value);

                    if (a != 0) {
                        firePropertyChange("innerDividerLocation", -1, value);
                    }
                } else {
                    firePropertyChange("innerDividerLocation", -1, value);
                }

            }
        }

        if (evt.getPropertyName() == "zoomFactor") {
            dividerAdjustMode = false;
            double value = (Double) evt.getNewValue();

            try {
                applyZoom(value);
            } catch (Exception ex) {
            }
        }

        if (evt.getPropertyName() == "zoomRect") {
            Rectangle rect = (Rectangle) evt.getNewValue();

            try {
                zoomToRect(rect);
            } catch (Exception ex) {
            }
        }

        if (evt.getPropertyName() == "dividerAdjustMode") {
            Boolean bool = (Boolean) evt.getNewValue();

            try {
                setAdjustMainDivider(bool.booleanValue());
            } catch (Exception ex) {
            }
        }

        // The order matters. Patch sizes are zeroed before the grid is reorganized and validated.
        // Scroll values are saved, and further saving is blocked while validation moves the bars.
        // The main divider is forced back after validation, and only then are scroll values and
        // patches restored.
        if (evt.getPropertyName() == "validationIsScheduled") {
            savePatches();
            int newMainDividerLocation = gridPanel.getMainDividerLocation(mainDividerNo);

            if (!dividerAdjustMode) {
                saveMainDividerValues();
            }

            // Divider adjustment ends when the grid's divider is within 50 pixels of the last
            // location set, or lies in the last 100 pixels of the width. Example: last set at 300
            // and now at 330 ends it; with a width of 1000, any location above 900 ends it.
            if (dividerAdjustMode
                    && ((Math.abs(newMainDividerLocation - lastMainDivider) < 50) || (newMainDividerLocation > (this
                            .getSize().width - 100)))) {
                dividerAdjustMode = false;
            }

            previousMainDivider = lastMainDivider;

            Boolean bool = (Boolean) evt.getNewValue();
            reorganizeGrid(bool.booleanValue());

            // Saving is switched off during validation so that the layout pass cannot overwrite
            // the saved scroll values before resetScrollBarValues puts them back.
            if (bool) {
                if (gridPanel != null) {
                    gridPanel.saveScrollBarValues();
                    gridPanel.saveScrollBarsAllowed(false);
                }

                gridPanel.validate();
            }

            super.validate();

            // Validation may move the main divider, so it is set again to the stored number and
            // location.
            setMainDividerLocation(mainDividerNo, this.mainDividerLocation);

            if (bool && (gridPanel != null)) {
                gridPanel.resetScrollBarValues();
                gridPanel.saveScrollBarsAllowed(true);
            }

            // restore picture patches
            restorePatches();
        }

        if (evt.getPropertyName() == "componentHeightReduced") {
            JComponent theComponent = (JComponent) evt.getSource();

            try {
                if ((gridPanel != null) && panesVisible) {
                    // indexOf returns -1 for a source that is not in the list. Any failure from
                    // clearPaneBackground is ignored.
                    int which = componentList.indexOf(theComponent);

                    gridPanel.clearPaneBackground(which);
                }
            } catch (Exception ge) {
            }
        }
    }

    /**
     * Zoom to rectangle.
     * 
     * @param rect
     *            in WD coordinates
     */
    private void zoomToRect(Rectangle rect) {
        // Rectangles under 5 units in width or height are ignored.
        if ((rect.width < 5) || (rect.height < 5)) {
            return;
        }

        // At the zoom limit, within a tolerance of 0.001, the rectangle is ignored.
        if (currentZoom > (zoomLimit - 0.001)) {
            return; // no zooming to be done anymore
        }

        setAdjustMainDivider(false);

        int cx = rect.x;
        int cy = rect.y;
        int newWidth = rect.width;
        int newHeight = rect.height;
        int xMax = 0;
        int yMax = 0;
        Dimension d = this.getParent().getSize();
        xMax = (int) (d.getWidth());
        yMax = (int) (d.getHeight());

        // The rectangle is widened in one direction to match the parent's aspect ratio, keeping
        // its centre. Example: parent 800x600 and rectangle 100x50 give 800/100 = 8, which is less
        // than 600/50 = 12. The height becomes 100*600/800 = 75, and y moves up by (75-50)/2 = 12,
        // but never below 0.
        if (((double) xMax) / rect.width < ((double) yMax) / rect.height) {
            newHeight = (int) (rect.width * (double) yMax / xMax);
            cy = (rect.y - ((newHeight - rect.height) / 2));
            if (cy < 0) {
                cy = 0;
            }
        } else {
            newWidth = (int) (rect.height * (double) xMax / yMax);
            cx = (rect.x - ((newWidth - rect.width) / 2));
            if (cx < 0) {
                cx = 0;
            }
        }

        Rectangle l = layeredPane.getVisibleRect();
        double zoomFactor = getZoomFactor();
        // Example: at zoom 1 with parent width 800 and widened width 100, the requested factor is
        // 8. applyZoom may cut it to zoomLimit or paneZoomLimit and returns what was applied.
        double factor = zoomFactor * xMax / newWidth;
        factor = this.applyZoom(factor);
        restoreLocation = true;

        if (!panesVisible) {
            scrollPane.validate();
        }

        if ((chartPanel != null) && (l != null)) {
            // The rectangle corner is scaled by the ratio of the new to the old zoom and negated,
            // because it becomes the layered pane's location. doLayout applies it on its next pass
            // while restoreLocation is set and the diagram is not centred.
            viewOffset.x = -1 * (int) ((cx * factor) / zoomFactor);
            viewOffset.y = -1 * (int) ((cy * factor) / zoomFactor);
        }

        currentZoom = factor;
    }

    /**
     * Main zoom method.
     * 
     * @param newZoom
     *            the zoom factor
     *
     */
    private double applyZoom(double newZoom) {
        int a = loopFlag;
        double applied = 0.0;
        double previousZoom = 0.0;
        Component c = null;
        Point lAnchor = null;
        Rectangle lRect = null;
        double factor2 = 1.0;

        dividerAdjustMode = false;

        // limit the zoom factor
        if (panesVisible && (newZoom > paneZoomLimit)) {
            newZoom = paneZoomLimit;
        }

        // Example: a request of 25 becomes 10 with panes visible and 20 without.
        if (!panesVisible && (newZoom > zoomLimit)) {
            newZoom = zoomLimit;
        }

        previousZoom = currentZoom;
        applied = previousZoom;

        if (isZoomBlocked()) {
            return -1.0;
        }

        if (gridPanel != null) {
            // The divider correction mode depends on the zoom before this change: mode 0 below
            // 1.6, mode 1 from 1.6 up to but excluding 3.0, mode 2 otherwise.
            if (previousZoom < 1.6) {
                gridPanel.setDividerCorrectMode(0);
            } else if (previousZoom < 3.0) {
                gridPanel.setDividerCorrectMode(1);
                if (a != 0) {
                    gridPanel.setDividerCorrectMode(2);
                }
            } else {
                gridPanel.setDividerCorrectMode(2);
            }

            // Synchronizing stays off until the end of this method, so panes do not follow each
            // other while each one is rezoomed.
            gridPanel.enableSynchronizing(false);
            gridPanel.savePaneDimensions();
        }

        // Hidden during the change so intermediate layouts are not painted; it is shown again at
        // the end.
        setVisible(false);

        setLayoutValid(false);
        setAdjustMainDivider(false);

        // With an empty list nothing is zoomed, no event fires and the previous zoom is returned.
        if (this.componentList.size() > 0) {
            if (panesVisible) {
                zoomComponents(newZoom);
            } else {
                try {
                    if (chartPanel == null) {
                        setZoomModeAll(5);
                    } else {
                        // The layered pane's location and visible rectangle before zooming are the
                        // anchor for the new view offset.
                        lAnchor = new Point(layeredPane.getLocation());
                        lRect = layeredPane.getVisibleRect();
                        factor2 = currentZoom;
                    }

                    zoomComponents(newZoom);
                } catch (Exception zoomException) {
                }
            }

            // The result is read back from the first component, not taken from newZoom, and
            // becomes currentZoom.
            applied = getZoomFactor();
            currentZoom = applied;
            firePropertyChange("zoomFactorChanged", -1.0, applied);

            // scrolling:
            if (!panesVisible) {
                validate();
            } else {
                if ((rows * columns) < 2) {
                    repaint();
                } else {
                    gridPanel.saveScrollBarValues();

                    if (rows > 1) {
                        validate();
                    }
                }
            }

            if ((chartPanel != null) && (lRect != null)) {
                // Example: anchor x 100, visible width 400, zoom from 1 to 2 gives 100*2/1 -
                // 400*(1-1/2)*0.5 = 200 - 100 = 100.
                viewOffset.x = (int) (((lAnchor.x * applied) / factor2) - (lRect.width
                        * (1 - (factor2 / applied)) * 0.5));
                viewOffset.y = (int) (((lAnchor.y * applied) / factor2) - (lRect.height
                        * (1 - (factor2 / applied)) * 0.5));
                restoreLocation = true;
            }

        }

        // With several visible panes, the divider locations and scroll values saved before zooming
        // are put back.
        if (panesVisible && (gridPanel != null) && ((rows * columns) > 1)) {
            gridPanel.resetDividerLocations();
            gridPanel.resetScrollBarValues();
        }

        setVisible(true);

        if (gridPanel != null) {
            gridPanel.enableSynchronizing(true);
        }

        return applied;
    }

    /**
     * Sets the zoom factor.
     *
     * @param newZoom
     *            the zoom factor to be set
     */
    public double setZoomFactor(double newZoom) {
        double retval = newZoom;
        double oldZoom = currentZoom;
        zoomInProgress = true;

        // Hidden for the whole call. zoomInProgress keeps mainDividerLocation events from being
        // passed on meanwhile.
        setVisible(false);

        if ((gridPanel != null) && getShowPanes()) {
            gridPanel.setAllowDividerReset(false);
        }

        // Changes of 0.001 or less do not zoom. For example, 1.0005 after 1.0 only triggers the
        // one-time full validation.
        if (Math.abs(newZoom - oldZoom) > 0.001) {
            // zooming takes place
            saveMainDividerValues();

            if (gridPanel != null) {
                gridPanel.saveMainDividerValues();
            }

            retval = applyZoom(newZoom);
        } else if (!zoomValidated) {
            // the first validation has to cover all components
            validate();
            zoomValidated = true;
        }

        if ((gridPanel != null) && getShowPanes()) {
            gridPanel.setAllowDividerReset(true);

            if (componentList.size() > 1) {
                gridPanel.validateGrid(componentList);
            }
        }

        // Only a single-row grid is reorganized here, and only when zooming in.
        if ((gridPanel != null) && getShowPanes() && (rows == 1) && (oldZoom < newZoom)) {
            reorganizeGrid(true);
        }

        // With three rows, zooming out below the previous factor revalidates the grid.
        if (panesVisible && (gridPanel != null) && (rows == 3) && (oldZoom > retval)
                && (componentList.size() > 1)) {
            gridPanel.validateGrid(componentList);
        }

        // correct the main divider
        if ((gridPanel != null) && (mainDividerLocation != -1)) {
            setMainDividerLocation(gridPanel.getMainDividerNo(), mainDividerLocation);
        }

        if ((gridPanel != null) && getShowPanes()) {
            saveMainDividerValues();

            if ((mainDividerNo >= 0)) {
                gridPanel.resetMainDividerValues();
            }
        }

        // keep the horizontal scroll bar in place while zooming
        if ((gridPanel != null) && syncHorScrollBar) {
            // The bar numbered rows*columns supplies the value for the bar numbered columns; in a
            // 2x3 grid, bar 6 is copied to bar 3.
            JScrollBar hS = gridPanel.getHorScrollBar(rows * columns);
            int v = hS.getValue();
            JScrollBar hSchart = gridPanel.getHorScrollBar(columns);
            hSchart.setValue(v);
        }

        setVisible(true);

        zoomInProgress = false;

        return retval;
    }

    /**
     * Sets the zoom factor for all components in the components list.
     *
     * @param factor
     *            the zoom factor to be set
     */
    private double zoomComponents(double factor) {
        int a = loopFlag;
        Component c = null;
        double applied = 0.0;
        double temp = 0.0;

        // Every component gets the same factor. The returned value is the zoom read back from the
        // last component that did not throw, or 0.0 if none succeeded.
        for (int i = 0; i < componentList.size(); i++) {
            c = (Component) componentList.get(i);
            temp = ((NeIGraphicalComponent) c).getZoomFactor();

            try {
                ((NeIGraphicalComponent) c).zoom(factor);
                applied = ((NeIGraphicalComponent) c).getZoomFactor();
            } catch (Exception zoomException) {
            }

            if (a != 0) {
                break;
            }
        }

        // Not delivered when factor equals currentZoom, since equal old and new values are
        // dropped.
        firePropertyChange("zoomFactorChanged", currentZoom, factor);
        return applied;
    }

    /**
     * Gets the current zoom factor.
     *
     */
    public double getZoomFactor() {
        double factor = 1.0;
        Component c = null;

        // Falls back to 1.0 for an empty list, a null first entry or a component that throws.
        if (componentList.size() > 0) {
            c = (Component) componentList.get(0);

            if (c != null) {
                try {
                    factor = ((NeIGraphicalComponent) c).getZoomFactor();
                } catch (Exception zoomException) {
                }
            }
        }

        return factor;
    }

    /**
     * Sets the printed page and number of pane parameters.
     *
     * @param orientation
     *            orientation of printed page
     * @param rows
     *            number of panes in a row
     * @param columns
     *            number of panes in a column
     */
    public void setGridParameters(int orientation, int rows, int columns) {
        int a = loopFlag;

        // Example: with rows 1 and columns 1 the second check runs last, so orientation becomes 0.
        if (rows == 1) {
            orientation = 1;
        }

        if (columns == 1) {
            orientation = 0;
        }

        this.orientation = orientation;
        this.rows = rows;
        this.columns = columns;

        // This is the only place that sets singlePane to true; showPanes clears it.
        if ((this.rows * this.columns) < 2) {
            singlePane = true;
        }

        if (((rows * columns) > 1) || panesVisible || singlePane) {
            // create the grid panel
            ensureGridPanel().setGridParameters(orientation, rows, columns);

            if ((rows * columns) > 1) {
                // Stored divider sizes take effect only here. Index 0 is the main divider, indexes
                // 1 to columns-1 the vertical and 1 to rows-1 the horizontal inner dividers. An
                // entry of -1 leaves the grid panel's size unchanged.
                if (verDividerSizes[0] > -1) {
                    ensureGridPanel().setDividerSize(1, verDividerSizes[0]);
                }
                if (horDividerSizes[0] > -1) {
                    ensureGridPanel().setDividerSize(0, horDividerSizes[0]);
                }

                if (columns > 1) {
                    for (int i = 1; i < columns; i++) {
                        if (verDividerSizes[i] > -1) {
                            ensureGridPanel().setDividerSize(i, 1, verDividerSizes[i]);
                        }

                        if (a != 0) {
                            break;
                        }
                    }
                }

                if (rows > 1) {
                    for (int i = 1; i < rows; i++) {
                        if (horDividerSizes[i] > -1) {
                            ensureGridPanel().setDividerSize(i, 0, horDividerSizes[i]);
                        }

                        if (a != 0) {
                            break;
                        }
                    }
                }

                // One-touch settings also take effect only here, so setOneTouchableExpandable must
                // be called before setGridParameters or a setter that calls it.
                ensureGridPanel().setOneTouchableExpandable(1, oneTouchVertical);
                ensureGridPanel().setOneTouchableExpandable(0,
                        oneTouchHorizontal);

                setAdjustMainDivider(true);
            }
        }
    }

    /**
     * Sets the page orientation either to vertical or horizontal.
     *
     * @param orientation
     *            orientation of printed page
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setGridParameters(this.orientation, this.rows, this.columns);
    }

    /**
     * Sets the number of rows.
     *
     * @param rows
     *            number of pane rows
     */
    public void setRows(int rows) {
        this.rows = rows;
        setGridParameters(this.orientation, this.rows, this.columns);
    }

    /**
     * Sets the number of columns.
     *
     * @param columns
     *            number of pane columns
     */
    public void setColumns(int columns) {
        this.columns = columns;
        setGridParameters(this.orientation, this.rows, this.columns);
    }

    /**
     * Gets the page orientation.
     *
     */
    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Gets the number of rows.
     *
     */
    public int getRows() {
        return this.rows;
    }

    /**
     * Gets the number of columns.
     *
     */
    public int getColumns() {
        return this.columns;
    }

    /**
     * Returns the grid panel. If needed the grid panel is created.
     *
     */
    private NeGridPanel ensureGridPanel() {
        if (gridPanel == null) {
            gridPanel = new NeGridPanel();
            gridPanel.setResetScrollBarsAllowed(resetScrollBarsAllowed);
            gridPanel.setTSystems(syncHorScrollBar);
            // Registered once, at creation, so grid events are not delivered twice.
            gridPanel.addPropertyChangeListener(this);
        }

        // These steps run on every call, not only on creation. Each call frees the grid panel's
        // resources and reapplies the stored main divider, and setGridParameters calls this
        // several times.
        gridPanel.freeRessources();
        setMainDividerLocation(mainDividerNo, mainDividerLocation);

        if (zoomModePermanent) {
            gridPanel.synchInnerScrollBars(false);
        }

        return gridPanel;
    }

    /**
     * Returns the chart panel. If needed the chart panel is created.
     *
     */
    private JPanel ensureChartPanel() {
        if (chartPanel == null) {
            chartPanel = new JPanel();
            chartPanel.setLayout(new GridBagLayout());
            chartPanel.setOpaque(true);
        }

        // Every call empties the chart panel; refreshLayout refills it right after.
        chartPanel.removeAll();
        return chartPanel;
    }

    /**
     * Adjusts the layout to the setting of panesVisible.
     *
     */
    private void refreshLayout() {
        int a = loopFlag;

        // Does nothing with an empty list, and with several panes only while reorganizing is
        // enabled.
        if ((componentList.size() > 0) && (reorganizeEnabled || ((rows * columns) <= 1))) {

            if (panesVisible) {
                // turn off chartPanel
                if (chartPanel != null) {
                    // Dropping the chart panel makes the next hidden-pane layout build a fresh
                    // one.
                    super.removeAll();
                    chartPanel = null;
                }

                glassPanel = null;

                // We have a grid panel, so reorganize it
                if (gridPanel != null) {
                    // Scroll bar settings are saved once and replaced while the grid shows the
                    // components.
                    setScrollBarsVisible(false);

                    // The grid is used only with at least two components, and not in two cases:
                    // exactly two components while the top component is enabled, or two or three
                    // components in a 1x1 grid. For example, two components plus an enabled top
                    // component, or three components in one pane, fall through to the single
                    // scroll pane below. Four components in one pane use the grid.
                    if ((componentList.size() >= 2)
                            && ((componentList.size() != 2) || topEnabled == false)
                            && ((componentList.size() < 2) || (componentList.size() > 3) || ((rows * columns) != 1))) {
                        if (singleScrollPane != null) {
                            remove(singleScrollPane);
                            singleScrollPane = null;
                        }

                        gridPanel.addComponents(componentList);

                        this.add(gridPanel, BorderLayout.CENTER);
                        if (topComponent != null) {
                            if (topEnabled) {
                                this.add(topComponent, BorderLayout.NORTH);
                            }
                        }

                        if (bottomComponent != null) {
                            if (bottomEnabled) {
                                this.add(bottomComponent, BorderLayout.SOUTH);
                            }
                        }

                        if (leftComponent != null) {
                            if (leftEnabled) {
                                this.add(leftComponent, BorderLayout.WEST);
                            }
                        }

                        if (rightComponent != null) {
                            if (rightEnabled) {
                                this.add(rightComponent, BorderLayout.EAST);
                            }
                        }
                    } else {
                        // show the first component alone in a scroll pane
                        if (singlePanel == null) {
                            singlePanel = new JPanel();
                            singlePanel.setLayout(new BorderLayout());

                            if (a != 0) {
                                singlePanel.removeAll();
                            }
                        } else {
                            singlePanel.removeAll();
                        }

                        singlePanel.setOpaque(true);
                        // Adding the first component here takes it out of the container that held
                        // it before, so the grid panel no longer shows it.
                        singlePanel.add((Component) componentList.get(0), BorderLayout.CENTER);

                        if (singleScrollPane != null) {
                            remove(singleScrollPane);
                            singleScrollPane = null;
                        }

                        singleScrollPane = new JScrollPane(singlePanel);

                        if (gridPanel != null) {
                            this.remove(gridPanel);
                        }

                        // Removes the grid panel and side components, so only the scroll pane with
                        // the first component remains.
                        super.removeAll();
                        this.add(singleScrollPane, BorderLayout.CENTER);
                    }

                    // needsLayout is cleared only once a main divider number and location are
                    // stored.
                    if (needsLayout && (mainDividerNo > -1) && (mainDividerLocation > -1)) {
                        needsLayout = false;
                    }
                }
            } else if (componentList.size() >= 1) {
                // Set the position of the upper left corner and the window size
                if (gridPanel != null) {
                    // Removes the grid panel and any side components before the chart layout is
                    // built.
                    super.removeAll();
                }

                if ((glassPanel != null) && (layeredPane != null)) {
                    layeredPane.remove(glassPanel);
                    glassPanel = null;
                }

                // turn on chartPanel
                ensureChartPanel();

                // start with the second component unless there is only one component or one pane
                int first = 1;
                // Example: three components in a 2x2 grid put components 1 and 2 on the chart
                // panel. Three components in a 1x1 grid, or a single component, put everything
                // from index 0 on it.
                if (componentList.size() == 1 || ((rows * columns) == 1 && componentList.size() > 1)) {
                    first = 0;
                }

                int last = componentList.size();
                NeIGraphicalComponent component = null;

                // create layout for chartPanel
                NeChartLayouter aLayouter = new NeChartLayouter();
                aLayouter.doLayout(componentList, columns, 1);
                for (int i = first; i < last; i++) {
                    component = (NeIGraphicalComponent) componentList.elementAt(i);
                    component.getGridX();

                    // A print area of -1 keeps a component off the chart panel, although it stays
                    // in the component list and is still zoomed and listened to.
                    if (component.getPrintArea() != -1) {
                        // add canvas to panel at the correct location
                        addToGrid(chartPanel, component, component.getGridX(),
                                component.getGridY(), component.getGridWidth(),
                                component.getGridHeight(), component.getGridWeightX(),
                                component.getGridWeightY(), component.getGridFill());
                    }

                    if (a != 0) {
                        break;
                    }
                }

                ensureLayeredPane();

                // Add the chartPanel
                if (layeredPane != null) {
                    // ensureLayeredPane emptied the pane, so the chart and glass panels are added
                    // again on each refresh.
                    layeredPane.add(chartPanel);

                    if (zoomEnabled) {
                        ensureGlassPanel();
                        layeredPane.add(glassPanel);
                    }

                    // JLayeredPane keeps higher layers at lower child indexes. Once the glass
                    // panel moves to DRAG_LAYER it becomes child 0 and the chart panel child 1.
                    // mouseMoved, mouseExited and getPositionWD rely on this: they read the chart
                    // panel as getComponent(1) only while a glass panel exists.
                    layeredPane.setLayer(chartPanel, JLayeredPane.DEFAULT_LAYER.intValue());

                    if (glassPanel != null) {
                        // On the drag layer the glass panel lies above the chart panel, so it
                        // receives mouse input before the diagrams do.
                        layeredPane.setLayer(glassPanel, JLayeredPane.DRAG_LAYER.intValue());
                    }

                    ensureScrollPane(layeredPane);
                    this.add(scrollPane, BorderLayout.CENTER);
                }

                // The chart panel takes its own preferred size first; the layered pane copies it,
                // so the scroll pane's extent follows the grid bag result.
                chartPanel.getPreferredSize();
                chartPanel.setSize(chartPanel.getPreferredSize());
                chartPanel.validate();

                layeredPane.setPreferredSize(chartPanel.getPreferredSize());
                layeredPane.validate();

                // Calculate preferred size of the screen manager
                int w = (int) (layeredPane.getPreferredSize().getWidth()) + 5;
                int h = (int) (layeredPane.getPreferredSize().getHeight()) + 5;

                // The preferred size is the layered pane's preferred size plus 5 pixels each way;
                // doLayout centres against it.
                setPreferredSize(new Dimension(w, h));

            }

            if ((rows * columns) == 1) {
                repaint(getVisibleRect());
            }

            // Each refresh schedules at most one pending garbage collection.
            scheduleGarbageCollection();
        }
    }

    /**
     * Switches the visibility of panes depending on the setting of the argument.
     *
     *@param enable
     *            if false the panes are not aligned and one screen label is shown in one window
     */
    public void showPanes(boolean enable) {
        setVisible(false);

        // The first time panes are shown for a single-pane grid, the grid is validated and
        // singlePane is cleared.
        if (((rows * columns) < 2) && enable && !panesVisible && singlePane) {
            gridPanel.validateGrid(componentList);
            singlePane = false;
        }

        // If panes are already visible, the panes are only invalidated and the container
        // revalidated.
        if (enable && panesVisible) {
            // Panels are already visible
            if (gridPanel != null) {
                gridPanel.invalidatePanes();
            }

            validate();
            setVisible(true);
            return;
        }

        // Panels are not visible - make them visible
        if (enable && (enable != panesVisible)) {
            // With a single row panesVisible is not switched here; the later comparison with
            // enable does it.
            if (rows > 1) {
                panesVisible = enable;
            }

            refreshLayout();
        }

        if (enable) {
            zoomEnabled = false;
            // 1.0001 differs from 1.0 by less than the 0.001 tolerance of setZoomFactor, so a
            // later setZoomFactor(1.0) does not zoom again. applyZoom itself always rezooms.
            this.applyZoom(1.0001);
        }

        if (componentList.size() > 1) {
            setAdjustMainDivider(true);
        }

        // The actual switch happens here. refreshLayout rebuilds the grid or chart panel, and the
        // panes then get saved dimensions, scroll values and reset dividers.
        if (enable != panesVisible) {
            panesVisible = enable;
            refreshLayout();
            this.revalidate();

            if ((rows * columns) > 1) {
                revalidatePanes();

                if ((componentList.size() > 0) && panesVisible && (gridPanel != null)) {
                    gridPanel.savePaneDimensions();
                    gridPanel.saveScrollBarValues();
                    gridPanel.resetDividerLocations();
                    gridPanel.invalidatePanes();

                    this.validate();
                }
            }
        } else if (enable && panesVisible) {
            refreshLayout();
            this.revalidate();
        }

        if ((gridPanel != null) && zoomModePermanent) {
            gridPanel.invalidatePanes();
        }

        setVisible(true);

        if (enable && (rows == 1) && (gridPanel != null)) {
            gridPanel.validateGrid(componentList);
        }
    }

    /**
     * This method changes the display for the screen label overview. All panes should be shown and the size should
     * correspond to the setting of the screen manager.
     *
     */
    public void overview() {
        setVisible(false);
        setScrollBarsVisible(false);

        if (overviewSize != null) {
            setSize(overviewSize);
        }

        if (getShowPanes()) {
            // The location while panes are shown becomes panelOffset, which doLayout subtracts
            // from the parent size and adds to y.
            panelOffset = getLocation();
        }

        showPanes(false);

        if (zoomModePermanent) {
            this.setZoomEnabled(true);
        }

        // The zoom is fitted first, then the view offset goes back to the origin.
        fitIntoFrame();
        viewOffset.x = 0;
        viewOffset.y = 0;

        setVisible(true);
    }

    /**
     * This method changes the display to 1:1 zooming.
     *
     */
    public void oneToOne() {
        setVisible(false);

        double factor = 1.0;
        setAdjustMainDivider(true);

        try {
            applyZoom(factor);
        } catch (Exception ex) {
        }

        if ((gridPanel != null) && getShowPanes()) {
            gridPanel.validateGrid(this.componentList);
        }

        if (!panesVisible) {
            refreshLayout();
        }

        setVisible(true);
    }

    /**
     * Zooms so that the content fits into the parent with a margin of 10 pixels.
     *
     */
    public void fitIntoFrame() {
        setVisible(false);

        // Any failure, for instance before a parent exists, leaves the zoom unchanged and only
        // restores visibility.
        try {
            double max = 1;
            double width;
            double height;
            double xMout = 1.0;
            double yMout = 1.0;
            double respX = 1;
            double respY = 1;
            double ZOOMBORDER = 10;
            double factor = getZoomFactor();

            // find out preferred width and height in WD coordinates
            Dimension preferredSize = getPreferredSize();
            // Example: preferred size 1000x500 at zoom 2 is 500x250 in WD. A 610x410 parent gives
            // (610-10)/500 = 1.2 and (410-10)/250 = 1.6, so the zoom becomes the smaller, 1.2.
            width = (preferredSize.width / factor);
            height = (preferredSize.height / factor);

            // calculate dimensions in multiples of the panel dimensions
            Dimension currentSize = getParent().getSize();
            xMout = currentSize.width;
            yMout = currentSize.height;

            respX = (xMout - ZOOMBORDER) / (width);
            respY = (yMout - ZOOMBORDER) / (height);

            // find optimal fit factor
            if (respX < respY) {
                max = respX;

                if (loopFlag != 0) {
                    max = respY;
                }
            } else {
                max = respY;
            }

            // set new zoom factor
            if (factor != max) {
                applyZoom(max);
            }

            validate();

        } catch (Exception ze) {
        }

        setVisible(true);
    }

    /**
     * Sets the control panel for manual zooming. Has no effect.
     *
     * @param controlPanel
     *            the control panel to navigate or zoom the diagrams
     */
    public void setControlPanel(NeDiagramControlPanel controlPanel) {
    }

    /**
     * Get the present component list.
     *
     * @return componentList the current component list
     */
    public Vector getComponentList() {
        return componentList;
    }

    /**
     * Sets the zoom mode on all components.
     *
     * @param mode
     *            the mode to be set on all components
     */
    private void setZoomModeAll(int mode) {
        int a = loopFlag;
        Component c = null;

        if (componentList.size() > 0) {
            for (int i = 0; i < componentList.size(); i++) {
                c = (Component) componentList.get(i);
                try {
                    ((NeIGraphicalComponent) c).setZoomMode(mode);
                } catch (Exception ex) {
                }

                if (a != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Gets the number of panes.
     *
     */
    public int getNoOfPanes() {
        return this.rows * this.columns;
    }

    /**
     * Sets the main frame.
     *
     * @param frame
     *            the main frame
     */
    public void setMainFrame(JFrame frame) {
        this.mainFrame = frame;
    }

    /**
     * Sets the main applet.
     *
     * @param applet
     *            the main applet
     */
    public void setMainFrame(JApplet applet) {
        this.mainApplet = applet;
    }

    /**
     * Sets the usage of a zoom panel.
     *
     * @param flag
     *            switch the zoom panel on (true) or off (false)
     */
    public void setZoomEnabled(boolean flag) {
        if (flag != zoomEnabled) {
            zoomEnabled = flag;
            refreshLayout();
        }
    }

    /**
     * Returns the setting for the zoom panel.
     *
     */
    public boolean getZoomEnabled() {
        return this.zoomEnabled;
    }

    /**
     * Saves the scroll bar settings of all diagrams and sets fixed settings, or restores the saved settings.
     *
     * @param enable
     *            if true restore scroll bar settings, if false save the settings and replace them
     */
    private void setScrollBarsVisible(boolean enable) {
        int a = loopFlag;
        int i = 0;
        NeIGraphicalComponent currentComponent = null;

        // With fewer than two components the scroll bars are left as they are.
        if (componentList.size() < 2) {
            return;
        }

        if (enable) {
            // Restore the original scroll bar visibility settings
            if (scrollBarsSaved) {
                for (i = 0; i < componentList.size(); i++) {
                    currentComponent = (NeIGraphicalComponent) componentList.get(i);

                    try {
                        currentComponent.setShowHorScrollBar(savedHorScroll[i]);
                        currentComponent.setShowVerScrollBar(savedVerScroll[i]);
                    } catch (Exception zoomException) {
                    }

                    if (a != 0) {
                        break;
                    }
                }
            }

            return;
        }

        // Save horizontal and vertical scroll bar settings and then replace them
        for (i = 0; i < componentList.size(); i++) {
            currentComponent = (NeIGraphicalComponent) componentList.get(i);

            // Settings are recorded only once, until adding or replacing components clears
            // scrollBarsSaved, so repeated calls never save the forced values. The arrays hold 100
            // entries indexed by list position.
            if (!scrollBarsSaved) {
                savedHorScroll[i] = currentComponent.getShowHorScrollBar();
                savedVerScroll[i] = currentComponent.getShowVerScrollBar();
            }

            try {
                currentComponent.setShowHorScrollBar(31);
                currentComponent.setShowVerScrollBar(21);
            } catch (Exception zoomException) {
            }

            if (a != 0) {
                break;
            }
        }

        scrollBarsSaved = true;
    }

    /**
     * Returns the layered pane. If needed the layered pane is created.
     *
     */
    private JLayeredPane ensureLayeredPane() {
        if (layeredPane == null) {
            layeredPane = new JLayeredPane();
            layeredPane.setLayout(new BorderLayout());
            layeredPane.setOpaque(true);
        }

        layeredPane.removeAll();
        return layeredPane;
    }

    /**
     * Returns the glass pane. If needed the glass pane is created.
     *
     */
    private NeScreenManagerGlassPanel ensureGlassPanel() {
        // Listeners are attached only when the glass panel is created; setExtMouseListeners
        // reaches only glass panels created afterwards.
        if (glassPanel == null) {
            glassPanel = new NeScreenManagerGlassPanel();
            glassPanel.addPropertyChangeListener(this);
            glassPanel.addMouseObserverListener(this);

            if (extObserver != null) {
                glassPanel.addMouseObserverListener(extObserver);
            }

            if (extMouseListener != null) {
                glassPanel.addMouseListener(extMouseListener);

            }

            if (extMouseMotionListener != null) {
                glassPanel.addMouseMotionListener(extMouseMotionListener);
            }
        }

        return glassPanel;
    }

    /**
     * Returns the scroll pane around the layered pane. If needed the scroll pane is created.
     */
    private JScrollPane ensureScrollPane(JLayeredPane pane) {
        if (scrollPane == null) {
            // Wraps the layeredPane field; created once and reused on every refresh.
            scrollPane = new JScrollPane(layeredPane);

            // Block increment 50 and unit increment 10 pixels, the same for both bars.
            int hor = 50;
            int ver = 10;

            scrollPane.getHorizontalScrollBar().setBlockIncrement(hor);
            scrollPane.getVerticalScrollBar().setBlockIncrement(hor);
            scrollPane.getHorizontalScrollBar().setUnitIncrement(ver);
            scrollPane.getVerticalScrollBar().setUnitIncrement(ver);

            scrollPane.getViewport().setOpaque(true);
            // Blit scrolling copies the already painted area and repaints only the newly exposed
            // part.
            scrollPane.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);

            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }

        return scrollPane;
    }

    /**
     * Defines if the divider of the given orientation is one touch expandable.
     *
     * @param orientation
     *            the orientation of the divider (1 vertical, 0 horizontal)
     * @param enable
     *            if true the oneTouchExpandable property is true. Otherwise false
     */
    public void setOneTouchableExpandable(int orientation, boolean enable) {
        if (orientation == 1) {
            oneTouchVertical = enable;
        }

        if (orientation == 0) {
            oneTouchHorizontal = enable;
        }
    }

    /**
     * Returns true if the divider of the given orientation is one touch expandable.
     *
     * @param orientation
     *            the orientation of the divider (1 vertical, 0 horizontal)
     */
    public boolean getOneTouchableExpandable(int orientation) {
        boolean isOneTouchExpandable = false;

        if (orientation == 1) {
            isOneTouchExpandable = oneTouchVertical;
        }

        if (orientation == 0) {
            isOneTouchExpandable = oneTouchHorizontal;
        }

        return isOneTouchExpandable;
    }

    /**
     * Sets the size of the horizontal or vertical divider.
     *
     * @param i
     *            divider number
     * @param orientation
     *            the divider orientation (1 vertical, 0 horizontal)
     * @param size
     *            divider size
     */
    public void setDividerSize(int i, int orientation, int size) {
        // Only stored; the next setGridParameters applies it. i must be below maxPanes.
        if (orientation == 1) {
            verDividerSizes[i] = size;
        }

        if (orientation == 0) {
            horDividerSizes[i] = size;
        }
    }

    /**
     * Gets the size of the horizontal or vertical divider.
     *
     * @param i
     *            divider number
     * @param orientation
     *            the divider orientation (1 vertical, 0 horizontal)
     */
    public int getDividerSize(int i, int orientation) {
        int dividerSize = -1;

        if (orientation == 1) {
            dividerSize = verDividerSizes[i];
        }

        if (orientation == 0) {
            dividerSize = horDividerSizes[i];
        }

        return dividerSize;
    }

    /**
     * Sets the main divider size.
     *
     * @param orientation
     *            divider orientation (1 vertical, 0 horizontal)
     *@param size
     *            divider size
     */
    public void setDividerSize(int orientation, int size) {
        // Index 0 of each array holds the main divider size.
        if (orientation == 1) {
            verDividerSizes[0] = size;
        }

        if (orientation == 0) {
            horDividerSizes[0] = size;
        }
    }

    /**
     * Gets the main divider size.
     *
     * @param orientation
     *            divider orientation (1 vertical, 0 horizontal)
     */
    public int getDividerSize(int orientation) {
        int dividerSize = -1;

        if (orientation == 1) {
            dividerSize = verDividerSizes[0];
        }

        if (orientation == 0) {
            dividerSize = horDividerSizes[0];
        }

        return dividerSize;
    }

    /**
     * Sets the main divider to the position given in the argument. The values are stored and, if a grid panel
     * exists, passed to it.
     *
     * @param number
     *            divider number
     * @param loc
     *            the given location
     * @return the result of the grid panel, false if nothing was set
     */
    public boolean setMainDividerLocation(int number, int loc) {
        boolean valid = false;
        // Number and location are stored, and dividerAdjustMode is set, even when nothing reaches
        // the grid panel: no grid panel, number -1 or a negative location.
        this.mainDividerNo = number;
        mainDividerLocation = loc;
        lastMainDivider = loc;
        dividerAdjustMode = true;

        if ((gridPanel != null) && (number != -1) && (loc >= 0)) {
            valid = gridPanel.setMainDividerLocation(number, loc);
            // The stored location is what the grid panel actually took, which may differ from loc.
            mainDividerLocation = gridPanel.getMainDividerLocation(number);
        }
        return valid;
    }

    /**
     * Gets the main divider location.
     *
     * @param number
     *            divider number
     */
    public int getMainDividerLocation(int number) {
        if (gridPanel != null) {
            return gridPanel.getMainDividerLocation(number);
        } else {
            return -1;
        }
    }

    /**
     * Gets the vertical divider location.
     *
     * @param number
     *            divider number
     */
    public int getVerDividerLocation(int number) {
        int loc = -1;

        if (gridPanel != null) {
            loc = gridPanel.getVerDividerLocation(number);
        }

        return loc;
    }

    /**
     * Sets the vertical divider to the position given in the argument.
     *
     * @param number
     *            vertical divider number
     * @param loc
     *            given divider location
     */
    public boolean setVerDividerLocation(int number, int loc) {
        boolean valid = false;

        if ((gridPanel != null) && (number != -1) && (loc >= 0)) {
            // Remembered so propertyChange can recognise this divider's moves and report them as
            // mainVerDividerLocation.
            verDividerNo = number;
            valid = gridPanel.setVerDividerLocation(number, loc);
        }

        return valid;
    }

    /**
     * Enables automatic setting of the main divider. The property adjustMainDivider is set to the given boolean value.
     *
     * @param enable
     *            causes placing the main divider to an appropriate location
     */
    private void setAdjustMainDivider(boolean enable) {
        // With one component or none nothing happens and no grid panel is created.
        if (componentList.size() > 1) {
            if (gridPanel == null) {
                ensureGridPanel();
            }

            if (gridPanel != null) {
                gridPanel.setAdjustMainDivider(enable);
            }
        }
    }

    /**
     * Forwards the event with the parent component of the event to all listeners.
     *
     * @param event
     *            the mouse event
     */
    public void mouseStopped(de.telrivan.common.event.NeMouseObserverEvent event) {
        Point p = event.getPoint();
        Component component = null;

        // Passed on with this screen manager as source and the event's parent as component.
        if (event.getSource() instanceof Component) {
            component = event.getParent();

            fireMouseStopped(new de.telrivan.common.event.NeMouseObserverEvent(this, p, component));
        }
    }

    /**
     * Forwards the event with the component at the mouse position to all listeners if the panes are not visible.
     *
     * @param event
     *            the mouse event
     */
    public void mouseClickedLeft(de.telrivan.common.event.NeMouseObserverEvent event) {
        if (panesVisible == false) {
            Point p = event.getPoint();
            Component component = null;

            component = chartPanel.getComponentAt(event.getPoint());

            fireMouseClickedLeft(new de.telrivan.common.event.NeMouseObserverEvent(this, p, component));
        }
    }

    /**
     * Forwards the event with the component at the mouse position to all listeners if the panes are not visible.
     *
     * @param event
     *            the mouse event.
     */
    public void mouseClickedRight(de.telrivan.common.event.NeMouseObserverEvent event) {
        if (panesVisible == false) {
            Point p = event.getPoint();
            Component component = null;

            component = chartPanel.getComponentAt(event.getPoint());

            fireMouseClickedRight(new de.telrivan.common.event.NeMouseObserverEvent(this, p, component));
        }
    }

    /**
     * The movement of the mouse is forwarded to all listeners.
     *
     * @param event
     *            the mouse event.
     */
    public void mouseMoved(de.telrivan.common.event.NeMouseObserverEvent event) {
        // Passed on only with panes hidden and a glass panel present; the chart panel is then
        // child 1.
        if (panesVisible == false) {
            if (glassPanel != null) {
                Point p = event.getPoint();
                Component component = null;

                component = layeredPane.getComponent(1).getComponentAt(event.getPoint());

                fireMouseMoved(new de.telrivan.common.event.NeMouseObserverEvent(this, p, component));
            }
        }
    }

    /**
     * The exiting of the mouse is forwarded to all listeners.
     *
     * @param event
     *            the mouse event.
     */
    public void mouseExited(de.telrivan.common.event.NeMouseObserverEvent event) {
        if (panesVisible == false) {
            if (glassPanel != null) {
                Point p = event.getPoint();
                Component component = null;

                component = layeredPane.getComponent(1).getComponentAt(event.getPoint());

                fireMouseExited(new de.telrivan.common.event.NeMouseObserverEvent(this, p, component));
            }
        }
    }

    /**
     * Notifies all registered mouse observers.
     *
     * @param event
     *            the mouse event.
     */
    protected void fireMouseClickedLeft(de.telrivan.common.event.NeMouseObserverEvent event) {
        int a = loopFlag;

        if (mouseObservers != null) {
            // Add and remove replace mouseObservers with a changed copy, so this loop runs over a
            // fixed list. A listener added or removed during dispatch takes effect with the next
            // event.
            Vector v = mouseObservers;
            int cnt = v.size();

            for (int i = 0; i < cnt; i++) {
                de.telrivan.common.event.NeMouseObserverListener l = (de.telrivan.common.event.NeMouseObserverListener) v.elementAt(i);
                l.mouseClickedLeft(event);

                if (a != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Notifies all registered mouse observers.
     *
     * @param event
     *            the mouse event.
     */
    protected void fireMouseClickedRight(de.telrivan.common.event.NeMouseObserverEvent event) {
        int a = loopFlag;

        if (mouseObservers != null) {
            Vector v = mouseObservers;
            int cnt = v.size();

            for (int i = 0; i < cnt; i++) {
                de.telrivan.common.event.NeMouseObserverListener
                        l = (de.telrivan.common.event.NeMouseObserverListener) v.elementAt(i);
                l.mouseClickedRight(event);

                if (a != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Notifies all registered mouse observers.
     *
     * @param event
     *            the mouse event.
     */
    protected void fireMouseMoved(de.telrivan.common.event.NeMouseObserverEvent event) {
        int a = loopFlag;

        if (mouseObservers != null) {
            Vector v = mouseObservers;
            int cnt = v.size();

            for (int i = 0; i < cnt; i++) {
                de.telrivan.common.event.NeMouseObserverListener
                        l = (de.telrivan.common.event.NeMouseObserverListener) v.elementAt(i);
                l.mouseMoved(event);

                if (a != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Notifies all registered mouse observers.
     *
     * @param event
     *            the mouse event.
     */
    protected void fireMouseExited(de.telrivan.common.event.NeMouseObserverEvent event) {
        int a = loopFlag;

        if (mouseObservers != null) {
            Vector v = mouseObservers;
            int cnt = v.size();

            for (int i = 0; i < cnt; i++) {
                de.telrivan.common.event.NeMouseObserverListener l = (de.telrivan.common.event.NeMouseObserverListener) v.elementAt(i);
                l.mouseExited(event);

                if (a != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Notifies all registered mouse observers.
     *
     * @param event
     *            the mouse event.
     */
    protected void fireMouseStopped(de.telrivan.common.event.NeMouseObserverEvent event) {
        int a = loopFlag;

        if (mouseObservers != null) {
            Vector v = mouseObservers;
            int cnt = v.size();

            for (int i = 0; i < cnt; i++) {
                de.telrivan.common.event.NeMouseObserverListener l = (de.telrivan.common.event.NeMouseObserverListener) v.elementAt(i);
                l.mouseStopped(event);

                if (a != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Returns the point of position in WD coordinates. With a glass panel the component at the mouse position is used,
     * otherwise the parent of the event.
     *
     * @param event
     *            the mouse event.
     */
    public Point getPositionWD(NeMouseObserverEvent event) {
        int x = 0;
        int y = 0;
        Point p = new Point(x, y);
        Component component = null;

        // With a glass panel, the location of the component under the point is subtracted before
        // conversion. Without one, the point is converted as it is against the event's parent. In
        // both cases the result is (0,0) when no component is found or the conversion throws.
        if (glassPanel != null) {
            Point p1 = event.getPoint();

            if (layeredPane != null) {
                component = ((JPanel) layeredPane.getComponent(1)).getComponentAt(p1);
            }

            try {
                if (component != null) {
                    Point location = component.getLocation();
                    x = ((NeIGraphicalComponent) component).xCanvasDVToWD(p1.x - location.x);
                    y = ((NeIGraphicalComponent) component).yCanvasDVToWD(p1.y - location.y);
                }

                p.x = x;
                p.y = y;
            } catch (Exception ex) {
            }
        } else {
            Point p1 = event.getPoint();
            component = event.getParent();

            try {
                if (component != null) {
                    x = ((NeIGraphicalComponent) component).xCanvasDVToWD(p1.x);
                    y = ((NeIGraphicalComponent) component).yCanvasDVToWD(p1.y);
                }

                p.x = x;
                p.y = y;
            } catch (Exception ex) {
            }
        }

        return p;
    }

    /**
     * This auxiliary method removes all mouse observer listeners from the component.
     *
     * @param component
     *            the component
     */
    private void unregisterComponent(Component component) {
        int a = loopFlag;
        NeMouseObserverListener listener = null;
        ((NeIGraphicalComponent) component).removeMouseObserverListener(this);

        if (mouseObservers != null) {
            for (int i = 0; i < mouseObservers.size(); i++) {
                listener = (NeMouseObserverListener) mouseObservers.get(i);

                ((NeIGraphicalComponent) component).removeMouseObserverListener(listener);

                if (a != 0) {
                    break;
                }
            }
        }
    }

    /**
     * This auxiliary method adds all mouse observer listeners to the component.
     *
     * @param component
     *            the component
     */
    private void registerComponent(Component component) {
        int a = loopFlag;
        NeMouseObserverListener listener = null;
        ((NeIGraphicalComponent) component).addMouseObserverListener(this);

        if (mouseObservers != null) {
            for (int i = 0; i < mouseObservers.size(); i++) {
                listener = (NeMouseObserverListener) mouseObservers.get(i);

                ((NeIGraphicalComponent) component).addMouseObserverListener(listener);

                if (a != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Shows an info window.
     *
     * @param p
     *            the point in WD where the window is set
     * @param header
     *            the window item title
     * @param line
     *            some text information
     * @param component
     *            component showing the info window
     * @param bg
     *            background color of info window
     */
    public void showInfoWindow(Point p, String header, String line,
            NeGraphicalComponent component, Color bg) {
        NeTooltipThread t = null;
        NeIInfoWindow w = component.getOrCreateInfoWindow();

        if (header != null) {
            w.setInfolineHeader((short) 0, header);
        }

        if (line != null) {
            w.setInfolineText((short) 0, line);
        }

        w.recalculateSize();

        w.setBackgroundColor(bg);

        int xx = component.xWDToCanvasDV(p.x);
        // The window appears 25 pixels below the converted point.
        int yy = component.yWDToCanvasDV(p.y) + 25;
        component.showInfoWindow(xx, yy, 0, 0);

        // hide the info window after a timeout
        t = new NeTooltipThread(component);
        // Each call starts its own thread; earlier threads still hide their component after their
        // 10 seconds.
        t.start();

        // Remembered so hideInfoWindow also hides the last window shown here.
        infoComponent = component;
        infoWindowVisible = true;
    }

    /**
     * Sets the info window invisible
     *
     * @param component
     *            the component showing the info window.
     */
    public void hideInfoWindow(NeIGraphicalComponent component) {
        ((NeGraphicalComponent) component).hideInfoWindow();

        if (infoComponent != null) {
            infoComponent.hideInfoWindow();
        }

        infoWindowVisible = false;
    }

    /**
     * Sets all info windows invisible.
     *
     */
    public void hideInfoWindows() {
        int a = loopFlag;
        Enumeration e = componentList.elements();

        while (e.hasMoreElements()) {
            try {
                ((NeGraphicalComponent) e.nextElement()).hideInfoWindow();
            } catch (Exception ex) {
                // A failing component is reported, and the loop goes on with the next one.
                System.out.println("NeScreenManager: Error ! Cannot hide info window.");
                ex.printStackTrace();

                if (a != 0) {
                    break;
                }
            }
        }

        infoWindowVisible = false;
    }

    /**
     * Returns true if an info window is shown.
     *
     */
    public boolean isInfoWindowVisible() {
        return infoWindowVisible;
    }

    /**
     * Sets the document base.
     *
     */
    public void setDocumentBase(java.net.URL documentBase) {
        this.documentBase = documentBase;
    }

    /**
     * Sets the layout valid entry.
     *
     * @param valid
     *            the new value
     */
    private void setLayoutValid(boolean valid) {
        this.layoutValid = valid;
    }

    /**
     * Clears the components.
     *
     */
    public void clearComponents() {
        // Divider locations are saved before the list is cleared, so they stay available for the
        // next components.
        saveMainDividerValues();
        removeAll();
        scrollBarsSaved = false;
    }

    /**
     * Returns true if zooming is blocked; currently never.
     *
     */
    private boolean isZoomBlocked() {
        return false;
    }

    /**
     * Adds a view component for the given component with synchronizing components.
     *
     * @param c
     *            the graphical component adapted here
     * @param horSync
     *            horizontal synchronizing component
     * @param verSync
     *            vertical synchronizing component
     * @param printArea
     *            the print area
     * @return the created view component
     */
    public NeViewComponent addComponentRightFixed(NeIGraphicalComponent c,
            NeIGraphicalComponent horSync, NeIGraphicalComponent verSync, int printArea) {
        NeViewComponent vc = null;

        // create view component and fill it
        vc = new NeViewComponent(c, true);
        vc.setHorSyncComponent(horSync);
        vc.setVerSyncComponent(verSync);
        vc.setPagingMode(c.getPagingMode());
        vc.setGridFill(c.getGridFill());

        // add view component to componentList
        addComponent(vc, printArea);
        return vc;
    }

    /**
     * Adds a view component showing the given component.
     *
     */
    public NeViewComponent addComponentDouble(Component component, int printArea) {
        NeViewComponent vc = null;

        // create view component and fill it
        vc = new NeViewComponent(true, true);
        vc.setExternalComponentToView((NeIGraphicalComponent) component);
        vc.setPagingMode(((NeIGraphicalComponent) component).getPagingMode());
        vc.setGridFill(((NeIGraphicalComponent) component).getGridFill());
        vc.setBackground(component.getBackground());
        vc.setOpaque(component.isOpaque());

        // add view component to componentList
        addComponent(vc, printArea);
        return vc;
    }

    /**
     * Sets zoomMode permanent functionality for Zooming Panels.
     *
     */
    public void setZoomModePermanent(boolean mode) {
        // A grid panel created later gets the same setting in ensureGridPanel.
        zoomModePermanent = mode;

        if (zoomModePermanent) {
            if (gridPanel != null) {
                gridPanel.synchInnerScrollBars(false);
            }
        }
    }

    /**
     * Chooses if the cumulative redraw should be switched on (true) or off (false).
     *
     * @param hold
     *            if cumulative redraw is chosen
     */
    public void setCumulativeRedraw(boolean hold) {
        int a = loopFlag;
        Object c = null;

        // Every component must be an NeGraphicalComponent.
        for (int i = 0; i < this.componentList.size(); i++) {
            c = this.componentList.get(i);
            ((NeGraphicalComponent) c).setCumulativeRedraw(hold);

            if (a != 0) {
                break;
            }
        }

        // Switching off repaints and shows the hand cursor on the glass panel; switching on hides
        // it.
        if (hold == false) {
            repaint();

            if (glassPanel != null) {
                glassPanel.showHandCursor(true);
            } else {
                return;
            }
        } else {
            if (glassPanel != null) {
                glassPanel.showHandCursor(false);
            }
        }
    }

    /**
     * Switches on cumulative redraw and paints the screen manager immediately.
     *
     */
    public void cumulativeRedraw() {
        if (false) {
            this.repaint();
        } else {
            setCumulativeRedraw(true);
        }

        // Paints the whole area at once, unless painting is disabled.
        paintImmediately(0, 0, getBounds().width, getBounds().height);
    }

    /**
     * Sets a component on top.
     */
    public void addTopComponent(JComponent c) {
        topComponent = c;

        // A null argument clears the reference but leaves topEnabled as it was.
        if (topComponent != null) {
            topEnabled = true;
            refreshLayout();
        }
    }

    /**
     * Retrieves the top component.
     */
    public JComponent getTopComponent() {
        return topComponent;
    }

    /**
     * Sets a component at the bottom.
     */
    public void addBottomComponent(JComponent c) {
        bottomComponent = c;

        if (bottomComponent != null) {
            bottomEnabled = true;
            needsLayout = true;
            refreshLayout();
        }
    }

    /**
     * Retrieves the bottom component.
     */
    public JComponent getBottomComponent() {
        return bottomComponent;
    }

    /**
     * Places a component on the left side.
     */
    public void addLeftComponent(JComponent component) {
        leftComponent = component;

        if (leftComponent != null) {
            leftEnabled = true;
            refreshLayout();
        }
    }

    /**
     * Retrieves the left component.
     */
    public JComponent getLeftComponent() {
        return leftComponent;
    }

    /**
     * Places a component on the right side.
     */
    public void addRightComponent(JComponent component) {
        rightComponent = component;

        if (rightComponent != null) {
            rightEnabled = true;
            refreshLayout();
        }
    }

    /**
     * Retrieves the right component.
     */
    public JComponent getRightComponent() {
        return rightComponent;
    }

    /**
     * Refreshes the layout, then validates.
     */
    public void validate() {
        // Every validate also rebuilds the layout through refreshLayout; superValidate validates
        // without it.
        refreshLayout();
        super.validate();
    }

    /**
     * Sets whether scroll bars may be reset. This information is passed to the grid panel.
     */
    public void setResetScrollBarsAllowed(boolean resetAllowed) {
        this.resetScrollBarsAllowed = resetAllowed;

        if (gridPanel != null) {
            gridPanel.setResetScrollBarsAllowed(this.resetScrollBarsAllowed);
        }
    }

    /**
     * Adds or removes the top component.
     */
    public void enableTopComponent(boolean t) {
        if (topComponent != null) {
            if (t) {
                // The component is added and the flag set, then the container is validated without
                // refreshLayout.
                this.add(topComponent, BorderLayout.NORTH);

                if (loopFlag != 0) {
                    remove(topComponent);
                }
            } else {
                remove(topComponent);
            }

            this.topEnabled = t;
            super.validate();
        }
    }

    /**
     * Adds or removes the bottom component.
     */
    public void enableBottomComponent(boolean t) {
        if (bottomComponent != null) {
            if (t) {
                this.add(bottomComponent, BorderLayout.SOUTH);

                if (loopFlag != 0) {
                    remove(bottomComponent);
                }
            } else {
                remove(bottomComponent);
            }

            this.bottomEnabled = t;
            super.validate();
        }
    }

    /**
     * Activates or deactivates the left element.
     */
    public void enableLeftComponent(boolean t) {
        if (leftComponent != null) {
            if (t) {
                this.add(leftComponent, BorderLayout.WEST);

                if (loopFlag != 0) {
                    remove(leftComponent);
                }
            } else {
                remove(leftComponent);
            }

            this.leftEnabled = t;
            super.validate();
        }
    }

    /**
     * Activates or deactivates the right element.
     */
    public void enableRightComponent(boolean t) {
        if (rightComponent != null) {
            if (t) {
                this.add(rightComponent, BorderLayout.EAST);

                if (loopFlag != 0) {
                    remove(rightComponent);
                }
            } else {
                remove(rightComponent);
            }

            this.rightEnabled = t;
            super.validate();
        }
    }

    /**
     * Validates the grid of the grid panel if panes are visible.
     */
    public void validateGrid() {
        if ((gridPanel != null) && panesVisible) {
            gridPanel.validateGrid(componentList);
        }
    }

    /**
     * Saves pane dimensions and scroll bar values, resets the dividers and invalidates the panes.
     *
     */
    private void revalidatePanes() {
        // Does nothing with an empty list, hidden panes or no grid panel.
        if ((componentList.size() > 0) && panesVisible && (gridPanel != null)) {
            gridPanel.savePaneDimensions();
            gridPanel.saveScrollBarValues();
            gridPanel.resetDividerLocations();
            gridPanel.invalidatePanes();
            this.validate();
        }
    }

    /**
     * Activates or deactivates the chance to reorganize.
     */
    public void setReorganizeEnabled(boolean enable) {
        reorganizeEnabled = enable;
    }

    /**
     * Calls the grid panel's method with the same name.
     */
    public void setInitialScreenTiling(int maxRowAnz) {
        ensureGridPanel().setInitialScreenTiling(maxRowAnz);
    }

    /**
     * Calls the grid panel's method with the same name.
     */
    public void setInitialScreenTiling(int maxRowAnz, int minRowAnz) {
        ensureGridPanel().setInitialScreenTiling(maxRowAnz, minRowAnz);
    }

    /**
     * Sets the cursor on the glass panel if there is one.
     */
    public void setCursor(Cursor c) {
        if (glassPanel != null) {
            glassPanel.setCursor(c);
        } else {
            super.setCursor(c);
        }
    }

    /**
     * Returns the glass panel's cursor if there is one.
     */
    public Cursor getCursor() {
        if (glassPanel != null) {
            return glassPanel.getCursor();
        }

        return super.getCursor();
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Sets external mouse listeners.
     */
    public void setExtMouseListeners(MouseListener listener, MouseMotionListener motionListener,
            NeMouseObserverListener observer) {
        extMouseListener = listener;
        extMouseMotionListener = motionListener;
        extObserver = observer;
    }

    /**
     * Saves current main divider locations.
     *
     */
    private void saveMainDividerValues() {
        int a = loopFlag;

        if (panesVisible && (gridPanel != null)) {
            int loc = -1;

            // The number of dividers is columns-1, or rows-1 when orientation is 0. Example: 3
            // columns with orientation 1 save dividers 0 and 1. The last divider with a positive
            // location becomes the main divider.
            int dividers = columns - 1;

            if (orientation == 0) {
                dividers = rows - 1;
            }

            for (int i = 0; i < dividers; i++) {
                loc = gridPanel.getMainDividerLocation(i);
                savedMainDividers[i] = loc;

                if (loc > 0) {
                    mainDividerLocation = loc;
                    mainDividerNo = i;
                }

                if (a != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Sets the start zoom factor for all components.
     */
    public void setStartZoomFactor(double factor) {
        this.startZoom = factor;
    }

    /**
     * Sets vertical scroll bar value.
     */
    public void setVerScrollBarValue(int panelno, int val) {
        // Only with panes visible; the getters return -1 or null otherwise.
        if (panesVisible) {
            gridPanel.setVerScrollBarValue(panelno, val);
        }
    }

    /**
     * Retrieves vertical scroll bar value.
     */
    public int getVerScrollBarValue(int panelno) {
        int ret = -1;

        if (panesVisible) {
            ret = gridPanel.getVerScrollBarValue(panelno);
        }

        return ret;
    }

    /**
     * Sets horizontal scroll bar value.
     */
    public void setHorScrollBarValue(int panelno, int val) {
        if (panesVisible) {
            gridPanel.setHorScrollBarValue(panelno, val);
        }
    }

    /**
     * Retrieves horizontal scroll bar value.
     */
    public int getHorScrollBarValue(int panelno) {
        int ret = -1;

        if (panesVisible) {
            ret = gridPanel.getHorScrollBarValue(panelno);
        }

        return ret;
    }

    /**
     * Returns the horizontal scroll bar of the given pane if panes are visible.
     */
    public javax.swing.JScrollBar getHorScrollBar(int panelno) {
        javax.swing.JScrollBar ret = null;

        if (panesVisible) {
            ret = gridPanel.getHorScrollBar(panelno);
        }

        return ret;
    }

    /**
     * Returns the vertical scroll bar of the given pane if panes are visible.
     */
    public javax.swing.JScrollBar getVerScrollBar(int panelno) {
        javax.swing.JScrollBar ret = null;

        if (panesVisible) {
            ret = gridPanel.getVerScrollBar(panelno);
        }

        return ret;
    }

    /**
     * Starts a thread running the garbage collector after a short delay unless one is already scheduled.
     *
     */
    private void scheduleGarbageCollection() {
        // At most one collection is pending. The thread clears the flag after its 500 ms delay and
        // the collection.
        if (!gcScheduled) {
            Thread garbage = new Thread() {
                public void run() {
                    try {
                        this.sleep(500);
                    } catch (Exception sleepException) {
                    }

                    Runtime.getRuntime().gc();

                    gcScheduled = false;
                }
            };

            gcScheduled = true;
            garbage.start();
        }
    }

    /**
     * Reorganizes the grid; necessary for creating panels with multiple components from the single components vector.
     */
    private void reorganizeGrid(boolean reset) {
        // With panes hidden, the chart layout is rebuilt and validated instead.
        try {
            if (panesVisible) {
                gridPanel.reorganize(componentList);
            } else {
                refreshLayout();
                validate();
                return;
            }

            gridPanel.savePaneDimensions();
            gridPanel.checkDividerLocations();

            // reset true passes mode 0 to the grid panel, false passes mode 1.
            if (reset) {
                gridPanel.resetDividerLocations(0);
            } else {
                gridPanel.resetDividerLocations(1);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Resets the main divider flag.
     */
    private void resetMainDividerFlag() {
        if (gridPanel != null) {
            mainDividerReset = false;
        }
    }

    /**
     * Saves the scroll bar values in the grid panel.
     */
    public void saveScrollBarValues() {
        if (gridPanel != null) {
            gridPanel.saveScrollBarValues();
        }
    }

    /**
     * Resets the scroll bar values in the grid panel.
     */
    public void resetScrollBarValues() {
        if (gridPanel != null) {
            gridPanel.resetScrollBarValues();
        }
    }

    /**
     * Returns the scroll pane corresponding with c.
     */
    public javax.swing.JScrollPane getScrollPaneFromComponent(Component c) {
        return gridPanel.getScrollPaneFromComponent(c);
    }

    /**
     * Keeps the horizontal scroll bar in place while zooming; passed to the grid panel.
     */
    public void setTSystems(boolean enabled) {
        syncHorScrollBar = enabled;

        if (gridPanel != null) {
            gridPanel.setTSystems(syncHorScrollBar);
        }
    }

    /**
     * Passed to the grid panel if one exists.
     */
    public void saveViewStart() {
        if (gridPanel != null) {
            gridPanel.saveViewStart();
        }
    }

    public void resetViewStart() {
        if (gridPanel != null) {
            gridPanel.resetViewStart();
        }
    }

    public void setReorganizePanesActive(boolean enable) {
        if ((gridPanel != null) && panesVisible) {
            gridPanel.setReorganizePanesActive(enable);
        }
    }

    /**
     * Validates without refreshing the layout.
     */
    public void superValidate() {
        super.validate();
    }

    public void setSaveScrollBarValuesAreAllowed(boolean enable) {
        if (gridPanel != null) {
            gridPanel.saveScrollBarsAllowed(enable);
        }
    }

    /**
     * Goes through all view components of the screen manager and saves their patch values.
     */
    private void savePatches() {
        int a = loopFlag;
        Object c = null;

        // Without this guard a second save would store the zeroed patch sizes and lose the real
        // ones.
        if (patchesSaved) {
            return;
        }

        for (int i = 0; i < this.componentList.size(); i++) {
            c = this.componentList.get(i);

            if (c instanceof NeViewComponent) {
                ((NeViewComponent) c).savePatchValues();
                ((NeViewComponent) c).setPatchHeight(0);
                ((NeViewComponent) c).setPatchWidth(0);
            }

            if (a != 0) {
                break;
            }
        }

        patchesSaved = true;
    }

    /**
     * Goes through all view components of the screen manager and restores their patch values.
     */
    private void restorePatches() {
        int a = loopFlag;
        Object c = null;

        // Restoring clears the flag, so the next validation saves the patches again.
        if (patchesSaved) {
            for (int i = 0; i < this.componentList.size(); i++) {
                c = this.componentList.get(i);

                if (c instanceof NeViewComponent) {
                    ((NeViewComponent) c).restorePatchValues();
                }

                if (a != 0) {
                    break;
                }
            }

            patchesSaved = false;
        }
    }

    /**
     * Resets main divider location.
     */
    public void resetMainDivider() {
        int a = loopFlag;
        // Clears all stored divider sizes and saved main dividers as well, not only the location.
        // A grid panel must exist.
        mainDividerLocation = -1;

        for (int i = 0; i < maxPanes; i++) {
            verDividerSizes[i] = -1;
            horDividerSizes[i] = -1;
            savedMainDividers[i] = -1;

            if (a != 0) {
                break;
            }
        }

        gridPanel.resetMainDividerLocation();
    }

    /**
     * Passes the stored main divider location to the grid panel.
     */
    public void forceSetMainDividerLocation() {
        if (gridPanel != null) {
            gridPanel.setMainDividerValue(mainDividerLocation);
        }
    }

    /**
     * Paints only if painting is enabled.
     *
     * @param g
     */
    public void paint(Graphics g) {
        // Nothing is painted while painting is disabled.
        if (isPaintingEnabled()) {
            super.paint(g);
        }
    }

    /**
     * Paints only if painting is enabled.
     */
    public void paintImmediately(int x, int y, int width, int height) {
        if (isPaintingEnabled()) {
            super.paintImmediately(x, y, width, height);
        }
    }

    public boolean isPaintingEnabled() {
        return this.paintingEnabled;
    }

    /**
     * Enables or disables painting.
     * 
     * @param enabled
     *            if <code>true</code> painting is enabled
     */
    public void setPaintingEnabled(boolean enabled) {
        this.paintingEnabled = enabled;
    }

    /**
     * Hides the info window of the component after 10 seconds.
     */
    private class NeTooltipThread extends Thread {
        private NeGraphicalComponent component = null;

        /**
         * Creates a new NeTooltipThread object.
         *
         * @param component
         *            the component showing the info window
         */
        public NeTooltipThread(NeGraphicalComponent component) {
            super();
            this.component = component;
        }

        public void run() {
            int a = loopFlag;
            boolean run = true;

            while (run) {
                // An interruption, or a failure while hiding, starts the full 10-second wait
                // again; the loop ends once hideInfoWindow returns.
                try {
                    this.sleep(10000);
                    component.hideInfoWindow();
                    run = false;
                } catch (Exception e) {
                    if (a != 0) {
                        break;
                    }
                }
            }
        }
    }
}
