/*
 * Supplies the tables for a four-choice resize mode editor built on JGIntTagEditorBase.
 */
package de.telrivan.jgantt.beansupport;

public class JGInteractionResizeModeEditor
    extends JGIntTagEditorBase {
    
    protected void initTables() {
	// The numbers are not ascending: "left only" is 2 and "right only" is 1, so the entries pair
	// with tags and javaInitStrings by index, not by value.
	values = new int[] {0,
			    2,
			    1,
			    3};
	tags   = new String[] {"disabled", "left only", "right only", "left and right"};
	javaInitStrings =  new String[] {"de.telrivan.jgantt.JGantt.INTERACTION_RESIZE_MODE_DISABLED",
					 "de.telrivan.jgantt.JGantt.INTERACTION_RESIZE_MODE_LEFT",
					 "de.telrivan.jgantt.JGantt.INTERACTION_RESIZE_MODE_RIGHT",
					 "de.telrivan.jgantt.JGantt.INTERACTION_RESIZE_MODE_LEFT_RIGHT"};
    }

}
