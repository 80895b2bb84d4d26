package de.telrivan.common.beanbase;

/**
 *  Basisklasse für grafische Symbole, die eine Linienfarbe besitzen.
 */
class NeSymbolWithLines extends NeSymbolBase {

    // <editor-fold defaultstate="" desc="Datenelemente">
    private java.awt.Color lineStyle = java.awt.Color.black;
    // </editor-fold>

    // <editor-fold defaultstate="" desc="Methoden">
    /**
     *  Linienfarbe setzen.
     *  <p>
     *  Löst ein <code>PropertyChange</code>-ereignis aus.
     *  @param newValue neuer Wert von <code>{@link #lineStyle}</code>
     */
    public void setLineStyle(java.awt.Color newValue) {

        // This is a reference comparison. The default color is black, and NeSymbol also compares
        // this object with its fill color by reference.
        if (newValue != lineStyle) {

            /* Alten Wert merken... */
            java.awt.Color oldValue = lineStyle;

            /* ... und neuen setzen */
            lineStyle = newValue;

            //PropertyChange-ereignis anstoßen
            changeSupport.firePropertyChange("lineStyle", oldValue, newValue);
        } /*if*/

    } /*setLineStyle*/

    /**
     *  Linienfarbe übernehmen.
     *  @return  Wert von <code>{@link #lineStyle}</code>
     */
    public java.awt.Color getLineStyle() {
        return lineStyle;
    } /*getLineStyle*/
    // </editor-fold>

} /* class NeSymbolWithLines */
