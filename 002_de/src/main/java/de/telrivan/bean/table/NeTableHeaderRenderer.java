/*
 * Renders a table header cell as a background rectangle and centred text. Colours, font, wrap mode
 * and printing state come from the table's header. Selection and focus are only taken over when
 * cell selection is enabled.
 */
package de.telrivan.bean.table;

import de.telrivan.common.drawingelement.NeDEText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class NeTableHeaderRenderer extends NeRenderer implements TableCellRenderer {
	
	private boolean enabled3D;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		NeExtTable extTable = (NeExtTable) table;
		NeExtTableHeader header = (NeExtTableHeader) extTable.getTableHeader();
		
		if (extTable.getCellSelectionEnabled()) {
			selected = isSelected;
			bordered = hasFocus;

			if(de.telrivan.bean.table.NeExtTable.singlePass) {
				selected = false;
				bordered = false;
			}
		}
		else {
			selected = false;
			bordered = false;
		}
		
		textElement.setColor(header.getForeground());
		backgroundRect.setAreaStyle(header.getBackground());
		textElement.setWrapMode(header.getAutoWrapMode());
		printing = header.isPrinting();
		textElement.setFont(header.getFontWd());
		// The value must not be null, because toString is called on it directly.
		textElement.setText(value.toString());
		return this;
	}

	public void prepareDrawingElements() {
		Rectangle bounds = getBounds();
		// The text is inset by 100 on each side, which is why 200 is subtracted from the width.
		textElement.setPosition(bounds.x+100, bounds.y);
		textElement.setExtension(new Dimension(bounds.width-200,bounds.height));
		textElement.setAlignment(NeDEText.NE_TEXT_ALIGNMENT_CENTER_CENTER);
		int x = bounds.x, y = bounds.y, width = bounds.width, height = bounds.height;
		backgroundRect.setBorderColor(Color.black);
		
		// In 3D mode the background uses 3D mode 2 at the full bounds. When flat, it uses mode 0,
		// is 10 shorter, and a cell at or left of x 0 is widened 100 to the left so its border
		// falls outside the header.
		flat: {
			if (is3DEnabled()) {
				backgroundRect.set3DMode(2);
				if (!de.telrivan.bean.table.NeExtTable.singlePass) break flat;
			}
			backgroundRect.set3DMode(0);
			height -= 10;
			if ( x <= 0 ) {
				x -= 100;
				width += 100;
			}
		}
		backgroundRect.setPosition(x,y);
		backgroundRect.setExtension(new Dimension(width,height));

		textElement.setBold(0);
		// While not printing, a selected header is shown in bold. In 3D it switches to mode 1;
		// when flat it gets a darker area colour.
		if (!printing) {
			if (selected) {
				if (is3DEnabled()) {
					backgroundRect.set3DMode(1);
					if (de.telrivan.bean.table.NeExtTable.singlePass) backgroundRect.setAreaStyle(backgroundRect.getAreaStyle().darker());
				}
				else {
					backgroundRect.setAreaStyle(backgroundRect.getAreaStyle().darker());
				}
				textElement.setBold(1);
				if (!de.telrivan.bean.table.NeExtTable.singlePass) return;
			}
			textElement.setBold(0);
		}
	}
	
	/**
	 * Returns true, if 3D Look & Feel is enabled else false.
	 * 
	 * @return true, 3D Look & Feel enabled
	 */
	public boolean is3DEnabled() {
		return enabled3D;
	}
	
	/**
	 * Enables or disables 3D Look & Feel.
	 * 
	 * @param enable3D true -> enable 3D-Look & Feel; false disables 3D-Look & Feel
	 */
	public void set3DEnabled(boolean enable3D) {
		enabled3D = enable3D;
	}
}
