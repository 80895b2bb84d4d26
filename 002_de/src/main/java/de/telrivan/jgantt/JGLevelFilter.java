package de.telrivan.jgantt;

import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;

import java.io.Serializable;

class JGLevelFilter extends NeFilterBase implements Serializable {

  static final long serialVersionUID = -4237898864120030731L;

  int level;
  JGantt gantt;

  public JGLevelFilter(JGantt t, int v) {
    gantt = t;
    level = v;
  }

  public boolean apply(NeIEntity entity) {
    // Passes only entities whose level reported by the table's layouter equals level exactly.
    return (level == gantt.getNeTable2().getLayouter().getLevel(entity));
  }
}
