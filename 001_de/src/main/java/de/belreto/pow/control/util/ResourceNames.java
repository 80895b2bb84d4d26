/*
 * Collects file and resource paths built from the working directory (user.dir), the APPDATA
 * environment variable and the user's home directory. Most constants are fixed when the class
 * loads. The log, configuration, license and export paths share the mutable
 * basePathForLogAndConfig. It starts at the working directory and is switched to the per-user
 * directory by setLogConfigBasePathToUserHome, so those getters return different paths before and
 * after that call. Class-path resource names under /img/ are built by plain string concatenation.
 */
package de.belreto.pow.control.util;

import java.io.File;

//~--- class declaration ----------------------------------------------------

public class ResourceNames {

  //~--- static fields ----------------------------------------------------

  private final static String SEP        = System.getProperty("file.separator");
  /**
   * May be null when the variable is unset; getClientConfigPath falls back to user.home in that
   * case.
   */
  private final static String APPDATA    = System.getenv("APPDATA");
  private final static String USER_DIR   = System.getProperty("user.dir");
  private static final String ADDIN_FILE_NAME = "SmartProjectServer.dll"; 

  public static final String DOMAIN_NAME = System.getenv("USERDOMAIN") + "\\";
  public static final String DOMAIN_AND_USER = DOMAIN_NAME + System.getProperty("user.name");

  public static final String APPLICATION_NAME = "Northwind Project-Viewer";
  public static final String MSP_ADDIN_DIR = APPDATA + "\\Microsoft\\AddIns";
  public static final String QUICK_LAUNCH_DIR = APPDATA + "\\Microsoft\\Internet Explorer\\Quick Launch";
  /**
   * Uses the parent of the working directory, so a user.dir of /app/lib gives
   * /app/ProjectViewer.exe.
   */
  public static final String PROJECT_VIEWER_EXE = new File(new File(USER_DIR).getParent() + "/ProjectViewer.exe").getAbsolutePath();
  public static final String ICON_PATH_AND_FILE = new File(USER_DIR + "/balken.ico").getAbsolutePath();
  public static final String EVENT_MAPPING_FILE = USER_DIR + "/lib/eventmappings.xml";
  public static final String SPS_CONFIGURATION_FILE = USER_DIR + "/conf/" + "SpsConfig.xml";
  public static final String LISTS_FIELDS_FILE = USER_DIR + "/lib/fields.xml";
  public static final String OUTLOOK_EXPORT_PATH_AND_FILE = USER_DIR + "/bin/UpdateOutLook.exe";
  /**
   * Built with the platform separator, unlike the neighbouring paths, which use fixed slashes or
   * backslashes.
   */
  public static final String ADDIN_PATH_AND_FILE = USER_DIR + SEP + "bin" + SEP + "SmartProjectServer.dll";
  public static final String SERVICE_WRAPPER_EXE = new File(USER_DIR + "\\bin\\wrapper.exe").getAbsolutePath();
  public static final String SERVICE_WRAPPER_CONFIG_FILE = new File(USER_DIR + "\\lib\\wrapper.conf").getAbsolutePath();
  
  private static final String LOG_FILE = "ProjectViewer.log";
  private static final String CONFIG_FILE = "configuration.xml";


  //~--- methods ----------------------------------------------------------
  /**
   * The user of this machine as the users imported from the Active Directory are stored:
   * the domain, a backslash and the user name.
   */
  public static String getWindowsUser() {
    return DOMAIN_AND_USER;
  }

  public static String getIconPathAndFile(String name) {
    return "/img/icons/" + name;
  }
  
  public static String getIndicatorIconPathAndFile(String name) {
	    return "/img/icons/Indikatoren/" + name;  
  }

  public static String getMspAddinPathAndFile(String path) {
    return path + SEP + ADDIN_FILE_NAME;
  }
  
  public static void setJavaLibraryPath() {
	  // Puts the bin directory in front of the existing library path, joined with ';'.
	  System.setProperty("java.library.path", new File(USER_DIR + "\\bin").getAbsolutePath() + ";" + System.getProperty("java.library.path"));
	  System.out.println(System.getProperty("java.library.path"));
  }
  
  /**
   * If the filename is prefixed with "./" or ".\" then it is prefixed with the application dir.
   * @param relativeFileName
   * @return absolute filename
   */
  public static String normalizeToAbsoluteFileName(String relativeFileName) {
    // Only these two prefixes are expanded, and the prefix is kept: "./conf/a.xml" becomes
    // user.dir + "/./conf/a.xml". Any other name is returned unchanged.
    if(relativeFileName.startsWith("./") || relativeFileName.startsWith(".\\")) {
        return USER_DIR + "/" + relativeFileName;
    }
    return relativeFileName;
  }

  public static String getHtmlPathAndFile(String name, String extension, String language) {
	  System.out.println("---h----" + "/img/html/" + name + "_" + language + "." + extension);
    return "/img/html/" + name + "_" + language + "." + extension;
  }

//	Log4j configuration
	public final static String LOG_CONFIG = USER_DIR + "/conf/log-pow.xml"; // Logging configuration file
	
	/**
	 * Initialised by calling getClientConfigPath, which reads APPDATA. This works only because
	 * APPDATA is declared, and so initialised, earlier in the class.
	 */
	public static final String USER_HOME_BASE_PATH = getClientConfigPath() + SEP +
			".ProjectViewer" + SEP;
	
	public static final String USER_HOME_CONFIG_PATH_AND_FILE = USER_HOME_BASE_PATH + "conf/" + CONFIG_FILE;
	
	public static final String USER_HOME_NEW_CONFIG_PATH_AND_FILE = USER_HOME_BASE_PATH + "conf/" + "ApvConfig.xml";
	
	/**
	 * Shared by the license, log, config and export getters; it starts as the working directory
	 * plus a separator.
	 */
	private static String basePathForLogAndConfig = USER_DIR + SEP;
	
	public static String getLicenseFilePathAndName()
	{
		return basePathForLogAndConfig + "license.xml";
	}
	
	public static void setLogConfigBasePathToUserHome()
	{
		// One-way switch; no method sets the base back to the working directory.
		basePathForLogAndConfig = USER_HOME_BASE_PATH;
	}
	
	public static String getLogFileAndPath()
	{
		return basePathForLogAndConfig + LOG_FILE;
	}

	public static String getConfigFileAndPath()
	{
		// Before the switch this gives user.dir/conf/configuration.xml, and after it
		// USER_HOME_BASE_PATH + conf/configuration.xml.
		return basePathForLogAndConfig + "conf/" + CONFIG_FILE;
	}
	
	public static String getNewConfigFileAndPath()
	{
		return basePathForLogAndConfig + "conf/" + "ApvConfig.xml";
	}
  
	public static String getOutlookExportXmlPathAndFile() {
	    System.out.println("Outlook Export-Datei: " + basePathForLogAndConfig + "project.xml");
		return basePathForLogAndConfig + "project.xml";
	}

  /**
   * Adds " around filename
   * @param filename
   * @return the filename enclosed in quotes
   */
  public static String addAnführungszeichen(String filename) {
    return "\"" + filename + "\"";
  }
  
  private static String getClientConfigPath() {
	  // Treats an empty APPDATA the same as an unset one, falling back to user.home.
	  if(APPDATA == null || APPDATA.length() == 0)
	  {
		  return System.getProperty("user.home");
	  }
	  
	  return APPDATA;
  }

}
