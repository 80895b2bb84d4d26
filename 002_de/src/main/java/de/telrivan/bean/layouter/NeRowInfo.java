/*
 * Mutable per-row holder that a layouter's fillRowInfo fills with a separation line level, a
 * background level and a row type.
 */
package de.telrivan.bean.layouter;

import de.telrivan.common.intface.NeIRowInfo;

public class NeRowInfo
implements NeIRowInfo {

    public NeRowInfo() {
        init();
    }

    /**
     * Starts both levels at -1 and the row type at 0; calling it again readies the object for
     * another row.
     */
    public void init() {
        separationLineLevel = -1;
        backgroundLevel = -1;
        rowType = 0;
    }

    public void setSeparationLineLevel(int i) {
        separationLineLevel = i;
    }

    public void setBackgroundLevel(int i) {
        backgroundLevel = i;
    }

    public void setRowType(int i) {
        rowType = i;
    }

    public int getSeparationLineLevel() {
        return separationLineLevel;
    }

    public int getBackgroundLevel() {
        return backgroundLevel;
    }

    public int getRowType() {
        return rowType;
    }

    private int separationLineLevel;
    private int backgroundLevel;
    private int rowType;
}
