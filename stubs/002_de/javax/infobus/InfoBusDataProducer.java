/*
 * Stand-in for javax.infobus.InfoBusDataProducer of the InfoBus 1.2 API, which no registry serves:
 * a member that hands out the data items it announced when a consumer requests them.
 */
package javax.infobus;

public interface InfoBusDataProducer extends InfoBusEventListener {

    void dataItemRequested(InfoBusItemRequestedEvent event);
}
