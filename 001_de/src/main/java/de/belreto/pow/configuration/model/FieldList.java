/*
 * Holds named fields keyed by their id, so a caller can add fields and later look one up by id.
 */
package de.belreto.pow.configuration.model;

import java.util.HashMap;

public class FieldList {
    private HashMap<Integer, Field> m_fields;
    private String name;

    public FieldList() {
        super();
        m_fields = new HashMap<>();
        name = "";
    }

    public void addField(Field field) {
        // A field whose id is already present replaces the earlier one.
        m_fields.put(new Integer(field.getId()), field);
    }

    /**
     * Yields null when no field has that id.
     */
    public Field getField(int fieldId) {
        return m_fields.get(new Integer(fieldId));
    }
    
    public HashMap<Integer, Field> getFields() {
        // Hands out the internal map itself, so changes made through it alter this list.
        return m_fields;
    }

    public String getName() {
        return name;
    }

    public void setName(String string) {
        name = string;
    }

}
