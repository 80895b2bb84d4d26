package de.telrivan.common.intface;

import de.telrivan.common.event.NeRowPositionableListener;

/**
 * Represents a class which causes events concerning some events of this class,
 * NOT the managing class. Therefore this class must have listeners to implement resp. interfaces methods.
 */
public interface NeIRowPositionableSource {

  /**
   * Registers a listener for events of this object itself, not of the class managing it.
   */
  void addRowPositionableListener(NeRowPositionableListener listener);
  
  void removeRowPositionableListener(NeRowPositionableListener listener);

}
