package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIEntity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The NeEntityComparator is java.util.Comparator used to sort arrays and lists filled with
 * NeIEntity objects according to the values of one or more entity attributes.
 * It supports different modes of comparison which must be set with constructors.
 * <ul>
 *   <li>Just Entity ID comparison if the list of attributeNames is null or empty</li>
 *   <li>Comparision by comparing all attribute values defined by the list of
 *       attributeNames.</li>
 * </ul>
 *
 */
public class  NeEntityComparator implements Comparator, Serializable {
  protected String[] attributeNames;
  protected boolean[] reversed;
  
  /**
   * compares two objects of class NeIENtity
   * One can compare the IDs of the given objects or the
   * values assigned to the attribute names passed with the
   * constructor
   * @param a an object of class NeIENtity
   * @param b an object of class NeIENtity
   * @return a negative integer, zero, or a positive integer as this object is less than,
   *		equal to, or greater than the specified object.
   */
  public int compare(Object a, Object b) {
    int res=0;
    Object v1=null;
    Object v2=null;
    // The first attribute with a non-zero result decides the order, negated when reversed[i] is
    // set.
    if (attributeNames!=null && attributeNames.length>0) {
      for (int i=0; i<attributeNames.length; i++) {
        try {
          v1=((NeIEntity) a).getValue(attributeNames[i]);
          v2=((NeIEntity) b).getValue(attributeNames[i]);
          res=((Comparable) v1).compareTo(v2);
        } catch (Exception e) {
          // When the comparison throws, a null v1 sorts first (0 if v2 is null too); any other
          // failure ranks a above b.
          if (v1==null) {
            res=(v2==null) ? 0 : -1;
          } else {
            res=1;
          }
        }
        if (res!= 0) return reversed[i] ? -res : res;
      }
    } else {
      String id1=((NeIEntity) a).getOrCreateID();
      String id2=((NeIEntity) b).getOrCreateID();
      res=((Comparable) id1).compareTo(id2);
      // ID mode reads only reversed[0], so reversed must hold at least one entry.
      if (reversed[0]) res=-res;
    }
    return res;
  }

  /**
   * Defines a default NeEntityComparator which only compares NeIEntity IDs (not reversed).
   */
  public NeEntityComparator() {
    this(false);
  }

  /**
   *  Defines a default NeEntityComparator which only compares NeIEntity IDs.
   * @param reversed if true reverses the comparison of the NeIEntity IDs
   */
  public NeEntityComparator(boolean reversed) {
    this.attributeNames=null;
    this.reversed=new boolean[1];
    this.reversed[0]=reversed;
  }

  /**
   * Defines a NeEntityComparator comparing the values of a single NeIEntity attribute
   * @param attributeName the name of the attribue
   * @param reversed if true reverses the comparison of the attribute values
   */
  public NeEntityComparator(String attributeName, boolean reversed) {
    this.attributeNames=new String[1];
    this.reversed=new boolean[1];
    this.attributeNames[0]=attributeName;
    this.reversed[0]=reversed;
  }

  /**
   * Defines a NeEntityComparator comparing one or more attributes of the Entity.
   * @param attributeNames the array of attribute names are relevant for comparison.
   * @param reversed if true reverses the comparison of the attribute values
   */
  public NeEntityComparator(String[] attributeNames, boolean reversed) {
    if (attributeNames!=null) {
      // The arrays are cloned so later changes by the caller do not affect the ordering.
      this.attributeNames=attributeNames.clone();
      this.reversed=new boolean[Math.max(1, this.attributeNames.length)];
      Arrays.fill(this.reversed, reversed);
    } else {
      this.attributeNames=null;
      this.reversed=new boolean[] {reversed};
    }
  }

  /**
   * Defines a NeEntityComparator comparing one or more attributes of the Entity.
   * @param attributeNames the array of attribute names are relevant for comparison.
   * @param reversed the mask of reversed flags for each attribute.
   */
  public NeEntityComparator(String[] attributeNames, boolean[] reversed) {
    if (attributeNames!=null) {
      this.attributeNames=attributeNames.clone();
      if (reversed!=null) {
        // A short mask is padded with false; three names with {true} give {true, false, false}.
        if (reversed.length<this.attributeNames.length) {
          this.reversed=new boolean[this.attributeNames.length];
          Arrays.fill(this.reversed, this.reversed[this.reversed.length-1]);
          for (int i=0; i<reversed.length; i++)
            this.reversed[i]=reversed[i];
        } else {
          this.reversed=reversed.clone();
        }
      } else {
        // A null mask reverses every attribute.
        this.reversed=new boolean[this.attributeNames.length];
        Arrays.fill(this.reversed, true);
      }
    } else {
      this.attributeNames=null;
      this.reversed=null;
    }
  }

  /**
   * Returns the names of attributes used for comparison
   * @return the list of attributes used for comparison
   */
  public String[] getAttributeNames() {
    if (attributeNames!=null) {
      return attributeNames.clone();
    } else {
      return null;
    }
  }

  /**
   * Returns  the reversed flags for each single compared NeEntity attribute value.
   * @return the list of reverse flags for each attribute.
   */
  public boolean[] getReversed() {
    if (reversed!=null) {
      return reversed.clone();
    } else {
      return null;
    }
  }

  protected Object clone() throws CloneNotSupportedException {
    // The copy goes through the array constructor; the reversed flags are copied as they are.
    NeEntityComparator copy=new NeEntityComparator(this.attributeNames, this.reversed);
    copy.reversed=getReversed();
    return copy;
  }
}
