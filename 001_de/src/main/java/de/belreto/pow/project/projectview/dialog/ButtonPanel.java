/*
 * Builds a two-button strip, cancel and save, whose clicks are passed back to the task details
 * dialog given at construction. That dialog decides what each action does. The buttons sit in an
 * array indexed by constants, so their left-to-right order comes from the order they are added,
 * not from their index.
 */
package de.belreto.pow.project.projectview.dialog;

import de.belreto.pow.Application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * button panel
 * 
 */
public class ButtonPanel extends JPanel {
	final private static long serialVersionUID = 4846657029861517796L;
	/**
	 * Sizes the button array; the two index constants below must stay distinct and below this
	 * count, or a button would be overwritten or fall outside the array.
	 */
	final private static int JBUTTONS = 2;
    final private static int JBUTTONS_CANCEL = 0;
    final private static int JBUTTONS_SAVE = 1;
    JButton[] jButtons = new JButton[JBUTTONS];
    private TaskDetailsDialog taskDetailsDialog;

    /**
     * construct new button panel with cancel and save buttons that forward
     * their actions to the given dialog
     * 
     * @param taskDetailsDialog
     */
    public ButtonPanel(TaskDetailsDialog taskDetailsDialog) {
		this.taskDetailsDialog = taskDetailsDialog;
		// Every slot is filled first, because the setup below dereferences slots directly by
		// index.
		for (int i = 0; i < jButtons.length; i++) {
		    jButtons[i] = new JButton();
		}
		jButtons[JBUTTONS_CANCEL].setToolTipText("");
		jButtons[JBUTTONS_CANCEL].setActionCommand("Cancel");
		jButtons[JBUTTONS_CANCEL].setText(Application
			.getText("TIME_REPORT_DIALOG_BUTTON_CANCEL"));
		jButtons[JBUTTONS_CANCEL].addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	// The dialog is fetched through the getter when the click happens, so the handler
		    	// reaches the dialog passed to the constructor.
		    	getTaskDetailsDialog().JBUTTONS_CANCEL_actionPerformed(e);
		    }
		});

		jButtons[JBUTTONS_SAVE].setActionCommand("Save");
		jButtons[JBUTTONS_SAVE].setText(Application
			.getText("TIME_REPORT_DIALOG_BUTTON_SAVE"));
		jButtons[JBUTTONS_SAVE].addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	getTaskDetailsDialog().JBUTTONS_SAVE_actionPerformed(e);
		    }
		});
	
		// layout all buttons
		add(jButtons[JBUTTONS_CANCEL]);
		// JPanel's default flow layout places these in add order, so cancel appears left of save.
		add(jButtons[JBUTTONS_SAVE]);
	
    }
    
	public TaskDetailsDialog getTaskDetailsDialog() {
		return taskDetailsDialog;
	}
}
