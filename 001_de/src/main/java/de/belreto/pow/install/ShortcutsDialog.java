/*
 * Installer page where the user picks which shortcuts to create, using three checkboxes stored in
 * an array indexed by the Shortcuts enum ordinal. buildPanel calls initComponents to create the
 * checkboxes, then lays them out below a header and an action text. updateView copies each flag
 * from the controller's shortcut map into its checkbox, and updateModel writes the checkbox states
 * back. The checkboxes exist only once buildPanel has run, so both sync methods depend on it
 * running first.
 */
package de.belreto.pow.install;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Einschub-Panel zur Auswahl der anzulegenden Verknüpfungen (Programme,
 * Desktop, Schnellstartleiste).
 */
public final class ShortcutsDialog extends InstallDialog {

	private static final long serialVersionUID = -5090106688149323509L;

	/**
	 * Its length is fixed at 3 in initComponents, so every Shortcuts constant used as a map key
	 * needs an ordinal below 3.
	 */
	private JCheckBox[] shortcuts;

	public ShortcutsDialog(final Frame owner,
			final InstallController controller) {
		super(owner, "STARTUP_SETUP_ALLFORMS_CAPTION", controller);
	}

	/**
	 * @see de.belreto.pow.install.InstallDialog#updateView()
	 */
	@Override
	void updateView() {
		for (final InstallProperties.Shortcuts shortcut : controller
				.getProperties().getShortcuts().keySet())
			shortcuts[shortcut.ordinal()].setSelected(controller
					.getProperties().getShortcuts().get(shortcut));

		// Labels the forward button with the finish text instead of its usual caption.
		buttons.get(Buttons.forward).setText(
				getText("STARTUP_CMBFINISH"));
	}

	/**
	 * @see de.belreto.pow.install.InstallDialog#updateModel()
	 */
	@Override
	void updateModel() {
		for (final InstallProperties.Shortcuts shortcut : controller
				.getProperties().getShortcuts().keySet())
			controller.getProperties().getShortcuts().put(shortcut,
					shortcuts[shortcut.ordinal()].isSelected());
	}

	/**
	 * @see de.belreto.pow.install.InstallDialog#initComponents()
	 */
	@Override
	void initComponents() {
		shortcuts = new JCheckBox[3];

		// Storing each checkbox at its constant's ordinal lets updateView and updateModel find it
		// from the map key alone.
		shortcuts[InstallProperties.Shortcuts.Programme.ordinal()] = new JCheckBox(
				getText("STARTUP_LINKS_OPTPROGRAMME"));
		shortcuts[InstallProperties.Shortcuts.Desktop.ordinal()] = new JCheckBox(
				getText("STARTUP_LINKS_OPTDESKTOP"));
		shortcuts[InstallProperties.Shortcuts.Schnellstartleiste.ordinal()] = new JCheckBox(
				getText("STARTUP_LINKS_OPTSCHNELLSTARTLEISTE"));

		for (final InstallProperties.Shortcuts shortcut : controller
				.getProperties().getShortcuts().keySet())
			shortcuts[shortcut.ordinal()].setBackground(Color.WHITE);
	}

	/**
	 * @see de.belreto.pow.install.InstallDialog#buildPanel()
	 */
	@Override
	public JComponent buildPanel() {
		initComponents();

		// Content sits in odd rows 1 to 9, with 3dlu gaps after the header and text and no gap
		// between checkboxes.
		FormLayout layout = new FormLayout("274dlu:grow",
				"p, 3dlu, p, 3dlu, p, 0dlu, p, 0dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder
				.add(
						getWrappedLabel(
								getText("STARTUP_LINKS_LBLHEADER"),
								de.belreto.pow.Application.Fonts.DialogBold),
						cc.xy(1, 1));
		builder
				.add(
						getWrappedLabel(
								getMaskedText("STARTUP_LINKS_LBLACTION"),
								de.belreto.pow.Application.Fonts.Dialog), cc
										.xy(1, 3));

		// The screen order follows array index, so the checkboxes appear in enum ordinal order.
		builder.add(shortcuts[0], cc.xy(1, 5));
		builder.add(shortcuts[1], cc.xy(1, 7));
		builder.add(shortcuts[2], cc.xy(1, 9));

		JPanel panel = builder.getPanel();
		panel.setBackground(new Color(255, 255, 255));
		return panel;
	}
}
