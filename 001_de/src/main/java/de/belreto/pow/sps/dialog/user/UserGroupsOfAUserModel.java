/*
 * Table model for one user's group memberships: the rows are all user groups, column 0 holds the
 * group name, and column 1 holds a Boolean telling whether the user is in that group. Both lists
 * are fetched from SPSManager once, in the constructor. Ticking or clearing a box writes the
 * change through SPSManager and mirrors it in selectedUserGroups, so the table stays consistent
 * without fetching again.
 */
package de.belreto.pow.sps.dialog.user;

import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.User;
import de.belreto.pow.sps.model.UserGroup;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class UserGroupsOfAUserModel extends AbstractTableModel {

	private static final long serialVersionUID = 5325737641275295316L;

	User user;

	ArrayList<UserGroup> userGroups;

	ArrayList<UserGroup> selectedUserGroups;

	public UserGroupsOfAUserModel(User user) {
		this.user = user;
		this.userGroups = SPSManager.getInstance().getUserGroups();
		this.selectedUserGroups = SPSManager.getInstance().getUserGroupsOfUser(user);
	}

	@Override
	public int getRowCount() {
		return userGroups.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		UserGroup userGroup = userGroups.get(rowIndex);

		switch (columnIndex) {
		case 0:
			return userGroup.getName();

		case 1:
			// Membership goes by UserGroup.equals through contains, and the result is autoboxed to
			// match Boolean in getColumnClass.
			return selectedUserGroups.contains(userGroup);
		}
		return null;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		UserGroup userGroup = userGroups.get(rowIndex);

		switch (columnIndex) {
		case 1:
			// Each branch checks the local list first, so re-ticking a ticked box creates no
			// duplicate, and clearing an unticked one deletes nothing.
			if ((Boolean) aValue) {
				if (!selectedUserGroups.contains(userGroup)) {
					SPSManager.getInstance().createUserGroupOfUser(user, userGroup);
					selectedUserGroups.add(userGroup);
				}
			} else {
				if (selectedUserGroups.contains(userGroup)) {
					SPSManager.getInstance().deleteUserGroupOfUser(user, userGroup);
					selectedUserGroups.remove(userGroup);
				}
			}
		}
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return UserGroupsOfAUserDialog.getText("ListColumnUserGroupName");
		case 1:
			return UserGroupsOfAUserDialog.getText("ListColumnUserGroupSelected");
		}
		return "";
	}

	public UserGroup getUserGroupByRow(int selectedRow) {
		return userGroups.get(selectedRow);
	}

	public int getRowOfUserGroup(UserGroup userGroup) {
		for (int i = 0; i < userGroups.size(); i++) {
			if (userGroups.get(i).equals(userGroup))
				return i;
		}
		// -1 when the group is not among the rows.
		return -1;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return String.class;
		case 1:
			// Boolean makes JTable draw and edit this column as a checkbox.
			return Boolean.class;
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
