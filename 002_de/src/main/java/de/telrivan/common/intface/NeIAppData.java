package de.telrivan.common.intface;

import de.telrivan.common.event.NeAppDataEventListener;

/**
 * The application data class represents a set of entity sets for application specific
 * data with an optional user support.
 */
public interface NeIAppData {

    /**
     * Set the details of the last change performed to this app data object.
     *
     * @param changeSet ID of the change set
     * @param type      Type
     * @param date      Date
     */
    void setLastEntityChangeInfo(int changeSet, String type, String date);

    /**
     * Clears all entity sets (but does not remove them)
     */
    void clear();

    /**
     * Adds an application data event listener.
     *
     * @param listener            The listener to add
     * @param entitySetName       The entity set name to register with (or null for all)
     * @param includeDeleteEvents Include delete events?
     */
    void addAppDataEventListener(final NeAppDataEventListener listener, final String entitySetName,
                                 final boolean includeDeleteEvents);

    /**
     * Removed an application data event listener.
     *
     * @param listener      The listener to remove
     * @param entitySetName The entity set name to register with (or null for all)
     */
    void removeAppDataEventListener(final NeAppDataEventListener listener, final String entitySetName);

    /**
     * Create a named entity set.
     * <p/>
     * The new entity set only stores entities with one single user id.
     *
     * @param name Name
     */
    NeIEntitySet createEntitySet(String name);

    /**
     * Delete an entity set.
     *
     * @param set Entity set to delete
     */
    int deleteEntitySet(NeIEntitySet set);

    /**
     * Deletes all entity sets (similar to clear() but really deletes them)
     *
     * @return The number of entity sets deleted
     */
    int deleteAllEntitySets();

    /**
     * Get the number of entity sets contained.
     *
     * @return Number of entity sets.
     */
    int getEntitySetCount();

    /**
     * Get an entity set via its index.
     *
     * @param index Integer index of entity set
     * @return Entity set at the specified index position.
     */
    NeIEntitySet getEntitySetAtIndex(int index);

    /**
     * Get an entity set via its name.
     *
     * @param name Name of entitySet
     * @return Entity set with the specified name.
     */
    NeIEntitySet getEntitySet(String name);

    /**
     * Interface to XML.
     *
     * @return Interface to the AppData objects XML representation.
     */
    NeIXML getXMLInterface();

    /**
     * Interface to the default transaction handler.
     *
     * @return The default transaction handler
     */
    NeITransactionHandler getTransactionHandlerInterface();

}
