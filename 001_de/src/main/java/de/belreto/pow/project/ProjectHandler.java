/*
 * Dispatches project events by name to a loader DAO chosen per Version, and packs each answer into
 * a Result with a message key and a success flag. For most events the data is an ArrayList with
 * the subject (resources, a project or versions) at index 0 and the ConnectionInfo at index 1; the
 * version-list event passes the ConnectionInfo on its own. Full project loads open a DAO
 * connection and then fetch the project, its tasks, the dependencies filtered against those tasks,
 * and a calendar. The connection is closed in a finally block. Failures are logged and rethrown as
 * FatalException, and so is an unknown event name.
 */
package de.belreto.pow.project;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.exception.EventException;
import de.belreto.pow.control.exception.FatalException;
import de.belreto.pow.control.util.Event;
import de.belreto.pow.control.util.Handler;
import de.belreto.pow.control.util.Result;
import de.belreto.pow.loader.sap.dao.SapDAO;
import de.belreto.pow.project.dao.ProjectDAOAbstract;
import de.belreto.pow.project.model.Link;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.SimpleResource;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;
import de.belreto.util.msproj.ApvView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * Handler class for Projects.  Calls methods in the appropriate Project DAO,
 * according to the Project Loader used. 
 */
public class ProjectHandler extends Handler {
    static Category log = Category.getInstance(ProjectHandler.class.getName());

    /**
     * Does nothing; all work happens per event in handleEvent.
     */
    @Override
    public void doStart() {
    }

    @Override
    public void init() {
    }

    @Override
    public void doEnd() {
    }

    /**
     * Returns the filled Result for a known event name; any other name throws FatalException.
     */
    @Override
    public Result handleEvent(Event pEvent) throws EventException {
        
        String eventName = pEvent.getEventName();
        ProjectDAOAbstract myProjectDAO;
        ConnectionInfo connection;
        Collection projects,projectList;
        Result result = new Result();

        // Builds one Project per SimpleResource entry, so each entry gives its own Project even
        // when several share a project. An empty resource collection gives an empty list that is
        // still marked successful.
        if (eventName.equals("get-project-by-resource-event")) {
            log.debug("handleEvent(): GET_PROJECT_BY_RESOURCE_EVENT");
            try {
                ArrayList data = (ArrayList) pEvent.getEventData();
                Collection projectResourceList = (Collection) data.get(0);
                Iterator projectResourceListIterator = projectResourceList.iterator();
                connection = (ConnectionInfo) data.get(1);
                projects = new ArrayList();
                
                System.out.println("projects=" + projectResourceList.size()); 
                
                while (projectResourceListIterator.hasNext()) {
                     SimpleResource mySimpleRessource = (SimpleResource) projectResourceListIterator.next();
                     // The DAO is chosen from each entry's project version, and a connection is
                     // opened and closed for each entry.
                     myProjectDAO = ProjectDAOAbstract.getDAO(mySimpleRessource.getProject().getVersion());
                     myProjectDAO.openConnection(connection);
                     try {
                     Project aProject = myProjectDAO.getProject(mySimpleRessource.getProject(), connection);
                     // Only the tasks of this resource are loaded, so filterDependencyList drops
                     // links that point to tasks outside the resource.
                     Collection tasks = myProjectDAO.getTasks(mySimpleRessource, connection);
                     aProject.setTasks(tasks);
                     Collection links = myProjectDAO.getDependencies(mySimpleRessource.getProject(),connection);
                     links = filterDependencyList(links,tasks,aProject.getVersion().getProjectType());
                     aProject.setLinks(links);
                     // Uses the baseline and resource calendar, whereas get-project-event uses the
                     // project calendar.
                     aProject.setCalendar(myProjectDAO.getBaseLineAndResourceCalendar(mySimpleRessource,connection));
                     projects.add(aProject);
                     } finally {
                     myProjectDAO.closeConnection();
                     }
                }
                result.setResultData(projects);
                result.setMessage("PROJECT_LOADED");
                result.setSuccess();
            } catch (SQLException se){
                log.fatal(se.getMessage(), se);
                throw new FatalException(se.getMessage());
            } catch (Exception ex) {
                log.fatal(ex.getMessage(), ex);
                throw new FatalException(ex.getMessage());
            }
        } else if (eventName.equals("get-project-event")) {
            log.debug("handleEvent(): GET_PROJECT_EVENT");
            Project aProject;
            try {
                // Extract the data from the event
                ArrayList data = (ArrayList) pEvent.getEventData();
                SimpleProject mySimpleProject = (SimpleProject) data.get(0);
                connection = (ConnectionInfo) data.get(1);
                // Get a instance of the ProjectDAOAbstract object for the specific project
                myProjectDAO = ProjectDAOAbstract.getDAO(mySimpleProject.getVersion());
                myProjectDAO.openConnection(connection);
                try {
                // Get the Project from the Server
                aProject = myProjectDAO.getProject(mySimpleProject, connection);
                // Check for a global project and merge its views
                // into the project's views
                SimpleProject global = myProjectDAO.getProjectGlobal(mySimpleProject, connection);
                // Views from a global project go in first, and then the project's own views
                // overwrite any with the same key. For example, global {A:g1, B:g2} merged with
                // project {B:p2} gives {A:g1, B:p2}. The global project's own map is changed in
                // place and handed to the project.
                if (global!=null) {
                    Project projectGlobal = myProjectDAO.getProject(global, connection);
                    if (projectGlobal!=null) {
                        HashMap<String, ApvView> views = projectGlobal.getViews();
                        views.putAll(aProject.getViews());
                        aProject.setViews(views);  
                    }
                }
                Collection tasks = myProjectDAO.getTasks(mySimpleProject, connection);
                aProject.setTasks(tasks);
                Collection links = myProjectDAO.getDependencies(mySimpleProject, connection);
                links = filterDependencyList(links, tasks, aProject.getVersion().getProjectType());
                aProject.setLinks(links);
                aProject.setCalendar(myProjectDAO.getProjectCalendar(mySimpleProject, connection));  
                projects = new ArrayList();
                projects.add(aProject);
                } finally {
                myProjectDAO.closeConnection();
                }
                result.setResultData(projects);
                result.setMessage("PROJECT_LOADED");
                result.setSuccess();
            } catch (SQLException se) {
                log.fatal(se.getMessage(), se);
                throw new FatalException(se.getMessage());
            } catch (Exception ex) {
                log.fatal(ex.getMessage(), ex);
                ex.printStackTrace();
                throw new FatalException(ex.getMessage());
            }
        } else if (eventName.equals("load-timebased-data-by-task-event")) {
            log.debug("handleEvent(): LOAD_TIMEBASED_DATA_BY_TASK_EVENT");
        } else if (eventName.equals("get-version-list-event")) {
            log.debug("handleEvent(): GET_VERSION_LIST_EVENT");
            // The event data is the ConnectionInfo itself, not a list, and no catch block wraps
            // this branch.
            connection = (ConnectionInfo) pEvent.getEventData();
            Collection versionlist = ProjectDAOAbstract.getVersionList(connection);
            result.setResultData(versionlist);
            result.setMessage("VERSION_LIST_LOADED");
            result.setSuccess();
        } else if (eventName.equals("get-project-list-event")) {
            log.debug("handleEvent(): GET_PROJECT_LIST_EVENT");
            try {
                // The typed helpers read the versions at index 0 and the connection at index 1; no
                // DAO connection is opened here. The project lists of all versions are appended in
                // version order.
                Collection<Version> versionlistRESULT = getVersionList(pEvent,0);
                connection = getConnectionInfo(pEvent,1);
                projectList = new ArrayList<SimpleProject>();
                for (Version ver : versionlistRESULT) {
                    projectList.addAll(ProjectDAOAbstract.getDAO(ver).getProjectList(connection));
                }
                result.setResultData(projectList);
                result.setMessage("PROJECT_LIST_LOADED");
                result.setSuccess();
            } catch (SQLException xe) {
                log.fatal(xe.getMessage(), xe);
                throw new FatalException(xe.getMessage());
            } catch (Exception ex) {
                log.fatal(ex.getMessage(), ex);
                throw new FatalException(ex.getMessage());
            }
        } else if (eventName.equals("get-project-definition-list-event")) {
            log.debug("handleEvent(): GET_PROJECT_DEFINITION_LIST_EVENT");
            try {
                ArrayList v = (ArrayList) pEvent.getEventData();
                Collection versionlistRESULT = (Collection) v.get(0);
                connection = (ConnectionInfo) v.get(1);
                projectList = new ArrayList<SimpleProject>();
                for (Iterator it = versionlistRESULT.iterator(); it.hasNext();) {
                    Version ver = (Version) it.next();
                    ProjectDAOAbstract myProjectDAO2 = ProjectDAOAbstract.getDAO(ver);
                    // Only SapDAO loaders supply project definitions; versions with other loaders
                    // add nothing, so the list may be empty.
                    if (myProjectDAO2 instanceof SapDAO) {
                        SapDAO mySapDAO = (SapDAO) myProjectDAO2;
                        projectList.addAll((Collection) mySapDAO.getProjectDefinitionList(connection));
                    }
                }
                result.setResultData(projectList);
                result.setMessage("PROJECT_LIST_LOADED");
                result.setSuccess();
            } catch (SQLException xe) {
                log.fatal(xe.getMessage(), xe);
                throw new FatalException(xe.getMessage());
            } catch (Exception ex) {
                log.fatal(ex.getMessage(), ex);
                throw new FatalException(ex.getMessage());
            }
        } else if (eventName.equals("get-resource-list-event")){
            log.debug("handleEvent(): GET_RESOURCE_LIST_EVENT");
            try {
                ArrayList v = (ArrayList) pEvent.getEventData();
                Collection versionlistRESULT = (Collection) v.get(0);
                connection = (ConnectionInfo) v.get(1);
                Collection resourceList = new ArrayList();
                // Resources from all versions are appended as they come, without removing
                // duplicates.
                for (Iterator versionListIterator = versionlistRESULT.iterator();versionListIterator.hasNext();) {
                     Version ver = (Version) versionListIterator.next();
                     myProjectDAO = ProjectDAOAbstract.getDAO(ver);
                     resourceList.addAll(myProjectDAO.getResourceList(connection));
                }
                result.setResultData(resourceList);
                result.setMessage("RESOURCE_LIST_LOADED");
                result.setSuccess();
            }catch (SQLException xe) {
                    xe.printStackTrace();  
                    log.fatal(xe.getMessage(),xe);
                    throw new FatalException(xe.getMessage());
            }catch (Exception ex) {
                    log.fatal(ex.getMessage(),ex);
                    throw new FatalException(ex.getMessage());
            }
        } else {
            // Any event name not matched above ends here.
            log.fatal("Event mapping not fould in the xml file");
            throw new FatalException("Event mapping not fould in the xml file");
        }

        log.debug("handleEvent(): Successfully Returned Result");
        return result;
    }

     /**
      * Casts the event data to a list and returns the element at the given index. A
      * ClassCastException is thrown on assignment if that element is not a ConnectionInfo.
      */
     @SuppressWarnings("unchecked")
     private static ConnectionInfo getConnectionInfo(Event p_event,int p_no) {
         // Get the data from the event
         ArrayList<ConnectionInfo> data = (ArrayList<ConnectionInfo>)p_event.getEventData();
         ConnectionInfo connectionInfo = data.get(p_no);
         return connectionInfo;
     }
     
     /**
      * Same pattern as getConnectionInfo; the element at the given index must be a Collection of
      * Version.
      */
     @SuppressWarnings("unchecked")
     private static Collection<Version> getVersionList(Event p_event,int p_no) {
         // Get the data from the event
         ArrayList<Collection<Version>> data = (ArrayList<Collection<Version>>)p_event.getEventData();
         Collection<Version> versions = data.get(p_no);
         return versions;
     }

    /**
     * For projects of type Project, keeps only the links whose predecessor
     * and successor are both among the given tasks.
     */
    @SuppressWarnings("unchecked")
    private Collection<Link> filterDependencyList(Collection<Link> p_dependencies,Collection p_tasks,ProjectAdapter.Types type){
        // Other project types get the input collection back unchanged. The lookups use boxed Long
        // ids, so the task map must be keyed by Long to find anything. For example, with tasks 1
        // and 2, link 1→2 is kept and link 2→5 is dropped.
        if (type==ProjectAdapter.Types.Project) {
            Collection<Link> filteredList = new ArrayList<Link>();
            HashMap taskMap = Task.taskCollectionToTaskHashMap(p_tasks);
            for (Iterator it=p_dependencies.iterator();it.hasNext();) {
                Link l = (Link) it.next();
                Long pId = new Long(l.getPredecessorId());
                Long sId = new Long(l.getSuccessorId());
                if (taskMap.get(pId)!=null&&taskMap.get(sId)!=null) {
                    filteredList.add(l);
                }
            }
        // A new list is returned and the input collection is left unchanged.
        return filteredList;
        }else{
            return p_dependencies;
        }
    }

}
