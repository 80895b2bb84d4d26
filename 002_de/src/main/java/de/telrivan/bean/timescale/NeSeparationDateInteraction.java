/*
 * Runs a mouse drag that moves one separation date of a time axis. The constructor sets up a
 * vertical line phantom and an info window that shows the current date. mouseDragged snaps the
 * pointer x to a date through snapToSeparationDate, moves the phantom there and shows that date.
 * mouseReleased writes the snapped date back with setSeparationDate. A snapped date of 0 or less
 * counts as no usable position. Releasing on the unchanged date, or with the control key held,
 * only redraws the phantom.
 */
package de.telrivan.bean.timescale;

import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.intface.NeIInfoWindow;
import de.telrivan.common.intface.NeITimeAxis;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;

/**
 * An interaction controlling the modification of an axis separation date.
 */
public class NeSeparationDateInteraction
    extends NeBaseInteraction
{
  /**
   * Index into the axis's separation dates; it is set once in the constructor and not changed
   * afterwards.
   */
  private int separationDateIndex;


  public NeSeparationDateInteraction(NeTimeScale aTimeScale,
                                     MouseEvent aStartEvent,
                                     Cursor aResizeCursor,
                                     int aSeparationDateIndex)
  {
    super(aTimeScale, aStartEvent, aResizeCursor);
    separationDateIndex = aSeparationDateIndex;

    NeDELine phantom = new NeDELine();
    phantom.setWidth(getTimeScale().distToWD(2));
    phantom.setColor(Color.black);
    setPhantom(phantom);

    NeIInfoWindow info = aTimeScale.getOrCreateInfoWindow();
    info.setHeadline(aTimeScale.getResBundle().getString(
        "NE_TS_Modify_Section_Start_Date"));
    // The separation date is treated as milliseconds since the epoch and shown in the default
    // locale's date-time format.
    DateFormat df = DateFormat.getDateTimeInstance();
    long separationDate = aTimeScale.getTimeAxis().getSeparationDate(
        aSeparationDateIndex);
    info.setInfolineHeader((short) 0, df.format(new java.util.Date(separationDate)));
    aTimeScale.showInfoWindow(0, 0);
  }

  public NeTimeScale getTimeScale()
  {
    return (NeTimeScale) getGraphicalComponent();
  }

  public int getStartSeparationDateIndex()
  {
    return separationDateIndex;
  }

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
   * Move the phantom to the position of the given date.
   *
   * @param  bRepaintAll   if true, repaint the component regardless of the
   *                       movement of the phantom
   */
  public void preparePhantom(long newDate, boolean bRepaintAll)
  {
    // Both the old separation date and the new date are turned into world x positions with
    // dateToWd, so the phantom always sits on a date rather than on the raw pointer position.
    long separationDate = getTimeScale().getTimeAxis().getSeparationDate(
        getStartSeparationDateIndex());
    int separationDateX = getTimeScale().dateToWd(separationDate);
    int newLineX = getTimeScale().dateToWd(newDate);

    Rectangle pr = new Rectangle();

    int phantomLineRightX = newLineX;
    int phantomLineTopY = 50;
    int phantomLineBottomY = getTimeScale().getExtentWD()-50;
    // Fills pr with the current phantom bounds; the phantom is vertical, so its right x is taken
    // from its left x.
    getPhantomRectWD(pr);
    int dirtyRectX1 = (int) pr.getX();
    int dirtyRectY1 = (int) pr.getY();
    int dirtyRectX2 = dirtyRectX1;
    int dirtyRectY2 = (int) (pr.getY() + pr.getHeight());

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
    long startSectionDate = getTimeScale().snapToSeparationDate(event.getX(),
        getStartSeparationDateIndex());

    // Snapped dates of 0 or less leave the phantom and info window as they were.
    if (startSectionDate > 0)
    {
      preparePhantom(startSectionDate, false);
      NeIInfoWindow info = getTimeScale().getOrCreateInfoWindow();
      DateFormat df = DateFormat.getDateTimeInstance();
      info.setInfolineHeader((short) 0,
                              df.format(new java.util.Date(startSectionDate)));
      info.recalculateSize();
    }
  }

  /**
   * Handle mouse button up
   */
  public void mouseReleased(MouseEvent event)
  {
    boolean singleIteration = NeTimeScaleRibbonProperties.singleIteration;
    long startSectionDate = getTimeScale().snapToSeparationDate(event.getX(),
        getStartSeparationDateIndex());
    NeITimeAxis axis = getTimeScale().getTimeAxis();
    int startSeparationDateIndex = getStartSeparationDateIndex();
    long separationDate = axis.getSeparationDate(startSeparationDateIndex);
    getTimeScale().hideInfoWindow();
    long newDate = startSectionDate;
    // A snapped date of 0 or less skips straight to redrawing the phantom at the current
    // separation date.
    if (newDate > 0)
    {
      boolean doPhantomize = (event.getModifiers() & InputEvent.CTRL_MASK) !=
          0;
      // The axis is only written when the snapped date differs from the current one and the
      // control key is not held.
      if ( (newDate != separationDate) && !doPhantomize)
      {
        try
        {
          axis.setSeparationDate(startSeparationDateIndex, newDate);
          // On success the method returns, so no phantom is redrawn.
          return;
        }
        catch (Exception e)
        {
          System.err.println("NeTimeScale: could not set the axis' separationDate\n");
          // On failure it returns, unless singleIteration is set; in that case it continues to the
          // phantom redraws.
          if (!singleIteration)
            return;
        }
      }
      // the separation date was not changed: redraw the phantom
      preparePhantom(newDate, true);
      // Without singleIteration the phantom stays at the snapped date; with singleIteration it is
      // then moved back to the current separation date.
      if (!singleIteration)
        return;
    }
    // Reached when no date could be snapped, or when singleIteration is set; the phantom is placed
    // back on the axis's current separation date.
    preparePhantom(separationDate, true);
  }
}
