/*
 * Shows a dialog with a table of users whose SPS name differs from their AD name, plus a row of
 * buttons. Building the panel creates a new OpenUpdateUsersFromADModel, whose constructor does the
 * AD lookup, so opening this dialog may first prompt for a password or show a connection error.
 * Each button gets a buttonAction that routes clicks to private handlers here, which forward to
 * the table model; the import button writes the ticked rows back and closes the dialog.
 */
package de.belreto.pow.sps.dialog.ad;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.model.CompareUsers;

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

/**
 * Import Dialog.
 */
public final class OpenUpdateUsersFromADDialog extends JDialog {

	private static final long serialVersionUID = -5090106688149323509L;

	public static enum TextBoxes {
		Name
	}

	public static enum Buttons {
		close, importFromAD, selectAll, deselectAll
	};

	public static enum Labels {
		Name
	}

	private EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(
			TextBoxes.class);

	/**
	 * Filled by buildButtonBar; EnumMap iterates in declaration order, so the bar receives close,
	 * importFromAD, selectAll and deselectAll in that order.
	 */
	private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(
			Buttons.class);

	private JTable users;

	public OpenUpdateUsersFromADDialog(Frame owner, boolean modal) {
		super(owner, getText("Titel"), modal);
		construct();

	}

	public OpenUpdateUsersFromADDialog(Dialog owner, boolean modal) {
		super(owner, getText("Titel"), modal);
		construct();
	}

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
	 * Pushes the AD names of ticked rows to SPS through the model, then closes the dialog.
	 */
	private void importFromAD() {

		((OpenUpdateUsersFromADModel) users.getModel()).updateUsers();
		dispose();
	}

	private void deselectAll() {
		((OpenUpdateUsersFromADModel) users.getModel()).selectAll();
	}

	private void selectAll() {
		((OpenUpdateUsersFromADModel) users.getModel()).deselectAll();
	}

	private void initComponents() {

		for (TextBoxes textBox : TextBoxes.values()) {
			textFields.put(textBox, new JTextField());
		}

		// Widths are set after the model is attached because JTable builds its columns from the
		// model; that model supplies four columns, so index 3 exists.
		users = new JTable(new OpenUpdateUsersFromADModel());

		users.getColumnModel().getColumn(0).setPreferredWidth(150);
		users.getColumnModel().getColumn(1).setPreferredWidth(150);
		users.getColumnModel().getColumn(2).setPreferredWidth(150);
		users.getColumnModel().getColumn(3).setPreferredWidth(80);

	}

	public JComponent buildPanel() {

		initComponents();

		FormLayout layout = new FormLayout(
				// @formatter:off
				"0dlu:grow(0.1)," // 1st column
						+ "min(400dlu;pref):grow(100)," // 2nd column
						+ "0dlu:grow(0.1)", // 3rd column
				"100dlu, 3dlu, p");
		// @formatter:on

		PanelBuilder builder = new PanelBuilder(layout);

		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		builder.add(new JScrollPane(users), cc.xy(2, 1));

		builder.add(buildButtonBar(), cc.xyw(1, 3, 3));

		// Must run after buildButtonBar has filled the buttons map in the step above, otherwise
		// get returns null and no default button is set; with it set, Enter triggers the import.
		getRootPane().setDefaultButton(buttons.get(Buttons.importFromAD));

		return builder.getPanel();
	}

	private Component buildButtonBar() {
		ButtonBarBuilder builder = new ButtonBarBuilder();
		for (Buttons button : Buttons.values()) {
			buttons.put(button, new JButton(new buttonAction(button)));
		}

		builder.addGriddedButtons(buttons.values().toArray(new JButton[0]));

		return builder.getPanel();
	}

	/**
	 * Swapping the model makes JTable rebuild its columns from the new model, which drops the
	 * preferred widths set in initComponents.
	 */
	public void setModel(OpenUpdateUsersFromADModel model) {
		users.setModel(model);
	}

	/**
	 * Returns null unless exactly one row is selected; the selected view row is passed straight to
	 * the model as its row index.
	 */
	public CompareUsers getSelctedProject() {
		if (users.getSelectedRowCount() != 1)
			return null;

		return ((OpenUpdateUsersFromADModel) users.getModel())
				.getProjectByRow(users.getSelectedRow());
	}

	/**
	 * Every key is prefixed with the dialog's class name, so "Titel" looks up
	 * "OpenUpdateUsersFromADDialogTitel"; the update model reuses this for its own texts.
	 */
	static String getText(String key) {
		return Application.getText("OpenUpdateUsersFromADDialog" + key);
	}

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
		}
		return null;
	}

	/**
	 * Each instance is bound to one Buttons constant, takes its label from getName and dispatches
	 * actionPerformed to the matching handler of the enclosing dialog.
	 */
	public class buttonAction extends AbstractAction {

		private static final long serialVersionUID = 5864197737368668739L;

		private Buttons button;

		public buttonAction(Buttons button) {
			super(getName(button));
			this.button = button;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			switch (button) {
			case close:
				cancel();
				break;
			case importFromAD:
				importFromAD();
				break;
			case selectAll:
				selectAll();
				break;
			case deselectAll:
				deselectAll();
				break;
			}

		}

	}

}
