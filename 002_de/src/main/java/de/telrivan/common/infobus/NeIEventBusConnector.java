/*
 * Contract for a connector that links a scroll pane and property, range and component events to
 * InfoBus channels. On top of named-bus access it adds setters that wire sources to the buses,
 * listener registration per bus, and disconnect.
 */
package de.telrivan.common.infobus;

import de.telrivan.common.event.NeComponentAvailableListener;
import de.telrivan.common.event.NeRangeChangeListener;
import de.telrivan.common.intface.NeIComponent;
import de.telrivan.common.intface.NeIComponentAvailableSource;
import de.telrivan.common.intface.NeIComponentNeededSource;
import de.telrivan.common.intface.NeIRangeChangeSource;

import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;

public interface NeIEventBusConnector extends NeIBusConnector {



    /**
     * In NeEventBusConnector a null pane leaves both scroll buses, and a non-null pane joins them.
     */
    void setScrollPane( JScrollPane theScrollPane );


    JScrollPane getScrollPane();


    void addPropertyChangeListener( PropertyChangeListener listener );

    void removePropertyChangeListener( PropertyChangeListener listener );



    void setPropertyChangeSource( NeIComponent propertyChangeSource );

    NeIComponent getPropertyChangeSource();


    /**
     * theBus is a bus index, the same kind of index used by setBusName.
     */
    void addRangeChangeListener( NeRangeChangeListener listener, int theBus);

    void removeRangeChangeListener( NeRangeChangeListener listener, int theBus);


    /**
     * Attaching a source makes that bus publish the source's range changes.
     */
    void addRangeChangeSource( NeIRangeChangeSource tempRangeChangeSource, int bus );

    void removeRangeChangeSource( NeIRangeChangeSource tempRangeChangeSource, int bus );


    NeIRangeChangeSource getRangeChangeSource();

    void setRangeChangeSource( NeIRangeChangeSource rangeChangeSource );



    /**
     * In NeEventBusConnector a non-null source also makes the connector answer component-needed
     * requests from the bus.
     */
    void setComponentAvailableSource( NeIComponentAvailableSource tempSource );

    NeIComponentAvailableSource getComponentAvailableSource();

    void setComponentNeededSource( NeIComponentNeededSource tempSource );

    NeIComponentNeededSource getComponentNeededSource();

    public void addNeComponentAvailableListener( NeComponentAvailableListener l );

    public void removeNeComponentAvailableListener(NeComponentAvailableListener l);

    /**
     * In NeEventBusConnector this leaves the component bus and detaches the scroll pane.
     */
    void disconnect();


}
