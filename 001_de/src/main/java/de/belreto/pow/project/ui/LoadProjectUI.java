/*
 * A dialog for choosing a project, a resource, or both from the marked database connection, and
 * then starting the load of the matching projects or tasks. Its fields build the buttons and the
 * one-column resource table, and the constructor lays them out beside a ProjectListPanel. Every
 * button press goes through actionPerformed. The Load button runs doLoad, which turns the two
 * selections into one ProjectManager query and passes the result to a new LoadProjectThread. Each
 * dialog instance runs one such query and then closes.
 */
package de.belreto.pow.project.ui;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.LoadProjectThread;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.dialog.verbindungsmanager.DBConnectionUI;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.pow.util.ScrolledJTable;
import de.belreto.pow.util.UiUtil;
import de.belreto.pow.util.license.LicenseManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Category;

public class LoadProjectUI extends JDialog implements ActionListener {
    /**
     * Index of the only column in the resource table, from which doLoad reads the selected
     * resource name.
     */
    private static final int VALUE_COLUMN = 0;
    static Category log = Category.getInstance(LoadProjectUI.class.getName());
    /**
     * These field initializers run after the JDialog super constructor and before the constructor
     * body, so the buttons and the resource table already exist when the body lays them out. Each
     * button reports its clicks to this dialog's actionPerformed.
     */
    private JButton m_btnDBConnection = makeButton("LOADPROJECTUI_BUTTON_DBCONNECTION", 160, 22, this);
    private JButton m_btnLoad = makeButton("LOADPROJECTUI_BUTTON_LOAD", 98, 22, this);
    private JButton m_btnClose = makeButton("LOADPROJECTUI_BUTTON_CLOSE", 98, 22, this);
    /**
     * The resource list is read from the marked connection while the dialog is being constructed,
     * not when it is shown.
     */
    private ScrolledJTable m_RessourceTable = createAndFillResourceList();
    private ProjectListPanel m_projectList;

    public LoadProjectUI(Frame frame, boolean modal) {
        super(frame, modal);
        JLabel dummyLabel1 = new JLabel(Application.getText("LOADPROJECTUI_LABEL_RESOURCE"), SwingConstants.CENTER);
        m_projectList = new ProjectListPanel();

        JPanel bottomButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottomButtons.add(m_btnLoad);
        bottomButtons.add(m_btnDBConnection);
        bottomButtons.add(m_btnClose);

        JPanel tablesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tablesPanel.add(m_projectList);
        tablesPanel.add(m_RessourceTable);


        JPanel topTopPanel = new JPanel(new BorderLayout());
        topTopPanel.add(tablesPanel, BorderLayout.CENTER);
        topTopPanel.add(bottomButtons, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topTopPanel);

        // Row 0 of the project table is the empty placeholder row, so selecting row 1 opens the
        // dialog with the first project (by name) already selected.
        m_projectList.selectItem(1);
        m_btnLoad.setSelected(true);
    }

    /**
     * Builds a one-column table whose first row is a blank placeholder meaning "no resource". For
     * resources A and B the rows are blank, A, B, so index 1 is the first real resource, and
     * doLoad treats any index below 1 as no resource.
     */
    private ScrolledJTable createAndFillResourceList() {
        ConnectionInfo markedConnection = ConfigManager.getInstance().getMarkedConnection();
        ProjectManager projectManager = ProjectManager.getInstance();

        String[][] myList = null;
        Collection resourceList = new ArrayList();
        try {
            // If this fails, the error is only logged and resourceList stays the empty list, so
            // the table still shows the blank row.
            resourceList = projectManager.getResourceList(
                    projectManager.getVersionList(markedConnection), markedConnection);
        } catch (Exception e) {
            e.printStackTrace();
            log.debug("Exception occured in loading Resource List" + e.getMessage());
        }

        // The extra row holds the blank placeholder at index 0, and the resources fill indices 1
        // to size.
        myList = new String[resourceList.size() + 1][1];


        int i = 0;
        myList[i][0] = "                  ";
        for (Iterator resourceIterator = resourceList.iterator(); resourceIterator.hasNext();) {
            i++;
            // Every element must be a String, or the cast throws ClassCastException.
            String value = (String) resourceIterator.next();
            myList[i][0] = value;

        }
        ScrolledJTable myTable = new ScrolledJTable(new BorderLayout(),
                new String[]{Application.getText("LOADPROJECTUI_LABEL_RESOURCE")},
                myList,
                new int[]{300},    //length of width=300
                new Dimension(305, 500));
        return myTable;
    }

    public void actionPerformed(ActionEvent e) {
        // Changed column widths are saved on any button press, before any branch can dispose the
        // dialog.
        m_projectList.saveTableColumnIfNecessary();

        if (e.getSource() == m_btnDBConnection) {
            if (LicenseManager.canAccessDatabase()) {
                setVisible(false);
                dispose();
                // The connection dialog is opened on the main application frame only after this
                // dialog has been hidden and disposed.
                UiUtil.open(DBConnectionUI.class, ApplicationWindow.getInstance().getFrame());
            } else {
                LicenseManager.showMessageNotAvailableInThisVersion();
            }
        } else if (e.getSource() == m_btnLoad) {
            doLoad();
        } else if (e.getSource() == m_btnClose) {
            setVisible(false);
            dispose();
        }
    }

    /**
     * Picks the query from the two selections. With only a project, it loads the whole project.
     * With only a resource, it loads that resource's tasks with a null project. With both, it
     * loads the resource's tasks within that project. With neither, it shows an error and leaves
     * the dialog open.
     */
    private void doLoad() {
        boolean giveErrorMessage = false;
        log.debug("After pressing e.getSource() == m_btnLoad Memory Free = " + Runtime.getRuntime().freeMemory());
        int pIndex = m_projectList.getSelectedIndex();
        // pmIndex is the project's position in ProjectManager's unsorted list, which differs from
        // the name-sorted table row pIndex.
        int pmIndex = m_projectList.getProjectManagerIndex();

        int rIndex = m_RessourceTable.getSelectedIndex();
        if (pIndex == 0) {
            ProjectManager.getInstance().setSelectedProjectIndex(pmIndex);
        } else {
            ProjectManager.getInstance().setSelectedProjectIndex(pmIndex);
        }

        ProjectManager pm = ProjectManager.getInstance();
        Collection projects = null;
        // ProjectView's resource-selection flag is set to false here and to true in both resource
        // branches, so it always matches the query that ran.
        if ((pIndex > 0) && (rIndex < 1)) {
            ProjectView.setResourceSelection(false);
            SimpleProject sp = pm.getSelectedProjectByIndex(pmIndex);
            projects = pm.getProject(sp, ConfigManager.getInstance().getMarkedConnection());
        } else if ((pIndex < 1) && (rIndex > 0)) {
            // Without this license the method returns early, the dialog stays open and nothing is
            // loaded.
            if (!LicenseManager.canSelectByResource()) {
                LicenseManager.showMessageNotAvailableInThisVersion();
                return;
            }

            ProjectView.setResourceSelection(true);
            projects = pm.getTasksByResource(
                    (String) m_RessourceTable.getSelectedValueOfColumn(VALUE_COLUMN),
                    null,
                    ConfigManager.getInstance().getMarkedConnection());
        } else if ((pIndex > 0) && (rIndex > 0)) {
            if (!LicenseManager.canSelectByResource()) {
                LicenseManager.showMessageNotAvailableInThisVersion();
                return;
            }

            ProjectView.setResourceSelection(true);
            SimpleProject sp = pm.getSelectedProjectByIndex(pmIndex);
            projects = pm.getTasksByResource(
                    (String) m_RessourceTable.getSelectedValueOfColumn(VALUE_COLUMN),
                    sp, ConfigManager.getInstance().getMarkedConnection());

        } else {
            giveErrorMessage = true;
        }

        if (giveErrorMessage) {
            JOptionPane.showMessageDialog(this,
                    Application.getText("DLG_LOAD_PROJECT_NOTHING_SELECTED_MESSAGE"),
                    Application.getText("DLG_LOAD_PROJECT_NOTHING_SELECTED_TITLE"),
                    JOptionPane.ERROR_MESSAGE);
        } else {
            // The dialog is closed and any current project view is removed from the main window
            // before LoadProjectThread receives the result collection.
            setVisible(false);
            dispose();
            if (ApplicationWindow.getInstance().getProjectView() != null) {
                ApplicationWindow.getInstance().getContentPane().remove(ApplicationWindow.getInstance().getProjectView());
            }

            new LoadProjectThread(projects);
            log.debug("Before exiting the loading block e.getSource() == m_btnLoad Memory Free = " + Runtime.getRuntime().freeMemory());
        }
    }

    private JButton makeButton(String TextId, int width, int height, ActionListener actionListener) {
        JButton myButton = new JButton(Application.getText(TextId));
        myButton.setPreferredSize(new Dimension(width, height));
        myButton.addActionListener(actionListener);
        return myButton;
    }
}
