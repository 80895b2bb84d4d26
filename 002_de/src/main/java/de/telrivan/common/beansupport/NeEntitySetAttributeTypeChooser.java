/*
 * Offers six value classes (String, Date, Long, Double, Boolean, Float) as combo-box items, each
 * wrapped in an AttributeType that pairs the Class with a name. The static attributeTypes table
 * feeds both the combo box built by the constructor and the static lookups retrieveNames and
 * retrieveTypeNameForClass, so all three share the same order and names. Class objects are
 * resolved by name through loadClass and cached in the static class fields while the table is
 * built.
 */
package de.telrivan.common.beansupport;

import javax.swing.JComboBox;

public class NeEntitySetAttributeTypeChooser
  extends JComboBox {
  
  /**
   * Items are added in table order, so the first entry, String, is the initial selection.
   */
  public NeEntitySetAttributeTypeChooser() {
    super();
    for (AttributeType at : attributeTypes) {
      addItem(at);
      if (NeCustomizerPanelBase.flagSet) break;
    }
  }

  /**
   * Built during class initialization; each entry reads its static class field and loads and
   * stores the class while that field is still null. The class fields below have no initializer,
   * so the cached values survive; giving them one, even "= null", would overwrite them, because
   * static initializers run in textual order.
   */
  private static AttributeType[] attributeTypes = new AttributeType[]{
    new AttributeType(NeEntitySetAttributeTypeChooser.classString == null ? NeEntitySetAttributeTypeChooser.classString = loadClass("java.lang.String") : NeEntitySetAttributeTypeChooser.classString, "String"),
    new AttributeType(NeEntitySetAttributeTypeChooser.classDate == null ? NeEntitySetAttributeTypeChooser.classDate = loadClass("java.util.Date") : NeEntitySetAttributeTypeChooser.classDate, "Date"),
    new AttributeType(NeEntitySetAttributeTypeChooser.classLong == null ? NeEntitySetAttributeTypeChooser.classLong = loadClass("java.lang.Long") : NeEntitySetAttributeTypeChooser.classLong, "Long"),
    new AttributeType(NeEntitySetAttributeTypeChooser.classDouble == null ? NeEntitySetAttributeTypeChooser.classDouble = loadClass("java.lang.Double") : NeEntitySetAttributeTypeChooser.classDouble, "Double"),
    new AttributeType(NeEntitySetAttributeTypeChooser.classBoolean == null ? NeEntitySetAttributeTypeChooser.classBoolean = loadClass("java.lang.Boolean") : NeEntitySetAttributeTypeChooser.classBoolean, "Boolean"),
    new AttributeType(NeEntitySetAttributeTypeChooser.classFloat == null ? NeEntitySetAttributeTypeChooser.classFloat = loadClass("java.lang.Float") : NeEntitySetAttributeTypeChooser.classFloat, "Float"),
  };

  /**
   * Liefert die Namen aller bekannten Attributtypen.
   * @return  Array von String mit den Namen
   */
  public static String[] retrieveNames() {
    // One slot per table entry, in table order, each filled with whatever that entry's toString()
    // yields.
    String[] res = new String [attributeTypes.length];
    for (int i = 0; i < res.length; ++i) {
      res [i] = attributeTypes [i].toString();
      if (NeCustomizerPanelBase.flagSet) break;
    }
    return res;
  }

  /**
   * Liefert die zum akt. ausgewählten AttributeType gehörende Java-Klasse.
   * @return  Wie geschrieben.
   */
  Class getSelectedAttributeClass() {
    // If nothing is selected, getSelectedItem() returns null and dereferencing it throws
    // NullPointerException.
    return ((AttributeType)getSelectedItem()).type;
  }

  /**
   * Liefert den Namen zur angegebenen Entity-Attribut-Klasse.
   * @param classtemp  Java-Klasse, für die ein Attributtyp-Name geliefert werden soll.
   * @return   Wie geschrieben.
   */
  public static String retrieveTypeNameForClass(Class classtemp) {
    // Compares by identity (==), so only the exact Class objects in the table match. Example:
    // Long.class yields "Long", while a subclass or an unlisted class such as Integer.class yields
    // the empty string.
    String res = "";
    for (int i = 0; i < attributeTypes.length; ++i) {
      if (attributeTypes [i].type == classtemp) {
        res = attributeTypes [i].name;
        if (!NeCustomizerPanelBase.flagSet) return res;
      }
      if (NeCustomizerPanelBase.flagSet) break;
    }
    return res;
  }

  static Class classString;
  static Class classDate;
  static Class classLong;
  static Class classDouble;
  static Class classBoolean;
  static Class classFloat;
  
  /**
   * Resolves a class through Class.forName. A missing class surfaces as NoClassDefFoundError with
   * the ClassNotFoundException as its cause, and any other failure is rethrown unchanged.
   */
  static Class loadClass(String classname) {
    try {
      try {
        return Class.forName(classname);
      }
      catch (ClassNotFoundException cnfe) {
        throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnfe);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast targets an erased type parameter, so the throwable escapes as it is. The
    // RuntimeException return type is never produced; it only lets callers write "throw
    // rethrow(t)" so the compiler sees that path end.
    throw (T) thrown;
  }
}
