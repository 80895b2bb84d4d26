/*
 * Holds one record of an entity set as a map from attribute name to value, and converts between
 * boxed numbers, Boolean, Date and String on both write and read. Every write ends in
 * setValue(String, Object), which only touches names already present as keys, compares old and new
 * value, logs the change as an XML fragment through the set's app data, and then either fires an
 * entity-changed event or queues the key while changes are deferred. The typed setValue overloads,
 * setValues and setPropertiesFrom all funnel into that method. The getters try the raw name first
 * and the normalized name second, and the owning set supplies the declared attribute order and
 * classes used for typed writes and for XML and DOM output. Most methods read NeAppData.debugMode,
 * and these comments describe the behaviour with it off.
 */
package de.telrivan.bean.appdata;

import de.telrivan.common.beanbase.NeTransaction;
import de.telrivan.common.beanbase.NeUID;
import de.telrivan.common.event.NeAppDataEventSupport;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePObjectToElement;

//********************************************************************************************

/**
 * NeEntity handles data
 */
//********************************************************************************************
public class NeEntity implements NeIEntity
{
	/**
	 * -1 marks an entity whose value changes are neither logged, fired nor queued; setValue checks
	 * it before logging.
	 */
	int systemID;
	/**
	 * May be null or empty, in which case getOrCreateID asks the set to assign a fresh NeUID
	 * string.
	 */
	String userID;
	/**
	 * Owning set; it supplies the set name, the declared attribute order and classes, and the app
	 * data used for logging and transactions.
	 */
	NeEntitySet entitySet;
	/**
	 * The keys define which attributes setValue accepts; a key mapped to null is an unset
	 * attribute, not a missing one.
	 */
	HashMap values;
	/**
	 * Not serialized with the entity; setValue fires entity-changed events through it.
	 */
	transient NeAppDataEventSupport eventSupport;
	/**
	 * While nonzero, setValue queues changed keys in pendingChanges instead of firing events.
	 */
	private int deferChanges = 0;
	
	/**
	 * Created on the first deferred change; keys are appended in change order, so an attribute
	 * changed twice appears twice.
	 */
	ArrayList pendingChanges;
	
	/**
	 * Class objects filled lazily through loadClass by the conditional expressions in the setters
	 * and getters on first use.
	 */
	static Class integerClass;
	static Class longClass;
	static Class booleanClass;
	static Class floatClass;
	static Class doubleClass;
	static Class dateClass;
	static Class stringClass;

	//******************************************************************************************

	/**
	 * Standard Constructor
	 * 
	 * @param entitySet - NeEntitySet
	 */
	//******************************************************************************************
	
	protected NeEntity(
		NeEntitySet entitySet, 
		int systemID, String userID, 
		HashMap initialValueMap,
		NeAppDataEventSupport eventSupport
	)
	{
		this.entitySet = entitySet;
		this.systemID = systemID;
		this.userID = userID;

		// A given map is copied, so later changes to the caller's map do not reach this entity;
		// without one the entity starts with no keys, and setValue ignores every name until
		// addAttribute adds it.
		if (initialValueMap == null)
		{
			this.values = new HashMap();
			if (NeAppData.debugMode)
					this.values = new HashMap(initialValueMap);
			else 	
			{
					this.eventSupport = eventSupport;
					return;
			}
		}
		else
			this.values = new HashMap(initialValueMap);

		this.eventSupport = eventSupport;

	} // NeEntity


	//******************************************************************************************

	/**
	 * Normalizes a key to be used in this entity.
	 * 
	 * @param key keyname
	 * @return key with trimmed blanks and underline for blanks.
	 */
	//******************************************************************************************
	
	private String normalizeKey(String key)
	{
		// Outer whitespace is dropped and each inner blank becomes an underscore, so " first name
		// " maps to "first_name"; only the space character is replaced, not tabs.
		return key.trim().replace(' ', '_');

	} // normalizeKey
	
	
	//******************************************************************************************

	/**
	 * Returns systemIDF of the entity
	 * 
	 * @return systemID of entity
	 */
	//******************************************************************************************
	
	public int getSystemID()
	{
		return systemID;

	} // getSystemID


	//******************************************************************************************

	/**
	 * Sets the userID of the entity
	 * 
	 * @param aID userID
	 * @return True when ID an unique ID
	 */
	//******************************************************************************************
	
	public boolean setID(String aID)
	{
		// The set receives this entity, the current userID and the requested one, and its answer
		// is returned unchanged; this method does not assign userID itself, the field only changes
		// through setUserIDString.
		return this.entitySet.setUserID(this, this.userID, aID);

	} // setID
	
	
	//******************************************************************************************

	/**
	 * Sets the userID of the entity
	 * 
	 * @param aID userID
	 * @return True when ID an unique ID
	 */
	//******************************************************************************************
	
	public boolean setUserID(String aID)
	{
		return this.setID(aID);

	} // setUserID
	
	
	//******************************************************************************************

	/**
	 * Sets the user ID String. (Used when changed by entitySet)
	 * 
	 * @param newUserID New userID
	 */
	//******************************************************************************************
	
	public void setUserIDString(String newUserID)
	{
		// Assigns the field directly without going through the set, so no uniqueness check happens
		// here.
		this.userID = newUserID;

	} // setUserIDString
	
	
	//******************************************************************************************

	/**
	 * Returns the entity-ID specified by the user.
	 * 
	 * @return User defined ID
	 */
	//******************************************************************************************

	public String getUserID()
	{
		return this.userID;

	} // getUserID
	

	//******************************************************************************************

	/**
	 * Returns the entity-ID specified by the user.
	 * 
	 * @return User defined ID
	 */
	//******************************************************************************************

	public String getID()
	{
		return this.userID;

	} // getID
	
	
	//******************************************************************************************

	/**
	 * Returns the entity-ID specified by the user or creates a new userID
	 * 
	 * @return User defined ID
	 */
	//******************************************************************************************
	
	public String getOrCreateID()
	{
		// Both null and empty count as missing; if the set rejects the new NeUID, the result is
		// whatever userID holds afterwards.
		if (this.userID == null || this.userID.equals(""))
			// no ID, set a new user ID
			this.setID(new NeUID().toString());

		return this.getID();

	} // getOrCreateID


	//******************************************************************************************

	/**
	 * Returns the entitySet this NeEntity is a member of
	 * 
	 * @return  Set containing this entity
	 */
	//******************************************************************************************
	
	public NeIEntitySet getEntitySet()
	{
		return this.entitySet;

	} // getEntitySet


	//******************************************************************************************

	/**
	 * Clears the whole entity
	 */
	//******************************************************************************************
	
	public void clear()
	{
		boolean debug = NeAppData.debugMode;
		
		// Every value is set to null through its entry, keeping all keys so later setValue calls
		// still accept them; nothing is logged, no event fires and the entity is not locked.
		for(java.util.Iterator i = values.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry)i.next();		
			entry.setValue(null); // does not remove any attributes
			if (debug)
				break;
		}

	} // clear


	//******************************************************************************************

	/**
	 * Sets an attribute Object to a certain value.
	 * 
	 * @param attributeName Name of the attribute
	 * @param newValue
	 */
	//******************************************************************************************
	
	public void setValue(String attributeName, Object newValue)
	{
		boolean debug = NeAppData.debugMode;
		
		String key = "";
		String stringValue = "";

		// Only the normalized name is looked up, so an attribute added raw as "a b" through
		// addAttribute is never found here and the call does nothing.
		key= normalizeKey(attributeName);
		
		// Names that are not keys are ignored without error, log entry or event.
		if (values.containsKey(key))
		{
			// Reading, comparing, storing, logging and firing run under the entity's lock, so two
			// setValue calls on one entity do not interleave these steps; the containsKey check
			// above runs outside the lock.
			synchronized(this)
			{
				// Stays true unless a comparison below proves the values equal.
				boolean valueChanged = true;
				Object oldValue = values.get(key);
	
				compare:
				{
					// With a non-null old value, equals decides: a stored Integer 42 against a new
					// "42" is unequal, so the store step converts the text and writes Integer 42
					// again, which is logged and fired.
					if (oldValue != null)
					{
						try
						{
							valueChanged = (!oldValue.equals(newValue));
							break compare;
						} 
						catch (Exception e)
						{
							// compare the string representations instead
							String oldStringValue = getValueAsString(key);
				
							// Reached only when equals throws: the new value is turned into text
							// by its exact class and compared case-insensitively with the stored
							// value's text, so "TRUE" matches a stored Boolean true.
							asString:
							{
								if (newValue !=null)
								{
									if (newValue.getClass() == (integerClass == null ? integerClass = NeEntity.loadClass("java.lang.Integer") : integerClass))
									{
										stringValue = ((Integer) newValue).toString();
										if (!debug)
											break asString;
									}
									if (newValue.getClass() == (longClass == null ? longClass = NeEntity.loadClass("java.lang.Long") : longClass))
									{
										stringValue = ((Long) newValue).toString();
										if (!debug)
											break asString;
									}
									if (newValue.getClass() == (booleanClass == null ? booleanClass = NeEntity.loadClass("java.lang.Boolean") : booleanClass))
									{
										stringValue = ((Boolean) newValue).toString();
										if (!debug)
											break asString;
									}
									if (newValue.getClass() == (floatClass == null ? floatClass = NeEntity.loadClass("java.lang.Float") : floatClass))
									{
										stringValue = ((Float) newValue).toString();
										if (!debug)
											break asString;
									}
									if (newValue.getClass() == (doubleClass == null ? doubleClass = NeEntity.loadClass("java.lang.Double") : doubleClass))
									{
										stringValue = ((Double) newValue).toString();
										if (!debug)
											break asString;
									}
									if (newValue.getClass() == (dateClass == null ? dateClass = NeEntity.loadClass("java.util.Date") : dateClass))
									{
										stringValue = formatDate((java.util.Date)newValue);
										if (!debug)
											break asString;
									}
									if (newValue.getClass() == (stringClass == null ? stringClass = NeEntity.loadClass("java.lang.String") : stringClass))
									{
										stringValue = (String) newValue;
									}
								}
							}
				
							if (oldStringValue.compareToIgnoreCase(stringValue) == 0)
									valueChanged = false;
							if (!debug)
									break compare;
						} // catch
					}

					// Reached only when the old value is null; a null new value then counts as no
					// change, so null over null is never logged or fired.
					if (newValue == null)
						valueChanged = false;
				}
		
				update:
				{
					// A change is stored when a null old value gets a non-null one, or when the
					// compare found a difference; null over a non-null value takes the second path
					// and stores null.
					if (((oldValue == null) && (newValue != null)) || (valueChanged))
					{
						store:
						{
							// A String written over a non-null stored value is parsed into the
							// stored value's type, e.g. "2.5" over a Double stores Double 2.5;
							// unparsable text throws NumberFormatException before anything is
							// stored, and Boolean.valueOf gives false for anything but "true" in
							// any case.
							if ((oldValue != null) && (newValue instanceof String))
							{
								// keep the type of the stored value
								if (oldValue instanceof String)
								{
									values.put(key, newValue);
									if (!debug)
										break store;
								}
								if (oldValue instanceof Double)
								{
									values.put(key, Double.valueOf((String) newValue));
									if (!debug)
										break store;
								}
								if (oldValue instanceof Integer)
								{
									values.put(key, Integer.valueOf((String) newValue));
									if (!debug)
										break store;
								}
								if (oldValue instanceof Long)
								{
									values.put(key, Long.valueOf((String) newValue));
									if (!debug)
										break store;
								}
								if (oldValue instanceof Float)
								{
									values.put(key, Float.valueOf((String) newValue));
									if (!debug)
										break store;
								}
								if (oldValue instanceof Boolean)
								{
									values.put(key, Boolean.valueOf((String) newValue));
									if (!debug)
										break store;
								}
					
								// A String written over a Date or any other unlisted type replaces
								// it as a String.
								values.put(key, newValue);
								if (debug)
									values.put(key, newValue);
							}
							else
								values.put(key, newValue);
						}
			
						// With systemID -1 the value is stored silently: no log entry, no event,
						// no queueing.
						if (this.getSystemID() != -1)
						{
							// Logging comes first, so when XML logging is on the app data already
							// holds this change's fragment by the time the event fires.
							this.logEntityChange(key);
							if (this.deferChanges == 0)
							{
								eventSupport.fireEntityChanged(this, key);

								if (!debug)
									break update;
							}
							// Deferred keys are appended on every change without checking for
							// duplicates.
							if (this.pendingChanges == null)
								this.pendingChanges = new ArrayList();
			
							this.pendingChanges.add(key);
						}
			
					}
				}

			} // synchronize

		} // if containskey
		
	} // end: setValue


	//******************************************************************************************

	/**
	 * sets integer value
	 * 
	 * @param attributeName
	 * @param newValue
	 */
	//******************************************************************************************
	
	public void setValue(String attributeName, int newValue)
	{
		boolean debug = NeAppData.debugMode;

		// The attribute's declared class in the set picks the boxed type: setValue("x", 3) stores
		// Double 3.0 on a Double attribute, true on a Boolean attribute for any nonzero value, and
		// "3" on a String attribute.
		Class c = (Class) getEntitySet().getEntityAttributeClass(attributeName);

		if (c == (integerClass == null ? integerClass = NeEntity.loadClass("java.lang.Integer") : integerClass))
		{
			this.setValue(attributeName, new Integer(newValue));
			if (!debug)
				return;
		}
		if (c == (longClass == null ? longClass = NeEntity.loadClass("java.lang.Long") : longClass))
		{
			this.setValue(attributeName, new Long((long)newValue));
			if (!debug)
				return;
		}
		if (c == (floatClass == null ? floatClass = NeEntity.loadClass("java.lang.Float") : floatClass))
		{
			this.setValue(attributeName, new Float((float)newValue));
			if (!debug)
				return;
		}
		if (c == (doubleClass == null ? doubleClass = NeEntity.loadClass("java.lang.Double") : doubleClass))
		{
			this.setValue(attributeName, new Double((double)newValue));
			if (!debug)
				return;
		}
		if (c == (booleanClass == null ? booleanClass = NeEntity.loadClass("java.lang.Boolean") : booleanClass))
		{
			this.setValue(attributeName, new Boolean(newValue != 0));
			if (!debug)
				return;
		}
		if (c == (dateClass == null ? dateClass = NeEntity.loadClass("java.util.Date") : dateClass))
		{
			// The int is taken as milliseconds since the epoch.
			this.setValue(attributeName, new Date(newValue));
			if (!debug)
				return;
		}
		if (c == (stringClass == null ? stringClass = NeEntity.loadClass("java.lang.String") : stringClass))
		{
			this.setValue(attributeName, Integer.toString(newValue));
			if (!debug)
				return;
		}

		// Any other declared class stores an Integer.
		setValue(attributeName, new Integer(newValue));
		
	} // setValue


	//******************************************************************************************

	/**
	 * Sets a long value
	 * 
	 * @param attributeName
	 * @param newValue
	 */
	//******************************************************************************************
	
	public void setValue(String attributeName, long newValue)
	{
		boolean debug = NeAppData.debugMode;

		Class c = (Class) getEntitySet().getEntityAttributeClass(attributeName);

		if (c == (integerClass == null ? integerClass = NeEntity.loadClass("java.lang.Integer") : integerClass))
		{
			// Narrowing keeps the low 32 bits, so 4294967301L is stored as Integer 5.
			this.setValue(attributeName, new Integer((int)newValue));
			if (!debug)
				return;
		}
		if (c == (longClass == null ? longClass = NeEntity.loadClass("java.lang.Long") : longClass))
		{
			this.setValue(attributeName, new Long(newValue));
			if (!debug)
				return;
		}
		if (c == (floatClass == null ? floatClass = NeEntity.loadClass("java.lang.Float") : floatClass))
		{
			this.setValue(attributeName, new Float((float)newValue));
			if (!debug)
				return;
		}
		if (c == (doubleClass == null ? doubleClass = NeEntity.loadClass("java.lang.Double") : doubleClass))
		{
			this.setValue(attributeName, new Double((double)newValue));
			if (!debug)
				return;
		}
		if (c == (booleanClass == null ? booleanClass = NeEntity.loadClass("java.lang.Boolean") : booleanClass))
		{
			this.setValue(attributeName, new Boolean(newValue != 0));
			if (!debug)
				return;
		}
		if (c == (dateClass == null ? dateClass = NeEntity.loadClass("java.util.Date") : dateClass))
		{
			this.setValue(attributeName, new Date(newValue));
			if (!debug)
				return;
		}
		if (c == (stringClass == null ? stringClass = NeEntity.loadClass("java.lang.String") : stringClass))
		{
			this.setValue(attributeName, Long.toString(newValue));
			if (!debug)
				return;
		}

		// Any other declared class stores a Long.
		this.setValue(attributeName, new Long(newValue));
		
	} // setValue


	//******************************************************************************************

	/**
	 * set a boolean value
	 * 
	 * @param attributeName
	 * @param newValue
	 */
	//******************************************************************************************
	
	public void setValue(String attributeName, boolean newValue)
	{
		boolean debug = NeAppData.debugMode;

		Class c = (Class) getEntitySet().getEntityAttributeClass(attributeName);

		// Numeric attributes get 1 for true and 0 for false; there is no Date branch, so a Date
		// attribute falls through to the final Boolean write, and setValue stores that Boolean
		// over the Date.
		if (c == (integerClass == null ? integerClass = NeEntity.loadClass("java.lang.Integer") : integerClass))
		{
			this.setValue(attributeName, new Integer(newValue ? 1 : 0));
			if (!debug)
				return;
		}
		if (c == (longClass == null ? longClass = NeEntity.loadClass("java.lang.Long") : longClass))
		{
			this.setValue(attributeName, new Long(newValue ? 1 : 0));
			if (!debug)
				return;
		}
		if (c == (floatClass == null ? floatClass = NeEntity.loadClass("java.lang.Float") : floatClass))
		{
			this.setValue(attributeName, new Float(newValue ? 1 : 0));
			if (!debug)
				return;
		}
		if (c == (doubleClass == null ? doubleClass = NeEntity.loadClass("java.lang.Double") : doubleClass))
		{
			this.setValue(attributeName, new Double(newValue ? 1 : 0));
			if (!debug)
				return;
		}
		if (c == (booleanClass == null ? booleanClass = NeEntity.loadClass("java.lang.Boolean") : booleanClass))
		{
			this.setValue(attributeName, new Boolean(newValue));
			if (!debug)
				return;
		}
		if (c == (stringClass == null ? stringClass = NeEntity.loadClass("java.lang.String") : stringClass))
		{
			// Stored as the text "true" or "false".
			this.setValue(attributeName, new Boolean(newValue).toString());
			if (!debug)
				return;
		}

		this.setValue(attributeName, new Boolean(newValue));
		
	} // setValue

	
	//******************************************************************************************

	/**
	 * set a float value
	 * 
	 * @param attributeName
	 * @param newValue
	 */
	//******************************************************************************************
	
	public void setValue(String attributeName, float newValue)
	{
		boolean debug = NeAppData.debugMode;

		Class c = (Class) getEntitySet().getEntityAttributeClass(attributeName);

		if (c == (integerClass == null ? integerClass = NeEntity.loadClass("java.lang.Integer") : integerClass))
		{
			// Casting drops the fraction toward zero, so 2.9f stores 2 and -2.9f stores -2.
			this.setValue(attributeName, new Integer((int)newValue));
			if (!debug)
				return;
		}
		if (c == (longClass == null ? longClass = NeEntity.loadClass("java.lang.Long") : longClass))
		{
			this.setValue(attributeName, new Long((long)newValue));
			if (!debug)
				return;
		}
		if (c == (floatClass == null ? floatClass = NeEntity.loadClass("java.lang.Float") : floatClass))
		{
			this.setValue(attributeName, new Float(newValue));
			if (!debug)
				return;
		}
		if (c == (doubleClass == null ? doubleClass = NeEntity.loadClass("java.lang.Double") : doubleClass))
		{
			this.setValue(attributeName, new Double(newValue));
			if (!debug)
				return;
		}
		if (c == (booleanClass == null ? booleanClass = NeEntity.loadClass("java.lang.Boolean") : booleanClass))
		{
			this.setValue(attributeName, new Boolean(newValue != 0));
			if (!debug)
				return;
		}
		if (c == (dateClass == null ? dateClass = NeEntity.loadClass("java.util.Date") : dateClass))
		{
			// The float is cast to whole milliseconds since the epoch.
			this.setValue(attributeName, new Date((long)newValue));
			if (!debug)
				return;
		}
		if (c == (stringClass == null ? stringClass = NeEntity.loadClass("java.lang.String") : stringClass))
		{
			this.setValue(attributeName, Float.toString(newValue));
			if (!debug)
				return;
		}

		this.setValue(attributeName, new Float(newValue));
		
	} // setValue

	
	//******************************************************************************************

	/**
	 * sets a double value
	 * 
	 * @param attributeName
	 * @param newValue
	 */
	//******************************************************************************************
	
	public void setValue(String attributeName, double newValue)
	{
		boolean debug = NeAppData.debugMode;

		Class c = (Class) getEntitySet().getEntityAttributeClass(attributeName);

		if (c == (integerClass == null ? integerClass = NeEntity.loadClass("java.lang.Integer") : integerClass))
		{
			// The cast truncates toward zero and clamps at the int range, so 1e12 stores
			// Integer.MAX_VALUE.
			this.setValue(attributeName, new Integer((int)newValue));
			if (!debug)
				return;
		}
		if (c == (longClass == null ? longClass = NeEntity.loadClass("java.lang.Long") : longClass))
		{
			this.setValue(attributeName, new Long((long)newValue));
			if (!debug)
				return;
		}
		if (c == (floatClass == null ? floatClass = NeEntity.loadClass("java.lang.Float") : floatClass))
		{
			this.setValue(attributeName, new Float((float)newValue));
			if (!debug)
				return;
		}
		if (c == (doubleClass == null ? doubleClass = NeEntity.loadClass("java.lang.Double") : doubleClass))
		{
			this.setValue(attributeName, new Double(newValue));
			if (!debug)
				return;
		}
		if (c == (booleanClass == null ? booleanClass = NeEntity.loadClass("java.lang.Boolean") : booleanClass))
		{
			this.setValue(attributeName, new Boolean(newValue != 0));
			if (!debug)
				return;
		}
		if (c == (dateClass == null ? dateClass = NeEntity.loadClass("java.util.Date") : dateClass))
		{
			// The double is cast to whole milliseconds since the epoch.
			this.setValue(attributeName, new Date((long)newValue));
			if (!debug)
				return;
		}
		if (c == (stringClass == null ? stringClass = NeEntity.loadClass("java.lang.String") : stringClass))
		{
			this.setValue(attributeName, Double.toString(newValue));
			if (!debug)
				return;
		}

		this.setValue(attributeName, new Double(newValue));
		
	} // setValue


	//******************************************************************************************

	/**
	 * sets several attribute values together
	 * 
	 * @param valuemap - Map containing the attribute-value pairs
	 */
	//******************************************************************************************
	
	public void setValues(final Map valuemap)
	{
		boolean debug = NeAppData.debugMode;
		
		// Two or more values are committed as one "entityChange" transaction. A failure of
		// commitTransaction is rethrown as a RuntimeException, and values set before it stay set.
		// Zero or one value is written directly.
		if (valuemap.size() > 1)
		{
			// The anonymous transaction captures the caller's map; the handler decides when commit
			// runs, and commit reports success after writing each entry in the map's key order.
			NeTransaction transaction = new NeTransaction("entityChange")
			{
				public boolean commit()
				{
					boolean debugMode = NeAppData.debugMode;
					for (java.util.Iterator values = valuemap.keySet().iterator(); values.hasNext();)
					{
						String name = (String) values.next();
						Object newValue = valuemap.get(name);
						NeEntity.this.setValue(name, newValue);
						if (debugMode)
								break;
					}
					return true;
				} // commit
			};
			try
			{
				getEntitySet().getAppData().getTransactionHandlerInterface().commitTransaction(transaction);
				return;
			}
			catch (Exception exc)
			{
				if (!debug)
					throw new RuntimeException(exc);
			} 


		}
		
		// With zero or one entry no transaction is made; an empty map changes nothing and fires
		// nothing.
		for (java.util.Iterator values = valuemap.keySet().iterator(); values.hasNext();)
		{
			String name = (String) values.next();
			Object newValue = valuemap.get(name);
			setValue(name, newValue);
			if (debug)
					break;
		}

	} // setValues


	//******************************************************************************************

	/**
	 * returns value of attribute as object
	 * 
	 * @param attributeName
	 * @return Object - value
	 */
	//******************************************************************************************
	
	public Object getValue(String attributeName)
	{
		// The raw name is tried first so attributes added with blanks by addAttribute are still
		// found; a null result also triggers the normalized lookup, so an unset raw key can yield
		// a value stored under its normalized form.
		Object value = values.get(attributeName);
		if (value == null) // eventually other key
			value = values.get(normalizeKey(attributeName)); // try to get normalized key, if not found, return null

		if (value != null && (value instanceof Date)) // if we give exactly this date away, the original value could be changed
			value = new Date(((Date)value).getTime());
		
		return value;

	} // getValue
	

	//******************************************************************************************

	/**
	 * returns integer value of attribute
	 * 
	 * @param attributeName
	 * @return integer value of attribute
	 */
	//******************************************************************************************
	
	public int getValueAsInt(String attributeName)
	{
		Object value = values.get(attributeName);
		if (value == null)
			value = values.get(normalizeKey(attributeName));

		if (value != null)
		{
			// Numbers are truncated by intValue, so Double 3.9 reads as 3.
			if (value instanceof Number)
				return ((Number)value).intValue();
	
			if (value.getClass() == (dateClass == null ? dateClass = NeEntity.loadClass("java.util.Date") : dateClass))
			{
				return 0; // no sensible conversion possible
			}
	
			if (value.getClass() == (stringClass == null ? stringClass = NeEntity.loadClass("java.lang.String") : stringClass))
			{
				// The text must be a decimal integer; "3.5" or "abc" throws NumberFormatException
				// to the caller.
				return Integer.valueOf((String) value);
			}
		}

		// Unset attributes, Booleans and values of other classes read as 0.
		return 0;

	} // getValueAsInt


	//******************************************************************************************

	/**
	 * returns long value of attribute
	 * 
	 * @param attributeName
	 * @return long value of attribute
	 */
	//******************************************************************************************
	
	public long getValueAsLong(String attributeName)
	{
		Object value = values.get(attributeName);
		if (value == null)
			value = values.get(normalizeKey(attributeName));

		if (value != null)
		{
			if (value instanceof Number)
				return ((Number)value).longValue();
	
			if (value.getClass() == (dateClass == null ? dateClass = NeEntity.loadClass("java.util.Date") : dateClass))
			{
				// Dates read as milliseconds since the epoch.
				return ((java.util.Date) value).getTime();
			}
	
			if (value.getClass() == (stringClass == null ? stringClass = NeEntity.loadClass("java.lang.String") : stringClass))
			{
				return Long.valueOf((String) value);
			}
		}
		else
		{
			// An unset Date attribute reads as -1 so it can be told apart from the epoch itself,
			// which reads as 0; other unset attributes read as 0.
			if (getEntitySet().getEntityAttributeClass(attributeName) == (dateClass == null ? dateClass = NeEntity.loadClass("java.util.Date") : dateClass))
				return -1; // unset date
		}

		return 0;

	} // getValueAsLong


	//******************************************************************************************

	/**
	 * returns boolean value of attribute
	 * 
	 * @param attributeName
	 * @return boolean value
	 */
	//******************************************************************************************
	
	public boolean getValueAsBoolean(String attributeName)
	{
		Object value = values.get(attributeName);
		if (value == null)
			value = values.get(normalizeKey(attributeName));

		if (value != null)
		{
			String classname = value.getClass().getName();

			// Only a stored Boolean can give true; a String "true" or a nonzero number reads as
			// false.
			if (value.getClass() == (booleanClass == null ? booleanClass = NeEntity.loadClass("java.lang.Boolean") : booleanClass))
			{
				return ((Boolean) value).booleanValue();
			}
			else
				return false; 
		}

		return false;

	} // getValueAsBoolean


	//******************************************************************************************

	/**
	 * returns float value of attribute
	 * 
	 * @param attributeName
	 * @return float value of attribute
	 */
	//******************************************************************************************
	
	public float getValueAsFloat(String attributeName)
	{
		Object value = values.get(attributeName);
		if (value == null)
			value = values.get(normalizeKey(attributeName));

		if (value != null)
		{
			if (value instanceof Number)
				return ((Number)value).floatValue();
	
			if (value.getClass() == (dateClass == null ? dateClass = NeEntity.loadClass("java.util.Date") : dateClass))
			{
				// Dates read as epoch milliseconds converted to float.
				return (float)((Date) value).getTime();
			}
	
			if (value.getClass() == (stringClass == null ? stringClass = NeEntity.loadClass("java.lang.String") : stringClass))
			{
				// Text that is not a number throws NumberFormatException to the caller.
				return Float.valueOf((String) value);
			}
		}

		return 0.0f;

	} // getValueAsFloat


	//******************************************************************************************

	/**
	 * returns double value of attribute
	 * 
	 * @param attributeName
	 * @return double value of attribute
	 */
	//******************************************************************************************
	
	public double getValueAsDouble(String attributeName)
	{
		Object value = values.get(attributeName);
		if (value == null)
			value = values.get(normalizeKey(attributeName));
		
		if (value != null)
		{
			if (value instanceof Number)
				return ((Number)value).doubleValue();
	
			if (value.getClass() == (dateClass == null ? dateClass = NeEntity.loadClass("java.util.Date") : dateClass))
			{
				// Dates read as epoch milliseconds converted to double.
				return (double)(((Date) value).getTime());
			}
	
			if (value.getClass() == (stringClass == null ? stringClass = NeEntity.loadClass("java.lang.String") : stringClass))
			{
				// Text that is not a number throws NumberFormatException to the caller; unset
				// attributes and other classes read as 0.0.
				return Double.valueOf((String) value);
			}
		}
		
		return 0.0d;

	} // getValueAsDouble


	//******************************************************************************************

	/**
	 * returns String representation of the value of the attribute
	 * 
	 * @param attributeName
	 * @return String value
	 */
	//******************************************************************************************
	
	public String getValueAsString(String attributeName)
	{
		Object value = values.get(attributeName);
		if (value == null)
			value = values.get(normalizeKey(attributeName));

		if (value != null)
		{
			// Strings are returned as stored, Numbers and Booleans through toString (Double 2.0
			// gives "2.0"), and Dates through formatDate.
			if (value.getClass() == (stringClass == null ? stringClass = NeEntity.loadClass("java.lang.String") : stringClass))
			{
				return (String) value;
			}
			else if (value instanceof Number || value instanceof Boolean)
			{
				return value.toString();
			}
			else if (value.getClass() == (dateClass == null ? dateClass = NeEntity.loadClass("java.util.Date") : dateClass))
			{
				return formatDate((Date)value);
			}
		}
		// Unset attributes and values of any other class give an empty result.
		return "";

	} // getValueAsString


	//******************************************************************************************

	/**
	 * returns date value of attribute
	 * 
	 * @param attributeName
	 * @return date value
	 */
	//******************************************************************************************
	
	public Date getValueAsDate(String attributeName)
	{
		Object value = values.get(attributeName);
		if (value == null)
			value = values.get(normalizeKey(attributeName));

		// Returns a copy, so callers cannot change the stored Date; an unset attribute gives null,
		// and a stored non-Date value makes the cast throw ClassCastException.
		if (value != null && (value instanceof Date))
			value = new Date(((Date)value).getTime());

		return (Date)value;

	} // getValueAsDate


	//******************************************************************************************

	/**
	 * Checks whether the entity contains the given attribute
	 * 
	 * @param attributeName
	 * @return true if attribute is contained in entity
	 */
	//******************************************************************************************
	
	public boolean contains(String attributeName)
	{
		// Only the normalized name is checked, unlike the getters, so contains("a b") is false for
		// an attribute added raw as "a b".
		String key = normalizeKey(attributeName);
		return (values.containsKey(key)); 

	} // contains

	
	//******************************************************************************************

	/**
	 * Returns the attribute name at the given index
	 * 
	 * @param anIndex
	 * @return attribute name at the given index
	 */
	//******************************************************************************************
	
	public String getAttributeAtIndex(int anIndex)
	{
		// Index order comes from the set's declared attributes, not from this entity's map.
		return entitySet.getEntityAttributeAtIndex(anIndex);

	} // getAttributeAtIndex


	//******************************************************************************************

	/**
	 * returns the number of attributes in this entity
	 * 
	 * @return  number of attributes in this entity
	 */
	//******************************************************************************************
	
	public int getAttributeCount()
	{
		// Counts this entity's own keys, which addAttribute and removeAttribute change, so it may
		// differ from the set's getEntityAttributeCount used by the XML loops.
		return this.values.size();

	} // getAttributeCount


	//******************************************************************************************

	/**
	 * logs the change to an entity in the xml change logger
	 * 
	 * @param changedAttribute 
	 */
	//******************************************************************************************
	
	private void logEntityChange(String changedAttribute)
	{
		boolean debug = NeAppData.debugMode;

		// Normalized the same way as normalizeKey; the result becomes the element name.
		String attributeName = changedAttribute.trim();
		attributeName = attributeName.replace(' ', '_');
		String stringValue = "";

		String xmlpdu = "";

		// 0: no logging, 1: only the changed attribute, 3: all attributes of the entity
		int xmlLogLevel = this.getEntitySet().getAppData().getXMLInterface().getXMLLogging();
		// Level 0 leaves the app data's last change info untouched.
		if (xmlLogLevel != 0)
		{
			String setName = getEntitySet().getName();

			buildPdu:
			{
				// Level 1 yields the set's opening tag with systemID, userID and op="change",
				// followed by one element for the changed attribute; Dates are formatted, other
				// values escaped.
				if (xmlLogLevel == 1)
				{
					Object val = this.getValue(changedAttribute);
					if (val != null)
					{
						if (val.getClass().getName().equalsIgnoreCase("java.util.Date"))
						{
							stringValue = formatDate((Date) val);
							if (debug)
									stringValue = escapeXML(this.getValueAsString(changedAttribute));
						}
						else
							stringValue = escapeXML(this.getValueAsString(changedAttribute));
					}

					String indent = "";
					// The opening tag is left out when systemID equals the set's maximum entity
					// count.
					if (this.getSystemID() != this.entitySet.getMaxEntityCount())
						indent = "<" + setName + " systemID=\"" + this.getSystemID() + "\" userID=\"" + escapeXML(getUserID()) + "\" op=\"change\">" + this.indent(3);

					xmlpdu = indent + 
							 "<" + attributeName + ">" +
							 stringValue + 
							 "</" + attributeName + ">";

					if (!debug)
							break buildPdu;
				}

				// Level 3 writes every declared attribute, unset ones as empty elements; any other
				// nonzero level, such as 2, writes only attributes that have a value.
				if (xmlLogLevel == 3)
				{
					xmlpdu = this.toXMLChange(true);
					if (debug)
						xmlpdu = this.toXMLChange(false);
				}
				else
					xmlpdu = this.toXMLChange(false);
			}

			// Hands the fragment, with system ID and set name, to the app data as the latest
			// entity change.
			this.getEntitySet().getAppData().setLastEntityChangeInfo(getSystemID(), setName, xmlpdu);
		}

	} // logEntityChange


	//******************************************************************************************

	/**
	 * Formats the date according ISO 8601 YYYY-MM-DDTHH:mm:ss.SSS
	 * 
	 * @param date
	 * @return formatted date
	 */
	//******************************************************************************************
	
	private String formatDate(Date date)
	{
		// Uses the default time zone, and the result carries no zone offset.
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);

		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumIntegerDigits(2);

		String result;

		// The year is written without padding.
		result = new Integer(cal.get(Calendar.YEAR)).toString();
		// Calendar months count from 0, so adding 1 makes January "01"; day, hour, minute and
		// second are padded to two digits.
		result += "-" + nf.format(cal.get(Calendar.MONTH) + 1); 
		result += "-" + nf.format(cal.get(Calendar.DAY_OF_MONTH)) + "T"; 
		result += nf.format(cal.get(Calendar.HOUR_OF_DAY)) + ":"; 
		result += nf.format(cal.get(Calendar.MINUTE));
		result += ":" + nf.format(cal.get(Calendar.SECOND)); 

		// Milliseconds are padded to three digits, so 7 ms gives ".007".
		nf.setMinimumIntegerDigits(3);

		result += "." + nf.format(cal.get(Calendar.MILLISECOND));

		return result;

	} // formatDate


	//******************************************************************************************

	/**
	 * adds a new attribute/value
	 * 
	 * @param attributeName
	 */
	//******************************************************************************************
	
	public void addAttribute(String attributeName)
	{
		// The name is stored raw, without normalizeKey; adding an existing name resets its value
		// to null with no log entry or event.
		this.values.put(attributeName, null);

	} // addAttribute


	//******************************************************************************************

	/**
	 * removes an attribute from this entity
	 * 
	 * @param attributeName
	 */
	//******************************************************************************************
	
	public void removeAttribute(String attributeName)
	{
		// Uses the raw name; later setValue calls on it are ignored until it is added again.
		this.values.remove(attributeName);

	} // removeAttribute


	//******************************************************************************************

	/**
	 * copies the contents from the source entity into this entity
	 * 
	 * @param source  NeIEntity which is the source of the data to be copied.
	 */
	//******************************************************************************************
	
	public void copyAttributeValuesFrom(NeIEntity source)
	{
		boolean debug = NeAppData.debugMode;

		int count = this.getEntitySet().getEntityAttributeCount();
		// Walks this set's declared attributes and copies a value only when it is non-null in the
		// source and both sets declare classes of the same name (case-insensitive); each copy goes
		// through setValue, so only existing keys change, and each change is logged and fired.
		for (int i = 0; i < count; i++)
		{
			String attribute = this.getAttributeAtIndex(i);
			if (source.getValue(attribute) != null)
			{
				Class cl1 = (Class) this.getEntitySet().getEntityAttributeClass(attribute);
				if (cl1 != null)
				{
					Class cl2 = (Class) source.getEntitySet().getEntityAttributeClass(attribute);
					if (cl1.getName().equalsIgnoreCase(cl2.getName()))
					{
						this.setValue(attribute, source.getValue(attribute));
					}
				}
			}
			if (debug)
					break;
		}

	} // copyAttributeValuesFrom

	
	//******************************************************************************************

	/**
	 * Returns the entity's HashMap
	 * 
	 * @return  HashMap containing the data
	 */
	//******************************************************************************************
	
	public HashMap getHashMap()
	{
		// The live map is returned; writes through it skip normalization, comparison, logging and
		// events.
		return this.values;

	} // getHashMap


	//******************************************************************************************

	/**
	 * creates an XML representation of the Entity for insertion
	 * 
	 * @return  XML string
	 */
	//******************************************************************************************
	
	public String toXML()
	{
		// Only attributes that have a value are written.
		return toXMLElement("insert", false);

	} // toXML


	//******************************************************************************************

	/**
	 * creates an XML representation of the Entity change
	 * 
	 * @param includeAll  boolean, true: include all elements of the set, false: only those with a value
	 * @return  XML string
	 */
	//******************************************************************************************
	
	private String toXMLChange(boolean includeAll)
	{
		return toXMLElement("change", includeAll);

	} // toXMLChange

	
	//******************************************************************************************

	/**
	 * creates an XML representation of the Entity
	 * 
	 * @param operation  insert| change
	 * @param includeAll  boolean, true: include all elements of the set, false: only those with a value
	 * @return  XML string
	 */
	//******************************************************************************************
	
	private String toXMLElement(String operation, boolean includeAll)
	{
		boolean debug = NeAppData.debugMode;

		String result = "";
		// The set name and userID are escaped in the opening tag.
		String attributes = indent(2) + "<" + escapeXML(getEntitySet().getName()) +
										" systemID=\"" + this.getSystemID() + "\"" +
										" userID=\"" + escapeXML(getUserID()) + "\"" +
										" op=\"" + operation + "\"";
		for (int i = 0; i < getEntitySet().getEntityAttributeCount(); i++)
		{
			String attributeName = getAttributeAtIndex(i);
			Object attributeValue = getValue(attributeName);
			// With includeAll an unset attribute still yields an empty element.
			if (attributeValue != null || includeAll)
			{
				String stringValue = "";
				convert:
				{
					if (attributeValue != null)
					{
						// Formatted dates contain only digits, "-", "T", ":" and ".", so they are
						// written without escaping.
						if (attributeValue.getClass().getName().equalsIgnoreCase("java.util.Date"))
						{
							stringValue = formatDate((Date) attributeValue);
							if (!debug)
									break convert;
						}
						stringValue = escapeXML(getValueAsString(attributeName));
						if (debug)
								stringValue = "";
					}
				}

				result += this.indent(3) + "<" + attributeName + ">" +
											stringValue +
											"</" + attributeName + ">";
			}
			if (debug)
					break;
		}
		// With no child elements the tag closes itself, e.g. <Set systemID="4" userID="x"
		// op="insert"/>.
		if (result.length() == 0)
		{
			result = attributes + "/>" + result;
			if (!debug)
					return result;
		}
		// The entity tags sit at indent level 2 and the attribute elements at level 3, each
		// preceded by a line break.
		result = attributes + ">" + result + this.indent(2) +
										"</" + getEntitySet().getName() + ">";

		return result;

	} // toXMLElement

	//******************************************************************************************

	/**
	 * returns delete information as XML PDU
	 *
	 * @return  String containing Entity information
	 */
	//******************************************************************************************
	
	public String toXMLDeleteInfo()
	{
		// A single self-closing element at indent level 1 carrying systemID and the escaped
		// userID, with no attribute values.
		return this.indent(1) + "<" + getEntitySet().getName()
										+ " systemID=\"" + this.getSystemID() + "\""
										+ " userID=\"" + escapeXML(getUserID()) + "\""
										+ " op =\"delete\"/>";

	} // toXMLDeleteInfo
	
	
	//******************************************************************************************

	/**
	 * returns latest change information
	 * 
	 * @return String
	 */
	//******************************************************************************************
	
	public String toXMLLastChangeInfo()
	{
		return escapeXML("");

	} // toXMLLastChangeInfo


	//******************************************************************************************

	/**
	 * Returns an indent string
	 * 
	 * @param level  indent level
	 * @return String with linefeed and blanks
	 */
	//******************************************************************************************
	
	private String indent(int level)
	{
		boolean debug = NeAppData.debugMode;

		// Each level adds two blanks after CRLF, so level 3 gives CRLF plus six blanks and level 0
		// or less gives only CRLF.
		String result = "\r\n";
		
		for (int i = 1; i <= level; i++)
		{
			result += "  ";
			if (debug)
					return result;
		}

		return result;

	} // indent


	//******************************************************************************************

	/**
	 * XML String escape routine
	 * 
	 * @param in  input String with reserved characters
	 * @return String with all reserved characters exchanged for entities
	 */
	//******************************************************************************************
	
	static String escapeXML(String in)
	{
		boolean debug = NeAppData.debugMode;

		String result = "";
		String input;
		// A null input gives an empty result, so callers can pass a missing userID.
		if (in == null)
			return result;
		// Characters are handled one by one: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
		for (int i = 0; i < in.length(); i++)
		{
			input = in.substring(i, i+1);
			escape:
			{
				if (input.equalsIgnoreCase("&"))
				{
					result += "&amp;";
					if (!debug)
						break escape;
				}
				if (input.equalsIgnoreCase("<"))
				{
					result += "&lt;";
					if (!debug)
						break escape;
				}
				if (input.equalsIgnoreCase(">"))
				{
					result += "&gt;";
					if (!debug)
						break escape;
				}
				if (input.equalsIgnoreCase("'"))
				{
					result += "&apos;";
					if (!debug)
						break escape;
				}
				if (input.equalsIgnoreCase("\""))
				{
					result += "&quot;";
					if (!debug)
						break escape;
				}
				// Newlines become "~", so multi-line values lose their line breaks; a carriage
				// return is copied unchanged.
				if (input.equalsIgnoreCase("\n"))
				{
					result += "~";
					if (!debug)
						break escape;
				}
				result += input;
			}
			if (debug)
					break;
		}

		return result;

	} // escapeXML


	//******************************************************************************************

	/**
	 * Resets the system ID to -1, so that later value changes are neither logged nor fired
	 */
	//******************************************************************************************
	
	void resetSystemID()
	{
		this.systemID = -1;

	} // resetSystemID


	//******************************************************************************************

	/**
	 * for simple class load procedure, especially for runtime classes
	 */
	//******************************************************************************************
	
	static Class loadClass(String name)
	{
		try
		{
			// A ClassNotFoundException is wrapped in NoClassDefFoundError with the original as
			// cause, so callers need no checked handling; every name passed in this class is a
			// core Java class.
			return (Class.forName(name));
		} 
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	} // loadClass

	/**
	 * Writes the entity with its system ID and one child per attribute, each with the attribute
	 * name as its ID, as NePEntity reads it back.
	 */
	public Element toDOMElement(String name, Document doc)
	{
		NePElement ele = new NePElement("Entity", name, doc);
		ele.setClass("NePEntity");
		// The element's ID is the system ID as text, and a null userID is written as an empty
		// UserID attribute.
		ele.setID("" + getSystemID());
		ele.getElement().setAttribute("UserID", getUserID() == null ? "" : getUserID());
		for (int i = 0; i < getEntitySet().getEntityAttributeCount(); i++)
		{
			String attribute = getAttributeAtIndex(i);
			Object value = getValue(attribute);
			// Unset attributes are skipped.
			if (value == null) continue;
			Element child = NePObjectToElement.automaticToElement(attribute, value, doc);
			// Values the converter returns null for are skipped as well.
			if (child == null) continue;
			child.setAttribute("ID", attribute);
			ele.getElement().appendChild(child);
		}
		return ele.getElement();
	}

	/**
	 * Sets the values that a NePEntity read from a file.
	 */
	public void setPropertiesFrom(NePEntity entity)
	{
		// Each value read goes through setValue in objectsById's iteration order, so names that
		// are not already keys here are ignored, and each accepted change is logged and fired like
		// any other edit.
		for (Iterator it = entity.objectsById.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			setValue((String) e.getKey(), e.getValue());
		}
	}

} // class NeEntity

//********************************************************************************************
