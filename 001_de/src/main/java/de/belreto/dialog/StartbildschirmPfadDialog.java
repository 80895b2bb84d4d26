/*
 * Edits one configuration value, the StartbildschirmPfad property, through a single text field.
 * The user can type into the field or fill it through a file chooser. The constructor builds the
 * components and layout, then loads the stored value. Save writes the field text back and closes;
 * Close discards. Buttons are created from the Buttons enum and dispatched by their constant in
 * buttonAction.
 */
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

public final class StartbildschirmPfadDialog extends JDialog {

	private static final long serialVersionUID = 5435541023908373494L;

	
	/**
	 * Filled by initComponents with one field per TextBoxes constant; StartbildschirmPfad is the
	 * only one.
	 */
	private EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(TextBoxes.class);
	/**
	 * ComboBoxes has no constants, so this map stays empty.
	 */
	@SuppressWarnings("unchecked")
	private EnumMap<ComboBoxes, JComboBox> comboBoxes = new EnumMap<ComboBoxes, JComboBox>(ComboBoxes.class);
	private ApplicationWindow applicationStartup;
	
	public StartbildschirmPfadDialog(Frame owner, boolean modal) {
		super(owner, getText("Titel"), modal);
		// The owner must be an ApplicationWindow, or this cast throws ClassCastException.
		applicationStartup = (ApplicationWindow)owner;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		add(buildPanel());
		// Runs after buildPanel because the text field is created there.
		updateView();
	}

	/**
	 * update the dialogs display values from the model
	 */
	private void updateView() {

		String pfad = ConfigManager.getProperty(ConfigManager.PropertyType.StartbildschirmPfad);
		textFields.get(TextBoxes.StartbildschirmPfad).setText(pfad);

	} // ende updateView

	/**
	 * update the model from the display values of the dialog
	 * @return true, if update succesful
	 */
	private boolean updateModel() {
		String pfad = textFields.get(TextBoxes.StartbildschirmPfad).getText();
		// Stores the field text unchecked. updateModel always returns true, so save always closes
		// the dialog.
		ConfigManager.setProperty(ConfigManager.PropertyType.StartbildschirmPfad, pfad);
		return true;
	} // ende updateModell


	private void initComponents() {

		for (TextBoxes textBox : TextBoxes.values()) {
			textFields.put(textBox, new JTextField());
		}

		for (ComboBoxes comboBox : ComboBoxes.values()) {
			comboBoxes.put(comboBox, new JComboBox());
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

		// One growing column between 3dlu margins; the text field and the button bar each span all
		// three columns.
		FormLayout layout = new FormLayout("3dlu,right:pref:grow, 3dlu",
				//spalten				1		2			3

				"p, 3dlu,  p"
		);

		PanelBuilder builder = new PanelBuilder(layout);

		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();
		builder.add(textFields.get(TextBoxes.StartbildschirmPfad),cc.xyw(1, 1, 3));
		builder.add(buildButtonBar(), cc.xyw(1, 3, 3));
		return builder.getPanel();
	}

	// enums ////////////////////
	public enum Buttons {save, close, Select};
	public enum TextBoxes {StartbildschirmPfad};
	public enum ComboBoxes {};
	public enum Labels {};


	// inner class ///////////////////////
	public class buttonAction extends AbstractAction {

		private static final long serialVersionUID = 5864197737368668739L;
		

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
			case Select:
				select();
				break;
			}
		}

		private void select() {
			FileFilterUtil filter = new FileFilterUtil(FileFilterUtil.Extension.StartBildschirmPfad);
            String filename = filter.getFileName(ApplicationWindow.getInstance());

            // A null file name leaves the field unchanged.
            if (filename != null) {
				File file = new File(filename);
				try {
					// Stores the external form of the canonical file URL, a string starting with
					// "file:", rather than a plain path.
					textFields.get(TextBoxes.StartbildschirmPfad).setText(file.getCanonicalFile().toURL().toExternalForm());
				}  catch (MalformedURLException e1) {
					// Both failures only show a message naming the file, and the field keeps its
					// previous text.
					UiUtil.showDbMessage(filename +" "+ getText("Meldung_ist_falsch_formatiert"));
				}  catch (IOException e1) {
					UiUtil.showDbMessage(filename +" "+ getText("Meldung_Fehler_beim_Zugriff"));
				}
            }
		}
	}

	//////////////////////////

	private Component buildButtonBar() {
		ButtonBarBuilder builder = new ButtonBarBuilder();
		ArrayList<JButton> buttons = new ArrayList<JButton>();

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
		// Prefixes every key, so "ButtonSelect" becomes "DialogStartbildschirmPfadButtonSelect".
		return Application.getText("DialogStartbildschirmPfad" + key);
	}
	
	private String getName(Buttons button) {
		switch(button) {
		case save:
			return getText("ButtonSave");
		case close:
			return getText("ButtonClose");
		case Select:
			return getText("ButtonSelect");
		}
		return null;
	}


}
