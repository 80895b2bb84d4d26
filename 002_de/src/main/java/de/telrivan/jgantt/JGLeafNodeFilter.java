/*
 * Accepts the entities that the gantt's layouter reports as leaves, or, when inverted is set, the
 * entities it does not; the inverted flag is persisted to XML.
 */
package de.telrivan.jgantt;

import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILayouter;

import java.io.Serializable;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePProperties;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class JGLeafNodeFilter extends NeFilterBase implements Serializable, NeIPersistence {

  static final long serialVersionUID = -4237898864120030731L;

  boolean inverted;
  JGantt gantt;
  /**
   * Transient, so it is null after deserialization; apply fetches it from the gantt again when a
   * call fails.
   */
  transient NeILayouter layouter = null;

  JGLeafNodeFilter(JGantt t, boolean b) {
    inverted = b;
    gantt = t;
    layouter = gantt.getLayouterInterface();
  }

  public boolean apply(NeIEntity entity) {
    boolean retVal = false;
    // Any exception, including one from a null layouter, triggers one re-fetch and a retry. If
    // that also throws, the result stays false, so the entity is rejected, or accepted when
    // inverted.
    try {retVal = layouter.isLeaf(entity);} catch (Exception e) {
      try {
        if (layouter == null) {layouter = gantt.getLayouterInterface();}
        retVal = layouter.isLeaf(entity);
      } catch (Exception f) {}
    }
    if (inverted) {return !retVal;}
    return retVal;
  }

  public boolean isInverted() {
    return inverted;
  }

  public void setInverted(boolean inverted) {
    this.inverted = inverted;
  }

	/**
	 * The properties written to and read from the XML persistence files.
	 */
	public NePProperties getProperties() {
		NePProperties properties = new NePProperties(this, "");
		// The is prefix makes this property read through isInverted.
		properties.addProperty("Inverted").addGetPreFix("is").build();
		return properties;
	}

	public Element toDOMElement(String name, Document doc) {
		return getProperties().toDOMElement(name, doc);
	}

	/**
	 * Sets the properties from the element and returns this object.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		getProperties().fromDOMElement(node);
		return this;
	}
}
