/*
 * Publishes local events onto its InfoBus. Each listener method announces its event under a fixed
 * item name, and the bus's consumers then request the event back by that name. fireItem pushes the
 * event and its name before the announcement and pops them afterwards, so dataItemRequested, which
 * runs during the announcement, can hand out the current event. Nested announcements keep the
 * innermost event on top.
 */
package de.telrivan.common.infobus;

import de.telrivan.common.event.NeComponentAvailableEvent;
import de.telrivan.common.event.NeComponentAvailableListener;
import de.telrivan.common.event.NeComponentNeededEvent;
import de.telrivan.common.event.NeComponentNeededListener;
import de.telrivan.common.event.NeRangeChangeEvent;
import de.telrivan.common.event.NeRangeChangeListener;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;
import java.util.Stack;

import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusItemRequestedEvent;

public class NeInfoBusEventProducer extends NeInfoBusAdapter implements InfoBusDataProducer, AdjustmentListener,
        PropertyChangeListener, NeRangeChangeListener, NeComponentAvailableListener,
        NeComponentNeededListener
{

    // Holds the event currently being announced so dataItemRequested can hand it out
    private Stack eventStack= new Stack();

    // Holds the item name of each event on eventStack, in the same order
    private Stack nameStack= new Stack();

    private void fireItem( String name,EventObject evt)
    {
        // While not joined, events are dropped.
        if( !getConnected())
        {
            return;
        }

        eventStack.push( evt);
        nameStack.push( name);

        // Consumers request the item during this call, while the event is still on top of
        // eventStack.
        getMemberSupport().getInfoBus().fireItemAvailable( name, null, this);

        nameStack.pop();
        eventStack.pop();

    }

    /**
     * A request for a different name, or a request made with nothing being announced, leaves the
     * item unset.
     */
    public void dataItemRequested( InfoBusItemRequestedEvent evt)
    {
        // Answers only for the item currently being announced; other requests are left unanswered.
        if( !eventStack.isEmpty() && nameStack.peek().equals( evt.getDataItemName()))
            evt.setDataItem(( EventObject) eventStack.peek());
    }


    public void propertyChange( PropertyChangeEvent e)
    {
        fireItem("IbeProp",e);
    }

    public void adjustmentValueChanged( AdjustmentEvent e)
    {
        fireItem( "IbeAdj",e);

    }


    public void rangeChange( NeRangeChangeEvent evt)
    {
        fireItem("IbeRange",evt);
    }

    public void componentAvailable( NeComponentAvailableEvent evt)
    {
        fireItem("IbeCompAvailable",evt);
    }

    public void componentNeeded( NeComponentNeededEvent evt)
    {
        fireItem("IbeCompNeeded",evt);
    }


}
