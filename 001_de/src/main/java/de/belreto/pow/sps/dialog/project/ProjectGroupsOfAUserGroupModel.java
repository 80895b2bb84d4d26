/*
 * Table model that lists every project group from SPSManager, with a second column holding one
 * user group's access to it at the local location. Privileges are read in the constructor and read
 * again after each setValueAt, then indexed by project group; a group without a privilege shows
 * NOACCESS. Editing column 1 deletes, updates or creates a privilege through SPSManager, depending
 * on the chosen access and whether a privilege already exists. Row order is the order of the list
 * that getProjectGroups returns.
 */
package de.belreto.pow.sps.dialog.project;

import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.Access;
import de.belreto.pow.sps.model.Location;
import de.belreto.pow.sps.model.Privilege;
import de.belreto.pow.sps.model.PrivilegeEx;
import de.belreto.pow.sps.model.ProjectGroup;
import de.belreto.pow.sps.model.UserGroup;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

public class ProjectGroupsOfAUserGroupModel extends AbstractTableModel {
  private static final long serialVersionUID = 5325737641275295316L;

  UserGroup userGroup;

  /**
   * Row source: row i is element i of this list.
   */
  ArrayList<ProjectGroup> projectGroups;

  ArrayList<PrivilegeEx> selectedPrivileges;

  /**
   * Lookups depend on ProjectGroup's equals and hashCode matching between the group list and the
   * privileges.
   */
  HashMap<ProjectGroup, PrivilegeEx> selectedProjectGroups;

  public ProjectGroupsOfAUserGroupModel(final UserGroup userGroup) {
    super();
    this.userGroup = userGroup;

    SPSManager spsManager = SPSManager.getInstance();
    projectGroups = spsManager.getProjectGroups();
    // Only privileges tied to the local location's GUID are loaded.
    selectedPrivileges =
        spsManager.getPrivileges(userGroup, spsManager.getGuid(spsManager.getLocalLocation()));
    selectedProjectGroups = getSelectedProjectGroups(selectedPrivileges);
  }

  private HashMap<ProjectGroup, PrivilegeEx> getSelectedProjectGroups(
      final ArrayList<PrivilegeEx> selectedPrivileges) {
    HashMap<ProjectGroup, PrivilegeEx> selectedProjectGroups =
        new HashMap<ProjectGroup, PrivilegeEx>();
    for (PrivilegeEx privilege : selectedPrivileges) {
      // If two privileges name the same project group, the later one overwrites the earlier.
      selectedProjectGroups.put(privilege.getProjectGroup(), privilege);
    }
    return selectedProjectGroups;
  }

  @Override
  public int getRowCount() {
    return projectGroups.size();
  }

  @Override
  public int getColumnCount() {
    return 2;
  }

  @Override
  public String getColumnName(final int column) {
    switch (column) {
      case 0:
        return ProjectGroupsOfAUserGroupDialog.getText("ColumnProjectGroupName");
      case 1:
        return ProjectGroupsOfAUserGroupDialog.getText("ColumnProjectGroupSelected");
    }

    // Any column other than 0 or 1 gets an empty header.
    return "";
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // rowIndex must be below getRowCount, or the list throws IndexOutOfBoundsException.
    ProjectGroup projectGroup = projectGroups.get(rowIndex);
    switch (columnIndex) {
      case 0:
        return projectGroup.getName();
      case 1:
        final Privilege privilege = selectedProjectGroups.get(projectGroup);
        if (privilege == null) {
          // A missing privilege is shown as NOACCESS, so every row has a value the combo editor
          // can display. A new Access is built on each call.
          return new Access(Privilege.NOACCESS);
        }
        return new Access(privilege.getAccess());
    }
    return null;
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    ProjectGroup projectGroup = projectGroups.get(rowIndex);
    Privilege privilege = selectedProjectGroups.get(projectGroup);
    if (columnIndex == 1) {
      Access access = (Access) aValue;
      // Only NOACCESS, RO and RW cause a write; any other access value stores nothing.
      switch (access.getAccess()) {
        case Privilege.NOACCESS:
          // Choosing NOACCESS where no privilege exists needs no store call.
          if (privilege != null) {
            SPSManager.getInstance().deletePrivilege(privilege);
          }
          break;
        case Privilege.RO:
        case Privilege.RW:
          if (privilege != null) {
            privilege.setAccess(access.getAccess());
            SPSManager.getInstance().updatePrivilege(privilege);
          } else {
            // The new privilege links the project group, this user group and the local location by
            // both its id and its GUID, with id 0.
            privilege = new Privilege();
            privilege.setId(0);
            privilege.setProjectGroupId(projectGroup.getId());
            privilege.setUserGroupId(userGroup.getId());
            Location location = SPSManager.getInstance().getLocalLocation();
            privilege.setLocationId(location.getId());
            privilege.setLocationGUID(SPSManager.getInstance().getGuid(location));
            privilege.setAccess(access.getAccess());
            privilege = SPSManager.getInstance().createPrivilege(privilege);
          }
          break;
      }
    }

    // Reloading after each edit keeps the map in step with what was stored. For example, setting
    // RO on a group without a privilege creates one; the reload puts it in the map, so a later RW
    // on the same row updates it instead of creating a second one.
    SPSManager spsManager = SPSManager.getInstance();
    selectedPrivileges =
        spsManager.getPrivileges(userGroup, spsManager.getGuid(spsManager.getLocalLocation()));
    selectedProjectGroups = getSelectedProjectGroups(selectedPrivileges);
  }

  public ProjectGroup getProjectGroupByRow(int selectedRow) {
    return projectGroups.get(selectedRow);
  }

  /**
   * Linear search by equals; returns -1 when the group is not listed.
   */
  public int getRowOfProjectGroup(final ProjectGroup projectGroup) {
    for (int i = 0; i < projectGroups.size(); i++) {
      if (projectGroups.get(i).equals(projectGroup)) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case 0:
        return String.class;
      case 1:
        return Access.class;
    }
    return null;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    switch (columnIndex) {
      case 0:
        return false;
      case 1:
        return true;
    }
    return false;
  }

}
