/*
 * Shows one week of work entries for a single task assignment as a Swing panel. The top row holds
 * labels for the week number, the dated weekdays and a percent-complete caption. Below it are a
 * back button, seven day fields, a forward button and a percent-complete field. On construction it
 * loads the TimeReport through TimeReportManager, or builds an empty one, then creates the
 * controls and fills them for the week of currentDate. Each day field carries its TimeEntry as a
 * client property, and saveWorks writes the typed hours back into those entries before the week
 * changes. JBUTTONS_SAVE_actionPerformed also stores the percent complete and sends the whole
 * report to TimeReportManager.saveTimeReport.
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
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TimeReportPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = 5767057428861525468L;

	/**
	 * Client-property key that links each day text field to the TimeEntry it edits.
	 */
	private static final String TIME_ENTRY = "TimeEntry";
	private static final int JBUTTONS = 2;
	private static final int JBUTTONS_BACK = 0;
	private static final int JBUTTONS_FORWARD = 1;
	/**
	 * Seven fields, one per day from Monday at index 0 to Sunday at index 6.
	 */
	private static final int JTEXTFIELDS = 7;
	/**
	 * Ten labels fill the first grid row, matching the ten controls added to the second row.
	 */
	private static final int JLABELS = 10;
	private static final int JPANELS = 2;
	private static final int JPANELS_TASK = 0;
	private static final int JPANELS_TIMES = 1;

	TimeReport timeReport;

	JPanel[] jPanels = new JPanel[JPANELS];
	JLabel[] jLabels = new JLabel[JLABELS];
	JButton[] jButtons = new JButton[JBUTTONS];
	JTextField[] jTextFields = new JTextField[JTEXTFIELDS];
	JTextField percentComplete;
	JLabel taskName;
	
	/**
	 * Indexed like jLabels: slots 1 to 7 name Monday to Sunday, slot 0 is overwritten with the
	 * week number and the last slot with the percent caption.
	 */
	String[] weekdays = { "", "Mo", "Di", "Mi", "Do", "Fr", "Sa", "So", "", ""};
	/**
	 * Any date inside the week on display; navigation moves it by seven days, and setDates and
	 * setWorks derive that week's Monday from it.
	 */
	GregorianCalendar currentDate = new GregorianCalendar();
	
	public TimeReportPanel(String taskName, Task task, Assignment assignemntId) {
		super();
		// Delegates to initialize, which loads the report and builds the panel.
		initialize(task, assignemntId);
	}

	private TimeReportPanel() {
		super();
	}

	private void initialize(Task task, Assignment availabilityCheck) {
		this.setBounds(300, 300, 650, 140);

		// Any exception during setup is printed and swallowed, which can leave the panel partly
		// built; controls must be created before they are configured and filled.
		try {
			timeReport = getTimeReport(task, availabilityCheck);
			
			createControls();
			initializeControls(task);
			markCurrentDate();
			setDates();
			setWorks();
			setPercentComplete();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static TimeReport getTimeReport(Task task, Assignment assignment) {
		ConnectionInfo connectionInfo = ConfigManager.getInstance().getMarkedConnection();
		
		System.out.println("assignment "+assignment);
		
		// The lookup uses the assignment's task unique id and resource id together with the task's
		// project id.
		TimeReport timeReport = TimeReportManager.getInstance().getTimeReport(
				connectionInfo, 
				task.getProjectId(), 
				assignment.getTaskUniqueId(),
				assignment.getResourceId());
		// With no stored report, a new one is created and labelled from the task and the
		// assignment, so later code never sees a null report.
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
		return timeReport;
	}

	private void createControls() {
		
		for (int i = 0; i < jPanels.length; i++)
			jPanels[i] = new JPanel();

		for (int i = 0; i < jLabels.length; i++)
			jLabels[i] = new JLabel();

		taskName = new JLabel();
 
		for (int i = 0; i < jButtons.length; i++)
			jButtons[i] = new JButton();

		for (int i = 0; i < jTextFields.length; i++)
			jTextFields[i] = new JTextField();
		
		percentComplete = new JTextField();
	}

	private void initializeControls(Task task) throws Exception
	{
		this.setLayout(new BorderLayout());
		jPanels[JPANELS_TASK].setLayout(new GridLayout(1,1) );
		// Two rows of ten cells: ten labels on top, and below them the back button, seven day
		// fields, the forward button and the percent field.
		jPanels[JPANELS_TIMES].setLayout(new GridLayout(2,10) );
		
		taskName.setBorder(BorderFactory.createEtchedBorder());
		taskName.setText(task.getStringField(Msp.TASK_NAME));
		jPanels[JPANELS_TASK].add(taskName, null);
		
		for (int i = 0; i < jLabels.length; i++)
		{
			jLabels[i].setText(weekdays[i]);			
			jPanels[JPANELS_TIMES].add(jLabels[i]);
		}
		jLabels[JLABELS-1].setText(Application.getText("FIELD_ID1005"));

		jButtons[JBUTTONS_BACK].setText("<<<");
		jButtons[JBUTTONS_BACK].addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JBUTTONS_BACK_actionPerformed(e);
			}
		});
		jPanels[JPANELS_TIMES].add(jButtons[JBUTTONS_BACK]);
		
		for (int i = 0; i < jTextFields.length; i++)
		{
			jTextFields[i].setBorder(BorderFactory.createEtchedBorder());
			jTextFields[i].setMaximumSize( new Dimension (100,50));
			jTextFields[i].setText("0");
			jTextFields[i].setHorizontalAlignment(SwingConstants.RIGHT);
			jPanels[JPANELS_TIMES].add(jTextFields[i]);
		}
		
		jButtons[JBUTTONS_FORWARD].setText(">>>");
		jButtons[JBUTTONS_FORWARD].addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JBUTTONS_FORWARD_actionPerformed(e);
			}
		});
		jPanels[JPANELS_TIMES].add(jButtons[JBUTTONS_FORWARD]);
		
		percentComplete.setBorder(BorderFactory.createEtchedBorder());
		percentComplete.setMaximumSize(new Dimension (100,50));
		percentComplete.setText("0");
		percentComplete.setHorizontalAlignment(SwingConstants.RIGHT);
		jPanels[JPANELS_TIMES].add(percentComplete);
		
		this.add(jPanels[JPANELS_TIMES], BorderLayout.CENTER);
		this.add(jPanels[JPANELS_TASK], BorderLayout.NORTH);
	}
	
	private void markCurrentDate() {
		
		for (int i = 0; i < jLabels.length; i++)
			jLabels[i].setForeground(Color.BLACK);
		
		// getDayOfWeek returns 1 for Monday through 7 for Sunday, which matches the weekday label
		// indexes.
		jLabels[getDayOfWeek()].setForeground(Color.RED);
	}
	
	private int getDayOfWeek() {
		// Calendar numbers Sunday as 1 and Saturday as 7, so subtracting one gives Monday 1;
		// Sunday becomes 0 and is moved to 7. For example, Wednesday is 4, which gives 3.
		int weekday = currentDate.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekday < 1)
			weekday += 7;
		return weekday;
	}
	
	private boolean isSameDay(GregorianCalendar date1, GregorianCalendar date2) {
		// Comparing day-of-year together with year identifies a calendar day without comparing the
		// time of day.
		if (date1.get(GregorianCalendar.DAY_OF_YEAR) != date2.get(GregorianCalendar.DAY_OF_YEAR))
			return false;
		if (date1.get(GregorianCalendar.YEAR) != date2.get(GregorianCalendar.YEAR))
			return false;
		return true;
	}
	
	private void setDates() {		
		SimpleDateFormat mySimpleDateFormat = new SimpleDateFormat("dd.MM.yy");
		
		GregorianCalendar myDate = (GregorianCalendar)currentDate.clone(); 
		
		// Steps back to Monday of the displayed week; for a Wednesday the offset is -(3-1), which
		// is two days back.
		myDate.add(Calendar.DATE, 0 - (getDayOfWeek() - 1));		
		for (int i = 0; i < 7; i++) {
			jLabels[i+1].setText(weekdays[i+1] + " " + mySimpleDateFormat.format(myDate.getTime()));
			
			System.out.println(myDate.getTime());
			System.out.println(new GregorianCalendar().getTime());
			
			// Today's column is marked red only when it lies in the week being shown, which
			// replaces the marking made by markCurrentDate.
			if (isSameDay(myDate, new GregorianCalendar()))
				jLabels[i+1].setForeground(Color.RED);
			else
				jLabels[i+1].setForeground(Color.BLACK);
			
			myDate.add(Calendar.DATE, 1);
		}
		// The week number comes from the calendar's default locale rules for the first day of the
		// week and the first week of the year.
		jLabels[0].setText("KW " + currentDate.get(Calendar.WEEK_OF_YEAR));
	}
	
	
	private void JBUTTONS_BACK_actionPerformed(ActionEvent e) {
		try {
			// Typed hours are stored before the week changes; if parsing fails, a dialog is shown
			// and the panel stays on the same week.
			saveWorks();
		} catch (ParseException e1) {
			JOptionPane.showMessageDialog( ApplicationWindow.getInstance(), 
					getFromFirstOccurence(e1.getMessage(), "\"") + " " + 
					Application.getText("TIME_REPORT_DIALOG_IS_NOT_NUMBER_FORMAT"));
			return;
		}
		currentDate.add(Calendar.DATE, -7);
		setDates();
		setWorks();
	}
	
	
	private void JBUTTONS_FORWARD_actionPerformed(ActionEvent e) {
		try {
			saveWorks();
		} catch (ParseException e1) {
			JOptionPane.showMessageDialog( ApplicationWindow.getInstance(), 
					getFromFirstOccurence(e1.getMessage(), "\"") + " " + 
					Application.getText("TIME_REPORT_DIALOG_IS_NOT_NUMBER_FORMAT"));
			return;
		}
		currentDate.add(Calendar.DATE, +7);
		setDates();
		setWorks();
	}
	
	public void JBUTTONS_SAVE_actionPerformed() {
		try {
			saveWorks();
			// Both parsers run before anything is sent, so a bad number in any field stops the
			// database save.
			savePercentComplete();
		} catch (ParseException e1) {
			JOptionPane.showMessageDialog( ApplicationWindow.getInstance(), 
					getFromFirstOccurence(e1.getMessage(), "\"") + " " + 
					Application.getText("TIME_REPORT_DIALOG_IS_NOT_NUMBER_FORMAT"));
			return;
				
		}
		ConnectionInfo ci = ConfigManager.getInstance().getMarkedConnection();
		// Sends the whole report, including entries for every week visited, because setWorks adds
		// an empty entry for each day shown.
		TimeReportManager.getInstance().saveTimeReport(ci, timeReport);
	}
	
	/**
	 * Starts at the first occurrence of find, so the quoted input is kept.
	 * If find does not occur, substring throws.
	 */
	private String getFromFirstOccurence(String text, String find) {
		return text.substring(text.indexOf(find));
	}
	
	
	private void saveWorks() throws ParseException {		
		for (int i = 0; i < 7; i++) {			
			// Fields that have no entry attached yet are skipped; setWorks attaches one to each
			// field.
			TimeEntry entry = (TimeEntry)jTextFields[i].getClientProperty(TIME_ENTRY);
			if (entry != null) {				
				NumberFormat formater = new DecimalFormat("0.##");
				String value = jTextFields[i].getText();
				// An empty field counts as zero, which matches setWorks showing zero as blank.
				if (value.length()==0)
					value = "0";
				// DecimalFormat uses the default locale's decimal separator and parses only the
				// leading number, so trailing text after a valid number is ignored.
				entry.setNewWorkFromUI(formater.parse(value).doubleValue());
			}
		}
	}
	
	
	/**
	 * Fractions are dropped by intValue, and values are capped to the range 0 to 100.
	 */
	private void savePercentComplete() throws ParseException {
		NumberFormat formater = new DecimalFormat("0.##");
		String stringValue = percentComplete.getText();
		if (stringValue.length()==0)
			stringValue = "0";
		// For example, 150 becomes 100 and -5 becomes 0, and the field text is rewritten to show
		// the clamped value.
		int intValue = formater.parse(stringValue).intValue();
		if (intValue<0) {
			intValue=0;
			stringValue="0";
			percentComplete.setText(stringValue);
		}
		if (intValue>100) {
			intValue=100;
			stringValue="100";
			percentComplete.setText(stringValue);
		}
		timeReport.setPercentComplete(intValue);
	}
	
	
	private void setPercentComplete() {
		NumberFormat formater = new DecimalFormat("0.##");
		String formatedNumber = formater.format(timeReport.getPercentComplete());
		// Zero is shown as a blank field, and savePercentComplete reads a blank field back as
		// zero.
		if (formatedNumber.equals("0"))
			formatedNumber = "";
		System.out.println(formatedNumber);
		percentComplete.setText(formatedNumber);
	}
	
	
	private void setWorks() {
		GregorianCalendar myDate = (GregorianCalendar)currentDate.clone(); 
		
		myDate.add(Calendar.DATE, 0 - (getDayOfWeek() - 1));		
		for (int i = 0; i < 7; i++) {
			// Entries are keyed by the ISO date string of each day; a missing day gets a new entry
			// that is added to the report, so the report grows as weeks are browsed.
			TimeEntry entry = timeReport.getEntry(Format.Date2ISOString(myDate));
			if (entry == null) {
				entry = new TimeEntry(Format.Date2ISOString(myDate));
				timeReport.addEntry(entry);
			}
			
			NumberFormat formater = new DecimalFormat("0.##");
			String formatedNumber = formater.format(entry.getNewWorkForUI());
			
			if (formatedNumber.equals("0"))
				formatedNumber = "";
			
			System.out.println(myDate.getTime() + " " + formatedNumber);
						
			jTextFields[i].setText(formatedNumber);
			// Attaching the entry here is what lets saveWorks find the right entry for each field
			// after the week changes.
			jTextFields[i].putClientProperty(TIME_ENTRY, entry);
			myDate.add(Calendar.DATE, 1);
		}
	}
}
