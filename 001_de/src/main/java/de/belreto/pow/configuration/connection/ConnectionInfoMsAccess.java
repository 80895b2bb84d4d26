package de.belreto.pow.configuration.connection;

import org.apache.log4j.Category;

/**
 * Verbindungsinformation für MS Access DB
 */

public class ConnectionInfoMsAccess
    extends ConnectionInfo
{
    static Category log = Category.getInstance(ConnectionInfoMsAccess.class.getName());

    /**
     *  Name der MDB-Datei
     */
    private String m_fileName;

    /**
     * The empty file name keeps equals from throwing on a default-built instance.
     */
    public ConnectionInfoMsAccess ()
    {
        m_fileName = "";
    }

    /**
     *
     * @param p_id ID der Verbindung
     * @param p_name Name der Verbindung
     * @param p_marked Flag, ob Verbindung markiert
     * @param p_fileName Name der MDB-Datei
     */
    public ConnectionInfoMsAccess (long p_id, String p_name, boolean p_marked, String p_fileName)
    {
        super(p_id,p_name,p_marked);
        m_fileName = p_fileName;
    }
    /**
     * Compares ID, name and MDB file name; the marked flag is ignored. A null file name or name on
     * the argument side throws NullPointerException.
     */
    public boolean equals (Object p_obj)
    {
        if (p_obj instanceof ConnectionInfoMsAccess)
        {
            ConnectionInfoMsAccess cAccess = (ConnectionInfoMsAccess) p_obj;
            if ((cAccess.getID() == getID()) &&
                (cAccess.getName().equals(getName())) &&
                (cAccess.getFileName().equals(getFileName())))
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
     * setzt den Namen der MDB-Datei
     * @param p_fileName Name der MDB-Datei
     */
    public void setFileName(String p_fileName)
    {
        m_fileName = p_fileName;
    }
    public String getFileName()
    {
        return m_fileName;
    }

    public String toString()
    {
        StringBuffer retValue = new StringBuffer();
        retValue.append(super.toString());
        retValue.append(";m_fileName = " + m_fileName);
        return retValue.toString();
    }
    /**
     * Hashes the same fields that equals compares; the marked flag is left out.
     */
    public int hashCode()
    {
        return (getID() + ";" + getName() + ";" + getFileName()).hashCode();
    }
}
