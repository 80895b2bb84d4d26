package de.telrivan.common.intface;

import java.awt.Point;

/**
 * Definition of NeILabelAttachment interface.
 */
public interface NeILabelAttachment
{
    /**
     * Coordinates are percentages relative to the reference box centre. Negative x is left,
     * negative y is top, and a magnitude of 100 lies on the box edge, so (-100, -100) is the
     * top-left corner.
     */
    public static final Point POINT_TOP_LEFT = new Point(-100, -100);
    public static final Point POINT_TOP_CENTER = new Point(0, -100);
    public static final Point POINT_TOP_RIGHT = new Point(100, -100);
    
    public static final Point POINT_CENTER_LEFT = new Point(-100, 0);
    /**
     * (0, 0) places the label at the centre of the reference box.
     */
    public static final Point POINT_CENTER_CENTER = new Point(0, 0);
    public static final Point POINT_CENTER_RIGHT = new Point(100, 0);
    
    /**
     * The bottom row uses y = 100, the lower edge of the reference box.
     */
    public static final Point POINT_BOTTOM_LEFT = new Point(-100, 100);
    public static final Point POINT_BOTTOM_CENTER = new Point(0, 100);
    public static final Point POINT_BOTTOM_RIGHT = new Point(100, 100);
    
    /**
     * Return the referenced label.
     * 
     * @return the referenced label.
     */
    public NeILabel getLabel();
    
    /**
     * Return the position where the label is to be displayed
     * relative to the reference position given. The position is given in percent:
     * 
     * 0 | < 0 is left, right otherwise
     * 0 | > 0 is top, bottom otherwise
     * 
     * 100 / -100: on the left / right edge of the reference bounding box
     * 200 / -200: completely outside on the left / right
     * 
     * @return the position this label is to be displayed at
     */
    public Point getPosition();
    
    /**
     * Return the reference position that is used to display this label relative to.
     * 
     * @return the reference position this label is to be displayed at
     */
    public Point getRefPosition();
}
