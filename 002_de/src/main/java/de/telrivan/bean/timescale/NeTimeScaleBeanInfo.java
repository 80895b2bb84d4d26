/*
 * Describes the time scale component to JavaBeans introspection: its explicit property list, its
 * icons and, through the superclass's bean info, the properties it inherits. The bean class and
 * the date property editor class are each looked up by name once and kept in static fields that
 * all instances reuse.
 */
package de.telrivan.bean.timescale;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NeTimeScaleBeanInfo extends SimpleBeanInfo {

	/**
	 * The static cache is filled by the first instance; later instances read it instead of calling
	 * Class.forName again.
	 */
	Class beanClass = timeScaleClass == null ? (timeScaleClass = loadClass("de.telrivan.bean.timescale.NeTimeScale")) : timeScaleClass;

	String color16FileName  = "NeTimeScale16.gif";
	String color32FileName  = "NeTimeScale32.gif";
	String mono16FileName = null;
	String mono32FileName = null;

	static Class timeScaleClass;
	static Class datePropertyEditorClass;
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor _timeAxis = new PropertyDescriptor("timeAxis", beanClass, "getTimeAxis", "setTimeAxis" );           	          
			PropertyDescriptor _endDate = new PropertyDescriptor("endDate", beanClass, "getEndDate", "setEndDate" );           	          
			_endDate.setDisplayName("EndDate");
			_endDate.setShortDescription("EndDate");
			_endDate.setBound(true);
			_endDate.setConstrained(true);
			// The endDate and startDate descriptors share one cached editor class, so whichever is
			// built first loads it.
			_endDate.setPropertyEditorClass(datePropertyEditorClass == null ? (datePropertyEditorClass = loadClass("de.telrivan.common.beansupport.NeDatePropertyEditor")) : datePropertyEditorClass);
			// A null write method makes extentWD, heightWD, lengthWD, totalSize and widthWD
			// read-only to a bean builder.
			PropertyDescriptor _extentWD = new PropertyDescriptor("extentWD", beanClass, "getExtentWD", null );           	          
			PropertyDescriptor _guideGridType = new PropertyDescriptor("guideGridType", beanClass, "getGuideGridType", "setGuideGridType" );           	          
			_guideGridType.setBound(true);
			_guideGridType.setConstrained(true);
			PropertyDescriptor _heightWD = new PropertyDescriptor("heightWD", beanClass, "getHeightWD", null );           	          
			PropertyDescriptor _lengthWD = new PropertyDescriptor("lengthWD", beanClass, "getLengthWD", null );           	          
			PropertyDescriptor _startDate = new PropertyDescriptor("startDate", beanClass, "getStartDate", "setStartDate" );           	          
			_startDate.setDisplayName("StartDate");
			_startDate.setShortDescription("StartDate");
			_startDate.setBound(true);
			_startDate.setConstrained(true);
			_startDate.setPropertyEditorClass(datePropertyEditorClass == null ? (datePropertyEditorClass = loadClass("de.telrivan.common.beansupport.NeDatePropertyEditor")) : datePropertyEditorClass);
			PropertyDescriptor _totalSize = new PropertyDescriptor("totalSize", beanClass, "getTotalSize", null );           	          
			PropertyDescriptor _widthWD = new PropertyDescriptor("widthWD", beanClass, "getWidthWD", null );           	          
			// If any descriptor fails, the catch below returns null, which under the BeanInfo
			// contract means the Introspector falls back to automatic analysis for properties.
			return new PropertyDescriptor[] { _timeAxis, _endDate, _extentWD, _guideGridType, _heightWD, _lengthWD, _startDate, _totalSize, _widthWD, };
		}
		catch(IntrospectionException e) {
			e.printStackTrace();
		}
		return null;
	}
	  // -------------------------------
	  public Image getIcon(int iconKind)
	  {
	    // Both mono file names are null, so mono requests yield null, as does any unknown icon
	    // kind.
	    switch (iconKind)
	    {
	      case BeanInfo.ICON_COLOR_16x16:
	        return color16FileName  != null ? loadImage(color16FileName) : null;
	      case BeanInfo.ICON_COLOR_32x32:
	        return color32FileName  != null ? loadImage(color32FileName) : null;
	      case BeanInfo.ICON_MONO_16x16:
	        return mono16FileName != null ? loadImage(mono16FileName) : null;
	      case BeanInfo.ICON_MONO_32x32:
	        return mono32FileName != null ? loadImage(mono32FileName) : null;
	    } 
	    return null;
	  }

	  //----------------------------------
	  public BeanInfo[] getAdditionalBeanInfo() {
	  	// Supplying the superclass's BeanInfo lets inherited properties appear alongside the
	  	// explicit list above; on failure null is returned and none are added.
	  	Class superClass = beanClass.getSuperclass();
	  	
	  	try {
			BeanInfo superBeanInfo = Introspector.getBeanInfo(superClass);
			return new BeanInfo[] { superBeanInfo };
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return null;
	  	
	  }

	static Class loadClass(String className){
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The checked ClassNotFoundException is rethrown as an Error with its cause, so a
			// missing class fails the field initializer rather than leaving beanClass null.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}

}
