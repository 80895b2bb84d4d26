/*
 * Supplies a filter whose apply accepts every entity, with listener registration delegated to a
 * PropertyChangeSupport made in the constructor, so subclasses can override apply and fire changes
 * through changeSupport.
 */
package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIFilter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base class for filters that provides some basic methods.
 */

public class NeFilterBase implements NeIFilter {

  transient protected PropertyChangeSupport changeSupport;

	public NeFilterBase() {
		changeSupport = new PropertyChangeSupport(this);
	}

  /**
   * Returns true for every entity; subclasses narrow it.
   */
  public boolean apply(NeIEntity o) {
		return (true);
  }

	public void removePropertyChangeListener(PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener(l);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener(l);
	}

}
