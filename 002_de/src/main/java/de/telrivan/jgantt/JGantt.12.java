package de.telrivan.jgantt;
import de.telrivan.bean.entityeditor.NeEntityEditorDialog;
import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.histogram.NeXYGraph;
import de.telrivan.bean.layouter.NeGroupLayouter;
import de.telrivan.bean.numericaxis.NeNumericAxis;
import de.telrivan.bean.numericscale.NeNumericScale;
import de.telrivan.bean.rowaxis.NeRowAxis;
import de.telrivan.bean.screenmanager.NeScreenManager;
import de.telrivan.bean.table.NeTable;
import de.telrivan.bean.timescale.NeTimeScale;
import de.telrivan.common.beanbase.NeSplitPane;
import de.telrivan.common.beanbase.NeUserAction;
import de.telrivan.common.beanbase.NeViewComponent;
import de.telrivan.common.contentsdefinition.NeContentsDefinition;
import de.telrivan.common.event.NeUserActionAdapter;
import de.telrivan.common.event.NeUserActionEvent;
import de.telrivan.common.event.NeVetoException;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeIScheduler;
import de.telrivan.common.message.LicenceState;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.io.EOFException;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.OptionalDataException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import lombok.Lombok;

public class JGantt extends JComponent implements MouseListener, KeyListener, MouseMotionListener, PropertyChangeListener, Externalizable {
private NeViewComponent viewComponent;
private boolean busy = false;
private int dividerIndex3 = 1;
private int ganttViewMode = 0;
private boolean graphEnabled = true;
private boolean groupVisibleFlag = false;
private boolean autoScroll = true;
private boolean tableVisible = true;
private boolean optionalFeatureEnabled = false;
private boolean hasRightTable = true;
private boolean additionalFeatureEnabled = false;
private boolean timeScaleAtTopVisible = true;
private boolean timeScaleAtBottomVisible = false;
private boolean dividerMode = false;
private boolean initializing = false;
private int graphHeightPercent = 75;
private int firstActionId = 231;
private int secondActionId = 232;
private int thirdActionId = 33;
private int fourthActionId = 811;
private int actionIdGanttProfile = 721;
private int actionIdDefaultProfile = 722;
private int actionIdTitleFont = 822;
NeScreenManager screenManager = null;
JGGanttGraphWrapper ganttGraphWrapper = null;
JGIHistogram histogram = null;
JGIPrintManager printManagerWrapper;
JGScheduler scheduler = null;
private int[] columnDividerSizes = new int[10];
private int[] rowDividerSizes = new int[10];
private final int baseLayoutMode = 1;
NeXYGraph histogramGraph = null;
private boolean fixedRowsFlag = false;
private boolean gridReady = false;
private int savedDividerLocation = -1;
private int lastScrollValue = 2;
private int maxDiagramHeight = 10000;
private int dividerIndex = 1;
private int activeLayerIndex = -1;
private int pendingScrollValue = -1;
int rowCount = 1;
int columnCount = 1;
NeRowAxis rowAxis = new NeRowAxis();
NeGanttGraph ganttGraph = new NeGanttGraph(graphEnabled);
NeNumericAxis numericAxis = null;
NeNumericScale numericScale = null;
NeTimeScale upperTimeScale = new NeTimeScale(graphEnabled);
NeTimeScale lowerTimeScale = new NeTimeScale(graphEnabled);
private boolean collapseGroupMonitored = false;
private boolean expandGroupMonitored = false;
private boolean indentNodeMonitored = false;
private boolean outdentNodeMonitored = false;
JPanel mainPanel = new JPanel();
private int horScrollValue = 0;
private int verScrollValue = 0;
private int gridCellIndex = -1;
private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
private double diagramRowMargin = 2.0D;
public static int instanceCount;

/**
 * Rebuilds the component from a stream of (setter name, argument) pairs, read until the stream
 * stops yielding objects, then runs initialize() once however reading ended. An unknown name or a
 * failing setter is printed and skipped, so one bad entry never aborts the rest.
 */
public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
    int instanceCount = JGantt.instanceCount;

    try {
        // The stream holds pairs of setter name and argument; it is read until it ends.
        while(true) {
            String methodName = (String)oi.readObject();
            Object arg = oi.readObject();
            // These four properties are set by a direct call. When instanceCount is 0 they skip
            // the reflective lookup below.
            if (methodName.equals("setGanttGraph")) {
                this.setGanttGraph((JGGanttGraphWrapper)arg);
                if (instanceCount == 0) {
                    continue;
                }
            }

            if (methodName.equals("setHistogram")) {
                this.setHistogram((JGIHistogram)arg);
                if (instanceCount == 0) {
                    continue;
                }
            }

            if (methodName.equals("setCalendar")) {
                this.setCalendar((NeICalendar)arg);
                if (instanceCount == 0) {
                    continue;
                }
            }

            if (methodName.equals("setTableContentsDefinition")) {
                this.setContentsDefinition((NeContentsDefinition)arg);
                if (instanceCount == 0) {
                    continue;
                }
            }

            Method method = null;
            try {
                // getMethod matches parameter types exactly, so a boxed argument has to be looked
                // up under its primitive type: a Long argument finds setX(long), not setX(Long).
                if (arg instanceof Long) {
                    method = this.getClass().getMethod(methodName, Long.TYPE);
                } else if (arg instanceof Integer) {
                    method = this.getClass().getMethod(methodName, Integer.TYPE);
                } else if (arg instanceof Float) {
                    method = this.getClass().getMethod(methodName, Float.TYPE);
                } else if (arg instanceof Double) {
                    method = this.getClass().getMethod(methodName, Double.TYPE);
                } else if (arg instanceof Boolean) {
                    method = this.getClass().getMethod(methodName, Boolean.TYPE);
                } else if (arg instanceof SimpleDateFormat) {
                    method = this.getClass().getMethod(methodName, DateFormat.class);
                } else if (methodName.equals("setNodesSortedBy")) {
                    method = this.getClass().getMethod(methodName, Comparator.class);
                } else if (methodName.equals("setNodeZeroLengthSymbol")) {
                    method = this.getClass().getMethod(methodName, NeILabel.class);
                } else if (methodName.equals("setGroupNodeDateFormat")) {
                    method = this.getClass().getMethod(methodName, DateFormat.class);
                } else if (methodName.equals("setGroupNodeZeroLengthSymbol")) {
                    method = this.getClass().getMethod(methodName, NeILabel.class);
                } else if (arg != null) {
                    method = this.getClass().getMethod(methodName, arg.getClass());
                } else {
                    method = this.findSingleArgMethod(methodName);
                }
            } catch (NoSuchMethodException e) {
                System.out.println("No such method exception: " + methodName);
            } catch (SecurityException e) {
                System.out.println("Security exception: " + methodName);
            }

            // Only setters that JGanttBeanInfo lists as property write methods are invoked. Any
            // other public method named in the stream is reported and not called.
            if (method != null && !this.isPropertySetter(method)) {
                System.out.println("No such method exception: " + methodName);
                method = null;
            }

            if (method != null) {
                try {
                    method.invoke(this, arg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    } catch (OptionalDataException e) {
        // end of the written properties
    } catch (EOFException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    }

    this.initialize();
}

/**
 * True only when a property descriptor's write method has the same name and the same parameter
 * types. Name alone is not enough, so an overload with other parameters is rejected.
 */
private boolean isPropertySetter(Method method) {
    PropertyDescriptor[] descriptors = new JGanttBeanInfo().getPropertyDescriptors();
    for (PropertyDescriptor descriptor : descriptors) {
        Method writeMethod = descriptor.getWriteMethod();
        if (writeMethod != null && writeMethod.getName().equals(method.getName())
                && Arrays.equals(writeMethod.getParameterTypes(), method.getParameterTypes())) {
            return true;
        }
    }
    return false;
}

/**
 * getDeclaredMethods returns only methods declared in this class, not inherited ones, and in no
 * fixed order. With overloads of one argument, which one is returned is not determined. If none
 * matches, NoSuchMethodException is thrown, and readExternal catches it.
 */
private Method findSingleArgMethod(String name) throws NoSuchMethodException {
    int instanceCount = JGantt.instanceCount;
    Method[] declaredMethods = this.getClass().getDeclaredMethods();

    for(int i = 0; i < declaredMethods.length; ++i) {
        Method method = declaredMethods[i];
        if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
            return method;
        }

        if (instanceCount != 0) {
            break;
        }
    }

    throw new NoSuchMethodException(name);
}

/**
 * Copies every bean property that has a setter, except app data and calendar, which stay with this
 * instance. The graph, histogram and contents definition are copied after the plain properties.
 */
public void copyPropertiesFrom(JGantt other) {
    int instanceCount = JGantt.instanceCount;
    PropertyDescriptor[] propertyDescriptors = new JGanttBeanInfo().getPropertyDescriptors();

    for(int i = 0; i < propertyDescriptors.length; ++i) {
        Method getterMethod = propertyDescriptors[i].getReadMethod();
        Method setterMethod = propertyDescriptors[i].getWriteMethod();
        if (setterMethod != null) {
            String methodName = setterMethod.getName();
            if (!methodName.equals("setAppData") && !methodName.equals("setCalendar")) {
                try {
                    // A null argument array invokes the getter with no arguments.
                    Object value = getterMethod.invoke(other, (Object[])null);
                    setterMethod.invoke(this, value);
                } catch (InvocationTargetException e) {
                    System.out.println(methodName + ": InvocationTargetException");
                } catch (IllegalAccessException e) {
                    System.out.println(methodName + ": IllegalAccessException");
                }
            }
        }

        if (instanceCount != 0) {
            break;
        }
    }

    JGGanttGraphWrapper ganttGraph = (JGGanttGraphWrapper)other.getGanttGraph();
    ganttGraph.copyPropertiesTo(this.ganttGraphWrapper);
    JGHistogramWrapper histogramWrapper = (JGHistogramWrapper)other.getHistogram();
    histogramWrapper.copyPropertiesTo(this.histogram);
    this.setContentsDefinition(other.getContentsDefinition());
}

private void registerUserActions() {
    try {
        new NeUserAction("saveContents", "saveContent", null) {
            public void internalActionPerformed(ActionEvent e) {
                try {
                    String versionTag = "" + LicenceState.getExactVersionString() + "_" + LicenceState.getBuildNumberString();
                    String savedPath = JGantt.this.saveSerialAndXml(versionTag);
                    System.out.println("Saved contents to: " + savedPath);
                } catch (Exception ignored) {
                }

            }
         };
        NeUserAction finerAction = new NeUserAction("finerTimeScale", "+", null) {
            public void internalActionPerformed(ActionEvent e) {
                JGantt.this.nextFinerTimeScaleType();
            }
        };
        NeUserAction coarserAction = new NeUserAction("coarserTimeScale", "-", null) {
            public void internalActionPerformed(ActionEvent e) {
                JGantt.this.nextCoarserTimeScaleType();
            }
        };
        // Both time scale menu entries are vetoed, and so hidden, only when neither direction is
        // available. Each stays shown while the other direction still works.
        coarserAction.addUserActionListener(new NeUserActionAdapter() {
            public void onUserActionTriggerShow(NeUserActionEvent e) throws NeVetoException {
                if (!JGantt.this.isFinerTimeScaleAvailable() && !JGantt.this.isCoarserTimeScaleAvailable()) {
                    throw new NeVetoException();
                }
            }
        });
        finerAction.addUserActionListener(new NeUserActionAdapter() {
            public void onUserActionTriggerShow(NeUserActionEvent e) throws NeVetoException {
                if (!JGantt.this.isFinerTimeScaleAvailable() && !JGantt.this.isCoarserTimeScaleAvailable()) {
                    throw new NeVetoException();
                }
            }
        });
        // The same two action objects go into three action maps, so enabling or disabling one
        // affects the component and both time scales together.
        this.getActionMap().put("coarserTimeScale", coarserAction);
        this.getActionMap().put("finerTimeScale", finerAction);
        this.lowerTimeScale.getActionMap().put("finerTimeScale", finerAction);
        this.upperTimeScale.getActionMap().put("finerTimeScale", finerAction);
        this.lowerTimeScale.getActionMap().put("coarserTimeScale", coarserAction);
        this.upperTimeScale.getActionMap().put("coarserTimeScale", coarserAction);
        this.setTimeScaleMenuActions(new String[]{"finerTimeScale", "coarserTimeScale"});
        // 122 is KeyEvent.VK_F11, and modifier mask 11 is Shift (1) + Ctrl (2) + Alt (8), so
        // Ctrl+Alt+Shift+F11 triggers saveContents. Input map 2 is WHEN_IN_FOCUSED_WINDOW, so the
        // key works while focus is anywhere in the window.
        KeyStroke saveKeystroke = KeyStroke.getKeyStroke(122, 11);
        this.getInputMap(2).put(saveKeystroke, "saveContents");
        this.getActionMap().put("editSelectedEntities", this.ganttGraph.getAction("editSelectedEntities"));
        this.getActionMap().put("setSelectMode", this.ganttGraph.getAction("setSelectMode"));
        this.getActionMap().put("setCreateMode", this.ganttGraph.getAction("setCreateMode"));
        this.getActionMap().put("deleteNodesAndLinks", this.ganttGraph.getAction("deleteNodesAndLinks"));
        this.registerGroupActions();
        new NeUserActionAdapter();
    } catch (Throwable thrown) {
        // Rethrows any throwable, checked ones too, without declaring it.
        throw Lombok.sneakyThrow(thrown);
    }
}

void setTimeScaleMenuActions(String[] actionIds) {
    this.upperTimeScale.setMenuActions(actionIds);
    this.lowerTimeScale.setMenuActions(actionIds);
}

/**
 * Each action is enabled only when the lower time scale reports that direction as available. The
 * upper scale is never consulted.
 */
private void updateTimeScaleActionsEnabled() {
    int instanceCount = JGantt.instanceCount;
    Action finerTimeScaleAction = this.getUserAction("finerTimeScale");
    if (finerTimeScaleAction != null) {
        if (this.isFinerTimeScaleAvailable()) {
            finerTimeScaleAction.setEnabled(true);
            if (instanceCount != 0) {
                finerTimeScaleAction.setEnabled(false);
            }
        } else {
            finerTimeScaleAction.setEnabled(false);
        }
    }

    Action coarserTimeScaleAction = this.getUserAction("coarserTimeScale");
    if (coarserTimeScaleAction != null) {
        if (this.isCoarserTimeScaleAvailable()) {
            coarserTimeScaleAction.setEnabled(true);
            if (instanceCount == 0) {
                return;
            }
        }

        coarserTimeScaleAction.setEnabled(false);
    }

}

private boolean isFinerTimeScaleAvailable() {
    return this.lowerTimeScale.isFinerTimescaleAvailable();
}

private boolean isCoarserTimeScaleAvailable() {
    return this.lowerTimeScale.isCoarserTimescaleAvailable();
}

/**
 * The table always gets collapse and expand. In group mode 0, indent and outdent are removed from
 * the graph, and collapse and expand are put with 3. Otherwise all four are put on the graph with
 * 1 or 4. Each action is removed before it is put again, so re-running never leaves a duplicate.
 */
private void registerGroupActions() {
    try {
        NeGroupLayouter layouter = (NeGroupLayouter)this.ganttGraph.getLayouter();
        NeTable neTable = this.getTableBean().getTable().getNeTable();
        neTable.putAction("collapseGroup", layouter.getAction("collapseGroup"), 1);
        neTable.putAction("expandGroup", layouter.getAction("expandGroup"), 1);
        if (this.getGroupMode() == 0) {
            this.ganttGraph.removeAction("indentNode");
            this.ganttGraph.removeAction("outdentNode");
            this.ganttGraph.removeAction("collapseGroup");
            this.ganttGraph.removeAction("expandGroup");
            this.ganttGraph.putAction("collapseGroup", layouter.getAction("collapseGroup"), 3);
            this.ganttGraph.putAction("expandGroup", layouter.getAction("expandGroup"), 3);
            this.getActionMap().put("collapseGroup", layouter.getAction("collapseGroup"));
            this.getActionMap().put("expandGroup", layouter.getAction("expandGroup"));
            this.getActionMap().put("indentNode", layouter.getAction("indentNode"));
            this.getActionMap().put("outdentNode", layouter.getAction("outdentNode"));
            if (instanceCount == 0) {
                return;
            }
        }

        this.ganttGraph.removeAction("collapseGroup");
        this.ganttGraph.removeAction("expandGroup");
        // The action returned by putAction, not the layouter's one, goes into the action map.
        // Monitoring is switched on again if a caller requested it earlier, because re-registering
        // replaces the monitored instance.
        Action action_indentNode = this.ganttGraph.putAction("indentNode", layouter.getAction("indentNode"), 1);
        this.getActionMap().put("indentNode", action_indentNode);
        if (this.indentNodeMonitored) {
            this.ganttGraph.monitorAction(action_indentNode, true);
        }

        Action action_outdentNode = this.ganttGraph.putAction("outdentNode", layouter.getAction("outdentNode"), 1);
        this.getActionMap().put("outdentNode", action_outdentNode);
        if (this.outdentNodeMonitored) {
            this.ganttGraph.monitorAction(action_outdentNode, true);
        }

        Action action_collapseGroup = this.ganttGraph.putAction("collapseGroup", layouter.getAction("collapseGroup"), 4);
        this.getActionMap().put("collapseGroup", action_collapseGroup);
        if (this.collapseGroupMonitored) {
            this.ganttGraph.monitorAction(action_collapseGroup, true);
        }

        Action action_expandGroup = this.ganttGraph.putAction("expandGroup", layouter.getAction("expandGroup"), 4);
        this.getActionMap().put("expandGroup", action_expandGroup);
        if (this.expandGroupMonitored) {
            this.ganttGraph.monitorAction(action_expandGroup, true);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

}

private void setGanttMenuActions() {
    this.ganttGraph.setMenuActions(new String[]{"setSelectMode", "setCreateMode", "-", "collapseGroup", "expandGroup", "-", "indentNode", "outdentNode", "-", "deleteNodesAndLinks", "editSelectedEntities"});
}

/**
 * Requesting one of the four group actions switches monitoring on for it and remembers that, so
 * registerGroupActions can restore it later. Returns null when the id is not mapped.
 */
public NeUserAction getUserAction(Object id) {
    Action action = this.getActionMap().get(id);
    if ("collapseGroup".equals(id)) {
        this.collapseGroupMonitored = true;
        this.ganttGraph.monitorAction(action, true);
    }

    if ("expandGroup".equals(id)) {
        this.expandGroupMonitored = true;
        this.ganttGraph.monitorAction(action, true);
    }

    if ("indentNode".equals(id)) {
        this.indentNodeMonitored = true;
        this.ganttGraph.monitorAction(action, true);
    }

    if ("outdentNode".equals(id)) {
        this.outdentNodeMonitored = true;
        this.ganttGraph.monitorAction(action, true);
    }

    return (NeUserAction)this.getActionMap().get(id);
}

/**
 * Index 0 is always 0, and indices 1 to 9 start at -1. A column count of 1 zeroes 1 to 3. With a
 * right table, 10 goes at index 2 when the table is visible and both stay 0 when it is hidden.
 * Without a right table, 10 goes at index 1.
 */
private void updateDividerSizes() {
    int instanceCount = JGantt.instanceCount;
    this.columnDividerSizes[0] = 0;
    this.rowDividerSizes[0] = 0;

    for(int i = 1; i < 10; ++i) {
        this.columnDividerSizes[i] = -1;
        this.rowDividerSizes[i] = -1;
        if (instanceCount != 0) {
            break;
        }
    }

    columnLayout: {
        switch(this.columnCount) {
        case 1:
            this.columnDividerSizes[1] = 0;
            this.columnDividerSizes[2] = 0;
            this.columnDividerSizes[3] = 0;
            if (instanceCount != 0) {
                break;
            }
            break columnLayout;
        default:
            break;
        }

        if (this.hasRightTable) {
            if (this.tableVisible) {
                this.columnDividerSizes[1] = 0;
                this.columnDividerSizes[2] = 10;
                if (instanceCount == 0) {
                    break columnLayout;
                }
            }

            this.columnDividerSizes[1] = 0;
            this.columnDividerSizes[2] = 0;
            if (instanceCount != 0) {
                this.columnDividerSizes[1] = 10;
                this.columnDividerSizes[2] = 0;
            }
        } else {
            this.columnDividerSizes[1] = 10;
            this.columnDividerSizes[2] = 0;
        }
    }

    // Row counts outside 1 to 4 return here with every row divider still at -1.
    rowLayout: {
        switch(this.rowCount) {
        case 1:
        case 2:
            if (this.initializing || this.dividerMode) {
                this.rowDividerSizes[1] = 2;
                this.rowDividerSizes[2] = 2;
                this.rowDividerSizes[3] = 0;
                if (instanceCount == 0) {
                    return;
                }
            }

            this.rowDividerSizes[1] = 0;
            this.rowDividerSizes[2] = 0;
            this.rowDividerSizes[3] = 0;
            if (instanceCount != 0) {
                break;
            }
            return;
        case 3:
            break;
        case 4:
            break rowLayout;
        default:
            return;
        }

        // three rows
        this.rowDividerSizes[1] = 0;
        timeScaleRows: {
            // While initializing or in divider mode: a top time scale puts 2 at index 2, otherwise
            // a bottom time scale puts 2 at index 1. With neither visible, index 2 stays at -1.
            if (this.initializing || this.dividerMode) {
                if (this.timeScaleAtTopVisible) {
                    this.rowDividerSizes[2] = 2;
                    if (instanceCount == 0) {
                        break timeScaleRows;
                    }
                }

                if (!this.timeScaleAtBottomVisible) {
                    break timeScaleRows;
                }

                this.rowDividerSizes[1] = 2;
                this.rowDividerSizes[2] = 0;
                this.rowDividerSizes[3] = 0;
                if (instanceCount == 0) {
                    break timeScaleRows;
                }
            }

            if (this.busy) {
                this.rowDividerSizes[2] = this.ganttViewMode;
                if (instanceCount != 0) {
                    this.rowDividerSizes[2] = 0;
                }
            } else {
                this.rowDividerSizes[2] = 0;
            }
        }

        this.rowDividerSizes[3] = 0;
        if (instanceCount == 0) {
            return;
        }
    }

    // four rows
    this.rowDividerSizes[1] = 0;
    if (this.busy) {
        this.rowDividerSizes[2] = this.ganttViewMode;
        this.rowDividerSizes[3] = 2;
        if (instanceCount == 0) {
            return;
        }
    }

    this.rowDividerSizes[2] = 2;
    this.rowDividerSizes[3] = 0;
}

/**
 * Creates the wrapper lazily. The first creation also runs initialize() if it has not run yet.
 */
public JGIGanttGraph getGanttGraph() {
    if (this.ganttGraphWrapper == null && this.getNeGanttGraph() != null) {
        this.ganttGraphWrapper = new JGGanttGraphWrapper(this.getNeGanttGraph(), this);
        if (!this.isInitialized()) {
            this.initialize();
        }
    }

    return this.ganttGraphWrapper;
}

void setGanttGraph(JGIGanttGraph ganttGraph) {
    this.ganttGraphWrapper = (JGGanttGraphWrapper)ganttGraph;
}

public JGIHistogram getHistogram() {
    // Stays null until the XY graph, numeric scale and numeric axis all exist. Profile and colours
    // are refreshed at creation only when initialization is already done.
    if (this.histogram == null && this.histogramGraph != null && this.numericScale != null && this.numericAxis != null) {
        this.histogram = new JGHistogramWrapper(this.histogramGraph, this.numericScale, this.numericAxis, this);
        if (this.isInitialized()) {
            ((JGHistogramWrapper)this.histogram).refreshProfileAndColors();
        }
    }

    return this.histogram;
}

void setHistogram(JGIHistogram histogram) {
    this.histogram = histogram;
}

public JGIPrintManager getPrintManager() {
    if (this.printManagerWrapper == null) {
        this.printManagerWrapper = new JGPrintManagerWrapper(this.getNePrintManager());
    }

    return this.printManagerWrapper;
}

public NeIScheduler getScheduler() {
    if (this.scheduler == null) {
        this.scheduler = new JGScheduler(this);
    }

    return this.scheduler;
}

public void setDiagramRowMargin(double diagramRowMargin) {
    if (this.diagramRowMargin != diagramRowMargin) {
        double oldDiagramRowMargin = this.diagramRowMargin;
        this.diagramRowMargin = diagramRowMargin;
        // The row axis stores hundredths as an int, truncated: 2.5 becomes 250, and 0.005 becomes
        // 0. The getter returns the unrounded double.
        this.rowAxis.setDefaultRowMargin((int)(this.getDiagramRowMargin() * 100.0D));
        this.propertyChangeSupport.firePropertyChange("diagramRowMargin", new Double(oldDiagramRowMargin), new Double(diagramRowMargin));
    }

}

public double getDiagramRowMargin() {
    return this.diagramRowMargin;
}

public void setDiagramRowMinimumHeight(double diagramRowMinimumHeight) {
    double oldDiagramRowMinimumHeight = this.getDiagramRowMinimumHeight();
    if (oldDiagramRowMinimumHeight != diagramRowMinimumHeight) {
        // Stored as truncated hundredths, and the getter reads it back from the row axis. Setting
        // 1.234 reports 1.23. Repeating 1.234 passes the check below but fires nothing, since
        // PropertyChangeSupport skips equal old and new values.
        this.rowAxis.setDefaultMinimalRowHeight((int)(diagramRowMinimumHeight * 100));
        this.propertyChangeSupport.firePropertyChange("diagramRowMinimumHeight", new Double(oldDiagramRowMinimumHeight), new Double(this.getDiagramRowMinimumHeight()));
    }

}

public double getDiagramRowMinimumHeight() {
    return (double)this.rowAxis.getDefaultMinimalRowHeight() / 100.0D;
}

public NeXYGraph getXYGraph() {
    return this.histogramGraph;
}

public NeEntityEditorDialog getEntityEditorDialog() {
    return this.isInteractionDataEditingEnabled() ? this.ganttGraph.getEntityEditorDialog() : null;
}

public void setInteractionEditNodesEnabled(boolean enabled) {
    // Disabling is always applied. Enabling is ignored, without an event, unless data editing is
    // enabled.
    if (!enabled || this.isInteractionDataEditingEnabled()) {
        boolean oldEnabled = this.isInteractionEditNodesEnabled();
        this.ganttGraph.setEditNodesEnabled(enabled);
        this.firePropertyChange("interactionEditNodesEnabled", new Boolean(oldEnabled), new Boolean(enabled));
    }
}

public boolean isInteractionEditNodesEnabled() {
    return this.ganttGraph.isEditNodesEnabled();
}

public void setInteractionEditLinksEnabled(boolean enabled) {
    if (!enabled || this.isInteractionDataEditingEnabled()) {
        boolean oldEnabled = this.isInteractionEditLinksEnabled();
        this.ganttGraph.setEditLinksEnabled(enabled);
        this.firePropertyChange("interactionEditLinksEnabled", new Boolean(oldEnabled), new Boolean(enabled));
    }
}

public boolean isInteractionEditLinksEnabled() {
    return this.ganttGraph.isEditLinksEnabled();
}

/**
 * Works only in divider mode with a nonzero height. Returns true whenever the enclosing
 * NeSplitPane has a positive height, even if the divider is not moved because the graph is
 * disabled or there is no screen manager.
 */
boolean fitDividerToSplitPane() {
    int instanceCount = JGantt.instanceCount;
    boolean fitted = false;
    if (!this.dividerMode) {
        return fitted;
    } else {
        int h = this.getHeight();
        if (h == 0) {
            return fitted;
        } else {
            synchronized(this.getTreeLock()) {
                Container nsp = this.histogramGraph.getParent();

                while(nsp != null && !(nsp instanceof NeSplitPane)) {
                    nsp = nsp.getParent();
                    if (instanceCount != 0) {
                        break;
                    }
                }

                if (nsp != null && nsp instanceof NeSplitPane) {
                    int sp = nsp.getHeight();
                    // activeLayerIndex holds the component height used in the last fit. Any change
                    // since then is taken off the split pane height in proportion to the non-graph
                    // share. For example, with a pane of 600, height 500, a last height of 400 and
                    // 75 percent: 600 - 100*25/100 = 575, and the divider goes to 575*75/100 =
                    // 431.
                    if (this.activeLayerIndex > 0 && this.activeLayerIndex != h) {
                        sp -= (h - this.activeLayerIndex) * (100 - this.graphHeightPercent) / 100;
                    }

                    if (sp == 0) {
                        nsp = this.histogramGraph.getParent();

                        while(nsp != null && !(nsp instanceof NeSplitPane)) {
                            nsp = nsp.getParent();
                            if (instanceCount != 0) {
                                break;
                            }
                        }

                        if (nsp != null && nsp instanceof NeSplitPane) {
                            sp = nsp.getHeight();
                            if (this.activeLayerIndex > 0 && this.activeLayerIndex != h) {
                                sp -= (h - this.activeLayerIndex) * (100 - this.graphHeightPercent) / 100;
                            }
                        }
                    }

                    if (sp > 0) {
                        fitted = true;
                        int dl = sp * this.graphHeightPercent / 100;
                        if (this.graphEnabled && this.screenManager != null) {
                            // Set large so that applyVerticalDividerLocation scrolls to this value
                            // rather than to the stored vertical scroll value.
                            this.maxDiagramHeight = 10000;
                            this.applyVerticalDividerLocation(dl);
                            this.activeLayerIndex = h;
                            if (sp > 0 && !this.isDesignMode()) {
                                this.screenManager.getVerDividerLocation(this.dividerIndex);
                            }
                        }
                    }
                }

            }

            return fitted;
        }
    }
}

/**
 * Does nothing until the grid is marked ready or rows are fixed. It scrolls the cell numbered
 * rowCount*columnCount, and leaves the grid marked ready.
 */
private void applyVerticalDividerLocation(int location) {
    if (this.fixedRowsFlag || this.gridReady) {
        int scrollIndex = this.gridCellIndex;
        if (this.rowCount * this.columnCount != this.gridCellIndex) {
            scrollIndex = this.rowCount * this.columnCount;
        }

        this.savedDividerLocation = location;
        this.dividerIndex = 1;
        if (this.timeScaleAtTopVisible) {
            // With the top time scale shown, the diagram's divider is the second one.
            this.dividerIndex = 2;
        }

        if (this.autoScroll) {
            this.updateScrollState();
        }

        // The panel is hidden while divider and scroll bars change and shown again at the end.
        this.mainPanel.setVisible(false);
        this.screenManager.setVerDividerLocation(this.dividerIndex, this.savedDividerLocation);
        // The grid is validated for every layout except two rows by one column.
        if (this.rowCount != 2 || this.columnCount != 1) {
            this.screenManager.validateGrid();
        }

        if (this.autoScroll) {
            this.screenManager.setHorScrollBarValue(scrollIndex, this.horScrollValue);
        }

        if (this.maxDiagramHeight > 5000) {
            this.screenManager.setVerScrollBarValue(scrollIndex, this.maxDiagramHeight);
            if (instanceCount != 0) {
                this.screenManager.setVerScrollBarValue(scrollIndex, this.verScrollValue);
            }
        } else {
            this.screenManager.setVerScrollBarValue(scrollIndex, this.verScrollValue);
        }

        if (this.pendingScrollValue != -1) {
            // A pending scroll value is applied to this cell and to the cell before it.
            this.screenManager.setVerScrollBarValue(scrollIndex, this.pendingScrollValue);
            this.screenManager.setVerScrollBarValue(scrollIndex - 1, this.pendingScrollValue);
        }

        this.fixedRowsFlag = false;
        this.gridReady = true;
        this.mainPanel.setVisible(true);
        this.lastScrollValue = scrollIndex;
        // The resulting scroll value replaces the large default, so later calls take the
        // stored-value branch once it is 5000 or less.
        this.maxDiagramHeight = this.screenManager.getVerScrollBarValue(scrollIndex);
    }
}
}
