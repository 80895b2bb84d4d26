package de.telrivan.common.intface;

/**
 * Interface to implement a special behaviour within the group model
 * when values of elements are changed by using the set-methods of the
 * className Entity class.
 */
public interface NeIGroupValueUpdater
{
    /*
     * Static accessors defining additional calculation method/function
     * to be used at all for the value specified by the refName
     */
    /** Calculate the minimum of both values. */
    public final static int MINIMUM = 0;


    /** Calculate the maximum of both values instead of simply adding to the group value. */
    public final static int MAXIMUM = 1;


    /** Calculate sum of both values. */
    public final static int SUM = 2;

    /**
     * Add an additional reference that is looked for when values are set in a group node in a layouter
     * with group nodes.<br>
     * The reference to set separates between parent and child nodes by using a method value to
     * be used for all calculations.<br>
     *
     * @param entitySetName        name of the entityset in the project
     *                            containing the values to be added to the hierarchy
     * @param attributeName name of the attribute to be added to the hierarchy
     * @param method                method to be used (MINIMUM, MAXIMUM or SUM)
     */
    public void addReference(final String entitySetName, final String attributeName, final int method);

    /**
     * Add an additional reference that is looked for when values are set in a group node in a layouter
     * with group nodes.<br>
     * The reference to set separates between parent and child nodes by using a method value to
     * be used for all calculations.<br>
     * This method may be used in case the reference object was already requested for special
     * settings like changing the default method int.
     *
     * @param refName        handle or name of the attribute to be added to the hierarchy
     * @param valueRef       values reference
     * @param method         method to be used (MINIMUM, MAXIMUM or SUM)
     */
    public void addReference(final String refName, final NeIValueReference valueRef, final int method);

    /**
     * Remove the specified reference name from the list of references if found.
     *
     * @param refName    name of the value reference to be removed
     */
    public void removeReference(final String refName);

    /**
     * Enable/disable the update during the event triggered via the group layouter.
     *
     * @param doEnable    true ... update of the group values to be done automatically.
     */
    public void setActive(boolean doEnable);

    /**
     * Return the active state of this group value updater.
     *
     * @return active state of group value updater.
     */
    public boolean isActive();

    /**
     * Create possibly missing group node entities for creating and moving of entities.
     *
     * @param tryCreate        true ... if group node entities should be created on demand.
     */
    public void setCreateMissingGroupNodes(boolean tryCreate);

    /**
     * Get state for automatically creating missing group nodes.
     *
     * @return true ... group nodes are created on demand.
     */
    public boolean isCreateMissingGroupNodes();
}
