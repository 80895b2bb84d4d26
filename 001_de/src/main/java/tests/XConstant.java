package tests;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**

This interface contains application specific constants which are used in
generated menu code.

 */
public interface XConstant {

	/*
	 * JMenuItem.setIcon( EMPTY_IMAGE_ICON );
	 *
	 * causes an empty image to be displayed for the menu item which
	 * is the same size as selectable toggle menu items. This will
	 * vertically align the radio button menu items with the selectable
	 * menu items.
	 */
	public static Icon EMPTY_IMAGE_ICON = new ImageIcon( "menu_spacer.gif" );
}
