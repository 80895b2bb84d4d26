/*
 * Holds one access level as an int code and lets it be listed, shown as text and compared by that
 * code alone.
 */
package de.belreto.pow.sps.model;

import de.belreto.pow.Application;

import java.util.ArrayList;

public class Access {
    int access;

    public Access() {
        access = 0;
    }

    public Access(int access) {
        this.access = access;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    @Override
	public String toString() {
        // The display text is looked up under the key "Access" plus the code, e.g. "Access2" for
        // Privilege.RW.
        return Application.getText("Access" + access);
    }

    /**
     * Returns a fresh list each call, ordered from no access through read-only to read-write.
     */
    public static ArrayList<Access> getAccessList() {
        ArrayList<Access> list = new ArrayList<Access>();
        list.add(new Access(Privilege.NOACCESS));
        list.add(new Access(Privilege.RO));
        list.add(new Access(Privilege.RW));
        return list;
    }

    @Override
	public boolean equals(Object obj) {
        // Two instances are equal exactly when their codes match, so hashCode returns the code
        // itself.
        if (obj instanceof Access && access == ((Access) obj).getAccess()) {
        	return true;
        }
        return false;
    }

    @Override
	public int hashCode() {
        return access;
    }
}
