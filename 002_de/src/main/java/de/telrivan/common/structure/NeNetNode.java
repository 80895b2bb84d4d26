package de.telrivan.common.structure;

import java.util.Iterator;
import java.util.Vector;

/**
 * -------------------------------------
 *  Basisklasse für die Knoten von NeNet
 * -------------------------------------
 */

class NeNetNode {
  /**
   * Both vectors are created on the first add. Until then counts are 0 and iterators are
   * NeNet.emptyIterator.
   */
  private Vector preLinks = null;
  private Vector sucLinks = null;

  NeNetNode() {

  }

  /**
   * @param linkkey -der zu registrierende Vorgänger Netlink zu diesem Knoten
   */
  void addPreLink(Object linkkey) {
    if (preLinks==null) preLinks = new Vector();
    this.preLinks.add(linkkey);
  }

  /**
   * @param linkkey -der zu registrierende Nachfolger Netlink zu diesem Knoten
   */
  void addSucLink(Object linkkey) {
    if (sucLinks==null) sucLinks = new Vector();
    this.sucLinks.add(linkkey);
  }

  /**
   * @param linkkey -der zu entfernende Vorgänger Netlink zu diesem Knoten
   */
  void removePreLink(Object linkkey) {
    // Vector.remove drops only the first occurrence, so a key added twice stays once.
    if (preLinks!=null) preLinks.remove(linkkey);
  }

  /**
   * @param linkkey -der Netlink, der aus der Iterator-Liste gelöscht werden soll
   */
  void removeSucLink(Object linkkey) {
    if (sucLinks!=null) sucLinks.remove(linkkey);
  }

  /**
   * Löschung aller Pre- und Suc-Links-Kanten eines Knoten
   */
  void clearLinks() {
    if (preLinks!=null) preLinks.removeAllElements();
    if (sucLinks!=null) sucLinks.removeAllElements();
  }

  /**
   * Liefert die Anzahl von Vorgänger-Kanten
   * @return Anzahl
   */
  int getPreLinksCount() {
    if (preLinks!=null) return preLinks.size();
    else return 0;
  }
 /**
  * Liefert die Anzahl von Nachfolger-Kanten
  * @return Anzahl
  */
 int getSucLinksCount() {
   if (sucLinks!=null) return sucLinks.size();
   else return 0;
 }

  /**
    * Liefer einen Iterator für alle Vorgänge-Links des Knoten
    * @return Iterator
    */
 Iterator preLinkIterator() {
   // This returns a live Vector iterator. Changing the vector during iteration makes it throw
   // ConcurrentModificationException, which is why NeNet.removeNode copies the links first.
   if (preLinks==null) return NeNet.emptyIterator;
   else return preLinks.iterator();
 }

   /**
     * Liefer einen Iterator für alle Nachfolger-Links des Knoten
     * @return Iterator
     */
  Iterator sucLinkIterator() {
    if (sucLinks==null) return NeNet.emptyIterator;
    else return sucLinks.iterator();
  }

}
