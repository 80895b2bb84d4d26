/*
 * Supplies translated UI texts from the "texte" resource bundle and manages the set of selectable
 * languages. A lazily built LanguageInfo holds one Language per entry of locals, with ids from 1
 * upward and names read from that locale's own bundle. Those languages are sorted by name, wrapped
 * into cached LanguageAction objects, and shown or hidden from a flag string in the configuration.
 * Changing the language asks the user, stores the choice in ConfigManager, sets the JVM default
 * locale and updates the menu selection.
 */
package de.belreto.util.language;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.action.LanguageAction;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.util.Format;
import de.belreto.util.language.model.Language;
import de.belreto.util.language.model.LanguageInfo;
import de.belreto.util.list.TextList;

import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class LanguageUtil implements TextList {

	/**
	 * Order matters: entry i becomes the Language with id i+1, so inserting or reordering locales
	 * changes the id of every later language.
	 */
	private static Locale[] locals = new Locale[] { new Locale("de"),
			new Locale("en"), new Locale("it"), new Locale("nl"),
			new Locale("de", "LU"), new Locale("fr"), new Locale("de", "CH"),
			new Locale("de", "SW"), new Locale("es"), new Locale("zh"),
			new Locale("ja") };

	/**
	 * A flag string with one '1' per locale (eleven characters here), meaning every language
	 * enabled in the form hideHiddenMenues reads.
	 */
	public final static String ALL_LANGUAGES = fill("1", locals.length);

	private static LanguageUtil languageUtil = null;

	private static List<LanguageAction> languageActionList = null;

	private static LanguageInfo languageInfo = null;
	
	private ResourceBundle texts = null;

	private static String fill(String string, int length) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < length; i++) {
			result.append(string);
		}
		return result.toString();
	}

	private LanguageUtil() {
		// Loaded once with the default locale current at the first getInstance call; a later
		// Locale.setDefault does not reload this bundle.
		this.texts = ResourceBundle.getBundle("texte");
	}

	public static LanguageUtil getInstance() {
		if(languageUtil  == null) {
			languageUtil = new LanguageUtil();
		}
		return languageUtil;
	}

	public static void setLanguageToLocal(){
		Language	language	= ConfigManager.getInstance().getSelectedLanguage();
		// Changes the JVM-wide default locale, which later bundle lookups that pass no explicit
		// locale will use.
		Locale.setDefault(new Locale(Format.getLanguage(language.getShortName()),Format.getCountry(language.getShortName())));
	}
	
	public static boolean isNonLatinLanguage () {
		Language	language	= ConfigManager.getInstance().getSelectedLanguage();
		// Only the codes ja and zh count, compared case-insensitively.
		if((language.getShortName().equalsIgnoreCase("ja")) || (language.getShortName().equalsIgnoreCase("zh")) )
			return true;
		return false;
	}
	
	private static LanguageInfo getLanguageInfo() {
		if(languageInfo == null) {
			languageInfo = createLanguageInfo();
		}
		return languageInfo;
	}
	private static LanguageInfo createLanguageInfo() {

		LanguageInfo languageInfo = new LanguageInfo();

		long start = System.currentTimeMillis();
		for(int i=0;i<locals.length;i++){
			Language language = new Language(i+1);
			// A bundle lacking the NAME or SHORT_NAME key makes getString throw
			// MissingResourceException and aborts the whole build.
			ResourceBundle resources = ResourceBundle.getBundle("texte",locals[i]);
			language.setName(resources.getString(Language.NAME));
			language.setShortName(resources.getString(Language.SHORT_NAME));
			languageInfo.addLanguage(language);
		}
		return languageInfo;
	}

	
	public static LanguageInfo getLanguageInfo(long p_languageID ) {
		LanguageInfo myLanguageInfo = getLanguageInfo();
		// Selects on the shared cached instance, so every holder of it sees the last selection; an
		// unknown id selects null.
		myLanguageInfo.setSelectedLanguage(myLanguageInfo.getLanguage(p_languageID));

		return myLanguageInfo;
	}
		
	public String getLanguageText(String key) {
		try {
			return texts.getString(key);
		} catch (MissingResourceException ex) {
			// Missing tooltip keys quietly yield an empty string; any other missing key is printed
			// to stdout and yields a visible placeholder text instead of an exception.
			if(!key.endsWith("ToolTip")) {
				System.out.println(new StringBuilder("------- Resource fehlt --------").append(key).toString());
				return "fehlt";
			}else {
				return "";
			}
		}
	}

	public String getText(String key) {
		return getLanguageText(key);
	}

	public static boolean haveToResetAfterChangeLanguage(Language language, ApplicationWindow applicationWindow) throws HeadlessException {
		boolean restart = false;
		// Cancel or closing the dialog goes to default.
		switch(JOptionPane.showConfirmDialog(applicationWindow, Application.getText("ChangeLanguageMessage"), Application.getText("ChangeLanguageTitle"), JOptionPane.YES_NO_CANCEL_OPTION)) {
		case JOptionPane.YES_OPTION:
			restart = true;
		case JOptionPane.NO_OPTION:
			ConfigManager.getInstance().setUserLanguage(language);

			LanguageUtil.setLanguageToLocal();
			applicationWindow.getJMenuBar().selectLanguage(language);
			break;
		default:
			// Cancel leaves the stored language unchanged and only clears the menu entry that was
			// just picked.
			applicationWindow.getJMenuBar().unselectLanguage(language);
			break;
		}
		return restart;
	}

	public void addLanguageAction(LanguageAction languageAction) {
	}

	public static void hideHiddenMenues() {
		List<LanguageAction> l = getLanguageActionList();
		String availableLanguages = ConfigManager.getProperty(ConfigManager.PropertyType.AvailableLanguages);
		for(int i=0;i<l.size();i++) {
			// Character i belongs to the i-th action in name-sorted order, not to language id i+1;
			// any character other than '0' shows the entry. The property needs at least one
			// character per action, or charAt throws.
			boolean isLanguageEnabled = availableLanguages.charAt(i) != '0';
			l.get(i).setVisible(isLanguageEnabled);
		}
	}

	public static List<LanguageAction> getLanguageActionList() {
		// Built once; later language changes do not rebuild it, so the order stays by the names
		// read at the first call.
		if(languageActionList == null) {
			languageActionList = createLanguageActionList();
		}
		return languageActionList;
	}

	private static List<LanguageAction> createLanguageActionList() {
		List<LanguageAction> languageActionList = new ArrayList<LanguageAction>();
		for(Language l :getSortedLanguageList()) {
			languageActionList.add(new LanguageAction(l));
		}
		return languageActionList;
	}

	private static List<Language> getSortedLanguageList() {
		Collection<Language> languages = getLanguageInfo().getLanguageList().values();
		List<Language> sortedLanguageList = new ArrayList<Language>(languages);
		// Uses Language.compareTo, so actions are ordered by display name rather than by id.
		Collections.sort(sortedLanguageList);
		return sortedLanguageList;
	}
}
