/*
 * Edits an Excel file connection in the connection manager with a name field, a file name field
 * and a browse button that fills the file name from an Excel-filtered file chooser. Each field is
 * registered through createComponent with a text key and the getter and setter names of the
 * connection property it shows. A new connection with an empty name takes its name from the file.
 * Loading a connection into the form and finishing a save both refresh the application's recent
 * file list.
 */
package de.belreto.pow.loader.xls;

import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.dialog.verbindungsmanager.detail.Component;
import de.belreto.pow.dialog.verbindungsmanager.detail.ConnectionUI;
import de.belreto.pow.util.FileFilterUtil;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JTextField;

public class ExcelConnectionUI extends ConnectionUI implements ActionListener{

	private JTextField nameTextBox = new JTextField(12);
	private JTextField m_txtFileName = new JTextField(35);
	private JButton m_btnBrowse = new JButton("...");


	/**
	 * Constructor
	 * 
	 * @param myEventListener listener for the components
	 */
	public ExcelConnectionUI(EventListener myEventListener) {
		//JButton (...) design
		m_btnBrowse.setFont(new Font("", Font.BOLD, 10));		
		m_btnBrowse.addActionListener(this);

		


		setLayout(new FlowLayout(FlowLayout.LEFT));


		add(createComponent(nameTextBox, "DBCONNECTION_TEXTBOX_NAME", "getName", "setName"));
		add(createComponent(m_txtFileName, "DBCONNECTION_PRODUCTION_NAME", "getFileName", "setFileName"));
		add(createComponent(m_btnBrowse, "   ", "", ""));


		initializeAllComponents(myEventListener);
	}

	@Override
	public void previous2connection(ConnectionInfo p_conInfo) {

		super.previous2connection(p_conInfo);
		ApplicationWindow.getInstance().updateRecentMPPFileList();
	}


	@Override
	public void connection2previous(ConnectionInfo p_conInfo) {
		super.connection2previous(p_conInfo);
	}

	@Override
	public void finishSavingConnection() {
		ApplicationWindow.getInstance().updateRecentMPPFileList();
	}

	@Override
	public ConnectionInfo components2NewConnection() {
		ConnectionInfoExcel myConnection = (ConnectionInfoExcel) super.components2ExistingConnection(new ConnectionInfoExcel());
		// An empty name falls back to the file name without its directory, e.g. /data/plan.xls
		// gives plan.xls, and the name component's previous value is set to match.
		if (myConnection.getName().length() == 0) {
			String name = new File(myConnection.getFileName()).getName();
			myConnection.setName(name);
			((Component)this.componentMap.get(this.nameTextBox)).setPreviousValue(name);
		} 
		return myConnection;

	}


	public void actionPerformed(ActionEvent e) {
		FileFilterUtil filter = new FileFilterUtil(FileFilterUtil.Extension.EXCEL);
		// A null result leaves the current file name as it was.
		String tFilename = filter.getFileName(this);
		if (tFilename != null) {
			m_txtFileName.setText(tFilename);
		}
	}

}
