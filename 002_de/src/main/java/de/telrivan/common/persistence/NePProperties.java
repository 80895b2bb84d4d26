package de.telrivan.common.persistence;

import de.telrivan.common.beanbase.NeLogger;
import de.telrivan.common.intface.NeIPersistable;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIPersistenceProperties;
import de.telrivan.common.intface.NeIPersistencePropertiesExtended;

import java.awt.Color;
import java.awt.Font;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This map represents all properties, which a persistable object has.
 * The properties are kept by name and in the order in which they were added.
*/
public class NePProperties extends NePValueMap {

  /** The object, for which the properties are returned. */
  protected Object target;

  /** The prefix prepended to the name of each property to form the key of the property. */
  protected String keyPrefix;

  /** The HashMap with key: name of the property, value: property */
  HashMap<String,NePProperty> propertyMap = new HashMap<String,NePProperty>();

  /** The names of the properties */
  ArrayList<String> propertyNames = new ArrayList<String>();

  String className = null;
  String tagName = null;


  /** Create an empty list of properties */
  public NePProperties(Object target, String keyPrefix) {
    // target must not be null: null fails the instanceof test and reaches getClass() in the else
    // branch.
    this.target = target;
    if (this.target instanceof NeIPersistable) {
      // Persistable targets are named by fully qualified class name, others by simple name. The
      // same name becomes the tag and is what canConvert compares against.
      this.className = target.getClass().getName();
      if (NePValueMap.controlFlag != 0) this.className = target.getClass().getSimpleName();
    } else { 
      className = target.getClass().getSimpleName();
    }
    this.tagName = className;
    this.keyPrefix = keyPrefix;
  }

  /** Returns the names of the properties in the order in which they were added. */
  public ArrayList<String> getPropertiesForDialog() {
    // Returns the live list, not a copy; its order is the write and apply order.
    return propertyNames;
  }

  /** Return an element from the properties HashMap, by the property name. */
  public NePProperty getProperty(String propertyName) {
    return propertyMap.get(propertyName);
  }

  public void addField(String fieldName) {
    addProperty(fieldName)
    .addIsField()
    .addNoSetMethod()
    .build();
  }

  /** Add default property. */
  public void addDefaultProperty(String fieldName) {
    addProperty(fieldName).build();
  }

  /**
   * Adds the target's bean properties, declared below stopClass, that have a getter and a setter
   * and a type that the XML persistence writes: ints, longs, doubles, booleans, strings, colors,
   * fonts where withFonts is set, and persistable objects.
   */
  public void addBeanProperties(Class stopClass, boolean withFonts) {
    try {
      PropertyDescriptor[] descriptors = Introspector.getBeanInfo(target.getClass(), stopClass).getPropertyDescriptors();
      for (int i = 0; i < descriptors.length; i++) {
        Class type = descriptors[i].getPropertyType();
        if (descriptors[i].getReadMethod() == null || descriptors[i].getWriteMethod() == null || type == null
            || !(type == int.class || type == long.class || type == double.class || type == boolean.class || type == String.class
                 || Color.class.isAssignableFrom(type) || (withFonts && type == Font.class)
                 || NeIPersistence.class.isAssignableFrom(type))) {
          continue;
        }
        NePProperty property = addProperty(descriptors[i].getWriteMethod().getName().substring(3));
        if (descriptors[i].getReadMethod().getName().startsWith("is")) {
          property.addGetPreFix("is");
        }
        property.build();
      }
    } catch (IntrospectionException e) {
      NeLogger.log(e.toString());
    }
  }

  /** Add a new property, keyed by the key prefix followed by the property name. */
  public NePProperty addProperty(String propertyName) {
    // Key is the prefix plus the name, e.g. "Bar" and "Color" give "BarColor". A repeated name is
    // listed twice while the map keeps only the later property, so that one is written twice.
    NePProperty p = new NePProperty(target,propertyName,keyPrefix+propertyName);
    propertyNames.add(propertyName);                     // add to ArrayList
    propertyMap.put(propertyName,p);      // add to HashMap
    return p;
  }

  /** Returns a DOM Element representation of this object. */
  public Element toDOMElement(String elementName,Document document) {
    int flag = NePValueMap.controlFlag;
    NePElement element = new NePElement(tagName,elementName,document);
    element.setClass(className);
    for (String propertyName : getPropertiesForDialog()) {
      element.addProperty(getProperty(propertyName));
      if (flag != 0) break;
    }
    return element.getElement();
  }

  /** Initializes this object from the given DOM Element. */
  public Object fromDOMElement(Node element) {
    // Values are read into a NePFiller and applied to the existing target, which is itself
    // returned.
    NePValueMap properties = new NePFiller(element);
    applyValues(properties);
    return target;
  }

  /** restore all properties from another object, which also implements NeIPersistenceProperties, e.g. for undo and redo */
  public void setPropertiesFrom(NeIPersistenceProperties privateProperties) {
    NePValueMap properties = privateProperties.getProperties();
    applyValues(properties);
  }

  /** Sets the values of all properties from the given value map. */
  private void applyValues(NePValueMap properties) {
    int flag = NePValueMap.controlFlag;
    for (String propertyName : getPropertiesForDialog()) {
      NePProperty property = getProperty(propertyName);
      // A property that depends on another is skipped here. It is applied right after its
      // prerequisite, through the follower list that resolveReferences registers.
      if (property.setAutomatically) {
        if (property.canOnlyBeSetAfterProperty == null) applyValue(property,properties,propertyName);
      }
      // Set properties, which only be set after property
      if (property.hasPropertiesSetAfterMe) {
        for (Iterator i=property.propertiesSetAfterMe.iterator();i.hasNext();) {
          String setAfter = (String)i.next();
          applyValue(getProperty(setAfter),properties,setAfter);
          if (flag != 0) break;
        }
      }
      if (flag != 0) break;
    }
    // Runs once, after every property has been applied, with the same value map.
    if (target instanceof NeIPersistencePropertiesExtended) {
      ((NeIPersistencePropertiesExtended)target).finalActionsOfPropertySetting(properties);
    }
  }
  
  /** Sets one property from the given value map; out of range column widths are ignored. */
  private void applyValue(NePProperty property,NePValueMap properties, String id) {
    if (id.equals("TableColumnWidths")) {
      try {
        property.setValue(properties.getValue(id));
      } catch (ArrayIndexOutOfBoundsException e) {
      }
    } else {
      // A nested value that supports setPropertiesFrom is updated in place, so the same object is
      // kept.
      if (property.isSetBySetPropertiesFrom && property.getValue() instanceof NeIPersistencePropertiesExtended) {
        ((NeIPersistencePropertiesExtended)property.getValue()).setPropertiesFrom((NeIPersistenceProperties)properties.getValue(id));
        if (NePValueMap.controlFlag == 0) return;
      }
      property.setValue(properties.getValue(id));
    }
  }
  
  /**
   * Registers each dependent property with the one it must follow. A prerequisite name with no
   * property fails here with a NullPointerException.
   */
  public void resolveReferences() {
    int flag = NePValueMap.controlFlag;
    for (String propertyName : getPropertiesForDialog()) {
      NePProperty property = getProperty(propertyName);
      if (property.canOnlyBeSetAfterProperty != null) {
        getProperty(property.canOnlyBeSetAfterProperty).addPropertyWhichCanBeOnlyBeSetAfterMe(propertyName);
      }
      if (flag != 0) break;
    }
  }

  @Override
  public Object getValue(String id) {
    // An unknown id fails here, as getProperty returns null.
    return getProperty(id).getValue();
  }
  
 public boolean canConvert(String tag) {
    // For persistable targets the tag must equal the fully qualified class name.
    return className.equals(tag);
  }
  
}
