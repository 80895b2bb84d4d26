package de.belreto.pow.configuration.connection.ui.component;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.connection.ConnectionInfoDSN;
import de.belreto.pow.control.util.ApplicationContext;

import java.awt.FlowLayout;
import java.util.Collection;
import java.util.EventListener;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Dialog for ODBC-Data-Source-Name connection information.
 *
 * @see ConnectionInfoDSN
 */
@SuppressWarnings("serial")
public class DSNConnectionUI extends ConnectionUI {

	/** Contains textual name */
	private JTextField nameTextBox = new JTextField(12);

	/** Contains the name of the SQL-DSN (ODBC-Data-Source-Name) */
	private JComboBox m_cbDSN;

	/**
	 * The combo box is registered before initializeAllComponents so it gets the action listener.
	 * populateDSNList runs afterwards, so selection changes made while filling reach that listener
	 * too.
	 */
	public DSNConnectionUI(EventListener myEventListener) {
		// user types a DSN name or chooses a DSN entry
		m_cbDSN = new JComboBox();
		setLayout(new FlowLayout(FlowLayout.LEFT));

		add(createComponent(nameTextBox, "DBCONNECTION_TEXTBOX_NAME",
				"getName", "setName"));
		
		add(createComponent(m_cbDSN, "DBCONNECTION_SELECT_DSN",
				"getDSN", "setDSN"));
		add(createComponent(new JTextField(12), "DBCONNECTION_DSN_LOGIN",
				"getLogin", "setLogin"));
		add(createComponent(new JPasswordField(20), "DBCONNECTION_DSN_PASS",
				"getPassword", "setPassword"));
		initializeAllComponents(myEventListener);
		// fill the DSN combo box
		populateDSNList("");
	}

	@Override
	public ConnectionInfo components2NewConnection() {
		ConnectionInfoDSN myConnection = (ConnectionInfoDSN) components2ExistingConnection(new ConnectionInfoDSN());
		
		// Without a typed name, the name is built from DSN and login. For example, DSN "Sales" and
		// login "user1" give "Sales  user1". The name component's previous value is set to match.
		if (myConnection.getName().length() == 0) {
			String name = myConnection.getDSN() + SEPERATOR
					+ myConnection.getLogin();
			myConnection.setName(name);
			((Component) componentMap.get(nameTextBox)).setPreviousValue(name);
		}

		return myConnection;
	}

	public boolean isComboboxDirty(Object source) {
		// Compares ignoring case, and answers true only for events from the DSN combo box.
		if (source == m_cbDSN
				&& !((Component) componentMap.get(m_cbDSN))
						.getPreviousValue().equalsIgnoreCase(
								(String) m_cbDSN.getSelectedItem())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fill JComboBox with the available DSN's
	 */
	public void populateDSNList(String conDSN) {
		// clear old infos
		m_cbDSN.removeAllItems();

		Collection dsnList = m_languageManager.getDSNList();

		// add current configured datasource if it is not yet contained
		if (conDSN != null && conDSN.length() > 0) {
			// A null or empty conDSN adds nothing, and a value already present is not added twice.
			if (!dsnList.contains(conDSN))
				dsnList.add(conDSN);
		}

		// The combo starts with a blank entry so that no DSN can be selected, followed by the list
		// in its own iteration order.
		Object[] dsnArray = dsnList.toArray();

		// fill name of dsn in combo box
		m_cbDSN.addItem("");
		for (int start = 0; start < dsnArray.length; start++) {
			m_cbDSN.addItem((String) dsnArray[start]);
		}
	}

}
