package de.telrivan.common.intface;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** 
 * The interface NeIPersistence is used to represent an object that can be saved to a DOM element 
 * and later restored from this data. 
 * 
 * 
 */


public interface NeIPersistence {
/**
	 * Converts the object to something persistable, presented as a DOM element
	 * @param name The name to be used to represent this object in the document (XML)
	 * @param doc The XML document to be used to construct elements
	 * @return the DOM element
	 */
	public abstract Element toDOMElement(String name, Document doc); 
/**
	 * From_ dom_ element
	 * @param Node The Node to be used to construct the persistable. This node is of the type ELEMENT_NODE!
	 * @return the restored persistable
	 */
	public abstract NeIPersistence fromDOMElement(Node Node);
}
