/*
 * Shows a dialog that wraps a TabbedPages panel with OK and Cancel buttons and reports the user's
 * choices once it has closed. The constructor builds the layout and registers the adapter classes.
 * These route button clicks and the window-closing event to onOk, onCancel and onWindowClosing.
 * Each of those handlers records the canceled flag and disposes the dialog. Callers open it and
 * wait for it to close; a modal dialog blocks in setVisible. They then read isCanceled and the
 * getters, which all read from the pages panel.
 */
package de.telrivan.bean.table.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class CellFormatDialog extends JDialog  {
  JPanel contentPanel = new JPanel();
  JPanel pagesPanel = new JPanel();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  Border border;
  JPanel buttonPanel = new JPanel();
  GridBagLayout contentLayout = new GridBagLayout();
  GridLayout buttonLayout = new GridLayout();
  BorderLayout pagesLayout = new BorderLayout();
  TabbedPages pages = new TabbedPages();
  /**
   * Stays false until Cancel or the close box sets it, so a dialog closed through OK, or never
   * closed, reports not canceled.
   */
  private boolean canceled;

  public CellFormatDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // A failure while building the components is printed and swallowed, and pack still runs, so
    // the dialog may appear partly built.
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    pack();
  }

  public CellFormatDialog(Frame frame, String title) {
    this(frame, title, false);
  }

  public CellFormatDialog(Frame frame) {
    this(frame, "", false);
  }

  private void initComponents() throws Exception {
    border = BorderFactory.createRaisedBevelBorder();
    buttonPanel.setLayout(buttonLayout);
    pagesPanel.setBorder(border);
    pagesPanel.setLayout(pagesLayout);
    pagesPanel.add(pages, BorderLayout.CENTER);
    okButton.setText("OK");
    okButton.addActionListener(new StandardDialog1_button1_actionAdapter(this));
    cancelButton.setText("Cancel");
    buttonLayout.setHgap(4);
    cancelButton.addActionListener(new StandardDialog1_button2_actionAdapter(this));
    addWindowListener(new StandardDialog1_this_windowAdapter(this));
    contentPanel.setLayout(contentLayout);
    // Row 0 holds the tab pages with weight 1.0 in both directions and BOTH fill, so they take up
    // any extra space when the dialog is resized.
    contentPanel.add(pagesPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    // Row 1 has no vertical weight and no fill, so the two buttons keep their preferred size and
    // stay centred under the pages.
    contentPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(4, 8, 4, 8), 0, 0));
    buttonPanel.add(okButton, null);
    buttonPanel.add(cancelButton, null);
    getContentPane().add(contentPanel);
  }

  void onOk(ActionEvent e) {
    // This handler and both cancel paths call dispose, which closes the dialog and lets a modal
    // setVisible call return to the caller.
    canceled = false;
    dispose();
  }

  void onCancel(ActionEvent e) {
    canceled = true;
    dispose();
  }

  void onWindowClosing(WindowEvent e) {
    canceled = true;
    dispose();
  }

  /**
   * Maps the selected horizontal and vertical alignment to a keypad-style
   * code (1 = bottom left ... 9 = top right), or 0 if nothing matches.
   */
  public int getCellAlignment() {
    // The first combo holds the horizontal choice and the second the vertical one; both hold only
    // strings, hence the casts below.
    JComboBox be1 = pages.getFirstCombo();
    JComboBox be2 = pages.getSecondCombo();
    String ergSelect1 = (String) be1.getSelectedItem();
    String ergSelect2 = (String) be2.getSelectedItem();
    // The vertical choice picks the keypad row (TOP gives 7 to 9, CENTER 4 to 6, BOTTOM 1 to 3)
    // and the horizontal one adds 0, 1 or 2 for LEFT, CENTER, RIGHT; for example RIGHT with TOP
    // gives 9, and the untouched defaults LEFT and TOP, the first item of each combo, give 7.
    if (ergSelect1.equalsIgnoreCase("CENTER") && ergSelect2.equalsIgnoreCase(
        "CENTER"))
      return 5;
    if (ergSelect1.equalsIgnoreCase("LEFT") && ergSelect2.equalsIgnoreCase(
        "CENTER"))
      return 4;
    if (ergSelect1.equalsIgnoreCase("RIGHT") && ergSelect2.equalsIgnoreCase(
        "CENTER"))
      return 6;
    if (ergSelect1.equalsIgnoreCase("CENTER") && ergSelect2.equalsIgnoreCase(
        "TOP"))
      return 8;
    if (ergSelect1.equalsIgnoreCase("LEFT") && ergSelect2.equalsIgnoreCase(
        "TOP"))
      return 7;
    if (ergSelect1.equalsIgnoreCase("RIGHT") && ergSelect2.equalsIgnoreCase(
        "TOP"))
      return 9;
    if (ergSelect1.equalsIgnoreCase("CENTER") && ergSelect2.equalsIgnoreCase(
        "BOTTOM"))
      return 2;
    if (ergSelect1.equalsIgnoreCase("LEFT") && ergSelect2.equalsIgnoreCase(
        "BOTTOM"))
      return 1;
    if (ergSelect1.equalsIgnoreCase("RIGHT") && ergSelect2.equalsIgnoreCase(
        "BOTTOM"))
      return 3;
    else
      return 0;
  }

  public boolean isCanceled() {
    return canceled;
  }

  public Color getSelectedColor() {
    return pages.getSelectedColor();
  }

  public Font getSelectedFont() {
    return pages.getSelectedFont();
  }

  public int getSelectedFontSize() {
    return pages.getSelectedFontSize();
  }

}
