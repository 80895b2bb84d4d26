package de.telrivan.common.beanbase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * This class implements a list with fast search functions. It works like java.util.ArrayList, but
 * stores a HashMap with all elements as icing. This slows down applying the arraylist with value X
 * <blockquote>
 * <pre>
 * theList.add(X);
 * theList.remove(X);
 * theList.add(index, X);
 * </pre>
 * </blockquote>
 * but it accellerates SIGNIFICANTLY
 * <blockquote>
 * <pre>
 * theList.indexOf(X);
 * theList.contains(X);
 * </pre>
 * </blockquote>
 * used in massive.
 */
public class NeFastSearchArrayList extends ArrayList {


/** The HashMap for indices */
  HashMap indexMap = null;

/** If not exceeded, no index will be built */
  final int fastSearchThreshold;

/** When the index is dirty, number of lookups after which it is refilled;
* until then a plain search is used.
*/
  int rebuildAfterLookups = 0;

/** If one entry of the list is created/modified/deleted at position < dirtyFromIndex, any index entry greater
* that index will be in an unclear state (object may not be found,
* object may be found at wrong index).
* The index has PROBABLY to be rebuilt.
*/
  int dirtyFromIndex = Integer.MAX_VALUE;

/** Number of indexOf queries performed since the index became dirty */
  int lookupCount = 0;

/** When set true, indexOf always searches linearly */
  final boolean forceLinearSearch = false;

  /**
   * Threshold 200: the index is built only once the list holds 201 elements. Until then every
   * lookup is a plain search.
   */
  public NeFastSearchArrayList() {
    super();
    this.fastSearchThreshold = 200;
  }
  public NeFastSearchArrayList(int initialCapacity) {
    super(initialCapacity);
    this.fastSearchThreshold = 200;
  }
  public NeFastSearchArrayList(int initialCapacity, int threshold)
  {
    super(initialCapacity);
    this.fastSearchThreshold = threshold;
  }

  /**
   * rebuildAfterLookups 0, the default, refills a dirty index on the first lookup that needs it.
   */
  public NeFastSearchArrayList(int initialCapacity, int threshold, int rebuildAfterLookups)
  {
    super(initialCapacity);
    this.fastSearchThreshold = threshold;
    this.rebuildAfterLookups = rebuildAfterLookups;
  }

/**
* Marks the index as dirty from the given position on.
*/
  private void markDirty(int index) {
    // Any change restarts the lookup count. dirtyFromIndex only moves down until a fill clears it.
    lookupCount = 0;
    if (index < dirtyFromIndex) dirtyFromIndex = index;
  }

/**
* This method is called when a new list is indexed.
*/
  private void rebuildIndex()
  {
    int size = size();
    // Twice the size as capacity keeps the map below its load factor for the current content.
    indexMap = new HashMap(size * 2);
    fillIndex(0);
  }

/**
* This method should be called when the given member is ADDED to the list, and the appropriate index
* is computed and added.
*/
  private void indexElement(int index, Object o) {
    // Without an index, the element is not stored. The whole index is built once the size passes
    // the threshold. indexElement(0, null) therefore only rebuilds.
    if (indexMap==null) {
      int size = size();
      if (size > fastSearchThreshold) { // Just exceeded
        rebuildIndex();
        return;
      }
    }
    // Null elements are never put in the map. For equal elements the map keeps the lowest
    // index.
    if (indexMap!=null && o!=null) {
      Integer e = (Integer)indexMap.get(o);
      if (e==null || e.intValue()>=index) indexMap.put(o, new Integer(index));
      markDirty(index);
    }
  }

/**
* Fills missing entries in the index.
* @param: start: >=0 - begin Index
*                < 0 - start at last dirty item.
*/
  private void fillIndex(int start)
  {
    int size = size(), i;
    // A negative start resumes at the first dirty position.
    if (start<0) start = dirtyFromIndex;
    if (start<size) {
      for (i=size-1;i>=start;--i) {
        Integer e = (Integer)indexMap.get(get(i));
        if (e==null || e.intValue()>=start) indexMap.put(get(i), new Integer(i));
      }
    }
    // The dirty mark is cleared only if the fill began at or before it.
    if (dirtyFromIndex >= start) dirtyFromIndex = Integer.MAX_VALUE;
  }

/**
* Determines if the given object is in this list.
*/
  public boolean contains(Object o) {
    // With an index, membership is a key lookup and does not depend on positions.
    if (indexMap!=null) return(indexMap.containsKey(o)); else return(super.contains(o));
  }

/**
* Delegates to the plain search of ArrayList.
*/
  public int lastIndexOf(Object o) {
    return super.lastIndexOf(o);
  }

/**
* Replaces the specified element in this list with the specified element.
*/
  public Object set(int index, Object element)
  {
    Object ret = super.set(index, element);
    if (indexMap!=null) {
      if (super.indexOf(ret)<0) indexMap.remove(ret); else markDirty(index);
    }
    indexElement(index, element);
    return ret;
  }

  // Add all elements of collection at given index. Returns true if list changed as result
  // (means: collection was not empty)
  public boolean addAll(int index, Collection c) {
    // Invalidate index
    indexMap = null;
    boolean ret = super.addAll(index, c);
    // The map was set to null before the bulk change, so this call rebuilds it from scratch, but
    // only when the size is now above the threshold.
    indexElement(0, null); // Call rebuild index only
    return(ret);
  }
	
/**
* Looks the object up in the index if one exists, else searches linearly.
*/
  public int indexOf(Object o)
  {
    // Every query counts toward rebuildAfterLookups, including those answered linearly.
    lookupCount++;
    int ret=-1;
    if (!forceLinearSearch) {
      if (indexMap==null) { // No index yet: plain search
        return(super.indexOf(o));
      }
      try {
        Integer i = (Integer)indexMap.get(o);
        ret = (i!=null) ? i.intValue() : -1;
        // Entries below the dirty position are still correct. A miss (-1) also returns here,
        // because dirtyFromIndex is never negative.
        if (dirtyFromIndex > ret) return(ret);
        // Once enough lookups have passed since the last change, the dirty tail is refilled once.
        // Before that, a plain search answers.
        if (lookupCount >= rebuildAfterLookups) {
          fillIndex(dirtyFromIndex);
          i = (Integer)indexMap.get(o);
          ret = (i!=null) ? i.intValue() : -1;
        } else return(super.indexOf(o));
      }
      catch (NullPointerException e)
      {
        return(-1);
      }
    }
    else ret = super.indexOf(o);
    return(ret);
  }

/**
* The updated index has to be recalculated now for this object.
*/
  public boolean add(Object o)
  {
    super.add(o);
    // An appended element always sits at size()-1, so no earlier entry moves.
    indexElement(size()-1, o);
    return(true);
  }

/**
* The object to be deleted will be removed from the index unless an equal one remains, and the index has to be recalculated
* from the deleted object on before anybody may look for object having higher indices.
*/
  public Object remove(int index)
  {
    Object ret = super.remove(index);
    if (indexMap!=null) {
      if (super.indexOf(ret)<0) indexMap.remove(ret);
      // Every element after index shifted down by one, so entries from here on are stale.
      markDirty(index);
    }
    return ret;
  }

/**
* We first have to search for the object, then we have to remove the object at the given index.
*/
  public boolean remove(Object o)
  {
    // Goes through indexOf so that removal by value also benefits from the index.
    int i = indexOf(o);
    if (i>=0) {
      remove(i);
      return(true);
    }
    else return(false);
  }


/**
 * Protected access in superclass ArrayList
 */
 protected void removeRange(int fromIndex, int toIndex) {
   // Invalidate index
   indexMap = null;
   super.removeRange(fromIndex, toIndex);
   indexElement(0, null); // Call rebuild index only
 }
 
/**
* When clearing a list, the index is simply set to null.
*/
  public void clear() {
    // The index is built again only after the list grows past the threshold once more.
    indexMap = null;
    super.clear();
  }

  
  /*
   * Appends all of the elements in the specified collection to the end of this list,
   * in the order that they are returned by the specified collection's Iterator.
   */
  public boolean addAll(Collection c) {
    // Invalidate index
    indexMap = null;
    boolean ret = super.addAll(c);
    indexElement(0, null); // Call rebuild index only
    return(ret);
  }
  
  /*
   * Inserts the specified element at the specified position in this list. 
   */
  
  public void add(int index, Object element) {
    super.add(index, element);
    // Later elements shift up by one; indexElement marks them dirty from index.
    indexElement(index, element);
  }
  
  
}
