package de.telrivan.bean.groupvalueupdater;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIValueReference;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Represents one attribute for building a Min/Max/Sum. The {@link NeIGroupValueUpdater} implementations
 * has a (Hash)list of such <code>GroupValueReferences</code> to be updated on group nodes if the referenced value changes
 * in any of the group's child nodes.
 */
public class NeGroupValueReference implements NeIPersistence
{
   String name = null;
   NeIValueReference valueReference;
   int aggregation;
   
   /** An empty reference, to be read by fromDOMElement. */
   public NeGroupValueReference()
   {
   }

   /**
    * aggregation is 0 for minimum, 1 for maximum, 2 for sum. name is the key in the updater and
    * the group attribute that is written.
    */
   public NeGroupValueReference(String name, NeIValueReference valueReference, int aggregation)
   {
      this.valueReference = valueReference;
      this.name = name;
      this.aggregation = aggregation;
   }

   String getName()
   {
      return name;
   }

   public Element toDOMElement(String tagName, Document doc)
   {
      NePElement el = new NePElement("GroupValueReference", tagName, doc);
      el.setClass("NeGroupValueReference");
      el.setID(name);
      el.addProperty("ValueReference", valueReference);
      el.addProperty("Aggregation", aggregation);
      return el.getElement();
   }

   public NeIPersistence fromDOMElement(Node node)
   {
      NePFiller f = new NePFiller(node);
      name = f.getAttribute("ID");
      valueReference = (NeIValueReference)f.getProperty("ValueReference");
      if (f.getProperty("Aggregation") != null)
         aggregation = ((Integer)f.getProperty("Aggregation")).intValue();
      return this;
   }
}
