package de.telrivan.common.drawingelement;

import de.telrivan.common.beanbase.NeVMFEncoder;
import de.telrivan.common.intface.NeIDrawingConstants;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIPainter;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Collection;

/**
 * <code>NeDEObj</code> is the base class for all drawing elements.
 * This class implements all default behaviour that can be
 * overloaded by derivate elements.<BR>
 * The handling of common style settings (e.g. line thickness) and
 * methods for easy drawing of dashed line styles is included.<BR>
 * To assign unique ids to this objects, this class provides mechanisms
 * that take advantage of the reference Object located in every
 * drawing element. If a drawing element gets a unique id assigned
 * (simply by using <CODE>setId(int)</CODE>), this id can be recovered by the
 * inverse function <CODE>getId</CODE>.
 * But: Doing this, the method <CODE>setRefObject()</CODE>
 * should be used with care !
 * <p>This class implements <CODE>clone()</CODE> for easy duplication of elements.
 * </p>
 *
 * @see de.telrivan.common.intface.NeIDrawingElement
 * @see de.telrivan.common.intface.NeIDrawingConstants
 */
public class NeDEObj implements NeIDrawingElement, NeIDrawingConstants {
  /**
   * Return values of paintElements.
   */
  public static final int NE_OBJECT_DISPLAYED = 0;
  public static final int NE_OBJECT_NOT_DISPLAYED = 1;
  // Shared scaled context, used if location etc. is needed outside of painting
  private static Graphics2D defaultContext = null;
  /**
   * Package-private, so classes in this package can set geometry directly.
   */
  int posX, posY, extentWidth, extentHeight;
  Object refObject;
  int level;
  boolean phantomMode;
  int lineWidth;
  boolean visible = true;
  int reserved;
  boolean hasDrawn;
  /**
   * Shared by all elements and read by setId, drawStyledLine, drawClippedSegment and
   * drawGapDashes. The behaviour described in those methods' comments holds while it is 0.
   */
  public static int loopGuard;

  /**
   * Creates an object with position (0,0), extension (0,0) and no
   * Id.
   * It is probably not a good idea to instantiate this class.
   * Better default classes are to be used.
   */
  public NeDEObj() {
    posX = 0;
    posY = 0;
    extentWidth = 0;
    extentHeight = 0;
    refObject = null;
    level = 0;
    phantomMode = false;
    reserved = 0;
    hasDrawn = false;
  }

  /**
   * Clones this element.
   *
   * @return the cloned object
   * @exception CloneNotSupportedException is thrown if cloning is not supported
   */
  public Object clone() throws CloneNotSupportedException {
    // Field-by-field copy, so the reference object, and with it the id, is shared with the
    // original.
    NeDEObj newObj = (NeDEObj) super.clone();

    return newObj;
  }

  /**
   * Returns a default graphics context that is scaled by 0.01
   */
  public static Graphics2D getDefaultContext() {
    double pointScale = 0.028346456692913385;
    double scale = 0.01;

    // Created once and shared by every element. Drawing into it goes nowhere useful; it only gives
    // a scaled transform where 100 user units make one pixel.
    if (defaultContext == null) {
      defaultContext = (Graphics2D) new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).getGraphics();
      defaultContext.scale(scale, scale);
    }

    return defaultContext;
  }

  /**
   * Check if a Rectangle intersects another rectangle (e.g.
   * bounding box and clipping region)
   *
   * @param rct        rectangle to be tested
   * @param clipRegion rectangle that rct is tested against
   */
  public static boolean intersects(Rectangle rct, Rectangle clipRegion) {
    boolean result = false;
    if (rct != null) {
      // The comparisons are strict, so rectangles that only share an edge do not intersect: with
      // rct.x 0, width 10 and clip x 10, 10 > 10 fails. A null rct gives false; clipRegion must
      // not be null.
      result =    (rct.x + rct.width  > clipRegion.x)
               && (rct.y + rct.height > clipRegion.y)
               && (rct.x < clipRegion.x + clipRegion.width)
               && (rct.y < clipRegion.y + clipRegion.height);
    }
    return result;
  }

  /**
   * Loads parameter from VMF data. No action in base class.
   *
   * @param data VMF data
   */
  public void loadTag(int[] data) {
  }

  /**
   * Paints the element with the given painter
   *
   * @param painter the painter that will paint this element
   * @return NE_OBJECT_DISPLAYED or NE_OBJECT_NOT_DISPLAYED if paint command has been executed
   */
  public int paintElements(NeIPainter painter) {
    // Subclasses only need to override the Graphics2D variant.
    return paintElements(painter.getGraphics(), painter.getDrawOption());
  }

  /**
   * Get reference Object
   *
   * @return the reference object
   */
  public Object getRefObject() {
    return refObject;
  }

  /**
   * Sets reference Object with caution, because it destroys the id information !
   *
   * @param ref the new reference object
   */
  public void setRefObject(Object ref) {
    this.refObject = ref;
  }

  /**
   *  Add all (leaf)Objects within the rectangle to an existing Collection
   *  The parameter exact just does not apply to basic object types
   *
   *  @param rct	bounding box of detection area
   *  @param coll Collection that is filled
   *	@param exact if true, original polygon is used for selection, otherwise only bounding box is used
   */
  public boolean identifyObjects (Rectangle rct, Collection coll, boolean exact) {
    if (intersects (rct, this.getBoundingBox())) {
      // A hit returns true even when no reference object exists and nothing is added. exact is
      // ignored here.
      if (this.getRefObject() != null) coll.add (this.getRefObject());
      return true;
    } else {
      return false;
    }
  }

  /**
   *  Add Objects around point p to an existing Collection
   *  The parameter exact just does not apply to basic object types
   *
   *  @param pt	Point that is tested
   *  @param coll Collection that is filled
   *  @param exact true, if test should be the exact test (not only bounding box)
   */
  public boolean identifyObjects (Point pt, Collection coll, boolean exact) {
    if (identify (pt)) {
      if (this.getRefObject() != null) coll.add (this.getRefObject());
      return true;
    } else {
      return false;
    }
  }

  public boolean identify(Point p) {
    // Unlike intersects, all edges are inclusive, so a point at posX + extentWidth still hits.
    if (p.x >= posX && p.x <= posX + extentWidth &&
        p.y >= posY && p.y <= posY + extentHeight) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Draws a drawing-object as a phantom.
   * No action in base class.
   */
  public void drawAsPhantom(Graphics2D g,int option, Dimension delta) {
  }

  /**
   * Draw object highlighted
   *
   * @param b No action in base class
   */
  public void mark(boolean b) {
    ;
  }

  /**
	 * Set position of Object ("box") to be drawn
	 *
	 *	@param x x-Position
	 *	@param y y-Position
   */
  public void setPosition(int x, int y) {
    posX = x;
    posY = y;
  } // setPosition (int, int)

  /**
	 * Set position of Object ("box") to be drawn
	 *
	 *  @param p location for top left corner of surrounding box
   */
  public void setPosition(Point p) {
    posX = p.x;
    posY = p.y;
  } // setPosition (Point)

  public Point getPosition() {
    return new Point(posX, posY);
  } // getPosition

  /**
	 * Set x and y extension of Object ("box") to be drawn
	 *
	 *	@param x x-dimension
	 *	@param y y-dimension
   */
  public void setExtension(int x, int y) // set extension in x and y direction of surrounding box
  {
    extentWidth  = x;
    extentHeight = y;
  } // setExtension (int, int)

  /**
	 * Set x and y extension of Object ("box") to be drawn
	 *
   *  @param p dimension of the containing object
   */
  public void setExtension(Dimension p) // set extension in x and y direction of surrounding box
  {
    extentWidth  = p.width;
    extentHeight = p.height;
  } // setExtension (Dimension)

  public Dimension getExtension() {
    return new Dimension(extentWidth, extentHeight);
  } // getExtension ()

  /**
	 * Set element's id. An id of 0 clears the reference object.
   *
   *  @param id the new id
   */
  public void setId(int id) {
    if (id == 0) {
      setRefObject(null);
      if (loopGuard == 0) {
        return;
      }
    }
    // A nonzero id replaces any other reference object.
    setRefObject(new Integer(id));
  }

  /**
	 * Retrieve elements id.
	 * The returned value only makes sense if <CODE>setId(int)</CODE> has been called before getId() !
   */
  public int getId()
  {
    int id = 0; // 0 means that element has not been identified

    try {
      Object ref = getRefObject();
      if (ref != null) {
        // A reference object that is not an Integer yields 0, the same as an unidentified element.
        id = ((Integer) ref).intValue();
      }
    }
    catch (ClassCastException cce) {
      ;
    }
    return id;
  } // getId ()

  public void setLevel(int d) {
    level = d;
  }

  public int getLevel() {
    return level;
  }

  public void setPhantomMode(boolean b) {
    phantomMode = b;
  }

  public boolean isPhantom() {
    return phantomMode;
  }

  public Rectangle getBoundingBox (Rectangle rect) {
    // Filling the caller's rectangle avoids an allocation; null falls back to a new rectangle.
    if (rect != null) {
      rect.x = posX;
      rect.y = posY;
      rect.width  = extentWidth;
      rect.height = extentHeight;
      return rect;
    } else {
      return getBoundingBox();
    }
  }

  /**
	 * Returns object's bounding box
   */
  public Rectangle getBoundingBox() {
    return new Rectangle(posX, posY, extentWidth, extentHeight);
  }

  /**
   * This method sets line width for subsequent draw.draw(...) commands
   * It only sets the line width if requested width is different
   * to the actually set width.
   *
   *	For printer output (option 3) a minimum width of about one device unit is used.
   *
   *	@param g Graphics2D that is modified with this line width
   *	@param width line width
   *	@param option repaint option
   */
  public void setLineWidth(Graphics2D g, int width, int option) {
    // Records the requested width before any printer widening.
    lineWidth = width;
    double sc = NeDEPainter.getScaleX(g);

    // For printer output, a line thinner than one device unit is widened to 1.15 device units. For
    // example, at scale 0.01 a width of 50 becomes 115.
    if (option == 3 &&
        width * sc < 1) {
      width = (int) (1.15 / sc);
    }
    // The current stroke must be a BasicStroke, or the cast throws. Comparing truncated widths
    // avoids creating a new stroke for every call.
    if ((int) ((BasicStroke) g.getStroke()).getLineWidth() != width) {
      g.setStroke(new BasicStroke(width));
    }
  } // setLineWidth

  /**
	 * Set elements visible or invisible.
   *
   *  @param b the new state
   */
  public void setVisible(boolean b) {
    visible = b;
  }

  /**
	 * Get actual visibility state of element.
   *
   * @return the visible state
   */
  public boolean isVisible() {
    return visible;
  }

  public boolean saveTag(NeVMFEncoder encoder) {
    return false;
  }

  /**
   * Determine, if bounding rectangle of object is completely covered by this object
   * @return true, if object covers bounding rectangle, otherwise false
   * This base class returns false in any case
   */
  public boolean isOpaque()
  {
    return false;
  }

  /**
   * Draw object to canvas
   *
   * @param g Graphics2D to draw into
   * @param option base drawing command (repaint request)
   * @return NE_OBJECT_NOT_DISPLAYED in the base class
   */
  public int paintElements(Graphics2D g, int option) {
    return NE_OBJECT_NOT_DISPLAYED; // object is not being displayed
  }

  /**
	 * Draws a style dependent line.<BR>
	 * For styles above 100 the contour is split into dashes with gaps between them,
	 * styles above 108 additionally draw small sub dashes inside each gap.
	 * On very small scales the line is drawn solid.
	 *
	 *	@param ax         x-origin of line to draw
	 *	@param ay         y-origin of line to draw
	 *	@param bx         x-end of line to draw
	 *	@param by         y-end of line to draw
	 *	@param ainX       x-origin of contour to draw
	 *	@param ainY       y-origin of contour to draw
	 *	@param binX       x-end of contour to draw
	 *	@param binY       y-end of contour to draw
	 *	@param lineWidth  line width, also used as start offset of the pattern
	 *  @param endOffset  end offset of the pattern
	 *	@param lineStyle  line style code
	 *	@param g          Graphics2D context to draw into
	 *	@param repaintO   repaint option; 2 clips axis parallel lines to the clip bounds
   */
  protected void drawStyledLine(int ax,   int ay, int bx, int by,
                                int ainX, int ainY, int binX, int binY,
                                int lineWidth, int endOffset, int lineStyle,
                                Graphics2D g, int repaintO) {
    // Read once, so all switch cases and loops in this call see the same value.
    int guard = loopGuard;
    // Butt caps keep each dash ending at its computed point instead of extending it by half the
    // line width.
    g.setStroke(new BasicStroke(new Integer(lineWidth).floatValue(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
    Rectangle vBB = g.getClipBounds();

    double scaleX = NeDEPainter.getScaleX(g);
    double scaleY = NeDEPainter.getScaleY(g);
    // Below 1 % scale the pattern would be smaller than a device pixel, so a solid line is drawn.
    if ( (scaleX < 0.01) || (scaleY < 0.01)) {
      g.drawLine(ax, ay, bx, by); // Fast paint with no extra
    }
    else {
      // With option 2, axis parallel lines are clamped to the clip bounds. This assumes the a end
      // is the smaller coordinate, and it needs a clip to be set, because getClipBounds returns
      // null without one.
      if ( ( (ax == bx) || (ay == by)) && repaintO == 2) {
        // restrict axis parallel lines and their contour to the visible area
        if (vBB.getX() > ax) {
          ax = (int) vBB.getX();
        }
        if (vBB.getX() + vBB.getWidth() < bx) {
          bx = (int) (vBB.getX() + vBB.getWidth());
        }
        if (vBB.getY() > ay) {
          ay = (int) vBB.getY();
        }
        if (vBB.getY() + vBB.getHeight() < by) {
          by = (int) (vBB.getY() + vBB.getHeight());
        }
        if (vBB.getX() > ainX) {
          ainX = (int) vBB.getX();
        }
        if (vBB.getX() + vBB.getWidth() < binX) {
          binX = (int) (vBB.getX() + vBB.getWidth());
        }
        if (vBB.getY() > ainY) {
          ainY = (int) vBB.getY();
        }
        if (vBB.getY() + vBB.getHeight() < binY) {
          binY = (int) (vBB.getY() + vBB.getHeight());
        }
      }
      float fax  = ax;
      float fay  = ay;
      float fbx  = bx;
      float fby  = by;
      float finX = ainX;
      float finY = ainY;
      float fbinX = binX;
      float fbinY = binY;
      float flineWidth = lineWidth;
      float fendOffset = endOffset;
      float fscale       = 1.0F;
      float fAdjustOuter = 0.0F;
      Rectangle vBB2 = new Rectangle();
      g.getClipBounds(vBB2);

      hasDrawn = false;
      float patternScale = 1.0F;
      float penAdjust    = 1.0F;
      float linLen;      // dash length as fraction of the pattern base
      float gapLen;      // gap length as fraction of the pattern base

      switch (lineStyle) {
        case 101:
          linLen = 0.25F; gapLen = 0.1F;
          if (guard == 0) break;
        case 102:
          linLen = 0.06F; gapLen = 0.04F;
          if (guard == 0) break;
        case 103:
          linLen = 0.11F; gapLen = 0.11F;
          if (guard == 0) break;
        case 104:
          linLen = 0.1F; gapLen = 0.15F;
          if (guard == 0) break;
        case 105:
          linLen = 0.7F; gapLen = 0.1F;
          if (guard == 0) break;
        case 106:
          linLen = 0.5F; gapLen = 0.5F;
          if (guard == 0) break;
        case 107:
          linLen = 0.1F; gapLen = 0.3F;
          if (guard == 0) break;
        case 108:
          linLen = 0.2F; gapLen = 0.2F;
          if (guard == 0) break;
        case 109:
          linLen = 0.7F; gapLen = 0.7F;
          if (guard == 0) break;
        case 110:
          linLen = 0.4F; gapLen = 0.35F;
          if (guard == 0) break;
        case 111:
          linLen = 0.5F; gapLen = 0.5F;
          if (guard == 0) break;
        case 112:
          linLen = 0.3F; gapLen = 0.25F;
          if (guard == 0) break;
        case 113:
          linLen = 0.4F; gapLen = 0.4F;
          if (guard == 0) break;
        case 114:
          linLen = 0.25F; gapLen = 0.15F;
          if (guard == 0) break;
        case 115:
          linLen = 0.5F; gapLen = 0.15F;
          if (guard == 0) break;
        case 116:
          linLen = 0.3F; gapLen = 1.05F;
          if (guard == 0) break;
        case 117:
          linLen = 0.5F; gapLen = 1.2F;
          if (guard == 0) break;
        case 118:
          linLen = 0.9F; gapLen = 0.9F;
          if (guard == 0) break;
        default:
          linLen = 1.0F; gapLen = 0.0F;
      }
      // A sum of 200 marks identical start and end offsets
      if (flineWidth + fendOffset == 200.0F) {
        flineWidth = fendOffset;
      }
      // The fractions refer to a pattern base of 1000 units, so 0.25 means a 250 unit dash.
      float length   = linLen * 1000.0F * patternScale;
      float gap      = gapLen * 1000.0F * patternScale;
      float startOff = flineWidth * patternScale;
      float endOff   = fendOffset * patternScale;

      // shorten dashes and widen gaps by the pen width
      boolean adjusted = false;
      // Styles below 109 lose one pen width from each dash and gain two in each gap. For example,
      // style 106 turns 500/500 into 499/502.
      if (lineStyle < 109) {
        length -= penAdjust;
        if (length < 1.0F) {
          length = 1.0F;
        }
        if (gap > 0.0F) {
          gap += 2.0F * penAdjust;
          adjusted = guard == 0;
        }
        else {
          adjusted = true;
        }
      }
      // Styles from 109 upwards keep their dash length but widen each gap by five pen widths, e.g.
      // style 109 gives 700/705.
      if (!adjusted) {
        if (length < 1.0F) {
          length = 1.0F;
        }
        if (gap > 0.0F) {
          gap += 5.0F * penAdjust;
        }
      }

      float sqr = (float) Math.sqrt((fbinY - finY) * (fbinY - finY) + (fbinX - finX) * (fbinX - finX)); // contour length
      int xOld = (int) fax;
      int yOld = (int) fay;

      // The pattern is only used for style codes above 100 with a nonzero gap when the contour is
      // longer than both offsets plus half a gap. Otherwise only the single segment at the end is
      // drawn, from the line origin to the line end.
      if (startOff + endOff + gap * 0.5F < sqr && lineStyle > 100 && gap > 0.0F) {
        // number of dashes and stretch factor to fit the pattern exactly into the contour
        int blocks = (int) ((sqr - startOff - endOff - gap) / (length + gap) + 0.5);
        float fac = (sqr - startOff - endOff) / (blocks * length + (blocks + 1) * gap);
        float lfac = length * fac;
        float hfac = gap * fac;
        int ya = (int) (finY + (fbinY - finY) / sqr * startOff);
        int xa = (int) (finX + (fbinX - finX) / sqr * startOff);
        int yb = (int) (finY + (fbinY - finY) / sqr * (startOff + hfac));
        int xb = (int) (finX + (fbinX - finX) / sqr * (startOff + hfac));
        // The start offset is drawn solid, from the line origin (not the contour origin) to the
        // first gap. The line then alternates gap and dash, and after the last gap the end segment
        // runs solid to the line end.
        if (!drawClippedSegment(g, vBB2, xOld, yOld, xa, ya)) {
          // A false result means a segment left the clip after something was already drawn. Since
          // the contour advances in one direction, everything after it is taken as off screen, and
          // the end segment is skipped as well.
          return;
        }
        if (lineStyle > 108) {
          Point gapEnd = drawGapDashes(xa, ya, xb, yb, hfac, lineStyle, penAdjust, g, vBB2);
          xb = gapEnd.x;
          yb = gapEnd.y;
        }
        xOld = xb;
        yOld = yb;
        if (blocks != 0 && lineStyle > 0) {
          for (int nib = 1; nib <= blocks; nib++) {
            int yEnd = (int) (finY + (fbinY - finY) / sqr * (startOff + hfac * nib + lfac * nib));
            int xEnd = (int) (finX + (fbinX - finX) / sqr * (startOff + hfac * nib + lfac * nib));
            if (!drawClippedSegment(g, vBB2, xOld, yOld, xEnd, yEnd)) {
              return;
            }
            int yNext = (int) (finY + (fbinY - finY) / sqr * (startOff + hfac * (nib + 1) + lfac * nib));
            int xNext = (int) (finX + (fbinX - finX) / sqr * (startOff + hfac * (nib + 1) + lfac * nib));
            if (lineStyle > 108) {
              Point gapEnd = drawGapDashes(xEnd, yEnd, xNext, yNext, hfac, lineStyle, penAdjust, g, vBB2);
              xNext = gapEnd.x;
              yNext = gapEnd.y;
            }
            xOld = xNext;
            yOld = yNext;
            if (guard != 0) {
              break;
            }
          }
        }
      }
      // Its result is ignored because nothing follows it.
      drawClippedSegment(g, vBB2, xOld, yOld, (int) fbx, (int) fby);
      return;
    }
  } // Draw styleable line

  /**
   * Draws the segment if it touches the clip rectangle.
   *
   * @return false if the segment is invisible after something has already been drawn
   */
  boolean drawClippedSegment(Graphics2D g, Rectangle vClip, int xa, int ya, int xe, int ye)
  {
    boolean bDrawn = true;
    // Inclusive bounds test on the segment's bounding box, so a segment lying on a clip edge is
    // still drawn. hasDrawn is reset once per drawStyledLine call, so a false result refers to the
    // whole styled line, not to this segment alone.
    if (    (Math.min(xa,xe) <= vClip.x + vClip.width  ) && (Math.max(xa,xe) >= vClip.x)
         && (Math.min(ya,ye) <= vClip.y + vClip.height ) && (Math.max(ya,ye) >= vClip.y) ) {
      g.drawLine(xa, ya, xe, ye);
      hasDrawn = true;
      if (loopGuard == 0) {
        return bDrawn;
      }
    }
    if (hasDrawn) {
      bDrawn = false;
    }
    return bDrawn;
  }

  /**
   * Draws small sub dashes inside a gap of the styled line and returns the gap end point.
   */
  private Point drawGapDashes(int ax, int ay, int bx, int by, float len, int lineStyle, float penAdjust, Graphics2D g, Rectangle vClip)
  {
    int guard = loopGuard;
    float fax = ax, fay = ay, fbx = bx, fby = by;
    float ithLen = 1.0F;
    float rstLen = 0.0F;
    int blocks = 1;
    float fscale = 1.0F;
    Point dot = new Point(0,0);

    switch ( lineStyle ) {
      case 109:
        ithLen = 0.1F;  rstLen = 0.1F;  blocks = 3;
        if (guard == 0) break;
      case 110:
        ithLen = 0.05F; rstLen = 0.05F; blocks = 3;
        if (guard == 0) break;
      case 111:
        ithLen = 0.1F;  rstLen = 0.1F;  blocks = 2;
        if (guard == 0) break;
      case 112:
        ithLen = 0.05F; rstLen = 0.05F; blocks = 2;
        if (guard == 0) break;
      case 113:
        ithLen = 0.1F;  rstLen = 0.1F;  blocks = 1;
        if (guard == 0) break;
      case 114:
        ithLen = 0.05F; rstLen = 0.05F; blocks = 1;
        if (guard == 0) break;
      case 115:
        ithLen = 0.05F; rstLen = 0.05F; blocks = 1;
        if (guard == 0) break;
      case 116:
        ithLen = 0.15F; rstLen = 0.15F; blocks = 3;
        if (guard == 0) break;
      case 117:
        ithLen = 0.2F;  rstLen = 0.2F;  blocks = 2;
        if (guard == 0) break;
      case 118:
        ithLen = 0.1F;  rstLen = 0.1F;  blocks = 4;
        break;
      default:
        break;
    }
    float baseDashLen = ithLen * 1000.0F * fscale;
    float baseGapLen = rstLen * 1000.0F * fscale;
    float dashLen = baseDashLen - penAdjust;
    if (dashLen < 1.0F) {
      dashLen = 1.0F;  // use at least one pixel as line
    }
    float gapLen = baseGapLen + 2.0F * penAdjust;
    float fac = len / (blocks * dashLen + (blocks + 1) * gapLen);
    float lfac = dashLen * fac;
    float hfac = gapLen * fac;
    int yStart = (int) (fay + (fby - fay) / len * hfac);
    int xOld = (int) (fax + (fbx - fax) / len * hfac);
    int yOld = yStart;
    int nib = 1;
    while (nib <= blocks && drawClippedSegment(g, vClip, xOld, yOld,
           (int) (fax + (fbx - fax) / len * (hfac * nib + lfac * nib)),
           (int) (fay + (fby - fay) / len * (hfac * nib + lfac * nib)))) {
      int yNext = (int) (fay + (fby - fay) / len * (hfac * (nib + 1) + lfac * nib));
      xOld = (int) (fax + (fbx - fax) / len * (hfac * (nib + 1) + lfac * nib));
      yOld = yNext;
      nib++;
      if (guard != 0) {
        break;
      }
    }
    // The unchanged gap end is returned, so the next main dash starts where it would without sub
    // dashes.
    dot.x = bx; dot.y = by;
    return dot;
  } // drawGapDashes

}
