package de.belreto.pow.configuration.connection;

/**
 * Speichert die Verbindungsinformationen zu einer krzlich verwendeten Excel Datei oder MPP Datei
 * 
 * <p>Die Informationen werden in der Konfiguration gespeichert und knnen im Startdialog zur Verfgung
 *  gestellt werden.
 *  
 *  <p>Zusätzlicher temporärer Dateiname
 *
 */
public class ConnectionInfoFile extends ConnectionInfo {

    private String m_fileName;
    private String m_tempFileName;
    
    /**
     * Both names start empty rather than null.
     */
    public ConnectionInfoFile() {
        super();
        m_fileName = "";
        m_tempFileName = "";
    }
    
    public ConnectionInfoFile(long p_id, String p_name, boolean p_marked, String p_fileName) {
        super(p_id, p_name, p_marked);
        // The temporary name starts out equal to the file name.
        m_fileName = p_fileName;
        
        setTempFileNameIfEmpty();
    }
    
    /**
     * Always copies the file name, whether or not a temporary name was set before.
     */
    private void setTempFileNameIfEmpty() {
        m_tempFileName = m_fileName;
    }
    
    public void setTempFileName(String p_fileName) {
        m_tempFileName = p_fileName;
    }
    
    public String getFileName() {
        return m_fileName;          
    }    
    
    /**
     * Also resets the temporary name, so setTempFileName must be called after this to keep a
     * different one.
     */
    public void setFileName(String p_fileName) {
        m_fileName=p_fileName;
        setTempFileNameIfEmpty();
    } 
    
    public String getTempFileName() {
        return m_tempFileName;          
    }    
    
    /**
     * String Darstellung der Verbindungsinformation
     */
    public String toString() {
        StringBuffer retValue = new StringBuffer();
        
        retValue.append(super.toString());
        retValue.append(";m_fileName = "+m_fileName);
        retValue.append(";m_tempFileName = "+m_tempFileName);

        return retValue.toString();
    }
    
    /**
     * @see de.belreto.pow.configuration.connection.ConnectionInfo#hashCode()
     */
    public int hashCode() {
        return (Long.valueOf(getID()).hashCode() * 31 + String.valueOf(getName()).hashCode()) * 31
                + String.valueOf(getFileName()).hashCode();
    }
    
    /**
     * Objekte sind gleich wenn ID, Name und Dateiname gleich sind
     * @param Object object Connection Objekt
     * @return boolean true wenn gleich, ansonsten false
     */
    public boolean equals(Object object){
        boolean ret = false;
       
        if (object instanceof ConnectionInfoFile) {
            ConnectionInfoFile connection = (ConnectionInfoFile) object;
            if  (connection.getID() == getID() &&
                 connection.getName().equals(getName()) && 
                 connection.getFileName().equals(getFileName())) {
                    ret = true;
            }
        }
        
       return ret;
    }
}
