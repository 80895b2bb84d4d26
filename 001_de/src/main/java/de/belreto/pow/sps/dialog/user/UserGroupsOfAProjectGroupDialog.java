/*
 * Shows, for one project group, which access each user group has at the location chosen in a combo
 * box. Changing the location builds a new UserGroupsOfAProjectGroupModel, which queries SPSManager
 * again. The Access column is edited through a combo box of Access.getAccessList values, and the
 * model writes each choice back at once. The only button closes the dialog.
 */
package de.belreto.pow.sps.dialog.user;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.Access;
import de.belreto.pow.sps.model.Location;
import de.belreto.pow.sps.model.ProjectGroup;
import de.belreto.pow.sps.model.User;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class UserGroupsOfAProjectGroupDialog extends JDialog
{
	private static final long			serialVersionUID	= -5090106688149323509L;
	private EnumMap<Buttons,JButton>		buttons;
	private JTable						userGroups;
	private ProjectGroup projectGroup;
	private JComboBox locations;

	/** Creates new form */
	public UserGroupsOfAProjectGroupDialog(final Dialog owner, final ProjectGroup projectGroup, final boolean modal)
	{
		// MessageFormat puts the project group name into the localized title, so projectGroup must
		// not be null.
		super(owner, MessageFormat.format(getText("Titel"), projectGroup.getName()), modal);
		// Set before buildPanel, because initComponents builds the table model from it.
		this.projectGroup = projectGroup;
		buttons = new EnumMap<Buttons, JButton>(Buttons.class);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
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

	private void initComponents()
	{
		locations = new JComboBox(SPSManager.getInstance().getLocations().toArray());
		// The local location is preselected before the listener is attached, so this first
		// selection does not call changeLocation while the table does not exist yet.
		locations.setSelectedItem(SPSManager.getInstance().getLocalLocation());
		locations.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				changeLocation();
			}
		});
		// The first model uses whatever the combo box ended up selecting, which is the local
		// location when it is among the items.
		userGroups = new JTable(new UserGroupsOfAProjectGroupModel(projectGroup, (Location)locations.getSelectedItem()));
		JComboBox accessList = new JComboBox();
		for (Access access : Access.getAccessList())
		{
			accessList.addItem(access);
		}
		// This editor applies to column 1 only because the model reports Access.class for that
		// column.
		userGroups.setDefaultEditor(Access.class, new DefaultCellEditor(accessList));

	}
	
	public JComponent buildPanel()
	{
		initComponents();
		// Rows, top to bottom: location combo box, gap, 100dlu table, gap, button bar spanning all
		// three columns.
		FormLayout layout = new FormLayout("0dlu:grow(0.1),300dlu:grow(100),0dlu:grow(0.1)",
				"p,3dlu,100dlu, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.add(locations, cc.xy(2, 1));
		builder.add(new JScrollPane(userGroups), cc.xy(2, 3));
		builder.add(buildButtonBar(), cc.xyw(1, 5, 3));
		return builder.getPanel();
	}

	private Component buildButtonBar()
	{
		ButtonBarBuilder builder = new ButtonBarBuilder();

		for (Buttons button : Buttons.values())
		{
			buttons.put(button, new JButton(new buttonAction(button)));
		}
		builder.addGriddedButtons(buttons.values().toArray(new JButton[] { }));
		return builder.getPanel();
	}

	public void setModel(final UsersOfAUserGroupModel model)
	{
		userGroups.setModel(model);

	}
	
	/**
	 * Nothing is pending when the location switches, because each edit has already been written
	 * through SPSManager by the model.
	 */
	private void changeLocation()
	{
		userGroups.setModel(new UserGroupsOfAProjectGroupModel(projectGroup,(Location)locations.getSelectedItem()));
	}

	public User getSelctedUser()
	{
		if(userGroups.getSelectedRowCount() != 1)
			return null;
		return ((UsersOfAUserGroupModel) userGroups.getModel()).getUserByRow(userGroups.getSelectedRow());
	}

	public enum Labels
	{
		Name
	}

	static String getText(final String key)
	{
		// The same prefix is used by UserGroupsOfAProjectGroupModel for its column headers.
		return Application.getText("DialogManageUserGroupsOfAProjectGroup" + key);
	}


	public enum Buttons
	{
		close
	}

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
			case close:
				cancel();
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Returns null for any constant other than close.
	 */
	private String getName(Buttons button)
	{
		switch (button)
		{
		case close:
			return getText("ButtonClose");
		default:
			return null;
		}

	}

}
