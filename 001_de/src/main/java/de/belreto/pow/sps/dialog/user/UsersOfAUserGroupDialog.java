/*
 * Shows the users of one user group in a table inside a dialog that has a close button. The
 * constructor stores the group and then builds the panel. Building the panel first creates the
 * table over a UsersOfAUserGroupModel for that group, then lays it out above a button bar. Each
 * button's action is chosen by its Buttons constant, and every text comes from getText.
 */
package de.belreto.pow.sps.dialog.user;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.model.User;
import de.belreto.pow.sps.model.UserGroup;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class UsersOfAUserGroupDialog extends JDialog {

	private static final long serialVersionUID = -5090106688149323509L;

	/**
	 * Filled by buildButtonBar with one button per Buttons constant; EnumMap iterates in
	 * declaration order, which fixes the order of the buttons in the bar.
	 */
	private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(
	        Buttons.class);

	private JTable users;

	private UserGroup userGroup;

	public UsersOfAUserGroupDialog(Dialog aParent, UserGroup userGroup,
	        boolean modal) {
		// The text for key Titel is used as a MessageFormat pattern with the group's name as
		// argument, so userGroup must be non-null here.
		super(aParent, MessageFormat.format(getText("Titel"), userGroup
		        .getName()), modal);
		// Must be set before buildPanel runs, because initComponents builds the table model from
		// this field.
		this.userGroup = userGroup;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		add(buildPanel());
		updateView();
	}

	/**
	 * called by the constructor to make a correct view of the content
	 */
	private void updateView() {}

	protected void cancel() {
		dispose();
	}

	private void initComponents() {
		users = new JTable(new UsersOfAUserGroupModel(userGroup));
	}

	/**
	 * builds the JComponent that holds the main content.
	 * 
	 * @return the Component containing the content for this Dialog
	 */
	public JComponent buildPanel() {
		// Creates the table first, since the scroll pane added below wraps users and it must not
		// be null.
		initComponents();
		// Three columns with the table in the middle one, at least 200dlu or its preferred width
		// and taking nearly all extra width; the rows are the 100dlu table, a 3dlu gap and the
		// button bar at preferred height.
		FormLayout fl = new FormLayout(
		        "0dlu:grow(0.1),min(200dlu;pref):grow(100),0dlu:grow(0.1)",
		        "100dlu, 3dlu, p");

		PanelBuilder builder = new PanelBuilder(fl);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.add(new JScrollPane(users), cc.xy(2, 1));
		// The button bar spans all three columns of row 3.
		builder.add(buildButtonBar(), cc.xyw(1, 3, 3));

		return builder.getPanel();
	}

	private Component buildButtonBar() {
		ButtonBarBuilder builder = new ButtonBarBuilder();
		for (Buttons button : Buttons.values()) {
			buttons.put(button, new JButton(new buttonAction(button)));
		}
		builder.addGriddedButtons(buttons.values().toArray(new JButton[] {}));
		return builder.getPanel();
	}

	/**
	 * getSelctedUser casts the table's model to this type, which holds while models are only set
	 * here or by initComponents.
	 */
	public void setModel(UsersOfAUserGroupModel model) {
		users.setModel(model);
	}

	/**
	 * Returns null when no row or more than one row is selected; otherwise the model maps the
	 * selected row index to its User.
	 */
	public User getSelctedUser() {
		if (users.getSelectedRowCount() != 1)
			return null;
		return ((UsersOfAUserGroupModel) users.getModel())
		        .getUserByRow(users.getSelectedRow());
	}

	/**
	 * Every key is prefixed, so getText("Titel") looks up DialogManageUsersOfAUserGroupTitel.
	 */
	static String getText(String key) {
		return Application
		        .getText("DialogManageUsersOfAUserGroup" + key);
	}

	public enum Buttons {
		close
	}

	public enum Labels {
		Name;
	}

	/**
	 * The label comes from getName, and actionPerformed switches on the constant, so close
	 * disposes the dialog through cancel.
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
			default:
				break;
			}

		}

	}

	/**
	 * Maps a button to its label text; a constant without a case falls through to null.
	 */
	private String getName(Buttons button) {
		switch (button) {
		case close:
			return getText("ButtonClose");
		}
		return null;
	}

}
