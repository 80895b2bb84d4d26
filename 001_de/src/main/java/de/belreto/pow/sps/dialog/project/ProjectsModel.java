/*
 * Serves the projects as a three-column Swing table and writes edits straight back. The
 * constructor loads the projects and indexes the project groups by id; getValueAt resolves each
 * project's group id through that index, and setValueAt changes the project and then calls
 * SPSManager.updateProject. getColumnClass lets JTable pick the renderer and editor by
 * ProjectGroup for the group column and by Boolean for the visibility column.
 */
package de.belreto.pow.sps.dialog.project;

import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.Project;
import de.belreto.pow.sps.model.ProjectGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the projects, read once from SPSManager in the constructor: name, project group and
 * visibility. Changing the group or the visibility is stored at once through SPSManager.
 */
public class ProjectsModel extends AbstractTableModel {
  private static final long serialVersionUID = 1L;

  ArrayList<Project> projects;

  /**
   * Insertion order keeps SPSManager's order, so getProjectGroups can fill a list in that order.
   */
  LinkedHashMap<Integer, ProjectGroup> projectGroups = new LinkedHashMap<Integer, ProjectGroup>();

  public ProjectsModel() {
    SPSManager spsManager = SPSManager.getInstance();
    projects = spsManager.getProjects();
    for (ProjectGroup projectGroup : spsManager.getProjectGroups()) {
      // If two groups share an id, the later one replaces the earlier.
      projectGroups.put(projectGroup.getId(), projectGroup);
    }
  }

  /** The project groups by id, in the order SPSManager lists them. */
  public LinkedHashMap<Integer, ProjectGroup> getProjectGroups() {
    return projectGroups;
  }

  @Override
  public int getRowCount() {
    return projects.size();
  }

  @Override
  public int getColumnCount() {
    return 3;
  }

  @Override
  public Object getValueAt(final int rowIndex, final int columnIndex) {
    Project project = projects.get(rowIndex);
    switch (columnIndex) {
      case 0:
        return project.getName();
      case 1:
        // Gives null when no group has the project's group id.
        return projectGroups.get(project.getProjectGroupId());
      case 2:
        return project.isVisible();
    }
    return null;
  }

  @Override
  public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
    Project project = projects.get(rowIndex);
    switch (columnIndex) {
      case 1:
        // The editor must deliver a ProjectGroup; another type throws ClassCastException, and null
        // throws NullPointerException at getId.
        project.setProjectGroupId(((ProjectGroup) aValue).getId());
        break;
      case 2:
        // Unboxing: a null value throws NullPointerException.
        project.setVisible((Boolean) aValue);
        break;
      // Column 0 is read-only, so nothing is changed and updateProject is skipped.
      default:
        return;
    }
    // Stores each accepted edit at once, one call per changed cell.
    SPSManager.getInstance().updateProject(project);
  }

  @Override
  public String getColumnName(final int column) {
    switch (column) {
      case 0:
        return ProjectsDialog.getText("ListColumnName");
      case 1:
        return ProjectsDialog.getText("ListColumnProjectGroup");
      case 2:
        return ProjectsDialog.getText("ListColumnVisible");
    }
    return "";
  }

  @Override
  public Class<?> getColumnClass(final int columnIndex) {
    switch (columnIndex) {
      case 1:
        return ProjectGroup.class;
      case 2:
        return Boolean.class;
    }
    // Column 0 and any other index report String.
    return String.class;
  }

  @Override
  public boolean isCellEditable(final int rowIndex, final int columnIndex) {
    // Only the name column, index 0, refuses editing.
    return columnIndex > 0;
  }

  public Project getProjectByRow(final int selectedRow) {
    return projects.get(selectedRow);
  }
}
