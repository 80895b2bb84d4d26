/*
 * Holds the drawing settings of one curve (a condition code with its reference curve, the area and
 * line colors, a label and a profile) and writes them to and reads them back from a DOM element
 * through NePElement and NePFiller. Only the condition, the two colors and the label go into the
 * element. The reference curve and the profile are not written, so after fromDOMElement they keep
 * whatever values the object already had.
 */
package de.telrivan.bean.histogram;

import de.telrivan.common.intface.NeICurve;
import de.telrivan.common.intface.NeICurveStyle;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import java.awt.Color;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The look of a curve: line color, label and the color of the area below the curve, or of the
 * area between the curve and a reference curve where the condition holds.
 */
public class NeCurveStyle implements NeICurveStyle, NeIPersistence, Serializable {

	static final long serialVersionUID = -4237898864120030731L;

	/**
	 * Starts as APPLY_ALWAYS, and fromDOMElement keeps the current value when the filler returns
	 * no Condition.
	 */
	private int condition = APPLY_ALWAYS;
	private NeICurve refCurve;
	private Color areaStyle;
	private Color lineStyle;
	private NeILabel label;
	/**
	 * Transient, so Java serialization leaves it null in a deserialized copy.
	 */
	private transient NeIProfile profile;

	public NeCurveStyle() {
	}

	public void setCondition(final int condition) {
		this.condition = condition;
	}

	public int getCondition() {
		return condition;
	}

	public void setRefCurve(final NeICurve refCurve) {
		this.refCurve = refCurve;
	}

	public NeICurve getRefCurve() {
		return refCurve;
	}

	public void setAreaStyle(Color areaStyle) {
		this.areaStyle = areaStyle;
	}

	public Color getAreaStyle() {
		return areaStyle;
	}

	public void setLineStyle(Color lineStyle) {
		this.lineStyle = lineStyle;
	}

	public Color getLineStyle() {
		return lineStyle;
	}

	public void setLabel(NeILabel label) {
		this.label = label;
	}

	public NeILabel getLabel() {
		return label;
	}

	public void setProfile(final NeIProfile profile) {
		this.profile = profile;
	}

	public NeIProfile getProfile() {
		return profile;
	}

	public Element toDOMElement(String name, Document doc) {
		NePElement el = new NePElement("CurveStyle", name, doc);
		el.setClass("NeCurveStyle");
		el.addProperty("Condition", condition);
		el.addProperty("AreaStyle", areaStyle);
		el.addProperty("LineStyle", lineStyle);
		el.addProperty("Label", label);
		return el.getElement();
	}

	public NeIPersistence fromDOMElement(Node node) {
		NePFiller f = new NePFiller(node);
		// Condition comes back boxed as an Integer and replaces the field only when non-null,
		// whereas the colors and label below take the returned value as is, null included.
		if (f.getProperty("Condition") != null) condition = ((Integer) f.getProperty("Condition")).intValue();
		areaStyle = (Color) f.getProperty("AreaStyle");
		lineStyle = (Color) f.getProperty("LineStyle");
		label = (NeILabel) f.getProperty("Label");
		return this;
	}
}
