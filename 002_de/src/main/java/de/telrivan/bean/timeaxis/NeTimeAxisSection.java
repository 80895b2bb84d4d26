package de.telrivan.bean.timeaxis;

import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeITimeAxisSection;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

/**
 * Management of resolution and collapseCalendar and collapseFactor, listener
 * support is included.
 */

public class NeTimeAxisSection implements NeITimeAxisSection {
    /**
     * Date units per working-day unit. It is the divisor in every duration calculation of the
     * axis. The default is 60*60*24*10 = 864000.
     */
    private double resolution;

    private NeIProfile collapseCalendar;

    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
            this);

    private transient VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(
            this);

    /**
     * Defaults to 0, so collapsed inactive time counts as nothing until a factor is set.
     */
    private double collapseFactor;

    /**
     * Static, so a single flag is shared by every axis and section loaded by the same class
     * loader.
     */
    public static boolean legacyMode;

    /**
	 * Constructor, initializes the default resolution and sets collapseCalendar to null
	 */
    public NeTimeAxisSection() {
        resolution = 60 * 60 * 24 * 10;
        collapseCalendar = null;
    }

    /**
	 * create a clone from self
	 */
    public NeITimeAxisSection createNewClone() {
        // Copies resolution, collapse calendar and collapse factor. The listeners stay
        // at their defaults. Returns null if copying throws.
        NeTimeAxisSection result = new NeTimeAxisSection();
        try {
            result.setResolution(this.getResolution());
            result.setCollapseCalendar(this.getCollapseCalendar());
            result.setCollapseFactor(this.getCollapseFactor());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
	 * get resolution
	 */
    public double getResolution() {
        return resolution;
    }

    /**
	 * set resolution
	 */
    public void setResolution(double res) throws PropertyVetoException {
        // Equal values fire no events. A veto throws before the assignment, so the old resolution
        // stays.
        if (res != resolution) {
            double oldRes = resolution;
            vetoableChangeSupport.fireVetoableChange("resolution", new Double(
                    oldRes), new Double(res));
            resolution = res;
            propertyChangeSupport.firePropertyChange("resolution", new Double(
                    oldRes), new Double(res));
        }
    }

    /**
	 * Removes a property change listener
	 */
    public synchronized void removePropertyChangeListener(
            PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
	 * Adds a property change listener
	 */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    /**
	 * Removes a vetoable change listener
	 */
    public synchronized void removeVetoableChangeListener(
            VetoableChangeListener l) {
        vetoableChangeSupport.removeVetoableChangeListener(l);
    }

    /**
	 * Adds a vetoable change listener
	 */
    public synchronized void addVetoableChangeListener(VetoableChangeListener l) {
        vetoableChangeSupport.addVetoableChangeListener(l);
    }

    /**
	 * Sets the profile to be used as collapseCalendar. Set to null (default)
	 * for no collapsings.
	 */
    public void setCollapseCalendar(NeIProfile newCollapseCalendar)
            throws PropertyVetoException {
        // Compared by identity, so an equal but distinct profile still fires events. Null switches
        // collapsing off.
        if (newCollapseCalendar != collapseCalendar) {
            NeIProfile old = collapseCalendar;
            vetoableChangeSupport.fireVetoableChange("collapseCalendar", old,
                    newCollapseCalendar);
            collapseCalendar = newCollapseCalendar;
            propertyChangeSupport.firePropertyChange("collapseCalendar", old,
                    newCollapseCalendar);
        }
    }

    /**
	 * Gets the profile being used as collapseCalendar.
	 */
    public NeIProfile getCollapseCalendar() {
        return collapseCalendar;
    }

    /**
	 * Factor for inactive times
	 */
    public double getCollapseFactor() {
        return collapseFactor;
    }

    /**
	 * Set factor for inactive times
	 */
    public void setCollapseFactor(double newCollapseFactor)
            throws PropertyVetoException {
        // Equal values fire no events. A veto leaves the old factor in place.
        if (newCollapseFactor != collapseFactor) {
            double old = collapseFactor;
            vetoableChangeSupport.fireVetoableChange("collapseFactor",
                    new Double(old), new Double(newCollapseFactor));
            collapseFactor = newCollapseFactor;
            propertyChangeSupport.firePropertyChange("collapseFactor",
                    new Double(old), new Double(newCollapseFactor));
        }
    }
}
