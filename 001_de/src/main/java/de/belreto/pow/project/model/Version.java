/*
 * Describes what kind of source a project came from: a numeric version id, a display name and an
 * export-type code, plus an optional ProjectAdapter.Types set later. The public constants pair
 * version names with ids and list the export-type codes that m_versionType is compared against.
 * The static versionNotSupported check combines the first project's version with the license
 * state.
 */
package de.belreto.pow.project.model;

import de.belreto.pow.project.projectview.adapter.ProjectAdapter;
import de.belreto.pow.util.license.LicenseManager;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public class Version implements Serializable {
	private static final long serialVersionUID = -1725326161317042917L;
	
	// Version names
	
	public static final String MSPROJECT_98         = "98";
	public static final String MSPROJECT_2000       = "2000";
	public static final String MSPROJECT_2002       = "2000/2002/2003";
        public static final String MSPROJECT_2007       = "2007";
        public static final String MSPROJECT_2010       = "2010";
        public static final String PRODUCTION_NAME      = "Production";
        public static final String EXCEL_NAME           = "Excel";
        public static final String MSP_XML_NAME         = "MSP XML";
	
	// Version id's
	
	public static final long MSPROJECT_98_ID   = 98L;
	public static final long MSPROJECT_2000_ID = 2000L;
	public static final long MSPROJECT_2002_ID = 2002L;
        public static final long MSPROJECT_2007_ID = 2007L;
        public static final long MSPROJECT_2010_ID = 2010L;
        
	public static final String SAP_NAME   = "SAP";
	public static final long SAP_ID   = 101L;

  // Export Types
  
  public static final long MPP = 0L;
	/**
	 * Export-type codes stored in m_versionType; the default constructor's type of 0 equals MPP.
	 */
	public static final long DATABASE = 1L;
	public static final long SAP = 2L;
        public static final long PRODUCTION = 3L;
        public static final long EXCEL = 4L;
	public static final long MSP_XML = 5L;

  
  // ID, Name, Type
  
        private long m_versionId;
	
	private String m_versionName;
	
	private long m_versionType;

    private ProjectAdapter.Types projectType;
	    
        /**
         * The default version has id 0, an empty name, type 0 and no project type.
         */
        public Version() {
            super();
            m_versionId = 0L;
            m_versionName = "";
            m_versionType = 0L;
            projectType = null;
        }
      
        public Version(long p_id, String p_name, long p_type) {
            super();
            m_versionId = p_id;
            m_versionName = p_name;
            m_versionType = p_type;
            projectType = null;
        }
	
        public long getVersionId() {
            return m_versionId;
        }
      
        public long getVersionType() {
            return m_versionType;
        }
      
        public void setVersionId(long p_id) {
            m_versionId = p_id;
        }
	
	public String getVersionName() {
            return m_versionName;
        }
	
	public void setVersionName(String p_name) {
            m_versionName = p_name;
        }
        
        /**
         * Only the first project from the iterator is inspected, and an empty collection returns
         * false. The result is true only when LicenseManager.canUseProject98Files() returns false
         * and that project's version has id MSPROJECT_98_ID with type MPP. The first element must
         * be a Project.
         */
        public static boolean versionNotSupported(Collection myProjects) {
            
            boolean notSupported = false;
            
            Iterator projectsIterator = myProjects.iterator();

            if (projectsIterator.hasNext() ) {
    		
                Project project = (Project)projectsIterator.next();
                Version myVersion = project.getVersion();
               
                /** check if version can be used */
                       
                if ( !LicenseManager.canUseProject98Files() &&
                        myVersion.getVersionId() == Version.MSPROJECT_98_ID &&
                        myVersion.getVersionType() == Version.MPP )  {
                    
                    notSupported = true;
                    
                }
                
            }
            
            return notSupported;
            
        }

	public ProjectAdapter.Types getProjectType() {
		return projectType;
	}
	
	/**
	 * Returns this so the call can be chained right after construction, as in new Version(id,
	 * name, type).setProjectType(t).
	 */
	public Version setProjectType(ProjectAdapter.Types adapter) {
	    projectType = adapter;
	    return this;
        }
}
