/*
 * Declares a lookup that returns the text for a given key string.
 */
package de.belreto.util.list;

public interface TextList {
	public String getText(String key);
}
