package de.telrivan.common.beanbase;

import java.rmi.server.UID;
import java.util.StringTokenizer;

/**
 * An UID object whose string representation is derived from a
 * java.rmi.server.UID, with each part re-encoded in a compact alphabet.
 */
public class NeUID {

  /**
   * A new UID is generated once per instance, so repeated toString calls return the same string.
   */
  UID uid = new UID();

  /**
  * Constructs a new UID object backed by a new java.rmi.server.UID.
  */
  public NeUID() {
  }


  /**
   * Convert this UID to its equivalent string representation.
   *
   * The first three colon separated parts of the underlying UID string
   * are encoded each and joined with '|'.
   *
   * @return this UID as a string
   */
  public String toString() {
    String toDissect = uid.toString();
    StringTokenizer st = new StringTokenizer(toDissect, ":");
    String newStr = "";
    // Only the first three colon-separated parts are used. Each part is hex and may carry a
    // leading minus sign.
    String part1 = st.nextToken();
    String part2 = st.nextToken();
    String part3 = st.nextToken();
    newStr = encodeSegment(part1) + "|" + encodeSegment(part2) + "|" + encodeSegment(part3);
    return newStr;
  }


  /**
   * Encode a string segment.
   * Reads the segment as hex digits (a leading '-' is dropped) and maps
   * each group of three hex digits (12 bits) to two characters of a
   * 64 character alphabet.
   *
   * @param part The string to encode.
   * @return the converted string
   */
  private String encodeSegment(String part) {
    int[] element = null;
    int negint = 0;
    String alphabet = new String("ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
        "abcdefghijklmnopqrstuvwxyz0123456789+-");
    String hexdigit = "0123456789abcdef";
    String hexpart = null;
    long bits = 0;
    long block = 1;
    int k = 0;
    int bitstart = 0;

    // The sign is dropped, so a part and its negation encode alike.
    if (part.charAt(0) == '-') {
      negint = 1;
      hexpart = new String(part.substring(1));
    }
    else {
      hexpart = new String(part);
    }
    // Rounds the digit count up to a multiple of three and pads with zeros. For example, 5 digits
    // give 6 elements.
    element = new int[(hexpart.length() + 2) / 3 * 3];
    for (int i = 0; i < hexpart.length(); i++) {
      element[i] = hexdigit.indexOf(hexpart.charAt(i));
    }
    for (int j = hexpart.length(); j < element.length; j++) {
      element[j] = 0;
    }
    // Each 12-bit group gives two 6-bit indices. Example: 4 digits pad to 6 and would give 4
    // characters, but a lone trailing digit needs only one, so the result is 3.
    int returnlen = 2 * element.length / 3;
    if (hexpart.length() % 3 == 1) returnlen--;
    char[] characterbytes = new char[returnlen];
    for (int i = 0, j = 0; j < characterbytes.length; i += 3, j += 2) {
      // With "abc" (10, 11, 12), the first index is 4*10 + 11/4 = 42 and the second is 16*(11%4) +
      // 12 = 60.
      characterbytes[j] = alphabet.charAt(4 * element[i] + ( element[i + 1] / 4));
      if (j + 1 < characterbytes.length) {
        characterbytes[j + 1] = alphabet.charAt(16 * ( element[i + 1] % 4) + element[ (i + 2)]);
      }
    }
    return new String(characterbytes);
  }
}
