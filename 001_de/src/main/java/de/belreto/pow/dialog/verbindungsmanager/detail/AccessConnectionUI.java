/*
 * Builds the editing panel for an Access file connection: a name field, a file-name field and a
 * browse button. Each one is registered in the inherited component map, so the base class's
 * reflective copy methods move values between these fields and a ConnectionInfoMsAccess. The
 * browse button writes the chosen path into the file-name field.
 */
package de.belreto.pow.dialog.verbindungsmanager.detail;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.util.FileFilterUtil;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JTextField;

public class AccessConnectionUI extends ConnectionUI implements ActionListener {
	private JTextField m_txtAccessFileName = new JTextField(35); // access
																	// filename
	private JButton m_btnBrowse = new JButton("..."); // button to
														// browse
														// for
														// access file

	public AccessConnectionUI(EventListener myEventListener) {
		m_btnBrowse.setFont(new Font("", Font.BOLD, 10));
		m_btnBrowse.addActionListener(this);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		
		add(createComponent(new JTextField(12), "DBCONNECTION_TEXTBOX_NAME", "getName", "setName"));
		add(createComponent(m_txtAccessFileName, "DBCONNECTION_ACCESS_NAME", "getFileName", "setFileName"));
		// The "   " caption is the same constant the base class tests by identity, so it is shown
		// untranslated, and the empty method names make every get and set skip the button.
		add(createComponent(m_btnBrowse, "   ", "", ""));
		// Must follow all createComponent calls, because it wires only the components already in
		// the map.
		initializeAllComponents(myEventListener);
	}

	public ConnectionInfo components2NewConnection() {
		return super.components2ExistingConnection(new ConnectionInfoMsAccess());
	}
	
	public void actionPerformed(ActionEvent event) {
		FileFilterUtil filter = new FileFilterUtil(FileFilterUtil.Extension.ACCESS);
		// When no name comes back, the current text stays as it is.
		String tFilename = filter.getFileName(this);
		if(tFilename != null)
			m_txtAccessFileName.setText(tFilename);
	}
}
