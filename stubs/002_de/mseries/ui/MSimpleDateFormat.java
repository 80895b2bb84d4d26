/*
 * Stand-in for mseries.ui.MSimpleDateFormat of the MSeries date controls, which no registry
 * serves: the date format of a date field, a java.text.SimpleDateFormat.
 */
package mseries.ui;

import java.text.SimpleDateFormat;

public class MSimpleDateFormat extends SimpleDateFormat {

    public MSimpleDateFormat(String pattern) {
        super(pattern);
    }
}
