package de.belreto.pow.dialog.load_project;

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

/**
 * Project table whose row 0 is blank and whose rows 1 to n list the projects sorted by name, with
 * their version names.
 */
public class ProjectListPanel extends ScrolledJTable{
	public static final int COLUMN_COUNT = 2 ;
	
	static Category log = Category.getInstance( ProjectListPanel.class.getName() );
	
	/**
	 *the id array associates the project id with the index of the project as found on the
	 *jtable. Row 0 is the empty entry and has no id.
	 */
	static Long[] idList;
	/**
	 * Field initializers run after super(), so getData() has already filled idList when this map
	 * is built. The map holds the position of each id in the unsorted project collection. That
	 * position is what LoadProjectUI passes to ProjectManager.setSelectedProjectIndex.
	 */
	HashMap indexByIdMap
		= getIndexById(getProjectCollectionOfMarkedConnection());
	
	public ProjectListPanel() {
		super(new BorderLayout(), getHeaders(), getData(),
			ConfigManager.getInstance()
				.getUserConfiguration()
				.getLoadProjectTableColumnWidth(),
			new Dimension( 500, 500 ));
	}


	/**
	 *Creates a map with key of project id and a value of index at which
	 *the project (with project id as key) appears in the referenced collection.
	 *@param projectList
	 */
	private HashMap getIndexById(Collection projectList){
		
		HashMap indexByIdMap = new HashMap();
		int index = 0;
		
		for (Iterator projectListIterator = projectList.iterator();
			projectListIterator.hasNext();)
		{
			indexByIdMap.put(
				new Long(((SimpleProject)projectListIterator.next()).getId()),
				new Integer(index));
			index = index + 1;
		}
		return indexByIdMap;
	}


	/**
	 * Returns an array of arrays, one for every project sorted by name,
	 * with the project name and the version name of
	 * the project; the first row is left empty
	 */
	private static String[][] getData() {
		List projectList = new ArrayList(getProjectCollectionOfMarkedConnection());
        // Rows are sorted by name, not by collection order, and idList plus indexByIdMap translate
        // back. Example: collection [B id 7, A id 3] gives rows "", A, B, idList [null, 3, 7] and
        // map {7→0, 3→1}. Selecting row 1 (A) yields index 1.
        Collections.sort(projectList, new Comparator() {
            public int compare(Object o1, Object o2) {
				return ((SimpleProject) o1).getName().compareTo(((SimpleProject) o2).getName());
            }
        });
		
		String[][] liststr = new String[projectList.size()+1][ProjectListPanel.COLUMN_COUNT];
		
		// idList is static, so each new panel replaces the row ids of any earlier one.
		idList = new Long[projectList.size()+1];
		int i = 1;
		
		SimpleProject project;
		for (Iterator projectsIterator = projectList.iterator();
			 projectsIterator.hasNext();
			 )
		{
			project = (SimpleProject)projectsIterator.next();
			liststr[i][0] = project.getName();
			liststr[i][1] = project.getVersion().getVersionName();
			idList[i] = new Long(project.getId());
			i++;
		}
		return liststr;
	}
	
	
	/**
	 * Returns a Collection of SimpleProject of the currently
	 * active marked connection
	 */
	private static Collection getProjectCollectionOfMarkedConnection() {
		ConnectionInfo markedConnection =
			ConfigManager.getInstance().getMarkedConnection();
		ProjectManager projectManager =
			ProjectManager.getInstance();
		try {
			Collection versionCollection =
				projectManager.getVersionList(markedConnection);
				Collection projectCollection =
					projectManager.getProjectList(
						versionCollection, markedConnection);
			return projectCollection;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading versions or projects becomes a FatalException carrying
			// only the message.
			throw new FatalException(e.getMessage());
		}
	}

	private static String[] getHeaders() {
		String[] m_headers = new String[2];
		m_headers[0] 	= Application.getText( "LOADPROJECTUI_HEADER_PROJECT" );
		m_headers[1] 	= Application.getText( "LOADPROJECTUI_HEADER_MSPROJECTVERSION" );
		return m_headers;
	}

	public int getProjectManagerIndex()
	{
		// With no selected row it yields 0. Row 0 has a null id, which the map does not hold, so it
		// yields 0 too.
		int selectedRow = getSelectedRow();
		Integer projectManagerIndex = selectedRow < 0
			? null : (Integer)indexByIdMap.get(idList[selectedRow]);
		if (projectManagerIndex == null) {
			//because there was no id corresponding to id at index selectedIndex
			//hence it means 'all projects' was selected
			projectManagerIndex = Integer.valueOf("0");
		}
		return projectManagerIndex.intValue();
	}

	public void saveTableColumnIfNecessary() {
		if (isTableColumnWidthChanged()) {
			ConfigManager.getInstance()
			.setUserLoadProjectTableColumnWidth(getColumnWidth());
		}
	}

}
