package de.telrivan.common.intface;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Collection;

/**
 * Common interface to all elements that are added to a painter for drawing purposes.
 */
public interface NeIDrawingElement  {
    /**
     * Paint this drawing element using the specified painter.
     *
     * @param painter   The painter to use for painting this element
     * @return bit mask with type of events detected... NONE means nothing happened
     */
    public int paintElements(NeIPainter painter);

    /**
     * Identify objects in the given area and store the result to the Identification set.
     *
     * @param area area to test
     * @param list to add with allowed (filtered) object refs in area
     * @param createDE indicate if drawing element shall be created with relevant screen information
     * @return true/false indicating if objects were identified
     */
    public boolean identifyObjects(Rectangle area, Collection list, boolean createDE);

    /**
     * Test if a point (for mouse-click-identification) is inside the bounding box given
     * and keep the result (true/false) for further use.
     *
     * @param point The point to test
     * @return true/false indicating if the test was succesful or not
     */
    public boolean identify(final Point point);

    /**
     * Return a reference to the original object.
     *
     * @return a reference to the original object.
     */
    public Object getRefObject();

    /**
     * Calculate and return (fill in) a bounding box for this drawing element.
     *
     * @param box The bounding box to insert the result into, null to create a new object.
     *
     * @return the resulting bounding box
     */
    public Rectangle getBoundingBox(/*Optional,InOut*/final Rectangle box);

    /**
     * Return indication if this element is opaque, i.e. usually drawn without considering the
     * background colors and other elements below this one.
     *
     * @return true/false if element is opaque or no
     */
    public boolean isOpaque();
}
