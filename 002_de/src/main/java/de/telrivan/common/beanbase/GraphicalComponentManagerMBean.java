/*
 * Declares the management view of a graphical component, which GraphicalComponentManager
 * implements by delegation; callers see only these methods, not the component itself.
 */
package de.telrivan.common.beanbase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.InputMap;

/**
 * Under the standard MBean rules, methods named get or set form attributes, like getVisibleYStart
 * with setVisibleYStart, and methods without that prefix, such as doLayout and revalidate, are
 * operations.
 */
public interface GraphicalComponentManagerMBean
{
	public boolean getLoggingPropertyChanges();
	public void setLoggingPropertyChanges( boolean newValue);

	public int getHeightWD();
	public int getWidthWD();
	public int getToolkitScreenResolution();
	public Dimension getToolkitScreenSize();
	void doLayout();
	public int getAutoScrollMargin();
	public boolean getAutoscrolls();
	public Color getBackground();
	public Rectangle getBounds();
	public int getCompleteHeightWD();
	public int getCompleteWidthWD();
	public Component[] getComponents();
	public long getDefaultVisibleXEnd();
	public long getDefaultVisibleXStart();
	public long getDefaultVisibleYEnd();
	public long getDefaultVisibleYStart();
	public double getDVWDRatio();
	public InputMap getInputMap();
	public Point getLocation();
	public Point getLocationOnScreen();
	public Dimension getMaximumSize();
	public Dimension getSize();
	public Dimension getSizeWD();
	public String getToolTipText();
	public Dimension getTotalSize();
	public Point getViewEndCanvasDV();
	public Point getViewEndWD();
	public Point getViewStartCanvasDV();
	public Point getViewStartDV();
	public Point getViewStartWD();
	public Rectangle getVisibleRect();
	public Rectangle getVisibleRectDV();
	public long getVisibleXEnd();
	public long getVisibleXStart();
	public int getVisibleXStartWD();
	public long getVisibleYEnd();
	public int getVisibleYEndWD();
	public long getVisibleYStart();
	public int getVisibleYStartWD();
	public int getWidth();
	public double getZoomFactor();
	public int getZoomMode();
	void revalidate();
	void scheduleForValidation();
	/**
	 * The five setters, together with doLayout, revalidate and scheduleForValidation, are the
	 * members that act on the component; the rest report values.
	 */
	public void setAutoScrollEnabled( boolean flag);
	public boolean getAutoScrollEnabled();
	/**
	 * Because setBounds takes four ints, it counts as an operation, not an attribute setter.
	 */
	public void setBounds(int x, int y, int width, int height);
	void setViewStartDV( Point aValue);
	public void setVisibleYStart(long newValue);
}
