package de.telrivan.common.intface;

/**
 * Interface to an application data entity set.
 */
public interface NeIEntitySet
{
    /**
     * Return the app data object this entity set belongs to.
     * 
     * @return the app data object this entity set belongs to.
     */
    public NeIAppData getAppData();

    /**
     * The current name of the entitySet. Returns a nulled reference if nothing is set.
     * This is the internal name identifying this entity set.
     *
     * @return the name of the entity set().
     */
    public String getName();

    /**
     * Creates a new entity with the specified user ID in this entity set.
     *
     * @param userID Unique ID of new object.
     *
     * @return a new entity object
     */
    public NeIEntity createEntity(String userID);

    /**
     * Creates a new entity containing a copy of the template object specified. 
     * 
     * @param userID the user ID of the new entity
     * @param template reference entity used as template
     * 
     * @return a new entity object 
     */
    public NeIEntity createEntity(final String userID, final NeIEntity template);
    
    /**
     * Locate an entity using a system ID as the key to be matched.
     *
     * @param lID The system ID to be matched at the internally returned position.
     *
     * @return null if nothing was found else the reference to the entity.
     */
    public NeIEntity getEntityViaSystemID(int lID);

    /**
     * Get an entity via its user id.
     *
     * @param usID The user ID to be matched at the internally returned position.
     *
     * @return null if nothing was found else the reference to the entity.
     */
    public NeIEntity getEntityViaUserID(String usID);

    /**
     * Method to delete the specified entity from this entity set.
     * The entity is only deleted in case the entity for the system ID specified is the same.
     *
     * @param entity to delete
     *
     * @return true for success, false for error.
     */
    public boolean deleteEntity(NeIEntity entity);

    /**
     * Method to delete all entities contained in this entity set.
     */
    public void deleteAllEntitySetEntities();

    /**
     * Return the number of entities contained within this entity set
     *
     * @return number of entities contained in this entity set
     */
    public int getEntityCount();

    /**
     * Get an entity via its index.
     *
     * @param index Integer index of entity
     *
     * @return Entity at the specified index position.
     */
    public NeIEntity getEntityAtIndex(int index);

    /**
     * Get an entity attribute handle via its index.
     *
     * @param index Integer index of entity
     *
     * @return handle of this entity attribute with the specified index position.
     */
    public String getEntityAttributeAtIndex(int index);

    /**
     * Returns a template entity which can be used for creating entities belonging
     * to this entity set.
     * Note that the template entity may not be modified.
     * 
     * @return the template entity.
     */
    public NeIEntity getTemplateEntity();

    /**
     * Add a new attribute to the entity set attached to this with the specified name,
     * type (to avoid casting errors) and a display name to use in table headers.
     *
     * @param attributeName        internal name of the attribute
     * @param attributeTemplate    java object sample of the class type attribute will be instantiated as
     * @param attributeDisplayName    name to use for user interfaces
     */
    public void addEntityAttribute(String attributeName, Object attributeTemplate, String attributeDisplayName);

    /**
     * Remove explicitly the specified attribute name to the attribute definition set.
     *
     * @param attributeName the attribute to be removed.
     */
    public void removeEntityAttribute(String attributeName);

    /**
     * Return the attribute class as stored in the entity set attribute list.
     *
     * @param attributeName    handle to return class for
     *
     * @return class contained in this entity set
     */
    public Object getEntityAttributeClass(String attributeName);

    /**
     * Change the display name for a given attribute.
     *
     * @param attributeName        handle to return class for
     * @param attributeDisplayName    display name to set
     */
    public void setEntityAttributeDisplayName(String attributeName, String attributeDisplayName);

    /**
     * Return the display name for the attribute handle given.
     *
     * @param attributeName    handle to return display name for
     *
     * @return Name to be used in an interface.
     */
    public String getEntityAttributeDisplayName(String attributeName);

    /**
     * Get the number of attributes for this entity set.
     *
     * @return number of attributes for this entity set.
     */
    public int getEntityAttributeCount();

    /**
     * Return if the entity set has the requested entity attribute
     *
     * @param attributeName The attribute name to test for
     *
     * @return true/false if attribute exists or no
     */
    public boolean hasEntityAttribute(String attributeName);

    /**
     * return all entity count including deleted 
     *
     * @return all entity count including deleted
     */
    public int getAllEntityCount();
}
