/*
 * Opens dialogs, shows message boxes and asks for passwords. The open methods create a JDialog
 * subclass by reflection through its (owner, boolean) constructor, passing true, then pack it,
 * centre it on the usable screen area from ApplicationWindow and show it. finishopen does the same
 * last three steps for a dialog that is already built. Errors are printed to the console instead
 * of being thrown.
 */
package de.belreto.pow.util;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class UiUtil {

	public static void open(Class dialog, Frame myFrame) {
		try {
			// The class must be a JDialog with a public (Frame, boolean) constructor, otherwise
			// the exception is caught and reported as not found.
			JDialog myDialog = (JDialog) Class.forName(dialog.getName()).getConstructor(new Class[] { Frame.class, boolean.class }).newInstance(new Object[] { myFrame, new Boolean(true) });
			myDialog.pack();
			myDialog.setLocation(getPreferedPosition(myDialog.getSize()));
			System.out.println("UiUtil - open: " + myDialog.getSize());
			myDialog.setVisible(true);
		} catch (Exception e) {
			System.out.println("Dialog " + dialog.getName() + " not found");
			e.printStackTrace();
		}
	}

	public static void open(Class dialog, Dialog parentDialog) {
		try {
			// Works like the Frame version but needs a public (Dialog, boolean) constructor.
			JDialog myDialog = (JDialog) Class.forName(dialog.getName()).getConstructor(new Class[] { Dialog.class, boolean.class }).newInstance(new Object[] { parentDialog, new Boolean(true) });
			myDialog.pack();
			myDialog.setLocation(getPreferedPosition(myDialog.getSize()));
			myDialog.setVisible(true);
		} catch (Exception e) {
			System.out.println("Dialog " + dialog.getName() + " not found");
			e.printStackTrace();
		}
	}

	/**
	 * parentDialog is not used, so the dialog is centred on the screen area and not on the parent.
	 */
	public static void finishopen(JDialog myDialog, Dialog parentDialog) {
		try {
			myDialog.pack();
			myDialog.setLocation(getPreferedPosition(myDialog.getSize()));
			myDialog.setVisible(true);
		} catch (Exception e) {
			System.out.println("Dialog " + myDialog.getClass().getName() + " made errors");
			e.printStackTrace();
		}
	}


	public static void finishopen(JDialog myDialog) {
		try {
			myDialog.pack();
			myDialog.setLocation(getPreferedPosition(myDialog.getSize()));
			myDialog.setVisible(true);
		} catch (Exception e) {
			System.out.println("Dialog " + myDialog.getClass().getName() + " made errors");
			e.printStackTrace();
		}
	}

	/**
	 * Clamps the size to the usable screen area and then centres it. For example, a 400x300 dialog
	 * on a 1280x1000 area is placed at (440, 350). The passed Dimension is changed in place, but
	 * only the returned point is used.
	 */
	private static Point getPreferedPosition(Dimension framesize) {
		Rectangle rec = ApplicationWindow.getUseableScreenSize();
		Dimension screensize = new Dimension(rec.width, rec.height);
		framesize.width = Math.min(framesize.width, screensize.width);
		framesize.height = Math.min(framesize.height, screensize.height);
		return new Point((screensize.width - framesize.width) / 2, (screensize.height - framesize.height) / 2);
	}

	public static void showDbMessage(String message) {
		// Puts the localized GeneralShowDBMessage text on its own line above the message.
		showMessage(Application.getText("GeneralShowDBMessage") + "\n" + message);
	}
	
	/**
	 * Shows the message without a parent window, so the main window is not created for it.
	 */
	public static void showDirectMessage(String message) {
		JOptionPane.showMessageDialog(null, message);
	}

	public static void showMessage(String message) {	
		// Centres the box on the application window instead of the screen.
		JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), message);
	}
	
	public static String getPassword(String label, String title) {
		JPasswordField pf = new JPasswordField();
		Object[] message = { label+'\n', pf };
		int result = JOptionPane.showConfirmDialog(ApplicationWindow.getInstance(), message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Returns the typed password on OK, and null on cancel or when the box is closed.
		if (result == JOptionPane.OK_OPTION) {
			return new String(pf.getPassword());
		} else {
			return null;
		}
	}
}
