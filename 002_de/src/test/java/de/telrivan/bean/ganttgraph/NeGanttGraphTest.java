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
import de.telrivan.common.beanbase.NeValueFilter;
import de.telrivan.common.beanbase.NeValueReference;
import de.telrivan.common.event.NeObjectChangeAdapter;
import de.telrivan.common.event.NeObjectChangeEvent;
import de.telrivan.common.event.NeVetoException;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the Gantt graph: nodes follow the entities of its node set, layer definitions
 * draw them from their value references, and node changes can be vetoed.
 */
public class NeGanttGraphTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private NeAppData appData;
	private NeIEntitySet nodes;
	private NeGanttGraph graph;

	@Before
	public void setUp() {
		appData = new NeAppData();
		nodes = appData.createEntitySet("Nodes");
		nodes.addEntityAttribute("start", new Date(0), "start");
		nodes.addEntityAttribute("end", new Date(0), "end");
		nodes.addEntityAttribute("kind", "", "kind");

		NeRowAxis rowAxis = new NeRowAxis();
		NeGroupLayouter layouter = new NeGroupLayouter();
		layouter.setRowAxis(rowAxis);

		graph = new NeGanttGraph();
		graph.setRowAxis(rowAxis);
		graph.setLayouter(layouter);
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
	}

	@Test
	public void layerDrawsTheDatesOfItsValueReferencesForAcceptedEntities() {
		NeLayerDefinition milestones = graph.createLayerDefinition("milestones");
		milestones.setStartValueReference(new NeValueReference("end"));
		milestones.setEndValueReference(new NeValueReference("end"));
		milestones.setFilter(new NeValueFilter("kind", "=", "milestone"));

		NeGanttNode task = graph.findNodeForEntity(createTask("A", 10 * DAY, 12 * DAY, "task"));
		NeGanttNode milestone = graph.findNodeForEntity(createTask("M", 20 * DAY, 21 * DAY, "milestone"));

		List taskLayers = graph.getLayersFor(task);
		assertFalse(taskLayers.contains(milestones));
		List milestoneLayers = graph.getLayersFor(milestone);
		assertTrue(milestoneLayers.contains(milestones));

		NeLayer layer = milestone.getLayer(milestones);
		assertNotNull(layer);
		assertEquals(21 * DAY, layer.getStartDate());
		assertEquals(21 * DAY, layer.getEndDate());
		NeLayer defaultLayer = task.getLayer(graph.getLayerDefinition("defaultLayer"));
		assertEquals(10 * DAY, defaultLayer.getStartDate());
	}

	@Test
	public void vetoedNodeMoveLeavesTheEntityUnchanged() {
		NeIEntity task = createTask("A", 10 * DAY, 12 * DAY, "task");
		NeGanttNode node = graph.findNodeForEntity(task);
		final boolean[] veto = {true};
		graph.addNodeChangeListener(new NeObjectChangeAdapter() {
			public void onObjectModify(NeObjectChangeEvent evt) throws NeVetoException {
				if (veto[0]) {
					throw new NeVetoException();
				}
			}
		});

		Map moved = new HashMap();
		moved.put("start", new Date(11 * DAY));
		moved.put("end", new Date(13 * DAY));
		graph.updateNode(node, moved, -1, true);
		assertEquals(10 * DAY, task.getValueAsDate("start").getTime());

		veto[0] = false;
		moved = new HashMap();
		moved.put("start", new Date(11 * DAY));
		moved.put("end", new Date(13 * DAY));
		graph.updateNode(node, moved, -1, true);
		assertEquals(11 * DAY, task.getValueAsDate("start").getTime());
		assertEquals(13 * DAY, task.getValueAsDate("end").getTime());
	}

	@Test
	public void linkEntityIsRoutedBetweenItsNodes() {
		graph.setTimeAxis(new NeTimeAxis());
		graph.setLinkNodeStartDateBy(new NeValueReference("start"));
		graph.setLinkNodeFinishDateBy(new NeValueReference("end"));
		NeIEntitySet links = appData.createEntitySet("Links");
		links.addEntityAttribute("from", "", "from");
		links.addEntityAttribute("to", "", "to");
		graph.setLinkSourceNodeBy("from");
		graph.setLinkTargetNodeBy("to");
		graph.setLinkEntitySetName("Links");
		NeGanttNode a = graph.findNodeForEntity(createTask("A", 10 * DAY, 12 * DAY, "task"));
		NeGanttNode b = graph.findNodeForEntity(createTask("B", 14 * DAY, 15 * DAY, "task"));

		NeIEntity dependency = links.createEntity("L");
		dependency.setValue("from", "A");
		dependency.setValue("to", "B");

		NeGanttLink link = graph.findLinkForEntity(dependency);
		assertNotNull(link);
		assertEquals(a.getEntity(), graph.getNet().getPreNode(dependency));
		assertEquals(b.getEntity(), graph.getNet().getSucNode(dependency));
		assertFalse(link.getSections().isEmpty());

		links.deleteEntity(dependency);
		assertNull(graph.findLinkForEntity(dependency));
	}
}
