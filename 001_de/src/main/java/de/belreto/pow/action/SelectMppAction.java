/*
 * Menu entry labelled with a file name; a click passes that same name to
 * ApplicationController.loadProjectFile. The private no-argument constructor leaves fileName null
 * and cannot be called from outside.
 */
package de.belreto.pow.action;

import java.awt.event.ActionEvent;

public class SelectMppAction extends AbstractHideableAction {
    
    
    private final static long serialVersionUID = -8454583155949983703L;
    
    String fileName;
    
    private SelectMppAction() {
        super();
    }

    public SelectMppAction(String fileName) {
        super(fileName);
        this.fileName = fileName;
    }

    public void actionPerformed(ActionEvent e) {
        ApplicationController.loadProjectFile(fileName);
    }

}
