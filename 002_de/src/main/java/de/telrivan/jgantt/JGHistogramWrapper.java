/*
 * Adapts a histogram graph, its numeric scale and its numeric axis, all taken from a JGantt, to
 * JGIHistogram, and most accessors pass straight through to the graph or the scale. Those
 * components and the calendar grid are transient, so Java serialization works through a snapshot.
 * writeObject fills plain fields from the live components via cacheProperties, and readObject
 * fetches the components again from the restored gantt and pushes the fields back through the
 * setters. XML persistence instead uses NePProperties lists of property names. The display profile
 * name and the color scheme are kept here and applied to a calendar grid that is created on first
 * use.
 */
package de.telrivan.jgantt;

import de.telrivan.bean.histogram.NeHistoCalendarGrid;
import de.telrivan.bean.histogram.NeXYGraph;
import de.telrivan.bean.numericaxis.NeNumericAxis;
import de.telrivan.bean.numericscale.NeNumericScale;
import de.telrivan.common.beanbase.NeVertLineGrids;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeICurve;
import de.telrivan.common.intface.NeIProfile;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePProperties;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JGHistogramWrapper implements JGIHistogram, Serializable, NeIPersistence {

  /**
   * Stream identifier for Java serialization; changing it makes previously serialized wrappers
   * unreadable.
   */
  static final long serialVersionUID = -4237898864120030731L;

  /**
   * Not serialized: readObject reassigns these three from the deserialized gantt, and most
   * accessors dereference graph or numericScale without a null check.
   */
  private transient NeXYGraph graph;
  private transient NeNumericScale numericScale;
  private transient NeNumericAxis numericAxis;
  private JGantt gantt;
  private int verticalGridType;
  /**
   * The snapshot fields from here to numScaleBackgroundColor are current only right after
   * cacheProperties; between calls the live components hold the real values.
   */
  private NeICurve[] curves;
  private JGColorScheme defaultColorScheme = JGColorScheme.SYSTEM;
  /**
   * Unlike the snapshot fields, this is the live value: getHistoColorScheme returns it directly,
   * and both constructors start it at defaultColorScheme.
   */
  private JGColorScheme histoColorScheme = null;

  private double startYValue;
  private double endYValue;
  private double unitsBetweenMajorTicks;
  private int numScaleSubdivisions;
  private double numScaleResolution;
  private String numScaleCaption;
  private Color numScaleTextColor;
  private Color numScaleBackgroundColor;

  /**
   * The profile name is kept even when it cannot yet be resolved to a profile, so it survives
   * serialization and can be applied later.
   */
  private String histoDisplayProfile = "";
  /**
   * Created by setHistoDisplayProfile(NeIProfile) on first use and installed in the graph's
   * vertical line grids at slot calendarGridIndex; transient, so it is null again after
   * deserialization until a profile is set.
   */
  private transient NeHistoCalendarGrid calendarGrid;
  private int calendarGridIndex = 0;

  /**
   * Leaves all four components null, while the forwarding accessors and writeObject dereference
   * graph and numericScale; only the four-argument constructor gives them values.
   */
  JGHistogramWrapper() {
    graph = null;
    numericScale = null;
    numericAxis = null;
    gantt = null;
    histoColorScheme = defaultColorScheme;
    calendarGrid = null;
  }

  JGHistogramWrapper(NeXYGraph n, NeNumericScale nscale, NeNumericAxis naxis, JGantt g) {
    graph = n;
    numericScale = nscale;
    numericAxis = naxis;
    gantt = g;
    histoColorScheme = defaultColorScheme;
    calendarGrid = null;
  }

  /**
   * Reads every snapshot field through the public getters, so graph and numericScale must be set;
   * histoColorScheme and histoDisplayProfile come back from their own fields unchanged.
   */
  private void cacheProperties() {
    curves = getCurves();
    histoColorScheme = getHistoColorScheme();
    startYValue = getStartYValue();
    endYValue = getEndYValue();
    unitsBetweenMajorTicks = getNumScaleUnitsBetweenMajorTicks();
    numScaleSubdivisions = getNumScaleSubdivisions();
    numScaleResolution = getNumScaleResolution();
    numScaleCaption = getNumScaleCaption();
    numScaleTextColor = getNumScaleTextColor();
    numScaleBackgroundColor = getNumScaleBackgroundColor();
    histoDisplayProfile = getHistoDisplayProfile();
  }

  /**
   * The snapshot is refreshed before defaultWriteObject, so the stream carries current scale and
   * graph values rather than those from an earlier call.
   */
  private void writeObject(ObjectOutputStream oos) throws IOException {
    cacheProperties();
    oos.defaultWriteObject();
  }

  /**
   * Refreshes the cached fields from the live components and copies them.
   */
  public void copyPropertiesTo(JGIHistogram h) {
    cacheProperties();
    h.setCurves(curves);
    h.setHistoColorScheme(histoColorScheme);
    h.setStartYValue(startYValue);
    h.setEndYValue(endYValue);
    h.setNumScaleUnitsBetweenMajorTicks(unitsBetweenMajorTicks);
    h.setNumScaleSubdivisions(numScaleSubdivisions);
    h.setNumScaleResolution(numScaleResolution);
    h.setNumScaleCaption(numScaleCaption);
    h.setNumScaleTextColor(numScaleTextColor);
    h.setNumScaleBackgroundColor(numScaleBackgroundColor);
    // Passes the name rather than a profile object, so a JGHistogramWrapper target resolves it
    // against its own gantt's calendar.
    h.setHistoDisplayProfile(getHistoDisplayProfile());
  }

  private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    ois.defaultReadObject();
    // now set the unstored references
    graph = gantt.getXYGraph();
    numericScale = gantt.numericScale;
    numericAxis = gantt.numericAxis;
    // Pushes the deserialized snapshot into the freshly attached components.
    applyProperties();
  }

  private void applyProperties() {
    setCurves(curves);
    setHistoColorScheme(histoColorScheme);
    // Start is applied before end, and each of these setters also invalidates the grids and refits
    // the gantt divider, dropping any failure.
    setStartYValue(startYValue);
    setEndYValue(endYValue);
    setNumScaleUnitsBetweenMajorTicks(unitsBetweenMajorTicks);
    setNumScaleSubdivisions(numScaleSubdivisions);
    setNumScaleResolution(numScaleResolution);
    setNumScaleCaption(numScaleCaption);
    setNumScaleTextColor(numScaleTextColor);
    setNumScaleBackgroundColor(numScaleBackgroundColor);
    // Resolves the stored name through the gantt's calendar; while the gantt is not initialized,
    // only the name is kept.
    setHistoDisplayProfile(getHistoDisplayProfile());
  }

  public NeIAppData getAppData() {
    return graph.getAppData();
  }

  public void setAppData(NeIAppData appData) {
    graph.setAppData(appData);
  }

  public NeICurve[] getCurves() {
    return graph.getCurves();
  }

  public void setCurves(NeICurve[] curves) {
    graph.setCurves(curves);
  }

  public NeICurve getCurves(int index) {
    return graph.getCurves(index);
  }

  public void setCurves(int index, NeICurve curve) {
    graph.setCurves(index, curve);
  }

  public void addCurve(NeICurve curve) {
    graph.addCurve(curve);
  }

  private void setGraphBackground(Color color) {
    graph.setBackground(color);
  }

  public JGColorScheme getHistoColorScheme() {return histoColorScheme;}

  public void setHistoColorScheme(JGColorScheme colorScheme) {
    // A null scheme keeps the current one, but the vertical line grids are still invalidated
    // below.
    if (colorScheme != null) {
      histoColorScheme = colorScheme;
      // The graph gets the shaded color. The calendar grid's two colors are set only when the grid
      // already exists, which is why refreshProfileAndColors sets the profile first.
      setGraphBackground(histoColorScheme.getShadedColor());
      if (calendarGrid != null) {
        calendarGrid.setAlternateCalendarGridColor(histoColorScheme.getAlternateColor());
        calendarGrid.setCalendarGridColor(histoColorScheme.getShadedAlternateColor());
      }
    }
    ((NeVertLineGrids)graph.getVertLineGrids()).invalidate(true);
  }

  public String getHistoDisplayProfile() {return histoDisplayProfile;}

  public void setHistoDisplayProfile(String profileName) {
    // The name is stored before the guard, so it is kept while the gantt has no calendar or is not
    // initialized, and refreshProfileAndColors can apply it later.
    histoDisplayProfile = profileName;
    if (gantt == null || gantt.getCalendar() == null || !gantt.isInitialized()) {return;}
    setHistoDisplayProfile(gantt.getCalendar().getProfile(profileName));
  }

  public void setHistoDisplayProfile(NeIProfile p) {
    if (p == null) {
      histoDisplayProfile = "";
      if (JGantt.instanceCount != 0) {histoDisplayProfile = p.getName();}
    } else {
      histoDisplayProfile = p.getName();
    }
    // Without a graph, only the name is recorded.
    if (graph == null) return;
    // The first call creates the calendar grid and places it in the vertical line grids at
    // calendarGridIndex; later calls reuse it and only change its profile.
    if (calendarGrid == null) {
      calendarGrid = new NeHistoCalendarGrid(graph);
      graph.getVertLineGrids().setVertLineGrid(calendarGridIndex, calendarGrid);
    }
    calendarGrid.setProfile(p);
  }

  public double[] getHorLineIntervals() {
    return graph.getHorLineIntervals();
  }

  public void setHorLineIntervals(double[] intervals) {
    graph.setHorLineIntervals(intervals);
    if (intervals != null) {
      graph.setHorLineGrid(true);
      if (JGantt.instanceCount == 0) {return;}
    }
    graph.setHorLineGrid(false);
  }

  public int[] getHorLineTypes() {
    return graph.getHorLineTypes();
  }

  public void setHorLineTypes(int[] types) {
    graph.setHorLineTypes(types);
  }

  public Color[] getHorLineColors() {
    return graph.getHorLineColors();
  }

  public void setHorLineColors(Color[] colors) {
    graph.setHorLineColors(colors);
  }

  public int getVerticalGridType() {return verticalGridType;}

  public void setVerticalGridType(int t) {verticalGridType = t;}

  public long getDateLineDate() {
    return graph.getDateLineDate();
  }

  public void setDateLineDate(long date) {
    graph.setDateLineDate(date);
    // Date 0 means no date line: setDateLineDate(0) hides it, and any other date shows the line at
    // that date.
    graph.setDateLine(date != 0);
  }

  public Color getDateLineColor() {
    return graph.getDateLineColor();
  }

  public void setDateLineColor(Color color) {
    graph.setDateLineColor(color);
  }

  public int getDateLineType() {
    return graph.getDateLineType();
  }

  public void setDateLineType(int lineType) {
    graph.setDateLineType(lineType);
  }

  public int getDateLineThickness() {
    return graph.getDateLineThickness();
  }

  public void setDateLineThickness(int thickness) {
    graph.setDateLineThickness(thickness);
  }

  public double getStartYValue() {
    return graph.getStartYValue();
  }

  public void setStartYValue(double value) {
    // Updates the scale, then the graph, then invalidates the vertical grids and lets the gantt
    // refit its split pane divider. Any exception ends the sequence silently, so a value the scale
    // rejects leaves the graph unchanged.
    try {
      numericScale.setStartValue(value);
      graph.setStartYValue(value);
      ((NeVertLineGrids)graph.getVertLineGrids()).invalidate(true);
      this.gantt.fitDividerToSplitPane();
    } catch (Exception f) {}
  }

  public double getEndYValue() {
    return graph.getEndYValue();
  }

  public void setEndYValue(double value) {
    // Same sequence as setStartYValue, for the upper end of the range.
    try {
      numericScale.setEndValue(value);
      graph.setEndYValue(value);
      ((NeVertLineGrids)graph.getVertLineGrids()).invalidate(true);
      this.gantt.fitDividerToSplitPane();
    } catch (Exception f) {}
  }

  public double getNumScaleUnitsBetweenMajorTicks() {
    return numericScale.getUnitsBetweenMajorTicks();
  }

  public void setNumScaleUnitsBetweenMajorTicks(double units) {
    numericScale.setUnitsBetweenMajorTicks(units);
  }

  public int getNumScaleSubdivisions() {
    // The cast narrows the scale's subdivisions value to int, truncating toward zero if it is a
    // floating-point value.
    return (int) numericScale.getSubdivisions();
  }

  public void setNumScaleSubdivisions(int subdivisions) {
    numericScale.setSubdivisions(subdivisions);
  }

  public double getNumScaleResolution() {
    return numericScale.getScaleResolution();
  }

  public void setNumScaleResolution(double resolution) {
    // Exceptions from the scale are caught and dropped, so callers get no signal that a value was
    // rejected.
    try {numericScale.setScaleResolution(resolution);} catch (Exception e) {}
  }

  public String getNumScaleCaption() {
    return numericScale.getScaleCaption();
  }

  public void setNumScaleCaption(String caption) {
    try {numericScale.setScaleCaption(caption);} catch (Exception e) {}
  }

  public Font getNumScaleFont() {
    return numericScale.getScaleFont();
  }

  public void setNumScaleFont(Font f) {
    try {
      // A PropertyVetoException is printed to standard output, and the call returns normally.
      numericScale.setScaleFont(f);
    } catch (PropertyVetoException e) {
    	System.out.println(e);
    }
  }

  public int getNumScaleCaptionPosition() {
    return numericScale.getCaptionPosition();
  }

  public void setNumScaleCaptionPosition(int pos) {
    numericScale.setCaptionPosition(pos);
  }

  public Color getNumScaleTextColor() {
    return numericScale.getTextColor();
  }

  public void setNumScaleTextColor(Color color) {
    numericScale.setTextColor(color);
  }

  public Color getNumScaleBackgroundColor() {
    return numericScale.getBackgroundColor();
  }

  public void setNumScaleBackgroundColor(Color color) {
    numericScale.setBackgroundColor(color);
  }

  /**
   * Re-applies the stored profile name and color scheme. The profile goes first because it creates
   * the calendar grid, and setHistoColorScheme colors that grid only when it exists.
   */
  void refreshProfileAndColors() {
    setHistoDisplayProfile(getHistoDisplayProfile());
    setHistoColorScheme(getHistoColorScheme());
  }

	/**
	 * One property per curve, named Curve0, Curve1, ... as the property paths index them.
	 */
	public NePProperties getCurvesAsProperties() {
		NePProperties properties = new NePProperties(this, "Histogram.Curves.");
		NeICurve[] allCurves = getCurves();
		// A null curve array yields an empty property set; three curves give Curve0, Curve1 and
		// Curve2, each flagged as a curve with nested properties.
		for (int i = 0; allCurves != null && i < allCurves.length; i++) {
			properties.addProperty("Curve" + i).addIsCurve().addHasProperties().build();
		}
		return properties;
	}

	/**
	 * The properties written to and read from the XML persistence files.
	 */
	public NePProperties getProperties() {
		NePProperties properties = new NePProperties(this, "Histogram.");
		// Curves has no setter at this level; its content is carried by nested properties.
		properties.addProperty("Curves").addNoSetMethod().addHasProperties().build();
		properties.addDefaultProperty("StartYValue");
		properties.addDefaultProperty("EndYValue");
		properties.addDefaultProperty("NumScaleUnitsBetweenMajorTicks");
		properties.addDefaultProperty("NumScaleSubdivisions");
		properties.addDefaultProperty("NumScaleResolution");
		properties.addDefaultProperty("NumScaleCaption");
		properties.addDefaultProperty("NumScaleTextColor");
		properties.addDefaultProperty("NumScaleBackgroundColor");
		properties.addDefaultProperty("HistoDisplayProfile");
		return properties;
	}

	public Element toDOMElement(String name, Document doc) {
		// A fresh property list is built on each call, so it reflects the current getter values.
		return getProperties().toDOMElement(name, doc);
	}

	/**
	 * Sets the properties from the element and returns this object.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		getProperties().fromDOMElement(node);
		return this;
	}
}
