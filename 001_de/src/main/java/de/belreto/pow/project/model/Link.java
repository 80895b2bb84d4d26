package de.belreto.pow.project.model;

import java.io.Serializable;

/**
 * This class represents a predecessor successor  
 * relationship.
 */
public class Link implements Serializable {
	
	/**
	 * Serial UUID.
	 */
	private static final long serialVersionUID = 4218156276422694655L;

	/**
	 * A new Link has all IDs 0, no lag and is not cross-project until the setters run. Its IDs are
	 * long, while Assignment keeps its IDs as int.
	 */
	private long m_projectId = 0;
	private long m_linkId = 0;
	private long m_predecessorId = 0;
	private long m_successorId = 0;
	private long m_linkType = 0;
	/**
	 * The lag only has meaning together with m_lagUnit, which is kept as a separate long.
	 */
	private double m_linkLag = 0.0;
	private long m_lagUnit = 0;
	private boolean m_crossProjectLink = false;
	
	/**
	 * Constructor method.
	 */
	public Link() {
	}	
	
	
	/**
	 * This method sets the project ID attribute.
	 * 
	 * @param p_pid current project ID
	 */
	public void setProjectId(long p_pid) {
		m_projectId = p_pid;
	}
	
	/**
	 * This method retrieve the project ID attribute.
	 * 
	 * @return long 
	 */
	public long getProjectId() {
		return m_projectId;
	}
	
	/**
	 * This method sets the link ID attribute.
	 * 
	 * @param p_lid The lid to set.
	 */
	public void setLinkId(long p_lid) {
		m_linkId = p_lid;
	}
	
	/**
	 * This method retrieve the link ID attribute.
	 * @return Returns the link id.
	 */
	public long getLinkId() {
		return m_linkId;
	}
	
	/**
	 * This method sets the predecessor ID attribute.
	 * 
	 * @param p_pid current predecessor task ID
	 */
	public void setPredecessorId(long p_pid) {
		// Holds a task ID, like the successor; the link stores IDs only and no task objects.
		m_predecessorId = p_pid;
	}
	
	/**
	 * This method retrieve the predecessor ID attribute.
	 * @return Returns the predecessorId.
	 */
	public long getPredecessorId() {
		return m_predecessorId;
	}
	
	/**
	 * This method sets the successor ID attribute.
	 * 
	 * @param p_sid current successor task ID
	 */
	public void setSuccessorId(long p_sid) {
		m_successorId = p_sid;
	}
	
	/**
	 * This method retrieve the sucessor ID attribute.
	 * 
	 * @return long
	 */
	public long getSuccessorId() {
		return m_successorId;
	}
	
	/**
	 * This method sets the link type attribute.
	 * 
	 * @param p_lType current link type
	 */
	public void setLinkType(long p_lType) {
		m_linkType = p_lType;
	}
	
	/**
	 * This method retrieve the link type attribute.
	 * 
	 * @return long
	 */
	public long getLinkType() {
		return m_linkType;
	}
	
	/**
	 * This method sets the link lag attribute.
	 * 
	 * @param p_lLag current link lag
	 */
	public void setLinkLag(double p_lLag) {
		m_linkLag = p_lLag;
	}
	
	/**
	 * This method retrieve the link lag attribute.
	 * 
	 * @return double
	 */
	public double getLinkLag() {
		return m_linkLag;
	}
	
	/**
	 * This method sets the lag unit attribute.
	 * 
	 * @param p_lagUnit current lag unit
	 */
	public void setLagUnit(long p_lagUnit) {
		m_lagUnit = p_lagUnit;
	}
	
	/**
	 * This method retrieve the lag unit attribute.
	 * 
	 * @return long
	 */
	public long getLagUnit() {
		return m_lagUnit;
	}
	
	/**
	 * This method sets the cross project link attribute.
	 * 
	 * @param p_cpl current link cross project state
	 */
	public void setCrossProjectLink(boolean p_cpl) {
		m_crossProjectLink = p_cpl;
	}
	
	/**
	 * This method retrieve the cross project link attribute.
	 * 
	 * @return boolean
	 */
	public boolean getCrossProjectLink() {
		return m_crossProjectLink;
	}
	
	/**
	 * toString dumps the values of the different attributes 
	 * of the objects.
	 *
	 * @return String formatted dump
	 */
	public String toString() {
		// Each field ends with ";\n", so the dump lists one field per line and ends with "]\n".
		StringBuffer buffer = new StringBuffer();
		buffer.append("[ ");
		buffer.append(" m_projectId = "+m_projectId+";\n");
		buffer.append(" m_linkId = "+m_linkId+";\n");
		buffer.append(" m_predecessorId = "+m_predecessorId+";\n");
		buffer.append(" m_successorId = "+m_successorId+";\n");
		buffer.append(" m_linkType = "+m_linkType+";\n");
		buffer.append(" m_linkLag = "+m_linkLag+";\n");
		buffer.append(" m_lagUnit = "+m_lagUnit+";\n");
		buffer.append(" m_crossProjectLink = "+m_crossProjectLink+";\n");
		buffer.append("]\n");
		return buffer.toString();
	}

}
