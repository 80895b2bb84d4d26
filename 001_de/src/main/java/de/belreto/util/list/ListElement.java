/*
 * Declares what a list entry exposes: a language id string and an int id.
 */
package de.belreto.util.list;

public interface ListElement {
	public String getLanguageId();
	public int getId();
}
