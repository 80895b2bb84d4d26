/*
 * Edits the directory connection settings: provider URL, login and search string. On construction
 * the fields are filled from the SpsConfig held by SPSManager. Save builds a new ADConfig from the
 * three fields plus the stored password and passes it to updateAdConfiguration, then disposes.
 * Cancel disposes without writing anything. Both constructors share construct, so Frame and Dialog
 * owners get the same content.
 */
package de.belreto.pow.sps.dialog.ad;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.SpsConfig;
import de.belreto.util.ad.ADConfig;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

@SuppressWarnings("unchecked")
public final class ConfigADDialog extends JDialog {
	private static final long serialVersionUID = -5090106688149323509L;
	/**
	 * One field per TextBoxes constant; updateView and updateModel look them up by key.
	 */
	private EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(
			TextBoxes.class);
	private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(
			Buttons.class);

	public ConfigADDialog(Frame owner, boolean modal) {
		super(owner, getText("Titel"), modal);
		construct();
	}

	public ConfigADDialog(Dialog owner, boolean modal) {
		super(owner, getText("Titel"), modal);
		construct();
	}

	/**
	 * buildPanel must run before updateView, because updateView fills the fields that buildPanel
	 * creates through initComponents.
	 */
	private void construct() {

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		add(buildPanel());
		updateView();
	}

	/**
	 * Copies the current configuration into the fields each time it is called, overwriting any
	 * typed text.
	 */
	private void updateView() {
		SpsConfig c = SPSManager.getInstance().getConfiguration().getConfig();
		textFields.get(TextBoxes.ProviderUrl).setText(c.getAdProviderUrl());
		textFields.get(TextBoxes.Login).setText(c.getAdLogin());
		textFields.get(TextBoxes.SearchString)
				.setText(c.getAdSearchString());
	}

	/**
	 * The password has no field here, so it is taken unchanged from the current config. Note the
	 * ADConfig argument order: URL, search string, login, password. This method always returns
	 * true, so saveConfig always closes the dialog.
	 */
	private boolean updateModel() {
		SpsConfig c = SPSManager.getInstance().getConfiguration().getConfig();
		SPSManager.getInstance().updateAdConfiguration(
				new ADConfig(textFields.get(TextBoxes.ProviderUrl).getText(),
						textFields.get(TextBoxes.SearchString).getText(),
						textFields.get(TextBoxes.Login).getText(), c
								.getAdPassword()));
		return true;
	}

	protected void cancel() {
		dispose();
	}

	private void saveConfig() {

		if (updateModel()) {
			dispose();
		}
	}

	private void initComponents() {
		for (ConfigADDialog.TextBoxes textBox : ConfigADDialog.TextBoxes
				.values()) {
			textFields.put(textBox, new JTextField());
		}

	}

	public JComponent buildPanel() {
		initComponents();

		// Create an explicit layout.
		FormLayout layout = new FormLayout(
				// Columns
				"max(40dlu;p),3dlu,max(250dlu;p):grow",
				// Rows
				"p, 3dlu, p, 3dlu, p, 3dlu, p");

		// Create a panelbuilder for the layout.
		PanelBuilder builder = new PanelBuilder(layout);

		// Use empty border around the panel
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();
		// Labels sit right-aligned in column 1 beside their fields in column 3, which is the only
		// growing column; the 3dlu rows separate the entries.
		builder.add(new JLabel(getText("LabelProviderURL")), cc.xy(1, 1,"r,c"));
		builder.add(new JLabel(getText("LabelLogin")), cc.xy(1, 3, "r,c"));
		builder
				.add(new JLabel(getText("LabelSearchString")), cc.xy(1, 5,"r,c"));
		builder.add(textFields.get(TextBoxes.ProviderUrl), cc.xy(3, 1));
		builder.add(textFields.get(TextBoxes.Login), cc.xy(3, 3));
		builder.add(textFields.get(TextBoxes.SearchString), cc.xy(3, 5));
		
		// Add the buttonbar to the dialog with a positioning in the grid.
		builder.add(buildButtonBar(), cc.xyw(1, 7, 3,"r,c"));
		// Must follow buildButtonBar, which fills the buttons map; before that the lookup would
		// return null. As the default button, save is triggered by Enter.
		getRootPane().setDefaultButton(buttons.get(Buttons.save));
		return builder.getPanel();
	}

	private Component buildButtonBar() {
		// Create builder for build the buttonbar
		ButtonBarBuilder builder = new ButtonBarBuilder();

		for (Buttons button : ConfigADDialog.Buttons.values()) {
			buttons.put(button, new JButton(new buttonAction(button)));
		}
		// EnumMap order puts cancel before save in the bar.
		builder.addGriddedButtons(buttons.values().toArray(new JButton[0]));

		return builder.getPanel();
	}

	/**
	 * Prefixes keys with "ConfigADDialog", e.g. "Titel" becomes "ConfigADDialogTitel".
	 */
	static String getText(String key) {
		return Application.getText("ConfigADDialog" + key);
	}

	public enum Buttons {
		cancel, save
	}

	private String getName(Buttons button) {
		switch (button) {
		case cancel:
			return getText("ButtonCancel");
		case save:
			return getText("ButtonSave");
		default:
			return null;
		}
	}

	public enum TextBoxes {
		ProviderUrl, Login,SearchString
	}

	public class buttonAction extends AbstractAction {
		private static final long serialVersionUID = 5864197737368668739L;

		private Buttons button;

		public buttonAction(Buttons button) {
			super(getName(button));
			this.button = button;
		}

		/**
		 * Both constants are handled, so the switch needs no default.
		 */
		public void actionPerformed(ActionEvent e) {
			switch (button) {
			case cancel:
				cancel();
				break;
			case save:
				saveConfig();
			}
		}
	}
}
