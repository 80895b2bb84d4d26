package de.telrivan.bean.ganttgraph;

import java.awt.Rectangle;

/**
 * One horizontal lane of Gantt nodes kept in ascending x order. minStart, maxEnd and startIndex
 * cache the lane's extent and the search position so that insertNode can often avoid a full scan.
 */
public class NeGanttNodeSubRow extends NeRowWithPositionables {

    // index of the node at which the search for an insert position starts
    private int startIndex = 0;

    // the smallest start coordinate in this row
    private long minStart = Long.MAX_VALUE;

    // the largest end coordinate in this row
    private long maxEnd = 0;

    // flag that indicates that the subrow contains a group node
    private boolean hasGroupNode = false;

    /**
     * With no arguments the height range is 0 to 50.
     */
    public NeGanttNodeSubRow() {
        super(0, 50);
    }

    public NeGanttNodeSubRow(int minHeight, int maximumHeight) {
        super(minHeight, maximumHeight);
    }

    // returns the node on position i
    protected NeGanttNode getNode(int i) {
        return (NeGanttNode) positionables.get(i);
    }

    /**
     * The result is the larger of yOffset and the highest upper y of any node. With no nodes it
     * stays at yOffset.
     */
    protected void recalculateAbove(int yOffset) {
		int break_flag = NeGanttGraph.breakFlag;
        this.setInnerHeightAboveZero(yOffset);
        if (positionables != null)
        {
            int size = getPositionableCount();

            for (int i=0; i<size; i++)
            {
                int nodeHeightAboveZero = this.getNode(i).getUpperY(false);

                if (nodeHeightAboveZero > this.getInnerHeightAboveZero())
                this.setInnerHeightAboveZero(nodeHeightAboveZero);

                if (break_flag != 0)
				    break;
            }
        }
    }

    /**
     * Works like recalculateAbove, but uses each node's lower y for the extent below zero.
     */
    protected void recalculateBelow(int yOffset) {
        int break_flag = NeGanttGraph.breakFlag;
        this.setInnerHeightBelowZero(yOffset);
        if (positionables != null)
        {
            int size = positionables.size();

            for (int i=0; i<size; i++)
            {
                int nodeHeightBelowZero = this.getNode(i).getLowerY(false);

                if (nodeHeightBelowZero > this.getInnerHeightBelowZero())
                this.setInnerHeightBelowZero(nodeHeightBelowZero);

                if (break_flag != 0)
				    break;
            }
        }
    }

    /**
     * Places the node only where it overlaps no neighbour, as judged by insertComparator on
     * startCoordinate and endCoordinate. On false the subrow is left unchanged. Nodes with a
     * nonzero preset subrow skip the search and are always appended.
     */
    protected boolean insertNode(NeGanttNode node,
                             NeGanttNodeInsertInSubRowComparator insertComparator,
                             boolean quickCheck,
                             long startCoordinate,
                             long endCoordinate,
                             boolean forceSubRow)
    {
        int break_flag = NeGanttGraph.breakFlag;
        // The sentinel -2 means no position has been found yet. Any other value is an index into
        // positionables.
        int insertIndex = -2; // -2: could not be inserted
        int preset = node.getPresetSubRow();

        // Only nodes without a preset subrow go through the overlap search.
        if (preset == 0)
        {
            // are we allowed to insert more nodes into this subrow
            if ((!hasGroupNode) || (!forceSubRow) || (node.isGroupNode()))
            {
                // if subrow is empty, insert on index 0 without further checks
                if (this.getPositionableCount() == 0)
                return insertIntoEmpty(node, startCoordinate, endCoordinate);

                // quickCheck only tests against the cached extremes, without scanning. A node
                // ending before minStart goes to the front, and one starting after maxEnd goes to
                // the back.
                if (quickCheck)
                {
                    // if the end coordinate is smaller than the smallest start
                    // coordinate this node can be inserted at the beginning of
                    // the node list
                    if (insertComparator.compare(endCoordinate, minStart) < 0)
                    {
                        insertIndex = 0;

                        // set the start index to zero as the list is shifted by
                        // one (reset minStart)
                        startIndex = 0;
                        // The comparison is strict, so touching is not allowed. With minStart 100,
                        // a node ending at 99 goes in front but one ending at 100 does not.
                        minStart = startCoordinate;
                    }

                    if (insertIndex == -2 || break_flag != 0)
                    {
                        // if the start coordinate is larger than the largest end coordinate
                        // the node can be inserted at the end of the node list
                        if (insertComparator.compare(maxEnd, startCoordinate) < 0)
                        {
                            insertIndex = getPositionableCount();

                            // set the start index to the end of the nodes (reset maxEnd)
                            startIndex = insertIndex;
                            // After the add, startIndex points at this appended node, which is
                            // then the last one.
                            maxEnd = endCoordinate;

                            if (break_flag != 0)
                                startIndex = 0;
                        }
                        else
                        {
                            // otherwise the search for the first possible
                            // insertion point has to start at index 0
                            startIndex = 0;
                        }
                    }
                }

                // Neither shortcut applied, so the gaps between consecutive nodes are scanned from
                // the cached startIndex onward.
                if (insertIndex == -2)
                {
                    // if the start index is at the last node, the node can only be appended
                    if ((startIndex == getPositionableCount() - 1))
                    {
                        // The start must be strictly greater than maxEnd. A node starting exactly
                        // at maxEnd is rejected.
                        if (insertComparator.compare(maxEnd, startCoordinate) < 0)
                        {
                            insertIndex = getPositionableCount();

                            // set the startIndex to the end of the nodes
                            startIndex = insertIndex;
                            maxEnd = endCoordinate;
                        }
                    }
                    else
                    {
                        int numberOfNodes = getPositionableCount();
                        NeGanttNode neighbourNode;
                        // One rectangle is reused for every neighbour, because
                        // getOptimizeBoundingBox fills the box it is given.
                        Rectangle boundingBox1 = new Rectangle();
                        // Resuming at startIndex relies on successive calls arriving with
                        // non-decreasing start coordinates. A smaller start would never see the
                        // gaps before startIndex.
                        int i = startIndex;

                        // check every possible interval from node i to i+1
                        while (i < (numberOfNodes - 1))
                        {
                            neighbourNode = getNode(i);

                            // check only the real nodes not the dummies
                            if (neighbourNode.getPresetSubRow() >= 0)
                            {
                                // get bounding box of current node
                                neighbourNode.getOptimizeBoundingBox(boundingBox1);

                                // compare the maximum x value of i with minimum x value of node
                                if (insertComparator.compare(boundingBox1.x + boundingBox1.width,
                                                          startCoordinate) >= 0)
                                {
                                    // break at the first node that is larger than node
                                    break;
                                }

                                // the start coordinate is larger than the max x value of i,
                                // so later searches do not have to examine i
                                startIndex++;

                                // The gap between node i and node i+1 fits when the new node ends
                                // strictly before the left edge of node i+1. Its start was already
                                // checked against the right edge of node i.
                                neighbourNode = getNode(i + 1);

                                neighbourNode.getOptimizeBoundingBox(boundingBox1);

                                // check interval from i to i+1
                                if (insertComparator.compare(endCoordinate, boundingBox1.x) < 0)
                                {
                                    // index will be i+1
                                    insertIndex = i+1;

                                    if (break_flag == 0)
                                        break;
                                }
                            }

                            // check next interval
                            i++;

                            if (break_flag != 0)
                                break;
                        }

                        // if no possible insert index was found we can insert this node at
                        // the end of the list
                        if (insertIndex == -2)
                        {
                            // Appending is allowed only if the scan advanced startIndex to the
                            // last node and the node starts after maxEnd.
                            if (startIndex == getPositionableCount() - 1)
                            {
                                if (insertComparator.compare(maxEnd, startCoordinate) < 0)
                                {
                                    insertIndex = getPositionableCount();
                                    startIndex = insertIndex;
                                    maxEnd = endCoordinate;
                                }
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // put preset nodes always to the end of the list
            insertIndex = this.getPositionableCount();
            // After the add, startIndex refers to this preset node, so a later search starts at
            // the last node.
            startIndex = insertIndex;

            // save the min and max values
            if (preset > 0)
            {
                if (endCoordinate > this.maxEnd)
                this.maxEnd = endCoordinate;

                if (startCoordinate < this.minStart)
                this.minStart = startCoordinate;
            }
        }

        // This is the only place the list changes. Inner heights are widened before the node is
        // added.
        if (insertIndex != -2)
        {
            // node can be inserted at insert index
            // update inner heights
            updateInnerHeights(node.getUpperY(false), node.getLowerY(false));

            positionables.add(insertIndex, node);

            // check if node is a group node
            if (node.isGroupNode())
                hasGroupNode = true;

            return true;
        }

        // node could not be inserted into this subrow
        return false;
    }

    /**
     * Does nothing and returns false unless the subrow is empty. Otherwise the cached extent and
     * search position are reset to this one node.
     */
    protected boolean insertIntoEmpty(NeGanttNode node, long startCoordinate, long endCoordinate) {
        if (this.getPositionableCount() == 0)
        {
            // init min and max coordinates
            this.minStart = startCoordinate;
            this.maxEnd = endCoordinate;

            startIndex = 0;

            updateInnerHeights(node.getUpperY(false), node.getLowerY(false));

            positionables.add(0, node);

            // check if node is a group node
            if (node.isGroupNode())
                hasGroupNode = true;

            return true;
        }
        return false;
    }

    /**
     * Every node in the subrow receives the same y offset.
     */
    protected void setAllYOffsets(long subRowYOffset) {
		int break_flag = NeGanttGraph.breakFlag;
        int numberOfNodes = getPositionableCount();
        NeGanttNode currentNode = null;
        for (int nodeIndex = 0; nodeIndex < numberOfNodes; nodeIndex++)
        {
            currentNode = getNode(nodeIndex);

            // set the y offset of the node to the specified offset
            currentNode.setYOffset(subRowYOffset);

            if (break_flag != 0)
				break;
        }
    }
}
