/*
 * Stand-in for mseries.ui.MChangeListener of the MSeries date controls, which no registry serves:
 * told when the value of a date field changes.
 */
package mseries.ui;

public interface MChangeListener {

    void valueChanged(MChangeEvent event);
}
