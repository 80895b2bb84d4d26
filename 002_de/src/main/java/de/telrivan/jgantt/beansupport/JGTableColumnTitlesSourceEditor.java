/*
 * Property editor that maps an int source mode to one of two tag strings and to the name of a
 * JGantt constant for generated code. Mode 1 means attribute names and mode 2 means attribute
 * display names. getTags offers both strings as a choice list, setAsText maps them back without
 * regard to case, and getValue boxes the stored mode.
 */
package de.telrivan.jgantt.beansupport;

import java.beans.PropertyEditorSupport;

/**
 * Editor choosing the source of the table column titles.
 */
public class JGTableColumnTitlesSourceEditor 
extends PropertyEditorSupport{

    int sourceMode;

    public void setValue(Object o){
        // The cast and unboxing require a non-null Integer; any other argument throws.
        sourceMode = ((Integer)o).intValue();
        firePropertyChange();
        return;
    }
    public void setAsText(String s) throws IllegalArgumentException{
        boolean single = de.telrivan.jgantt.beansupport.JGCustomizerPanelBase.legacyLayout;
        // Matching ignores case, so "Entity Attribute Names" also selects mode 1.
        if(s.equalsIgnoreCase("entity attribute names")){
            sourceMode = 1;
            if (!single) {
                firePropertyChange();
                return;
            }
        }
        if(s.equalsIgnoreCase("entity attribute display names")){
            sourceMode = 2;
            if (!single) {
                firePropertyChange();
                return;
            }
        }
        // Text that matches neither tag is rejected with IllegalArgumentException.
        throw new IllegalArgumentException();
    }
    public Object getValue(){
        return new Integer(sourceMode);
    }
    public String getAsText(){
        switch(sourceMode){
            case 1:
                return "entity attribute names";
            case 2:
                return "entity attribute display names";
            // A mode other than 1 or 2 is shown as attribute names.
            default:
                return "entity attribute names";
        }
    }
    public String[] getTags(){
        return new String[]{"entity attribute names", "entity attribute display names"};
    }
    public String getJavaInitializationString(){
        switch(sourceMode){
            case 1:
                return "de.telrivan.jgantt.JGantt.ENTITY_ATTRIBUTE_NAME";
            case 2:
                return "de.telrivan.jgantt.JGantt.ENTITY_ATTRIBUTE_DISPLAY_NAME";
            // For a mode other than 1 or 2 the initialization string is empty.
            default:
                return "";
        }
    }
}
