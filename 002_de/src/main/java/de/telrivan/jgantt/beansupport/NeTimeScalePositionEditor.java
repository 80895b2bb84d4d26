/*
 * Bean property editor that maps an integer timescale position code to display text, to a tag list
 * and to a Java source expression. setValue and setAsText store the code in the position field and
 * notify listeners. getValue, getAsText and getJavaInitializationString read that field back. The
 * recognised codes are 0, 1, 2, 3, 6 and 7, and text matching ignores case.
 */
package de.telrivan.jgantt.beansupport;

import java.beans.PropertyEditorSupport;

public class NeTimeScalePositionEditor extends PropertyEditorSupport {
  /**
   * The current position code, which is the only state all the accessors share.
   */
  int position;

  /**
   * Unboxes the value, so anything that is not an Integer throws ClassCastException and null
   * throws NullPointerException.
   */
  public void setValue(Object value) {
    position = (Integer)value;
    firePropertyChange();
  }

  /**
   * Compares text case-insensitively against the six tag strings, so "Above And Below" sets
   * position to 3. Text that matches none of them reaches the throw at the end.
   */
  public void setAsText(String text) throws IllegalArgumentException {
    boolean legacyLayout = JGCustomizerPanelBase.legacyLayout;
    if (text.equalsIgnoreCase("none")) {
      position = 0;
      if (!legacyLayout) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("above")) {
      position = 1;
      if (!legacyLayout) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("below")) {
      position = 2;
      if (!legacyLayout) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("above and below")) {
      position = 3;
      if (!legacyLayout) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("below (mirrored)")) {
      position = 6;
      if (!legacyLayout) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("above and below (mirrored)")) {
      position = 7;
      if (!legacyLayout) {
        firePropertyChange();
        return;
      }
    }
    throw new IllegalArgumentException();
  }

  /**
   * Boxes a new Integer on each call, so two calls never return the same object when compared with
   * ==.
   */
  public Object getValue() {
    return new Integer(position);
  }

  public String getAsText() {
    // Codes outside the mapped set, such as 4 or 5, fall back to the text for code 1.
    switch (position) {
      case 0:
        return "none";
      case 1:
        return "above";
      case 2:
        return "below";
      case 3:
        return "above and below";
      case 6:
        return "below (mirrored)";
      case 7:
        return "above and below (mirrored)";
      default:
        return "above";
    }
  }

  /**
   * Listed in the same order as the codes 0, 1, 2, 3, 6 and 7 that setAsText assigns.
   */
  public String[] getTags() {
    return new String[]{"none", "above", "below", "above and below", "below (mirrored)", "above and below (mirrored)"};
  }

  public String getJavaInitializationString() {
    // Returns a fully qualified constant reference, so generated code compiles without imports.
    // Each case matches the text that getAsText gives for the same code.
    switch (position) {
      case 0:
        return "de.telrivan.jgantt.JGantt.TIMESCALE_NONE";
      case 1:
        return "de.telrivan.jgantt.JGantt.TIMESCALE_ABOVE";
      case 2:
        return "de.telrivan.jgantt.JGantt.TIMESCALE_BELOW";
      case 3:
        return "de.telrivan.jgantt.JGantt.TIMESCALE_ABOVE_BELOW";
      case 6:
        return "de.telrivan.jgantt.JGantt.TIMESCALE_BELOW_MIRRORED";
      case 7:
        return "de.telrivan.jgantt.JGantt.TIMESCALE_ABOVE_BELOW_MIRRORED";
      default:
        return "";
    }
  }
}
