package de.telrivan.common.intface;

import de.telrivan.common.event.NeRowAxisEventListener;

/**
 * Represents a class which causes events due to some events within a NeIRowAxis.
 * So this class has listeners for registering.
 */
public interface NeIRowAxisEventSource {

  /**
   * Registers a listener for events arising within a NeIRowAxis.
   */
  void addRowAxisEventListener(NeRowAxisEventListener listener);
  void removeRowAxisEventListener(NeRowAxisEventListener listener);
  
}
