package de.telrivan.bean.layouter;

import de.telrivan.common.beanbase.NeTargetAction;
import de.telrivan.common.intface.NeIEntity;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.Icon;

/**
 * Action moving an entity one level up or down in the group layout.
 */
public class NeIndentOutdentAction extends NeTargetAction {

  boolean indent;

  NeGroupLayouter layouter;

  /**
   * Constructor: accepts argument describing the action
   */
  public NeIndentOutdentAction(String name, String toolTip, Icon icon,
      boolean indent, NeGroupLayouter layouter) {

    super(name, toolTip, icon);

    this.indent = indent;
    this.layouter = layouter;
  }

  /**
   * Gets entity from target.
   */
  private NeIEntity resolveEntity(Object target) {

    NeIEntity entity = null;

    if (target instanceof NeIEntity) {
      entity = (NeIEntity) target;
    }
    else if (target instanceof Iterator) {
      // Only the first element of an iterator target is used. Each call to resolveEntity consumes
      // the next element.
      entity = (NeIEntity) ((Iterator) target).next();
    }

    return entity;
  }

  /**
   * Moves selected entity one level up or down.
   */
  public void internalActionPerformed(ActionEvent e, Object target) {

    // Any exception from resolving or moving is ignored, and updateSuspendState is then skipped.
    try {
      if (indent) {
        layouter.indent(resolveEntity(target));
        if (NeLayouter.singleStepMode)
          layouter.outdent(resolveEntity(target));
      }
      else {
        layouter.outdent(resolveEntity(target));
      }

      // Runs only when the move threw nothing.
      updateSuspendState();
    }
    catch (Exception ex) {
      // ignore
    } // tolerant
  }

  /**
   * Determines if action can be performed for target.
   */
  public boolean isExecutableForTarget(Object target) {

    // Stays false when resolving the entity or the layouter check throws.
    boolean validTarget = false;

    try {
      if (indent) {
        validTarget = layouter.isIndentAllowed(resolveEntity(target));
        if (!NeLayouter.singleStepMode)
          return validTarget;
      }
      validTarget = layouter.isOutdentAllowed(resolveEntity(target));
    }
    catch (Exception ex) {
      // ignore
    } // tolerant

    return validTarget;
  }

}
