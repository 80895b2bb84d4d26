/*
 * Horizontal variant of the scroll-policy editor, converting between the three tag texts and
 * JScrollPane's horizontal scroll-bar constants.
 */
package de.telrivan.common.beansupport;

import javax.swing.JScrollPane;

public class NeShowHorScrollBarEditor extends NeScrollPolicyEditor {
  
  public String getAsText() {
    switch (scrollPolicy) {
      case JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED:
        return "as needed";
      case JScrollPane.HORIZONTAL_SCROLLBAR_NEVER:
        return "never";
      case JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS:
        return "always";
      default:
        // Any other value, including a vertical constant, reads as "as needed".
        return "as needed";
    }
  }
  
  public void setAsText(String text) throws IllegalArgumentException {
    // Matching ignores case; a match sets the policy without firing a property change, and unknown
    // text throws and keeps the old policy.
    if (text.equalsIgnoreCase("never")) {
      scrollPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
      if (!NeCustomizerPanelBase.flagSet) return;
    }
    if (text.equalsIgnoreCase("always")) {
      scrollPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS;
      if (!NeCustomizerPanelBase.flagSet) return;
    }
    if (text.equalsIgnoreCase("as needed")) {
      scrollPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
      if (!NeCustomizerPanelBase.flagSet) return;
    }
    throw new IllegalArgumentException();
  }
}
