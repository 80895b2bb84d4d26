package de.telrivan.common.event;

import de.telrivan.common.contentsdefinition.NeRowDefinition;
import de.telrivan.common.intface.NeIFieldDefinition;

/**
 * Change of a contents definition: the row definition concerned and, for a field change, the
 * field definition, property name and old and new value.
 */
public class NeContentsDefinitionEvent extends NeFieldDefinitionStripeEvent
{
	private NeRowDefinition rowDefinition;

	public NeContentsDefinitionEvent( Object source, NeRowDefinition rowDefinition,
		NeIFieldDefinition fieldDefinition, String propertyName, Object oldValue, Object newValue )
	{
		super( source, fieldDefinition, propertyName, oldValue, newValue );
		this.rowDefinition = rowDefinition;
	}

	public NeRowDefinition getRowDefinition()
	{
		return rowDefinition;
	}
}
