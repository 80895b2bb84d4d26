/*
 * Wraps a raw HashMap whose keys are boxed ints and whose values are either Doubles or
 * TimeReportForCalculation objects. Both kinds share one map, so putting under a key replaces
 * whatever value that key held before.
 */
package de.belreto.util;

import de.belreto.pow.timereport.model.TimeReportForCalculation;

import java.util.HashMap;

public class HashMapExt {

    private HashMap hashMap;

  public HashMapExt() {
      hashMap = new HashMap();
      
  }

  public Object putIntegerDouble(int key, double value){
      return hashMap.put(new Integer(key), new Double(value));
  }

  public double getIntegerDouble(int key){
      // A missing key gives null and fails when unboxed, and a key holding a
      // TimeReportForCalculation fails the Double cast.
      return  ((Double)(hashMap.get(new Integer(key)))).doubleValue();
  }

  public Object putIntegerTimeReportForCalculation(int key, TimeReportForCalculation value){
      return hashMap.put(new Integer(key), value);
  }

  public TimeReportForCalculation getIntegerTimeReportForCalculation(int key){
      return  (TimeReportForCalculation)(hashMap.get(new Integer(key)));
  }

  public HashMap getHashMap() {
    return hashMap;
  }



}
