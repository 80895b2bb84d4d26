package de.telrivan.common.event;

import java.beans.PropertyChangeEvent;

/**
 * The start pair is stored as the property change's old and new value, so getOldValue and
 * getNewValue return the starts. Only the end pair is held separately.
 */
public class NeRangeChangeEvent extends PropertyChangeEvent
{

    /**
     * new end value
     */
    private Object newEnd;

    /**
     * old end value
     */
    private Object oldEnd;

    /**
     * constructor
     * @param source source of event
     * @param propName property name
     * @param oldStart old start value
     * @param oldEnd old end value
     * @param newStart new start value
     * @param newEnd new end value
     */
    public NeRangeChangeEvent( Object source, String propName,
                               Object oldStart, Object oldEnd,
                               Object newStart, Object newEnd )
    {
        // The arguments arrive as old start, old end, new start, new end, but the superclass takes
        // old start and new start.
        super( source, propName, oldStart, newStart );
        this.oldEnd = oldEnd; this.newEnd = newEnd;
    }

    /**
        ** @return the new start value
        **/
    public Object getNewStart()
    {
        return getNewValue();
    }

    /**
        ** @return the old start value
        **/
    public Object getOldStart()
    {
        return getOldValue();
    }

    /**
        ** @return the new end value
        **/
    public Object getNewEnd()
    {
        return newEnd;
    }

    /**
        ** @return the old end value
        **/
    public Object getOldEnd()
    {
        return oldEnd;
    }


}
