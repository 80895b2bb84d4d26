package de.telrivan.common.intface;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

/**
 * The picture is the symbol within a drawing element.
 * Examples: Triangle
 */
public interface NeIPicture {

    /**
     * Creates the appropriate drawing element definition
     * for this picture and the given bounds.
     * @param bounds The bounds of the drawing element.
     * @param entity
     * @return The drawing element definition.
     */
    NeIDrawingElement createDrawingElement(Rectangle bounds, 
            NeIEntity entity);

    /**
     * Returns the preferred size of the picture.
     * @param entity
     * @return The size of the picture.
     */
    Dimension getPreferredSize(NeIEntity entity);

    /**
     * Returns the preferred height of the picture.
     * @param entity
     * @return The height of the picture.
     */
    int getPreferredHeight(NeIEntity entity);

    /**
     * Returns the preferred width of the picture.
     * @param entity
     * @return The width of the picture.
     */
    int getPreferredWidth(NeIEntity entity);

    /**
     * Removes a property change listener.
     * @param listener The listener.
     */
    void removePropertyChangeListener(PropertyChangeListener listener);
    
    /**
     * Adds a property change listener.
     * @param listener The listener.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

}
