/*
 * Stores an entity's attribute values in an insertion-ordered map with no entity set behind it.
 * Typed setters box primitives into the map, and typed getters convert values back through one
 * shared numeric coercion. The id is the last one set, or a hex identity hash created the first
 * time it is needed. XML output walks the map in the same order as getAttributeAtIndex and skips
 * null values.
 */
package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An entity that keeps its values in a map, without an entity set. Attributes are listed in the
 * order of their first setting.
 */
public class NeMapEntity implements NeIEntity {

	private final Map map = new LinkedHashMap();

	private String id;

	protected Map getMap() {
		return map;
	}

	public int getSystemID() {
		return -1;
	}

	public boolean setID(String id) {
		this.id = id;
		return true;
	}

	public boolean setUserID(String id) {
		return setID(id);
	}

	public String getUserID() {
		return id;
	}

	/**
	 * The created id is stored, so later calls and every XML form of this entity repeat it until
	 * setID replaces it.
	 */
	public String getOrCreateID() {
		if (id == null) {
			id = Integer.toHexString(System.identityHashCode(this));
		}
		return id;
	}

	public String getID() {
		return id;
	}

	public NeIEntitySet getEntitySet() {
		return null;
	}

	public void clear() {
		// Removes only the values; the id is kept.
		map.clear();
	}

	/**
	 * Each key must be a String or the cast throws ClassCastException; routing through setValue
	 * lets an override see every entry.
	 */
	public void setValues(Map values) {
		for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			setValue((String) e.getKey(), e.getValue());
		}
	}

	public void setValue(String name, Object value) {
		map.put(name, value);
	}

	public void setValue(String name, int value) {
		setValue(name, Integer.valueOf(value));
	}

	public void setValue(String name, float value) {
		setValue(name, Float.valueOf(value));
	}

	public void setValue(String name, double value) {
		setValue(name, Double.valueOf(value));
	}

	public void setValue(String name, long value) {
		setValue(name, Long.valueOf(value));
	}

	public void setValue(String name, boolean value) {
		setValue(name, Boolean.valueOf(value));
	}

	public Object getValue(String name) {
		return map.get(name);
	}

	/** numbers as they are, dates as milliseconds, booleans as 1 or 0, text parsed; else 0 */
	private double number(String name) {
		// Examples: " 12.5 " gives 12.5, "abc" gives 0, an absent attribute gives 0, and a Date
		// gives its epoch milliseconds.
		Object v = getValue(name);
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		} else if (v instanceof Date) {
			return ((Date) v).getTime();
		} else if (v instanceof Boolean) {
			return ((Boolean) v).booleanValue() ? 1 : 0;
		} else if (v != null) {
			try {
				return Double.parseDouble(v.toString().trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public int getValueAsInt(String name) {
		// The narrowing cast truncates toward zero (2.9 becomes 2, -2.9 becomes -2) and saturates
		// at the int limits.
		return (int) number(name);
	}

	public float getValueAsFloat(String name) {
		return (float) number(name);
	}

	public double getValueAsDouble(String name) {
		return number(name);
	}

	public long getValueAsLong(String name) {
		Object v = getValue(name);
		// Numbers use longValue directly, so longs above 2^53 keep their exact value instead of
		// passing through double.
		return v instanceof Number ? ((Number) v).longValue() : (long) number(name);
	}

	public boolean getValueAsBoolean(String name) {
		Object v = getValue(name);
		// Text "TRUE" fails to parse, giving 0, but matches "true"; an absent value becomes "null"
		// and gives false.
		return v instanceof Boolean ? ((Boolean) v).booleanValue() : number(name) != 0 || "true".equalsIgnoreCase(String.valueOf(v));
	}

	public String getValueAsString(String name) {
		Object v = getValue(name);
		return v == null ? null : v.toString();
	}

	public Date getValueAsDate(String name) {
		Object v = getValue(name);
		// Other values are read as epoch milliseconds, so unparseable text gives the epoch itself.
		return v instanceof Date ? (Date) v : (v == null ? null : new Date(getValueAsLong(name)));
	}

	public boolean contains(String name) {
		return map.containsKey(name);
	}

	public String getAttributeAtIndex(int index) {
		// The keys are copied on each call, so an index out of range throws
		// IndexOutOfBoundsException.
		return (String) new ArrayList(map.keySet()).get(index);
	}

	public int getAttributeCount() {
		return map.size();
	}

	public void copyAttributeValuesFrom(NeIEntity copyFrom) {
		for (int i = 0; i < copyFrom.getAttributeCount(); i++) {
			String name = copyFrom.getAttributeAtIndex(i);
			// Null source values are skipped, so this entity keeps its own value for them.
			if (copyFrom.getValue(name) != null) {
				setValue(name, copyFrom.getValue(name));
			}
		}
	}

	public String toXML() {
		return toXMLElement("insert");
	}

	public String toXMLDeleteInfo() {
		// getOrCreateID assigns an id here if none was set.
		return "<Entity op=\"delete\" id=\"" + getOrCreateID() + "\"/>";
	}

	public String toXMLLastChangeInfo() {
		return toXMLElement("change");
	}

	private String toXMLElement(String operation) {
		StringBuffer xml = new StringBuffer("<Entity op=\"" + operation + "\" id=\"" + getOrCreateID() + "\">");
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (e.getValue() != null) {
				// Keys become element names as they stand; only the values are escaped.
				xml.append("<" + e.getKey() + ">" + escapeXML(e.getValue().toString()) + "</" + e.getKey() + ">");
			}
		}
		return xml.append("</Entity>").toString();
	}

	private static String escapeXML(String text) {
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
