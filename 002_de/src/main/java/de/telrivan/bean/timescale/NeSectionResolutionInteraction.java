/*
 * Runs a mouse drag that rescales one section of a time axis. The constructor sets up a vertical
 * line phantom and an info window that starts at 100%. mouseDragged moves the phantom and shows
 * the ratio of the pointer's distance from the section start to the drag start's distance from it.
 * mouseReleased divides the section's resolution by that ratio. The drag start, read through
 * getStartWD, is the reference position whose ratio is 1.0. Releasing at the start point, or with
 * the control key held, leaves the resolution unchanged and redraws the phantom instead.
 */
package de.telrivan.bean.timescale;

import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.intface.NeIInfoWindow;
import de.telrivan.common.intface.NeITimeAxis;
import de.telrivan.common.intface.NeITimeAxisSection;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

/**
 * An interaction controlling the resizing of an axis section.
 *
 */
public class NeSectionResolutionInteraction
    extends NeBaseInteraction
{
  /**
   * Index of the section being resized; drag and release only act on it when it is greater than
   * -1.
   */
  private int startSectionIndex;
  /**
   * When true, the ratio is measured in device coordinates from xWDToDV rather than world
   * coordinates, unless NeTimeScaleRibbonProperties.singleIteration is set, which switches it back
   * to world coordinates.
   */
  private boolean inverseResize;

  public NeSectionResolutionInteraction(NeTimeScale aTimeScale,
                                        MouseEvent aStartEvent,
                                        Cursor aResizeCursor,
                                        int aSectionIndexToResize,
                                        boolean inverseResize)
  {
    super(aTimeScale, aStartEvent, aResizeCursor);
    this.inverseResize = inverseResize;
    startSectionIndex = aSectionIndexToResize;

    NeDELine phantom = new NeDELine();
    phantom.setWidth(aTimeScale.distToWD(2));
    phantom.setColor(Color.black);
    setPhantom(phantom);

    NeIInfoWindow info = aTimeScale.getOrCreateInfoWindow();
    info.setHeadline(aTimeScale.getResBundle().getString(
        "NE_TS_Resize_Section_Width"));
    // The ratio starts at 1.0 because the line has not moved yet, so the window opens at the
    // percent form of one.
    info.setInfolineHeader((short) 0, NumberFormat.getPercentInstance().format(1.0));
    aTimeScale.showInfoWindow(0, 0);
  }

  public NeTimeScale getTimeScale()
  {
    return (NeTimeScale) getGraphicalComponent();
  }

  /**
   * Index of the section that is to be resized
   */
  public int getStartSectionIndex()
  {
    return startSectionIndex;
  }

  /**
   * Builds a vertical line at the rectangle's x, from its top to its bottom; the rectangle's width
   * is ignored.
   */
  public void setPhantomLineWD(Rectangle bounds)
  {
    NeDELine phantom = (NeDELine)getPhantom();
    if (phantom != null)
      phantom.setStartEnd((int) bounds.getX(),
                          (int) bounds.getY(),
                          (int) bounds.getX(),
                          (int) (bounds.getY() + bounds.getHeight()));
  }

  /**
   * Move the phantom to the given x coordinate.
   *
   * @param  bRepaintAll   if true, repaint the component regardless of the
   *                       movement of the phantom
   */
  public void preparePhantom(int aNewX, boolean bRepaintAll)
  {
    NeITimeAxis axis = getTimeScale().getTimeAxis();
    int startX = getStartWD().x;

    Rectangle pr = new Rectangle();
    int newLineX = aNewX;
    int phantomLineRightX = newLineX;
    // The phantom is inset 50 world units from the top and bottom of the component's extent.
    int phantomLineTopY = 50;
    int phantomLineBottomY = getTimeScale().getExtentWD()-50;
    // Fills pr with the current phantom bounds; because the phantom is a vertical line, its left
    // and right x are the same, so the right edge is copied from the left.
    getPhantomRectWD(pr);
    int dirtyRectX1 = (int) pr.getX();
    int dirtyRectY1 = (int) pr.getY();
    int dirtyRectX2 = dirtyRectX1;
    int dirtyRectY2 = (int) (pr.getY() + pr.getHeight());

    // Repaints only when the new line differs from the old one, or when the caller forces it.
    if ( (newLineX != dirtyRectX1) ||
         (phantomLineTopY != dirtyRectY1) ||
         (phantomLineRightX != dirtyRectX2) ||
         (phantomLineBottomY != dirtyRectY2) ||
         bRepaintAll)
    {
      // find union of old and new phantom
      if (newLineX < dirtyRectX1)
        dirtyRectX1 = newLineX;
      if (phantomLineTopY < dirtyRectY1)
        dirtyRectY1 = phantomLineTopY;
      if (phantomLineRightX > dirtyRectX2)
        dirtyRectX2 = phantomLineRightX;
      if (phantomLineBottomY > dirtyRectY2)
        dirtyRectY2 = phantomLineBottomY;

      // phantomize!
      pr.setRect(newLineX, phantomLineTopY, 0, phantomLineBottomY-phantomLineTopY);
      setPhantomLineWD(pr);

      // repaint dirty rect. Add/subtract space for
      // drawn phantom
      pr.setRect(dirtyRectX1 - 50,
                 dirtyRectY1 - 70,
                 (dirtyRectX2 - dirtyRectX1) + 140,
                 (dirtyRectY2 - dirtyRectY1) + 100);
      getTimeScale().repaintWD(pr);
    }
  }


  /**
   * Handle mouse drag
   */
  public void mouseDragged(MouseEvent event)
  {
    int startSectionNr = getStartSectionIndex();
    if (startSectionNr > -1)
    {
      int startX = getStartWD().x;
      NeITimeAxis axis = getTimeScale().getTimeAxis();
      NeITimeAxisSection section = axis.getSection(startSectionNr);
      NeTimeScale scale = getTimeScale();

      // Section 0 starts at the scale's start date, and section n starts at separation date n-1.
      long sectionStartDate = (startSectionNr == 0) ?
          scale.getStartDate() :
          axis.getSeparationDate(startSectionNr - 1);
      long sectionStartX = getTimeScale().dateToWd(sectionStartDate);
      int sectionStartXDV = scale.xWDToDV( (int) sectionStartX);
      int newLineX = scale.xCanvasDVToWD(event.getX());
      int startXDV = scale.xWDToDV(startX);
      int newLineXDV = scale.xWDToDV(newLineX);

      // do not use DV coordinates at or below 0px
      if (startXDV <= 0)
        startXDV = 1;
      if (newLineXDV <= 0)
        newLineXDV = 1;
      // check here if we're reversing over the left edge
      if (newLineX > sectionStartX)
      {
        if (newLineX != startX)
          preparePhantom(newLineX, false);

        // now update the info window
        NeIInfoWindow info = scale.getOrCreateInfoWindow();
        double newRes = 0;
        if (inverseResize)
        {
          // Example in world units: with the section starting at x 100, the drag starting at 300
          // and the pointer at 400, the ratio is (400-100)/(300-100) = 1.5, shown as 150%.
          newRes = (double) (newLineXDV - sectionStartXDV) / (startXDV -
              sectionStartXDV);
          if (NeTimeScaleRibbonProperties.singleIteration)
          {
            newRes = (double)
                (newLineX - sectionStartX) /
                (startX - sectionStartX);
          }
        }
        else
        {
          newRes = (double) (newLineX - sectionStartX) / (startX -
              sectionStartX);
        }
        info.setInfolineHeader((short) 0,
                                NumberFormat.getPercentInstance().format(newRes));
        info.recalculateSize();
      }
    }
  }

  /**
   * Handle mouse button up
   */
  public void mouseReleased(MouseEvent event)
  {
    boolean singleIteration = NeTimeScaleRibbonProperties.singleIteration;
    int startX = getStartWD().x;
    int startSectionNr = getStartSectionIndex();
    NeTimeScale scale = getTimeScale();
    NeITimeAxis axis = scale.getTimeAxis();
    NeITimeAxisSection section = axis.getSection(startSectionNr);
    // The info window is hidden before any outcome of the release is decided.
    scale.hideInfoWindow();
    if (startSectionNr > -1)
    {
      long sectionStartDate = (startSectionNr == 0) ?
          scale.getStartDate() :
          axis.getSeparationDate(startSectionNr - 1);
      // The last section, whose index equals the number of separation dates, ends at the scale's
      // end date; every other section n ends at separation date n.
      long sectionEndDate = (startSectionNr == axis.getNoOfSeparationDates()) ?
          scale.getEndDate() :
          axis.getSeparationDate(startSectionNr);
      int sectionStartX = getTimeScale().dateToWd(sectionStartDate);
      int sectionStartXDV = scale.xWDToDV(sectionStartX);
      int newLineX = scale.xCanvasDVToWD(event.getX());
      int startXDV = scale.xWDToDV(startX);
      int newLineXDV = scale.xWDToDV(newLineX);
      // do not use DV coordinates at or below 0px
      if (startXDV <= 0)
        startXDV = 1;
      if (newLineXDV <= 0)
        newLineXDV = 1;

      // check here if we're reversing over the left edge
      if (newLineX > sectionStartX)
      {
        // With the control key held, the release only repositions the phantom and does not change
        // the resolution.
        boolean doPhantomize = (event.getModifiers() & InputEvent.CTRL_MASK) !=
            0;
        if ( (newLineX != startX) && !doPhantomize)
        {
          double newRes = 0;
          if (inverseResize)
          {
            newRes = (double) (newLineXDV - sectionStartXDV) / (startXDV -
                sectionStartXDV);
            if (singleIteration)
            {
              newRes = (double)
                  (newLineX - sectionStartX) /
                  (startX - sectionStartX);
            }
          }
          else
          {
            newRes = (double) (newLineX - sectionStartX) / (startX -
                sectionStartX);
          }
          // The new resolution is oldRes divided by the ratio, so a ratio of 1.5 turns a
          // resolution of 60 into 40.
          double oldRes = section.getResolution();

          try
          {
            long timeSpanStart = scale.getViewStartDate();
            //
            // propose a new resolution
            //
            double propResolution = oldRes / newRes;

            // keep the section's length in pixels within Integer.MAX_VALUE
            float minRes = (float)(sectionEndDate-sectionStartDate)/Integer.MAX_VALUE;
            // For example, a section spanning 4,294,967,294 date units gets a floor of 2.0,
            // because that span divided by Integer.MAX_VALUE is 2.
            if ( propResolution < minRes)
              propResolution = minRes;

            // apply the proposed resolution
            section.setResolution(propResolution);
            // restore the view's start date
            // (it may have been altered during resize)
            scale.scrollViewStartToDate(timeSpanStart);
            // On success the method returns at once, so the phantom is not redrawn.
            return;
          }
          catch (Exception e)
          {
            System.err.println("NeTimeScale: could not set the section's resolution\n");
            // On failure it returns, unless singleIteration is set; in that case it falls through
            // and redraws the phantom at the release position.
            if (!singleIteration)
              return;
          }
        }
        // we land here if the line was not moved or if the user
        // held the control key during the resize.
        preparePhantom(newLineX, true);
      }
    }
  }
}
