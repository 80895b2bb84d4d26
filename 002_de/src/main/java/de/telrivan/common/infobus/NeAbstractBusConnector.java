/*
 * Default bus-name accessors: setBusName ignores its input and getBusName returns null.
 */
package de.telrivan.common.infobus;

abstract class NeAbstractBusConnector implements NeIBusConnector {

    public void setBusName(int busId, String busName){

    }

    public String getBusName(int busId){
        return null;
    }

}
