package de.telrivan.common.event;

import de.telrivan.common.intface.NeIFieldDefinition;

import java.util.EventObject;

/**
 * Change of a field definition stripe: the field definition concerned (null for a property of the
 * stripe itself), the property name and its old and new value.
 */
public class NeFieldDefinitionStripeEvent extends EventObject
{
	private NeIFieldDefinition fieldDefinition;
	private String propertyName;
	private Object oldValue;
	private Object newValue;

	public NeFieldDefinitionStripeEvent( Object source, NeIFieldDefinition fieldDefinition,
		String propertyName, Object oldValue, Object newValue )
	{
		super( source );
		this.fieldDefinition = fieldDefinition;
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public NeIFieldDefinition getFieldDefinition()
	{
		return fieldDefinition;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public Object getOldValue()
	{
		return oldValue;
	}

	public Object getNewValue()
	{
		return newValue;
	}
}
