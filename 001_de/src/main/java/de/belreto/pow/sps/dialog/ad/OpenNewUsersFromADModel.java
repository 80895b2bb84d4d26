/*
 * Builds a Swing table model of users fetched from AD that SPSManager does not already hold, so
 * some can be ticked and created. The constructor does all the loading: it prompts for a password
 * if the stored AD config has none, queries ADManager, drops users already present, wraps the rest
 * as SelectUser rows and sorts them by name. The dialog then edits the tick column through
 * setValueAt and finally calls createUsers.
 */
package de.belreto.pow.sps.dialog.ad;

import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.sps.ADManager;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.Project;
import de.belreto.pow.sps.model.SelectUser;
import de.belreto.pow.sps.model.User;
import de.belreto.pow.util.UiUtil;
import de.belreto.util.ad.ADConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class OpenNewUsersFromADModel extends AbstractTableModel {

	private static final long serialVersionUID = 5325737641275295316L;
	/**
	 * Assigned only by the constructor; table row i is element i of this list.
	 */
	private List<SelectUser> users;

	public OpenNewUsersFromADModel() {
		Collection<User> adUsers = new ArrayList<User>();

		ADConfig adConfig = SPSManager.getInstance().getConfiguration()
				.getAdConfig();

		// The password is prompted for only when the config holds none, and the changed config is
		// handed to updateAdConfiguration before the lookup below uses it.
		if (adConfig.getPasswort() == null) {
			adConfig.setPasswort(UiUtil.getPassword(
					getText("PasswordDialogLabel"),
					getText("PasswordDialogTitle")));

			SPSManager.getInstance().updateAdConfiguration(adConfig);
		}

		// On either caught failure a message is shown and adUsers stays the empty list, so the
		// table opens with no rows.
		try {
			adUsers = ADManager.getUsers(adConfig, ResourceNames.DOMAIN_NAME);
		}

		catch (NamingException e) {
			JOptionPane.showMessageDialog(ApplicationWindow.getInstance(),
					getText("CannotConnect") + " " + e.getLocalizedMessage());

		}

		catch (NullPointerException e) {
			JOptionPane.showMessageDialog(ApplicationWindow.getInstance(),
					getText("CannotConnect") + " " + e.getLocalizedMessage());
		}

		// Removal uses User equality, so any AD user equal to an existing SPS user is left out of
		// the table.
		adUsers.removeAll(SPSManager.getInstance().getUsers());

		users = new ArrayList<SelectUser>();

		for (User user : adUsers) {
			users.add(new SelectUser(user));
		}

		Collections.sort(users, new UsersComparator());
	}

	private String getText(String key) {
		return OpenNewUsersFromADDialog.getText(key);
	}

	/**
	 * Creates one SPS user from login and name for each ticked row; unticked rows are skipped and
	 * the table is not refreshed here.
	 */
	void createUsers() {
		Iterator<SelectUser> iterator = users.iterator();
		while (iterator.hasNext()) {
			SelectUser user = iterator.next();
			if (user.isSelected()) {
				SPSManager.getInstance().createUser(user.getLogin(),
						user.getName());

			}
		}
	}

	@Override
	public int getRowCount() {
		return users.size();
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		SelectUser user = users.get(rowIndex);

		switch (columnIndex) {
		case 0:
			return user.getLogin();
		case 1:
			return user.getName();
		case 2:
			return user.isSelected();
		}

		return null;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		// Only column 2 is written; the cast expects the Boolean that a JTable checkbox editor
		// supplies.
		SelectUser user = users.get(rowIndex);

		switch (columnIndex) {
		case 2:
			user.setSelected((Boolean) aValue);
			break;
		}
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return getText("ListColumnLogin");
		case 1:
			return getText("ListColumnName");
		case 2:
			return getText("ListColumnArchived");
		default:
			return "";
		}

	}

	public User getProjectByRow(int selectedRow) {
		return users.get(selectedRow);
	}

	public int getRowOfProject(Project selctedUser) {
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).equals(selctedUser)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Reporting Boolean for column 2 makes JTable draw and edit that column as a checkbox,
	 * matching the only editable column.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Class getColumnClass(int columnIndex) {
		// Render the cell according to the type of the column. The
		// simplest way to do this is with a switch statement.
		switch (columnIndex) {
		case 0:
			return String.class;
		case 1:
			return String.class;
		case 2:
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
			return false;
		case 2:
			return true;
		}

		return false;
	}

	public void selectAll() {
		Iterator<SelectUser> iterator = users.iterator();
		while (iterator.hasNext()) {
			SelectUser user = iterator.next();
			user.setSelected(false);
		}

		// A full data-changed event makes the JTable repaint every checkbox after the bulk change.
		fireTableDataChanged();
	}

	public void deselectAll() {
		Iterator<SelectUser> iterator = users.iterator();
		while (iterator.hasNext()) {
			SelectUser user = iterator.next();
			user.setSelected(true);
		}

		fireTableDataChanged();
	}
}
