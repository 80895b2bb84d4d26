package de.telrivan.common.intface;

import de.telrivan.common.drawingelement.NeDEMark;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * The Graphical object interface defines methods common to all graphical objects within netron.
 * These methods are used to access graphical objects within a system, as used in different
 * kind of graphs.
 */
public interface NeIGraphicalObject
{
    /**
     * Compute and return bounding box for displayistation via drawing routine.
     *
     * @param bb box to calculate the (new) bounding box in, null to create a new object.
     *
     * @return bounding box coordinates
     */
    public Rectangle getBoundingBox(Rectangle bb);

    /**
     * Compute and return bounding box for displayistation via drawing routine,
     * copies the values instead of referencing.
     *
     * @param bb box to calculate the (new) bounding box in, null to create a new object.
     *
     * @return bounding box coordinates
     */
    public Rectangle getUpdateBoundingBox(Rectangle bb);

    /**
     * Set or clear the dirty flag for the current representation.
     * The Dirty flag indicates if refreshing of the drawing of a stripe.
     *
     * @param b Boolean true for dirty flag set, boolean false for flag unset.
     */
    public void setDirty(boolean b);

    /**
     * Return the state of the dirty flag.
     *
     * @return true when action flag is set.
     */
    public boolean isDirty();

    /**
     * Returns true, if this node has been marked.
     *
     * @return true, if this node has been marked, else false
     */
    public boolean isMarked();

    /**
     * Sets a mark state, when invoked with a true parameter. It unsets a mark state,
     * when invoked with a false parameter.
     *
     * @param stat true, if this node is to be marked, else false
     */
    public void setMarked(boolean stat);

    /**
     * Redirection method to access the graphical mark of this graphical object.
     *
     * @return -1 (no Bean) or style of mark
     */
    public int getMarkStyle();

    /**
     * Redirection method to access the graphical mark of this graphical object.
     *
     * @return line style of this graphical object
     */
    public Color getMarkLineStyle();

    /**
     * Redirection method to access the graphical mark of this graphical object.
     *
     * @return area style of this graphical object
     */
    public Color getMarkAreaStyle();

    /**
     * Return the bean parameters of the graphical mark of this graphical object.
     * The return set as well can be used by the graphical object to either display
     * the mark or redraw. The values returned are heap in the internal mark instance.
     *
     * @return parameters of the graphical object
     */
    public NeDEMark getMark();

    /**
     * Create and initialize a mark bean to use as symbol for highlighting a graphical object.
     *
     * @param markStyle Symbolic number
     * @param width     Graphics parameter
     * @param lineStyle Default color
     * @param areaStyle Default color
     *
     * @return the created/changed mark.
     */
    public NeDEMark createMark(int markStyle, int width, Color lineStyle, Color areaStyle);

    /**
     * Delete the mark of this graphical object.
     */
    public void deleteMark();

    /**
     * Modify the mark rectangle coordinates as reference for positioning the label.
     *
     * @param bb Bounding box coordinates for the mark to place and/or update
     */
    public void modifyMark(Rectangle bb);
}
