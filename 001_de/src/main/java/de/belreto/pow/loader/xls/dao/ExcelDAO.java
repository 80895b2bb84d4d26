/*
 * Serves an Excel file as a project source through the shared DAO interface. Each connection must
 * be a ConnectionInfoExcel, and its temp file, made absolute, names the single project listed.
 * Tasks, dependencies and the project's views come from XlsFile.getInstance, so the project passed
 * in decides whether the file is loaded again or the already loaded workbook is remapped.
 * Resources, baselines and per-resource tasks come back empty, and the calendar is a fixed
 * Monday-to-Friday week.
 */
package de.belreto.pow.loader.xls.dao;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.loader.xls.ConnectionInfoExcel;
import de.belreto.pow.loader.xls.XlsFile;
import de.belreto.pow.project.dao.ProjectDAOAbstract;
import de.belreto.pow.project.model.Calendar;
import de.belreto.pow.project.model.CalendarData;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.SimpleResource;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.apache.log4j.Category;

public class ExcelDAO extends de.belreto.pow.project.dao.ProjectDAOAbstract
{
    /**
     * Created lazily by getInstance and then shared.
     */
    private static ExcelDAO excelDAO;
    
    static Category log = Category.getInstance(ExcelDAO.class.getName());

	/**
	 * Fixed start used for every Excel project; getProject sets the finish three years after it.
	 */
	final static GregorianCalendar START = new GregorianCalendar(2006,0,2); 

    /**
     * Nothing to open or close here: XlsFile reads the workbook when tasks or links are asked for.
     */
    public void closeConnection()
    {
    }

    /**
     * Always lists one project, named by the connection's absolute file path and marked with the
     * Excel version.
     */
    public Collection<SimpleProject> getProjectList(ConnectionInfo p_connectionInfo) throws Exception
    {
        Collection<SimpleProject> projectList = new ArrayList<SimpleProject>();
        SimpleProject project = new SimpleProject();
        project.setName(getFileName(p_connectionInfo));
        project.setVersion(getVersionInstance());
        log.debug("project found = "+project);
        projectList.add(project);
        return projectList;
    }

    /**
     * Excel holds no resources, so the list is always empty.
     */
    @SuppressWarnings("unchecked")
    public Collection getResourceList(ConnectionInfo p_connectionInfo)
            throws Exception
    {
        Collection resourceList = new ArrayList();
        return resourceList;
    }

    public void openConnection(ConnectionInfo p_connectionInfo)
    {
    }

    /**
     * One calendar named "Standard" whose weekday data comes from getCalendarData.
     */
    @SuppressWarnings("unchecked")
    public Collection getProjectCalendar(SimpleProject p_simpleProject,
            ConnectionInfo p_connectionInfo) throws Exception
    {
        Collection<Calendar> calendarList = new ArrayList<Calendar>();
        Calendar calendar = new Calendar();
        calendar.setCalendarName("Standard");
        calendar.getCalendarData().addAll(getCalendarData(calendar.getCalendarName(),p_connectionInfo));
        calendarList.add(calendar);
        
        return calendarList;
    }

    @SuppressWarnings("unchecked")
    private Collection<CalendarData> getCalendarData(String p_calendarName, ConnectionInfo p_connectionInfo)
            throws Exception
    {
        Collection<CalendarData> calendarDataList = new ArrayList<CalendarData>();
        // The loop values match the java.util.Calendar day constants, where SUNDAY is 1 and
        // SATURDAY is 7, so days 1 and 7 get 0 and days 2 to 6 get 1.
        for (int i=1;i<=7;i++)
        {
            CalendarData calendarData = new CalendarData();
            calendarData.setDayOfWeekOrException(i);
            if (i == java.util.Calendar.SUNDAY || i == java.util.Calendar.SATURDAY)
            {
                calendarData.setHoliDayOrWorkingDay(0L);
            }
            else
            {
                calendarData.setHoliDayOrWorkingDay(1L);
            }
            calendarDataList.add(calendarData);
        }
        return calendarDataList;
    }
    
    @SuppressWarnings("unchecked")
    public Collection getBaseLineAndResourceCalendar(
            SimpleResource p_simpleResource, ConnectionInfo p_connectionInfo)
            throws Exception
    {
        return new ArrayList();
    }

    public SimpleProject getProjectGlobal(SimpleProject p_project,
            ConnectionInfo p_connectionInfo)
    {
        return null;
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static ProjectDAOAbstract getInstance()
    {
        if (excelDAO == null)
        {
            excelDAO = new ExcelDAO();
        }
        return excelDAO;
    }

    @SuppressWarnings("unchecked")
    public Collection getDependencies(SimpleProject p_simpleProject,
            ConnectionInfo p_connectionInfo) throws Exception
    {
        // The project's additional info decides whether XlsFile reloads the file or keeps the
        // loaded workbook.
        return XlsFile.getInstance(getFileName(p_connectionInfo), p_simpleProject).getDependencies();
    }

    @SuppressWarnings("unchecked")
    public Collection getTasks(SimpleResource p_simpleResource,
            ConnectionInfo p_connectionInfo) throws Exception
    {
        // No tasks are kept per resource, so an empty collection is returned.
        HashMap taskList = new HashMap();
        return taskList.values();
    }

    private static String getFileName(ConnectionInfo p_connection)
    {
        // Throws ClassCastException for any other connection type.
        ConnectionInfoExcel con = (ConnectionInfoExcel)p_connection;
        log.debug("getFileName "+con.getTempFileName());
        return de.belreto.pow.control.util.ResourceNames.normalizeToAbsoluteFileName(con.getTempFileName());
    }

    @SuppressWarnings("unchecked")
    public Collection getTasks(SimpleProject p_simpleProjekt,
            ConnectionInfo p_connectionInfo) throws Exception
    {
        return XlsFile.getInstance(getFileName(p_connectionInfo), p_simpleProjekt).getTasks();
    }

    public Project getProject(SimpleProject p_simpleProject,
            ConnectionInfo p_connectionInfo) throws Exception
    {
        // Loads or refreshes the shared workbook before the field locator and views are read from
        // it.
        XlsFile xlsFile = XlsFile.getInstance(getFileName(p_connectionInfo), p_simpleProject);

        Project project = new Project();
        System.out.println("**************getProject");
        project.setFieldLocator(xlsFile.getFieldLocator());
        project.setViews(xlsFile.getViews(project.getFieldLocator()));
        
        // XlsFile builds exactly one view, named "Excel", so it becomes the main view.
        if (project.getViews().size() > 0)
        {
            project.setMainView(project.getViews().values().iterator().next());
        }
        else
        {
            project.setMainView(null);
        }
        
        project.setId(0L);
        project.setName(getFileName(p_connectionInfo));
        project.setProjectManager("");
        // Start and finish are stored as epoch milliseconds.
        project.setStartDate(START.getTime().getTime());
		// Cloning leaves the shared static START unchanged; adding years to it directly would move
		// the dates of every later project.
		GregorianCalendar finish = (GregorianCalendar)START.clone();
		finish.add(java.util.Calendar.YEAR, 3);
        project.setFinishDate(finish.getTime().getTime());
        project.setVersion(getVersionInstance());
        log.debug("getProject project = "+project);
        return project;
    }

    public static Version getVersionInstance()
    {
        // Each call builds a new Version tagged with the Excel project type; getProjectList and
        // getProject both use it.
        return (new Version((long)4,"Excel", (long)4).setProjectType(ProjectAdapter.Types.Excel));
    }
}
