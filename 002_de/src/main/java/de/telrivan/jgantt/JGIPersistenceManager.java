package de.telrivan.jgantt;

import de.telrivan.common.intface.NeIPersistable;

/**
 * Reads and writes gantt configuration as XML files and opens the property and CTR browser
 * dialogs.
 */
public interface JGIPersistenceManager
{


  /**
   * Sets object's properties from config file automatically.
   * 
   * @param fileName the file name to read properties from.
   */ 
  void readPropertiesFromFile(String fileName);
  
  /**
   * Shows the property browser dialog for the gantt-object.
   */
  void showPropertyBrowser();
  
  
  /**
   * You can write any object into a xml-file.
   * In most cases you should use this method to create the config-files manually
   * by linking (passing) the object.
   * 
   * @param fileName
   */
  void writeToFile(String fileName, Object object);
  

  /**
   * Path to web-browser-exe file.
   * Default: <code>null</code>
   */
  public String getWebBrowserPath();

  /**
   * Path to web-browser-exe file.
   * Default: <code>null</code>
   */
  public void setWebBrowserPath(String webBrowserPath);


  /**
   * Path to html docu files.
   * Default: <code>null</code>
   */
  public String getDocPath();

  /**
   * Path to html docu files.
   * Default: <code>null</code>
   */
  public void setDocPath(String docPath);

  /**
   * Enables/disables the editing switch within the property browser.
   */
  public void setEditingSwitchInPropertyBrowserEnabled(boolean enabled);
  
  /**
   * Returns true, if the editing switch within the property browser is enabled.
   */
  public boolean isEditingSwitchInPropertyBrowserEnabled();
  
  
  /**
   * Enables or disables the property browser. JGPersistenceManagerWrapper starts with it enabled.
   */
  public void setPropertyBrowserEnabled(boolean enabled);
  public boolean isPropertyBrowserEnabled();
  

  /**
   * Adds a persistable object to the persistable-class-map.
   */
  public void addPersistable(NeIPersistable persistable);


  /**
   * Shows the ctr browser dialog for the gantt-object.
   */
  void showCTRBrowser();

  
  
  
}
