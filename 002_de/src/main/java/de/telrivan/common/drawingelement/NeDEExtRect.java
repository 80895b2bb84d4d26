/*
 * Draws a rectangle whose outline is replaced by four NeDELine edges when the line style color is
 * a NeLineStyle, each edge taking that style's type and width. setLineStyle builds the edges and
 * sets the border type to 0. Each paint call first paints the superclass rectangle, then places
 * the edges from the current position and extension and paints them. saveTag writes the four edge
 * tags after the rectangle's own tag.
 */
package de.telrivan.common.drawingelement;

import de.telrivan.common.beanbase.NeLineStyle;
import de.telrivan.common.beanbase.NeVMFEncoder;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * This class extends NeDERect. If a NeLineStyle is set as line style,
 * the outline is drawn as four lines in that style.
 */
public class NeDEExtRect extends NeDERect {

	NeDELine[] edges = new NeDELine[4];
	boolean styled = false;

	public Object clone() throws CloneNotSupportedException
	{
		NeDEExtRect ner = (NeDEExtRect)super.clone();
		// A new array is needed because super.clone copies the reference, so the clone would
		// otherwise share and move the same edges; null slots stay null.
		ner.edges = new NeDELine[4];
		for (int i = 0; i < 4; i++){
			if (edges[i] != null) ner.edges[i] = (NeDELine)edges[i].clone();
		}
		return ner;
	}

	public void setLineStyle(Color style){super.setLineStyle(style);
		styled = ((style != null) && (style instanceof NeLineStyle));
		// Each call with a NeLineStyle replaces all four edges with new lines in that style.
		if (styled){
			for (int i = 0; i < 4; i++){
				edges[i] = new NeDELine();
				edges[i].setColor(style);
				edges[i].setStyle(((NeLineStyle)style).getType());
				edges[i].setWidth(((NeLineStyle)style).getWidth());
			}
			setBorderType(0); // the edges replace the border
		}
	}
	public int paintElements(Graphics2D g2d, int options)
    {
		super.paintElements(g2d, options);
		if (styled){
			// Edges are placed again before every paint, so moving or resizing the rectangle after
			// setLineStyle still draws the outline in the right place.
			layoutEdges();
			for (int i = 0; i < 4; i++) edges[i].paintElements(g2d, options);
		}
		return 0;
	}

	public int paintElements(NeIPainter painter)
    {
		super.paintElements(painter);
		if (styled){
			layoutEdges();
			for (int i = 0; i < 4; i++) edges[i].paintElements(painter);
		}
		return 0;
	}

	public boolean saveTag(NeVMFEncoder stream)
	{
		super.saveTag(stream);
		if (styled){
			for (int i = 0; i < 4; i++) edges[i].saveTag(stream);
		}
		return true;
	}

	// places the four edges clockwise around the rect, starting top left
	private void layoutEdges()
	{
		Point ps, pt, p;
		int i;
		
		p = super.getPosition();
		pt = p;
		for (i = 0; i < 4; i++){
			// Example: position (10,20) and extension 100x50 give the edges (10,20)-(110,20),
			// (110,20)-(110,70), (110,70)-(10,70) and (10,70)-(10,20); each edge starts where the
			// previous one ended.
			ps = pt;
			if (i == 0) pt = new Point(p.x + super.getExtension().width, p.y);
			else if (i == 1) pt = new Point(p.x + super.getExtension().width, p.y + super.getExtension().height);
			else if (i == 2) pt = new Point(p.x, p.y + super.getExtension().height);
			else pt = p;
			edges[i].setStartEnd(ps, pt);
		}
		super.setBorderType(0);
	}

}
