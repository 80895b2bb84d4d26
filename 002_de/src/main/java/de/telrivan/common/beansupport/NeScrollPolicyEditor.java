/*
 * Base property editor for a scroll-bar policy held as a JScrollPane constant. Subclasses supply
 * the text conversion for their direction, while this class holds the integer value, the three
 * tags and the Java initialization string.
 */
package de.telrivan.common.beansupport;

import java.beans.PropertyEditorSupport;

import javax.swing.JScrollPane;

public class NeScrollPolicyEditor extends PropertyEditorSupport {

  public void setValue(Object value) {
    scrollPolicy = ((Integer) value).intValue();
    firePropertyChange();
  }

  public Object getValue() {
    return new Integer(scrollPolicy);
  }

  public String[] getTags() {
    // These texts match what the subclasses' getAsText returns and what their setAsText accepts.
    return new String[] { "as needed", "never", "always" };
  }

  public String getJavaInitializationString() {
    // The vertical and horizontal constants have distinct values, so one switch serves both
    // subclasses; any other value yields "".
    switch (scrollPolicy) {
      case JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED:
        return "JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED";
      case JScrollPane.VERTICAL_SCROLLBAR_NEVER:
        return "JScrollPane.VERTICAL_SCROLLBAR_NEVER";
      case JScrollPane.VERTICAL_SCROLLBAR_ALWAYS:
        return "JScrollPane.VERTICAL_SCROLLBAR_ALWAYS";
      case JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED:
        return "JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED";
      case JScrollPane.HORIZONTAL_SCROLLBAR_NEVER:
        return "JScrollPane.HORIZONTAL_SCROLLBAR_NEVER";
      case JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS:
        return "JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS";
      default:
        return "";
    }
  }

  /**
   * Holds a vertical or horizontal JScrollPane constant, depending on the subclass that sets it.
   */
  protected int scrollPolicy;
}
