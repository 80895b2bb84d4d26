/*
 * Builds SQL statement strings for a time-report store made of the APV_REPORT and APV_REPORT_ENTRY
 * tables, and for the MSP_ baseline, number-field, project and assignment tables. Each static
 * builder joins column-name constants with values read from TimeReport, TimeEntry, MspField or
 * plain int arguments, and returns the text without running it. Text values go through quote
 * before being put between single quotes, while numbers are appended bare. Report rows and entry
 * rows are linked by rId matching rerId.
 */
package de.belreto.pow.timereport.dao;

import de.belreto.pow.timereport.model.TimeEntry;
import de.belreto.pow.timereport.model.TimeReport;
import de.belreto.util.msproj.MspField;

public class TimeReportSQL {

  // Assignment Baseline
  static final String AB_BASE_NUM = "AB_BASE_NUM";

  // APV_Report fields
  static final String R_ID = "rId";
  /**
   * With R_TASK_ID, this is the grouping key of both summing queries, so a task's totals are per
   * project.
   */
  static final String R_PROJECT_ID = "rProjectId";
  /**
   * This string is used in the create statement, the update and the percent-complete query, so
   * changing it changes the table column and every query that names it.
   */
  static final String R_ASSIGNMENET_ID = "rAssigmentId";
  static final String R_PROJECT_NAME = "rProjectName";
  static final String R_PERCENT_COMPLETE = "rPercentComplete";
  
  // MSP Project table
  static final String PROJ_ID = "PROJ_ID";
  
  // APV tables
  static final String APV_REPORT_TABLE = "APV_REPORT";
  /**
   * Compared by plain numeric equality in HAVING clauses, so the value must be the same task UID
   * used in the MSP_ tables.
   */
  static final String R_TASK_ID = "rTaskId";
  static final String R_RESOURCE_ID = "rResourceId";
  static final String R_TASK_NAME = "rTaskName";
  static final String R_RESOURCE_NAME = "rResourceName";
  
  // APV ENTRIES TABLE
  static final String APV_REPORT_ENTRY_TABLE = "APV_REPORT_ENTRY";
  /**
   * Holds the rId of the owning report; it is the join column for every query that combines
   * reports with entries.
   */
  static final String RE_RID = "rerId";
  /**
   * Stored as text of at most 10 characters, and matched by exact string equality in modify and
   * delete.
   */
  static final String RE_DATE = "reDate";
  /**
   * Summed per task or per assignment; the assignment number-field builders divide that sum by
   * 60000 before storing it.
   */
  static final String RE_WORK = "reWork";
  static final String RE_COMMENT = "reComment";
  
  // Assignment Fields
  static final String MSP_ASSIGNMENT_BASELINES = "MSP_ASSIGNMENT_BASELINES";
  static final String ASSN_UID = "ASSN_UID";
  static final String AB_BASE_WORK = "AB_BASE_WORK";
  static final String AB_REF_ENT_PROJ_ID = "AB_REF_ENT_PROJ_ID";
  
  // Task Baselines
  static final String MSP_TASK_BASELINES = "MSP_TASK_BASELINES";
  static final String TASK_UID = "TASK_UID";
  static final String TB_BASE_NUM = "TB_BASE_NUM";
  static final String TB_BASE_WORK = "TB_BASE_WORK";
  
  // SQL Statements Create
  // ---------------------
  
  static final String SQL_CREATE_REPORT_TABLE = "create table "+APV_REPORT_TABLE+" ("+
  					R_ID+" varchar(32), "+
  					R_PROJECT_ID+" integer,"+
  					R_TASK_ID+" integer,"+
  					R_RESOURCE_ID+" integer,"+
  					R_ASSIGNMENET_ID+" integer,"+
  					R_PROJECT_NAME+" varchar(255),"+
  					R_TASK_NAME+" varchar(255),"+
  					R_RESOURCE_NAME+" varchar(255),"+
  					R_PERCENT_COMPLETE+" integer);";
  
  /**
   * Column order here is load-bearing: sqlCreateTimeEntry inserts by position as rerId, reDate,
   * reWork, reComment.
   */
  static final String SQL_CREATE_REPORT_ENTRY_TABLE = "create table "+APV_REPORT_ENTRY_TABLE+" ("+
  					RE_RID+" varchar(32), "+
  					RE_DATE+" varchar(10),"+
  					RE_WORK+" integer,"+
  					RE_COMMENT+" varchar(255));";

  // Fetch tables impacted
  // ---------------------
  static final String SQL_CHECK_EXISTANCE_OF_FIELDS_TABLE = "select * from "+APV_REPORT_TABLE;

  // Doubles single quotes so that a value can be embedded in an SQL string literal
  private static String quote(String value){
    // Null comes back as null, which StringBuilder and string concatenation then write as the four
    // letters null, so the stored text becomes 'null'. Example: it's becomes it''s, which the
    // database reads back as it's.
    return value == null ? null : value.replace("'", "''");
  }
  
  // SQL Statements 
  // --------------
  static String sqlGetWorkOfTask(TimeReport timeReport){
    // Sums reWork over every entry of every report for one task of one project. Grouping by task
    // and project and then filtering with HAVING yields one row with one column, or no row when
    // nothing matches.
    StringBuilder SQL = new StringBuilder();
    SQL.append("SELECT Sum(reWork) FROM ");
    SQL.append(APV_REPORT_ENTRY_TABLE);
    SQL.append(" INNER JOIN ");
    SQL.append(APV_REPORT_TABLE);
    SQL.append(" ON ");
    SQL.append(APV_REPORT_ENTRY_TABLE).append(".").append(RE_RID);
    SQL.append(" = ");
    SQL.append(APV_REPORT_TABLE).append(".").append(R_ID);
    SQL.append(" GROUP BY ");
    SQL.append(R_TASK_ID).append(",").append(R_PROJECT_ID);
    SQL.append(" HAVING ");
    SQL.append(R_TASK_ID).append("=").append(timeReport.getTaskId());
    SQL.append(" AND ");
    SQL.append(R_PROJECT_ID).append("=").append(timeReport.getProjectId());
    String left = SQL.toString();
    // Echoes the statement to standard output. sqlGetTimeReport, sqlGetTimeEntries and
    // sqlInsertTimeReport return without printing.
    System.out.println(left);
    return left;
  }
  
  /**
   * The get, update and insert builders for task baselines key on the same three columns: project,
   * task UID and baseline number. A row found by sqlGetTaskBaselineWork is therefore the one this
   * statement changes, and sqlInsertTaskBaselineWork creates a row with that same key.
   */
  static String sqlUpdateTaskBaselineWork(int baselineNo, TimeReport timeReport, int sumOfWork){
    StringBuilder SQL = new StringBuilder();
    SQL.append("UPDATE ");
    SQL.append(MSP_TASK_BASELINES) ;
    SQL.append(" SET ");
    SQL.append(TB_BASE_WORK);
    SQL.append("=");
    SQL.append(sumOfWork);
    SQL.append(" WHERE ");
    SQL.append(PROJ_ID);
    SQL.append("=");
    SQL.append(timeReport.getProjectId());
    SQL.append(" AND ");
    SQL.append(TASK_UID);
    SQL.append("=");
    SQL.append(timeReport.getTaskId());
    SQL.append(" AND ");
    SQL.append(TB_BASE_NUM);
    SQL.append("=");
    SQL.append(baselineNo);
    String left = SQL.toString();
    System.out.println(left);
    return left;
  }

  /**
   * Names its columns explicitly, so it does not depend on the table's column order.
   */
  static String sqlInsertTaskBaselineWork(int baselineNo, TimeReport timeReport, int sumOfWork){
    StringBuilder SQL = new StringBuilder();
    SQL.append("INSERT INTO ");
    SQL.append(MSP_TASK_BASELINES) ;
    SQL.append(" ( ");
    SQL.append(PROJ_ID);
    SQL.append(",");
    SQL.append(TASK_UID);
    SQL.append(",");
    SQL.append(TB_BASE_NUM);
    SQL.append(",");
    SQL.append(TB_BASE_WORK);
    SQL.append(") VALUES(");
    SQL.append(timeReport.getProjectId());
    SQL.append(",");
    SQL.append(timeReport.getTaskId());
    SQL.append(",");
    SQL.append(baselineNo);
    SQL.append(",");
    SQL.append(sumOfWork);
    SQL.append(")");
    String left = SQL.toString();
    System.out.println(left);
    return left;
  }
  
  /**
   * Selects all columns; the caller decides from the result whether to update or insert.
   */
  static String sqlGetTaskBaselineWork(int baselineNo, TimeReport timeReport){
    StringBuilder SQL = new StringBuilder();
    SQL.append("SELECT * FROM ");
    SQL.append(MSP_TASK_BASELINES) ;
    SQL.append(" WHERE ");
    SQL.append(PROJ_ID);
    SQL.append("=");
    SQL.append(timeReport.getProjectId());
    SQL.append(" AND ");
    SQL.append(TASK_UID);
    SQL.append("=");
    SQL.append(timeReport.getTaskId());
    SQL.append(" AND ");
    SQL.append(TB_BASE_NUM);
    SQL.append("=");
    SQL.append(baselineNo);
    String left = SQL.toString();
    System.out.println(left);
    return left;
  }
  
  /**
   * Unlike the task variant, this takes the work value from timeReport.getSumOfWork() instead of a
   * separate argument.
   */
  static String sqlUpdateAssignmentBaselineWork(int baselineNo, TimeReport timeReport){
    StringBuilder SQL = new StringBuilder();
    SQL.append("UPDATE ");
    SQL.append(MSP_ASSIGNMENT_BASELINES) ;
    SQL.append(" SET ");
    SQL.append(AB_BASE_WORK);
    SQL.append("=");
    SQL.append(timeReport.getSumOfWork());
    SQL.append(" WHERE ");
    SQL.append(PROJ_ID);
    SQL.append("=");
    SQL.append(timeReport.getProjectId());
    SQL.append(" AND ");
    SQL.append(ASSN_UID);
    SQL.append("=");
    SQL.append(timeReport.getAssignmentId());
    SQL.append(" AND ");
    SQL.append(AB_BASE_NUM);
    SQL.append("=");
    SQL.append(baselineNo);
    String left = SQL.toString();
    System.out.println(left);
    return left;
  }
  
  /**
   * Same key as the update and get builders: project, assignment UID and baseline number.
   */
  static String sqlInsertAssignmentBaselineWork(int baselineNo, TimeReport timeReport){
    StringBuilder SQL = new StringBuilder();
    SQL.append("INSERT INTO ");
    SQL.append(MSP_ASSIGNMENT_BASELINES) ;
    SQL.append(" ( ");
    SQL.append(PROJ_ID);
    SQL.append(",");
    SQL.append(ASSN_UID);
    SQL.append(",");
    SQL.append(AB_BASE_NUM);
    SQL.append(",");
    SQL.append(AB_BASE_WORK);
    SQL.append(",");
    SQL.append(AB_REF_ENT_PROJ_ID);
    SQL.append(") VALUES(");
    SQL.append(timeReport.getProjectId());
    SQL.append(",");
    SQL.append(timeReport.getAssignmentId());
    SQL.append(",");
    SQL.append(baselineNo);
    SQL.append(",");
    SQL.append(timeReport.getSumOfWork());
    // The AB_REF_ENT_PROJ_ID column is always written as the literal -1.
    SQL.append(",-1");
    SQL.append(")");
    String left = SQL.toString();
    System.out.println(left);
    return left;
  }

  static String sqlGetAssignmentBaselineWork(int baselineNo, TimeReport timeReport){
    StringBuilder SQL = new StringBuilder();
    SQL.append("SELECT * FROM ");
    SQL.append(MSP_ASSIGNMENT_BASELINES) ;
    SQL.append(" WHERE ");
    SQL.append(PROJ_ID);
    SQL.append("=");
    SQL.append(timeReport.getProjectId());
    SQL.append(" AND ");
    SQL.append(ASSN_UID);
    SQL.append("=");
    SQL.append(timeReport.getAssignmentId());
    SQL.append(" AND ");
    SQL.append(AB_BASE_NUM);
    SQL.append("=");
    SQL.append(baselineNo);
    String left = SQL.toString();
    System.out.println(left);
    return left;
  }
  
  /**
   * Finds the entry by report id plus date text. The date goes through String.valueOf, the same
   * conversion sqlCreateTimeEntry uses, so the stored and compared forms agree. If getNewComment
   * returns null, the comment is set to the text 'null'.
   */
  static String sqlModifyTimeEntry(String id, TimeEntry entry){
    StringBuilder SQL = new StringBuilder();
    SQL.append("UPDATE ");
    SQL.append(APV_REPORT_ENTRY_TABLE);
    SQL.append(" SET ");
    SQL.append(RE_WORK).append("=").append(entry.getNewWork());
    SQL.append(",");
    SQL.append(RE_COMMENT).append("='").append(quote(entry.getNewComment()));
    SQL.append("'");
    SQL.append(" WHERE ");
    SQL.append(RE_RID);
    SQL.append("='");
    SQL.append(quote(id));
    SQL.append("' AND ");
    SQL.append(RE_DATE);
    SQL.append("='");
    SQL.append(quote(String.valueOf(entry.getDate())));
    SQL.append("'");
    String left = SQL.toString();
    System.out.println(left);
    return left;
  }
  
  /**
   * Here the date arrives already as a String, so it must equal the stored reDate text exactly or
   * no row is deleted.
   */
  static String sqlDeleteTimeEntryt(String id, String date){
    StringBuilder SQL = new StringBuilder();
    SQL.append("DELETE FROM ");
    SQL.append(APV_REPORT_ENTRY_TABLE);
    SQL.append(" WHERE ");
    SQL.append(RE_RID);
    SQL.append("='");
    SQL.append(quote(id));
    SQL.append("' AND ");
    SQL.append(RE_DATE);
    SQL.append("='");
    SQL.append(quote(date));
    SQL.append("'");
    String left = SQL.toString();
    System.out.println(left);
    return left;
  }
  
  /**
   * Has no column list and relies on the column order of SQL_CREATE_REPORT_ENTRY_TABLE. Adding or
   * reordering a column in that statement breaks this insert.
   */
  static String sqlCreateTimeEntry(String id, TimeEntry entry){
    StringBuilder SQL = new StringBuilder();
    SQL.append("INSERT INTO ");
    SQL.append(APV_REPORT_ENTRY_TABLE);
    SQL.append(" VALUES('");
    SQL.append(quote(id));
    SQL.append("','");
    SQL.append(quote(String.valueOf(entry.getDate())));
    SQL.append("'");
    SQL.append(",");
    SQL.append(entry.getNewWork());
    SQL.append(",'");
    SQL.append(quote(entry.getNewComment()));
    SQL.append("')");
    String left = SQL.toString();
    System.out.println(left);
    return left;
  }
  
  /**
   * Returns at most the rows whose rId equals the quoted id; no echo to standard output.
   */
  static String sqlGetTimeReport(String id){
    StringBuilder SQL = new StringBuilder();
    SQL.append("SELECT * FROM ");
    SQL.append(APV_REPORT_TABLE);
    SQL.append(" WHERE ");
    SQL.append(R_ID);
    SQL.append("='");
    SQL.append(quote(id));
    SQL.append("'");
    return SQL.toString();
  }
  
  /**
   * Returns every entry row of one report, in whatever order the database gives.
   */
  static String sqlGetTimeEntries(String id){
    StringBuilder SQL = new StringBuilder();
    SQL.append("SELECT * FROM ");
    SQL.append(APV_REPORT_ENTRY_TABLE);
    SQL.append(" WHERE ");
    SQL.append(RE_RID);
    SQL.append("='");
    SQL.append(quote(id));
    SQL.append("'");
    return SQL.toString();
  }

  /**
   * Positional insert in the create-table order: rId, project, task, resource, assignment, three
   * names, then percent complete. The id goes through String.valueOf, so a null id is stored as
   * the text null.
   */
  static String sqlInsertTimeReport(TimeReport timeReport){
    String SQL = "INSERT INTO "+APV_REPORT_TABLE+" VALUES('";
    SQL += quote(String.valueOf(timeReport.getId()))+"',";
    SQL += timeReport.getProjectId()+",";
    SQL += timeReport.getTaskId()+",";
    SQL += timeReport.getResourceId()+",";
    SQL += timeReport.getAssignmentId()+",'";
    SQL += quote(timeReport.getProjectName())+"','";
    SQL += quote(timeReport.getTaskName())+"','";
    SQL += quote(timeReport.getResourceName())+"',";
    SQL += timeReport.getPercentComplete()+");";
    return SQL;
  }
  
  /**
   * Rewrites every column except rId, which serves only as the key; a report id that matches no
   * row changes nothing.
   */
  static String sqlUpdateTimeReport(TimeReport timeReport){
    String SQL = "UPDATE "+APV_REPORT_TABLE+" SET ";
    SQL += R_PROJECT_ID+"="+timeReport.getProjectId()+",";
    SQL += R_TASK_ID+"="+timeReport.getTaskId()+",";
    SQL += R_RESOURCE_ID+"="+timeReport.getResourceId()+",";
    SQL += R_ASSIGNMENET_ID+"="+timeReport.getAssignmentId()+",";
    SQL += R_PROJECT_NAME+"='"+quote(timeReport.getProjectName())+"',";
    SQL += R_TASK_NAME+"='"+quote(timeReport.getTaskName())+"',";
    SQL += R_RESOURCE_NAME+"='"+quote(timeReport.getResourceName())+"',";
    SQL += R_PERCENT_COMPLETE+"="+timeReport.getPercentComplete();
    SQL += " WHERE "+R_ID+"='"+quote(String.valueOf(timeReport.getId()))+"'";
    System.out.println(SQL);
    return SQL;
  }
  
  /**
   * Produces one row per assignment of the given task and project, holding that assignment's total
   * work as SumOfWork and its percent complete. Because percent complete is in the GROUP BY,
   * reports for one assignment with different percentages give separate rows. Example: entries of
   * 30 and 45 for assignment 5 at 40 percent give the row (5, 75, 40).
   */
  static String sqlGetPercentCompleteAndWork(int projectId, int taskUId){
    StringBuilder SQL = new StringBuilder();
    SQL.append("SELECT ");
    SQL.append(R_ASSIGNMENET_ID).append(",");
    SQL.append("Sum(").append(RE_WORK).append(") AS SumOfWork,");
    SQL.append(R_PERCENT_COMPLETE);
    SQL.append(" FROM ");
    SQL.append(APV_REPORT_TABLE);
    SQL.append(" INNER JOIN ");
    SQL.append(APV_REPORT_ENTRY_TABLE);
    SQL.append(" ON ");
    SQL.append(APV_REPORT_TABLE).append(".").append(R_ID);
    SQL.append(" = ");
    SQL.append(APV_REPORT_ENTRY_TABLE).append(".").append(RE_RID);
    SQL.append(" GROUP BY ");
    SQL.append(R_PROJECT_ID).append(",").append(R_TASK_ID);
    SQL.append(", ").append(R_PERCENT_COMPLETE).append(",");
    SQL.append(R_ASSIGNMENET_ID);
    SQL.append(" HAVING ");
    SQL.append(R_TASK_ID).append("=").append(taskUId);
    SQL.append(" AND ");
    SQL.append(R_PROJECT_ID).append("=").append(projectId);
    String left = SQL.toString();
    System.out.println(left);
    return left;
  }
  
  /**
   * Targets the number-field row with category 3, keyed by assignment UID and the field's
   * getBigId. The value is getSumOfWork() / 60000 in integer division, so 150000 becomes 2 and the
   * remainder is dropped.
   */
  static String sqlUpdateAssignmentNumberField(TimeReport timeReport, MspField field){
    StringBuilder SQL = new StringBuilder();
    SQL.append("UPDATE ");
    SQL.append("MSP_NUMBER_FIELDS");
    SQL.append(" SET ");
    SQL.append("NUM_VALUE").append(" =");
    SQL.append(timeReport.getSumOfWork() / 60000);
    SQL.append(" WHERE ");
    SQL.append(PROJ_ID).append("=").append(timeReport.getProjectId());
    SQL.append(" AND ");
    SQL.append("NUM_CATEGORY").append("=").append("3");
    SQL.append(" AND ");
    SQL.append("NUM_REF_UID").append("=").append(timeReport.getAssignmentId());
    SQL.append(" AND ");
    SQL.append("NUM_FIELD_ID").append("=").append(field.getBigId());
    String left = SQL.toString();
    System.out.println(left);
    return left;
  }

  /**
   * Positional values: project, category 3, assignment UID, field id, then the same divided work
   * value as the update. A row written here is found by sqlGetAssignmentNumberField.
   */
  static String sqlInsertAssignmentNumberField(TimeReport timeReport, MspField field){
    String SQL = "INSERT INTO MSP_NUMBER_FIELDS values(";
    SQL += timeReport.getProjectId();
    SQL += ",3,";
    SQL += timeReport.getAssignmentId();
    SQL += ",";
    SQL += field.getBigId();
    SQL += ",";
    SQL += timeReport.getSumOfWork() / 60000;
    SQL += ")";
    System.out.println(SQL);
    return SQL;
  }
  
  /**
   * Same key as the update and insert above: project, category 3, assignment UID and field id.
   */
  static String sqlGetAssignmentNumberField(TimeReport timeReport, MspField field){
    String SQL = "SELECT NUM_VALUE FROM MSP_NUMBER_FIELDS ";
    SQL += " WHERE "+PROJ_ID+"="+timeReport.getProjectId();
    SQL += " AND NUM_CATEGORY=3";
    SQL += " AND NUM_REF_UID="+timeReport.getAssignmentId();
    SQL += " AND NUM_FIELD_ID="+field.getBigId();
    System.out.println(SQL);
    return SQL;
  }
  
  /**
   * Category 0 rows are keyed by task UID rather than assignment UID, and the value is stored
   * exactly as passed.
   */
  static String sqlUpdateTaskNumberField(int projectId, int taskUId, MspField field, int value){
    String SQL = "UPDATE MSP_NUMBER_FIELDS SET NUM_VALUE =";
    SQL += value;
    SQL += " WHERE "+PROJ_ID+"="+projectId;
    SQL += " AND NUM_CATEGORY=0";
    SQL += " AND NUM_REF_UID="+taskUId;
    SQL += " AND NUM_FIELD_ID="+field.getBigId();
    System.out.println(SQL);
    return SQL;
  }
  
  /**
   * Positional values: project, category 0, task UID, field id, then the percentComplete argument
   * as the number.
   */
  static String sqlInsertTaskNumberField(int projectId, int taskUId, MspField field, int percentComplete){
    String SQL = "INSERT INTO MSP_NUMBER_FIELDS values(";
    SQL += projectId;
    SQL += ",0,";
    SQL += taskUId;
    SQL += ",";
    SQL += field.getBigId();
    SQL += ",";
    SQL += percentComplete;
    SQL += ")";
    System.out.println(SQL);
    return SQL;
  }
  
  /**
   * Matches the key used by sqlUpdateTaskNumberField and sqlInsertTaskNumberField.
   */
  static String sqlGetTaskNumberField(int projectId, int taskUId, MspField field){
    String SQL = "SELECT NUM_VALUE FROM MSP_NUMBER_FIELDS ";
    SQL += " WHERE "+PROJ_ID+"="+projectId;
    SQL += " AND NUM_CATEGORY=0";
    SQL += " AND NUM_REF_UID="+taskUId;
    SQL += " AND NUM_FIELD_ID="+field.getBigId();
    System.out.println(SQL);
    return SQL;
  }

  /**
   * Sets PROJ_EXT_EDITED_NUM to 1 for the whole project row, independent of which number field
   * changed.
   */
  static String sqlSetNumberChanged(int projectId){
    String SQL = "UPDATE MSP_PROJECTS "
        + "SET PROJ_EXT_EDITED_NUM = 1 "
        + "WHERE "+PROJ_ID+"="+projectId;
    System.out.println(SQL);
    return SQL;
  }
  

  /**
   * Same shape as sqlSetNumberChanged, but sets PROJ_EXT_EDITED instead.
   */
  static String sqlSomethingChanged(int projectId){
    String SQL = "UPDATE MSP_PROJECTS "
        + "SET PROJ_EXT_EDITED = 1 "
        + "WHERE "+PROJ_ID+"="+projectId;
    System.out.println(SQL);
    return SQL;
  }
  
  /**
   * Lists the UID and work of every assignment on the task, read directly from MSP_ASSIGNMENTS
   * rather than from the report tables.
   */
  static String sqlAssignmentWork(int projectId, int taskUId){
    String left = "SELECT ASSN_UID, ASSN_WORK FROM MSP_ASSIGNMENTS";
    left += " WHERE "+PROJ_ID+"="+projectId;
    left += " AND "+TASK_UID+"="+taskUId;
    
    System.out.println(left);
    return left;
  }
  
}
