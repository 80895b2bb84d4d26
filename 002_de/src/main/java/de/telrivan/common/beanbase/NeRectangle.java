package de.telrivan.common.beanbase;

import java.awt.Rectangle;

/**
 * Rectangle helpers.
 */
public class NeRectangle {

	/**
	 * @return true if both rectangles share an area; rectangles that only touch do not
	 */
	public static boolean intersects(Rectangle a, Rectangle b) {
		return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
	}
}
