/*
 * Builds the panel for an MPP file connection: a name field, a file-name field and a browse
 * button, copied to and from ConnectionInfoMPP through the inherited reflective methods. After
 * previous values are written back to a connection, and when saving finishes, the application
 * window's recent MPP file list is refreshed.
 */
package de.belreto.pow.dialog.verbindungsmanager.detail;

import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.loader.msp.ConnectionInfoMPP;
import de.belreto.pow.util.FileFilterUtil;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

public class MppConnectionUI extends ConnectionUI implements ActionListener {
	private JTextField nameTextBox = new JTextField(12);
	private JTextField m_txtMPPFileName = new JTextField(35);
	private JButton m_btnBrowseMPP = new JButton("...");

	public MppConnectionUI(java.util.EventListener myEventListener) {
		super();
		m_btnBrowseMPP.setFont(new Font("", Font.BOLD, 10));
		m_btnBrowseMPP.addActionListener(this);

		setLayout(new FlowLayout(FlowLayout.LEFT));

		add(createComponent(nameTextBox, "DBCONNECTION_TEXTBOX_NAME",
				"getName", "setName"));
		add(createComponent(m_txtMPPFileName, "DBCONNECTION_MPP_NAME",
				"getFileName", "setFileName"));
		// The "   " caption and empty method names keep the button out of every value transfer.
		add(createComponent(m_btnBrowseMPP, "   ", "", ""));

		initializeAllComponents(myEventListener);
	}

	public void previous2connection(ConnectionInfo conInfo) {
		super.previous2connection(conInfo);
		ApplicationWindow.getInstance().updateRecentMPPFileList();
	}

	/**
	 * Only delegates to the base class.
	 */
	public void connection2previous(ConnectionInfo conInfo) {
		super.connection2previous(conInfo);
	}

	public void finishSavingConnection() {
		ApplicationWindow.getInstance().updateRecentMPPFileList();
	}

	public ConnectionInfo components2NewConnection() {
		ConnectionInfoMPP myConnection = (ConnectionInfoMPP) super
				.components2ExistingConnection(new ConnectionInfoMPP());

		// With no name typed, the last element of the file path is used, e.g.
		// "/data/plans/site.mpp" gives "site.mpp". It is also recorded as the name field's
		// previous value.
		if (myConnection.getName().length() == 0) {
			String name = new java.io.File(myConnection.getFileName()).getName();
			myConnection.setName(name);
			((Component) componentMap.get(nameTextBox)).setPreviousValue(name);
		}
		return myConnection;
	}

	/**
	 * Opens a filebrowser to chose a MPP file
	 * 
	 * @param event
	 *            button event
	 */
	public void actionPerformed(ActionEvent event) {
		FileFilterUtil filter = new FileFilterUtil(FileFilterUtil.Extension.MPP);
		// A null result leaves the field unchanged.
		String tFilename = filter.getFileName(this);
		if (tFilename != null) {
			m_txtMPPFileName.setText(tFilename);
		}
	}
}
