/*
 * Converts each named child of a DOM node with NePNodeToObject and keeps the result in a map keyed
 * by the child's local name, which getValue and getProperty read. Attributes are read from the
 * stored node itself.
 */
package de.telrivan.common.persistence;

import java.util.HashMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Liest die Kindknoten eines DOM-Knotens als Eigenschaften ein.
 */
public class NePFiller extends NePValueMap {
    HashMap properties = new HashMap<>();
    Node node;

    public NePFiller( Node node ) {

        NodeList valsNodes = node.getChildNodes();
        // Every child node is read.
        for (int i = 0; i < valsNodes.getLength(); i++) {

            Node valNode = valsNodes.item(i);
            String valName = valNode.getLocalName();
            // DOM text and comment nodes have a null local name and are skipped. A later child
            // with the same name overwrites the earlier value.
            if (valName != null) {
                Object value = NePNodeToObject.toObject(valNode);
                properties.put(valName, value);
            }
        }

        this.node = node;

    }

    @Override
	public Object getValue( String name ) {
        return getProperty(name);
    }

    public Object getProperty( String name ) {

        return properties.get(name);
    }

    public String getAttribute( String name ) {
        return node.getAttributes().getNamedItem(name).getNodeValue();
    }
}
