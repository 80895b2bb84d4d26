package de.belreto.pow.sps;

import de.belreto.pow.sps.model.User;
import de.belreto.util.ad.ADConfig;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Klasse, die das Abrufen von Benutzern aus einem AD-Server ermöglicht.
 */
public class ADManager {
	
	/**
	 * Empty private constructor, this class is static.
	 */
	private ADManager() {
		// nothing to do
	}

	/**
	 * Gibt alle Benutzer aus zum Beispiel einem AD-Server zurück. Als Name wird der DisplayName oder, falls 
	 * dieser fehlt, der CommonName verwendet. Die Benutzer werden mit fortlaufender uniqueID und den 
	 * entsprechenden Information zurückgegeben.
	 * @param adConfig Die Konfiguration des AD-Servers.
	 * @param domain Die Domain, die mit dem Anmeldenamen vestückt werden soll.
	 * @return Die Liste mit den Benutzern. Alle Informationen des Benutzers sind in einem User-Objekt gebündelt
	 * */ 
	public static ArrayList<User> getUsers(ADConfig adConfig, String domain) throws NamingException {
		ArrayList<User> users = new ArrayList<User>();

		// The empty base name is relative to the provider URL, so that URL decides where the
		// subtree search starts. Only the three listed attributes are fetched.
		InitialDirContext context = getInitializedContext(adConfig);
		try {
			NamingEnumeration<?> userEnumeration
					= context.search("", adConfig.getSuchString(), getSubTreeSearchControl(new String[] { "sAMAccountName", "displayName", "cn" }));
			try {
				// IDs count from 1 in result order, so they are unique only within one returned list.
				int uniqueID = 1;
				while (userEnumeration.hasMoreElements()) {
					Attributes userAttributes = ((SearchResult) userEnumeration.nextElement()).getAttributes();
					
					// The domain is prepended with no separator, so it must carry its own. For example
					// "CORP\" plus "jdoe" gives "CORP\jdoe". If displayName is missing, cn is used
					// instead.
					User user = new User(uniqueID,
										 domain + (String)userAttributes.get("sAMAccountName").get(),
										 userAttributes.get("displayName") == null ? (String)userAttributes.get("cn").get() : (String)userAttributes.get("displayName").get());
					users.add(user);
					uniqueID++;
				}
			} finally {
				userEnumeration.close();
			}
		} finally {
			context.close();
		}
		
		return users;
	}
	
	/**
	 * Erzeugt die Suchbedingungen für eine Suche im gesamten Teilbaum.
	 * @param attributesToSelect die zurückzugebenden Attribute
	 * @return die Suchbedingungen
	 */
	private static SearchControls getSubTreeSearchControl(String[] attributesToSelect) {
		SearchControls sc = new SearchControls();
		sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
		sc.setReturningAttributes(attributesToSelect);
		sc.setReturningObjFlag(true);

		return sc;
	}
	
	/**
	 * Erzeugt den angemeldeten Verbindungskontext zum AD-Server.
	 * @param adConf die Konfiguration des AD-Servers
	 * @return der initialisierte Kontext
	 * @throws NamingException
	 */
	private static InitialDirContext getInitializedContext(ADConfig adConf) throws NamingException {
		// Verbindung
		Hashtable<String, String> jndiProperties = new Hashtable<String, String>();
		jndiProperties.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		jndiProperties.put(Context.PROVIDER_URL, adConf.getProviderUrl());
		InitialDirContext context = new InitialDirContext(jndiProperties);
		
		// Authentifizierung
		context.addToEnvironment(Context.SECURITY_AUTHENTICATION, "simple");
		context.addToEnvironment(Context.SECURITY_PRINCIPAL, adConf.getLogin());
		context.addToEnvironment(Context.SECURITY_CREDENTIALS, adConf.getPasswort());

		return context;
	}

}
