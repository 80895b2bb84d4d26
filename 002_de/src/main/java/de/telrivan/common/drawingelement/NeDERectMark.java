/*
 * Holds a rectangular selection mark loaded from a VMF tag array and paints it as a filled or
 * outlined rectangle, or as four corner squares, according to its style. For styles other than the
 * two inside styles, the stored position and size already include the extent grown outward on
 * every side. setExtent and setStyle keep that rule by undoing the old growth before applying the
 * new one. paintElements then works only from the stored bounds, colors and style.
 */
package de.telrivan.common.drawingelement;

import de.telrivan.common.beanbase.NeAreaStyle;
import de.telrivan.common.beanbase.NeLineStyle;
import de.telrivan.common.intface.NeIGraphicalObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class NeDERectMark extends NeDEMark {
  public static final int MARKSTYLE_PICKMARKS = 1;
  public static final int MARKSTYLE_PICKMARKS_INSIDE = 2;

  public static final int MARKSTYLE_RECTANGLE = 3;
  public static final int MARKSTYLE_RECTANGLE_INSIDE = 4;

  private Color fillBackgroundColor = null;

  private int pattern = 20;


  public void loadTag(int[] tdes) {

    posX = tdes[2];
    posY = tdes[3];
    extentWidth = tdes[4];
    extentHeight = tdes[5];
    setId(tdes[6]);
    level = tdes[7];

    int somBPatternColor = tdes[8];

    // Only a positive color value sets the fill background; zero or a negative value keeps the
    // current one.
    if (somBPatternColor > 0) fillBackgroundColor = NeDEPainter.getRGBColor(somBPatternColor);

    pattern = tdes[9];
    style = tdes[10];
    extent = tdes[11];  // extent = border
    borderWidth = tdes[12];
    borderStyle = tdes[13];
    color = NeDEPainter.getRGBColor(tdes[14]);

    // Example: with extent 3, position (10,10) and size 20x20 become (7,7) and 26x26.
    if (usesExtent()) {
      posX -= extent;
      posY -= extent;
      extentWidth += 2 * extent;
      extentHeight += 2 * extent;
    }

  }

  public NeDERectMark(NeIGraphicalObject f, int markType) {
    super(f, markType);
  }

  public int paintElements(Graphics2D g, int drawOption) {
    int foo = NeDEObj.loopGuard;
    int itX = posX;
    int itY = posY;
    int itW = extentWidth;
    int itH = extentHeight;
    int exo = getExtent();
    // A negative extent is painted as its magnitude.
    if (exo < 0) exo = -exo;

    // The current stroke must be a BasicStroke or this cast fails; it is replaced only when its
    // width differs from borderWidth.
    int lw = (int) ((BasicStroke) g.getStroke()).getLineWidth();

    // Half the border width, so the outline grows by borderWidth in total. Example: borderWidth 4
    // draws at (x-2, y-2) with size w+4 by h+4.
    int ww = borderWidth / 2;
    boolean useBorder = (color != null);
    if ((useBorder) || (fillBackgroundColor != null)) {
      switch (getStyle()) {
        case MARKSTYLE_RECTANGLE: {
          if (fillBackgroundColor != null) {
            g.setColor(fillBackgroundColor);
            g.fillRect(itX - ww, itY - ww, itW + borderWidth, itH + borderWidth);
          }
          if (useBorder) {
            if (lw != borderWidth) {
              g.setStroke(new BasicStroke(borderWidth));
            }
            g.setColor(color);
            g.drawRect(itX - ww, itY - ww, itW + borderWidth, itH + borderWidth);
          }
          // With a border and a nonzero loopGuard, control falls through into the inside case and
          // then the default case.
          if (!useBorder || foo == 0) {
            break;
          }
        }
        case MARKSTYLE_RECTANGLE_INSIDE: {
          if (fillBackgroundColor != null) {
            g.setColor(fillBackgroundColor);
            // Inset by extent plus half the border. Example: x 7, exo 3, ww 1, borderWidth 2,
            // width 26 gives x 11 and width 18.
            g.fillRect(itX + exo + ww, itY + exo + ww, itW - 2 * exo - borderWidth, itH - 2 * exo - borderWidth);
          }
          if (useBorder) {

            if (lw != borderWidth) {
              g.setStroke(new BasicStroke(borderWidth));
            }
            g.setColor(color);
            g.drawRect(itX + exo + ww, itY + exo + ww, itW - 2 * exo - borderWidth, itH - 2 * exo - borderWidth);
          }
          if (!useBorder || foo == 0) {
            break;
          }
        }
        // Pick-mark styles draw four exo-by-exo squares at the corners in the border color.
        default: {
          if (fillBackgroundColor != null) {
            g.setColor(fillBackgroundColor);
            g.fillRect(itX + exo + ww, itY + exo + ww, itW - 2 * exo - borderWidth, itH - 2 * exo - borderWidth);

          }
          if (useBorder) {
            g.setColor(color);
            g.fillRect(itX, itY, exo, exo);
            g.fillRect(itX, itY + itH - exo, exo, exo);
            g.fillRect(itX + itW - exo, itY, exo, exo);
            g.fillRect(itX + itW - exo, itY + itH - exo, exo, exo);
          }
        }
      }
    }
    return 0;
  }

  /**
   * The old growth is removed first, so repeated calls do not accumulate offsets.
   */
  public void setExtent(int ext) {
    if (usesExtent()) {
      posX += extent;
      posY += extent;
      extentWidth -= 2 * extent;
      extentHeight -= 2 * extent;
    }
    extent = ext;
    if (usesExtent()) {
      posX -= extent;
      posY -= extent;
      extentWidth += 2 * extent;
      extentHeight += 2 * extent;
    }

  }

  /**
   * Zeroing the extent under the old style and reapplying it under the new one is needed because
   * usesExtent depends on style.
   */
  public void setStyle(int newStyle) {
    if (style != newStyle) {
      int extent = getExtent();
      setExtent(0);
      style = newStyle;
      setExtent(extent);
    }
  }

  private boolean usesExtent() {
    if ((style != MARKSTYLE_RECTANGLE_INSIDE) && (style != MARKSTYLE_PICKMARKS_INSIDE)) return true;
    return false;
  }


  public Color getFillBackgroundColor() {
    return fillBackgroundColor;
  }

  public int getPattern() {
    return pattern;
  }

  public void setFillBackgroundColor(Color v) {
    fillBackgroundColor = v;
  }

  public void setPattern(int v) {
    pattern = v;
  }

  public Rectangle getBoundingBox() {
    // Only the RECTANGLE style with a border wider than 1 widens the box by the full border width
    // on each side.
    if ((style == MARKSTYLE_RECTANGLE) && (borderWidth > 1))
      return new Rectangle(posX - borderWidth, posY - borderWidth, extentWidth + 2 * borderWidth, extentHeight + 2 * borderWidth);
    else
      return super.getBoundingBox();
  }

  /**
   * The color is always set. A plain Color returns without touching width or style, and null
   * resets both to 1.
   */
  public void applyLineStyle(Color lineStyle) {
    setColor(lineStyle);
    if (lineStyle != null) {
      if (!(lineStyle instanceof NeLineStyle)) return;
      setBorderWidth(((NeLineStyle) lineStyle).getWidth());
      setBorderStyle(((NeLineStyle) lineStyle).getType());
      if (NeDEObj.loopGuard == 0) return;
    }
    setBorderWidth(1);
    setBorderStyle(1);
  }

  /**
   * With loopGuard zero: null or an NeAreaStyle with another pattern clears the fill; pattern 0x13
   * uses its pattern color; pattern 0x14 or a plain Color becomes the fill itself.
   */
  public void applyAreaStyle(Color areaStyle) {
    int sct = NeDEObj.loopGuard;
    if (areaStyle != null) {
      setFillBackgroundColor(areaStyle);

      if (areaStyle instanceof NeAreaStyle) {
        if (((NeAreaStyle) areaStyle).getPattern() == 0x13) {
          setFillBackgroundColor(((NeAreaStyle) areaStyle).getPatternColor());
          if (sct == 0) return;
        }
        if (((NeAreaStyle) areaStyle).getPattern() == 0x14) {
          setFillBackgroundColor(areaStyle);
          if (sct == 0) return;
        }
        setFillBackgroundColor(null);
        if (sct == 0) return;
      }
      setFillBackgroundColor(areaStyle);
      if (sct == 0) return;
    }
    setFillBackgroundColor(null);
  }


}
