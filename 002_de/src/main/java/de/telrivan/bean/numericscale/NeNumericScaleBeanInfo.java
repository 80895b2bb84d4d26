/*
 * Describes the NeNumericScale bean to builder tools. getPropertyDescriptors ties sixteen
 * properties to their getter and setter names and attaches custom editors for tick position and
 * tick text alignment. getIcon turns a BeanInfo icon kind into an image file name loaded next to
 * this class. getAdditionalBeanInfo chains in the superclass BeanInfo so inherited properties also
 * appear. Every class lookup goes through classForName, so a missing class fails as an Error
 * rather than a checked exception.
 */
package de.telrivan.bean.numericscale;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for NeNumericScale. Handles the following properties:
 * <b>numericAxis, endValue, extentWD, unitsBetweenMajorTicks, subdivisions, heightWD, lengthWD,
 * startValue, tickPosition, tickTextAlignment, totalSize, scaleResolution, backgroundColor,
 * scaleFont, scaleCaption, widthWD</b>.
 */
public class NeNumericScaleBeanInfo extends SimpleBeanInfo {

  /**
   * Resolved when each instance is created; if the bean class cannot be found, constructing this
   * BeanInfo throws NoClassDefFoundError.
   */
  Class <?> beanClass = classForName("de.telrivan.bean.numericscale.NeNumericScale");
  /**
   * The file names are resolved by SimpleBeanInfo.loadImage as resources relative to this class.
   */
  String icon16FileName = "NeNumericScale16.gif";
  String icon32FileName = "NeNumericScale32.gif";
  /**
   * The mono names stay null, so getIcon returns null for both mono kinds.
   */
  String monoIcon16FileName;
  String monoIcon32FileName;

  // possible editors
  static Class <?> tickPositionEditorClass;
  /**
   * Static caches filled on the first getPropertyDescriptors call and then shared by all
   * instances.
   */
  static Class <?> tickTextAlignmentEditorClass;

  /**
   * Gibt die Property-Deskriptoren zurueck.
   * 
   * @return Die Property-Deskriptoren.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Each PropertyDescriptor constructor checks that the named accessors exist on beanClass. A
    // single mismatch throws IntrospectionException, and then no descriptor at all is returned.
    try {
			// Only the accessors are given here, so numericAxis keeps the default display name and
			// flags: not bound and not constrained.
			PropertyDescriptor numericAxis = new PropertyDescriptor("numericAxis", beanClass,
      			"getNumericAxis", "setNumericAxis");
    	PropertyDescriptor startValue = new PropertyDescriptor("startValue", beanClass,
      	"getStartValue", "setStartValue");
    	startValue.setDisplayName("StartValue");
    	startValue.setShortDescription("StartValue");
    	// Bound tells tools to expect PropertyChange events, and constrained tells them the setter
    	// may veto a value.
    	startValue.setBound(true);
    	startValue.setConstrained(true);
    	PropertyDescriptor tickPosition = new PropertyDescriptor("tickPosition", beanClass,
        "getTickPosition", "setTickPosition");
    	tickPosition.setDisplayName("tickPosition");
    	tickPosition.setShortDescription("tickPosition");
    	tickPosition.setBound(true);
    	tickPosition.setConstrained(true);
    	// The editor class is looked up only while the cache is null; the assignment inside the
    	// ternary stores it for later calls.
    	tickPosition.setPropertyEditorClass(tickPositionEditorClass ==
        null ? (tickPositionEditorClass = classForName("de.telrivan.common.beansupport.NumScaleTickPositionEditor")) : tickPositionEditorClass);
    	PropertyDescriptor tickTextAlignment = new PropertyDescriptor("tickTextAlignment", beanClass,
        "getTickTextAlignment", "setTickTextAlignment");
    	tickTextAlignment.setDisplayName("tickTextAlignment");
    	tickTextAlignment.setShortDescription("tickTextAlignment");
    	tickTextAlignment.setBound(true);
    	tickTextAlignment.setConstrained(true);
    	tickTextAlignment.setPropertyEditorClass(tickTextAlignmentEditorClass ==
        null ? (tickTextAlignmentEditorClass = classForName("de.telrivan.common.beansupport.NumScaleTickTextAlignmentEditor")) : tickTextAlignmentEditorClass);
    	PropertyDescriptor endValue = new PropertyDescriptor("endValue", beanClass,
      	"getEndValue", "setEndValue");
    	endValue.setDisplayName("EndValue");
    	endValue.setShortDescription("EndValue");
    	endValue.setBound(true);
    	endValue.setConstrained(true);
    	PropertyDescriptor unitsBetweenMajorTicks = new PropertyDescriptor("unitsBetweenMajorTicks", beanClass,
        "getUnitsBetweenMajorTicks", "setUnitsBetweenMajorTicks");
    	unitsBetweenMajorTicks.setDisplayName("unitsBetweenMajorTicks");
    	unitsBetweenMajorTicks.setShortDescription("unitsBetweenMajorTicks");
    	unitsBetweenMajorTicks.setBound(true);
    	unitsBetweenMajorTicks.setConstrained(true);
    	PropertyDescriptor subdivisions = new PropertyDescriptor("subdivisions", beanClass,
        "getSubdivisions", "setSubdivisions");
    	subdivisions.setDisplayName("subdivisions");
    	subdivisions.setShortDescription("subdivisions");
    	subdivisions.setBound(true);
    	subdivisions.setConstrained(true);
    	// A null write method makes extentWD read-only, and the same holds for heightWD, lengthWD,
    	// totalSize and widthWD.
    	PropertyDescriptor extentWD = new PropertyDescriptor("extentWD", beanClass,
      	"getExtentWD", null);
    	PropertyDescriptor heightWD = new PropertyDescriptor("heightWD", beanClass,
        "getHeightWD", null);
    	PropertyDescriptor lengthWD = new PropertyDescriptor("lengthWD", beanClass,
        "getLengthWD", null);
    	PropertyDescriptor totalSize = new PropertyDescriptor("totalSize", beanClass,
      	"getTotalSize", null);
    	PropertyDescriptor scaleResolution = new PropertyDescriptor("scaleResolution", beanClass,
        "getScaleResolution", "setScaleResolution");
    	scaleResolution.setDisplayName("scaleResolution");
    	scaleResolution.setShortDescription("scaleResolution");
    	scaleResolution.setBound(true);
    	scaleResolution.setConstrained(true);
    	PropertyDescriptor backgroundColor = new PropertyDescriptor("backgroundColor", beanClass,
        "getBackgroundColor", "setBackgroundColor");
    	backgroundColor.setDisplayName("backgroundColor");
    	backgroundColor.setShortDescription("backgroundColor");
    	backgroundColor.setBound(true);
    	backgroundColor.setConstrained(true);
    	PropertyDescriptor scaleFont = new PropertyDescriptor("scaleFont", beanClass,
        "getScaleFont", "setScaleFont");
    	scaleFont.setDisplayName("scaleFont");
    	scaleFont.setShortDescription("scaleFont");
    	scaleFont.setBound(true);
    	scaleFont.setConstrained(true);
    	PropertyDescriptor scaleCaption = new PropertyDescriptor("scaleCaption", beanClass,
        "getScaleCaption", "setScaleCaption");
    	scaleCaption.setDisplayName("scaleCaption");
    	scaleCaption.setShortDescription("scaleCaption");
    	scaleCaption.setBound(true);
    	scaleCaption.setConstrained(true);
    	PropertyDescriptor widthWD = new PropertyDescriptor("widthWD", beanClass,
      	"getWidthWD", null);
	    // The array order is not the order of construction; it matches the list in the class
	    // comment.
	    return new PropertyDescriptor[]{numericAxis, endValue, extentWD,
        unitsBetweenMajorTicks, subdivisions, heightWD, lengthWD, startValue,
        tickPosition, tickTextAlignment, totalSize,
        scaleResolution, backgroundColor, scaleFont, scaleCaption, widthWD};
    } catch (IntrospectionException exc) {
      exc.printStackTrace();
      // Under the BeanInfo contract, returning null makes the Introspector fall back to
      // discovering properties by reflection.
      return null;
    }
  }

	/**
	 * Gets an icon.
	 * @param iconKind Either: BeanInfo.ICON_COLOR_16x16 or BeanInfo.ICON_COLOR_32x32
	 * or BeanInfo.ICON_MONO_16x16 or BeanInfo.ICON_MONO_32x32 .
	 * @return Image Icon or <b>null</b> if no icon is defined.
	 */
  public Image getIcon(int iconKind) {
  // Unknown kinds and kinds whose file name is null both yield null.
  switch(iconKind) {
    case BeanInfo.ICON_COLOR_16x16: return icon16FileName != null ? loadImage(icon16FileName) : null;
    case BeanInfo.ICON_COLOR_32x32: return icon32FileName != null ? loadImage(icon32FileName) : null;
    case BeanInfo.ICON_MONO_16x16: return monoIcon16FileName != null ? loadImage(monoIcon16FileName) : null;
    case BeanInfo.ICON_MONO_32x32: return monoIcon32FileName != null ? loadImage(monoIcon32FileName) : null;
    default: return null;
  }
  }

	/**
   * Returns an array of BeanInfo objects for the superclasses of this Bean.
	 * @return Array with one entry (the BeanInfo of the bean's superclass) or null if an exception occurs.
   */
  public BeanInfo[] getAdditionalBeanInfo() {
    // Chaining the superclass BeanInfo lets inherited properties appear next to the explicit
    // descriptors.
    Class <?> superclass = beanClass.getSuperclass();
    try {
      BeanInfo superclassBeanInfo = Introspector.getBeanInfo(superclass);
      BeanInfo chain[] = { superclassBeanInfo };
      return chain;
    }
    catch( IntrospectionException exc ) {
      exc.printStackTrace();
      // On failure no additional BeanInfo is supplied.
      return null;
    }
  }

  static Class <?> classForName(String name) {
	try {
	  return Class.forName(name);
	}
	catch(ClassNotFoundException e) {
	  // Wraps the checked exception in an Error that keeps the cause, so this method can be used
	  // in field initializers without a try block.
	  throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
  }
}
