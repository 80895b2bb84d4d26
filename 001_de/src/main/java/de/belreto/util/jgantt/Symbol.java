/*
 * Supplies small filled marker shapes for a chart label interface. Symbol keeps a size, a colour
 * and a shape type, and reports its vertical extent as the span just above a reference point. On
 * request it builds a SymbolDrawer, which turns the same values into a six-point polygon and
 * paints it in that colour. Property listeners are ignored, and the drawer reports no hits and no
 * reference object.
 */
package de.belreto.util.jgantt;

import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.util.Collection;

public class Symbol implements NeILabel {
	int height;
	int width;
	Color color;
	/**
	 * Selects the outline in SymbolDrawer: values 0 to 4 each pick a shape, and any other value
	 * falls back to the shape of 0.
	 */
	int type;

	public Symbol(int width, int height, Color color, int type) {
		super();
		this.width = width;
		this.height = height;
		this.color = color;
		this.type = type;
	}

	public NeIDrawingElement createDrawingElement(Point refPoint,
			NeIEntity barEntity) {
		return new SymbolDrawer(new Rectangle(refPoint.x, refPoint.y, width, height), color,
				type);
	}

	/**
	 * Fills the passed rectangle, or a new one when null, with width by height ending at
	 * refPoint.y; for example, refPoint (10,50) with height 8 gives (10,42,width,8).
	 */
	public Rectangle calculateBoundingBox(Point refPoint, NeIEntity bar,
			Rectangle nobund) {
		if (nobund == null) {
			nobund = new Rectangle();
		}
		nobund.setBounds(refPoint.x, refPoint.y - height, width, height);
		return nobund;
	}

	/**
	 * Top and bottom agree with calculateBoundingBox: the span runs from refPoint.y - height to
	 * refPoint.y.
	 */
	public int calculateTop(Point refPoint, NeIEntity barEntity) {
		return refPoint.y - height;
	}

	public int calculateBottom(Point refPoint, NeIEntity barEntity) {
		return refPoint.y;
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		return;

	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		return;
	}

	/**
	 * Draws one polygon fixed at construction; createDrawingElement builds a new drawer for each
	 * reference point.
	 */
	class SymbolDrawer implements NeIDrawingElement {
		Polygon myPoly;

		Color myColor;

		SymbolDrawer(Rectangle therect, Color thecolor, int type) {
			myColor = thecolor;
			int xPoints[];
			int yPoints[];

			// The rectangle's x and y serve as the shape's centre, not its corner; offsets are
			// halves, quarters or eighths of w and h, using integer division.
			int x = therect.x;
			int y = therect.y;
			int w = therect.width;
			int h = therect.height;

			switch (type) {
			// With x=10, y=20, w=8, h=6 the points are
			// (6,17),(6,20),(10,23),(14,20),(14,17),(6,17): a box edge on top with a tip at y +
			// h/2.
			case 0: // Dreieck oben
				xPoints = new int[] {
						x - w / 2, x - w / 2, x, x + w / 2, x + w / 2, x - w / 2 };
				yPoints = new int[] {
						y - h / 2, y, y + h / 2, y, y - h / 2, y - h / 2 };
				break;
			case 1: // Dreieck unten
				xPoints = new int[] {
						x - w / 2, x - w / 2, x, x + w / 2, x + w / 2, x - w / 2 };
				yPoints = new int[] {
						y + h / 2, y, y - h / 2, y, y + h / 2, y + h / 2 };
				break;
			case 2: // kleines Dreieck oben
				xPoints = new int[] {
						x - w / 4, x - w / 4, x, x + w / 4, x + w / 4, x - w / 4 };
				yPoints = new int[] {
						y - h / 2, y - h / 4, y, y - h / 4, y - h / 2, y - h / 2 };
				break;
			case 3: // kleines Dreieck unten
				xPoints = new int[] {
						x - w / 4, x - w / 4, x, x + w / 4, x + w / 4, x - w / 4 };
				yPoints = new int[] {
						y + h / 2, y + h / 4, y, y + h / 4, y + h / 2, y + h / 2 };
				break;
			// Spans only a quarter of the width, from x - w/8 to x + w/8; the point (x + w/8, y)
			// lies on the right edge, so the outline is a plain rectangle.
			case 4: // schmaler Balken
				xPoints = new int[] {
						x - w / 8, x - w / 8, x + w / 8, x + w / 8, x + w / 8,
						x - w / 8 };
				yPoints = new int[] {
						y + h / 2, y - h / 2, y - h / 2, y, y + h / 2, y + h / 2 };
				break;

			default: // Dreieck oben
				xPoints = new int[] {
						x - w / 2, x - w / 2, x, x + w / 2, x + w / 2, x - w / 2 };
				yPoints = new int[] {
						y - h / 2, y, y + h / 2, y, y - h / 2, y - h / 2 };
				break;
			}

			// Every case yields six points with the last equal to the first, closing the outline.
			myPoly = new Polygon(xPoints, yPoints, 6);
		}

		/**
		 * Fills and then strokes in the same colour so the edge pixels are covered as well; it
		 * always returns 1.
		 */
		public int paintElements(NeIPainter thepainter) {
			Graphics2D g = thepainter.getGraphics();// wir nehmen immer die grafik dazu
			g.setPaint(myColor);
			g.fill(myPoly);
			g.setColor(myColor);
			g.draw(myPoly);
			return 1;
		}

		public boolean identifyObjects(Rectangle rect, Collection foundObjects,
				boolean opaque) {
			return false;
		}

		public boolean identify(Point point) {
			return false;
		}

		public Object getRefObject() {
			return null;
		}

		/**
		 * Ignores oldRect and returns the polygon's bounds, which are centred on the reference
		 * point.
		 */
		public Rectangle getBoundingBox(Rectangle oldRect) {
			return myPoly.getBounds();
		}

		public boolean isOpaque() {
			return false;
		}

	}
}
