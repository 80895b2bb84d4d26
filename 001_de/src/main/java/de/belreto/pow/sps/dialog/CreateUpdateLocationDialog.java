package de.belreto.pow.sps.dialog;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.ConfigManager;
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

/**
 * The title, labels and button names are all read through the static textPrefix, so they depend on
 * its value at the moment each text is fetched.
 */
public class CreateUpdateLocationDialog extends JDialog {

	/**
	 * Static and shared by every instance: each constructor sets the prefix before super() fetches
	 * the title, and the last constructed dialog decides the prefix that all later getText calls
	 * use.
	 */
	private static String textPrefix = "DialogCreateLocation"; //$NON-NLS-1$

	private static final long serialVersionUID = 1255870602086482912L;

	/**
	 * List of button used in the dialog.
	 */
	public enum Buttons {
		save, close
	};

	/**
	 * List of label used in the dialog.
	 */
	public enum Labels {
		Dsn, Login, Password, Local
	};

	/**
	 * List of text fields used in the dialog.
	 */
	public enum TextBoxes {
		Dsn, Login, Password
	}

	/**
	 * Text fields where entries are edited.
	 */
	protected EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(
			TextBoxes.class);
	/**
	 * Buttons stored by id.
	 */
	private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(
			Buttons.class);
	// check box and DSN selection
	private JCheckBox local;
	private JComboBox dsnList;
	/**
	 * Location which is edited.
	 */
	private Location location;
	private LocationsDialog owner;

	/**
	 * Create a new dialog to create or update a {@link Location}
	 * 
	 * @param owner
	 *            The owner of the dialog, must be a {@link LocationsDialog}.
	 * @param location
	 *            The location which will be changed or <code>null</code> for
	 *            creation.
	 * @param modal
	 *            Modalität of the dialog.
	 */
	public CreateUpdateLocationDialog(Dialog owner, Location location,
			boolean modal) {
		// The prefix for this instance is chosen before the title is fetched.
		super(owner, getTitleText(location), modal);
		// Throws ClassCastException for any other owner type; the cast is needed because
		// updateModel hands newly created locations back via setCreatedLocation.
		this.owner = (LocationsDialog) owner;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.location = location;
		add(buildPanel());
		// The prefix was already set for this instance before super(); this keeps the same value.
		if (location == null) {
			textPrefix = "DialogCreateLocation"; //$NON-NLS-1$
		} else {
			textPrefix = "DialogUpdateLocation"; //$NON-NLS-1$
		}
		// Must follow buildPanel, which creates the fields and check box; with a null location the
		// fields stay empty.
		updateView();
	}

	/**
	 * Rereads the data model and updates all controls to that state.
	 */
	protected void updateView() {
		if (location != null) {
			textFields.get(TextBoxes.Dsn).setText(location.getDsn());
			textFields.get(TextBoxes.Login).setText(location.getLogin());
			textFields.get(TextBoxes.Password).setText(
					location.getPlainPassword());
			local.setSelected(location.isLocal());
		}
	}

	/**
	 * Get values from controls and update the model from that. Should be called
	 * before a model ist used outside the dialog.
	 * 
	 * @return <code>true</code> when the the changes in the dialog were added
	 *         the model successfully, <code>false</code> when the input was
	 *         invalid or the location already exists (a message will shown by
	 *         this method).
	 */
	protected boolean updateModel() {
		// Checks run in order DSN, login, password; the first empty one shows its message and
		// stops. Only the empty string is rejected, so whitespace passes.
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
		if (location == null) {
			// Id 0 is passed for a location that is not stored yet.
			Location newLocation = new Location(0, dsn, login, password,
					this.local.isSelected());
			Location location_ = SPSManager.getInstance().createLocation(
					newLocation);
			// A null result is treated as "location already exists"; the dialog stays open so the
			// user can correct the input.
			if (location_ == null){
				JOptionPane.showMessageDialog(this,
						getText("MessageAlreadyExists")); //$NON-NLS-1$
				return false;
			}
			// Lets the owner select the new row after it reloads its table.
			owner.setCreatedLocation(location_);
		} else {
			// The passed Location object is changed in place, so callers holding it see the new
			// values even before updateLocation runs.
			location.setDsn(dsn);
			location.setLogin(login);
			location.setPlainPassword(password);
			location.setLocal(local.isSelected());
			SPSManager.getInstance().updateLocation(location);
		}
		return true;
	}

	private void initComponents() {
		for (TextBoxes textBox : TextBoxes.values()) {
			if (textBox == TextBoxes.Password) {
				// JPasswordField extends JTextField, so it fits the map and the shared text
				// handling.
				textFields.put(textBox, new JPasswordField());
			} else {
				textFields.put(textBox, new JTextField());
			}
		}
		this.local = new JCheckBox();
		// Filled once from the configured DSN list; it does not refresh while the dialog is open.
		this.dsnList = new JComboBox(ConfigManager.getInstance().getDSNList()
				.toArray());
		// Registered after the combo box is filled, so its initial selection does not overwrite
		// the DSN field; later selections replace whatever was typed.
		dsnList.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				copySelectedDSN();
			}});
	}

	/**
	 * Mostly a callback to close the dialog.
	 */
	protected void cancel() {
		dispose();
	}

	/**
	 * Try to update the model and close the dialog when the model was updated
	 * successfully.
	 */
	protected void save() {
		// On invalid input the dialog stays open and keeps the entries.
		if (updateModel()) {
			dispose();
		}
	}

	public JComponent buildPanel() {
		initComponents();

		// Columns 1 and 9 only grow, which centres the form; content sits in columns 2, 4, 6, 8
		// and rows 1, 3, 5, 7, with 3dlu gaps between.
		FormLayout layout = new FormLayout(
				"0dlu:grow,right:pref, 3dlu, 100dlu,3dlu, right:min(60dlu;pref),3dlu, 100dlu,0dlu:grow", //$NON-NLS-1$
				"p, 3dlu, p, 3dlu, p, 3dlu, p"); //$NON-NLS-1$
		// Build the panel from a predefined layout and put it in a JComponent
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		// Row 1
		builder.addLabel(getText("LabelDsn"), cc.xy(2, 1)); //$NON-NLS-1$
		builder.add(textFields.get(TextBoxes.Dsn), cc.xy(4, 1));
		builder.addLabel("<==", cc.xy(6, 1, CellConstraints.CENTER, //$NON-NLS-1$
				CellConstraints.CENTER));
		builder.add(dsnList, cc.xy(8, 1));
		// Row 2
		builder.addLabel(getText("LabelLogin"), cc.xy(2, 3)); //$NON-NLS-1$
		builder.add(textFields.get(TextBoxes.Login), cc.xy(4, 3));
		builder.addLabel(getText("LabelPassword"), cc.xy(6, 3)); //$NON-NLS-1$
		builder.add(textFields.get(TextBoxes.Password), cc.xy(8, 3));
		// Row 3
		builder.addLabel(getText("LabelLocal"), cc.xy(2, 5)); //$NON-NLS-1$
		builder.add(local, cc.xy(4, 5));
		// Row 4
		builder.add(buildButtonBar(), cc.xyw(1, 7, 9));
		// Make the save button the default one
		getRootPane().setDefaultButton(buttons.get(Buttons.save));
		return builder.getPanel();
	}

	private Component buildButtonBar() {
		// Build the button bar bottom-right
		ButtonBarBuilder builder = new ButtonBarBuilder();

		// Build a button store it in the hash map for later updates
		for (Buttons button : Buttons.values()) {
			// EnumMap iterates in declaration order, so the bar shows save before close.
			buttons.put(button, new JButton(new buttonAction(button)));
		}
		// add all buttons in a single step with fitting space around
		builder.addGriddedButtons(buttons.values().toArray(new JButton[0]));
		return builder.getPanel();
	}
	
	private void copySelectedDSN() {
		// Copies the DSN chosen in the list into the DSN text field
		textFields.get(TextBoxes.Dsn).setText((String)dsnList.getSelectedItem());
	}

	/**
	 * Wrapper for {@link Application#getText(String)} which automates the
	 * lookups of specific text ids.
	 * <p/>
	 * Translation ids as follows the current text prefix + id where id is a
	 * suffix identifying the specific text.
	 * 
	 * @param key
	 *            Part of the text identifier
	 * @return The translation for the the combined identifier
	 */
	private static String getText(String key) {
		return Application.getText(textPrefix + key);
	}

	private static String getTitleText(Location location) {
		textPrefix = location == null ? "DialogCreateLocation" : "DialogUpdateLocation"; //$NON-NLS-1$ //$NON-NLS-2$
		return getText("Titel"); //$NON-NLS-1$
	}

	/**
	 * Get the name which will used in the dialog.
	 * 
	 * @param button
	 *            A identifier for the button
	 * @return The display name.
	 */
	private String getName(Buttons button) {
		switch (button) {
		case save:
			return getText("ButtonSave"); //$NON-NLS-1$
		case close:
			return getText("ButtonClose"); //$NON-NLS-1$

		default:
			// Not reached with the current constants; a new constant without a case gets a button
			// with no text.
			return null;
		}
	}
	
	public class buttonAction extends AbstractAction{
		
		private static final long serialVersionUID = 5864197737368668739L;
		private Buttons button;

		public buttonAction(Buttons button) {
			// The label is fetched once here, with whatever textPrefix is current.
			super(getName(button));
			this.button = button;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			switch (button) {
			case save:
				save();
				break;
			case close:
				cancel();
				break;
			}
		}}
}
