package de.telrivan.common.intface;

import de.telrivan.common.persistence.NePersistableProperties;

/** 
 * The interface NeIPersistable makes it possible to explicitely declare, which < br > 
 * properties and sub-objects of an object, which has reached via bean functions, < br > 
 * should serialized and deserialized with persistence (for example in session management. 
 * 
 * 
 */
public interface NeIPersistable {

    /** Get persistable properties 
    * 
    * @return the persistable properies.
    */
    public NePersistableProperties getPersistableProperties();

    /** create persistable empty object. Create a new empty persistable that can be used to read
    * @return
    * a new persistable object from xml or text file. */
    public NeIPersistable createPersistable();
}
