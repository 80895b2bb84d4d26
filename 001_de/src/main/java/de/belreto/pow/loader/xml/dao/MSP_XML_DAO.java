/*
 * Serves project data from an XML file to the application through the ProjectDAOAbstract contract.
 * Every data method gets the file path from getFileName, which requires a ConnectionInfoMSP_XML.
 * Methods that need file content parse the whole file again through XML_File.getProject on each
 * call; nothing is cached between calls. Tasks, predecessor links and the project header are
 * mapped into the application's model. The calendar is built without reading the file, and
 * resources, resource tasks and baselines come back empty. Callers share one instance obtained
 * through getInstance.
 */
package de.belreto.pow.loader.xml.dao;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.model.Dauer;
import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.loader.xml.ConnectionInfoMSP_XML;
import de.belreto.pow.project.dao.ProjectDAOAbstract;
import de.belreto.pow.project.model.Calendar;
import de.belreto.pow.project.model.CalendarData;
import de.belreto.pow.project.model.Link;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.SimpleResource;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;
import de.belreto.pow.util.DurationConversionUtil;
import de.belreto.util.msproj.Msp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Category;

/**
 * 
 * DAO fuer XML von MSP
 */
public class MSP_XML_DAO extends ProjectDAOAbstract {

	@Override
	public void closeConnection() {

	}

	@Override
	public Collection<SimpleProject> getProjectList(
			ConnectionInfo p_connectionInfo) throws Exception {
		
		// The file is not parsed here; the single project in the list is named after the absolute
		// file path and carries the fixed MSP XML version.
		Collection<SimpleProject> projectList = new ArrayList<SimpleProject>();
		SimpleProject project = new SimpleProject();
		project.setName(getFileName(p_connectionInfo));
		project.setVersion(getVersionInstance());
		log.debug("project found = " + project);
		projectList.add(project);
		return projectList;
	}

	@Override
	public Collection getResourceList(ConnectionInfo p_connectionInfo)
			throws Exception {
		// Resources are not read from the file, so callers always receive an empty list.
		ArrayList resourceList = new ArrayList();
		return resourceList;
	}

	@Override
	public void openConnection(ConnectionInfo myConnectionInfo) {

	}

	@Override
	public Collection getProjectCalendar(
			SimpleProject p_simpleProject, ConnectionInfo p_connectionInfo)
			throws Exception {
		// One calendar named "Standard" is returned, filled by getCalendarData, without consulting
		// the file.
		ArrayList<Calendar> calendarList = new ArrayList<Calendar>();
		Calendar calendar = new Calendar();
		calendar.setCalendarName("Standard");
		calendar.getCalendarData().addAll(getCalendarData(calendar.getCalendarName(), p_connectionInfo));
		calendarList.add(calendar);
		return calendarList;
	}
	
	/**
	 * Builds seven day entries numbered 1 to 7, whatever calendar name or connection is passed.
	 * Entries 1 and 7 get 0L and entries 2 to 6 get 1L; for example, i=3 yields 1L.
	 */
	private Collection<CalendarData> getCalendarData(String p_calendarName, ConnectionInfo p_connectionInfo) throws Exception{
		ArrayList<CalendarData> calendarDataList = new ArrayList<CalendarData>();
		for (int i = 1; i <= 7; i++) {
			CalendarData calendarData = new CalendarData();
			calendarData.setDayOfWeekOrException(i);
			if (i == 1 || i == 7) {
				calendarData.setHoliDayOrWorkingDay(0L);
			} else {
				calendarData.setHoliDayOrWorkingDay(1L);
			}
			calendarDataList.add(calendarData);
		}
		return calendarDataList;
	}

	@Override
	public Collection getBaseLineAndResourceCalendar(
			SimpleResource p_simpleResource, ConnectionInfo p_connectionInfo)
			throws Exception {
		ArrayList<Object> resultList = new ArrayList<Object>();
		return resultList;
	}

	@Override
	public SimpleProject getProjectGlobal(
			SimpleProject mySimpleProject, ConnectionInfo connection) {
		return null;
	}

	/**
	 * Holds the shared instance; it is created on the first getInstance call and reused
	 * afterwards.
	 */
	private static MSP_XML_DAO excelDAO;
	static Category log = Category.getInstance(MSP_XML_DAO.class.getName());

	public static ProjectDAOAbstract getInstance() {
		if (MSP_XML_DAO.excelDAO == null) {
			MSP_XML_DAO.excelDAO = new MSP_XML_DAO();
		}
		return MSP_XML_DAO.excelDAO;
	}

	@Override
	public Collection getDependencies(
			SimpleProject p_simpleProject, ConnectionInfo p_connectionInfo)
			throws Exception {
		ArrayList<Link> dependencyList = new ArrayList<Link>();
		// Each call parses the file afresh, so edits to the file between calls are picked up.
		Project xmlProject = XML_File.getProject(getFileName(p_connectionInfo));
		HashMap<Integer,Integer> uniqueIdToIdMapping = new HashMap<Integer,Integer>();
		for (Task xmlTask : xmlProject.getTasks()) {
			uniqueIdToIdMapping.put(xmlTask.getUid(), xmlTask.getId());
		}
		// Each predecessor entry of each task becomes one Link. Both ends are unique ids: the
		// successor is the owning task's UID and the predecessor is the link's predecessorUID. A
		// task with no predecessor entries contributes nothing.
		for (Task xmlTask : xmlProject.getTasks()) {
			for (PredecessorLink predecessorLink : xmlTask.getPredecessorLinks()) {
				Link link = new Link();
				link.setCrossProjectLink(false);
				link.setLagUnit(predecessorLink.getLagFormat());
				link.setLinkLag(predecessorLink.getLinkLag());
				link.setLinkType(predecessorLink.getType());
				link.setPredecessorId((long) predecessorLink.getPredecessorUID());
				// The project id 0 matches the id that getProject assigns, so these links refer to
				// that project.
				link.setProjectId((long) 0);
				link.setSuccessorId((long) (xmlTask.getUid()));
				dependencyList.add(link);
			}
		}
		return dependencyList;
	}

	@Override
	public Collection getTasks(SimpleResource p_simpleResource,
			ConnectionInfo p_connectionInfo) throws Exception {
		// Tasks per resource are not read from the file; the values of an empty map are returned.
		HashMap taskList = new HashMap();
		return taskList.values();
	}
	
	/**
	 * Throws ClassCastException unless the connection is a ConnectionInfoMSP_XML. The temporary
	 * file name is normalized to an absolute path, and that path also serves as the project name.
	 */
	private static String getFileName(ConnectionInfo p_connection) {
		ConnectionInfoMSP_XML con = (ConnectionInfoMSP_XML) p_connection;
		log.debug("getFileName " + con.getTempFileName());
		return ResourceNames.normalizeToAbsoluteFileName(con.getTempFileName());

	}

	@Override
	public Collection getTasks(SimpleProject p_simpleProject,
			ConnectionInfo p_connectionInfo) throws Exception {
		ArrayList<de.belreto.pow.project.model.Task> tasks = new ArrayList<de.belreto.pow.project.model.Task>();
		Project xmlProject = XML_File.getProject(getFileName(p_connectionInfo));
		// Configures the duration converter with the project-wide duration format and its
		// minutes-per-day, minutes-per-week and days-per-month values, so task durations are
		// converted with the file's own settings.
		DurationConversionUtil durationConversionUtil = new DurationConversionUtil(
				xmlProject.getDurationFormat(),xmlProject.getMinutesPerDay(),
				xmlProject.getMinutesPerWeek(),xmlProject.getDaysPerMonth());

		for (Task xmlTask : xmlProject.getTasks()) {
			
			
			// Only tasks with an outline level above 0 are returned; level-0 entries are left out.
			if (xmlTask.getOutlineLevel()>0){
			de.belreto.pow.project.model.Task task = new de.belreto.pow.project.model.Task();
			task.setField(Msp.TASK_NAME, xmlTask.getName());
			// Id and unique id are stored both as generic fields and as dedicated properties, so
			// either lookup path works.
			task.setField(Msp.TASK_ID, xmlTask.getId());
			task.setTaskId(xmlTask.getId());
			task.setField(Msp.TASK_UNIQUE_ID, xmlTask.getUid());
			task.setTaskUniqueId(xmlTask.getUid());
			task.setField(Msp.TASK_START,xmlTask.getStartAsDate());
			task.setField(Msp.TASK_FINISH,xmlTask.getFinishAsDate());
			Dauer dauer;
			// Summary tasks are converted into the converter's summary unit. Other tasks keep
			// their own duration format. In both cases the Dauer records the unit that was
			// actually used.
			if (xmlTask.getSummary()==1){
				dauer = new Dauer(durationConversionUtil.convertDuration2viewerDuration(
						xmlTask.getDurationAsDouble(), durationConversionUtil
								.getDurationUnitForSummary()),
				durationConversionUtil.getDurationUnitForSummary());
				}else{
			
				dauer = new Dauer(durationConversionUtil.convertDuration2viewerDuration(
						xmlTask.getDurationAsDouble(), xmlTask.getDurationFormat()),
				xmlTask.getDurationFormat()); 				
				}

			task.setField(Msp.TASK_DURATION, dauer);
			
			// The file's int flags are read as true only when equal to 1; any other value gives
			// false.
			task.setField(Msp.TASK_SUMMARY, new UniversalBoolean(xmlTask.getSummary()==1));
			task.setField(Msp.TASK_MILESTONE, new UniversalBoolean(xmlTask.getMilestone()==1));
			task.setField(Msp.TASK_CRITICAL, new UniversalBoolean(xmlTask.getCritical()==1));
			task.setField(Msp.TASK_PERCENT_COMPLETE, xmlTask.getPercentComplete());
			task.setField(Msp.TASK_PERCENT_WORK_COMPLETE, xmlTask.getPercentWorkComplete());

			task.setOutLineLevel(xmlTask.getOutlineLevel());
			System.out.println("--2-ojhg---"+xmlTask.getOutlineLevel());
			tasks.add(task);
			}
		}

		return tasks;
	}

	@Override
	public de.belreto.pow.project.model.Project getProject(
			SimpleProject p_simpleProject, ConnectionInfo p_connectionInfo)
			throws Exception {
		de.belreto.pow.project.model.Project project = new de.belreto.pow.project.model.Project();
		System.out.println("**************getProject");
		Project xmlProject = XML_File.getProject(getFileName(p_connectionInfo));
		// The id is fixed at 0 and the name is the absolute file path, the same name that
		// getProjectList reports.
		project.setId((long) 0);
		project.setName(getFileName(p_connectionInfo));
		project.setProjectManager("");
		// Start and finish are stored as milliseconds taken from the parsed dates.
		project.setStartDate(xmlProject.getStartAsDate().getTime());
		project.setFinishDate(xmlProject.getFinishAsDate().getTime());
		project.setVersion(getVersionInstance());
		log.debug("getProject project = " + project);
		// Graphical indicators start as an empty map.
		project.setGraphicalIndicators(new HashMap<>());
		return project;
	}

	/**
	 * Builds a new Version on each call, labelled "MSP XML" and typed as a project. Both
	 * getProjectList and getProject attach it.
	 */
	public static Version getVersionInstance() {
		return new Version(5L, "MSP XML", 5L).setProjectType(ProjectAdapter.Types.Project);
	}

}
