/*
 * Stand-in for javax.infobus.InfoBusDataConsumer of the InfoBus 1.2 API, which no registry serves:
 * a member that is told about data items made available or revoked on its bus.
 */
package javax.infobus;

public interface InfoBusDataConsumer extends InfoBusEventListener {

    void dataItemAvailable(InfoBusItemAvailableEvent event);

    void dataItemRevoked(InfoBusItemRevokedEvent event);
}
