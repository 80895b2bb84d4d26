package de.telrivan.common.intface;

import java.awt.Color;
import java.awt.Font;

/**
 * Interface for diagram title classes; all lines of a title have the same format.
 */
public interface NeIDiagramTitle
{
    /**
     * Show of diagram title left aligned
     */
    public static final int NE_PICTURE_LEFT = 0;
    /**
     * Show of diagram title at center
     */
    public static final int NE_PICTURE_CENTER = 1;
    /**
    * Show of diagram title right aligned
    */
    public static final int NE_PICTURE_RIGHT = 2;

    /**
     * Set the foreground color of this diagram title.
     *
     * @param frgCol color to set for this element
     */
    public void setForegroundColor(Color frgCol);

    /**
     * Set background color.
     *
     * @param bkgCol color set
     */
    public void setBackgroundColor(Color bkgCol);

    /**
     * Set font for this diagram title.
     *
     * @param font to set
     */
    public void setFont(Font font);

    /**
     * Set text of diagram title.
     *
     * @param text to set
     */
    public void setText(String text);
}
