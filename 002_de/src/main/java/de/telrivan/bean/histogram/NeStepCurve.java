package de.telrivan.bean.histogram;

import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.intface.NeICurveData;
import de.telrivan.common.intface.NeICurveStyle;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.persistence.NePProperties;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;

//----------------------------------------------------------------------------
/**
 * The class NeStepCurve generates a step curve.
 * The interpolation points of the curve are drawn
 * relative to the value to the left or right of them
 * depending on the setting of the referencePoint.
 **/
public class NeStepCurve extends NeAbstractCurve
{
 /**
  * Changing this value makes previously serialized instances unreadable.
  */
 static final long serialVersionUID = -4237898864120030731L;
/**
   * the reference point for the curve, values between 0.0 and 1.0
   * are allowed, 1.0 by default
   * values closer to 0 mean a closer distance to the lefthand point
   **/
  double referencePoint = 1.0;

    //------------------------------------------------------------------------
    /**
     * Constructor NeStepCurve creates a new NeStepCurve instance.
     **/
    public NeStepCurve()
    {
        super();
    }

    //------------------------------------------------------------------------
    /**
     * Constructor NeStepCurve creates a new NeStepCurve instance.
     *
     *@param  curv
     *@param  curveStyles
     */
    public NeStepCurve( NeICurveData curv, NeICurveStyle[] curveStyles )
    {
	    super();
	   	this.curveData = curv;
	   	this.curveStyles = new ArrayList( curveStyles.length );
	   	for (int i = 0; i < curveStyles.length; i++ )
	   	{
	   		this.curveStyles.add( curveStyles[i] );
	   	}
    }

    //------------------------------------------------------------------------
    /**
     * Constructor NeStepCurve creates a new NeStepCurve instance.
     */
    public NeStepCurve( NeICurveData curveData, NeICurveStyle[] curveStyles, 
			float referencePoint, 
			boolean isVisible, boolean doubleXValues )
    {
	    super();
	    this.curveData = curveData;
		this.curveStyles = new ArrayList( curveStyles.length );
	    for ( int i = 0; i < curveStyles.length; i++ )
	    {
	    	this.curveStyles.add( curveStyles[i] );
	    }
	    // The float is widened to double, so 0.1f is stored as about 0.100000001.
	    setReferencePoint( referencePoint );
	    this.visible = isVisible;
	    this.doubleXValues = doubleXValues;
    }
	//------------------------------------------------------------------------
	/**
	 * Method has the task to create the curve drawing objects in the graph.
	 *
	 *@param  graph
	 */
	public NeDEList updateDrawingElements(NeXYGraph graph)
	{
	    return updateDrawingElements(graph, 'A');
	}

    //------------------------------------------------------------------------
    /**
     * Method has the task to create the curve drawing objects in the graph.
     *
     *@param  graph
     *@param  drawMode
     */
    public NeDEList updateDrawingElements(NeXYGraph graph, char drawMode)
    {
        // Returns null rather than an empty list when invisible.
        if (!this.visible)
        {
            return null;
        }

	    this.graph = graph;

        if (drawingElements == null)
        {
            drawingElements = new NeDEList();
            drawingElements.setPosition(0, 0);
        }
        if (secondaryDrawingElements == null)
        {
            secondaryDrawingElements = new NeDEList();
            secondaryDrawingElements.setPosition(0, 0);
        }

        NeDEList activeList;
        NeILabel label;

      // Determine which list is active.
        if (drawMode == 'L')
        {
            // 'L' uses the secondary list so that a line redraw keeps the fillings.
            activeList = secondaryDrawingElements;
        } else
        {
		    activeList = drawingElements;
        }

        // Clear list. Content will be rebuild now.
        activeList.clear();

	   // Draw filling areas.
	   if( drawMode == 'F' || drawMode == 'A' )
	   {
		   for( int i = 0; i < curveStyles.size(); i++ )
		   {
			   if( curveStyles.get(i) != null ) {
					fillCurveArea((NeICurveStyle) curveStyles.get(i));
			   }
		   }
	   }

        Color	lineStyle;
        int	  	i;
        float 	yValue;
        float 	prevYValue;
        long	xLong;
        long	prevXLong;


        // Draw curve.
        if (drawMode == 'L' || drawMode == 'A')
        {
            NeDELine  deLine;

            // Draw curve line

            for (i = 1; i < curveData.getNumberOfPoints(); i++)
            {
                // Each pair of points draws three lines: flat at the previous y to the step x,
                // vertical to the new y, then flat to the new x. With the base line, 4 points make
                // 10 lines, and a single point draws none.
                prevYValue = curveData.getYValueAsFloat(i-1);
                yValue = curveData.getYValueAsFloat(i);

                prevXLong = curveData.getXValueAsLong(i-1);
                xLong = curveData.getXValueAsLong(i);

                // The step lies referencePoint of the way from prevXLong to xLong, and each
                // product is truncated separately. For example, 1000, 2000 and 0.25 give 750 + 500
                // = 1250, while 1.0 puts the step at xLong. Values outside 0 to 1 are not rejected
                // and move the step outside the interval.
                long referenceXLong = (long)((1-referencePoint) * prevXLong) +
										(long)(referencePoint * xLong);

                // Style 0 must be an NeCurveStyle. A null colour skips all lines, but labels are
                // still drawn.
                lineStyle = ((NeCurveStyle) curveStyles.get(0)).getLineStyle();

                if( lineStyle != null )
                {

                    // Drawn once, from y = 0 up to the first point, so the curve starts on the
                    // base line.
                    if (i == 1)
                    {
                        final float baseLine = 0.0f;

                       // first vertical line from the base line up to the first point
		                deLine = new NeDELine();
		                deLine.setColor(lineStyle);

			            deLine.setStartEnd(new Point(dateToPosition(prevXLong), valueToPosition(baseLine)),
				            new Point(dateToPosition(prevXLong), valueToPosition(prevYValue)));

			            activeList.addObject(deLine);

                    }

	                // draw line from point
	                deLine = new NeDELine();
	                deLine.setColor( lineStyle );

                    final double rf = referencePoint;
			        deLine.setStartEnd(new Point(dateToPosition(prevXLong), valueToPosition(prevYValue)),
				                       new Point(dateToPosition(referenceXLong), valueToPosition(prevYValue)));
            
			        activeList.addObject( deLine );

	                // vertical step to the value of the actual point
	                deLine = new NeDELine();
	                deLine.setColor(lineStyle);

			        deLine.setStartEnd(new Point(dateToPosition(referenceXLong), valueToPosition(prevYValue)),
				                       new Point(dateToPosition(referenceXLong), valueToPosition(yValue)));
			        activeList.addObject(deLine);

			        // and connect to the actual point
			        deLine = new NeDELine();
			        deLine.setColor(lineStyle);

			        deLine.setStartEnd(new Point(dateToPosition(referenceXLong), valueToPosition(yValue)),
			        	                new Point(dateToPosition(xLong), valueToPosition(yValue)));
			        activeList.addObject(deLine);
                }
            }

            // Labels sit on the data points, not on the step corners.
            label = ((NeCurveStyle) curveStyles.get(0)).getLabel();
            if( label != null )
            {
          	  	for( i = 0; i < curveData.getNumberOfPoints(); i++ )
          	  	{
					activeList.addObject(label.createDrawingElement(
					 new Point( dateToPosition( curveData.getXValueAsLong(i)),
					 valueToPosition( curveData.getYValueAsFloat(i))), null));
			    }
		    }

        }

        activeList.updateBoundingBox();
        return activeList;
    }

    //------------------------------------------------------------------------
    /**
     * Returns the interpolation points of the step curve.
     *
     */
    public NeICurveData getCurvePoints()
    {
        // Builds a new array on every call.
        return getAllPoints();
    }

    //------------------------------------------------------------------------
    /**
     * Returns a curve defined within given interval.
     *
     *@param  leftBorder
     *@param  rightBorder
     */
    public NeICurveData getCurvePointsInInterval(long leftBorder, long rightBorder)
    {
        // extend curve data for the calculation.
        NeArrayCurveData arrayCurveData = getAllPointsExtended();
        // The extended points include the base-line runs only once graph is set. The interval
        // filter expects ascending x.
        return NeHistoFunctions.getCurvePointsInInterval( arrayCurveData, leftBorder, rightBorder );
    }

    //------------------------------------------------------------------------
    /**
     * Returns the interpolation points of the curve.
     */
    public NeArrayCurveData getAllPoints()
    {
        long prevXValue;
        long xValue;
        float yValue;

        NeArrayCurveData NeArrayCurveData = new NeArrayCurveData();
        long referenceXLong;

        // Zero points give an empty result, and one point gives only that point.
        if(curveData.getNumberOfPoints() > 0) {
	        NeArrayCurveData.addValue(curveData.getXValueAsLong(0), curveData.getYValueAsFloat(0));

	        for( int i = 1; i < curveData.getNumberOfPoints(); i++ )
	        {
	            yValue = curveData.getYValueAsFloat(i-1);
	            yValue = curveData.getYValueAsFloat(i);

	            prevXValue = curveData.getXValueAsLong(i-1);
	            xValue = curveData.getXValueAsLong(i);
	            referenceXLong = (long)((1-referencePoint) * prevXValue) + (long)(referencePoint * xValue);

	            // Both corners of a step share referenceXLong, first with the previous y and then
	            // with the new y. Points (0, 5) and (10, 7) with referencePoint 1.0 give (0, 5),
	            // (10, 5), (10, 7), (10, 7).
	            NeArrayCurveData.addValue( referenceXLong,
	            	 curveData.getYValueAsFloat(i-1)) ;
	            NeArrayCurveData.addValue( referenceXLong,
	            	 curveData.getYValueAsFloat(i) );

	            // The last data point closes the final flat run. With referencePoint 1.0 it
	            // repeats the last corner.
	            if( i == curveData.getNumberOfPoints() - 1 )
	           	{
	                NeArrayCurveData.addValue(
	                 	curveData.getXValueAsLong(i),
	                	curveData.getYValueAsFloat(i) );
            	}
            }
        }
        return NeArrayCurveData;
    }

    //------------------------------------------------------------------------
    /**
     * returns an extended set of interpolation points for this step curve.
     * In contrast to getAllPoints() this is used especially to display
     * overlay stacks of step curves and should not be used for other functions
     * since additional points are added that do not originate from the data
     * at hand.
     *
     */
    public NeArrayCurveData getAllPointsExtended()
    {
        int    i;
        long   prevXValue;
        long   xValue;
        float  yValue;

        NeArrayCurveData NeArrayCurveData = new NeArrayCurveData();
        long referenceXLong;

        // graph is set only by updateDrawingElements, so before the first draw no base-line points
        // are added at either end.
        if(graph != null && curveData.getNumberOfPoints() > 0){
            // Runs along y = 0 from the graph start to the first x, then rises, so stacked step
            // curves close on the base line.
            NeArrayCurveData.addValue( graph.getStartXValue(), 0F );
            NeArrayCurveData.addValue( curveData.getXValueAsLong( 0 ), 0F );
        }
        // Zero points give an empty result, as in getAllPoints.
        if( curveData.getNumberOfPoints() == 0 )
        {
            return NeArrayCurveData;
        }
        NeArrayCurveData.addValue( curveData.getXValueAsLong( 0 ), 
        	curveData.getYValueAsFloat( 0 ) );

        for(i=1; i< curveData.getNumberOfPoints(); i++)
        {
            yValue = curveData.getYValueAsFloat(i-1);
            yValue = curveData.getYValueAsFloat(i);

            prevXValue = curveData.getXValueAsLong( i - 1 );
            xValue = curveData.getXValueAsLong(i);
            referenceXLong = (long)((1-this.referencePoint) * prevXValue) + (long)(this.referencePoint * xValue);

            NeArrayCurveData.addValue( referenceXLong, 
            	curveData.getYValueAsFloat( i - 1 ));
            NeArrayCurveData.addValue( referenceXLong, 
            	curveData.getYValueAsFloat(i));

            if( i == curveData.getNumberOfPoints() - 1 )
           	{
                NeArrayCurveData.addValue( 
                	curveData.getXValueAsLong( i ),
                	curveData.getYValueAsFloat( i ) );
            }
        }

        if( graph != null )
        {
            // Drops to 0 at the last x and runs along the base line to the graph end.
            NeArrayCurveData.addValue( 
            	curveData.getXValueAsLong( curveData.getNumberOfPoints() - 1 ), 
            	0F );
            NeArrayCurveData.addValue( graph.getEndXValue(), 0F );
        }
        return NeArrayCurveData;
    }

    //------------------------------------------------------------------------
    /**
     * Sets the position of the reference point.
     *
     *@param  referencePoint
     */
    public void setReferencePoint( float referencePoint )
    {
        // No range check, and the float is widened as in the constructor.
        this.referencePoint = referencePoint;
    }

	//------------------------------------------------------------------------
	/**
	 * Sets the position of the reference point.
	 *
	 *@param  referencePoint
	 */
	public void setReferencePoint( double referencePoint )
	{
	    // No range check, so values outside 0 to 1 move each step outside its interval.
	    this.referencePoint = referencePoint;
	}

    //------------------------------------------------------------------------
    /**
     * Returns the position of the reference point.
     */
    public double getReferencePoint()
    {
        return referencePoint;
    }


    public NePProperties getProperties(int index)
    {
        NePProperties props = super.getProperties(index);
        props.addProperty("ReferencePoint").build();
        return props;
    }

}
