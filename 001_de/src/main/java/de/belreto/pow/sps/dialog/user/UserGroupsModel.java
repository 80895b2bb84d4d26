/*
 * A read-only one-column table model of user group names. It holds the list SPSManager returns
 * when it is built and never asks again, so callers create a new model to show changes.
 */
package de.belreto.pow.sps.dialog.user;

import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.UserGroup;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class UserGroupsModel extends AbstractTableModel
{
	private static final long	serialVersionUID	= 5325737641275295316L;
	ArrayList<UserGroup>	userGroups;

	public UserGroupsModel()
	{
		userGroups = SPSManager.getInstance().getUserGroups();

	}

	@Override
	public int getRowCount()
	{
		return userGroups.size();
	}

	@Override
	public int getColumnCount()
	{
		return 1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// An index outside the list throws from ArrayList.get, and any column other than 0 yields
		// null.
		UserGroup userGroup = userGroups.get(rowIndex);
		if (columnIndex == 0)
			return userGroup.getName();

		return null;

	}

	@Override
	public String getColumnName(int column)
	{
		return UserGroupsDialog.getText("ListColumnName");
	}

	public UserGroup getUserGroupByRow(int selectedRow)
	{
		return userGroups.get(selectedRow);
	}

	/**
	 * Searches by equals and returns the first matching index, or -1 when the group is absent.
	 */
	public int getRowOfUserGroup(UserGroup selctedUserGroup)
	{
		for (int i = 0; i < userGroups.size(); i++)
		{
			if (userGroups.get(i).equals(selctedUserGroup))
				return i;
		}
		return -1;
	}
}
