/*
 * Holds the settings for reaching an SAP system (client, user, password, server, system number) on
 * top of the ID, name and marked flag kept by ConnectionInfo. equals and hashCode both use the ID,
 * the name and all five SAP strings but leave the marked flag out, so two entries differing only
 * in marking count as equal and hash alike. toString adds the five SAP fields to the base class
 * text.
 */
package de.belreto.pow.configuration.connection;

import org.apache.log4j.Category;

/**
 * Verbindungsinformation für SAP-Systeme
 */

public class ConnectionInfoSAP
    extends ConnectionInfo
{
    static Category log = Category.getInstance(ConnectionInfoSAP.class.getName());
    private String	client;
    private String	user;
    private String	password;
    private String	server;
    private String	systemNumber;

    public ConnectionInfoSAP()
    {
        // Empty strings instead of null let equals call equals() on every field of a default
        // instance without a NullPointerException.
        client = "";
        user   = "";
        password   = "";
        server   = "";
        systemNumber   = "";
    }

    public ConnectionInfoSAP( long			p_id
                             ,String		p_name
                             ,boolean	    p_marked
                             ,String		client
                             ,String		user
                             ,String		pass
                             ,String		server
                             ,String		systemNo
                              )
    {
        super (p_id,p_name, p_marked);
        // The parameters share the field names, so "this." is needed; without it each value would
        // be assigned to itself.
        this.client = client;
        this.user = user;
        this.password = pass;
        this.server = server;
        this.systemNumber = systemNo;
    }

    public boolean equals (Object p_obj)
    {
        if (p_obj instanceof ConnectionInfoSAP)
        {
            ConnectionInfoSAP cSap = (ConnectionInfoSAP)p_obj;
            // The other object's getters are the receivers of equals(), so a null field on the
            // argument throws NullPointerException, while a null field on this object just makes
            // the result false.
            if ((cSap.getID() == getID()) &&
                (cSap.getName().equals(getName())) &&
                (cSap.getClient().equals(getClient())) &&
                (cSap.getUser().equals(getUser())) &&
                (cSap.getPassword().equals(getPassword())) &&
                (cSap.getServer().equals(getServer())) &&
                (cSap.getSystemNumber().equals(getSystemNumber())))
            {
                return true;
            } else
            {
                return false;
            }
        } else
        {
            return false;
        }
    }
    /**
     * Labels are padded so the values line up.
     */
    public String toString()
    {
        StringBuffer retValue = new StringBuffer();
        retValue.append(super.toString());
        retValue.append(";client       = " + client);
        retValue.append(";user         = " + user);
        retValue.append(";password     = " + password);
        retValue.append(";server       = " + server);
        retValue.append(";systemNumber = " + systemNumber);
        return retValue.toString();
    }
    /**
     * Hashes the same fields that equals compares; the marked flag is left out.
     */
    public int hashCode()
    {
        // The ";" separators keep fields apart, e.g. client "a" with user "b" gives "a;b" and
        // client "" with user "ab" gives ";ab". ID 7, name "A" and empty SAP fields hash
        // "7;A;;;;;".
        return (getID() + ";" + getName() + ";" + getClient() + ";" + getUser() + ";" + getPassword() + ";" + getServer() + ";" + getSystemNumber()).hashCode();
    }

    public String getClient()
    {
        return client;
    }

    public String getPassword()
    {
        return password;
    }

    public String getServer()
    {
        return server;
    }

    public String getSystemNumber()
    {
        return systemNumber;
    }

    public String getUser()
    {
        return user;
    }

    public void setClient(String string)
    {
        client = string;
    }

    public void setPassword(String string)
    {
        password = string;
    }

    public void setServer(String string)
    {
        server = string;
    }

    public void setSystemNumber(String string)
    {
        systemNumber = string;
    }

    public void setUser(String string)
    {
        user = string;
    }

}
