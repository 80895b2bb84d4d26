package de.telrivan.common.event;

import java.util.EventListener;

/**
 * Both callbacks may throw NeVetoException. NeUserActionSupport turns a veto into a false return
 * from its fire methods.
 */
public interface NeUserActionListener extends EventListener
{
    /** 
     * Fire an action where a vetoable event is wanted. This method is fired before the action is 
     * selected and shown in the screen. If this method is successful, the normal usage will be 
     * done (listeners on the action itselfs and the NeUserActionSample, ...)
     * 
     * @throws NeVetoException
     */
    public void onUserActionTriggerShow( NeUserActionEvent uae) throws NeVetoException;
    
    
    /** 
     * Fire an action where a vetoable event is wanted. This method is fired just after a action 
     * was selected and the normal procedures (Listeners) will be done. If this method doesn't throw
     * a veto-exception, the action has been finished without a usage of the derived source of the event.
     * 
     * @throws NeVetoException
     */
    public void onUserAction( NeUserActionEvent uae) throws NeVetoException;
	
}
