package javax.infobus;

import java.util.EventObject;

/**
 * An <code>InfoBusEvent</code> is the base class for all 
 * events that occur on an InfoBus.  Typically, you need
 * to use the subclass since that is the one that passed
 * to the InfoBusEventListener methods.
 *
 */
public class InfoBusEvent extends EventObject {

    /**
     * This is the name of the data item the event is about.
     */
    private String dataItemName;

    // When set, the controllers take the first listener without
    // checking whether one exists.
    public static boolean dispatchDisabled;


    /**
     * Creates a new instance of this event.  
     *
     * @param     dataItemName String specifying the name of the relevant data item.
     * @param     source InfoBusEventListener originating this event.
     */
    InfoBusEvent(String dataItemName, InfoBusEventListener source) {
	// EventObject rejects a null source with IllegalArgumentException, so every event needs an
	// originating listener.
	super(source);
	this.dataItemName = dataItemName;
    }

    /**
     * Returns the name of the relevant data item.
     *
     * @return 	String specifying the relevant data item
     */
    public String getDataItemName() {
	return dataItemName;
    }
}
