/*
 * Menu action labelled with the given title; a click opens ApplicationController's date filter
 * dialog for the stored attribute name.
 */
package de.belreto.pow.action;

import java.awt.event.ActionEvent;

public class DateFilterAction extends AbstractHideableAction {

    private String attribute;
    
    public DateFilterAction(String attribute, String title) {
        super(title);
        this.attribute = attribute;
    }

    public void actionPerformed(ActionEvent e) {
        ApplicationController.openDateFilterDialog(attribute);
    }

}
