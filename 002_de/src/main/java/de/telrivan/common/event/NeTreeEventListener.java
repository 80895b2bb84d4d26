/*
 * Callbacks that NeTreeEventSupport invokes for subtree collapse, subtree expansion and leaf state
 * changes.
 */
package de.telrivan.common.event;

import java.util.EventListener;

public interface NeTreeEventListener extends EventListener
{
    public void subtreeCollapsed(NeTreeEvent spe);

    public void subtreeExpanded(NeTreeEvent spe);

    public void leafStateChanged(NeTreeEvent spe);
}
