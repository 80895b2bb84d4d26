/*
 * Wraps the static calls of TimeReportHandler behind one lazily created instance and turns each
 * returned Result into a typed value, or into a RuntimeException built from the message and result
 * data. Most public calls first run ensureTablesExist, so callers need no setup step before
 * reading or writing fields, reports or passwords. Every handler call overwrites the shared result
 * field, which getResult exposes afterwards. canUserReportTime also records the outcome of its
 * check and the checked assignment for later reads through getLastTimeReportResult and
 * getLastCheckedAssignmentId.
 */
package de.belreto.pow.timereport;

import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.exception.UnsupportedVersionException;
import de.belreto.pow.control.util.Result;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.project.model.Assignment;
import de.belreto.pow.timereport.dao.FieldsDAO;
import de.belreto.pow.timereport.model.AssignmentAndCheckResult;
import de.belreto.pow.timereport.model.TimeReport;
import de.belreto.util.msproj.MspField;

import java.util.Collection;

import org.apache.log4j.Category;

public class TimeReportManager {
	
	static Category log = Category.getInstance(TimeReportManager.class.getName());
	
	/**
	 * Holds the single instance; getInstance creates it on its first call and returns the same
	 * object afterwards.
	 */
	private static TimeReportManager timeReportManager = null;
	/**
	 * Set to the checked assignment when canUserReportTime succeeds and set to null when it fails;
	 * the wrong-connection-type branch leaves it as it was.
	 */
	private Assignment lastCheckedAssignmentId = null;
	
	private TimeReportManager() {
	}
	
	public static TimeReportManager getInstance() {
		if (timeReportManager==null) {
			timeReportManager = new TimeReportManager();
			log.debug("New Instance of TimeReportManager Created");
        }
        return timeReportManager;
    }
	
	
	/**
	 * Overwritten by every handler call, including the existence check and table creation inside
	 * ensureTablesExist, so getResult shows only the most recent step.
	 */
	private Result result;
	/**
	 * Replaced on every path through canUserReportTime, including the unsupported-connection path.
	 */
	private AssignmentAndCheckResult assignmentCheck;
	
	public MspField getSelectedField(ConnectionInfo connectionInfo, FieldsDAO.Type type) {
		ensureTablesExist(connectionInfo);
		result = TimeReportHandler.getSelectedField(connectionInfo, type);
		if (result.isSuccess())
			return MspFieldResult(result);
		throw new RuntimeException(result.getMessage()+" "+result.getResultData());
	}

	/**
	 * Unlike the connection-based calls, this one does no table check because no connection is
	 * involved.
	 */
	public Collection getFieldList(FieldsDAO.Type type) {
		result = TimeReportHandler.getFieldList(type);
		if (result.isSuccess())
			return collectionResult(result);
		throw new RuntimeException(result.getMessage()+" "+result.getResultData());
	}

	/**
	 * A failing handler result is not thrown here; it is only visible afterwards through
	 * getResult.
	 */
	public void setSelectedField(ConnectionInfo connectionInfo, FieldsDAO.Type type, MspField field) {
		ensureTablesExist(connectionInfo);
		result = TimeReportHandler.setSelectedField(connectionInfo, type, field);
	}
	
	public boolean isFieldsTableExisting(ConnectionInfo connectionInfo) {
		result = TimeReportHandler.isFieldsTableExisting(connectionInfo);
		// Only this message becomes UnsupportedVersionException; any other result, successful or
		// not, goes on to the Boolean cast of its data.
		if (!result.isSuccess() && result.getMessage().equals("WRONG_CONNECTION_TYPE"))
			throw new UnsupportedVersionException();
		return booleanResult(result);
	}
	
	public boolean isReportTableExisting(ConnectionInfo connectionInfo) {
		result = TimeReportHandler.isReportTableExisting(connectionInfo);
		return booleanResult(result);
	}
	
	/**
	 * Only the fields table is tested; if it is missing, createTables is called and a failure
	 * throws with the message alone.
	 */
	public void ensureTablesExist(ConnectionInfo connectionInfo) {
		if (!isFieldsTableExisting(connectionInfo)) {
			result = TimeReportHandler.createTables(connectionInfo);
			if (!result.isSuccess())
				throw new RuntimeException(result.getMessage());
		}
	}
	
	public void saveTimeReport(ConnectionInfo connectionInfo, TimeReport timeReport) {		
		System.out.println(timeReport);
		ensureTablesExist(connectionInfo);
		result = TimeReportHandler.saveTimeReport(connectionInfo, timeReport);
		if (result.isSuccess()==false)
			throw new RuntimeException(result.getMessage()+" "+result.getResultData());
		// Runs only after a successful save, so a failed save never reaches the percent-complete
		// update for that project and task.
		result = TimeReportHandler.updatePercentComplete(connectionInfo, timeReport.getProjectId(), timeReport.getTaskId());
		if (result.isSuccess()==false)
			throw new RuntimeException(result.getMessage()+" "+result.getResultData());

	}
	
	public TimeReport getTimeReport(ConnectionInfo connectionInfo, int projectId, int taskId, int ressourceId) {
		ensureTablesExist(connectionInfo);
		result = TimeReportHandler.getTimeReport(connectionInfo, projectId, taskId, ressourceId);
		System.out.println("-"+result.getResultData());
		// A successful result with no data returns null, which tells the caller that no report is
		// stored yet for this project, task and resource.
		if (result.isSuccess())
			return timeReportResult(result);
		throw new RuntimeException(result.getMessage()+" "+result.getResultData());
	}
	
	/**
	 * Only DSN, MS Access and SQL Server connections reach the handler; any other type records an
	 * empty check and returns false without touching the database or throwing.
	 */
	public boolean canUserReportTime(int projectId, int taskUId, String windowsUser) {
		ConnectionInfo connectionInfo = ConfigManager.getInstance().getMarkedConnection();
		if (	connectionInfo instanceof ConnectionInfoDSN || 
				connectionInfo instanceof ConnectionInfoMsAccess || 
				connectionInfo instanceof  ConnectionInfoMSSqlServer) {
			
			ensureTablesExist(connectionInfo);
			result = TimeReportHandler.canUserReportTime(connectionInfo, projectId, taskUId, windowsUser);
			if (result.isSuccess()) {
				// On success the handler's check object is tagged with the connection class and
				// user and kept as the last check, and its check result becomes the return value.
				AssignmentAndCheckResult assignmentCheck = (AssignmentAndCheckResult)result.getResultData();
				assignmentCheck.setConnectionType(connectionInfo.getClass());
				assignmentCheck.setUser(windowsUser);
				setLastCheckedAssignmentId(assignmentCheck.getAssignment());
				setLastTimeReportResult(assignmentCheck);
				System.out.println("canUserReportTime - assiegnemntcheck says "+assignmentCheck.getCheckResult());
				System.out.println("canUserReportTime - result "+result.getMessage());
				return assignmentCheck.getCheckResult();
			}
			else
			{
				// On failure a check object is still recorded, either an empty one or the
				// handler's own, so getLastTimeReportResult describes the failed attempt before
				// the exception is thrown.
				if (result.getResultData()==null) 
				{
					AssignmentAndCheckResult assignmentCheck = new AssignmentAndCheckResult();
					assignmentCheck.setConnectionType(connectionInfo.getClass());
					assignmentCheck.setUser(windowsUser);
					setLastTimeReportResult(assignmentCheck);
				}
				else
				{
					AssignmentAndCheckResult assignmentCheck = (AssignmentAndCheckResult)result.getResultData();
					assignmentCheck.setConnectionType(connectionInfo.getClass());
					assignmentCheck.setUser(windowsUser);
					setLastTimeReportResult(assignmentCheck);
				}
				
				setLastCheckedAssignmentId(null);
				
				throw new RuntimeException(result.getMessage()+" "+result.getResultData());
			}
		}
		else
		{
			AssignmentAndCheckResult assignmentCheck = new AssignmentAndCheckResult();
			assignmentCheck.setUser(windowsUser);
			assignmentCheck.setConnectionType(connectionInfo.getClass());
			setLastTimeReportResult(assignmentCheck);
			
			System.out.println("canUserReportTime - wrong connection type "+connectionInfo.getClass().getName());
			return false;
		}
	}
	
	private String getLast(String value) {
		String[] parts = value.split("\\.");
		return parts[parts.length-1];
	}
	
	private void setLastTimeReportResult(AssignmentAndCheckResult assignmentCheck) {
		this.assignmentCheck = assignmentCheck;
	}
	
	public AssignmentAndCheckResult getLastTimeReportResult() {
		return assignmentCheck;
	}
	
	/**
	 * Uses the marked connection from ConfigManager rather than a passed-in one, as do
	 * canUserReportTime and savePassword.
	 */
	public boolean checkPassword(String password) {
		ConnectionInfo connectionInfo = ConfigManager.getInstance().getMarkedConnection();
		ensureTablesExist(connectionInfo);
		result = TimeReportHandler.checkPassword(connectionInfo, password);
		if (result.isSuccess())
			return booleanResult(result);
		throw new RuntimeException(result.getMessage()+" "+result.getResultData());
	}
	
	public String savePassword(char[] oldPassword,char[] newPassword, char[] newpasswordConfirm) {
		ConnectionInfo connectionInfo = ConfigManager.getInstance().getMarkedConnection();
		ensureTablesExist(connectionInfo);
		result = TimeReportHandler.savePassword(connectionInfo, oldPassword, newPassword, newpasswordConfirm);
		if (result.isSuccess())
			return stringResult(result);
		throw new RuntimeException(result.getMessage()+" "+result.getResultData());
	}
	
	public Result getResult() {
		return result;
	}
	
	public Assignment getLastCheckedAssignmentId() {
		return lastCheckedAssignmentId;
	}

	private void setLastCheckedAssignmentId(Assignment lastCheckedAssignmentId) {
		this.lastCheckedAssignmentId = lastCheckedAssignmentId;
	}

	/**
	 * The result data must be a Boolean; the cast and unboxing throw if it is of another type.
	 */
	private boolean booleanResult(Result result) {
		return (Boolean)result.getResultData();
	}
	
	private static Collection collectionResult(Result result) {
		return (Collection)result.getResultData();
	}
	
	private MspField MspFieldResult(Result result) {
		return (MspField)result.getResultData();
	}
	
	/**
	 * Keeps a null payload as null, which getTimeReport returns to mean that nothing is stored
	 * yet.
	 */
	private TimeReport timeReportResult(Result result) {
		if (result.getResultData()==null)
			return null;
		return (TimeReport)result.getResultData();
	}
	
	private String stringResult(Result result) {
		return (String)result.getResultData();
	}

}
