package de.telrivan.common.intface;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyVetoException;

/**
 * Scale drawn along a NeINumericAxis from the start value to the end value. Resolution is in units
 * per pixel, so at 0.5 a span of 100 units covers 200 pixels. Setters that can reject a value
 * declare PropertyVetoException; setBackgroundColor, setCaptionPosition, setNumericAxis and the
 * tick alignment setters do not, so callers of those need no veto handling. Caption position takes
 * NeEnums constants such as NE_TOP and NE_BOTTOM. Major tick spacing is given in units of the
 * current resolution rather than in pixels.
 */
public interface NeINumericScale {
  
  /**
   * Sets the alignment of the tick texts.
   * @param alignment
   */
  void setTickTextAlignment(int alignment);  
  
  /**
   * Returns the alignment of the tick texts.
   */  
  int  getTickTextAlignment();
  
  /**
   * Sets the alignment of the ticks.
   * @param position
   */  
  void setTickPosition(int position);
  
  /**
   * Returns the alignment of the ticks.
   */  
  int  getTickPosition();  
  
  /**
   * Returns the scale resolution (i.e. units per pixel).
   */  
  double getScaleResolution();
  
  /**
   * Sets the scale resolution.
   * @param resolution The scale resolution
   * @throws PropertyVetoException
   */  
  void   setScaleResolution(double resolution) throws PropertyVetoException;
  
  /**
   * Retrieves the background color of the scale.
   * @return The background color
   */
  Color getBackgroundColor();
  
  /**
   * Sets the background color of the scale.
   * @param color The background color
   */
  void setBackgroundColor(Color color);
  
  /**
   * Sets the font for the scale.
   * @param font The scale font
   * @throws PropertyVetoException
   */
  void setScaleFont(Font font) throws PropertyVetoException;
  
  /**
   * Retrieves the font of the scale.
   * @return The scale font
   */
  Font getScaleFont();
  
  /**
   * Sets the reference to the numeric axis.
   * @param numericAxis the reference to the numeric axis
   */
  void setNumericAxis(NeINumericAxis numericAxis);
  
  /**
   * Retrieves the reference to the numeric axis.
   * @return the reference to the numeric axis
   */
  NeINumericAxis getNumericAxis();
  
  /**
   * Sets the start value  of the scale.
   * @param startValue the start value of the scale
   * @throws PropertyVetoException
   */
  void setStartValue(double startValue) throws PropertyVetoException;
  
  /**
   * Retrieves the start value of the scale.
   * @return the start value of the scale
   */
  double getStartValue();
  
  /**
   * Sets the end value of the scale.
   * @param endValue the end value of the scale
   * @throws PropertyVetoException
   */
  void setEndValue(double endValue) throws PropertyVetoException;
  
  /**
   * Retrieves the end value of the scale.
   * @return the end value of the scale
   */
  double getEndValue();
  
    
  /**
   * Retrieves the number of subdivisions of the scale.
   * @return the number of subdivisions of the scale
   */
  double getSubdivisions();
  
  /**
   * Sets the number of subdivisions of the scale.
   * @param subdivisions The number of subdivisions of the scale
   * @throws PropertyVetoException
   */
  void setSubdivisions(double subdivisions) throws PropertyVetoException;
  
  /**
   * Retrieves the caption of the scale.
   * @return the caption of the scale
   */
  String getScaleCaption();
  
  /**
   * Sets the caption of the scale.
   * @param caption The caption of the scale
   * @throws PropertyVetoException
   */
  void setScaleCaption(String caption) throws PropertyVetoException;
  
  /**
   * Retrieves the position of the caption of the scale (NeEnums.NE_TOP, NeEnums.NE_BOTTOM, ...).
   * @return the position of the caption of the scale
   */
  int  getCaptionPosition();
  
  /**
   * Sets the position of the caption of the scale (NeEnums.NE_TOP, NeEnums.NE_BOTTOM, ...).
   * @param position The position of the caption of the scale
   */
  void    setCaptionPosition(int position);

  /**
   * Retrieves the number of units (according to the available resolution) between two major ticks of the scale.
   * @return the number of units (according to the available resolution) between two major ticks of the scale
   */
  double getUnitsBetweenMajorTicks();
  
  /**
   * Sets the number of units (according to the available resolution) between two major ticks of the scale.
   * @param units The number of units (according to the available resolution) between two major ticks of the scale
   * @throws PropertyVetoException
   */
  void setUnitsBetweenMajorTicks(double units) throws PropertyVetoException;



}
