package de.belreto.dialog;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.action.LanguageAction;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.util.language.LanguageUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * 
 * Datenmaske für das Menu Provide Languages.
 * 
 */
public final class ManageLanguageMenuDialog extends JDialog {
	private static final long serialVersionUID = 5435541023908373495L;

	// Beschreibt alle in dieser Maske auftretenden Buttons
	public enum Buttons {
		save, close;
	}

	private List<JCheckBox> checkboxes = new ArrayList<JCheckBox>();

	/**
	 * Konstruktor der Klasse.
	 * 
	 * @param owner
	 *            Der den Dialog erzeugt.
	 * @param modal
	 *            Gibt an, ob er ein modaler ist.
	 */
	public ManageLanguageMenuDialog(Frame owner, boolean modal) {
		super(owner, getText("Titel"), modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// buildPanel fills the checkbox list, which updateView then indexes, so this order is
		// required.
		add(buildPanel());
		updateView();
	}

	/**
	 * Holt die Config Daten und zeigt sie an.
	 */
	private void updateView() {
		List<LanguageAction> languageActionList = LanguageUtil.getLanguageActionList();
		String checkboxValues = ConfigManager
				.getProperty(ConfigManager.PropertyType.AvailableLanguages);
		for (int i = 0; i < languageActionList.size(); i++) {
			// The stored value holds one character per language action, in list order. Any
			// character other than '0' checks the box. The string must be at least as long as the
			// action list.
			checkboxes.get(i).setSelected(checkboxValues.charAt(i) != '0');
		}
	}

	/**
	 * Speichert die Änderungen.
	 */
	private boolean updateModel() {
		// This writes one digit per checkbox in list order. For example, three boxes set checked,
		// unchecked, checked give "101".
		String checkboxValues = "";
		for (int i = 0; i < checkboxes.size(); i++) {
			if (checkboxes.get(i).isSelected()) {
				checkboxValues += "1";
			} else {
				checkboxValues += "0";
			}
		}
		ConfigManager.setProperty(ConfigManager.PropertyType.AvailableLanguages,
				checkboxValues);
		// This runs after the new value is stored so that the menus are hidden according to the
		// saved selection.
		LanguageUtil.hideHiddenMenues();
		return true;
	}

	/**
	 * Initialisiert die verschiedenen Objekte.
	 */
	private void initComponents() {
		List<LanguageAction> languageActionList = LanguageUtil.getLanguageActionList();
		// Checkbox positions match action-list positions, which is what links each checkbox to its
		// character in the stored string.
		for (int checkboxIndex = 0; checkboxIndex < languageActionList.size(); checkboxIndex++) {
			checkboxes.add(new JCheckBox((String) languageActionList.get(
					checkboxIndex).getValue("Name")));
		}
	}

	/**
	 * Aktion für abbrechen Beim Abbrechen wird der Dialog Geschlossen.
	 */
	protected void cancel() {
		dispose();
	}

	/**
	 * Aktion für Speichern und Daten eintragen.
	 */
	protected void save() {
		if (updateModel())
			dispose();
	}

	/**
	 * Erzeugt das Panel des Dialogs.
	 * @return JComponent Panel des Dialogs
	 */
	public JComponent buildPanel() {
		initComponents();
		// For example, three checkboxes give "p, 1dlu, p, 1dlu, p, 7dlu, p", which puts the
		// checkboxes in rows 1, 3 and 5 and the buttons in row 7. With no checkboxes the result is
		// "p, 7dlu, p".
		String rowDefinition = "p";
		for (int i = 0; i < checkboxes.size() - 1; i++) {
			rowDefinition += ", 1dlu, p";
		}
		rowDefinition += ", 7dlu, p";

		FormLayout layout = new FormLayout(
				"0dlu:grow,right:pref, 3dlu, pref,0dlu:grow", rowDefinition);

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		for (int i = 0; i < checkboxes.size(); i++) {
			// Column 4 is the pref column between the growing outer columns. Row 1 + 2i skips the
			// 1dlu gap rows.
			builder.add(checkboxes.get(i), cc.xy(4, 1 + i * 2));
		}

		// Button Bar mit Save & Cancel Knopf
		builder.add(buildButtonBar(), cc.xyw(1, 1 + checkboxes.size() * 2, 5));
		return builder.getPanel();
	}

	/**
	 * Button Bar, auf dem Dialog mit den erzeugten Buttons.
	 * @return Die Buttonbar als Component
	 */
	private Component buildButtonBar() {
		ButtonBarBuilder builder = new ButtonBarBuilder();
		ArrayList<JButton> buttons = new ArrayList<JButton>();
		for (Buttons button : Buttons.values()) {
			buttons.add(getButton(button));
		}
		builder.addGriddedButtons(buttons.toArray(new JButton[0]));
		return builder.getPanel();
	}

	/**
	 * Erzeugt den Button mit den entsprechenden Name, mit der enstprechenden
	 * Aktion.
	 * 
	 * @param button Die ID des Buttons 
	 * @return Der Button mit dem ActionLister
	 */
	private JButton getButton(Buttons button) {
		return new JButton(new buttonAction(button));
	}

	/**
	 * Die Aktion die beim Speichern oder Abbrechen ausgeführt wird.
	 * 
	 */
	public class buttonAction extends AbstractAction {
		private static final long serialVersionUID = 5864197737368668739L;

		private Buttons button;

		/**
		 * Konstruktor.
		 * 
		 * @param button
		 *            Button der betätigt wurde
		 */
		public buttonAction(Buttons button) {
			super(getName(button));
			this.button = button;
		}

		/*
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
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

	/**
	 * Die Text ID holen für dem Internationalisierungsutil.
	 * @param key Der Key für die Internationalisierungssprache
	 * @return Den Text in der übergebenen Sprache als String
	 */
	private static String getText(String key) {

		// Keys are prefixed, so "Titel" is looked up as "DialogProvideLanguagesTitel".
		return Application.getText("DialogProvideLanguages" + key);

	}

	/**
	 * Der Name des Buttons.
	 * @param button Die ID des Buttons 
	 * @return Der Name des Buttons (String)
	 */
	private String getName(Buttons button) {
		String result = null;

		switch (button) {
		case save:
			result = getText("ButtonSave");
			break;
		case close:
			result = getText("ButtonClose");
			break;
		}

		return result;
	}
}
