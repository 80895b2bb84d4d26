package javax.infobus;

/**
 * An InfoBusItemRevokedEvent is fired from an InfoBusDataProducer when
 * the available data is to be revoked.
 */
public final class InfoBusItemRevokedEvent extends InfoBusEvent {
    /**
     * Creates a new instance of this event.
     *
     * @param dataItemName String specifying the name of the relevant data item.
     * @param source InfoBusDataProducer originating this event
     */
    InfoBusItemRevokedEvent(String dataItemName, InfoBusDataProducer source){
	// The name and the producer source are all this event carries.
	super(dataItemName, source);
    }

    /**
     * Returns the originator of this event as an InfoBusDataProducer.
     *
     * @return		The InfoBusDataProducer revoking this data item.
     */
    public InfoBusDataProducer getSourceAsProducer() {
	// The cast holds because the only constructor takes a producer as the source.
	return (InfoBusDataProducer)getSource();
    }
}
