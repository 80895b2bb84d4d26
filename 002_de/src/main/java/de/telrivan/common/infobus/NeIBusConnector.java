/*
 * Contract for reading and setting InfoBus names by bus index, one at a time or as an array.
 */
package de.telrivan.common.infobus;

public interface NeIBusConnector {

    void setBusName(int busId, String busName);

    String getBusName(int busId);

    String[] getBusName();

    void setBusName( String busNames[] );


}
