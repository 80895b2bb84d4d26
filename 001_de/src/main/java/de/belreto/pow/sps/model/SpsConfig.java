/*
 * Holds the settings for reaching the SPS database (DSN, login, password, SPS password) and an AD
 * directory (provider URL, login, password, search filter). It also defines string keys for most
 * of these settings. Both constructors give the AD fields the same defaults, so a config that only
 * names the database still has a usable user search filter. SpsConfiguration wraps one instance
 * and reads and writes the database fields through Location.
 */
package de.belreto.pow.sps.model;

public class SpsConfig {

    private String dsn;
    private String login;
    private String password;
    private String spsPassword;
    private String adProviderUrl;
    private String adLogin;
    private String adSearchString;
    private String adPassword;
    /**
     * These keys name the settings and are not read anywhere in this class.
     */
    public static final String DSN = "DSN";
    public static final String LOGIN = "Login";
    public static final String PASSWORD = "Password";
    public static final String SPS_PASSWORD = "SpsPassword";
    public static final String AD_PROVIDER_URL = "adProviderUrl";
    public static final String AD_LOGIN = "adLogin";
    public static final String AD_SEARCH_STRING = "adSearchString";

    /**
     * The database fields start null here, while the AD URL and login start empty. The search
     * filter defaults to matching entries whose objectClass is user and objectCategory is person.
     * adPassword is left null by both constructors.
     */
    public SpsConfig() {
        dsn = null;
        login = null;
        password = null;
        spsPassword = null;
        adProviderUrl = "";
        adLogin = "";
        adSearchString = "(&(objectClass=user)(objectCategory=person))";
    }

    /**
     * The user argument is stored as login. The AD defaults are the same as in the no-arg
     * constructor.
     */
    public SpsConfig(String dsn, String user, String password, String spsPassword) {
        this.dsn = dsn;
        this.login = user;
        this.password = password;
        this.spsPassword = spsPassword;
        this.adProviderUrl = "";
        this.adLogin = "";
        this.adSearchString = "(&(objectClass=user)(objectCategory=person))";
    }

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSpsPassword() {
        return spsPassword;
    }

    public void setSpsPassword(String spsPassword) {
        this.spsPassword = spsPassword;
    }

    @Override
    public String toString() {
        // Renders as "(dsn,login,password) spsPassword" and leaves out every AD field; null fields
        // print as "null".
        return "(" + dsn + "," + login + "," + password + ") " + spsPassword;
    }

    public String getAdLogin() {
        return adLogin;
    }

    public void setAdLogin(String adLogin) {
        this.adLogin = adLogin;
    }

    public String getAdProviderUrl() {
        return adProviderUrl;
    }

    public void setAdProviderUrl(String adProviderUrl) {
        this.adProviderUrl = adProviderUrl;
    }

    public String getAdSearchString() {
        return adSearchString;
    }

    public void setAdSearchString(String adSearchString) {
        this.adSearchString = adSearchString;
    }

    public String getAdPassword() {
        return adPassword;
    }

    public void setAdPassword(String adPassword) {
        this.adPassword = adPassword;
    }

}
