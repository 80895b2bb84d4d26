package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIPersistenceProperties;
import de.telrivan.common.persistence.NePProperties;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDERect;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIEntity;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 *  Basisklasse für grafische Symbole.
 *  Stellt eine Reihe von Beschreibungselementen zur Verfügung, die von 
 *  grafischen Symbolen benötigt werden: Bezugspunkt, Ausdehnung, Versatz,
 *  Hintergrund- und Randfarbe sowie Füllmodi.
 *  <p>
 *  Änderungen der Eigenschaften werden als <code>PropertyChangeEvent</code> gemeldet.
 */
public class NeSymbolBase implements Serializable, NeIPersistence, NeIPersistenceProperties {

  // <editor-fold defaultstate="" desc="Constants">

  // Reference position
  public static final int POSITION_TOP_LEFT = 1;
  /**
   * Positions are numbered row by row from 1 to 9. The default reference point 5 is
   * POSITION_CENTER_CENTER.
   */
  public static final int POSITION_TOP_CENTER = 2;
  public static final int POSITION_TOP_RIGHT = 3;
  public static final int POSITION_CENTER_LEFT = 4;
  public static final int POSITION_CENTER_CENTER = 5;
  public static final int POSITION_CENTER_RIGHT = 6;
  public static final int POSITION_BOTTOM_LEFT = 7;
  public static final int POSITION_BOTTOM_CENTER = 8;
  public static final int POSITION_BOTTOM_RIGHT = 9;

  // 3D mode
  public static final int MODE_3D_NONE = 0;
  public static final int MODE_3D_LOWERED = 1;
  public static final int MODE_3D_RAISED = 2;


  /**
   * Mode of filling object.
   * Automatic, depending on the object.
   */
  public static final int AUTO = 200;

  /**
   * Mode of filling object.
   * Object is tiled.
   */
  public static final int TILE = 201;

  /**
   * Mode of filling object.
   * Object is stretched.
   */
  public static final int STRETCH = 202;

  /**
   * Alignment of object per percentage.
   * The object is centered in extent.
   */
  public static final int CENTER = 0;

  /**
   * Alignment of object per percentage.
   * The object is aligned left in the extent.
   */
  public static final int LEFT = -100;

  /**
   * Alignment of object per percentage.
   * The object is aligned to the upper edge in the extent.
   */
  public static final int TOP = -100;

  /**
   * Alignment of object per percentage.
   * The object is aligned right in extent.
   */
  public static final int RIGHT = 100;

  /**
   * Alignment of object per percentage.
   * The object is aligned to the lower edge in the extent.
   */
  public static final int BOTTOM = 100;
  // </editor-fold>


  // <editor-fold defaultstate="" desc="Datenelemente">

  /**
   * Support for bound properties; recreated after deserialization.
   */
  protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);


  /**
   * 3D mode of the background element.
   * <p>
   * 0 = No 3D effect<br>
   * 1 = Lowered<br>
   * 2 = Raised<br>
   * Default is 0.
   */
  protected int mode3D = MODE_3D_NONE;

  /**
   * Offset added to the computed position.
   */
  private Dimension offset = null;

  /**
   * Reference point for positioning.<br>
   * Identifies which point of the element is the anchor
   * point for its position, default 5.
   * <table WIDTH=400 CELLPADDING=3 CELLSPACING=0 >
   * <tr><td>1 Top Left</td></tr>
   * <tr><td>2 Top Centered</td></tr>
   * <tr><td>3 Top Right</td></tr>
   * <tr><td>4 Centered left</td></tr>
   * <tr><td>5 Center</td></tr>
   * <tr><td>6 Centered right</td></tr>
   * <tr><td>7 Bottom Left</td></tr>
   * <tr><td>8 Bottom Centered</td></tr>
   * <tr><td>9 Bottom Right</td></tr>
   * </table>
   */
  private int refPointPosition = 5;

  /**
   * Extension - X and Y extension of the element.
   */
  private Dimension extension = new Dimension();

  /**
   * Border color.
   * null possible.
   */
  private java.awt.Color borderStyle = null;

  /**
   * Background color of the symbol.
   * Defaultmäßig transparent.
   */
  private java.awt.Color backgroundStyle = null;

  /**
   * Alignment / Tiling mode in horizontal direction.
   * <p>
   * Default is AUTO.
   * 
   * @see #AUTO
   * @see #TILE
   * @see #STRETCH
   */
  private int horizontalPictureFillMode = AUTO;

  /**
   * Alignment / Tiling mode in vertical direction.
   * <p>
   * Default is AUTO.
   * 
   * @see #AUTO
   * @see #TILE
   * @see #STRETCH
   */
  private int verticalPictureFillMode = AUTO;
  // </editor-fold>


  // <editor-fold defaultstate="" desc="Methoden">
  /**
   * Determines the horizontal position, taking into account
   * the <code>{@link #refPointPosition}</code>.
   * <p>
   * The <code>{@link #offset}</code> is added to the result if set.
   * 
   * @param defaultPosition
   *             the position of the reference point
   * @param entityContext
   *             the entity
   * @return the X-coordinate
   */
  protected int calculateLeft(Point defaultPosition, NeIEntity entityContext) {
    // This returns the left edge before the offset. Example: x 100 and base width 40 give 100 for
    // a LEFT position, 80 for a CENTER position and 60 for a RIGHT position.
    int left = defaultPosition.x;

    switch (getRefPointPosition()) {

      case POSITION_TOP_CENTER:
      case POSITION_CENTER_CENTER:
      case POSITION_BOTTOM_CENTER:
        left -= getBaseWidth(entityContext) / 2;
        if (NeTimeBasedComponent.calendarFlag != 0) {
          left -= getBaseWidth(entityContext);
        } /*if*/
        break;

      case POSITION_TOP_RIGHT:
      case POSITION_CENTER_RIGHT:
      case POSITION_BOTTOM_RIGHT:
        left -= getBaseWidth(entityContext);
        break;

      default:
        // Intentional: nothing to do
        break;
    } /*switch*/

    // The offset is added after the reference shift; null means no offset.
    if (getOffset() != null) {
      left += getOffset().width;
    } /*if*/

    return left;
  } /*calculateLeft*/


  /**
   * Determines the vertical position, taking into account
   * the <code>{@link #refPointPosition}</code>.
   * <p>
   * The <code>{@link #offset}</code> is added to the result if set.
   * 
   * @param defaultPosition
   *             the position of the reference point
   * @param entityContext
   *             the entity
   * @return the Y-coordinate
   */
  public int calculateTop(Point defaultPosition, NeIEntity entityContext) {
    // This returns the top edge. Example: y 50 and base height 20 give 40 for a CENTER row and 30
    // for a BOTTOM row.
    int top = defaultPosition.y;

    switch (getRefPointPosition()) {

      case POSITION_CENTER_LEFT:
      case POSITION_CENTER_CENTER:
      case POSITION_CENTER_RIGHT:
        top -= getBaseHeight(entityContext) / 2;
        if (NeTimeBasedComponent.calendarFlag != 0) {
          top -= getBaseHeight(entityContext);
        } /*if*/
        break;

      case POSITION_BOTTOM_LEFT:
      case POSITION_BOTTOM_CENTER:
      case POSITION_BOTTOM_RIGHT:
        top -= getBaseHeight(entityContext);
        break;

      default:
        // Intentional: nothing to do
        break;
    } /*switch*/

    if (getOffset() != null) {
      top += getOffset().height;
    } /*if*/

    return top;
  } /*calculateTop*/


  /**
   * Bottom border.
   * 
   */
  public int calculateBottom(Point defaultPosition, NeIEntity entityContext) {
    // The offset is included through calculateTop.
    return calculateTop(defaultPosition, entityContext) + getBaseHeight(entityContext);
  } /*calculateBottom*/


  /**
   * If required, creates a drawing symbol with a background.
   * <p>
   * A background rectangle is necessary only if the background color or the border
   * color is defined. The actual element is then put into a
   * <code>{@link NeDEList}</code>.
   * 
   * @param newValue 
   *          Object to be put on the background
   * @param left
   *          X-coordinate of the background element
   * @param top
   *          Y-coordinate of the background element
   * @param width
   *          Width of the background element
   * @param height
   *          Height of the background element
   * @return
   *          a <code>NeDEList</code> with background, or the passed element
   */
  protected NeIDrawingElement wrapWithBackground(NeIDrawingElement newValue, int left, int top,
  int width, int height, NeIEntity entityContext) {

    /* Have background style or border ? */
    if ((getBackgroundStyle() != null) || (getBorderStyle() != null)) {

      // Reached only when a background or border color is set; otherwise the element is returned
      // unwrapped.
      NeDEList background = new NeDEList();
      NeDERect backDe = new NeDERect();

      /* Set background color ... */
      backDe.setAreaStyle(NeGraphicalComponent.getActualColor(getBackgroundStyle(), entityContext));

      /* Set 3D mode */
      backDe.set3DMode(mode3D);

      /* Set border color ... */
      backDe.setBorderColor(NeGraphicalComponent.getActualColor(getBorderStyle(), entityContext));

      /* Set position and width */
      backDe.setPosition(left, top);
      backDe.setExtension(width, height);
      // The rectangle is added to the list ahead of the element.
      background.addObject(backDe);
      background.addObject(newValue);
      // The list's box then covers both the rectangle and the element.
      background.updateBoundingBox();
      newValue = background;
    } /*if*/

    return newValue;
  } /*wrapWithBackground*/


  /**
   * Removes a <code>PropertyChangeListener</code> from the component.
   * 
   * @param pcl
   *             listener that will be removed
   */
  public synchronized void removePropertyChangeListener(PropertyChangeListener pcl) {
    changeSupport.removePropertyChangeListener(pcl);
  } /*removePropertyChangeListener*/


  /**
   * Adds a <code>PropertyChangeListener</code> to the component.
   * <p>
   * The listener is called for all properties.
   * 
   * @param pcl
   *             listener that will be added
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener pcl) {
    changeSupport.addPropertyChangeListener(pcl);
  } /*addPropertyChangeListener*/


  /**
   * The width of the element, derived from the geometry data only.
   */
  protected int getBaseWidth(NeIEntity entityContext) {
    // All size-dependent layout in these classes goes through getBaseWidth and getBaseHeight, so
    // overriding them changes placement, alignment and tiling.
    return getExtension().width;
  } /*getBaseWidth*/


  /**
   * The height of the element, derived from the geometry data only.
   */
  protected int getBaseHeight(NeIEntity entityContext) {
    return getExtension().height;
  } /*getBaseHeight*/


  /**
   * Sets the <code>{@link #offset}</code>.
   * 
   * @param newValue 
   *          new value of <code>{@link #offset}</code> 
   */
  public void setOffset(Dimension newValue) {

    // This is a reference comparison: passing the object returned by getOffset fires nothing. Null
    // is a no-op while no offset exists and throws once one exists. The first set reports an old
    // value of (0, 0).
    if (newValue != offset) {

      /* Old value to be saved */
      Dimension oldValue = null;

      /* Offset not set yet */
      if (offset == null) {

        /* Need object for old value */
        oldValue = new Dimension();

        /* Set new offset */
        offset = new Dimension(newValue);
      } /*if*/

      /* Offset of the element is reused */
      if ((oldValue == null) || (NeTimeBasedComponent.calendarFlag != 0)) {

        /* Need object for old value */
        oldValue = new Dimension(offset);

        /* Overwrite and reuse old element */
        offset.width = newValue.width;
        // The existing Dimension is overwritten in place, so holders of getOffset's result see the
        // new values.
        offset.height = newValue.height;
      } /*if*/

      // Fire PropertyChange event
      changeSupport.firePropertyChange("offset", oldValue, newValue);
    } /*if*/

  } /*setOffset*/


  /**
   * Returns the <code>{@link #offset}</code>.
   * 
   * @return the value of <code>offset</code>
   */
  public Dimension getOffset() {
    // This returns the live object, not a copy. Changing it moves the symbol without an event.
    return offset;
  } /*getOffset*/


  /**
   * Sets the reference point <code>{@link #refPointPosition}</code>.
   * <p>
   * If the value changes, a <code>PropertyChangeEvent</code> is fired.
   * 
   * @param newValue
   *             a reference point
   */
  public void setRefPointPosition(int newValue) {
    int oldValue = refPointPosition;

    if (oldValue != newValue) {
      refPointPosition = newValue;
      changeSupport.firePropertyChange("refPointPosition", new Integer(oldValue),
        new Integer(newValue));
    } /*if*/

  } /*setRefPointPosition*/


  /**
   * Provides the reference point <code>{@link #refPointPosition}</code>.
   * 
   * @return the reference point
   */
  public int getRefPointPosition() {
    return refPointPosition;
  } /*getRefPointPosition*/


  /**
   * Sets the extension <code>{@link #extension}</code>.
   * <p>
   * A PropertyChangeEvent is fired.
   * 
   * @param newValue
   *             new extension
   */
  public void setExtension(Dimension newValue) {

    // Values are copied into the existing extension, which is never null, so a null argument
    // throws. Passing getExtent() itself fires nothing.
    if (newValue != extension) {

      /* Old value to be saved */
      Dimension oldValue = new Dimension(extension);

      /* Set new extension */
      extension.width = newValue.width;
      extension.height = newValue.height;

      /* Fire PropertyChange event. */
      changeSupport.firePropertyChange("extension", oldValue, newValue);
    } /*if*/

  } /*setExtension*/


  /**
   * Sets the extension <code>{@link #extension}</code>.
   * 
   * @param newValue
   *             new extent
   */
  public void setExtent(Dimension newValue) {
    // Extension and extent are one property; both setters end here.
    setExtension(newValue);
  } /*setExtent*/


  /**
   * Returns the extension <code>{@link #extension}</code>.
   * 
   * @return the extension of this element
   */
  public Dimension getExtension() {
    // This delegates to getExtent, so an override of getExtent affects both getters.
    return getExtent();
  } /*getExtension*/


  /**
   * Returns the extension <code>{@link #extension}</code>.
   * 
   * @return the extension of this element
   */
  public Dimension getExtent() {
    // This returns the live object. Changing it bypasses the property change event.
    return extension;
  } /*getExtent*/


  /**
   * Sets the background color <code>{@link #backgroundStyle}</code>.<br>
   * The method generates a PropertyChangeEvent.
   * 
   * @param newValue
   *             new value of <code>backgroundStyle</code>
   */
  public void setBackgroundStyle(java.awt.Color newValue) {

    // Reference comparison; a separate but equal Color is stored, and PropertyChangeSupport
    // suppresses the event.
    if (newValue != backgroundStyle) {

      /* Old value to be saved */
      java.awt.Color oldValue = backgroundStyle;

      /* Set new color */
      backgroundStyle = newValue;

      // Fire PropertyChange event
      changeSupport.firePropertyChange("backgroundStyle", oldValue, newValue);
    } /*if*/

  } /*setBackgroundStyle*/


  /**
   * Returns the background color <code>{@link #backgroundStyle}</code>.
   * 
   * @return the background color of this element
   */
  public java.awt.Color getBackgroundStyle() {
    return backgroundStyle;
  } /*getBackgroundStyle*/


  /**
   * Sets the borderline color <code>{@link #borderStyle}</code>.
   * <p>
   * The method generates a PropertyChangeEvent.
   * 
   * @param newValue
   *             new value of <code>{@link #borderStyle}</code>
   */
  public void setBorderStyle(java.awt.Color newValue) {

    // The event is named borderType, not borderStyle. Listeners that filter by name must use
    // borderType.
    if (newValue != borderStyle) {

      /* Save old value ...  */
      java.awt.Color oldValue = borderStyle;

      /* ... and set new one */
      borderStyle = newValue;

      /* Fire PropertyChange event */
      changeSupport.firePropertyChange("borderType", oldValue, newValue);
    } /*if*/

  } /*setBorderStyle*/


  /**
   * Returns the borderline color <code>{@link #borderStyle}</code>.
   * 
   * @return the border color of this element
   */
  public java.awt.Color getBorderStyle() {
    return borderStyle;
  } /*getBorderStyle*/


  /**
   * changeSupport is transient and would be null after deserialization. A fresh one is created,
   * and listeners registered before serialization are not restored.
   */
  private void readObject(ObjectInputStream stmIn) throws IOException, ClassNotFoundException {
    stmIn.defaultReadObject();
    // PropertyChange support
    changeSupport = new PropertyChangeSupport(this);
  } /*readObject*/

  /**
   * Sets the horizontal image tiling mode.
   * @param newValue
   *             new value für horizontalPictureFillMode.
   */
  public void setHorizontalPictureFillMode(int newValue) {
    // The fill mode setters do no change check and fire no property change event.
    horizontalPictureFillMode = newValue;
  }

  /**
   * Gets the horizontal image tiling mode.
   * @return the active image tiling mode.
   */
  public int getHorizontalPictureFillMode() {
    return horizontalPictureFillMode;
  }

  /**
   * Sets the vertical image tiling mode.
   * @param newValue
   *             new value für verticalPictureFillMode.
   */
  public void setVerticalPictureFillMode(int newValue) {
    verticalPictureFillMode = newValue;
  }

  /**
   * Returns the vertical image tiling mode.
   * @return the active vertical image tiling mode.
   */
  public int getVerticalPictureFillMode() {
    return verticalPictureFillMode;
  }

  /**
   * Resolves the horizontal fill mode in case of the
   * default value <code>{@link #AUTO}</code>:<br>
   * If the width is positive, <code>{@link #TILE}</code> is used,
   * otherwise <code>{@link #STRETCH}</code>.
   * @see #resolveVerticalFillMode
   * 
   * @return the resolved horizontal fill mode
   */
  protected int resolveHorizontalFillMode() {
    int mode = getHorizontalPictureFillMode();
    if (mode == AUTO) {
      // AUTO tiles only with a positive width and calendarFlag 0; otherwise it stretches. Explicit
      // modes pass through unchanged.
      if ((getExtent().width > 0) && (NeTimeBasedComponent.calendarFlag == 0)) {
        mode = TILE;
      } else {
        mode = STRETCH;
      } /*else*/
    } /*if*/
    return mode;
  } /*resolveHorizontalFillMode*/

  /**
   * Resolves the vertical fill mode in case of the
   * default value <code>{@link #AUTO}</code>:<br>
   * If the height is positive, <code>{@link #TILE}</code> is used,
   * otherwise <code>{@link #STRETCH}</code>.
   * @see #resolveHorizontalFillMode
   * 
   * @return the resolved vertical fill mode
   */
  protected int resolveVerticalFillMode() {
    int mode = getVerticalPictureFillMode();
    if (mode == AUTO) {
      // Same rule as horizontally, based on the height.
      if ((getExtent().height > 0) && (NeTimeBasedComponent.calendarFlag == 0)) {
        mode = TILE;
      } else {
        mode = STRETCH;
      } /*else*/
    } /*if*/
    return mode;
  } /*resolveVerticalFillMode*/
  // </editor-fold>


  /**
   * The bean properties that have a getter and a setter and a type that the XML persistence
   * writes: ints, longs, doubles, booleans, strings, colors, fonts and persistable objects.
   */
  public NePProperties getProperties() {
    NePProperties properties = new NePProperties(this, "");
    properties.addBeanProperties(Object.class, true);
    return properties;
  }

  public Element toDOMElement(String name, Document doc) {
    return getProperties().toDOMElement(name, doc);
  }

  /**
   * Sets the properties of this instance from the element and returns this instance.
   */
  public NeIPersistence fromDOMElement(Node node) {
    getProperties().fromDOMElement(node);
    return this;
  }
} /* class NeSymbolBase */
