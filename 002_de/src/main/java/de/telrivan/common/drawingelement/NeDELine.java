/*
 * Holds a straight segment with its color, width and style, read from and written to tag entry
 * arrays in one fixed field order. setStartEnd, setWidth and moveOffset keep position and
 * extension around the segment up to date through updateBounds. paintElements draws a plain line
 * for styles up to 100 and uses drawStyledLine above that. It returns 1 without drawing when no
 * color is set. setColor with a NeLineStyle takes its width and type, while a plain Color resets
 * them to 1 and 100.
 */
package de.telrivan.common.drawingelement;

import de.telrivan.common.beanbase.NeLineStyle;
import de.telrivan.common.beanbase.NeVMFEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class extends NeDEObj.
 * It holds line information.
 */
public class NeDELine extends NeDEObj {

	Color color = null;
	int style = 100; // up to 100 the line is drawn directly
	int startX = 0;
	int startY = 0;
	int endX = 0;
	int endY = 0;

	public NeDELine()
	{
		lineWidth = 1; // default
	}

	public void loadTag(int[] entries)
	{
		// Reading starts at index 2, and the order matches what saveTag writes after newTag.
		int valCnt = 2;
		posX = entries[valCnt++]; // position.x
		posY = entries[valCnt++];// position.y
		extentWidth = entries[valCnt++];
		extentHeight = entries[valCnt++];
		setId(entries[valCnt++]);
		level = entries[valCnt++];

		// These two skipped entries correspond to the two fixed values saveTag writes after level.
		valCnt++;
		valCnt++;
		int _color = entries[valCnt++]; // color Code
		lineWidth = entries[valCnt++];
		style = entries[valCnt++];
		startX = entries[valCnt++];
		startY = entries[valCnt++];
		endX = entries[valCnt++];
		endY = entries[valCnt++];
		color = NeDEPainter.getRGBColor(_color);
	}

    public int paintElements(Graphics2D g2d, int options) {
		// do actual draw
		if (color == null) {
			return 1;
		}
		
		int sX = startX;
		int sY = startY;
		int eX = endX;
		int eY = endY;

		g2d.setColor(color);
		setLineWidth(g2d, lineWidth, options);

		// a zero width line on the lower clip edge is drawn once more, moved up
		if (lineWidth == 0 && sY == eY) {
			double scaleY;
			Rectangle clip;
			scaleY = NeDEPainter.getScaleY(g2d);
			clip = g2d.getClipBounds();

			// Both sides are converted to device units and truncated, so the line counts as on the
			// lower clip edge when its y lands on the same device row.
			if ((int) (sY * scaleY) == (int) ((clip.y + clip.height) * scaleY)) {
				// The offset is a little over one device pixel in user units: scaleY 0.5 gives
				// (int)3.0 = 3, scaleY 2 gives (int)1.5 = 1.
				int off = (int) (1. / scaleY + 1.);
				if (style <= 100){
					g2d.drawLine(sX, sY - off, eX, eY - off);
				} else {
					drawStyledLine(sX, sY - off, eX, eY - off, sX, sY - off, eX, eY - off, lineWidth, lineWidth, style, g2d, options);
				}
			}
		}
		// a zero width line on the right clip edge is drawn once more, moved left
		if (lineWidth == 0 && sX == eX) {
			double scaleX;
			Rectangle clip;
			scaleX = NeDEPainter.getScaleX(g2d);
			clip = g2d.getClipBounds();

			if ((int) (sX * scaleX) == (int) ((clip.x + clip.width) * scaleX)) {
				int off = (int) (1. / scaleX + 1.);
				if (style <= 100) {
					g2d.drawLine(sX - off, sY, eX - off, eY);
				} else {
					drawStyledLine(sX - off, sY, eX - off, eY, sX - off, sY, eX - off, eY, lineWidth, lineWidth, style, g2d, options);
				}
			}
		}
		
		// The line is always drawn at its own place, even when an extra shifted copy was drawn
		// above.
		if (style <= 100) {
			g2d.drawLine(sX, sY, eX, eY);
		} else
		{
			drawStyledLine(sX, sY, eX, eY, sX, sY, eX, eY, lineWidth, lineWidth, style, g2d, options);
		}
		return 0;
	}

	public void drawAsPhantom()
	{
	}

	public void mark(boolean mark)
	{
	}

    public void setColor(Color c)
    {
		color = c;
		// A NeLineStyle is handled as a Color subclass here; going through setWidth also updates
		// the bounds when the width changes.
		if (color instanceof NeLineStyle) {
			this.setWidth(((NeLineStyle)color).getWidth());
			this.setStyle(((NeLineStyle)color).getType());
		} else {
			this.setWidth(1);
			this.setStyle(100);
		}
	}

	public void setColor(int i, int j, int k) { color = new Color(i, j, k); }
    public Color getColor() { return color; }

    public void setWidth(int width) {
		// Bounds are recomputed only on a real change, because the width feeds the padding in
		// updateBounds.
		if (lineWidth != width) {
			lineWidth = width;
			updateBounds(startX, startY, endX, endY);
		}
	}
	public int getWidth() { return lineWidth; }
    public int getLineWidth() { return lineWidth; }
    public void setStyle(int style) { this.style = style; }
    public int getStyle() { return style; }
/**
 * @param deltaX 
 * @param deltaY 
 */
	public void moveOffset(long deltaX, long deltaY)
	{
		if (deltaX != 0 || deltaY != 0) {
			startX += deltaX;
			startY += deltaY;
			endX += deltaX;
			endY += deltaY;
			updateBounds(startX, startY, endX, endY);
		}
	}

    public void setStartEnd(int xstart, int ystart, int xend, int yend) {
 		startX = xstart;
		startY = ystart;
		endX = xend;
		endY = yend;
		// from now on, the line points count for the object boundaries.
		updateBounds(startX, startY, endX, endY);
	}
	
    public void setStartEnd(Point ps, Point pt) {
 		startX = ps.x;
		startY = ps.y;
		endX = pt.x;
		endY = pt.y;
		updateBounds(startX, startY, endX, endY);
	}

    public Point getStart() {
		return new Point(startX, startY);
	}

    public Point getEnd() {
		return new Point(endX, endY);
	}

	// position and extension enclose the line including its width
	private void updateBounds(int sx, int sy, int ex, int ey)
	{
		// Example: (0,0)-(100,0) with width 4 gives angle 0, so deltaWidth is (int)0.5 = 0 and
		// deltaHeight is (int)4.5 = 4. The position becomes (0,-2) and the extension 100x4.
		double angle = Math.atan2(ey-sy, ex-sx);
		int deltaWidth = (int) (getLineWidth()*Math.abs(Math.sin(angle))+0.5);
		int deltaHeight = (int) (getLineWidth()*Math.abs(Math.cos(angle))+0.5);
		setPosition(java.lang.Math.min(sx, ex)-deltaWidth/2, java.lang.Math.min(sy, ey)-deltaHeight/2);
		setExtension(java.lang.Math.abs(ex-sx)+deltaWidth, java.lang.Math.abs(ey-sy)+deltaHeight);
	}

	public boolean saveTag(NeVMFEncoder stream)
	{
		stream.newTag(1279872581);
		// save tag entries
		// from NeDEObj
		stream.addTagEntry(posX);
		stream.addTagEntry(posY);
		stream.addTagEntry(extentWidth);
		stream.addTagEntry(extentHeight);
		stream.addTagEntry(reserved); // reserved
		stream.addTagEntry(level);
		// from NeDELine
		stream.addTagEntry(1381193284);
		stream.addTagEntry(1381193284);
		stream.addTagEntry(stream.color2TagEntry(color));
		stream.addTagEntry(lineWidth);
		stream.addTagEntry(style);
		stream.addTagEntry(startX);
		stream.addTagEntry(startY);
		stream.addTagEntry(endX);
		stream.addTagEntry(endY);
		stream.flushTag();
		return true;	
	}

}
