package de.telrivan.common.drawingelement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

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
   */
  Shape getShape() {
    int x = posX, y = posY, w = extentWidth, h = extentHeight;
    int cx = x + w / 2, cy = y + h / 2;
    switch (type) {
      case 101007: // diamond
        return new Polygon(new int[] {cx, x + w, cx, x}, new int[] {y, cy, y + h, cy}, 4);
      case 101005: // triangle pointing left
      case 103024: // arrow left
        return new Polygon(new int[] {x, x + w, x + w}, new int[] {cy, y, y + h}, 3);
      case 101006: // triangle pointing right
      case 103026: // arrow right
        return new Polygon(new int[] {x, x + w, x}, new int[] {y, cy, y + h}, 3);
      case 102074: // arrow up
        return new Polygon(new int[] {cx, x + w, x}, new int[] {y, y + h, y + h}, 3);
      case 102064: // arrow down
        return new Polygon(new int[] {x, x + w, cx}, new int[] {y, y, y + h}, 3);
      case 102011: // stroke
        return new java.awt.Rectangle(cx - w / 8, y, Math.max(w / 4, 1), h);
      case 102018: // circle
        return new Ellipse2D.Float(x, y, w, h);
      default:
        return new java.awt.Rectangle(x, y, w, h);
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
