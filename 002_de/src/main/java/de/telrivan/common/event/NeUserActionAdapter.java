/*
 * Both callbacks are empty and throw nothing, so a subclass vetoes only in a method it overrides.
 */
package de.telrivan.common.event;

public class NeUserActionAdapter implements NeUserActionListener {

    public void onUserActionTriggerShow( NeUserActionEvent uae) throws NeVetoException
    {
    }
    
    public void onUserAction( NeUserActionEvent uae) throws NeVetoException
    {
    }
}
