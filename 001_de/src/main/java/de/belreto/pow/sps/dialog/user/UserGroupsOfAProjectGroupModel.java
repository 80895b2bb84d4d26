/*
 * A two-column table model, user group name and access, for one project group at one location. It
 * loads the location's user groups, that project group's privileges there, and the location GUID,
 * and maps each group to its privilege. A group with no privilege shows as NOACCESS. Setting
 * column 1 deletes, updates or creates the privilege through SPSManager and then reloads the
 * privileges and the map, so later reads show what was stored. Only the access column is editable.
 */
package de.belreto.pow.sps.dialog.user;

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

public class UserGroupsOfAProjectGroupModel extends AbstractTableModel
{
	private static final long		serialVersionUID	= 5325737641275295316L;
	private ProjectGroup					projectGroup;
	private ArrayList<UserGroup>	userGroups;
	private ArrayList<PrivilegeEx>		selectedPrivileges;
	private HashMap<UserGroup,PrivilegeEx>	selectedUserGroups;
	private String					guid;
	private Location location;

	public UserGroupsOfAProjectGroupModel(ProjectGroup projectGroup, Location location)
	{
		this.projectGroup = projectGroup;
		this.location = location;
		userGroups = SPSManager.getInstance().getUserGroups(location);
		selectedPrivileges = SPSManager.getInstance().getPrivileges(projectGroup, location);
		// Keys rely on UserGroup equals and hashCode. If two privileges name the same group, the
		// later one in the list wins.
		selectedUserGroups = getSelectedUserGroups(selectedPrivileges);
		// Kept for stamping privileges this model creates.
		guid = SPSManager.getInstance().getGuid(location);

	}

	private HashMap<UserGroup,PrivilegeEx> getSelectedUserGroups(ArrayList<PrivilegeEx> selectedPrivileges)
	{
		HashMap<UserGroup,PrivilegeEx> selectedProjectGroups = new HashMap<UserGroup,PrivilegeEx>();
		// A failed privileges query gives null, which leaves every group without a privilege.
		if (selectedPrivileges == null)
			return selectedProjectGroups;
		for (PrivilegeEx privilege : selectedPrivileges)
			selectedProjectGroups.put(privilege.getUserGroup(),privilege);
		return selectedProjectGroups;
	}

	@Override
	public int getRowCount()
	{
		return userGroups.size();
	}

	@Override
	public int getColumnCount()
	{
		return 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		UserGroup userGroup = userGroups.get(rowIndex);
		switch (columnIndex)
		{
		case 0:
			return userGroup.getName();
		case 1:
			// A group missing from the map is shown as NOACCESS.
			Privilege privilege = selectedUserGroups.get(userGroup);
			if(privilege == null)
				return new Access(Privilege.NOACCESS);
			return new Access(privilege.getAccess());
		default:
			return null;
		}

	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		UserGroup userGroup = userGroups.get(rowIndex);
		Privilege privilege = selectedUserGroups.get(userGroup);
		if (columnIndex == 1)
		{
			Access access = (Access) aValue;
			switch (access.getAccess())
			{
			case Privilege.NOACCESS:
				if (privilege != null)
					SPSManager.getInstance().deletePrivilege(privilege);
				break;

			case Privilege.RO:
			case Privilege.RW:
				if (privilege != null)
				{
					privilege.setAccess(access.getAccess());
					SPSManager.getInstance().updatePrivilege(privilege);
				} else
				{
					privilege = new Privilege();
					privilege.setId(0);
					privilege.setUserGroupId(userGroup.getId());
					privilege.setProjectGroupId(projectGroup.getId());
					privilege.setLocationId(location.getId());
					privilege.setLocationGUID(guid);
					privilege.setAccess(access.getAccess());
					// The returned privilege is not kept here, because the reload below reads it
					// back from SPSManager.
					privilege = SPSManager.getInstance().createPrivilege(privilege);
				}
				break;
			default:
				break;
			}
		}
		// Re-reading after every edit replaces the map, so getValueAt reflects stored state, not
		// the value just typed.
		selectedPrivileges = SPSManager.getInstance().getPrivileges(projectGroup, location);
		selectedUserGroups = getSelectedUserGroups(selectedPrivileges);
	}

	@Override
	public String getColumnName(int column)
	{
		switch (column)
							{
		case 0:
			return UserGroupsOfAProjectGroupDialog.getText("ColumnProjectGroupName");
		case 1:
			return UserGroupsOfAProjectGroupDialog.getText("ColumnProjectGroupSelected");
		default:
			return "";
		}
							}

	/**
	 * Returns the user group at the given row.
	 */
	public UserGroup getProjectGroupByRow(int selectedRow)
							{
		return userGroups.get(selectedRow);
							}

	/**
	 * Searches by equals and returns -1 when the group is not listed.
	 */
	public int getRowOfUserGroup(UserGroup userGroup)
							{
		for (int i = 0; i < userGroups.size(); i++)
								{
			if (userGroups.get(i).equals(userGroup))
				return i;
								}
		return -1;
							}

	/**
	 * Reporting Access.class for column 1 is what makes the JTable use the Access combo box editor
	 * registered by the dialog.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex)
							{
		switch (columnIndex)
		{
		case 0:
		return String.class;
		case 1:
		return Access.class;
		default:
		return null;
		}
							}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
							{
		switch (columnIndex)
		{
		case 0:
		return false;
		case 1:
		return true;
		default:
		return false;
		}
							}
}
