package de.belreto.pow.loader.xml;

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

public class MSP_XML_ConnectionUI extends ConnectionUI  implements ActionListener{

	//{{{ MSP_XML_ConnectionUI constructor
	public MSP_XML_ConnectionUI(EventListener myEventListener)
	{
		// Field initializers run before the constructor body, so the members declared below
		// already exist here.
		m_btnBrowse.setFont(new Font("", Font.BOLD, 10));
		m_btnBrowse.addActionListener(this);

		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(createComponent(nameTextBox, "DBCONNECTION_TEXTBOX_NAME", "getName", "setName"));

		add(createComponent(m_txtFileName, "DBCONNECTION_PRODUCTION_NAME", "getFileName", "setFileName"));
		add(createComponent(m_btnBrowse,"   ","","") );

		initializeAllComponents(myEventListener);
	}
	//}}}

	//{{{ previous2connection
	/**
	 * Copies data from UI's previous values to the connection object.
	 * 
	 * @param conInfo
	 *            source connection object
	 */
	@Override
	public void previous2connection(ConnectionInfo conInfo)
	{
		super.previous2connection(conInfo);
		// The recent file list is refreshed both when earlier values are restored and when a
		// connection is saved.
		ApplicationWindow.getInstance().updateRecentMPPFileList();
	}

	//}}}

	//{{{ connection2previous
	/**
	 * Copies data from the connection object to the UI's previous values.
	 * 
	 * @param conInfo
	 *            source connection object
	 */
	@Override
	public void connection2previous(ConnectionInfo conInfo)
	{
		super.connection2previous(conInfo);
	}

	//}}}

	@Override
	public void finishSavingConnection() {
		ApplicationWindow.getInstance().updateRecentMPPFileList();
	}

	/**
	 * Returns a connection with data from the UI's components (not the UI's previous values).
	 * 
	 * @return connection with data from the UI's components
	 */
	@Override
	public ConnectionInfo components2NewConnection() {
		ConnectionInfoMSP_XML myConnection = 
			(ConnectionInfoMSP_XML) super.components2ExistingConnection(
				new ConnectionInfoMSP_XML());
		
		// An empty name falls back to the last part of the file path, e.g. "plans/p.xml" gives
		// "p.xml".
		if (myConnection.getName().length() == 0) {
			String name = new File(myConnection.getFileName()).getName();
			myConnection.setName(name);
			((Component) componentMap.get(nameTextBox)).setPreviousValue(name);
		}

		return myConnection;
	}

	//{{{ Members
	private JTextField nameTextBox = new JTextField(12);
	private JTextField m_txtFileName = new JTextField(35);
	private JButton m_btnBrowse = new JButton("...");

	@Override
	public void actionPerformed(ActionEvent arg0) {
		FileFilterUtil filter = new FileFilterUtil(FileFilterUtil.Extension.XML);

		String tFilename = filter.getFileName(this);
		// A null result leaves the file name field unchanged.
		if (tFilename != null)
		{
			m_txtFileName.setText(tFilename);
		}
	}
}
