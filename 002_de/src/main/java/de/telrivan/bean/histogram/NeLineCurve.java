package de.telrivan.bean.histogram;

import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.intface.NeICurveData;
import de.telrivan.common.intface.NeICurveStyle;
import de.telrivan.common.intface.NeILabel;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;

/**
 * The class NeLineCurve draws a data curve as connected line segments.
 **/
public class NeLineCurve extends NeAbstractCurve
{
  /**
   * Constructor NeLineCurve creates a new NeLineCurve instance.
   */
  public NeLineCurve()
  {
    super();
  }


	/**
	* Constructor NeLineCurve creates a new NeLineCurve instance.
	*
	*@param curv
	*@param curveStyles
	*/
	public NeLineCurve( NeICurveData curv, NeICurveStyle[] curveStyles )
	{
		super();
		this.curveData = curv;
		// Styles keep the array order, and index 0 supplies the line colour and the label.
		this.curveStyles = new ArrayList( curveStyles.length );
		for (int i = 0; i < curveStyles.length; i++ )
		{
			this.curveStyles.add( curveStyles[i] );
		}
	}


	/**
	* Constructor NeLineCurve creates a new NeLineCurve instance.
	*/
	 public NeLineCurve( NeICurveData curveData, NeICurveStyle[] curveStyles, boolean isVisible, boolean doubleXValues )
	{
		super();
		this.curveData = curveData;
		this.curveStyles = new ArrayList( curveStyles.length );
		for ( int i = 0; i < curveStyles.length; i++ )
		{
			this.curveStyles.add( curveStyles[i] );
		}
		this.visible = isVisible;
		this.doubleXValues = doubleXValues;
	}



  /**
   * Method has the task to create the curve drawing objects in the graph.
   *
   *@param graph
   **/
  public NeDEList updateDrawingElements( NeXYGraph graph )
  {
    return updateDrawingElements( graph, 'A' );
  }


  /**
   * Method has the task to create the curve drawing objects in the graph.
   *
   *@param graph
   *@param drawMode The parameter drawMode can be 'L' only the lines are
   *      redrawn, 'F' only the fillings are redrawn, 'A' all drawing elements are
   *      redrawn.
   **/
  public NeDEList updateDrawingElements( NeXYGraph graph, char drawMode )
  {
    // Invisible curves return null rather than an empty list, and both lists stay untouched.
    if (!this.visible)
    {
      return null;
    }
    this.graph = graph;
    if (drawingElements == null)
    {
      drawingElements = new NeDEList();
      drawingElements.setPosition( 0, 0 );
    }
    if (secondaryDrawingElements == null)
    {
      secondaryDrawingElements = new NeDEList();
      secondaryDrawingElements.setPosition( 0, 0 );
    }


    NeDEList activeList;

    // Determine which list is active.
    if (drawMode == 'L')
    {
      // Lines have their own list so that an 'L' redraw keeps the fillings. Every other mode
      // clears drawingElements.
      activeList = secondaryDrawingElements;
    }
    else
    {
      activeList = drawingElements;
    }

    // Clear list. Content will be rebuild now.
    activeList.clear();

    // Draw filling areas.
    if (drawMode == 'F' || drawMode == 'A')
    {
  	for( int i = 0; i < curveStyles.size(); i++ ) {
			if( curveStyles.get(i) != null )
				fillCurveArea((NeICurveStyle)curveStyles.get(i));
		}
	}


    // Draw curve lines.
    if (drawMode == 'L' || drawMode == 'A')
    {
      NeDELine  deLine;

      // Style 0 must exist and be an NeCurveStyle.
      Color lineStyle = ((NeCurveStyle) curveStyles.get(0)).getLineStyle();
      // Draw curve line
      for (int i = 1; i < curveData.getNumberOfPoints(); i++)
      {
		// n points give n - 1 segments, and fewer than two points draw no line.
		deLine = new NeDELine();
		deLine.setColor( lineStyle );
		deLine.setStartEnd( 
		 new Point( dateToPosition( curveData.getXValueAsLong(i-1) ), 
		  valueToPosition( curveData.getYValueAsFloat(i-1) ) ), 
		 new Point( dateToPosition( curveData.getXValueAsLong(i) ),
		  valueToPosition( curveData.getYValueAsFloat(i) ) ) );
		activeList.addObject( deLine );
      }

		// Labels go on every point, the first one included.
		NeILabel label = ((NeCurveStyle) curveStyles.get(0)).getLabel();
		if( label != null ) {
			for( int i = 0; i < curveData.getNumberOfPoints(); i++ ) {
				activeList.addObject( label.createDrawingElement(
				 new Point( dateToPosition( curveData.getXValueAsLong(i)),
				 valueToPosition( curveData.getYValueAsFloat(i))), null) );
			}
		}
	}

    activeList.updateBoundingBox();
    return activeList;
  }

  /**
   * Returns a curve defined within given interval.
   *
   *@param leftBorder
   *@param rightBorder
   */
  public NeICurveData getCurvePointsInInterval( long leftBorder, long rightBorder )
  {
    // Relies on ascending x values in curveData.
    return NeHistoFunctions.getCurvePointsInInterval( curveData, leftBorder, rightBorder );
  }

}
