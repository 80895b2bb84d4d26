package de.belreto.pow.control.util;

/**
 * Name and data default to empty strings rather than null unless a setter passes null.
 */
public class Event {
    private String m_eventName = ""; /// the name of the Event
    private Object m_eventData = ""; /// the data that will be modified by the handler for this event

    public Event(String eventName) {
        this();
        m_eventName = eventName;
    }

    /**
     * Chains to the one-argument constructor so the name is set before the data.
     */
    public Event(String eventName, Object data) {
        this(eventName);
        m_eventData = data;
    }

    public Event() {
    }

    public String getEventName() {
        return m_eventName;
    }

    public Object getEventData() {
        return m_eventData;
    }

    public void setEventName(String name) {
        m_eventName = name;
    }

    public void setEventData(Object data) {
        m_eventData = data;
    }

}
