/*
 * Carries server, database name, login and password for a database server connection on top of the
 * base id, name and marked flag. Equality and hashing cover id, name, server, database name, login
 * and password but leave out the marked flag, so two entries that differ only there match.
 * toString appends server, database name and login to the parent text.
 */
package de.belreto.pow.loader.msp;

import de.belreto.pow.configuration.connection.ConnectionInfo;

import org.apache.log4j.Category;

public class ConnectionInfoMSSqlServer extends ConnectionInfo {
  static Category log = Category.getInstance(ConnectionInfoMSSqlServer.class.getName());

  private String m_server;
  private String m_dbName;
  private String m_login;
  private String m_password;

  /**
   * Empty strings keep equals and hashCode from failing on a default instance. The other
   * constructor stores values as given, so a null field makes equals throw NullPointerException
   * when that instance is the argument.
   */
  public ConnectionInfoMSSqlServer() {
    m_server = "";
    m_dbName = "";
    m_login = "";
    m_password = "";
  }


  public ConnectionInfoMSSqlServer(long p_id, String p_name, boolean p_marked, String p_server, String p_dbName,
                             String p_login, String p_password) {
    super(p_id, p_name, p_marked);
    m_server = p_server;
    m_dbName = p_dbName;
    m_login = p_login;
    m_password = p_password;
  }

  public boolean equals(Object p_obj) {
    if (p_obj instanceof ConnectionInfoMSSqlServer) {
      ConnectionInfoMSSqlServer cSql = (ConnectionInfoMSSqlServer)p_obj;
      // Every field except the marked flag must match. The order of the checks only decides which
      // null field on the argument would throw first.
      if (  (cSql.getID() == getID())
               &&
            (cSql.getName().equals(getName()))
            &&
            (cSql.getDbName().equals(getDbName()))
            &&
            (cSql.getLogin().equals(getLogin()))
            &&
            (cSql.getServer().equals(getServer()))
            &&
            (cSql.getPassword().equals(getPassword()))) {
        return true;
      }
      else {
        return false;
      }
    }
    return false;
  }

  public void setServer(String p_server) {
    m_server = p_server;
  }

  public String getServer() {
    return m_server;
  }


  public void setDbName(String p_dbName) {
    m_dbName = p_dbName;
  }

  public String getDbName() {
    return m_dbName;
  }

  public void setLogin(String p_login) {
    m_login = p_login;
  }

  public String getLogin() {
    return m_login;
  }

  public void setPassword(String p_password) {
    m_password = p_password;
  }

  public String getPassword() {
    return m_password;
  }

  /**
   * The password is not appended, so it stays out of this text.
   */
  public String toString() {
    StringBuffer retValue = new StringBuffer();
    retValue.append(super.toString());
    retValue.append(";m_server = " + m_server);
    retValue.append(";m_dbName = " + m_dbName);
    retValue.append(";m_login = " + m_login);
    return retValue.toString();
  }

  public int hashCode() {
    // Builds the hash from the same six values that equals compares, joined by ";"; for example id
    // 7, name "n", server "s", database "d", login "u" and password "p" give the string
    // "7;n;s;d;u;p".
    return (getID() + ";" + getName() + ";" + getServer() + ";" + getDbName() + ";" + getLogin() + ";" + getPassword()).hashCode();

  }


}
