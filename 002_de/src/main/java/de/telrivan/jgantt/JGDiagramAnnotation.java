package de.telrivan.jgantt;

import de.telrivan.bean.box.NeDiagramTitle;
import de.telrivan.common.beanbase.NePicture;

import java.awt.Font;

/**
 * A diagram annotation is a combination of pictures and a string. Pictures or the text itself
 * can be used to draw a header for a chart. The class is an abstraction of the NeDiagramTitle.
 */

public final class JGDiagramAnnotation {

	
	/**
	 * Alignment values (4 to 6) and picture positions (0 to 2) are separate ranges and are not
	 * interchangeable.
	 */
	public static final int ALIGNMENT_LEFT   = 4;   
	public static final int ALIGNMENT_CENTER = 5;
	public static final int ALIGNMENT_RIGHT  = 6;
	
	final public static int POSITION_LEFT   = 0;
	final public static int POSITION_CENTER = 1;
	final public static int POSITION_RIGHT  = 2;
	
	JGantt gantt              = null;
	NeDiagramTitle title      = null;
	JGColorScheme colorScheme = null;
	boolean hasText           = false;
	


	
	/**
	 * Constructs a diagram annotation ("header") for a JGanttChart.
	 * @param gantt the parent JGantt container.
	 */
	public JGDiagramAnnotation(JGantt gantt)
	{
		this.gantt = gantt;
		title = new NeDiagramTitle();
	}
	

	/**
	 * Contructs a diagram annotation from another diagram annotation. 
	 * @param other the object to copy from.
	 */
	public JGDiagramAnnotation(JGDiagramAnnotation other)
	{
		gantt = other.gantt;
		title = new NeDiagramTitle();
		
		// The other annotation must have a color scheme, because setColorScheme reads from it.
		setColorScheme(other.colorScheme);
		
		setFont(other.getFont());
		setAntiAliasText(other.hasAntiAliasText());
		setPicture(POSITION_LEFT, other.getPicture(POSITION_LEFT));
		setPicture(POSITION_CENTER, other.getPicture(POSITION_CENTER));
		setPicture(POSITION_RIGHT, other.getPicture(POSITION_RIGHT));
		setText(other.getText());
		setTextAlignment(other.getTextAlignment());
	}

	
	
	/**
	 * Returns the wrapped persistable NeDiagramTitle object. 
	 * @return the wrapped object.
	 */
	NeDiagramTitle getTitle()
	{
		return title;
	}
	
	
	
	/**
	 * Retrieves an image from the header. Use the POSITION_.. constants as parameters.
	 * @param index the position to retrieve the image from.
	 * @return the image (a NePicture wrapper object). 
	 */
	public NePicture getPicture(int index)
	{
		return title.getPicture(index);
	}
	
	
	
	/**
	 * Puts an image in the header at the given position (Use the POSITION_.. constants).
	 * @param index the position to put the image at.
	 * @param picture the image to put into the header. May be null. 
	 */
	public void setPicture(int index, NePicture picture)
	{
		title.setPicture(picture, index);
	}
	
	
	
	/**
	 * Retrieves the text of the header.
	 * @return the text.
	 */
	public String getText()
	{
		return title.getText();
	}

	
	
	/**
	 * Sets the text of the header. May be null.
	 * @param text the text of the header.
	 */
	public void setText(String text)
	{
		// An empty string counts as no text, so hasAnyContent stays false for text "".
		hasText = (text != null) && (text.length() != 0);
		title.setText(text);
	}
	
	
	
	/**
	 * Retrieves the horizontal alignment of the text.
	 * @return the alignment.
	 */
	public int getTextAlignment()
	{
		return title.getTextAlignment();
	}
	
	
	
	/**
	 * Sets the horizontal alignment of the text.
	 * Use the ALIGNMENT_.. constants as parameter.
	 * @param textAlignment the align to use.
	 */
	public void setTextAlignment(int textAlignment)
	{
		title.setTextAlignment(textAlignment);
	}

	
	
	/**
	 * Reports whether this annotation draws this title text with anti aliasing enabled. 
	 * @return true if anti aliasing is enabled, otherwise false.
	 */
	public boolean hasAntiAliasText()
	{
		return title.isAntialiasText();
	}
	
	
	
	/**
	 * Enables or disables drawing this annotation with anti aliased text.
	 * @param req true to enable, otherwise false.
	 */
	public void setAntiAliasText(boolean req)
	{
		title.setAntialiasText(req);
	}
	
	

	/**
	 * Retrieves the used text font for this header.
	 * @return the font. May be null.
	 */
	public Font getFont() 
	{
		Font font = title.getFont();
		
		if (font != null)
		{
			// Multiplies before dividing to keep integer precision, then adds 1. A stored size of
			// 1000 gives 72000 / 2540 = 28, plus 1 = 29. Any stored size below 36 gives 1.
			int size = font.getSize() * 72 / 2540 + 1;
			return new Font(font.getName(), font.getStyle(), size);
		}
		
		return null;
	}

	
	
	/**
	 * Sets the used text font for this header.
	 * @param font the font to use. May be null.
	 */
	public void setFont(Font font) 
	{
		title.setFont(font);
	}

	

	/**
	 * Retrieves the color scheme of this header.
	 * @return the color scheme.
	 */
	public JGColorScheme getColorScheme()
	{
		return colorScheme;
	}


	
	/**
	 * Sets this color scheme for this header. 
	 * @param colorScheme the color scheme to use.
	 */
	public void setColorScheme(JGColorScheme colorScheme)
	{
		// The scheme must not be null; its main text color becomes the title foreground and its
		// main color the title background.
		this.colorScheme = colorScheme;
		title.setForegroundColor(this.colorScheme.getMainTextColor());
		title.setBackgroundColor(colorScheme.getMainColor());
	}
	
	
	
	/**
	 * Checks whether this annotation has any content (images or text).
	 * @return true if the annotation can be drawn, otherwise false.
	 */
	boolean hasAnyContent()
	{
		// Text is judged by hasText, which setText maintains, and not by reading the title text
		// again.
		return getPicture(POSITION_LEFT) != null 	|| 
				getPicture(POSITION_CENTER) != null || 
				getPicture(POSITION_RIGHT) != null 	||
				hasText == true;
	}


}
