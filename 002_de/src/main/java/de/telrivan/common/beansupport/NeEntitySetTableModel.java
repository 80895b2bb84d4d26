/*
 * Table model with one row per attribute of the entity set from NeEntityAttributeBaseModel, with
 * columns for attribute name, type name and display name. Type names come from the class lookup in
 * NeEntitySetAttributeTypeChooser. A type edit reads the class selected in the chooser passed to
 * setTypeChooser, so that chooser must be set before any type cell is written.
 */
package de.telrivan.common.beansupport;

import de.telrivan.common.beanbase.NeEntityAttributeBaseModel;

/**
 * Table-Model für Anzeige von Entity-Attributen:
 * Spalten: Attribut-Name | Attribut-Typ | Beschriftung
 *
 */
public class NeEntitySetTableModel
  extends NeEntityAttributeBaseModel {

  public final static int
      COLUMN_NAME       = 0,
      COLUMN_TYPE       = 1,
      COLUMN_DISPLAYNAME = 2;

  void setTypeChooser(NeEntitySetAttributeTypeChooser typeChooser) {
    this.typeChooser = typeChooser;
  }

  private NeEntitySetAttributeTypeChooser typeChooser;

  public int getColumnCount() {
    return 3;
  }

  public String getColumnName(int colindex) {
    switch(colindex) {
      case COLUMN_NAME: return "attribute";
      case COLUMN_TYPE: return "type";
      case COLUMN_DISPLAYNAME: return "title";
      default: return super.getColumnName(colindex);
    }
  }

  /**
   * Any exception while reading, such as a failing entity set call, is swallowed, and the cell
   * shows the empty string.
   */
  public Object getValueAt(int rowindex, int colindex) {
    String res = "";
    try {
      String attrname = retrieveAttributeNameAtRowIndex(rowindex);
      switch (colindex) {
        case COLUMN_NAME: {
          res = attrname;
          if (!NeCustomizerPanelBase.flagSet) break;
        }
        case COLUMN_TYPE: {
           Class validationclass = (Class)getEntitySet().
                                     getEntityAttributeClass(attrname);
           // An attribute without a registered class shows an empty type cell.
           if (validationclass == null) {
             return res;
           }
           res = NeEntitySetAttributeTypeChooser.retrieveTypeNameForClass(validationclass);
          if (!NeCustomizerPanelBase.flagSet) break;
        }
        case COLUMN_DISPLAYNAME: {
          res = getEntitySet().getEntityAttributeDisplayName(attrname);
        }
      }
    } catch (Exception ex) {
    }
    return res;
  }

  public int getRowCount() {
    try {
      return getEntitySet().getEntityAttributeCount();
    } catch (Exception ex) {
      return 0;
    }
  }

  public boolean isCellEditable(int rowindex, int colindex) {
    switch (colindex) {
      case COLUMN_DISPLAYNAME:
        return true;
      case COLUMN_TYPE:
        // The type can be changed only while the entity set holds no entities.
        return getEntitySet().getEntityCount() == 0;
    }
    return false;
  }

  public void setValueAt(Object value, int rowindex, int colindex) {
    // The name is read back through getValueAt, so a failing lookup passes "" on as the attribute
    // name.
    String attrname = (String)getValueAt(rowindex, COLUMN_NAME);
    switch(colindex) {
    case COLUMN_TYPE:
       // Changes the type by removing the attribute and adding it again with the chooser's
       // selected class, keeping its display name; the value passed in is not used for this
       // column.
       String displayname = getEntitySet().getEntityAttributeDisplayName(attrname);
       getEntitySet().removeEntityAttribute(attrname);
       getEntitySet().addEntityAttribute(attrname, typeChooser.getSelectedAttributeClass(), displayname);
       fireTableRowsUpdated(rowindex, rowindex);
       if (!NeCustomizerPanelBase.flagSet)  break;
      case COLUMN_DISPLAYNAME:
        getEntitySet().setEntityAttributeDisplayName(attrname, (String)value);
        fireTableRowsUpdated(rowindex, rowindex);
        break;
    }
    // The base model's setValueAt runs after either branch and for every other column too.
    super.setValueAt(value, rowindex, colindex);
  }
}
