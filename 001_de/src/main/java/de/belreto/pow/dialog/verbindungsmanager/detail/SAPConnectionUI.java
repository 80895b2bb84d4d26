/*
 * Builds the panel for an SAP connection with fields for name, client, user, password, server and
 * system number. Each field maps to a ConnectionInfoSAP getter and setter for the inherited
 * reflective transfers. A new connection without a typed name gets one built from the other
 * fields.
 */
package de.belreto.pow.dialog.verbindungsmanager.detail;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.loader.sap.ConnectionInfoSAP;

import java.awt.FlowLayout;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SAPConnectionUI extends ConnectionUI {

	private static final long serialVersionUID = 6186084997309588820L;

	private JTextField nameTextBox = new JTextField(12);

	public SAPConnectionUI(java.util.EventListener myEventListener) {
		super();
		setLayout(new FlowLayout(FlowLayout.LEFT));

		add(createComponent(nameTextBox, "DBCONNECTION_TEXTBOX_NAME", "getName", "setName"));
		// The constructor widths (5, 10, 30) set only the visible column counts, not the input
		// length.
		add(createComponent(new JTextField(5), "DBCONNECTION_SAP_CLIENT", "getClient", "setClient"));
		add(createComponent(new JTextField(10), "DBCONNECTION_SAP_USER", "getUser", "setUser"));
		add(createComponent(new JPasswordField(10), "DBCONNECTION_SAP_PASSWORD", "getPassword", "setPassword"));
		add(createComponent(new JTextField(30), "DBCONNECTION_SAP_SERVER", "getServer", "setServer"));
		add(createComponent(new JTextField(5), "DBCONNECTION_SAP_SYSTEM_NUMBER", "getSystemNumber", "setSystemNumber"));

		initializeAllComponents(myEventListener);

	}

	public ConnectionInfo components2NewConnection() {
		ConnectionInfoSAP myConnection = (ConnectionInfoSAP) super.components2ExistingConnection(new ConnectionInfoSAP());
		if (myConnection.getName().length() == 0) {
			// Fields are joined by two spaces, e.g. client "100", user "admin", server "host1",
			// system "00" give "100  admin  host1  00". The name is also stored as the name
			// field's previous value.
			String name =myConnection.getClient()+SEPERATOR+myConnection.getUser()+SEPERATOR+ myConnection.getServer()+SEPERATOR+myConnection.getSystemNumber();
			myConnection.setName(name);
			((Component)componentMap.get(nameTextBox)).setPreviousValue(name);
		}
		// Prints the final name to standard output.
		System.out.println("getName="+myConnection.getName());
		return myConnection;
	}

}
