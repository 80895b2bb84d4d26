package de.telrivan.bean.appdata;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NePEntityAttribute implements NeIPersistence
{
  int index;
  String displayName;
  String name;
  /**
   * Written out through getName, so a primitive type comes out as its keyword, for example int.
   * That is why reading it back needs the hand mapping below.
   */
  Class attributeClass;

  NePEntityAttribute()
  {
  }
  NePEntityAttribute(int _index, String _name, String _displayName, Class _attributeClass)
  {
    index = _index;
    displayName = _displayName;
    name = _name;
    attributeClass = _attributeClass;
  }

  public Element toDOMElement(String tagName,Document doc)
  {
    NePElement ele = new NePElement("EntityAttribute",tagName,doc);
    ele.setClass("EntityAttribute");
    ele.getElement().setAttribute("Name",name);
    ele.addProperty("ClassName",attributeClass.getName());
    ele.addProperty("DisplayName",displayName);
    return ele.getElement();
  }

  public NeIPersistence fromDOMElement(Node element)
  {
    NePFiller filler = new NePFiller(element);
    name = filler.getAttribute("Name");
    // An unresolvable class name is only logged. attributeClass then keeps its previous value,
    // which is null for an object made by the no-argument constructor, and DisplayName is still
    // read.
    try
    {
        String classname = (String)filler.getProperty("ClassName");

        // Class.forName cannot resolve primitive names, so these are mapped by hand. Any
        // other name goes to forName.
        if (classname.equals("boolean")) attributeClass=boolean.class;
        else if (classname.equals("long")) attributeClass=long.class;
        else if (classname.equals("short")) attributeClass=short.class;
        else if (classname.equals("byte")) attributeClass=byte.class;
        else if (classname.equals("char")) attributeClass=char.class;
        else if (classname.equals("double")) attributeClass=double.class;
        else if (classname.equals("float")) attributeClass=float.class;
        else if (classname.equals("int")) attributeClass=int.class;
        else attributeClass = Class.forName(classname);
    } catch (ClassNotFoundException ex) {Logger.getLogger(NeEntitySet.class.getName()).log(Level.SEVERE, null, ex);}

    displayName = (String)filler.getProperty("DisplayName");
    return this;
  }

}
