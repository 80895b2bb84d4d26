/*
 * Builds the SQL that reads projects, resources, tasks, assignments, dependencies, calendars and
 * custom fields from a project database tagged as version 98, overriding the query builders of
 * ProjectDAO_DB. Most methods only join fixed SQL with the project or resource id and return the
 * string for the caller to run. Calendar reading is the one place that runs queries itself: it
 * uses a Statement from the caller and turns each row into a CalendarData object. The name
 * returned by getProjectCalendarNameSQLString fits the CalendarName filter of
 * getProjectCalendarInfoSQLString, whose CalendarUniqueID is the key that getCalendarData filters
 * on.
 */
package de.belreto.pow.loader.msp.dao;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.project.model.CalendarData;
import de.belreto.pow.project.model.CalendarTimePeriod;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;
import de.belreto.pow.util.DAOUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Category;

public class ProjectDAO_DB98 extends ProjectDAO_DB
{
    /**
     * Logger shared by the whole class. getCalendarData writes its SQL here, while
     * getTasksSQLString logs to the category the caller passes in.
     */
    static Category log = Category.getInstance(ProjectDAO_DB98.class.getName());
    
    public ProjectDAO_DB98()
    {
    } 
    
    public String getResourceListSQLString()
    {
        String sql =  "SELECT RESOURCE_INFORMATION.ResourceUniqueID, RESOURCE_INFORMATION.Name, PROJECT_INFORMATION.ProjectID , PROJECT_INFORMATION.ProjectName " ;
        sql += " FROM RESOURCE_INFORMATION, PROJECT_INFORMATION " ;
        // Resources with ResourceUniqueID 0 or below are left out. The join yields one row per
        // resource and project pair, ordered by resource name.
        sql += " WHERE PROJECT_INFORMATION.ProjectID = RESOURCE_INFORMATION.ProjectID AND RESOURCE_INFORMATION.ResourceUniqueID > 0 ORDER BY RESOURCE_INFORMATION.Name" ;
        return sql ;
    }
    
    public String getProjectListSQLString()
    {
        String sql = "SELECT ProjectID, ProjectName FROM PROJECT_INFORMATION" ;
        return sql ;
    }
    
    public String getProjectSQLString(long pid)
    {
        // The constant column 'dummy' adds a sixth column to the result. pid is joined in as a
        // number, so it needs no quotes.
        String sql = "SELECT ProjectID, ProjectName , Manager ,  StartDate , FinishDate , 'dummy' as dummy FROM PROJECT_INFORMATION where ProjectID = " + pid ;
        return sql ;
    }
    
    public String getTasksSQLString(long pid, Category logParent)
    {
        String sql = " SELECT ProjectID, TaskID, TaskUniqueID, StartDate, FinishDate," ;
        sql += " ConstraintDate,  ConstraintType, Duration, DurationDisplayUnits, EarlyStart," ;
        sql += " EarlyFinish, LateStart, LateFinish, MileStone, Name, "  ;
        sql += " OutLineLevel , OutLineNumber , PercentComplete , Summary, TotalSlack," ;
        sql += " Notes, Critical, Created,Cost, FixedCost, " ;
        sql += " ActualStart, ActualFinish, BaselineStart, BaselineFinish, PercentWorkComplete, " ;
        sql += " RegularWork, BaselineWork, ActualWork ";
         sql += " FROM TASK_INFORMATION " ;
         // Only tasks with a positive unique id are kept, so TaskUniqueID 0 is dropped here.
         // getSummaryTasksSQLString and getHierarchyMappingSQLString accept it with >= 0.
         sql += " Where ProjectID = " + pid + " AND TaskUniqueID > 0 " ;
         sql += "AND NOT (OutLineNumber IS NULL)" ;
        // The SQL goes to the caller's category, not to the class logger.
        logParent.debug("getTasks() : sql : " + sql) ;
        return sql ;
	}
	
	/**
	 * Get the mapping table for tasks to resources
	 */
	public String getResourcesForTasks()
	{
	    StringBuffer sql = new StringBuffer() ;
	    sql.append(" SELECT Task_Information.ProjectID, Task_Information.TaskUniqueID, Resource_Information.Name, Assignment_Information.Units,") ;
	    sql.append(" Project_Information.ProjectName,  Resource_Information.ResourceUniqueID, Assignment_Information.AssignmentUniqueID,Assignment_Information.ScheduledWork") ;
	    
        sql.append(" FROM Project_Information,Task_Information ,Assignment_Information , Resource_Information") ;
        // Each assignment row is tied to its resource and its task inside the same project, and
        // the project row adds the project name. There is no project filter, so rows for every
        // project come back.
        sql.append(" WHERE Resource_Information.ResourceUniqueID = Assignment_Information.ResourceUniqueID") ;
        sql.append(" AND Resource_Information.ProjectID = Assignment_Information.ProjectID") ;
        sql.append(" AND Task_Information.TaskUniqueID = Assignment_Information.TaskUniqueID") ;
        sql.append(" AND Assignment_Information.ProjectID = Task_Information.ProjectID") ;
        sql.append(" AND Project_Information.ProjectID = Task_Information.ProjectID") ;
        // Sorting by project and task keeps all resources of one task next to each other, in name
        // order.
        sql.append(" ORDER BY Task_Information.ProjectID, Task_Information.TaskUniqueID, Resource_Information.Name") ;
	    return sql.toString() ;
	}
    public String getSummaryTasksSQLString(long pid)
    {
        String sql = " SELECT ProjectID, TaskID, TaskUniqueID, StartDate, FinishDate, ConstraintDate,  ConstraintType, " ;
        sql += " Duration, DurationDisplayUnits, EarlyStart, EarlyFinish, LateStart, LateFinish, MileStone, Name, "  ;
        sql += " OutLineLevel , OutLineNumber , PercentComplete , Summary , TotalSlack, Notes"  ;
        sql += " FROM TASK_INFORMATION " ;
        // Summary <> 0 keeps only summary tasks, and TaskUniqueID >= 0 lets the task with id 0
        // through.
        sql += " Where ProjectID = " + pid + " AND TaskUniqueID >= 0 AND (Summary <>0)" ;
         sql += "AND NOT (OutLineNumber IS NULL)" ;
        return sql ;
    }
    public String getTasksByResourceSQLString(long rId , long pId)
   {
       String sql = " SELECT TASK_INFORMATION.ProjectID, TASK_INFORMATION.TaskID, TASK_INFORMATION.TaskUniqueID, TASK_INFORMATION.StartDate, TASK_INFORMATION.FinishDate, TASK_INFORMATION.ConstraintDate,  TASK_INFORMATION.ConstraintType, " ;
       sql += " TASK_INFORMATION.Duration, TASK_INFORMATION.DurationDisplayUnits, TASK_INFORMATION.EarlyStart, TASK_INFORMATION.EarlyFinish, TASK_INFORMATION.LateStart, TASK_INFORMATION.LateFinish, TASK_INFORMATION.MileStone, TASK_INFORMATION.Name, "  ;
       sql += " TASK_INFORMATION.OutLineLevel , TASK_INFORMATION.OutLineNumber , TASK_INFORMATION.PercentComplete , TASK_INFORMATION.Summary, "  ;
       sql += " TASK_INFORMATION.TotalSlack, TASK_INFORMATION.Notes" ;
       // The inner join keeps only tasks that have an assignment, matched on both project id and
       // task unique id.
       sql += " FROM ASSIGNMENT_INFORMATION INNER JOIN TASK_INFORMATION ON (ASSIGNMENT_INFORMATION.PROJECTID = TASK_INFORMATION.PROJECTID) AND (ASSIGNMENT_INFORMATION.TaskUniqueID = TASK_INFORMATION.TaskUniqueID) " ;
       // Both rId and pId are joined in as numbers. The result is limited to assignments of that
       // one resource in that one project.
       sql += " WHERE (((ASSIGNMENT_INFORMATION.ResourceUniqueID)= " + rId + ") AND ((ASSIGNMENT_INFORMATION.PROJECTID)= " + pId + " )) " ;             
       sql += "AND NOT (OutLineNumber IS NULL)" ;
       sql += " ORDER BY TASK_INFORMATION.TaskUniqueID" ;
       return sql ;
   }
    /**
     * Get the mapping outline number -> task unique id
     * @param pId  project Id
     */
    public String getHierarchyMappingSQLString(long pId)
    {
        String sql = " SELECT OutlineNumber, TaskUniqueID " ;
        sql += " FROM TASK_INFORMATION " ;
        // Tasks without an outline number are skipped, so every returned row has a key for the
        // outline-number-to-task map.
        sql += " WHERE ProjectID = " + pId + " AND TaskUniqueID >=0 " + "AND NOT (OutLineNumber IS NULL)";
        return sql ;
    }

    public String getDependenciesSQLString(long p_Id)
    {
        String sql = " SELECT ProjectID , DependencyUniqueID, PredecessorTaskUniqueID, SuccessorTaskUniqueID , ";
        sql += " LinkType , LinkLag, LinkLagDisplayUnits, CrossProjectLink " ;
        sql += " FROM  Task_Dependencies Where ProjectID= "  + p_Id ;
        // CrossProjectLink = 0 leaves out links into other projects, so only dependencies inside
        // project p_Id are returned.
        sql += " AND CrossProjectLink = 0 ";
        return sql ;
    }

	public Version getVersionInstance()
	{
	    // Tags whatever this DAO loads with ProjectAdapter.Types.Project.
	    return new Version(98L, "98", 1L).setProjectType(ProjectAdapter.Types.Project);
	}

    public String getProjectDurationCalculationData(long pid)
    {
        // DefaultDaysPerMonth is not read from Project_Information. The query returns the constant
        // 0 in that column.
        String sql = "SELECT DurationEnteredIn, DefaultMinutesPerDay, DefaultMinutesPerWeek, 0 AS DefaultDaysPerMonth" ;
        sql += " FROM Project_Information " ;
        sql += " WHERE ProjectID = " + pid;
        return sql ;
    }

    public String getProjectCalendarNameSQLString(long p_Id)
    {
        return "SELECT ProjectCalendarName FROM Project_Information WHERE ProjectID = "+ p_Id;
    }

    /**
     * @param p_name calendar name
     */
    public java.lang.String getProjectCalendarInfoSQLString(String p_name, long p_Id)
    {
            // quotes in the name are doubled so they stay inside the SQL literal
            String escapedName = (p_name == null) ? null : p_name.replace("'", "''");
            String sql = " SELECT CalendarUniqueID, BaseCalendarUniqueID,CalendarName ";
            // Doubled quotes keep the name inside the literal, so a name like Mon's Plan becomes
            // 'Mon''s Plan'. A null name is joined in as the text null.
            sql += " FROM Calendars WHERE CalendarName='" + escapedName +"' AND ProjectId = " + p_Id;
            return sql ;
    }
    /**
     * Reads the working times and the exceptions of a calendar.
     * @param p_projectId long
     */
    protected java.util.Collection getCalendarData (long p_calendarUniqueId,  long p_projectId, Statement stmt) throws SQLException 
    {
        // Working-time rows are added first and exception rows after them. The two private calls
        // run one after the other on the same Statement.
        java.util.Collection  retValue = new ArrayList(); 
        retValue.addAll(getCalendarData ( p_calendarUniqueId,  p_projectId,  stmt, 0));
        retValue.addAll(getCalendarData ( p_calendarUniqueId,  p_projectId,  stmt, 1));
        
        return retValue ;
    }
    /**
     * Builds one of two queries from type, runs it on stmt and maps each row to a CalendarData
     * holding exactly three time periods.
     */
    private java.util.Collection  getCalendarData (long p_calendarUniqueId,  long p_projectId, Statement stmt , int type) throws SQLException 
    {
        // 0 CalendarWorkingTimes
        // 1 CalendarExceptions
        

        java.util.Collection  calendarDataList = new ArrayList();
        java.sql.ResultSet result ;
        String sql ="";
        if ( type == 0)
        {
            sql = " SELECT UniqueID,CalendarUniqueID, DayofWeek, Working, FromTime1, ToTime1,FromTime2, ToTime2, FromTime3, ToTime3 ";
            sql += " FROM Calendar_Working_Times " ;
            sql += " WHERE CalendarUniqueID = " +p_calendarUniqueId + " AND ProjectID = " + p_projectId;
        }
        else if ( type == 1)
        {
            // The constant 0 in the third column fills the same setter that takes DayofWeek for
            // working-time rows. So every exception row gets 0 there.
            sql =  " SELECT UniqueID, CalendarUniqueID, 0 AS Exception, Working, FromDate, ToDate,  FromTime1, ToTime1, FromTime2, ToTime2, FromTime3, ToTime3 ";
            sql += " FROM Calendar_Exceptions ";
            sql += " WHERE CalendarUniqueID = " +p_calendarUniqueId + " AND ProjectID = " + p_projectId;
        }
        log.debug("getCalendarData : sql : "+ sql);
        // Under JDBC, running a new query on stmt closes any ResultSet it returned before. Each
        // call therefore reads all of its rows before returning.
        result = stmt.executeQuery(sql);
        
        
        while ( result.next() )
        {
            CalendarData cd = new CalendarData(); 
            // The index walks the columns in order. Working-time rows read columns 1 to 10.
            // Exception rows read 1 to 12, because FromDate and ToDate take columns 5 and 6 and
            // push the three time pairs to columns 7 to 12.
            int i = 1 ;
            cd.setCalendarDataUniqueId(DAOUtil.objectToInteger(result.getObject(i++)));
            cd.setCalendarUniqueId(DAOUtil.objectToInteger(result.getObject(i++)));
            cd.setDayOfWeekOrException(DAOUtil.objectToInteger(result.getObject(i++)));
            cd.setHoliDayOrWorkingDay(DAOUtil.objectToInteger(result.getObject(i++)));
            if ( type == 1)
            {
                cd.setFromDate(DAOUtil.objectToDate(result.getObject(i++)).getTime());
                cd.setToDate(DAOUtil.objectToDate(result.getObject(i++)).getTime());
            }
            // Each row always yields three CalendarTimePeriod entries, one per From/To pair, in
            // order 1, 2, 3.
            java.util.Collection  list = new ArrayList(); 
            CalendarTimePeriod ctp = new CalendarTimePeriod();
            ctp.setFromTime(DAOUtil.objectToDate(result.getObject(i++)).getTime());
            ctp.setToTime(DAOUtil.objectToDate(result.getObject(i++)).getTime());
            list.add(ctp);
            ctp = new CalendarTimePeriod();
            ctp.setFromTime(DAOUtil.objectToDate(result.getObject(i++)).getTime());
            ctp.setToTime(DAOUtil.objectToDate(result.getObject(i++)).getTime());
            list.add(ctp);
            ctp = new CalendarTimePeriod();
            ctp.setFromTime(DAOUtil.objectToDate(result.getObject(i++)).getTime());
            ctp.setToTime(DAOUtil.objectToDate(result.getObject(i++)).getTime());
            list.add(ctp);
            cd.setCalendarPeriod(list);
            calendarDataList.add(cd);
        }
        
        return calendarDataList;        
        
        
    }
    protected String getBaseLineCalendarSQLString (long r_Id, long p_Id )
    {
        String sql = " SELECT BaseCalendars.CalendarUniqueID, BaseCalendars.BaseCalendarUniqueID, BaseCalendars.CalendarName " ;
        // Self-join on Calendars: the resource's own calendar row points through
        // BaseCalendarUniqueID to its base calendar, and the columns of that base row are
        // returned.
        sql += " FROM Calendars AS ResourceCalendars INNER JOIN Calendars AS BaseCalendars ON (ResourceCalendars.BaseCalendarUniqueID = BaseCalendars.CalendarUniqueID) AND (ResourceCalendars.ProjectID = BaseCalendars.ProjectID) " ;
        sql += " WHERE (((ResourceCalendars.ProjectID)= " + p_Id + " ) AND ((ResourceCalendars.ResourceUniqueID)=" + r_Id +" )) " ;
        return sql;
    }

    protected String getResourceCalendarSQLString (long r_Id, long p_Id )
    {
        String sql = " SELECT CalendarUniqueID, BaseCalendarUniqueID, CalendarName " ;
        sql += " FROM Calendars " ;
        // Returns the calendar row that belongs to resource r_Id itself.
        // getBaseLineCalendarSQLString returns the base calendar behind it.
        sql += " WHERE (((ProjectID)= " + p_Id + " ) AND ((ResourceUniqueID)= " + r_Id +")) " ;                
        return sql;
    }
    

    protected String getTextFields(long projectId)
    {
        String sql = " SELECT UniqueID, FieldID, TextValue" ;
        sql += " FROM Text_Fields" ;
        // Only rows with ContainerType 0 are read, the same filter used by getDateFields and
        // getNumberFields.
        sql += " WHERE ProjectID=" + projectId + " AND ContainerType=0" ;
        return sql;
    }

    protected String getDateFields(long projectId)
    {
        String sql = " SELECT UniqueID, FieldID, DateValue" ;
        sql += " FROM Custom_Date_Fields" ;
        sql += " WHERE ProjectID=" + projectId + " AND ContainerType=0" ;
        return sql;
    }

    protected String getFlagFields(long projectId)
    {
        String sql = " SELECT UniqueID, FieldID, DateValue" ;
        sql += " FROM Custom_Date_Fields" ;
        // 1=2 is never true, so the query has the columns UniqueID, FieldID and DateValue but
        // returns no rows. No flag values are loaded.
        sql += " WHERE 1=2" ;
        return sql;
    }

    protected String getNumberFields(long projectId)
    {
        String sql = " SELECT UniqueID, FieldID, NumberValue" ;
        sql += " FROM Custom_Number_Fields" ;
        sql += " WHERE ProjectID=" + projectId + " AND ContainerType=0" ;
        return sql;
    }
    @Override
    public SimpleProject getProjectGlobal(SimpleProject mySimpleProject, ConnectionInfo myConnectionInfo) {
        // Returns null for any arguments.
        return null;
    } 
}
