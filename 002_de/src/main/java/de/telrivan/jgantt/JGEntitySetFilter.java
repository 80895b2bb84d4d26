package de.telrivan.jgantt;

import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;

import java.io.Serializable;

/**
 * Stellt einen Filter dar, der auf NeIEntity angewendet
 * werden kann und einen Wahrheitswert zurück liefert.
 * Grundsätzlich stellt ein Filter eine Einschränkung dar.
 */
public class JGEntitySetFilter extends NeFilterBase implements Serializable {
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
    changeSupport.firePropertyChange("entitySetName ", oldmName,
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
}
