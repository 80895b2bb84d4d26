/*
 * Links one project group and one user group at one location with an access level. It stores both
 * the numeric location id and a location GUID. The access level uses the NOACCESS, RO and RW codes
 * defined here, which Access also uses for its list.
 */
package de.belreto.pow.sps.model;

import de.belreto.util.Model;

public class Privilege extends Model {

    /**
     * These codes are the values expected in the access field and order the levels from none (0)
     * to read-write (2).
     */
    public static final int NOACCESS = 0;
    public static final int RO = 1;
    public static final int RW = 2;

    private static final long serialVersionUID = 7796741819224267979L;
    private int projectGroupId;
    private int userGroupId;
    private int locationId;
    private String locationGUID;
    private int access;

    public Privilege() {
    }

    /**
     * The id comes first here, and locationId comes before access; PrivilegeEx relies on this
     * order when it delegates.
     */
    public Privilege(int id, int projectGroupId, int userGroupId, int locationId, int access, String locationGUID) {
        setAccess(access);
        setLocationId(locationId);
        setProjectGroupId(projectGroupId);
        setUserGroupId(userGroupId);
        setId(id);
        setLocationGUID(locationGUID);
    }

    @Override
    public String getIdentifier() {
        // Its identifier is the text form of the id inherited from Model, so a privilege with id 7
        // is identified as "7".
        return getId().toString();
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getProjectGroupId() {
        return projectGroupId;
    }

    public void setProjectGroupId(int projectGroupId) {
        this.projectGroupId = projectGroupId;
    }

    public int getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(int userGroupId) {
        this.userGroupId = userGroupId;
    }

    public String getLocationGUID() {
        return locationGUID;
    }

    public void setLocationGUID(String locationGUID) {
        this.locationGUID = locationGUID;
    }
}
