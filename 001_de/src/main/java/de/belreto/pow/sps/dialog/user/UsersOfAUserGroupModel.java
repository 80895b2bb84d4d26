/*
 * Serves one user group's members as a two-column Swing table of login and name, with a lookup
 * from row to user. The group is fixed by the constructor; another group needs a new model.
 */
package de.belreto.pow.sps.dialog.user;

import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.User;
import de.belreto.pow.sps.model.UserGroup;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the members of one user group, read once from SPSManager in the constructor: login
 * and name.
 */
public class UsersOfAUserGroupModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	ArrayList<User> users;

	public UsersOfAUserGroupModel(UserGroup userGroup) {
		// Row i of the table is element i of this list.
		users = SPSManager.getInstance().getUsersOfUserGroup(userGroup);
	}

	@Override
	public int getRowCount() {
		return users.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		User user = users.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return user.getLogin();
		case 1:
			return user.getName();
		}
		// Any other column index gives null.
		return null;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return UsersOfAUserGroupDialog.getText("ListColumnLogin");
		case 1:
			return UsersOfAUserGroupDialog.getText("ListColumnName");
		}
		return "";
	}

	public User getUserByRow(int selectedRow) {
		// A row outside the list, such as -1 for no selection, makes ArrayList.get throw
		// IndexOutOfBoundsException.
		return users.get(selectedRow);
	}
}
