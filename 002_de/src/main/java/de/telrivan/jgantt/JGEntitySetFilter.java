package de.telrivan.jgantt;

import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;

import java.io.Serializable;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePProperties;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stellt einen Filter dar, der auf NeIEntity angewendet
 * werden kann und einen Wahrheitswert zurück liefert.
 * Grundsätzlich stellt ein Filter eine Einschränkung dar.
 */
public class JGEntitySetFilter extends NeFilterBase implements Serializable, NeIPersistence {
  /**
   * Changing this value breaks reading previously serialized filters.
   */
  static final long serialVersionUID = -4237898864120030731l;

  private String entitySetName;

  public JGEntitySetFilter() {
  }

  public JGEntitySetFilter(String aName) {
    entitySetName = aName;
  }

  public String getEntitySetName() {
    return entitySetName;
  }

  public void setEntitySetName(String newEntitySetName) {
    String oldmName = entitySetName;
    entitySetName = newEntitySetName;
    changeSupport.firePropertyChange("entitySetName", oldmName,
      entitySetName);
  }

  /**
   * Prüft, ob die Entity zum Entity-Set mit dem eingestellten Namen gehört.
   *
   * @param  entity die zu filternde Entity
   * @return <code>true</code> falls die Entity zum Entity-Set gehört,
   *         <code>false</code> sonst oder bei einem Fehler.
   */
  public boolean apply(NeIEntity entity) {
    try {
      // Names must match exactly, including case. A null set name matches nothing. A null entity
      // or entity set throws inside the try and counts as no match.
      if ((entitySetName == null) || !entitySetName.equals(entity.getEntitySet().getName())) {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }

	/**
	 * The properties written to and read from the XML persistence files.
	 */
	public NePProperties getProperties() {
		NePProperties properties = new NePProperties(this, "");
		properties.addDefaultProperty("EntitySetName");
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
