/*
 * Shows a dialog listing every user group, with a checkbox column marking the groups the given
 * user belongs to. The constructor sets the title, and buildPanel then runs initComponents to
 * create the table before laying it out above a button bar. The bar gets one button per Buttons
 * constant, each backed by a buttonAction. Checkbox edits go straight to the table model, which
 * passes them to SPSManager.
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

public final class UserGroupsOfAUserDialog extends JDialog
{

	private static final long					serialVersionUID	= -5090106688149323509L;

	/**
	 * Filled by buildButtonBar; EnumMap iterates in declaration order, so that order fixes the
	 * button order.
	 */
	private EnumMap<Buttons, JButton>			buttons = new EnumMap<Buttons, JButton>( Buttons.class );

	private JTable								userGroups;

	private User user;

	public UserGroupsOfAUserDialog( Dialog owner, User user, boolean modal )
	{
		// The title is the text under the Titel key, formatted by MessageFormat with the user's
		// name as argument 0, so user must be non-null here.
		super( owner, MessageFormat.format( getText( "Titel" ), user.getName() ), modal );
		this.user = user;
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

	private void initComponents()
	{
		userGroups = new JTable(new UserGroupsOfAUserModel( user ) );
	}

	public JComponent buildPanel()
	{
		initComponents();

	    // Only the middle column really grows (weight 100 against 0.1 on each side). The rows are
	    // the 100dlu table, a 3dlu gap and the button bar at preferred height, spanning all three
	    // columns.
	    FormLayout layout = new FormLayout( "0dlu:grow(0.1),300dlu:grow(100),0dlu:grow(0.1)",
										"100dlu, 3dlu, p" );
		PanelBuilder builder = new PanelBuilder( layout );
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		builder.add( new JScrollPane(userGroups), cc.xy( 2, 1 ) );										// Liste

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

		builder.addGriddedButtons( buttons.values().toArray( new JButton[0] ) );

		return builder.getPanel();
	}

	public void setModel( UserGroupsOfAUserModel model )
	{
		userGroups.setModel( model );
	}


	public UserGroup getSelctedUserGroup()
	{
		// Returns null unless exactly one row is selected; the cast assumes the table still holds
		// a UserGroupsOfAUserModel.
		if ( userGroups.getSelectedRowCount() != 1 )
		{
			return null;
		}

		return ((UserGroupsOfAUserModel) userGroups.getModel())
				.getUserGroupByRow( userGroups.getSelectedRow() );
	}


	/**
	 * Package visible so that UserGroupsOfAUserModel can look up its column headers under the same
	 * key prefix.
	 */
	static String getText( String key )
	{
		return Application.getText( "DialogManageUserGroupsOfAUser" + key );
	}

	public enum Buttons
	{

		// Buttons

		close;

	}	// public enum Buttons

	public enum Labels
	{

		// Labels

		Name;

	}	// public enum Labels

	/**
	 * A constant without a case here falls through to null, which leaves its button without a
	 * label.
	 */
	private String getName( Buttons button )
	{
		switch ( button )
		{
			case close:
			{
				return getText( "ButtonClose" );
			}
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
			switch ( button )
			{

				case close:
				{
					cancel();
					break;
				}
			}
		}	// public void actionPerformed(ActionEvent e)
	}	// public class buttonAction extends AbstractAction


}	// public final class UserGroupsOfAUserDialog extends JDialog
