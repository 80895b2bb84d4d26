package de.belreto.pow.sps.dialog.user;

import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.User;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the users, read once from SPSManager in the constructor: login and name.
 */
public class UsersModel extends AbstractTableModel
{
	private static final long	serialVersionUID	= 1L;
	ArrayList<User>	users;

	public UsersModel()
	{
		users = SPSManager.getInstance().getUsers();
	}

	@Override
	public int getRowCount()
	{
		return users.size();
	}

	@Override
	public int getColumnCount()
	{
		return 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		User user = users.get(rowIndex);
		switch (columnIndex)
		{
		case 0:
			return user.getLogin();
		case 1:
			return user.getName();
		}
		return null;
	}

	@Override
	public String getColumnName(int column)
	{
		switch (column)
		{
		case 0:
			return UsersDialog.getText("ListColumnLogin");
		case 1:
			return UsersDialog.getText("ListColumnName");
		}
		return "";
	}

	public User getUserByRow(int selectedRow)
	{
		return users.get(selectedRow);
	}

	/**
	 * Compares with equals and returns -1 when the user is not listed.
	 */
	public int getRowOfUser(User user)
	{
		for (int i = 0; i < users.size(); i++)
		{
			if (users.get(i).equals(user))
				return i;
		}
		return -1;
	}
}
