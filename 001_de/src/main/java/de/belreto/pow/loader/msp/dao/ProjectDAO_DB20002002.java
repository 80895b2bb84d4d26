package de.belreto.pow.loader.msp.dao;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.project.model.CalendarData;
import de.belreto.pow.project.model.CalendarTimePeriod;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.util.DAOUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Category;

/**
 * Database data access object for project files from 
 * Microsoft Project 2000 and 2002/2003 that are 
 * saved in Microsoft Project Standard Format
 */
public abstract class ProjectDAO_DB20002002 extends ProjectDAO_DB
{

	/**
	 * returns the key used as global project
	 *
	 * @return String  the global key
	 */
	public String getProjectGlobalName()
	{
		return "ProjectGlobal";
	}

	/**
	 * A subclass declaring its own static log hides this one.
	 */
	static Category log = Category.getInstance(ProjectDAO_DB20002002.class.getName());

	/**
	 * returns the sql string to get all resources
	 * @return String  the sql string to retrieve  all resourcen names
	 */
	public String getResourceListSQLString()
	{
		String sql= " SELECT MSP_RESOURCES.RES_UID, MSP_RESOURCES.RES_NAME, MSP_PROJECTS.PROJ_ID , MSP_PROJECTS.PROJ_NAME ";
		sql += " FROM MSP_RESOURCES, MSP_PROJECTS ";
		// Resources with RES_UID 0 or below are left out; rows span all projects and are sorted by
		// name.
		sql += " WHERE MSP_PROJECTS.PROJ_ID = MSP_RESOURCES.PROJ_ID AND MSP_RESOURCES.RES_UID > 0 ORDER BY MSP_RESOURCES.RES_NAME";
		return sql;
	}

	/**
	 * returns the sql string to get all projects
	 * @return String  the sql string to retrieve all projects
	 */
	public String getProjectListSQLString()
	{
		String sql= "SELECT * FROM MSP_PROJECTS";
		return sql;
	}
	/**
	 * returns the sql string for the project querys
	 * @return String  the sql string  for the project querys
	 */
	public String getProjectSQLString(long pid)
	{
		String sql = "SELECT PROJ_ID, PROJ_NAME , PROJ_PROP_MANAGER , PROJ_INFO_START_DATE, PROJ_INFO_FINISH_DATE," +
					 "RESERVED_BINARY_DATA "+
					 " FROM MSP_PROJECTS WHERE PROJ_ID = " + pid;
		return sql;
	}
	
	/**
	 * returns the sql string for the tasks querys
	 * @param pid the project id
	 * @param logParent  log file instance from parent for logging
	 * @return String  the sql string
	 */
	public String getTasksSQLString(long pid, Category logParent)
	{
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT PROJ_ID, TASK_ID, TASK_UID, TASK_START_DATE, TASK_FINISH_DATE,"); 
		sql.append(" TASK_CONSTRAINT_DATE, TASK_CONSTRAINT_TYPE, TASK_DUR, TASK_DUR_FMT, TASK_EARLY_START,"); 
	    sql.append(" TASK_EARLY_FINISH, TASK_LATE_START, TASK_LATE_FINISH, TASK_IS_MILESTONE, TASK_NAME, ");
	    sql.append(" TASK_OUTLINE_LEVEL , TASK_OUTLINE_NUM ,TASK_PCT_COMP , TASK_IS_SUMMARY, TASK_TOTAL_SLACK,");
		sql.append(" TASK_RTF_NOTES, TASK_IS_CRITICAL, TASK_DEADLINE, TASK_COST, TASK_FIXED_COST, ");
		sql.append(" TASK_ACT_START, TASK_ACT_FINISH, TASK_BASE_START, TASK_BASE_FINISH, TASK_PCT_WORK_COMP, ");
		sql.append(" TASK_WORK, TASK_BASE_WORK, TASK_ACT_WORK  ");

		sql.append(" FROM MSP_TASKS "); 
		// TASK_UID 0 is excluded here, unlike the summary and hierarchy queries, which use >= 0;
		// rows without an outline number are dropped in all three.
		sql.append(" WHERE PROJ_ID = " + pid + " AND TASK_UID > 0" +
		       " AND NOT (TASK_OUTLINE_NUM IS NULL)");
		// Logs through the caller's logger, not this class's.
		logParent.debug("getTasks() : sql : " + sql);
		return sql.toString();
	}

	/**
	 * returns the sql string to get the resource/task relations
	 * @return String  the sql string
	 */
	public String getResourcesForTasks()
	{
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT MSP_TASKS.PROJ_ID, MSP_TASKS.TASK_UID, MSP_RESOURCES.RES_NAME, MSP_ASSIGNMENTS.ASSN_UNITS,"); 
		sql.append(" MSP_PROJECTS.PROJ_NAME,  MSP_RESOURCES.RES_UID, MSP_ASSIGNMENTS.ASSN_UID,MSP_ASSIGNMENTS.ASSN_WORK");
		// No project filter: rows come from every project, ordered so all assignments of one task
		// are adjacent and sorted by resource name.
		sql.append(" FROM MSP_PROJECTS,MSP_TASKS ,MSP_RESOURCES ,MSP_ASSIGNMENTS ");
		sql.append(" WHERE MSP_RESOURCES.RES_UID = MSP_ASSIGNMENTS.RES_UID");
		// Each join also matches PROJ_ID, since UIDs alone are only unique within one project.
		sql.append(" AND MSP_RESOURCES.PROJ_ID = MSP_ASSIGNMENTS.PROJ_ID");
		sql.append(" AND MSP_TASKS.TASK_UID = MSP_ASSIGNMENTS.TASK_UID");
		sql.append(" AND MSP_TASKS.PROJ_ID = MSP_ASSIGNMENTS.PROJ_ID");
		sql.append(" AND MSP_TASKS.PROJ_ID = MSP_PROJECTS.PROJ_ID");
		sql.append(" ORDER BY MSP_TASKS.PROJ_ID, MSP_TASKS.TASK_UID, MSP_RESOURCES.RES_NAME");
		return sql.toString();
	}

	/**
	 * returns the sql string for the task querys for fetching all
	 * summary tasks in the given project
	 * @param pid the project id
	 * @return String  the sql string
	 */
	public String getSummaryTasksSQLString(long pid)
	{
		String sql = " SELECT PROJ_ID, TASK_ID, TASK_UID, TASK_START_DATE, TASK_FINISH_DATE,"; 
		sql += " TASK_CONSTRAINT_DATE,  TASK_CONSTRAINT_TYPE, TASK_DUR, TASK_DUR_FMT, TASK_EARLY_START,"; 
		sql += " TASK_EARLY_FINISH, TASK_LATE_START, TASK_LATE_FINISH, TASK_IS_MILESTONE, TASK_NAME, ";
		sql += " TASK_OUTLINE_LEVEL , TASK_OUTLINE_NUM , TASK_PCT_COMP , TASK_IS_SUMMARY , TASK_TOTAL_SLACK,";
		sql += " TASK_RTF_NOTES, TASK_IS_CRITICAL, TASK_DEADLINE, TASK_COST, TASK_FIXED_COST, "; 
		sql += " TASK_ACT_START, TASK_ACT_FINISH, TASK_BASE_START, TASK_BASE_FINISH, TASK_PCT_WORK_COMP, "; 
		sql += " TASK_WORK, TASK_BASE_WORK, TASK_ACT_WORK  ";

		sql += " FROM MSP_TASKS ";
		// Keeps TASK_UID 0 and returns only rows whose summary flag is nonzero, sorted by UID.
		sql += " WHERE PROJ_ID = " + pid + " AND TASK_UID >=0" +
		       " AND (MSP_TASKS.TASK_IS_SUMMARY<>0) AND NOT (TASK_OUTLINE_NUM IS NULL)";
		sql += " ORDER BY TASK_UID";
		return sql;
	}

	/**
	 * returns the sql string to get the tasks for a given resource id
	 * @param rId
	 * @param pId
	 * @return String  the sql string
	 */
	public String getTasksByResourceSQLString(long rId, long pId)
	{
		String sql = " SELECT MSP_TASKS.PROJ_ID, MSP_TASKS.TASK_ID, MSP_TASKS.TASK_UID, TASK_START_DATE, TASK_FINISH_DATE,"; 
		sql += " TASK_CONSTRAINT_DATE,  TASK_CONSTRAINT_TYPE, TASK_DUR, TASK_DUR_FMT, TASK_EARLY_START,"; 
		sql += " TASK_EARLY_FINISH, TASK_LATE_START, TASK_LATE_FINISH, TASK_IS_MILESTONE, TASK_NAME, ";
		sql += " TASK_OUTLINE_LEVEL , TASK_OUTLINE_NUM , TASK_PCT_COMP , TASK_IS_SUMMARY , TASK_TOTAL_SLACK,";
		sql += " TASK_RTF_NOTES, TASK_IS_CRITICAL, TASK_DEADLINE, TASK_COST, TASK_FIXED_COST, "; 
		sql += " TASK_ACT_START, TASK_ACT_FINISH, TASK_BASE_START, TASK_BASE_FINISH, TASK_PCT_WORK_COMP, "; 
		sql += " TASK_WORK, TASK_BASE_WORK, TASK_ACT_WORK  ";
		
		// PROJ_ID and TASK_UID exist in both tables, hence the MSP_TASKS prefix for them in the
		// select list.
		sql += " FROM MSP_ASSIGNMENTS INNER JOIN MSP_TASKS ON (MSP_ASSIGNMENTS.PROJ_ID = MSP_TASKS.PROJ_ID) AND (MSP_ASSIGNMENTS.TASK_UID = MSP_TASKS.TASK_UID) ";
		sql += " WHERE (((MSP_ASSIGNMENTS.RES_UID)= " + rId + ") AND ((MSP_ASSIGNMENTS.PROJ_ID)= " + pId + ")) AND NOT (TASK_OUTLINE_NUM IS NULL)" ;
		// Ordered by TASK_ID, the row number, not by unique id.
		sql +=" ORDER BY MSP_TASKS.TASK_ID"; 
		return sql;

	 }

	 /**
	  * get the sql string for the task hierarchy mapping
	  * @param pId
	  * @return String  the sql string
	  */
	 public String getHierarchyMappingSQLString(long pId)
	 {
		 String sql = " SELECT TASK_OUTLINE_NUM, TASK_UID ";
		 sql += " FROM MSP_TASKS ";
		 // Same UID and outline filter as the summary query, so UID 0 is mapped too.
		 sql += " WHERE PROJ_ID = " + pId + " AND TASK_UID >=0" +
		        " AND NOT (TASK_OUTLINE_NUM IS NULL)";
		 return sql;
	 }

	 /**
	  * returns the sql string to retrieve all task dependencies for a given project id
	  * @param p_Id
	  * @return String  the sql string
	  */
	 public String getDependenciesSQLString(long p_Id)
	 {
		 String sql = " SELECT PROJ_ID , LINK_UID, LINK_PRED_UID, LINK_SUCC_UID , ";
		 sql += " LINK_TYPE , LINK_LAG, LINK_LAG_FMT, LINK_IS_CROSS_PROJ ";
		 sql += " FROM  MSP_LINKS ";
		 // Only links inside this project are read; cross-project links are skipped.
		 sql += " WHERE PROJ_ID = " + p_Id + " AND LINK_IS_CROSS_PROJ = 0";
		 return sql;
	 }

	 /**
	  * returns the information for calculation project specific durations
	  * @param pid the project id
	  * @return String the sql string
	  */	
	 public String getProjectDurationCalculationData(long pid)
	 {
		String sql = "SELECT PROJ_OPT_DUR_ENTRY_FMT, PROJ_OPT_MINUTES_PER_DAY, PROJ_OPT_MINUTES_PER_WEEK, PROJ_OPT_DAYS_PER_MONTH";
		sql += " FROM MSP_PROJECTS"; 
		sql += " WHERE PROJ_ID = " +pid;
		// Unlike getTasksSQLString, this logs through the class logger.
		log.debug("getProjectDurationCalculationData() : sql : " + sql);
		return sql;
	 }
	 
	 /**
	  * returns the sql string to get the project calendar name
	  * @param p_Id
	  * @return String  the sql string
	  */	
	 public String getProjectCalendarNameSQLString(long p_Id)
	 {
		return " SELECT PROJ_INFO_CAL_NAME FROM MSP_PROJECTS WHERE PROJ_ID = " + p_Id;
	 }
	 /**
	  * returns  the project root calendar Information 
	  * @param p_name
	  * @param p_Id
	  * @return String  the sql string
	  */	
	 public String getProjectCalendarInfoSQLString(String p_name, long p_Id)
	 {
		 // quotes in the name are doubled so the literal stays intact
		 String escapedName = p_name == null ? null : p_name.replace("'", "''");
		 String sql = " SELECT CAL_UID, CAL_BASE_UID, CAL_NAME ";
		 sql += " FROM MSP_CALENDARS WHERE CAL_NAME ='" + escapedName +"' AND PROJ_ID = "+ p_Id;
		 return sql;
	 }


	 /**
	  * get out of the database some number of records for holidays / from to time
	  * @param p_calendarUniqueId
	  * @param p_projectId
	  * @param stmt
	  * @return Collection
	  * @throws SQLException
	  */
	 protected Collection getCalendarData(long p_calendarUniqueId, 
											long p_projectId, Statement stmt) throws SQLException
	 {

		// With no matching rows the returned collection is empty, not null.
		Collection calendarDataList = new ArrayList();
		String sql = " SELECT CD_UID, CAL_UID, CD_DAY_OR_EXCEPTION, CD_WORKING, CD_FROM_DATE, CD_TO_DATE, ";
		sql += " CD_FROM_TIME1,CD_TO_TIME1, CD_FROM_TIME2, CD_TO_TIME2,CD_FROM_TIME3, CD_TO_TIME3, ";
		sql += " CD_FROM_TIME4, CD_TO_TIME4, CD_FROM_TIME5, CD_TO_TIME5 ";

		sql += " FROM MSP_CALENDAR_DATA ";
		sql += " WHERE CAL_UID = " + p_calendarUniqueId + " AND PROJ_ID = " + p_projectId ;

		log.debug("getCalendarData : sql : " + sql);
		// Runs on the caller's statement; a later query on that statement closes this result set,
		// so all rows are read before returning.
		ResultSet result = stmt.executeQuery(sql);
		while (result.next())
		{	
			CalendarData cd = new CalendarData();
			// Columns are read by position, so the setters must follow the SELECT order exactly:
			// six day fields first, then five from/to time pairs in columns 7 to 16.
			int i = 1;
			cd.setCalendarDataUniqueId(DAOUtil.objectToInteger(result.getObject(i++)));
			cd.setCalendarUniqueId(DAOUtil.objectToInteger(result.getObject(i++)));
			cd.setDayOfWeekOrException(DAOUtil.objectToInteger(result.getObject(i++)));
			cd.setHoliDayOrWorkingDay(DAOUtil.objectToInteger(result.getObject(i++)));
			cd.setFromDate(DAOUtil.objectToDate(result.getObject(i++)).getTime());
			cd.setToDate(DAOUtil.objectToDate(result.getObject(i++)).getTime());
			// Every row yields exactly five periods, one per FROM_TIMEn/TO_TIMEn pair, kept in
			// slot order 1 to 5.
			Collection list = new ArrayList();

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
	 
	 /*
	  * returns a sql string to retrieve a basecalender which 
	  * is used for the calculation of a resource calender 
	  * @param r_Id
	  * @param p_Id
	  * @return
	  */
	 protected String getBaseLineCalendarSQLString(long r_Id, long p_Id)
	 {
		 String sql = " SELECT BaseCalendar.CAL_UID, BaseCalendar.CAL_BASE_UID, BaseCalendar.CAL_NAME ";
		 // Self-join: the resource calendar points through CAL_BASE_UID to its base calendar in
		 // the same project, and the base calendar's row is returned.
		 sql += " FROM MSP_CALENDARS AS ResourceCalendar INNER JOIN MSP_CALENDARS AS BaseCalendar ON (ResourceCalendar.PROJ_ID = BaseCalendar.PROJ_ID) AND (ResourceCalendar.CAL_BASE_UID = BaseCalendar.CAL_UID) ";
		 sql += " WHERE (((ResourceCalendar.PROJ_ID)= " + p_Id +  ") AND ((ResourceCalendar.RES_UID)= " + r_Id + "))" ;
		
		 return sql;
	 }

	/**
	  * returns a sql string to retrieve all calender information
	  * for a resource
	  * @param r_Id
	  * @param p_Id
	  * @return
	  */
	 protected String getResourceCalendarSQLString(long r_Id, long p_Id)
	 {
		 String sql = " SELECT CAL_UID, CAL_BASE_UID, CAL_NAME ";
		 sql += " FROM MSP_CALENDARS ";
		 sql += " WHERE (((PROJ_ID)= " + p_Id + " ) AND ((RES_UID)= " + r_Id + "))" ;
		return sql;
	 }

	 protected String getTextFields(long projectId)
	 {
		String sql = " SELECT TEXT_REF_UID, TEXT_FIELD_ID, TEXT_VALUE";
		sql += " FROM   MSP_TEXT_FIELDS";
		// Only category 0 values are read; the date, flag and number queries use the same filter.
		sql += " WHERE  PROJ_ID = " + projectId + " AND TEXT_CATEGORY = 0";
		return sql; 
	 }


	protected String getDateFields(long projectId)
	{
		String sql = " SELECT DATE_REF_UID, DATE_FIELD_ID, DATE_VALUE";
		sql += " FROM   MSP_DATE_FIELDS";
		sql += " WHERE  PROJ_ID = " + projectId + " AND  DATE_CATEGORY = 0";
		return sql;  
	}

	protected String getFlagFields(long projectId)
	{
		String sql = " SELECT FLAG_REF_UID, FLAG_FIELD_ID, FLAG_VALUE";
		sql += " FROM   MSP_FLAG_FIELDS";
		sql += " WHERE  PROJ_ID = " + projectId + " AND  FLAG_CATEGORY = 0";
		return sql;
	}

	protected String getNumberFields(long projectId)
	{
		String sql = " SELECT \tNUM_REF_UID, NUM_FIELD_ID, \tNUM_VALUE";
		sql += " FROM   MSP_NUMBER_FIELDS";
		sql += " WHERE  PROJ_ID = " + projectId + " AND  NUM_CATEGORY = 0";
		return sql;
	}
	public SimpleProject getProjectGlobal(SimpleProject mySimpleProject, ConnectionInfo connection)
	{
		// Built without a database read and the connection is not used; id 1 and the name are
		// fixed, the version comes from the given project.
		SimpleProject global = new SimpleProject(1L, "Global",mySimpleProject.getVersion());
		return global;
	}
}
