/*
 * Exposes a graphical component's sizes, view positions, zoom and scroll settings as a management
 * bean. Each interface method forwards straight to the wrapped component, with nothing cached or
 * converted. The interface name is this class name plus MBean, which is the JMX pattern for a
 * standard MBean, so get/set pairs appear as attributes and the other methods as operations. A
 * manager is built around one component and registered under a name through the base class.
 */
package de.telrivan.common.beanbase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.InputMap;

class GraphicalComponentManager extends NeMBeanBase implements
		de.telrivan.common.beanbase.GraphicalComponentManagerMBean{

	/**
	 * Set once by the constructor and read by every delegating method. No null check is made, so a
	 * null component only shows up as a NullPointerException on the first call.
	 */
	private final NeGraphicalComponent graphicalComponent;

	/**
	 * Hands the name unchanged to the base class registration and adds nothing of its own.
	 */
	public void register(String beanName)
	{
		super.register(beanName);
	}

	public GraphicalComponentManager(NeGraphicalComponent graphicalComponent)
	{
		this.graphicalComponent= graphicalComponent;
	}

	public int getHeightWD() { return graphicalComponent.getHeightWD(); }
	public int getWidthWD() { return graphicalComponent.getWidthWD(); }
	/**
	 * These two read static values of NeGraphicalComponent, so their result does not depend on
	 * which component was wrapped.
	 */
	public int getToolkitScreenResolution() { return NeGraphicalComponent.getToolkitScreenResolution(); }
	public Dimension getToolkitScreenSize() { return NeGraphicalComponent.getToolkitScreenSize(); }
	public void doLayout() { graphicalComponent.doLayout(); }
	public int getAutoScrollMargin() { return graphicalComponent.getAutoScrollMargin(); }
	public boolean getAutoscrolls() { return graphicalComponent.getAutoscrolls(); }
	public Color getBackground() { return graphicalComponent.getBackground(); }
	public Rectangle getBounds() { return graphicalComponent.getBounds(); }
	public int getCompleteHeightWD() { return graphicalComponent.getCompleteHeightWD(); }
	public int getCompleteWidthWD() { return graphicalComponent.getCompleteWidthWD(); }
	public Component[] getComponents() { return graphicalComponent.getComponents(); }
	public long getDefaultVisibleXEnd() { return graphicalComponent.getDefaultVisibleXEnd(); }
	public long getDefaultVisibleXStart() { return graphicalComponent.getDefaultVisibleXStart(); }
	public long getDefaultVisibleYEnd() { return graphicalComponent.getDefaultVisibleYEnd(); }
	public long getDefaultVisibleYStart() { return graphicalComponent.getDefaultVisibleYStart(); }
	/**
	 * Several attribute names differ from the method they forward to. Here the DVWD ratio is the
	 * component's effective scale, and further down the WD size, the canvas points and rectangle,
	 * the X start, the clamped Y end and the validation schedule use the same one-to-one renaming.
	 */
	public double getDVWDRatio() { return graphicalComponent.getEffectiveScale(); }
	public InputMap getInputMap() { return graphicalComponent.getInputMap(); }
	public Point getLocation() { return graphicalComponent.getLocation(); }
	public Point getLocationOnScreen() { return graphicalComponent.getLocationOnScreen(); }
	public Dimension getMaximumSize() { return graphicalComponent.getMaximumSize(); }
	public Dimension getSize() { return graphicalComponent.getSize(); }
	public Dimension getSizeWD() { return graphicalComponent.getVisibleSizeWD(); }
	public String getToolTipText() { return graphicalComponent.getToolTipText(); }
	public Dimension getTotalSize() { return graphicalComponent.getTotalSize(); }
	public Point getViewEndCanvasDV() { return graphicalComponent.getVisibleEndDV(); }
	public Point getViewEndWD() { return graphicalComponent.getViewEndWD(); }
	public Point getViewStartCanvasDV() { return graphicalComponent.getVisibleOriginDV(); }
	public Point getViewStartDV() { return graphicalComponent.getViewStartDV(); }
	public Point getViewStartWD() { return graphicalComponent.getViewStartWD(); }
	public Rectangle getVisibleRect() { return graphicalComponent.getVisibleRect(); }
	public Rectangle getVisibleRectDV() { return graphicalComponent.getVisibleCanvasRect(); }
	public long getVisibleXEnd() { return graphicalComponent.getVisibleXEnd(); }
	public long getVisibleXStart() { return graphicalComponent.getVisibleXStart(); }
	public int getVisibleXStartWD() { return graphicalComponent.getVisibleXOriginWD(); }
	public long getVisibleYEnd() { return graphicalComponent.getVisibleYEnd(); }
	public int getVisibleYEndWD() { return graphicalComponent.getClampedYEnd(); }
	public long getVisibleYStart() { return graphicalComponent.getVisibleYStart(); }
	public int getVisibleYStartWD() { return graphicalComponent.getVisibleYStartWD(); }
	public int getWidth() { return graphicalComponent.getWidth(); } 
	public double getZoomFactor() { return graphicalComponent.getZoomFactor(); }
	public int getZoomMode() { return graphicalComponent.getZoomMode(); }
	public void revalidate() { graphicalComponent.revalidate(); }
	public void scheduleForValidation() { graphicalComponent.scheduleRevalidate(); }
	/**
	 * In JMX terms setAutoScrollEnabled and getAutoScrollEnabled form one read-write attribute,
	 * even though the component side uses isAutoScrollEnabled.
	 */
	public void setAutoScrollEnabled(boolean flag) { graphicalComponent.setAutoScrollEnabled(flag); }
	public boolean getAutoScrollEnabled() { return graphicalComponent.isAutoScrollEnabled(); }
	public void setBounds(int x, int y, int width, int height) { graphicalComponent.setBounds(x, y, width, height); }
	public void setViewStartDV(Point aValue) { graphicalComponent.setViewStartDV(aValue); }
	public void setVisibleYStart(long newValue) { graphicalComponent.setVisibleYStart(newValue); }

	/**
	 * This attribute is the only one this interface shares with LogicalComponentManagerMBean. It
	 * reads and switches the component's property-change logging.
	 */
	public boolean getLoggingPropertyChanges() { return graphicalComponent.isLoggingPropertyChanges(); }
	public void setLoggingPropertyChanges(boolean flag) { graphicalComponent.setLoggingPropertyChanges(flag); }
}
