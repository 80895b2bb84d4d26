/*
 * Holds a format id and name and derives the language key as "FORMAT_ID" plus the id formatted to
 * length 4 by ToString.
 */
package de.belreto.pow.configuration.model;

import de.belreto.util.ToString;
import de.belreto.util.list.ListElement;

public class Format implements ListElement {
	private int id;
	private String name;
	private static final String LANGUAGE_ID_FORMAT = "FORMAT_ID";
	
	public Format () {
		id = 11; name = "";
	}
	
	public Format (int id, String formatName) {
		this.id = id; name = formatName;
	}
	
	public void setId(int id) 	  {this.id= id; }
	public void setFormatName(String name) {this.name= name; }

	public String getFormatName() {return name; }

	public int getId() {
		return id;
	}

	public String getLanguageId() {
		return getLanguageId(id);
	}
	
	/**
	 * Uses the argument rather than the field, so it can build the key for any id.
	 */
	public String getLanguageId(int id) {
		StringBuffer languageIdStringBuffer = new StringBuffer();
		languageIdStringBuffer.append(LANGUAGE_ID_FORMAT);
		languageIdStringBuffer.append(ToString.getFixedLengthIntegerAsString(id, 4));
		return languageIdStringBuffer.toString();
	}
	
	public String toString () {return "[" + "Format" + "(" + id + ")" + ":" +"'" + name + "'" +"/" + getLanguageId() + "]"; }
	
	/**
	 * Both the id and the name must match; the name is compared with String.equals.
	 */
	public boolean equals(Object obj) {
		
		if((obj instanceof Format) && ((Format) obj).getId() == id 
				&& ((Format) obj).getFormatName().equals(name)) {
			return true;
		} else {
			return false;
		}
	}
}
