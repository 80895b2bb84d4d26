package de.telrivan.common.event;

/**
 * Interface implemented by objects wishing to receive 
 * {@link NeUserActionEvent}s.
 *
 */
public interface NeUserActionExtendedListener extends NeUserActionListener {
/**
	 * Will be called when any of the actions associated with this interface 
	 * have been called.
	 * @param evt the user event that fires the action
	 */
	public void onUserActionPerformed(NeUserActionEvent evt);
}
