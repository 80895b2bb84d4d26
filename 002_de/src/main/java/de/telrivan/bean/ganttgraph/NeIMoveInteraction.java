package de.telrivan.bean.ganttgraph;

import de.telrivan.common.intface.NeIProfile;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.Iterator;

/**
 * An interaction that moves or resizes nodes or layers with phantoms. NeMoveInteractionKernel
 * does the common work of the move and calls back through this interface.
 */
public interface NeIMoveInteraction {

    /** Returns whether the interaction is running. */
    public boolean isActive();

    /** Starts or ends the interaction. */
    public void setIsActive(boolean isActive);

    /** Returns true when whole nodes are moved, false when single layers are moved or resized. */
    public boolean isMovingNode();

    /** Returns the horizontal move mode of the interaction. */
    public int getHorizontalMoveMode();

    /** Returns the vertical move mode of the interaction. */
    public int getVerticalMoveMode();

    /** Returns how non-working time is treated while moving. */
    public int getNonWorktimeMode();

    /** Returns whether the last mouse movement went to the right. */
    public boolean isMovingRight();

    /** Sets the direction of the last mouse movement. */
    public void setMovingRight(boolean movingRight);

    /**
     * Returns the distance in world coordinates that the mouse moved since the interaction
     * started, filled into the given dimension when it is not null.
     */
    public Dimension getMouseMoveDistanceWD(Dimension target);

    /** Returns the time span in milliseconds that the mouse moved since the interaction started. */
    public long getMouseMoveDurationAbsolute();

    /** Returns the distance in world coordinates of the last mouse movement. */
    public Dimension getMouseMoveIncrementWD();

    /** Creates the phantoms of the given layers. */
    public void makePhantoms(Collection layers, NeIProfile profile);

    /** Iterates the phantoms of the interaction. */
    public Iterator iteratePhantoms();

    /** Removes all phantoms of the interaction. */
    public void removeAllPhantoms();

    /** Returns the additional line phantom with the given index (0 or 1). */
    public NeLinePhantom getAdditionalLines(int index);

    /** Sets the additional line phantom with the given index (0 or 1). */
    public void setAdditionalLines(int index, NeLinePhantom line);

    /** Repaints the area of a phantom that moved from the old to the new rectangle. */
    public void handleUpdateForRectPhantom(Rectangle oldRect, Rectangle newRect);
}
