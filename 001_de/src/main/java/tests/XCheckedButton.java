package tests;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A checkable entry of an XJPopupMenu: a flat toggle button that looks like a menu item and runs
 * its action when clicked.
 */
public class XCheckedButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	public XCheckedButton(Action action) {
		super(action);
		setHorizontalAlignment(SwingConstants.LEFT);
		setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 8));
		setMargin(new Insets(0, 0, 0, 0));
		setContentAreaFilled(false);
		setFocusPainted(false);
		setRolloverEnabled(true);
		setFont(UIManager.getFont("MenuItem.font"));
	}
}
