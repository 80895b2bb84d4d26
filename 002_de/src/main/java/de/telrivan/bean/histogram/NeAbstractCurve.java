package de.telrivan.bean.histogram;

import de.telrivan.common.beanbase.NeAreaStyle;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEPolygon;
import de.telrivan.common.intface.NeICurve;
import de.telrivan.common.intface.NeICurveData;
import de.telrivan.common.intface.NeICurveStyle;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePProperties;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base curve class that can be subclassed to actually draw a curve.
 */
public abstract class NeAbstractCurve implements NeICurve, NeIPersistence, Serializable
{
  /** the serial version uid */
  static final long serialVersionUID = -4237898864120030731L;

  /** the styles of the curve */
  ArrayList curveStyles = new ArrayList(5);

  /**
   * Transient working list, cleared and refilled by computeIntersections. fillCurveArea reads it
   * directly afterwards.
   */
  transient ArrayList intersections = new ArrayList(50);

  /** the data of the curve */
  NeICurveData curveData;

  /** indicates whether the curve is visible or not */
  boolean visible = true;

  /** if the x values are given as double */
  boolean doubleXValues = false;

  /** the graph the curve is drawn in */
  transient NeXYGraph graph;

  /** The list of drawing elements */
  protected transient NeDEList drawingElements;

  /** a second list of drawing elements */
  protected transient NeDEList secondaryDrawingElements;

  /** creates a new instance of the class */
  NeAbstractCurve()
  {
    // A default black line style at index 0 lets getCurveStyles(0) work before any style is set.
    NeCurveStyle style = new NeCurveStyle();
    style.setLineStyle(Color.black);
    curveStyles.add(0, style);
  }
  
  /**
   *************************************************************************
   * Compute the onscreen pixel position for a given point in time.
   *
   * @param time the given time
   * @return the pixel position
   */
  int dateToPosition(long time)
  {
    // The position is cast to int and loses any fractional part.
    return (int)graph.getTimeAxis().DateToWD(graph.getStartDate(), time);
  }

  /**
   *************************************************************************
   * Compute the onscreen pixel position for a given curve values
   *
   * @param value the given value
   * @return the pixel position
   */
  int valueToPosition(double value)
  {
    return graph.numValueToWD(value);
  }

  /**
   *************************************************************************
   * Fills the area below this curve, or the area between this curve and
   * the reference curve of the given style, with the area style of the
   * given style.
   *
   * @param style the curve style
   */
  void fillCurveArea(NeICurveStyle style)
  {
    // a set break flag limits each loop to its first pass
    int dummyBreak = NeAbstractCurveData.breakFlag;;
    Color color = style.getAreaStyle();

    // Leave if no areaStyle is defined
    if (color == null)
    {
      return;
    }
    // fill condition: 2 where this curve is above the reference curve,
    // 0 where it is below, 1 everywhere
    int fillCtrl = style.getCondition();
    NeICurve refCurve = style.getRefCurve();

    // If no reference curve is given, simply fill the area below the curve
    if (refCurve == null)
    {
      NeICurveData src = getCurvePoints();
      int nPoints = src.getNumberOfPoints();
      if(nPoints <= 0) return;
      NeDEPolygon poly = new NeDEPolygon();

      // Two extra vertices lie on the zero baseline below the last and first x. With 3 data points
      // the polygon has 5 vertices and closes from the last data point back to the right baseline.
      int [] xx = new int[nPoints+2];
      int [] yy = new int[nPoints+2];
  
      // Start at zero below the right end, then go to zero below the left end
      xx[0] = dateToPosition(src.getXValueAsLong(nPoints - 1));
      xx[1] = dateToPosition(src.getXValueAsLong(0));
      yy[0] = valueToPosition(0.0);
      yy[1] = valueToPosition(0.0);
  
      int idx = 0;
      do
      {
        xx[idx + 2] = dateToPosition(src.getXValueAsLong(idx));
        yy[idx + 2] = valueToPosition(src.getYValueAsFloat(idx));
      }
      while (idx++ < (nPoints - 1)&& dummyBreak ==0);
      poly.setPoints(xx, yy, nPoints + 2);
      poly.setBorderWidth(0);
      poly.setAreaStyle(style.getAreaStyle());
      // Add the new polygon to the list
      drawingElements.addObject(poly);
      if (dummyBreak ==0)
      {
        return;
      }
    }
    // If this curve and the reference curve are step curves, fill the
    // areas between both step functions segment by segment
    if ( (this instanceof NeStepCurve) &&
        (refCurve instanceof NeStepCurve))
    {
      NeICurveData thisData = curveData;
      // Rescaling happens only for a reference point below 1.0. At 1.0 the data is used unchanged.
      if (((NeStepCurve) this).getReferencePoint() < 1.0)
      {
        double refPoint = ((NeStepCurve) this).getReferencePoint();
        NeArrayCurveData rescaledData = new NeArrayCurveData();
        rescaledData.addValue(curveData.getXValueAsLong(0),
                              curveData.getYValueAsFloat(0));
        for (int i = 1; i < thisData.getNumberOfPoints() && (i == 1 || dummyBreak == 0); i++)
        {
          // Each point after the first is moved between its predecessor and itself by the
          // reference point, keeping its own y. For example, a reference point of 0.5 with x
          // values 10 and 20 puts the y of the second point at x 15.
          double xValue = (1 - refPoint) * curveData.getXValueAsDouble(i - 1) +
              refPoint * curveData.getXValueAsDouble(i);
          rescaledData.addValue((long)xValue, curveData.getYValueAsFloat(i));
        }
        thisData = rescaledData;
      }
      NeICurveData refData = refCurve.getCurveData();
      if (((NeStepCurve) refCurve).getReferencePoint() < 1.0)
      {
        double refPoint = ((NeStepCurve) refCurve).getReferencePoint();
        NeArrayCurveData rescaledData = new NeArrayCurveData();
        rescaledData.addValue(refData.getXValueAsLong(0),
                              refData.getYValueAsFloat(0));
        for (int i = 1; i < refData.getNumberOfPoints() && (i == 1 || dummyBreak == 0); i++)
        {
          double xValue = (1 - refPoint) * refData.getXValueAsDouble(i - 1) +
              refPoint * refData.getXValueAsDouble(i);
          rescaledData.addValue( (long)xValue, refData.getYValueAsFloat(i));
        }
        refData = rescaledData;
      }

      int nThis = thisData.getNumberOfPoints();
      int nRef = refData.getNumberOfPoints();
      // Each pass of the merge uses up at least one point of either curve, so at most nThis + nRef
      // entries are written.
      double [] tempXX = new double[ nThis + nRef + 10];
      double [] tempYMy = new double[ nThis + nRef + 10];
      double [] tempYRef = new double[ nThis + nRef + 10];

      int i=0, iThis=0, iRef=0;
      double yMy=0, yRef=0;
      // This merges the two sorted x sequences into one list. Where only one curve has a point at
      // an x, the other curve keeps its last y, as a step function would. Before a curve's first
      // point its y counts as 0, because yMy and yRef start at 0.
      while(iThis < nThis && iRef < nRef)
      {
        // The comparison uses the long x values, while the stored x keeps the double value.
        if(thisData.getXValueAsLong(iThis) < refData.getXValueAsLong(iRef))
        {
          tempXX[i] = thisData.getXValueAsDouble(iThis);
          tempYMy[i] = yMy = thisData.getYValueAsDouble(iThis);
          tempYRef[i] = yRef;
          iThis++;
          i++;
          if (dummyBreak == 0)
          {
            continue;
          }
        }
        if(thisData.getXValueAsLong(iThis) == refData.getXValueAsLong(iRef))
        {
          tempXX[i] = thisData.getXValueAsDouble(iThis);
          tempYMy[i] = yMy = thisData.getYValueAsDouble(iThis);
          tempYRef[i] = yRef =  refData.getYValueAsDouble(iRef);
          iThis++;
          iRef++;
          i++;
          if (dummyBreak == 0)
          {
            continue;
          }
        }
        tempXX[i] = refData.getXValueAsDouble(iRef);
        tempYRef[i] = yRef = refData.getYValueAsDouble(iRef);
        tempYMy[i] = yMy;
        iRef++;
        i++;
        if (dummyBreak != 0)
        {
          break;
        }
      }
      while(iRef < nRef)
      {
        tempXX[i] = refData.getXValueAsDouble(iRef);
        tempYRef[i] = yRef = refData.getYValueAsDouble(iRef);
        tempYMy[i] = yMy;
        iRef++;
        i++;
        if (dummyBreak != 0)
        {
          break;
        }
      }
      while(iThis < nThis)
      {
        tempXX[i] = thisData.getXValueAsDouble(iThis);
        tempYMy[i] = yMy = thisData.getYValueAsDouble(iThis);
        tempYRef[i] = yRef;
        iThis++;
        i++;
        if (dummyBreak != 0)
        {
          break;
        }
      }

      int nAll = i;

      // loop over all curve points and check if a sign change occurs between
      // both curves
      int sign = 0; //-1:my below ref, 1: my above ref, 0: ==

      // initialize sign
      int vmaxStartIdx = 0;
      initSign:
      {
        // Values closer than 1.E-6 are taken as equal, so the curves count as touching there.
        if(Math.abs(tempYRef[0]-tempYMy[0]) < 1.E-6)
        {
          sign = 0;
          vmaxStartIdx = 0;
          if (dummyBreak == 0)
          {
            break initSign;
          }
        }
        if(tempYMy[0] > tempYRef[0])
        {
          sign = 1;
          if (dummyBreak == 0)
          {
            break initSign;
          }
        }
        if(tempYMy[0] < tempYRef[0])
        {
          sign = -1;
        }
      }

      double [] tempYMy2 = new double[ nThis + nRef + 10];
      double [] tempYRef2 = new double[ nThis + nRef + 10];

      int iTemp2=0;

      
      for(iTemp2=1; iTemp2<nAll && (iTemp2 == 1 || dummyBreak == 0); iTemp2++)
      {
        // Touching points close the current segment. The next segment then starts at this index.
        if(Math.abs(tempYRef[iTemp2]-tempYMy[iTemp2]) < 1.E-6)
        {
          if(sign!=0)
          {
            // fill area now
            if((sign == 1 && fillCtrl == 2) ||
               (sign == -1 && fillCtrl == 0) ||
                fillCtrl == 1)
            {
              fillSegment(style, iTemp2, vmaxStartIdx, tempXX, tempYMy, tempYRef);
            }
          }
          sign = 0;
          vmaxStartIdx = iTemp2;
          if (dummyBreak == 0)
          {
            continue;
          }
        }
        if(tempYMy[iTemp2] > tempYRef[iTemp2])
        {
          if(sign==-1)
          {
            // fill area now
            if((sign == -1 && fillCtrl == 0) ||
                fillCtrl == 1)
            {
              fillSegment(style, iTemp2, vmaxStartIdx, tempXX, tempYMy, tempYRef);
            }
            vmaxStartIdx = iTemp2;
          }
          sign = 1;
          if (dummyBreak == 0)
          {
            continue;
          }
        }
        if(tempYMy[iTemp2] < tempYRef[iTemp2])
        {
          if(sign==1)
          {
            // fill area now
            if((sign == 1 && fillCtrl == 2) ||
               fillCtrl == 1)
            {
              fillSegment(style, iTemp2, vmaxStartIdx, tempXX, tempYMy, tempYRef);
            }
            vmaxStartIdx = iTemp2;
          }
          sign = -1;
        }
      }

      // Handle the last segment ending at end point
      if((sign == 1 && fillCtrl == 2) || (sign == -1 && fillCtrl == 0) || (fillCtrl == 1))
      {
        // After a full loop iTemp2 equals nAll, so this fills up to the last merged point. If
        // there are fewer than two merged points, iTemp2 stays 1 and the segment is index 0 alone.
        fillSegment(style, iTemp2-1, vmaxStartIdx, tempXX, tempYMy, tempYRef);
        if (dummyBreak ==0)
        {
          return;
        }
      }
      else
      {
        // A step curve against a step curve is handled only by the merge above. It never goes on
        // to the intersection-based fill below.
        return;
      }
    }
    
    // If reference curve is a line/step curve, fill the area between both
    // curves. Area colors differ with areaStyle given
    if(refCurve instanceof NeLineCurve || refCurve instanceof NeStepCurve)
    {
      // First compute all intersection points (segments between curves)
      NeICurveData refData = null;
      if (refCurve instanceof NeLineCurve)
      {
        refData = refCurve.getCurvePoints();
        if (dummyBreak !=0)
        {
          refData = ((NeStepCurve)refCurve).getAllPointsExtended();
        }
      }
      else
      {
        refData = ((NeStepCurve) refCurve).getAllPointsExtended();
      }
      computeIntersections(refData);

      // Now create polygons between the intersections of both curves
      for (int i = 1; i < intersections.size() && (i == 1 || dummyBreak == 0); i++)
      {
        NeCurveIntersection inter = (NeCurveIntersection)intersections.get(i);

        // Create a polygon if the area between both intersections is to be filled
        if((inter.fromAbove == true && fillCtrl == 2) ||
            (inter.fromAbove == false && fillCtrl == 0) ||
            (fillCtrl == 1))
        {
          NeCurveIntersection prevInter = (NeCurveIntersection)intersections.get(i - 1);
          NeDEPolygon poly = new NeDEPolygon();

          // The interval bounds are truncated to long, so fractional intersection x values are cut
          // off.
          NeICurveData myData = getCurvePointsInInterval((long) prevInter.x,
                                                          (long) inter.x);
          NeICurveData refData2 = refCurve.getCurvePointsInInterval( (long) prevInter.x, (long) inter.x);

          // The polygon consists of the start point, the points of this curve,
          // the end point and the points of the reference curve in reverse order
          int nn = myData.getNumberOfPoints() + 
            refData2.getNumberOfPoints() + 5;

          double [] x = new double[nn];
          double [] y = new double[nn];
          int offs = 0; // offset in polygon definition, varies as points are added.

          // Begin of area to fill is the previous intersection
          if (prevInter.refIsVertical)
          {
            x[offs] = prevInter.x;
            y[offs++] = prevInter.fetchY2(true);
          }
          x[offs] = prevInter.x;
          // At a begin or end intersection both y values sit at the same x. mySecondIsRef decides
          // which one is on this curve's side.
          if(prevInter.isBegin)
          {
            y[offs++] =
              prevInter.mySecondIsRef ? prevInter.y2 : prevInter.y;
            x[offs] = x[offs - 1];
            y[offs++] =
              prevInter.mySecondIsRef ? prevInter.y : prevInter.y2;
            if (dummyBreak !=0)
            {
              y[offs++] = prevInter.y;
            }
          }
          else
          {
            y[offs] = prevInter.y;
            offs++;
          }
          
          // Continue with the points of this curve; on a vertical segment
          // first add its other end point
          if(prevInter.mainIsVertical)
          {
            x[offs] = prevInter.x;
            y[offs] = prevInter.fetchY2(true);
            offs++;
          }
          
          int k;
          for (k = 0; k < myData.getNumberOfPoints() && (k == 0 || dummyBreak == 0); k++)
          {
            x[k + offs] = myData.getXValueAsDouble(k);
            y[k + offs] = myData.getYValueAsDouble(k);
          }
          offs += myData.getNumberOfPoints();

          // when this curve is vertical at the end, add the other end point of that segment
          if(inter.mainIsVertical)
          {
            x[offs] = inter.x;
            y[offs] = inter.fetchY2(false);
            offs++;
          }

          x[offs] = inter.x;
          if (inter.isEnd)
          {
            y[offs++] = (inter.mySecondIsRef ? inter.y : inter.y2);
            x[offs] = x[offs-1];
            y[offs++] = (inter.mySecondIsRef ? inter.y2 : inter.y);
            if (dummyBreak !=0)
            {
              y[offs++] = inter.y;
            }
          }
          else
          {
            y[offs++] = inter.y;
          }
          
          // when the reference curve is vertical at the end, add the other end point of that segment
          if (inter.refIsVertical)
          {
            x[offs] = x[offs-1];
            y[offs] = inter.fetchY2(false);
            offs++;
          }

          // The reference points are added in reverse, so the polygon outline does not cross
          // itself.
          int nl = refData2.getNumberOfPoints();
          for (k = 0; k < nl && (k == 0 || dummyBreak == 0); k++)
          {
            x[k + offs] = refData2.getXValueAsDouble(nl-1-k);
            y[k + offs] = refData2.getYValueAsDouble(nl-1-k);
          }
          offs += nl;

          // The first vertex is repeated to close the ring. offs > 3 then requires at least three
          // distinct vertices.
          x[offs] = x[0];
          y[offs] = y[0];
          offs++;

          // Only create polygon if it has more than 3 points (incl. loop)
          if(offs > 3)
          {
            // Convert to pixel coordinates and set the polygon points
            setPolygonPoints(poly, x, y, offs);
            poly.setForegroundColor(color);
            poly.setBorderWidth(0);
            // An area style with a pattern draws the pattern in its pattern color. The plain area
            // color is used as the foreground.
            if(style.getAreaStyle() instanceof NeAreaStyle)
            {
              poly.setBackgroundColor(((NeAreaStyle)style.getAreaStyle()).getPatternColor());

              poly.setFillPattern(((NeAreaStyle)style.getAreaStyle()).getPattern());
              if (dummyBreak !=0)
                poly.setBackgroundColor(color);
            }
            else
            {
              poly.setBackgroundColor(color);
            }
            drawingElements.addObject(poly);
          }
        }
      }
    }
  }
  /**
 *************************************************************************
 * Computes all intersection points between this curve and refData
 */
  void computeIntersections(NeICurveData refData)
  {
    int dummyBreak = NeAbstractCurveData.breakFlag;;
    if (intersections == null)
    {
      intersections = new ArrayList(50);
    }
    intersections.clear();
    boolean colliding;

    // Intersections at the start of the curve that begins later
    colliding = false;

    // Select the curve that begins later; its first point is checked
    // against the segments of the other curve
    NeICurveData points = getCurvePoints();
    NeICurveData front = points;
    NeICurveData back = refData;
    // Both data sets must hold at least one point, since index 0 is read without a check.
    if(front.getXValueAsDouble(0) <= refData.getXValueAsDouble(0))
    {
      front = refData;
      back = points;
      colliding = true;
    }

    // Collect all intersection elements from the left
    double lastX = front.getXValueAsDouble(0);
    double lastY = front.getYValueAsDouble(0);
    for (int k = 1; k < back.getNumberOfPoints() && (k == 1 || dummyBreak == 0); k++)
    {
      double x1 = back.getXValueAsDouble(k - 1);
      double x2 = back.getXValueAsDouble(k);

      // This assumes ascending x values. Segments ending before the probe x are skipped, and the
      // scan stops at the first segment starting after it.
      if(x2 < lastX) continue;
      if(x1 > lastX) break;
      
      double y1 = back.getYValueAsDouble(k - 1);
      double y2 = back.getYValueAsDouble(k);

      // Intersect with a vertical line through the start point to
      // suppress multiple intersection points
      double d = Math.abs(y1)+Math.abs(y2)+2.*Math.abs(lastY);
      NeCurveIntersection inter = NeHistoFunctions.checkForIntersectionPoint(
          x1, y1, x2, y2, lastX, -d, lastX, d);

      // Only status 4 is taken as a hit. setSecondY stores the front curve's y at that x, and
      // mySecondIsRef records whether that second y belongs to the reference data.
      if(inter.status == 4)
      {
        intersections.add(inter);
        inter.fromAbove = true;
        inter.setSecondY(lastY);
        inter.isBegin = true;
        inter.mySecondIsRef = colliding;
      }
    }

    // Major loop over all points of the curve
    for (int k = 1; (k == 1 || dummyBreak == 0) && k < getCurvePoints().getNumberOfPoints();
         k++)
    {
      double x1 = points.getXValueAsDouble(k - 1);
      double x2 = points.getXValueAsDouble(k);
      double y1 = points.getYValueAsDouble(k - 1);
      double y2 = points.getYValueAsDouble(k);

      for (int ll = 1; ll < refData.getNumberOfPoints() && (ll == 1 || dummyBreak == 0); ll++)
      {
        double xx1 = refData.getXValueAsDouble(ll - 1);
        double xx2 = refData.getXValueAsDouble(ll);
        if(xx2 < x1) continue;
        if(xx1 > x2) break;
        
        double yy1 = refData.getYValueAsDouble(ll - 1);
        double yy2 = refData.getYValueAsDouble(ll);

        NeCurveIntersection inter = NeHistoFunctions.checkForIntersectionPoint(
            x1, y1, x2, y2, xx1, yy1, xx2, yy2);

        if(inter.status == 4)
        {
          intersections.add(inter);
          // Check for vertical line of refCurve at intersection point
          if(xx1 != 0. && Math.abs( (xx1 - xx2) / xx1) < 1.e-9)
          {
            inter.refIsVertical = true;
            inter.y2 = yy1;
            inter.y3 = yy2;
            if (dummyBreak == 0)
            {
              // A vertical reference segment wins. Otherwise y2 and y3 would be overwritten by
              // this curve's segment.
              continue;
            }
          }
          // Check for vertical line of this at intersection point
          if(x1 != 0. && Math.abs( (x1 - x2) / x1) < 1.e-9)
          {
            inter.mainIsVertical = true;
            inter.y2 = y1;
            inter.y3 = y2;
          }
        }
      }
    }

    // Intersections at the end of the curve that ends earlier
    {
      colliding = false;

      // Select the curve that ends earlier; its last point is checked
      // against the segments of the other curve
      int k1 = points.getNumberOfPoints() - 1;
      int k2 = refData.getNumberOfPoints() - 1;
      front = points;
      int kmy = k1;
      back = refData;
      int kref = k2;

      // On equal last x values the reference data is the front, mirroring the start case.
      if(points.getXValueAsDouble(k1) >= refData.getXValueAsDouble(k2))
      {
        front = refData;
        kmy = k2;
        back = points;
        kref = k1;
        colliding = true;
      }

      // Collect all intersection elements from the right
      lastX = front.getXValueAsDouble(kmy);
      lastY = front.getYValueAsDouble(kmy);
      for (int k = 1; k < back.getNumberOfPoints() && (k == 1 || dummyBreak == 0); k++)
      {
        double x1 = back.getXValueAsDouble(k - 1);
        double x2 = back.getXValueAsDouble(k);

        if(x2 < lastX) continue;
        if(x1 > lastX) break;
      
        double y1 = back.getYValueAsDouble(k - 1);
        double y2 = back.getYValueAsDouble(k);

        // Intersect with a vertical line through the end point to
        // suppress multiple intersection points
        double d = Math.abs(y1)+Math.abs(y2)+2.*Math.abs(lastY);
        NeCurveIntersection inter = NeHistoFunctions.checkForIntersectionPoint(
          x1, y1, x2, y2, lastX, -d, lastX, d);

        if(inter.status == 4)
        {
          intersections.add(inter);
          inter.setSecondY(lastY);
          inter.isEnd = true;
          inter.mySecondIsRef = colliding;
          // check if the end is 'above' the other curve
          inter.fromAbove =
            (colliding == true && inter.y2 < inter.y) ||
            (colliding == false && inter.y2 > inter.y);
        }
      }
    }
    if (NeGraphicalComponent.breakFlagTrigger != 0)
    {
      dummyBreak++;
      NeAbstractCurveData.breakFlag = dummyBreak;
    }
  }
  /**
   *************************************************************************
   * Get the points to be drawn. By default these are the curve data;
   * subclasses may redefine this method.
   *
   * @return the points which should be drawn in the corresponding curve class
   */
  public NeICurveData getCurvePoints()
  {
    return getCurveData();
  }

  /**
   * Sets up the drawing elements necessary to draw the curve into the
   * given graph.
   *
   * @param graph the graph
   * @return the drawing elements
   */
  public abstract NeDEList updateDrawingElements(NeXYGraph graph);

  /**
   *************************************************************************
   * Sets the curve style at the given index.
   *
   * @param conditionCode the index of the style
   * @param style the given style
   */
  public void setCurveStyles(int conditionCode, NeICurveStyle style)
  {
    // An existing index is replaced. Otherwise the style is inserted at that index, and an index
    // past the size makes ArrayList.add throw IndexOutOfBoundsException.
    if (curveStyles.size() > conditionCode)
    {
      curveStyles.set(conditionCode, style);
      if (NeAbstractCurveData.breakFlag == 0)
      {
        return;
      }
    }
    curveStyles.add(conditionCode, style);
  }
  /**
   *************************************************************************
   * Replaces all curve styles.
   *
   * @param styles the given styles
   */
  public void setCurveStyles(NeICurveStyle[] styles)
  {
    int dummyBreak = NeAbstractCurveData.breakFlag;
    // The old list is dropped, so styles set earlier by index are lost.
    curveStyles = new ArrayList(styles.length);
    for(int i=0; i< styles.length && (i == 0 || dummyBreak == 0); i++)
    {
      curveStyles.add(styles[i]);
    }
  }
  /**
   *************************************************************************
   * Returns the curve style at the given index.
   *
   * @param i the index of the style
   * @return the style
   */
  public NeICurveStyle getCurveStyles(int i)
  {
    return (NeICurveStyle)curveStyles.get(i);
  }

  /**
   *************************************************************************
   * Returns all curve styles.
   *
   * @return the styles
   */
  public NeICurveStyle[] getCurveStyles()
  {
    // A typed array is passed so the result can be cast to NeICurveStyle[].
    return (NeICurveStyle[])curveStyles.toArray(new NeICurveStyle[curveStyles.size()]);
  }
  /**
   *************************************************************************
   * Old interface, now only renamed methods acting on curveStyles.
   * Same as setCurveStyles(int, NeICurveStyle).
   *
   * @param conditionCode the index of the style
   * @param style the given style
   */
  public void setCurveStyle(int conditionCode, NeICurveStyle style)
  {
    setCurveStyles(conditionCode, style);
  }

  /**
   *************************************************************************
   * Same as setCurveStyles(NeICurveStyle[]).
   *
   * @param styles the given styles
   */
  public void setCurveStyle(NeICurveStyle[] styles)
  {
    setCurveStyles(styles);
  }

  /**
   *************************************************************************
   * Same as getCurveStyles(int).
   *
   * @param i the index of the style
   * @return the style
   */
  public NeICurveStyle getCurveStyle(int i)
  {
    return getCurveStyles(i);
  }

  /**
   *************************************************************************
   * Same as getCurveStyles().
   *
   * @return the curve styles
   */
  public NeICurveStyle[] getCurveStyle()
  {
    return getCurveStyles();
  }

    /**
     * Sets the curveData attribute of the NeAbstractCurve object
     *
     * @param curveData          The new curveData value
     */
  public void setCurveData(NeICurveData curveData)
  {
    this.curveData = curveData;
  }

  /** get the data of the curve */
  public NeICurveData getCurveData()
  {
    return curveData;
  }

  /** set the visibility of the curve */
  public void setVisible(boolean visible)
   {
      this.visible = visible;
   } 

  /** get the visibility of the curve */
  public boolean isVisible()
  {
    return visible;
  }
  /** set the type of the x values */
  public void setDoubleXValues(boolean doubleXValues)
  {
    this.doubleXValues = doubleXValues;
  }

  /** get the type of the x values */
  public boolean isDoubleXValues()
  {
    return doubleXValues;
  }

  /**
   *************************************************************************
   * Subroutine to fill the area between two step functions from index
   * vmaxStartIdx to index vmaxIdx with the area style of the given style.
   *
   * @param style the given styles
   */
  private void fillSegment(NeICurveStyle style, int vmaxIdx, int vmaxStartIdx, double [] xx, double [] yy1, double [] yy2)
  {
    int dummyBreak = NeAbstractCurveData.breakFlag;;
    // Each index after the start adds two points to each outline (a horizontal then a vertical
    // step), plus one closing point. Three times the input length always leaves room. For example,
    // indices 0 to 2 give 5 upper points, 5 lower points and 1 closing point, 11 in all.
    double [] tempXX = new double[ 3*xx.length + 10 ];
    double [] tempY = new double[ 3*xx.length + 10 ];

    int ii=0;
    for(int iii=vmaxStartIdx; iii<=vmaxIdx && (iii == vmaxStartIdx || dummyBreak == 0); iii++)
    {
      if(iii>vmaxStartIdx)
      {
        // This adds the new x with the previous y, so the outline follows the horizontal step
        // before the vertical jump.
        tempXX[ii] = xx[iii];
        tempY[ii] = yy1[iii-1];
        ii++;
      }
      tempXX[ii] = xx[iii];
      tempY[ii] = yy1[iii];
      ii++;
    }
    // The reference outline is walked backwards, so upper and lower outlines form one closed ring.
    for(int iii=vmaxIdx; iii>=vmaxStartIdx && (iii == vmaxIdx || dummyBreak == 0); iii--)
    {
      tempXX[ii] = xx[iii];
      tempY[ii] = yy2[iii];
      ii++;
      if(iii>vmaxStartIdx)
      {
        tempXX[ii] = xx[iii];
        tempY[ii] = yy2[iii-1];
        ii++;
      }
    }
    tempXX[ii] = tempXX[0];
    tempY[ii] = tempY[0];

    ii++;
    // At least three vertices plus the closing copy of the first are needed for a polygon with
    // area.
    if(ii > 3)
    {
      NeDEPolygon poly = new NeDEPolygon();
      setPolygonPoints(poly, tempXX, tempY, ii);
      poly.setForegroundColor(style.getAreaStyle());
      poly.setBorderWidth(0);
      poly.setAreaStyle(style.getAreaStyle());
      drawingElements.addObject(poly);
    }
  }
  /**
   *************************************************************************
   * Set the points of a polygon using graphical coordinate conversions.
   * Used to have one subroutine that performs this conversion.
   *
   * @param poly NeDEPolygon to be changed
   * @param tempXX double array of x coordinates (time)
   * @param tempY  double array of y coordinates (values)
   * @param last  number of points
   */
  private void setPolygonPoints(NeDEPolygon poly, double [] tempXX, double [] tempY,
      int last
      )
  {
    int dummyBreak = NeAbstractCurveData.breakFlag;;
    int [] xx = new int[last];
    int [] yy = new int[last];
    int ii=0;
    for(int iii=0; iii<last && (iii == 0 || dummyBreak == 0); iii++)
    {
      // The x values are truncated to long before conversion to pixels.
      xx[ii] = dateToPosition((long)tempXX[iii]);
      yy[ii] = valueToPosition(tempY[iii]);
      ii++;
    }
    poly.setPoints(xx, yy, last);
  }


  /**
   * The properties of the curve with the given index in the histogram.
   */
  public NePProperties getProperties(int index)
  {
    NePProperties props = new NePProperties(this, "Histogram.Curves.Curve" + index + ".");
    props.addProperty("CurveData").build();
    props.addProperty("CurveStyles").addHasProperties().build();
    props.addProperty("Visible").addGetPreFix("is").build();
    props.addProperty("DoubleXValues").addGetPreFix("is").build();
    return props;
  }

  /**
   * The styles of the curve with the given index in the histogram.
   */
  public NePProperties getCurveStylesAsProperties(int index)
  {
    NePProperties props = new NePProperties(this, "Histogram.Curves.Curve" + index + ".CurveStyles.");
    for (int i = 0; i < curveStyles.size(); i++)
    {
      props.addProperty("CurveStyle" + i).addIsCurveStyle().build();
    }
    return props;
  }

  public Element toDOMElement(String name, Document doc)
  {
    return getProperties(0).toDOMElement(name, doc);
  }

  public NeIPersistence fromDOMElement(Node node)
  {
    getProperties(0).fromDOMElement(node);
    return this;
  }
}
