package de.telrivan.bean.histogram;

/**
 * The result of NeHistoFunctions.checkForIntersectionPoint: a status code and, where the lines
 * meet, the point of intersection. Status 4 means the point lies inside both lines.
 * NeAbstractCurve adds the second y value where a curve begins or ends, or where one of the
 * lines is vertical.
 */
class NeCurveIntersection {

	/** the status code of the check */
	int status;

	/** the point of intersection */
	double x, y;

	/** the second y value at x; on a vertical line its start */
	double y2;

	/** on a vertical line the y value of its end */
	double y3;

	/** whether the curve ran above the reference curve before this point */
	boolean fromAbove;

	boolean isBegin, isEnd;
	boolean mainIsVertical, refIsVertical;

	/** whether y2 belongs to the reference curve */
	boolean mySecondIsRef;

	NeCurveIntersection(int status) {
		this.status = status;
	}

	/**
	 * @param slopeDirection true if the first line is less steep than the second one, so that it
	 *            comes from above
	 */
	NeCurveIntersection(int status, double x, double y, boolean slopeDirection) {
		this.status = status;
		this.x = x;
		this.y = y;
		this.fromAbove = slopeDirection;
	}

	void setSecondY(double y2) {
		this.y2 = y2;
	}

	/**
	 * Returns the other end of the vertical line at this point: its end where an area begins
	 * here, its start where an area ends here.
	 */
	double fetchY2(boolean areaBegins) {
		return areaBegins ? y3 : y2;
	}
}
