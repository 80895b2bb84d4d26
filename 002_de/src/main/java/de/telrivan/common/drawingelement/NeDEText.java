/*
 * Holds a text drawing element: its position, box, font, colour, alignment, clip and wrap
 * settings, plus a cache of the text split into lines. loadTag fills the fields from an int array,
 * and saveTag writes them back through an encoder in the same slot order. A dirty flag controls
 * the line cache. setText, setFont, changes to the wrap mode and setExtension (unless wrapping is
 * disabled) raise it. The next refreshLines call, made by painting, bounding-box and getLine,
 * rebuilds lineCount and lines through the static, synchronized countLines and then clears the
 * flag. prepareFont caches the first font it resolves in the font field and returns that font on
 * every later call.
 */
package de.telrivan.common.drawingelement;

import de.telrivan.common.beanbase.NeVMFEncoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Collection;
import java.util.StringTokenizer;

import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Textelement mit Schrift-, Ausrichtungs- und Umbruchattributen.
 * **/
public class NeDEText extends NeDEObj implements Cloneable {

    /**
     * Three rows (bottom, center, top) by three columns (left, center, right). NONE and
     * CENTER_CENTER have no case of their own, so they take the centered default branches in both
     * horizontal and vertical placement.
     */
    public static final int NE_TEXT_ALIGNMENT_NONE = 0;
    public static final int NE_TEXT_ALIGNMENT_BOTTOM_LEFT = 1;
    public static final int NE_TEXT_ALIGNMENT_BOTTOM_CENTER = 2;
    public static final int NE_TEXT_ALIGNMENT_BOTTOM_RIGHT = 3;
    public static final int NE_TEXT_ALIGNMENT_CENTER_LEFT = 4;
    public static final int NE_TEXT_ALIGNMENT_CENTER_CENTER = 5;
    public static final int NE_TEXT_ALIGNMENT_CENTER_RIGHT = 6;
    public static final int NE_TEXT_ALIGNMENT_TOP_LEFT = 7;
    public static final int NE_TEXT_ALIGNMENT_TOP_CENTER = 8;
    public static final int NE_TEXT_ALIGNMENT_TOP_RIGHT = 9;

    /**
     * paintElements compares clipMode against the literal 3 only, so every value other than
     * NE_CLIP_TOTAL behaves like NE_CLIP_TO_BOX.
     */
    public static final int NE_CLIP_TO_BOX = 0;
    public static final int NE_CLIP_TOTAL = 3;

    /**
     * loadTag turns any unknown stored value into WRAP_AT_NEWLINE. Only modes 2 and 3 wrap by
     * width (isAutoWrap), and only mode 3 also searches for word breaks (isWordWrap).
     */
    public static final int WRAP_DISABLED = 0;
    public static final int WRAP_AT_NEWLINE = 1;
    public static final int WRAP_AUTO_AT_CHARACTER = 2;
    public static final int WRAP_AUTO_AT_WORD = 3;

    /**
     * A single character, so hasLineBreaks always takes its indexOf shortcut and
     * calculateTextHeight counts occurrences of this one character.
     */
    public static final String NE_TEXT_LINE_BREAK_CHARS = "\n";

    /**
     * One instance shared by every NeDEText. createSegment overwrites its fields, and the only
     * caller is the static synchronized countLines, so uses are serialized on the class lock.
     */
    private static Segment segment = new Segment();

    /**
     * lineCount starts at 1 and after that is written by refreshLines and setWrapMode. It can
     * become 0 for empty text when not auto-wrapping, and then nothing is painted.
     */
    int textHeight, alignment, bold, italic, extraStyle, angle, clipMode,
            lineCount = 1;
    Color color;
    int fontStyle = 0;
    String fontName;
    String text;
    /**
     * Filled by setLine from countLines and read by getLine only while lineCount > 1. Slots beyond
     * the current lineCount are not cleared, so they may hold lines from an earlier split.
     */
    String lines[];
    int unicodeFlag = 0;
    private int wrapMode = WRAP_AT_NEWLINE;
    private boolean stripWhitespace = true;
    /**
     * Starts true so that the first refreshLines computes the line split.
     */
    private boolean dirty = true;

    /**
     * Set by loadTag to the loaded text, cut to maxLength characters when the truncation rule
     * there applies.
     */
    String visibleText;
    int maxLength;
    /**
     * Guards savedLocation/savedExtension so that only the first storeOffsetExtension call before
     * a restore takes a snapshot.
     */
    boolean offsetStored = false;
    Point savedLocation = null;
    Dimension savedExtension = null;
    /**
     * Once non-null, prepareFont returns it unchanged. setFont is the only other writer.
     */
    private Font font = null;

    public NeDEText() {
        super();

        // Defaults: height 500, Arial, a single space as text and no colour. Until a colour is
        // set, paintElements returns 1 without drawing.
        this.textHeight = 500;
        this.alignment = 0;
        this.bold = 0;
        this.italic = 0;
        this.angle = 0;
        this.clipMode = 0;
        this.fontName = new String("Arial");
        this.text = new String(" ");
        // loadTag treats this exact value as "no truncation" when it decides whether to shorten
        // visibleText.
        this.maxLength = 1381193284;
        this.color = null;

        this.font = null;

    }

    /* (non-Javadoc)
     * @see de.telrivan.common.drawingelement.NeDEObj#loadTag(int[])
     */
	public void loadTag(final int intArray[]) {

		// Slot layout: 1 is a size used to check the font name length, 2–19 are scalar fields, 20
		// is the font name length, then (fontNameLen+3)/4 ints of font name, one int of text
		// length, then (textLen+3)/4 ints of text. For example fontNameLen 5 uses ints 21–22, the
		// text length sits at 23 and the text starts at 24.
		posX = intArray[2];
		posY = intArray[3];
		extentWidth = intArray[4];
		extentHeight = intArray[5];
		setId(intArray[6]);
		level = intArray[7];
		// Only 0, 2 and 3 are copied; 1 and every other value become WRAP_AT_NEWLINE.
		switch (intArray[8]) {
		case WRAP_DISABLED:
		case WRAP_AUTO_AT_CHARACTER:
		case WRAP_AUTO_AT_WORD:
			wrapMode = intArray[8];
			break;
		default:
			wrapMode = WRAP_AT_NEWLINE;
			break;
		}
		// Values other than 0 or 1 leave stripWhitespace as it was.
		switch (intArray[9]) {
		case 0:
			stripWhitespace = false;
			break;
		case 1:
			stripWhitespace = true;
			break;
		default:
			// Fall through
		}
		textHeight = intArray[10];
		int colorVal = intArray[11];
		alignment = intArray[12];
		angle = intArray[13];
		clipMode = intArray[14];
		bold = intArray[15];
		italic = intArray[16];
		extraStyle = intArray[17];
		unicodeFlag = intArray[18];
		maxLength = intArray[19];

		int fontNameLen = intArray[20];
		// Leaving here keeps the previous font name and text, while the position, style and other
		// fields read above stay changed.
		if (fontNameLen > intArray[1] * 4) {
			System.out
					.println("NeDEText! Illegal VMF Tag. Len of fontname =  "
							+ fontNameLen);
			return;
		}
        // Index example: fontNameLen 5 gives (5+3)/4 = 2 name ints, so this reads intArray[23].
        int textLen = intArray[20 + (fontNameLen + 3) / 4 + 1];
		color = NeDEPainter.getRGBColor(colorVal);
		StringBuffer buffer;

        boolean retry = true;
        buffer = new StringBuffer(fontNameLen);
		int i = 0;

		// In Unicode mode the 8-bit pass below is skipped, so each int yields two characters
		// instead of four.
		if (unicodeFlag == 1) {
			// Unicode-Daten werden nicht zusaetzlich als 8-Bit-Zeichen gelesen
			retry = false;
			try {
				for (i = 20 + 1; i < 20 + 1 + (fontNameLen + 3) / 4; i++) {
					// The high 16 bits form one char with bits 16–23 as its high byte and bits
					// 24–31 as its low byte. The low 16 bits form a second char the same way from
					// bits 0–7 and 8–15. Zero chars are dropped, which removes padding and any
					// embedded NULs as well.
					char c = (char) (((intArray[i] >> 16 & 0xFF) << 8) + ((intArray[i] >> 24) & 0xFF));
					if (c != 0)
						buffer.append(c);
					c = (char) (((intArray[i] & 0xFF) << 8) + ((intArray[i] >> 8) & 0xFF));
					if (c != 0)
						buffer.append(c);
				}
			} catch (Exception ex) {
                // no action
            }
		}

        if (retry) {
            try {
                // 8-bit mode: four characters per int, most significant byte first, with zero
                // bytes skipped.
                for (i = 20 + 1; i < 20 + 1 + (fontNameLen + 3) / 4; i++) {
                    char c = (char) (((intArray[i] >> 24) & 0xFF));
                    if (c != 0)
                        buffer.append(c);
                    c = (char) (((intArray[i] >> 16) & 0xFF));
                    if (c != 0)
                        buffer.append(c);
                    c = (char) (((intArray[i] >> 8) & 0xFF));
                    if (c != 0)
                        buffer.append(c);
                    c = (char) (((intArray[i]) & 0xFF));
                    if (c != 0)
                        buffer.append(c);
                }
            } catch (Exception ex) {
                // no action
            }
        }

		fontName = buffer.toString();

        retry = true;
        buffer = new StringBuffer(textLen);

		if (unicodeFlag == 1) {
			retry = false;
			try {
				// Text ints start one slot after the text length, at 20 + 1 + 1 + the number of
				// name ints.
				for (i = 20 + 1 + 1 + (fontNameLen + 3) / 4; i < 20 + 1 + 1
						+ (fontNameLen + 3) / 4 + (textLen + 3) / 4; i++) {
					char c = (char) (((intArray[i] >> 16 & 0xFF) << 8) + ((intArray[i] >> 24) & 0xFF));
					if (c != 0)
						buffer.append(c);
					c = (char) (((intArray[i] & 0xFF) << 8) + ((intArray[i] >> 8) & 0xFF));
					if (c != 0)
						buffer.append(c);
				}
			} catch (Exception ex) {
                // no action
            }
		}
        if (retry) {

            try {
                for (i = 20 + 1 + 1 + (fontNameLen + 3) / 4; i < 20 + 1 + 1
                        + (fontNameLen + 3) / 4 + (textLen + 3) / 4; i++) {
                    char c = (char) (((intArray[i] >> 24) & 0xFF));
                    if (c != 0)
                        buffer.append(c);
                    c = (char) (((intArray[i] >> 16) & 0xFF));
                    if (c != 0)
                        buffer.append(c);
                    c = (char) (((intArray[i] >> 8) & 0xFF));
                    if (c != 0)
                        buffer.append(c);
                    c = (char) (((intArray[i]) & 0xFF));
                    if (c != 0)
                        buffer.append(c);
                }
            } catch (Exception ex) {
                // no action
            }
        }
        // Goes through setText so that the line cache is marked dirty for the new text.
        setText(buffer.toString());
        // Truncates only when maxLength is positive, below the stored length and not the
        // constructor default. For example maxLength 3 with textLen 10 keeps the first three
        // characters in visibleText, while text stays complete.
        if (maxLength < textLen && maxLength != 1381193284 && maxLength > 0) {
            visibleText = new String(text.substring(0, maxLength));
        } else {
            visibleText = new String(text);
        }
		final int visibleElementCount = intArray[1] / 4 - i - 2;

    }

    /**
     * @return 0, wenn wenigestens ein Teil des Textes angezeigt wurde, sonst
     *         1
     * 
     */
    public int paintElements(final Graphics2D g, final int level) {

        // Rebuilds lines first so that lineCount and getLine match the current text and width. The
        // method returns 1 without drawing when no colour is set or the angle is non-zero.
        refreshLines();
        if (color == null)
            return 1;

        int rc = 1;
        if (angle != 0) {
            return 1;
        }
        // A cached font's size takes precedence over textHeight.
        int textHeightD1k;
        if (font != null)
            textHeightD1k = font.getSize();
        else
            textHeightD1k = textHeight;

        final double scaleY = NeDEPainter.getScaleY(g);
        NeDEPainter.getScaleX(g);
        
        // Nothing is drawn unless the text height times the factor NeDEPainter.getScaleY reports
        // for g exceeds 1, and the box has positive width and height.
        if (textHeightD1k * scaleY > 1) {
        	if (extentWidth > 0 && extentHeight > 0) {
        		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
        				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        		g.setColor(color);
        		final Font curFont = prepareFont(g);

        		final FontMetrics fm = g.getFontMetrics(curFont);
        		final int descent = fm.getDescent();
        		final int ascent = fm.getAscent();
        		int lineCountDraw;
        		// Caps the lines drawn to those whose full height fits in the box. For example
        		// extentHeight 100 with ascent 12 and descent 4 allows 100/16 = 6 lines, so a
        		// 4-line text draws 4. If the box is lower than one line, zero lines are drawn and
        		// 1 is returned.
        		if (lineCount > 1) {
        			lineCountDraw = extentHeight / (descent + ascent);
        			if (lineCountDraw > lineCount)
        				lineCountDraw = lineCount;
        		} else {
        			lineCountDraw = lineCount;
        		}

        		for (int i = 0; i < lineCountDraw; i++) {
        			String textLine = new String(getLine(i));
        			// Capping at extentWidth keeps right and center alignment from moving x left
        			// of posX. A 200-wide line in a 150-wide box starts at posX and is cut by the
        			// clip.
        			final int stringWidth = Math.min(extentWidth,
        					calculateTextWidth(textLine, curFont, g));
        			int x, y;

        			switch (alignment) {
        			case NE_TEXT_ALIGNMENT_BOTTOM_LEFT:
        			case NE_TEXT_ALIGNMENT_CENTER_LEFT:
        			case NE_TEXT_ALIGNMENT_TOP_LEFT:
        				x = posX;
        				break;
        			case NE_TEXT_ALIGNMENT_BOTTOM_RIGHT:
        			case NE_TEXT_ALIGNMENT_CENTER_RIGHT:
        			case NE_TEXT_ALIGNMENT_TOP_RIGHT:
        				x = posX + extentWidth - stringWidth;
        				break;
        			default:
        				// centered
        				x = posX + (extentWidth - stringWidth) / 2;
        				break;
        			}
        			switch (alignment) {
        			case NE_TEXT_ALIGNMENT_BOTTOM_CENTER:
        			case NE_TEXT_ALIGNMENT_BOTTOM_LEFT:
        			case NE_TEXT_ALIGNMENT_BOTTOM_RIGHT:
        				y = posY + (extentHeight - descent);
        				if (lineCountDraw > 1) {
        					y -= ((lineCountDraw - i - 1) * (ascent + descent));
        				}
        				break;
        			case NE_TEXT_ALIGNMENT_TOP_CENTER:
        			case NE_TEXT_ALIGNMENT_TOP_LEFT:
        			case NE_TEXT_ALIGNMENT_TOP_RIGHT:
        				y = posY + ascent + descent / 2 + (ascent + descent) * i;
        				break;
        			// Centered: the lines are spread around a middle baseline by (i - (n-1)/2)
        			// line heights. For n = 3 the offsets are -16, 0 and +16. For n = 2 they are
        			// -8 and +8, after the int cast truncates toward zero.
        			default:
        				// centered
        				y = posY + ascent + (extentHeight - ascent) / 2 - descent / 2;
        				if (lineCountDraw > 1) {
        					y += (int) (((-((lineCountDraw - 1) / 2F)) + i)
        							* (ascent + descent));
        				}
        				break;
        			}
        			// Under clip mode 3 a line is skipped when the whole text, measured in one
        			// piece, is wider than the box, even if that single line fits.
        			if (clipMode==3&&extentWidth < fm.stringWidth(text)){
        				rc=1;
        			}else{
        				try {
        					// The box clip is intersected with the existing clip, and the previous
        					// clip (or none) is put back after each line. rc becomes 0 as soon as
        					// one line is drawn, and an exception during drawing leaves rc as it
        					// was.
        					final Rectangle oldClip = g.getClipBounds();
        					g.clipRect(posX, posY, extentWidth, extentHeight);
        					g.drawString(textLine, x, y);
        					if (oldClip != null)
        						g.setClip(oldClip.x, oldClip.y, oldClip.width, oldClip.height);
        					else
        						g.setClip(null);
        					rc = 0;
        				} catch (Exception ex) {

        				}
        			}
        		}
        	}
        }

        return rc;
    }



    public int getFontStyle() {
        // Only the value 1 counts as set for bold and italic. This recomputes the style from the
        // flags rather than returning the fontStyle field.
        int fontStyle = Font.PLAIN;
        if (bold == 1)
            fontStyle |= Font.BOLD;
        if (italic == 1)
            fontStyle |= Font.ITALIC;
        return fontStyle;

    }

    /**
     * Liefert die Bounding Box für alle Zeilen unter Berücksichtigung der
     * aktuellen Position. Ein übergebenes Rechteck wird für die erste Zeile
     * befüllt, weitere Zeilen werden per union hinzugenommen.
     *
     * @param ret
     *            das Rechteck, das befüllt werden soll, darf null sein
     * @return Rechteck der Bounding Box der aktuellen Position.
     */
    public Rectangle getKernelBoundingBox(Rectangle ret) {
        // Measures with the shared default context rather than a painting context. Unlike
        // paintElements, widths are not capped at extentWidth and y is the top of each line, not
        // its baseline.
        refreshLines();
        final Graphics2D g = NeDEObj.getDefaultContext();
        if (ret == null)
            ret = new Rectangle();
        final Font curFont = prepareFont(g);
        final FontMetrics fm = g.getFontMetrics(curFont);
        final int descent = fm.getDescent();
        final int ascent = fm.getAscent();
        // Same line limit as in paintElements, so the box covers exactly the lines that would be
        // drawn.
        int lineCountDraw;
        if (lineCount > 1) {
            lineCountDraw = extentHeight / (descent + ascent);
            if (lineCountDraw > lineCount)
                lineCountDraw = lineCount;
        } else {
            lineCountDraw = lineCount;
        }
        for (int i = 0; i < lineCountDraw; i++) {
            final int stringWidth1 = fm.stringWidth(new String(getLine(i)));
            final int stringHeight = ascent + descent;
            int x, y;
            switch (alignment) {
            case NE_TEXT_ALIGNMENT_BOTTOM_LEFT:
            case NE_TEXT_ALIGNMENT_CENTER_LEFT:
            case NE_TEXT_ALIGNMENT_TOP_LEFT:
                x = posX;
                break;
            case NE_TEXT_ALIGNMENT_BOTTOM_RIGHT:
            case NE_TEXT_ALIGNMENT_CENTER_RIGHT:
            case NE_TEXT_ALIGNMENT_TOP_RIGHT:
                x = posX + extentWidth - stringWidth1;
                break;
            default:
                // centered
                x = posX + (extentWidth - stringWidth1) / 2;
                break;
            }
            switch (alignment) {
            case NE_TEXT_ALIGNMENT_BOTTOM_CENTER:
            case NE_TEXT_ALIGNMENT_BOTTOM_LEFT:
            case NE_TEXT_ALIGNMENT_BOTTOM_RIGHT:
                y = posY + (extentHeight - stringHeight);
                if (lineCountDraw > 1) {
                    y -= (i * stringHeight);
                }
                break;
            case NE_TEXT_ALIGNMENT_TOP_CENTER:
            case NE_TEXT_ALIGNMENT_TOP_LEFT:
            case NE_TEXT_ALIGNMENT_TOP_RIGHT:
                y = posY + i * stringHeight;
                break;
            default:
                // centered
                y = posY + (extentHeight - stringHeight) / 2;
                if (lineCountDraw > 1) {
                    y += (int) (((-((lineCountDraw - 1) / 2F)) + i) * stringHeight);
                }
                break;
            }
            // The caller's rectangle receives only the first line. Rectangle.union returns a new
            // object, so callers must use the return value. With zero lines, ret comes back
            // untouched.
            if (i == 0) {
                ret.setLocation(x, y);
                ret.setSize(stringWidth1, stringHeight);
            } else
                ret = ret.union(new Rectangle(x, y, stringWidth1, stringHeight));
        }
        return ret;
    }

    public void drawAsPhantom() {
        // hier mache ich nix
    }

    public void mark(final boolean mark) {
        // hier mache ich nix
    }

    /**
     * Setzt den Text und markiert das Objekt als geändert.
     *
     * @param value
     *            Zu übernehmender Text.
     */
    public void setText(final String value) {

        // A null value leaves the text as it is but still marks the lines dirty.
        if (value != null)
            this.text = new String(value);
        setDirty(true);

    }

    private static Segment createSegment(final String text, final int offset) {
        // count is always the full length whatever the offset, so callers pass 0.
        segment.array = text.toCharArray();
        segment.count = text.length();
        segment.offset = offset;
        return segment;
    }

    private void refreshLines() {
        if (isDirty()) {
            // The font is resolved first because countLines measures with getFont(). WRAP_DISABLED
            // and WRAP_AT_NEWLINE both reach the newline-splitting branch of countLines.
            prepareFont(NeDEObj.getDefaultContext());
            lineCount = countLines(text, getExtension().width, getFont(),
                    isAutoWrap(), isWordWrap(), getStripWhitespace(), this);
            setDirty(false);
        }
    }

    /**
     * Berechnet die sich ergebende Anzahl Zeilen bei einer Aufteilung des
     * Strings nach <code>Linebreak</code> Zeichen \n und Wortumbruch.
     *
     * @param text
     *            zu analysierender String
     * @param width
     *            die maximale Breite einer Zeile
     * @param font
     *            Fontinformation
     * @param wrap
     *            boolean ob automatisch umgebrochen werden soll
     * @param wordWrap
     *            boolean ob auch der Wortumbruch berücksichtigt werden soll
     * @param stripWs
     *            boolean ob Whispace Zeichen zu entfernen sind.
     * @param obj
     *            Textobjekt, in dem die Zeilen abgelegt werden, oder null
     *
     */
    @SuppressWarnings("boxing")
    private static synchronized int countLines(final String text,
            final int width, final Font font, final boolean wrap,
            final boolean wordWrap, final boolean stripWs, final NeDEText obj) {
        // Width wrapping: lines are collected only when the first break falls strictly inside the
        // text. Otherwise, as with a text that fits or one starting with '\n', the result is 1 and
        // no lines are stored.
        if (wrap) {
            int lineCount = 1;
            FontMetrics metrics = NeDEObj.getDefaultContext().getFontMetrics(font);
            Segment paragraph = createSegment(text, 0);
            if (text.indexOf("Vorgang: Vorgang 20") >= 0)
                System.out.println("NeDEText.prepareMultiLineString() " + text);
            // Example "ab\ncd" with enough width: the break at 2 stores "ab", stripping skips the
            // '\n' to reach 3, and the 2 remaining chars have break 2. That is not below 2, so the
            // loop ends and "cd" is stored after it, giving 2 lines.
            int p0 = findLineBreak(paragraph, metrics, width, wrap, wordWrap);
            int p1 = text.length();

            if (p0 > 0 && p0 < p1) {
                lineCount = 0;
                do {
                    if (obj != null)
                        obj.setLine(lineCount, new String(paragraph.array,
                                paragraph.offset, p0));

                    lineCount++;
                    // Since '\n' counts as whitespace, stripping also consumes newlines and blank
                    // lines. Without stripping, exactly one '\n' is skipped below.
                    if (stripWs) {
                        // Whitespaces zum nächst erscheinenden Wort gehen
                        while (p0 < paragraph.count && Character.isWhitespace(paragraph.array[p0
                                + paragraph.offset]))
                            p0++;
                    }
                    if (p0 < paragraph.count && paragraph.array[p0 + paragraph.offset] == '\n') {
                        p0++;
                    }
                    // Moves the shared segment forward past the consumed characters. p1 is the
                    // remaining length.
                    paragraph.offset += p0;
                    paragraph.count -= p0;
                    p1 = paragraph.getEndIndex() - paragraph.getBeginIndex();
                    p0 = findLineBreak(paragraph, metrics, width, wrap,
                            wordWrap);
                } while ((p0 > 0 || (p1 > 0 && paragraph.array[paragraph.offset] == '\n'))
                        && p0 < p1);
                if (obj != null)
                    obj.setLine(lineCount, new String(paragraph.array,
                            paragraph.offset, p0));
                lineCount++;
            }
            return lineCount;
        } else {
            // With returnDelims false, empty tokens vanish: "a\n\nb" counts 2 and "" counts 0.
            // Lines are stored only when there is more than one.
            StringTokenizer tokenizer = new StringTokenizer(text, "\n", false);
            final int lines = tokenizer.countTokens();
            if (obj != null && lines > 1) {
                int lc = 0;
                while (tokenizer.hasMoreTokens()) {
                    obj.setLine(lc++, tokenizer.nextToken("\n"));
                }
            }
            return lines;
        }
    }

    public boolean getStripWhitespace() {
        return stripWhitespace;
    }

    public void setStripWhitespace(final boolean state) {
        this.stripWhitespace = state;
    }

    /**
     * Determines how much of the data can fit into the view.
     *
     * @param paragraph
     *            the <code>Segment</code> to examine
     * @param metrics
     *            FontMetrics
     * @param width
     *            the maximum span of a line
     * @param wrapEnabled
     *            if true the line is broken at the maximum span
     * @param wordWrapEnabled
     *            if true will check for word breaks
     * @return the location in the segment where the portion that fits ends
     */
    private static int findLineBreak(final Segment paragraph,
            final FontMetrics metrics, final int width,
            final boolean wrapEnabled, final boolean wordWrapEnabled) {

        // Starts with the remaining length, then shrinks it to the index of the first '\n'
        // relative to the segment start, if there is one.
        int p0 = paragraph.getEndIndex() - paragraph.getBeginIndex();

        char ch = paragraph.first();
        while (ch != Segment.DONE) {
            if (ch == '\n') {
                p0 = paragraph.getIndex() - paragraph.getBeginIndex();
                break;
            }
            ch = paragraph.next();
        }

        if (wrapEnabled) {
            // Number of characters that fit into width from x = 0, with tabs expanded. Only if
            // that is less than the newline limit does width wrapping apply.
            final int fitOffset = Utilities.getTabbedTextOffset(paragraph,
                    metrics, 0, width, null, 0, false);
            if (fitOffset < p0) {
                // nicht die ganze Zeile bzw. Text verarbeitet? Wenn nötig
                // Position für besseren Umbruch setzen.
                p0 = fitOffset;
                if (wordWrapEnabled) {
                    int breakAt;
                    // At the segment's last-but-one character the count is temporarily raised by
                    // one. A RuntimeException from the break search then falls back to the
                    // character cut, and the finally block always restores count.
                    if (p0 == paragraph.count - 1) {
                        // Am Ende des Segments die Länge kurzzeitig erhöhen,
                        // damit die Umbruchsuche das letzte Zeichen einbezieht.
                        synchronized (paragraph) {
                            paragraph.count++;
                            try {
                                breakAt = Utilities.getBreakLocation(paragraph,
                                        metrics, 0, width, null, 0);
                            } catch (RuntimeException ex) {
                                breakAt = p0;
                            } finally {
                                paragraph.count--;
                            }
                        }
                    } else {

                        breakAt = Utilities.getBreakLocation(paragraph,
                                metrics, 0, width, null, 0);
                    }

                    // A word break is used only if it is shorter than the character cut and
                    // greater than 1. Example: "hello world" fitting 7 chars gives a cut at 7 and
                    // a break at 6, so the line is "hello ".
                    if (breakAt < p0 && breakAt > 1) {
                        p0 = breakAt;
                    }
                }
            }
        }
        return p0;
    }

    private void setLine(final int lineNumber, final String text) {
        // Grows to 10 slots, or to lineNumber+1 past that, copying old entries. With 10 slots,
        // setLine(10) makes 11.
        if (lines == null || lineNumber >= lines.length) {
            String tmpStringArray[] = lines;
            lines = new String[lineNumber > 9 ? lineNumber + 1 : 10];
            if (tmpStringArray != null) {
                for (int i = 0; i < tmpStringArray.length; i++) {
                    lines[i] = tmpStringArray[i];
                }
                tmpStringArray = null;
            }
        }
        lines[lineNumber] = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Liefert, wenn mehrere Zeilen vorhanden sind und diese Zeile existiert,
     * die angeforderte Zeile, sonst den gesamten Text.
     */
    private String getLine(final int lineIndex) {
        // refreshLines does nothing when the lines are clean. A single-line text returns the whole
        // text, including any leading newline.
        refreshLines();
        if (lineCount > 1 && lines != null && lineIndex < lines.length) {
            return lines[lineIndex];
        }
        return text;

    }

    @SuppressWarnings("boxing")
    public void setFontName(String fontName) {
        // prepareFont reads the name, height, bold and italic fields only while no font is cached.
        // These setters neither clear the cache nor mark the lines dirty.
        this.fontName = new String(fontName);
    }

    public String getFontName() {
        return fontName;
    }

    @SuppressWarnings("boxing")
    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    public int getTextHeight() {
        return textHeight;
    }

    @SuppressWarnings("boxing")
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    @SuppressWarnings("boxing")
    public void setBold(int flag) {
        this.bold = flag;
    }

    public int getBold() {
        return this.bold;
    }

    @SuppressWarnings("boxing")
    public void setItalic(int flag) {
        italic = flag;
    }

    public int getItalic() {
        return italic;
    }

    @SuppressWarnings("boxing")
    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getAngle() {
        return angle;
    }

    @SuppressWarnings("boxing")
    public void setClipMode(int clipMode) {
        this.clipMode = clipMode;
    }

    public int getClipMode() {
        return this.clipMode;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setColor(int red, int green, int blue) {
        // java.awt.Color throws IllegalArgumentException for components outside 0–255.
        this.color = new Color(red, green, blue);
    }

    public Color getColor() {
        return this.color;
    }

    public int getNoOfCharacters() {
        // Counts the full text, not visibleText.
        return text.length();
    }

    Font prepareFont(Graphics2D g) {
        // With a cached font, g only gets that font selected and none of the fields are consulted.
        if (font != null) {
            g.setFont(font);
            return font;
        }
        
        int fontSize = textHeight;
        int fontStyle = Font.PLAIN;
        if (bold == 1)
            fontStyle |= Font.BOLD;
        if (italic == 1)
            fontStyle |= Font.ITALIC;

        this.fontStyle = fontStyle;
        // Starts from g's current font and builds one from the fields only if g has none.
        Font curFont = g.getFont();
        if (curFont == null) {
            try {
                curFont = new Font(fontName, fontStyle, fontSize);
                if (curFont == null) {

                    System.out.println("Text:draw() -> curFont ist immer noch null");

                } else {
                    g.setFont(curFont);
                }
            } catch (Exception ex) {
                System.out.println("Text:draw() -> Exception beim Anlegen des ersten Fonts");
            }
        }
        // Sizes within 2 are accepted. For example a g font of 12 with textHeight 14 gives diff -2
        // and is kept, while textHeight 15 gives -3 and a new font.
        int diff = curFont.getSize() - fontSize;

        if ((curFont != null && !curFont.getName().equals(fontName))
                || curFont.getStyle() != fontStyle || diff > 2 || diff < -2) {
            try {
                Font newFont = new Font(fontName, fontStyle, fontSize);
                if (newFont == null) {
                    System.out.println("Text:draw() -> newFont war null");
                } else {
                    curFont = newFont;
                    g.setFont(curFont);
                }

            } catch (Exception ex) {
                System.out.println("Text:draw() -> Exception beim Anlegen eines neuen Fonts");
            }
        }
        // Whatever was chosen is cached, so later calls ignore g's font and the style fields.
        font = curFont;
        return font;
    }


    /**
     * Liefert die Textbreite wie {@link #getTextLength(Graphics2D)}.
     *
     * @param g
     *            Graphics-Context, mit dem gemessen wird.
     * @param level
     *            wird nicht ausgewertet
     */
    public int getTextLengthDv(final Graphics2D g, final int level) {
        return getTextLength(g);
    }

    public int getTextLength(final Graphics2D g) {
        // Measures the whole text as one string without splitting at newlines, unlike
        // calculateTextWidth, and leaves g with the element's font selected.
        Font curFont = prepareFont(g);
        final FontMetrics fm = g.getFontMetrics(curFont);
        final int result = fm.stringWidth(this.text);
        return result;
    }

    public void setFont(final Font value) {
        font = value;
        // Copies size, name and style into the fields. Bold and italic are only ever raised to 1,
        // so a plain font leaves earlier flag values in place.
        textHeight = font.getSize();
        fontName = font.getName();
        fontStyle = font.getStyle();
        if ((fontStyle & Font.BOLD) != 0)
            bold = 1;
        if ((fontStyle & Font.ITALIC) != 0)
            italic = 1;
        setDirty(true);

    }

    public Font getFont() {
        return font;
    }

    public void storeOffsetExtension() {
        // A second store before a restore keeps the first snapshot.
        if (!offsetStored) {
            offsetStored = true;
            savedLocation = new Point(posX, posY);
            savedExtension = new Dimension(extentWidth, extentHeight);
        }

    }

    public void restoreOffsetExtension() {

        if (offsetStored) {
            offsetStored = false;
            posX = savedLocation.x;
            posY = savedLocation.y;
            extentWidth = savedExtension.width;
            extentHeight = savedExtension.height;
            // Only wrapping modes depend on the width, so only they force a new line split.
            if (getWrapMode() != WRAP_DISABLED)
                setDirty(true);
        }
    }

    public boolean identifyObjects(final Rectangle searchBB,
            final Collection collector, final boolean descend) {
    	final boolean rc;
    	// With descend set, the test is left to NeDEObj. Otherwise the text's own box is tested,
    	// and a hit counts (returns true) even when there is no reference object to collect.
    	if (descend) {
    		rc = super.identifyObjects(searchBB, collector, descend);
    	} else if (NeDEObj.intersects(searchBB, getKernelBoundingBox(null))) {
    		if (getRefObject() != null)
    				collector.add(getRefObject());
            rc = true;
        } else
            rc = false;
        return rc;
    }

    public boolean identifyObjects(final Point searchPoint,
            final Collection collector, final boolean descend) {

        boolean isInYourBoundingBox = false;
        // descend is ignored here, and the point test always uses the text's own lines.
        if (getKernelBoundingBox(null).contains(searchPoint)) {
        	if (getRefObject()!=null)
        		collector.add(getRefObject());
            isInYourBoundingBox = true;
        }
        return isInYourBoundingBox;
    }

    public int getWrapMode() {
        return wrapMode;
    }

    public void setWrapMode(final int wrapMode) {
        // Disabling resets to one line and drops the stored lines without clearing the dirty flag.
        // Any other new mode forces a new split.
        if (this.wrapMode != wrapMode) {
            this.wrapMode = wrapMode;
            if (wrapMode != WRAP_DISABLED)
                setDirty(true);
            else {
                lineCount = 1;
                lines = null;
            }
        }
    }

    public void setMultiLineEnabled(final boolean enabled) {
        // Enabling keeps an existing auto-wrap mode and only lifts WRAP_DISABLED to
        // WRAP_AT_NEWLINE.
        if (enabled) {
            if (getWrapMode() == WRAP_DISABLED)
                setWrapMode(WRAP_AT_NEWLINE);
        } else
            setWrapMode(WRAP_DISABLED);
    }

    public boolean isMultiLineEnabled() {
        return (getWrapMode() != WRAP_DISABLED);
    }

    private boolean isAutoWrap() {
        return (getWrapMode() == WRAP_AUTO_AT_CHARACTER || getWrapMode() == WRAP_AUTO_AT_WORD);
    }

    private boolean isWordWrap() {
        return (getWrapMode() == WRAP_AUTO_AT_WORD);
    }

    /**
     * Prüft, ob der Text nach dem ersten Zeichen Zeilenumbruchzeichen enthält.
     */
    @SuppressWarnings("boxing")
    public static boolean hasLineBreaks(final String text) {
        if (text == null)
            return false;
        if (NeDEText.NE_TEXT_LINE_BREAK_CHARS.length() > 1) {

            boolean result = false;
            for (int i = 0, count = NeDEText.NE_TEXT_LINE_BREAK_CHARS.length(); i < count; i++) {
                if (text.indexOf(NeDEText.NE_TEXT_LINE_BREAK_CHARS.substring(i,
                        i)) > 0) {
                    result = true;
                    break;
                }
            }
            return result;
        }
        // A break at index 0 does not count: "\nabc" gives false and "a\nb" gives true.
        return text.indexOf(NeDEText.NE_TEXT_LINE_BREAK_CHARS) > 0;
    }

    public static int calculateTextWidth(String text, Font font, Graphics2D g) {
        // Leaves fractional metrics switched on in g after the call.
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        FontMetrics metrics = g.getFontMetrics(font);
        if (hasLineBreaks(text)) {
            int result = 0;
            StringTokenizer tokenizer = new StringTokenizer(text, "\n", false);
            while (tokenizer.hasMoreTokens()) {
                // Each newline-separated piece is measured with g's render context, and the widest
                // piece plus 1 is returned, truncated. For example 40.3 becomes 41. Empty pieces
                // are skipped by the tokenizer.
                final int lineWidth = (int) (metrics.getStringBounds(
                        tokenizer.nextToken("\n"), g).getWidth() + 1);
                if (lineWidth > result)
                    result = lineWidth;
            }
            return result;
        }
        return (int) (metrics.getStringBounds(text, g).getWidth() + 1);
    }

    public static int calculateTextHeight(String text, Font font) {
        FontMetrics metrics = NeDEObj.getDefaultContext().getFontMetrics(font);
        int lineCount = 1;
        if (hasLineBreaks(text)) {
            int pos = 0;
            // Every '\n' after index 0 adds a line, including consecutive and trailing ones:
            // "a\n\nb" gives 3 and "ab\n" gives 2.
            while ((pos = text.indexOf(NeDEText.NE_TEXT_LINE_BREAK_CHARS,
                    pos + 1)) > 0) {
                lineCount += 1;
            }
        }
        return (metrics.getDescent() + metrics.getAscent()) * lineCount;
    }

    public static int calculateTextHeight(String text, int maxWidth, Font font,
            boolean wrap, boolean wordWrap, boolean stripWhitespace) {
        FontMetrics metrics = NeDEObj.getDefaultContext().getFontMetrics(font);
        // Uses the same splitting rules as painting but stores nothing (obj is null). Without
        // wrap, empty text gives height 0 and blank lines are not counted.
        int lineCount = countLines(text, maxWidth, font, wrap, wordWrap,
                stripWhitespace, null);
        return (metrics.getDescent() + metrics.getAscent()) * lineCount;
    }

    public Object clone() throws CloneNotSupportedException {

        NeDEText neDEText = ((NeDEText) super.clone());
        // Gives the copy its own lines array, so setLine on one object does not write into the
        // other's array.
        if (lines != null)
            neDEText.lines = lines.clone();
        return neDEText;
    }

    @SuppressWarnings("boxing")
    public boolean saveTag(final NeVMFEncoder encoder) {

        int trailer = 0;
        // Writes values in the slot order loadTag reads (2 onward). The Unicode flag is always
        // written as 1, so a reload takes the two-characters-per-int path. The text length goes
        // into the slot loadTag reads as maxLength.
        encoder.newTag(1413830740);
        encoder.addTagEntry(posX);//2
        encoder.addTagEntry(posY);//3
        encoder.addTagEntry(extentWidth);//4
        encoder.addTagEntry(extentHeight);//5
        encoder.addTagEntry(reserved);
        encoder.addTagEntry(level);
        encoder.addTagEntry(wrapMode);
        encoder.addTagEntry(stripWhitespace ? 1 : 0);

        encoder.addTagEntry(textHeight);
        encoder.addTagEntry(encoder.color2TagEntry(color));
        encoder.addTagEntry(alignment);
        encoder.addTagEntry(angle);
        encoder.addTagEntry(clipMode);
        encoder.addTagEntry(bold);
        encoder.addTagEntry(italic);
        encoder.addTagEntry(extraStyle);
        encoder.addTagEntry(1); // unicodeFlag

        encoder.addTagEntry(text.length());
        encoder.addTagEntry(fontName, fontName.length());
        encoder.addTagEntry(text, text.length());
        encoder.addTagEntry(trailer);
        encoder.flushTag();
        return true;
    }

    public void setExtension(final Dimension dim) {

        super.setExtension(dim);
        // Any mode other than WRAP_DISABLED forces the lines to be split again for the new width.
        if (getWrapMode() != WRAP_DISABLED)
            setDirty(true);

    }

    public void setExtension(final int width, final int height) {
        super.setExtension(width, height);
        if (getWrapMode() != WRAP_DISABLED)
            setDirty(true);
    }

    private boolean isDirty() {
        return dirty;
    }

    private void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

}
