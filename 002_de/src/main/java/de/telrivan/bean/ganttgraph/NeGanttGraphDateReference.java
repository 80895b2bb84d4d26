package de.telrivan.bean.ganttgraph;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIValueReference;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A NeGanttGraphDateReference represents either the start or the end date of the NeGanttGraph to create a
 * so called date bar.
 */

public class  NeGanttGraphDateReference implements NeIValueReference {

    /**
     * These are the only two values setType accepts.
     */
    public static final int START_DATE = 0;
    public static final int END_DATE = 1;

    private NeGanttGraph graph;
    private transient PropertyChangeSupport aggregatedChangeSupport;
    private int type ;

/*
 * Constructor
 */
	public NeGanttGraphDateReference(NeGanttGraph ganttGraph) {
		aggregatedChangeSupport = new java.beans.PropertyChangeSupport(this);
        graph = ganttGraph;
        type = START_DATE;
	}


/**
 * Get the value related to the date object.
 */
    public double getValueAsDouble(NeIEntity candidateEntity) {return(getValueAsLong(candidateEntity, null));}    
    
    /**
     * Returns the graph's start or end date as a raw long, or 0 when there is no graph. Entity and
     * profile are ignored; the double variant passes a null profile.
     */
    public long getValueAsLong(
    	NeIEntity candidateEntity, 
    	NeIProfile profile)
    {
        long returnValue = 0;
        if (graph != null) {
            switch (getType()) {
                case START_DATE:
                    returnValue = graph.getStartDate() ; break;
                case END_DATE:
                    returnValue = graph.getEndDate(); break;
                default:
                    // setType rejects every other value, so this fallback to the start date is
                    // only reached if type is changed some other way.
                    returnValue = graph.getStartDate() ; break;
            }
        }
        return(returnValue);
    }
    

/**
 * Make an attribute from a value. Date bars are not writeable, so no attribute is made.
 */
	public Object makeAttributeFromValue(double newVal, NeIEntity candidateEntity) {
		/* Date bars are not writeable, therefore a null value is returned */
		return(null);
	}

	public Object makeAttributeFromValue(long newVal, NeIEntity candidateEntity, NeIProfile profile) {
		/* Date bars are not writeable, therefore a null value is returned */
		return(null);
	}

/**
 *	Returns the certain attribute name which is used by this reference (object).
 */
	public String getAttributeName() {
		// The value follows the graph's dates, not an entity attribute, so there is no attribute
		// name and no dependency on one.
		return(null);
	}

/**
 * Checks if the Value is dependent on a certain attribute. If a value changes on 
 * this attribute then the value should be requested again.
 */
	public boolean isDependentOnAttribute(String candidateAttributeName) {
		return(false);
	}

/*
 * Sets the type of the date bar.
 */
    public void setType(int t) {
        // Values other than START_DATE and END_DATE are silently ignored and fire no event.
        // PropertyChangeSupport also fires nothing when the old and new types are equal.
        if ((t==START_DATE) || (t==END_DATE)) {
            int oldType = type ;
            type = t;
            aggregatedChangeSupport.firePropertyChange("type", new Integer(oldType), new Integer(t));
        }
    }

/*
 * Gets the type of the date bar.
 */
    public int getType() {
        return(type);
    }

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		aggregatedChangeSupport.removePropertyChangeListener(listener);
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		aggregatedChangeSupport.addPropertyChangeListener(listener);
	}
}
