/*
 * Declares read access to one bar format's shape, pattern, colour, start and finish icons, a field
 * lookup by position, and its raw bytes.
 */
package de.belreto.util.msproj.mpp;

public interface GenericBarType {

	public static final int LEFT=0;
	public static final int RIGHT=1;
	public static final int TOP=2;
	public static final int DOWN=3;
	public static final int INNER=4;


	public int getBarShape();
	public int getBarPattern();
	public int getBarColor();
	public int getStartIcon();
	public int getStartIconColor();
	public int getFinishIcon();
	public int getFinishIconColor();

	public int getFieldAtPosition(int position);
	public byte[] getData();

}
