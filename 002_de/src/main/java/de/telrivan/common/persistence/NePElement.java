/*
 * Builds one XML DOM element for a persisted object and fills it with one child element per
 * property. The constructor creates the element through the given document, choosing the
 * overriding tag name when one is supplied. Callers then set the Class and ID attributes and call
 * the addProperty overloads. Each overload hands the conversion of one value to a static
 * NePObjectToElement helper and appends the result, so children appear in the order of the calls.
 * The finished element comes from getElement; the document creates it but does not insert it, so
 * the caller has to append it somewhere.
 */
package de.telrivan.common.persistence;

import de.telrivan.bean.calendar.NeProfile;
import de.telrivan.common.beanbase.NeColorMap;
import de.telrivan.common.beanbase.NeLabelMap;
import de.telrivan.common.beanbase.NePictureMap;
import de.telrivan.common.beanbase.NeRangeMap;
import de.telrivan.common.contentsdefinition.NeContentsDefinition;
import de.telrivan.common.contentsdefinition.NeRowDefinition;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeICurve;
import de.telrivan.common.intface.NeICurveData;
import de.telrivan.common.intface.NeICurveStyle;
import de.telrivan.common.intface.NeIFieldDefinition;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeIGroupValueUpdater;
import de.telrivan.common.intface.NeIHorLineGrids;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeILayerDefinition;
import de.telrivan.common.intface.NeIPicture;
import de.telrivan.common.intface.NeIScheduler;
import de.telrivan.common.intface.NeITable;
import de.telrivan.common.intface.NeITimeSpan;
import de.telrivan.common.intface.NeIValueReference;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NePElement
{
  /**
   * Root node that every addProperty call appends to; it is created once in the constructor and
   * never replaced.
   */
  protected Element element = null;
  /**
   * Owner document passed to every NePObjectToElement helper, so all child nodes belong to the
   * same document as element and can be appended to it directly.
   */
  protected Document document = null;

  /**
   * A non-null overwrittenTag takes precedence over defaultTag: defaultTag "Curve" with
   * overwrittenTag "MainCurve" yields a MainCurve element, while a null override yields Curve.
   * document must not be null, because createElement is called on it before the field is assigned.
   */
  public NePElement(String defaultTag, String overwrittenTag, Document document)
  {
    String elementTag = null;
    if (overwrittenTag != null)
    {
      elementTag = overwrittenTag;
    }
    else
    {
      elementTag = defaultTag;
    }
    element = document.createElement(elementTag);
    this.document = document;
  }

  /**
   * DOM setAttribute overwrites, so calling this twice keeps only the last class name.
   */
  public void setClass(String className)
  {
    element.setAttribute("Class", className);
  }

  /**
   * Stored as the ID attribute on the root element, replacing any earlier value.
   */
  public void setID(String id)
  {
    element.setAttribute("ID", id);
  }

  /**
   * Generic entry point for values wrapped in an NePProperty; a null value adds nothing at all,
   * while any other value goes either to a typed array helper or to the property's own short-path
   * element.
   */
  public void addProperty(NePProperty property)
  {
    // The flag is read once on entry, so every branch of this call makes the same return decision
    // even if the flag changes meanwhile.
    boolean jump = NePValueMap.controlFlag == 0;
    // ignore all properties which are not set
    if (property.getValue() != null)
    {
      // The second name is the property name minus its last character, for example "Values" gives
      // "Value". It is computed before any type test, so an empty name makes substring throw
      // StringIndexOutOfBoundsException even for non-array properties.
      String nameArray = property.getName();
      String namePlural = nameArray.substring(0, nameArray.length() - 1);
      // For an array class, getSimpleName gives the element type followed by "[]", so these string
      // tests select the array branches. Other array types, such as boolean[] or Color[], and all
      // scalar types reach the short-path element at the end.
      if (property.getPropertyClass().getSimpleName().equals("int[]"))
      {
        element.appendChild(NePObjectToElement.intArrayEl(nameArray, namePlural, (int[]) property.getValue(), document));
        // The early returns depend on the NePValueMap.controlFlag check. When they are taken, only the array
        // element is appended for this property.
        if (jump) {return;}
      }
      if (property.getPropertyClass().getSimpleName().equals("double[]"))
      {
        element.appendChild(NePObjectToElement.doubleArrayEl(nameArray, namePlural, (double[]) property.getValue(), document));
        if (jump) {return;}
      }
      if (property.getPropertyClass().getSimpleName().equals("float[]"))
      {
        element.appendChild(NePObjectToElement.floatArrayEl(nameArray, namePlural, (float[]) property.getValue(), document));
        if (jump) {return;}
      }
      if (property.getPropertyClass().getSimpleName().equals("long[]"))
      {
        // When the property's typeHint is "Date", the long values are written as dates instead of plain longs.
        if ("Date".equals(property.typeHint))
        {
          element.appendChild(NePObjectToElement.dateArrayEl(nameArray, namePlural, (long[]) property.getValue(), document));
          if (jump) {return;}
        }
        // Reached directly when the hint is not "Date", and after the date array whenever the date
        // branch does not return.
        element.appendChild(NePObjectToElement.longArrayEl(nameArray, namePlural, (long[]) property.getValue(), document));
        if (jump) {return;}
      }
      if (property.getPropertyClass().getSimpleName().equals("String[]"))
      {
        element.appendChild(NePObjectToElement.stringArrayEl(nameArray, namePlural, (String[]) property.getValue(), document));
        if (jump) {return;}
      }
      // Fallback for scalars and every type not matched above; when an array branch did not
      // return, this element is appended after the array element under the same name.
      element.appendChild(property.getElementWithShortPath(document));
    }
  }

  /**
   * Primitive overloads have no null case, so each call always appends exactly one child.
   */
  public void addProperty(String propertyName, double propertyValue)
  {
    element.appendChild(NePObjectToElement.doubleEl(propertyName, propertyValue, document));
  }

  /**
   * A null array is skipped and leaves no element, while an empty array is still passed on. The
   * second name drops the last character, so "Limits" gives "Limit".
   */
  public void addProperty(String propertyName, double[] propertyValue)
  {
    if (propertyValue != null)
    {
      String namePlural = propertyName.substring(0, propertyName.length() - 1);
      element.appendChild(NePObjectToElement.doubleArrayEl(propertyName, namePlural, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, float propertyValue)
  {
    element.appendChild(NePObjectToElement.floatEl(propertyName, propertyValue, document));
  }

  public void addProperty(String propertyName, float[] propertyValue)
  {
    if (propertyValue != null)
    {
      String namePlural = propertyName.substring(0, propertyName.length() - 1);
      element.appendChild(NePObjectToElement.floatArrayEl(propertyName, namePlural, propertyValue, document));
    }
  }

  /**
   * Object-valued overloads like this one share one pattern: skip null, otherwise let
   * NePObjectToElement.toElement build the subtree under propertyName. The parameter's static type
   * selects the toElement overload at compile time.
   */
  public void addProperty(String propertyName, NeContentsDefinition propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeIPicture propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeICurveData propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  /**
   * Passes the fixed label "NeICurve" to arrayElement together with both names; the curve-style
   * and label array overloads do the same with their own labels.
   */
  public void addProperty(String propertyName, NeICurve[] propertyValues)
  {
    if (propertyValues != null)
    {
      String namePlural = propertyName.substring(0, propertyName.length() - 1);
      element.appendChild(NePObjectToElement.arrayElement(propertyName, namePlural, "NeICurve", propertyValues, document));
    }
  }

  /**
   * Same shape as the curve array overload, with the label "NeICurveStyle".
   */
  public void addProperty(String propertyName, NeICurveStyle[] propertyValues)
  {
    if (propertyValues != null)
    {
      String namePlural = propertyName.substring(0, propertyName.length() - 1);
      element.appendChild(NePObjectToElement.arrayElement(propertyName, namePlural, "NeICurveStyle", propertyValues, document));
    }
  }

  public void addProperty(String propertyName, NeIFilter propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeILayerDefinition propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeProfile propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeIAppData propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeICalendar propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeIFieldDefinition propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeITimeSpan propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeIScheduler propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeIValueReference propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeRowDefinition propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  /**
   * Written through dateFormatEl rather than as a plain string, unlike the NumberFormat overload
   * below.
   */
  public void addProperty(String propertyName, DateFormat propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.dateFormatEl(propertyName, propertyValue, document));
    }
  }

  /**
   * The null check comes before the name is shortened, so a null array never reaches substring.
   */
  public void addProperty(String propertyName, DateFormat[] propertyValue)
  {
    if (propertyValue != null)
    {
      String namePlural = propertyName.substring(0, propertyName.length() - 1);
      element.appendChild(NePObjectToElement.dateFormatArrayEl(propertyName, namePlural, propertyValue, document));
    }
  }

  /**
   * No dedicated helper is used here: the text returned by toString() is stored as a plain string
   * element.
   */
  public void addProperty(String propertyName, NumberFormat propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.stringEl(propertyName, propertyValue.toString(), document));
    }
  }

  public void addProperty(String propertyName, Dimension propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.dimensionEl(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, Color propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.colorEl(propertyName, propertyValue, document));
    }
  }

  /**
   * A null map is skipped, while an empty map is still passed on. key_fix is only forwarded to
   * hashMapEl, and propertyName is used as given, with no character dropped.
   */
  public void addProperty(String propertyName, String key_fix, HashMap hashMap)
  {
    if (hashMap == null)
    {
      return;
    }
    element.appendChild(NePObjectToElement.hashMapEl(propertyName, key_fix, hashMap, document));
  }

  /**
   * A raw List is accepted, so its elements are not type-checked here; listEl receives the list
   * together with the shortened name.
   */
  public void addProperty(String propertyName, List propertyValues)
  {
    if (propertyValues == null)
    {
      return;
    }
    String namePlural = propertyName.substring(0, propertyName.length() - 1);
    element.appendChild(NePObjectToElement.listEl(propertyName, namePlural, propertyValues, document));
  }

  /**
   * A null font is skipped; otherwise fontEl writes it under propertyName.
   */
  public void addProperty(String propertyName, Font propertyValue)
  {
    if (propertyValue == null)
    {
      return;
    }
    element.appendChild(NePObjectToElement.fontEl(propertyName, propertyValue, document));
  }

  public void addProperty(String propertyName, NeIHorLineGrids propertyValue)
  {
    if (propertyValue == null)
    {
      return;
    }
    element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
  }

  /**
   * Unlike the int overload with a type string, this one always writes a plain int element.
   */
  public void addProperty(String propertyName, int propertyValue)
  {
    element.appendChild(NePObjectToElement.intEl(propertyName, propertyValue, document));
  }

  /**
   * A null array returns before the shortened name is built, matching the other array overloads.
   */
  public void addProperty(String propertyName, int[] propertyValue)
  {
    if (propertyValue == null)
    {
      return;
    }
    String namePlural = propertyName.substring(0, propertyName.length() - 1);
    element.appendChild(NePObjectToElement.intArrayEl(propertyName, namePlural, propertyValue, document));
  }

  /**
   * A null iterator is skipped; otherwise iterEl receives it together with the shortened name,
   * derived as for arrays.
   */
  public void addProperty(String propertyName, Iterator propertyValue)
  {
    if (propertyValue != null)
    {
      String namePlural = propertyName.substring(0, propertyName.length() - 1);
      element.appendChild(NePObjectToElement.iterEl(propertyName, namePlural, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, long propertyValue)
  {
    element.appendChild(NePObjectToElement.longEl(propertyName, propertyValue, document));
  }

  /**
   * propertyType must not be null, because equals is called on it. With "Date", a date element is
   * appended, followed by a plain long element of the same name when NePValueMap.controlFlag is
   * nonzero; any other type string yields only the long element.
   */
  public void addProperty(String propertyName, long propertyValue, String propertyType)
  {
    if (propertyType.equals("Date"))
    {
      element.appendChild(NePObjectToElement.dateEl(propertyName, propertyValue, document));
      if (NePValueMap.controlFlag == 0) {return;}
    }
    element.appendChild(NePObjectToElement.longEl(propertyName, propertyValue, document));
  }

  /**
   * The null check runs before propertyType is read, so a null array with a null type returns
   * quietly, while a non-null array with a null type throws NullPointerException.
   */
  public void addProperty(String propertyName, long[] propertyValue, String propertyType)
  {
    if (propertyValue == null)
    {
      return;
    }
    String namePlural = propertyName.substring(0, propertyName.length() - 1);
    if (propertyType.equals("Date"))
    {
      element.appendChild(NePObjectToElement.dateArrayEl(propertyName, namePlural, propertyValue, document));
      if (NePValueMap.controlFlag == 0) {return;}
    }
    element.appendChild(NePObjectToElement.longArrayEl(propertyName, namePlural, propertyValue, document));
  }

  public void addProperty(String propertyName, boolean propertyValue)
  {
    element.appendChild(NePObjectToElement.booleanEl(propertyName, propertyValue, document));
  }

  /**
   * A null array adds nothing; otherwise booleanArrayEl writes it under both names.
   */
  public void addProperty(String propertyName, boolean[] propertyValue)
  {
    if (propertyValue == null)
    {
      return;
    }
    String namePlural = propertyName.substring(0, propertyName.length() - 1);
    element.appendChild(NePObjectToElement.booleanArrayEl(propertyName, namePlural, propertyValue, document));
  }

  /**
   * Overload resolution chooses this method for an int value plus a type string, so
   * addProperty(name, 5, "Date") produces an enum element, not a date; dates go through the long
   * overload.
   */
  public void addProperty(String propertyName, int propertyValue, String propertyType)
  {
    element.appendChild(NePObjectToElement.enumEl(propertyName, propertyValue, propertyType, document));
  }

  /**
   * Only null is skipped; an empty string is still written as an element.
   */
  public void addProperty(String propertyName, String propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.stringEl(propertyName, propertyValue, document));
    }
  }

  /**
   * Unlike most object overloads, this one has no null check and passes the point straight to
   * pointEl.
   */
  public void addProperty(String propertyName, Point propertyValue)
  {
    element.appendChild(NePObjectToElement.pointEl(propertyName, propertyValue, document));
  }

  public void addProperty(String propertyName, NeColorMap propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeIGroupValueUpdater propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeILabel propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  /**
   * Same shape as the curve array overload, with the label "NeILabel".
   */
  public void addProperty(String propertyName, NeILabel[] propertyValues)
  {
    if (propertyValues != null)
    {
      String namePlural = propertyName.substring(0, propertyName.length() - 1);
      element.appendChild(NePObjectToElement.arrayElement(propertyName, namePlural, "NeILabel", propertyValues, document));
    }
  }

  public void addProperty(String propertyName, NeITable propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeLabelMap propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NePictureMap propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  public void addProperty(String propertyName, NeRangeMap propertyValue)
  {
    if (propertyValue != null)
    {
      element.appendChild(NePObjectToElement.toElement(propertyName, propertyValue, document));
    }
  }

  /**
   * A null array adds nothing; otherwise stringArrayEl writes it under both names.
   */
  public void addProperty(String propertyName, String[] propertyValue)
  {
    if (propertyValue == null)
    {
      return;
    }
    String namePlural = propertyName.substring(0, propertyName.length() - 1);
    element.appendChild(NePObjectToElement.stringArrayEl(propertyName, namePlural, propertyValue, document));
  }

  /**
   * Color arrays go to colorArrayEl, separate from colorEl, which the single Color overload uses.
   */
  public void addProperty(String propertyName, Color[] propertyValue)
  {
    if (propertyValue == null)
    {
      return;
    }
    String namePlural = propertyName.substring(0, propertyName.length() - 1);
    element.appendChild(NePObjectToElement.colorArrayEl(propertyName, namePlural, propertyValue, document));
  }

  /**
   * Returns the field itself, not a copy, so later addProperty or attribute calls still change the
   * element the caller holds.
   */
  public Element getElement()
  {
    return this.element;
  }
}
