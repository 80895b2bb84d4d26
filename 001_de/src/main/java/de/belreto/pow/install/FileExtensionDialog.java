/*
 * Installer wizard page showing a header, an action text and one checkbox bound to the linkWithMpp
 * flag of the controller's properties. buildPanel creates the checkbox before laying it out, and
 * updateView and updateModel dereference it, so they work only after buildPanel has run.
 */
package de.belreto.pow.install;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application.Fonts;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class FileExtensionDialog extends InstallDialog {
	private static final long serialVersionUID = -5090106688149323509L;

	private JCheckBox linkWithMpp;
	private ButtonGroup group;

	public FileExtensionDialog(Frame owner, InstallController controller) {
		super(owner, "STARTUP_SETUP_ALLFORMS_CAPTION", controller);
	}

	@Override
	void updateView() {
		// Overwrites whatever is currently ticked with the stored flag.
		linkWithMpp.setSelected(controller.getProperties().isLinkWithMpp());
	}

	@Override
	void updateModel() {
		// Writes the checkbox state back on every call, so an unticked box stores false.
		controller.getProperties().setLinkWithMpp(linkWithMpp.isSelected());
	}

	@Override
	void initComponents() {
		linkWithMpp = new JCheckBox(getText("STARTUP_FILEEXTENSION_LBLCHECKBOX"));
		linkWithMpp.setBackground(Color.WHITE);
	}

	@Override
	public JComponent buildPanel() {
		initComponents();

		// One growing column; the header, action text and checkbox take rows 1, 3 and 5, separated
		// by 3dlu gaps.
		FormLayout layout = new FormLayout("274dlu:grow",
				"p, 3dlu, p, 3dlu, p, 0dlu, p, 0dlu, p, 0dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.add(getWrappedLabel(getText("STARTUP_FILEEXTENSION_LBLHEADER"), Fonts.DialogBold), cc.xy(1, 1));
		builder.add(getWrappedLabel(getMaskedText("STARTUP_FILEEXTENSION_LBLACTION"), Fonts.Dialog), cc.xy(1, 3));
		builder.add(linkWithMpp, cc.xy(1, 5));

		JPanel panel = builder.getPanel();
		panel.setBackground(new Color(255, 255, 255));
		return panel;
	}
}
