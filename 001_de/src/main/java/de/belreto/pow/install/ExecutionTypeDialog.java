/*
 * One page of the install wizard, driven through InstallController. buildPanel creates the two
 * radio buttons and lays them out, updateView copies the controller's service flag into them, and
 * updateModel writes the choice back. Both update methods use the buttons, so buildPanel must have
 * run first.
 */
package de.belreto.pow.install;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application.Fonts;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Wizard page that chooses how the viewer runs: as a service started with Windows (tray icon),
 * or as a plain program. Sets the service flag in the install properties.
 */
public final class ExecutionTypeDialog extends InstallDialog {
	private static final long serialVersionUID = -5090106688149323509L;

	/**
	 * Makes the two buttons exclusive, so after updateView exactly one is selected and updateModel
	 * needs to read only service.
	 */
	private ButtonGroup group;
	private JRadioButton service, normal;

	public ExecutionTypeDialog(Frame owner, InstallController controller) {
		super(owner, "STARTUP_SETUP_ALLFORMS_CAPTION", controller);
	}

	@Override
	void updateView() {
		if (controller.getProperties().isService()) {
			service.setSelected(true);
		} else {
			normal.setSelected(true);
		}
	}

	@Override
	void updateModel() {
		// Only the service button is read: with the group, a selected normal button stores false.
		controller.getProperties().setService(service.isSelected());
	}

	@Override
	void initComponents() {
		service = new JRadioButton(getText("STARTUP_EXECUTIONTYPE_OPT_SERVICE"), true);
		normal = new JRadioButton(getText("STARTUP_EXECUTIONTYPE_OPT_NORMAL"), false);
		group = new ButtonGroup();
		group.add(service);
		group.add(normal);
		// White backgrounds match the white panel that buildPanel sets.
		service.setBackground(Color.WHITE);
		normal.setBackground(Color.WHITE);
	}

	@Override
	public JComponent buildPanel() {
		// The buttons are created here, so each call makes new ones and the fields point at the
		// latest.
		initComponents();

		// Only rows 1, 3, 5 and 7 hold components; the 0dlu gap between rows 5 and 7 puts the two
		// options directly under each other.
		FormLayout layout = new FormLayout("274dlu:grow",
				"p, 3dlu, p, 3dlu, p, 0dlu, p, 0dlu, p, 0dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.add(getWrappedLabel(getText("STARTUP_EXECUTIONTYPE_LBLHEADER"), Fonts.DialogBold), cc.xy(1, 1));
		builder.add(getWrappedLabel(getMaskedText("STARTUP_EXECUTIONTYPE_LBLACTION"), Fonts.Dialog), cc.xy(1, 3));
		builder.add(service, cc.xy(1, 5));
		builder.add(normal, cc.xy(1, 7));

		JPanel panel = builder.getPanel();
		panel.setBackground(new Color(255, 255, 255));
		return panel;
	}
}
