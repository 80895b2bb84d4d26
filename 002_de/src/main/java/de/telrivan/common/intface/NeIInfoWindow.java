package de.telrivan.common.intface;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Interface class defining the methods the most basic version of an info window has to implement.
 * Usually used when external info windows are implemented to use those with all bean (e.g. graph
 * or table).
 */
public interface NeIInfoWindow
{
    /**
     * Constants for keeping the info windows internal line numbers.
     */
    public final static short NE_INFO_WINDOW_LINE_0 = 0;
    /**
     * The line indices are shorts so they can be passed to the short lineNo parameters without a
     * cast.
     */
    public final static short NE_INFO_WINDOW_LINE_1 = 1;
    public final static short NE_INFO_WINDOW_LINE_2 = 2;
    public final static short NE_INFO_WINDOW_LINE_3 = 3;
    /**
     * This is a count, one past the last index, so a valid lineNo runs from 0 to
     * NE_INFO_WINDOW_NOOF_LINES - 1, i.e. 0 to 3.
     */
    public final static int NE_INFO_WINDOW_NOOF_LINES = 4;


/**
 * set headline of info window.
 *	
 * @param l headline to set
 */

void  setHeadline(String l);	
	

/**
 * set one line of info window.
 *	specify new formating, used for all following lines
 * @param lineNo number of line
 * @param line full line to insert instead of old
 */
	void  setInfolineHeader(short lineNo,String line);	
	
	
/**
 * set one text-line of info window.
 *		specifiy only text for line. Formating header line will be used
 * @param lineNo number of line
 * @param line full line to insert instead of old
 */
	void  setInfolineText(short lineNo,String line);
	
	
/**
* set visibility of one line.
 *	
 * @param lineNo number of line
 * @param show true for display, false for hiding line
 */
	void  setInfoline(short lineNo,boolean show);	

/**
 * remove all infos and reset size to zero.
 */

void  clear();			
	
	/**
	* 	recalculate current and minimum window size.
	*/
void  recalculateSize();

/**
 * 	Set location of info window.
 *  @param x position of top left corner
 *  @param y position of top left corner
 */
void  setLocation(int x,int y);		// set new location
	
	/**
	* 	show/hide info window.
	*/
void  setVisible(boolean show);
		

/**
 * 	Return Size of info window.
 *	@return current size of info window
 */
Dimension  getSize();	

/**
 * 	Set Background color info window.
 *  @param l color to set
 *	@return currently used color
 */
Color  setBackgroundColor(Color l);	

	/**
	* 	show info window at the given position.
	*/
void  show(int x,int y);	
	
	/**
	* remove this window et al from memory.
	*/
void  hide();			

	/**
	* 	set offset of info window.
	*/
void  setOffset(int x,int y); 
	
} // NeIInfoWindow
