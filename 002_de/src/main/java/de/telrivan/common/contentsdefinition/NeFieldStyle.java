package de.telrivan.common.contentsdefinition;

import de.telrivan.common.beanbase.NeAreaStyle;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import de.telrivan.common.persistence.NePTools;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * NeFieldStyle, used for specifying the visual properties of fields:
 * font, alignment, text color, margins, wrap mode and the area
 * (background) attributes.
 * A field style can be applied to a field definition, a field definition
 * stripe or a complete row. A style set at the field definition itself
 * is used before the style handed in for rendering.
 */
public class NeFieldStyle extends NeAreaStyle implements NeIPersistence
{
  static final long serialVersionUID = -4237898864120030731L;
  /**
   * holds the text and/or picture alignment
   */
  public static final int ALIGNMENT_BOTTOM_LEFT = 1;
  public static final int ALIGNMENT_BOTTOM_CENTER = 2;
  public static final int ALIGNMENT_BOTTOM_RIGHT = 3;
  public static final int ALIGNMENT_CENTER_LEFT = 4;
  public static final int ALIGNMENT_CENTER_CENTER = 5;
  public static final int ALIGNMENT_CENTER_RIGHT = 6;
  public static final int ALIGNMENT_TOP_LEFT = 7;
  public static final int ALIGNMENT_TOP_CENTER = 8;
  public static final int ALIGNMENT_TOP_RIGHT = 9;

  /**
   * fill patterns.
   */
  public static final int FILL_PATTERN_TRANSPARENT = 0;
  public static final int FILL_PATTERN_SLASH = 1;
  public static final int FILL_PATTERN_BACKSLASH = 2;
  public static final int FILL_PATTERN_HORIZONTAL = 3;
  public static final int FILL_PATTERN_VERTICAL = 4;
  public static final int FILL_PATTERN_DIAGONAL = 5;
  public static final int FILL_PATTERN_CROSS = 6;
  public static final int FILL_PATTERN_SLASH_WIDE = 7;
  public static final int FILL_PATTERN_BACKSLASH_WIDE = 8;
  public static final int FILL_PATTERN_HORIZONTAL_WIDE = 9;
  public static final int FILL_PATTERN_VERTICAL_WIDE = 10;
  public static final int FILL_PATTERN_DIAGONAL_WIDE = 11;
  public static final int FILL_PATTERN_CROSS_WIDE = 12;
  public static final int FILL_PATTERN_SLASH_DOUBLE = 13;
  public static final int FILL_PATTERN_BACKSLASH_DOUBLE = 14;
  public static final int FILL_PATTERN_HORIZONTAL_DOUBLE = 15;
  public static final int FILL_PATTERN_VERTICAL_DOUBLE = 16;
  public static final int FILL_PATTERN_DIAGONAL_DOUBLE = 17;
  public static final int FILL_PATTERN_CROSS_DOUBLE = 18;
  public static final int FILL_PATTERN_SOLID = 19;
  public static final int FILL_PATTERN_NONE = 20;

  public static final int AUTO_WRAP_OFF = 1;
  public static final int AUTO_WRAP_AT_CHARACTER = 2;
  public static final int AUTO_WRAP_AT_WORD = 3;
  
  /**
   * default field style used internally if no other style exists.
   */
  public static final NeFieldStyle DEFAULT = new NeFieldStyle(new Font("Helvetica", Font.PLAIN, 8), ALIGNMENT_CENTER_LEFT, Color.black, Color.white);

  private int alignment; // alignment
  private Font font; // font
  private Color textColor; // color
  /**
   * 100 means 1 mm.
   */
  private int marginLeft = 100; // margin left (1/100 mm)
  private int marginRight = 100; // margin right (1/100 mm)
  private Color areaStyle = null;
  private int autoWrapMode = AUTO_WRAP_OFF;
  private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  public static boolean legacyMode;

  /**
   * Creates a NeFieldStyle with given area attributes.
   * @param font
   * @param alignment alignment of layout manager
   * @param autoWrapMode wrap mode of the text
   * @param textColor text color
   * @param areaColor background
   * @param fillPattern
   * @param patternColor
   */
  public NeFieldStyle (Font font, int alignment, int autoWrapMode, Color textColor, Color areaColor, 
                       int fillPattern, Color patternColor)
  {
    super(areaColor, fillPattern, patternColor);
    setFont(font);
    this.alignment = alignment;
    this.textColor = textColor;
    this.autoWrapMode = autoWrapMode;
  }
  
  /**
   * Creates a NeFieldStyle with given area attributes.
   * @param font
   * @param alignment alignment of layout manager
   * @param textColor text color
   * @param areaColor background
   * @param fillPattern
   * @param patternColor
   */
  public NeFieldStyle (Font font, int alignment, Color textColor, Color areaColor, 
                       int fillPattern, Color patternColor)
  {
    super(areaColor, fillPattern, patternColor);
    setFont(font);
    this.alignment = alignment;
    this.textColor = textColor;
    this.autoWrapMode = AUTO_WRAP_OFF;
  }

  /**
   * Creates a NeFieldStyle with given area attributes.
   * @param font
   * @param alignment alignment of layout manager
   * @param textColor text color
   * @param areaColor background
   */
  public NeFieldStyle (Font font, int alignment, Color textColor, Color areaColor)
  {
    // Delegates to the constructor that takes fill pattern and pattern color from the background
    // when it is a NeAreaStyle.
    this(font, alignment, AUTO_WRAP_OFF, textColor, areaColor);
  }

  /**
   * Creates a NeFieldStyle that copies font, alignment, wrap mode and text
   * color of another style.
   * @param fieldStyle style to copy from
   * @param areaStyle background
   */
  public NeFieldStyle (NeFieldStyle fieldStyle, Color areaStyle)
  {
    // The copy uses the integer point size of getFont, so the size is rounded. The
    // constructor chain then converts it to 1/100 mm again through setFont.
    this(new Font(fieldStyle.getFont().getName(), fieldStyle.getFont().getStyle(), fieldStyle.getFont().getSize()), fieldStyle.getAlignment(), fieldStyle.getAutoWrapMode(), fieldStyle.getTextColor(), areaStyle);
  }

  /**
   * Creates a NeFieldStyle whose fill pattern and pattern color are taken
   * from the background if it is a NeAreaStyle.
   */
  public NeFieldStyle (Font font, int alignment, int autoWrapMode, Color textColor, Color areaStyle) {
    // The background is a Color that may also be a NeAreaStyle, and then it supplies its own
    // pattern. A plain Color gets FILL_PATTERN_NONE and black.
    this(font, alignment, autoWrapMode,  
         textColor, 
         areaStyle, 
         // fill pattern and color
         areaStyle instanceof NeAreaStyle ? ((NeAreaStyle)areaStyle).getPattern() : NeFieldStyle.FILL_PATTERN_NONE, 
         areaStyle instanceof NeAreaStyle ? ((NeAreaStyle)areaStyle).getPatternColor() : Color.black);
         // Assigned after this(...) returns. The other constructors leave it null, so getAreaStyle
         // falls back to the style itself.
         this.areaStyle = areaStyle;
  }

  /**
   * retrieves the alignment for the display component which may be .
   * <li> an alignment of the text by a layoutmanger
   * <li> an alignment of a picture inside the field
   *
   * @return    the alignment (left, center or right)
   */
  public int getAlignment()
  {
    return alignment;
  }

  /**
   * sets the alignment of the display component.
   *@param alignment one of the constants which describe the alignment of the text and/or pictures
   */
  public void setAlignment(int alignment)
  {
    if( alignment != this.alignment )
    {
      int oldValue = this.alignment;
      this.alignment = alignment;
      changeSupport.firePropertyChange("alignment", oldValue, this.alignment);
    }
  }

  /**
   * retrieves the font of which is used for displaying the structure.
   *
   * @return   the default font for the displaying component.
   */
  public Font getFont()
  {
    if( this.font == null ) {
      return null;
    }
    else {
      // Converts 1/100 mm back to points using the fractional size. 8 pt is stored as about 282.2
      // and reads back as 8 pt.
      return this.font.deriveFont(this.font.getSize2D() * 72F / 2540F);
    }
  }

  /**
   * returns the stored font with its size in 1/100 mm.
   */
  public Font getFontWd()
  {
    return this.font;
  }

  /**
   * sets the font to use.
   *
   * @param font the new font to use with this structure.
   */
  public void setFont(Font font)
  {
    Font oldValue = this.font;
    if( font != null ) 
    {
      // Points to 1/100 mm: 8 pt * 2540 / 72 gives about 282.2. The fractional point size is
      // converted as it is.
      this.font = font.deriveFont(font.getSize2D() * 2540F / 72F); // size in 1/100 mm
    }
    else 
      this.font = null;
    // Fired without an equality check; PropertyChangeSupport drops it only when old and new fonts
    // are equal and non-null. A null font is accepted, and getFont then returns null.
    changeSupport.firePropertyChange("font", oldValue, this.font);
  }


  /**
   * retrieves the color for the text.
   *
   * @return  the textColor.
   */
  public Color getTextColor()
  {
    return textColor;
  }

  /**
   * sets a newTextColor.
   *
   * @param textColor the new text color
   */
  public void setTextColor(Color textColor)
  {
    // A null color throws NullPointerException here.
    if( !textColor.equals(this.textColor) )
    {
      Color oldValue = this.textColor;
      this.textColor = textColor;
      changeSupport.firePropertyChange("textColor", oldValue, this.textColor);
    }
  }

  /**
   * set the left viewport margin
   *
   * @param marginLeft
   */
  public void setMarginLeft(int marginLeft)
  {
    if( marginLeft != this.marginLeft )
    {
      int oldValue = this.marginLeft;
      this.marginLeft = marginLeft;
      changeSupport.firePropertyChange("marginLeft", oldValue, this.marginLeft);
    }
  }

  /**
   * returns the left viewport margin
   *
   * @return left margin
   */
  public int getMarginLeft()
  {
    return marginLeft;
  }

  /**
   * set the right viewport margin
   *
   * @param marginRight
   */
  public void setMarginRight(int marginRight)
  {
    if( marginRight != this.marginRight )
    {
      int oldValue = this.marginRight;
      this.marginRight = marginRight;
      changeSupport.firePropertyChange("marginRight", oldValue, this.marginRight);
    }
  }

  /**
   * returns the right viewport margin
   *
   * @return right margin
   */
  public int getMarginRight()
  {
    return marginRight;
  }

  public int getAutoWrapMode()
  {
    return autoWrapMode;
  }
  
  public void setAutoWrapMode(int autoWrapMode)
  {
      if( autoWrapMode != this.autoWrapMode )
      {
        int oldValue = this.autoWrapMode;
        this.autoWrapMode = autoWrapMode;
        // The property name is wrapMode, not autoWrapMode, and listeners must filter on that name.
        changeSupport.firePropertyChange("wrapMode", oldValue, this.autoWrapMode);
      }
  }
  /**
   * registers a listener for changes to this class.
   *
   * @param   listener the listener to register.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport.addPropertyChangeListener(listener);
  }

  /**
   * removes a change listener for changes of this class.
   *
   * @param   listener the listener to remove.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport.removePropertyChangeListener(listener);
  }

  /**
   * call it if the object was loaded from serialized form.
   */
  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
  {
    stream.defaultReadObject();
    // Change support is transient, so listeners from before serialization are not restored.
    changeSupport = new PropertyChangeSupport(this);
  }

  public Color getAreaStyle()
  {
    if (areaStyle != null)
      return areaStyle;
    // Without a separate background the style itself is returned; NeFieldStyle is a Color through
    // NeAreaStyle.
    return this;
  }


  /**
   * Creates the default field style, used before a stored style is read.
   */
  public NeFieldStyle()
  {
    this(new Font("Helvetica", Font.PLAIN, 8), ALIGNMENT_CENTER_LEFT, Color.black, Color.white);
  }

  /**
   * Converts the style to a DOM element for the XML persistence.
   */
  public Element toDOMElement(String name, Document doc)
  {
    NePElement e = new NePElement("FieldStyle", name, doc);
    e.setClass("NeFieldStyle");
    e.addProperty("Font", getFont());
    e.addProperty("Alignment", alignment);
    e.addProperty("AutoWrapMode", autoWrapMode);
    e.addProperty("TextColor", textColor);
    e.addProperty("AreaColor", NePTools.extendsColorToColor(this));
    e.addProperty("FillPattern", getPattern());
    e.addProperty("PatternColor", getPatternColor());
    e.addProperty("MarginLeft", marginLeft);
    e.addProperty("MarginRight", marginRight);
    return e.getElement();
  }

  /**
   * Creates the style that toDOMElement stored in the node.
   */
  public NeFieldStyle fromDOMElement(Node node)
  {
    NePFiller f = new NePFiller(node);
    NeFieldStyle style = new NeFieldStyle((Font) f.getProperty("Font"),
      ((Integer) f.getProperty("Alignment")).intValue(),
      ((Integer) f.getProperty("AutoWrapMode")).intValue(),
      (Color) f.getProperty("TextColor"), (Color) f.getProperty("AreaColor"),
      ((Integer) f.getProperty("FillPattern")).intValue(), (Color) f.getProperty("PatternColor"));
    style.setMarginLeft(((Integer) f.getProperty("MarginLeft")).intValue());
    style.setMarginRight(((Integer) f.getProperty("MarginRight")).intValue());
    return style;
  }
}
