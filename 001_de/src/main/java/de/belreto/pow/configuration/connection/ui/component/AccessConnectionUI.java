package de.belreto.pow.configuration.connection.ui.component;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.connection.ConnectionInfoMsAccess;
import de.belreto.pow.util.FileFilterUtil;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Dialog for SQL-Access connection information.
 */
@SuppressWarnings("serial")
public class AccessConnectionUI extends ConnectionUI implements
		java.awt.event.ActionListener {

	/** Contains the name of the SQL-Access file */
	private JTextField m_txtAccessFileName = new JTextField(35);

	/** Used to display a file dialog to choose a SQL-Access file name. */
	private JButton m_btnBrowse = new JButton("...");

	/**
	 * The browse button is registered with empty getter and setter names, so reflection skips it,
	 * and its caption "   " is shown untranslated. Every field must be created before
	 * initializeAllComponents, which attaches listeners only to registered components.
	 */
	public AccessConnectionUI(EventListener myEventListener) {
		// user chooses a file
		m_btnBrowse.setFont(new java.awt.Font("", java.awt.Font.BOLD, 10));
		m_btnBrowse.addActionListener(this);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(createComponent(new JTextField(12),
				"DBCONNECTION_TEXTBOX_NAME", "getName", "setName"));
		add(createComponent(m_txtAccessFileName,
				"DBCONNECTION_ACCESS_NAME", "getFileName", "setFileName"));
		add(createComponent(m_btnBrowse, "   ", "", ""));
		initializeAllComponents(myEventListener);

	}

	@Override
	public ConnectionInfo components2NewConnection() {
		// No name is derived here, unlike the other connection types, so an empty name field stays
		// empty.
		return components2ExistingConnection(new ConnectionInfoMsAccess());
	}

	/**
	 * User chosed a file, set m_txtAccessFileName textField with the name of
	 * the file
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		FileFilterUtil filter = new FileFilterUtil(FileFilterUtil.Extension.ACCESS);

		String tFilename;

		// set output filename
		tFilename = filter.getFileName(this);

		// user chose a file?
		if (tFilename != null) {
			// setText fires the document listener, so choosing a file counts as an edit.
			m_txtAccessFileName.setText(tFilename);
		}

	} // end of actionPerformed()

}
