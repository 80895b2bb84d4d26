package de.telrivan.bean.ganttgraph;

import java.util.ArrayList;

/**
 * Hilfsklasse für Routing der Linien je Streifen.
 */
class StripeInfo
{
  public ArrayList rectsList;
  public ArrayList subBandsList;
  public StripeInfo lastStripeInfo;
  public boolean isEmpty;
  public int sumOfGapExtent;
  public int fromY;
  public int toY;
  public int fromX;
  public int toX;
  public int numCrossings;

  private final NeGanttRows ganttRows;

  /**
   * Ein StripeInfo kann lediglich konstruiert werden und wird
   * dann als Struktur ausgelesen.
   * @param subBand Link-Subband, das in diesem Streifen liegt. Kann null sein.
   * @param lastStripeInfo Vorgaenger-Streifen-Information. Dieser kann null sein.
   * @param gapExtent Ausdehnung der Luecke dieses Streifens.
   */
  public StripeInfo(NeGanttRows ganttRows, NeGanttLinkSubBand subBand, 
    StripeInfo lastStripeInfo, int fromX, int toX, int gapExtent, boolean isEmpty)
  {
    this.ganttRows = ganttRows;
    subBandsList = new ArrayList();
    rectsList = new ArrayList();
    numCrossings = 0;
    // This value is overwritten at the end of the constructor by the isEmpty argument.
    this.isEmpty = true;

    // always y coords!!!
    if (subBand != null)
    {
      subBandsList.add(subBand);
      fromY = subBand.getCoordinate() - subBand.getExtent() / 2;
      toY = subBand.getCoordinate() + subBand.getExtent() / 2;
    }
    else
    {
      // Without a sub band, the stripe spans no y-range and its sub band list stays empty.
      fromY = 0;
      toY = 0;
    }
    this.lastStripeInfo = lastStripeInfo;
    this.fromX = fromX;
    this.toX = toX;
    // sumOfGapExtent is the sum of all previous gap-extents + current gap-extent
    // it's not the extent of this stripe...
    sumOfGapExtent = 
      (lastStripeInfo != null) ? 
      (lastStripeInfo.sumOfGapExtent + gapExtent) : gapExtent;
    this.isEmpty = isEmpty;
  }

}
