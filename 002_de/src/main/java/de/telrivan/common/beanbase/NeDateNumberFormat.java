package de.telrivan.common.beanbase;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Date;

/**
 * A Format class for formatting object instances which should be Date or subclass of Number
 */
class NeDateNumberFormat
extends Format 
{
  static final long serialVersionUID =-4237898864120030731L;
  Format dateFormat=DateFormat.getInstance();
  Format numberFormat=NumberFormat.getInstance();
  
  /**
   * Constructor
   * @param dateFormat the format object used to format dates
   * @param numberFormat the format object for numeric values
   */
  NeDateNumberFormat(DateFormat dateFormat, NumberFormat numberFormat) {
    if (dateFormat!=null) {
      this.dateFormat= dateFormat;
    }
    if (numberFormat!=null) {
      this.numberFormat= numberFormat;
    }
  }
  
  public Object parseObject(String source, ParsePosition pos) {
    return null;
  }
  
  /**
   * formats the object 
   * @param obj the object to format, a Date or subclass of abstract class Number
   * @return StringBuffer the buffer with the formatted contents appended, or with the
   * result of toString() appended if the object is not Date nor a subclass of abstract class Number
   */
  public StringBuffer format(Object obj, StringBuffer buf, FieldPosition pos) {
    // Date is tested before Number, so an object matching both would use the date format.
    int oc=NeTimeBasedComponent.oc;
    if (obj instanceof Date) {
      dateFormat.format((Date) obj, buf, pos);
      if (oc==0) {
        return buf;
      }
    }
    if (obj instanceof Number) {
      numberFormat.format((Number) obj, buf, pos);
      if (oc==0) {
        return buf;
      }
    }
    buf.append(obj.toString());
    return buf;
  }
}
