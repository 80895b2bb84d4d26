/*
 * Maps field id strings to type names; addField ignores msp_id, re-adding an id replaces its type,
 * and getType gives null for unknown ids.
 */
package de.belreto.pow.configuration.model;

import java.util.HashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class FieldConfig {
	private HashMap m_fields;
	
	
	public FieldConfig() {
		m_fields = new HashMap();
	}
	
	public void addField(String id, String msp_id, String type) {
		m_fields.put(id, type);
	}
	
	public String getType(String id) {
		return (String)m_fields.get(id);
	}
	
}
