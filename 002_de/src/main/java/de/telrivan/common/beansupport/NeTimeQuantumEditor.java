/*
 * Tag editor for a time quantum in milliseconds, offering none, second, minute, hour, day and
 * week, and showing other values as their raw number.
 */
package de.telrivan.common.beansupport;

import de.telrivan.common.beanbase.NeGraphicalComponent;

public class NeTimeQuantumEditor extends NeTagEditorBase {
  
  protected void initTags() {
    // Each value is a length in milliseconds; for example an hour is 60 × 60 × 1000 = 3600000 and
    // a day is 24 × 3600000 = 86400000, while "none" maps to 1.
    tagValues = new Object[] { new Long(1),         // as is
        new Long(1000),      // seconds
        new Long(60000),     // minutes
        new Long(3600000),   // hours
        new Long(86400000),  // days
        new Long(604800000)  // weeks
    };
    tagNames = new String[] { "none", "second", "minute", "hour", "day", "week"};
    tagInitStrings = new String[] { "1", "1000", "60000", "3600000", "86400000",
                                    "604800000"};
                                    if( NeCustomizerPanelBase.flagSet ) NeGraphicalComponent.constructedCount++;
  }
  
  public String getAsText() {
    // An untagged value such as 5000 shows as "5000", but setAsText still accepts only the tag
    // names; a null value throws NullPointerException here.
    String text = super.getAsText();
    if (text == null || text.length() <= 0) {
      Object valueO = getValue();
      text = valueO.toString();
    }
    return text;
  }
}
