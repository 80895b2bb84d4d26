/*
 * Passes the three password arrays straight to the SPSManager singleton and returns its message
 * unchanged.
 */
package de.belreto.pow.sps.dialog;

import de.belreto.pow.sps.SPSManager;

public class ChangePasswordDAOServer implements ChangePasswordDAO {

    @Override
    public String tryToSavePassword(char[] oldPassword, char[] newPassword, char[] newpasswordConfirm) {
        return SPSManager.getInstance().savePassword(oldPassword, newPassword, newpasswordConfirm);
    }
}
