package de.telrivan.common.event;

import java.util.EventObject;

/**
 * events of the Positionable interface
 */
public class NeRowPositionableEvent extends EventObject
{
    /**
    ** old row
    */
    private int oldRowIndex;

    /**
    ** new row
    */
    private int newRowIndex;

    /**
    ** old height above
    */
    private int oldHeightAboveZero;

    /**
    ** new height above
    */
    private int newHeightAboveZero;

    /**
    ** old height below
    */
    private int oldHeightBelowZero;

    /**
    ** new height below
    */
    private int newHeightBelowZero;


    /**
    ** Constructor.
    ** @param source the event source
    ** @param oldRowIndex old index
    ** @param newRowIndex new index
    ** @param oldHeightAboveZero old containerHeightAboveZero
    ** @param newHeightAboveZero new containerHeightAboveZero
    ** @param oldHeightBelowZero old containerHeightBelowZero
    ** @param newHeightBelowZero new containerHeightBelowZero
    */
    public
    NeRowPositionableEvent(
            Object source,
            int oldRowIndex, int newRowIndex,
            int oldHeightAboveZero, int newHeightAboveZero,
            int oldHeightBelowZero, int newHeightBelowZero
        )
    {
        // NeRowPositionableSupport sets the fields an event does not use to -1: all heights for a
        // row change, and both row indices for a height change.
        super( source );
        this.oldRowIndex = oldRowIndex;
        this.oldHeightAboveZero = oldHeightAboveZero;
        this.oldHeightBelowZero = oldHeightBelowZero;
        this.newRowIndex = newRowIndex;
        this.newHeightAboveZero = newHeightAboveZero;
        this.newHeightBelowZero = newHeightBelowZero;
    }

    /**
    ** Return the new index of the child.
    ** @return the row index the child has been moved to
    */
    public int getNewRowIndex()
    {
        // Is -1 for events built by fireHeightChanged(int,int,int,int).
        return newRowIndex;
    }

    /**
    ** Return the new containerHeightAboveZero of the container
    ** @return the new Height
    */
    public int getNewHeightAboveZero()
    {
        // Is -1 for events built by fireRowChanged(int,int).
        return newHeightAboveZero;
    }

    /**
    ** Return the new containerHeightBelowZero of the container
    ** @return the new Height
    */
    public int getNewHeightBelowZero()
    {
        return newHeightBelowZero;
    }

    /**
    ** Return the old index of the child
    ** @return the row index where the child had been
    */
    public int getOldRowIndex()
    {
        return oldRowIndex;
    }

    /**
    ** Return the old containerHeightAboveZero of the container
    ** @return the old Height
    */
    public int getOldHeightAboveZero()
    {
        return oldHeightAboveZero;
    }

    /**
    ** Return the old containerHeightBelowZero of the container
    ** @return the old Height
    */
    public int getOldHeightBelowZero()
    {
        return oldHeightBelowZero;
    }
}
