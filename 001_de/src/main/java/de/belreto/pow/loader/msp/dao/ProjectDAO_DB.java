/*
 * Reads project plans from a database for a project viewer. Subclasses supply every SQL string and
 * the calendar query, and the shared code here runs them over JDBC and turns the rows into
 * Project, Task, Link, Assignment, Calendar and resource objects. Each public loader opens its own
 * connection through ConnectionUtil and closes it in a finally block. Task loading runs in a fixed
 * order: a DurationConversionUtil is built from the project's duration settings first, then task
 * rows are read, then custom fields and resource assignments are attached by task unique id.
 * getProjectList fills the m_projectList instance field, which getResourceList uses to filter
 * resources, and getProject parses a project's stored view blob into named Gantt views.
 */
package de.belreto.pow.loader.msp.dao;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.model.Dauer;
import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.pow.configuration.model.WepTable;
import de.belreto.pow.project.dao.ProjectDAOAbstract;
import de.belreto.pow.project.model.Assignment;
import de.belreto.pow.project.model.Calendar;
import de.belreto.pow.project.model.Link;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.SimpleResource;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.util.ConnectionUtil;
import de.belreto.pow.util.DAOUtil;
import de.belreto.pow.util.DurationConversionUtil;
import de.belreto.util.Tests;
import de.belreto.util.msproj.ApvView;
import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.db.DbView;
import de.belreto.util.msproj.db.DbViewManager;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

import net.sf.mpxj.Table;
import net.sf.mpxj.View;

import org.apache.commons.lang.CharSetUtils;
import org.apache.log4j.Category;

public abstract class ProjectDAO_DB extends ProjectDAOAbstract {

	static Category log = Category.getInstance(ProjectDAO_DB.class.getName());
	/**
	 * Acts as a set of loaded project ids, since key and value are always the same id. Entries are
	 * only added, never removed, so ids from earlier getProjectList calls on this instance stay in
	 * it.
	 */
	HashMap<Long, Long> m_projectList = new HashMap<Long, Long>();

	/**
	 * Must select the project id in column 1 and its name in column 2. If the result also has a
	 * column named exactly PROJ_TYPE, the list is limited to rows whose type is 0.
	 */
	protected abstract String getProjectListSQLString();

	/**
	 * Must return the project row with id, name, manager, start, finish and the view blob in
	 * columns 1 to 6. getProjectName also runs this query and reads only column 2.
	 */
	protected abstract String getProjectSQLString(long p_projectId);

	/**
	 * Must return task rows in the 33-column layout that resultSetToTask reads.
	 */
	protected abstract String getTasksSQLString(long p_projectId, Category p_log);

	/**
	 * Must return, in columns 1 to 8: project id, link id, predecessor, successor, link type, lag,
	 * lag unit and a cross-project flag.
	 */
	protected abstract String getDependenciesSQLString(long projectId);

	/**
	 * Must return resource id, resource name, project id and project name in columns 1 to 4.
	 */
	protected abstract String getResourceListSQLString();

	/**
	 * Must return the resource's task rows in the resultSetToTask layout, with the outline number
	 * in column 17, which becomes the map key.
	 */
	protected abstract String getTasksByResourceSQLString(long p_resourceId,
			long p_projectId);

	/**
	 * Must map outline numbers in column 1 to task unique ids in column 2; getSummaryTaskIds also
	 * looks up the entry for outline number "0".
	 */
	protected abstract String getHierarchyMappingSQLString(long p_projectId);

	/**
	 * Must return summary task rows in the resultSetToTask layout; addSummaryTasks keeps only the
	 * rows whose unique id it selected.
	 */
	protected abstract String getSummaryTasksSQLString(long p_projectId);

	/**
	 * Called once for every project object built here, so each SimpleProject or Project is given
	 * the result of its own call.
	 */
	protected abstract Version getVersionInstance();

	/**
	 * Must return the four integer columns passed, in order, to the DurationConversionUtil
	 * constructor. The task loaders use its first row and getDependencies uses its last row.
	 */
	protected abstract String getProjectDurationCalculationData(long p_projectId);

	/**
	 * Must return the project calendar name in column 1.
	 */
	protected abstract String getProjectCalendarNameSQLString(long p_projectId);

	/**
	 * Must return the calendar unique id and base calendar unique id in columns 1 and 2. It
	 * receives whatever name the name query left, which is the Calendar's default when that query
	 * returned no row or its read failed.
	 */
	protected abstract String getProjectCalendarInfoSQLString(
			String p_calendarName, long p_projectId);

	/**
	 * Must return calendar unique id, base calendar unique id and calendar name in columns 1 to 3,
	 * as must the resource calendar query below.
	 */
	protected abstract String getBaseLineCalendarSQLString(long p_resourceId,
			long p_projectId);

	protected abstract String getResourceCalendarSQLString(long p_resourceId,
			long p_projectId);

	/**
	 * Each of the four field queries must return the task unique id, a field id that
	 * Msp.getIdFromBigId maps, and the value, in columns 1 to 3.
	 */
	protected abstract String getTextFields(long projectId);

	protected abstract String getDateFields(long projectId);

	protected abstract String getFlagFields(long projectId);

	protected abstract String getNumberFields(long projectId);

	/**
	 * Must return, in columns 1 to 8: project id, task unique id, resource name, units, project
	 * name, resource id, assignment id and work. Rows for tasks that were not loaded are dropped.
	 */
	protected abstract String getResourcesForTasks();

	/**
	 * Receives the caller's Statement, so it runs only after the caller has read every earlier
	 * result on that Statement.
	 */
	protected abstract Collection getCalendarData(long calendarUniqueId,
			long myProjectId, Statement p_statement) throws SQLException;

	public ProjectDAO_DB() {
		super();
	}

	/**
	 * Gets the resources of all known projects.
	 *
	 * @return The resourceList value
	 */
	public Collection getResourceList(ConnectionInfo p_connectionInfo)
			throws SQLException {
		// Refreshes m_projectList first, so the filter below sees the current projects and the
		// project-type rule applied there.
		getProjectList(p_connectionInfo);
		Collection<SimpleResource> resourceList = new ArrayList<SimpleResource>();
		Connection con = ConnectionUtil.getConnection(p_connectionInfo);
		log.debug("Connection = " + con);

		try {
			Statement stmt = con.createStatement();
			String sql = getResourceListSQLString();
			log.debug("getResourceList() : sql : " + sql);
			ResultSet result = stmt.executeQuery(sql);
			long resourceId;
			String resourceName;
			long projectId;
			String projectName;
			SimpleResource resource;
			while (result.next()) {
				resourceId = result.getLong(1);
				resourceName = result.getString(2);
				projectId = result.getLong(3);
				projectName = result.getString(4);
				// Keeps only resources whose project was recorded by getProjectList; resources of
				// any other project are dropped.
				if (m_projectList.containsValue(new Long(projectId))) {
					resource = new SimpleResource(resourceId, resourceName,
							new SimpleProject(projectId, projectName,
									getVersionInstance()));
					log.debug("getResourceList resource : " + resource);
					resourceList.add(resource);
				}
			}
		}
		catch (SQLException se) {
			log.fatal(se.getMessage());
			// Logs the failure, then rethrows a new SQLException that holds only the message; the
			// finally block still closes the connection.
			throw (new SQLException(se.getMessage()));
		}
		finally {
			ConnectionUtil.closeConnection(con);
		}

		return resourceList;
	}

	/**
	 * Gets the list of projects.
	 *
	 * @return The projectList value
	 */
	public Collection<SimpleProject> getProjectList(ConnectionInfo p_connectionInfo)
			throws SQLException {
		Collection<SimpleProject> projectList = new ArrayList<SimpleProject>();
		int columnNo = 0;
		Connection con = ConnectionUtil.getConnection(p_connectionInfo);
		log.debug("Connection = " + con);

		try {
			Statement stmt = con.createStatement();
			String sql = getProjectListSQLString();
			log.debug("getProjectList() : sql : " + sql);
			ResultSet result = stmt.executeQuery(sql);
			long projectId;
			String projectName;
			boolean isProjectType = false;

			ResultSetMetaData rsmd = result.getMetaData();
			int count = rsmd.getColumnCount();
			// Finds the 1-based index of a PROJ_TYPE column by exact, case-sensitive name. If no
			// such column exists, every row is accepted below.
			for (int i = 1; i <= count; i++) {
				if (rsmd.getColumnName(i).equals("PROJ_TYPE")) {
					isProjectType = true;
					columnNo = i;
					break;
				}
			}

			while (result.next()) {
				if (isProjectType) {
				   SimpleProject project = new SimpleProject();
					projectId = result.getLong(1);
					projectName = result.getString(2);
					project.setId(projectId);
					project.setName(projectName);
					Version v = getVersionInstance();
					project.setVersion(v);
					log.debug("project found = " + project);

					int projectType = result.getInt(columnNo);
					// With a type column present, only rows of type 0 are listed and recorded in
					// m_projectList; rows of any other type are skipped.
					if (projectType == 0) {
						projectList.add(project);
						m_projectList
								.put(new Long(projectId), new Long(projectId));
					}
				} else {
               // Without a type column, every project row is listed and recorded in m_projectList.
               SimpleProject project = new SimpleProject();
					projectId = result.getLong(1);
					projectName = result.getString(2);
					project.setId(projectId);
					project.setName(projectName);
					Version v = getVersionInstance();
					project.setVersion(v);
					log.debug("project found = " + project);

					projectList.add(project);
					m_projectList.put(new Long(projectId), new Long(projectId));
				}

			}

		}
		catch (SQLException se) {
			se.printStackTrace();
			log.fatal(se.getMessage());
			throw (new SQLException(se.getMessage()));
		}
		finally {
			ConnectionUtil.closeConnection(con);
		}
		return projectList;
	}

	/**
	 * Loads the project header from the first row of the project query and, when column 6 yields a
	 * stream, parses it into the project's views. It returns null when the query yields no row.
	 */
	public Project getProject(SimpleProject p_simpleProject,
			ConnectionInfo p_connectionInfo) throws SQLException {
		Connection con = ConnectionUtil.getConnection(p_connectionInfo);
		log.debug("Connection = " + con);
		Project project = null;
		InputStream input;
		
		try {
			Statement stmt = con.createStatement();
			String sql = getProjectSQLString(p_simpleProject.getId());
			log.debug("getProject() : sql : " + sql);
			ResultSet result = stmt.executeQuery(sql);

			long projectId;
			String projectName;
			String manager;
			long startDate;
			long endDate;

			if (result.next()) {
				project = new Project();
				projectId = DAOUtil.objectToInteger(result.getObject(1));
				projectName = DAOUtil.objectToString(result.getObject(2));
				
				// A failed read of the manager column leaves an empty manager name instead of
				// aborting the load.
				try {
					manager = DAOUtil.objectToString(result.getObject(3));
				}
				catch (Exception ex) {
					manager = "";
					log.debug("manager field is empty");
					log.debug(ex.getMessage());
				}
				// Columns 4 and 5 are turned into epoch milliseconds for the start and finish
				// dates.
				startDate = (DAOUtil.objectToDate(result.getObject(4)))
						.getTime();
				endDate = (DAOUtil.objectToDate(result.getObject(5))).getTime();

				project.setId(projectId);
				project.setName(projectName);
				project.setProjectManager(manager);
				project.setStartDate(startDate);
				project.setFinishDate(endDate);
				project.setVersion(getVersionInstance());
				// Starts with an empty view map, so a project without view data still has a
				// non-null map; processViewData replaces it when data is read.
				project.setViews(new HashMap<String, ApvView>());
				log.debug("getProject project = " + project);

				project.setGraphicalIndicators(new HashMap<>());


				// Any failure while opening the blob column is handled like missing view data:
				// input becomes null and the project keeps its empty views.
				try {
				   input = result.getBinaryStream(6);
				}
				catch( Exception e1 ) {
				   input = null;
				}
				
				   if ( input != null ) {

					// read data from streams
					int BUFFERSIZE = 1000000;
					int len = 0;
					int totalLen = 0;
					ArrayList buffers = new ArrayList();
					// Reads the view blob in chunks of BUFFERSIZE bytes and stops after the first
					// chunk that the stream cannot fill. A full chunk is kept as is. A shorter
					// one is copied to its exact length, so joining the chunks adds no padding.
					// For example, two full chunks and 500,000 bytes give a totalLen of 2,500,000.
					do {
						byte data[] = new byte[BUFFERSIZE];
						len = 0;
						int count;
						// Keeps reading until the chunk is full or read returns 0 or -1, so a
						// short read in the middle of the stream does not end the chunk early.
						while (len < BUFFERSIZE
								&& (count = input.read(data, len, BUFFERSIZE - len)) > 0) {
							len += count;
						}
						System.out.println("getProject - len"+len);
						if (len < 0) {
							len = 0;
						}

						totalLen += len;
						if (len == BUFFERSIZE)
							buffers.add(data);
						else {
							byte data2[] = new byte[len];
							System.arraycopy(data, 0, data2, 0, len);
							buffers.add(data2);
						}
					}
					while (len == BUFFERSIZE);
					
					// Rejects view data over 100,000,000 bytes; this check runs only after the
					// whole stream has been read into chunks.
					if (totalLen > 100000000) {
						throw new RuntimeException("View Data is too big "
								+ totalLen);
					}

					// Joins the chunks in order into one array of exactly totalLen bytes. In the
					// example above, the three copies land at offsets 0, 1,000,000 and 2,000,000.
					byte[] data = new byte[totalLen];
					int pos = 0;
					for (Iterator iter = buffers.iterator(); iter.hasNext();) {
						byte buffer[] = (byte[]) iter.next();
						System.arraycopy(buffer, 0, data, pos, buffer.length);
						pos += buffer.length;
					}

					int offset = 0;

						// Replaces the empty view map with the parsed views and picks a main view.
						processViewData(project, data);

					}
					
				}
			
		}
		catch (SQLException se) {
			log.fatal(se.getMessage());
			se.printStackTrace();
			throw (new SQLException(se.getMessage()));
		}
		catch (IOException e) {
			// An IOException from the stream or the view parser is only printed, so the project
			// built so far is still returned.
			e.printStackTrace();
		}
		finally {
			ConnectionUtil.closeConnection(con);
		}
		return project;
	}

	/**
	 * Processes view data.
	 */
	private static void processViewData(Project project, byte[] data)
			throws IOException {

		// The main view is the first entry in the HashMap's iteration, so hash order decides which
		// view it is, not the order in the data. If no views are found, the main view is null.
		project.setViews(getViews(data));
		if (project.getViews().size() > 0) {
			project.setMainView(project.getViews().values()
					.iterator().next());
		} else {
			project.setMainView(null);
		}
	}
	
	private static HashMap<String, ApvView> getViews(byte[] data)
	throws IOException {
// Builds a lookup of Gantt tables first, because each view below is kept only if its table is in
// this map.
HashMap<String, WepTable> wepTables = new HashMap<String, WepTable>();
DbViewManager dbViewManager = new DbViewManager(data);
for (Iterator tablesIter = dbViewManager.getGanttTables().iterator(); tablesIter.hasNext();) {
Table table = (Table)tablesIter.next();
// Resource tables and tables without a name are left out of the lookup.
if (table.getResourceFlag())
continue;

if (table.getName() != null && table.getName().length()!=0) {
WepTable wepTable = Translator.getWepTableFromTable(table);
// The key is the translated table name with every occurrence of the escaped character removed by
// CharSetUtils.delete; views then look up tables by their stored table name unchanged.
wepTables.put(CharSetUtils.delete(wepTable.getName(),"\u0026" ), wepTable);
}
}

HashMap<String, ApvView> views = new HashMap<String, ApvView>();
for (Iterator viewsIter = dbViewManager.getGanttViews().iterator(); viewsIter.hasNext();) {


View tapView = (View) viewsIter.next();
// Only DbView instances are considered; any other View returned by the manager is skipped.
if( tapView instanceof DbView ) {
DbView view = (DbView) tapView;

if( view.getDetails().getTable() == null || view.getDetails().getTable().length() == 0 ) {
// ignore views without a table
continue;
}

// Views whose table name is not a key of wepTables are dropped.
WepTable table = wepTables.get( view.getDetails().getTable() );
if( table == null) {
// ignore it, because the table is unknown
continue;
}

// A view is kept only if it has at least one bar format.
if( view.getDetails() == null || view.getDetails().getBarTypes() == null || view.getDetails().getBarTypes().getBarFormatCount() <= 0) {
// ignore it, because this is an empty view
continue;
}

// Attaches the matched table and keys the view by its name, so a later view with the same name
// replaces an earlier one.
view.setWepTable( table );
views.put(view.getName(), view);
}
}
return views;
}

	/**
	 * Builds the project's duration converter from the first row of its duration settings query,
	 * using the caller's connection; it returns null when the query yields no row.
	 */
	private DurationConversionUtil getDurationConversionUtilOfProject(
			long projectId, Connection con) throws SQLException {
		Statement stmt = con.createStatement();
		ResultSet result = stmt
				.executeQuery(getProjectDurationCalculationData(projectId));
		DurationConversionUtil durationConversionUtil = null;
		if (result.next()) {
			durationConversionUtil = new DurationConversionUtil(
					DAOUtil.objectToInteger(result.getObject(1)),
					DAOUtil.objectToInteger(result.getObject(2)),
					DAOUtil.objectToInteger(result.getObject(3)),
					DAOUtil.objectToInteger(result.getObject(4))
			);
		}
		return durationConversionUtil;
	}

	/**
	 * Gets the tasks of a project.
	 *
	 * @return The tasks of the project
	 */
	public Collection getTasks(SimpleProject p_simpleProject,
			ConnectionInfo p_connectionInfo) throws SQLException {
		Connection con = ConnectionUtil.getConnection(p_connectionInfo, log);
		HashMap taskList = new HashMap();
		long myProjectId = p_simpleProject.getId();
		try {
			// Built before any task row is read, because resultSetToTask converts durations, slack
			// and work through it.
			DurationConversionUtil durationConversionUtil = getDurationConversionUtilOfProject(
					myProjectId, con);

			Statement stmt = con.createStatement();
			ResultSet result = stmt.executeQuery(getTasksSQLString(myProjectId,
					log));
			Task task;
			int i=0;
			while (result.next()) {
               i++;
				task = resultSetToTask(result, durationConversionUtil);
				task.setResourceTask(false);
				// Tasks are keyed by unique id as a Long, so a repeated unique id keeps only the
				// last row; addFields looks tasks up by this key.
				taskList.put(new Long(task.getTaskUniqueId()), task);
				// Prints a blank line to standard output after every tenth task row.
				if( i % 10 == 0 ) System.out.println(" ");
			}
			// Runs only after all task rows are read, because field and assignment rows are
			// matched against tasks already in the map; rows for any other task are ignored.
			addAdditionalFields(taskList, myProjectId, con);
			addResources(con, taskList.values(), durationConversionUtil);
		}
		catch (SQLException se) {
			log.fatal(se.getMessage());
			se.printStackTrace();
			throw (new SQLException(se.getMessage()));
		}
		finally {
			ConnectionUtil.closeConnection(con);
		}
		// Returns the map's value view, whose order is the HashMap's rather than the query's.
		return taskList.values();
	}

	/**
	 * Indexes tasks by "projectId_uniqueId"; for example, project 7 and unique id 42 give the key
	 * "7_42". addResources builds the same key from each assignment row, and two tasks with the
	 * same project and unique id keep only the later one.
	 */
	private HashMap getTasksByProjectIdAndUniqueId(Collection taskList) {
		Iterator taskListIterator = taskList.iterator();
		HashMap tasksByProjectIdAndUniqueId = new HashMap();
		Task myTask;
		while (taskListIterator.hasNext()) {
			myTask = (Task) taskListIterator.next();
			tasksByProjectIdAndUniqueId.put(
					new StringBuilder(String.valueOf(myTask.getProjectId()))
							.append("_")
							.append(myTask.getTaskUniqueId())
							.toString(),
					myTask);
		}
		return tasksByProjectIdAndUniqueId;
	}

	/**
	 * Appends a resource name to a semicolon-separated list and adds the rounded percentage unless
	 * units are exactly 1.00. For example, old "A", name "B" and units 0.5 give "A;B(50%)", while
	 * units 1.0 give "A;B". An empty old string gets no leading separator.
	 */
	private String addResource(String oldResourceString, String resourceName,
			double units) {
		StringBuffer resourceStringBuffer = new StringBuffer(Tests
				.setNullToEmpty(oldResourceString));
		if (resourceStringBuffer.length() > 0) {
			resourceStringBuffer.append(";");
		}
		resourceStringBuffer.append(resourceName);
		if (units != 1.00) {
			resourceStringBuffer.append('(');
			resourceStringBuffer.append(Math.round(units * 100.0));
			resourceStringBuffer.append("%)");
		}
		return resourceStringBuffer.toString();
	}

	/**
	 * Attaches each assignment row to its loaded task by extending the task's resource-name field
	 * and adding an Assignment whose work is converted with unit 5.
	 */
	private void addResources(Connection con, Collection taskList,
			DurationConversionUtil durationConversionUtil) throws SQLException {
		HashMap tasksByProjectIdAndUniqueId = getTasksByProjectIdAndUniqueId(taskList);
		Statement statement = con.createStatement();
		ResultSet result = statement.executeQuery(getResourcesForTasks());

		while (result.next()) {
			int projectId = DAOUtil.objectToInteger(result.getObject(1));
			int taskUniqueId = DAOUtil.objectToInteger(result.getObject(2));
			String resourceName = DAOUtil.objectToString(result.getObject(3));
			Object myUnits = result.getObject(4);

			// Double values and other numeric types go through different DAOUtil conversions, and
			// both end as a double.
			double units = 0;
			if (myUnits instanceof Double)
				units = DAOUtil.objectToDouble(myUnits);
			else units = DAOUtil.objectToBigDecimal(myUnits);

			Task myTask = (Task) tasksByProjectIdAndUniqueId.get(
					new StringBuilder(String.valueOf(projectId))
							.append("_")
							.append(taskUniqueId)
							.toString());

			// Rows for tasks outside the given collection are skipped, which filters a query that
			// can return rows for other tasks.
			if (myTask != null) {
				// Names accumulate in row order, so a task with two assignments ends with both
				// names joined by ';'.
				myTask.setField(Msp.TASK_RESOURCE_NAMES, addResource((String) myTask
						.getField(Msp.TASK_RESOURCE_NAMES), resourceName, units));

				Assignment assignment = new Assignment();
				assignment.setProjectId(projectId);
				assignment.setTaskUniqueId(taskUniqueId);
				assignment.setProjectName(DAOUtil.objectToString(result
						.getObject(5)));
				assignment.setResourceId(DAOUtil
						.objectToInteger(result.getObject(6)));
				assignment.setAssignmentId(DAOUtil
						.objectToInteger(result.getObject(7)));
				assignment.setResourceName(resourceName);
				assignment.setWork(getWork(result, 8, durationConversionUtil,
						5L));

				myTask.addAssignment(assignment);
			}
		}
	}

	/**
	 * Runs the text, date, flag and number field queries in that order on one Statement, then
	 * closes it. If two queries set the same field, the later value is kept.
	 */
	private void addAdditionalFields(HashMap taskList, long myProjectId,
			Connection con) throws SQLException {
		Statement statement = con.createStatement();
		addFields(taskList, getTextFields(myProjectId), statement);
		addFields(taskList, getDateFields(myProjectId), statement);

		addFields(taskList, getFlagFields(myProjectId), statement);
		addFields(taskList, getNumberFields(myProjectId), statement);
		statement.close();
	}

	/**
	 * Copies each field row onto the task with that unique id and skips rows for tasks not in
	 * taskList. The lookup key is a Long built from column 1, so a row matches only if taskList is
	 * keyed by Long unique ids.
	 */
	private void addFields(HashMap taskList, String sqlString,
			Statement statement) throws SQLException {
		ResultSet result = statement.executeQuery(sqlString);

		while (result.next()) {
			Long taskUniqueId = new Long(DAOUtil.objectToInteger(result
					.getObject(1)));
			Integer fieldId = Msp.getIdFromBigId(DAOUtil.objectToInteger(result
					.getObject(2)));
			Object fieldValue = result.getObject(3);

			// Timestamps become plain Dates and Booleans become UniversalBoolean, the same types
			// that resultSetToTask stores.
			if (fieldValue instanceof Timestamp) {
				fieldValue = new Date(((Timestamp) fieldValue).getTime());
			}
			else if (fieldValue instanceof Boolean) {
				fieldValue = new UniversalBoolean((Boolean) fieldValue);
			}

			Task tsk = (Task) taskList.get(taskUniqueId);
			if (tsk == null) {
				continue;
			}
			tsk.setField(fieldId, fieldValue);
		}
		result.close();
	}

	/**
	 * Gets the tasks of a resource together with their summary tasks, sorted
	 * by outline number.
	 *
	 * @return The sorted tasks
	 */
	public Collection getTasks(SimpleResource p_simpleResource,
			ConnectionInfo p_connectionInfo) throws SQLException {
		Connection con = ConnectionUtil.getConnection(p_connectionInfo);
		log.debug("Connection = " + con);
		HashMap taskListByOutlineNumber = new HashMap();

		try {
			Statement stmt = con.createStatement();
			// Every query in this method shares one Statement. Each helper reads its whole result
			// before the next executeQuery, because running a new query on a Statement closes its
			// previous ResultSet.
			DurationConversionUtil durationConversionUtil = getProjectDurationCalculation(
					p_simpleResource, stmt);

			// Fetched before the summary rows so that addSummaryTasks can give the root task
			// (unique id 0) the project's name.
			String projectName = getProjectName(p_simpleResource, stmt);
			// Loads the resource's own tasks, keyed by outline number and marked as resource
			// tasks.
			getTasksByResource(p_simpleResource, stmt, taskListByOutlineNumber,
					durationConversionUtil);
			printOutlineNumbers(taskListByOutlineNumber);

			// If the resource has no tasks, the empty result is returned before any summary, field
			// or assignment query runs.
			if (taskListByOutlineNumber.isEmpty()) {
			   System.out.println("keine Ahnung was das soll!!!!!!!!!!!1");
				return taskListByOutlineNumber.values();
			}

			// putting all SummaryTaskIds into Collection summaryTaskIds
			TreeSet listOfSummaryTaskIds = getSummaryTaskIds(p_simpleResource,
					taskListByOutlineNumber, stmt);
			// Summary rows go into the same outline-number map, so the later field and assignment
			// steps see resource and summary tasks together.
			addSummaryTasks(p_simpleResource, taskListByOutlineNumber, stmt,
					durationConversionUtil, projectName, listOfSummaryTaskIds);

			printOutlineNumbers(taskListByOutlineNumber);

			addAdditionalFields(taskListByOutlineNumber, p_simpleResource
					.getProject().getId(), con);
			addResources(con, taskListByOutlineNumber.values(),
					durationConversionUtil);
		}
		catch (SQLException se) {
			log.fatal(se.getMessage());
			se.printStackTrace();
			throw (new SQLException(se.getMessage()));
		}
		finally {
			ConnectionUtil.closeConnection(con);
		}
		
		// Sorting happens after the connection is closed; OutlineComparator sets the final order,
		// since the HashMap gives none.
		ArrayList sortedTasks = new ArrayList(taskListByOutlineNumber
				.values());
		printOutlineNumbers(sortedTasks);
		Collections.sort(sortedTasks, new OutlineComparator());
		printOutlineNumbers(sortedTasks);
		return sortedTasks;
	}

	private void printOutlineNumbers(HashMap tasks) {
		StringBuffer toPrint = new StringBuffer();
		Iterator iter = tasks.keySet().iterator();
		while (iter.hasNext()) {
			String outlineNumber = (String) iter.next();
			toPrint.append(outlineNumber);
			toPrint.append(" ");
			toPrint.append(((Task) tasks.get(outlineNumber))
					.getStringField(Msp.TASK_NAME));
			toPrint.append("  ");
		}
	}

	private void printOutlineNumbers(Collection tasks) {
		StringBuffer toPrint = new StringBuffer();
		Iterator iter = tasks.iterator();
		while (iter.hasNext()) {
			Task task = (Task) iter.next();
			toPrint.append(task.getOutLineNumber());
			toPrint.append(" ");
			toPrint.append(task.getStringField(Msp.TASK_NAME));
			toPrint.append("  ");
		}
	}

	/**
	 * Adds the summary tasks chosen by getSummaryTaskIds, keyed by outline number and marked as
	 * non-resource tasks; rows whose unique id is not in the set are discarded.
	 */
	private void addSummaryTasks(SimpleResource p_simpleResource,
			HashMap taskListByOutlineNumber, Statement stmt,
			DurationConversionUtil durationConversionUtil, String projectName,
			TreeSet summaryTasks) throws SQLException {
		String sql;
		sql = getSummaryTasksSQLString(p_simpleResource.getProject().getId());
		log.debug("getTasks() : getSummaryTasksSQLString : " + sql);
		ResultSet result = stmt.executeQuery(sql);
		Task task;
		while (result.next()) {
			task = resultSetToTask(result, durationConversionUtil);
			if (summaryTasks.contains(new Long(task.getTaskUniqueId()))) {
				// The root task, with unique id 0, takes the project name.
				if (task.getTaskUniqueId() == 0) {
					task.setField(Msp.TASK_NAME, projectName);
				}
				task.setResourceTask(false);
				taskListByOutlineNumber.put(task.getOutLineNumber(), task);
			}
		}
		result.close();
	}

	/**
	 * Maps each outline number to its unique id, then walks every ancestor prefix of the resource
	 * tasks' outline numbers. For tasks "1.2.3" and "1.4" the prefixes are "1", "1.2" and "1".
	 * Those not already in the task map are looked up, so the set holds the ids of "0", "1" and
	 * "1.2", and the TreeSet drops the repeated "1".
	 */
	private TreeSet getSummaryTaskIds(SimpleResource p_simpleResource,
			HashMap taskListByOutlineNumber, Statement stmt)
			throws SQLException {
		String sql;
		HashMap hierarchyMap = new HashMap();
		sql = getHierarchyMappingSQLString(p_simpleResource.getProject()
				.getId());
		log.debug("getTasks() : getHierarchyMappingSQLString : " + sql);
		ResultSet result = stmt.executeQuery(sql);
		while (result.next()) {
			String outLineNumber = DAOUtil
					.objectToString(result.getObject(1));
			Long taskUID = new Long(DAOUtil
					.objectToInteger(result.getObject(2)));
			hierarchyMap.put(outLineNumber, taskUID);
		}
		result.close();
		TreeSet listOfSummaryTaskIds = new TreeSet();
		// The root, outline number "0", is added before any prefix; its id comes from the
		// hierarchy query.
		listOfSummaryTaskIds.add(hierarchyMap.get("0"));
		Iterator outlineIt = taskListByOutlineNumber.keySet()
				.iterator();
		while (outlineIt.hasNext()) {
			String outlineNumber = (String) outlineIt.next();
			Collection tokens = tokenizeOutLineNumber(outlineNumber);
			Iterator tokensIterator = tokens.iterator();
			while (tokensIterator.hasNext()) {
				String nextToken = (String) tokensIterator.next();
				Task task = (Task) taskListByOutlineNumber.get(nextToken);
				// An ancestor that is itself a resource task is already loaded, so it is not
				// selected again as a summary task.
				if (task == null) {
					listOfSummaryTaskIds.add(hierarchyMap.get(nextToken));
				}
			}
		}
		return listOfSummaryTaskIds;
	}

	/**
	 * Puts each of the resource's task rows into taskList by outline number; if an outline number
	 * repeats, the last row wins.
	 */
	private void getTasksByResource(SimpleResource p_simpleResource,
			Statement stmt, HashMap taskList,
			DurationConversionUtil durationConversionUtil) throws SQLException {
		String sql;
		sql = getTasksByResourceSQLString(p_simpleResource.getResourceId(),
				p_simpleResource.getProject().getId());
		log.debug("getTasks() : getTasksByResourceSQLString : " + sql);
		ResultSet result = stmt.executeQuery(sql);
		Task task;
		while (result.next()) {
			task = resultSetToTask(result, durationConversionUtil);
			task.setResourceTask(true);
			taskList.put(task.getOutLineNumber(), task);
		}
		result.close();
	}

	/**
	 * Reuses the project query and reads the name from column 2; with no row, the name stays
	 * empty.
	 */
	private String getProjectName(SimpleResource p_simpleResource,
			Statement stmt) throws SQLException {
		String projectName = "";

		String sql;
		sql = getProjectSQLString(p_simpleResource.getProject().getId());
		ResultSet result = stmt.executeQuery(sql);
		if (result.next()) {
			projectName = DAOUtil.objectToString(result.getObject(2));
		}
		result.close();
		return projectName;
	}

	/**
	 * Runs the same settings query as getDurationConversionUtilOfProject, but on the caller's
	 * Statement, and closes its result; it returns null when no row comes back.
	 */
	private DurationConversionUtil getProjectDurationCalculation(
			SimpleResource p_simpleResource, Statement stmt)
			throws SQLException {
		String sql;
		DurationConversionUtil durationConversionUtil = null;
		sql = getProjectDurationCalculationData(p_simpleResource.getProject()
				.getId());
		log.debug("getTasks() : getProjectDurationCalculationData() : sql : "
				+ sql);
		ResultSet result = stmt.executeQuery(sql);
		if (result.next()) {
			durationConversionUtil = new DurationConversionUtil(DAOUtil
					.objectToInteger(result.getObject(1)),
					DAOUtil.objectToInteger(result.getObject(2)),
					DAOUtil.objectToInteger(result.getObject(3)),
					DAOUtil.objectToInteger(result.getObject(4))
			);
		}
		result.close();
		return durationConversionUtil;
	}

	/**
	 * Gets the dependencies (links) of a project.
	 *
	 * @return The dependencies value
	 */
	public Collection getDependencies(SimpleProject p_simpleProject,
			ConnectionInfo p_connectionInfo) throws SQLException {
		Connection con = ConnectionUtil.getConnection(p_connectionInfo);
		log.debug("Connection = " + con);

		Collection dependencyList = new ArrayList();

		try {
			Statement stmt = con.createStatement();

			String sql = getProjectDurationCalculationData(p_simpleProject
					.getId());
			log.debug("getDependencies() : getProjectDurationCalculationData : "
					+ sql);
			ResultSet result = stmt.executeQuery(sql);
			DurationConversionUtil durationConversionUtil = null;
			// The loop keeps the converter built from the last row; with no row it stays null.
			while (result.next()) {
				durationConversionUtil = new DurationConversionUtil(DAOUtil
						.objectToInteger(result.getObject(1)),
						DAOUtil.objectToInteger(result.getObject(2)),
						DAOUtil.objectToInteger(result.getObject(3)),
						DAOUtil.objectToInteger(result.getObject(4))
				);
			}

			// A new Statement is created for the link query.
			stmt = con.createStatement();

			sql = getDependenciesSQLString(p_simpleProject.getId());
			log.debug("getDependencies() : getDependenciesSQLString : " + sql);
			result = stmt.executeQuery(sql);

			while (result.next()) {
				Link link = new Link();
				link.setProjectId(DAOUtil.objectToInteger(result.getObject(1)));
				link.setLinkId(DAOUtil.objectToInteger(result.getObject(2)));
				link.setPredecessorId(DAOUtil.objectToInteger(result
						.getObject(3)));
				link.setSuccessorId(DAOUtil.objectToInteger(result.getObject(4)));
				link.setLinkType(DAOUtil.objectToInteger(result.getObject(5)));

				// Lag and its unit arrive as integers. The lag is converted to viewer units, while
				// the link keeps the raw unit.
				long lag = DAOUtil.objectToInteger(result.getObject(6));
				long lagUnit = DAOUtil.objectToInteger(result.getObject(7));
				double lag1 = durationConversionUtil
						.convertDuration2viewerDuration(lag, lagUnit);

				link.setLinkLag(lag1);
				link.setLagUnit(lagUnit);
				boolean crossProjectLink = DAOUtil.objectToBoolean(result
						.getObject(8));
				link.setCrossProjectLink(crossProjectLink);
				dependencyList.add(link);
			}
		}
		catch (SQLException se) {
			log.fatal(se.getMessage());
			se.printStackTrace();
			throw (new SQLException(se.getMessage()));
		}
		finally {
			ConnectionUtil.closeConnection(con);
		}

		return dependencyList;
	}

	/**
	 * Returns the cumulative prefixes of a dotted outline number, not including the number itself.
	 * "1.2.3" has 3 tokens, so the loop runs twice and yields "1" and then "1.2"; a one-token
	 * number such as "5" yields an empty collection.
	 */
	private Collection tokenizeOutLineNumber(String p_outLineNumber) {
		Collection tokens = new ArrayList();
		StringTokenizer st = new StringTokenizer(p_outLineNumber, ".");
		int tokenCount = st.countTokens();
		String tokenCumulator = "";
		for (int i = 0; i < tokenCount - 1; i++) {
			if (i > 0) {
				tokenCumulator = new StringBuilder(String
						.valueOf(tokenCumulator)).append(".").toString();
			}
			tokenCumulator = new StringBuilder(String.valueOf(tokenCumulator))
					.append(st.nextToken()).toString();
			tokens.add(tokenCumulator);
		}
		return tokens;
	}

	/**
	 * Maps one row in the shared 33-column task layout to a Task. It needs a non-null
	 * durationConversionUtil, because durations, slack and work all pass through it.
	 */
	private Task resultSetToTask(ResultSet result,
			DurationConversionUtil durationConversionUtil)
			throws SQLException {
		Task task = new Task();
		task.setProjectId(DAOUtil.objectToInteger(result.getObject(1)));
		task.setTaskId(DAOUtil.objectToInteger(result.getObject(2)));
		task.setTaskUniqueId(DAOUtil.objectToInteger(result.getObject(3)));
		task.setField(Msp.TASK_ID, task.getTaskId());
		task.setField(Msp.TASK_UNIQUE_ID, task.getTaskUniqueId());

		// Start uses getDate, which yields null for SQL null; finish and constraint date go
		// through DAOUtil.objectToDate instead.
		task.setField(Msp.TASK_START, getDate(result, 4));
		task.setField(
				Msp.TASK_FINISH,
				new Date(
						(DAOUtil.objectToDate(result.getObject(5))).getTime()));
		// The constraint date is stored as epoch milliseconds, while start and finish are stored
		// as Date objects.
		task.setField(Msp.TASK_CONSTRAINT_DATE,
				(DAOUtil.objectToDate(result.getObject(6))).getTime());
		task.setField(Msp.TASK_CONSTRAINT_TYPE, DAOUtil
				.objectToInteger(result.getObject(7)));

		long duration = DAOUtil.objectToInteger(result.getObject(8));
		long durationUnit = DAOUtil.objectToInteger(result.getObject(9));
		task.setField(Msp.TASK_EARLY_START, (DAOUtil.objectToDate(result
				.getObject(10))));
		task.setField(Msp.TASK_EARLY_FINISH, (DAOUtil.objectToDate(result
				.getObject(11))));
		task.setField(Msp.TASK_LATE_START, (DAOUtil.objectToDate(result
				.getObject(12))));
		task.setField(Msp.TASK_LATE_FINISH, (DAOUtil.objectToDate(result
				.getObject(13))));

		task.setField(Msp.TASK_MILESTONE, new UniversalBoolean(result
				.getBoolean(14)));

		task.setField(Msp.TASK_NAME, DAOUtil.objectToString(result.getObject(15)));
		task.setOutLineLevel(DAOUtil.objectToInteger(result.getObject(16)));
		task.setOutLineNumber(DAOUtil.objectToString(result.getObject(17)));
		task.setField(Msp.TASK_PERCENT_COMPLETE, DAOUtil.objectToInteger(result
				.getObject(18)));
		// Completed-up-to is a copy of the percent complete value set just before it.
		task.setField(Msp.TASK_COMPLETED_UP_TO, task
				.getLongField(Msp.TASK_PERCENT_COMPLETE));
		boolean summary = DAOUtil.objectToBoolean(result.getObject(19));
		Dauer dauer;
		// Summary tasks use the converter's summary duration unit for both conversion and storage
		// in place of the row's unit; other tasks keep the unit from column 9.
		if (summary) {
			dauer = new Dauer(durationConversionUtil
					.convertDuration2viewerDuration(duration,
							durationConversionUtil.getDurationUnitForSummary()),
					durationConversionUtil.getDurationUnitForSummary());
		}
		else {
			dauer = new Dauer(durationConversionUtil
					.convertDuration2viewerDuration(duration, durationUnit),
					durationUnit);
		}
		task.setField(Msp.TASK_DURATION, dauer);

		// Total slack is converted with the row's duration unit, for summary tasks as well.
		double totalSlack = durationConversionUtil
				.convertDuration2viewerDuration(DAOUtil.objectToInteger(result
						.getObject(20)), durationUnit);
		task.setField(Msp.TASK_TOTAL_SLACK_VALUE, totalSlack);

		Object notes = result.getObject(21);
		// Notes are stored only when the column yields a String; values of any other type leave
		// the field unset.
		if (notes != null) {
			if (notes instanceof String)
				task.setField(Msp.TASK_NOTES, DAOUtil.objectToString(notes));
		}

		task.setField(Msp.TASK_CRITICAL, new UniversalBoolean(result
				.getBoolean(22)));

		task.setField(Msp.TASK_SUMMARY, new UniversalBoolean(summary));
		task.setField(Msp.TASK_DEADLINE, getDate(result, 23));
		task.setField(Msp.TASK_COST, getCost(result, 24));
		task.setField(Msp.TASK_FIXED_COST, getCost(result, 25));

		task.setField(Msp.TASK_ACTUAL_START, getDate(result, 26));
		task.setField(Msp.TASK_ACTUAL_FINISH, getDate(result, 27));
		task.setField(Msp.TASK_BASELINE_START, getDate(result, 28));
		task.setField(Msp.TASK_BASELINE_FINISH, getDate(result, 29));
		task.setField(Msp.TASK_PERCENT_WORK_COMPLETE, DAOUtil
				.objectToInteger(result.getObject(30)));
		// Work values in columns 31 to 33 are converted with unit 5, and that same unit is
		// recorded in the task's work-unit field.
		task.setField(Msp.TASK_WORK_UNIT, 5L);

		task.setField(Msp.TASK_WORK_VALUE, getWork(result, 31,
				durationConversionUtil, 5L));
		task.setField(Msp.TASK_BASELINE_WORK_VALUE, getWork(result, 32,
				durationConversionUtil, 5L));
		task.setField(Msp.TASK_ACTUAL_WORK_VALUE, getWork(result, 33,
				durationConversionUtil, 5L));

		return task;
	}

	/**
	 * Copies the column into a new java.util.Date and returns null for SQL null. A non-null value
	 * must be a Date or a subclass, such as a JDBC Timestamp.
	 */
	private Date getDate(ResultSet result, int no) throws SQLException {
		Object date = result.getObject(no);
		if (date == null) {
			return null;
		}

		return new Date(((Date) date).getTime());
	}

	/**
	 * Rounds the column to a whole number and divides by 100, so 12345.6 becomes 12346 and then
	 * 123.46. SQL null reads as 0 and gives 0.0.
	 */
	private double getCost(ResultSet result, int id) throws SQLException {
		double cost = result.getDouble(id);

		cost = Math.round(cost) / 100.0;

		return cost;
	}

	/**
	 * Reads work as a BigDecimal, or through DAOUtil for any other type, converts it with the
	 * given unit and divides the result by 100.
	 */
	private double getWork(ResultSet result, int no,
			DurationConversionUtil durationConversionUtil, long durationUnit)
			throws SQLException {
		double work;
		Object value = result.getObject(no);
		if (value instanceof BigDecimal)
			work = ((BigDecimal) value).doubleValue();
		else
			work = DAOUtil.objectToDouble(value);
		return durationConversionUtil.convertDuration2viewerDuration(work,
				durationUnit) / 100.0;
	}

	/**
	 * Runs two queries on one Statement: the first gives the calendar name, and the second uses
	 * that name to fetch the calendar's ids. The calendar data is then loaded by unique id, and
	 * the calendar is returned as a one-element collection.
	 */
	public Collection getProjectCalendar(SimpleProject p_simpleProject,
			ConnectionInfo p_connectionInfo) throws SQLException {
		Connection con = ConnectionUtil.getConnection(p_connectionInfo);
		try {
		Calendar calendar = new Calendar();
		Statement stmt = con.createStatement();
		String sql = getProjectCalendarNameSQLString(p_simpleProject.getId());
		log.debug("getProjectCalendar : sql = " + sql);
		ResultSet result = stmt.executeQuery(sql);
		if (result.next()) {
			// If reading the name fails, the calendar name is left unset and the method continues.
			try {
				calendar.setCalendarName(DAOUtil.objectToString(result
						.getObject(1)));
			}
			catch (Exception ex) {
				log.debug("calendar field is empty");
				log.debug(ex.getMessage());
			}
		}
		sql = getProjectCalendarInfoSQLString(calendar.getCalendarName(),
				p_simpleProject.getId());
		log.debug(sql);
		result = stmt.executeQuery(sql);
		// With no row, the unique ids stay at the Calendar's defaults, and calendar data is still
		// requested for them.
		if (result.next()) {
			calendar.setCalendarUniqueId(DAOUtil
					.objectToInteger(result.getObject(1)));
			calendar.setBaseCalendarUniqueId(DAOUtil.objectToInteger(result
					.getObject(2)));
		}
		calendar.getCalendarData().addAll(
				getCalendarData(calendar.getCalendarUniqueId(),
						p_simpleProject.getId(), stmt));
		Collection retValue = new ArrayList();
		retValue.add(calendar);
		return retValue;
		}
		finally {
			ConnectionUtil.closeConnection(con);
		}
	}

	/**
	 * Returns the baseline calendar first and the resource calendar second, both read over one
	 * connection that is closed afterwards.
	 */
	public Collection getBaseLineAndResourceCalendar(
			SimpleResource p_simpleResource, ConnectionInfo p_connectionInfo)
			throws SQLException {
		Connection con = ConnectionUtil.getConnection(p_connectionInfo);
		try {
		Collection retValue = new ArrayList();
		retValue.add(getBaseLineOrResourceCalendar(p_simpleResource, 0, con));
		retValue.add(getBaseLineOrResourceCalendar(p_simpleResource, 1, con));
		return retValue;
		}
		finally {
			ConnectionUtil.closeConnection(con);
		}
	}

	/**
	 * Loads one calendar over the caller's connection and does not close it.
	 */
	public Calendar getBaseLineOrResourceCalendar(
			SimpleResource p_simpleResource, int p_baseLineOrResource,
			Connection p_connection) throws SQLException {

		Calendar calendar = new Calendar();
		Statement stmt = p_connection.createStatement();
		String sql;
		// 0 selects the baseline calendar, anything else the resource calendar
		if (p_baseLineOrResource == 0) {
			sql = getBaseLineCalendarSQLString(p_simpleResource.getResourceId(),
					p_simpleResource.getProject().getId());
		}
		else {
			sql = getResourceCalendarSQLString(p_simpleResource.getResourceId(),
					p_simpleResource.getProject().getId());
		}
		log.debug("getBaseLineOrResourceCalendar : sql = " + sql);
		ResultSet result = stmt.executeQuery(sql);
		if (result.next()) {
			calendar.setCalendarUniqueId(DAOUtil.objectToInteger(result
					.getObject(1)));
			calendar.setBaseCalendarUniqueId(DAOUtil.objectToInteger(result
					.getObject(2)));
			calendar.setCalendarName(DAOUtil.objectToString(result
							.getObject(3)));
		}
		calendar.getCalendarData().addAll(
				getCalendarData(calendar.getCalendarUniqueId(),
						p_simpleResource.getProject().getId(), stmt));
		return calendar;
	}

	/**
	 * Does nothing; each loader here obtains and closes its own connection through ConnectionUtil.
	 */
	public void openConnection(ConnectionInfo myConnectionInfo) {
	}

	/**
	 * Does nothing, since no connection is held between calls.
	 */
	public void closeConnection() {
	}

};
