package de.telrivan.bean.appdata;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePNodeToObject;
import de.telrivan.common.persistence.NePTools;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NePEntity implements NeIPersistence
{
  HashMap objectsById;

  public NePEntity()
  {
    objectsById = new HashMap();
  }

  public Element toDOMElement(String tagName,Document doc)
  {
    return null;
  }

  public NeIPersistence fromDOMElement(Node element)
  {
      for(Node attNode:NePTools.getChildren(element))
      {
          String id = NePTools.getAttribute(attNode,"ID");
          // A repeated ID keeps only the last child's object, because put replaces the earlier
          // entry.
          objectsById.put(id,NePNodeToObject.toObject(attNode));
      }
      return this;
  }
}
