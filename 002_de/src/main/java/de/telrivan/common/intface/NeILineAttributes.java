package de.telrivan.common.intface;

import java.awt.Color;

/**
 * Represents line charateristics, needed to draw special symbols, marks, timelines and axes i.e.
 */
public interface NeILineAttributes {

  /**
  * Line types.
  */
  int NE_LINE_TYPE_0  = 100;
  /**
   * Every line type follows NE_LINE_TYPE_n = 100 + n, for example NE_LINE_TYPE_5 = 105, across all
   * 19 values from 100 to 118.
   */
  int NE_LINE_TYPE_1  = 101;
  int NE_LINE_TYPE_2  = 102;
  int NE_LINE_TYPE_3  = 103;
  int NE_LINE_TYPE_4  = 104;
  int NE_LINE_TYPE_5  = 105;
  int NE_LINE_TYPE_6  = 106;
  int NE_LINE_TYPE_7  = 107;
  int NE_LINE_TYPE_8  = 108;
  int NE_LINE_TYPE_9  = 109;
  int NE_LINE_TYPE_10 = 110;
  int NE_LINE_TYPE_11 = 111;
  int NE_LINE_TYPE_12 = 112;
  int NE_LINE_TYPE_13 = 113;
  int NE_LINE_TYPE_14 = 114;
  int NE_LINE_TYPE_15 = 115;
  int NE_LINE_TYPE_16 = 116;
  int NE_LINE_TYPE_17 = 117;
  /**
   * Highest defined line type. setLineType and getLineType use these values.
   */
  int NE_LINE_TYPE_18 = 118;


    /**
     * Sets the color of the line.
     * @param color The line color
     */
    void setLineColor(Color color);

    /**
     * Retrieves the color of the line.
     * @return The line color
     */
    Color getLineColor();

    /**
     * Sets the thickness of the line.
     * @param thickness The line thickness
     */
    void setLineThickness(int thickness);

    /**
     * Retrieves the thickness of the line.
     * @return The line thickness
     */
    int getLineThickness();

    /**
     * Sets the type of line.
     * @param style The line style (dashed, wavy)
     */
    void setLineType(int style);

    /**
     * Retrieves the type of line.
     * @return style The line style (dashed, wavy)
     */
    int getLineType();

    /**
     * Sets the drawing priority.
     * @param priority The drawing priority.
     */
    void setDrawingPriority(int priority);

    /**
     * Retrieves the drawing priority.
     * @return The drawing priority.
     */
    int getDrawingPriority();


}
