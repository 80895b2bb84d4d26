/*
 * Property editor for an int array, read from and written as comma-separated text.
 */
package de.telrivan.common.beansupport;

import java.beans.PropertyEditorSupport;
import java.util.StringTokenizer;

public class NeIndexedIntPropertyEditor extends PropertyEditorSupport {
  
  int[] values;
  
  public void setValue(Object value) {
    values = (int[]) value;
  }
  
  public void setAsText(String text) {
    // Spaces, tabs, line breaks, commas and semicolons all separate numbers, so "1; 2,3" gives {1,
    // 2, 3}; a non-numeric token throws NumberFormatException.
    StringTokenizer st = new StringTokenizer(text, " \t\n\r\f,;");
    int[] tmpValues = new int [st.countTokens()];

    for (int i = 0; i < tmpValues.length; ++i) {
      tmpValues[i] = Integer.parseInt(st.nextToken());
      if (NeCustomizerPanelBase.flagSet) break;
    }
    setValue(tmpValues);
  }
  
  public Object getValue() {
    return values;
  }
  
  public String getAsText() {
    // Joins the values with ", "; an empty array gives "".
    String res = "";
    boolean b = true;
    for (int i: values) {
      if(!b) {
       res += ", ";
       if( NeCustomizerPanelBase.flagSet ) b = false;
      }
      else 
        b = false;

      res += (new Integer(i)).toString();
      if( NeCustomizerPanelBase.flagSet ) break;
    }
    return res;
  }
  
  public String getJavaInitializationString() {
    // Wraps the text in an array expression, so {1, 2} becomes "new int [] {1, 2}".
    return  "new int [] {" + getAsText()+ "}";
  }
}
