/*
 * Reads a Microsoft Project .mpp file with the MPXJ MPPReader and turns its base calendars,
 * resource calendars, tasks, dependencies, resources, assignments, views and file version into the
 * application's own model objects. Most instance methods share the cached `file` field: whichever
 * runs first parses the file named by the connection's temp file, and every later call reuses that
 * parse. getProjectList, getResourceList and getVersion instead parse a fresh local copy on each
 * call. Task reading runs each MPXJ task through MPPTaskToTask, which copies every supported field
 * according to its data type, and then addRessources adds resource names, initials and Assignment
 * objects. Failures are logged and rethrown as a new Exception that carries only the original
 * message.
 */
package de.belreto.pow.loader.msp.dao;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.model.Dauer;
import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.loader.msp.ConnectionInfoMPP;
import de.belreto.pow.project.dao.ProjectDAOAbstract;
import de.belreto.pow.project.model.Assignment;
import de.belreto.pow.project.model.Calendar;
import de.belreto.pow.project.model.CalendarData;
import de.belreto.pow.project.model.CalendarTimePeriod;
import de.belreto.pow.project.model.Link;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.SimpleResource;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;
import de.belreto.pow.project.projectview.gantt.Indicator;
import de.belreto.pow.project.util.POIFS_PropertyManager;
import de.belreto.pow.util.CalculationUtil;
import de.belreto.pow.util.DAOUtil;
import de.belreto.pow.util.DurationConversionUtil;
import de.belreto.util.Tests;
import de.belreto.util.msproj.ApvView;
import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.mpp.Mpp12View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import net.sf.mpxj.ConstraintType;
import net.sf.mpxj.DataType;
import net.sf.mpxj.DateRange;
import net.sf.mpxj.Day;
import net.sf.mpxj.Duration;
import net.sf.mpxj.FieldType;
import net.sf.mpxj.GraphicalIndicator;
import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ProjectCalendarException;
import net.sf.mpxj.ProjectCalendarHours;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectHeader;
import net.sf.mpxj.Relation;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Task;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.TaskFieldExt;
import net.sf.mpxj.TaskMode;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.View;
import net.sf.mpxj.mpp.GanttBarStyle;
import net.sf.mpxj.mpp.GanttChartView;
import net.sf.mpxj.mpp.MPPReader;

import org.apache.log4j.Category;

/**
 * This is the data access object for objects of MicroSoft Project files (*.mpp)
 * version 12.
 */

public class ProjectDAOMPP12 extends ProjectDAOAbstract {
    /**
     * One log4j category shared by all instances and by the static methods getVersion and
     * getVersionInstance.
     */
    static Category log = Category.getInstance(ProjectDAOMPP12.class.getName());

    /**
     * Parsed project file, null until the first instance method reads it. Each reader tests only
     * for null and nothing resets the field, so later calls keep using the first parse even if
     * they pass a different ConnectionInfo.
     */
    ProjectFile file;

    // *** internal helper methods ***

    private static String getFileName(ConnectionInfo p_connection) {
        // The connection must be a ConnectionInfoMPP; any other ConnectionInfo makes this cast
        // throw a ClassCastException.
        ConnectionInfoMPP con = (ConnectionInfoMPP) p_connection;
        log.debug("getFileName " + con.getTempFileName());
        // The temp file name is made absolute before use, so MPPReader and the document-property
        // reads all open the same path.
        return ResourceNames.normalizeToAbsoluteFileName(con.getTempFileName());
    }

    /**
     * Get an collection of Calendar Data for a specific calendarName.
     *
     * @param p_calendarName   name of the calendar to read
     * @param p_connectionInfo the connectionInfo
     * @return collection of calendar data
     * @throws Exception in case of any error
     */
    protected Collection getCalendarData(String p_calendarName, ConnectionInfo p_connectionInfo) throws Exception {
        // Entries come out in a fixed order: seven weekday entries for Day 1 to 7 first, then one
        // entry per calendar exception in the order the calendar lists them.
        Collection calendarDataList = new ArrayList();
        String filename = getFileName(p_connectionInfo);
        // Lazy parse; once the field is set, the file is not read again.
        if (file == null) {
            file = new MPPReader().read(filename);
        }

        // Looks up the base calendar by name. If no calendar has this name the result is null, and
        // the first isWorkingDay call below fails with a NullPointerException.
        ProjectCalendar baseCalendar = file.getBaseCalendar(p_calendarName);

        // add entries for working days
        for (int i = 1; i <= 7; i++) {
            CalendarData calendarData = new CalendarData();
            Day day = Day.getInstance(i);
            // A working day is flagged 1 and keeps its own Day value as the day-of-week number; a
            // non-working day is flagged 0, uses the loop index and has no periods.
            if (baseCalendar.isWorkingDay(day)) {
                ProjectCalendarHours calendarHours = baseCalendar.getCalendarHours(day);
                calendarData = new CalendarData();
                calendarData.setDayOfWeekOrException(calendarHours.getDay().getValue());
                calendarData.setHoliDayOrWorkingDay(1);
                Collection list = new ArrayList();
                // Reads ranges 1 to 3 and skips the null ones, so a working day carries between
                // zero and three periods.
                for (int index = 1; index <= 3; index++) {
                    DateRange dateRange = calendarHours.getRange(index);
                    if (dateRange != null) {
                        list.add(getCalendarTimePeriod(dateRange));
                    }
                }
                calendarData.setCalendarPeriod(list);
                calendarDataList.add(calendarData);
            } else {
                calendarData = new CalendarData();
                calendarData.setDayOfWeekOrException(i);
                calendarData.setHoliDayOrWorkingDay(0);
                calendarDataList.add(calendarData);
            }
        }

        // Add entries for exception days
        List listException = baseCalendar.getCalendarExceptions();
        Iterator iter = listException.iterator();
        while (iter.hasNext()) {
            CalendarData cde = new CalendarData();
            ProjectCalendarException projectCalendarException = (ProjectCalendarException) iter.next();
            if (projectCalendarException.getWorking()) {
                cde.setHoliDayOrWorkingDay(1);
            } else {
                cde.setHoliDayOrWorkingDay(0);
            }
            cde.setDayOfWeekOrException(0);
            cde.setFromDate(DAOUtil.objectToDate(projectCalendarException.getFromDate()).getTime());
            cde.setToDate(DAOUtil.objectToDate(projectCalendarException.getToDate()).getTime());
            Collection list = new ArrayList();
            CalendarTimePeriod ctp = new CalendarTimePeriod();
            // Unlike weekdays, every exception always gets exactly three periods, built from
            // ranges 0, 1 and 2 without a null check.
            ctp.setFromTime(DAOUtil.objectToDate(projectCalendarException.getRange(0).getStart()).getTime());
            ctp.setToTime(DAOUtil.objectToDate(projectCalendarException.getRange(0).getEnd()).getTime());
            list.add(ctp);
            ctp = new CalendarTimePeriod();
            ctp.setFromTime(DAOUtil.objectToDate(projectCalendarException.getRange(1).getStart()).getTime());
            ctp.setToTime(DAOUtil.objectToDate(projectCalendarException.getRange(1).getEnd()).getTime());
            list.add(ctp);
            ctp = new CalendarTimePeriod();
            ctp.setFromTime(DAOUtil.objectToDate(projectCalendarException.getRange(2).getStart()).getTime());
            ctp.setToTime(DAOUtil.objectToDate(projectCalendarException.getRange(2).getEnd()).getTime());
            list.add(ctp);
            cde.setCalendarPeriod(list);
            calendarDataList.add(cde);
        }

        return calendarDataList;
    }

    /**
     * Converts one MPXJ DateRange into a CalendarTimePeriod whose from and to times are epoch
     * milliseconds, both obtained through DAOUtil.objectToDate.
     */
    private CalendarTimePeriod getCalendarTimePeriod(DateRange dateRange) {
        CalendarTimePeriod calendarTimePeriod;
        calendarTimePeriod = new CalendarTimePeriod();
        calendarTimePeriod.setFromTime(DAOUtil.objectToDate(dateRange.getStart()).getTime());
        calendarTimePeriod.setToTime(DAOUtil.objectToDate(dateRange.getEnd()).getTime());
        return calendarTimePeriod;
    }

    // *** external procedures ***

    /**
     * Get an Object Collection of CalendarData for the Resource Calendar of a specific Resource.
     *
     * @param p_simpleResource the SimpleResource
     * @param p_connectionInfo the connectionInfo
     * @return Collection of CalendarData
     * @throws Exception in case of any error
     */
    protected Collection getResourceCalendarData(SimpleResource p_simpleResource, ConnectionInfo p_connectionInfo) throws Exception {
        // Returns seven entries, one per Day 1 to 7, in that order.
        Collection calendarDataList = new ArrayList();

        String filename = getFileName(p_connectionInfo);
        if (file == null) {
            file = new MPPReader().read(filename);
        }
        // The resource is looked up by its unique ID, which is narrowed from long to int; an ID
        // with no matching resource gives null and fails on the next line.
        Resource res = file.getResourceByUniqueID((int) p_simpleResource.getResourceId());
        ProjectCalendar resc = res.getResourceCalendar();

        // All seven days are reported as working (flag 1), with exactly three periods each when the
        // calendar defines hours for the day, and none when it does not. The calendar's
        // working-day setting is not consulted here.
        for (int i = 1; i <= 7; i++) {
            Day day = Day.getInstance(i);
            CalendarData cd = new CalendarData();

            ProjectCalendarHours projectCalendaHours = resc.getCalendarHours(day);

            cd.setDayOfWeekOrException(i);
            cd.setHoliDayOrWorkingDay(1);
            Collection list = new ArrayList();
            if (projectCalendaHours != null) {
            CalendarTimePeriod ctp = new CalendarTimePeriod();
            // When hours exist, ranges 1, 2 and 3 are all read without null checks, so each must
            // be present.
            ctp.setFromTime(DAOUtil.objectToDate(projectCalendaHours.getRange(1).getStart()).getTime());
            ctp.setToTime(DAOUtil.objectToDate(projectCalendaHours.getRange(1).getEnd()).getTime());
            list.add(ctp);
            ctp = new CalendarTimePeriod();
            ctp.setFromTime(DAOUtil.objectToDate(projectCalendaHours.getRange(2).getStart()).getTime());
            ctp.setToTime(DAOUtil.objectToDate(projectCalendaHours.getRange(2).getEnd()).getTime());
            list.add(ctp);
            ctp = new CalendarTimePeriod();
            ctp.setFromTime(DAOUtil.objectToDate(projectCalendaHours.getRange(3).getStart()).getTime());
            ctp.setToTime(DAOUtil.objectToDate(projectCalendaHours.getRange(3).getEnd()).getTime());
            list.add(ctp);
            }
            cd.setCalendarPeriod(list);
            calendarDataList.add(cd);
        }

        return calendarDataList;
    }

    @Override
    public Collection getBaseLineAndResourceCalendar(SimpleResource p_simpleResource, ConnectionInfo p_connectionInfo) throws Exception {
        // Ignores the resource itself and returns the named base calendars of the resource's
        // project, as getProjectCalendar reads them.
        Collection retValue = new ArrayList();
        retValue = getProjectCalendar(p_simpleResource.getProject(), p_connectionInfo);
        return retValue;
    }

    public Calendar getBaseLineOrResourceCalendar(SimpleResource p_simpleResource, int p_baseLineOrResource, ConnectionInfo p_connectionInfo)
            throws Exception {
        // Only p_baseLineOrResource == 0 reads anything. Any other value returns an empty Calendar
        // with no name.
        String baseCalendar = "";
        Calendar calendar = new Calendar();
        try {
            String filename = getFileName(p_connectionInfo);
            if (file == null) {
                file = new MPPReader().read(filename);
            }
            if (p_baseLineOrResource == 0) {
                Resource res = file.getResourceByUniqueID((int) p_simpleResource.getResourceId());
                // The resource's base calendar name; if it is null, the returned Calendar stays
                // empty.
                baseCalendar = res.getBaseCalendar();
                if (baseCalendar != null) {
                    // Loads the weekday and exception entries of that named base calendar through
                    // getCalendarData, which shares the cached file.
                    calendar.getCalendarData().addAll(getCalendarData(baseCalendar, p_connectionInfo));
                }
            }

        } catch (Exception se) {
            // Callers get a new Exception with only the message text; the original exception type
            // and cause are not chained on.
            log.fatal(se.getMessage());
            se.printStackTrace();
            throw new Exception(se.getMessage());
        }
        return calendar;
    }

    /**
     * Returns all named base calendars of the project file.
     *
     * @param p_simpleProject the SimpleProject, inclusive the 'project version'.
     * @param p_connectionInfo the connection
     * @return collection of calendars
     * @throws Exception in case of any error
     */
    @Override
    public Collection getProjectCalendar(SimpleProject p_simpleProject, ConnectionInfo p_connectionInfo) throws Exception {
        // Base calendars with a null name are skipped. Each kept calendar's data is loaded by
        // looking up its name again through getCalendarData.
        Collection calendarList = new ArrayList();
        try {
            String filename = getFileName(p_connectionInfo);

            if (file == null) {
                file = new MPPReader().read(filename);
            }

            List linkedlist = file.getBaseCalendars();
            Iterator it = linkedlist.iterator();
            while (it.hasNext()) {
                ProjectCalendar bc = (ProjectCalendar) it.next();
                Calendar calendar = new Calendar();
                if (bc.getName() != null) {
                    calendar.setCalendarName(DAOUtil.objectToString(bc.getName()));
                    calendar.getCalendarData().addAll(getCalendarData(calendar.getCalendarName(), p_connectionInfo));
                    calendarList.add(calendar);
                }
            }

            return calendarList;
        } catch (Exception se) {
            log.fatal(se.getMessage());
            se.printStackTrace();
            throw new Exception(se.getMessage());
        }

    }

    /**
     * Get an Object Collection of Links for a specific Project.
     *
     * @param p_simpleProject  The SimpleProject
     * @param p_connectionInfo The connectionInfo
     * @return Collection of Links
     */
    @Override
    public Collection getDependencies(SimpleProject p_simpleProject, ConnectionInfo p_connectionInfo) throws Exception {
        // Builds one Link per predecessor relation of every task in the file.
        Collection dependencyList = new ArrayList();
        try {
            if (file == null) {
                file = new MPPReader().read(getFileName(p_connectionInfo));
            }
            List list = file.getAllTasks();
            Iterator it = list.iterator();
            // Link IDs are numbered 0, 1, 2 … across the whole file in iteration order, and the
            // project ID is always 0.
            int count = 0;
            while (it.hasNext()) {
                Task mppTask = (Task) it.next();
                List predList = mppTask.getPredecessors();
                if (predList != null) {
                    Iterator iter = predList.iterator();
                    while (iter.hasNext()) {
                        Relation pred = (Relation) iter.next();
                        Link link = new Link();
                        link.setProjectId(0);
                        link.setLinkId(count++);
                        // Both ends of the link are stored as unique IDs. The predecessor is found
                        // by its row ID through getTaskByID and then reduced to its unique ID.
                        link.setSuccessorId(mppTask.getUniqueID());
                        Task t = file.getTaskByID(pred.getTargetTask().getID());
                        link.setPredecessorId(t.getUniqueID());
                        link.setLinkType(pred.getType().getValue());
                        // setDurationAndUnit returns the lag value under key 1 and its unit code
                        // under key 2. For example, a 2-day lag gives 2.0 and 7, and a null lag
                        // gives 0.0 and 7.
                        HashMap durationlag = setDurationAndUnit(pred.getLag(), false);
                        Double d = (Double) durationlag.get(new Long(1));
                        double lag = d.doubleValue();
                        Long l = (Long) durationlag.get(new Long(2));
                        long lagUnit = l.longValue();
                        link.setLinkLag(lag);
                        link.setLagUnit(lagUnit);
                        // Every link read from a single .mpp file is marked as local to this
                        // project.
                        link.setCrossProjectLink(false);
                        dependencyList.add(link);
                    }
                }
            }

        } catch (Exception se) {
            log.fatal(se.getMessage());
            se.printStackTrace();
            throw new Exception(se.getMessage());
        }
        return dependencyList;
    }

    private HashMap getTaskListByUniqueId(Collection taskList) {
        // Maps Long unique ID to model task; if two tasks share a unique ID, the later one wins.
        HashMap taskListByUniqueId = new HashMap();

        Iterator taskIterator = taskList.iterator();
        while (taskIterator.hasNext()) {
            de.belreto.pow.project.model.Task myTask = (de.belreto.pow.project.model.Task) taskIterator.next();
            taskListByUniqueId.put(new Long(myTask.getTaskUniqueId()), myTask);
        }

        return taskListByUniqueId;
    }

    private HashMap getResourceListByUniqueId(Collection resourceList) {
        // Maps Long unique ID to MPXJ Resource, so assignments can find their resource in constant
        // time.
        HashMap resourceListByUniqueId = new HashMap();

        Iterator resourceIterator = resourceList.iterator();
        while (resourceIterator.hasNext()) {
            Resource myResource = (Resource) resourceIterator.next();
            resourceListByUniqueId.put(new Long(myResource.getUniqueID()), myResource);
        }

        return resourceListByUniqueId;
    }

    private void addRessources(ProjectFile file, Collection taskList) {
        // Only tasks in the given collection receive data. That lets getTasks(SimpleResource)
        // limit resources and assignments to the tasks it built.
        HashMap taskListByUniqueId = getTaskListByUniqueId(taskList);
        HashMap resourceListByUniqueId = getResourceListByUniqueId(file.getAllResources());

        List assignmentList = file.getAllResourceAssignments();
        Iterator assignmentIterator = assignmentList.iterator();
        while (assignmentIterator.hasNext()) {
            ResourceAssignment myAssignment = (ResourceAssignment) assignmentIterator.next();
            // Assignments whose task is not in taskList are skipped.
            de.belreto.pow.project.model.Task myTask = (de.belreto.pow.project.model.Task) taskListByUniqueId.get(new Long(myAssignment.getTask().getUniqueID()));
            if (myTask != null) {
                // The resource unique ID must be present in the file's resources; a missing one
                // gives null and the name lookup on the next line fails.
                Resource myResource = (Resource) resourceListByUniqueId.get(new Long(myAssignment.getResourceUniqueID()));
                // Appends the resource to two string fields, the names and the initials, each with
                // the same percentage suffix.
                addResource(myTask, Msp.TASK_RESOURCE_NAMES, myResource.getName(), myAssignment.getUnits());
                addResource(myTask, Msp.TASK_RESOURCE_INITIALS, myResource.getInitials(), myAssignment.getUnits());

                Assignment assignment = new Assignment();
                assignment.setProjectId(myTask.getProjectId());
                assignment.setTaskUniqueId(myTask.getTaskUniqueId());
                assignment.setProjectName(DAOUtil.objectToString(""));
                assignment.setResourceId(myResource.getUniqueID());
                // The assignment ID is the resource's unique ID, so two assignments of the same
                // resource on one task share an ID.
                assignment.setAssignmentId(myResource.getUniqueID());
                assignment.setResourceName(myResource.getName());
                // Only the work value (key 1) is stored; its unit code (key 2) is dropped.
                assignment.setWork((Double) setDurationAndUnit(myAssignment.getWork(), false).get(new Long(1)));
                myTask.addAssignment(assignment);
            }
        }
    }

    private void addResource(de.belreto.pow.project.model.Task task, int field, String resourceName, Number assignmentUnits) {
        // Builds a semicolon-separated list in the given field. Starting from an empty field, a
        // resource "Design" at 100 units gives "Design"; adding "Test" at 50 gives
        // "Design;Test(50%)".
        String resourceString = Tests.setNullToEmpty(task.getStringField(field));

        System.out.println("-,mlkn---" + resourceName);
        if (resourceString.length() > 0) {
            resourceString += new String(";");
        }
        resourceString += resourceName;
        // Units are truncated to int before comparing, so 100.0 adds no suffix and 50.7 adds
        // "(50%)".
        if (assignmentUnits.intValue() != 100) {
            resourceString += new String("(" + assignmentUnits.intValue() + "%)");
        }
        task.setField(Integer.valueOf(field), resourceString);
    }

    /**
     * Get an collection of Tasks for a specific ResourceId.
     *
     * @param p_simpleResource the SimpleResource
     * @param p_connectionInfo the connectionInfo
     * @return collection of tasks
     */
    @Override
    public Collection getTasks(SimpleResource p_simpleResource, ConnectionInfo p_connectionInfo) throws Exception {
        // myHierarchyTasks holds the resource's tasks plus all their ancestors, keyed by task ID.
        // resourceTasks holds only the tasks assigned to the resource. taskList is the result,
        // keyed by outline number.
        HashMap myHierarchyTasks = new HashMap();
        HashMap resourceTasks = new HashMap();
        HashMap taskList = new HashMap();
        StringBuffer startFinishDate;
        startFinishDate = new StringBuffer();
        try {
            if (file == null) {
                file = new MPPReader().read(getFileName(p_connectionInfo));
            }
            DurationConversionUtil durationConversionUtil = getDurationConversionUtil(this.file.getProjectHeader());

            List assignmentList = file.getAllResourceAssignments();
            Iterator assignmentIterator = assignmentList.iterator();
            while (assignmentIterator.hasNext()) {
                ResourceAssignment myAssignment = (ResourceAssignment) assignmentIterator.next();
                Task myTask = myAssignment.getTask();
                long resourceUniqueId = myAssignment.getResourceUniqueID();
                // Compares the resource ID from SimpleResource with each assignment's resource
                // unique ID, so the SimpleResource must carry a unique ID, as getResourceList sets
                // it.
                if (p_simpleResource.getResourceId() == resourceUniqueId) {
                    resourceTasks.put(myTask.getID(), myTask);
                    myHierarchyTasks.put(myTask.getID(), myTask);
                }
            }

            // With no assigned tasks the method returns an empty collection early, so no summary
            // task is built and addRessources is not run.
            if (resourceTasks.isEmpty()) {
                return resourceTasks.values();
            }

            Iterator myResourceIter = resourceTasks.values().iterator();
            while (myResourceIter.hasNext()) {
                Task resourceTask = (Task) myResourceIter.next();
                // Walks up the parent chain so every summary task above an assigned task is
                // included and the outline stays complete.
                Task myResourceParent = resourceTask.getParentTask();
                while (myResourceParent != null) {
                    myHierarchyTasks.put(myResourceParent.getID(), myResourceParent);
                    myResourceParent = myResourceParent.getParentTask();
                }
            }



            ArrayList wbsLevels = new ArrayList();
            ArrayList list = new ArrayList(myHierarchyTasks.values());
            // Sorts the tasks in MPXJ Task's natural order before numbering. wbsLevels is shared
            // across the loop, so each outline number depends on the tasks before it.
            Collections.sort(list);
            Iterator iter = list.iterator();
            boolean flagTaskId = true;
            while (iter.hasNext()) {
                Task mppTask = (Task) iter.next();
                String outLineNumber = "";
                // Row ID 0 is the project summary task: it gets outline "0", and clearing
                // flagTaskId stops a synthetic summary from being built later.
                if (mppTask.getID() == 0) {
                    outLineNumber = "0";
                    flagTaskId = false;
                } else {
                    outLineNumber = CalculationUtil.calculateOutLineNumber(DAOUtil.objectToInteger(mppTask.getOutlineLevel()), wbsLevels);
                }
                de.belreto.pow.project.model.Task task = MPPTaskToTask(mppTask, durationConversionUtil);
                // Overwrites the outline number that MPPTaskToTask copied from the file with the
                // one computed from the outline levels.
                task.setOutLineNumber(outLineNumber);
                // Only tasks the resource is actually assigned to are flagged; ancestors added for
                // the hierarchy are not.
                if (resourceTasks.containsKey(mppTask.getID())) {
                    task.setResourceTask(true);
                } else {
                    task.setResourceTask(false);
                }
                // Keyed by outline number, so two tasks that end up with the same number leave
                // only the last one.
                taskList.put(task.getOutLineNumber(), task);
            }

            // no project summary task found, so build one
            if (flagTaskId) {
                de.belreto.pow.project.model.Task tsk = new de.belreto.pow.project.model.Task();
                String taskName = getMPPProjectFileName(p_connectionInfo);
                tsk.setOutLineLevel(0);
                tsk.setOutLineNumber("0");
                // Start is the earliest task start and finish is the latest task finish across all
                // tasks in the file, both in milliseconds.
                HashMap hm = getProjectStartFinishDate(file);
                long start = ((Long) hm.get(new Long(0))).longValue();
                long finish = ((Long) hm.get(new Long(1))).longValue();
                // Whole days by integer division: start and finish 36 hours apart give a duration
                // of 1.
                long duration = (finish - start) / (1000 * 60 * 60 * 24);
                tsk.setField(Msp.TASK_EARLY_START, start);
                tsk.setField(Msp.TASK_LATE_START, start);
                tsk.setField(Msp.TASK_EARLY_FINISH, finish);
                tsk.setField(Msp.TASK_LATE_FINISH, finish);
                tsk.setField(Msp.TASK_SUMMARY, new UniversalBoolean(true));
                tsk.setField(Msp.TASK_START, new Date(start));
                tsk.setField(Msp.TASK_FINISH, new Date(finish));
                tsk.setField(Msp.TASK_NAME, taskName);
                tsk.setField(Msp.TASK_PERCENT_COMPLETE, 0L);
                tsk.setField(Msp.TASK_DURATION_VALUE, duration);
                // 7 is the code setDurationAndUnit uses for days, matching the day count above. 5,
                // set for the work unit below, is its code for hours.
                tsk.setField(Msp.TASK_DURATION_UNIT, 7L);
                tsk.setField(Msp.TASK_SUMMARY, new UniversalBoolean(true));
                tsk.setField(Msp.TASK_CRITICAL, new UniversalBoolean(false));
                tsk.setField(Msp.TASK_WORK_UNIT, 5L);

                taskList.put(tsk.getOutLineNumber(), tsk);

            }
            // Adds resources and assignments for every collected task. Summary ancestors may hold
            // assignments of other resources, and those are added too.
            addRessources(this.file, taskList.values());

        } catch (Exception se) {
            log.fatal(se.getMessage());
            se.printStackTrace();
            throw new Exception(se.getMessage());
        }
        return taskList.values();
    }

    /**
     * Returns the earliest start under key 0 and the latest finish under key 1, as Long
     * milliseconds. With no tasks the values stay Long.MAX_VALUE and Long.MIN_VALUE.
     */
    private HashMap getProjectStartFinishDate(ProjectFile file) {
        List ll = file.getAllTasks();
        Iterator it = ll.iterator();
        long minStart = Long.MAX_VALUE;
        long maxEnd = Long.MIN_VALUE;

        while (it.hasNext()) {
            Task ttsk = (Task) it.next();
            long sd = DAOUtil.objectToDate(ttsk.getStart()).getTime();
            long ed = DAOUtil.objectToDate(ttsk.getFinish()).getTime();
            if (sd < minStart) {
                minStart = sd;
            }
            if (ed > maxEnd) {
                maxEnd = ed;
            }

        }
        HashMap hm = new HashMap();
        hm.put(new Long(0), new Long(minStart));
        hm.put(new Long(1), new Long(maxEnd));
        return hm;
    }

    /**
     * Get an collection of Tasks for a specific projectId.
     *
     * @param p_simpleProject  the SimpleProject
     * @param p_connectionInfo the connectionInfo
     * @return collection of tasks
     */
    @Override
    public Collection getTasks(SimpleProject p_simpleProject, ConnectionInfo p_connectionInfo) throws Exception {
        log.debug("++TaskStart");
        // Returns every task except row ID 0, the project summary, in file order, each flagged as
        // not a resource task.
        Collection taskList = new ArrayList();
        try {
            if (file == null) {
                file = new MPPReader().read(getFileName(p_connectionInfo));
            }

            DurationConversionUtil durationConversionUtil = getDurationConversionUtil(this.file.getProjectHeader());
            System.out.println(durationConversionUtil);

            List mppTaskList = file.getAllTasks();
            log.debug("++Tasks=" + mppTaskList.size());

            ArrayList wbsLevels = new ArrayList();
            Iterator it = mppTaskList.iterator();
            while (it.hasNext()) {
                Task mppTask = (Task) it.next();
                if (mppTask.getID() != 0) {
                    de.belreto.pow.project.model.Task task = MPPTaskToTask(mppTask, durationConversionUtil);

                    if (task.getTaskId() == 0) {
                        task.setOutLineNumber("0");
                    } else {
                        // An outline level of 0 is raised to 1 before numbering, so each task
                        // below the summary gets at least one level in its outline number.
                        if (task.getOutLineLevel() == 0) {
                            task.setOutLineLevel(1);
                        }
                        // wbsLevels is shared across the loop, so the computed numbers depend on
                        // the tasks keeping their file order.
                        task.setOutLineNumber(CalculationUtil.calculateOutLineNumber(task.getOutLineLevel(), wbsLevels));
                    }

                    task.setResourceTask(false);
                    taskList.add(task);
                }
            }
            addRessources(this.file, taskList);
        } catch (Exception se) {
            log.fatal(se.getMessage(), se);
            se.printStackTrace();
            throw new Exception(se.getMessage());
        }
        return taskList;
    }

    /**
     * The summary unit comes from the header's default duration units as a non-estimated code.
     * Minutes per day and per week are truncated to whole numbers; for example, 480.0 becomes 480.
     * A month is fixed at 30 days.
     */
    private DurationConversionUtil getDurationConversionUtil(ProjectHeader header) {
        long summaryDurationUnit = timeUnit2mppUnit(header.getDefaultDurationUnits(), false);
        long minPerDay = new Double(header.getMinutesPerDay().doubleValue()).longValue();
        long minPerWeek = new Double(header.getMinutesPerWeek().doubleValue()).longValue();
        long daysPerMonth = 30;
        DurationConversionUtil durationConversionUtil = new DurationConversionUtil(summaryDurationUnit, minPerDay, minPerWeek, daysPerMonth);
        return durationConversionUtil;
    }

    /**
     * Copies each field in Msp.getSupportedFields by its data type, then sets the IDs, outline
     * values and completion fields. Callers overwrite the outline number afterwards.
     */
    private de.belreto.pow.project.model.Task MPPTaskToTask(Task mppTask, DurationConversionUtil durationConversionUtil) throws Exception {
        de.belreto.pow.project.model.Task task = new de.belreto.pow.project.model.Task();

        // Keeps the MPXJ task on the model task, so later code can still reach values not copied
        // into fields.
        task.setOriginalTask(mppTask);

        HashSet<FieldType> felder = Msp.getSupportedFields();
        for (FieldType fieldType : felder) {
            int fieldId;
            // Each field is stored under its MSP field ID, taken from TaskFieldExt.
            fieldId = TaskFieldExt.getMspIdByTaskField(fieldType);

            // String fields other than INDICATORS accept String values or a TaskMode. A TaskMode
            // is stored as localized text for auto or manual scheduling; any other value type is
            // not stored.
            if (fieldType.getDataType().equals(DataType.STRING) && fieldType != TaskField.INDICATORS) {
                Object value = mppTask.getCurrentValue(fieldType);
                if (value instanceof String) {
                    task.setField(Integer.valueOf(fieldId), (String) value);
                } else if (value instanceof TaskMode) {
                    TaskMode taskMode = (TaskMode) value;
                    if (taskMode.equals(TaskMode.AUTO_SCHEDULED)) {
                        task.setField(Integer.valueOf(fieldId), Application.getText("FieldValues_TaskModeAuto"));
                    } else {
                        task.setField(Integer.valueOf(fieldId), Application.getText("FieldValues_TaskModeManual"));
                    }
                }
            } else if (fieldType.getDataType().equals(DataType.BOOLEAN)) {
                // Boolean fields are cast and wrapped in a UniversalBoolean.
                task.setField(Integer.valueOf(fieldId), new UniversalBoolean((Boolean) mppTask.getCurrentValue(fieldType)));
            } else if (fieldType.getDataType().equals(DataType.DATE)) {
                Object date = mppTask.getCurrentValue(fieldType);
                // A date field whose value is a String is read again from SCHEDULED_START or
                // SCHEDULED_FINISH for START and FINISH. Other fields that still hold a String are
                // not stored.
                if (date instanceof String) {
                    if (fieldType.equals(TaskField.START))
                        date = mppTask.getCurrentValue(TaskField.SCHEDULED_START);
                    if (fieldType.equals(TaskField.FINISH))
                        date = mppTask.getCurrentValue(TaskField.SCHEDULED_FINISH);
                    if (!(date instanceof String))
                        task.setField(Integer.valueOf(fieldId), Tests.getDateWithNull((Date) date));
                } else {
                    task.setField(Integer.valueOf(fieldId), Tests.getDateWithNull((Date) date));
                }
            } else if (fieldType.getDataType().equals(DataType.NUMERIC)) {
                // Numeric and percentage fields are stored as the Number they hold.
                task.setField(Integer.valueOf(fieldId), (Number) mppTask.getCurrentValue(fieldType));
            } else if (fieldType.getDataType().equals(DataType.PERCENTAGE)) {
                task.setField(Integer.valueOf(fieldId), (Number) mppTask.getCurrentValue(fieldType));
            } else if (fieldType.getDataType().equals(DataType.DURATION) && !((TaskField) fieldType).name().contains("WORK")) {
                try {
                    task.setField(Integer.valueOf(fieldId), getDauer((Duration) mppTask.getCurrentValue(fieldType), mppTask.getEstimated()));
                } catch (Exception e) {
                    System.out.println("-----u-----" + mppTask.getCurrentValue(fieldType) + " " + mppTask.getCurrentValue(fieldType).getClass().getName());
                }
            } else if (fieldType.getDataType().equals(DataType.DURATION)) {
                task.setField(Integer.valueOf(fieldId), getDauer((Duration) mppTask.getCurrentValue(fieldType), false));
            } else if (fieldType == TaskField.INDICATORS) {
                // INDICATORS is handled here instead of in the string branch, storing an EnumSet
                // built from the constraint, completion, notes and hyperlink.
                task.setField(Integer.valueOf(fieldId), getIndicators(mppTask));
            } else if (fieldType.getDataType().equals(DataType.RELATION_LIST)) {
                // Builds "otherID type lag" items separated by ';'. For example, a finish-start
                // link to row 5 with no lag gives "5"; a start-start link with a positive lag
                // gives "5", the start-start text, "+" and the Dauer.
                LinkedList<Relation> links = (LinkedList<Relation>) mppTask.getCurrentValue(fieldType);
                if (links != null) {
                    String linkString = "";
                    boolean started = false;
                    for (Relation relation : links) {
                        if (started)
                            linkString += ";";
                        started = true;
                        String type = getLinkType(relation.getType());
                        int idOfOtherTaskOfLink;
                        // The other task is the target when this task is the source, and the
                        // source otherwise, so both predecessor and successor lists show the
                        // linked task's row ID.
                        if (relation.getSourceTask().getID() == mppTask.getID()) {
                            idOfOtherTaskOfLink = relation.getTargetTask().getID();
                        } else {
                            idOfOtherTaskOfLink = relation.getSourceTask().getID();
                        }
                        linkString += idOfOtherTaskOfLink + type;

                        // Zero lag adds nothing. Only a positive lag gets an explicit "+"; a
                        // negative one is appended as its Dauer alone.
                        if (relation.getLag().getDuration() != 0) {
                            if (relation.getLag().getDuration() > 0)
                                linkString += "+";
                            linkString += getDauer(relation.getLag(), false);
                        }
                    }
                    task.setField(Integer.valueOf(fieldId), linkString);
                }
            } else {
                System.out.println("!-" + fieldType.getName());
            }
        }
        // Every task gets project ID 0, since one .mpp file holds one project.
        task.setProjectId(0);
        task.setTaskId(DAOUtil.objectToInteger(mppTask.getID()));
        task.setTaskUniqueId(DAOUtil.objectToInteger(mppTask.getUniqueID()));
        task.setOutLineLevel(DAOUtil.objectToInteger(mppTask.getOutlineLevel()));
        task.setOutLineNumber(DAOUtil.objectToString(mppTask.getOutlineNumber()));
        // 'completed up to' is filled with the percentage complete
        task.setField(Msp.TASK_PERCENT_COMPLETE, mppTask.getPercentageComplete());
        // Reads the percentage back as a double, so the completed-up-to field holds the same value
        // in the form getDoubleField returns.
        task.setField(Msp.TASK_COMPLETED_UP_TO, task.getDoubleField(Msp.TASK_PERCENT_COMPLETE));
        task.setField(Msp.TASK_RESERVED_IS_NULL, Boolean.valueOf(false));
        return task;
    }

    /**
     * The indicators that the task shows: its constraint (fixed or flexible), done, notes and
     * hyperlink.
     */
    private static EnumSet<Indicator.Indicators> getIndicators(Task mppTask) {
        EnumSet<Indicator.Indicators> indicators = EnumSet.noneOf(Indicator.Indicators.class);
        ConstraintType constraint = mppTask.getConstraintType();
        // Must-start-on, must-finish-on and the two "no later than" constraints count as fixed.
        // The two "no earlier than" constraints count as flexible. Any other constraint adds
        // neither indicator.
        if (constraint == ConstraintType.MUST_START_ON || constraint == ConstraintType.MUST_FINISH_ON
                || constraint == ConstraintType.START_NO_LATER_THAN || constraint == ConstraintType.FINISH_NO_LATER_THAN) {
            indicators.add(Indicator.Indicators.FIX_LIMITATION);
        } else if (constraint == ConstraintType.START_NO_EARLIER_THAN || constraint == ConstraintType.FINISH_NO_EARLIER_THAN) {
            indicators.add(Indicator.Indicators.FLEXIBLE_LIMITATION);
        }
        // Done needs a non-null percentage of at least 100.
        if (mppTask.getPercentageComplete() != null && mppTask.getPercentageComplete().doubleValue() >= 100) {
            indicators.add(Indicator.Indicators.Done);
        }
        if (mppTask.getNotes() != null && mppTask.getNotes().length() > 0) {
            indicators.add(Indicator.Indicators.Notes);
        }
        if (mppTask.getHyperlink() != null && mppTask.getHyperlink().length() > 0) {
            indicators.add(Indicator.Indicators.Hyperlink);
        }
        return indicators;
    }

    /**
     * The graphical indicators that the file defines, by task field.
     */
    private static Map<FieldType, GraphicalIndicator> getGraphicalIndicators(ProjectFile file) {
        Map<FieldType, GraphicalIndicator> indicators = new HashMap<FieldType, GraphicalIndicator>();
        // Checks every TaskField value and keeps only the fields for which the file defines an
        // indicator.
        for (TaskField field : TaskField.values()) {
            GraphicalIndicator indicator = file.getGraphicalIndicator(field);
            if (indicator != null) {
                indicators.put(field, indicator);
            }
        }
        return indicators;
    }

    private String getLinkType(RelationType type) {
        // Finish-start, and any other type, gives an empty suffix, so a plain link shows only the
        // row ID. The other types give localized abbreviations.
        switch (type) {
            case FINISH_FINISH:
                return Application.getText("MSP_Constraint_EE");
            case FINISH_START:
                return "";
            case START_FINISH:
                return Application.getText("MSP_Constraint_AE");
            case START_START:
                return Application.getText("MSP_Constraint_AA");
            default:
                return "";
        }
    }

    @Override
    public Project getProject(SimpleProject p_simpleProject, ConnectionInfo p_connectionInfo) throws Exception {
        Project project = new Project();
        try {
            if (file == null) {
                file = new MPPReader().read(getFileName(p_connectionInfo));
            }
            // Views are keyed by name, so views sharing a name keep only the last one.
            project.setViews(getViews(file));
            project.setGraphicalIndicators(getGraphicalIndicators(file));
            // set the main view of this project
            if (project.getViews().size() > 0) {
                // The main view is the first value of the HashMap of views. HashMap order is not
                // the file order, so which view becomes main does not follow the file's view
                // order.
                project.setMainView(project.getViews().values().iterator().next());
            } else {
                project.setMainView(null);
            }
            // With a project summary task (row ID 0), its start and finish give the project dates;
            // otherwise they span the earliest task start to the latest task finish. The name
            // comes from getMPPProjectFileName in both cases.
            Task task = file.getTaskByID(0);
            long startDate = 0;
            long endDate = 0;
            String projectName = "";
            if (task != null) {
                startDate = DAOUtil.objectToDate(task.getStart()).getTime();
                endDate = DAOUtil.objectToDate(task.getFinish()).getTime();
                projectName = getMPPProjectFileName(p_connectionInfo);
            } else {
                HashMap hm = getProjectStartFinishDate(file);
                startDate = ((Long) hm.get(new Long(0))).longValue();
                endDate = ((Long) hm.get(new Long(1))).longValue();
                projectName = getMPPProjectFileName(p_connectionInfo);
            }

            project.setId(0);
            project.setName(projectName);
            // The project manager is read from the file's document summary properties, and the
            // path is resolved again through getFileName.
            project.setProjectManager(POIFS_PropertyManager.getDocumentSystemInformation(getFileName(p_connectionInfo)).getManager());
            project.setStartDate(startDate);
            project.setFinishDate(endDate);
            project.setVersion(getVersionInstance(file.getMppFileType()));

            log.debug("getProject project = " + project);

        } catch (Exception se) {
            log.fatal(se.getMessage(), se);
            se.printStackTrace();
            throw new Exception(se.getMessage());
        }
        return project;
    }

    /**
     * Get an Object Collection of SimpleProject.
     *
     * @param p_connectionInfo the connectionInfo
     * @return Collection of SimpleProject
     */
    @Override
    public Collection<SimpleProject> getProjectList(ConnectionInfo p_connectionInfo) throws Exception {
        // Parses the file into a local variable without touching the cached field and returns
        // exactly one project, since one file holds one project.
        Collection<SimpleProject> projectList = new ArrayList<SimpleProject>();

        try {
            ProjectFile file = new MPPReader().read(getFileName(p_connectionInfo));

            SimpleProject project = new SimpleProject();
            String projectName = getMPPProjectFileName(p_connectionInfo);

            project.setName(projectName);
            Version v = getVersionInstance(file.getMppFileType());

            project.setVersion(v);
            log.debug("project found = " + project);
            projectList.add(project);
        } catch (Exception se) {
            log.fatal(se.getMessage(), se);
            throw new Exception(se.getMessage());
        }
        return projectList;
    }

    /**
     * Get an Object Collection of SimpleResources.
     *
     * @param p_connectionInfo the connectionInfo
     * @return Collection of SimpleResources
     */
    @Override
    public Collection getResourceList(ConnectionInfo p_connectionInfo) throws Exception {
        Collection resourceList = new ArrayList();
        try {
            // Also parses a fresh local copy. Each resource is keyed by its unique ID and points
            // to a SimpleProject built from the file's title and version.
            ProjectFile file = new MPPReader().read(getFileName(p_connectionInfo));
            String projectName = getMPPProjectFileName(p_connectionInfo);
            SimpleProject sp = new SimpleProject();
            sp.setName(projectName);
            sp.setVersion(getVersionInstance(file.getMppFileType()));
            List list = file.getAllResources();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Resource res = (Resource) it.next();
                long resourceId = res.getUniqueID();
                String resourceName = DAOUtil.objectToString(res.getName());
                SimpleResource resource = new SimpleResource(resourceId, resourceName, sp);
                log.debug("getResourceList resource : " + resource);
                // Resources whose name converts to an empty string are skipped.
                if (!resource.getName().equals("")) {
                    resourceList.add(resource);
                }
            }
        } catch (Exception se) {
            log.fatal(se.getMessage(), se);
            throw new Exception(se.getMessage());
        }
        return resourceList;
    }

    /**
     * Static, so it cannot use the cache and parses the file each time. Failures come back as a
     * RuntimeException carrying the message, not a checked exception.
     */
    public static Version getVersion(ConnectionInfo p_connectionInfo) {
        Version myVersion = null;
        try {
            ProjectFile file = new MPPReader().read(getFileName(p_connectionInfo));
            myVersion = getVersionInstance(file.getMppFileType());
        } catch (Exception se) {
            log.fatal(se.getMessage(), se);
            throw new RuntimeException(se.getMessage());
        }
        return myVersion;
    }

    private static Version getVersionInstance(int fileType) {
        Version myVersion;
        // MPXJ file type 8 maps to "98", 9 to "2000/2002/2003", 12 to "2007" and 14 to "2010". Any
        // other value falls back to the "2000/2002/2003" entry.
        switch (fileType) {
            case 8:
                myVersion = new Version(98, "98", 0);
                break;

            case 9:
                myVersion = new Version(2002, "2000/2002/2003", 0);
                break;
            case 12:
                myVersion = new Version(2007, "2007", 0);
                break;
            case 14:
                myVersion = new Version(2010, "2010", 0);
                break;

            default:
                myVersion = new Version(2002, "2000/2002/2003", 0);
                break;
        }
        // Every version is tagged as a Project type through ProjectAdapter.Types.Project before it
        // is returned.
        return myVersion.setProjectType(ProjectAdapter.Types.Project);
    }


    private String getMPPProjectFileName(ConnectionInfo p_connectionInfo) {
        try {
            // Prefers the title stored in the file's summary information. Only an IOException
            // leads to the fallback below.
            String title = POIFS_PropertyManager.getSystemInformation(getFileName(p_connectionInfo)).getTitle();
            return title;
        } catch (IOException io) {
            log.fatal(io.getMessage());
            // Falls back to the file name without its last extension; for example, "plan.v2.mpp"
            // gives "plan.v2", and a name with no dot is kept whole.
            File file = new File(getFileName(p_connectionInfo));
            String st = file.getName();
            int indexOfDot = st.lastIndexOf('.');
            if (indexOfDot >= 0) {
                st = st.substring(0, indexOfDot);
            }
            return st;
        }
    }

    private Collection tokenizeOutLineNumber(String p_outLineNumber) {
        Collection tokens = new ArrayList();
        StringTokenizer st = new StringTokenizer(p_outLineNumber, ".");
        int tokenCount = st.countTokens();
        String tokenCumulator = "";
        for (int i = 0; i < tokenCount - 1; i++) {
            if (i > 0) {
                tokenCumulator += ".";
            }
            tokenCumulator += st.nextToken();
            tokens.add(tokenCumulator);
        }
        return tokens;
    }

    /**
     * Converts a Duration into value (key 1) and unit (key 2). Supports Duration and Work.
     */
    public HashMap setDurationAndUnit(Duration duration2, boolean isEstimated) {
        // A null duration gives value 0.0 with unit 7. Percentage and unknown units keep their
        // unit code but force the value to 0.0. The mapping must stay the same as in getDauer.
        HashMap durationAndUnit = new HashMap();

        double duration = 0.0;
        long durationUnit = 7;
        if (duration2 != null) {
            duration = duration2.getDuration();

            if (duration2.getUnits().equals(TimeUnit.MINUTES)) {
                durationUnit = 3;
            } else if (duration2.getUnits().equals(TimeUnit.HOURS)) {
                durationUnit = 5;
            } else if (duration2.getUnits().equals(TimeUnit.DAYS)) {
                durationUnit = 7;
            } else if (duration2.getUnits().equals(TimeUnit.WEEKS)) {
                durationUnit = 9;
            } else if (duration2.getUnits().equals(TimeUnit.MONTHS)) {
                durationUnit = 11;
            } else if (duration2.getUnits().equals(TimeUnit.ELAPSED_MINUTES)) {
                durationUnit = 4;
            } else if (duration2.getUnits().equals(TimeUnit.ELAPSED_HOURS)) {
                durationUnit = 6;
            } else if (duration2.getUnits().equals(TimeUnit.ELAPSED_DAYS)) {
                durationUnit = 8;
            } else if (duration2.getUnits().equals(TimeUnit.ELAPSED_WEEKS)) {
                durationUnit = 10;
            } else if (duration2.getUnits().equals(TimeUnit.ELAPSED_MONTHS)) {
                durationUnit = 12;
            } else if (duration2.getUnits().equals(TimeUnit.ELAPSED_PERCENT)) {
                duration = 0.0;
            } else if (duration2.getUnits().equals(TimeUnit.PERCENT)) {
                duration = 0.0;
            } else {
                duration = 0.0;
            }
            // For estimated durations the plain code is replaced through
            // DurationConversionUtil.getEstimatedUnit; for example, 9 for weeks becomes the
            // estimated weeks code.
            if (isEstimated) {
                durationUnit = DurationConversionUtil.getEstimatedUnit(durationUnit);
            }
        }
        durationAndUnit.put(new Long(1), new Double(duration));
        durationAndUnit.put(new Long(2), new Long(durationUnit));
        return durationAndUnit;
    }

    /**
     * Converts a Duration into a Dauer. Supports Duration and Work.
     */
    public Dauer getDauer(Duration duration2, boolean isEstimated) {

        // Uses the same unit mapping as setDurationAndUnit but returns a Dauer instead of a
        // two-entry map. A null duration gives Dauer(0.0, 7).
        double duration = 0.0;
        long durationUnit = 7;
        if (duration2 != null) {
            duration = duration2.getDuration();

            if (duration2.getUnits().equals(TimeUnit.MINUTES)) {
                durationUnit = 3;
            } else if (duration2.getUnits().equals(TimeUnit.HOURS)) {
                durationUnit = 5;
            } else if (duration2.getUnits().equals(TimeUnit.DAYS)) {
                durationUnit = 7;
            } else if (duration2.getUnits().equals(TimeUnit.WEEKS)) {
                durationUnit = 9;
            } else if (duration2.getUnits().equals(TimeUnit.MONTHS)) {
                durationUnit = 11;
            } else if (duration2.getUnits().equals(TimeUnit.ELAPSED_MINUTES)) {
                durationUnit = 4;
            } else if (duration2.getUnits().equals(TimeUnit.ELAPSED_HOURS)) {
                durationUnit = 6;
            } else if (duration2.getUnits().equals(TimeUnit.ELAPSED_DAYS)) {
                durationUnit = 8;
            } else if (duration2.getUnits().equals(TimeUnit.ELAPSED_WEEKS)) {
                durationUnit = 10;
            } else if (duration2.getUnits().equals(TimeUnit.ELAPSED_MONTHS)) {
                durationUnit = 12;
            } else if (duration2.getUnits().equals(TimeUnit.ELAPSED_PERCENT)) {
                duration = 0.0;
            } else if (duration2.getUnits().equals(TimeUnit.PERCENT)) {
                duration = 0.0;
            } else {
                duration = 0.0;
            }
            if (isEstimated) {
                durationUnit = DurationConversionUtil.getEstimatedUnit(durationUnit);
            }
        }
        return new Dauer(duration, durationUnit);
    }

    /**
     * Turns a header TimeUnit into a unit code. Estimated codes run 36, 38, 40, 42 and 44 for
     * minutes to months, with elapsed units sharing the non-elapsed code and percent or unknown
     * units mapping to 40. Non-estimated codes match getDauer, with percent or unknown units
     * mapping to 7.
     */
    private long timeUnit2mppUnit(TimeUnit unit, boolean isEstimated) {
        long durationUnit = 7;
        if (isEstimated) {
            if (unit.equals(TimeUnit.MINUTES)) {
                durationUnit = 36;
            } else if (unit.equals(TimeUnit.HOURS)) {
                durationUnit = 38;
            } else if (unit.equals(TimeUnit.DAYS)) {
                durationUnit = 40;
            } else if (unit.equals(TimeUnit.WEEKS)) {
                durationUnit = 42;
            } else if (unit.equals(TimeUnit.MONTHS)) {
                durationUnit = 44;
            } else if (unit.equals(TimeUnit.PERCENT)) {
                durationUnit = 40;
            } else if (unit.equals(TimeUnit.ELAPSED_MINUTES)) {
                durationUnit = 36;
            } else if (unit.equals(TimeUnit.ELAPSED_HOURS)) {
                durationUnit = 38;
            } else if (unit.equals(TimeUnit.ELAPSED_DAYS)) {
                durationUnit = 40;
            } else if (unit.equals(TimeUnit.ELAPSED_WEEKS)) {
                durationUnit = 42;
            } else if (unit.equals(TimeUnit.ELAPSED_MONTHS)) {
                durationUnit = 44;
            } else if (unit.equals(TimeUnit.ELAPSED_PERCENT)) {
                durationUnit = 40;
            } else {
                durationUnit = 40;
            }
        } else {
            if (unit.equals(TimeUnit.MINUTES)) {
                durationUnit = 3;
            } else if (unit.equals(TimeUnit.HOURS)) {
                durationUnit = 5;
            } else if (unit.equals(TimeUnit.DAYS)) {
                durationUnit = 7;
            } else if (unit.equals(TimeUnit.WEEKS)) {
                durationUnit = 9;
            } else if (unit.equals(TimeUnit.MONTHS)) {
                durationUnit = 11;
            } else if (unit.equals(TimeUnit.PERCENT)) {
                durationUnit = 7;
            } else if (unit.equals(TimeUnit.ELAPSED_MINUTES)) {
                durationUnit = 4;
            } else if (unit.equals(TimeUnit.ELAPSED_HOURS)) {
                durationUnit = 6;
            } else if (unit.equals(TimeUnit.ELAPSED_DAYS)) {
                durationUnit = 8;
            } else if (unit.equals(TimeUnit.ELAPSED_WEEKS)) {
                durationUnit = 10;
            } else if (unit.equals(TimeUnit.ELAPSED_MONTHS)) {
                durationUnit = 12;
            } else if (unit.equals(TimeUnit.ELAPSED_PERCENT)) {
                durationUnit = 7;
            } else {
                durationUnit = 7;
            }
        }
        return durationUnit;
    }

    private String makeSummaryOutline(String outline) {
        int len = outline.length();
        if (outline.charAt(len - 1) == '0') {
            return outline.substring(0, len - 2);
        } else {
            return outline;
        }
    }


    public static void main(String[] args) throws Exception {

        test_showBarFormats("P:\\Projekte\\APV 6.0\\Testdateien\\2003SP3\\Grundfunktion.mpp");

    }

    private static void test_showBarFormats(String filename) throws MPXJException {
        ProjectFile file;
        file = new MPPReader().read(filename);
        Iterator it = file.getViews().iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            if (view instanceof Mpp12View) {
                GanttChartView ganttChartView = (GanttChartView) view;
                System.out.println("View " + ganttChartView.getName());
                for (GanttBarStyle ganttBarStyle : ganttChartView.getBarStyles()) {
                    System.out.println("BarStype " + ganttBarStyle.getName());
                }
            }
        }
    }

    // converts a time in the default time zone back to GMT
    private long convertGMTTOCET(long myDate) {
        TimeZone myTimeZone = TimeZone.getDefault();
        long l = 0;
        if (myTimeZone.inDaylightTime(new Date(myDate))) {
            l = myDate - myTimeZone.getRawOffset() - myTimeZone.getDSTSavings();
        } else {
            l = myDate - myTimeZone.getRawOffset();
        }
        return l;
    }

    /**
     * Nothing to open: the getters read the file from the connection's temp file name on demand.
     */
    @Override
    public void openConnection(ConnectionInfo myConnectionInfo) {
        // nothing to open here
    }

    @Override
    public void closeConnection() {
        // nothing to close here
    }

    private HashMap<String, ApvView> getViews(ProjectFile file) {
        // Each MPXJ view is wrapped in an Mpp12View and keyed by that wrapper's name; a later view
        // with the same name replaces the earlier one.
        HashMap<String, ApvView> views = new HashMap<String, ApvView>();
        Iterator viewsIter = file.getViews().iterator();
        while (viewsIter.hasNext()) {
            View view = (View) viewsIter.next();
            Mpp12View mpp12View = new Mpp12View(view);
            views.put(mpp12View.getName(), mpp12View);
        }
        return views;
    }

	@Override
	public SimpleProject getProjectGlobal(SimpleProject mySimpleProject, ConnectionInfo connection) {
		return null;
	}
}
