/*
 * Stand-in for JDIC's org.jdesktop.jdic.tray.TrayIcon (native library, no registry serves it):
 * an icon with a tooltip, a Swing popup menu and action listeners, shown through java.awt.TrayIcon
 * by SystemTray. A left click fires the action listeners, a right click opens the popup menu.
 */
package org.jdesktop.jdic.tray;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class TrayIcon {

	private final Icon icon;
	private final String caption;
	private JPopupMenu popupMenu;
	private final List<ActionListener> listeners = new ArrayList<ActionListener>();
	private java.awt.TrayIcon awtTrayIcon;

	public TrayIcon(Icon icon, String caption) {
		this.icon = icon;
		this.caption = caption;
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		listeners.remove(listener);
	}

	java.awt.TrayIcon getAwtTrayIcon() {
		if (awtTrayIcon == null) {
			Image image = (icon instanceof ImageIcon) ? ((ImageIcon) icon).getImage() : null;
			awtTrayIcon = new java.awt.TrayIcon(image, caption);
			awtTrayIcon.setImageAutoSize(true);
			awtTrayIcon.addMouseListener(new MouseAdapter() {
				// X11 reports the popup trigger on the press, Windows on the release: both are checked.
				public void mousePressed(MouseEvent e) {
					showPopup(e);
				}

				public void mouseReleased(MouseEvent e) {
					if (!showPopup(e) && e.getButton() == MouseEvent.BUTTON1) {
						fireAction();
					}
				}
			});
		}
		return awtTrayIcon;
	}

	private boolean showPopup(MouseEvent e) {
		if (!e.isPopupTrigger() || popupMenu == null) {
			return false;
		}
		popupMenu.setLocation(e.getXOnScreen(), e.getYOnScreen());
		popupMenu.setInvoker(popupMenu);
		popupMenu.setVisible(true);
		return true;
	}

		private void fireAction() {
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, caption);
		for (ActionListener listener : new ArrayList<ActionListener>(listeners)) {
			listener.actionPerformed(event);
		}
	}
}
