package de.telrivan.common.event;

import java.util.EventListener;

/**
 * heightChanged events carry -1 row indices and rowChanged events carry -1 heights, when they are
 * built by the support class from plain ints.
 */
public interface NeRowPositionableListener extends EventListener
{
    /**
    ** Inform the component that the container height has changed.
    **
    ** @param evt a row positionable event with old and new height above and below.
    */
    public void heightChanged( NeRowPositionableEvent evt );

    /**
    ** Inform the component that the row position has changed.
    **
    ** @param evt a row positionable event with old and new row indices
    */

    public void rowChanged( NeRowPositionableEvent evt );
};
