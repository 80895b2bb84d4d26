/*
 * Supplies JavaBeans introspection data for the NeXYGraph bean. It provides a bean descriptor that
 * pairs the bean with its customizer, sixteen property descriptors with display names, short
 * descriptions and editor classes, and the superclass's BeanInfo as additional info. Each class is
 * resolved by name through classForName the first time it is needed and cached in a static field,
 * which later calls and instances reuse. A class that cannot be found surfaces as
 * NoClassDefFoundError.
 */
package de.telrivan.bean.histogram;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorManager;
import java.beans.SimpleBeanInfo;

public class NeXYGraphBeanInfo extends SimpleBeanInfo {
  /**
   * Per-instance handle on the bean class. The first instance loads it and stores it in the static
   * graphClass, which getBeanDescriptor then reuses instead of loading again.
   */
  Class beanClass = graphClass == null ? ( graphClass = classForName("de.telrivan.bean.histogram.NeXYGraph")) : graphClass;
  static Class graphClass;
  static Class customizerClass;
  static Class editorClass;
  static Class gridEditorClass;
  static Class doubleArrayClass;
  static
  {
  // Passing a null editor class removes any editor registered for double[]. This runs once, when
  // the class is initialised, before any descriptor is built.
  PropertyEditorManager.registerEditor(doubleArrayClass == null ? (doubleArrayClass = classForName("[D")):doubleArrayClass,null);
  }
  
  
  
  public NeXYGraphBeanInfo() {
    
    super();
  }
  public BeanDescriptor getBeanDescriptor() {
   
    // The second argument tells builder tools which Customizer class to open for this bean; both
    // classes are loaded lazily and cached.
    return new BeanDescriptor(graphClass == null ? (graphClass = classForName("de.telrivan.bean.histogram.NeXYGraph")) : graphClass, customizerClass == null ? (customizerClass = classForName("de.telrivan.bean.histogram.NeXYGraphCustomizer")): customizerClass);
  }
  
  /**
   * Builds fresh descriptors on every call. Each PropertyDescriptor constructor looks up its named
   * read and write methods on beanClass, so if any one is absent the trace is printed and null is
   * returned instead of a partial array.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor dateLine = new  PropertyDescriptor("DateLine",beanClass,"isDateLine","setDateLine");
      dateLine.setDisplayName("HistoDateLine");
      dateLine.setShortDescription("dateline");
      // Bound marks the property as firing a PropertyChangeEvent when it changes; expert hides it
      // from a tool's basic property view.
      dateLine.setBound(true);
      dateLine.setExpert(true);

      PropertyDescriptor dateLineDate = new  PropertyDescriptor("DateLineDate",beanClass,"getDateLineDate","setDateLineDate");
      dateLineDate.setDisplayName("HistoDateLine");
      dateLineDate.setShortDescription("position of dateline");
      dateLineDate.setBound(true);
      // Date values get their own editor class, loaded by name once and cached in editorClass.
      dateLineDate.setPropertyEditorClass(editorClass == null ? (editorClass = classForName("de.telrivan.common.beansupport.NeDatePropertyEditor")): editorClass);
      dateLineDate.setExpert(true);


      PropertyDescriptor dateLineColor = new PropertyDescriptor("DateLineColor", beanClass, "getDateLineColor", "setDateLineColor");
      dateLineColor.setDisplayName("HistoDateLine");
      dateLineColor.setShortDescription("linecolor");
      dateLineColor.setBound(true);
      dateLineColor.setExpert(true);

      PropertyDescriptor dateLineType = new PropertyDescriptor("DateLineType", beanClass, "getDateLineType", "setDateLineType");
      dateLineType.setDisplayName("HistoDateLine");
      dateLineType.setShortDescription("linetype");
      dateLineType.setBound(true);
      dateLineType.setExpert(true);

      PropertyDescriptor dateLineTickness = new PropertyDescriptor("DateLineThickness", beanClass, "getDateLineThickness", "setDateLineThickness");
      dateLineTickness.setDisplayName("HistoDateLine");
      dateLineTickness.setShortDescription("linetickness");
      dateLineTickness.setBound(true);
      dateLineTickness.setExpert(true);

      PropertyDescriptor horLineGrid = new PropertyDescriptor("HorLineGrid", beanClass, "isHorLineGrid", "setHorLineGrid");
      horLineGrid.setDisplayName("HistoHorLine");
      horLineGrid.setShortDescription("horisontal Line Grids");
      horLineGrid.setBound(true);
      horLineGrid.setExpert(true);

      PropertyDescriptor horLineInterval = new PropertyDescriptor("HorLineIntervals", beanClass, "getHorLineIntervals", "setHorLineIntervals");
      horLineInterval.setDisplayName("HistoHorInterval");
      horLineInterval.setShortDescription("horisontal Line Interval");
      horLineInterval.setBound(true);
      horLineInterval.setExpert(true);

      PropertyDescriptor horLineType = new PropertyDescriptor("HorLineTypes",beanClass,"getHorLineTypes","setHorLineTypes");
      horLineType.setDisplayName("HistoHorLineTypes");
      horLineType.setShortDescription("horisontal Line Types");
      horLineType.setBound(true);
      horLineType.setExpert(true);

      PropertyDescriptor horLineColor = new PropertyDescriptor("HorLineColors",beanClass,"getHorLineColors","setHorLineColors");
      horLineColor.setDisplayName("HistoHorLineColors");
      horLineColor.setShortDescription("horisontal Line Colors");
      horLineColor.setBound(true);
      horLineColor.setExpert(true);

      // Unlike its neighbours, this descriptor is not marked expert, so tools show it in the basic
      // view, with the grid editor class for picking the grid type.
      PropertyDescriptor vertLineGrid = new PropertyDescriptor("VertLineGrid",beanClass,"getVertLineGrid","setVertLineGrid");
      vertLineGrid.setDisplayName("VerticalLineGrid");
      vertLineGrid.setShortDescription("type of vertical grid for the Gantt graph");
      vertLineGrid.setPropertyEditorClass(gridEditorClass == null ? (gridEditorClass = classForName("de.telrivan.common.beansupport.NeGridEditor")): gridEditorClass);
      vertLineGrid.setBound(true);

      PropertyDescriptor vertLineColor = new PropertyDescriptor("VertLineColor",beanClass,"getVertLineColor","setVertLineColor");
      vertLineColor.setDisplayName("HistoVertLine");
      vertLineColor.setShortDescription("linecolor");
      vertLineColor.setBound(true);
      vertLineColor.setExpert(true);
      
      // The five descriptors from here on set neither bound nor expert.
      PropertyDescriptor curves = new PropertyDescriptor("curves",beanClass,"getCurves","setCurves");
      curves.setDisplayName("curves");
      curves.setShortDescription("curves");
      
      PropertyDescriptor numAxis = new PropertyDescriptor("numericAxis",beanClass,"getNumericAxis","setNumericAxis");
      numAxis.setDisplayName("numericaxis");
      numAxis.setShortDescription("numericaxis");
      
      PropertyDescriptor appData = new PropertyDescriptor("appData",beanClass,"getAppData","setAppData");
      appData.setDisplayName("appdata");
      appData.setShortDescription("appdata");
      
      PropertyDescriptor background = new PropertyDescriptor("background",beanClass,"getBackground","setBackground");
      background.setDisplayName("background");
      background.setShortDescription("background");
      
      PropertyDescriptor nodeEntitySetName = new PropertyDescriptor("nodeEntitySetName",beanClass,"getNodeEntitySetName","setNodeEntitySetName");
      nodeEntitySetName.setDisplayName("nodeEntitySetName");
      nodeEntitySetName.setShortDescription("nodeEntitySetName");

      // Tools see the properties in this array's order, which puts numericAxis after background
      // rather than in declaration order.
      return new  PropertyDescriptor[] {
      dateLine,dateLineDate,dateLineColor,dateLineType,dateLineTickness,horLineGrid,horLineInterval,horLineType,
      horLineColor,vertLineGrid,vertLineColor,curves,appData,background,numAxis, nodeEntitySetName
      };
    }
    
    catch(IntrospectionException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Hands the introspector the superclass's BeanInfo so that inherited properties and features are
   * merged with the ones declared here. An introspection failure prints the trace and returns
   * null.
   */
  public BeanInfo[] getAdditionalBeanInfo()
  {
    Class superClass = beanClass.getSuperclass();
    try
    {
      BeanInfo superInfo = Introspector.getBeanInfo(superClass);
      return new BeanInfo[]{superInfo};
    }
    catch (IntrospectionException e)
    {
     e.printStackTrace();
    }
    return null;
  }
  // Loads a class by name, turning a missing class into a NoClassDefFoundError.
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // initCause returns Throwable, so the cast restores the error type while keeping the
      // ClassNotFoundException as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
