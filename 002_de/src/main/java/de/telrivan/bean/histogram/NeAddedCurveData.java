/*
 * Builds a curve that is the sum of two source curves, each treated as a step function.
 * recalculate merges the sources' points in x order into fresh arrays and gives each output point
 * the sum of the latest y value seen from each source, then calls sendDirty so curves built on
 * this one rebuild too. The merge expects each source sorted by ascending x. This curve registers
 * as listener on both sources, so a change in either rebuilds the sum. For XML only the two
 * sources and additionType are written, and fromDOMElement rebuilds the sum after reading them.
 */
package de.telrivan.bean.histogram;

import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeICurveData;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import java.io.IOException;
import java.io.ObjectInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NeAddedCurveData extends NeAbstractCurveData implements NeIPersistence {

	static final long serialVersionUID = -4237898864120030731L;
	
	public static final int CAPACITY = 0;
	public static final int STEP = 1;
	public static final int LINE = 2;
	public static final int MERGE = 3;
	
	NeICurveData curveData1;
	NeICurveData curveData2;
	int additionType;

	/** An empty sum, to be read by fromDOMElement. */
	public NeAddedCurveData(){
	}

	/**
	 * Both sources must be non-null here, since registration and recalculate read them at once.
	 */
	public NeAddedCurveData(
			NeICurveData curveData1, 
			NeICurveData curveData2,
			int additionType
	){
		this.curveData1 = curveData1;
		this.curveData2 = curveData2;
		this.additionType = additionType;
		registerListeners();
		recalculate();
	}
	
	private void registerListeners(){
		curveData1.addCurveDataListener(this);
		curveData2.addCurveDataListener(this);
	}
	
	/**
	 * Only sources that are NeCurveData instances receive the app data; other sources are left as
	 * they are.
	 */
	public void setAppData( NeIAppData appData ){
		if ( curveData1 instanceof NeCurveData )
			((NeCurveData)curveData1).setAppData(appData);
		if ( curveData2 instanceof NeCurveData )
			((NeCurveData)curveData2).setAppData(appData);
	}
	
	public NeICurveData getCurveData1(){
		return curveData1;
	}
	
	/**
	 * Each call registers this curve with the given source again, and the sum is rebuilt only once
	 * both sources are set.
	 */
	public void setCurveData1(NeICurveData curveData1){
		this.curveData1 = curveData1;
		if ( curveData1 != null )
			curveData1.addCurveDataListener(this);
		if ( curveData1 != null && curveData2 != null )
			recalculate();
	}
	
	public NeICurveData getCurveData2(){
		return curveData2;
	}
	
	public void setCurveData2(NeICurveData curveData2){
		this.curveData2 = curveData2;
		if ( curveData2 != null )
			curveData2.addCurveDataListener(this);
		if ( curveData1 != null && curveData2 != null )
			recalculate();
	}
	
	public int getAdditionType(){
		return additionType;
	}
	
	public void setAdditionType(int additionType){
		this.additionType = additionType;
	}
	
	private void recalculate(){
		// Sized for the case of no shared x values; coinciding x values produce fewer points, and
		// numberOfPoints records how many were written.
		int totalPoints = curveData1.getNumberOfPoints() + curveData2.getNumberOfPoints();
		xValues = new double[ totalPoints ];
		yValues = new double[ totalPoints ];
		// Source values are read through the long and float getters, so fractional x values are
		// truncated.
		long x1=0,x2=0;
		long x;
		double y1 = 0,y2 = 0;
		// current y values of both curves, summed up at each x position
		double y = 0, yLast2 = 0;
		
		// With an empty first source the sum is a copy of the second one; two empty sources give
		// zero points.
		if ( curveData1.getNumberOfPoints() == 0 ){
			for ( int i = 0 ; i < curveData2.getNumberOfPoints() ; i++ ){
				xValues[i] = curveData2.getXValueAsLong(i);
				yValues[i] = curveData2.getYValueAsFloat(i);
			}
			numberOfPoints = curveData2.getNumberOfPoints();
			sendDirty();
			return;
		}
		
		
		boolean bHasMoreData1 = true;
		boolean bHasMoreData2 = curveData2.getNumberOfPoints() != 0;
		int index1 = 0;
		int index2 = 0;
		int index = 0;

		x1 = curveData1.getXValueAsLong(0);
		y1 = curveData1.getYValueAsFloat(0);
		if ( bHasMoreData2 ){
			x2 = curveData2.getXValueAsLong(0);
			y2 = curveData2.getYValueAsFloat(0);
		}

		// Each pass emits the smaller pending x. Example: source 1 (0,1),(10,2) and source 2
		// (5,3): x 0 gives 1+0, x 5 gives the held 1 plus 3 = 4, and x 10 gives 2+3 = 5, so three
		// points land in arrays of length 4.
		while ( bHasMoreData1 || bHasMoreData2 ){
			// Once source 2 is used up, each remaining source-1 point still adds the last y value
			// of source 2.
			if ( !bHasMoreData2 || (bHasMoreData1 && x1<x2) ){
				x = x1;
				y = y1;
				xValues[index] = x;
				yValues[index++] = y+yLast2;
				// A source counts as having more data while its index is before its last point;
				// after that point is emitted the flag turns false and its held value stays.
				bHasMoreData1 = index1 < curveData1.getNumberOfPoints()-1;
				if ( bHasMoreData1 ){
					x1 = curveData1.getXValueAsLong(++index1);
					y1 = curveData1.getYValueAsFloat(index1);
				}
				continue;
			}
			// A shared x gives one output point and advances both sources.
			if ( x1 == x2 ){
				y = y1;
				yLast2 = y2;
				xValues[index] = x1;
				yValues[index++] = y+yLast2;
				bHasMoreData1 = index1 < curveData1.getNumberOfPoints()-1;
				if ( bHasMoreData1 ){
					x1 = curveData1.getXValueAsLong(++index1);
					y1 = curveData1.getYValueAsFloat(index1);
				}
				bHasMoreData2 = index2 < curveData2.getNumberOfPoints()-1;
				if ( bHasMoreData2 ){
					x2 = curveData2.getXValueAsLong(++index2);
					y2 = curveData2.getYValueAsFloat(index2);
				}
				continue;
			}
			// The held y value of source 1, which is 0 before its first point, is added to each
			// source-2 point.
			if ( (!bHasMoreData1 || x1>x2) ){
				yLast2 = y2;
				xValues[index] = x2;
				yValues[index++] = y+yLast2;
				bHasMoreData2 = index2 < curveData2.getNumberOfPoints()-1;
				if ( bHasMoreData2 ){
					x2 = curveData2.getXValueAsLong(++index2);
					y2 = curveData2.getYValueAsFloat(index2);
				}
				continue;
			}
		}
		numberOfPoints = index;
		sendDirty();
	}
	
	/**
	 * Called by either source through sendDirty, and every change rebuilds all points.
	 */
	public void curveIsDirty(){
		recalculate();
	}

	/**
	 * Listener lists are transient, so the sources come back without this curve registered;
	 * registering again restores the chain of updates.
	 */
	private void readObject( ObjectInputStream in ) 
		throws IOException, ClassNotFoundException{
		in.defaultReadObject();
		registerListeners();
	}

	public Element toDOMElement(String name, Document doc){
		NePElement el = new NePElement("CurveData", name, doc);
		el.setClass("NeAddedCurveData");
		el.addProperty("CurveData1", curveData1);
		el.addProperty("CurveData2", curveData2);
		el.addProperty("AdditionType", additionType);
		return el.getElement();
	}

	/** reads both sources and sums them */
	public NeIPersistence fromDOMElement(Node node){
		NePFiller f = new NePFiller(node);
		curveData1 = (NeICurveData)f.getProperty("CurveData1");
		curveData2 = (NeICurveData)f.getProperty("CurveData2");
		// AdditionType is optional in the stored element; when it is absent the current value is
		// kept.
		if (f.getProperty("AdditionType") != null)
			additionType = ((Integer)f.getProperty("AdditionType")).intValue();
		// With a source missing, nothing is registered or summed and the points stay as they were.
		if ( curveData1 != null && curveData2 != null ){
			registerListeners();
			recalculate();
		}
		return this;
	}
}
