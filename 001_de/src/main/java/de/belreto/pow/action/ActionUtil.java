package de.belreto.pow.action;

import javax.swing.ImageIcon;

/**
 * All {@link Action} related helpful methods.
 * 
 * 
 */
public class ActionUtil {

	private ActionUtil() {
	}

	/**
	 * Will help to generate the correct image for this icon. The <i>name</i>
	 * should be place ind the directory <i>/img/icons</i>.
	 * 
	 * @param name name of the icon
	 * 
	 * @return the generated ImageIcon for the given name
	 */
	static ImageIcon getIcon(String name) {
		// The leading slash makes the path absolute on the classpath, so CentralAction's package
		// does not affect where the icon is found.
		return new ImageIcon(CentralAction.class.getResource("/img/icons/" + name));
	}
}
