/*
 * Adds typed overloads of addProperty to NePElement. Each overload turns a value into a child XML
 * element through NePObjectToElement and appends it to the inherited element in the inherited
 * document.
 */
package de.telrivan.jgantt.persistence;

import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePObjectToElement;
import de.telrivan.jgantt.JGColorScheme;
import de.telrivan.jgantt.JGIGanttGraph;
import de.telrivan.jgantt.JGIHistogram;
import de.telrivan.jgantt.JGNodeDesign;

import org.w3c.dom.Document;

/**
 * Helper class for generation of XML elements <code>JGPElement</code>.
 *
 * @see NePElement
 */
public class JGPElement extends NePElement {
	/**
	 * A null value adds no child, so the property is left out of the output; the other three
	 * overloads follow the same rule.
	 */
	public void addProperty(String name, JGColorScheme cs) {
		if (cs != null) {
			element.appendChild(NePObjectToElement.toElement(name, cs, document));
		}
	}

	public void addProperty(String name, JGIGanttGraph g) {
		if (g != null) {
			element.appendChild(NePObjectToElement.toElement(name, g, document));
		}
	}

	public void addProperty(String name, JGIHistogram h) {
		if (h != null) {
			element.appendChild(NePObjectToElement.toElement(name, h, document));
		}
	}

	public void addProperty(String name, JGNodeDesign p) {
		if (p != null) {
			element.appendChild(NePObjectToElement.toElement(name, p, document));
		}
	}

	public JGPElement(String nodeName, String typeName, Document document) {
		super(nodeName, typeName, document);
	}
}
