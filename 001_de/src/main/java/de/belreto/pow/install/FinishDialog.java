/*
 * Final installer wizard page that shows a title and a summary text and reconfigures the inherited
 * navigation buttons. It keeps no state of its own: updateModel and initComponents are empty.
 * updateView disables back and close and relabels forward, so forward is the only one of the three
 * left enabled.
 */
package de.belreto.pow.install;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application.Fonts;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JPanel;

public final class FinishDialog extends InstallDialog {
	private static final long serialVersionUID = -5090106688149323509L;

	public FinishDialog(Frame owner, InstallController controller) {
		super(owner, "STARTUP_SETUP_ALLFORMS_CAPTION", controller);
	}

	@Override
	void updateView() {
		// Relies on the inherited buttons map already holding entries for back, forward and close.
		buttons.get(Buttons.back).setEnabled(false);
		buttons.get(Buttons.forward).setText(getText("STARTUP_CMBEND"));
		buttons.get(Buttons.close).setEnabled(false);
	}

	@Override
	void updateModel() {
	}

	@Override
	void initComponents() {
	}

	@Override
	public JComponent buildPanel() {
		initComponents();

		FormLayout layout = new FormLayout("274dlu:grow",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		// Only rows 1 and 3 are filled, with the bold title above the summary text.
		builder.add(getWrappedLabel(getMaskedText("STARTUP_FINISH_LBLTITEL"), Fonts.DialogBold), cc.xy(1, 1));
		builder.add(getWrappedLabel(getMaskedText("STARTUP_FINISH_LBLWHATISDONE"), Fonts.Dialog), cc.xy(1, 3));

		JPanel panel = builder.getPanel();
		panel.setBackground(new Color(255, 255, 255));
		return panel;
	}
}
