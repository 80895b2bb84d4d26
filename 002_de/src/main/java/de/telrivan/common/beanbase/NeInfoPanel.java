/*
 * Shows a panel with a bold headline and up to NE_INFO_WINDOW_NOOF_LINES optional lines in the
 * popup layer of the component's root pane. Each line keeps its header and its text apart so that
 * either can change alone, and updateLine joins them and makes the line visible. show converts the
 * world point to canvas pixels and adds the pixel offset. It then converts that point into layer
 * coordinates, sizes the panel to its preferred size and makes it visible. clear empties and hides
 * every line again.
 */
package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIInfoWindow;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * The info window of a graphical component: a headline and up to four lines of the form
 * "header text", shown in the popup layer of the component's root pane next to a point in
 * world coordinates, moved by an offset in pixels.
 */
public class NeInfoPanel extends JPanel implements NeIInfoWindow {

	private final NeGraphicalComponent component;

	private final JLabel headline = new JLabel();

	private final JLabel[] lines = new JLabel[NE_INFO_WINDOW_NOOF_LINES];

	private final String[] headers = new String[NE_INFO_WINDOW_NOOF_LINES];

	private final String[] texts = new String[NE_INFO_WINDOW_NOOF_LINES];

	private int offsetX, offsetY;

	public NeInfoPanel(NeGraphicalComponent component) {
		this.component = component;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(new Color(255, 255, 225));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
				BorderFactory.createEmptyBorder(2, 4, 2, 4)));
		headline.setFont(headline.getFont().deriveFont(Font.BOLD));
		add(headline);
		for (int i = 0; i < lines.length; i++) {
			lines[i] = new JLabel();
			lines[i].setVisible(false);
			add(lines[i]);
		}
		super.setVisible(false);
	}

	public void setHeadline(String l) {
		headline.setText(l);
	}

	/**
	 * lineNo must lie from 0 to NE_INFO_WINDOW_NOOF_LINES - 1, or the array access throws.
	 */
	public void setInfolineHeader(short lineNo, String line) {
		headers[lineNo] = line;
		updateLine(lineNo);
	}

	public void setInfolineText(short lineNo, String line) {
		texts[lineNo] = line;
		updateLine(lineNo);
	}

	/**
	 * This only toggles visibility, so a later header or text change shows the line again.
	 */
	public void setInfoline(short lineNo, boolean show) {
		lines[lineNo].setVisible(show);
	}

	private void updateLine(short lineNo) {
		String header = headers[lineNo] == null ? "" : headers[lineNo];
		String text = texts[lineNo] == null ? "" : texts[lineNo];
		// For example, header "Start:" and text "08:00" give "Start: 08:00", while a null or empty
		// header gives the text alone.
		lines[lineNo].setText(header.length() == 0 ? text : header + " " + text);
		lines[lineNo].setVisible(true);
	}

	public void clear() {
		headline.setText("");
		for (short i = 0; i < lines.length; i++) {
			headers[i] = null;
			texts[i] = null;
			lines[i].setText("");
			lines[i].setVisible(false);
		}
	}

	public void recalculateSize() {
		setSize(getPreferredSize());
		validate();
	}

	public Color setBackgroundColor(Color l) {
		Color old = getBackground();
		setBackground(l);
		return old;
	}

	/**
	 * Shows the window at the world coordinates x, y of the component, moved by the offset.
	 */
	public void show(int x, int y) {
		JRootPane root = component.getRootPane();
		// Without a root pane there is no layer to show in, so the call does nothing.
		if (root == null) {
			return;
		}
		JLayeredPane layer = root.getLayeredPane();
		// The panel is added only once; later calls reuse its place in the layer.
		if (getParent() != layer) {
			layer.add(this, JLayeredPane.POPUP_LAYER);
		}
		Point p = new Point(component.xWDToCanvasDV(x) + offsetX, component.yWDToCanvasDV(y) + offsetY);
		p = SwingUtilities.convertPoint(component.getCanvas(), p, layer);
		// The panel is sized before it is placed, so it appears at its preferred size.
		recalculateSize();
		setLocation(p.x, p.y);
		super.setVisible(true);
		repaint();
	}

	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}
}
