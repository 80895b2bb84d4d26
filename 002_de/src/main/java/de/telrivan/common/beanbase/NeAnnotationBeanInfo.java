/*
 * Describes NeAnnotation to the JavaBeans Introspector. It loads the bean class by name once into
 * a static cache and exposes four of its properties by getter and setter name. It offers icons
 * from optional path fields and adds the superclass's BeanInfo, so inherited properties are still
 * found.
 */
package de.telrivan.common.beanbase;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NeAnnotationBeanInfo extends SimpleBeanInfo {

	/**
	 * The first instance loads the class into the static beanClassCache. Later instances reuse
	 * that class instead of loading it by name again.
	 */
	Class beanClass = NeAnnotationBeanInfo.beanClassCache == null ? (NeAnnotationBeanInfo.beanClassCache = NeAnnotationBeanInfo
			.loadClass("de.telrivan.common.beanbase.NeAnnotation"))
			: NeAnnotationBeanInfo.beanClassCache;

	String iconPath1 = null;

	String iconPath2 = null;

	String iconPath3 = null;

	String iconPath4 = null;

	static Class beanClassCache;

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor alignment = new PropertyDescriptor("alignment",
					beanClass, "getAlignment", "setAlignment");
			PropertyDescriptor dataFieldIDs = new PropertyDescriptor(
					"dataFieldIDs", beanClass, "getDataFieldIDs",
					"setDataFieldIDs");
			PropertyDescriptor font = new PropertyDescriptor("font", beanClass,
					"getFont", "setFont");
			PropertyDescriptor formatString = new PropertyDescriptor(
					"formatString", beanClass, "getFormatString",
					"setFormatString");
			// Only these four properties are listed here. Inherited ones come in through
			// getAdditionalBeanInfo.
			PropertyDescriptor[] props = { alignment, dataFieldIDs, font,
					formatString };
			return props;
		}
		catch (IntrospectionException ex) {
			ex.printStackTrace();
			// If a getter or setter named above does not exist on the class, this returns null.
			return null;
		}
	}

	/**
	 * Returns null when the matching path field is null or when iconKind is not one of the four
	 * ICON_* constants.
	 */
	public java.awt.Image getIcon(int iconKind) {
		switch (iconKind) {
			case ICON_COLOR_16x16:
				return iconPath1 != null ? loadImage(iconPath1) : null;
			case ICON_COLOR_32x32:
				return iconPath2 != null ? loadImage(iconPath2) : null;
			case ICON_MONO_16x16:
				return iconPath3 != null ? loadImage(iconPath3) : null;
			case ICON_MONO_32x32:
				return iconPath4 != null ? loadImage(iconPath4) : null;
		}
		return null;
	}

	public BeanInfo[] getAdditionalBeanInfo() {
		Class superClass = beanClass.getSuperclass();
		try {
			BeanInfo superBeanInfo = Introspector.getBeanInfo(superClass);
			BeanInfo[] result = { superBeanInfo };
			return result;
		}
		catch (IntrospectionException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	static Class loadClass(String classname) {
		try {
			return Class.forName(classname);
		}
		catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error that keeps the original exception as its
			// cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
