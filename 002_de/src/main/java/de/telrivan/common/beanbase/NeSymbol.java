package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.drawingelement.NeDESymbol;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeIPicture;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 *  A renderable symbol taken from a symbol table.<br>
 *  The symbol is identified by its table and its number within that table.
 *  When placed into a target rectangle, it may be tiled or stretched.
 * <p>
 *  The symbol may have a background color and a border color.
 */
public class NeSymbol extends NeSymbolWithLines implements NeILabel, NeIPicture {

  /**
   * Mark generation
   */
  static final long serialVersionUID = -4237898864120030731L;


  // <editor-fold defaultstate="" desc="Constants">

  public static final int SYMBOL_TABLE_VC_WITH_OFFSET = 0;
  /**
   * Default table of a new symbol. The table number is multiplied by 1000 to form the drawing
   * element type, e.g. table 102 with symbol 7 gives type 102007.
   */
  public static final int SYMBOL_TABLE_VC_WITHOUT_OFFSET = 101;
  public static final int SYMBOL_TABLE_GR_BAR = 102;
  public static final int SYMBOL_TABLE_GR_MMG = 103;
  // </editor-fold>


  // <editor-fold defaultstate="" desc="Datenelemente">

  /**
   * Number of the source table of the symbol.
   */
  private int symbolTable = SYMBOL_TABLE_VC_WITHOUT_OFFSET;

  /**
   * Number of the symbol in its source table.
   */
  private int symbolNumber = 0;

  /**
   * Line width of the symbol elements.
   */
  private int lineWidth = 1;

  /**
   * Fill color of the symbol.
   */
  private Color areaStyle = null;
  // </editor-fold>


  // <editor-fold defaultstate="" desc="Konstruktoren">

  /**
   * Creates <code>NeSymbol</code> elements.
   * <p>
   * The <code>symbolNumber</code> is initialized with 0.
   */
  public NeSymbol() {
    // Nothing yet.
  } /*konstruktor*/


  /**
   * Creates <code>NeSymbol</code> elements.
   * 
   * @param nr 
   *          sets the <code>{@link #symbolNumber}</code>
   */
  public NeSymbol(int nr) {
    // The table keeps its default, SYMBOL_TABLE_VC_WITHOUT_OFFSET.
    symbolNumber = nr;
  } /*konstruktor*/


  /**
   * Creates <code>NeSymbol</code> elements.
   * 
   * @param symbolNumber
   *          sets the <code>{@link #symbolNumber}</code>
   * @param symbolTable
   *          sets the <code>{@link #symbolTable}</code>
   */
  public NeSymbol(int symbolNumber, int symbolTable) {
    this.symbolTable = symbolTable;
    this.symbolNumber = symbolNumber;
  } /*konstruktor*/
  // </editor-fold>


  // <editor-fold defaultstate="" desc="Methoden">

  /**
   * Determines the border of the symbol.
   * 
   */
  @Override
  public Rectangle calculateBoundingBox(Point defaultPosition, NeIEntity entityContext,
  Rectangle boundingBox) {
    // Reused
    if ((boundingBox != null) && (NeTimeBasedComponent.calendarFlag == 0)) {
      // The passed rectangle is reused only while calendarFlag is 0. Otherwise a new Rectangle is
      // returned and the passed one is left untouched.
      boundingBox.x = resolveLeft(defaultPosition);
      boundingBox.y = resolveTop(defaultPosition);

    }
    // New
    else {
      boundingBox = new Rectangle(resolveLeft(defaultPosition), resolveTop(defaultPosition),
        getExtension().width, getExtension().height);
    } /*else*/

    // Center the image
    boundingBox.x -= getExtension().width / 2;
    // resolveLeft and resolveTop give the center, and subtracting half the extension gives the
    // corner. Example: x 100, TOP_LEFT and width 20 give center 110, so the box starts at 100.
    boundingBox.y -= getExtension().height / 2;
    // Width and height are written again because a reused rectangle may carry a different size.
    boundingBox.width = getExtension().width;
    boundingBox.height = getExtension().height;

    return boundingBox;
  } /*calculateBoundingBox*/


  /**
   * Applies line and fill color to a drawing symbol.
   * 
   */
  private void applyColors(NeDESymbol de, NeIEntity entity) {
    // The line color is always applied. The fill is skipped only when lineStyle and areaStyle are
    // the same object, because this is a reference comparison, so an equal but separate Color
    // still sets the fill.
    de.setColor(NeGraphicalComponent.getActualColor(getLineStyle(), entity));

    // The fill color is only set if it differs from the line color
    if (getLineStyle() != getAreaStyle()) {
      de.setFillColor(NeGraphicalComponent.getActualColor(getAreaStyle(), entity));
    } /*if*/

  } /*applyColors*/


  /**
   * Creates a drawing symbol for the symbol.
   * 
   */
  @Override
  public NeIDrawingElement createDrawingElement(Point defaultPosition, NeIEntity entityContext) {
    NeDESymbol symbolElement = new NeDESymbol();
    int left, top;
    int symbolTableAndNumber;

    /* Encodes table and symbol number as the type of the NeDESymbol */
    symbolTableAndNumber = getSymbolTable() * 1000 + getSymbolNumber();

    /* Calculation of the upper left corner */
    left = calculateLeft(defaultPosition, entityContext);
    top = calculateTop(defaultPosition, entityContext);

    /* Set the symbol data */
    symbolElement.setType(symbolTableAndNumber);
    // The type packs table * 1000 + number. Table and number stay separable only for numbers 0 to
    // 999.
    symbolElement.setPosition(left, top);
    // This uses the base size, not a destination. The position comes from calculateLeft and
    // calculateTop, including the reference point and offset.
    symbolElement.setExtension(getBaseWidth(entityContext), getBaseHeight(entityContext));
    applyColors(symbolElement, entityContext);
    symbolElement.setLineWidth(getLineWidth());

    // The background covers exactly the base size here, while the destination variant adds 1 to
    // each dimension.
    return wrapWithBackground(symbolElement, left, top, getBaseWidth(entityContext),
      getBaseHeight(entityContext), entityContext);

  } /*createDrawingElement*/


  /**
   * Creates a drawing symbol for the symbol.
   * 
   */
  @Override
  public NeIDrawingElement createDrawingElement(Rectangle destination, NeIEntity entityContext) {
    NeDESymbol symbolElement = null;
    NeIDrawingElement entireResult = null;
    int left, top;
    int width, height;
    int symbolTableAndNumber;

    // All four values start as the whole destination; the alignment steps below narrow them.
    left = destination.x;
    top = destination.y;
    width = destination.width;
    height = destination.height;

    // Fill by tiling?
    if ((resolveHorizontalFillMode() == TILE) || (resolveVerticalFillMode() == TILE)) {
      // The tiled list positions its own tiles. The left, top, width and height computed below
      // only size the background passed to wrapWithBackground.
      entireResult = createTiledObject(destination, entityContext);

      // Alignment horizontally?
      if ((resolveHorizontalFillMode() != STRETCH) && (resolveHorizontalFillMode() != TILE)) {
        // Only an alignment value (-100 to 100) gets here, since STRETCH and TILE are excluded.
        // The base width is capped at the destination width.
        width = getBaseWidth(entityContext);
        if (width > destination.width) {
          width = destination.width;
        } /*if*/
        // Alignment -100, 0 and 100 map to none, half or all of the free space. Example:
        // destination 100, width 40, CENTER gives left += 60 * 100 / 200 = 30.
        left += ((destination.width - width) * (resolveHorizontalFillMode() + 100)) / 200;
      } /*if*/

      // Alignment vertically?
      if ((resolveVerticalFillMode() != STRETCH) && (resolveVerticalFillMode() != TILE)) {
        height = getBaseHeight(entityContext);
        if (height > destination.height) {
          height = destination.height;
        } /*if*/
        // Same mapping as horizontally; e.g. BOTTOM with 50 free pixels moves top down by 50.
        top += ((destination.height - height) * (resolveVerticalFillMode() + 100)) / 200;
      } /*if*/

    } /*if*/

    // "unmodified" or "stretch"
    else {
      // Reached only when neither direction tiles, so exactly one drawing symbol is produced.
      symbolElement = new NeDESymbol();

      /* Encodes table and symbol number as the type of the NeDESymbol */
      symbolTableAndNumber = getSymbolTable() * 1000 + getSymbolNumber();

      /* Set the symbol data */
      symbolElement.setType(symbolTableAndNumber);

      // Alignment horizontally?
      if (resolveHorizontalFillMode() != STRETCH) {
        // Anything other than STRETCH is an alignment value here. The base width is capped so the
        // symbol never exceeds the destination.
        width = getBaseWidth(entityContext);
        if (width > destination.width) {
          width = destination.width;
        } /*if*/
        left += ((destination.width - width) * (resolveHorizontalFillMode() + 100)) / 200;
      } /*if*/

      // Alignment vertically?
      if (resolveVerticalFillMode() != STRETCH) {
        height = getBaseHeight(entityContext);
        if (height > destination.height) {
          height = destination.height;
        } /*if*/
        top += ((destination.height - height) * (resolveVerticalFillMode() + 100)) / 200;
      } /*if*/

      symbolElement.setPosition(left, top);
      symbolElement.setExtension(width, height);
      symbolElement.setReferencePoint(5050);
      applyColors(symbolElement, entityContext);
      symbolElement.setLineWidth(getLineWidth());

      entireResult = symbolElement;
    } /*else*/

    // The background is one unit wider and taller than the computed box.
    return wrapWithBackground(entireResult, left, top, width + 1, height + 1, entityContext);

  } /*createDrawingElement*/


  /**
   * Creates a tiled drawing symbol for the symbol.
   * @see #createDrawingElement(Rectangle, de.telrivan.common.intface.NeIEntity)
   * 
   */
  private NeDEObj createTiledObject(Rectangle destination, NeIEntity entityContext) {
    // Each direction that is not tiled contributes exactly one row or column.
    NeDEList tiledSymbol = new NeDEList();
    int numberVertically = 1, numberHorizontally = 1;
    int i, k;
    int left = 0, top = 0;
    int width, height;
    int symbolTableAndNumber;
    int offsetVertical = 0, offsetHorizontal = 0;
    NeDESymbol symbolElement;

    // Tiling vertically
    if ((resolveVerticalFillMode() == TILE) && (getBaseHeight(entityContext) > 0)) {
      // The base height > 0 test above prevents a division by zero. Example: destination 100 and
      // base 30 give 3 rows of 100 / 3 = 33, leaving 1 pixel unused.
      numberVertically = destination.height / getBaseHeight(entityContext);
      if (numberVertically < 1) {
        // A destination smaller than one tile still gets one row, shrunk to the destination
        // height.
        numberVertically = 1;
      } /*if*/
      height = destination.height / numberVertically;

      if (NeTimeBasedComponent.calendarFlag != 0) {
        numberVertically = 1;
        if (height > destination.height) {
          height = destination.height;
        } /*if*/
        offsetVertical = ((destination.height - height) * (resolveVerticalFillMode() + 100)) / 200;
      } /*if*/
    } /*if*/

    // Exactly one time
    else {
      numberVertically = 1;
      if (resolveVerticalFillMode() == STRETCH) {
        // numberVertically is 1 here, so this is the full destination height.
        height = destination.height / numberVertically;
      } /*if*/

      // Aligned
      else if (resolveVerticalFillMode() != TOP) {
        // Aligned: the base height is capped to the destination and offset with the same
        // percentage mapping as in createDrawingElement.
        height = getBaseHeight(entityContext);
        if (height > destination.height) {
          height = destination.height;
        } /*if*/
        offsetVertical = ((destination.height - height) * (resolveVerticalFillMode() + 100)) / 200;
      } /*else if*/

      // Unmodified
      else {
        // TOP (-100) would give offset 0 anyway. This branch also skips the cap, so the tile may
        // be taller than the destination.
        height = getBaseHeight(entityContext);
      } /*else*/

    } /*else*/

    // Tiling horizontally
    if ((resolveHorizontalFillMode() == TILE) && (getBaseWidth(entityContext) > 0)) {
      // Example: destination 250 and base 60 give 4 columns of 250 / 4 = 62 each.
      numberHorizontally = destination.width / getBaseWidth(entityContext);
      if (numberHorizontally < 1) {
        numberHorizontally = 1;
      } /*if*/
      width = destination.width / numberHorizontally;

      if (NeTimeBasedComponent.calendarFlag != 0) {
        numberHorizontally = 1;
        if (width > destination.width) {
          width = destination.width;
        } /*if*/
        offsetHorizontal = ((destination.width - width) * (resolveHorizontalFillMode() + 100)) / 200;
      } /*if*/
    } /*if*/

    // Exactly one time
    else {
      numberHorizontally = 1;
      if (resolveHorizontalFillMode() == STRETCH) {
        width = destination.width / numberHorizontally;
      } /*if*/

      // Aligned
      else if (resolveHorizontalFillMode() != LEFT) {
        width = getBaseWidth(entityContext);
        if (width > destination.width) {
          width = destination.width;
        } /*if*/
        offsetHorizontal = ((destination.width - width) * (resolveHorizontalFillMode() + 100)) / 200;
      } /*else if*/

      // Unmodified
      else {
        // LEFT: the base width is used uncapped and with no offset, like TOP above.
        width = getBaseWidth(entityContext);
      } /*else*/

    } /*else*/

    // Iterating over all rows
    for (i = 1; i <= numberVertically; i++) {

      // Iterating over all columns
      for (k = 1; k <= numberHorizontally; k++) {

        // i and k count from 1, so the first tile sits at the destination origin plus the
        // alignment offset.
        left = destination.x + ((k - 1) * width) + offsetHorizontal;
        top = destination.y + ((i - 1) * height) + offsetVertical;

        symbolElement = new NeDESymbol();

        /* Encodes table and symbol number as the type of the NeDESymbol */
        symbolTableAndNumber = getSymbolTable() * 1000 + getSymbolNumber();

        /* Set the symbol data */
        symbolElement.setType(symbolTableAndNumber);
        symbolElement.setPosition(left, top);
        symbolElement.setExtension(width, height);
        symbolElement.setReferencePoint(5050);
        applyColors(symbolElement, entityContext);
        symbolElement.setLineWidth(getLineWidth());

        tiledSymbol.addObject(symbolElement);

      // While calendarFlag is set, only the first tile is added.
      if (NeTimeBasedComponent.calendarFlag != 0) break;
      } /*for*/

      if (NeTimeBasedComponent.calendarFlag != 0) break;
    } /*for*/

    // The list's bounding box is computed once, after all tiles are added.
    tiledSymbol.updateBoundingBox();

    return tiledSymbol;
  } /*createTiledObject*/


  /**
   * Determines the size of the symbol for automatic size detection.
   * 
   */
  @Override
  public Dimension getPreferredSize(NeIEntity entityContext) {
    // The preferred size is the base extension, independent of any destination.
    return new Dimension(getBaseWidth(entityContext), getBaseHeight(entityContext));
  } /*getPreferredSize*/


  /**
   * Determines the vertical extension of the symbol for automatic size detection.
   * 
   */
  @Override
  public int getPreferredHeight(NeIEntity entityContext) {
    return getBaseHeight(entityContext);
  } /*getPreferredHeight*/


  /**
   * Determines the horizontal extension of the symbol for automatic size detection.
   * 
   */
  @Override
  public int getPreferredWidth(NeIEntity entityContext) {
    return getBaseWidth(entityContext);
  } /*getPreferredWidth*/


  /**
   * Determines the X coordinate of the symbol's center.
   * 
   */
  private int resolveLeft(Point defaultPosition) {
    // This returns the center x, unlike calculateLeft, which returns the left edge. LEFT reference
    // points move right by half the width; RIGHT ones move left by half.
    int left = defaultPosition.x;

    switch (getRefPointPosition()) {

      case POSITION_TOP_LEFT:
      case POSITION_CENTER_LEFT:
      case POSITION_BOTTOM_LEFT:
        left += getExtension().width / 2;
        if (NeTimeBasedComponent.calendarFlag != 0) {
          left -= getExtension().width / 2;
        } /*if*/
        break;

      case POSITION_TOP_RIGHT:
      case POSITION_CENTER_RIGHT:
      case POSITION_BOTTOM_RIGHT:
        left -= getExtension().width / 2;
        break;

      default:
        // Intentional: nothing to do
        break;
    } /*switch*/

    // The offset is added after the reference point shift; a null offset adds nothing.
    if (getOffset() != null) {
      left += getOffset().width;
    } /*if*/

    return left;
  } /*resolveLeft*/


  /**
   * Determines the Y coordinate of the symbol's center.
   * 
   */
  private int resolveTop(Point defaultPosition) {
    // This returns the center y. TOP reference points move down by half the height; BOTTOM ones
    // move up by half.
    int top = defaultPosition.y;

    switch (getRefPointPosition()) {

      case POSITION_TOP_LEFT:
      case POSITION_TOP_CENTER:
      case POSITION_TOP_RIGHT:
        top += getExtension().height / 2;
        if (NeTimeBasedComponent.calendarFlag != 0) {
          top -= getExtension().height / 2;
        } /*if*/
        break;

      case POSITION_BOTTOM_LEFT:
      case POSITION_BOTTOM_CENTER:
      case POSITION_BOTTOM_RIGHT:
        top -= getExtension().height / 2;
        break;

      default:
        // Intentional: nothing to do
        break;
    } /*switch*/

    if (getOffset() != null) {
      top += getOffset().height;
    } /*if*/

    return top;
  } /*resolveTop*/


  /**
   * Number for the symbol from the source table.
   * 
   * @return
   *          the value of <code>{@link #symbolNumber}</code>
   */
  public int getSymbolNumber() {
    return symbolNumber;
  } /*getSymbolNumber*/


  /**
   * Sets the number for the symbol from its source table.
   * 
   * @param newValue 
   *          new value of <code>{@link #symbolNumber}</code>
   */
  public void setSymbolNumber(int newValue) {

    /* Value changed? */
    if (newValue != symbolNumber) {

      /* Save old value */
      int oldValue = symbolNumber;

      /* Set new value */
      symbolNumber = newValue;

      /* Fire property change event */
      changeSupport.firePropertyChange("symbolNumber", new Integer(oldValue), new Integer(newValue));

    } /*if*/

  } /*setSymbolNumber*/


  /**
   * Defines the number of the source table.
   * 
   * @param newValue 
   *          new value of <code>{@link #symbolTable}</code>
   */
  public void setSymbolTable(int newValue) {

    /* Value changed? */
    if (newValue != symbolTable) {

      /* Save old value */
      int oldValue = symbolTable;

      /* Set new value */
      symbolTable = newValue;

      /* Fire property change event */
      changeSupport.firePropertyChange("symbolTable", new Integer(oldValue), new Integer(newValue));

    } /*if*/

  } /*setSymbolTable*/


  /**
   * Number of the source table.
   * 
   * @return
   *          the value of <code>{@link #symbolTable}</code>
   */
  public int getSymbolTable() {
    return symbolTable;
  } /*getSymbolTable*/


  /**
   * Sets the line width.
   * 
   * @param newValue 
   *          new value of <code>{@link #lineWidth}</code>
   */
  public void setLineWidth(int newValue) {
    // There is no own change check. PropertyChangeSupport drops the event when the old and new
    // Integer are equal.
    int oldValue = lineWidth;

    lineWidth = newValue;

    // Fire Änderungsereignis
    changeSupport.firePropertyChange("lineWidth", new Integer(oldValue), new Integer(newValue));
  } /*setLineWidth*/


  /**
   * Line width.
   * 
   * @return
   *          the value of <code>{@link #lineWidth}</code>
   */
  public int getLineWidth() {
    return lineWidth;
  } /*getLineWidth*/


  /**
   * Sets the fill color.
   * 
   * @param newValue 
   *          new value of <code>{@link #areaStyle}</code>
   */
  public void setAreaStyle(Color newValue) {

    // This is a reference comparison, so a distinct but equal Color is stored.
    // PropertyChangeSupport then drops the event as unchanged.
    if (newValue != areaStyle) {

      /* Save old value ... */
      Color oldValue = areaStyle;

      /* ... and set new one */
      areaStyle = newValue;

      // PropertyChange ereignis versenden
      changeSupport.firePropertyChange("areaStyle", oldValue, newValue);
    } /*if*/

  } /*setAreaStyle*/


  /**
   * Fill color.
   * 
   * @return
   *          the value of <code>{@link #areaStyle}</code>
   */
  public Color getAreaStyle() {
    return areaStyle;
  } /*getAreaStyle*/


  /**
   * Unlike the base class, a non-positive width always results in STRETCH.
   */
  @Override
  protected int resolveHorizontalFillMode() {
    // A non-positive width forces STRETCH even over an explicit TILE. Unlike the base class, AUTO
    // becomes TILE regardless of calendarFlag.
    int mode = getHorizontalPictureFillMode();
    if (getExtent().width <= 0) {
      mode = STRETCH;
    } else if (mode == AUTO) {
      mode = TILE;
    } /*else if*/
    return mode;
  } /*resolveHorizontalFillMode*/


  /**
   * Unlike the base class, a non-positive height always results in STRETCH.
   */
  @Override
  protected int resolveVerticalFillMode() {
    // Same rule as horizontally: a non-positive height forces STRETCH, and AUTO becomes TILE.
    int mode = getVerticalPictureFillMode();
    if (getExtent().height <= 0) {
      mode = STRETCH;
    } else if (mode == AUTO) {
      mode = TILE;
    } /*else if*/
    return mode;
  } /*resolveVerticalFillMode*/
  // </editor-fold>

} /* class NeSymbol */
