/*
 * Adapts the shared entity-comparator editor to group ordering: the factory builds an
 * NeGroupComparator from a key and a reverse flag, and comparatorClassName gives that class's full
 * name.
 */
package de.telrivan.jgantt.beansupport;

import de.telrivan.bean.layouter.NeGroupComparator;
import de.telrivan.common.beanbase.NeEntityComparator;
import de.telrivan.common.beansupport.NeEntityComparatorPropertyEditor;

public class JGGroupComparatorPropertyEditor
  extends NeEntityComparatorPropertyEditor {

  protected NeEntityComparator createComparator(String key, boolean reverse) {
    return new NeGroupComparator(key, reverse);
  }

  protected String comparatorClassName() {
    return "de.telrivan.bean.layouter.NeGroupComparator";
  }
}
