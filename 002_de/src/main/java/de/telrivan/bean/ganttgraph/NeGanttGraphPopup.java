/*
 * Fills the graph's context menu from its list of menu action names, turning each resolvable name
 * into a menu item and each "-" entry into a separator that is placed lazily. setSelectMode and
 * setCreateMode become check-box items, ticked according to the graph's current interaction mode
 * (1 or 2).
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeActionPopup;
import de.telrivan.common.beanbase.NeUserAction;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

public class NeGanttGraphPopup extends NeActionPopup {
protected boolean populateMenu() {
    boolean fillPopupMenu = true;
    int menuActionCount = graphicalComponent.getMenuActions().length;
    int interactionMode;
    String actionName;
    JMenuItem m;
    Action action;
    NeGanttGraph ganttGraph;
    boolean separatorNeeded = false;
    int breakFlag = NeGanttGraph.breakFlag;

    ganttGraph = (NeGanttGraph) graphicalComponent;
    interactionMode = ganttGraph.getInteractionMode();
    for (int i = 0; i < menuActionCount; i++) {
        actionName = ganttGraph.getMenuActions(i);
        if (actionName != null &&  actionName.length() > 0) {
            // The separator is only requested here and is emitted just before the next item that
            // is actually added. Runs of "-" therefore collapse into one, and trailing ones
            // produce nothing.
            if (actionName.equals("-")) {
                separatorNeeded = true;
            }
            if (!actionName.equals("-") || breakFlag != 0) {
                // Names the graph cannot resolve to an action are skipped.
                if ((action = ganttGraph.getAction(actionName)) != null) {
                    if (action != null ) {
                        // 1 = select mode, 2 = create mode
                        if (actionName.equals("setSelectMode") && breakFlag == 0) {
                            m = new JCheckBoxMenuItem(action);
                            ((JCheckBoxMenuItem)m).setState(interactionMode == 1);
                        } else if (actionName.equals("setCreateMode") && breakFlag == 0) {
                            m = new JCheckBoxMenuItem(action);
                            ((JCheckBoxMenuItem)m).setState(interactionMode == 2);
                        } else {
                            m = new JMenuItem(action);
                        }
                        try {
                            // An NeUserAction can veto its item by returning false from
                            // prepareTrigger; a pending separator then carries over to the next
                            // item.
                            if (((NeUserAction)action).prepareTrigger(m)) {
                                if (separatorNeeded) {
                                    popupMenu.addSeparator();
                                }
                                separatorNeeded = false;
                                popupMenu.add(m);
                            }
                        } catch (ClassCastException cce) { // Action is not a user action
                            if (separatorNeeded) {
                                popupMenu.addSeparator();
                            }
                            separatorNeeded = false;
                            popupMenu.add(m);
                        }
                    }
                } 
            }
        }
        if (breakFlag != 0) break;
    }
    // The result is always true.
    return(fillPopupMenu);
}


}
