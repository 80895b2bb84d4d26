/*
 * Builds the edit panel for a Microsoft SQL Server connection. It has five labelled fields for
 * name, server, database, login and password, laid out left to right, and each is passed to
 * createComponent with the names of its getter and setter. When a new connection is created, the
 * inherited components2ExistingConnection fills a fresh ConnectionInfoMSSqlServer from these
 * fields, and an empty name is replaced by one built from the other values.
 */
package de.belreto.pow.dialog.verbindungsmanager.detail;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;

import java.awt.FlowLayout;
import java.util.EventListener;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ServerConnectionUI
    extends ConnectionUI
{
    private JTextField nameTextBox;

    public ServerConnectionUI( EventListener myEventListener )
    {
        // Kept as a field because it is the key used to find the name's component in componentMap
        // when a generated name is written back.
        nameTextBox = new JTextField(12);
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(createComponent(nameTextBox,
            "DBCONNECTION_TEXTBOX_NAME", //$NON-NLS-1$
            "getName", "setName")); //$NON-NLS-1$ //$NON-NLS-2$
        add(createComponent(new JTextField(20),
            "DBCONNECTION_SERVER_NAME", //$NON-NLS-1$
            "getServer", "setServer")); //$NON-NLS-1$ //$NON-NLS-2$
        add(createComponent(new JTextField(11),
            "DBCONNECTION_SERVER_DB", //$NON-NLS-1$
            "getDbName", "setDbName")); //$NON-NLS-1$ //$NON-NLS-2$
        add(createComponent(new JTextField(10),
            "DBCONNECTION_SERVER_LOGIN", //$NON-NLS-1$
            "getLogin", "setLogin")); //$NON-NLS-1$ //$NON-NLS-2$
        add(createComponent(new JPasswordField(10),
            "DBCONNECTION_SERVER_PASS", //$NON-NLS-1$
            "getPassword", "setPassword")); //$NON-NLS-1$ //$NON-NLS-2$
        // Called after every field has been added, with the listener given to the constructor.
        initializeAllComponents(myEventListener);
    }

    @Override
    public ConnectionInfo components2NewConnection()
    {
        ConnectionInfoMSSqlServer myConnection =
            (ConnectionInfoMSSqlServer) super.components2ExistingConnection(new ConnectionInfoMSSqlServer());
        // For example, server "srv1", database "proj" and login "sa" produce the name "srv1  proj
        // sa", with two spaces between the parts.
        if ( myConnection.getName().length() == 0 )
        {
            // Ohne Namen wird einer aus Server, Datenbank und Login gebildet
            String name =
                myConnection.getServer()
                    + "  " + myConnection.getDbName() //$NON-NLS-1$
                    + "  " + myConnection.getLogin(); //$NON-NLS-1$
            myConnection.setName(name);
            ( (Component) componentMap.get(nameTextBox) ).setPreviousValue(name);
        }
        System.out.println("getName=" + myConnection.getName()); //$NON-NLS-1$
        return myConnection;
    }
}
