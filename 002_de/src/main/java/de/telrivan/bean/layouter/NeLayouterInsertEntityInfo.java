/*
 * Mutable holder, created through NeLayouter.createInsertEntityInfo, that carries a row index, a
 * former row index, a vertical offset within the row and a count of deleted rows above the former
 * index.
 */
package de.telrivan.bean.layouter;

import de.telrivan.common.intface.NeILayouterInsertEntityInfo;

public class NeLayouterInsertEntityInfo
implements NeILayouterInsertEntityInfo {

    public NeLayouterInsertEntityInfo() {
        init();
    }

    /**
     * Resets both row indexes to -1 and the offset and count to zero. The constructor calls it,
     * and calling it again lets one instance be reused.
     */
    public void init() {
        rowIndex = -1;
        oldRowIndex = -1;
        noofDeletedRowsAboveOldIndex = 0;
        yOffsetWithinRow = 0L;
    }

    public void setRowIndex(int i) {
        rowIndex = i;
    }

    public void setOldRowIndex(int i) {
        oldRowIndex = i;
    }

    public void setYOffsetWithinRow(long l) {
        yOffsetWithinRow = l;
    }

    public int getNoofDeletedRowsAboveOldIndex() {
        return noofDeletedRowsAboveOldIndex;
    }

    public void setNoofDeletedRowsAboveOldIndex(int i) {
        noofDeletedRowsAboveOldIndex = i;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getOldRowIndex() {
        return oldRowIndex;
    }

    public long getYOffsetWithinRow() {
        return yOffsetWithinRow;
    }

    private int rowIndex;
    private int oldRowIndex;
    private long yOffsetWithinRow;
    private int noofDeletedRowsAboveOldIndex;
}
