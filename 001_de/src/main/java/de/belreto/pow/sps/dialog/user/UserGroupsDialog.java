/*
 * Shows every user group from SPSManager in a one-column table, with a button bar to create,
 * change, delete, list users, open privileges or close. Each editing action first stores the
 * selected row index and then opens a child dialog through UiUtil.finishopen or calls SPSManager
 * directly. Afterwards it replaces the table model with a fresh UserGroupsModel, which re-reads
 * the groups, and restores the selection by index. The createdUserGroup field is cleared before
 * the create dialog opens and read after it returns, so only a value set through
 * setCreatedUserGroup in between moves the selection to the new group.
 */
package de.belreto.pow.sps.dialog.user;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.dialog.project.ProjectGroupsOfAUserGroupDialog;
import de.belreto.pow.sps.model.UserGroup;
import de.belreto.pow.util.UiUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public final class UserGroupsDialog extends JDialog
{
	private static final long			serialVersionUID	= -5090106688149323509L;
	private EnumMap<TextBoxes,JTextField>	textFields;
	private EnumMap<Buttons,JButton>		buttons;
	private JTable						userGroups;
	int									selectedRow;
	UserGroup							createdUserGroup;

	/** Creates new form */
	public UserGroupsDialog(final Frame owner, final boolean modal)
	{
		// The title comes from the localized key "DialogManageUserGroupTitel" built by getText.
		super(owner, getText("Titel"), modal);

		// Both maps must exist before buildPanel runs, because initComponents and buildButtonBar
		// fill them.
		textFields = new EnumMap<UserGroupsDialog.TextBoxes, JTextField>(TextBoxes.class);
		buttons = new EnumMap<UserGroupsDialog.Buttons, JButton>(Buttons.class);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// buildPanel creates the table, so the methods that read userGroups can only work after
		// this call.
		add(buildPanel());
		updateView();
	}

	private void updateView()
	{

	}

	protected void cancel()
	{
		dispose();
	}

	/**
	 * The table is reloaded after the child dialog returns, and the old row index, not the group,
	 * is reselected. If the edit changes the order of the list, another group can end up selected.
	 */
	private void updateUserGroup()
	{
		storeSelectedRow();
		UserGroup userGroup = getSelctedUserGroup();
		if (userGroup == null)
		{
			JOptionPane.showMessageDialog(this, getText("MessageNothingSelected"));
			return;
		}
		UiUtil.finishopen(new CreateUpdateUserGroupDialog(this, userGroup, true), this);
		setModel(new UserGroupsModel());
		restoreSelectedRow();
	}

	private void storeSelectedRow()
	{
		selectedRow = userGroups.getSelectedRow();
	}

	/**
	 * Clamps the stored index to the last row. For example, with 5 rows and the group at index 4
	 * deleted, 4 rows remain, selectedRow 4 becomes 3, and the new last row is selected. An empty
	 * table leaves the selection untouched.
	 */
	private void restoreSelectedRow()
	{
		if (userGroups.getModel().getRowCount() == 0)
			return;

		if (selectedRow > userGroups.getModel().getRowCount() - 1)
			selectedRow = userGroups.getModel().getRowCount() - 1;
		userGroups.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
	}

	/**
	 * When the created group is not found in the reloaded model, getRowOfUserGroup returns -1 and
	 * that value is stored in selectedRow.
	 */
	private void createUserGroup()
	{
		storeSelectedRow();
		setCreatedUserGroup(null);
		UiUtil.finishopen(new CreateUpdateUserGroupDialog(this, null, true), this);
		setModel(new UserGroupsModel());
		if (getCreatedUserGroup() != null)
			selectedRow = ((UserGroupsModel) userGroups.getModel()).getRowOfUserGroup(getCreatedUserGroup());
		restoreSelectedRow();
	}

	/**
	 * The group is deleted at once through SPSManager. The clamp in restoreSelectedRow then keeps
	 * the same index in range, so the next group, or the new last one, gets selected.
	 */
	public void deleteUserGroup()
	{
		storeSelectedRow();
		UserGroup userGroup = getSelctedUserGroup();
		if (userGroup == null)
		{
			JOptionPane.showMessageDialog(this, getText("MessageNothingSelected"));
			return;
		}
		SPSManager.getInstance().deleteUserGroup(userGroup);
		setModel(new UserGroupsModel());
		restoreSelectedRow();
	}

	private void initComponents()
	{
		for (TextBoxes textBox : TextBoxes.values())
			textFields.put(textBox, new JTextField());

		// Selecting row 0 selects the first group whenever the list is not empty.
		userGroups = new JTable(new UserGroupsModel());
		selectedRow = 0;
		restoreSelectedRow();

	}

	/**
	 * The side columns grow with weight 0.1 against 100 for the middle one, so the table column
	 * takes almost all extra width. Row 1 holds the table at 100dlu, and row 3 holds the buttons
	 * across all three columns.
	 */
	public JComponent buildPanel()
	{
		initComponents();
		// Columns main layout
		FormLayout layout = new FormLayout("0dlu:grow(0.1),min(200dlu;pref):grow(100),0dlu:grow(0.1)",
				"100dlu, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.add(new JScrollPane(userGroups), cc.xy(2, 1));
		builder.add(buildButtonBar(), cc.xyw(1, 3, 3));
		return builder.getPanel();
	}

	private Component buildButtonBar()
	{
		ButtonBarBuilder builder = new ButtonBarBuilder();

		// EnumMap iterates in declaration order, so the buttons appear as newGroup, change,
		// delete, close, users, privileges.
		for (Buttons button : Buttons.values())
		{
			buttons.put(button, new JButton(new buttonAction(button)));
		}
		builder.addGriddedButtons(buttons.values().toArray(new JButton[] { }));
		return builder.getPanel();
	}

	public void setModel(final UserGroupsModel model)
	{
		userGroups.setModel(model);

	}

	/**
	 * Returns null unless exactly one row is selected. The view row is used directly as the model
	 * row, which holds because no row sorter is installed here.
	 */
	public UserGroup getSelctedUserGroup()
	{
		if(userGroups.getSelectedRowCount() != 1)
			return null;
		return ((UserGroupsModel) userGroups.getModel()).getUserGroupByRow(userGroups.getSelectedRow());
	}

	public UserGroup getCreatedUserGroup()
	{
		return createdUserGroup;
	}

	public void setCreatedUserGroup(UserGroup createdUserGroup)
	{
		this.createdUserGroup = createdUserGroup;
	}

	public enum Labels
	{
		Name
	}

	/**
	 * The same prefix is used by UserGroupsModel for its column header.
	 */
	static String getText(final String key)
	{
		return Application.getText("DialogManageUserGroup" + key);
	}

	public enum TextBoxes
	{
		Name
	}

	public enum Buttons
	{
		newGroup, 
		change, 
		delete, 
		close,
		users,
		privileges
	}

	/**
	 * The button label comes from getName, and a click is routed through the switch on the stored
	 * enum constant.
	 */
	public class buttonAction extends AbstractAction
	{
		private static final long	serialVersionUID	= 5864197737368668739L;
		private Buttons				button;

		public buttonAction(Buttons button)
		{
			super(getName(button));
			this.button = button;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			switch (button)
			{
			case newGroup:
				createUserGroup();
				break;
			case change:
				updateUserGroup();
				break;
			case delete:
				deleteUserGroup();
				break;
			case users:
				openUsersOfUserGroup();
				break;
			case privileges:
				openPrivileges();
				break;
			case close:
				cancel();
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Shows the nothing-selected message unless exactly one group is selected, and otherwise opens
	 * the users dialog for that group.
	 */
	private void openUsersOfUserGroup()
	{
		if (getSelctedUserGroup() == null)
		{
			JOptionPane.showMessageDialog(this, getText("MessageNothingSelected"));
		} else
			UiUtil.finishopen(new UsersOfAUserGroupDialog(this, getSelctedUserGroup(), true), this);
	}
	
	public void openPrivileges(){
		if (getSelctedUserGroup() == null)
		{
			JOptionPane.showMessageDialog(this, getText("MessageNothingSelected"));
		} else
			UiUtil.finishopen(new ProjectGroupsOfAUserGroupDialog(this, getSelctedUserGroup(), true), this);
	
	}

	/**
	 * Each current constant has its own text key, so the null branch is only reached by a constant
	 * added later.
	 */
	private String getName(Buttons button)
	{
		switch (button)
		{
		case newGroup:
			return getText("ButtonNewGroup");
		case change:
			return getText("ButtonChange");
		case delete:
			return getText("ButtonDelete");
		case close:
			return getText("ButtonClose");
		case users:
			return getText("ButtonUsers");
		case privileges:
			return getText("ButtonPrivileges");
		default:
			return null;
		}

	}

}
