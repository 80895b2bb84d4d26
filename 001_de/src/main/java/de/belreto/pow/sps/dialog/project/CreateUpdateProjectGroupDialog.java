/*
 * Edits one project group's name in a small modal form: it creates a new group when given null and
 * renames the given group otherwise. The constructor picks the text prefix, builds the panel and
 * fills the field. Save runs updateModel, which checks the name and calls SPSManager; on creation
 * it also hands the new group back to the owning ProjectGroupsDialog before the form closes. Close
 * just disposes.
 */
package de.belreto.pow.sps.dialog.project;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.ProjectGroup;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class CreateUpdateProjectGroupDialog extends JDialog {
    /**
     * Static, so every instance and the static getText share the prefix chosen by the most recent
     * constructor; it starts on the create prefix.
     */
    private static String textPrefix = "DialogCreateProjectGroup";
    private static final long serialVersionUID = 1255870602086482912L;
    protected EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(TextBoxes.class);
    private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(Buttons.class);
    private ProjectGroup projectGroup;
    private ProjectGroupsDialog owner;
     

    public CreateUpdateProjectGroupDialog(Dialog owner, ProjectGroup projectGroup, boolean modal) {
        super(owner, getText("Titel"), modal);
        // The owner must really be a ProjectGroupsDialog or this cast throws ClassCastException;
        // the reference is needed to report a newly created group.
        this.owner = (ProjectGroupsDialog) owner;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.projectGroup = projectGroup;
        // The title passed to super was looked up with the prefix left by an earlier instance, so
        // the prefix is set here and the title is set again afterwards with setTitle.
        if (projectGroup==null) textPrefix = "DialogCreateProjectGroup";
        else textPrefix = "DialogUpdateProjectGroup";
        add(buildPanel());
        setTitle(getText("Titel"));
        updateView();
    }

    protected void updateView() {
        if (projectGroup!=null) {
            textFields.get(TextBoxes.Name).setText(projectGroup.getName());
        }
    }

    protected boolean updateModel() {
        String name = textFields.get(TextBoxes.Name).getText();
        // Only a zero-length name is rejected, so a name of spaces passes; returning false keeps
        // the dialog open.
        if (name.length()==0) {
            JOptionPane.showMessageDialog(this,getText("MessageNameIsEmpty"));
            return false;
        }
        if (this.projectGroup==null) {
            ProjectGroup projectGroup = SPSManager.getInstance().createProjectGroup(name);
            // A null result from createProjectGroup is read as a clash with an existing group
            // name.
            if (projectGroup==null) {
                JOptionPane.showMessageDialog(this,getText("MessageAlreadyExists"));
                return false;
            }
            else {
                // Lets the list dialog find and select the new row after this dialog closes.
                owner.setCreatedProjectGroup(projectGroup);
            }
        }
        else { 
            // Renames the group object the list dialog passed in, then asks the manager to persist
            // it.
            projectGroup.setName(name);
            SPSManager.getInstance().updateProjectGroup(projectGroup);
        }
        return true;
    }

    private void initComponents() {
        //iterate over textboxes to create them
        for (TextBoxes textBox:TextBoxes.values()) {
            textFields.put(textBox, new JTextField());
        }
    }
    
    protected void cancel() {
        dispose();
    }
    
    protected void save() {
        // Disposes only when updateModel succeeded, so a rejected name leaves the form open for
        // correction.
        if (updateModel()) {
            dispose();
        }
    }

    public JComponent buildPanel() {
        //init components
        initComponents();
        
        //create form layout
        FormLayout layout = new FormLayout(
                "0dlu:grow,right:pref, 3dlu, 100dlu,0dlu:grow", // columns
                "p, 3dlu, p"); // rows
        
        //create jgoodies Paneloubuilder
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder(); //add empty border to the whole panel

        //create cell constraints object
        CellConstraints cc = new CellConstraints();

        //place all labels
        builder.addLabel(getText("LabelName"), cc.xy(2, 1)); 
        
        //place all textfields
        builder.add(textFields.get(TextBoxes.Name), cc.xy(4, 1));

        //place button bar
        builder.add(buildButtonBar(), cc.xyw(1, 3, 5));

        //set save button as default (pressing enter will activate it)
        this.getRootPane().setDefaultButton(buttons.get(Buttons.save));
        
        return builder.getPanel();
    }

    private Component buildButtonBar() {
        ButtonBarBuilder builder = new ButtonBarBuilder();
        
        for (Buttons button:Buttons.values()) {
            buttons.put(button, new JButton(new buttonAction(button)));
        }
        
        // EnumMap iterates in declaration order, so Save comes before Close.
        builder.addGriddedButtons(buttons.values().toArray(new JButton[0]));
                
        return builder.getPanel();
    }

    public enum Labels {
        Name
    }

    public enum TextBoxes {
        Name
    }

    public enum Buttons {
        save, close,   
    }

    private String getName(Buttons button) {
        switch (button) {
            case save:  return getText("ButtonSave");
            case close: return getText("ButtonClose");
        }
        return null;
    }

    private static String getText(String key) {
        return Application.getText(textPrefix + key);
    }

    public class buttonAction extends AbstractAction {
        private static final long serialVersionUID = 5864197737368668739L;

        private Buttons button;

        public buttonAction(Buttons button) {
            // The caption comes from the outer dialog's getText with the current prefix, so it
            // matches create or update mode.
            super(getName(button));
            this.button = button;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            switch (button) {
                case save:
                    save();
                    break;
                case close:
                    cancel();
                    break;
            }
        }
    }
}
