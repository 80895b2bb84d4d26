/*
 * Registers with the bus in place of a consumer but holds it only weakly, so being registered on
 * the bus does not keep the consumer alive. Each callback forwards to the consumer while the
 * consumer exists and is silently dropped once the consumer has been collected.
 */
package de.telrivan.common.infobus;

import java.beans.PropertyChangeEvent;
import java.lang.ref.WeakReference;

import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRevokedEvent;

public class NeInfoBusConsumerWeakProxy extends WeakReference implements InfoBusDataConsumer {

    public NeInfoBusConsumerWeakProxy( NeInfoBusEventConsumer c ){

        super(c);
    }

    public void dataItemAvailable(InfoBusItemAvailableEvent e)
    {
        NeInfoBusEventConsumer c = (NeInfoBusEventConsumer) this.get();
        if(c != null)
            c.dataItemAvailable(e);
    }


    public void dataItemRevoked(InfoBusItemRevokedEvent e)
    {
        NeInfoBusEventConsumer c = (NeInfoBusEventConsumer) this.get();
        if(c != null)
            c.dataItemRevoked(e);
    }



    public void propertyChange(PropertyChangeEvent evt){

        NeInfoBusEventConsumer c = (NeInfoBusEventConsumer) this.get();
        if(c != null)
            c.propertyChange(evt);
    }

}
