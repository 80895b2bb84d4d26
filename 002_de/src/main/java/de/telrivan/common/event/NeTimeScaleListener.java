package de.telrivan.common.event;

import java.util.EventListener;

/**
 * Single callback for time scale changes, taking a NeTimeScaleEvent.
 */
public interface NeTimeScaleListener extends EventListener {

    /**
     * Diese Methode wird aufgerufen, wenn sich an der Zeitskala der TimeScale
     * ein Wert geändert hat.
     */
    public void timeScaleRefPointChanged(NeTimeScaleEvent spe);
}
