/*
 * Curve whose points the caller sets directly, from arrays, one index at a time, or appended with
 * addValue, stored in the inherited double arrays. The single-index setters and addValue grow the
 * arrays and raise numberOfPoints through ensureCapacity, while the whole-array setters replace
 * one array without touching the count or the other array. The getXValue and getXValues style
 * methods are the same operations under two names. Only the used points are written to XML, and
 * reading them back appends each pair in turn.
 */
package de.telrivan.bean.histogram;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NeArrayCurveData extends NeAbstractCurveData implements NeIPersistence {

	/** creates an x/y-NeArrayCurveData with a default capacity of 
	 * 1000 values.
	 */
	public NeArrayCurveData(){
		super();
	}

	/** creates an x/y-NeArrayCurveData with a given capacity of 
	 * values.
	 */
	public NeArrayCurveData(int initialSize){
		super(initialSize);
	}

	/** Constructor for NeArrayCurveData */
	public NeArrayCurveData(long [] xValues, float [] yValues){
		super(xValues.length);
		for ( int i = 0 ; i < xValues.length ; i++ ){
			this.xValues[i] = xValues[i];
			this.yValues[i] = yValues[i];
		}
		numberOfPoints = xValues.length;
	}
	
	public long getXValues(int index){
		return (long)xValues[index];
	}
	
	/**
	 * Converts every slot of the array, including unused capacity past numberOfPoints, so the
	 * result can be longer than the curve.
	 */
	public long [] getXValues(){
		long [] xNew = new long[ xValues.length ];
		for ( int i = 0 ; i < xValues.length ; i++ ){
			xNew[i] = (long)xValues[i];
		}
		return xNew;
	}
	
	/**
	 * An index past the end extends the curve to index+1 points, with the matching y entry left at
	 * 0.0.
	 */
	public void setXValues(int index, long xValue){
		ensureCapacity( index );
		this.xValues[index] = xValue;
	}
	
	/**
	 * Replaces the x array with one of exactly this length; numberOfPoints and the y array are not
	 * changed, so callers must keep both arrays and the count in step.
	 */
	public void setXValues(long [] xValues){
		this.xValues = new double[ xValues.length ];
		for ( int i = 0 ; i < xValues.length ; i++ ){
			this.xValues[i] = xValues[i];
		}
	}
	
	public float getYValues(int index){
		return (float)yValues[index];
	}

	public float [] getYValues(){
		float [] yNew = new float[ yValues.length ];
		for ( int i = 0 ; i < yValues.length ; i++ ){
			yNew[i] = (float)yValues[i];
		}
		return yNew;
	}
	
	public void setYValues(int index, float yValue){
		ensureCapacity( index );
		yValues[index] = yValue;
	}
	
	public void setYValues(float [] yValues){
		this.yValues = new double[ yValues.length ];
		for ( int i = 0 ; i < yValues.length ; i++ ){
			this.yValues[i] = yValues[i];
		}
	}

	/** get one x value
	 */
	public long getXValue(int index){
		return getXValues(index);
	}

	/** get all x values as array
	 * @return array of x values
	 */
	public long [] getXValue(){
		return getXValues();
	}
	
	/** set one x value
	 */
	public void setXValue(int index, long xValue){
		setXValues(index,xValue);
	}

	/** set all x values as array
	 */
	public void setXValue(long [] xValues){
		setXValues(xValues);
	}
	
	public float getYValue(int index){
		return getYValues(index);
	}

	public float [] getYValue(){
		return getYValues();
	}
	
	public void setYValue(int index, float yValue){
		setYValues(index,yValue);
	}
	
	public void setYValue(float [] yValues){
		setYValues(yValues);
	}
	
	/**
	 * No source curves feed this one, so there is nothing to rebuild.
	 */
	public void curveIsDirty(){
		// do nothing
	}
	
	/**
	 * Appends after the last used point: ensureCapacity raises the count by one and doubles the
	 * arrays when they are full, so a capacity-1 curve grows to 2 slots on its second call.
	 */
	public void addValue(long x, float y){
		int index = numberOfPoints;
		ensureCapacity( index );
		xValues[index] = x;
		yValues[index] = y;
	}
	


	/** writes the used points */
	public Element toDOMElement(String name, Document doc){
		NePElement el = new NePElement("CurveData", name, doc);
		el.setClass("NeArrayCurveData");
		// The trimmed copies give the stored x and y arrays equal lengths, which fromDOMElement
		// relies on when it pairs them by index.
		double [] x = new double[ numberOfPoints ];
		double [] y = new double[ numberOfPoints ];
		System.arraycopy( xValues, 0, x, 0, numberOfPoints );
		System.arraycopy( yValues, 0, y, 0, numberOfPoints );
		el.addProperty("XValues", x);
		el.addProperty("YValues", y);
		return el.getElement();
	}

	public NeIPersistence fromDOMElement(Node node){
		NePFiller f = new NePFiller(node);
		double [] x = (double [])f.getProperty("XValues");
		double [] y = (double [])f.getProperty("YValues");
		if ( x != null && y != null ){
			// Resets the curve to zero points with room for every stored value, and an empty store
			// still gets one slot; the values pass through long and float casts, so fractional x
			// values are truncated.
			construct( Math.max( 1, x.length ) );
			for ( int i = 0 ; i < x.length ; i++ ){
				addValue( (long)x[i], (float)y[i] );
			}
		}
		return this;
	}

}
