/*
 * Table model listing the projects that the current Windows user may open, loaded through
 * SPSManager when the model is constructed. If SPSManager finds no user for that Windows name,
 * userCouldLogin turns false and the list stays empty, so the table has no rows. Loaded projects
 * are sorted once, and getProjectByRow and getRowOfProject translate between row indexes and
 * entries. getColumnCount reports two columns, so a table using this model shows only the project
 * name and project group.
 */
package de.belreto.pow.sps.dialog;

import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.Access;
import de.belreto.pow.sps.model.PrivilegedProject;
import de.belreto.pow.sps.model.Project;
import de.belreto.pow.sps.model.ProjectGroup;
import de.belreto.pow.sps.model.User;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

public class OpenProjectModel extends AbstractTableModel {

	private static final long		serialVersionUID	= 5325737641275295316L;
	ArrayList<PrivilegedProject>	projects			= new ArrayList<PrivilegedProject>();
	/**
	 * Becomes false only when no SPS user matches the Windows user; it is package-visible so
	 * same-package code can read it.
	 */
	boolean							userCouldLogin		= true;

	public OpenProjectModel(boolean archivesToo) {
		User user = SPSManager.getInstance().getUser(ResourceNames.getWindowsUser());
		if (user == null) {
			userCouldLogin = false;
		} else {
			projects = SPSManager.getInstance().getProjectsByUser(user, archivesToo);
			// Sorting sets the row order once, and getProjectByRow and getRowOfProject rely on
			// that order.
			Collections.sort(projects);
		}
	}

	@Override
	public int getRowCount() {
		return projects.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		PrivilegedProject privilegedProject = projects.get(rowIndex);
		switch (columnIndex) {
			case 0:
				return privilegedProject.getProject().getName();
			case 1:
				return privilegedProject.getProjectGroup().getName();
			case 2:
				return new Access(privilegedProject.getPrivilege().getAccess());
			default:
				return null;
		}
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
			case 0:
				return OpenProjectDialog.getText("ListColumnName");
			case 1:
				return OpenProjectDialog.getText("ListColumnProjectGroup");
			case 2:
				return OpenProjectDialog.getText("ListColumnAccess");
			default:
				return "";
		}
	}

	public PrivilegedProject getProjectByRow(int selectedRow) {
		return projects.get(selectedRow);
	}

	public int getRowOfProject(Project selctedUser) {

		for (int i = 0; i < projects.size(); i++) {
			// Uses the entry's equals against the given Project and returns -1 when no entry
			// matches.
			if (projects.get(i).equals(selctedUser)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case 0:
				return String.class;
			case 1:
				return ProjectGroup.class;
			case 2:
				return Access.class;
			default:
				return null;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnIndex) {
			case 0:
				return false;
			case 1:
				return false;
			case 2:
				return true;
			default:
				return false;
		}
	}
}
