package de.telrivan.bean.histogram;

import de.telrivan.common.intface.NeICurveData;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NeHistoFunctions
{

    /**
     * Returns a long integer containing the date.
     *
     * @param d day of month
     * @param m month, starting with 1
     * @param y year
     * @return the date in milliseconds
     */
    public static long getLongDate(int d, int m, int y)
    {
    	// GregorianCalendar counts months from 0, hence m - 1. The result is midnight in the
    	// default time zone. Out-of-range days roll over, so d = 32, m = 1 gives the 1st of
    	// February.
    	Calendar c;
        c = new GregorianCalendar(y, m - 1, d);
        return c.getTime().getTime();
    }


    /**
     * Returns a curve defined within given interval.
     *
     * @param curve
     * @param leftBorder
     * @param rightBorder
     * @return the points of the curve within the interval
     */
    public static NeICurveData getCurvePointsInInterval(NeICurveData curve, long leftBorder, long rightBorder)
    {
        // Expects x values in ascending order, and both borders are inclusive. If no point reaches
        // leftBorder, or leftBorder > rightBorder, the result is an empty curve.
        NeArrayCurveData arrayCurve = new NeArrayCurveData();
        long xValue;
        int  i=0;
		
        // find first point to display
        for (i = 0; i < curve.getNumberOfPoints(); i++)
        {
            // Leaves i at the first point with x >= leftBorder, or at the point count if there is
            // none. The next loop continues from there.
            if (curve.getXValueAsLong(i) >= leftBorder) break;
        }

        // add points within interval.
        for (i = i ; i < curve.getNumberOfPoints(); i++)
        {
            xValue = curve.getXValueAsLong(i);
			// Stops at the first point past rightBorder, which relies on ascending x.
			if( xValue > rightBorder ) break;
            if( xValue <= rightBorder )
				arrayCurve.addValue( xValue, curve.getYValueAsFloat(i) );
        }
        return arrayCurve;
    }





    /**
     * Check for an intersection point of two lines.
     * Line 1 has the point coordinates (x1|y1) (x2|y2)
     * Line 2 has the point coordinates (x3|y3) (x4|y4)
     */
    public static NeCurveIntersection checkForIntersectionPoint(double x1, double y1, double x2, double y2,
                     double x3, double y3, double x4, double y4)
    {
        // All fixed thresholds below are in scaled x units. Scaling by 1e-7 turns one day in
        // milliseconds (86,400,000) into 8.64, and makes the 0.0001 extent limit equal to 1000 ms.
        // Returned x values are multiplied by 1e7 again.
        final double tollerance = 1E-6; // tolerance for the inside checks of the intersection point
		
        // scale the x coordinates down, the resulting x value is scaled back
        x1 *= 1e-7d;
        x2 *= 1e-7d;
        x3 *= 1e-7d;
        x4 *= 1e-7d;
		
        /**
         * Section 1
         * Check for line limits!
         */
        if (x1 < x3 && x2 < x3 && x1 < x4 && x2 < x4)
        {
            // line 1 is left of line 2
            return new NeCurveIntersection(0);
        }
        // As with the test above, any disjoint x or y range returns code 0 with no coordinates.
        if (x1 > x3 && x2 > x3 && x1 > x4 && x2 > x4)
        {
            // line 1 is right of line 2
            return new NeCurveIntersection(0);
        }
        if (y1 < y3 && y2 < y3 && y1 < y4 && y2 < y4)
        {
            // line 1 is under line 2
            return new NeCurveIntersection(0);
        }
        if (y1 > y3 && y2 > y3 && y1 > y4 && y2 > y4)
        {
            // line 1 is over line 2
            return new NeCurveIntersection(0);
        }

        // special cases: both lines overlap
        if (x1 == x3 && y1 == y3 && x2 == x4 && y2 == y4)
        {
            // Only identical endpoints in the same order count here. Reversed or partial overlaps
            // are decided in section 6.
            return new NeCurveIntersection(13);
        }
        // special cases: line 1 is a single point
		 if( x1 == x2 && y1 == y2) {
            // Codes 5 and 7 carry no coordinates. Equality is exact, so near-zero lengths continue
            // to the sections below.
            return new NeCurveIntersection(5);
		}
		
		// line 2 is a single point
		if( x3 == x4 && y3 == y4) {
            return new NeCurveIntersection(7);
		}
		
		/**
		 * Section 2
		 * Calculate slope direction
		 */
		// define slope direction
		boolean slopeDirection = (( y2 - y1 ) / ( x2 - x1 ) < ( y4 - y3 ) / ( x4 - x3 ));

		/**
		 * Section 3
		 * Secondly calculate precision
		 */
		// get the absolute extent of each line in x and y
		double t1=x2-x1;
		// t is the x extent and l the y extent. Together they decide which line counts as vertical
		// and which axis the inside test uses.
		if(t1<0) {
			t1=x1-x2;
		}
		double t2=x4-x3;
		if(t2<0) {
			t2=x3-x4;
		}
		double l1=y2-y1;
		if(l1<0) {
			l1=y1-y2;
		}
		double l2=y4-y3;
		if(l2<0) {
			l2=y3-y4;
		}
						
		
		/**
		 * Section 4
		 * Check in any combination of real lines and vertical lines
		 *	
		 *  we check by looking at the difference in slopes
		*/
		for (int slopecheck=0;slopecheck<1;++slopecheck) {
			// The loop runs once and exists only so that break can hand nearly parallel lines to
			// section 6. Entered when at least one line has an x extent of 0.0001 or more.
			if( t1 >= 0.0001 || t2 >= 0.0001) {
				int isinside = 1;
				double intersectX;
				double intersectY;
				
				if( t1 >= 0.0001 ) {
					if( t2 >= 0.0001 ) {
						// Section 4.1
						// This is the expected behaviour if two lines have concrete slopes
						double m1 = ( y2 - y1 ) / ( x2 - x1 );
						double m2 = ( y4 - y3 ) / ( x4 - x3 );
						double slopeDiff = m2 - m1;
						if( slopeDiff < 0 ) {
							slopeDiff = m1 - m2;
						}
						// parallel lines are handled in section 6
						if( slopeDiff < 0.0001 ) {
							break;
						}
						
						// intersection point
						intersectX = ( y1 - y3 - m1 * ( x1 - x3 ) ) / ( m2 - m1 ) + x3;
						intersectY = y1 + m1 * ( intersectX - x1 );
					} else {
						// Section 4.2
						// line 2 is vertical
						intersectX = x3;
						intersectY = y1 + ( y2 - y1 ) / ( x2 - x1 ) * ( x4 - x1 );
					}
				} else {
					// Section 4.3
					// line 1 is vertical
					intersectX = x1;
					// Reached only with t2 >= 0.0001, so x4 - x3 is not near zero.
					intersectY = y3 + ( y4 - y3 ) / ( x4 - x3 ) * ( x1 - x3 );
				}
			
			
				/**
				 * Section 5
				 * check if intersection is inside
				 */
				// Section 5.1
				// check if intersection point is inside line one
				if( t1 <= l1 ) {
					// The product is zero or negative when the value lies between the endpoints,
					// and the tolerance admits slight overshoot. Steep lines are tested in y, flat
					// lines in x.
					if( ( intersectY - y1 ) * ( intersectY - y2 ) <= tollerance ) {
						isinside = 2;
					}
				} else {
					if( ( intersectX - x1 ) * ( intersectX - x2 ) <= tollerance ) {
						isinside = 2;
					}
				}
			
				// Section 5.2
				// check if intersection point is inside line two
				if( t2 <= l2 ) {
					if( ( intersectY - y3 ) * ( intersectY - y4 ) <= tollerance ) {
						isinside += 4;
					}
				} else {
					if( ( intersectX - x3 ) * ( intersectX - x4 ) <= tollerance ) {
						isinside += 4;
					}
				}
				
				// Only x is scaled back, because y was never scaled.
				return new NeCurveIntersection(isinside, 1e7d * intersectX, intersectY, slopeDirection);
			}
		}
		
		/**
		 * Section 6
		 * parallel lines or lines without x extent:
		 * check if both lines lie on the same straight line
		 */
		double intersectX = 0.0;
		double intersectY = 0.0;
		// Without collinearity the result is 12 at (0, 0).
		int isinside = 12;
		double length1 = Math.sqrt( t1 * t1 + l1 * l1 );
		if( Math.abs( ( x2 - x1 ) / length1 * ( y3 - y1 ) - ( y2 - y1 ) / length1 * ( x3 - x1 ) ) <= 0.0001 ) {
			// distance between the start points
			double dy13 = y3 - y1;
			double dx13 = x3 - x1;
			double dist13 = Math.sqrt( dy13 * dy13 + dx13 * dx13 );
			// distance between the end points
			double dy24 = y4 - y2;
			double dx24 = x4 - x2;
			double dist24 = Math.sqrt( dy24 * dy24 + dx24 * dx24 );
			double length2 = Math.sqrt( t2 * t2 + l2 * l2 );
			
			// Start points coincide. Differing ends give 13. Otherwise the result is 4 at (x3, y3)
			// if the end distance equals both lengths, else 14.
			if( dist13 < 0.001 ) {
				if( dist24 >= 0.001 ) {
					return new NeCurveIntersection(13, 1e7d * intersectX, intersectY, slopeDirection);
				}
				if( Math.abs( dist24 - length1 - length2 ) < 0.001 ) {
					return new NeCurveIntersection(4, 1e7d * x3, y3, slopeDirection);
				}
				return new NeCurveIntersection(14, 1e7d * intersectX, intersectY, slopeDirection);
			}
			// Only the ends coincide. The result is 4 at (x3, y3) if the start distance equals
			// both lengths, else 17.
			if( dist24 < 0.001 ) {
				if( Math.abs( dist13 - length1 - length2 ) < 0.001 ) {
					return new NeCurveIntersection(4, 1e7d * x3, y3, slopeDirection);
				}
				return new NeCurveIntersection(17, 1e7d * intersectX, intersectY, slopeDirection);
			}
			
			// distance between end point of line 1 and start point of line 2
			double dy23 = y3 - y2;
			double dx23 = x3 - x2;
			double dist23 = Math.sqrt( dy23 * dy23 + dx23 * dx23 );
			// distance between start point of line 1 and end point of line 2
			double dy14 = y4 - y1;
			double dx14 = x4 - x1;
			double dist14 = Math.sqrt( dy14 * dy14 + dx14 * dx14 );
			
			if( dist23 < 0.001 ) {
				if( dist14 >= 0.001 ) {
					return new NeCurveIntersection(13, 1e7d * intersectX, intersectY, slopeDirection);
				}
				if( Math.abs( dist14 - length1 - length2 ) < 0.001 ) {
					return new NeCurveIntersection(4, 1e7d * x3, y3, slopeDirection);
				}
				return new NeCurveIntersection(16, 1e7d * intersectX, intersectY, slopeDirection);
			}
			if( dist14 < 0.001 ) {
				if( Math.abs( dist23 - length1 - length2 ) < 0.001 ) {
					return new NeCurveIntersection(4, 1e7d * x3, y3, slopeDirection);
				}
				return new NeCurveIntersection(15, 1e7d * intersectX, intersectY, slopeDirection);
			}
			
			// Collinear lines with no shared endpoint are reported as 4 at (x3, y3), whether or
			// not they overlap.
			intersectX = x3;
			intersectY = y3;
			isinside = 4;
		}
	
		return new NeCurveIntersection(isinside, 1e7d * intersectX, intersectY, slopeDirection);
    } // end checkForIntersectionPoint

    /**
	* Format a double value that represents a DateTime (in milliseconds) into a string.
	*
	*@param	ut - the value to format
	*
	*@return		the formatted string 
	**/
	public static String format(double ut)
	{
		// The cast drops fractions of a millisecond. The format uses MEDIUM date and SHORT time in
		// the default locale and time zone.
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.SHORT).format(new Date((long)ut));
	}
}
