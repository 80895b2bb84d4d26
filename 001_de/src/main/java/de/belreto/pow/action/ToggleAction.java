/*
 * Keeps one shared action that switches links on and off. Each click flips featureEnabled, tells
 * ApplicationController to enable or disable links, and then swaps the icon, tooltip and label so
 * they describe the next click. getAction creates the instance on the first call and afterwards
 * only overwrites the flag. setButton must be called before the first click, because
 * actionPerformed clears that button's text.
 */
package de.belreto.pow.action;

import de.belreto.pow.Application;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

public class ToggleAction extends AbstractHideableAction {
    
    private final static String NAME_ = "Name";
    private final static String TOOL_TIP = "ToolTip";
    private final static String ENABLE_LINKS = "EnableLinks";
    private final static String DISABLE_LINKS = "DisableLinks";
    
    //Singleton
    private static ToggleAction action;
    
    // Attribut: ist features aktiviert?
    private boolean featureEnabled;
    
    //Button wird verwendet um den eventuell anzuzeigen Text wieder zu entfernen
    private JButton button;
    
    /**
     * A later call with a different value changes only the flag and does not call setProperties.
     * The icon and texts keep their old state until the next click refreshes them.
     */
    public static ToggleAction getAction(boolean enableFeature) {
        if(action == null) 
            action = new ToggleAction(enableFeature);
        else
            action.featureEnabled = enableFeature;
        return action;
    }
    
    private ToggleAction(boolean enableFeature) {
        
        featureEnabled = enableFeature;
        
        setProperties();
        // Starts disabled whatever the flag is, so a separate setEnabled(true) is needed before
        // users can trigger it.
        setEnabled(false);
    }

    /**
     * Texts and icon describe the opposite of the current state. With featureEnabled true, the
     * keys become ToggleActionDisableLinksToolTip and ToggleActionDisableLinksName, and the icon
     * is n_VerbindungenAus.gif.
     */
    private void setProperties(){
        if(featureEnabled){
            putValue(SMALL_ICON, ActionUtil.getIcon("n_VerbindungenAus.gif"));
            putValue(SHORT_DESCRIPTION, getText(DISABLE_LINKS + TOOL_TIP));
            putValue(NAME_, getText(DISABLE_LINKS + NAME_));
        }
        else{
            putValue(SMALL_ICON, ActionUtil.getIcon("n_VerbindungenAn.gif"));
            putValue(SHORT_DESCRIPTION, getText(ENABLE_LINKS + TOOL_TIP));
            putValue(NAME_, getText(ENABLE_LINKS + NAME_));
        }
    }
    
    public void actionPerformed(ActionEvent e){
        
        featureEnabled = !featureEnabled;
        
        if(featureEnabled){
            ApplicationController.enableLinks();
        }
        else{
            ApplicationController.disableLinks();
        }
        
        //Button muss aktualisiert werden
        setProperties();
        
        //Text der eventuell angezeigt wird entfernen
        button.setText("");
        
    }
    
    private static String getText(String key) {
        return Application.getText("ToggleAction" + key);
    }
    
    public void setButton(JButton button) {
        
        this.button = button;
        
    }
    


}
