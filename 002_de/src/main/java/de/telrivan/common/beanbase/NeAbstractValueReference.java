package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIValueReference;

/**
 * Implementation of {@link NeIValueReference} that provides a lot of default implementations.
 */
public abstract class NeAbstractValueReference implements NeIValueReference
{
	/**
	 * Retrieves the value from the entity providing this value reference.
	 * 
	 * @param source provides the value
	 * @param profile describes the value packet
	 * @return the value
	 */
	public abstract long getValueAsLong(NeIEntity source, NeIProfile profile);
	
	/**
	 * The double value is always a whole number taken from the long value. The profile is passed
	 * as null, so subclasses must accept a null profile.
	 */
	public double getValueAsDouble(NeIEntity source)
	{
		return getValueAsLong(source, null);
	}
	
	public Object makeAttributeFromValue(long value, NeIEntity source, NeIProfile profile)
	{
		return null;
	}
	
	/**
	 * The cast drops the fraction toward zero, so 2.9 becomes 2 and -2.9 becomes -2. Unless the
	 * long variant is overridden, the result is null.
	 */
	public Object makeAttributeFromValue(double value, NeIEntity source)
	{
		return makeAttributeFromValue((long)value, source, null);
	}

	/**
	 * @return the default implementation returns null
	 */
	public String getAttributeName()
	{
		return null;
	}

	/**
	 * @return the default implementation returns false
	 */
	public boolean isDependentOnAttribute(String name)
	{
		return false;
	}
}
