/*
 * Carries a data source name, login and password on top of the base connection's id, name and
 * marked flag. equals and hashCode both cover id, name, DSN, login and password but not the marked
 * flag, so two instances that differ only in that flag compare equal and hash alike. toString adds
 * the DSN and login to the parent text.
 */
package de.belreto.pow.loader.msp;

import de.belreto.pow.configuration.connection.ConnectionInfo;

import org.apache.log4j.Category;

public class ConnectionInfoDSN extends ConnectionInfo {
  static Category log = Category.getInstance(ConnectionInfoDSN.class.getName());

  private String m_DSN;
  private String m_login;
  private String m_password;

  /**
   * Empty strings rather than null let equals and hashCode run on a default instance. The other
   * constructor stores values as given, so a null field on the compared argument makes equals
   * throw NullPointerException.
   */
  public ConnectionInfoDSN() {
    m_DSN = "";
    m_login = "";
    m_password = "";
  }

  public ConnectionInfoDSN(long p_id, String p_name, boolean p_marked, String p_DSN, String p_login, String p_password) {
    super(p_id, p_name, p_marked);
    m_DSN = p_DSN;
    m_login = p_login;
    m_password = p_password;
  }

  public boolean equals(Object p_obj) {
    if (p_obj instanceof ConnectionInfoDSN) {
      ConnectionInfoDSN cDSN = (ConnectionInfoDSN)p_obj;
      if (  (cDSN.getID() == getID())
               &&
            (cDSN.getName().equals(getName()))
            &&
            (cDSN.getDSN().equals(getDSN()))
            &&
            (cDSN.getLogin().equals(getLogin()))
            &&
            (cDSN.getPassword().equals(getPassword()))) {
        return true;
      }
      else {
        return false;
      }
    }
    return false;
  }

  public void setDSN(String p_DSN) {
    m_DSN = p_DSN;
  }

  public String getDSN() {
    return m_DSN;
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
    retValue.append(";m_DSN = " + m_DSN);
    retValue.append(";m_login = " + m_login);
    return retValue.toString();
  }

  public int hashCode() {
    // Joining the same five fields with ";" keeps hashCode consistent with equals; for example id
    // 3, name "a", DSN "d", login "u" and password "p" hash the string "3;a;d;u;p".
    return (getID() + ";" + getName() + ";" + getDSN() + ";" + getLogin() + ";" + getPassword()).hashCode();

  }

}
