/*
 * Stand-in for javax.infobus.InfoBusDataController of the InfoBus 1.2 API, which no registry
 * serves: routes the events of one bus between its producers and consumers.
 */
package javax.infobus;

import java.awt.datatransfer.DataFlavor;
import java.util.Vector;

public interface InfoBusDataController {

    boolean fireItemAvailable(String dataItemName, DataFlavor[] flavors, InfoBusDataProducer producer);

    boolean fireItemRevoked(String dataItemName, InfoBusDataProducer producer);

    boolean findDataItem(String dataItemName, DataFlavor[] flavors, InfoBusDataConsumer consumer, Vector dataItem);

    boolean findMultipleDataItems(String dataItemName, DataFlavor[] flavors, InfoBusDataConsumer consumer,
                                  Vector dataItems);

    void addDataConsumer(InfoBusDataConsumer consumer);

    void addDataProducer(InfoBusDataProducer producer);

    void removeDataConsumer(InfoBusDataConsumer consumer);

    void removeDataProducer(InfoBusDataProducer producer);

    void setConsumerList(Vector consumers);

    void setProducerList(Vector producers);
}
