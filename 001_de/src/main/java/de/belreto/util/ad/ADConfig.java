/*
 * Holds four connection settings, a provider URL, a search string, a login and a password, as a
 * Model whose identifier is the login rather than the numeric id.
 */
package de.belreto.util.ad;

import de.belreto.util.Model;

public class ADConfig extends Model {
	
	private static final long serialVersionUID = 4601191062985836666L;
	
	private String providerUrl;
	private String suchString;
	private String login;
	private String passwort;
	
	public ADConfig (  ) {
		super();
		// A config created without an id starts with id 0.
		setId(0);
	}
	
	public ADConfig(Integer  id) {
		super(id);
	}
	
	public ADConfig( String providerUrl, String suchString, String login, String passwort){
		// Chains to the no-arg constructor, so a config built from values also starts with id 0.
		this();

		this.providerUrl=providerUrl;
		this.suchString=suchString;
		this.login=login;
		this.passwort=passwort;
	}
	
	/**
	 * Returns the login, so the identifier stays null until a login is set.
	 */
	@Override
	public String getIdentifier() {
		return login;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPasswort() {
		return passwort;
	}

	public void setPasswort(String passwort) {
		this.passwort = passwort;
	}

	public String getProviderUrl() {
		return providerUrl;
	}

	public void setProviderUrl(String providerUrl) {
		this.providerUrl = providerUrl;
	}

	public String getSuchString() {
		return suchString;
	}

	public void setSuchString(String suchString) {
		this.suchString = suchString;
	}
	
	

	
}
