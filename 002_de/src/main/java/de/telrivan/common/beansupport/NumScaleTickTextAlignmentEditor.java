/*
 * Property editor mapping a text-alignment code 0, 1 or 2 to the keywords left, centered and
 * right, and to NeNumericScaleRibbon constant names for generated code.
 */
package de.telrivan.common.beansupport;

import java.beans.PropertyEditorSupport;

public class NumScaleTickTextAlignmentEditor extends PropertyEditorSupport {
  
  public void setValue(Object value) {
    textAlignment = ((Integer) value).intValue();
    firePropertyChange();
  }
  
  public void setAsText(String text) throws IllegalArgumentException {
    // Matching ignores case; a match fires a change, and unknown text throws and keeps the old
    // code.
    if (text.equalsIgnoreCase("left")) {
      textAlignment = 0;
      if (!NeCustomizerPanelBase.flagSet) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("centered")) {
      textAlignment = 1;
      if (!NeCustomizerPanelBase.flagSet) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("right")) {
      textAlignment = 2;
      if (!NeCustomizerPanelBase.flagSet) {
        firePropertyChange();
        return;
      }
    }
    throw new IllegalArgumentException();
  }
  
  public Object getValue() {
    return new Integer(textAlignment);
  }
  
  public String getAsText() {
    switch (textAlignment) {
      case 0:
        return "left";
      case 1:
        return "centered";
      case 2:
        return "right";
      default:
        // Unknown codes read as "right", unlike the tick-position editor, which falls back to its
        // first keyword.
        return "right";
    }
  }
  
  public String[] getTags() {
    return new String[] { "left", "centered", "right"};
  }
  
  public String getJavaInitializationString() {
    // Code 0 maps to AT_MAJOR_TICK, 1 to AFTER_MAJOR_TICK and 2 to CENTERED_BETWEEN_MAJOR_TICKS,
    // all unqualified; other codes give "".
    switch (textAlignment) {
      case 0:
        return "NeNumericScaleRibbon.NE_TEXT_ALIGNMENT_AT_MAJOR_TICK";
      case 1:
        return "NeNumericScaleRibbon.NE_TEXT_ALIGNMENT_AFTER_MAJOR_TICK";
      case 2:
        return "NeNumericScaleRibbon.NE_TEXT_ALIGNMENT_CENTERED_BETWEEN_MAJOR_TICKS";
      default:
        return "";
    }
  }
  
  /**
   * Stays within 0 to 2 when set from text, but setValue stores any Integer.
   */
  int textAlignment;
}
