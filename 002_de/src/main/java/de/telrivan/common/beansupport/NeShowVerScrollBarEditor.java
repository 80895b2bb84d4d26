/*
 * Vertical variant of the scroll-policy editor, converting between the three tag texts and
 * JScrollPane's vertical scroll-bar constants.
 */
package de.telrivan.common.beansupport;

import javax.swing.JScrollPane;

public class NeShowVerScrollBarEditor extends NeScrollPolicyEditor {
  
  public String getAsText() {
    switch (scrollPolicy) {
      case JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED:
        return "as needed";
      case JScrollPane.VERTICAL_SCROLLBAR_NEVER:
        return "never";
      case JScrollPane.VERTICAL_SCROLLBAR_ALWAYS:
        return "always";
      default:
        // Any other value, including a horizontal constant, reads as "as needed".
        return "as needed";
    }
  }
  
  public void setAsText(String text) throws IllegalArgumentException {
    // Matching ignores case; a match sets the policy without firing a property change, and unknown
    // text throws and keeps the old policy.
    if (text.equalsIgnoreCase("never")) {
      scrollPolicy = JScrollPane.VERTICAL_SCROLLBAR_NEVER;
      if (!NeCustomizerPanelBase.flagSet) return;
    }
    if (text.equalsIgnoreCase("always")) {
      scrollPolicy = JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
      if (!NeCustomizerPanelBase.flagSet) return;
    }
    if (text.equalsIgnoreCase("as needed")) {
      scrollPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
      if (!NeCustomizerPanelBase.flagSet) return;
    }
    throw new IllegalArgumentException();
  }
}
