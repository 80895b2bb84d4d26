/*
 * Shows a table whose geometry is kept in WD values (row heights, column widths, cell rectangles)
 * and converts them to canvas DV pixels by multiplying with the zoom factor times the DV/WD ratio.
 * Row count, row heights and row positions come from an optional row axis; without one, every row
 * is baseRowHeightWD plus the row margin tall. Mouse events are moved into WD space before JTable
 * handles them, and painting scales the Graphics by the same factor, so hit-testing and drawing
 * agree with getCellRect. For each cell, the row definition of the row's entity is resolved to a
 * field definition through findFieldInfo, and that definition supplies the renderer, the editor
 * and the style. The visible vertical range is held as row indices; the storeAndInit/reset pairs
 * clear it temporarily and later restore it.
 */
package de.telrivan.bean.table;

import de.telrivan.bean.printmanager.NeDatePicker;
import de.telrivan.bean.table.model.NeTableModel;
import de.telrivan.common.beanbase.NeDateTextField;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeIGraphicalComponent;
import de.telrivan.common.beanbase.NeVMFEncoder;
import de.telrivan.common.contentsdefinition.NeFieldDefinition;
import de.telrivan.common.contentsdefinition.NeFieldStyle;
import de.telrivan.common.contentsdefinition.NeRowDefinition;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.common.event.NeMouseObserverListener;
import de.telrivan.common.event.NeRowAxisEvent;
import de.telrivan.common.event.NeRowAxisEventListener;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIFieldDefinition;
import de.telrivan.common.intface.NeIPainter;
import de.telrivan.common.intface.NeIRowAxis;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class NeExtTable extends JTable
  implements NeIGraphicalComponent, NeRowAxisEventListener {

  /**
   * Height in WD of every row when no row axis is set; the row margin is added on top of it
   * wherever row positions are computed.
   */
  int baseRowHeightWD=800;

  /**
   * Factor paintComponent applies to the Graphics; updateScaleFactor replaces it with zoom factor
   * times DV/WD ratio, so painting uses the same factor as the coordinate conversions.
   */
  double scale=0.0396;

  /**
   * Cleared by drawContent while it paints through a painter, so paintComponent leaves the
   * painter's Graphics unscaled, and set again afterwards.
   */
  private boolean shouldScale = true;

  NeExtTableUI neUI;

  /**
   * When set, this axis is the source of the row count, row heights and WD positions; null falls
   * back to the fixed baseRowHeightWD layout.
   */
  private NeIRowAxis rowAxis = null;

  NeTableModel tableModel;

  boolean editable=true;

  private boolean fitToWidth = true;

  private int printArea = 21;

  private int pagingMode = 0;

  private int drawOption = 0;

  /**
   * Only held for the duration of a drawContent call: the painter's drawing area height is copied
   * in when it differs from the limit and reset to -1 afterwards.
   */
  private int drawingAreaHeightLimit = 2000;
  private int drawingAreaHeightOverride = -1;

  private double canvasScale;

  private boolean operateSingleComponents = false;

  // GridBagLayout-Deklarations
  public int myGridX;
  /**
   * Grid-bag placement values handed out through the getGridX/Y/Width/Height/Weight getters and
   * set together by setGridBagConstraints.
   */
  public int myGridY;
  public int myGridWidth;
  public int myGridHeight;
  public double myGridWeightX;
  public double myGridWeightY;
  public int myGridFill = GridBagConstraints.NONE;

  static public final int NE_WD_TYPE_ONE_HUNDRETH_MM = 1;
  static public final int NE_WD_TYPE_PIXEL = 2;
  static public final int NE_WD_TYPE_POINT = 3;
  /**
   * An explicit DV/WD ratio; while it is not positive, getDVWDRatio computes one from the screen
   * resolution and caches it in cachedDvWdRatio.
   */
  private double dvWdRatioValue;
  private double cachedDvWdRatio;
  /**
   * Selects the formula getDVWDRatio uses to derive the ratio from the screen resolution.
   */
  private int resolutionType = NE_WD_TYPE_ONE_HUNDRETH_MM;

  private double zoomFactor;

  private boolean infoBusZooming = true;

  private NeTable neTable;

  private NeDEList drawingList;

  /**
   * Count of leading view columns treated as visible; -1 means all columns count, see
   * getVisibleColumnsWidth.
   */
  private  int visibleXEndWd = -1;

  private int hierarchyIndentWidth = 300;
  
  private JRootPane externalRootPane = null;

  private Dimension externalDrawingSize = null;

  private boolean innerScrollEnabled = true;

  private boolean antialias = false;
  private boolean antialiasText = false;
  private boolean antialiasSymbols = false;

  private long xStartOverride = -1;
  private long xEndOverride = -1;
  private long savedXStart = -1;
  private long savedXEnd = -1;

  /**
   * Visible vertical range as row indices; -1 means unset, so the WD range falls back to the top
   * of the table and its complete height.
   */
  private long visibleYStart = -1;
  private long visibleYEnd = -1;
  private long savedYStart = -1;
  private long savedYEnd = -1;

  /**
   * Guards for the store/reset pairs, so a second store call does not overwrite the saved values
   * and a reset without a store changes nothing.
   */
  private boolean xValuesStored = false;
  private boolean yValuesStored = false;

  private boolean screenUpdateEnabled = true;

  /**
   * Set to TRUE while the row-insert and row-delete handlers adjust the selection, which stops
   * valueChanged from painting; it is only ever assigned the Boolean.TRUE and Boolean.FALSE
   * constants, so the identity comparison in valueChanged holds.
   */
  Boolean updatingSelection = Boolean.FALSE;

  // when set, the loops below stop after their first pass
  public static boolean singlePass;

  /**
   * NeExtTable
   *
   */
  public NeExtTable(NeTable neTable) {

    // The custom UI is installed first, then a fresh NeTableModel through super.setModel; cell
    // selection starts disabled and at most one column can be selected at a time.
    this.neUI = new NeExtTableUI();

    this.setUI(neUI);

    tableModel = new NeTableModel(100, 4);

    super.setModel(tableModel);

    this.zoomFactor = 1.0;
    super.setCellSelectionEnabled(false);

    this.neTable = neTable;

    getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    this.setOpaque(true);

  }

  /* (non-Javadoc)
   * @see javax.swing.JComponent#scrollRectToVisible(java.awt.Rectangle)
   */
  public void scrollRectToVisible(Rectangle aRect) {
    // An axis whose target lies outside the visible WD range is pinned to a one-pixel strip 10
    // pixels inside the current view, so the enclosing viewport keeps its position on that axis;
    // if both axes are outside, the method returns without scrolling.
    boolean scrollVertically = false;
    Rectangle visible = getVisibleRect();

    if (aRect.y < yWDToCanvasDV(getVisibleYStartWD()) || ( getVisibleYEnd()>=0 && (aRect.y+aRect.height) > yWDToCanvasDV(getVisibleYEndWD()))) {
      aRect.y = visible.y + 10;
      aRect.height = 1;
      scrollVertically = true;
    }

    if (aRect.x < xWDToCanvasDV(getVisibleXStartWD()) || ( getVisibleXEnd()>=0 && (aRect.x+aRect.width) > xWDToCanvasDV(getVisibleXEndWd())) ) {
      if (scrollVertically) {
        return;
      }
      aRect.x = visible.x + 10;
      aRect.width = 1;
    }

    super.scrollRectToVisible(aRect);
  }

    /**
     * Fixed type code of this component; exportAsVMF passes it to the encoder when it opens and
     * closes the component block.
     */
    public int getComponentType() {
      return 202;
    }

  public int getComponentBaseType() {
    return 2;
  }

  // ============================================================================================
  public void setShouldScale(boolean shouldScale) {
    this.shouldScale = shouldScale;
  }

  // ============================================================================================
  public boolean isShouldScale() {
    return shouldScale;
  }

  // need to transform the mouseEvents
  protected void processMouseEvent(MouseEvent evt) {
    // The point is moved into WD space only while JTable's own processing runs, since
    // columnAtPoint and the other overrides expect WD values; it is moved back before NeTable gets
    // the event, so NeTable sees the original canvas coordinates.
    int x;
    int y;

    x = evt.getX();
    y = evt.getY();

    int tX = xCanvasDVToWD(x);
    int tY = yCanvasDVToWD(y);

    int dX = tX-x;              // correction for translated Graphics2D
    int dY = tY-y;

    evt.translatePoint(dX, dY);
    super.processMouseEvent(evt);
    evt.translatePoint(-dX, -dY);

    neTable.handleExtTableMouseEvent(evt);
  }

  /**
   * Same round trip as processMouseEvent: WD coordinates for JTable's listeners, then canvas
   * coordinates again for NeTable's motion handler.
   */
  protected void processMouseMotionEvent(MouseEvent evt) {
    int x;
    int y;

    x = evt.getX();
    y = evt.getY();

    int tX = xCanvasDVToWD(x);
    int tY = yCanvasDVToWD(y);

    int dX = tX-x;              // correction for translated Graphics2D
    int dY = tY-y;

    evt.translatePoint(dX, dY);
    super.processMouseMotionEvent(evt);
    evt.translatePoint(-dX, -dY);

    neTable.handleExtTableMouseMotionEvent(evt);
  }


  public Font getFont() {
    return new  Font("Arial", Font.PLAIN, 500);
  }

  /**
   * getRowCount
   *
   * @return int
   */
  public int getRowCount() {
    // Without a row axis the table reports 100 rows.
    if (rowAxis != null) {
      return rowAxis.getNoOfRows();
    }
    else {
      return 100;
    }
  }

  // ======================================================================
  // ===== RowAxis Support ================================================
   // ======================================================================


    public void getRowHeight(NeRowAxisEvent evt)  {
    }

    /**
     * Full table height in WD: the axis total when an axis is set, otherwise row count times
     * baseRowHeightWD, e.g. 100 rows of 800 give 80000; unlike cell rectangles, this fallback
     * ignores the row margin.
     */
    public int getCompleteHeightWD() {
      if (rowAxis != null) {
        return (int) rowAxis.getHeightWD();
      }
      else {
        return getRowCount()*baseRowHeightWD;
      }
    }

    /**
     * WD span between the visible start and end rows; with both unset this equals
     * getCompleteHeightWD.
     */
    public int getHeightWd() {
    return getVisibleYEndWD()-getVisibleYStartWD();
    }

    public int getRowHeightWd(int row) {
      if (rowAxis != null) {
        return rowAxis.getRowHeight(row);
      }
      else {
        return baseRowHeightWD;
      }
    }

    public int getRowHeightWd() {
      return baseRowHeightWD;
    }

  /**
   * Cell rectangle in WD. Rows outside the table, and columns at or past the column count, fall
   * back to JTable's own getCellRect result. With an axis, the row's mode-1 value becomes the top
   * and its mode-3 value, inclusive, the bottom. Without an axis, row 3 with a row margin of 1
   * gives y = 3 * 801 = 2403 and a height of 801.
   */
  public Rectangle getCellRectWd(int row, int column, boolean includeSpacing){

    boolean vSinglePass = singlePass;

    Rectangle sRect = super.getCellRect(row, column, includeSpacing);

    if (row < 0 || getRowCount() <= row || getColumnCount() <= column) {
      return sRect;
    }
    else {
      int index = -1;
      if (column>=0) {
        index = this.convertColumnIndexToModel(column);
      }

      int i = 0;
      int columnMargin = getColumnModel().getColumnMargin();

      Rectangle cellFrame = new Rectangle();

      if (rowAxis != null) {
        cellFrame.y = (int) rowAxis.getWDFromRow(row, 1);
        cellFrame.height = (int) rowAxis.getWDFromRow(row, 3)-cellFrame.y + 1;

        if (vSinglePass) {
          int tRowHeight = baseRowHeightWD + rowMargin;
          cellFrame.y = row * tRowHeight;
          cellFrame.height = tRowHeight;
        }
      }
      else {
        int tRowHeight = baseRowHeightWD + rowMargin;
        cellFrame.y = row * tRowHeight;
        cellFrame.height = tRowHeight;
      }

      // Walks the view columns, adding each width to x until the requested view column is reached;
      // that column's own width is left in cellFrame.width.
      Enumeration enumeration = getColumnModel().getColumns();

      // a negative column index spans the width of all columns
      boolean sumAllColumns = index < 0;

      if (index >= 0) {
        for (i = 0; enumeration.hasMoreElements(); i++) {
          cellFrame.width = ((TableColumn) enumeration.nextElement()).getWidth();
          if (i == column) {
            break;
          }
          cellFrame.x += cellFrame.width;
          
          if (vSinglePass) {
            sumAllColumns = true;
            break;
          }
        }
      }

      // A negative column yields x 0 and the sum of all column widths, i.e. a strip across the
      // whole row.
      if (sumAllColumns) {
        cellFrame.x = 0;
        while (enumeration.hasMoreElements()) {
          cellFrame.width += ((TableColumn) enumeration.nextElement()).getWidth();
          if (vSinglePass) {
            break;
          }
        }
      }

      // Without spacing, the rectangle shrinks by the intercell spacing; with a spacing of 1x1 the
      // width loses 1 and x moves by 1/2 = 0.
      if (!includeSpacing) {
        Dimension spacing = getIntercellSpacing();
        cellFrame.setBounds(
            cellFrame.x + spacing.width / 2,
            cellFrame.y + spacing.height / 2,
            cellFrame.width - spacing.width,
            cellFrame.height - spacing.height);
      }

    return cellFrame;
    }
  }


  /**
   * Row heights are reported in WD, so JTable code that asks for them works in the same units as
   * getCellRectWd.
   */
  public int getRowHeight() {
    return baseRowHeightWD;
  }

  public int getRowHeight(int row) {
    if (rowAxis==null) {
      return getRowHeight();
    }
    else {
      return rowAxis.getRowHeight(row);
    }
  }

  /**
   * Converts the WD cell rectangle to canvas DV; JTable, its UI and the editor placement in
   * prepareEditor receive these pixel values.
   */
  public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
    Rectangle tRect = getCellRectWd(row, column, includeSpacing);

    return new Rectangle( xWDToCanvasDV(tRect.x), yWDToCanvasDV(tRect.y), distToDV(tRect.width), distToDV(tRect.height));
  }

  /**
   * Expects a WD point and returns {row, column}, or {-1, -1} when the row is outside the table; a
   * negative y is clamped to 0 on the passed Point itself. Without an axis and a row margin of 1,
   * y = 2500 gives row 2500 / 801 = 3. The column comes from getColumnIndexAtX, which yields -1 to
   * the right of the last column.
   */
  private int[] cellIndexAtPoint(Point pt){
    int row;
    int col;

    int[] cells = {-1,-1};

    if (pt.y<0) pt.y = 0;

    if (rowAxis!=null) {
      row = rowAxis.getRowFromWD(pt.y);
      
       if (singlePass) {
        row = pt.y / (baseRowHeightWD + rowMargin);
      }
       
    }
    else {
      row = pt.y / (baseRowHeightWD + rowMargin);
    }
    if (row < 0 || getRowCount() <= row) {
      return cells;
    }

    col = getColumnModel().getColumnIndexAtX(pt.x);
    
    cells[0] = row;
    cells[1] = col;

    return cells;
  }

  public int rowAtPointWd(Point pt){
    return cellIndexAtPoint(pt)[0];
  }

  /**
   * Takes a WD point, matching the coordinates processMouseEvent hands to JTable.
   */
  public int columnAtPoint(Point pt){
    return cellIndexAtPoint(pt)[1];
  }

  public double getScale(){
    return scale;
  }

  public void setScale(double dScale) {
    scale=dScale;
    int tHeight = getHeightWd();
    int tWidth = getColumnModel().getTotalColumnWidth();
  }

  /**
   * Background is filled in device pixels before any transform. Then the Graphics is scaled and
   * shifted up by the visible start row's WD offset, so the UI paints rows in WD and the first
   * visible row lands at the top. The transforms are undone in reverse order, because the
   * translation is measured in scaled units.
   */
  public void paintComponent(Graphics g) {

    RenderingHints oldHints = applyAntialiasHints(g);

    Graphics2D g2d = (Graphics2D)g;
    Rectangle r = g.getClipBounds();
    Rectangle b = getBounds();

    paintBackground(g2d);
    
    if ( isShouldScale() ) {
      g2d.scale(scale,scale);
    }
          
    applyScrollTranslation(g2d);

    super.paintComponent(g2d);

    removeScrollTranslation(g2d);

    if ( isShouldScale()) {
      double dScale = 1.0/scale;
      g2d.scale(dScale,dScale);
    }

    if (oldHints != null) {
      g2d.addRenderingHints(oldHints);
    }

  }

  /**
   * Fills the whole component with the background colour only when opaque; the constructor makes
   * the table opaque.
   */
  protected void paintBackground(Graphics2D g) {
    if (isOpaque()) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
  }

  /**
   * Shifts the Graphics up by the WD offset of the first visible row; callers pair it with
   * removeScrollTranslation.
   */
  void applyScrollTranslation(Graphics2D g2d) {
    if (getVisibleYStartWD() > 0) {
      g2d.translate(0,-getVisibleYStartWD());
    }
  }

  void removeScrollTranslation(Graphics2D g2d) {
    if (getVisibleYStartWD() > 0) {
      g2d.translate(0,getVisibleYStartWD());
    }
  }


  public NeTableModel getTableModel() {
    return tableModel;
  }

  /**
   * Rebuilds the column model from scratch: every existing column is removed, then one column per
   * model column is added with minimum and preferred width 1, so any wider width has to be set on
   * the column afterwards.
   */
  public void createDefaultColumnsFromModel() {
    boolean vSinglePass = singlePass;

    TableModel m = getModel();

    if (m != null) {
      // Remove any current columns
      TableColumnModel cm = getColumnModel();
      while (cm.getColumnCount() > 0) {
        cm.removeColumn(cm.getColumn(0));
        
        if (vSinglePass) {
          break;
        }

      }

      // Create new columns from the data model info
      for (int i = 0; i < m.getColumnCount(); i++) {
        TableColumn newColumn = new TableColumn(i);
        newColumn.setMinWidth(1);
        newColumn.setPreferredWidth(1);
        addColumn(newColumn);
        
        if (vSinglePass) {
          break;
        }

      }
    }
  }

  /**
   * tableChanged
   *
   * @param e TableModelEvent
   */
  public void tableChanged(TableModelEvent e) {
      // A null event or a header-row event means the structure changed: the selection is cleared
      // and the columns may be rebuilt. Inserts and deletes go to their handlers. Any other event
      // repaints only the changed rows in WD, converted to DV; e.g. rows 2 to 4 without an axis
      // and a row margin of 1 give a top of 1602 and a bottom of 5 * 801 = 4005, so a height of
      // 2403.
      boolean vSinglePass = singlePass;

    // If we have a new model, then recreate our columns
    // from scratch (model might have changed columns, too).
    if ( e==null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
      clearSelection();
      if (getAutoCreateColumnsFromModel()) {
        createDefaultColumnsFromModel();
      }
      resizeAndRepaint();
      return;
    }
    else if (e.getType() == TableModelEvent.INSERT) {
      handleRowsInserted(e);
    }
    else if (e.getType() == TableModelEvent.DELETE) {
      handleRowsDeleted(e);
    } else {
      int col = e.getColumn();
      int startRow = e.getFirstRow();
      int endRow = e.getLastRow();
      int r = -1;

      if (startRow == TableModelEvent.HEADER_ROW) {
        startRow = 0;
        endRow = Integer.MAX_VALUE;
      }

      if (rowAxis!=null) {
        r = (int)rowAxis.getWDFromRow(startRow, 1);
      }
      else {
        r = startRow * (baseRowHeightWD + rowMargin);
      }

      Rectangle dirtyRegion;

      if (col == TableModelEvent.ALL_COLUMNS) {
        dirtyRegion = new Rectangle(0, r, getColumnModel().getTotalColumnWidth(), 0);

         if (vSinglePass) {
          dirtyRegion = getCellRectWd(startRow, convertColumnIndexToView(col), false);
        }

      }
      else {
        dirtyRegion = getCellRectWd(startRow, convertColumnIndexToView(col), false);
      }

      // An event that reaches Integer.MAX_VALUE as its last row has no bounded region, so it falls
      // through to a full resize and repaint.
      if (endRow != Integer.MAX_VALUE) {
        int r2 = -1;
        if (rowAxis!=null) {
          r2 = (int)rowAxis.getWDFromRow(endRow, 3);
        }
        else {
          r2 = (endRow + 1) * (baseRowHeightWD + rowMargin);
        }
        dirtyRegion.height = r2-r;

        repaint(xWDToCanvasDV(dirtyRegion.x), yWDToCanvasDV(dirtyRegion.y), distToDV(dirtyRegion.width),distToDV(dirtyRegion.height));
        if (!vSinglePass) {
          return;
        }
      }

      resizeAndRepaint();
    }
  }

  /**
   * Clamps a negative first row to 0 and treats a negative last row as the last table row, then
   * moves the selection so it stays on the same data rows.
   */
  private void handleRowsInserted(TableModelEvent e) {
    int startRow = e.getFirstRow();
    int endRow = e.getLastRow();

    if (startRow < 0) {
      startRow = 0;
    }

    int tRowHeight = getRowHeightWd()+rowMargin;

    Rectangle bRect = new Rectangle(0, startRow* tRowHeight, getColumnModel().getTotalColumnWidth(), (getRowCount() - startRow) * tRowHeight);

    // Adjust the selection to account for the new rows.
    if (selectionModel != null) {
      if (endRow < 0) {
        endRow = getRowCount() - 1;
      }

      synchronized (updatingSelection) {
        // suppresses the repaint in valueChanged while the selection is adjusted
        updatingSelection = Boolean.TRUE;

        boolean shiftIndices = true;

        // In single selection a selected row at or after the insert point moves down by the number
        // of inserted rows, e.g. row 5 with rows 2 to 3 inserted becomes 5 + 3 - 2 + 1 = 7; with
        // nothing selected the minimum index is -1, so nothing moves.
        if (selectionModel.getSelectionMode() ==ListSelectionModel.SINGLE_SELECTION ) {
          int tSelectedRow = selectionModel.getMinSelectionIndex();
          
          if (tSelectedRow < startRow) {
            shiftIndices = false;
          }
          else {
            tSelectedRow = tSelectedRow + endRow - startRow + 1;            
            selectionModel.setSelectionInterval(tSelectedRow,tSelectedRow);
            shiftIndices = singlePass;
          }
        }

        // insertIndexInterval copies the selection state of startRow onto the new rows; if that
        // made them selected, the new rows are deselected again.
        if (shiftIndices) {
          selectionModel.insertIndexInterval(startRow, endRow-startRow+1, true);

          if ( selectionModel.isSelectedIndex(startRow) ) {
            selectionModel.removeSelectionInterval(startRow,endRow);
          }
        }

        updatingSelection = Boolean.FALSE;
      }
    }

    revalidate();
    repaint();
  }

  /**
   * The row count before the change is rebuilt from the current count plus the removed span, e.g.
   * 10 rows left after removing rows 2 to 4 gives 13; the region from startRow to that old end is
   * repainted so that vacated rows are cleared.
   */
  private void handleRowsDeleted(TableModelEvent e) {
    int startRow = e.getFirstRow();
    int endRow = e.getLastRow();

    if (startRow < 0) {
      startRow = 0;
    }

    int numberOfRowsBeforeUpdate = getRowCount()+(endRow-startRow+1);
    int size = numberOfRowsBeforeUpdate;

    int tRowHeight = getRowHeightWd()+rowMargin;
    Rectangle bRect = new Rectangle(0, startRow * tRowHeight, getColumnModel().getTotalColumnWidth(), (size - startRow) * tRowHeight);

    // Adjust the selection to account for the removed rows.
    if (selectionModel != null) {
      if (endRow < 0) {
        endRow = getRowCount() - 1;
      }

      synchronized (updatingSelection) {
        // suppresses the repaint in valueChanged while the selection is adjusted
        updatingSelection = Boolean.TRUE;
        selectionModel.removeIndexInterval(startRow, endRow);
        updatingSelection = Boolean.FALSE;
      }
    }

    revalidate();
    repaint(xWDToCanvasDV(bRect.x), yWDToCanvasDV(bRect.y), distToDV(bRect.width), distToDV(bRect.height));
  }

   /**
    * columnSelectionChanged
    *
    * @param e ListSelectionEvent
    */
  public void columnSelectionChanged(ListSelectionEvent e) {
    
    // Both indexes at -1 trigger a full repaint. Otherwise the block from column 0 of the first
    // selected row to the last column of the last selected row is painted directly through the UI
    // in WD.
    Rectangle sRect;
    int aRow[];

    int fI = e.getFirstIndex();
    int lI = e.getLastIndex();
    if (fI==-1 && lI==-1) {
      repaint();
    }

    aRow = getSelectedRows();

    if ( aRow.length>0) {
      sRect = getCellRectWd(aRow[0], 0, false).union(
             getCellRectWd(aRow[aRow.length-1], getColumnCount()-1, false));

      if (neUI!=null) {
        neUI.paintWD( sRect.x, sRect.y, sRect.width, sRect.height);
      }
    }
  }

   /**
    * valueChanged
    *
    * @param e ListSelectionEvent
    */
   public void valueChanged(ListSelectionEvent e) {
     // Changes lying wholly past the current row count, e.g. after rows were removed, are ignored.
     // The changed rows are covered across all columns; on the event dispatch thread they are
     // painted at once in WD, elsewhere a DV repaint is queued. Nothing is painted while
     // updatingSelection is TRUE.
     int fI = e.getFirstIndex();
     int lI = e.getLastIndex();

     if (fI>=getRowCount() && lI>=getRowCount()) {
         return;
     }
        
     if (fI==-1 && lI==-1) {
       repaint();
     }

     Rectangle bRect = getCellRectWd(fI, 0, false).union(
         getCellRectWd(lI, getColumnCount()-1, false));

     if (neUI!=null && updatingSelection==Boolean.FALSE) {
       if( SwingUtilities.isEventDispatchThread() ) {
         neUI.paintWD(bRect.x, bRect.y, bRect.width, bRect.height);
         if (!singlePass) {
           return;
         }
       }
       repaint(xWDToCanvasDV(bRect.x), yWDToCanvasDV(bRect.y), distToDV(bRect.width), distToDV(bRect.height));
     }
  }

  /**
   * syncRowCountFromAxis
   *
   */
  private void syncRowCountFromAxis() {
    ((NeTableModel)getModel()).setNumRows(rowAxis.getNoOfRows());
  }

  /**
   * setRowAxis
   *
   * @param rowAxis RowAxis
   */
  public void setRowAxis(NeIRowAxis rowAxis) {
    // The listener moves from the old axis to the new one, and the model's row count is synced to
    // the new axis before the change is announced.
    NeIRowAxis oldValue = this.rowAxis;

    if (this.rowAxis != null) {
      this.rowAxis.removeRowAxisEventListener(this);
    }
    this.rowAxis = rowAxis;
    if (this.rowAxis != null) {
      this.rowAxis.addRowAxisEventListener(this);
      syncRowCountFromAxis();
    }
    firePropertyChange("rowAxis", oldValue, rowAxis);
  }

  /**
   * getRowAxis
   *
   * @return RowAxis
   */
  public NeIRowAxis getRowAxis() {
    return rowAxis;
  }

  /**
   * Needs a row axis; with none set the call fails with a NullPointerException. The DV value is
   * first turned into WD, which includes the visible start offset.
   */
  public int getRowFromDV(long dv) {
    return rowAxis.getRowFromWD(yCanvasDVToWD((int)dv));
  }

  /**
   * Mirrors an axis insert with an empty row at the same index; this needs the model to be a
   * DefaultTableModel.
   */
  public void rowAdded(NeRowAxisEvent event) {
    ((DefaultTableModel)this.getModel()).insertRow(event.getIndex(),
        new Vector(4));
  }

  /**
   * Removes event.getNumberOfRows() rows, each at the same index, because every removal shifts the
   * following rows up. The column selection model is marked as adjusting around the removals, and
   * listeners are then told that the component got shorter.
   */
  public void rowRemoved(NeRowAxisEvent event) {
      boolean vSinglePass = singlePass;

    NeTableModel tableModel = (NeTableModel) this.getModel();
    int index = event.getIndex();

    this.getColumnModel().getSelectionModel().setValueIsAdjusting(true);

    for (int i = 0; i < event.getNumberOfRows(); i++) {
      tableModel.removeRow(index);
      if (vSinglePass) {
        break;
      }
    }

    this.getColumnModel().getSelectionModel().setValueIsAdjusting(false);

    this.firePropertyChange("componentHeightReduced", false, true);

  }

  /* (non-Javadoc)
   * @see de.telrivan.common.event.NeRowAxisEventListener#rowHeightChanged(de.telrivan.common.event.NeRowAxisEvent)
   */
  public void rowHeightChanged(NeRowAxisEvent evt) {
    resizeAndRepaint();
  }

  public NeExtTableUI getNeUI() {
    return neUI;
  }

  /**
   * prepareRenderer
   *
   * @param renderer TableCellRenderer
   * @param row int
   * @param column int
   * @return Component
   */
  public Component prepareRenderer(TableCellRenderer renderer, int row,
                                   int column) {
    // The renderer is called with a null value and no selection; getCellRenderer has already set
    // the real value and selection state on NeRenderer instances. Focus is reported only when both
    // the row anchor and the column anchor match this cell and the table has focus.
    Object value = null;
    boolean isSelected = false;
    // ... Call the renderer with all the right parameters.

    boolean hasFocus = (selectionModel.getAnchorSelectionIndex() == row);
    if (columnModel.getSelectionModel().getAnchorSelectionIndex() != column) {
      hasFocus = false;
    }

    Component component = renderer.getTableCellRendererComponent(this, value, isSelected,
       hasFocus && this.hasFocus(), row, column);

    return component;
  }


  /**
   * prepareEditor
   *
   * @param editor TableCellEditor
   * @param row int
   * @param column int
   * @return Component
   */
  public Component prepareEditor(TableCellEditor editor, int row, int column) {


    // Resolves the field under the cell and returns null for a non-editable field, which makes
    // editCellAt remove the editor and refuse. In rows without multi-column fields the view column
    // is mapped to its model column; otherwise the view index is used as it is.
    boolean vSinglePass = singlePass;

    NeTableModel tm = (NeTableModel) this.getModel();



    NeIEntity entity = getTableModel().getEntity(row);
    NeRowDefinition nrd = getTableModel().getContentsDefinition().getRowDefinition(entity);

    int col = column;

    if (!nrd.hasMultiColumnFields()) {
      col = convertColumnIndexToModel(col);
    }

    NeFieldInfo fi = findFieldInfo(nrd, col);
    NeIFieldDefinition fd = fi.getDefinition();
    NeFieldStyle style = null;

    if (!fd.isEditable()) {
      return null;
    }

    int range = nrd.getFieldRange(fd);
    int startColumn = 0;

    NeFieldDefinition fdColumn = (NeFieldDefinition) nrd.getFieldDefinitionByColumnIndex(col);

    // Style falls back from the field to the row definition to NeFieldStyle.DEFAULT;
    // getCellEditor, getCellRenderer and getFieldStyle use the same chain.
    style = fdColumn.getFieldStyle();

    if (style == null) {
      style = nrd.getFieldStyle();
    }

    if (style == null) {
      style = NeFieldStyle.DEFAULT;
    }

    // The WD font size is scaled to screen size with the current paint scale, e.g. 300 * 0.04 = 12
    // points.
    Font wdFont = style.getFontWd();
    int tempSize = (int) (wdFont.getSize()*this.getScale());
    Font tempFont = new Font(wdFont.getName(), wdFont.getStyle(), tempSize);

    Component compWd = editor.getTableCellEditorComponent(this,
        getTableModel().getValueAt(row, col),
        this.isCellSelected(row, col), row, col);

    if (compWd instanceof JComponent) {
      ((JComponent)compWd).setNextFocusableComponent(this);
    }

    // A date picker gets the font on its entry field instead of on the component itself.
    if (compWd instanceof NeDatePicker) {
      ((NeDatePicker)compWd).setEntryFieldFont(tempFont);
      if (vSinglePass) {
        compWd.setFont(tempFont);
      }
    }
    else {
      compWd.setFont(tempFont);
    }

    compWd.setBackground(Color.white);

    Rectangle r;
    r = getCellRect(row, column, false);

    // a field spanning several columns gets an editor over its whole range
    if (range>1) {
      int x0 = 0;
      startColumn = fi.getStartColumn();

      for (int i=0; i<startColumn; i++) {
        x0 += getColumnModel().getColumn(i).getWidth();
        if (vSinglePass) {
          break;
        }
      }

      r.x = distToDV(x0);

      int width = 0;

      for (int i=0; i<range; i++) {
        if (startColumn+i < getColumnModel().getColumnCount()) {
          width += getColumnModel().getColumn(startColumn+i).getWidth();
        }
        if (vSinglePass) {
          break;
        }
      }


      r.width = distToDV(width);

    }

    compWd.setBounds(r);

    return compWd;
  }


  /**
   * editCellAt
   *
   * @param row int
   * @param column int
   * @param e EventObject
   * @return boolean
   */
  public boolean editCellAt(int row, int column, EventObject e) {
    // A running edit must stop successfully first. The editor component is added as a child of the
    // table and the table listens to the editor, so editingStopped or editingCanceled later write
    // back the value or remove it.
    if (cellEditor != null && !cellEditor.stopCellEditing()) {
      return false;
    }
    if (!isCellEditable(row, column)) {
      return false;
    }
    TableCellEditor editor = getCellEditor(row, column);
    if (editor != null && editor.isCellEditable(e)) {
      editorComp = prepareEditor(editor, row, column);
      if (editorComp == null) {
        removeEditor();
        return false;
      }
      add(editorComp);
      editorComp.validate();

      setCellEditor(editor);
      setEditingRow(row);
      setEditingColumn(column);
      editor.addCellEditorListener(this);

      editorComp.repaint();

      return true;
    }
    return false;


  }

  /**
   * editingStopped
   *
   * @param e ChangeEvent
   */
  public void editingStopped(ChangeEvent e) {
    // Take in the new value


    TableCellEditor editor = getCellEditor(editingRow, editingColumn);
    // Maps the editing column the same way prepareEditor did, so the value is written to the model
    // column the editor was opened for.
    if (editor != null) {
      Object value = editor.getCellEditorValue();

      NeRowDefinition nrd = getTableModel().getContentsDefinition().getRowDefinition(getTableModel().getEntity(editingRow));
      int col = editingColumn;

      if (!nrd.hasMultiColumnFields()) {
        col = convertColumnIndexToModel(col);
      }

      getTableModel().setValueAt(value, editingRow, col);
      removeEditor();
    }
  }

  /**
   * editingCanceled
   *
   * @param e ChangeEvent
   */
  public void editingCanceled(ChangeEvent e) {
    removeEditor();
  }

  /**
   * setEditable
   *
   * @param b boolean
   */
  void setEditable(boolean b) {
    editable = b;
  }

  /**
   * isEditable
   *
   * @return boolean
   */
  boolean isEditable2() {
    return editable;
  }


   /**
    * setSelectable
    *
    * @param b boolean
    */
   public void setSelectable(boolean b) {
     super.setCellSelectionEnabled(b);

   }

   /**
    * isSelectable
    *
    * @return boolean
    */
   public boolean isSelectable() {
      return super.getCellSelectionEnabled();
   }


  /**
   * getMaximumSize
   *
   * @return Dimension
   */
  public Dimension getMaximumSize() {
    // Maximum size equals the preferred size, so layouts do not stretch the table beyond its
    // content.
    return this.getPreferredSize();
  }


  /**
   * getPreferredSize
   *
   * @return Dimension
   */
  public Dimension getPreferredSize() {
    // Visible content size converted to DV, plus one pixel in each direction.
    int height = this.getHeightWd();
    int columnsWidth = getVisibleColumnsWidth();

    Dimension dim = new Dimension(distToDV(columnsWidth) + 1, distToDV(height) + 1);

    return dim;
  }

  /**
   * getMinimumSize
   *
   * @return Dimension
   */
  public Dimension getMinimumSize() {
    return new Dimension(0,0);

  }


  /**
   * WD to DV: multiply by zoom times ratio, e.g. 800 * 0.0378 = 30.24, truncated to 30.
   */
  public int xWDToCanvasDV(int aX) {
    return (int) (aX * (getZoomFactor() * getDVWDRatio()));
  }

  /**
   * Like xWDToCanvasDV, but the WD offset of the first visible row is subtracted first, so that
   * row sits at canvas y 0.
   */
  public int yWDToCanvasDV(int aY) {
    return (int) ((aY-getVisibleYStartWD()) * (getZoomFactor() * getDVWDRatio()));
  }

  /**
   * Paints through a painter's Graphics without this table's own scale. The draw option and the
   * height override hold only during the paint; afterwards scaling is on again and the draw option
   * is set to SCREEN_DRAW_SYNCHRONOUSLY rather than to its previous value.
   */
  public void drawContent(NeDEPainter aPainter) {

    RenderingHints oldHints = applyAntialiasHints(aPainter.getGraphics());

    this.setShouldScale(false);

    this.setDrawOption(aPainter.getDrawOption());

    Graphics g  = aPainter.getGraphics();

    if (drawingAreaHeightLimit!=aPainter.getDrawingAreaSize().height) {
      drawingAreaHeightOverride = aPainter.getDrawingAreaSize().height;
    }

    paintComponent(aPainter.getGraphics());

    drawingAreaHeightOverride = -1;
    this.setShouldScale(true);
    this.setDrawOption(NeIPainter.SCREEN_DRAW_SYNCHRONOUSLY);

    if (oldHints != null) {
      aPainter.getGraphics().addRenderingHints(oldHints);
    }

  }

  public void setDrawOption(int aValue) {
    drawOption = aValue;
  }

  public int getDrawOption() {
    return drawOption;
  }


  /**
   * Listeners may veto before anything changes. On acceptance the paint scale is recomputed so
   * painting and conversion stay in step, and the change is announced only while infoBusZooming is
   * set.
   */
  public void setZoomFactor(double newZoomFactor) throws PropertyVetoException {
    if (newZoomFactor != zoomFactor) {
      Double oldValue = new Double(zoomFactor);
      Double newValue = new Double(newZoomFactor);

      fireVetoableChange("zoomFactor", oldValue, newValue);

      zoomFactor = newZoomFactor;
      updateScaleFactor();

      invalidate();

      if (infoBusZooming) {
        firePropertyChange("zoomFactor", oldValue, newValue);
      }
    }
  }

  public double getZoomFactor() {
    return zoomFactor;
  }

  /**
   * setDVWDRatio
   * 
   * @param newDVWDRatio
   *          double
   */
  public void setDVWDRatio(double newDVWDRatio) throws PropertyVetoException {

    // The cache is reset on every call, even when the value is unchanged, so a later
    // resolution-based ratio is computed anew.
    cachedDvWdRatio = -1;

    if (newDVWDRatio != dvWdRatioValue) {

      // remember old values
      Double oldValue = new Double(dvWdRatioValue);
      Double newValue = new Double(newDVWDRatio);

      // a listener may veto the change before any value is set
      fireVetoableChange("DVWDRatio", oldValue, newValue);

      dvWdRatioValue = newDVWDRatio;
      updateScaleFactor();

      invalidate();

      firePropertyChange("DVWDRatio", oldValue, newValue);

    }
  }

  /**
   * getDVWDRatio
   * 
   * @return double
   */
  public double getDVWDRatio() {
    // A positive explicit ratio wins, otherwise the cached one. Else the screen resolution is
    // converted: for hundredths of a millimetre 96 dpi gives 96 / 2540 ≈ 0.0378 pixels per WD
    // unit, for points 96 / 72 ≈ 1.333, and for pixels 1. The result is cached until setDVWDRatio
    // is called.
    boolean vSinglePass = singlePass;

    if (dvWdRatioValue > 0) {
      return dvWdRatioValue;
    }

    if (cachedDvWdRatio > 0) {
      return cachedDvWdRatio;
    }

    int resolution = NeGraphicalComponent.getToolkitScreenResolution();

    switch (resolutionType) {
    default:
      cachedDvWdRatio = resolution / 2540d;
      if (!vSinglePass) {
        break;
      }

    case NE_WD_TYPE_PIXEL:
      cachedDvWdRatio = 1;
      if (!vSinglePass) {
        break;
      }

    case NE_WD_TYPE_POINT:
      cachedDvWdRatio = resolution / 72d;
    }

    return cachedDvWdRatio;
  }

  /**
   * getSizeWD
   * 
   * @return Dimension
   */
  public Dimension getSizeWD() {
    return new Dimension(getWidthWD(), getHeightWD());
  }

  /**
   * getWidthWD
   * 
   * @return int
   */
  public int getWidthWD() {

    int width = getWidthWd();

    return width;
  }

  /**
   * getHeightWD
   * 
   * @return int
   */
  public int getHeightWD() {
    int height = getHeightWd();

    return height;
  }

  /**
   * getWidthWd
   * 
   * @return int
   */
  public int getWidthWd() {
    int width = getVisibleColumnsWidth();

    return width;
  }

  /**
   * zoom
   * 
   * @param aVal
   *          double
   */
  public void zoom(double aVal) {
    // A vetoed zoom throws out of setZoomFactor and is swallowed here, so the zoom factor stays as
    // it was.
    Point thisLoc = getLocation();

    Dimension thisSize = getSize();

    double tZoomFactor = getZoomFactor();
    double newZoomFactor = aVal;
    try {
      setZoomFactor(newZoomFactor);
    } catch (Exception e) {

    }
  }

  public void addMouseObserverListener(NeMouseObserverListener l) {
    // not implemented here
  }

  /**
   * removeMouseObserverListener
   * 
   * @param l
   *          NeMouseObserverListener
   */
  public void removeMouseObserverListener(NeMouseObserverListener l) {
    // not implemented here
  }

  public void setZoomMode(int aValue) {
  }

  public int getZoomMode() {
    return -1;
  }


    /**
     * xCanvasDVToWD
     * 
     * @return int
     */
    public int xCanvasDVToWD(int aX) {
      // DV to WD: divide by zoom times ratio, truncating; with a ratio of 0.0378, 30 DV gives 793,
      // so a round trip from WD 800 does not come back exactly.
      return (int) (aX / (getZoomFactor() * getDVWDRatio()));
    }

  /**
   * yCanvasDVToWD
   * 
   * @return int
   */
  public int yCanvasDVToWD(int aY) {
    // Inverse of yWDToCanvasDV: the visible start row's WD offset is added back after the
    // division.
    return (int) (aY / (getZoomFactor() * getDVWDRatio()))+getVisibleYStartWD();
  }

    /**
     * distToWD
     * 
     * @param aInt
     *          int
     * @return int
     */
    public int distToWD(int aInt) {
      return (int) (aInt / (getZoomFactor() * getDVWDRatio()));
    }

  /**
   * distToDV
   *
   * @param aInt int
   * @return int
   */

  public int distToDV (int aInt) {
    // Converts a length, not a position, so no visible-start offset is applied.
    return (int) (aInt * (getZoomFactor() * getDVWDRatio()));
  }

  public int getPrintArea(){
    return printArea;
  }

  /**
   * setPrintArea
   *
   * @param aPrintArea int
   */
  public void setPrintArea(int aPrintArea) {
    printArea = aPrintArea;
  }

  public int getPrintAreaPosition() {
    return -1;
  }

  /**
   * setPrintAreaPosition
   *
   * @param aPrintAreaPos int
   */
  public void setPrintAreaPosition(int aPrintAreaPos) {

  }

  /**
   * getPagingMode
   *
   * @return int
   */

  public int getPagingMode() {
    return pagingMode;
  }

  /**
   * setPagingMode
   *
   * @param value int
   */
  public void setPagingMode(int value) {
    this.pagingMode = value;
  }

  /**
   * getShowHorScrollBar
   *
   * @return int
   */
  public int getShowHorScrollBar() {
    return 0;
  }

  /**
   * getShowVerScrollBar
   *
   * @return int
   */
  public int getShowVerScrollBar() {
    return 0;
  }

  /**
   * getGridX
   *
   * @return int
   */
  public int getGridX() {
    return myGridX;
  }

  /**
   * getGridY
   *
   * @return int
   */
  public int getGridY() {
    return myGridY;
  }

  /**
   * getGridWidth
   *
   * @return int
   */
  public int getGridWidth() {
    return myGridWidth;
  }

  /**
   * getGridHeight
   *
   * @return int
   */
  public int getGridHeight() {
    return myGridHeight;
  }

  /**
   * getGridWeightX
   *
   * @return double
   */
  public double getGridWeightX() {
    return myGridWeightX;
  }

  /**
   * getGridWeightY
   *
   * @return double
   */
  public double getGridWeightY() {
    return myGridWeightY;
  }

  /**
   * setShowHorScrollBar
   *
   * @param aVal int
   */
  public void setShowHorScrollBar(int aVal) throws PropertyVetoException {
  }

  /**
   * setShowVerScrollBar
   *
   * @param aVal int
   */
  public void setShowVerScrollBar(int aVal) throws PropertyVetoException {
  }

  /**
   * setGridBagConstraints
   * 
   * @param x
   *          int
   * @param y
   *          int
   * @param width
   *          int
   * @param height
   *          int
   * @param weightX
   *          double
   * @param weightY
   *          double
   */
  public void setGridBagConstraints(int x, int y, int width, int height, double weightX, double weightY) {
    myGridX = x;
    myGridY = y;
    myGridWidth = width;
    myGridHeight = height;
    myGridWeightX = weightX;
    myGridWeightY = weightY;
  }

  public int getGridFill() {
    return myGridFill;
  }

  /**
   * setGridFill
   * 
   * @param aFill
   *          int
   */
  public void setGridFill(int aFill) {
    myGridFill = aFill;
  }

  /**
   * updateScaleFactor
   */
  private void updateScaleFactor() {
    // Keeps the paint scale equal to the factor used by the WD/DV conversions.
    canvasScale = getZoomFactor() * getDVWDRatio();
    scale = canvasScale;
  }

  public void enableInfoBusZooming(boolean aValue) {
    infoBusZooming = aValue;
  }

  /**
   * In single-component operation the enclosing scroll pane is not configured by JTable.
   */
  protected void configureEnclosingScrollPane(){
    if (operateSingleComponents==false) super.configureEnclosingScrollPane();
  }

  /**
   * paintScaledBackground
   *
   * @param g2d Graphics2D
   */

  public void paintScaledBackground(Graphics2D g2d) {
    // Fills the WD-sized area with whatever paint the Graphics already carries; a failing fill is
    // ignored.
    Paint oldPaint = g2d.getPaint();

    Rectangle2D.Double rect = new Rectangle2D.Double(0, 0, getWidthWD(), getHeightWD());

    try {
      g2d.fill(rect);
    } catch (Exception e) {
      // ignored
    }

    g2d.setPaint(oldPaint);
  }
  
  public void operateSingleComponents(boolean aValue){
    operateSingleComponents = aValue;
  }
  
  /**
   * First paints the freshly rebuilt drawing list in synchronous screen mode, then the table
   * content in print mode on the same painter, and finally returns the painter.
   */
  public void printComponent(Graphics g) {
    NeDEPainter painter = NeDEPainter.getPainter((Graphics2D) g, NeIPainter.SCREEN_DRAW_SYNCHRONOUSLY);

    getDrawingList().paintElements(painter);

    painter.setDrawOption(NeIPainter.PRINT_DRAW);

    draw(painter);

    NeDEPainter.releasePainter(painter);
  }

  public void draw(NeDEPainter aPainter) {
    drawContent(aPainter);
  }

  /**
   * A second property event under its own name lets listeners follow every cursor change.
   */
  public void setCursor(Cursor newCursor) {
    Cursor oldCursor = getCursor();

    super.setCursor(newCursor);

    firePropertyChange("doubleNeedsCursor", oldCursor, newCursor);
  }


  public int getHierarchyIndentWidth() {
    return hierarchyIndentWidth;
  }

  public void setHierarchyIndentWidth(int aValue)   {
    hierarchyIndentWidth = aValue;
  }

  public NeTable getNeTable() {
    return neTable;
  }


  public Iterator getDrawingElements() {

    return getDrawingList().iterator();
  }

  /**
   * The list is rebuilt on every call, so callers always get elements for the current rows and
   * columns.
   */
  private NeDEList getDrawingList() {
    rebuildDrawingElements();
    return drawingList;
  }

  /**
   * Creates the list once at position 0,0 and clears it on later calls. For every cell the
   * renderer is placed on the WD cell rectangle including spacing and asked for its elements;
   * clones are stored, so the list does not hold the renderer's own element objects. Renderers
   * that are not NeRenderer cause a ClassCastException here.
   */
  private void rebuildDrawingElements() {
      boolean vSinglePass = singlePass;

    if (drawingList==null) {
      drawingList = new NeDEList(1);
      drawingList.setPosition(0,0);

      if (vSinglePass) {
        drawingList.clear();
      }

    }
    else {
      drawingList.clear();
    }

    TableCellRenderer rend;
    NeRenderer tRend;
    Rectangle cellRect;
    Iterator objs;
    NeDEObj dObj;

    try {
      for (int row = 0; row < getRowCount(); row++) {
        for (int col = 0; col < getColumnCount(); col++) {
          rend = getCellRenderer(row, col);

          if (rend !=null) {
            tRend = (NeRenderer) prepareRenderer(rend, row, col);
            cellRect = getCellRectWd(row, col, true);
            tRend.setBounds(cellRect.x, cellRect.y, cellRect.width, cellRect.height);

            tRend.prepareDrawingElements();

            objs = tRend.getDrawingElements();

            while (objs.hasNext()) {
              dObj = (NeDEObj) objs.next();

              drawingList.addObject( (NeDEObj) dObj.clone());

              if (vSinglePass) {
                break;
              }

            }
          }

          if (vSinglePass) {
            break;
          }

        }

        if (vSinglePass) {
          return;
        }

      }
    }
    catch (CloneNotSupportedException ie) {
      System.out.print("NeExtTable.updateDrawingElements: clone not supported");
    }
  }

  /**
   * Writes one component block with the WD size, print settings and background, the drawing list
   * inside it, and a closing block; returns true once written.
   */
  public boolean exportAsVMF(NeVMFEncoder aEncoder) {
    boolean indicator  = false;
    NeDEList tList = getDrawingList();

    if (tList!=null) {
      aEncoder.startComponent(getComponentType(), getWidthWD(), getHeightWD(), getPrintArea(), getPrintAreaPosition(), getPagingMode(), getBackground());

      tList.saveTag(aEncoder);
      indicator = true;

      aEncoder.endComponent(getComponentType());
    }

    return indicator;
  }

  private void setVisibleXEndValue(int aVal) {
    visibleXEndWd = aVal;
  }

  private int getVisibleXEndValue() {
    return visibleXEndWd;
  }

  /**
   * With no visible end set, the total width of all columns is used; otherwise the widths of the
   * first visibleXEndWd view columns are summed, e.g. 2 columns of 1000 and 2000 give 3000. The
   * end must not exceed the column count. A zero sum becomes 1, so the reported size is never
   * empty.
   */
  private int getVisibleColumnsWidth() {
      boolean vSinglePass = singlePass;

    int aWidth = 0;
    
    if (getVisibleXEndValue()==-1) {
      aWidth = getColumnModel().getTotalColumnWidth();
      if (!vSinglePass) {
        return aWidth;
      }
      aWidth = 0;
    }

    for (int i=0; i<getVisibleXEndValue(); i++) {
      int index = convertColumnIndexToModel(i);
      
      aWidth += getColumnModel().getColumn(i).getWidth();

      if (vSinglePass) {
        break;
      }

    }

    if (aWidth==0) {
      aWidth = 1;
    }

    return aWidth;
  }


  public Point getXRange(){
    return new Point(0, getModel().getColumnCount());
  }

  public Point getYRange(){
    return new Point(-1, -1);
  }

  public Point getVisibleXRange(){
    return new Point(1, getVisibleXEndValue());
  }


  public Point getVisibleYRange(){
    return new Point(-1, -1);
  }

  public void setVisibleXRange(Point aRange){
    setVisibleXEndValue(aRange.y);
  }

  public void setVisibleYRange(Point aRange){
  }
  /**
   * Same field lookup and style chain as prepareEditor; non-editable fields get no editor. A
   * NeDateEditor of exactly that class, not a subclass, receives the table's date format on its
   * text field.
   */
  public TableCellEditor getCellEditor(int row, int column) {

    TableCellEditor te;

    NeIEntity rdEntity = getTableModel().getEntity(row);

    NeRowDefinition rowDefinition = getTableModel().getContentsDefinition().getRowDefinition(getTableModel().getEntity(row));

    int col = column;

    if (!rowDefinition.hasMultiColumnFields()) {
      col = convertColumnIndexToModel(col);
    }

    NeFieldInfo fi = findFieldInfo(rowDefinition, col);
    NeIFieldDefinition fd = fi.getDefinition();

    if (!fd.isEditable()) {
      return null;
    }

    NeFieldDefinition fdColumn = (NeFieldDefinition) fd;

    NeFieldStyle style = fdColumn.getFieldStyle();

    if (style == null) {
      style = rowDefinition.getFieldStyle();
    }

    if (style == null) {
      style = NeFieldStyle.DEFAULT;
    }

    if ( (te = fd.getEditor(rdEntity, style)) != null) {
      if(te.getClass() == NeDateEditor.class) {
        // date editors take over the table's date format
        ((NeDateTextField)((DefaultCellEditor)te).getComponent()).setDateFormat( getNeTable().getDateFormat() );
      }
    }
    return te;
  }

    /**
     * Resolves the field under the cell and loads position, range and value into the renderer. For
     * a field spanning several columns the loop sets selected on the first selected covered column
     * and stops, otherwise it ends deselected; e.g. with range 3 and only the second column
     * selected the result is selected. A renderer that is not a NeRenderer is returned unchanged
     * after a console message.
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
        boolean vSinglePass = singlePass;

        NeIEntity rdEntity = getTableModel().getEntity(row);

        NeRowDefinition nrd = getTableModel().getContentsDefinition().getRowDefinition(getTableModel().getEntity(row));

        int col = column;

        if (!nrd.hasMultiColumnFields()) {
          col = convertColumnIndexToModel(col);
        }

        NeFieldInfo fi = findFieldInfo(nrd, col);
        NeFieldDefinition fdColumn = (NeFieldDefinition) fi.getDefinition();

        NeFieldStyle style = fdColumn.getFieldStyle();

        if (style == null) {
          style = nrd.getFieldStyle();
        }

        if (style == null) {
          style = NeFieldStyle.DEFAULT;
        }

        TableCellRenderer renderer = fi.getDefinition().getRenderer(rdEntity, style);

          int range = nrd.getFieldRange(fi.getDefinition());

          if ( renderer.getClass() == NeDateRenderer.class) {

            // date renderers take over the table's date format
            ( (NeDateRenderer) renderer). setDateFormat( getNeTable().getDateFormat());
          }

          try {
            ( (NeRenderer) renderer).setFieldRange(range);
            ( (NeRenderer) renderer).setStartColumn(fi.getStartColumn());
            ( (NeRenderer) renderer).setFieldDefinitionIndex(fi.getFieldDefinitionIndex());

            ((NeRenderer) renderer).setValue(getTableModel().getValueAt(row, col));

            ((NeRenderer) renderer).setValue(getTableModel().getValueAt(row,col));

            // a field spanning several columns is selected if any of its columns is
            if (range > 1) {
              for (int t=0; t < range; t++) {
                if (isCellSelected(row, fi.getStartColumn() + t)) {
                  ( (NeRenderer)renderer).setSelected(true);
                  if (!vSinglePass) {
                    break;
                  }
                }
                ( (NeRenderer)renderer).setSelected(false);
                if (vSinglePass) {
                  break;
                }
              }
            }

            if (range <= 1 || vSinglePass) {
              ((NeRenderer)renderer).setSelected(this.isCellSelected(row, column));
            }

            // Rows whose definition has mark type 32 render as selected while no column is
            // selected and the row itself is.
            if (nrd.getMarkType()==32
                && getColumnModel().getSelectionModel().isSelectionEmpty()
                && getSelectionModel().isSelectedIndex(row)) {
              ( (NeRenderer)renderer).setSelected(true);
            }
          }
          catch (java.lang.ClassCastException e) {
            System.out.println("CellRenderer not of type NeRenderer");
          }
      return renderer;
    }


    public void setExternalRootPane(JRootPane aRootPane) {
      externalRootPane = aRootPane;
    }

    public JRootPane getExternalRootPane() {
      return externalRootPane;
    }


  /* (non-Javadoc)
   * @see de.telrivan.common.beanbase.NeIGraphicalComponent#setVisibleXStart(long)
   */
  public void setVisibleXStart(long xStart) {
  }

  /* (non-Javadoc)
   * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getVisibleYEnd()
   */
  public long getVisibleYEnd() {
    return visibleYEnd;
  }

  /* (non-Javadoc)
   * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getVisibleXEnd()
   */
  public long getVisibleXEnd() {
   return getVisibleXEndValue();
  }

  /* (non-Javadoc)
   * @see de.telrivan.common.beanbase.NeIGraphicalComponent#setVisibleXEnd(long)
   */
  public void setVisibleXEnd(long xEnd) {
    setVisibleXEndValue((int) xEnd);
  }

  /* (non-Javadoc)
   * @see de.telrivan.common.beanbase.NeIGraphicalComponent#setVisibleYStart(long)
   */
  public void setVisibleYStart(long yStart) {
    visibleYStart = yStart;
  }

  /* (non-Javadoc)
   * @see de.telrivan.common.beanbase.NeIGraphicalComponent#setVisibleYEnd(long)
   */
  public void setVisibleYEnd(long yEnd) {
    visibleYEnd = yEnd;
  }

  /* (non-Javadoc)
   * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getVisibleYStart()
   */
  public long getVisibleYStart() {
    return visibleYStart;
  }

  public int getVisibleXStartWD(){
    return 0;
  }

  public long getVisibleXStart() {
    return -1;
  }

  public long getDefaultVisibleXStart() {
    return 0;
  }

  public long getDefaultVisibleXEnd() {
    return getColumnModel().getColumnCount();
  }

  public long getDefaultVisibleYStart() {
    return 0;
  }

  public long getDefaultVisibleYEnd() {
    return getRowAxis().getNoOfRows();
  }

  /**
   * WD offset of the first visible row, used by the y conversions and the scroll translation.
   */
  protected int getVisibleYStartWD() {
    return getRowOffsetWD(getVisibleYStart());
  }

  /**
   * For a positive row value with an axis, returns the inclusive mode-3 bottom of the row before
   * it; without an axis the value is taken as WD directly; zero or negative values give 0.
   */
  protected int getRowOffsetWD(long aYValue){
    if (aYValue>0) {
      NeIRowAxis tRowAxis = getRowAxis();

      if (tRowAxis!=null) {
        return (int) tRowAxis.getWDFromRow( (int)aYValue-1, 3);
      }
      else {
        return (int) aYValue;
      }
    }
    else {
      return 0;
    }
  }

  /**
   * A set end row within the axis maps to its inclusive mode-3 bottom; an unset end, an end past
   * the last row, or no axis gives the complete table height.
   */
  protected int getVisibleYEndWD() {
    if (getVisibleYEnd()>=0) {
      NeIRowAxis tRowAxis = getRowAxis();

      int tRow = (int) getVisibleYEnd();

      if (tRowAxis!=null && tRow<tRowAxis.getNoOfRows()) {
        return (int) tRowAxis.getWDFromRow( tRow, 3);
      }
      else {
       return getCompleteHeightWD();
      }
    }
    else {
       return getCompleteHeightWD();
    }
  }

  /**
   * A visible X end that is positive and below the content width is used as a WD value; otherwise
   * the full content width is returned.
   */
  protected int getVisibleXEndWd() {
    if (getVisibleXEnd()<=0 || getVisibleXEnd()>=getWidthWD()) {
      return getWidthWD();
    }
    else {
      return (int) getVisibleXEnd();
    }
  }


  /**
   * setExternalDrawingSize
   *
   * @param aSize Dimension
   */
  public void setExternalDrawingSize(Dimension aSize) {
   externalDrawingSize = aSize;
  }

  /**
   * getExternalDrawingSize
   *
   * @return Dimension
   */
  public Dimension getExternalDrawingSize() {
    return externalDrawingSize;
  }

  public long getContentXStart() {
    return 0;
  }

  public long getContentXEnd() {
    return this.getWidthWD();
  }

  public long getContentYStart() {
    return 0;
  }

  public long getContentYEnd() {
    return this.getHeightWD();
  }

  /**
   * Walks the row's field definitions, adding up their column ranges until the sum passes col;
   * e.g. ranges 1, 2, 1 and col 2 give field 1 starting at column 1. Past the last field, the last
   * definition is returned with start column equal to the total range and index 0; a row without
   * definitions gives a null definition.
   */
  private NeFieldInfo findFieldInfo(NeRowDefinition nrd, int col) {
      boolean vSinglePass = singlePass;

    NeIFieldDefinition fd = null;

    int index = 0;

    int currentColumn = 0;
    int range = 0;

    for (int i=0; i<nrd.getFieldDefinitionCount(); i++) {
      fd = nrd.getFieldDefinition(i);
      range = nrd.getFieldRange(fd);

      index += range;

      if (index > col) {
        return new NeFieldInfo(fd, currentColumn, i);
      }

      currentColumn += range;

      if (vSinglePass) {
        break;
      }

    }

    return new NeFieldInfo(fd, currentColumn, 0);
  }

  public boolean isInnerScrollEnabled() {
    return innerScrollEnabled;
  }
  
    /**
     * setAntialias
     * 
     * @param aValue
     *          boolean
     */
    public void setAntialias(boolean aValue) {
      if (aValue == antialias) {
        return;
      }

      boolean oldValue = antialias;
      antialias = aValue;
      firePropertyChange("antialias", Boolean.valueOf(oldValue), Boolean.valueOf(aValue));
      repaint();
    }

    /**
     * isAntialias
     * 
     * @return boolean
     */
    public boolean isAntialias() {
      return antialias;
    }

    /**
     * setAntialiasText
     * 
     * @param aValue
     *          boolean
     */
    public void setAntialiasText(boolean aValue) {
      if (aValue == antialiasText) {
        return;
      }

      boolean oldValue = antialiasText;
      antialiasText = aValue;
      firePropertyChange("antialiasText", Boolean.valueOf(oldValue), Boolean.valueOf(aValue));
      repaint();
    }

    /**
     * isAntialiasText
     * 
     * @return boolean
     */
    public boolean isAntialiasText() {
      return antialiasText;
    }

    /**
     * setAntialiasSymbols
     * 
     * @param aValue
     *          boolean
     */
    public void setAntialiasSymbols(boolean aValue) {
      if (aValue == antialiasSymbols) {
        return;
      }

      boolean oldValue = antialiasSymbols;
      antialiasSymbols = aValue;
      firePropertyChange("antialiasSymbols", Boolean.valueOf(oldValue), Boolean.valueOf(aValue));
      repaint();
    }

    /**
     * isAntialiasSymbols
     * 
     * @return boolean
     */
    public boolean isAntialiasSymbols() {
      return antialiasSymbols;
    }

   /**
    * applyAntialiasHints
    * 
    * @param g
    *          Graphics
    * @return the previous hints if they were changed, else null
    */
  private RenderingHints applyAntialiasHints(Graphics g) {
      // Compares the Graphics hints with the wanted text hints (fractional metrics and text
      // antialiasing) and the wanted shape antialiasing. Only when they differ are the old hints
      // kept and the wanted ones added; the old hints are returned for the caller to add back, or
      // null when nothing changed.
      boolean vSinglePass = singlePass;

    Graphics2D g2d = (Graphics2D) g;

    boolean dirty = false;

    RenderingHints currentHints = g2d.getRenderingHints();
    RenderingHints oldHints = null;

    if (isAntialiasText()) {
      if (currentHints.get(RenderingHints.KEY_FRACTIONALMETRICS) != RenderingHints.VALUE_FRACTIONALMETRICS_ON
          || currentHints.get(RenderingHints.KEY_TEXT_ANTIALIASING) != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
        dirty = true;
      }
    }
    else if (currentHints.get(RenderingHints.KEY_FRACTIONALMETRICS) != RenderingHints.VALUE_FRACTIONALMETRICS_OFF
        || currentHints.get(RenderingHints.KEY_TEXT_ANTIALIASING) != RenderingHints.VALUE_TEXT_ANTIALIAS_OFF) {
      dirty = true;
    }

    if (isAntialias()) {
      if (currentHints.get(RenderingHints.KEY_ANTIALIASING) != RenderingHints.VALUE_ANTIALIAS_ON) {
        dirty = true;
      }
    }
    else if (currentHints.get(RenderingHints.KEY_ANTIALIASING) != RenderingHints.VALUE_ANTIALIAS_OFF) {
      dirty = true;
    }

    if (dirty) {
      // copy existing hints
      oldHints = g2d.getRenderingHints();
      
      if (isAntialiasText()) {
        currentHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        currentHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (vSinglePass) {
          currentHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
          currentHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
      }
      else {
        currentHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        currentHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      }

      if (isAntialias()) {
        currentHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (vSinglePass) {
          currentHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }
      }
      else {
        currentHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      }

      g2d.addRenderingHints(currentHints);
    }

    return oldHints;
  }

    /**
     * Unlike processMouseEvent, this builds a new event in WD. When the caller's visible top row
     * differs from this table's, y is shifted by the difference of the two row offsets so the hit
     * lands on the caller's rows; NeTable still gets the original event.
     */
    public void doMouseEvent(MouseEvent aEvent, Point aVisibleTopLeft) {

      int x = aEvent.getX();
      int y = aEvent.getY();

      int tX = xCanvasDVToWD(x);
      
      int tY = yCanvasDVToWD(y);

      if (aVisibleTopLeft!=null && (aVisibleTopLeft.x>=0 || aVisibleTopLeft.y>=0) && getVisibleYStart()!=aVisibleTopLeft.y) {
        int yCorrect = getVisibleYStartWD();
        int offset = getRowOffsetWD(aVisibleTopLeft.y);
        tY += offset-yCorrect;
      }

      super.processMouseEvent(new MouseEvent(this, aEvent.getID(),aEvent.getWhen(),aEvent.getModifiers(), tX, tY,  aEvent.getClickCount(), aEvent.isPopupTrigger()));
      neTable.handleExtTableMouseEvent(aEvent);
    }
     
    /**
     * doMouseMotionEvent
     * 
     * @param aEvent
     *          MouseEvent
     */
    public void doMouseMotionEvent(MouseEvent aEvent, Point aVisibleTopLeft) {
      // Motion counterpart of doMouseEvent with the same WD conversion and row-offset correction.
      int x = aEvent.getX();
      int y = aEvent.getY();

      int tX = xCanvasDVToWD(x);
      int tY = yCanvasDVToWD(y);

      if (aVisibleTopLeft!=null && (aVisibleTopLeft.x>=0 || aVisibleTopLeft.y>=0) && getVisibleYStart()!=aVisibleTopLeft.y) {
        int yCorrect = getVisibleYStartWD();
        int offset = getRowOffsetWD(aVisibleTopLeft.y);
        tY += offset-yCorrect;
      }

      super.processMouseMotionEvent(new MouseEvent(this, aEvent.getID(),aEvent.getWhen(),aEvent.getModifiers(), tX, tY,  aEvent.getClickCount(), aEvent.isPopupTrigger()));
      neTable.handleExtTableMouseMotionEvent(aEvent);
    }

    /**
     * Looks the field up by column index and falls back to the row style and then to the default,
     * as the editor and renderer lookups do.
     */
    public NeFieldStyle getFieldStyle(int row, int column)  {
       NeFieldStyle style = null;

       NeTableModel tm = (NeTableModel)this.getModel();

       NeIEntity e = getTableModel().getEntity(row);
       NeRowDefinition nrd = getTableModel().getContentsDefinition().getRowDefinition(e);

       int col = column;

       if (!nrd.hasMultiColumnFields()) {
         col = convertColumnIndexToModel(col);
       }

       NeFieldInfo fi = findFieldInfo(nrd, col);
       NeFieldDefinition fdColumn = (NeFieldDefinition) nrd.getFieldDefinitionByColumnIndex(col);

       style = fdColumn.getFieldStyle();

       if (style == null) {
         style = nrd.getFieldStyle();
       }

       if (style == null) {
         style = NeFieldStyle.DEFAULT;
       }
       return style;
     }

  /**
   * storeAndInitVisibleXValues
   *
   */
  public void storeAndInitVisibleXValues() {
    // Saves the X overrides and clears them to -1; a later resetVisibleXValues restores them once.
    if (xValuesStored==false) {
      savedXStart = xStartOverride;
      savedXEnd = xEndOverride;
      xStartOverride = -1;
      xEndOverride = -1;

      xValuesStored = true;
    }
  }

  /**
   * resetVisibleXValues
   *
   */
  public void resetVisibleXValues() {
    if (xValuesStored==true) {
      xStartOverride = savedXStart;
      xEndOverride = savedXEnd;
      savedXStart = -1;
      savedXEnd = -1;

      xValuesStored = false;
    }
  }

  /**
   * storeAndInitVisibleYValues
   *
   */
  public void storeAndInitVisibleYValues() {

    // Saves the visible row range and clears it, so height calculations cover the whole table
    // until resetVisibleYValues restores the range.
    if (yValuesStored==false) {
      savedYStart = visibleYStart;
      savedYEnd = visibleYEnd;
      visibleYStart = -1;
      visibleYEnd = -1;


      yValuesStored = true;
    }
  }

  /**
   * resetVisibleYValues
   *
   */
  public void resetVisibleYValues() {

    // Restores the saved visible rows only after a store, then drops the saved copy.
    if (yValuesStored==true) {
      visibleYStart = savedYStart;
      visibleYEnd = savedYEnd;
      savedYStart = -1;
      savedYEnd = -1;

      yValuesStored = false;
    }
  }

  /**
   * checkLowerPagingBorder
   *
   * @param lowerBorder int
   * @param upperBorder int
   * @param rotationAngle int
   * @return int
   */
  public int checkLowerPagingBorder(int lowerBorder, int upperBorder, int rotationAngle) {
    return lowerBorder;
  }

  /**
   * adjustWidth
   *
   * @param rotationAngle int
   * @param visibleXStart long
   * @param visibleXEnd long
   * @return int
   */
  public int adjustWidth(int rotationAngle, long visibleXStart, long visibleXEnd) {

    return getWidthWD(visibleXStart, visibleXEnd);
  }

  /**
   * getWidthWD
   *
   * @param visibleXStart long
   * @param visibleXEnd long
   * @return int
   */
  public int getWidthWD(long visibleXStart, long visibleXEnd) {

    // A value of -1 for either bound means the current visible bound; e.g. both -1 give
    // getVisibleXEndWd minus 0.
    if (visibleXStart == -1) {
      visibleXStart = getVisibleXStartWD();
    }

    if (visibleXEnd == -1) {
      visibleXEnd = getVisibleXEndWd();
    }

    return (int)(visibleXEnd-visibleXStart);
  }

  /**
   * getHeightWD
   *
   * @param visibleYStart long
   * @param visibleYEnd long
   * @return int
   */
  public int getHeightWD(long visibleYStart, long visibleYEnd) {
    // Same -1 defaulting as the width variant, using the visible start and end rows converted to
    // WD.
    if (visibleYStart == -1) {
      visibleYStart = getVisibleYStartWD();
    }

    if (visibleYEnd == -1) {
      visibleYEnd = getVisibleYEndWD();
    }

    return (int)(visibleYEnd-visibleYStart);
  }

  /**
   * doScreenUpdate
   *
   * @param newStatus boolean
   */
  public void doScreenUpdate(boolean newStatus) {
    screenUpdateEnabled = newStatus;
  }

  private Color xorSavedColor = null;

  /** sets the grid colour for XOR lines drawn over the table; endXorPaint restores the colour */
  public void beginXorPaint(Graphics2D g2d) {
    xorSavedColor = g2d.getColor();
    g2d.setColor(getGridColor());
  }

  public void endXorPaint(Graphics2D g2d) {
    if (xorSavedColor != null) {
      g2d.setColor(xorSavedColor);
    }
  }

  /**
   * Result of findFieldInfo: the field definition covering a column, the first column of that
   * field and the field's index in its row definition.
   */
  private class NeFieldInfo {
    int startColumn;
    NeIFieldDefinition definition;
    int fieldDefinitionIndex;

    NeFieldInfo(NeIFieldDefinition definition, int startColumn, int fieldDefinitionIndex) {

      this.definition = definition;
      this.startColumn = startColumn;
      this.fieldDefinitionIndex = fieldDefinitionIndex;


    }

    int getStartColumn() {

      return startColumn;
    }

    NeIFieldDefinition getDefinition() {

      return definition;
    }

    int getFieldDefinitionIndex() {
      return fieldDefinitionIndex;
    }
  }

}
