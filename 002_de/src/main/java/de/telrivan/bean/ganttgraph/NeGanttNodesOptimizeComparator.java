/*
 * Among nodes with equal preset subrow values, group nodes sort before all other nodes, and nodes
 * of the same kind fall back to the inherited bounding-box x ordering.
 */
package de.telrivan.bean.ganttgraph;

public class NeGanttNodesOptimizeComparator extends NeGanttNodesXComparator {
    public int compareNodes(NeGanttNode node1, NeGanttNode node2) {
        boolean isGroupNode1 = node1.isGroupNode();
        boolean isGroupNode2 = node2.isGroupNode();

        // Both group nodes or both ordinary nodes, so start and end x decide.
        if (isGroupNode1 == isGroupNode2)
            return super.compareNodes(node1, node2);
        else if (isGroupNode1)
            return -1;
        else
            return 1;
    }
}
