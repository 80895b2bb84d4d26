/*
 * Computes every reference's aggregate for one group by holding one single-reference calculator
 * per map entry, in key-set order. Leaves are fed in through accumulateEntity, then writeValues
 * copies the results into the group entity. Values are never reset, so each pass needs a fresh
 * instance.
 */
package de.telrivan.bean.groupvalueupdater;

import de.telrivan.common.intface.NeIEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class NeGVOneGroupAllRefsCalculator extends ArrayList
{
   NeGroupValueUpdater updater = null;
   Map references = null;
   boolean notifyOnChange;

   NeGVOneGroupAllRefsCalculator(NeGroupValueUpdater updater)
   {
      super();
      this.updater = updater;
      this.references = updater.references;
      notifyOnChange = updater.notifyOnChange;
      
      Iterator it = references.keySet().iterator();
      while (it.hasNext())
      {
         NeGroupValueReference ref = (NeGroupValueReference) references.get(it.next());
         this.add(new NeGVOneGroupOneRefCalculator(ref));
      }
   }
   
   /**
    * Uses separate summize rules for separate references in this group calculator.
    * @param entity
    */
   void accumulateEntity(NeIEntity entity)
   {
      for(int k = 0; k < size(); k++)
      {
         NeGVOneGroupOneRefCalculator oneRefCalculator = (NeGVOneGroupOneRefCalculator)get(k);
         oneRefCalculator.accumulate(entity);
      }
   }
   
   /**
    * @param referenceSource represents the entity which will receive the latest values of all the references
    * which has been summized for this group.
    */
   void writeValues(NeIEntity referenceSource)
   {
      String attName = null;
      boolean valueChanged = false;
      for(int k = 0; k < size(); k++)
      {
         NeGVOneGroupOneRefCalculator oneRefCalculator = (NeGVOneGroupOneRefCalculator)get(k);
         attName = oneRefCalculator.reference.getName();
         // An unset result leaves the attribute untouched, either because no positive leaf value
         // reached Min/Max or because a sum came out at 0.
         if (!oneRefCalculator.isUnset())
         {
            long valueBefore = referenceSource.getValueAsLong(attName);
            if (valueBefore != oneRefCalculator.getValue())
            {
               // The long result is stored as a Date, so it is taken as milliseconds since the
               // epoch.
               referenceSource.setValue(attName, 
                     new Date(oneRefCalculator.getValue())); 
               valueChanged = true;
            }
         }
      }
      // When nothing was written and notifyOnChange is set, the updater is notified with the last
      // reference's attribute name. An empty calculator skips this, since attName would still be
      // null.
      if (!valueChanged && notifyOnChange && size() > 0)
         updater.entityChanged(referenceSource, attName);
   }
}
