/*
 * Receives event items announced on its InfoBus and re-fires them locally by item name.
 * Adjustments and property changes go to listener vectors kept here, while range,
 * component-available and component-needed events go to support objects built with
 * getAllowFiringEventsToSource returning false. While joined, the consumer registers with the bus
 * through a weak proxy, so it can still be collected, and finalize then leaves the bus. The
 * listener vectors are copy-on-write, so firing iterates a snapshot that concurrent adds and
 * removes do not alter.
 */
package de.telrivan.common.infobus;

import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.event.NeComponentAvailableEvent;
import de.telrivan.common.event.NeComponentAvailableListener;
import de.telrivan.common.event.NeComponentAvailableSupport;
import de.telrivan.common.event.NeComponentNeededEvent;
import de.telrivan.common.event.NeComponentNeededListener;
import de.telrivan.common.event.NeComponentNeededSupport;
import de.telrivan.common.event.NeRangeChangeEvent;
import de.telrivan.common.event.NeRangeChangeListener;
import de.telrivan.common.event.NeRangeChangeSupport;
import de.telrivan.common.intface.NeIComponentAvailableSource;
import de.telrivan.common.intface.NeIComponentNeededSource;
import de.telrivan.common.intface.NeIRangeChangeSource;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMembershipException;

public class NeInfoBusEventConsumer extends NeInfoBusAdapter implements javax.infobus.InfoBusDataConsumer,
        NeIRangeChangeSource, NeIComponentAvailableSource, NeIComponentNeededSource
{
    private final transient boolean firingEnabled=false;

    /**
     * Replaced, never mutated, by the synchronized add and remove methods, so fireAdjustment can
     * safely iterate the reference it read.
     */
    private transient Vector adjustmentListeners;

    private transient Vector propertyChangeListeners;

    private NeRangeChangeSupport rangeChangeSupport;

    private NeComponentAvailableSupport componentAvailableSupport;

    private NeComponentNeededSupport componentNeededSupport;
    private NeInfoBusConsumerWeakProxy weakProxy=null;
    public NeInfoBusEventConsumer(){
        super();
        if(NeInfoBusAdapter.counter!=0){
            NeGraphicalComponent.constructedCount++;
        }

        rangeChangeSupport=new NeRangeChangeSupport( this)
        {
            @Override
            public boolean getAllowFiringEventsToSource() {
                return false;
            }
        };

        componentAvailableSupport=new NeComponentAvailableSupport( this)
        {
            @Override
			public boolean getAllowFiringEventsToSource() {
                return false;
            }
        } ;


        componentNeededSupport=new NeComponentNeededSupport( this)
        {
            @Override
        public boolean getAllowFiringEventsToSource() {
                return false;
            }
        } ;

    }

    /**
     * For each known item name, the event is pulled from the announcing producer with
     * requestDataItem and fired to the matching local listeners; null or unknown names are
     * ignored. A ClassCastException from a mismatched item, or any exception thrown by a listener,
     * is caught and printed, which ends handling of that announcement.
     */
    public void dataItemAvailable(final javax.infobus.InfoBusItemAvailableEvent e)
    {
        final String itemName=e.getDataItemName();
        final Object source=e.getSource();

        if(itemName==null)
            return;

        try{

            if( itemName.equals("IbeMouse") ){
                // requestDataItem returns whatever the producer's dataItemRequested sets, which is
                // only the event that producer is announcing at that moment.
                final Object o=e.requestDataItem(this,null);
                                             synchronized(this)
                                             {
                                                 MouseEvent me= (MouseEvent) o;
                                             }
            }
            if( itemName.equals("IbeAdj") ){
                final Object o=e.requestDataItem(this,null);
                // Firing holds this consumer's lock, so deliveries from different threads do not
                // interleave, and the synchronized add and remove methods wait until firing ends.
                synchronized(this)
                {
                    AdjustmentEvent ae=(AdjustmentEvent) o;
                    fireAdjustment( ae);
                }

            }

            if( itemName.equals("IbeProp") ){
                final Object o=e.requestDataItem(this,null);
                synchronized(this)
                {
                    PropertyChangeEvent pce=(PropertyChangeEvent) o;
                    firePropertyChange( pce);
                }

            }


            // Range, availability and needed events are fired through their support objects rather
            // than through vectors kept here.
            if( itemName.equals("IbeRange") ){
                final Object o=e.requestDataItem(this,null);
                synchronized(this)
                {
                    NeRangeChangeEvent rce=(NeRangeChangeEvent) o;
                        rangeChangeSupport.fireRangeChange( rce);
                }
            }

            if( itemName.equals("IbeCompAvailable") ){
                final Object o=e.requestDataItem(this,null);
                synchronized(this)
                {
                    NeComponentAvailableEvent rce=(NeComponentAvailableEvent) o;
                        componentAvailableSupport.fireNeComponentAvailable(rce);
                }
            }
            if( itemName.equals("IbeCompNeeded") ){
                final Object o=e.requestDataItem(this,null);
                synchronized(this)
                {
                    NeComponentNeededEvent rce=(NeComponentNeededEvent) o;
                        componentNeededSupport.fireNeComponentNeeded(rce);

                }

            }



        }
        catch( Exception ex )
        {
            System.out.println("Error sending event over infobus");
            ex.printStackTrace();
        }
    }

    /**
     * If the adapter is already connected, super.joinBus first calls this class's leaveBus, which
     * removes and drops the old proxy, so each successful join registers a fresh proxy. An empty
     * name leaves the consumer disconnected and no proxy is added.
     */
    @Override
	public void joinBus() throws PropertyVetoException, InfoBusMembershipException
    {
        super.joinBus();

        javax.infobus.InfoBus myBus= getMemberSupport().getInfoBus();

        if(getConnected())
        {
            if(weakProxy==null)
                weakProxy=new NeInfoBusConsumerWeakProxy(this);
            myBus.addDataConsumer(weakProxy);
        }

    }

    @Override
	public void leaveBus() throws PropertyVetoException, InfoBusMembershipException
    {
        // The proxy is removed while the member support still refers to this bus, and only then
        // does the adapter leave.
        javax.infobus.InfoBus myBus= getMemberSupport().getInfoBus();
        if(weakProxy!=null)
        {
            myBus.removeDataConsumer(weakProxy);
            weakProxy=null;
        }

        super.leaveBus();
    }

    /**
     * Runs when the consumer is collected, which the weak proxy allows even while joined; leaving
     * here removes the proxy and ends the membership. Any exception is discarded.
     */
    @Override
    protected void finalize()
    {
        if( getConnected() )
        {
            try
            {
                leaveBus();
            }
            catch( Exception ex )
            {
                // nothing sensible to do while being collected
            }
        }
    }

    public void dataItemRevoked(InfoBusItemRevokedEvent evt) {

    }

    public void propertyChange(PropertyChangeEvent e){

    }

    /**
     * Copy-on-write removal: a new vector replaces the old one only when l is present, so a
     * fireAdjustment already in progress keeps its snapshot.
     */
    public synchronized void removeAdjustmentListener( java.awt.event.AdjustmentListener l)
    {
        if( adjustmentListeners != null && adjustmentListeners.contains( l) )
        {
            Vector v = (Vector) adjustmentListeners.clone();
            v.removeElement( l);
            adjustmentListeners = v;
        }

    }

    /**
     * Adds l at most once; a duplicate leaves the existing vector in place.
     */
    public synchronized void addAdjustmentListener( java.awt.event.AdjustmentListener l)
    {
        Vector v = adjustmentListeners == null
                   ? new Vector( 2) : (Vector) adjustmentListeners.clone();
        if( !v.contains( l) )
        {
            v.addElement( l);
            adjustmentListeners = v;
        }

    }

    /**
     * Reads the vector once and calls every listener in order. An exception from one listener
     * skips the remaining listeners and reaches the catch in dataItemAvailable.
     */
    protected void fireAdjustment( AdjustmentEvent Adj)
    {
    	if( adjustmentListeners != null )
        {
            Vector v = adjustmentListeners;
            int cnt = v.size();
            for( int i = 0; i < cnt; i++ )
            {
                AdjustmentListener target = (AdjustmentListener) v.elementAt( i );
                target.adjustmentValueChanged( Adj);
            }

        }
    }


    protected void firePropertyChange( PropertyChangeEvent evt)
    {
    	if( propertyChangeListeners != null )
        {
            Vector v = propertyChangeListeners;
            int cnt = v.size();
            for( int i = 0; i < cnt; i++ )
            {
                PropertyChangeListener target = (PropertyChangeListener) v.elementAt( i );

                // A listener that is itself the event's source is skipped, so a component does not
                // receive its own change back after the change has crossed the bus.
                if(target!=evt.getSource())
                {
                    target.propertyChange( evt);
                }
            }

        }

    }


    public synchronized void removePropertyChangeListener( PropertyChangeListener l)
    {
        if( propertyChangeListeners != null && propertyChangeListeners.contains( l) )
        {
            Vector v = (Vector) propertyChangeListeners.clone();
            v.removeElement( l);
            propertyChangeListeners = v;
        }

    }

    /**
     * Adds l at most once, replacing the vector only when something was added.
     */
    public synchronized void addPropertyChangeListener( PropertyChangeListener l)
    {
        Vector v = propertyChangeListeners == null
                   ? new Vector( 2) : (Vector) propertyChangeListeners.clone();
        if( !v.contains( l) )
        {
            v.addElement( l);
            propertyChangeListeners = v;
        }

    }

    public synchronized void addRangeChangeListener(NeRangeChangeListener l){

        rangeChangeSupport.addRangeChangeListener( l);

    }

    public synchronized void removeRangeChangeListener( NeRangeChangeListener l)
    {
        rangeChangeSupport.removeRangeChangeListener( l);

    }


    public void addNeComponentAvailableListener( NeComponentAvailableListener a){
        componentAvailableSupport.addNeComponentAvailableListener( a);

    }

    public void removeNeComponentAvailableListener( NeComponentAvailableListener a){
        componentAvailableSupport.removeNeComponentAvailableListener( a);

    }

    public void addNeComponentNeededListener(NeComponentNeededListener a){
        componentNeededSupport.addNeComponentNeededListener( a);

    }

    public void removeNeComponentNeededListener( NeComponentNeededListener a){
        componentNeededSupport.removeNeComponentNeededListener( a);

    }

    /**
     * Returns whatever the component-available support reports.
     */
    public Object getComponent()
    {
        return componentAvailableSupport.getComponent();
    }
}
