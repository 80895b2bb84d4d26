package de.telrivan.common.event;

import de.telrivan.common.intface.NeIRowPositionableSource;

import java.util.EventObject;

public class NeRowPositionableSupport extends NeEventSupportBase
implements NeIRowPositionableSource
{
    // event codes
    public static final int heightChanged = 1;
    /**
     * The codes select heightChanged or rowChanged in dispatchEvent.
     */
    public static final int rowChanged = 2;


    /**
    ** constructor
    ** @param source the event source
    */
    public NeRowPositionableSupport( Object source )
    {
        super( source );
    }

    /*
    // registration of row positionable listeners
    */

    /**
    ** addRowPositionableListener()
    ** @param listener row positionable listener
    */
    public
    void
    addRowPositionableListener( NeRowPositionableListener listener )
    {
        addListener( listener );
    }

    /*
    *    removeRowPositionableListener()
    *    @param listener row positionable listener
    */
    public
    void
    removeRowPositionableListener( NeRowPositionableListener listener )
    {
        removeListener( listener );
    }

    /**
    ** dispatch event
    ** @param listener object to be notified
    ** @param evt event
    ** @param code code
    */
    protected
    void
    dispatchEvent(
            Object listener,
            EventObject evt,
            int code
        )
    {
        // There is no default case, so other codes reach no listener.
        switch ( code )
        {
            case heightChanged:
                ((NeRowPositionableListener )listener).heightChanged( (NeRowPositionableEvent)evt );
                // with the alternate flow set, the row change is dispatched as well
                if ( !NeEventSupportBase.alternateFlow )
                {
                    break;
                }
            case rowChanged:
                ((NeRowPositionableListener )listener).rowChanged( (NeRowPositionableEvent)evt );
            break;
        }
    }

    /*
    // Fire Methods for Row Positionable Events
    */

    /**
    ** Inform the component that the row position has changed
    ** @param oldRowIndex the index before the change
    ** @param newRowIndex the new index that has been calculated
    */
    public
    void
    fireRowChanged(
        int oldRowIndex,
        int newRowIndex
        )
    {
        // The event is only built when someone listens. The overload that takes an event fires
        // without this check.
        if ( hasListeners() )
        {
            fireRowChanged(
                new NeRowPositionableEvent(
                        getSource(),
                        oldRowIndex, newRowIndex,
                        -1, -1,
                        -1, -1
                   ) );
        }
    }

    /**
    ** @param evt row positionable event.
    */
    public void fireRowChanged( NeRowPositionableEvent evt )
    {
        fireEvent( evt, rowChanged );
    }

    /**
    ** Fires a height changed event to the rowpositionable listeners.
    ** The four heights are passed on to the event in the given order.
    */
    public
    void
    fireHeightChanged(
            int oldHeightAboveZero, int newHeightAboveZero,
            int oldHeightBelowZero, int newHeightBelowZero
        )
    {
        // As with row changes, nothing is built without listeners, and the row indices are -1.
        if ( hasListeners() )
        {
            fireHeightChanged(
                new NeRowPositionableEvent(
                        getSource(),
                        -1, -1,
                        oldHeightAboveZero, newHeightAboveZero,
                        oldHeightBelowZero, newHeightBelowZero
                   ) );
        }
    }

    /**
    ** @param evt row positionable event s.a.
    */
    public void fireHeightChanged( NeRowPositionableEvent evt )
    {
        fireEvent( evt, heightChanged );
    }
}
