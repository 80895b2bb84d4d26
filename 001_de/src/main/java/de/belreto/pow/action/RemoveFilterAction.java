/*
 * Action labelled with the given text; a click clears the current filter through
 * ApplicationController.
 */
package de.belreto.pow.action;

import java.awt.event.ActionEvent;

public class RemoveFilterAction extends AbstractHideableAction {

    public RemoveFilterAction(String value) {
        super(value);
    }

    public void actionPerformed(ActionEvent e) {
        ApplicationController.removeFilter();
    }

}
