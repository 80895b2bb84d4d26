package de.belreto.pow.project.dialog;

import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.loader.xls.model.Spaltenzuordnung;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Tabellenmodell der gespeicherten Spaltenzuordnungen (Name und Tabellenblatt), in der
 * Reihenfolge der Konfiguration.
 */
public class SpaltenzuordnungModel extends AbstractTableModel {

	/** Serial UID */
	private static final long serialVersionUID = 1L;

	/** Die Spaltenzuordnungen zum Zeitpunkt des Ladens. */
	private List<Spaltenzuordnung> spaltenzuordnungen;

	public SpaltenzuordnungModel() {
		spaltenzuordnungen = ConfigManager.getInstance().getExcelSpaltenzuordnungen();
	}

	public int getRowCount() {
		return spaltenzuordnungen.size();
	}

	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return SpaltenzuordnungDialog.getText(column == 0 ? "ColumnName" : "ColumnTableName");
	}

	public Object getValueAt(int row, int column) {
		Spaltenzuordnung spaltenzuordnung = spaltenzuordnungen.get(row);
		return column == 0 ? spaltenzuordnung.getName() : spaltenzuordnung.getTableName();
	}

	/**
	 * Liefert die Spaltenzuordnung der Zeile.
	 */
	public Spaltenzuordnung getSpaltenzuordnungByRow(int row) {
		return spaltenzuordnungen.get(row);
	}
}
