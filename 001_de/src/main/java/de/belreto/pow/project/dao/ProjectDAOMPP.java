/*
 * Reads a Microsoft Project MPP file through the com.tapsterrock mpx/mpp library and turns it into
 * the application's model: calendars, tasks with outline numbers and custom fields, predecessor
 * links, resources and assignments, table views and the file version. The task, calendar,
 * dependency and project readers share one parsed file in the file field, loaded on first use from
 * the connection's temp file. The project-list, resource-list and version readers each open their
 * own restricted MppFileExt instead. Library durations pass through setDurationAndUnit, which
 * gives a value under key 1 and a unit code under key 2. MPPTaskToTask builds each model task, and
 * addRessources later enriches it.
 */
package de.belreto.pow.project.dao;

import com.tapsterrock.mpp.Column;
import com.tapsterrock.mpp.MppFileExt;
import com.tapsterrock.mpp.Table;
import com.tapsterrock.mpx.MPXCalendar;
import com.tapsterrock.mpx.MPXCalendarException;
import com.tapsterrock.mpx.MPXCalendarHours;
import com.tapsterrock.mpx.MPXDuration;
import com.tapsterrock.mpx.MPXException;
import com.tapsterrock.mpx.ProjectHeader;
import com.tapsterrock.mpx.Relation;
import com.tapsterrock.mpx.RelationList;
import com.tapsterrock.mpx.Resource;
import com.tapsterrock.mpx.ResourceAssignment;
import com.tapsterrock.mpx.Task;
import com.tapsterrock.mpx.TimeUnit;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.connection.ConnectionInfoMPP;
import de.belreto.pow.configuration.model.Alignment;
import de.belreto.pow.configuration.model.Field;
import de.belreto.pow.configuration.model.Format;
import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.pow.configuration.model.WepColumn;
import de.belreto.pow.configuration.model.WepView;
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
import de.belreto.pow.project.util.ReadTitle;
import de.belreto.pow.util.CalculationUtil;
import de.belreto.pow.util.ConnectionUtil;
import de.belreto.pow.util.DAOUtil;
import de.belreto.pow.util.DurationConversionUtil;
import de.belreto.util.Tests;
import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.View;
import de.belreto.util.msproj.mpp.MppView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.apache.log4j.Category;

/**
 * MPP-file implementation of the project DAO; because the parsed file is cached per instance, one
 * instance serves one connection's file for its whole life.
 */
public class ProjectDAOMPP extends ProjectDAOAbstract {

    /**
     * Shared logger; the catch blocks below log failures at fatal level before rethrowing.
     */
    static Category log = Category.getInstance(ProjectDAOMPP.class.getName());

    /**
     * Parsed MPP file, created by the first read method that finds it null and reused by every
     * later call on this instance; since only null is checked, a later call with a different
     * connection still reads the file loaded first.
     */
    MppFileExt file;

    /**
     * Casts the connection to ConnectionInfoMPP, so any other ConnectionInfo type fails here with
     * a ClassCastException; the temp file name is turned into an absolute path before the library
     * opens it.
     */
    private static String getFileName(ConnectionInfo p_connection) {
        ConnectionInfoMPP con = (ConnectionInfoMPP) p_connection;
        log.debug("getFileName " + con.getTempFileName());
        return ConnectionUtil.normalizeToAbsoluteFileName(con.getTempFileName());
    }

    /**
     * Converts the named base calendar into CalendarData entries: first exactly seven weekday
     * entries, then one entry per calendar exception. p_calendarName must name a base calendar of
     * the file, because the looked-up calendar is used without a null check.
     */
    protected Collection getCalendarData(
        String p_calendarName,
        ConnectionInfo p_connectionInfo)
        throws Exception {
        Collection calendarDataList = new ArrayList();
        /*
         * getFileName(p_connectionInfo) returns MPP file name
         */
        String filename = getFileName(p_connectionInfo);
        // Lazy load of the shared file; if another method already loaded it, this call reuses that
        // file and only computes the name.
        if (file == null)
            file = new MppFileExt(filename);
        MPXCalendar bc = file.getBaseCalendar(p_calendarName);
        //	surround below code with try catch ?
        for (int i = 1; i <= 7; i++) {
            CalendarData cd = new CalendarData();
            // Only working days carry hours; a working day yields one entry with flag 1 and three
            // time periods.
            if (bc.isWorkingDay(i)) {
                MPXCalendarHours bh = bc.getCalendarHours(i);
                cd = new CalendarData();
                // For working days the stored day comes from the hours record's own day value, not
                // from the loop index i.
                cd.setDayOfWeekOrException(bh.getDayValue());
                cd.setHoliDayOrWorkingDay(1);
                Collection list = new ArrayList();
                // All three shifts are added in order, each converted through
                // DAOUtil.objectToDate, so every working-day entry always holds exactly three
                // periods.
                CalendarTimePeriod ctp = new CalendarTimePeriod();
                ctp.setFromTime(DAOUtil.objectToDate(bh.getFromTime1()).getTime());
                ctp.setToTime(DAOUtil.objectToDate(bh.getToTime1()).getTime());
                list.add(ctp);

                ctp = new CalendarTimePeriod();
                ctp.setFromTime(DAOUtil.objectToDate(bh.getFromTime2()).getTime());
                ctp.setToTime(DAOUtil.objectToDate(bh.getToTime2()).getTime());
                list.add(ctp);

                ctp = new CalendarTimePeriod();
                ctp.setFromTime(DAOUtil.objectToDate(bh.getFromTime3()).getTime());
                ctp.setToTime(DAOUtil.objectToDate(bh.getToTime3()).getTime());
                list.add(ctp);
                // The period list is attached only after all three shifts are built, so a consumer
                // sees either no list or a full one.
                cd.setCalendarPeriod(list);
                calendarDataList.add(cd);
            } else {
                // A non-working day keeps the loop index as its day, gets flag 0 and has no period
                // list.
                cd = new CalendarData();
                cd.setDayOfWeekOrException(i);
                cd.setHoliDayOrWorkingDay(0);
                calendarDataList.add(cd);
            }
        }
        // Exceptions come after the seven weekday entries, so a consumer can tell them apart by
        // their day value of 0, set below.
        LinkedList listException = bc.getCalendarExceptions();
        Iterator iter = listException.iterator();
        while (iter.hasNext()) { //for each MPXCalendarException
            CalendarData cde = new CalendarData();
            MPXCalendarException bce = (MPXCalendarException) iter.next();
            // A working exception gets flag 1 and a non-working one flag 0, matching the weekday
            // entries above.
            if (bce.getWorkingValue()) {
                cde.setHoliDayOrWorkingDay(1);
            } else {
                cde.setHoliDayOrWorkingDay(0);
            }
            // Day value 0 marks this entry as a dated exception rather than a weekday; the from/to
            // dates then bound the range it covers.
            cde.setDayOfWeekOrException(0L);
            cde.setFromDate(DAOUtil.objectToDate(bce.getFromDate()).getTime());
            cde.setToDate(DAOUtil.objectToDate(bce.getToDate()).getTime());
            Collection list = new ArrayList();
            CalendarTimePeriod ctp = new CalendarTimePeriod();
            ctp.setFromTime(DAOUtil.objectToDate(bce.getFromTime1()).getTime());
            ctp.setToTime(DAOUtil.objectToDate(bce.getToTime1()).getTime());
            list.add(ctp);

            ctp = new CalendarTimePeriod();
            ctp.setFromTime(DAOUtil.objectToDate(bce.getFromTime2()).getTime());
            ctp.setToTime(DAOUtil.objectToDate(bce.getToTime2()).getTime());
            list.add(ctp);

            ctp = new CalendarTimePeriod();
            ctp.setFromTime(DAOUtil.objectToDate(bce.getFromTime3()).getTime());
            ctp.setToTime(DAOUtil.objectToDate(bce.getToTime3()).getTime());
            list.add(ctp);
            cde.setCalendarPeriod(list);
            calendarDataList.add(cde);
        }
        return calendarDataList;
    }

    /**
     * Builds seven weekday entries from the calendar of the resource whose unique ID matches
     * p_simpleResource; unlike getCalendarData, each day is flagged 1 and given three periods
     * whether or not it is a working day, and no exceptions are added.
     */
    protected Collection getResourceCalendarData(
        SimpleResource p_simpleResource,
        ConnectionInfo p_connectionInfo)
        throws Exception {
        Collection calendarDataList = new ArrayList();
        /*
         * getFileName(p_connectionInfo) returns MPP file name
         */
        String filename = getFileName(p_connectionInfo);
        if (file == null)
            file = new MppFileExt(filename);
        // The model keeps resource ids as long while the library looks them up by int, so the id
        // is narrowed here; ids above Integer.MAX_VALUE would wrap.
        Resource res = file.getResourceByUniqueID((int) p_simpleResource.getResourceId());
        MPXCalendar resc = res.getResourceCalendar();
        //	surround below code with try catch ?
        for (int i = 1; i <= 7; i++) {
            /*
             * Looping in all working days of a week
             */
            CalendarData cd = new CalendarData();
            MPXCalendarHours rch = resc.getCalendarHours(i);
            // The day value is taken from the hours record, so the entry order follows loop index
            // 1 to 7 but the stored day is the record's own.
            cd.setDayOfWeekOrException(rch.getDay().longValue());
            cd.setHoliDayOrWorkingDay(1);
            Collection list = new ArrayList();
            CalendarTimePeriod ctp = new CalendarTimePeriod();
            ctp.setFromTime(DAOUtil.objectToDate(rch.getFromTime1()).getTime());
            ctp.setToTime(DAOUtil.objectToDate(rch.getToTime1()).getTime());
            list.add(ctp);

            ctp = new CalendarTimePeriod();
            ctp.setFromTime(DAOUtil.objectToDate(rch.getFromTime2()).getTime());
            ctp.setToTime(DAOUtil.objectToDate(rch.getToTime2()).getTime());
            list.add(ctp);

            ctp = new CalendarTimePeriod();
            ctp.setFromTime(DAOUtil.objectToDate(rch.getFromTime3()).getTime());
            ctp.setToTime(DAOUtil.objectToDate(rch.getToTime3()).getTime());
            list.add(ctp);
            cd.setCalendarPeriod(list);
            calendarDataList.add(cd);
        }
        return calendarDataList;

    }

    /**
     * Delegates to getProjectCalendar with the resource's project, so the result holds every named
     * base calendar of the file.
     */
    @Override
    public Collection getBaseLineAndResourceCalendar(
        SimpleResource p_simpleResource,
        ConnectionInfo p_connectionInfo)
        throws Exception {
        /*
         * Sending all project calendars.
         * actual method code is in getProjectCalendar
         */
        Collection retValue = new ArrayList();
        retValue = getProjectCalendar(p_simpleResource.getProject(), p_connectionInfo);
        return retValue;
    }

    /**
     * Fills a Calendar only when p_baseLineOrResource is 0: the resource's base calendar name is
     * read and its data loaded via getCalendarData. For any other value, or when the resource has
     * no base calendar name, the returned Calendar has no data added and no name set.
     */
    public Calendar getBaseLineOrResourceCalendar(
        SimpleResource p_simpleResource,
        int p_baseLineOrResource,
        ConnectionInfo p_connectionInfo)
        throws Exception {

        String baseCalendar = "";
        Calendar calendar = new Calendar();
        try {
            String filename = getFileName(p_connectionInfo);
            if (file == null)
                file = new MppFileExt(filename);
            // Value 0 selects the resource's base calendar; this is the only branch that adds
            // data.
            if (p_baseLineOrResource == 0) {
                Resource res = file.getResourceByUniqueID((int) p_simpleResource.getResourceId());
                baseCalendar = res.getBaseCalendar();
                if (baseCalendar != null) {
                    calendar.getCalendarData().addAll(
                        getCalendarData(
                            baseCalendar,
                            p_connectionInfo));
                }
            }
            return calendar;
        } catch (Exception se) {
            log.fatal(se.getMessage());
            se.printStackTrace();
            throw new MPXException(se.getMessage());
        }

    }

    /**
     * Builds one Calendar per named base calendar in the file, in the library's list order; each
     * is filled by getCalendarData, which looks the calendar up again by the same name.
     */
    @Override
    public Collection getProjectCalendar(
        SimpleProject p_simpleProject,
        ConnectionInfo p_connectionInfo)
        throws Exception {

        Collection calendarList = new ArrayList();
        try {
            String filename = getFileName(p_connectionInfo);
            if (file == null)
                file = new MppFileExt(filename);
            LinkedList linkedlist = file.getBaseCalendars();
            Iterator it = linkedlist.iterator();
            while (it.hasNext()) {
                MPXCalendar bc = (MPXCalendar) it.next();
                Calendar calendar = new Calendar();
                // Nameless calendars are skipped because getCalendarData can only find a calendar
                // by its name.
                if (bc.getName() != null) {
                    calendar.setCalendarName(DAOUtil.objectToString(bc.getName()));
                    calendar.getCalendarData().addAll(
                        getCalendarData(
                            calendar.getCalendarName(),
                            p_connectionInfo));
                    calendarList.add(calendar);
                }
            }
            return calendarList;
        } catch (Exception se) {
            log.fatal(se.getMessage());
            se.printStackTrace();
            throw new MPXException(se.getMessage());
        }
    }

    /**
     * Creates one Link per predecessor relation of every task in the file. The successor is the
     * task holding the relation, the predecessor is resolved to its unique ID, link ids count up
     * from 0 in visiting order, and each lag is split into value and unit code. All links get
     * project 0 and are marked as not cross-project.
     */
    @Override
    public Collection getDependencies(
        SimpleProject p_simpleProject,
        ConnectionInfo p_connectionInfo)
        throws Exception {
        Collection dependencyList = new ArrayList();
        try {
            if (file == null)
                file = new MppFileExt(getFileName(p_connectionInfo));
            LinkedList list = file.getAllTasks();
            Iterator it = list.iterator();
            // Counter shared across all tasks, so link ids are unique within one call: three
            // relations in total get ids 0, 1 and 2.
            int count = 0;
            while (it.hasNext()) {
                Task mppTask = (Task) it.next();
                RelationList predList = mppTask.getPredecessors();
                // Tasks without a predecessor list contribute no links.
                if (predList != null) {
                    Iterator iter = predList.iterator();
                    while (iter.hasNext()) {
                        Relation pred = (Relation) iter.next();
                        Link link = new Link();
                        link.setProjectId(0);
                        link.setLinkId(count++);
                        link.setSuccessorId(mppTask.getUniqueIDValue());
                        // The relation names its predecessor by task ID, so the task is fetched by
                        // ID to store its unique ID, the same id MPPTaskToTask stores as task
                        // unique id.
                        Task t = file.getTaskByID(pred.getTaskIDValue());
                        link.setPredecessorId(t.getUniqueIDValue());
                        link.setLinkType(pred.getType());
                        // The lag is converted as non-estimated: a lag of 2 days gives 2.0 under
                        // key 1 and unit code 7 under key 2.
                        HashMap durationlag = setDurationAndUnit(pred.getLag(), false);
                        Double d = (Double) durationlag.get(new Long(1));
                        double lag = d;
                        Long l = (Long) durationlag.get(new Long(2));
                        long lagUnit = l;
                        link.setLinkLag(lag);
                        link.setLagUnit(lagUnit);
                        link.setCrossProjectLink(false);
                        dependencyList.add(link);
                    }
                }
            }
            return dependencyList;
        } catch (Exception se) {
            log.fatal(se.getMessage());
            se.printStackTrace();
            throw new MPXException(se.getMessage());
        }
    }

    /**
     * Indexes model tasks by unique id boxed as Long, matching the Long keys addRessources builds
     * for lookups; with duplicate ids the task visited last wins.
     */
    private HashMap getTaskListByUniqueId(Collection taskList) {
        HashMap taskListByUniqueId = new HashMap();
        Iterator taskIterator = taskList.iterator();
        while (taskIterator.hasNext()) {
            de.belreto.pow.project.model.Task myTask = (de.belreto.pow.project.model.Task) (de.belreto.pow.project.model.Task) taskIterator.next();
            taskListByUniqueId.put(new Long(myTask.getTaskUniqueId()), myTask);
        }
        return taskListByUniqueId;
    }

    /**
     * Indexes library resources by unique ID as Long, the same key form used for the assignment
     * lookup in addRessources.
     */
    private HashMap getResourceListByUniqueId(Collection resourceList) {
        HashMap resourceListByUniqueId = new HashMap();
        Iterator resourceIterator = resourceList.iterator();
        while (resourceIterator.hasNext()) {
            Resource myResource = (Resource) resourceIterator.next();
            resourceListByUniqueId.put(new Long(myResource.getUniqueIDValue()), myResource);
        }
        return resourceListByUniqueId;
    }

    /**
     * Walks every resource assignment of the file and attaches it to the matching model task from
     * taskList. Assignments whose task is not in taskList are skipped, which is how the
     * per-resource getTasks keeps only its subset. For each match it extends the task's
     * resource-names text and adds an Assignment with resource id, name and work.
     */
    private void addRessources(MppFileExt file, Collection taskList) {
        HashMap taskListByUniqueId = getTaskListByUniqueId(taskList);
        // All resources of the file are indexed, not just those in taskList, so every assignment
        // can find its resource.
        HashMap resourceListByUniqueId = getResourceListByUniqueId(file.getAllResources());
        LinkedList assignmentList = file.getAllResourceAssignments();
        System.out.println("Ressources " + assignmentList.size() + " " + assignmentList);
        Iterator assignmentIterator = assignmentList.iterator();
        while (assignmentIterator.hasNext()) {
            ResourceAssignment myAssignment = (ResourceAssignment) assignmentIterator.next();
            // The model task is found through the unique ID of the assignment's library task, the
            // same key getTaskListByUniqueId used.
            de.belreto.pow.project.model.Task myTask = (de.belreto.pow.project.model.Task) (de.belreto.pow.project.model.Task) taskListByUniqueId.get(new Long(myAssignment.getTask().getUniqueIDValue()));
            if (myTask != null) {
                Resource myResource = (Resource) resourceListByUniqueId.get(new Long(myAssignment.getResourceUniqueIDValue()));
                // The names text starts from what the task already holds in TASK_RESOURCE_NAMES,
                // either the file's text copied by MPPTaskToTask or names appended by earlier
                // assignments.
                StringBuffer resourceStringBuffer =
                    new StringBuffer(
                        Tests.setNullToEmpty((String) myTask.getField(Msp.TASK_RESOURCE_NAMES)));
                // A semicolon separates names only when text is already present, so the first name
                // has no leading separator.
                if (resourceStringBuffer.length() > 0) {
                    resourceStringBuffer.append(";");
                }
                resourceStringBuffer.append(myResource.getName());

                // Add percentage of assignment here...
                int units = myAssignment.getUnits().intValue();
                if (units != 100) {
                    resourceStringBuffer.append('(').append(units).append("%)");
                }

                myTask.setField(Msp.TASK_RESOURCE_NAMES, resourceStringBuffer.toString());

                Assignment assignment = new Assignment();
                assignment.setProjectId(myTask.getProjectId());
                assignment.setTaskUniqueId(myTask.getTaskUniqueId());
                assignment.setProjectName(DAOUtil.objectToString(""));
                assignment.setResourceId(myResource.getUniqueIDValue());
                // The assignment id is set to the resource's unique ID, so two assignments of one
                // resource to different tasks share the same id.
                assignment.setAssignmentId(myResource.getUniqueIDValue());
                assignment.setResourceName(myResource.getName());
                // Only the work value is kept; the unit code from key 2 is not stored on the
                // Assignment.
                assignment.setWork(
                    ((Double) setDurationAndUnit(myAssignment.getWork(), false).get(
                        new Long(1)))
                        .doubleValue());
                myTask.addAssignment(assignment);
            }
        }
    }

    /*
     * For each Resources assignment we are getting
     * Task Parent Task
     * Recursively to reach up to project by the help of
     * Task.getParentTask()
     */
    @Override
    public Collection getTasks(
        SimpleResource p_simpleResource,
        ConnectionInfo p_connectionInfo)
        throws Exception {
        // myHierarchyTasks holds the resource's tasks plus all their ancestors, keyed by task ID;
        // resourceTasks holds only the directly assigned ones; taskList holds the result keyed by
        // outline number.
        HashMap myHierarchyTasks = new HashMap();
        HashMap resourceTasks = new HashMap();
        HashMap taskList = new HashMap();
        StringBuffer myLastUID = new StringBuffer();
        try {
            if (file == null)
                file = new MppFileExt(getFileName(p_connectionInfo));
            DurationConversionUtil durationConversionUtil =
                getDurationConversionUtil(file.getProjectHeader());
            LinkedList assignmentList = file.getAllResourceAssignments();
            Iterator assignmentIterator = assignmentList.iterator();
            while (assignmentIterator.hasNext()) {
                ResourceAssignment myAssignment =
                    (ResourceAssignment) assignmentIterator.next();
                Task myTask = myAssignment.getTask();
                long resourceUniqueId = myAssignment.getResourceUniqueIDValue();
                // Matches the requested resource by comparing its id with each assignment's
                // resource unique ID.
                if (p_simpleResource.getResourceId() == resourceUniqueId) {
                    // A task assigned to the resource more than once appears once, since it is
                    // keyed by its ID.
                    resourceTasks.put(myTask.getID(), myTask);
                    myHierarchyTasks.put(myTask.getID(), myTask);
                }
            }
            // No assignment for this resource returns an empty collection at once, so no synthetic
            // project task is added and addRessources is not run.
            if (resourceTasks.isEmpty())
                return resourceTasks.values();
            Iterator myResourceIter = resourceTasks.values().iterator();
            while (myResourceIter.hasNext()) {
                Task resourceTask = (Task) myResourceIter.next();
                /*
                 * Fetching parent of resourceTask Task
                 */
                Task myResourceParent = resourceTask.getParentTask();
                /*
                 * Recursive fetching of parent
                 * till parent is project
                 */
                while (myResourceParent != null) {
                    myHierarchyTasks.put(myResourceParent.getID(), myResourceParent);
                    myResourceParent = myResourceParent.getParentTask();
                }
            }
            ArrayList wbsLevels = new ArrayList();
            ArrayList list = new ArrayList(myHierarchyTasks.values());
            // Tasks are sorted in the library Task's natural order before numbering, because every
            // calculateOutLineNumber call shares wbsLevels and its result depends on the order of
            // visits.
            Collections.sort(list);
            Iterator iter = list.iterator();
            boolean flagTaskId = true;
            while (iter.hasNext()) {
                Task mppTask = (Task) iter.next();
                String outLineNumber = "";
                // The task with ID 0 is numbered "0" and clears flagTaskId, so no synthetic
                // project task is created later.
                if (mppTask.getIDValue() == 0) {
                    outLineNumber = "0";
                    flagTaskId = false;
                } else {
                    outLineNumber =
                        CalculationUtil.calculateOutLineNumber(
                            DAOUtil.objectToInteger(mppTask.getOutlineLevel()),
                            wbsLevels);
                }
                /*
                 * Calling method to set varios attribute by converting it.
                 * Which is returning TaskObject
                 */
                de.belreto.pow.project.model.Task task =
                    MPPTaskToTask(mppTask, durationConversionUtil);

                // This outline number replaces the one MPPTaskToTask copied from the file and
                // becomes the map key below.
                task.setOutLineNumber(outLineNumber);
                // Only directly assigned tasks are marked as resource tasks; ancestors added for
                // the hierarchy are not.
                if (resourceTasks.containsKey(mppTask.getID()))
                    task.setResourceTask(true);
                else
                    task.setResourceTask(false);
                // Keyed by outline number, so two tasks computed to the same number leave only the
                // later one.
                taskList.put(task.getOutLineNumber(), task);
            }
            /*
             * No task with id 0 found: add a summary task for the whole project.
             */
            if (flagTaskId) {
                de.belreto.pow.project.model.Task tsk = new de.belreto.pow.project.model.Task();
                String taskName = getMPPProjectFileName(p_connectionInfo);
                tsk.setName(taskName);
                tsk.setOutLineLevel(0);
                tsk.setOutLineNumber("0");

                HashMap hm = getProjectStartFinishDate(file);

                long start = ((Long) hm.get(new Long(0))).longValue();
                long finish = ((Long) hm.get(new Long(1))).longValue();
                // Whole days between start and finish, using 86,400,000 ms per day with integer
                // division: a span of 36 hours gives 1.
                long duration = (finish - start) / (24 * 60 * 60 * 1000);

                tsk.setStartDate(start);
                tsk.setField(Msp.TASK_EARLY_START, start);
                tsk.setField(Msp.TASK_LATE_START, start);

                tsk.setFinishDate(finish);
                tsk.setField(Msp.TASK_EARLY_FINISH, finish);
                tsk.setField(Msp.TASK_LATE_FINISH, finish);

                tsk.setDuration(duration);
                // Unit code 7 is the non-estimated days code that setDurationAndUnit produces.
                tsk.setDurationUnit(7L);

                tsk.setSummary(true);

                tsk.setField(Msp.TASK_START, new Date(start));
                tsk.setField(Msp.TASK_FINISH, new Date(finish));
                tsk.setField(Msp.TASK_NAME, taskName);
                tsk.setField(Msp.TASK_PERCENT_COMPLETE, 0L);
                tsk.setField(Msp.TASK_DURATION_VALUE, duration);
                tsk.setField(Msp.TASK_DURATION_UNIT, 7L);
                tsk.setField(Msp.TASK_SUMMARY, new UniversalBoolean(true));
                tsk.setField(Msp.TASK_CRITICAL, new UniversalBoolean(false));

                // Unit code 5 is the non-estimated hours code that setDurationAndUnit produces.
                tsk.setField(Msp.TASK_WORK_UNIT, 5L);
                taskList.put(tsk.getOutLineNumber(), tsk);
            }

            /*
             * Now adding the resource names.
             */
            addRessources(file, taskList.values());
        } catch (Exception se) {
            log.fatal(se.getMessage());
            se.printStackTrace();
            throw new MPXException(se.getMessage());
        }
        return taskList.values();
    }

    /**
     * Returns the earliest start under key 0 and the latest finish under key 1, in epoch
     * milliseconds, over all tasks of the file; with no tasks the values stay Long.MAX_VALUE and
     * Long.MIN_VALUE.
     */
    private HashMap getProjectStartFinishDate(MppFileExt file) {
        LinkedList ll = file.getAllTasks();
        Iterator it = ll.iterator();
        long minStart = Long.MAX_VALUE;
        long maxEnd = Long.MIN_VALUE;
        while (it.hasNext()) {
            Task ttsk = (Task) it.next();
            // Each task's start and finish go through DAOUtil.objectToDate, the same conversion
            // used for calendar times.
            long sd = DAOUtil.objectToDate(ttsk.getStart()).getTime();
            long ed = DAOUtil.objectToDate(ttsk.getFinish()).getTime();
            if (sd < minStart)
                minStart = sd;
            if (ed > maxEnd)
                maxEnd = ed;
        }
        HashMap hm = new HashMap();
        hm.put(new Long(0), new Long(minStart));
        hm.put(new Long(1), new Long(maxEnd));
        return hm;
    }

    /*
     * Fetching all task list.
     */
    @Override
    public Collection getTasks(SimpleProject p_simpleProject, ConnectionInfo p_connectionInfo)
        throws Exception {
        log.debug("++TaskStart");
        Collection taskList = new ArrayList();
        try {
            if (file == null)
                file = new MppFileExt(getFileName(p_connectionInfo));
            // Built from the project header's defaults; it is handed to MPPTaskToTask with every
            // task.
            DurationConversionUtil durationConversionUtil =
                getDurationConversionUtil(file.getProjectHeader());
            System.out.println(durationConversionUtil);
            LinkedList mppTaskList = file.getAllTasks();
            log.debug("++Tasks=" + mppTaskList.size());

            ArrayList wbsLevels = new ArrayList();
            Iterator it = mppTaskList.iterator();
            while (it.hasNext()) {
                Task mppTask = (Task) it.next();
                // The ID-0 task is left out of this list, unlike the per-resource getTasks, which
                // numbers it "0".
                if (mppTask.getIDValue() != 0) {
                    /*
                     * Calling method to set title attribute by converting it.
                     * Which is returning TaskObject
                     */
                    de.belreto.pow.project.model.Task task =
                        MPPTaskToTask(mppTask, durationConversionUtil);
                    if (task.getTaskId() == 0) {
                        task.setOutLineNumber("0");
                    } else {
                        boolean bReserved = mppTask.getBooleanObject(153);
                        if (bReserved)
                            task.setOutLineNumber("");
                        // Outline numbers come from the task's outline level with wbsLevels shared
                        // across the loop, so they follow the file's task order.
                        task.setOutLineNumber(
                            CalculationUtil.calculateOutLineNumber(
                                task.getOutLineLevel(),
                                wbsLevels));
                    }
                    task.setResourceTask(false);
                    taskList.add(task);
                }
            }

            // Runs after the whole list is built, so every assignment can find its task by unique
            // id.
            addRessources(file, taskList);
        } catch (Exception se) {
            // This catch passes the exception to the logger as well, so the full trace reaches the
            // log.
            log.fatal(se.getMessage(), se);
            se.printStackTrace();
            throw new MPXException(se.getMessage());
        }
        return taskList;
    }

    /**
     * Derives conversion settings from the project header: the default duration unit as a
     * non-estimated code, minutes per day and per week from the default hours, and a fixed 30 days
     * per month. With 8 hours a day and 40 a week this gives 480 and 2400 minutes; fractional
     * minutes are truncated, so 7.99 hours gives 479.
     */
    private DurationConversionUtil getDurationConversionUtil(ProjectHeader projectHeader) {
        long summaryDurationUnit = timeUnit2mppUnit(projectHeader.getDefaultDurationUnits(), false);
        long minPerDay =
            new Double(projectHeader.getDefaultHoursInDay().doubleValue() * 60).longValue();
        long minPerWeek =
            new Double(projectHeader.getDefaultHoursInWeek().doubleValue() * 60).longValue();
        long daysPerMonth = 30;
        DurationConversionUtil durationConversionUtil =
            new DurationConversionUtil(summaryDurationUnit, minPerDay, minPerWeek, daysPerMonth);
        return durationConversionUtil;
    }

    /**
     * Copies one library task into a new model task: ids, dates, constraint, early and late dates,
     * name, outline data, progress, duration and unit, slack, text, flag, date and number custom
     * fields, work and cost. Start, finish and the early and late dates are read with getTime
     * directly, so they must be present; the copies kept in the field map go through
     * Tests.getDateWithNull.
     */
    private de.belreto.pow.project.model.Task MPPTaskToTask(
        Task mppTask,
        DurationConversionUtil durationConversionUtil)
        throws Exception {
        de.belreto.pow.project.model.Task task = new de.belreto.pow.project.model.Task();
        // Every task gets project id 0, matching the Link objects built in getDependencies.
        task.setProjectId(0);
        task.setTaskId(DAOUtil.objectToInteger(mppTask.getID()));
        if (mppTask.getID().intValue() == 0)
            System.out.println("");
        // The unique ID set here is the key that addRessources and getDependencies use to connect
        // assignments and links to this task.
        task.setTaskUniqueId(DAOUtil.objectToInteger(mppTask.getUniqueID()));
        task.setField(Msp.TASK_UNIQUE_ID, mppTask.getUniqueID());
        task.setField(Msp.TASK_ID, mppTask.getID());
        long start = mppTask.getStart().getTime();
        long finish = mppTask.getFinish().getTime();

        task.setStartDate(start);
        task.setField(Msp.TASK_START, new Date(start));

        task.setFinishDate(finish);
        task.setField(Msp.TASK_FINISH, new Date(finish));

        task.setConstraintDate(DAOUtil.objectToDate(mppTask.getConstraintDate()).getTime());
        task.setConstraintType(mppTask.getConstraintTypeValue());
        task.setEarlyStart(mppTask.getEarlyStart().getTime());
        task.setEarlyFinish(mppTask.getEarlyFinish().getTime());
        task.setLateStart(mppTask.getLateStart().getTime());
        task.setLateFinish(mppTask.getLateFinish().getTime());
        task.setField(Msp.TASK_EARLY_START, Tests.getDateWithNull(mppTask.getEarlyStart()));
        task.setField(Msp.TASK_EARLY_FINISH, Tests.getDateWithNull(mppTask.getEarlyFinish()));
        task.setField(Msp.TASK_LATE_START, Tests.getDateWithNull(mppTask.getLateStart()));
        task.setField(Msp.TASK_LATE_FINISH, Tests.getDateWithNull(mppTask.getLateFinish()));
        task.setField(Msp.TASK_MILESTONE, new UniversalBoolean(mppTask.getMilestone()));

        task.setName(DAOUtil.objectToString(mppTask.getName()));
        task.setField(Msp.TASK_NAME, DAOUtil.objectToString(mppTask.getName()));
        task.setOutLineLevel(DAOUtil.objectToInteger(mppTask.getOutlineLevel()));

        // To support the Schedule Interface
        task.setOutLineNumber(DAOUtil.objectToString(mppTask.getOutlineNumber()));
        task.setField(Msp.TASK_PERCENT_COMPLETE, (long) mppTask.getPercentageCompleteValue());
        // The completed-up-to field receives the same value just stored as percent complete.
        task.setField(Msp.TASK_COMPLETED_UP_TO, task.getLongField(Msp.TASK_PERCENT_COMPLETE));

        int noOfChilds = mppTask.getChildTasks().size();
        // The summary property depends on whether the task has children, while the TASK_SUMMARY
        // field below uses the file's own summary flag, so the two can differ.
        boolean summary = (noOfChilds == 0) ? false : true;
        /*
         * This method will return Duration and its unit.
         * Based on MPP Duration fields Duration unit attribute set.
         */
        HashMap durationAndUnit = setDurationAndUnit(mppTask.getDuration(), mppTask.getEstimated());
        Double duration = (Double) durationAndUnit.get(new Long(1));

        task.setDuration(duration.doubleValue());
        task.setField(Msp.TASK_DURATION_VALUE, duration.doubleValue());

        task.setField(Msp.TASK_RESERVED_IS_NULL, mppTask.getBooleanObject(153));

        Long durationUnit = (Long) durationAndUnit.get(new Long(2));
        task.setDurationUnit(durationUnit);
        task.setField(Msp.TASK_DURATION_UNIT, durationUnit.longValue());
        task.setSummary(summary);

        task.setField(Msp.TASK_TEXT1, mppTask.getText1());
        task.setField(Msp.TASK_TEXT2, mppTask.getText2());
        task.setField(Msp.TASK_TEXT3, mppTask.getText3());
        task.setField(Msp.TASK_TEXT4, mppTask.getText4());
        task.setField(Msp.TASK_TEXT5, mppTask.getText5());
        task.setField(Msp.TASK_TEXT6, mppTask.getText6());
        task.setField(Msp.TASK_TEXT7, mppTask.getText7());
        task.setField(Msp.TASK_TEXT8, mppTask.getText8());
        task.setField(Msp.TASK_TEXT9, mppTask.getText9());
        task.setField(Msp.TASK_TEXT10, mppTask.getText10());
        task.setField(Msp.TASK_TEXT11, mppTask.getText11());
        task.setField(Msp.TASK_TEXT12, mppTask.getText12());
        task.setField(Msp.TASK_TEXT13, mppTask.getText13());
        task.setField(Msp.TASK_TEXT14, mppTask.getText14());
        task.setField(Msp.TASK_TEXT15, mppTask.getText15());
        task.setField(Msp.TASK_TEXT16, mppTask.getText16());
        task.setField(Msp.TASK_TEXT17, mppTask.getText17());
        task.setField(Msp.TASK_TEXT18, mppTask.getText18());
        task.setField(Msp.TASK_TEXT19, mppTask.getText19());
        task.setField(Msp.TASK_TEXT20, mppTask.getText20());
        task.setField(Msp.TASK_TEXT21, mppTask.getText21());
        task.setField(Msp.TASK_TEXT22, mppTask.getText22());
        task.setField(Msp.TASK_TEXT23, mppTask.getText23());
        task.setField(Msp.TASK_TEXT24, mppTask.getText24());
        task.setField(Msp.TASK_TEXT25, mppTask.getText25());
        task.setField(Msp.TASK_TEXT26, mppTask.getText26());
        task.setField(Msp.TASK_TEXT27, mppTask.getText27());
        task.setField(Msp.TASK_TEXT28, mppTask.getText28());
        task.setField(Msp.TASK_TEXT29, mppTask.getText29());
        task.setField(Msp.TASK_TEXT30, mppTask.getText30());

        task.setField(Msp.TASK_NOTES, mppTask.getNotes());

        // Only the slack value from key 1 is stored; the unit code for total and free slack is
        // dropped.
        task.setField(
            Msp.TASK_TOTAL_SLACK_VALUE,
            (Double) setDurationAndUnit(mppTask.getTotalSlack(), mppTask.getEstimated()).get(
                new Long(1)));
        task.setField(
            Msp.TASK_FREE_SLACK_VALUE,
            (Double) setDurationAndUnit(mppTask.getFreeSlack(), mppTask.getEstimated()).get(
                new Long(1)));

        // The file's resource-names text is the starting point that addRessources extends with one
        // entry per matching assignment.
        task.setField(Msp.TASK_RESOURCE_NAMES, mppTask.getResourceNames());

        task.setField(Msp.TASK_FLAG1, new UniversalBoolean(mppTask.getFlag1()));
        task.setField(Msp.TASK_FLAG2, new UniversalBoolean(mppTask.getFlag2()));
        task.setField(Msp.TASK_FLAG3, new UniversalBoolean(mppTask.getFlag3()));
        task.setField(Msp.TASK_FLAG4, new UniversalBoolean(mppTask.getFlag4()));
        task.setField(Msp.TASK_FLAG5, new UniversalBoolean(mppTask.getFlag5()));
        task.setField(Msp.TASK_FLAG6, new UniversalBoolean(mppTask.getFlag6()));
        task.setField(Msp.TASK_FLAG7, new UniversalBoolean(mppTask.getFlag7()));
        task.setField(Msp.TASK_FLAG8, new UniversalBoolean(mppTask.getFlag8()));
        task.setField(Msp.TASK_FLAG9, new UniversalBoolean(mppTask.getFlag9()));
        task.setField(Msp.TASK_FLAG10, new UniversalBoolean(mppTask.getFlag10()));
        task.setField(Msp.TASK_FLAG11, new UniversalBoolean(mppTask.getFlag11()));
        task.setField(Msp.TASK_FLAG12, new UniversalBoolean(mppTask.getFlag12()));
        task.setField(Msp.TASK_FLAG13, new UniversalBoolean(mppTask.getFlag13()));
        task.setField(Msp.TASK_FLAG14, new UniversalBoolean(mppTask.getFlag14()));
        task.setField(Msp.TASK_FLAG15, new UniversalBoolean(mppTask.getFlag15()));
        task.setField(Msp.TASK_FLAG16, new UniversalBoolean(mppTask.getFlag16()));
        task.setField(Msp.TASK_FLAG17, new UniversalBoolean(mppTask.getFlag17()));
        task.setField(Msp.TASK_FLAG18, new UniversalBoolean(mppTask.getFlag18()));
        task.setField(Msp.TASK_FLAG19, new UniversalBoolean(mppTask.getFlag19()));
        task.setField(Msp.TASK_FLAG20, new UniversalBoolean(mppTask.getFlag20()));

        task.setField(Msp.TASK_PERCENT_WORK_COMPLETE, (long) mppTask.getPercentageWorkCompleteValue());

        task.setField(Msp.TASK_CRITICAL, new UniversalBoolean(mppTask.getCritical()));
        task.setField(Msp.TASK_SUMMARY, new UniversalBoolean(mppTask.getSummary()));
        task.setField(Msp.TASK_MILESTONE, new UniversalBoolean(mppTask.getMilestone()));

        task.setField(Msp.TASK_START1, Tests.getDateWithNull(mppTask.getStart1()));
        task.setField(Msp.TASK_START2, Tests.getDateWithNull(mppTask.getStart2()));
        task.setField(Msp.TASK_START3, Tests.getDateWithNull(mppTask.getStart3()));
        task.setField(Msp.TASK_START4, Tests.getDateWithNull(mppTask.getStart4()));
        task.setField(Msp.TASK_START5, Tests.getDateWithNull(mppTask.getStart5()));
        task.setField(Msp.TASK_START6, Tests.getDateWithNull(mppTask.getStart6()));
        task.setField(Msp.TASK_START7, Tests.getDateWithNull(mppTask.getStart7()));
        task.setField(Msp.TASK_START8, Tests.getDateWithNull(mppTask.getStart8()));
        task.setField(Msp.TASK_START9, Tests.getDateWithNull(mppTask.getStart9()));
        task.setField(Msp.TASK_START10, Tests.getDateWithNull(mppTask.getStart10()));

        task.setField(Msp.TASK_FINISH1, Tests.getDateWithNull(mppTask.getFinish1()));
        task.setField(Msp.TASK_FINISH2, Tests.getDateWithNull(mppTask.getFinish2()));
        task.setField(Msp.TASK_FINISH3, Tests.getDateWithNull(mppTask.getFinish3()));
        task.setField(Msp.TASK_FINISH4, Tests.getDateWithNull(mppTask.getFinish4()));
        task.setField(Msp.TASK_FINISH5, Tests.getDateWithNull(mppTask.getFinish5()));
        task.setField(Msp.TASK_FINISH6, Tests.getDateWithNull(mppTask.getFinish6()));
        task.setField(Msp.TASK_FINISH7, Tests.getDateWithNull(mppTask.getFinish7()));
        task.setField(Msp.TASK_FINISH8, Tests.getDateWithNull(mppTask.getFinish8()));
        task.setField(Msp.TASK_FINISH9, Tests.getDateWithNull(mppTask.getFinish9()));
        task.setField(Msp.TASK_FINISH10, Tests.getDateWithNull(mppTask.getFinish10()));

        task.setField(Msp.TASK_ACTUAL_START, Tests.getDateWithNull(mppTask.getActualStart()));
        task.setField(Msp.TASK_ACTUAL_FINISH, Tests.getDateWithNull(mppTask.getActualFinish()));
        task.setField(Msp.TASK_BASELINE_START, Tests.getDateWithNull(mppTask.getBaselineStart()));
        task.setField(Msp.TASK_BASELINE_FINISH, Tests.getDateWithNull(mppTask.getBaselineFinish()));
        task.setField(Msp.TASK_DEADLINE, Tests.getDateWithNull(mppTask.getDeadline()));
        task.setField(Msp.TASK_DATE1, Tests.getDateWithNull(mppTask.getDate1()));
        task.setField(Msp.TASK_DATE2, Tests.getDateWithNull(mppTask.getDate2()));
        task.setField(Msp.TASK_DATE3, Tests.getDateWithNull(mppTask.getDate3()));
        task.setField(Msp.TASK_DATE4, Tests.getDateWithNull(mppTask.getDate4()));
        task.setField(Msp.TASK_DATE5, Tests.getDateWithNull(mppTask.getDate5()));
        task.setField(Msp.TASK_DATE6, Tests.getDateWithNull(mppTask.getDate6()));
        task.setField(Msp.TASK_DATE7, Tests.getDateWithNull(mppTask.getDate7()));
        task.setField(Msp.TASK_DATE8, Tests.getDateWithNull(mppTask.getDate8()));
        task.setField(Msp.TASK_DATE9, Tests.getDateWithNull(mppTask.getDate9()));
        task.setField(Msp.TASK_DATE10, Tests.getDateWithNull(mppTask.getDate10()));

        task.setField(Msp.TASK_NUMBER1, mppTask.getNumber1Value());
        task.setField(Msp.TASK_NUMBER2, mppTask.getNumber2Value());
        task.setField(Msp.TASK_NUMBER3, mppTask.getNumber3Value());
        task.setField(Msp.TASK_NUMBER4, mppTask.getNumber4Value());
        task.setField(Msp.TASK_NUMBER5, mppTask.getNumber5Value());
        task.setField(Msp.TASK_NUMBER6, mppTask.getNumber6Value());
        task.setField(Msp.TASK_NUMBER7, mppTask.getNumber7Value());
        task.setField(Msp.TASK_NUMBER8, mppTask.getNumber8Value());
        task.setField(Msp.TASK_NUMBER9, mppTask.getNumber9Value());
        task.setField(Msp.TASK_NUMBER10, mppTask.getNumber10Value());
        task.setField(Msp.TASK_NUMBER11, mppTask.getNumber11Value());
        task.setField(Msp.TASK_NUMBER12, mppTask.getNumber12Value());
        task.setField(Msp.TASK_NUMBER13, mppTask.getNumber13Value());
        task.setField(Msp.TASK_NUMBER14, mppTask.getNumber14Value());
        task.setField(Msp.TASK_NUMBER15, mppTask.getNumber15Value());
        task.setField(Msp.TASK_NUMBER16, mppTask.getNumber16Value());
        task.setField(Msp.TASK_NUMBER17, mppTask.getNumber17Value());
        task.setField(Msp.TASK_NUMBER18, mppTask.getNumber18Value());
        task.setField(Msp.TASK_NUMBER19, mppTask.getNumber19Value());
        task.setField(Msp.TASK_NUMBER20, mppTask.getNumber20Value());

        // Work is converted twice, once for the unit code and once for the value, always as
        // non-estimated; actual and baseline work store only their values.
        task.setField(
            Msp.TASK_WORK_UNIT,
            (Long) setDurationAndUnit(mppTask.getWork(), false).get(new Long(2)));
        task.setField(
            Msp.TASK_WORK_VALUE,
            (Double) setDurationAndUnit(mppTask.getWork(), false).get(new Long(1)));
        task.setField(
            Msp.TASK_ACTUAL_WORK_VALUE,
            (Double) setDurationAndUnit(mppTask.getActualWork(), false).get(new Long(1)));
        task.setField(
            Msp.TASK_BASELINE_WORK_VALUE,
            (Double) setDurationAndUnit(mppTask.getBaselineWork(), false).get(new Long(1)));

        task.setField(Msp.TASK_COST, mppTask.getCost());
        task.setField(Msp.TASK_FIXED_COST, mppTask.getFixedCostValue());
        return task;

    }

    /*
     * Based on MPPSimpleProject objectProject will be returned.
     */
    @Override
    public Project getProject(SimpleProject p_simpleProject, ConnectionInfo p_connectionInfo)
        throws Exception {
        Project project = new Project();
        /*
         * getFileName(p_connectionInfo) returns MPP file name
         */
        try {
            if (file == null)
                file = new MppFileExt(getFileName(p_connectionInfo));

            project.setViews(getViews(file));
            if (project.getViews().size() > 0) {
                // The main view is the first value the views HashMap returns, which follows hash
                // order, not the order of views in the file.
                project.setMainView((View) project.getViews().values().iterator().next());
            }
            else {
                project.setMainView(null);
            }

            Task task = file.getTaskByID(0);
            long startDate = 0, endDate = 0;
            String projectName = "";

            // With an ID-0 task its dates are the project dates; otherwise
            // getProjectStartFinishDate spans every task. The name comes from the file title in
            // both cases.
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
            // The manager is read straight from the file path through ReadTitle, separate from the
            // parsed MPP file.
            project.setProjectManager(ReadTitle.getManager(getFileName(p_connectionInfo)));
            project.setStartDate(startDate);
            project.setFinishDate(endDate);
            project.setVersion(getVersionInstance(file));
            log.debug("getProject project = " + project);
            return project;
        } catch (Exception se) {
            log.fatal(se.getMessage(), se);
            se.printStackTrace();
            throw new MPXException(se.getMessage());
        }

    }

    /*
     * As of now we are not displaying more than one project for a file.
     */
    @Override
    public Collection getProjectList(ConnectionInfo p_connectionInfo) throws Exception {

        Collection projectList = new ArrayList();

        try {
            // This local file shadows the field: the file is opened in a file-type-only mode and
            // the shared parsed file is neither used nor set.
            MppFileExt file = new MppFileExt(getFileName(p_connectionInfo), "ONLY_FILE_TYPE");
            SimpleProject project = new SimpleProject();

            String projectName = getMPPProjectFileName(p_connectionInfo);
            project.setName(projectName);
            Version v = getVersionInstance(file);
            project.setVersion(v);
            log.debug("project found = " + project);
            projectList.add(project);
            return projectList;
        } catch (MPXException mpe) {
            log.fatal(mpe.getMessage(), mpe);
            throw new Exception(mpe.toString());
        } catch (Exception se) {
            log.fatal(se.getMessage(), se);
            throw new Exception(se.getMessage());
        }
    }

    /*
     * getResourceList will return all resource list with the help of getAllResources.
     */
    @Override
    public Collection getResourceList(ConnectionInfo p_connectionInfo) throws Exception {
        Collection resourceList = new ArrayList();
        try {
            MppFileExt file = new MppFileExt(getFileName(p_connectionInfo), "ONLY_RESSOURCES");

            String projectName = getMPPProjectFileName(p_connectionInfo);
            SimpleProject sp = new SimpleProject();
            sp.setName(projectName);
            sp.setVersion(getVersionInstance(file));
            LinkedList list = file.getAllResources();
            Iterator it = list.iterator();
            SimpleResource resource;

            while (it.hasNext()) {
                Resource res = (Resource) it.next();
                long resourceId = res.getUniqueIDValue();
                String resourceName = DAOUtil.objectToString(res.getName());
                resource = new SimpleResource(resourceId, resourceName, sp);
                log.debug("getResourceList resource : " + resource);
                // Resources whose converted name is empty are left out of the list.
                if (!resource.getName().equals(""))
                    resourceList.add(resource);
            }
        } catch (Exception se) {
            log.fatal(se.getMessage(), se);
            throw new Exception(se.getMessage());
        }
        return resourceList;
    }

    /*
     * Reads the file type of the MPP file and returns the matching Version.
     */
    public static Version getVersion(ConnectionInfo p_connectionInfo) {
        Version myVersion = null;

        try {
            MppFileExt file = new MppFileExt(getFileName(p_connectionInfo), "ONLY_FILE_TYPE");
            myVersion = getVersionInstance(file);
            return myVersion;
        } catch (Exception se) {
            log.fatal(se.getMessage(), se);
            throw new RuntimeException(se.getMessage());
        }
    }

    /**
     * Maps the library file type to a Version: type 8 gives 98, and type 9 as well as every other
     * type gives 2002 with label "2000/2002". The result is returned through setProjectType, so
     * every Version carries the MS Project adapter type.
     */
    private static Version getVersionInstance(MppFileExt file) {
        /*
         * file type 8 is Project 98, everything else is treated as 2000/2002
         */
        Version myVersion;
        switch (file.getFileType()) {
            case 8 :
                myVersion = new Version(98, "98", 0L);
                break;
            case 9 :
                myVersion = new Version(2002, "2000/2002", 0L);
                break;
            default :
                myVersion = new Version(2002, "2000/2002", 0L);
        }
        return myVersion.setProjectType(ProjectAdapter.Types.MS_PROJECT_ADAPTER);
    }

    private String getProjectName(MppFileExt file) {
        String name = "";
        LinkedList tasks = file.getAllTasks();
        Iterator it = tasks.iterator();
        while (it.hasNext()) {
            Task task = (Task) it.next();
            name = task.getProject();
        }
        return name;
    }

    /**
     * Uses the file's title from its system information, re-decoding the string's bytes in the
     * platform default charset as UTF-8. Only on IOException it falls back to the file name
     * without its last extension: "plan.v2.mpp" gives "plan.v2", and a name with no dot is kept
     * whole.
     */
    private String getMPPProjectFileName(ConnectionInfo p_connectionInfo) {
        try {
            String title = ReadTitle.getSystemInformation(getFileName(p_connectionInfo)).getTitle();
            return new String(title.getBytes(), "UTF-8");
        } catch (IOException io) {
            log.fatal(io.getMessage());
            File file = new File(getFileName(p_connectionInfo));
            String st = file.getName();
            int indexOfDot = st.lastIndexOf('.');
            if (indexOfDot >= 0)
                st = st.substring(0, indexOfDot);
            return st;
        }
    }

    /**
     * Returns the cumulative prefixes of a dotted outline number without the full number
     * itself, e.g. "1.2.3" gives "1" and "1.2".
     */
    private Collection tokenizeOutLineNumber(String p_outLineNumber) {
        Collection tokens = new ArrayList();
        StringTokenizer st = new StringTokenizer(p_outLineNumber, ".");
        int tokenCount = st.countTokens();
        String tokenCumulator = "";
        for (int i = 0; i < tokenCount - 1; i++) {
            if (i > 0)
                tokenCumulator += ".";
            tokenCumulator += st.nextToken();
            tokens.add(tokenCumulator);
        }
        return tokens;
    }
    /*
     * This Function return HashMap which is having 2 values 1. Duration 2. Duration Unit. The
     * Duration unit value based on MPPDuration Unit field retured.
     */
    public HashMap setDurationAndUnit(MPXDuration mppDuration, boolean isEstimated) {
        HashMap durationAndUnit = new HashMap();
        double duration = 0;
        // Unit code 7 is the default; it is kept for null input and for percent or unknown units.
        long durationUnit = 7L;

        if (mppDuration != null) {
            duration = mppDuration.getDuration();

            if (mppDuration.getUnits().equals(TimeUnit.MINUTES)) {
                if (isEstimated) {
                    durationUnit = 35;
                } else {
                    durationUnit = 3;
                }
            } else if (mppDuration.getUnits().equals(TimeUnit.HOURS)) {
                if (isEstimated) {
                    durationUnit = 37;
                } else {
                    durationUnit = 5;
                }
            } else if (mppDuration.getUnits().equals(TimeUnit.DAYS)) {
                if (isEstimated) {
                    durationUnit = 39;
                } else {
                    durationUnit = 7;
                }
            } else if (mppDuration.getUnits().equals(TimeUnit.WEEKS)) {
                if (isEstimated) {
                    durationUnit = 41;
                } else {
                    durationUnit = 9;
                }
            } else if (mppDuration.getUnits().equals(TimeUnit.MONTHS)) {
                if (isEstimated) {
                    durationUnit = 43;
                } else {
                    durationUnit = 11;
                }
            } else if (mppDuration.getUnits().equals(TimeUnit.PERCENT)) {
                // Percent durations have no time unit code, so the value is zeroed and the unit
                // stays at the default 7.
                duration = 0;
            } else if (mppDuration.getUnits().equals(TimeUnit.ELAPSED_MINUTES)) {
                if (isEstimated) {
                    durationUnit = 36;
                } else {
                    durationUnit = 4;
                }
            } else if (mppDuration.getUnits().equals(TimeUnit.ELAPSED_HOURS)) {
                if (isEstimated) {
                    durationUnit = 38;
                } else {
                    durationUnit = 6;
                }
            } else if (mppDuration.getUnits().equals(TimeUnit.ELAPSED_DAYS)) {
                if (isEstimated) {
                    durationUnit = 40;
                } else {
                    durationUnit = 8;
                }
            } else if (mppDuration.getUnits().equals(TimeUnit.ELAPSED_WEEKS)) {
                if (isEstimated) {
                    durationUnit = 42;
                } else {
                    durationUnit = 10;
                }
            } else if (mppDuration.getUnits().equals(TimeUnit.ELAPSED_MONTHS)) {
                if (isEstimated) {
                    durationUnit = 44;
                } else {
                    durationUnit = 12;
                }
            } else if (mppDuration.getUnits().equals(TimeUnit.ELAPSED_PERCENT)) {
                duration = 0;
            } else {
                // Any unit not matched above is treated like percent: value 0 and unit 7.
                duration = 0;
            }
        }
        durationAndUnit.put(new Long(1), new Double(duration));
        durationAndUnit.put(new Long(2), new Long(durationUnit));
        return durationAndUnit;
    }

    /**
     * Maps a library time unit to a unit code without a value. When not estimated the codes equal
     * those of setDurationAndUnit, with percent and unknown units giving 7.
     */
    private long timeUnit2mppUnit(TimeUnit timeUnit, boolean isEstimated) {
        long durationUnit = 7L;
        // In this class the method is called only with false, from getDurationConversionUtil.
        if (isEstimated) {
            if (timeUnit.equals(TimeUnit.MINUTES)) {
                durationUnit = 36;
            } else if (timeUnit.equals(TimeUnit.HOURS)) {
                durationUnit = 38;
            } else if (timeUnit.equals(TimeUnit.DAYS)) {
                durationUnit = 40;
            } else if (timeUnit.equals(TimeUnit.WEEKS)) {
                durationUnit = 42;
            } else if (timeUnit.equals(TimeUnit.MONTHS)) {
                durationUnit = 44;
            } else if (timeUnit.equals(TimeUnit.PERCENT)) {
                durationUnit = 40;
            } else if (timeUnit.equals(TimeUnit.ELAPSED_MINUTES)) {
                durationUnit = 36;
            } else if (timeUnit.equals(TimeUnit.ELAPSED_HOURS)) {
                durationUnit = 38;
            } else if (timeUnit.equals(TimeUnit.ELAPSED_DAYS)) {
                durationUnit = 40;
            } else if (timeUnit.equals(TimeUnit.ELAPSED_WEEKS)) {
                durationUnit = 42;
            } else if (timeUnit.equals(TimeUnit.ELAPSED_MONTHS)) {
                durationUnit = 44;
            } else if (timeUnit.equals(TimeUnit.ELAPSED_PERCENT)) {
                durationUnit = 40;
            } else {
                durationUnit = 40;
            }
        } else {
            if (timeUnit.equals(TimeUnit.MINUTES)) {
                durationUnit = 3;
            } else if (timeUnit.equals(TimeUnit.HOURS)) {
                durationUnit = 5;
            } else if (timeUnit.equals(TimeUnit.DAYS)) {
                durationUnit = 7;
            } else if (timeUnit.equals(TimeUnit.WEEKS)) {
                durationUnit = 9;
            } else if (timeUnit.equals(TimeUnit.MONTHS)) {
                durationUnit = 11;
            } else if (timeUnit.equals(TimeUnit.PERCENT)) {
                durationUnit = 7;
            } else if (timeUnit.equals(TimeUnit.ELAPSED_MINUTES)) {
                durationUnit = 4;
            } else if (timeUnit.equals(TimeUnit.ELAPSED_HOURS)) {
                durationUnit = 6;
            } else if (timeUnit.equals(TimeUnit.ELAPSED_DAYS)) {
                durationUnit = 8;
            } else if (timeUnit.equals(TimeUnit.ELAPSED_WEEKS)) {
                durationUnit = 10;
            } else if (timeUnit.equals(TimeUnit.ELAPSED_MONTHS)) {
                durationUnit = 12;
            } else if (timeUnit.equals(TimeUnit.ELAPSED_PERCENT)) {
                durationUnit = 7;
            } else {
                durationUnit = 7;
            }
        }
        return durationUnit;
    }
    private String makeSummaryOutline(String outline) {
        int len = outline.length();
        if (outline.charAt(len - 1) == '0')
            return outline.substring(0, len - 2);
        return outline;
    }
    /**
     * Command-line driver for one local test file: it reads resources, the project, all tasks,
     * dependencies, each resource's tasks and the calendars in turn. getResourceList opens its own
     * copy, so the shared file is first loaded by getProject and reused by every later call.
     */
    public static void main(String[] args) throws Exception {

        ProjectDAOMPP pdao = new ProjectDAOMPP();
        ConnectionInfoMPP conn = new ConnectionInfoMPP(1, "test", false, "c:\\projects\\pow\\Test1.mpp");
        Collection resList = pdao.getResourceList(conn);
        pdao.getProject(new SimpleProject(), conn);
        pdao.getTasks(new SimpleProject(), conn);
        pdao.getDependencies(new SimpleProject(), conn);

        Iterator it = resList.iterator();
        while (it.hasNext()) {
            SimpleResource sr = (SimpleResource) it.next();
            pdao.getTasks(sr, conn);
        }
        pdao.getProjectCalendar(new SimpleProject(), conn);
    }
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
     * The file is opened lazily by the read methods through the file field, so there is nothing to
     * open here.
     */
    @Override
    public void openConnection(ConnectionInfo myConnectionInfo) {

    }

    @Override
    public void closeConnection() {

    }
    /**
     * Converts the file's tables and views in two passes. Non-resource tables with a name become
     * WepViews keyed by table name, each column given title, alignment, a default Format, scaled
     * width, field key and a running number. Each MppView naming a table then gets the WepView of
     * that name and is stored under its view name.
     */
    private HashMap getViews(MppFileExt file) {
        /*
         * Converting Table to WepView
         */
        HashMap wepViews = new HashMap();
        int i = 0, viewCount = 0;
        Iterator tablesIter = file.getTables().iterator();
        while (tablesIter.hasNext()) {
            Table table = (Table) tablesIter.next();
            // Resource tables and nameless tables are skipped; a view that names such a table
            // later receives null as its WepView.
            if (table.getResourceFlag() || table.getName() == null || table.getName().length() == 0)
                continue;
            WepView wepView = new WepView();
            wepView.setName(table.getName());
            Iterator columnIter = table.getColumns().iterator();
            while (columnIter.hasNext()) {
                Column column = (Column) columnIter.next();
                WepColumn wepColumn = new WepColumn();
                wepColumn.setTitel(column.getTitle());
                wepColumn.setAlignment(Alignment.getAlignmentFromMppAlignment(column.getAlignData()));
                wepColumn.setFormat(new Format());
                // Widths are scaled by 1.6: a width of 10 becomes 16.0.
                wepColumn.setWidth(column.getWidth() * 1.6);
                wepColumn.setKey(Field.getField(new Integer(column.getFieldType())));
                // The counter is not reset per table, so numbering runs on: a first table with 5
                // columns takes 0 to 4 and the next starts at 5.
                wepColumn.setNumber(i++);
                wepView.addColumn(wepColumn);
            }
            // Tables with the same name overwrite each other, the last one read being kept.
            wepViews.put(wepView.getName(), wepView);
        }
        /*
         * Converting tapViews to pow Views
         */
        HashMap views = new HashMap();
        Iterator viewsIter = file.getViews().iterator();
        while (viewsIter.hasNext()) {
            com.tapsterrock.mpp.View tapView = (com.tapsterrock.mpp.View) (com.tapsterrock.mpp.View) viewsIter.next();
            // Only views of the MppView type are kept, since only they can hold a WepView.
            if (!(tapView instanceof MppView)) {
                continue;
            }
            MppView view = (MppView) tapView;
            // Views without a table name are dropped because there is no table to look up.
            if (view.getDetails().getTable() == null || view.getDetails().getTable().length() == 0)
                continue;
            view.setWepView((WepView) wepViews.get(view.getDetails().getTable()));
            // Keyed by view name, so views with equal names leave only the last one.
            views.put(view.getName(), view);
        }
        return views;
    }
    @Override
    public SimpleProject getProjectGlobal(SimpleProject mySimpleProject, ConnectionInfo connection) {
        return null;
    }
}
