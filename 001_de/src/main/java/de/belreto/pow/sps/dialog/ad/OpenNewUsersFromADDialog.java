/*
 * Shows users from the directory in a table and imports the ones chosen. All data work goes
 * through the table's OpenNewUsersFromADModel: import calls its createUsers and then closes, and
 * the selection buttons call the model's own select and deselect methods. Both constructors share
 * construct, which builds the panel before updateView. The import button is the root pane's
 * default button.
 */
package de.belreto.pow.sps.dialog.ad;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.model.User;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

@SuppressWarnings("unchecked")
public final class OpenNewUsersFromADDialog extends JDialog {
	private static final long serialVersionUID = -5090106688149323509L;
	private EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(
			TextBoxes.class);
	private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(
			Buttons.class);
	private JTable users;

	public OpenNewUsersFromADDialog(Frame owner, boolean modal) {
		super(owner, getText("Titel"), modal);
		construct();
	}

	public OpenNewUsersFromADDialog(Dialog owner, boolean modal) {
		super(owner, getText("Titel"), modal);
		construct();
	}
	
	/**
	 * buildPanel has to run first, because it creates the table and buttons used later.
	 */
	private void construct() {

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		add(buildPanel());
		updateView();
	}

	private void updateView() {
	}

	protected void cancel() {
		dispose();
	}

	/**
	 * createUsers returns nothing here, so the dialog closes whatever the outcome.
	 */
	private void importFromAD() {
		  ((OpenNewUsersFromADModel) users.getModel()).createUsers();

		dispose();
	}

	private void deselectAll() {
		((OpenNewUsersFromADModel) users.getModel()).selectAll();
	}
	private void selectAll() {
		((OpenNewUsersFromADModel) users.getModel()).deselectAll();
	}

	private void initComponents() {
		for (OpenNewUsersFromADDialog.TextBoxes textBox : OpenNewUsersFromADDialog.TextBoxes
				.values()) {
			textFields.put(textBox, new JTextField());
		}
		// Setting widths by index 0 to 2 needs a model with at least three columns; otherwise
		// getColumn throws.
		users = new JTable(new OpenNewUsersFromADModel());
		users.getColumnModel().getColumn(0).setPreferredWidth(150);
		users.getColumnModel().getColumn(1).setPreferredWidth(150);
		users.getColumnModel().getColumn(2).setPreferredWidth(80);
	}

	public JComponent buildPanel() {
		initComponents();

		// Create an explicit layout.
		FormLayout layout = new FormLayout(
				// Columns
				"0dlu:grow(0.1),min(400dlu;pref):grow(100),0dlu:grow(0.1)",
				// Rows
				"100dlu, 3dlu, p");

		// Create a panelbuilder for the layout.
		PanelBuilder builder = new PanelBuilder(layout);

		// Use empty border around the panel
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();
		// The table row has a fixed 100dlu height. The middle column is at least 400dlu or its
		// preferred width and takes almost all extra width (weight 100 against 0.1 per margin).
		builder.add(new JScrollPane(users), cc.xy(2, 1));
		// Add the buttonbar to the dialog with a positioning in the
		// grid.
		builder.add(buildButtonBar(), cc.xyw(1, 3, 3));
		// Set after buildButtonBar has filled the buttons map, so the lookup finds the import
		// button.
		getRootPane().setDefaultButton(buttons.get(Buttons.importFromAD));
		return builder.getPanel();
	}

	private Component buildButtonBar() {
		// Create builder for build the buttonbar
		ButtonBarBuilder builder = new ButtonBarBuilder();

		for (Buttons button : OpenNewUsersFromADDialog.Buttons.values()) {
			buttons.put(button, new JButton(new buttonAction(button)));
		}
		builder.addGriddedButtons(buttons.values().toArray(new JButton[0]));

		return builder.getPanel();
	}

	/**
	 * With Swing's default of creating columns from the model, a new model rebuilds the columns,
	 * dropping the widths set in initComponents.
	 */
	public void setModel(OpenNewUsersFromADModel model) {
		users.setModel(model);
	}

	/**
	 * Returns the User at the single selected row, or null when zero or several rows are selected.
	 */
	public User getSelctedProject() {
		if (users.getSelectedRowCount() != 1) {
			return null;
		} else {
			return ((OpenNewUsersFromADModel) users.getModel())
					.getProjectByRow(users.getSelectedRow());
		}
	}

	/**
	 * Prefixes keys with "OpenNewUsersFromADDialog", e.g. "ButtonImport" becomes
	 * "OpenNewUsersFromADDialogButtonImport".
	 */
	static String getText(String key) {
		return Application.getText("OpenNewUsersFromADDialog" + key);
	}

	public enum Buttons {
		close, importFromAD, selectAll, deselectAll
	}

	/**
	 * Each constant has its own label key; the null default is reached only by a constant added
	 * without a case.
	 */
	private String getName(Buttons button) {
		switch (button) {
		case close:
			return getText("ButtonClose");
		case importFromAD:
			return getText("ButtonImport");
		case selectAll:
			return getText("ButtonSelectAll");
		case deselectAll:
			return getText("ButtonDeselectAll");
		default:
			return null;
		}
	}

	public enum TextBoxes {
		Name,
	}

	public enum Labels {
		Name,
	}

	public class buttonAction extends AbstractAction {
		private static final long serialVersionUID = 5864197737368668739L;

		private Buttons button;

		public buttonAction(Buttons button) {
			super(getName(button));
			this.button = button;
		}

		/**
		 * Every Buttons constant has a case, so no default is needed.
		 */
		public void actionPerformed(ActionEvent e) {
			switch (button) {
			case importFromAD:
				importFromAD();
				break;
			case selectAll:
				selectAll();
				break;
			case deselectAll:
				deselectAll();
				break;
			case close:
				cancel();
			}
		}
	}
}
