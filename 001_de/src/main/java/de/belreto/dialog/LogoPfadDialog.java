package de.belreto.dialog;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.util.FileFilterUtil;
import de.belreto.pow.util.UiUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * Datenmaske für das Bearbeiten des Logopfades.
 * 
 */
public final class LogoPfadDialog extends JDialog {
	private static final long serialVersionUID = 5435541023908373494L;

	// Beschreibt alle in dieser Maske auftretenden Buttons
	public enum Buttons {
		save, close, Select;
	}

	// Beschreibt alle in dieser Maske auftretenden TextBoxen
	public enum TextBoxes {
		LogoPfad;
	}

	// Beschreibt alle in dieser Maske auftretenden ComboBoxen
	public enum ComboBoxes {
	}

	// Beschreibt alle in dieser Maske auftretenden Labels
	public enum Labels {
	}

	private EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(
			TextBoxes.class);
	private EnumMap<ComboBoxes, JComboBox> comboBoxes = new EnumMap<ComboBoxes, JComboBox>(
			ComboBoxes.class);
	private ApplicationWindow applicationStartup;

	/**
	 * Konstruktor.
	 * 
	 * @param owner
	 * @param modal
	 *            : Flag ob der Dialog modal sein soll
	 */
	public LogoPfadDialog(Frame owner, boolean modal) {
		super(owner, getText("Titel"), modal);
		// The owner must be an ApplicationWindow, or this cast throws ClassCastException before
		// the dialog is built.
		applicationStartup = (ApplicationWindow) owner;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// buildPanel creates the text field, so it has to run before updateView, which reads that
		// field from the map.
		add(buildPanel());
		updateView();
	}

	/**
	 * Holt die Config Daten und zeigt sie an.
	 */
	private void updateView() {
		String pfad = ConfigManager
				.getProperty(ConfigManager.PropertyType.LogoPfad);
		textFields.get(TextBoxes.LogoPfad).setText(pfad);
	}

	/**
	 * Speichert die Änderungen.
	 */
	private boolean updateModel() {
		String pfad = textFields.get(TextBoxes.LogoPfad).getText();
		ConfigManager.setProperty(ConfigManager.PropertyType.LogoPfad, pfad);
		// This always returns true, so save always closes the dialog after writing the property.
		return true;
	}

	/**
	 * Initialisiert die verschiedenen Objekte.
	 */
	private void initComponents() {
		// This creates one text field per enum constant. ComboBoxes has no constants, so no combo
		// box is created.
		for (TextBoxes textBox : TextBoxes.values()) {
			textFields.put(textBox, new JTextField());
		}
		for (ComboBoxes comboBox : ComboBoxes.values()) {
			comboBoxes.put(comboBox, new JComboBox());
		}
	}

	/**
	 * Funktion für abbrechen Beim Abbrechen wird der Dialog Geschlossen.
	 */
	protected void cancel() {
		dispose();
	}

	/**
	 * Funktion für Speichern und Daten eintragen.
	 */
	protected void save() {
		if (updateModel())
			dispose();
	}

	/**
	 * Öffnet einen Dateiauswahldialog in dem eine Bilddatei ausgewählt werden kann.
	 */
	private void select() {
		FileFilterUtil filter = new FileFilterUtil(FileFilterUtil.Extension.LogoPfad);
		String filename = filter.getFileName(ApplicationWindow.getInstance());
		// A null file name leaves the current text unchanged.
		if (filename != null) {
			File file = new File(filename);
			try {
				// This stores a file URL of the canonical path, not the plain path, so relative
				// segments and links are resolved before saving.
				textFields.get(TextBoxes.LogoPfad).setText(
						file.getCanonicalFile().toURL().toExternalForm());
			} catch (MalformedURLException e) {
				UiUtil.showDbMessage(filename + " "
						+ getText("Meldung_ist_falsch_formatiert"));
			} catch (IOException e) {
				UiUtil.showDbMessage(filename + " "
						+ getText("Meldung_Fehler_beim_Zugriff"));
			}
		}

	}

	/**
	 * Erzeugt das Panel des Dialogs.
	 * 
	 * @return JComponent
	 */
	public JComponent buildPanel() {
		initComponents();
		// There are three columns, and both components span all of them. The field sits in row 1,
		// row 2 is a 3dlu gap, and the button bar is in row 3.
		FormLayout layout = new FormLayout("3dlu,right:pref:grow, 3dlu", "p, 3dlu, "
				+ " p");

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.add(textFields.get(TextBoxes.LogoPfad), cc.xyw(1, 1, 3));

		// Button Bar mit Save & Cancel Knopf
		builder.add(buildButtonBar(), cc.xyw(1, 3, 3));

		return builder.getPanel();
	}

	/**
	 * Button Bar, auf dem Dialog mit den erzeugten Buttons.
	 */
	private Component buildButtonBar() {
		ButtonBarBuilder builder = new ButtonBarBuilder();
		ArrayList<JButton> buttons = new ArrayList<JButton>();
		// Buttons appear in enum declaration order (save, close, Select), so reordering the enum
		// reorders the bar.
		for (Buttons button : Buttons.values()) {
			buttons.add(getButton(button));
		}
		builder.addGriddedButtons(buttons.toArray(new JButton[0]));
		return builder.getPanel();
	}

	/**
	 * Erzeugt den Button mit den entsprechenden Name, mit der enstprechenden
	 * Aktion.
	 */
	private JButton getButton(Buttons button) {
		return new JButton(new buttonAction(button));
	}

	/**
	 * Button Action
	 * 
	 */
	public class buttonAction extends AbstractAction {
		private static final long serialVersionUID = 5864197737368668739L;

		private Buttons button;

		/**
		 * Konstruktor.
		 * 
		 * @param button
		 *            : Button für den die Aktion hinterlegt werden soll
		 */
		public buttonAction(Buttons button) {
			// The label is resolved through the outer dialog's getName before the button field is
			// assigned.
			super(getName(button));
			this.button = button;
		}

		/*
		 * Führt die Aktion für den jeweiligen Button aus.
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.
		 * ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			switch (button) {
				case save:
					save();
					break;
				case close:
					cancel();
					break;
				case Select:
					select();
					break;
			}
		}
	}

	private static String getText(String key) {

		// Keys are prefixed, so "Titel" is looked up as "DialogLogoPfadTitel". Being static, this
		// can be called inside the super constructor call.
		return Application.getText("DialogLogoPfad" + key);

	}

	/**
	 * Gibt den Namen des Buttons zurück.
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
			case Select:
				result = getText("ButtonSelect");
				break;
		}

		return result;
	}
}
