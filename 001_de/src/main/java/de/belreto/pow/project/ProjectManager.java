package de.belreto.pow.project;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.client.ApplicationControllerCI;
import de.belreto.pow.control.util.ApplicationContext;
import de.belreto.pow.control.util.Event;
import de.belreto.pow.control.util.Result;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.SimpleResource;
import de.belreto.pow.project.model.Version;
import de.belreto.util.msproj.ApvView;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Category;

/**
 * This class represents an interface from the Application Level into the Project Archive.
 * It acts as a facade.  The ProjectManager allows the Application to get access to
 * all classes in the project subpackages.
 *
 */
public class ProjectManager {
	// Constants
    public static final int SINGLE_PROJECT_NO_RESOURCE = 1;
    /**
     * m_loadType starts at 0, which is none of these constants and means nothing has been loaded
     * yet.
     */
    public static final int SINGLE_PROJECT_SINGLE_RESOURCE = 2;
    public static final int NO_PROJECT_SINGLE_RESOURCE = 3;
    
    // Class Atributes
    static Category log = Category.getInstance(ProjectManager.class.getName());

    // Instance Attributes
    private static ProjectManager m_projectManager = null;
    private ApplicationControllerCI m_appCI = new ApplicationControllerCI();
    /**
     * Filled by getResourceList and read by getTasksByResource. Until getResourceList has run,
     * resource lookups search an empty list.
     */
    private Collection m_loadedResourceList = new ArrayList();
    /**
     * Replaced by both getProjectList and getProjectDefinitionList. Index-based selection refers
     * to whichever of them ran last.
     */
    private Collection<SimpleProject> m_loadedProjectList = new ArrayList<SimpleProject>();
    private String m_selectedResource = "";
    private int m_selectedProjectIndex = 0;
    private int m_loadType = 0;
    ApvView selectedView = null;
    
    private ProjectManager()  {
        super();
    }

    public static ProjectManager getInstance() {
        if (m_projectManager == null) {
            m_projectManager = new ProjectManager();
            log.debug("New Instance of ProjectManager Created");
        }
        return m_projectManager;
    }

    public int getLoadType(){
      return m_loadType;	
    }

    public String getSelectedResource(){
    	return m_selectedResource;	
    }
	
    /**
     * Gets a list of Versions for the loader set in the ConnectionInfo.  This list
     * is passed up to the controller.
     *
     * @param p_connection A ConnectionInfo object
     * @return A collection of project versions for the selected loader
     */
    public Collection<Version> getVersionList(ConnectionInfo p_connection) {
        // For this event the ConnectionInfo is the whole payload, not part of a list.
        Event e = new Event("get-version-list-event",p_connection);
        Result result = m_appCI.handleEvent(e);
        
        // Translate result message
        result.setMessage(Application.getText(result.getMessage()));

        // Extract the data from the result object
        Collection<Version> versionList = (Collection<Version>)result.getResultData();
        // Each call overwrites the shared result, so ApplicationContext always reflects the most
        // recent request.
        ApplicationContext.setResult(result);
        return versionList;
    }

    /**
     * Gets a list of available Resources for a selected Version.  Also caches
     * a list of the SimpleResources corresponding to the Resource name for use
     * in retrieving a Project by resource later.
     *
     * @param p_versionList The list of versions to query
     * @param p_connection ConnectionInfo containing connection information
     * required to contact a database server
     * @return The unique resource names
     */
    public Collection getResourceList(Collection p_versionList, ConnectionInfo p_connection) {
            ArrayList<Object> eventData = new ArrayList<Object>(2);
            eventData.add(p_versionList);
            eventData.add(p_connection);
            Event e = new Event("get-resource-list-event",eventData);
            Result result = m_appCI.handleEvent(e);
            
            // Translate result message
            result.setMessage(Application.getText(result.getMessage()));
    	      
            // The full mapping list is cached for later lookups by getTasksByResource. Only the
            // unique names are returned.
            m_loadedResourceList = (Collection) result.getResultData();
            ApplicationContext.setResult(result);
		return SimpleResource.getUniqueResourceNames(m_loadedResourceList);
    }
    
    /**
     * Gets a Project List for the Versions specified.
     *
     * @param p_versionList List of versions for which to load projects
     * @param p_connection A ConnectionInfo object containing the data needed
     * to connect to a server/database
     * @return A List of SimpleProject objects representing available projects
     */
    public Collection<SimpleProject> getProjectList(Collection p_versionList, ConnectionInfo p_connection) {
        ArrayList<Object> eventData = new ArrayList<Object>(2);
        eventData.add(p_versionList);
        eventData.add(p_connection);
        Event e = new Event("get-project-list-event",eventData);
        Result result = m_appCI.handleEvent(e);

        // Translate result message
        result.setMessage(Application.getText(result.getMessage()));
        
        m_loadedProjectList  = (Collection) result.getResultData();
        ApplicationContext.setResult(result);
        return m_loadedProjectList;
    }

    /**
     * Load Project Definitions of the Versions specified in Collection p_versionList.
     * @param p_versionList A list of version of which Project Definitions shall be loaded.
     * @param p_connection A ConnectionInfo object for connecting to the server.
     * @return A List of SimpleProject objects representing available projects.
     */
    public Collection getProjectDefinitionList(Collection p_versionList, ConnectionInfo p_connection) {
        ArrayList<Object> eventData = new ArrayList<Object>(2);
        eventData.add(p_versionList);
        eventData.add(p_connection);
        Event e = new Event("get-project-definition-list-event",eventData);
        Result result = m_appCI.handleEvent(e);
        
        // Translate result message
        result.setMessage(Application.getText(result.getMessage()));
        
        m_loadedProjectList  = (Collection) result.getResultData();
        ApplicationContext.setResult(result);
        return m_loadedProjectList;
    }
    
    public Collection<Project> getProject(SimpleProject sp, ConnectionInfo p_connection) {
        // Passes null, which also clears any previously selected view.
        return getProject(sp, p_connection, null);
    }

    /**
     * Gets a specific single project.
     *
     * @param sp The SimpleProject corresponding to the Project which should be loaded.
     * @param p_connection A ConnectionInfo object for connecting to the DBMS
     * @param selectedView The view to remember as the selected view
     * @return A Collection containing the Project.
     */
    public Collection getProject(SimpleProject sp , ConnectionInfo p_connection, ApvView selectedView) {
        // Overwritten on every call, even when null.
        this.selectedView = selectedView;
        ArrayList<Object> eventData = new ArrayList<Object>(2);
        eventData.add(sp);
        eventData.add(p_connection);
	Event e = new Event("get-project-event",eventData);
        Result result = m_appCI.handleEvent(e);
        
        // Translate result message
        result.setMessage(Application.getText(result.getMessage()));
        
        ApplicationContext.setResult(result);
        // These are set only after handleEvent returns. They mark a single-project load with no
        // resource selected.
        m_loadType = SINGLE_PROJECT_NO_RESOURCE;
        m_selectedResource = "";
        return (Collection) result.getResultData();
    }

    /**
     * Loads the projects containing the tasks of the Resource passed in
     * as p_resourceName.  Returns a collection of all projects 
     * corresponding to this resource.
     *
     * @param p_resourceName Name of the resource to get
     * @param sp The project to restrict the resource to, or null for all projects
     * @param p_connection The ConnectionInfo by which the connection to the database is established.
     * @return A Collection of Projects that correspond to the specified resources.
     */
    public Collection getTasksByResource(String p_resourceName, SimpleProject sp, ConnectionInfo p_connection) {
        return getTasksByResource(p_resourceName, sp, p_connection, null);
    }
    
    public Collection getTasksByResource(String p_resourceName, SimpleProject simpleProject, ConnectionInfo p_connection, ApvView selectedView) {
        this.selectedView = selectedView;
        System.out.println("this.m_loadType"+m_loadType);
        // Get a list of SimpleResource corresponding to this resource
        Collection resourceToProjectMappings = SimpleResource.getSimpleResourcesByResourceName(m_loadedResourceList,p_resourceName, simpleProject);
        
        ArrayList<Object> eventData = new ArrayList<Object>(2);
        eventData.add(resourceToProjectMappings);
        eventData.add(p_connection);
        Event e = new Event("get-project-by-resource-event",eventData);
        Result result = m_appCI.handleEvent(e);
        
        // Translate result message
        result.setMessage(Application.getText(result.getMessage()));
        
        ApplicationContext.setResult(result);
        
        // A null project means the projects of all this resource's mappings were loaded.
        if (simpleProject==null) {
            m_loadType = NO_PROJECT_SINGLE_RESOURCE;	
        } else {
            m_loadType = SINGLE_PROJECT_SINGLE_RESOURCE;
        }
        m_selectedResource = p_resourceName;
        return (Collection) result.getResultData();
    }
    
    public SimpleProject getSelectedProjectByIndex(int index){
    	// Copies the list so it can be read by position, in the collection's iteration order. An
    	// index outside the list throws IndexOutOfBoundsException.
    	ArrayList<SimpleProject> simpleProjectList = new ArrayList<SimpleProject>(m_loadedProjectList);
    	return simpleProjectList.get(index);
    }
    
    public void setSelectedProjectIndex(int pIndex){
    	// Stored as given, without any range check against the loaded list.
    	m_selectedProjectIndex = pIndex;
    }
    
    /**
     * Returns an integer telling the selected (currently expanded) project index.
     *
     * @return The selected project index
     */
    public int getSelectedProjectIndex(){
    	return m_selectedProjectIndex;
    }

    public ApvView getSelectedView() {
        return this.selectedView;
    }
}
