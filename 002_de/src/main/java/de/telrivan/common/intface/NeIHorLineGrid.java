package de.telrivan.common.intface;

/**
 * Interface defining the behaviour of a single hor line grid (used in chart).
 */
public interface NeIHorLineGrid extends NeILineAttributes {

	/**
	 * set after how many elements a grid lines is drawn.
	 * e.g. a value of 4 means that every fourth element has a grid line.
	 * A negative value means that the last element has a grid line.
	 * A value of zero means, no grid line.
	 * @param of no of elements after a line is drawn
	 */
	public void setNoOfElementsBetweenLines(int of);
	
	/**
	 * returns a value for grid line creation
	 * e.g. a value of 4 means that every fourth element has a grid line.
	 * A negative value means that the last element has a grid line.
	 * A value of zero means no grid line.
	 * @return no of elements after a line is drawn
	 */
	public int getNoOfElementsBetweenLines();

}
