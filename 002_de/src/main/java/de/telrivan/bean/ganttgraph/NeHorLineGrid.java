package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeLineAttributes;
import de.telrivan.common.intface.NeIHorLineGrid;

/**
 * Dies ist eine Klasse für die Bestimmung, wieviele freie Zellen
 * zwischen horizontalen Hilfslinien sein sollen.
 */
public class NeHorLineGrid extends NeLineAttributes implements NeIHorLineGrid
{
  /**Anzahl der Zeilen, nach denen immer eine Hilfslinie
     kommt. 0 = keine Hilfslinien.*/
  private int noOfElementsBetweenLines = 0;

  /**Konstruktor*/
  protected NeHorLineGrid()
  {
  }

  /**
   * Feuert, das eine horizontale Linienanzeige verändert wurde.
   * @param doFire Feuert das Signal nur, wenn true und Hilfslinien aktiv sind.
   */
  protected void fireHorLineGridModified(boolean doFire)
  {
    // With no lines active (0), the event is not fired even when doFire is true.
    if (noOfElementsBetweenLines > 0 && doFire)
      propertyChangeSupport.firePropertyChange("horLineGridModified", null, null);
  }

  /** Setzes die Anzahl der Zeilen zwischen den horizontalen Hilfslinien.
      0 = keine Hilfslinien. */
  public void setNoOfElementsBetweenLines(int lines)
  {
    int lLastNo = this.noOfElementsBetweenLines;
    noOfElementsBetweenLines = lines;
    // PropertyChangeSupport fires nothing when the old and new values are equal. Setting the same
    // count therefore notifies only through horLineGridModified.
    propertyChangeSupport.firePropertyChange("noOfElementsBetweenLines", new Integer(lLastNo),
                         new Integer(noOfElementsBetweenLines));
    // Switching the lines off (count becomes 0) fires horLineGridModified directly, because
    // the check above would block it.
    if (noOfElementsBetweenLines == 0 && lLastNo > 0)
      propertyChangeSupport.firePropertyChange("horLineGridModified", null, null);
    else
      fireHorLineGridModified(true);
  }
  /** Liefert die Anzahl der Zeilen zwischen den horizontalen Hilfslinien. */
  public int getNoOfElementsBetweenLines()
  {
    return noOfElementsBetweenLines;
  }
}
