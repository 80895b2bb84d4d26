/*
 * Gives file-based connections a kind of their own. equals accepts only ConnectionInfoMsAccess
 * instances and then defers to the parent's comparison, so a same-field ConnectionInfoMPP never
 * matches.
 */
package de.belreto.pow.loader.msp;

import de.belreto.pow.configuration.connection.ConnectionInfoFile;

import org.apache.log4j.Category;

public class ConnectionInfoMsAccess extends ConnectionInfoFile {
  static Category log = Category.getInstance(ConnectionInfoMsAccess.class.getName());

  public ConnectionInfoMsAccess() {

  }

  public ConnectionInfoMsAccess(long p_id, String p_name,
                              boolean p_marked, String p_fileName) {
    super(p_id, p_name, p_marked, p_fileName);
  }

  public boolean equals(Object object) {

    if (object instanceof ConnectionInfoMsAccess) {
      return super.equals(object);
    }
    else {
      return false;
    }
  }
}
