/*
 * Sorts Comparable elements in descending order by negating compareTo.
 */
package de.telrivan.bean.layouter;

import java.util.Comparator;

class  ReverseGroupOrderComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        return -((Comparable) o1).compareTo(o2);
    }
}
