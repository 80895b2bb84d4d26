/*
 * Lets listeners register and unregister for layouter events; NeILayouter extends it, so every
 * layouter accepts them.
 */
package de.telrivan.common.intface;

import de.telrivan.common.event.NeLayouterEventListener;

public interface NeILayouterEventSource {
  void addLayouterEventListener(NeLayouterEventListener listener);
  void removeLayouterEventListener(NeLayouterEventListener listener);
}
