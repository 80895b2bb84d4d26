package de.telrivan.common.beansupport;

import java.beans.PropertyEditorSupport;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * Edits a date held as a Long of epoch milliseconds, using the default locale's date-time format.
 */
public class NeDatePropertyEditor extends PropertyEditorSupport {
	/**
	 * @return date as string.
	 *         If value of this property editor contains a long value,
	 *         this will be converted to a date string in the format of
	 *         DateFormat.getDateTimeInstance().
	 *
	 */
	public String getAsText() {
		if (getValue() instanceof Long) {
			Date date = new Date(((Long)getValue()).longValue());
			return DateFormat.getDateTimeInstance().format(date);
		} else {
			return null;
		}
	}

	/**
	 * Sets the value of the property as a string.
	 *
	 * @param text the string representing the date.
	 *             The text must contain a date in the format
	 *             DateFormat.getDateTimeInstance().
	 *
	 */
	public void setAsText(String text)
		throws IllegalArgumentException
	{
		try {
			// Empty text sets the value to null; null text throws NullPointerException.
			if (text.length() > 0) {
				Date date = DateFormat.getDateTimeInstance().parse(text);
				setValue(new Long(date.getTime()));
			} else {
				setValue(null);
			}
		} catch (ParseException exception) {
			// illegal date -> reject it
			throw new IllegalArgumentException(exception.getMessage());
		}
	}

	/**
	 * @return the value of the property as a java expression.
	 *
	 */
	public String getJavaInitializationString() {
		Long valObj = (Long) getValue();
		if (valObj == null) return null;
		long val = valObj.longValue();
		// Writes the long as a multiple of Integer.MAX_VALUE plus a rest, so the result is valid
		// source. For example, 5000000000 gives "(long) java.lang.Integer.MAX_VALUE * 2 +
		// 705032706". The cast makes the multiplication run in long.
		long maxInt = Integer.MAX_VALUE;
		int quot = (int)(val / maxInt);
		int rest = (int)(val - (maxInt * quot));
		if (quot == 0) {
			// short int value
			return valObj.toString();
		}
		String mult = "";
		if (quot != 1) mult = "* " + quot + " ";
		return "(long) java.lang.Integer.MAX_VALUE " + mult +
			"+ " + rest;
	}
}
