package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeILabelAttachment;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import java.awt.Point;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A label attached to an object: the point of the object (position) and the point of the label
 * (reference position) that are placed on each other, both in percent from -100 (left, top) to
 * 100 (right, bottom), see the POINT_* constants.
 */
public class NeLabelAttachment implements NeILabelAttachment, NeIPersistence, Serializable {

	static final long serialVersionUID = 1L;

	private NeILabel label;

	private Point position;

	private Point refPosition;

	public NeLabelAttachment() {
		this(null, POINT_CENTER_CENTER, POINT_CENTER_CENTER);
	}

	public NeLabelAttachment(NeILabel label, Point position, Point refPosition) {
		this.label = label;
		this.position = new Point(position);
		this.refPosition = new Point(refPosition);
	}

	public NeILabel getLabel() {
		return label;
	}

	public Point getPosition() {
		return position;
	}

	public Point getRefPosition() {
		return refPosition;
	}

	public Element toDOMElement(String name, Document doc) {
		NePElement element = new NePElement("LabelAttachment", name, doc);
		element.setClass("NeLabelAttachment");
		element.addProperty("Label", label);
		element.addProperty("Position", position);
		element.addProperty("RefPosition", refPosition);
		return element.getElement();
	}

	/**
	 * Builds and returns a new attachment; this instance is not changed.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		NePFiller f = new NePFiller(node);
		return new NeLabelAttachment((NeILabel) f.getProperty("Label"), (Point) f.getProperty("Position"),
				(Point) f.getProperty("RefPosition"));
	}
}
