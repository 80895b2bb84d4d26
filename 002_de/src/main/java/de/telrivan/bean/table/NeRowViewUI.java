package de.telrivan.bean.table;

import de.telrivan.common.intface.NeIRowAxis;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ListUI;
import javax.swing.plaf.UIResource;

/**
 * this is the user interface class for table rows. <br>
 * row positions and heights are taken from the NeIRowAxis of the row view
 * when one is available, otherwise from fixedRowHeight or rowHeights.
 */

public class NeRowViewUI extends ListUI {
	/**
	 * the row view this UI is installed on.
	 */
	protected NeRowView rowView = null;

	/**
	 * the RowAxis this viewUI is responsible for.
	 */
	protected NeIRowAxis rowAxis = null;

	/**
	 * Created in createFocusListener, registered in installListeners.
	 */
	protected FocusListener focusListener;

	/**
	 * Created in createMouseListener, registered in installListeners.
	 */
	protected MouseInputListener mouseListener;

	/**
	 * Created in createSelectionListener, registered in installListeners.
	 */
	protected ListSelectionListener selectionListener;

	/**
	 * Created in createListDataListener, registered in installListeners.
	 */
	protected ListDataListener listDataListener;

	/**
	 * Created in createPropertyListener, registered in installListeners.
	 */
	protected PropertyChangeListener propertyListener;

	/**
	 * When the heights of the rows in a JList are not uniform this field contains
	 * the height of each row in pixels.
	 */
	protected int[] rowHeights = null;

	/**
	 * The shared row Height. Only valid if rowHeights == null, ie all the cells
	 * are the same height.
	 */
	protected int fixedRowHeight = -1;

	/**
	 * Reset when the UI is uninstalled.
	 */
	protected int savedIndex = -1;

	/**
	 * Bit flags of the properties that changed.
	 */
	protected int dirtyFlags = 1;

	/**
	 * true while the mouse is near a row border, so pressing the button starts
	 * resizing the row.
	 */
	protected boolean resizing = false;

	protected boolean enabledFlag = false;
	/**
	 * Mark the drop line drawn for dragging.
	 */
	protected int xorLineY = 0;

	/**
	 * When mouse button was pressed down, this is the srouce row.
	 */
	protected int pressedRow = -1;

	/**
	 * computes and paints the cell at the given row. Subclasses may want to
	 * override this method rather than paint().
	 * 
	 * @param graphics
	 *            the current Graphics handle
	 * @param row
	 *            the row to paint
	 * @param rowBounds
	 *            the bounds of the row area on which we paint
	 * @param cellRenderer
	 *            the current component renderer
	 * @param dataModel
	 *            the current data model
	 * @param selectionModel
	 *            the current selection model
	 * @param leadIndex
	 *            the lead selection index
	 */
	protected void paintCell(final Graphics graphics, final int row, final Rectangle rowBounds, final ListCellRenderer cellRenderer, final ListModel dataModel, final ListSelectionModel selectionModel, final int leadIndex) {
		final Object value = dataModel.getElementAt(row);
		// Only the lead row is painted with focus, and only while the view itself has focus.
		final boolean cellHasFocus = rowView.hasFocus() && (row == leadIndex);
		final boolean isSelected = selectionModel.isSelectedIndex(row);
		final Component rendererComponent = cellRenderer.getListCellRendererComponent(rowView, value, row, isSelected, cellHasFocus);
		// The renderer is shared between rows, so its bounds must be set for each row before
		// painting.
		rendererComponent.setBounds(rowBounds.x, rowBounds.y, rowBounds.width, rowBounds.height);
		// NeRenderer components draw at their own bounds. Other components draw from their origin,
		// so the graphics are translated to the row for them.
		if (rendererComponent instanceof NeRenderer) {
			rendererComponent.paint(graphics);
			return;
		}
		graphics.translate(rowBounds.x, rowBounds.y);
		try {
			rendererComponent.paint(graphics);
		} finally {
			graphics.translate(-rowBounds.x, -rowBounds.y);
		}
	}

	/**
	 * Paint the rows that intersect the <code>graphics</code> object's clipping
	 * rectangle.
	 * 
	 * @param graphics
	 *            the graphics object to paint the rows with.
	 */

	public void paint(final Graphics graphics, final JComponent component) {
		if (rowAxis == null) {
			rowAxis = rowView.getRowAxis();
		}
		final ListCellRenderer cellRenderer = rowView.getCellRenderer();
		final ListModel dataModel = rowView.getModel();
		final ListSelectionModel selectionModel = rowView.getSelectionModel();
		if ((cellRenderer == null) || (dataModel.getSize() == 0)) {
			return;
		}
		// Determine visible area.
		final Rectangle clip = graphics.getClipBounds();
		final int lastIndex;
		// Both ends may be -1 when the clip lies outside the rows, e.g. after the last row was
		// deleted. Then painting falls back to row 0 and the last model row.
		final int firstIndex = rowAtY(clip.y);
		lastIndex = rowAtY((clip.y + clip.height) - 1);
		// There is no row present for first index, for example last row selected
		// and delete the row. In this case the first index is set to 0 and the last index
		// is set the the last row.
		final int fIndex;
		final int lIndex;
		if (firstIndex == -1) {
			fIndex = 0;
		} else {
			fIndex = firstIndex;
		}
		if (lastIndex == -1) {
			lIndex = dataModel.getSize() - 1;
		} else {
			lIndex = lastIndex;
		}
		// painting is done row by row. therefore only size for one row is necessary.
		final Rectangle rowBounds = getCellBounds(rowView, fIndex, fIndex);
		if (rowBounds == null) {
			return;
		}
		// paint each row seperately
		final int leadSelectionIndex = rowView.getLeadSelectionIndex();
		int row = fIndex;
		while (row <= lIndex) {
			rowBounds.height = getRowHeight(row);
			// Clip to this row, intersected with the original clip, so a renderer cannot paint
			// into neighbouring rows or outside the damaged area.
			graphics.setClip(rowBounds.x, rowBounds.y, rowBounds.width, rowBounds.height);
			graphics.clipRect(clip.x, clip.y, clip.width, clip.height);
			try {
				// paint the content of the row.
				paintCell(graphics, row, rowBounds, cellRenderer, dataModel, selectionModel, leadSelectionIndex);
			} catch (final ArrayIndexOutOfBoundsException x) {
				// Sanity check against AIOOBE.
			}
			rowBounds.y += rowBounds.height;
			row++;
		}
	}

	public Dimension getPreferredSize(final JComponent component) {
		// An empty model has no last row to measure, so the size is 0 by 0.
		final int lastRow = rowView.getModel().getSize() - 1;
		if(lastRow < 0) {
			return new Dimension(0,0);
		}
		final Insets insets = rowView.getInsets();
		final int width = (rowView.getWidth() + insets.left) + insets.right;
		// Height is the bottom of the last row plus the bottom inset; getRowY already includes the
		// top inset.
		final int height = ((getRowY(lastRow) + getRowHeight(lastRow)) + insets.bottom);
		return new Dimension(width, height);
	}

	/**
	 * Minimum and maximum equal the preferred size, so layouts cannot stretch or shrink the view.
	 */
	public Dimension getMinimumSize(final JComponent component) {
		return getPreferredSize(component);
	}

	public Dimension getMaximumSize(final JComponent component) {
		return getPreferredSize(component);
	}

	protected void uninstallKeyboardActions() {
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke("KP_UP"));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke("shift KP_UP"));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke("KP_DOWN"));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke("shift KP_DOWN"));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, KeyEvent.SHIFT_MASK));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_END, KeyEvent.SHIFT_MASK));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.SHIFT_MASK));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.SHIFT_MASK));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, KeyEvent.CTRL_MASK));
		rowView.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SLASH, KeyEvent.CTRL_MASK));
	}

	protected void installListeners() {
		focusListener = createFocusListener();
		mouseListener = createMouseListener();
		propertyListener = createPropertyListener();
		selectionListener = createSelectionListener();
		listDataListener = createListDataListener();
		// install view listeners
		rowView.addFocusListener(focusListener);
		// One handler serves as both mouse and motion listener; uninstallListeners removes it from
		// both.
		rowView.addMouseListener(mouseListener);
		rowView.addMouseMotionListener(mouseListener);
		rowView.addPropertyChangeListener(propertyListener);
		// install data listeners
		final ListModel model = rowView.getModel();
		if (model != null) {
			model.addListDataListener(listDataListener);
		}
		// install selection listeners
		final ListSelectionModel selectionModel = rowView.getSelectionModel();
		if (selectionModel != null) {
			selectionModel.addListSelectionListener(selectionListener);
		}
	}

	protected void uninstallListeners() {
		// remove view listeners
		rowView.removeFocusListener(focusListener);
		rowView.removeMouseListener(mouseListener);
		rowView.removeMouseMotionListener(mouseListener);
		rowView.removePropertyChangeListener(propertyListener);
		// remove data listeners
		final ListModel model = rowView.getModel();
		if (model != null) {
			model.removeListDataListener(listDataListener);
		}
		// remove selection listeners
		final ListSelectionModel selectionModel = rowView.getSelectionModel();
		if (selectionModel != null) {
			selectionModel.removeListSelectionListener(selectionListener);
		}
		// forget about the listeners
		focusListener = null;
		mouseListener = null;
		selectionListener = null;
		listDataListener = null;
		propertyListener = null;
	}

	protected void installDefaults() {
		rowView.setLayout(null);
		LookAndFeel.installBorder(rowView, "List.border");
		LookAndFeel.installColorsAndFont(rowView, "List.background", "List.foreground", "List.font");
		if (rowView.getCellRenderer() == null) {
			rowView.setCellRenderer((ListCellRenderer) UIManager.get("List.cellRenderer"));
		}
		Color sbg = rowView.getSelectionBackground();
		// Only colours that are unset or came from a look and feel are replaced, so colours set by
		// the application are kept.
		if ((sbg == null) || (sbg instanceof UIResource)) {
			rowView.setSelectionBackground(UIManager.getColor("List.selectionBackground"));
		}
		Color sfg = rowView.getSelectionForeground();
		if ((sfg == null) || (sfg instanceof UIResource)) {
			rowView.setSelectionForeground(UIManager.getColor("List.selectionForeground"));
		}
	}

	protected void uninstallDefaults() {
		// Only a renderer installed from UIManager is removed; an application renderer stays.
		if (rowView.getCellRenderer() instanceof UIResource) {
			rowView.setCellRenderer(null);
		}
	}

	public void installUI(final JComponent component) {
		// rowView and rowAxis must be set before installDefaults and installListeners, which both
		// use rowView.
		rowView = (NeRowView) component;
		this.rowAxis = rowView.getRowAxis();
		installDefaults();
		installListeners();
	}

	public void uninstallUI(final JComponent component) {
		uninstallDefaults();
		// Listeners are removed while rowView is still set, because the removal goes through it.
		uninstallListeners();
		uninstallKeyboardActions();
		fixedRowHeight = -1;
		savedIndex = -1;
		rowHeights = null;
		rowView = null;
	}

	/**
	 * look and feel interface.
	 * 
	 * @param component
	 *            the component the UI is created for
	 * @return a new NeRowViewUI.
	 */
	public static ComponentUI createUI(final JComponent component) {
		// A new instance per component, because the UI keeps per-view state such as rowView and
		// the drag fields.
		return new NeRowViewUI();
	}

	/**
	 * Return the index of the cell closest to the point.
	 * 
	 * @param point
	 *            in worlddimension.
	 * @return the index of the cell closets to point.
	 */
	public int locationToIndex(final JList list, final Point point) {
		// rowAtY's -1 is passed through when the point lies in no row.
		return rowAtY(point.y);
	}

	/**
	 * Return the top left corner of <code>index</code>, in X,Y coordinates.
	 * 
	 * @param index
	 * @return the point of row.
	 */
	public Point indexToLocation(final JList list, final int index) {
		// x is always 0. y is -1 for a row outside the row axis.
		final int rowY = getRowY(index);
		return new Point(0, rowY);
	}

	/**
	 * Return the bounding rectangle for a range of cells, in workdimension.
	 * 
	 * @param jList
	 * @param i0
	 * @param i1
	 * @return the bounding rectangle.
	 */
	public Rectangle getCellBounds(final JList jList, final int i0, final int i1) {
		// Accepts the indices in either order. Example: rows starting at y 22 and 62, the later
		// one 20 high; range 3..1 gives y 22 and height 62 + 20 - 22 = 60.
		final int y0 = getRowY(Math.min(i0, i1));
		final int y1 = getRowY(Math.max(i0, i1));
		// controversy: getRowY can return -1
		if ((y0 == -1) || (y1 == -1)) {
			return null;
		}
		final Insets insets = jList.getInsets();
		final int x = insets.left;
		final int y = y0;
		final int width = rowView.getWidthWd() - (insets.left + insets.right);
		final int height = (y1 + getRowHeight(Math.max(i0, i1))) - y0;
		return new Rectangle(x, y, width, height);
	}

	/**
	 * return the height of the cell at row. returns -1 when not the height is
	 * not available.
	 * 
	 * @param row
	 * @return the height, -1 when not available.
	 */
	protected int getRowHeight(final int row) {
		int result = -1;
		// With a row axis, rows outside 0..getNoOfRows()-1 give -1. Without one, every row gets
		// the view's row height.
		if (rowAxis != null) {
			final int noOfRows = rowAxis.getNoOfRows();
			if ((row >= 0) && (row < noOfRows)) {
				result = rowAxis.getRowHeight(row);
			}
		} else {
			result = rowView.getRowHeightWd();
		}
		return result;
	}

	/**
	 * Function which categorizes a given y position into its row, i.e. Y >= getRowY(r) &&
	 * Y < getRowY(r+1).
	 * 
	 * @param yWD
	 *            y-position in world dimension
	 * @return returns the row or -1.
	 */

	protected int rowAtY(final int yWD) {
		final Insets insets = rowView.getInsets();
		if (rowAxis != null) {
			return rowAxis.getRowFromWD(yWD);
		}
		final int size = rowView.getModel().getSize();
		fixedRowHeight = rowView.getRowHeightWd();
		if (rowHeights == null) {
			// Integer division truncates toward zero, so a y inside the top inset still maps to
			// row 0. Example: insets.top 2, fixedRowHeight 20, y 45 gives (45 - 2) / 20 = row 2.
			final int row = (fixedRowHeight == 0) ? 0 : ((yWD - insets.top) / fixedRowHeight);
			return (((row >= 0) && (row < size)) ? row : -1);
		}
		// Heights are known only for the first rowHeights.length rows. If the model is larger, no
		// row is reported.
		if (size > rowHeights.length) {
			return -1;
		}
		int y = insets.top;
		int row = 0;
		for (int index = 0; index < size; index++) {
			if ((yWD >= y) && (yWD < (y + rowHeights[index]))) {
				return row;
			}
			y += rowHeights[index];
			row++;
		}
		return -1;
	}

	/**
	 * return the y-position of the given row.
	 *
	 * @param row
	 *            the row
	 * @return y-position in world dimension
	 */
	protected int getRowY(final int row) {
		// The row axis is fetched lazily because it may not have existed when the UI was
		// installed.
		if((rowAxis == null) && (rowView != null)) {
			rowAxis = rowView.getRowAxis();
		}
		if (rowAxis != null) {
			final int rowCount = rowAxis.getNoOfRows();
			if ((row >= 0) && (row < rowCount)) {
				return (int) rowAxis.getWDFromRow(row, 1);
			}
			return -1;
		}
		final Insets insets = rowView.getInsets();
		fixedRowHeight = rowView.getRowHeightWd();
		// No range check on this path. Example: insets.top 2, fixedRowHeight 20, row 3 gives 62.
		if (rowHeights == null) {
			return (insets.top + (fixedRowHeight * row));
		}
		// Sum of the heights of all rows above, starting below the top inset.
		if (row >= rowHeights.length) {
			return -1;
		}
		int y = insets.top;
		for (int index = 0; index < row; index++) {
			y += rowHeights[index];
		}
		return y;
	}

	/**
	 * Draws in XOR mode, so drawing the same line twice erases it. The previous line at xorLineY
	 * is drawn again to remove it before the new one is drawn, and xorLineY == 0 means no line is
	 * on screen yet. Callers pass a Graphics just taken from getGraphics, so the scale set here is
	 * applied once per call.
	 */
	private void drawDropLine(final Graphics graphics, final int y, final int x1) {
		/** Marked the left side */
		final int x0 = 0;
		/** set up xor mode to draw the outline */
		graphics.setXORMode(Color.cyan);
		/**
		 * draw initial large line the line is translate to the worlddimension - big
		 * line....
		 */
		final Graphics2D g2d = (Graphics2D) graphics;
		final NeExtTable parentTable = rowView.getTable().getTable();
		final double scale = rowView.getScale();
		g2d.scale(scale, scale);
		g2d.setStroke(new BasicStroke(80));
		// prepare the table's colors for XOR painting
		parentTable.beginXorPaint(g2d);
		if (xorLineY != 0) {
			// clean up line
			g2d.drawLine(x0, xorLineY, x1, xorLineY);
		}
		// draw actual line
		g2d.drawLine(x0, y, x1, y);
		// restore the table's colors
		parentTable.endXorPaint(g2d);
		// set current line
		xorLineY = y;
		g2d.setPaintMode();
	}

	// events
	protected MouseInputListener createMouseListener() {
		return new MouseInputHandler();
	}

	protected FocusListener createFocusListener() {
		return new FocusHandler();
	}

	protected ListSelectionListener createSelectionListener() {
		return new ListSelectionHandler();
	}

	private void refreshView() {
		rowView.revalidate();
		rowView.repaint();
	}

	protected ListDataListener createListDataListener() {
		return new ListDataHandler();
	}

	protected PropertyChangeListener createPropertyListener() {
		return new PropertyChangeHandler();
	}

	public class PropertyChangeHandler implements PropertyChangeListener {
		public void propertyChange(final PropertyChangeEvent event) {
			final String name = event.getPropertyName();
			// The data listener must move to the new model; otherwise model changes would go
			// unnoticed.
			if (name.equals("model")) {
				// If the JList.model changed, remove the listDataListener
				// from the old JList.model and add it to the new one.
				final ListModel oldModel = (ListModel) event.getOldValue();
				final ListModel newModel = (ListModel) event.getNewValue();
				if (oldModel != null) {
					oldModel.removeListDataListener(listDataListener);
				}
				if (newModel != null) {
					newModel.addListDataListener(listDataListener);
				}
				// dirtyFlags bits: 1 model or selection model, 4 font, 8 fixedCellWidth, 16
				// fixedCellHeight, 32 prototypeCellValue, 64 cellRenderer.
				dirtyFlags |= 1;
				refreshView();
				return;
			}
			if (name.equals("selectionModel")) {
				// If the JList.selectionModel changed, remove the
				// selectionListener
				// from the old selectionModel and add it to the new one.
				final ListSelectionModel oldModel = (ListSelectionModel) event.getOldValue();
				final ListSelectionModel newModel = (ListSelectionModel) event.getNewValue();
				if (oldModel != null) {
					oldModel.removeListSelectionListener(selectionListener);
				}
				if (newModel != null) {
					newModel.addListSelectionListener(selectionListener);
				}
				dirtyFlags |= 1;
				refreshView();
				return;
			}
			if (name.equals("cellRenderer")) {
				dirtyFlags |= 64;
				refreshView();
				return;
			}
			if (name.equals("font")) {
				dirtyFlags |= 4;
				refreshView();
				return;
			}
			if (name.equals("prototypeCellValue")) {
				dirtyFlags |= 32;
				refreshView();
				return;
			}
			if (name.equals("fixedCellHeight")) {
				dirtyFlags |= 16;
				refreshView();
				return;
			}
			if (name.equals("fixedCellWidth")) {
				dirtyFlags |= 8;
				refreshView();
				return;
			}
			if (name.equals("cellRenderer")) {
				dirtyFlags |= 64;
				refreshView();
				return;
			}
			if (name.equals("selectionForeground")) {
				rowView.repaint();
				return;
			}
			if (name.equals("selectionBackground")) {
				rowView.repaint();
			}
		}
	}

	/**
	 * Actions
	 */
	private abstract class ListAction implements ActionListener {
		public boolean isEnabled() {
			// After uninstallUI rowView is null, so every action reports itself disabled.
			return (rowView != null) && rowView.isEnabled();
		}
	}

	private class IncrementLeadSelectionAction extends ListAction {
		protected int direction;

		protected int selectionMode;

		protected int getTargetIndex() {
			final int leadIndex = rowView.getLeadSelectionIndex();
			final int size = rowView.getModel().getSize();
			// With no lead row, moving down starts at the first row and moving up at the last. An
			// empty model gives -1, which actionPerformed ignores.
			if (leadIndex == -1) {
				if (size <= 0) {
					return leadIndex;
				}
				return (direction > 0) ? 0 : (size - 1);
			}
			return leadIndex + direction;
		}

		protected void scrollToIndex(final int targetIndex) {
			rowView.ensureIndexIsVisible(targetIndex);
		}

		public void actionPerformed(final ActionEvent event) {
			final int index = getTargetIndex();
			// Targets outside the model are ignored, so Home and End on an empty model, or moving
			// past either end, change nothing.
			if ((index < 0) || (index >= rowView.getModel().getSize())) {
				return;
			}
			final ListSelectionModel selectionModel = rowView.getSelectionModel();
			// Multiple intervals: select from the anchor to the target, using the target as the
			// anchor if there is none. Single interval: select only the target. Otherwise only the
			// lead moves.
			if ((selectionMode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION)) {
				int anchor = selectionModel.getAnchorSelectionIndex();
				if (anchor == -1) {
					anchor = index;
				}
				rowView.setSelectionInterval(anchor, index);
				selectionModel.setAnchorSelectionIndex(anchor);
				selectionModel.setLeadSelectionIndex(index);
			} else if (selectionMode == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
				rowView.setSelectedIndex(index);
			} else {
				selectionModel.setLeadSelectionIndex(index);
			}
			scrollToIndex(index);
		}
	}

	private class HomeAction extends IncrementLeadSelectionAction {
		protected int getTargetIndex() {
			return 0;
		}
	}

	private class EndAction extends IncrementLeadSelectionAction {
		protected int getTargetIndex() {
			return rowView.getModel().getSize() - 1;
		}
	}

	private class PageUpAction extends IncrementLeadSelectionAction {
		protected int getTargetIndex() {
			int newFirstIndex = rowView.getFirstVisibleIndex();
			// if the lead is already the first visible row, go up by one
			// viewport height.
			if (rowView.getSelectionModel().getLeadSelectionIndex() == newFirstIndex) {
				final Rectangle r = rowView.getVisibleRect();
				r.y = Math.max(0, r.y - r.height);
				newFirstIndex = rowView.locationToIndex(r.getLocation());
			}
			return newFirstIndex;
		}

		/**
		 * Scrolls so the target row is at the top, using a rectangle as tall as the viewport.
		 */
		protected void scrollToIndex(final int targetIndex) {
			final Rectangle r = rowView.getVisibleRect();
			final Rectangle newR = rowView.getCellBounds(targetIndex, targetIndex);
			newR.height = r.height;
			rowView.scrollRectToVisible(newR);
		}
	}

	private class PageDownAction extends IncrementLeadSelectionAction {
		protected int getTargetIndex() {
			int newLastIndex = rowView.getLastVisibleIndex();
			final ListSelectionModel selectionModel = rowView.getSelectionModel();
			if (newLastIndex == -1) {
				newLastIndex = rowView.getModel().getSize() - 1;
			}
			if (selectionModel.getLeadSelectionIndex() == newLastIndex) {
				final Rectangle visRect = rowView.getVisibleRect();
				// Probes one viewport below the current one. Example: visible y 100, height 300
				// gives probe y 699, the last pixel of the next page.
				visRect.y += (visRect.height + visRect.height) - 1;
				newLastIndex = rowView.locationToIndex(visRect.getLocation());
				if (newLastIndex == -1) {
					newLastIndex = rowView.getModel().getSize() - 1;
				}
			}
			return newLastIndex;
		}

		protected void scrollToIndex(final int targetIndex) {
			final Rectangle r = rowView.getVisibleRect();
			final Rectangle newR = rowView.getCellBounds(targetIndex, targetIndex);
			// Aligns the target row's bottom with the viewport's bottom. Example: row at 900, 20
			// high, viewport 300 gives y 620, clamped at 0.
			newR.y = Math.max(0, (newR.y + newR.height) - r.height);
			newR.height = r.height;
			rowView.scrollRectToVisible(newR);
		}
	}

	private class SelectAllAction extends ListAction {
		public void actionPerformed(final ActionEvent event) {
			rowView.setSelectionInterval(0, rowView.getModel().getSize() - 1);
		}
	}

	private class ClearSelectionAction extends ListAction {
		public void actionPerformed(final ActionEvent event) {
			rowView.clearSelection();
		}
	}

	/**
	 * Listeners
	 */
	/**
	 * Handles selection by mouse and resizing of rows by dragging their border.
	 */
	public class MouseInputHandler implements MouseInputListener {

		public void mouseClicked(final MouseEvent event) {
		}

		public void mouseEntered(final MouseEvent event) {
		}

		public void mouseExited(final MouseEvent event) {
		}

		/**
		 * Mouse Button pressed.
		 * 
		 * @param event
		 */

		public void mousePressed(final MouseEvent event) {
			if (!SwingUtilities.isLeftMouseButton(event)) {
				return;
			}
			if (!rowView.isEnabled()) {
				return;
			}
			rowView.requestFocus();
			if (!resizing) {
				final int row = rowAtY(event.getY());
				if (row == -1) {
					return;
				}
				// Paired with setValueIsAdjusting(false) in mouseReleased on the non-resizing
				// path.
				rowView.setValueIsAdjusting(true);
				final int anchorIndex = rowView.getAnchorSelectionIndex();
				// Ctrl toggles the clicked row. Shift extends from the anchor only if there is
				// one; otherwise the click selects just this row.
				if (event.isControlDown()) {
					if (rowView.isSelectedIndex(row)) {
						rowView.removeSelectionInterval(row, row);
						return;
					}
					rowView.addSelectionInterval(row, row);
					return;
				}
				if (event.isShiftDown() && (anchorIndex != -1)) {
					rowView.setSelectionInterval(anchorIndex, row);
					return;
				}
				rowView.setSelectionInterval(row, row);
				return;
			}
			// mark starting position
			final Graphics graphics = rowView.getGraphics();
			final int x1 = rowView.getWidthWd();
			final int y = event.getY();
			// Remembered here because mouseReleased changes this row's height, not the row under
			// the release point.
			pressedRow = rowAtY(event.getY());
			drawDropLine(graphics, y, x1);
			graphics.dispose();
		}

		public void mouseDragged(final MouseEvent event) {
			if (!SwingUtilities.isLeftMouseButton(event)) {
				return;
			}
			if (!rowView.isEnabled()) {
				return;
			}
			// Shift or ctrl drags draw nothing. During a resize each drag moves the XOR line.
			if (event.isShiftDown() || event.isControlDown()) {
			} else if (resizing) {
				final Graphics graphics = rowView.getGraphics();
				final int x1 = rowView.getWidthWd();
				final int y = event.getY();
				drawDropLine(graphics, y, x1);
				graphics.dispose();
			}
			return;
		}

		public void mouseMoved(final MouseEvent event) {
			int y = event.getY();
			int row  = -1;
			// Without a row axis this leaves resizing unchanged, so row resizing needs a
			// NeIRowAxis.
			if(rowAxis != null) {
				row = rowAxis.getRowFromWD(y);
				final int rowBottom = (int) rowAxis.getWDFromRow(row, 3);
				// resizing stays true only while the cursor is in this band. mousePressed reads it
				// to choose between selecting a row and starting a resize.
				if(((rowBottom - 50) <= y) && ((rowBottom + 50) >= y)) {
					rowView.setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
					resizing = true;
					return;
				} else {
					rowView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					resizing = false;
					return;
				}
			}
		}

		public void mouseReleased(final MouseEvent event) {
			if (!SwingUtilities.isLeftMouseButton(event)) {
				return;
			}
			if (!resizing) {
				rowView.setValueIsAdjusting(false);
				return;
			}
			final Graphics graphics = rowView.getGraphics();
			final int x1 = rowView.getWidthWd();
			final int y = event.getY();
			drawDropLine(graphics, y, x1);
			graphics.dispose();
			// New height = old height + distance from the release y to the row position returned
			// by getWDFromRow(pressedRow, 3). Example: height 400, position 1200, release at 1350
			// gives diff 150 and a new inner height of 550.
			if(pressedRow != -1) {
				final NeIRowAxis rowAxis = rowView.getRowAxis();
				final int height = rowAxis.getRowHeight(pressedRow);
				final int diff = y - (int) rowAxis.getWDFromRow(pressedRow, 3);
				rowAxis.setInnerRowHeight(pressedRow, height + diff);
			}
			// Reset so the next drag starts with no old line to erase and no source row.
			xorLineY = 0;
			resizing = false;
			pressedRow = -1;
		}
	}

	public class ListDataHandler implements ListDataListener {
		public void intervalAdded(final ListDataEvent event) {
			dirtyFlags = 1;
			final int index0 = event.getIndex0();
			final int index1 = event.getIndex1();
			final int minIndex = Math.min(index0, index1);
			final int maxIndex = Math.max(index0, index1);
			// shift the selection for the inserted rows.
			final ListSelectionModel selectionModel = rowView.getSelectionModel();
			if (selectionModel != null) {
				selectionModel.insertIndexInterval(minIndex, maxIndex - minIndex, true);
			}
			// getRowY may return -1, so y is clamped to 0 before repainting from the first changed
			// row down to the bottom.
			final int y = Math.max(0, getRowY(minIndex));
			final int height = rowView.getHeightWd() - y;
			rowView.revalidate();
			// repaint everything from the first changed row down
			rowView.repaint(0, y, rowView.getWidthWd(), height);
		}

		public void intervalRemoved(final ListDataEvent event) {
			dirtyFlags = 1;
			final ListSelectionModel selectionModel = rowView.getSelectionModel();
			if (selectionModel != null) {
				selectionModel.removeIndexInterval(event.getIndex0(), event.getIndex1());
			}
			final int minIndex = Math.min(event.getIndex0(), event.getIndex1());
			// Same clamping as in intervalAdded. Rows below the removed ones shift up, so
			// everything from there down is repainted.
			final int y = Math.max(0, getRowY(minIndex));
			final int height = rowView.getHeightWd() - y;
			rowView.revalidate();
			// repaint everything from the first changed row down
			rowView.repaint(0,y,rowView.getWidthWd(), height);
		}

		public void contentsChanged(final ListDataEvent event) {
			dirtyFlags = 1;
			refreshView();
		}
	}

	public class ListSelectionHandler implements ListSelectionListener {
		public void valueChanged(final ListSelectionEvent event) {
			final int y = getRowY(event.getFirstIndex());
			final int y1 = getRowY(event.getLastIndex());
			if ((y == -1) || (y1 == -1)) {
				rowView.repaint();
				return;
			}
			final int height = (y1 + getRowHeight(event.getLastIndex())) - 0;
			rowView.repaint();
		}
	}

	public class FocusHandler implements FocusListener {
		protected void repaintLeadCell() {
			final int leadIndex = rowView.getLeadSelectionIndex();
			// Repaints only when there is a lead row with known bounds, since only that row's
			// focus look changes.
			if ((leadIndex != -1) && (getCellBounds(rowView, leadIndex, leadIndex) != null)) {
				rowView.repaint();
			}
		}

		public void focusGained(final FocusEvent event) {
			repaintLeadCell();
		}

		public void focusLost(final FocusEvent event) {
			repaintLeadCell();
		}
	}
}
