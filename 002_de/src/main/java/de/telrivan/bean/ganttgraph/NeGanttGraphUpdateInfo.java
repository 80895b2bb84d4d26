/*
 * Plain holder of a time axis reference, an update stamp and the last start and end dates.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.intface.NeITimeAxis;

public class NeGanttGraphUpdateInfo {
    public NeITimeAxis myTimeAxis ;
    long updateStamp;
    long lastStartDate = 0;
    long lastEndDate = 0;

    
} // NeGanttGraphUpdateInfo
