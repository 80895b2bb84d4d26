/*
 * Shows a dialog with a table of all users and a button bar to create, change and delete users, to
 * open a user's group memberships, and to open the OpenNewUsersFromADDialog and
 * OpenUpdateUsersFromADDialog dialogs. Most actions first store the selected row index, then open
 * a modal child dialog or call SPSManager. They then replace the table model with a fresh
 * UsersModel so the list reflects the change, and restore the selection by index, clamped to the
 * new row count. buildPanel must run before any action, since it creates the table.
 */
package de.belreto.pow.sps.dialog.user;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.dialog.ad.OpenNewUsersFromADDialog;
import de.belreto.pow.sps.dialog.ad.OpenUpdateUsersFromADDialog;
import de.belreto.pow.sps.model.User;
import de.belreto.pow.util.UiUtil;
import de.belreto.pow.util.license.LicenseManager;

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

public final class UsersDialog extends JDialog {

	private static final long					serialVersionUID	= -5090106688149323509L;

	private EnumMap<TextBoxes, JTextField>		textFields			= new EnumMap<TextBoxes, JTextField>( TextBoxes.class );

	private EnumMap<Buttons, JButton>			buttons				= new EnumMap<Buttons, JButton>( Buttons.class );

	private JTable								users;

	/**
	 * Row index saved by storeSelectedRow; JTable reports -1 when nothing was selected.
	 */
	int selectedRow;

	User createdUser;		// tmp var for newly created user

	public UsersDialog( Frame owner, boolean modal )
	{
		super( owner, getText( "Titel" ), modal );
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		add( buildPanel() );

		updateView();
	}

	private void updateView()
	{
	}

	protected void cancel()
	{
		dispose();
	}

	private void updateUser()
	{
		storeSelectedRow();

		final User user = getSelctedUser();

		if ( user == null )
		{
			JOptionPane.showMessageDialog( this, getText( "MessageNothingSelected" ) );
			return;
		}
		{
			UiUtil.finishopen( new CreateUpdateUserDialog( this, user, true ), this );
			// A new model reloads the users so that edits made in the child dialog show up, and
			// the old selection is then reapplied by index.
			setModel( new UsersModel() );
			restoreSelectedRow();
		}
	}

	private void openImportFromAD()
	{
		storeSelectedRow();

			UiUtil.finishopen( new OpenNewUsersFromADDialog( this, true ), this );
			setModel( new UsersModel() );
			restoreSelectedRow();
	}

	private void openupdateNamesFromAD()
	{
		storeSelectedRow();

			UiUtil.finishopen( new OpenUpdateUsersFromADDialog( this, true ), this );
			setModel( new UsersModel() );
			restoreSelectedRow();
	}

	private void storeSelectedRow()
	{
		selectedRow = users.getSelectedRow();
	}

	private void restoreSelectedRow()
	{
		// With an empty table there is nothing to select, so the saved index is left untouched.
		if ( users.getModel().getRowCount() == 0 )
			return;

		// Example: with 5 rows, a saved index of 7 selects row 4, which also keeps a selection
		// after the last row is deleted.
		if ( selectedRow > users.getModel().getRowCount() - 1 )
			selectedRow = users.getModel().getRowCount() - 1;

		users.getSelectionModel().setSelectionInterval( selectedRow, selectedRow );
	}

	private void createUser()
	{
		// Without the unlimited license, creation stops at 10 users: with 10 rows already shown,
		// the message appears and no dialog opens.
		if ( !LicenseManager.canUseSPSunlimited() && ( users.getModel().getRowCount() >= 10 ) )
		{
			JOptionPane.showMessageDialog( this, getText( "MessageLimitReached" ) );
			return;
		}

		{
			storeSelectedRow();

			setCreatedUser( null );

			UiUtil.finishopen( new CreateUpdateUserDialog( this, null, true ), this );
			setModel( new UsersModel() );

			// getRowOfUser finds the new user in the reloaded model, so that user is selected
			// rather than the old index.
			if ( getCreatedUser() != null )
				selectedRow = ((UsersModel) users.getModel()).getRowOfUser( getCreatedUser() );

			restoreSelectedRow();
		}
	}

	public void deleteUser()
	{
		storeSelectedRow();

		User user = getSelctedUser();

		if ( user == null )
		{
			JOptionPane.showMessageDialog( this, getText( "MessageNothingSelected" ) );
			return;
		}

		// Afterwards the same index is reselected, so the row that moved up into it becomes
		// selected; deleting the last of 3 rows selects row 1 through the clamp.
		SPSManager.getInstance().deleteUser( user );
		setModel( new UsersModel() );

		restoreSelectedRow();
	}

	private void openUserGroupsOfUser()
	{
		{
			if ( getSelctedUser() == null )
			{
				JOptionPane.showMessageDialog( this, getText( "MessageNothingSelected" ) );
			}
			else
			{
				UiUtil.finishopen( new UserGroupsOfAUserDialog( this, getSelctedUser(), true ), this );
			}
		}
	}

	private void initComponents()
	{
		for ( TextBoxes textBox : TextBoxes.values() )
		{
			textFields.put( textBox, new JTextField() );
		}

		users = new JTable(new UsersModel() );

		// Starts with the first row selected whenever the table has any rows.
		selectedRow = 0;
		restoreSelectedRow();
	}

	public JComponent buildPanel()
	{
		initComponents();

	    // The middle column is at least 200dlu or its preferred width and takes nearly all extra
	    // width (weight 100 against 0.1). The button bar spans all three columns below a 3dlu gap.
	    FormLayout layout = new FormLayout( "0dlu:grow(0.1),min(200dlu;pref):grow(100),0dlu:grow(0.1)",
										"100dlu, 3dlu, p" );
		PanelBuilder builder = new PanelBuilder( layout );
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		builder.add( new JScrollPane(users), cc.xy( 2, 1 ) );										// Liste

		builder.add( buildButtonBar(), cc.xyw( 1, 3, 3 ) );

		return builder.getPanel();
	}

	private Component buildButtonBar()
	{
		ButtonBarBuilder builder = new ButtonBarBuilder();

		for ( Buttons button : Buttons.values() )
		{
			buttons.put( button, new JButton( new buttonAction( button ) ) );
		}

		// EnumMap iterates in declaration order, so the buttons appear in the order the Buttons
		// constants are listed.
		builder.addGriddedButtons( buttons.values().toArray( new JButton[0] ) );

		return builder.getPanel();
	}

	public void setModel( UsersModel model )
	{
		users.setModel( model );
	}


	public User getSelctedUser()
	{
		// Returns null unless exactly one row is selected, and every action that needs a user
		// shows MessageNothingSelected in that case.
		if ( users.getSelectedRowCount() != 1 )
		{
			return null;
		}

		return ((UsersModel) users.getModel()).getUserByRow( users.getSelectedRow() );
	}

	public enum Buttons
	{

		// Buttons

		newUser, change, delete, close, groupsOfAUser, importFromAD, updateNamesFromAD;

	}	// public enum Buttons

	public enum Labels
	{

		// Labels

		Name;

	}	// public enum Labels

	public enum TextBoxes
	{
		Name;

	}	// public enum TextBoxes

	/**
	 * Prefixes every key with DialogManageUser before Application.getText looks it up.
	 */
	static String getText( String key )
	{
		return Application.getText( "DialogManageUser" + key );
	}

	private String getName( Buttons button )
	{
		switch ( button )
		{
			case newUser:
			{
				return getText( "ButtonNewUser" );
			}
			case change:
			{
				return getText( "ButtonChange" );
			}
			case delete:
			{
				return getText( "ButtonDelete" );
			}
			case close:
			{
				return getText( "ButtonClose" );
			}
			case groupsOfAUser:
			{
				return getText( "ButtonUsers" ); //user groups/users
			}
			case importFromAD:
				return getText( "ButtonImportFromAD" );

			case updateNamesFromAD:
				return getText( "ButtonUpdateNamesFromAD" );
		}

		return null;
	}	// private String getName(Buttons button)

	public class buttonAction extends AbstractAction
	{

		private static final long	serialVersionUID	= 5864197737368668739L;

		private Buttons				button;

		/**
		 * Creates an Action for a specified button.
		 */
		public buttonAction( Buttons button )
		{
			super( getName( button ) );
			this.button = button;

		}	// public buttonAction(Buttons button)

		@Override
		public void actionPerformed( ActionEvent e )
		{
			// Each constant maps to one handler of the outer dialog; a constant without a case
			// does nothing when clicked.
			switch ( button )
			{
				case newUser:
				{
					createUser();
					break;
				}
				case change:
				{
					updateUser();
					break;
				}
				case delete:
				{
					deleteUser();
					break;
				}

				case close:
				{
					cancel();
					break;
				}
				case groupsOfAUser:
				{
					openUserGroupsOfUser();
					break;
				}
				case importFromAD:
				{
					openImportFromAD();
					break;
				}
				case updateNamesFromAD:
				{
					openupdateNamesFromAD();
					break;
				}

			}
		}	// public void actionPerformed(ActionEvent e)
	}	// public class buttonAction extends AbstractAction


	public User getCreatedUser()
	{
		return createdUser;
	}

	/**
	 * createUser resets this to null before the create dialog opens, and treats a non-null value
	 * afterwards as the user just made.
	 */
	public void setCreatedUser(User createdUser)
	{
		this.createdUser = createdUser;
	}

}	// public final class UsersDialog extends JDialog
