package de.belreto.pow.project.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This class represents an assignment of a resource to a task.
 */
public class Assignment implements Serializable {

	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 626614053713938661L;

	private int m_projectId, taskUniqueId, m_assignmentId, m_resourceId;

	private String resourceName, projectName;

	private int m_units;

	private HashMap m_fields;

	private String taskName;

	private double work;

	/**
	 * Defines current type of the assignments.
	 * Possible values normal and dummy. Default is normal.
	 */
	private int type = TYPE_NORMAL;

	/**
	 * Constant definitions for assignment types.
	 */
	private final static int TYPE_NORMAL = 0;
	private final static int TYPE_DUMMY = 1;

	/**
	 * Default constructor; creates a normal assignment.
	 */
	public Assignment() {

	}

	/**
	 * Constructor.
	 * 
	 * @param assignmentId	ID of the new assignment.
	 * 						A dummy assignment is created, if 
	 * 						assignment ID is 0.
	 */
	public Assignment(int assignmentId) {
		m_assignmentId = assignmentId;
		// Only an ID of 0 makes a dummy here. The no-argument constructor also leaves the ID at 0,
		// but the type stays normal, so isDummy() is false there.
		if (assignmentId == 0) {
			setToDummy();
		}
	}

	/**
	 * This method sets the project ID attribute.
	 * 
	 * @param p_pid current project ID
	 */
	public void setProjectId(int p_pid) {
		m_projectId = p_pid;
	}

	/**
	 * This method retrieve the project ID attribute.
	 * 
	 * @return int
	 */
	public int getProjectId() {
		return m_projectId;
	}

	/**
	 * This method sets the task unique ID attribute.
	 * 
	 * @param p_tid current task unique ID
	 */
	public void setTaskUniqueId(int p_tid) {
		taskUniqueId = p_tid;
	}

	/**
	 * This method retrieve the task unique ID attribute.
	 * 
	 * @return int
	 */
	public int getTaskUniqueId() {
		return taskUniqueId;
	}

	/**
	 * This method sets the assignment ID attribute.
	 * An ID of 0 turns the assignment into a dummy.
	 * 
	 * @param p_aid current assignment ID
	 */
	public void setAssignmentId(int p_aid) {
		m_assignmentId = p_aid;

		// Becoming a dummy is one-way: a later nonzero ID does not reset the type, so isDummy()
		// stays true while getAssignmentId() returns that ID.
		if (m_assignmentId == 0) {
			setToDummy();
		}
	}

	/**
	 * This method retrieve the assignment ID attribute.
	 * 
	 * @return int
	 */
	public int getAssignmentId() {
		return m_assignmentId;
	}

	/**
	 * This method sets the resource ID attribute.
	 * 
	 * @param p_rid current resource ID
	 */
	public void setResourceId(int p_rid) {
		m_resourceId = p_rid;
	}

	/**
	 * This method retrieve the resource ID attribute.
	 * 
	 * @return int
	 */
	public int getResourceId() {
		return m_resourceId;
	}

	/**
	 * This method sets the HashMap cantaining the user defined
	 * fields. The keys of the HashMap are the field names.
	 * 
	 * @param p_fields hashmap of user define fields
	 */
	public void setFields(HashMap p_fields) {
		// The map is kept by reference, so later changes made by the caller show through
		// getFields.
		m_fields = p_fields;
	}

	/**
	 * This method retrives the HashMap cantaining the user defined fields.
	 * 
	 * @return HashMap
	 */
	public HashMap getFields() {
		return m_fields;
	}

	/**
	 * This method sets the units attribute.
	 * 
	 * @param p_u current units
	 */
	public void setUnits(int p_u) {
		m_units = p_u;
	}

	/**
	 * This method retrieves the units attribute.
	 * 
	 * @return long representing the units
	 */
	public long getUnits() {
		// The int is widened to long, so the value always stays within int range.
		return m_units;
	}

	/**
	 * Retrieves the name of the associated project.
	 * 
	 * @return the name of the associated project
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * Sets the name of the associated project.
	 * 
	 * @param projectName the name of the associated project.
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Gets the name of the associated resource.
	 * 
	 * @return String the name of the resource
	 */
	public String getResourceName() {
		return resourceName;
	}

	/**
	 * Sets the name of the associated resource.
	 * 
	 * @param ressourceName the name of the resource
	 */
	public void setResourceName(String ressourceName) {
		this.resourceName = ressourceName;
	}

	/**
	 * Gets the name of the corresponding task.
	 * 
	 * @return String the name of the task
	 */
	public String getTaskName() {
		return taskName;
	}

	/**
	 * Sets the name of the corresponding task.
	 * 
	 * @param taskName the name of the task
	 */
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * Checks if this assignment is a dummy.
	 * 
	 * @return boolean
	 */
	public boolean isDummy() {
		if (type == TYPE_DUMMY) {
			return true;
		}

		return false;
	}

	/**
	 * Convert this assignment object to a dummy assignment
	 * and reset its assignment ID to 0.
	 */
	public void setToDummy() {
		type = TYPE_DUMMY;
		// The ID is forced to 0, so after conversion a dummy reports ID 0.
		m_assignmentId = 0;
	}

	/**
	 * @return Returns the work.
	 */
	public double getWork() {
		return work;
	}

	/**
	 * @param work The work to set.
	 */
	public void setWork(double work) {
		this.work = work;
	}
}
