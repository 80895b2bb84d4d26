/*
 * Holds the default texts for the collapse, expand, demote and promote menu entries, served by key
 * through ListResourceBundle from getContents.
 */
package de.telrivan.bean.layouter;

import java.util.ListResourceBundle;

public class NeLayouterRes extends ListResourceBundle {

	static final Object[][] contents = {
		{"NE_GG_MENU_CollapseMarkedGroups", "Collapse groups"},
	  	{"NE_GG_MENU_ExpandMarkedGroups", "Expand groups"},
	  	{"NE_GG_MENU_CollapseGroup", "Collapse group"},
	  	{"NE_GG_MENU_ExpandGroup", "Expand group"},
	  	{"NE_GG_MENU_IndentNode", "Demote"},
	  	{"NE_GG_MENU_OutdentNode", "Promote"}
	};

	public Object[][] getContents() {
	  return contents;
	}
}
