package de.belreto.pow.sps.dialog;

/**
 * Saves a changed password. Implementations either store it locally or
 * delegate the request to the server.
 */
public interface ChangePasswordDAO {

    /**
     * Returns a status message that ChangePasswordDialog compares against fixed texts.
     */
    public String tryToSavePassword(char[] oldPassword, char[] newPassword, char[] newpasswordConfirm);
}
