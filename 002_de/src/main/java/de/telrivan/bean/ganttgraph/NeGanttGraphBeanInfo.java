/*
 * Describes the NeGanttGraph bean to builder tools through the JavaBeans introspection API. The
 * bean class is resolved by name once and cached in a static field. Each PropertyDescriptor binds
 * a property name to explicitly named accessor methods of that class, and a property with no write
 * method is read-only. Two properties get custom editor classes, which are loaded lazily the same
 * way. getIcon maps the standard icon kinds to image resources, and getAdditionalBeanInfo adds the
 * superclass's introspected info so that inherited features are merged in.
 */
package de.telrivan.bean.ganttgraph;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *  the BeanInfo for <code>NeGanttGraph</code>
 */

public class NeGanttGraphBeanInfo extends SimpleBeanInfo {
/**
 * The value comes from the static cache, so the class is looked up by name only once: the first
 * instance stores it in beanClassCache and later instances reuse it. A missing class surfaces as
 * NoClassDefFoundError from classForName while the BeanInfo itself is being created, before any
 * descriptor is built.
 */
Class beanClass = beanClassCache == null ?
	(beanClassCache = classForName("de.telrivan.bean.ganttgraph.NeGanttGraph")) : beanClassCache;

    //-------------------------------------------------------------------

    String icon16File = "NeGanttGraph16.gif";
    /**
     * Both names are resolved by SimpleBeanInfo.loadImage relative to this class, so the images
     * are looked up next to it in the same package.
     */
    String icon32File = "NeGanttGraph32.gif";
    /**
     * The monochrome names have no initializer, so they stay null and getIcon answers null for
     * both mono kinds unless they are assigned.
     */
    String monoIcon16File ;
    String monoIcon32File ;

    //-------------------------------------------------------------------

    /**
     * get the PropertyDescriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors() {

// All descriptors are built inside one try block. PropertyDescriptor looks up the named read and
// write methods on beanClass when it is constructed and throws IntrospectionException if one is
// missing, so a single unmatched name discards every descriptor.
try {

// Because the accessor names are given explicitly, they need not follow the get/is pattern. This
// descriptor sets no display name, so tools fall back to the property name.
PropertyDescriptor _appData = new PropertyDescriptor("appData", 
	beanClass, "getAppData", "setAppData");

// A null write-method name makes the property read-only, and the read method is called by its bare
// name rather than with a get prefix.
PropertyDescriptor _xNodeEntitySetName = new PropertyDescriptor("nodeEntitySetName", 
	beanClass, "nodeEntitySetName", null);
_xNodeEntitySetName.setDisplayName("nodeEntitySetName");
_xNodeEntitySetName.setShortDescription("nodeEntitySetName");

PropertyDescriptor _xGroupEntitySetName = new PropertyDescriptor("groupEntitySetName", 
	beanClass, "groupEntitySetName", null);
_xGroupEntitySetName.setDisplayName("groupEntitySetName");
_xGroupEntitySetName.setShortDescription("groupEntitySetName");

PropertyDescriptor _xRowIDAttribute = new PropertyDescriptor("yPosAttributeName",
	beanClass, "yPosAttributeName" , null);
_xRowIDAttribute.setDisplayName("yPosAttributeName");
_xRowIDAttribute.setShortDescription("yPosAttributeName");

PropertyDescriptor _nodeEntitySet = new PropertyDescriptor("nodeEntitySet", 
	beanClass, "nodeEntitySet", null);
_nodeEntitySet.setDisplayName("nodeEntitySet");
_nodeEntitySet.setShortDescription("nodeEntitySet");

// extentWD and lengthWD expose only getters, so tools can show them but not edit them.
PropertyDescriptor _extentWD = new PropertyDescriptor("extentWD", 
	beanClass, "getExtentWD", null);
_extentWD.setDisplayName("extentWD");
_extentWD.setShortDescription("extentWD");

PropertyDescriptor _lengthWD = new PropertyDescriptor("lengthWD", 
	beanClass, "getLengthWD", null);
_lengthWD.setDisplayName("lengthWD");
_lengthWD.setShortDescription("lengthWD");

PropertyDescriptor _xInitialNumberOfRows = new PropertyDescriptor("initialNumberOfRows", 
	beanClass, "getInitialNumberOfRows", "setInitialNumberOfRows");
_xInitialNumberOfRows.setDisplayName("initialNumberOfRows");
_xInitialNumberOfRows.setShortDescription("initialNumberOfRows");

PropertyDescriptor _initialNumberOfNodes = new PropertyDescriptor("initialNumberOfNodes",
	beanClass, "getInitialNumberOfNodes", "setInitialNumberOfNodes");
_initialNumberOfNodes.setDisplayName("initialNumberOfNodes");
_initialNumberOfNodes.setShortDescription("initialNumberOfNodes");

PropertyDescriptor _initialBarLength = new PropertyDescriptor("initialBarLength",
	beanClass, "getInitialBarLength", "setInitialBarLength");
_initialBarLength.setDisplayName("initialBarLength");
_initialBarLength.setShortDescription("initialBarLength");

PropertyDescriptor _nodeMarkStyle = new PropertyDescriptor("nodeMarkStyle", 
	beanClass, "getNodeMarkStyle", "setNodeMarkStyle");
// Sets a custom editor class instead of the default one chosen by property type. The class is
// resolved on the first call and kept in the static markStyleEditorClass, so later calls skip the
// lookup.
_nodeMarkStyle.setPropertyEditorClass((markStyleEditorClass == null ?
	(markStyleEditorClass = classForName("de.telrivan.common.beansupport.NeMarkStyleEditor")) : markStyleEditorClass));
_nodeMarkStyle.setDisplayName("nodeMarkStyle");
_nodeMarkStyle.setShortDescription("nodeMarkStyle");

PropertyDescriptor _defaultMarkStyle = new PropertyDescriptor("defaultMarkStyle", 
  	beanClass, "getDefaultMarkStyle", "setDefaultMarkStyle");
// The default mark style gets its own editor class, cached in its own static field in the same
// lazy way.
_defaultMarkStyle.setPropertyEditorClass((defaultMarkStyleEditorClass == null ?
    (defaultMarkStyleEditorClass = classForName("de.telrivan.common.beansupport.NeDefaultMarkStyleEditor")) : defaultMarkStyleEditorClass));
_defaultMarkStyle.setDisplayName("defaultMarkStyle");
_defaultMarkStyle.setShortDescription("defaultMarkStyle");

PropertyDescriptor _horLineGrids = new PropertyDescriptor("horLineGrids", 
	beanClass, "getHorLineGrids", null);
_horLineGrids.setDisplayName("horLineGrids");
_horLineGrids.setShortDescription("horLineGrids");


PropertyDescriptor _defaultCalPro = new PropertyDescriptor("defaultCalendarProfile", 
	beanClass, "getDefaultCalendarProfile", "setDefaultCalendarProfile");
_defaultCalPro.setDisplayName("defaultCalendarProfile");
_defaultCalPro.setShortDescription("defaultCalendarProfile");

PropertyDescriptor _displayCalPro = new PropertyDescriptor("displayCalendarProfile", 
	beanClass, "getDisplayCalendarProfile", "setDisplayCalendarProfile");
_displayCalPro.setDisplayName("displayCalendarProfile");
_displayCalPro.setShortDescription("displayCalendarProfile");

PropertyDescriptor _calendarGrid = new PropertyDescriptor("calendarGrid", 
	beanClass, "getCalendarGrid", "setCalendarGrid");
_calendarGrid.setDisplayName("calendarGrid");
_calendarGrid.setShortDescription("calendarGrid");

PropertyDescriptor _defaultGroupCalPro = new PropertyDescriptor("defaultGroupCalendarProfile", 
	beanClass, "getDefaultGroupCalendarProfile", "setDefaultGroupCalendarProfile");
_defaultGroupCalPro.setDisplayName("defaultGroupCalendarProfile");
_defaultGroupCalPro.setShortDescription("defaultGroupCalendarProfile");

PropertyDescriptor _xCalProBy = new PropertyDescriptor("calendarProfileBy", 
	beanClass, "getCalendarProfileBy", "setCalendarProfileBy");
_xCalProBy.setDisplayName("calendarProfileBy");
_xCalProBy.setShortDescription("calendarProfileBy");

PropertyDescriptor _xGroupCalProBy = new PropertyDescriptor("groupCalendarProfileBy", 
	beanClass, "getGroupCalendarProfileBy", "setGroupCalendarProfileBy");
_xGroupCalProBy.setDisplayName("groupCalendarProfileBy");
_xGroupCalProBy.setShortDescription("dgroupCalendarProfileBy");


PropertyDescriptor _xInteractionMode = new PropertyDescriptor("interactionMode", 
	beanClass, "getInteractionMode", "setInteractionMode");
_xInteractionMode.setDisplayName("interactionMode");
_xInteractionMode.setShortDescription("interactionMode");

PropertyDescriptor _xDropEnabled = new PropertyDescriptor("dropEnabled", 
	beanClass, "getDropEnabled", "setDropEnabled");
_xDropEnabled.setDisplayName("dropEnabled");
_xDropEnabled.setShortDescription("dropEnabled");

PropertyDescriptor _xDragEnabled = new PropertyDescriptor("dragEnabled", 
    beanClass, "getDragEnabled", "setDragEnabled");
_xDragEnabled.setDisplayName("dragEnabled");
_xDragEnabled.setShortDescription("dragEnabled");

// The getter uses the is prefix; the explicit-name constructor accepts it as long as a method of
// exactly that name exists.
PropertyDescriptor _oneNodePerRowAllowed = new PropertyDescriptor("oneNodePerRowAllowed", 
	beanClass, "isOneNodePerRowAllowed", "setOneNodePerRowAllowed");
_oneNodePerRowAllowed.setDisplayName("oneNodePerRowAllowed");
_oneNodePerRowAllowed.setShortDescription("oneNodePerRowAllowed");

PropertyDescriptor _autoScroll = new PropertyDescriptor("autoScroll", 
    beanClass, "isautoScroll", "setautoScroll");
_autoScroll.setDisplayName("autoScroll");
_autoScroll.setShortDescription("autoScroll");

PropertyDescriptor _xPhantomStyle = new PropertyDescriptor("phantomStyle", beanClass, 
	"getPhantomStyle", "setPhantomStyle");
_xPhantomStyle.setDisplayName("phantomStyle");
_xPhantomStyle.setShortDescription("phantomStyle");

// Only properties placed in this array are described for beanClass itself; inherited ones arrive
// through getAdditionalBeanInfo.
PropertyDescriptor res[] = new PropertyDescriptor[] { _appData, _xNodeEntitySetName,
	_xGroupEntitySetName, _xRowIDAttribute, _extentWD, _lengthWD, _xInitialNumberOfRows,
	_initialNumberOfNodes, _initialBarLength, _nodeMarkStyle, _defaultMarkStyle, _horLineGrids, _defaultCalPro,
    	_displayCalPro, _calendarGrid, _defaultGroupCalPro, _xCalProBy, _xGroupCalProBy, _xInteractionMode,
	_xDropEnabled, _xDragEnabled, _oneNodePerRowAllowed, _autoScroll, _xPhantomStyle};

return res;

} catch (IntrospectionException e) {
    // Returning null tells the Introspector to fall back to reflection-based property discovery,
    // so one failed descriptor does not stop the bean from being introspected.
    e.printStackTrace();
    return null;
}

} // getPropertyDescriptors()

    //-------------------------------------------------------------------

    /**
     * get the bean icons
     */
    public java.awt.Image getIcon(int iconType) {

        // Each of the four BeanInfo icon constants maps to one file field. A null field or an
        // unknown icon type yields null, and so does loadImage when the resource cannot be read;
        // tools treat null as having no icon.
        switch(iconType) {
          case BeanInfo.ICON_COLOR_16x16:
            return icon16File != null ? loadImage(icon16File) : null;
          case BeanInfo.ICON_COLOR_32x32:
            return icon32File != null ? loadImage(icon32File) : null;
          case BeanInfo.ICON_MONO_16x16:
            return monoIcon16File != null ? loadImage(monoIcon16File) : null;
          case BeanInfo.ICON_MONO_32x32:
            return monoIcon32File != null ? loadImage(monoIcon32File) : null;
          default:
            return null;
        }

    } // getIcon()

    //-------------------------------------------------------------------

    /**
     * get the BeanInfo for Superclass
     */
   public BeanInfo[] getAdditionalBeanInfo() {
   
   // The direct superclass is introspected as a whole, including any BeanInfo of its own, and
   // handed back so that its features are merged with the descriptors above.
   Class superclass = beanClass.getSuperclass();
   BeanInfo superBeanInfo;

        try {

            superBeanInfo = Introspector.getBeanInfo(superclass);

        } catch (IntrospectionException IntrEx) {
          // On failure null is returned, which stands for no additional BeanInfo.
          IntrEx.printStackTrace();
          return null;
        }

        return new BeanInfo [] {superBeanInfo};

   } // getAdditionalBeanInfo()

    //-------------------------------------------------------------------
    // the editors

    static Class markStyleEditorClass;
    /**
     * Both editor-class caches are static, so the first getPropertyDescriptors call fills them and
     * all instances share them.
     */
    static Class defaultMarkStyleEditorClass;

    //-------------------------------------------------------------------
    // helper routines

    static Class beanClassCache;

    /**
     * Wraps a ClassNotFoundException in NoClassDefFoundError, with the original as cause. Callers
     * therefore need no checked-exception handling, and a missing class escapes the
     * IntrospectionException handlers as an Error.
     */
    static Class classForName(String name) {

        try {
            return Class.forName(name);
        } catch(ClassNotFoundException ClsNotEx) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ClsNotEx); }

    } // classForName()

    //-------------------------------------------------------------------

}
