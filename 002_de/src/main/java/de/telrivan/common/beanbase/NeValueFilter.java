package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import de.telrivan.common.persistence.NePObjectToElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import de.telrivan.common.intface.NeIEntity;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectInputValidation;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * NeValueFilter is a class for selecting entities based on the value of an attribute.
 * Every entity on which a filter is applied is qualified as "accepted" or "denied" by comparing
 * the value of the entity's attribute with a value by specified operators.
 * The operators can be <b>=</b>, <b>&gt;</b> and <b>&lt;</b>; a <b>!</b> inverts the result.
 *
 * If the operator string contains a # sign, an entity is denied for acceptance if its attribute is null.
 */

public class NeValueFilter extends NeFilterBase implements Serializable, ObjectInputValidation, NeIPersistence {
	static final long serialVersionUID = -4237898864120030731L;

	private String attributeName;
	private String operatorString;

	private int valueType = 0;

	private long longValue;
	private double doubleValue;
	private Object objectValue;
	/**
	 * The transient fields are not in the stream; after deserialization validateObject rebuilds
	 * them from the operator string and the filter value.
	 */
	private transient Object defaultValue = null;

	private transient boolean hasEquals = false;
	private transient boolean hasGreater = false;
	private transient boolean hasLess = false;
	private transient boolean negated = false;
	private transient boolean acceptNull = true;

	static private String emptyString = "";
	static private Double zeroDouble = new Double(0);
	static private Date epochDate = new Date(0);
	static private Long zeroLong = new Long(0);

	/**
	 * Constructor for a value filter with a referencing attribute name, an operator and a value.
 	 * The operator is one of the strings: =, &gt;, &lt;, #, !.
	 * If the operator string is !, an entity are accepted if it is not acceptable with the value attribute.
	 * If the operator string is one of #, #=, #&gt;, #&lt; or #! a NULL attribute will be denied by this filter.
	 * @param attribute the name of the attribute.
	 * @param operator the operator to compare this filter's value with the value of entity's attribute.
	 * @param objectValue the value compared with the value of an entity's attribute.
	 */

	public NeValueFilter(String attribute, String operator, Object objectValue) {
		// A null attribute or operator throws NullPointerException here.
		attributeName = new String(attribute);
		operatorString = new String(operator);
		this.objectValue = objectValue;
		// Runs after parseOperators, so with # in the operator no default is set and a null
		// attribute stays null.
		parseOperators();
		initDefaultValue();
	}

	/**
	 * Constructor for a value filter with a referencing attribute name, an operator and a value.
 	 * The operator is one of the strings: =, &gt;, &lt;, #, !.
	 * If the operator string is !, an entity are accepted if it is not acceptable with the value attribute.
	 * If the operator string is one of #, #=, #&gt;, #&lt; or #! a NULL attribute will be denied by this filter.  
	 * @param attribute the name of the attribute.
	 * @param operator the operator to compare this filter's value with the value of entity's attribute.
	 * @param longValue the value compared with the value of an entity's attribute.
	 */

	public NeValueFilter(String attribute, String operator, long longValue) {
		attributeName = new String(attribute);
		operatorString = new String(operator);
		valueType = 4;
		this.longValue = longValue;
		parseOperators();
	}

	/**
	 * Constructor for a value filter with a referencing attribute name, an operator and a value.
 	 * The operator is one of the strings: =, &gt;, &lt;, #, !.  
	 * If the operator string is !, an entity are accepted if it is not acceptable with the value attribute.
	 * If the operator string is one of #, #=, #&gt;, #&lt; or #! a NULL attribute will be denied by this filter.  
	 * @param attribute the name of the attribute.
	 * @param operator the operator to compare this filter's value with the value of entity's attribute.
	 * @param doubleValue the value compared with the value of an entity's attribute.
	 */

	public NeValueFilter(String attribute, String operator, double doubleValue) {
		attributeName = new String(attribute);
		operatorString = new String(operator);
		valueType = 5;
		this.doubleValue = doubleValue;
		parseOperators();
	}

	/**
	 * Initialize the default value used for NULL attributes.
	 */
	
	private void initDefaultValue() {
    	// A filter value of any other type leaves valueType unchanged and sets no default, so
    	// apply compares the raw attribute value with it.
    	boolean nonNulls = acceptNull && objectValue != null;
  
    	if (objectValue instanceof String) {
    		valueType = 0;
    		if (nonNulls) defaultValue = emptyString;
    	}
    	else
    	if (objectValue instanceof Date) {
    		valueType = 2;
    		if (nonNulls) defaultValue = epochDate;
    	}
    	else
    	if (objectValue instanceof Long) {
    		valueType = 4;
    		longValue = ((Long) objectValue).longValue();
    		if (nonNulls) defaultValue = zeroLong;
    	}
    	else
    	if (objectValue instanceof Integer) {
    		// An Integer filter value is compared as a long through matchLong; apply then never
    		// uses the zeroLong default.
    		valueType = 3;
    		longValue = ((Integer) objectValue).longValue();
    		if (nonNulls) defaultValue = zeroLong;
    	}
    	else
    	if (objectValue instanceof Double) {
    		valueType = 5;
    		doubleValue = ((Double) objectValue).doubleValue();
    		if (nonNulls) defaultValue = zeroDouble;
    	}
    	else
    	if (objectValue instanceof Float) {
    		valueType = 6;
    		doubleValue = ((Float) objectValue).doubleValue();
    		if (nonNulls) defaultValue = zeroDouble;
    	}
	}

	/**
	 * Decompose the operators in boolean values.
	 */
	
	private void parseOperators() {
		// Plain substring tests: ">=" sets both equals and greater, "!=" negates equality, and an
		// operator without =, > or < matches nothing (everything under !).
		if (operatorString.indexOf("=") >= 0) hasEquals = true;
		if (operatorString.indexOf(">") >= 0) hasGreater = true;
		if (operatorString.indexOf("<") >= 0) hasLess = true;
		if (operatorString.indexOf("!") >= 0) negated = true;
		if (operatorString.indexOf("#") >= 0) acceptNull = false;
	}

	/**
	 * Checks whether an entity automatically matches by this filter.
	 * The entity's attribute value is compared with the filter's value by operators = (equal).
	 * If this operator string is not set the comparison follows the operator &gt; and &lt;.
	 * A # character in the operator string denies the acceptance of a numeric attribute value that is NULL.
	 * If the operator string contains !, the result is inverted.
	 * If the comparison fails with an exception, the entity is denied.
	 * @return true if the entity matches (is accepted), false if not (is denied).
	 */
	
	public boolean apply(NeIEntity entity) {
		boolean matching = false;

		try {
		Object value = null;

		// No constructor and no initDefaultValue branch sets 1 or 7 to 10; these codes reach apply
		// only as a valueType read from a stream.
		switch (valueType) {
		case 1:
			value = entity.getValueAsString(attributeName);
			matching = matchObject(value);
			break;
		case 2: // Date
			value = entity.getValueAsDate(attributeName);
			matching = matchObject(value);
			break;
		case 3: // Integer
			// With # a null attribute is skipped and matching stays false; the negation below
			// still applies, so with ! such an entity ends up accepted.
			if (acceptNull || entity.getValue(attributeName) != null) {
				long integerValue = entity.getValueAsInt(attributeName);
				matching = matchLong(integerValue);
			}
			break;
		case 4: // Long
			if (acceptNull || entity.getValue(attributeName) != null) {
				long longValue = entity.getValueAsLong(attributeName);
				matching = matchLong(longValue);
			}
			break;
		case 5: // Double
			if (acceptNull || entity.getValue(attributeName) != null) {
				double doubleValue = entity.getValueAsDouble(attributeName);
				matching = matchDouble(doubleValue);
			}
			break;	
		case 6: // Float
			if (acceptNull || entity.getValue(attributeName) != null) {
				double floatValue = entity.getValueAsFloat(attributeName);
				matching = matchDouble(floatValue);
			}
			break;
		case 7: // Integer nullable
			    value = entity.getValue(attributeName);
			    // equals is type-strict (an Integer 5 does not equal a Long 5), so a value of
			    // another class is first converted to the filter's boxed type.
			    if (value == null || value instanceof Integer)
			    	matching = matchObject(value);
			    else {
			    	Integer integerValue = new Integer(entity.getValueAsInt(attributeName));
			    	matching = matchObject(integerValue);
			    }
			break;
		case 8: // Long nullable
			    value = entity.getValue(attributeName);
			    if (value == null || value instanceof Long) 
			    	matching = matchObject(value);
			    else {
			        Long longValue = new Long(entity.getValueAsLong(attributeName));
			        matching = matchObject(longValue);
			    }
			break;
		case 9: // Double nullable
			    value = entity.getValue(attributeName);
			    if (value == null || value instanceof Double) 
			    	matching = matchObject(value);
			    else {
			        Double doubleValue = new Double(entity.getValueAsDouble(attributeName));
			        matching = matchObject(doubleValue);
			    }
			break;
		case 10: // Float nullable
			    value = entity.getValue(attributeName);
			    if (value == null || value instanceof Float) 
			    	matching = matchObject(value);
			    else {
			        Float floatValue = new Float(entity.getValueAsFloat(attributeName));
			        matching = matchObject(floatValue);
			    }
			break;
		default: // String and all other types: the raw attribute value
			value = entity.getValue(attributeName);
			matching = matchObject(value);
			break;
		}  // switch

		}
		catch (Exception e) {
			// Any exception, such as compareTo on an incomparable value, denies the entity; the
			// negation is skipped, so this holds even with !.
			return false;
		}

		if (negated) return !matching;
		return matching;
	}
	
	/**
	 * Compares two objects with the operators of this filter.
	 */
	
	private boolean matchObject(Object object) {
		boolean matching = false;

		// A null attribute compares as the type's default: with filter value "b" and operator <, a
		// null attribute becomes "" and is accepted.
		if (object == null) object = defaultValue;
		// = is tested first, and > and < only when equality failed, so the flags combine as OR.
		if (hasEquals) matching = equalsValue(object);
		if (!matching) {
			if (hasGreater) matching = isGreaterThan(object);
			if (!matching && hasLess) matching = isLessThan(object);
		}

		return matching;
	}

	/**
	 * Compares two long values with the operators of this filter.
	 */
	
	private boolean matchLong(long longValue) {
		boolean matching = false;
		
		if (hasEquals) matching = longValue == this.longValue;
		if (!matching) {
			if (hasGreater) matching = longValue > this.longValue;
			if (!matching && hasLess) matching = longValue < this.longValue;
		}
		return matching;
	}

	/**
	 * Compares two double values with the operators of this filter.
	 */
	
	private boolean matchDouble(double doubleValue) {
		boolean matching = false;
		
		// NaN never compares true, so a NaN attribute or filter value matches only under !.
		if (hasEquals) matching = doubleValue == this.doubleValue;
		if (!matching) {
			if (hasGreater) matching = doubleValue > this.doubleValue;
			if (!matching && hasLess) matching = doubleValue < this.doubleValue;
		}
		return matching;
	}

	/**
	 * Checks whether two objects are equal.
	 * @param matchingValue the object to be checked.
	 * @return true if both objects have the same contents.
	 */

	private boolean equalsValue(Object matchingValue) {
		if (objectValue == null) return matchingValue == null;
		return objectValue.equals(matchingValue);
	}

	/**
	 * Checks whether the value of the compared object is greater than this filter's value.
	 * @param matchingValue the value of the compared object.
	 * @return true if the compared value is greater.
	 */
	
	@SuppressWarnings("unchecked")
	private boolean isGreaterThan(Object matchingValue) {
		// With a null filter value any non-null attribute counts as both greater and less.
		if (objectValue == null) return matchingValue != null;
		if (objectValue instanceof Comparable) {
			// compareTo is called on the filter value, so c < 0 means the attribute is the larger
			// one.
			int c = ((Comparable) objectValue).compareTo(matchingValue);
			return c < 0;
		}
		return false;
	}

	/**
	 * Checks whether the value of the compared object is less than this filter's value.
	 * @param matchingValue the value of the compared object.
	 * @return true if the compared value is less.
	 */
	
	@SuppressWarnings("unchecked")
	private boolean isLessThan(Object matchingValue) {
		if (objectValue == null) return matchingValue != null;
		if (objectValue instanceof Comparable) {
			int c = ((Comparable) objectValue).compareTo(matchingValue);
			return c > 0;
		}
		return false;
	}

	/**
	 * Writes the NeValueFilter object in the output stream.
	 * @param oos the output stream.
	 * @throws IOException if there are I/O errors in the stream.
	 */
		
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.writeObject(attributeName);
		oos.writeObject(operatorString);
		oos.writeInt(valueType);
		oos.writeLong(longValue);
		oos.writeDouble(doubleValue);
		// A non-Serializable filter value is written as null and reads back as a null filter
		// value.
		if (objectValue instanceof Serializable) {
			oos.writeObject(objectValue);
		} else {
			oos.writeObject(null);
		}

	}

	/**
	 * Reads the NeValueFilter object from the input stream
	 * @param ois the input stream.
	 * @throws IOException if there are I/O errors in the stream.
	 * @throws ClassNotFoundException if the class of the filter object can not be assigned.
	 */
	
	private void readObject(ObjectInputStream ois)
		throws IOException, ClassNotFoundException {

		// Transient fields come back as false, so acceptNull is reset to its initial true before
		// validateObject lets parseOperators clear it.
		acceptNull = true;
		// The callback runs after the whole object graph is read, so objectValue is complete when
		// validateObject uses it.
		ois.registerValidation(this, 0);
		attributeName = (String) ois.readObject();
		operatorString = (String) ois.readObject();
		valueType = ois.readInt();
		longValue = ois.readLong();
		doubleValue = ois.readDouble();
		objectValue = ois.readObject();
	}

	/**
	 * Validates the objects when reading in process is finished.
	 */
	public void validateObject() throws InvalidObjectException {
		// With a null objectValue initDefaultValue changes nothing, so the valueType read from the
		// stream is kept for the long and double constructors.
		parseOperators();
		if (objectValue != null || valueType == 0) initDefaultValue();
	}
	
	/**
	 * Gives a string representation of this filter.
	 * @return a string.
	 */
	public String toString() {

		if (valueType == 5) {
			return (new StringBuffer()).append(attributeName).append(operatorString)
				.append(doubleValue).toString();
		}
		if (valueType == 4) {
			return (new StringBuffer()).append(attributeName).append(operatorString)
				.append(longValue).toString();
		}
			
		return (new StringBuffer()).append(attributeName).append(operatorString)
			.append(objectValue).toString();
	}

	/**
	 * An empty filter, for restoring from XML.
	 */
	public NeValueFilter() {
		this("", "=", (Object) null);
	}

	public Element toDOMElement(String name, Document doc) {
		NePElement element = new NePElement("Filter", name, doc);
		element.setClass("NeValueFilter");
		element.addProperty("AttributeName", attributeName);
		element.addProperty("Operator", operatorString);
		element.addProperty("ValueType", valueType);
		Object value = valueType == 4 ? (Object) Long.valueOf(longValue) : valueType == 5 ? (Object) Double.valueOf(doubleValue) : objectValue;
		element.getElement().appendChild(NePObjectToElement.automaticToElement("Value", value, doc));
		return element.getElement();
	}

	/**
	 * Builds and returns a new filter; this instance is not changed.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		NePFiller f = new NePFiller(node);
		String attribute = (String) f.getProperty("AttributeName");
		String operator = (String) f.getProperty("Operator");
		Object value = f.getProperty("Value");
		int type = f.getProperty("ValueType") == null ? 0 : ((Integer) f.getProperty("ValueType")).intValue();
		if (type == 4) {
			return new NeValueFilter(attribute, operator, ((Number) value).longValue());
		} else if (type == 5) {
			return new NeValueFilter(attribute, operator, ((Number) value).doubleValue());
		}
		return new NeValueFilter(attribute, operator, value);
	}
}
