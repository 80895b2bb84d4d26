/*
 * Mutable pair of an event name and a handler class name, stored as given with no check for null
 * or empty values.
 */
package de.belreto.pow.control.util;

public class EventMapping {

	
	private String m_eventName;
	private String m_handlerClassName;

	public EventMapping(String eventName, String handlerClassName) {
		m_eventName = eventName;
		m_handlerClassName = handlerClassName;		
	}
	
	public String getEventName() {
		return m_eventName;
	}
	
	public String getHandlerClassName() {
		return m_handlerClassName;
	}
	
	public void setEventName(String eventName) {
		m_eventName = eventName;
	}
	
	public void setHandlerClassName(String handlerClassName) {
		m_handlerClassName = handlerClassName;
	}

}
