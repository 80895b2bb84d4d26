/*
 * Describes NeTimeAxis to bean tools. It declares no properties of its own, gives color icons from
 * image files next to the class and returns null for mono icons. Everything else is taken from the
 * superclass's BeanInfo, which getAdditionalBeanInfo passes on. The bean class is looked up by
 * name once and kept in a static cache shared by all instances.
 */
package de.telrivan.bean.timeaxis;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for class NeTimeAxis
 */
public class NeTimeAxisBeanInfo extends SimpleBeanInfo {
    /**
     * The first instance loads the class by name; later instances reuse cachedBeanClass.
     */
    Class beanClass = (cachedBeanClass == null ? (cachedBeanClass = loadClass("de.telrivan.bean.timeaxis.NeTimeAxis"))
            : cachedBeanClass);
    String color16FileName = "NeTimeAxis16.gif";
    String color32FileName = "NeTimeAxis32.gif";
    String mono16FileName = null;
    String mono32FileName = null;

    public NeTimeAxisBeanInfo() {
        super();
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // An empty array declares no properties here, so what tools see comes from the additional
        // superclass bean info.
        return new PropertyDescriptor[0];
    }

    public Image getIcon(int iconType) {
        switch (iconType) {
        case BeanInfo.ICON_COLOR_16x16:
            return (color16FileName != null ? loadImage(color16FileName) : null);
        case BeanInfo.ICON_COLOR_32x32:
            return (color32FileName != null ? loadImage(color32FileName) : null);
        case BeanInfo.ICON_MONO_16x16:
            return (mono16FileName != null ? loadImage(mono16FileName) : null);
        case BeanInfo.ICON_MONO_32x32:
            return (mono32FileName != null ? loadImage(mono32FileName) : null);
        }
        return null;
    }

    public BeanInfo[] getAdditionalBeanInfo() {
        BeanInfo beanInfoSet[];
        Class superClass = beanClass.getSuperclass();
        try {
            BeanInfo superBeanInfo = Introspector.getBeanInfo(superClass);
            beanInfoSet = new BeanInfo[1];
            beanInfoSet[0] = superBeanInfo;
            return beanInfoSet;
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
	 * Class cache for bean-class
	 */
    static Class cachedBeanClass;

    /**
	 * Loads the class with the given name.
	 */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes a NoClassDefFoundError with the cause attached, thrown while
            // the instance's fields are initialized.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
