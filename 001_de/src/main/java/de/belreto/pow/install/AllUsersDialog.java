/*
 * Installer wizard page that asks whether the setup applies to the current user or to all users,
 * keeping that choice in two grouped radio buttons and in the controller's properties. buildPanel
 * creates the buttons and lays them out under a header and an action text. updateView copies the
 * stored allUsers flag onto the buttons and updateModel writes it back, so both need buildPanel to
 * have run first.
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

public final class AllUsersDialog extends InstallDialog {
	private static final long serialVersionUID = -5090106688149323509L;

	private ButtonGroup group;
	private JRadioButton userExtension, systemExtension;

	public AllUsersDialog(Frame owner, InstallController controller) {
		super(owner, "STARTUP_SETUP_ALLFORMS_CAPTION", controller);
	}

	@Override
	void updateView() {
		// A true flag selects the system option, and the shared ButtonGroup then deselects the
		// user option.
		if (controller.getProperties().isAllUsers()) {
			systemExtension.setSelected(true);
		} else {
			userExtension.setSelected(true);
		}
	}

	@Override
	void updateModel() {
		// Only the system button is read: because the two share one group, false here stands for
		// the user option.
		controller.getProperties().setAllUsers(systemExtension.isSelected());
	}

	@Override
	void initComponents() {
		userExtension = new JRadioButton(getText("STARTUP_FILEEXTENSION_OPT_USER"), true);
		systemExtension = new JRadioButton(getText("STARTUP_FILEEXTENSION_OPT_SYSTEM"), false);
		// Grouping makes the two buttons mutually exclusive, and the user option starts selected.
		group = new ButtonGroup();
		group.add(userExtension);
		group.add(systemExtension);
		userExtension.setBackground(Color.WHITE);
		systemExtension.setBackground(Color.WHITE);
	}

	@Override
	public JComponent buildPanel() {
		initComponents();

		FormLayout layout = new FormLayout("274dlu:grow",
				"p, 3dlu, p, 3dlu, p, 0dlu, p, 0dlu, p, 0dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		// Header, action text and the two options take rows 1, 3, 5 and 7; the 0dlu row between 5
		// and 7 stacks the options without a gap.
		builder.add(getWrappedLabel(getText("STARTUP_ALL_USERS_LBLHEADER"), Fonts.DialogBold), cc.xy(1, 1));
		builder.add(getWrappedLabel(getMaskedText("STARTUP_ALL_USERS_LBLACTION"), Fonts.Dialog), cc.xy(1, 3));
		builder.add(userExtension, cc.xy(1, 5));
		builder.add(systemExtension, cc.xy(1, 7));

		JPanel panel = builder.getPanel();
		panel.setBackground(new Color(255, 255, 255));
		return panel;
	}
}
