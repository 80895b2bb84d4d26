/*
 * Bridges local Swing and component events onto three InfoBus channels and relays bus events back
 * to local code. Each bus index (component, horizontal, vertical) has one producer and one
 * consumer. The producer publishes the local events it hears, and the consumer re-fires events
 * received from the bus to local listeners. The constructor joins only the component bus. The two
 * scroll buses are joined while a scroll pane is attached through setScrollPane: the pane's
 * scrollbars feed the producers, and adjustmentValueChanged moves the bars when the consumers
 * deliver remote adjustments. Each source setter detaches the component-bus producer from the
 * previous source before attaching it to the new one, and disconnect leaves the component bus and
 * then detaches the scroll pane.
 */
package de.telrivan.common.infobus;

import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.event.NeComponentAvailableEvent;
import de.telrivan.common.event.NeComponentAvailableListener;
import de.telrivan.common.event.NeComponentNeededEvent;
import de.telrivan.common.event.NeComponentNeededListener;
import de.telrivan.common.event.NeRangeChangeListener;
import de.telrivan.common.intface.NeIComponent;
import de.telrivan.common.intface.NeIComponentAvailableSource;
import de.telrivan.common.intface.NeIComponentNeededSource;
import de.telrivan.common.intface.NeIRangeChangeSource;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;

public class NeEventBusConnector extends NeAbstractBusConnector implements NeIEventBusConnector, AdjustmentListener,
        PropertyChangeListener, NeComponentNeededListener, NeIComponentAvailableSource

{
    /**
     * Index of the component bus in producers, consumers and rangeChangeSources; it is the only
     * bus the constructor joins.
     */
    public static final int NE_IB_COMPONENT_BUS = 0;

    /**
     * Index of the bus that carries horizontal scrollbar adjustments; it is joined only while a
     * scroll pane is set.
     */
    public static final int NE_IB_HORIZONTAL_BUS = 1;

    /**
     * Index of the bus that carries vertical scrollbar adjustments; it is joined only while a
     * scroll pane is set.
     */
    public static final int NE_IB_VERTICAL_BUS = 2;

    /**
     * One consumer per bus index, created for all three indices in the constructor; each relays
     * events received from its bus to the listeners registered here.
     */
    NeInfoBusEventConsumer[] consumers;

    /**
     * One producer per bus index; each publishes onto its bus the local events it is registered to
     * hear.
     */
    NeInfoBusEventProducer[] producers;

    /**
     * Pane whose scrollbars are linked to the horizontal and vertical buses; null while nothing is
     * linked.
     */
    private JScrollPane theScrollPane = null;

    /**
     * Component whose property changes the component-bus producer listens to and publishes.
     */
    private NeIComponent propertyChangeSource;

    /**
     * Only the component-bus slot is ever assigned, by setRangeChangeSource; the other two slots
     * stay null.
     */
    NeIRangeChangeSource[] rangeChangeSources;

    private NeIComponentAvailableSource componentAvailableSource;

    private NeIComponentNeededSource componentNeededSource;

    /**
     * Naming and joining share a single try block, so a failure prints one message and skips every
     * step after the one that failed. setInfoBusName only stores the name here, because no adapter
     * is connected yet.
     */
    public NeEventBusConnector()
    {
        producers = new NeInfoBusEventProducer[3];
        consumers = new NeInfoBusEventConsumer[3];
        rangeChangeSources = new NeIRangeChangeSource[3];

        producers[NeEventBusConnector.NE_IB_HORIZONTAL_BUS] = new NeInfoBusEventProducer();
        consumers[NeEventBusConnector.NE_IB_HORIZONTAL_BUS] = new NeInfoBusEventConsumer();

        producers[NeEventBusConnector.NE_IB_VERTICAL_BUS] = new NeInfoBusEventProducer();
        consumers[NeEventBusConnector.NE_IB_VERTICAL_BUS] = new NeInfoBusEventConsumer();

        producers[NeEventBusConnector.NE_IB_COMPONENT_BUS] = new NeInfoBusEventProducer();
        consumers[NeEventBusConnector.NE_IB_COMPONENT_BUS] = new NeInfoBusEventConsumer();
        try
        {
            producers[NeEventBusConnector.NE_IB_VERTICAL_BUS].setInfoBusName("VertBus");
            consumers[NeEventBusConnector.NE_IB_VERTICAL_BUS].setInfoBusName("VertBus");

            producers[NeEventBusConnector.NE_IB_HORIZONTAL_BUS].setInfoBusName("HorBus");
            consumers[NeEventBusConnector.NE_IB_HORIZONTAL_BUS].setInfoBusName("HorBus");

            producers[NeEventBusConnector.NE_IB_COMPONENT_BUS].setInfoBusName("CompBus");
            consumers[NeEventBusConnector.NE_IB_COMPONENT_BUS].setInfoBusName("CompBus");

            // The scroll buses are named but stay unjoined here; setScrollPane joins them when a
            // pane arrives.
            producers[NeEventBusConnector.NE_IB_COMPONENT_BUS].joinBus();
            consumers[NeEventBusConnector.NE_IB_COMPONENT_BUS].joinBus();

        } catch( Exception e )
        {
            System.out.println("Error initialising infoBus connector");
        }
    }

    /**
     * The component bus is left first, and then setScrollPane(null) leaves both scroll buses. The
     * second step still runs if the first throws, because that exception is caught and printed.
     */
    @Override
    public void disconnect()
    {
        try
        {
            producers[NeEventBusConnector.NE_IB_COMPONENT_BUS].leaveBus();
            consumers[NeEventBusConnector.NE_IB_COMPONENT_BUS].leaveBus();
        } catch( Exception e )
        {
            System.out.println("Error disconnecting from InfoBus : " +
                               producers[NeEventBusConnector.NE_IB_COMPONENT_BUS].getInfoBusName());
        }
        setScrollPane(null);
    }

    /**
     * Unhooks the producers from the old pane's scrollbars, then either leaves both scroll buses
     * (null pane) or joins them and wires the new pane. Each scroll bus has its own try block, so
     * a failure on the vertical bus does not stop the horizontal one.
     */
    public void setScrollPane( JScrollPane scrollPane )
    {
        JScrollPane newScrollPane = scrollPane;
        // The old bars are unhooked first so a replaced pane no longer publishes onto the buses.
        if (getScrollPane() != null)
        {
            theScrollPane.getHorizontalScrollBar().removeAdjustmentListener(
                    producers[NeEventBusConnector.NE_IB_HORIZONTAL_BUS]);
            theScrollPane.getVerticalScrollBar().removeAdjustmentListener(
                    producers[NeEventBusConnector.NE_IB_VERTICAL_BUS]);
        }

        theScrollPane = newScrollPane;
        if( theScrollPane == null )
        {
            // Remote adjustments stop being mirrored before the buses are left; otherwise
            // adjustmentValueChanged could run with a null pane.
            consumers[NeEventBusConnector.NE_IB_VERTICAL_BUS].removeAdjustmentListener(this);
            consumers[NeEventBusConnector.NE_IB_HORIZONTAL_BUS].removeAdjustmentListener(this);

            try
            {
                producers[NeEventBusConnector.NE_IB_VERTICAL_BUS].leaveBus();
                consumers[NeEventBusConnector.NE_IB_VERTICAL_BUS].leaveBus();
            } catch( Exception e )
            {
                System.out.println("Error leaving InfoBus : " +
                                   producers[NeEventBusConnector.NE_IB_VERTICAL_BUS].getInfoBusName());
            }
            try
            {
                producers[NeEventBusConnector.NE_IB_HORIZONTAL_BUS].leaveBus();
                consumers[NeEventBusConnector.NE_IB_HORIZONTAL_BUS].leaveBus();
            } catch( Exception e )
            {
                System.out.println("Error leaving InfoBus : " +
                                   producers[NeEventBusConnector.NE_IB_HORIZONTAL_BUS].getInfoBusName());
            }
        }
        else
        {
            try
            {
                // Joining while already connected makes the adapter leave and rejoin, so setting a
                // second pane does not double-register.
                producers[NeEventBusConnector.NE_IB_VERTICAL_BUS].joinBus();
                consumers[NeEventBusConnector.NE_IB_VERTICAL_BUS].joinBus();
                // Local vertical scrolling is now published on the vertical bus, and incoming
                // vertical adjustments come back to adjustmentValueChanged.
                theScrollPane.getVerticalScrollBar().addAdjustmentListener(
                        producers[NeEventBusConnector.NE_IB_VERTICAL_BUS]);
                consumers[NeEventBusConnector.NE_IB_VERTICAL_BUS].addAdjustmentListener(this);
            } catch( Exception e )
            {
                System.out.println("Error connecting to InfoBus : " +
                                   producers[NeEventBusConnector.NE_IB_VERTICAL_BUS].getInfoBusName());
            }
            try
            {
                producers[NeEventBusConnector.NE_IB_HORIZONTAL_BUS].joinBus();
                consumers[NeEventBusConnector.NE_IB_HORIZONTAL_BUS].joinBus();
                theScrollPane.getHorizontalScrollBar().addAdjustmentListener(
                        producers[NeEventBusConnector.NE_IB_HORIZONTAL_BUS]);
                consumers[NeEventBusConnector.NE_IB_HORIZONTAL_BUS].addAdjustmentListener(this);
            } catch( Exception e )
            {
                System.out.println("Error connecting to InfoBus : " +
                                   producers[NeEventBusConnector.NE_IB_VERTICAL_BUS].getInfoBusName());
            }
        }
    }

    public JScrollPane getScrollPane()
    {
        return theScrollPane;
    }


    // Mirrors a scroll position received over the bus onto the local scroll pane
    @Override
    public void adjustmentValueChanged( AdjustmentEvent evt )
    {
        // The orientation is read from the scrollbar carried in the received event; any
        // orientation other than HORIZONTAL goes to the vertical bar. The pane is non-null
        // whenever the consumers can call this, because setScrollPane(null) unregisters it first.
        if (evt.getAdjustable().getOrientation() == Adjustable.HORIZONTAL)
        {
            getScrollPane().getHorizontalScrollBar().setValue(
                    evt.getValue());
        }

        else
        {
            getScrollPane().getVerticalScrollBar().setValue(
                    evt.getValue());
        }
    }

    /**
     * Listeners registered here receive property changes that arrive over the component bus, not
     * local ones.
     */
    @Override
    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        consumers[NeEventBusConnector.NE_IB_COMPONENT_BUS].addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        consumers[NeEventBusConnector.NE_IB_COMPONENT_BUS].removePropertyChangeListener(listener);
    }

    /**
     * Publishes a local property change onto the component bus through its producer.
     */
    public void propertyChange( PropertyChangeEvent evt )
    {
        producers[NeEventBusConnector.NE_IB_COMPONENT_BUS].propertyChange(evt);
    }

    /**
     * Only names[0], the component bus, is applied and the other entries are ignored; an empty
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void setBusName( String[] names )
    {
        setBusName(0, names[0]);
    }


    /**
     * Renames both the consumer and the producer of one bus, and ids outside 0 to 2 are ignored.
     * An adapter that is already connected rejoins under the new name, so renaming the component
     * bus after construction moves it to that bus at once.
     */
    @Override
    public void setBusName(int busId, String busName)
    {

        try{
            if(busId == 0 || busId == 1 || busId == 2){

                consumers[busId].setInfoBusName(busName);
                producers[busId].setInfoBusName(busName);
            }
        } catch( Exception e ){

            System.out.println("Error connecting to vertical InfoBus : " + busName);
        }
    }


    /**
     * Returns the names in bus index order (component, horizontal, vertical), each read through
     * getBusName(int).
     */
    public String[] getBusName()
    {

        String[] names = new String[3];

        names[0] = getBusName(0);
        names[1] = getBusName(1);
        names[2] = getBusName(2);

        return names;
    }



    /**
     * Reads the producer's name; the consumer's name matches because setBusName sets both.
     * Out-of-range ids give null.
     */
    @Override
    public String getBusName(int busId)
    {
        if( busId == 0 || busId == 1 || busId == 2 ){

            return producers[busId].getInfoBusName();

        } else {

            return null;
        }
    }




    /**
     * Moves the component-bus producer from the old source to the new one, so only the current
     * source's changes are published; a null argument just detaches.
     */
    public void setPropertyChangeSource( NeIComponent propertyChangeSource )
    {
        if( this.propertyChangeSource != null )
        {
            this.propertyChangeSource.removePropertyChangeListener(
                    producers[NeEventBusConnector.NE_IB_COMPONENT_BUS]);
        }
        this.propertyChangeSource = propertyChangeSource;
        if( this.propertyChangeSource != null )
        {
            this.propertyChangeSource.addPropertyChangeListener(
                    producers[NeEventBusConnector.NE_IB_COMPONENT_BUS]);
        }
    }

    public NeIComponent getPropertyChangeSource()
    {
        return propertyChangeSource;
    }

    /**
     * Without a bus index, the listener attaches to the component bus.
     */
    public void addRangeChangeListener( NeRangeChangeListener listener )
    {
        addRangeChangeListener( listener, NeEventBusConnector.NE_IB_COMPONENT_BUS);
    }

    public void removeRangeChangeListener( NeRangeChangeListener listener )
    {
        removeRangeChangeListener( listener, NeEventBusConnector.NE_IB_COMPONENT_BUS);
    }

    /**
     * bus must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void addRangeChangeListener( NeRangeChangeListener listener, int bus )
    {
        consumers[bus].addRangeChangeListener(listener);
    }

    public void removeRangeChangeListener( NeRangeChangeListener listener, int bus )
    {
        consumers[bus].removeRangeChangeListener(listener);
    }

    public NeIRangeChangeSource getRangeChangeSource()
    {
        return rangeChangeSources[NeEventBusConnector.NE_IB_COMPONENT_BUS];
    }

    /**
     * Replaces the component-bus range source, detaching the producer from the old source first; a
     * null argument just detaches.
     */
    public void setRangeChangeSource( NeIRangeChangeSource rangeChangeSource )
    {
        if( rangeChangeSources[NeEventBusConnector.NE_IB_COMPONENT_BUS] != null )
        {
            removeRangeChangeSource(rangeChangeSources[NeEventBusConnector.NE_IB_COMPONENT_BUS],
                                    NeEventBusConnector.NE_IB_COMPONENT_BUS);
        }
        rangeChangeSources[NeEventBusConnector.NE_IB_COMPONENT_BUS] = rangeChangeSource;
        if( rangeChangeSources[NeEventBusConnector.NE_IB_COMPONENT_BUS] != null )
        {
            addRangeChangeSource(rangeChangeSources[NeEventBusConnector.NE_IB_COMPONENT_BUS],
                                 NeEventBusConnector.NE_IB_COMPONENT_BUS);
        }
    }

    /**
     * Makes the bus's producer a listener of the source, so the source's range changes are
     * published on that bus; the source is not recorded in rangeChangeSources.
     */
    public void addRangeChangeSource( NeIRangeChangeSource tempRangeChangeSource, int bus )
    {
        tempRangeChangeSource.addRangeChangeListener(producers[bus]);
    }

    public void removeRangeChangeSource( NeIRangeChangeSource tempRangeChangeSource, int bus )
    {
        tempRangeChangeSource.removeRangeChangeListener(producers[bus]);
    }

    /**
     * While a source is set, its availability events go to the component-bus producer, and this
     * connector subscribes to component-needed requests arriving from the bus so that
     * componentNeeded can answer with the source's component. A null source removes that
     * subscription. Unlike setComponentNeededSource, setting the same source again still detaches
     * and reattaches it.
     */
    public void setComponentAvailableSource( NeIComponentAvailableSource componentAvailableSource )
    {
        if( this.componentAvailableSource != null )
        {
            this.componentAvailableSource.removeNeComponentAvailableListener(
                    producers[NeEventBusConnector.NE_IB_COMPONENT_BUS]);
        }
        this.componentAvailableSource = componentAvailableSource;
        if( this.componentAvailableSource != null )
        {
            this.componentAvailableSource.addNeComponentAvailableListener(
                    producers[NeEventBusConnector.NE_IB_COMPONENT_BUS]);
            consumers[NeEventBusConnector.NE_IB_COMPONENT_BUS].addNeComponentNeededListener(this);
        }
        else
        {
            consumers[NeEventBusConnector.NE_IB_COMPONENT_BUS].removeNeComponentNeededListener( this);
        }
    }

    public NeIComponentAvailableSource getComponentAvailableSource()
    {
        return componentAvailableSource;
    }

    /**
     * Setting the same source again does nothing; otherwise the component-bus producer moves from
     * the old source to the new one.
     */
    public void setComponentNeededSource( NeIComponentNeededSource componentNeededSource )
    {
        if( this.componentNeededSource != componentNeededSource )
        {
            if( this.componentNeededSource != null )
            {
                this.componentNeededSource.removeNeComponentNeededListener(
                        producers[NeEventBusConnector.NE_IB_COMPONENT_BUS]);
            }

            this.componentNeededSource = componentNeededSource;

            if( this.componentNeededSource != null )
            {
                this.componentNeededSource.addNeComponentNeededListener(
                        producers[NeEventBusConnector.NE_IB_COMPONENT_BUS]);
            }
        }
    }

    public NeIComponentNeededSource getComponentNeededSource()
    {
        return componentNeededSource;
    }

    // Answers a request over the bus if our component is of the requested class
    public void componentNeeded( NeComponentNeededEvent evt )
    {
        // The request's type is treated as a class name. With no component source, getComponent is
        // null, isInstance is false, and nothing is sent. A match publishes an availability event
        // carrying the component on the component bus.
        if (isInstanceOf(getComponent(), evt.getType()))
        {
            producers[NeEventBusConnector.NE_IB_COMPONENT_BUS].componentAvailable
                   (new NeComponentAvailableEvent(getComponent(), true, true));
        }
    }


    /**
     * These listeners hear availability events that arrive over the component bus.
     */
    public void addNeComponentAvailableListener( NeComponentAvailableListener l )
    {
        consumers[NeEventBusConnector.NE_IB_COMPONENT_BUS].addNeComponentAvailableListener(l);
    }

    public void removeNeComponentAvailableListener( NeComponentAvailableListener l )
    {
        consumers[NeEventBusConnector.NE_IB_COMPONENT_BUS].removeNeComponentAvailableListener(l);
    }

    /**
     * Delegates to the component-available source, or returns null when none is set.
     */
    public Object getComponent()
    {
        if( componentAvailableSource != null )
        {
            return componentAvailableSource.getComponent();
        }
        else
        {
            return null;
        }
    }

    // instanceOfName is expected to hold a fully qualified class name
    private static boolean isInstanceOf(Object obj, Object instanceOfName)
    {
        try
        {
            // A non-String name raises ClassCastException and an unknown class raises
            // ClassNotFoundException; both end in false.
            Class instanceOfClass = Class.forName((String) instanceOfName);
            if (instanceOfClass.isInstance(obj))
                    return true;
        }
        catch (Exception e)
        {
            return false;
        }

        return false;
    }

}
