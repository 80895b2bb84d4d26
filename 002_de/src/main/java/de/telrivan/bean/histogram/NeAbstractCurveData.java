/*
 * Holds a curve as two parallel double arrays of x and y values, of which only the first
 * numberOfPoints entries are in use, while the arrays themselves may be longer. Subclasses fill
 * the arrays, implement curveIsDirty, and call sendDirty to make every registered
 * NeCurveDataListener run its curveIsDirty. Because each instance is also a listener, derived
 * curves can register with their source curves and rebuild when those change. Single writes go
 * through ensureCapacity, which extends the count and doubles the arrays as needed.
 */
package de.telrivan.bean.histogram;

import de.telrivan.common.intface.NeICurveData;

import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class NeAbstractCurveData implements NeICurveData, NeCurveDataListener, Serializable {

	static final long serialVersionUID = -4237898864120030731L;
	
	double [] xValues;  
	double [] yValues;
	protected int xType, yType;
	/**
	 * Count of used entries, which can be smaller than xValues.length, so readers must stop here
	 * rather than at the array length.
	 */
	protected int numberOfPoints;
	protected boolean sortedByX;
	
	transient ArrayList listeners;

	/** guard flag of the loops of this package, never set */
	static int breakFlag;
	
	abstract public void curveIsDirty();
	
	public NeAbstractCurveData(){
		this(1000);
	}

	public NeAbstractCurveData(int initialSize){
		xType = 0;
		yType = 1;
		listeners = new ArrayList(10);
		construct(initialSize);
	}

	/**
	 * Drops all points: fresh zero-filled arrays of the given size, a count of 0 and the curve
	 * marked sorted by x, while registered listeners are kept.
	 */
	public void construct(int initialSize){
		xValues = new double[initialSize];
		yValues = new double[initialSize];
		sortedByX = true;
		numberOfPoints = 0;
	}
	
	public void setSortedByX(boolean pb){
		sortedByX = pb;
	}
	
	public boolean isSortedByX(boolean pb){
		return sortedByX;
	}
	
	public void setXType(int xType){
		this.xType = xType;
	}
	
	public int getXType(){
		return xType;
	}

	public void setYType(int yType){
		this.yType = yType;
	}
	
	public int getYType(){
		return yType;
	}
	
	/** get value as a long value.
	 * @param index 
	 * @return x-value as long 
	 */
	public long getXValueAsLong(int index){
		return (long)xValues[index];
	}

	public float getXValueAsFloat(int index){
		return (float)xValues[index];
	}
	
	public long getYValueAsLong(int index){
		return (long)yValues[index];
	}
	
	public float getYValueAsFloat(int index){
		return (float)yValues[index];
	}
	
	public double getXValueAsDouble(int index){
		return xValues[index];
	}
	
	public double getYValueAsDouble(int index){
		return yValues[index];
	}
	
	public int getIndexOfClosestPoint(Point p){
		return 0;
	}

	public int getIndexOfNextPoint(Point p){
		return 0;
	}
	
	public int getIndexOfPreviousPoint(Point p){
		return 0;
	}

	public int getNumberOfPoints(){
		return numberOfPoints;
	}
	
	public void addCurveDataListener( NeCurveDataListener l ){
		if ( listeners == null ){
			listeners = new ArrayList(10);
		}
		listeners.add(l);
	}
	
	public void sendDirty(){
		// the transient listener list is null after deserialization until a listener is added
		if ( listeners == null ){
			return;
		}
		Iterator iter = listeners.iterator();
		while ( iter.hasNext() ){
			NeCurveDataListener l = (NeCurveDataListener)iter.next();
			l.curveIsDirty();
		}
	}
	
	/** enlarges a value arrays automatically.
	 * 
	 */
	protected void expandArrays(){
		// Doubles the length, starting from at least 1, so an empty array grows to 2 and one of
		// 1000 to 2000; only the old length is copied and the new tail stays 0.0.
		int newLength = Math.max( 1, xValues.length );
		newLength *= 2;
		double [] xNew = new double[ newLength ];
		double [] yNew = new double[ newLength ];
		for ( int i = 0 ; i < xValues.length ; i++ ){
			xNew[i] = xValues[i];
			yNew[i] = yValues[i];
		}
		xValues = xNew;
		yValues = yNew;
	}
		
	/** grow a value arrays if index it to high.
	 * @param index
	 */
	protected void ensureCapacity( int index ){
		// An index past the used range raises the count to index+1, so writing at index 4 of a
		// 2-point curve makes it 5 points long with the skipped entries left at 0.0; a lower index
		// leaves the count unchanged.
		if ( numberOfPoints < index+1 )
			numberOfPoints = index+1;
		// Must follow the count update because the loop tests numberOfPoints: with length 2 and a
		// new count of 5 the arrays grow to 4, then to 8.
		while ( numberOfPoints > xValues.length ){
			expandArrays();
		}
	}

}
