/*
 * Parses a view's detail block into typed records held in one map, then answers table, filter,
 * group and bar-type queries by looking records up under fixed type codes.
 */
package de.belreto.util.msproj.mpp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.commons.lang.CharSetUtils;
import org.apache.log4j.Category;

public class DetailsOfAView extends MPPComponent {
		
    static Category log = Category.getInstance(DetailsOfAView.class.getName());
	
	static final Integer FIRST = new Integer(0x7);
	static final Integer TABLE = new Integer(0xa);
	static final Integer FILTER = new Integer(0xb);
	static final Integer GROUP = new Integer(0x18);
	static final Integer BAR_TYPES = new Integer(0x8);
	static final Integer TASK_BAR_TYPES = new Integer(0xd);

	HashMap records = new HashMap();

	public DetailsOfAView(byte[] data) throws IOException {
		InputStream input = new ByteArrayInputStream(data);
		
		// An IOException ends parsing early and is printed and logged, not rethrown, so the object
		// keeps every record read up to that point.
		try {
			// header, skipped
			readInt(input);
			readInt(input);
			readByteArray(input, 0x8);
			
			// Reads records until the stream is empty; a record whose type is already in the map
			// replaces the earlier one.
			while (input.available() > 0) {
				ViewRecord record = ViewRecord.createViewRecord(input);
				
				records.put(record.getType(), record);
				
				System.out.println("Type= " + record.getType());
			}
		} catch (IOException e) {
			e.printStackTrace();
			log.debug("IOException ", e);
		}
	}
	
	public String getTable() {
		ViewStringRecord tableName = (ViewStringRecord) records.get(TABLE);
		
		// A view with no table record yields an empty string rather than null; otherwise "&Entry",
		// for example, comes back as "Entry".
		if (tableName == null) {
			return "";
		}
		
		// table name may contain & to signal a shortcut key - remove it!
		return CharSetUtils.delete(tableName.getString(), "&");
	}
	
	public String getFilter() {
		return ((ViewStringRecord) records.get(FILTER)).getString();
	}
	
	public String getGroup() {
		return ((ViewStringRecord) records.get(GROUP)).getString();
	}
	
	/**
	 * Returns null when the view holds no record of this type.
	 */
	public ViewBarTypeRecord getBarTypes() {
		return (ViewBarTypeRecord) records.get(BAR_TYPES);
	}
	
	public ViewTaskBarTypeRecord getTaskBarTypes() {
		return (ViewTaskBarTypeRecord) records.get(TASK_BAR_TYPES);
	}
}
