/*
 * Shows a form with one name field and save and close buttons, and creates a user group or renames
 * a given one through SPSManager. The constructor picks a text-key prefix by whether a group was
 * passed, builds the panel, then copies the group's name into the field. Save runs updateModel and
 * closes the dialog only when it returns true; a new group is handed to the owning
 * UserGroupsDialog.
 */
package de.belreto.pow.sps.dialog.user;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.UserGroup;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * 
 * This class creates a dialog to create or update a user group. If updating an existing userGroup a userGroup entity
 * has to be passed to the dialog as the constructor argument and the dialog will pre-populate its fields.
 */

public class CreateUpdateUserGroupDialog extends JDialog {

	/**
	 * Static, so all instances share it; the latest constructor call decides which keys every
	 * later getText lookup uses, e.g. "DialogUpdateUserGroupTitel".
	 */
	private static String textPrefix = "DialogCreateUserGroup";
	private static final long serialVersionUID = 1255870602086482912L;
	
	protected EnumMap<TextBoxes, JTextField>	textFields	= new EnumMap<TextBoxes, JTextField>(TextBoxes.class);

	private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(Buttons.class);
	
	private UserGroup userGroup;
	
	private UserGroupsDialog owner;

	public CreateUpdateUserGroupDialog(Dialog owner, UserGroup userGroup, boolean modal) {
		super(owner, getText("Titel"), modal);
		// The owner must be a UserGroupsDialog, otherwise this cast throws ClassCastException.
		this.owner = (UserGroupsDialog)owner;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.userGroup = userGroup;
		if (userGroup == null) {
			textPrefix = "DialogCreateUserGroup";
		} else {
			textPrefix = "DialogUpdateUserGroup";
		}
		// The super title still uses the prefix in force before the switch above; setTitle and the
		// labels and button names built here read the new one.
		add(buildPanel());
		setTitle(getText("Titel"));
		updateView();
	}
	
	protected void updateView() {
		if (userGroup != null) {
			textFields.get(TextBoxes.Name).setText(userGroup.getName());
		}
	}

	/**
	 * Only the name is checked, and only for length zero, so a name of spaces passes. It returns
	 * false, with a message, when the name is empty or createUserGroup yields null.
	 */
	protected boolean updateModel() {
		
		String name = textFields.get(TextBoxes.Name).getText();
		if(name.length() == 0) {
			JOptionPane.showMessageDialog(this, getText("MessageNameIsEmpty"));
			return false;
		}
		
		if(this.userGroup == null) {
			UserGroup userGroup = SPSManager.getInstance().createUserGroup(name);
			// A null group is read as a clash with an existing name.
			if(userGroup == null) {
				JOptionPane.showMessageDialog(this, getText("MessageAlreadyExists"));
				return false;
			}
			owner.setCreatedUserGroup(userGroup);
		} else {
			// The entity is renamed in place before updateUserGroup runs. This branch returns true
			// without looking at that call's result, so the dialog closes after any update
			// attempt.
			this.userGroup.setName(name);
			SPSManager.getInstance().updateUserGroup(this.userGroup);
		}
		return true;
	}

	private void initComponents() {

		for (TextBoxes textBox : TextBoxes.values()) {
			textFields.put(textBox, new JTextField());
		}

	}

	protected void cancel() {
		dispose();
	}

	protected void save() {
		if (updateModel())
			dispose();
	}

	public JComponent buildPanel() {
		initComponents();

		// Columns 1 and 5 grow to centre label column 2 and the 100dlu field column 4; row 1 holds
		// the name, row 3 the buttons.
		FormLayout layout = new FormLayout("0dlu:grow," +
				"right:pref, 3dlu, 100dlu," +
				"0dlu:grow",
				"p, 3dlu, p");

		PanelBuilder builder = new PanelBuilder(layout);

		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		builder.addLabel(getText("LabelName"), cc.xy(2, 1));
		builder.add(textFields.get(TextBoxes.Name), cc.xy(4, 1));

		builder.add(buildButtonBar(), cc.xyw(1, 3, 5));

		// buildButtonBar must have run above to fill buttons; otherwise save would be missing and
		// the default button null.
		getRootPane().setDefaultButton(buttons.get(Buttons.save));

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

	public enum Labels {
		Name ;
	}

	public enum TextBoxes {
		Name;
	}

	public enum Buttons {
		save, close;
	}

	public class buttonAction extends AbstractAction {

		private static final long serialVersionUID = 5864197737368668739L;

		private Buttons button;

		public buttonAction(Buttons button) {
			// The caption comes from getName using the prefix in force when the button is built.
			super(getName(button));
			this.button = button;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			switch (button) {
			case save: {
				save();
				break;
			}
			case close: {
				cancel();
				break;
			}
			}
		}

	}

	private String getName(Buttons button) {
		switch (button) {
		case save: {
			return getText("ButtonSave");
		}
		case close: {
			return getText("ButtonClose");
		}
		}
		// Reached only by a Buttons constant with no case; save and close both return earlier.
		return null;
	}

	private static String getText(String key) {
		// The key is the current static prefix plus the suffix, e.g. "DialogCreateUserGroup" +
		// "ButtonSave".
		return Application.getText(textPrefix + key);
	}

}
