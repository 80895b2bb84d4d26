/*
 * Keeps the licence settings as static state shared across the program. NeBoxMessage's constructor
 * parses getLicenceString and compares its fields with getVersionString and getUrl, so the setters
 * must run before it is built. setPathForLicenceKey loads the line.
 */
package de.telrivan.common.beanbase;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class NeLicenceString {

    /**
     * Fields are separated by ';': three comma-separated numbers, then the version, the customer,
     * a yymmdd date and optional flags, which is the layout setMessageString parses.
     */
    static String  myLicenceString = "23752,754359,723194;JGantt 2.2;Demo-Version;061031;His=1;DatEd=1;";
    static String  myVersionString = "JGantt 2.2";
    static String  myExactVersionString = "JGantt 2.2";
    static String  myBuildNumberString = "82";
    private static boolean lenient = false;
    /**
     * While this stays null, setMessageString skips comparing the customer name with a host.
     */
    static String  myUrl = null;
    static String  myServletName = null;
    static int  myPort = 0;

    public static String getLicenceString () {

        return myLicenceString;
    }


    /**
     * sets the licence string
     * @param String licencestring
    */
    public static void setLicenceString (String s) {

        myLicenceString = s;
    }



    public static String getVersionString () {

        return myVersionString;
    }


    public static void setVersionString (String s) {

        myVersionString = new String (s);
    }

    public static String getExactVersionString () {

        return myExactVersionString;
    }

    public static String getBuildNumberString () {

        return myBuildNumberString;
    }


    public static String getUrl () {

        return myUrl;
    }


    public static void setUrl (String s) {

        myUrl = new String (s);
    }


    public static int getPort () {
	return myPort;
    }


    public static void setPort (int p) {
	myPort = p;
    }

    public static String getServletName () {
	return myServletName;
    }
    
    public static void setServletName (String s) {
	myServletName = new String (s);
    }


    /**
     * Any failure, including one in the handler's constructor, surfaces as FileNotFoundException,
     * with the handler disconnected first if it was created.
     */
    private static String readLineFromUrlFileHandler (String url) throws FileNotFoundException {	
	NeURLFileHandler in = null;
	try
	    {		  
		in = new NeURLFileHandler (url);
		String s = in.readLine();
		in.disconnect();
		return s;
	    }
	catch (Exception e) 
	    {
		if (in != null) in.disconnect();
		throw new FileNotFoundException();
	    }
    }

    /**
     * Returns the first line from the address, or null after printing an IOException.
     */
    private static String readLineFromUrl (String url) throws FileNotFoundException {	
	URL u = null;
	try { 
	    u = new URL (url);
	} catch (MalformedURLException e) {	   
	    System.out.println (e);
	}
	String s=null;
	try { 
	    BufferedReader in = new BufferedReader (new InputStreamReader (u.openStream ()));
	    s = in.readLine ();
	} catch (IOException e) {
	    System.out.println (e);
	}
	return s;
    }

    /**
     * Addresses starting with http go to readLineFromUrl; anything else is tried as a local file,
     * then through NeURLFileHandler, and FileNotFoundException is thrown only when both fail.
     */
    public static void setPathForLicenceKey (String s) throws FileNotFoundException {
	
	if(s.startsWith("http")) {
	  setLicenceString(readLineFromUrl(s));
        } else {
	  try {
	    BufferedReader in = new BufferedReader (new InputStreamReader (new FileInputStream (s)));
	    String str = in.readLine ();
	    setLicenceString (str);
	    in.close ();
	  } catch (Exception e) {

	    try {
	      setLicenceString (readLineFromUrlFileHandler (s));
	    } catch (Exception e_) {
		  System.out.println ("NeLicenseString: Error opening " + s);
		  throw new FileNotFoundException();
	    }
	  }
	} 
    }
    
    public static boolean isLenient() {
	return lenient;    	
    }
}
