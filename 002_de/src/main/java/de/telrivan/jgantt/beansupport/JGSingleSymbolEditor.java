package de.telrivan.jgantt.beansupport;

import de.telrivan.common.intface.NeILabel;
import de.telrivan.jgantt.JGSymbol;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;

/**
 * Editor for one JGSymbol. The shared two-slot panel is used with its second label set to null.
 */
public class JGSingleSymbolEditor extends PropertyEditorSupport implements PropertyChangeListener{
    // Bezeichnung für keine Symbole
    public static final String NE_EMPTY_STR = "--- none ---";

    // Instanzvariable zur Speicherung des Symbols
    private NeILabel symbol = null;

    // Panel zur Verwaltung des einen Symbols
    private JGIndexedPropertyEditorPanel symbolPanel =
        new JGIndexedPropertyEditorPanel(this, JGSymbol.getNames(), "Symbol", null, NE_EMPTY_STR);

    public JGSingleSymbolEditor(){
        /* Am Property-Changer der Komponente registrieren, damit der Editor
         * das Ereignis feuern kann, dass sich das Symbol geändert hat.
         */
        symbolPanel.addPropertyChangeListener(this);
    }
    public boolean supportsCustomEditor(){
        return true;
    }
    public java.awt.Component getCustomEditor(){
        return symbolPanel;
    }
    /**
     * The stored symbol is looked up again with JGSymbol.getInstance by name; the passed object
     * itself is not kept.
     */
    public void setValue(Object o){
        String strSymbol = null;
        if(o != null){
            NeILabel symbol_temp = null;
            try{
                // A value that is not a JGSymbol fails the cast and clears the symbol in the catch
                // block.
                symbol_temp = (NeILabel)o;
                strSymbol = ((JGSymbol) symbol_temp).getName();
                symbol = (JGSymbol) JGSymbol.getInstance(strSymbol);
            } catch(Exception e) { this.symbol = null; }
        }
        // Das Panel sichtbar aktualisieren
        if(symbolPanel != null)
            symbolPanel.setNames(strSymbol, null);
        // Listener über die Änderung informieren
        firePropertyChange();
    }
    public Object getValue(){
        return symbol;
    }
    /**
     * Returns NE_EMPTY_STR when no symbol is set, because getName on a null cast throws and is
     * caught.
     */
    public String getAsText(){
        String temp = null;
        String strSymbol = null;
        try{
            strSymbol = ((JGSymbol)symbol).getName();
        }catch(Exception e) { strSymbol = NE_EMPTY_STR; }
        return strSymbol;
    }
    /**
     * Produces Java source for the value: "null" when the name is null or empty, otherwise a
     * lookup call. For a name X this gives de.telrivan.jgantt.JGSymbol.getInstance("X").
     */
    public String getJavaInitializationString(){
        NeILabel symbol_temp = null;
        String temp = "";
        String strSymbol = null;
        // Das Symbol ermitteln
        try{
            symbol_temp = symbol;
            strSymbol = ((JGSymbol) symbol_temp).getName();
        }catch (Exception e){}
        // Initialisierungsstring produzieren
        if ((strSymbol == null) || (strSymbol.length() == 0)) {
            temp += "null";
            if (!JGCustomizerPanelBase.legacyLayout)
                return temp;
        }
        temp += "de.telrivan.jgantt.JGSymbol.getInstance(\"" + strSymbol + "\")";
        return temp;
    }
    public boolean isPaintable(){
        return false;
    }
    public void paintValue(java.awt.Graphics g, java.awt.Rectangle r){
        return;
    }
    /**
     * The panel reports the chosen name as "item1Name". The symbol is looked up from that name and
     * listeners are told.
     */
    public void propertyChange(PropertyChangeEvent pce){
        if ("item1Name".equals(pce.getPropertyName())){
            symbol = (JGSymbol) JGSymbol.getInstance((String) pce.getNewValue());
            firePropertyChange();
        }
    }
}
