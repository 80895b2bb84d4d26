package de.belreto.pow.configuration.connection.ui.component;

import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.connection.ConnectionInfoProduction;
import de.belreto.pow.util.FileFilterUtil;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class ProductionConnectionUI extends ConnectionUI implements
		java.awt.event.ActionListener {

	/** Contains textual name */
	private JTextField nameTextBox = new JTextField(12);

	/** Contains the name of the production file */
	private JTextField m_txtProductionFileName = new JTextField(35);

	/** Used to display a file dialog to choose a production file name. */
	private JButton m_btnBrowseProduction = new JButton("...");

	/**
	 * As in MppConnectionUI, the browse button is registered with empty method names and an
	 * untranslated "   " caption, and listeners are attached only after every field is registered.
	 */
	public ProductionConnectionUI(EventListener myEventListener) {
		// user chooses a file
		m_btnBrowseProduction.setFont(new java.awt.Font("", java.awt.Font.BOLD,
				10));
		m_btnBrowseProduction.addActionListener(this);

		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(createComponent(
				nameTextBox, "DBCONNECTION_TEXTBOX_NAME",
				"getName", "setName"));
		add(createComponent(m_txtProductionFileName,
				"DBCONNECTION_PRODUCTION_NAME", "getFileName",
				"setFileName"));
		add(createComponent(m_btnBrowseProduction,
				"   ", "", ""));
		
		initializeAllComponents(myEventListener);
	}

	/**
	 * Updates the infos of the conInfo with the infos of previous.
	 *
	 * @param conInfo
	 */
	@Override
	public void previous2connection(ConnectionInfo conInfo) {
		// Writes the previous values back before refreshing the recent file list, the same list
		// the MPP panel updates.
		super.previous2connection(conInfo);

		// updates the recent file list
		ApplicationWindow.getInstance().updateRecentMPPFileList();
	}

	/**
	 * Sets the previous values from the connection
	 * 
	 * @param conInfo
	 */
	@Override
	public void connection2previous(ConnectionInfo conInfo) {
		super.connection2previous(conInfo);
		
	}

	@Override
	public void finishSavingConnection() {
		// Refreshes the same recent file list as the MPP panel after saving.
		ApplicationWindow.getInstance().updateRecentMPPFileList();
	}

	/**
	 * Transfers the infos from components to connectionInfo.
	 */
	@Override
	public ConnectionInfo components2NewConnection() {
		ConnectionInfoProduction myConnection = (ConnectionInfoProduction) components2ExistingConnection(new ConnectionInfoProduction());

		// Falls back to the file's last path element as the name. For example, "/data/plan" gives
		// "plan", and an empty file name gives "". The previous value of the name field is set to
		// the result.
		if (myConnection.getName().length() == 0) {
			String name = new File(myConnection.getFileName()).getName();
			myConnection.setName(name);
			((Component) componentMap.get(nameTextBox)).setPreviousValue(name);
		}

		return myConnection;
	}

	/**
	 * User chosed a file, set m_txtProductionFileName textField with the name
	 * of the file
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		FileFilterUtil filter = new FileFilterUtil(FileFilterUtil.Extension.PRODUCTION);

		String tFilename;

		// set output filename
		tFilename = filter.getFileName(this);

		// user chose a file?
		if (tFilename != null) {
			// setText notifies the document listener, so a chosen file counts as an edit.
			m_txtProductionFileName.setText(tFilename);
		}
	} // end of actionPerformed()

}
