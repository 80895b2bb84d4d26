package de.belreto.pow.configuration.connection.ui.component;

import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.connection.ConnectionInfoMPP;
import de.belreto.pow.util.FileFilterUtil;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Dialog for MPPConnection information.
 *
 * @see ConnectionInfoMPP
 */
@SuppressWarnings("serial")
public class MppConnectionUI extends ConnectionUI implements
		java.awt.event.ActionListener {

	/** Contains textual name */
	private JTextField nameTextBox = new JTextField(12);

	/** Contains the name of the MS Project file */
	private JTextField m_txtMPPFileName = new JTextField(35);

	/** Used to display a file dialog to choose a MPP file name. */
	private JButton m_btnBrowseMPP = new JButton("...");

	/**
	 * The browse button has no getter or setter and keeps the untranslated caption "   ". All
	 * fields are registered before initializeAllComponents attaches listeners.
	 */
	public MppConnectionUI(EventListener myEventListener) {
		// user chooses a file
		m_btnBrowseMPP.setFont(new java.awt.Font("", java.awt.Font.BOLD, 10));
		m_btnBrowseMPP.addActionListener(this);

		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(createComponent(
				nameTextBox, "DBCONNECTION_TEXTBOX_NAME",
				"getName", "setName"));
		add(createComponent(m_txtMPPFileName,
				"DBCONNECTION_MPP_NAME", "getFileName",
				"setFileName"));
		add(createComponent(m_btnBrowseMPP, "   ",
				"", ""));	
		
		initializeAllComponents(myEventListener);
	}

	/**
	 * Updates the infos of the conInfo with the infos of previous.
	 *
	 * @param conInfo
	 */
	@Override
	public void previous2connection(ConnectionInfo conInfo) {
		// Values are written back first, then the recent file list is refreshed so that it
		// reflects them.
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
		// Refreshes the recent file list after a save.
		ApplicationWindow.getInstance().updateRecentMPPFileList();

	}

	/**
	 * Transfers the infos from components to connectionInfo.
	 */
	@Override
	public ConnectionInfo components2NewConnection() {
		ConnectionInfoMPP myConnection = (ConnectionInfoMPP) components2ExistingConnection(new ConnectionInfoMPP());

		// An empty name is replaced by the last path element of the file. For example,
		// "/plans/site.mpp" gives "site.mpp", and an empty file name gives "". The name
		// component's previous value follows, so the saved name becomes the baseline.
		if (myConnection.getName().length() == 0) {
			String name = new File(myConnection.getFileName()).getName();
			myConnection.setName(name);
			((Component) componentMap.get(nameTextBox)).setPreviousValue(name);
		}

		return myConnection;

	}

	/**
	 * User chosed a file, set m_txtMPPFileName textField with the name of the
	 * file
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Each file-based panel passes its own argument to FileFilterUtil.
		FileFilterUtil filter = new FileFilterUtil(FileFilterUtil.Extension.MPP);

		String tFilename;

		// set output filename
		tFilename = filter.getFileName(this);

		// user chose a file?
		if (tFilename != null) {
			// setText fires the document listener, so picking a file marks the dialog as edited.
			m_txtMPPFileName.setText(tFilename);
		}
	} // end of actionPerformed()

}
