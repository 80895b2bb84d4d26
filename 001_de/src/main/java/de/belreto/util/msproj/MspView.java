package de.belreto.util.msproj;

import de.belreto.util.msproj.mpp.DetailsOfAView;

import net.sf.mpxj.Table;

/**
 * A view of an MS Project plan as the program reads it, from an MPP file or from the project
 * database: its name, its type, its details (bar styles) and the table it shows.
 */
public interface MspView {

	String getName();

	/**
	 * 0 for a Gantt chart view (and for a combined view), else the type byte of the view.
	 */
	int getViewType();

	DetailsOfAView getDetails();

	Table getTable();

	void setTable(Table table);
}
