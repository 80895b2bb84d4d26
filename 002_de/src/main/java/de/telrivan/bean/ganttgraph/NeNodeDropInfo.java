package de.telrivan.bean.ganttgraph;

import java.io.Serializable;

/**
 * Serializable holder of a drop's time range and name. A null name throws NullPointerException in
 * the constructor.
 */
class NeNodeDropInfo implements Serializable {
  long startTime;
  long endTime;
  String name;
 
  NeNodeDropInfo(long _startTime, long _endTime, String _name) {
    startTime = _startTime;
    endTime = _endTime;
    name = new String(_name);
  }
  
  long getStartTime() { return startTime; }
  long getEndTime() { return endTime; }

  /**
   * A node moved away by a drop is always deleted at its source (NeGanttGraph's drag listener
   * deletes every dragged node after an accepted move), so every dropped node may be deleted.
   */
  boolean isDeletable() { return true; }
}
