package de.belreto.pow.configuration.connection;

import org.apache.log4j.Category;

/**
 * Basisklasse mit allgemeinen Informationen zu einer Verbindung (ID, Name, Markiert)
 */

public abstract class ConnectionInfo
{
    static Category log = Category.getInstance(ConnectionInfo.class.getName());

    /**
     * eindeutige ID
     */
    protected long m_id;
    /**
     * Name der Verbindung
     */
    protected String m_name;
    /**
     * TRUE: Verbindung markiert
     * FALSE: Verbindung nicht markiert
     */
    protected boolean m_marked;

    /**
     * Defaults are -1, an empty name and unmarked. The empty name lets subclass equals call
     * getName().equals(...) on default-built objects without throwing.
     */
    public ConnectionInfo()
    {
        m_id = -1;
        m_name = "";
        m_marked = false;
    }

    /**
     *
     * @param p_id eindeutige ID
     * @param p_name Name der Verbindung
     * @param p_marked flag, ob Verbindung markiert
     */
    public ConnectionInfo(long p_id, String p_name, boolean p_marked)
    {
        m_id = p_id;
        m_name = p_name;
        m_marked = p_marked;
    }

    /**
     * setzt eindeutige ID
     * @param p_id eindeutige ID
     */
    public void setId(long p_id)
    {
        m_id = p_id;
    }

    /**
     * setzt Namen der Verbindung
     * @param p_name Name der Verbindung
     */
    public void setName(String p_name)
    {
        m_name = p_name;
    }

    /**
     * setzt das markiert Flag der Verbindung
     * TRUE: Verbindung markiert
     * FALSE: Verbindung nicht markiert
     * @param p_marked flag, ob Verbindung markiert
     */
    public void setMarked(boolean p_marked)
    {
        m_marked = p_marked;
    }

    public boolean getMarked()
    {
        return m_marked;
    }
    /**
     * gibt eindeutige ID zurück
     * @return ID
     */
    public long getID()
    {
        return m_id;
    }

    /**
     * gibt Namen der Verbindung zurück
     * @return name
     */
    public String getName()
    {
        return m_name;
    }


    public String toString()
    {
        StringBuffer retValue = new StringBuffer();
        retValue.append("m_id = " + m_id);
        retValue.append(";m_name = " + m_name);
        retValue.append(";m_marked = " + m_marked);
        return retValue.toString();
    }
    /**
     * toString() dispatches to the runtime class, so a subclass's full text is hashed here. With
     * no override the text is, for example, "m_id = -1;m_name = ;m_marked = false".
     */
    public int hashCode()
    {
        return toString().hashCode();
    }
}
