/*
 * Passes action events to TabbedPages.onOk of the panel given at construction, as the listener of
 * its OK button.
 */
package de.telrivan.bean.table.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabbedPages_ok_actionAdapter implements ActionListener {
  TabbedPages adaptee;

  TabbedPages_ok_actionAdapter(TabbedPages adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onOk(e);
  }
}
