package de.telrivan.common.intface;

/**
 * Represents a grid or a stack of line attributes being applied to corresponding rows (by offset)
 * of a NeIRowPositionable.
 */
public interface NeIRowLineGrid extends NeILineAttributes {


    /**
     * Sets the number of rows between two grid lines.
     * @param noOfRows The number of rows between two lines.
     */
    void setNoOfRowsBetweenLines(int noOfRows);

    /**
     * Retrieves the number of rows between two grid lines.
     * @return The number of rows between two lines.
     */
    int getNoOfRowsBetweenLines();

}
