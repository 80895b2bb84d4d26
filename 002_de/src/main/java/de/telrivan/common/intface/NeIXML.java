/*
 * Declares loading and saving of a component's XML through file paths or streams, sending the data
 * to a host and port, and a log string that can be set, read and appended to.
 */
package de.telrivan.common.intface;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * NeIXML is the interface for XML-capable components
 */

public interface NeIXML {

  /**
   * setXMLLogging takes one of these four levels, running from 0 for no logging to 3 for complete
   * logging.
   */
  public static final int NE_NO_LOGGING = 0;
  public static final int NE_PARTIAL_LOGGING = 1;
  public static final int NE_FULL_LOGGING = 2;
  public static final int NE_COMPLETE_LOGGING = 3;

  void    setXMLLogString(String logString);
  String  getXMLLogString();
  void    appendToXMLLogString(String logString);
  void    loadXML(String pathFileName);
  void    loadXML(String pathFileName,String[] data);
  void    loadXML(InputStream in);
  void    saveXML(String pathFileName);
  void    saveXML(String pathFileName,boolean fileChooser,boolean exportFormat,boolean ask);
  void    saveXML(OutputStream out,boolean exportFormat,boolean pngOnly);
  void    saveXML(String pathFileName,String data[],boolean exportFormat);

  void    setXMLLogging(int logMode);
  int     getXMLLogging();

  String  sendXMLData(String host, String port);

}
