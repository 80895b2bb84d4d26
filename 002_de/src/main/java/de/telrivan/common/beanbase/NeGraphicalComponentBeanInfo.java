/*
 * Describes the properties of NeGraphicalComponent for bean introspection. getPropertyDescriptors
 * names each property with its getter and setter, marks which are bound, constrained or expert,
 * and gives the two scroll bar visibility properties custom editors. getAdditionalBeanInfo adds
 * the introspected info of the bean class's superclass, so inherited properties are reported
 * alongside these. getIcon maps the four standard icon kinds to image names, which start as null
 * and so give no icon.
 */
package de.telrivan.common.beanbase;

import de.telrivan.common.beansupport.NeShowHorScrollBarEditor;
import de.telrivan.common.beansupport.NeShowVerScrollBarEditor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for NeGraphicalComponent bean.
 *
 */
public class NeGraphicalComponentBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor and the superclass lookup are taken from this class.
   */
  Class beanClass = NeGraphicalComponent.class;
  /**
   * Resource names for the 16x16 and 32x32 color icons and the 16x16 and 32x32 mono icons, in that
   * order; a null name makes getIcon return null for that kind.
   */
  String icon1Name = null, icon2Name = null, icon3Name = null, icon4Name = null;

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // PropertyDescriptor looks up the named getter and setter by reflection; if either is
      // missing or their types disagree it throws IntrospectionException, and the whole method
      // returns null.
      PropertyDescriptor _dragScrollingEnabled = new PropertyDescriptor("dragScrollingEnabled", beanClass, "getDragScrollingEnabled", "setDragScrollingEnabled");
      _dragScrollingEnabled.setBound(true);
      // Constrained means the setter may veto a change with PropertyVetoException; bound means
      // property change events are fired after a change.
      _dragScrollingEnabled.setConstrained(true);
      PropertyDescriptor _drawOption = new PropertyDescriptor("drawOption", beanClass, "getDrawOption", "setDrawOption");
      PropertyDescriptor _DVWDRatio = new PropertyDescriptor("DVWDRatio", beanClass, "getDVWDRatio", "setDVWDRatio");
      _DVWDRatio.setBound(true);
      _DVWDRatio.setConstrained(true);
      PropertyDescriptor _horScrollBusName = new PropertyDescriptor("horScrollBusName", beanClass, "getHorScrollBusName", "setHorScrollBusName");
      _horScrollBusName.setBound(true);
      _horScrollBusName.setConstrained(true);
      PropertyDescriptor _showHorScrollBar = new PropertyDescriptor("showHorScrollBar", beanClass, "getShowHorScrollBar", "setShowHorScrollBar");
      _showHorScrollBar.setPropertyEditorClass(NeShowHorScrollBarEditor.class);
      _showHorScrollBar.setBound(true);
      _showHorScrollBar.setConstrained(true);
      PropertyDescriptor _showVerScrollBar = new PropertyDescriptor("showVerScrollBar", beanClass, "getShowVerScrollBar", "setShowVerScrollBar");
      _showVerScrollBar.setPropertyEditorClass(NeShowVerScrollBarEditor.class);
      _showVerScrollBar.setBound(true);
      _showVerScrollBar.setConstrained(true);
      PropertyDescriptor _verScrollBusName = new PropertyDescriptor("verScrollBusName", beanClass, "getVerScrollBusName", "setVerScrollBusName");
      _verScrollBusName.setBound(true);
      _verScrollBusName.setConstrained(true);
      PropertyDescriptor _zoomFactor = new PropertyDescriptor("zoomFactor", beanClass, "getZoomFactor", "setZoomFactor");
      _zoomFactor.setBound(true);
      _zoomFactor.setConstrained(true);


      PropertyDescriptor _backgroundPaint = new PropertyDescriptor("backgroundPaint", beanClass, "getBackgroundPaint", "setBackgroundPaint");
			_backgroundPaint.setBound(true);
			_backgroundPaint.setConstrained(true);
      PropertyDescriptor _fastScrollEnabled = new PropertyDescriptor("fastScrollEnabled", beanClass, "getFastScrollEnabled", "setFastScrollEnabled");
			_fastScrollEnabled.setBound(true);
			_fastScrollEnabled.setConstrained(true);
      // A null setter name makes these four properties read-only.
      PropertyDescriptor _heightWD = new PropertyDescriptor("heightWD", beanClass, "getHeightWD", null);
      PropertyDescriptor _widthWD = new PropertyDescriptor("widthWD", beanClass, "getWidthWD", null);
      PropertyDescriptor _sizeWD = new PropertyDescriptor("sizeWD", beanClass, "getSizeWD", null);
			PropertyDescriptor _totalSize = new PropertyDescriptor("totalSize", beanClass, "getTotalSize", null);

			PropertyDescriptor _printArea = new PropertyDescriptor("printArea", beanClass, "getPrintArea", "setPrintArea");
			// Boolean properties use is-prefixed getters, named explicitly here.
			PropertyDescriptor _antialias = new PropertyDescriptor("antialias", beanClass, "isAntialias", "setAntialias");
      _antialias.setBound(true);
			PropertyDescriptor _antialiasText = new PropertyDescriptor("antialiasText", beanClass, "isAntialiasText", "setAntialiasText");
      _antialiasText.setBound(true);
			PropertyDescriptor _antialiasSymbols = new PropertyDescriptor("antialiasSymbols", beanClass, "isAntialiasSymbols", "setAntialiasSymbols");
			_antialiasSymbols.setBound(true);
			PropertyDescriptor _popupEnabled = new PropertyDescriptor("popupEnabled", beanClass, "isPopupEnabled", "setPopupEnabled");
			_popupEnabled.setBound(true);
			PropertyDescriptor _id = new PropertyDescriptor("id", beanClass, "getId", "setId");
			_id.setBound(true);
			PropertyDescriptor _innerBorder = new PropertyDescriptor("innerBorder", beanClass, "getInnerBorder", "setInnerBorder");
			_innerBorder.setBound(true);
			PropertyDescriptor _timeQuantum = new PropertyDescriptor("timeQuantum", beanClass, "getTimeQuantum", "setTimeQuantum");
			_timeQuantum.setBound(true);
			PropertyDescriptor _heightDynamic = new PropertyDescriptor("heightDynamic", beanClass, "isHeightDynamic", "setHeightDynamic");
			_heightDynamic.setBound(true);
			// Builder tools usually hide expert properties unless an expert view is asked for.
			_heightDynamic.setExpert(true);
			PropertyDescriptor _widthDynamic = new PropertyDescriptor("widthDynamic", beanClass, "isWidthDynamic", "setWidthDynamic");
			_widthDynamic.setBound(true);
			_widthDynamic.setExpert(true);
			// Only descriptors placed in this array are exposed, so a descriptor created above
			// must also be added here.
			PropertyDescriptor[] pds = new PropertyDescriptor[] {
  		        _id, _antialias, _antialiasSymbols, _antialiasText,
				_backgroundPaint, _dragScrollingEnabled, _drawOption, _DVWDRatio, _fastScrollEnabled, _heightWD,
				_heightDynamic,	_horScrollBusName,_innerBorder, _timeQuantum, _popupEnabled, _printArea,
				_showHorScrollBar, _showVerScrollBar, _sizeWD, _totalSize, _verScrollBusName, _widthWD,
				_widthDynamic, _zoomFactor
            };
      return pds;
    }
    catch (IntrospectionException e) {
      // One bad descriptor discards all of them: the trace is printed and null returned, which
      // Introspector treats as having no explicit descriptors.
      e.printStackTrace();
      return null;
    }
  }
  public Image getIcon(int iconType) {
    switch (iconType) {
      case BeanInfo.ICON_COLOR_16x16:
				// loadImage, from SimpleBeanInfo, loads the named resource relative to this class.
				return (icon1Name != null ? loadImage(icon1Name) : null);
      case BeanInfo.ICON_COLOR_32x32:
				return (icon2Name != null ? loadImage(icon2Name) : null);
      case BeanInfo.ICON_MONO_16x16:
				return (icon3Name != null ? loadImage(icon3Name) : null);
      case BeanInfo.ICON_MONO_32x32:
				return (icon4Name != null ? loadImage(icon4Name) : null);
    }
    // Unknown icon kinds also yield null.
    return null;
  }
	public BeanInfo[] getAdditionalBeanInfo() {
  	// The superclass of NeGraphicalComponent is introspected, not that of this BeanInfo class.
  	Class superClass = beanClass.getSuperclass();
    try {
		  // This may in turn use a BeanInfo class for that superclass if one exists.
		  BeanInfo beanInfo = Introspector.getBeanInfo(superClass);
		  BeanInfo beanInfos[] = { beanInfo };
    	return beanInfos;
    	}
    catch (IntrospectionException e) {
      e.printStackTrace();
      return null;
      }
    }

}
