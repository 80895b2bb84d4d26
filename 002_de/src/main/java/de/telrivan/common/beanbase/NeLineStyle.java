package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import de.telrivan.common.persistence.NePTools;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A line color plus a line width and a line type (NeDEPainter.NE_LINE_TYPE_*: 100 is solid,
 * 101 to 118 are dashed). The constructors copy red, green, blue and alpha.
 */
public class NeLineStyle extends Color implements NeIPersistence {
	static final long serialVersionUID = 1L;

	int width = 1;

	int type = 100;

	/**
	 * A plain color gives width 1 and the solid type; a line style keeps its width and type.
	 */
	public NeLineStyle(Color color) {
		super(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
		if (color instanceof NeLineStyle) {
			width = ((NeLineStyle) color).getWidth();
			type = ((NeLineStyle) color).getType();
		}
	}

	public NeLineStyle(Color color, int width, int type) {
		super(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
		this.width = width;
		this.type = type;
	}

	public int getWidth() {
		return width;
	}

	public int getType() {
		return type;
	}

	/**
	 * Compares the color, width and type; a plain Color with the same ARGB is equal only to a
	 * style of width 1 and the solid type.
	 */
	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		if (obj instanceof NeLineStyle) {
			NeLineStyle style = (NeLineStyle) obj;
			return width == style.getWidth() && type == style.getType();
		}
		return width == 1 && type == 100;
	}

	public Element toDOMElement(String name, Document doc) {
		NePElement line = new NePElement("LineStyle", name, doc);
		line.setClass("NeLineStyle");
		line.addProperty("Color", NePTools.extendsColorToColor(this));
		line.addProperty("Type", this.getType(), "LineStyle");
		line.addProperty("Width", this.getWidth());
		return line.getElement();
	}

	public NeIPersistence fromDOMElement(Node node) {
		NePFiller f = new NePFiller(node);
		return new NeLineStyle((Color) f.getProperty("Color"),
				((Integer) f.getProperty("Width")).intValue(),
				((Integer) f.getProperty("Type")).intValue());
	}
}
