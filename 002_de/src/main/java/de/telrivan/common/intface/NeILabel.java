package de.telrivan.common.intface;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * Defines basic interface for label classes.
 */
public interface NeILabel extends Serializable
{
    /**
     * Return the drawing element for this label that can be used for display in an application.
     *
     * @param refPoint    Reference start point for the position of the label
     * @param entity Entity where to get the label text robust for entity value deletion or set to
     *               not using entity values for label text then internal compiled text without substitutions
     *               are used (usually empty).
     * @return the new created drawing element for this label.
     */
    public NeIDrawingElement createDrawingElement(Point refPoint, NeIEntity entity);

    /**
     * Calculate the bounding box of this label for display and other interactive operations.
     *
     * @param refPoint    Reference start point for the position of the label
     * @param entity      The entity to be used for getting the autoLabels set
     * @param result      Optional box to be used as result or null allowing method to return a new instance
     * 
     * @return the bounding box rectangle for this label.
     */
    public Rectangle calculateBoundingBox(final Point refPoint, final NeIEntity entity,
                                          final Rectangle result);

    /**
     * Calculate the most upper y value of this label for display of interactive operations.
     *
     * @param refPoint    Reference start point for the position of the label
     * @param entity Entity where to get the automatical settable substitution values
     * @return value from the top edge
     */
    public int calculateTop(Point refPoint, NeIEntity entity);

    /**
     * Calculate the most lower y value of this label for display.
     *
     * @param refPoint    Reference start point for the position of the label
     * @param entity Entity where to get the label text robust for entity value deletion
     * @return return value from the bottom edge
     */
    public int calculateBottom(Point refPoint, NeIEntity entity);

    /**
     * Remove a property change listener
     *
     * @param pcl property change listener
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl);

    /**
     * Add a property change listener
     *
     * @param pcl property change listener
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl);

}
