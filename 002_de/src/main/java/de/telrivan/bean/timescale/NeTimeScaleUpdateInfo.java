package de.telrivan.bean.timescale;

import de.telrivan.common.intface.NeITimeAxis;

/**
 * A mutable record passed down through the section and ribbon updates.
 * NeTimeScaleSection.updateDrawingElements overwrites sectionStartDate and currentIndex. After
 * that call they hold the clamped start and the last ribbon's index, not the values the caller
 * set. Until they are set, the indexes and dates are 0 and the axis is null.
 */
public class NeTimeScaleUpdateInfo {

	/**
	 * The time axis to be used as the main (or horizontal) driving scale for
	 * this update operation. It's supposed to be the top scale.
	 */
	private NeITimeAxis timeAxis;

	/**
	 * The index of the section whose representation is being updated.
	 */
	private int sectionIndex;

	/**
	 * The index of the ribbon whose representation is being updated.
	 */
	private int currentIndex;

	/**
	 * The start date of this section. This may differ from the start date of
	 * the top axis.
	 */
	private long sectionStartDate;

	/**
	 * The end date of this section. This may differ from the end date of the
	 * top axis.
	 */
	private long sectionEndDate;

	/**
	 * The start of the update region in logical coordinates. This coordinate is
	 * relative to the origin of the current section.
	 */
	private int xUpdateStartWD;

	/**
	 * The end of the update region in logical coordinates. This coordinate is
	 * relative to the origin of the current section.
	 */
	private int xUpdateEndWD;

	/**
	 * Set the time axis that will drive this update operation. This is
	 * supposed to be the top (time) axis.
	 *
	 * @aTimeAxis The new time axis.
	 */
	public void setTimeAxis(
				NeITimeAxis aTimeAxis) {

		// This must be set before a section update. The section calls the axis without a null
		// check.
		timeAxis = aTimeAxis;
	}

	/**
	 * Return the time axis that will drive this update operation. This is
	 * supposed to be the top (time) axis.
	 *
	 * @return The current time axis.
	 */
	public NeITimeAxis getTimeAxis() {
		return timeAxis;
	}

	/**
	 * Set the index of the section whose representation is being updated.
	 *
	 * @newIndex The new section index.
	 */
	public void setSectionIndex(int newIndex) {
		sectionIndex = newIndex;
	}

	/**
	 * Return the index of the section whose representation is being updated.
	 *
	 * @return The current section index.
	 */
	public int getSectionIndex() {
		return sectionIndex;
	}

	/**
	 * Set the index of the ribbon whose representation is being updated.
	 *
	 * @newIndex The new ribbon index.
	 */
	public void setCurrentIndex(int newIndex) {
		// A section update reads this as the position in the parent list first, then sets it to
		// each ribbon's index in turn.
		currentIndex = newIndex;
	}

	/**
	 * Return the index of the ribbon whose representation is being updated.
	 *
	 * @return The current ribbon index.
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Set the time axis time corresponding to the start of the current section.
	 *
	 * @newDate The start date of this section.
	 */
	public void setSectionStartDate(long newDate) {
		// A section update replaces this value with the start clamped to the previous separation
		// date.
		sectionStartDate = newDate;
	}

	/**
	 * Return the start date of this section. This may differ from the start
	 * date of the top axis.
	 *
	 * @return The current section start date.
	 */
	public long getSectionStartDate() {
		return sectionStartDate;
	}

	/**
	 * Set the time axis time corresponding to the end of the current section.
	 *
	 * @newDate The end date of this section.
	 */
	public void setSectionEndDate(long newDate) {
		sectionEndDate = newDate;
	}

	/**
	 * Return the end date of this section. This may differ from the end
	 * date of the top axis.
	 *
	 * @return The current section end date.
	 */
	public long getSectionEndDate() {
		return sectionEndDate;
	}

	/**
	 * Set the start of the update region in logical coordinates. This
	 * coordinate is relative to the origin of the current section.
	 *
	 * @xUpdateStartWD The new value of the start of the update area.
	 */
	public void setXUpdateStartWd(int xUpdateStartWD) {
		// The value is relative to the section origin, not to the whole time scale.
		this.xUpdateStartWD = xUpdateStartWD;
	}

	/**
	 * Return the start of the update region in logical coordinates. This
	 * coordinate is relative to the origin of the current section.
	 *
	 * @return The current value of the start of the update area.
	 */
	public int getXUpdateStartWd() {
		return xUpdateStartWD;
	}

	/**
	 * Set the end of the update region in logical coordinates. This
	 * coordinate is relative to the origin of the current section.
	 *
	 * @xUpdateEndWD The new value of the end of the update area.
	 */
	public void setXUpdateEndWd(int xUpdateEndWD) {
		this.xUpdateEndWD = xUpdateEndWD;
	}

	/**
	 * Return the end of the update region in logical coordinates. This
	 * coordinate is relative to the origin of the current section.
	 *
	 * @return The current value of the end of the update area.
	 */
	public int getXUpdateEndWd() {
		return xUpdateEndWD;
	}
}
