/*
 * Property editor mapping the mark-style codes 0 to 4 to the keywords default, pickmarks,
 * pickmarks inside, rectangle and rectangle inside.
 */
package de.telrivan.common.beansupport;

import java.beans.PropertyEditorSupport;

/**
 * Editiervorlage für den Markierungsstil
 * 
 */
public class NeMarkStyleEditor extends PropertyEditorSupport {

  public void setValue(Object value) {
    markStyle = ((Integer) value).intValue();
    firePropertyChange();
  }

  public Object getValue() {
    return new Integer(markStyle);
  }
  
  public String[] getTags() {
    return new String[] { "default", "pickmarks", "pickmarks inside",
        "rectangle", "rectangle inside"
    };
  }
  
  public String getJavaInitializationString() {
    // Emits the bare number, so generated code receives a literal such as 3 instead of a named
    // constant.
    return String.valueOf(markStyle);
  }
  
  /**
   * Codes outside 0 to 4 read as "default".
   */
  protected int markStyle;
  
  public String getAsText() {
    switch (markStyle) {
      case 1:
        return "pickmarks";
      case 2:
        return "pickmarks inside";
      case 3:
        return "rectangle";
      case 4:
        return "rectangle inside";
      default:
        return "default";
    }
  }
  
  /**
   * Unlike setValue, a successful match sets the code without firing a property change; unknown
   * text throws and keeps the old code.
   */
  public void setAsText(String text) throws IllegalArgumentException {
    if (text.equalsIgnoreCase("default")) {
      markStyle = 0;
      if (!NeCustomizerPanelBase.flagSet) return;
    }
    if (text.equalsIgnoreCase("pickmarks")) {
      markStyle = 1;
      if (!NeCustomizerPanelBase.flagSet) return;
    }
    if (text.equalsIgnoreCase("pickmarks inside")) {
      markStyle = 2;
      if (!NeCustomizerPanelBase.flagSet) return;
    }
    if (text.equalsIgnoreCase("rectangle")) {
      markStyle = 3;
      if (!NeCustomizerPanelBase.flagSet) return;
    }
    if (text.equalsIgnoreCase("rectangle inside")) {
      markStyle = 4;
      if (!NeCustomizerPanelBase.flagSet) return;
    }
    throw new IllegalArgumentException();
  }
}
