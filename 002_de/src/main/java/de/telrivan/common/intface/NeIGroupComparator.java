package de.telrivan.common.intface;

import java.util.Comparator;

/**
 * Interface for classes that can compare entities (or layouter groups) with one another to sort
 * them in a hierarchical tree structure. The difference to java.util.Comparator is that a
 * Comparator might only compare neighbors within a sorted list while this comparator must be able
 * to compare different entities where no order is defined yet, but forming a hierarchical
 * structure instead of the compare() method used other implementations of java.util.Comparator.
 */
public interface NeIGroupComparator extends Comparator
{    
    /**
     * Returns a flag, which indicates, that the given parent has to give an 
     * input to determine if entity can be assigned to it. (e.g. a criterion)
     *
     * @param parent parent layouter group
     * @param entity entity object
     * @param criterion how to criterion
     *
     * @return true/false if parent can be used or no
     */    
	public boolean dependsOn(NeILayouterGroup parent, NeIEntity entity, String criterion);
}
