/*
 * Shows, in a dialog owned by another dialog, one table row per project group with an editable
 * access level for a single user group, plus a close button. The constructor stores the user
 * group, then buildPanel calls initComponents to create the table and its combo-box editor before
 * laying out the scroll pane and button bar. The button bar makes one action per Buttons constant,
 * and the close action disposes the dialog. All visible texts come from Application.getText under
 * a fixed key prefix.
 */
package de.belreto.pow.sps.dialog.project;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.dialog.user.UsersOfAUserGroupModel;
import de.belreto.pow.sps.model.Access;
import de.belreto.pow.sps.model.User;
import de.belreto.pow.sps.model.UserGroup;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class ProjectGroupsOfAUserGroupDialog extends JDialog {
  private static final long serialVersionUID = -5090106688149323509L;

  public enum Buttons {
    close
  }

  public enum Labels {
    Name
  }

  private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(Buttons.class);

  private JTable projectGroups;
  private UserGroup userGroup;

  public ProjectGroupsOfAUserGroupDialog(final Dialog owner, final UserGroup userGroup,
      final boolean modal) {
    // The title pattern gets the group's name as argument {0}.
    super(owner, MessageFormat.format(getText("Titel"), userGroup.getName()), modal);

    // Must be set before buildPanel, because initComponents hands it to the table model.
    this.userGroup = userGroup;

    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    add(buildPanel());
    updateView();
  }

  private void updateView() {
  }

  protected void cancel() {
    dispose();
  }

  private void initComponents() {
    // The model loads its project groups and privileges in its own constructor.
    projectGroups = new JTable(new ProjectGroupsOfAUserGroupModel(userGroup));

    // The combo box lists every Access from Access.getAccessList. It is registered for the Access
    // class, which the model reports for column 1, so editing that cell offers exactly these
    // values.
    JComboBox accessList = new JComboBox();
    for (Access access : Access.getAccessList()) {
      accessList.addItem(access);
    }
    projectGroups.setDefaultEditor(Access.class, new DefaultCellEditor(accessList));
  }

  public JComponent buildPanel() {
    initComponents();

    // The two outer gutters grow by 0.1 and the centre by 100, so the table column takes nearly
    // all extra width and is at least 200dlu or its preferred width. The rows are the 100dlu
    // table, a 3dlu gap and the button bar at preferred height.
    FormLayout layout = new FormLayout("0dlu:grow(0.1),min(200dlu;pref):grow(100),0dlu:grow(0.1)",
        "100dlu, 3dlu, p");
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();

    CellConstraints cc = new CellConstraints();
    builder.add(new JScrollPane(projectGroups), cc.xy(2, 1));
    builder.add(buildButtonBar(), cc.xyw(1, 3, 3));

    return builder.getPanel();
  }

  private Component buildButtonBar() {
    ButtonBarBuilder builder = new ButtonBarBuilder();

    for (Buttons button : Buttons.values()) {
      // EnumMap iterates in declaration order, so buttons appear in the order of the Buttons
      // constants.
      buttons.put(button, new JButton(new buttonAction(button)));
    }

    builder.addGriddedButtons(buttons.values().toArray(new JButton[0]));

    return builder.getPanel();
  }

  public void setModel(final UsersOfAUserGroupModel model) {
    projectGroups.setModel(model);
  }

  public User getSelctedUser() {
    // Returns null both when nothing is selected and when several rows are selected.
    if (projectGroups.getSelectedRowCount() != 1) {
      return null;
    }
    return ((UsersOfAUserGroupModel) projectGroups.getModel()).getUserByRow(projectGroups
        .getSelectedRow());
  }

  /**
   * Package-private so the model can fetch column headers; for example "Titel" becomes the key
   * "DialogManageProjectGroupsOfAUserGroupTitel".
   */
  static String getText(final String key) {
    return Application.getText("DialogManageProjectGroupsOfAUserGroup" + key);
  }

  private String getName(final Buttons button) {
    switch (button) {
      case close:
        return getText("ButtonClose");
      default:
        // A constant without a case yields a null name, so its button shows no text.
        return null;
    }
  }

  /**
   * A non-static inner class, so it can call getName and cancel on the enclosing dialog.
   */
  public class buttonAction extends AbstractAction {
    private static final long serialVersionUID = 5864197737368668739L;

    private Buttons button;

    public buttonAction(final Buttons button) {
      super(getName(button));
      this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      switch (button) {
        case close:
          cancel();
          break;
      }
    }

  }
}
