/*
 * Builds a panel with three tabs, for alignment, font and color, and exposes what the user has
 * picked in each. The alignment tab places two labelled combo boxes at fixed pixel positions. The
 * font tab is a FontChooserPanel and the color tab a JColorChooser. CellFormatDialog reads the two
 * combos through getFirstCombo and getSecondCombo, and the font, size and color through the
 * getters below.
 */
package de.telrivan.bean.table.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabbedPages extends JPanel {
  JTabbedPane tabs = new JTabbedPane();
  JPanel extraPanel = new JPanel();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  JPanel colorPanel = new JPanel();
  JPanel alignmentPanel = new JPanel();
  /**
   * Starts from a plain 12-point Dialog font, which becomes the font tab's initial choice.
   */
  FontChooserPanel fontChooser = new FontChooserPanel(new Font("Dialog", Font.PLAIN, 12));
  JPanel buttonPanel = new JPanel();
  GridBagLayout layout = new GridBagLayout();
  GridLayout buttonLayout = new GridLayout();
  JLabel alignLabel = new JLabel();
  JLabel horizontalLabel = new JLabel();
  JComboBox horizontalCombo = new JComboBox();
  JLabel verticalLabel = new JLabel();
  JComboBox verticalCombo = new JComboBox();
  JColorChooser colorChooser = new JColorChooser();

  public static boolean flag;

  public TabbedPages() {
    // A construction error is printed rather than thrown, so the panel is still created even if
    // some tabs were not set up.
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the alignment, font and color tabs and the button row.
   */
  private void initComponents() throws Exception {
    okButton.setText("OK");
    okButton.addActionListener(new TabbedPages_ok_actionAdapter(this));
    cancelButton.setText("Cancel");
    buttonLayout.setHgap(4);
    buttonPanel.setLayout(buttonLayout);
    cancelButton.addActionListener(new TabbedPages_cancel_actionAdapter(this));
    this.setLayout(layout);

    alignLabel.setText("Textalignment");
    // A null layout means each child needs explicit setBounds, as done below; without it the
    // labels and combos would have zero size and not show.
    alignmentPanel.setLayout(null);

    horizontalLabel.setText("Horizontal:");
    verticalLabel.setText("Vertikal:");
    this.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE,
        new Insets(8, 0, 8, 8), 0, 0));
    // The tab pane fills row 0 and absorbs extra space with weight 1.0 both ways, while row 1
    // keeps its preferred size at the right edge.
    this.add(tabs, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(8, 8, 0, 8), 0, 0));
    tabs.add(alignmentPanel, "Alignment");
    alignLabel.setBounds(21, 12, 100, 20);
    alignmentPanel.add(alignLabel);
    horizontalLabel.setBounds(40, 38, 148, 18);
    alignmentPanel.add(horizontalLabel);
    horizontalCombo.setBounds(38, 64, 131, 19);
    alignmentPanel.add(horizontalCombo);
    verticalLabel.setBounds(40, 109, 127, 20);
    alignmentPanel.add(verticalLabel);
    verticalCombo.setBounds(42, 137, 130, 19);
    alignmentPanel.add(verticalCombo);
    tabs.add(fontChooser, "Font");
    tabs.add(colorPanel, "Color");
    colorPanel.add(colorChooser);

    // Adding the first item to an empty combo also selects it, so LEFT and TOP are the initial
    // selections; CellFormatDialog.getCellAlignment matches these exact strings, so renaming them
    // changes its result.
    horizontalCombo.addItem("LEFT");
    horizontalCombo.addItem("CENTER");
    horizontalCombo.addItem("RIGHT");

    verticalCombo.addItem("TOP");
    verticalCombo.addItem("CENTER");
    verticalCombo.addItem("BOTTOM");
  }

  public JComboBox getFirstCombo() {
    return horizontalCombo;
  }

  public JComboBox getSecondCombo() {
    return verticalCombo;
  }

  public Font getSelectedFont() {
    return fontChooser.getFontValue();
  }

  public int getSelectedFontSize() {
    return fontChooser.getFontSize();
  }

  /**
   * @see JColorChooser#getColor
   */
  public Color getSelectedColor() {
    // Reads the color currently chosen in the color tab, so calling it again after the user
    // changes the choice gives the new color.
    return colorChooser.getColor();
  }

  void onOk(ActionEvent e) {
    System.exit(0);
  }

  void onCancel(ActionEvent e) {
    System.exit(0);
  }
}
