/*
 * Holds the settings of one link layer: line color and width, drawing priority, filter, source
 * label and attached labels. It reports changes as bean property events. It also listens to its
 * filter and to labels and pictures, re-firing their changes as filter notices or as the coarse
 * labelChanged, labelContentChanged and centerPictureContentChanged events. The line and priority
 * setters fire only while property binding is enabled, whereas label operations always fire.
 * Persistence writes each setting as a property and reads them into a new definition, listed under
 * the prefix GanttGraph.LayerDefinitions.<id>.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeLabelAttachment;
import de.telrivan.common.beanbase.NeLineStyle;
import de.telrivan.common.event.NeFilterListener;
import de.telrivan.common.event.NeFilterSupport;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeIFilterSource;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeILabelAttachment;
import de.telrivan.common.intface.NeILinkDefinition;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIPicture;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A link definition defines the behavior and the content of a link layer.
 */
public class NeLinkDefinition implements
        Comparable, PropertyChangeListener, NeIFilterSource, NeILinkDefinition, NeIPersistence
{
	static final long serialVersionUID = -4237898864120030731L; 

    /**
     * The layer can be filtered to exclude links under certain conditions,
     */
    private NeIFilter filter = null;

    /**
     * Event support for bound properties.
     */
    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    
    /**
     * Event support for bound property vetoes.
     */
    private transient VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);

    /**
     * Storage for filter notification.
     */
    private transient NeFilterSupport filterSupport = new NeFilterSupport(this);

    /**
     * The color of the link lines. When the value is an NeLineStyle it also carries a width, which
     * setLineStyle copies into lineWidth.
     */
    private Color lineStyle = Color.black;

    /**
     * Kept in step with lineStyle: setLineStyle resets it to 1 whenever the new style is a plain
     * Color. When both are set, setLineWidth must therefore come after setLineStyle.
     */
    private int lineWidth = 1;
    
    /**
     * The drawing priority can be used to define links of a layer to be redrawn on top of other links.
     * Links with higher values are drawn after others and therefore visible on top of those.
     */
    private int drawingPriority = 0;

    /**
     * The identifier of this link definition.
     */
    private String id = null;
    
    /**
     * Can be used to switch bound properties on and off
     */
    private boolean propertyBindingEnabled = true;

    /**
     * Default constructor required by bean specification.
     */
    public NeLinkDefinition(){
	}

    /**
     * Constructor sets at least the id of the LinkDefinition.
     */
    public NeLinkDefinition(String id)
    {
    	super();
        this.id = id;
    }

    /**
     * Remove a PropertyChangeListener listener
     *
     * @param l The property change listener that shall be removed.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener l)
    {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Add a PropertyChangeListener listener
     *
     * @param l The property change listener that shall be registered.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l)
    {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public Color getLineStyle()
    {
        return lineStyle;
    }

    public void setLineStyle(Color newLineStyle)
    {
		if(isPropertyBindingEnabled()) {
			// The old value is sent as a new NeLineStyle built from the previous color, or as null
			// when there was none.
			NeLineStyle oldLineStyle = null;
			if(this.lineStyle != null)
				oldLineStyle = new NeLineStyle(this.lineStyle);
			this.lineStyle=newLineStyle; 
			propertyChangeSupport.firePropertyChange("lineStyle", oldLineStyle, this.lineStyle);
        }
		else {this.lineStyle=newLineStyle;} 
        // Runs whether or not binding is on. A width embedded in an NeLineStyle overrides
        // lineWidth, and any other Color sets it to 1. No lineWidth event is fired for this
        // change.
        if(this.lineStyle instanceof NeLineStyle)  
            this.lineWidth = ((NeLineStyle)this.lineStyle).getWidth(); 
        else
            this.lineWidth = 1;
    }
    
    public void setLineWidth(int newWidth)
    {
        int oldWidth = this.lineWidth;
        this.lineWidth = newWidth;
        if(isPropertyBindingEnabled())
            propertyChangeSupport.firePropertyChange("lineWidth", new Integer(oldWidth), new Integer(this.lineWidth));
    }
    
    public int getLineWidth()
    {
        return lineWidth;
    }
    
    /**
     * Turning binding off silences only setLineStyle, setLineWidth and setDrawingPriority; their
     * values are still stored. Filter and label changes keep firing.
     */
    public void setPropertyBindingEnabled(boolean newValue)
    {
    	propertyBindingEnabled = newValue;
    }
    
    public boolean isPropertyBindingEnabled()
    {
    	return propertyBindingEnabled;
    }
    
    /**
     * Orders definitions by ascending drawing priority, so a sort puts higher priorities last,
     * matching the drawn-on-top rule. For example, priorities 2 and 5 give -3. The argument must
     * be a NeLinkDefinition.
     */
    public int compareTo(Object o)
    {
        return this.drawingPriority - ((NeLinkDefinition)o).getDrawingPriority();
    }

    public void setDrawingPriority(int newDrawingPriority)
    {
        int oldDrawingPriority = this.drawingPriority;
        this.drawingPriority = newDrawingPriority;
        if(isPropertyBindingEnabled())
            propertyChangeSupport.firePropertyChange("drawingPriority", new Integer(oldDrawingPriority), new Integer(drawingPriority));
    }
    
    public int getDrawingPriority()
    {
        return this.drawingPriority;
    }
    
    public String getID()
    {
        return id;
    }

    /*-------------------------------------------------------
     * Vetoable Properties
     *-------------------------------------------------------
     */

    /**
     * Remove a VetoableChangeListener listener
     *
     * @param l The vetoable change listener that shall be removed.
     */
    public synchronized void removeVetoableChangeListener(VetoableChangeListener l)
    {
        vetoableChangeSupport.removeVetoableChangeListener(l);
    }

    /**
     * Add a VetoableChangeListener listener
     *
     * @param l The vetoable change listener that shall be registered.
     */
    public synchronized void addVetoableChangeListener(VetoableChangeListener l)
    {
        vetoableChangeSupport.addVetoableChangeListener(l);
    }

    public void setFilter(NeIFilter filter)
    {
        // Work happens only for a different instance. The listener moves from the old filter to
        // the new one, so propertyChange hears only the current filter, and filter listeners get
        // the old and new values. Setting the same filter again does nothing, and null detaches
        // the current one.
        if(filter != this.filter)
        {
            NeIFilter oldValue = this.filter;
            if(this.filter != null)
                this.filter.removePropertyChangeListener(this);
            this.filter = filter;
            if(this.filter != null)
                this.filter.addPropertyChangeListener(this);
            filterSupport.fireFilterAssigned(oldValue, this.filter);
        }
    }
    
    public NeIFilter getFilter()
    {
        return filter;
    }

    /*-------------------------------------------------------
     * PropertyChangeListener Interface
     *-------------------------------------------------------
     */

    public void propertyChange(PropertyChangeEvent e)
    {
        // Dispatch is by event source. Filter changes become filter-changed notices and return
        // here, so they never reach the label or picture branches.
        if(e.getSource() instanceof NeIFilter)
        {
            filterSupport.fireFilterChanged((NeIFilter)e.getSource());
            return;
        }

		if (e.getSource() instanceof NeILabel) {
			// Style and symbol changes alter what a label shows and become labelContentChanged;
			// any other label property becomes labelChanged. Both are fired with null old and new
			// values, which PropertyChangeSupport always delivers.
			if (e.getPropertyName().equals("lineStyle")
					|| e.getPropertyName().equals("areaStyle")
					|| e.getPropertyName().equals("backgroundStyle")
					|| e.getPropertyName().equals("symbolNumber")
					|| e.getPropertyName().equals("symbolTable")) {
				propertyChangeSupport.firePropertyChange("labelContentChanged", null, null);
			}
			else propertyChangeSupport.firePropertyChange("labelChanged", null, null);
			return;
		}

		// Any picture property becomes centerPictureContentChanged. Events from sources of other
		// types are dropped.
		if (e.getSource() instanceof NeIPicture) {
			propertyChangeSupport.firePropertyChange("centerPictureContentChanged", null, null);
		} 
    }
    /*-------------------------------------------------------
     * NeFilterListener Interface
     *-------------------------------------------------------
     */
    /**
     * Register to receive notification of changes in Filter objects added to this filter source.
     * @param l The listener to register.
     */
    public void addFilterListener(NeFilterListener l) {
        filterSupport.addFilterListener(l);
    }

    /**
     * Remove a filter listener.
     * @param l The listener to remove.
     */
    public void removeFilterListener(NeFilterListener l) {
        filterSupport.removeFilterListener(l);
    }
    
    // Label specific
    
    private NeILabel sourceLabel;
    
    public void setSourceLabel(NeILabel sourceLabel)
    {
    	this.sourceLabel = sourceLabel;
    }
    
    public NeILabel getSourceLabel()
    {
    	return sourceLabel;
    }
    
    /**
     * Created lazily by the first attach or by setLabels. Null means no list exists yet, and
     * iterateLabels then hands out the shared empty iterator.
     */
    private List labels = null;
    
    public NeILabelAttachment attachLabel(NeILabel l, Point anchorPointOnLink, Point anchorPointOnLabel)
    {
    	// A null label attaches nothing and returns null. Otherwise the new attachment is stored
    	// and returned, so the caller can keep it for removeLabel.
    	if(l != null) {
			NeLabelAttachment a = new NeLabelAttachment(l, anchorPointOnLink, anchorPointOnLabel);
			attachLabel(a);
			return a;
    	}
    	else
    		return null;
    }
    
    public NeILabelAttachment attachLabel(NeILabel l, Point anchorPointOnLink)
    {
    	// Passes null as the anchor point on the label.
    	return attachLabel(l, anchorPointOnLink, null);
    }
    
    public void attachLabel(NeILabelAttachment a)
    {
        if(labels == null)
            labels = new LinkedList();
    	labels.add(a);
		propertyChangeSupport.firePropertyChange("labelChanged", null, null);
    }
    
    public void removeLabel(NeILabelAttachment a)
    {
        // labelChanged fires whenever a list exists, even if the attachment was not in it, because
        // the result of remove is not checked.
        if(labels != null) {
                    	labels.remove(a);
			propertyChangeSupport.firePropertyChange("labelChanged", null, null);
        }
    }
    
    /**
     * A shared, stateless iterator returned when no list exists, so callers can loop without a
     * null check. Its next returns null rather than throwing.
     */
    private final transient Iterator emptyLabelIterator = new Iterator()
        {
            public boolean hasNext() {
                return false;
            }
            public Object next() {
                return null;
            }
            public void remove() { }
        };
    
    public Iterator iterateLabels()
    {
        if(labels != null)
            return labels.iterator();
        else
                    return emptyLabelIterator;
    }

    public NeILabelAttachment getLabel(int index)
    {
        // Needs at least one attach or setLabels beforehand, since the list is created lazily. The
        // index follows attach order.
        return (NeILabelAttachment)labels.get(index);
    }
    
    public void setLabel(int index, NeILabelAttachment la)
    {
        labels.set(index, la);
        propertyChangeSupport.firePropertyChange("labelChanged", null, null);
    }

    public void setLabels(Iterator it)
    {
        // A null iterator leaves the current labels untouched. Otherwise the list is replaced, one
        // labelChanged fires for the clearing, and one more fires for each label attached.
        if(it != null)
        {
            labels = new LinkedList();
            propertyChangeSupport.firePropertyChange("labelChanged", null, null);
            while(it.hasNext())
                attachLabel((NeILabelAttachment)it.next());
        }
    }
    
    public Element toDOMElement(String tagname,Document doc)
    {
    	// Writes the ID as the element ID and each setting as a named property, with the labels
    	// passed as an iterator. With no labels, that is the empty iterator.
    	NePElement ele = new NePElement("LinkDefinition",tagname,doc);
    	ele.setClass("NeLinkDefinition");
    	ele.setID(getID());
    	ele.addProperty("DrawingPriority",getDrawingPriority());
    	ele.addProperty("Filter",getFilter());
    	ele.addProperty("Labels",iterateLabels());
    	ele.addProperty("LineStyle",getLineStyle());
    	ele.addProperty("LineWidth",getLineWidth());
    	ele.addProperty("SourceLabel",getSourceLabel());
    	return ele.getElement();
    }
    
    public NeIPersistence fromDOMElement(Node element)
    {
    	// Builds and returns a new definition instead of filling this one. LineWidth is applied
    	// after LineStyle because setLineStyle resets the width. DrawingPriority and LineWidth
    	// must be present, since they are unboxed to int.
    	NePFiller f=new NePFiller(element);
    	NeLinkDefinition def=new NeLinkDefinition(f.getAttribute("ID"));
    	def.setFilter((NeIFilter)f.getProperty("Filter"));
    	def.setDrawingPriority((Integer)f.getProperty("DrawingPriority"));
		Iterator it=(Iterator)f.getProperty("Labels");
		if (it!=null) {
			while (it.hasNext()) def.attachLabel((NeILabelAttachment)it.next());			
		}
		def.setLineStyle((Color)f.getProperty("LineStyle"));
		def.setLineWidth((Integer)f.getProperty("LineWidth"));
		def.setSourceLabel((NeILabel)f.getProperty("SourceLabel"));
    	return def;
    }
    
    public NePProperties getProperties()
    {
        // Lists DrawingPriority, Filter, LineStyle and SourceLabel but not LineWidth; labels are
        // listed separately by getLabelsAsProperties.
        NePProperties props = new NePProperties(this,"GanttGraph.LayerDefinitions."+getID()+".");
        
		props.addDefaultProperty("DrawingPriority");
		props.addDefaultProperty("Filter");
		props.addDefaultProperty("LineStyle");
		props.addDefaultProperty("SourceLabel");
        return props;
    }
    
    public NePProperties getLabelsAsProperties()
    {
        NePProperties props = new NePProperties(this,"GanttGraph.LayerDefinitions."+getID()+".Labels.");
        // Names labels by position only. Three attachments give Label0, Label1 and Label2 under
        // the Labels. prefix, and the attachments themselves are not inspected.
        int cnt=0;
    	Iterator it=iterateLabels();
    	while (it.hasNext()) {
    		NeILabelAttachment a=(NeILabelAttachment)it.next();
    		props.addProperty("Label"+cnt).addIsALayerDefinitionLabel().build();
    		cnt++;    		    		    		    	
    	}
    	return props;
    }
    
}
