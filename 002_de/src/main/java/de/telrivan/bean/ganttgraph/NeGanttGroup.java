/*
 * Mirrors the tree of NeILayouterGroup objects with NeGanttGroup nodes, each holding its layouter
 * group, the owning graph and a list of child nodes. Lookups match layouter groups by identity and
 * descend by grouping level, and findGroup underlies adding, removing and row lookups. layoutRows
 * walks the same tree depth first to lay out each group's shared row through the graph.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.intface.NeILayouterGroup;

import java.util.ArrayList;

public class NeGanttGroup {
private ArrayList childGroups;
private NeILayouterGroup layouterGroup;
private NeGanttGraph graph;
    public NeGanttGroup(NeGanttGraph _graph, NeILayouterGroup _layouterGroup) {
        childGroups = new ArrayList(1);
        graph = _graph;
        layouterGroup = _layouterGroup;
    } // NeGanttGroup()
    
    protected NeILayouterGroup getLayouterGroup() {
        return(layouterGroup);
    } // getLayouterGroup()
    
    /**
     * A candidate one level below this node is searched among the direct children. A deeper
     * candidate is first walked up its parent chain to the level of this node's children, and the
     * search then recurses into that child. Example: with own level 0 and candidate level 3, the
     * loop climbs to the level-1 ancestor, which is matched among the children, and that child
     * repeats the step for levels 2 and 3. Null means the path had no match.
     */
    protected NeGanttGroup findGroup(NeILayouterGroup candidateLayouterGroup) {
        int breakFlag = NeGanttGraph.breakFlag;
        NeGanttGroup result = null;
        int candidateLayouterGroupLevel = candidateLayouterGroup.getGroupingLevel();
        
        // grouping level -1 denotes the special group held by the graph
        if (candidateLayouterGroupLevel == -1 ) {
            result = graph.getGroup();
        } else {
            int ownLayouterGroupLevel = layouterGroup.getGroupingLevel() ;
            NeILayouterGroup currentGroup;

            if (ownLayouterGroupLevel + 1 == candidateLayouterGroupLevel ) {
                result = findChildGroup(candidateLayouterGroup);
            } else {
                currentGroup = candidateLayouterGroup;
                // walk up to the ancestor on the level of this group's children
                for (int i = candidateLayouterGroupLevel ; i > ownLayouterGroupLevel + 1 ; i--) {
                    currentGroup = currentGroup.getParentGroup();  
                    if (breakFlag != 0) break;
                }
                NeGanttGroup childGroup = findChildGroup(currentGroup);
                if (childGroup != null) {
                    result = childGroup.findGroup(candidateLayouterGroup);
                }
            } 
        }
        return(result);
    } // findGroup() 
    
    private int childCount() {return(childGroups.size());}
    
    
    private NeGanttGroup findChildGroup(NeILayouterGroup candidateLayouterGroup) {
        NeGanttGroup result = null;
        int breakFlag = NeGanttGraph.breakFlag;
        for (int ci = 0, ce = childCount() ; ci < ce ; ci++) {
            NeGanttGroup currentGanttGroup = (NeGanttGroup) childGroups.get(ci);
            // The comparison is by reference, not equals, so only the same layouter group object
            // matches.
            if (currentGanttGroup.getLayouterGroup() == candidateLayouterGroup) {
                result = currentGanttGroup;
                break;
            } 
            if (breakFlag != 0) break;
        } 
        return(result);
    } // findChildGroup()
    
    /**
     * The new node always goes into this node's own child list, whatever the candidate's level. A
     * group already found along its path is not added again, and false is returned.
     */
    protected boolean addGroup(NeILayouterGroup candidateLayouterGroup) {
        boolean result = false;
        if ( findGroup(candidateLayouterGroup) == null ) {
            NeGanttGroup newGanttGroup = new NeGanttGroup(graph ,candidateLayouterGroup );
            childGroups.add(newGanttGroup);
            result = true;
        }
        return(result);
    } // addGroup()

    protected boolean removeGroup(NeILayouterGroup candidateLayouterGroup) {
        boolean result = false;
        NeGanttGroup existingGanttGroup = findGroup(candidateLayouterGroup);
        if ( existingGanttGroup != null ) {
            // A group below a direct child is removed from its parent node; true is returned only
            // when a node was actually removed.
            result = childGroups.remove(existingGanttGroup);
            // If the node is not a direct child, its parent node is found through the candidate's
            // parent layouter group and the node is removed from there.
            if (!result) {
                NeGanttGroup parentGanttGroup = findGroup(candidateLayouterGroup.getParentGroup());
                if (parentGanttGroup != null) {
                    result = parentGanttGroup.childGroups.remove(existingGanttGroup);
                }
            }
        }
        return(result);
    } // removeGroup()
    
    protected void layoutRows(boolean recursive, boolean doLayoutOnlyFixedGroups ) {
        int breakFlag = NeGanttGraph.breakFlag;
        // A row index of -1 or lower means the group has no shared row for nodes not placed in
        // separate rows. Otherwise the row is laid out when the nodes are arranged optimized, or
        // in every case when doLayoutOnlyFixedGroups is false.
        int specialRow = layouterGroup.getRowForNodesNotPositionedInSeparateRows();
        if (specialRow > -1 && ( layouterGroup.isNodesArrangedOptimized() || !doLayoutOnlyFixedGroups))
            graph.layoutSubRows(layouterGroup.isNodesArrangedOptimized(), specialRow, null);

        if ( recursive ) {
            for (int ci = 0, ce = childCount() ; ci < ce ; ci++) {
                NeGanttGroup currentGanttGroup = (NeGanttGroup) childGroups.get(ci);
                currentGanttGroup.layoutRows(recursive, doLayoutOnlyFixedGroups);
                if ( breakFlag != 0 ) break;
            } 
        }
    } // layoutRows()
    
    protected NeGanttGroup findGroupByRow(int rowRequested) {
        NeGanttGroup result = null;
        // The layouter group owning the row is resolved first and then mapped to its node, so null
        // is returned when either step finds nothing.
        NeILayouterGroup group = layouterGroup.getGroupViaRowIndex(rowRequested);
        if (group != null) {
            result = findGroup(group);
        }
        return(result);
    } // findGroupByRow()
    
} // NeGanttGroup
