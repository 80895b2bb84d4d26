/*
 * Menu action whose label is the filter value itself; a click asks ApplicationController to filter
 * the stored attribute by exactly that value.
 */
package de.belreto.pow.action;

import java.awt.event.ActionEvent;

public class FilterByValueAction extends AbstractHideableAction {
 
    private String value;
    private String attribute;
    
    public FilterByValueAction(String attribute, String value) {
        super(value);
        this.value = value;
        this.attribute = attribute;
    }

    public void actionPerformed(ActionEvent e) {
        ApplicationController.filterByValue(attribute, value);
    }

}
