package de.telrivan.jgantt;

import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.layouter.NeGroupLayouter;
import de.telrivan.bean.printmanager.NePrintManager;
import de.telrivan.bean.screenmanager.NeScreenManager;
import de.telrivan.bean.timescale.NeTimeScale;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILayouterGroup;
import de.telrivan.common.message.VersionInfo;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.Externalizable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

public class JGantt extends JComponent implements
        MouseListener,
        KeyListener,
        MouseMotionListener,
        java.beans.PropertyChangeListener,
        Externalizable {

    NeScreenManager screenManager = null;
    NePrintManager printManager = null;

    private boolean busy = false;
    private int layoutMode = 1;
    private boolean repaintEnabled = true;
    private boolean rowTitlesVisible = true;
    private boolean omitOneRow = false;
    private int diagramHeightPercent = 75;
    private int initialWidth = 811;
    private boolean serverVersion = false;
    static Class renderedImageClass;
    static Class stringClass;
    static Class outputStreamClass;
    static Class componentClass;
    public static int abortFlag;
    private int dividerIndex3 = 1;
    private int lastDividerLocation = -1;
    private int savedHorScrollValue = -1;

    public NeILayouterGroup getLayouterGroupForNode(NeIEntity entity) {
        // This check is also false for a null layouter, which then yields null.
        if (groupLayouter instanceof NeGroupLayouter) {
            return groupLayouter.getMappedGroupForEntity(entity);
        }
        return null;
    }

    public void setServerVersion(boolean serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getVersionBuildNumber() {
        String version = "Version=" + VersionInfo.getVersionString();
        String exactVersion = ", ExactVersion=" + VersionInfo.getExactVersionString();
        String buildNumber = ", BuildNumber=" + VersionInfo.getBuildNumberString();
        return version + exactVersion + buildNumber;
    }

    public String getVersion() {
        return VersionInfo.getExactVersionString();
    }

    public String getBuildNumber() {
        return VersionInfo.getBuildNumberString();
    }

    public Iterator iterateLayouterGroups() {
        try {
            // A null root throws here and yields an empty iterator.
            return getRootGroup().iterateChildGroups();
        } catch (Exception e) {
            return new EmptyIterator();
        }
    }

    public NeILayouterGroup getRootGroup() {
        try {
            // Groups are laid out before the root is read; any failure yields null.
            layoutGroups();
            return groupLayouter.getRootGroup();
        } catch (Exception e) {
            return null;
        }
    }

    public void setBounds(int x, int y, int width, int height) {
        getBounds();
        super.setBounds(x, y, width, height);
        // After every resize the histogram gets the rest of the height; with the default 75 that
        // is 25 percent.
        if (screenManager != null) {
            setDiagramHistogramHeightPercent(100 - diagramHeightPercent);
        }
    }

    // Converts a divider location into the table's share of the available width in percent
    private void applyDividerLocation(int location) {
        // Only half the divider is subtracted from the free width. Example: width 811, row header
        // 100, divider 8 gives 707; location 350 gives 35000 / 707 = 49 by integer division, plus
        // 1 = 50 percent. A zero width is skipped to avoid division by zero, and a negative result
        // is clamped to 0.
        int rowHeaderWidth = 0;
        int dividerSize;
        if (rowTitlesVisible) {
            rowHeaderWidth = table.getTableView().getRowView().getWidth();
            dividerSize = screenManager.getDividerSize(2, dividerIndex3);
            // A nonzero abortFlag uses divider kind 1 even while row titles are shown.
            if (abortFlag != 0) {
                dividerSize = screenManager.getDividerSize(1, dividerIndex3);
            }
        } else {
            dividerSize = screenManager.getDividerSize(1, dividerIndex3);
        }
        int availableWidth = getWidth() - rowHeaderWidth - dividerSize / 2;
        if (availableWidth != 0) {
            int percent = location * 100 / availableWidth + 1;
            if (percent < 0) {
                percent = 0;
            }
            storeTableWidthPercent(percent);
        }
    }

    String saveToFiles(String baseName) {
        String absolutePath;
        try {
            // The path of the .ser file is returned only if the XML save also succeeds; otherwise
            // null.
            File file = new File(baseName + ".ser");
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(this);
            out.close();
            absolutePath = file.getAbsolutePath();
            getAppData().getXMLInterface().saveXML(baseName + ".xml");
        } catch (Exception e) {
            absolutePath = null;
        }
        return absolutePath;
    }

    private void updateScrollValues() {
        // Example: 3 rows and 4 columns give 12 cells, or 8 when one row is omitted.
        scrollCellCount = rowCount * columnCount;
        if (omitOneRow) {
            scrollCellCount -= columnCount;
        }
        horScrollValue = screenManager.getHorScrollBarValue(scrollCellCount);
        verScrollValue = screenManager.getVerScrollBarValue(scrollCellCount);
        savedHorScrollValue = horScrollValue;
    }

    public void updateUI() {
        // The table, row titles and histogram are hidden while the look and feel is replaced, and
        // restored later on the event thread. The updatingUI flag queues only one restore, so a
        // second call before it runs cannot queue a restore of the already hidden state.
        final boolean wasRowTitlesVisible = isTableRowTitlesVisible();
        final boolean wasTableVisible = isTableVisible();
        final boolean wasHistogramVisible = isHistogramVisible();
        setTableRowTitlesVisible(false);
        setTableVisible(false);
        setHistogramVisible(false);
        super.updateUI();
        if (!updatingUI) {
            updatingUI = true;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JGantt.this.setTableRowTitlesVisible(wasRowTitlesVisible);
                    JGantt.this.setTableVisible(wasTableVisible);
                    JGantt.this.setHistogramVisible(wasHistogramVisible);
                    JGantt.this.updatingUI = false;
                }
            });
        }
    }

    public void nextCoarserTimeScaleType() {
        nextCoarserTimeScaleSectionType( 0 );
    }

    public void nextCoarserTimeScaleSectionType(int coarserSectionType) {

        // The view start is read before the scales change and reapplied afterwards, so the visible
        // time position survives the new section type. The component stays hidden under the tree
        // lock while both scales switch.
        long currentViewStart = getTimeScaleViewStart();

        synchronized (getTreeLock()) {
            changingTimeScale = true;
            this.setVisible(false);

            if (lowerTimeScale != null) {
                lowerTimeScale.nextCoarseTimeScaleSectionType( coarserSectionType );
            }
            if (upperTimeScale != null) {
                upperTimeScale.nextCoarseTimeScaleSectionType( coarserSectionType );
            }

            changingTimeScale = false;
            applyViewStart(currentViewStart);
            this.setVisible(true);
        }
    }

    public void nextFinerTimeScaleType() {
        nextFinerTimeScaleSectionType( 0 );
    }

    public void nextFinerTimeScaleSectionType(int finerSectionType) {
        long currentViewStart = getTimeScaleViewStart();
        synchronized (getTreeLock()) {
            changingTimeScale = true;
            this.setVisible(false);

            if (lowerTimeScale != null) {
                lowerTimeScale.nextFinerTimeScaleSectionType( finerSectionType );
            }
            if (upperTimeScale != null) {
                upperTimeScale.nextFinerTimeScaleSectionType( finerSectionType );
            }

            changingTimeScale = false;
            applyViewStart(currentViewStart);
            this.setVisible(true);

        }
    }

    public void setDiagramPageBreakMode(int pageBreakMode) {
        ganttGraph.setPageBreakMode(pageBreakMode);
        if (printManager != null) {
            // Mode -1 lets rows be cut at page breaks unless abortFlag is nonzero; every other
            // mode keeps rows whole. Without a print manager only the graph gets the mode.
            if (pageBreakMode == -1) {
                printManager.setDontCutRows(false);
                if (abortFlag == 0) {
                    return;
                }
            }
            printManager.setDontCutRows(true);
        }
    }

    public int getDiagramPageBreakMode() {
        return ganttGraph.getPageBreakMode();
    }

    public boolean makeImage(String filename, String importType) {
        boolean result = false;

        int width = getBounds().width, height = getBounds().height;
        System.out.println("JGantt.makeImage() width, height: " + width + " " + height);
        // A zero width or height makes BufferedImage throw, which yields false.
        try {
            BufferedImage imgBuff = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = imgBuff.createGraphics();
            paintAll(g);

            result = true;
        } catch (Exception e) {
            System.out.println("***JGantt.makeImage(String, String)");
        }
        return result;
    }

    private BufferedImage _cachedImage = null;

    private BufferedImage getBackBuffer(int width, int height) {
        // The buffer is reused only at the same size and is shared by later calls. Width and
        // height must be positive, since BufferedImage rejects zero.
        if (_cachedImage != null &&
                (_cachedImage.getWidth() != width ||
                        _cachedImage.getHeight() != height)) {
            _cachedImage = null;
        }

        if (_cachedImage == null) {
            _cachedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        }
        return _cachedImage;
    }

    public boolean makeImage(OutputStream out, String importType) {

        boolean result = false;

        int width = getBounds().width, height = getBounds().height;
        BufferedImage imgBuff = getBackBuffer(width, height);
        Graphics2D g = imgBuff.createGraphics();

        // Without a peer the component cannot lay out or paint, so it is realized first and then
        // validated.
        if (getPeer() == null) {
            addNotify();
        }

        validate();

        Object treeLock = null;
        synchronized (getTreeLock()) {
            RepaintManager currentManager = RepaintManager.currentManager( this );
            final boolean originalBuffered = currentManager.isDoubleBufferingEnabled();

            try {
                // Double buffering is switched off so paint draws straight into the image. The
                // finally block restores the old setting even if painting fails.
                currentManager.setDoubleBufferingEnabled(false);
                this.paint(g);
            } finally {
                currentManager.setDoubleBufferingEnabled(originalBuffered);
            }
        }

        try {
            // ImageIO is reached by reflection. Any failure, including an unknown format name,
            // leaves the result false.
            Class classImageIO = Class.forName("javax.imageio.ImageIO");
            Method writer = classImageIO.getMethod("write", 
                    new Class[]{
                            renderedImageClass == null ? (renderedImageClass = classForName("java.awt.image.RenderedImage")) : renderedImageClass,
                            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                            outputStreamClass == null ? (outputStreamClass = classForName("java.io.OutputStream")) : outputStreamClass
                    });

            writer.invoke(null, new Object[]{imgBuff, importType, out});
            result = true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    int rowCount = 1;
    int columnCount = 1;

    // Group-Behandlung
    NeGroupLayouter groupLayouter = new NeGroupLayouter();
    NeGanttGraph ganttGraph = new NeGanttGraph(graphEnabled);
    NeTimeScale upperTimeScale = new NeTimeScale(graphEnabled);
    NeTimeScale lowerTimeScale = new NeTimeScale(graphEnabled);
    JGTable table;
    private int horScrollValue = 0;
    private int verScrollValue = 0;
    private int scrollCellCount = -1;
    boolean updatingUI = false;
    boolean changingTimeScale = false;

    /**
     * next() returns null instead of throwing, and hasNext() is always false.
     */
    private class EmptyIterator implements Iterator {
        public boolean hasNext() {
            return false;
        }
        public Object next() {
            return null;
        }
        public void remove() {
            // nop
        }
    }

    public void generateMouseClicked(int x, int y) {
        // The hit component is cast to JComponent, so the point must land on a Swing component.
        // Only press and release are sent.
        Component c = JGantt.findComponentAt(this, x, y);
        Point jxyz = findPointInComponent(x, y, (JComponent) c);

        dispatchMouseEvent(c, jxyz, java.awt.event.MouseEvent.MOUSE_PRESSED);
        dispatchMouseEvent(c, jxyz, MouseEvent.MOUSE_RELEASED);
    }

    private void dispatchMouseEvent(Component c, Point jxyz, int which) {

        Integer ZERO = new Integer( 0 );
        Integer ONE = new Integer( 1 );
        Boolean FALSE = new Boolean( false );

        // The 11-argument MouseEvent constructor (with absolute x/y) is looked up reflectively, so
        // the code still runs where it is absent and falls back to the 9-argument one below. Both
        // send one click with button 1 and no modifiers, and only the event id varies.
        Class[] values = new Class[]{
                componentClass == null ? (componentClass = classForName("java.awt.Component")) : componentClass,
                int.class,
                long.class,
                int.class,
                int.class,
                int.class,
                int.class,
                int.class,
                int.class,
                boolean.class,
                int.class};

        Object[] parameters = new Object[]{
                c,
                new Integer( which ),
                ZERO,
                ZERO,
                new Integer( jxyz.x ),
                new Integer( jxyz.y ),
                new Integer( 0 ),
                new Integer( 0 ),
                ONE,
                FALSE,
                ONE};
        try {
            Class classMouseEvent = Class.forName("java.awt.event.MouseEvent");
            Constructor   constMouseEvent = classMouseEvent.getConstructor(values);

            MouseEvent event = (MouseEvent) constMouseEvent.newInstance(parameters);
            c.dispatchEvent( event );
        } catch (Exception e) {
            try {
                MouseEvent event = new MouseEvent(c, which, 0, 0, jxyz.x, jxyz.y, 1, false, 1);
                c.dispatchEvent(event);
            } catch (Exception exGenerateMouseClicked) {
                System.err.println("Exception in generateMouseClicked: " + exGenerateMouseClicked);
                e.printStackTrace();
            }
        }
    }

    private static Component findComponentAt(Container container, int x, int y) {
        // Coordinates are in the container's space; each child is tested in its own space.
        // Children are tried in index order, the deepest hit wins, and otherwise the container
        // itself is returned if it holds the point, else null. A nonzero abortFlag ends the search
        // after the first child.
        int count = container.getComponentCount();
        Component[] children = container.getComponents();
        for (int i = 0; i < count; i++) {
            Component child = children[i];
            if (child != null && child.contains(x - child.getX(), y - child.getY())) {
                if (child instanceof Container) {
                    Container cont = (Container) child;
                    Component deeper = findComponentAt(cont, x - cont.getX(), y - cont.getY());
                    if (deeper != null) {
                        return deeper;
                    }
                } else {
                    return child;
                }
            }
            if (abortFlag != 0) {
                break;
            }
        }
        if (container.contains(x, y)) {
            return container;
        } else {
            return null;
        }
    }


    /**
     * Returns the Class object with the given name; a missing class is reported as NoClassDefFoundError.
     */
    static Class classForName(String className) {
        Class cls = null;
        try {
            cls = Class.forName( className );
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException becomes an error whose cause is kept.
            NoClassDefFoundError ncdf = new NoClassDefFoundError();
            throw (NoClassDefFoundError) ncdf.initCause( e );
        }
        return cls;
    }

}
