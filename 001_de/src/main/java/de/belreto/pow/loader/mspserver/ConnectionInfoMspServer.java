package de.belreto.pow.loader.mspserver;

import de.belreto.pow.configuration.connection.ConnectionInfo;

import org.apache.log4j.Category;

/**
 * Information (e.g.connection-String,...) of one connection
 * 
 */
public class ConnectionInfoMspServer extends ConnectionInfo {
	static Category log = Category.getInstance(ConnectionInfoMspServer.class.getName());
	private String url;
	private boolean loginTypeWindows;
	private String login;
	private String password;

	/**
	 * Constructor
	 * 
	 * @param p_id id of connection
	 * @param p_name name of connection
	 * @param p_marked true, wenn connection markiert.
	 * @param p_url url
	 * @param p_loginTypeWindows is windows login used?
	 * @param p_login login name
	 * @param p_password password
	 */
	public ConnectionInfoMspServer(long p_id, String p_name, boolean p_marked, String p_url, boolean p_loginTypeWindows, String p_login, String p_password) {
		super(p_id, p_name, p_marked);
		url = p_url;
		loginTypeWindows = p_loginTypeWindows;
		login = p_login;
		password = p_password;
	}

	/**
	 * Default-Constructor
	 */
	public ConnectionInfoMspServer() {
		// Empty strings rather than null, so equals and toString work on a connection created with
		// this constructor.
		url = "";
		loginTypeWindows = true;
		login = "";
		password = "";
	}

	/**
	 * Individuelle Gleichheit
	 * 
	 * @param p_obj andere connection
	 * @return true, wenn die Objekte gleich sind
	 */
	public boolean equals(Object p_obj) {
		// Equality covers id, name, url, Windows login flag, login and password.
		if (p_obj instanceof ConnectionInfoMspServer) {
			ConnectionInfoMspServer cMsp = (ConnectionInfoMspServer) p_obj;
			return (cMsp.getID() == getID()
					&& cMsp.getName().equals(getName())
					&& cMsp.getUrl().equals(getUrl())
					&& cMsp.loginTypeWindows == loginTypeWindows
					&& cMsp.getLogin().equals(getLogin())
					&& cMsp.getPassword().equals(getPassword()));
		} else {
			return false;
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setLogin(String p_login) {
		this.login = p_login;
	}

	public String getLogin() {
		return login;
	}

	public void setPassword(String p_password) {
		this.password = p_password;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * @return Basisdaten, URL und Login
	 */
	public String toString() {
		StringBuffer retValue = new StringBuffer();
		retValue.append(super.toString());
		// The password is not part of this text.
		retValue.append(";url = " + url);
		retValue.append(";login = " + login);
		return retValue.toString();
	}

	/**
	 * Über die Felder, die equals vergleicht; das Markierungs-Flag bleibt außen vor.
	 *
	 * @return HashCode
	 */
	public int hashCode() {
		return (getID() + ";" + getName() + ";" + getUrl() + ";" + loginTypeWindows + ";" + getLogin() + ";" + getPassword()).hashCode();
	}

	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Boolean isLoginTypeWindows() {
		return this.loginTypeWindows;
	}

	public void setLoginTypeWindows(boolean loginTypeWindows) {
		this.loginTypeWindows = loginTypeWindows;
	}

}
