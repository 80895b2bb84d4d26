/*
 * Explains why time reporting is not available for a task. It reads the result of the time report
 * manager's latest check and shows the checked user, the project source format, and a status text
 * built from the check's flags. As in the details panel, buildPanel creates the fields before
 * updateView fills them, and the constructor keeps that order.
 */
package de.belreto.pow.project.projectview.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.loader.msp.ConnectionInfoMPP;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.loader.production.ConnectionInfoProduction;
import de.belreto.pow.loader.sap.ConnectionInfoSAP;
import de.belreto.pow.loader.xls.ConnectionInfoExcel;
import de.belreto.pow.loader.xml.ConnectionInfoMSP_XML;
import de.belreto.pow.timereport.TimeReportManager;
import de.belreto.pow.timereport.model.AssignmentAndCheckResult;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.EnumMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class TimeReportStatusPanel extends JPanel {

	private static final long serialVersionUID = 2646821507924042744L;

	public enum TextBoxes {
		Name, FileFormat, Status
	}

	/**
	 * Holds one read-only field per TextBoxes constant; it is filled in initComponents.
	 */
	private EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(
			TextBoxes.class);

	JTextPane status;

	public TimeReportStatusPanel() {
		super(new BorderLayout());
		setPreferredSize(new Dimension(650, 540));
        add(buildPanel(), BorderLayout.CENTER);
        
        updateView();


	}

	private void updateView() {

		// This reads the latest stored check result, not one for a specific task. In
		// TaskDetailsDialog this panel is created right after isTimeReportingPossible has asked
		// the manager.
		AssignmentAndCheckResult assignmentAndCheckResult = TimeReportManager.getInstance().getLastTimeReportResult();
		
		textFields.get(TextBoxes.Name).setText(assignmentAndCheckResult.getUser());
		
		// Only the DSN, MS Access and MS SQL Server connection types set isSupported. Every other
		// type gets the not-supported text appended, including a type matching no branch, which
		// leaves fileType empty. For example, an Excel source shows ".xls" followed by a space and
		// that text.
		String fileType = "";
		boolean isSupported = false;
		// The connection type is compared by class identity through equals, so it must not be
		// null.
		if (assignmentAndCheckResult.getConnectionType().equals(ConnectionInfoDSN.class)) {
			fileType = "DSN";	
			isSupported = true;
		} else if (assignmentAndCheckResult.getConnectionType().equals(ConnectionInfoExcel.class)) {
			fileType = ".xls";			
		} else if (assignmentAndCheckResult.getConnectionType().equals(ConnectionInfoMSP_XML.class)) {
			fileType = ".xml";
		} else if (assignmentAndCheckResult.getConnectionType().equals(ConnectionInfoMPP.class)) {	
			fileType = ".mpp";
		} else if (assignmentAndCheckResult.getConnectionType().equals(ConnectionInfoMsAccess.class)) {
			fileType = ".mdb, .mpd";
			isSupported = true;
		} else if (assignmentAndCheckResult.getConnectionType().equals(ConnectionInfoMSSqlServer.class)) {
			fileType = "MS SQL Server";
			isSupported = true;
		} else if (assignmentAndCheckResult.getConnectionType().equals(ConnectionInfoSAP.class)) {
			fileType = "SAP R/3";
		} else if (assignmentAndCheckResult.getConnectionType().equals(ConnectionInfoProduction.class)) {
			fileType = "Produktion";
		}
		if (isSupported == false) {
			fileType = fileType + " " + getText("MessageNotSupported");
		}
		textFields.get(TextBoxes.FileFormat).setText(fileType);
		
		// Messages are appended in a fixed order with no separator, so each resource text has to
		// carry its own spacing or line break.
		StringBuffer message = new StringBuffer();
		if (assignmentAndCheckResult.isTimeReportingIsLocked()) {
			message.append(getText("Message1"));
		}
		if (assignmentAndCheckResult.isAllUserCanWrite()) {
			message.append(getText("Message2"));
		}
		// A null Boolean means the check did not decide this point, so no message is added;
		// otherwise true and false pick different keys. The == true comparison unboxes a value
		// already checked for null.
		if (assignmentAndCheckResult.getIsProjectResource() != null) {
			if (assignmentAndCheckResult.getIsProjectResource() == true) {
				message.append(getText("Message3"));
			} else {
				message.append(getText("Message4"));
			}
		}
		// Task membership follows the same three-way rule as project membership: null adds
		// nothing, while true and false add different messages.
		if (assignmentAndCheckResult.getIsTaskResource() != null) {
			if (assignmentAndCheckResult.getIsTaskResource() == true) {
				message.append(getText("Message5"));
			} else {
				message.append(getText("Message6"));
			}
		}
		
		status.setText(message.toString());

	}

	public JComponent buildPanel() {
		initComponents();

		// Columns are label, 3dlu gap, field, then a growing column. Components sit on rows 1, 3
		// and 5. User and status span columns 3 to 4, so they widen with the panel; the format
		// field stays at its preferred width in column 3.
		FormLayout layout = new FormLayout(
				"l:p:n, 3dlu," + 
				"l:p:n," +
				"l:p:g",
				"p, 3dlu,  "  + 	// User
				"p, 3dlu,  "  + 	// Format
				"p, 3dlu,  "  + 	// Status
				"p, 3dlu,  "  + 
				"p");

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

        builder.addLabel(getText("User"), cc.xy(1, 1)); 
        builder.add(textFields.get(TextBoxes.Name), cc.xyw(3, 1, 2));
        
        builder.addLabel(getText("Format"), cc.xy(1, 3)); 
        builder.add(textFields.get(TextBoxes.FileFormat), cc.xy(3, 3));

        builder.addLabel(getText("Status"), cc.xy(1, 5)); 
        builder.add(status, cc.xyw(3, 5, 2));
        
		return builder.getPanel();
	}

	private void initComponents() {
		for (TextBoxes textBox : TextBoxes.values()) {
			textFields.put(textBox, new JTextField());
			textFields.get(textBox).setEditable(false);
		}

		status = new JTextPane();
		status.setEditable(false);
		
	}



	private static String getText(String key) {
		// Keys get the "DialogTimeReportStatusPanel" prefix, so "Message1" looks up
		// "DialogTimeReportStatusPanelMessage1".
		return Application.getText("DialogTimeReportStatusPanel" + key);

	}

	
}
