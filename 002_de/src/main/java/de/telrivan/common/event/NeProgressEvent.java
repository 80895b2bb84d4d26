package de.telrivan.common.event;

import java.util.EventObject;

/**
 * Carries a message, which may be null, and a type. The type is 0 when the two-argument
 * constructor is used.
 */
public class NeProgressEvent extends EventObject
{
	/**
	 * the message of this event.
	 */
	String message = null;

	/**
	 * the type of message.
	 */
	int messageType = 0;


	public NeProgressEvent( Object source, String msg )
	{
		super( source );
		message = msg;
		messageType = 0;
	}

	public NeProgressEvent( Object source, String msg, int type )
	{
		super( source );
		message = msg;
		messageType = type;
	}

	/**
	 * @return a string representing the event as a message
	 */
	public String getMessage()
	{
		return message;
	}

	/**
	 * @return the message type, 0 if none is set.
	 */
	public int getMessageType()
	{
		return messageType;
	}

};
