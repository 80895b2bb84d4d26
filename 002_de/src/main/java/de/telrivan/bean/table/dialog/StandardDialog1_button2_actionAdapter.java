/*
 * Forwards the Cancel button's action events to onCancel of the CellFormatDialog it was created
 * with, which marks it canceled.
 */
package de.telrivan.bean.table.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StandardDialog1_button2_actionAdapter implements ActionListener {
  CellFormatDialog adaptee;

  StandardDialog1_button2_actionAdapter(CellFormatDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onCancel(e);
  }
}
