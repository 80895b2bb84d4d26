/*
 * Inherits all behaviour from ProjectDAO_DB20002002 and supplies getVersionInstance. That method
 * returns a new Version built from 2000L, "2000" and 1L, with project type Project.
 */
package de.belreto.pow.loader.msp.dao;

import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;

import org.apache.log4j.Category;

public class ProjectDAO_DB2000 extends ProjectDAO_DB20002002 {
  static Category log = Category.getInstance(ProjectDAO_DB2000.class.getName());

  public Version getVersionInstance() {
    return new Version(2000L, "2000", 1L).setProjectType(ProjectAdapter.Types.Project);
  }
}
