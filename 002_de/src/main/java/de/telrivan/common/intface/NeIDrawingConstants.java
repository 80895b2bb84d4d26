package de.telrivan.common.intface;

/**
 * Interface ti implement to define the most common definitions within a drawing,
 * mostly for drawing elements.
 */
public interface NeIDrawingConstants
{
    /**
     * Marks a value as not set.
     */
    public final static int NOT_SET = -1;
    
    /**
     * Border styles use 0 for none and 1 for the default border.
     */
    public static final int BORDER_STYLE_NONE = 0;
    public static final int BORDER_STYLE_DEFAULT = 1;

    /** Corner styles. */
    public static final int CORNER_STYLE_RIGHT_ANGLED = 0;
    /**
     * Pairs with CORNER_STYLE_RIGHT_ANGLED (0), so a corner style is 0 or 1.
     */
    public static final int CORNER_STYLE_ROUND = 1;

    // symbols for 3D drawing mode of label
    public static final int MODE_3D_NONE = 0; // no 3D effect, all edges have the same color
    /**
     * The base 3D values 0, 1 and 2 occupy only the low two bits. The MODE_3D_HIDE flags below
     * start at 4 so they can be ORed onto them without clashing.
     */
    public static final int MODE_3D_LOWERED = 1; // lowered effect
    public static final int MODE_3D_RAISED = 2; // raised effect
    /* effect modifications (boolean, can be logically ored)
     * 3DMode is the logical OR of MODE_3D_LOWERED or MODE_3D_RAISED
     * and the constants below.
     * RAISED/LOWERED effect will not be drawn at edges of the rectangle, which are
     * affected by the MODE_3D_HIDE attribute
     */
    public static final int MODE_3D_HIDE_NORTH = 4;
    /**
     * Each hide flag is a separate power of two, so any combination can be ORed in.
     */
    public static final int MODE_3D_HIDE_SOUTH = 8;
    public static final int MODE_3D_HIDE_EAST = 16;
    /**
     * Example: MODE_3D_RAISED | MODE_3D_HIDE_NORTH | MODE_3D_HIDE_WEST = 2 + 4 + 32 = 38. Masking
     * with 3 gives back the base mode 2.
     */
    public static final int MODE_3D_HIDE_WEST = 32;    
    
    //
    // area pattern definition
    //
    // normal area pattern
    
    /**
     * no fill pattern, rectangle is transparent
     */
    public static final int FILL_PATTERN_TRANSPARENT  = 0;
    
    /**
     * fill pattern with slash style
     */
    public static final int FILL_PATTERN_SLASH = 1;
    
    /**
     * fill pattern with backslash style 
     */
    public static final int FILL_PATTERN_BACKSLASH = 2;

    /**
     * fill pattern with horizontal line style
     */
    public static final int FILL_PATTERN_HORIZONTAL = 3;
    
    /**
     * fill pattern with vertical line style
     */
    
    public static final int FILL_PATTERN_VERTICAL = 4;
    
    /**
     * fill pattern with diagonal line style
     */
    
    public static final int FILL_PATTERN_DIAGONAL = 5;
    
    /**
     * fill pattern with cross style
     */
    public static final int FILL_PATTERN_CROSS = 6;
    
    /**
     * Fill style with wide slash style
     */
    public static final int FILL_PATTERN_SLASH_WIDE = 7;
    
    /**
     * Fill style with wide backslash style
     */
    public static final int FILL_PATTERN_BACKSLASH_WIDE = 8;
    
    /**
     * Fill style with wide horizontal line style
     */
    public static final int FILL_PATTERN_HORIZONTAL_WIDE = 9;
    
    /**
     * Fill style with wide vertical line style
     */
    public static final int FILL_PATTERN_VERTICAL_WIDE = 10;
    
    /**
     * Fill style with wide diagonal line style
     */
    public static final int FILL_PATTERN_DIAGONAL_WIDE = 11;
    
    /**
     * Fill style with wide cross style
     */
    public static final int FILL_PATTERN_CROSS_WIDE = 12;
    
    // double normal area pattern
    
    /**
     * fill pattern with double slash style
     */
    public static final int FILL_PATTERN_SLASH_DOUBLE = 13;
    
    /**
     * fill pattern with double backslash style 
     */
    public static final int FILL_PATTERN_BACKSLASH_DOUBLE = 14;

    /**
     * fill pattern with double horizontal line style
     */
    public static final int FILL_PATTERN_HORIZONTAL_DOUBLE = 15;
    
    /**
     * fill pattern with double vertical line style
     */
    
    public static final int FILL_PATTERN_VERTICAL_DOUBLE = 16;
    
    /**
     * fill pattern with double diagonal line style
     */
    
    public static final int FILL_PATTERN_DIAGONAL_DOUBLE = 17;
    
    /**
     * fill pattern with double cross style
     */
    public static final int FILL_PATTERN_CROSS_DOUBLE = 18;
    
    /**
     * Fill style with solid color
     */
    public static final int FILL_PATTERN_SOLID = 19;
    
    /**
     * Fill style with no color
     */
    public static final int FILL_PATTERN_NONE = 20;
        
    // gradient pattern
    
    /**
     * fill pattern gradient horizontal 
     */
    public static final int FILL_PATTERN_GRADIENT_HORIZONTAL = 30;
    
    /**
     * fill pattern gradient vertical 
     */
    public static final int FILL_PATTERN_GRADIENT_VERTICAL = 31;
    
    /**
     * fill pattern gradient horizontal convex 
     */
    public static final int FILL_PATTERN_GRADIENT_HORIZONTAL_CONVEX = 32;
    
    /**
     * fill pattern gradient vertical convex
     */
    public static final int FILL_PATTERN_GRADIENT_VERTICAL_CONVEX = 33;
    
    /**
     * fill pattern gradient top lighted
     */
    public static final int FILL_PATTERN_GRADIENT_TOP_LIGHTED = 34;
    
    /**
     * fill pattern gradient left lighted
     */
    public static final int FILL_PATTERN_GRADIENT_LEFT_LIGHTED = 35;
    
    /**
     * fill pattern gradient diagonal up
     */
    public static final int FILL_PATTERN_GRADIENT_DIAGONAL_UP = 36;
    
    /**
     * fill pattern gradient diagonal down
     */
    public static final int FILL_PATTERN_GRADIENT_DIAGONAL_DOWN = 37;
        

    /**
     * Each LINE_TYPE_n equals 100 + n, e.g. LINE_TYPE_7 is 107. The range 100 to 118 stays clear
     * of the fill pattern codes 0 to 37 in this interface.
     */
    public static final int LINE_TYPE_0 = 100;

    public static final int LINE_TYPE_1 = 101;

    public static final int LINE_TYPE_2 = 102;

    public static final int LINE_TYPE_3 = 103;

    public static final int LINE_TYPE_4 = 104;

    public static final int LINE_TYPE_5 = 105;

    public static final int LINE_TYPE_6 = 106;

    public static final int LINE_TYPE_7 = 107;

    public static final int LINE_TYPE_8 = 108;

    public static final int LINE_TYPE_9 = 109;

    public static final int LINE_TYPE_10 = 110;

    public static final int LINE_TYPE_11 = 111;

    public static final int LINE_TYPE_12 = 112;

    public static final int LINE_TYPE_13 = 113;

    public static final int LINE_TYPE_14 = 114;

    public static final int LINE_TYPE_15 = 115;

    public static final int LINE_TYPE_16 = 116;

    public static final int LINE_TYPE_17 = 117;

    public static final int LINE_TYPE_18 = 118;

    /**
     * The following constants belong to the label alignment.
     */
    public static final int ALIGNMENT_NONE = 0;

    /** Label aligns at the bottom left corner */
    public static final int ALIGNMENT_BOTTOM_LEFT = 1;

    /** Label aligns at the bottom center corner */
    public static final int ALIGNMENT_BOTTOM_CENTER = 2;

    /** Label aligns at the bottom right corner */
    public static final int ALIGNMENT_BOTTOM_RIGHT = 3;

    /** Label aligns at the center left corner */
    public static final int ALIGNMENT_CENTER_LEFT = 4;

    /** Label aligns at the center */
    public static final int ALIGNMENT_CENTER_CENTER = 5;

    /** Label aligns at the center right corner */
    public static final int ALIGNMENT_CENTER_RIGHT = 6;

    /** Label aligns at the top left corner */
    public static final int ALIGNMENT_TOP_LEFT = 7;

    /** Label aligns at the top center corner */
    public static final int ALIGNMENT_TOP_CENTER = 8;

    /** Label aligns at the top right corner */
    public static final int ALIGNMENT_TOP_RIGHT = 9;

}
