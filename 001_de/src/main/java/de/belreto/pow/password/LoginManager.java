/*
 * Keeps two login flags, one for the time-report server and one for the admin, in a single lazily
 * created instance so that they carry over between prompts. The isServerSucessfullyLoggedIn and
 * isAdminSucessfullyLoggedIn methods return true at once when their flag is already set. Otherwise
 * they show a modal password prompt through askForPassword and check the entry: the server
 * password goes to TimeReportManager, the admin password to ConfigManager. A correct entry sets
 * the flag and a wrong one shows a message. A flag stays set until its reset method is called.
 */
package de.belreto.pow.password;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.control.exception.UnsupportedVersionException;
import de.belreto.pow.timereport.TimeReportManager;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class LoginManager {

    /**
     * Created on the first getInstance call and returned to every later caller, so both flags hold
     * across calls.
     */
    private static LoginManager loginManager;
    private boolean adminLoggedIn = false;
    private boolean serverLoggedIn = false;
    
    /**
     * Private, so the only instance comes from getInstance.
     */
    private LoginManager() {
        
    }
    
    public static LoginManager getInstance() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }
    
    public boolean isServerLoggedIn() {
        return this.serverLoggedIn;
    }
    
    /**
     * Private: the server flag is only set after checkPassword accepts the entered password.
     */
    private void setServerLoggedIn() {
        this.serverLoggedIn = true;
    }
    
    public void resetServerLoggedIn() {
        this.serverLoggedIn = false;
    }
    
    public boolean isAdminLoggedIn() {
        return this.adminLoggedIn;
    }
    
    /**
     * Public, unlike the server setter, so callers can set the admin flag without any prompt.
     */
    public void setAdminLoggedIn() {
        this.adminLoggedIn = true;
    }
    
    public void resetAdminLoggedIn() {
        this.adminLoggedIn = false;
    }
    
    /**
     * Shows the message above a password field in a modal dialog owned by the application window.
     * Returns the typed text only when OK is pressed; Cancel or closing the window returns null.
     */
    private static String askForPassword(String title, String message) {
        final JPasswordField passwordField = new JPasswordField();
        final JOptionPane optionPane = new JOptionPane(new Object[] {message, passwordField}, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        final JDialog dialog = optionPane.createDialog(ApplicationWindow.getInstance(), title);
        // The field is given focus only once the dialog is shown, because a component cannot take
        // focus before its window is visible.
        dialog.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                passwordField.requestFocusInWindow();
            }
        });
        // The dialog from createDialog is modal, so this call blocks until the user presses a
        // button or closes the window.
        dialog.setVisible(true);
        // the value is null when the dialog window is closed
        Object result = optionPane.getValue();
        dialog.dispose();

        // Cancel yields an Integer other than OK_OPTION and closing yields a non-Integer, so both
        // of these fall through to null.
        if (result instanceof Integer && ((Integer) result).intValue() == JOptionPane.OK_OPTION) {
            return new String(passwordField.getPassword());
        } else {
            return null;
        }
    }
    
    public boolean isServerSucessfullyLoggedIn() {
        // check if not already logged in
        if (isServerLoggedIn()) {
            return true;
        }

        // ask server password
        String password = askForPassword(Application.getText("TIME_REPORT_LOGIN_TITLE"), Application .getText("TIME_REPORT_LOGIN_PLEASE_ENTER_PASSWORD"));

        // A null password means the prompt was cancelled or closed; false is returned without any
        // message.
        if (password != null) {
            try {
                // check server password
                if (!TimeReportManager.getInstance().checkPassword(password)) {
                    JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("TIME_REPORT_LOGIN_PASSWOR_IS_WRONG"));
                    return false;
                } else {
                    // password is correct
                    setServerLoggedIn();
                }
            } catch (UnsupportedVersionException e) {
                // When checkPassword reports an unsupported version, a message is shown and the
                // flag stays unset.
                JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("HAS_TO_BE_A_DATABASE"));
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
    
    /**
     * Same flow as the server login, but the entry is checked against the AdminPassword property.
     */
    public boolean isAdminSucessfullyLoggedIn() {

        // check if not already logged in
        if (isAdminLoggedIn()) {
            return true;
        }

        // ask for admin password
        String password = askForPassword(Application.getText("TIME_REPORT_LOGIN_TITLE"), Application.getText("TIME_REPORT_LOGIN_PLEASE_ENTER_PASSWORD"));

        if (password != null) {
            // password is entered
            if (ConfigManager.checkProperty(ConfigManager.PropertyType.AdminPassword, password)) {
                // password is correct
                setAdminLoggedIn();
                return true;
            } else {
                // password is wrong
                JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("TIME_REPORT_LOGIN_PASSWOR_IS_WRONG"));
                return false;
            }
        } else {
            return false;
        }

    }
}
