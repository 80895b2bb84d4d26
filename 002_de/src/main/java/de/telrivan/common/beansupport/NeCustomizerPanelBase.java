/*
 * Base for customizer panels. It keeps the current app data and a property change list, and
 * registers itself as an event listener on whichever app data is set. fireChange forwards to
 * PropertyChangeSupport, which skips events whose old and new values are equal and non-null. The
 * event callbacks have empty bodies, so events received are ignored at this level.
 */
package de.telrivan.common.beansupport;

import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.event.NeAppDataEventListener;
import de.telrivan.common.intface.NeIAppData;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;

public class NeCustomizerPanelBase extends JPanel implements NeAppDataEventListener 
{
	/**
	 * Flow flag that the property editors of this package read; it stays false.
	 */
	public static boolean flagSet;

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	private NeIAppData appData;

	public NeCustomizerPanelBase() {
		super();
	}

	public NeIAppData getAppData() {
		return appData;
	}

	/**
	 * Moves the listener registration from the old app data to the new one, so only the current
	 * app data keeps this panel as a listener; passing null detaches it.
	 */
	public void setAppData(NeIAppData appData) {
		if (this.appData != null) {
			this.appData.removeAppDataEventListener(this, "");
		}
		this.appData = appData;
		if (this.appData != null) {
			this.appData.addAppDataEventListener(this, "", false);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	protected void fireChange(String prop, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(prop, oldValue, newValue);
	}

	/**
	 * True when the strings differ, with two nulls counted as equal: (null, null) gives false,
	 * (null, "a") gives true and ("a", "a") gives false. The local named differ holds whether they
	 * match.
	 */
	protected boolean valuesDiffer(String thisVal, String thatVal) {
		boolean differ = false;
		if (thisVal == null) {
			if (thatVal == null) {
				differ = true;
			}
		} else {
			differ = thisVal.equals(thatVal);
		}
		return !differ;
	}

	public void entityCreated(NeAppDataEvent ev) {
	}

	public void entityDeleted(NeAppDataEvent ev) {
	}

	public void entityChanged(NeAppDataEvent ev) {
	}

	public void entitySetCreated(NeAppDataEvent ev) {
	}

	public void entitySetDeleted(NeAppDataEvent ev) {
	}

	public void entitySetChanged(NeAppDataEvent ev) {
	}

	public void begin() {
	}

	public void end() {
	}
}
