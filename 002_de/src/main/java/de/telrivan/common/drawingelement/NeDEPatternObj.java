package de.telrivan.common.drawingelement;

import de.telrivan.common.beanbase.NeAreaStyle;
import de.telrivan.common.beanbase.NeLineStyle;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * <code>NeDEPatternObj</code> is the base class of the drawing elements that fill an area
 * (rectangles, ellipses and polygons). It holds the area and pattern colors, the fill pattern,
 * the fill mode and the border settings, and paints the hatch and gradient patterns of
 * <code>NeAreaStyle</code>.<BR>
 * A negative fill mode (<code>borderStyle</code>) is the pattern mode: the area is filled with the
 * background color and the pattern is drawn in the foreground color; the solid pattern fills with
 * the foreground color.
 */
public class NeDEPatternObj extends NeDEObj {
  /** fill pattern, one of NeDEPainter.NE_FILL_PATTERN_* or a gradient of NeAreaStyle */
  int fillStyle = NeDEPainter.NE_FILL_PATTERN_SOLID;
  /** fill mode; negative values are the pattern mode */
  int borderStyle = -1;
  /** foreground (pattern) color */
  Color foreColor;
  /** background (area) color */
  Color backColor;
  Color borderColor;
  int borderWidth;
  /** border line type: 0 draws no border, up to 100 solid, above 100 dashed */
  int lineStyle;
  int patternLineWidth;
  boolean drawing;

  public NeDEPatternObj() {
    super();
  }

  /**
   * Sets the area: null makes it transparent, a plain color fills it solid, an
   * <code>NeAreaStyle</code> adds its pattern in its pattern color.
   */
  public void setAreaStyle(Color style) {
    borderStyle = -1;
    if (style == null) {
      fillStyle = NeDEPainter.NE_FILL_PATTERN_TRANSPARENT;
      return;
    }
    backColor = new Color(style.getRed(), style.getGreen(), style.getBlue(), style.getAlpha());
    if (style instanceof NeAreaStyle && ((NeAreaStyle) style).getPattern() != NeAreaStyle.FILL_PATTERN_NONE) {
      fillStyle = ((NeAreaStyle) style).getPattern();
      foreColor = ((NeAreaStyle) style).getPatternColor();
    } else {
      fillStyle = NeDEPainter.NE_FILL_PATTERN_SOLID;
      foreColor = backColor;
    }
  }

  /**
   * @return the area color
   */
  public Color getAreaStyle() {
    return backColor;
  }

  public void setAreaColor(Color c) {
    backColor = c;
  }

  public Color getAreaColor() {
    return backColor;
  }

  public void setBackgroundColor(Color c) {
    backColor = c;
  }

  public void setForegroundColor(Color c) {
    foreColor = c;
  }

  public Color getForegroundColor() {
    return foreColor;
  }

  public void setPatternColor(Color c) {
    foreColor = c;
  }

  public void setBorderColor(Color c) {
    borderColor = c;
  }

  public Color getBorderColor() {
    return borderColor;
  }

  /**
   * Sets the border color; a <code>NeLineStyle</code> also sets the border width and type.
   */
  public void setLineStyle(Color style) {
    borderColor = style;
    if (style instanceof NeLineStyle) {
      borderWidth = ((NeLineStyle) style).getWidth();
      lineStyle = ((NeLineStyle) style).getType();
    }
  }

  public void setBorderType(int type) {
    lineStyle = type;
  }

  public int getBorderType() {
    return lineStyle;
  }

  public void setBorderWidth(int width) {
    borderWidth = width;
  }

  public int getBorderWidth() {
    return borderWidth;
  }

  public void setFillMode(int mode) {
    borderStyle = mode;
  }

  public int getFillMode() {
    return borderStyle;
  }

  public void setFillPattern(int pattern) {
    fillStyle = pattern;
  }

  public int getFillPattern() {
    return fillStyle;
  }

  public void setPatternLineWidth(int width) {
    patternLineWidth = width;
  }

  /**
   * @return true if a hatch or gradient pattern is painted over the area
   */
  protected boolean usesPattern() {
    return borderStyle < 0 && fillStyle > 0 && fillStyle != NeDEPainter.NE_FILL_PATTERN_SOLID
        && fillStyle != NeDEPainter.NE_FILL_PATTERN_NONE;
  }

  /**
   * Paints the pattern into the box (an ellipse inside it for ellipses) in the current color of
   * the painter's graphics.
   */
  protected void paintPattern(NeIPainter painter, int pattern, int x, int y, int w, int h) {
    Shape area = (this instanceof NeDEEllipse) ? (Shape) new Ellipse2D.Float(x, y, w, h) : new Rectangle(x, y, w, h);
    fillPattern(painter.getGraphics(), pattern, area);
  }

  /**
   * Paints the pattern into the polygon in the current color of the painter's graphics.
   */
  protected void drawPattern(NeIPainter painter, int pattern, int[] xs, int[] ys, int count) {
    fillPattern(painter.getGraphics(), pattern, new Polygon(xs, ys, count));
  }

  private void fillPattern(Graphics2D g, int pattern, Shape area) {
    Rectangle b = area.getBounds();
    Color color = g.getColor();
    if (pattern >= NeAreaStyle.FILL_PATTERN_GRADIENT_HORIZONTAL && pattern <= NeAreaStyle.FILL_PATTERN_GRADIENT_DIAGONAL_DOWN) {
      Color area1 = backColor != null ? backColor : Color.white;
      float x0 = b.x, y0 = b.y, x1 = b.x + b.width, y1 = b.y + b.height, cx = b.x + b.width / 2f, cy = b.y + b.height / 2f;
      GradientPaint gp;
      switch (pattern) {
        case NeAreaStyle.FILL_PATTERN_GRADIENT_HORIZONTAL: gp = new GradientPaint(x0, cy, area1, x1, cy, color); break;
        case NeAreaStyle.FILL_PATTERN_GRADIENT_VERTICAL: gp = new GradientPaint(cx, y0, area1, cx, y1, color); break;
        case NeAreaStyle.FILL_PATTERN_GRADIENT_HORIZONTAL_CONVEX: gp = new GradientPaint(x0, cy, color, cx, cy, area1, true); break;
        case NeAreaStyle.FILL_PATTERN_GRADIENT_VERTICAL_CONVEX: gp = new GradientPaint(cx, y0, color, cx, cy, area1, true); break;
        case NeAreaStyle.FILL_PATTERN_GRADIENT_TOP_LIGHTED: gp = new GradientPaint(cx, y0, NeDEPainter.createBrighterColor(area1), cx, y1, area1); break;
        case NeAreaStyle.FILL_PATTERN_GRADIENT_LEFT_LIGHTED: gp = new GradientPaint(x0, cy, NeDEPainter.createBrighterColor(area1), x1, cy, area1); break;
        case NeAreaStyle.FILL_PATTERN_GRADIENT_DIAGONAL_UP: gp = new GradientPaint(x0, y1, area1, x1, y0, color); break;
        default: gp = new GradientPaint(x0, y0, area1, x1, y1, color); break;
      }
      Paint old = g.getPaint();
      g.setPaint(gp);
      g.fill(area);
      g.setPaint(old);
      return;
    }
    if (pattern < NeDEPainter.NE_FILL_PATTERN_SLASH || pattern > NeDEPainter.NE_FILL_PATTERN_CROSS_DOUBLE) {
      return;
    }
    int kind = (pattern - 1) % 6;   // slash, backslash, horizontal, vertical, diagonal, cross
    int variant = (pattern - 1) / 6; // normal, wide, double
    double scale = NeDEPainter.getScaleX(g);
    int step = (int) ((variant == 1 ? 16 : 8) / scale);
    int pair = variant == 2 ? (int) (2 / scale) : 0;
    if (step < 1) {
      step = 1;
    }
    Shape oldClip = g.getClip();
    g.clip(area);
    boolean slash = kind == 0 || kind == 4, backslash = kind == 1 || kind == 4;
    boolean horizontal = kind == 2 || kind == 5, vertical = kind == 3 || kind == 5;
    for (int o = 0; o <= pair; o += Math.max(pair, 1)) {
      for (int d = -b.height; d <= b.width + b.height; d += step) {
        int dx = b.x + d + o;
        if (slash) g.drawLine(dx, b.y + b.height, dx + b.height, b.y);
        if (backslash) g.drawLine(dx - b.height, b.y, dx, b.y + b.height);
        if (vertical && d >= 0 && d <= b.width) g.drawLine(dx, b.y, dx, b.y + b.height);
        if (horizontal && d >= 0 && d <= b.height) g.drawLine(b.x, b.y + d + o, b.x + b.width, b.y + d + o);
      }
    }
    g.setClip(oldClip);
  }
}
