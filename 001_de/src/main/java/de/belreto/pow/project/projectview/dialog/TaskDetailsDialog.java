/*
 * Shows a task in a modal dialog with two tabs: a read-only details tab, and a second tab that is
 * either the time report panel or a status panel. The time report panel is used when the time
 * report manager confirms that the current domain user may report time on the task. Otherwise the
 * status panel explains why not. Save hands off to the time report panel, if there is one, before
 * closing; cancel only closes.
 */
package de.belreto.pow.project.projectview.dialog;

import de.belreto.pow.Application;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.project.model.Assignment;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.timereport.TimeReportManager;
import de.belreto.pow.timereport.TimeReportPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import org.apache.log4j.Category;

public class TaskDetailsDialog extends JDialog {

	 static Category log = Category.getInstance(TaskDetailsDialog.class.getName());
	 
	private TimeReportPanel timeReportPanel;
	private JTabbedPane m_JTabbedPane;
	final private static long serialVersionUID = 7323772974108899202L;

	private TaskDetailsDialog() {
	}
	
	public TaskDetailsDialog(Frame owner, String uniqueId, Task task, Assignment assignment) {
		// The title comes from a prefixed resource key, and the true flag makes the dialog modal.
		super(owner, getText("Name"), true);
		setBounds(300, 300, 650, 540);
		initializeControls(uniqueId, task, assignment);

		
	}


	private void initializeControls(String uniqueId, Task task, Assignment assignment) {
		
    	m_JTabbedPane = new JTabbedPane();

    	m_JTabbedPane.addTab(getText("TabDetailsName"), new TaskDetailsPanel(task));
    	
    	// timeReportPanel stays null on the else branch, which is why the save handler checks it
    	// before delegating.
    	if (isTimeReportingPossible(task) ) {
	    	// The assignment id handed to the panel is the one the time report manager last
	    	// checked.
	    	timeReportPanel = new TimeReportPanel(uniqueId, task, TimeReportManager.getInstance().getLastCheckedAssignmentId());
	    	m_JTabbedPane.addTab(getText("TabZeiterfassungName"), timeReportPanel);
    	} else {
	    	m_JTabbedPane.addTab(getText("TabZeiterfassungName"), new TimeReportStatusPanel());
    	}
    	
        setLayout(new BorderLayout());
        add(m_JTabbedPane, BorderLayout.CENTER);
        add(new ButtonPanel(this), BorderLayout.SOUTH);
        
	}
	
	private static String getText(String key) {
		// Keys get the "DialogTaskDetails" prefix, so "Name" looks up "DialogTaskDetailsName".
		return Application.getText("DialogTaskDetails" + key);
	
	}

	/**
	 * Any RuntimeException from the manager is printed and turned into false, so the dialog falls
	 * back to the status tab instead of failing. The debug line reads the task before the try, so
	 * a null task throws here.
	 */
	public static boolean isTimeReportingPossible(Task task) {
		 
    	log.debug("timeReportingPossible " + task.getProjectId() + " " + task.getTaskUniqueId() + " " + ResourceNames.DOMAIN_AND_USER);

		try {
			return TimeReportManager.getInstance().canUserReportTime(task.getProjectId(), task.getTaskUniqueId(), ResourceNames.DOMAIN_AND_USER);
		} catch (RuntimeException e1) {
			System.out.println("isTimeReportingPossible " + e1.getMessage());
			return false;
		}
	}
    void JBUTTONS_CANCEL_actionPerformed(ActionEvent e) {
		dispose();
    }

    void JBUTTONS_SAVE_actionPerformed(ActionEvent e) {
    	// Save is forwarded only when the time report tab was built; the dialog is disposed in
    	// both cases.
    	if (timeReportPanel != null) {
    		timeReportPanel.JBUTTONS_SAVE_actionPerformed();
    	}
    	dispose();
    }
	
	
	
	
}
