/*
 * A Swing dialog that gathers a DSN, login, password and local flag and, when opened without an
 * existing Spaltenzuordnung, creates a Location through SPSManager. Construction runs
 * applyTextPrefix inside the super call to pick the text prefix and the title. It then calls
 * buildPanel, which creates the components, lays them out with a JGoodies FormLayout and builds a
 * button bar whose actions call save or cancel. save closes the dialog only when updateModel
 * accepts the input. Every visible text comes from Application.getText using the static prefix.
 */
package de.belreto.pow.project.dialog;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.loader.xls.model.Spaltenzuordnung;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.Location;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CreateUpdateSpaltendefinitionDialog extends JDialog {

	/**
	 * Because this field is static, every instance shares it: messages resolved later in
	 * updateModel use whichever prefix the most recently constructed dialog set.
	 */
	private static String textPrefix = "DialogCreateLocation"; //$NON-NLS-1$

	private static final long serialVersionUID = 1255870602086482912L;

	public enum TextBoxes {
		Dsn, Login, Password
	}

	public enum Labels {
		Dsn, Login, Password, Local
	}

	public enum Buttons {
		save, close
	}

	private SpaltenzuordnungDialog owner;

	protected EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(
			TextBoxes.class);

	private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(
			Buttons.class);

	private JCheckBox local;

	private JComboBox dsnList;

	/**
	 * A null value selects create mode; otherwise the dialog only validates the input.
	 */
	private Spaltenzuordnung location;

	public CreateUpdateSpaltendefinitionDialog(Dialog owner,
			Spaltenzuordnung location, boolean modal) {
		// applyTextPrefix has to set the prefix before the title is looked up; with a null
		// argument the title key becomes DialogCreateLocationTitel.
		super(owner, applyTextPrefix(location), modal);
		// Throws ClassCastException if the owner is not a SpaltenzuordnungDialog.
		this.owner = (SpaltenzuordnungDialog) owner;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.location = location;
		this.add(buildPanel());
		if (location == null) {
			textPrefix = "DialogCreateLocation"; //$NON-NLS-1$
		} else {
			textPrefix = "DialogUpdateLocation"; //$NON-NLS-1$
		}
		updateView();
	}

	/**
	 * Empty here; it is protected and called once, after the panel exists, so an override can fill
	 * the fields.
	 */
	protected void updateView() {
	}

	/**
	 * @return TRUE, when the model was successfully updated, otherwise FALSE.
	 */
	protected boolean updateModel() {
		// Fields are checked in the order DSN, login, password. The first empty one shows its
		// message and returns false, which keeps the dialog open.
		String dsn = textFields.get(TextBoxes.Dsn).getText();
		if (dsn.length() == 0) {
			JOptionPane.showMessageDialog(this,
					getText("MessageDsnIsEmpty")); //$NON-NLS-1$
			return false;
		}

		String login = textFields.get(TextBoxes.Login).getText();
		if (login.length() == 0) {
			JOptionPane.showMessageDialog(this,
					getText("MessageLoginIsEmpty")); //$NON-NLS-1$
			return false;
		}

		String password = textFields.get(TextBoxes.Password).getText();
		if (password.length() == 0) {
			JOptionPane.showMessageDialog(this,
					getText("MessagePasswordIsEmpty")); //$NON-NLS-1$
			return false;
		}

		// Only create mode builds a Location, passing id 0, and a null result from createLocation
		// is reported as already existing. In update mode, valid input returns true without any
		// further change.
		if (this.location == null) {
			Location newLocation = new Location(0, dsn, login, password, local
					.isSelected());
			Location location = SPSManager.getInstance().createLocation(
					newLocation);
			if (location == null) {
				JOptionPane.showMessageDialog(this,
						getText("MessageAlreadyExists")); //$NON-NLS-1$
				return false;
			}
		}

		return true;
	}

	private void initComponents() {
		TextBoxes[] textBoxValues = TextBoxes.values();
		for (int i = 0, length = textBoxValues.length; i < length; i++) {

			TextBoxes textBox = textBoxValues[i];
			// Password gets a JPasswordField so its input is masked; the other boxes are plain
			// text fields.
			if (textBox == TextBoxes.Password) {
				textFields.put(textBox, new JPasswordField());
			} else {
				textFields.put(textBox, new JTextField());
			}

		}
		local = new JCheckBox();

		// The combo holds the DSN list as read at build time; choosing an entry copies it into the
		// DSN field via copySelectedDSN.
		dsnList = new JComboBox(ConfigManager.getInstance().getDSNList()
				.toArray());
		dsnList.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				copySelectedDSN();
			}

		});
	}

	protected void cancel() {
		dispose();
	}

	/**
	 * Saves the input and closes the dialog when successful.
	 */
	protected void save() {
		if (updateModel()) {
			dispose();
		}
	}

	/**
	 * Erzeugt das Panel für Datenbank-Starteinstellungen
	 * 
	 * @return Panel
	 */
	public JComponent buildPanel() {
		initComponents();
		// Columns 2/4 and 6/8 form two label-field pairs, and the growing outer columns centre
		// them. Rows 1, 3 and 5 hold the inputs, and row 7 holds the buttons, spanned over all
		// nine columns.
		FormLayout layout = new FormLayout(
				"0dlu:grow,right:pref, 3dlu, 100dlu,3dlu, right:min(60dlu;pref),3dlu, 100dlu,0dlu:grow", //$NON-NLS-1$
				"p, 3dlu, p, 3dlu, p, 3dlu, p"); //$NON-NLS-1$

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		builder.addLabel(getText("LabelDsn"), cc.xy(2, 1)); //$NON-NLS-1$
		builder.add(textFields.get(TextBoxes.Dsn), cc.xy(4, 1));
		builder.addLabel("<==", cc.xy(6, 1, CellConstraints.CENTER, //$NON-NLS-1$
				CellConstraints.CENTER));

		builder.add(dsnList, cc.xy(8, 1));
		builder.addLabel(getText("LabelLogin"), cc.xy(2, 3)); //$NON-NLS-1$
		builder.add(textFields.get(TextBoxes.Login), cc.xy(4, 3));

		builder.addLabel(getText("LabelPassword"), cc.xy(6, 3)); //$NON-NLS-1$
		builder.add(textFields.get(TextBoxes.Password), cc.xy(8, 3));

		builder.addLabel(getText("LabelLocal"), cc.xy(2, 5)); //$NON-NLS-1$
		builder.add(local, cc.xy(4, 5));

		builder.add(buildButtonBar(), cc.xyw(1, 7, 9));

		// This must come after buildButtonBar, which fills the buttons map; pressing Enter then
		// runs save.
		getRootPane().setDefaultButton(buttons.get(Buttons.save));
		return builder.getPanel();
	}

	private Component buildButtonBar() {
		ButtonBarBuilder builder = new ButtonBarBuilder();

		Buttons[] buttonValues = Buttons.values();
		for (int i = 0, length = buttonValues.length; i < length; i++) {
			Buttons button = buttonValues[i];
			buttons.put(button, new JButton(new buttonAction(button)));
		}
		// EnumMap values follow declaration order, so save appears before close.
		builder.addGriddedButtons(buttons.values().toArray(new JButton[0]));
		return builder.getPanel();
	}

	private void copySelectedDSN() {
		textFields.get(TextBoxes.Dsn).setText((String) dsnList.getSelectedItem());
	}

	/**
	 * Builds the key from the static prefix: for example, DialogUpdateLocation plus ButtonSave
	 * gives DialogUpdateLocationButtonSave.
	 */
	private static String getText(String key) {
		return Application.getText(textPrefix + key);
	}

	private static String applyTextPrefix(Spaltenzuordnung location) {
		if (location == null) {
			textPrefix = "DialogCreateLocation"; //$NON-NLS-1$
		} else {
			textPrefix = "DialogUpdateLocation"; //$NON-NLS-1$
		}
		return getText("Titel"); //$NON-NLS-1$
	}

	/**
	 * A constant without a case here returns null, which gives a button with no text.
	 */
	private String getName(Buttons button) {
		switch (button) {
		case save:
			return getText("ButtonSave"); //$NON-NLS-1$
		case close:
			return getText("ButtonClose"); //$NON-NLS-1$
		}
		return null;
	}

	public SpaltenzuordnungDialog getOwner() {
		return owner;
	}


	/**
	 * The class is inner rather than static so it can call the enclosing dialog's getName, save
	 * and cancel.
	 */
	public class buttonAction extends AbstractAction {

		private static final long serialVersionUID = 5864197737368668739L;

		private Buttons button;

		public buttonAction(Buttons button) {
			super(getName(button));
			this.button = button;
		}

		public void actionPerformed(ActionEvent e) {
			switch (button) {
			case save:
				save();
				break;
			case close:
				cancel();
				break;
			}
		}
	}

}
