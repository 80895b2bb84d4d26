package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Iterator;

/**
 * This class maps values or ranges of values to colors.
 */
public class NeColorMap implements Serializable, NeIPersistence{
  /**
   * This constant must stay unchanged for previously serialized maps to load.
   */
  static final long serialVersionUID = -4237898864120030731L;
  
  /**
   * The map containing all color/range pairs
   */
  NeRangeMap rangeMap = new NeRangeMap();
  
  /**
   * Return the color for a given value.
   * 
   * @param value the key to find the value for.
   * @return the color for the given value
   */
  public Color getColor(Object value){
    // The cast holds as long as only Color values are added through the methods below.
    return (Color) rangeMap.get(value);
  }
  
  /**
   * Add a key/color pair to the map.
   * 
   * @param separatingKey the key of the entry
   * @param color the color for the entry.
   */
  public void addEntry(Object separatingKey, Color color){
    rangeMap.addEntry(separatingKey, color);
  }
  
  public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
    // Listeners are registered on the range map itself, so they receive its change events.
    rangeMap.addPropertyChangeListener(listener);
  }
  
  /**
   * Add a range / color pair to the map.
   * 
   * @param separatingKey the key specifing the range
   * @param color the color for the range.
   */
  public void addRange(Comparable separatingKey, Color color){
    rangeMap.addRange(separatingKey, color);
  }
  
  /**
   * Remove the entry for this key.
   * 
   * @param key the key of the entry.
   */
  public void removeEntry(Object key){
    rangeMap.removeEntry(key);
  }
  
  public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
    rangeMap.removePropertyChangeListener(listener);
  }
  
  /**
   * Remove the range identified by the key.
   * 
   * @param key the key of this range.
   */
  public void removeRange(Comparable key){
    rangeMap.removeRange(key);
  }
  
  /**
   * Retrive an iterator of all colors that are present in this map.
   * 
   * @return an iteretor of all colors that are present in this map
   */
  public Iterator iterateColors(){
    return rangeMap.iterateValues();
  }


  public Element toDOMElement(String name, Document doc) {
    NePElement element = new NePElement("ColorMap", name, doc);
    element.setClass("NeColorMap");
    element.addProperty("RangeMap", rangeMap);
    return element.getElement();
  }

  /**
   * Builds and returns a new map; this instance is not changed.
   */
  public NeIPersistence fromDOMElement(Node node) {
    NeColorMap map = new NeColorMap();
    NeRangeMap read = (NeRangeMap) new NePFiller(node).getProperty("RangeMap");
    if (read != null) {
      map.rangeMap = read;
    }
    return map;
  }
}
