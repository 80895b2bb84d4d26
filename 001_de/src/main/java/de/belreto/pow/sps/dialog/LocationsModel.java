/*
 * Serves the locations as a two-column Swing table of DSN and login, with lookups from row to
 * location and back. Row indexes go straight into the list, so callers must pass model rows.
 */
package de.belreto.pow.sps.dialog;

import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.Location;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the locations, read once from SPSManager in the constructor: DSN and login.
 */
public class LocationsModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Row i of the table is element i of this list.
	 */
	ArrayList<Location> locations;

	public LocationsModel() {
		locations = SPSManager.getInstance().getLocations();
	}

	@Override
	public int getRowCount() {
		return locations.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Location location = locations.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return location.getDsn();
		case 1:
			return location.getLogin();
		}
		// Any other column index gives null rather than an exception.
		return null;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return LocationsDialog.getText("ListColumnDsn");
		case 1:
			return LocationsDialog.getText("ListColumnLogin");
		}
		return "";
	}

	/**
	 * An index outside the list, such as -1 for no selection, makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public Location getLocationByRow(int selectedRow) {
		return locations.get(selectedRow);
	}

	/**
	 * Compares with equals and returns -1 when the location is not listed.
	 */
	public int getRowOfLocation(Location location) {
		// Linear scan; the first equal location wins, so with duplicates the lower row is
		// returned.
		for (int i = 0; i < locations.size(); i++) {
			if (locations.get(i).equals(location))
				return i;
		}
		return -1;
	}
}
