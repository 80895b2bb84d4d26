/*
 * Shares one spacer icon, loaded once from a relative image file name.
 */
package de.belreto.util.layout;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public interface XConstant {

	Icon EMPTY_IMAGE_ICON = new ImageIcon("menu_spacer.gif");

}
