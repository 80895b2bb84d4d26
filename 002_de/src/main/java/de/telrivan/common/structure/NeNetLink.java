/*
 * Holds the predecessor and successor node keys of one directed edge; NeNet stores one per link
 * key and compares both by reference in addLink.
 */
package de.telrivan.common.structure;

/**
 * -------------------------------------
 *  Basisklasse für die Kanten von NeNet
 * -------------------------------------
 */
class NeNetLink {
  private Object preNode, sucNode;

  NeNetLink(Object prenodekey, Object sucnodekey) {
    this.preNode = prenodekey;
    this.sucNode = sucnodekey;
  }

  Object getPreNode() {
    return preNode;
  }

  Object getSucNode() {
    return sucNode;
  }

}
