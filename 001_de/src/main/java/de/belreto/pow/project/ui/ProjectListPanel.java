/*
 * Shows the marked connection's projects as a two-column table (name and version), sorted by name
 * and led by a blank row, and turns a selected row back into the project's position in
 * ProjectManager's unsorted list. getData fills the rows and the static idList (row to project id)
 * while the super constructor's arguments are being evaluated, which is why it and its helpers are
 * static. The constructor then builds indexByIdMap (project id to unsorted position), and
 * getProjectManagerIndex chains the two lookups.
 */
package de.belreto.pow.project.ui;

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

public class ProjectListPanel extends ScrolledJTable {
    public static final int COLUMN_COUNT = 2;
    static Category log = Category.getInstance(ProjectListPanel.class.getName());

    /**
     * Project ids by table row, with index 0 left null for the blank row. Because the field is
     * static, each new panel overwrites it.
     */
    static Long[] idList;
    HashMap indexByIdMap;

    public ProjectListPanel() {
        super(
                new BorderLayout(),
                getHeaders(),
                getData(),
                ConfigManager.getInstance().getUserConfiguration().getLoadProjectTableColumnWidth(),
                new Dimension(500, 500));
        // The mapping uses a second call for the project collection and takes positions in that
        // call's order.
        indexByIdMap = getIndexById(getProjectCollectionOfMarkedConnection());
    }

    /**
     * For the unsorted list [Zeta id 7, Alpha id 3], this returns {7→0, 3→1}.
     */
    private HashMap getIndexById(Collection projectList) {
        HashMap indexByIdMap = new HashMap();

        int index = 0;

        for (Iterator projectListIterator = projectList.iterator();
             projectListIterator.hasNext();) {
            indexByIdMap.put(
                    new Long(((SimpleProject) projectListIterator.next()).getId()),
                    new Integer(index));
            index++;
        }

        return indexByIdMap;
    }

    private static String[][] getData() {
        List projectList = new ArrayList(getProjectCollectionOfMarkedConnection());

        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha", and a null name
        // throws NullPointerException.
        Collections.sort(
                projectList,
                new Comparator() {
                    public int compare(final Object o1, final Object o2) {
                        return ((SimpleProject) o1).getName().compareTo(((SimpleProject) o2).getName());
                    }
                });

        // Row 0 is left null in both columns as the "no project" choice, so project i of the
        // sorted list lands in row i+1.
        String[][] liststr = new String[projectList.size() + 1][COLUMN_COUNT];
        idList = new Long[projectList.size() + 1];

        int i = 1;
        for (Iterator projectsIterator = projectList.iterator();
             projectsIterator.hasNext();) {
            SimpleProject project = (SimpleProject) projectsIterator.next();

            liststr[i][0] = project.getName();
            liststr[i][1] = project.getVersion().getVersionName();

            idList[i] = new Long(project.getId());

            i++;
        }

        return liststr;
    }

    /**
     * Any failure is rethrown as FatalException, so the panel cannot be built without a project
     * list, unlike the resource list, which falls back to empty.
     */
    private static Collection getProjectCollectionOfMarkedConnection() {
        ConnectionInfo markedConnection = ConfigManager.getInstance().getMarkedConnection();
        ProjectManager projectManager = ProjectManager.getInstance();
        try {
            Collection versionCollection = projectManager.getVersionList(markedConnection);
            Collection projectCollection = projectManager.getProjectList(versionCollection, markedConnection);
            return projectCollection;
        } catch (Exception e) {
            e.printStackTrace();
            throw new FatalException(e.getMessage());
        }
    }

    private static String[] getHeaders() {
        String[] m_headers = new String[COLUMN_COUNT];
        m_headers[0] = Application.getText("LOADPROJECTUI_HEADER_PROJECT");
        m_headers[1] = Application.getText("LOADPROJECTUI_HEADER_MSPROJECTVERSION");
        return m_headers;
    }

    public int getProjectManagerIndex() {
        // With the example above, the sorted rows are 1 Alpha and 2 Zeta, so row 2 gives id 7 and
        // then index 0.
        Integer projectManagerIndex = (Integer) indexByIdMap.get(idList[getSelectedRow()]);
        // The blank row maps to a null id that is not a key in the map, and it returns 0 like the
        // first project does.
        if (projectManagerIndex == null) {
            return 0;
        }

        return projectManagerIndex.intValue();
    }

    /**
     * Column widths are written to the user configuration only when they have changed.
     */
    public void saveTableColumnIfNecessary() {
        if (isTableColumnWidthChanged()) {
            ConfigManager.getInstance().setUserLoadProjectTableColumnWidth(getColumnWidth());
        }
    }
}
