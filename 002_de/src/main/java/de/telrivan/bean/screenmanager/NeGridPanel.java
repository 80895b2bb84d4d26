/*
 * Lays out components as a rows × columns grid built from nested NeSplitPanes, with each cell
 * wrapped in its own JScrollPane. rebuildPanes creates and nests the splitters. addComponents then
 * wraps and places the components pane by pane and registers each pane's two scroll bars. doLayout
 * first derives divider locations from preferred sizes and, on later passes, restores saved
 * locations after a resize. Only the last column shows vertical bars and only the last row shows
 * horizontal ones; the hidden bars get an NeBoundedRangeModel whose changes, like bar adjustments,
 * are copied across the row or column.
 */
package de.telrivan.bean.screenmanager;

import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeIGraphicalComponent;
import de.telrivan.common.beanbase.NeSplitPane;
import de.telrivan.common.beanbase.NeViewComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.ViewportLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NeGridPanel extends JPanel
   implements AdjustmentListener, ChangeListener, PropertyChangeListener
{
   /**
    * Evaluated once when the class loads; on macOS every last-row pane gets the custom viewport
    * layout in placeComponent, not only NeViewComponent panes.
    */
   private static final boolean macOs = System.getProperty("os.name").startsWith("Mac");
   /**
    * Every splitter of the grid, or one plain JPanel when the grid has a single pane; rebuildPanes
    * puts the first-level splitters at the front, and index 0 is the root that gets added to this
    * panel.
    */
   private ArrayList splitPanes = new ArrayList();
   /**
    * When set, placeComponent passes the mode on to each pane's splitter, and doLayout makes the
    * horizontal bars of the upper rows follow the bar of the last row.
    */
   private boolean tSystems = false;
   /**
    * Number of first-level splitters, each nesting one chain; for a single-row grid rebuildPanes
    * swaps it with secondGroupCount, so it then counts every splitter.
    */
   private int innerSplitCount = 0;
   /**
    * Number of chain splitters below the first level, secondGroupCount for each chain.
    */
   private int firstGroupCount = 0;
   /**
    * Length of each nested chain, that is the cells per column (mode 1) or per row, less one.
    */
   private int secondGroupCount = 0;
   /**
    * Grid size; rows * columns is the number of panes, and pane numbers run from 1 to that
    * product.
    */
   private int rows = 1;
   private int columns = 1;
   /**
    * rows * columns - 1, so zero marks a single-pane grid; in adjustmentValueChanged paneCount -
    * columns + column gives the zero-based index of that column's last-row pane.
    */
   private int paneCount = 0;
   /**
    * Highest pane number placed so far; doLayout only computes divider locations while it is above
    * zero.
    */
   private int componentCount = 0;
   private int previousComponentCount = -1;
   /**
    * 1 nests vertical splitters inside horizontal ones, so that each column is a chain; any other
    * value nests by rows, and a single-row grid is always forced to 0.
    */
   private int layoutMode = 1;
   private Dimension lastSize = null;
   /**
    * x position of the splitter that last shrank after its hidden left neighbour grew;
    * applyDividerLocations compares it with the splitter's position before it takes that branch
    * again.
    */
   private int lastLocationX = -1;
   /**
    * +1 after a hidden neighbouring divider moved right, -1 after it moved left, and 0 once it
    * stands still; it is multiplied with dividerCorrection when the main divider is corrected.
    */
   private int lastZoomMode = 0;
   /**
    * When false, setDividerLocations applies the preferred width to a visible root divider only if
    * that width is smaller than the current location.
    */
   private boolean adjustMainDivider = true;
   /**
    * Set by savePaneDimensions and cleared whenever locations are derived anew or the grid is
    * rebuilt; while it is set, doLayout restores dividers and scroll values at an unchanged size.
    */
   private boolean paneDimensionsSaved = false;
   /**
    * True once saveScrollBarValues has filled the arrays; resetScrollBarValues writes nothing back
    * before that.
    */
   private boolean scrollBarValuesSaved = false;
   /**
    * Gate for resetScrollBarValues; doLayout opens it only around its own calls, so validate
    * restores nothing unless a caller has opened it with setResetScrollBarsAllowed.
    */
   private boolean resetScrollBarsAllowed = false;
   /**
    * When false, applyDividerLocations returns at once, so neither reset overload changes any
    * divider.
    */
   private boolean allowDividerReset = true;
   /**
    * Pixels taken off a saved divider location, times lastZoomMode, when the main divider is
    * corrected; setDividerCorrectMode sets it to 4, 8 or 20.
    */
   private int dividerCorrection = 0;
   private boolean alwaysShowScrollBars = false;
   /**
    * When false, placeComponent registers no adjustment listener on the visible bars.
    */
   private boolean adjustmentListening = true;
   /**
    * False until doLayout has run its divider pass on a sized, filled panel; while it is false,
    * doLayout derives locations from preferred sizes instead of restoring saved ones.
    */
   private boolean panesValid = false;
   private BorderLayout borderLayout = null;
   /**
    * Panel size seen by the previous doLayout; a difference triggers saving, restoring and
    * validation of the panes.
    */
   private int lastWidth = -1;
   private int lastHeight = -1;
   private double ratio = -1;
   /**
    * Forces the restore branch of doLayout on the next pass, even when the size is unchanged.
    */
   private boolean dividerLocationsInvalid = false;
   private boolean layouted = true;
   /**
    * Horizontal bars indexed by pane number minus one; placeComponent inserts each bar at that
    * index, so panes must be placed in ascending order into emptied vectors.
    */
   private Vector horizontalScrollBars = new Vector(1);
   /**
    * Vertical counterpart of horizontalScrollBars, with the same indexing.
    */
   private Vector verticalScrollBars = new Vector(1);
   /**
    * Bar that sent the last adjustment, cached with its pane number and row or column so that
    * repeated events from the same bar skip the search.
    */
   private JScrollBar lastScrollBar = null;
   private int lastScrollPaneNo = 0;
   private int lastScrollBarIndex = 0;
   /**
    * Values kept over validation and layout, indexed like the bar vectors; a grid with more than
    * 100 panes makes saveScrollBarValues throw ArrayIndexOutOfBoundsException.
    */
   private int[] savedVerticalValues = new int[ 100 ];
   private int[] savedHorizontalValues = new int[ 100 ];
   private int lastAddedPaneNo = -1;
   private int lastAddedPaneSlot = -1;
   private JScrollPane lastScrollPane = null;
   private JScrollBar firstSpareScrollBar = null;
   private JScrollBar secondSpareScrollBar = null;
   private JScrollBar thirdSpareScrollBar = null;
   private JScrollBar fourthSpareScrollBar = null;
   private int lastSplitIndex = -1;
   private int lastSplitLocation = -1;
   private int ninthPaneCounter = 0;
   /**
    * True while adjustmentValueChanged runs, so stateChanged ignores the change events that its
    * own setValue calls raise on NeBoundedRangeModel bars.
    */
   private boolean adjusting = false;
   private boolean inDoLayout = false;
   /**
    * stateChanged forwards model changes only while this is set; enableSynchronizing(false) clears
    * it, and doLayout sets it again at its end only if synchronizeAllowed is true.
    */
   private boolean synchronizing = true;
   private boolean synchronizeAllowed = true;
   /**
    * When false, changes of hidden bars are not routed to the visible bar but are copied across
    * the row or column, as visible-bar changes are.
    */
   private boolean innerScrollSynch = true;
   /**
    * Percentage of the panel width used for the divider of the last column on the first layout
    * pass; -1 leaves that divider alone.
    */
   private int initialScreenTiling = -1;
   private int tilingSpacing = 25;
   /**
    * Index in splitPanes of the splitter whose location mainDividerLocation holds; -1 until it is
    * set.
    */
   private int mainDividerNo = -1;
   /**
    * Location forced onto the main divider by applyDividerLocations; -1 means none. It is shifted
    * while a hidden neighbouring divider moves.
    */
   private int mainDividerLocation = -1;
   /**
    * Pane number of the component in paging mode 3; with two rows it decides whether the lower or
    * the upper pane keeps its preferred height.
    */
   private int pagingPaneNo = 0;
   /**
    * Set by setDividerLocations; applyDividerLocations does nothing before it is set.
    */
   private boolean dividersInitialized = false;
   private int spareCounter = 0;
   /**
    * Row count before the last change; checkDividerLocations reads it to refresh the dividers
    * after a switch to a single row.
    */
   private int previousRows = -1;
   private int previousColumns = -1;
   private boolean spareFlag = false;
   /**
    * View start of the paging component, taken after each scroll or by saveViewStart and written
    * back by resetViewStart.
    */
   private Point viewStart = null;
   /**
    * Nesting depth of setReorganizePanesActive; while it is above zero, the scroll-bar saving,
    * synchronizing and view start methods do nothing.
    */
   private int reorganizeDepth = 0;
   /**
    * Component in paging mode 3, found by addComponents; its zoom mode is saved during
    * reorganization and then applied to all panes afterwards.
    */
   private NeIGraphicalComponent pagingComponent = null;
   private int savedZoomMode = -1;
   /**
    * When false, saveScrollBarValues keeps the values already stored; saveScrollBarsAllowed swaps
    * this flag.
    */
   private boolean scrollBarsAllowed = true;
   private boolean validating = false;
   private boolean spareFlag2 = false;
   /**
    * Whether the last pane's horizontal bar was visible in the previous doLayout, so that its
    * disappearance can be reported.
    */
   private boolean invisibleScrollBarShown = false;
   /**
    * Set once setMainDividerLocation has been called; for two columns, setDividerLocations then
    * leaves the root divider alone on the first pass.
    */
   private boolean mainDividerSet = false;

   /**
    * Starts with a BorderLayout and an empty splitPanes list, so addComponents cannot place
    * anything until rebuildPanes has run through setGridParameters, setRows, setColumns or
    * setOrientation.
    */
   public NeGridPanel()
   {
      super();
      int flag = NeScreenManager.loopFlag;
      this.borderLayout = new BorderLayout();
      this.setLayout(this.borderLayout);
      this.previousComponentCount = this.componentCount;
      this.componentCount = 0;
      this.panesValid = false;
      if(NeScreenManager.loopFlag != 0)
      {
         flag++;
         NeScreenManager.loopFlag = flag;
      }
   }
   
   public void setDividerLocations()
   {
      int location = -1;
      Container parent = this.getParent();
      int numberOfPanes = this.rows * this.columns;
      Dimension myDim = this.getSize();
      if(this.splitPanes == null) return;
      if(this.splitPanes.size() == 0) return;

      /*
       * Determine the outermost container which is not
       * embedded in a NeSplitPane
       */
      while(parent != null && parent.getParent() instanceof NeSplitPane)
      {
         parent = parent.getParent();
         
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
      if(parent == null)
      {
         parent = this;
      }
      int splitNo = 0;
      while(splitNo < this.columns - 1)
      {
         NeSplitPane split = this.safeSplitPane(splitNo);
         if(split != null)
         {
            int leftPrefWidth = (int)split.getLeftComponent().getPreferredSize().getWidth() + 1;
            int leftMaxWidth = (int)split.getLeftComponent().getMaximumSize().getWidth() + 1;
            int leftPrefCellWidth = split.getLeftPrefCellWidth() + 1;
         }
         
         /*------ ------*/
         splitNo++;
         if(NeScreenManager.loopFlag!=0) break;
      }

      /*
       * Now the first level.
       */
      NeSplitPane split = (NeSplitPane)this.splitPanes.get(0);
      split.getLeftComponent();
      split.getRightComponent();
      split.getTopComponent();
      split.getBottomComponent();
      if(split != null)
      {
         // Horizontal root: the divider goes one pixel past the left component's preferred width.
         // It is skipped on the first pass of a two-column grid with a main divider set, or when
         // adjustMainDivider is off and the new value would not move a visible divider left.
         if(split.getOrientation() == NeSplitPane.HORIZONTAL_SPLIT)
         {
            location = (int)split.getLeftComponent().getPreferredSize().getWidth() + 1;
            if(!((!this.panesValid && this.mainDividerSet && this.columns == 2)
               || (!this.adjustMainDivider && location >= split.getDividerLocation() && split.getDividerSize() != 0)))
            {
               split.setInitialDividerLocation(location);
            }
         }
         else
         {
            // Vertical root: if the root has no top component, the splitter of pane 1 is used
            // instead.
            NeSplitPane vertSplit = this.getSplitPane(1);
            if(split.getTopComponent() == null)
            {
               split = vertSplit;
            }
            location = split.getTopComponent().getPreferredSize().height;
            split.setInitialDividerLocation(location);
            /*
             * The bottom pane has to be resized
             * just as the top pane
             */
            if(this.rows > 2)
            {
               // With more than two rows, the splitter at innerSplitCount - 1 is sized so its
               // bottom component gets its preferred height; a 600-pixel splitter with a bottom
               // preferring 150 puts the divider at 450.
               NeSplitPane rightBottomSplit =
                  (NeSplitPane)this.splitPanes.get(this.innerSplitCount - 1);
               Component bottomComp = rightBottomSplit.getBottomComponent();
               Dimension prefDim = bottomComp.getPreferredSize();
               location = rightBottomSplit.getHeight() - prefDim.height;
               rightBottomSplit.setInitialDividerLocation(location);
            }
         }
      }

      /* 
       * The next level defines the pane dimensions itself.
       */
      for(int j = 1; j <= numberOfPanes; j++)
      {
         split = this.getSplitPane(j);
         try
         {
            // Mode 1, first row: the divider goes to the top component's preferred height, or to
            // the larger preferred cell height, plus the insets and one pixel.
            if(this.layoutMode == 1)
            {
               if(j <= this.columns)
               {
                  location = (int)split.getTopComponent().getPreferredSize().getHeight()
                     + split.getInsets().top + split.getInsets().bottom + 1;
                  if(split.getTopPrefCellHeight() >
                     (int)split.getTopComponent().getPreferredSize().getHeight())
                  {
                     location = split.getTopPrefCellHeight()
                        + split.getInsets().top + split.getInsets().bottom + 1;
                  }
                  // A hidden divider always uses the preferred cell height, even when the
                  // component itself prefers more.
                  if(split.getDividerSize() == 0)
                  {
                     location = split.getTopPrefCellHeight()
                        + split.getInsets().top + split.getInsets().bottom + 1;
                  }
                  split.setInitialDividerLocation(location);
               }
               if(j > this.columns && split.getDividerSize() == 0)
               {
                  location = split.getTopPrefCellHeight()
                     + split.getInsets().top + split.getInsets().bottom + 1;
               }
               // Last row of grids with more than two rows: the bottom keeps its preferred height
               // plus its horizontal bar. A 500-pixel panel with bottom 200, divider 5, no insets
               // and a 15-pixel bar gives 279; a negative result falls back to half the panel
               // height.
               if(this.rows > 2 && j > numberOfPanes - this.columns)
               {
                  int scrollBarHeight = 0;
                  Component bottomComp = split.getBottomComponent();
                  if(bottomComp instanceof JScrollPane)
                  {
                     scrollBarHeight =
                        ((JScrollPane)bottomComp).getHorizontalScrollBar().getHeight();
                  }
                  // The bar height is also added to the bottom cell's preferred height in the
                  // enclosing splitter, so that the cell keeps room for the bar.
                  if(scrollBarHeight > 0 && split.getBottomComponent().getParent() instanceof NeSplitPane)
                  {
                     ((NeSplitPane)split.getBottomComponent().getParent()).setMaxCellPrefHeightBottom(
                        (int)(split.getBottomComponent().getPreferredSize().getHeight()) + scrollBarHeight);
                  }
                  Dimension prefDim = split.getBottomComponent().getPreferredSize();
                  location = (int)(myDim.getHeight() - prefDim.getHeight()
                     - split.getDividerSize() - split.getInsets().top 
                     - split.getInsets().bottom - 1 - (double)scrollBarHeight);
                  if(location < 0)
                  {
                     location = myDim.height / 2;
                  }
                  // A hidden divider leaves out the divider size, but the top component never gets
                  // less than its preferred height.
                  if(split.getDividerSize() == 0)
                  {
                     location = (int)(myDim.getHeight() - split.getBottomComponent().getPreferredSize().getHeight()
                        - 1 - scrollBarHeight - split.getInsets().top - split.getInsets().bottom);
                     if(location < split.getTopComponent().getPreferredSize().getHeight())
                     {
                        location = (int)split.getTopComponent().getPreferredSize().getHeight();
                     }
                  }
                  split.setInitialDividerLocation(location);
               }
               // Two rows: the bottom pane keeps its preferred height only when the paging pane
               // lies in the first row; otherwise location keeps whatever an earlier branch or
               // pane left in it.
               if(this.rows == 2)
               {
                  int scrollBarHeight = 0;
                  Component bottomComp = split.getBottomComponent();
                  if(bottomComp instanceof JScrollPane)
                  {
                     scrollBarHeight =
                        ((JScrollPane)bottomComp).getHorizontalScrollBar().getHeight();
                  }
                  int bottomPrefHeight = (int)split.getBottomComponent().getPreferredSize().getHeight();
                  if(this.pagingPaneNo <= this.columns)
                  {
                     location = (int)(myDim.getHeight() 
                        - bottomPrefHeight - scrollBarHeight - 1.0
                        - split.getInsets().top - split.getInsets().bottom);
                  }
                  split.setInitialDividerLocation(location);
               }
            }
            else
            {
               /* 
                * The left part in each column receives a DividerLocation
                */
               if(j % this.columns == 1)
               {
                  // Other modes only set the first pane of each row, to the left component's
                  // preferred width; with one column j % columns is always 0, so no pane is set
                  // here.
                  location = (int)split.getLeftComponent().getPreferredSize().getWidth();
                  split.setInitialDividerLocation(location);
               }
            }
         }
         catch(Exception ex)
         {
         }
         
         
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
      // New locations make any saved pane dimensions stale, so doLayout restores nothing until
      // savePaneDimensions runs again.
      this.paneDimensionsSaved = false;
      this.dividersInitialized = true;
   }

   /*
    * Corrects DividerLocations which are bigger than the
    * maximum cell values.
    */
   public void checkDividerLocations()
   {
      // Refreshes the cell maxima first. For a horizontal root, each column divider is then
      // clamped to its left cell's limit; after a switch to one row the unclamped location is
      // applied again, and the clamped one is written only when the limit exceeds 32766. A
      // vertical root gets the top component's preferred height.
      int bottomPrefHeight = 0;
      int leftPrefWidth = 0;
      int rightPrefWidth = 0;
      int rightMaxWidth = 0;
      int leftMaxWidth = 0;
      NeSplitPane split;
      this.setMaxCellValues();
      Container parent = this.getParent();
      Dimension myDim = this.getSize();
      if(this.splitPanes == null) return;
      if(this.splitPanes.size() == 0) return;

      while(parent != null && parent.getParent() instanceof NeSplitPane)
      {
         parent = parent.getParent();
         
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
      if(parent == null)
      {
         parent = this;
      }

      split = (NeSplitPane)this.splitPanes.get(0);
      if(split != null)
      {
         if(split.getOrientation() == NeSplitPane.HORIZONTAL_SPLIT)
         {
            // i counts columns from 1 and splitNo trails it by one, so both address the same
            // splitter.
            for(int splitNo = 0, i = 1; i < this.columns; splitNo++, i++) 
            {
               split = (NeSplitPane)this.splitPanes.get(i - 1);
               Component left = split.getLeftComponent();
               Component right = split.getRightComponent();
               leftPrefWidth = (int)left.getPreferredSize().getWidth() + 1;
               leftMaxWidth = (int)left.getMaximumSize().getWidth() + 1;
               rightPrefWidth = (int)right.getPreferredSize().getWidth() + 1;
               rightMaxWidth = (int)right.getMaximumSize().getWidth() + 1;
               // The limit is the larger of the left component's preferred and maximum width, each
               // plus one.
               int prefWidth = leftPrefWidth;
               int maxWidth = leftMaxWidth;
               if(prefWidth > maxWidth)
               {
                  maxWidth = prefWidth;
               }
               split = this.safeSplitPane(splitNo);
               if(split == null) return;
               int actLocation = -1;
               int divLocation = split.getDividerLocation();
               int lastDivLocation = split.getLastDividerLocation();
               // Grids with more than two panes, and splitters without a previous location, start
               // from the current location; a two-pane grid starts from the previous one.
               if(this.rows * this.columns > 2 || lastDivLocation < 1)
               {
                  actLocation = divLocation;
                  if(NeScreenManager.loopFlag!= 0)
                  {
                     actLocation = lastDivLocation;
                  }
               }
               else
               {
                  actLocation = lastDivLocation;
               }
               /*
                * Set the DividerLocation anew after the grid
                * was changed from one or two rows.
                */
               if(this.previousRows != -1 && this.rows == 1)
               {
                  // Setting one pixel less and then the value itself makes the splitter see a
                  // change even when the value equals the current location.
                  if(this.previousRows == 1 ||
                     (this.previousRows == 2 && this.columns == 2))
                  {
                     split.setDividerLocation(actLocation - 1);
                     split.setDividerLocation(actLocation);
                  }
               }
               // -1 (no location yet) or anything beyond the limit is replaced by the limit; with
               // a limit of 301, a location of 350 becomes 301.
               if(actLocation > maxWidth || actLocation == -1)
               {
                  actLocation = maxWidth;
               }
               if(maxWidth > 32766)
               {
                  split.setDividerLocation(actLocation - 1);
                  split.setDividerLocation(actLocation);
               }
               
               /*------ ------*/
               if(NeScreenManager.loopFlag!=0) break;
            }
         }
         else
         {
            this.getSplitPane(1);
            // Vertical root: the top component gets its preferred height and, with more than two
            // rows, so does the bottom component of the splitter at innerSplitCount - 1.
            Component top = split.getTopComponent();
            int topHeight = top.getPreferredSize().height;
            split.setDividerLocation(topHeight);
            /*
             * The bottom pane has to be resized
             * just as the top pane
             */
            if(this.rows > 2)
            {
               NeSplitPane rightBottomSplit =
                  (NeSplitPane)this.splitPanes.get(this.innerSplitCount - 1);
               Component bottomComp = rightBottomSplit.getBottomComponent();
               Dimension prefDim = bottomComp.getPreferredSize();
               bottomPrefHeight = prefDim.height;
               int location = rightBottomSplit.getHeight() - bottomPrefHeight;
               rightBottomSplit.setDividerLocation(location);
            }
         }
      }
   }
   
   /**
    * Applies the saved divider locations, including those of the first-level splitters and the
    * main divider.
    */
   public void resetDividerLocations()
   {
      this.applyDividerLocations(true);
   }
   
   /*
    * A value of 1 resets the DividerLocations without
    * restoring the main dividers
    */
   public void resetDividerLocations(int boolInitialValues)
   {
      // A value of 1 skips the first-level splitters entirely; every other value behaves like the
      // no-argument version.
      boolean boolStoredValues = true;

      if(boolInitialValues == 1) boolStoredValues = false;
      this.applyDividerLocations(boolStoredValues);
   }
   
   // Main method to set all DividerLocations and to 
   // prevent deformations in the several panes
   private void applyDividerLocations(boolean boolRestoreDividers)
   {
      // Does nothing until setDividerLocations has run and while allowDividerReset is off. With
      // boolRestoreDividers false only the per-pane splitters are set, and an exception in one
      // pane is swallowed before the next pane is handled.
      Container parent = null;
      Dimension myDim = null;
      NeSplitPane split;
      if(!this.dividersInitialized)
      {
         return;
      }
      if(!this.allowDividerReset)
      {
         return;
      }
      parent = this.getParent();
      int numberOfPanes = this.rows * this.columns;
      myDim = this.getSize();

      if(this.splitPanes == null) return;
      if(this.splitPanes.size() == 0) return;
      /*
       * If only one pane is displayed quit
       * with a validation
       */
      if(numberOfPanes < 2)
      {
         // One pane means a plain JPanel, so there is no divider to set and the panel is only
         // validated.
         if(this.splitPanes.get(0) != null)
         {
            ((JPanel)this.splitPanes.get(0)).validate();
         }
         return;
      }

      while(parent != null && parent.getParent() instanceof NeSplitPane)
      {
         parent = parent.getParent();
         if(NeScreenManager.loopFlag!=0) break;
      }
      if(parent == null)
      {
         parent = this;
      }

      /*
       * Now the first level.
       */
      NeSplitPane rootSplit = (NeSplitPane)this.splitPanes.get(0);
      split = rootSplit;
      if(split != null && boolRestoreDividers)
      {
         if(split.getOrientation() == NeSplitPane.HORIZONTAL_SPLIT)
         { 
            // Each column divider starts from its saved left size, limited by the largest of the
            // left component's preferred, maximum and preferred cell width, each plus one.
            for(int splitNo = 0; splitNo < this.columns - 1; splitNo++)
            {
               split = this.safeSplitPane(splitNo);
               if(split != null)
               {
                  int leftPrefWidth = (int)split.getLeftComponent().getPreferredSize().getWidth() + 1;
                  int maxWidth = (int)split.getLeftComponent().getMaximumSize().getWidth() + 1;
                  int leftPrefCellWidth = split.getLeftPrefCellWidth() + 1;
                  int rightPrefWidth = (int)split.getRightComponent().getPreferredSize().getWidth() + 1;
                  int rightMaxWidth = (int)split.getRightComponent().getMaximumSize().getWidth() + 1;
                  if(leftPrefWidth > maxWidth)
                  {
                     maxWidth = leftPrefWidth;
                  }
                  if(leftPrefCellWidth > maxWidth)
                  {
                     maxWidth = leftPrefCellWidth;
                  }
                  int actLocation = split.getLastTopOrLeftSize();
                  // A hidden divider uses the larger of preferred width and preferred cell width
                  // instead of the saved size.
                  if(split.getDividerSize() == 0)
                  {
                     if(leftPrefWidth > leftPrefCellWidth)
                     {
                        actLocation = leftPrefWidth;
                        if(NeScreenManager.loopFlag != 0)
                        {
                           actLocation = leftPrefCellWidth;
                        }
                     }
                     else
                     {
                        actLocation = leftPrefCellWidth;
                     }
                  }
                  // An unset (-1) or oversized location falls back to the limit.
                  if(actLocation > maxWidth || actLocation == -1)
                  {
                     actLocation = maxWidth;
                  }
                  NeSplitPane prevSplit = null;
                  int prevLocation = -1;
                  int prevLastLocation = -1;
                  int lastLocation = -1;
                  int location = -1;
                  // Only splitters after the first have a left neighbour whose current and
                  // previous locations tell how that neighbour moved.
                  if(splitNo > 0)
                  {
                     prevSplit = (NeSplitPane)this.splitPanes.get(splitNo - 1);
                     prevLocation = prevSplit.getDividerLocation();
                     prevLastLocation = prevSplit.getLastDividerLocation();
                     lastLocation = split.getLastDividerLocation();
                     location = split.getDividerLocation();
                  }
                  /*
                   * Follow the movement of the previous divider
                   * if that divider is not visible
                   */
                  if(splitNo > 0 && prevSplit.getDividerSize() == 0)
                  {
                     // If the neighbour grew, this splitter shrinks by the same amount and the
                     // main divider moves left by a quarter of it: a neighbour going from 200 to
                     // 300 turns a location of 400 into 300 and a main divider at 500 into 475.
                     if(((location >= lastLocation && lastLocation >= 0)
                        || (prevLocation > prevLastLocation && prevLastLocation >= 0))
                        && split.getLocation().x > this.lastLocationX
                        || (prevLocation > prevLastLocation && lastLocation != location
                        && lastLocation >= 0 && prevLastLocation >= 0))
                     {
                        if(this.lastZoomMode == 0)
                        {
                           this.lastZoomMode = 1;
                        }
                        actLocation = actLocation - Math.abs(prevLocation - prevLastLocation);
                        this.mainDividerLocation -= Math.abs(prevLocation - prevLastLocation) / 4;
                        this.lastLocationX = split.getLocation().x;
                     }
                     else
                     {
                        // A neighbour that stood still ends a shrink phase: the main divider
                        // returns to this splitter's previous location less dividerCorrection, so
                        // 250 with a correction of 8 gives 242. The zoom mode is cleared either
                        // way.
                        if(prevLocation == prevLastLocation && prevLocation != -1
                           && prevLastLocation != -1 && lastLocation != -1)
                        {
                           int correctedLocation = lastLocation - this.dividerCorrection * this.lastZoomMode;
                           if(correctedLocation > 1 && this.lastZoomMode == 1)
                           {
                              this.mainDividerLocation = correctedLocation;
                           }
                           this.lastZoomMode = 0;
                        }
                        // A neighbour that moved left widens this splitter by the same amount and
                        // moves the main divider right by half of it: from 300 to 200, a location
                        // of 400 becomes 500 and a main divider at 500 becomes 550.
                        if(prevLocation < prevLastLocation)
                        {
                           actLocation = actLocation + Math.abs(prevLastLocation - prevLocation);
                           this.lastZoomMode = -1;
                           this.mainDividerLocation += Math.abs(prevLocation - prevLastLocation) / 2;
                           this.lastLocationX = prevLocation - 1;
                        }
                     }
                  }

                  // With a hidden first divider the main divider number moves from 0 to 1, but a
                  // two-column grid in mode 1 always uses splitter 0.
                  if(splitNo == 0 && this.mainDividerNo == 0 && split.getDividerSize() == 0)
                  {
                     this.mainDividerNo = 1;
                  }
                  if(this.layoutMode == 1 && this.columns == 2)
                  {
                     this.mainDividerNo = 0;
                  }
                  /*
                   * The main divider gets the location set from outside
                   */
                  if(splitNo == this.mainDividerNo && this.mainDividerLocation > -1)
                  {
                     // The main divider takes mainDividerLocation, capped at the limit;
                     // resetDividerLocation is used except in a two-pane grid.
                     if(this.mainDividerLocation > maxWidth)
                     {
                        split.resetDividerLocation(maxWidth);
                     }
                     else if(numberOfPanes == 2)
                     {
                        split.setDividerLocation(this.mainDividerLocation, false);
                     }
                     else
                     {
                        split.resetDividerLocation(this.mainDividerLocation);
                     }
                  }
                  else
                  {
                     // Other splitters take actLocation, except in a two-pane grid, where
                     // mainDividerLocation is applied instead.
                     if(numberOfPanes == 2)
                     {
                        split.setDividerLocation(this.mainDividerLocation, false);
                        if(NeScreenManager.loopFlag!=0)
                        {
                           split.setDividerLocation(actLocation, false);
                        }
                     }
                     else
                     {
                        split.setDividerLocation(actLocation, false);
                     }
                  }
                  split.revalidate();
                  // In a single row the divider is set one pixel left and then one pixel right of
                  // the target, revalidating each time, so it ends at actLocation + 1; for 300
                  // that is 299 and then 301.
                  if(this.rows == 1)
                  {
                     split.setDividerLocation(actLocation - 1, false);
                     split.revalidate();
                     split.setDividerLocation(actLocation + 1, false);
                     split.revalidate();
                  }
               }
            }
         }
         else
         {
            this.getSplitPane(1);
            // Vertical root: the top component gets its preferred height. The bottom splitter at
            // innerSplitCount - 1 is sized as well for more than two rows, or for two rows with a
            // visible divider.
            split.setDividerLocation(split.getTopComponent().getPreferredSize().height, false);
            if(this.rows > 2 || (this.rows == 2 && split.getDividerSize() > 0))
            {
               /*
                * The bottom pane has to be resized
                * just as the top pane
                */
               NeSplitPane rightBottomSplit =
                  (NeSplitPane)this.splitPanes.get(this.innerSplitCount - 1);
               Component bottomComp = rightBottomSplit.getBottomComponent();
               Dimension prefDim = bottomComp.getPreferredSize();
               int location = rightBottomSplit.getHeight() - prefDim.height;
               rightBottomSplit.setDividerLocation(location, false);
            }
         }
      }

      /* 
       * The next level defines the pane dimensions itself.
       */
      for(int j = 1; j <= numberOfPanes; j++)
      {
         split = this.getSplitPane(j);
         if(j == 9)
         {
            this.ninthPaneCounter++;
         }
         int actLocation = -1;
         // The height of the pane's own horizontal bar is reserved below its content in the
         // bottom-row calculations; it stays 0 when the pane has no component or no scroll pane.
         Component mainComponent = this.getComponentViaPaneNo(j);
         int scrollBarHeight = 0;
         if(mainComponent != null)
         {
            JScrollPane mainScrollPane = this.getScrollPaneFromComponent(mainComponent);
            if(mainScrollPane != null)
            {
               scrollBarHeight = mainScrollPane.getHorizontalScrollBar().getHeight();
            }
         }

         try
         {
            if(this.layoutMode == 1)
            {
               // First row: start from the saved top size. The cap is the left component's maximum
               // height, replaced by the preferred cell height above 32766, and then raised to the
               // top's preferred height and the preferred cell height.
               if(j <= this.columns)
               {
                  actLocation = split.getLastTopOrLeftSize();
                  int topPrefHeight = (int)split.getTopComponent().getPreferredSize().getHeight();
                  int topMaxHeight = (int)split.getLeftComponent().getMaximumSize().getHeight();
                  int topPrefCellHeight = split.getTopPrefCellHeight();
                  if(topMaxHeight > 32766) topMaxHeight = topPrefCellHeight;
                  if(topPrefHeight > topMaxHeight) topMaxHeight = topPrefHeight;
                  if(topPrefCellHeight > topMaxHeight) topMaxHeight = topPrefCellHeight;
                  // A preferred cell height above the component's own, or a hidden divider,
                  // replaces the saved size with the cell height plus insets and one pixel; the
                  // hidden case also sets it as the initial location.
                  if(split.getTopPrefCellHeight() > 
                     (int)split.getTopComponent().getPreferredSize().getHeight())
                  {
                     actLocation = split.getTopPrefCellHeight() 
                        + split.getInsets().top + split.getInsets().bottom + 1;
                  }
                  if(split.getDividerSize() == 0)
                  {
                     actLocation = split.getTopPrefCellHeight() 
                        + split.getInsets().top + split.getInsets().bottom + 1;
                     if(this.tSystems)
                     {
                       split.setInitialDividerLocation(actLocation);
                       if(NeScreenManager.loopFlag != 0)
                       {
                          split.setInitialDividerLocation(actLocation);
                       }
                     }
                     else
                     {
                        split.setInitialDividerLocation(actLocation);
                     }
                  }
                  /*
                   * Prevent a pane from being too high
                   */
                  if(actLocation >= topMaxHeight)
                  {
                     // A location at or above the cap becomes the cap plus one, so 400 with a cap
                     // of 350 becomes 351.
                     actLocation = topMaxHeight + 1;
                  }
                  split.setDividerLocation(actLocation, false);
               }
               /*
                * The last pane of the grid
                */
               if((this.rows >= 2) && j == numberOfPanes)
               {
                  // Normally the bottom keeps its saved size: a 600-pixel panel with a saved
                  // bottom of 100 puts the divider at 500.
                  actLocation = (int)(myDim.getHeight() - split.getLastBottomOrRightSize());
                  Dimension topDim = split.getTopComponent().getPreferredSize();
                  Dimension bottomDim = split.getBottomComponent().getPreferredSize();
                  int topPrefHeight = (int)topDim.getHeight();
                  int bottomPrefHeight = (int)bottomDim.getHeight();
                  // With a hidden divider or no saved size, the bottom gets its preferred height
                  // and bar, two pixels more if nothing was saved. Two rows follow the paging pane
                  // rule; with more rows, bottom-row splitters get the value at once and others
                  // get 1 before the final set below.
                  if(split.getDividerSize() == 0 || split.getLastBottomOrRightSize() == -1)
                  {
                     actLocation = (int)(myDim.getHeight() - bottomPrefHeight
                        - scrollBarHeight - 1.0
                        - split.getInsets().top - split.getInsets().bottom);
                     if(split.getLastBottomOrRightSize() == -1)
                     {
                        actLocation -= 2;
                     }
                     if(this.rows == 2)
                     {
                        if(this.pagingPaneNo <= this.columns)
                        {
                           actLocation = (int)(myDim.getHeight() 
                              - bottomPrefHeight - scrollBarHeight
                              - 1.0 - split.getInsets().top - split.getInsets().bottom);
                        }
                        else
                        {
                           actLocation = topPrefHeight;
                        }
                     }
                     else if(split.getPanePosition() == NeSplitPane.NE_BOTTOM_ROW)
                     {
                        split.setDividerLocation(actLocation, false);
                     }
                     else
                     {
                        split.setDividerLocation(1, false);
                     }
                  }
                  else if(actLocation < (int)(myDim.getHeight() 
                     - scrollBarHeight - split.getBottomComponent().getPreferredSize().getHeight()))
                  {
                     // If the saved bottom is taller than its component needs, the divider moves
                     // down so the bottom keeps just its preferred height and bar: height 600,
                     // saved bottom 300, preferred 150, bar 15 and divider 5 give 429 instead of
                     // 300.
                     actLocation = (int)(myDim.getHeight() 
                        - scrollBarHeight - split.getBottomComponent().getPreferredSize().getHeight()
                        - split.getDividerSize() - split.getInsets().top - split.getInsets().bottom
                        - 1.0);
                     rootSplit.validate();
                  }
                  split.setDividerLocation(actLocation, false);
               }
               // First pane of each row: the value here is not applied. It only seeds actLocation,
               // capped at the left component's preferred width, for the unset check that follows;
               // with two rows it is replaced by the paging pane rule.
               if(j % this.columns == 1)
               {
                  actLocation = split.getLastBottomOrRightSize();
                  if(actLocation > split.getLeftComponent().getPreferredSize().getWidth())
                  {
                     actLocation = (int)split.getLeftComponent().getPreferredSize().getWidth();
                  }
                  if(this.rows == 2)
                  {
                     int topPrefHeight = (int)split.getTopComponent().getPreferredSize().getHeight();
                     int bottomPrefHeight = (int)split.getBottomComponent().getPreferredSize().getHeight();
                     if(this.pagingPaneNo <= this.columns)
                     {
                        actLocation = (int)(myDim.getHeight() 
                           - bottomPrefHeight - scrollBarHeight
                           - 1.0 - split.getInsets().top - split.getInsets().bottom);
                        if(NeScreenManager.loopFlag != 0)
                        {
                           actLocation = topPrefHeight;
                        }
                     }
                     else
                     {
                        actLocation = topPrefHeight;
                     }
                  }
               }
               /*
                * Panes below the second row without a location yet
                */
               if(actLocation == -1 && j > 2 * this.columns)
               {
                  // The top gets what is left above the bottom's preferred height and bar, capped
                  // at the preferred cell height and two pixels less if nothing was saved; setting
                  // 1 first makes the splitter see a change.
                  int bottomPrefHeight = (int)split.getBottomComponent().getPreferredSize().getHeight();
                  int topPrefHeight = (int)(myDim.getHeight() 
                     - bottomPrefHeight - scrollBarHeight
                     - 1.0 - split.getInsets().top - split.getInsets().bottom);
                  if(topPrefHeight > split.getTopPrefCellHeight())
                  {
                     topPrefHeight = split.getTopPrefCellHeight();
                  }
                  if(split.getLastBottomOrRightSize() == -1)
                  {
                     topPrefHeight -= 2;
                  }
                  split.setDividerLocation(1, false);
                  split.setDividerLocation(topPrefHeight, false);
               }
            }
            else
            {
               // Other modes, single column, last row, hidden divider: with two rows, a shorter
               // bottom keeps its preferred height, otherwise the top gets its preferred height.
               // With more rows the divider moves up by the bar height.
               if(j > numberOfPanes - this.columns && this.rows > 1 && this.columns == 1
                  && split.getDividerSize() == 0)
               {
                  int topPrefHeight = (int)split.getTopComponent().getPreferredSize().getHeight();
                  int bottomPrefHeight = (int)split.getBottomComponent().getPreferredSize().getHeight();
                  if(this.rows == 2)
                  {
                     if(bottomPrefHeight < topPrefHeight)
                     {
                        actLocation = this.getSize().height - split.getBottomComponent().getPreferredSize().height - scrollBarHeight - 1 -
                           split.getInsets().top - split.getInsets().bottom;
                     }
                     else
                     {
                        actLocation = topPrefHeight;
                        if(NeScreenManager.loopFlag != 0)
                        {
                           actLocation = split.getDividerLocation() - scrollBarHeight;
                        }
                     }
                  }
                  else
                  {
                     actLocation = split.getDividerLocation() - scrollBarHeight;
                  }
                  split.setDividerLocation(actLocation, false);
                  split.revalidate();
               }
               if(j % this.columns == 1)
               {
                  int leftPrefWidth = (int)split.getLeftComponent().getPreferredSize().getWidth();
                  actLocation = leftPrefWidth;
               }
            }
         }
         catch(Exception ex)
         {
         }

         /*------ ------*/
         if(NeScreenManager.loopFlag !=0) break;
      }
   }

   /*
    * Converts a pane number (counted from 1 in reading order)
    * into the internal numbering of the current division mode
    */
   private int toGridIndex(int paneNo) 
   {
      // Mode 1 renumbers panes column by column, from the bottom row upwards: with 2 rows and 3
      // columns, pane 1 becomes 2, pane 4 becomes 1 and pane 5 becomes 3. Other modes keep the
      // number.
      if(this.layoutMode == 1)
      {
         // rowNo is the 1-based row, rounded up: pane 5 of 3 columns is in row (5 + 2) / 3 = 2,
         // and columnNo is 5 - 3 = 2.
         int rowNo = (paneNo + this.columns - 1)/this.columns;
         int columnNo = paneNo - ((rowNo - 1)*this.columns);
         return ((columnNo - 1) * this.rows + (this.rows + 1 - rowNo));
      }
      return paneNo;
   }

   /*
    * Converts an internal pane number into the index
    * of its split pane (counted from 0)
    */
   private int toSplitIndex(int paneNo) 
   {
      int splitNo = paneNo;
      if(this.layoutMode == 1)
      {
         // The formula reduces to paneNo + innerSplitCount - 1 - paneNo / rows, so the grid
         // indexes of one column share a splitter: with 2 rows and 3 columns, indexes 1 and 2 map
         // to splitter 2, 3 and 4 to splitter 3, and 5 and 6 to splitter 4.
         splitNo = (paneNo / this.rows)*this.rows 
            + (paneNo % this.rows)
            + (this.innerSplitCount - 1) - (paneNo/this.rows);
      }
      else
      {
         // A single row maps pane n to splitter n - 1, but the last pane shares the splitter of
         // the pane before it as its right component; for 3 columns, panes 1, 2 and 3 use
         // splitters 0, 1 and 1.
         if(this.rows == 1)
         {
            splitNo = paneNo - 1;
            if(paneNo == this.columns && this.columns > 1)
            {
               splitNo = paneNo - 2;
            }
         }
         else
         {
            // Several rows use the same reduction, with columns in place of rows.
            splitNo = (paneNo / this.columns)*this.columns 
               + (paneNo % this.columns)
               + (this.innerSplitCount - 1) - (paneNo/this.columns);
         }
      }
      
      /*
       * Workaround for rows = 1 or columns = 1
       */
      if((this.rows == 1 || this.columns == 1) && paneNo == 1)
      {
         // Pane 1 of a single row or column always lives in the root splitter.
         splitNo = 0;
      }
      return splitNo;
   }

   /**
    * Wraps comp in a new borderless JScrollPane, registers its two bars at index paneNo - 1 and
    * puts the scroll pane into the splitter slot of paneNo. A single-pane grid called with pane
    * number 0 adds it to the plain panel instead; other numbers outside 1 to rows * columns do
    * nothing.
    */
   private void placeComponent(Component comp, int paneNo)
   {
      JScrollPane scrollPane = null;
      this.lastAddedPaneNo = -1;
      this.lastAddedPaneSlot = -1;
      int splitNo = 0;
      int gridIndex = -1;
      NeSplitPane split = null;
      NeScrollPaneUI scrollPaneUI = null;
      if(paneNo > 0 && paneNo <= this.rows * this.columns)
      {
         split = this.getSplitPane(paneNo);
         if(this.tSystems)
         {
            split.setTSystems(true);
         }
         if(scrollPane == null)
         {
            scrollPane = new JScrollPane();
            // Only the last row gets NeScrollPaneUI, and its NeViewComponent panes (every last-row
            // pane on macOS) also get a viewport layout of their own.
            if(paneNo > (this.rows * this.columns) - this.columns )
            {
               if(comp instanceof NeViewComponent || macOs)
               {
               // Keeps the viewport from running past the view's right end by adjusting only x;
               // the vertical view position is passed through unchanged.
               ViewportLayout viewLayout = new ViewportLayout()
               {
                  public void layoutContainer(Container parent) 
                  {
                     JViewport vp = (JViewport)parent;
                     Component view = vp.getView();
                     Scrollable sv = null;
                     if(view == null) 
                     {
                        return;
                     }
                     if(view instanceof Scrollable)
                     {
                        sv = (Scrollable)view;
                     }
                     vp.getInsets();
                     Dimension viewPrefSize = view.getPreferredSize();
                     Dimension vpSize = vp.getSize();
                     // The viewport size, converted into view coordinates, is what gets compared
                     // with the view width.
                     Dimension myVpSize = vp.toViewCoordinates(vpSize);
                     Dimension newViewSize = new Dimension(viewPrefSize);
                     // A Scrollable view that tracks the viewport width or height is stretched to
                     // it.
                     if(sv != null) 
                     {
                        if(sv.getScrollableTracksViewportWidth()) 
                        {
                           newViewSize.width = vpSize.width;
                        }
                        if(sv.getScrollableTracksViewportHeight()) 
                        {
                           newViewSize.height = vpSize.height;
                        }
                     }
                     Point p = vp.getViewPosition();
                     if(sv == null 
                        || vp.getParent() == null
                        || vp.getParent().getComponentOrientation().isLeftToRight()) 
                     {
                        // Left-to-right, or no Scrollable view: if the visible part would extend
                        // past the view, x moves back, so a view 800 wide in a 300-wide viewport
                        // at x 600 goes to 500.
                        if(p.x + myVpSize.width > newViewSize.width) 
                        {
                           p.x = Math.max(0, newViewSize.width - myVpSize.width);
                        }
                     }
                     else 
                     {
                        // Right-to-left: a view narrower than the viewport gets a negative x,
                        // which lines it up with the viewport's right edge; otherwise x is kept
                        // between 0 and the view width minus the viewport width.
                        if(myVpSize.width > newViewSize.width) 
                        {
                           p.x = newViewSize.width - myVpSize.width;
                           if(NeScreenManager.loopFlag!=0)
                           {
                                 p.x = Math.max(0, Math.min(newViewSize.width-myVpSize.width, p.x));
                           }
                        } 
                        else 
                        {
                           p.x = Math.max(0, Math.min(newViewSize.width-myVpSize.width, p.x));
                        }
                     }
                     if(sv == null) 
                     {
                        /*
                         * If it's not a scrollable view
                         * then change its view size to 
                         * be at least as big as the viewport.
                         */
                        if(p.x == 0 && vpSize.width > viewPrefSize.width) 
                        {
                           newViewSize.width = vpSize.width;
                        }
                        if(p.y == 0 && vpSize.height > viewPrefSize.height) 
                        {
                           newViewSize.height = vpSize.height;
                        }
                     }
                     vp.setViewPosition(p);
                     vp.setViewSize(newViewSize);
                  }
               };
               scrollPane.getViewport().setLayout(viewLayout);
               }
               scrollPaneUI = new NeScrollPaneUI();
               scrollPane.setUI(scrollPaneUI);
            }
            scrollPane.setBorder(null);
            scrollPane.setViewportView(comp);
            // A NeViewComponent gets the UI's viewport change listener only when NeScrollPaneUI
            // was installed, which is the last row.
            if(comp instanceof NeViewComponent && scrollPaneUI != null)
            {
               scrollPaneUI.setScrollPane(scrollPane);
               ChangeListener changeListener = null;
               changeListener = scrollPaneUI.createViewportChangeListener();
               scrollPane.getViewport().addChangeListener(changeListener);
            }
         }
         /*
          * Do not let the ScrollPane be much wider
          * than its component
          */
         Dimension compPrefSize = scrollPane.getPreferredSize();
         Dimension innerCompPrefSize = comp.getPreferredSize();
         // A difference above 20 pixels narrows the scroll pane to the component's width: with a
         // component 100 wide, a pane preferring 125 is set to 100, while one preferring 120 is
         // left as it is.
         if(compPrefSize.width - innerCompPrefSize.width > 20)
         {
            scrollPane.setPreferredSize(new Dimension(innerCompPrefSize.width, compPrefSize.height));
         }
         scrollPane.getViewport().setBackground(comp.getBackground());
         int incrementH = 50;
         int unitIncrement = 10;
         scrollPane.getViewport().setOpaque(true);
         // Blit mode copies the already visible area when scrolling, instead of repainting all of
         // it.
         scrollPane.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);

         /*
          * Panes without an own vertical ScrollBar get a
          * NeBoundedRangeModel which takes over the listeners
          * of the old model
          */
         if(paneNo % this.columns == 0 || this.alwaysShowScrollBars)
         {
            // Only the last pane of each row shows a vertical bar, and those bars report to
            // adjustmentValueChanged directly.
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            if(adjustmentListening)
            {
               scrollPane.getVerticalScrollBar().addAdjustmentListener(this);
            }
         }
         else
         {
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            Object vert = scrollPane.getVerticalScrollBar().getModel();
            // The old model must be a DefaultBoundedRangeModel; its change listeners move to the
            // new model along with this panel, and the bar is handed over so that stateChanged can
            // name it as event source.
            EventListener[] events = ((DefaultBoundedRangeModel)vert).getListeners(ChangeListener.class);
            NeBoundedRangeModel neJScrollbarModel = new NeBoundedRangeModel();
            for(int i = 0; i < events.length; i++)
            {
               neJScrollbarModel.addChangeListener((ChangeListener)events[i]);
               /*------ ------*/
               if(NeScreenManager.loopFlag!=0) break;
            }
            neJScrollbarModel.addChangeListener(this);
            neJScrollbarModel.setPatchedScrollBar(scrollPane.getVerticalScrollBar());
            scrollPane.getVerticalScrollBar().setModel(neJScrollbarModel);
         }
         JScrollBar bar = scrollPane.getHorizontalScrollBar();
         bar.setUnitIncrement(unitIncrement);
         // Vector.add at an index inserts, and the index may not exceed the current size, which is
         // why panes must be placed in ascending order from 1 into emptied vectors.
         horizontalScrollBars.add(paneNo - 1, bar);
         bar = scrollPane.getVerticalScrollBar();
         bar.setUnitIncrement(unitIncrement);
         verticalScrollBars.add(paneNo - 1, bar);

         // Only the last row shows horizontal bars; upper rows get a patched model like the hidden
         // vertical bars.
         if(paneNo > ((this.rows * this.columns) - this.columns) || this.alwaysShowScrollBars)
         {
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            if(adjustmentListening)
            {
               scrollPane.getHorizontalScrollBar().addAdjustmentListener(this);
            }
         }
         else
         {
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            Object horz = scrollPane.getHorizontalScrollBar().getModel();
            EventListener[] events = ((DefaultBoundedRangeModel)horz).getListeners(ChangeListener.class);
            NeBoundedRangeModel neJScrollbarModel = new NeBoundedRangeModel();
            for(int i = 0; i < events.length; i++)
            {
               neJScrollbarModel.addChangeListener((ChangeListener)events[i]);
               /*------ ------*/
               if(NeScreenManager.loopFlag!=0) break;
            }
            neJScrollbarModel.addChangeListener(this);
            neJScrollbarModel.setPatchedScrollBar(scrollPane.getHorizontalScrollBar());
            scrollPane.getHorizontalScrollBar().setModel(neJScrollbarModel);
         }
         // Mode 1, or a single column: first-row panes go to the top slot and lower panes to the
         // bottom.
         if(this.layoutMode == 1 
            || this.columns == 1)
         {
            if(this.columns == 1)
            {
               /*
                * With only one column the first pane keeps
                * the previous top component as bottom component
                * if that one is a NeSplitPane
                */
               if(paneNo < this.rows)
               {
                  // In one column every pane but the last takes the top slot; if pane 1's splitter
                  // holds a nested splitter in its top slot, that splitter moves to the bottom so
                  // the scroll pane can take the top.
                  Component topPart = split.getTopComponent();
                  Component bottomPart = split.getBottomComponent();
                  split.setTopComponent(scrollPane);
                  if(paneNo != 1)
                  {
                     return;
                  }
                  else
                  {
                     if(topPart instanceof NeSplitPane)
                     {
                        split.setBottomComponent(topPart);
                     } 
                     else 
                     {
                        split.setBottomComponent(bottomPart);
                     }
                     return;
                  }
               }
               split.setBottomComponent(scrollPane);
               return;
            }
            if(paneNo <= this.columns)
            {
               split.setTopComponent(scrollPane);
               return;
            }
            split.setBottomComponent(scrollPane);
            return;
         }
         // Single row: the same pattern with left and right; pane 1 moves a nested splitter from
         // its left slot to the right, and the last pane goes right of the splitter it shares.
         if(this.rows == 1)
         {
            if(paneNo < this.columns)
            {
               Component leftPart = split.getLeftComponent();
               Component rightPart = split.getRightComponent();
               split.setLeftComponent(scrollPane);
               if(paneNo != 1)
               {
                  return;
               }
               if(leftPart instanceof NeSplitPane)
               {
                  split.setRightComponent(leftPart);
               }
               else
               {
                  split.setRightComponent(rightPart);
               }
               return;
            }
            split.setRightComponent(scrollPane);
            return;
         }
         /*
          * The last pane of a row is placed right
          */
         if(paneNo % this.columns == 0)
         {
            split.setRightComponent(scrollPane);
            return;
         }
         split.setLeftComponent(scrollPane);
         return;
      }
      else if(this.rows * this.columns == 1)
      {
         /*
          * A single pane is placed in the plain panel
          */
         JPanel spareFrame = (JPanel)this.splitPanes.get(0);
         JScrollPane spareScrollPane = new JScrollPane(comp);
         spareScrollPane.setBorder(null);
         spareFrame.add(spareScrollPane);
      }
   }

   // get the ScrollPane which is embedded in a split pane
   private JScrollPane getScrollPane(int paneNo)
   {
      // Picks the slot by the same rule placeComponent uses, top or bottom in mode 1 and left or
      // right otherwise; a single-pane grid reads the plain panel's first child for any number.
      // Returns null when the slot holds no JScrollPane.
      Component comp = null;
      NeSplitPane split = null;
      JScrollPane scrollPane = null;
      if(paneNo > 0 && paneNo <= this.rows * this.columns && this.rows * this.columns > 1)
      {
         split = this.getSplitPane(paneNo);
         if(this.layoutMode == 1)
         {
            if(paneNo <= this.columns)
            {
               comp = split.getTopComponent();
            }
            else
            {
               comp = split.getBottomComponent();
            }
         }
         else
         {
            if(paneNo % this.columns == 0)
            {
               comp = split.getRightComponent();
            }
            else
            {
               comp = split.getLeftComponent();
            }
         }
      }
      else
      {
         if(this.splitPanes.size() > 0)
         {
            comp = ((JPanel)this.splitPanes.get(0)).getComponent(0);
         }
      }
      if(comp instanceof JScrollPane)
      {
         scrollPane = (JScrollPane)comp;
         return (JScrollPane)comp;
      }
      return null;
   }

   /**
    * Returns the view inside pane paneNo's scroll pane, relying on the viewport being the scroll
    * pane's first child; it yields null without a scroll pane, and any exception is printed and
    * also yields null.
    */
   public Component getComponentViaPaneNo(int paneNo)
   {
      Component comp = null;
      JScrollPane scrollPane = null;
      JViewport viewPort = null;
      try
      {
         scrollPane = this.getScrollPane(paneNo);
         if(scrollPane != null)
         {
            viewPort = (JViewport)scrollPane.getComponent(0);
            if(viewPort != null)
            {
               comp = viewPort.getComponent(0);
            }
         }
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
         System.out.println("NeGridPanel.getComponentViaPaneNo(): paneNo = " 
            + paneNo + " myNoOfPanes = " + this.paneCount);
      }
      return comp;
   }
   
   /**
    * Places comp in the pane after the highest one used so far.
    */
   public void addComponent(Component comp)
   {
      this.componentCount++;
      this.placeComponent(comp,this.componentCount);
   }
   
   /**
    * Places comp in paneNo and raises componentCount to paneNo if it is higher, so later
    * one-argument calls continue after it.
    */
   public void addComponent(Component comp, int paneNo)
   {
      this.placeComponent(comp,paneNo);
      if(paneNo > this.componentCount)
      {
         this.componentCount = paneNo;
      }
   }
   
   /**
    * Element i of components goes to pane i; element 0 is used only by a single-pane grid.
    * reorganize afterwards reads elements up to rows * columns, so the vector needs that many plus
    * one, and every element used here must be an NeIGraphicalComponent.
    */
   public void addComponents(Vector components)
   {
      int j;
      Component comp;
      this.previousComponentCount = this.componentCount;
      this.componentCount = 0;
      // Emptying the bar vectors first is what lets placeComponent insert each bar at its pane
      // index.
      this.freeRessources();
      if(this.splitPanes.size() == 1 && !(this.splitPanes.get(0) instanceof NeSplitPane))
      {
         comp = (Component)components.elementAt(0);
         this.placeComponent(comp, 0);
         this.removeAll();
         add((JPanel)this.splitPanes.get(0), BorderLayout.CENTER);
      }
      else
      {
         for(j = 1; j < components.size(); j++)
         {
            comp = (Component)components.elementAt(j);
            // The component in paging mode 3 becomes the paging component; if there are several,
            // the last one wins.
            if(((NeIGraphicalComponent)comp).getPagingMode() == 3)
            {
               this.pagingPaneNo = j;
               this.pagingComponent = (NeIGraphicalComponent)comp;
            }
            this.placeComponent(comp, j);
            this.componentCount++;
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
         this.add((NeSplitPane)this.splitPanes.get(0),BorderLayout.CENTER);
      }
      for(int i = 0; i < this.splitPanes.size(); i++)
      {
         NeSplitPane split = this.safeSplitPane(i);
         if(split != null)
         {
            split.addPropertyChangeListener(this);
         }
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
      // Sizes each scroll pane to its component once all panes are filled.
      this.reorganize(components);
   }

   public void setGridParameters(int mode, int rows, int columns)
   {
      // Rebuilds only when rows or columns differ, so a changed mode alone is ignored here and
      // needs setOrientation; the old size is remembered for checkDividerLocations.
      if(rows != this.rows || columns != this.columns)
      {
         this.previousRows = this.rows;
         this.previousColumns = this.columns;
         this.rebuildPanes(mode, rows ,columns);
      }
   }

   /**
    * Rebuilds the splitters in the given mode at the same size and removes all children, so
    * components must be added again.
    */
   public void setOrientation(int mode)
   {
      this.rebuildPanes(mode, this.rows, this.columns);
   }
   
   /**
    * Rebuilds with the new row count; components must be added again afterwards.
    */
   public void setRows(int rows)
   {
      this.previousRows = this.rows;
      this.rebuildPanes(this.layoutMode, rows, this.columns);
   }
   
   /**
    * Rebuilds with the new column count; components must be added again afterwards.
    */
   public void setColumns(int columns)
   {
      this.previousColumns = this.columns;
      this.rebuildPanes(this.layoutMode, this.rows, columns);
   }

   /*
    * Builds the structure of nested split panes for the grid
    */
   private void rebuildPanes(int mode, int rows, int columns)
   {
      this.scrollBarValuesSaved = false;
      this.paneDimensionsSaved = false;
      // The bar vectors are only replaced when the grid grows; otherwise freeRessources empties
      // them when components are added.
      if(rows * columns > this.rows * this.columns)
      {
         this.horizontalScrollBars = new Vector(rows * columns);
         this.verticalScrollBars = new Vector(rows * columns);
      }
      this.previousComponentCount = this.componentCount;
      this.componentCount = 0;
      this.rows = rows;
      this.columns = columns;
      this.layoutMode = mode;
      // A single row always uses the row nesting of mode 0.
      if(rows == 1 && columns > 1)
      {
         this.layoutMode = 0;
      }
      for(int j = this.splitPanes.size() - 1; j >= 0; j--)
      {
         this.splitPanes.remove(j);
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
      this.removeAll();
      this.paneCount = rows * columns - 1;
      if(this.paneCount < 1)
      {
         /*
          * A single pane is placed in a plain panel
          */
         this.splitPanes.add(0, new JPanel());
         this.paneDimensionsSaved = false;
         ((JPanel)this.splitPanes.get(0)).setLayout(new BorderLayout());
         ((JPanel)this.splitPanes.get(0)).setBorder(null);
         return;
      }
      // Mode 1: columns - 1 horizontal splitters form the first level and each column gets a chain
      // of rows - 1 vertical ones; 2 rows and 3 columns give 2 plus 3 splitters.
      if(this.layoutMode == 1)
      {
         this.innerSplitCount = columns - 1;
         this.secondGroupCount = rows - 1;
         this.firstGroupCount = this.secondGroupCount * columns;
         // Two rows in one column would leave no first-level splitter, so only the second loop
         // runs and creates a single horizontal splitter.
         if(this.firstGroupCount == 1 && this.innerSplitCount == 0)
         {
            this.firstGroupCount = 0;
            this.secondGroupCount = 0;
            this.innerSplitCount = 1;
         }
         for(int j = 0; j < this.firstGroupCount; j++)
         {
            NeSplitPane split = new NeSplitPane(NeSplitPane.VERTICAL_SPLIT);
            split.addPropertyChangeListener(this);
            this.splitPanes.add(j, split);
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
         for(int j = 0; j < this.innerSplitCount; j++)
         {
            NeSplitPane split = new NeSplitPane(NeSplitPane.HORIZONTAL_SPLIT);
            split.addPropertyChangeListener(this);
            // Inserting at j pushes the chain splitters back, so the first-level splitters end up
            // at indexes 0 to innerSplitCount - 1.
            this.splitPanes.add(j, split);
         }
      }
      else
      {
         // Other modes build the transpose: rows - 1 vertical first-level splitters and a chain of
         // columns - 1 horizontal ones per row.
         this.innerSplitCount = rows - 1;
         this.secondGroupCount = columns - 1;
         this.firstGroupCount = this.secondGroupCount * rows;
         for(int j = 0; j < this.firstGroupCount; j++)
         {
            NeSplitPane split = new NeSplitPane(NeSplitPane.HORIZONTAL_SPLIT);
            // Here only a single row registers with the horizontal splitters; addComponents later
            // registers with every splitter.
            if(this.rows == 1)
            {
               split.addPropertyChangeListener(this);
            }
            this.splitPanes.add(j, split);
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
         for(int j = 0; j < this.innerSplitCount; j++)
         {
            NeSplitPane split = new NeSplitPane(NeSplitPane.VERTICAL_SPLIT);
            split.addPropertyChangeListener(this);
            this.splitPanes.add(j, split);
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
         // A single row has no vertical splitters, so swapping the counts makes its horizontal
         // splitters the first level, with empty chains.
         if(this.rows == 1 && this.columns > 1)
         {
            int count = this.innerSplitCount;
            this.innerSplitCount = this.secondGroupCount;
            this.secondGroupCount = count;
         }
      }

      /*
       * Nest the split panes into each other
       */
      NeSplitPane split = (NeSplitPane)this.splitPanes.get(0);
      // First-level splitter j gets chain j added first, then first-level splitter j + 1; the last
      // one gets the final chain instead. With 2 rows and 3 columns, splitter 0 holds splitters 2
      // and 1, and splitter 1 holds splitters 3 and 4.
      for(int j = 0; j < this.innerSplitCount; j++)
      {
         NeSplitPane parentSplit = split;
         for(int k = 0; k < this.secondGroupCount; k++)
         {
            NeSplitPane childSplit = this.safeSplitPane(this.innerSplitCount + j * this.secondGroupCount + k);
            parentSplit.add(childSplit);
            parentSplit = childSplit;
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
         NeSplitPane lastSplit = split;
         if(j == this.innerSplitCount - 1)
         {
            for(int k = 0; k < this.secondGroupCount; k++)
            {
               NeSplitPane childSplit = this.safeSplitPane(this.innerSplitCount + (j + 1) * this.secondGroupCount + k);
               lastSplit.add(childSplit);
               lastSplit = childSplit;
               /*------ ------*/
               if(NeScreenManager.loopFlag!=0) break;
            }
         }
         else
         {
            split = (NeSplitPane)this.splitPanes.get(j + 1);
            lastSplit.add(split);
         }
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }

      /*
       * Dividers of the same column or row are synchronized
       * via a common bus name
       */
      String busName = "";
      String number = "";
      // Row-based nesting names each column's splitters COL-1, COL-2 and so on, from paneNo %
      // columns; the last column, where that is 0, gets no name.
      if(this.layoutMode != 1 && this.columns != 1)
      {
         String prefix = "COL-";
         for(int paneNo = 1; paneNo <= this.rows * this.columns; paneNo++)
         {
            NeSplitPane paneSplit = this.getSplitPane(paneNo);
            int colNo = paneNo % this.columns;
            if(colNo > 0)
            {
               number = String.valueOf(colNo);
               busName = "".concat(prefix).concat(number);
               paneSplit.setDividerSynchronizeBusName(busName);
            }
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
      }
      else
      {
         // Column-based nesting names the splitters by row, ROW-1 downwards, and with more than
         // two rows marks the first and last row; with one column no name is set.
         String prefix = "ROW-";
         if(this.columns > 1)
         {
            for(int paneNo = 1; paneNo <= this.rows * this.columns; paneNo++)
            {
               NeSplitPane paneSplit = this.getSplitPane(paneNo);
               int rowNo = (paneNo - 1) / this.columns + 1;
               if(this.columns == 1 && this.rows > 1)
               {
                  rowNo++;
               }
               number = String.valueOf(rowNo);
               busName = "".concat(prefix).concat(number);
               if(this.rows > 2)
               {
                  if(rowNo == 1)
                  {
                     paneSplit.setPanePosition(NeSplitPane.NE_TOP_ROW);
                  }
                  if(rowNo == this.rows)
                  {
                     paneSplit.setPanePosition(NeSplitPane.NE_BOTTOM_ROW);
                  }
               }
               paneSplit.setDividerSynchronizeBusName(busName);
            }
         }
      }
      // In a single row, every pane's splitter is told to check for a scroll bar.
      if(this.rows == 1)
      {
         for(int paneNo = 1; paneNo <= this.rows * this.columns; paneNo++)
         {
            this.getSplitPane(paneNo).setCheckForScrollBar(true);
         }
      }
   }
   
   /**
    * Maps a pane number to its splitter via toGridIndex and toSplitIndex; an index one past the
    * end is pulled back to the last splitter, and anything further out gives null.
    */
   private NeSplitPane getSplitPane(int paneNo)
   {
      int splitNo = this.toGridIndex(paneNo);
      splitNo = this.toSplitIndex(splitNo);
      if(splitNo == this.splitPanes.size())
      {
         splitNo--;
      }
      return this.safeSplitPane(splitNo);
   }

   /**
    * The panel is hidden while dividers and scroll bars are adjusted and shown again at the end.
    * Any RuntimeException skips the rest of the body, but super.doLayout still runs once and
    * visibility and inDoLayout are still restored.
    */
   public void doLayout()
   {
      int value = -1;
      int index = 0;
      int j;
      boolean superLaidOut = false;
      
      setVisible(false);
      try
      {
         // Until every pane's horizontal bar is registered, this lookup throws and nothing else in
         // this block runs.
         boolean visible = ((JScrollBar)this.horizontalScrollBars.get(this.rows * this.columns - 1)).isVisible();
         Dimension size = ((JScrollBar)this.horizontalScrollBars.get(this.rows * this.columns - 1)).getSize();
         int width = size.width;
         // The event fires when the last pane's horizontal bar was visible in the previous pass
         // and is now hidden with zero width.
         if(this.invisibleScrollBarShown && !visible && width == 0)
         {
            firePropertyChange("invisibleMainScrollBar", -1, 1);
         }
         this.invisibleScrollBarShown = visible;

         boolean parentSize;
         parentSize = false;
         // parentSize records whether the size changed since the last pass, and it decides the
         // resizingGridPanel event after the layout.
         if(this.lastWidth != this.getSize().width || this.lastHeight != this.getSize().height)
         {
            parentSize = true;
         }
         this.inDoLayout = true;
         if(this.splitPanes != null && this.splitPanes.size() > 0 && this.rows * this.columns > 1)
         {
            NeSplitPane split = this.safeSplitPane(0);
            if(split != null)
            {
               // The root splitter is sized to the whole panel first, so the location calculations
               // see the current height and width.
               split.setSize(this.getSize());
               if(this.panesValid && this.rows > 2 && !this.tSystems)
               {
                  split.validate();
               }
            }
            Dimension myDim = this.getSize();
            // Divider work needs a non-empty size and at least one placed component.
            if(myDim.getWidth() > 0 && myDim.getHeight() > 0 && this.componentCount > 0)
            {
               this.setMaxCellValues();
               // Before a changed size is handled, the current locations are saved, so the restore
               // that follows starts from them.
               if(this.panesValid && (dividerLocationsInvalid ||
                  (this.lastWidth != myDim.width) || (this.lastHeight != myDim.height)))
               {
                  savePaneDimensions();
               }
               // The body runs once for each splitter and repeats whole-grid methods each time;
               // only the validation at the end is done per index.
               for(int i2 = 0; i2 < this.splitPanes.size(); i2++)
               {
                  // First pass: locations come from preferred sizes, a single row is clamped as
                  // well, and the initial tiling places the last column divider, so 30 percent of
                  // 1000 pixels gives 300.
                  if(!this.panesValid)
                  {
                     this.setDividerLocations();
                     if(this.rows == 1 && this.columns > 1)
                     {
                        this.checkDividerLocations();
                     }
                     if(this.initialScreenTiling > 0)
                     {
                        int splitLocation = this.getSize().width * this.initialScreenTiling/100;
                        int splitIndex = this.columns - 2;
                        if(splitIndex >= 0 && splitLocation > 0 && this.safeSplitPane(splitIndex) != null)
                        {
                           this.safeSplitPane(splitIndex).setDividerLocation(splitLocation, false);
                        }
                     }
                  }
                  else if(dividerLocationsInvalid || 
                     ((myDim.width != this.lastWidth) 
                     || (myDim.height != this.lastHeight)))
                  {
                     // After a resize or an invalidation, the saved locations are applied again.
                     this.resetDividerLocations();
                     dividerLocationsInvalid = false;
                  }
                  else if(this.paneDimensionsSaved || this.rows * this.columns == 2)
                  {
                     // Unchanged size with saved dimensions, or a two-pane grid: the last
                     // iteration checks and reapplies the dividers, and every iteration restores
                     // the scroll values.
                     if(i2 >= this.splitPanes.size() - 1)
                     {
                        this.checkDividerLocations();
                        this.resetDividerLocations();
                     }
                     this.resetScrollBarsAllowed = true;
                     this.resetScrollBarValues();
                     this.resetScrollBarsAllowed = false;
                  }
                  // resetScrollBarValues acts only while resetScrollBarsAllowed is set, so the
                  // gate is opened just for this call.
                  if(lastWidth != myDim.width || lastHeight != myDim.height)
                  {
                     this.resetScrollBarsAllowed = true;
                     this.resetScrollBarValues();
                     this.resetScrollBarsAllowed = false;
                  }
                  if(this.lastWidth != myDim.width || this.lastHeight != myDim.height)
                  {
                     if(this.safeSplitPane(i2) != null)
                     {
                        this.safeSplitPane(i2).validate();
                     }
                  }

                  /*------ ------*/
                  if(NeScreenManager.loopFlag!=0) break;
               }
               // Recording the size ends the resize handling; later passes at the same size take
               // the restore branch only after an invalidation, after dimensions were saved, or in
               // a two-pane grid.
               this.lastWidth = myDim.width;
               this.lastHeight = myDim.height;
               this.panesValid = true;
            }
            this.setLayoutet(true);
         }
         super.doLayout();
         superLaidOut = true;
         if(parentSize)
         {
            firePropertyChange("resizingGridPanel", -1, 1);
         }

         /*
          * Synchronize the vertical ScrollBar of the last
          * but one pane with the one of the last pane
          */
         if(this.rows > 2 && this.columns > 1)
         {
            JScrollBar verScrollBar = ((JScrollBar)
               this.verticalScrollBars.get((this.rows * this.columns) - 1));
            // With 3 rows and 2 columns, pane 5 takes the vertical value of pane 6.
            index = verScrollBar.getValue();
            verScrollBar = ((JScrollBar)
               this.verticalScrollBars.get((this.rows * this.columns) - 2));
            verScrollBar.setValue(index);
         }
         
         /*
          * Correct the vertical ScrollBar value of the last pane
          * after a resize if the horizontal ScrollBar of the
          * last but one pane is invisible
          */
         if(parentSize == true
            && !((JScrollBar)horizontalScrollBars.get((this.rows * this.columns) - 2)).isVisible())
         {
            JScrollBar bar = ((JScrollBar)verticalScrollBars.get((this.rows * this.columns) - 1));
            index = bar.getValue();
            value = bar.getWidth();
            // A value no larger than the bar's width is set to that width and then to its
            // negative, which the model clamps to its minimum; a value of 5 with a width of 15
            // ends at the minimum after two changes.
            if(index <= value && value > 0)
            {
               bar.setValue(value);
               bar.setValue(- value);
            }
         }
         
         /*
          * In T-Systems mode the horizontal ScrollBars of each
          * column follow the one of the last row
          */
         if(this.tSystems)
         {
            for(int i2 = 0; i2 < this.columns; i2++)
            {
               // j first indexes the column's bar in the last row and then each bar above it; with
               // 3 rows and 2 columns, column 0 copies bar 4 to bars 0 and 2.
               j=(this.columns * (this.rows-1)) + i2;
               JScrollBar bar = ((JScrollBar)this.horizontalScrollBars.get(j));
               for(int i3 = 0; i3 < this.rows - 1; i3++)
               {
                  j = (this.columns * i3) + i2;
                  ((JScrollBar)this.horizontalScrollBars.get(j)).setValue(bar.getValue());

                  /*------ ------*/
                  if(NeScreenManager.loopFlag != 0) break;
               }
               /*------ ------*/
               if(NeScreenManager.loopFlag != 0) break;
            }
         }
      }
      catch(RuntimeException rex)
      {
         // A runtime failure such as an unregistered bar still lets the Swing layout run once.
         if(!superLaidOut)
         {
            super.doLayout();
         }
      }
      // Reached after any RuntimeException as well, so the panel is shown again; synchronizing is
      // switched back on here unless enableSynchronizing(false) forbade it.
      setVisible(true);
      this.inDoLayout = false;
      if(synchronizeAllowed) synchronizing = true;
   }
   
   /**
    * Applies the flag to every splitter with the given orientation.
    */
   public void setOneTouchableExpandable(int orientation, boolean value)
   {
      NeSplitPane splitBar = null;
      if(this.splitPanes != null)
      {
         for(int j = 0; j < this.splitPanes.size(); j++)
         {
            splitBar = this.safeSplitPane(j);
            if(splitBar != null)
            {
               if(splitBar.getOrientation() == orientation)
               {
                  splitBar.setOneTouchExpandable(value);
               }
            }
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
      }
   }
   
   /**
    * Sets the divider size of every splitter with the given orientation; a size of 0 is what the
    * layout code treats as a hidden divider.
    */
   public void setDividerSize(int orientation, int value)
   {
      NeSplitPane splitBar = null;
      if(this.splitPanes != null)
      {
         for(int j = 0; j < this.splitPanes.size(); j++)
         {
            splitBar = this.safeSplitPane(j);
            if(splitBar != null)
            {
               if(splitBar.getOrientation() == orientation)
               {
                  splitBar.setDividerSize(value);
               }
            }
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
      }
   }
   
   /**
    * Sets the divider size for one group of splitters chosen by paneNo, which counts from 1;
    * values below 1 are ignored.
    */
   public void setDividerSize(int paneNo, int orientation, int value)
   {
      NeSplitPane splitBar = null;
      int splitCount = 0;
      if(paneNo < 1) return;
      
      if(this.layoutMode == 1)
      {
         splitCount = this.columns - 1;
         if(NeScreenManager.loopFlag !=0)
         {
            splitCount = this.rows - 1;
         }
      }
      else
      {
         splitCount = this.rows - 1;
      }
      // With several rows and columns, an orientation equal to layoutMode addresses first-level
      // splitter paneNo - 1, as long as paneNo is within the first-level count.
      if(this.rows != 1 && this.columns != 1)
      {
         if(orientation == this.layoutMode)
         {
            if(this.splitPanes != null)
            {
               if(paneNo <= splitCount)
               {
                  splitBar = (NeSplitPane)this.splitPanes.get(paneNo-1);
                  if(splitBar.getOrientation()==orientation)
                  {
                     splitBar.setDividerSize(value);
                  }
               }
            }
         }
         else
         {
            // Otherwise chain splitters below row paneNo change: in mode 1 the panes from paneNo *
            // columns + 1 on, splitCount + 1 of them, so panes 4 to 6 for paneNo 1 in a 2 by 3
            // grid; in other modes the first-column panes of every later row.
            if(this.splitPanes != null)
            {
               int startPoint = 0;
               if(this.rows > 1)
               {
                  startPoint = paneNo * this.columns + 1;
                  if(NeScreenManager.loopFlag!=0)
                  {
                     startPoint = paneNo;
                  }
               }
               else
               {
                  startPoint = paneNo;
               }
               if(this.layoutMode != 1)
               {
                  for(int k = startPoint; k <= (this.rows - 1) * this.columns + 1; k+=this.columns)
                  {
                     splitBar = this.getSplitPane(k);
                     if(splitBar.getOrientation()==orientation)
                     {
                        splitBar.setDividerSize(value);
                     }
                     /*------ ------*/
                     if(NeScreenManager.loopFlag!=0) break;
                  }
                  return;
               }
               for(int k = startPoint; k <= splitCount + startPoint; k++)
               {
                  splitBar = this.getSplitPane(k);
                  if(splitBar.getOrientation()==orientation)
                  {
                     splitBar.setDividerSize(value);
                  }
               }
            }
         }
      }
      else
      {
         /*
          * Workaround for rows = 1 or columns = 1
          */ 
         splitBar = (NeSplitPane)this.splitPanes.get(paneNo-1);
         // With one row or one column, paneNo - 1 indexes splitPanes directly and the orientation
         // is not checked.
         splitBar.setDividerSize(value);
      }
   }
   
   public void setAdjustMainDivider(boolean value)
   {
      this.adjustMainDivider = value;
   }
   
   public boolean getAdjustMainDivider()
   {
      return this.adjustMainDivider;
   }
   
   /**
    * Copies every registered bar's value into the saved arrays at the bar's vector index; it is
    * skipped during reorganization or while saveScrollBarsAllowed(false) is in effect.
    */
   public void saveScrollBarValues()
   {
      if(this.reorganizeDepth > 0)
      {
         return;
      }
      if(!this.scrollBarsAllowed)
      {
         return;
      }
      JScrollBar bar = null;
      int j = 0;
      for(j = 0; j < this.verticalScrollBars.size(); j++)
      {
         bar = (JScrollBar)this.verticalScrollBars.get(j);
         this.savedVerticalValues[j] = bar.getValue();
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
      for(j = 0; j < this.horizontalScrollBars.size(); j++)
      {
         bar = (JScrollBar)this.horizontalScrollBars.get(j);
         this.savedHorizontalValues[j] = bar.getValue();
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
      this.scrollBarValuesSaved = true;
   }
   
   /**
    * Writes the saved values back only when the gate is open and something was saved; all vertical
    * bars are set, but hidden horizontal bars are skipped.
    */
   public void resetScrollBarValues()
   {
      if(!this.resetScrollBarsAllowed)
      {
         return;
      }
      if(this.scrollBarValuesSaved)
      {
         int offset = 0;
         int j = 0;
         JScrollBar bar = null;
         int value = 0;
         for(j = 0; j < this.verticalScrollBars.size(); j++)
         {
            bar = (JScrollBar)this.verticalScrollBars.get(j);
            bar.setValue(this.savedVerticalValues[j]);
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
         for(j = 0; j < this.horizontalScrollBars.size(); j++)
         {
            bar = (JScrollBar)this.horizontalScrollBars.get(j);
            if(bar.isVisible())
            {
               value = this.savedHorizontalValues[j] + offset;
               bar.setValue(value);
            }
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
      }
   }
   
   /*
    * Saves the DividerLocations of all split panes
    * as their last divider values
    */
   public void savePaneDimensions()
   {
      // Grids with up to two panes save nothing and leave paneDimensionsSaved unchanged. Each
      // value is stored as percentage, location and remaining size, so location 300 in a 1200-wide
      // splitter gives 25, 300 and 900.
      NeSplitPane split = null;
      int numberOfPanes = this.rows * this.columns;
      if(numberOfPanes <= 2) return;
      split = (NeSplitPane)this.splitPanes.get(0);
      if(split != null)
      {
         if(split.getSize().height > 0 && split.getSize().width > 0)
         {
            int actLocation = split.getDividerLocation();
            // The root's orientation decides whether the first columns - 1 or the first rows - 1
            // splitters count as first level; unsized splitters are skipped.
            if(split.getOrientation() == NeSplitPane.HORIZONTAL_SPLIT)
            {
               for(int splitNo = 0; splitNo < this.columns - 1; splitNo++)
               {
                  split = this.safeSplitPane(splitNo);
                  if(split != null)
                  {
                     actLocation = split.getDividerLocation();
                     if(split.getSize().width > 0)
                     {
                        split.setLastDividerValues(
                           (actLocation * 100)/split.getSize().width, actLocation, split.getSize().width - actLocation);
                     }
                  }
                  
                  /*------ ------*/
                  if(NeScreenManager.loopFlag!=0) break;
               }
            }
            else
            {
               for(int i = 0; i < this.rows - 1; i++)
               {
                  split = this.safeSplitPane(i);
                  if(split != null)
                  {
                     actLocation = split.getDividerLocation();
                     if(split.getSize().height > 0)
                     {
                        split.setLastDividerValues(
                           (actLocation * 100)/split.getSize().height, actLocation, split.getSize().height - actLocation);
                     }
                  }
                  
                  /*------ ------*/
                  if(NeScreenManager.loopFlag!=0) break;
               }
            }
         }
      }
      // Every pane's splitter then saves its own location, measured along its orientation.
      for(int paneNo = 1; paneNo <= numberOfPanes; paneNo++)
      {
         int actLocation = -1;
         split = this.getSplitPane(paneNo);
         if(split.getSize().height > 0 && split.getSize().width > 0)
         {
            actLocation = split.getDividerLocation();
            if(split.getOrientation() == NeSplitPane.HORIZONTAL_SPLIT)
            {
               split.setLastDividerValues(
                  (actLocation * 100)/split.getSize().width, actLocation, split.getSize().width - actLocation);
               if(NeScreenManager.loopFlag!=0)
               {
                  split.setLastDividerValues(
                     (actLocation * 100)/split.getSize().height, actLocation, split.getSize().height - actLocation);
               }
            }
            else
            {
               split.setLastDividerValues(
                  (actLocation * 100)/split.getSize().height, actLocation, split.getSize().height - actLocation);
            }
         }
         
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
      this.paneDimensionsSaved = true;
   }

   /**
    * Makes the next doLayout apply the saved locations again, even at the same size.
    */
   public void invalidateDividerLocations()
   {
      this.dividerLocationsInvalid = true;
   }
   
   /**
    * Makes the next doLayout derive locations from preferred sizes again.
    */
   public void invalidatePanes()
   {
      this.panesValid = false;
   }
   
   /*
    * Sets the preferred and maximum sizes of the
    * ScrollPanes to those of their components
    */
   public void reorganize(Vector components)
   {
      // components is indexed by pane number, as in addComponents; element 0 is used only for a
      // single pane.
      JScrollPane scrollPane;
      JViewport viewPort;
      Component actComponent;
      int i = 0;
      Dimension prefDim;
      Dimension maxDim;
      NeSplitPane actSplit;
      for(i = 1; i <= this.rows * this.columns; i++)
      {
         if((this.rows * this.columns) == 1)
         {
            actComponent = (Component)components.elementAt(0);
            if(NeScreenManager.loopFlag != 0)
            {
               actComponent = (Component)components.elementAt(i);
               actSplit = this.getSplitPane(i);
            }
         }
         else
         {
            actComponent = (Component)components.elementAt(i);
            actSplit = this.getSplitPane(i);
         }
         maxDim = actComponent.getMaximumSize();
         prefDim = actComponent.getPreferredSize();
         viewPort = null;
         // A view that is not directly in a viewport is taken to sit two containers deeper, so its
         // third ancestor must be the viewport or the cast fails.
         if(actComponent.getParent() instanceof JViewport)
         {
            viewPort = (JViewport)actComponent.getParent();
            viewPort.setPreferredSize(actComponent.getPreferredSize());
         }
         else
         {
            viewPort = (JViewport)actComponent.getParent().getParent().getParent();
            viewPort.setPreferredSize(actComponent.getPreferredSize());
         }
         scrollPane = (JScrollPane)viewPort.getParent();
         scrollPane.setPreferredSize(actComponent.getPreferredSize());
         scrollPane.setMaximumSize(actComponent.getMaximumSize());
         scrollPane.validate();
         try
         {
            if(actComponent instanceof NeViewComponent)
            {
               NeViewComponent actViewComponent = (NeViewComponent)actComponent;
               if(actViewComponent.isDoubleForScreen())
               {
                  // updateUI installs the look-and-feel UI in place of any NeScrollPaneUI and,
                  // with a null border, installs the default border again, which is why the border
                  // is cleared once more.
                  scrollPane.updateUI();
                  scrollPane.setBorder(null);
               }
            }
         }
         catch(Exception ex)
         {
         }
         
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
   }
   
   public void setLayoutet(boolean value)
   {
      this.layouted = value;
   }
   
   public boolean isLayoutet()
   {
      return this.layouted;
   }
   
   /**
    * Computes for each pane the largest preferred and maximum height in its row and width in its
    * column, then hands them two panes at a time to the splitters that size those cells; a single
    * pane returns at once.
    */
   public void setMaxCellValues()
   {
      NeSplitPane actSplit;
      Dimension maxDim;
      Dimension prefDim;
      int maxPrefHeight = 0;
      int maxHeight = 0;
      int maxPrefWidth = 0;
      int maxWidth = 0;
      int[] maxPrefWidths;
      int[] maxPrefHeights;
      int[] maxMaxWidths;
      int[] maxMaxHeights;
      Component leftComponent = null;
      Component rightComponent = null;
      if(this.rows * this.columns < 2) return;
      // Indexed by pane number, so slot 0 stays unused.
      maxPrefWidths = new int[(this.rows * this.columns)+1];
      maxPrefHeights = new int[(this.rows * this.columns)+1];
      maxMaxWidths   = new int[(this.rows * this.columns)+1];
      maxMaxHeights  = new int[(this.rows * this.columns)+1];
      for(int paneNo = 1; paneNo <= this.rows*this.columns; paneNo++)
      {
         actSplit = this.getSplitPane(paneNo);
         int row = this.rowOf(paneNo);
         int col = this.columnOf(paneNo);
         // rowStart is the first pane of the row and colStart the 1-based column: pane 5 of a
         // 3-column grid has rowStart 4 and colStart 2.
         int rowStart = (row * this.columns) - this.columns + 1;
         int colStart = col % this.columns;
         if(colStart == 0) colStart = this.columns;
         maxPrefHeight = 0;
         maxHeight     = 0;

         /*-----------------*/
         /*   First Rows    */
         /*-----------------*/
         for(int actPaneNo = rowStart; actPaneNo < rowStart + this.columns; actPaneNo++)
         {
            actSplit = this.getSplitPane(actPaneNo);
            // For a scroll pane in the left slot, the view's grandparent, the scroll pane itself,
            // is measured; other slot contents are measured as they are.
            if(actSplit.getLeftComponent() instanceof JScrollPane)
            {
               if(actSplit.getLeftComponent() instanceof JScrollPane)
               {
                  leftComponent = this.getScrollPaneView((JScrollPane)actSplit.getLeftComponent());
               }
               if(actSplit.getRightComponent() instanceof JScrollPane)
               {
                  rightComponent = this.getScrollPaneView((JScrollPane)actSplit.getRightComponent());
               }
               if(leftComponent != null)
               {
                  leftComponent = leftComponent.getParent().getParent();
               }
               if(rightComponent != null)
               {
                  rightComponent = rightComponent.getParent().getParent();
                  if(NeScreenManager.loopFlag!=0)
                  {
                     leftComponent = actSplit.getLeftComponent();
                     rightComponent = actSplit.getRightComponent();
                  }
               }
            }
            else
            {
               leftComponent = actSplit.getLeftComponent();
               rightComponent = actSplit.getRightComponent();
            }
            // Row 1 reads the top component; lower rows read the bottom scroll pane and add its
            // horizontal bar height, so a bottom preferring 200 with a 15-pixel bar counts as 215.
            if(rowStart == 1)
            {
               if(leftComponent != null)
               {
                  prefDim = leftComponent.getPreferredSize();
                  if(prefDim.height > maxPrefHeight)
                  {
                     maxPrefHeight = prefDim.height;
                  }
                  maxDim = leftComponent.getMaximumSize();
                  if(maxDim.height > maxHeight)
                  {
                     maxHeight = maxDim.height;
                  }
               }
            }
            else if(rightComponent != null)
            {
               int scrollBarSize = ((JScrollPane)rightComponent).getHorizontalScrollBar().getHeight();
               boolean scrollBarVisible = false;
               if(scrollBarSize > 0)
               {
                  scrollBarVisible = true;
               }
               prefDim = rightComponent.getPreferredSize();
               if(prefDim.height > maxPrefHeight)
               {
                  maxPrefHeight = prefDim.height + scrollBarSize;
               }
               maxDim = rightComponent.getMaximumSize();
               if(maxDim.height > maxHeight)
               {
                  maxHeight = maxDim.height + scrollBarSize;
               }
            }

            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
         /*------------------*/
         /*   Now  Columns   */
         /*------------------*/
         maxPrefWidth = 0;
         maxWidth     = 0;
         // Only panes up to number columns are measured, so with several rows the column maximum
         // comes from the first-row pane alone; panes left of the last column give their left
         // width, the last one its right width.
         int colOffset = this.columns;
         if(this.rows == 1)
         {
            colOffset = 1;
         }
         for(int actPaneNo = colStart; actPaneNo <= colStart + this.columns; actPaneNo += colOffset)
         {
            if(actPaneNo <= this.columns)
            {
               actSplit = this.getSplitPane(actPaneNo);
               if(actSplit.getLeftComponent() instanceof JScrollPane)
               {
                  if(actSplit.getLeftComponent() instanceof JScrollPane)
                  {
                     leftComponent = this.getScrollPaneView((JScrollPane)actSplit.getLeftComponent());
                  }
                  if(actSplit.getRightComponent() instanceof JScrollPane)
                  {
                     rightComponent = this.getScrollPaneView((JScrollPane)actSplit.getRightComponent());
                     if(NeScreenManager.loopFlag!=0)
                     {
                        leftComponent = actSplit.getLeftComponent();
                        rightComponent = actSplit.getRightComponent();
                     }
                  }
               }
               else
               {
                  leftComponent = actSplit.getLeftComponent();
                  rightComponent = actSplit.getRightComponent();
               }
               if(actPaneNo < this.columns)
               {
                  if(leftComponent != null)
                  {
                     prefDim = leftComponent.getPreferredSize();
                     if(prefDim.width > maxPrefWidth)
                     {
                        maxPrefWidth = prefDim.width;
                     }
                     maxDim = leftComponent.getMaximumSize();
                     if(maxDim.width > maxWidth)
                     {
                        maxWidth = maxDim.width;
                     }
                  }
               }
               else if(rightComponent != null)
               {
                  prefDim = rightComponent.getPreferredSize();
                  if(prefDim.width > maxPrefWidth)
                  {
                     maxPrefWidth = prefDim.width;
                  }
                  maxDim = rightComponent.getMaximumSize();
                  if(maxDim.width > maxWidth)
                  {
                     maxWidth = maxDim.width;
                  }
               }
            }

            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
         /*
          * Workaround for rows = 1 or columns = 1
          */ 
         if(this.rows == 1 && this.columns > 1)
         {
            // A single row uses just the pane's own component, the left one before the last column
            // and the right one in it; a maximum width above 32766 is replaced by the preferred
            // width.
            actSplit = this.getSplitPane(paneNo);
            if(actSplit.getLeftComponent() instanceof JScrollPane)
            {
               if(paneNo < this.columns)
               {
                  maxPrefWidth = actSplit.getLeftComponent().getPreferredSize().width;
                  maxWidth = actSplit.getLeftComponent().getMaximumSize().width;
                  if(NeScreenManager.loopFlag!=0)
                  {
                     maxPrefWidth = actSplit.getRightComponent().getPreferredSize().width;
                     maxWidth = actSplit.getRightComponent().getMaximumSize().width;
                  }
               }
               else
               {
                  maxPrefWidth = actSplit.getRightComponent().getPreferredSize().width;
                  maxWidth = actSplit.getRightComponent().getMaximumSize().width;
               }
               if(maxWidth > 32766)
               {
                  maxWidth = maxPrefWidth;
               }
            }
         }
         // A single column does the same with top and bottom heights, without the 32766
         // replacement.
         if(this.columns == 1 && this.rows > 1)
         {
            actSplit = this.getSplitPane(paneNo);
            if(actSplit.getTopComponent() instanceof JScrollPane)
            {
               if(paneNo < this.rows)
               {
                  maxPrefHeight = actSplit.getTopComponent().getPreferredSize().height;
                  maxHeight = actSplit.getTopComponent().getMaximumSize().height;
                  if(NeScreenManager.loopFlag!=0)
                  {
                     maxPrefHeight = actSplit.getBottomComponent().getPreferredSize().height;
                     maxHeight = actSplit.getBottomComponent().getMaximumSize().height;
                  }
               }
               else
               {
                  maxPrefHeight = actSplit.getBottomComponent().getPreferredSize().height;
                  maxHeight = actSplit.getBottomComponent().getMaximumSize().height;
               }
            }
         }
         maxPrefWidths [paneNo] = maxPrefWidth;
         maxPrefHeights[paneNo] = maxPrefHeight;
         maxMaxWidths  [paneNo] = maxWidth;
         maxMaxHeights [paneNo] = maxHeight;

         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
      // Each first-level splitter gets the values of the two panes beside its divider: splitter 0
      // those of panes 1 and 2, splitter 1 those of panes 2 and 3; a single column walks the rows
      // instead.
      int limit = this.columns;
      
      /*
       * Workaround for rows = 1 or columns = 1
       */ 
      if(this.columns == 1)
      {
         limit = this.rows;
      }
      for(int actPaneNo = 0; actPaneNo < limit - 1; actPaneNo++)
      {
         actSplit = this.safeSplitPane(actPaneNo);
         if(actSplit != null)
         {
            actSplit.setMaxCellValues(
               maxPrefWidths  [actPaneNo+1], maxPrefHeights [actPaneNo+1], 
               maxMaxWidths   [actPaneNo+1], maxMaxHeights  [actPaneNo+1],  
               maxPrefWidths  [actPaneNo+2], maxPrefHeights [actPaneNo+2], 
               maxMaxWidths   [actPaneNo+2], maxMaxHeights  [actPaneNo+2]);
         }
         
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }

      /*
       * Panes of the first row get the values of the
       * pane below them, all others those of the pane above
       */
      if(this.rows > 1 && this.columns > 1)
      {
         for(int s = 1; s <= this.rows * this.columns; s++)
         {
            actSplit = this.getSplitPane(s);
            if(s <= this.columns)
            {
               // With 2 rows and 3 columns, pane 2's splitter gets panes 2 and 5, and pane 5's
               // splitter gets the same pair.
               actSplit.setMaxCellValues(
                  maxPrefWidths  [s], maxPrefHeights [s], 
                  maxMaxWidths   [s], maxMaxHeights  [s],  
                  maxPrefWidths  [s + this.columns], maxPrefHeights  [s + this.columns], 
                  maxMaxWidths   [s + this.columns], maxMaxHeights   [s + this.columns]);
            }
            else
            {
               actSplit.setMaxCellValues(
                  maxPrefWidths  [s - this.columns], maxPrefHeights  [s - this.columns], 
                  maxMaxWidths   [s - this.columns], maxMaxHeights   [s - this.columns],  
                  maxPrefWidths  [s], maxPrefHeights [s],
                  maxMaxWidths   [s], maxMaxHeights  [s]);
            }

            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
      }
   }
   
   /**
    * Returns the first child of the scroll pane's first child, which is the view when that child
    * is the viewport; it returns null for a null scroll pane or an empty viewport.
    */
   private Component getScrollPaneView(JScrollPane scrollPane)
   {
      Component comp = null;
      JViewport viewPort = null;
      if(scrollPane != null)
      {
         viewPort = (JViewport)scrollPane.getComponent(0);
         try
         {
            comp = viewPort.getComponent(0);
         }
         catch(Exception ex)
         {
         }
      }
      return comp;
   }
   
   /**
    * 1-based row of a pane: pane 4 of 3 columns is in row 2.
    */
   private int rowOf(int paneNo)
   {
      int row = 0;
      row = ((paneNo -1)/ this.columns) + 1;
      return row;
   }
   
   /**
    * 1-based column, where a remainder of 0 means the last column: pane 6 of 3 columns is in
    * column 3.
    */
   private int columnOf(int paneNo)
   {
      int col = 0;
      col = paneNo % this.columns;
      if(col == 0) col = this.columns;
      return col;
   }

   /*
    * Synchronizes the ScrollBars of the panes in the same
    * column (horizontal) or row (vertical)
    */
   public void adjustmentValueChanged(AdjustmentEvent e)
   {
      // Ignored until bars are registered and during reorganization. adjusting stays set for the
      // whole call, so the model events it causes are not fed back through stateChanged; any
      // exception is swallowed.
      if(this.horizontalScrollBars.size() == 0 
         ||this.verticalScrollBars.size() == 0)
      {         
         return;
      }

      if(this.reorganizeDepth > 0)
      {
         return;
      }
      this.adjusting = true;
      
      try
      {
         int i;
         int mainScrollPaneNo = 0;
         JScrollBar s = (JScrollBar)e.getSource();
         int value = e.getValue();
         int i2 = 0;
         int numberOfPanes = this.rows * this.columns;
         // The source's pane number i and its column (horizontal) or row (vertical) are searched
         // once per new bar and then cached for later events from the same bar.
         if(lastScrollBar != s)
         {
            /*
             * Find out to which pane the ScrollBar belongs
             */
            for(i2 = 1; i2 <= numberOfPanes; i2++)
            {
               if(s.getOrientation() == JScrollBar.HORIZONTAL)
               {
                  if(i2 - 1 <= this.horizontalScrollBars.size()
                     && ((JScrollBar)this.horizontalScrollBars.get(i2 - 1)) == s)
                  {
                     mainScrollPaneNo = this.columnOf(i2);
                     break;
                  }
               }
               else
               {
                  if(i2 - 1 <= this.verticalScrollBars.size()
                     && ((JScrollBar)this.verticalScrollBars.get(i2 - 1)) == s)
                  {
                     mainScrollPaneNo = this.rowOf(i2);
                     break;
                  }
               }
            }
            i = i2;
            this.lastScrollBarIndex = i2;
            this.lastScrollBar = s;
         }
         else
         {
            i = this.lastScrollBarIndex;
            mainScrollPaneNo = this.lastScrollPaneNo;
         }
         if(s.getOrientation() == JScrollBar.HORIZONTAL)
         {
            // A hidden upper-row bar forwards its value to the visible last-row bar of its column
            // at index paneCount - columns + column; with 2 rows and 3 columns, column 2 lands on
            // index 4, which is pane 5.
            if((s.getModel() instanceof NeBoundedRangeModel) && this.innerScrollSynch)
            {
               /*
                * Pass the value to the ScrollBar of the last row
                */
               if(this.reorganizeDepth < 1)
               {
                  if((JScrollBar)(this.horizontalScrollBars.get(
                     (this.paneCount) - this.columns + mainScrollPaneNo))
                        != s)
                  {
                     ((JScrollBar)(this.horizontalScrollBars.get(
                     (this.paneCount) - this.columns + mainScrollPaneNo))).setValue(value);
                  }
               }
            }
            else
            {
               // A visible bar sets every hidden bar of its column, stepping one row at a time,
               // and records each value as saved.
               for(i2 = mainScrollPaneNo; i2 <= numberOfPanes; i2+=this.columns)
               {
                  if(i2 != i && i2 > 0 && this.horizontalScrollBars != null
                     && this.horizontalScrollBars.get(i2 -1) != null)
                  {
                     BoundedRangeModel scrollModel = 
                        ((JScrollBar)this.horizontalScrollBars.get(i2 - 1)).getModel();
                     if((scrollModel instanceof NeBoundedRangeModel)
                        && ((JScrollBar)this.horizontalScrollBars.get(i2 -1)).getValue() != value)
                     {
                        ((JScrollBar)this.horizontalScrollBars.get(i2 -1)).setValue(value);
                        this.savedHorizontalValues[i2-1] = value;
                     }
                     /*
                      * Near the end of the scroll range the pane
                      * has to be repainted
                      */
                     if(value > scrollModel.getMaximum()
                        - scrollModel.getExtent() - s.getHeight())
                     {
                        // Close to the end of the range the pane is repainted: with maximum 1000,
                        // extent 300 and a bar 15 high, that is any value above 685.
                        this.getSplitPane(i2).repaint();
                     }
                  }

                  /*------ ------*/
                  if(NeScreenManager.loopFlag!=0) break;
               }
            }
         }
         else
         {
            // startPoint and endPoint are the first and last pane of the row; the last one holds
            // the row's visible vertical bar.
            int startPoint = (mainScrollPaneNo - 1)
               * this.columns + 1;
            int endPoint = mainScrollPaneNo * this.columns;
            if((s.getModel() instanceof NeBoundedRangeModel)
               && this.innerScrollSynch)
            {
               NeIGraphicalComponent iGraphCompo = 
                  (NeIGraphicalComponent)this.getComponentViaPaneNo(endPoint);
               // A hidden bar moves the visible one only if the last column's component allows
               // inner scrolling; otherwise the visible bar's extent grows by one.
               if(iGraphCompo.isInnerScrollEnabled())
               {
                  ((JScrollBar)this.verticalScrollBars.get(endPoint - 1)).setValue(value);
               }
               else
               {
                  JScrollBar bar = ((JScrollBar)this.verticalScrollBars.get(endPoint - 1));
                  int extent = bar.getModel().getExtent();
                  bar.getModel().setExtent(extent + 1);
                  JScrollPane mainScrollPane = (JScrollPane)bar.getParent();
               }
            }
            else
            {
               // A visible bar sets every hidden bar of its row; a row of 3 columns starting at
               // pane 4 covers panes 4 to 6.
               for(i2 = startPoint; i2 <= endPoint; i2++)
               {
                  if(i2 != i && i2 > 0 && verticalScrollBars != null
                     && ((JScrollBar)(this.verticalScrollBars.get(i2 - 1))) != null)
                  {
                     BoundedRangeModel scrollModel = 
                        ((JScrollBar)this.verticalScrollBars.get(i2 - 1)).getModel();
                     if((scrollModel instanceof NeBoundedRangeModel)
                        && ((JScrollBar)(this.verticalScrollBars.get(i2 - 1))).getValue() != value)
                     {
                        ((JScrollBar)(this.verticalScrollBars.get(i2 - 1))).setValue(value);
                     }
                     /*
                      * Near the end of the scroll range the pane
                      * has to be repainted
                      */
                     if(value > scrollModel.getMaximum()
                        - scrollModel.getExtent() - s.getWidth())
                     {
                        this.getSplitPane(i2).repaint();
                     }
                  }

                  /*------ ------*/
                  if(NeScreenManager.loopFlag!=0) break;
               }
            }
         }
         // After each adjustment, the paging component's view start and all bar values are stored
         // again.
         if(this.pagingComponent != null)
         {
            this.viewStart = ((NeGraphicalComponent)this.pagingComponent).getViewStartWD();
         }
         this.saveScrollBarValues();
         this.lastScrollPaneNo = mainScrollPaneNo;
      }
      catch(Exception ex)
      {
      }
      this.adjusting = false;
   }

   /*
    * Updates the UI of all split panes and keeps
    * their divider sizes
    */
   public void updateDividers()
   {
      // updateUI can reset the divider size to the look-and-feel default, so the size is read
      // before and set again after.
      NeSplitPane split = null;
      if(this.splitPanes.size() <= 0) return;
      for(int i = 0; i < this.splitPanes.size(); i++)
      {
         split = this.safeSplitPane(i);
         if(split != null)
         {
            int dividerSize = split.getDividerSize();
            split.updateUI();
            split.setDividerSize(dividerSize);
         }
         
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
   }
   
   /**
    * Rebuilds the contents inside a reorganization bracket; dimensions are saved first so
    * resetDividerLocations can restore them once the panel has a size, and components follows the
    * addComponents indexing.
    */
   public void validateGrid(Vector components)
   {
      this.setReorganizePanesActive(true);
      this.savePaneDimensions();
      removeAll();
      addComponents(components);
      validate();
      if(getSize().width > 0 && getSize().height > 0)
      {
         this.resetDividerLocations();
      }
      this.setReorganizePanesActive(false);
   }
   
   public void repaintSplitPanes()
   {
      if(this.splitPanes != null && this.splitPanes.size() > 0)
      {
         for(int i = 0; i < this.splitPanes.size(); i++)
         {
            if(this.safeSplitPane(i) != null)
            {
               this.safeSplitPane(i).repaint();
            }
            
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
      }
   }
   
   /**
    * Only repaints the splitter that holds the pane.
    */
   public void clearPaneBackground(int paneNo)
   {
      NeSplitPane split;
      split = this.getSplitPane(paneNo);
      split.repaint();
   }
   
   /**
    * Opens or closes the gate that resetScrollBarValues, and through it validate, depends on.
    */
   public void setResetScrollBarsAllowed(boolean value)
   {
      this.resetScrollBarsAllowed = value;
   }
   
   /*
    * Changes of a NeBoundedRangeModel are handled
    * like an adjustment of its ScrollBar
    */
   public void stateChanged(ChangeEvent evt)
   {
      // Builds an AdjustmentEvent with the patched bar as source and the model's value, so that
      // adjustmentValueChanged can find the pane; nothing happens while adjusting, while
      // synchronizing is off, or during reorganization.
      if(this.adjusting) return;
      
      Object source = evt.getSource();
      AdjustmentEvent adjEvent;
      int value = 0;
      if(source instanceof NeBoundedRangeModel)
      {
         value =((NeBoundedRangeModel)source).getValue();
         adjEvent = new AdjustmentEvent(((NeBoundedRangeModel)source).getPatchedScrollBar(),0,0,value);
         if(this.synchronizing && this.reorganizeDepth < 1)
         {
            this.adjustmentValueChanged(adjEvent);
         }
      }
   }
   
   /**
    * false stops forwarding at once; true only allows doLayout to resume it at the end of its next
    * pass.
    */
   public void enableSynchronizing(boolean value)
   {
      this.synchronizeAllowed = value;
      if(!value) this.synchronizing = value;
   }

   /**
    * When off, hidden bars are synchronized like visible ones instead of forwarding their value to
    * the visible bar.
    */
   public void synchInnerScrollBars(boolean value)
   {
      this.innerScrollSynch = value;
   }
   
   /**
    * Validates every pane's scroll pane, so every pane is expected to hold one.
    */
   public void validateScrollPanes()
   {
      JScrollPane scrollPane = null;
      for(int i = 1; i <= this.rows * this.columns; i++)
      {
         scrollPane = getScrollPane(i);
         scrollPane.validate();
         
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
   }
   
   public void validateSplitPanes()
   {
      int i;
      NeSplitPane split = null;
      for(i = 1; i <= this.rows * this.columns; i++)
      {
         split = getSplitPane(i);
         split.validate();
         
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
   }
   
   /**
    * Percentage of the panel width that the first layout pass gives the last column divider.
    */
   public void setInitialScreenTiling(int percentage)
   {
      this.initialScreenTiling = percentage;
   }

   public void setInitialScreenTiling(int percentage, int spacing)
   {
      this.initialScreenTiling = percentage;
      this.tilingSpacing = spacing;
   }

   /**
    * Remembers dividerNo as the main divider and moves it at once; returns false when no splitter
    * with a visible divider was found.
    */
   public boolean setMainDividerLocation(int dividerNo, int value)
   {
      this.mainDividerSet = true;
      this.mainDividerNo = dividerNo;
      return this.setMainDividerAt(dividerNo, value, true);
   }

   /**
    * row counts from 0, so row 0 sets the vertical splitters among the panes of the first row.
    */
   public boolean setVerDividerLocation(int row, int value)
   {
      return this.setVerDividerAt(row, value, true);
   }
   
   /**
    * Reads the location of the last vertical splitter among the panes of that zero-based row, or
    * -1.
    */
   public int getVerDividerLocation(int row)
   {
      return this.getVerDividerAt(row);
   }
   
   /**
    * Counts first-level splitters of the grid's nesting orientation up to number dividerNo + 1 and
    * moves it if its divider is visible; check chooses setDividerLocation over
    * resetDividerLocation.
    */
   private boolean setMainDividerAt(int dividerNo, int value, boolean check)
   {
      boolean success = false;
      NeSplitPane split = null;
      int splitCount = 0;
      if(this.splitPanes == null) return false;
      if(this.rows * this.columns <= 1) return false;
      if(this.layoutMode == 1)
      {
         // Mode 1 scans the first columns splitters for horizontal ones and needs dividerNo of at
         // most columns - 2 and more than one row.
         if(dividerNo <= this.columns - 2  && this.rows > 1)
         {
            for(int i = 0; i < this.columns; i++)
            {
               split = safeSplitPane(i);
               if(split != null)
               {
                  if(split.getOrientation() == NeSplitPane.HORIZONTAL_SPLIT)
                  {
                     splitCount++;
                  }
               }
               if(splitCount == dividerNo + 1)
               {
                  break;
               }
            }
         }
      }
      else
      {
         // Other modes scan the first rows splitters for vertical ones, with dividerNo of at most
         // columns - 1.
         if(dividerNo <= this.columns - 1 && this.columns > 1)
         {
            for(int i = 0; i < this.rows; i++)
            {
               split = safeSplitPane(i);
               if(split != null)
               {
                  if(split.getOrientation() == NeSplitPane.VERTICAL_SPLIT)
                  {
                     splitCount++;
                  }
               }
               if(splitCount == dividerNo + 1)
               {
                  break;
               }
               
               /*------ ------*/
               if(NeScreenManager.loopFlag!=0) break;
            }
         }
      }
      if(split != null)
      {
         if(split.getDividerSize() > 0)
         {
            if(check)
            {
               split.setDividerLocation(value, false);
               if(NeScreenManager.loopFlag!=0)
               {
                  split.resetDividerLocation(value);
               }
            }
            else
            {
               split.resetDividerLocation(value);
            }
            success = true;
         }
      }
      return success;
   }
   
   /**
    * Same lookup as setMainDividerAt, except that mode 1 does not require several rows and other
    * modes accept dividerNo up to rows; -1 when nothing is found or the divider is hidden.
    */
   public int getMainDividerLocation(int dividerNo)
   {
      int location = -1;
      NeSplitPane split = null;
      int splitCount = 0;
      if(this.splitPanes == null) return -1;
      if(this.rows * this.columns <= 1) return -1;
      if(this.layoutMode == 1)
      {
         if(dividerNo <= this.columns - 2)
         {
            for(int i = 0; i < this.columns; i++)
            {
               split = safeSplitPane(i);
               if(split != null)
               {
                  if(split.getOrientation() == NeSplitPane.HORIZONTAL_SPLIT)
                  {
                     splitCount++;
                  }
               }
               if(splitCount == dividerNo + 1)
               {
                  break;
               }
            }
         }
      }
      else
      {
         if(dividerNo <= this.rows)
         {
            for(int i = 0; i < this.rows; i++)
            {
               split = safeSplitPane(i);
               if(split != null)
               {
                  if(split.getOrientation() == NeSplitPane.VERTICAL_SPLIT)
                  {
                     splitCount++;
                  }
               }
               if(splitCount == dividerNo + 1)
               {
                  break;
               }
               
               /*------ ------*/
               if(NeScreenManager.loopFlag!=0) break;
            }
         }
      }
      if(split != null)
      {
         if(split.getDividerSize() > 0)
         {
            location = split.getDividerLocation();
         }
      }
      return location;
   }

   /**
    * Clears the forced main location, so applyDividerLocations stops applying it, and passes -1 to
    * each visible divider: in mode 1 the horizontal ones among the first columns splitters,
    * otherwise any among the first rows splitters.
    */
   public void resetMainDividerLocation()
   {
      NeSplitPane split = null;
      int splitCount = 0;
      this.mainDividerLocation = -1;
      if(this.splitPanes == null) return;
      if(this.rows * this.columns <= 1) return;
      if(this.layoutMode == 1)
      {
         if(this.columns > 1)
         {
            for(int i = 0; i < this.columns; i++)
            {
               NeSplitPane columnSplit = safeSplitPane(i);
               if(columnSplit != null)
               {
                  if(columnSplit.getOrientation() == NeSplitPane.HORIZONTAL_SPLIT)
                  {
                     splitCount++;
                     if(columnSplit.getDividerSize() > 0)
                     {
                        columnSplit.setDividerLocation(-1);
                     }
                  }
               }
            }
         }
      }
      else
      {
         if(this.rows > 1)
         {
            for(int i = 0; i < this.rows; i++)
            {
               if(i < this.splitPanes.size())
               {
                  split = this.safeSplitPane(i);
               }
               if(split != null)
               {
                  if(split.getOrientation() == NeSplitPane.VERTICAL_SPLIT)
                  {
                     splitCount++;
                  }
               }
               if(split != null)
               {
                  if(split.getDividerSize() > 0)
                  {
                     split.setDividerLocation(-1);
                  }
               }
               
               /*------ ------*/
               if(NeScreenManager.loopFlag!=0) break;
            }
         }
      }
   }

   /**
    * Sets value on every vertical splitter among the panes of the zero-based row; with 3 columns,
    * row 1 covers panes 4 to 6. Returns false with one row, a row out of range, or no vertical
    * splitter found.
    */
   private boolean setVerDividerAt(int row, int value, boolean check)
   {
      boolean success = false;
      NeSplitPane split = null;
      if(this.splitPanes == null) return false;
      if(this.rows <= 1) return false;
      if(row < this.rows)
      {
         for(int paneNo = row * this.columns + 1; paneNo <= (row * this.columns) + this.columns; paneNo++)
         {
            split = this.getSplitPane(paneNo);
            if(split != null)
            {
               if(split.getOrientation() == NeSplitPane.VERTICAL_SPLIT)
               {
                  split.setDividerLocation(value);
                  success = true;
               }
            }
            
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
      }
      return success;
   }
   
   private int getVerDividerAt(int row)
   {
      int location = -1;
      NeSplitPane split = null;
      if(this.splitPanes == null) return -1;
      if(this.rows <= 1) return -1;
      if(row < this.rows)
      {
         for(int paneNo = row * this.columns + 1; paneNo <= (row * this.columns) + this.columns; paneNo++)
         {
            split = this.getSplitPane(paneNo);
            if(split != null)
            {
               if(split.getOrientation() == NeSplitPane.VERTICAL_SPLIT)
               {
                  location = split.getDividerLocation();
               }
            }
            
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
      }
      return location;
   }
   
   /**
    * Reacts to NeSplitPaneDividerLocation events whose new value is the moved splitter; hidden
    * dividers are ignored.
    */
   public void propertyChange(PropertyChangeEvent pce)
   {
      NeSplitPane split = null;
      NeSplitPane mainSplit = null;
      if(pce.getPropertyName()=="NeSplitPaneDividerLocation" && this.rows * this.columns > 1)
      {
         split = (NeSplitPane)pce.getNewValue();
         if(split.getDividerSize() > 0)
         {
            if(this.mainDividerNo > -1 && this.splitPanes.size() > this.mainDividerNo)
            {
               mainSplit = (NeSplitPane)this.splitPanes.get(this.mainDividerNo);
            }
            // A one-touch-expandable main splitter, or any splitter when mainDividerNo exceeds the
            // list, at 0 or past half its divider size has its location recorded; a single row
            // stops there, otherwise mainDividerLocation is fired and the call ends.
            if(this.mainDividerNo > -1 && (this.splitPanes.size() > 1 || this.rows * this.columns == 2)
               && (split == mainSplit || mainSplit == null) && split.isOneTouchExpandable()
               && (split.getDividerLocation() >= split.getDividerSize()/2 ||
                  split.getDividerLocation() == 0))
            {
               this.mainDividerLocation = split.getDividerLocation();
               if(this.rows <= 1)
               {
                  return;
               }
               this.firePropertyChange("mainDividerLocation", -1, this.mainDividerLocation);
               if(NeScreenManager.loopFlag == 0) return;
            }
            
            /*
             * Notify about a moved divider which is not
             * oriented like the grid
             */
            if(split.getOrientation() != this.layoutMode && split.getDividerSize() > 0)
            {
               this.firePropertyChange("innerDividerLocation", null, split);
            }
         }
      }
   }

   /*
    * The ScrollBars are addressed by the number of the pane
    */
   public int getHorScrollBarValue(int paneNo)
   {
      int value = -1;
      // -1 when paneNo lies beyond the registered bars.
      if((paneNo - 1) < this.verticalScrollBars.size())
      {
         value = ((JScrollBar)this.horizontalScrollBars.get(paneNo -1)).getValue();
      }
      return value;
   }

   /**
    * Pane numbers below 1 are ignored, and the value is clamped to maximum minus extent, so 800 on
    * a bar with maximum 1000 and extent 300 becomes 700.
    */
   public void setHorScrollBarValue(int paneNo, int value)
   {
      if(paneNo <= 0) return;
      if(paneNo - 1 < this.horizontalScrollBars.size())
      {
         JScrollBar thisScrollBar = ((JScrollBar)this.horizontalScrollBars.get(paneNo -1));
         int maxValue = thisScrollBar.getModel().getMaximum()
            - thisScrollBar.getModel().getExtent();
         if(value > maxValue)
         {
            value = maxValue;
         }
         thisScrollBar.setValue(value);
      }
   }
   
   /**
    * -1 for pane numbers below 1 or beyond the registered bars.
    */
   public int getVerScrollBarValue(int paneNo)
   {
      int value = -1;
      if(paneNo <= 0) return value;
      if(paneNo - 1 < this.verticalScrollBars.size())
      {
         value = ((JScrollBar)this.verticalScrollBars.get(paneNo -1)).getValue();
      }
      return value;
   }

   /**
    * Same checks and clamping as setHorScrollBarValue.
    */
   public void setVerScrollBarValue(int paneNo, int value)
   {
      if(paneNo <= 0) return;
      if(paneNo - 1 < this.verticalScrollBars.size())
      {
         JScrollBar thisScrollBar = ((JScrollBar)this.verticalScrollBars.get(paneNo -1));
         int maxValue = thisScrollBar.getModel().getMaximum()
            - thisScrollBar.getModel().getExtent();
         if(value > maxValue)
         {
            value = maxValue;
         }
         thisScrollBar.setValue(value);
      }
   }
   
   /**
    * null when paneNo lies outside the registered bars.
    */
   public JScrollBar getVerScrollBar(int paneNo)
   {
      JScrollBar mainBar = null;
      if(paneNo > 0 && paneNo - 1 < (this.verticalScrollBars).size())
      {
         mainBar = (JScrollBar)this.verticalScrollBars.get(paneNo -1);
      }
      return mainBar;
   }
   
   public JScrollBar getHorScrollBar(int paneNo)
   {
      JScrollBar mainBar = null;
      if(paneNo - 1 < (this.horizontalScrollBars).size())
      {
         mainBar = (JScrollBar)this.horizontalScrollBars.get(paneNo -1);
      }
      return mainBar;
   }
   
   /*
    * Sets the horizontal ScrollBars of each column
    * to the value of the one in the last row
    */
   public void synchronizeHorScrollBars()
   {
      if(this.horizontalScrollBars.size() > 0)
      {
         JScrollBar thisBar = null;
         for(int i = this.rows*this.columns - this.columns
            ; i <= this.rows*this.columns - 1; i++)
         {
            if(i > 0 && i < this.horizontalScrollBars.size())
            {
               thisBar = (JScrollBar)this.horizontalScrollBars.get(i);
               int value = thisBar.getValue();
               // j starts one row above i and the next step reaches i, so only the bar directly
               // above the last row takes the value; with 3 rows and 2 columns, bars 4 and 5 are
               // copied to bars 2 and 3.
               for(int j = i - this.columns; j < i; j+=this.columns)
               {
                  ((JScrollBar)this.horizontalScrollBars.get(j)).setValue(value);
                  
                  /*------ ------*/
                  if(NeScreenManager.loopFlag!=0) break;
               }
            }
            
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
      }
   }
   
   /*
    * Sets the vertical ScrollBars of each row
    * to the value of the one in the last column
    */
   public void synchronizeVerScrollBars()
   {
      if(this.verticalScrollBars.size() > 0)
      {
         JScrollBar thisBar = null;
         for(int i = this.columns - 1
            ; i <= this.rows*this.columns - 1; i+=this.columns)
         {
            if(i > 0 && i < this.verticalScrollBars.size())
            {
               thisBar = (JScrollBar)this.verticalScrollBars.get(i);
               int value = thisBar.getValue();
               // Every bar of the row left of the last column takes its value and has its
               // container validated; with 3 columns, bar 2 feeds bars 0 and 1 and bar 5 feeds
               // bars 3 and 4, while i > 0 skips the first row of a single column.
               for(int j = i - this.columns + 1; j < i; j++)
               {
                  ((JScrollBar)this.verticalScrollBars.get(j)).setValue(value);
                  ((JScrollBar)this.verticalScrollBars.get(j)).getParent().validate();
                  
                  /*------ ------*/
                  if(NeScreenManager.loopFlag!=0) break;
               }
            }
            
            /*------ ------*/
            if(NeScreenManager.loopFlag!=0) break;
         }
      }
   }

   /*
    * Keeps the ScrollBar values over the validation
    */
   public void validate()
   {
      this.saveScrollBarValues();
      this.validating = true;
      super.validate();
      this.validating = false;
      // The restore happens only while resetScrollBarsAllowed is set; otherwise the values are
      // just saved.
      this.resetScrollBarValues();
   }

   /**
    * Searches panes 1 to paneCount + 1 for the scroll pane whose view is comp; returns null when
    * it is not found or the grid has a single pane.
    */
   public JScrollPane getScrollPaneFromComponent(Component comp)
   {
      JScrollPane scrollPane = null;
      if(this.paneCount > 0)
      {
         Component comp2 = null;
         int j = 0;
         JScrollPane scrollPane2 = null;
         for(j = 1; j <= this.paneCount + 1; j++)
         {
            scrollPane2 = getScrollPane(j);
            comp2 = getScrollPaneView(scrollPane2);
            if(comp2 == comp)
            {
               return scrollPane2;
            }
         }
      }
      return scrollPane;
   }
   
   public void saveMainDividerValues()
   {
   }
   
   public void resetMainDividerValues()
   {
   }
   
   /**
    * applyDividerLocations sets and reads 1, -1 and 0 here.
    */
   public void setLastZoomMode(int value)
   {
      this.lastZoomMode = value;
   }
   
   public void setAllowDividerReset(boolean value)
   {
      this.allowDividerReset = value;
   }
   
   /**
    * 0 and unknown values give 4 pixels, 1 gives 8 and 2 gives 20; applyDividerLocations
    * multiplies the value with lastZoomMode.
    */
   public void setDividerCorrectMode(int correctMode)
   {
      switch (correctMode)
      {
      case 0:
      default: this.dividerCorrection = 4;
               break;
      case 1:  this.dividerCorrection = 8;
               break;
      case 2:  this.dividerCorrection = 20;
               break;
      }
   }
   
   public void setTSystems(boolean tSystemsMode)
   {
      this.tSystems = tSystemsMode;
   }
   
   /*
    * While the panes are reorganized all components use
    * zoom mode 1; afterwards the saved zoom mode is restored.
    * Calls may be nested.
    */
   public void setReorganizePanesActive(boolean reorganize)
   {
      // Zoom switching needs a paging component and more than one splitter; the depth counter
      // below runs in any case.
      if(this.pagingComponent != null && this.splitPanes.size() > 1)
      {
         if(reorganize)
         {
            // Only the outermost entry, at depth 0, saves the paging component's zoom mode and
            // sets every pane to 1.
            if(this.reorganizeDepth < 1)
            {
               this.savedZoomMode = this.pagingComponent.getZoomMode();
               for(int paneNo = 1; paneNo <= this.rows * this.columns; paneNo++)
               {
                  NeIGraphicalComponent actComponent = 
                  (NeIGraphicalComponent)this.getComponentViaPaneNo(paneNo);
                  if(actComponent != null)
                  {
                     actComponent.setZoomMode(1);
                  }
                  
                  /*------ ------*/
                  if(NeScreenManager.loopFlag!=0) break;
               }
            }
         }
         if(!reorganize)
         {
            // Leaving at depth 1 applies the saved mode to every pane, while a nested leave
            // changes nothing; enter, enter, leave, leave therefore switches the zoom once and
            // restores it once.
            if(this.reorganizeDepth < 2 && this.savedZoomMode > -1)
            {
               for(int paneNo = 1; paneNo <= this.rows * this.columns; paneNo++)
               {
                  NeIGraphicalComponent actComponent = 
                  (NeIGraphicalComponent)this.getComponentViaPaneNo(paneNo);
                  if(actComponent != null)
                  {
                     actComponent.setZoomMode(this.savedZoomMode);
                  }
                  
                  /*------ ------*/
                  if(NeScreenManager.loopFlag!=0) break;
               }
            }
         }
      }
      // Entering raises the depth and returns; leaving lowers it, but never below 0.
      if(reorganize)
      {
         this.reorganizeDepth++;
         if(NeScreenManager.loopFlag == 0) return;
      }
      if(this.reorganizeDepth > 0)
      {
         this.reorganizeDepth--;
      }
   }

   /**
    * Skipped without a paging component or during reorganization.
    */
   public void saveViewStart()
   {
      if(this.pagingComponent == null || this.reorganizeDepth >= 1)
      {
         return;
      }
      this.viewStart = 
         ((NeGraphicalComponent)this.pagingComponent).getViewStartDV();
   }
   
   /**
    * Applies the view start taken last; skipped when none was taken or during reorganization.
    */
   public void resetViewStart()
   {
      if(this.viewStart == null || this.reorganizeDepth >= 1)
      {
         return;
      }
      ((NeGraphicalComponent)this.pagingComponent).setViewStartDV(this.viewStart);
   }

   /**
    * Empties both bar vectors, which placeComponent needs before it inserts bars again, and
    * unregisters this panel from each splitter; the plain panel of a single-pane grid fails the
    * cast, and that failure is swallowed.
    */
   public void freeRessources()
   {
      this.horizontalScrollBars.removeAllElements();
      this.verticalScrollBars.removeAllElements();

      for(int j = 0; j < this.splitPanes.size(); j++)
      {
         try
         {
            this.safeSplitPane(j).removePropertyChangeListener(this);
         }
         catch(Exception ex)
         {
         }
         
         /*------ ------*/
         if(NeScreenManager.loopFlag!=0) break;
      }
   }
   
   /*
    * Returns a split pane without throwing an exception. If index is out of bounds
    * it returns null.
    */
   private NeSplitPane safeSplitPane(int index)
   {
      try 
      {
         return ((NeSplitPane)this.splitPanes.get(index));
      }
      catch(IndexOutOfBoundsException ex)
      {
      }
      return null;
   }

   public int getMainDividerNo()
   {
      return this.mainDividerNo;
   }

   /**
    * Sets whether saveScrollBarValues may overwrite the stored values and returns the previous
    * setting, so callers can restore it.
    */
   public boolean saveScrollBarsAllowed(boolean value)
   {
      boolean oldValue = this.scrollBarsAllowed;
      this.scrollBarsAllowed = value;
      return oldValue;
   }
   
   /**
    * Sets the forced main divider location directly, without changing mainDividerNo or moving any
    * divider.
    */
   void setMainDividerValue(int value)
   {
      this.mainDividerLocation = value;
   }
}
