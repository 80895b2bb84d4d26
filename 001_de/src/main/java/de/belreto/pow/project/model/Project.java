/*
 * Holds one loaded schedule. On top of the id, name and version from SimpleProject, it carries the
 * manager, start and finish times as epoch milliseconds, and the tasks, links, resources,
 * assignments, calendars, views and field metadata that loaders fill through the setters. Every
 * setter stores the caller's reference as is, and every getter hands back the live object, so code
 * that changes a returned collection changes the project itself. toString walks the tasks, then
 * the links, then the calendar entries to build a multi-line dump, and compareTo orders projects
 * by id alone.
 */
package de.belreto.pow.project.model;

import de.belreto.pow.loader.xls.FieldLocator;
import de.belreto.util.msproj.ApvView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.mpxj.FieldType;
import net.sf.mpxj.GraphicalIndicator;

public class Project extends SimpleProject implements Comparable<Project> {
    private static final long serialVersionUID = -1279664124165166005L;

    /**
     * Starts as an empty string rather than null, so toString prints "manager = ;" for a manager
     * that was never set.
     */
    private String m_projectManager = "";
    
    /**
     * Milliseconds since the epoch and 0 until set, which toString renders as the epoch instant
     * through new Date(0).
     */
    private long m_startDate = 0L;
    
    private long m_finishDate = 0L;
    
    /**
     * A raw map whose keys and values are not typed here; setFields replaces it wholesale.
     */
    private HashMap m_fields = new HashMap();
    
    /**
     * The collections below start as empty lists, so iterating them before a loader runs yields
     * nothing instead of failing.
     */
    private Collection<Task> m_tasks = new ArrayList<Task>();
    
    private Collection m_links = new ArrayList();
    
    private Collection m_resource = new ArrayList();
    
    private Collection m_assignments = new ArrayList();
    
    private Collection m_calendar = new ArrayList();
    
    /**
     * views, mainView, fieldLocator and graphicalIndicators have no initial value and stay null
     * until their setters run.
     */
    private HashMap<String, ApvView> views;
    
    private ApvView mainView;
    
    private FieldLocator fieldLocator;
    
    private Map<FieldType, GraphicalIndicator> graphicalIndicators;
    
    public Project() {
        super();
    }

    public Project(long p_id, String p_name, Version p_version) {
        super(p_id, p_name, p_version);
    }

    public void setProjectManager(String p_pm) {
        m_projectManager = p_pm;
    }
    
    public String getProjectManager() {
        return m_projectManager;
    }
    
    public void setStartDate(long p_sdate) {
        m_startDate = p_sdate;
    }
    
    public long getStartDate() {
        return m_startDate;
    }

    
    public void setFinishDate(long p_fdate) {
        m_finishDate = p_fdate;
    }
    
    public long getFinishDate() {
        return m_finishDate;
    }

    public void setFields(HashMap p_fields) {
        m_fields = p_fields;
    }

    public HashMap getFields() {
        return m_fields;
    }
      
    public void setTasks(Collection<Task> p_tasks) {
        m_tasks = p_tasks;
    }
    
    public Collection<Task> getTasks() {
        return m_tasks;
    }

    public void setLinks(Collection p_links) {
        m_links = p_links;
    }
    
    public Collection getLinks() {
        return m_links;
    }

    public void setResource(Collection p_resource) {
        m_resource = p_resource;
    }
    
    public Collection getResource() {
        return m_resource;
    }

    public void setCalendar(Collection p_calendar) {
        m_calendar = p_calendar;
    }

    public Collection getCalendar() {
        return m_calendar;
    }

    public void setAssignments(Collection p_assignments) {
        m_assignments = p_assignments;
    }
    
    public Collection getAssignments() {
        return m_assignments;
    }
    
    public String toString() {
        StringBuffer retVal = new StringBuffer(super.toString());
        retVal.append(new StringBuilder(" manager = ").append(getProjectManager()).append(";\n").toString());
        retVal.append(new StringBuilder(" startDate = ").append(new Date(getStartDate()).toString()).append(";\n").toString());
        retVal.append(new StringBuilder(" endDate = ").append(new Date(getFinishDate()).toString()).append(";\n\nTasks\n")
		.toString());
        
        // Each element of m_tasks is printed through Task.toString, preceded by a "Task" header
        // line and followed by a blank line.
        Iterator it = m_tasks.iterator();
        
        while(it.hasNext()) {

            retVal.append("Task\n");
            
            Task t = (Task)it.next();
            
            retVal.append(t + "\n\n");
            
        }
        
        retVal.append("\n\nDependencies\n");
      
        it = m_links.iterator();
        
        while(it.hasNext()) {
            
            retVal.append("Dependency\n\n");
            
            // The cast requires every entry of m_links to be a Link; any other element type throws
            // ClassCastException here.
            Link l = (Link)it.next();
          
            retVal.append(l + "\n\n");
            
        }
        
        // Calendar entries are appended with their own toString and no separator or header between
        // them.
        it = getCalendar().iterator();
        
        while(it.hasNext()) {
            
            retVal.append(it.next());
            
        }
         
        return retVal.toString();
        
    }

    public HashMap<String, ApvView> getViews() {
	return views;
    }

    public void setViews(HashMap<String, ApvView> views) {
	this.views = views;
    }

    public ApvView getMainView() {
	return mainView;
    }

    public void setMainView(ApvView mainView) {
	this.mainView = mainView;
    }

    public void setFieldLocator(FieldLocator fieldLocator) {
	this.fieldLocator = fieldLocator;
    }

    public FieldLocator getFieldLocator() {
	return fieldLocator;
    }

    /**
     * Ascending by id: ids 3 and 7 give -1, so project 3 sorts first.
     */
    public int compareTo(Project anotherProject) {
	return getId() < anotherProject.getId() ? -1 : (getId() == anotherProject.getId() ? 0 : 1);
    }

    public void setGraphicalIndicators(Map<FieldType, GraphicalIndicator> graphicalIndicators) {
        this.graphicalIndicators = graphicalIndicators;
    }

    public Map<FieldType, GraphicalIndicator> getGraphicalIndicators() {
        return graphicalIndicators;
    }
}
