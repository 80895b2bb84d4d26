package de.belreto.util.model;

/**
 * An option of a selection list: its id and the text that is shown.
 */
public class StringElement {

	private String id;
	private String text;

	public StringElement(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String toString() {
		return text;
	}
}
