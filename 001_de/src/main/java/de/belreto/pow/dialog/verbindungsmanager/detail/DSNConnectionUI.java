/*
 * Builds the panel for a DSN connection: a name field, a combo box of known DSNs, a login field
 * and a password field. All four are mapped to the getters and setters of ConnectionInfoDSN for
 * the inherited copy methods. The combo box is filled from the configuration manager's DSN list,
 * with an empty first entry.
 */
package de.belreto.pow.dialog.verbindungsmanager.detail;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.util.ApplicationContext;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DSNConnectionUI extends ConnectionUI {

	private JComboBox m_cbDSN; // the available DSNs
	private JTextField nameTextBox = new JTextField(12);

	public DSNConnectionUI(java.util.EventListener myEventListener) {
		super();
		m_cbDSN = new JComboBox();
		setLayout(new FlowLayout(FlowLayout.LEFT));

		add(createComponent(nameTextBox, "DBCONNECTION_TEXTBOX_NAME", "getName", "setName"));
		add(createComponent(m_cbDSN, "DBCONNECTION_SELECT_DSN", "getDSN", "setDSN"));
		add(createComponent(new JTextField(12), "DBCONNECTION_DSN_LOGIN", "getLogin", "setLogin"));
		add(createComponent(new JPasswordField(20), "DBCONNECTION_DSN_PASS", "getPassword", "setPassword"));

		// The listener is cast to DocumentListener for the text fields and to ActionListener for
		// the combo box, so it must implement both.
		initializeAllComponents(myEventListener);

		populateDSNList("");
	}

	public ConnectionInfo components2NewConnection() {
		ConnectionInfoDSN myConnection = (ConnectionInfoDSN)super.components2ExistingConnection(new ConnectionInfoDSN());
		// With no name typed, it is built from DSN and login joined by two spaces, e.g. "Proj" and
		// "sa" give "Proj  sa". It is also stored as the name field's previous value.
		if(myConnection.getName().length()==0){
			String name =myConnection.getDSN()+SEPERATOR+myConnection.getLogin();
			myConnection.setName(name);
			((Component)componentMap.get(nameTextBox)).setPreviousValue(name);
		}
		// The blank first entry counts as no DSN chosen: the application result is marked failed,
		// but the connection is still returned.
		if (((String) m_cbDSN.getSelectedItem())
				.equals("")) {
			ApplicationContext.getResult().setFailed();
		}
		return myConnection;
	}

	public boolean isComboboxDirty(Object source) {
		if (source == m_cbDSN) {
			// Compares case-insensitively, so "proj" against a previous "PROJ" is not dirty.
			if (!((Component) componentMap.get(m_cbDSN)).getPreviousValue()
					.equalsIgnoreCase((String) m_cbDSN.getSelectedItem())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * updates the List of availabe registered DSN, adding the given DSN if it
	 * is missing.
	 * 
	 * @param conDSN
	 */
	public void populateDSNList(String conDSN) {
		m_cbDSN.removeAllItems();
		java.util.Collection dsnList = m_languageManager.getDSNList();
		// A null or empty DSN adds nothing; a DSN missing from the configured list is appended after them.
		if (conDSN != null && conDSN.length() > 0 && !dsnList.contains(conDSN)) {
			dsnList.add(conDSN);
		}

		Object[] dsnArray = dsnList.toArray();
		// An empty first item lets the selection mean "no DSN".
		m_cbDSN.addItem("");
		for (int start = 0; start < dsnArray.length; start++) {
			m_cbDSN.addItem((String) dsnArray[start]);
		}
	}

}
