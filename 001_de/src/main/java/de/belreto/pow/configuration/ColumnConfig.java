/*
 * Holds a mutable id and type pair that can be set through either constructor or the setters and
 * is printed as a single line by toString.
 */
package de.belreto.pow.configuration;

/**
 * The ColumnConfig class stores a column ID and the column type.
 */
public class ColumnConfig
{   
    private String m_id;
    private String m_type;
    
    /**
     * Starts both fields as empty strings rather than null.
     */
    public ColumnConfig() {
        m_id = "";
        m_type = "";
    }
    
    public ColumnConfig(String p_id, String p_type) {
        m_id = p_id;
        m_type = p_type;
    }
    
    public void setId(String p_id) {
        m_id = p_id;
    }
    
    public String getId() {
        return m_id;
    }
    
    public void setType(String p_type) {
        m_type = p_type;
    }
    
    public String getType() {
        return m_type;
    }
    
    public String toString()
    {
        // For id "a" and type "b" this gives "ID = a   type = b", with three spaces before "type".
        return "ID = " + m_id +
               "   type = " + m_type;
    }
}
