package de.belreto.pow.timereport;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.exception.UnsupportedVersionException;
import de.belreto.pow.control.util.Result;
import de.belreto.pow.timereport.dao.FieldsDAO;
import de.belreto.pow.timereport.dao.PriviledgesDAO;
import de.belreto.pow.timereport.dao.TimeReportDAO;
import de.belreto.pow.timereport.model.AssignmentAndCheckResult;
import de.belreto.pow.timereport.model.TimeReport;
import de.belreto.pow.timereport.model.TimeReportForCalculation;
import de.belreto.pow.util.ConnectionUtil;
import de.belreto.util.HashMapExt;
import de.belreto.util.HexString;
import de.belreto.util.NoDataException;
import de.belreto.util.msproj.MspField;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * Gateway for controller to the db.
 * include priviledgehandling
 */
public class TimeReportHandler {

	public static final String PASSWORD_CHANGED = "Password changed";
	public static final String NEW_PASSWORD_DOES_NOT_MATCH_TO_CONFIRM = "New Password does not match to confirm!";
	public static final String OLD_PASSWORD_DOES_NOT_MATCH = "Old Password does not match!";
	private static final String INITIAL_PASSWORD = "Apv1!";
	static Category log = Category.getInstance(TimeReportHandler.class
			.getName());
	private static final String ALL_IS_FINE = "All is fine";
	static final String WRONG_CONNECTION_TYPE = "WRONG_CONNECTION_TYPE";
	private static final String THERE_WAS_AN_SQLEXCEPTION = "there was an SQLException";

	//
	//
	// TABELLA LEVEL
	//
	//

	/**
	 * Fields might exist or not or are locked
	 * 
	 * @param connectionInfo
	 * @return true if they exist and are not locked
	 */
	public static Result isFieldsTableExisting(ConnectionInfo connectionInfo) {
		Connection connection;
		try {
			connection = ConnectionUtil.getConnection(connectionInfo);
		} catch (UnsupportedVersionException e) {
			return new Result(false, null, WRONG_CONNECTION_TYPE);
		}
		FieldsDAO fieldsDAO = FieldsDAO.getDao(connectionInfo, connection);
		boolean fieldTableExisting = fieldsDAO.isFieldsTableExisting();
		ConnectionUtil.closeConnection(connection);
		return new Result(true, new Boolean(fieldTableExisting), ALL_IS_FINE);
	}

	/**
	 * is resport table existing? throws an exception if wrong connection type,
	 * as opposed to isFieldTableExisting
	 * 
	 * @param connectionInfo
	 * @return true if the table timeReporting exists
	 */
	public static Result isReportTableExisting(ConnectionInfo connectionInfo) {
		Connection connection = ConnectionUtil.getConnection(connectionInfo);
		TimeReportDAO timeReportDAO = TimeReportDAO.getDao(connectionInfo,
				connection);
		boolean isReportTableExisting = timeReportDAO.isReportTableExisting();
		ConnectionUtil.closeConnection(connection);
		return new Result(true, new Boolean(isReportTableExisting), ALL_IS_FINE);
	}

	/**
	 * create all Tables in db prj
	 * 
	 * @param connectionInfo
	 */
	public static Result createTables(ConnectionInfo connectionInfo) {
		Connection connection = ConnectionUtil.getConnection(connectionInfo);
		String message = "";

		try {
			FieldsDAO fieldsDAO = FieldsDAO.getDao(connectionInfo, connection);
			fieldsDAO.createTables();
			TimeReportDAO timeReportDAO = TimeReportDAO.getDao(connectionInfo,
					connection);
			timeReportDAO.createTables();

			PriviledgesDAO priviledgesDAO = PriviledgesDAO.getDao(
					connectionInfo, connection);
			try {
				priviledgesDAO.createTables();
			} catch (SQLException e) {
				message += "Privilege tables already existing! ";
			}
			try {
				priviledgesDAO.initializePassword(encrypt(INITIAL_PASSWORD));
			} catch (SQLException e) {
				message += "Password already exsting! ";
			}
			log.debug("createTables -- " + message);
			return new Result(true, message, ALL_IS_FINE);
		} catch (SQLException e) {
			return new Result(false, e.getLocalizedMessage(),
					THERE_WAS_AN_SQLEXCEPTION);
		} finally {
			ConnectionUtil.closeConnection(connection);
		}

	}

	/**
	 * get the field connected to a type of timepoint or resource
	 * 
	 * @param connectionInfo
	 * @param type
	 *            TimePhase, Resource, Workpackage
	 * @return MSProjectField, null if not set, not existing, no cleared field
	 */
	public static Result getSelectedField(ConnectionInfo connectionInfo,
			FieldsDAO.Type type) {
		Connection connection = ConnectionUtil.getConnection(connectionInfo);
		FieldsDAO fieldsDAO = FieldsDAO.getDao(connectionInfo, connection);

		try {
			MspField selectedField = fieldsDAO.getSelectedField(type);
			return new Result(true, selectedField, ALL_IS_FINE);
		} catch (SQLException e) {
			System.out.println("- getSelectedField " + e);
			log.error(" - getSelectedField ", e);
			return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
		} finally {
			ConnectionUtil.closeConnection(connection);
		}
	}

	/**
	 * gets the fields that are valid for selecting type timepoint or resource.
	 * note: the db is not used, just a basic fieldlist is returned
	 * 
	 * @return the field list, or a failed Result if the type is not supported
	 */
	public static Result getFieldList(FieldsDAO.Type type) {
		try {
			Collection fieldList = FieldsDAO.getFieldList(type);
			System.out.println(fieldList);
			return new Result(true, fieldList, ALL_IS_FINE);
		} catch (UnsupportedOperationException e) {
			return new Result(false, e.getMessage(), "type not supported");
		}
	}

	/**
	 * set the field attached to a type of timepoint.field.type
	 * 
	 * @param connectionInfo
	 * @param type
	 *            TimePhase, Resource, Workpackage
	 * @param selectedField
	 */
	public static Result setSelectedField(ConnectionInfo connectionInfo,
			FieldsDAO.Type type, MspField selectedField) {
		Connection connection = ConnectionUtil.getConnection(connectionInfo);
		FieldsDAO fieldsDAO = FieldsDAO.getDao(connectionInfo, connection);
		try {
			fieldsDAO.setSelectedField(type, selectedField);
			return new Result(true, null, ALL_IS_FINE);
		} catch (SQLException e) {
			log.debug("setSelectedField -- " + e.getMessage());
			return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
		} finally {
			ConnectionUtil.closeConnection(connection);
		}

	}

	//
	//
	// REPORTING LEVEL - usage in windows client
	//
	//

	public static Result saveTimeReport(ConnectionInfo connectionInfo,
			TimeReport timereport) {
		Connection connection = ConnectionUtil.getConnection(connectionInfo);
		TimeReportDAO timeReportDAO = TimeReportDAO.getDao(connectionInfo,
				connection);
		FieldsDAO fieldsDAO = FieldsDAO.getDao(connectionInfo, connection);

		try {
			timeReportDAO.saveTimeReport(timereport);
			MspField workField = fieldsDAO
					.getSelectedField(FieldsDAO.Type.WORK);
			int baseline = FieldsDAO.getBaseLineNo(workField);
			if (baseline == 0)
				timeReportDAO.updateMSProject(workField, timereport);
			else
				timeReportDAO.updateMSProject(baseline, timereport);
			// set someThingChanged Flag
			timeReportDAO.setSomethingChanged(timereport.getProjectId());
			return new Result(true, null, ALL_IS_FINE);
		} catch (SQLException e) {
			e.printStackTrace();
			return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
		} finally {
			ConnectionUtil.closeConnection(connection);
		}
	}

	public static Result getTimeReport(ConnectionInfo connectionInfo,
			int projectId, int taskId, int ressourceId) {
		Connection connection = ConnectionUtil.getConnection(connectionInfo);
		TimeReportDAO timeReportDAO = TimeReportDAO.getDao(connectionInfo,
				connection);
		try {
			TimeReport newTimeReport = timeReportDAO.getTimeReport(projectId,
					taskId, ressourceId);
			return new Result(true, newTimeReport, ALL_IS_FINE);
		} catch (SQLException e) {
			System.out.println("SQLException " + e.getMessage());
			return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
		} catch (NoDataException e) {
			System.out.println("NoDataException " + e.getMessage());
			return new Result(true, null, "NoDataException");
		} finally {
			ConnectionUtil.closeConnection(connection);
		}

	}

	// Priviledges handling

	/**
	 * determines if the user can report (much or) time on selected task for
	 * this user. combines info on project privs and task privs
	 * @param connectionInfo
	 * @param projectId
	 * @param taskUId
	 * @param windowsUser
	 * @return AssignmentWithUserPrivilage if user may report
	 */
	public static Result canUserReportTime(ConnectionInfo connectionInfo,
			int projectId, int taskUId, String windowsUser) {
		Connection connection = ConnectionUtil.getConnection(connectionInfo);
		PriviledgesDAO priviledgesDAO = PriviledgesDAO.getDao(connectionInfo,
				connection);
		FieldsDAO fieldsDao = FieldsDAO.getDao(connectionInfo, connection);
		try {
			MspField lockedForHourWrittingField = fieldsDao
					.getSelectedField(FieldsDAO.Type.LOCKED_FOR_HOUR_WRITING);
			MspField selectedProjectWritingField = fieldsDao
					.getSelectedField(FieldsDAO.Type.ALL_RESOURCES_CAN_WRITE);
			MspField windowsUserField = fieldsDao
					.getSelectedField(FieldsDAO.Type.WINDOWS_LOGIN);
			boolean timeReportingIsLocked = priviledgesDAO.getFlag(projectId,
					taskUId, lockedForHourWrittingField);
			boolean allUserCanWrite = priviledgesDAO.getFlag(projectId,
					taskUId, selectedProjectWritingField);
			log.debug("canUserReportTime - flags: task ist locked="
					+ timeReportingIsLocked + " allUserCanWrite="
					+ allUserCanWrite);
			if (timeReportingIsLocked) { // disable for all users!
				System.out.println("canUserReportTime is locked");
				return new Result(true, new AssignmentAndCheckResult(null,
						false, timeReportingIsLocked, allUserCanWrite),
						"no Priviledge");
			}
			if (allUserCanWrite) {
				AssignmentAndCheckResult assigmentCheck = priviledgesDAO
						.isUserProjectUser(projectId, windowsUserField,
								windowsUser);
				if (assigmentCheck == null) {// no user found
					return new Result(true, new AssignmentAndCheckResult(null,
							false, timeReportingIsLocked, allUserCanWrite,
							false), "no Priviledge");
				}
				AssignmentAndCheckResult assigmentCheckTask = priviledgesDAO
						.isUserTaskUser(projectId, taskUId, windowsUserField,
								windowsUser);
				if (!assigmentCheckTask.getAssignment().isDummy()) {
					// combine task and project information
					assigmentCheck.setAssignment(assigmentCheckTask
							.getAssignment());
				}
				// set the identity
				assigmentCheck.getAssignment().setProjectId(projectId);
				assigmentCheck.getAssignment().setTaskUniqueId(taskUId);
				priviledgesDAO.fillAssignment(assigmentCheck.getAssignment());
				assigmentCheck.setAllUserCanWrite(allUserCanWrite);
				assigmentCheck
						.setTimeReportingIsLocked(timeReportingIsLocked);
				return new Result(true, assigmentCheck, "Project Level Priviledge");
			}

			// return a new instance if not found so all flags fit
			AssignmentAndCheckResult assigmentCheck = priviledgesDAO
					.isUserTaskUser(projectId, taskUId, windowsUserField,
							windowsUser);
			// set the identity
			assigmentCheck.getAssignment().setProjectId(projectId);
			assigmentCheck.getAssignment().setTaskUniqueId(taskUId);
			priviledgesDAO.fillAssignment(assigmentCheck.getAssignment());
			assigmentCheck.setAllUserCanWrite(allUserCanWrite);
			assigmentCheck.setTimeReportingIsLocked(timeReportingIsLocked);
			return new Result(true, assigmentCheck, "Task Level Priviledge");
		} catch (SQLException e) {
			e.printStackTrace();
			return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
		} finally {
			ConnectionUtil.closeConnection(connection);
		}
	}

	/**
	 * recalculate the percent complete for a task with multiple resources,
	 * weighting each assignment's percent complete by its work.
	 * sets a flag that something has changed.
	 * 
	 * @param connectionInfo
	 * @param projectId
	 * @param taskUId
	 */
	public static Result updatePercentComplete(ConnectionInfo connectionInfo,
			int projectId, int taskUId) {
		Connection connection = ConnectionUtil.getConnection(connectionInfo);
		TimeReportDAO timeReportDAO = TimeReportDAO.getDao(connectionInfo,
				connection);
		FieldsDAO fieldsDAO = FieldsDAO.getDao(connectionInfo, connection);

		try {
			HashMapExt timeReports = timeReportDAO.getPercentCompleteAndWork(
					projectId, taskUId);
			HashMapExt assignmentWorks = timeReportDAO.getAssignmentWork(
					projectId, taskUId);
			double total = 0;
			double totalPercentByWork = 0;
			Iterator iter = assignmentWorks.getHashMap().keySet().iterator();
			while (iter.hasNext()) {
				Integer assignmentUId = (Integer) iter.next();
				double assignmentWork = assignmentWorks
						.getIntegerDouble(assignmentUId);
				// get percent complete for this assignment
				double assignmentPercentComplete = 0;
				TimeReportForCalculation timeReportForCalculation = timeReports
						.getIntegerTimeReportForCalculation(assignmentUId);
				if (timeReportForCalculation != null)
					assignmentPercentComplete = timeReportForCalculation
							.getPercentComplete();

				total += assignmentWork;
				// calculate percent complete to total
				double percentCompleteByWork = assignmentWork
						* assignmentPercentComplete / 100;
				totalPercentByWork += percentCompleteByWork;
				System.out
						.println("updatePercentComplete - " + assignmentWork
								+ " " + assignmentPercentComplete);
			}

			if (total == 0)
				return new Result(true, null, "percentComplete not updated");
			int result = (int) Math.round(totalPercentByWork / total * 100);
			System.out.println("updatePercentComplete - " + total + " "
					+ result);

			timeReportDAO.setPercentComplete(projectId, taskUId, fieldsDAO
					.getSelectedField(FieldsDAO.Type.PERCENT_COMPLETE), result);
			// set someThingChanged Flag
			timeReportDAO.setNumberChanged(projectId);
			return new Result(true, null, "percentComplete updated");
		} catch (SQLException e) {
			e.printStackTrace();
			return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
		} finally {
			ConnectionUtil.closeConnection(connection);
		}
	}

	// --------------------------------------------
	// password methods
	// --------------------------------------------

	/**
	 * hashes the password with SHA-1 and returns it as hex string
	 */
	private static String encrypt(String password) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return password;
		}
		byte[] sha1hash = md.digest(password.getBytes());
		String encrypted = HexString.bufferToHex(sha1hash, "");
		return encrypted;
	}

	/**
	 * check password
	 * 
	 * @param connectionInfo
	 */
	public static Result checkPassword(ConnectionInfo connectionInfo,
			String oldPasswordPlain) {

		Connection connection = ConnectionUtil.getConnection(connectionInfo);
		PriviledgesDAO priviledgesDAO = PriviledgesDAO.getDao(connectionInfo,
				connection);
		try {

			boolean result = priviledgesDAO
					.checkPassword(encrypt(oldPasswordPlain));
			return new Result(true, new Boolean(result), "password checked");

		} catch (SQLException e) {
			return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
		} finally {
			ConnectionUtil.closeConnection(connection);
		}

	}

	/**
	 * change password
	 * 
	 * @param connectionInfo
	 * @param oldPasswordPlain
	 * @param newPasswordPlain
	 * @param newpasswordConfirmPlain
	 * @return password changed or reject message or exception message
	 */
	public static Result savePassword(ConnectionInfo connectionInfo,
			char[] oldPasswordPlain, char[] newPasswordPlain,
			char[] newpasswordConfirmPlain) {

		Connection connection = ConnectionUtil.getConnection(connectionInfo);
		PriviledgesDAO priviledgesDAO = PriviledgesDAO.getDao(connectionInfo,
				connection);
		try {

			boolean result = priviledgesDAO.checkPassword(encrypt(new String(
					oldPasswordPlain)));
			if (!result) {
				return new Result(true, OLD_PASSWORD_DOES_NOT_MATCH,
						"password error");
			}
			if (!new String(newPasswordPlain)
					.equals(new String(newpasswordConfirmPlain))) {
				return new Result(true,
						NEW_PASSWORD_DOES_NOT_MATCH_TO_CONFIRM,
						"password error");
			}
			priviledgesDAO.savePassword(encrypt(new String(newPasswordPlain)));
			return new Result(true, PASSWORD_CHANGED, "password checked");

		} catch (SQLException e) {
			return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
		} finally {
			ConnectionUtil.closeConnection(connection);
		}

	}

}
