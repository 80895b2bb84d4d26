package de.telrivan.common.event;

import java.util.EventListener;

/**
 * Notified about the row definitions of a contents definition and their field definitions.
 */
public interface NeContentsDefinitionEventListener extends EventListener
{
	public void rowDefinitionAdded( NeContentsDefinitionEvent evt );

	public void rowDefinitionRemoved( NeContentsDefinitionEvent evt );

	public void rowDefinitionChanged( NeContentsDefinitionEvent evt );

	public void fieldDefinitionAdded( NeContentsDefinitionEvent evt );

	public void fieldDefinitionRemoved( NeContentsDefinitionEvent evt );

	public void fieldDefinitionChanged( NeContentsDefinitionEvent evt );
}
