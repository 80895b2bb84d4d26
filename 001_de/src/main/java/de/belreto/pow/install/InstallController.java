/*
 * Runs the install and uninstall wizard as a small state machine over the Forms steps. A static
 * entry point creates the controller and stores it in the static field controller. It sets the
 * parent frame, plus the starter for an install, and opens the Welcome dialog; each dialog
 * receives this controller. forward and back look up the neighbouring step in transition maps that
 * are fixed at construction and that differ for uninstall and for licensed and unlicensed
 * installs. Moving forward from ExecutionType runs InstallDetails, and the shared
 * InstallProperties carries the choices made in the dialogs.
 */
package de.belreto.pow.install;

import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.ApvStarter;
import de.belreto.pow.util.UiUtil;
import de.belreto.pow.util.license.LicenseManager;
import de.belreto.util.Format;
import de.belreto.util.language.model.Language;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Schaltet die Dialoge weiter bzw. zuruck
 */
public class InstallController
{

    /**
     * Moeglichen Dialoge
     * 
     */
    private enum Forms
    {
        Welcome, SelectVersion, ExecutionType, AllUsers, FileExtension,
        Shortcuts, Finish
    }

    /**
     * Maps each step to the one after it. A step with no key has no way forward.
     */
    private HashMap<Forms, Forms> forwardTransitions;

    /**
     * Maps each step to the one before it. A step with no key has no way back.
     */
    private HashMap<Forms, Forms> backTransitions;

    private Forms currentForm;

    /**
     * Holds the most recently started controller; each call to install or uninstall replaces it.
     */
    static InstallController controller;

    InstallProperties properties;

    private boolean uninstall;

    private Frame parent;

    /**
     * Set only by install. It stays null for uninstall, and cancel checks it to decide whether to
     * start the application.
     */
    ApvStarter starter = null;
    
    ResourceBundle texte;


    /**
     * Private Constructor
     * 
     * @param uninstall
     *            - Installation oder Deinstallation
     */
    private InstallController( boolean uninstall )
    {
        this.uninstall = uninstall;
        properties = new InstallProperties();
        forwardTransitions = initForwardTransitions();
        backTransitions = initBackTransitions();
        // Uses the default locale until refreshWithLanguage swaps in another bundle.
        texte =
        	ResourceBundle.getBundle("texte", Locale
					.getDefault());
        // install or uninstall shows the first form after assigning parent and starter.
        currentForm = Forms.Welcome;
    }

    
    /**
     * Liefert einen internationalisierten Text.
     * 
     * @param key
     * 		der Schlüssel für den gewünschten String.
     * @return
     * 		der Text.
     */
    public String getText(String key){
    	// ResourceBundle.getString throws MissingResourceException for a key the bundle lacks.
    	return texte.getString(key);
    }
    

    /**
     * Startet die Installation
     */
    public static void install( Frame parent, ApvStarter starter )
    {
        controller = new InstallController( false );
        controller.parent = parent;
        controller.starter = starter;
        // parent and starter are assigned before the first dialog opens, because each dialog is
        // built with parent.
        controller.showForm();
    }


    /**
     * Startet die Deinstallation
     */
    public static void uninstall( Frame parent )
    {
        controller = new InstallController( true );
        controller.parent = parent;
        controller.showForm();
    }


    /**
     * Oeffnet den richtigen Dialog
     */
    private void showForm()
    {
        // Each call opens a new dialog for the current step; the Welcome step is the language
        // selection dialog.
        switch ( currentForm )
        {

            case Welcome:
                UiUtil.finishopen( new SelectLanguageDialog( parent, this ) );
                break;

            case SelectVersion:
                UiUtil.finishopen( new SelectVersionDialog( parent, this ) );
                break;

            case ExecutionType:
                UiUtil.finishopen( new ExecutionTypeDialog( parent, this ) );
                break;

            case AllUsers:
                UiUtil.finishopen( new AllUsersDialog( parent, this ) );
                break;

            case FileExtension:
                UiUtil.finishopen( new FileExtensionDialog( parent, this ) );
                break;

            case Shortcuts:
                UiUtil.finishopen( new ShortcutsDialog( parent, this ) );
                break;

            case Finish:
                UiUtil.finishopen( new FinishDialog( parent, this ) );
                break;
        }
    }


    /**
     * Switch to next Dialog
     */
    public void forward()
    {
        // The install actions run as ExecutionType is left, before the step changes. Uninstall
        // never passes through ExecutionType, so it performs none of them.
        if ( currentForm == Forms.ExecutionType )
            InstallDetails.performAllActions( this );
        // On Finish, forward ends the wizard through cancel and opens no further dialog.
        if ( currentForm == Forms.Finish )
        {
            cancel();
            return;
        }

        // With no successor, a message is shown and showForm reopens the same step.
        Forms newForm = forwardTransitions.get( currentForm );
        if ( newForm != null )
            currentForm = newForm;
        else
            JOptionPane.showMessageDialog(     								
                ApplicationWindow.getInstance(), " Forward not possible" );
        showForm();
    }


    /**
     * Switch to previous Dialog
     */
    public void back()
    {
        // Welcome has no predecessor, so Back there shows the message and reopens Welcome.
        Forms newForm = backTransitions.get( currentForm );
        if ( newForm != null )
            currentForm = newForm;
        else
            JOptionPane.showMessageDialog( 
                ApplicationWindow.getInstance(), " Back not possible" );
        showForm();
    }
    /**
     * Ändert die Sprache in allen Dialogen, die anschließend gezeigt werden.
     * 
     * @param language
     * 		die ausgewählte Sprache.
     */
    public void refreshWithLanguage(Language language){
    	// Language and country for the Locale are both taken from the language's short name
    	// through Format.
    	Locale locale =
			new Locale(Format.getLanguage(language.getShortName()),
					Format.getCountry(language.getShortName()));
	texte = ResourceBundle.getBundle("texte", locale);
	// currentForm is unchanged, so the same step reopens with texts from the new bundle.
	showForm();
    }


    /**
     * Cancel
     */
    public void cancel()
    {
        // Only an install sets starter, so startApv(true) is called only at the end of an install;
        // on uninstall this does nothing.
        if ( starter != null )
            ApvStarter.startApv( true );
    }


    /**
     * Uebersicht uber die Moeglichen Navigation vorwaerts
     */
    private HashMap<Forms, Forms> initForwardTransitions()
    {
        HashMap<Forms, Forms> transitions = new HashMap<Forms, Forms>();
        // Uninstall runs Welcome, FileExtension, Shortcuts, Finish. An unlicensed install runs
        // Welcome, SelectVersion, ExecutionType, Finish, and a licensed one skips SelectVersion.
        if ( uninstall )
        {
            transitions.put( Forms.Welcome, Forms.FileExtension );
            transitions.put( Forms.FileExtension, Forms.Shortcuts );
            transitions.put( Forms.Shortcuts, Forms.Finish );
        }
        else
        {
            // The license state is read once here, so the path stays fixed for this controller's
            // lifetime.
            if ( LicenseManager.isLicensed() )
                transitions.put( Forms.Welcome, Forms.ExecutionType );
            else
            {
                transitions.put( Forms.Welcome, Forms.SelectVersion );
                transitions.put( Forms.SelectVersion, Forms.ExecutionType );
            }
            transitions.put( Forms.ExecutionType, Forms.Finish );
        }
        return transitions;
    }


    /**
     * Uebersicht uber die Moeglichen Navigation rueckwaerts
     */
    private HashMap<Forms, Forms> initBackTransitions()
    {
        // Mirrors initForwardTransitions, so back retraces the same path as forward in reverse.
        HashMap<Forms, Forms> transitions = new HashMap<Forms, Forms>();
        if ( uninstall )
        {
            transitions.put( Forms.Finish, Forms.Shortcuts );
            transitions.put( Forms.Shortcuts, Forms.FileExtension );
            transitions.put( Forms.FileExtension, Forms.Welcome );
        }
        else
        {
            transitions.put( Forms.Finish, Forms.ExecutionType );
            if ( LicenseManager.isLicensed() )
                transitions.put( Forms.ExecutionType, Forms.Welcome );
            else
            {
                transitions.put( Forms.ExecutionType, Forms.SelectVersion );
                transitions.put( Forms.SelectVersion, Forms.Welcome );
            }
        }
        return transitions;
    }


    /**
     * @return the properties
     */
    public InstallProperties getProperties()
    {
        return properties;
    }


    /**
     * Installation oder Deinstallation?
     */
    public boolean isUninstall()
    {
        return uninstall;
    }

}
