/*
 * Describes NeTimeBasedComponent's bean properties to the java.beans Introspector. The class is
 * looked up by name through classForName, and the result is kept in a static cache shared by every
 * instance. startDate and endDate are bound and constrained and use a date property editor,
 * matching the setters that fire vetoable and property changes. The WD values and totalSize are
 * exposed read-only. The superclass's BeanInfo is returned as additional info, so inherited
 * properties are merged in.
 */
package de.telrivan.common.beanbase;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**	Bean info for NeTimeBasedComponent.
  */

public class NeTimeBasedComponentBeanInfo extends SimpleBeanInfo 
{

  // BeanInfo properties definition 
  Class beanClass = (componentClassCache == null ? (componentClassCache = classForName("de.telrivan.common.beanbase.NeTimeBasedComponent")) : componentClassCache);

  /**
   * Icon resource paths; getIcon returns null for any path left null.
   */
  String  iconColor16;
  String  iconColor32;
  String  iconMono16;
  String  iconMono32;

  public PropertyDescriptor[] getPropertyDescriptors() 
  {
    try {
      PropertyDescriptor timeAxis = new PropertyDescriptor("timeAxis",beanClass,"getTimeAxis","setTimeAxis");
      PropertyDescriptor endDate = new PropertyDescriptor("endDate",beanClass,"getEndDate","setEndDate");
      endDate.setDisplayName("EndDate");
      endDate.setShortDescription("EndDate");
      endDate.setBound(true);
      endDate.setConstrained(true);
      // The editor class is resolved once and stored in editorClassCache, which the startDate
      // descriptor below reuses.
      endDate.setPropertyEditorClass((editorClassCache == null ? (editorClassCache = classForName("de.telrivan.common.beansupport.NeDatePropertyEditor")) : editorClassCache));
      // A null setter name makes the property read-only.
      PropertyDescriptor extentWD = new PropertyDescriptor("extentWD",beanClass,"getExtentWD",null);
      PropertyDescriptor heightWD = new PropertyDescriptor("heightWD",beanClass,"getHeightWD",null);
      PropertyDescriptor lengthWD = new PropertyDescriptor("lengthWD",beanClass,"getLengthWD",null);
      PropertyDescriptor startDate = new PropertyDescriptor("startDate",beanClass,"getStartDate","setStartDate");
      startDate.setDisplayName("StartDate");
      startDate.setShortDescription("StartDate");
      startDate.setBound(true);
      startDate.setConstrained(true);
      startDate.setPropertyEditorClass((editorClassCache == null ? (editorClassCache = classForName("de.telrivan.common.beansupport.NeDatePropertyEditor")) : editorClassCache));
      PropertyDescriptor totalSize = new PropertyDescriptor("totalSize",beanClass,"getTotalSize",null);
      PropertyDescriptor widthWD = new PropertyDescriptor("widthWD",beanClass,"getWidthWD",null);

      PropertyDescriptor[] rv = {
        timeAxis,
        endDate,
        extentWD,
        heightWD,
        lengthWD,
        startDate,
        totalSize,
        widthWD,

      };

      return rv;
    } catch (IntrospectionException ex) {
      ex.printStackTrace();
      // Per the BeanInfo contract, a null result makes the Introspector fall back to reflection
      // for the properties.
      return null;
    }
  }
  
  public java.awt.Image getIcon(int iconType) 
  {
    switch (iconType) 
    {
      case ICON_COLOR_16x16:
        return ((iconColor16 == null) ? null : loadImage(iconColor16));
      case ICON_COLOR_32x32:
        return ((iconColor32 == null) ? null : loadImage(iconColor32));
      case ICON_MONO_16x16:
        return ((iconMono16 == null) ? null : loadImage(iconMono16));
      case ICON_MONO_32x32:
        return ((iconMono32 == null) ? null : loadImage(iconMono32));
      default:
        return null;
    }
  }

  public BeanInfo[] getAdditionalBeanInfo() 
  {
	// The superclass's info lets the Introspector merge inherited properties with the ones listed
	// here.
	Class superC = beanClass.getSuperclass();
    try {
      BeanInfo superBi = Introspector.getBeanInfo(superC);
      BeanInfo[] rv = { superBi };
      return rv;
    } catch (IntrospectionException ex) {
      ex.printStackTrace();
      return null;
    }
  }

// STATICS
  // Static Cache for Class instances referenced in this BeanInfo.
  static Class componentClassCache = null; // cache variable
  /**
   * Both caches are filled on first use and then shared by all instances.
   */
  static Class editorClassCache = null; // cache variable

  // turns a ClassNotFoundException into a NoClassDefFoundError
  static Class classForName(String className) {
    try {
      Class rv = Class.forName(className); // possible exception here
      return rv;
    } catch (ClassNotFoundException ex) {
        // An unchecked Error is needed because this runs from a field initializer, where a checked
        // exception cannot be thrown; initCause keeps the original exception.
        throw (NoClassDefFoundError)(new NoClassDefFoundError()).
                initCause(ex);
    }
  }
}
