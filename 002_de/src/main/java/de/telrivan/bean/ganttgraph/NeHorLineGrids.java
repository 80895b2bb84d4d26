package de.telrivan.bean.ganttgraph;

import de.telrivan.bean.timescale.NeTimeScaleUpdateInfo;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.intface.NeIHorLineGrid;
import de.telrivan.common.intface.NeIHorLineGrids;
import de.telrivan.common.intface.NeILayouter;
import de.telrivan.common.intface.NeIRowAxis;
import de.telrivan.common.intface.NeIRowInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

/**
* Verwaltet die horizontalen Hilfslinien-Grids für Gruppen und Nodes je
* Level und erzeugt daraus die Linien des GanttGraphs.
*/
public class NeHorLineGrids implements NeIHorLineGrids, PropertyChangeListener
{
  /*Grids je Level (jeweils für Gruppen und Nodes)*/
  private ArrayList gridsForGroups = new ArrayList(1);
  private ArrayList gridsForNodes = new ArrayList(1);

  /**
   * Referenz auf das GanttGraph.
   */
  private transient NeGanttGraph ganttGraph;
  
  /**
   * Gibt an, dass die LineGrids neu gesetzt werden müssen.
   */
  private transient boolean lineGridsDirty = false;

  /**
   * Zeileninformation, die vom Layouter je Zeile gefüllt wird.
   */
  private transient NeIRowInfo rowInfo = null;
  
  /**Eventhandler*/
  private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
  /*Anzahl der erzeugten Linien.*/
  private int createdLineCount = 0;
  
  /**Info zu den Daten, für welche die Timescala zu verwenden ist*/
  private NeTimeScaleUpdateInfo timeScaleUpdateInfo = new NeTimeScaleUpdateInfo();
  
  /**Startdatum des Bereichs*/  
  private long sectionStartDate = timeScaleUpdateInfo.getSectionStartDate();
  /**Enddatum des Bereichs*/  
  private long sectionEndDate = timeScaleUpdateInfo.getSectionEndDate();
  
  /**Calender Grids*/
  private boolean calendarGrid = false;
  /**Ob die ersten Trennlinien gezeichnet werden*/
  private boolean showFirstSeparationLines = false;

  /**
   * Konstruktor.
   * @param ganttGraph das ganttGraph
   */
  public NeHorLineGrids(NeGanttGraph ganttGraph)
  {
    this.ganttGraph = ganttGraph;
  }  
  
  protected void fillLineList(NeDEList lineList, NeIRowAxis pRowAxis, long lEndOHLine)
  {
    // Lines are rebuilt only after invalidateLineGrids. The flag is cleared first, so a second
    // call reuses the existing list.
    if (lineGridsDirty)
    {
      lineGridsDirty = false;
      {
        NeILayouter layouter = ganttGraph.getLayouter();
        lineList.clear();
        if (layouter != null)
        {
          // One row info object is created once and refilled for every row.
          if (rowInfo == null) rowInfo = layouter.createRowInfo();
          int curRow = 0;
          int
            lRowType,
            lGroupLevel,
            lBkgndLevel,
            lPreviousRowType = -1,    // loop init value!
            lHOLINo = 1;
          long lWDTopOfRow; // relative position within timebased component
          // lastHOL keeps the last background grid across rows. Only rows with a background level
          // of 0 or more replace it.
          NeIHorLineGrid separationGrid,
            lastHOL = null;
          pRowAxis.getWDFromRow(curRow, 1);
          do
          {
            layouter.fillRowInfo(curRow,rowInfo);
            // Row type 0 marks the end of the rows. The loop has no other exit, so the layouter
            // must deliver it.
            lRowType = rowInfo.getRowType();
            // Zeilentyp 0 beendet die Schleife.
            if (lRowType == 0) break;
            // Nur Zeilen mit Typ-Bit 1 (Gruppe) oder 2 (Node) bekommen Linien.
            if ( ( (rowInfo.getRowType() & 1) == 1 ) || 
                 ( (rowInfo.getRowType() & 2)  == 2 ) )
            {

              lGroupLevel = rowInfo.getSeparationLineLevel();
              lBkgndLevel = rowInfo.getBackgroundLevel();
              if (lBkgndLevel > -1)
              {
                //Grid des Hintergrund-Levels merken.
                lastHOL = getGridForGroups(lBkgndLevel);
              }
              // When both bits are set, the group grid is used.
              separationGrid = (rowInfo.getRowType() & 1) == 1 ? getGridForGroups(lGroupLevel) : getGridForNodes(lGroupLevel);
              // A grid with 0 elements between lines draws nothing for this row.
              if (separationGrid != null && separationGrid.getNoOfElementsBetweenLines() > 0)
              {
                // add first HOLI
                NeDELine lLI = new NeDELine();
                
                //Relative Position innerhalb der Komponente (Modus 3)
                lWDTopOfRow = pRowAxis.getWDFromRow(curRow, 3);
                // The line spans the full width at the top of the row, in axis mode 3.
                lLI.setStartEnd(0,(int)lWDTopOfRow,(int)lEndOHLine,(int)lWDTopOfRow);
                lLI.setColor(separationGrid.getLineColor());
                lLI.setStyle(separationGrid.getLineType());
                lLI.setWidth(separationGrid.getLineThickness());
                lineList.addObject(lLI);
                lHOLINo = 1;
                // The counter accumulates over all rebuilds and is never reset here.
                ++createdLineCount;
              }
              // Zusaetzliche Linie, wenn die vorige Zeile vom Typ 4 war.
              if ((showFirstSeparationLines) && (lPreviousRowType == 4) && (lastHOL != null) && (lBkgndLevel > 0))
              { // add leading lines for placed hor line grids
                NeDELine lLI = new NeDELine();
                lWDTopOfRow = pRowAxis.getWDFromRow(curRow, 1);
                lLI.setStartEnd(0,(int)lWDTopOfRow,(int)lEndOHLine,(int)lWDTopOfRow);
                lLI.setColor(lastHOL.getLineColor());
                lLI.setStyle(lastHOL.getLineType());
                lLI.setWidth(lastHOL.getLineThickness());
                lineList.addObject(lLI);
                ++createdLineCount;
              }
            }
            lPreviousRowType = rowInfo.getRowType();
            ++curRow;
          }
          while (true);
          layouter.setResolutionChanged(false);
        }
        // The bounding box is refreshed even without a layouter, when the list has just been
        // cleared.
        lineList.updateBoundingBox();
      }
    }
  }

  /*****************************************************************/
  /**
   * Markiert die Hilfslinien als neu zu berechnen und feuert bei Bedarf
   * "horLineGridsModified".
   * @param doUpdate ob das Ereignis gefeuert werden soll.
   */

  protected void invalidateLineGrids(boolean doUpdate)
  {
    // The flag is set before firing so that listeners which refill the lines see the dirty state.
    this.lineGridsDirty = true;
    if (doUpdate)
      propertyChangeSupport.firePropertyChange("horLineGridsModified", null, null);
  }

  /** Gibt ein Hilfslinien-Grid für Nodes oder Gruppen passend
    zum übergebenen Level zurück und legt es bei Bedarf an.
    Liefert null bei negativem Level.
   */
  private NeIHorLineGrid getOrCreateGrid(int level, ArrayList array)
  {
    // A negative level yields null, which fillLineList tolerates.
    if (level >= 0)
    {
      int size = array.size();
      if (level >= size || array.get(level) == null)
      {
        // The list is padded with nulls so that index level exists before the new grid is set
        // there.
        for (int i=size;i<=level;i++)
          array.add(i, null);
        NeHorLineGrid list = new NeHorLineGrid();
        // This instance listens to each new grid, so changes to a grid mark the lines dirty.
        list.addPropertyChangeListener(this);
        array.set(level, list);
      }
      return (NeIHorLineGrid) array.get(level);
    }
    return null;
  }

  /**
  *Gibt den Hilfslinienzeile für Gruppen zum 
  übergebenen Level zurück.
  */
  public NeIHorLineGrid getGridForGroups(int level)
  {
    return getOrCreateGrid(level, gridsForGroups);
  }
  /**
  *Gibt den Hilfslinienzeile für Nodes zum 
  übergebenen Level zurück.
  */
 public NeIHorLineGrid getGridForNodes(int level)
 {
   return getOrCreateGrid(level, gridsForNodes);
 }
  
  
  /**
   * Reagiert auf Änderungen der einzelnen Grids und markiert die
   * Hilfslinien als neu zu berechnen.
   *
   * @param e das Ereignis eines Grids.
   */
  public void propertyChange(PropertyChangeEvent e)
  {
    if (e.getPropertyName() == "horLineGridModified")
      invalidateLineGrids(true);
  }

  /**
   * Entfernt einen PropertyChangeListener.
   *
   * @param listener
   *          der zu entfernende Listener.
   */
  public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
  {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

  /**
   * Fügt einen PropertyChangeListener hinzu.
   * @param listener
   *           der zu setzende Listener.
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
  {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void setCalendarGrid(boolean lCalendarGrid) {
    // The field is stored only. It neither invalidates the lines nor changes hasCalendarGrid.
    calendarGrid = lCalendarGrid;
  }
  
  /**
   * Liefert immer false.
   */
  public boolean hasCalendarGrid()
  {
    return false;
  }
  
  public boolean isShowFirstSeparationLines() {
    return showFirstSeparationLines;
  }
  public void setShowFirstSeparationLines(boolean showFirstSeparationLines) {
    this.showFirstSeparationLines = showFirstSeparationLines;
    // The line layout depends on this flag, so the lines are rebuilt and listeners are notified.
    invalidateLineGrids(true);
  }  
}
