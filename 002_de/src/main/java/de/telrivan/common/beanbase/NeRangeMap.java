package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * NeRangeMap is used for mapping values to classes.
 */
public class NeRangeMap implements Serializable, NeIPersistence
{
    static final long serialVersionUID = -4237898864120030731L;
    /**
     * Map for storing objects assigned to a specific key.
     * This map is used first, if an object for a key ia given.
     *
     */
   Map entries = null;
   
   /**
    * Map which contains SortedMaps.
    * One entry for each Class of each key which occurred as a key-index.
    * The sorted map again contains all entries for that class, which are added by addRange.
    */
   private Map rangesByClass = null;
   
   /* transient PropertyChangeSupport */
   private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
   
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
       in.defaultReadObject();
       changeSupport = new PropertyChangeSupport(this);
   }
   
   /**
    * Returns the sorted ranges for the key's runtime class. They are created on demand only when
    * create is true; otherwise the result is null if none exist.
    */
   private SortedMap rangesFor( Object key, boolean create ) {
       SortedMap ranges = null;
       if ( rangesByClass == null ) {
           if ( create ) {
               rangesByClass = new HashMap();
               ranges = new TreeMap();
               // Ranges are grouped by the key's class, so one TreeMap only ever compares keys of
               // the same type.
               rangesByClass.put( key.getClass() ,ranges);
           }
       } else {
           ranges = (SortedMap)rangesByClass.get( key.getClass() );
           if ( ranges == null && create ) {
               ranges = new TreeMap();
               rangesByClass.put( key.getClass() ,ranges);
           }
       }
       return ranges;
   }
   
   /**
    * Adds a range starting at the given key with the given value.
    *
    */
   public void addRange(Comparable fromKey, Object value) {
       SortedMap ranges = rangesFor( fromKey, true );
       // Adding a range with an existing start key replaces its value.
       ranges.put(fromKey,value);
        changeSupport.firePropertyChange("addRange",fromKey,null);
       
   }
   /**
    * Removes the entries range match with the key.
    * 
    * @param fromKey the values with that key will be removed.
    */
   public void removeRange(Comparable fromKey) {
       SortedMap ranges = rangesFor( fromKey, false );
       if ( ranges != null && ranges.containsKey(fromKey)) {
           ranges.remove(fromKey);
           changeSupport.firePropertyChange("removeRange",null,fromKey);
       }
   }
   
   
   public void addEntry(Object key, Object value) {
   	if (entries == null) entries = new HashMap();
	   entries.put(key,value);
       changeSupport.firePropertyChange("addEntry",key,null);
   }
   /**
    * Removes the entry with the key.
    * 
    * @param key the values with that key will be removed.
    */
   public void removeEntry(Object key) {
       if ( entries != null && entries.containsKey(key)) {
           entries.remove(key);
           changeSupport.firePropertyChange("removeEntry",null,key);
       }
   }
   

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Adds the <code>PropertyChangeListener</code> as listener.
     *
     * @param listener the listener to be added
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }
   
   public Object get(Object key) {
       Object ret = null;
       try {
           if (entries != null)
           {
               // Exact entries win over ranges. A null value stored here counts as absent, so the
               // lookup falls through to the ranges.
               ret = entries.get(key);
           }
              
           if (ret == null)
           {
               SortedMap ranges = rangesFor( key, false );
	           if (ranges == null) {
	               return null;
	           }
	           if (ranges.containsKey(key))  {
	               ret = ranges.get(key);
                   if (NeTimeBasedComponent.calendarFlag == 0)
                   {
                       return ret;
                   }
	           }
	           // Otherwise the range starting at the greatest key below the given key applies.
	           // With ranges at 0 and 10, key 7 gives the value at 0 and key 12 gives the value at
	           // 10. Below the smallest key, lastKey throws and the catch returns null.
	           ret = ranges.get (ranges.headMap(key).lastKey());
            }
       } catch ( Throwable e ) {
           /* a failed lookup returns the value found so far */
       }
       return ret;
   }
   /**
    * Returns an iterator over the entry values and the range maps of this NeRangeMap.
    *
    * @return the iterator
    */
   public Iterator iterateValues() {
       Set s = new HashSet();
       if ( entries != null ) {
           s.addAll(entries.values());
       }
       if ( rangesByClass != null ) {
           // Values that appear more than once come back once, because a set collects them.
           for (Iterator it = rangesByClass.values().iterator(); it.hasNext();) {
               s.addAll(((Map) it.next()).values());
           }
       }
       return s.iterator();
   }
   

   /**
    * Writes the entries and the ranges (start key to value) as two maps.
    */
   public Element toDOMElement(String name, Document doc) {
       NePElement element = new NePElement("RangeMap", name, doc);
       element.setClass("NeRangeMap");
       element.addProperty("Entries", "Entry", entries == null ? new HashMap() : new HashMap(entries));
       HashMap ranges = new HashMap();
       if (rangesByClass != null) {
           for (Iterator it = rangesByClass.values().iterator(); it.hasNext();) {
               ranges.putAll((Map) it.next());
           }
       }
       element.addProperty("Ranges", "Range", ranges);
       return element.getElement();
   }

   /**
    * Builds and returns a new map from the element; this instance is not changed.
    */
   public NeIPersistence fromDOMElement(Node node) {
       NePFiller f = new NePFiller(node);
       NeRangeMap map = new NeRangeMap();
       Map read = (Map) f.getProperty("Entries");
       if (read != null) {
           for (Iterator it = read.entrySet().iterator(); it.hasNext();) {
               Map.Entry e = (Map.Entry) it.next();
               map.addEntry(e.getKey(), e.getValue());
           }
       }
       read = (Map) f.getProperty("Ranges");
       if (read != null) {
           for (Iterator it = read.entrySet().iterator(); it.hasNext();) {
               Map.Entry e = (Map.Entry) it.next();
               map.addRange((Comparable) e.getKey(), e.getValue());
           }
       }
       return map;
   }
}
