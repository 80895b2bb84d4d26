/*
 * Supplies the tables for a two-choice int editor: 0 "by value" and 1 "by hierarchy", with the
 * matching JGantt constant names.
 */
package de.telrivan.jgantt.beansupport;

public class JGGroupModeEditor extends JGIntTagEditorBase {

    protected void initTables() {
	values = new int[] {0, 1};
	tags   = new String[] {"by value", "by hierarchy"};
	javaInitStrings = new String[] {"de.telrivan.jgantt.JGantt.GROUP_BY_VALUE",
					"de.telrivan.jgantt.JGantt.GROUP_BY_HIERARCHY"};
    }
}
