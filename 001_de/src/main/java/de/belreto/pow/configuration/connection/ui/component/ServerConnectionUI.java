package de.belreto.pow.configuration.connection.ui.component;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.connection.ConnectionInfoMSSqlServer;

import java.awt.FlowLayout;
import java.util.EventListener;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Encapsulates the GUI for MSSQL Server connections. It offers components bound to the
 * get- and set methods of the used attributes of <code>ConnectionInfoMSSqlServer</code>.
 */
public class ServerConnectionUI extends ConnectionUI {

    /**
     * Kept as a field because it is the key for looking up its component in componentMap.
     */
    private JTextField nameTextBox = new JTextField(12);

    /**
     * Constructor
     * @param myEventListener
     */
    public ServerConnectionUI(EventListener myEventListener) {
	super();
	
	this.setLayout(new FlowLayout(FlowLayout.LEFT));
	// FlowLayout places the fields left to right in the order they are added.
	this.add(createComponent(nameTextBox, "DBCONNECTION_TEXTBOX_NAME", "getName", "setName"));
	this.add(createComponent(new JTextField(20), "DBCONNECTION_SERVER_NAME", "getServer", "setServer"));
	this.add(createComponent(new JTextField(11), "DBCONNECTION_SERVER_DB", "getDbName", "setDbName"));
	this.add(createComponent(new JTextField(10), "DBCONNECTION_SERVER_LOGIN", "getLogin", "setLogin"));
	this.add(createComponent(new JPasswordField(10), "DBCONNECTION_SERVER_PASS", "getPassword", "setPassword"));
	
	initializeAllComponents(myEventListener);
    }

    /**
     * Gets the information provided by the UI components and creates a new
     * <code>ConnectionInfoMSSqlServer</code> object out of them. An empty name is
     * replaced by one built from server, database and login.
     * 
     * @return The newly created <code>ConnectionInfoMSSqlServer</code> object 
     */    
    @Override
    public ConnectionInfo components2NewConnection(){
	
	// The fields are copied into a fresh ConnectionInfoMSSqlServer, so the cast relies on the
	// returned object being that same type.
	ConnectionInfoMSSqlServer myConnection = (ConnectionInfoMSSqlServer) super.components2ExistingConnection(new ConnectionInfoMSSqlServer());
	if( myConnection.getName().length() == 0) {
	    // Server "srv1", database "sales" and login "sa" give "srv1  sales  sa". The parts are
	    // joined by two spaces even when a part is empty. The name is also stored as the name
	    // box's previous value.
	    final String name = myConnection.getServer() + "  " + myConnection.getDbName() + "  " + myConnection.getLogin();
	    myConnection.setName(name);
	    ((Component) componentMap.get(nameTextBox)).setPreviousValue(name);
	}
	 
	System.out.println("getName=" + myConnection.getName());
	return myConnection;
    }

}
