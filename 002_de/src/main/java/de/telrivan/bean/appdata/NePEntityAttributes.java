package de.telrivan.bean.appdata;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePObjectToElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NePEntityAttributes implements NeIPersistence
{
  NeEntitySet entitySet;

  NePEntityAttributes(NeEntitySet _entitySet)
  {
    entitySet = _entitySet;
  }

  public Element toDOMElement(String tagName,Document doc)
  {
    NePElement ele = new NePElement("EntityAttributes", tagName,doc);
    ele.setClass("Iterator");
    int attributeCount = entitySet.getEntityAttributeCount();
    for(int i=0;i<attributeCount;i++)
    {
        String attribute = entitySet.getEntityAttributeAtIndex(i);
        String displayName = entitySet.getEntityAttributeDisplayName(attribute);
        // The class is looked up by the attribute's name, not its index, so names must be unique
        // within the set for the lookup to match.
        Class attributeClass = (Class)entitySet.getEntityAttributeClass(attribute);
        ele.getElement().appendChild(NePObjectToElement.toElement("Attribute",new NePEntityAttribute(i,attribute,displayName,attributeClass),doc));
    }
    return ele.getElement();
  }

  public NeIPersistence fromDOMElement(Node element)
  {
    return null;
  }

}
