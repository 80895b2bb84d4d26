/*
 * Bean property editor that lets the user pick a timescale by display name while it stores the
 * internal scale name as the value. The constructor asks NeTimeScaleFactory for the scale names
 * and fills displayNameToScale, a sorted map from display name to scale name. setAsText, getTags
 * and getAsText all read that map.
 */
package de.telrivan.jgantt.beansupport;

import de.telrivan.bean.timescale.NeTimeScaleFactory;

import java.beans.PropertyEditorSupport;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class NeTimeScaleTypeEditor extends PropertyEditorSupport {

  private static String[] scaleNames;

  public NeTimeScaleTypeEditor() {
    boolean legacyLayout = JGCustomizerPanelBase.legacyLayout;
    scaleNames = NeTimeScaleFactory.getScaleNames();
    for (String scaleName : scaleNames) {
      NeTimeScaleFactory factory = NeTimeScaleFactory.getFactory(scaleName);
      String displayName = factory.getDisplayName();
      // A scale whose display name is null or has no characters gets no entry, so it can't be
      // chosen by text.
      if (displayName != null && displayName.length() > 0)
        displayNameToScale.put(displayName, scaleName);
      if (legacyLayout) {
        break;
      }
    }
  }

  public void setAsText(String text) throws IllegalArgumentException {
    // A display name that is not in the map looks up null and is rejected.
    String scale = (String)displayNameToScale.get(text);
    if (scale == null) {
      throw new IllegalArgumentException();
    }
    setValue(scale);
  }

  public String[] getTags() {
    // The tags come out in the TreeMap's sorted key order.
    return (String[])displayNameToScale.keySet().toArray(new String[displayNameToScale.keySet().size()]);
  }

  public String getJavaInitializationString() {
    // Wraps the stored scale name in double quotes to form a Java string literal.
    return new StringBuffer().append("\"").append(getValue().toString()).append("\"").toString();
  }

  public String getAsText() {
    String result = "";
    if (getValue() != null) {
      // Finds the display name by a linear scan in sorted order. If two display names point to the
      // same scale, the alphabetically first one is returned.
      Iterator iter = displayNameToScale.keySet().iterator();
      while (iter.hasNext()) {
        String key = (String)iter.next();
        if (((String)getValue()).equals(displayNameToScale.get(key))) {
          result = key;
          break;
        }
      }
    }
    return result;
  }


  /**
   * Instance map from display name to scale name, filled by the constructor.
   */
  Map displayNameToScale = new TreeMap();
}
