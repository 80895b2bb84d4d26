package de.telrivan.common.beanbase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * TreeMap with the ability to sort the values
 */
public class NeSortedValuesMap implements Map {

    /**
     * Every map operation goes to this TreeMap, so keys follow its ordering; only values() adds
     * behaviour.
     */
    private Map backingMap;
    private Comparator valueComparator = null;
    private List sortedValues = null;
    private boolean viewsHandedOut = false;
    private final boolean ignoreSort = false;

    public NeSortedValuesMap() {
        this.backingMap = new TreeMap();        
    }
   
    public NeSortedValuesMap(Comparator comparator) {
            this.backingMap = new TreeMap(comparator);
    }
    
    public NeSortedValuesMap(Comparator comparator, Comparator valueComparator) {
        this.valueComparator = valueComparator;
        this.backingMap = new TreeMap(comparator);
    }
    
    /* (non-Javadoc)
     * @see java.util.Map#clear()
     */
    public void clear() {
        // Every change made through this map drops the cached sorted list, so the next values()
        // call sorts again.
        invalidateSortedValues();
        backingMap.clear();
    }

    /* (non-Javadoc)
     * @see java.util.Map#containsKey(java.lang.Object)
     */
    public boolean containsKey(Object key) {
        return backingMap.containsKey(key);
    }

    /* (non-Javadoc)
     * @see java.util.Map#containsValue(java.lang.Object)
     */
    public boolean containsValue(Object value) {
        return backingMap.containsValue(value);
    }

    /* (non-Javadoc)
     * @see java.util.Map#entrySet()
     */
    public Set entrySet() {
        viewsHandedOut = true;
        return backingMap.entrySet();
    }

    /* (non-Javadoc)
     * @see java.util.Map#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        return backingMap.equals(o);
    }

    public int hashCode() {
        return backingMap.hashCode();
    }

    /* (non-Javadoc)
     * @see java.util.Map#get(java.lang.Object)
     */
    public Object get(Object key) {
        return backingMap.get(key);
    }

    /* (non-Javadoc)
     * @see java.util.Map#isEmpty()
     */
    public boolean isEmpty() {
        return backingMap.isEmpty();
    }

    /* (non-Javadoc)
     * @see java.util.Map#keySet()
     */
    public Set keySet() {
        viewsHandedOut = true;
        return backingMap.keySet();
    }

    /* (non-Javadoc)
     * @see java.util.Map#put(java.lang.Object, java.lang.Object)
     */
    public Object put(Object key, Object value) {
        invalidateSortedValues();
        return backingMap.put(key, value);
    }

    /* (non-Javadoc)
     * @see java.util.Map#putAll(java.util.Map)
     */
    public void putAll(Map t) {
        invalidateSortedValues();
        backingMap.putAll(t);
    }

    /* (non-Javadoc)
     * @see java.util.Map#remove(java.lang.Object)
     */
    public Object remove(Object key) {
        invalidateSortedValues();
        return backingMap.remove(key);
    }

    /* (non-Javadoc)
     * @see java.util.Map#size()
     */
    public int size() {
        return backingMap.size();
    }

    /* (non-Javadoc)
     * @see java.util.Map#values()
     */
    public Collection values() {
        // Without a value comparator, this returns the live values view in key order.
        if (valueComparator == null) {
            return backingMap.values();            
        } else {
            if (sortedValues == null || viewsHandedOut) {                
                // This is a sorted copy, cached only while no key or entry view has been handed
                // out, since those views can change the map unseen. The four removal methods change
                // the map and drop the cache, but the list already returned keeps its contents.
                this.sortedValues = new ArrayList(backingMap.values()) {
                    public boolean remove(Object o) {
                        invalidateSortedValues();
                        return backingMap.values().remove(o);
                    }
                 
                    public boolean removeAll(Collection c) {
                        invalidateSortedValues();
                        return backingMap.values().removeAll(c);                        
                    }
                    
                    public void clear() {
                        invalidateSortedValues();
                        backingMap.values().clear();
                    }
                    public boolean retainAll(Collection c) {
                        invalidateSortedValues();
                        return backingMap.values().retainAll(c);
                    }
                    
                };
                
                // Collections.sort is stable, so equal values keep their key order.
                Collections.sort(sortedValues,valueComparator);
            }
            
            return sortedValues;
        }
    }
    
    /**
     * Setting the field to null is enough; the list is rebuilt on the next values() call.
     */
    private void invalidateSortedValues() {
        if (sortedValues != null) {            
            sortedValues = null;
        }
        
    }

}
