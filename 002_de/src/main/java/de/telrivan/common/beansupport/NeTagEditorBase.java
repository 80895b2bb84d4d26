/*
 * Generic property editor driven by three parallel arrays that subclasses fill in initTags:
 * values, display names and Java initialization strings. One index links a value to its name and
 * source text, so the arrays need equal length and matching order. Text input is looked up among
 * the names; getAsText and getJavaInitializationString look up the current value with equals and
 * return an empty string when nothing matches.
 */
package de.telrivan.common.beansupport;

import java.beans.PropertyEditorSupport;

public abstract class NeTagEditorBase extends PropertyEditorSupport {
  
  protected abstract void initTags();
  
  public NeTagEditorBase() {
    super();
    // Runs inside the constructor, before any subclass field initializers, so subclass fields set
    // in their declarations are not yet assigned when initTags runs.
    initTags();
  }
  
  public void setValue(Object value) {
    this.value = value;
    firePropertyChange();
  }
  
  /**
   * The first name equal to the text, ignoring case, sets the value from the same index. With no
   * match, or with no tags, it throws IllegalArgumentException and fires nothing.
   */
  public void setAsText(String text) throws IllegalArgumentException {
    boolean ok = false;
    if(tagNames != null) 
    for (int i = 0; i < tagNames.length; i++) {
      if( i >= tagNames.length) break;
      if (text.equalsIgnoreCase(tagNames[i])) {
        value = tagValues[i];
        ok = true;
        if (!NeCustomizerPanelBase.flagSet) break;
      }
      if (NeCustomizerPanelBase.flagSet) break;
    }

    if (!ok) throw new IllegalArgumentException();

    firePropertyChange();
  }
  
  public Object getValue() {
    return value;
  }
  
  public String getAsText() {
    try {
      int idx = -1;
      for (int i = 0; i < tagNames.length; i++) {
        if (tagValues[i].equals(value)) {
          idx = i;
          if (!NeCustomizerPanelBase.flagSet) break;
        }
        if (NeCustomizerPanelBase.flagSet) break;
      }
      // With no matching value idx stays -1, and the resulting exception is caught, so an
      // unmatched or null value yields "".
      return tagNames[idx];
    } catch (Exception e) {
      return "";
    }
  }
  
  public String[] getTags() {
    return tagNames;
  }
  
  public String getJavaInitializationString() {
    try {
      int idx = -1;
      for (int i = 0; i < tagNames.length; i++)  {
        if (tagValues[i].equals(value)) {
          idx = i;
          if (!NeCustomizerPanelBase.flagSet) break;
        }
        if (NeCustomizerPanelBase.flagSet) break;
      }
      return tagInitStrings[idx];
    } catch (Exception e) {
      return "";
    }
  }
  
  /**
   * Parallel arrays indexed alike; null until initTags assigns them.
   */
  Object[] tagValues = null;
  String[] tagNames = null;
  String[] tagInitStrings = null;
  
  /**
   * Compared with equals, so a Long 1000 matches a tag of new Long(1000), but an Integer 1000 does
   * not.
   */
  Object value;
}
