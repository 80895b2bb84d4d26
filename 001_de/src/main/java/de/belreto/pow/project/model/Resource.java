/*
 * Holds a serializable named resource with a raw map of project details.
 */
package de.belreto.pow.project.model;

import java.io.Serializable;
import java.util.HashMap;

public class Resource implements Serializable {
  private static final long serialVersionUID = 5019598211506613331L;
  private HashMap m_projectInfo;
  private String m_name;
  
  /**
   * Starts with an empty map and name, not nulls.
   */
  public Resource() {
    m_projectInfo = new HashMap();
    m_name = "";
  }

  /**
   * Keeps the caller's map reference, so later changes to that map show here.
   */
  public Resource(String p_name, HashMap p_projectInfo) {
    m_projectInfo = p_projectInfo;
    m_name = p_name;
  }

  public HashMap getProjectInfo() { return m_projectInfo; }
  public void setProjectInfo(HashMap p_projectInfo) { m_projectInfo = p_projectInfo; }
  public String getName() { return m_name; }
  public void setName(String p_name) { m_name = p_name; }
}
