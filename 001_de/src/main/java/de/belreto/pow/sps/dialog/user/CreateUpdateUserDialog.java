/*
 * Shows a form with name and login fields and save and close buttons, and turns the input into a
 * new user or into changes to a given one through SPSManager. The constructor picks a text-key
 * prefix by whether a user was passed, builds the panel, then copies the user into the fields.
 * Save runs updateModel, which checks the input, writes it and reports conflicts; the dialog
 * closes only when that returns true. A newly created user is handed to the owning UsersDialog.
 */
package de.belreto.pow.sps.dialog.user;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.User;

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
 * This class creates a dialog to create or update a user. If updating an existing user a user entity has to be
 * passed to the dialog constructor and the dialog will pre-populate its fields.
 */

public class CreateUpdateUserDialog extends JDialog {

	/**
	 * Static, so every instance and getText share one value; each constructor call overwrites it,
	 * and any later lookup by any instance uses the newest prefix. For example, once an update
	 * dialog is built, key "Titel" resolves as "DialogUpdateUserTitel".
	 */
	private static String textPrefix = "DialogCreateUser";
	private static final long serialVersionUID = 1255870602086482912L;
	
	/**
	 * Filled by initComponents with one field per TextBoxes constant; it must be filled before
	 * buildPanel places the fields or updateView reads them.
	 */
	protected EnumMap<TextBoxes, JTextField>	textFields	= new EnumMap<TextBoxes, JTextField>(TextBoxes.class);

	/**
	 * Filled in buildButtonBar; EnumMap iterates in enum order, so the bar shows save, then close.
	 */
	private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(Buttons.class);
	
	private User user;
	
	private UsersDialog parendDialog;

	public CreateUpdateUserDialog(Dialog owner, User user, boolean modal) {
		super(owner, getText("Titel"), modal);
		// The owner must be a UsersDialog; any other Dialog makes this cast throw
		// ClassCastException.
		parendDialog = (UsersDialog )owner;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.user = user;
		if (user == null) {
			textPrefix = "DialogCreateUser";
		} else {
			textPrefix = "DialogUpdateUser";
		}
		// The super title still uses the prefix in force before the switch above; setTitle and the
		// labels and button names built here read the new one.
		add(buildPanel());
		setTitle(getText("Titel"));
		updateView();
	}
	
	protected void updateView() {
		if (user != null) {
			textFields.get(TextBoxes.Name).setText(user.getName());
			textFields.get(TextBoxes.Login).setText(user.getLogin());
		}
	}

	/**
	 * Returns false after showing a message when the name is empty, the login is empty, or the
	 * create or update is refused. The checks run in that order, so only the first problem is
	 * reported. Only length zero counts as empty; a blank of spaces passes.
	 */
	protected boolean updateModel() {
		
		String name = textFields.get(TextBoxes.Name).getText();
		if(name.length() == 0) {
			JOptionPane.showMessageDialog(this, getText("MessageNameIsEmpty"));
			return false;
		}
		
		String login = textFields.get(TextBoxes.Login).getText();
		if(login.length() == 0) {
			JOptionPane.showMessageDialog(this, getText("MessageLoginIsEmpty"));
			return false;
		}
		
		if(this.user == null) {
			User user = SPSManager.getInstance().createUser(login, name);
			// A null result from createUser is read as a clash with an existing user.
			if(user == null) {
				JOptionPane.showMessageDialog(this, getText("MessageAlreadyExists"));
				return false;
			}
			parendDialog.setCreatedUser(user);
		} else {
			// The entity is changed before updateUser runs and gets its old values back when
			// the update is refused.
			String oldName = this.user.getName();
			String oldLogin = this.user.getLogin();
			this.user.setName(name);
			this.user.setLogin(login);
			if(SPSManager.getInstance().updateUser(this.user) == null) {
				this.user.setName(oldName);
				this.user.setLogin(oldLogin);
				JOptionPane.showMessageDialog(this, getText("MessageAlreadyExists"));
				return false;
			}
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
		// When updateModel returns false the dialog stays open, so the input can be corrected.
		if (updateModel())
			dispose();
	}

	public JComponent buildPanel() {
		initComponents();

		// Columns 1 and 5 grow and share the spare width, which centres label column 2 and the
		// 100dlu field column 4; rows 1, 3 and 5 hold name, login and the buttons, with 3dlu gaps
		// between them.
		FormLayout layout = new FormLayout("0dlu:grow," +
				"right:pref, 3dlu, 100dlu," +
				"0dlu:grow",
				"p, 3dlu, p, 3dlu, p");

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		builder.addLabel(getText("LabelName"), cc.xy(2, 1));
		builder.add(textFields.get(TextBoxes.Name), cc.xy(4, 1));
		builder.addLabel(getText("LabelLogin"), cc.xy(2, 3));
		builder.add(textFields.get(TextBoxes.Login), cc.xy(4, 3));

		builder.add(buildButtonBar(), cc.xyw(1, 5, 5));

		// Relies on buildButtonBar having run just above; before that the map is empty and the
		// default button would be null. Enter in a text field then triggers save.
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
		Name, Login;
	}

	public enum Buttons {
		save, close;
	}

	public class buttonAction extends AbstractAction {

		private static final long serialVersionUID = 5864197737368668739L;

		private Buttons button;

		public buttonAction(Buttons button) {
			// getName reads textPrefix at this moment, so the caption follows the prefix in force
			// when the button is built.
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
		// Reached only by a Buttons constant with no case; both current constants return earlier.
		return null;
	}

	private static String getText(String key) {
		// The key is the current static prefix plus the suffix, e.g. "DialogCreateUser" +
		// "LabelName".
		return Application.getText(textPrefix + key);
	}

}
