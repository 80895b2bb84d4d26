package de.belreto.util.model;

/**
 * A key and its value: an option of configuration.xml or a property of ApvConfig.xml.
 */
public class Property {

	private String key;
	private String value;

	/**
	 * For the digester, which sets key and value afterwards.
	 */
	public Property() {
	}

	public Property(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
