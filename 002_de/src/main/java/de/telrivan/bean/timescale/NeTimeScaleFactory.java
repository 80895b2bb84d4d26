package de.telrivan.bean.timescale;

import de.telrivan.bean.timeaxis.NeTimeAxis;

import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * This class allows the creation of standard time scales.
 * In order to add an complete new standard time scale the factory class has
 * to be modified.
 */
public class NeTimeScaleFactory {
    /**
     * Scale name
     */
    String scaleName;
    /**
     * Name for display usage
     */
    String displayName;
    /**
     * The minimum time step displayed on this scale
     */
    long baseUnitInMilliSeconds = 3600000;
    /**
     * Suggested major gridtype to use with this scale
     */
    int suggestedMajorGridType = 6;
    /**
     * Number of ribbons to show
     */
    int ribbonCount = 2;
    /**
     * Which type of display is used on the ribbons.
     */
    int[] ribbonTypes = {4, 3, 0};
    /**
     * which major tick steps to use on the ribbons
     */
    int[] majorTickTypes = {2, 1, 1};
    /**
     * what alignment to use on the ribbons
     */
    int[] textAlignments = {2, 1, 1};
    /**
     * define serial numbering
     */
    int[] serialNumbers = {0, 0, 0};
    /**
     * define ticks
     */
    int[] majorTicks = {1, 1, 1};
    /**
     * Each factory gets its own copies of these per-ribbon arrays, so initFactories can change one
     * factory's entries without touching another's. They hold three entries, which limits
     * ribbonCount to 3.
     */
    int[] minorTicks = {-1, -1, -1};
    /**
     * Date output format per ribbon
     */
    String[] dateOutputFormats = {null, null, null};
    /**
     * Flag, wether calendar should be displayed in the ribbon (true)
     * or at the opposite end as a seperated bar (false).
     */
    boolean[] displayCalendarInRibbon = {false, true, true};
    /**
     * Registry of all factories by scale name
     */
    private static HashMap factoryRegistry;
    /**
     * ResourceBundle for factory
     */
    static ResourceBundle resourceBundle
            = ResourceBundle.getBundle("de.telrivan.bean.timescale.NeTimeScaleRes");

    /**
     * Constructor
     */
    protected NeTimeScaleFactory(String scaleName) {
        this.scaleName = scaleName;
        // factoryRegistry must exist before any factory is created. A second factory with the same
        // name replaces the first.
        factoryRegistry.put(scaleName, this);
    } // protected NeTimeScaleFactory()

    static {
        // Static initializers run in textual order, so this block runs after resourceBundle is
        // loaded. Placed above that declaration, it would find the bundle still null while reading
        // the display names.
        initFactories();
    }


    /**
     * @see #displayName
     */
    public String getDisplayName() {
        return displayName;
    }


    /**
     * Ignores this instance and looks the name up in the registry; an unregistered name throws
     * NullPointerException.
     */
    public int[] getRibbonTyps(String name) {
        return getFactory(name).ribbonTypes;
    }


    /**
     * @see #scaleName
     */
    public String getName() {
        return scaleName;
    }


    /**
     * @see #baseUnitInMilliSeconds
     */
    public long getBaseUnitInMilliSeconds() {
        return baseUnitInMilliSeconds;
    }


    /**
     * @see #suggestedMajorGridType
     */
    public int getSuggestedMajorGridType() {
        return suggestedMajorGridType;
    }


    /**
     * @see #suggestedMajorGridType
     */
    public static int getSuggestedMajorGridType(String name) {
        // Returns -1 for a name without a registered factory.
        NeTimeScaleFactory factory = getFactory(name);
        if (factory != null)
            return factory.getSuggestedMajorGridType();
        else
            return -1;
    }


    /**
     * Set the factory's ribbon core relevand attributes to a given
     * section
     */
    protected NeTimeScale configureSection(int i, String scaleName, NeTimeScale ts) {
        boolean mode = NeTimeScaleRibbonProperties.singleIteration;
        // When no scale is given, a new NeTimeScale is created and returned.
        if (ts == null)
            ts = new NeTimeScale();
        int sectionCount = ts.getTimeAxis().getNoOfSections();
        NeTimeScaleSection section = ts.getSection(i);
        int toRemove = section.getNoOfRibbons();
        NeTimeScaleRibbon ribbon = null;
        // Removing from the last index down leaves the indices still to be removed unaffected. In
        // single iteration mode only the last ribbon is removed.
        for (int j = toRemove - 1; j >= 0; j--) {
            section.removeRibbon(j);
            if (mode) // stop loop after first iteration in 'single iteration mode'
                break;
        } // for (int j=toRemove-1; j>=0; j--) {

        int toAdd = ribbonCount;
        // In single iteration mode only the first ribbon is added.
        for (int j = 0; j < toAdd; j++) // loop number of ribbons of this factory
        {                   // -> add wanted number of ribbons
            ribbon = section.addRibbon(j);
            // A veto from one setter skips the remaining setters for this ribbon, which keep their
            // defaults. The loop then continues with the next ribbon.
            try {
                ribbon.setType(ribbonTypes[j]);
                ribbon.setSerialNumbers(serialNumbers[j]);
                ribbon.setMajorTicks(majorTicks[j]);
                ribbon.setMinorTicks(minorTicks[j]);
                ribbon.setDateOutputFormat(dateOutputFormats[j]);
                ribbon.setMajorTickType(majorTickTypes[j]);
                ribbon.setTextAlignment(textAlignments[j]);
            } catch (PropertyVetoException e) {
            }
            if (mode) // stop loop after first iteration in 'single iteration mode'
                break;
        } // for (int j=0; j<ribbonCount; j++) {

        return ts;
    } // protected NeTimeScale configureSection(int i, String scaleName, NeTimeScale ts)


    /**
     * Return the corresponding factory
     */
    public static NeTimeScaleFactory getFactory(String name) {
        // Returns null for an unregistered name.
        return (NeTimeScaleFactory) factoryRegistry.get(name);
    } // public static NeTimeScaleFactory getFactory(String name)


    /**
     * @return calendar in ribbon or in seperated bar?
     */
    public boolean getDisplayCalendarInRibbon(int ribbonIndex) {
        return displayCalendarInRibbon[ribbonIndex];
    } // public boolean getDisplayCalendarInRibbon (int ribbonIndex)


    /**
     * Returns Time Scale that corresponds to the specified scale
     * (scaleName)
     */
    public static NeTimeScale getScale(String scaleNames[], NeTimeScale ts, NeTimeAxis ta) {
        // Section i is configured from the i-th name, on the passed scale, or without one on the
        // scale that the first name with a factory creates. That scale is the result, or ts when no
        // name has a factory. Unknown names leave their section unchanged but still set the time
        // axis on the scale.
        NeTimeScale tsCur = ts;
        boolean mode = NeTimeScaleRibbonProperties.singleIteration;
        for (int i = 0; i < scaleNames.length; i++) {
            NeTimeScaleFactory factory = getFactory(scaleNames[i]);
            if (factory != null) {
                tsCur = factory.configureSection(i, scaleNames[i], tsCur);
                tsCur.setTimeAxis(ta);
                if (mode) // in 'single iteration mode'
                    tsCur.setTimeAxis(ta);
            } else if (tsCur != null) { // if factory not found Factory.configure was not called:
                tsCur.setTimeAxis(ta);
            }
            if (mode) // stop loop after first iteration in 'single iteration mode'
                break;
        }
        return tsCur;
    } // public NeTimeScale getScale (String scaleNames[])


    /**
     * Returns the names of the managed scales as array
     * ready for listing.
     */
    public static String[] getScaleNames() {
        // The order follows the HashMap, which is neither registration order nor alphabetical.
        Object[] list = factoryRegistry.keySet().toArray();
        String[] ret = new String[list.length];
        System.arraycopy(list, 0, ret, 0, list.length);
        return ret;
    } // public String[] getScaleNames()


    //===== private features =========================================================================================

    /**
     * Initializes factory registry instance
     */
    private static void initFactories() {
        // Each call starts a fresh registry. The names second, minute, hour, shift, day, week,
        // month and quarter are the same strings NeTimeScaleDynamicControl sends in its type
        // change events.
        factoryRegistry = new HashMap();

        // alle factories anlegen und zur Liste hinzufuegen

        // time scale second
        NeTimeScaleFactory tsf = new NeTimeScaleFactory("second");
        // second and minute have no display name, so getDisplayName returns null for them.
        tsf.displayName = null;
        tsf.ribbonTypes[0] = 2;
        tsf.dateOutputFormats[0] = "NE_DFM_DATE_TIME";
        tsf.majorTicks[0] = 1;
        tsf.minorTicks[0] = 1;
        tsf.majorTickTypes[0] = 1;
        tsf.textAlignments[0] = 1;

        tsf.ribbonTypes[1] = 1;
        tsf.majorTicks[1] = 5;
        tsf.minorTicks[1] = 1;
        // Replaces the one-hour default of 3600000 ms, which hour keeps.
        tsf.baseUnitInMilliSeconds = 1000;
        tsf.suggestedMajorGridType = 2;

        // time scale minute
        tsf = new NeTimeScaleFactory("minute");
        tsf.displayName = null;
        tsf.ribbonTypes[0] = 3;
        tsf.dateOutputFormats[0] = "NE_DFM_DATE_TIME";
        tsf.majorTicks[0] = 1;
        tsf.minorTicks[0] = 1;
        tsf.majorTickTypes[0] = 1;
        tsf.textAlignments[0] = 1;

        tsf.ribbonTypes[1] = 2;
        tsf.majorTicks[1] = 5;
        tsf.minorTicks[1] = 1;
        tsf.baseUnitInMilliSeconds = 60000;
        tsf.suggestedMajorGridType = 3;

        // time scale hour
        tsf = new NeTimeScaleFactory("hour");
        // A missing key throws MissingResourceException here and fails the class initialisation.
        tsf.displayName = resourceBundle.getString("NE_TS_SCALENAME_HOUR");
        tsf.ribbonTypes[0] = 4;
        tsf.ribbonTypes[1] = 3;
        tsf.minorTicks[1] = 1;
        tsf.dateOutputFormats[0] = "NE_DFM_DATE";
        tsf.suggestedMajorGridType = 4;

        // time scale six hours
        tsf = new NeTimeScaleFactory("shift");
        tsf.displayName = resourceBundle.getString("NE_TS_SCALENAME_6HOUR");
        tsf.ribbonTypes[0] = 4;
        tsf.ribbonTypes[1] = 3;
        // Multiplies the one-hour default: 6 hours give 21,600,000 ms.
        tsf.baseUnitInMilliSeconds *= 6;
        tsf.majorTicks[1] = 6;
        tsf.minorTicks[1] = 1;
        tsf.dateOutputFormats[0] = "NE_DFM_DATE";
        tsf.suggestedMajorGridType = 4;

        // standard date scale
        tsf = new NeTimeScaleFactory("day");
        tsf.displayName = resourceBundle.getString("NE_TS_SCALENAME_DAY");
        tsf.baseUnitInMilliSeconds *= 24;
        tsf.ribbonTypes[0] = 6;
        tsf.ribbonTypes[1] = 4;
        tsf.suggestedMajorGridType = 5;
        tsf.dateOutputFormats[0] = "MMMM yyyy";
        // day+calendar-week
        tsf = new NeTimeScaleFactory("day+calendarweek");
        tsf.ribbonCount = 3;
        tsf.displayName = resourceBundle.getString("NE_TS_SCALENAME_DAY+CALENDARWEEK");
        tsf.baseUnitInMilliSeconds *= 24;
        tsf.ribbonTypes[0] = 6;
        tsf.ribbonTypes[1] = 5;
        tsf.majorTickTypes[1] = 2;
        tsf.textAlignments[1] = 2;
        tsf.ribbonTypes[2] = 4;
        tsf.suggestedMajorGridType = 5;
        tsf.dateOutputFormats[0] = "MMMM yyyy";

        // weekday+calendar-week
        tsf = new NeTimeScaleFactory("weekday+calendarweek");
        tsf.ribbonCount = 3;
        tsf.displayName = resourceBundle.getString("NE_TS_SCALENAME_WEEKDAY+CALENDARWEEK");
        tsf.baseUnitInMilliSeconds *= 24;
        tsf.ribbonTypes[0] = 6;
        tsf.ribbonTypes[1] = 5;
        tsf.majorTickTypes[1] = 2;
        tsf.textAlignments[1] = 2;
        tsf.textAlignments[2] = 2;
        tsf.ribbonTypes[2] = 11;
        tsf.majorTickTypes[2] = 2;
        tsf.suggestedMajorGridType = 5;
        tsf.dateOutputFormats[0] = "MMMM yyyy";
        tsf.dateOutputFormats[2] = "E";

        // weekday
        tsf = new NeTimeScaleFactory("weekday");
        tsf.displayName = resourceBundle.getString("NE_TS_SCALENAME_WEEKDAY");
        tsf.baseUnitInMilliSeconds *= 24;
        tsf.ribbonTypes[0] = 6;
        tsf.ribbonTypes[1] = 11;
        tsf.majorTickTypes[1] = 2;
        tsf.majorTickTypes[2] = 2;
        tsf.textAlignments[1] = 2;
        tsf.textAlignments[2] = 2;
        tsf.suggestedMajorGridType = 5;
        tsf.dateOutputFormats[0] = "MMMM yyyy";
        tsf.dateOutputFormats[1] = "E";
        tsf.ribbonCount = 2;

        // week scale
        tsf = new NeTimeScaleFactory("week");
        tsf.displayName = resourceBundle.getString("NE_TS_SCALENAME_WEEK");
        // 168 hours give 604,800,000 ms.
        tsf.baseUnitInMilliSeconds *= 168; // 24*7 hours
        tsf.ribbonTypes[0] = 6;
        tsf.ribbonTypes[1] = 4;
        tsf.majorTicks[0] = 1;
        tsf.majorTicks[1] = 7;
        tsf.dateOutputFormats[0] = "MMMM yyyy";
        tsf.suggestedMajorGridType = 6;

        // calendarweek scale
        tsf = new NeTimeScaleFactory("calendarweek");
        tsf.displayName = resourceBundle.getString("NE_TS_SCALENAME_CALENDARWEEK");
        tsf.baseUnitInMilliSeconds *= 168; // 24*7 hours
        tsf.ribbonTypes[0] = 6;
        tsf.ribbonTypes[1] = 5;
        tsf.majorTickTypes[1] = 2;
        tsf.textAlignments[1] = 2;
        tsf.dateOutputFormats[0] = "MMMM yyyy";
        tsf.suggestedMajorGridType = 6;

        // month scale
        tsf = new NeTimeScaleFactory("month");
        tsf.displayName = resourceBundle.getString("NE_TS_SCALENAME_MONTH");
        // 720 hours give 2,592,000,000 ms, beyond the int maximum of 2,147,483,647, so the field
        // must stay a long.
        tsf.baseUnitInMilliSeconds *= 720; // 24*30
        tsf.ribbonTypes[0] = 8;
        tsf.ribbonTypes[1] = 6;
        tsf.displayCalendarInRibbon[1] = false;
        tsf.suggestedMajorGridType = 7;

        // quarter scale
        tsf = new NeTimeScaleFactory("quarter");
        tsf.displayName = resourceBundle.getString("NE_TS_SCALENAME_QUARTER");
        // 2160 hours give 7,776,000,000 ms.
        tsf.baseUnitInMilliSeconds *= 2160; // 24*30*3
        tsf.ribbonTypes[0] = 8;
        tsf.ribbonTypes[1] = 7;
        tsf.displayCalendarInRibbon[1] = false;
        tsf.textAlignments[1] = 2;
        tsf.suggestedMajorGridType = 8;

        // hour scale (relative)
        tsf = new NeTimeScaleFactory("relative hours");
        tsf.displayName = resourceBundle.getString("NE_TS_SCALENAME_HOUR_RELATIVE");
        // Only the first ribbon is created, so entries for other ribbons are not applied.
        tsf.ribbonCount = 1;
        tsf.displayCalendarInRibbon[1] = false;
        tsf.ribbonTypes[0] = 3;
        tsf.serialNumbers[0] = 1;
        tsf.suggestedMajorGridType = 4;

        // date scale (relative)
        tsf = new NeTimeScaleFactory("relative days");
        tsf.displayName = resourceBundle.getString("NE_TS_SCALENAME_DAY_RELATIVE");
        tsf.baseUnitInMilliSeconds *= 24;
        tsf.ribbonCount = 1;
        tsf.ribbonTypes[0] = 4;
        tsf.serialNumbers[0] = 1;
        tsf.suggestedMajorGridType = 5;

        // Dies ist ein Platzhalter fuer die davonlaufende Zeitachse
        tsf = new NeTimeScaleFactory("dynamic");
    }

} // public class NeTimeScaleFactory
