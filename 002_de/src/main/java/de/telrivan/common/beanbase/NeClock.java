package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDEClock;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeIPicture;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;

/**
 * Symbol that draws a clock.
 *
 */
public class NeClock extends NeSymbolWithLines implements NeIPicture,NeILabel{

  /**
   * Don't change it, otherwise all serialized files will be no longer compatible.
   */
  static final long serialVersionUID = -4237898864120020625L;

  /**
   * The point in time to draw
   */
  Date date = null;

  /**
   * The color of the hands of the clock symbol
   */
  Color handColor = null;

  /**
   * The color of the second hand of the clock symbol
   */
  Color secondHandColor = null;

  /**
   * Create the drawing element(s) representing this NeClock.
   *
   * @param boundingBox The bounding box of this symbol
   * @param entity The currently assigned entity.
   *
   * @return a NeDEClock representing this symbol.
   */
  public NeIDrawingElement createDrawingElement(Rectangle boundingBox,NeIEntity entity) {
    NeDEClock clock = new NeDEClock();
    clock.setPosition(boundingBox.x,boundingBox.y);
    clock.setExtension(boundingBox.width,boundingBox.height);
    clock.setColor(getLineStyle());
    // This is a reference comparison. The background is set only when it is a different object
    // from the line style.
    if(getLineStyle()!=getBackgroundStyle()){
      clock.setBackgroundColor(getBackgroundStyle());
    }
    clock.setHandColor(handColor);
    clock.setSecondHandColor(secondHandColor);

    return clock;
  }

  /**
   * Create the drawing element(s) representing this NeClock.
   *
   * @param destination the new position of the clock
   * @param entity The currently assigned entity.
   *
   * @return a NeDEClock representing this symbol.
   */
  public NeIDrawingElement createDrawingElement(Point destination,NeIEntity entity) {
    NeDEClock clock = new NeDEClock();
    // Position and size come from the calculate methods, not from the bounding box of the other
    // variant.
    clock.setPosition(calculateLeft(destination,entity),calculateTop(destination,entity));
    clock.setExtension(getBaseWidth(entity),getBaseHeight(entity));
    clock.setColor(getLineStyle());
    if(getLineStyle()!=getBackgroundStyle()){
      clock.setBackgroundColor(getBackgroundStyle());
    }
    clock.setHandColor(handColor);
    clock.setSecondHandColor(secondHandColor);

    return clock;
  }

  /**
   * Get the preffered size of the NeClock.
   *
   * @param entity The currently assigned entity.
   */
  public Dimension getPreferredSize(NeIEntity entity) {
    return new Dimension(getBaseWidth(entity),getBaseHeight(entity));
  }

  /**
   * NeClock always uses preferred size.
   *
   * @param entity The currently assigned entity.
   *
   * @return The height for this symbol.
   */
  public int getPreferredHeight(NeIEntity entity) {
    return getBaseHeight(entity);
  }

  /**
   * NeClock always uses preferred size.
   *
   * @param entity The currently assigned entity.
   *
   * @return The width for this symbol.
   */
  public int getPreferredWidth(NeIEntity entity) {
    return getBaseWidth(entity);
  }

  /**
   * Sets the date property
   *
   * @param aDate The date to set.
   */
  public void setDate(Date aDate){
    Date oldDate = date;
    date = aDate;
    // This fires on every call, even when the date is unchanged.
    changeSupport.firePropertyChange("Date", oldDate, aDate);
  }

  /**
   * Gets the date property
   * @return the date
   */
  public Date getDate() {
    return date;
  }

  /**
   * Sets the handColor property
   *
   * @param aHandColor the color of the hands
   */
  public void setHandColor(Color aHandColor){
    if(handColor!=aHandColor){
      Color oldHandColor = handColor;
      handColor = aHandColor;
      changeSupport.firePropertyChange("handColor", oldHandColor, aHandColor);
    }
  }

  /**
   * Gets the handColor property
   *
   * @return the color of the hands
   */
  public Color getHandColor() {
    return handColor;
  }

  /**
   * Gets the secondHandColor property
   *
   * @return the color of the second hand
   */
  public Color getSecondHandColor() {
    return secondHandColor;
  }

  /**
   * Sets the secondHandColor property
   *
   * @param aSecondHandColor the color of the second hand
   */
  public void setSecondHandColor(Color aSecondHandColor){
    if(secondHandColor!=aSecondHandColor){
      Color oldSecondHandColor = secondHandColor;
      secondHandColor = aSecondHandColor;
      changeSupport.firePropertyChange("secondHandColor", oldSecondHandColor, aSecondHandColor);
    }
  }

  /**
   * Calculate the size and position of this symbol in world space and put the result into the given rectangle.
   *
   * @param topLeft The top left corner of this symbol.
   * @param entity The currently assigned entity.
   * @param reuseBounds An existing rectangle to put the bounding box into or null.
   *
   * @return The given rectangle if reuseBounds != null, a new one otherwise.
   */
  public Rectangle calculateBoundingBox(Point topLeft,NeIEntity entity,Rectangle reuseBounds) {
    // A given rectangle is filled and returned; null allocates a new one.
    Rectangle result = reuseBounds != null ? reuseBounds : new Rectangle();

    result.x = calculateLeft(topLeft,entity);
    result.y = calculateTop(topLeft,entity);
    // The size here comes from getExtension, not from getBaseWidth and getBaseHeight used by
    // the other methods.
    result.width = getExtension().width;
    result.height = getExtension().height;

    return result;
  }

}
