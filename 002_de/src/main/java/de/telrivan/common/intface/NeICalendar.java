package de.telrivan.common.intface;

import de.telrivan.common.event.NeCalendarListener;

/**
 * The NeICalendar interface represents a calendar class which supports different
 * profiles, which define for each day in a quarter week different time spans
 * which are either of type OPEN or CLOSED. It is also possible to create
 * "virtual" time span which are only used inside an algorithm and are not
 * stored in a profile.
 */
public interface NeICalendar {

    /**
     * get valid range of calendar
     *
     * @return valid range of calendar
     */
    public NeITimeSpan getValidRange();

    /**
     * set valid range of calendar from xml
     *
     * @param timespanID id of time span
     */
    public void setValidRange(String timespanID);

    /**
     * set valid range of calendar
     *
     * @param timespan time span
     */
    public void setValidRange(NeITimeSpan timespan);

    /**
     * Creates a new time span which is assigned to this calendar.
     *
     * @param type type of this time span
     * @param startTime start of this time span
     * @param endTime end of this time span
     *
     * @return new time span object
     */
    public NeITimeSpan createTimeSpan(String type, int startTime, int endTime);

    /**
     * Creates a new time span which is assigned to this calendar.
     *
     * @return new time span object
     */
    public NeITimeSpan createTimeSpan();

    /**
     * Creates a new temporary time span which is NOT assigned to this calendar.
     * Such time spans do not have an ID an can only be used by reference.
     * Usefull for local calculations.
     *
     * @return new time span object
     */
    public NeITimeSpan createTmpTimeSpan();

    /**
     * Delete the specified time span
     *
     * @param timeSpan time span to delete
     */
    public void deleteTimeSpan(NeITimeSpan timeSpan);

    /**
     * Creates a new profile which is assigned to this calendar.
     *
     * @return the newly created profile
     */
    public NeIProfile createProfile();

    /**
     * Delete the specified profile from this calendar.
     *
     * @param profile profile to delete
     */
    public void deleteProfile(final NeIProfile profile);

    /**
     * Get the profile with the specified profile ID.
     *
     * @param profileID user ID of the profile.
     * @return the profile with the given user ID.
     */
    public NeIProfile getProfile(final String profileID);

    /**
     * Converts a date values (day, hour) to a relative time starting from zero
     * at the beginning of the week
     *
     * @param day  Value to convert
     * @param hour Value to convert
     * @param minute Value to convert
     * @param second Value to convert
     */
    public int convertToRelativeTime(final int day, final int hour, final int minute,
                                     final int second);

    /**
     * Calculate the day from the relative time.
     *
     * @param relativeTime relative Time value to convert
     */
    public int getDayPart(final int relativeTime);

    /**
     * Calculate the hour from the relative time.
     *
     * @param relativeTime relative Time value to convert
     */
    public int getHourPart(final int relativeTime);

    /**
     * Calculate the minute from the relative time.
     *
     * @param relativeTime relative Time value to convert
     */
    public int getMinutePart(final int relativeTime);

    /**
     * Calculate the second from the relative time.
     *
     * @param relativeTime relative Time value to convert
     */
    public int getSecondPart(final int relativeTime);

    // Modifcation
    /**
     * Adds a new calendar listener to this calendar.
     *
     * @param cl listener to add
     */
    public void addCalendarListener(final NeCalendarListener cl);

    /**
     * Removes a calendar listener from this calendar.
     *
     * @param cl   listener to be removed
     */
    public void removeCalendarListener(final NeCalendarListener cl);

    /**
     * Retrieves the app data object of this calendar.
     *
     * @return app data of this calendar
     */
    public NeIAppData getAppData();

    /**
     * Sets the app data object to which this calendar belongs to.
     *
     * @param appData app data object to set
     */
    public void setAppData(final NeIAppData appData);

    //entity set name handling methods
    /**
     * get name of entity set containing profiles
     *
     * @return name of entity set containing profiles
     */
    public String getProfileEntitySetName();

    /**
     * set name of entity set containing profiles 
     *
     * @param name name of entity set containing profiles
     */
    public void setProfileEntitySetName(final String name);
    
	/**
     * get name of entity set containing time spans
     *
     * @return name of entity set containing time spans
     */
    public String getTimeSpanEntitySetName();
    
	/**
     * set name of entity set containing time spans 
     *
     * @param name name of entity set containing time spans
     */
    public void setTimeSpanEntitySetName(final  String name);
    
	/**
     * get name of entity set containing references from profiles to time spans
     *
     * @return name of entity set containing references from profiles to time spans
     */
    public String getProfileTimeSpanRelationEntitySetName();
    
	/**
     * set name of entity set containing references from profiles to time spans
     *
     * @param mapEntitySetName name of entity set containing references from profiles to time spans
     */
    public void setProfileTimeSpanRelationEntitySetName(final String mapEntitySetName);

	/**
	 * fetch used entity set names from sub-objects and add them to internal names
	 * like timeJunkEntitySetName, profileEntitySetName, ...
	 * @return the entity set names in an array [0] profiles, [1] time spans,
	 * 		[2] Map entity set name of tupels from profile to all used time spans (this timespans
	 * 	 	are used within all entity sets within profile of the calendar)
	 */
	public String[] fetchEntitySetNames();

	/**
	 * clear the calendar; remove all profiles and their corresponding timespans and
	 * all not assigned timespans.
	 */
	public void clear();
}
