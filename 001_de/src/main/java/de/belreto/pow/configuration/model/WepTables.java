/*
 * Collects table layouts keyed by ProjectAdapter.Types, plus alignments keyed by id and format
 * groups keyed by type; in each map a later entry with the same key replaces the earlier one.
 */
package de.belreto.pow.configuration.model;

import de.belreto.pow.project.projectview.adapter.ProjectAdapter;

import java.util.HashMap;

public class WepTables {

  private HashMap<ProjectAdapter.Types, WepTable> tables;
	private HashMap<Integer, Alignment> alignments;
	private HashMap<String, FormatGroup> groups;

	public WepTables() {
		tables = new HashMap<ProjectAdapter.Types,WepTable>();
		alignments =  new HashMap<Integer, Alignment>();
		groups = new HashMap<String, FormatGroup>();
	}

	public void addTable(WepTable table) {
		// The table's name must be the exact name of a Types constant, otherwise Enum.valueOf
		// throws IllegalArgumentException.
		tables.put(ProjectAdapter.Types.valueOf(table.getName()), table);
	}

	public void addAlignment(Alignment alignment) {
		alignments.put(alignment.getId(), alignment);
	}

	public void addFormatGroup(FormatGroup group) {
		groups.put(group.getType(), group);
	}

	public WepTable getTable(ProjectAdapter.Types type) {
		return tables.get(type);
	}

	public Alignment getAlignment(int id) {
		return alignments.get( new Integer(id));
	}

	public HashMap getAlignments() {
		return alignments;
	}

	public FormatGroup getFormatGroup (String formatType) {
		return groups.get(formatType);
	}

	public HashMap getFormatGroups () {
		return groups;
	}

	public String toString() {
	String newline = System.getProperty("line.separator");
	StringBuffer buf = new StringBuffer();
	
	buf.append("--- Views ---").append(newline);
	// Only the tables are listed, in HashMap order; alignments and format groups are left out.
	buf.append(tables.values()).append(newline);
	
	return buf.toString(); 
	}
	
}
