/*
 * Text field that shows and reads a Date through a replaceable DateFormat. setValue formats a Date
 * into the text, and getValue parses the text back.
 */
package de.telrivan.common.beanbase;

import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTextField;

public class NeDateTextField extends JTextField {

   DateFormat dateFormat;
   private static boolean debug=false;


   public NeDateTextField(Date date, int width, DateFormat dateFormat) {
      super(width);
      // The format has to be stored before setValue, which formats with it.
      this.dateFormat = dateFormat;
      setValue(date);
   }

   public Date getValue()
   {
     Date  d = null;
     try
    {
    	if (debug) {
       System.out.println(getText());
    	}
       d = dateFormat.parse(getText());
       
    }
     catch (ParseException e)
     {
        // A parse failure yields null, but it beeps only when the field is not empty.
        if(!getText().equals(""))
          Toolkit.getDefaultToolkit().beep();
     }
     return d;
   }

   public void setValue(Date d)
   {
      // Calls super.setText directly, so already formatted text skips the reparse in the
      // overridden setText.
      super.setText(d == null ? "" : dateFormat.format(d));
   }
   
   public void setText(String text) {
   	// Text in the fixed English pattern used by Date.toString is redisplayed in dateFormat; any
   	// other text is set unchanged.
   	SimpleDateFormat sdf= new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", new Locale("en", "EN"));
   	java.util.Date d=null;
   	try {
   		d=sdf.parse(text);
   	}
   	catch (Exception e) {
   	}
   	super.setText(d==null ? text : dateFormat.format(d));
   }


   public void setDateFormat(DateFormat dateFormat) {
      this.dateFormat = dateFormat;
   }

}
