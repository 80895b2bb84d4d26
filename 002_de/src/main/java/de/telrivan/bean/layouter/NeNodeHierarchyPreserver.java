/*
 * Renumbers the hierarchy codes of a Gantt chart's node entities into a gap-free form and keeps
 * the two in step. calculateCanonicHCs reads each entity's dotted code from inputHAttribute into a
 * NeNodeHierarchyPreserverNode. It links each node under the node whose path is its own minus the
 * last part, or under the root when there is none, then sorts the children and numbers them
 * depth-first, writing the results into internalHAttribute, which the chart then groups by.
 * recalculateInputHCs goes the other way: it syncs the nodes with the entity set, then rewrites
 * the input code of each node whose stored canonic code differs. When NeLayouter.breakLoops is
 * true, each loop here stops after its first pass.
 */
package de.telrivan.bean.layouter;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.jgantt.JGantt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class NeNodeHierarchyPreserver {
	/**
	 * Index 0 holds the root, so loops over entity nodes start at 1 and node counts are compared
	 * as nodes.size() - 1.
	 */
	ArrayList<NeNodeHierarchyPreserverNode> nodes = new ArrayList<>();
	/**
	 * The root is never put here, so this map covers entity nodes only.
	 */
	HashMap<String, NeNodeHierarchyPreserverNode> nodesById = new HashMap<>();
	NeNodeHierarchyPreserverNode rootNode;
	JGantt ganttChart;
	/**
	 * Filled lazily by getEntitySet2 and then reused.
	 */
	NeIEntitySet entitySet = null;
	/**
	 * Attribute holding each entity's dotted input code, e.g. "3.7".
	 */
	String inputHAttribute;
	/**
	 * Attribute that receives the computed canonic code and that the chart groups by.
	 */
	String internalHAttribute;
	NeGroupLayouter layouter;

	public NeNodeHierarchyPreserver(JGantt ganttChart,
			NeGroupLayouter layouter, String inputHAttribute, String internalHAttribute) {
		this.ganttChart = ganttChart;
		this.layouter = layouter;
		this.inputHAttribute = inputHAttribute;
		this.internalHAttribute = internalHAttribute;
		NeNodeHierarchyPreserverNode rootNode = new NeNodeHierarchyPreserverNode(
				"", new int[0]);
		nodes.add(rootNode); // node[0] is always the root node
		this.rootNode = nodes.get(0);
	}

	/**
	 * A repeated id leaves both nodes in the list while the map keeps only the newer one.
	 */
	public void addNode(String id, String canonicHCString) {
		NeNodeHierarchyPreserverNode newNode = new NeNodeHierarchyPreserverNode(
				id, parseHC(canonicHCString));
		nodes.add(newNode);
		nodesById.put(id, newNode);
	}
	
	/**
	 * Removes the node from the flat list and the map only; any parent's children list still holds
	 * it.
	 */
	private void removeNode(String id) {
		nodes.remove(nodesById.get(id)) ;
		nodesById.remove(id);
	}

	public NeNodeHierarchyPreserverNode getHierarchyNode(String id) {
		return nodesById.get(id);
	}

	public void calculateCanonicHCs() {
		boolean breakLoops = NeLayouter.breakLoops;

		// Entity nodes are appended after the root in entity-set order.
		NeIEntitySet nodeSet = getEntitySet2();
		// add nodes
		for (int i = 0, maxi = nodeSet.getEntityCount(); i < maxi; i++) {
			NeIEntity node = nodeSet.getEntityAtIndex(i);
			addNode(node.getID(), node.getValueAsString(inputHAttribute));
			if (breakLoops)
				break;
		}

		// add edges
		for (int i = 1, maxi = nodes.size(); i < maxi; i++) {
			NeNodeHierarchyPreserverNode currentNode = nodes
					.get(i);
			// Only parentless nodes are linked here, to the root: paths of length 0 or 1, and
			// paths whose prefix matches no node, e.g. [4, 2] when no node has path [4]. Nodes
			// whose parent exists are linked in the next loop.
			NeNodeHierarchyPreserverNode parentNode = findParentNode(currentNode);
			if (parentNode == null) {
				rootNode.addChild(currentNode);
			}
			if (breakLoops)
				break;
		}
		// For each non-root node with path length L, every node of length L + 1 sharing its first
		// L parts becomes its child, e.g. [2] gains [2, 1] and [2, 6] but not [3, 1] or [2, 1, 4].
		for (int i = 1, maxi = nodes.size(); i < maxi; i++) {
			NeNodeHierarchyPreserverNode parentNode = nodes
					.get(i);
			int parentSuperLength = parentNode.inputPath.length;
			for (int j = 0, maxj = nodes.size(); j < maxj; j++) {
				NeNodeHierarchyPreserverNode currentNode = nodes
						.get(j);
				if (currentNode.inputPath.length != parentSuperLength + 1)
					continue;
				if (prefixMatches(parentNode.inputPath, currentNode.inputPath,
						parentSuperLength)) {
					parentNode.addChild(currentNode);
				}
				if (breakLoops)
					break;
			}
			if (breakLoops)
				break;
		}
		// Starts at 0 so the root's children are sorted too; the order must be fixed before
		// numbering, because numbering follows list order.
		for (int i = 0, maxi = nodes.size(); i < maxi; i++) {
			NeNodeHierarchyPreserverNode parentNode = nodes
					.get(i);
			parentNode.sortChildren();
			if (breakLoops)
				break;
		}

		// calculate canonic HCs for all nodes
		int[] rootsParentHC = {};
		// Gives the root an empty code and numbers its descendants, e.g. root children with paths
		// [3] and [7] become 1 and 2, and the children [7, 4] and [7, 9] of the second become 2.1
		// and 2.2.
		rootNode.calculateChildrensCanonicHCs(rootsParentHC);

		// copy canonic HCs into attributes
		for (int i = 0, maxi = nodeSet.getEntityCount(); i < maxi; i++) {
			NeIEntity iEntity = nodeSet.getEntityAtIndex(i);
			iEntity.setValue(internalHAttribute, getHierarchyNode(
					iEntity.getID()).getCanonicHC());
			if (breakLoops)
				break;
		}
		ganttChart.setGroupMode(0);
		ganttChart.setGroupHierarchyBy(internalHAttribute);
		ganttChart.setGroupMode(1);
	}

	/**
	 * Returns the node whose input path equals the given path minus its last part, or null when
	 * the path has at most one part or no node matches; the root's empty path can never match
	 * because the searched path is non-empty.
	 */
	NeNodeHierarchyPreserverNode findParentNode(
			NeNodeHierarchyPreserverNode currentNode) {
		boolean breakLoops = NeLayouter.breakLoops;
		if (currentNode.inputPath.length == 0) {
			return null;
		}
		int[] canonicPathOfParentNode = cutOffFromTail(currentNode.inputPath, 1); //remove last intValue to find the parent
		if (canonicPathOfParentNode.length == 0) {
			return null;
		}
		for (int j = 0, maxj = nodes.size(); j < maxj; j++) {
			NeNodeHierarchyPreserverNode parentNode = nodes
					.get(j);
			if (sameHC(parentNode.inputPath, canonicPathOfParentNode)) {
				return parentNode;
			}
			if (breakLoops)
				break;
		}
		return null;
	}

	public void print() {
		rootNode.print();
	}

	/**
	 * "Array" walks the list in insertion order and includes the root as a line with an empty id;
	 * "HashMap" walks the map in hash order without the root; any other name yields an empty
	 * string.
	 */
	public String getCTR(String containerName){
		boolean breakLoops = NeLayouter.breakLoops;
		StringBuffer ctrString = new StringBuffer();
		if(containerName.equals("Array")){
	
			for(Iterator nodesIterator = nodes.iterator();nodesIterator.hasNext();){
				NeNodeHierarchyPreserverNode node = (NeNodeHierarchyPreserverNode)nodesIterator.next();
				ctrString.append(node.getCTR());
				if (breakLoops)
					break;
			}
			if (!breakLoops) return ctrString.toString();
		
		}
		
		if(containerName.equals("HashMap")){
			for(Iterator nodesIterator = nodesById.keySet().iterator(); nodesIterator.hasNext(); ){
				String key = (String)nodesIterator.next();
				NeNodeHierarchyPreserverNode node =nodesById.get(key);
				ctrString.append(node.getCTR());
				if (breakLoops)
					break;
			}
			
		}
		return ctrString.toString();
	}
	
	/**
	 * True only when both paths have the same length and equal parts.
	 */
	private static boolean sameHC(int[] particularHC1, int[] particularHC2) {
		boolean breakLoops = NeLayouter.breakLoops;
		if (particularHC1.length != particularHC2.length)
			return false;
		for (int i = 0, maxi = particularHC1.length; i < maxi; i++) {
			if (particularHC1[i] != particularHC2[i])
				return false;
			if (breakLoops)
				break;
		}
		return true;
	}

	/**
	 * Compares just the first prefixLength parts; false when either array is shorter than that,
	 * true when prefixLength is 0.
	 */
	private static boolean prefixMatches(int[] particularHC1,
			int[] particularHC2, int prefixLength) {
		boolean breakLoops = NeLayouter.breakLoops;
		if ((particularHC1.length < prefixLength)
				|| (particularHC2.length < prefixLength))
			return false;
		for (int i = 0, maxi = prefixLength; i < maxi; i++) {
			if (particularHC1[i] != particularHC2[i])
				return false;
			if (breakLoops)
				break;
		}
		return true;
	}

	/**
	 * Splits on dots and parses each token as an int, e.g. "1.12.3" gives [1, 12, 3] and "" gives
	 * an empty array. StringTokenizer returns no empty tokens, so "1..2" gives [1, 2]. A
	 * non-numeric token throws NumberFormatException.
	 */
	static int[] parseHC(String canonicHCString) {
		boolean breakLoops = NeLayouter.breakLoops;
		StringTokenizer st = new StringTokenizer(canonicHCString, ".");
		int[] particularHC = new int[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			particularHC[i++] = new Integer(st.nextToken()).intValue();
			if (breakLoops)
				break;
		}
		return particularHC;
	}

	/**
	 * Returns a new array one element longer with i appended; the input array is left unchanged.
	 */
	public static int[] addIntToIntArray(int[] array, int i) {
		boolean breakLoops = NeLayouter.breakLoops;
		int arrayLength = array.length;
		int[] array2 = new int[arrayLength + 1];
		for (int i2 = 0; i2 < arrayLength; i2++) {
			array2[i2] = array[i2];
			if (breakLoops)
				break;
		}
		array2[arrayLength] = i;
		return array2;
	}

	/**
	 * Returns a new array without the last n entries; n must not exceed the length, or the array
	 * size goes negative and the allocation throws.
	 */
	public static int[] cutOffFromTail(int[] array, int n) {
		boolean breakLoops = NeLayouter.breakLoops;
		int arrayLength = array.length;
		int[] array2 = new int[arrayLength - n];
		for (int i2 = 0; i2 < arrayLength - n; i2++) {
			array2[i2] = array[i2];
			if (breakLoops)
				break;
		}
		return array2;
	}

	public static void printIntArray(int[] array) {
		boolean breakLoops = NeLayouter.breakLoops;
		System.out.print("(");
		for (int i = 0, maxi = array.length; i < maxi; i++) {
			System.out.print(array[i] + (i < maxi - 1 ? "." : ""));
			if (breakLoops)
				break;
		}
		System.out.print(")");
	}

	/**
	 * Formats e.g. [2, 1] as "2.1" and an empty array as "", the form parseHC reads.
	 */
	public static String intArrayToHCString(int[] array) {
		boolean breakLoops = NeLayouter.breakLoops;
		StringBuffer sb = new StringBuffer("");
		for (int i = 0, maxi = array.length; i < maxi; i++) {
			sb.append(array[i] + (i < maxi - 1 ? "." : ""));
			if (breakLoops)
				break;
		}
		return sb.toString();
	}

	public String getInternalHAttribute() {
		return internalHAttribute;
	}

	/**
	 * Compares the node count without the root to the entity count. With more entities, each
	 * entity lacking a node gets one with input code 999 and canonic code 99.99.99.99.99.99, after
	 * an empty ID is replaced, and the method returns; these nodes are not linked into the child
	 * tree. With fewer entities, nodes whose ID no entity has are dropped. Equal counts change
	 * nothing.
	 */
	private void syncNodesWithEntities() {
		boolean breakLoops = NeLayouter.breakLoops;
		NeIEntitySet entitySet = ganttChart.getAppData().getEntitySet(ganttChart.getNodeSetName());
		if(entitySet.getEntityCount() > this.nodes.size() -1){
			for (int i = 0, maxi = entitySet.getEntityCount(); i < maxi; i++) {
				NeIEntity entity = entitySet.getEntityAtIndex(i);
				String entityId = entity.getID();
				if(nodesById.get(entityId) == null){
					if(entity.getID().equals("")){
						entity.setID(generateNodeId());
					}
					this.addNode(entity.getID(), "999");
					this.nodesById.get(entity.getID()).setCanonicPath("99.99.99.99.99.99");
				};
				if (breakLoops)
					break;
			}
			if (!breakLoops)
				return;
		}	
		
		if(entitySet.getEntityCount() < this.nodes.size() -1){
			//readjust the instance variables
			ArrayList bufferList = new ArrayList();
			// IDs are collected first and removed in a second loop, because removing map entries
			// while iterating its key set would throw ConcurrentModificationException.
			for(Iterator keySetErator = this.nodesById.keySet().iterator(); keySetErator.hasNext();){
				String entityId = (String)keySetErator.next();
				if(entitySet.getEntityViaUserID(entityId)== null){
					bufferList.add(entityId);
				} ;
				if (breakLoops)
					break;
			}
			for(Iterator bufferListIterator = bufferList.iterator(); bufferListIterator.hasNext();){
				String nodeId = (String)bufferListIterator.next();
				this.removeNode(nodeId);
				if (breakLoops)
					break;
			}
		}
	}
	
	/**
	 * Tries Nodo1, Nodo2 and so on, returning the first ID no entity uses, e.g. Nodo3 when Nodo1
	 * and Nodo2 exist.
	 */
	private String generateNodeId() {
		boolean breakLoops = NeLayouter.breakLoops;
		NeIEntitySet entitySet = ganttChart.getAppData().getEntitySet(ganttChart.getNodeSetName());
		int counter =1;
		String prefix = "Nodo";
		String newNodeId = prefix+counter; 
		while(entitySet.getEntityViaUserID(newNodeId)!= null){
			newNodeId =  prefix + ++counter;
			if (breakLoops)
				break;
		}
		return newNodeId;
	}

	public void recalculateInputHCs() {
		boolean breakLoops = NeLayouter.breakLoops;
		// Syncing first lets remaining nodes find their entity in the lookup below; a node whose
		// entity is gone is skipped.
		syncNodesWithEntities();
		ArrayList nodesToBeChanged = new ArrayList();
		NeIEntitySet entitySet = ganttChart.getAppData().getEntitySet(ganttChart
				.getNodeSetName());
		// The root, with its empty id, is skipped; each other node whose canonic code differs from
		// its entity's internalHAttribute value is collected and updated after the scan.
		for (Iterator nodeIterator = nodes.iterator(); nodeIterator.hasNext();) {
			NeNodeHierarchyPreserverNode node = (NeNodeHierarchyPreserverNode) nodeIterator.next();
			String nodeId = node.id;
			if(nodeId.equals("")){
				continue;
			}
			String canonicHC = node.getCanonicHC();
			NeIEntity enit = entitySet.getEntityViaUserID(nodeId);
			if (enit == null) {
				continue;
			}
			String entityHC = (String) (enit.getValue(internalHAttribute));
			if (!canonicHC.equals(entityHC)) {
				nodesToBeChanged.add(node);
				System.out.println("recalcu: " + nodeId + " " + canonicHC + " " + entityHC);
			}
			if (breakLoops)
				break;
		}
		for (Iterator nodeIterator = nodesToBeChanged.iterator(); nodeIterator
				.hasNext();) {
			updateInputHC((NeNodeHierarchyPreserverNode) nodeIterator.next());
			if (breakLoops)
				break;
		}
	}

	/**
	 * Takes the entity's internalHAttribute value as the node's canonic path. When the layouter's
	 * tree gives the entity a parent, the input code becomes the parent's input code plus the last
	 * canonic part, on both node and entity, e.g. parent "7" and canonic "2.3" give "7.3". Without
	 * a parent the input code stays. The entity must exist in the cached set.
	 */
	private void updateInputHC(NeNodeHierarchyPreserverNode node) {
		NeIEntity entity = getEntitySet2().getEntityViaUserID(node.id);
		node.setCanonicPath(entity.getValueAsString(internalHAttribute));
		NeIEntity parentEntity = (NeIEntity) layouter.getHierarchyBuilder().getTree().getParentNode(entity);  
		if(parentEntity != null){
			String parentHC = parentEntity.getValueAsString(inputHAttribute);
			String newHC = parentHC+ "."+ new Integer(node.getLastCanonicPart()).toString(); 
			node.setInputHC(newHC);
			entity.setValue(inputHAttribute, newHC);
		}	
	}

	/**
	 * Fetched from the chart once by node set name and then served from the field.
	 */
	private NeIEntitySet getEntitySet2() {
		if (entitySet == null)
			entitySet = ganttChart.getAppData().getEntitySet(
					ganttChart.getNodeSetName());
		return entitySet;
	}
}
