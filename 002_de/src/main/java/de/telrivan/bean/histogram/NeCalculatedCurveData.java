/*
 * Derives a curve from one source by keeping its x values and mapping each y to summand +
 * factor*y, so factor 2 and summand 1 turn 3 into 7. It registers as listener on its source and
 * rebuilds all points whenever the source reports a change.
 */
package de.telrivan.bean.histogram;

import de.telrivan.common.intface.NeICurveData;

public class NeCalculatedCurveData extends NeAbstractCurveData {

	float factor;
	float summand;
	NeICurveData curveData;

	public  NeCalculatedCurveData(
		NeICurveData curveData,
		float factor,
		float summand
	){
		this.curveData = curveData;
		curveData.addCurveDataListener(this);
		this.factor = factor;
		this.summand = summand;
		recalculate();
	}
	
	public NeICurveData getCurveData(){
		return curveData;
	}
	
	/**
	 * Registers only when the source differs, so passing the same source again adds no second
	 * listener entry.
	 */
	public void setCurveData(NeICurveData curveData){
		if ( this.curveData != curveData ){
			curveData.addCurveDataListener(this);
		}
		this.curveData = curveData;
		recalculate();
	}

	public float getFactor(){
		return factor;
	}
	
	/**
	 * recalculate runs only from the constructor, setCurveData and curveIsDirty, so a new factor
	 * shows after the source's next change.
	 */
	public void setFactor(float factor){
		this.factor = factor;
	}
	
	public float getSummand(){
		return summand;
	}
	
	public void setSummand(float summand){
		this.summand = summand;
	}
	
	/**
	 * The arrays are sized exactly to the source's count, so this curve holds no spare capacity.
	 */
	private void recalculate(){
		int size = curveData.getNumberOfPoints();
		xValues = new double[ size ];
		yValues = new double[ size ];
		for ( int i = 0 ; i < curveData.getNumberOfPoints() ; i++ ){
			xValues[i] = curveData.getXValueAsLong(i);
			yValues[i] = summand + factor*(curveData.getYValueAsFloat(i));
		}
		numberOfPoints = curveData.getNumberOfPoints();
	}
	
	public void curveIsDirty(){
		recalculate();
	}

}
