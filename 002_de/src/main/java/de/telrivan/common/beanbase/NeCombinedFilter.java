package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIFilter;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The filter combines two filters to one new.
 */
public class NeCombinedFilter extends NeFilterBase implements Serializable, NeIPersistence {
  /** Needed for Serializable */
  static final long serialVersionUID = -4237898864120030731L;
  
  
  /**
   * First filter for the combine filter
   */
  NeIFilter firstFilter;

  /**
   * Second filter for the combine filter.
   */
  NeIFilter secondFilter;

  /**
   * True iff the operator && = AND is used. When this is false, the operator || = OR is used.
   */
  private boolean andOperator;

  /**
   * Is set to true if the operator argument was invalid. This filter always returns false then.
   */
  private boolean invalidOperator;
  
  /**
   * Creates a new combined filter, containiung the two other filters combined with the given operator.
   * 
   * @param leftSide the left side filter.
   * @param operator the operator either "&&" (AND) or "||" (OR).
   * @param rightSide the right side filter.
   */
  public NeCombinedFilter(NeIFilter leftSide, String operator, NeIFilter rightSide){
    // Only "&&" and "||" are accepted. Anything else leaves both filters null and marks the filter
    // invalid, and a null operator throws here.
    if(operator.equals("&&") || operator.equals("||")){
      firstFilter = leftSide;
      secondFilter = rightSide;
      andOperator = operator.equals("&&");
    } else {
      System.out.println("Wrong combine operator: "+operator);
      invalidOperator = true;
    }
  }

  /**
   * Return true or false using the left side filter, the filters operator and the right side filter.
   * 
   * @see NeIFilter#apply(NeIEntity)
   */
  public boolean apply(NeIEntity entity) {
    if(invalidOperator) return false;
    // A null side, whether passed in or lost during serialization, makes the filter reject every
    // entity.
    if(firstFilter == null || secondFilter == null) return false;
    // This short-circuits, so the second filter is not evaluated when the first one already
    // decides the result.
    return andOperator? firstFilter.apply(entity) && secondFilter.apply(entity):
      firstFilter.apply(entity) || secondFilter.apply(entity);
  }

  //------------------------------------------------
  // Serialization stuff
  //------------------------------------------------

  private void writeObject(ObjectOutputStream out) throws IOException{
    // Non-serializable filters are nulled only while writing and restored afterwards. A
    // deserialized copy then has a null side and apply returns false.
    NeIFilter oldFirstFilter = firstFilter;
    NeIFilter oldSecondFilter = secondFilter;
    
    if (firstFilter!=null && !(firstFilter instanceof Serializable)){
      System.out.println("NeCombinedFilter.1: The class "+firstFilter.getClass().getName()+" is not serializable.");
      firstFilter=null;
    }
    
    if (secondFilter!=null && !(secondFilter instanceof Serializable)){
      System.out.println("NeCombinedFilter.2: The class "+secondFilter.getClass().getName()+" is not serializable.");
      secondFilter=null;
    }
    
    out.defaultWriteObject(); 
    
    firstFilter = oldFirstFilter;
    secondFilter = oldSecondFilter;
  }
  

  /**
   * Without filters (it accepts nothing), for restoring from XML.
   */
  public NeCombinedFilter() {
    this(null, "&&", null);
  }

  public Element toDOMElement(String name, Document doc) {
    NePElement element = new NePElement("Filter", name, doc);
    element.setClass("NeCombinedFilter");
    element.addProperty("FirstFilter", firstFilter);
    element.addProperty("Operator", invalidOperator ? "invalid" : (andOperator ? "&&" : "||"));
    element.addProperty("SecondFilter", secondFilter);
    return element.getElement();
  }

  /**
   * Builds and returns a new filter; this instance is not changed.
   */
  public NeIPersistence fromDOMElement(Node node) {
    NePFiller f = new NePFiller(node);
    return new NeCombinedFilter((NeIFilter) f.getProperty("FirstFilter"), (String) f.getProperty("Operator"),
        (NeIFilter) f.getProperty("SecondFilter"));
  }
}
