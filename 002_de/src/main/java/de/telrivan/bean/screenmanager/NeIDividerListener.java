package de.telrivan.bean.screenmanager;

/** 
 * The Interface NeIDividerListener is an interface that is used for implementation < br > 
 * of the class (NeMultichartArea) for the divider listener 
 * 
 * 
 */
public interface NeIDividerListener {
	/** divider Changed.
	 */	
	public void dividerChanged();
}
