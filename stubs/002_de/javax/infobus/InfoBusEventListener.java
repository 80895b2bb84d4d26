/*
 * Stand-in for javax.infobus.InfoBusEventListener of the InfoBus 1.2 API, which no registry serves:
 * the listener type of all InfoBus events.
 */
package javax.infobus;

import java.beans.PropertyChangeListener;
import java.util.EventListener;

public interface InfoBusEventListener extends EventListener, PropertyChangeListener {
}
