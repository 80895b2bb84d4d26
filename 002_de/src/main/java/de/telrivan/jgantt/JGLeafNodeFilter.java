package de.telrivan.jgantt;

import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILayouter;

import java.io.Serializable;

class JGLeafNodeFilter extends NeFilterBase implements Serializable {

  static final long serialVersionUID = -4237898864120030731L;

  boolean inverted;
  JGantt gantt;
  /**
   * Transient, so null after deserialization; apply fetches it again from the gantt.
   */
  transient NeILayouter layouter = null;

  JGLeafNodeFilter(JGantt t, boolean b) {
    inverted = b;
    gantt = t;
    layouter = gantt.getLayouterInterface();
  }

  public boolean apply(NeIEntity entity) {
    boolean retVal = false;
    // A failure, such as a null layouter, triggers one retry after fetching the layouter. If the
    // retry fails too, the entity counts as not a leaf, or as a leaf when inverted.
    try {retVal = layouter.isLeaf(entity);} catch (Exception e) {
      try {
        if (layouter == null) {layouter = gantt.getLayouterInterface();}
        retVal = layouter.isLeaf(entity);
      } catch (Exception f) {}
    }
    if (inverted) {return !retVal;}
    return retVal;
  }

}
