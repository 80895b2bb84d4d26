package de.telrivan.common.beanbase;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 
 *  NeFontChooserDialog shows a panel with a font chooser and the button
 *  panel of <code>NeStandardDialog</code>, which is the superclass of this class.
 *  The method <code>getSelectedFont</code> must be used to apply the selected font.
 *
 *
 */

public class NeFontChooserDialog extends NeStandardDialog {
	static ResourceBundle resourceBundle = ResourceBundle.getBundle("de.telrivan.common.beanbase.NeCommonBeanbaseRes");

  private NeFontChooserPanel fontChooserPanel;
	
/**
 * Create a new NeFontChooserDialog.
 */
  public NeFontChooserDialog(Dialog owner, String title, boolean modal, Font font) {
    super(owner, title, modal);
    // The content is built inside the constructor, so getSelectedFont can use fontChooserPanel
    // from then on.
    this.setContentPane(createContentPanel(font));
  }


	
/**
 * Create a new NeFontChooserDialog.
 */
  public NeFontChooserDialog(Frame frame, String title, boolean modal, Font font) {
    super(frame, title, modal);
    this.setContentPane(createContentPanel(font));
  }


/**
 * Return the selected font.
 */
	public Font getSelectedFont() {
		Font ret = null;
		ret = fontChooserPanel.getSelectedFont();

		return (ret);
	}
	
  private JPanel createContentPanel(Font font) {
    JPanel contentPanel = new JPanel(new BorderLayout());
    contentPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
    // A null font falls back to plain Dialog size 10. The panel then always has a font to
    // preselect from.
    if (font==null) font = new Font("Dialog", Font.PLAIN, 10);

    fontChooserPanel = new NeFontChooserPanel(font);
    contentPanel.add(fontChooserPanel);
    // The button panel comes from NeStandardDialog and is placed below the chooser with a 4 pixel
    // top gap.
    JPanel buttonPanel = createButtonPanel();
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(4,0,0,0));
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    return contentPanel;
  }

}
