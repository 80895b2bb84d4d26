package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeTimeBasedComponent;
import de.telrivan.common.beanbase.NeVertLineGrids;

/**
 * Eine Subklasse von NeVertLineGrids speziell für NeGanttGraphs.
 */

public class NeGanttVertLineGrids extends NeVertLineGrids
{
  public NeGanttVertLineGrids(NeTimeBasedComponent component)
  {
    super(component);
  }
  
  /**
   * Gibt das zugehoerige GanttGraph zurueck.
   */
  public NeGanttGraph getGanttGraph()
  {
    // Throws ClassCastException if the component is not a NeGanttGraph.
    return (NeGanttGraph)getTimeBasedComponent();
  }

}
