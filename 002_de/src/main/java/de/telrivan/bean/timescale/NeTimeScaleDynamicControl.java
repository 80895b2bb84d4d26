package de.telrivan.bean.timescale;

import de.telrivan.common.event.NeSectionEvent;
import de.telrivan.common.event.NeSectionListener;
import de.telrivan.common.event.NeTimeScaleEvent;
import de.telrivan.common.event.NeTimeScaleListener;
import de.telrivan.common.event.NeTimeScaleTypeChangeEvent;
import de.telrivan.common.event.NeTimeScaleTypeChangeListener;

import java.util.Iterator;
import java.util.Vector;

/**
 * Controls zooming of the timescale and the time-controlled change
 * of the timespans to be displayed along an axis.
 */
public class NeTimeScaleDynamicControl implements NeSectionListener, NeTimeScaleListener {
    /**
     * Vector to hold all the timescaletypechangelisteners
     */
    private Vector timeScaleTypeListeners = new Vector();
    /**
     * The highest available tiemscale resolution
     */
    private static int minResolutionIndex = -1;
    /**
     * The lowest available timescale resolution
     */
    private static int maxResolutionIndex = -1;
    /**
     * The boundaries in pixel between two neighboring
     * time-scales in terms of their resolution (see 'resolutions').
     */
    private static final double[] resolutionThresholds = {
            0, 25, 1600, 6000, 30000, 250000, 750000, 2250000,
    };
    /**
     * The names of the available timescales.
     */
    private static final String[] resolutionNames = {
            "second", "minute", "hour", "shift", "day", "week", "month", "quarter",
    };
    /**
     * The resolutions of the known timescales.
     */
    private static final double[] resolutions = {
            6, 360, 5000, 25000, 103000, 500000, 1300000, 2300000
    };
    /**
     * The index of the currently shown timescale
     */
    int currentResolutionIndex = -1;


    /**
     * Changes the resolution property, based on the new width of the
     * section given by the event
     *
     * @param event The event carrying the section index and its new width
     */
    @Override
    public void resolutionChanged(NeSectionEvent event) {
        // Refresh view
        double hasBecome = (Double) event.getNewValue();
        // Forwards the section index so the fired type change event names the section whose width
        // changed.
        updateResolution(event.getIndex(), hasBecome);
    }


    /**
     * Changes the resolution property, base on the new width of the first
     * section
     *
     * @param event The event carrying the new width of the first section
     */
    @Override
    public void timeScaleRefPointChanged(NeTimeScaleEvent event) {
        // Refresh view
        double hasBecome = (Double) event.getNewValue();
        // A reference point change is always treated as a change of section 0.
        updateResolution(0, hasBecome);
    } // public void timeScaleRefPointChanged


    /**
     * @param i Index of the timescale
     * @return The threshold of the timescale
     */
    private double getResolutionThreshold(int i) {
        return resolutionThresholds[i];
    }


    /**
     * @param i Index of the timescale
     * @return The formatted name of the timescale
     */
    private String getResolutionName(int i) {
        return resolutionNames[i];
    }


    /**
     * @param i Index of the timescale
     * @return The resolution of the timescale
     */
    private static double getResolution(int i) {
        return resolutions[i];
    }


    /**
     * Change resolution depending on the section's width
     * (in real coordinates)
     *
     * @param hasBecome The section's width
     */
    private final void updateResolution(int sectionIdx, double hasBecome) {
        // Picks the highest index whose threshold the width strictly exceeds, with the minimum
        // index as fallback. Example: a width of 7000 passes 6000 but not 30000, giving index 3,
        // "shift". In single iteration mode only the top threshold is tested, so the result is
        // either index 7 or index 0.
        boolean mode = NeTimeScaleRibbonProperties.singleIteration;
        int min = getMinResolutionIndex();
        // The loop stops above the minimum index, so the first threshold is never read; widths of
        // 25 or less, negative ones included, end at index 0.
        for (int i = getMaxResolutionIndex(); i > getMinResolutionIndex(); i--) {
            if (hasBecome > getResolutionThreshold(i)) {
                min = i;
                if (!mode) // if 'single iteration mode' is not set
                    break;   // ... stop the loop!
            } // if (hasBecome > getResolutionThreshold (i)) {
            if (mode) // stop loop after first iteration in 'single iteration mode' also if condition was not true
                break;
        } // for (int i=getMaxResolutionIndex(); i>getMinResolutionIndex(); i--) {

        setResolutionIndex(sectionIdx, min);
    } // private final void updateResolution (int sectionIdx, double hasBecome)


    /**
     * Change Resolution-Index
     * Fires a change event.
     */
    private void setResolutionIndex(int sectionIdx, int index) {
        // Before the first update there is no current index, so the old name stays empty.
        String oldName = "";
        String newName = "";
        if (currentResolutionIndex >= 0)
            oldName = getResolutionName(currentResolutionIndex);
        newName = getResolutionName(index);

        currentResolutionIndex = index;
        // The event is fired on every update, also when the index has not changed.
        fireTimeScaleTypeChange(new NeTimeScaleTypeChangeEvent(this, oldName, newName, sectionIdx));
    } // private void setResolutionIndex(int sectionIdx, int index)


    /**
     * Sections can be added or removed
     */
    @Override
    public void sectionAdded(NeSectionEvent event) {
    }


    @Override
    public void sectionRemoved(NeSectionEvent event) {
    }


    @Override
    public void collapseCalendarChanged(NeSectionEvent event) {
    }


    @Override
    public void separationDateChanged(NeSectionEvent event) {
    }


    /**
     * Get the next finer timescale resolution
     *
     * @return The next finer timescale resolution (the finest resolution
     * if no finer one exists)
     */
    public static double getNextFinerTimeScaleResolution(double current) {
        // Returns the largest resolution strictly below current, or the finest one. Example: 5000
        // yields 360, and 6 or less yields 6. In single iteration mode at most one step is taken,
        // giving index 7 or 6.
        boolean mode = NeTimeScaleRibbonProperties.singleIteration;
        int i = getMaxResolutionIndex();
        while (i > getMinResolutionIndex() && !(current > getResolution(i))) {
            i--;
            if (mode) // stop loop after first iteration in 'single iteration mode'
                break;
        }
        return getResolution(i);
    } // public static double getNextFinerTimeScaleResolution (double current)


    /**
     * Get the next coaser timescale resolution
     *
     * @return The next coarser timescale resolution (the coarsest resolution
     * if no coarser one exists)
     */
    public static double getNextCoarserTimeScaleResolution(double current) {
        // Returns the smallest resolution strictly above current, or the coarsest one. Example:
        // 5000 yields 25000, since an equal value is skipped.
        boolean mode = NeTimeScaleRibbonProperties.singleIteration;
        int i = getMinResolutionIndex();
        while (i < getMaxResolutionIndex() && !(current < getResolution(i))) {
            i++;
            if (mode) // stop loop after first iteration in 'single iteration mode'
                break;
        }
        return getResolution(i);
    } // public static double getNextCoarserTimeScaleResolution (double current)


    public static boolean isCoarserTimescaleAvailable(double current) {
        // True exactly when getNextCoarserTimeScaleResolution returns a value above current.
        return current < getResolution(getMaxResolutionIndex());
    }


    public static boolean isFinerTimescaleAvailable(double current) {
        // True exactly when current exceeds the finest resolution of 6, which is when
        // getNextFinerTimeScaleResolution returns a smaller value.
        return current > getResolution(getMinResolutionIndex());
    }


    /**
     * Adds an TimescaleTypeListener
     *
     * @param tl The listener to add
     */
    public void addTimeScaleTypeListener(NeTimeScaleTypeChangeListener tl) {
        // A listener is registered at most once, so it receives each event once.
        if (!timeScaleTypeListeners.contains(tl))
            timeScaleTypeListeners.add(tl);
    }


    /**
     * Removes a TimescaleTypeListener
     */
    public void removeTimeScaleTypeListener(NeTimeScaleTypeChangeListener tl) {
        timeScaleTypeListeners.remove(tl);
    }


    /**
     * Fires type change event to all registered listeners.
     *
     * @param event Type change event
     */
    public void fireTimeScaleTypeChange(NeTimeScaleTypeChangeEvent event) {
        // In single iteration mode only the first registered listener is notified.
        boolean mode = NeTimeScaleRibbonProperties.singleIteration;
        // Iterates over a copy so a listener may add or remove listeners while it is being
        // notified.
        Vector listeners = (Vector) timeScaleTypeListeners.clone();
        for (Iterator e = listeners.iterator(); e.hasNext(); ) {
            NeTimeScaleTypeChangeListener tf = (NeTimeScaleTypeChangeListener) e.next();
            tf.timeScaleTypeChange(event);
            if (mode) // stop loop after first iteration in 'single iteration mode'
                break;
        }
    } // public void fireTimeScaleTypeChange(NeTimeScaleTypeChangeEvent event)


    /**
     * @return Minimal resolution index
     */
    private static int getMinResolutionIndex() {
        // Set lazily to 0 on first use.
        if ((minResolutionIndex == -1) && (minResolutionIndex == -1))
            minResolutionIndex = 0;
        return minResolutionIndex;
    }


    /**
     * @return Maximal resolution index
     */
    private static int getMaxResolutionIndex() {
        // The last index comes from resolutionNames but also indexes resolutionThresholds and
        // resolutions, so all three arrays must have the same length.
        if ((maxResolutionIndex == -1) && (maxResolutionIndex == -1))
            maxResolutionIndex = resolutionNames.length - 1;
        return maxResolutionIndex;
    }
} // public class NeTimeScaleDynamicControl
