package de.telrivan.common.intface;

import java.awt.Color;
import java.awt.Point;
import java.util.Iterator;

/**
 * Definition of a layer for XML application data access interface.
 */
public interface NeILayerDefinition
{
    /**
     * The following members define the 3D behavour of a layer rectangle
     */
    public static final int MODE_3D_NONE = 0; // no 3D effect, all edges have the same color
    /**
     * These values equal NeIDrawingConstants.MODE_3D_NONE, MODE_3D_LOWERED and MODE_3D_RAISED (0,
     * 1, 2).
     */
    public static final int MODE_3D_LOWERED = 1; // lowered effect
    public static final int MODE_3D_RAISED = 2; // raised effect

    /**
     * The following static numbers determine the type of the layer.
     */
    public static final int LAYERTYPE_INVISIBLE = -1;   // invisible no color/text
    /**
     * The visible layer types run from 0 to 3. Invisible uses -1, outside that range.
     */
    public static final int LAYERTYPE_SYMBOL_ONLY = 0;   // not interfering other layer types
    public static final int LAYERTYPE_RECTANGLE = 1;   // others can be placed exactly at the same position
    public static final int LAYERTYPE_LINE = 2;   // others cannot overlapp
    public static final int LAYERTYPE_SUMMARY = 3;   // Only layer of this type is shown for any interval

    /**
     * Set background area color for Layer
     *
     * @param areaStyle new color
     */
    public void setAreaStyle(Color areaStyle);

    /**
     * Return the background area color of this layer type
     *
     * @return background color of the layer
     */
    public Color getAreaStyle();

    /**
     * Specify if another reference set shall be looked for when values are changed in the layer
     * at user interface (or programmatically)
     *
     * @param i new state
     */
    public void setReferencesSetByInteractiveCreation(boolean i);

    /**
     * Return if the layer class has another reference set shall be looked for when values are changed
     * in the layer at user interface (or programmatically)
     *
     * @return true ... layer has another reference set to be used during interactive creation
     */
    public boolean hasReferencesSetByInteractiveCreation();

    /**
     * Specify at which order this layer shall be drawn (higher numbers are draw nearer to the foreground).
     *
     * @param i drawing priority of layer
     */
    public void setDrawingPriority(int i);

    /**
     * Return the order in which this layer is to be drawn (higher numbers are draw nearer to the foreground).
     *
     * @return return drawing priority
     */
    public int getDrawingPriority();

    /**
     * Set the endValueReference for the end of the layer this layer belongs to.
     *
     * @param valRef Reference object for value extracted from a property in the layer
     */
    public void setEndValueReference(NeIValueReference valRef);

    /**
     * Returns the reference given to setEndValueReference. Together with getStartValueReference it
     * supplies where the layer ends.
     */
    public NeIValueReference getEndValueReference();

    /**
     * Add new filter value to filter set.
     *
     * @param filter New filter set
     */
    public void setFilter(NeIFilter filter);

    /**
     * Get filter object for filtering values for drawing
     *
     * @return customer filter object
     */
    public NeIFilter getFilter();

    /**
     * Set total height of the layer for UI (height will be ignored for some layer types).
     * As well used for vertical layouting for internal operations.
     *
     * @param heigth  height of layer
     */
    public void setHeight(int heigth);

    /**
     * Return total height of the layer for UI.
     *
     * @return height of layer
     */
    public int getHeight();

    /**
     * Return handle used for identifying this layer internally.
     *
     * @return name of the layer object
     */
    public String getID();

    /**
     * Set type of object that is to be drawn as a group field
     */
    public void setLayerType(int newLayerType);

    /**
     * Returned type of object that is to be drawn as a group field
     */
    public int getLayerType();

    /**
     * Set if layer is resizeable on the left side.
     *
     * @param i value for resizeable flag
     */
    public void setLeftResizeable(boolean i);

    /**
     * Return true if layer is resizeable on the left side.
     *
     * @return true if layer is resizeable on the left side.
     */
    public boolean isLeftResizeable();

    /**
     * Get the line style for this object.
     *
     * @return the line style for this object.
     */
    public Color getLineStyle();

    /**
     * Set the line (or area) style for this drawing element.
     *
     * @param lineStyle to set
     */
    public void setLineStyle(Color lineStyle);

    /**
     * Sets the edge thickness that getLineWidth reads back.
     */
    public void setLineWidth(int i);

    /**
     * Returns line width for drawing an edge around this layer bar.
     *
     * @return line thickness for edges around the layer bar
     */
    public int getLineWidth();

    /**
     * Allow to set/unset flags used internally for moving entities.
     *
     * @param i value for master flag
     */
    public void setMaster(boolean i);

    /**
     * Returns true if this layer defines the master layer or false if it is
     * a slave depending on other master layers.
     *
     * @return master flag
     */
    public boolean isMaster();

    /**
     * Set if the layer shall be allowed to be moved (this info is usually needed in Chart
     * logic for moving of horizontal bars).
     *
     * @param i value for moveable flag
     */
    public void setMoveable(boolean i);

    /**
     * Return the boolean info if layer shall be allowed to be moved (this info is usually needed in Chart
     * logic for moving of horizontal bars).
     *
     * @return true/false depending on if layer is flagged as moveable or no
     */
    public boolean isMoveable();

    /**
     * Indicates the layer itself to be fixed, this implies on the layer it self no move events
     * to be fired.
     *
     * @param i true or false
     */
    public void setFixed(boolean i);

    /**
     * Return the fixed state, this implies that the values of this
     * layer can't move.
     *
     * @return true or false
     */
    public boolean isFixed();

    /**
     * Allows flagging that layer shall be excluded from marking and info display
     *
     * @param i new state
     */
    public void setExcludedFromMarking(boolean i);

    /**
     * Return the boolean info indicating if layer shall be excluded from marking and info display.
     *
     * @return true/false
     */
    public boolean isExcludedFromMarking();

    /**
     * Give offset upwards for the layer.
     *
     * @param verticalOffset value for vertical offset
     */
    public void setVerticalOffset(int verticalOffset);

    /**
     * Returns vertical offset of the layer bar.
     * A positive value give offset upwards.
     *
     * @return vertical offset
     */
    public int getVerticalOffset();

    /**
     * Set if layer is resizeable on the right side.
     *
     * @param resizeable value for resizeable flag
     */
    public void setRightResizeable(boolean resizeable);

    /**
     * Return true if layer is resizeable on the right side.
     *
     * @return true if layer is resizeable on the right side.
     */
    public boolean isRightResizeable();

    /**
     * Set flag to tell drawing routine that zero length layers may be visible.
     *
     * @param i flag to set zero length layer mode
     */
    public void setZeroLengthLayerVisible(boolean i);

    /**
     * Test the flag used to tell drawing routine that zero length layers may be visible.
     *
     * @return true/false depending on flag state
     */
    public boolean isZeroLengthLayerVisible();

    /**
     * Specify the valueReference set to use for the beginning of the layer.
     * This is important in case there is no begin given in the layer objects
     * original entity.
     *
     * @param valRef Reference object for value extracted from a property in the layer
     */
    public void setStartValueReference(NeIValueReference valRef);

    /**
     * Get the value reference class for loading begin values from layer object
     * entity for this layer.
     *
     * @return Returns the NeIValueReference class for loading values
     */
    public NeIValueReference getStartValueReference();

    /**
     * Set flag defining 3D visualization for rectangle
     *
     * @param Mode 3D-Mode to be used for this rectangle
     */
    public void set3DMode(int Mode);

    /**
     * Get flag defining 3D visualization for rectangle.
     *
     * @return 3d mode flag
     */
    public int get3DMode();

    /**
     * Defines a picture that might be displayed within the layer display
     * element in the middle of the layer.
     *
     * @param pic Pic to set
     */
    public void setCenterPicture(NeIPicture pic);

    /**
     * return a picture that might be displayed within the layer display
     * element in the middle of the layer.
     *
     * @return Picture set
     */
    public NeIPicture getCenterPicture();

    /**
     * Defines a picture that might be displayed within the layer display
     * element in the top corner.
     *
     * @param pic Pic to set
     */
    public void setTopPicture(NeIPicture pic);

    /**
     * Return a picture that might be displayed within the layer display
     * element in the top corner.
     *
     * @return set picture
     */
    public NeIPicture getTopPicture();

    /**
     * define a picture that might be displayed within the layer display
     * element in the bottom corner.
     *
     * @param pic Pic to set
     */
    public void setBottomPicture(NeIPicture pic);

    /**
     * Return a picture that might be displayed within the layer display
     * element in the bottom corner.
     *
     * @return set picture
     */
    public NeIPicture getBottomPicture();

    /**
     * Set a new label object to use for 0 length layers.
     *
     * @param label Label object
     */
    public void setZeroLengthLabel(NeILabel label);


    /**
     * Retrieves the label object for 0 length layers
     *
     * @return The label object for 0 length layers.
     */
    public NeILabel getZeroLengthLabel();

    /**
     * pos and ref use the percentage scheme of NeILabelAttachment, e.g.
     * NeILabelAttachment.POINT_TOP_RIGHT. The returned attachment is the handle that removeLabel
     * takes.
     */
    public NeILabelAttachment attachLabel(NeILabel l, Point pos, Point ref);

    /**
     * Takes the attachment object returned by attachLabel, not the label itself.
     */
    public void removeLabel(NeILabelAttachment lA);

    /**
     * The returned Iterator is raw, so its element type is not fixed by the signature.
     */
    public Iterator iterateLabels();

    /**
     * Copies from this definition into target, so target is the one modified. This is the opposite
     * direction to NeIEntity.copyAttributeValuesFrom.
     */
    public void copyPropertiesTo(NeILayerDefinition target);
}
