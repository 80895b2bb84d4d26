/*
 * Customizer panel for JGantt's table. Two checkboxes switch the table's visible and editable
 * flags. A JTable backed by JGTableColumnsTableModel lists the columns, and the add, insert,
 * remove, up and down buttons call the model's row operations. The constructor only builds the
 * widgets; initialize must then be called with the bean and app data to connect the model, install
 * an attribute chooser as the attribute column's editor and load the checkbox states. Every model
 * event is reported through fireChange as a tableColumns change, and node set name changes on the
 * bean point the chooser at the new entity set.
 */
package de.telrivan.jgantt.beansupport;

import de.telrivan.common.beansupport.NeEntitySetAttributeChooser;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.jgantt.JGantt;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Customizer für Table-Element von JGantt
 */
public class JGTableCustomizerPanel extends JGCustomizerPanelBase implements TableModelListener{
    BorderLayout borderLayout = new BorderLayout();
    JPanel buttonPanel = new JPanel();
    JPanel topPanel = new JPanel();
    GridLayout gridLayout = new GridLayout();
    JPanel visibilityPanel = new JPanel();
    JPanel extraPanel = new JPanel();
    JPanel fillerPanel = new JPanel();
    JCheckBox editableBox = new JCheckBox();
    JCheckBox visibleBox = new JCheckBox();
    GridBagLayout buttonLayout = new GridBagLayout();
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JButton upButton = new JButton();
    JButton downButton = new JButton();
    JGTableColumnsTableModel columnsModel = new JGTableColumnsTableModel();
    /**
     * The table is created with the model, and buildUi sets the same model again.
     */
    JTable columnsTable = new JTable(columnsModel);
    JScrollPane scrollPane = new JScrollPane();
    JButton insertButton = new JButton();
    GridBagLayout visibilityLayout = new GridBagLayout();
    /**
     * Created in initModels; refreshEntitySet and the attribute column's editor depend on it.
     */
    NeEntitySetAttributeChooser attributeChooser;

    /**
     * Konstruktor von TableCustomizerPanel, erzeugt GUI.
     */
    public JGTableCustomizerPanel()
    {
        // An exception while building the UI is printed, not thrown, so construction always
        // completes.
        try
        {
            buildUi();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private void buildUi() throws Exception
    {
        // Panels positionieren
        setLayout(borderLayout);
        topPanel.setLayout(gridLayout);
        // Checkboxen positionieren etc.
        editableBox.setText("editable");
        editableBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The listener compares the bean's current flag with the checkbox, and the visible
                // box below works the same way.
                boolean oldValue = getBean().isTableEditable();
                boolean newValue = editableBox.isSelected();
                // The change is fired with old and new values before the bean is updated, and only
                // when they differ.
                if (oldValue != newValue)
                {
                    fireChange("tableEditable", new Boolean(oldValue), new Boolean(newValue));
                    getBean().setTableEditable(newValue);
                }
            }
        });
        visibleBox.setText("visible");
        visibleBox.setToolTipText("");
        visibleBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                boolean oldValue = getBean().isTableVisible();
                boolean newValue = visibleBox.isSelected();
                if (oldValue != newValue)
                {
                    fireChange("tableVisible", new Boolean(oldValue), new Boolean(newValue));
                    getBean().setTableVisible(newValue);
                }
            }
        });
        visibilityPanel.setLayout(visibilityLayout);
        buttonPanel.setLayout(buttonLayout);
        addButton.setText("add");
        // vordefinierte Events für alle Buttons registrieren
        addButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onAdd(e);
            }
        });
        removeButton.setToolTipText("");
        removeButton.setText("remove");
        removeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onRemove(e);
            }
        });
        upButton.setText("up");
        upButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onUp(e);
            }
        });
        downButton.setText("down");
        downButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onDown(e);
            }
        });
        // Umrandung für Buttonpanel
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        columnsTable.setToolTipText("");
        columnsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        columnsTable.setModel(columnsModel);
        insertButton.setText("insert");
        insertButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onInsert(e);
            }
        });
        // Ausrichtung des oberen Panels
        topPanel.setAlignmentX(0.0F);
        topPanel.setAlignmentY(0.0F);
        // Hauptpanels positionieren
        add(buttonPanel, BorderLayout.CENTER);
        buttonPanel.add(addButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        buttonPanel.add(removeButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        buttonPanel.add(upButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        buttonPanel.add(downButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        // The scroll pane spans six grid rows in column 0 with weight 1.0, so it takes the extra
        // space; the buttons stack in column 1 in the order add, insert, remove, up, down.
        buttonPanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 6, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(insertButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        scrollPane.getViewport().add(columnsTable, null);
        add(topPanel, BorderLayout.NORTH);
        topPanel.add(visibilityPanel, null);
        visibilityPanel.add(visibleBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 5), 107, 0));
        visibilityPanel.add(editableBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 98, 0));
        topPanel.add(fillerPanel, null);
        topPanel.add(extraPanel, null);
    }
    /**
     * Initialisiert den Customizer für ein JGantt
     * @param gantt das JGantt, das der Customizer bearbeitet
     * @param appData die Application Data zu dem JGantt
     */
    public void initialize(JGantt gantt, NeIAppData appData){
        // Both values are stored before initModels, which reads them.
        setAppData(appData);
        setBean(gantt);
        // Modelle und Editoren verbinden
        initModels();
        // Bei Änderung von NodeSetName/GroupNodeSetName die Attributauswahl aktualisieren
        gantt.addPropertyChangeListener(new PropertyChangeListener(){
            // Both nodeSetName and groupNodeSetName trigger a refresh, though refreshEntitySet
            // reads only the node set name.
            public void propertyChange(PropertyChangeEvent e){
                String prop = e.getPropertyName();
                if ("nodeSetName".equals(prop) || "groupNodeSetName".equals(prop))
                    refreshEntitySet();
            }
        });
    }
    private void initModels(){
        // The model shares this panel's bean and app data, so its edits go to the same JGantt.
        columnsModel.setBean(getBean());
        columnsModel.setAppData(getAppData());
        // Auf Änderungen der Liste selbst hören
        columnsModel.addTableModelListener(this);
        // Attributauswahlobjekt auf passendes EntitySet setzen
        attributeChooser = new NeEntitySetAttributeChooser();
        // The chooser is made editable so that a name can also be typed in, not only picked from
        // the list.
        attributeChooser.setEditable(true);
        refreshEntitySet();
        // Editor für die Attributspalte
        columnsTable.getColumn("attribute").setCellEditor(new DefaultCellEditor(attributeChooser));
        // Tabelle für jeweils nur eine Zeilenauswahl vorbereiten
        columnsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Startwerte
        editableBox.setSelected((getBean()).isTableEditable());
        visibleBox.setSelected((getBean()).isTableVisible());
    }
    private void refreshEntitySet(){
      // Needs app data, a bean and the chooser; a missing one throws NullPointerException.
      attributeChooser.setEntitySet(getAppData().getEntitySet( (getBean()).getNodeSetName()));
    }
    // Events für Buttons
    void onAdd(ActionEvent e)
    {
        // Each row action first discards an open attribute edit, so the pending value is not
        // applied after the rows change.
        cancelCellEditing2();
        // eine neue Zeile einfügen
        columnsModel.appendRow();
    }
    void onRemove(ActionEvent e)
    {
        boolean single = de.telrivan.jgantt.beansupport.JGCustomizerPanelBase.legacyLayout;
        cancelCellEditing2();
        // Liste der ausgewählten Zeilen durchgehen und löschen
        int selRow = columnsTable.getSelectedRow();
        // With legacyLayout off, this removes the selected row again and again for as long as any
        // row is still selected.
        while(columnsTable.getSelectedRowCount() > 0){
            columnsModel.removeRow(columnsTable.getSelectedRow());
            if (single)
                break;
        }
        // die Zeile wieder anwählen, auf der die letzte Aktion erfolgte
        columnsTable.getSelectionModel().setSelectionInterval(selRow, selRow);
    }
    void onInsert(ActionEvent e)
    {
        // Insert works only with a selection; the blank row goes before the selected one, so
        // selecting row 2 moves the old row 2 to index 3.
        if (columnsTable.getSelectedRowCount() > 0)
        {
            cancelCellEditing2();
            // eine neue Zeile einfügen
            columnsModel.insertRow(columnsTable.getSelectedRow());
        }
    }
    void onUp(ActionEvent e)
    {
        if (columnsTable.getSelectedRowCount() > 0)
        {
            cancelCellEditing2();
            // For example, with row 3 selected, rows 2 and 3 are swapped and row 2 is selected; on
            // row 0 the swap does nothing.
            int selRow = columnsTable.getSelectedRow();
            // diese Zeile mit der vorherigen vertauschen
            columnsModel.swapRows(selRow - 1, selRow);
            // die verschobene Zeile wieder anwählen
            columnsTable.getSelectionModel().setSelectionInterval(selRow - 1, selRow - 1);
        }
    }
    void onDown(ActionEvent e)
    {
        if (columnsTable.getSelectedRowCount() > 0)
        {
            cancelCellEditing2();
            // For example, with row 3 selected, rows 3 and 4 are swapped and row 4 is selected; on
            // the last row the swap does nothing.
            int selRow = columnsTable.getSelectedRow();
            // diese Zeile mit der nachfolgenden vertauschen
            columnsModel.swapRows(selRow, selRow + 1);
            // die verschobene Zeile wieder anwählen
            columnsTable.getSelectionModel().setSelectionInterval(selRow + 1, selRow + 1);
        }
    }
    /**
     * Bricht ein momentan laufendes Editieren einer Zelle mit Auswahl aus der
     * Liste der Attribute ab.
     */
    void cancelCellEditing2()
    {
        // bricht das momentan laufende Editieren ab
        columnsTable.getColumn("attribute").getCellEditor().cancelCellEditing();
    }
    /**
     * Every model event, whether an update, insert or delete, fires tableColumns with a null old
     * value and the bean's current column array.
     */
    public void tableChanged(TableModelEvent e)
    {
        fireChange("tableColumns", null, getBean().getTableColumns());
    }
}
