/*
 * Stand-in for JDIC's org.jdesktop.jdic.tray.SystemTray (native library, no registry serves it).
 * Hands the icon on to java.awt.SystemTray where the desktop has a tray; else the icon stays
 * unshown and the program runs on.
 */
package org.jdesktop.jdic.tray;

import java.awt.AWTException;
import java.awt.GraphicsEnvironment;

public class SystemTray {

	private static final SystemTray DEFAULT = new SystemTray();

	private SystemTray() {
	}

	public static SystemTray getDefaultSystemTray() {
		return DEFAULT;
	}

	public void addTrayIcon(TrayIcon trayIcon) {
		if (GraphicsEnvironment.isHeadless() || !java.awt.SystemTray.isSupported()) {
			return;
		}
		try {
			java.awt.SystemTray.getSystemTray().add(trayIcon.getAwtTrayIcon());
		} catch (AWTException e) {
			// no tray on this desktop: the icon stays unshown
		}
	}

	public void removeTrayIcon(TrayIcon trayIcon) {
		if (!GraphicsEnvironment.isHeadless() && java.awt.SystemTray.isSupported()) {
			java.awt.SystemTray.getSystemTray().remove(trayIcon.getAwtTrayIcon());
		}
	}
}
