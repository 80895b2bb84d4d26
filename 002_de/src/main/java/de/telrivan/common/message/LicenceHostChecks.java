/*
 * Static helpers that each test one licence binding: an IP address against the local host's
 * addresses, a MAC address against MacAddressReader's list, and a user name against the user.name
 * system property. LicenceMessages calls them once the licence numbers have verified.
 */
package de.telrivan.common.message;

import java.net.InetAddress;

final class LicenceHostChecks {

  static boolean isLocalHostAddress(String address) {
    boolean isLocalHostAddress = false;
    int checkMode = LicenceState.checkMode;
    try {
      String hostName = InetAddress.getLocalHost().getHostName();
      InetAddress[] addresses = InetAddress.getAllByName(hostName);
      for (int i=0; i<addresses.length; i++) {
        if (addresses[i].getHostAddress().equals(address)) {
          isLocalHostAddress = true;
          if (checkMode == 0) break;
        }
        // With LicenceState.checkMode at zero every resolved address is compared; any other value
        // stops the loop after the first address.
        if (checkMode != 0) break;
      }
    }
    catch (Exception unknownHostException) {};

    // Stays false when the host lookup throws, because the catch above swallows the exception.
    return isLocalHostAddress;
  }

  static boolean isListedUser(String address) {
    int checkMode = LicenceState.checkMode;

    try {
      // A failed refresh is only printed, and the loop then reads whatever macAddresses array
      // MacAddressReader already holds.
      MacAddressReader.refresh();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    for (int i=0; i<MacAddressReader.macAddresses.length; i++) {
      if (MacAddressReader.macAddresses[i].equals(address)) {
        return true;
      }
      if (checkMode != 0) break;
    }
    return false;
  }

  static boolean isCurrentUser(String userName) {
    return userName.equals(System.getProperty("user.name"));
  }

}
