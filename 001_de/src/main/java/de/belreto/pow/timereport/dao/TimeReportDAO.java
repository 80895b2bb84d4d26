/*
 * Stores time reports and their dated time entries in the APV_REPORT and APV_REPORT_ENTRY tables,
 * and writes summed work back into baseline or number fields of the project data in the same
 * database. Every read and write goes through the inherited connection and the inherited
 * executeAndClose and close helpers, and all SQL text comes from TimeReportSQL. Saving writes the
 * report row first, updating it if a row with the report's id exists and inserting it otherwise,
 * and then writes each entry according to its status. Writing work back follows the same
 * check-then-update-or-insert pattern: first the assignment level, then a commit, then the task
 * level using the task's total work.
 */
package de.belreto.pow.timereport.dao;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.exception.UnsupportedVersionException;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.timereport.model.TimeEntry;
import de.belreto.pow.timereport.model.TimeReport;
import de.belreto.pow.timereport.model.TimeReportForCalculation;
import de.belreto.util.HashMapExt;
import de.belreto.util.NoDataException;
import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.MspField;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * Each instance is bound to the single JDBC connection handed to the parent DAO, and getDao picks
 * this class by the type of connection info.
 */
public class TimeReportDAO extends DAO
{
	/**
	 * Used for debug output of the SQL built in setPercentComplete and saveAssignmentData.
	 */
	static Category log = Category.getInstance(TimeReportDAO.class.getName());

	/**
	 * Kept private so every instance is created with a connection, either through the public
	 * constructor or through getDao.
	 */
	private TimeReportDAO()
	{
	}

	public TimeReportDAO(Connection con)
	{
		super(con);
	}

	/**
	 * Prints both DDL statements to standard output, then runs them as two separate executions. If
	 * the first create throws, the SQLException propagates and APV_REPORT_ENTRY is not created.
	 */
	public void createTables() throws SQLException
	{
		System.out.println( 
			"create table APV_REPORT (rId varchar(32), " +
						"rProjectId integer," +
						"rTaskId integer," +
						"rResourceId integer," +
						"rAssigmentId integer," +
						"rProjectName varchar(255)," +
						"rTaskName varchar(255)," +
						"rResourceName varchar(255)," +
						"rPercentComplete integer);" +
			" create table APV_REPORT_ENTRY (rerId varchar(32), " +
						"reDate varchar(10)," +
						"reWork integer," +
						"reComment varchar(255));"
						);

		executeAndClose(
			"create table APV_REPORT (rId varchar(32), rProjectId integer,rTaskId integer,rResourceId integer,rAssigmentId integer,rProjectName varchar(255),rTaskName varchar(255),rResourceName varchar(255),rPercentComplete integer);"
			);
		executeAndClose(
			"create table APV_REPORT_ENTRY (rerId varchar(32), reDate varchar(10),reWork integer,reComment varchar(255));"
			);
	}
	
	/**
	 * Any SQLException from the probe select is read as the table being absent, whatever the
	 * actual cause of the failure.
	 */
	public boolean isReportTableExisting() 	
	{
		try
		{
			executeAndClose("select * from APV_REPORT");
			return true;
		}
		catch (SQLException e)
		{
			return false;
		}
	}

	/**
	 * Only DSN, Access and SQL Server connection infos are accepted. Any other type, and also null
	 * because instanceof is false for null, throws UnsupportedVersionException.
	 */
	public static TimeReportDAO getDao(ConnectionInfo connectionInfo, Connection connection)
	{
		if (connectionInfo instanceof ConnectionInfoDSN
			|| connectionInfo instanceof ConnectionInfoMsAccess
			|| connectionInfo instanceof ConnectionInfoMSSqlServer)
		{
			return new TimeReportDAO(connection);
		}
		else
			throw new UnsupportedVersionException();
	}

	/**
	 * The report row is saved before its entries, and each entry's SQL is keyed by
	 * timeReport.getId(). An entry whose status lies outside 0 to 3 throws after the earlier
	 * entries have already been executed, and this method performs no rollback.
	 */
	public void saveTimeReport(TimeReport timeReport) throws SQLException
	{
		saveAssignmentData(timeReport);
		Collection entries = timeReport.getEntries().values();
		for (Iterator i = entries.iterator(); i.hasNext();)
		{
			TimeEntry entry = (TimeEntry) i.next();
			// status: 0 unchanged, 1 new, 2 modified, 3 deleted
			switch (entry.getStatus())
			{
				case 0 :
					break;
				case 1 :
					executeAndClose( 	 TimeReportSQL.sqlCreateTimeEntry(timeReport.getId(), entry) );
					break;
				case 2 :
					executeAndClose( 	 TimeReportSQL.sqlModifyTimeEntry(timeReport.getId(), entry) );
					break;
				case 3 :
					// A deletion identifies the entry only by the report id and the entry's date
					// string.
					executeAndClose( 	 TimeReportSQL.sqlDeleteTimeEntryt(timeReport.getId(), entry.getDate()) );
					break;
				default :
					throw new RuntimeException( "Status missing, this cannot happen!" );
			}
		}
		
	}

	/**
	 * Commits any pending work, upserts the assignment baseline work, and commits again. Only then
	 * does updateTask read the task's summed work and write the task baseline, so the task total
	 * is queried after the assignment write has been committed.
	 */
	public void updateMSProject(int baselineNo, TimeReport timeReport) throws SQLException
	{
		connection.commit();
		ResultSet rs = connection.createStatement().executeQuery( TimeReportSQL.sqlGetAssignmentBaselineWork(baselineNo, timeReport) );
		// The result set is used only as an existence check and is closed before the write
		// statement runs.
		if ( rs.next() )
		{
			close(rs);
			executeAndClose(TimeReportSQL.sqlUpdateAssignmentBaselineWork(baselineNo, timeReport));
		}
		else
		{
			close(rs);
			executeAndClose(TimeReportSQL.sqlInsertAssignmentBaselineWork(baselineNo, timeReport));
		}
		connection.commit();
		updateTask(baselineNo, timeReport);
	}

	private void updateTask(int baselineNo, TimeReport timeReport) throws SQLException
	{
		// Integer division truncates the result, so a summed value of 150 becomes 2 and any value
		// below 60 becomes 0.
		int sumOfWork = GetWorkOfTask(timeReport)/60; 
		
		ResultSet rs = connection.createStatement().executeQuery( TimeReportSQL.sqlGetTaskBaselineWork(baselineNo, timeReport ) );
		if ( rs.next() )
		{
			close(rs);
			executeAndClose(TimeReportSQL.sqlUpdateTaskBaselineWork(baselineNo, timeReport, sumOfWork));
		}
		else
		{
			close(rs);
			executeAndClose(TimeReportSQL.sqlInsertTaskBaselineWork(baselineNo, timeReport, sumOfWork));
		}
	}
	
	/**
	 * Returns the first column of the first row, or 0 when the query returns no rows. JDBC getInt
	 * also yields 0 for SQL NULL.
	 */
	private int GetWorkOfTask(TimeReport timeReport) throws SQLException
	{
		ResultSet rs = connection.createStatement().executeQuery( TimeReportSQL.sqlGetWorkOfTask(timeReport) );
		int work = 0;
		if ( rs.next() )
		{
			work = rs.getInt(1);
		}
		close(rs);
		return work;
	}

	/**
	 * Builds one TimeReportForCalculation per row from the rAssigmentId, SumOfWork and
	 * rPercentComplete columns, keyed by assignment id. An empty result gives an empty map.
	 */
	public HashMapExt getPercentCompleteAndWork(int projectId, int taskUId) throws SQLException
	{		
		ResultSet rs = connection.createStatement().executeQuery( TimeReportSQL.sqlGetPercentCompleteAndWork( projectId, taskUId) );
		HashMapExt timeReports = new HashMapExt();
		while ( rs.next() )
		{
			TimeReportForCalculation timeReport = 
				new TimeReportForCalculation(
					rs.getInt("rAssigmentId"),
					rs.getInt("SumOfWork"),
					rs.getInt("rPercentComplete") );
			timeReports.putIntegerTimeReportForCalculation(timeReport.getAssignmentUId(), timeReport);
		}
		close(rs);
		return timeReports;
	}

	/**
	 * Maps each row's ASSN_UID to its ASSN_WORK, read as a double, for the given project and task.
	 */
	public HashMapExt getAssignmentWork(int projectId, int taskUId) throws SQLException
	{
		HashMapExt assignmentWork = new HashMapExt();
		ResultSet rs = connection.createStatement().executeQuery( TimeReportSQL.sqlAssignmentWork(projectId, taskUId) );
		while ( rs.next() )
		{
			assignmentWork.putIntegerDouble( rs.getInt("ASSN_UID"), rs.getDouble("ASSN_WORK"));
		}
		close(rs);
		return assignmentWork;
	}

	/**
	 * Upserts the task number field with percentComplete. The select is built twice, once for the
	 * log message and once for execution.
	 */
	public void setPercentComplete(int projectId, int taskUId, MspField field, int percentComplete)  throws SQLException
	{
		log.debug( "setPercentComplete - " + TimeReportSQL.sqlGetTaskNumberField(  projectId, taskUId, field ) );
		ResultSet rs = connection.createStatement().executeQuery( TimeReportSQL.sqlGetTaskNumberField(  projectId, taskUId, field ) );
		if ( rs.next() )
		{
			close(rs);
			executeAndClose(TimeReportSQL.sqlUpdateTaskNumberField(projectId, taskUId, field, percentComplete));
		}
		else
		{
			close(rs);
			executeAndClose(TimeReportSQL.sqlInsertTaskNumberField(projectId, taskUId, field, percentComplete));
		}
	}

	/**
	 * Prints the select text and the insert text to standard output in both branches, and also
	 * logs the select. It then updates the report row if one with this id exists, or inserts it
	 * otherwise.
	 */
	private void saveAssignmentData(TimeReport timeReport) throws SQLException
	{
		System.out.println( TimeReportSQL.sqlGetTimeReport( timeReport.getId() ) ); 
		log.debug( "saveAssignmentData - " + TimeReportSQL.sqlGetTimeReport( timeReport.getId() ) ); 
		ResultSet rs = connection.createStatement().executeQuery( TimeReportSQL.sqlGetTimeReport( timeReport.getId() ) );
		System.out.println( TimeReportSQL.sqlInsertTimeReport( timeReport ) );
		if ( rs.next() )
		{
			close(rs);
			executeAndClose( 	 TimeReportSQL.sqlUpdateTimeReport( timeReport) );
		}
		else
		{
			close(rs);
			executeAndClose(TimeReportSQL.sqlInsertTimeReport( timeReport ));
		}
	}

	/**
	 * The report id is derived from the project, task and resource ids through TimeReport.getId.
	 * Only the first matching row is read, and when there is no row the method throws
	 * NoDataException naming that id.
	 */
	public TimeReport getTimeReport(int projectId, int taskId, int ressourceId) throws SQLException, NoDataException
	{

		ResultSet rs = connection.createStatement().executeQuery( TimeReportSQL.sqlGetTimeReport( TimeReport.getId(projectId, taskId, ressourceId) ) );
		if ( rs.next() )
		{
			// The row is mapped, including the entry query, before rs is closed, so a second
			// result set is opened while this one is still open.
			TimeReport timeReport = resultSet2TimeReport(rs);
			close(rs);
			return timeReport;
		}
		else
		{
			close(rs);
			throw new NoDataException( "TimeReport not found " + TimeReport.getId(projectId, taskId, ressourceId) );
		}
	}

	/**
	 * addEntries is called last, after the id fields have been set, because it queries the entries
	 * by timeReport.getId().
	 */
	private TimeReport resultSet2TimeReport(ResultSet rs) throws SQLException
	{
		TimeReport timeReport = new TimeReport();
		timeReport.setProjectId( rs.getInt("rProjectId") );
		timeReport.setTaskId( rs.getInt("rTaskId") );
		timeReport.setResourceId( rs.getInt("rResourceId") );
		timeReport.setAssignmentId( rs.getInt("rAssigmentId") );
		timeReport.setProjectName( rs.getString("rProjectName") );
		timeReport.setTaskName( rs.getString("rTaskName") );
		timeReport.setResourceName( rs.getString("rResourceName") );
		timeReport.setPercentComplete( rs.getInt("rPercentComplete") );
		addEntries(timeReport);
		return timeReport;
	}

	private void addEntries(TimeReport timeReport) throws SQLException
	{
		ResultSet rs = connection.createStatement().executeQuery( TimeReportSQL.sqlGetTimeEntries( timeReport.getId() ) );
		while ( rs.next() )
		{
			// Each entry row becomes one TimeEntry built from its date string, with work and
			// comment filled in through the FromDB setters.
			TimeEntry entry = new TimeEntry( rs.getString("reDate") );
			entry.setWorkFromDB( rs.getInt("reWork") );
			entry.setCommentFromDB( rs.getString("reComment") );
			timeReport.addEntry( entry );
		}
		close(rs);
	}

	/**
	 * Runs the statement built by sqlSetNumberChanged for the whole project, with no task or
	 * assignment scope.
	 */
	public void setNumberChanged(int projectId) throws SQLException
	{
		executeAndClose( TimeReportSQL.sqlSetNumberChanged(projectId) );
	}
	
	/**
	 * Runs the statement built by sqlSomethingChanged for the given project id.
	 */
	public void setSomethingChanged(int projectId) throws SQLException
	{
		executeAndClose( TimeReportSQL.sqlSomethingChanged(projectId) );
	}

	/**
	 * Follows the same commit, upsert, commit and task-update order as the baseline overload, but
	 * targets the assignment number field that matches workField. For a field other than task
	 * number 1 to 20 the mapping yields null, and that null is passed to the SQL builders.
	 */
	public void updateMSProject(MspField workField, TimeReport timeReport) throws SQLException
	{
		connection.commit();
		ResultSet rs = connection.createStatement().executeQuery( TimeReportSQL.sqlGetAssignmentNumberField(timeReport, getAssignmentNumberFieldFromTaskNumberField(workField)) );
		if ( rs.next() )
		{
			close(rs);
			executeAndClose( 	 TimeReportSQL.sqlUpdateAssignmentNumberField(timeReport, getAssignmentNumberFieldFromTaskNumberField(workField)) );
		}
		else
		{
			close(rs);
			executeAndClose( 	 TimeReportSQL.sqlInsertAssignmentNumberField(timeReport, getAssignmentNumberFieldFromTaskNumberField(workField)) );
		}
		connection.commit();
		updateTask(workField, timeReport);
	}

	/**
	 * Maps a task number field to the matching assignment number field.
	 * Returns null if the field is not one of task number 1 to 20.
	 */
	private MspField getAssignmentNumberFieldFromTaskNumberField(MspField taskField)
	{
		// Each branch compares the field's MSP id with one task-number constant using equals. The
		// first match wins and returns a newly created MspField.
		if ( taskField.getMspId().equals(Msp.TASK_NUMBER1))
		{
			return new MspField(255852652);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER2))
		{
			return new MspField(255852653);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER3))
		{
			return new MspField(255852654);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER4))
		{
			return new MspField(255852655);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER5))
		{
			return new MspField(255852656);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER6))
		{
			return new MspField(255852742);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER7))
		{
			return new MspField(255852743);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER8))
		{
			return new MspField(255852744);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER9))
		{
			return new MspField(255852745);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER10))
		{
			return new MspField(255852746);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER11))
		{
			return new MspField(255852747);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER12))
		{
			return new MspField(255852748);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER13))
		{
			return new MspField(255852749);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER14))
		{
			return new MspField(255852750);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER15))
		{
			return new MspField(255852751);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER16))
		{
			return new MspField(255852752);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER17))
		{
			return new MspField(255852753);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER18))
		{
			return new MspField(255852754);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER19))
		{
			return new MspField(255852755);
		}
		else if ( taskField.getMspId().equals(Msp.TASK_NUMBER20))
		{
			return new MspField(255852756);
		}
		return null;
	}

	/**
	 * Writes the summed task work into the task number field given by workField, using the project
	 * and task ids from the report.
	 */
	private void updateTask(MspField workField, TimeReport timeReport) throws SQLException
	{
		// Both divisions truncate, so 7,200,000 gives 7,200,000 / 60 = 120,000, then 120,000 /
		// 60000 = 2, and any sum below 3,600,000 gives 0.
		int sumOfWork = GetWorkOfTask(timeReport)/60/60000; 
		
		// Checks whether the task already has a value in workField, to decide between update and
		// insert.
		ResultSet rs = connection.createStatement().executeQuery( TimeReportSQL.sqlGetTaskNumberField(timeReport.getProjectId(), timeReport.getTaskId(), workField ) );
		if ( rs.next() )
		{
			close(rs);
			executeAndClose(TimeReportSQL.sqlUpdateTaskNumberField(timeReport.getProjectId(), timeReport.getTaskId(), workField, sumOfWork));
		}
		else
		{
			close(rs);
			executeAndClose(TimeReportSQL.sqlInsertTaskNumberField(timeReport.getProjectId(), timeReport.getTaskId(), workField, sumOfWork));
		}
	}

}
