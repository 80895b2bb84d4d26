/*
 * Compares the new password with its confirmation first, then checks the old one against the
 * stored admin property, and stores the new password only if both pass. It returns one of three
 * fixed messages.
 */
package de.belreto.pow.sps.dialog;

import de.belreto.pow.configuration.ConfigManager;

public class ChangePasswordDAOAdmin implements ChangePasswordDAO {

    @Override
    public String tryToSavePassword(char[] oldPassword, char[] newPassword, char[] newpasswordConfirm) {
        if (!new String(newPassword).equals(new String(newpasswordConfirm))) {
            return "New Password does not match to confirm!";
        } else if (!ConfigManager.checkProperty(ConfigManager.PropertyType.AdminPassword, new String(oldPassword))) {
            return "Old Password does not match!";
        } else {
            ConfigManager.setProperty(ConfigManager.PropertyType.AdminPassword, new String(newPassword));
            return "Password changed";
        }
    }
}
