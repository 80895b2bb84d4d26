package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIFilter;

import java.io.Serializable;

/**
 * Presents a filter decorator that inverts other filters.
 */
public class NeNotFilter extends NeFilterBase implements Serializable, NeIPersistence 
{
	/**
	 * Generated id for serialisation
	 */
	static final long serialVersionUID = -4237898864120030731L;
	
	/**
	 * The wrapped Filter object
	 */
	NeIFilter filter;
	
    /**
     * Creates an new filter from another filter. The 
     * filter result of the filter object is inverted to produce 
     * a decorated filter.
     * 
     * @param filter the filter to decorate.
     */
	public NeNotFilter(NeIFilter filter)
	{
		this.filter = filter;
	}

	/**
	 * Applies not the filter object
	 * 
	 * @see de.telrivan.common.intface.NeIFilter#apply(NeIEntity)
	 */
	public boolean apply(NeIEntity object)
	{
		// Returns true exactly when the wrapped filter rejects. The wrapped filter must be
		// non-null, as it is used unchecked.
		return !filter.apply(object);
	}


	/**
	 * Without filter, for restoring from XML.
	 */
	public NeNotFilter()
	{
		this(null);
	}

	public Element toDOMElement(String name, Document doc) {
		NePElement element = new NePElement("Filter", name, doc);
		element.setClass("NeNotFilter");
		element.addProperty("Filter", filter);
		return element.getElement();
	}

	/**
	 * Builds and returns a new filter; this instance is not changed.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		return new NeNotFilter((NeIFilter) new NePFiller(node).getProperty("Filter"));
	}
}
