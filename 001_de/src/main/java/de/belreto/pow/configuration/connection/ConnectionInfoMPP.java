package de.belreto.pow.configuration.connection;

import org.apache.log4j.Category;

/**
 * Verbindungsinformation für MPP-Dateien
 */
public class ConnectionInfoMPP
    extends ConnectionInfo
{
    static Category log = Category.getInstance(ConnectionInfoMPP.class.getName());

    private String m_fileName;
    private String m_tempFileName;

    public ConnectionInfoMPP ()
    {
        m_fileName = "";
        m_tempFileName = "";
    }

    /**
     *
     * @param p_id ID der Verbindung
     * @param p_name Name der Verbindung
     * @param p_marked Flag, ob Verbindung markiert
     * @param p_fileName Name der MPP-Quelle
     */
    public ConnectionInfoMPP (long p_id, String p_name, boolean p_marked, String p_fileName)
    {
        super(p_id,p_name,p_marked);
        m_fileName = p_fileName;
        // The no-argument constructor did not run, so m_tempFileName is still null here. The null
        // check then copies the file name into it.
        setTempFileNameIfEmpty();
    }
    /**
     * Compares ID, name and file name only; the marked flag and the temporary name are ignored.
     */
    public boolean equals (Object p_obj)
    {
        if (p_obj instanceof ConnectionInfoMPP)
        {
            ConnectionInfoMPP cMpp = (ConnectionInfoMPP) p_obj;
            if ((cMpp.getID() == getID()) &&
                (cMpp.getName().equals(getName())) &&
                (cMpp.getFileName().equals(getFileName())))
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
     * setzt den Namen der MPP-Quelle
     * @param p_fileName Name der MPP-Quelle
     */
    public void setFileName(String p_fileName)
    {
        m_fileName = p_fileName;
        setTempFileNameIfEmpty();
    }

    /**
     * Copies the file name only while no temporary name is set. Example: constructed with "a.mpp",
     * temp becomes "a.mpp"; a later setFileName("b.mpp") leaves temp at "a.mpp".
     */
    private void setTempFileNameIfEmpty()
    {
        if (m_tempFileName == null ||
            m_tempFileName.length() == 0)
        {
            m_tempFileName = m_fileName;
        }
    }

    public void setTempFileName(String p_fileName)
    {
        m_tempFileName = p_fileName;
    }
   /**
    *
    * @return den temporären Dateinamen der MPP-Quelle
    */
    public String getTempFileName()
    {
        return m_tempFileName;
    }

     /**
     *
     * @return den Namen der MPP-Quelle
     */
    public String getFileName()
    {
        return m_fileName;
    }


    public String toString()
    {
        StringBuffer retValue = new StringBuffer();
        retValue.append(super.toString());
        retValue.append(";m_fileName = " + m_fileName);
        retValue.append(";m_tempFileName = " + m_tempFileName);
        return retValue.toString();
    }

    /**
     * Hash over ID, name and file name, matching the fields compared in equals().
     */
    public int hashCode()
    {
        long id = getID();
        int h = (int) (id ^ (id >>> 32));
        h = 31 * h + (getName() == null ? 0 : getName().hashCode());
        h = 31 * h + (m_fileName == null ? 0 : m_fileName.hashCode());
        return h;
    }
}
