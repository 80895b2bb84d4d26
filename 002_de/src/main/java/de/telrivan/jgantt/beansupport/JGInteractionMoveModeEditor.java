/*
 * Supplies the tables for JGIntTagEditorBase: five move modes numbered 0 to 4 in tag order, from
 * "disabled" to "move nodes horizontally". Each is paired with a JGantt INTERACTION_MOVE_MODE
 * constant name.
 */
package de.telrivan.jgantt.beansupport;

public class JGInteractionMoveModeEditor  extends JGIntTagEditorBase  {

    protected void initTables() {
	values = new int[] {0,
			    1,
			    2,
			    3,
			    4};
	tags   = new String[] {"disabled",
			       "move nodes or bars",
			       "move nodes",
			       "move nodes or bars horizontally",
			       "move nodes horizontally"};
	javaInitStrings =  new String[] {"de.telrivan.jgantt.JGantt.INTERACTION_MOVE_MODE_DISABLED",
					 "de.telrivan.jgantt.JGantt.INTERACTION_MOVE_MODE_NODES_BARS",
					 "de.telrivan.jgantt.JGantt.INTERACTION_MOVE_MODE_NODES",
					 "de.telrivan.jgantt.JGantt.INTERACTION_MOVE_MODE_NODES_BARS_HORIZONTALLY",
					 "de.telrivan.jgantt.JGantt.INTERACTION_MOVE_MODE_NODES_HORIZONTALLY"};
   }
}
