/*
 * Answers permission questions from the project tables and keeps administrative options in a
 * key/value table. getDao returns this class for the three supported connection kinds. getFlag,
 * isUserTaskUser, isUserProjectUser and fillAssignment read the MSP_ tables and return their
 * results as booleans or Assignment objects. The password, GUID and local methods read and write
 * rows of APV_OPTIONS keyed by fixed option names. createTables has to run before the option
 * methods.
 */
package de.belreto.pow.timereport.dao;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.exception.UnsupportedVersionException;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.project.model.Assignment;
import de.belreto.pow.timereport.model.AssignmentAndCheckResult;
import de.belreto.util.msproj.MspField;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class PriviledgesDAO extends DAO {
	static Category log = Category.getInstance(TimeReportDAO.class.getName());

	private static final String OPTIONS_TABLE = "APV_OPTIONS";

	private static final String O_KEY = "oKey";

	private static final String O_VALUE = "oValue";

	/**
	 * These option names are the values stored in the oKey column.
	 */
	private static final String OPTION_ADMIN_LOGIN =
		"ADMIN_LOGIN";
	
	private static final String OPTION_SPS_LOCAL =
		"SPS_LOCAL";
	
	private static final String OPTION_SPS_GUID =
		"SPS_GUID";

	/**
	 * Two string columns and no key, so several rows may share an oKey.
	 */
	private static final String SQL_CREATE_OPTIONS_TABLE =
		"create table "
			+ OPTIONS_TABLE
			+ " ("
			+ O_KEY
			+ " varchar(255),"
			+ O_VALUE
			+ " varchar(255));";

	/**
	 * Private, so instances come only from the connection constructor or getDao.
	 */
	private PriviledgesDAO() {
	}

	public PriviledgesDAO(Connection con) {
		super(con);
	}

	/**
	 * Uses the same dispatch as FieldsDAO.getDao: other connection kinds, or null, throw
	 * UnsupportedVersionException.
	 */
	public static PriviledgesDAO getDao(
		ConnectionInfo connectionInfo,
		Connection connection) {

		if (connectionInfo instanceof ConnectionInfoDSN
			|| connectionInfo instanceof ConnectionInfoMsAccess
			|| connectionInfo instanceof ConnectionInfoMSSqlServer) {
			return new PriviledgesDAO(connection);
		}

		throw new UnsupportedVersionException();
	}

	// executes an update statement with one string parameter and closes it
	private void executeAndClose(String sql, String value) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		// The finally block closes the statement even when setString or executeUpdate throws. The
		// caller's value is bound as the single parameter.
		try {
			statement.setString(1, value);
			statement.executeUpdate();
		} finally {
			statement.close();
		}
	}

	public boolean getFlag(int projectId, int taskuid, MspField flag)
	throws SQLException
	{
		// Looks up the flag for one task in one project, with FLAG_CATEGORY fixed at 0 and the
		// field identified by its bigId.
		String sql =
			"SELECT FLAG_VALUE FROM MSP_FLAG_FIELDS " +
			" WHERE PROJ_ID="+projectId+
			" AND FLAG_CATEGORY="+0+
			" AND FLAG_REF_UID="+taskuid+
			" AND FLAG_FIELD_ID="+flag.getBigId();
			
		ResultSet rs = connection.createStatement().executeQuery(sql);
		
		boolean result;
		
		// A missing row reads as false, so a flag never written for the task counts as unset.
		if (rs.next())
		{
			result = rs.getBoolean("FLAG_VALUE");
		}
		else
		{
			result = false;
		}
		
		close(rs);
		
		return result;
	}
	
	public AssignmentAndCheckResult isUserTaskUser(int projectId, int Taskuid, MspField field, String windowsUser)
	throws SQLException {
		
		// Joins text fields to assignments on resource uid and project. This finds the resources
		// assigned to the task whose text field of the given id holds the given login. The login
		// is bound as a parameter.
		String sql =
			"SELECT TEXT_REF_UID,ASSN_UID,TEXT_VALUE " +
			"FROM MSP_TEXT_FIELDS INNER JOIN MSP_ASSIGNMENTS " +
			"ON (MSP_TEXT_FIELDS.TEXT_REF_UID = MSP_ASSIGNMENTS.RES_UID) " +
			"AND (MSP_TEXT_FIELDS.PROJ_ID = MSP_ASSIGNMENTS.PROJ_ID)" +
			" WHERE ((MSP_ASSIGNMENTS.PROJ_ID="+projectId+") AND " +
			"(MSP_ASSIGNMENTS.TASK_UID="+Taskuid+") AND " +
			"(MSP_TEXT_FIELDS.TEXT_CATEGORY=1) AND " +
			"(MSP_TEXT_FIELDS.TEXT_FIELD_ID="+field.getBigId()+") AND " +
			"((MSP_TEXT_FIELDS.TEXT_VALUE)=?))";
			
		System.out.println(sql);
		
		PreparedStatement statement = connection.prepareStatement(sql);
		statement.setString(1, windowsUser);
		ResultSet rs = statement.executeQuery();

		boolean result = false;
		Assignment assignment = new Assignment();
		
		// Only the first matching row is used, which gives the resource and assignment of one
		// match.
		if (rs.next())
		{    				    				    				
			result = true;
			assignment.setResourceId(rs.getInt("TEXT_REF_UID"));
			assignment.setAssignmentId(rs.getInt("ASSN_UID"));
		}
		else
		{		
			// When there is no match the caller still gets an Assignment, marked dummy, together
			// with result false.
			assignment.setToDummy();
		}
		
		close(rs);
		
		AssignmentAndCheckResult assignmentAndCheckResult =
			new AssignmentAndCheckResult(assignment,result);
		
		// The task-resource flag is set to the same value passed to the constructor.
		assignmentAndCheckResult.setIsTaskResource(result);
		
		return assignmentAndCheckResult;
	}

	/**
	 * Same lookup by text field and login, but limited to the project without requiring an
	 * assignment. Unlike isUserTaskUser, this returns null when nothing matches, so callers must
	 * check for null.
	 */
	public AssignmentAndCheckResult isUserProjectUser(int projectId,
			MspField field, String windowsUser)
			throws SQLException
	{
		String sql =
			"SELECT TEXT_REF_UID FROM MSP_TEXT_FIELDS " +
			"WHERE TEXT_VALUE=? AND TEXT_FIELD_ID="+ field.getBigId()+
			" AND TEXT_CATEGORY=1 AND PROJ_ID="+projectId;
		
		
		System.out.println(sql);
		
		PreparedStatement statement = connection.prepareStatement(sql);
		statement.setString(1, windowsUser);
		ResultSet rs = statement.executeQuery();

		if (rs.next())
		{
			Assignment assignment = new Assignment();
			
			assignment.setResourceId(rs.getInt("TEXT_REF_UID"));
			// Only the resource id is known at this point, so the assignment is marked dummy and
			// paired with two true results.
			assignment.setToDummy();
			
			close(rs);
			
			AssignmentAndCheckResult assignmentAndCheckResult =
				new AssignmentAndCheckResult(assignment, true, true);
			
			return assignmentAndCheckResult;
		}
		else
		{
			close(rs);
			
			return null;
		}
	}
	
	
	public void fillAssignment(Assignment assignment) throws SQLException {
		String sql;
		ResultSet rs;
		
		if (assignment.isDummy()) {
				
			sql = "SELECT MSP_RESOURCES.RES_UID, MSP_PROJECTS.PROJ_NAME, MSP_TASKS.TASK_NAME, MSP_RESOURCES.RES_NAME" +
			" FROM MSP_PROJECTS, MSP_TASKS, MSP_RESOURCES, MSP_ASSIGNMENTS" +
			" WHERE (((MSP_TASKS.PROJ_ID)=[MSP_ASSIGNMENTS].[PROJ_ID] And (MSP_TASKS.PROJ_ID)=[MSP_PROJECTS].[PROJ_ID])" +
			" AND ((MSP_TASKS.TASK_UID)=[MSP_ASSIGNMENTS].[TASK_UID])" +
			" AND ((MSP_RESOURCES.RES_UID)>0)" +
			" AND  ((MSP_RESOURCES.RES_UID)=[MSP_ASSIGNMENTS].[RES_UID])" +
			" AND ((MSP_RESOURCES.PROJ_ID)=[MSP_ASSIGNMENTS].[PROJ_ID]))" +
			" AND ASSN_UID="+assignment.getAssignmentId();	
		}
		else {		
			sql = "SELECT MSP_RESOURCES.RES_UID, MSP_PROJECTS.PROJ_NAME, MSP_TASKS.TASK_NAME, MSP_RESOURCES.RES_NAME" +
			" FROM MSP_PROJECTS, MSP_TASKS, MSP_RESOURCES, MSP_ASSIGNMENTS" +
			" WHERE (((MSP_TASKS.PROJ_ID)=[MSP_ASSIGNMENTS].[PROJ_ID] And (MSP_TASKS.PROJ_ID)=[MSP_PROJECTS].[PROJ_ID])" +
			" AND ((MSP_TASKS.TASK_UID)=[MSP_ASSIGNMENTS].[TASK_UID])" +
			" AND ((MSP_RESOURCES.RES_UID)>0)" +
			" AND  ((MSP_RESOURCES.RES_UID)=[MSP_ASSIGNMENTS].[RES_UID])" +
			" AND ((MSP_RESOURCES.PROJ_ID)=[MSP_ASSIGNMENTS].[PROJ_ID]))" +
			" AND ASSN_UID="+assignment.getAssignmentId();
		}
			
		System.out.println(sql);
			
		// Joins project, task, resource and assignment rows for the assignment id, keeping only
		// resources whose uid is above 0.
		rs = connection.createStatement().executeQuery(sql);
			
		// The assignment is changed only when a row is found; otherwise it keeps its previous
		// values.
		if (rs.next()) {
			
			assignment.setResourceId(rs.getInt("RES_UID"));
			assignment.setProjectName(rs.getString("PROJ_NAME"));		
			assignment.setResourceName(rs.getString("RES_NAME"));
			assignment.setTaskName(rs.getString("TASK_NAME"));
		}
		
		close(rs);
	}

	/**
	 * Must run before any option method, because they all read or write APV_OPTIONS.
	 */
	public void createTables() throws SQLException {
		System.out.println(SQL_CREATE_OPTIONS_TABLE);
		executeAndClose(SQL_CREATE_OPTIONS_TABLE);
	}

	public boolean checkPassword(String password) throws SQLException {
		// Returns true when any ADMIN_LOGIN row stores exactly the given value. The value is bound
		// as a parameter.
		String sql = "SELECT " + O_KEY + ", " + O_VALUE + " FROM " + OPTIONS_TABLE + " WHERE " + O_KEY + "='"
			+ OPTION_ADMIN_LOGIN + "' AND " + O_VALUE + "=?";
		
		PreparedStatement statement = connection.prepareStatement(sql);
		statement.setString(1, password);
		ResultSet rs = statement.executeQuery();
			
		boolean result = false;
		
		if (rs.next()) {
			result = true;
		}
		close(rs);
		
		return result;		
	}

	public void initializePassword(String password) throws SQLException {		
		// Inserts without checking for an existing row. A second call adds a second ADMIN_LOGIN
		// row, and checkPassword then accepts either value.
		String sql = "INSERT INTO " + OPTIONS_TABLE + " VALUES('" + OPTION_ADMIN_LOGIN + "',?)";
		System.out.println(sql);
		executeAndClose(sql, password);
	}
	
	public void initializeGUID(String guid) throws SQLException {		
		// Also inserts unconditionally. With duplicate rows, getSPS_GUID returns whichever row the
		// database yields first.
		String sql = "INSERT INTO " + OPTIONS_TABLE + " VALUES('" + OPTION_SPS_GUID + "',?)";
		System.out.println(sql);
		executeAndClose(sql, guid);
	}

	public void savePassword(String password) throws SQLException {	
		// Looks for an existing ADMIN_LOGIN row, then updates the value of every such row or
		// inserts a first one. This keeps repeated saves from adding rows.
		ResultSet rs = connection.createStatement().executeQuery(sqlGetPassword(password));
		
		if (rs.next()) {
			close(rs);
			executeAndClose(sqlUpdatePassword(password), password);
		} else {
			close(rs);
			executeAndClose(sqlInsertPassword(password), password);
		}
	}
	
	public void saveSpsPassword(String password) throws SQLException {
		// Takes the same update-or-insert path as savePassword, with the statements written
		// inline. Both write the ADMIN_LOGIN key.
		ResultSet rs = connection.createStatement().executeQuery(sqlGetPassword(password));
		
		if (rs.next()) {
			close(rs);
			String sql = "UPDATE " + OPTIONS_TABLE + " SET " + O_VALUE + "=? " 
				+ "WHERE " + O_KEY + "=" + "'" + OPTION_ADMIN_LOGIN + "'";
			executeAndClose(sql, password);
		} else {
			close(rs);
			String sql = "INSERT INTO " + OPTIONS_TABLE + " VALUES('" 
				+ OPTION_ADMIN_LOGIN + "',?)";
			executeAndClose(sql, password);
		}
	}

	private String sqlInsertPassword(String password) {
		String sql = "INSERT INTO " + OPTIONS_TABLE + " " + "VALUES('" + OPTION_ADMIN_LOGIN + "',?)";
		System.out.println(sql);
		return sql;
	}

	private String sqlUpdatePassword(String password) {
		String sql = "UPDATE " + OPTIONS_TABLE + " SET " + O_VALUE + "=? " + "WHERE " + O_KEY + "="
			+ "'" + OPTION_ADMIN_LOGIN + "'";
		System.out.println(sql);
		return sql;
	}

	private String sqlGetPassword(String password) {
		String sql =
			"SELECT  " + O_VALUE + " FROM " + OPTIONS_TABLE + " WHERE " + O_KEY + "='"
		    + OPTION_ADMIN_LOGIN + "'";
		
		System.out.println(sql);
		return sql;
	}
	
	public String getSPS_GUID() throws SQLException {
		String sql = "SELECT " + O_VALUE + " FROM " + OPTIONS_TABLE 
			+ " WHERE " + O_KEY + "='" + OPTION_SPS_GUID + "'";
		
		ResultSet rs = connection.createStatement().executeQuery(sql);
		
		String result = null;
		
		// Returns null when no GUID row exists, for example before initializeGUID has run.
		if (rs.next()) {
			result = rs.getString(O_VALUE);
		}
		
		close(rs);
		
		return result;
	}
	
	public String getLocal() throws SQLException {
		// Reads the SPS_LOCAL option and returns null when it is absent. No method in this class
		// writes that key.
		String sql = "SELECT " + O_VALUE + " FROM " + OPTIONS_TABLE 
			+ " WHERE " + O_KEY + "='" + OPTION_SPS_LOCAL + "'";
		
		ResultSet rs = connection.createStatement().executeQuery(sql);
		
		String result = null;
		
		if (rs.next()) {
			result = rs.getString(O_VALUE);
		}
		
		close(rs);
		
		return result;
	}
	
}
