/*
 * Describes the NeScale bean to the JavaBeans Introspector. getPropertyDescriptors lists its eight
 * properties, marks startValue and endValue as bound and constrained with a shared date property
 * editor, and leaves five of them read-only. getAdditionalBeanInfo adds the superclass's bean info
 * so inherited properties are still found. Class objects are looked up by name once and kept in
 * static fields shared by every instance.
 */
package de.telrivan.common.beanbase;

public class NeScaleBeanInfo extends java.beans.SimpleBeanInfo {

    /**
     * After the first lookup every instance reuses the static neScaleClass; a missing class makes
     * construction fail with NoClassDefFoundError.
     */
    Class beanClass = neScaleClass != null ? neScaleClass : (neScaleClass = classForName("de.telrivan.common.beanbase.NeScale"));
    String iconName1 = null;
    String iconName2 = null;
    String iconName3 = null;
    String iconName4 = null;
    /**
     *
     * get bean property descriptors
     *
     * @return -
     */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        try {
            java.beans.PropertyDescriptor numericAxis = new java.beans.PropertyDescriptor("numericAxis",beanClass,"getNumericAxis","setNumericAxis");
            java.beans.PropertyDescriptor endValue = new java.beans.PropertyDescriptor("endValue",beanClass,"getEndValue","setEndValue");
            
            endValue.setDisplayName("EndValue");
            endValue.setShortDescription("EndValue");
            endValue.setBound(true);
            endValue.setConstrained(true);
            endValue.setPropertyEditorClass(datePropertyEditorClass != null ? datePropertyEditorClass : (datePropertyEditorClass = classForName("de.telrivan.common.beansupport.NeDatePropertyEditor")));            
            // Passing null as the write method name makes this property read-only; the same holds
            // for heightWD, lengthWD, totalSize and widthWD.
            java.beans.PropertyDescriptor extentWD = new java.beans.PropertyDescriptor("extentWD",beanClass,"getExtentWD",null);
            java.beans.PropertyDescriptor heightWD = new java.beans.PropertyDescriptor("heightWD",beanClass,"getHeightWD",null);
            java.beans.PropertyDescriptor lengthWD = new java.beans.PropertyDescriptor("lengthWD",beanClass,"getLengthWD",null);
            java.beans.PropertyDescriptor startValueout = new java.beans.PropertyDescriptor("startValue",beanClass,"getStartValue","setStartValue");
            startValueout.setDisplayName("StartValue");           
            startValueout.setShortDescription("StartValue");
            startValueout.setBound(true);
            startValueout.setConstrained(true);            
            startValueout.setPropertyEditorClass(datePropertyEditorClass != null ? datePropertyEditorClass : (datePropertyEditorClass = classForName("de.telrivan.common.beansupport.NeDatePropertyEditor")));            
            java.beans.PropertyDescriptor totalSize = new java.beans.PropertyDescriptor("totalSize",beanClass,"getTotalSize",null);
            java.beans.PropertyDescriptor widthWD = new java.beans.PropertyDescriptor("widthWD",beanClass,"getWidthWD",null);
            return new java.beans.PropertyDescriptor[]{numericAxis,endValue,extentWD,heightWD,lengthWD,startValueout,totalSize,widthWD,};
        }
        catch(java.beans.IntrospectionException exception) {
            // Any descriptor whose getter or setter name does not resolve lands here, and
            // returning null tells the Introspector to fall back to reflection.
            exception.printStackTrace();
            return null;
        }
    }

    /**
		   *
		   * get icon
		   *
		   * @param 		iconType (int)
		   *
		   **/
    public java.awt.Image getIcon(int iconType) {
        // Cases 1 to 4 match the BeanInfo constants for 16x16 color, 32x32 color, 16x16 mono and
        // 32x32 mono icons; the result is null unless that type's icon name is set.
        switch(iconType)
        {
        case 1 :
            return iconName1 != null ? loadImage(iconName1) : null;
        case 2 :
            return iconName2 != null ? loadImage(iconName2) : null;
        case 3 :
            return iconName3 != null ? loadImage(iconName3) : null;
        case 4 :
            return iconName4 != null ? loadImage(iconName4) : null;
        }
        return null;
    }

    /**
		   *
		   * get additional bean info
		   *
		   * @return	-
		   *
		   **/
    public java.beans.BeanInfo[] getAdditionalBeanInfo() {
        // Introspects NeScale's superclass so its properties merge with the ones declared here.
        Class superclass = beanClass.getSuperclass();
        try {
            java.beans.BeanInfo beaninfo = java.beans.Introspector.getBeanInfo(superclass);
            return new java.beans.BeanInfo[]{beaninfo, };
        } catch(java.beans.IntrospectionException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    static Class neScaleClass;

    static Class datePropertyEditorClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            // Rethrows as an unchecked error with the original exception as its cause, so the
            // field initializers can call this without a try block.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
