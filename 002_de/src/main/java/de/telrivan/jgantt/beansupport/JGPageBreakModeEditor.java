/*
 * Supplies the page break mode tables for the integer tag editor base class. The values, tags and
 * javaInitStrings arrays are parallel, so entries at the same position belong together.
 */
package de.telrivan.jgantt.beansupport;

/**
 * A property editor for the JGantt page break mode property.
 */

public class JGPageBreakModeEditor extends JGIntTagEditorBase
{
    protected void initTables()
    {
        // For example, position 2 pairs value 1 with the tag "keep groups" and
        // JGantt.PAGE_BREAK_KEEP_GROUPS. All three arrays must therefore keep the same order and
        // length.
        values = new int[] { -1,
                             0,
                             1,
                             2 };
        
        tags = new String[] { "no restriction",
                              "keep rows",
                              "keep groups",
                              "keep subgroups" };
        
        javaInitStrings =
                new String[] { "de.telrivan.jgantt.JGantt.PAGE_BREAK_NO_RESTRICTION",
                               "de.telrivan.jgantt.JGantt.PAGE_BREAK_KEEP_ROWS",
                               "de.telrivan.jgantt.JGantt.PAGE_BREAK_KEEP_GROUPS",
                               "de.telrivan.jgantt.JGantt.PAGE_BREAK_KEEP_SUBGROUPS" };
    }
}
