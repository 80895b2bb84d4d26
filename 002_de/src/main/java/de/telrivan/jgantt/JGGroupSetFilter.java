package de.telrivan.jgantt;

import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;

import java.io.Serializable;

/**
 * Passes only entities whose entity set has the group node set name of the owning JGantt.
 */
class JGGroupSetFilter extends NeFilterBase implements Serializable
{
//****************************************************************************
// --------------------------  PRIVATE VARS  ----------------------------
//****************************************************************************
  JGantt gantt;

//****************************************************************************
// --------------------------  CONSTRUCTORS  ----------------------------
//****************************************************************************
  JGGroupSetFilter (JGantt gantt)
  {
    this.gantt = gantt;
  }

//****************************************************************************
// --------------------------  SYSTEM METHODS  ----------------------------
//****************************************************************************

  /**
   * Returns true, when the specified entity passes the filter definitions.
   *
   * @param neIEntity the entity to be checked
   * @return true, when entity passes
   */

  public boolean apply (NeIEntity neIEntity)
  {
    // With no gantt or no group set name, nothing passes. Each entity must have an entity set,
    // since its name is read unconditionally.
    if (gantt == null || gantt.getGroupNodeSetName() == null)
      return false;
    else
      return gantt.getGroupNodeSetName().equals(neIEntity.getEntitySet().getName());
  }
}
