package de.belreto.dialog.viewmanager.gui;

/**
 * Row editor model that a POWTable carries. POWTable.getCellEditor looks its editors up per column
 * and does not consult this model, so it holds no editors.
 */
public class RowEditorModel {
}
