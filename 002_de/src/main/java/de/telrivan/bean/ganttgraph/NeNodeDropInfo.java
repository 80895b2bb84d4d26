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
}
