/*
 * Property editor mapping a tick-position code, 0 for normal and 1 for mirrored, to its keyword
 * and to a NeNumericScaleRibbon constant name for generated code.
 */
package de.telrivan.common.beansupport;

import java.beans.PropertyEditorSupport;

public class NumScaleTickPositionEditor extends PropertyEditorSupport {
  
  public void setValue(Object value) {
    tickPosition = ((Integer) value).intValue();
    firePropertyChange();
  }
  
  public void setAsText(String text) throws IllegalArgumentException {
    // Matching ignores case; a match fires a change, and unknown text throws and keeps the code.
    if (text.equalsIgnoreCase("normal")) {
      tickPosition = 0;
      if (!NeCustomizerPanelBase.flagSet) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("mirrored")) {
      tickPosition = 1;
      if (!NeCustomizerPanelBase.flagSet) {
        firePropertyChange();
        return;
      }
    }
    throw new IllegalArgumentException();
  }
  
  public Object getValue() {
    return new Integer(tickPosition);
  }
  
  public String getAsText() {
    switch (tickPosition) {
      case 0:
        return "normal";
      case 1:
        return "mirrored";
      // Other codes read as "normal", while getJavaInitializationString returns "" for them.
      default:
        return "normal";
    }
  }
  
  public String[] getTags() {
    return new String[] { "normal", "mirrored"};
  }
  
  public String getJavaInitializationString() {
    // Constant names are unqualified, so the generated code needs NeNumericScaleRibbon in scope.
    switch (tickPosition) {
      case 0:
        return "NeNumericScaleRibbon.NE_TICK_POSITION_NORMAL";
      case 1:
        return "NeNumericScaleRibbon.NE_TICK_POSITION_MIRRORED";
      default:
        return "";
    }
  }
  
  int tickPosition;
}
