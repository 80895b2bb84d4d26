/*
 * Holds one running Min/Max/Sum slot per entry of the updater's reference map for a single group,
 * for the hierarchy updater's full rebuild. The constructor seeds each slot with the starting
 * value for its aggregation, and accumulate folds one leaf entity into every slot. Slot k belongs
 * to the k-th key of the shared map's key set, so the map must stay unchanged between accumulating
 * and reading values.
 */
package de.telrivan.bean.groupvalueupdater;

import de.telrivan.common.intface.NeIEntity;

import java.util.HashMap;

public class NeGVGroupNode
{
   NeGroupValueUpdater updater;
   /**
    * This is the updater's own map, assigned by reference, so its key order is the same one the
    * writer later walks.
    */
   HashMap references;
   long[] values;
   
   public NeGVGroupNode(NeGroupValueUpdater updater)
   {
      this.updater = updater;
      references = updater.references;
      values = new long[references.keySet().size()];
      Object[] keys = references.keySet().toArray();
      for (int k = 0; k < references.size(); k++)
      {
         NeGroupValueReference ref = (NeGroupValueReference)references.get(keys[k]);
         switch (ref.aggregation)
         {
         	case 0: // minimum
         		values[k] = Long.MAX_VALUE;
         		break;
         	case 2: // sum
         		values[k] = 0L;
         		break;
         	default:
         	case 1: // maximum
         		values[k] = Long.MIN_VALUE;
         		break;
         }
      }
   }
   
   void accumulate(NeIEntity node)
   {
      Object[] keys = references.keySet().toArray();
      for (int k = 0; k < references.size(); k++)
      {
         NeGroupValueReference ref = (NeGroupValueReference)references.get(keys[k]);
         long value = ref.valueReference.getValueAsLong(node, null);
         switch (ref.aggregation)
         {
         	case 0: // minimum, only positive values count
         		if (value > 0 && value < values[k])
         			values[k] = value;
         		break;
         	case 2: // sum
         		values[k] += value;
         		break;
         	case 1: // maximum, only positive values count
         		if (value > 0 && value > values[k])
         			values[k] = value;
         		break;
         }
      }
   }
}
