package de.belreto.pow.sps.dialog;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.password.LoginManager;
import de.belreto.pow.sps.SPSManager;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Is responsible for login the Admin
 */
public class LoginDialog {

	private LoginDialog() {
	};

	/**
	 * opens the Login Dialog and checks the users password
	 * 
	 * @return true if the password was correct and the user is now logged in
	 */
	public static boolean isAdminLoggedIn() {

		// Once LoginManager reports a login, this returns true without prompting again.
		if (LoginManager.getInstance().isAdminLoggedIn()) {
			return true;
		}

		final JPasswordField passwordField = new JPasswordField();
		final Object[] message = {
				Application.getText("TIME_REPORT_LOGIN_PLEASE_ENTER_PASSWORD") + "\n"
				, passwordField
		};

		final int answere = JOptionPane.showConfirmDialog(ApplicationWindow.getInstance(), message, Application.getText("TIME_REPORT_LOGIN_TITLE"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

		// Cancel or closing the prompt returns false with no message; only a wrong password shows
		// one.
		if (answere == JOptionPane.OK_OPTION) {
			final String password = new String(passwordField.getPassword());
			if (!SPSManager.getInstance().checkPassword(password)) {
				JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("TIME_REPORT_LOGIN_PASSWOR_IS_WRONG"));
				return false;
			} else {
				// The login state is stored in LoginManager, so later calls skip the prompt.
				LoginManager.getInstance().setAdminLoggedIn();
				return true;
			}
		}

		return false;
	}
}
