package de.telrivan.common.intface;

import org.w3c.dom.Node;

/***************************************************************************************************************************************
 * The interface converts a DOM node (XML) into an object.
 *************************************************************************************************************************************** */
public interface NeINodeToObjectHelper {
	
	/**
	 * To_ object
	 * @param Node The Node to be used to construct the persistable. This node is of the type ELEMENT_NODE!
	 * @return The created persistable
	 */
	public Object toObject( Node Node );
	
}
