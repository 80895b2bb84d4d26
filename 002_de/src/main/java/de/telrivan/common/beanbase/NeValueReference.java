package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIProfile;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Date;

/**
 * NeValueReference is a class for converting the argument of any non-numeric
 * data type to a number. The conversion must be linear, i.e. converting the number value
 * to the argument value must be achievable by a multiplication and addition of constant values.
 */
public class NeValueReference extends NeAbstractValueReference implements Serializable, NeIPersistence {
	static final long serialVersionUID = -4237898864120030731L;

	private String attributeName;
	protected double factor;
	protected double offset;

	/**
	 * Transient, so listeners are not serialized with the reference.
	 */
	transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * Milliseconds of a second as specified in java.util.Date
	 */
	public static final int DURATION_FACTOR_SECOND  =    1000;
	/**
	 * Milliseconds of a minute
	 */
	public static final int DURATION_FACTOR_MINUTE  =   60000;
	/**
	 * Milliseconds of an hour in milliseconds
	 */
	public static final int DURATION_FACTOR_HOUR    = 3600000;
	/**
	 * Milliseconds of a day in milliseconds
	 */
	public static final int DURATION_FACTOR_DAY     = 86400000;
	/**
	 * Milliseconds of a week in milliseconds
	 */	
	public static final int DURATION_FACTOR_WEEK    = 604800000;

	/**
	 * Constructor for a value reference applied to an attribute of a specified name and having
	 * a specified linear factor.
	 * @param attributeName the name of the attribute of an entity to which the factor is applied.
	 * @param factor the linear factor for the reference.
	 */

	public NeValueReference(String attributeName, double factor) {
		this.attributeName = attributeName;
		this.factor = factor;
		offset = 0;
	}

	/**
	 * Constructor for a value reference applied to an attribute of a specified name and with
	 * a factor of 1.
	 * @param attributeName the name of the attribute.
	 */

	public NeValueReference(String attributeName) {
		this(attributeName, 1.0);
	}

	/**
	 * Returns the value of the attribute of the specified entity with applied factor.
	 * @param entity the entity the value is requested for.
	 * @param profile the profile the value is requested for.
	 * @return the linear converted value of the attribute, or -1 if no attribute name is set.
	 */
	public long getValueAsLong(NeIEntity entity, NeIProfile profile) {
		if (attributeName == null) return -1;
		// Only the factor is applied, not the offset, and the cast truncates toward zero: factor
		// 0.5 and an attribute value of 7 give 3.
		return (long) (factor * entity.getValueAsLong(attributeName));
	}

	/**
	 * Returns the value of the attribute of the specified entity with applied factor.
	 * It is assumed that this value is mapped to an axis value. The axis values
	 * have an offset.
	 * @param entity the entity the value is requested for.
	 * @return the linear converted value of the attribute.
	 */
	public double getValueAsDouble(NeIEntity entity) {
		// Example: factor 2, offset 10 and an attribute value of 5 give 20; makeAttributeFromValue
		// maps 20 back to 5.
		return entity.getValueAsDouble(attributeName) * factor + offset;
	}

	/**
	 * Returns the value as an attribute of the same type as the specified entity's attribute.
	 * @param value the linear converted offset-corrected double value converted to an attribute.
	 * @param entity the entity of which the value should be returned.
	 * @param profile the profile of which the value should be returned.
	 * @return the value of the type of the specified entity's attribute.
	 */
	public Object makeAttributeFromValue(long value, NeIEntity entity, NeIProfile profile) {
		// The result is truncated to long before createAttribute sees it. With a factor of 0 the
		// division yields infinity or NaN, which the cast turns into Long.MAX_VALUE,
		// Long.MIN_VALUE or 0.
		return createAttribute((long) ((value - offset) / factor), entity);
	}

	/**
	 * Returns the value as an attribute of the same type as the specified entity's attribute.
	 * @param value the linear converted offset-corrected double value converted to an attribute.
	 * @param entity the entity of which the value should be returned.
	 * @return the value of the type of the specified entity's attribute.
	 */
	public Object makeAttributeFromValue(double value, NeIEntity entity) {
		return createAttribute((value - offset) / factor, entity);
	}

	/**
	 * Returns the value as an attribute of the same type as the specified entity's attribute.
	 * @param value the linear converted offset-corrected double value converted to an attribute.
	 * @param entity the entity of which the value should be returned.
	 * @return the value of the type of the specified entity's attribute.
	 */
	protected Object createAttribute(double value, NeIEntity entity) {
		// Classes are compared by identity; Double and every unlisted type fall through to a
		// Double result, and the casts truncate toward zero.
		Class<?> classType = (Class<?>) entity.getEntitySet().getEntityAttributeClass(getAttributeName());
		// The classes are looked up lazily into unsynchronized statics; Class.forName returns the
		// same Class object for a name here, so a race only repeats the lookup.
		if (classType == (dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass)) {
			return new Date((long) value);
		}
		else
			if (classType == (integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass)) {
				return new Integer((int) value);
				}
		else
				if (classType == (longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass)) {
				return new Long((long) value);
				}
		else
				if (classType == (floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass)) {
				return new Float((float) value);
				}
		else
		return new Double(value);
	}


	/**
	 * Get the name of the attribute for this value reference.
	 * @return the attribute name.
	 */
	public String getAttributeName() {
		return attributeName;
	}

	/**
	 * Set the assigned attribute name for this value reference.
	 * @param attributeName the attribute name.
	 */
	public void setAttributeName(String attributeName) {
		String oldValue = this.attributeName;
		this.attributeName = attributeName;
		propertyChangeSupport.firePropertyChange("attributeName", oldValue, attributeName);
	}

    /**
     * Removes the specified property change listener
     * @param listener the listener to be removed
     */

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

    /**
     * Adds the specified property change listener. A listener must implement the java.beans.PropertyChangeListener
     * Interface.
     * @param listener the listener to be added
     */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

    /**
     * Converts this value reference into String.
     * @return a String
     */
	public String toString() {
		return (new StringBuffer()).append("NeValueReference:").append(getAttributeName()).toString();
	}

    /**
     * Checks whether this value reference is equal to another object.
     * This holds if the other object is a NeValueReference and refers to the same attribute
     * with the same factor and offset.
     * @param object an object
     * @return true if the two references refer to the same attribute with the same factor and offset.
     */
	public boolean equals(Object object) {
		// Needs a non-null attributeName on this reference, so two references without a name are
		// never equal; factor and offset compare with ==, so a NaN factor never matches.
		if (object != null && object instanceof NeValueReference && attributeName != null && factor == ((NeValueReference) object).getFactor() && offset == ((NeValueReference) object).getOffset() && attributeName.equals(((NeValueReference)object).getAttributeName())) {
			return true;
		}
		return false;
	}

	/**
	 * Checks whether a change of the specified attribute causes a recalculation of this value reference.
	 * @param attr the attribute that was changed.
	 * @return true if the change of the attribute requires a recalculation of the reference.
	 */
    public boolean isDependentOnAttribute(String attr) {
    	try {
    		// A null attr throws here and ends as false.
    		return attr.equals(getAttributeName());
    	}
    	catch (Exception e) {
    	}

    	return false;
    }

	/**
	 * Set the scaling factor for converting the entity's value to a line value.
	 * @param newFactor the factor for converting.
	 */
	public void setFactor(double newFactor) {
		double oldValue = this.factor;
		this.factor = newFactor;

		propertyChangeSupport.firePropertyChange("factor", new Double(oldValue), new Double(newFactor));
	}
	
	public double getFactor() {
		return factor;
	}

	/**
	 * Set the offset value for converting the entity's value to a line value.
	 * @param newOffset the offset to be added to the converted entity's value.
	 */
	public void setOffset(double newOffset) {
		double oldValue = this.offset;
		this.offset = newOffset;

		propertyChangeSupport.firePropertyChange("offset", new Double(oldValue), new Double(newOffset));
	}
	
	public double getOffset() {
		return offset;
	}

	static Class<?> dateClass;
	static Class<?> integerClass; 
	static Class<?> longClass;
	static Class<?> floatClass;
	
	/**
	 * A missing class surfaces as NoClassDefFoundError with the ClassNotFoundException as cause,
	 * so callers need no checked exception handling.
	 */
	static Class<?> loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}

	/**
	 * Without attribute name, for restoring from XML.
	 */
	public NeValueReference() {
		this(null, 1.0);
	}

	public Element toDOMElement(String name, Document doc) {
		NePElement element = new NePElement("ValueReference", name, doc);
		element.setClass(getClass().getSimpleName());
		addProperties(element);
		return element.getElement();
	}

	/**
	 * Writes the attribute name, factor and offset.
	 */
	protected void addProperties(NePElement element) {
		element.addProperty("AttributeName", getAttributeName());
		element.addProperty("Factor", factor);
		element.addProperty("Offset", offset);
	}

	/**
	 * Sets the properties of this instance from the element and returns this instance.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		readProperties(new NePFiller(node));
		return this;
	}

	protected void readProperties(NePFiller f) {
		setAttributeName((String) f.getProperty("AttributeName"));
		if (f.getProperty("Factor") != null) setFactor(((Number) f.getProperty("Factor")).doubleValue());
		if (f.getProperty("Offset") != null) setOffset(((Number) f.getProperty("Offset")).doubleValue());
	}
}
