/*
 * Stand-in for mseries.ui.MChangeEvent of the MSeries date controls, which no registry serves: the
 * new value of a date field.
 */
package mseries.ui;

import java.util.EventObject;

public class MChangeEvent extends EventObject {

    private final Object value;

    public MChangeEvent(Object source, Object value) {
        super(source);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
