/*
 * Menu entry for one Language, labelled with that language's name. A click hands the same Language
 * object to ApplicationController.changeLanguage, and getLanguage returns it to callers.
 */
package de.belreto.pow.action;

import de.belreto.util.language.model.Language;

import java.awt.event.ActionEvent;

public class LanguageAction extends AbstractHideableAction {

    Language language;
    
    public LanguageAction(Language language) {
        super(language.getName());
        this.language = language;
    }

    public void actionPerformed(ActionEvent e) {
        ApplicationController.changeLanguage(this.language);
    }
    
    public Language getLanguage() {
        return language;
    }
    
    
}
