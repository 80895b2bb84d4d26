/*
 * Tells whether a table entity belongs to one task category by reading boolean flags of the Task
 * stored in the entity. The Type passed to the constructor chooses which flags are tested.
 */
package de.belreto.util.mpp.ui;

import de.belreto.pow.project.model.Task;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;

public class AmpelFilter
  extends NeFilterBase
{
  private Type type;
  
  private AmpelFilter()
  {
  }
  
  public AmpelFilter(Type type)
  {
    this.type = type;
  }
  
  public boolean apply(NeIEntity entity)
  {
    // The entity has to carry a Task under the key "task data", or the cast fails.
    Task task = (Task)entity.getValue("task data");
    
    // A null type makes this switch throw a NullPointerException.
    switch(this.type)
    {
      case Kritisch:
      {
        return task.getBooleanField(Msp.TASK_CRITICAL);
      }
      case Extern:
      {
        return task.getBooleanField(Msp.TASK_EXTERNAL_TASK);
      }
      case Hervorgehoben:
      {
        return false;
      }
      case Markierte:
      {
        return task.getBooleanField(Msp.TASK_MARKED);
      }
      case Meilensteine:
      {
        return task.getBooleanField(Msp.TASK_MILESTONE);
      }
      case NichtKritische:
      {
        // True only when all five flags are false, so a milestone or summary task is never counted
        // here.
        if (task.getBooleanField(Msp.TASK_EXTERNAL_TASK) == false &&
            task.getBooleanField(Msp.TASK_CRITICAL) == false &&
            task.getBooleanField(Msp.TASK_MARKED) == false &&
            task.getBooleanField(Msp.TASK_MILESTONE) == false &&
            task.getBooleanField(Msp.TASK_SUMMARY) == false)
        {
          return true;
        }
        
        return false;
      }
      // This case and Sammelvorgänge both test the summary flag and give the same result.
      case Projektsammelvorgänge:
      {
        return task.getBooleanField(Msp.TASK_SUMMARY);
      }
      case Sammelvorgänge:
      {
        return task.getBooleanField(Msp.TASK_SUMMARY);
      }
    }
    
    // Each case above returns, so with a non-null type this line is only reached for a constant
    // that has no case.
    return false;
    
  }
  
  /**
   * Categories that apply switches on, each mapped to one or more task flags.
   */
  public static enum Type
  {
    Kritisch,
    Extern,
    Hervorgehoben,
    Markierte,
    Meilensteine,
    NichtKritische,
    Projektsammelvorgänge,
    Sammelvorgänge;
  }

}
