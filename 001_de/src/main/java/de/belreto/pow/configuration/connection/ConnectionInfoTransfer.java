package de.belreto.pow.configuration.connection;

import de.belreto.util.model.Property;

import java.util.HashMap;

import org.apache.log4j.Category;

/**
 * Speichert die Verbindungsinformationen zu einem Migration MPP zu POW oder POW zu MPP
 * 
 * <p>Die Informationen werden in der Konfiguration gespeichert und knnen im Startdialog zur Verfgung
 *  gestellt werden.
 *
 */
public class ConnectionInfoTransfer extends ConnectionInfo {
    static Category log =
        Category.getInstance(ConnectionInfoTransfer.class.getName()); 

    /**
     * Maps option key to value; a later option with the same key replaces the earlier one.
     */
    HashMap options = new HashMap();
	long type = 0;
    
	public ConnectionInfoTransfer () {
	    super();
	}

	public ConnectionInfoTransfer(long p_id, String p_name, boolean p_marked) {
	    super(p_id, p_name, p_marked);
	}
	
	public void setType (long type) {
		this.type = type;
	}
	
	public long getType () {
		return type;
	}
	
	/**
	 * The value is stored as given.
	 */
	public void addOption (Property option) {
	    options.put(option.getKey(), option.getValue());
		log.debug("ConnectionInfo - addOption: " + option);
	}
	
	/**
	 * Returns null for an unknown key; a stored value that is not a String fails the cast.
	 */
	public String getOption (String key) {
		log.debug("ConnectionInfo - getOption: " + key + " = " + options.get(key));
	    return (String)options.get(key);
	}
	
    /**
     * @see de.belreto.pow.configuration.connection.ConnectionInfo#hashCode()
     */
    public int hashCode() {
        return this.toString().hashCode();
    }
}
