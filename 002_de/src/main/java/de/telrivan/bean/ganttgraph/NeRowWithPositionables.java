package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeBaseRow;

import java.util.ArrayList;
import java.util.Iterator;

/**
<p>Description: Model for row of Gantt bar graph</p>
 */

public abstract class NeRowWithPositionables extends NeBaseRow {
	// ----------------------------------------------
	protected ArrayList positionables =
		new ArrayList(4); //passive structure for keeping the positionables
	boolean recalculatingAbove = false;
	boolean recalculatingBelow = false;

	//-------------------
	public NeRowWithPositionables() {
		super();
	}
	//--------------------------------------
	public NeRowWithPositionables(int keepSpaceAbovePX, int keepSpaceBelowPX) {
		super(keepSpaceAbovePX, keepSpaceBelowPX);
	}
	//--------------------------------------
	/**
	Notification from the contained positionables.*/
	protected void updateInnerHeights(int aboveZeroLevel, int belowZeroLevel) {
		// Heights only grow here; a smaller value is ignored. With a current height of 12 above
		// zero, a report of 8 keeps 12.
		if (aboveZeroLevel > getInnerHeightAboveZero())
			setInnerHeightAboveZero(aboveZeroLevel);
		else
			if (aboveZeroLevel < getInnerHeightAboveZero())
			;
			
		if (belowZeroLevel > getInnerHeightBelowZero())
			setInnerHeightBelowZero(belowZeroLevel);
		else
			if (belowZeroLevel < getInnerHeightBelowZero())
			;
	}

	/** Recalculates the inner heights if the given heights reach the current ones.
	 *
	 */
	protected void refreshHeights(int upCast, int downCast) {
		// Only a positionable reaching the current extent can have set it, so only then is a
		// shrink attempted.
		if(upCast >= this.getInnerHeightAboveZero()) {
			//try decreasing the above zero level
			//-- otherwise it's not one of the top objects
			recalculateAbove(0);
		}
		if(downCast >= this.getInnerHeightBelowZero()) {
			//decrease the below zero level
			//-- otherwise it's not one of the bottom objects
			recalculateBelow(0);
		}
	}
	//--------------------------------------
	/**
	 Determine the space above zero level needed by the being drawn positionables.*/
	abstract protected void recalculateAbove(int upCast);
	abstract protected void recalculateBelow(int downCast);
	//---------------------------------------------  
	protected int getPositionableCount() {
		return this.positionables.size();
	}
	//--------------------------------------------
	/**
	 *  returns true if the row holds no positionables
	 *  @return boolean
	 */
	public boolean isEmpty() {
		// A null list counts as empty.
		if (this.positionables != null) {
			return this.positionables.size() < 1;
		} else
			return true;
	}

	//--------------------------------------  
	/**
	Recalculates the heights above and below zero level.*/
	public void recalculateHeights() {
		recalculateAbove(0);
		recalculateBelow(0);
	}

	//--------------------------------------------
	Iterator iteratePositionables() {
		if(this.positionables == null) {
			this.positionables = new ArrayList(4);
		}
		return this.positionables.iterator();
	}
	//--------------------------------------------------
	public void recalculateHeights(
		int minAbove,
		int minBelow,
		int maxAbove,
		int maxBelow) {

		//--
		if ((minAbove < 0) || (minBelow < 0)) {
			this.recalculateHeights();
		} else {
			//--
			if(!this.recalculatingAbove) {
				// ask for new size only if not already in process
				if (minAbove != this.getInnerHeightAboveZero()) {
					if (minAbove > this.getInnerHeightAboveZero()) {
						this.setInnerHeightAboveZero(minAbove);
					} else {
						// A shrink is tried only when the maximum is unknown (negative) or equals
						// the current height. With a current height of 20 and minAbove 10, a
						// maxAbove of 20 recalculates, while 15 keeps 20.
						if ((maxAbove < 0)
							|| (maxAbove == this.getInnerHeightAboveZero())) {
							//try to reduce the size:
							this.recalculatingAbove = true;
							try {
								this.recalculateAbove(0);
							} finally {
								this.recalculatingAbove = false;
							}
						} //else no reduction in size possible.
					}
				}
			}

			//--
			if(!this.recalculatingBelow) {
				if (minBelow != this.getInnerHeightBelowZero()) {
					if (minBelow > this.getInnerHeightBelowZero()) {
						this.setInnerHeightBelowZero(minBelow);
					} else {
						if ((maxBelow < 0)
							|| (maxBelow == this.getInnerHeightBelowZero())) {
							//try to reduce the size:
							this.recalculatingBelow = true;
							try {
								this.recalculateBelow(0);
							} finally {
								this.recalculatingBelow = false;
							}
						} //else no reduction in size possible.
					}
				}
			}
		}
		return;
	}
}
