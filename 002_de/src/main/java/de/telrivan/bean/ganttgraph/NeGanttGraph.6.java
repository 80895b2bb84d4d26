package de.telrivan.bean.ganttgraph;
import de.telrivan.bean.calendar.NeProfileUpdater;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeOrderedMap;
import de.telrivan.common.beanbase.NeTimeBasedComponent;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEMark;
import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.event.NeObjectChangeListener;
import de.telrivan.common.event.NeObjectChangeSupport;
import de.telrivan.common.event.NeSectionEvent;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIComponent;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIDynamicColor;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeIGraphicalObject;
import de.telrivan.common.intface.NeIGroupLayouter;
import de.telrivan.common.intface.NeIHorLineGrids;
import de.telrivan.common.intface.NeILayouter;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIProfileUser;
import de.telrivan.common.intface.NeIRowAxis;
import de.telrivan.common.intface.NeIVertLineGrids;
import de.telrivan.common.structure.NeNet;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class NeGanttGraph extends NeTimeBasedComponent implements NeIProfileUser {

    /**
     * Holds one drawing element per marked object. Because the field is transient, it is null
     * after deserialization.
     */
    private transient NeDEList markObjects;

    private RowAxisListener rowAxisListener = new RowAxisListener();

    private LayouterListener layouterListener = new LayouterListener();

    private transient boolean fullUpdate;

    private transient boolean dirty;

    private transient boolean allNodesDirty;

    // reusable rectangle for bounding and update boxes
    private transient Rectangle MyBoundingBox;

    /**
     * The map is wrapped with Collections.synchronizedMap; its values() collection is what every
     * reroute hands to the link layouter.
     */
    private Map linkMap = Collections.synchronizedMap(new NeOrderedMap());

    private int nodeSpacing;
    private int lineGap;
    private int marginX;
    private int defaultMarkStyle;
    private int hoverIndex;
    private int dropY;

    private String calendarProfileBy = "";
    private String groupCalendarProfileBy = "";

    private NeGanttGroup groups = null;

    private NeILayouter layouter;
    private NeIRowAxis rowAxis;

    //Calendar specific
    private NeHorLineGrids horLineGrids;
    private NeGanttVertLineGrids vertLineGrids;
    private NeGanttVertLineGrids secondVertLineGrids;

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

    private int linkOffset = 150;
    private int linkArrowType = 1;
    private int linkArrowSize = 100;

    private NeIGanttLinkLayouter linkLayouter = new NeGanttLinkLayouter(this);

    private NeNet net = new NeNet();

    private boolean autoLayout = true;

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

    private NeObjectChangeSupport nodeChangeSupport = new NeObjectChangeSupport(this);
    private NeObjectChangeSupport linkChangeSupport = new NeObjectChangeSupport(this);

    private NeProfileUpdater profileUpdater =
            new NeProfileUpdater(this, 3);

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
            if (getRowBackgroundColor() instanceof NeIDynamicColor && obj instanceof NeGanttNode) {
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
        // The pick mark size is stored in nodeSpacing. Existing marks keep their extent; this
        // setter neither clears nor resizes them.
        nodeSpacing = size;
    }

    /**
     * Returns the pick mark size in pixels.
     * @return the size of a pick mark
     */
    public int getPickMarkSize() {
        return nodeSpacing;
    }

    /**
     * Sets the size of a rectangular mark in pixels. The width and height is
     * given as offset from the center in the X- and Y-direction.
     * @param size the offset from the center
     */
    public void setRectangleMarkOffset(int size) {
        // The rectangle mark offset is stored in lineGap and, like the pick size, does not touch
        // existing marks.
        lineGap = size;
    }

    /**
     * Returns the offset of a rectangle marker from its center in pixels.
     * @return the offset from the center in pixels
     */
    public int getRectangleMarkOffset() {
        return lineGap;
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
        // The node mark style is stored in marginX.
        return marginX;
    }

    /**
     * Sets the style in which nodes are marked and removes all existing marks.
     *
     * @param markStyle the new marking style
     */
    public void setNodeMarkStyle(int markStyle) {
        int old = marginX;
        marginX = markStyle;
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
        // The link mark style is stored in hoverIndex.
        return hoverIndex;
    }

    /**
     * Sets the style in which links are marked and removes all existing marks.
     * @param markStyle the new marking style
     */
    public void setLinkMarkStyle(int markStyle) {
        int old = hoverIndex;
        hoverIndex = markStyle;
        clearMarks();
        firePropertyChange("linkMarkStyle", new Integer(old),
                new Integer(markStyle));
    }

    /**
     * Returns the style of the drawn phantom object.
     * @return the style of the phantom object
     */
    public int getPhantomStyle() {
        // The phantom style is stored in dropY. Unlike the mark styles, changing it leaves
        // existing marks in place.
        return dropY;
    }

    /**
     * Sets the style in which the phantom object is drawn.
     * @param style the new phantom style
     */
    public void setPhantomStyle(int style) {
        int old = dropY;
        dropY = style;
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
            requireClass("de.telrivan.common.intface.NeIRowAxis");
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
            requireClass("de.telrivan.common.intface.NeILinkLayouter");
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
            requireClass("de.telrivan.common.intface.NeILayouter");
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
            requireClass("de.telrivan.common.intface.NeIAppData");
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
        // The YPos attribute name is kept in rowText.
        String o = rowText;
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
        return rowText;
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
        // The leaf-only flag is kept in autoLayout. It fires no property event and does not
        // reroute existing links.
        autoLayout = value;
    }

    /**
     * Returns the value if links should appear at the leaf nodes only.
     * @return true if links only appear at leaf nodes
     */
    public boolean isLinksAtLeafNodesOnly() {
        return autoLayout;
    }

    /**
     * Returns if interactions with nodes in the labels are on top level reachable.
     * @return <code>true</code> if interactions with nodes in the labels are on top level reachable
     */
    public boolean hasNodeModifyInteractionsOnLabelsEnabled() {
        // This flag is kept in layerDragPending.
        return layerDragPending;
    }

    /**
     * Sets whether interactions with nodes in the labels are enabled.
     * @param enable  the value
     */
    public void setNodeModifyInteractionsOnLabelsEnabled(
            boolean enable) {
        boolean old = layerDragPending;
        this.layerDragPending = enable;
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

    void updateRow(int rowNr) {
        // The false argument is passed on unchanged to refreshRow.
        refreshRow(rowNr, false);
    }

    //****************************************************************

}
