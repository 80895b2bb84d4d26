package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.drawingelement.NeDEText;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeIPicture;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;

/**
 * This primitive is a textual annotation which may be dynamically modified by
 * embedded datafields (see class MessageFormat for how this works).
 * <p>
 * The annotation keeps references to dataFieldIDs, a StringArray with
 * DataField references which contains the values at the place of the format
 * items in the formatString. If the formatString contains no formatItems, the
 * dataFieldIDs will not be necessary and it is possible to change the text by
 * calling setFormatString() with the new text alone.
 */
public class NeAnnotation extends NeSymbolBase implements NeIPicture,
		NeILabel {
	/**
	 * Kept fixed so that serialized instances stay readable.
	 */
	static final long serialVersionUID = -4237898864120030731L;

	private String fontName = null;

	private int alignment = ALIGNMENT_CENTER_CENTER;

	private int clipMode = CLIP_TO_RECTANGLE;

	/**
	 * the size of the buffered font
	 */
	private float fontSize = 0;

	/**
	 * here is the text contained
	 */
	private String formatString = null;

	/**
	 * here are the Datafield references that delivers the entries to the
	 * formatstring
	 */
	private String[] dataFieldIDs;

	/**
	 * local instance of font class
	 */
	private Font font;

	/**
	 * set a flag if the font can be shrinked to fit a label
	 */
	private boolean scaleFontToFit = false;

	/**
	 * the actual dateformat object used to format text
	 */
	private DateFormat dateFormat;

	/**
	 * the actual numberformat used to format text
	 */
	private NumberFormat numberFormat;

	/**
	 * a buffered instance of NeDateNumberFormat that combines dateFormat and
	 * numberformat into one object
	 */
	private NeDateNumberFormat dateNumberFormat = null;

	private int autoWrapMode = AUTO_WRAP_OFF;

	/**
	 * Constant which describes the way of drawing a 3D-Annotation widget
	 */
	public static final int MODE_3D_NONE = 0;
	public static final int MODE_3D_LOWERED = 1;
	public static final int MODE_3D_RAISED = 2;

	/**
	 * Constants which describes the alignment of the text inside a given area.
	 * CLIP_* constants describe what has to be done, if the text is bigger than
	 * the area.
	 */
	public static final int ALIGNMENT_NONE = 0;
	public static final int ALIGNMENT_BOTTOM_LEFT = 1;
	public static final int ALIGNMENT_BOTTOM_CENTER = 2;
	public static final int ALIGNMENT_BOTTOM_RIGHT = 3;
	public static final int ALIGNMENT_CENTER_LEFT = 4;
	public static final int ALIGNMENT_CENTER_CENTER = 5;
	public static final int ALIGNMENT_CENTER_RIGHT = 6;
	public static final int ALIGNMENT_TOP_LEFT = 7;
	public static final int ALIGNMENT_TOP_CENTER = 8;
	public static final int ALIGNMENT_TOP_RIGHT = 9;

	public static final int CLIP_TO_RECTANGLE = 0;
	public static final int COMPLETE_DISPLAY = 3;

	public static final int AUTO_WRAP_OFF = 1;
	public static final int AUTO_WRAP_AT_CHARACTER = 2;
	public static final int AUTO_WRAP_AT_WORD = 3;

	/**
	 * When positive, the height becomes fontSize times this count, and the text is not measured.
	 */
	int fixedLineCount = 0;

	/**
	 * Set by every formatText call and read by createTextElement.
	 */
	int lineCount;

	/**
	 * set while calculateBoundingBox runs, so that the formatted text and the
	 * height are computed once and cached
	 */
	boolean boundingBoxMode = false;

	String cachedText = null;

	/**
	 * -1 means no height is cached.
	 */
	int cachedHeight = -1;

	private Color textColor = Color.black;

	/**
	 * Creates the drawing element for the annotation at the given position.
	 * 
	 * @param position
	 *            the location of the upper left corner of the symbol's
	 *            enclosing rectangle
	 * @param entity
	 *            the NeIEntity instance which can be used to resolve dynamic
	 *            properties of the component
	 * @return the drawing element for this Annotation
	 */
	public NeIDrawingElement createDrawingElement(Point position,
			NeIEntity entity) {
		// Without a rectangle, the element takes its base width and height.
		return createTextElement(calculateLeft(position, entity),
				calculateTop(position, entity), getBaseWidth(entity),
				getBaseHeight(entity), entity);
	}

	public Dimension getPreferredSize(NeIEntity entity) {
		// Preferred sizes add a margin of 100 to the base size in each direction.
		return new Dimension(getBaseWidth(entity) + 100,
				getBaseHeight(entity) + 100);
	}

	public int getPreferredHeight(NeIEntity entity) {
		return getBaseHeight(entity) + 100;
	}

	public int getPreferredWidth(NeIEntity entity) {
		return getBaseWidth(entity) + 100;
	}

	/**
	 * returns a DrawingElement or a list of DrawingElements for this Annotation.
	 * 
	 * @param rectangle
	 *            the extent of the symbol to be drawn
	 * @param entity
	 *            the NeIEntity instance which can be used to resolve dynamic
	 *            properties of the component
	 * @return NeIDrawingElement to be drawn
	 */
	public NeIDrawingElement createDrawingElement(Rectangle rectangle,
			NeIEntity entity) {
		// Only when both fill modes are STRETCH is a single text element stretched over the whole
		// rectangle.
		if (resolveHorizontalFillMode() == STRETCH
				&& resolveVerticalFillMode() == STRETCH) {
			return createTextElement(rectangle.x, rectangle.y, rectangle.width,
					rectangle.height, entity);
		}
		// otherwise lay out the text elements according to the fill modes
		return createTiledElement(rectangle, entity);
	}

	/**
	 * Creates a DrawingElement List containing text elements laid out over the
	 * given rectangle according to the fill modes.
	 */
	private NeDEObj createTiledElement(Rectangle rectangle, NeIEntity entity) {
		NeDEList deList = new NeDEList();
		int eleWidth = getBaseWidth(entity);
		int eleHeight = getBaseHeight(entity);
		int xOffset = 0;
		int yOffset = 0;
		int xcount = 1;
		int ycount = 1;
		int fmodex = resolveHorizontalFillMode();
		int fmodey = resolveVerticalFillMode();
		// The eleHeight > 0 check keeps the division below from dividing by zero.
		if (fmodey == TILE && eleHeight > 0) {
			// The tile count is the number of whole base heights that fit, at least 1. The height
			// is then stretched to fill the rectangle exactly: 1000 / 300 gives 3 rows of 333.
			ycount = rectangle.height / eleHeight;
			if (ycount < 1) {
				ycount = 1;
			}
			eleHeight = rectangle.height / ycount;
		}
		else if (fmodey == STRETCH) {
			eleHeight = rectangle.height;
		}
		else {
			if (eleHeight > rectangle.height) {
				eleHeight = rectangle.height;
			}
			// The offset scales the free space by the mode: (mode + 100) / 200 of it. With height
			// 1000, element height 400 and mode 0 the offset is 600 * 100 / 200 = 300, so -100
			// gives 0 and 100 gives the full 600.
			yOffset = ((rectangle.height - eleHeight) * (fmodey + 100)) / 200;
		}
		// The tile count is taken from the extent width, not the measured width. The > 0 check
		// keeps the division below from dividing by zero.
		if (fmodex == TILE && getExtent().width > 0) {
			xcount = rectangle.width / getExtent().width;
			if (xcount < 1) {
				xcount = 1;
			}

			eleWidth = rectangle.width / xcount;
		}
		else if (fmodex == STRETCH) {
			eleWidth = rectangle.width;
		}
		else {
			if (eleWidth > rectangle.width) {
				eleWidth = rectangle.width;
			}
			xOffset = ((rectangle.width - eleWidth) * (fmodex + 100)) / 200;
		}
		// Tiles are added row by row, starting at the rectangle's corner plus the offsets.
		for (int i = 1; i <= ycount; i++) {
			for (int j = 1; j <= xcount; j++) {
				int left = rectangle.x + (j - 1) * eleWidth + xOffset;
				int top = rectangle.y + (i - 1) * eleHeight + yOffset;
				deList.addObject(createTextElement(left, top, eleWidth,
						eleHeight, entity));
			}
		}
		// The bounding box is updated once, after all tiles have been added.
		deList.updateBoundingBox();
		return deList;
	}

	/**
	 * helper method creates a DrawingElement for representaion of the Annotation
	 * according to the given parameters
	 */
	private NeIDrawingElement createTextElement(int left, int top, int width,
			int height, NeIEntity entity) {
		NeDEText deText = new NeDEText();
		// apply formatting rules
		String text = formatText(entity);

		// try to fit text in bounding box
		Font internalFont;

		if (lineCount > 1) {
			deText.setMultiLineEnabled(true);
			// lineCount was just set as a side effect of formatText above, so this call must stay
			// after it. Each line gets 80% of its share of the height: 1000 high with 4 lines asks
			// for 200.
			internalFont = getFontForHeight(height * 80 / (lineCount * 100));
		}
		else {
			internalFont = getFontForHeight(height);
		}

		float alpha = 1.0f;
		if (hasScaleFontToFit()) {
			// computeTextWidth already adds 100, so the text must fit in its width plus 200. If
			// the target width is 800 and this is 1000, the text height is scaled to 0.8.
			int weight = computeTextWidth(entity) + 100;
			if (width < weight) {
				alpha = (float) width / (float) weight;
			}
		}

		deText.setTextHeight((int) (alpha * internalFont.getSize()));
		deText.setFontName(internalFont.getName());
		deText.setBold(internalFont.isBold() ? 1 : 0);
		deText.setItalic(internalFont.isItalic() ? 1 : 0);

		deText.setText(text);
		deText.setPosition(left, top);
		deText.setClipMode(clipMode);
		deText.setColor(NeGraphicalComponent.getActualColor(getTextColor(),
				entity));
		deText.setAlignment(getAlignment());
		deText.setExtension(width, height);
		deText.setWrapMode(getAutoWrapMode());

		return wrapWithBackground(deText, left, top, width, height, entity);
	}

	/**
	 * returns a buffered font instance with appropriate character height for the
	 * given image height
	 * 
	 * @param height
	 *            a height the font should be scaled to
	 * @return a Font for the NeDIAnnotation
	 */
	protected Font getFontForHeight(int height) {
		// The base font is built once, from the first height asked for, or 300 if that is not
		// positive. fontSize is set only at that point or in setFont.
		if (font == null) {
			int myFontSize = height;
			if (myFontSize <= 0) {
				myFontSize = 300;
			}
			// create the buffered base font
			font = new Font("Arial", Font.PLAIN, myFontSize);
			fontSize = myFontSize;
		}
		// A derived font is only ever smaller than the buffered one. A larger height returns the
		// buffered font unchanged.
		if (height > 0 && font.getSize() > height) {
			return font.deriveFont((float) height);
		}

		return font;
	}

	/**
	 * returns the width of Annotation image according to the extension or the
	 * text length
	 */
	protected int getBaseWidth(NeIEntity entity) {
		int width = getExtent().width;

		// A zero extent width means the width is measured from the formatted text.
		if (width == 0) {
			width = computeTextWidth(entity);
		}

		return width;
	}

	/**
	 * calculate the width of Annotation image according to the text length
	 */
	private int computeTextWidth(NeIEntity entity) {

		// The 100 is a margin added to the measured width.
		return NeDEText.calculateTextWidth(formatText(entity),
				getFontForHeight(getBaseHeight(entity)),
				NeDEObj.getDefaultContext()) + 100;
	}

	/**
	 * returns the height of Annotation image according to the extension or the
	 * text height
	 */
	protected int getBaseHeight(NeIEntity entity) {
		// Inside calculateBoundingBox the first computed height is reused. The cache is filled on
		// the first call in bounding box mode and is cleared only when calculateBoundingBox ends.
		if ((boundingBoxMode) && (cachedHeight > -1)) {
			return cachedHeight;
		}
		int height = getExtent().height;

		if (height == 0) {
			height = computeTextHeight(entity);
		}
		if ((boundingBoxMode) && (cachedHeight == -1)) {
			cachedHeight = height;
		}
		return height;
	}

	/**
	 * calculate the height of Annotation image: the font size times
	 * fixedLineCount if that is set, otherwise the height of the text, wrapped
	 * at the extension's width if there is one.
	 */
	private int computeTextHeight(NeIEntity entity) {
		int height;
		// A positive fixedLineCount overrides the text: 3 lines at fontSize 423 give 1269,
		// whatever the text.
		if (fixedLineCount > 0) {
			height = (int) (fontSize) * fixedLineCount;
			return height;
		}
		int width = getExtent().width;
		if (width > 0) {
			// Both wrap modes allow cutting the text; breaking at words is asked for only with
			// AUTO_WRAP_AT_WORD.
			boolean cut = false;
			if (getAutoWrapMode() == AUTO_WRAP_AT_CHARACTER
					|| getAutoWrapMode() == AUTO_WRAP_AT_WORD) {
				cut = true;
			}
			height = NeDEText.calculateTextHeight(formatText(entity), width,
					getFontForHeight((int) (fontSize)), cut,
					getAutoWrapMode() == AUTO_WRAP_AT_WORD, true);
			return height;
		}
		height = NeDEText.calculateTextHeight(formatText(entity),
				getFontForHeight((int) (fontSize)));
		return height;
	}

	public int getHeight() {
		int height = getExtent().height;
		// With a zero extent height and fixedLineCount not positive, this yields 0.
		if (height == 0) {
			if (fixedLineCount > 0) {
				height = (int) (fontSize) * fixedLineCount;
				return height;
			}
			height = (int) (fontSize) * fixedLineCount;
		}
		return height;
	}

	protected synchronized String formatText(NeIEntity entity) {
		if ((boundingBoxMode) && (cachedText != null)) {
			return cachedText;
		}
		// Without a format string the text is empty, so it can still be measured and drawn.
		String formatted = "";
		if (getFormatString() != null) {
			if (getDataFieldIDs() != null) {
				Object[] arguments = new Object[getDataFieldIDs().length];
				for (int i = 0; i < arguments.length; i++) {
					String df = getDataFieldIDs(i);
					// A null id leaves its argument null. A field with no value is shown as an
					// empty string.
					if (df != null) {
						arguments[i] = entity.getValue(df);
						if (arguments[i] == null) {
							arguments[i] = "";
						}
					}
				}

				if (dateNumberFormat != null) {
					MessageFormat mf = new MessageFormat(getFormatString());
					// apply the combined date/number format to every second
					// format element; an index beyond the pattern's elements
					// throws and ends the loop
					try {
						for (int i = 0; i < 10; i++) {
							// The loop variable is incremented twice per pass, so only elements 0,
							// 2, 4, 6 and 8 receive the combined format. Odd elements keep the
							// format from the pattern.
							mf.setFormat(i++, dateNumberFormat);
						}
					}
					catch (Exception ex) {
					}
					formatted = mf.format(arguments);
				}
				else {
					formatted = MessageFormat.format(getFormatString(),
							arguments);
				}
			}
			else {
				// With no data field IDs the text still goes through MessageFormat, so quotes and
				// braces in it are read as pattern syntax.
				formatted = MessageFormat.format(getFormatString(), null);
			}
		}
		// The formatted text is cached only during bounding box calculation. Ordinary drawing
		// always formats anew.
		if (boundingBoxMode) {
			cachedText = formatted;
		}
		// compute line count
		int linePos = -1;
		// lineCount is read by createTextElement. It is one more than the number of newlines
		// found.
		lineCount = 1;
		while ((linePos = formatted.indexOf("\n", linePos + 1)) >= 0) {
			lineCount++;
		}
		return formatted;
	}

	/**
	 * For a NeAnnotation the boundingBox is basicallly a copy of the
	 * label's positon plus extension. In case of an empty extension (0,0),
	 * the label's size is the width and height of the label's text.
	 * If a rectangle is passed in as insoBox, the available rectangle
	 * object will be used. Otherwise a new Rectangle will be returned.
	 * This rectangle should be treated as readonly. Copy it to keep its
	 * values.
	 * 
	 * @param position
	 *            the position of the symbol for which the boundingBox should be
	 *            calculated
	 * @param entity
	 *            a NeIEntity instance which supplies context information
	 * @param insoBox
	 *            the rectangle which should be used to fill in the
	 *            calculations, or null if a new Rectangle should be created
	 * @return a Rectangle instance giving width, height, x-position and
	 *         y-position of the calculated boundingBox
	 */
	public synchronized Rectangle calculateBoundingBox(Point position,
			NeIEntity entity, Rectangle insoBox) {
		Rectangle boundingBox = (insoBox != null) ? insoBox : new Rectangle();
		try {
			// This flag makes getBaseWidth and getBaseHeight reuse one formatted text and height
			// instead of formatting again for each measure.
			boundingBoxMode = true;
			boundingBox.x = calculateLeft(position, entity);
			boundingBox.y = calculateTop(position, entity);
			boundingBox.width = getBaseWidth(entity);
			boundingBox.height = getBaseHeight(entity);
		}
		finally {
			boundingBoxMode = false;
			// The caches are cleared so that the next drawing formats the text from current data.
			cachedText = null;
			cachedHeight = -1;
		}
		return boundingBox;
	}

	/**
	 * Sets the name of the font to be used.
	 * 
	 * @param name
	 *            the name of the new font.
	 */
	public void setFontName(String name) {
		String oldname = fontName;
		fontName = name;
		changeSupport.firePropertyChange("fontName", oldname, fontName);
	}

	/**
	 * Sets the enum typed alignment for the text. Can be one of ALIGNMENT_*.
	 * 
	 * @param align
	 *            the new alignment value
	 */
	public void setAlignment(int align) {
		int oldalign = alignment;
		alignment = align;
		changeSupport.firePropertyChange("alignment", new Integer(oldalign),
				new Integer(alignment));
	}

	/**
	 * Returns the current alignment of the text.
	 * 
	 * @return the text alignment
	 */
	public int getAlignment() {
		return alignment;
	}

	/**
	 * Sets the format string for formatting the symbol's text.
	 * 
	 * @param text
	 *            the format string
	 */
	public void setFormatString(String text) {
		String oldstring = formatString;
		formatString = text;
		changeSupport.firePropertyChange("formatString", oldstring,
				formatString);
	}

	/**
	 * Returns the symbol's format string
	 * 
	 * @see setFormatString
	 * @return the format String set
	 */
	public String getFormatString() {
		return formatString;
	}

	/**
	 * Sets the clip mode (CLIP_TO_RECTANGLE or COMPLETE_DISPLAY).
	 */
	public void setClipMode(int clipmode) {
		int oldClipMode = clipMode;
		clipMode = clipmode;
		changeSupport.firePropertyChange("clipmode", new Integer(oldClipMode),
				new Integer(clipMode));
	}

	/**
	 * Returns the clip mode.
	 * 
	 * @return clip mode
	 */
	public int getClipMode() {
		return clipMode;
	}

	/***************************************************************************
	 * Methode zum Setzen der Datenfeld-ID-Liste.
	 * 
	 * @param ids
	 *            String-Array mit Datenfeld-IDs
	 **************************************************************************/
	public void setDataFieldIDs(String[] ids) {
		String[] oldids = dataFieldIDs;
		dataFieldIDs = ids;
		changeSupport.firePropertyChange("dataFieldIDs", oldids, dataFieldIDs);
	}

	/**
	 * Sets a specific indexed dataFieldID
	 * 
	 * @param pId
	 *            the dataFieldID to be set
	 * @param pIndex
	 *            the index at which the dataFieldID is to be set
	 */
	public void setDataFieldIDs(int pIndex, String pId) {
		String[] oldids = dataFieldIDs.clone();
		// The array is changed in place, so it must already exist and hold pIndex.
		dataFieldIDs[pIndex] = pId;
		changeSupport.firePropertyChange("dataFieldIDs", oldids, dataFieldIDs);
	}

	/**************************************************************************
	 * Returns the dataFieldID array.
	 *************************************************************************/
	public String[] getDataFieldIDs() {
		return dataFieldIDs;
	}

	/**
	 * Returns a specific indexed dataFieldID
	 * 
	 * @param pIndex
	 *            the index of the dataFieldID to be returned
	 * @return String the required dataFieldID
	 */
	public String getDataFieldIDs(int pIndex) {
		return dataFieldIDs[pIndex];
	}

	/**
	 * Sets the font to be used for the text. For internal purposes the fontsize
	 * will be converted from points to 1/100 mm.
	 * 
	 * @param newFont
	 *            the new font
	 */
	public void setFont(Font newFont) {
		Font oldFont = font;
		if (newFont != null) {
			// convert the point size to 1/100 mm
			fontSize = (newFont.getSize() * 2540) / 72;
			font = newFont.deriveFont(fontSize);
		}
		else {
			fontSize = 0;
			font = null;
		}
		changeSupport.firePropertyChange("font", oldFont, font);
	}

	/**
	 * Returns the font instance currently set
	 * 
	 * @return the font that was set before
	 */
	public Font getFont() {
		if (font == null) {
			return null;
		}
		else {
			return font;
		}
	}

	/**
	 * Used to set the flag to shrink the font if necessary
	 * 
	 * @param bool
	 *            switch shrinking fonts on/off
	 */
	public void setScaleFontToFit(boolean bool) {
		boolean oldstate = scaleFontToFit;
		scaleFontToFit = bool;
		changeSupport.firePropertyChange("scaleFontToFit", new Boolean(
				oldstate), new Boolean(scaleFontToFit));
	}

	/**
	 * Returns the font length shrinking state
	 * 
	 * @return the state set before
	 */
	public boolean hasScaleFontToFit() {
		return scaleFontToFit;
	}

	/**
	 * Will be used during drawing of the annotation. We differentiate between
	 * standard, raised and lowered mode.
	 * 
	 * @param newMode
	 *            Constant describes one of the modes
	 */
	public void set3DMode(int newMode) {
		int oldmode = mode3D;
		mode3D = newMode;
		changeSupport.firePropertyChange("3DMode", new Integer(oldmode),
				new Integer(newMode));
	}

	/**
	 * Returns the 3D mode (one of the MODE_3D_* constants).
	 * 
	 * @return the label's 3D mode
	 */
	public int get3DMode() {
		return mode3D;
	}

	/**
	 * Sets the dateformat to use for date fields
	 * 
	 * @param dateFormat
	 *            formatter to format date fields
	 */
	public void setDateFormat(DateFormat dateFormat) {
		DateFormat oldFormat = this.dateFormat;
		this.dateFormat = dateFormat;

		// The combined format is rebuilt on every change and is null only when both formats are
		// null.
		if (numberFormat == null && this.dateFormat == null) {
			dateNumberFormat = null;
			changeSupport.firePropertyChange("dateFormat", oldFormat,
					dateFormat);
			return;
		}

		dateNumberFormat = new NeDateNumberFormat(this.dateFormat, numberFormat);
		changeSupport.firePropertyChange("dateFormat", oldFormat, dateFormat);
	}

	/**
	 * Returns the date format
	 * 
	 * @return the given DateFormat instance
	 */
	public DateFormat getDateFormat() {
		return dateFormat;
	}

	/**
	 * Sets the numberformat to use for numeric fields
	 * 
	 * @param numberFormat
	 *            formatter for numeric fields
	 */
	public void setNumberFormat(NumberFormat numberFormat) {
		NumberFormat oldFormat = this.numberFormat;
		this.numberFormat = numberFormat;

		// Same rule as in setDateFormat: null only when neither format is set.
		if (this.numberFormat == null && this.dateFormat == null) {
			dateNumberFormat = null;
			changeSupport.firePropertyChange("numberFormat", oldFormat,
					numberFormat);
			return;
		}

		dateNumberFormat = new NeDateNumberFormat(dateFormat, this.numberFormat);
		changeSupport.firePropertyChange("numberFormat", oldFormat,
				numberFormat);
	}

	/**
	 * Returns the number format
	 * 
	 * @return the given NumberFormat instance
	 */
	public NumberFormat getNumberFormat() {
		return numberFormat;
	}

	/**
	 * set the color of the text 
	 * @param pColor new Color for text
	 */
	public void setTextColor(Color pColor) {
		Color oldColor = textColor;
		textColor = pColor;
		changeSupport.firePropertyChange("textColor", oldColor, textColor);
	}

	/**
	 * get the color of the text
	 * @return color of text
	 */
	public Color getTextColor() {
		return textColor;
	}

	public int getAutoWrapMode() {
		return autoWrapMode;
	}

	public void setAutoWrapMode(int mode) {
		int oldMode = autoWrapMode;
		autoWrapMode = mode;
		changeSupport.firePropertyChange("autoWrapMode", new Integer(oldMode),
				new Integer(autoWrapMode));
	}
}
