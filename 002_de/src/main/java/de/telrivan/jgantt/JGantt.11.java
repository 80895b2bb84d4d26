package de.telrivan.jgantt;

import de.telrivan.bean.appdata.NeAppData;
import de.telrivan.bean.box.NeBorderBox;
import de.telrivan.bean.box.NeBox;
import de.telrivan.bean.box.NeDiagramTitle;
import de.telrivan.bean.diagramcontrolpanel.NeDiagramControlPanel;
import de.telrivan.bean.exportmanager.NeExportManager;
import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.histogram.NeXYGraph;
import de.telrivan.bean.numericaxis.NeNumericAxis;
import de.telrivan.bean.numericscale.NeNumericScale;
import de.telrivan.bean.printmanager.NePrintManager;
import de.telrivan.bean.screenmanager.NeScreenManager;
import de.telrivan.bean.timeaxis.NeTimeAxis;
import de.telrivan.bean.timescale.NeTimeScale;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeIGraphicalComponent;
import de.telrivan.common.beanbase.NeViewComponent;
import de.telrivan.common.intface.NeIAppData;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.io.Externalizable;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Swing bean that lays out a gantt graph, tables, time scales, histogram, title and legend in an
 * NeScreenManager grid. It reacts to child property changes and writes its state as setter name
 * and value pairs.
 */
public class JGantt extends JComponent implements
		MouseListener,
		KeyListener,
		MouseMotionListener,
		PropertyChangeListener,
		Externalizable {

	private NeViewComponent viewComponent;

	private boolean busy = false;

	private int dividerIndex3 = 1;

	private int ganttViewMode = 0;

	private boolean graphEnabled = true;

	private boolean autoLayout = true;

	private boolean groupVisibleFlag = false;

	private boolean autoScrollEnabled = true;

	private int patchHeight = 25;

	private boolean autoLayout2 = true;

	private boolean tableVisible = true;

	private boolean columnTitleVisible = false;

	private boolean autoScroll = false;

	private boolean leftTableLinked = false;

	private boolean extraHeaderVisible = false;

	private boolean hasRightTable = true;

	private boolean lockLayout = false;

	private boolean timeScaleAtTopVisible = true;

	private boolean timeScaleAtBottomVisible = false;

	private boolean columnResizable = true;

	private boolean diagramTitleInPrint = true;

	private boolean bottomComponentEnabled = false;

	private boolean dividerMode = false;

	private int graphHeightPercent = 75;

	private int dividerIndex2 = 1;

	private int hDividerGap = 33;

	private int actionIdTableEdit = 811;

	private int actionIdGanttProfile = 721;

	private int actionIdDefaultProfile = 722;

	private boolean ganttVisible = true;

	NeScreenManager screenManager = null;

	NePrintManager printManager = null;

	NeExportManager exportManager = null;

	NeDiagramControlPanel controlPanel = null;

	ArrayList changedNodes = new ArrayList();

	private int[] columnDividerSizes = new int[10];

	private int[] rowDividerSizes = new int[10];

	private final int minPaneSize = 20;

	private int nextDateLineIndex = 20;

	private final int dividerStyleFull = 2;

	private final int dividerStyleNone = 0;
	
	private final int dividerStyleSplit = 2;

	NeXYGraph histogramGraph = null;

	private boolean gridReady = false;

	private int lastScrollValue = 2;

	private int maxDiagramHeight = 10000;

	private int dividerIndex = 1;

	private int pendingScrollValue = -1;

	private int lastHorScrollValue = -1;

	Vector diagramPanels = new Vector();

	int rowCount = 1;

	int columnCount = 1;

	NeTimeAxis timeAxis = new NeTimeAxis();

	NeGanttGraph ganttGraph = new NeGanttGraph(graphEnabled);

	NeNumericAxis numericAxis = null;

	NeNumericScale numericScale = null;

	NeTimeScale upperTimeScale = new NeTimeScale(graphEnabled);

	NeTimeScale lowerTimeScale = new NeTimeScale(graphEnabled);

	JGTable table;

	NeDiagramTitle diagramTitle = new NeDiagramTitle();

	NeBorderBox legendBox = new NeBorderBox();

	private NeIAppData dataAppData = null;

	JPanel mainPanel = new JPanel();

	NeBox headerBox = new NeBox();

	private String dataDefinition;

	public static int instanceCount;

	private NeViewComponent createAlignedViewRight(
		Component ganttComponent,
		NeIGraphicalComponent rulerComponent,
		int index) {
		// Wrap a graphical component in a NeViewComponent that scrolls horizontally
		// in sync with the given component.
		NeViewComponent viewRight = new NeViewComponent(true, true);
		// Only the right-aligned view registers itself as the component's parent holder. The
		// component must extend NeGraphicalComponent, or the cast throws ClassCastException.
		viewRight.setExternalComponentToView((NeIGraphicalComponent) ganttComponent);
		((NeGraphicalComponent) ganttComponent).setParentHolder(viewRight);
		viewRight.setPagingMode(((NeIGraphicalComponent) ganttComponent).getPagingMode());
		viewRight.setGridFill(((NeIGraphicalComponent) ganttComponent).getGridFill());
		viewRight.setBackground(ganttComponent.getBackground());
		viewRight.setOpaque(ganttComponent.isOpaque());
		viewRight.setAlignmentFixed(3);
		viewRight.setHorSyncComponent(rulerComponent);
		registerComponent(viewRight, index);
		return viewRight;
	}

	/**
	 * Like the right variant, but the component's parent holder is not set and the fixed alignment
	 * is 1 instead of 3.
	 */
	private NeViewComponent createAlignedViewLeft(Component ganttComponent, NeIGraphicalComponent rulerComponent, int index) {
		// Wrap a graphical component in a NeViewComponent that scrolls horizontally
		// in sync with the given component.
		NeViewComponent viewLeft = new NeViewComponent(true, true);
		viewLeft.setExternalComponentToView((NeIGraphicalComponent) ganttComponent);
		viewLeft.setPagingMode(((NeIGraphicalComponent) ganttComponent).getPagingMode());
		viewLeft.setGridFill(((NeIGraphicalComponent) ganttComponent).getGridFill());
		viewLeft.setBackground(ganttComponent.getBackground());
		viewLeft.setOpaque(ganttComponent.isOpaque());
		viewLeft.setAlignmentFixed(1);
		viewLeft.setHorSyncComponent(rulerComponent);
		registerComponent(viewLeft, index);
		return viewLeft;
	}

	private void refreshScreenManager() {
		// Rebuild the NeScreenManager's component grid from the current layout settings.
		int ganttViewModeBackup;

		// instanceCount is static and shared by all instances. When it is non-zero, each divider
		// loop below applies only index 0, and the title is added but left disabled.
		ganttViewModeBackup = instanceCount;

		// suspend reorganizing of NeScreenManager while the components are rebuilt
		screenManager.setVisible(false);
		screenManager.setReorganizeEnabled(false);
		// The view start saved here is matched by resetViewStart at the end, which runs only after
		// reorganizing is enabled again.
		screenManager.saveViewStart();
		screenManager.setReorganizePanesActive(true);

		// maxDiagramHeight is refreshed only when both flags are set. Otherwise it keeps its
		// previous value, 10000 at first.
		if (dividerMode && gridReady) {
			maxDiagramHeight = screenManager.getVerScrollBarValue(lastScrollValue);
		}

		screenManager.clearComponents();

		// The divider arrays are refilled after the layout update and are read by the loops below.
		updateLayout();

		updateDividerSizes();

		int m;
		// columnCount and rowCount must not exceed 10, the length of the divider size arrays.
		// Entries below 0 are skipped and leave the screen manager's divider unchanged.
		for (m = 0; m < columnCount; m++) {
			if (columnDividerSizes[m] > -1) {
				screenManager.setDividerSize(m, 1, columnDividerSizes[m]);
			}
			if (ganttViewModeBackup != 0) {
				break;
			}
		}
		for (m = 0; m < rowCount; m++) {
			if (rowDividerSizes[m] > -1) {
				screenManager.setDividerSize(m, 0, rowDividerSizes[m]);
			}
			if (ganttViewModeBackup != 0) {
				break;
			}
		}

		screenManager.setGridParameters(dividerIndex2, rowCount, columnCount);

		headerBox.setText("");
		headerBox.setBackgroundColor(Color.lightGray);

		// An empty panel list is not handed to the screen manager.
		if (diagramPanels.size() > 0) {
			screenManager.addComponent(diagramPanels);
		}

		// The title is added only when it exists, is enabled for print and is shown on screen. In
		// every other case the top slot is disabled.
		if (diagramTitle != null && diagramTitleInPrint && hasDiagramTitleOnScreen()) {
			screenManager.addTopComponent(diagramTitle);
			if (ganttViewModeBackup != 0) {
				screenManager.enableTopComponent(false);
			}
		} else {
			screenManager.enableTopComponent(false);
		}
		if (legendBox != null && bottomComponentEnabled)
			screenManager.addBottomComponent(legendBox);

		// reactivate reorganizing of NeScreenManager
		screenManager.setReorganizeEnabled(true);
		screenManager.setVisible(true);
		screenManager.setReorganizePanesActive(false);
		screenManager.resetViewStart();
	}

	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		// Dispatch property changes of the child components by property name.
		int propertyChangeBackup;

		propertyChangeBackup = instanceCount;

		if (propertyChangeEvent
			.getPropertyName()
			== "resizingScreenManager") {
			fitDividerToSplitPane();
		}
		if (propertyChangeEvent.getPropertyName() == "userbutton2") {
		}
		if (propertyChangeEvent.getPropertyName() == "userbutton2") {
		}
		if (propertyChangeEvent.getPropertyName() == "mainDividerLocation") {
			// Width is split only when the component has been laid out. While getWidth() is 0 the
			// event is ignored and no percentage is stored.
			int newLocation = ((Integer) propertyChangeEvent.getNewValue()).intValue();
			int tableWidthPercent;
			int totalWidth = getWidth();
			if (totalWidth != 0) {
				int ganttWidth = 0;
				int availableWidth = 0;
				if (hasRightTable) {
					ganttWidth = table.getTableView().getRowView().getWidth();
					// The divider read here has index 2. When instanceCount is non-zero it is
					// replaced by the divider with index 1.
					availableWidth = screenManager.getDividerSize(2, dividerIndex2);
					if (propertyChangeBackup != 0) {
						availableWidth = screenManager.getDividerSize(1, dividerIndex2);
					}
				} else {
					availableWidth = screenManager.getDividerSize(1, dividerIndex2);
				}
				// Only half the divider size is subtracted, because division binds before
				// subtraction. With a width of 1000, a gantt width of 200 and a divider of 10,
				// this gives 1000 - 200 - 5 = 795.
				availableWidth = totalWidth - ganttWidth - availableWidth / 2;
				tableWidthPercent = 0;
				if (newLocation > 0) {
					// Integer percentage plus one. A location of 400 in 795 gives 40000 / 795 =
					// 50, plus 1 = 51. A location of 0 or less gives 0. A positive location with
					// availableWidth 0 throws ArithmeticException.
					tableWidthPercent = newLocation * 100 / availableWidth + 1;
				}
				applyTableWidthPercent(tableWidthPercent, false);
				storeTableWidthPercent(tableWidthPercent);
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "mainVerDividerLocation") {
			int oldPercent = graphHeightPercent;
			// The event's old value carries the total height and its new value the divider
			// position. For example, 450 of 600 gives 450 * 100 / 600 + 1 = 76 percent.
			int totalHeight = ((Integer) propertyChangeEvent
				.getOldValue())
				.intValue();
			int dividerPos = ((Integer) propertyChangeEvent
				.getNewValue())
				.intValue();
			if (totalHeight != 0) {
				// The percentage changes only when auto scroll is enabled and the divider is past
				// 1. The event is still fired, and JComponent drops it when old and new are equal.
				if (autoScrollEnabled && dividerPos > 1)
					graphHeightPercent = dividerPos * 100 / totalHeight + 1;
			}
			firePropertyChange(
				"verticalMainDivider",
				oldPercent,
				graphHeightPercent);
		}
		if (propertyChangeEvent.getPropertyName()
			== "zoomFactorChanged") {
			// An old value of -1.0 makes the event differ from any real zoom factor, so listeners
			// are always notified.
			firePropertyChange(
				"zoomFactorChanged",
				-1.0,
				screenManager.getZoomFactor());
		}
		if (propertyChangeEvent.getPropertyName()
			== "pageFormat") {
			// dialogOpened and dialogClosed bracket the modal call. If openPrintDialog throws
			// below, dialogClosed is not fired, whereas preview catches its exception first.
			firePropertyChange("dialogOpened", true, false);
			printManager.openPageFormatDialog();
			firePropertyChange("dialogClosed", true, false);
		}
		if (propertyChangeEvent.getPropertyName()
			== "saveFile") {
			// The extension is compared in upper case, but the unchanged name is passed on. Names
			// not ending in XML or ZIP go to saveToFile with mode 0, which takes the format from
			// the extension.
			String fileName = new String((String) propertyChangeEvent.getNewValue());
			fileName = fileName.toUpperCase();
			if (fileName.endsWith(".XML")
				|| fileName.endsWith(".ZIP")) {
				getAppData().getXMLInterface().saveXML((String) propertyChangeEvent.getNewValue(), true, true, false);
				if (propertyChangeBackup != 0) {
					saveToFile((String) propertyChangeEvent.getNewValue(), 0);
				}
			} else {
				saveToFile((String) propertyChangeEvent.getNewValue(), 0);
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "showPanes") {
			// From here on, each handler swallows exceptions from the action it calls, so a failed
			// toggle leaves no trace.
			try {
				showPanesOnScreen();
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "zoomEnabled") {
			Boolean val = (Boolean) propertyChangeEvent.getNewValue();
			try {
				applyZoomEnabled(val.booleanValue());
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "overview") {
			try {
				showOverview();
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "zoomFactor") {
			Double d = (Double) propertyChangeEvent.getNewValue();
			try {
				setDiagramZoomFactor(d.floatValue());
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "zoomIn") {
			try {
				controlPanel.zoomIn();
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "zoomOut") {
			try {
				controlPanel.zoomOut();
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "showTitle") {
			Boolean val = (Boolean) propertyChangeEvent.getNewValue();
			try {
				setDiagramTitleVisible(val.booleanValue());
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "showLeftRowHeader") {
			Boolean val = (Boolean) propertyChangeEvent.getNewValue();
			try {
				setTableRowTitlesVisible(val);
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "showRightRowHeader") {
			Boolean val = (Boolean) propertyChangeEvent.getNewValue();
			try {
				setRightRowHeaderVisible(val.booleanValue());
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "showLeftTable") {
			Boolean val = (Boolean) propertyChangeEvent.getNewValue();
			try {
				setTableVisible(val);
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "showRightTable") {
			Boolean val = (Boolean) propertyChangeEvent.getNewValue();
			try {
				setRightTableVisible(val.booleanValue());
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "showUpperTimeScale") {
			Boolean val = (Boolean) propertyChangeEvent.getNewValue();
			try {
				setTimeScaleAtTopVisible(val);
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "showLowerTimeScale") {
			Boolean val = (Boolean) propertyChangeEvent.getNewValue();
			try {
				setTimeScaleAtBottomVisible(val);
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "showHistogram") {
			Boolean val = (Boolean) propertyChangeEvent.getNewValue();
			try {
				applyHistogramVisible(val.booleanValue());
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "showLegend") {
			Boolean val = (Boolean) propertyChangeEvent.getNewValue();
			try {
				setLegendVisible(val.booleanValue());
			} catch (Exception e) {
			}
		}
		if (propertyChangeEvent.getPropertyName()
			== "print") {
			firePropertyChange("dialogOpened", true, false);
			openPrintDialog();
			firePropertyChange("dialogClosed", true, false);
		}
		if (propertyChangeEvent.getPropertyName()
			== "preview") {
			firePropertyChange("dialogOpened", true, false);
			try {
				openPrintPreview();
			} catch (Exception e) {
			}
			firePropertyChange("dialogClosed", true, false);
		}
	}

	private void showOverview() {
		if (screenManager != null) {
			screenManager.overview();
		}
	}

	private void showPanesOnScreen() {
		if (screenManager != null) {
			screenManager.showPanes(true);
		}
	}

	private void applyZoomEnabled(boolean zoomEnabled) {
		if (screenManager != null) {
			screenManager.setZoomEnabled(zoomEnabled);
		}
	}

	private void setDiagramTitleVisible(boolean showTitle) {
		setTopComponentEnabled(showTitle);
	}

	private void setRightRowHeaderVisible(boolean show) {
		if (dividerMode && !leftTableLinked) {
			setExtraFooterVisible(show);
		}
		setRowHeaderVisible(show);
	}

	private void updateRowTitles(boolean show) {
		// ganttVisible stays false while the parts are toggled and is set back before the single
		// refreshLayout call.
		ganttVisible = false;

		if (timeScaleAtTopVisible) {
			setTableHeaderVisible(show);
		}
		if (timeScaleAtBottomVisible) {
			setColumnTitleVisible(show);
		}
		if (dividerMode) {
			setScaleVisible(show);
		}
		ganttVisible = true;
		refreshLayout();
	}

	/**
	 * In divider mode, showing with instanceCount 0 sets the extra footer once and returns.
	 * Otherwise the footer is set again unless lockLayout is set.
	 */
	private void setRightTableVisible(boolean show) {
		ganttVisible = false;
		setTableRowsVisible(show);
		if (timeScaleAtTopVisible)
			setHeaderRowVisible(show);
		if (timeScaleAtBottomVisible)
			setExtraHeaderVisible(show);
		if (dividerMode) {
			// Hiding falls through to the lockLayout check, so a locked layout keeps the extra
			// footer.
			if (show) {
				setExtraFooterVisible(show);
				if (instanceCount == 0) {
					ganttVisible = true;
					refreshLayout();
					return;
				}
			}
			if (!lockLayout) {
				setExtraFooterVisible(show);
			}
		}
		ganttVisible = true;
		refreshLayout();
	}

	private void syncGanttScroll(boolean freeze) {
		// After showing, the lower time scale takes over the horizontal scroll
		// position of the gantt graph.
		int ganttViewModeBackup = instanceCount;
		JScrollPane sp1;

		ganttVisible = false;

		sp1 = null;
		if (screenManager != null)
			sp1 = screenManager.getScrollPaneFromComponent(ganttGraph);

		if (tableVisible)
			setTableHeaderVisible(freeze);

		if (leftTableLinked)
			setHeaderRowVisible(freeze);

		ganttVisible = true;

		if (sp1 == null) {
			refreshLayout();
			if (ganttViewModeBackup == 0)
				return;
		}

		// The gantt graph's horizontal position is read before refreshLayout and applied to the
		// lower time scale afterwards. lastHorScrollValue is shared with the other sync methods,
		// and -1 means no position is pending.
		lastHorScrollValue = sp1.getHorizontalScrollBar().getValue();

		refreshLayout();
		JScrollPane sp2 = screenManager.getScrollPaneFromComponent(lowerTimeScale);
		if (freeze) {
			if (lastHorScrollValue == -1 || sp2 == null)
				return;

			sp2.getHorizontalScrollBar().setValue(lastHorScrollValue);
			sp2.updateUI();
			// The value is cleared after use so that a later show does not apply a stale position.
			lastHorScrollValue = -1;
			if (ganttViewModeBackup == 0)
				return;
		}

		lastHorScrollValue = sp1.getHorizontalScrollBar().getValue();
	}

	private void syncTimeScaleScroll(boolean freeze) {
		// After showing, the upper time scale takes over the horizontal scroll
		// position of the gantt graph.
		int ganttViewModeBackup = instanceCount;
		JScrollPane sp1;

		ganttVisible = false;

		sp1 = null;
		if (screenManager != null)
			sp1 = screenManager.getScrollPaneFromComponent(ganttGraph);

		if (tableVisible)
			setColumnTitleVisible(freeze);

		if (leftTableLinked)
			setExtraHeaderVisible(freeze);

		ganttVisible = true;

		if (sp1 == null) {
			refreshLayout();
			if (ganttViewModeBackup == 0)
				return;
		}

		lastHorScrollValue = sp1.getHorizontalScrollBar().getValue();

		refreshLayout();
		JScrollPane sp2 = screenManager.getScrollPaneFromComponent(upperTimeScale);
		if (freeze) {
			if (lastHorScrollValue == -1)
				return;

			if (sp2 != null) {
				sp2.getHorizontalScrollBar().setValue(lastHorScrollValue);
				sp2.updateUI();
			}
			lastHorScrollValue = -1;
			if (ganttViewModeBackup == 0)
				return;
		}

		lastHorScrollValue = sp1.getHorizontalScrollBar().getValue();
	}

	private void applyHistogramVisible(boolean show) {
		// Shows or hides the histogram; on show its scroll pane takes over the saved
		// vertical position and the horizontal position of the gantt graph.
		ganttVisible = false;
		// screenManager must be set, because it is used here without a null check.
		JScrollPane sp1 = screenManager.getScrollPaneFromComponent(ganttGraph);

		setFixedRows(show);
		if (tableVisible)
			setScaleVisible(show);
		if (leftTableLinked || lockLayout)
			setExtraFooterVisible(show);

		ganttVisible = true;

		// on show, remember the gantt graph's horizontal position before the layout changes
		if (show && sp1 != null) {
			lastHorScrollValue = sp1.getHorizontalScrollBar().getValue();
		}

		refreshLayout();

		JScrollPane sp2 = screenManager.getScrollPaneFromComponent(histogramGraph);
		if (show)
			if (sp2 != null) {
				// pendingScrollValue holds the histogram's last vertical position, with -1 meaning
				// none. Both values are consumed on show.
				if (pendingScrollValue != -1)
					sp2.getVerticalScrollBar().setValue(pendingScrollValue);

				if (lastHorScrollValue != -1)
					sp2.getHorizontalScrollBar().setValue(lastHorScrollValue);

				sp2.updateUI();

				pendingScrollValue = -1;
				lastHorScrollValue = -1;
				// With instanceCount 0 the method ends here with both positions cleared. Otherwise
				// the current positions are stored again below.
				if (instanceCount==0)
					return;
			}

		// remember the current positions
		if (sp2 != null)
			pendingScrollValue = sp2.getVerticalScrollBar().getValue();

		if (sp1 != null)
			lastHorScrollValue = sp1.getHorizontalScrollBar().getValue();
	}

	private void setLegendVisible(boolean show) {
		setBottomComponentEnabled(show);
	}

	/**
	 * histogramGraph must be assigned before this call, since the field starts out null.
	 */
	private void initNumericAxis() {
		// histogram
		numericAxis = new NeNumericAxis();
		numericScale =
			new NeNumericScale(graphEnabled);
		numericScale.addMouseListener(this);
		numericScale.addMouseMotionListener(this);

		histogramGraph.setTimeAxis(timeAxis);
		histogramGraph.setAppData(getAppData());
		histogramGraph.setNumericAxis(numericAxis);
		histogramGraph.setPagingMode(2);
	}

	private void saveToFile(String fileName, int mode) {
		// The file branch of doExport ignores the compression level 9 and the resolution 0, and
		// always resets the bitmap size.
		doExport(fileName, null, mode, 9, -1, -1,  0);
	}

	public void export(OutputStream out, int mode) {
		doExport(null, out, mode, -1, -1, -1, -1);
	}

	public void export(OutputStream out, int mode, int width, int height, int compressionLevel) {
		doExport(null, out, mode, compressionLevel, width, height, -1);
	}

	public void export(OutputStream out, int mode, int resolution, int compressionLevel) {
		doExport(null, out, mode, compressionLevel, -1, -1, resolution);
	}

	// Shared export pipeline: redraws all panels, optionally sets bitmap size / resolution /
	// compression, then writes through NeExportManager to a file path or an OutputStream
	// and fires a "saveFile" property change on completion.
	private void doExport(String fileName, OutputStream stream, int mode, int compressionLevel, int width, int height, int imageQuality) {
		int ganttViewModeBackup = instanceCount;

		// force initialization before exporting
		if (!isInitialized())
			initialize();

		// force layout update if necessary
		if (diagramPanels.size() == 0)
			updateLayout();

		// set wait cursor
		Cursor oldCursor = null;
		if (mainPanel != null) {
			oldCursor = mainPanel.getCursor();
			mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		if (controlPanel != null)
			controlPanel.paintImmediately(controlPanel.getBounds());
		if (mainPanel != null)
			mainPanel.paintImmediately(mainPanel.getBounds());

		if (exportManager == null) {
			exportManager = new NeExportManager();
		}

		exportManager.addComponents(diagramPanels);

		// derive the export format from the file extension
		if (fileName != null && mode == 0) {
			String upperFileName = fileName.toUpperCase();

			if (upperFileName.endsWith(".SVG"))
				mode = 4;
			if (upperFileName.endsWith(".VMF"))
				mode = 3;
			if (upperFileName.endsWith(".PNG"))
				mode = 1;
			if (upperFileName.endsWith(".JPG"))
				mode = 2;
			if (upperFileName.endsWith(".JPEG"))
				mode = 2;			
		}
		
		updateDividerSizes();
		
		// Only the first five entries of each divider array reach the export manager.
		exportManager.configureScreenManager(
			1,
			1,
			dividerIndex2,
			rowCount,
			columnCount,
			columnDividerSizes[0],
			columnDividerSizes[1],
			columnDividerSizes[2],
			columnDividerSizes[3],
			columnDividerSizes[4],
			rowDividerSizes[0],
			rowDividerSizes[1],
			rowDividerSizes[2],
			rowDividerSizes[3],
			rowDividerSizes[4]);

		if (stream != null) {
			// A bitmap size is applied only when both dimensions are positive. Otherwise -1, -1
			// resets it. When instanceCount is non-zero the size is reset again right away.
			if (width > 0 && height > 0) {
				exportManager.setBitmapSize(width, height);
				if (ganttViewModeBackup != 0) {
					// reset BitmapSize again
					exportManager.setBitmapSize(-1, -1);
				}
			} else
				exportManager.setBitmapSize(-1, -1);
 			// Values of 0 or below for resolution, and negative compression levels, leave the
 			// export manager's current setting.
 			if (imageQuality > 0)
				exportManager.setResolution(imageQuality);
			if (compressionLevel >= 0)
				exportManager.setCompressionLevel(compressionLevel);

			exportManager.doExport(stream, mode);
			if (ganttViewModeBackup != 0) {
				// reset BitmapSize again
				exportManager.setBitmapSize(-1, -1);

				exportManager.doExport(fileName,mode);
			}
		} else {
			// reset BitmapSize 
			exportManager.setBitmapSize(-1, -1);

			exportManager.doExport(fileName, mode);
		}

		// restore original cursor
		if (mainPanel != null)
			mainPanel.setCursor(oldCursor);

		try {
			// For stream exports the new value is null. Exceptions thrown by listeners are
			// swallowed.
			firePropertyChange("saveFile", null, fileName);
		} catch (Exception e) {
		}

	}


	/**
	 * Allow/deny user changes of the time scale resolution.
	 * Sets the modifiable state on the lower and on the upper time scale.
	 * @param modifiable true to allow user resolution changes
	 */
	public void setTimeScaleResolutionUserModifiable(boolean modifiable) {
		// The old value is read from the lower scale before any change. If the upper scale vetoes,
		// the lower scale keeps the new setting and no event is fired.
		boolean alterValue =
			isTimeScaleResolutionUserModifiable();
		try {
			lowerTimeScale.setResolutionModifiable(modifiable);
			upperTimeScale.setResolutionModifiable(modifiable);
			firePropertyChange(
				"timeScaleResolutionUserModifiable",
				new Boolean(alterValue),
				new Boolean(modifiable));
		} catch (PropertyVetoException pve) {
		}
	}

	/**
	 * Returns true if the user is allowed to change the time scale resolution,
	 * as reported by the lower time scale.
	 */
	public boolean isTimeScaleResolutionUserModifiable() {
		return lowerTimeScale.getResolutionModifiable();
	}

	/**
	 * Enables or disables the info window of the gantt graph.
	 */
	public void setInteractionInfoWindowEnabled(boolean infoWindowEnabled) {
		boolean alterValue = isInteractionInfoWindowEnabled();
		ganttGraph.setInfoWindowEnabled(infoWindowEnabled);
		firePropertyChange(
			"interactionInfoWindowEnabled",
			new Boolean(alterValue),
			new Boolean(infoWindowEnabled));
	}

	/**
	 * request info window enabled state 
	 */
	public boolean isInteractionInfoWindowEnabled() {
		return ganttGraph.isInfoWindowEnabled();
	}

	public void setDataDefinitionName(String dataDefinition) {
		this.dataDefinition = dataDefinition;
		// Clearing the cached app data makes resolveAppData load the new definition on its next
		// call in design mode.
		this.dataAppData = null;
	}

	public String getDataDefinitionName() {
		return dataDefinition;
	}

	NeIAppData resolveAppData() {
		// in design mode an own app data object is used,
		// which is filled from the data definition file
		NeIAppData tmpAppData;
		tmpAppData = getAppData();
		// Outside design mode getAppData() is returned. In design mode the definition is loaded
		// only once per cached object, and a null or empty name yields an empty NeAppData.
		if (isDesignMode()) {
			if (dataAppData == null) {
				dataAppData = new NeAppData();
				if (getDataDefinitionName() != null
					&& getDataDefinitionName().length() > 0) {
					dataAppData.getXMLInterface().loadXML(getDataDefinitionName());
				}
			}
			tmpAppData = dataAppData;
		}
		return tmpAppData;
	}

	/**
	 * The objectstream for writing ... 
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// The stream is a sequence of pairs, a setter name followed by its value. A
		// NotSerializableException in the first block skips the rest of that block and can leave a
		// name without its value.
		int ganttViewModeBackup = instanceCount;
		
		NotSerializableException notSerializableException = null;

		try {
			out.writeObject("setGanttGraph");
			out.writeObject(getGanttGraph());
			out.writeObject("setTableContentsDefinition");
			out.writeObject(getContentsDefinition());
			out.writeObject("setHistogram");
			out.writeObject(getHistogram());

		} catch (NotSerializableException nse) {
			notSerializableException = nse;
			System.out.println("The class " + nse.getMessage() + " is not serializable.");
		}

		// write each bean property (except the app data) as setter name followed by its value
		JGanttBeanInfo beanInfo = new JGanttBeanInfo();
		PropertyDescriptor d[] = beanInfo.getPropertyDescriptors();
		for (int i = 0; i < d.length; i++) {
			Method getter = d[i].getReadMethod();
			Method setter = d[i].getWriteMethod();
			String methodName;
			if (setter != null) {
				methodName = setter.getName();
				// The if governs the whole try, so the app data is never written.
				if (!methodName.equals("setAppData"))
				try {
					out.writeObject(methodName);
					out.writeObject(getter.invoke(this, null));
				} catch (InvocationTargetException ite) {
					System.out.println("name InvocationTargetException");
				} catch (IllegalAccessException iae) {
					System.out.println("name IllegalAccessException");
				} catch (NotSerializableException nse) {
					// The same exception object is reported only once.
					if (nse != notSerializableException) {
						System.out.println("The class " + nse.getMessage() + " is not serializable.");
						notSerializableException = nse;
					}
				}
			}
			
			// With a non-zero instanceCount, only the first property descriptor is written.
			if (ganttViewModeBackup != 0)
				break;
		}
	}
}
