package de.belreto.pow.loader.xls;

import de.belreto.pow.configuration.connection.ConnectionInfoFile;

import org.apache.log4j.Category;

/**
 * Information (e.g.connection-String,...) of one connection
 * 
 */
public class ConnectionInfoExcel extends ConnectionInfoFile {
	static Category log = Category.getInstance(ConnectionInfoExcel.class.getName());

	/**
	 * Constructor
	 *
	 */
	public ConnectionInfoExcel() {
		// Field defaults come from ConnectionInfoFile.
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param p_id id of connection
	 * @param p_name name of connection
	 * @param p_marked true, when connection is marked
	 * @param p_fileName Dateiname
	 */
	public ConnectionInfoExcel(long p_id, String p_name, boolean p_marked, String p_fileName) {
		super(p_id, p_name, p_marked, p_fileName);
	}

	/**
	 * constant equality
	 * 
	 * @param p_obj otherconnection
	 * @return true, when objects equal
	 */
	public boolean equals(Object p_obj) {
		// Only another Excel connection can be equal; the remaining comparison is left to
		// ConnectionInfoFile.
		if (p_obj instanceof ConnectionInfoExcel) {
			return super.equals(p_obj);
		}
		return false;
	}
}
