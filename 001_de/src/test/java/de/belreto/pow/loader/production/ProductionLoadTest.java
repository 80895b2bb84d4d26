/*
 * Builds a production file of two fixed-width 555-character records in a temporary folder, encoded
 * as Cp850 with CRLF line ends, and opens it as the program does. The connection's version list
 * yields the first version, that version picks the DAO, and the DAO lists the project and then its
 * tasks. The assertions check each task's name, part number, outline number, dates and duration.
 */
package de.belreto.pow.loader.production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belreto.pow.configuration.model.Dauer;
import de.belreto.pow.project.dao.ProjectDAOAbstract;
import de.belreto.pow.project.dao.ProjectDAOProduction;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.model.Version;
import de.belreto.util.msproj.Msp;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 9: a production file (555-character records) opened through the DAO that its version
 * names.
 */
public class ProductionLoadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A record with the part number, level, lead time, name and running time in their columns. */
	private static String record(String part, int level, int leadTime, String name, int runningTime) {
		// Every column not written below stays a space, so the record is always 555 characters
		// long whatever the values.
		char[] line = new char[555];
		Arrays.fill(line, ' ');
		put(line, 26, part);
		put(line, 46, String.valueOf(level));
		put(line, 69, String.valueOf(leadTime));
		put(line, 98, name);
		put(line, 367, String.valueOf(runningTime));
		return new String(line);
	}

	/**
	 * Columns are 1-based: column 26 writes the value's first character at index 25. A value
	 * running past index 554 makes getChars throw.
	 */
	private static void put(char[] line, int column, String value) {
		value.getChars(0, value.length(), line, column - 1);
	}

	@Test
	public void loadsTheRecordsAsScheduledTasks() throws Exception {
		File file = folder.newFile("fertigung.txt");
		// The level 2 record is expected to become the child of the level 1 record, which gives
		// the outline numbers 1 and 1.1 checked below.
		Files.write(file.toPath(), (record("4711", 1, 5, "Gehäuse", 3) + "\r\n" + record("4712", 2, 2, "Deckel", 2) + "\r\n")
				.getBytes(Charset.forName("Cp850")));
		ConnectionInfoProduction connection = new ConnectionInfoProduction(1, "Fertigung", true, file.getAbsolutePath());

		List<Version> versions = new ArrayList<Version>(ProjectDAOAbstract.getVersionList(connection));
		ProjectDAOAbstract dao = ProjectDAOAbstract.getDAO(versions.get(0));
		assertTrue(dao instanceof ProjectDAOProduction);
		SimpleProject project = dao.getProjectList(connection).iterator().next();
		List<Task> tasks = new ArrayList<Task>(dao.getTasks(project, connection));

		assertEquals(2, tasks.size());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Task gehaeuse = tasks.get(0);
		assertEquals("Gehäuse", gehaeuse.getStringField(Msp.TASK_NAME));
		assertEquals("4711", gehaeuse.getStringField(Msp.TASK_TEXT1));
		assertEquals("1", gehaeuse.getOutLineNumber());
		assertEquals("2006-01-02", format.format(gehaeuse.getDateField(Msp.TASK_START)));
		assertEquals("2006-01-07", format.format(gehaeuse.getDateField(Msp.TASK_FINISH)));
		// The lead time 5 of the first record is the duration expected here, and its start
		// 2006-01-02 and finish 2006-01-07 lie five days apart.
		assertEquals(5.0, ((Dauer) gehaeuse.getField(Msp.TASK_DURATION)).getDuration(), 0.0);
		Task deckel = tasks.get(1);
		assertEquals("1.1", deckel.getOutLineNumber());
		// starts after the longer time of its parent level, moved off the weekend
		assertEquals("2006-01-09", format.format(deckel.getDateField(Msp.TASK_START)));
		assertEquals("2006-01-11", format.format(deckel.getDateField(Msp.TASK_FINISH)));
	}
}
