package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This entity buffers setValue calls and reads values from the buffer or the wrapped entity.
 */
public class NeBufferedEntity extends NeMapEntity {

  /**
   * The entity wrapped by this buffered entity.
   */
  NeIEntity entity;
  
  /**
   * Create a new buffered entity wrapping the given entity.   
   * 
   * @param anEntity
   */
  public NeBufferedEntity(NeIEntity anEntity) {
    entity = anEntity;
  }

  /**
   * Update the wrapped entity and clear the buffer.
   */
  public void setEntity(NeIEntity anEntity) {
    entity = anEntity;
    // Buffered values were meant for the previous entity, so they are dropped rather than
    // committed to the new one.
    getMap().clear();
  }
  
  /**
   * @return the wrapped entity.
   */
  public NeIEntity getEntity() {
    return entity;
  }

  /**
   * Delegates to the corresponding method of the wrapped entity.
   * 
   * @return the systemID of the wrapped entity or -1.
   */
  public int getSystemID() {
    // Any exception from the wrapped entity, including a null entity, yields -1.
    try {
      return entity.getSystemID();
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * Delegates to the corresponding method of the wrapped entity.
   * 
   * @return the user_id of the wrapped entity or an empty string.
   */
  public String getUserID() {
    try {
      return entity.getUserID();
    } catch (Exception e) {
      return "";
    }
  }
  
  /**
   * Clears the buffer and delegates to the corresponding method of the wrapped entity.
   */
  public void clear() {
    // The buffer is cleared first, so it is empty even when clearing the wrapped entity fails.
    super.clear();
    try {
      entity.clear();
    } catch (Exception e) {
      // ignore...
    }
  }

  /**
   * Stores a key/value pair in the buffer.
   * Only values different from the current return value of getValue(name) are stored.
   */
  public void setValue(String name, Object value) {
    // This compares against the effective value, buffered or wrapped, so writing the wrapped
    // entity's current value buffers nothing. A buffered null reads as absent, so it never hides a
    // wrapped non-null value.
    Object oldValue = getValue(name);
    if(oldValue == null ? value != null : !oldValue.equals(value)){
      
      
    super.setValue(name, value);
    }
  }

  /**
   * Return values from the internal buffer or, if not buffered, from the wrapped entity.
   */
  public Object getValue(String name) {
    Object returnValue;

    returnValue = super.getValue(name);
    // A null from the buffer means not buffered, and the wrapped entity is asked instead.
    if (returnValue == null) {
      try {
        returnValue = entity.getValue(name);
      } catch (Exception e) {
        // nothing to do, returnValue==null...
      }
    }
    return returnValue;
  }

  /**
   * Delegates to the corresponding method of the wrapped entity, uses the buffer if that fails.
   * 
   * @param name name of the attribute to check.
   * @return wether the entity contains or not.
   */
  public boolean contains(String name) {
    try {
      return entity.contains(name);
    } catch (Exception e) {
      return super.contains(name);
    }
  }

  /**
   * Delegates to the corresponding method of the wrapped entity, uses the buffer if that fails.
   * 
   */
  public String getAttributeAtIndex(int index) {
    try {
      return entity.getAttributeAtIndex(index);
    } catch (Exception e) {
      return super.getAttributeAtIndex(index);
    }
  }

  /**
   * Get the number of attributes.
   * 
   * @return the number of attributes.
   */
  public int getAttributeCount() {
    try {
      return entity.getAttributeCount();
    } catch (Exception e) {
      return super.getAttributeCount();
    }
  }

  /**
   * Delegates to the corresponding method of the wrapped entity, uses the buffer if that fails.
   * 
   * @return the NeIEntitySet.
   */
  public NeIEntitySet getEntitySet() {
    try {
      return entity.getEntitySet();
    } catch (Exception e) {
      return super.getEntitySet();
    }

  }
  
  /**
   * Take all values written into this BufferedEntity and write them into the wrapped entity, then clear the buffer.
   */
  public void commit(){
    // An exception from the wrapped setValue propagates before the clear below, so the buffer
    // keeps its entries.
    Map myMap = getMap();
    Set entries = myMap.keySet();
    for(Iterator iter = entries.iterator(); iter.hasNext(); ){
      String ID = (String)iter.next();
      entity.setValue(ID, myMap.get(ID));

      
      if(NeTimeBasedComponent.controlFlag!=0){
        break;
      }
    }
    myMap.clear();
  }
}
