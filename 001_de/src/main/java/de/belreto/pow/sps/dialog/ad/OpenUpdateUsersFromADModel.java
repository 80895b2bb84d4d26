/*
 * Table model for the update dialog: it lists users present both in SPS and in AD whose names
 * differ, showing login, SPS name, AD name and a tick column. The constructor loads everything
 * once: a password prompt if needed, the AD query, intersection with SPSManager's users, a name
 * comparison and a sort by SPS name. updateUsers then copies the AD name onto each ticked SPS user
 * and saves it.
 */
package de.belreto.pow.sps.dialog.ad;

import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.sps.ADManager;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.CompareUsers;
import de.belreto.pow.sps.model.Project;
import de.belreto.pow.sps.model.User;
import de.belreto.pow.util.UiUtil;
import de.belreto.util.ad.ADConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class OpenUpdateUsersFromADModel extends AbstractTableModel {

	private static final long serialVersionUID = 5325737641275295316L;
	/**
	 * Initialised at declaration, so it is empty rather than null when loading finds nothing.
	 */
	private List<CompareUsers> usersList = new ArrayList<CompareUsers>();

	public OpenUpdateUsersFromADModel() {
		Collection<User> adUsers = new ArrayList<User>();

		ADConfig adConfig = SPSManager.getInstance().getConfiguration()
				.getAdConfig();

		if (adConfig.getPasswort() == null) {
			adConfig.setPasswort(UiUtil.getPassword(
					getText("PasswordDialogLabel"),
					getText("PasswordDialogTitle")));

			SPSManager.getInstance().updateAdConfiguration(adConfig);
		}

		// Only NamingException is caught here; on it adUsers stays empty, so the intersections
		// below leave no rows.
		try {
			adUsers = ADManager.getUsers(adConfig, ResourceNames.DOMAIN_NAME);
		}

		catch (NamingException e) {
			JOptionPane.showMessageDialog(ApplicationWindow.getInstance(),
					getText("CannotConnect") + " " + e.getLocalizedMessage());

		}

		Collection<User> spsUsers = SPSManager.getInstance().getUsers();

		// Both sides are cut down under User equality, so every user left in one collection has an
		// equal counterpart in the other.
		adUsers.retainAll(spsUsers);
		spsUsers.retainAll(adUsers);

		
		// Each map stores a user under itself, so a user from one source can fetch the equal but
		// separate object from the other source; this relies on User's equals and hashCode
		// agreeing.
		HashMap<User, User> spsUserMap = new HashMap<User, User>();
		Iterator<User> iterator = spsUsers.iterator();
		while (iterator.hasNext()) {
			User user = iterator.next();
			spsUserMap.put(user, user);
		}

		HashMap<User, User> adUserMap = new HashMap<User, User>();

		iterator = adUsers.iterator();
		while (iterator.hasNext()) {
			User user = iterator.next();
			adUserMap.put(user, user);
		}

		// Example: an SPS user named "J. Doe" whose equal AD entry is named "John Doe" yields one
		// row, while equal names yield none. Neither get returns null here, because the retainAll
		// steps left every SPS user with an AD counterpart.
		iterator = spsUsers.iterator();

		while (iterator.hasNext()) {
			User user = iterator.next();
			if (!spsUserMap.get(user).getName()
					.equals(adUserMap.get(user).getName())) {
				usersList.add(new CompareUsers(spsUserMap.get(user), adUserMap
						.get(user)));
			}

		}

		Collections.sort(usersList, new UsersComparator());
	}

	private String getText(String key) {
		return OpenUpdateUsersFromADDialog.getText(key);
	}

	/**
	 * Changes the name on the SPS User object held in the row before passing it to updateUser;
	 * unticked rows are skipped.
	 */
	void updateUsers() {

		Iterator<CompareUsers> iterator = usersList.iterator();
		while (iterator.hasNext()) {
			CompareUsers user = iterator.next();
			if (user.isSelected()) {

				User u = user.getSpsUser();

				u.setName(user.getAdUser().getName());

				SPSManager.getInstance().updateUser(u);

			}
		}

	}

	@Override
	public int getRowCount() {
		return usersList.size();
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		CompareUsers users = usersList.get(rowIndex);

		switch (columnIndex) {
		case 0:
			return users.getSpsUser().getLogin();
		case 1:
			return users.getSpsUser().getName();
		case 2:
			return users.getAdUser().getName();
		case 3:
			return users.isSelected();
		}

		return null;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		CompareUsers users = usersList.get(rowIndex);

		switch (columnIndex) {
		case 3:
			users.setSelected((Boolean) aValue);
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
			return getText("ListColumnADName");
		case 3:
			return getText("ListColumnArchived");
		default:
			return "";
		}

	}

	public CompareUsers getProjectByRow(int selectedRow) {
		return usersList.get(selectedRow);
	}

	public int getRowOfProject(Project selctedUser) {
		for (int i = 0; i < usersList.size(); i++) {
			if (usersList.get(i).equals(selctedUser)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Column 3 reports Boolean, so JTable shows a checkbox there; it is also the only editable
	 * column.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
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
			return String.class;
		case 3:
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
			return false;
		case 3:
			return true;
		}

		return false;
	}

	public void selectAll() {
		Iterator<CompareUsers> iterator = usersList.iterator();
		while (iterator.hasNext()) {
			CompareUsers user = iterator.next();
			user.setSelected(false);
		}

		// A full data-changed event makes the JTable repaint every checkbox after the bulk change.
		fireTableDataChanged();
	}

	public void deselectAll() {
		Iterator<CompareUsers> iterator = usersList.iterator();
		while (iterator.hasNext()) {
			CompareUsers user = iterator.next();
			user.setSelected(true);
		}

		fireTableDataChanged();
	}

}
