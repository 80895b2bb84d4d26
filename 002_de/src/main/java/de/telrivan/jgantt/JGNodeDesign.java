package de.telrivan.jgantt;

import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.ganttgraph.NeLayerDefinition;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIPicture;
import de.telrivan.common.intface.NeIValueReference;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A named look of the nodes (or group nodes) of a JGantt, made of bar templates. Attached to a
 * JGantt, the design creates one layer definition per template in its Gantt graph, filtered to
 * the nodes or to the group nodes, and configures it from the node dates, annotations, symbols,
 * colors and interaction modes of the JGantt.
 */
public class JGNodeDesign implements NeIPersistence, Serializable {

	static final long serialVersionUID = -4237898864120030731L;

	/** Height of a bar in world units; the templates take their share of it in percent. */
	static final int BAR_HEIGHT = 400;

	private static final String[] NAMES = { "Rect", "Summary", "2RectsInterlocked" };

	private String name;

	private transient JGBarTemplate[] templates;

	/**
	 * Creates the design "Rect"; used when a design is read from a file.
	 */
	public JGNodeDesign() {
		this("Rect");
	}

	JGNodeDesign(String name) {
		this.name = name;
		templates = createTemplates(name);
	}

	/**
	 * Returns a new design of the given name, or null for an unknown name.
	 */
	public static JGNodeDesign getInstance(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				return new JGNodeDesign(name);
			}
		}
		return null;
	}

	public static String[] getNames() {
		return NAMES.clone();
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object o) {
		return (o instanceof JGNodeDesign) && ((JGNodeDesign) o).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	/**
	 * Creates the layer definitions of this design in the graph of the gantt and configures them.
	 * Layers of an earlier attach are removed first.
	 */
	public void attach(JGantt gantt, boolean group) {
		detach(gantt, group);
		NeGanttGraph graph = gantt.getNeGanttGraph();
		for (int i = 0; i < getTemplates().length; i++) {
			graph.createLayerDefinition(getLayerId(group, i));
		}
		applyDesign(gantt, group);
	}

	/**
	 * Removes the layer definitions of this design from the graph of the gantt.
	 */
	public void detach(JGantt gantt, boolean group) {
		NeGanttGraph graph = gantt.getNeGanttGraph();
		for (int i = 0; i < getTemplates().length; i++) {
			graph.removeLayerDefinition(getLayerId(group, i));
		}
	}

	public void applyTo(JGantt gantt, boolean group) {
		attach(gantt, group);
	}

	/**
	 * Configures the layer definitions of this design from the current node properties of the
	 * gantt; the group node properties when group is true.
	 */
	public void applyDesign(JGantt gantt, boolean group) {
		NeGanttGraph graph = gantt.getNeGanttGraph();
		JGBarTemplate[] barTemplates = getTemplates();
		for (int i = 0; i < barTemplates.length; i++) {
			NeLayerDefinition layerDefinition = graph.getLayerDefinition(getLayerId(group, i));
			if (layerDefinition == null) {
				continue;
			}
			layerDefinition.setFilter(gantt.createNodeFilter(group));
			if (group) {
				barTemplates[i].configureDefinition(layerDefinition, BAR_HEIGHT,
						gantt.getGroupNodeAnnotations(), gantt.getGroupNodeSymbols(), new NeIPicture[0],
						gantt.getGroupNodeColorScheme(), gantt.isInteractionEditNewNodeEnabled(),
						gantt.getInteractionGroupNodeMoveMode(), gantt.getInteractionGroupNodeResizeMode(),
						gantt.hasGroupNodeZeroLengthVisible(), gantt.getGroupNodeZeroLengthSymbol(),
						valueReferences(gantt.getEndValueReferences()), gantt.getGroupNodeFont(),
						gantt.getGroupNodeDateFormat());
			} else {
				barTemplates[i].configureDefinition(layerDefinition, BAR_HEIGHT,
						gantt.getNodeAnnotations(), gantt.getNodeSymbols(), new NeIPicture[0],
						gantt.getNodeColorScheme(), gantt.isInteractionEditNewNodeEnabled(),
						gantt.getInteractionNodeMoveMode(), gantt.getInteractionNodeResizeMode(),
						gantt.hasNodeZeroLengthVisible(), gantt.getNodeZeroLengthSymbol(),
						valueReferences(gantt.getStartValueReferences()), gantt.getNodeFont(),
						gantt.getNodeDateFormat());
			}
		}
	}

	public void applyColors(JGantt gantt, boolean group) {
		applyDesign(gantt, group);
	}

	public void updateNodeProperties(JGantt gantt, boolean group) {
		applyDesign(gantt, group);
	}

	public void updateDesign(JGantt gantt, boolean group) {
		applyDesign(gantt, group);
	}

	public void refreshFor(JGantt gantt, boolean group) {
		applyDesign(gantt, group);
	}

	public void updateInteractionModes(JGantt gantt, boolean group) {
		applyDesign(gantt, group);
	}

	/**
	 * Creates the layer definitions anew, for instance once the group node set is known.
	 */
	public void initFor(JGantt gantt, boolean group) {
		attach(gantt, group);
	}

	public Element toDOMElement(String tagName, Document doc) {
		NePElement element = new NePElement("NodeDesign", tagName, doc);
		element.setClass("JGNodeDesign");
		element.addProperty("Name", name);
		return element.getElement();
	}

	/**
	 * Returns the design named in the element; this instance is not changed.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		NePFiller f = new NePFiller(node);
		Object designName = f.getProperty("Name");
		JGNodeDesign design = designName == null ? null : getInstance(designName.toString());
		return design != null ? design : new JGNodeDesign();
	}

	private String getLayerId(boolean group, int index) {
		return (group ? "JGGroupNodeDesign" : "JGNodeDesign") + index;
	}

	private JGBarTemplate[] getTemplates() {
		// the templates are not serialized and built again on first use
		if (templates == null) {
			templates = createTemplates(name);
		}
		return templates;
	}

	private static NeIValueReference[] valueReferences(NeIValueReference[] references) {
		return references != null ? references : new NeIValueReference[0];
	}

	/**
	 * A bar from date 0 to date 1 with symbols 0 and 1 at its ends and the annotations 0 to 4 on
	 * top, at the bottom, in the center, left and right.
	 */
	private static JGBarTemplate createBar(int layerType, int colorIndex, int heightPercent,
			int verticalOffsetPercent, int startValueIndex, int endValueIndex) {
		JGBarTemplate t = new JGBarTemplate();
		t.layerType = layerType;
		t.colorIndex = colorIndex;
		t.heightPercent = heightPercent;
		t.verticalOffsetPercent = verticalOffsetPercent;
		t.startValueIndex = startValueIndex;
		t.endValueIndex = endValueIndex;
		t.leftLabelIndex = 0;
		t.rightLabelIndex = 1;
		t.leftLabelColorIndex = -2;
		t.rightLabelColorIndex = -2;
		t.labelSizePercent = 0;
		t.centerPictureIndex = -1;
		t.topTextIndex = 0;
		t.bottomTextIndex = 1;
		t.centerTextIndex = 2;
		t.leftTextIndex = 3;
		t.rightTextIndex = 4;
		t.interactiveReferences = true;
		t.master = true;
		t.leftResizeable = true;
		t.rightResizeable = true;
		t.hasZeroLengthLabel = true;
		return t;
	}

	private static JGBarTemplate[] createTemplates(String name) {
		if ("Summary".equals(name)) {
			return new JGBarTemplate[] { createBar(3, 1, 40, 0, 0, 1) };
		}
		if ("2RectsInterlocked".equals(name)) {
			JGBarTemplate second = createBar(1, 4, 40, 20, 2, 3);
			second.master = false;
			second.leftLabelIndex = -1;
			second.rightLabelIndex = -1;
			second.topTextIndex = -1;
			second.bottomTextIndex = -1;
			second.centerTextIndex = -1;
			second.leftTextIndex = -1;
			second.rightTextIndex = -1;
			return new JGBarTemplate[] { createBar(1, 3, 40, -20, 0, 1), second };
		}
		return new JGBarTemplate[] { createBar(1, 3, 60, 0, 0, 1) };
	}
}
