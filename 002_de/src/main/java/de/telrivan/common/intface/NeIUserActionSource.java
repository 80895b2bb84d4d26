package de.telrivan.common.intface;

import de.telrivan.common.event.NeUserActionEvent;
import de.telrivan.common.event.NeUserActionListener;

/**
 * Represents a class which causes events due to actions done by the user, fires an NeUserActionEvent.
 */
public interface NeIUserActionSource {

    /**
     * Adds a UserActionListener listening to events caused by user's action.
     * @param listener The user action listener to be added.
     */
    void addUserActionListener(NeUserActionListener listener);

    /**
     * Removes a user action listener.
     * @param listener The user action listener to be removed.
     */
    void removeUserActionListener(NeUserActionListener listener);

    /**
     * Fires an user action event.
     */
    boolean fireOnUserAction(NeUserActionEvent evt);

    /**
     * Fires an user action event for Event onTriggerShow.
     */
    boolean fireOnUserActionTriggerShow(NeUserActionEvent evt);

}
