/*
 * Lists every project group in a one-column table, with buttons to create, rename or delete a
 * group or manage its user groups. After an action that can change the data, the table gets a
 * fresh ProjectGroupsModel loaded from SPSManager and a row is selected again. storeSelectedRow
 * saves the row index before the action, and restoreSelectedRow clamps it and applies it
 * afterwards. For creation, the child CreateUpdateProjectGroupDialog writes the new group into
 * createdProjectGroup, and that group's row is selected instead.
 */
package de.belreto.pow.sps.dialog.project;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.dialog.user.UserGroupsOfAProjectGroupDialog;
import de.belreto.pow.sps.model.ProjectGroup;
import de.belreto.pow.util.UiUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public final class ProjectGroupsDialog extends JDialog {

    private static final long serialVersionUID = -5090106688149323509L;
    private EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(TextBoxes.class);
    private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(Buttons.class);
    private JTable projectGroups;
    /**
     * Row index carried from storeSelectedRow to restoreSelectedRow across a model reload; JTable
     * reports -1 when nothing is selected.
     */
    int selectedRow;
    /**
     * Set by CreateUpdateProjectGroupDialog through setCreatedProjectGroup; stays null when the
     * last create dialog saved nothing.
     */
    ProjectGroup createdProjectGroup;

    public ProjectGroupsDialog(Frame owner, boolean modal) {
        super(owner, getText("Titel"), modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(buildPanel());
        updateView();
    }

    private void updateView() {
    }

    protected void cancel() {
        dispose();
    }

    private void updateProjectGroup() {
        storeSelectedRow();
        ProjectGroup projectGroup = getSelctedProjectGroup();
        // null covers both no selection and several selected rows; see getSelctedProjectGroup.
        if (projectGroup==null) {
            JOptionPane.showMessageDialog(this,getText("MessageNothingSelected"));
            return;
        }
        UiUtil.finishopen(new CreateUpdateProjectGroupDialog(this, projectGroup,true), this);
        // The model is rebuilt after finishopen returns, so a rename saved by the child dialog
        // shows in the table.
        setModel(new ProjectGroupsModel());
        restoreSelectedRow();
    }

    private void storeSelectedRow() {
        selectedRow = projectGroups.getSelectedRow();
    }

    private void restoreSelectedRow() {
        if (projectGroups.getModel().getRowCount()==0) return;
        // Clamps to the last row: after deleting the last of four groups, the saved index 3
        // becomes 2.
        if (selectedRow>projectGroups.getModel().getRowCount()-1)
            selectedRow=projectGroups.getModel().getRowCount()-1;
        projectGroups.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);        
    }

    private void createProjectGroup() {
         storeSelectedRow();
         // Cleared first so that a group created through an earlier dialog is not selected again
         // if this one is cancelled.
         setCreatedProjectGroup(null);
         UiUtil.finishopen(new CreateUpdateProjectGroupDialog(this, null,true), this);
         setModel(new ProjectGroupsModel());         
         if (getCreatedProjectGroup()!=null) {
             // Replaces the stored row with the new group's row, found by equals in the reloaded
             // list.
             selectedRow = ((ProjectGroupsModel)projectGroups.getModel()).getRowOfProjectGroup(getCreatedProjectGroup());
         }
         restoreSelectedRow();
    }

    private void managePrivileges()  {     
      ProjectGroup projectGroup = getSelctedProjectGroup();
      // Unlike the other actions, this one neither reloads the table nor touches the saved row.
      if (projectGroup==null)
          JOptionPane.showMessageDialog(this,getText("MessageNothingSelected"));
      else
          UiUtil.finishopen(new UserGroupsOfAProjectGroupDialog(this, projectGroup,true), this);
    }
 
    public void deleteProjectGroup() {
        storeSelectedRow();
        ProjectGroup projectGroup = getSelctedProjectGroup();
        if (projectGroup==null) {
            JOptionPane.showMessageDialog(this,getText("MessageNothingSelected"));
            return;
        }
        // Deletes at once, without a confirmation prompt.
        SPSManager.getInstance().deleteProjectGroup(projectGroup);
        setModel(new ProjectGroupsModel());
        restoreSelectedRow();
    }

    private void initComponents() {
        //iterate over textboxes to create them
        for (TextBoxes textBox : TextBoxes.values()) {
            textFields.put(textBox, new JTextField());
        }
        //create table
        projectGroups = new JTable(new ProjectGroupsModel());        
        // Starts at the first row, so a non-empty list opens with it selected; with an empty list
        // nothing is selected.
        selectedRow = 0;
        restoreSelectedRow();
    }

    public JComponent buildPanel() {
        //init components
        initComponents();
        
        //create form layout
        FormLayout layout = new FormLayout(
                 "0dlu:grow(0.1),min(200dlu;pref):grow(100),0dlu:grow(0.1)",
                "100dlu, 3dlu, p"
        		); // rows
        
        //create jgoodies Paneloubuilder
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder(); // add empty border to the whole panel

        //create cell constraints object
        CellConstraints cc = new CellConstraints();

        //place table
        builder.add(new JScrollPane(projectGroups), cc.xy(2, 1));

        // place button bar
        builder.add(buildButtonBar(), cc.xyw(1, 3, 3));
        
        return builder.getPanel();
    }

    private Component buildButtonBar() {
        ButtonBarBuilder builder = new ButtonBarBuilder();

        for (Buttons button : Buttons.values()) {
            buttons.put(button, new JButton(new buttonAction(button)));
        }

        // Buttons appear in Buttons declaration order: new, change, delete, close, then user
        // groups.
        builder.addGriddedButtons(buttons.values().toArray(new JButton[0]));

        return builder.getPanel();
    }

    public void setModel(ProjectGroupsModel model) {
        projectGroups.setModel(model);
    }

    public ProjectGroup getSelctedProjectGroup() {
        // Returns null unless exactly one row is selected, and every caller treats that as nothing
        // selected.
        if (projectGroups.getSelectedRowCount() != 1) return null;        
        return ((ProjectGroupsModel)projectGroups.getModel()).getProjectGroupByRow(projectGroups.getSelectedRow());
    }

    public ProjectGroup getCreatedProjectGroup() {
        return createdProjectGroup;
    }

    public void setCreatedProjectGroup(ProjectGroup createdProjectGroup) {
        this.createdProjectGroup = createdProjectGroup;
    }

    public enum Labels {
        Name
    }

    public enum TextBoxes {
        Name 
    }

    public enum Buttons {
        newGroup, change, delete, close, userGroups, 
    }

    /**
     * Package-private and static so that ProjectGroupsModel can fetch its column header with the
     * same prefix.
     */
    static String getText(String key) {
        return Application.getText("DialogManageProjectGroup" + key);
    }

    private String getName(Buttons button) {
        switch (button) {
            case newGroup:  return getText("ButtonNewGroup");
            case change:    return getText("ButtonChange");
            case delete:    return getText("ButtonDelete");
            case close:     return getText("ButtonClose");
            case userGroups:return getText("ButtonUsers");
        }
        return null;
    }

    public class buttonAction extends AbstractAction {
        private static final long serialVersionUID = 5864197737368668739L;

        private Buttons button;

        public buttonAction(Buttons button) {
            super(getName(button));
            this.button = button;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            switch (button) {
            case newGroup:  createProjectGroup();   break;
            case change:    updateProjectGroup();   break;
            case delete:    deleteProjectGroup();   break;
            case userGroups:managePrivileges();     break;
            case close:     cancel();               break;
            }
        }
    }
}
