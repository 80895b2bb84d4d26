package de.telrivan.jgantt;

import de.telrivan.bean.box.NeDiagramTitle;
import de.telrivan.bean.diagramcontrolpanel.NeDiagramControlPanel;
import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.ganttgraph.NeGanttGraphDateReference;
import de.telrivan.bean.ganttgraph.NeGanttLink;
import de.telrivan.bean.ganttgraph.NeGanttNode;
import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.beanbase.NeRelativeValueReference;
import de.telrivan.common.beanbase.NeSumValueReference;
import de.telrivan.common.beanbase.NeValueReference;
import de.telrivan.common.beanbase.NeViewComponent;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeIGraphicalObject;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeILayouterGroup;
import de.telrivan.common.intface.NeIValueReference;
import java.awt.Point;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Externalizable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.StringTokenizer;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class JGantt extends JComponent implements MouseListener, KeyListener, MouseMotionListener, PropertyChangeListener, Externalizable {

	private NeViewComponent viewComponent;

	private NeViewComponent fixedTableView;

	private boolean busy = false;

	private int ganttViewMode = 0;

	private boolean autoLayout = true;

	private boolean groupVisibleFlag = false;

	private boolean autoLayout2 = true;

	private boolean tableVisible = true;
	private boolean autoScrollEnabled = true;
	private boolean autoScroll = false;
	private boolean columnResizable = true;

	private boolean bottomComponentEnabled = false;

	private boolean dividerMode = false;

	private boolean initializing = false;

	private int actionIdGanttProfile = 721;
	NeDiagramControlPanel controlPanel = null;

	JGIHistogram histogram = null;

	JGIPrintManager printManager2;

	JGScheduler scheduler = null;

	private int[] columnDividerSizes = new int[10];

	NeGanttGraph ganttGraph = new NeGanttGraph(graphSettings);

	JGTable table;

	private int timeScalePosition;
	JGNodeDesign nodeDesign;
	JGNodeDesign groupNodeDesign;

	private boolean nodeZeroLengthVisible;
	private boolean groupNodeZeroLengthVisible;

	private NeILabel nodeZeroLengthSymbol = null;
	private NeILabel groupNodeZeroLengthSymbol = null;

	NeIValueReference[] nodeDateReferences;
	NeIValueReference[] endValueReferences;

	NeDiagramTitle diagramTitle = new NeDiagramTitle();

	private final Iterator emptyIterator = new EmptyIterator();
	JGSelectionManager selectionManager;
	boolean selectionSynchronized = true;

	private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	private int groupNodeMoveMode;
	private int groupNodeResizeMode;
	private Comparator nodeComparator;
	private Comparator groupComparator;
	private boolean editNewNodeEnabled = false;
	private boolean editNewLinkEnabled = false;

	/**
	 * Initializes the Interaction Option 'groupNodeMoveMode'.
	 * Modes other than 0 are only accepted while data editing is enabled.
	 *  @param groupNodeMoveMode The mode
	 */
	public void setInteractionGroupNodeMoveMode(int groupNodeMoveMode) {
		// While data editing is disabled, only mode 0 is accepted. Other modes are dropped without
		// a change or an event.
		if (groupNodeMoveMode != 0) {
			if (!isInteractionDataEditingEnabled()) {
				return;
			}
		}

		int oldGroupNodeMoveMode = this.groupNodeMoveMode;
		this.groupNodeMoveMode = groupNodeMoveMode;
		ganttGraph.setInteractionGroupNodeMoveMode(this.groupNodeMoveMode);

		// The group node design is reapplied only once initialized. Before that, the mode is only
		// stored and passed to the graph.
		if (isInitialized()) {
			if (getGroupNodeDesign() != null) {
				getGroupNodeDesign().applyDesign(this, true);
			}
		}
		// This fires even when the mode is unchanged. PropertyChangeSupport suppresses events
		// whose old and new values are equal.
		propertyChangeSupport.firePropertyChange("interactionGroupNodeMoveMode", new Integer(oldGroupNodeMoveMode), new Integer(groupNodeMoveMode));
	}

	/**
	 * Returns the Interaction Option 'groupNodeMoveMode'.
	 *  @return The mode
	 */
	public int getInteractionGroupNodeMoveMode() {
		return groupNodeMoveMode;
	}

	/**
	 * Initializes the Interaction Option 'groupNodeResizeMode'.
	 * Modes other than 0 are only accepted while data editing is enabled.
	 *  @param groupNodeResizeMode The mode
	 */
	public void setInteractionGroupNodeResizeMode(int groupNodeResizeMode) {
		// As with the move mode, only mode 0 gets through while data editing is disabled.
		if (groupNodeResizeMode != 0) {
			if (!isInteractionDataEditingEnabled()) {
				return;
			}
		}

		int oldGroupNodeResizeMode = this.groupNodeResizeMode;
		this.groupNodeResizeMode = groupNodeResizeMode;
		ganttGraph.setInteractionGroupNodeResizeMode(this.groupNodeResizeMode);

		// The design is reapplied only after initialization.
		if (isInitialized()) {
			if (getGroupNodeDesign() != null) {
				getGroupNodeDesign().applyDesign(this, true);
			}
		}
		propertyChangeSupport.firePropertyChange("interactionGroupNodeResizeMode", new Integer(oldGroupNodeResizeMode), new Integer(groupNodeResizeMode));
	}

	/**
	 * Returns the Interaction Option 'groupNodeResizeMode'.
	 *  @return The mode
	 */
	public int getInteractionGroupNodeResizeMode() {
		return groupNodeResizeMode;
	}

	/**
	 * Initializes the Interaction Option 'editNewNodeEnabled'.
	 *  @param editNewNodeEnabled The flag
	 */
	public void setInteractionEditNewNodeEnabled(boolean editNewNodeEnabled) {
		// Only a real change updates the flag and fires the event.
		if (editNewNodeEnabled != this.editNewNodeEnabled) {
			boolean oldEditNewNodeEnabled = this.editNewNodeEnabled;
			this.editNewNodeEnabled = editNewNodeEnabled;

			propertyChangeSupport.firePropertyChange("interactionEditNewNodeEnabled",
					new Boolean(oldEditNewNodeEnabled),
					new Boolean(this.editNewNodeEnabled));
		}
	}

	/**
	 * Returns the Interaction Option 'editNewNodeEnabled'.
	 *  @return The flag
	 */
	public boolean isInteractionEditNewNodeEnabled() {
		return editNewNodeEnabled;
	}

	/**
	 * Initializes the Interaction Option 'editNewLinkEnabled'.
	 *  @param editNewLinkEnabled The flag
	 */
	public void setInteractionEditNewLinkEnabled(boolean editNewLinkEnabled) {
		if (editNewLinkEnabled != this.editNewLinkEnabled) {
			boolean oldEditNewLinkEnabled = this.editNewLinkEnabled;
			this.editNewLinkEnabled = editNewLinkEnabled;

			propertyChangeSupport.firePropertyChange("interactionEditNewLinkEnabled",
					new Boolean(oldEditNewLinkEnabled),
					new Boolean(this.editNewLinkEnabled));
		}
	}

	/**
	 * Returns the Interaction Option 'editNewLinkEnabled'.
	 *  @return The flag
	 */
	public boolean isInteractionEditNewLinkEnabled() {
		return editNewLinkEnabled;
	}

	/**
	 * Initializes the Interaction Option 'selectionSynchronized' and passes it
	 * on to the selection manager, if there is one.
	 *
	 *  @param selectionSynchronized <code>true</code>: selections are synchronized
	 * 	                             between associated things.<br>
	 * 	                             <code>false</code>: only single things are selected.
	 */
	public void setInteractionSelectionSynchronized(boolean selectionSynchronized) {
		if (selectionSynchronized != this.selectionSynchronized) {
			boolean oldSelectionSynchronized = this.selectionSynchronized;
			this.selectionSynchronized = selectionSynchronized;

			// The selection manager may not exist yet. The flag is kept in this field and passed
			// on only when a manager is present.
			if (selectionManager != null) {
				selectionManager.setSelectionSynchronized(this.selectionSynchronized);
			}

			propertyChangeSupport.firePropertyChange("interactionSelectionSynchronized",
					new Boolean(oldSelectionSynchronized),
					new Boolean(this.selectionSynchronized));
		}
	}

	/**
	 * Returns the Interaction Option 'selectionSynchronized'.
	 *
	 *  @return <code>true</code>: selections are synchronized between associated things.<br>
	 *           <code>false</code>: only single things are selected.
	 */
	public boolean isInteractionSelectionSynchronized() {
		return selectionSynchronized;
	}

	/**
	  * Returns the {@link NeDiagramControlPanel diagram control panel} of this JGantt.
	  * The panel is created on first access.
	  * @return Control panel that goes with this instance of JGantt
	  */
	public JComponent getDiagramControlBar() {
		// The panel is created lazily on the first call and reused afterwards.
		if (controlPanel == null) {
			initControlPanel();
		}

		return controlPanel;
	}

	/**
	 * Sorts the nodes or shows them unsorted.
	 *  @param comparator Either <code>null</code> or the {@link java.util.Comparator comparator} implementation of your choice
	 */
	public void setNodesSortedBy(Comparator comparator) {
		Comparator oldNodeComparator = this.nodeComparator;
		this.nodeComparator = comparator;

		// The comparator is applied before the event fires. Null means unsorted.
		applyNodeComparator();

		propertyChangeSupport.firePropertyChange("nodesSortedBy", oldNodeComparator, comparator);
	}

	/**
	 * Returns  the comparator used to sort the node array.
	 *  @return The comparator used to sort the nodes, or <code>null</code> if not used
	 */
	public Comparator getNodesSortedBy() {
		return nodeComparator;
	}

	/**
	 * Sorts the group nodes or shows them unsorted.
	 *  @param comparator Either <code>null</code> or the {@link java.util.Comparator comparator} implementation of your choice
	 */
	public void setGroupsSortedBy(Comparator comparator) {
		Comparator oldGroupComparator = this.groupComparator;
		this.groupComparator = comparator;

		// The group comparator is applied before the event fires. Null means unsorted.
		applyGroupComparator();

		propertyChangeSupport.firePropertyChange("groupsSortedBy", oldGroupComparator, comparator);
	}

	/**
	 * Returns  the comparator used to sort the group node array.
	 *  @return The comparator used to sort the group nodes, or <code>null</code> if not used
	 */
	public Comparator getGroupsSortedBy() {
		return groupComparator;
	}

	/**
	 * Sets the attribute linksAtLeafNodesOnly. If set to <code>true</code>
	 * only links between two leaf nodes are allowed.
	 *  @param linksAtLeafNodesOnly The flag which enables/disables links from a group node to a leaf node
	 */
	public void setInteractionLinksAtLeafNodesOnly(boolean linksAtLeafNodesOnly) {
		boolean oldLinksAtLeafNodesOnly = isInteractionLinksAtLeafNodesOnly();

		ganttGraph.setLinksAtLeafNodesOnly(linksAtLeafNodesOnly);

		// Like setTimeScalePosition, this uses the component's own firePropertyChange rather than
		// the propertyChangeSupport field. The value itself lives in the gantt graph.
		firePropertyChange("interactionLinksAtLeafNodesOnly", new Boolean(oldLinksAtLeafNodesOnly), new Boolean(linksAtLeafNodesOnly));
	}

	/**
	 * Gets the attribute linksAtLeafNodesOnly. If set to <code>true</code> only links
	 * between two leaf nodes are allowed.
	 *  @return The flag containing whether or not links are restricted to leaf nodes
	 */
	public boolean isInteractionLinksAtLeafNodesOnly() {
		return ganttGraph.isLinksAtLeafNodesOnly();
	}

	/**
	 * Enables/disables the auto scroll during editing operations.
	 *  @param autoScroll 	<code>true</code>: scrolling is enabled<br>
	 * 						<code>false</code>: scrolling is disabled
	 */
	public void setInteractionAutoScrollEnabled(boolean autoScroll) {
		// The flag lives in the gantt graph, not in a field of this class. The event fires only on
		// a real change.
		boolean oldAutoScroll = ganttGraph.hasAutoScroll();
		if (autoScroll != oldAutoScroll) {
			ganttGraph.setAutoScroll(autoScroll);
			propertyChangeSupport.firePropertyChange("interactionAutoScrollEnabled", new Boolean(oldAutoScroll), new Boolean(autoScroll));
		}
	}

	/**
	 * Gets the mode of the auto scroll during editing operations.
	 *  @return 	<code>true</code>: scrolling is enabled<br>
	 * 				<code>false</code>: scrolling is disabled
	 */
	public boolean isInteractionAutoScrollEnabled() {
		return ganttGraph.hasAutoScroll();
	}

	/**
	 * Sets the visibility of nodes with a length of 0.
	 *  @param value	<code>false</code>: nodes with a length of 0 aren't shown<br>
	 * 				<code>true</code>: nodes with a length of 0 are shown.
	 */
	public void setNodeZeroLengthVisible(boolean value) {
		boolean oldValue = this.nodeZeroLengthVisible;
		nodeZeroLengthVisible = value;

		// The design is reapplied only after initialization. The node design is applied with
		// false, the group node design with true.
		if (isInitialized()) {
			if (getNodeDesign() != null) {
				getNodeDesign().applyDesign(this, false);
			}
		}
		propertyChangeSupport.firePropertyChange("nodeZeroLengthVisible", new Boolean(oldValue), new Boolean(value));
	}

	/**
	 * Returns  the flag describing whether or not nodes with a length 0 are shown.
	 *  @return 	<code>false</code>: the nodes aren't shown<br>
	 * 				<code>true</code>: the nodes are shown.
	 */
	public boolean hasNodeZeroLengthVisible() {
		return nodeZeroLengthVisible;
	}

	/**
	 * Sets the visibility of group nodes with a length of 0.
	 *  @param value	<code>false</code>: group nodes with a length of 0 aren't shown<br>
	 * 				<code>true</code>: group nodes with a length of 0 are shown.
	 */
	public void setGroupNodeZeroLengthVisible(boolean value) {
		boolean oldValue = this.groupNodeZeroLengthVisible;
		this.groupNodeZeroLengthVisible = value;

		if (isInitialized()) {
			if (getGroupNodeDesign() != null) {
				getGroupNodeDesign().applyDesign(this, true);
			}
		}
		propertyChangeSupport.firePropertyChange("groupNodeZeroLengthVisible",
				new Boolean(oldValue),
				new Boolean(value));
	}

	/**
	 * Returns the flag describing whether or not group nodes with a length 0 are shown.
	 *  @return 	<code>false</code>: the group nodes aren't shown<br>
	 * 				<code>true</code>: the group nodes are shown.
	 */
	public boolean hasGroupNodeZeroLengthVisible() {
		return groupNodeZeroLengthVisible;
	}

	/**
	 * Sets the symbol to be shown for a node with a length of 0.
	 *  @param symbol	The symbol that will be shown for the node, or <code>null</code>
	 */
	public void setNodeZeroLengthSymbol(NeILabel symbol) {
		NeILabel oldValue = this.nodeZeroLengthSymbol;
		nodeZeroLengthSymbol = symbol;

		// The design is reapplied only when a node design exists and initialization is done.
		// Otherwise the symbol is just stored.
		if (nodeDesign != null && isInitialized()) {
			nodeDesign.applyDesign(this, false);
		}
		propertyChangeSupport.firePropertyChange("nodeZeroLengthSymbol", oldValue, symbol);
	}

	/**
	 * Returns the symbol to be shown for a node with a length of 0.
	 *  @return The symbol, or <code>null</code>
	 */
	public NeILabel getNodeZeroLengthSymbol() {
		return nodeZeroLengthSymbol;
	}

	/**
	 * Sets the symbol to be shown for a group node with a length of 0.
	 *  @param symbol	The symbol that will be shown for the group node, or <code>null</code>
	 */
	public void setGroupNodeZeroLengthSymbol(NeILabel symbol) {
		NeILabel oldValue = this.groupNodeZeroLengthSymbol;
		this.groupNodeZeroLengthSymbol = symbol;

		if (groupNodeDesign != null && isInitialized()) {
			groupNodeDesign.applyDesign(this, true);
		}
		propertyChangeSupport.firePropertyChange("groupNodeZeroLengthSymbol", oldValue, this.groupNodeZeroLengthSymbol);
	}

	/**
	 * Returns the symbol to be shown for a group node with a length of 0.
	 *  @return The symbol, or <code>null</code>
	 */
	public NeILabel getGroupNodeZeroLengthSymbol() {
		return groupNodeZeroLengthSymbol;
	}

	/**
	 *	Indents the node of the given entity, if data editing is enabled.
	 *  @param	entity to be indented
	 */
	public void indentNode(NeIEntity entity) {
		// Indent and outdent are silently ignored while data editing is disabled. Collapse and
		// expand are not gated this way.
		if (!isInteractionDataEditingEnabled()) {
			return;
		}
		ganttGraph.getLayouter().indent(entity);
	}

	/**
	 *	Outdents the node of the given entity, if data editing is enabled.
	 *  @param	entity to be outdented
	 */
	public void outdentNode(NeIEntity entity) {
		if (!isInteractionDataEditingEnabled()) {
			return;
		}
		ganttGraph.getLayouter().outdent(entity);
	}

	/**
	 * Collapses the node of the given entity.
	 *  @param entity The entity which shall be collapsed
	 */
	public void collapseNode(NeIEntity entity) {
		ganttGraph.getLayouter().setCollapsed(entity, true);
	}

	/**
	 * Expands the node of the given entity.
	 *  @param entity The entity which shall be expanded
	 */
	public void expandNode(NeIEntity entity) {
		ganttGraph.getLayouter().setCollapsed(entity, false);
	}

	/**
	 * Edits the selected entities through the gantt graph, if data editing is enabled.
	 */
	public void editSelectedEntities() {
		// The call is ignored while data editing is disabled.
		if (!isInteractionDataEditingEnabled()) {
			return;
		}
		ganttGraph.editSelectedEntities();
	}

	/**
	 * Checks, if indenting the entity is allowed.
	 *
	 * @param entity to be checked
	 * @return <code>true</code> => entity can be indented.<br>
	 *         <code>false</code> => entity cant be indented or data editing is disabled.
	 */
	public boolean isIndentNodeAllowed(NeIEntity entity) {
		// This returns false for every entity while data editing is disabled, matching indentNode,
		// which would ignore the call.
		if (!isInteractionDataEditingEnabled()) {
			return false;
		}
		return ganttGraph.getLayouter().isIndentAllowed(entity);
	}

	/**
	 * Checks, if outdenting the entity is allowed.
	 *
	 * @param entity to be checked
	 * @return <code>true</code> => entity can be outdented.<br>
	 *         <code>false</code> => entity cant be outdented or data editing is disabled.
	 */
	public boolean isOutdentNodeAllowed(NeIEntity entity) {
		if (!isInteractionDataEditingEnabled()) {
			return false;
		}
		return ganttGraph.getLayouter().isOutdentAllowed(entity);
	}

	NeIValueReference[] getStartValueReferences() {
		return nodeDateReferences;
	}

	NeIValueReference[] getEndValueReferences() {
		return endValueReferences;
	}

	// Builds the filter that tells apart node entities, depending on the group settings.
	NeIFilter createNodeFilter(boolean invert) {
		NeFilterBase nodeFilter = null;
		// With group node properties enabled and group mode 1, a leaf-node filter is built.
		// Otherwise an inverted call gets the group entity set filter and a plain call gets the
		// node entity set filter. Without group node properties only an inverted call gets a
		// filter, and a plain call returns null. Each branch returns at once while instanceCount
		// is 0.
		if (hasGroupNodePropertiesEnabled()) {
			if (getGroupMode() == 1) {
				nodeFilter = new JGLeafNodeFilter(this, invert);
				if (instanceCount == 0) {
					return nodeFilter;
				}
			}
			if (invert) {
				nodeFilter = new JGEntitySetFilter(getGroupEntitySetName());
				if (instanceCount == 0) {
					return nodeFilter;
				}
			}

			nodeFilter = new JGEntitySetFilter(getEntitySetName());
			if (instanceCount == 0) {
				return nodeFilter;
			}
		}
		if (invert) {
			nodeFilter = new JGEntitySetFilter("");
			if (instanceCount == 0) {
				return nodeFilter;
			}
		}
		return null;
	}

	// Parses either "start[relative]end" or a single sum reference.
	static NeIValueReference parseValueReference(NeGanttGraph graph, String ref) {
		// Splitting on '[' and ']' gives exactly three tokens only for the relative form. For
		// example, "Start[Rel(50)]End+Dur(d)" gives start "Start", relative "Rel(50)" and end
		// "End+Dur(d)". For any other count, only the first token is parsed as a sum reference and
		// the rest is ignored. A string with no token makes nextToken throw
		// NoSuchElementException.
		StringTokenizer t = new StringTokenizer(ref, "[]");
		NeIValueReference endRef;
		if (t.countTokens() == 3) {
			String startRefString = t.nextToken().trim();
			NeIValueReference startRef = parseSumReference(graph, startRefString);

			startRefString = t.nextToken();
			startRefString = startRefString.trim();
			String endRefString = t.nextToken();
			NeIValueReference endValueRef = parseSumReference(graph, endRefString);

			endRef = createRelativeReference(startRefString, startRef, endValueRef);
			if (instanceCount == 0) {
				return endRef;
			}
		}
		endRef = parseSumReference(graph, t.nextToken().trim());
		return endRef;
	}

	// Parses "name(factor)"; a factor starting with '%' means 0.01.
	private static NeValueReference createRelativeReference(String startRef, NeIValueReference startRef2, NeIValueReference endRef) {
		// The text in parentheses sets the scale. "Rel(0.5)" gives 0.5. "Rel(%)" fails to parse
		// but starts with '%', so it gives 0.01. Other unparsable text keeps 1.0. Without
		// parentheses no factor is set.
		StringTokenizer t = new StringTokenizer(startRef, "()");
		NeRelativeValueReference sumRef = new NeRelativeValueReference(t.nextToken().trim());
		if (t.hasMoreTokens()) {
			String factorStr = t.nextToken().trim();
			double factor = 1.0d;
			try {
				factor = Double.parseDouble(factorStr);
			} catch (Exception e) {
				if (factorStr.charAt(0) == '%') {
					factor = 0.01d;
				}
			}
			sumRef.setFactor(factor);
		}
		sumRef.setBaseValueReference(startRef2);
		// An end sum reference that has no base of its own is anchored to the start reference, so
		// "Start[Rel]Dur(d)" measures Dur from Start. A base that is already set is kept.
		if (endRef instanceof NeSumValueReference) {
			if (((NeSumValueReference) endRef).getBaseValueReference() == null) {
				((NeSumValueReference) endRef).setBaseValueReference(startRef2);
			}
		}
		sumRef.setReferenceValueReference(endRef);
		return sumRef;
	}

	// Parses "[base+]name(unit)"; the unit's first letter (d, h, m, s) gives the factor in milliseconds.
	private static NeIValueReference parseSumReference(NeGanttGraph graph, String value) {
		// Tokens are split on '+', '(' and ')'. "Start+Work(h)" gives three tokens: base "Start",
		// value "Work" and unit "h". "Work(h)" gives two tokens and has no base. A single token is
		// a plain value or a graph date reference. Zero tokens or more than three yield null.
		StringTokenizer t = new StringTokenizer(value, "+()");
		NeSumValueReference result;
		NeIValueReference baseRef;
		switch (t.countTokens()) {
			case 1:
				String baseValue = t.nextToken().trim();

				// The names _GanttStart and _GanttEnd map to the graph's own date reference, with
				// type 0 for start and 1 for end, instead of a named value reference.
				if ("_GanttStart".equals(baseValue)) {
					baseRef = new NeGanttGraphDateReference(graph);
					((NeGanttGraphDateReference) baseRef).setType(0);
					return baseRef;
				}
				if ("_GanttEnd".equals(baseValue)) {
					baseRef = new NeGanttGraphDateReference(graph);
					((NeGanttGraphDateReference) baseRef).setType(1);
					return baseRef;
				}
				return new NeValueReference(baseValue);
			case 2:
				baseRef = null;
				break;
			case 3:
				baseValue = t.nextToken().trim();

				if ("_GanttStart".equals(baseValue)) {
					baseRef = new NeGanttGraphDateReference(graph);
					((NeGanttGraphDateReference) baseRef).setType(0);
				} else if ("_GanttEnd".equals(baseValue)) {
					baseRef = new NeGanttGraphDateReference(graph);
					((NeGanttGraphDateReference) baseRef).setType(1);
				} else {
					baseRef = new NeValueReference(baseValue);
				}
				break;
			default:
				result = null;
				return result;
		}

		// The value name follows the optional base. The next token is the unit, and it is not
		// trimmed.
		NeSumValueReference sumRef = new NeSumValueReference(t.nextToken().trim());
		if (baseRef != null)
			sumRef.setBaseValueReference(baseRef);

		// Factors turn the unit into milliseconds. d is 24*60*60*1000 = 86400000, h is 3600000, m
		// is minutes at 60000 and s is 1000. Any other first character, including a leading space,
		// leaves the factor at 1.
		switch(t.nextToken().charAt(0)) {
			case 'd' :
			case 'D' :
				sumRef.setFactor(86400000.0d);
				result = sumRef;
				return result;
			case 'h' :
			case 'H' :
				sumRef.setFactor(3600000.0d);
				result = sumRef;
				return result;
			case 'm' :
			case 'M' :
				sumRef.setFactor(60000.0d);
				result = sumRef;
				return result;
			case 's' :
			case 'S' :
				sumRef.setFactor(1000.0d);
				result = sumRef;
				return result;
			default :
				sumRef.setFactor(1.0d);
				result = sumRef;
				return result;
		}
	}

	NeDiagramTitle getDiagramTitle() {
		return diagramTitle;
	}

	private Iterator iteratorOf(Collection elements) {
		// A null collection yields the shared empty iterator, so callers never get null.
		if (elements != null) {
			return elements.iterator();
		}
		return emptyIterator;
	}

	/**
	 * Marks / unmarks one entity. 
	 *
	 * @param   entity  Entity
	 * @param   markMode One of the following marks<br>
	 * 					 <ul>
	 * 					 <li><code>0</code> - entity will be unmarked.</li>
	 * 					 <li><code>1</code> - entity will be marked.</li>
	 * 					 <li><code>2</code> - switches the current mark of the entity.</li>
	 * 					 <li><code>5</code> / <code>7</code> - entity will be marked and scrolled to / centered.</li>
	 * 					 <li><code>6</code> / <code>8</code> - switches the mark and, if now marked, scrolls to / centers the entity.</li>
	 *                   </ul>
	 */
	public void markEntity(NeIEntity entity, int markMode) {
		NeIGraphicalObject obj = null;
		// Any NullPointerException turns the call into a silent no-op. It can come from a null
		// entity, entity set or set name, or from the lookup. Node and group node entities are
		// both found through findNodeForEntity. Entities of any other set leave obj null, which
		// applyMark ignores.
		try {
			String setName = entity.getEntitySet().getName();
			if (setName.equals(getNodeSetName())) {
				obj = ganttGraph.findNodeForEntity(entity);
			} else if (setName.equals(getGroupNodeSetName())) {
				obj = ganttGraph.findNodeForEntity(entity);
			} else if (setName.equals(getLinkSetName())) {
				obj = ganttGraph.findLinkForEntity(entity);
			}
			applyMark(obj, markMode);
		} catch (NullPointerException exc) {
		}
	}

	public boolean isMarked(NeIEntity entity) {
		boolean isMarked = false;
		NeIGraphicalObject obj = null;
		// Reports false when the entity belongs to no node, group node or link set, or has no
		// graphical object. In both cases the null object throws, and the exception is swallowed.
		try {
			String setName = entity.getEntitySet().getName();
			if (setName.equals(getNodeSetName())) {
				obj = ganttGraph.findNodeForEntity(entity);
			} else if (setName.equals(getGroupNodeSetName())) {
				obj = ganttGraph.findNodeForEntity(entity);
			} else if (setName.equals(getLinkSetName())) {
				obj = ganttGraph.findLinkForEntity(entity);
			}
			isMarked = obj.isMarked();
		} catch (NullPointerException exc) {
		}
		return isMarked;
	}

	/**
	 * Marks / unmarks all entities of the requested element type. 
	 *
	 * @param   elementType   <code>3</code> for nodes or <code>4</code> for links. If other
	 *							values are given the call will be ignored
	 * @param   markMode One of the following marks:<br>
	 * 					 <ul>
	 * 					 <li><code>0</code> - entities will be unmarked.</li>
	 * 					 <li><code>1</code> - entities will be marked.</li>
	 * 					 <li><code>2</code> - switches the current mark of the entities.</li>
	 *                   </ul>
	 */
	public void markAll(int elementType, int markMode) {
		// Only element types 3 (nodes) and 4 (links) together with mark modes 0, 1 and 2 have an
		// effect. Any other combination returns without change.
		if (elementType == 3) {
			if (markMode == 1) {
				ganttGraph.setMarkForAllNodes(true);
				if (instanceCount == 0) {
					return;
				}
			}
			if (markMode == 0) {
				ganttGraph.setMarkForAllNodes(false);
				if (instanceCount == 0) {
					return;
				}
			}
			if (markMode != 2) {
				return;
			}
			ganttGraph.toggleMarkForAllNodes();
			if (instanceCount == 0) {
				return;
			}
		}
		if (elementType == 4) {
			if (markMode == 1) {
				ganttGraph.setMarkForAllLinks(true);
				if (instanceCount == 0) {
					return;
				}
			}
			if (markMode == 0) {
				ganttGraph.setMarkForAllLinks(false);
				if (instanceCount == 0) {
					return;
				}
			}
			if (markMode == 2) {
				ganttGraph.toggleMarkForAllLinks();
			}
		}
	}

	private void applyMark(NeIGraphicalObject obj, int markMode) {
		if (obj != null) {
			// Modes 3, 4 and values above 8 change nothing. Modes 6 and 8 scroll only when the
			// toggle leaves the object marked.
			switch (markMode) {
				case 0:
					obj.setMarked(false);
					break;
				case 1:
					obj.setMarked(true);
					break;
				case 2:
					obj.setMarked(!obj.isMarked());
					break;
				case 5:
					obj.setMarked(true);
					ganttGraph.scrollToObject(obj);
					break;
				case 6:
					boolean b = !obj.isMarked();
					obj.setMarked(b);
					if (b) {
						ganttGraph.scrollToObject(obj);
					}
					break;
				case 7:
					obj.setMarked(true);
					ganttGraph.scrollToCenter(obj);
					break;
				case 8:
					b = !obj.isMarked();
					obj.setMarked(b);
					if (b) {
						ganttGraph.scrollToCenter(obj);
					}
					break;
			}
		}
	}

	public Iterator getNodeEntitiesInRow(int row) {
		return iterateNodeEntitiesInRow(row);
	}

	/**
	 * Returns the position of the time scale within the gantt chart.
	 *
	 * @return  Current position of the time scale
	 */
	public int getTimeScalePosition() {
		return this.timeScalePosition;
	}

	/**
	 * Sets the position of the time scale within the gantt chart:
	 * 0 none, 1 top, 2 and 6 bottom, 3 and 7 top and bottom.
	 *
	 * @param   timeScalePosition  The new position of the time scale
	 */
	public void setTimeScalePosition(int timeScalePosition) {
		int oldScalePosition = this.timeScalePosition;
		if (this.timeScalePosition != timeScalePosition) {
			this.timeScalePosition = timeScalePosition;

			boolean returned = false;
			// Positions 6 and 7 show the same scales as 2 and 3. Any other value is stored and
			// triggers a relayout without changing scale visibility.
			switch (timeScalePosition) {
				case 0:
					setTimeScaleAtTopVisible(false);
					setTimeScaleAtBottomVisible(false);
					break;
				case 1:
					setTimeScaleAtTopVisible(true);
					setTimeScaleAtBottomVisible(false);
					break;
				case 2:
					setTimeScaleAtTopVisible(false);
					setTimeScaleAtBottomVisible(true);
					break;
				case 3:
					setTimeScaleAtTopVisible(true);
					setTimeScaleAtBottomVisible(true);
					break;
				case 6:
					setTimeScaleAtTopVisible(false);
					setTimeScaleAtBottomVisible(true);
					break;
				case 7:
					setTimeScaleAtTopVisible(true);
					setTimeScaleAtBottomVisible(true);
					break;
				default :
					break;
			}

			if (returned == false) {
				refreshLayout2();
			}
		}

		// This goes through the component's own firePropertyChange, not the propertyChangeSupport
		// field. It is called even when the position is unchanged, but events with equal old and
		// new values are dropped.
		firePropertyChange("timeScalePosition", new Integer(oldScalePosition), new Integer(timeScalePosition));
	}

	/**
	 * Sets the date indexes to connect start- and end-nodes of links
	 *  @param indexes An array with the indexes
	 */
	public void setLinkNodeDateIndexes(String indexes[]) {
		int []ixArray = null;
		if (indexes != null) {
			ixArray = new int[indexes.length];
			int i = 0;
			do {
				if (i >= indexes.length) break;
				// Each string must be a decimal integer, or the Integer constructor throws
				// NumberFormatException. A null array is passed on as null.
				ixArray[i] = new Integer(indexes[i]).intValue();
				i++;
			}
			while (instanceCount == 0);
		}
		setLinkNodeDateIndexes(ixArray);
	}

	/**
	 * Return the layouter group for the passed cursor.
	 *  @param mouseX The cursors x-position
	 *  @param mouseY The cursors y-position
	 *  @return group The layouter group
	 */
	public NeILayouterGroup getLayouterGroup(int mouseX, int mouseY) {
		return identifyLayouterGroup(mouseX, mouseY);
	}

	/**
	 * Returns all entities found below the given position, taken from the gantt graph
	 * or, if nothing of it is there, from the table.
	 *  @param mouseX The x-value of the position
	 *  @param mouseY The y-value of the position
	 *  @return The collection of entities found at the given position or <code>null</code>
	 */
	public Collection getEntities(int mouseX, int mouseY) {
		return collectEntitiesAt(mouseX, mouseY);
	}

	private Collection collectEntitiesAt(int mouseX, int mouseY) {
		boolean point2Valid = false;
		// Lookup order is the gantt graph first, then the view component when there is a fixed top
		// row, then the table, then the fixed table view when there is a fixed top row. The first
		// component that contains the point decides, and the others are not searched.
		Point graphPoint = findPointInComponent(mouseX, mouseY, ganttGraph);
		ArrayList entities = new ArrayList();

		if (graphPoint == null && getGanttFixedTopRow()) {
			graphPoint = findPointInComponent(mouseX, mouseY, viewComponent);
			point2Valid = graphPoint != null;
		}

		if (graphPoint != null) {
			Collection result;
			if (point2Valid) {
				// Points found only in the fixed-row area use the two-argument form of the lookup.
				result = ganttGraph.identifyNodesAndLinksDV(graphPoint, new Point(-1, 0));
				if (instanceCount != 0) {
					result = ganttGraph.identifyNodesAndLinksDV(graphPoint);
				}
			} else {
				result = ganttGraph.identifyNodesAndLinksDV(graphPoint);
			}

			if (result.size() > 0) {
				Iterator iter = result.iterator();
				while (iter.hasNext()) {
					Object object = iter.next();
					try {
						// Each hit is tried as a node, then as a link. Anything else is skipped by
						// catching the ClassCastException.
						entities.add(((NeGanttNode) object).getEntity());
					} catch (Exception exc) {
						try {
							entities.add(((NeGanttLink) object).getEntity());
						} catch (Exception exc2) {
						}
					}
				}
			}
		} else {
			Point tablePoint = null;
			if (isTableVisible()) {
				tablePoint = findPointInComponent(mouseX, mouseY, table.getTableView());
			}

			if (tablePoint == null && getGanttFixedTopRow()) {
				tablePoint = findPointInComponent(mouseX, mouseY, fixedTableView);
				point2Valid = tablePoint != null;
				if (point2Valid) {
					// A hit in the fixed table view is converted from the table's coordinates into
					// the table view's coordinates before the lookup.
					tablePoint = SwingUtilities.convertPoint(table.getTableView().getTable(), tablePoint.x, tablePoint.y, table.getTableView());
				}
			}
			if (tablePoint != null) {
				Collection result;
				if (point2Valid) {
					result = table.getTableView().identifyEntitiesDV(tablePoint, new Point(-1, 0));
					if (instanceCount != 0) {
						result = table.getTableView().identifyEntitiesDV(tablePoint);
					}
				} else {
					result = table.getTableView().identifyEntitiesDV(tablePoint);
				}
				if (result.size() > 0) {
					Iterator iter = result.iterator();
					while (iter.hasNext()) {
						entities.add(iter.next());
						if (instanceCount != 0) {
							break;
						}
					}
				}
			}
		}

		// Callers get null, not an empty collection, when nothing is found.
		if (entities.size() > 0) {
			return entities;
		}
		return null;
	}

	public static int instanceCount = 0;
}
