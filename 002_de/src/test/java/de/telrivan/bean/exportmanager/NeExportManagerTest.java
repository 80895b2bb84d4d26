package de.telrivan.bean.exportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.jgantt.JGantt;

import java.awt.Color;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/** Opens an export frame, so it runs with a display (xvfb). */
public class NeExportManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** a chart part of fixed size in WD, filled blue */
	static class Part extends NeGraphicalComponent {
		Part() {
			super(true);
			setGridBagConstraints(0, 0, 1, 1, 1.0, 1.0);
		}

		protected int getCompleteWidthWD() { return 4 * 2540; }
		protected int getCompleteHeightWD() { return 2 * 2540; }

		public void drawContent(NeDEPainter painter) {
			painter.getGraphics().setColor(Color.blue);
			painter.getGraphics().fillRect(0, 0, getCompleteWidthWD(), getCompleteHeightWD());
		}
	}

	@Test
	public void exportsAPngAndAnSvgFileThatReadBack() throws Exception {
		NeExportManager manager = new NeExportManager();
		manager.addComponent(new Part());
		manager.setResolution(96);

		File png = new File(folder.getRoot(), "chart.png");
		manager.doExport(png.getPath());
		BufferedImage image = ImageIO.read(png);
		// 4 x 2 inches at 96 dpi, drawn blue
		assertEquals(384, image.getWidth());
		assertEquals(192, image.getHeight());
		assertEquals(Color.blue.getRGB(), image.getRGB(192, 96));

		File svg = new File(folder.getRoot(), "chart.svg");
		manager.doExport(svg.getPath());
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// the SVG names its DTD on the web; it is not needed to read the document
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = factory.newDocumentBuilder().parse(svg);
		assertEquals("svg", document.getDocumentElement().getNodeName());
		assertTrue(new String(java.nio.file.Files.readAllBytes(svg.toPath()), "UTF-8").contains("fill=\"blue\""));
	}

	/**
	 * From the top left: down to the first row title's edge, right to the table's cell in that row,
	 * then down the table's column from the top, past the header's edge and the header, to the
	 * first white below it, which must be a table row, not a one pixel line.
	 */
	private static boolean tableHeaderOverFirstRow(BufferedImage image) {
		int white = Color.white.getRGB();
		int y = 2;
		while (image.getRGB(2, y) != white) y++;
		int x = 2;
		while (image.getRGB(x, y + 2) != white) x++;
		for (y = 2; image.getRGB(x + 4, y) != white; y++);
		while (image.getRGB(x + 4, y) == white) y++;
		while (image.getRGB(x + 4, y) != white) y++;
		return image.getRGB(x + 4, y + 3) == white;
	}

	@Test
	public void ganttExportKeepsTheArrangementOfTheScreen() throws Exception {
		final JGantt gantt = new JGantt();
		gantt.getAppData().getXMLInterface().loadXML("<?xml version=\"1.0\" encoding=\"UTF-8\"?><AppData><schema>"
				+ "<complexType name=\"Data\"><complexType name=\"Nodes\"><element name=\"group\" type=\"string\"/>"
				+ "<element name=\"start\" type=\"timePeriod\"/><element name=\"end\" type=\"timePeriod\"/>"
				+ "</complexType></complexType></schema><Data><Nodes userID=\"1\" op=\"insert\"><group>A</group>"
				+ "<start>2010-02-08 00:00:00:000</start><end>2010-02-12 00:00:00:000</end></Nodes></Data></AppData>");
		gantt.setNodeSetName("Nodes");
		gantt.setNodeDates(new String[] { "start", "end" });
		gantt.setTableColumns(new String[] { "group" });
		gantt.setDiagramTitleText("Plan");
		final JFrame frame = new JFrame();
		final File screen = folder.newFile("screen.png");
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame.getContentPane().add(gantt);
				frame.setSize(800, 300);
				frame.setVisible(true);
			});
			// the chart lays itself out on the events of its first showing
			new Robot().waitForIdle();
			SwingUtilities.invokeAndWait(() -> {
				gantt.makeImage(screen.getPath(), "png");
				gantt.export(png, JGantt.EXPORT_PNG_FORMAT);
			});
		} finally {
			frame.dispose();
		}
		BufferedImage shown = ImageIO.read(screen);
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
		// the title's band runs across the top, on screen and in the export
		assertEquals(shown.getRGB(shown.getWidth() / 4, 5), image.getRGB(image.getWidth() / 4, 5));
		assertTrue(tableHeaderOverFirstRow(shown));
		assertTrue(tableHeaderOverFirstRow(image));
	}

	@Test
	public void nothingIsWrittenWithoutComponents() {
		File png = new File(folder.getRoot(), "empty.png");
		new NeExportManager().doExport(png.getPath());
		assertFalse(png.exists());
	}

	@Test
	public void pngEncoderWritesTheImagesPixels() throws Exception {
		BufferedImage source = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		source.setRGB(1, 1, 0x80ff0000);
		byte[] withAlpha = new NePngEncoderB(source).pngEncode();
		assertEquals(0x80ff0000, ImageIO.read(new java.io.ByteArrayInputStream(withAlpha)).getRGB(1, 1));
		byte[] opaque = new NePngEncoderB(source, false, 0, 9).pngEncode();
		BufferedImage read = ImageIO.read(new java.io.ByteArrayInputStream(opaque));
		assertEquals(3, read.getWidth());
		assertFalse(read.getColorModel().hasAlpha());
		assertEquals(null, new NePngEncoderB(null).pngEncode());
	}
}
