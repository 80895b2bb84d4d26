package de.telrivan.common.drawingelement;

import de.telrivan.common.beanbase.NeVMFEncoder;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * This class extends NeDEPatternObj.
 * It holds information about the size, the location of the ellipse.
 * It also holds information about rendering of the ellipse.
 */
public class NeDEEllipse extends NeDEPatternObj {
// ellipse members
	RenderingHints renderingHints = new RenderingHints(null);

	public NeDEEllipse()
	{
		borderWidth = 1;
		lineStyle = 1;
		foreColor = new Color(255, 255, 255);
		backColor = new Color(255, 255, 255);
		borderColor = new Color(0, 0, 0);
		renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}

	public void loadTag(int[] entries)
	{
		// Entries 0 and 1 are not read here. Values start at index 2 and follow the order saveTag
		// writes.
		int valCnt = 2;
		posX = entries[valCnt++];
		posY = entries[valCnt++];
		extentWidth = entries[valCnt++];
		extentHeight = entries[valCnt++];
		setId(entries[valCnt++]);
		level = entries[valCnt++];
		// These two entries are skipped. saveTag writes fixed values into them.
		valCnt++;
		valCnt++;
		fillStyle=entries[valCnt++];
		borderStyle=entries[valCnt++];
		int bcol = entries[valCnt++];
		int	fcol = entries[valCnt++];
		borderWidth=entries[valCnt++];
		lineStyle=entries[valCnt++];
		borderColor = NeDEPainter.getRGBColor(entries[valCnt++]);
		
		// Negative borderStyle, or fillStyle from 2 to 18, reads the first color as the
		// pattern color. Otherwise the two colors are swapped.
		if (borderStyle<0 ) {
			foreColor = NeDEPainter.getRGBColor(bcol);
			backColor = NeDEPainter.getRGBColor(fcol);
		} else if (fillStyle > 1&& fillStyle < 19) {
			foreColor = NeDEPainter.getRGBColor(bcol);
			backColor = NeDEPainter.getRGBColor(fcol);
		} else {
			foreColor = NeDEPainter.getRGBColor(fcol);
			backColor = NeDEPainter.getRGBColor(bcol);
		}
	}
    public int paintElements(Graphics2D g2d, int options)
    {
		return paintEllipse(null, g2d, options);
	}
    public int paintElements(NeIPainter painter)
    {
		return paintEllipse(painter, null, 0);
	}

	private int paintEllipse(NeIPainter painter, Graphics2D g2d, int options)
    {
		// a painter supplies graphics and draw option
		if (painter != null) {
			g2d = painter.getGraphics();
			options = painter.getDrawOption();
		}

		int x = posX;
		int y = posY;
		int w = extentWidth;
		int h = extentHeight;
		// check min values
		if (w < 1) {
			w = 1;
		}
		if (h < 1) {
			h = 1;
		}
		Color paintColor = backColor;
		// The pattern color is used only when borderStyle is negative and fillStyle is 19.
		// Every other case uses the fill color.
		if (borderStyle < 0) {
			if (fillStyle == 19) {
				paintColor = foreColor;
			} else {
				paintColor = backColor;
			}
		} else {
			paintColor = backColor;
		}
		g2d.setColor(paintColor);
		g2d.setRenderingHints(renderingHints);
		setLineWidth(g2d, borderWidth, options);
		// fillStyle 0 draws only the outline. Any other value fills the ellipse and adds a
		// border when borderWidth is above 0.
		if (fillStyle==0) {
			g2d.drawOval(x, y, w, h); //--- object not filled
		}else {
			g2d.fillOval(x, y, w, h); //--- object filled
			if(borderWidth>0)  {
				g2d.setColor(borderColor); // use border color
				g2d.drawOval(x, y, w, h);   
			}
		}
		// Patterns need a painter, so paintElements(Graphics2D, int) never draws one.
		if (painter != null) {
			// The border is drawn again after the pattern so that pattern lines do not cover it.
			// The pattern gets the unclamped extents.
			if (borderStyle < 0 && fillStyle > 0 && fillStyle < 19){
				// paint the pattern and draw the border again on top of it
				g2d.setColor(foreColor);
				setLineWidth(g2d, patternLineWidth, options);
				paintPattern(painter, fillStyle, posX, posY, extentWidth, extentHeight);
				setLineWidth(g2d, borderWidth, options);
				g2d.setColor(borderColor); // use border color
				g2d.setRenderingHints(renderingHints);
				g2d.drawOval(x, y, w, h);   

			}
		}
	
		return 0;
	}

	public boolean saveTag(NeVMFEncoder stream)
	{
		// Entries are written in the same order loadTag reads them.
		stream.newTag(1162627408);
		// save tag entries
		// from NeDEObj
		stream.addTagEntry(posX);
		stream.addTagEntry(posY);
		stream.addTagEntry(extentWidth);
		stream.addTagEntry(extentHeight);
		// loadTag reads this position back as the id.
		stream.addTagEntry(reserved);
		stream.addTagEntry(level);
		stream.addTagEntry(1381193284);
		stream.addTagEntry(1381193284);
		stream.addTagEntry(fillStyle);
		stream.addTagEntry(borderStyle);
		stream.addTagEntry(stream.color2TagEntry(foreColor));
		stream.addTagEntry(stream.color2TagEntry(backColor));
		stream.addTagEntry(borderWidth);
		stream.addTagEntry(lineStyle);
		stream.addTagEntry(stream.color2TagEntry(borderColor));
		stream.flushTag();
		return true;	
	}
	public void mark(boolean mark)
	{
	}
		
	public void drawAsPhantom()
	{
	}				
}
