/*
 * Passes action events to TabbedPages.onCancel for the panel given to its constructor, as the
 * listener of that panel's cancel button.
 */
package de.telrivan.bean.table.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabbedPages_cancel_actionAdapter implements ActionListener {
  TabbedPages adaptee;

  TabbedPages_cancel_actionAdapter(TabbedPages adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onCancel(e);
  }
}
