/*
 * Converts Java values into org.w3c.dom Elements for XML persistence, using static methods that
 * take the target Document, which creates every node. automaticToElement picks a writer by runtime
 * type, and objects implementing the persistence interfaces go through toElement, which hands off
 * to the object's own DOM conversion. Scalar writers put the value as text and mark it with a Type
 * attribute, formatted by NePTools or NePEnumTypes. Arrays, lists, iterators and maps produce a
 * parent element with a Class attribute and one child per entry, and each map pair becomes a
 * wrapper holding Key and Value children written recursively through automaticToElement. Every
 * loop reads the static NePValueMap.controlFlag once on entry and stops after its first pass when
 * that value is non-zero.
 */
package de.telrivan.common.persistence;

import de.telrivan.common.intface.NeICurveStyle;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeIPersistable;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIPersistenceProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class converts Java objects into XML document elements.
 */
public class NePObjectToElement {

  static GregorianCalendar calendar = new GregorianCalendar();

  /** Converts a persistable object to an element; other objects get an element holding a warning. */
  public static Element toElement(String elementName, Object o, Document document) {
      
    if (o instanceof NeIPersistable) {
      return ((NeIPersistable)o).getPersistableProperties().getProperties().toDOMElement(elementName,document);
    } else if (o instanceof NeIPersistence) {
      return ((NeIPersistence)o).toDOMElement(elementName,document);
    } else if (o instanceof NeIPersistenceProperties) {
      return ((NeIPersistenceProperties)o).getProperties().toDOMElement(elementName,document);
    } else {
      // A null argument matches none of the instanceof tests and reaches o.getClass(), which
      // throws NullPointerException, so callers must screen out null first, as automaticToElement
      // and arrayElement do.
      Element element = document.createElement(elementName);
      // The fallback element records the fully qualified class name and a Warning child but none
      // of the object's state.
      element.setAttribute("Class",o.getClass().getName());
      element.appendChild(stringEl("Warning","Does not implement NeIPersistence",document));
      return element;
    }
  }

  /** Write a java object to a DOM element. <p>
        Uses NeIPersistence where implemented,
        otherwise handles the standard types automatically;
        returns null for any other type, e.g. RenderingHints, Stroke, Composite, Paint,... */
  public static Element automaticToElement(String elementName, Object o, Document document) {
    // null is written as a bare element with no attributes or text, so it still occupies its named
    // slot.
    if (o == null) return nullEl(elementName,document);
    Class c = o.getClass();
    // Dispatch compares the exact simple class name (DateFormat and Iterator match by type), so a
    // subclass such as LinkedHashMap does not
    // match HashMap and falls through to null. For HashMap, Iterator and TreeMap the child name is
    // the element name minus its last character, e.g. "Items" gives "Item", so the element name
    // must not be empty.
    String className = c.getSimpleName();

    //persistent
    if (NeIPersistence.class.isAssignableFrom(c)) return toElement(elementName, o, document);

    //non persistent
    if (className.equals("Boolean") || className.equals("boolean")) return booleanEl(elementName,(Boolean)o,document);
    else if (className.equals("Class")) return classEl(elementName,(Class)o,document);
    else if (className.equals("Color")) return colorEl(elementName,(Color)o,document);
    else if (className.equals("Date")) return dateEl(elementName,((Date)o).getTime(),document);
    else if (o instanceof DateFormat) return dateFormatEl(elementName,(DateFormat)o,document);
    else if (className.equals("Double") || className.equals("double")) return doubleEl(elementName,(Double)o,document);
    else if (className.equals("double[]")) return doubleArrayEl(elementName,elementName,(double[])o,document);
    else if (className.equals("Font")) return fontEl(elementName,(Font)o,document);
    else if (className.equals("HashMap")) return hashMapEl(elementName,elementName.substring(0,elementName.length()-1),(HashMap)o,document);
    else if (className.equals("Integer") || className.equals("int")) return intEl(elementName,(Integer)o,document);
    else if (className.equals("int[]")) return intArrayEl(elementName,elementName,(int[])o,document);
    else if (o instanceof Iterator) return iterEl(elementName,elementName.substring(0,elementName.length()-1),(Iterator)o,document);
    else if (className.equals("Long") || className.equals("long")) return longEl(elementName,(Long)o,document);
    else if (className.equals("NeICurveStyle[]")) return arrayElement(elementName,elementName,NeICurveStyle.class.getSimpleName(),(NeICurveStyle[])o,document);
    else if (className.equals("NeILabel[]")) return arrayElement(elementName,elementName,NeILabel.class.getSimpleName(),(NeILabel[])o,document);
    else if (className.equals("String")) return stringEl(elementName,(String)o,document);
    else if (className.equals("String[]")) return stringArrayEl(elementName,elementName,(String[])o,document);
    else if (className.equals("TreeMap")) return treeMapEl(elementName,elementName.substring(0,elementName.length()-1),(TreeMap)o,document);
    
    // Any type not matched above, including subclasses of the listed collection classes, yields
    // null instead of an element.
    return null;
  }

  /** Write an object array; a null entry becomes an empty element, so each entry keeps its place */
  public static Element arrayElement(String parentElementName,
                                     String elementName,
                                     String className,
                                     Object[] array,
                                     Document doc) {
    // The flag is copied before the loop, so changes made during the recursive writes of entries
    // do not affect this loop. With a zero flag every entry is written, and an empty array gives
    // an element carrying only the Class attribute.
    int flag = NePValueMap.controlFlag;
    Element el = doc.createElement(parentElementName);
    // Called from automaticToElement with className "NeICurveStyle", the attribute becomes
    // "NeICurveStyle[]".
    el.setAttribute("Class",className+"[]");
    for (int i=0;i<array.length;i++) {
      // Non-null entries go through toElement, so each must implement one of the persistence
      // interfaces to keep its state. Other entries get the warning element.
      if (array[i] != null)
        el.appendChild(NePObjectToElement.toElement(elementName,array[i],doc));
      else
        el.appendChild(nullEl(elementName,doc));
      if (flag != 0) break;
    }
    return el;
  }

  /** Write a boolean array to xml element */
  public static Element booleanArrayEl(String parentElementName, String elementName, boolean[] array, Document doc) {
    int flag = NePValueMap.controlFlag;
    Element el = doc.createElement(parentElementName);
    el.setAttribute("Class","boolean[]");
    for (int i=0;i<array.length;i++) {
      // Each entry reuses the same child name, so the position among siblings is what identifies
      // the index.
      el.appendChild(booleanEl(elementName,array[i],doc));
      if (flag != 0) break;
    }
    return el;
  }

  /** Write a boolean to xml element */
  public static Element booleanEl(String elementName, boolean b, Document doc) {
    Element el = doc.createElement(elementName);
    el.setAttribute("Type","boolean");
    el.appendChild(doc.createTextNode(NePTools.booleanToString(b)));
    return el;
  }

  /** Save class */
  public static Element classEl(String elementName, Class c, Document doc) {
    Element el = doc.createElement(elementName);
    el.setAttribute("Type","Class");
    // getName gives the fully qualified name, e.g. "java.lang.String" rather than "String".
    el.appendChild(doc.createTextNode(c.getName()));
    return el;
  }

  /** Write a java.awt.Color to an xml page */
  public static Element colorEl(String elementName, Color c, Document doc) {
    // A null name falls back to "Color", which lets callers omit the tag name.
    if (elementName == null) elementName="Color";
    if (c instanceof NeIPersistence) 
      return ((NeIPersistence)c).toDOMElement(elementName,doc);
    if (c instanceof NeIPersistable)
      return ((NeIPersistable)c).getPersistableProperties().getProperties().toDOMElement(elementName,doc);

    Element el = doc.createElement(elementName);
    el.setAttribute("Type","Color");
    el.appendChild(doc.createTextNode(NePTools.colorToString(c)));
    return el;
  }

  /** Write a java.awt.Color array to an xml object */
  public static Element colorArrayEl(String parentElementName, String elementName, java.awt.Color[] array, Document doc) {
    int flag = NePValueMap.controlFlag;
    Element el = doc.createElement(parentElementName);
    el.setAttribute("Class","Color[]");
    for (int i=0;i<array.length;i++) {
      el.appendChild(colorEl(elementName,array[i],doc));
      if (flag != 0) break;
    }
    return el;
  }

  /** Write a java.util.Date to an xml element */
  public static Element dateEl(String elementName, long l, Document doc) {
    Element el = doc.createElement(elementName);
    el.setAttribute("Type","Date");
    // Any negative millisecond value, i.e. an instant before 1970-01-01 UTC such as -1, is treated
    // as "not set". While controlFlag is zero, the placeholder text is the element's only content.
    if (l < 0) {
      el.appendChild(doc.createTextNode("DATE_NOT_SET"));
      if (NePValueMap.controlFlag == 0) return el;
    }
    // A new formatter per call means no formatter state is shared between calls or threads. The US
    // locale fixes the text of the zone name, and the zone itself is the JVM default, e.g. 0 in a
    // UTC default zone gives "1970-01-01 00:00:00.000 UTC".
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z",new Locale("en","US"));
    StringBuffer dateAsString = new StringBuffer();
    // format appends into the given buffer and returns that same buffer; FieldPosition(0) is only
    // required by this overload.
    dateAsString=simpleDateFormat.format(new Date(l),dateAsString,new FieldPosition(0));
    el.appendChild(doc.createTextNode(dateAsString.toString()));
    return el;
  }

  /** Write a java.util.Date to an xml element */
  public static Element dateDEl(String elementName, long l, Document doc) {
    Element el = doc.createElement(elementName);
    // The output matches dateEl apart from the Type attribute "DateD", which is what lets a reader
    // tell the two apart.
    el.setAttribute("Type","DateD");
    if (l < 0) {
      el.appendChild(doc.createTextNode("DATE_NOT_SET"));
      if (NePValueMap.controlFlag == 0) return el;
    }
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z",new Locale("en","US")); 
    StringBuffer dateAsString = new StringBuffer();
    dateAsString=simpleDateFormat.format(new Date(l),dateAsString,new FieldPosition(0));
    el.appendChild(doc.createTextNode(dateAsString.toString()));
    return el;
  }

  /** Write a java.util.Date array to an xml element */
  public static Element dateArrayEl(String parentElementName, String elementName, long[] array, Document doc) {
    int flag = NePValueMap.controlFlag;
    Element el = doc.createElement(parentElementName);
    el.setAttribute("Class","Date[]");
    for (int i=0;i<array.length;i++) {
      // Dates are passed as epoch milliseconds, so a negative entry writes the not-set
      // placeholder.
      el.appendChild(dateEl(elementName,array[i],doc));
      if (flag != 0) break;
    }
    return el;
  }

  /** Write a java.text.DateFormat to an xml element */
  public static Element dateFormatEl(String elementName, DateFormat d, Document doc) {
    Element el = doc.createElement(elementName);
    el.setAttribute("Class","DateFormat");
    // Only a SimpleDateFormat can be stored as its pattern, e.g. "yyyy-MM-dd", and the Class
    // attribute is overwritten to say so. Any other DateFormat keeps Class "DateFormat" and stores
    // its toString() text.
    if (d instanceof SimpleDateFormat) {
      el.setAttribute("Class","SimpleDateFormat");
      el.appendChild(doc.createTextNode(((SimpleDateFormat)d).toPattern()));
      if (NePValueMap.controlFlag == 0) return el;
    }
    el.appendChild(doc.createTextNode(d.toString()));
    return el;
  }

  /** Write a java.text.DateFormat array to an xml element */
  public static Element dateFormatArrayEl(String parentElementName, String elementName, DateFormat[] array, Document doc) {
    int flag = NePValueMap.controlFlag;
    Element el = doc.createElement(parentElementName);
    el.setAttribute("Class","DateFormat[]");
    for (int i=0;i<array.length;i++) {
      el.appendChild(dateFormatEl(elementName,array[i],doc));
      if (flag != 0) break;
    }
    return el;
  }

  /** Write a java.awt.Dimension to an xml element */
  public static Element dimensionEl(String elementName, Dimension d, Document doc) {
    Element el = doc.createElement(elementName);
    el.setAttribute("Type","Dim");
    // A 640 by 480 dimension is written as "(640,480)".
    el.appendChild(doc.createTextNode("("+d.width+","+d.height+")"));
    return el;
  }

  /** Write a double primitive to an xml element */
  public static Element doubleEl(String elementName, double d, Document doc) {
    Element el = doc.createElement(elementName);
    el.setAttribute("Type","double");
    el.appendChild(doc.createTextNode(NePTools.doubleToString(d)));
    return el;
  }

  /** Write a double array to xml document */
  public static Element doubleArrayEl(String parentElementName, String elementName, double[] array, Document doc) {
    int flag = NePValueMap.controlFlag;
    Element el = doc.createElement(parentElementName);
    el.setAttribute("Class","double[]");
    for (int i=0;i<array.length;i++) {
      el.appendChild(doubleEl(elementName,array[i],doc));
      if (flag != 0) break;
    }
    return el;
  }

  /** Write an enum instance to an xmlElement */
  public static Element enumEl(String elementName,int e,String type, Document doc) {
    Element el = doc.createElement(elementName);
    el.setAttribute("Type",type);
    // The text is the name NePEnumTypes maps for this int under the given type, not the raw
    // number.
    el.appendChild(doc.createTextNode(NePEnumTypes.getString(e,type)));
    return el;
  }

  /** Write a float primitive to an xml element */
  public static Element floatEl(String elementName, float d, Document doc) {
    Element el = doc.createElement(elementName);
    el.setAttribute("Type","float");
    // The float is widened to double before formatting, so the text reflects the widened value,
    // e.g. 0.1f widens to 0.10000000149011612.
    el.appendChild(doc.createTextNode(NePTools.doubleToString(d)));
    return el;
  }

  /** Write a float array to an xml page */
  public static Element floatArrayEl(String parentElementName, String elementName, float[] array, Document doc) {
    int flag = NePValueMap.controlFlag;
    Element el = doc.createElement(parentElementName);
    el.setAttribute("Class","float[]");
    for (int i=0;i<array.length;i++) {
      el.appendChild(floatEl(elementName,array[i],doc));
      if (flag != 0) break;
    }
    return el;
  }

  /** Save a Java font */
  public static Element fontEl(String elementName,java.awt.Font f, Document doc) {
      
     // A null name falls back to "Font".
     if (elementName == null) elementName="Font";
     Element el = doc.createElement(elementName);
     el.setAttribute("Class","Font");
     // The font is written as three children, Name, Style and Size. Style goes through enumEl
     // under type "FontStyle", and Size goes through intEl, which applies its own enum check to
     // the name "Size".
     el.appendChild(stringEl("Name",f.getName(),doc));
     el.appendChild(enumEl("Style",f.getStyle(),"FontStyle",doc));
     el.appendChild(intEl("Size",f.getSize(),doc));
     return el;
  }

  /** Write an int primitive to an xml document */
  public static Element intEl(String elementName, int i, Document doc) {
    // check whether this number refers to a specific enum type
    if (NePEnumTypes.isEnumProperty(elementName)) {
      // The choice depends on the element name alone, so the same int can be written as enum text
      // under one name and as a plain number under another.
      return enumEl(elementName,i,NePEnumTypes.getEnumType(elementName),doc);
    } else {
      Element el = doc.createElement(elementName);
      el.setAttribute("Type","int");
      el.appendChild(doc.createTextNode(NePTools.intToString(i)));
      return el;
    }
  }

  /** Write Integer array to xml document */
  public static Element intArrayEl(String parentElementName, String elementName, int[] array, Document doc) {
    int flag = NePValueMap.controlFlag;
    Element el = doc.createElement(parentElementName);
    el.setAttribute("Class","int[]");
    for (int i=0;i<array.length;i++) {
      el.appendChild(intEl(elementName,array[i],doc));
      if (flag != 0) break;
    }
    return el;
  }

  /** Write Iterator to xml document */
  public static Element iterEl(String parentElementName,String elementName,Iterator it,Document doc) {
    // The iterator is consumed and cannot be rewound afterwards. Elements that do not implement
    // NeIPersistence are skipped without any output, and with a non-zero flag the loop stops after
    // the first element visited, even if that one was skipped.
    int flag = NePValueMap.controlFlag;
    Element el = doc.createElement(parentElementName);
    el.setAttribute("Class","Iterator");
    Object o;
    while(it.hasNext()) {
      o = it.next();
      if (o instanceof NeIPersistence) {
        el.appendChild(toElement(elementName,(NeIPersistence)o,doc));
      }
      if (flag != 0) break;
    }
    return el;
  }

  /** Add the hashmap to the xml tree */
  public static Element hashMapEl(String parentElementName,String elementName,HashMap hashMap,Document doc) {
    int flag = NePValueMap.controlFlag;
    Element el = doc.createElement(parentElementName);
    el.setAttribute("Class","HashMap");
    // HashMap iteration order is unspecified, so the order of the pair elements may differ between
    // runs for the same content.
    Iterator it = hashMap.keySet().iterator();
    Object o;
    Object o2;
    NePElement hashElement;
    while (it.hasNext()) {
      o = it.next();
      // Every pair is wrapped in its own element with Class "HashMapElement".
      hashElement = new NePElement("HashMapElement",elementName,doc);
      hashElement.setClass("HashMapElement");
      // Keys and values go through automaticToElement, so nested maps, arrays and persistable
      // objects are written recursively, and null keys or values become empty Key or Value
      // elements.
      hashElement.getElement().appendChild(NePObjectToElement.automaticToElement("Key",o,doc));
      o2 = hashMap.get(o);
      hashElement.getElement().appendChild(NePObjectToElement.automaticToElement("Value",o2,doc));
      el.appendChild(hashElement.getElement());
      if (flag != 0) break;
    }
    return el;
  }

  /** Add the treemap to the xml tree */
  public static Element treeMapEl(String parentElementName,String elementName,TreeMap treeMap,Document doc) {
    int flag = NePValueMap.controlFlag;
  
    // When a TreeMap is itself a map value, automaticToElement passes "Value" minus its last
    // letter, i.e. "Valu". This line replaces that derived name with "ValueElement".
    if (parentElementName.equals("Value")) elementName="ValueElement";
    
    Element el = doc.createElement(parentElementName);
    el.setAttribute("Class","TreeMap");
    // TreeMap iterates keys in ascending order of its comparator, so the pair elements come out
    // sorted and repeat across runs.
    Iterator it = treeMap.keySet().iterator();
    Object o;
    Object o2;
    NePElement treeElement;
    while (it.hasNext()) {
      o = it.next();
      treeElement = new NePElement("TreeMapElement",elementName,doc);
      treeElement.setClass("TreeMapElement");
      treeElement.getElement().appendChild(NePObjectToElement.automaticToElement("Key",o,doc));
      o2 = treeMap.get(o);
      treeElement.getElement().appendChild(NePObjectToElement.automaticToElement("Value",o2,doc));
      el.appendChild(treeElement.getElement());
      if (flag != 0) break;
    }
    return el;
  }

  /** Save List to xml document */
  public static Element listEl(String parentElementName,String elementName,List list,Document doc) {
    int flag = NePValueMap.controlFlag;
  
    // Only LinkedList and ArrayList are written, and each records its concrete class so a reader
    // can recreate the same kind. Any other List returns null.
    if (list instanceof LinkedList) {
      Element el = doc.createElement(parentElementName);
      el.setAttribute("Class","LinkedList");
      for (Iterator j = list.iterator(); j.hasNext();) {
        // Entries go through toElement, not automaticToElement, so plain values such as Strings
        // become warning elements. A null entry throws, because toElement calls getClass on it.
        el.appendChild(toElement(elementName,j.next(),doc));
        if (flag != 0) break;
      }
      return el;
    } else if (list instanceof ArrayList) {
      Element el = doc.createElement(parentElementName);
      el.setAttribute("Class","ArrayList");
      for (Iterator j = list.iterator(); j.hasNext();) {
        el.appendChild(toElement(elementName,j.next(),doc));
        if (flag != 0) break;
      }
      return el;
    }
    return null;
  }

  /** Write a long primitive to an xml document. */
  public static Element longEl(String elementName, long i, Document doc) {
    Element el = doc.createElement(elementName);
    el.setAttribute("Type","long");
    el.appendChild(doc.createTextNode(NePTools.longToString(i)));
    return el;
  }

  /** Write Long array to xml document */
  public static Element longArrayEl(String parentElementName, String elementName, long[] array, Document doc) {
    int flag = NePValueMap.controlFlag;
    Element el = doc.createElement(parentElementName);
    el.setAttribute("Class","long[]");
    for (int i=0;i<array.length;i++) {
      el.appendChild(longEl(elementName,array[i],doc));
      if (flag != 0) break;
    }
    return el;
  }

  /** Write null to xml document */
  public static Element nullEl(String elementName, Document doc) {
    // The empty element carries no Type or Class attribute, and that absence is what marks a null.
    return doc.createElement(elementName);
  }

  /** Write a Point to xml document */
  public static Element pointEl(String elementName, Point p, Document doc) {
    Element el = doc.createElement(elementName);
    el.setAttribute("Type","Point");
    el.appendChild(doc.createTextNode("("+p.x+","+p.y+")"));
    return el;
  }

  /** Add a string to the xml tree */
  public static Element stringEl(String elementName, String s, Document doc) {
    Element el = doc.createElement(elementName);
    // Strings carry no Type attribute; the text node holds the string unchanged, and the DOM
    // serializer handles escaping.
    el.appendChild(doc.createTextNode(s));
    return el;
  }

  /** Write String array to xml document */
  public static Element stringArrayEl(String parentElementName, String elementName, String[] array, Document doc) {
    int flag = NePValueMap.controlFlag;
    Element el = doc.createElement(parentElementName);
    el.setAttribute("Class","String[]");
    for (int i=0;i<array.length;i++) {
      // Every entry becomes a child of the same name, in array order.
      el.appendChild(stringEl(elementName,array[i],doc));
      if (flag != 0) break;
    }
    return el;
  }


}
