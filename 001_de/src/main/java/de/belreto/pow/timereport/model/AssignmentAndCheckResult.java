package de.belreto.pow.timereport.model;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.project.model.Assignment;

/**
 * Hält den Änderungsstatus für einen Assignment Datensatz.
 */
public class AssignmentAndCheckResult {

	// FELDER
	private Assignment assignment;
	private boolean    checkResult = false;
	private boolean    timeReportingIsLocked = false;
	private boolean    allUserCanWrite = false;
	/**
	 * Stays null after the default, two- and four-argument constructors, and null means the flag
	 * was never set.
	 */
	private Boolean    isProjectResource = null;
	/**
	 * No constructor assigns this, so it is null until its setter is called.
	 */
	private Boolean isTaskResource = null;
	
	/**
	 * connectionType and user are set only through setters and are null after every constructor.
	 */
	private Class<? extends ConnectionInfo> connectionType;
	private String user;
	
	/**
	 * Standard-Konstruktor.
	 */
	public AssignmentAndCheckResult() {
	}

	public AssignmentAndCheckResult(Assignment assignmentId, boolean checkResult) {
		super();
		assignment = assignmentId;
		this.checkResult = checkResult;
	}
	public AssignmentAndCheckResult(Assignment assignmentId, boolean checkResult, boolean isProjectResource) {
		super();
		assignment = assignmentId;
		this.checkResult = checkResult;
		this.isProjectResource = isProjectResource;
	}
	
	/**
	 * The two trailing booleans come in the order locked, then allUserCanWrite. Swapping them
	 * still compiles.
	 */
	public AssignmentAndCheckResult(Assignment assignmentId, boolean checkResult, boolean timeReportingIsLocked, boolean allUserCanWrite) {
		super();
		assignment = assignmentId;
		this.checkResult = checkResult;
		this.allUserCanWrite = allUserCanWrite;
		this.timeReportingIsLocked = timeReportingIsLocked;
	}

	public AssignmentAndCheckResult(Assignment assignmentId, boolean checkResult, boolean timeReportingIsLocked, boolean allUserCanWrite, boolean isProjectResource) {
		super();
		assignment = assignmentId;
		this.checkResult = checkResult;
		this.allUserCanWrite = allUserCanWrite;
		this.timeReportingIsLocked = timeReportingIsLocked;
		this.isProjectResource = isProjectResource;
	}

	//GETTER UND SETTER
	
	/**
	 * @return assignmentId
	 */
	public Assignment getAssignment() {
		return assignment;
	}

	/**
	 * @param assignmentId
	 */
	public void setAssignment(Assignment assignmentId) {
		this.assignment = assignmentId;
	}

	/**
	 * @return checkResult
	 */
	public boolean getCheckResult() {
		return checkResult;
	}

	/**
	 * @param checkResult
	 */
	public void setCheckResult(boolean checkResult) {
		this.checkResult = checkResult;
	}

	/**
	 * @return allUserCanWrite
	 */
	public boolean isAllUserCanWrite() {
		return allUserCanWrite;
	}

	/**
	 * @param allUserCanWrite
	 */
	public void setAllUserCanWrite(boolean allUserCanWrite) {
		this.allUserCanWrite = allUserCanWrite;
	}

	/**
	 * @return timeReportingIsLocked
	 */
	public boolean isTimeReportingIsLocked() {
		return timeReportingIsLocked;
	}

	/**
	 * @param timeReportingIsLocked
	 */
	public void setTimeReportingIsLocked(boolean timeReportingIsLocked) {
		this.timeReportingIsLocked = timeReportingIsLocked;
	}

	/**
	 * @return Returns the isProjectResource.
	 */
	public boolean isProjectResource() {
		// Returns false when the flag was never set by a constructor taking isProjectResource
		// or by a setter.
		return Boolean.TRUE.equals(isProjectResource);
	}

	/**
	 * @param value
	 *            The isProjectResource value.
	 */
	public void setProjectResource(boolean value) {
		isProjectResource = value;
	}

	/**
	 * @return Returns the isProjectResource.
	 */
	public Boolean getIsProjectResource() {
		// Returns the field as is, so callers can tell an unset flag (null) from false.
		return isProjectResource;
	}

	/**
	 * @param value
	 *            The isProjectResource value.
	 */
	public void setIsProjectResource(Boolean value) {
		isProjectResource = value;
	}

	/**
	 * @return Returns the isTaskResource.
	 */
	public Boolean getIsTaskResource() {
		return isTaskResource;
	}

	/**
	 * @param value
	 *            The isTaskResource value.
	 */
	public void setIsTaskResource(Boolean value) {
		isTaskResource = value;
	}

	/**
	 * @return Returns the user.
	 */
	public String getUser() {
		return user;
	}
	/**
	 * @param user The user to set.
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @return Returns the connectionType.
	 */
	public Class<? extends ConnectionInfo> getConnectionType() {
		return connectionType;
	}

	/**
	 * @param connectionType The connectionType to set.
	 */
	public void setConnectionType(Class<? extends ConnectionInfo> connectionType) {
		this.connectionType = connectionType;
	}

}
