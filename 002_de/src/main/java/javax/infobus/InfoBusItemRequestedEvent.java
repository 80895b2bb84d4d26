package javax.infobus;

import java.awt.datatransfer.DataFlavor;

/**
 * An InfoBusItemRequestedEvent is fired on behalf of an InfoBusDataConsumer
 * when data is requested.  Upon its receipt, the InfoBusDataProducer
 * can call setDataItem with the relevant object.
 */
public final class InfoBusItemRequestedEvent extends InfoBusEvent {

    // The data item to return to the requesting party
    private Object dataItem;

    // The Flavor that is being request for this particular item
    private DataFlavor[] dataFlavors;

    /**
     * Creates a new instance of this event indicating the data flavors
     * specified with this particular event.
     *
     * @param dataItemName String specifying the name of the relevant data item.
     * @param dataFlavors Array of DataFlavors supported by this item
     * @param source InfoBusDataConsumer originating this event
     */
    InfoBusItemRequestedEvent(String dataItemName,
			      DataFlavor[] dataFlavors,
			      InfoBusDataConsumer source) {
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
     * Returns the originator of this event as an InfoBusDataConsumer.
     *
     * @return		The InfoBusDataConsumer which requested this item.
     */
    public InfoBusDataConsumer getSourceAsConsumer() {
	// The cast holds because the only constructor takes a consumer as the source.
	return (InfoBusDataConsumer)getSource();
    }

    /**
     * Sets the data item for the data request.  In this implementation,
     * the first method that can give the data wins and sets this 
     * property.
     *
     * @param		dataItem The data item
     */
    public void setDataItem(Object dataItem) {
	// The first non-null value wins. A later call is ignored until clearDataItem runs, and passing
	// null while empty changes nothing.
	if (this.dataItem == null) {
	    this.dataItem = dataItem;
	}
    }

    /**
     * Returns the data item for the data request.  In this 
     * implementation, the first method that can give the data
     * wins and sets this property.
     *
     * @return		The data item or null
     */
    public Object getDataItem() {
	// The value is null until some producer supplies an item.
	return dataItem;
    }

    // Resets the data item so the next producer can supply one
    void clearDataItem() {
	// This is package-private, so only this package can reopen the event for another producer.
	dataItem = null;
    }
}
