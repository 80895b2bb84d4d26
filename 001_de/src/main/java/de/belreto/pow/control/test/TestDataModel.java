/*
 * Serializable holder of a project code and numeric project id, with plain getters and setters.
 */
package de.belreto.pow.control.test;

import java.io.Serializable;

public class TestDataModel implements Serializable{
	private String m_projectCode;
	/**
	 * Stays 0 until setProjectId is called.
	 */
	private int m_projectId;

	public String getProjectCode(){
		return m_projectCode;
	}

	public int getProjectId(){
		return m_projectId;
	}

	public void setProjectCode(String pc){
		m_projectCode = pc;
	}

	public void setProjectId(int id){
		m_projectId = id;
	}

}
