package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDEEllipse;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.drawingelement.NeDEPolygon;
import de.telrivan.common.drawingelement.NeDERect;
import de.telrivan.common.drawingelement.NeDEText;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIPicture;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.MessageFormat;

/**
 * Symbol that creates drawing elements from a template drawing element
 * or, if no template is set, from a formatted text.
 */

public class NeDrawingElementContainer extends NeSymbolWithLines implements NeIPicture {
  /**
   * The name of the font used to display the text.
   */
  private String     fontName;

  /**
   * Alignment value passed unchanged to each generated text element.
   */
  private int      alignment=5;

  private float fontSize=0;
  private float weight=0;

  /**
   * A formatString is a java.text.MessageFormat compatible format string
   * (e.g. "Queue length: {0} entities")
   */
  private String formatString=null;

  /**
   * If this is true, the text is displayed bold.
   */
  private boolean bold=false;

  /**
   * If this is true, the text is displayed italic.
   */
  private boolean italic=false;

  private Object  []values = new Object[1];

  private String [] dataFieldIDs;
  
  private Font font;
  
  private boolean scaleFontToFit=false;

  private boolean lastObject=false;
  int lineCount=0;
  
  private NeDEObj object=null;


  /**
   * Creates a NeDrawingElementContainer with a default formatString "no element specified".
   */
  public NeDrawingElementContainer() {
    // Placeholder text shown until a format string or a template element is set.
    setFormatString(new String("no element specified"));
  }

  public void setObject(NeDEObj o) {
    this.object=o;
  }

  public void setLastObject(boolean k) {
    this.lastObject=k;
  }

  public void setWeight(float deg) {
    this.weight=deg;
  }
  
  public NeDEObj createDrawingElement(Point position, NeIEntity entity) {
    int xpos=calculateLeft(position, entity);
    int ypos=calculateTop(position, entity);
    
    return createScaledObject(xpos, ypos, computeWidth(entity), 
                              computeHeight(entity), entity);
  }
  
  /**
   * Returns the preferred size of this symbol, computed from the template
   * drawing element or from the extension of the symbol.
   * @return the preferred size of this symbol.
   */
  public Dimension getPreferredSize(NeIEntity entity) {
    return new Dimension(computeWidth(entity), 
                         computeHeight(entity));
  }

  public int  getPreferredHeight(NeIEntity entity) {
  	return computeHeight(entity);
  }

  public int  getPreferredWidth(NeIEntity entity) {
  	return computeWidth(entity);
  }


  /**
   * Scales one element into rect only when both extension sides are zero or less; otherwise the
   * rect is filled with tiles.
   */
  public NeIDrawingElement createDrawingElement(Rectangle rect, NeIEntity entity) {
    if ((getExtension().width<=0)&&
        (getExtension().height<=0)) {
      return createScaledObject(rect.x, rect.y, rect.width, rect.height, entity);
    } else {
      return createTiledObject(rect, entity);
    }
  }

  /**
   * Tile count per axis is the rect size divided by the extension, at least 1; width 1000 with
   * extension 300 gives 3 tiles of 333, and the remaining unit is not covered.
   */
  private NeDEObj createTiledObject(Rectangle r, NeIEntity entity) {
    int oc=NeTimeBasedComponent.oc;
    int tilesX, tilesY;
    
    NeDEList l=new NeDEList();
    if (getExtension().height>0) {
      tilesY=r.height/getExtension().height;
      if (oc!=0) tilesY=1;
    } else {
      tilesY=1;
    }
    if (getExtension().width>0) {
      tilesX=r.width/getExtension().width;
      if (oc!=0) tilesX=1;
    } else {
      tilesX=1;
    }
    
    if (tilesX<1) tilesX=1;
    if (tilesY<1) tilesY=1;
    
    int width=r.width/tilesX;
    int height=r.height/tilesY;
    
    for (int tyi=1; tyi<=tilesY; tyi++) {
      for (int txi=1; txi<=tilesX; txi++) {
        NeDEObj ob=createScaledObject(r.x+(txi-1)*width, r.y+((tyi-1)*height), width, height, entity);
        l.addObject(ob);
        if (oc!=0) break;
      }
      if (oc!=0) break;
    }
    
    l.updateBoundingBox();
    
    return l;
  }
  
  /**
   * Copies the template element into the given box; without a template a text element is built
   * from formatText.
   */
  private NeDEObj createScaledObject(int xpos, int ypos, int width, int height, NeIEntity entity) {
    
    NeDERect r2;
    NeDEEllipse e2;
    NeDELine ln2;
    NeDEPolygon p2;
    
    if ((object!=null)&&(object instanceof NeDEPolygon)) {
      p2=new NeDEPolygon();
      p2.setPosition(xpos, ypos);
      int w=object.getExtension().width;
      int h=object.getExtension().height;
      
      // The polygon keeps the template's own extension and points, moved by the gap between
      // xpos/ypos and the template position.
      p2.setExtension(new Dimension(w, h));
      
      p2.setPoints(((NeDEPolygon)object).getXPoints(), ((NeDEPolygon)object).getYPoints(), ((NeDEPolygon)object).getNoOfPoints());
      p2.moveOffset(xpos-((NeDEPolygon)object).getPosition().x, ypos-((NeDEPolygon)object).getPosition().y);
      
      p2.setAreaColor(((NeDEPolygon)object).getAreaColor());
      p2.setPatternColor(((NeDEPolygon)object).getForegroundColor());
      p2.setBorderColor(((NeDEPolygon)object).getBorderColor());
      p2.setBorderType(((NeDEPolygon)object).getBorderType());
      p2.setBorderWidth(((NeDEPolygon)object).getBorderWidth());
      p2.setFillMode(((NeDEPolygon)object).getFillMode());
      p2.setFillPattern(((NeDEPolygon)object).getFillPattern());
      
      return p2;
    } else if ((object!=null)&&(object instanceof NeDERect)) {
      r2=new NeDERect();
      r2.setPosition(xpos, ypos);
      int w=object.getExtension().width;
      int h=object.getExtension().height;
      // A rect wider than the box is clipped; with weight below 1 it is narrowed by 1000, to at
      // least 100, or 500 if the template exceeds 500. Width 1200, template 2000: 200, raised to
      // 500.
      if (w>width) {
        w=width;
        if (this.weight<1) {
          w=width-1000;
          if (w<0) w=100;
          if ((w<500)&&(object.getExtension().width>500)) w=500;
        }
      }
      
      // A weight above 0.99 always stretches the rect to the full box width.
      if ((w<width)&&(this.weight>0.99)) w=width;
      
      if (h>height) h=height;
      r2.setExtension(new Dimension(w, h));
      
      r2.setAreaColor(((NeDERect)object).getAreaColor());
      r2.setPatternColor(((NeDERect)object).getForegroundColor());
      r2.setBorderColor(((NeDERect)object).getBorderColor());
      r2.setFillPattern(((NeDERect)object).getFillPattern());
      r2.setBorderType(((NeDERect)object).getBorderType());
      r2.setBorderWidth(((NeDERect)object).getBorderWidth());
      
      r2.set3DMode(((NeDERect)object).get3DMode());
      
      return r2;
    } else if ((object!=null)&&(object instanceof NeDEEllipse)) {
      e2=new NeDEEllipse();
      e2.setPosition(xpos, ypos);
      int w=object.getExtension().width;
      int h=object.getExtension().height;
      // Same narrowing as for the rect, but with no dependence on weight.
      if (w>width) {
        w=width-1000;
        if (w<0) w=100;
        if ((w<500)&&(object.getExtension().width>500)) w=500;
      }
      if (h>height) h=height;
      e2.setExtension(new Dimension(w, h));
      e2.setAreaColor(((NeDEEllipse)object).getAreaColor());
      e2.setPatternColor(((NeDEEllipse)object).getForegroundColor());
      e2.setBorderColor(((NeDEEllipse)object).getBorderColor());
      e2.setBorderType(((NeDEEllipse)object).getBorderType());
      e2.setBorderWidth(((NeDEEllipse)object).getBorderWidth());
      e2.setFillMode(((NeDEEllipse)object).getFillMode());
      e2.setFillPattern(((NeDEEllipse)object).getFillPattern());
      
      return e2;
    } else if ((object!=null)&&(object instanceof NeDELine)) {
      ln2=new NeDELine();
      ln2.setPosition(xpos, ypos);
      int w=object.getExtension().width;
      int h=object.getExtension().height;
      // A line at 90% or more of the box width is cut to three quarters and moved right by one
      // eighth to center it; width 800 gives 600, starting 100 further right.
      if (w>=width*9/10) {
        w=width-(width/4);
        if (w<0) w=100;
        if ((w<500)&&(object.getExtension().width>500)) w=500;
        xpos+=width/8;
      }
      if (h>height) h=height;
      ln2.setExtension(new Dimension(w, h));
      // A template whose start and end share a y value is drawn horizontally; any other template
      // is drawn vertically with height h.
      if (((NeDELine)object).getStart().y==((NeDELine)object).getEnd().y) {
        ln2.setStartEnd(xpos, ypos, xpos+w, ypos);
        if (NeTimeBasedComponent.oc!=0) ln2.setStartEnd(xpos, ypos, xpos, ypos+h);
      } else {
        ln2.setStartEnd(xpos, ypos, xpos, ypos+h);
      }
      ln2.setColor(((NeDELine)object).getColor());
      ln2.setWidth(((NeDELine)object).getWidth());
      ln2.setStyle(((NeDELine)object).getStyle());
      
      return ln2;
    } else {
      NeDEText text=new NeDEText();
      String t=formatText(entity);
      // Multi-line text is allowed whenever lineCount is anything other than 1.
      if (lineCount!=1) {
        text.setMultiLineEnabled(true);
      }
 
      float fontScale=1.0f;
      Font actualFont=getScaledFont(height);
      if (hasScaleFontToFit()) {
        int prefWidth=getPreferredWidth(entity);
        // With scaleFontToFit, a box narrower than the preferred width shrinks the text height by
        // the ratio; 600 of 800 gives 0.75.
        if (width<prefWidth) {
          fontScale=((float) width)/((float) prefWidth);
        }
      }
      
      text.setTextHeight((int)(fontScale*actualFont.getSize()));
      text.setFontName(actualFont.getName());
      text.setBold(actualFont.isBold()?1:0);
      text.setItalic(actualFont.isItalic()?1:0);
      
      // Text
      text.setText(t);
      // Position
      text.setPosition(xpos, ypos);
      // Color
      text.setColor(NeGraphicalComponent.getActualColor(getLineStyle(), entity));
      
      // Alignment
      text.setAlignment(getAlignment());
      // Extension
      text.setExtension(width, height);

      //Background color
      if (getBackgroundStyle() != null && !getBackgroundStyle().equals(getLineStyle())) {
        // The background rectangle is added before the text and is created only when the
        // background style differs from the line style.
        NeDEList l=new NeDEList();
        r2=new NeDERect();
        r2.setAreaStyle(NeGraphicalComponent.getActualColor(getBackgroundStyle(),entity));
        r2.setBorderColor(NeGraphicalComponent.getActualColor(getBorderStyle(),entity));
        r2.setPosition(xpos, ypos);
        r2.setExtension(width, height);
        l.addObject(r2);
        l.addObject(text);
        l.updateBoundingBox();
        return l;
      } else {
        return text;
      }
    }
  }
  
  /**
   * Width comes from the template when there is one, else from the extension; the last object gets
   * 500 extra.
   */
  protected int computeWidth(NeIEntity entity) {
    int pw=0;
    if (object!=null) {
      if (NeTimeBasedComponent.oc!=0) {
        pw=getExtension().width;
      } else {
        pw=object.getExtension().width;
      }
    } else {
      pw=getExtension().width;
    }
    if (this.lastObject) pw+=500;
    return pw;
  }
  
  protected int computeHeight(NeIEntity entity) {
    int ph=0;
    if (object!=null) {
      if (NeTimeBasedComponent.oc==0) {
        ph=object.getExtension().height;
      } else {
        ph=getExtension().height;
      }
    } else {
      ph=getExtension().height;
    }
    
    return ph;
  }
  
  /**
   * Returns the height of the symbol.
   */
  public int getHeight() {
    int  height = getExtension().height;

    // With no extension height, the height falls back to fontSize times lineCount, which is 0 when
    // lineCount is 0.
    if (height==0) {
      if (lineCount>0)  height = ((int) fontSize)*lineCount;
      else{
        height = ((int) fontSize)*lineCount;
      }
    }

    return height;
  }


  /**
   * This method is needed to receive the bounding box of the symbol.
   * There is an optional (memory) parameter, where you can donate an empty Rectangle obj, which
   * will be filled and returned. If the parameter is null, a new Rectangle object
   * will be created and filled for each call.
   */

  public Rectangle calculateBoundingBox(Point point, NeIEntity po, Rectangle mem1) {
    Rectangle pbb;
    // A supplied Rectangle is filled in place and returned, so callers must not keep it between
    // calls.
    if (mem1!=null && NeTimeBasedComponent.oc == 0) {
      pbb=mem1;
    } else {
      pbb=new Rectangle();
    }

    pbb.x=calculateLeft(point, po);
    pbb.y=calculateTop(point, po);
    pbb.width  = computeWidth(po);
    pbb.height = computeHeight(po);
    return pbb;
  }




  /**
   * This method returns the formatString after applying the
   * java.text.MessageFormat format method with dataFieldIDs.
   * It takes the values of the Entity po associated with
   * the fields.
   * @param po the entity providing the field values.
   * @return the formatted text or <code>null</code> if
   *  no <code>formatString</code> is set.
   */
  protected String formatText(NeIEntity po) {
    int oc=NeTimeBasedComponent.oc;

    String preText= null;
    if (getFormatString()!=  null) {
      if (getDataFieldIDs()!= null) {
        Object [] values = new Object [getDataFieldIDs().length];

        // A slot whose value lookup throws NullPointerException stays null, and MessageFormat
        // prints it as "null".
        for (int i =0; i< values.length; i++) {
          try {
            values[i] = po.getValue (getDataFieldIDs(i));
          } catch (java.lang.NullPointerException e) {

          }
          if (oc!=0) break;
        }

        return MessageFormat.format(getFormatString(), values);
      }
      else {
        // Without field IDs no arguments are passed, so placeholders such as {0} are output
        // unchanged.
        return MessageFormat.format(getFormatString(), null);
      }
    }

    return preText;
  }


  public void setFontName(String newValue) {
    String            oldValue = fontName;
    fontName = newValue;
    changeSupport.firePropertyChange( "fontName", oldValue, newValue );
  }



  public void setAlignment(int newValue) {
    int   oldValue = alignment;
    alignment = newValue;
    changeSupport.firePropertyChange("alignment", new Integer(oldValue), new Integer(newValue));
  }


  public int getAlignment() { return alignment; }


  public void setFormatString(String newValue) {
    String oldValue = formatString;
    formatString = newValue;
    changeSupport.firePropertyChange( "formatString", oldValue,  newValue );
  }


  public String getFormatString() { return formatString; }

  public void setBold(boolean newValue) {
    boolean   oldValue = bold;
    bold = newValue;
    changeSupport.firePropertyChange("bold", new Boolean(oldValue), new Boolean(newValue));
  }

  public void setItalic(boolean newValue) {
    boolean   oldValue = italic;
    italic = newValue;
    changeSupport.firePropertyChange("italic", new Boolean(oldValue), new Boolean(newValue));
  }

  /**
   * The Entity interface allows to receive a value from a given
   * object (entity) by specifying a field name.
   * This set-method specifies the names of the criteria used for
   * the mask (formatString).
   */
  public void setDataFieldIDs(String [] newValue) {
    String [] oldValue = dataFieldIDs;
    dataFieldIDs = newValue;
    changeSupport.firePropertyChange("dataFieldIDs", oldValue, newValue);
  }

  /**
   * The Entity interface allows to receive a value from a given
   * object (entity) by specifying a field name.
   * This set-method specifies the names of the criteria used for
   * the mask (formatString).
   */
  public void setDataFieldIDs(int index, String newValue) {
    // dataFieldIDs must already be set and index must lie inside it; the array is changed in
    // place.
    String [] oldValue = dataFieldIDs;
    dataFieldIDs[index] = newValue;
    changeSupport.firePropertyChange("dataFieldIDs", oldValue, dataFieldIDs);
  }

  public String [] getDataFieldIDs() { return dataFieldIDs; }

  public String getDataFieldIDs(int index) { return dataFieldIDs[index]; }


  public void setFont(Font f) {
    Font oldFont=font;
    // The font size is held in hundredths of a millimetre, with 2540 per inch. Integer arithmetic
    // turns 12 pt into 423 (12*2540/72 = 423.3).
    fontSize=(f.getSize()*2540)/72; // using points size inch = 25,4mm /72dots per inch
    font=f.deriveFont(fontSize);
    changeSupport.firePropertyChange("font", oldFont, font);
  }
  

  public Font getFont() {
    // Reverses the conversion in float; 423 gives about 11.99 pt.
    return font.deriveFont((fontSize*72)/2540); // using points size inch = 25,4mm /72dots per inch
  }

  public void setScaleFontToFit(boolean scaleFontToFit) {
    boolean oldValue=this.scaleFontToFit;
    this.scaleFontToFit = scaleFontToFit;
    changeSupport.firePropertyChange("scaleFontToFit", new Boolean(oldValue), new Boolean(scaleFontToFit));
  }
  
  public boolean hasScaleFontToFit() {
    return this.scaleFontToFit;
  }
	
  /**
   * Creates an Arial font when none is set, sized to height or 300 if height is 0 or less. The
   * result is reduced so it is never larger than a positive height.
   */
  protected Font getScaledFont(int height) {
    if (font==null) {
      int h=height;
      if (h<=0) h=300;
      font=new Font("Arial", Font.PLAIN, h);
      fontSize=h;
    }
    if ((height>0)&&(font.getSize()>height)) {
      return font.deriveFont((float) height);
    } else {
      return font;
    }
  }
	
}
