/*
 * Keeps a HashSet whose elements are also held in an ArrayList in first-add order, so iterating
 * the set follows insertion order. add, remove, removeAll and clear update both the hash set and
 * the list, and the returned iterator walks the list and removes from both.
 */
package de.telrivan.common.beanbase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 ************************************************************************
 * The NeOrderedSet is like a real set, but it keeps the order like it was entered in the list.
 ************************************************************************
 */
public class NeOrderedSet 
    extends HashSet {

    /**
     * Each element appears once here, because add checks the hash set before appending.
     */
    Collection insertionOrder = new ArrayList();

    public NeOrderedSet() {
        super();
    }
    
    public NeOrderedSet(Collection c){
        super();
        // elements are added after the order list has been created
        addAll(c);
    }
    
    public NeOrderedSet(int initialCapacity, float loadFactor){
        super(initialCapacity,loadFactor);
    }
    
    public NeOrderedSet(int initialCapacity){
        super(initialCapacity);
    }
    
    public boolean add(Object o){
	// Re-adding an element returns false and keeps its first position: adding a, b, a iterates a,
	// b.
	if (!super.contains(o)) {
	    insertionOrder.add(o);
	    return super.add(o);
	}
	return false;
    }

    
    public void clear(){
	insertionOrder.clear();
	super.clear();
    }
    
    public Object clone(){
        NeOrderedSet copy = (NeOrderedSet) super.clone();
        // the copy needs its own order list
        copy.insertionOrder = new ArrayList(insertionOrder);
        return copy;
    }
    
    public Iterator iterator() {
        final Iterator it = insertionOrder.iterator();
        return new Iterator() {
            Object last;
            public boolean hasNext() {
                return it.hasNext();
            }
            public Object next() {
                last = it.next();
                return last;
            }
            // Removes from the list through its own iterator, then from the hash set, using the
            // element last returned by next.
            public void remove() {
                it.remove();
                NeOrderedSet.super.remove(last);
            }
        };
    }
    
    public boolean remove(Object o){
	insertionOrder.remove(o);
	return super.remove(o);
    }
    
    public boolean removeAll(Collection c){
	insertionOrder.removeAll(c);
	// The result counts only removals from the hash set; the list removal above is not counted.
	boolean modified = false;
	for (Iterator i = c.iterator(); i.hasNext();) {
	    if (super.remove(i.next())) {
	        modified = true;
	    }
	}
	return modified;
    }
    
}
