/*
 * Extends a privilege with the ProjectGroup and UserGroup objects its ids refer to. The objects
 * have to be set separately, because no constructor fills them.
 */
package de.belreto.pow.sps.model;

public class PrivilegeEx extends Privilege {
    private static final long serialVersionUID = 5974121854110427532L;
    ProjectGroup projectGroup;
    UserGroup userGroup;

    public ProjectGroup getProjectGroup() {
        return projectGroup;
    }

    public void setProjectGroup(ProjectGroup projectGroup) {
        this.projectGroup = projectGroup;
    }

    public UserGroup getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(UserGroup userGroup) {
        this.userGroup = userGroup;
    }

    public PrivilegeEx() {
        super();
    }

    /**
     * Copies the ids, access and GUID from an existing privilege but leaves projectGroup and
     * userGroup null; the source must have an id set, since it is unboxed with intValue.
     */
    public PrivilegeEx(Privilege privilege) {
        super(privilege.getId().intValue(), privilege.getProjectGroupId(), privilege.getUserGroupId(), privilege.getLocationId(), privilege.getAccess(), privilege.getLocationGUID());
    }

    /**
     * Here access comes before locationId, and the two are swapped back into Privilege's order
     * when passed to super.
     */
    public PrivilegeEx(int id, int projectGroupId, int userGroupId, int access, int locationId, String locationGUID) {
        super(id, projectGroupId, userGroupId, locationId, access, locationGUID);
    }
}
