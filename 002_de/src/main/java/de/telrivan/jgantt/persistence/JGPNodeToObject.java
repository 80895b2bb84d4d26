/*
 * Turns a DOM node into an object by matching its class attribute against the thirteen names
 * listed in convertableClasses. Most names create a new instance and fill it with fromDOMElement.
 * The histogram, leaf node filter and table fill the JGantt's existing instance instead. The
 * collapse and group set filters return the JGantt's instance without reading the node.
 */
package de.telrivan.jgantt.persistence;

import de.telrivan.common.intface.NeINodeToObjectHelper;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePTools;
import de.telrivan.jgantt.JGColorScheme;
import de.telrivan.jgantt.JGDynamicRowColor;
import de.telrivan.jgantt.JGEntitySetFilter;
import de.telrivan.jgantt.JGGanttGraphWrapper;
import de.telrivan.jgantt.JGIsHierarchyFilter;
import de.telrivan.jgantt.JGLevelFilter;
import de.telrivan.jgantt.JGNodeDesign;
import de.telrivan.jgantt.JGSymbol;
import de.telrivan.jgantt.JGTable;
import de.telrivan.jgantt.JGantt;

import java.awt.Color;

import org.w3c.dom.Node;

/**
 * DOM Node To Object Helper <code>JGPNodeToObject</code>.
 *
 * @see NeINodeToObjectHelper
 */
public class JGPNodeToObject implements NeINodeToObjectHelper {

	public static final String[] convertableClasses = {"JGCollapseFilter", "JGColorScheme", "JGDynamicRowColor",
			"JGEntitySetFilter", "JGGanttGraphWrapper", "JGGroupSetFilter", "JGHistogramWrapper", "JGIsHierarchyFilter",
			"JGLeafNodeFilter", "JGLevelFilter", "JGNodeDesign", "JGSymbol", "JGTable"};
	/**
	 * Null when the no-argument constructor is used; then every branch guarded by gantt != null is
	 * skipped.
	 */
	JGantt gantt;

	public JGPNodeToObject(JGantt jg) {
		gantt = jg;
	}

	public JGPNodeToObject() {
	}

	public Object toObject(Node n) {
		String className = NePTools.nodeClassAttribute(n);
		if (className.equals("JGCollapseFilter") && gantt != null) {
			return gantt.getCollapseFilter();
		}
		if (className.equals("JGColorScheme")) {
			return (new JGColorScheme()).fromDOMElement(n);
		}
		if (className.equals("JGDynamicRowColor")) {
			// Built with the chart and red for both colors before fromDOMElement runs; this branch
			// does not check gantt for null.
			return (new JGDynamicRowColor(gantt, Color.red, Color.red)).fromDOMElement(n);
		}
		if (className.equals("JGEntitySetFilter")) {
			return (new JGEntitySetFilter()).fromDOMElement(n);
		}
		if (className.equals("JGGanttGraphWrapper")) {
			return (new JGGanttGraphWrapper()).fromDOMElement(n);
		}
		if (className.equals("JGGroupSetFilter") && gantt != null) {
			return gantt.getGroupSetFilter();
		}
		if (className.equals("JGHistogramWrapper") && gantt != null) {
			return ((NeIPersistence) gantt.getHistogram()).fromDOMElement(n);
		}
		if (className.equals("JGIsHierarchyFilter") && gantt != null) {
			// A fresh filter bound to the chart is returned without reading the node's content.
			return new JGIsHierarchyFilter(gantt);
		}
		if (className.equals("JGLeafNodeFilter") && gantt != null) {
			return ((NeIPersistence) gantt.getLeafNodeFilter()).fromDOMElement(n);
		}
		if (className.equals("JGLevelFilter") && gantt != null) {
			return (new JGLevelFilter(gantt, 0)).fromDOMElement(n);
		}
		if (className.equals("JGNodeDesign")) {
			return (new JGNodeDesign()).fromDOMElement(n);
		}
		if (className.equals("JGSymbol")) {
			return (new JGSymbol()).fromDOMElement(n);
		}
		if (className.equals("JGTable") && gantt != null) {
			return ((JGTable) gantt.getTable()).fromDOMElement(n);
		}
		// Unknown class names, and chart-bound names without a chart, give null.
		return null;
	}
}
