/*
 * Declares what a gantt graph offers: mark and phantom colors for interactive node editing, info
 * window texts and formats, link drawing options, sub-rows, layer definitions, actions, mouse
 * observers, and iteration over and scrolling to node and link entities. Integer constants name
 * the values taken by setNodeMarkStyle, the indices of the info window texts and the link arrow
 * types for setLinkArrowType.
 */
package de.telrivan.jgantt;

import de.telrivan.common.event.NeMouseObserverListener;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeIHorLineGrids;
import de.telrivan.common.intface.NeILayerDefinition;
import de.telrivan.common.intface.NeIValueReference;

import java.awt.Color;
import java.awt.Point;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Iterator;

import javax.swing.Action;

/**
 * A JGIGanttGraph interface <br>
 **/
public interface JGIGanttGraph {


  /**
   * Values for setNodeMarkStyle, numbered from 1; each style appears once plain and once as an
   * _INSIDE variant.
   */
  public final static int MARKSTYLE_PICKMARKS = 1;
  public final static int MARKSTYLE_PICKMARKS_INSIDE = 2;
  public final static int MARKSTYLE_RECTANGLE = 3;
  public final static int MARKSTYLE_RECTANGLE_INSIDE = 4;


  /**
   * Indices for getInfoWindowTexts(int) and setInfoWindowTexts(int, String), numbered
   * consecutively from 0 to 13.
   */
  public final static int INFO_WINDOW_MOVE_LAYER = 0;
  public final static int INFO_WINDOW_MOVE_NODE = 1;
  public final static int INFO_WINDOW_COPY_NODE = 2;
  public final static int INFO_WINDOW_RESIZE_LAYER = 3;
  public final static int INFO_WINDOW_RESIZE_NODE = 4;
  public final static int INFO_WINDOW_START_DATE = 5;
  public final static int INFO_WINDOW_END_DATE = 6;
  public final static int INFO_WINDOW_DURATION = 7;
  public final static int INFO_WINDOW_CREATE_NODE = 8;
  public final static int INFO_WINDOW_CREATE_LINK = 9;
  public final static int INFO_WINDOW_LINK_TYPE = 10;
  public final static int INFO_WINDOW_INVALID = 11;
  public final static int INFO_WINDOW_CHANGE_PREDECESSOR = 12;
  public final static int INFO_WINDOW_CHANGE_SUCCESSOR = 13;

  public final static String INFO_WINDOW_LINE_DISABLED = "<NO>";

  /**
   * Values for setLinkArrowType and getLinkArrowType, ordered 0 to 3 from NONE to FILLED_TRIANGLE.
   */
  public final static int LINK_ARROW_TYPE_NONE = 0;
  public final static int LINK_ARROW_TYPE_ANGLE = 1;
  public final static int LINK_ARROW_TYPE_TRIANGLE = 2;
  public final static int LINK_ARROW_TYPE_FILLED_TRIANGLE = 3;

  public boolean isAntialiasSymbols();

  public void setAntialiasSymbols(boolean value);

  public void setAntialiasText(boolean value);

  public boolean isAntialiasText();

  /**
   * Menu actions are set or read as a whole array or one entry at a time by index, the same
   * pattern the info window texts use.
   */
  public void setMenuActions(String[] actions);

  public void setMenuActions(int index, String action);

  public String[] getMenuActions();

  public String getMenuActions(int index);

  public Point getMousePosAtLastPopUpTrigger();

  public int getNodeMarkStyle();

  public void setNodeMarkStyle(int mode);

  public void setNodeMarkAreaStyle(Color value);

  public Color getNodeMarkAreaStyle();

  public void setNodeMarkLineStyle(Color value);

  public Color getNodeMarkLineStyle();

  /**
   * Each kind of phantom (node move, node resize, create, select, link) has a line color and an
   * area color, each with its own getter and setter.
   */
  public Color getNodeMovePhantomLineStyle();

  public void setNodeMovePhantomLineStyle(Color color);

  public Color getNodeMovePhantomAreaStyle();

  public void setNodeMovePhantomAreaStyle(Color color);

  public Color getNodeResizePhantomLineStyle();

  public void setNodeResizePhantomLineStyle(Color color);

  public Color getNodeResizePhantomAreaStyle();

  public void setNodeResizePhantomAreaStyle(Color color);

  public Color getCreatePhantomLineStyle();

  public void setCreatePhantomLineStyle(Color color);

  public Color getCreatePhantomAreaStyle();

  public void setCreatePhantomAreaStyle(Color color);

  public Color getSelectPhantomLineStyle();

  public void setSelectPhantomLineStyle(Color color);

  public Color getSelectPhantomAreaStyle();

  public void setSelectPhantomAreaStyle(Color color);

  public Color getLinkPhantomLineStyle();

  public void setLinkPhantomLineStyle(Color color);

  public Color getLinkPhantomAreaStyle();

  public void setLinkPhantomAreaStyle(Color color);

  public String getInfoWindowTexts(int index);

  public String[] getInfoWindowTexts();

  public void setInfoWindowTexts(int index, String text);

  public void setInfoWindowTexts(String[] texts);

  /**
   * Formats for the dates and numbers shown in the info windows.
   */
  public DateFormat getInfoWindowDateFormat();

  public void setInfoWindowDateFormat(DateFormat dateFormat);

  public DecimalFormat getInfoWindowDecimalFormat();

  public void setInfoWindowDecimalFormat(DecimalFormat decimalFormat);


  public NeIHorLineGrids getHorLineGrids();

  public void setNodeModifyInteractionsOnLabelsEnabled(boolean enabled);

  public boolean hasNodeModifyInteractionsOnLabelsEnabled();

  public int getNumberOfNodes();

  public int getNumberOfLinks();

  public void setPickMarkSize(int pickMarkSize);

  public int getPickMarkSize();

  public void setLinkOffset(int linkOffset);

  public int getLinkOffset();

  public void setRectangleMarkOffset(int i);

  public int getRectangleMarkOffset();

  public void removeMouseObserverListener(NeMouseObserverListener neMouseObserverListener);

  public void addMouseObserverListener(NeMouseObserverListener neMouseObserverListener);

  public void removeLayerDefinition(String fieldName);

  public NeILayerDefinition createLayerDefinition(String string);

  public NeILayerDefinition getLayerDefinition(String string);

  public Iterator iterateLayerDefinitions();

  public void removeAction(Object object);

  public void putAction(Object object, Action action);

  public Action getAction(Object object);

  public NeIValueReference createValueReference(String string);

  public void scrollToEntity(NeIEntity entity, boolean vertical);

  public boolean isOnScreen(NeIEntity entity);

  public boolean isCompletelyOnScreen(NeIEntity entity);

  /**
   * These iterators are raw types, so callers must cast each element they take from them.
   */
  public Iterator iterateNodeEntities(NeIFilter filter);

  public Iterator iterateLinkEntities(NeIFilter filter);

  public boolean isDrawingOfBuriedNodesSuppressed();

  public void setDrawingOfBuriedNodesSuppressed(boolean value);

  public int getAutoScrollMargin();

  public void setAutoScrollMargin(int autoScrollMargin);

  public boolean hasLinksInFrontOfNodes();

  public void setLinksInFrontOfNodes(boolean value);

  /**
   * Declared without public, but interface methods are implicitly public, so implementations must
   * still declare them public.
   */
  boolean isDirectLinksEnabled();

  void setDirectLinksEnabled(boolean value);

  public boolean isLinksForNodesNotInSeparateRowsEnabled();

  public void setLinksForNodesNotInSeparateRowsEnabled(boolean value);

  public int getLinkArrowSize();

  public void setLinkArrowSize(int thickness);

  public int getLinkArrowType();

  public void setLinkArrowType(int linkArrowType);

  public void setSubRowBy(String fieldName);

  public String getSubRowBy();

  public void setSubRowMinimalHeight(int minimalHeight);

  public int getSubRowMinimalHeight();

  public void setSubRowMargin(int subRowMargin);

  public int getSubRowMargin();

  public void setLinkNodeStartReference(NeIValueReference value);

  public NeIValueReference getLinkNodeStartReference();

  public void setLinkNodeEndReference(NeIValueReference value);

  public NeIValueReference getLinkNodeEndReference();

  /**
   * A second, differently spelled pair next to isDirectLinksEnabled; an implementing class has to
   * provide both pairs.
   */
  boolean isDirektLinksEnabled();

  void setDirektLinksEnabled(boolean value);

  /**
   * The link definition of the given ID read from a persistence file, or null.
   */
  public de.telrivan.bean.ganttgraph.NeLinkDefinition getLinkDefinition(String id);
}
