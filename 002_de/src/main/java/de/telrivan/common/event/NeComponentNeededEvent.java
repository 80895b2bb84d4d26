package de.telrivan.common.event;

import java.util.EventObject;

/**
 * Request of the source for a component of the given type.
 */
public class NeComponentNeededEvent extends EventObject
{
	private String type;

	/**
	 * @param source the requesting component
	 * @param type fully qualified name of the class or interface needed
	 */
	public NeComponentNeededEvent( Object source, String type )
	{
		super( source );
		this.type = type;
	}

	public String getType()
	{
		return type;
	}
}
