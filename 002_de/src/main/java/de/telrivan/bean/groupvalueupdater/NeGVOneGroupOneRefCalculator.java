/*
 * Keeps one aggregate for one reference across the leaves of a group, starting from the identity
 * value for its aggregation code.
 */
package de.telrivan.bean.groupvalueupdater;

import de.telrivan.common.intface.NeIEntity;

class NeGVOneGroupOneRefCalculator
{
   NeGroupValueReference reference;
   private long value;
   
   NeGVOneGroupOneRefCalculator(NeGroupValueReference reference)
   {
      this.reference = reference; 
      // 0 = minimum, 1 = maximum, otherwise sum
      if (this.reference.aggregation == 0)
         value = Long.MAX_VALUE;
      else if (this.reference.aggregation == 1)
         value = Long.MIN_VALUE;
      else
         value = 0L;
   }
   void accumulate(NeIEntity leaf)
   {
      long introValue = reference.valueReference.getValueAsLong(leaf, null);
      // Min and Max take only positive values, so Min over 0, 5 and 3 gives 3. Sum adds every
      // value, so 4 and -1 give 3.
      if (introValue > 0
            && ((reference.aggregation == 0 && 
               introValue < value)
               ||
               reference.aggregation == 1 &&
               introValue > value))
      {
         value = introValue;
      }
      else if (reference.aggregation == 2)
         value = value + introValue;
   }
   boolean isUnset()
   {
      if (reference.aggregation == 0)
         return value == Long.MAX_VALUE;
      else if (reference.aggregation == 1)
         return value == Long.MIN_VALUE;
      // A sum that comes out at exactly 0 also counts as unset.
      return value == 0;
   }
   long getValue()
   {
      return value;
   }
}
