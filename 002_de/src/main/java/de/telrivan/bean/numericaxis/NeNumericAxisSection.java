/*
 * A single section of a numeric axis, holding the resolution the axis uses to convert spans that
 * fall within it. Resolution changes pass through veto and property-change support; the axis
 * registers itself as a property listener on each section.
 */
package de.telrivan.bean.numericaxis;

import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.intface.NeINumericAxisSection;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

/**
 * Title: NeNumericAxisSection
 * Description: a section of a NeNumericAxis with its own resolution.
 */


public class NeNumericAxisSection
    implements NeINumericAxisSection {

    private transient PropertyChangeSupport propertyChangeSupport;
    private transient VetoableChangeSupport vetoableChangeSupport;

    private double resolution;

    public NeNumericAxisSection() {
        propertyChangeSupport = new PropertyChangeSupport(this);
        vetoableChangeSupport = new VetoableChangeSupport(this);

        resolution = 0.005d;    // default
    }

    /**
     * Copies only the resolution into a fresh section. Listeners are not copied, so addSection
     * registers the axis on the copy. Returns null if setting the resolution throws.
     */
    public NeINumericAxisSection createNewClone() {
        NeNumericAxisSection cloned = new NeNumericAxisSection();
        try {
            cloned.setResolution(getResolution());
        } catch (Exception e) {
            e.printStackTrace();
            cloned = null;
        }
        return cloned;
    }

    public double getResolution()
    {
         return resolution;
    }

    /**
     * Values outside 0.00001 to 0.3 are replaced by the current resolution, so old and new are
     * equal and the bean support classes fire nothing. Example: with current 0.005, a request for
     * 0.5 keeps 0.005 and notifies no one. A veto listener that throws stops the change before the
     * field is assigned.
     */
    public void setResolution(double newResolution) throws PropertyVetoException
    {
        boolean singleStepMode = NeNumericAxis.singleStepMode;

        final double MAX_RESOLUTION = 0.3d;
        final double MIN_RESOLUTION = 0.00001d;

        double origin = resolution;
        if (newResolution < MIN_RESOLUTION || newResolution > MAX_RESOLUTION) {
            newResolution = origin;
        }

        vetoableChangeSupport.fireVetoableChange("resolution", new Double(origin), new Double(newResolution) );
        resolution = newResolution;
        propertyChangeSupport.firePropertyChange("resolution", new Double(origin), new Double(newResolution));

        if (    NeGraphicalComponent.constructedCount != 0)
            NeNumericAxis.singleStepMode = !singleStepMode;

    }

    public synchronized void removePropertyChangeListener
        (PropertyChangeListener l)
    {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public synchronized void addPropertyChangeListener
        ( PropertyChangeListener listener )
    {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removeVetoableChangeListener
        ( VetoableChangeListener l )
    {
        vetoableChangeSupport.removeVetoableChangeListener(l);
    }

    public synchronized void addVetoableChangeListener( VetoableChangeListener v )
    {
        vetoableChangeSupport.addVetoableChangeListener(v);
    }
}
