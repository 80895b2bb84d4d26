package de.telrivan.bean.table.model;

import java.awt.Color;
import java.awt.Font;

/**
 * Holds the format attributes of one table row.
 */

public class NeCellAttributeBundle {

  /**
   * Defaults for a fresh row: alignment 6, white background, black text, plain Arial font and a
   * span of one by one.
   */
  private int alignment = 6;
  private Color background = Color.white;
  private Color foreground = Color.black;
  private Font font = new Font("Arial",Font.PLAIN,500);
  private int[] span = {1, 1};

  public NeCellAttributeBundle(){
  }

  /**
   * All arguments are stored by reference. Later changes to the passed span array therefore show
   * through this bundle.
   */
  public NeCellAttributeBundle(Color foreground, Color background, Font font, int alignment, int[] span){
    this.alignment = alignment;
    this.background = background;
    this.foreground = foreground;
    this.font = font;
    this.span = span;
  }
  /**
   * Returns the font.
   * @return Font
   */
  public Font getFont() {
    return font;
  }

  /**
   * Sets the font.
   * @param font The font to set
   */
  public void setFont(Font font) {
    this.font = font;
  }

  /**
   * Returns the alignment.
   * @return int
   */
  public int getAlignment() {
    return alignment;
  }

  /**
   * Sets the alignment.
   * @param alignment The alignment to set
   */
  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  /**
   * Returns the span.
   * @return int[]
   */
  public int[] getSpan() {
    // Returns the stored array itself, so writes by the caller change this bundle.
    return span;
  }

  /**
   * Sets the span.
   * @param span The span to set
   */
  public void setSpan(int[] span) {
    this.span = span;
  }

  /**
   * Returns the foreground.
   * @return Color
   */
  public Color getForeground() {
    return foreground;
  }

  /**
   * Sets the foreground.
   * @param foreground The foreground to set
   */
  public void setForeground(Color foreground) {
    this.foreground = foreground;
  }

  /**
   * Returns the background.
   * @return Color
   */
  public Color getBackground() {
    return background;
  }

  /**
   * Sets the background.
   * @param background The background to set
   */
  public void setBackground(Color background) {
    this.background = background;
  }



}
