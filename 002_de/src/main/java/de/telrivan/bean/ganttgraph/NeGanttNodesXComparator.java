package de.telrivan.bean.ganttgraph;

import java.awt.Rectangle;
import java.util.Comparator;

/**
 * One instance must not be used by several threads at once, since every comparison writes the
 * shared bounds rectangle.
 */
public class NeGanttNodesXComparator implements Comparator {

    // temporary rectangle for the bounding box calculations
    private transient Rectangle bounds = new Rectangle();

    public NeGanttNodesXComparator() {
    }

    /**
     * Sorts by the absolute preset subrow first. Presets 2 and -1 compare as 2 and 1, so the
     * second comes first. Preset 0 sorts after any nonzero preset, and equal values fall through
     * to compareNodes.
     */
    public int compare(Object node1, Object node2) {
        // compare absolute value for presetRow
        int presetValue1 = Math.abs(((NeGanttNode) node1).getPresetSubRow());
        int presetValue2 = Math.abs(((NeGanttNode) node2).getPresetSubRow());

        // if the presetSubRows have the same value
        if (presetValue1 == presetValue2)
        {
            return compareNodes(((NeGanttNode) node1), ((NeGanttNode) node2));
        }

        // check if one or both nodes are preset nodes
        if ((presetValue1 > 0) && (presetValue2 > 0))
        {
            if (presetValue1 < presetValue2)
            return -1;
            else
            return 1;
        }
        else if (presetValue1 > 0)
            return -1;

        return 1;
    }

    /**
     * The earlier start comes first. On equal starts a zero-width node comes first, otherwise the
     * wider node does. Boxes [10,30] vs [10,20] give -1, and [10,10] vs [10,20] also give -1.
     */
    public int compareNodes(NeGanttNode node1, NeGanttNode node2) {
        node1.getOptimizeBoundingBox(bounds);

        long startX1 = bounds.x;
        // The sum is computed in long, so x plus width cannot overflow int.
        long end1 = startX1 + bounds.width;

        node2.getOptimizeBoundingBox(bounds);
        long startX2 = bounds.x;
        long end2 = startX2 + bounds.width;

        //Check if startX1 < startX2
        if (startX1 < startX2) {
            return -1;
        } else if (startX1 == startX2) {
            //Check if end1 > end2
            if (end1 > end2) {
                // node2 has no width
                if (startX2 == end2)
                    return +1;
                else
                    return -1;
            } else if (end1 == end2) {
                return 0;
            } else {
                // node1 has no width
                if (startX1 == end1)
                    return -1;
                else
                    return +1;
            }
        } else {
            return +1;
        }
    }

    public boolean equals(Object obj) {
        return false;
    }
}
