package de.telrivan.common.intface;

import de.telrivan.common.event.NeFieldDefinitionStripeEventListener;

/**
 * Source of field definition stripe events.
 */
public interface NeIFieldDefinitionStripeEventSource
{
    /**
     * Adds a field definition stripe event listener.
     *
     * @param fdsel listener to add
     */
    public void addFieldDefinitionStripeEventListener(NeFieldDefinitionStripeEventListener fdsel);

    /**
     * Removes a field definition stripe event listener from this stripe.
     *
     * @param fdsel listener to be removed
     */
    public void removeFieldDefinitionStripeEventListener(NeFieldDefinitionStripeEventListener fdsel);
}
