package de.telrivan.common.drawingelement;

import de.telrivan.common.beanbase.NeVMFEncoder;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * <code>NeDEPlusRect</code> extends <code>NeDERect</code>. Sets the default colors
 * to draw a plusrect and draws a plus sign into the rectangle.
 * @see NeDERect
 */

public class NeDEPlusRect extends NeDERect implements Cloneable {

    public NeDEPlusRect() {
		super();

		/*
		 * Set some default colors
		 */
		foreColor = Color.white;
		borderColor = Color.gray;
		backColor = Color.black;
		
		fillStyle = NeDEPainter.NE_FILL_PATTERN_SOLID;
    }
	
    public Object clone() throws CloneNotSupportedException{
	
	// This class declares no fields of its own, so the superclass clone covers everything.
	NeDEPlusRect newRect = (NeDEPlusRect) super.clone();
	return newRect;
    }
	
    public int paintElements(NeIPainter painter){
		return this.paintElements( painter.getGraphics(), painter.getDrawOption() );
	}
	
	
    public int paintElements(Graphics2D g, int drawOption) {
		int aktExtnWidth;
		int aktExtnHeight;
		int leftPos;
		int topPos;
		Color iconColor;

		if (!isVisible()) {
		    return 1;
		}
		drawing = true;
		
		// paint the rectangle itself; its result does not stop painting the plus sign
		super.paintElements(g, drawOption);

		/*
		 * The extents are kept at a minimum of 1.
		 */
		if (this.extentWidth < 1 ){
		    // This overwrites the stored extents, so a later saveTag writes at least 1.
		    this.extentWidth = 1;
		}
		if (this.extentHeight < 1 ){
		    this.extentHeight = 1;
		}

		double scaleX =NeDEPainter.getScaleX(g);
		double scaleY =NeDEPainter.getScaleY(g);
		double concatScaleX = 1.0/scaleX;
		double concatScaleY = 1.0/scaleY;
		
		// Option 3 draws in the current coordinates with no rescaling and no odd-extent
		// adjustment.
		if( drawOption == NeIPainter.PRINT_DRAW) {
			leftPos = posX;
			topPos = posY;
			aktExtnWidth = extentWidth;
			aktExtnHeight = extentHeight;
		} else {
			/*
			 * Draw in device pixels so that the distances fit at every resolution;
			 * the scale is restored at the end of the method.
			 */
			g.scale( concatScaleX, concatScaleY);

			// Dividing by the inverse scale converts to device pixels: at scale 2, posX 10 becomes
			// 20.
			leftPos = (int) (posX / concatScaleX);
			topPos = (int) (posY / concatScaleY);
			aktExtnWidth = (int) (extentWidth / concatScaleX);
			aktExtnHeight = (int) (extentHeight / concatScaleY);

			// gerade Werte eliminieren
			if(aktExtnWidth %2 == 0){
			    aktExtnWidth +=1;
			}
			if( aktExtnHeight % 2 == 0){
			    aktExtnHeight +=1;
			}
		}

	    // A transparent fill draws the plus in the fill color; any other pattern uses the line
	    // color.
	    iconColor = fillStyle == NeDEPainter.NE_FILL_PATTERN_TRANSPARENT ? foreColor : backColor;

		/*
		 * The plus sign is only drawn if the plusrect covers at least one pixel.
		 */
		if (scaleX*extentWidth >= 1 && scaleY*extentHeight >=1 && iconColor != null ) { 
			g.setColor(iconColor);
			/* horizontale linie */
			g.drawLine( leftPos + 1+((aktExtnWidth-3)/4), topPos+(aktExtnHeight)/2, leftPos+ aktExtnWidth -2 -((aktExtnWidth-3)/4), topPos+(aktExtnHeight)/2);
			/* vertikale linie */
			g.drawLine( leftPos + (aktExtnWidth)/2, topPos+1 +((aktExtnHeight-3)/4), leftPos+ (aktExtnWidth)/2, topPos+ aktExtnHeight -2 -((aktExtnHeight-3)/4));
		}

		if( drawOption != NeIPainter.PRINT_DRAW) {
			/* restore the scale */
			g.scale( scaleX, scaleY);
		}

		return 0;

    }
	
    public void loadTag(int file[]) {
		super.loadTag(file);
		// The plusrect is made visible whatever the tag held.
		setVisible(true);
    }

    /** Saves the plusrect data.
     * Sets the tagIndicator values for NeDEPlusRect specific data.
     * @param encoder a <code>NeVMFEncoder</code> object
     */
    
    public boolean saveTag(NeVMFEncoder encoder){
		// A hidden plusrect writes no tag at all and reports false.
		if( !isVisible()) {
		    return false;
		}
		/* border style -3 marks a PlusRect */
		this.borderStyle = -3;
		encoder.newTag(1347568468); // Tag ID "PRCT"

		// records
		encoder.addTagEntry(posX); 					
		encoder.addTagEntry(posY);					
		// main ratio
		encoder.addTagEntry(extentWidth);
		encoder.addTagEntry(extentHeight);
		encoder.addTagEntry(reserved);
		// level
		encoder.addTagEntry(level);
		encoder.addTagEntry(1381193284);
		encoder.addTagEntry(1381193284);
		// rectspecific entries
		encoder.addTagEntry(fillStyle);

		encoder.addTagEntry(borderStyle);

		encoder.addTagEntry(encoder.color2TagEntry(foreColor));

		encoder.addTagEntry(encoder.color2TagEntry(backColor));

		encoder.addTagEntry(borderWidth);

		encoder.addTagEntry(lineStyle);

		encoder.addTagEntry(encoder.color2TagEntry(borderColor));

		encoder.addTagEntry(threeDMode);

		encoder.flushTag();
		return true;
    }
	
} // EOC //
