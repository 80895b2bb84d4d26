package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.beanbase.NeRelativeValueReference;
import de.telrivan.common.intface.NeIPainter;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIValueReference;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the move-, resize- and modify-interactions on a layer level.
 */
public class NeLayerMoveInteraction extends NeBaseInteraction implements NeIMoveInteraction
{
    /**
     * Horizontal move mode, 0 switches horizontal moving off.
     */
    private int horizontalMoveMode;
    /**
     * Vertical move mode, 0 switches vertical moving off.
     */
    private int verticalMoveMode;

    /**
     * multiLayerDisplayMode is handed to buildPhantoms, which shows all phantoms at creation for
     * 0, only the first for 1, and one per node after the loop for 3. nonWorktimeMode is only
     * stored and read here.
     */
    private int nonWorktimeMode;
    private int multiLayerDisplayMode;

    /**
     * A flag for node based (true) or layer based (false) move operation.
     */
    private boolean movingNode = false;

    /**
     * Information about the current drag operation.
     */
    private NeDragInfos dragInfos = null;
    /**
     * Reference to the dragged layer of a drag operation.
     */
    private NeLayer refLayer = null;
    /**
     * Stores the information, wether this interaction is moving right (true) or
     * left (false).
     */
    private boolean movingRight = true;

    private transient Rectangle phantomRect = null;

    /**
     * Link to the kernel, which computes the interaction.
     */
    private NeMoveInteractionKernel kernel = null;

    /**
     * There are two slots, index 0 and 1, and paintPhantom paints whichever is non-null. Any other
     * index passed to the accessors throws ArrayIndexOutOfBoundsException.
     */
    private NeLinePhantom additionalLines[] = new NeLinePhantom[2];

    /**
     * Creates a move interaction instance.
     *
     * @param ganttGraph The ganttgraph.
     * @param e          The mouseevent that leaded by to the creation of this interaction.
     * @param cursor     The cursor of the interaction.
     */
    public NeLayerMoveInteraction(NeGanttGraph ganttGraph, MouseEvent e, Cursor cursor)
    {
        super(ganttGraph, e, cursor);

        // The defaults, horizontal 2 and vertical 1, are the node-move values that
        // dragMayBeAllowed accepts. determineMoveMode overwrites them on each mouse move.
        setHorizontalMoveMode(2);
        setVerticalMoveMode(1);
        setNonWorktimeMode(2);
        setMultiLayerDisplayMode(3);
        // The kernel is created last and receives this instance, so it sees the mode defaults set
        // above.
        kernel = new NeMoveInteractionKernel(this, ganttGraph);
    }

    public NeGanttGraph getGanttGraph()
    {
        // The cast assumes the component given to super is the NeGanttGraph passed to the
        // constructor.
        return (NeGanttGraph) getGraphicalComponent();
    }

    /**
     * Setup the phantoms for further shifting
     *
     * @param movingNodes Nodes that have to be moved
     * @param cph         Calendar profile that was used for the move interaction
     */
    public void makePhantoms(Collection movingNodes, NeIProfile cph)
    {
        // New phantoms are appended to the inherited myPhantoms list, so phantoms already in it
        // take part in the linking.
        buildPhantoms(movingNodes, getGanttGraph(), getMultiLayerDisplayMode(), myPhantoms);
    }

    /**
     * Creates a phantom for each movable layer of the given collection, assigns
     * a calendar profile to it and links it to the already existing phantoms of
     * the same node. The created phantoms are added to the given list.
     *
     * @param refNodes        Layers that have to be moved
     * @param ganttGraph      Ganntgraph where the affected layers belong to
     * @param multiLayerDisplayMode
     * @param layerphantoms   List of phantoms where the computed phantoms are inserted into
     */
    static void buildPhantoms(Collection refNodes, NeGanttGraph ganttGraph, int multiLayerDisplayMode, List layerphantoms)
    {
        NeLayerPhantom refPhantom;
        NeLayerPhantom tmpPhantom = null;
        Iterator nodeIterator = null;
        Iterator phantomIterator = null;
        NeLayer tmpLayer = null;
        int layerY = -1;
        NeIProfile calProfile = null;

        // Assign a layer phantom to each moved layer
        Iterator refNodesIterator = refNodes.iterator();
        refPhantom = null;
        boolean first = true;
        Map nodeLayerMap = new HashMap();
        while (refNodesIterator.hasNext())
        {
            tmpLayer = (NeLayer) refNodesIterator.next();
            // Fixed layers and layers with an undefined date get no phantom, so they are never
            // linked, shown or counted as first.
            if (tmpLayer.getLayerDefinition().isFixed())
            {
                continue;
            }

            if (!tmpLayer.allDatesAreDefined())
            {
                continue;
            }

            refPhantom = new NeLayerPhantom(ganttGraph, tmpLayer);

            // The map is keyed by node, so a later layer of the same node replaces the earlier
            // entry. Mode 3 then shows only the last phantom built for each node.
            nodeLayerMap.put(tmpLayer.getGanttNode(), refPhantom);

            // Assign the currently used calendar profile to the phantom:
            // the profile of the group at the phantom's position or, when
            // there is none, the profile of the layer's node
            layerY = refPhantom.getLocation().y;
            // A new phantom's bounds sit at the origin, so y is 0 until a location is set. The
            // cached layer rectangle then supplies the row used to find the group profile.
            if (layerY == 0)
            {
                layerY = refPhantom.getLayerRect().y;
            }
            calProfile = ganttGraph.determineCalendarProfileOfGroup(layerY);
            if (calProfile != null)
            {
                refPhantom.setCalendarProfile(calProfile);
            }
            else
            {
                refPhantom.setCalendarProfile(tmpLayer.getGanttNode().getProfile());
            }

            // Assign an initial value for the visibility
            if ((first && multiLayerDisplayMode == 1) || multiLayerDisplayMode == 0)
            {
                refPhantom.setVisible(true);
            }

            // Link the phantom to the existing phantoms of the same node,
            // which share a value reference with it
            phantomIterator = layerphantoms.iterator();
            NeIValueReference prevDefinition = tmpLayer.getLayerDefinition().getStartValueReference();
            NeIValueReference nextDefinition = tmpLayer.getLayerDefinition().getEndValueReference();
            // Only phantoms already in the list are searched, so the link goes one way: the new
            // phantom points back to earlier ones, and they are not updated. If several match, the
            // last one in the list wins.
            while (phantomIterator.hasNext())
            {
                tmpPhantom = (NeLayerPhantom) phantomIterator.next();
                if (tmpPhantom.getLayer().getGanttNode() != tmpLayer.getGanttNode())
                {
                    continue;
                }

                // Either of the other layer's references counts as a match, so a layer whose start
                // shares a reference with another layer's end gets chained to it.
                if (prevDefinition != null &&
                        (prevDefinition.equals(tmpPhantom.getLayer().getLayerDefinition().getStartValueReference()) ||
                                prevDefinition.equals(tmpPhantom.getLayer().getLayerDefinition().getEndValueReference())))
                {
                    refPhantom.setPrevPhantom(tmpPhantom);
                }
                if (nextDefinition != null &&
                        (nextDefinition.equals(tmpPhantom.getLayer().getLayerDefinition().getStartValueReference()) ||
                                nextDefinition.equals(tmpPhantom.getLayer().getLayerDefinition().getEndValueReference())))
                {
                    refPhantom.setNextPhantom(tmpPhantom);
                }
            }

            // Add a phantom to the list of existing ones
            layerphantoms.add(refPhantom);
            first = false;
        }

        // Show all created phantoms
        if (multiLayerDisplayMode == 3)
        {
            nodeIterator = nodeLayerMap.values().iterator();
            while (nodeIterator.hasNext())
            {
                refPhantom = (NeLayerPhantom) nodeIterator.next();
                refPhantom.setVisible(true);
            }
        }
    }

    /**
     * Functionality to collect all moving layers in a move-interaction into one collection
     *
     * @param includeNonRefLayers Flag, wether the non reference layers of movers also have to be used.
     * @param dragInfos           Contains the layers/nodes that are being moved.
     * @param ganttGraph          GanttGraph which has the layers.
     * @return Collection with layers that are to be moved.
     */
    static Collection collectMovingLayers(boolean includeNonRefLayers, NeGanttGraph ganttGraph, NeDragInfos dragInfos)
    {
        Collection result = new ArrayList();

        // Get/show the moved-for nodes
        NeLayer refLayer = dragInfos.getRefLayer();
        // The reference layer is always the first entry, even when includeNonRefLayers is false.
        result.add(refLayer);

        NeLayer tmpLayer = null;

        if (includeNonRefLayers)
        {
            // Get/show the moved-for  layers
            // to add them to the result-list
            Iterator nodeIterator = dragInfos.getNodeIterator();
            NeGanttNode node;
            while (nodeIterator.hasNext())
            {
                node = (NeGanttNode) nodeIterator.next();
                Iterator iterator = ganttGraph.iterateLayerDefinitions();
                while (iterator.hasNext())
                {
                    tmpLayer = node.getLayer((NeLayerDefinition) iterator.next());
                    // The reference layer is skipped here so it appears only once. Nodes that lack
                    // a layer for a definition are skipped as well.
                    if (tmpLayer == null || tmpLayer == refLayer)
                    {
                        // The layer may not be moved
                        continue;
                    }

                    // The layer may be moved
                    result.add(tmpLayer);
                }
            }
        }

        return result;
    }

    /**
     * Reaction on mouse dragging.
     *
     * @param e The mouse event.
     */
    public void mouseDragged(MouseEvent e)
    {

        // When determineMoveMode has switched both modes to 0, a drag never reaches the kernel and
        // only marks the interaction as active.
        if (getHorizontalMoveMode() != 0 ||
                getVerticalMoveMode() != 0)
        {
            updateFromMouseEvent(e);

            NeMoveInteractionKernel kernel = this.kernel;

            NeGanttNode currentRef = null;
            NeLayer currentLayer = null;
            Collection markedNodes = getGanttGraph().collectMarkedNodes((List) null);
            Iterator it = markedNodes.iterator();
            if (!isActive())
            {
                // Marked nodes are added to the drag only while the interaction is not yet active.
                if (markedNodes.size() > 0)
                {
                    // Horizontal modes 4 and 5 are the left and right resize set by
                    // determineMoveMode. Multi-node handling is then governed by the resize flag
                    // instead of the move flag.
                    boolean isResize = getHorizontalMoveMode() == 4 ||
                            getHorizontalMoveMode() == 5;

                    boolean movingMarked = getGanttGraph().isMoveMultipleNodesEnabled() && !isResize;
                    boolean resizingMarked = getGanttGraph().isResizeMultipleNodesEnabled() && isResize;
                    if (movingMarked || resizingMarked)
                    {
                        // Add all marked nodes to the list of moving nodes
                        while (it.hasNext())
                        {
                            currentRef = (NeGanttNode) it.next();
                            dragInfos.addNode(currentRef);
                        }
                    }
                    else
                    {
                        currentLayer = getGanttGraph().findDragableLayer(e);
                        if (dragInfos == null && currentLayer != null)
                        {
                            dragInfos = new NeDragInfos(currentLayer);
                            // Not expected to happen, reported for debugging
                            System.out.println("NeLayerMoveInteraction.mousedragged: Unexpected new NeDragInfos!\n");
                        }
                    }
                }
            }

            // A true result ends handling of this event. Otherwise the position is updated to the
            // kernel's last time-scale x and y, and the kernel runs again with those coordinates.
            if (kernel.mouseDragged(e.getX(), e.getY(), getDragInfos()))
            {
                return;
            }

            updatePosition(kernel.getLastEGetXInTimeScale(), kernel.getLastEGetY());

            kernel.mouseDragged(kernel.getLastEGetXInTimeScale(), kernel.getLastEGetY(), getDragInfos());

            return;
        }

        setIsActive(true);
    }

    /**
     * Mouse released.
     *
     * @param e The mouse event.
     */
    public void mouseReleased(MouseEvent e)
    {
        // While any move mode is on, the kernel handles the release and the active flag is left as
        // it is.
        if (getHorizontalMoveMode() != 0 ||
                getVerticalMoveMode() != 0)
        {
            kernel.mouseReleased();
            return;
        }
        setIsActive(false);
    }

    /**
     * Determines the absolute mouse movement duration since the interaction start.
     *
     * @return The time delta.
     */
    public long getMouseMoveDurationAbsolute()
    {
        long timeDur = 0;

        // This is positive when the mouse is now right of the start position, and it is in the
        // units of wdToDate.
        timeDur = getDateAtCurrentPosition() - getDateAtStartPosition();

        return timeDur;
    }

    /**
     * Converts a horizontal world coordinate into a date.
     */
    protected long toDate(int posX)
    {
        return (getGanttGraph().wdToDate(posX));

    }

    public long getDateAtCurrentPosition()
    {
        return toDate(getCurrentPositionWD().x);
    }

    public long getDateAtStartPosition()
    {
        return toDate(getStartWD().x);
    }

    /**
     * Reference to the movement direction.
     *
     * @return true, when moving directed to the right.
     */
    public boolean isMovingRight()
    {
        return movingRight;
    }

    /**
     * Sets the mover direction-flag.
     *
     * @param isToRight true for updating the interaction, when moving to the right.
     */
    public void setMovingRight(boolean isToRight)
    {
        this.movingRight = isToRight;
    }

    /**
     * Usermethod to switch horizontal move mode operation on or off. This is usefull in a
     * situation, where an external action (like building a link between two nodes) must
     * explicitly swith off horizontal move mode. It is sufficient to call this method with
     * an argument of 0.
     *
     * @param moveModeOnOff horizontal move mode, 0 switches horizontal moving off
     */
    public void setHorizontalMoveMode(int moveModeOnOff)
    {

        this.horizontalMoveMode = moveModeOnOff;
    }

    public int getHorizontalMoveMode()
    {
        return horizontalMoveMode;

    }

    /**
     * @see NeLayerMoveInteraction#setHorizontalMoveMode
     */
    public void setVerticalMoveMode(int moveModeOnOff)
    {
        this.verticalMoveMode = moveModeOnOff;
    }

    public int getVerticalMoveMode()
    {
        return verticalMoveMode;

    }

    public void setNonWorktimeMode(int nonWorktimeMode)
    {
        this.nonWorktimeMode = nonWorktimeMode;
    }

    public int getNonWorktimeMode()
    {
        return nonWorktimeMode;
    }

    public void setMultiLayerDisplayMode(int displayMode)
    {
        this.multiLayerDisplayMode = displayMode;
    }

    public int getMultiLayerDisplayMode()
    {
        return multiLayerDisplayMode;
    }


    /**
     * Returns the current DragInfos.
     *
     * @return DragInfos.
     */
    public NeDragInfos getDragInfos()
    {
        return dragInfos;
    }

    // -----------------------------assisting internal------------------------------------------

    /**
     * Sets up the drag information for the given layer.
     */
    private void setDragLayer(NeLayer refLayer)
    {
        dragInfos = new NeDragInfos(refLayer);
        this.refLayer = dragInfos.getRefLayer();

    }

    /**
     * Computes wether the currently dragged layer may be resized at
     * its left side.
     */
    private boolean isLeftResizeAllowed()
    {
        // Left resizing may be prevented by the end date reference
        NeIValueReference startRef = refLayer.getLayerDefinition().getStartValueReference();
        NeIValueReference endRef = refLayer.getLayerDefinition().getEndValueReference();
        if ((movingNode || endRef == null) ||
                !(endRef instanceof NeRelativeValueReference) ||
                (startRef != null && endRef instanceof NeRelativeValueReference))
        {
            // No restrictions...
            return refLayer.getLayerDefinition().isLeftResizeable();

        }
        else
        {
            // Left resizing is not allowed
            return false;
        }
    }

    /**
     * Computes wether the currently dragged layer may be resized at
     * its right side.
     */
    private boolean isRightResizeAllowed()
    {
        // Right resizing may be prevented by the start date reference
        NeIValueReference startRef = refLayer.getLayerDefinition().getStartValueReference();
        NeIValueReference endRef = refLayer.getLayerDefinition().getEndValueReference();
        if ((movingNode || startRef == null) ||
                !(startRef instanceof NeRelativeValueReference) ||
                (endRef != null && startRef instanceof NeRelativeValueReference))
        {
            // No restrictions...
            return refLayer.getLayerDefinition().isRightResizeable();

        }
        else
        {
            // Right resizing is not allowed
            return false;
        }

    }

    /**
     * Determines, wether the dragged layer may be moved or not.
     */
    private boolean isMoveAllowed()
    {
        // Get some information about the start date reference
        NeIValueReference startRef = refLayer.getLayerDefinition().getStartValueReference();
        NeIValueReference endRef = refLayer.getLayerDefinition().getEndValueReference();
        // isDuplex is true when start and end use the same non-null value reference. This is the
        // one case where a relative reference does not block a layer move.
        boolean isDuplex = startRef == null ? false : startRef.equals(endRef);

        // When moving the node, the reference layers must not to be checked
        // A move prohibition can only occur, if the start- and the end-date
        // bear the same value reference.
        if (!movingNode &&
                (startRef instanceof NeRelativeValueReference ||
                        endRef instanceof NeRelativeValueReference) &&
                !isDuplex)
        {
            // Concerning the start-date the layer should not to be moved
            return false;

        }
        else
        {
            // Node moves and layers without relative references defer to the layer definition's
            // own moveable flag.
            return refLayer.getLayerDefinition().isMoveable();

        }
    }

    /**
     * Determines the horizontal and vertical move mode for the given mouse event
     * and returns the cursor type to be shown, or -1 when no move is possible.
     */
    private int determineMoveMode(MouseEvent e)
    {
        // If there is no reference layer, 7 is returned and both modes are set to 0, which
        // switches moving off.
        int result = 7;
        int horizontalMoveMode = 0;
        int verticalMoveMode = 0;
        int xDV = getGanttGraph().xCanvasDVToWD(e.getX());
        int yDV = getGanttGraph().yCanvasDVToWD(e.getY());

        // The flag is cleared on every call and set again only for resize regions.
        // NeLayerPhantom.setVisible reads it to choose resize or move styles.
        getGanttGraph().animating = false;

        if (refLayer != null)
        {
            String baseVorgabe = new String("");
            if (getGanttGraph().getGroupEntitySet() != null)
            {
                baseVorgabe = getGanttGraph().getGroupEntitySet().getName();
            }
            String entityName = refLayer.getGanttNode().getEntity().getEntitySet().getName();
            int interactionGroupNodeMoveMode;
            int interactionGroupNodeResizeMode;

            // Nodes whose entity set has the group entity set's name use the group move and resize
            // modes; all other nodes use the node modes.
            if (entityName.equals(baseVorgabe))
            {
                interactionGroupNodeMoveMode = getGanttGraph().getInteractionGroupNodeMoveMode();
                interactionGroupNodeResizeMode = getGanttGraph().getInteractionGroupNodeResizeMode();

            }
            else
            {
                interactionGroupNodeMoveMode = getGanttGraph().getInteractionNodeMoveMode();
                interactionGroupNodeResizeMode = getGanttGraph().getInteractionNodeResizeMode();

            }

            // A move mode of 0 disables bar moves. A resize mode of 1 allows only the right edge,
            // 2 only the left, and 3 both.
            boolean isMoveForBarsDisabled = (interactionGroupNodeMoveMode == 0);

            boolean isLeftResizeEnabled = (interactionGroupNodeResizeMode == 2 ||
                    interactionGroupNodeResizeMode == 3);

            boolean isRightResizeEnabled = (interactionGroupNodeResizeMode == 1 ||
                    interactionGroupNodeResizeMode == 3);

            boolean isSpecialMoveMode = (interactionGroupNodeMoveMode == 2 ||
                    interactionGroupNodeMoveMode == 4 ||
                    interactionGroupNodeMoveMode == 5);

            // Test, wether the node as a whole may be moved along with the currently indicated one
            if (isSpecialMoveMode || e.isShiftDown() || refLayer.getLayerDefinition().isMaster()
                    || refLayer.getGanttNode().isMarked())
            {
                movingNode = true;
            }
            else
            {
                movingNode = false;
            }

            // Figure out the type of operation currently acted upon,
            // based on the event location and the affected layer.
            refLayer.getLayerDefinition().getStartValueReference();

            int regionIdentifier;
            regionIdentifier = refLayer.identifyHotRegion(xDV, yDV, getGanttGraph().hasNodeModifyInteractionsOnLabelsEnabled());

            // When a layer moves alone and its start and end share one value reference, its ends
            // cannot change independently. Every region is therefore treated as the move region 5.
            if (!movingNode && refLayer.usesSameValueReference())
            {
                // Move region
                regionIdentifier = 5;
            }

            // An edge region whose resize is not permitted becomes region 5. The later checks then
            // treat it as a move, and the empty default ends the fall-through.
            switch (regionIdentifier)
            {
                case 2:
                case 6:
                case 10:
                    // Right edge regions
                    if (isRightResizeEnabled && isRightResizeAllowed())
                    {
                        break;
                    }
                    else
                    {
                        // Expose that the layer is not resizeable
                        regionIdentifier = 5;
                    }

                default:
            }

            switch (regionIdentifier)
            {
                case 0:
                case 4:
                case 8:
                    // Left edge regions
                    if (isLeftResizeEnabled && isLeftResizeAllowed())
                    {
                        break;
                    }
                    else
                    {
                        // Set the region mode to "move"
                        regionIdentifier = 5;
                    }
                default:
            }

            // The layer is to be moved, but moving is not possible
            if ((regionIdentifier == 1 || regionIdentifier == 5 || regionIdentifier == 9)
                    && (isMoveForBarsDisabled || !(isMoveAllowed() || movingNode)))
            {
                setHorizontalMoveMode(0);
                setVerticalMoveMode(0);
                return -1;
            }

            switch (regionIdentifier)
            {
                case 0:
                case 4:
                case 8:
                    // Left resize
                    horizontalMoveMode = 4;
                    getGanttGraph().animating = true;

                    if (movingNode)
                    {
                        result = 4;
                        break;
                    }
                    else
                    {
                        result = 9;
                        break;
                    }

                case 2:
                case 6:
                case 10:
                    // Right resize
                    horizontalMoveMode = 5;
                    getGanttGraph().animating = true;

                    if (movingNode)
                    {
                        result = 5;
                        break;
                    }
                    else
                    {
                        result = 10;
                        break;
                    }

                default:
                    // With Shift and dragEnabled2, result 14 is used. Special mode 2 moves both
                    // ways, mode 4 only horizontally and mode 5 only vertically. Otherwise
                    // vertical moves need a vertically moveable layer and a move mode other than
                    // 3.
                    if (movingNode)
                    {
                        horizontalMoveMode = 2;
                        verticalMoveMode = 1;

                        if (getGanttGraph().dragEnabled2 && e.isShiftDown())
                        {
                            result = 14;

                        }
                        else if (isSpecialMoveMode)
                        {
                            if (interactionGroupNodeMoveMode == 2)
                            {
                                result = 1;

                            }
                            else if (interactionGroupNodeMoveMode == 4)
                            {
                                verticalMoveMode = 0;
                                result = 2;

                            }
                            else
                            {
                                horizontalMoveMode = 0;
                                result = 3;

                            }

                        }
                        else if (refLayer.getLayerDefinition().isVerticallyMoveable() && interactionGroupNodeMoveMode != 3)
                        {
                            result = 1;

                        }
                        else
                        {
                            verticalMoveMode = 0;
                            result = 2;
                        }
                    }
                    else
                    {
                        // A single layer, as opposed to its whole node, moves only horizontally,
                        // so the vertical mode stays 0.
                        horizontalMoveMode = 2;
                        result = 7;
                    }
            }
        }

        setHorizontalMoveMode(horizontalMoveMode);
        setVerticalMoveMode(verticalMoveMode);

        return result;
    }

    /**
     * Determines, wether a normal drag operation may be allowed.
     *
     * @return true when drag is allowed.
     */
    public boolean dragMayBeAllowed()
    {
        // Single-layer operations never qualify; only node moves with the default horizontal or
        // vertical mode do.
        if (!movingNode)
        {
            return false;
        }

        if (getHorizontalMoveMode() == 2 ||
                getVerticalMoveMode() == 1)
        {
            return true;

        }
        else
        {
            return false;

        }
    }

    public void handleMouseMove(MouseEvent e, Object obj)
    {
        try
        {
            // The start position follows the mouse only until the interaction becomes active.
            // After that it stays fixed as the base for getMouseMoveDurationAbsolute.
            if (!isActive())
            {
                setStartWD(getGanttGraph().xCanvasDVToWD(e.getX()), getGanttGraph().yCanvasDVToWD(e.getY()));
            }

            NeLayer restLayer = (NeLayer) obj;
            boolean changed = true;
            // Hovering over the same layer keeps the existing drag infos; only a new layer, or
            // missing drag infos, rebuilds them.
            if (restLayer == refLayer)
            {
                changed = false;
            }

            if (dragInfos == null || changed)
            {
                setDragLayer(restLayer);
            }

            int result = determineMoveMode(e);
            // changed tells the cursor update whether the hovered layer differs from the previous
            // one.
            getGanttGraph().applyInteractionCursor(result, changed);

        }
        catch (Exception err)
        {
            // Errors while moving the mouse are ignored.
            return;
        }
    }

    /**
     * Updates the phantom attributes from the given rectangle in the world
     * coordinate system belonging to the ganttgraph.
     */

    public void handleUpdateForRectPhantom(Rectangle phantomRect, Rectangle wdRect)
    {
        staticHandleUpdateForRectPhantom(phantomRect, wdRect, getGraphicalComponent(), false);
    }

    /**
     * @return Returns the movingNode.
     */
    public boolean isMovingNode()
    {
        return this.movingNode;
    }

    public NeLinePhantom getAdditionalLines(int i)
    {
        return additionalLines[i];
    }

    public void setAdditionalLines(int i, NeLinePhantom l)
    {
        additionalLines[i] = l;
    }

    public void paintPhantom(NeIPainter screen)
    {
        if (additionalLines[0] != null)
        {
            additionalLines[0].paint(screen);
        }
        if (additionalLines[1] != null)
        {
            additionalLines[1].paint(screen);
        }
        super.paintPhantom(screen);
    }
}
