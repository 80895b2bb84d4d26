package de.telrivan.bean.appdata;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePProperties;
import de.telrivan.common.persistence.NePTools;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NePEntities implements NeIPersistence
{
  NeEntitySet entitySet;

  NePEntities(NeEntitySet _entitySet)
  {
    entitySet = _entitySet;
  }

  public Element toDOMElement(String tagName,Document doc)
  {
    NePElement ele = new NePElement("Entities","Entities",doc);
    ele.setClass("Iterator");
    int entityCount = entitySet.getEntityCount();
    for(int i=0;i<entityCount;i++)
        ele.getElement().appendChild(((NeEntity)entitySet.getEntityAtIndex(i)).toDOMElement("Entity",doc));
    return ele.getElement();
  }

  public NeIPersistence fromDOMElement(Node element)
  {
    return null;
  }

  public NePProperties getProperties()
  {
    NePProperties props = new NePProperties(this,"AppData."+entitySet.getName()+".");
    int entityCount = entitySet.getEntityCount();
    // Each entity becomes one property named by its system ID as text, with no set method and
    // flagged as an entity. For example, a set named Tasks holding IDs 3 and 7 gives properties 3
    // and 7 under the prefix AppData.Tasks.
    for(int i=0;i<entityCount;i++)
        props.addProperty(NePTools.intToString(((NeEntity)entitySet.getEntityAtIndex(i)).getSystemID())).
        addNoSetMethod().addIsEntity().build();
    return props;
  }

  public NeIEntity getEntityViaSystemID(int entityID)
  {
      return entitySet.getEntityViaSystemID(entityID);
  }

}
