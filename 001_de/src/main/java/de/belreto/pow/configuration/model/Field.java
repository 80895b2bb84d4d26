/*
 * Keeps a static registry of task fields, each pairing a numeric key with a Java type name and a
 * name from Msp.getNameFromID. The static block fills the registry once at class load and gives
 * each entry an id from a shared counter in registration order, while FieldMap stores each entry
 * under its mspNew number. getField creates and caches a String-typed field for any number that is
 * not registered. The two getFieldWithNull variants never create entries. Equality, hash code and
 * the language key all rest on the id alone.
 */
package de.belreto.pow.configuration.model;

import de.belreto.util.ToString;
import de.belreto.util.list.ListElement;
import de.belreto.util.msproj.Msp;

import java.util.HashMap;

import net.sf.mpxj.TaskField;

public class Field implements ListElement {

	/**
	 * Registry key of the placeholder that getFieldWithNull(TaskField) returns on a miss. It and
	 * -2 are registered before the counter is reset, so they get ids 9998 and 9999.
	 */
	private static final int NULL_FIELD = -3;
	/**
	 * Sequential number taken from the counter in createField; equals, hashCode and getLanguageId
	 * depend only on it.
	 */
	int id;
	String type;
	/**
	 * Name from Msp.getNameFromID; the private constructor and getMspNew parse the text after its
	 * first character as an integer.
	 */
	String mspId;
	/**
	 * Number the field is keyed by in FieldMap. For registry fields it equals the number passed to
	 * createField; when it is null, getMspNew falls back to parsing mspId.
	 */
	Integer mspNew;
	/**
	 * True for the registered fields and false for those that getField creates on the fly.
	 */
	boolean inList;
	private static final String LANGUAGE_ID_FORMAT = "FIELD_ID";
	/**
	 * Filled once by the static block and read by every lookup, keyed by each field's mspNew.
	 */
	private static FieldMap fields = new FieldMap();
	
	/**
	 * Fields created on the fly by getField, keyed by the requested number.
	 */
	private static FieldMap unknownFields = new FieldMap();
	
	/**
	 * prevent overlap via this index
	 */
	private static int index;
	
	static {
		// Starting at 9998 keeps the two placeholder ids above the 0-based sequence assigned
		// below.
		index = 9998;
		// The placeholders are keyed by their numbers -3 and -2, not by their ids, because
		// FieldMap.put keys on mspNew.
		fields.put(createField(Integer.valueOf(NULL_FIELD), "java.lang.String", true));
		fields.put(createField(Integer.valueOf(NULL_FIELD+1), "java.lang.String", true));
		 
		// After the reset the fields below get ids 0, 1, 2 and so on in the order they are put,
		// and on-the-fly fields continue after the last one. Moving, inserting or deleting a line
		// renumbers every later field and changes its language key.
		index = 0;
		// MPP fields
		fields.put(createField(Integer.valueOf(-1), "java.lang.Integer", true));
		// If two registered numbers coincide, the later put replaces the earlier entry while the
		// counter still advances.
		fields.put(createField(Msp.TASK_DURATION, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_FINISH, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_NAME, 						"java.lang.String", true));
		fields.put(createField(Msp.TASK_START, 						"java.util.Date", true));
		fields.put(createField(Msp.TASK_PERCENT_COMPLETE, 			"java.lang.Double", true));
		fields.put(createField(Msp.TASK_TEXT1, 						"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT2, 						"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT3, 						"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT4, 						"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT5, 						"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT6, 						"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT7, 						"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT8, 						"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT9, 						"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT10, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT11, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT12, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT13, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT14, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT15, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT16, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT17, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT18, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT19, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT20, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT21, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT22, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT23, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT24, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT25, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT26, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT27, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT28, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT29, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_TEXT30, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_NOTES, 						"java.lang.String", true));
		fields.put(createField(Msp.TASK_HYPERLINK, 					"java.lang.String", true));
		fields.put(createField(Msp.TASK_RESOURCE_NAMES, 			"java.lang.String", true));
		fields.put(createField(Msp.TASK_TOTAL_SLACK, 				"java.lang.String", true));
		fields.put(createField(Msp.TASK_FREE_SLACK, 				"java.lang.String", true));
		fields.put(createField(Msp.TASK_ID, 						"java.lang.Integer", true));
		fields.put(createField(Msp.TASK_UNIQUE_ID, 					"java.lang.Integer", true));

		// The type is stored only as a fully qualified class name string; nothing here loads the
		// class.
		fields.put(createField(Msp.TASK_MILESTONE, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_SUMMARY, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_CRITICAL, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_PERCENT_WORK_COMPLETE, 		"java.lang.String", true));
		fields.put(createField(Msp.TASK_FLAG1, 						"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG2, 						"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG3, 						"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG4, 						"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG5, 						"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG6, 						"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG7, 						"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG8, 						"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG9, 						"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG10, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG11, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG12, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG13, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG14, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG15, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG16, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG17, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG18, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG19, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));
		fields.put(createField(Msp.TASK_FLAG20, 					"de.belreto.pow.configuration.model.UniversalBoolean", true));

		fields.put(createField(Msp.TASK_START1, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_START2, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_START3, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_START4, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_START5, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_START6, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_START7, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_START8, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_START9, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_START10, 					"java.util.Date", true));

		fields.put(createField(Msp.TASK_FINISH1, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_FINISH2, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_FINISH3, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_FINISH4, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_FINISH5, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_FINISH6, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_FINISH7, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_FINISH8, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_FINISH9, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_FINISH10, 					"java.util.Date", true));

		fields.put(createField(Msp.TASK_DATE1, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_DATE2, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_DATE3, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_DATE4, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_DATE5, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_DATE6, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_DATE7, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_DATE8, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_DATE9, 					"java.util.Date", true));
		fields.put(createField(Msp.TASK_DATE10, 					"java.util.Date", true));

		fields.put(createField(Msp.TASK_ACTUAL_START, 				"java.util.Date", true));
		fields.put(createField(Msp.TASK_ACTUAL_FINISH, 				"java.util.Date", true));
		fields.put(createField(Msp.TASK_BASELINE_START, 			"java.util.Date", true));
		fields.put(createField(Msp.TASK_BASELINE_FINISH, 			"java.util.Date", true));
		
		fields.put(createField(Msp.TASK_DEADLINE, 					"java.util.Date", true));

		fields.put(createField(Msp.TASK_COMPLETED_UP_TO, 			"java.lang.Double", true));
		fields.put(createField(Msp.TASK_EARLY_START, 				"java.util.Date", true));
		fields.put(createField(Msp.TASK_EARLY_FINISH, 				"java.util.Date", true));
		fields.put(createField(Msp.TASK_LATE_START, 				"java.util.Date", true));
		fields.put(createField(Msp.TASK_LATE_FINISH, 				"java.util.Date", true));

		fields.put(createField(Msp.TASK_WORK, 				"java.lang.String", true));
		fields.put(createField(Msp.TASK_ACTUAL_WORK, 				"java.lang.String", true));
		fields.put(createField(Msp.TASK_BASELINE_WORK, 				"java.lang.String", true));

		// Excel fields
		fields.put(createField(Msp.EXCEL_TASK_TEXT01, "java.lang.String", true));
		// The Excel entries continue the same id sequence after the MPP entries.
		fields.put(createField(Msp.EXCEL_TASK_TEXT02, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT03, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT04, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT05, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT06, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT07, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT08, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT09, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT10, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT11, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT12, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT13, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT14, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT15, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT16, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT17, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT18, "java.lang.String", true));
		fields.put(createField(Msp.EXCEL_TASK_TEXT19, "java.lang.String", true));
		
	}


	/**
	 * Sets id 3 and empty type and mspId; mspNew stays null until setMspNew is called.
	 */
	public Field() {
		id = 3; type = ""; mspId = "";
		setInList(true);
	}
	
	/**
	 * Derives mspNew by parsing mspId after its first character, so a one-character prefix
	 * followed by "12" gives 12. A parse failure propagates out of the constructor.
	 */
	private Field(int id, String type, String mspId) {
		this.id= id; this.type= type; this.mspId= mspId; this.mspNew = mspId2mspNew(mspId);
		setInList(true);
	}
	
	/**
	 * Runs the private constructor first, including its parse of mspId, then overwrites mspNew
	 * with mpp_no, so the given number is what FieldMap keys on.
	 */
	public Field(int id, String type, String mspId, Integer mpp_no) {
		this(id, type, mspId);
		setMspNew(mpp_no);
	}
	
	private Integer mspId2mspNew(String mspId) throws NumberFormatException {
		return new Integer(Integer.parseInt(mspId.substring(1)));
	}
	
	public void setId(int id) 	  {this.id= id; }
	public void setType(String type) {this.type= type; }
	
	public int getId()        {return id; }
	public String getMspId()  {return mspId; }
	public String getType()   {return type; }	
	/**
	 * Builds "FIELD_ID" followed by the id formatted to length 4 by ToString; for registry fields
	 * the id depends on registration order.
	 */
	public String getLanguageId() {
			return LANGUAGE_ID_FORMAT + ToString.getFixedLengthIntegerAsString(id, 4);
	}
	
	/**
	 * Prints the raw mspNew field, so it can show null where getMspNew would parse mspId instead.
	 */
	public String toString () {return "[" + "Field" + "(" + mspNew + ")" + ":" +"'" + type + "'/" + "'" + mspId + "'" + "]"; }
	
	/**
	 * Uses the id alone, matching hashCode; type, mspId and mspNew are ignored.
	 */
	public boolean equals(Object obj) {
		if((obj instanceof Field) && ((Field) obj).getId() == id) {
			return true;
		} else {
			return false;
		}
    
	}
	
	public int hashCode() {
		return id;
	}
	
	/**
	 * Takes the next counter value as the id, so each call, including those from getField, uses up
	 * one id.
	 */
	private static Field createField(Integer mpp_no, String type, boolean isInList) {
		Field field = new Field(index++, type, Msp.getNameFromID(mpp_no), mpp_no);
		field.setInList(isInList);
		return field;
	}
	
	/**
	 * Returns the registered field for the number, otherwise the cached or newly created
	 * on-the-fly field. The new field is String-typed, has inList false and takes the next free
	 * id.
	 */
	public static Field getField(Integer id) {
		Field field = fields.get(id);
		// Unknown fields are created on the fly
		if(field == null) {
			// The new field is not put into the map of registered fields. It is kept separately, so
			// later calls for the same unknown number return the same instance.
			field = unknownFields.get(id);
			// Only the first request for an unknown number creates a field; if 500 is not
			// registered, two calls for 500 create one field and return it both times.
			if(field == null) {
				field = createField(id, "java.lang.String", false);
				unknownFields.put(id, field);
			}
		}
		return field;
	}
	
	/**
	 * Returns null if nothing is found
	 * @param id
	 * @return
	 */
	public static Field getFieldWithNull(int id) {
		// Reads only the registry and creates nothing, so numbers served by getField from
		// unknownFields still give null here.
		return fields.get(new Integer(id));
	}
	
	/**
	 * Returns NULL_FIELD if nothing is found
	 * @param tf
	 * @return
	 */
	public static Field getFieldWithNull(TaskField tf) {
		// A null TaskField also yields the placeholder registered under -3.
		if(tf == null) return fields.get(NULL_FIELD);
		// Looks up by the TaskField's integer value in the registry only; unknownFields is not
		// consulted.
		Field tmpField = fields.get(tf.getValue());
		if(tmpField == null) {
			return fields.get(NULL_FIELD);
		} else {
			return tmpField;
		}
	}


	public boolean isInList() {
		return inList;
	}


	public void setInList(boolean inList) {
		this.inList = inList;
	}


	/**
	 * A null mspNew is recomputed from mspId on each call and not stored.
	 */
	public Integer getMspNew() {
		if(mspNew == null) return mspId2mspNew(mspId);
		return mspNew;
	}


	public void setMspNew(Integer mspNew) {
		this.mspNew = mspNew;
	}
	
	/**
	 * A HashMap whose put(Field) derives the key from the field; the inherited put(key, value)
	 * stays available when the caller picks the key.
	 */
	public static class FieldMap extends HashMap<Integer, Field> {

		private static final long serialVersionUID = 6762357091587970080L;

		public Object put(Field field) {
		   // Uses getMspNew, so a field whose mspNew is null is keyed by its parsed mspId.
		   return super.put(field.getMspNew(), field);
		} 
	} 
}
