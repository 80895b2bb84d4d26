package de.belreto.pow.timereport.model;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Enthält alle erfassten Stunden für eine Kombination Projekt,
 * Aufgabe und Ressource.
 */
public class TimeReport {

	private int              projectId   = 0;
	private int              taskId      = 0;
	private int              resourceId  = 0;
	private int              assignmentId = 0;
	private String           projectName = "";
	private String           taskName    = "";
	private String           resourceName = "";
	private int              percentComplete = 0;
	/**
	 * Keyed by date string with TimeEntry values, so a report holds at most one entry per date.
	 */
	private HashMap        entries     = new HashMap();
	
	public String getId(){
		return getId(projectId,taskId,resourceId);
	}
	/**
	 * The key joins the three ids with underscores, so 11, 121 and 131 give "11_121_131". The
	 * assignment id is not part of it.
	 */
	public static String getId(int projectId,int taskId,int resourceId){
		return (new StringBuilder(String.valueOf(projectId))).append("_").append(taskId).append("_").append(resourceId).toString();
	}
	public int getAssignmentId() {
		return assignmentId;
	}
	public void setAssignmentId(int assignmentId) {
		this.assignmentId = assignmentId;
	}
	public int getPercentComplete() {
		return percentComplete;
	}
	public void setPercentComplete(int percentComplete) {
		this.percentComplete = percentComplete;
	}
	/**
	 * @return projectId
	 */
	public int getProjectId() {
		return projectId;
	}
	/**
	 * @param projectId
	 */
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	/**
	 * @return projectName
	 */
	public String getProjectName() {
		return projectName;
	}
	/**
	 * @param projectName
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	/**
	 * @return resourceId
	 */
	public int getResourceId() {
		return resourceId;
	}
	/**
	 * @param resourceId
	 */
	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}
	/**
	 * @return resourceName
	 */
	public String getResourceName() {
		return resourceName;
	}
	/**
	 * @param resourceName
	 */
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	/**
	 * @return taskId
	 */
	public int getTaskId() {
		return taskId;
	}
	/**
	 * @param taskId
	 */
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	/**
	 * @return taskName
	 */
	public String getTaskName() {
		return taskName;
	}
	/**
	 * @param taskName
	 */
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	/**
	 * @return Map mit TimeEntries dieser TimeReport-Kombination Projekt, Aufgabe, Ressource.
	 */
	public HashMap getEntries() {
		// Returns the live map, so changes made by the caller apply to this report.
		return entries;
	}
	/**
	 * @return TimeEntry für das gegebene Datum.
	 */
	public TimeEntry getEntry(String date) {
		// Null when no entry exists for the date.
		return (TimeEntry) entries.get(date);
	}

	/**
	 * @param entries Map mit TimeEntries dieser TimeReport-Kombination Projekt, Aufgabe, Ressource.
	 */
	public void setEntries(HashMap entries) {
		// Replaces the map. Values other than TimeEntry make getEntry and getSumOfWork fail with
		// ClassCastException.
		this.entries = entries;
	}
	/**
	 * Fügt einen neuen Tagessatz hinzu. Wenn ein Satz für das übergebene
	 * Datum bereits existiert, wird er ersetzt.
	 */
	public void addEntry(TimeEntry entry) {
		entries.put(entry.getDate(), entry);
	}
    
	/** Bestimmt die Summe der gebuchten Arbeit im MSP-Format. */
	public int getSumOfWork(){
		int sum = 0;
		for (Iterator iter = getEntries().values().iterator(); iter.hasNext();) {
            TimeEntry timeEntry = (TimeEntry) iter.next();
            // Each entry is truncated to MSP format on its own, so the sum can be lower than
            // converting the total: two entries of 59 ms add up to 0.
            sum += timeEntry.getNewWorkForMsp();
		}
		return sum;
	}

	@Override
	public String toString() {
		String out = "projectId=" + projectId + " ";
		out += " taskId=" + taskId;
		out += " resourceId=" + resourceId;
		out += " assignmentId=" + assignmentId;
		out += " projectName=" + projectName;
		out += " taskName=" + taskName;
		out += " resourceName=" + resourceName;
		out += " percentComplete=" + percentComplete;
		out += "\n";
		// HashMap order is unspecified, so entries are not listed by date.
		for(Iterator iter = entries.values().iterator();iter.hasNext();){
			TimeEntry timeEntry = (TimeEntry)iter.next();
			out += timeEntry;
		}
		return out;
	}
}
