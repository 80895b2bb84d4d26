/*
 * Wires an NeGanttGraph to a fresh NeAppData set "Nodes" with start, end and kind attributes, a
 * time axis, a row axis and a group layouter. The tests check that graph nodes and links follow
 * the entities of their sets, and that layer definitions take their dates through value references
 * and filters. Mouse drags on the shown canvas must move nodes under veto control and, in create
 * mode, make links and nodes. Drag tests show the graph in a frame and dispatch mouse events on
 * the Swing event thread.
 */
package de.telrivan.bean.ganttgraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.telrivan.bean.appdata.NeAppData;
import de.telrivan.bean.layouter.NeGroupLayouter;
import de.telrivan.bean.rowaxis.NeRowAxis;
import de.telrivan.bean.timeaxis.NeTimeAxis;
import de.telrivan.common.beanbase.NeCanvas;
import de.telrivan.common.beanbase.NeValueFilter;
import de.telrivan.common.beanbase.NeValueReference;
import de.telrivan.common.event.NeObjectChangeAdapter;
import de.telrivan.common.event.NeObjectChangeEvent;
import de.telrivan.common.event.NeVetoException;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the Gantt graph: nodes follow the entities of its node set, layer definitions
 * draw them from their value references, links are routed between their nodes, mouse moves
 * raise vetoable changes, and the create mode makes nodes and links.
 */
public class NeGanttGraphTest {

	/**
	 * One day in milliseconds; the tasks are placed at whole multiples of it.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private NeAppData appData;
	private NeIEntitySet nodes;
	private NeGanttGraph graph;

	@Before
	public void setUp() {
		appData = new NeAppData();
		nodes = appData.createEntitySet("Nodes");
		nodes.addEntityAttribute("start", Date.class, "start");
		nodes.addEntityAttribute("end", Date.class, "end");
		nodes.addEntityAttribute("kind", String.class, "kind");

		NeRowAxis rowAxis = new NeRowAxis();
		NeGroupLayouter layouter = new NeGroupLayouter();
		// The layouter and the graph share this one row axis.
		layouter.setRowAxis(rowAxis);

		graph = new NeGanttGraph();
		graph.setTimeAxis(new NeTimeAxis());
		// The drag tests depend on this move mode for a drag to change a task's dates.
		graph.setInteractionNodeMoveMode(1);
		graph.setRowAxis(rowAxis);
		graph.setLayouter(layouter);
		// From here on each entity created in Nodes gets a graph node, as the first test checks.
		graph.setAppData(appData);
		graph.setNodeEntitySetName("Nodes");
	}

	private NeIEntity createTask(String id, long start, long end, String kind) {
		NeIEntity task = nodes.createEntity(id);
		task.setValue("start", new Date(start));
		task.setValue("end", new Date(end));
		task.setValue("kind", kind);
		return task;
	}

	@Test
	public void nodesFollowTheEntitiesOfTheNodeSet() {
		NeIEntity task = createTask("A", 10 * DAY, 12 * DAY, "task");
		NeGanttNode node = graph.findNodeForEntity(task);
		assertNotNull(node);
		assertEquals(1, graph.getNumberOfNodes());

		nodes.deleteEntity(task);
		assertNull(graph.findNodeForEntity(task));
		assertEquals(0, graph.getNumberOfNodes());

		// another node set replaces the nodes of the former one
		NeIEntity kept = createTask("B", 10 * DAY, 12 * DAY, "task");
		assertNotNull(graph.findNodeForEntity(kept));
		appData.createEntitySet("Other");
		// Switching to the empty set Other drops B's node, so no node of the former set is left.
		graph.setNodeEntitySetName("Other");
		assertNull(graph.findNodeForEntity(kept));
		assertEquals(0, graph.getNumberOfNodes());
	}

	@Test
	public void layerDrawsTheDatesOfItsValueReferencesForAcceptedEntities() {
		// Both references read end, so a milestone is drawn from its end to its end, and the
		// filter limits the layer to entities whose kind is "milestone".
		NeLayerDefinition milestones = graph.createLayerDefinition("milestones");
		milestones.setStartValueReference(new NeValueReference("end"));
		milestones.setEndValueReference(new NeValueReference("end"));
		milestones.setFilter(new NeValueFilter("kind", "=", "milestone"));

		NeGanttNode task = graph.findNodeForEntity(createTask("A", 10 * DAY, 12 * DAY, "task"));
		NeGanttNode milestone = graph.findNodeForEntity(createTask("M", 20 * DAY, 21 * DAY, "milestone"));

		// the drawing update builds each node's layers from the layer definitions
		task.updateLayerList();
		milestone.updateLayerList();
		// The task's kind is "task", so the filter keeps the milestones definition out of its
		// list.
		List taskLayers = graph.getLayersFor(task);
		assertFalse(taskLayers.contains(milestones));
		List milestoneLayers = graph.getLayersFor(milestone);
		assertTrue(milestoneLayers.contains(milestones));

		NeLayer layer = milestone.getLayer(milestones);
		assertNotNull(layer);
		// M ends at day 21 and both references read end, so the layer starts and ends at 21 days.
		assertEquals(21 * DAY, layer.getStartDate());
		assertEquals(21 * DAY, layer.getEndDate());
		// The layer of the definition named "defaultLayer" takes the task's start of 10 days.
		NeLayer defaultLayer = task.getLayer(graph.getLayerDefinition("defaultLayer"));
		assertEquals(10 * DAY, defaultLayer.getStartDate());
		assertNull(task.getLayer(milestones));

		// without its filter the layer applies to every node at the next update
		milestones.setFilter(null);
		// Dropping the filter only marks the list dirty; the next updateLayerList gives the task a
		// milestone layer at its end of 12 days.
		assertTrue(task.isLayerListDirty());
		task.updateLayerList();
		assertEquals(12 * DAY, task.getLayer(milestones).getStartDate());
	}

	/**
	 * Depth-first search for the first NeCanvas below the container; returns null when there is
	 * none.
	 */
	private static Component findCanvas(Container container) {
		for (Component child : container.getComponents()) {
			if (child instanceof NeCanvas) {
				return child;
			}
			if (child instanceof Container && findCanvas((Container) child) != null) {
				return findCanvas((Container) child);
			}
		}
		return null;
	}

	/**
	 * Center of the node's bounding box in world coordinates, which drag converts to canvas
	 * pixels.
	 */
	private static Point centerOf(NeGanttNode node) {
		Rectangle box = node.getBoundingBox(null);
		return new Point(box.x + box.width / 2, box.y + box.height / 2);
	}

	/**
	 * Shows the graph in a frame, as the interactions need a displayed canvas, and drags the
	 * mouse with the first button from one point to another (world coordinates of the graph);
	 * dx and dy shift the end point by pixels.
	 */
	private void drag(final Point from, final Point to, final int dx, final int dy) throws Exception {
		final JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame.getContentPane().add(graph);
					frame.setSize(800, 400);
					frame.setVisible(true);
				}
			});
			// wait for the canvas to be laid out and shown
			for (int i = 0; i < 100 && !(findCanvas(graph).isShowing() && findCanvas(graph).getWidth() > 0); i++) {
				Thread.sleep(50);
			}
			// the first paint lays out the nodes and their layers
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// validate lays out the frame's components so that the content pane has a size
					// to paint.
					frame.validate();
					JComponent content = (JComponent) frame.getContentPane();
					content.paintImmediately(0, 0, content.getWidth(), content.getHeight());
				}
			});
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					int x = graph.xWDToCanvasDV(from.x);
					int y = graph.yWDToCanvasDV(from.y);
					int x2 = graph.xWDToCanvasDV(to.x) + dx;
					int y2 = graph.yWDToCanvasDV(to.y) + dy;
					Component canvas = findCanvas(graph);
					// A move to the start point comes first, then press, five drag steps and
					// release at the end point; the steps divide the distance into fifths, so 20
					// pixels to the right give steps of 4 pixels.
					canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
					canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
							InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
					for (int i = 1; i <= 5; i++) {
						canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK,
								x + (x2 - x) * i / 5, y + (y2 - y) * i / 5, 0, false, MouseEvent.BUTTON1));
					}
					canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0,
							InputEvent.BUTTON1_MASK, x2, y2, 1, false, MouseEvent.BUTTON1));
				}
			});
		}
		finally {
			// Disposed even when a step fails, so each drag shows the graph in a new frame.
			frame.dispose();
		}
	}

	/**
	 * Drags the node of a task 20 pixels to the right and returns the task's start afterwards.
	 */
	private long dragTaskToTheRight(NeIEntity task) throws Exception {
		// Start and end of the drag are the node's center; only the end is shifted, by 20 canvas
		// pixels.
		Point center = centerOf(graph.findNodeForEntity(task));
		drag(center, center, 20, 0);
		return task.getValueAsDate("start").getTime();
	}

	@Test
	public void nodeMoveRaisesAVetoableChange() throws Exception {
		// Whole days since the epoch, so this is the start of the current UTC day; the tasks begin
		// one day later.
		long today = System.currentTimeMillis() / DAY * DAY;
		final int[] asked = {0};
		graph.addNodeChangeListener(new NeObjectChangeAdapter() {
			public void onObjectModify(NeObjectChangeEvent evt) throws NeVetoException {
				asked[0]++;
				// Every modify request is vetoed, so the drag must ask exactly once and leave the
				// start unchanged.
				throw new NeVetoException();
			}
		});
		NeIEntity task = createTask("A", today + DAY, today + 2 * DAY, "task");
		assertEquals(today + DAY, dragTaskToTheRight(task));
		assertEquals(1, asked[0]);
	}

	@Test
	public void unvetoedNodeMoveChangesTheDates() throws Exception {
		long today = System.currentTimeMillis() / DAY * DAY;
		NeIEntity task = createTask("A", today + DAY, today + 2 * DAY, "task");
		// The shift of the start is whatever 20 pixels amount to on the time axis; the end must
		// move by the same amount, keeping the one-day duration.
		long moved = dragTaskToTheRight(task) - (today + DAY);
		assertTrue(moved > 0);
		assertEquals(today + 2 * DAY + moved, task.getValueAsDate("end").getTime());
	}

	@Test
	public void switchingRowLinesOffRedrawsTheLines() {
		NeHorLineGrids grids = (NeHorLineGrids) graph.getHorLineGrids();
		// Set to 2 first, so that the switch to 0 below is a change, which must fire exactly one
		// horLineGridsModified event.
		grids.getGridForNodes(0).setNoOfElementsBetweenLines(2);
		final int[] modified = {0};
		grids.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				if ("horLineGridsModified".equals(evt.getPropertyName())) modified[0]++;
			}
		});
		grids.getGridForNodes(0).setNoOfElementsBetweenLines(0);
		assertEquals(1, modified[0]);
	}

	@Test
	public void linkEntityIsRoutedBetweenItsNodes() {
		graph.setLinkNodeStartDateBy(new NeValueReference("start"));
		graph.setLinkNodeFinishDateBy(new NeValueReference("end"));
		NeIEntitySet links = appData.createEntitySet("Links");
		links.addEntityAttribute("from", String.class, "from");
		links.addEntityAttribute("to", String.class, "to");
		graph.setLinkSourceNodeBy("from");
		// from and to hold the userIDs of the source and target entities, here A and B.
		graph.setLinkTargetNodeBy("to");
		graph.setLinkEntitySetName("Links");
		NeGanttNode a = graph.findNodeForEntity(createTask("A", 10 * DAY, 12 * DAY, "task"));
		NeGanttNode b = graph.findNodeForEntity(createTask("B", 14 * DAY, 15 * DAY, "task"));

		NeIEntity dependency = links.createEntity("L");
		dependency.setValue("from", "A");
		dependency.setValue("to", "B");

		// Once both ends are set the link exists, its net gives A as predecessor and B as
		// successor, and the routed link has at least one section.
		NeGanttLink link = graph.findLinkForEntity(dependency);
		assertNotNull(link);
		assertEquals(a.getEntity(), graph.getNet().getPreNode(dependency));
		assertEquals(b.getEntity(), graph.getNet().getSucNode(dependency));
		assertFalse(link.getSections().isEmpty());

		links.deleteEntity(dependency);
		assertNull(graph.findLinkForEntity(dependency));
	}

	@Test
	public void createModeDragsCreateANodeAndALink() throws Exception {
		long today = System.currentTimeMillis() / DAY * DAY;
		NeIEntitySet links = appData.createEntitySet("Links");
		links.addEntityAttribute("from", String.class, "from");
		links.addEntityAttribute("to", String.class, "to");
		graph.setLinkNodeStartDateBy(new NeValueReference("start"));
		graph.setLinkNodeFinishDateBy(new NeValueReference("end"));
		graph.setLinkSourceNodeBy("from");
		graph.setLinkTargetNodeBy("to");
		graph.setLinkEntitySetName("Links");
		// Mode 2 is the create mode: a drag from node to node makes a link entity, a drag on empty
		// rows makes a node entity.
		graph.setInteractionMode(2);
		NeGanttNode a = graph.findNodeForEntity(createTask("A", today + DAY, today + 2 * DAY, "task"));
		NeGanttNode b = graph.findNodeForEntity(createTask("B", today + 4 * DAY, today + 5 * DAY, "task"));

		// from node A to node B: a link
		drag(centerOf(a), centerOf(b), 0, 0);
		assertEquals(1, links.getEntityCount());
		NeIEntity link = links.getEntityAtIndex(0);
		assertEquals("A", link.getValueAsString("from"));
		assertEquals("B", link.getValueAsString("to"));
		assertNotNull(graph.findLinkForEntity(link));

		// on the empty rows below the nodes: a new node
		Point center = centerOf(a);
		// 60 canvas pixels below A's center, converted back to world coordinates because drag
		// expects those.
		Point below = new Point(center.x, graph.yCanvasDVToWD(graph.yWDToCanvasDV(center.y) + 60));
		// A 40-pixel drag there adds a third node and its graph node, and no further link.
		drag(below, below, 40, 0);
		assertEquals(3, nodes.getEntityCount());
		assertEquals(3, graph.getNumberOfNodes());
		assertEquals(1, links.getEntityCount());
	}
}
