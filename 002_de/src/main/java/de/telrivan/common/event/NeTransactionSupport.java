/*
 * Wraps a NeITransaction in a NeTransactionEvent whose source comes from getEventSource. It passes
 * the event to fireEvent with id transactionStart or transactionEnd. dispatchEvent then casts each
 * listener to NeTransactionListener and calls the matching callback. Listeners join and leave
 * through addTransactionListener and removeTransactionListener.
 */
package de.telrivan.common.event;

import de.telrivan.common.intface.NeITransaction;
import de.telrivan.common.intface.NeITransactionSource;

import java.util.EventObject;

public class NeTransactionSupport extends NeEventSupportBase implements NeITransactionSource {
    public static final int transactionStart = 1;
    public static final int transactionEnd = 2;

    public NeTransactionSupport(Object source) {
        super(source);
    }
    
    
   public void fireTransactionEnd(NeITransaction xa)
   {
       fireTransactionEnd(new NeTransactionEvent(getEventSource(), xa));
   }

   public void fireTransactionEnd( NeTransactionEvent event) {
       fireEvent (event, transactionEnd);
   }
   
   public void fireTransactionStart(NeITransaction xa)
   {
       fireTransactionStart(new NeTransactionEvent(getEventSource(), xa));
   }
        
    
    

   public void fireTransactionStart( NeTransactionEvent event) {
       fireEvent (event, transactionStart);
   }
    
    
    protected void dispatchEvent(Object ih, EventObject event, int eventId){
        // Ids other than 1 and 2 call nothing. When fallThrough is set, a start event also reaches
        // transactionEnd, so each listener gets two calls with the same event.
        switch (eventId) {
        case transactionStart :
            ((NeTransactionListener)ih).transactionStart((NeTransactionEvent)event);
            if (!fallThrough) {
                return;
            }
        case transactionEnd:
            ((NeTransactionListener)ih).transactionEnd((NeTransactionEvent)event);
            return;
        }}

	   public void addTransactionListener(NeTransactionListener listener) {
		   addListener(listener);
	   }

	   public void removeTransactionListener(NeTransactionListener listener) {
		   removeListener(listener);
	   }
    
}
