package de.telrivan.common.intface;

import de.telrivan.bean.histogram.NeCurveDataListener;

import java.awt.Point;

/**
 * The interface to a class holding the data for a curve.
 */
public interface NeICurveData {
    /**
     * Get the number of data points within this curve.
     *
     * @return number of data points.
     */
    public int getNumberOfPoints();

    /**
     * Get the X-Value of the specified point as long.
     *
     * @param index index of point
     *
     * @return X-Value of the specified point.
     */
    public long getXValueAsLong(int index);

    /**
     * Get the Y-Value of the specified point as long.
     *
     * @param index index of point
     *
     * @return Y-Value of the specified point.
     */
    public long getYValueAsLong(int index);

    /**
     * Get the X-Value of the specified point as float.
     *
     * @param index index of point
     *
     * @return X-Value of the specified point.
     */
    public float getXValueAsFloat(int index);

    /**
     * Get the Y-Value of the specified point as float.
     *
     * @param index index of point
     *
     * @return Y-Value of the specified point.
     */
    public float getYValueAsFloat(int index);

    /**
     * Get the X-Value of the specified point as double.
     *
     * @param index index of point
     *
     * @return X-Value of the specified point.
     */
    public double getXValueAsDouble(int index);

    /**
     * Get the Y-Value of the specified point as double.
     *
     * @param index index of point
     *
     * @return Y-Value of the specified point.
     */
    public double getYValueAsDouble(int index);

    /**
     * Get the index of the closest point from the x-Value of the point specified.
     *
     * @param pos the point
     *
     * @return index of the closest point from the x-Value of the point specified.
     */
    public int getIndexOfClosestPoint(Point pos);

    /**
     * Retrieves the index of the next point from the point specified which is
     * within the same x-interval.
     *
     * @param pos the point
     *
     * @return index of the next point
     */
    public int getIndexOfNextPoint(Point pos);

    /**
     * Retrieves the index of the previous point from the point specified which is
     * within the same x-interval.
     *
     * @param pos the point
     *
     * @return index of the previous point
     */
    public int getIndexOfPreviousPoint(Point pos);

    // Modifcation

    /**
     * Adds a curve data listener. When changes occur within the data a curve data event is sent
     * to all listeners.
     *
     * @param cdl listener to add
     */
    public void addCurveDataListener(NeCurveDataListener cdl);
}
