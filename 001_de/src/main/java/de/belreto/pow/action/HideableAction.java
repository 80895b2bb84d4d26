/*
 * Extends Swing's Action contract with a visible flag and with methods to attach or detach
 * components tied to that action.
 */
package de.belreto.pow.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;

public interface HideableAction extends Action {

    public void actionPerformed(ActionEvent e);
    
    public void addHideableControllListener(JComponent component);
    
    public void removeHideableControllListener(JComponent component);
    
    public void setVisible(boolean visible);
    
    public boolean isVisible();
    
}
