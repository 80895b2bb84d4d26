/*
 * Forwards the OK button's action events to the onOk method of the CellFormatDialog passed to its
 * constructor.
 */
package de.telrivan.bean.table.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StandardDialog1_button1_actionAdapter implements ActionListener {
  CellFormatDialog adaptee;

  StandardDialog1_button1_actionAdapter(CellFormatDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onOk(e);
  }
}
