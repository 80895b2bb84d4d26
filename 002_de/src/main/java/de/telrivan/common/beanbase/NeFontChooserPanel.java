/*
 * Builds a font selection panel from the installed font family names, a fixed list of point sizes
 * and bold and italic check boxes, then preselects the controls to match a given font. The font
 * list sits in the center of a BorderLayout, and the size list with the style boxes sits on the
 * east side. getSelectedFont assembles a new Font from getSelectedName, getSelectedStyle and
 * getSelectedSize, so it reflects the current state of all three controls.
 */
package de.telrivan.common.beanbase;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 
 *  NeFontChooserPanel shows panel with a font chooser.
 *  The method getSelectedFont must be used to apply the selected font.
 *
 *
 */

public class NeFontChooserPanel extends JPanel {
	static ResourceBundle resourceBundle = ResourceBundle.getBundle("de.telrivan.common.beanbase.NeCommonBeanbaseRes");
  
  /**
   * Sizes are matched against the initial font's size as text and parsed back with
   * Integer.parseInt in getSelectedSize, so each entry must be a plain integer.
   */
  public static final String[] SIZES = {
    "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72"
  };
  
  private JList fontList, sizeList;
  private JCheckBox boldCheckBox, italicCheckBox;
	
	
  /**
   * Labels are read from the resource bundle when each instance is created; a missing key makes
   * getString throw MissingResourceException.
   */
  private String fontLabel = new String(resourceBundle.getString("Font") +":");
  private String sizeLabel = new String(resourceBundle.getString("Size") +":");
	private String boldLabel = new String (resourceBundle.getString("Bold"));
  private String italicLabel = new String (resourceBundle.getString("Italic"));	
  private String attributesLabel = new String(resourceBundle.getString("Attributes") +":");	

/**
 * Create a new NeFontChooserPanel.
 */
  public NeFontChooserPanel(Font font) {
    super();
    // Get valid font names
    String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    this.setLayout(new BorderLayout());
    JPanel centerPanel = new JPanel(new BorderLayout());
    JPanel fontPanel = new JPanel(new BorderLayout());
    fontPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), this.fontLabel));
    this.fontList = new JList(fontNames);
    JScrollPane fontScrollPane = new JScrollPane(this.fontList);
    fontScrollPane.setBorder(BorderFactory.createEtchedBorder());
    fontPanel.add(fontScrollPane);
		// Added without a constraint, so BorderLayout puts the font list in its center.
		this.add(fontPanel);
    JPanel sizePanel = new JPanel(new BorderLayout());
    sizePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), this.sizeLabel));
    this.sizeList = new JList(SIZES);
    JScrollPane sizeScrollPane = new JScrollPane(this.sizeList);
    sizeScrollPane.setBorder(BorderFactory.createEtchedBorder());
    sizePanel.add(sizeScrollPane);
		JPanel attributesPanel = new JPanel(new GridLayout(1, 2));
		this.boldCheckBox = new JCheckBox(this.boldLabel);
		this.italicCheckBox = new JCheckBox(this.italicLabel);
		attributesPanel.add(this.boldCheckBox);
		attributesPanel.add(this.italicCheckBox);
		attributesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), this.attributesLabel));
    centerPanel.add(sizePanel, BorderLayout.CENTER);
    centerPanel.add(attributesPanel, BorderLayout.SOUTH);
		this.add(centerPanel, BorderLayout.EAST);

		if (font != null) {
      String name=null, size=null;
      boolean b, i;
      b = font.isBold();
      i = font.isItalic();
    	this.boldCheckBox.setSelected(b);
    	this.italicCheckBox.setSelected(i);
      int idx, count = fontNames.length, idx0 = -1;
      String fontName = font.getName();
      // Walks the list by selecting each index and reading it back, so on a match the loop stops
      // with that entry left selected; for a 12 point Serif font it stops at Serif. The comparison
      // is exact, using font.getName().
      for (idx = 0; idx < count; ++idx) {
        fontList.setSelectedIndex(idx);
        String s = (String)fontList.getSelectedValue();
        if (fontName.compareTo(s)==0) {idx0 = idx; break;}
      }
      // With no match the loop has left the last name selected, so the first entry is selected
      // instead.
      if (idx0==-1) fontList.setSelectedIndex(0);
			count = SIZES.length;
      idx0 = -1;
			// The size becomes text so it can be compared with SIZES; a 13 point font finds no
			// entry.
			String fontSize = new Integer(font.getSize()).toString();
			for (idx = 0; idx < count; ++idx) {
        sizeList.setSelectedIndex(idx);
        String s = (String)sizeList.getSelectedValue();
      	if (s.compareTo(fontSize)==0) {idx0 = idx; break;}
      }
      // Without a match the selection left by the loop is cleared.
      if (idx0==-1) sizeList.clearSelection();
			}
		}

/**
 * Return the selected font.
 */
  public Font getSelectedFont() {
    return new Font(getSelectedName(), getSelectedStyle(), getSelectedSize());
  }

/**
 * Return the selected name.
 */
  public String getSelectedName() {
    return (String)fontList.getSelectedValue();
  }

/**
 * Return the selected style.
 */
  public int getSelectedStyle() {
    // When both boxes are checked the two flags are combined by bitwise OR.
    if (this.boldCheckBox.isSelected() && this.italicCheckBox.isSelected()) return Font.BOLD | Font.ITALIC;
    else if (this.boldCheckBox.isSelected()) return Font.BOLD;
    else if (this.italicCheckBox.isSelected()) return Font.ITALIC;
    else return Font.PLAIN;
  }

/**
 * Return the selected size.
 */
  public int getSelectedSize() {
    // With no size selected, as after an unmatched initial size, the size falls back to 10.
    String ret = (String)sizeList.getSelectedValue();
    if (ret!=null) return Integer.parseInt(ret);
    else return 10;
  }
    
}
