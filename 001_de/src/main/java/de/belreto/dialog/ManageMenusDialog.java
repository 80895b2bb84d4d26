/*
 * Lets a user choose which menu actions from a fixed list are shown, and applies menu visibility
 * from configuration and login state. The choice is stored as a string of '0' and '1' characters
 * in the ManageMenues property, where character i belongs to actions[i]. The constructor builds
 * the checkboxes, lays them out, then loads their state. Save writes the string back and reapplies
 * visibility through hideHiddenMenues. The static methods refresh visibility without opening a
 * dialog.
 */
package de.belreto.dialog;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.action.CentralAction;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.password.LoginManager;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;

public final class ManageMenusDialog extends JDialog {

	private static final long serialVersionUID = 5435541023908373494L;

	public static final String NORMAL = "Normal";
	public static final String EXPERT = "Expert";
	
	/**
	 * Alle Menüpunkte angezeigt, also alle Werte auf "1" gesetzt.
	 * Wird als Expertenmodus genommen.
	 */
	public static final String MENU_ALL_ENABLED___ = "1111111111111111111"; 
	
	/**
	 * Standard-Menüpunkte im Normalmodus.
	 * '1' = Menüpunkt enabled, '0' = disabled
	 */
	public static final String MENU_DEFAULT_NORMAL = "1111011111111100111"; 

	/**
	 * The order sets the meaning of each character in the menu strings: index 0 is OpenProjectFile
	 * and index 18 is LicenseDialog. In MENU_DEFAULT_NORMAL, the '0's at indices 4, 14 and 15 hide
	 * ExportToOutlook, DateFormat and ManageExcelTemplates. Reordering or adding entries shifts
	 * the meaning of every stored string.
	 */
	private static CentralAction.Types[] actions = new CentralAction.Types[] {
		CentralAction.Types.OpenProjectFile, CentralAction.Types.OpenConnectionDialog,
		CentralAction.Types.LoadProject, CentralAction.Types.Print, CentralAction.Types.ExportToOutlook,
		CentralAction.Types.CloseAPV, CentralAction.Types.CloseApplication,
		CentralAction.Types.TimeScaleFeiner, CentralAction.Types.TimeScaleGroeber, CentralAction.Types.Groesser,
		CentralAction.Types.Kleiner, CentralAction.Types.ShowAllLevels, CentralAction.Types.ShowTopLevel,
		CentralAction.Types.FitIntoWindow,
		CentralAction.Types.DateFormat, CentralAction.Types.ManageExcelTemplates, CentralAction.Types.AdminTimeReporting,
		CentralAction.Types.ContactInfo, CentralAction.Types.LicenseDialog
	};
	
	/**
	 * Shown only while an admin is logged in; see enableDisableMenu.
	 */
	private static CentralAction.Types[] adminActions = new CentralAction.Types[] {
		CentralAction.Types.Install, CentralAction.Types.Uninstall, CentralAction.Types.ManageStartbidschimPfad,
		CentralAction.Types.ManageLogoPfad, CentralAction.Types.ManageMenus,
		CentralAction.Types.ChangePasswordAdmin, CentralAction.Types.ProvideLanguage
	};
	
	/**
	 * Shown only while the server login is active. AdminTimeReporting is also in actions, so its
	 * visibility is whatever the later of hideHiddenMenues or enableDisableMenu set.
	 */
	private static CentralAction.Types[] serverActions = new CentralAction.Types[] {
		CentralAction.Types.AdminTimeReporting, CentralAction.Types.ChangePasswordServer,
		CentralAction.Types.SpsLocationManager, CentralAction.Types.SpsUserManager,
		CentralAction.Types.SpsUserGroupManager,
		CentralAction.Types.SpsProjectGroupManager, CentralAction.Types.SpsProjectManager,
		CentralAction.Types.SpsOpenConfigADDialog
	};

	/**
	 * One checkbox per entry of actions, in the same order, filled by initComponents.
	 */
	private List<JCheckBox> checkboxes = new ArrayList<JCheckBox>();

	
	public ManageMenusDialog(Frame owner, boolean modal) {
		super(owner, getText("Titel"), modal);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// buildPanel must run before updateView, because updateView reads the checkboxes by index.
		add(buildPanel());
		updateView();
	}

	/**
	 * update the dialogs display values from the model
	 */
	private void updateView() {

		// The stored string needs at least actions.length characters, or charAt throws
		// StringIndexOutOfBoundsException; any character other than '0' counts as selected.
		String checkboxValues = ConfigManager.getProperty(ConfigManager.PropertyType.ManageMenues);
		for (int i=0; i<actions.length; i++) {
			checkboxes.get(i).setSelected(checkboxValues.charAt(i) != '0');
		}
		

	} // ende updateView

	/**
	 * update the model from the display values of the dialog
	 * @return true, if update succesful
	 */
	private boolean updateModel() {
		// Builds one character per checkbox, '1' if checked and '0' if not; checking only the
		// first two of three gives "110".
		String checkboxValues = "";
		for (int i=0; i<checkboxes.size(); i++) {
			if (checkboxes.get(i).isSelected()) {
				checkboxValues += "1";
			} else {
				checkboxValues += "0";
			}
		}
		ConfigManager.setProperty(ConfigManager.PropertyType.ManageMenues, checkboxValues);


		// Reapplies visibility at once so the menus match the new setting.
		hideHiddenMenues();

		// Never reports failure, so save always closes the dialog.
		return true;
	} // ende updateModell


	private void initComponents() {

		for (int checkboxIndex=0; checkboxIndex<actions.length; checkboxIndex++) {
			// Each checkbox is labelled with the NAME of the action it controls.
			checkboxes.add(new JCheckBox((String) CentralAction.getAction(actions[checkboxIndex]).getValue(Action.NAME)));
		}
	}
	protected void cancel() {
		dispose();
	}

	protected void save() {
		if (updateModel()) {
			dispose();
		}
	}

	public JComponent buildPanel() {
		initComponents();
		// For n checkboxes this yields 2n+1 rows: n rows separated by 1dlu gaps, then a 7dlu gap
		// and a last row for the buttons. With 19 checkboxes the buttons land in row 39.
		String rowDefinition = "p";
		for (int i=0; i<checkboxes.size()-1; i++) {
			rowDefinition += ", 1dlu, p";
		}
		rowDefinition += ", 7dlu, p";
		FormLayout layout = new FormLayout("0dlu:grow,right:pref, 3dlu, pref,0dlu:grow", 
				rowDefinition
		);
		
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		for (int i=0; i<checkboxes.size(); i++) {
			// Checkbox i sits in row 1+2i, which skips the gap rows.
			builder.add(checkboxes.get(i), cc.xy(4,1+i*2));
		}
		builder.add(buildButtonBar(), cc.xyw(1,1+checkboxes.size()*2,5));
		return builder.getPanel();
	}

	// enums ////////////////////
	public enum Buttons {save, close};


	// inner class ///////////////////////
	public class buttonAction extends AbstractAction {

		private static final long serialVersionUID = 5864197737368668739L;
		

		/**
		 * Chooses what actionPerformed does and, through getName, the button label.
		 */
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

	//////////////////////////

	private Component buildButtonBar() {
		ButtonBarBuilder builder = new ButtonBarBuilder();
		ArrayList<JButton> buttons = new ArrayList<JButton>();

		// Buttons appear in enum declaration order: save, then close.
		for (Buttons button : Buttons.values()) {
			buttons.add(getButton(button));
		}

		builder.addGriddedButtons(buttons.toArray(new JButton[0]));
		return builder.getPanel();
	}

	// private helper methods /////////////////////////
	private JButton getButton(Buttons button) {
		return new JButton(new buttonAction(button));
	}

	
	private static String getText(String key) {
		// Prefixes every key, so "Titel" becomes "DialogDisableMenusTitel".
		return Application.getText("DialogDisableMenus" + key);
	}
	
	private String getName(Buttons button) {
		switch(button) {
		case save:
			return getText("ButtonSave");
		case close:
			return getText("ButtonClose");
		}
		return null;
	}

	// Hide Menus ////////////////////////////////////////////
	public static void hideHiddenMenues() {



		// Standardmenüeinträge ausblenden/einblenden
		String enabled_admin = ConfigManager.getProperty(ConfigManager.PropertyType.ManageMenues);

		String enabled_user;
		// Any MenuType other than NORMAL, such as EXPERT, enables every entry on the user side.
		if (ConfigManager.getProperty(ConfigManager.PropertyType.MenuType).equals(NORMAL)) {
			enabled_user = ConfigManager.getProperty(ConfigManager.PropertyType.NormalMenu);
		} else {
			enabled_user = MENU_ALL_ENABLED___;
		}
		for (int i=0; i<actions.length; i++) {
			boolean v1 = enabled_admin.charAt(i) != '0';
			boolean v2 = enabled_user.charAt(i) != '0';
			// An action is visible only when both strings allow it. If every admin flag is '1' and
			// NormalMenu holds MENU_DEFAULT_NORMAL, ExportToOutlook at index 4 is hidden.
			CentralAction.getAction(actions[i]).setVisible(v1 && v2);
		}

	}

	public static void enableDisableMenu() {

		boolean enable_admin = LoginManager.getInstance().isAdminLoggedIn();
		
		for (int i=0; i<adminActions.length; i++) {
			CentralAction.getAction(adminActions[i]).setVisible(enable_admin);
		}
		
		// The entry that opens the admin menu is shown exactly when the admin actions are hidden,
		// and the reverse.
		CentralAction.getAction(CentralAction.Types.OpenAdminMenu).setVisible(!enable_admin);
		
		
		enable_admin = LoginManager.getInstance().isServerLoggedIn();
		
		for (int i=0; i<serverActions.length; i++) {
			CentralAction.getAction(serverActions[i]).setVisible(enable_admin);
		}
		
		CentralAction.getAction(CentralAction.Types.OpenServerMenu).setVisible(!enable_admin);
	}

	public static void checkForEmptyAdminPassword() {
		// If the stored admin password matches an empty string, the admin counts as logged in
		// without being asked.
		if (ConfigManager.checkProperty(ConfigManager.PropertyType.AdminPassword, "")) {
			LoginManager.getInstance().setAdminLoggedIn();
		}
	}
}
