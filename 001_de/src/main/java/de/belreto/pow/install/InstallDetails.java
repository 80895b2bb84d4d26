/*
 * Carries out the install steps chosen in the wizard; InstallController.forward calls it when
 * leaving ExecutionType. It creates the Java shared archive and writes a license file for the
 * chosen edition if the product is unlicensed. It switches the user language if it differs from
 * the configured one. It then adds or removes the current user's autostart entry under the Run
 * key. A restart follows if the edition LicenseManager reports differs from the chosen one or the
 * language changed.
 */
package de.belreto.pow.install;

import ca.beq.util.win32.registry.RegistryException;
import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;
import ca.beq.util.win32.registry.ValueType;

import de.belreto.pow.action.ApplicationController;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.util.license.LicenseManager;

import org.apache.log4j.Category;

/**
 * Fuehrt die Installationsschritte aus: Shared Archive, Lizenz, Sprache und
 * Autostart.
 */
public class InstallDetails
{
    static Category log = Category.getInstance(
        InstallDetails.class.getName() );

    private static final String APPLICATION_NAME = "Belreto Project-Viewer";


    /**
     * Private Constructor
     */
    private InstallDetails() {}

    /**
     * Fuehrt alle Funktionen aus.
     */
    public static void performAllActions( final InstallController controller )
    {
    	controller.properties.getShortcuts();
        log.debug(" - performAllActions - Install");
        // archive erzeugen
        ApplicationController.createJavaSharedArchive();

        log.debug(" - performAllActions - create shared archive done");

        boolean haveToRestart = false;
        // Only an unlicensed install writes a license file. A restart is flagged when the chosen
        // edition is not the one LicenseManager reports afterwards.
        if (!LicenseManager.isLicensed()) {
        	LicenseManager.writeLicenseFile(controller.properties
					.getEdition());
        	if (controller.properties.getEdition() !=
        		LicenseManager.getInstance().getEdition())
        		haveToRestart = true;
        }

        log.debug(" - performAllActions - write license file done");
        
		System.out.println(controller.getProperties().getLanguage());
		// Compares the chosen language with the configured one. Only a difference stores the new
		// language and flags a restart.
		if (!controller.getProperties().getLanguage().equals(
				ConfigManager.getInstance().getSelectedLanguage())) {
			ConfigManager.getInstance().setUserLanguage(
					controller.getProperties().getLanguage());
			haveToRestart = true;
		}

        log.debug(" - performAllActions - change language done");
        
        // Service mode adds the autostart entry; otherwise any existing entry is removed.
        if ( controller.properties.isService() )
            addAutoStartUp();
        else
            removeAutoStatupIfItIsThere();

        // The restart ends this JVM, so it comes after the autostart entry is changed.
        if (haveToRestart)
        	ApplicationController.restartApv();

        log.debug(" - performAllActions - Install finished");
    }

    

    /**
     * Entfernt den APV-Eintrag aus dem Run-Schluessel des aktuellen Benutzers.
     */
    private static void removeAutoStatupIfItIsThere()
    {
        try
        {
            RegistryKey autoStartKey = new RegistryKey(
                RootKey.HKEY_CURRENT_USER,
                "Software\\Microsoft\\Windows\\CurrentVersion\\Run" );
            // A RegistryException from this delete is printed to standard output and otherwise
            // ignored, so installation goes on.
            autoStartKey.deleteValue( "APV" );
        }
        catch ( RegistryException e )
        {
            System.out.println( "Fehler - " + e.getMessage() );
        }
    }


    /**
     * Macht den APV zum AutoStart im Run-Schluessel des aktuellen Benutzers.
     */
    private static void addAutoStartUp()
    {
    	// The command is the executable path followed by one space and "isservice"; for example
    	// "C:\apv\apv.exe" becomes "C:\apv\apv.exe isservice".
    	String autoStartCommandLine =
            ResourceNames.PROJECT_VIEWER_EXE
                + " " + "isservice";
        RegistryValue value =
            new RegistryValue( "APV", ValueType.REG_SZ, autoStartCommandLine );
        RegistryKey autoStartKey = new RegistryKey(
            RootKey.HKEY_CURRENT_USER,
            "Software\\Microsoft\\Windows\\CurrentVersion\\Run" );
        // Writes the "APV" string value, the same name that removeAutoStatupIfItIsThere deletes.
        autoStartKey.setValue( value );
    }

    
}
