package de.telrivan.common.drawingelement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;

/**
 * A symbol of a symbol table, drawn into its box. The type packs table * 1000 + number
 * (e.g. 101007, the diamond of table 101). The outline is drawn in the color with the line
 * width, the inside in the fill color, if one is set.
 */
public class NeDESymbol extends NeDEObj {
  int type;
  Color color = Color.black;
  Color fillColor;
  int symbolLineWidth = 1;
  /** reference point inside the box as x percent * 100 + y percent, e.g. 5050 for the centre */
  int referencePoint;

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public Color getColor() {
    return color;
  }

  public void setFillColor(Color fillColor) {
    this.fillColor = fillColor;
  }

  public Color getFillColor() {
    return fillColor;
  }

  public void setLineWidth(int width) {
    symbolLineWidth = width;
  }

  public void setReferencePoint(int referencePoint) {
    this.referencePoint = referencePoint;
  }

  public int getReferencePoint() {
    return referencePoint;
  }

  /**
   * The outline of the symbol in its box; symbols without a shape of their own are a rectangle.
   * Circled symbols are a disk with the inner shape left out.
   */
  Shape getShape() {
    int x = posX, y = posY, w = extentWidth, h = extentHeight;
    int cx = x + w / 2, cy = y + h / 2;
    Polygon up = new Polygon(new int[] {cx, x + w, x}, new int[] {y, y + h, y + h}, 3);
    Polygon down = new Polygon(new int[] {x, x + w, cx}, new int[] {y, y, y + h}, 3);
    Polygon diamond = new Polygon(new int[] {cx, x + w, cx, x}, new int[] {y, cy, y + h, cy}, 4);
    switch (type) {
      case 101007: // diamond
        return diamond;
      case 101005: // triangle pointing left
      case 103024:
        return new Polygon(new int[] {x, x + w, x + w}, new int[] {cy, y, y + h}, 3);
      case 101006: // triangle pointing right
      case 103026:
        return new Polygon(new int[] {x, x + w, x}, new int[] {y, cy, y + h}, 3);
      case 102074: // triangle pointing up
        return up;
      case 102064: // triangle pointing down
        return down;
      case 103014: // arrow up
        return new Polygon(new int[] {cx, x + w, cx + w / 6, cx + w / 6, cx - w / 6, cx - w / 6, x},
            new int[] {y, cy, cy, y + h, y + h, cy, cy}, 7);
      case 103012: // arrow down
        return new Polygon(new int[] {cx - w / 6, cx + w / 6, cx + w / 6, x + w, cx, x, cx - w / 6},
            new int[] {y, y, cy, cy, y + h, cy, cy}, 7);
      case 102011: // stroke
        return new Rectangle(cx - w / 8, y, Math.max(w / 4, 1), h);
      case 102018: // circle
        return new Ellipse2D.Float(x, y, w, h);
      case 102079: // star
        Polygon star = new Polygon();
        for (int i = 0; i < 10; i++) {
          double r = (i % 2 == 0 ? 0.5 : 0.2), a = Math.PI * i / 5 - Math.PI / 2;
          star.addPoint(cx + (int) (r * w * Math.cos(a)), cy + (int) (r * h * Math.sin(a)));
        }
        return star;
      case 102085: // circled diamond
      case 102094: // circled triangle up
      case 102084: // circled triangle down
      case 102091: // circled arrow up
      case 102081: // circled arrow down
        Path2D.Float circled = new Path2D.Float(Path2D.WIND_EVEN_ODD);
        circled.append(new Ellipse2D.Float(x, y, w, h), false);
        Shape inner = type == 102085 ? diamond : (type == 102094 || type == 102091) ? up : down;
        circled.append(AffineTransform.getScaleInstance(0.6, 0.6).createTransformedShape(inner)
            .getPathIterator(AffineTransform.getTranslateInstance(0.4 * cx, 0.4 * cy)), false);
        return circled;
      default: // rectangle, also the square 102075
        return new Rectangle(x, y, w, h);
    }
  }

  public int paintElements(Graphics2D g, int option) {
    if (!isVisible()) {
      return NE_OBJECT_NOT_DISPLAYED;
    }
    Shape shape = getShape();
    if (fillColor != null) {
      g.setColor(fillColor);
      g.fill(shape);
    }
    if (color != null) {
      setLineWidth(g, symbolLineWidth, option);
      g.setColor(color);
      if (fillColor == null) {
        g.fill(shape);
      }
      g.draw(shape);
    }
    return NE_OBJECT_DISPLAYED;
  }
}
