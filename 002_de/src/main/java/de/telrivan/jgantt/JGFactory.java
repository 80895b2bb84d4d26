package de.telrivan.jgantt;

import de.telrivan.common.message.LicenceMessages;

/**
 * Zentrale Factory-Klasse.
 */
public class JGFactory {

  /**
   * Liefert eine neue Instanz von LicenceMessages.
   *
   * @return LicenceMessages neue Instanz
   */
  public static LicenceMessages getLicenceMessages() {
    // Each call returns a new LicenceMessages; nothing is cached.
    return new LicenceMessages();
  }

}
