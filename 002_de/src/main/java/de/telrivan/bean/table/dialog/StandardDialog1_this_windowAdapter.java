/*
 * Forwards the window-closing event to CellFormatDialog.onWindowClosing, so the close box counts
 * as cancel and disposes the dialog.
 */
package de.telrivan.bean.table.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StandardDialog1_this_windowAdapter extends WindowAdapter {
  CellFormatDialog adaptee;

  StandardDialog1_this_windowAdapter(CellFormatDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.onWindowClosing(e);
  }
}
