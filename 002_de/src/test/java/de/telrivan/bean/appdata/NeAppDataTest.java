/*
 * Loads XML files written to a temporary folder into NeAppData and checks the result: a schema in
 * the file defines entity sets and attribute types, and the Data section creates, changes or
 * deletes entities by userID. Later tests check that a new schema replaces the earlier sets, that
 * saved data loads back unchanged, and that a faulty or missing file keeps what was already read.
 * Each test writes its input through write, which hands loadXML an absolute path.
 */
package de.telrivan.bean.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.telrivan.common.event.NeAppDataAdapter;
import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.intface.NeIEntitySet;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NeAppDataTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Declares one set, Nodes, with a timePeriod, an int and a string element; the load test
	 * expects the int element to become an Integer attribute.
	 */
	private static final String SCHEMA = "<schema><complexType name=\"Data\"><complexType name=\"Nodes\">"
			+ "<element name=\"start\" type=\"timePeriod\"/><element name=\"duration\" type=\"int\"/>"
			+ "<element name=\"group\" type=\"string\"/></complexType></complexType></schema>";

	/**
	 * Writes the text as UTF-8 into a fresh file of the temporary folder so that loadXML can read
	 * it by path; the folder rule removes the file after the test.
	 */
	private String write(String xml) throws Exception {
		File f = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(xml.getBytes(StandardCharsets.UTF_8));
		}
		return f.getAbsolutePath();
	}

	@Test
	public void loadsTheEntitiesOfAnXmlFileAndTellsTheListeners() throws Exception {
		String file = write("<?xml version=\"1.0\"?><Input>" + SCHEMA + "<Data>"
				+ "<Nodes userID=\"A\"><start>2010-02-08T08:30:00.000</start><duration>3</duration><group>G1</group></Nodes>"
				+ "<Nodes userID=\"B\"><start>2010-02-10T00:00:00.000</start><duration>5</duration><group>G2</group></Nodes>"
				+ "</Data></Input>");
		NeAppData appData = new NeAppData();
		final List created = new ArrayList();
		// Loading happens before the listener is added, so both created events counted below must
		// come from the true argument passed at registration.
		appData.getXMLInterface().loadXML(file);
		appData.addAppDataEventListener(new NeAppDataAdapter() {
			public void entityCreated(NeAppDataEvent e) {
				created.add(e.getEntity().getUserID());
			}
		}, "Nodes", true);

		NeIEntitySet nodes = appData.getEntitySet("Nodes");
		assertEquals(2, nodes.getEntityCount());
		assertEquals(Integer.class, nodes.getEntityAttributeClass("duration"));
		assertEquals(5, nodes.getEntityViaUserID("B").getValueAsInt("duration"));
		assertEquals("G1", nodes.getEntityViaUserID("A").getValueAsString("group"));
		Calendar c = new GregorianCalendar();
		c.setTime(nodes.getEntityViaUserID("A").getValueAsDate("start"));
		assertEquals(8, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, c.get(Calendar.MINUTE));
		// Calendar months count from zero, so 1 is February, matching the 2010-02-08 in the file.
		assertEquals(1, c.get(Calendar.MONTH));
		// the listener hears of the entities that were already there
		assertEquals(2, created.size());
	}

	@Test
	public void changesAndDeletesEntitiesByTheirUserId() throws Exception {
		NeAppData appData = new NeAppData();
		appData.getXMLInterface().loadXML(write("<Input>" + SCHEMA + "<Data>"
				+ "<Nodes userID=\"A\"><duration>3</duration></Nodes>"
				+ "<Nodes userID=\"B\"><duration>4</duration></Nodes></Data></Input>"));
		final List changed = new ArrayList();
		appData.addAppDataEventListener(new NeAppDataAdapter() {
			public void entityChanged(NeAppDataEvent e) {
				changed.add(e.getEntity().getUserID());
			}
		}, "Nodes", false);

		// The second file has no schema and works on the set already loaded: op="change" updates
		// A's duration to 7 and op="delete" removes B.
		appData.getXMLInterface().loadXML(write("<Input><Data>"
				+ "<Nodes userID=\"A\" op=\"change\"><duration>7</duration></Nodes>"
				+ "<Nodes userID=\"B\" op=\"delete\"/></Data></Input>"));

		NeIEntitySet nodes = appData.getEntitySet("Nodes");
		assertEquals(1, nodes.getEntityCount());
		assertEquals(7, nodes.getEntityViaUserID("A").getValueAsInt("duration"));
		assertNull(nodes.getEntityViaUserID("B"));
		assertEquals("A", changed.get(0));

		// an entity's own delete PDU deletes it
		appData.getXMLInterface().loadXML(write("<Input><Data>" + nodes.getEntityViaUserID("A").toXMLDeleteInfo() + "</Data></Input>"));
		assertEquals(0, nodes.getEntityCount());
	}

	@Test
	public void aNewSchemaReplacesTheOldData() throws Exception {
		NeAppData appData = new NeAppData();
		appData.getXMLInterface().loadXML(write("<Input>" + SCHEMA + "<Data><Nodes userID=\"A\"/></Data></Input>"));
		// The second file's schema knows only Links, so the Nodes set and its entity A are gone
		// afterwards, and the empty Data element leaves Links without entities.
		appData.getXMLInterface().loadXML(write("<Input><schema><complexType name=\"Data\"><complexType name=\"Links\">"
				+ "<element name=\"from\" type=\"string\"/></complexType></complexType></schema><Data/></Input>"));

		assertNull(appData.getEntitySet("Nodes"));
		assertEquals(0, appData.getEntitySet("Links").getEntityCount());
	}

	@Test
	public void savedDataWithAnAmpersandInADisplayNameLoadBack() throws Exception {
		NeAppData appData = new NeAppData();
		NeIEntitySet nodes = appData.createEntitySet("Nodes");
		// The ampersand in the display name must be escaped when written as XML, or the saved file
		// would not parse back to the same text.
		nodes.addEntityAttribute("cost", Integer.class, "Kosten & Nutzen");
		nodes.createEntity("A").setValue("cost", Integer.valueOf(3));
		String file = folder.newFile().getAbsolutePath();
		appData.getXMLInterface().saveXML(file);

		NeAppData loaded = new NeAppData();
		loaded.getXMLInterface().loadXML(file);
		NeIEntitySet read = loaded.getEntitySet("Nodes");
		assertEquals("Kosten & Nutzen", read.getEntityAttributeDisplayName("cost"));
		assertEquals(3, read.getEntityViaUserID("A").getValueAsInt("cost"));
	}

	@Test
	public void aBrokenFileKeepsWhatWasReadBeforeTheFault() throws Exception {
		NeAppData appData = new NeAppData();
		// "drei" cannot be read as an int, so B is not kept, while A, read before the fault, stays
		// in the set.
		appData.getXMLInterface().loadXML(write("<Input>" + SCHEMA + "<Data>"
				+ "<Nodes userID=\"A\"><duration>3</duration></Nodes>"
				+ "<Nodes userID=\"B\"><duration>drei</duration></Nodes></Data></Input>"));
		assertEquals(1, appData.getEntitySet("Nodes").getEntityCount());

		// a file that is not there loads nothing and leaves the data as they are
		appData.getXMLInterface().loadXML(new File(folder.getRoot(), "fehlt.xml").getAbsolutePath());
		assertEquals(1, appData.getEntitySet("Nodes").getEntityCount());
	}
}
