package de.telrivan.jgantt;
import de.telrivan.bean.box.NeDiagramTitle;
import de.telrivan.bean.diagramcontrolpanel.NeDiagramControlPanel;
import de.telrivan.bean.exportmanager.NeExportManager;
import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.histogram.NeXYGraph;
import de.telrivan.bean.screenmanager.NeScreenManager;
import de.telrivan.bean.timescale.NeTimeScale;
import de.telrivan.common.beanbase.NeSplitPane;
import de.telrivan.common.beanbase.NeViewComponent;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILayouterGroup;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.Externalizable;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * The <code>JGantt</code> component shows a table, a Gantt graph with time
 * scales and an optional histogram side by side, arranged by a screen manager.
 *
 * @see de.telrivan.bean.diagramcontrolpanel.NeDiagramControlPanel
 * @see de.telrivan.bean.ganttgraph.NeGanttGraph
 * @see de.telrivan.bean.box.NeDiagramTitle
 * @see de.telrivan.bean.screenmanager.NeScreenManager
 */

public class JGantt
       extends JComponent implements MouseListener, KeyListener,
                                     MouseMotionListener, PropertyChangeListener,
                                     Externalizable
{

  private boolean timeScalePopupEnabled = false;

  private NeViewComponent    viewComponent;
  private NeViewComponent    fixedTableView;

  private boolean            busy                      = false;

  private int                dividerIndex3             = 1;

  private int                ganttViewMode             = 0;

  private boolean            graphEnabled              = true;
  private boolean            autoLayout                = true;
  private boolean            groupVisibleFlag          = false;
  private boolean            autoScrollEnabled         = true;
  private boolean            tableVisible              = true;
  private boolean            leftTableLinked           = false;
  private boolean            hasRightTable             = true;
  private boolean            lockLayout                = false;
  private boolean            timeScaleAtTopVisible     = true;
  private boolean            timeScaleAtBottomVisible  = false;

  private boolean            diagramTitleInPrint       = true;

  private boolean            bottomComponentEnabled    = false;

  private boolean            dividerMode               = false;

  private boolean            dirty                     = false;

  /** table width in percent */
  private int                defaultRowHeight          = 33;
  /**
   * Holds the graph share; the histogram percentage is 100 minus this value.
   */
  private int                graphHeightPercent        = 75;

  private int                dividerIndex2             = 1;

  private double             zoomFactor                = 1.0;

  private int                colorBlue                 = 232;

  private int                ganttLeftMargin           = 131;

  private int                headerHeight              = 52;

  private int                footerHeight              = 61;

  private int                rowHeight                 = 42;

  private int                rightSlotSize             = 712;

  private int                ganttFooterSlot           = 91;

  private int                actionIdTableEdit = 811;

  private int                actionIdGanttProfile = 721;

  private int                actionIdDefaultProfile = 722;

  private int                dividerSize               = 92;

  private int                actionIdTitleColor        = 821;

  private int                actionIdTitleFont         = 822;

  private boolean            bannerAdded               = false;


  private boolean            histoSavedFlag           = false;

  //Local references
  NeScreenManager        screenManager    = null;
  NeExportManager        exportManager    = null;
  NeDiagramControlPanel  controlPanel     = null;

  JGGanttGraphWrapper    ganttGraphWrapper = null;
  JGIHistogram           histogram = null;
  int                    hoverIndex = 0;
  NeXYGraph              histogramGraph = null;

  private int dividerIndex = 1;

  private int                    activeLayerIndex = -1;

  Vector         diagramPanels               = new Vector();

  /**
   * These initializers read graphEnabled, which is already true here because field initializers
   * run in textual order; graphEnabled must stay declared above them.
   */
  NeGanttGraph    ganttGraph                  = new NeGanttGraph(graphEnabled);
  NeTimeScale     upperTimeScale              = new NeTimeScale(graphEnabled);
  NeTimeScale     lowerTimeScale              = new NeTimeScale(graphEnabled);
  JGTable         table;

  private NeIAppData appData;

  /** 3D look of the table */
  private boolean autoSizeNodes = true;
  JGNodeDesign nodeDesign;
  JGNodeDesign groupNodeDesign;

  private long currentViewStart;

  private long savedViewStart;

  NeDiagramTitle diagramTitle = new NeDiagramTitle();

  private String headerText;
  private String footerText;

  private boolean          initStarted             =  false;

  /** user interaction, current value */
  private int              initialInteractionMode;

  /** filter data */
  private String                 defaultFilterName       = new String("");

  JSplitPane splitPane      = new NeSplitPane(JSplitPane.HORIZONTAL_SPLIT);

  JPanel               mainPanel  = new JPanel();

  /** for design time only */
  private boolean          designTimeCheck         = true;

  private boolean          firstPaint              = true;

  private boolean          buttonsInitialized      = true;

  JGSelectionManager selectionManager;

  boolean selectionSynchronized = true;

  /** Mirrors interaction mode changes of the Gantt graph */
  PropertyChangeListener interactionModeListener = new PropertyChangeListener()
  {
    public void propertyChange(PropertyChangeEvent evt) {
      // Only interactionMode changes are mirrored, and the value is read from the graph rather
      // than the event; setInteractionMode may still drop it while data editing is disabled.
      if (evt.getPropertyName().equals("interactionMode"))
        setInteractionMode(ganttGraph.getInteractionMode());
    }
  };


  private boolean histogramVisible;

  public static int abortFlag;

  // [Property]
  /**
   * Enables or disables the popup menus of both time scales.
   */
  public void setTimeScalePopupEnabled(boolean timeScalePopupEnabled)
  {
    // The old value is captured before the assignment; firePropertyChange sends no event when old
    // and new are equal.
    boolean oldEnabled = this.timeScalePopupEnabled;

    this.timeScalePopupEnabled = timeScalePopupEnabled;

    if (lowerTimeScale != null)
      lowerTimeScale.setPopupEnabled(timeScalePopupEnabled);
    if (upperTimeScale != null)
      upperTimeScale.setPopupEnabled(timeScalePopupEnabled);

    // change the property
    firePropertyChange("timeScalePopupEnabled",
                       new Boolean(oldEnabled),
                       new Boolean(timeScalePopupEnabled));
  }

  /**
   * Return the current status of the time scale popup.
   * @return <code>true</code> if the time scale popup is enabled
   */
  public boolean isTimeScalePopupEnabled()
  {
    return timeScalePopupEnabled;
  }

  // [Property]
  /**
   * Enables or disables the popup menu of the Gantt graph. It can only be
   * enabled while data editing is enabled.
   */
  public void setInteractionPopupEnabled(boolean interactionPopupEnabled)
  {
    // Enabling is refused silently while data editing is disabled; disabling always goes through.
    if (interactionPopupEnabled && !isInteractionDataEditingEnabled())
      return;
    boolean oldEnabled = isInteractionPopupEnabled();

    ganttGraph.setPopupEnabled(interactionPopupEnabled);
    // change the property
    firePropertyChange("interactionPopupEnabled",
                       new Boolean(oldEnabled),
                       new Boolean(interactionPopupEnabled));
  }

  /**
   * @return <code>true</code> if dropping onto the Gantt graph is enabled
   */
  public boolean isInteractionDropEnabled()
  {
    return ganttGraph.isDropEnabled();
  }

  public void setInteractionDropEnabled(boolean dropEnabled)
  {
    // Same rule as the popup: dropping can only be switched on while data editing is enabled.
    if (dropEnabled && !isInteractionDataEditingEnabled())
      return;
    boolean oldEnabled = isInteractionDropEnabled();

    ganttGraph.setDropEnabled(dropEnabled);
    // change the property
    firePropertyChange("interactionDropEnabled",
                       new Boolean(oldEnabled),
                       new Boolean(dropEnabled));
  }

  /**
   * @return true, if objects can be dragged out of the Gantt graph
   *
   * @see #setInteractionDragEnabled(boolean)
   */
  public boolean isInteractionDragEnabled()
  {
    return ganttGraph.isDragEnabled();
  }

  /**
   *
   * @param dragEnabled true, if drag is enabled, false if drag is turned off
   */
  public void setInteractionDragEnabled(boolean dragEnabled)
  {
    if (dragEnabled && !isInteractionDataEditingEnabled())
      return;
    boolean oldEnabled = isInteractionDragEnabled();

    ganttGraph.setDragEnabled(dragEnabled);
    // change the property
    firePropertyChange("interactionDragEnabled",
                       new Boolean(oldEnabled),
                       new Boolean(dragEnabled));
  }


  /**
   * @return true, if several marked nodes can be moved at the same time
   *
   * @see #setInteractionMoveMultipleNodesEnabled(boolean)
   */
  public boolean isInteractionMoveMultipleNodesEnabled()
  {
    return ganttGraph.isMoveMultipleNodesEnabled();
  }

  /**
   *
   * @param moveMultipleNodesEnabled true, if multiple nodes can be moved with the mouse at the same time
   */
  public void setInteractionMoveMultipleNodesEnabled(boolean moveMultipleNodesEnabled)
  {
    boolean oldEnabled = isInteractionMoveMultipleNodesEnabled();

    ganttGraph.setMoveMultipleNodesEnabled(moveMultipleNodesEnabled);
    // change the property
    firePropertyChange("InteractionMoveMultipleNodesEnabled",
                       new Boolean(oldEnabled),
                       new Boolean(moveMultipleNodesEnabled));
  }

  /**
   * @return true, if several marked nodes can be resized at the same time
   *
   * @see #setInteractionResizeMultipleNodesEnabled(boolean)
   */
  public boolean isInteractionResizeMultipleNodesEnabled()
  {
    return ganttGraph.isResizeMultipleNodesEnabled();
  }


  /**
   * @param resizeMultipleNodesEnabled true, if multiple nodes can be resized with the mouse at the same time
   *
   * @see java.beans.PropertyChangeEvent
   * @see java.beans.PropertyChangeListener
   */
  public void setInteractionResizeMultipleNodesEnabled(boolean resizeMultipleNodesEnabled)
  {
    boolean oldEnabled = isInteractionResizeMultipleNodesEnabled();

    ganttGraph.setResizeMultipleNodesEnabled(resizeMultipleNodesEnabled);
    // change the property
    firePropertyChange("InteractionResizeMultipleNodesEnabled",
                       new Boolean(oldEnabled),
                       new Boolean(resizeMultipleNodesEnabled));
  }

  /**
    * Returns the interaction mode as set by <code>setInteractionMode</code>.
    *
    * @return an int that reflects the current interaction mode
    *
    * @see #setInteractionMode(int)
    */
  public int getInteractionMode()
  {
    // Returns the stored mode, which can differ from the Gantt graph's own mode before
    // initialization or after a veto.
    return initialInteractionMode;
  }

  /**
   * Sets the interaction mode of the Gantt graph. While data editing is
   * disabled, only mode 1 is accepted.
   *
   * @param interactionMode an int, indicating the action type
   *
   * @see #getInteractionMode()
   */
  public void setInteractionMode(int interactionMode)
  {
    // While data editing is disabled only mode 1 is accepted; any other mode is dropped silently
    // and no event fires.
    if ((interactionMode != 1 && !isInteractionDataEditingEnabled()))
      return;
    int oldMode = getInteractionMode();
    try
    {
      // Stored before the graph is touched, so getInteractionMode returns the requested mode even
      // if the graph vetoes it.
      initialInteractionMode = interactionMode;
      // Before initialization only the stored value changes; initialize applies it to the graph.
      if (isInitialized())
        ganttGraph.setInteractionMode(interactionMode);
    }
    catch (PropertyVetoException PVE)
    {
    }
    firePropertyChange("interactionMode", new Integer(oldMode), new Integer(interactionMode));
  }


  /**
   * Sets the zoom factor, either through the screen manager or directly
   * on the Gantt graph and the table.
   *
   * @param diagramZoomFactor a double, indicating the new zoom factor
   *
   * @see #getDiagramZoomFactor()
   */
  public void setDiagramZoomFactor(double diagramZoomFactor)
  {
    try
    {
      double oldZoomFactor = getDiagramZoomFactor();
      Double oldDiagramZoomFactor = new Double (oldZoomFactor);
      Double newDiagramZoomFactor = new Double (diagramZoomFactor);
      // Stored first, so getDiagramZoomFactor reports the new factor even if a later step is
      // vetoed and no event fires.
      zoomFactor = diagramZoomFactor;
      if (graphEnabled)
      {
        // With more than three diagram panels the main panel stays hidden while the screen manager
        // zooms; it is shown again below in every graph-enabled case.
        if (diagramPanels.size() > 3)
        {
          mainPanel.setVisible(false);
        }
        if (screenManager != null)
        {
          // Auto scrolling is switched off, and the scroll state updated, only for the duration of
          // the screen manager zoom.
          autoScrollEnabled = false;
          updateScrollState();
          screenManager.setZoomFactor(diagramZoomFactor);
          autoScrollEnabled = true;
        }

        mainPanel.setVisible(true);
      }

      // With the graph disabled, or a nonzero abortFlag, the graph and table are zoomed directly.
      if (!graphEnabled || abortFlag != 0)
      {
        ganttGraph.setZoomFactor(diagramZoomFactor);
        table.a(diagramZoomFactor);
        // nudge the divider to force a relayout
        int divLoc = splitPane.getDividerLocation();
        splitPane.setDividerLocation(divLoc + 1);
        splitPane.setDividerLocation(divLoc);
      }

      // Runs on both paths after the zoom.
      fitResolutionToWidth();

      firePropertyChange("diagramZoomFactor",
                         oldDiagramZoomFactor,
                         newDiagramZoomFactor);
    }
    catch (PropertyVetoException exception)
    {
    }
  }

  /**
   * Returns the current zoom factor of the main diagram.
   *
   * @return a double with the current zoom factor
   *
   * @see #setDiagramZoomFactor(double)
   */
  public double getDiagramZoomFactor()
  {
    return zoomFactor;
  }

  /**
   * Sets the width of the table area in percent of the component width.
   *
   * @param diagramTableWidthPercent an int indicating the new percentage from tables in the diagram
   *
   * @see #getDiagramTableWidthPercent()
   */
  public void setDiagramTableWidthPercent(int diagramTableWidthPercent)
  {
    // The comparison goes through getDiagramTableWidthPercent, which first takes over the current
    // divider location; in design mode the value is always reapplied.
    if ((diagramTableWidthPercent != getDiagramTableWidthPercent()) || isDesignMode())
    {
      // Order matters: the divider is moved with the argument, then the percentage is stored, then
      // adjustDividerFromTableWidth repositions from the stored value.
      applyTableWidthPercent(diagramTableWidthPercent, true);

      storeTableWidthPercent(diagramTableWidthPercent);

      adjustDividerFromTableWidth();
    }
  }


  /**
   * Moves the main divider of the screen manager to the given table width
   * percentage, or revalidates its current location if doZoomFit is false.
   */
  private void applyTableWidthPercent(int diagramTableWidthPercent, boolean doZoomFit)
  {
    int trace = abortFlag;

    if (screenManager != null)
    {
      int tableWidth = 0;
      int dividerSize;
      int newDivider;

      // The divider index passed to the screen manager is 1 while the row titles are visible and 0
      // otherwise; adjustDividerFromTableWidth makes the same choice.
      int tt = 1;
      if (!isTableRowTitlesVisible())
        tt = 0;

      // The right table's row view width is excluded from the free width; without a right table it
      // counts as 0.
      if (hasRightTable)
      {
        tableWidth = table.f().getRowView().getWidth();
        dividerSize = screenManager.getDividerSize(2, dividerIndex2);
        if (trace != 0)
        {
          dividerSize = screenManager.getDividerSize(1, dividerIndex2);
        }
      }
      else
      {
        dividerSize = screenManager.getDividerSize(1, dividerIndex2);
      }

      // Half the divider size is taken off the free width before the percentage is applied; for
      // width 1000, row view 120, divider size 8 and 33 percent, scrW is 876 and the divider goes
      // to 33 * 876 / 100 - 1 = 288.
      int roundDivider = dividerSize / 2;
      int scrW = getWidth() - tableWidth - roundDivider;
      // A free width of zero leaves the divider alone, but forceSetMainDividerLocation below still
      // runs; a negative width yields a negative divider that is clamped to 0.
      if (scrW != 0)
      {
        if (doZoomFit)
        {
          newDivider = ((diagramTableWidthPercent * scrW) / 100) - 1;
          if (newDivider < 0)
          {
            newDivider = 0;
            if (trace != 0)
            {
              // With a nonzero abortFlag the current location is kept instead of 0, after first
              // setting it one pixel less.
              newDivider = screenManager.getMainDividerLocation(tt);
              screenManager.setMainDividerLocation(tt, newDivider - 1);
            }
          }
        }
        else
        {
          // The divider keeps its location here; it is set one pixel lower and then back to the
          // same value below.
          newDivider = screenManager.getMainDividerLocation(tt);
          // pre validate
          screenManager.setMainDividerLocation(tt, newDivider - 1);
        }

        screenManager.setMainDividerLocation(tt, newDivider);
        screenManager.validateGrid();
      }
      screenManager.forceSetMainDividerLocation();
    }
  }

  /**
   * Sets the height of the histogram in percent of the diagram height.
   *
   * @see #getDiagramHistogramHeightPercent()
   *
   */
  public void setDiagramHistogramHeightPercent(int diagramHistogramHeightPercent)
  {
    if ((diagramHistogramHeightPercent != getDiagramHistogramHeightPercent()) || isDesignMode())
    {
      applyHistogramHeightPercent(diagramHistogramHeightPercent);
      fitDividerToSplitPane();
    }
  }

  /**
   * apply the histo pane height, clamped to 0..100
   */
  private void applyHistogramHeightPercent(int diagramHistogramHeightPercent)
  {
    // Clamping happens before the comparison, so 150 while already at 100 changes nothing and
    // fires no event.
    if (diagramHistogramHeightPercent < 0)
      diagramHistogramHeightPercent = 0;
    if (diagramHistogramHeightPercent > 100)
      diagramHistogramHeightPercent = 100;

    int oldDiagramHistogramHeightPercent = getDiagramHistogramHeightPercent();
    if (diagramHistogramHeightPercent != oldDiagramHistogramHeightPercent)
    {
      Integer oldDiagramHistoPercent = new Integer(oldDiagramHistogramHeightPercent);
      // Only the complement is stored; a 30 percent histogram leaves graphHeightPercent at 70.
      graphHeightPercent = 100 - diagramHistogramHeightPercent;
      firePropertyChange("diagramHistogramHeightPercent",
          oldDiagramHistoPercent,
          new Integer (diagramHistogramHeightPercent));
    }
  }

  /**
   * Stores the table width percentage and fires a property change if it changed.
   *
   * @see #getDiagramTableWidthPercent()
   */
  private void storeTableWidthPercent(int diagramTableWidthPercent)
  {
    // The table width percentage is kept in defaultRowHeight, which paint,
    // adjustDividerFromTableWidth and getDiagramTableWidthPercent all read.
    int oldDiagramTableWidthPercent = defaultRowHeight;
    if (diagramTableWidthPercent != oldDiagramTableWidthPercent)
    {
      Integer oldDiagramTableWPercent = new Integer(oldDiagramTableWidthPercent);
      defaultRowHeight = diagramTableWidthPercent;
      firePropertyChange("diagramTableWidthPercent",
          oldDiagramTableWPercent, new Integer(defaultRowHeight));
    }
  }

  /**
   * Moves the divider according to the stored table width percentage.
   *
   * @return false if the component has no size yet
   */
  private boolean adjustDividerFromTableWidth()
  {
  boolean newDivider = false;

  int trace = abortFlag;

  int splitW  = getWidth();
  int splitH  = getHeight();
  int dWidth, dBorder;

  // A zero width or height means the component has not been laid out yet; nothing moves and false
  // is returned.
  if (splitW != 0 && splitH != 0)
    {
     boolean validNr = true;
     dWidth = 0;
     dBorder = 0;
     if (hasRightTable)
      {
       dWidth = table.f().getRowView().getWidth();
       if (screenManager != null)
        {
         if (trace == 0)
           dBorder = screenManager.getDividerSize(2, dividerIndex2);
         else
           dBorder = screenManager.getDividerSize(1, dividerIndex2);
        }
      }
     else
      {
       if (screenManager != null)
         dBorder = screenManager.getDividerSize(1, dividerIndex2);
      }

     //store
     int pos = ((splitW - dWidth) * defaultRowHeight) / 100 - (dBorder / 2);

     // The position computed above takes off half the divider after applying the percentage; for
     // width 1000, right table row view 120, 33 percent and divider size 8 it is (880 * 33) / 100
     // - 4 = 286.
     int tt = 1;
     if (!isTableRowTitlesVisible())
       tt = 0;

     if (graphEnabled)
      {
       // Without a screen manager the split pane is left untouched.
       if (screenManager == null)
           return validNr;

       screenManager.setMainDividerLocation(tt, pos);

       // In design mode the divider is moved but the location is not read back.
       if (splitW <= 0 || isDesignMode())
           return validNr;

       pos = screenManager.getMainDividerLocation(tt);
       setZoomFromPixels(pos);
       // With abortFlag 0 the screen manager path ends here; otherwise the split pane is moved to
       // the same position as well.
       if (trace == 0)
           return validNr;
      }

     // Reached directly when the graph is disabled.
     splitPane.setDividerLocation(pos);

     if (splitW > 0 && !isDesignMode())
       {
        // The percentage is recomputed from where the split pane actually put the divider, plus
        // one; a location of 300 in a width of 1000 stores 31.
        defaultRowHeight = splitPane.getDividerLocation() * 100 / splitW + 1;
       }

     return validNr;
    }

  return newDivider;
 }

  /**
   * Returns the current percentage of the table width. If a screen manager
   * exists, the value is first taken over from its main divider location.
   *
   *@return an int pointing to the current percentage of the tables
   *
   * @see #setDiagramTableWidthPercent(int)
   */
  public int getDiagramTableWidthPercent()
  {
    // This getter has side effects: it passes the current main divider location to
    // setZoomFromPixels before returning defaultRowHeight, and with a nonzero abortFlag the index
    // 0 location is passed last.
    if (screenManager != null)
      {
       if (hasRightTable)
        {
         setZoomFromPixels(screenManager.getMainDividerLocation(1));
         if (abortFlag != 0)
           setZoomFromPixels(screenManager.getMainDividerLocation(0));
        }
       else
        {
         setZoomFromPixels(screenManager.getMainDividerLocation(0));
        }
      }

   return defaultRowHeight;
  }

  /**
   * Returns the percentage of the histogram of the diagram
   *
   * @return an int with current histogram percentage of the diagram
   *
   * @see #setDiagramHistogramHeightPercent(int)
   */
  public int getDiagramHistogramHeightPercent()
  {
    // Derived, so the default graphHeightPercent of 75 gives 25.
    return 100 - graphHeightPercent;
  }

  /*****************************************************************/
  /** Get the headerText                                           */
  /**                                                               */
  /*****************************************************************/
  String getHeaderText()
  {
    return headerText;
  }

  /*****************************************************************/
  /** Get the footerText                                           */
  /**                                                               */
  /*****************************************************************/
  String getFooterText()
  {
    return footerText;
  }

  /**
   * Lay out the container.  Funnel into JComponent.
   */
  public void doLayout()
  {
    int trace = abortFlag;
    // Initialization happens on whichever of doLayout or paint runs first.
    if (!isInitialized()) initialize();
    super.doLayout();

    // check whether any entity set holds data
    boolean useButtons = false;
    // Stops at the first entity set holding data; with a nonzero abortFlag only the first set is
    // examined.
    for (int i = 0, m = getAppData().getEntitySetCount(); i < m; i++)
    {
      if (getAppData().getEntitySetAtIndex(i).getAllEntityCount() > 0)
      {
        useButtons = true;
        if (trace == 0)
          break;
      }
      if (trace != 0)
        break;
    }

    // Runs only while buttonsInitialized is false; it starts true and this block sets it back, so
    // each reset enables the buttons once.
    if (controlPanel != null && useButtons && !buttonsInitialized)
    {
      // activate buttons
      controlPanel.setButtonEnabled(25, true);
      controlPanel.setButtonEnabled(3, true);
      controlPanel.setButtonEnabled(11, true);
      controlPanel.setButtonEnabled(13, true);
      controlPanel.setButtonEnabled(15, true);
      controlPanel.setButtonEnabled(17, true);
      controlPanel.setButtonEnabled(20, true);
      controlPanel.setButtonEnabled(6, true);
      controlPanel.setButtonEnabled(7, true);
      controlPanel.setButtonEnabled(16, true);
      controlPanel.setButtonEnabled(18, true);
      controlPanel.setButtonEnabled(21, true);
      controlPanel.setButtonEnabled(19, true);
      controlPanel.setButtonEnabled(9, true);
      controlPanel.setButtonEnabled(10, true);

      // Button 12 needs at least two components in the screen manager, unless abortFlag is
      // nonzero.
      if (screenManager.getComponentList().size() < 2)
      {
        controlPanel.setButtonEnabled(12, false);
        if (trace != 0)
          controlPanel.setButtonEnabled(12, true);
      }
      else
        controlPanel.setButtonEnabled(12, true);

      controlPanel.setButtonPressed(21, diagramTitleInPrint);
      controlPanel.setButtonPressed(15, hasRightTable);
      controlPanel.setButtonPressed(17, tableVisible);
      controlPanel.setButtonPressed(18, leftTableLinked);
      controlPanel.setButtonPressed(16, lockLayout);
      controlPanel.setButtonPressed(19, timeScaleAtTopVisible);
      controlPanel.setButtonPressed(20, timeScaleAtBottomVisible);
      controlPanel.setButtonPressed(23, dividerMode);
      controlPanel.setButtonPressed(22, bottomComponentEnabled);

      controlPanel.updateScaleFactorEntry(zoomFactor);

      buttonsInitialized = true;
    }

    // With the graph enabled and abortFlag 0, layout ends after fitting the divider and the split
    // pane code below is skipped.
    if (graphEnabled)
    {
      fitDividerToSplitPane();
      if (trace == 0)
        return;
    }
    // A divider below 1 has not been placed yet, so it is derived from the stored percentage.
    if (splitPane.getDividerLocation() < 1) {
      adjustDividerFromTableWidth();
    }

    // keep the table width percentage in sync with the divider
    splitPane.addPropertyChangeListener(new PropertyChangeListener(){
        public void propertyChange(PropertyChangeEvent evt) {
            if (javax.swing.JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(evt.getPropertyName()) && !isDesignMode()){
                // Each divider move rewrites the stored percentage from the new location; 300 of
                // 1000 pixels stores 30.
                int l = ((Integer)evt.getNewValue()).intValue();
                storeTableWidthPercent(l*100/getWidth());
            }
        }
    });
  }

  /**
   * Paints the component. The first call applies the table width and
   * scrolls to the saved view start.
   *
   * @param g the graphics context
   */
  public void paint(Graphics g)
  {
    if (!isInitialized()) initialize();
    // Only the first paint applies the stored table width and scrolls back when the saved view
    // start lies after the current one.
    if (firstPaint)
    {
      firstPaint = false;
      applyTableWidthPercent(defaultRowHeight, true);
      // The component is hidden during the scroll; at design time no scrolling happens.
      if (!isDesignMode() && savedViewStart > currentViewStart)
      {
        // scroll back to original position
        setVisible(false);
        ganttGraph.scrollViewStartToDate(savedViewStart);
        setVisible(true);
      }
      // If the screen manager already paints, the first paint is an ordinary one.
      if (screenManager.isPaintingEnabled())
      {
        super.paint(g);
        return;
      }

      // repaint once
      repaint();
      // With abortFlag 0 the first paint draws once with the screen manager's painting still off
      // and requests another paint; the next call turns it on below.
      if (abortFlag == 0)
      {
        super.paint(g);
        return;
      }
    }
    // From the second paint on, painting of the screen manager is switched on if still off.
    if (!screenManager.isPaintingEnabled())
    {
      screenManager.setPaintingEnabled(true);
    }
    super.paint(g);
  }

  /**
   * Initialize the properties.
   */
  private void initialize()
  {
    // initStarted is set before any work, so a doLayout or paint triggered during initialization
    // returns at once, and isInitialized already reports true while the steps below run.
    if (initStarted) return;
    initStarted = true;

    // An exception in any step skips only the rest of this block; it is printed, and the selection
    // manager, listeners and histogram setup below still run.
    try
    {
      applyCalendarProfiles();

      updateTimeScales();

      applyColorScheme();

      applyGrouping();

      refreshGanttGrids();

      updateGanttDateLine();

      refreshHistoGrids();

      updateHistoDateLine();

      ganttGraph.removeLayerDefinition("defaultLayer");

      if (nodeDesign != null)
      {
        nodeDesign.a(this, false);
      }
      if (groupNodeDesign != null)
      {
        groupNodeDesign.a(this, true);
      }

      updateLinkNodeDates();

      if (histogram != null)
      {
        ((JGHistogramWrapper)histogram).c();
      }

      if (isDesignMode())
      {
        // Load default data at design time
        URL url = JGantt.class.getResource("_defdata.xml");
        if (url != null && appData != null)
        {
          appData.getXMLInterface().loadXML(url.toString());
        }
      }

      ganttGraph.setAppData(appData);
      if (histogramGraph != null)
          histogramGraph.setAppData(appData);

      updateGroupEntitySet();

      updateNodeEntitySet(false);

      table.c(defaultFilterName);

      table.c();

      applyTableColumnWidths();

      applyDiagramTitleColors();

      if (getDiagramTitleFont() != null)
      {
        diagramTitle.setFont(getDiagramTitleFont());
      }

      if (!isDesignMode())
          ganttGraph.scrollViewStartToDate(savedViewStart);

      updateLinkEntitySet();

    }

    catch (Exception e)
    {
      System.out.println("Error initializing jGantt: " + e.getMessage());
      e.printStackTrace();
    }

    // Created even when the block above failed.
    selectionManager = new JGSelectionManager(this, table, ganttGraph);
    selectionManager.setSelectionSynchronized(selectionSynchronized);

    if (graphEnabled && ! histoSavedFlag)
    {
      rebuildScreenPanelMDO();

      reloadPeripheralsMDO();
    }

    if (screenManager != null)
    {
      adjustDividerFromTableWidth();
    }

    try
    {
      // setInteractionMode only stores the mode until initialization, so the stored value is
      // pushed to the Gantt graph here.
      ganttGraph.setInteractionMode(initialInteractionMode);
    }
    catch (PropertyVetoException PVE)
    {
    }
    // Added after the initial mode is set, so that call is not mirrored back through
    // setInteractionMode.
    ganttGraph.addPropertyChangeListener(interactionModeListener);

    // report changes of the view start as property changes
    ganttGraph.addComponentListener(new ComponentAdapter()
    {
      // Starts at -1, so the first move always fires, with -1 as the old value.
      private long lastViewStart = -1;
      public void componentMoved(ComponentEvent componentEvent)
      {
        long newStart = getTimeScaleViewStart();
        if (newStart != lastViewStart)
        {
          firePropertyChange("timeScaleViewStart", new Long(lastViewStart), new Long(newStart));
          lastViewStart = newStart;
        }
      }
    });

    if (histogramVisible)
    {
      // Applied last, after the screen panels have been built.
      applyHistogramVisible(true);
    }
  }

  boolean isInitialized()
  {
    return initStarted;
  }

  /**
   * Returns true while the component runs at design time, unless the
   * design time check is switched off.
   *
   * @return true if it is running in designer
   */
  final boolean isDesignMode()
  {
    // With designTimeCheck false the component behaves as at run time even inside a bean builder.
    if (designTimeCheck && Beans.isDesignTime())
    {
      return true;
    }
    return false;
  }

  /**
   * Deletes the marked nodes and links of the Gantt graph, if data editing
   * is enabled.
   */
  public void deleteSelectedNodes()
  {
    if(isInteractionDataEditingEnabled())
      ganttGraph.deleteMarkedNodesAndLinks();
  }

  /**
   * Returns the layouter group at position (x, y) of this component. The
   * Gantt graph, the table, the row titles and, with a fixed top row, the
   * fixed top row views are searched in this order.
   *
   * @return the layouter group found, or <code>null</code>
   */
  public NeILayouterGroup identifyLayouterGroup(int x, int y)
  {
    // The areas are tried in order and the first hit wins, so a point over the Gantt graph never
    // reaches the table.
    Point diagramPoint = findPointInComponent(x, y, ganttGraph);

    if (diagramPoint != null)
      return ganttGraph.identifyLayouterGroupDV(diagramPoint, null);

    // A hidden table or row title view is skipped, leaving diagramPoint null.
    if (isTableVisible())
      diagramPoint = findPointInComponent(x, y, table.f().getTable());
    if (diagramPoint != null)
      return ganttGraph.identifyLayouterGroupDV(diagramPoint, null);

    if (isTableRowTitlesVisible())
      diagramPoint = findPointInComponent(x, y, table.f().getRowView());
    if (diagramPoint != null)
      return ganttGraph.identifyLayouterGroupDV(diagramPoint, null);

    // The fixed top row views pass new Point(-1,0) as second argument, unlike the areas above.
    if (getGanttFixedTopRow())
      {
        Point topRowPoint = findPointInComponent(x, y, viewComponent);
        if (topRowPoint != null)
          return ganttGraph.identifyLayouterGroupDV(topRowPoint, new Point(-1,0));

        Point fixedTablePoint = findPointInComponent(x, y, fixedTableView);
        if (fixedTablePoint != null)
          return ganttGraph.identifyLayouterGroupDV(fixedTablePoint, new Point(-1,0));
      }

    return null;
  }

  /**
   * Returns an iterator over the marked entities of the Gantt graph.
   *
   * @return an iterator over zero or more NeIEntity details.
   *
   */
  public Iterator selectedEntitiesIterator()
  {
    return iteratorOf(ganttGraph.getMarkedEntities(null));
  }

  /**
   * Retrieves the entities at (x, y) and returns them as an Iterator.
   *
   * @return an iterator over the entities found at the position
   */
  public Iterator identifyEntities(int x, int y)
  {
    return iteratorOf(collectEntitiesAt(x, y));
  }

  /**
   * Identifies the name of the entity attribute shown in the table at
   * position (x, y).
   *
   * @return the attribute name, or an empty String if the position is not
   *    inside the table
   */
  public String identifyEntityAttribute(int x, int y)
  {
    Point pt = findPointInComponent(x, y, table.f());
    if (pt != null)
      {
       return getNeTable2().identifyEntityAttributeDV(new Point((int)pt.getX(), (int)pt.getY()));
      }

    return "";
  }

  /**
   * Retrieves the index of the row that contains the node of the given entity.
   *
   * @return the row index of the node
   *
   */
  public int getRowIndexForNode(NeIEntity nodeEntity)
  {
    return ganttGraph.getRowIndexForNodeEntity(nodeEntity);
  }


  /**
   * Returns an iterator over the node entities in the given row.
   */
  public Iterator iterateNodeEntitiesInRow(int rowIndex)
  {
    return iteratorOf(ganttGraph.getEntitiesForNodesInRow(rowIndex));
  }


  /**
   * Returns the number of rows of the diagram.
   *
   * @return an int with the number of rows
   *
   */
  public int getNumberOfRows()
  {
    return getRowAxis().getNoOfRows();
  }

  /**
   * Converts (x, y) into the coordinates of comp; returns null unless the
   * point lies in the visible part of comp.
   */
  private Point findPointInComponent(int x, int y, JComponent comp)
  {
    Point convPoint;
    convPoint = SwingUtilities.convertPoint(this, x, y, comp);
    // Negative coordinates are rejected before the visible rectangle is checked; the returned
    // point is in comp's coordinates.
    if (convPoint.x >= 0 && convPoint.y >= 0)
    {
      Rectangle rect = comp.getVisibleRect();
      if  (rect.contains(convPoint.x, convPoint.y))
      {
        return  convPoint;
      }
    }
    return  null;
  }

  /**
   * Converts y into the coordinates of comp; returns -1 unless it lies in
   * the visible part of comp.
   */
  private int findRowYInComponent(int y, JComponent comp)
  {
    Point pt = SwingUtilities.convertPoint(this, 0, y, comp);
    if (pt.y >= 0)
    {
      Rectangle rect = comp.getVisibleRect();
      // Only y is tested, using rect.x so the x check always passes; 0 is a valid result, -1 means
      // outside.
      if (rect.contains(rect.x, pt.y))
      {
        return  pt.y;
      }
    }
    return -1;
  }

  /**
    * MouseListener
    * Forwards the mouse event to this component's listeners.
    */
  public void mouseClicked(MouseEvent e)
  {
    forwardMouseEvent(e);
  }


   /**
    * MouseListener
    * Forwards the mouse event to this component's listeners.
    */
  public void mousePressed(MouseEvent e)
  {
    forwardMouseEvent(e);
  }


   /**
    * MouseListener
    * Forwards the mouse event to this component's listeners.
    */
  public void mouseReleased(MouseEvent e)
  {
    forwardMouseEvent(e);
  }


   /**
    * MouseListener
    * Forwards the mouse event to this component's listeners.
    */
  public void mouseEntered(MouseEvent e)
  {
    forwardMouseEvent(e);
  }


  /**
    * MouseListener
    * Forwards the mouse event to this component's listeners.
    */
  public void mouseExited(MouseEvent e)
  {
    forwardMouseEvent(e);
  }

   /**
    * MouseMotionListener
    * Forwards the mouse event to this component's listeners.
    */
  public void mouseDragged(MouseEvent e)
  {
    forwardMouseMotionEvent(e);
  }

  /**
    * MouseMotionListener
    * Forwards the mouse event to this component's listeners.
    */
  public void mouseMoved(MouseEvent e)
  {
    forwardMouseMotionEvent(e);
  }

  private void forwardMouseEvent(MouseEvent e)
  {
    // The event is rebuilt with this component as source and coordinates converted from the
    // component that reported it, so listeners of JGantt see JGantt coordinates.
    Point convPoint = SwingUtilities.convertPoint(e.getComponent(), e.getX(), e.getY(), this);
    MouseEvent newEvent = new MouseEvent(  this,
                                           e.getID(),
                                           e.getWhen(),
                                           e.getModifiers(),
                                           convPoint.x,
                                           convPoint.y,
                                           e.getClickCount(),
                                           e.isPopupTrigger());
    processMouseEvent(newEvent);
  }

  private void forwardMouseMotionEvent(MouseEvent e)
  {
    Point convPoint = SwingUtilities.convertPoint(e.getComponent(), e.getX(), e.getY(), this);
    MouseEvent newEvent = new MouseEvent(  this,
                                           e.getID(),
                                           e.getWhen(),
                                           e.getModifiers(),
                                           convPoint.x,
                                           convPoint.y,
                                           e.getClickCount(),
                                           e.isPopupTrigger());
    // Motion events must go through processMouseMotionEvent; processMouseEvent does not deliver
    // moved and dragged events.
    processMouseMotionEvent(newEvent);
  }

  /**
   * Sets the auto wrap mode of the table.
   *
   * @param tableAutoWrapParm an int indicating how text values are wrapped
   *
   * @see #getTableAutoWrap()
   */
  public void setTableAutoWrap(int tableAutoWrapParm)
  {
    int oldAutoWrapMode = table.getAutoWrapMode();

    table.setAutoWrapMode(tableAutoWrapParm);

    firePropertyChange("tableAutoWrap", oldAutoWrapMode, tableAutoWrapParm);
  }

  /**
   * Returns the auto wrap mode of the table.
   *
   * @return an int that determines how text values are wrapped
   *
   * @see #setTableAutoWrap(int)
   */
  public int getTableAutoWrap()
  {
    return table.getAutoWrapMode();
  }


  /**
   * Set the table (=data cell) font.
   *
   * @param tableFont the font of the table
   *
   * @see #getTableFont()
   */
  public void setTableFont(Font tableFont)
  {
    Font fm = table.n();
    table.a(tableFont);
    // The table and group fonts refresh the table colors; the column and row title fonts do not.
    refreshTableColors();
    firePropertyChange("tableFont", fm, tableFont);
  }

   /**
   * Returns the font of the table
   *
   * @see #setTableFont(Font)
   */
  public Font getTableFont()
  {
    return table.n();
  }

  /**
   * Set the group title font of the table.
   *
   * @param tableGroupFont the font of the group titles
   *
   * @see #getTableGroupFont()
   */
  public void setTableGroupFont(Font tableGroupFont)
  {
    Font fm = table.o();
    table.b(tableGroupFont);
    refreshTableColors();

    firePropertyChange("tableGroupFont", fm, tableGroupFont);
  }

   /**
   * Returns the font of the group title
   *
   * @see #setTableGroupFont(Font)
   */
  public Font getTableGroupFont()
  {
    return table.o();
  }

  /**
   * Set the font of column titles.
   *
   * @param tableColumnTitleFont the font of the column titles
   *
   * @see #getTableColumnTitleFont()
   */
  public void setTableColumnTitleFont(Font tableColumnTitleFont)
  {
    Font fm = table.q();
    table.c(tableColumnTitleFont);
    firePropertyChange("tableColumnTitleFont", fm, tableColumnTitleFont);
  }

   /**
   * Returns the font of the column titles
   *
   * @see #setTableColumnTitleFont(Font)
   */
  public Font getTableColumnTitleFont()
  {
    return table.q();
  }

/**
* Set the row title font of the table.
*
*/
public void setTableRowTitleFont(Font tableRowTitleFont)
{
  Font fm = table.r();
  table.d(tableRowTitleFont);
  firePropertyChange("tableRowTitleFont", fm, tableRowTitleFont);
}

/**
* Returns the font of the row titles.
*
*
* @see #setTableRowTitleFont(Font)
*/
public Font getTableRowTitleFont()
{
  return table.r();
}

  /**
   * Set the 3D look of the table.
   *
   * @param _autoSizeNodes true for a 3D table
   *
   * @see #isTable3D
   */
  public void setTable3D(boolean _autoSizeNodes)
  {
    boolean oldAS = this.autoSizeNodes;

    // autoSizeNodes holds the 3D flag; the table is only told on a change, while the event call is
    // always made and sends nothing for equal values.
    if (this.autoSizeNodes != _autoSizeNodes)
    {
        this.autoSizeNodes = _autoSizeNodes;

        // init 3D mode
        table.a(_autoSizeNodes);
    }

    firePropertyChange("table3D", new Boolean(oldAS), new Boolean(_autoSizeNodes));
  }

  // [Property]
/**
 * @return true if the table has a 3D look
 */
public boolean isTable3D()
{
  return autoSizeNodes;
}

}
