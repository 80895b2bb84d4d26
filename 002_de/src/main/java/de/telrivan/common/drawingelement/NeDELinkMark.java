/*
 * Draws a link's mark as filled squares, one centred on each stored point, with the first and last
 * squares pushed outward by their set directions. The drawing element's position and extension
 * always hold the points' bounding hull, grown by half the mark size on each side; addPoint and
 * setExtent both keep this box up to date. Hit tests check the unshifted squares and, on a hit,
 * add the referenced object to the caller's collection.
 */
package de.telrivan.common.drawingelement;

import de.telrivan.common.intface.NeIGraphicalObject;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

/**
 * mark drawn as small squares on the points of a link
 * @see de.telrivan.common.drawingelement.NeDEObj
 * @see NeDEMark
 */
public class NeDELinkMark extends NeDEMark {

	/*  start of class definition */
	public static final int NE_PICKMARKS = 0x00000001;

	/*	directions */
	public static final byte LEFT = 1, RIGHT = 2, UP = 3, DOWN = 4;
	

	/* instance variables */
	/** points of mark */
	private ArrayList points = new ArrayList();
	/** direction of first point */
	private byte firstPointDirection;
	/** direction of last point */
	private byte lastPointDirection;


	/*  start of class methods */

	/*  ---------------------------- NeDELinkMark ------------------------------ */
	/**
	 * construct a NeDELinkMark
	 * @param object object of link
	 * @param style style of mark
	 */
	public NeDELinkMark(NeIGraphicalObject object, int style) {
		// The superclass starts the mark with extent 0, so squares have zero size until setExtent
		// is called.
		super(object, style);
	}

	/*  ---------------------------- paintElements --------------------------- */
	/** @see de.telrivan.common.intface.NeIDrawingElement#paintElements */
	public int paintElements(Graphics2D g, int options) {
		//-- Paint
		int markSize = Math.abs(getExtent());
		Iterator it;
		int i;
		if (color == null)
			return 0;

		g.setColor(color);
		Point p;
		for (i = 0, it = points.iterator(); it.hasNext();) {
			p = (Point) it.next();
			// first and last point are shifted by their direction
			if (i == 0 || i == points.size() - 1) {
				if (i == 0)
					p = offsetPointByDirection(p, firstPointDirection);
				else
					p = offsetPointByDirection(p, lastPointDirection);
			}
			// The square is centred on the point, e.g. markSize 5 at (10,10) gives
			// fillRect(8,8,5,5).
			g.fillRect(p.x - markSize / 2, p.y - markSize / 2, markSize, markSize);
			i++;
		}
		return 0;
	}

	public void setExtent(int extent) {
		Rectangle r = null;
		// The old margin is removed first to recover the bare hull of the points, then the new
		// margin is added. For example, a hull of (10,10,20,0) with old extent 4 is stored as
		// (8,8,24,4); with new extent 6 it becomes (7,7,26,6).
		int oldMarkSize = Math.abs(this.extent);
		if (points.size() > 0) {
			r = new Rectangle(getPosition(), getExtension());
			r.x += oldMarkSize / 2;
			r.y += oldMarkSize / 2;
			r.width -= oldMarkSize;
			r.height -= oldMarkSize;
		}

		this.extent = extent;
		int newMarkSize = Math.abs(this.extent);
		if (points.size() > 0) {
			r.x -= newMarkSize / 2;
			r.y -= newMarkSize / 2;
			r.width += newMarkSize;
			r.height += newMarkSize;
			setPosition(r.getLocation());
			setExtension(r.getSize());
		}
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void clearAllPoints() {
		points.clear();
	}

	public void addPoint(Point p) {
		points.add(p);
		Rectangle r;
		int oldMarkSize = Math.abs(extent);
		// For the first point, the box is just the mark square around that point.
		if (points.size() == 1) {
			r = new Rectangle(p.x - oldMarkSize / 2, p.y - oldMarkSize / 2, oldMarkSize, oldMarkSize);
			setPosition(r.getLocation());
			setExtension(r.getSize());
		} else {
			// For later points, the margin is removed, Rectangle.add grows the hull to take in p,
			// and the margin is added back.
			r = new Rectangle(getPosition(), getExtension());
			r.x += oldMarkSize / 2;
			r.y += oldMarkSize / 2;
			r.width -= oldMarkSize;
			r.height -= oldMarkSize;
			r.add(p);
			r.x -= oldMarkSize / 2;
			r.y -= oldMarkSize / 2;
			r.width += oldMarkSize;
			r.height += oldMarkSize;
			setPosition(r.getLocation());
			setExtension(r.getSize());
		}
	}

	private Point offsetPointByDirection(Point p, byte direction) {
		Point offsetedPoint = new Point(p);
		int markSize = Math.abs(extent);

		// LEFT and UP move by (size+1)/2, while RIGHT and DOWN move by size/2. For size 5 that is
		// 3 and 2. Any other direction, including the default 0, leaves the point where it is.
		switch (direction) {
		case LEFT:
			offsetedPoint.x -= (markSize + 1) / 2;
			break;
		case RIGHT:
			offsetedPoint.x += markSize / 2;
			break;
		case UP:
			offsetedPoint.y -= (markSize + 1) / 2;
			break;
		case DOWN:
			offsetedPoint.y += markSize / 2;
			break;
		}
		return offsetedPoint;
	}

	public void setDirectionOfFirstPoint(byte direction) {
		firstPointDirection = direction;
	}

	public void setDirectionOfLastPoint(byte direction) {
		lastPointDirection = direction;
	}

	public Rectangle getFirstPickMarkRectangle() {
		Rectangle r;
		if (points.size() > 0) {
			Point p = (Point) points.get(0);
			p = offsetPointByDirection(p, firstPointDirection);
			r = new Rectangle(p.x - extent / 2, p.y - extent / 2, extent, extent);
			return r;
		}
		return null;
	}

	public Rectangle getLastPickMarkRectangle() {
		// At least two points are needed, so a single point has only a first pick mark.
		if (points.size() > 1) {
			Point p = (Point) points.get(points.size() - 1);
			p = offsetPointByDirection(p, lastPointDirection);
			Rectangle r = new Rectangle(p.x - extent / 2, p.y - extent / 2, extent, extent);
			return r;
		}
		return null;
	}

	public boolean identifyObjects(Rectangle r, Collection c, boolean fullContain) {
		boolean hit = false;
		Rectangle clickedMark = new Rectangle();
		Iterator it = points.iterator();
		for(; it.hasNext(); ) {
			Point p = (Point)it.next();
			// The stored points are used without the directional shift that painting applies.
			clickedMark.setLocation(p.x - extent / 2, p.y - extent / 2);
			clickedMark.setSize(extent, extent);
			// The loop stops at the first hit, so the referenced object is added at most once per
			// call.
			if (NeDEObj.intersects(r, clickedMark)) {
				if (getRefObject() != null)
					c.add(getRefObject());
				hit = true;
				break;
			}
		}
		return hit;
	}

	public boolean identifyObjects(Point point, Collection c, boolean cutLinks) {
		boolean rc = false;
		Rectangle clickedMark = new Rectangle();
		Iterator it = points.iterator();
		for(; it.hasNext(); ) {
			Point p = (Point)it.next();
			clickedMark.setLocation(p.x - extent / 2, p.y - extent / 2);
			clickedMark.setSize(extent, extent);
			if (clickedMark.contains(point)) {
				if (getRefObject() != null)
					c.add(getRefObject());
				rc = true;
				break;
			}
		}
		return rc;
	}

	public boolean savetag(GZIPOutputStream encoder) {
		return false;
	}

}
