package de.telrivan.common.event;

import java.util.EventListener;

/**
 * Notified about the field definitions and the properties of a field definition stripe.
 */
public interface NeFieldDefinitionStripeEventListener extends EventListener
{
	public void fieldDefinitionAdded( NeFieldDefinitionStripeEvent evt );

	public void fieldDefinitionRemoved( NeFieldDefinitionStripeEvent evt );

	public void fieldDefinitionChanged( NeFieldDefinitionStripeEvent evt );

	public void fieldDefinitionStripePropertyChanged( NeFieldDefinitionStripeEvent evt );
}
