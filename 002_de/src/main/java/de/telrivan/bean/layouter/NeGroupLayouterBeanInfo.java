/*
 * Supplies JavaBeans metadata for NeGroupLayouter: two property descriptors, icons chosen by kind,
 * and the superclass's bean info as additional info. The bean class is resolved by name on first
 * construction and cached in a static field for later instances. Introspection failures print a
 * stack trace and return null.
 */
package de.telrivan.bean.layouter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo informing the GUI builder about special properties and icons of
 * NeGroupLayouter.
 */
public class NeGroupLayouterBeanInfo extends SimpleBeanInfo {

  /**
   * Reuses the static cache when set; otherwise classForName resolves it, raising
   * NoClassDefFoundError if the class is absent.
   */
  Class beanClass = (beanClassCache == null ? (beanClassCache = classForName("de.telrivan.bean.layouter.NeGroupLayouter")) : beanClassCache);

  String icon16Name = "NeLayouter16.gif";

  String icon32Name = "NeLayouter32.gif";

  String monoIcon16Name;

  String monoIcon32Name;

  public NeGroupLayouterBeanInfo() {
    super();
  }

  static Class beanClassCache;

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // A null setter name makes noOfGroupingLevels read-only, while rowAxis is read-write.
      PropertyDescriptor pd1 = new PropertyDescriptor("noOfGroupingLevels",
          beanClass, "getNoOfGroupingLevels", null);
      PropertyDescriptor pd2 = new PropertyDescriptor("rowAxis", beanClass,
          "getRowAxis", "setRowAxis");

      return new PropertyDescriptor[] { pd1, pd2 };
    }
    catch (IntrospectionException ex) {
      ex.printStackTrace();

    }
    return null;

  }

  public Image getIcon(int iconKind) {
    switch (iconKind) {
    case BeanInfo.ICON_COLOR_16x16:
      return icon16Name != null ? loadImage(icon16Name) : null;

    case BeanInfo.ICON_COLOR_32x32:
      return icon32Name != null ? loadImage(icon32Name) : null;

    // The mono names start null here, so these kinds return null unless a name is assigned.
    case BeanInfo.ICON_MONO_16x16:
      return monoIcon16Name != null ? loadImage(monoIcon16Name) : null;

    case BeanInfo.ICON_MONO_32x32:
      return monoIcon32Name != null ? loadImage(monoIcon32Name) : null;
    }
    // Any unknown icon kind also yields null.
    return null;
  }

  /**
   * @return Returns supplied additional bean info, if any.
   */
  public BeanInfo[] getAdditionalBeanInfo() {

    Class superC = beanClass.getSuperclass();
    try {
      BeanInfo bi = Introspector.getBeanInfo(superC);
      return new BeanInfo[] { bi };
    }
    catch (IntrospectionException ex) {
      ex.printStackTrace();

    }
    return null;
  }

  
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      // Rethrows as an Error with the checked exception as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
  }
}
