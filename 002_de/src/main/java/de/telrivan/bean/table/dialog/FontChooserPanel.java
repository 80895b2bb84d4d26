package de.telrivan.bean.table.dialog;

import de.telrivan.common.beanbase.NeFontChooserPanel;

import java.awt.Font;

/**
 * The font tab of the cell format dialog: the library's font chooser under the names that
 * TabbedPages reads.
 */
public class FontChooserPanel extends NeFontChooserPanel {

	public FontChooserPanel(Font font) {
		super(font);
	}

	public Font getFontValue() {
		return getSelectedFont();
	}

	public int getFontSize() {
		return getSelectedSize();
	}
}
