package de.telrivan.common.intface;

import de.telrivan.bean.histogram.NeXYGraph;
import de.telrivan.common.drawingelement.NeDEList;

/**
 * Interface to implement a curve.
 */
public interface NeICurve 
{
	
    /**
     * Set the style of the specified style element.
     *
     * @param index    Index of style
     * @param style    Curve style object
     */
    public void setCurveStyles(int index, NeICurveStyle style);

    /**
     * Set all style elements.
     *
     * @param style    Curve style objects
     */
    public void setCurveStyles(NeICurveStyle[] style);
    
    /**
     * Get the style of the specified style element.
     *
     * @param index    Index of style
     * @return Curve style object
     */
    public NeICurveStyle getCurveStyles(int index);
    
    /**
     * Get all style elements.
     *
     * @return Curve style objects
     */
    public NeICurveStyle[] getCurveStyles();
	
    /**
     * Set the style of the specified style element.
     *
     * @param index    Index of style
     * @param style    Curve style object
     */
    public void setCurveStyle(int index, NeICurveStyle style);

    /**
     * Set all style elements.
     *
     * @param style    Curve style objects
     */
    public void setCurveStyle(NeICurveStyle[] style);
    
    /**
     * Get the style of the specified style element.
     *
     * @param index    Index of style
     * @return Curve style object
     */
    public NeICurveStyle getCurveStyle(int index);
    
    /**
     * Get all style elements.
     *
     * @return Curve style objects
     */
    public NeICurveStyle[] getCurveStyle();

    /**
     * Get the curve data object for this curve.
     *
     * @return the curve data object for this curve.
     */
    public NeICurveData getCurveData();

    /**
     * Get interface to the curve points.
     *
     * @return the interface to the curve points.
     */
    public NeICurveData getCurvePoints();

    /**
     * Get interface to the curve points in the interval specified.
     *
     * @param startPos starting x value
     * @param endPos   end x value
     *
     * @return interface to the curve points.
     */
    public NeICurveData getCurvePointsInInterval(long startPos, long endPos);

    /**
     * Update the drawing elements.
     *
     * @param graph Parent graph object.
     *
     * @return the drawing elements created
     */
    public NeDEList updateDrawingElements(NeXYGraph graph);

    /**
     * Update the drawing elements.
     *
     * @param graph Parent graph object
     * @param mode  yPlacing mode
     *
     * @return the drawing elements created
     */
    public NeDEList updateDrawingElements(NeXYGraph graph, char mode);
}
