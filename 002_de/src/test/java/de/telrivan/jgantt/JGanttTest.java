/*
 * Drives a JGantt from inline XML data: loadedGantt loads DATA, names the entity set "Nodes", its
 * start and end fields and two table columns, and the tests then check the licence display, zoom,
 * legend, table corner, vetoed marking, collapsing, print preview, export, serialization, the
 * persistence manager, copied settings and regrouping. File-writing tests use a fresh temporary
 * folder and read the files back into a second chart.
 */
package de.telrivan.jgantt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.telrivan.bean.table.model.NeTableModel;
import de.telrivan.common.event.NeObjectChangeAdapter;
import de.telrivan.common.event.NeObjectChangeEvent;
import de.telrivan.common.event.NeVetoException;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeILabelAttachment;
import de.telrivan.common.message.LicenceMessages;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Iterator;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The jobs of the Gantt bean, run through JGantt as the program and the sample use it. No
 * JGantt.lic is present, so every bean runs behind its expired demo licence.
 */
public class JGanttTest {

	/**
	 * Three Nodes entries, two in group A and one in group B, so grouping by group later gives two
	 * rows.
	 */
	static final String DATA = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><AppData><schema><complexType name=\"Data\">"
			+ "<complexType name=\"Nodes\"><element name=\"group\" type=\"string\"/>"
			+ "<element name=\"start\" type=\"timePeriod\"/><element name=\"end\" type=\"timePeriod\"/>"
			+ "</complexType></complexType></schema><Data>"
			+ "<Nodes userID=\"1\" op=\"insert\"><group>A</group><start>2010-02-08 00:00:00:000</start><end>2010-02-12 00:00:00:000</end></Nodes>"
			+ "<Nodes userID=\"2\" op=\"insert\"><group>A</group><start>2010-02-15 00:00:00:000</start><end>2010-02-19 00:00:00:000</end></Nodes>"
			+ "<Nodes userID=\"3\" op=\"insert\"><group>B</group><start>2010-02-22 00:00:00:000</start><end>2010-03-05 00:00:00:000</end></Nodes>"
			+ "</Data></AppData>";

	/**
	 * The hc codes 1, 1.1, 1.2 and 2 make node 1 the parent of two nodes, so collapsing it hides
	 * two of four rows.
	 */
	static final String HIERARCHY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><AppData><schema><complexType name=\"Data\">"
			+ "<complexType name=\"Nodes\"><element name=\"hc\" type=\"string\"/>"
			+ "<element name=\"start\" type=\"timePeriod\"/><element name=\"end\" type=\"timePeriod\"/>"
			+ "</complexType></complexType></schema><Data>"
			+ "<Nodes userID=\"1\" op=\"insert\"><hc>1</hc><start>2010-02-08 00:00:00:000</start><end>2010-02-19 00:00:00:000</end></Nodes>"
			+ "<Nodes userID=\"2\" op=\"insert\"><hc>1.1</hc><start>2010-02-08 00:00:00:000</start><end>2010-02-12 00:00:00:000</end></Nodes>"
			+ "<Nodes userID=\"3\" op=\"insert\"><hc>1.2</hc><start>2010-02-15 00:00:00:000</start><end>2010-02-19 00:00:00:000</end></Nodes>"
			+ "<Nodes userID=\"4\" op=\"insert\"><hc>2</hc><start>2010-02-22 00:00:00:000</start><end>2010-03-05 00:00:00:000</end></Nodes>"
			+ "</Data></AppData>";

	private JGantt loadedGantt() {
		JGantt gantt = new JGantt();
		gantt.getAppData().getXMLInterface().loadXML(DATA);
		gantt.setNodeSetName("Nodes");
		gantt.setNodeDates(new String[] { "start", "end" });
		gantt.setTableColumns(new String[] { "group", "start" });
		// The 800 by 300 size is what the PNG written by makeImage is compared against.
		gantt.setSize(800, 300);
		// Called before any test reads the field gantt.table; its return value is unused.
		gantt.getTable();
		return gantt;
	}

	private NeIEntitySet nodes(JGantt gantt) {
		return gantt.getAppData().getEntitySet("Nodes");
	}

	@Test
	public void expiredDemoLicenceShowsItsMessageInsteadOfTheGraph() {
		JGantt gantt = new JGantt();
		assertNotNull(LicenceMessages.getMessage());
		// The active component must be something other than the Gantt graph.
		assertNotSame(gantt.ganttGraph, gantt.activeComponent);
	}

	@Test
	public void loadedNodesAppearInGraphAndTable() {
		JGantt gantt = loadedGantt();
		NeIEntitySet set = nodes(gantt);
		assertEquals(3, set.getEntityCount());
		assertEquals(3, gantt.table.getNeTable().getTableModel().getRowCount());
		for (int i = 0; i < set.getEntityCount(); i++) {
			assertNotNull(gantt.ganttGraph.findNodeForEntity(set.getEntityAtIndex(i)));
		}
	}

	@Test
	public void zoomReachesTheScreenManager() {
		JGantt gantt = loadedGantt();
		gantt.setDiagramZoomFactor(2.0);
		assertEquals(2.0, gantt.getDiagramZoomFactor(), 0.0);
		// A delta of 0 requires exactly 2.0 on both the chart and its screen manager.
		assertEquals(2.0, gantt.screenManager.getZoomFactor(), 0.0);
		// builder tools see the zoom factor as a property
		boolean listed = false;
		for (java.beans.PropertyDescriptor p : new JGanttBeanInfo().getPropertyDescriptors()) {
			listed |= p.getName().equals("diagramZoomFactor");
		}
		assertTrue(listed);
	}

	/** The control bar's legend switch shows the legend box, its texts on their background colours. */
	@Test
	public void theLegendShowsItsTextsOnTheirBackgrounds() {
		JGantt gantt = loadedGantt();
		// The event is handed straight to the chart's propertyChange, with showLegend going from
		// false to true.
		gantt.propertyChange(new java.beans.PropertyChangeEvent(gantt, "showLegend", Boolean.FALSE, Boolean.TRUE));
		// The legend picture is drawn into a 4000 by 2000 rectangle, and hasBackground looks for a
		// rect in the result.
		assertTrue(hasBackground(gantt.legendBox.getPictureObject().createDrawingElement(new java.awt.Rectangle(0, 0, 4000, 2000), null)));
	}

	/** The table's upper left corner shows the corner text. */
	@Test
	public void theTableCornerShowsItsText() {
		JGantt gantt = loadedGantt();
		gantt.table.setCornerText("Vorgang");
		// The corner is cast to NeBox and its picture object to NeAnnotation, whose format string
		// must hold the text.
		assertEquals("Vorgang", ((de.telrivan.common.beanbase.NeAnnotation) ((de.telrivan.bean.box.NeBox) gantt.table
				.getNeTable().getCorner()).getPictureObject()).getFormatString());
	}

	/**
	 * Returns true when the element is an NeDERect or an NeDEList holding one at any depth; null
	 * gives false because instanceof fails.
	 */
	private static boolean hasBackground(Object element) {
		boolean found = element instanceof de.telrivan.common.drawingelement.NeDERect;
		if (element instanceof de.telrivan.common.drawingelement.NeDEList) {
			for (Iterator it = ((de.telrivan.common.drawingelement.NeDEList) element).iterator(); it.hasNext();) {
				found |= hasBackground(it.next());
			}
		}
		return found;
	}

	@Test
	public void markingCanBeVetoed() {
		JGantt gantt = loadedGantt();
		final NeIEntity entity = nodes(gantt).getEntityAtIndex(0);
		NeObjectChangeAdapter veto = new NeObjectChangeAdapter() {
			// Throwing here refuses every selection change, so markEntity leaves the entity
			// unmarked until this listener is removed.
			public void onObjectSelectionModify(NeObjectChangeEvent e) throws NeVetoException {
				throw new NeVetoException();
			}
		};
		gantt.addNodeChangeListener(veto);
		gantt.markEntity(entity, 1);
		assertFalse(gantt.isMarked(entity));
		gantt.removeNodeChangeListener(veto);
		gantt.markEntity(entity, 1);
		assertTrue(gantt.isMarked(entity));
	}

	@Test
	public void collapsingAParentHidesItsChildRows() {
		JGantt gantt = new JGantt();
		gantt.getAppData().getXMLInterface().loadXML(HIERARCHY);
		gantt.setNodeSetName("Nodes");
		gantt.setNodeDates(new String[] { "start", "end" });
		gantt.setGroupMode(1);
		// The hierarchy is taken from the hc codes of HIERARCHY.
		gantt.setGroupHierarchyBy("hc");
		gantt.getTable();
		NeIEntity parent = nodes(gantt).getEntityAtIndex(0);
		assertEquals(4, gantt.rowAxis.getNoOfRows());
		gantt.collapseNode(parent);
		assertTrue(gantt.ganttGraph.getLayouter().isCollapsed(parent));
		// Collapsing node 1 hides 1.1 and 1.2 and leaves the rows of 1 and 2; expanding restores
		// all four.
		assertEquals(2, gantt.rowAxis.getNoOfRows());
		gantt.expandNode(parent);
		assertEquals(4, gantt.rowAxis.getNoOfRows());
	}

	@Test
	public void printPreviewOpensForTheChart() {
		JGantt gantt = loadedGantt();
		// as the program prints: the print manager's tool bars shown, then the preview opened
		JGIPrintManager printManager = gantt.getPrintManager();
		printManager.setGanttOptionsToolBarVisible(true);
		printManager.setHeaderFooterToolBarVisible(true);
		gantt.openPrintPreview();
		boolean shown = false;
		// Scans every window of the process for a visible NePreviewFrame.
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			shown |= window instanceof de.telrivan.bean.printmanager.NePreviewFrame && window.isVisible();
		}
		// The preview is closed before the assertion, so no window stays open when the test fails.
		gantt.printManager.closePreview();
		assertTrue(shown);
	}

	@Test
	public void exportWritesPngAndSvg() throws Exception {
		JGantt gantt = loadedGantt();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		gantt.export(png, JGantt.EXPORT_PNG_FORMAT);
		byte[] bytes = png.toByteArray();
		assertTrue(bytes.length > 8);
		// 0x89 followed by 'P' are the first two bytes of the PNG file signature.
		assertEquals((byte) 0x89, bytes[0]);
		assertEquals('P', bytes[1]);
		ByteArrayOutputStream svg = new ByteArrayOutputStream();
		gantt.export(svg, JGantt.EXPORT_SVG_FORMAT);
		assertTrue(svg.toString().contains("<svg"));
		File file = new File(temporaryFolder(), "plan.png");
		file.deleteOnExit();
		// makeImage must report success, and the image read back must have the chart's width and
		// height.
		assertTrue(gantt.makeImage(file.getPath(), "png"));
		BufferedImage image = ImageIO.read(file);
		assertEquals(gantt.getWidth(), image.getWidth());
		assertEquals(gantt.getHeight(), image.getHeight());
	}

	@Test
	public void settingsSurviveSaveToFilesAndReadExternal() throws Exception {
		JGantt gantt = loadedGantt();
		gantt.setDiagramTitleText("Plan 2010");
		gantt.setTimeScaleType("month");
		gantt.setTableColumnTitleFont(new Font("Serif", Font.BOLD, 14));
		gantt.setTableRowTitleFont(new Font("Serif", Font.ITALIC, 10));
		String base = new File(temporaryFolder(), "plan").getPath();
		JGantt read = saveAndRead(gantt, base);
		assertEquals("Plan 2010", read.getDiagramTitleText());
		assertEquals("month", read.getTimeScaleType());
		assertEquals("Nodes", read.getNodeSetName());
		assertEquals(new Font("Serif", Font.BOLD, 14), read.getTableColumnTitleFont());
		assertEquals(new Font("Serif", Font.ITALIC, 10), read.getTableRowTitleFont());
		// The entity data written next to the serialized file as base.xml is loaded by URI into
		// the read chart, whose third start value must match the original.
		read.getAppData().getXMLInterface().loadXML(new File(base + ".xml").toURI().toString());
		NeIEntitySet set = nodes(read);
		assertEquals(3, set.getEntityCount());
		assertEquals(nodes(gantt).getEntityAtIndex(2).getValue("start"), set.getEntityAtIndex(2).getValue("start"));
	}

	@Test
	public void aSettingThatCannotBeSerializedLeavesTheOthersReadable() throws Exception {
		JGantt gantt = loadedGantt();
		// a comparator of the program's own that is not serializable
		gantt.setNodesSortedBy(new java.util.Comparator() {
			public int compare(Object a, Object b) {
				return 0;
			}
		});
		gantt.setDiagramTitleText("Plan 2010");
		JGantt read = saveAndRead(gantt, new File(temporaryFolder(), "plan").getPath());
		assertEquals("Plan 2010", read.getDiagramTitleText());
		// The read chart loses only the sort comparator; the title is still read.
		assertNull(read.getNodesSortedBy());
	}

	/** saves the chart with saveToFiles under base and reads its serialized file back */
	private static JGantt saveAndRead(JGantt gantt, String base) throws Exception {
		// Both files are marked for deletion before saving; saveToFiles must return the path of
		// the serialized file, which one readObject call reads back before the try block closes
		// the stream.
		new File(base + ".ser").deleteOnExit();
		new File(base + ".xml").deleteOnExit();
		String serialized = gantt.saveToFiles(base);
		assertNotNull(serialized);
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(serialized))) {
			return (JGantt) in.readObject();
		}
	}

	@Test
	public void clearingTheNodeSetNameEmptiesTheGraph() {
		JGantt gantt = loadedGantt();
		// An empty name is stored as null and removes the nodes from the graph.
		gantt.setNodeSetName("");
		assertNull(gantt.getNodeSetName());
		assertNull(gantt.ganttGraph.findNodeForEntity(nodes(gantt).getEntityAtIndex(0)));
	}

	@Test
	public void persistenceManagerWritesTheSettingsThatAnotherChartReads() throws Exception {
		JGantt gantt = loadedGantt();
		gantt.setDiagramTitleText("Plan 2010");
		// a symbol at the end of the bars only: the empty start slot keeps its place
		gantt.setNodeSymbols(1, new JGSymbol());
		File file = new File(temporaryFolder(), "plan.xml");
		file.deleteOnExit();
		// The settings go to an XML file that a separately built chart reads with
		// readPropertiesFromFile.
		gantt.getPersistenceManager().writeToFile(file.getPath(), gantt);
		JGantt read = loadedGantt();
		read.getPersistenceManager().readPropertiesFromFile(file.getPath());
		assertEquals("Plan 2010", read.getDiagramTitleText());
		// The symbol array keeps both slots after reading, slot 0 null and slot 1 a JGSymbol; the
		// group node symbols also have two slots.
		assertEquals(2, read.getNodeSymbols().length);
		assertNull(read.getNodeSymbols(0));
		assertTrue(read.getNodeSymbols(1) instanceof JGSymbol);
		assertEquals(2, read.getGroupNodeSymbols().length);
		// the restored symbol can be taken off the bars again
		NeILabel symbol = read.getNodeSymbols(1);
		read.setNodeSymbols(1, null);
		// After setNodeSymbols(1, null) no label attachment of layer JGNodeDesign0 may still point
		// at the restored symbol.
		for (Iterator it = read.getNeGanttGraph().getLayerDefinition("JGNodeDesign0").iterateLabels(); it.hasNext();) {
			assertNotSame(symbol, ((NeILabelAttachment) it.next()).getLabel());
		}
	}

	@Test
	public void copiedChartTakesTheLiveSettingsOfGraphAndHistogram() {
		JGantt gantt = loadedGantt();
		// Arrow size and histogram start are set on the live graph and histogram, so
		// copyPropertiesFrom must take them from there.
		gantt.getGanttGraph().setLinkArrowSize(17);
		gantt.getHistogram().setStartYValue(5);
		JGantt copy = loadedGantt();
		copy.copyPropertiesFrom(gantt);
		assertEquals(17, copy.getGanttGraph().getLinkArrowSize());
		assertNotNull(copy.getNeGanttGraph().getLayerDefinition("JGNodeDesign0"));
		assertEquals(5, copy.getHistogram().getStartYValue(), 0.0);
	}

	@Test
	public void regroupingFillsTheRowsOfTheTable() {
		JGantt gantt = loadedGantt();
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured so that any "Error" printed while regrouping fails the test, with the
		// captured text as message; the finally block restores the console even if regrouping
		// throws.
		System.setOut(new PrintStream(printed, true));
		try {
			gantt.setGroupBy("group");
			gantt.setGroupLayout(1);
		} finally {
			System.setOut(console);
		}
		assertFalse(printed.toString(), printed.toString().contains("Error"));
		NeTableModel model = (NeTableModel) gantt.table.getNeTable().getTableModel();
		assertEquals(2, model.getRowCount());
		for (int row = 0; row < model.getRowCount(); row++) {
			// Column 0, the group column, must show the group value of the row's entity.
			assertEquals(model.getEntity(row).getValue("group"), model.getValueAt(row, 0));
		}
	}

	/**
	 * Each call makes a new folder. deleteOnExit deletes in reverse order of registration, so
	 * files registered after their folder go first and leave it empty for its own deletion.
	 */
	private static File temporaryFolder() throws Exception {
		File folder = Files.createTempDirectory("jgantt").toFile();
		folder.deleteOnExit();
		return folder;
	}
}
