/*
 * Puts one icon in the system tray, with the licensed application name as its tooltip and a popup
 * menu holding only the shared close-application action; activating the icon runs the shared
 * StartAPV action. All of this happens in the constructor, so each instance adds another icon.
 */
package de.belreto.pow;

import de.belreto.pow.action.CentralAction;
import de.belreto.pow.util.license.LicenseManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;

/**
 * Manages the tray icon.
 */
public class TrayIconManager
{

    /**
     * Standard constructor adding the tray icon to the system tray.
     */
    public TrayIconManager()
    {
        final TrayIcon trayicon = new TrayIcon(Application.getIcon("info.gif"), LicenseManager.getInstance().getApplicationName());

        JPopupMenu menu = new JPopupMenu();
        menu.add(CentralAction.getAction(CentralAction.Types.CloseApplication));
        trayicon.setPopupMenu(menu);
        trayicon.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // The tray event is not passed on; the StartAPV action receives null as its event.
                CentralAction.getAction(CentralAction.Types.StartAPV).actionPerformed(null);
            }
        });
        SystemTray.getDefaultSystemTray().addTrayIcon(trayicon);
    }

}
