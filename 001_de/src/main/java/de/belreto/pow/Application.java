/*
 * Keeps application-wide static state (the text bundle, icons, fonts, start arguments and the font
 * flag), plus one lazily created instance that holds the system locale.
 */
package de.belreto.pow;

import de.belreto.pow.action.CentralAction;
import de.belreto.util.language.LanguageUtil;

import java.awt.Font;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class Application {

	public enum Fonts {
		DialogBold, Dialog
	}

	private static Application application = null;

	/**
	 * Loaded once at class initialization; if the bundle "texte" is missing, the class fails to
	 * initialize.
	 */
	private static ResourceBundle texts = ResourceBundle.getBundle("texte");

	private static String[] args = null;

	/**
	 * Whether the Gantt chart may set its own fonts: false for non-Latin languages (set at start).
	 */
	private static boolean showFonts = true;

	private Application() {
	}

	/**
	 * Creates the instance on the first call, then returns that same one.
	 */
	public static Application getInstance() {
		if (Application.application == null) {
			Application.application = new Application();
		}
		return Application.application;
	}

	public static String getText(String key) {
		try {
			return Application.texts.getString(key);
		} catch (MissingResourceException ex) {
			// Missing tooltip keys are tolerated silently; any missing key yields an empty string
			// instead of an exception.
			if (!key.endsWith("ToolTip")) {
				System.out.println(new StringBuilder("------- Resource fehlt --------").append(key).toString());
			}
			return "";
		}
	}

	public static ImageIcon getIcon(String iconname) {
		// The path is absolute, so CentralAction only supplies the class loader.
		return new ImageIcon(CentralAction.class.getResource("/img/icons/" + iconname));
	}

	/**
	 * Both constants give 11-point fonts that differ only in weight.
	 */
	public static Font getFont(Fonts font) {
		switch (font) {
		case DialogBold:
			return new Font("SanSerif", Font.BOLD, 11);
		case Dialog:
			return new Font("SanSerif", Font.PLAIN, 11);
		default:
			return new Font("Dialog", Font.PLAIN, 10);
		}
	}

	public static void setArgs(String[] a) {
		Application.args = a;
	}

	public static String[] getArgs() {
		return Application.args;
	}

	public static void setShowFonts(boolean showFonts) {
		Application.showFonts = showFonts;
	}

	public static boolean isShowFonts() {
		return Application.showFonts;
	}

	/**
	 * The texts of the language that is set now.
	 */
	public static LanguageUtil getLanguageUtil() {
		return LanguageUtil.getInstance();
	}

	/**
	 * The only per-instance state, reached through getInstance.
	 */
	private Locale systemLocal;

	public Locale getSystemLocal() {
		return systemLocal;
	}

	public void setSystemLocal(Locale systemLocal) {
		this.systemLocal = systemLocal;
	}
}
