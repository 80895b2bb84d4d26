package tests;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * A popup menu that scrolls: the entries (XCheckedButtons) stand in a panel inside a scroll
 * pane, so a long list of values stays within the screen.
 */
public class XJPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	/** At most this many pixels high before the list scrolls. */
	private static final int MAX_HEIGHT = 400;

	private final Frame owner;
	private final JPanel entries = new JPanel();
	private final JScrollPane scrollPane = new JScrollPane(entries);

	public XJPopupMenu(Frame owner) {
		this.owner = owner;
		entries.setLayout(new BoxLayout(entries, BoxLayout.Y_AXIS));
		scrollPane.setBorder(null);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		super.add(scrollPane);
	}

	public Frame getOwner() {
		return owner;
	}

	@Override
	public Component add(Component component) {
		entries.add(component);
		Dimension size = entries.getPreferredSize();
		int width = size.width + scrollPane.getVerticalScrollBar().getPreferredSize().width;
		scrollPane.setPreferredSize(new Dimension(width, Math.min(size.height, MAX_HEIGHT)));
		return component;
	}

	/**
	 * Closes the menu.
	 */
	public void hidemenu() {
		setVisible(false);
	}
}
