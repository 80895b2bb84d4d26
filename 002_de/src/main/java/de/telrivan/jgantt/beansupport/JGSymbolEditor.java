/*
 * Bean property editor for a pair of symbol labels kept in a two-slot NeILabel array. setValue
 * looks up each incoming entry again by name through JGSymbol.getInstance, stores the results and
 * shows both names in the JGIndexedPropertyEditorPanel, which is also the editor's custom
 * component. The editor listens to that panel, so a user's choice comes back as an item1Name or
 * item2Name event that updates one slot and fires a change. getAsText and
 * getJavaInitializationString both read the same array, to produce a display string and Java
 * source.
 */
package de.telrivan.jgantt.beansupport;

import de.telrivan.common.intface.NeILabel;
import de.telrivan.jgantt.JGSymbol;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;

public class JGSymbolEditor extends PropertyEditorSupport implements PropertyChangeListener{
    // Bezeichnung für keine Symbole
    public static final String NE_EMPTY_STR = "--- none ---";

    // Instanzvariable zur Speicherung der Symbole
    private NeILabel[] symbols = new NeILabel[2];

    // Panel zur Verwaltung der Symbole
    private JGIndexedPropertyEditorPanel symbolPanel =
        new JGIndexedPropertyEditorPanel(this, JGSymbol.getNames(), "Symbol 1", "Symbol 2", NE_EMPTY_STR);

    /**
     * The listener is registered here, so selections made in the panel reach propertyChange from
     * the start.
     */
    public JGSymbolEditor(){
        /* Am Property-Changer der Komponente registrieren, damit der Editor
         * das Ereignis feuern kann, dass sich Symbole geändert haben.
         */
        symbolPanel.addPropertyChangeListener(this);
    }
    public boolean supportsCustomEditor(){
        return true;
    }
    public java.awt.Component getCustomEditor(){
        return symbolPanel;
    }
    public void setValue(Object o){
        NeILabel[] symbols_temp = null;
        String strSymbol1 = null;
        String strSymbol2 = null;
        // A new array replaces the old one on every call, so a null argument clears both slots,
        // and the caller's array is never stored.
        symbols = new NeILabel[2];
        if(o != null){
            // Each slot has its own try. A failure in slot 0 (wrong type, null entry, array too
            // short) leaves only slot 0 null. For example, {null, symbol X} becomes {null,
            // instance for X}.
            try {
                symbols_temp = (NeILabel[])o;
                strSymbol1 = ((JGSymbol) symbols_temp[0]).getName();
                symbols[0] = (JGSymbol) JGSymbol.getInstance(strSymbol1);
            } catch(Exception e) { this.symbols[0] = null; }
            // If o was not a NeILabel array, symbols_temp is still null here, so this block also
            // fails and slot 1 stays null.
            try{
                strSymbol2 = ((JGSymbol) symbols_temp[1]).getName();
                symbols[1] = (JGSymbol) JGSymbol.getInstance(strSymbol2);
            } catch(Exception e) { this.symbols[1] = null; }
        }
        // Das Panel sichtbar aktualisieren
        if(symbolPanel != null)
            symbolPanel.setNames(strSymbol1, strSymbol2);
        // Listener über die Änderung informieren
        firePropertyChange();
    }
    /**
     * Returns the internal array itself, not a copy.
     */
    public Object getValue(){
        return symbols;
    }
    /**
     * A slot that is null, or that holds a non-JGSymbol label, fails the cast or the call and
     * shows as NE_EMPTY_STR.
     */
    public String getAsText(){
        String temp = null;
        String strSymbol1 = null;
        String strSymbol2 = null;
        try {
            strSymbol1 = ((JGSymbol) symbols[0]).getName();
        }catch(Exception e) { strSymbol1 = NE_EMPTY_STR; }
        try{
            strSymbol2 = ((JGSymbol) symbols[1]).getName();
        }catch(Exception e) { strSymbol2 = NE_EMPTY_STR; }
        // For example, an empty first slot and a second slot named X give "--- none ---, X".
        return strSymbol1 + ", " + strSymbol2;
    }
    /**
     * Builds an array initializer with one entry per slot, and empty names become null. For
     * example, first empty and second X gives new de.telrivan.common.intface.NeILabel[] {null,
     * de.telrivan.jgantt.JGSymbol.getInstance("X")}.
     */
    public String getJavaInitializationString(){
        // single changes the output when a name is empty; the comments below describe the case
        // where legacyLayout is off.
        boolean single = JGCustomizerPanelBase.legacyLayout;
        String temp = "new de.telrivan.common.intface.NeILabel[] {";
        String strSymbol1 = null;
        String strSymbol2 = null;
        // Das erste Symbol ermitteln
        try{
            strSymbol1 = ((JGSymbol) symbols[0]).getName();
        }catch (Exception e){}
        // Initialisierungsstring produzieren
        boolean firstEmpty = (strSymbol1 == null) || (strSymbol1.length() == 0);
        // With legacyLayout off, an empty or missing first name adds only "null, " and no lookup
        // call.
        if (firstEmpty)
            temp += "null, ";
        if (!firstEmpty || single)
            temp += "de.telrivan.jgantt.JGSymbol.getInstance(\"" + strSymbol1 + "\"), ";
        // Das zweite Symbol ermitteln
        try{
            strSymbol2 = ((JGSymbol) symbols[1]).getName();
        }catch (Exception e){strSymbol2 = null;}
        // Initialisierungsstring produzieren
        if ((strSymbol2 == null) || (strSymbol2.length() == 0)) {
            // This branch closes the array literal; with legacyLayout off the method returns the
            // finished string here.
            temp += "null}";
            if (!single)
                return temp;
        }
        temp += "de.telrivan.jgantt.JGSymbol.getInstance(\"" + strSymbol2 + "\")}";
        return temp;
    }
    public boolean isPaintable(){
        return false;
    }
    public void paintValue(java.awt.Graphics g, java.awt.Rectangle r){
        return;
    }
    /**
     * Each event names the slot it belongs to; the new value is a symbol name that is looked up
     * through JGSymbol.getInstance.
     */
    public void propertyChange(PropertyChangeEvent pce){
        if ("item1Name".equals(pce.getPropertyName())){
            symbols[0] = (JGSymbol) JGSymbol.getInstance((String) pce.getNewValue());
            firePropertyChange();
            // With legacyLayout off, an item1Name event returns here and skips the item2Name
            // check.
            if (!JGCustomizerPanelBase.legacyLayout)
                return;
        }
        // Updates slot 1 and notifies this editor's listeners, as for slot 0.
        if ("item2Name".equals(pce.getPropertyName())){
            symbols[1] = (JGSymbol) JGSymbol.getInstance((String) pce.getNewValue());
            firePropertyChange();
        }
    }
}
