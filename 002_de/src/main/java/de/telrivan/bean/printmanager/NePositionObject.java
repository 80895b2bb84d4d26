/*
 * Pairs two integer coordinates and orders objects by the primary one only, so two objects with
 * the same primary but different secondary values compare as equal and keep their input order
 * under a stable sort.
 */
package de.telrivan.bean.printmanager;

class NePositionObject implements Comparable{    
    protected int primaryCoord;
    protected int secondaryCoord;
    
    public NePositionObject( int primaryCoord, int secondaryCoord ){
        this.primaryCoord = primaryCoord;
        this.secondaryCoord = secondaryCoord;
    } // NePositionObject


    /**
     * Casts without checking, so comparing with any other type throws ClassCastException.
     */
    public int compareTo( Object o ){
        if ( primaryCoord > ((NePositionObject)o).primaryCoord ){
            return ( 1 );
        } else if ( primaryCoord < ((NePositionObject)o).primaryCoord ){
            return ( -1 );
        } else {
            return ( 0 );
        }
    } // compareTo


    int getPrimaryCoord(){
        return ( primaryCoord );
    } // getPrimaryCoord


    int getSecondaryCoord(){
        return ( secondaryCoord );
    } // getSecondaryCoord
}
