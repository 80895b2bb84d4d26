/*
 * Serves project data built from a production task file rather than a live source: one project
 * named after the connection's temp file, one standard calendar with working days Monday to
 * Friday, and a task list whose dates are working-day offsets from the fixed START date. getTasks
 * reads the tasks from the file. It turns each task's computed offset into a start via getFinish
 * and getRealStart, and adds lead time and running time to get the two finish dates. It writes
 * these four dates back into the ProductionTask before productionTaskToTask copies them into Task
 * fields. Resource, dependency and baseline queries return empty results, and opening or closing
 * the connection does nothing.
 */
package de.belreto.pow.project.dao;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.model.Dauer;
import de.belreto.pow.configuration.model.ProductionTask;
import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.pow.loader.production.ConnectionInfoProduction;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.project.model.Calendar;
import de.belreto.pow.project.model.CalendarData;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.SimpleResource;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;
import de.belreto.pow.util.CalculationUtil;
import de.belreto.pow.util.DAOUtil;
import de.belreto.util.Tests;
import de.belreto.util.msproj.Msp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Category;

public class ProjectDAOProduction extends ProjectDAOAbstract {

    static Category log = Category.getInstance(ProjectDAOProduction.class
            .getName());

    /** Begin des Projektstarts. */
    static final GregorianCalendar START = new GregorianCalendar(2006, 0, 2);

    /**
     * Liefert den absoluten Namen der temporären Datei der Verbindung.
     * 
     * @param p_connection
     * @return
     */
    private static String getFileName(final ConnectionInfo p_connection) {
        // The cast throws ClassCastException for any ConnectionInfo that is not a
        // ConnectionInfoProduction, so every method that calls this needs a production connection.
        final ConnectionInfoProduction con = (ConnectionInfoProduction) p_connection;
        log.debug("getFileName " + con.getTempFileName());
        return ResourceNames.normalizeToAbsoluteFileName(con.getTempFileName());
    }

    /**
     * 
     * Gets a standard week as Collection of CalendarData: Sunday and Saturday
     * are holidays, the other days are working days. The calendar name is
     * not used.
     * 
     * @param p_calendarName
     * @param p_connectionInfo
     * @return
     * @throws Exception
     */
    protected Collection getCalendarData(final String p_calendarName,
        final ConnectionInfo p_connectionInfo)
        throws Exception {
        final Collection calendarDataList = new ArrayList();

        // The loop index matches the GregorianCalendar day constants, where 1 is SUNDAY and 7 is
        // SATURDAY, so exactly those two days become holidays.
        for (int i = 1; i <= 7; i++) {
            final CalendarData cd = new CalendarData();
            cd.setDayOfWeekOrException(i);
            if (i == 1 || i == 7) {
                // 0 marks a holiday and 1 a working day; the same values are used for all seven
                // entries of the week.
                cd.setHoliDayOrWorkingDay(0L);
            } else {
                cd.setHoliDayOrWorkingDay(1L);
            }

            calendarDataList.add(cd);
        }
        return calendarDataList;
    }

    /**
     * 
     * Returns an empty Collection.
     * 
     * @param p_simpleResource
     * @param p_connectionInfo
     * @return
     * @throws Exception
     */
    protected Collection getResourceCalendarData(
        final SimpleResource p_simpleResource,
        final ConnectionInfo p_connectionInfo)
        throws Exception {
        return new ArrayList();
    }

    /**
     * 
     * @param p_simpleResource
     * @param p_connectionInfo
     * @return
     * @throws Exception
     */
    @Override
    public Collection getBaseLineAndResourceCalendar(
        final SimpleResource p_simpleResource,
        final ConnectionInfo p_connectionInfo) throws Exception {
        System.out.println("**************getBaseLineAndResourceCalendar");
        return new ArrayList();
    }

    /**
     * 
     * @param p_simpleResource
     * @param p_baseLineOrResource
     * @param p_connectionInfo
     * @return
     * @throws Exception
     */
    public Calendar getBaseLineOrResourceCalendar(
        final SimpleResource p_simpleResource,
        final int p_baseLineOrResource,
        final ConnectionInfo p_connectionInfo) throws Exception {
        System.out.println("**************getBaseLineOrResourceCalendar");
        return new Calendar();
    }

    /**
     * @see ProjectDAO
     *      #getProjectCalendar(de.belreto.pow.project.model.SimpleProject,
     *      de.belreto.pow.configuration.connection.ConnectionInfo)
     */
    @Override
    public Collection getProjectCalendar(final SimpleProject p_simpleProject,
            final ConnectionInfo p_connectionInfo) throws Exception {
        System.out.println("**************getProjectCalendar");
        final Collection calendarList = new ArrayList();

        final Calendar calendar = new Calendar();
        calendar.setCalendarName("Standard");
        // The name is passed along, but getCalendarData ignores it, so any calendar name yields
        // the same Monday-to-Friday week.
        calendar.getCalendarData().addAll(
                getCalendarData(calendar.getCalendarName(), p_connectionInfo));

        calendarList.add(calendar);
        return calendarList;
    }

    /**
     * @see ProjectDAO
     *      #getDependencies(de.belreto.pow.project.model.SimpleProject,
     *      de.belreto.pow.configuration.connection.ConnectionInfo)
     */
    @Override
    public Collection getDependencies(final SimpleProject p_simpleProject,
            final ConnectionInfo p_connectionInfo) throws Exception {
        System.out.println("**************getDependencies");
        final Collection dependencyList = new ArrayList();

        return dependencyList;
    }

    /**
     * @see ProjectDAO#getTasks(de.belreto.pow.project.model.SimpleResource,
     *      de.belreto.pow.configuration.connection.ConnectionInfo)
     */
    @Override
    public Collection getTasks(final SimpleResource p_simpleResource,
            final ConnectionInfo p_connectionInfo) throws Exception {
        final HashMap taskList = new HashMap();

        // The map is never filled, so resource task queries always return an empty collection.
        return taskList.values();
    }

    /**
     * @see ProjectDAO#getTasks(de.belreto.pow.project.model.SimpleProject,
     *      de.belreto.pow.configuration.connection.ConnectionInfo)
     */
    @Override
    public Collection getTasks(final SimpleProject p_simpleProject,
        final ConnectionInfo p_connectionInfo) throws Exception {
        // The file is read again on every call; nothing here caches the parsed tasks between
        // calls.
        final Collection tasks = ProductionTask.readTasks(getFileName(p_connectionInfo));
        Collection taskList = new ArrayList();

        GregorianCalendar start, finish, leadingFinish;

        // The same two lists are handed to every CalculationUtil call in the loop, so whatever
        // those calls keep in them carries over from task to task in file order.
        final ArrayList wbsLevels = new ArrayList();
        final ArrayList durations = new ArrayList();

        Iterator it = tasks.iterator();
        while (it.hasNext()) {
            final ProductionTask pTask = (ProductionTask) it.next();
            // The offset from CalculationUtil is counted in working days from START. A start that
            // lands on a Saturday is then moved to Monday. getFinish returns a fresh clone, so the
            // in-place change in getRealStart never touches START.
            start = getRealStart(getFinish(START, (CalculationUtil.calculateStart(pTask, durations))));
            // The lead time gives the early finish and the running time the late finish. Both
            // count from the same start, with weekends skipped.
            leadingFinish = getFinish(start, pTask.getLeadTime());
            finish = getFinish(start, pTask.getRunningTime());
            // These setters must run before productionTaskToTask, which reads the dates only from
            // these four fields of the ProductionTask.
            pTask.setStart7(start.getTime());
            pTask.setStart8(start.getTime());
            pTask.setFinish7(leadingFinish.getTime());
            pTask.setFinish8(finish.getTime());

            final Task task = productionTaskToTask(pTask);

            // The outline number comes from the task's level together with the level history kept
            // in wbsLevels across the loop.
            task.setOutLineNumber(CalculationUtil.calculateOutLineNumber(task
                    .getOutLineLevel(), wbsLevels));

            task.setResourceTask(false);

            taskList.add(task);
        }
        return taskList;
    }

    /**
     * Moves a start on a Saturday to the following Monday.
     * 
     * @param start
     * @return
     */
    private GregorianCalendar getRealStart(GregorianCalendar start) {
        // Only Saturday is shifted. Adding 2 days gives the Monday after it, while a Sunday is
        // returned unchanged.
        final int dayOfWeek = start.get(GregorianCalendar.DAY_OF_WEEK);
        if (dayOfWeek == GregorianCalendar.SATURDAY) {
            start.add(GregorianCalendar.DATE, 2);
        }
        return start;
    }

    /**
     * Adds the duration in working days to the start, skipping weekends.
     * 
     * @param start
     * @param p_duration
     * @return
     */
    private GregorianCalendar getFinish(GregorianCalendar start,
        final int p_duration) {
        int duration = p_duration;
        // The clone keeps the caller's calendar unchanged, which matters because getTasks passes
        // the shared static START here.
        final GregorianCalendar finish = (GregorianCalendar) start.clone();
        final int dayOfWeek = finish.get(GregorianCalendar.DAY_OF_WEEK);
        // Days left before Saturday: Sunday gives 6, Monday 5, Friday 1 and Saturday 0.
        final int daysLeftThisWeek = GregorianCalendar.SATURDAY - dayOfWeek;

        // If the duration fits before Saturday, calendar days equal working days. For example, a
        // Wednesday start plus 2 gives Friday, and a Friday start plus 1 gives Saturday.
        if (duration > daysLeftThisWeek) {
            duration -= daysLeftThisWeek;
            // What remains after this week is split into whole five-day weeks, each of which
            // becomes 7 calendar days, plus leftover working days.
            final int daysInLastWeek = duration % 5;
            final int weeksBetween = duration / 5;

            if (daysInLastWeek == 0) {
                // With no leftover days the result ends on a Saturday. For example, a Monday start
                // with duration 10 gives 5 + 1 × 7 = 12 days, which is the Saturday of the
                // following week.
                duration = daysLeftThisWeek + (weeksBetween * 7);
            } else {
                // The extra 2 skips the first weekend before the leftover days. For example, a
                // Monday start with duration 7 gives a remainder of 2, so 5 + 2 + 0 + 2 = 9 days,
                // which is the Wednesday of the next week.
                duration = daysLeftThisWeek + 2 + (weeksBetween * 7)
                        + daysInLastWeek;
            }
        }

        finish.add(GregorianCalendar.DATE, duration);

        return finish;
    }

    /**
     * Converts a ProductionTask into a Task.
     * 
     * @param pTask
     * @return
     * @throws Exception
     */
    private Task productionTaskToTask(final ProductionTask pTask)
            throws Exception {
        final Task task = new Task();

        task.setProjectId(0);
        task.setTaskId(pTask.getId());
        task.setTaskUniqueId(pTask.getId());
        // The task id, unique id and both matching Msp fields all take the ProductionTask id, so
        // ids in the file must be distinct to tell tasks apart.
        task.setField(Msp.TASK_UNIQUE_ID, pTask.getId());
        task.setField(Msp.TASK_ID, pTask.getId());
        // Start and finish are the early dates (lead time); the late dates (running time) go into
        // the late, Start8 and Finish8 fields.
        task.setField(Msp.TASK_START, Tests.getDateWithNull(pTask.getStart7()));
        task.setField(Msp.TASK_FINISH, Tests.getDateWithNull(pTask.getFinish7()));
        task.setField(Msp.TASK_EARLY_START, Tests.getDateWithNull(pTask
                .getStart7()));
        task.setField(Msp.TASK_EARLY_FINISH, Tests.getDateWithNull(pTask
                .getFinish7()));
        task.setField(Msp.TASK_LATE_START, Tests.getDateWithNull(pTask
                .getStart8()));
        task.setField(Msp.TASK_LATE_FINISH, Tests.getDateWithNull(pTask
                .getFinish8()));
        task.setField(Msp.TASK_MILESTONE, new UniversalBoolean(false));
        task.setField(Msp.TASK_NAME, DAOUtil.objectToString(pTask.getName()));
        task.setOutLineLevel(pTask.getLevel());
        task.setField(Msp.TASK_PERCENT_COMPLETE, 0L);
        // This reads back the percent complete stored just above, so completed-up-to is always 0
        // as well.
        task.setField(Msp.TASK_COMPLETED_UP_TO, task
                .getLongField(Msp.TASK_PERCENT_COMPLETE));
        // The duration holds the lead time, with unit 7L, the same unit as TASK_DURATION_UNIT and
        // TASK_WORK_UNIT below.
        task.setField(Msp.TASK_DURATION, new Dauer(pTask.getLeadTime(), 7L));
        task.setField(Msp.TASK_DURATION_VALUE, pTask.getLeadTime());
        task.setField(Msp.TASK_RESERVED_IS_NULL, Boolean.FALSE);
        task.setField(Msp.TASK_DURATION_UNIT, 7L);
        task.setField(Msp.TASK_TEXT1, pTask.getPartNumber());
        // The level is stored twice: once as the outline level and once as text in TEXT2.
        task.setField(Msp.TASK_TEXT2, Integer.toString(pTask.getLevel()));
        task.setField(Msp.TASK_PERCENT_WORK_COMPLETE, 0L);
        task.setField(Msp.TASK_CRITICAL, new UniversalBoolean(false));
        task.setField(Msp.TASK_SUMMARY, new UniversalBoolean(false));
        task.setField(Msp.TASK_MILESTONE, new UniversalBoolean(false));
        task.setField(Msp.TASK_START7, Tests.getDateWithNull(pTask.getStart7()));
        task.setField(Msp.TASK_START8, Tests.getDateWithNull(pTask.getStart8()));
        task.setField(Msp.TASK_FINISH7, Tests.getDateWithNull(pTask
                .getFinish7()));
        task.setField(Msp.TASK_FINISH8, Tests.getDateWithNull(pTask
                .getFinish8()));
        // Actual start and finish are always given null, since nothing from the file records
        // progress.
        task.setField(Msp.TASK_ACTUAL_START, Tests.getDateWithNull(null));
        task.setField(Msp.TASK_ACTUAL_FINISH, Tests.getDateWithNull(null));
        task.setField(Msp.TASK_WORK_UNIT, new Long(7L));
        // Work is taken from the running time while the duration uses the lead time, matching the
        // late and early finish dates set above.
        task.setField(Msp.TASK_WORK_VALUE, new Double(pTask.getRunningTime()));
        return task;
    }

    /**
     * @see ProjectDAO#getProject(de.belreto.pow.project.model.SimpleProject,
     *      de.belreto.pow.configuration.connection.ConnectionInfo)
     */
    @Override
    public Project getProject(final SimpleProject p_simpleProject,
            final ConnectionInfo p_connectionInfo) throws Exception {
        final Project project = new Project();
        System.out.println("**************getProject");
        project.setMainView(null);
        project.setId(0L);
        // The project name is the absolute temp file path, the same value getProjectList reports
        // for its single entry.
        project.setName(getFileName(p_connectionInfo));
        project.setProjectManager("");
        // Start and finish are stored as epoch milliseconds from Date.getTime().
        project.setStartDate(START.getTime().getTime());
        // Cloning keeps the static START unchanged. Otherwise adding three years here would shift
        // every later task start and project start.
        final GregorianCalendar finish = (GregorianCalendar) START.clone();
        finish.add(GregorianCalendar.YEAR, 3);
        project.setFinishDate(finish.getTime().getTime());
        project.setVersion(getVersionInstance());

        log.debug("getProject project = " + project);
        return project;
    }

    /**
     * @see ProjectDAO#getProjectList(de.belreto.pow.configuration.connection.ConnectionInfo)
     */
    @Override
    public Collection getProjectList(final ConnectionInfo p_connectionInfo) throws Exception {
        System.out.println("**************getProjectList");
        final Collection projectList = new ArrayList();

        final SimpleProject project = new SimpleProject();
        project.setName(getFileName(p_connectionInfo));
        project.setVersion(getVersionInstance());
        log.debug("project found = " + project);
        projectList.add(project);
        return projectList;
    }

    /**
     * @see ProjectDAO#getResourceList(de.belreto.pow.configuration.connection.ConnectionInfo)
     */
    @Override
    public Collection getResourceList(final ConnectionInfo p_connectionInfo) throws Exception {
        System.out.println("**************getResourceList");
        final Collection resourceList = new ArrayList();

        return resourceList;
    }

    /**
     * Gibt die Projektversion zurück.
     * 
     * @param p_connectionInfo
     *            ConnectionInfo für die Datenquelle. IGNORED
     * @return das Versionsobjekt
     */
    public static Version getVersion(final ConnectionInfo p_connectionInfo) {
        // The connection is not used; every caller gets a new instance equal to
        // getVersionInstance().
        return getVersionInstance();
    }

    /**
     * 
     * @see ProjectDAO#openConnection(de.belreto.pow.configuration.connection.ConnectionInfo)
     */
    @Override
    public void openConnection(final ConnectionInfo myConnectionInfo) {}

    /**
     * 
     * @see ProjectDAO#closeConnection()
     */
    @Override
    public void closeConnection() {}

    /**
     * Erzeugt und gibt das Versionsobjekt zurück.
     * 
     * @return das Versionsobjekt
     */
    public static Version getVersionInstance() {
        // A new Version is built on each call, so callers that change the returned object do not
        // affect each other.
        return new Version(3L, "Production", 3L)
                .setProjectType(ProjectAdapter.Types.Project);
    }

    /**
     * Not applicable but required
     */
    @Override
    public SimpleProject getProjectGlobal(SimpleProject mySimpleProject,
        ConnectionInfo connection) {
        // Always returns null, so callers must not dereference the result for this data source.
        return null;
    }
}
