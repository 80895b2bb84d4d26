package de.belreto.pow.configuration.connection;

import org.apache.log4j.Category;

public class ConnectionInfoProduction
    extends ConnectionInfo
{
    static Category log = Category.getInstance(ConnectionInfoProduction.class.getName());

    private String m_fileName;
    private String m_tempFileName;

    public ConnectionInfoProduction ()
    {
        m_fileName = "";
        m_tempFileName = "";
    }

    /**
     *
     * @param p_id ID der Verbindung
     * @param p_name Name der Verbindung
     * @param p_marked Flag, ob Verbindung markiert
     * @param p_fileName Name der Datei
     */
    public ConnectionInfoProduction (long p_id, String p_name, boolean p_marked, String p_fileName)
    {
        super (p_id, p_name, p_marked);
        m_fileName = p_fileName;
        // m_tempFileName is still null at this point, so it takes the file name just assigned.
        // That assignment must come first.
        setTempFileNameIfEmpty();
    }

    /**
     * Only ID, name and file name decide equality; the marked flag and the temporary name play no
     * part.
     */
    public boolean equals (Object p_obj)
    {
        if (p_obj instanceof ConnectionInfoProduction)
        {
            ConnectionInfoProduction cMpp = (ConnectionInfoProduction) p_obj;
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
     * setzt den Namen der Datei
     * @param p_fileName Name der Datei
     */
    public void setFileName(String p_fileName)
    {
        m_fileName = p_fileName;
        setTempFileNameIfEmpty();
    }

    /**
     * Fills the temporary name only when it is null or empty. Example: after construction with
     * "p.dat" it is "p.dat"; setFileName("q.dat") then leaves it at "p.dat" unless it was cleared
     * first.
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
    * @return den temporären Dateinamen
    */
    public String getTempFileName()
    {
        return m_tempFileName;
    }

     /**
     *
     * @return den Namen der Datei
     */
    public String getFileName()
    {
        return m_fileName;
    }


    public String toString()
    {
        StringBuffer retValue = new StringBuffer();
        retValue.append (super.toString());
        retValue.append (";m_fileName = " + m_fileName);
        retValue.append (";m_tempFileName = " + m_tempFileName);
        return retValue.toString();
    }

    public int hashCode()
    {
        // Built only from ID, name and file name, the same fields that equals() compares.
        long id = getID();
        return (int) (id ^ (id >>> 32))
            + 31 * String.valueOf(getName()).hashCode()
            + 961 * String.valueOf(getFileName()).hashCode();
    }
}
