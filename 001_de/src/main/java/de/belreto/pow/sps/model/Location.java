/*
 * Holds a data source name, login and password for one location and turns them into a
 * ConnectionInfoDSN. The password field keeps the encrypted form. The four-argument constructor
 * and setEncryptedPassword store it as given, while the five-argument constructor and
 * setPlainPassword encrypt it first. getPlainPassword and getConnection decrypt it when it is
 * read.
 */
package de.belreto.pow.sps.model;

import de.belreto.commons.license.WinEncrypter;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.util.Model;

public class Location extends Model {

	private static final long serialVersionUID = -2747502758663648059L;

	private String dsn;
	private String login;
	private String password;

	private boolean local;

	public Location() {
	}

	public Location(int anId, String aDsn, String aLogin, String aPassword) {
		super();
		setDsn(aDsn);
		setLogin(aLogin);
		// Takes the password as already encrypted, unlike the five-argument constructor, which
		// encrypts a plain one.
		setEncryptedPassword(aPassword);
		setId(anId);
	}

	public Location(int anId, String aDsn, String aLogin, String aPassword,
			boolean aLocalFlag) {
		super();
		setDsn(aDsn);
		setLogin(aLogin);
		setPlainPassword(aPassword);
		setLocal(aLocalFlag);
		setId(anId);
	}

	@Override
	public String getIdentifier() {
		// Locations are identified by their DSN.
		return getDsn();
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String aLogin) {
		login = aLogin;
	}

	public String getDsn() {
		return dsn;
	}

	public void setDsn(String aDsn) {
		dsn = aDsn;
	}

	public String getEncryptedPassword() {
		return password;
	}

	public String getPlainPassword() {
		return decrypt(password);
	}

	public void setEncryptedPassword(String aPassword) {
		password = aPassword;
	}

	public void setPlainPassword(String aPassword) {
		password = encrypt(aPassword);
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean aLocalFlag) {
		local = aLocalFlag;
	}

	public ConnectionInfo getConnection() {
		// The password is decrypted on each call, so the returned connection info carries it in
		// plain form.
		return new ConnectionInfoDSN(-1L, "", true, getDsn(), getLogin(),
				getPlainPassword());
	}

	public static String encrypt(String aPassword) {
		return WinEncrypter.getEncrypter6().encrypt(aPassword);
	}

	/**
	 * decrypts the password only if it starts with the encryption marker
	 * character, otherwise returns it unchanged
	 */
	public static String decrypt(String aPassword) {
		// An empty password is returned at once so that charAt(0) below has a character to read.
		if (aPassword.length() == 0)
			return aPassword;

		if (aPassword.charAt(0) == 254)
			return WinEncrypter.getEncrypter6().decrypt(aPassword);
		else
			return aPassword;
	}

}
