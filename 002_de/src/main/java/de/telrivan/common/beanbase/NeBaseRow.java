package de.telrivan.common.beanbase;

/**
 * Abstract base class for all rows in a canvas.
 */
public abstract class NeBaseRow {
  /**
   * Minimal height of the row in pixels.
   */
  private int minimalHeight = 0;
  
  /**
   * Height of the margin space between the highest/lowest symbol and the surrounding box.
   * The margin is used at the top and at the bottom. 
   */
  private int margin = 0;
  
  /**
   * Stores the current height above zero. 
   */
  private int innerHeightAboveZero = 0;
  
  /**
   * Stores the current height below zero.
   */
  private int innerHeightBelowZero = 0;

  /**
   * Stores the current height of the row:
   * max(minimalHeight, innerHeight + 2 * margin).
   */
  private int curHeight; 

  /**
   * Initialize the base row with basic values (constructor).
   */
  public NeBaseRow() {
    // The defaults are a minimal height of 300 and no margin.
    this(300, 0); 
  }

  public NeBaseRow(final int minimalHeight,final int margin) {
    this.minimalHeight = minimalHeight;
    this.margin = margin;
    // The cached height is valid right after construction. Every setter below must call
    // updateHeight to keep it in step.
    updateHeight();
  }

  /**
   * Update the cached row-height according to the margins and inner height of the row.
   * Either the constraints of the minimum height or those of the needed inner height have to be fulfilled.
   */
  protected void updateHeight () {
    // Example: minimal 300, inner 120, margin 10 gives 300; an inner height of 400 gives 420.
    curHeight = Math.max(minimalHeight, getInnerHeight() + 2*getMargin());
  }
  
  /**
   * Sets the minimal height of the row.
   * 
   * @param aMinimalHeight new value for the row's minimal height.
   */
  public void setMinimalHeight(int aMinimalHeight) {
    minimalHeight = aMinimalHeight;
    updateHeight();
  }
  
  /**
   * Get the minimal height of the row.
   * 
   * @return minimal height of the row.
   */
  public int getMinimalHeight() {
    return minimalHeight;
  }

  /**
   * Set the height of the margin top and bottom of the currently determined inner height.
   * 
   * @param aMargin
   */
  public void setMargin(int aMargin) {
    margin = aMargin;
    updateHeight();
  }
  
  /**
   * @return the margin (top and bottom)
   */
  public int getMargin() {
    return margin;
  }

  /**
   * Get the current height of the base row
   *   = max(minimalHeight, margin+innerHeight+margin);
   * 
   * @return current height of the row
   */
  public int getCurHeight() {
    return curHeight;
  }
  
  /** 
   * Calculate the current height above "0".
   * @return size of the current height above the 0-point.
   */
  public int getCurHeightAboveZero() {
    if (minimalHeight>getInnerHeight()) {
      // When the minimal height dominates, the spare space is split evenly above and below, but
      // each side gets at least the margin. Example: minimal 300, inner 60 above and 40 below,
      // margin 10 gives dv 100 and 160 above.
      int dv = Math.max((minimalHeight-getInnerHeight()) / 2, getMargin());
      return innerHeightAboveZero+dv;
    }
    return innerHeightAboveZero+getMargin();
  }
  
  /** 
   * Calculate the current height below "0".
   * @return size of the current height below the 0-point.
   */
  public int getCurHeightBelowZero() {
    // Derived from curHeight, so above plus below always equals the current height. In the example
    // above this gives 140 below.
    return getCurHeight() - getCurHeightAboveZero();
  }
  
  /**
   * @return the current height of the inner height (without margins)
   */
  public int getInnerHeight() {
    return innerHeightAboveZero+innerHeightBelowZero;
  }

  /**
   * @return the height above zero
   */
  public int getInnerHeightAboveZero() {
    return innerHeightAboveZero;
  }

  /**
   * @return the height below zero
   */
  public int getInnerHeightBelowZero() {
    return innerHeightBelowZero;
  }

  /**
   * Split the given inner height into the heights above and below 0.
   * @param aNewHeight The new height (the height above zero = aNewHeight/2; below zero = the rest)
   */
  public void setInnerHeight(int aNewHeight) {
    // An odd height puts the extra unit below zero: 7 gives 3 above and 4 below.
    setInnerHeightAboveZero(aNewHeight/2);
    setInnerHeightBelowZero(aNewHeight - innerHeightAboveZero); // to have the half when odd numbers are used. 
  }

  public void setInnerHeight(int aHeightAboveZero, int aHeightBelowZero) {
    // Each setter recomputes the cached height, so it is updated twice here.
    setInnerHeightAboveZero(aHeightAboveZero);
    setInnerHeightBelowZero(aHeightBelowZero);
  }

  /**
   * Sets the inner Height above zero without changing the inner height below zero.
   * 
   * @param aHeightAboveZero New height above 0 for the row
   */
  public void setInnerHeightAboveZero(int aHeightAboveZero) {
    innerHeightAboveZero = aHeightAboveZero;
    updateHeight();
  }

  /**
   * Sets the inner Height below zero without changing the inner height above zero.
   * 
   * @param aNewInnerHeightBelowZero New height below 0 for the row
   */
  public void setInnerHeightBelowZero(int aNewInnerHeightBelowZero) {
    innerHeightBelowZero = aNewInnerHeightBelowZero;
    updateHeight();
  }
  
}
