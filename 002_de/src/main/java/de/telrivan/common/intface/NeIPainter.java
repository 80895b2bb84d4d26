package de.telrivan.common.intface;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

public interface NeIPainter {
  
  int SCREEN_DRAW_SYNCHRONOUSLY = 0;
  int DRAW_PICTURES_ASYNCHRONOUSLY = 1;
  int SCREEN_DRAW_CUMULATIVELY = 2;
  int PRINT_DRAW = 3;
  
  /**
   * Aliases with the same values 0 to 2 as the constants above, so either name matches
   * getDrawOption; PRINT_DRAW has no alias.
   */
  int SCREEN_DRAW_SYNCHRONOUS = 0;
  int DRAW_PICTURES_ASYNCHRONOUS = 1;
  int SCREEN_DRAW_CUMULATIVE = 2;


  
  /**
   * @return Returns the draw option of the current painting.
   */
  int getDrawOption();

  /**
   * @return Returns the graphcis context.
   */
  Graphics2D getGraphics();
  
  /**
   * @return Returns the default area hints for this paint.
   */
  RenderingHints getDefaultHints();
  
  /**
   * @return Returns the hints for the painting of symbols.
   */
  RenderingHints getSymbolHints();
  


}
