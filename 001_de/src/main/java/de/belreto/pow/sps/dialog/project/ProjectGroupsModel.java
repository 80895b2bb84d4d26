/*
 * Shows a snapshot of SPSManager's project groups as a one-column table of names and maps between
 * row indexes and groups.
 */
package de.belreto.pow.sps.dialog.project;

import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.ProjectGroup;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ProjectGroupsModel extends AbstractTableModel {
    private static final long serialVersionUID = 5325737641275295316L;
    ArrayList<ProjectGroup> projectGroups;

    public ProjectGroupsModel() {
        super();
        // Loaded only here; the list dialog refreshes by installing a new model, not through table
        // change events.
        projectGroups = SPSManager.getInstance().getProjectGroups();
    }

    @Override
    public int getRowCount() {
        return projectGroups.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        ProjectGroup projectGroup = projectGroups.get(rowIndex);
        if (columnIndex == 0)
            return projectGroup.getName();
        return null;
    }

    @Override
    public String getColumnName(int column) {
        // Gives the same header for any column index, since the model has only one column.
        return ProjectGroupsDialog.getText("ListColumnName");
    }

    public ProjectGroup getProjectGroupByRow(int selectedRow) {
        return projectGroups.get(selectedRow);
    }

    public int getRowOfProjectGroup(ProjectGroup selctedProjectGroup) {
        for (int i=0;i<projectGroups.size();i++) {
            // Compared with equals; returns -1 when the group is not in this snapshot.
            if (projectGroups.get(i).equals(selctedProjectGroup)) return i;    
        }
        return -1;
    }
}
