/*
 * Base layouter that keeps entities in a NeHierarchyBuilder tree and answers row, level, leaf and
 * collapse queries by delegating to that tree. The layouter registers itself as a listener on the
 * tree. Collapse, expand and leaf-state events from the tree come back here and are turned into
 * layout-change notifications for its own listeners. Subclasses supply insertEntity, removeEntity,
 * getGroupCodes and fillRowInfo. rehangEntity calls the subclass's removeEntity before the builder
 * moves the entity. The expand-update-suspended and resolution-changed flags are only stored here.
 */
package de.telrivan.bean.layouter;

import de.telrivan.common.beanbase.NeLogicalComponent;
import de.telrivan.common.event.NeLayouterEventListener;
import de.telrivan.common.event.NeLayouterEventSupport;
import de.telrivan.common.event.NeTreeEvent;
import de.telrivan.common.event.NeTreeEventListener;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeILayouter;
import de.telrivan.common.intface.NeILayouterGroup;
import de.telrivan.common.intface.NeILayouterInsertEntityInfo;
import de.telrivan.common.intface.NeIRowInfo;
import de.telrivan.common.structure.NeHierarchyBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Base class for layouters: keeps the entity hierarchy, answers row, level,
 * leaf and collapse queries and notifies listeners about layout changes.
 */

public abstract class NeLayouter extends NeLogicalComponent implements
        NeILayouter, NeTreeEventListener {

    /**
     * Created in the constructor; every layout-change notification and every listener added
     * through addLayouterEventListener goes through this object.
     */
    protected transient NeLayouterEventSupport eventSupport;
    /**
     * Initialised at declaration, which runs before the constructor body, so the constructor can
     * already register on its tree.
     */
    private NeHierarchyBuilder hierarchyBuilder = new NeHierarchyBuilder();
    private NeCollapseFilter collapseFilter;

    private boolean expandUpdateSuspended;
    private boolean resolutionChanged;

    public static boolean singleStepMode = false;
    /** guard flag of the loops of this package, never set */
    public static boolean breakLoops = false;

    public NeLayouter() {
        super();
        eventSupport = new NeLayouterEventSupport(this);
        // This registration is what routes the tree's collapse, expand and leaf-state events into
        // the three listener methods below.
        hierarchyBuilder.getTree().addTreeEventListener(this);
        // Load and attach the ResourceBundle
        final String BUNDLE_NAME = "de.telrivan.bean.layouter.NeLayouterRes";
        loadResourceBundle(BUNDLE_NAME);
        collapseFilter = new NeCollapseFilter(this);
        expandUpdateSuspended = false;
        resolutionChanged = false;
    }

    public void addLayouterEventListener(NeLayouterEventListener listener) {
        eventSupport.addLayouterEventListener(listener);
    }

    public void removeLayouterEventListener(NeLayouterEventListener listener) {
        eventSupport.removeLayouterEventListener(listener);
    }

    protected NeLayouterEventSupport getLayouterEventSupport() {
        return eventSupport;
    }

    /**
     * @return an NeILayouterGroup reflecting the layout of the entity
     */
    public abstract NeILayouterGroup insertEntity(NeIEntity timeboxView,
            NeILayouterInsertEntityInfo parameter, boolean countSubEntityRows);

    public abstract void removeEntity(NeIEntity timeboxView);

    /**
     * @param codes
     *            a map which will be filled
     */
    public abstract void getGroupCodes(Map codes, long groupKey);

    public NeIRowInfo createRowInfo() {
        return new NeRowInfo();
    }

    /**
     * @param screenIndex
     *            the index of the screen line
     * @param rowInfo
     *            the row info object to fill
     */
    public abstract void fillRowInfo(int screenIndex, NeIRowInfo rowInfo);

    public NeILayouterInsertEntityInfo createInsertEntityInfo() {
        return new NeLayouterInsertEntityInfo();
    }
    
    /**
     * @return the hierarchyBuilder
     */
    public NeHierarchyBuilder getHierarchyBuilder() {
        return hierarchyBuilder;
    }
    
    /**
     * The row index is looked up as a position in the hierarchy's pre-order. Null comes back when
     * there is no builder or when singleStepMode is set.
     */
    public NeIEntity getEntityAtRowIndex(int rowIndex) {
        NeIEntity node;
        if (getHierarchyBuilder() != null) {
            node = getHierarchyBuilder().getEntityAtPreOrderIndex(rowIndex,
                    false);
            if (!singleStepMode)
                return node;
        }
        return null;
    }
    /**
     * Level 0 is the fallback when there is no builder or when singleStepMode is set.
     */
    public int getLevel(NeIEntity node) {
        int l;
        if (getHierarchyBuilder() != null) {
            l = getHierarchyBuilder().getTree().getLevel(node);
            if (!singleStepMode)
                return l;
        }
        return 0;
    }

    /**
     * Without a builder, every entity is reported as a leaf.
     */
    public boolean isLeaf(NeIEntity node) {
        boolean l;
        if (getHierarchyBuilder() != null) {
            l = getHierarchyBuilder().getTree().isLeafNode(node);
            if (!singleStepMode)
                return l;
        }
        return true;
    }

    /**
     * Reports the collapse state the tree has stored for this node, or false when there is no
     * builder.
     */
    public boolean isCollapsed(NeIEntity node) {
        boolean l;
        if (getHierarchyBuilder() != null) {
            l = getHierarchyBuilder().getTree().isCollapseStateSet(node);
            if (!singleStepMode)
                return l;
        }
        return false;
    }

    /**
     * true collapses the node's subtree and returns; false expands it. Nothing is fired from this
     * method directly.
     */
    public void setCollapsed(NeIEntity node, boolean b) {
        if (getHierarchyBuilder() != null) {
            if (b) {
                getHierarchyBuilder().getTree().collapsSubtree(node);
                if (!singleStepMode)
                    return;
            }
            getHierarchyBuilder().getTree().expandSubtree(node);
        }
    }

    /**
     * The event's old value is taken as the list of affected sub-entities. One layout change is
     * fired per entry, so an empty list fires nothing.
     */
    public void subtreeCollapsed(NeTreeEvent treeEvent) {
        NeIEntity node = (NeIEntity) treeEvent.getNode();
            // The cast requires the tree to deliver an ArrayList; any other type throws
            // ClassCastException.
            ArrayList subNodes = (ArrayList)treeEvent.getOldValue();
            NeLayouterEventSupport layouterEventSupport = getLayouterEventSupport();
            Iterator it = subNodes.iterator();
            
            for (;;) {
                if (!it.hasNext())
                    break;
                NeIEntity subNode = (NeIEntity) it.next();
                layouterEventSupport.fireLayoutChanged(subNode);
                if (singleStepMode) {
                    break;
                }
            }
    }

    /**
     * Works like subtreeCollapsed, but reads the affected sub-entities from the event's new value.
     */
    public void subtreeExpanded(NeTreeEvent treeEvent) {
        NeIEntity node = (NeIEntity) treeEvent.getNode();
            ArrayList subNodes = (ArrayList)treeEvent.getNewValue();
            NeLayouterEventSupport layouterEventSupport = getLayouterEventSupport();
            Iterator it = subNodes.iterator();
            
            for (;;) {
                if (!it.hasNext())
                    break;
                NeIEntity subNode = (NeIEntity) it.next();
                layouterEventSupport.fireLayoutChanged(subNode);
                if (singleStepMode) {
                    break;
                }
            }
    }

    /**
     * Unlike collapse and expand, only the node whose leaf state changed is reported, not its
     * subtree.
     */
    public void leafStateChanged(NeTreeEvent treeEvent) {
        getLayouterEventSupport().fireLayoutChanged((NeIEntity) treeEvent.getNode(),
                -2);
    }

    public void indent(NeIEntity node) {
        getHierarchyBuilder().indent(node);
    }

    public void outdent(NeIEntity node) {
        getHierarchyBuilder().outdent(node);
    }

    /**
     * An entity can be indented only when it has a left brother, so the first child under any
     * parent cannot be indented.
     */
    public boolean isIndentAllowed(NeIEntity node) {
        if (getHierarchyBuilder().getTree().getLeftBrother(node) == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Top-level entities have no parent and therefore cannot be outdented.
     */
    public boolean isOutdentAllowed(NeIEntity node) {
        if (getHierarchyBuilder().getTree().getParentNode(node) == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Does nothing when the entity would hang under itself or when parentNode is its immediate
     * right brother. Otherwise the subclass removes the entity's layout first, and then the
     * builder moves the entity under parentNode.
     */
    public void rehangEntity(NeIEntity childNode, NeIEntity parentNode) {
        if (childNode != parentNode) {
            if (getHierarchyBuilder().getTree().getRightBrother(childNode) != parentNode) {
                removeEntity(childNode);
                getHierarchyBuilder().rehangEntity(childNode, parentNode);
            }
        }
    }

    public NeIFilter getCollapseFilter() {
        return collapseFilter;
    }

    /**
     * This class only stores the flag and does not read it itself.
     */
    public boolean isExpandUpdateSuspended() {
        return expandUpdateSuspended;
    }

    public void setExpandUpdateSuspended(boolean expandUpdateSuspended) {
        this.expandUpdateSuspended = expandUpdateSuspended;
    }

    public boolean isResolutionChanged() {
        return resolutionChanged;
    }

    public void setResolutionChanged(boolean resolutionChanged) {
        this.resolutionChanged = resolutionChanged;
    }
}
