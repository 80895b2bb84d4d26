package de.belreto.pow.project.dialog;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.action.ApplicationController;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.loader.xls.ExcelUtil;
import de.belreto.pow.loader.xls.model.Spaltenzuordnung;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.util.FileUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Zeigt einen Dialog mit den gespeicherten Spaltenzuordnungen.
 */
public final class SpaltenzuordnungDialog extends JDialog {

	/** Serial UID */
	private static final long serialVersionUID = -5090106688149323509L;

	/** Speichert die internen Buttons. */
	private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(Buttons.class);

	/** Tabelle mit den Spaltenzuordnungen. */
	private JTable spaltenzuordnungen;

	/** Speichert die Zeile, die ausgewählt war. */
	int selectedRow;

	/** Speichert die ggf. aufgrund des Buttons neu anzulegende Spaltenzuordnung. */
	Spaltenzuordnung createdSpaltenzuordnung;

	/** Die ProjectView, von der aus der Dialog geöffnet wurde. */
	private ProjectView projectView;

	/**
	 * Enum, das alle Buttons des Dialogs beinhaltet.
	 */
	public enum Buttons {
		/**
		 * Declaration order is the order of the buttons in the bar, because buildButtonBar reads
		 * an EnumMap, which iterates in enum order. newItem applies the selected mapping; see
		 * actionPerformed.
		 */
		newItem, export, delete, close
	}

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            ApplicationWindow
	 * @param modal
	 *            modal oder nicht modal
	 */
	public SpaltenzuordnungDialog(Frame owner, boolean modal) {
		// getText is static, so it can be called here in the super call, before the instance
		// exists.
		super(owner, getText("Titel"), modal);

		// The owner must be an ApplicationWindow; any other Frame makes this cast throw
		// ClassCastException.
		projectView = ((ApplicationWindow)owner).getProjectView();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// buildPanel creates the table, so methods that read spaltenzuordnungen only work after
		// this call.
		add(buildPanel());
		updateView();
	}

	/**
	 * Aktualisiert die Ansicht; derzeit ohne Wirkung.
	 */
	private void updateView() {
	}

	/**
	 * Schließt den Dialog.
	 */
	protected void cancel() {
		dispose();
	}

	/**
	 * Exportiert die Spaltenzuordnung.
	 */
	private void exportSpaltenzuordnung() {
		Spaltenzuordnung spaltenzuordnung = getSelctedSpaltenzuordnung();
		if (spaltenzuordnung == null) {
			JOptionPane.showMessageDialog(this, getText("MessageNothingSelected"));
			return;
		}

		JFileChooser saveFC = FileUtil.getExcelSaveAsFileChooser(getText("TextExcelArbeitsmappe"));

		if (saveFC.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			String fileName = saveFC.getSelectedFile().getAbsolutePath();
			// The suffix check is case-sensitive, so "Daten.XLS" becomes "Daten.XLS.xls".
			if (!fileName.endsWith(".xls")) {
				fileName += ".xls";
			}

			try {
				ExcelUtil.createExcelFile(fileName, spaltenzuordnung);
			} catch (IOException e) {
				// On failure the error is printed and shown, and the dialog stays open.
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "Fehler! " + e.getMessage());
			}
		}
	}

	/**
	 * Merken der ausgewählten Zeile.
	 */
	private void storeSelectedRow() {
		selectedRow = spaltenzuordnungen.getSelectedRow();
	}

	/**
	 * Wiederherstellen der ausgewählten Zeile.
	 */
	private void restoreSelectedRow() {
		// With an empty model no row is selected, so getSelctedSpaltenzuordnung returns null
		// afterwards.
		if (spaltenzuordnungen.getModel().getRowCount() == 0) {
			return;
		}

		// Clamps to the last row: with row 4 selected in a five-row table, four rows remain after
		// deleting, so row 3 is selected.
		if (selectedRow > (spaltenzuordnungen.getModel().getRowCount() - 1)) {
			selectedRow = spaltenzuordnungen.getModel().getRowCount() - 1;
		}
		spaltenzuordnungen.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
	}

	/**
	 * Wendet die ausgewählte Spaltenzuordnung auf das Projekt an und
	 * zeigt das so gemappte Projekt an.
	 */
	private void spaltenzuordnungAnwenden() {
		Spaltenzuordnung spaltenzuordnung = getSelctedSpaltenzuordnung();
		if (spaltenzuordnung == null) {
			JOptionPane.showMessageDialog(this, getText("MessageNothingSelected"));
			return;
		}

		// Only the first project of the view is used; an empty collection makes next() throw
		// NoSuchElementException.
		Project project = projectView.getProjects().iterator().next();
		// The mapping is set on the project before the project is passed to getProject with the
		// marked connection.
		project.setAdditionalInfo(spaltenzuordnung);

		ConnectionInfo connectionInfo = ConfigManager.getInstance().getMarkedConnection();
		ApplicationController.showProject(ProjectManager.getInstance().getProject(project, connectionInfo));
	}

	/**
	 * Löscht die ausgewählte Spaltenzuordnung.
	 */
	public void deleteSpaltenzuordnung() {
		// The row is stored before deleting, so restoreSelectedRow can select the same position in
		// the reloaded table.
		storeSelectedRow();
		Spaltenzuordnung spaltenzuordnung = getSelctedSpaltenzuordnung();
		if (spaltenzuordnung == null) {
			JOptionPane.showMessageDialog(this, getText("MessageNothingSelected"));
			return;
		}

		ConfigUtil.delete(spaltenzuordnung);

		// Model neu laden
		setModel(new SpaltenzuordnungModel());

		// The new model drops the table's selection, which is why it is set again here.
		restoreSelectedRow();
	}

	/**
	 * Die Initialisierung aller Components des Dialogs.
	 */
	private void initComponents() {
		spaltenzuordnungen = new JTable(new SpaltenzuordnungModel());
		// Starts with the first row selected if the table has rows.
		selectedRow = 0;
		restoreSelectedRow();
	}

	/**
	 * Baut das Panel mit den Components für den Dialog.
	 * 
	 * @return JComponent mit den Components für den Dialog
	 */
	public JComponent buildPanel() {
		// initialisiert die Components, muss immer ganz am Anfang stehen
		initComponents();

		// The middle column holds the table at no less than 200dlu or its preferred width, and
		// takes nearly all extra width (grow 100 against 0.1 on each side). Rows: table at 100dlu,
		// a 3dlu gap, then the buttons.
		FormLayout formLayout = new FormLayout(
				new StringBuilder("0dlu:grow(0.1),min(200dlu;pref):grow(100),0dlu:grow(0.1)").toString(),
				new StringBuilder("100dlu, 3dlu, p").toString());
		PanelBuilder builder = new PanelBuilder(formLayout);

		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		/* Tabelle mit den Spaltenzuordnungen. */
		builder.add(new JScrollPane(spaltenzuordnungen), cc.xy(2, 1));

		/* Buttons */
		builder.add(buildButtonBar(), cc.xyw(1, 3, 3));

		return builder.getPanel();
	}

	/** Erstellt die Button-Bar. */
	private Component buildButtonBar() {
		ButtonBarBuilder builder = new ButtonBarBuilder();

		Buttons[] values = Buttons.values();
		for (Buttons button : values) {
			// Creates a new button for every constant and replaces any earlier entry for it.
			buttons.put(button, new JButton(new buttonAction(button)));
		}

		builder.addGriddedButtons(buttons.values().toArray(new JButton[0]));

		return builder.getPanel();
	}

	/**
	 * Setzt das Model der Spaltenzuordnungen neu.
	 */
	public void setModel(SpaltenzuordnungModel model) {
		spaltenzuordnungen.setModel(model);
	}

	/**
	 * Liefert das Model mit den Spaltenzuordnungen.
	 */
	public SpaltenzuordnungModel getModel() {
		return (SpaltenzuordnungModel)spaltenzuordnungen.getModel();
	}

	/**
	 * Liefert die ausgewählte Spaltenzuordnung zurück.
	 */
	public Spaltenzuordnung getSelctedSpaltenzuordnung() {
		// Returns null unless exactly one row is selected, so with several rows selected, apply,
		// export and delete show the nothing-selected message.
		if (spaltenzuordnungen.getSelectedRowCount() != 1) {
			return null;
		}
		return ((SpaltenzuordnungModel)spaltenzuordnungen.getModel())
				.getSpaltenzuordnungByRow(spaltenzuordnungen.getSelectedRow());
	}

	/** 
	 * Liefert die ggf. neu angelgte Spaltenzuordnung. 
	 */
	public Spaltenzuordnung getCreatedSpaltenzuordnung() {
		return createdSpaltenzuordnung;
	}

	/**
	 * Setzt die Spaltenzuordnung, die erstellt wurde.
	 */
	public void setCreatedSpaltenzuordnung(Spaltenzuordnung createdSpaltenzuordnung) {
		this.createdSpaltenzuordnung = createdSpaltenzuordnung;
	}

	// ------------------------ SUBKLASSEN --------------------------------- //

	/**
	 * Subklasse zum Darstellen der Actions der Buttons.
	 */
	public class buttonAction extends AbstractAction {

		/** Serial UID */
		private static final long serialVersionUID = 5864197737368668739L;

		/** Speichert, um welchen Button es sich handelt. */
		private Buttons button;

		/**
		 * Constructor
		 * 
		 * @param button
		 *            um welchen Button es sich handelt
		 */
		public buttonAction(Buttons button) {
			// The label comes from getName, so every constant needs a case there.
			super(getName(button));
			this.button = button;
		}

		/**
		 * Behandelt die Aktion des Buttons.
		 */
		public void actionPerformed(ActionEvent e) {
			switch (button) {
			case newItem:
				spaltenzuordnungAnwenden();
				break;
			case export:
				exportSpaltenzuordnung();
				break;
			case delete:
				deleteSpaltenzuordnung();
				break;
			case close:
				cancel();
				break;
			}
		}

	}

	// ------------------------ PRIVATE UTILITY-METHODEN ------------------- //

	/**
	 * Holt den Text.
	 * 
	 * @param key
	 *            der Schlüssel
	 * @return den übersetzten Text
	 */
	static String getText(String key) {
		// Keys get a prefix, so "Titel" is looked up as "DialogManageSpaltenzuordnungTitel".
		return Application.getText(new StringBuilder("DialogManageSpaltenzuordnung").append(key).toString());
	}

	/**
	 * Liefert jeweils den Namen des Buttons zurück.
	 * 
	 * @param button
	 *            der gewünschte Button
	 * @return den Namen des Buttons
	 */
	private String getName(Buttons button) {
		switch (button) {
		case newItem:
			return getText("ButtonUse");
		case export:
			return getText("ButtonExport");
		case delete:
			return getText("ButtonDelete");
		case close:
			return getText("ButtonClose");
		default:
			// Only reached by a constant that has no case above; its button then has a null label.
			return null;
		}
	}
}
