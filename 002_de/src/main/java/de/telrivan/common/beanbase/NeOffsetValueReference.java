package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIValueReference;

import java.io.Serializable;

/**
 * Presents a value reference decorator that applies an offset to the referenced value.
 */
public class NeOffsetValueReference extends NeAbstractValueReference implements Serializable, NeIPersistence
{
	/**
	 * Generated id for serialisation
	 */
	static final long serialVersionUID = -4237898864120030731L;
	
	NeIValueReference reference;
	long offset;
	
	/**
	 * Creates an new value reference from another value reference. The 
	 * long value produced is shifted by an offset
	 * 
	 * @param aReference the value reference to decorate
	 * @param anOffset the offset to apply
	 */
	public NeOffsetValueReference(NeIValueReference aReference, long anOffset)
	{
		reference = aReference;
		offset = anOffset;
	}
		
	public String getAttributeName() {
		return reference.getAttributeName();
	}
	

	public Object makeAttributeFromValue(long value, NeIEntity entity, NeIProfile profile) {
		// Reverses the offset applied when reading. With offset 100, a stored 1000 reads as 1100,
		// and writing 1100 stores 1000. Long arithmetic wraps on overflow.
		return reference.makeAttributeFromValue(value - offset, entity, profile);
	}

	public boolean isDependentOnAttribute(String attributeName) {
		return reference.isDependentOnAttribute(attributeName);
	}

	/**
	 * @see de.telrivan.common.intface.NeIValueReference#getValueAsLong(NeIEntity, NeIProfile)
	 */
	public long getValueAsLong(NeIEntity element, NeIProfile attributeEvaluator) {
		// Every value read through this reference is shifted by offset.
		return reference.getValueAsLong(element, attributeEvaluator) + offset;
	}


	public Element toDOMElement(String name, Document doc) {
		NePElement element = new NePElement("ValueReference", name, doc);
		element.setClass("NeOffsetValueReference");
		element.addProperty("Reference", reference);
		element.addProperty("Offset", offset);
		return element.getElement();
	}

	/**
	 * Sets the reference and offset of this instance from the element and returns this instance.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		NePFiller f = new NePFiller(node);
		reference = (NeIValueReference) f.getProperty("Reference");
		if (f.getProperty("Offset") != null) offset = ((Number) f.getProperty("Offset")).longValue();
		return this;
	}
}
