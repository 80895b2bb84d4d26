package de.belreto.pow.configuration.connection;

import org.apache.log4j.Category;

/**
 * Verbindungsinformation für MS SQL Server
 */

public class ConnectionInfoMSSqlServer
extends ConnectionInfo
{
    static Category log = Category.getInstance(ConnectionInfoMSSqlServer.class.getName());

    /**
     * Name des Servers, auf dem die Datenbank liegt
     */
    private String m_server;
    /**
     * Name der Datenbank bzw. leer für Defaultdatenbank
     */
    private String m_dbName;
    /**
     * login für die Verbindung
     */
    private String m_login;
    /**
     * Passwort für die Verbindung
     */
    private String m_password;

    /**
     * All fields start empty, so equals does not throw on a default-built instance.
     */
    public ConnectionInfoMSSqlServer ()
    {
        m_server = "";
        m_dbName = "";
        m_login = "";
        m_password = "";
    }
    /**
     *
     * @param p_server Name des Servers, auf dem die Datenbank liegt
     * @param p_dbName Name der Datenbank bzw. leer für Defaultdatenbank
     * @param p_login login für die Verbindung
     * @param p_password Passwort für die Verbindung
     */
    public ConnectionInfoMSSqlServer (long p_id, String p_name, boolean p_marked, String p_server, String p_dbName, String p_login, String p_password)
    {
        // Arguments are stored unchecked. A null here makes equals throw NullPointerException when
        // this object is passed as the argument.
        super(p_id,p_name, p_marked);
        m_server = p_server;
        m_dbName = p_dbName;
        m_login = p_login;
        m_password = p_password;
    }
    /**
     * Compares ID, name, database, login, server and password; the marked flag is ignored. A null
     * in any of these on the argument throws NullPointerException. Because instanceof is used, a
     * subclass instance can compare equal.
     */
    public boolean equals (Object p_obj)
    {
        if (p_obj instanceof ConnectionInfoMSSqlServer)
        {
            ConnectionInfoMSSqlServer cSql = (ConnectionInfoMSSqlServer)p_obj;
            if ((cSql.getID() == getID()) &&
                (cSql.getName().equals(getName())) &&
                (cSql.getDbName().equals(getDbName())) &&
                (cSql.getLogin().equals(getLogin())) &&
                (cSql.getServer().equals(getServer())) &&
                (cSql.getPassword().equals(getPassword())))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * setzt den Namen des Servers, auf dem die Datenbank liegt
     * @param p_server Name des Servers, auf dem die Datenbank liegt
     */
    public void setServer(String p_server)
    {
        m_server = p_server;
    }

    /**
     *
     * @return  den Namen des Servers, auf dem die Datenbank liegt
     */
    public String getServer()
    {
        return m_server;
    }

    /**
     * setzt den Namen der Datenbank bzw. leer für Defaultdatenbank
     * @param p_dbName Name der Datenbank bzw. leer für Defaultdatenbank
     */
    public void setDbName(String p_dbName)
    {
        m_dbName = p_dbName;
    }

    /**
     *
     * @return den Namen der Datenbank bzw. leer für Defaultdatenbank
     */
    public String getDbName()
    {
        return m_dbName;
    }

    /**
     * setzt den login für die Verbindung
     * @param p_login login für die Verbindung
     */
    public void setLogin(String p_login)
    {
        m_login = p_login;
    }

    /**
     *
     * @return den login für die Verbindung
     */
    public String getLogin()
    {
        return m_login;
    }

    /**
     * setzt das Passwort für die Verbindung
     * @param p_password Passwort für die Verbindung
     */
    public void setPassword(String p_password)
    {
        m_password = p_password;
    }

    /**
     *
     * @return das Passwort für die Verbindung
     */
    public String getPassword()
    {
        return m_password;
    }


    public String toString()
    {
        StringBuffer retValue = new StringBuffer();
        retValue.append(super.toString());
        retValue.append(";m_server = " + m_server);
        retValue.append(";m_dbName = " + m_dbName);
        retValue.append(";m_login = " + m_login);
        retValue.append(";m_password = " + m_password);
        return retValue.toString();
    }
    /**
     * Hashes the same fields that equals compares; the marked flag is left out.
     */
    public int hashCode()
    {
        return (getID() + ";" + getName() + ";" + getServer() + ";" + getDbName() + ";" + getLogin() + ";" + getPassword()).hashCode();
    }
}
