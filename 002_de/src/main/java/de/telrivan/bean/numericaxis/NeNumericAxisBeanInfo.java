/*
 * JavaBeans descriptor for NeNumericAxis. It lists no properties of its own and offers colour
 * icons only. It adds the superclass's bean info so that inherited properties stay visible to
 * introspection.
 */
package de.telrivan.bean.numericaxis;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NeNumericAxisBeanInfo extends SimpleBeanInfo
{
    /**
     * The first instance resolves NeNumericAxis into the static cache, and later instances take it
     * from there.
     */
    Class beanClass = (cachedClass == null)?
    (cachedClass = classForName("de.telrivan.bean.numericaxis.NeNumericAxis")) : cachedClass;
    String iconColor16x16Filename = "NeNumericAxis16.gif";
    String iconColor32x32Filename = "NeNumericAxis32.gif";
    /**
     * Both mono names are null, so mono icon requests return null.
     */
    String iconMono16x16Filename  = null;
    String iconMono32x32Filename  = null;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // An empty array, unlike null, keeps the Introspector from reflecting over the class for
        // properties.
        return new PropertyDescriptor[0];
    }

    public Image getIcon(int iconKind)
    {
         Image image = null;
         // Images are loaded as resources relative to this class; unknown icon kinds return null.
         switch (iconKind) {
            case ICON_COLOR_16x16:
                if (iconColor16x16Filename != null)
                    image = loadImage(iconColor16x16Filename);
                break;

            case ICON_COLOR_32x32:
                if (iconColor32x32Filename != null)
                    image = loadImage(iconColor32x32Filename);
                break;

            case ICON_MONO_16x16:
                if (iconMono16x16Filename != null)
                    image = loadImage(iconMono16x16Filename);
                break;

            case ICON_MONO_32x32:
                if (iconMono32x32Filename != null)
                    image = loadImage(iconMono32x32Filename);
                break;

         }
         return image;
    }

    public BeanInfo[] getAdditionalBeanInfo()
    {
        // The superclass's bean info supplies the inherited properties. If its introspection
        // fails, the stack trace is printed and null is returned.
        Class superclass = beanClass.getSuperclass();
        try
        {
            BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
            return new BeanInfo[] { superBeanInfo };
        }
        catch (IntrospectionException ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    // cache for Class
    static Class cachedClass;

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            // Rethrows as an unchecked error with the original exception as cause, because this
            // runs from a field initialiser.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
