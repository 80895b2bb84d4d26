package de.belreto.pow.install;

import de.belreto.commons.license.Edition;
import de.belreto.pow.util.license.LicenseManager;
import de.belreto.util.language.model.Language;

import java.util.HashMap;

/**
 * Die vom Benutzer gewählten Installoptionen
 */
public class InstallProperties {

    private Language language = null;
    private boolean linkWithMpp;
    private boolean allUsers;
    private boolean service;
    private Edition edition;
    private HashMap<Shortcuts, Boolean> shortcuts = new HashMap<Shortcuts, Boolean>();

    /**
     *
     * Konstruktor
     */
    public InstallProperties() {
        super();

        // Every shortcut starts unselected, so the map holds an entry for each constant and get
        // never returns null for one.
        for (Shortcuts shortcut : Shortcuts.values()) {
            shortcuts.put(shortcut, false);
        }

        // An expired test edition is offered as the free edition. Any other licensed edition is
        // kept as it is.
        if (LicenseManager.getInstance().getEdition() == Edition.ExpiredTestEdition)
            edition = Edition.FreeEdition;
        else
            edition = LicenseManager.getInstance().getEdition();
        // The service is on by default. linkWithMpp and allUsers start false, and language stays
        // null until chosen.
        service = true;
    }

    /**
     * @return the language
     */
    public Language getLanguage() {
        return language;
    }

    /**
     * @param language the language to set
     */
    public void setLanguage(Language language) {
        this.language = language;
    }

    /**
     * @return the linkWithMpp
     */
    public boolean isLinkWithMpp() {
        return linkWithMpp;
    }

    /**
     * @param linkWithMpp the linkWithMpp to set
     */
    public void setLinkWithMpp(boolean linkWithMpp) {
        this.linkWithMpp = linkWithMpp;
    }

    /**
     * @return the allUsers
     */
    public boolean isAllUsers() {
        return allUsers;
    }

    /**
     * @param allUsers the allUsers to set
     */
    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    /**
     * @return the shortcuts
     */
    public HashMap<Shortcuts, Boolean> getShortcuts() {
        // This returns the live map, so changes made by callers change these properties.
        return shortcuts;
    }

    /**
     * Fügt eine Verknüpfung hinzu (nicht ausgewählt)
     *
     * @param shortcut the shortcut to add
     */
    public void addShortcut(Shortcuts shortcut) {
        // Putting false also resets a shortcut that was already selected.
        shortcuts.put(shortcut, false);
    }

    /**
     * @return the edition
     */
    public Edition getEdition() {
        return edition;
    }

    /**
     * @param edition the edition to set
     */
    public void setEdition(Edition edition) {
        this.edition = edition;
    }

    /**
     * @return the service
     */
    public boolean isService() {
        return service;
    }

    /**
     * @param service the service to set
     */
    public void setService(boolean service) {
        this.service = service;
    }

    /**
     * Verknüpfungsorte
     *
     */
    public enum Shortcuts {
        Programme, Desktop, /**
         * Schnellstart
         */
        Schnellstartleiste
    }

}
