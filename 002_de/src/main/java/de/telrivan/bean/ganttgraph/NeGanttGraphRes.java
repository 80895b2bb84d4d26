/*
 * Supplies the default-locale texts for the Gantt graph: labels for node, link and layer edit
 * actions, date fields and menu entries. ListResourceBundle serves each text by its key from the
 * pairs that getContents returns.
 */
package de.telrivan.bean.ganttgraph;

import java.util.ListResourceBundle;

public class NeGanttGraphRes extends ListResourceBundle {

	/**
	 * Each row is a key and its text. Some distinct keys share the same text, such as the two
	 * select-mode entries, so they display alike.
	 */
	static final Object[][] contents = {
	  {"NE_GG_Toggle_Node_Selection", "Toggle Node Selection"},
	  {"NE_GG_Create_Node", "Create Node"},
	  {"NE_GG_Create_Link", "Create Link"},
	  {"NE_GG_Link_Type", "Link type"},
	  {"NE_GG_Invalid", "-- Invalid --"},
	  {"NE_GG_Drop_Node", "Drop Node"},
	  {"NE_GG_Move_Layer", "Move Layer"},
	  {"NE_GG_Move_Node", "Move Node"},
	  {"NE_GG_Copy_Node", "Copy Node"},
	  {"NE_GG_Resize_Layer", "Resize Layer"},
	  {"NE_GG_Resize_Node", "Resize Node"},
	  {"NE_GG_Start_Date", "Start Date"},
	  {"NE_GG_End_Date", "End Date"},
	  {"NE_GG_Duration", "Duration"},
	  {"NE_GG_Nodes", "Nodes"},
	  {"NE_GG_Change_Predecessor", "Change source node"},
	  {"NE_GG_Change_Successor", "Change target node"},
	  {"NE_GG_MENU_ModeSelect", "Select mode"},
	  {"NE_GG_MENU_ModeCreate", "Create mode"},
	  {"NE_GG_MENU_DragDrop", "Drag&Drop"},
      {"NE_GG_MENU_DeleteMarkedNodes","Delete"},
	  {"NE_GG_MENU_ModeSelectWithLinks", "Select mode"},
	  {"NE_GG_MENU_ModeCreateWithLinks", "Create mode"},
      {"NE_GG_MENU_DeleteMarkedNodesAndLinks","Delete"},
      {"NE_GG_MENU_EditEntities","Edit"},
	};

	public Object[][] getContents() {
	  return contents;
	}
}
