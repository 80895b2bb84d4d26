/*
 * Gives file-based connections a kind of their own. equals accepts only ConnectionInfoMPP
 * instances and then defers to the parent's comparison, so a same-field ConnectionInfoMsAccess
 * never matches.
 */
package de.belreto.pow.loader.msp;

import de.belreto.pow.configuration.connection.ConnectionInfoFile;

import org.apache.log4j.Category;

public class ConnectionInfoMPP extends ConnectionInfoFile {
  static Category log = Category.getInstance(ConnectionInfoMPP.class.getName());

  public ConnectionInfoMPP() {

  }

  public ConnectionInfoMPP(long p_id, String p_name,
                              boolean p_marked, String p_fileName) {
    super(p_id, p_name, p_marked, p_fileName);
  }

  public boolean equals(Object object) {

    if (object instanceof ConnectionInfoMPP) {
      return super.equals(object);
    }
    else {
      return false;
    }
  }
}
