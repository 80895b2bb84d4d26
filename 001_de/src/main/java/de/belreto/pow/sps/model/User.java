/*
 * Represents a user identified by login, with a display name. Equality ignores the case of the
 * login, and hashCode works on the upper-cased login, so logins such as ab and AB hash alike.
 */
package de.belreto.pow.sps.model;

import de.belreto.util.Model;

public class User extends Model {

	private static final long serialVersionUID = -2747502758663648059L;

	private String name;

	private String login;

	public User() {
	}

	public User(int anId, String aLogin, String aName) {
		super();
		setLogin(aLogin);
		setName(aName);
		setId(anId);
	}

	@Override
	public String getIdentifier() {
		return getLogin();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof User))
			return false;
		// Both logins must be non-null, since getLogin is dereferenced on each side.
		return getLogin().equalsIgnoreCase(((User) obj).getLogin());
	}

	@Override
	public int hashCode() {
		String theValue = getLogin().toUpperCase();
		int hash = 0;
		int shift = 0;
		// xor each byte of the upper-cased login into one of the four bytes
		for (byte c : theValue.getBytes()) {
			int handle = 0x000000FF << (shift * 8);
			// For login ab, the bytes 65 and 66 of AB land in bytes 0 and 1, giving 65 + 66*256 =
			// 16961; a fifth byte would be xored into byte 0 again.
			hash = (hash & ~handle) | (hash & handle) ^ (c << (shift * 8));
			if (++shift >= 4)
				shift = 0;
		}
		return hash;
	}

}
