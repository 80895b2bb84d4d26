/*
 * Shows the projects of the marked connection in a two-column table, project name and version,
 * sorted by name, with a blank first row. It also maps the selected row back to the project's
 * position in the unsorted list that the ProjectManager returns. getData fills the static idList
 * with each row's project id while the table is built. The instance field indexByIdMap, built
 * later from a second fetch of the project list, maps each id to its position in that list.
 * getProjectManagerIndex joins the two. For example, if the list is B (id 7), then A (id 3), the
 * rows are A and B, and selecting row 1 gives id 3, which is index 1.
 */
package de.belreto.pow.project.sap.ui;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.exception.FatalException;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.util.ScrolledJTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

public class NetworkListPanel extends ScrolledJTable {

  public static final int COLUMN_COUNT = 2;
  /**
   * Static, so every panel shares it, and it holds the ids of whichever panel ran getData last;
   * entry 0 stays null for the blank row.
   */
  static org.apache.log4j.Category log = Category.getInstance(NetworkListPanel.class.getName());
  static Long[] idList;

  /**
   * Runs after the super constructor, so the project list is fetched again here, separately from
   * getData's fetch.
   */
  HashMap indexByIdMap = getIndexById(getProjectCollectionOfMarkedConnection());

  public NetworkListPanel() {
    super(
        new BorderLayout(),
        NetworkListPanel.getHeaders(),
        NetworkListPanel.getData(),
        ConfigManager.getInstance().getUserConfiguration().getLoadProjectTableColumnWidth(),
        new Dimension(500, 500));
  }

  /**
   * Numbers projects from 0 in iteration order, keyed by their id as a Long; if two projects share
   * an id, the later index replaces the earlier one.
   */
  private HashMap getIndexById(Collection projectList) {
    HashMap indexByIdMap = new HashMap();
    int index = 0;
    Iterator projectListIterator = projectList.iterator();
    while (projectListIterator.hasNext()) {
      indexByIdMap.put(
          new Long(((SimpleProject) projectListIterator.next()).getId()), new Integer(index++));
    }

    return indexByIdMap;
  }

  /**
   * Only the project name is compared, so projects with equal names keep no defined order relative
   * to each other.
   */
  private static String[][] getData() {
    List projectList = new ArrayList(getProjectCollectionOfMarkedConnection());
    Collections.sort(
        projectList,
        new Comparator() {
          public int compare(Object o1, Object o2) {
            return ((SimpleProject) o1).getName().compareTo(((SimpleProject) o2).getName());
          }
        });

    // One extra row: row 0 is left with null cells as a blank entry, and projects fill rows 1 to
    // n.
    String[][] liststr = new String[projectList.size() + 1][NetworkListPanel.COLUMN_COUNT];
    idList = new Long[projectList.size() + 1];

    Iterator projectsIterator = projectList.iterator();
    for (int i = 1; projectsIterator.hasNext(); i++) {
      SimpleProject project = (SimpleProject) projectsIterator.next();
      liststr[i][0] = project.getName();
      liststr[i][1] = project.getVersion().getVersionName();
      idList[i] = new Long(project.getId());
    }

    return liststr;
  }

  /**
   * Any failure while fetching versions or projects is printed and turned into a FatalException
   * that carries only the original message.
   */
  private static Collection getProjectCollectionOfMarkedConnection() {
    ConnectionInfo markedConnection = ConfigManager.getInstance().getMarkedConnection();
    ProjectManager projectManager = ProjectManager.getInstance();

    try {
      Collection versionCollection = projectManager.getVersionList(markedConnection);
      Collection projectCollection =
          projectManager.getProjectList(versionCollection, markedConnection);
      return projectCollection;
    } catch (Exception e) {
      e.printStackTrace();
      throw new FatalException(e.getMessage());
    }
  }

  private static String[] getHeaders() {
    String[] m_headers = new String[NetworkListPanel.COLUMN_COUNT];
    m_headers[0] = Application.getText("LOADPROJECTUI_HEADER_PROJECT");
    m_headers[1] = Application.getText("LOADPROJECTUI_HEADER_MSPROJECTVERSION");

    return m_headers;
  }

  /**
   * Liefert den Index des selektierten Eintrags.
   *
   * @return Der Index des selektierten Eintrags, 0, wenn zum Eintrag kein Index gefunden wird.
   */
  public int getProjectManagerIndex() {
    // The blank row 0 has a null id, which the map does not contain, so that row yields 0.
    Integer projectManagerIndex = (Integer) indexByIdMap.get(idList[getSelectedRow()]);
    if (projectManagerIndex == null) {
      return 0;
    }
    return projectManagerIndex.intValue();
  }

  /**
   * Writes the widths to the user configuration only when the table reports a change.
   */
  public void saveTableColumnIfNecessary() {
    if (isTableColumnWidthChanged()) {
      ConfigManager.getInstance().setUserLoadProjectTableColumnWidth(getColumnWidth());
    }
  }
}
