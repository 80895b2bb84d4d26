package de.belreto.pow.configuration.connection;

import org.apache.log4j.Category;

/**
 * Verbindungsinformationen von ODBC-Datenquellen.
 */
public class ConnectionInfoDSN
    extends ConnectionInfo
{
    static Category log = Category.getInstance(ConnectionInfoDSN.class.getName());

    private String m_DSN;
    private String m_login;
    private String m_password;


    /**
     * Fields start as empty strings, not null, so equals can call equals() on each field of a
     * default-built instance.
     */
    public ConnectionInfoDSN ()
    {
        m_DSN = "";
        m_login = "";
        m_password = "";
    }

    /**
     *
     * @param p_id eindeutige ID der Verbindung
     * @param p_name Name der Verbindung
     * @param p_marked Flag, ob Verbindung markiert
     * @param p_DSN Name der ODBC-Datenquelle
     * @param p_login Login für die ODBC-Datenquelle
     * @param p_password Passwort für die ODBC-Datenquelle
     */
    public ConnectionInfoDSN (long p_id, String p_name, boolean p_marked, String p_DSN, String p_login, String p_password)
    {
        super(p_id,p_name,p_marked);
        m_DSN = p_DSN;
        m_login = p_login;
        m_password = p_password;
    }

    /**
     * Compares ID, name, DSN, login and password; the marked flag is not compared. A null in any
     * of these fields on the argument throws NullPointerException. Because instanceof is used, a
     * subclass instance can compare equal.
     */
    public boolean equals (Object p_obj)
    {
        if (p_obj instanceof ConnectionInfoDSN)
        {
            ConnectionInfoDSN cDSN = (ConnectionInfoDSN) p_obj;
            if ((cDSN.getID() == getID()) &&
                (cDSN.getName().equals(getName())) &&
                (cDSN.getDSN().equals(getDSN())) &&
                (cDSN.getLogin().equals(getLogin()))&&
                (cDSN.getPassword().equals(getPassword())))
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
     * setzt den Namen der ODBC-Datenquelle
     * @param p_DSN Name der ODBC-Datenquelle
     */
    public void setDSN(String p_DSN)
    {
        m_DSN = p_DSN;
    }

    /**
     * @return den Namen der ODBC-Datenquelle
     */
    public String getDSN()
    {
        return m_DSN;
    }

    /**
     *
     * @param p_login Login für die ODBC-Datenquelle
     */
    public void setLogin(String p_login)
    {
        m_login = p_login;
    }

    /**
     *
     * @return Login für die ODBC-Datenquelle
     */
    public String getLogin()
    {
        return m_login;
    }

    /**
     * setzt das Passwort der ODBC-Datenquelle
     * @param p_password Passwort für die ODBC-Datenquelle
     */
    public void setPassword(String p_password)
    {
        m_password = p_password;
    }

    /**
     *
     * @return Passwort für die ODBC-Datenquelle
     */
    public String getPassword()
    {
        return m_password;
    }

    public String toString()
    {
        StringBuffer retValue = new StringBuffer();
        retValue.append(super.toString());
        retValue.append(";m_DSN = " + m_DSN);
        retValue.append(";m_login = " + m_login);
        retValue.append(";m_password = " + m_password);
        return retValue.toString();
    }
    /**
     * Hashes the same fields that equals compares (ID, name, DSN, login and password); the marked
     * flag is left out.
     */
    public int hashCode()
    {
        return (getID() + ";" + getName() + ";" + getDSN() + ";" + getLogin() + ";" + getPassword()).hashCode();
    }

}
