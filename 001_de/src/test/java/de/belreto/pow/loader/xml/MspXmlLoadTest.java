/*
 * Writes MS Project XML files into a temporary folder and loads them through the chain the program
 * uses: the connection's version list, the DAO chosen by the version, its project list, then tasks
 * and dependencies. The tests check dates, durations, critical flags and links, and which tasks
 * the started and finished filters keep. They also check how the XML task class turns ISO 8601
 * durations into tenths of a minute.
 */
package de.belreto.pow.loader.xml;

import static org.junit.Assert.assertEquals;

import de.belreto.pow.configuration.model.Dauer;
import de.belreto.pow.configuration.model.Filter;
import de.belreto.pow.loader.xml.dao.Task;
import de.belreto.pow.project.dao.ProjectDAOAbstract;
import de.belreto.pow.project.model.Link;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.Version;
import de.belreto.util.msproj.Msp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 5b: an MS Project XML file opened as the program opens it (version list, DAO of the
 * version, project list, tasks and links).
 */
public class MspXmlLoadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadsTasksDatesDurationsAndLinks() throws Exception {
		File file = folder.newFile("Plan.xml");
		// The task with UID 0 and outline level 0 is the project summary. The second real task has
		// UID 7 but ID 2, and the link below is expected to carry 7, the UID.
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<Project xmlns=\"http://schemas.microsoft.com/project\"><Name>Plan</Name>"
				+ "<StartDate>2024-03-04T08:00:00</StartDate><FinishDate>2024-03-06T17:00:00</FinishDate>"
				+ "<DurationFormat>7</DurationFormat><MinutesPerDay>480</MinutesPerDay>"
				+ "<MinutesPerWeek>2400</MinutesPerWeek><DaysPerMonth>20</DaysPerMonth><Tasks>"
				+ "<Task><UID>0</UID><ID>0</ID><Name>Plan</Name><OutlineLevel>0</OutlineLevel><Summary>1</Summary></Task>"
				+ "<Task><UID>1</UID><ID>1</ID><Name>Entwurf</Name><OutlineLevel>1</OutlineLevel>"
				+ "<Start>2024-03-04T08:00:00</Start><Finish>2024-03-05T17:00:00</Finish><Duration>PT16H0M0S</Duration>"
				+ "<DurationFormat>7</DurationFormat><Summary>0</Summary><Milestone>0</Milestone><Critical>1</Critical></Task>"
				+ "<Task><UID>7</UID><ID>2</ID><Name>Bau</Name><OutlineLevel>1</OutlineLevel>"
				+ "<Start>2024-03-06T08:00:00</Start><Finish>2024-03-06T12:00:00</Finish><Duration>PT4H0M0S</Duration>"
				+ "<DurationFormat>5</DurationFormat><Summary>0</Summary><Milestone>0</Milestone><Critical>0</Critical>"
				+ "<PredecessorLink><PredecessorUID>1</PredecessorUID><Type>1</Type><CrossProject>0</CrossProject>"
				+ "<LinkLag>0</LinkLag><LagFormat>7</LagFormat></PredecessorLink></Task>"
				+ "</Tasks></Project>").getBytes(StandardCharsets.UTF_8));
		ConnectionInfoMSP_XML connection = new ConnectionInfoMSP_XML(1, "Plan", true, file.getAbsolutePath());

		List<Version> versions = new ArrayList<Version>(ProjectDAOAbstract.getVersionList(connection));
		assertEquals(1, versions.size());
		ProjectDAOAbstract dao = ProjectDAOAbstract.getDAO(versions.get(0));
		SimpleProject project = dao.getProjectList(connection).iterator().next();
		List<de.belreto.pow.project.model.Task> tasks = new ArrayList<de.belreto.pow.project.model.Task>(dao.getTasks(project, connection));

		// the project summary (outline level 0) is left out
		assertEquals(2, tasks.size());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		de.belreto.pow.project.model.Task entwurf = tasks.get(0);
		assertEquals("Entwurf", entwurf.getStringField(Msp.TASK_NAME));
		assertEquals("2024-03-04 08:00", format.format(entwurf.getDateField(Msp.TASK_START)));
		assertEquals("2024-03-05 17:00", format.format(entwurf.getDateField(Msp.TASK_FINISH)));
		// Entwurf's 16 hours at 480 minutes per day are 2 days, the unit its DurationFormat 7 asks
		// for; Bau's DurationFormat 5 keeps its 4 hours as 4.0.
		assertEquals(2.0, ((Dauer) entwurf.getField(Msp.TASK_DURATION)).getDuration(), 0.0);
		assertEquals(true, entwurf.getBooleanField(Msp.TASK_CRITICAL));
		de.belreto.pow.project.model.Task bau = tasks.get(1);
		assertEquals(7, bau.getTaskUniqueId());
		assertEquals(4.0, ((Dauer) bau.getField(Msp.TASK_DURATION)).getDuration(), 0.0);
		assertEquals(false, bau.getBooleanField(Msp.TASK_CRITICAL));

		List<Link> links = new ArrayList<Link>(dao.getDependencies(project, connection));
		assertEquals(1, links.size());
		assertEquals(1, links.get(0).getPredecessorId());
		// The successor is Bau's UID 7, not its ID 2, and link type 1 is the MS Project code for
		// finish-to-start.
		assertEquals(7, links.get(0).getSuccessorId());
		assertEquals(1, links.get(0).getLinkType());
	}

	/** The filters "begonnen" and "abgeschlossen" read the percentages that the file gives each task. */
	@Test
	public void theStartedAndFinishedFiltersReadThePercentsOfTheFile() throws Exception {
		File file = folder.newFile("Stand.xml");
		StringBuilder xml = new StringBuilder("<Project xmlns=\"http://schemas.microsoft.com/project\"><Name>Stand</Name><Tasks>");
		// Each pair is PercentComplete, then PercentWorkComplete, for tasks T0 to T3. T1 and T2
		// count as started, T2 only through its work percentage of 30. T3 at 100 counts as
		// finished and is absent from the started list.
		int[][] percents = { { 0, 0 }, { 50, 40 }, { 0, 30 }, { 100, 100 } };
		for (int i = 0; i < percents.length; i++) {
			xml.append("<Task><UID>" + (i + 1) + "</UID><ID>" + (i + 1) + "</ID><Name>T" + i + "</Name><OutlineLevel>1</OutlineLevel>"
					+ "<PercentComplete>" + percents[i][0] + "</PercentComplete><PercentWorkComplete>" + percents[i][1]
					+ "</PercentWorkComplete></Task>");
		}
		// This file has no XML declaration, and its tasks carry no dates or durations, only names
		// and percentages.
		Files.write(file.toPath(), xml.append("</Tasks></Project>").toString().getBytes(StandardCharsets.UTF_8));
		ConnectionInfoMSP_XML connection = new ConnectionInfoMSP_XML(1, "Stand", true, file.getAbsolutePath());
		ProjectDAOAbstract dao = ProjectDAOAbstract.getDAO((Version) ProjectDAOAbstract.getVersionList(connection).iterator().next());
		SimpleProject project = dao.getProjectList(connection).iterator().next();

		Collection<?> tasks = dao.getTasks(project, connection);
		Map<String, String> kept = new HashMap<String, String>();
		// Only the two filters picked by language id are tried; the names each one keeps are
		// joined in task order, so T1 then T2 give "T1T2".
		for (Object filter : Filter.createFilterList()) {
			String id = ((Filter) filter).getLanguageId();
			if (id.equals("FILTER_STARTED") || id.equals("FILTER_FINISHED")) {
				String names = "";
				for (Object task : tasks) {
					if (((Filter) filter).apply((de.belreto.pow.project.model.Task) task)) {
						names += ((de.belreto.pow.project.model.Task) task).getStringField(Msp.TASK_NAME);
					}
				}
				kept.put(id, names);
			}
		}
		assertEquals("T1T2", kept.get("FILTER_STARTED"));
		assertEquals("T3", kept.get("FILTER_FINISHED"));
	}

	@Test
	public void durationsOfTheFileBecomeTenthsOfAMinute() {
		Task task = new Task();
		task.setDuration("PT16H30M0S");
		// 16 hours 30 minutes are 990 minutes, and ten tenths per minute give 9900.
		assertEquals(9900.0, task.getDurationAsDouble(), 0.0);
		task.setDuration("P1DT2H0M0S");
		// The day part counts as 24 hours here, so 26 hours are 26 times 600 tenths, 15600.
		assertEquals((24 + 2) * 600.0, task.getDurationAsDouble(), 0.0);
		task.setDuration(null);
		// A null duration yields 0 rather than an exception.
		assertEquals(0.0, task.getDurationAsDouble(), 0.0);
	}
}
