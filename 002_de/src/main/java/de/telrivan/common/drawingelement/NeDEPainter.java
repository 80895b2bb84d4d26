package de.telrivan.common.drawingelement;

import de.telrivan.common.intface.NeIDrawingConstants;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * This class offers an abstraction for the drawing object.
 * It holds the graphics context, the draw option, the rendering hints
 * and the size of the drawing area used while painting drawing objects.<br>
 * Drawing Objects use the NeIPainter instances to draw themself
 * to the visible presentation (e.g. a window).
 */

public class NeDEPainter implements NeIPainter,  NeIDrawingConstants {

    /**
     * When this is set the painted object has no border.
     */
    public static final int NE_BORDER_STYLE_NONE 	= 0;
    
    /**
     * Object is painted in the original mode.
     */
    public static final int NE_BORDER_STYLE_DEFAULT = 1;
    
    /**
     * 3D style, north line is not drawn.
     */
    public static final int NE_3DSTYLE_HIDE_NORTH	= 4;
    
    /**
     * 3D style, south line is not drawn.
     */
    public static final int NE_3DSTYLE_HIDE_SOUTH	= 8;
    
    /**
     * 3D style, east line is not drawn.
     */
    public static final int NE_3DSTYLE_HIDE_EAST	= 16;
    
    /**
     * 3D style, west line is not drawn.
     */
    public static final int NE_3DSTYLE_HIDE_WEST	= 32;
    
    /**
     * Fill patterns run from 0 to 20. TRANSPARENT (0) and NONE (20) are different values, and
     * NeDEPlusRect tests only for TRANSPARENT.
     */
    public static final int	NE_FILL_PATTERN_TRANSPARENT					= 0;      
    public static final int	NE_FILL_PATTERN_SLASH						= 1;          	
    public static final int	NE_FILL_PATTERN_BACKSLASH					= 2;               
    public static final int	NE_FILL_PATTERN_HORIZONTAL					= 3;       
    public static final int	NE_FILL_PATTERN_VERTICAL  					= 4;	        
    public static final int	NE_FILL_PATTERN_DIAGONAL					= 5;                 
    public static final int	NE_FILL_PATTERN_CROSS						= 6;	        
    public static final int	NE_FILL_PATTERN_SLASH_WIDE					= 7;      	    
    public static final int	NE_FILL_PATTERN_BACKSLASH_WIDE				= 8;	        
    public static final int	NE_FILL_PATTERN_HORIZONTAL_WIDE				= 9;	        
    public static final int	NE_FILL_PATTERN_VERTICAL_WIDE				= 10;	        
    public static final int	NE_FILL_PATTERN_DIAGONAL_WIDE				= 11;	        
    public static final int	NE_FILL_PATTERN_CROSS_WIDE					= 12;	        
    public static final int	NE_FILL_PATTERN_SLASH_DOUBLE				= 13;    	    
    public static final int	NE_FILL_PATTERN_BACKSLASH_DOUBLE			= 14;	        
    public static final int	NE_FILL_PATTERN_HORIZONTAL_DOUBLE			= 15;	        
    public static final int	NE_FILL_PATTERN_VERTICAL_DOUBLE 			= 16;	        
    public static final int	NE_FILL_PATTERN_DIAGONAL_DOUBLE				= 17;	        
    public static final int	NE_FILL_PATTERN_CROSS_DOUBLE 				= 18;	        
    public static final int	NE_FILL_PATTERN_SOLID						= 19;
    public static final int NE_FILL_PATTERN_NONE						= 20;
    
    /**
     * Line types run from 100 to 118, outside the fill pattern range.
     */
    public static final int	NE_LINE_TYPE_0					= 100;
    public static final int	NE_LINE_TYPE_1					= 101;
    public static final int	NE_LINE_TYPE_2					= 102;
    public static final int	NE_LINE_TYPE_3					= 103;
    public static final int	NE_LINE_TYPE_4					= 104;
    public static final int	NE_LINE_TYPE_5					= 105;
    public static final int	NE_LINE_TYPE_6					= 106;
    public static final int	NE_LINE_TYPE_7					= 107;
    public static final int	NE_LINE_TYPE_8					= 108;
    public static final int	NE_LINE_TYPE_9					= 109;
    public static final int	NE_LINE_TYPE_10					= 110;
    public static final int	NE_LINE_TYPE_11					= 111;
    public static final int	NE_LINE_TYPE_12					= 112;
    public static final int	NE_LINE_TYPE_13					= 113;
    public static final int	NE_LINE_TYPE_14					= 114;
    public static final int	NE_LINE_TYPE_15					= 115;
    public static final int	NE_LINE_TYPE_16					= 116;
    public static final int	NE_LINE_TYPE_17					= 117;
    public static final int	NE_LINE_TYPE_18					= 118;
    
    
    /**
     * These values share one numeric range with the line types: 101 is also NE_LINE_TYPE_1. A
     * value alone does not show which group it belongs to.
     */
    public static final int SYMBOL_TABLE_VC_WITH_OFFSET		 = 0;
    public static final int SYMBOL_TABLE_VC_WITHOUT_OFFSET	 = 101;
    public static final int SYMBOL_TABLE_GR_BAR = 102;
    public static final int SYMBOL_TABLE_GR_MMG = 103;

	/**
	 * If an instance is serialized, these fields are left out and read back as null or 0.
	 */
	private transient Graphics2D		graphics = null;
	private transient int				drawOption = 0;
	private transient RenderingHints 	defaultHints = null;
	private transient RenderingHints	symbolHints = null;
	private transient Dimension			drawingAreaSize = null;
	private static final Dimension emptySize = new Dimension( 0, 0);
	/**
	 * Constructor is only called by factory method
	 * @param graphics the graphics context to paint on.
	 * @param drawOption the draw options.
	 */
	private NeDEPainter(Graphics2D graphics,
			 				     int drawOption){
	    super();		 				
		this.graphics = graphics;		 				
		this.drawOption = drawOption;	 				
	}
	
	/**
	 * Returns a new painter for the given graphics context and draw option.
	 * @param graphics the graphics context to paint on.
	 * @param drawOption the draw options.
	 * @return the new painter.
	 */
	public static NeDEPainter getPainter(Graphics2D graphics,
			 				     int drawOption){

		// Every call creates a new instance; releasePainter keeps nothing, so no painter is ever
		// reused.
		return new NeDEPainter ( graphics, drawOption );
	}
	
	/**
	 * Offers the possibility to the factory to recycle the used painter; currently does nothing.
	 * @param paint the painting object to recycle.
	 */
	public static void releasePainter(NeDEPainter paint){
	}

	/**
	 * Converts a color value of the VMF-File format into a color.
	 * A non-zero high byte is taken as inverted alpha value.
	 * @return the color.
	 */
	public static Color getRGBColor(int col) {
	    // A zero high byte gives an opaque color from the low 24 bits; otherwise alpha is 255
	    // minus that byte, so 0x80FF0000 becomes red with alpha 127 and 0xFF in the high byte
	    // gives full transparency. The mask after the shift keeps a negative int from spreading
	    // its sign bit into the test.
	    if(((col>>24) & 0xFF)==0)
		    return new Color(col);
		else	//Use ALPHA-Information to create the color
		    return new Color(((col & 0xFFFFFF) | (((255-((col>>24) & 0xFF)) << 24))), true);
	}
	

	/**
	 * creates a brighter color as given from the input parameter.
	 * @param original, a color.
	 * @return color, the brighter color.
 	 */
	public static Color createBrighterColor (Color original){
		// Adds 0.5 to the HSB brightness; any surplus above 1 is taken from saturation, which
		// whitens the color.
		return createBrightnessModifiedColor (original, 0.5f);
	}
	
	/**
	 * creates a darker color as given from the input parameter.
	 * @param original, a color.
	 * @return color, the darker color.
 	 */
	public static Color createDarkerColor (Color original){
		// Subtracts 0.33 from the HSB brightness; a result below 0 raises the saturation instead.
		return createBrightnessModifiedColor (original, -0.33f);
	}
	
	/**
	 * creates a brighter or darker color as given from the input parameter.
	 * @param original, a color.
	 * @param brightness, float <0 -> darker color, float > 0 -> brighter color
	 * @return color, the modified color.
 	 */
	public static Color createBrightnessModifiedColor (Color original, float brightness){
		float [] hsb = new float[3];
       	// The alpha of the original is not read, and getHSBColor always returns an opaque color,
       	// so a translucent input comes back opaque.
       	Color.RGBtoHSB(original.getRed(), original.getGreen(), original.getBlue(), hsb);
        float saturation = hsb[1];
        // The argument is an offset added to the current HSB brightness, not a factor. With
        // brightness 0.8 and +0.5 the sum is 1.3, so saturation drops by 0.3 and brightness is
        // pinned at 1.0.
        brightness += hsb[2];
        // values larger than 1 for the brightness cannot be used,
        // the surplus is taken from the saturation instead.
       	if (brightness > 1){
        	saturation = saturation - (float)(brightness - 1.0);
        	brightness = 1.0f;
        	if (saturation < 0.0f) saturation = 0.0f;
        	hsb[1] = saturation;
        	return Color.getHSBColor(hsb[0], saturation, brightness);
       	} 
        // values smaller than 0 for the brightness cannot be used,
        // the deficit is added to the saturation instead.
       	if (brightness < 0){
            // The deficit moves into saturation, clamped at 1. With brightness 0.1 and -0.33 the
            // sum is -0.23, so saturation rises by 0.23 and brightness becomes 0.
            saturation = saturation - brightness;
        	brightness = 0.0f;
        	if (saturation > 1.0f) saturation = 1.0f;
        hsb[1] = saturation;
        }
       	return Color.getHSBColor(hsb[0], saturation, brightness);
	}

	/**
	 * Returns the draw options to decide when and what to paint.
	 * <br>For details see <code>NeIDrawingConstants</code> constants definitions.
	 * @see NeIDrawingConstants 
	 * @return the draw options.
	 */
	public int getDrawOption() {
		return this.drawOption;
	}
	
	/**
	 * Sets the draw options to decide when and what to paint.
	 * @see NeIDrawingConstants
	 * @param drawOption the draw options.
	 */
	public void setDrawOption(int drawOption) {
		this.drawOption = drawOption;
	}
	
	/**
	 * Returns the graphic context to draw on the correct position on the window.
	 * @return Graphics the current Graphical context.
	 */
	public Graphics2D getGraphics(){
		return this.graphics;
	}
	
	/**
	 * Helper method for the graphic to make a translation on the <code>Graphics</code> object.
	 * @param tx the x Translation
	 * @param ty the y Translation
	 */
	public void translate(int tx, int ty){

		// Without a graphics context this does nothing instead of throwing.
		if (this.graphics != null){
			this.graphics.translate(tx, ty);
		}
	}

	/**
	 * Sets the default Hints to apply to the <code>Graphics</code> canvas.
	 * @param hints the rendering hints for the graphics canvas.
	 */
	public void setDefaultHints( RenderingHints hints ){
	    // The hints are only stored; nothing in this class applies them to the graphics context.
	    defaultHints = hints;
	}

	/**
	 * @return render hints configured for default behaviour.
	 */
	public RenderingHints getDefaultHints(){
	    return defaultHints;
	}
	
	/**
	 * Sets the Hints to apply to the <code>Graphics</code> canvas in symbol rendering mode (e.g. bitmap).
	 * @param hints the rendering hints for the graphics canvas.
	 */
	public void setSymbolHints( RenderingHints hints ){
	    symbolHints = hints;
	}

	/**
	 * @return render hints configured for symbol rendering (e.g. for bitmap canvas).
	 */
	public RenderingHints getSymbolHints(){
	    return symbolHints;
	}

	public Dimension getDrawingAreaSize(){
		// Never returns null. Without a size set it returns one shared static 0x0 Dimension, so
		// callers must not modify the returned object.
		return ( ( this.drawingAreaSize != null ) ? this.drawingAreaSize : emptySize );		
	}
	
	public void setDrawingAreaSize( Dimension dimension ){
		// Stores the reference without copying it; null makes the getter fall back to the empty
		// size.
		this.drawingAreaSize = dimension;
	}
	

	/**
	 * Retrieves the current scale ratio (y-direction) of the <code>Graphics</code> object.
	 * <br>Note: Depending on the transformation matrix this value may be determined from the shear
	 * value of the matrix.
	 * @return double the scale ratio in y-direction.
	 */
	public double getScaleY() {
		return getScaleY(getGraphics());
	}
	
	/**
	 * Retrieves the current scale ratio (x-direction) of the <code>Graphics</code> object.
	 * <br>Note: Depending on the transformation matrix this value may be determined from the shear
	 * value of the matrix.
	 * @return double the scale ratio in x-direction.
	 */
	public double getScaleX() {
		return getScaleX(getGraphics());
	}

	/**
	 * Retrieves the current scale ratio (y-direction) of the <code>Graphics</code> object.
	 * <br>Note: Depending on the transformation matrix this value may be determined from the shear
	 * value of the matrix.
	 * @param graphics the Graphics object to be investigated
	 * @return double the scale ratio in y-direction.
	 */
	public static double getScaleY(Graphics2D graphics) {
		// Under a quarter-turn rotation the scale sits in the shear entry and the scale entry is
		// 0, so the larger absolute value is used. graphics must not be null.
		return Math.max(Math.abs(graphics.getTransform().getScaleY()),Math.abs(graphics.getTransform().getShearY()));
	}
	
	/**
	 * Retrieves the current scale ratio (x-direction) of the <code>Graphics</code> object.
	 * <br>Note: Depending on the transformation matrix this value may be determined from the shear
	 * value of the matrix.
	 * @param graphics the Graphics object to be investigated
	 * @return double the scale ratio in x-direction.
	 */
	public static double getScaleX(Graphics2D graphics) {
		// Same rule as getScaleY, using the x scale and the x shear entry of the transform.
		return Math.max(Math.abs(graphics.getTransform().getScaleX()),Math.abs(graphics.getTransform().getShearX()));
	}
	
	
} // EOC NeDEPainter //
