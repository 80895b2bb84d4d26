package de.telrivan.common.drawingelement;

import de.telrivan.common.beanbase.NeVMFEncoder;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * rectangle shown with a minus sign
 * @see de.telrivan.common.drawingelement.NeDEObj
 */ 
public class NeDEMinusRect extends NeDERect implements Cloneable {
	
	/**
	 * default constructor
	 */
	public NeDEMinusRect() {
		super();
		foreColor = Color.white;
		borderColor = Color.gray;
		backColor = Color.black;
		fillStyle = 19;
	}

	/**
	 * Override default clone method
	 */
	public Object clone() throws CloneNotSupportedException
	{
		//-- create a shallow copy first
		NeDEMinusRect clone = (NeDEMinusRect)super.clone();
		return clone;
	}
		
	/**
	 * This method paints itself to the given paintArea--> the horizontal line will be painted
	 */
	public int paintElements(NeIPainter painter) {
		return paintElements(painter.getGraphics(),painter.getDrawOption());
	}

	/**
	 * This method paints itself to the given paintArea--> the horizontal line will be painted
	 * @param g			reference to the drawing area
	 * @param options   paint option; with 3 the line is painted without rescaling
	 */
	public int paintElements(Graphics2D g, int options) {
		if (!isVisible())
			return 1;
		//-- initialize variables
		exactBounds = true;
		// The rectangle itself is painted first with exact bounds; the minus line is drawn over
		// it.
		super.paintElements(g, options);

		//-- prevent zero extension
		if(extentWidth < 1) extentWidth = 1;
		if(extentHeight < 1) extentHeight = 1;

		double scaleX = NeDEPainter.getScaleX(g);
		double scaleY = NeDEPainter.getScaleY(g);
		double invScaleX = 1.0 / scaleX;
		double invScaleY = 1.0 / scaleY;
		int x, y, w, h;

		//-- without scaling?
		if( options == 3) {
			x = posX;
			y = posY;
			w = extentWidth;
			h = extentHeight;
		} else {
			// Drawing continues in device pixels, so coordinates are multiplied by the scale; at
			// scale 0.5, posX 100 becomes 50.
			g.scale(invScaleX, invScaleY);
			x = (int) (posX / invScaleX);
			y = (int) (posY / invScaleY);
			w = (int) (extentWidth / invScaleX);
			h = (int) (extentHeight / invScaleY);
			// An odd size gives a middle pixel row, e.g. h 10 becomes 11 and h/2 = 5 leaves 5
			// pixels above and below the line.
			if( w % 2 == 0 )
				w++;
			if( h % 2 == 0 )
				h++;
		}

		Color penColor;
		penColor = backColor;
		// With a transparent fill pattern, the line takes the foreground color.
		if (fillStyle == 0)
			penColor = foreColor;

		// The line is only drawn when the rectangle covers at least one device pixel each way.
		if (extentWidth * scaleX >= 1.0 && extentHeight * scaleY >= 1.0 ) {
			if (penColor != null) {
				g.setColor(penColor);
				// The line leaves about a quarter of the width free on each side; with w 11 it
				// runs from x+3 to x+7.
				g.drawLine(x+1+((w-3) / 4), y+h / 2, x + w - 2 - ((w-3) / 4), y + h / 2);
			}
		}
		// Restores the scale removed above; it must match the earlier scale call or later painting
		// is distorted.
		if(options != 3)
			g.scale(scaleX, scaleY);
		return 0;
	}
	
	/**
	 * Method load the tag value
	 * @param intVarry	tag array
	 */
	public void loadTag(int intVarry[]) {

		super.loadTag(intVarry);
		// A loaded minus rect is always made visible, whatever was stored.
		setVisible(true);
	}
		
	/* *
	 * This method evaluates the save object data and write them to encoded tag memory
	 * @param encoder	pointer to save Encoder class
	 */
	public boolean saveTag( NeVMFEncoder encoder ) {
		
		// Invisible rectangles are not written and report false.
		if (!isVisible())
			return false;
				
		//-- save an object
		borderStyle = -3 ;
		// The entry order is the record layout, so reordering or dropping an entry changes what is
		// written.
		encoder.newTag(1297236820);  // new entry for the minus rect
		encoder.addTagEntry(posX);//1
		encoder.addTagEntry(posY);//2
		encoder.addTagEntry(extentWidth);//3
		encoder.addTagEntry(extentHeight);//4
		encoder.addTagEntry(reserved); //5
		encoder.addTagEntry(level); //6
		encoder.addTagEntry(1381193284); //7
		encoder.addTagEntry(1381193284); //8
		encoder.addTagEntry(fillStyle); 	//9
		encoder.addTagEntry(borderStyle); 	//10
		encoder.addTagEntry(encoder.color2TagEntry(foreColor)); 	//11
		encoder.addTagEntry(encoder.color2TagEntry(backColor));  	//12
		encoder.addTagEntry(borderWidth); 	//13
		encoder.addTagEntry(lineStyle); 	//14
		encoder.addTagEntry(encoder.color2TagEntry(borderColor));  	//15
		encoder.addTagEntry(threeDMode); 	//16
		encoder.flushTag();
				
		return true;
	}
}
