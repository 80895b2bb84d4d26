/*
 * Accepts the entities whose level in the layouter of the gantt's table equals a stored level, and
 * persists that level to XML.
 */
package de.telrivan.jgantt;

import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;

import java.io.Serializable;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePProperties;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JGLevelFilter extends NeFilterBase implements Serializable, NeIPersistence {

  static final long serialVersionUID = -4237898864120030731L;

  int level;
  JGantt gantt;

  public JGLevelFilter(JGantt t, int v) {
    gantt = t;
    level = v;
  }

  public boolean apply(NeIEntity entity) {
    // The level is looked up on every call, so layout changes take effect without rebuilding the
    // filter.
    return (level == gantt.getNeTable().getLayouter().getLevel(entity));
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

	/**
	 * The properties written to and read from the XML persistence files.
	 */
	public NePProperties getProperties() {
		NePProperties properties = new NePProperties(this, "");
		properties.addDefaultProperty("Level");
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
