package de.telrivan.bean.calendar;

import de.telrivan.common.beanbase.NeLogicalComponent;
import de.telrivan.common.beanbase.NeUID;
import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.event.NeAppDataEventListener;
import de.telrivan.common.event.NeCalendarEventSupport;
import de.telrivan.common.event.NeCalendarListener;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeITimeSpan;
import de.telrivan.common.persistence.NePProperties;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A complete calendar consists of <i>time spans</i>, which can be connected to <i>profiles</i>.
 *
 * @see NeTimeSpan
 * @see NeProfile
 */
public class NeCalendar extends NeLogicalComponent implements NeICalendar, Serializable {
	/** Serial version UID */
	static final long serialVersionUID = -4237898864120030731L;
	static int instanceCounter = 0;

	/** valid range of the calendar - stores start date and end date */
	NeTimeSpan validRange;

	/** profiles that contain time spans */
	List profiles;

	/** counts the profiles and creates profile names */
	int profileCounter;

	/** time spans, which can be added to profiles */
	List timeSpans;

	/** application data in which the calendar is stored; not serialized with the calendar */
	transient NeIAppData appData = null;

	private String profileEntitySetName = new String("Profiles");
	private String timeSpanEntitySetName = new String("TimeSpans");
	private String profileTimeSpanRelationEntitySetName = new String("ProfileTimeSpanRelations");

	private transient NeCalendarEventSupport eventSupport;
	private transient AppDataListener appDataListener = new AppDataListener();

	private ArrayList pendingRelations = new ArrayList();

	/**
	 * Set false by the listener while it applies incoming changes. saveProfile and saveTimeSpan
	 * then return early, so loaded profiles and time spans are not written back to appData as new
	 * entities.
	 */
	boolean propagateToAppData = true;
	/**
	 * The listener only handles appData events while this is true. Every write the calendar makes
	 * itself sets it false first, so its own new entities are not loaded back as duplicates.
	 */
	boolean suppressAppDataUpdates = true;

	public NeCalendar() {
		super();

		// Default valid range until setValidRange is called. New time spans take their origin from
		// its start.
		validRange = new NeTimeSpan();
		validRange.setStartDate(2000,1,1,0);
		validRange.setEndDate(2000,12,31,0);
		validRange.setActivity(1000);
		profiles = Collections.synchronizedList(new ArrayList());
		profileCounter = 0;
		timeSpans = Collections.synchronizedList(new ArrayList());

		eventSupport = new NeCalendarEventSupport(this);
	}

	/**
	 * Returns the valid range in which all time spans must be located, i.e. the range
	 * of the underlying task graph. The profiles must be in this time range, too. 
	 */
	public NeITimeSpan getValidRange() {
		return validRange;
	}

	/**
	 * Sets the valid range with the specified string, which must describe a valid time
	 * span, see {@link NeTimeSpan} for details.
	 * Updates the origins of all child time spans.
	 */
	public void setValidRange(String _validRange) {
		// update the valid range with the specified string
		validRange.setSpan(_validRange);
		// update the origins of all child time spans
		updateOrigins();
	}

	/**
	 * Sets the valid range with the specified time span.
	 * Updates the origins of all child time spans.
	 */
	public void setValidRange(NeITimeSpan _validRange) {
		// update the valid range with the span of the specified time span
		validRange.setSpan(_validRange.getSpan());
		// update the origins of all child time spans
		updateOrigins();
	}

	/**
	 * For all time spans in the calendar: set their origin to the start time of the
	 * valid range in which they are located, so that their relative time values are valid.
	 */
	private void updateOrigins() {
		// update the origins of all child time spans:
		synchronized (this) {
			// Each origin is set to the start of the valid range, so the spans' relative times are
			// measured from the new start.
			for (int i = 0; i < timeSpans.size(); i++) {
				((NeTimeSpan)timeSpans.get(i)).setOrigin(getValidRange().getStartRelative());
			}
		}
		// tell all listeners that something has changed
		eventSupport.fireProfileChanged(null);
	}

	/**
	 * Converts the time specified by days, hours, minutes, and seconds into a relative timestamp
	 * 
	 * @param _day - number of days
	 * @param _hour - number of hours
	 * @param _minute - number of minutes
	 * @param _second - number of seconds
	 * @return relative timestamp, which is constructed by _day, _hour, _minute and _second.
	 */
	public int convertToRelativeTime(int _day, int _hour, int _minute, int _second) {
		int retVal = 0;

		// Example: day 1, hour 1, minute 1, second 1 gives 90061. The sum is int arithmetic and
		// wraps past about 24855 days.
		retVal = 86400*_day + 3600*_hour + 60*_minute + _second;

		return retVal;
	}

	/**
	 * Returns the days that are contained in the relative time
	 * 
	 * @return number of days in the relative time _relativeSeconds
	 */

	public int getDayPart(int _relativeSeconds) {
		return _relativeSeconds/86400;
	}

	/**
	 * Returns the hours that are contained in the relative time
	 * 
	 * @return number of hours in the relative time _relativeSeconds
	 */

	public int getHourPart(int _relativeSeconds) {
		// Hours within the current day. For 90061 seconds: (90061 - 86400) / 3600 = 1.
		return (_relativeSeconds - 86400 * (_relativeSeconds/86400))/3600;
	}


	/**
	 * Returns the minutes that are contained in the relative time
	 * 
	 * @return number of minutes in the relative time _relativeSeconds
	 */

	public int getMinutePart(int _relativeSeconds) {
		// The remainder is taken modulo one hour, not one day, so this gives minutes within the
		// hour. For 90061: (90061 - 90000) / 60 = 1.
		return (_relativeSeconds - 3600 * (_relativeSeconds/3600))/60;
	}

	/**
	 * Returns the seconds that are contained in the relative time
	 * 
	 * @return number of seconds in the relative time _relativeSeconds
	 */

	public int getSecondPart(int _relativeSeconds) {
		// For 90061: 90061 - 60 * 1501 = 1. Negative inputs give negative parts, because Java
		// integer division truncates toward zero.
		return (_relativeSeconds - 60 * (_relativeSeconds/60));
	}

	/**
	 * Creates a new profile and adds it to the calendar.
	 * The name of the profile is "Profile %n"
	 * 
	 * @return new created profile
	 */
	public NeIProfile createProfile() {
		NeProfile retVal;
		synchronized (this) {
			retVal = new NeProfile();
			// tell the profile which calendar it belongs to
			retVal.setCalendar(this);

			profileCounter++;
			// create a name for the new profile
			retVal.setName("Profile " + profileCounter);
			// its valid range is set to the valid range of the calendar
			retVal.setValidRange(validRange);
			profiles.add(retVal);
			saveProfile(retVal);
		}
		// inform all listeners
		eventSupport.fireProfileAdded(retVal);
		return retVal;
	}

	/**
	 * load a Profile from appData
	 * @param e Entity of the Entityset appData
	 */
	boolean loadProfile(NeIEntity e) {
		// get profilename
		String proName = e.getValueAsString("name");
		NeIProfile profile;
		// search if profile already exist
		for (Iterator iterator = profiles.iterator(); iterator.hasNext();) {
			profile = (NeIProfile) iterator.next();
			if(profile.getName().equals(proName)) return false;
		}
		// profile does not exist, create it
		profile = createProfile();
		profile.setName(proName);

		(new OpenProfileTimeSpanRelation()).resolveProfile((NeProfile)profile);

		return true;

	}

	/**
	 * load a Timespan from appData
	 * @param e Entity of the EntitySet appData
	 */

	boolean loadTimeSpan(NeIEntity e) {
		// get timespan id
		String tID = e.getUserID();
		NeTimeSpan timeSpan;
		// search if timespan already exist
		for (Iterator iterator = timeSpans.iterator(); iterator.hasNext();) {
			timeSpan = (NeTimeSpan) iterator.next();
			String id = timeSpan.getID();
			// Temporary spans may have no ID and cannot match a loaded entity.
			if(id == null) {
				continue;
			} else if (id.equals(tID)) {
				return false;
			}
		}
		// timespan does not exist, create it
		timeSpan = (NeTimeSpan) createTimeSpan(e.getValueAsString("description"), e.getValueAsInt("activity"), e.getValueAsInt("id"));
		// the timespan is loaded, no storage needed
		timeSpan.setID(tID);
		// Keeps addCalendarToAppData from storing this span again, since it already exists in
		// appData.
		timeSpan.storeInAppData = false;

		(new OpenProfileTimeSpanRelation()).resolveTimeSpan(timeSpan);

		return true;
	}

	/**
	 * load a relation between profile and timespan from appData
	 * @param e Entity of the EntitySet appData
	 */

	boolean loadRelation(NeIEntity e) {

		NeIProfile profile = null;
		NeTimeSpan timeSpan = null;

		// The relation entity refers to the profile by its name and to the time span by its ID,
		// matching what getProfile and findTimeSpan look up.
		String proHashCode = e.getValueAsString("profile");
		String spanHashCode =e.getValueAsString("timespan");

		profile = getProfile(proHashCode);
		timeSpan = (NeTimeSpan) findTimeSpan(spanHashCode);

		if((profile != null) && (timeSpan != null)) {
			profile.addTimeSpan(timeSpan);
		} else {
			// remember the relation until both ends are loaded
			pendingRelations.add((new OpenProfileTimeSpanRelation(profile, proHashCode, timeSpan, spanHashCode)));			
		}
		return true;
	}

	NeITimeSpan findTimeSpan(String timeSpanID) {
		NeTimeSpan timeSpan = null;
		for (Iterator iterator = getTimeSpans(); iterator.hasNext();) {
			timeSpan = (NeTimeSpan) iterator.next();
			if (timeSpanID.equals(timeSpan.getID())) {
				return timeSpan;
			}
		}
		return null;
	}

	/**
	 * Add Complete Calendar to appData;
	 */

	public void addCalendarToAppData() {
		if(appData == null) return;
		// add all TimeSpans to appData
		this.suppressAppDataUpdates = false;
		for(int i = 0; i < timeSpans.size(); i++) {
			// Temporary spans and spans loaded from appData have storeInAppData false and are
			// skipped.
			if(((NeTimeSpan)timeSpans.get(i)).storeInAppData) this.saveTimeSpan((NeITimeSpan)timeSpans.get(i));
		}

		// add all Profiles to appData
		// add all Relations between Profile and Timespans

		for(int i = 0; i < profiles.size(); i++) {
			NeProfile profile = (NeProfile)profiles.get(i);
			// save the profile in appData
			saveProfile(profile);
			for (Iterator iterator = profile.getTimeSpans(); iterator.hasNext();) {
				// Records each profile–time span link as a relation entity.
				profile.recordSpanRelation((NeITimeSpan) (NeTimeSpan) iterator.next());
			}
		}

		this.suppressAppDataUpdates = true;
	}


	private void saveProfile(NeIProfile profile) {
		if (!this.propagateToAppData) {
			return;
		}
		if (appData == null) {
			return;
		}
		// The previous value is restored, not forced to true. When addCalendarToAppData calls
		// this, its own false setting stays in effect for the rest of its loop.
		boolean oldPropagateFlag = this.suppressAppDataUpdates;
		this.suppressAppDataUpdates = false;
		// try to get an entity set with the profiles
		NeIEntitySet es = appData.getEntitySet(profileEntitySetName);
		// if the entity set does not yet exist,create it
		if (es == null) {
			es = appData.createEntitySet(profileEntitySetName);
		}
		// how many profiles are yet saved?
		int cnt = es.getEntityCount();
		// create an empty entity in the entity set
		NeIEntity e = es.createEntity("P" + cnt);
		// tell the profile, that this is its representation in the entity set
		((NeProfile)profile).setEntity(e);
		// check if the entity set contains the name attribute
		if (es.getEntityAttributeClass("name") == null) {
			//if not, we have to add it
			es.addEntityAttribute(
					"name",
					stringClass == null
					? stringClass = loadClass("java.lang.String")
							: stringClass,
					"Name");
		}
		// write the name of the profile in its entity
		e.setValue("name", profile.getName());
		this.suppressAppDataUpdates = oldPropagateFlag;
	}

	/**
	 * Remove Profile
	 */
	boolean removeProfile(NeIEntity e) {
		// The profile is looked up by the entity's name value, and relations are removed by that
		// same name.
		String pHashCode = e.getValueAsString("name");
		NeIProfile p = getProfile(pHashCode);
		deleteProfile(p);
		removeProfileRelations(pHashCode);
		return true;
	}
	/**
	 * Should be called if a profile is deleted to remove all relation informations
	 * @param pHashCode name of the deleted profile
	 */

	boolean removeProfileRelations(String pHashCode) {
		NeIEntitySet es;
		NeIEntity tmpEntity;

		suppressAppDataUpdates = false;

		es = appData.getEntitySet(profileTimeSpanRelationEntitySetName);
		if(es != null)
			for(int i = 0; i < es.getEntityCount(); i++) {
				tmpEntity = es.getEntityAtIndex(i);

				if(tmpEntity.getValueAsString("profile").equals(pHashCode)) {
					es.deleteEntity(tmpEntity);
					i--;
				}

			}
		suppressAppDataUpdates = true;
		return true;
	}

	/**
	 * Remove TimeSpan in appData
	 * @param e entity of the time span
	 */

	boolean removeTimeSpan(NeIEntity e) {
		String tHashCode = e.getUserID();
		NeTimeSpan t;
		boolean state = false;

		// Spans without an ID are skipped. Only the first span with a matching ID is deleted
		// together with its relation entities. The method returns false if no span matches.
		for (Iterator iterator = timeSpans.iterator(); iterator.hasNext();) {
			t = (NeTimeSpan) iterator.next();
			String id = t.getID();
			if(id == null) {
				continue;
			} else if(id.equals(tHashCode)) {
				deleteTimeSpan(t);
				removeTimeSpanRelations(tHashCode);
				state = true;
				break;
			}
		}
		return state;
	}

	/**
	 * Should be called in method {@link #removeTimeSpan(NeIEntity)}
	 * @param tHashCode ID of the time span
	 */
	boolean removeTimeSpanRelations(String tHashCode) {
		NeIEntitySet es;

		suppressAppDataUpdates = false;

		es = appData.getEntitySet(profileTimeSpanRelationEntitySetName);

		if(es != null)
		for(int i = 0; i < es.getEntityCount(); i++) {
			NeIEntity e = es.getEntityAtIndex(i);
			if(e.getValueAsString("timespan").equals(tHashCode)) {
				es.deleteEntity(e);
				i--;
			}

		}
		suppressAppDataUpdates = true;
		return true;
	}


	/**
	 * Removes a profile from the profile list and issues an event.
	 */
	public void deleteProfile(NeIProfile p) {
		// inform all listeners
		eventSupport.fireProfileDeleted(p);
		// The event is fired before the removal, so listeners still find the profile in the list.
		synchronized (this) {
			int idx = profiles.indexOf(p);
			if (idx != -1) 
				profiles.remove(idx);
		}
	}

	/**
	 * Returns the profile with the specified name
	 *  
	 * @return the profile, or null if no profile with the specified name has been found 
	 */
	public synchronized NeIProfile getProfile(String name) {
		if (name == null) return null;
		for (int i = 0; i < profiles.size(); i++) {
			// compareTo returning 0 means the names are equal. The first profile with that name
			// wins.
			if (((NeIProfile)profiles.get(i)).getName().compareTo(name) == 0) {
				return (NeIProfile)profiles.get(i);
			}
		}
		return null;
	}

	/**
	 * @return An iterator for the profiles contained in the calendar.
	 */
	public Iterator getProfiles() {
		// The list is a synchronizedList. Callers that iterate must hold its monitor, or
		// concurrent changes are not guarded against.
		return profiles.iterator();
	}

	/* (non-Javadoc)
	 * @see de.telrivan.common.intface.NeICalendar#getTimeSpans()
	 */
	public Iterator getTimeSpans() {
		return timeSpans.iterator();
	}

	/**
	 * Creates a temporary time span (doesn't get stored in appData) and adds it to the array of all time spans 
	 * @return The created time span object. 
	 */
	public synchronized NeITimeSpan createTmpTimeSpan() {
		NeTimeSpan ts = new NeTimeSpan();
		ts.setOrigin(getValidRange().getStartRelative());
		ts.setCalendar(this);
		ts.storeInAppData = false;
		timeSpans.add(ts);
		return ts;		
	}
	/**
	 * Creates a time span and adds it to the array of all time spans 
	 * @return The created time span object. 
	 */
	public synchronized NeITimeSpan createTimeSpan() {
		NeTimeSpan ts = new NeTimeSpan();
		ts.setOrigin(getValidRange().getStartRelative());
		ts.setCalendar(this);
		ts.storeInAppData = true;
		timeSpans.add(ts);
		return ts;		
	}

	public synchronized NeITimeSpan createTimeSpan(String description, int activity, int id) {
		NeTimeSpan ts = new NeTimeSpan();
		ts.setOrigin(getValidRange().getStartRelative());
		ts.setCalendar(this);
		ts.storeInAppData = true;
		ts.setSpan(description);
		ts.setActivity(activity);
		ts.setSpanID(id);
		timeSpans.add(ts);

		// assign a unique ID and store the time span in appData
		ts.setID((new NeUID()).toString());
		saveTimeSpan(ts);

		return ts;		
	}
	
	private void saveTimeSpan(NeITimeSpan ts) {	
		if (!this.propagateToAppData) {
			return;
		}
		if (appData == null) {
			return;
		}
		boolean oldPropagateFlag = this.suppressAppDataUpdates;
		this.suppressAppDataUpdates = false;
		// try to get an entity set with the time spans
		NeIEntitySet es = appData.getEntitySet(timeSpanEntitySetName);
		// if the entity set does not yet exist,create it
		if (es == null) {
			es = appData.createEntitySet(timeSpanEntitySetName);
		}
		es.getEntityCount();
		// create an empty entity in the entity set
		NeIEntity e = es.createEntity(((NeTimeSpan)ts).getID());
		// check if the entity set contains the description attribute
		if (es.getEntityAttributeClass("description") == null) {
			//if not, we have to add it
			es.addEntityAttribute(
					"description",
					stringClass == null
					? stringClass = loadClass("java.lang.String")
							: stringClass,
					"Beschreibung");
		}
		// write the span of the time span in its entity
		e.setValue("description", ts.getSpan());
		
		if (es.getEntityAttributeClass("activity") == null) {
			//if not, we have to add it
			es.addEntityAttribute(
					"activity",
					longClass == null
					? longClass = loadClass("java.lang.Long")
							: longClass,
					"Effizienz");
		}
		// write the activity of the time span in its entity
		e.setValue("activity", ts.getActivity());
		
		if (es.getEntityAttributeClass("id") == null) {
			//if not, we have to add it
			es.addEntityAttribute(
					"id",
					longClass == null
					? longClass = loadClass("java.lang.Long")
							: longClass,
					"Identifizierung");
		}
		// write the span ID of the time span in its entity
		e.setValue("id", ts.getSpanID());
		this.suppressAppDataUpdates = oldPropagateFlag;

	}

	/**
	 * Removes a time span from the list of all time spans and from all profiles.
	 */
	public synchronized void deleteTimeSpan(NeITimeSpan ts) {
		// remove the time span from all profiles
		for (int i = 0; i < profiles.size(); i++) {
			((NeProfile)profiles.get(i)).removeTimeSpan(ts);
		}
		// now remove it from our list
		timeSpans.remove(ts);
	}

	/**
	 * Returns the calendar event support.
	 *  
	 * @return calendar event support of this calendar
	 */
	public NeCalendarEventSupport getCalendarEventSupport() {
		return eventSupport;
	}

	public void addCalendarListener(NeCalendarListener l) {
		eventSupport.addCalendarListener(l);
	}

	public void removeCalendarListener(NeCalendarListener l) {
		eventSupport.removeCalendarListener(l);
	}

	private void readObject(ObjectInputStream aStream)
	throws IOException, ClassNotFoundException {
		aStream.defaultReadObject();
		// eventSupport and the appData listener are transient. They are recreated after
		// deserialization with no listeners registered.
		eventSupport = new NeCalendarEventSupport(this);
		appDataListener = new AppDataListener();
	}

	public String getProfileEntitySetName() {
		return this.profileEntitySetName;
	}

	public void setProfileEntitySetName(String value) {
		this.profileEntitySetName = value;
	}

	public String getTimeSpanEntitySetName() {
		return this.timeSpanEntitySetName;
	}

	public void setTimeSpanEntitySetName(String value) {
		this.timeSpanEntitySetName = value;
	}

	public String getProfileTimeSpanRelationEntitySetName() {
		return this.profileTimeSpanRelationEntitySetName;
	}

	public void setProfileTimeSpanRelationEntitySetName(String value) {
		this.profileTimeSpanRelationEntitySetName = value;
	}

	public NeIAppData getAppData() {
		return this.appData;
	}

	public void setAppData(NeIAppData value) {	
		if (this.appData != null) {
			this.appData.removeAppDataEventListener(this.appDataListener, this.profileEntitySetName);
			this.appData.removeAppDataEventListener(this.appDataListener, this.timeSpanEntitySetName);
			this.appData.removeAppDataEventListener(this.appDataListener, this.profileTimeSpanRelationEntitySetName);
		}
		this.appData = value;
		if (this.appData == null) {
			return;
		}
		// The listeners are registered before the calendar is written. addCalendarToAppData sets
		// suppressAppDataUpdates false so these listeners ignore the calendar's own writes.
		this.appData.addAppDataEventListener(this.appDataListener, this.profileEntitySetName, true);
		this.appData.addAppDataEventListener(this.appDataListener, this.timeSpanEntitySetName, true);
		this.appData.addAppDataEventListener(this.appDataListener, this.profileTimeSpanRelationEntitySetName, true);
		// store the whole calendar in the new appData
		this.addCalendarToAppData();
	}

	public void clear() {
		NeIEntitySet es = null;
		NeIEntitySet es2 = null;
		NeIEntitySet es3 = null;

		suppressAppDataUpdates = false;
		if(appData != null) {
			es = appData.getEntitySet(profileEntitySetName);
			es2 = appData.getEntitySet(timeSpanEntitySetName);
			es3 = appData.getEntitySet(profileTimeSpanRelationEntitySetName);
		}

		NeProfile p;
		for (int i = profiles.size() -1; i >= 0; i--) {
			p = (NeProfile)profiles.get(i);
			NeIEntity e = p.getEntity();
			if(e != null) {
				es.deleteEntity(e);
			}	
			profiles.remove(i);

		}
		for (int i = timeSpans.size()-1; i >= 0; i--) {
			timeSpans.remove(i);

		}

		if(appData != null) {
			if(es2 != null) es2.deleteAllEntitySetEntities();
			if(es3 != null) es3.deleteAllEntitySetEntities();
		}
		eventSupport.fireCalendarCleared(null);
		suppressAppDataUpdates = true;
	}

	private class AppDataListener implements NeAppDataEventListener {

		public synchronized void entityCreated(NeAppDataEvent e) {
			if(!suppressAppDataUpdates) return;
			propagateToAppData = false;
			NeIEntity ent = e.getEntity();
			if (ent.getEntitySet().getName().equals(profileEntitySetName)) {
				loadProfile(ent);
				eventSupport.fireProfileChanged(null);
				propagateToAppData = true;
				return;
			}
			if (ent.getEntitySet().getName().equals(timeSpanEntitySetName)) {
				loadTimeSpan(ent);
				eventSupport.fireProfileChanged(null);
				propagateToAppData = true;
				return;
			}
			// Relation entities are only loaded. Events from any other entity set still fire
			// profileChanged below.
			if (ent.getEntitySet().getName().equals(profileTimeSpanRelationEntitySetName)) {
				loadRelation(ent);
			}
			eventSupport.fireProfileChanged(null);
			propagateToAppData = true;
		}

		public void entitySetDeleted(NeAppDataEvent e) {}
		public void entitySetCreated(NeAppDataEvent e) {}
		public void entitySetChanged(NeAppDataEvent e) {}

		public synchronized void entityChanged(NeAppDataEvent e) {
			if(!suppressAppDataUpdates) return;
		}

		public synchronized void entityDeleted(NeAppDataEvent e) {
			if(!suppressAppDataUpdates) return;

			propagateToAppData = false;

			NeIEntity ent = e.getEntity();
			if (ent.getEntitySet().getName().equals(profileEntitySetName)) {
				removeProfile(ent);
				eventSupport.fireProfileChanged(null);
				propagateToAppData = true;
				return;
			}
			// Deleted relation entities are not handled here. Only profile and time span deletions
			// change the calendar.
			if (ent.getEntitySet().getName().equals(timeSpanEntitySetName)) {
				removeTimeSpan(ent);
			}
			eventSupport.fireProfileChanged(null);
			propagateToAppData = true;
		}

	}

	private class OpenProfileTimeSpanRelation {
		NeIProfile profile = null;
		NeITimeSpan timeSpan = null;
		String profileHashCode;
		String timeSpanHashCode;

		OpenProfileTimeSpanRelation() {

		}

		OpenProfileTimeSpanRelation(NeIProfile _profile, 
				String _profileHashCode, NeITimeSpan _timeSpan, String _timeSpanHashCode) {
			this.profile = _profile;
			this.profileHashCode = _profileHashCode;
			this.timeSpan = _timeSpan;
			this.timeSpanHashCode = _timeSpanHashCode;
		}

		void resolveTimeSpan(NeTimeSpan ts) {
			OpenProfileTimeSpanRelation openRelation;
			for (int i = 0; i < pendingRelations.size(); i++) {
				openRelation = (OpenProfileTimeSpanRelation) pendingRelations.get(i);
				if(( openRelation.timeSpan == null) && (openRelation.timeSpanHashCode.equals(ts.getID()))) {
					openRelation.timeSpan = ts;
					if((openRelation.timeSpan != null) && (openRelation.profile != null)) {
						openRelation.profile.addTimeSpan(openRelation.timeSpan);
						// Decrementing i after the removal makes the next pass read the element
						// that moved into this slot, so no pending relation is skipped.
						pendingRelations.remove(i--);
					}
				}
			}
		}
		void resolveProfile(NeProfile p) {
			OpenProfileTimeSpanRelation openRelation;
			for (int i = 0; i < pendingRelations.size(); i++) {
				openRelation = (OpenProfileTimeSpanRelation) pendingRelations.get(i);
				// Only relations whose profile end was missing are matched. The profile name
				// serves as the key, as it does in loadRelation.
				if(( openRelation.profile == null) && (openRelation.profileHashCode.equals(p.getName()))) {
					openRelation.profile = p;
					if((openRelation.timeSpan != null) && (openRelation.profile != null)) {
						openRelation.profile.addTimeSpan(openRelation.timeSpan);
						pendingRelations.remove(i--);
					}
				}
			}

		}

	}

	public String[] fetchEntitySetNames() {
		// The order is fixed: profiles, time spans, then relations.
		String[] retVal = new String[3];
		retVal[0] = profileEntitySetName;
		retVal[1] = timeSpanEntitySetName;
		retVal[2] = profileTimeSpanRelationEntitySetName;
		return retVal;
	}

	static Class stringClass;
	static Class longClass;

	/**
	 * Used lazily to fill stringClass and longClass the first time an attribute must be declared.
	 * A ClassNotFoundException is rethrown as an error that keeps it as its cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	public static int mode = 0;

	/**
	 * Returns the time span with the given ID, as the persistence paths "Calendar.TimeSpans.ID"
	 * name it.
	 */
	public NeITimeSpan getTimeSpanByDOMId(String id) {
		return findTimeSpan(id);
	}

	/** the profiles, keyed by their names */
	public NePProperties getProfilesAsProperties() {
		NePProperties props = new NePProperties(this, "Calendar.Profiles.");
		for (int i = 0; i < profiles.size(); i++) {
			props.addProperty(((NeIProfile) profiles.get(i)).getName()).addIsProfile().addNoSetMethod().build();
		}
		return props;
	}

	/** the time spans stored in appData, keyed by their IDs */
	public NePProperties getTimeSpansAsProperties() {
		NePProperties props = new NePProperties(this, "Calendar.TimeSpans.");
		for (int i = 0; i < timeSpans.size(); i++) {
			String id = ((NeTimeSpan) timeSpans.get(i)).getID();
			if (id != null) props.addProperty(id).addIsTimeSpan().addNoSetMethod().build();
		}
		return props;
	}

}
