package de.telrivan.jgantt.beansupport;

/**
 * Editor for the table's auto-wrap mode.
 */
public class JGTableAutoWrapEditor extends JGIntTagEditorBase{
/**
 * Initializes the value, tag and initialization string arrays.
 */
    protected void initTables(){
        // The three arrays line up by index: 1 is "off", 3 is "at words", 2 is "at characters".
        // Keep them in the same order when editing.
        values = new int[]{1, 3, 2};
        tags = new String[]{"off", "at words", "at characters"};
        javaInitStrings = new String[]{"de.telrivan.jgantt.JGantt.AUTO_WRAP_OFF", 
                                       "de.telrivan.jgantt.JGantt.AUTO_WRAP_AT_WORD",
                                       "de.telrivan.jgantt.JGantt.AUTO_WRAP_AT_CHARACTER"};
    }
}
