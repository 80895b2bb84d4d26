package de.telrivan.bean.ganttgraph;

import java.util.ArrayList;
import java.util.Iterator;

/**
  * Class to organize the drag information
  */

public class NeDragInfos {
    private NeLayer layer=null;
    private ArrayList nodes = new ArrayList(10);
    /**
     * Stays true until the first addNode call, which discards the layer's own node.
     */
    private boolean initial = true;
    
    
    /**
     * Constructor for class.
     * Starts with the gantt node of the given layer.
     */
    
    public NeDragInfos(NeLayer layer) {
        this.layer = layer;
        nodes.add(layer.getGanttNode());
    }
    
    /**
     * Add a node to the dragged nodes
     */
    
    public void addNode(NeGanttNode ganttNode) {
        // The node added by the constructor is cleared here. It stays in the list only if it is
        // passed in again.
        if(initial) {
            nodes.clear();
            initial = false;
        }
        // Duplicates are ignored, and the order of first addition is kept.
        if(!nodes.contains(ganttNode))
            nodes.add(ganttNode);
    }
    
    /**
     * Get the first dragged node
     */
    
    public NeGanttNode getFirstGanttNode() {
        // The list is never empty, because the constructor adds one node and addNode adds right
        // after clearing.
        return (NeGanttNode) nodes.get(0);
    }
    
    public NeLayer getRefLayer(){
        return this.layer;
    }
    
    /**
     * Get the iterator over the dragged nodes
     */
    
    public Iterator getNodeIterator() {
        return nodes.iterator();
    }

}
