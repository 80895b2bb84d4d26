package de.telrivan.common.intface;

import java.util.Date;
import java.util.Map;

/**
 * This basic class holds data of an entity to be stored in a database or in an XML file.
 * As usual for entities of remote data a identification ID is used and additionally a system ID
 * is stored in the local data only.
 */
public interface NeIEntity {
    // technical
    /**
     * Return the system ID of this entity.
     *
     * @return the system ID of this entity.
     */
    public int getSystemID();

    /**
     * Set the specified ID.
     *
     * This method may only be called for a newly created entity object unless the ID attribute is
     * already initialized with a null value.
     *
     * @param id new ID of this entity
     *
     * @return true if success, false on error.
     */
    public boolean setID(String id);

    /**
     * Sets the user ID to the value given. While a ID may not be overwritten, the user ID may
     * be set to a new value for whatever reason.
     *
     * @param id new user ID to set for this entity.
     *
     * @return true if ID was changed, false on error.
     */
    public boolean setUserID(String id);

    /**
     *  Get the user ID of this entity. This method will always work for all entities managed locally
     *  or remotely.
     *
     *  @return the user ID of this entity.
     */
    public String getUserID();

    /**
     *  Get the ID of this entity. Only returns a non-empty string if the object has an ID.
     *  If the entity has no assigned ID yet, a new ID is generated and assigned to the object.
     *
     *  @return the ID of this entity.
     */
    public String getOrCreateID();

    /**
     *  Get the ID of this entity. This method must not be called if this entity
     *  has no real ID yet, because not initialized objects may cause severe
     *  problems to remote connections.
     *
     *  This is the only method that returns a real empty string, all other ID related methods
     *  return a nulled string in case there is nothing to return.
     *
     *  @return the ID of this entity. If there is no assigned ID yet, an empty string is
     *  returned.
     */
    public String getID();

    /**
     * Return the entity set this entity belongs to.
     *
     * @return the entity set this entity belongs to.
     */
    public NeIEntitySet getEntitySet();

    // local storage management
    /**
     * Clear all values of the instance and leave the systemID untouched.
     */
    public void clear();

    /**
     * Sets all the values of the entity by using the values of the
     * specified list. All previous attibute values are replaced.
     * The user ID is also replaced if the map contains
     * a value key where the entity has an user ID attribute.
     * The user ID contained is updated in the entity set.
     * <b>Note:</b> values are not converted. If the value is not of the correct class
     * set internally, it is left untouched.
     *
     * @param values list of values to set
     */
    public void setValues(Map values);


    /**
     * Store a value within the entity object for the name specified.
     *
     * @param name the internal name of the value/property to set
     * @param value the value to set
     */
    public void setValue(String name, Object value);

    /**
     * Stores an integer value within the entity object for the name specified.
     *
     * @param name the internal name of the value/property to set
     * @param value the value to set
     */
    public void setValue(String name, int value);

    /**
     * Stores a float value within the entity object for the name specified.
     *
     * @param name the internal name of the value/property to set
     * @param value the value to set
     */
    public void setValue(String name, float value);

    /**
     * Stores a double value within the entity object for the name specified.
     *
     * @param name the internal name of the value/property to set
     * @param value the value to set
     */
    public void setValue(String name, double value);

    /**
     * Stores a long value within the entity object for the name specified.
     *
     * @param name the internal name of the value/property to set
     * @param value the value to set
     */
    public void setValue(String name, long value);

    /**
     * Stores boolean value within the entity object for the name specified.
     *
     * @param name the internal name of the value/property to set
     * @param value the value to set
     */
    public void setValue(String name, boolean value);

    // access
    /**
     * Searches for a value within the entity object to retrieve the data named with the
     * internal name specified.
     *
     * @param name the internal name of the value/property to retrieve
     * @return the value of null if no value was found for this internal name.
     */
    public Object getValue(String name);

    /**
     * Searches for a value within the entity object to retrieve the data named with the
     * internal name specified as an int. A zero is assumed for empty or not existing entries.
     *
     * @param name the internal name of the value/property to retrieve
     *
     * @return the value or zero if no value was found for this internal name.
     */
    public int getValueAsInt(String name);

    /**
     * Searches for a value within the entity object to retrieve the data named with the
     * internal name specified as float. A zero is assumed for empty or not existing entries.
     *
     * @param name the internal name of the value/property to retrieve
     *
     * @return the value or zero if no value was found for this internal name.
     */
    public float getValueAsFloat(String name);

    /**
     * Searches for a value within the entity object to retrieve the data named with the
     * internal name specified as double. A zero is assumed for empty or not existing entries.
     *
     * @param name the internal name of the value/property to retrieve
     *
     * @return the value or zero if no value was found for this internal name.
     */
    public double getValueAsDouble(String name);

    /**
     * Searches for a value within the entity object to retrieve the data named with the
     * internal name specified as long. A zero is assumed for empty or not existing entries.
     *
     * @param name the internal name of the value/property to retrieve
     *
     * @return the value or zero if no value was found for this internal name.
     */
    public long getValueAsLong(String name);

    /**
     * Searches for a value within the entity object to retrieve the data named with the
     * internal name specified as boolean. A false is assumed for empty or not existing entries.
     * 0, empty and false strings as represented as false, all other values are considered as true
     *
     * @param name the internal name of the value/property to retrieve
     *
     * @return the value or false if no value was found for this internal name.
     */
    public boolean getValueAsBoolean(String name);

    /**
     * Searches for a value within the entity object to retrieve the data named with the
     * internal name specified as a string. An empty string is returned for empty or not existing
     * entries.
     *
     * @param name the internal name of the value/property to retrieve
     *
     * @return the string value assigned to the handle or an empty string for an invalid handle.
     */
    public String getValueAsString(String name);

    /**
     * Searches for a value within the entity object to retrieve the data named with the
     * internal name specified as a Date. Null is returned for empty or not existing entries
     *
     * @param name the internal name of the value/property to retrieve
     *
     * @return the date value stored at the entry specified or null.
     */
    public Date getValueAsDate(String name);

    /**
     * Check if this entity object contains an entry with the specified name.
     *
     * @param name internal name to check for
     * @return true when a entry was found.
     */
    public boolean contains(String name);

    /**
     * Returns an entity attribute from the entity object via its index.
     *
     * @param index Index to return
     * @return entry attribute or null.
     */
    public String getAttributeAtIndex(int index);

    /**
     * Returns the number of attributes in the entity object.
     *
     * @return number of attributes.
     */
    public int getAttributeCount();

    /**
     * Copy all values contained in this entity object from the specified entity object.
     *
     * @param copyFrom entity that will be copied
     */
    public void copyAttributeValuesFrom(NeIEntity copyFrom);

    // XML encoding
    public String toXML();

    // XML encoding methods for versioning
    public String toXMLDeleteInfo();

    /**
     * Like toXMLDeleteInfo, this is one of the versioning encoders, separate from the full toXML
     * form. It takes no parameters, so it can only encode change details the entity already holds.
     */
    public String toXMLLastChangeInfo();
}
