package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.common.event.NeMouseObserverListener;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JRootPane;

/**
 * The common view of the chart's visual parts (graph, tables, headers, row views) that the
 * screen manager, the view component and the export and print managers use: visible ranges in
 * world coordinates (WD), conversions between canvas device values (DV) and WD, zoom, paging,
 * print area, grid layout and scroll bar settings, mouse forwarding and drawing.
 */
public interface NeIGraphicalComponent {

	// visible ranges (world coordinates)
	long getVisibleXStart();

	void setVisibleXStart(long xStart);

	long getVisibleXEnd();

	void setVisibleXEnd(long xEnd);

	long getVisibleYStart();

	void setVisibleYStart(long yStart);

	long getVisibleYEnd();

	void setVisibleYEnd(long yEnd);

	long getDefaultVisibleXStart();

	long getDefaultVisibleXEnd();

	long getDefaultVisibleYStart();

	long getDefaultVisibleYEnd();

	long getContentXStart();

	long getContentXEnd();

	long getContentYStart();

	long getContentYEnd();

	void storeAndInitVisibleXValues();

	void resetVisibleXValues();

	void storeAndInitVisibleYValues();

	void resetVisibleYValues();

	int getWidthWD();

	int getWidthWD(long xStart, long xEnd);

	int getHeightWD();

	int getHeightWD(long yStart, long yEnd);

	// coordinate conversions
	int xCanvasDVToWD(int x);

	int yCanvasDVToWD(int y);

	int xWDToCanvasDV(int x);

	int yWDToCanvasDV(int y);

	// zoom
	double getZoomFactor();

	void setZoomFactor(double zoomFactor) throws PropertyVetoException;

	void zoom(double zoomFactor);

	int getZoomMode();

	void setZoomMode(int zoomMode);

	void enableInfoBusZooming(boolean enable);

	boolean isInnerScrollEnabled();

	// paging and printing
	int getPagingMode();

	int getPrintArea();

	void setPrintArea(int printArea);

	int getPrintAreaPosition();

	int checkLowerPagingBorder(int a, int b, int c);

	int adjustWidth(int width, long xStart, long xEnd);

	void setExternalDrawingSize(Dimension size);

	void setExternalRootPane(JRootPane rootPane);

	void doScreenUpdate(boolean enable);

	void drawContent(NeDEPainter painter);

	boolean exportAsVMF(NeVMFEncoder encoder);

	int getComponentBaseType();

	// grid layout in the screen manager
	int getGridX();

	int getGridY();

	int getGridWidth();

	int getGridHeight();

	double getGridWeightX();

	double getGridWeightY();

	int getGridFill();

	void setGridBagConstraints(int x, int y, int width, int height, double weightX, double weightY);

	// scroll bars
	int getShowHorScrollBar();

	void setShowHorScrollBar(int show) throws PropertyVetoException;

	int getShowVerScrollBar();

	void setShowVerScrollBar(int show) throws PropertyVetoException;

	// mouse
	void doMouseEvent(MouseEvent event, Point visibleTopLeft);

	void doMouseMotionEvent(MouseEvent event, Point visibleTopLeft);

	void addMouseObserverListener(NeMouseObserverListener listener);

	void removeMouseObserverListener(NeMouseObserverListener listener);
}
