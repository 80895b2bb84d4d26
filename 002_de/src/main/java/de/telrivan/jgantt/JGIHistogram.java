/*
 * Groups the histogram properties: application data, curves, the y value range, numeric scale
 * settings, the display profile and the color scheme. JGHistogramWrapper implements it by
 * forwarding most of them to its graph and numeric scale.
 */
package de.telrivan.jgantt;

import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeICurve;
import de.telrivan.common.intface.NeIProfile;

import java.awt.Color;
import java.awt.Font;

/**
 * Public Interface to allow JGantt to change properties for the histogram <br>
 **/
public interface JGIHistogram {

  /**
   * Values for setNumScaleCaptionPosition, from 0 for top to 2 for bottom.
   */
  public static final int CAPTION_TOP = 0;
  public static final int CAPTION_CENTER = 1;
  public static final int CAPTION_BOTTOM = 2;

  public NeIAppData getAppData();

  public void setAppData(NeIAppData appData);

  /**
   * Curves can be replaced as a whole array, read or replaced at one index, or appended with
   * addCurve.
   */
  public NeICurve[] getCurves();

  public void setCurves(NeICurve[] curves);

  public NeICurve getCurves(int index);

  public void setCurves(int index, NeICurve curve);

  public void addCurve(NeICurve curve);

  public double getStartYValue();

  public void setStartYValue(double value);

  public double getEndYValue();

  public void setEndYValue(double value);

  public double getNumScaleUnitsBetweenMajorTicks();

  public void setNumScaleUnitsBetweenMajorTicks(double units);

  public int getNumScaleSubdivisions();

  public void setNumScaleSubdivisions(int subdivisions);

  public double getNumScaleResolution();

  public void setNumScaleResolution(double resolution);

  public String getNumScaleCaption();

  public void setNumScaleCaption(String caption);

  public int getNumScaleCaptionPosition();

  public void setNumScaleCaptionPosition(int pos);

  public Font getNumScaleFont();

  public void setNumScaleFont(Font f);

  public Color getNumScaleTextColor();

  public void setNumScaleTextColor(Color color);

  public Color getNumScaleBackgroundColor();

  public void setNumScaleBackgroundColor(Color color);

  public String getHistoDisplayProfile();

  /**
   * The profile can be set by name or as an object, but getHistoDisplayProfile returns only the
   * name.
   */
  public void setHistoDisplayProfile(String profileName);

  public void setHistoDisplayProfile(NeIProfile p);

  public JGColorScheme getHistoColorScheme();

  public void setHistoColorScheme(JGColorScheme colorScheme);

}
