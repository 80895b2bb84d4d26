/*
 * Builds the panel for a production file connection: a name field, a file-name field and a browse
 * button, mapped to ConnectionInfoProduction for the inherited reflective copy methods. The flow
 * matches the MPP panel. Writing previous values back to a connection, and finishing a save, both
 * refresh the application window's recent MPP file list.
 */
package de.belreto.pow.dialog.verbindungsmanager.detail;

import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.loader.production.ConnectionInfoProduction;
import de.belreto.pow.util.FileFilterUtil;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

public class ProductionConnectionUI extends ConnectionUI implements ActionListener {
	private JTextField nameTextBox = new JTextField(12);
	private JTextField m_txtProductionFileName = new JTextField(35);
	private JButton m_btnBrowseProduction = new JButton("...");

	public ProductionConnectionUI(java.util.EventListener myEventListener) {
		super();
		m_btnBrowseProduction.setFont(new Font("", Font.BOLD, 10));
		m_btnBrowseProduction.addActionListener(this);

		setLayout(new FlowLayout(FlowLayout.LEFT));

		add(createComponent(nameTextBox, "DBCONNECTION_TEXTBOX_NAME", "getName", "setName"));
		add(createComponent(m_txtProductionFileName, "DBCONNECTION_PRODUCTION_NAME", "getFileName", "setFileName"));
		// The "   " caption is shown untranslated, and the empty getter and setter names make the
		// value transfers skip the button.
		add(createComponent(m_btnBrowseProduction, "   ", "", ""));

		initializeAllComponents(myEventListener);
	}

	public void previous2connection(ConnectionInfo conInfo) {
		super.previous2connection(conInfo);
		// Refreshes the recent MPP list, as the MPP panel does, once the previous values are
		// written back.
		ApplicationWindow.getInstance().updateRecentMPPFileList();
	}

	public void connection2previous(ConnectionInfo conInfo) {
		super.connection2previous(conInfo);
	}

	public void finishSavingConnection() {
		ApplicationWindow.getInstance().updateRecentMPPFileList();
	}

	public ConnectionInfo components2NewConnection() {
		ConnectionInfoProduction myConnection = (ConnectionInfoProduction) super.components2ExistingConnection(new ConnectionInfoProduction());
		// With an empty name, the file's last path element is used, e.g. "/exports/line1.prd"
		// gives "line1.prd". It is also stored as the name field's previous value.
		if (myConnection.getName().length() == 0) {
			String name = new java.io.File(myConnection.getFileName()).getName();
			myConnection.setName(name);
			((Component) componentMap.get(nameTextBox)).setPreviousValue(name);
		}
		return myConnection;
	}

	/**
	 * Opens a filebrowser to chose a Production file
	 * 
	 * @param event
	 *            button event
	 */
	public void actionPerformed(ActionEvent event) {
		FileFilterUtil filter = new FileFilterUtil(FileFilterUtil.Extension.PRODUCTION);
		String tFilename = filter.getFileName(this);
		// The text changes only when a file name was returned.
		if (tFilename != null) {
			m_txtProductionFileName.setText(tFilename);
		}
	}
}
