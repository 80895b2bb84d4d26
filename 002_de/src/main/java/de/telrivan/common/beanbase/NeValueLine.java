/*
 * Adds a vertical line at the time value in `value` to a drawing element list, measured against
 * the time based component reached through the grids. setVertLineGrids must be called before draw,
 * since every date and extent lookup dereferences the grids.
 */
package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.intface.NeILineAttributes;
import de.telrivan.common.intface.NeIVertLineGrid;
import de.telrivan.common.intface.NeIVertLineGrids;

import java.io.Serializable;

/**
 * NeValueLine draws a vertical line at a date value of the time based component.
 */
public class NeValueLine extends NeLineAttributes
	implements NeIVertLineGrid, NeILineAttributes, Serializable {
	static final long serialVersionUID = -4237898864120030731L;

	private long value;
	private NeVertLineGrids vertLineGrids;

	/**
	 * Adds a vertical line over the full extent to the list, if the value lies
	 * between start and end date.
	 */

	public void draw(NeDEList des) {
		// Both bounds are inclusive, so a value equal to the start or end date still draws;
		// outside them nothing is added.
		if (value >=  startDate() && value <= endDate()) {
			// The x position is the value converted to weekday coordinates, and y runs from 0 to
			// the component's full weekday extent.
			int x1 = weekdayOf(value);
			int y1 = 0;
			int x2 = x1;
			int y2 = extentWeekdays();
	
			NeDELine de = new NeDELine();
			de.setStartEnd(x1, y1, x2, y2);
			de.setColor(getLineColor());
			de.setStyle(getLineType());
			de.setWidth(getLineThickness());
			
			des.addObject(de);
		}	
	}

	public void setVertLineGrids(NeIVertLineGrids grids) {
		// Grids of any other NeIVertLineGrids class fail this cast with a ClassCastException.
		this.vertLineGrids = (NeVertLineGrids) grids;
	}

	public NeIVertLineGrids getVertLineGrids() {
		return vertLineGrids;
	}

	public void setValue(long newValue) {
		long oldValue = this.value;
		this.value = newValue;
		
		// Listeners receive the old and new values as boxed Longs; the object is then marked as
		// modified.
		propertyChangeSupport.firePropertyChange("value", new Long(oldValue), new Long(newValue));
		setModified(true);
	}

	public long getValue() {
		return value;
	}

	private int weekdayOf(long millis) {
		return vertLineGrids.getTimeBasedComponent().dateToWd(millis);
	}
	
	private long startDate() {
		return vertLineGrids.getTimeBasedComponent().getStartDate();
	}

	long endDate() {
		return vertLineGrids.getTimeBasedComponent().getEndDate();
	}

	int extentWeekdays() {
		return vertLineGrids.getTimeBasedComponent().getExtentWD();
	}
}
