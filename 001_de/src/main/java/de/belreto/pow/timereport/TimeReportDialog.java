/*
 * Builds a dialog that edits one week of work per day for one task assignment, plus its percent
 * complete. The report comes from TimeReportManager through the marked connection, or is newly
 * built from the task and assignment. setWorks binds each weekday field to a TimeEntry held as a
 * client property, and saveWorks parses the fields back into those entries. The back and forward
 * buttons save the fields, shift currentDate by seven days and rebind. Save also stores the
 * percent value, writes the whole report and closes the dialog.
 */
package de.belreto.pow.timereport;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.project.model.Assignment;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.timereport.model.TimeEntry;
import de.belreto.pow.timereport.model.TimeReport;
import de.belreto.util.Format;
import de.belreto.util.msproj.Msp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TimeReportDialog extends javax.swing.JDialog  {

    /**
     * Client-property key under which each weekday field carries its TimeEntry; setWorks stores it
     * and saveWorks reads it back.
     */
    private static final String TIME_ENTRY = "TimeEntry";
    /**
     * Each array-size constant is paired with index constants that name the slot each control
     * uses.
     */
    private static final int JBUTTONS = 4;
    private static final int JBUTTONS_BACK = 0;
    private static final int JBUTTONS_FORWARD = 1;
    private static final int JBUTTONS_CANCEL = 2;
    private static final int JBUTTONS_SAVE = 3;
    private static final int JTEXTFIELDS = 7;
    private static final int JLABELS = 10;
    private static final int JPANELS = 3;
    private static final int JPANELS_TASK = 0;
    private static final int JPANELS_TIMES = 1;
    private static final int JPANELS_BUTTONS = 2;

    /**
     * Stays the same object while the dialog is open, so entries added or edited in any shown week
     * are all written on Save.
     */
    TimeReport timeReport;
    JPanel[] jPanels = new JPanel[JPANELS];
    JLabel[] jLabels = new JLabel[JLABELS];
    JButton[] jButtons = new JButton[JBUTTONS];
    JTextField[] jTextFields = new JTextField[JTEXTFIELDS];
    JTextField percentComplete;
    JLabel taskName;
    /**
     * Has ten slots, one per label: slot 0 is for the week number, slots 1 to 7 run Monday to
     * Sunday, slot 8 is a spacer, and slot 9 is later replaced by the percent caption.
     */
    String[] weekdays = {"","Mo","Di","Mi","Do","Fr","Sa","So","",""};
    
    /**
     * Any day of the shown week; the Monday is derived from it each time dates or works are set.
     */
    GregorianCalendar currentDate = new GregorianCalendar();


    /**
     * Konstruktor erzeugt ein TimeReportDialog-Objekt.
     * @param owner der Besitzter des neuen Dialogs
     * @param modal modal Flag
     * @param captionFieldName
     * @param caption
     * @param task
     * @param assignemntId
     */
    public TimeReportDialog(Frame owner, boolean modal, String captionFieldName, String caption, Task task, Assignment assignemntId) {
        super(owner, caption, modal);
        initialize(task, assignemntId);
    }

    /**
     * Privater Standardkonstrktor erzeugt ein TimeReportDialog-Objekt.
     */
    private TimeReportDialog() {
    }

      /**
       * Initialisiert ein TimeReportDialog-Objekt.
       */
      private void initialize(Task task, Assignment assignemntId) {
            // The steps run in this order because the controls must exist before they are filled,
            // and setWorks needs timeReport. Any exception is only printed, and the constructor
            // still returns.
            this.setBounds(300,300,650, 140);
            try {
                
                loadTimeReport(task, assignemntId);
                
                createControls();
                initializeControls(task);
                markCurrentDate();
                setDates();
                setWorks();
                setPercentComplete();

            }
            catch (Exception e) {
                   e.printStackTrace();
            }
    }

    private void loadTimeReport(Task task, Assignment assignment) {
    	ConnectionInfo markedConnection = ConfigManager.getInstance().getMarkedConnection();
    	System.out.println("assignment " + assignment);
        // If nothing is stored, a new report is filled from the task and assignment; it is only
        // persisted when Save is pressed.
        timeReport = TimeReportManager.getInstance().getTimeReport(markedConnection, task.getProjectId(), assignment.getTaskUniqueId(), assignment.getResourceId());
        if (timeReport == null) {
            timeReport = new TimeReport();
            timeReport.setProjectId(task.getProjectId());
            timeReport.setTaskId(task.getTaskUniqueId());
            timeReport.setResourceId(assignment.getResourceId());
            timeReport.setAssignmentId(assignment.getAssignmentId());
            timeReport.setProjectName(assignment.getProjectName());
            timeReport.setTaskName(task.getStringField(Msp.TASK_NAME));
            timeReport.setResourceName(assignment.getResourceName());
        }
	}

	/**
	 * Fills every control array, which start out empty, so it must run before any other set-up
	 * step touches a control.
	 */
	private void createControls() {
        int i;
        for (i = 0; i < jPanels.length; i++) {
            jPanels[i] = new JPanel();
        }
        for (i = 0; i < jLabels.length; i++) {
            jLabels[i] = new JLabel();
        }
        taskName = new JLabel();
        for (i = 0; i < jButtons.length; i++) {
            jButtons[i] = new JButton();
        }
        for (i = 0; i < jTextFields.length; i++) {
            jTextFields[i] = new JTextField();
        }
        percentComplete = new JTextField();
    }
    
    
    
    /**
       * Initialisiert TimeReportDialog-Controls.
       * @throws Exception
       */
    private void initializeControls(Task task) throws Exception {

        jPanels[JPANELS_TASK].setLayout(new GridLayout(1,1));
        // GridLayout fills row by row: the ten labels form the top row, and the back button, seven
        // fields, forward button and percent field form the bottom row.
        jPanels[JPANELS_TIMES].setLayout(new GridLayout(2,10));
        
        taskName.setBorder(BorderFactory.createEtchedBorder());
        taskName.setText(task.getStringField(Msp.TASK_NAME));
        jPanels[JPANELS_TASK].add(taskName, null);
        
        for (int i = 0; i < jLabels.length; i++) {
        	jLabels[i].setText(weekdays[i]);
        	jPanels[JPANELS_TIMES].add(jLabels[i]);
        }

        // Label 9 sits above the percent field, so it gets a localized caption instead of its
        // blank weekday text.
        jLabels[9].setText(Application.getText("FIELD_ID1005"));
        
        jButtons[JBUTTONS_BACK].setText("<<<");
        jButtons[JBUTTONS_BACK].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                       JBUTTONS_BACK_actionPerformed(e);

                }
          });
        jPanels[JPANELS_TIMES].add(jButtons[JBUTTONS_BACK]);

        for (int i = 0; i < jTextFields.length; i++) {
        	
        	jTextFields[i].setBorder(BorderFactory.createEtchedBorder());
            jTextFields[i].setMaximumSize(new Dimension(100, 50));
            jTextFields[i].setText("0");
            jTextFields[i].setHorizontalAlignment(JTextField.RIGHT);
            jPanels[JPANELS_TIMES].add(jTextFields[i]);
        }
        
        jButtons[JBUTTONS_FORWARD].setText(">>>");
        jButtons[JBUTTONS_FORWARD].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                       JBUTTONS_FORWARD_actionPerformed(e);
                }
          });
        jPanels[JPANELS_TIMES].add(jButtons[JBUTTONS_FORWARD]);

        percentComplete.setBorder(BorderFactory.createEtchedBorder());
        percentComplete.setMaximumSize(new Dimension(100, 50));
        percentComplete.setText("0");
        percentComplete.setHorizontalAlignment(JTextField.RIGHT);
        jPanels[JPANELS_TIMES].add(percentComplete);
        

        jButtons[JBUTTONS_CANCEL].setToolTipText("");
        jButtons[JBUTTONS_CANCEL].setActionCommand("Cancel");
        jButtons[JBUTTONS_CANCEL].setText(Application.getText("TIME_REPORT_DIALOG_BUTTON_CANCEL"));
        jButtons[JBUTTONS_CANCEL].addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                   JBUTTONS_CANCEL_actionPerformed(e);

            }
      });

        jButtons[JBUTTONS_SAVE].setActionCommand("Save");
        jButtons[JBUTTONS_SAVE].setText(Application.getText("TIME_REPORT_DIALOG_BUTTON_SAVE"));
        jButtons[JBUTTONS_SAVE].addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                   JBUTTONS_SAVE_actionPerformed(e);

            }
      });
        jPanels[JPANELS_BUTTONS].add(jButtons[JBUTTONS_CANCEL]);
        jPanels[JPANELS_BUTTONS].add(jButtons[JBUTTONS_SAVE]);
        

        getContentPane().add(jPanels[JPANELS_BUTTONS], BorderLayout.SOUTH);
        getContentPane().add(jPanels[JPANELS_TIMES], BorderLayout.CENTER);
        getContentPane().add(jPanels[JPANELS_TASK], BorderLayout.NORTH);
    }
    
    private void markCurrentDate() {
        for (int i = 0; i < jLabels.length; i++) {
            jLabels[i].setForeground(Color.BLACK);
        }
        // setDates, called right after this, recolors labels 1 to 7 against today's date.
        jLabels[getDayOfWeek()].setForeground(Color.RED);
    }
    
    private int getDayOfWeek() {
    	int weekday;
    	// Calendar counts Sunday as 1, so subtracting 1 gives Monday 1 to Saturday 6, and Sunday's
    	// 0 is moved to 7.
    	weekday = currentDate.get(Calendar.DAY_OF_WEEK)-1;
    	if (weekday < 1) {
			weekday = weekday + 7;
		}
    	return(weekday);
    }
    
    private boolean isSameDay(GregorianCalendar date1, GregorianCalendar date2) {
    	// Comparing day of year alone would match the same date in different years, so the year is
    	// checked too.
    	if (date1.get(Calendar.DAY_OF_YEAR) != date2.get(Calendar.DAY_OF_YEAR)) {
    		return false;
    	}
    	if (date1.get(Calendar.YEAR) != date2.get(Calendar.YEAR)) {
    		return false;
    	}
    	return true;
    }
    
    
    private void setDates() {
    	SimpleDateFormat mySimpleDateFormat = new SimpleDateFormat("dd.MM.yy");
    	GregorianCalendar myDate = (GregorianCalendar)currentDate.clone();
    	// Steps back to Monday: for a Thursday, getDayOfWeek is 4, so 3 days are subtracted.
    	myDate.add(Calendar.DAY_OF_MONTH,0-(getDayOfWeek()-1));
	    for (int i = 0; i < 7; i++) {
			jLabels[i+1].setText(weekdays[i+1]+" "+mySimpleDateFormat.format(myDate.getTime()));
			System.out.println(myDate.getTime());
			System.out.println(new GregorianCalendar().getTime());
	    	// Only the label for today's real date is red; when another week is shown, all seven
	    	// labels are black.
	    	if (this.isSameDay(myDate,new GregorianCalendar())) {
	    		jLabels[i+1].setForeground(Color.RED);
	    	}
	    	else {
	    		jLabels[i+1].setForeground(Color.BLACK);
	    	}
	    	myDate.add(Calendar.DAY_OF_MONTH,1);
		}

	    // The week number comes from currentDate under the default locale's week rules.
	    jLabels[0].setText("KW "+currentDate.get(Calendar.WEEK_OF_YEAR));
    }

    private void JBUTTONS_BACK_actionPerformed(ActionEvent e) {
    	try {
			// Field edits are copied into their entries before the fields are rebound to another
			// week. On a parse error the message shows from the first quote of the exception text,
			// and the week stays unchanged.
			saveWorks();
		} catch (ParseException e1) {
            JOptionPane.showMessageDialog(ApplicationWindow.getInstance(),
            		getFromFirstOccurence(e1.getMessage(),"\"")+" "+Application.getText("TIME_REPORT_DIALOG_IS_NOT_NUMBER_FORMAT")
     		);
    		return;
		}
    	// Moving seven days keeps the same weekday, so the Monday shifts by exactly one week.
    	currentDate.add(Calendar.DAY_OF_MONTH,-7);
        setDates();
        setWorks();
    }
    
    private void JBUTTONS_FORWARD_actionPerformed(ActionEvent e) {
    	try {
			saveWorks();
		} catch (ParseException e1) {
            JOptionPane.showMessageDialog(ApplicationWindow.getInstance(),
            		getFromFirstOccurence(e1.getMessage(),"\"")+" "+Application.getText("TIME_REPORT_DIALOG_IS_NOT_NUMBER_FORMAT")
     		);
	 		return;
		}
    	currentDate.add(Calendar.DAY_OF_MONTH,7);
        setDates();
        setWorks();
    }
    
    private void JBUTTONS_CANCEL_actionPerformed(ActionEvent e) {
        this.dispose();
    }
    
    private void JBUTTONS_SAVE_actionPerformed(ActionEvent e) {
    	try {
			// If either parse fails, nothing is written and the dialog stays open.
			saveWorks();
	    	savePercentComplete();
		} catch (ParseException e1) {
            JOptionPane.showMessageDialog(ApplicationWindow.getInstance(),
            		getFromFirstOccurence(e1.getMessage(),"\"")+" "+Application.getText("TIME_REPORT_DIALOG_IS_NOT_NUMBER_FORMAT")
     		);
    		return;
		}

    	// Saving uses the connection that is marked at the time of the click.
    	ConnectionInfo markedConnection = ConfigManager.getInstance().getMarkedConnection();

    	TimeReportManager.getInstance().saveTimeReport(markedConnection,timeReport);
        this.dispose();
    }

    /**
     * Starts at the first occurrence of find, so the quoted input is kept.
     * If find does not occur, substring throws.
     */
    private String getFromFirstOccurence(String text, String find) {
		
		return(text.substring(text.indexOf(find)));
	}

	private void saveWorks() throws ParseException {
    	TimeEntry entry;
    	// Only the seven weekday fields are read; a field with no bound entry is skipped.
    	for (int i = 0; i < 7; i++) {
    		entry = (TimeEntry)jTextFields[i].getClientProperty(TIME_ENTRY);
    		if (entry != null) {
    			// DecimalFormat uses the default locale's separators; under a German locale "1,5"
    			// parses to 1.5. NumberFormat.parse reads the leading number, so "3h" gives 3.
    			NumberFormat formater = new DecimalFormat("0.##");
    			String value = jTextFields[i].getText();
    			// An empty field means zero, because parsing an empty string throws.
    			if (value.length() == 0) {
    				value = "0";
    			}
				entry.setNewWorkFromUI(formater.parse(value).doubleValue());
				
    		}
		}
	}

    private void savePercentComplete() throws ParseException {
    	NumberFormat formater = new DecimalFormat("0.##");
    	String stringValue = percentComplete.getText();
			if (stringValue.length() == 0) {
				stringValue = "0";
			}
			// intValue truncates the fraction, so "45.7" becomes 45.
			int intValue = formater.parse(stringValue).intValue();
			// Values are clamped to the range 0 to 100.
			if (intValue < 0) {
				intValue = 0;
				stringValue = "0";
			}
			if (intValue > 100) {
				intValue = 100;
				stringValue = "100";
			}
			timeReport.setPercentComplete(intValue);
    }

	private void setPercentComplete() {
		NumberFormat formater = new DecimalFormat("0.##");
        String formatedNumber = formater.format(timeReport.getPercentComplete());
        // Zero is shown as an empty field; saving an empty field stores 0 again.
        if (formatedNumber.equals("0")) {
        	formatedNumber = "";
        }
        System.out.println(formatedNumber);
        percentComplete.setText(formatedNumber);
	}

	private void setWorks() {
    	GregorianCalendar myDate = (GregorianCalendar)currentDate.clone();
    	// Finds the same Monday as setDates, so each field lines up with its date label.
    	myDate.add(Calendar.DAY_OF_MONTH,0-(getDayOfWeek()-1));
    	for (int i = 0; i < 7; i++) {
    		// Entries are keyed by the date's ISO string.
    		TimeEntry entry = timeReport.getEntry(Format.Date2ISOString(myDate));
    		// A missing day gets a new entry added to the report, so every shown field has an
    		// entry for saveWorks to read.
    		if (entry == null) {
    			 entry = new TimeEntry(Format.Date2ISOString(myDate));
    			 timeReport.addEntry(entry);
    		}
    		NumberFormat formater = new DecimalFormat("0.##");
            String formatedNumber = formater.format(entry.getNewWorkForUI());
            // The "0.##" pattern drops trailing zeros and rounds to two places, for example 7.50
            // shows as "7.5", 2.333 as "2.33", and 0 as "0", which is then blanked.
            if (formatedNumber.equals("0")) {
            	formatedNumber = "";
            }
            System.out.println(myDate.getTime()+" "+formatedNumber);
    		jTextFields[i].setText(formatedNumber);
    		// Rebinding replaces the previous week's entry on this field, so saveWorks always
    		// writes to the week now shown.
    		jTextFields[i].putClientProperty(TIME_ENTRY,entry);
    		myDate.add(Calendar.DAY_OF_MONTH,1);
		}
	}

}
