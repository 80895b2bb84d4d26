/*
 * Accepts every entity while the gantt's group mode is 1 and rejects every entity otherwise; the
 * entity passed in is never examined.
 */
package de.telrivan.jgantt;

import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;

import java.io.Serializable;

public class JGIsHierarchyFilter extends NeFilterBase implements Serializable {

  static final long serialVersionUID = -4237898864120030731L;

  JGantt gantt;

  public JGIsHierarchyFilter(JGantt t) {
    gantt = t;
  }

  public boolean apply(NeIEntity entity) {
    return (gantt.getGroupMode() == 1);
  }
}
