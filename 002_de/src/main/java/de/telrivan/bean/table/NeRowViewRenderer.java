package de.telrivan.bean.table;

import de.telrivan.common.drawingelement.NeDEText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders the row numbers of the row view like header cells: with the colours of the table's
 * header, the row view's font, and a raised look when 3D is enabled.
 */
public class NeRowViewRenderer extends NeRenderer implements ListCellRenderer {

	private NeExtTable table;
	private boolean enabled3D;
	private Color background = Color.lightGray;

	public NeRowViewRenderer(NeExtTable table) {
		this.table = table;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		NeRowView rowView = (NeRowView) list;
		selected = isSelected;
		bordered = cellHasFocus;
		printing = rowView.isPrinting();
		if (table != null && table.getTableHeader() != null) {
			textElement.setColor(table.getTableHeader().getForeground());
			background = table.getTableHeader().getBackground();
		}
		textElement.setFont(rowView.getFontWd());
		textElement.setText(value == null ? "" : value.toString());
		return this;
	}

	public void prepareDrawingElements() {
		Rectangle bounds = getBounds();
		// Text is inset 100 on each side, as in the header cells.
		textElement.setPosition(bounds.x + 100, bounds.y);
		textElement.setExtension(new Dimension(bounds.width - 200, bounds.height));
		textElement.setAlignment(NeDEText.NE_TEXT_ALIGNMENT_CENTER_CENTER);
		backgroundRect.setBorderColor(Color.black);
		backgroundRect.setBorderWidth(1);
		backgroundRect.set3DMode(enabled3D ? 2 : 0);
		backgroundRect.setAreaStyle(background);
		backgroundRect.setPosition(bounds.x, bounds.y);
		backgroundRect.setExtension(new Dimension(bounds.width, bounds.height));
		// A printed row view always gets the base look.
		if (!printing && selected) {
			if (enabled3D) {
				backgroundRect.set3DMode(1);
			}
			else {
				backgroundRect.setAreaStyle(background.darker());
			}
			textElement.setBold(1);
		}
		else {
			textElement.setBold(0);
		}
	}

	public boolean is3DEnabled() {
		return enabled3D;
	}

	public void set3DEnabled(boolean enable3D) {
		enabled3D = enable3D;
	}
}
