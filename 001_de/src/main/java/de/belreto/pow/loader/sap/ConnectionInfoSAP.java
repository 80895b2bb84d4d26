package de.belreto.pow.loader.sap;

import de.belreto.pow.configuration.connection.ConnectionInfo;

import org.apache.log4j.Category;

/**
 * Information (e.g.connection-String,...) of one connection
 * 
 */
public class ConnectionInfoSAP extends ConnectionInfo {
	static Category log = Category.getInstance(ConnectionInfoSAP.class.getName());
	//Connection Informations
	private String client;
	//Connection Informations
	private String user;
	//Connection Informations
	private String password;
	//Connection Informations
	private String server;
	//Connection Informations
	private String systemNumber;
	
	/**
	 * Constructor
	 */
	public ConnectionInfoSAP() {
		// Empty strings rather than null, so equals, toString and hashCode work on a connection
		// created with this constructor.
		client     = "";
		user   	   = "";
		password   = "";
		server     = "";
		systemNumber = "";
	}
	
	/**
	 * Constructor
	 * 
	 * @param p_id id of connection
	 * @param p_name name of connection
	 * @param p_marked true, when connection is marked.
	 * @param client Client
	 * @param user user
	 * @param password password
	 * @param server server
	 * @param systemNumber systemNumber
	 */
	public ConnectionInfoSAP(long p_id, String p_name, boolean p_marked, 
			String client, String user, String password, String server, String systemNumber) {
		super(p_id, p_name, p_marked);
		this.client      = client;
		this.user        = user;
		this.password    = password;
		this.server      = server;
		this.systemNumber= systemNumber;
	}

	/**
	 * 
	 * constant equality
	 * 
	 * @param p_obj
	 * @return true, wenn objects equal
	 */
	public boolean equals(Object p_obj) {
		if (p_obj instanceof ConnectionInfoSAP) {
			ConnectionInfoSAP cSap = (ConnectionInfoSAP) p_obj;
			// Equality covers id, name and all five SAP fields. The marked flag is not compared,
			// so connections that differ only in marking are equal.
			return (cSap.getID() == getID()
					&& cSap.getName().equals(getName())
					&& cSap.getClient().equals(getClient())
					&& cSap.getUser().equals(getUser())
					&& cSap.getPassword().equals(getPassword())
					&& cSap.getServer().equals(getServer())
					&& cSap.getSystemNumber().equals(getSystemNumber()));
		} else {
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer retValue = new StringBuffer();
		retValue.append(super.toString());
		retValue.append(";client       = " + client      );
		retValue.append(";user         = " + user        );
		// Unlike the MSP server connection, the password is part of this text.
		retValue.append(";password     = " + password    );
		retValue.append(";server       = " + server      );
		retValue.append(";systemNumber = " + systemNumber);
		return retValue.toString();
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Built from the fields that equals compares; the marked flag is left out.
		return (getID() + ";" + getName() + ";" + getClient() + ";" + getUser() + ";" + getPassword() + ";" + getServer() + ";" + getSystemNumber()).hashCode();
	}

	/**
	 * @return Returns the client.
	 */
	public String getClient() {
		return client;
	}
	
	/**
	 * @return the password.
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * @return the server.
	 */
	public String getServer() {
		return server;
	}
	
	/**
	 * @return the systemNumber.
	 */
	public String getSystemNumber() {
		return systemNumber;
	}
	
	/**
	 * @return the user.
	 */
	public String getUser() {
		return user;
	}
	/**
	 * @param client The client to set.
	 */
	public void setClient(String client) {
		this.client = client;
	}
	/**
	 * @param password The password to set.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @param server The server to set.
	 */
	public void setServer(String server) {
		this.server = server;
	}
	/**
	 * @param systemNumber The systemNumber to set.
	 */
	public void setSystemNumber(String systemNumber) {
		this.systemNumber = systemNumber;
	}
	/**
	 * @param user The user to set.
	 */
	public void setUser(String user) {
		this.user = user;
	}
}
