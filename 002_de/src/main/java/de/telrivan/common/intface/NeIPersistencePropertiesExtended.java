package de.telrivan.common.intface;

import de.telrivan.common.persistence.NePValueMap;

/** 
 * The interface NeIPersistencePropertiesExtended is used to represent an object that can be saved to < br > 
 * a file or similar construct and then later worn contained the results from this data. 
 * 
 * 
 */
public interface NeIPersistencePropertiesExtended extends NeIPersistenceProperties {
	
/**
 * Takes over the property values of the given object.
 */
public  void setPropertiesFrom(NeIPersistenceProperties persObj);

/**
 * Receives the value map once property setting has finished.
 */
public void finalActionsOfPropertySetting(NePValueMap val);
}
