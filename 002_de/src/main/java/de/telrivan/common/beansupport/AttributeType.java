/*
 * Pairs a type with a display name; toString returns only the name.
 */
package de.telrivan.common.beansupport;

class AttributeType {
	Class type;
	String name;

	AttributeType(Class theType, String theName) {
		type = theType;
		name = theName;
	}

	public String toString() {
		return name;
	}
}
