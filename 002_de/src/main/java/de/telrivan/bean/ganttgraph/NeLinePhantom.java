package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NePhantom;
import de.telrivan.common.drawingelement.NeDELine;

import java.awt.Color;

/**
 * This class describes a phantom that temporarily visualizes the result of a
 * move operation within a ganttgraph instance.
 */

public class NeLinePhantom extends NePhantom
{
  /**
   * Determines wether the phantom is seeable.
   * @see #setVisible
   */
  private boolean visible = false;

  /**
   * Flag to store wether the phantom has been visible or not. This is used
   * for the framework to reestablish the former status of this layer.
   */
  public boolean myWasVisible;

  /**
   * Determines wether the phantom is seeable or not.
   * @param showIt true means the phantom becomes visible.
   */
  public void setVisible(boolean showIt)
  {
    // Setting the same value again does nothing. Each show creates a new red line element, and
    // hiding drops it.
    if (showIt != visible)
    {
      visible = showIt;
      if (showIt)
      {
        NeDELine line = new NeDELine();
        line.setColor(Color.red);
        setDrawingElement(line);

      }
      else
      {
        setDrawingElement(null);
      }
    }
  }

  /**
   * Returns true if the phantom is seeable at the moment.
   * @see #setVisible
   */
  public boolean isVisible()
  {
    return visible;
  }
}
