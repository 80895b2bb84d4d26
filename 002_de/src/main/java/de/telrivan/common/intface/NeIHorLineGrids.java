package de.telrivan.common.intface;

/**
 * Interface defining the behaviour of grids (used in chart).
 */
public interface NeIHorLineGrids {

	/**
	 * returns the line grid used to show groups in the stripe.
	 * @param level group level
	 * @return line grid
	 */
	public NeIHorLineGrid getGridForGroups(int level);


	/**
	 * returns the line grid used to show nodes in the stripe.
	 * only used if a gantt chart layouter is used.
	 * @param level node level
	 * @return line grid
	 */
	public NeIHorLineGrid getGridForNodes(int level);

	/**
	 * Returns a flag, which determines if a grid separation line should
	 * be shown, too, if the grid separates the stripes first group.
	 * Most of the time, the first group does not need a separation line,
		 * because the stripe has a border all around anyway.
	 *
	 * @return true --> first group gets a separation line
	 */
	public boolean isShowFirstSeparationLines();
	
	/**
	 * sets a flag, which determines if a grid separation line should
	 * be shown, too, if the grid separates the stripes first group.
	 * Most of the time, the first group does not need a separation line,
		 * because the stripe has a border all around anyway.
	 *
	 * @param show --> true first group gets a separation line
     */
    public void setShowFirstSeparationLines(boolean show);

}
