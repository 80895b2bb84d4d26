/*
 * Builds the editor for a connection given by name, client, user, password, server and system
 * number, each bound by reflection to the matching getter and setter on ConnectionInfoSAP. When
 * the name field is left empty on creation, it composes a default name from the other values.
 */
package de.belreto.pow.configuration.connection.ui.component;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.connection.ConnectionInfoSAP;

import java.awt.FlowLayout;
import java.util.EventListener;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Dialog for SAP connection information
 * 
 * @see ConnectionInfoSAP
 */

public class SAPConnectionUI extends ConnectionUI{

	private static final long serialVersionUID = 6186084997309588820L;

	/** Contains textual name */
	private JTextField nameTextBox = new JTextField(12);

	/** Parameter for SAP R/3 access */
	public SAPConnectionUI(EventListener myEventListener) {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(createComponent(
				nameTextBox, "DBCONNECTION_TEXTBOX_NAME",
				"getName", "setName"));
		add(createComponent(new JTextField(5),
				"DBCONNECTION_SAP_CLIENT", "getClient", "setClient"));
		add(createComponent(new JTextField(10),
				"DBCONNECTION_SAP_USER", "getUser", "setUser"));
		add(createComponent(new JPasswordField(10),
				"DBCONNECTION_SAP_PASSWORD", "getPassword", "setPassword"));
		add(createComponent(new JTextField(30),
				"DBCONNECTION_SAP_SERVER", "getServer", "setServer"));
		add(createComponent(new JTextField(5),
				"DBCONNECTION_SAP_SYSTEM_NUMBER", "getSystemNumber",
				"setSystemNumber"));
		
		// Called after every widget is registered. Only text and password fields exist here, so
		// the listener needs to be a DocumentListener.
		initializeAllComponents(myEventListener);
	}

	@Override
	public ConnectionInfo components2NewConnection() {
		// The base method fills a fresh ConnectionInfoSAP; the cast holds because that is the
		// object passed in.
		ConnectionInfoSAP myConnection = (ConnectionInfoSAP) components2ExistingConnection(new ConnectionInfoSAP());
		
		if (myConnection.getName().length() == 0) {
			// The password is left out of the name. For example, client "100", user "u1", server
			// "host" and system number "00" give "100  u1  host  00", with two-space separators.
			String name = myConnection.getClient() + SEPERATOR
					+ myConnection.getUser() + SEPERATOR
					+ myConnection.getServer() + SEPERATOR
					+ myConnection.getSystemNumber();
			// The generated name also becomes the name field's stored value, so isDirty compares
			// against it.
			myConnection.setName(name);
			((Component) componentMap.get(nameTextBox)).setPreviousValue(name);
		}
		// Prints the final name, generated or typed, to standard output.
		System.out.println("getName="+myConnection.getName());
		return myConnection;
	}

}
