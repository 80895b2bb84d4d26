/*
 * A fill style that is a Color, holding the base RGBA value, extended with a fill pattern code and
 * a pattern color. It is written to and read from a DOM element through the persistence helpers.
 * Each constructor copies the source color's components into the Color superclass. The pattern
 * defaults to FILL_PATTERN_NONE and the pattern color to black.
 */
package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import de.telrivan.common.persistence.NePTools;

import java.awt.Color;

public class NeAreaStyle extends Color implements NeIPersistence {
	static final long serialVersionUID = -4237898864120030731L;

	/**
	 * Plain pattern codes run from 0 to 20 and gradient codes from 30 to 37. They are persisted as
	 * integers under "Pattern", so renumbering them changes the meaning of stored data.
	 */
	public final static int FILL_PATTERN_TRANSPARENT = 0;

	public final static int FILL_PATTERN_SLASH = 1;

	public final static int FILL_PATTERN_BACKSLASH = 2;

	public final static int FILL_PATTERN_HORIZONTAL = 3;

	public final static int FILL_PATTERN_VERTICAL = 4;

	public final static int FILL_PATTERN_DIAGONAL = 5;

	public final static int FILL_PATTERN_CROSS = 6;

	public final static int FILL_PATTERN_SLASH_WIDE = 7;

	public final static int FILL_PATTERN_BACKSLASH_WIDE = 8;

	public final static int FILL_PATTERN_HORIZONTAL_WIDE = 9;

	public final static int FILL_PATTERN_VERTICAL_WIDE = 10;

	public final static int FILL_PATTERN_DIAGONAL_WIDE = 11;

	public final static int FILL_PATTERN_CROSS_WIDE = 12;

	public final static int FILL_PATTERN_SLASH_DOUBLE = 13;

	public final static int FILL_PATTERN_BACKSLASH_DOUBLE = 14;

	public final static int FILL_PATTERN_HORIZONTAL_DOUBLE = 15;

	public final static int FILL_PATTERN_VERTICAL_DOUBLE = 16;

	public final static int FILL_PATTERN_DIAGONAL_DOUBLE = 17;

	public final static int FILL_PATTERN_CROSS_DOUBLE = 18;

	public final static int FILL_PATTERN_SOLID = 19;

	public final static int FILL_PATTERN_NONE = 20;

	public static final int FILL_PATTERN_GRADIENT_HORIZONTAL = 30;

	public static final int FILL_PATTERN_GRADIENT_VERTICAL = 31;

	public static final int FILL_PATTERN_GRADIENT_HORIZONTAL_CONVEX = 32;

	public static final int FILL_PATTERN_GRADIENT_VERTICAL_CONVEX = 33;

	public static final int FILL_PATTERN_GRADIENT_TOP_LIGHTED = 34;

	public static final int FILL_PATTERN_GRADIENT_LEFT_LIGHTED = 35;
	
	public static final int FILL_PATTERN_GRADIENT_DIAGONAL_UP = 36;
	
	public static final int FILL_PATTERN_GRADIENT_DIAGONAL_DOWN = 37;



	Color patternColor = Color.black;

	int pattern = FILL_PATTERN_NONE;

	/**
	 * The color must not be null, because its components are read directly.
	 */
	public NeAreaStyle(Color color) {
		super(color.getRed(), color.getGreen(), color.getBlue(), color
				.getAlpha());
	}

	public NeAreaStyle(final NeAreaStyle style) {
		super(style.getRed(), style.getGreen(), style.getBlue(), style
				.getAlpha());
		patternColor = style.getPatternColor();
		pattern = style.getPattern();
	}

	public NeAreaStyle(Color color, int pattern, Color patternColor) {
		super(color.getRed(), color.getGreen(), color.getBlue(), color
				.getAlpha());
		this.patternColor = patternColor;
		this.pattern = pattern;
	}

	/**
	 * Equality first compares the base color value, then the pattern fields. For example, new
	 * NeAreaStyle(Color.red) equals Color.red, but a red style with FILL_PATTERN_SOLID does not.
	 */
	public boolean equals(final Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		// compare pattern and pattern color
		if (obj instanceof NeAreaStyle) {
			final NeAreaStyle style = (NeAreaStyle) obj;
			return patternColor.equals(style.getPatternColor())
					&& pattern == style.getPattern();
		}
		// A plain Color counts as equal only when this style still has the defaults: a black
		// pattern color and FILL_PATTERN_NONE.
		return ((patternColor.equals(Color.black))
				&& (pattern == FILL_PATTERN_NONE));
	}

	public Color getPatternColor() {
		return patternColor;
	}

	public int getPattern() {
		return pattern;
	}

	public Element toDOMElement(String name, Document doc) {
		NePElement element = new NePElement("AreaStyle", name, doc);
		element.setClass("NeAreaStyle");
		// The base color is stored under "Color", and the pattern code and pattern color are
		// stored as separate properties.
		element.addProperty("Color", NePTools.extendsColorToColor(this));
		element.addProperty("Pattern", pattern);
		element.addProperty("PatternColor", patternColor);
		return element.getElement();
	}

	/**
	 * Builds and returns a new style; this instance is not changed.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		NePFiller f = new NePFiller(node);
		return new NeAreaStyle((Color) f.getProperty("Color"), ((Integer) f.getProperty("Pattern")).intValue(),
				(Color) f.getProperty("PatternColor"));
	}
}
