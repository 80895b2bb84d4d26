package de.telrivan.common.intface;

import de.telrivan.common.event.NeTreeEventListener;

/**
 * Declares paired add and remove calls for listeners that receive tree events.
 */
public interface NeITreeEventSource {
  
  void addTreeEventListener(NeTreeEventListener listener);
  void removeTreeEventListener(NeTreeEventListener listener);
  
}
