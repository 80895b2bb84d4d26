/*
 * Converts between JGNodeDesign values and their names for a bean property editor, treating an
 * empty value as null. getTags lists every design name plus a single space. setAsText turns that
 * space back into null, and getAsText shows a space for null, so the blank entry round-trips.
 */
package de.telrivan.jgantt.beansupport;

import de.telrivan.jgantt.JGNodeDesign;

import java.beans.PropertyEditorSupport;

/**
 * A property editor for applying design property to the node design property.
 *
 */
public class JGNodeDesignEditor extends PropertyEditorSupport
{
    public void setAsText(String newValue) throws IllegalArgumentException
    {
    	boolean legacyLayout = JGCustomizerPanelBase.legacyLayout;
        // Blank or whitespace-only text clears the value. With legacyLayout false the method
        // returns here; otherwise getInstance is also called. Non-blank text is passed on
        // untrimmed.
        if (newValue == null || newValue.trim().length() == 0)
        {
            setValue(null);
            if(!legacyLayout) return;
        }

        setValue(JGNodeDesign.getInstance(newValue));
    }

    public String[] getTags()
    {
        String[] result = new String[JGNodeDesign.getNames().length + 1];

        System.arraycopy(JGNodeDesign.getNames(), 0, result, 0,
                JGNodeDesign.getNames().length);
        result[JGNodeDesign.getNames().length] = " ";
        return result;
    }

    /**
     * For a design named "X" this yields the source text
     * de.telrivan.jgantt.JGNodeDesign.getInstance ("X"). A null value yields null.
     */
    public String getJavaInitializationString()
    {
        if (getValue() != null)
        {
            return "de.telrivan.jgantt.JGNodeDesign.getInstance (" +
                    "\"" + ((JGNodeDesign) getValue()).getName() + "\"" +
                    ")";
        }
        else
        {
            return "null";
        }
    }

    public String getAsText()
    {    // if null, we display a space...
        if (getValue() != null)
        {
            return ((JGNodeDesign) getValue()).getName();
        }
        else
        {
            return " ";
        }
    }
}
