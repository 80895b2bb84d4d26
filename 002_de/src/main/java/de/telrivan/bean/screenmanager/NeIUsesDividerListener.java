package de.telrivan.bean.screenmanager;

/** 
 * The Interface NeIUsesDividerListener is an interface that is used for implementation < br > 
 * of the class (NeMultichartAreaLayout) for the divider listener 
 * 
 * 
 */
public interface NeIUsesDividerListener {
	/** is Divider Listener active.
	 *
	 * @return true, if successful
	 */
	public boolean isDividerListenerActive();
	/** return the listener to get diavider changes.
	 *
	 * @return the divider listener
	 */	
	public NeIDividerListener getDividerListener();
}
