package de.telrivan.bean.histogram;

/**
 * Filled directly by callers. X is stored as long and y as float, kept in double arrays.
 */
public class NeArrayCurveData extends NeAbstractCurveData {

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
	}
	
	public long getXValues(int index){
		return (long)xValues[index];
	}
	
	/**
	 * Copies the whole array, including unused slots past numberOfPoints.
	 */
	public long [] getXValues(){
		long [] xNew = new long[ xValues.length ];
		for ( int i = 0 ; i < xValues.length ; i++ ){
			xNew[i] = (long)xValues[i];
		}
		return xNew;
	}
	
	/**
	 * Writing past numberOfPoints raises it to index+1. Skipped slots stay 0.
	 */
	public void setXValues(int index, long xValue){
		ensureCapacity( index );
		this.xValues[index] = xValue;
	}
	
	/**
	 * Replaces the x array with a copy of the given length. numberOfPoints and the y array are
	 * left as they are.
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
	 * Source data only, so there is nothing to follow.
	 */
	public void curveIsDirty(){
		// do nothing
	}
	
	/**
	 * Appends after the last point. The arrays double when full.
	 */
	public void addValue(long x, float y){
		int index = numberOfPoints;
		ensureCapacity( index );
		xValues[index] = x;
		yValues[index] = y;
	}
	

}
