package de.belreto.pow.action;

import de.belreto.pow.Application;
import de.belreto.pow.action.CentralAction.Types;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.ConfigManagerUtil;
import de.belreto.pow.configuration.model.Language;
import de.belreto.pow.util.license.LicenseManager;

import java.util.Collection;
import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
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
	 * Built in the field initializer, which runs before the constructor body. The same JMenu
	 * instance is kept so updateRecentMPPFileList can refill it in place.
	 */
	JMenu m_menuFile = getFileMenu(new JMenu());

	HashMap<Language, JRadioButtonMenuItem> languageRadioButtons;

	/**
	 * Create the Menu bar for the top of the application.
	 * 
	 */
	public ApplicationMenuBar() {
		super();
		
		add(m_menuFile);
		// This creates languageRadioButtons, which selectLanguage and unselectLanguage need, so it
		// must run before either is called from outside.
		add(getLanguageMenu("MENU_LANGUAGE"));
		add(getViewControlMenu());
		// The license is checked once, when the bar is built, and the SPS menu is not added or
		// removed later.
		if(LicenseManager.canUseSPS()) {
			add(getSpsMenu());
		}
		add(getAdminMenu());
		add(getInfoMenu());
	}

	private JMenu getFileMenu(JMenu menu) {
		menu.setText(Application.getText("MENU_FILE"));

		menu.add(CentralAction.getAction(Types.OpenMppFile));
		menu.add(CentralAction.getAction(Types.OpenConnectionDialog));
		menu.add(CentralAction.getAction(Types.LoadProject));
		menu.add(CentralAction.getAction(Types.OpenProjectBySps));
		menu.addSeparator();
		String[] names = ConfigManagerUtil.getRecentMPPFileNames();
		// The recent-files block and its separator appear only when there is at least one name.
		if(names != null && names.length > 0) {
			for(String name : names) {
				menu.add(new SelectMppAction(name));
			}
			menu.addSeparator();
		}
		menu.add(CentralAction.getAction(Types.Print));
		menu.add(CentralAction.getAction(Types.ExportToOutlook));
		menu.addSeparator();
		menu.add(CentralAction.getAction(Types.CloseAPV));

		return menu;
	}

	private JMenu getLanguageMenu(String key) {
		JMenu menu = new JMenu(Application.getText(key));
		Collection<Language> languages = ConfigManager.getInstance().getLanguageInfo().getLanguageList().values();
		languageRadioButtons = new HashMap<Language, JRadioButtonMenuItem>();
		for(Language language : languages) {
			// The items are not in a ButtonGroup, so selectLanguage keeps only one of them
			// selected by clearing all the others.
			languageRadioButtons.put(language, new JRadioButtonMenuItem(new LanguageAction(language)));			
			menu.add(languageRadioButtons.get(language));			
		}
		selectLanguage(ConfigManager.getInstance().getSelectedLanguage());
		return menu;
	}
	
	private JMenu getViewControlMenu() {
		JMenu menu = new JMenu();
		menu.setText(Application.getText("MENU_VIEW"));

		menu.add(CentralAction.getAction(Types.TimeScaleFeiner));
		menu.add(CentralAction.getAction(Types.TimeScaleGroeber));
		menu.add(CentralAction.getAction(Types.Groesser));
		menu.add(CentralAction.getAction(Types.Kleiner));
		menu.addSeparator();
		menu.add(CentralAction.getAction(Types.ShowAllLevels));
		menu.add(CentralAction.getAction(Types.ShowTopLevel));
		menu.add(ToggleAction.getAction(true));
		menu.addSeparator();
		menu.add(CentralAction.getAction(Types.FitIntoWindow));
		menu.addSeparator();
		menu.add(CentralAction.getAction(Types.CustomView));

		menu.add(CentralAction.getAction(Types.DateFormat));
		return menu;
	}

	private JMenu getSpsMenu() {
		JMenu menu = new JMenu();
		// menu "SPS" to get the permitions for a specific project
		menu.setText(Application.getText("MENU_SPS"));
		menu.add(CentralAction.getAction(Types.ChangePasswordSps));
		menu.add(CentralAction.getAction(Types.LocationManager));
		menu.add(CentralAction.getAction(Types.UserManager));
		menu.add(CentralAction.getAction(Types.UserGroupManager));
		menu.add(CentralAction.getAction(Types.ProjectGroupManager));
		menu.add(CentralAction.getAction(Types.ProjectManager));
		menu.add(CentralAction.getAction(Types.OpenConfigADDialog));
		return menu;
	}
	
	private JMenu getAdminMenu() {
		JMenu menu = new JMenu();
		menu.setText(Application.getText("MENU_ADMIN"));

		menu.add(CentralAction.getAction(Types.ApplicationMode));
		menu.add(CentralAction.getAction(Types.AdminDynamicFeatureList));
		menu.add(CentralAction.getAction(Types.AdminTimeReporting));
		menu.add(CentralAction.getAction(Types.ChangePasswordTimeReport));
		
		menu.add(CentralAction.getAction(Types.Install));
		menu.add(CentralAction.getAction(Types.Uninstall));
		menu.add(CentralAction.getAction(Types.CopyMSProjectAddIn));
		
		return menu;
	}

	private JMenu getInfoMenu() {
		JMenu menu = new JMenu();
		menu.setText(Application.getText("MENU_INFORMATION"));

		menu.add(CentralAction.getAction(Types.ContactInfo));
		menu.add(CentralAction.getAction(Types.LicenseDialog));
		
		return menu;
	}

	/**
	 * Will reset the menu of files, opened recent.
	 * 
	 */
	public void updateRecentMPPFileList() {
		// Refilling the existing menu keeps its place in the bar. It does not call
		// getLanguageMenu, so the language selection is untouched.
		m_menuFile.removeAll();
		getFileMenu(m_menuFile);
	}
	
	void selectLanguage(Language language) {
		for(JRadioButtonMenuItem item : languageRadioButtons.values()) {
			item.setSelected(false);
		}
		// The language must be a key built from the language list when the bar was created; any
		// other value makes get return null.
		languageRadioButtons.get(language).setSelected(true);
	}

	void unselectLanguage(Language language) {
		languageRadioButtons.get(language).setSelected(false);
	}
}
