package de.telrivan.common.beansupport;

/** Property editor for mark style which can be entered as a string like as
 * <code>
 * "pickmarks", "pickmarks inside", "rectangle", "rectangle inside"
 * </code>
 *
 */

public class NeDefaultMarkStyleEditor extends NeMarkStyleEditor {
	/**
	 * Constructor.
	 *
	 */
	public NeDefaultMarkStyleEditor() {
		super();
	}

	/**
	 * Get an array of tags.
	 *
	 * @return list of possible values.
	 */
	public String[] getTags() {
		// The order matches codes 0x01 to 0x04 in setAsText. Each call returns a new array.
		String[] values = {"pickmarks", "pickmarks inside", "rectangle", "rectangle inside"};
		return values;
	}

	/**
	 * Sets the value of the property as a string.
	 *
	 * @param text the string representing one of the possible mark style,
	 *             which are:
	 *             <code>"pickmarks"</code>,
	 *             <code>"pickmarks inside"</code>,
	 *             <code>"rectangle"</code>,
	 *             <code>"rectangle inside"</code>
	 */
	public void setAsText(String text)
		throws IllegalArgumentException
	{
		// Matching ignores case but needs the exact phrase, so extra spaces are rejected. Unknown
		// text throws and leaves markStyle unchanged; null text throws NullPointerException.
		if (text.equalsIgnoreCase("pickmarks")) {
			markStyle = 0x01; // Picks outside
			return;
		}
		if (text.equalsIgnoreCase("pickmarks inside")) {
			markStyle = 0x02; // Picks inside
			return;
		}
		if (text.equalsIgnoreCase("rectangle")) {
			markStyle = 0x03;
			return;
		}
		if (text.equalsIgnoreCase("rectangle inside")) {
			markStyle = 0x04;
			return;
		}
		throw new IllegalArgumentException();
	}
}
