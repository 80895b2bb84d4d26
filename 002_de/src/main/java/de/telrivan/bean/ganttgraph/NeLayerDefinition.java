package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeLabelAttachment;
import de.telrivan.common.beanbase.NeLineStyle;
import de.telrivan.common.event.NeFilterListener;
import de.telrivan.common.event.NeFilterSupport;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeIFilterSource;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeILabelAttachment;
import de.telrivan.common.intface.NeILayerDefinition;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIPicture;
import de.telrivan.common.intface.NeIValueReference;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import de.telrivan.common.persistence.NePProperties;

import java.awt.Color;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A layer definition defines how one bar (layer) of every Gantt node is drawn: the value
 * references of its start and end, its height and vertical offset, line and area style, labels,
 * pictures and the interactions allowed on it. Every node of the graph holds one layer per
 * definition whose filter accepts the node's entity; the nodes and the graph listen to the bound
 * properties of the definition.
 */
public class NeLayerDefinition implements
        Comparable, PropertyChangeListener, NeIFilterSource, NeILayerDefinition, NeIPersistence, Serializable
{
    /**
     * Keeps the serialization stream identifier fixed at 1, so Java does not compute one from the
     * class shape.
     */
    static final long serialVersionUID = 1L;

    /**
     * Any further transient support added here must also be rebuilt in readObject, else it is null
     * after deserialization.
     */
    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private transient VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);
    private transient NeFilterSupport filterSupport = new NeFilterSupport(this);

    /**
     * Set only by the constructor; with the no-argument constructor it stays null, and the
     * property prefixes of getProperties then contain the text null.
     */
    private String id = null;
    /**
     * Watched by this definition while assigned; setFilter moves the listener when the filter
     * changes.
     */
    private NeIFilter filter = null;
    private NeIValueReference startValueReference = null;
    private NeIValueReference endValueReference = null;

    private Color areaStyle = Color.gray;
    /** a plain Color or an NeLineStyle, whose width is taken over by setLineStyle */
    private Color lineStyle = Color.black;
    private int lineWidth = 1;
    private int drawingPriority = 0;
    private int height = 100;
    private int verticalOffset = 0;
    private int layerType = LAYERTYPE_RECTANGLE;
    private int mode3D = MODE_3D_NONE;

    private boolean moveable = true;
    private boolean verticallyMoveable = true;
    private boolean leftResizeable = true;
    private boolean rightResizeable = true;
    private boolean master = false;
    private boolean fixed = false;
    private boolean excludedFromMarking = false;
    private boolean zeroLengthLayerVisible = false;
    private boolean referencesSetByInteractiveCreation = false;

    private NeIPicture centerPicture = null;
    private NeIPicture topPicture = null;
    private NeIPicture bottomPicture = null;
    /**
     * Listened to like the attached labels, so its changes arrive as labelChanged.
     */
    private NeILabel zeroLengthLabel = null;

    /** the attached labels (NeILabelAttachment), in attach order */
    private List labels = new LinkedList();

    /**
     * Default constructor required by the bean specification.
     */
    public NeLayerDefinition() {
    }

    /**
     * Creates a layer definition with the given identifier.
     */
    public NeLayerDefinition(String id) {
        // No event is fired here; a new definition has no listeners yet.
        this.id = id;
    }

    public String getID() {
        return id;
    }

    /**
     * The event supports are not serialized; a read definition starts without listeners.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores the non-transient fields first; the supports are then built anew with no
        // listeners.
        in.defaultReadObject();
        propertyChangeSupport = new PropertyChangeSupport(this);
        vetoableChangeSupport = new VetoableChangeSupport(this);
        filterSupport = new NeFilterSupport(this);
    }

    /*-------------------------------------------------------
     * Bound and vetoable properties
     *-------------------------------------------------------
     */

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public synchronized void addVetoableChangeListener(VetoableChangeListener l) {
        vetoableChangeSupport.addVetoableChangeListener(l);
    }

    public synchronized void removeVetoableChangeListener(VetoableChangeListener l) {
        vetoableChangeSupport.removeVetoableChangeListener(l);
    }

    /**
     * Filter listeners receive the assigned notifications of setFilter and the changed
     * notifications passed on by propertyChange.
     */
    public void addFilterListener(NeFilterListener l) {
        filterSupport.addFilterListener(l);
    }

    public void removeFilterListener(NeFilterListener l) {
        filterSupport.removeFilterListener(l);
    }

    /**
     * PropertyChangeSupport drops an event whose old and new values are equal and both non-null,
     * so setting an unchanged height or flag notifies nobody, while the null/null labelChanged
     * calls are always delivered.
     */
    private void fire(String name, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(name, oldValue, newValue);
    }

    /**
     * Passes changes of the filter, the labels and the pictures on: a filter change as a filter
     * notification, a label change as "labelChanged", a picture change under the picture's
     * property name.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // The filter test comes first, so a filter source becomes a filter notification and never
        // a property event; any NeILabel source, attached or the zero length label, yields
        // labelChanged.
        Object src = e.getSource();
        if (src == filter && filter != null) {
            filterSupport.fireFilterChanged(filter);
        } else if (src instanceof NeILabel) {
            fire("labelChanged", null, null);
        } else if (src == topPicture) {
            // Old value null means the picture event is delivered even though the reference itself
            // did not change.
            fire("topPicture", null, topPicture);
        } else if (src == bottomPicture) {
            fire("bottomPicture", null, bottomPicture);
        } else if (src == centerPicture) {
            fire("centerPicture", null, centerPicture);
        }
    }

    /*-------------------------------------------------------
     * Value references and filter
     *-------------------------------------------------------
     */

    public void setStartValueReference(NeIValueReference valRef) {
        // No equality test here; setting the same reference again is dropped by
        // PropertyChangeSupport only when it is non-null.
        NeIValueReference old = startValueReference;
        startValueReference = valRef;
        fire("startValueReference", old, valRef);
    }

    public NeIValueReference getStartValueReference() {
        return startValueReference;
    }

    public void setEndValueReference(NeIValueReference valRef) {
        NeIValueReference old = endValueReference;
        endValueReference = valRef;
        fire("endValueReference", old, valRef);
    }

    public NeIValueReference getEndValueReference() {
        return endValueReference;
    }

    public void setFilter(NeIFilter filter) {
        // Only a different reference is handled; assigning the current filter again does nothing
        // and fires no filter-assigned event.
        if (filter != this.filter) {
            NeIFilter oldValue = this.filter;
            if (this.filter != null) {
                // Unhooked so changes of a filter no longer assigned are not passed on.
                this.filter.removePropertyChangeListener(this);
            }
            this.filter = filter;
            if (this.filter != null) {
                this.filter.addPropertyChangeListener(this);
            }
            // Reported through the filter support, not as a bound property event.
            filterSupport.fireFilterAssigned(oldValue, this.filter);
        }
    }

    public NeIFilter getFilter() {
        return filter;
    }

    /*-------------------------------------------------------
     * Geometry and style
     *-------------------------------------------------------
     */

    public void setHeight(int newHeight) {
        int old = height;
        height = newHeight;
        // Example: setHeight(50) on the default height fires height with 100 and 50; there is no
        // range check on the value.
        fire("height", new Integer(old), new Integer(newHeight));
    }

    public int getHeight() {
        return height;
    }

    public void setVerticalOffset(int newOffset) {
        int old = verticalOffset;
        verticalOffset = newOffset;
        fire("verticalOffset", new Integer(old), new Integer(newOffset));
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public void setLayerType(int newLayerType) {
        int old = layerType;
        layerType = newLayerType;
        fire("layerType", new Integer(old), new Integer(newLayerType));
    }

    public int getLayerType() {
        return layerType;
    }

    public void setAreaStyle(Color newAreaStyle) {
        Color old = areaStyle;
        areaStyle = newAreaStyle;
        fire("areaStyle", old, newAreaStyle);
    }

    public Color getAreaStyle() {
        return areaStyle;
    }

    /**
     * An NeLineStyle also sets the line width; a plain color resets it to 1.
     */
    public void setLineStyle(Color newLineStyle) {
        Color old = lineStyle;
        lineStyle = newLineStyle;
        // lineStyle is fired before lineWidth, so listeners see the style first and then a second
        // event for the width.
        fire("lineStyle", old, newLineStyle);
        // Example: an NeLineStyle of width 3 gives lineWidth 3; Color.red gives 1, discarding any
        // width set before.
        if (lineStyle instanceof NeLineStyle) {
            setLineWidth(((NeLineStyle) lineStyle).getWidth());
        } else {
            setLineWidth(1);
        }
    }

    public Color getLineStyle() {
        return lineStyle;
    }

    public void setLineWidth(int newWidth) {
        int old = lineWidth;
        lineWidth = newWidth;
        fire("lineWidth", new Integer(old), new Integer(newWidth));
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setDrawingPriority(int newPriority) {
        int old = drawingPriority;
        drawingPriority = newPriority;
        fire("drawingPriority", new Integer(old), new Integer(newPriority));
    }

    public int getDrawingPriority() {
        return drawingPriority;
    }

    /**
     * Orders by drawing priority, so layers of higher priority are drawn later, on top.
     */
    public int compareTo(Object o) {
        // Example: priorities 2 and 5 give -3, so the definition with 2 sorts first; the cast
        // throws ClassCastException for any other type of object.
        return drawingPriority - ((NeLayerDefinition) o).getDrawingPriority();
    }

    public void set3DMode(int mode) {
        int old = mode3D;
        mode3D = mode;
        fire("3DMode", new Integer(old), new Integer(mode));
    }

    public int get3DMode() {
        return mode3D;
    }

    /*-------------------------------------------------------
     * Interaction flags
     *-------------------------------------------------------
     */

    public void setMoveable(boolean i) {
        boolean old = moveable;
        moveable = i;
        fire("moveable", Boolean.valueOf(old), Boolean.valueOf(i));
    }

    public boolean isMoveable() {
        return moveable;
    }

    public void setVerticallyMoveable(boolean i) {
        boolean old = verticallyMoveable;
        verticallyMoveable = i;
        fire("verticallyMoveable", Boolean.valueOf(old), Boolean.valueOf(i));
    }

    public boolean isVerticallyMoveable() {
        return verticallyMoveable;
    }

    public void setLeftResizeable(boolean i) {
        boolean old = leftResizeable;
        leftResizeable = i;
        fire("leftResizeable", Boolean.valueOf(old), Boolean.valueOf(i));
    }

    public boolean isLeftResizeable() {
        return leftResizeable;
    }

    public void setRightResizeable(boolean i) {
        boolean old = rightResizeable;
        rightResizeable = i;
        fire("rightResizeable", Boolean.valueOf(old), Boolean.valueOf(i));
    }

    public boolean isRightResizeable() {
        return rightResizeable;
    }

    /**
     * A layer can be dragged when it may be moved or resized on either side.
     */
    public boolean isDragable() {
        // verticallyMoveable is not consulted. Example: moveable false and leftResizeable true
        // gives true.
        return moveable || leftResizeable || rightResizeable;
    }

    public void setMaster(boolean i) {
        boolean old = master;
        master = i;
        fire("master", Boolean.valueOf(old), Boolean.valueOf(i));
    }

    public boolean isMaster() {
        return master;
    }

    public void setFixed(boolean i) {
        boolean old = fixed;
        fixed = i;
        fire("fixed", Boolean.valueOf(old), Boolean.valueOf(i));
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setExcludedFromMarking(boolean i) {
        boolean old = excludedFromMarking;
        excludedFromMarking = i;
        fire("excludedFromMarking", Boolean.valueOf(old), Boolean.valueOf(i));
    }

    public boolean isExcludedFromMarking() {
        return excludedFromMarking;
    }

    public void setReferencesSetByInteractiveCreation(boolean i) {
        boolean old = referencesSetByInteractiveCreation;
        referencesSetByInteractiveCreation = i;
        fire("referencesSetByInteractiveCreation", Boolean.valueOf(old), Boolean.valueOf(i));
    }

    public boolean hasReferencesSetByInteractiveCreation() {
        return referencesSetByInteractiveCreation;
    }

    /*-------------------------------------------------------
     * Pictures
     *-------------------------------------------------------
     */

    private NeIPicture exchangePicture(NeIPicture old, NeIPicture pic) {
        // Returning pic lets callers assign and move the listener in one step; passing the same
        // picture as old and new removes and then adds the listener again.
        if (old != null) {
            old.removePropertyChangeListener(this);
        }
        if (pic != null) {
            pic.addPropertyChangeListener(this);
        }
        return pic;
    }

    public void setCenterPicture(NeIPicture pic) {
        NeIPicture old = centerPicture;
        centerPicture = exchangePicture(old, pic);
        fire("centerPicture", old, pic);
    }

    public NeIPicture getCenterPicture() {
        return centerPicture;
    }

    public void setTopPicture(NeIPicture pic) {
        NeIPicture old = topPicture;
        topPicture = exchangePicture(old, pic);
        fire("topPicture", old, pic);
    }

    public NeIPicture getTopPicture() {
        return topPicture;
    }

    public void setBottomPicture(NeIPicture pic) {
        NeIPicture old = bottomPicture;
        bottomPicture = exchangePicture(old, pic);
        fire("bottomPicture", old, pic);
    }

    public NeIPicture getBottomPicture() {
        return bottomPicture;
    }

    /*-------------------------------------------------------
     * Labels
     *-------------------------------------------------------
     */

    public void setZeroLengthLabel(NeILabel label) {
        // The old label is unhooked before the replacement is stored.
        if (zeroLengthLabel != null) {
            zeroLengthLabel.removePropertyChangeListener(this);
        }
        zeroLengthLabel = label;
        if (label != null) {
            label.addPropertyChangeListener(this);
        }
        // Fired with null for both values, so it is delivered every time, even when the same label
        // is set again.
        fire("labelChanged", null, null);
    }

    public NeILabel getZeroLengthLabel() {
        return zeroLengthLabel;
    }

    public void setZeroLengthLayerVisible(boolean i) {
        boolean old = zeroLengthLayerVisible;
        zeroLengthLayerVisible = i;
        // Reported as labelChanged, since visibility decides what getCurrentZeroLenghtLabel
        // returns; an unchanged value gives equal Booleans and no event.
        fire("labelChanged", Boolean.valueOf(old), Boolean.valueOf(i));
    }

    public boolean isZeroLengthLayerVisible() {
        return zeroLengthLayerVisible;
    }

    /**
     * Returns the label drawn for a layer of length 0: the zero length label while zero length
     * layers are visible, else null.
     */
    public NeILabel getCurrentZeroLenghtLabel() {
        // Example: with a label L set and visibility false, null is returned; after
        // setZeroLengthLayerVisible(true) it is L.
        return zeroLengthLayerVisible ? zeroLengthLabel : null;
    }

    /**
     * pos and ref use the percentage scheme of NeILabelAttachment. A null label attaches nothing.
     */
    public NeILabelAttachment attachLabel(NeILabel l, Point pos, Point ref) {
        // Returns null without firing when there is no label.
        if (l == null) {
            return null;
        }
        NeLabelAttachment a = new NeLabelAttachment(l, pos, ref);
        attachLabel(a);
        return a;
    }

    public void attachLabel(NeILabelAttachment a) {
        // Appended at the end, so getLabel indexes follow attach order; the list does not reject
        // an attachment that is already in it.
        labels.add(a);
        // An attachment without a label is stored but not listened to.
        if (a.getLabel() != null) {
            a.getLabel().addPropertyChangeListener(this);
        }
        fire("labelChanged", null, null);
    }

    public void removeLabel(NeILabelAttachment a) {
        // List.remove takes the first equal entry and returns false when absent; then nothing is
        // unhooked and no event fires.
        if (labels.remove(a)) {
            if (a.getLabel() != null) {
                a.getLabel().removePropertyChangeListener(this);
            }
            fire("labelChanged", null, null);
        }
    }

    /**
     * Iterates over a copy of the attached labels; remove detaches the current label as
     * removeLabel does.
     */
    public Iterator iterateLabels() {
        // The copy lets callers attach or remove labels while iterating without disturbing the
        // iteration; changes made later are not seen by it.
        final Iterator it = new LinkedList(labels).iterator();
        return new Iterator() {
            Object current;
            public boolean hasNext() { return it.hasNext(); }
            public Object next() { return current = it.next(); }
            // Detaches from the live list through removeLabel, so the label is unhooked and
            // labelChanged fires.
            public void remove() { removeLabel((NeILabelAttachment) current); }
        };
    }

    /**
     * The index is zero-based, in attach order.
     */
    public NeILabelAttachment getLabel(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
        return (NeILabelAttachment) labels.get(index);
    }

    public void setLabel(int index, NeILabelAttachment la) {
        // List.set needs an existing index and returns the replaced attachment, whose label is
        // then unhooked.
        NeILabelAttachment old = (NeILabelAttachment) labels.set(index, la);
        if (old != null && old.getLabel() != null) {
            old.getLabel().removePropertyChangeListener(this);
        }
        if (la != null && la.getLabel() != null) {
            la.getLabel().addPropertyChangeListener(this);
        }
        fire("labelChanged", null, null);
    }

    /**
     * Copies every property but the identifier into target.
     */
    public void copyPropertiesTo(NeILayerDefinition target) {
        // Each target setter fires its own event, so listeners of target see one event per
        // property.
        target.setStartValueReference(getStartValueReference());
        target.setEndValueReference(getEndValueReference());
        target.setFilter(getFilter());
        target.setHeight(getHeight());
        target.setVerticalOffset(getVerticalOffset());
        target.setLayerType(getLayerType());
        target.setAreaStyle(getAreaStyle());
        // Line style before line width: setLineStyle resets the width, and the next line restores
        // this definition's width.
        target.setLineStyle(getLineStyle());
        target.setLineWidth(getLineWidth());
        target.setDrawingPriority(getDrawingPriority());
        target.set3DMode(get3DMode());
        target.setMoveable(isMoveable());
        target.setLeftResizeable(isLeftResizeable());
        target.setRightResizeable(isRightResizeable());
        target.setMaster(isMaster());
        target.setFixed(isFixed());
        target.setExcludedFromMarking(isExcludedFromMarking());
        target.setReferencesSetByInteractiveCreation(hasReferencesSetByInteractiveCreation());
        // Pictures and labels are passed by reference, so the target listens to the same objects
        // as this definition.
        target.setCenterPicture(getCenterPicture());
        target.setTopPicture(getTopPicture());
        target.setBottomPicture(getBottomPicture());
        target.setZeroLengthLabel(getZeroLengthLabel());
        target.setZeroLengthLayerVisible(isZeroLengthLayerVisible());
        for (Iterator it = iterateLabels(); it.hasNext();) {
            NeILabelAttachment a = (NeILabelAttachment) it.next();
            // For a NeLayerDefinition target this builds a new attachment per label with the same
            // label and positions, so the two lists do not share attachment objects.
            target.attachLabel(a.getLabel(), a.getPosition(), a.getRefPosition());
        }
        // Copied only when the target is this class; other implementations keep their own vertical
        // movability.
        if (target instanceof NeLayerDefinition) {
            ((NeLayerDefinition) target).setVerticallyMoveable(isVerticallyMoveable());
        }
    }

    /*-------------------------------------------------------
     * Persistence
     *-------------------------------------------------------
     */

    public Element toDOMElement(String tagname, Document doc) {
        // Writes every property into one element that also carries the class name and identifier,
        // which fromDOMElement reads back.
        NePElement ele = new NePElement("LayerDefinition", tagname, doc);
        ele.setClass("NeLayerDefinition");
        ele.setID(getID());
        ele.addProperty("StartValueReference", getStartValueReference());
        ele.addProperty("EndValueReference", getEndValueReference());
        ele.addProperty("Filter", getFilter());
        ele.addProperty("Height", getHeight());
        ele.addProperty("VerticalOffset", getVerticalOffset());
        ele.addProperty("LayerType", getLayerType());
        ele.addProperty("AreaStyle", getAreaStyle());
        ele.addProperty("LineStyle", getLineStyle());
        ele.addProperty("LineWidth", getLineWidth());
        ele.addProperty("DrawingPriority", getDrawingPriority());
        ele.addProperty("Mode3D", get3DMode());
        ele.addProperty("Moveable", isMoveable());
        ele.addProperty("VerticallyMoveable", isVerticallyMoveable());
        ele.addProperty("LeftResizeable", isLeftResizeable());
        ele.addProperty("RightResizeable", isRightResizeable());
        ele.addProperty("Master", isMaster());
        ele.addProperty("Fixed", isFixed());
        ele.addProperty("ExcludedFromMarking", isExcludedFromMarking());
        ele.addProperty("ReferencesSetByInteractiveCreation", hasReferencesSetByInteractiveCreation());
        ele.addProperty("ZeroLengthLayerVisible", isZeroLengthLayerVisible());
        ele.addProperty("ZeroLengthLabel", getZeroLengthLabel());
        ele.addProperty("CenterPicture", getCenterPicture());
        ele.addProperty("TopPicture", getTopPicture());
        ele.addProperty("BottomPicture", getBottomPicture());
        // iterateLabels gives a copy, so the element holds the labels as they are at this moment.
        ele.addProperty("Labels", iterateLabels());
        return ele.getElement();
    }

    /**
     * Builds and returns a new definition; this instance is not changed. Properties missing in
     * the element keep their defaults.
     */
    public NeIPersistence fromDOMElement(Node element) {
        NePFiller f = new NePFiller(element);
        // The identifier is read from the ID attribute.
        NeLayerDefinition def = new NeLayerDefinition(f.getAttribute("ID"));
        def.setStartValueReference((NeIValueReference) f.getProperty("StartValueReference"));
        def.setEndValueReference((NeIValueReference) f.getProperty("EndValueReference"));
        // References and filter are set even when missing, which leaves them null as in a new
        // definition.
        def.setFilter((NeIFilter) f.getProperty("Filter"));
        // A missing style keeps the default black line and width 1.
        if (f.getProperty("LineStyle") != null) {
            // before the line width, which setLineStyle resets
            def.setLineStyle((Color) f.getProperty("LineStyle"));
        }
        if (f.getProperty("AreaStyle") != null) {
            def.setAreaStyle((Color) f.getProperty("AreaStyle"));
        }
        Object v;
        if ((v = f.getProperty("Height")) != null) def.setHeight(((Integer) v).intValue());
        if ((v = f.getProperty("VerticalOffset")) != null) def.setVerticalOffset(((Integer) v).intValue());
        if ((v = f.getProperty("LayerType")) != null) def.setLayerType(((Integer) v).intValue());
        // Set after the line style, so a stored width replaces the width setLineStyle chose.
        if ((v = f.getProperty("LineWidth")) != null) def.setLineWidth(((Integer) v).intValue());
        if ((v = f.getProperty("DrawingPriority")) != null) def.setDrawingPriority(((Integer) v).intValue());
        if ((v = f.getProperty("Mode3D")) != null) def.set3DMode(((Integer) v).intValue());
        if ((v = f.getProperty("Moveable")) != null) def.setMoveable(((Boolean) v).booleanValue());
        if ((v = f.getProperty("VerticallyMoveable")) != null) def.setVerticallyMoveable(((Boolean) v).booleanValue());
        if ((v = f.getProperty("LeftResizeable")) != null) def.setLeftResizeable(((Boolean) v).booleanValue());
        if ((v = f.getProperty("RightResizeable")) != null) def.setRightResizeable(((Boolean) v).booleanValue());
        if ((v = f.getProperty("Master")) != null) def.setMaster(((Boolean) v).booleanValue());
        if ((v = f.getProperty("Fixed")) != null) def.setFixed(((Boolean) v).booleanValue());
        if ((v = f.getProperty("ExcludedFromMarking")) != null) def.setExcludedFromMarking(((Boolean) v).booleanValue());
        if ((v = f.getProperty("ReferencesSetByInteractiveCreation")) != null) def.setReferencesSetByInteractiveCreation(((Boolean) v).booleanValue());
        if ((v = f.getProperty("ZeroLengthLayerVisible")) != null) def.setZeroLengthLayerVisible(((Boolean) v).booleanValue());
        // The zero length label and pictures are also set unconditionally, so missing entries
        // leave them null and unhooked.
        def.setZeroLengthLabel((NeILabel) f.getProperty("ZeroLengthLabel"));
        def.setCenterPicture((NeIPicture) f.getProperty("CenterPicture"));
        def.setTopPicture((NeIPicture) f.getProperty("TopPicture"));
        def.setBottomPicture((NeIPicture) f.getProperty("BottomPicture"));
        // The labels arrive as an iterator of attachments; each is attached as is, without
        // building a new attachment.
        Iterator it = (Iterator) f.getProperty("Labels");
        if (it != null) {
            while (it.hasNext()) {
                def.attachLabel((NeILabelAttachment) it.next());
            }
        }
        return def;
    }

    public NePProperties getProperties() {
        // Example: identifier bar1 gives keys under the prefix GanttGraph.LayerDefinitions.bar1.,
        // such as the Height property.
        NePProperties props = new NePProperties(this, "GanttGraph.LayerDefinitions." + getID() + ".");
        props.addDefaultProperty("StartValueReference");
        props.addDefaultProperty("EndValueReference");
        props.addDefaultProperty("Filter");
        props.addDefaultProperty("Height");
        props.addDefaultProperty("VerticalOffset");
        props.addDefaultProperty("LayerType");
        props.addDefaultProperty("AreaStyle");
        props.addDefaultProperty("LineStyle");
        props.addDefaultProperty("LineWidth");
        props.addDefaultProperty("DrawingPriority");
        props.addDefaultProperty("CenterPicture");
        props.addDefaultProperty("TopPicture");
        props.addDefaultProperty("BottomPicture");
        props.addDefaultProperty("ZeroLengthLabel");
        return props;
    }

    public NePProperties getLabelsAsProperties() {
        // Keys are "Label0", "Label1" and so on, in label order.
        NePProperties props = new NePProperties(this, "GanttGraph.LayerDefinitions." + getID() + ".Labels.");
        // Example: with two labels and identifier bar1, the full keys end in bar1.Labels.Label0
        // and bar1.Labels.Label1.
        for (int cnt = 0; cnt < labels.size(); cnt++) {
            props.addProperty("Label" + cnt).addIsALayerDefinitionLabel().build();
        }
        return props;
    }
}
