/*
 * Holds the page layout settings for printing: a percentage scale factor, one of nine alignment
 * positions, and how many page rows and columns are used. Defaults are set by resetDefaults, the
 * scale setter clamps its input, and the alignment setter accepts only the nine named values.
 */
package de.telrivan.bean.printmanager;

public class NePageLayoutData {

    /**
     * The nine positions are numbered row by row from top left (0) to bottom right (8).
     */
    public static final int NE_ALIGNMENT_TOP_LEFT           = 0x0000;
    public static final int NE_ALIGNMENT_TOP_CENTER         = 0x0001;
    public static final int NE_ALIGNMENT_TOP_RIGHT          = 0x0002;
    public static final int NE_ALIGNMENT_CENTER_LEFT        = 0x0003;
    public static final int NE_ALIGNMENT_CENTER_CENTER      = 0x0004;
    public static final int NE_ALIGNMENT_CENTER_RIGHT       = 0x0005;
    public static final int NE_ALIGNMENT_BOTTOM_LEFT        = 0x0006;
    public static final int NE_ALIGNMENT_BOTTOM_CENTER      = 0x0007;
    public static final int NE_ALIGNMENT_BOTTOM_RIGHT       = 0x0008;

    private double     scaleFactor;
    private int        alignment;
    private int        numberOfPageRows;
    private int        numberOfPageColumns;

    public NePageLayoutData(){
        resetDefaults();
    } // NePageLayoutData


    /**
     * Package-private so code in the package can restore 100 percent scale, a 1 x 1 page grid and
     * centered alignment.
     */
    void resetDefaults(){
        scaleFactor         = 100.0;
        numberOfPageRows = 1;
        numberOfPageColumns  = 1;
        alignment             = NE_ALIGNMENT_CENTER_CENTER;
    } // resetDefaults


    /**
     * Clamps to 0.1..999.0 and returns the value actually stored; for example 1500 gives 999.0 and
     * 0 gives 0.1.
     */
    public double setScaleFactor( double factor ){
        if ( factor > 999.0 ){
            factor = 999.0;
        }
        if ( factor < 0.1 ){
            factor = 0.1;
        }
        scaleFactor = factor;
        return ( scaleFactor );
    } // setScaleFactor


    public double getScaleFactor(){
        return ( scaleFactor );
    } // getScaleFactor


    public void setAlignment( int newAlignment ){
        // Any value outside 0..8 falls through the switch and leaves the previous alignment
        // unchanged.
        switch ( newAlignment ){
            case NE_ALIGNMENT_TOP_LEFT :
            case NE_ALIGNMENT_TOP_CENTER :
            case NE_ALIGNMENT_TOP_RIGHT :
            case NE_ALIGNMENT_CENTER_LEFT :
            case NE_ALIGNMENT_CENTER_CENTER :
            case NE_ALIGNMENT_CENTER_RIGHT :
            case NE_ALIGNMENT_BOTTOM_LEFT :
            case NE_ALIGNMENT_BOTTOM_CENTER :
            case NE_ALIGNMENT_BOTTOM_RIGHT :
                alignment = newAlignment;
                break;

        } // switch
    } // setAlignment


    public int getAlignment(){
        return ( alignment );
    } // getAlignment


    /**
     * Not range-checked; zero or negative counts are stored as given.
     */
    public void setNumberOfPageRows( int rows ){
        numberOfPageRows = rows;
    } // setNumberOfPageRows


    public int getNumberOfPageRows(){
        return ( numberOfPageRows );
    } // getNumberOfPageRows


    public void setNumberOfPageColumns( int columns ){
        numberOfPageColumns = columns;
    } // setNumberOfPageColumns


    public int getNumberOfPageColumns(){
        return ( numberOfPageColumns );
    } // getNumberOfPageColumns
    
}
