/*
 * Shows, in a dialog owned by a frame, a table of projects whose project-group cells are edited
 * through a combo box, plus a close button. Construction follows a fixed order: buildPanel calls
 * initComponents, which creates the text fields and the table backed by a new ProjectsModel and
 * registers the editor, then lays out the scroll pane and the button bar. getSelctedProject maps
 * the single selected row back to a Project through the model. Visible texts come from
 * Application.getText under the "DialogManageProject" prefix.
 */
package de.belreto.pow.sps.dialog.project;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.model.Project;
import de.belreto.pow.sps.model.ProjectGroup;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public final class ProjectsDialog extends JDialog {
  private static final long serialVersionUID = -5090106688149323509L;

  public enum Buttons {
    close
  }

  public enum Labels {
    Name
  }

  public enum TextBoxes {
    Name
  }

  private EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(
      TextBoxes.class);

  private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(Buttons.class);

  private JTable projects;

  public ProjectsDialog(final Frame owner, final boolean modal) {
    super(owner, getText("Titel"), modal);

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
    for (TextBoxes textBox : TextBoxes.values()) {
      textFields.put(textBox, new JTextField());
    }

    projects = new JTable(new ProjectsModel());

    JComboBox projectGroups = new JComboBox();
    // The combo items are the values of the model's project-group map, in that map's iteration
    // order.
    for (ProjectGroup projectGroup : ((ProjectsModel) projects.getModel()).getProjectGroups()
        .values()) {
      projectGroups.addItem(projectGroup);
    }
    // Used for every column whose class the model reports as ProjectGroup.
    projects.setDefaultEditor(ProjectGroup.class, new DefaultCellEditor(projectGroups));

    // These calls need the model to have at least three columns, or getColumn throws. Preferred
    // widths are only hints that give the first column most of the room.
    projects.getColumnModel().getColumn(0).setPreferredWidth(350);
    projects.getColumnModel().getColumn(1).setPreferredWidth(80);
    projects.getColumnModel().getColumn(2).setPreferredWidth(80);
  }

  public JComponent buildPanel() {
    initComponents();

    // Same three-column scheme as the other dialogs, but the centre column is at least 400dlu.
    FormLayout layout =
        new FormLayout("0dlu:grow(0.1),min(400dlu;pref):grow(100),0dlu:grow(0.1)",
            "100dlu, 3dlu, p");
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();

    CellConstraints cc = new CellConstraints();
    builder.add(new JScrollPane(projects), cc.xy(2, 1));
    // The button bar spans all three columns of row 3.
    builder.add(buildButtonBar(), cc.xyw(1, 3, 3));

    return builder.getPanel();
  }

  private Component buildButtonBar() {
    ButtonBarBuilder builder = new ButtonBarBuilder();

    for (Buttons button : Buttons.values()) {
      buttons.put(button, new JButton(new buttonAction(button)));
    }

    builder.addGriddedButtons(buttons.values().toArray(new JButton[0]));

    return builder.getPanel();
  }

  /**
   * With JTable's default auto-created columns, a new model rebuilds the column model, so the
   * widths set in initComponents do not carry over.
   */
  public void setModel(final ProjectsModel model) {
    projects.setModel(model);
  }

  public Project getSelctedProject() {
    // Returns null unless exactly one row is selected. The cast requires the current model to be a
    // ProjectsModel.
    if (projects.getSelectedRowCount() != 1) {
      return null;
    }
    return ((ProjectsModel) projects.getModel()).getProjectByRow(projects.getSelectedRow());
  }

  static String getText(final String key) {
    return Application.getText("DialogManageProject" + key);
  }

  /**
   * Unmapped constants get a null name and therefore an unlabelled button.
   */
  private String getName(final Buttons button) {
    switch (button) {
      case close:
        return getText("ButtonClose");
      default:
        return null;
    }
  }

  /**
   * An inner class, so it can reach the dialog's getName and cancel.
   */
  public class buttonAction extends AbstractAction {
    private static final long serialVersionUID = 5864197737368668739L;

    private Buttons button;

    public buttonAction(final Buttons button) {
      super(getName(button));
      this.button = button;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
      // Only close has an action; other constants would do nothing.
      switch (button) {
        case close:
          cancel();
          break;
      }
    }

  }

}
