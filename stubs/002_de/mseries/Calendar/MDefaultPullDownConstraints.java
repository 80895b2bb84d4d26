/*
 * Stand-in for mseries.Calendar.MDefaultPullDownConstraints of the MSeries date controls, which no
 * registry serves: the settings of the pull-down calendar of an MDateEntryField.
 */
package mseries.Calendar;

public class MDefaultPullDownConstraints {

    /** first day of the week, as java.util.Calendar.SUNDAY .. SATURDAY */
    public int firstDay = java.util.Calendar.SUNDAY;

    /** style of the month changer; the stand-in shows one style for all values */
    public int changerStyle;

    /** whether the pull-down casts a shadow; the stand-in draws none */
    public boolean hasShadow = true;
}
