/*
 * The single callback through which a listener receives NeTimeScaleTypeChangeEvent objects.
 */
package de.telrivan.common.event;

import java.util.EventListener;

public interface NeTimeScaleTypeChangeListener extends EventListener {
    public void timeScaleTypeChange(NeTimeScaleTypeChangeEvent spe);
}
