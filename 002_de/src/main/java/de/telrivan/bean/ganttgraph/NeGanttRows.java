package de.telrivan.bean.ganttgraph;

import de.telrivan.common.event.NeRowPositionableEvent;
import de.telrivan.common.event.NeRowPositionableListener;
import de.telrivan.common.intface.NeIRowAxis;
import de.telrivan.common.intface.NeIRowPositionable;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Diese Klasse verwaltet die Zeilen des GG-Diagramms und ermöglicht
 * Zugriff auf einzelne Zeilen.
 * 
 */
public class NeGanttRows implements NeRowPositionableListener
{
  /**
   * Liste der Rows des Elternobjekts.
   * <p>
   * Bei Erzeugen dieser Liste wird sie zunächst mit der Anzahl an Rows eines
   * assoziierten NeIRowAxis initialisiert. Falls kein solches Achsenobjekt
   * existiert, besteht sie aus der Zahl an Rows, die der Wert von minimalNoOfRows
   * angibt.
   */
  private List rows;
  
  /**
   * Die minimale Anzahl von Rows, die dieser NeGanttRows-Container
   * enthält.
   */
  private int minimalNoOfRows = 0;

  /**
   * Die minimalen Höhe, die allen neu angelegten Rows gegeben wird.
   */
  private int defaultMinimalRowHeight = 0;

  /**
   * Der in allen neu angelegten Rows gespeicherte Wert des Rand-Hohlraums.
   */
  private int defaultRowMargin = 0;
  
  /**
   * Index der ersten Zeile in der Rows-Liste, die seit dem letzten Aufruf von
   * allModificationsApplied als geaendert markiert wurde. -1, wenn keine.
   */
  private transient int firstChangedRowIndex = -1;

  /**
   * Das GanttGraph, auf dem die Einträge liegen, die von dieser Instanz
   * verwaltet werden.
   */
  private transient NeGanttGraph ganttGraph;
  
  /**
   * Container für alle Link-SubBands in den Rows.
   */
  private List linkSubBands = Collections.synchronizedList(new ArrayList());
  
  /**
   * Sortierter Container der SubBands, die über getSubBandAt an
   * x-Positionen angelegt werden.
   */
  private SortedSet sortedSubBands = Collections.synchronizedSortedSet(new TreeSet());
  
  /**
   * Hilfsobjekt, das zum Auffinden von SubBands an bestimmten Positionen
   * verwendet wird.
   */
  private NeGanttLinkSubBand searchSubBand;
  
  /**
   * Equality compares all four edges, and the hash uses only top. That stays consistent because
   * equal rectangles always share top, but rectangles with the same top all land in one bucket.
   */
  private class HashableRectangle
  {
    int left;
    int top;
    int right;
    int bottom;
    
    public boolean equals(Object o)
    {
      if (o instanceof HashableRectangle)
        return ((left == ((HashableRectangle)o).left) &&
                (top == ((HashableRectangle)o).top) &&
                (right == ((HashableRectangle)o).right) &&
                (bottom == ((HashableRectangle)o).bottom));
      else
        return super.equals(o);
    }
    
    public int hashCode()
    {
      return top;
    }
  }
  
  public NeGanttRows(NeGanttGraph ganttGraph)
  {
    //Zugehöriges GanttGraph.
    this.ganttGraph = ganttGraph;
    // Reusable probe for getSubBandAt: its position is overwritten before each lookup in
    // sortedSubBands, and it is never added to the set itself.
    searchSubBand = new NeGanttLinkSubBand(this, 3);
  }
  
  /**
   * Gibt eine Referenz auf das GanttGraph zurück, in dessen Kontext diese Instanz
   * steht.
   * @return Das GanttGraph, auf das sich dieses GanttRows bezieht.
   */
  public NeGanttGraph getGanttGraph()
  {
    return ganttGraph;
  }  
 
  /**
   * Liefert die Liste der Rows. Existiert sie noch nicht, wird sie beim
   * ersten Zugriff erzeugt und mit default-Rows gefuellt.
   *
   * @return rows
   */
  private List getOrCreateRows()
  {
    // The list is built once, on first access. Later changes to minimalNoOfRows or the defaults do
    // not touch rows that already exist.
    if (rows == null)
    {
    	//Default-Anzahl von Rows, die gesetzt ist.
      int noOfRows = minimalNoOfRows;
      //Falls ein Verweis auf ein rowAxis besteht wird die dort vorliegende
      //Anzahl an Reihen gesetzt.
      NeIRowAxis curRowAxis = ganttGraph.getRowAxis();
      // A row axis overrides minimalNoOfRows. For example, an axis with 12 rows and a minimum of 5
      // gives 12 rows.
      if (curRowAxis != null) 
        noOfRows = curRowAxis.getNoOfRows();
      //Rows-Liste erzeugen und mit default-Rows füllen.
      rows = Collections.synchronizedList(new ArrayList(noOfRows));
      for (int rowCount=0; rowCount<noOfRows;rowCount++)
      {
        NeGanttRow newRow = new NeGanttRow(this,defaultMinimalRowHeight, defaultRowMargin);
        rows.add(rowCount,newRow);
      }
    }
    return rows;
  }

  /**
   * Wie {@link #getOrCreateRows} wird auch diese Methode genutzt, um einen
   * gültigen Inhalt in der rows-Liste sicherzustellen, {@link #getOrCreateRows}.
   * Danach wird die per Index übergebene Zeile ermittelt und zurückgegeben.
   *
   * @param rowIndex
   *          der Index der gesuchten row.
   * @return die gesuchte row an der Position rowIndex. null, wenn kein passendes
   *         Element gefunden wurde.
   */
  private NeGanttRow getRow(int rowIndex)
  {
    // Returns null for any index outside 0..size-1, including negative ones, so callers test for
    // null instead of catching an exception.
    if (rows == null) getOrCreateRows();
    try
    {
      return (NeGanttRow)rows.get(rowIndex);
    }
    catch (IndexOutOfBoundsException ex)
    {
      return null;
    }
  }

  /**
   * Aktualisiert in allen notwendigen Komponenten den Index der row, wenn sich
   * dieser durch operationen innerhalb der Liste aendert.
   * <p>
   * Nach dem Aufruf dieser Methode ist der Index aller Zeilen ab rowIndex
   * korrekt gespeichert.
   *
   * @param rowIndex
   *          erste row, die einen neuen Index bekommen soll.
   */
  private void updateRowIndicesFrom(int rowIndex)
  {
    // The synchronized list uses itself as its lock. Holding it keeps the size read and the loop
    // consistent with concurrent adds and removes.
    synchronized(rows)
    {
    	// The caller must have created rows already, because this method dereferences the list
    	// directly.
    	int noOfRows = rows.size();
    	for(int curRowIndex=rowIndex; curRowIndex<noOfRows; curRowIndex++)
    	{
        getRow(curRowIndex).setAllRowIndex(curRowIndex);
    	}
    }
  } 

  /**
   * Markiert Zeilen als geaendert, wenn rowIndexFrom vor der bisher ersten
   * geaenderten Zeile liegt, und markiert alle SubBands als verschoben.
   *
   * @param rowIndexFrom
   *          erste row, die markiert werden soll.
   * @param rowIndexTo
   *          letzte row, die markiert werden soll. Bei -1 wird bis vor die
   *          bisher erste geaenderte Zeile bzw. bis zur letzten Zeile markiert
   *          und rowIndexFrom als erste geaenderte Zeile gemerkt.
   */
  private void markRowsShifted(int rowIndexFrom, int rowIndexTo)
  {
    // Rows from firstChangedRowIndex on are already marked, so only rows before it need marking.
    // With rowIndexTo given and rowIndexFrom at or after that index, no row is marked.
    if ((firstChangedRowIndex == -1) || (rowIndexFrom < firstChangedRowIndex))
    {
      if(rowIndexTo == -1)
      {
        // After removals the remembered index can lie past the end. Resetting it makes the range
        // run to the last row.
        if(firstChangedRowIndex > (rows.size() - 1))
        {
          firstChangedRowIndex = -1;
        }
        // Example with 10 rows: firstChanged -1 and from 3 marks 3..9 and remembers 3. A later
        // call with from 1 marks only 1..2 and remembers 1.
        rowIndexTo = (firstChangedRowIndex == -1) ? 
                     rows.size() - 1 : firstChangedRowIndex - 1;
        firstChangedRowIndex = rowIndexFrom;
      }
      for (int curRowIndex = rowIndexFrom; curRowIndex <= rowIndexTo; 
           curRowIndex++)
      {
        //row als veraendert markieren.
        getRow(curRowIndex).setAllShifted();
      }
    }
    //Alle SubBands als verschoben markieren.
    synchronized(sortedSubBands)
    {
    	// Every sorted sub band is flagged, even when no row was marked above.
    	Iterator iterator = sortedSubBands.iterator();
    	while(iterator.hasNext())
    	{
    		NeGanttLinkSubBand tmpSubBand = (NeGanttLinkSubBand)iterator.next();
    		tmpSubBand.setWasShiftedFlag(true);
    	}
    }
  } 

  /**
   * Liefert die Anzahl der vorhandenen Rows.
   * @return Liefert die Anzahl der vorhandenen Rows
   */
  public int getNoOfRows()
  {
    return getOrCreateRows().size();
  }
 
  /**
   * Gibt an, wieviel Rows mindestens vorhanden sein müssen. 
   * Defaultwert = 0.
   * @return minimalNoOfRows
   */
  public int getMinimalNoOfRows()
  {
    return minimalNoOfRows;
  }

  /**
   * Setzt, wieviel Rows mindestens vorhanden sein müssen. <br>
   * Der Wert dient zur Bestimmung, wie viele Zeilen angelegt werden,
   * wenn die row-Axis keine Angabe liefert.<br>
   * Defaultwert = 0.
   * @param minimalNoOfRows miniamle Anzahl an Zeilen. 
   */
  public void setMinimalNoOfRows(int minimalNoOfRows)
  {
    this.minimalNoOfRows = minimalNoOfRows;
  }
  
  /**
   * Gibt die minimale Höhe an, die alle neu anzulegenden rows haben sollen.
   * 
   * @return die minimale Höhe in Pixeln.
   */
  public int getDefaultMinimalRowHeight() 
  {
    return defaultMinimalRowHeight;
  }

  /**
   * Gibt die minimale Höhe an, die alle neu angelegten Zeilen haben sollen.
   * 
   * @param defaultMinimalRowHeight
   *          die minimale Höhe in Pixeln.
   */
  public void setDefaultMinimalRowHeight(int defaultMinimalRowHeight)
  {
    this.defaultMinimalRowHeight = defaultMinimalRowHeight;
  }
  
  /**
   * Fuegt eine neue row in die Liste ein, die bei dem angegebenen Index
   * beginnen soll.
   * <p>
   * Die neue row wird mit den default-Vorgaben initialisiert und nimmt an allen
   * Operationen teil, die diese Komponente fuer die Zeilen ausfuehrt.
   *
   * @param index
   *          der Startindex der row, die eingefuegt werden soll.
   */
  public void addRow(int index)
  {
    int noOfRows = getOrCreateRows().size();
  	// index may equal the size, which appends at the end. Other out-of-range values are ignored
  	// silently.
  	if ((index>=0) && (index<=noOfRows))
  	{
      //Neue Zeile erzeugen.
      NeGanttRow newRow = new NeGanttRow(this, defaultMinimalRowHeight, defaultRowMargin);
      //Zeile in der Liste verankern.
      rows.add(index, newRow);
      //Indizes aktualisieren.
      updateRowIndicesFrom(index+1);
      //Nachfolgende Zeilen als geaendert markieren.
      markRowsShifted(index+1,-1);
  	}
  }

  /**
   * Entfernt die row an der Stelle index.
   * <br>
   * Stellt die Verwaltung der row sicher, sorgt dafuer, das fuer alle verwalteten
   * Daten gesorgt wird und versorgt alle von Veraenderungen der Liste
   * abhaengigen Komponenten mit den notwendigen Daten.
   *
   * @param index
   *          der Index der row, die entfernt werden soll.
   */
  public void removeRow(int index)
  {
    //Wie viele Raeume sind in der Rows-Liste enthalten?
    int rowCount = getOrCreateRows().size();
    //Ausserhalb des Bereichs oder bei Erreichen der Mindestanzahl erfolgt keine Aktion.
    if ((index >= 0) && (index <= rowCount))
    {
      // Removal is refused once the row count is at or below the minimum. Each call compares
      // against the count before removal.
      if(rowCount > getMinimalNoOfRows())
      {
        //Angewaehlte Zeile holen.
        NeGanttRow row = getRow(index);
        // An index equal to the size passes the range check, but getRow returns null for it, so
        // nothing happens.
        if (row != null) 
        {
          //Nicht leere Zeile vorher leeren.
          if (!row.isEmpty())
          {
            // The row's items are cleared before the row leaves the list.
            row.removeAllPositionables();
          }
          //Zeile loeschen.
          rows.remove(index);
          //Indizes aktualisieren.
          updateRowIndicesFrom(index);
          //Nachfolgende Zeilen als geaendert markieren.
          markRowsShifted(index,-1);
        }
      }
    }
  }
  
  /**
   * Entfernt indexCount rows ab der Stelle index.
   * <br>
   * Stellt die Verwaltung der row sicher, sorgt dafuer, das fuer alle verwalteten
   * Daten gesorgt wird und veersorgt alle von Veraenderungen der Liste
   * abhaengigen Komponenten mit den notwendigen Daten.
   *
   * @param index
   *          der Index der Row, die entfernt werden soll.
   * @param indexCount
   *          die Anzahl der Zellen, die entfernt werden sollen.
   */
  public void removeRows(int index, int indexCount)
  {
    //Wie viele Raeume sind in der Rows-Liste enthalten?
    int rowCount = this.getOrCreateRows().size();
    //Wenn indexCount <= 0 nicht oder der letzte zu entfernende Index nicht im Bereich 
    //der aktiven Raeume liegt, erfolgt keine Aktion.
    if ((indexCount > 0) && (index >= 0) && ((index + (indexCount - 1)) <= rowCount))
    {
      if(rowCount > getMinimalNoOfRows())
      {
        //Angewaehlte Zeile holen.
        NeGanttRow row;
        // Removal always happens at the same index, because each remove shifts the following rows
        // down into that slot.
        for(int curIndexCount=1; curIndexCount <= indexCount; curIndexCount++)
        {
          row = getRow(index);
          if (row != null) 
          {
            if (!row.isEmpty())
            {
              row.removeAllPositionables();
            }
            // Indices and change marks are updated once after the loop, not per removed row.
            rows.remove(index);
          }
        }
        //Indizes aktualisieren.
        updateRowIndicesFrom(index);
        //Nachfolgende Zeilen als geaendert markieren.
        markRowsShifted(index,-1);
      }
    }
  }
  
  /**
   * Setzt die minimale Hoehe der row an der Stelle index.
   *
   * @param index
   *          der Index der Row, deren Hoehe veraendert werden soll.
   * @param minHeight
   *          die Hoehe, der die row bekommen soll.
   */
  public void setMinimalRowHeight(int index, int minHeight)
  {
    //getRow() erzeugt die Liste, wenn sie null ist.
    NeGanttRow row = getRow(index);
    if (row != null)
    {
      row.setMinimalHeight(minHeight);
    }
  }
 
  /**
   * Liefert die minimale Hoehe der row am angegebenen Index.
   * <p>
   * Liefert -1, wenn am Index keine row existiert.
   *
   * @param index
   *          der Index der row, deren Hoehe man erfahren moechte.
   * @return die Hoehe der row an der Stelle index.
   */
  public int getMinimalRowHeight(int index)
  {
    //getRow() erzeugt die Liste, wenn sie null ist.
    NeGanttRow row = getRow(index);
    if (row != null)
    {
      return row.getMinimalHeight();
    }
    return -1;
  }
  
  /**
   * Liefert die aktuelle Hoehe der row am angegebenen Index.
   * <p>
   * Liefert -1, wenn am Index keine row existiert.
   *
   * @param index
   *          der Index der row, deren Hoehe man erfahren moechte.
   * @return die Hoehe der row an der Stelle index.
   */
  public int getRowHeight(int index)
  {
    //getRow() erzeugt die Liste, wenn sie null ist.
    NeGanttRow row = getRow(index);
    if (row != null)
    {
      return row.getCurHeight();
    }
    return -1;
  }
  
  /**
   * Liefert die aktuelle Hoehe ueber Null der row am angegebenen Index.
   * <p>
   * Liefert -1, wenn am Index keine row existiert.
   *
   * @param index
   *          der Index der row, deren Hoehe man erfahren moechte.
   * @return die Hoehe ueber Null der row an der Stelle index.
   */
  public int getRowHeightAboveZero(int index)
  {
    //getRow() erzeugt die Liste, wenn sie null ist.
    NeGanttRow row = getRow(index);
    if (row != null)
    {
      return row.getCurHeightAboveZero();
    }
    return -1;
  }
  
  /**
   * Liefert die aktuelle Hoehe unter Null der row am angegebenen Index.
   * <p>
   * Liefert -1, wenn am Index keine row existiert.
   *
   * @param index
   *          der Index der row, deren Hoehe man erfahren moechte.
   * @return die Hoehe unter Null der row an der Stelle index.
   */
  public int getRowHeightBelowZero(int index)
  {
    //getRow() erzeugt die Liste, wenn sie null ist.
    NeGanttRow row = getRow(index);
    if (row != null)
    {
      return row.getCurHeightBelowZero();
    }
    return -1;
  }
  
  /**
   * Gibt die Anzahl an Pixel an, um die das Rechteck eines GanttBandItems
   * nach oben und unten verkleinert wird, wenn es innerhalb der row liegt.
   * @return Anzahl an Pixel, um die die GanttBandItems nach oben und
   *         unten nicht ausgenutzt werden.
   */
  public int getDefaultRowMargin() 
  {
    return defaultRowMargin;
  }

  /**
   * Setzt die Anzahl an Pixel, um die das Rechteck eines GanttBandItems
   * nach oben und unten verkleinert wird, wenn es innerhalb der row liegt.
   *
   * @param margin Anzahl an Pixel, um die das Rechteck oben und unten
   * verkleinert werden soll.
   */
  public void setDefaultRowMargin(int margin)
  {
    defaultRowMargin = margin;
  }
  
  /**
   * Setzt die Anzahl an Pixel, um die das Rechteck eines GanttBandItems
   * nach oben und unten verkleinert wird, wenn es innerhalb der row liegt.
   *
   * @param index die row, der ein neuer Wert fuer den Rand gegeben wird.
   * @param margin Anzahl an Pixel, um die das Rechteck oben und unten
   * verkleinert werden soll.
   */
  public void setRowMargin(int index, int margin)
  {
    //getRow() erzeugt die Liste, wenn sie null ist.
    NeGanttRow curRow = getRow(index);
    if (curRow != null)
    {
      //Rand setzen.
      curRow.setMargin(margin);
    }      
  }
  
  /**
   * Liefert den Rand der row am angegenen Index. 
   * <p>
   * Wenn hier kein gueltiger Wert steht, wird -1 zurueckgegeben.
   *
   * @param index
   *          der Index der row-space, fuer den der Rand zurueckgegeben
   *          werden soll.
   * @return die Groesse des Rands der row an der Stelle index. -1, wenn der Index
   *         nicht im Wertebereich liegt.
   */
  public int getRowMargin(int index)
  {
    //getRow() erzeugt die Liste, wenn sie null ist.
    NeGanttRow curRow = getRow(index);
    if (curRow != null)
      return curRow.getMargin();
    else
    //Ansonsten wird -1 zurueckgegeben.
      return -1;
  }
  
  /**
   * Liefert einen Iterator, ueber die Elemente in der angeforderten row.
   *
   * @param rowIndex die row, deren Elemente zurueckgegeben werden sollen.
   * @return Iterator, mit dem man durch die Elemente in der row iterieren kann.
   */
  public Iterator iterateRowPositionables(int rowIndex) 
  {
    // Any failure, including a null row for a bad index, yields an empty iterator instead of an
    // exception.
    try 
    {
      return getRow(rowIndex).iteratePositionables();
    } 
    catch (Exception ex) 
    {
      return new EmptyIterator();
    }
  }

  /**
   * Ordnet die uebergebene NeIRowPositionble Komponente der angegebenen 
   * Raumreihe zu. Liegt die Komponente bereits in einer anderen row, wird
   * sie dort zuvor entfernt.
   * 
   * @param newRowIndex der Index der row, in die die Komponente 
   *                    einsortiert werden soll.
   * @param positionable Die zu verschiebende row-Komponente.
   */
  public void addRowPositionable(int newRowIndex, NeIRowPositionable positionable)
  {
    //Wenn die Komponente in einem anderen Raum liegt, wird sie vorher dort entfernt.
    int oldRowIndex = positionable.getRowIndex();
    // Adding to the row the item already reports does nothing, so the listener is not registered
    // twice through this path.
    if (oldRowIndex != newRowIndex)
    {
      // The item leaves its old row first, so that row's height update sees it gone.
      if (oldRowIndex > -1)
        removeRowPositionable(oldRowIndex, positionable);
      //row holen.
      NeGanttRow destinationRow = getRow(newRowIndex);
      if (destinationRow != null)
      {
        //'this' als ChangeListener einsetzen.
        positionable.addRowPositionableListener(this);
        // The heights are captured before insertion so updateRowHeight can compare the before and
        // after values.
        int curBandHeight = destinationRow.getCurHeight();
        int curBandHeightAboveZero = destinationRow.getCurHeightAboveZero();
        //Den neuen Rowindex an der Komponente setzen.
        positionable.setRowIndex(newRowIndex);
        // The item is flagged as shifted because its vertical position changes with the new row.
        positionable.setWasShiftedFlag(true);
        //Komponente einsortieren
        destinationRow.addPositionable(positionable);
        //Raumhoehe modifzieren.
        updateRowHeight(newRowIndex, curBandHeight, destinationRow.getCurHeight(),
                       curBandHeightAboveZero, destinationRow.getCurHeightAboveZero());
      }
    }
  }
  
  /**
   * Entfernt die Komponente aus dem angegebenen Raum.
   * 
   * @param sourceRow
   *            der Index des Raumes, aus dem die Komponente entfernt werden
   *            soll.
   * @param comp
   *            die zu entfernende Komponente.
   */
  public void removeRowPositionable(int sourceRow, NeIRowPositionable comp)
  {
    //row holen.
    NeGanttRow currentRow = getRow(sourceRow);
    if (currentRow != null)
    {
      // The heights are read before removal so that updateRowHeight sees the difference.
      int curBandHeight = currentRow.getCurHeight();
      int curBandHeightAboveZero = currentRow.getCurHeightAboveZero();
      //Den Rowindex wegsetzen
      comp.setRowIndex(-1);
      currentRow.removePositionable(comp);
      //Raumhoehe modifzieren.
      updateRowHeight(sourceRow, curBandHeight, currentRow.getCurHeight(),
                     curBandHeightAboveZero, currentRow.getCurHeightAboveZero());
    }
  }
  
  /**
   * Hat sich die Hoehe der row geaendert, werden die betroffenen Zeilen als
   * geaendert markiert und die neue Hoehe an das rowAxis weitergegeben.
   *
   * @param rowIndex
   *          der Index der row, dessen Hoehe sich veraendert hat.
   * @param initialBandHeight die Hoehe vor Ausfuehrung der letzten Operation
   * @param finalBandHeight die Hoehe nach Ausfuehrung der letzten Operation
   * @param initialHeightAboveZero die Hoehe ueber Null vor Ausfuehren der letzten
   *        Operation
   * @param finalHeightAboveZero die Hoehe ueber Null nach Ausfuehren der letzten
   *        Operation
   */
  protected void updateRowHeight(int rowIndex, int initialBandHeight, int finalBandHeight, 
                                 int initialHeightAboveZero, int finalHeightAboveZero)
  {
    // If neither the total height nor the height above zero changed, nothing is marked and the row
    // axis is not notified.
    if ((finalBandHeight != initialBandHeight) || (finalHeightAboveZero != initialHeightAboveZero))
    {
      //Geaenderte Raeume als geaendert markieren. Hat sich nur die Hoehe ueber Null
      //geaendert, betrifft es nur diese Zeile.
      markRowsShifted(rowIndex, (finalBandHeight != initialBandHeight) ? -1 : rowIndex);
      //Hoehe der Zeile im rowAxis anpassen.
      NeIRowAxis curRowAxis = ganttGraph.getRowAxis();
      if (curRowAxis != null) 
      {
        //Die Raeume im rowAxis modifizieren
        curRowAxis.setInnerRowHeight(rowIndex, finalHeightAboveZero, 
                      finalBandHeight - finalHeightAboveZero);
      }
    }
  }
  
  /**
   * Setzt die die Hoehe des aktuellen Raums nach geaenderten Eigenschaften
   * von Items neu. 
   * 
   * @param itemRow der Index der row, deren Hoehe neu berechnet wird.
   */
  public void recalcRowHeight(int itemRow)
  {
    //Neuberechnen der Raumhoehe.
    //row holen.
    NeGanttRow currentRow = getRow(itemRow);
    if (currentRow != null)
    {
      // Snapshot before recalculation, so that only a real change triggers marking.
      int curBandHeight = currentRow.getCurHeight();
      int curBandHeightAboveZero = currentRow.getCurHeightAboveZero();
      //Modifizieren des Raumes nach der geaenderten Komponente.
      currentRow.recalculateHeights();
      //Veraenderungen weitergeben.
      updateRowHeight(itemRow, curBandHeight, currentRow.getCurHeight(),
                     curBandHeightAboveZero, currentRow.getCurHeightAboveZero());
    }
  }

  /**
   * Wird aufgerufen, wenn alle Veraenderungen an den rows empfangen wurden.
   * Setzt den Index der ersten geaenderten Zeile auf -1 zurueck.
   */
  public void allModificationsApplied()
  {
    // Marks set after this call start a new range. Until it is called, markRowsShifted only
    // extends the range toward lower indices.
    firstChangedRowIndex = -1;
  }

  //Follows Event-Section /--------------------------------------------------------------------------------------/

  public void heightChanged(NeRowPositionableEvent evt)
  {
    // The event carries the item's old heights. Its new heights are read from the item itself in
    // onPositionableHeightChanged.
    NeIRowPositionable evtSource = (NeIRowPositionable)evt.getSource();
    int oldHeightAboveZero = evt.getOldHeightAboveZero();
    int oldHeightBelowZero = evt.getOldHeightBelowZero();
    onPositionableHeightChanged(evtSource,oldHeightAboveZero,oldHeightBelowZero);
  }

  public void rowChanged(NeRowPositionableEvent evt)
  {

  }

  /**
   * Wird aufgerufen, wenn auf PositionableComponent <code>callingComp</code> 
   * die Hoehe verändert wurde. Durch diese Information werden
   * die aktuelle Raumhoehe geandert und die informationen an rowAxis weitergegeben.
   * @param callingComp Die Komponente auf der die Hoehenänderung ausgelöst wurde.
   * @param oldHeightAboveZero Die alte Hoehe ueber Null.
   * @param oldHeightBelowZero Die alte Hoehe unter Null.
   */
  private void onPositionableHeightChanged (NeIRowPositionable callingComp, int oldHeightAboveZero, int oldHeightBelowZero)
  {
    int curRowIndex = callingComp.getRowIndex();
    // The row comes from the item's own row index. An item with index -1 gets a null row and is
    // ignored.
    NeGanttRow curRow = getRow(curRowIndex);
    if (curRow != null)
    {
      int curBandHeight = curRow.getCurHeight();
      int curBandHeightAboveZero = curRow.getCurHeightAboveZero();
      //Modifizieren des Raumes nach der geaenderten Komponente.
      curRow.recalculateHeights(callingComp.getHeightAboveZero(), callingComp.getHeightBelowZero(), oldHeightAboveZero, oldHeightBelowZero);
      
      //Veraenderungen weitergeben.
      updateRowHeight(curRowIndex, curBandHeight, curRow.getCurHeight(),
                      curBandHeightAboveZero, curRow.getCurHeightAboveZero());
    }
  }
  
  //end Event-Section /--------------------------------------------------------------------------------------/
  // section Link-Subbands /-------------------------------------------------------------------------------------------/
  
  /**
   * Fügt gegebenes LinkSubBand der entsprechenden Row hinzu
   * und gibt das SubBand der Row zurueck.
   */
  NeGanttLinkSubBand addLinkSubBandInRow(int rowIndex, int from, int to, NeGanttLinkSubBand subBand)
  {
    // Uses rows directly, not getRow. The list must exist, and a bad index throws
    // IndexOutOfBoundsException.
    NeGanttRow selectedRow = (NeGanttRow)rows.get(rowIndex);
    NeGanttLinkSubBand linkSubBand = selectedRow.getAdjacentSubBand(from, to,subBand);
    return linkSubBand;
  }
  
  /**
   * Erzeugt neues NeGanttLinkSubBand an der entsprechenden Zeile, ordnet es
   * der Zeile zu und nimmt es in die Liste der Link-SubBands auf.
   */
  NeGanttLinkSubBand createLinkSubBandInRow(int content, int from, int to, NeGanttLinkSubBand targetSubBand) 
  {
    // A bad row index throws here before anything is registered. addRowPositionable then sets the
    // band's row index and updates the row height.
    NeGanttLinkSubBand addedSubBand = ((NeGanttRow)rows.get(content)).insertSubBand(from, to, targetSubBand);
    addRowPositionable(content, addedSubBand);    
    //Neues Link-SubBand zur Liste der Link-SubBands hinzufuegen.
    linkSubBands.add(addedSubBand);
    return addedSubBand; 
  }
  
  /**
   * Entfernt die uebergebene Link-Subband.
   * Entfernt die Bahn auch aus der Liste der Linksubbands
   */
  void removeLinkSubBand(NeGanttLinkSubBand subBand) 
  {
    // Row bands live in a row and in linkSubBands. Other bands live only in sortedSubBands.
    if (subBand.isHorizontalBand())
    {
      //row ermitteln, in der das SubBand liegt.
      int rowIndex = subBand.getRowIndex();
      //Wenn in rowIndex == -1 steht, liegt das Subband noch in keiner row und muss daher
      //auch aus keiner geloescht werden.
      if (rowIndex == -1) 
        return;
      //Link-Subband aus dem Container fuer Link-SubBands eliminieren.
      linkSubBands.remove(subBand);
      //SubBand aus der row entfernen.
      ((NeGanttRow)rows.get(rowIndex)).removeSubBand(subBand);
      // The row's height is updated after the band is detached from the row's link bands.
      removeRowPositionable(rowIndex, subBand);
    }
    //Bereich neu zeichnen lassen und SubBand aus der sortierten Menge entfernen.
    else
    {
      // The area around the band's x-position is repainted over the full height before the band
      // leaves the set.
      this.ganttGraph.repaintWD
      ( 
           new Rectangle
           (   subBand.getPosition() - (subBand.getExtent()/2),0,
               subBand.getPosition() + (subBand.getExtent()/2),Integer.MAX_VALUE
           )
      );
      // Removal depends on the set's ordering, so a band at the same position as another counts as
      // the same element.
      sortedSubBands.remove(subBand);
    }
  }
  
  /**
   * Gibt Iterator über die Link-SubBands zurück.
   */
  Iterator iterateLinkSubBands()
  {
    return linkSubBands.iterator();  
  }
  
  /**
   * Sucht an der angegebenen x-Position nach einem SubBand und gibt es zurück.
   * Wenn kein Band vorhanden ist, wird ein neues erzeugt. Der Bereich um die
   * Position wird anschliessend neu gezeichnet.
   */
  NeGanttLinkSubBand getSubBandAt(int precisX)
  {
    NeGanttLinkSubBand curBand;
    //Zugehoeriges Band ermitteln.
    searchSubBand.updatePosition(precisX);
    //Nach einem SubBand an der aktuellen Position suchen.
    if(sortedSubBands.contains(searchSubBand))
    {
      //Echtes Band holen.
      curBand = (NeGanttLinkSubBand)sortedSubBands.tailSet(searchSubBand).first();
    }
    else
    {
      //Zusatzband erzeugen und postionieren.
      curBand = new NeGanttLinkSubBand(this, 3);
      // New bands get the requested position before insertion, because their place in the sorted
      // set depends on it.
      curBand.updatePosition(precisX);
      //SubBand zur Liste hinzufuegen.
      sortedSubBands.add(curBand);
    }
    // Half the extent on each side of precisX is repainted.
    int bandWidth = curBand.getExtent()/2;
    this.ganttGraph.repaintWD
    ( 
         new Rectangle(precisX - bandWidth, 0, precisX + bandWidth, Integer.MAX_VALUE)
    );
    return curBand;
  }
    
    /**
     * Liefert einen Iterator ueber die sortierten SubBands.
     */
  Iterator iterateSubBands()
  {
    return sortedSubBands.iterator();
  }
      
  /**
   * Liefert die Hoehe der Linkzeile ueber Null.
   */
  int getRowAboveZeroHeight (int rowIndex)
  {
    return ((NeGanttRow)rows.get(rowIndex)).getAboveHeight();
  }
  
  /**
   * Liefert die Hoehe der Linkzeile unter Null.
   */
  int getRowBelowZeroHeight (int rowIndex)
  {
    return ((NeGanttRow)rows.get(rowIndex)).getBelowHeight();
  }

  /**
   * Diese Methode aendert die Gesammthoehe in der angegebenen Zeile auf
   * den uebergebenen Wert.
   */
  void setRowCurHeight (int rowIndex, int currHeight)
  {
    // A missing row is ignored silently. The list itself must exist.
    try
    { 
      ((NeGanttRow)rows.get(rowIndex)).setInnerHeight(currHeight);
    }
    catch(IndexOutOfBoundsException ex)
    {
      // Eine solche Row existiert nicht.
    }
  }

  //end Link-Subbands /-------------------------------------------------------------------------------------------/



  /**
   * Generischer Iterator, über den keine Elemente iteriert.
   * @see NeGanttRows#iterateRowPositionables(int)
   */
  class EmptyIterator implements Iterator {
    public boolean hasNext()    { return false; }
    /**
     * next returns null instead of throwing, and remove does nothing.
     */
    public Object  next()       { return null; }
    public void    remove()     { }
  }
  
}
