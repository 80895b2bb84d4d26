/*
 * Describes the NeRowAxis bean to JavaBeans introspection. It loads the bean class by name once
 * and keeps it in a static field shared by all instances, lists two properties with explicit
 * getter and setter names, and returns icons by type. Only the two color icons have file names, so
 * mono icon requests return null. A missing bean class surfaces as a NoClassDefFoundError whose
 * cause is the ClassNotFoundException.
 */
package de.telrivan.bean.rowaxis;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NeRowAxisBeanInfo extends SimpleBeanInfo
{
	Class   beanClass;
	String  icon16Name;
	String  icon32Name;
	String  icon3Name;
	String  icon4Name;
	static Class beanClassCache;
		
	public NeRowAxisBeanInfo()
	{
		Class tempBeanClass;
		// The class is loaded only while the static cache is still null; later instances reuse the
		// cached Class.
		tempBeanClass= beanClassCache;
		if (tempBeanClass==null)
			tempBeanClass=beanClassCache=loadClass("de.telrivan.bean.rowaxis.NeRowAxis"); 
		beanClass = tempBeanClass;
		icon16Name = "NeRowAxis16.gif";
		icon32Name = "NeRowAxis32.gif";
	}
	

	/**
		* Returns property sets for this object.
		* @return PropertyDescriptors for this object.		
		*/
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		PropertyDescriptor p0 = null;
		PropertyDescriptor p1 = null;		
		try
		{
			p0 = new PropertyDescriptor("minimalNoOfRows",     beanClass, "getMinimalNoOfRows",         "setMinimalNoOfRows");
			p1 = new PropertyDescriptor("minimalRowHeight",      beanClass, "getMinimalRowHeight",        "setMinimalRowHeight");
			return new PropertyDescriptor[] {p0,p1};
		}
		catch( IntrospectionException ex)	{	 ex.printStackTrace();	}
		
		// Returning null from getPropertyDescriptors makes the Introspector fall back to
		// reflection for the properties.
		return null;
	}


	public Image getIcon(int iconType) 
	{
		switch(iconType)
		{
			case java.beans.BeanInfo.ICON_COLOR_16x16: 
				// Icons are loaded with SimpleBeanInfo.loadImage relative to this class; a null
				// name gives null without a load attempt.
				return (icon16Name != null) ? loadImage(icon16Name): null;
			case java.beans.BeanInfo.ICON_COLOR_32x32:           
				return (icon32Name != null) ? loadImage(icon32Name): null;
			case java.beans.BeanInfo.ICON_MONO_16x16:   
				return (icon3Name != null) ? loadImage(icon3Name): null;
			case java.beans.BeanInfo.ICON_MONO_32x32:            
				return (icon4Name != null) ? loadImage(icon4Name): null;
			default: 
				return null;
		}
	}


	static Class loadClass(String s)
	{
		try
	  {
		  return Class.forName(s);
	  }
	  catch(ClassNotFoundException ex)
	  {
		  // initCause returns Throwable, so the cast is needed to throw it as a
		  // NoClassDefFoundError.
		  throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
	  } 


	}


}
