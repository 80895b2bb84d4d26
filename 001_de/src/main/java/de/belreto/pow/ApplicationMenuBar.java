/*
 * Builds the main window's menu bar from shared actions: file, language, view, an SPS menu only
 * when the license allows it, admin and info. Every action item goes through the private add
 * helper, which also registers the item with its action so the action can show or hide it. After
 * building, the constructor hands control to ManageMenusDialog and LanguageUtil, which apply the
 * hidden and enabled states. The language items stay in a map, so selectLanguage and
 * unselectLanguage can change them later, and updateRecentMPPFileList refills the file menu in
 * place.
 */
package de.belreto.pow;

import de.belreto.dialog.ManageMenusDialog;
import de.belreto.pow.action.CentralAction;
import de.belreto.pow.action.CentralAction.Types;
import de.belreto.pow.action.HideableAction;
import de.belreto.pow.action.LanguageAction;
import de.belreto.pow.action.SelectMppAction;
import de.belreto.pow.action.ToggleAction;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.ConfigManagerUtil;
import de.belreto.pow.util.license.LicenseManager;
import de.belreto.util.language.LanguageUtil;
import de.belreto.util.language.model.Language;

import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import org.apache.log4j.Category;

/**
 * The menu bar for the Frame.
 * 
 * 
 */
public class ApplicationMenuBar extends JMenuBar {

	private static final long serialVersionUID = 5674073806545190335L;

	static Category log = Category.getInstance(ApplicationMenuBar.class.getName());

	/**
	 * Field initializers run after super() and before the constructor body, so this menu is
	 * already filled when the constructor adds it. It is kept as a field so
	 * updateRecentMPPFileList can refill this same instance.
	 */
	JMenu m_menuFile = getFileMenu(new JMenu());

	/**
	 * Filled by getLanguageMenu with one entry per language. If two actions share a language, the
	 * later item replaces the earlier one in the map, but both items stay in the menu.
	 */
	HashMap<Language, JRadioButtonMenuItem> languageRadioButtons;

	/**
	 * Create the Menu bar for the top of the application.
	 * 
	 */
	public ApplicationMenuBar() {
		super();
		
		add(m_menuFile);
		add(getLanguageMenu("MENU_LANGUAGE"));
		add(getViewControlMenu());
		// Without the license the SPS menu is never created, so its server actions get no items in
		// this bar.
		if(LicenseManager.canUseSPS()) {
			add(getSpsMenu());
		}
		add(getAdminMenu());
		add(getInfoMenu());
		// The items now follow their actions: hidden menus, hidden languages, and the admin and
		// server entries until their login.
		ManageMenusDialog.checkForEmptyAdminPassword();
		ManageMenusDialog.hideHiddenMenues();
		LanguageUtil.hideHiddenMenues();
		ManageMenusDialog.enableDisableMenu();
	}

	/**
	 * Adds the action's item and lets the action show and hide it.
	 */
	private static JMenuItem add(JMenu menu, HideableAction action) {
		// Swing's JMenu.add(Action) creates an item that takes its text, icon and enabled state
		// from the action.
		JMenuItem item = menu.add(action);
		action.addHideableControllListener(item);
		return item;
	}

	private JMenu getFileMenu(JMenu menu) {
		menu.setText(Application.getText("MENU_FILE"));

		add(menu, CentralAction.getAction(Types.OpenProjectFile));
		add(menu, CentralAction.getAction(Types.OpenConnectionDialog));
		add(menu, CentralAction.getAction(Types.LoadProject));
		add(menu, CentralAction.getAction(Types.SpsOpenProjectBy));
		menu.addSeparator();
		// Recent file names each become a SelectMppAction. A null or empty list adds nothing, and
		// it adds no second separator, so the separator above is never doubled.
		String[] names = ConfigManagerUtil.getRecentMPPFileNames();
		if(names != null && names.length > 0) {
			for(String name : names) {
				add(menu, new SelectMppAction(name));
			}
			menu.addSeparator();
		}
		add(menu, CentralAction.getAction(Types.Print));
		add(menu, CentralAction.getAction(Types.PrintTableOnly));
		add(menu, CentralAction.getAction(Types.ExportToOutlook));
		menu.addSeparator();
		add(menu, CentralAction.getAction(Types.CloseAPV));
		add(menu, CentralAction.getAction(Types.CloseApplication));

		return menu;
	}

	/**
	 * The key is looked up through Application.getText to give the localized menu title.
	 */
	private JMenu getLanguageMenu(String key) {
		JMenu menu = new JMenu(Application.getText(key));
		languageRadioButtons = new HashMap<Language, JRadioButtonMenuItem>();
		for(LanguageAction action : LanguageUtil.getLanguageActionList()) {
			Language language = action.getLanguage();
			// The radio items are not placed in a ButtonGroup. Only one item is selected at a time
			// because selectLanguage clears all of them first.
			languageRadioButtons.put(language, new JRadioButtonMenuItem(action));			
			menu.add(languageRadioButtons.get(language));			
			action.addHideableControllListener(languageRadioButtons.get(language));
		}
		// Marks the language saved in the configuration as soon as the menu exists.
		selectLanguage(ConfigManager.getInstance().getSelectedLanguage());
		return menu;
	}
	
	private JMenu getViewControlMenu() {
		JMenu menu = new JMenu();
		menu.setText(Application.getText("MENU_VIEW"));

		add(menu, CentralAction.getAction(Types.TimeScaleFeiner));
		add(menu, CentralAction.getAction(Types.TimeScaleGroeber));
		add(menu, CentralAction.getAction(Types.Groesser));
		add(menu, CentralAction.getAction(Types.Kleiner));
		menu.addSeparator();
		add(menu, CentralAction.getAction(Types.ShowAllLevels));
		add(menu, CentralAction.getAction(Types.ShowTopLevel));
		add(menu, ToggleAction.getAction(true));
		menu.addSeparator();
		add(menu, CentralAction.getAction(Types.FitIntoWindow));
		menu.addSeparator();
		add(menu, CentralAction.getAction(Types.DateFormat));
		add(menu, CentralAction.getAction(Types.ManageExcelTemplates));
		add(menu, CentralAction.getAction(Types.MenuNormal));
		add(menu, CentralAction.getAction(Types.MenuProfi));
		return menu;
	}

	private JMenu getSpsMenu() {
		JMenu menu = new JMenu();
		// menu "SPS" to get the permitions for a specific project
		menu.setText(Application.getText("MENU_SPS"));
		add(menu, CentralAction.getAction(Types.ChangePasswordServer));
		add(menu, CentralAction.getAction(Types.SpsLocationManager));
		add(menu, CentralAction.getAction(Types.SpsUserManager));
		add(menu, CentralAction.getAction(Types.SpsUserGroupManager));
		add(menu, CentralAction.getAction(Types.SpsProjectGroupManager));
		add(menu, CentralAction.getAction(Types.SpsProjectManager));
		add(menu, CentralAction.getAction(Types.SpsOpenConfigADDialog));
		return menu;
	}
	
	private JMenu getAdminMenu() {
		JMenu menu = new JMenu();
		menu.setText(Application.getText("MENU_ADMIN"));

		add(menu, CentralAction.getAction(Types.OpenAdminMenu));
		add(menu, CentralAction.getAction(Types.ApplicationMode));
		add(menu, CentralAction.getAction(Types.ManageStartbidschimPfad));
		add(menu, CentralAction.getAction(Types.ManageLogoPfad));
		add(menu, CentralAction.getAction(Types.ManageMenus));
		add(menu, CentralAction.getAction(Types.ProvideLanguage));
		add(menu, CentralAction.getAction(Types.ChangePasswordAdmin));
		add(menu, CentralAction.getAction(Types.OpenServerMenu));
		add(menu, CentralAction.getAction(Types.AdminTimeReporting));
		
		add(menu, CentralAction.getAction(Types.Install));
		add(menu, CentralAction.getAction(Types.Uninstall));
		add(menu, CentralAction.getAction(Types.CopyMSProjectAddIn));
		
		return menu;
	}

	private JMenu getInfoMenu() {
		JMenu menu = new JMenu();
		menu.setText(Application.getText("MENU_INFORMATION"));

		add(menu, CentralAction.getAction(Types.ContactInfo));
		add(menu, CentralAction.getAction(Types.LicenseDialog));
		
		return menu;
	}

	/**
	 * Will reset the menu of files, opened recent.
	 * 
	 */
	public void updateRecentMPPFileList() {
		// Clearing and refilling keeps the same JMenu at the same place in the bar, so no
		// reordering of the top-level menus is needed.
		m_menuFile.removeAll();
		getFileMenu(m_menuFile);
		// the new items take the hidden state of their actions
		ManageMenusDialog.hideHiddenMenues();
		ManageMenusDialog.enableDisableMenu();
	}
	
	/**
	 * All items are cleared first, then the given one is set. For example, switching from one
	 * language to another leaves exactly the new item checked.
	 */
	public void selectLanguage(Language language) {
		for(JRadioButtonMenuItem item : languageRadioButtons.values()) {
			item.setSelected(false);
		}
		languageRadioButtons.get(language).setSelected(true);
	}

	/**
	 * Only the given item is cleared and the others are left as they are, so afterwards no
	 * language may be shown as selected.
	 */
	public void unselectLanguage(Language language) {
		languageRadioButtons.get(language).setSelected(false);
	}
}
