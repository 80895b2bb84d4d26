package de.belreto.pow.loader.production;

import de.belreto.pow.configuration.connection.ConnectionInfoFile;

import org.apache.log4j.Category;

/**
 * 
 * Information (e.g.connection-String,...) of one connection
 * 
 */
public class ConnectionInfoProduction extends ConnectionInfoFile {
	static Category log = Category.getInstance(ConnectionInfoProduction.class.getName());

	/**
	 * Constructor
	 *
	 */
	public ConnectionInfoProduction() {
		// Field defaults come from ConnectionInfoFile.
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param p_id id of connection
	 * @param p_name name of connection
	 * @param p_marked true, wenn connection markiert.
	 * @param p_fileName Dateiname
	 */
	public ConnectionInfoProduction(long p_id, String p_name, boolean p_marked, 
			String p_fileName) {
		super(p_id, p_name, p_marked, p_fileName);
	}

	/**
	 * Individuelle Gleichheit
	 * 
	 * @param p_obj andere connection
	 * @return true, wenn die Objekte gleich sind
	 */
	public boolean equals(Object p_obj) {
		// Only another production connection can be equal; the remaining comparison is left to
		// ConnectionInfoFile.
		if (p_obj instanceof ConnectionInfoProduction) {
			return super.equals(p_obj);
		}
		return false;
	}
}
