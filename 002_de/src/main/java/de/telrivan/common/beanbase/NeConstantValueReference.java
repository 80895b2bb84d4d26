package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIProfile;

import java.io.Serializable;

/**
 * This value reference returns allways the value it has been created with.
 * It is used when a constant has to be returned as an value reference object.
 */
public class NeConstantValueReference extends NeAbstractValueReference implements Serializable, NeIPersistence{
  /**
   * Needed for Serializable
   */
  static final long serialVersionUID = -4237898864120030731L;
  
  /** The long-value to return */
  long longValue;

  /** The double-value to return */
  double doubleValue;

  /**
   * Create a value reference with a constant long-value
   * 
   * @param value The value this reference returns.
   */
  public NeConstantValueReference (long value) {
    longValue = value;
    // Widening to double can lose precision for magnitudes above 2^53.
    doubleValue = value;
  }
  
  /**
   * Create a value reference with a constant double-value
   * 
   * @param value The value this reference returns.
   */
  public NeConstantValueReference (double value) {
    // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2. NaN gives 0.
    longValue = (long)value;
    doubleValue = value;
  }

  /**
   * Returns the constant value stored within this value reference.
   * 
   * @param entity This parameter is ignored.
   * @param profile This parameter is ignored.
   * 
   * @return the constant long-value.
   */
  public long getValueAsLong(NeIEntity entity, NeIProfile profile) {
    return longValue;
  }

  /**
   * Returns the constant value stored within this value reference.
   * 
   * @param entity This parameter is ignored.
   * @param profile This parameter is ignored.
   * 
   * @return the constant double-value.
   */
  public double getValueAsDouble(NeIEntity entity, NeIProfile profile) {
    return doubleValue;
  }

  /**
   * The value 0, for restoring from XML.
   */
  public NeConstantValueReference() {
    this(0L);
  }

  public Element toDOMElement(String name, Document doc) {
    NePElement element = new NePElement("ValueReference", name, doc);
    element.setClass("NeConstantValueReference");
    element.addProperty("LongValue", longValue);
    element.addProperty("DoubleValue", doubleValue);
    return element.getElement();
  }

  /**
   * Sets the values of this instance from the element and returns this instance.
   */
  public NeIPersistence fromDOMElement(Node node) {
    NePFiller f = new NePFiller(node);
    if (f.getProperty("LongValue") != null) longValue = ((Number) f.getProperty("LongValue")).longValue();
    if (f.getProperty("DoubleValue") != null) doubleValue = ((Number) f.getProperty("DoubleValue")).doubleValue();
    return this;
  }
}
