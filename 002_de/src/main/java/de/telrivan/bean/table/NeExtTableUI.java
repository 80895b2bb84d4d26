/*
 * Paints and drives an NeExtTable. installUI hooks a renderer pane, look-and-feel colours, focus,
 * mouse and property listeners and the keyboard maps onto the table, and uninstallUI removes them
 * in reverse order. Painting walks from the top of the clip down through paint, paintRow and
 * paintCell, placing rows with the table's world-coordinate helpers and its optional row axis,
 * while paintWD repaints a scaled region directly. Mouse presses record pressedRow, which actions
 * wrapped by putAction later turn into a model entity; presses also run the collapseGroup and
 * expandGroup actions, start editing and change the selection. Many loops and branches stop early
 * or take an extra step when the static NeExtTable.singlePass flag is set.
 */
package de.telrivan.bean.table;

import de.telrivan.bean.printmanager.NeDatePicker;
import de.telrivan.bean.table.model.NeTableModel;
import de.telrivan.common.beanbase.NeRectangle;
import de.telrivan.common.beanbase.NeTargetActionWrapper;
import de.telrivan.common.intface.NeIRowAxis;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.CellEditor;
import javax.swing.CellRendererPane;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TableUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Extends TableUI directly, so sizing, painting and listener wiring all come from the methods
 * below. One instance serves the table set in installUI until uninstallUI clears it.
 */
public class NeExtTableUI extends TableUI
{
	protected NeExtTable table;
	/**
	 * Row geometry source for paint. It is fetched from the table on the first paint that finds it
	 * null; from then on paint places rows with getWDFromRow instead of multiplying the row index
	 * by the row height.
	 */
	protected NeIRowAxis rowAxis;
	/**
	 * Added to the table as a child in installUI and removed again in uninstallUI.
	 */
	protected CellRendererPane rendererPane;
	/**
	 * Shown by handleMousePress for ignored presses, such as a right click, but only when the
	 * table reports isEditable2 and this field is set.
	 */
	protected JPopupMenu popupMenu;
	protected KeyListener keyListener;
	protected FocusListener focusListener;
	protected MouseInputListener mouseListener;
	private PropertyChangeListener propertyChangeListener;
	// Painted Cell count
    int paintedCellCount = 0;
    /**
     * Row under the last handled mouse press, or -1 when the press hit no row. The targets built
     * in putAction(key, action, targetType) read it later.
     */
    private int pressedRow;

	/**
	 * Returns null, so no key listener is registered: AWT's addKeyListener and removeKeyListener
	 * do nothing for a null listener.
	 */
	protected KeyListener createKeyListener()
	{
		return null;
	}

	protected FocusListener createFocusListener()
	{
		return new FocusHandler();
	}

	protected MouseInputListener createMouseInputListener()
	{
		return new MouseInputHandler();
	}

	private PropertyChangeListener createPropertyChangeListener()
	{
		return new PropertyChangeHandler();
	}

	/**
	 * Returns a new BasicTableUI for whatever component is given.
	 */
	public static ComponentUI createUI(JComponent table)
	{
		return new BasicTableUI();
	}

	/**
	 * Order matters: table must be set before installDefaults, installListeners and
	 * installKeyboardActions, because all three read it. The cast throws ClassCastException for
	 * anything but an NeExtTable.
	 */
	public void installUI(JComponent c)
	{
		table = (NeExtTable) c;
		rendererPane = new CellRendererPane();
		table.add(rendererPane);
		installDefaults();
		installListeners();
		installKeyboardActions();
	}

	/**
	 * A colour property is replaced from UIManager only while it is unset or still a UIResource,
	 * so colours the application assigned itself survive a look-and-feel change.
	 */
	protected void installDefaults()
	{
		LookAndFeel.installColorsAndFont(table, "Table.background",
			"Table.foreground", "Table.font");

		Color sbg = table.getSelectionBackground();
		if (sbg == null || sbg instanceof UIResource)
		{
			table.setSelectionBackground(UIManager
				.getColor("Table.selectionBackground"));
		}

		Color sfg = table.getSelectionForeground();
		if (sfg == null || sfg instanceof UIResource)
		{
			table.setSelectionForeground(UIManager
				.getColor("Table.selectionForeground"));
		}

		Color gc = table.getGridColor();
		if (gc == null || gc instanceof UIResource)
		{
			table.setGridColor(UIManager.getColor("Table.gridColor"));
		}

		// The table normally sits in a viewport, so a scroll pane, if any, is its grandparent.
		// Only in that case is the table's scroll-pane border installed.
		Container parent = table.getParent();
		if (parent != null)
		{
			parent = parent.getParent();
			if (parent != null && parent instanceof JScrollPane)
			{
				LookAndFeel.installBorder((JScrollPane) parent,
					"Table.scrollPaneBorder");
			}
		}
	}

	/**
	 * Listeners are created and kept in fields so that uninstallListeners can remove the very same
	 * instances.
	 */
	protected void installListeners()
	{
		focusListener = createFocusListener();
		keyListener = createKeyListener();
		mouseListener = createMouseInputListener();
		propertyChangeListener = createPropertyChangeListener();

		table.addFocusListener(focusListener);
		table.addKeyListener(keyListener);
		table.addMouseListener(mouseListener);
		table.addMouseMotionListener(mouseListener);
		table.addPropertyChangeListener(propertyChangeListener);
	}

	/**
	 * replaceUIActionMap and replaceUIInputMap swap only the UI-supplied part of the table's map
	 * chain, so maps the application set on the table stay in place.
	 */
	protected void installKeyboardActions()
	{
		ActionMap map = getActionMap();

		SwingUtilities.replaceUIActionMap(table, map);

		InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		SwingUtilities.replaceUIInputMap(table,
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);
	}

	/**
	 * Only WHEN_ANCESTOR_OF_FOCUSED_COMPONENT is served; any other condition yields null.
	 */
	InputMap getInputMap(int condition)
	{
		if (condition == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
		{
			InputMap keyMap = (InputMap) UIManager
				.get("Table.ancestorInputMap");
			InputMap rtlKeyMap;

			// For a right-to-left table that has an RTL map in the defaults, the RTL map is
			// returned with the base map as its parent, so keys it does not bind fall back to the
			// base bindings. Otherwise the base map alone is used.
			if (table.getComponentOrientation().isLeftToRight()
				|| ((rtlKeyMap = (InputMap) UIManager
					.get("Table.ancestorInputMap.RightToLeft")) == null))
			{
				return keyMap;
			}
			else
			{
				rtlKeyMap.setParent(keyMap);
				return rtlKeyMap;
			}
		}
		return null;
	}

	/**
	 *
	 * @param key
	 *            key
	 */
	public void removeAction(Object key)
	{
		// Works on the own map from getActionMap, which the table holds as its UI action map once
		// installKeyboardActions has run.
		ActionMap actMap = this.getActionMap();
		actMap.remove(key);
	}

	/**
	 *
	 * @param key
	 *            key
	 * @param action
	 *            action
	 */
	public void putAction(Object key, Action action)
	{
		// The change takes effect in the table at once, because the table holds this same
		// ActionMap object as its UI action map.
		ActionMap actMap = this.getActionMap();

		actMap.put(key, action);
	}

	/**
	 *
	 * @param key
	 *            key
	 * @return Action
	 */
	public Action getAction(Object key)
	{
		ActionMap actMap = this.getActionMap();

		return actMap.get(key);
	}

	/**
	 *
	 * @param key
	 *            key
	 * @param action
	 *            action
	 * @param targetType
	 *            target type; every type targets the entity at the pressed row
	 */
	public void putAction(Object key, Action action, int targetType)
	{

		// Every targetType value reaches the default branch. That branch wraps the action in an
		// NeTargetActionWrapper whose target is computed when the action runs, not when it is
		// registered.
		Action aComp = null;

		try
		{
			switch (targetType)
			{
				default:
				{
					aComp = new NeTargetActionWrapper(action)
					{
						public Object determineTarget()
						{
							// Looks up the model layouter's entity for pressedRow, so the target
							// follows whichever row was pressed last. With pressedRow at -1, the
							// result depends on getEntityAtRowIndex.
							Object rF = ((NeTableModel) (table.getModel())).getLayouter().getEntityAtRowIndex(pressedRow);

							return rF;
						}
					};

					break;
				}
			}
		}
		catch (NullPointerException e)
		{
			// ignored
		}

		// If no wrapper was built, aComp is still null, and ActionMap.put with a null action
		// removes any binding for key.
		ActionMap actMap = this.getActionMap();

		actMap.put(key, aComp);

	}

	/**
	 * Copies the look-and-feel table actions into the own action map once.
	 *
	 * @return ActionMap
	 */
	ActionMap getActionMap()
	{
		// The look-and-feel map is read on every call but copied only the first time it is
		// non-null. After that, actionMapLoaded makes this method just return the own map, so
		// entries added with putAction are not overwritten.
		boolean singlePass = NeExtTable.singlePass;
		ActionMap am = (ActionMap) UIManager.get ("Table.actionMap");
		if (am != null && !actionMapLoaded)
		{
			Object[] keys = am.keys ();
			// The own map takes over the look-and-feel map's parent, so keys found only further up
			// that chain still resolve.
			actionMap.setParent (am.getParent ());
			for (int i = 0; i < keys.length; i++)
			{
				actionMap.put (keys[i], am.get (keys[i]));
				// With singlePass set, only the first key of the look-and-feel map is copied.
				if (singlePass)
				{
					break;
				}
			}
			actionMapLoaded = true;
		}
		return actionMap;
	}

	/**
	 * Once true, getActionMap skips the copy.
	 */
	private boolean actionMapLoaded = false;
	/**
	 * Own action map, handed to the table as its UI action map. It collects the copied
	 * look-and-feel actions and the ones added by putAction.
	 */
	protected ActionMap actionMap = new ActionMap ();

	/**
	 * Listeners and maps are removed while table is still set. rendererPane and table are cleared
	 * last, after which the instance holds no table.
	 */
	public void uninstallUI(JComponent c)
	{
		uninstallDefaults();
		uninstallListeners();
		uninstallKeyboardActions();

		table.remove(rendererPane);
		rendererPane = null;
		table = null;
	}

	protected void uninstallDefaults()
	{
	}

	protected void uninstallListeners()
	{
		table.removeFocusListener(focusListener);
		table.removeKeyListener(keyListener);
		table.removeMouseListener(mouseListener);
		table.removeMouseMotionListener(mouseListener);
		table.removePropertyChangeListener(propertyChangeListener);
		focusListener = null;
		keyListener = null;
		mouseListener = null;
		propertyChangeListener = null;
	}

	protected void uninstallKeyboardActions()
	{
		SwingUtilities.replaceUIInputMap(table,
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
		SwingUtilities.replaceUIActionMap(table, null);
	}

	/**
	 * Height is the bottom edge of the last row's cell rectangle, spacing included, or 0 when
	 * there are no rows or no columns. Width arrives as a long so that column sums cannot
	 * overflow: three columns at the default maximum width Integer.MAX_VALUE sum to 6442450941,
	 * which is clamped here to 2147483647.
	 */
	private Dimension computeSize(long width)
	{
		int height = 0;

		int numRows = table.getRowCount();
		if (numRows > 0 && table.getColumnCount() > 0)
		{

			Rectangle bounds = table.getCellRect(numRows - 1, 0, true);

			height = bounds.y + bounds.height;
		}
		width = Math.abs(width); // passed in width may be negative
		if (width > Integer.MAX_VALUE)
			width = Integer.MAX_VALUE;
		return new Dimension((int) width, height);
	}

	/**
	 * Sums every column's minimum width in a long and passes the total to computeSize. With
	 * singlePass set, only the first column counts.
	 */
	public Dimension getMinimumSize(JComponent c)
	{

		long width = 0;
		boolean singlePass = NeExtTable.singlePass;
		Enumeration enumeration = table.getColumnModel().getColumns();
		while (enumeration.hasMoreElements())
		{
			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			width = width + aColumn.getMinWidth();

			if (singlePass)
			{
				break;
			}
		}

		return computeSize(width);
	}

	/**
	 * Same as getMinimumSize, but it sums preferred widths.
	 */
	public Dimension getPreferredSize(JComponent c)
	{
		long width = 0;
		boolean singlePass = NeExtTable.singlePass;
		Enumeration enumeration = table.getColumnModel().getColumns();
		while (enumeration.hasMoreElements())
		{
			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			width = width + aColumn.getPreferredWidth();

			if (singlePass)
			{
				break;
			}
		}

		return computeSize(width);
	}

	/**
	 * Same as getMinimumSize, but it sums maximum widths. This sum is the one most likely to
	 * exceed the int range.
	 */
	public Dimension getMaximumSize(JComponent c)
	{
		long width = 0;
		boolean singlePass = NeExtTable.singlePass;
		Enumeration enumeration = table.getColumnModel().getColumns();
		while (enumeration.hasMoreElements())
		{
			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			width = width + aColumn.getMaxWidth();
			if (singlePass)
			{
				break;
			}
		}

		return computeSize(width);
	}

	/**
	 * Paints rows from the top of the clip down to the last visible row. Each row is clipped to
	 * its own rectangle, so paintRow only reaches its own row. The caller's clip is restored at
	 * the end.
	 */
	public void paint(Graphics g, JComponent c)
	{

		Rectangle clipBounds = null;
		boolean singlePass = NeExtTable.singlePass;
		clipBounds = g.getClipBounds();
		int tableWidth = this.table.getColumnModel().getTotalColumnWidth();
		Rectangle dirtyClip;
		// Without a clip, or with singlePass set, painting is limited to a rectangle at the origin
		// that is at most 100000 wide and exactly 100000 high.
		if (clipBounds != null && !singlePass)
		{
			dirtyClip = new Rectangle(clipBounds);
		}
		else
		{
			// no clip: use a limited area
			dirtyClip = new Rectangle();
			dirtyClip.width = Math.min(100000,tableWidth);
			dirtyClip.height = 100000;
		}

		g.setClip(dirtyClip);

		if (rowAxis == null )
		{
		    rowAxis = this.table.getRowAxis();
		}


		// firstRow and lastRow come from world-coordinate lookups. getLastVisibleRow falls back to
		// the last table row when the clip reaches below all rows.
		int firstRow = this.table.rowAtPointWd(new Point(0, dirtyClip.y));
		int lastRow = getLastVisibleRow(dirtyClip);
		// The first row rectangle spans all columns. Its height is the row height, plus the row
		// margin where there is no row axis, as in NeExtTable.getCellRectWd.
		Rectangle rowRect = new Rectangle(0, 0, this.table.getColumnModel().getTotalColumnWidth(), this.table.getRowHeightWd(firstRow));


        // With a row axis, row tops come from getWDFromRow, so rows of different heights are
        // placed correctly. Without one, the top is firstRow times the row height plus margin:
        // with height 16 and margin 1, rows are 17 high and firstRow 3 starts at y 51.
        if (rowAxis != null)
        {
            rowRect.y = (int) rowAxis.getWDFromRow(firstRow, 1);
            if (singlePass)
            {
                rowRect.y = firstRow * rowRect.height;
            }
        }
        else
        {
            rowRect.height += this.table.getRowMargin();
            rowRect.y = firstRow * rowRect.height;
        }


		int paintedRowCount = 0;
		this.paintedCellCount = 0;

		int i = firstRow;
		while (i <= lastRow)
		{

			// Rows outside the clip are skipped but still advance rowRect, so the position of the
			// next row stays right.
			if (NeRectangle.intersects(rowRect, dirtyClip))
			{ // this row needs painting
				++paintedRowCount;
				try
				{
					// The clip is first set to the row and then intersected with the dirty clip,
					// so cells can only draw inside both.
					g.setClip(rowRect.x, rowRect.y, rowRect.width, rowRect.height);
					g.clipRect(dirtyClip.x, dirtyClip.y, dirtyClip.width, dirtyClip.height);

					paintRow(g, i);
				}
				catch (ArrayIndexOutOfBoundsException e)
				{
					// cannot paint the row
					if (!singlePass)
					{
						// When singlePass is not set, an index error from paintRow ends painting
						// of the remaining rows.
						break;
					}
				}
			}

			// The next row's top comes from the axis for row i+1 or, without an axis, from the
			// previous top plus the previous height including margin. The height is then reset for
			// row i+1.
			if (rowAxis != null)
			{
				rowRect.y = (int) rowAxis.getWDFromRow(i+1, 1);
	            if (singlePass)
	            {
	                rowRect.y += rowRect.height;
	            }
			}
			else
			{
				rowRect.y += rowRect.height;
			}
			rowRect.height = this.table.getRowHeightWd(i + 1);
			if (rowAxis == null)
			{
				rowRect.height += this.table.getRowMargin();
			}
			i++;
			if (singlePass)
			{
				break;
			}
		}
		// Restores the clip the caller passed in, which may be null.
		g.setClip(clipBounds);
	}




	/**
	 * paintCell
	 *
	 * @param g Graphics
	 * @param cellRect Rectangle
	 * @param row int
	 * @param column int
	 */
	private void paintCell(Graphics g, Rectangle cellRect, int row, int column)
	{
		boolean singlePass = NeExtTable.singlePass;
		Component component = null;

		boolean isEditing = table.isEditing();
		boolean isEditingRow = table.getEditingRow() == row;
		boolean isEditingColumn = table.getEditingColumn() == column;

		// The cell being edited is not rendered. Its editor component is placed over the cell, and
		// only a NeDatePicker editor gets further work; without singlePass, the method returns
		// before reaching the renderer.
		if (isEditing && isEditingRow && isEditingColumn)
		{
			TableCellEditor tce = table.getCellEditor(row,column);
			if (tce == null)
			{
				return;
			}
			Rectangle dataBounds = table.getCellRect(row, column, true);
			table.getEditorComponent().setBounds(dataBounds);
			//Componente immer neuen FontWD geben
			Font f = this.table.getFieldStyle(row, column).getFontWd();
			// The editor font is the field style's font scaled by the table scale and then
			// truncated; for example, size 11 at scale 1.5 gives 16.
			Font ns = new Font(f.getName(),f.getStyle(),(int)(f.getSize() * table.getScale()));


			if (!(table.getEditorComponent() instanceof NeDatePicker))
			{
				return;
			}
			int new_size = ns.getSize();
			int old_size = ((NeDatePicker)table.getEditorComponent()).getEntryFieldFont().getSize();

			// The font is set only when the size changes, so repeated paints do not reset the
			// picker's font each time.
			if ( old_size == new_size)
			{
				return;
			}
			((NeDatePicker)table.getEditorComponent()).setEntryFieldFont(ns);
			if (!singlePass)
			{
				return;
			}

		}

		// Any other cell is drawn by its renderer component, sized to the cell rectangle.
		TableCellRenderer tcr = table.getCellRenderer(row, column);
		if (tcr != null)
		{
			component = table.prepareRenderer(tcr, row, column);
			component.setBounds(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
			// A NeRenderer is painted with the Graphics untranslated, so it draws at its own
			// bounds. Other components are painted with the origin moved to the cell's corner and
			// moved back afterwards; with singlePass set, a NeRenderer is painted both ways.
			if (component instanceof NeRenderer)
			{
			   component.paint(g);
			   if (!singlePass)
			   	{
				  return;
				}
			}
			g.translate(cellRect.x, cellRect.y);
			component.paint(g);
			g.translate(-cellRect.x, -cellRect.y);
		}


	}

	/**
	 * Paints a region outside the normal repaint cycle. The table's Graphics is scaled by the
	 * table scale and shifted by its scroll translation, so x, y, width and height use the same
	 * unscaled coordinates as paint. The Graphics is disposed afterwards and a doubleNeedsRepaint
	 * change from true to false is fired.
	 */
	public void paintWD(int x, int y, int width, int height)
	{
			try
			{
				// getGraphics returns null for a table that is not displayable; the resulting
				// NullPointerException is caught and nothing is painted.
				Graphics g = table.getGraphics();
				double scale = table.getScale();
				((Graphics2D) g).scale(scale, scale);
				table.applyScrollTranslation(((Graphics2D) g));
				g.setClip(x,y,width,height);
				paint(g,table);
				table.removeScrollTranslation(((Graphics2D)g));
				g.dispose();

				getTable().firePropertyChange("doubleNeedsRepaint", true, false);
			}
			catch (java.lang.NullPointerException npe)
			{
			  // graphics not available
			}
  }



	/**
	 * Paints one column's visible cells with the table's scaling turned off through
	 * setShouldScale, and turns it back on at the end. Each cell rectangle is moved to x 0, so the
	 * cells are drawn at the left edge of g.
	 */
	public void paintColumn(Graphics g, int column)
  {

		Rectangle clipBounds = g.getClipBounds();

	    this.table.setShouldScale(false);

		boolean paintedOne = false;

		NeTableModel dataModel = (NeTableModel) this.table.getModel();
		int rowCount = this.table.getRowCount();

		boolean singlePass = NeExtTable.singlePass;

		int lastVisibleRow = getLastVisibleRow(clipBounds);
		int firstVisibleRow = this.table.rowAtPointWd(new Point(0, clipBounds.y));

		// Rows are walked top-down. After a row has been painted, the first row outside the clip
		// ends the loop.
		for (int i = firstVisibleRow; i <= lastVisibleRow; i++)
		{

			Rectangle revisedCellRect = this.table.getCellRectWd(i,column,true);

			revisedCellRect.x = 0; // set horizontal inset to zero

			if (NeRectangle.intersects(revisedCellRect, clipBounds))
			{ // column needs painting
				paintedOne = true;
				paintCell(g, revisedCellRect, i, column);
				if (singlePass)
				{
					break;
				}
			}
			else
			{ // column does not need painting
				if (paintedOne)
				{
					break; // paint finished
				}
			}

			if (singlePass)
			{
				break;
			}

		}
	    this.table.setShouldScale(true);



  }




  /**
   * paintRow
   *
   * @param g Graphics
   * @param row int
   */
  private void paintRow(Graphics g, int row)
  {
    boolean singlePass = NeExtTable.singlePass;
    Rectangle clipBounds = g.getClipBounds();
    boolean cellsPainted = false;

    int draggedColumnAtRestorePoint = -1;
    Rectangle cellRestoringSpecialRectangle = null;


    this.table.getIntercellSpacing();
    NeExtTableHeader header = (NeExtTableHeader)table.getTableHeader();
    NeTableModel dataModel = (NeTableModel) this.table.getModel();

    // maxColumn is an exclusive bound on column indexes starting at 0. It is the visible range's y
    // when that is set, or all columns when it is -1; with singlePass, the -1 is kept and no
    // column is painted.
    int maxColumn;
    if (this.table.getVisibleXRange().y == -1)
    {
      maxColumn = this.table.getColumnCount();
      if (singlePass)
      {
        maxColumn = this.table.getVisibleXRange().y;
      }

    }
    else
    {
      maxColumn = this.table.getVisibleXRange().y;
    }
    for (int i = 0; i < maxColumn; i++)
    {
    	int column = i;
      Rectangle revisedCellRect = this.table.getCellRectWd(row,column,true);
      TableColumn aColumn = this.table.getColumnModel().getColumn(column);

      // Cells outside the clip are skipped until one has been painted; the first miss after that
      // ends the loop.
      if (NeRectangle.intersects(revisedCellRect, clipBounds) )
      { // column needs painting
        cellsPainted = true;

        // Every cell except the one in the column being dragged in the header is painted in place
        // and counted in paintedCellCount.
        if ( (header == null) || (aColumn != header.getDraggedColumn()))
        {
          this.paintedCellCount++;
          paintCell(g, revisedCellRect, row, column);
          if (!singlePass)
          {
            continue;
          }
        }

        //Dragged Object platztausch mit hilfe der draggedDistance animieren
        g.setColor(this.table.getParent().getBackground());
        // The dragged column's cell is blanked with the parent's background and its rectangle is
        // remembered, so the cell can be drawn at its dragged position after all other cells.
        g.fillRect(revisedCellRect.x, revisedCellRect.y, revisedCellRect.width, revisedCellRect.height);
        draggedColumnAtRestorePoint = column;
        cellRestoringSpecialRectangle = new Rectangle(revisedCellRect);
        if (!singlePass)
        {
          continue;
        }
      }

      // column does not need painting
      if (cellsPainted)
      {
        break; // paint finished
      }
      if (singlePass)
      {
        break;
      }
    }

    // The dragged cell is drawn last so that it lies over its neighbours, shifted by the header's
    // drag distance. For example, a cell at x 100 with distance 30 is filled with the table
    // background and painted at x 130.
    if (draggedColumnAtRestorePoint != -1 && cellRestoringSpecialRectangle != null)
    {
      int positionsVersatz = header.getDraggedDistance();
      cellRestoringSpecialRectangle.x = cellRestoringSpecialRectangle.x + positionsVersatz;
      g.setColor(this.table.getBackground());
      g.fillRect(cellRestoringSpecialRectangle.x, cellRestoringSpecialRectangle.y, cellRestoringSpecialRectangle.width, cellRestoringSpecialRectangle.height);
      paintCell(g, cellRestoringSpecialRectangle, row, draggedColumnAtRestorePoint);
    }
  } // paintRow(...)


	public NeExtTable getTable()
	{
		return table;
	}

	/**
	 * Returns the last row inside the clip, or the last row of the table
	 * if the bottom of the clip is below all rows.
	 *
	 * @param clip Rectangle
	 * @return int
	 */
	private int getLastVisibleRow(Rectangle clip)
	{
		// Probes the clip's bottom pixel row, y + height - 1; for example, a clip at y 0 with
		// height 100 probes y 99.
		int lastRow = table.rowAtPointWd(new Point(0, clip.y + clip.height - 1));
		if (lastRow == -1)
		{
			lastRow = table.getRowCount() - 1;
		}
		return lastRow;
	}


	/**
	 * FocusHandler
	 * a Listener for Focus - Changes
	 *
	 */
	public class FocusHandler
		implements FocusListener
	{
			/**
			 * Contructs a new handler for FocusEvent occurences
			 */
			public FocusHandler()
			{
			}

			/**
			 * Repaints the Cell that has the current keyboard focus
			 */
			private void repaintAnchorCell()
			{
					// Anchor indices come from the row and column selection models. Any index
					// outside the table, including -1 for no anchor, skips the repaint.
					int rowCount = table.getRowCount();
					int colCount = table.getColumnCount();

					int anchorRow = table.getSelectionModel().getAnchorSelectionIndex();
					int anchorCol = table.getColumnModel().getSelectionModel()
							.getAnchorSelectionIndex();

					if ((anchorRow < 0) || (anchorRow >= rowCount) || (anchorCol < 0) ||
							(anchorCol >= colCount))
					{
						return;
					}

					// The cell rectangle is repainted straight away through paintWD rather than
					// queued with repaint.
					Rectangle r = table.getCellRect(anchorRow, anchorCol, false);

					paintWD(r.x, r.y, r.width, r.height);
			}

			/**
			 * Triggered if the table gains the keyboard focus
			 * @param e FocusEvent
			 */
			public void focusGained(FocusEvent e)
			{
					repaintAnchorCell();
			}

			/**
			 * Triggered if the table looses the keyboard focus
			 * @param e FocusEvent
			 */
			public void focusLost(FocusEvent e)
			{
					repaintAnchorCell();
			}
	}

    /**
	 * MouseInputHandler
	 *
	 */
	public class MouseInputHandler
		implements MouseInputListener
	{
		  /**
		   * Deepest editor child under the press point. Mouse events are forwarded to it while the
		   * table is editing, and mouseReleased clears it.
		   */
		  private Component targetComponent;
		  /**
		   * True when the last press was not consumed. mouseReleased uses it to tell a normal
		   * release from one whose press was skipped.
		   */
		  private boolean pressed;

		  public MouseInputHandler()
		  {
		  }

		  public void mouseClicked(MouseEvent e)
		  {
		  }

		  /**
		   * Converts the table point into editor coordinates and finds the deepest child there. It
		   * needs an editor component, so it is called only after editCellAt has succeeded.
		   */
		  private void updateTargetComponent(MouseEvent e)
		  {
				Component editorComp = table.getEditorComponent();
				Point p = e.getPoint();
				Point pp = SwingUtilities.convertPoint(table, p, editorComp);
				targetComponent = SwingUtilities.getDeepestComponentAt(editorComp, pp.x, pp.y);
		  }

		  private boolean dispatchToTarget(MouseEvent e)
		  {
				if ((targetComponent != null) && table.isEditing())
				{
					  MouseEvent me = SwingUtilities.convertMouseEvent(table, e, targetComponent);
					  targetComponent.dispatchEvent(me);
					  return true;
				}
				return false;
		  }

		  private void setAdjusting(boolean adjusting)
		  {
				table.getSelectionModel().setValueIsAdjusting(adjusting);
				table.getColumnModel().getSelectionModel().setValueIsAdjusting(adjusting);
		  }


		  /**
		   * Consumed events, buttons other than the left one, and events on a disabled table are
		   * not handled.
		   */
		  private boolean shouldIgnore(MouseEvent e)
		  {
				return e.isConsumed() ||
					  (!SwingUtilities.isLeftMouseButton(e)) ||
					  (!table.isEnabled());
		  }

		  /**
		   * A consumed press clears pressed, so mouseReleased handles the matching release as a
		   * fresh press.
		   */
		  public void mousePressed(MouseEvent e)
		  {
				if (e.isConsumed())
				{
					  pressed = false;
					  return;
				}
				pressed = true;
				handleMousePress(e);
		  }

		  void handleMousePress(MouseEvent e)
		  {
				boolean singlePass = NeExtTable.singlePass;

				// For ignored presses, such as a right click, only the popup menu is shown, at the
				// event point multiplied by the table scale.
				if (shouldIgnore(e))
				{

					double scaledX = table.getScale() * e.getX();
					double scaledY = table.getScale() * e.getY();
					if (table.isEditable2())
					{
						if (popupMenu != null)
						{
							popupMenu.show(e.getComponent(), (int)(scaledX), (int)( scaledY));
						}
					}
					return;
				}
				Point point = e.getPoint();
				int row = table.rowAtPointWd(point);
				// pressedRow is stored before the column check, so targets from putAction see this
				// row even when no column was hit.
				pressedRow = row;
				int column = table.columnAtPoint(point);

				if (column == -1 || row == -1)
				{
				  return;
				}

				boolean isExecuted = false;

				// The renderer component is fetched for this cell only to test whether the point
				// hits its minus or plus box. The cast requires it to be an NeTableCellRenderer,
				// otherwise a ClassCastException ends the handling.
				NeTableCellRenderer cellRenderer = (NeTableCellRenderer) table.getCellRenderer (row, column).getTableCellRendererComponent(table, "", true, true, row, column);

				// the plus rectangle is only checked if the minus rectangle was not hit
				boolean checkPlusRect = true;
				if (cellRenderer.identifyMinusRect (point))
				{
					checkPlusRect = false;
					try
					{

						// collapseGroup is looked up in the own action map and run with a wait
						// cursor on the top-level window. The cursor is restored in finally even
						// if the action throws. A hit sets isExecuted, so the selection is not
						// changed afterwards.
						Action action = getAction ("collapseGroup");

						if (action.isEnabled ())
						{
					   		Cursor cursor = null;
					   		if (table.getTopLevelAncestor () != null)
					   		{
						   		cursor = table.getTopLevelAncestor ().getCursor ();
								Cursor newCursor = new Cursor (Cursor.WAIT_CURSOR);
								table.getTopLevelAncestor ().setCursor (newCursor);
					   	    }

							try
							{
								action.actionPerformed (new ActionEvent (this, 0, ""));
							}
							finally
							{
						   		if (cursor != null)
						   		{
							   		table.getTopLevelAncestor ().setCursor (cursor);
						   		}
							}

							isExecuted = true;
						}

					} catch (Exception ex)
					{
						ex.printStackTrace ();
						// After a failed collapse, the plus box is checked only when singlePass is
						// set.
						checkPlusRect = singlePass;
					}

				}
				if (checkPlusRect && cellRenderer.identifyPlusRect (point))
				{
					try
					{
						// expandGroup runs the same way as collapseGroup above, with the same wait
						// cursor and isExecuted handling.
						Action action = getAction ("expandGroup");
						if (action.isEnabled ())
						{
					   		Cursor cursor = null;
					   		if (table.getTopLevelAncestor () != null)
					   		{
						   		cursor = table.getTopLevelAncestor ().getCursor ();
								Cursor newCursor = new Cursor (Cursor.WAIT_CURSOR);
								table.getTopLevelAncestor ().setCursor (newCursor);
					   	    }

							try
							{
								action.actionPerformed (new ActionEvent (this, 0, ""));
							}
							finally
							{
						   		if (cursor != null)
						   		{
							   		table.getTopLevelAncestor ().setCursor (cursor);
						   		}
							}

							isExecuted = true;
						}

					} catch (Exception ex)
					{
						ex.printStackTrace ();
					}
				}

				// editCellAt decides whether an editor starts. If one does, the press is re-sent
				// to the component under the point inside the editor, so that component reacts to
				// the same click.
				boolean cellEdited = table.editCellAt(row, column, e);
				if (cellEdited)
				{
					  updateTargetComponent(e);
					  dispatchToTarget(e);
				}

				// The table takes focus only when no editor started, or when singlePass is set;
				// otherwise focus is left to the editor.
				if (!cellEdited || singlePass)
				{
					if (table.isRequestFocusEnabled())
					{
						  try
						  {
							  table.requestFocus();
						  }
						  catch (NullPointerException npe)
						  {
							  // ignored
						  }
					}
				}

				// The selection changes only when there is no editor, or when the editor agrees
				// through shouldSelectCell.
				CellEditor editor = table.getCellEditor();
				if (editor == null || editor.shouldSelectCell(e))
				{
						boolean beforeHandling = false;

						if (e.getID() == MouseEvent.MOUSE_PRESSED)
						{
						  beforeHandling = true;
						}

						setAdjusting(false);

					  if (!isExecuted)
					  {
							// An editable cell selects that cell, with Ctrl as toggle and Shift as
							// extend. Any other cell clears the column selection and its anchor,
							// then selects the whole row with column -1.
							if (table.isCellEditable(row, column))
							{
								  table.changeSelection(row, column, e.isControlDown(), e.isShiftDown());
								  if (!singlePass)
								  {
								  	return;
								  }
							}
							table.getTableModel().getColumnModel().getSelectionModel().clearSelection();
							table.getTableModel().getColumnModel().getSelectionModel().setAnchorSelectionIndex(-1);
							table.changeSelection(row, -1, e.isControlDown(), e.isShiftDown());
					  }
				}
		  }

		  /**
		   * A normal release is forwarded to the editor child and ends value adjusting. A release
		   * whose press was consumed, or any release with singlePass set, is handled by
		   * handleMousePress.
		   */
		  public void mouseReleased(MouseEvent e)
		  {
				if (pressed)
				{
					  if (shouldIgnore(e))
					  {
							return;
					  }
					  dispatchToTarget(e);
					  targetComponent = null;
					  setAdjusting(false);
					  if (!NeExtTable.singlePass)
					  {
					  	return;
					  }
				}

				this.handleMousePress(e);
		  }

		  public void mouseEntered(MouseEvent mouseEvent) {
		  }

		  public void mouseExited(MouseEvent mouseEvent) {
		  }

		  public void mouseMoved(MouseEvent mouseEvent) {
		  }


        /**
		 * mouseDragged
		 *
		 * @param e MouseEvent
		 */
		public void mouseDragged(MouseEvent e)
		  {
				// Drag events reach the editor child only while the table is editing and a target
				// exists.
				if (shouldIgnore(e))
				{
					  return;
				}

				dispatchToTarget(e);

				CellEditor editor = table.getCellEditor();
				if (editor == null || editor.shouldSelectCell(e))
			 	{
					Point p = e.getPoint();

					p.x = (int)(table.getScale() * p.x);

					int row = table.rowAtPointWd(p);
					int column = table.columnAtPoint(p);
					if (column == -1 || row == -1)
					{
						 return;
					}
				}
		  }

	}

	  /**
	 * KeyHandler
	 *
	 */
	public class KeyHandler
		implements KeyListener
	{

			/**
			 * Constructs a new handler for KeyEvent occurences
			 */
			public KeyHandler()
			{
			}

			/**
			 * Not interested into key pressed events
			 * @param e KeyEvent
			 */
			public void keyPressed(KeyEvent e)
			{
			}

			/**
			 * Not interested into key released events
			 * @param e KeyEvent
			 */
			public void keyReleased(KeyEvent e)
			{
			}

			/**
			 * Triggered if a key has been typed
			 * If the key is not bound in the table, editing of the anchor cell
			 * is started and the key is forwarded to the editor component.
			 * @param e KeyEvent
			 */
			public void keyTyped(KeyEvent e)
			{

					// Keys bound in the table's focused or ancestor input maps are left to those
					// bindings, and a carriage return is ignored.
					KeyStroke ks = KeyStroke.getKeyStroke(e.getKeyChar(), e.getModifiers());

					InputMap map = table.getInputMap(JComponent.WHEN_FOCUSED);
					if (map != null && map.get(ks) != null)
					{
						return;
					}

					map = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
					if (map != null && map.get(ks) != null)
						{
							return;
						}

					// ks2 is built from the event itself and is used for the editor lookups below,
					// whereas ks, built from the character and modifiers, was used for the table
					// maps.
					KeyStroke ks2 = KeyStroke.getKeyStrokeForEvent(e);
					if (e.getKeyChar() == '\r')
					{
							return;
					}

					int selectedRow = table.getSelectionModel().getAnchorSelectionIndex();
					int selectedColumn = table.getColumnModel().getSelectionModel()
							.getAnchorSelectionIndex();

					// When there is an anchor cell and no editor yet, editing starts at the
					// anchor; if the editor refuses, the key is dropped.
					if ((selectedRow != -1) &&
							(selectedColumn != -1) &&
							!table.isEditing() &&
							!table.editCellAt(selectedRow, selectedColumn))
						{
						 return;
						}

					Component editorComponent = table.getEditorComponent();
					// The key goes to the editor component's own bindings, first WHEN_FOCUSED and
					// then the ancestor map. The event is consumed only when notifyAction reports
					// that the action ran.
					if (table.isEditing() && (editorComponent != null) && (editorComponent instanceof JComponent))
					{
							JComponent component = (JComponent) editorComponent;
							Object binding = null;

							map = component.getInputMap(JComponent.WHEN_FOCUSED);
							if (map != null)
							{
								binding = map.get(ks2);
							}

							if (binding == null)
							{
									map = component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
									if (map != null)
									{
										binding = map.get(ks2);
									}

							}

							if (binding != null)
							{
									ActionMap am = component.getActionMap();
									Action action = (am != null) ? am.get(binding) : null;

									if (action != null)
									{
										if (SwingUtilities.notifyAction(action, ks2, e, component, e.getModifiers()))
										{
											e.consume();
										}
									}
							}
					}
			}
	}



  /**
   * PropertyChangeHandler
   *
   */
  private class PropertyChangeHandler
      implements PropertyChangeListener
  {

      public void propertyChange(PropertyChangeEvent e)
      {
          // Only componentOrientation is acted on: the ancestor input map is rebuilt for the new
          // direction, the action map is installed again, and the header gets the same
          // orientation.
          String name = e.getPropertyName();
          if (name.equals("componentOrientation"))
          {
            InputMap newKeyMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            SwingUtilities.replaceUIInputMap(table, JComponent.
                                             WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, newKeyMap);
            // reset the action map in the look-and-feel defaults
            UIManager.getLookAndFeelDefaults().put("Table.actionMap", null);
            // getActionMap copies look-and-feel actions only if it has not done so before, so here
            // it normally hands back the same own map.
            ActionMap am = getActionMap();
            SwingUtilities.replaceUIActionMap(table, am);

            JTableHeader header = table.getTableHeader();
            if (header != null)
            {
              header.setComponentOrientation((ComponentOrientation)e.getNewValue());
            }
            if (!NeExtTable.singlePass)
            {
            	return;
            }
          }

          if ("transferHandler".equals(name))
          {
          }
      }
  }
  /**
   * StartEditingAction
   *
   */
  private static class StartEditingAction extends AbstractAction {
      public void actionPerformed(ActionEvent e) {
          NeExtTable table = (NeExtTable)e.getSource();
          // Without focus, the action only stops any running edit and requests focus; if the
          // editor refuses to stop, nothing changes. With focus, it edits the anchor cell and
          // gives the editor focus.
          if (!table.hasFocus()) {
              CellEditor cellEditor = table.getCellEditor();
              if (cellEditor != null && !cellEditor.stopCellEditing()) {
                  return;
              }
              table.requestFocus();
              return;
          }
          table.editCellAt(table.getSelectionModel().getAnchorSelectionIndex(),
                           table.getColumnModel().getSelectionModel().
                           getAnchorSelectionIndex());
          Component editorComp = table.getEditorComponent();
          if (editorComp != null) {
              editorComp.requestFocus();
          }
      }
  }

  /**
   * CancelEditingAction
   *
   */
  private static class CancelEditingAction
      extends AbstractAction {
      public void actionPerformed(ActionEvent e) {
          NeExtTable table = (NeExtTable)e.getSource();
          table.removeEditor();
      }
  }

  /**
   * SelectAllAction
   *
   */
  private static class SelectAllAction extends AbstractAction {
      public void actionPerformed(ActionEvent e) {
          NeExtTable table = (NeExtTable)e.getSource();
          table.selectAll();
      }
  }

  /**
   * PagingAction
   *
   */
  private static class PagingAction extends NavigationalAction {
      /**
       * Direction and mode flags read by actionPerformed. They choose between paging by the
       * table's size and paging by the viewport's size.
       */
      private boolean forward;
      private boolean vertical;
      private boolean byVisibleCount;

      public void actionPerformed(ActionEvent e) {
				boolean singlePass = NeExtTable.singlePass;
          NeExtTable table = (NeExtTable)e.getSource();

          // In count mode, the offset is the whole row or column count, so after clipping the
          // anchor lands on the first or last row or column.
          if (byVisibleCount) {
              if (vertical) {
                  int delta = table.getRowCount();
                  columnOffset = 0;
                  rowOffset = forward ? delta : -delta;
                  if (!singlePass)
                  {
                  	super.actionPerformed(e);
                  	return;
                  }
              }
              int delta = table.getColumnCount();
              columnOffset = forward ? delta : -delta;
              rowOffset = 0;
              if (!singlePass)
              {
                      	super.actionPerformed(e);
                      	return;
              }
          }

          // Viewport paging needs the table inside a scroll pane's viewport; otherwise nothing
          // happens.
          if (!(table.getParent().getParent() instanceof JScrollPane))
          {
          	return;
          }

          Dimension visibleSize = table.getParent().getSize();

          ListSelectionModel lsm = vertical ? table.getSelectionModel()
                                            : table.getColumnModel().getSelectionModel();
          // When extending, paging starts from the lead index; otherwise it starts from the
          // anchor.
          int lead = extend ? lsm.getLeadSelectionIndex()
                            : lsm.getAnchorSelectionIndex();
          if (vertical) {
              // Moves one viewport height from the lead row. With rows 20 high, lead 10 and a
              // viewport 200 high, y goes from 200 to 400, rowAtPoint gives row 20 and rowOffset
              // is 10.
              Rectangle leadCellRect = table.getCellRect(lead, 0, true);
              leadCellRect.y += forward ? visibleSize.height : -visibleSize.height;
              columnOffset = 0;

              int newRow = table.rowAtPoint(leadCellRect.getLocation());

              // make sure we end up on the proper boundary when paging forward
              // we need to do this in the cases where there is no row at the target point
              if (newRow == -1 && forward) {
                  newRow = table.getRowCount();
              }

              // Paging backward past the top leaves newRow at -1; for example, lead 3 gives offset
              // -4, and clipToRange in the superclass then sets row 0.
              rowOffset = newRow - lead;


              if (!singlePass)
              {
                      	super.actionPerformed(e);
                      	return;
              }
          }
          // Horizontal paging does the same along x with the viewport width, using the lead as a
          // column index.
          Rectangle leadCellRect = table.getCellRect(0, lead, true);
          leadCellRect.x += forward ? visibleSize.width : -visibleSize.width;
          int newColumn = table.columnAtPoint(leadCellRect.getLocation());
          // make sure we end up on the proper boundary when paging forward
          // we need to do this in the cases where there is no column at the target point
          if (newColumn == -1 && forward) {
              newColumn = table.getColumnCount();
          }
          // Compute column offset
          columnOffset = newColumn - lead;
          rowOffset = 0;

        super.actionPerformed(e);

      }
  }


  /**
   * Part of the navigational actions, i.e actions that navigate around the table
   *
   */
  private static class NavigationalAction extends AbstractAction {
      /**
       * Step to apply, set by subclasses before actionPerformed runs; columnOffset moves columns
       * and rowOffset moves rows.
       */
      protected int columnOffset;
      protected int rowOffset;
      /**
       * extend grows the selection from the anchor to the moved lead. wrap cycles through the
       * selection or the table instead of stopping at the edge.
       */
      protected boolean extend;
      protected boolean wrap;

      /**
       * Working copies of the selection anchor and lead, reloaded from the selection models at the
       * start of each actionPerformed.
       */
      protected int anchorRow;
      protected int anchorColumn;
      protected int leadRow;
      protected int leadColumn;

      /**
       * Clamps i to the range a to b-1; for example, clipToRange(12, 0, 10) is 9. With b at 0, as
       * for an empty table, the result is -1.
       */
      private int clipToRange(int i, int a, int b) {
          return Math.min(Math.max(i, a), b - 1);
      }

      /**
       * Moves only the lead when changeLead is true, otherwise only the anchor; with singlePass
       * set, the anchor moves in both cases.
       */
      private void moveWithinTableRange(NeExtTable table, int dx, int dy, boolean changeLead) {
          if (changeLead) {
              leadRow = clipToRange(leadRow + dy, 0, table.getRowCount());
              leadColumn = clipToRange(leadColumn + dx, 0, table.getColumnCount());
              if (!NeExtTable.singlePass)
              {
              	return;
              }
          }
          anchorRow = clipToRange(anchorRow + dy, 0, table.getRowCount());
          anchorColumn = clipToRange(anchorColumn + dx, 0, table.getColumnCount());
      }

      /**
       * Number of indexes from the lowest to the highest selected one, gaps included.
       */
      private int getRange(ListSelectionModel lsm) {
          return lsm.getMaxSelectionIndex() - lsm.getMinSelectionIndex() + 1;
      }

      private int compare(int index, ListSelectionModel lsm) {
          return compare(index, lsm.getMinSelectionIndex(), lsm.getMaxSelectionIndex() + 1);
      }

      /**
       * Returns -1 below min, 1 at or above max, and 0 inside; max is exclusive.
       */
      private int compare(int index, int min, int max) {
          if (index < min) {
              return -1;
          }
          return index >= max ? 1 : 0;
      }

      /**
       * Moves the anchor by dx and dy and wraps an index that leaves its range by that range's
       * size. The range is the selection when it covers more than one cell, otherwise the whole
       * table. Example: rows 5 to 7 selected (range 3), anchor 7 and dy 1 give x 8, compare
       * returns 1, and x becomes 5.
       */
      private boolean changeLead(NeExtTable table, int dx, int dy, boolean wrap) {
          ListSelectionModel rsm = table.getSelectionModel();
          ListSelectionModel csm = table.getColumnModel().getSelectionModel();
          // test if the x or y leaves the range
          int x = anchorRow + dy;
          int y = anchorColumn + dx;
          int rowRange = getRange(rsm);
          int columnRange = getRange(csm);
          boolean isContiguous = rowRange * columnRange > 1;
          int rowIndex;
          int columnIndex;
          if (isContiguous && !NeExtTable.singlePass) {
              rowIndex = compare(x, rsm);
              columnIndex = compare(y, csm);
          } else {
              // Base the range on the whole table
              rowRange = table.getRowCount();
              columnRange = table.getColumnCount();
              rowIndex = compare(x, 0, rowRange);
              columnIndex = compare(y, 0, columnRange);
          }

          x = x - (rowIndex * rowRange);
          y = y - (columnIndex * columnRange);
          anchorRow = x;
          anchorColumn = y;

          // Without wrap, the overflow signs are passed back as dx = rowIndex and dy = columnIndex
          // in a second call with wrap true, which returns isContiguous. So a row that wrapped
          // also shifts the anchor by one column.
          return (!wrap) ? changeLead(table, rowIndex, columnIndex, true) :
              isContiguous;
      }

      public void actionPerformed(ActionEvent e) {
          boolean singlePass = NeExtTable.singlePass;
          NeExtTable table = (NeExtTable)e.getSource();
          ListSelectionModel rsm = table.getSelectionModel();
          anchorRow = rsm.getAnchorSelectionIndex();
          leadRow = rsm.getLeadSelectionIndex();
          ListSelectionModel csm = table.getColumnModel().getSelectionModel();
          anchorColumn = csm.getAnchorSelectionIndex();
          leadColumn = csm.getLeadSelectionIndex();

          int oldAnchorRow = anchorRow;
          int oldAnchorColumn = anchorColumn;

          // A running edit is stopped first; if the editor refuses, navigation is abandoned.
          if (table.isEditing()) {
              if (!table.getCellEditor().stopCellEditing()) {
                  return;
              }
          }
          // Without wrap, the anchor is moved and clamped, or the lead when extending. A plain
          // move then selects the anchor cell alone, and an extending move extends the selection
          // to the lead.
          if (!wrap) {
              moveWithinTableRange(table, columnOffset, rowOffset, extend);
              if (!extend) {
                  table.changeSelection(anchorRow, anchorColumn, false, extend);
                  if (!singlePass)
                  {
                  	return;
                  }
              }
              table.changeSelection(leadRow, leadColumn, false, extend);
              if (!singlePass)
              {
                      	return;
              }
          }
          // changeLead is called with wrap false, so it wraps once, carries the overflow into the
          // second call and returns whether the selection spans more than one cell. In that case
          // changeSelection gets toggle and extend both true; otherwise the new anchor cell is
          // selected with both false.
          if (changeLead(table, columnOffset, rowOffset, false)) {
              // moved lead cell off the edge of the table for a contiguous
              // selection. Treat this is a selection.
              table.changeSelection(anchorRow, anchorColumn, true, true);
              if (!singlePass)
              {
                      	return;
              }
          }
          table.changeSelection(anchorRow, anchorColumn, false, false);
      }
  }

}
