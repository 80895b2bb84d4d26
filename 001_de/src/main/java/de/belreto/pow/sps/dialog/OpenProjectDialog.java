/*
 * Shows the available projects in a table and opens the one the user selects. The table's model is
 * an OpenProjectModel, rebuilt whenever the archived checkbox is toggled. The open button runs
 * openProject, which loads the version and project lists for the selected project's connection and
 * finds the entry with the same id. It then saves that connection, passes the loaded project to
 * ApplicationController and disposes the dialog. Each button wraps a buttonAction that dispatches
 * on its Buttons constant, and buildPanel must create the components before it lays them out.
 */
package de.belreto.pow.sps.dialog;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.action.ApplicationController;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.pow.sps.model.PrivilegedProject;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

@SuppressWarnings("unchecked")
public final class OpenProjectDialog extends JDialog {
	private static final long serialVersionUID = -5090106688149323509L;
	/**
	 * One JTextField per TextBoxes constant, filled by initComponents before the layout is built.
	 */
	private EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(
			TextBoxes.class);
	/**
	 * Filled by buildButtonBar; an EnumMap iterates in declaration order, so the bar shows open
	 * before close.
	 */
	private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(
			Buttons.class);
	private JTable projects;
	private JCheckBox showArchivedProjects;

	/**
	 * The whole panel is built here; getText turns the title key "Titel" into
	 * "DialogOpenProjectTitel".
	 */
	public OpenProjectDialog(Frame owner, boolean modal) {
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

	/**
	 * Returns quietly unless exactly one row is selected, and leaves the dialog open if loading
	 * fails or no listed project has the selected id.
	 */
	private void openProject() {

		final PrivilegedProject selectedProject = this.getSelctedProject();
		if (selectedProject == null) {
			return;
		}

		ProjectView.setResourceSelection(false);

		final ProjectManager projectManager = ProjectManager.getInstance();
		final ConnectionInfo markedConnection = selectedProject
				.getLocation().getConnection();
		Collection<Version> versionCollection = null;
		Collection<SimpleProject> projectCollection = null;
		
		// Both lists are fetched in one try block, so a failure in either shows the error and
		// returns before the loop uses projectCollection.
		try {
			versionCollection = projectManager
					.getVersionList(markedConnection);
			projectCollection = projectManager.getProjectList(
					versionCollection, markedConnection);
		} catch (Exception ex) {
			System.out.println("VersionList+ ProjectList" + ex);
			JOptionPane.showMessageDialog(this, String.valueOf(ex), getTitle(),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Only the entry whose id equals the selected project's id is used, and break stops after
		// the first match, so at most one project is shown. The connection is saved only when a
		// match exists.
		for (SimpleProject sp : projectCollection) {
			if (sp.getId() != this.getSelctedProject().getProject().getId()) {
				continue;
			}

			ConfigManager.getInstance().saveConnection(markedConnection);
			ApplicationController.showProject(projectManager.getProject(sp,
					markedConnection));
			dispose();
			break;
		}

	}

	private void initComponents() {
		for (OpenProjectDialog.TextBoxes textBox : OpenProjectDialog.TextBoxes
				.values()) {
			textFields.put(textBox, new JTextField());
		}
		// Starts with the model built with false, matching the checkbox, which starts unchecked.
		projects = new JTable(new OpenProjectModel(false));
		showArchivedProjects = new JCheckBox();
		// Any toggle of the checkbox swaps in a fresh model, so the current row selection is lost.
		showArchivedProjects.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				reloadProjectList();
			}
		});
	}

	private void reloadProjectList() {
		// The checkbox state is passed straight to the new model; for example, checking the box
		// builds OpenProjectModel(true).
		projects.setModel(new OpenProjectModel(showArchivedProjects
				.isSelected()));
	}

	public JComponent buildPanel() {
		initComponents();

		// Create an explicit layout.
		FormLayout layout = new FormLayout(
				// Columns
				"0dlu:grow(0.1),pref,3dlu,450dlu:grow(100),0dlu:grow(0.1)",
				// Rows
				"200dlu:grow, 3dlu, p, 3dlu, p");

		// Create a panelbuilder for the layout.
		PanelBuilder builder = new PanelBuilder(layout);

		// Use empty border around the panel
		builder.setDefaultDialogBorder();

		// The table spans columns 2 to 4 of the 200dlu row, the checkbox and its label share row
		// 3, and the button bar spans all five columns. The table column has grow weight 100
		// against 0.1 for each margin, so nearly all extra width goes to the table.
		CellConstraints cc = new CellConstraints();
		builder.add(new JScrollPane(projects), cc.xyw(2, 1, 3));
		builder.add(showArchivedProjects, cc.xy(2, 3));
		builder.addLabel(getText("showArchived"), cc.xy(4, 3));

		
		// Add the buttonbar to the dialog with a positioning in the grid.
		builder.add(buildButtonBar(), cc.xyw(1, 5, 5));

		return builder.getPanel();
	}

	private Component buildButtonBar() {
		// Create builder for build the buttonbar
		ButtonBarBuilder builder = new ButtonBarBuilder();

		for (Buttons button : OpenProjectDialog.Buttons.values()) {
			buttons.put(button, new JButton(new buttonAction(button)));
		}
		// Gridded buttons are given equal widths in the bar.
		builder.addGriddedButtons(buttons.values().toArray(new JButton[0]));

		return builder.getPanel();
	}

	public void setModel(OpenProjectModel model) {
		projects.setModel(model);
	}

	/**
	 * Returns null for no selection and also for several selected rows. Otherwise it asks the
	 * current model for the project at the selected row, so the model must be an OpenProjectModel.
	 */
	public PrivilegedProject getSelctedProject() {
		if (projects.getSelectedRowCount() != 1) {
			return null;
		} else {
			return ((OpenProjectModel) projects.getModel())
					.getProjectByRow(projects.getSelectedRow());
		}
	}

	/**
	 * Prefixes each key with "DialogOpenProject", e.g. "ButtonOpen" becomes
	 * "DialogOpenProjectButtonOpen".
	 */
	static String getText(String key) {
		return Application.getText("DialogOpenProject" + key);
	}

	public enum Buttons {
		open, close
	}

	/**
	 * The null default is reached only by a constant that has no case here.
	 */
	private String getName(Buttons button) {
		switch (button) {
		case open:
			return getText("ButtonOpen");
		case close:
			return getText("ButtonClose");
		default:
			return null;
		}
	}

	public enum TextBoxes {
		Name,
	}

	public enum Labels {
		Name,
	}

	/**
	 * Takes its label from getName and runs the dialog method that matches its constant.
	 */
	public class buttonAction extends AbstractAction {
		private static final long serialVersionUID = 5864197737368668739L;

		private Buttons button;

		public buttonAction(Buttons button) {
			super(getName(button));
			this.button = button;
		}

		public void actionPerformed(ActionEvent e) {
			switch (button) {
			case open:
				openProject();
				break;
			case close:
				cancel();
			}
		}
	}
}
