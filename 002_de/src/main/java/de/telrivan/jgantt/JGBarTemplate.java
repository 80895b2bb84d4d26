/*
 * Configures a Gantt layer definition from a preset bar style. configureDefinition copies the
 * template's fields into the given definition: percentage heights become pixels, value references
 * are looked up by index, and color indices are mapped to scheme colors through pickColor. It then
 * clears the old labels and attaches new side labels, a center picture and text annotations built
 * by createAnnotation. The caller's move and resize modes are applied last, so they can override
 * the template's own flags.
 */
package de.telrivan.jgantt;

import de.telrivan.bean.ganttgraph.NeLayerDefinition;
import de.telrivan.common.beanbase.NeAnnotation;
import de.telrivan.common.beanbase.NeMappedLabel;
import de.telrivan.common.beanbase.NeSumValueReference;
import de.telrivan.common.beanbase.NeSymbol;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeILabelAttachment;
import de.telrivan.common.intface.NeILayerDefinition;
import de.telrivan.common.intface.NeIPicture;
import de.telrivan.common.intface.NeIValueReference;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.beans.Beans;
import java.text.DateFormat;
import java.util.Iterator;

/** A predefined bar style. */
class JGBarTemplate {
	/** Size of section within layer as percentage of overall layer height. */
	int heightPercent;

	/** Offset of section within layer as percentage of overall layer height. */
	int verticalOffsetPercent;

	
	/** The index of the field that holds the start date for the bar. */
	int startValueIndex;
	
	/** The index of the field that holds the end date for the bar. */
	int endValueIndex;

	/** Color index of main bar area. */
	int colorIndex;

	/** Color index of bar's border. @see #colorIndex */
	int lineColorIndex = 5;
	
	/** Indicator for region part for which this template describes the
	 *  bar style. */
	int layerType;
	
	/**
	 * Index into the labels array of the label placed at the layer's center-left; a negative value
	 * means no left label.
	 */
	int leftLabelIndex;
	
	/**
	 * Index into the labels array of the label placed at the layer's center-right; a negative
	 * value means no right label.
	 */
	int rightLabelIndex;

	/**
	 * Color index for the left label, mapped through pickColor; -2 means reuse colorIndex.
	 */
	int leftLabelColorIndex;

	/**
	 * Color index for the right label, mapped through pickColor; -2 means reuse colorIndex.
	 */
	int rightLabelColorIndex;
	
	/** Size of label as percentage of overall bar height. */
	int labelSizePercent;

	/** Index of picture that should be attached to center of layer. */
	int centerPictureIndex;
	
	/** Left field index. */
	int leftTextIndex = -1;
	/** Right field index. */
	int rightTextIndex = -1;
	/** Top field index. */
	int topTextIndex = -1;
	/** Center field index. */
	int centerTextIndex = -1;
	/** Bottom field index. */
	int bottomTextIndex = -1;
	
	
	/**
	 * Passed to setReferencesSetByInteractiveCreation, but only when the caller enables
	 * interactive creation.
	 */
	boolean interactiveReferences;

	/** Master flag for regions. */
	boolean master;
	/** Left-resize flag for regions. */
	boolean leftResizeable;
	/** Whether the zero-length label and visibility are applied. */
	boolean hasZeroLengthLabel;

	/** Right-resize flag for regions. */
	boolean rightResizeable;

	
	/** Creates a new instance with default properties. */
	JGBarTemplate() {
	}
	
	
	/**
	 * Overwrites most properties of layerDefinition, so it can be called again on a definition
	 * that is already configured. Any label index that is not negative must lie within labels.
	 */
	void configureDefinition(NeLayerDefinition layerDefinition,
			int barHeight, String[] columns,
			NeILabel[] labels, NeIPicture[] pictures,
			JGColorScheme colorScheme,
			boolean interactiveCreation, int moveMode, int resizeMode,
			boolean zeroLengthLayerVisible, NeILabel zeroLengthLabel,
			NeIValueReference[] valueReferences, Font font, DateFormat dateFormat) {

		// Reused by the label branches, so the zero-length label is styled with the color of the
		// last label styled, or else the template color.
		Color color;
	
		// Integer percentage of the bar height, truncated: barHeight 33 with heightPercent 50
		// gives 16.
		int layerHeight = barHeight * this.heightPercent / 100;

		int verticalOffset = barHeight *
				this.verticalOffsetPercent / 100;
		// A zero offset leaves the definition's existing vertical offset untouched.
		if(verticalOffset != 0)
			layerDefinition.setVerticalOffset(verticalOffset);
		
		// Default fill; rectangle and summary layers replace it with the template color when
		// pickColor returns one.
		layerDefinition.setAreaStyle(colorScheme.getMainColor());
		layerDefinition.setLineStyle(pickColor(colorScheme, this.lineColorIndex));
	
		// Start and end values
		if(this.startValueIndex >= 0) {
			// An index past the end of valueReferences keeps the current start reference.
			try {
				layerDefinition.setStartValueReference(
						valueReferences[this.startValueIndex]);
			} catch(ArrayIndexOutOfBoundsException e) {
				// index beyond the available references: keep current start
			}
		}
		if(this.endValueIndex >= 0) {
			try {
				layerDefinition.setEndValueReference(
						valueReferences[this.endValueIndex]);
			} catch(ArrayIndexOutOfBoundsException e) {
				// index beyond the available references: keep current end
			}
			// A sum reference that has no base gets the start reference as its base. This check
			// runs only when an end index is given.
			NeIValueReference endRef = layerDefinition.getEndValueReference();
			if(endRef instanceof NeSumValueReference &&
					((NeSumValueReference)endRef).getBaseValueReference() == null)
				((NeSumValueReference)endRef).setBaseValueReference(
						layerDefinition.getStartValueReference());
		}
		// Zero length when both indices are equal or their product is negative. Start 2 with end
		// -1 gives -2, so the bar is zero-length; start 0 with end 3 gives 0, so it is not.
		boolean isZeroLength = (this.startValueIndex == this.endValueIndex) ||
				(this.startValueIndex * this.endValueIndex < 0);
	
		color = pickColor(colorScheme, this.colorIndex);
		Color lineColor = pickColor(colorScheme, this.lineColorIndex);
		switch(this.layerType) {
		case 1:
			layerDefinition.setLayerType(NeILayerDefinition.LAYERTYPE_RECTANGLE);
			if(color != null) {
				layerDefinition.setAreaStyle(color);
				// Line width is set only together with a non-null fill color.
				layerDefinition.setLineWidth(10);
			}
			break;
		case 3:
			layerDefinition.setLayerType(NeILayerDefinition.LAYERTYPE_SUMMARY);
			if(color != null) {
				layerDefinition.setAreaStyle(color);
				layerDefinition.setLineWidth(10);
			}
			break;
		case 2:
			layerDefinition.setLayerType(NeILayerDefinition.LAYERTYPE_LINE);
			// Line layers ignore heightPercent: barHeight 40 gives a height of 4.
			layerHeight = barHeight / 10;
			if(color != null) layerDefinition.setLineStyle(color);
			break;
		default:
			layerDefinition.setLayerType(NeILayerDefinition.LAYERTYPE_SYMBOL_ONLY);
			break;
		}
		// Set after the switch so that the line layer's height takes effect.
		layerDefinition.setHeight(layerHeight);
		
		// Labels
		int height = barHeight * this.heightPercent / 100;
		// Insets keep texts clear of the attached left and right labels
		int leftInset = 0;
		int rightInset = 0;
		// Clearing first keeps repeated calls from piling up labels on the same definition.
		removeLabels(layerDefinition);
		if(this.leftLabelIndex >= 0 && labels != null) {
			NeILabel label = labels[this.leftLabelIndex];
			if(label != null) {
				int colorIndex = this.leftLabelColorIndex;
				if(colorIndex == -2) colorIndex = this.colorIndex;
				color = pickColor(colorScheme, colorIndex);
				// Width is labelSizePercent of the bar height: barHeight 40 with labelSizePercent
				// 25 gives 10.
				styleLabel(label, height,
						this.labelSizePercent * barHeight / 100,
						color, lineColor);
				// Half the layer height. createAnnotation adds it to the offset of texts in
				// columns 3 and 7 so they stay clear of this label.
				leftInset = height / 2;
			}
			attachLabel(label, NeILabelAttachment.POINT_CENTER_LEFT, layerDefinition);
		}
		if(this.rightLabelIndex >= 0 && labels != null) {
			NeILabel label = labels[this.rightLabelIndex];
			if(label != null) {
				int colorIndex = this.rightLabelColorIndex;
				if(colorIndex == -2) colorIndex = this.colorIndex;
				color = pickColor(colorScheme, colorIndex);
				styleLabel(label, height,
						this.labelSizePercent * barHeight / 100,
						color, lineColor);
				// Half the layer height. createAnnotation adds it to the offset of texts in
				// columns 4 and 9 so they stay clear of this label.
				rightInset = height / 2;
			}
			attachLabel(label, NeILabelAttachment.POINT_CENTER_RIGHT, layerDefinition);
		}
		if(this.centerPictureIndex >= 0) {
			try {
				// The picture takes the template color. A picture that is not an NeSymbol leaves
				// the center picture as it was.
				NeSymbol picture = (NeSymbol)pictures[this.centerPictureIndex];
				picture.setAreaStyle(pickColor(colorScheme, this.colorIndex));
				layerDefinition.setCenterPicture(picture);
			} catch(ClassCastException e) {
				// picture is no symbol: leave center picture unchanged
			}
		} else
			layerDefinition.setCenterPicture(null);
		attachLabel(createAnnotation(leftTextIndex, columns, colorScheme.getMainTextColor(),
				height, isZeroLength, false, leftInset, rightInset, font, dateFormat),
				NeILabelAttachment.POINT_CENTER_LEFT, layerDefinition);
		attachLabel(createAnnotation(rightTextIndex, columns, colorScheme.getMainTextColor(),
				height, isZeroLength, false, leftInset, rightInset, font,  dateFormat),
				NeILabelAttachment.POINT_CENTER_RIGHT, layerDefinition);
		// A zero-length bar has no top area, so the top text is attached at center-right instead
		// of becoming the top picture.
		NeAnnotation annotation = createAnnotation(
				topTextIndex, columns, colorScheme.getMainTextColor(),
				height, isZeroLength, true, leftInset, rightInset, font, dateFormat);
		if(isZeroLength)
			attachLabel(annotation, NeILabelAttachment.POINT_CENTER_RIGHT, layerDefinition);
		else
			layerDefinition.setTopPicture(annotation);
		// A center picture takes precedence; the center text is only used when no picture is set,
		// and it uses the shaded text color.
		if(layerDefinition.getCenterPicture() == null)
			layerDefinition.setCenterPicture(createAnnotation(centerTextIndex, columns,
					colorScheme.getShadedTextColor(), height, isZeroLength, true, leftInset, rightInset,
					font, dateFormat));
		// For zero-length bars the bottom text is attached at center-left instead of becoming the
		// bottom picture.
		annotation = createAnnotation(bottomTextIndex, columns,
				colorScheme.getMainTextColor(), height, isZeroLength, true, leftInset, rightInset,
				font, dateFormat);
		if(isZeroLength)
			attachLabel(annotation, NeILabelAttachment.POINT_CENTER_LEFT, layerDefinition);
		else
			layerDefinition.setBottomPicture(annotation);
		
		if(interactiveCreation)
			layerDefinition.setReferencesSetByInteractiveCreation(interactiveReferences);

		// The zero-length label is styled with width 0, so only its height follows the bar.
		if(this.hasZeroLengthLabel) {
			if(zeroLengthLabel != null) {
				styleLabel(zeroLengthLabel, height, 0, color, lineColor);
				layerDefinition.setZeroLengthLabel(zeroLengthLabel);
			}
			layerDefinition.setZeroLengthLayerVisible(zeroLengthLayerVisible);
		}

		// Starts from movable plus the template's master flag. Mode 0 disables moving, 2 forces
		// master, 3 forces master and blocks vertical moves, 4 blocks vertical moves, and any
		// other mode keeps the template values. Vertical movability is only ever switched off
		// here.
		layerDefinition.setMoveable(true);
		layerDefinition.setMaster(this.master);
		switch(moveMode) {
		case 0:
			layerDefinition.setMoveable(false);
			break;
		case 2:
			layerDefinition.setMaster(true);
			break;
		case 3:
			layerDefinition.setMaster(true);
			layerDefinition.setVerticallyMoveable(false);
			break;
		case 4:
			layerDefinition.setVerticallyMoveable(false);
			break;
		default:
			break;
		}
		// The template's resize flags come first. Mode 0 blocks both sides, 1 the left, 2 the
		// right, and other modes keep the template flags, so a mode can only remove resizing.
		layerDefinition.setLeftResizeable(this.leftResizeable);
		layerDefinition.setRightResizeable(this.rightResizeable);
		switch(resizeMode) {
		case 0:
			layerDefinition.setLeftResizeable(false);
			layerDefinition.setRightResizeable(false);
			break;
		case 1:
			layerDefinition.setLeftResizeable(false);
			break;
		case 2:
			layerDefinition.setRightResizeable(false);
			break;
		default:
			break;
		}
	}
	

	/** Creates an annotation from a column index and some further data.
	 *  @param columnIndex index of info column.
	 *  @param columns list of available columns.
	 *  @param height height of bar. */
	private NeAnnotation createAnnotation(int columnIndex, String[] columns,
			Color textColor, int height, boolean isZeroLength, boolean outgrow,
			int leftTextInset, int rightTextInset, Font font,  DateFormat dateFormat) {
		// Returns null when the index is outside columns or the column text is null or empty.
		if(columnIndex < 0 || columns == null || columnIndex >= columns.length)
			return null;
		String labelFormat = columns[columnIndex];
		if(labelFormat == null || labelFormat.length() == 0)
			return null;
		NeAnnotation annotation = new NeAnnotation();
		annotation.setFont(font);
		annotation.setDateFormat(dateFormat);
		// At design time the column name itself is shown. At runtime "{0}" is filled from the data
		// field named by the column.
		if(Beans.isDesignTime())
			annotation.setFormatString(labelFormat);
		else
			annotation.setFormatString("{0}");
		annotation.setTextColor(textColor);
		annotation.setDataFieldIDs(new String[] { columns[columnIndex] });
		// Placement depends on the column's index, not on the slot the annotation is attached to.
		switch(columnIndex) {
		case 0:
			if(isZeroLength) {
				annotation.setAlignment(NeAnnotation.ALIGNMENT_BOTTOM_CENTER);
				// A negative half-height shifts the text up: height 20 gives an offset of -10.
				annotation.setOffset(new Dimension(0, -height / 2));
			} else if(!outgrow) {
				annotation.setRefPointPosition(4);
				annotation.setAlignment(NeAnnotation.ALIGNMENT_BOTTOM_LEFT);
				annotation.setOffset(new Dimension(0, -height / 2));
			}
			break;
		case 1:
			if(isZeroLength) {
				annotation.setRefPointPosition(2);
				annotation.setOffset(new Dimension(0, height / 2));
			} else if(!outgrow) {
				annotation.setRefPointPosition(3);
				annotation.setAlignment(NeAnnotation.ALIGNMENT_CENTER_RIGHT);
				annotation.setOffset(new Dimension(0, height / 2));
			}
			break;
		case 2:
		case 6:
			if(isZeroLength) {
				annotation.setRefPointPosition(2);
				annotation.setOffset(new Dimension(0, height / 2));
			}
			break;
		case 3:
		case 7:
			annotation.setRefPointPosition(6);
			// Shifted left by the left inset plus a quarter of the height: inset 10 and height 20
			// give -15.
			annotation.setOffset(new Dimension(
					-(leftTextInset + height / 4), 0));
			break;
		case 4:
		case 9:
			annotation.setRefPointPosition(4);
			// Shifted right by the right inset plus a quarter of the height: inset 10 and height
			// 20 give 15.
			annotation.setOffset(new Dimension(rightTextInset + height / 4, 0));
			break;
		case 5:
		case 8:
			if(isZeroLength) {
				annotation.setRefPointPosition(8);
				annotation.setOffset(new Dimension(0, -height / 2));
			}
			break;
		default:
			break;
		}
		return annotation;
	}


	/** Returns the color for given index. */
	private Color pickColor(JGColorScheme colorScheme, int index) {
		// Unmapped indices such as 0 or -2 yield null, and the callers then keep their existing
		// styles. Both -1 and 5 map to the line color.
		Color c = null;
		switch(index) {
		case -1:
		case 5: c = colorScheme.getLineColor(); break;
		case 3: c = colorScheme.getMainColor(); break;
		case 4: c = colorScheme.getAlternateColor(); break;
		case 1: c = colorScheme.getShadedColor(); break;
		case 2: c = colorScheme.getShadedAlternateColor(); break;
		}
		return c;
	}


	/** Defines style of given label. */
	private void styleLabel(NeILabel label, int height, int width,
			Color color, Color lineColor) {
		// A JGSymbol is styled directly. Otherwise a mapped label has its default label and every
		// mapped label styled recursively. Any other label is left unchanged.
		try {
			((JGSymbol)label).applyDimensions(height, width);
			((JGSymbol)label).applyAreaStyle(color);
			((JGSymbol)label).applyLineStyle(lineColor);
		} catch(ClassCastException e) {
			try {
				NeMappedLabel mappedLabel = (NeMappedLabel)label;
				NeILabel defLabel = mappedLabel.getDefaultLabel();
				if(defLabel != null)
					styleLabel(defLabel, height, width, color, lineColor);
				Iterator it = mappedLabel.iterateLabels();
				while(it.hasNext()) {
					label = (NeILabel)it.next();
					if(label != null)
						styleLabel(label, height, width, color, lineColor);
				}
			} catch(ClassCastException f) {
				// neither symbol nor mapped label: nothing to style
			}
		}
	}


	/** Removes all labels from an existing layer definition. */
	private void removeLabels(NeILayerDefinition layerDefinition) {
		// Relies on the definition's label iterator supporting remove.
		Iterator it = layerDefinition.iterateLabels();
		while(it.hasNext()) {
			it.next();
			it.remove();
		}
	}


	/**
	 * Attaches the label's center point to the given point of the layer.
	 */
	private void attachLabel(NeILabel symbol, Point pt, NeILayerDefinition layerDefinition) {
		layerDefinition.attachLabel(symbol, pt, NeILabelAttachment.POINT_CENTER_CENTER);
	}
}
