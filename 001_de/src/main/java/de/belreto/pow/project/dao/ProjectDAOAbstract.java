/*
 * Chooses and describes the data-access implementation for a project source. getVersionList looks
 * at the kind of ConnectionInfo and returns Version entries; for a plain database connection it
 * first probes tables to see which schema is present. getDAO maps a Version's type, and for type 1
 * also its id, to a concrete loader. Subclasses implement the open/close pair and the read
 * operations for projects, resources, tasks, dependencies and calendars. The class itself keeps no
 * per-instance state.
 */
package de.belreto.pow.project.dao;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.exception.UnsupportedVersionException;
import de.belreto.pow.loader.msp.ConnectionInfoMPP;
import de.belreto.pow.loader.msp.dao.ProjectDAOMPP12;
import de.belreto.pow.loader.msp.dao.ProjectDAO_DB2000;
import de.belreto.pow.loader.msp.dao.ProjectDAO_DB2002;
import de.belreto.pow.loader.msp.dao.ProjectDAO_DB98;
import de.belreto.pow.loader.production.ConnectionInfoProduction;
import de.belreto.pow.loader.sap.ConnectionInfoSAP;
import de.belreto.pow.loader.sap.dao.SapDAO;
import de.belreto.pow.loader.xls.ConnectionInfoExcel;
import de.belreto.pow.loader.xls.dao.ExcelDAO;
import de.belreto.pow.loader.xml.ConnectionInfoMSP_XML;
import de.belreto.pow.loader.xml.dao.MSP_XML_DAO;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.SimpleResource;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.util.ConnectionUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Category;

public abstract class ProjectDAOAbstract {
    /**
     * Shared log4j logger; in the shown code it only writes debug messages, from the probes and
     * from the version list.
     */
    static Category log = Category.getInstance(ProjectDAOAbstract.class.getName());
    
    /**
     * Concrete loaders own their connection lifecycle; nothing in this class calls these two
     * methods.
     */
    public abstract void openConnection(ConnectionInfo p_connectionInfo);
    public abstract void closeConnection();
    
    /**
     * Dispatch is by version type: 3 gives ProjectDAOProduction, 0 gives ProjectDAOMPP12, 1 picks
     * a database loader by version id, 2 gives SapDAO, 4 gives ExcelDAO and 5 gives MSP_XML_DAO.
     * Example: type 1 with id 2000 yields a new ProjectDAO_DB2000. Type 1 with id 2003, or any
     * type outside 0 to 5, throws UnsupportedVersionException.
     */
    public static ProjectDAOAbstract getDAO(Version ver) {
		ProjectDAOAbstract pDao;
		if (ver.getVersionType() == 3L) {
			pDao = new ProjectDAOProduction();
		} else if (ver.getVersionType() == 0L) {
			pDao= new ProjectDAOMPP12();

		} else if (ver.getVersionType() == 1L) {
			if (ver.getVersionId() == 98) {
				pDao= new ProjectDAO_DB98();
			} else if (ver.getVersionId() == 2000) {
				pDao= new ProjectDAO_DB2000();
			} else if (ver.getVersionId() == 2002) {
				pDao= new ProjectDAO_DB2002();
			} else {
				throw new UnsupportedVersionException();
			}
		} else if (ver.getVersionType() == 2L) {
			// The SAP, Excel and XML loaders come from getInstance rather than from a new object,
			// unlike the other branches.
			pDao = SapDAO.getInstance();
		} else if (ver.getVersionType() == 4L) {
			pDao = ExcelDAO.getInstance();
		} else if (ver.getVersionType() == 5L) {
			pDao = MSP_XML_DAO.getInstance();
		} else {
			throw new UnsupportedVersionException();
		}

		return pDao;
	}

	/**
	 * Succeeds only if a query over both MSP_PROJECTS and MSP_TASK_BASELINES runs. Any
	 * SQLException, such as one caused by a missing table, is logged at debug level and yields
	 * false. The result set is never read.
	 */
	private static boolean isMSProject2002Available(Connection con) {
		try {
			Statement stmt = con.createStatement();
			stmt.executeQuery("SELECT * FROM MSP_PROJECTS, MSP_TASK_BASELINES");
			log.debug("Version 2000/02 Found");
			return true;
		} catch (SQLException se) {
			log.debug(se.getMessage());
			log.debug("VERSION 2002 Not Found");
		}
		return false;
	}

	private static boolean isMSProject2000Available(Connection con) {
		try {
			Statement stmt = con.createStatement();
			stmt.executeQuery("SELECT * FROM MSP_PROJECTS");
			log.debug("Version 2000 Found");
			return true;
		} catch (SQLException se) {
			log.debug(se.getMessage());
			log.debug("VERSION 2000 Not Found");
		}
		return false;
	}

	/**
	 * Uses the same probe pattern as the other two, against PROJECT_INFORMATION.
	 */
	private static boolean isMSProject98Available(Connection con) {
		try {
			Statement stmt = con.createStatement();
			stmt.executeQuery("SELECT * FROM PROJECT_INFORMATION");
			log.debug("Version 98 Found");
			return true;
		} catch (SQLException se) {
			log.debug(se.getMessage());
			log.debug("VERSION 98 Not Found");
		}
		return false;
	}

	/**
	 * Returns a raw Collection of Version objects. Production, Excel, XML and SAP sources each
	 * yield one fixed entry. An MPP source yields one entry only when its file exists; otherwise
	 * the list is empty.
	 */
	public static Collection getVersionList(ConnectionInfo p_connectionInfo) {
		Collection<Version> versionList = new ArrayList<Version>();

		if (p_connectionInfo instanceof ConnectionInfoProduction) {
			versionList.add(new Version(3L, "Production", 3L));
		} else if (p_connectionInfo instanceof ConnectionInfoExcel) {
			versionList.add(new Version(4L, "Excel", 4L));
		} else if (p_connectionInfo instanceof ConnectionInfoMSP_XML) {
			versionList.add(new Version(5L, "MSP XML", 5L));

		} else if (p_connectionInfo instanceof ConnectionInfoMPP) {
			if (ConnectionUtil.isFileExist(p_connectionInfo)) {
				versionList.add(ProjectDAOMPP12.getVersion(p_connectionInfo));				
		    }
		} else if (p_connectionInfo instanceof ConnectionInfoSAP) {
		    versionList.add(new Version(101L, "SAP", 2L));
		} else {
			// Any other ConnectionInfo is treated as a database. The 2002 probe runs first, and
			// the 2000 probe runs only if it fails. The 98 probe runs regardless, so a database
			// holding both schemas yields two entries, for example 2002 and 98. The connection is
			// closed after all probes.
			Connection con = ConnectionUtil.getConnection(p_connectionInfo);
			if (isMSProject2002Available(con)) {
				versionList.add(new Version(2002L, "2000/2002/2003", 1L));
			} else if (isMSProject2000Available(con)) {
				versionList.add(new Version(2000L, "2000", 1L));
			}

			if (isMSProject98Available(con)) {
				versionList.add(new Version(98L, "98", 1L));
			}
			ConnectionUtil.closeConnection(con);
		}

		log.debug(" VERSIONlIST size = " + versionList.size());
		return versionList;
	}
	   /**
	    * These are the read operations each loader implements; all take the ConnectionInfo
	    * explicitly, and all except getProjectGlobal declare Exception.
	    */
	   public abstract Collection getResourceList(ConnectionInfo connectionInfo) throws Exception;

	   public abstract Collection<SimpleProject> getProjectList(ConnectionInfo connectionInfo) throws Exception;

	@SuppressWarnings("unchecked")
	public abstract Collection getTasks(SimpleProject sp,ConnectionInfo p_connectionInfo) throws Exception;

	@SuppressWarnings("unchecked")
	public abstract Collection getTasks(SimpleResource resource, ConnectionInfo p_connectionInfo) throws Exception;

	public abstract Collection getDependencies(SimpleProject p_project, ConnectionInfo p_connectionInfo) throws Exception;

	@SuppressWarnings("unchecked")
	public abstract Collection getProjectCalendar(SimpleProject sp, ConnectionInfo p_connectionInfo) throws Exception;

	@SuppressWarnings("unchecked")
	public abstract Collection getBaseLineAndResourceCalendar(SimpleResource resource, ConnectionInfo p_connectionInfo) throws Exception;

	public abstract Project getProject(SimpleProject p_project, ConnectionInfo p_connectionInfo) throws Exception;

	public abstract SimpleProject getProjectGlobal(SimpleProject sp,ConnectionInfo p_connectionInfo);
}
