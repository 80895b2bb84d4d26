/*
 * Keeps a text annotation and up to three pictures for a title box and turns them into the content
 * the inherited box shows. Each setter stores its value, passes the colors, font, alignment or
 * text on to the shared annotation, and then calls rebuildStripe. That method either leaves the
 * annotation alone or stacks the pictures around it in a picture stripe. Picture background colors
 * are applied only during a rebuild.
 */
package de.telrivan.bean.box;

import de.telrivan.common.beanbase.NeAnnotation;
import de.telrivan.common.beanbase.NePicture;
import de.telrivan.common.beanbase.NePictureStripe;
import de.telrivan.common.intface.NeIDiagramTitle;

import java.awt.Color;
import java.awt.Font;

/** 
 * A title box that shows a text annotation together with up to
 * three pictures.
 */

public class NeDiagramTitle extends NeBorderBox 
implements NeIDiagramTitle {

	/**
	 * Both start null, so a picture added before any background color is set is given a null
	 * background style.
	 */
	Color foregroundColor, backgroundColor;
	NeAnnotation annotation = new NeAnnotation();
	
	NePicture topPicture2 = null;
	NePicture middlePicture = null;
	NePicture bottomPicture2 = null;
	String text = null;

	Font font = null;

	public void setForegroundColor(Color color) {
		
		// The comparison is by reference, so only a different Color object triggers an update.
		if (foregroundColor != color) {
			foregroundColor = color;
			setForeground(color);
			annotation.setTextColor(color);
			rebuildStripe();
		}
	}

	public void setBackgroundColor(Color color) {
		if (backgroundColor != color) {
			backgroundColor = color;
			setBackground(color);
			annotation.setBackgroundStyle(color);
			rebuildStripe();
		}
	}

	public void setFont(Font f) {
		if (annotation.getFont() != f) {
			annotation.setFont(f);
			rebuildStripe();
		}
	}

	public void setPicture(NePicture pic, int pos) {
		boolean clear = NeBox.clearOnRebuild;
	 
		// A given pos can match at most one of the three checks, and a pos outside 0 to 2 changes
		// nothing.
		if ((pos == 0) 
            && (topPicture2 != pic)) {
			topPicture2 = pic;
			rebuildStripe();
            if (!clear) return;
		}
		
		if ((pos == 1) 
            && (middlePicture != pic)) {
			middlePicture = pic;
			rebuildStripe();
            if (!clear) return;
		}
		
		if ((pos == 2) 
            && (bottomPicture2 != pic)) {
			bottomPicture2 = pic;
			rebuildStripe();
		}
	}		

	/** the picture at position 0 (top), 1 (middle) or 2 (bottom); null for other positions */
	public NePicture getPicture(int pos) {
		return pos == 0 ? topPicture2 : pos == 1 ? middlePicture : pos == 2 ? bottomPicture2 : null;
	}

	public String getText() {
		return text;
	}

	public int getTextAlignment() {
		return annotation.getAlignment();
	}

	public void setTextAlignment(int alignment) {
		if (annotation.getAlignment() != alignment) {
			annotation.setAlignment(alignment);
			rebuildStripe();
		}
	}

	public void setText(String str) {
		// Because the comparison is by reference, an equal string held in a new object still
		// reapplies the text.
		if (text != str) {
			text = str;
			annotation.setFormatString(str);
			
			// Null or empty text removes the annotation as the picture object, so with no pictures
			// set the box has no picture.
			if ((str == null) || (str.length() <= 0)) {
				setPictureObject(null);
			} else {
				setPictureObject(annotation);
				if (clearOnRebuild) setPictureObject(null);
			}
			rebuildStripe();
		}
	}
		
	private void rebuildStripe() {
        boolean clear = NeBox.clearOnRebuild;
    
		boolean heightYesNo = (this.topPicture2 != null);
		boolean middleYesNo = (this.middlePicture != null);
		boolean secondYesNo = (this.bottomPicture2 != null);
		NePictureStripe stripe;
		
		// a stripe is only built when at least one picture is set; without one, a stripe left from
		// removed pictures gives way to the text alone, as setText shows it
		if (!(heightYesNo || secondYesNo || middleYesNo)) {
			if (getPictureObject() instanceof NePictureStripe)
				setPictureObject((text == null) || (text.length() <= 0) ? null : annotation);
		} else {
			// Pictures are added top to bottom: the top one at 0.0, then the middle picture (or
			// the annotation if there is none) at 100.0, then the bottom one at 0.0.
			stripe = new NePictureStripe(false);
			if (heightYesNo) {
				topPicture2.setBackgroundStyle(backgroundColor);
				stripe.addPicture(topPicture2, 0.0f);				
			}
			
            if (middleYesNo) {
				middlePicture.setBackgroundStyle(backgroundColor);
				stripe.addPicture(middlePicture, 100.0f);				
				// The annotation joins the middle picture only while clearOnRebuild is true.
				if (clear) stripe.addPicture(annotation, 100.0f);
			} else {
				stripe.addPicture(annotation, 100.0f);
			}
            
			if (secondYesNo) {
				bottomPicture2.setBackgroundStyle(backgroundColor);
				stripe.addPicture(bottomPicture2, 0.0f);				
			}

			addCenterBox(stripe, 1, 1);
		}
	}
}
