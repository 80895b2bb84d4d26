package de.telrivan.common.beanbase;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog with a standard button panel of an OK and a Cancel button.
 */
public class NeStandardDialog extends JDialog implements ActionListener {
	/**
	 * The labels are read once when the class is loaded; a missing bundle or key fails at
	 * construction.
	 */
	static ResourceBundle resBundle = ResourceBundle.getBundle("de.telrivan.common.beanbase.NeCommonBeanbaseRes");

	private String okText = new String(resBundle.getString("Ok"));

	private String cancelText = new String(resBundle.getString("Cancel"));

	private String helpText = new String(resBundle.getString("Help"));

	/**
	 * Only the OK and Cancel buttons change this flag. Closing the window by other means keeps the
	 * value from the last button press.
	 */
	private boolean cancelled = false;

	/**
	 * Creates the dialog.
	 * @param frame The parent frame.
	 * @param title The dialog title.
	 * @param modal The modal behavior of the dialog (true if modal).
	 */
	public NeStandardDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
	}

	/**
	 * Creates the dialog.
	 * @param dialog The parent dialog.
	 * @param title The dialog title.
	 * @param modal The modal behavior of the dialog (true if modal).
	 */
	public NeStandardDialog(Dialog dialog, String title, boolean modal) {
		super(dialog, title, modal);
	}

	/**
	 * @return true if the dialog was closed with the cancel button.
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Handles the buttons of the button panel.
	 * @param e The event that is fired when a button of the button panel is
	 * pressed.
	 */
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		// Help does nothing. The flag is set before hiding, so it is already valid when a modal
		// show returns.
		if (actionCommand.equals("helpButton")) {
		} else if (actionCommand.equals("okButton")) {
			cancelled = false;
			hide();
		} else if (actionCommand.equals("cancelButton")) {
			cancelled = true;
			hide();
		}
	}

	/**
	 * Set up the default button panel.
	 */
	protected JPanel createButtonPanel() {
		NeL1R1ButtonPanel buttonPanel = new NeL1R1ButtonPanel(okText, cancelText);
		JButton helpButton = new JButton(helpText);
		helpButton.setActionCommand("helpButton");
		helpButton.addActionListener(this);
		JButton okButton = buttonPanel.getLeftButton();
		okButton.setActionCommand("okButton");
		okButton.addActionListener(this);
		JButton cancelButton = buttonPanel.getRightButton();
		cancelButton.setActionCommand("cancelButton");
		cancelButton.addActionListener(this);
		// Action commands select the branch in actionPerformed. The 4-pixel top border separates
		// the panel from the content above it.
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
		return buttonPanel;
	}
}
