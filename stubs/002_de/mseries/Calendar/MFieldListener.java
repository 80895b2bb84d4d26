/*
 * Stand-in for mseries.Calendar.MFieldListener of the MSeries date controls, which no registry
 * serves: told when the focus enters or leaves a date field.
 */
package mseries.Calendar;

import java.awt.event.FocusEvent;

public interface MFieldListener {

    void fieldEntered(FocusEvent event);

    void fieldExited(FocusEvent event);
}
