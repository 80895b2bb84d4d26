package de.belreto.pow.install;

import com.ice.jni.registry.NoSuchKeyException;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

/**
 * Repräsentiert eine zu installierende oder zu deinstallierende Anwendung
 * inklusiver ihrer registry-Einträge.
 */
public class Application
{
    /**
     * Relative path below HKEY_LOCAL_MACHINE or HKEY_CURRENT_USER. Each subkey here is listed as
     * an installed program in the Windows Control Panel.
     */
    private static final String STR_UNINSTALL =
        "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall"; //$NON-NLS-1$

    /**
     * Fields not assigned through the constructor or setters stay null. installieren still passes
     * them to the registry write.
     */
    private String name, registryKey, uninstallCommand, modifyCommand,
        pathOfIcon, version, publisher, helpLink, publisherLink, updateLink;

    /**
     * False selects HKEY_CURRENT_USER, which needs no admin rights.
     */
    private boolean allUsers = false;

    /**
     * Zunächst sind die Informationen zu speichern, die eine Deinstallation
     * benötigt.
     * 
     * @param allUsers
     *            Unabhängig vom aktuellen Benutzer nur unter
     *            "HK_LOCAL_MACHINE" (die allerdings Admin-Rechte benötigen)
     *            eintragen.
     * @param name
     *            Der Name der Anwendung, wie er in der Systemsteuerung angezeigt
     *            werden soll.
     * @param registryKey
     *            Anzulegender Schlüssel (bzw. Unterschlüssel von
     *            "...\Software\Microsoft\Windows\CurrentVersion\Uninstall\")
     * @param version
     *            Die Versionsnummer der Anwendung.
     */
    public Application( boolean allUsers, String name, String registryKey,
        String version )
    {
        this.allUsers = allUsers;
        this.name = name;
        this.registryKey = registryKey;
        this.version = version;
    }

    /**
     * Befehle für Deinstallation und Modifikation speichern.
     * 
     * @param uninstallCommand
     *            Deinstallationsbefehl inkl. möglicher Argumente. Z.B.
     *            mit Pfad zum Uninstaller, /S für unsichtbare bzw.
     *            /S:xyz.nsi für unsichtbare Verwendung des Skripts xyz.nsi.
     * @param modifyCommand
     *            Modifikationsbefehl inkl. möglicher Argumente.
     * @param pathOfIcon
     *            Pfad zu einer Icon-Datei für den Programmeintrag in der
     *            Systemsteuerung. Syntax: "Dateiname,Index" des gewünschten
     *            Icons. Z.B. "c:\bin\appl.exe,2"
     */
    public void setCommandsAndLink( String uninstallCommand,
        String modifyCommand, String pathOfIcon )
    {
        this.uninstallCommand = uninstallCommand;
        this.modifyCommand = modifyCommand;
        this.pathOfIcon = pathOfIcon;
    }

    public void setPublisherAndLinks( String publisher, String helpLink,
        String publisherLink, String updateLink )
    {
        this.publisher = publisher;
        this.helpLink = helpLink;
        this.publisherLink = publisherLink;
        this.updateLink = updateLink;
    }

    /**
     * Führt tatsächlich den gesamten Eintrag durch.
     */
    public void installieren()
    {
        RegistryKey schluessel;

        if ( allUsers )
        {
            schluessel = Registry.HKEY_LOCAL_MACHINE;
        }
        else
        {
            schluessel = Registry.HKEY_CURRENT_USER;
        }
        // Registry errors are only printed to stderr and not rethrown. The method returns normally
        // either way, so callers cannot tell whether the entry was written.
        try
        {
            // If the Uninstall key is missing, NoSuchKeyException is thrown before any subkey is
            // created.
            RegistryKey uninstall =
                schluessel.openSubKey(STR_UNINSTALL);
            try
            {
            RegistryKey anwendung =
                uninstall.createSubKey(registryKey, "");
            try
            {
            // Values are written one at a time in this order. If one write fails, the remaining
            // ones are skipped. Field to value: name is DisplayName, publisherLink is
            // UrlInfoAbout, updateLink is UrlUpdateInfo.
            anwendung.setValue(erzeugeWert(anwendung,
                "DisplayName", name)); //$NON-NLS-1$
            anwendung.setValue(erzeugeWert(anwendung,
                "UninstallString", uninstallCommand)); //$NON-NLS-1$
            anwendung.setValue(erzeugeWert(anwendung,
                "ModifyPath", modifyCommand)); //$NON-NLS-1$
            anwendung.setValue(erzeugeWert(anwendung,
                "DisplayIcon", pathOfIcon)); //$NON-NLS-1$
            anwendung.setValue(erzeugeWert(anwendung,
                "DisplayVersion", version)); //$NON-NLS-1$
            anwendung.setValue(erzeugeWert(anwendung,
                "Publisher", publisher)); //$NON-NLS-1$
            anwendung.setValue(erzeugeWert(anwendung,
                "HelpLink", helpLink)); //$NON-NLS-1$
            anwendung.setValue(erzeugeWert(anwendung,
                "UrlInfoAbout", publisherLink)); //$NON-NLS-1$
            anwendung.setValue(erzeugeWert(anwendung,
                "UrlUpdateInfo", updateLink)); //$NON-NLS-1$

            // Flushed before closing so the values reach the registry hive before the handle is
            // released.
            anwendung.flushKey();
            }
            finally
            {
                anwendung.closeKey();
            }
            }
            finally
            {
                // The parent key is closed only after its child.
                uninstall.closeKey();
            }
        }
        catch (NoSuchKeyException e)
        {
            System.err.println( e );
        }
        catch (RegistryException e)
        {
            System.err.println( e );
        }
    }

    /**
     * Every value, including the links and the version, is stored as a plain string value.
     */
    private static RegistryValue erzeugeWert( RegistryKey schluessel,
        String name, String inhalt )
    {
        return new RegStringValue( schluessel, name, inhalt );
    }

    /**
     * Entfernt tatsächlich den gesamten Eintrag unterhalb von
     * allUsers\Software\Microsoft\Windows\CurrentVersion\Uninstall
     */
    public void entfernen()
    {
        RegistryKey schluessel;

        // allUsers must match the value used for installieren. Otherwise the other hive is
        // searched and the entry is left in place.
        if ( allUsers )
        {
            schluessel = Registry.HKEY_LOCAL_MACHINE;
        }
        else
        {
            schluessel = Registry.HKEY_CURRENT_USER;
        }
        try
        {
            RegistryKey uninstall =
                schluessel.openSubKey(STR_UNINSTALL);
            try
            {
                // Deletes the whole subkey named registryKey with all its values.
                uninstall.deleteSubKey(registryKey);
            }
            finally
            {
                uninstall.closeKey();
            }
        }
        catch (NoSuchKeyException e)
        {
            System.err.println( e );
        }
        catch (RegistryException e)
        {
            System.err.println( e );
        }
    }

    /**
     * @return helpLink
     */
    public String getHelpLink()
    {
        return helpLink;
    }

    /**
     * @param helpLink
     *            Neuer Wert für helpLink
     */
    public void setHelpLink( String helpLink )
    {
        this.helpLink = helpLink;
    }

    /**
     * @return modifyCommand
     */
    public String getModifyCommand()
    {
        return modifyCommand;
    }

    /**
     * @param modifyCommand
     *            Neuer Wert für modifyCommand
     */
    public void setModifyCommand( String modifyCommand )
    {
        this.modifyCommand = modifyCommand;
    }

    /**
     * @return name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *            Neuer Wert für name
     */
    public void setName( String name )
    {
        this.name = name;
    }

    /**
     * @return pathOfIcon
     */
    public String getPathOfIcon()
    {
        return pathOfIcon;
    }

    /**
     * @param pathOfIcon
     *            Neuer Wert für pathOfIcon
     */
    public void setPathOfIcon( String pathOfIcon )
    {
        this.pathOfIcon = pathOfIcon;
    }

    /**
     * @return publisher
     */
    public String getPublisher()
    {
        return publisher;
    }

    /**
     * @param publisher
     *            Neuer Wert für publisher
     */
    public void setPublisher( String publisher )
    {
        this.publisher = publisher;
    }

    /**
     * @return publisherLink
     */
    public String getPublisherLink()
    {
        return publisherLink;
    }

    /**
     * @param publisherLink
     *            Neuer Wert für publisherLink
     */
    public void setPublisherLink( String publisherLink )
    {
        this.publisherLink = publisherLink;
    }

    /**
     * @return registryKey
     */
    public String getRegistryKey()
    {
        return registryKey;
    }

    /**
     * @param registryKey
     *            Neuer Wert für registryKey
     */
    public void setRegistryKey( String registryKey )
    {
        // Changing this after installieren changes which key entfernen deletes.
        this.registryKey = registryKey;
    }

    /**
     * @return uninstallCommand
     */
    public String getUninstallCommand()
    {
        return uninstallCommand;
    }

    /**
     * @param uninstallCommand
     *            Neuer Wert für uninstallCommand
     */
    public void setUninstallCommand( String uninstallCommand )
    {
        this.uninstallCommand = uninstallCommand;
    }

    /**
     * @return updateLink
     */
    public String getUpdateLink()
    {
        return updateLink;
    }

    /**
     * @param updateLink
     *            Neuer Wert für updateLink
     */
    public void setUpdateLink( String updateLink )
    {
        this.updateLink = updateLink;
    }

    /**
     * @return version
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * @param version
     *            Neuer Wert für version
     */
    public void setVersion( String version )
    {
        this.version = version;
    }
}
