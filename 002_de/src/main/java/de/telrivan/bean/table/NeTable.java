/*
 * Builds a table component that puts an extended JTable, a custom column header and a row view
 * (row header) into the inherited scroll pane, and keeps their scale, zoom, antialias and 3D
 * settings in step. The constructor calls createComponents, which creates the parts and renderers
 * and then runs configureTable to wire up selection, headers, the corner box and listeners. Data
 * properties such as the layouter, app data, entity set names and field names are passed through
 * to the table's model. Missing collaborators are requested with fireComponentNeeded and arrive
 * through onComponentAvailable. Each column reports its width and header changes back to
 * propertyChange, which revalidates and repaints.
 */
package de.telrivan.bean.table;

import de.telrivan.bean.box.NeBox;
import de.telrivan.bean.table.model.NeTableModel;
import de.telrivan.common.beanbase.NeDateTextField;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.contentsdefinition.NeFieldDefinition;
import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.common.drawingelement.NeDEText;
import de.telrivan.common.event.NeObjectChangeListener;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeIComponent;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILayouter;
import de.telrivan.common.intface.NeIPainter;
import de.telrivan.common.intface.NeIRowAxis;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class NeTable extends NeGraphicalComponent implements PropertyChangeListener {

	public static final String FLD_GROUP = "Gruppe";
	public static final String FLD_TYPE = "Typ";
	public static final String FLD_ID = "ID";
	public static final String FLD_DESCRIPTION = "Beschreibung";
	public static final String FLD_START_0 = "Start";
	public static final String FLD_START_1 = "Start 1";
	public static final String FLD_END_0 = "Ende";
	public static final String FLD_END_1 = "Ende 1";

	public static final int ENTITY_ATTRIBUTE_NAME = 1;
	public static final int ENTITY_ATTRIBUTE_DISPLAY_NAME = 2;


	/**
	 * Component shown in the scroll pane's upper-left corner; configureTable starts it as a box
	 * with the text "Nr. ", and setCorner replaces it.
	 */
	private NeGraphicalComponent corner;
	private NeExtTable table;
	private NeExtTableHeader tableHeader;
	private NeRowView rowView;
	private NeRowViewRenderer rowViewRenderer;
	private NeTableHeaderRenderer tableHeaderRenderer;
	private NeTableCellRenderer tableCellRenderer;
	/**
	 * Stays null until setRowAxis runs, either directly or from onComponentAvailable; getRowAxis
	 * requests one while it is null, and calcOptimizedColumnWidth takes its row count from it.
	 */
	private NeIRowAxis rowAxis;
	/**
	 * Shared by the Date renderer and the Date editor; the editor's text field is built with this
	 * renderer's format at that moment, so every format change rebuilds the editor.
	 */
	private NeDateRenderer dateRenderer;
	private boolean enabled = true;
	// used to measure text when the table has no graphics context yet
	private static final BufferedImage scratchImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);

	/**
	 * Registered on the model's column model in configureTable; each event is forwarded to an on*
	 * method, and of those only onColumnAdded does any work.
	 */
	private TableColumnModelListener columnModelListener = new TableColumnModelListener() {
		public void columnAdded(TableColumnModelEvent e) {
			onColumnAdded(e);
		}

		public void columnRemoved(TableColumnModelEvent e) {
			onColumnRemoved(e);
		}

		public void columnMoved(TableColumnModelEvent e) {
			onColumnMoved(e);
		}

		public void columnMarginChanged(ChangeEvent e) {
			onColumnMarginChanged(e);
		}

		public void columnSelectionChanged(ListSelectionEvent e) {
			onColumnSelectionChanged(e);
		}
	};

	public static final int TARGET_ENTITY_IN_ROW = 1;

	/**
	 * Inherited state such as myScrollPane and the zoom factor is set up by the superclass
	 * constructor, and createComponents reads it.
	 */
	public NeTable() {
		super();
		createComponents();
	}

	/**
	 * Passes the enabled flag to the superclass, then builds the parts the same way as the
	 * no-argument constructor.
	 */
	public NeTable(final boolean _enabled) {
		super(_enabled);
		createComponents();
	}

	public int getComponentType() {
		return 201;
	}

	/**
	 * The renderers must exist before configureTable runs, because it installs tableHeaderRenderer
	 * on each column and rowViewRenderer on the row view.
	 */
	private void createComponents() {
		table = new NeExtTable(this);
		tableHeader = new NeExtTableHeader(this);
		rowView = new NeRowView(this);
		rowViewRenderer = new NeRowViewRenderer(getTable());
		tableHeaderRenderer = new NeTableHeaderRenderer();
		tableCellRenderer = new NeTableCellRenderer();
		dateRenderer = new NeDateRenderer();
		configureTable();
		// One cell renderer replaces JTable's class-specific defaults for Object, Number, Float,
		// Double and Boolean; Date gets its own renderer in setupDateEditor.
		getTable().setDefaultRenderer(Object.class, tableCellRenderer);
		getTable().setDefaultRenderer(Number.class, tableCellRenderer);
		getTable().setDefaultRenderer(Float.class, tableCellRenderer);
		getTable().setDefaultRenderer(Double.class, tableCellRenderer);
		getTable().setDefaultRenderer(Boolean.class, tableCellRenderer);
		setupDateEditor(getTable());
	}

	/**
	 * getCellEditorValue is overridden so an edited Date cell receives the field's value instead
	 * of the text that DefaultCellEditor would hand back for a text field.
	 */
	private void setupDateEditor(final JTable _table) {
		NeDateTextField dateField = new NeDateTextField(null, 5, dateRenderer.getDateFormat());
		DefaultCellEditor dateColumnEditor = new DefaultCellEditor(dateField) {
			public Object getCellEditorValue() {
				return dateField.getValue();
			}
		};
		_table.setDefaultEditor(java.util.Date.class, dateColumnEditor);
		_table.setDefaultRenderer(java.util.Date.class, dateRenderer);
	}

	/**
	 * Width, preferred width and minimum are all set to 1500, so a user can't drag the column
	 * narrower until setColumnWidth lowers the minimum. Adding this object as a listener sends the
	 * column's width and headerValue changes to propertyChange. When isdynamic is true, as for a
	 * column added after setup, the column model is set again on the table and header right away;
	 * configureColumns does that once after its loop instead.
	 */
	private void configureColumn(final int columnNo, final boolean isdynamic) {
		TableColumnModel columnModel = getTable().getColumnModel();
		TableColumn tableColumn = columnModel.getColumn(columnNo);
		tableColumn.setWidth(1500);
		tableColumn.setPreferredWidth(1500);
		tableColumn.setMinWidth(1500);
		tableColumn.setHeaderRenderer(tableHeaderRenderer);
		tableColumn.addPropertyChangeListener(this);
		if (isdynamic) {
			getTable().setColumnModel(columnModel);
			tableHeader.setColumnModel(columnModel);
		}
	}

	/**
	 * When NeExtTable.singlePass is true, the loop stops after column 0, so only the first column
	 * gets the widths, header renderer and listener.
	 */
	private void configureColumns() {
		boolean doSinglePass = NeExtTable.singlePass;
		int columnNo;
		TableColumnModel columnModel = getTable().getColumnModel();
		for(columnNo = 0; columnNo < columnModel.getColumnCount(); columnNo++) {
			configureColumn(columnNo, false);
			if (doSinglePass) {
				break;
			}
		}
		getTable().setColumnModel(columnModel);
		tableHeader.setColumnModel(columnModel);
	}


	/**
	 * Auto-resize is off so each column keeps the width it was given, and the total column width
	 * that getTotalSize adds up stays exact. Row and column selection are both off;
	 * setEditable(false) further down also turns off cell selection.
	 */
	private void configureTable() {
		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumnModel columnModel;
		columnModel = getTable().getColumnModel();
		getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTable().setRowSelectionAllowed(false);
		getTable().setColumnSelectionAllowed(false);
		if (getTableModel() != null) {
			getTableModel().setColumnModel(columnModel);
		}
		configureColumns();

		getTable().setTableHeader(tableHeader);
		rowView.setSelectionModel(getTable().getSelectionModel());
		// Places the table as the viewport, the row view as the row header and the custom header
		// as the column header; the vertical scrollbar is never shown.
		if (myScrollPane != null) {
			myScrollPane.setViewportView(getTable());
			myScrollPane.setRowHeaderView(rowView);
			myScrollPane.setColumnHeaderView(tableHeader);
			myScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		}

		NeBox lowerLeftBox = new NeBox();
		setCorner(lowerLeftBox);

		setEditable(false);
		lowerLeftBox.setPrintArea(22);

		// Exceptions from the scrollbar setters are printed and ignored, so setup carries on.
		try {
			lowerLeftBox.setShowHorScrollBar(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			lowerLeftBox.setShowVerScrollBar(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		} catch (Exception nonUsed) {
			System.out.println(nonUsed);
		}
		lowerLeftBox.setText("Nr. ");
		lowerLeftBox.setFont("Arial", 18);
		if (myScrollPane != null) {
			myScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, lowerLeftBox);
		}
		// getRowAxis is called for its side effect: with no axis yet it asks for one through
		// fireComponentNeeded.
		rowView.setCellRenderer(rowViewRenderer);
		getRowAxis();
		getTableModel().addTableModelListener(rowView);
		getTableModel().getColumnModel().addColumnModelListener(columnModelListener);

		// Scale is zoom factor times effective scale, the same formula used in setDVWDRatio and
		// setZoomFactor; table and row view must get the same value or rows and their headers
		// drift apart.
		double scale = this.getZoomFactor() * this.getEffectiveScale();
		getTable().setScale(scale);
		rowView.setScale(scale);

		tableHeaderRenderer.set3DEnabled(true);
		rowViewRenderer.set3DEnabled(true);
	}

	public void drawContent(NeDEPainter pr) {
		drawContent(pr.getGraphics(), pr.getDrawOption());
	}

	/**
	 * The two translations use the same visible-origin values, so the second one undoes the first
	 * and g2 is handed back as it came in.
	 */
	public void drawContent(Graphics2D g2, int drawOption) {
		double scaleX = NeDEPainter.getScaleX(g2);
		double scaleY = NeDEPainter.getScaleY(g2);
		if (getVisibleXOriginWD() != 0 || getVisibleYStartWD() != 0) {
			g2.translate(-getVisibleXOriginWD(), -getVisibleYStartWD());
		}

		getTable().setDrawOption(drawOption);
		// When printing, g2 already carries the scale, so the table paints without its own
		// scaling, which is switched back on afterwards. On screen, the table and row view take
		// g2's X scale.
		if (drawOption == NeIPainter.PRINT_DRAW) {

			getTable().setShouldScale(false);
			getTable().paintComponent(g2);
			getTable().setShouldScale(true);
			if (NeExtTable.singlePass) {
				getTable().setScale(scaleX);
				rowView.setScale(scaleX);
			}
		}
		else {
			getTable().setScale(scaleX);
			rowView.setScale(scaleX);
		}
		// Resets the draw option so later repaints are not treated as print output.
		getTable().setDrawOption(NeIPainter.SCREEN_DRAW_SYNCHRONOUSLY);

		if (getVisibleXOriginWD() != 0 || getVisibleYStartWD() != 0) {
			g2.translate(getVisibleXOriginWD(), getVisibleYStartWD());
		}
	}

	/**
	 * Adds the column widths to the row view width, and the table height to the header height,
	 * converts both to device units and adds 1 to each; for example 300 and 120 device units give
	 * 301 × 121.
	 */
	public Dimension getTotalSize() {
		int tableTotalSize =
			getTable().getColumnModel().getTotalColumnWidth() +
			rowView.getWidthWd();

		int tableHeight = getTable().getHeightWd() + tableHeader.getHeightWd();
		tableTotalSize = distToDV(tableTotalSize);
		tableHeight = distToDV(tableHeight);
		tableTotalSize += 1;
		tableHeight += 1;
		return new Dimension(tableTotalSize, tableHeight);
	}

	/**
	 * Returns the total column width only; the row view width is read but not added.
	 */
	protected int  getCompleteWidthWD()
	{
		int completeWidthWD;
		completeWidthWD = getTable().getColumnModel().getTotalColumnWidth() ;
		rowView.getWidthWd();
		return completeWidthWD;
	}

	/**
	 * Returns the table height only; the header height is read but not added.
	 */
	protected int getCompleteHeightWD()
	{
		int completeHeightWD;
		tableHeader.getHeightWd();
		completeHeightWD = getTable().getHeightWd();
		return completeHeightWD;
	}

	/**
	 * Moves the inner table's visible rectangle into this component's coordinates.
	 */
	public Rectangle getVisibleRect() {
		final Rectangle rectDV = getTable().getVisibleRect();
		return SwingUtilities.convertRectangle(getTable(),
				rectDV, this);
	}

	/**
	 * The total size is used only when its width is under 250; for example 180×60 stays 180×60,
	 * while 400×300 becomes 250×100. The height is never checked.
	 */
	public Dimension getPreferredSize() {
		if (getTotalSize().getWidth() < 250) {
			return new Dimension(getTotalSize());
		}
		return new Dimension(250, 100);
	}

	/**
	 * Stops the old axis from sending events to the table before switching, then gives the new
	 * axis to the table and the row view and fires "rowAxis".
	 */
	public void setRowAxis(NeIRowAxis _axis) {
		NeIRowAxis oldAxis = rowAxis;
		if (rowAxis != null) {
			rowAxis.removeRowAxisEventListener(getTable());
		}

		rowAxis = _axis;
		if (rowAxis != null) {
			getTable().setRowAxis(rowAxis);
			rowView.setRowAxis(rowAxis);
		}
		firePropertyChange("rowAxis", oldAxis, _axis);
	}

	/**
	 * Makes a new column view on the table's UI on every call, with this component's paging mode;
	 * nothing is cached.
	 */
	public NeGraphicalComponent getTableColumn(int columnIndex) {
		NeGraphicalComponent result;
		NeTableColumn helpColumn;
		helpColumn = new NeTableColumn(getTable().getNeUI(), columnIndex);
		helpColumn.setPagingMode(getPagingMode());
		result = helpColumn;
		return result;
	}

	public NeRowView getRowView() {
		return rowView;
	}

	public NeExtTableHeader getTableHeader() {
		return tableHeader;
	}

	/**
	 * Returns the field as it stands after the request, so the caller gets an axis only if the
	 * request filled it in before returning; otherwise the result is null.
	 */
	public NeIRowAxis getRowAxis() {
		if (rowAxis == null) {
			fireComponentNeeded("de.telrivan.common.intface.NeIRowAxis");
		}
		return rowAxis;
	}

	/**
	 * Matches the component against interface names in a fixed order, and the first setter that
	 * succeeds ends the call. If a setter throws, the method returns at once unless
	 * NeExtTable.singlePass is true, in which case it goes on to test the next interface.
	 * Exceptions from setAppData are ignored.
	 */
	protected void onComponentAvailable(NeIComponent _component) {
		NeIComponent pComponent = _component;
		boolean doSinglePass = NeExtTable.singlePass;

		if (isInstanceOfClassName(pComponent, new String("de.telrivan.common.intface.NeIRowAxis"))) {
			try {
				setRowAxis((NeIRowAxis) pComponent);
				return;
			} catch (Exception e) {
				if (!doSinglePass) {
					return;
				}
			}
		}
		if (isInstanceOfClassName(pComponent, new String("de.telrivan.common.intface.NeILayouter"))) {
			try {
				setLayouter((NeILayouter)pComponent);
				return;
			} catch (Exception e) {
				if (!doSinglePass) {
					return;
				}
			}
		}
		if (isInstanceOfClassName(pComponent, new String("de.telrivan.common.intface.NeIAppData"))) {
			try {
				setAppData((NeIAppData)pComponent);
				return;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The value is read before the request is fired, so a call that finds no layouter returns null
	 * even if the request supplies one.
	 */
	public NeILayouter getLayouter() {
		NeILayouter layouter;
		layouter = getTableModel().getLayouter();
		if (layouter == null) {
			fireComponentNeeded("de.telrivan.common.intface.NeILayouter");
		}
		return layouter;
	}

	/**
	 * Compares by identity: passing the same instance stores nothing and fires no event; otherwise
	 * the model takes the new layouter and "layouter" is fired.
	 */
	public void setLayouter(final NeILayouter _layouter) {
		NeILayouter oldLayouter, newLayouter;

		oldLayouter = getTableModel().getLayouter();
		newLayouter = _layouter;

		if (newLayouter == oldLayouter)
			return;
		getTableModel().setLayouter(newLayouter);
		firePropertyChange("layouter", oldLayouter, _layouter);
		return;
	}

	/**
	 * Like getLayouter: when app data is missing, this call still returns the null it read before
	 * the request.
	 */
	public NeIAppData getAppData() {
		NeIAppData appData = getTableModel().getAppData();
		if (appData == null) {
			fireComponentNeeded("de.telrivan.common.intface.NeIAppData");
		}
		return appData;
	}

	/**
	 * Compares by identity like setLayouter, and fires "appData" only when the instance changes.
	 */
	public void setAppData(final NeIAppData _appData) {
		NeIAppData oldAppData, newAppData;
		oldAppData = getTableModel().getAppData();
		newAppData = _appData;
		if (newAppData == oldAppData)
			return;

		getTableModel().setAppData(newAppData);

		firePropertyChange("appData", oldAppData, _appData);
		return;
	}

	public NeGraphicalComponent getCorner() {
		return corner;
	}

	/**
	 * Installs the corner only when a scroll pane exists; otherwise it is only stored.
	 */
	public void setCorner(NeGraphicalComponent _corner) {
		corner = _corner;
		if (myScrollPane != null) {
			myScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, corner);
		}
	}

	public NeTableModel getTableModel() {
		return getTable().getTableModel();
	}

	public void setTableColumnTyp(int column, int value) {
		TableColumnModel columnModel = getTable().getColumnModel();
		int colcount = columnModel.getColumnCount();

		if (column < 0 || column >= colcount) {
			return;
		}
		columnModel.getColumn(column);
		return;
	}

	/**
	 * Takes a format pattern string and rebuilds the Date editor with it; unlike setDateFormat,
	 * this does not repaint.
	 */
	public void setDefaultDateFormat(String format) {
		dateRenderer.setDateFormat(format);
		setupDateEditor(getTable());
	}

	public String getNodeEntitySetName() {
		return getTableModel().getNodeEntitySetName();
	}

	public String getGroupEntitySetName() {
		return getTableModel().getGroupEntitySetName();
	}

	/**
	 * Null-aware change check: null to null or "A" to "A" does nothing, while null to "A" stores
	 * the new name and fires "nodeEntitySetName".
	 */
	public void setNodeEntitySetName(String name) {
		String oldNodeEntitySetName = getNodeEntitySetName();
		if (name == null ? oldNodeEntitySetName != null
				: !name.equals(oldNodeEntitySetName)) {
			getTableModel().setNodeEntitySetName(name);
			firePropertyChange("nodeEntitySetName", oldNodeEntitySetName, name);
		}

	}

	/**
	 * Uses the same null-aware check as setNodeEntitySetName and fires "groupEntitySetName" only
	 * when the name changes.
	 */
	public void setGroupEntitySetName(String name) {
		String oldGroupEntitySetName = getGroupEntitySetName();
		if (name == null ? oldGroupEntitySetName != null
				: !name.equals(oldGroupEntitySetName)) {
			getTableModel().setGroupEntitySetName(name);
			firePropertyChange("groupEntitySetName", oldGroupEntitySetName, name);
		}
	}

	/**
	 * Enabling the popup also sets the inner table's editable flag to the same value.
	 */
	public void setPopupEnabled(boolean _popupEnabled) {
		getTable().setEditable(_popupEnabled);
		super.setPopupEnabled(_popupEnabled);
	}
	
	public void setCellSelectionEnabled(boolean cellSelectionEnabled){
		getTable().setCellSelectionEnabled(cellSelectionEnabled);
	}
	
	public boolean getCellSelectionEnabled(){
		return getTable().getCellSelectionEnabled();
	}

	/**
	 * Recomputes zoom × effective scale for the table and row view before the superclass stores
	 * the new ratio.
	 */
	public void setDVWDRatio(double newRatio) throws PropertyVetoException {
		tableHeader.setDVWDRatio(newRatio);
		double scale = getZoomFactor() * getEffectiveScale();
		getTable().setScale(scale);
		rowView.setScale(scale);
		super.setDVWDRatio(newRatio);
	}

	/**
	 * Uses newZoomFactor directly because the superclass only stores it a few lines later; the
	 * header is updated after the superclass.
	 */
	public void setZoomFactor(final double newZoomFactor) throws PropertyVetoException {
		getTable().setZoomFactor(newZoomFactor);
		rowView.setZoomFactor(newZoomFactor);
		double scale = newZoomFactor * getEffectiveScale();
		getTable().setScale(scale);
		rowView.setScale(scale);
		super.setZoomFactor(newZoomFactor);
		tableHeader.setZoomFactor(newZoomFactor);
	}

	/**
	 * Takes a model index and converts it to a view index for the column model. The minimum is set
	 * first so the new width isn't held up by the 1500 minimum from configureColumn. For example,
	 * setting width 800 before lowering the minimum would leave the column at 1500.
	 */
	public void setColumnWidth(int column, int width) {
		column = getTable().convertColumnIndexToView(column);
		TableColumnModel columnModel = getTableModel().getColumnModel();
		TableColumn tableColumn = columnModel.getColumn(column);
		tableColumn.setMinWidth(width);
		tableColumn.setPreferredWidth(width);
		tableColumn.setWidth(width);
	}

	/**
	 * Takes a model index and returns the preferred width, which setColumnWidth keeps equal to the
	 * width.
	 */
	public int getColumnWidth(int column) {
		column = getTable().convertColumnIndexToView(column);
		TableColumnModel columnModel = getTableModel().getColumnModel();
		TableColumn tableColumn = columnModel.getColumn(column);
		return tableColumn.getPreferredWidth();
	}

	/**
	 * columnNo is a view index, both for the column model and for the cell lookups; it is turned
	 * into a model index only to call setColumnWidth, which turns it back. The method returns -1
	 * only when no Graphics2D can be found.
	 */
	public int calcOptimizedColumnWidth(int columnNo) {
		boolean doSinglePass = NeExtTable.singlePass;
		int maximumWidth;
		int contentWidth;
		int fieldRange = 0;
		TableColumn tableColumn = getTableModel().getColumnModel().getColumn(columnNo);
		Object columnTitle = tableColumn.getHeaderValue();
		// When the table has no graphics context yet, for example before it is shown, the 1-pixel
		// scratch image supplies one for measuring text.
		Graphics2D graphics2d = (Graphics2D) table.getGraphics();
		if (graphics2d == null && scratchImage != null) {
			graphics2d = scratchImage.createGraphics();
		}
		if (graphics2d == null)
			return -1;
		graphics2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
									RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		String aString;
		// The header value must be a Date or a String: a Date is formatted through the column's
		// renderer, which must then be an NeDateRenderer, and anything else is cast to String.
		if (columnTitle.getClass() == java.util.Date.class) {
			NeDateRenderer renderer = (NeDateRenderer)tableColumn.getCellRenderer();
			aString = renderer.getFormattedString(columnTitle);
			if (doSinglePass)
				aString = (String) tableColumn.getHeaderValue();
		}
		else {
			aString = (String) tableColumn.getHeaderValue();
		}
		maximumWidth = NeDEText.calculateTextWidth(aString, getTableHeader().
												   getFontWd(), graphics2d);
		// Adds 200 to the header text width as padding; for example header text 900 gives a
		// starting maximum of 1100.
		maximumWidth += 200;
		// Each cell renderer is prepared for its cell before measuring, and only cells whose field
		// range is 1 count; for example cell widths 1000 and 1300 raise 1100 to 1300. With
		// singlePass only row 0 is checked.
		for (int rowNo = 0; rowNo < getRowAxis().getNoOfRows(); rowNo++) {
			Object cellValue = getTable().getValueAt(rowNo, columnNo);
			NeTableCellRenderer tableCellRenderer = (NeTableCellRenderer)
					getTable().
					getCellRenderer(rowNo, columnNo).getTableCellRendererComponent(getTable(),
					cellValue, false, false, rowNo, columnNo);

			fieldRange = tableCellRenderer.getFieldRange();
			if (fieldRange == 1) {
				contentWidth = tableCellRenderer.calcContentWidthWd(graphics2d);
				if (contentWidth > maximumWidth)
					maximumWidth = contentWidth;
			}
			if (doSinglePass)
				break;
		}
		int preferredWidth = maximumWidth;
		setColumnWidth(getTable().convertColumnIndexToModel(columnNo), preferredWidth);
		return preferredWidth;

	}

	public NeExtTable getTable() {
		return table;
	}

	/**
	 * Converts the point to table coordinates and finds the row from the device-unit y. The result
	 * holds at most one entity and is empty when no row is hit or that row has no entity.
	 */
	public Collection identifyEntitiesDV(final Point _location) {
		ArrayList identifiedEntities = new ArrayList();

		Point locationInTable =
			SwingUtilities.convertPoint(this, _location.x, _location.y,
										this.getTable());

		int rowNo = getTable().getRowFromDV(locationInTable.y);
		if (rowNo >= 0) {
			if (getTableModel().getEntity(rowNo) != null) {
				identifiedEntities.add(getTableModel().getEntity(rowNo));
			}
		}

		return identifiedEntities;
	}

	/**
	 * Shifts the point by how far the caller's absolute visible start is from the table's, per
	 * axis, and only where the two differ. For example a caller X start of 500 world units against
	 * the table's 300 adds distToDV(200) to x. With a null start, or both coordinates negative,
	 * the point is left unchanged.
	 */
	public Collection identifyEntitiesDV(final Point _location, Point _visibleRectAbsoluteStart) {
		int cmpVisibleAbsoluteStartXDV = 0;
		int cmpVisibleAbsoluteStartYDV = 0;
		if (_visibleRectAbsoluteStart != null && (_visibleRectAbsoluteStart.x >= 0 || _visibleRectAbsoluteStart.y >= 0)){
			if (getTable().getVisibleXStart() != _visibleRectAbsoluteStart.x) {

				int tableVisibleStartXWD = getTable().getVisibleXStartWD();
				int cmpVisibleStartXWD = clampXToInt((long) _visibleRectAbsoluteStart.x);
				cmpVisibleAbsoluteStartXDV = distToDV(cmpVisibleStartXWD - tableVisibleStartXWD);
			}
			if (getTable().getVisibleYStart() != _visibleRectAbsoluteStart.y) {

				int tableVisibleStartYWD = this.getTable().getVisibleYStartWD();
				int cmpVisibleStartYWD = clampYToInt((long) _visibleRectAbsoluteStart.y);
				cmpVisibleAbsoluteStartYDV = getTable().distToDV(cmpVisibleStartYWD - tableVisibleStartYWD);
			}
		}

		return identifyEntitiesDV(new Point(_location.x + cmpVisibleAbsoluteStartXDV, _location.y+cmpVisibleAbsoluteStartYDV));
	}

	/**
	 * Only x is divided by the table's scale before columnAtPoint; y is passed on unchanged. The
	 * point must hit a row with an entity whose row definition has a field for that model column,
	 * because each of these results is used without a null check.
	 */
	public String identifyEntityAttributeDV(final Point _location) {
		Point locationInTable =
			SwingUtilities.convertPoint(this, _location.x, _location.y,
										this.getTable());
		locationInTable.setLocation(locationInTable.getX() / getTable().getScale(), locationInTable.getY());
		int columnNo = getTable().columnAtPoint(locationInTable);
		columnNo = getTable().convertColumnIndexToModel(columnNo);
		int rowNo = getTable().rowAtPoint(locationInTable);
		NeIEntity entity = getTableModel().getEntity(rowNo);
		NeFieldDefinition fieldDef = (NeFieldDefinition) getTableModel().getContentsDefinition()
				.getRowDefinition(entity).getFieldDefinitionByColumnIndex(columnNo);
		return fieldDef.getAttributeName();
	}

	/**
	 * Applies the same visible-start shift as the two-argument identifyEntitiesDV, then finds the
	 * attribute at the shifted point.
	 */
	public String identifyEntityAttributeDV(final Point _location, Point _visibleRectAbsoluteStart) {

		int cmpVisibleAbsoluteStartXDV = 0;
		int cmpVisibleAbsoluteStartYDV = 0;
		if (_visibleRectAbsoluteStart != null && (_visibleRectAbsoluteStart.x >= 0 || _visibleRectAbsoluteStart.y >= 0)){
			if (getTable().getVisibleXStart() != _visibleRectAbsoluteStart.x) {

				int tableVisibleStartXWD = getTable().getVisibleXStartWD();
				int cmpVisibleStartXWD = clampXToInt((long) _visibleRectAbsoluteStart.x);
				cmpVisibleAbsoluteStartXDV = distToDV(cmpVisibleStartXWD - tableVisibleStartXWD);
			}
			if (getTable().getVisibleYStart() != _visibleRectAbsoluteStart.y) {

				int tableVisibleStartYWD = this.getTable().getVisibleYStartWD();
				int cmpVisibleStartYWD = clampYToInt((long) _visibleRectAbsoluteStart.y);
				cmpVisibleAbsoluteStartYDV = getTable().distToDV(cmpVisibleStartYWD - tableVisibleStartYWD);
			}
		}

		return identifyEntityAttributeDV(new Point(_location.x + cmpVisibleAbsoluteStartXDV, _location.y+cmpVisibleAbsoluteStartYDV));

	}

	/**
	 * Re-sends the inner table's event only when the inherited mouseListenerAdded flag is set,
	 * with this component as its source and the point converted, so listeners here see coordinates
	 * relative to this component.
	 */
	public void handleExtTableMouseEvent(MouseEvent me) {
		if (mouseListenerAdded) {
			int x = me.getX();
			int y = me.getY();
			Point aPoint = SwingUtilities.convertPoint(me.getComponent(), x, y,
													   this);
			processMouseEvent(new MouseEvent(this, me.getID(), me.getWhen(),
											 me.getModifiers(), aPoint.x, aPoint.y,
											 me.getClickCount(),
											 me.isPopupTrigger()));
		}
	}

	/**
	 * Like handleExtTableMouseEvent, but for motion events, and it checks
	 * mouseMotionListenerAdded.
	 */
	public void handleExtTableMouseMotionEvent(MouseEvent mme) {
		if (mouseMotionListenerAdded) {
			int x = mme.getX();
			int y = mme.getY();
			Point aPoint = SwingUtilities.convertPoint(mme.getComponent(), x, y,
													   this);
			processMouseMotionEvent(new MouseEvent(this, mme.getID(), mme.getWhen(),
												   mme.getModifiers(), aPoint.x, aPoint.y,
												   mme.getClickCount(),
												   mme.isPopupTrigger()));
		}
	}

	/**
	 * Rebuilds the Date editor and repaints, so cells on screen show the new format at once.
	 */
	public void setDateFormat(DateFormat format) {
		dateRenderer.setDateFormat(format);
		setupDateEditor(getTable());
		getTable().repaint();
	}

	public DateFormat getDateFormat() {
		return dateRenderer.getDateFormat();
	}

	public void addNodeChangeListener(NeObjectChangeListener listener) {
		getTableModel().addNodeChangeListener(listener);
	}

	public void removeNodeChangeListener(NeObjectChangeListener listener) {
		getTableModel().removeNodeChangeListener(listener);
	}

	public void removeAction(Object _actionKey)    
	{
    	getTable().getNeUI().removeAction(_actionKey);
	}

	public void putAction(Object _actionKey, Action _action) 
	{
    	getTable().getNeUI().putAction(_actionKey, _action);
	}	

	public Action putAction(Object _actionKey, Action _action, int _position)
	{
	    getTable().getNeUI().putAction(_actionKey, _action, _position);
	    return getAction(_actionKey);
	}

	public Action getAction(Object _actionKey)
	{
		return getTable().getNeUI().getAction(_actionKey);
	}   
	
	/**
	 * Couples the model's editable flag with cell selection; configureTable calls this with false,
	 * so cell selection starts off.
	 */
	public void setEditable(boolean _editable) {

		getTableModel().setTableEditable(_editable);
		setCellSelectionEnabled(_editable);
	}

	public boolean isEditable() {
		return getTableModel().isTableEditable();
	}

	/**
	 * Both row and column selection are cleared before the model changes its field names, so no
	 * old selection carries over to the changed columns.
	 */
	public void setFieldNames(String[] _fieldNames){
		getTable().getSelectionModel().clearSelection();
		getTable().getColumnModel().getSelectionModel().clearSelection();
		getTableModel().setFieldNames(_fieldNames);
	}

	/**
	 * Clears the selection the same way as the array version, then sets the name of a single
	 * column.
	 */
	public void setFieldNames(int _columnIndex, String fieldName){
		getTable().getSelectionModel().clearSelection();
		getTable().getColumnModel().getSelectionModel().clearSelection();
		getTableModel().setFieldNames(_columnIndex, fieldName);
	}

	public String[] getFieldNames(){
		return getTableModel().getFieldNames();
	}
	public String getFieldNames(int _columnIndex){
		return getTableModel().getFieldNames(_columnIndex);
	}

	public void setColumnTitlesSource(int columnTitlesSource){
		getTableModel().setColumnTitlesSource(columnTitlesSource);
	}

	public int getColumnTitlesSource(){
		return getTableModel().getColumnTitlesSource();
	}

	public void initialize(){
		getTableModel().initialize();
	}



	/**
	 * Receives the events of each TableColumn registered in configureColumn, after the superclass
	 * has handled them.
	 */
	public void propertyChange(PropertyChangeEvent _e)
	{
		super.handlePropertyChange(_e);



		// Acts only when the zoom value really changes: the header is invalidated, layout is
		// redone and all three parts are repainted.
		if (_e.getPropertyName().equals("zoomFactor")){
		    if (!_e.getNewValue().equals(_e.getOldValue())){



			tableHeader.invalidate();
			this.revalidate();

			tableHeader.repaint();
			getTable().repaint();
			rowView.repaint();
		    }
		}

		// A column width change fires "dividerAdjustMode" from false to true, schedules header
		// validation and invalidates header and table before revalidating and repainting
		// everything.
		if (_e.getPropertyName().equals("width")){
		    firePropertyChange("dividerAdjustMode",false, true);
		    tableHeader.validationIsScheduled();
		    tableHeader.invalidate();
		    getTable().invalidate();
		    this.revalidate();
		    repaintAll();
		}

		if (_e.getPropertyName().equals("headerValue")){
		    getTableHeader().repaint();
		}

	}

	/**
	 * Sets the flag on the table, header and row view; the getter reads only the table, so the
	 * three stay in agreement only if they are changed through this setter.
	 */
	public void setAntialias(final boolean _antialias) {
		table.setAntialias(_antialias);

		tableHeader.setAntialias(_antialias);

		rowView.setAntialias(_antialias);

	}

	public boolean isAntialias() {
		return table.isAntialias();
	}

	public void setAntialiasText(boolean antialiasText) {
		table.setAntialiasText(antialiasText);

		tableHeader.setAntialiasText(antialiasText);

		rowView.setAntialiasText(antialiasText);
	}

	public boolean isAntialiasText() {
        return table.isAntialiasText();
	}

	public void setAntialiasSymbols(boolean antialiasSymbols) {
		table.setAntialiasSymbols(antialiasSymbols);

		tableHeader.setAntialiasSymbols(antialiasSymbols);

		rowView.setAntialiasSymbols(antialiasSymbols);
	}

	public boolean isAntialiasSymbols() {
        return table.isAntialiasSymbols();
	}

	public boolean is3DEnabled() {
        return tableHeaderRenderer.is3DEnabled();
	}

	/**
	 * The header renderer's state is the reference; when the value is unchanged nothing is
	 * repainted, otherwise both renderers switch and header and row view repaint.
	 */
	public void set3DEnabled(boolean _boolean) {
        if (_boolean == this.is3DEnabled()){
			return;
		}

        tableHeaderRenderer.set3DEnabled(_boolean);
		rowViewRenderer.set3DEnabled(_boolean);

        tableHeader.repaint();
		rowView.repaint();
	}

	/**
	 * A column added after setup is configured at its new index, with isdynamic true so the table
	 * and header pick it up right away.
	 */
	void onColumnAdded(TableColumnModelEvent _e) {
		int columnNo = _e.getToIndex();
		configureColumn(columnNo, true);
	}

	void onColumnRemoved(TableColumnModelEvent e) {
	}

	void onColumnMoved(TableColumnModelEvent e) {
	}

	void onColumnMarginChanged(ChangeEvent e) {
	}

	void onColumnSelectionChanged(ListSelectionEvent e) {
	}
	


}
