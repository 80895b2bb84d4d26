/*
 * Tests a graphical component through its canvas: painting with a phantom drawer, mouse events
 * turned into observer callbacks, horizontal scroll bars linked by bus name, and an info window
 * shown over the component. Chart gives a fixed complete size in WD. The tests that read
 * myScrollPane build it with false, and the others use the no-argument constructor, which passes
 * true.
 */
package de.telrivan.common.beanbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.telrivan.common.event.NeMouseObserverEvent;
import de.telrivan.common.event.NeMouseObserverListener;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The canvas of a graphical component hands its painting and its mouse events to the component.
 */
public class NeGraphicalComponentTest {

	static class Chart extends NeGraphicalComponent {
		Chart() {
			super(true);
		}

		Chart(boolean withoutScrollPane) {
			super(withoutScrollPane);
		}

		protected int getCompleteWidthWD() {
			// Far wider than the 200-pixel views in componentsOnOneScrollBusScrollTogether, which
			// gives their horizontal bars room to reach 60.
			return 100000;
		}

		protected int getCompleteHeightWD() {
			return 100;
		}
	}

	@Test
	public void canvasPaintsTheComponentWithItsPhantom() {
		Chart chart = new Chart();
		chart.setSize(100, 100);
		// The chart is never validated in this test, so the canvas gets its size by hand before
		// paintComponent is called directly.
		chart.getCanvas().setSize(100, 100);
		chart.setPhantomDrawer(new NeIPhantomDrawer() {
			public void paintPhantom(NeIPainter painter) {
				painter.getGraphics().setColor(Color.red);
				// The fill reaches well past the 100 x 100 image, so red at (25, 25) shows that
				// the canvas painted the phantom.
				painter.getGraphics().fillRect(0, 0, 1000, 1000);
			}
		});
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setClip(0, 0, 100, 100);
		chart.getCanvas().paintComponent(g);
		g.dispose();
		assertEquals(Color.red.getRGB(), image.getRGB(25, 25));
	}

	@Test
	public void canvasMouseClickReachesTheMouseObserverListeners() {
		Chart chart = new Chart();
		final List<NeMouseObserverEvent> clicks = new ArrayList<NeMouseObserverEvent>();
		chart.addMouseObserverListener(new NeMouseObserverListener() {
			public void mouseStopped(NeMouseObserverEvent e) {}
			public void mouseClickedLeft(NeMouseObserverEvent e) { clicks.add(e); }
			public void mouseClickedRight(NeMouseObserverEvent e) { clicks.add(e); }
			public void mouseMoved(NeMouseObserverEvent e) {}
			public void mouseExited(NeMouseObserverEvent e) {}
		});
		NeCanvas canvas = chart.getCanvas();
		canvas.processMouseMotionEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 12, 34, 0, false));
		// The press records its point, which the chart reports back as 12 and 34.
		canvas.processMouseEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 12, 34, 1, false));
		assertEquals(12, chart.getEGetXOfMousePressed());
		assertEquals(34, chart.getEGetYOfMousePressed());
		// A click with BUTTON1_MASK counts as left, so the listener sees exactly one event.
		canvas.processMouseEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, 12, 34, 1, false));
		assertEquals("a left click is reported to the observers", 1, clicks.size());
	}

	@Test
	public void componentsOnOneScrollBusScrollTogether() throws Exception {
		Chart table = new Chart(false);
		Chart graph = new Chart(false);
		Chart other = new Chart(false);
		table.setHorScrollBusName("rows");
		graph.setHorScrollBusName("rows");
		other.setHorScrollBusName("elsewhere");
		// validate lays out each scroll pane, giving its bars a range before a value is set.
		for (Chart chart : new Chart[] {table, graph, other}) {
			chart.setSize(200, 200);
			chart.validate();
		}
		// table and graph share the bus "rows", so graph follows to 60; other is on "elsewhere"
		// and stays at 0.
		table.myScrollPane.getHorizontalScrollBar().setValue(60);
		assertEquals(60, graph.myScrollPane.getHorizontalScrollBar().getValue());
		assertEquals(0, other.myScrollPane.getHorizontalScrollBar().getValue());
	}

	@Test
	public void infoWindowShowsItsLinesOverTheComponent() {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		Chart chart = new Chart(false);
		// The component sits in a frame because the info window goes on the frame's layered pane,
		// as the later assertion checks.
		frame.getContentPane().add(chart);
		frame.setSize(300, 300);
		frame.validate();
		NeInfoPanel info = (NeInfoPanel) chart.getOrCreateInfoWindow();
		info.setHeadline("Verschieben");
		info.setInfolineHeader((short) 0, "Start:");
		info.setInfolineText((short) 0, "01.03.2010");
		chart.showInfoWindow(0, 0, 5, 5);
		assertTrue(info.isVisible());
		assertTrue(info.getParent() == frame.getRootPane().getLayeredPane());
		assertTrue(info.getWidth() > 0);
		// The label at index 1 holds the info line as its header, a space and its text.
		assertEquals("Start: 01.03.2010", ((javax.swing.JLabel) info.getComponent(1)).getText());
		chart.hideInfoWindow();
		assertTrue(!info.isVisible());
		frame.dispose();
	}
}
