package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import de.telrivan.common.persistence.NePTools;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/***************************************************************************************************************************************
 * The Class is extended the LineStyle Class with grid lines 
 *************************************************************************************************************************************** */
public class NeLineGrid extends NeLineStyle {
	
	int interval;
	double intervalFactor;
	
	
	/**
	 * The constructor
	 * @param interval the amount of grid lines
	 * @param style derived style
	 */
	public NeLineGrid( int interval, NeLineStyle style ) {
		super( style );
		// intervalFactor starts at 1.0, so getAbsoluteInterval equals the interval until
		// setIntervalFactor is called.
		this.interval = 1;
		this.intervalFactor = 1.0;
		this.interval = interval;
    }
	
	/** @return interval the amount of grid lines */
	public int getInterval() {
		return this.interval;
    }
	
	/**
	 * @param factor Sets the factor of the grid line
	 */
	public void setIntervalFactor( double factor ) {
		this.intervalFactor = factor;
    }
	
	/** @return intervalFactor*interval */
	public double getAbsoluteInterval() {
		// Example: interval 5 with factor 0.5 gives 2.5.
		return intervalFactor * interval;
    }
	
	
	/**
	 * Overwrite the equals method and test is a suitable object of the class
	 * @param object The object to test against
	 * @return equals true, if suitable object
	 */
    public boolean equals( Object object ) {
		// Only the interval is compared here; intervalFactor is ignored.
		if ( !super.equals( object ) ) {
			return false;
		}
		
		if ( object instanceof NeLineGrid ) {
			NeLineGrid line = ( NeLineGrid )object;
			return interval == line.getInterval();
		} else {
			// A plain line style counts as equal only to a grid with interval 1.
			return interval == 1;
		}
    }
	
	/**
	 * Converts the object to something persistable, presented as a DOM element
	 * @param name The name to be used to represent this object in the document (XML)
	 * @param doc The XML document to be used to construct elements
	 * @return the DOM element
	 */
	public Element toDOMElement( String name, Document doc ) {
		// intervalFactor is not written, so a restored grid always starts with factor 1.0.
		NePElement line = new NePElement( "LineGrid", name, doc );
		line.setClass( "NeLineGrid" );
		line.addProperty( "Color", NePTools.extendsColorToColor( this ) );
		line.addProperty( "Interval", this.getInterval() );
		line.addProperty( "Type", this.getType(), "LineStyle" );
		line.addProperty( "Width", this.getWidth() );
		return line.getElement();
    }
	
	/**
	 * From_ dom_ element
	 * @param Node The Node to be used to construct the persistable. This node is of the type ELEMENT_NODE!
	 * @return the restored line grid
	 */
	public NeIPersistence fromDOMElement( Node Node ) {
		NePFiller f = new NePFiller( Node );
		
		// Interval, Width and Type must have been stored as Integer; any other type fails the
		// cast.
		int interval =( ( Integer )f.getProperty( "Interval" ) ).intValue();
		NeLineStyle ls =
				new NeLineStyle( ( Color ) f.getProperty( "Color" ),
		( ( Integer )f.getProperty( "Width" ) ).intValue(),
		( ( Integer )f.getProperty( "Type" ) ).intValue() );
		
		NeLineGrid gl = new NeLineGrid( interval, ls );
		
		return gl;
    }
}
