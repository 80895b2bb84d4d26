/*
 * Wraps an NePProperties built for one persistable with an empty string as its second argument.
 * The add methods pass field names straight to it, and getProperties hands it to code in this
 * package.
 */
package de.telrivan.common.persistence;

import de.telrivan.common.intface.NeIPersistable;

public class NePersistableProperties
{
  NePProperties  properties = null;
  
  public NePersistableProperties(NeIPersistable persistable)
  {
    properties = new NePProperties(persistable, "");
  }
                                                     
  public void addField(String fieldName) 
  {
    properties.addField(fieldName);
  }

  public void addDefaultProperty(String fieldName) 
  {
    properties.addDefaultProperty(fieldName);
  }

  
  NePProperties getProperties()
  {
    return properties;
  }

  
}
