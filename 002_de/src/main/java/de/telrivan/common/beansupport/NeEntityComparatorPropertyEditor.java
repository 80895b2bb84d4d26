/*
 * Converts an entity comparator to and from text of the form "+name" or "-name", where the sign
 * marks reversed order, and to a Java expression that rebuilds it. Only the first attribute name
 * and the first reversal flag of a comparator are read. createComparator and comparatorClassName
 * are protected and overridable, so a subclass can produce another comparator class.
 */
package de.telrivan.common.beansupport;

import de.telrivan.common.beanbase.NeEntityComparator;

import java.beans.PropertyEditorSupport;

/**
 * Property Editor for NeEntityComparator
 */

public class NeEntityComparatorPropertyEditor extends PropertyEditorSupport {
	public NeEntityComparatorPropertyEditor() {
		super();
	}

	/**
	 * Reversed order gives "-price" and normal order gives "+price". A null value gives null, and
	 * so does a value that is not a comparator, through the caught cast failure.
	 */
	public String getAsText() {
		String text = null;

		try {
			NeEntityComparator comparator = (NeEntityComparator)getValue();
			if ( comparator != null ) {
				String[] attributeNames = comparator.getAttributeNames();

				// only the first attribute is used
				String attributeName = attributeNames[0];
				if ( comparator.getReversed()[0] ) {
					text = "-" + attributeName;
				} else {
					text = "+" + attributeName;
				}
			}
		} catch ( java.lang.ClassCastException e ) {
			text = null;
		}
		return text;
	}

	/**
	 * A leading "-" sets reversed order, while a leading "+" or no sign keeps normal order, so
	 * "-price", "+price" and "price" all sort by price. Empty text sets the value to null.
	 */
	public void setAsText(String text)
			throws IllegalArgumentException
	{
		if ( text.length() > 0 ) {
			boolean reversed = false;

			if ( text.startsWith("-") ) {
				reversed = true;
				text = text.substring(1);
			} else if ( text.startsWith("+") ) {
				text = text.substring(1);
			}

			setValue(createComparator(text,reversed));
		} else {
			setValue(null);
		}
	}

	protected NeEntityComparator createComparator(String attributeName,boolean reversed) {

		return new NeEntityComparator(attributeName,reversed);
	}

	protected String comparatorClassName() {
		return "de.telrivan.common.beanbase.NeEntityComparator";
	}

	/**
	 * For example, a reversed comparator on "price" gives new
	 * de.telrivan.common.beanbase.NeEntityComparator("price",true).
	 */
	public String getJavaInitializationString() {
		String result = null;
		try {
			NeEntityComparator comparator = (NeEntityComparator)getValue();
			if ( comparator != null ) {
				String[] attributeNames = comparator.getAttributeNames();
				// only the first attribute is used
				String attributeName = attributeNames[0];
				boolean reversed = comparator.getReversed()[0];
				result = "new " + comparatorClassName() +
						'(' + "\"" + attributeName + "\"" + ',';
				if ( reversed ) {
					result += "true)";
				} else {
					result += "false)";
				}
			}
		} catch (java.lang.ClassCastException e) {
			result = null;
		}
		return result;
	}
} // NeEntityComparatorPropertyEditor
