/*
 * Builds an Access 2000 file through the UCanAccess JDBC driver with the MSP_ tables a 2000/2002
 * reader expects: one project, a summary task 0 and two real tasks, one link between them, one
 * resource and one assignment. The three tests read that file back in three ways: through
 * ProjectDAOAbstract directly, through a data source name mapped in conf/jdbc.properties, and
 * through ProjectManager as the load dialog does. createDatabase is public and static, so
 * ConnectionManagerTest reuses the same file layout. Each test creates its own file in a fresh
 * temporary folder.
 */
package de.belreto.pow.loader.msp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belreto.pow.configuration.model.Dauer;
import de.belreto.pow.configuration.util.DSNList;
import de.belreto.pow.loader.msp.dao.ProjectDAO_DB2002;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.dao.ProjectDAOAbstract;
import de.belreto.pow.project.model.Link;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.test.WorkingFolder;
import de.belreto.util.msproj.Msp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 5d: a project in an MS Project database (Access file) opened through the ODBC
 * replacement driver: version probe, DAO of the version, projects, tasks and links.
 */
public class MsAccessLoadTest {

	/**
	 * A new root per test, so every test can use the same file name plan.mdb without finding an
	 * earlier file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Name and Access type of each MSP_TASKS column. The order fixes the position of each value in
	 * insertTask, and the length fixes its number of placeholders, so a new column needs a value
	 * at the same position there.
	 */
	private static final String[] TASK_COLUMNS = { "PROJ_ID LONG", "TASK_ID LONG", "TASK_UID LONG",
			"TASK_START_DATE DATETIME", "TASK_FINISH_DATE DATETIME", "TASK_CONSTRAINT_DATE DATETIME",
			"TASK_CONSTRAINT_TYPE LONG", "TASK_DUR LONG", "TASK_DUR_FMT LONG", "TASK_EARLY_START DATETIME",
			"TASK_EARLY_FINISH DATETIME", "TASK_LATE_START DATETIME", "TASK_LATE_FINISH DATETIME",
			"TASK_IS_MILESTONE YESNO", "TASK_NAME TEXT(255)", "TASK_OUTLINE_LEVEL LONG", "TASK_OUTLINE_NUM TEXT(255)",
			"TASK_PCT_COMP LONG", "TASK_IS_SUMMARY YESNO", "TASK_TOTAL_SLACK LONG", "TASK_RTF_NOTES MEMO",
			"TASK_IS_CRITICAL YESNO", "TASK_DEADLINE DATETIME", "TASK_COST DOUBLE", "TASK_FIXED_COST DOUBLE",
			"TASK_ACT_START DATETIME", "TASK_ACT_FINISH DATETIME", "TASK_BASE_START DATETIME",
			"TASK_BASE_FINISH DATETIME", "TASK_PCT_WORK_COMP LONG", "TASK_WORK DOUBLE", "TASK_BASE_WORK DOUBLE",
			"TASK_ACT_WORK DOUBLE" };

	/** An Access file with the tables and columns that the 2000/2002 DAO reads. */
	public static File createDatabase(File file) throws Exception {
		// newdatabaseversion=V2000 makes the driver create the file in Access 2000 format;
		// try-with-resources closes the statement and the connection, which also writes the file
		// out before it is returned.
		try (Connection con = DriverManager.getConnection("jdbc:ucanaccess://" + file.getAbsolutePath()
				+ ";newdatabaseversion=V2000"); Statement st = con.createStatement()) {
			st.execute("CREATE TABLE MSP_PROJECTS (PROJ_ID LONG, PROJ_NAME TEXT(255), PROJ_PROP_MANAGER TEXT(255),"
					+ " PROJ_INFO_START_DATE DATETIME, PROJ_INFO_FINISH_DATE DATETIME, RESERVED_BINARY_DATA MEMO,"
					+ " PROJ_OPT_DUR_ENTRY_FMT LONG, PROJ_OPT_MINUTES_PER_DAY LONG, PROJ_OPT_MINUTES_PER_WEEK LONG,"
					+ " PROJ_OPT_DAYS_PER_MONTH LONG, PROJ_INFO_CAL_NAME TEXT(255))");
			// This table and the field, calendar and baseline tables stay empty; they exist so
			// that queries on them find tables with no rows.
			st.execute("CREATE TABLE MSP_TASK_BASELINES (PROJ_ID LONG, TASK_UID LONG)");
			st.execute("CREATE TABLE MSP_TASKS (" + String.join(", ", TASK_COLUMNS) + ")");
			st.execute("CREATE TABLE MSP_RESOURCES (PROJ_ID LONG, RES_UID LONG, RES_NAME TEXT(255))");
			st.execute("CREATE TABLE MSP_ASSIGNMENTS (PROJ_ID LONG, TASK_UID LONG, RES_UID LONG, ASSN_UID LONG,"
					+ " ASSN_UNITS DOUBLE, ASSN_WORK DOUBLE)");
			st.execute("CREATE TABLE MSP_LINKS (PROJ_ID LONG, LINK_UID LONG, LINK_PRED_UID LONG, LINK_SUCC_UID LONG,"
					+ " LINK_TYPE LONG, LINK_LAG LONG, LINK_LAG_FMT LONG, LINK_IS_CROSS_PROJ YESNO)");
			st.execute("CREATE TABLE MSP_TEXT_FIELDS (PROJ_ID LONG, TEXT_CATEGORY LONG, TEXT_REF_UID LONG,"
					+ " TEXT_FIELD_ID LONG, TEXT_VALUE TEXT(255))");
			st.execute("CREATE TABLE MSP_DATE_FIELDS (PROJ_ID LONG, DATE_CATEGORY LONG, DATE_REF_UID LONG,"
					+ " DATE_FIELD_ID LONG, DATE_VALUE DATETIME)");
			st.execute("CREATE TABLE MSP_FLAG_FIELDS (PROJ_ID LONG, FLAG_CATEGORY LONG, FLAG_REF_UID LONG,"
					+ " FLAG_FIELD_ID LONG, FLAG_VALUE YESNO)");
			st.execute("CREATE TABLE MSP_NUMBER_FIELDS (PROJ_ID LONG, NUM_CATEGORY LONG, NUM_REF_UID LONG,"
					+ " NUM_FIELD_ID LONG, NUM_VALUE DOUBLE)");
			st.execute("CREATE TABLE MSP_CALENDARS (PROJ_ID LONG, CAL_UID LONG, CAL_BASE_UID LONG, CAL_NAME TEXT(255),"
					+ " RES_UID LONG)");
			st.execute("CREATE TABLE MSP_CALENDAR_DATA (PROJ_ID LONG, CD_UID LONG, CAL_UID LONG, CD_DAY_OR_EXCEPTION LONG,"
					+ " CD_WORKING LONG, CD_FROM_DATE DATETIME, CD_TO_DATE DATETIME, CD_FROM_TIME1 DATETIME,"
					+ " CD_TO_TIME1 DATETIME, CD_FROM_TIME2 DATETIME, CD_TO_TIME2 DATETIME, CD_FROM_TIME3 DATETIME,"
					+ " CD_TO_TIME3 DATETIME, CD_FROM_TIME4 DATETIME, CD_TO_TIME4 DATETIME, CD_FROM_TIME5 DATETIME,"
					+ " CD_TO_TIME5 DATETIME)");
			// Project 1 with 480 minutes per day and 2400 per week, which is five working days of
			// 480, and 20 days per month; the project manager has the same name as the only
			// resource.
			st.execute("INSERT INTO MSP_PROJECTS VALUES (1, 'Neubau', 'Meier', #2024-03-04 08:00:00#,"
					+ " #2024-03-07 17:00:00#, NULL, 7, 480, 2400, 20, 'Standard')");
			// the project summary task that MS Project keeps as task 0
			insertTask(con, 0, 0, "Neubau", "0", "2024-03-04 08:00:00", "2024-03-07 17:00:00", 19200, 7, true, true);
			// Entwurf is task uid 1 and marked critical; 9600 is twice the 480-minute day in
			// tenths of a minute (9600 / 10 / 480 = 2 days). Bau, uid 2, has the same length and
			// is not critical.
			insertTask(con, 1, 1, "Entwurf", "1", "2024-03-04 08:00:00", "2024-03-05 17:00:00", 9600, 7, true, false);
			insertTask(con, 2, 2, "Bau", "2", "2024-03-06 08:00:00", "2024-03-07 17:00:00", 9600, 7, false, false);
			// One link in project 1 with uid 1, from task uid 1 as predecessor to task uid 2 as
			// successor, not across projects.
			st.execute("INSERT INTO MSP_LINKS VALUES (1, 1, 1, 2, 1, 0, 7, FALSE)");
			st.execute("INSERT INTO MSP_RESOURCES VALUES (1, 1, 'Meier')");
			// Resource uid 1 is assigned only to task uid 2, so resource lookups find Bau but not
			// Entwurf.
			st.execute("INSERT INTO MSP_ASSIGNMENTS VALUES (1, 2, 1, 1, 1.0, 480000)");
		}
		return file;
	}

	private static void insertTask(Connection con, int id, int uid, String name, String outline, String start,
			String finish, int duration, int unit, boolean critical, boolean summary) throws Exception {
		// One "?" plus one ", ?" for each further column gives 33 placeholders for the 33 columns.
		StringBuilder marks = new StringBuilder("?");
		for (int i = 1; i < TASK_COLUMNS.length; i++) {
			marks.append(", ?");
		}
		try (PreparedStatement ps = con.prepareStatement("INSERT INTO MSP_TASKS VALUES (" + marks + ")")) {
			// Timestamp.valueOf needs the form yyyy-mm-dd hh:mm:ss and throws
			// IllegalArgumentException on anything else.
			Timestamp s = Timestamp.valueOf(start);
			Timestamp f = Timestamp.valueOf(finish);
			// Values follow TASK_COLUMNS position by position: the project id is always 1, start
			// and finish also fill the constraint, early, late and baseline dates, and the outline
			// level is 0 for outline "0" and 1 for anything else, so only a flat outline can be
			// built. Notes, deadline and actual dates stay null.
			Object[] values = { 1, id, uid, s, f, s, 0, duration, unit, s, f, s, f, false, name, outline.equals("0") ? 0 : 1, outline, 0,
					summary, 0, null, critical, null, 0.0, 0.0, null, null, s, f, 0, 0.0, 0.0, 0.0 };
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters count from 1, array indices from 0.
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}

	@Test
	public void loadsTheProjectOfAnAccessFile() throws Exception {
		File file = createDatabase(new File(folder.getRoot(), "plan.mdb"));
		ConnectionInfoMsAccess connection = new ConnectionInfoMsAccess(1, "Neubau", true, file.getAbsolutePath());

		List<Version> versions = new ArrayList<Version>(ProjectDAOAbstract.getVersionList(connection));
		// The version probe reports 2002 first for this file, and getDAO maps that version to the
		// 2002 DAO.
		assertEquals(2002L, versions.get(0).getVersionId());
		ProjectDAOAbstract dao = ProjectDAOAbstract.getDAO(versions.get(0));
		assertTrue(dao instanceof ProjectDAO_DB2002);
		// The file holds a single project row, so the first element is that project.
		SimpleProject project = dao.getProjectList(connection).iterator().next();
		assertEquals("Neubau", project.getName());

		List<Task> tasks = new ArrayList<Task>(dao.getTasks(project, connection));
		// Sorting by unique id puts Entwurf (uid 1) at index 0 and Bau (uid 2) at index 1;
		// subtraction cannot overflow for such small ids.
		Collections.sort(tasks, new Comparator<Task>() {
			public int compare(Task a, Task b) {
				return a.getTaskUniqueId() - b.getTaskUniqueId();
			}
		});
		// Three rows were inserted, but the summary task 0 is not among the returned tasks.
		assertEquals(2, tasks.size());
		// Format and Timestamp.valueOf both use the default time zone, so the stored wall-clock
		// times come back unchanged.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertEquals("Entwurf", tasks.get(0).getStringField(Msp.TASK_NAME));
		assertEquals("2024-03-04 08:00", format.format(tasks.get(0).getDateField(Msp.TASK_START)));
		assertEquals("2024-03-05 17:00", format.format(tasks.get(0).getDateField(Msp.TASK_FINISH)));
		// 9600 tenths of a minute at 480 minutes a day
		assertEquals(2.0, ((Dauer) tasks.get(0).getField(Msp.TASK_DURATION)).getDuration(), 0.0);
		assertTrue(tasks.get(0).getBooleanField(Msp.TASK_CRITICAL));
		assertEquals("Bau", tasks.get(1).getStringField(Msp.TASK_NAME));
		// The name comes from the assignment of resource uid 1 to task uid 2.
		assertEquals("Meier", tasks.get(1).getStringField(Msp.TASK_RESOURCE_NAMES));

		List<Link> links = new ArrayList<Link>(dao.getDependencies(project, connection));
		assertEquals(1, links.size());
		assertEquals(1, links.get(0).getPredecessorId());
		assertEquals(2, links.get(0).getSuccessorId());
	}

	/** The DSN's setting in conf/jdbc.properties of the program's working folder, as README says. */
	@Test
	public void aDataSourceNameReachesTheDatabaseThatItsSettingNames() throws Exception {
		File file = createDatabase(new File(folder.getRoot(), "plan.mdb"));
		// Maps the name NeubauDSN to a UCanAccess URL of the new file under the key prefix
		// odbc.dsn. in the copied working folder.
		Files.write(WorkingFolder.copy().resolve("conf/jdbc.properties"),
				("odbc.dsn.NeubauDSN=jdbc:ucanaccess://" + file.getAbsolutePath()).getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(new DSNList().getDSNList().contains("NeubauDSN"));
		ConnectionInfoDSN connection = new ConnectionInfoDSN(2, "Neubau", true, "NeubauDSN", "", "");
		List<Version> versions = new ArrayList<Version>(ProjectDAOAbstract.getVersionList(connection));
		ProjectDAOAbstract dao = ProjectDAOAbstract.getDAO(versions.get(0));
		SimpleProject project = dao.getProjectList(connection).iterator().next();
		// The same two tasks as in the direct Access test, now reached through the name.
		assertEquals(2, dao.getTasks(project, connection).size());
	}

	/** Job 6: the marked connection's project, and a resource's tasks, loaded as LoadProjectUI loads them. */
	@Test
	public void loadsAProjectAndTheTasksOfAResource() throws Exception {
		File file = createDatabase(new File(folder.getRoot(), "plan.mdb"));
		ConnectionInfoMsAccess connection = new ConnectionInfoMsAccess(3, "Neubau", true, file.getAbsolutePath());
		ProjectManager manager = ProjectManager.getInstance();
		// ProjectManager wraps the DAO steps: version probe, project list, then the project
		// itself.
		Collection<Version> versions = manager.getVersionList(connection);
		SimpleProject simpleProject = manager.getProjectList(versions, connection).iterator().next();

		Project project = manager.getProject(simpleProject, connection).iterator().next();
		assertEquals("Neubau", project.getName());
		// The full project has the same two tasks and one link that the DAO returned above.
		assertEquals(2, project.getTasks().size());
		assertEquals(1, project.getLinks().size());

		assertTrue(manager.getResourceList(versions, connection).contains("Meier"));
		Project ofMeier = (Project) manager.getTasksByResource("Meier", simpleProject, connection).iterator().next();
		List<String> names = new ArrayList<String>();
		for (Task task : ofMeier.getTasks()) {
			names.add(task.getStringField(Msp.TASK_NAME));
		}
		assertTrue(names.contains("Bau"));
		// Only Bau carries Meier's assignment, so Entwurf must be absent.
		assertTrue(!names.contains("Entwurf"));
		// The resource query leaves the manager's load type at single project, single resource.
		assertEquals(ProjectManager.SINGLE_PROJECT_SINGLE_RESOURCE, manager.getLoadType());
	}
}
