package javax.infobus;

import java.awt.datatransfer.DataFlavor;

/**
 * An InfoBusItemAvailableEvent is fired from an InfoBusDataProducer when
 * data is made available.  Upon its receipt, the InfoBusDataConsumer
 * can call requestDataItem() to fetch the relevant object.
 * The InfoBusDataProducer supports the DataFlavors given
 * in the dataFlavors array.
 */
public final class InfoBusItemAvailableEvent extends InfoBusEvent {

    /**
     * This is the caller's array itself, not a copy.
     */
    private DataFlavor[] dataFlavors;

    /**
     * Creates a new instance of this event indicating the data flavors
     * supported by this particular data item.
     *
     * @param dataItemName String specifying the name of the relevant data item.
     * @param dataFlavors Array of DataFlavors supported by this item
     * @param source InfoBusDataProducer originating this event
     */
    InfoBusItemAvailableEvent(String dataItemName,
		DataFlavor[] dataFlavors, InfoBusDataProducer source) {
	super(dataItemName, source);
	this.dataFlavors = dataFlavors;
    }

    /**
     * Returns the array of supported DataFlavors.
     *
     * @return		Array of DataFlavors
     */
    public DataFlavor[] getDataFlavors() {
	return dataFlavors;
    }

    /**
     * Requests the data item directly from the producer that
     * fired this event.
     *
     * @param		consumer InfoBusDataConsumer requesting the data
     * @param		dataFlavors Array of DataFlavors that could be fetched.
     * @return		The data item or null
     */
    public Object requestDataItem(InfoBusDataConsumer consumer,
			    	  DataFlavor[] dataFlavors) {
	// Goes straight to the producer that fired this event, bypassing the controller and any other
	// producers.
	InfoBusDataProducer producer =
		  (InfoBusDataProducer)getSource();
	// A new request event is made for each call, so no earlier answer can carry over.
	InfoBusItemRequestedEvent event =
		  new InfoBusItemRequestedEvent(this.getDataItemName(),
						dataFlavors,
						consumer);
	producer.dataItemRequested(event);
	// Returns null if the producer did not set an item.
	return event.getDataItem();
    }

    /**
     * Returns the originator of this event as an InfoBusDataProducer.
     *
     * @return		InfoBusDataProducer
     */
    public InfoBusDataProducer getSourceAsProducer() {
	// The cast holds because the only constructor takes a producer as the source.
	return (InfoBusDataProducer)this.getSource();
    }
}
