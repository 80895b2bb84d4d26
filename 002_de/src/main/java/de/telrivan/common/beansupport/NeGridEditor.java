/*
 * Property editor mapping an integer grid mode to seven keywords and to Java source that names
 * constants in NeXYGraph. setAsText and getAsText convert between keyword and code, getTags offers
 * the keywords for a chooser, and getJavaInitializationString emits the constant for the current
 * code.
 */
package de.telrivan.common.beansupport;

import java.beans.PropertyEditorSupport;

/**
 * Property Editor für den Gittermodus.
 * 
 */
public class NeGridEditor extends PropertyEditorSupport {
  
  /**
   * Codes in use: -1 none, 0 auto, 3 hourly, 4 daily, 5 weekly, 6 monthly and 8 yearly.
   */
  int gridMode;
  
  public void setValue(Object value) {
    // Expects an Integer; another type throws ClassCastException and null throws
    // NullPointerException.
    gridMode = ( (Integer) value).intValue();
    firePropertyChange();
  }
  
  public void setAsText(String text) throws IllegalArgumentException {
    // Matching ignores case, so "Weekly" stores 5, fires a change and returns.
    if (text.equalsIgnoreCase("none")) {
      gridMode = -1;
      if (!NeCustomizerPanelBase.flagSet) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("auto")) {
      gridMode = 0;
      if (!NeCustomizerPanelBase.flagSet) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("hourly")) {
      gridMode = 3;
      if (!NeCustomizerPanelBase.flagSet) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("yearly")) {
      gridMode = 8;
      if (!NeCustomizerPanelBase.flagSet) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("monthly")) {
      gridMode = 6;
      if (!NeCustomizerPanelBase.flagSet) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("weekly")) {
      gridMode = 5;
      if (!NeCustomizerPanelBase.flagSet) {
        firePropertyChange();
        return;
      }
    }
    if (text.equalsIgnoreCase("daily")) {
      gridMode = 4;
      if (!NeCustomizerPanelBase.flagSet) {
        firePropertyChange();
        return;
      }
    }
    
    // Reached for unrecognised text; the stored mode keeps its earlier value.
    throw new IllegalArgumentException();
  }
  
  public Object getValue() {
    return new Integer(gridMode);
  }
  
  public String getAsText() {
    switch (gridMode) {
      case -1: return "none";
      case 0:  return "auto";
      case 3:  return "hourly";
      case 8:  return "yearly";
      case 6:  return "monthly";
      case 5:  return "weekly";
      case 4:  return "daily";
      // Codes such as 1, 2 or 7 read as "none", while getJavaInitializationString returns "" for
      // them.
      default: return "none";
    }
  }
  
  public String[] getTags() {
    // Tags are listed in chooser order, which differs from the order of the codes.
    return new String[] { "none", "auto", "yearly", "monthly",
                          "weekly", "daily", "hourly"};
  }
  
  public String getJavaInitializationString() {
    // The result names the constant by its fully qualified name, so the generated source compiles
    // without an import; any other code yields an empty string.
    switch (gridMode) {
      case -1:
        return "de.telrivan.bean.histogram.NeXYGraph.VERT_GRID_NONE";
      case 0:
        return "de.telrivan.bean.histogram.NeXYGraph.VERT_GRID_AUTO";
      case 3:
        return "de.telrivan.bean.histogram.NeXYGraph.VERT_GRID_HOURLY";
      case 8:
        return "de.telrivan.bean.histogram.NeXYGraph.VERT_GRID_YEARLY";
      case 6:
        return "de.telrivan.bean.histogram.NeXYGraph.VERT_GRID_MONTHLY";
      case 5: 
        return "de.telrivan.bean.histogram.NeXYGraph.VERT_GRID_WEEKLY";
      case 4:
        return "de.telrivan.bean.histogram.NeXYGraph.VERT_GRID_DAYLY";
      default:
        return "";
    }
  }
}
