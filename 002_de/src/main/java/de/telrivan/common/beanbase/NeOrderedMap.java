package de.telrivan.common.beanbase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 ************************************************************************
 * The NeOrderedMap is like a real (keeped ordered) Map.
 * The values in values() are in the same order as they were added.
 ************************************************************************
 */
public class NeOrderedMap
    extends HashMap {

    /**
     * Holds the values, not the keys, in the order they were put.
     */
    Collection insertionOrder = new ArrayList();

    public NeOrderedMap() {
        super();
    }

    public NeOrderedMap(Map m) {
        super(m);
        // the super constructor does not go through put()
        insertionOrder.addAll(m.values());
    }
    
    public Object put(Object aKey, Object anObject) {
        if (super.containsKey(aKey)) {
            // Putting an existing key moves its value to the end of the order. ArrayList.remove
            // drops the first equal value.
            insertionOrder.remove(super.get(aKey));
        }
        insertionOrder.add(anObject);
        return super.put(aKey,anObject);
    }

    public Object remove(Object aKey) {
        insertionOrder.remove(super.get(aKey));
        return super.remove(aKey);
    }

    public void clear() {
        insertionOrder.clear();
        super.clear();
    }

    public void putAll(Map aMap) {
        for (Iterator it = aMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            put(entry.getKey(), entry.getValue());
        }
    }

    public Collection values() {
        // Returns the order list itself, not a copy.
        return insertionOrder;
    }


}
