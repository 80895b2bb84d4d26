/*
 * Holds one predecessor entry of a task as read from the XML, with every value kept as an int: the
 * predecessor's unique id, the link type, a cross-project flag, the lag and the lag format.
 */
package de.belreto.pow.loader.xml.dao;

public class PredecessorLink {
	private int predecessorUID;
	private int type;
	/**
	 * MSP_XML_DAO.getDependencies copies every other field into its Link but ignores this one and
	 * always sets the cross-project flag to false.
	 */
	private int crossProject; //TODO boolean
	private int linkLag;
	private int lagFormat; //TODO enumarator
	
	public int getCrossProject() {
		return crossProject;
	}
	public void setCrossProject(int crossProject) {
		this.crossProject = crossProject;
	}
	public int getLagFormat() {
		return lagFormat;
	}
	public void setLagFormat(int lagFormat) {
		this.lagFormat = lagFormat;
	}
	public int getLinkLag() {
		return linkLag;
	}
	public void setLinkLag(int linkLag) {
		this.linkLag = linkLag;
	}
	public int getPredecessorUID() {
		return predecessorUID;
	}
	public void setPredecessorUID(int predecessorUID) {
		this.predecessorUID = predecessorUID;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
