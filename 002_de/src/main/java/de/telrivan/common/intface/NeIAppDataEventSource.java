package de.telrivan.common.intface;

import de.telrivan.common.event.NeAppDataEventListener;

/**
 * Interface to notify other view about changes in the app data
 */
public interface NeIAppDataEventSource {

    /**
     * Adds an app data event listener.
     *
     * @param adl listener to add
     */
    void addAppDataEventListener(NeAppDataEventListener adl);

    /**
     * Removes an app data event listener
     *
     * @param adl listener to be removed
     */
    void removeAppDataEventListener(NeAppDataEventListener adl);
}
