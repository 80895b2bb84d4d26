package de.telrivan.bean.ganttgraph;

import de.telrivan.common.intface.NeIEntity;

import java.util.Collection;

/**
 * Routes the links of a Gantt graph between its nodes.
 */
public interface NeIGanttLinkLayouter {

    /** Tells the layouter about a new node. */
    public void addNode(NeGanttNode node);

    /** Tells the layouter about a new link. */
    public void addLink(NeGanttLink ganttLink);

    /** Tells the layouter that a node was removed. */
    public void removeNode(NeGanttNode node);

    /** Removes a link from the layouter. */
    public void removeLink(NeGanttLink ganttLink);

    /** Removes the route of a link; the layouter still knows the link. */
    public void unrouteLink(NeGanttLink ganttLink);

    /** Returns the link the layouter keeps for the given entity, or null. */
    public NeGanttLink getGanttLink(NeIEntity entity);

    /** Routes the links of the given nodes and links. */
    public void routeLinks(Collection collection);

    /** Routes the links of the given node. */
    public void routeLinks(NeGanttNode node);

    /** Routes the given link. */
    public void routeLink(NeGanttLink ganttLink);
}
