package de.telrivan.bean.groupvalueupdater;

import de.telrivan.common.intface.NeIValueReference;

/**
 * Represents one attribute for building a Min/Max/Sum. The {@link NeIGroupValueUpdater} implementations
 * has a (Hash)list of such <code>GroupValueReferences</code> to be updated on group nodes if the referenced value changes
 * in any of the group's child nodes.
 */
public class NeGroupValueReference
{
   String name = null;
   NeIValueReference valueReference;
   int aggregation;
   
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
}
